/*
 * Fills the inherited AddPlanActivity form from a NewsPlanEnitity passed as "NewsBaseEnitity",
 * after the parent's initData. Non-empty text is copied, and the second type gets both a label and
 * a SelectHelper id. Stored images are appended to the parent's lists, with the first large image
 * previewed.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsPlanEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddPlanActivity;

public class AlterPlanActivity extends AddPlanActivity {


	private NewsPlanEnitity mNewsPlanEnitity;

	@Override
	protected void initData() {
		super.initData();
		mNewsPlanEnitity=(NewsPlanEnitity) getIntent().getSerializableExtra("NewsBaseEnitity");
		// resourceId is copied unconditionally into the inherited field.
		resourceId=mNewsPlanEnitity.getResourceId();
		if (!StringUtil.isEmpty(mNewsPlanEnitity.getTitle())) {
			et_title.setText(mNewsPlanEnitity.getTitle());
		}
		if (!StringUtil.isEmpty(mNewsPlanEnitity.getPhone())) {
			et_phone.setText(mNewsPlanEnitity.getPhone());
		}
		if (!StringUtil.isEmpty(mNewsPlanEnitity.getPriceDesc())) {
			et_pricedesc.setText(mNewsPlanEnitity.getPriceDesc());
		}
		if (!StringUtil.isEmpty(mNewsPlanEnitity.getSecondType())) {
			tv_secondtype.setText(mNewsPlanEnitity.getSecondType());
			// The id is looked up from the same text placed in tv_secondtype.
			secondtypeId=SelectHelper.getInstance().getId(mNewsPlanEnitity.getSecondType());
		}
		
		// The overlap area is shown in tv_address as text only, with no id.
		if (!StringUtil.isEmpty(mNewsPlanEnitity.getOverlapArea())) {
			tv_address.setText(mNewsPlanEnitity.getOverlapArea());
		}
		if (!StringUtil.isEmpty(mNewsPlanEnitity.getContent())) {
			tv_content.setText(mNewsPlanEnitity.getContent());
		}
		// Requires a non-null, non-empty large-path list; the small paths are appended in the same
		// step, and entry 0 goes to iv_head.
		if (mNewsPlanEnitity.getImgPathBig()!=null && mNewsPlanEnitity.getImgPathBig().size()>0) {
			imgBigPath.addAll(mNewsPlanEnitity.getImgPathBig());
			imgSmallPath.addAll(mNewsPlanEnitity.getImgPath());
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
	}

}
