/*
 * Prefills the inherited AddPaperActivity form from a NewsPaperEnitity found under
 * "NewsBaseEnitity", once the parent's initData has run. Non-empty text values go into their
 * fields. Each selector gets its label and an id that SelectHelper finds from that label. Image
 * paths are appended to the parent's lists with the first large one previewed, and a non-empty
 * price-standard path is both kept in pricestdbig and displayed.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsPaperEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddPaperActivity;

public class AlterPaperActivity extends AddPaperActivity {

	private NewsPaperEnitity mNewsPaperEnitity;

	@Override
	protected void initData() {
		super.initData();
		mNewsPaperEnitity = (NewsPaperEnitity) getIntent()
				.getSerializableExtra("NewsBaseEnitity");
		// The inherited resourceId is set without any check, unlike the fields below.
		resourceId=mNewsPaperEnitity.getResourceId();
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getTitle())) {
			et_title.setText(mNewsPaperEnitity.getTitle());
		}
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getPhone())) {
			et_phone.setText(mNewsPaperEnitity.getPhone());
		}
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getColumnNam())) {
			// The column name goes into et_cname.
			et_cname.setText(mNewsPaperEnitity.getColumnNam());
		}
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getPubCount())) {
			et_pubCount.setText(mNewsPaperEnitity.getPubCount());
		}
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getSecondType())) {
			tv_secondtype.setText(mNewsPaperEnitity.getSecondType());
			// Second type, income, publishing cycle, agency type and reject type each pair a label
			// with the id SelectHelper returns for that label.
			secondtypeId=SelectHelper.getInstance().getId(mNewsPaperEnitity.getSecondType());
		}
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getIncome())) {
			tv_income.setText(mNewsPaperEnitity.getIncome());
			incomeId=SelectHelper.getInstance().getId(mNewsPaperEnitity.getIncome());
		}
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getPubCycle())) {
			tv_pubCycle.setText(mNewsPaperEnitity.getPubCycle());
			pubCycleId=SelectHelper.getInstance().getId(mNewsPaperEnitity.getPubCycle());
		}
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getAdAgencyTyp())) {
			tv_addtyp.setText(mNewsPaperEnitity.getAdAgencyTyp());
			addtypId=SelectHelper.getInstance().getId(mNewsPaperEnitity.getAdAgencyTyp());
		}
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getRejectType())) {
			tv_rejectType.setText(mNewsPaperEnitity.getRejectType());
			rejectTypeId=SelectHelper.getInstance().getId(mNewsPaperEnitity.getRejectType());
		}
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getContent())) {
			tv_content.setText(mNewsPaperEnitity.getContent());
		}
		// The overlap area is text only; no id is kept for it.
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getOverlapArea())) {
			tv_overlapArea.setText(mNewsPaperEnitity.getOverlapArea());
		}
		
		// This runs only for a non-null, non-empty large-path list; both lists are appended, and
		// entry 0 goes to iv_head.
		if (mNewsPaperEnitity.getImgPathBig()!=null && mNewsPaperEnitity.getImgPathBig().size()>0) {
			imgBigPath.addAll(mNewsPaperEnitity.getImgPathBig());
			imgSmallPath.addAll(mNewsPaperEnitity.getImgPath());
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
		
		if (!StringUtil.isEmpty(mNewsPaperEnitity.getPriceStandard())) {
			// The same path is stored in pricestdbig and displayed in iv_pricestd, so the field
			// and the preview match.
			pricestdbig=mNewsPaperEnitity.getPriceStandard();
			mImageLoader.displayImage(mNewsPaperEnitity.getPriceStandard(), iv_pricestd, mOptions);
		}
	}

}
