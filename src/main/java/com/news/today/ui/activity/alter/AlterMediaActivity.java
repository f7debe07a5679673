/*
 * Restores a NewsMediaEnitity, passed in the intent under "NewsBaseEnitity", into the inherited
 * AddMediaActivity form after the parent's initData has run. Text values fill their edit fields
 * only when they are non-empty. Each selector gets its label, plus an id that SelectHelper derives
 * from that label. Stored image paths are appended to the parent's lists, and the first large
 * image is previewed.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsMediaEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddMediaActivity;

public class AlterMediaActivity extends AddMediaActivity {
	private NewsMediaEnitity mNewsMediaEnitity;
	@Override
	protected void initData() {
		super.initData();
		mNewsMediaEnitity=(NewsMediaEnitity) getIntent().getSerializableExtra("NewsBaseEnitity");
		
		// The inherited resourceId takes the entity's id directly; no emptiness check applies
		// here.
		resourceId=mNewsMediaEnitity.getResourceId();
		
		if (!StringUtil.isEmpty(mNewsMediaEnitity.getTitle())) {
			et_title.setText(mNewsMediaEnitity.getTitle());
		}
		if (!StringUtil.isEmpty(mNewsMediaEnitity.getPhone())) {
			et_phone.setText(mNewsMediaEnitity.getPhone());
		}
		if (!StringUtil.isEmpty(mNewsMediaEnitity.getPriceDesc())) {
			et_priceDesc.setText(mNewsMediaEnitity.getPriceDesc());
		}
		// Agency type, second type, receiving user, education level, profession and income each
		// follow the same pattern: the label goes on the text view, and the id comes from
		// SelectHelper keyed by that same label.
		if (!StringUtil.isEmpty(mNewsMediaEnitity.getAdAgencyTyp())) {
			tv_addtyp.setText(mNewsMediaEnitity.getAdAgencyTyp());
			addtypId=SelectHelper.getInstance().getId(mNewsMediaEnitity.getAdAgencyTyp());
		}
		if (!StringUtil.isEmpty(mNewsMediaEnitity.getSecondType())) {
			tv_secondtype.setText(mNewsMediaEnitity.getSecondType());
			secondtypeId=SelectHelper.getInstance().getId(mNewsMediaEnitity.getSecondType());
		}
		if (!StringUtil.isEmpty(mNewsMediaEnitity.getReceiveUser())) {
			tv_receiveUser.setText(mNewsMediaEnitity.getReceiveUser());
			receiveUserId=SelectHelper.getInstance().getId(mNewsMediaEnitity.getReceiveUser());
		}
		if (!StringUtil.isEmpty(mNewsMediaEnitity.getEducationLevel())) {
			tv_educationLevel.setText(mNewsMediaEnitity.getEducationLevel());
			educationLevelId=SelectHelper.getInstance().getId(mNewsMediaEnitity.getEducationLevel());
		}
		if (!StringUtil.isEmpty(mNewsMediaEnitity.getProfessScatter())) {
			tv_proscatter.setText(mNewsMediaEnitity.getProfessScatter());
			proscatterId=SelectHelper.getInstance().getId(mNewsMediaEnitity.getProfessScatter());
		}
		if (!StringUtil.isEmpty(mNewsMediaEnitity.getIncome())) {
			tv_income.setText(mNewsMediaEnitity.getIncome());
			incomeId=SelectHelper.getInstance().getId(mNewsMediaEnitity.getIncome());
		}
		// The overlap area is shown as text in tv_address only; no id is looked up for it.
		if (!StringUtil.isEmpty(mNewsMediaEnitity.getOverlapArea())) {
			tv_address.setText(mNewsMediaEnitity.getOverlapArea());
		}
		if (!StringUtil.isEmpty(mNewsMediaEnitity.getContent())) {
			tv_content.setText(mNewsMediaEnitity.getContent());
		}
		
		// Both path lists are appended, not replaced, and iv_head shows entry 0 of the large list.
		if (mNewsMediaEnitity.getImgPathBig()!=null && mNewsMediaEnitity.getImgPathBig().size()>0) {
			imgBigPath.addAll(mNewsMediaEnitity.getImgPathBig());
			imgSmallPath.addAll(mNewsMediaEnitity.getImgPath());
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
	}
}
