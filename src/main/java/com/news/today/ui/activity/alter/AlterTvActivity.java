/*
 * Loads a NewsTvEnitity from the "NewsBaseEnitity" extra into the inherited AddTvActivity form,
 * after the parent's initData. Non-empty text fills the edit fields, and each selector gets a
 * label plus the id SelectHelper returns for it. Images are appended and previewed, and a
 * non-empty price-standard path is registered at position 0 of the inherited pathmap and shown.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsTvEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddTvActivity;

public class AlterTvActivity extends AddTvActivity {
    private NewsTvEnitity mNewsTvEnitity;
	@Override
	protected void initData() {
		super.initData();
		mNewsTvEnitity=(NewsTvEnitity) getIntent().getSerializableExtra("NewsBaseEnitity");
		// The inherited resourceId is copied with no check.
		resourceId=mNewsTvEnitity.getResourceId();
		if (!StringUtil.isEmpty(mNewsTvEnitity.getTitle())) {
			et_title.setText(mNewsTvEnitity.getTitle());
		}
		if (!StringUtil.isEmpty(mNewsTvEnitity.getColumnNam())) {
			// The column name is written into et_cname.
			et_cname.setText(mNewsTvEnitity.getColumnNam());
		}
		if (!StringUtil.isEmpty(mNewsTvEnitity.getPhone())) {
			et_phone.setText(mNewsTvEnitity.getPhone());
		}
		if (!StringUtil.isEmpty(mNewsTvEnitity.getSecondType())) {
			tv_secondtype.setText(mNewsTvEnitity.getSecondType());
			// Second type, agency type, reject type and ad format all store a label and the id
			// SelectHelper finds for that label.
			secondtypeId=SelectHelper.getInstance().getId(mNewsTvEnitity.getSecondType());
		}
		if (!StringUtil.isEmpty(mNewsTvEnitity.getAdAgencyTyp())) {
			tv_addtyp.setText(mNewsTvEnitity.getAdAgencyTyp());
			addtypId=SelectHelper.getInstance().getId(mNewsTvEnitity.getAdAgencyTyp());
		}
		if (!StringUtil.isEmpty(mNewsTvEnitity.getRejectType())) {
			tv_rejectType.setText(mNewsTvEnitity.getRejectType());
			rejectTypeId=SelectHelper.getInstance().getId(mNewsTvEnitity.getRejectType());
		}
		
		if (!StringUtil.isEmpty(mNewsTvEnitity.getAdFormat())) {
			tv_adformat.setText(mNewsTvEnitity.getAdFormat());
			adformatId=SelectHelper.getInstance().getId(mNewsTvEnitity.getAdFormat());
		}
		if (!StringUtil.isEmpty(mNewsTvEnitity.getOverlapArea())) {
			tv_overlapArea.setText(mNewsTvEnitity.getOverlapArea());
		}
		if (!StringUtil.isEmpty(mNewsTvEnitity.getContent())) {
			tv_content.setText(mNewsTvEnitity.getContent());
		}
		// Runs only for a non-null, non-empty large-path list; both lists are appended, and entry
		// 0 is shown in iv_head.
		if (mNewsTvEnitity.getImgPathBig()!=null && mNewsTvEnitity.getImgPathBig().size()>0) {
			imgBigPath.addAll(mNewsTvEnitity.getImgPathBig());
			imgSmallPath.addAll(mNewsTvEnitity.getImgPath());
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
		if (!StringUtil.isEmpty(mNewsTvEnitity.getPriceStandard())) {
			// The price-standard path goes into pathmap at key 0, and maxPosition is set to 0 to
			// match that single entry before the image is displayed.
			pathmap.put(0, mNewsTvEnitity.getPriceStandard());
			maxPosition = 0;
			mImageLoader.displayImage(mNewsTvEnitity.getPriceStandard(), iv_pricestd, mOptions);
		}
	}

}
