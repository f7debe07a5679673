/*
 * Prefills the material-publishing form inherited from AddMaterialActivity so an existing listing
 * can be edited. initData first runs the parent's initData, then reads a NewsMaterialEnitity from
 * the intent extra "NewsBaseEnitity" and copies each non-empty value into the matching inherited
 * view. Picker-backed fields restore both the label and an id that SelectHelper looks up from that
 * label. Any stored images are appended to the inherited path lists, and the first large one is
 * shown in the header.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsMaterialEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddMaterialActivity;

public class AlterMaterialActivity extends AddMaterialActivity {
	private NewsMaterialEnitity mNewsMaterialEnitity;
	@Override
	protected void initData() {
		super.initData();
		// The cast expects the caller to have put a NewsMaterialEnitity under this key; every edit
		// screen here reads the same key.
		mNewsMaterialEnitity=(NewsMaterialEnitity) getIntent().getSerializableExtra("NewsBaseEnitity");
		// resourceId is an inherited field and is copied without any check; the other steps only
		// fill views and selection ids.
		resourceId=mNewsMaterialEnitity.getResourceId();
		// Each value is written only when StringUtil.isEmpty rejects it, so empty values leave the
		// view as the parent set it up.
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getTitle())) {
			et_title.setText(mNewsMaterialEnitity.getTitle());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getPhone())) {
			et_phone.setText(mNewsMaterialEnitity.getPhone());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getPriceDesc())) {
			et_priceDesc.setText(mNewsMaterialEnitity.getPriceDesc());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getBrand())) {
			et_brand.setText(mNewsMaterialEnitity.getBrand());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getVersionType())) {
			et_versionType.setText(mNewsMaterialEnitity.getVersionType());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getTransportDes())) {
			et_transportDes.setText(mNewsMaterialEnitity.getTransportDes());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getPackServce())) {
			et_packServce.setText(mNewsMaterialEnitity.getPackServce());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getColumnNam())) {
			et_columnNam.setText(mNewsMaterialEnitity.getColumnNam());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getAfterServce())) {
			et_afterServce.setText(mNewsMaterialEnitity.getAfterServce());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getEarlistDate())) {
			et_Earlist.setText(mNewsMaterialEnitity.getEarlistDate());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getMateColor())) {
			et_mateColor.setText(mNewsMaterialEnitity.getMateColor());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getSecondType())) {
			tv_secondtype.setText(mNewsMaterialEnitity.getSecondType());
			// The id is looked up by passing SelectHelper the same text shown in tv_secondtype,
			// which keeps the label and the id paired.
			secondtypeId=SelectHelper.getInstance().getId(mNewsMaterialEnitity.getSecondType());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getAdFormat())) {
			tv_adFormat.setText(mNewsMaterialEnitity.getAdFormat());
			adFormatId=SelectHelper.getInstance().getId(mNewsMaterialEnitity.getAdFormat());
		}
		if (!StringUtil.isEmpty(mNewsMaterialEnitity.getContent())) {
			tv_content.setText(mNewsMaterialEnitity.getContent());
		}
		
		// Images load only when the large-path list is non-null and has at least one entry. The
		// small paths are appended in the same step, and entry 0 of the large list is displayed in
		// iv_head.
		if (mNewsMaterialEnitity.getImgPathBig()!=null && mNewsMaterialEnitity.getImgPathBig().size()>0) {
			imgBigPath.addAll(mNewsMaterialEnitity.getImgPathBig());
			imgSmallPath.addAll(mNewsMaterialEnitity.getImgPath());
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
	}
}
