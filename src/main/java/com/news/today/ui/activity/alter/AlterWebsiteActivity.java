/*
 * Loads a website entry passed in the launching Intent into the inherited publish form, so the
 * same screen edits an existing entry instead of creating a new one. The base class's initData
 * runs first, and then each non-empty value of the entity is written into the inherited text views
 * and selection ids. Selection ids are looked up from their display text through SelectHelper.
 * Images are copied into the inherited path lists and shown through the inherited image loader.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsWebsiteEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddWebsiteActivity;

public class AlterWebsiteActivity extends AddWebsiteActivity {
	private NewsWebsiteEnitity mNewsWebsiteEnitity;
	
	@Override
	protected void initData() {
		super.initData();
		// The caller must put the entity under the "NewsBaseEnitity" key; if it is absent the cast
		// yields null and the next line throws a NullPointerException.
		mNewsWebsiteEnitity = (NewsWebsiteEnitity)getIntent().getSerializableExtra("NewsBaseEnitity");
		resourceId = mNewsWebsiteEnitity.getResourceId();
		if(!StringUtil.isEmpty(mNewsWebsiteEnitity.getTitle())){
			et_title.setText(mNewsWebsiteEnitity.getTitle());
		}
		if(!StringUtil.isEmpty(mNewsWebsiteEnitity.getPhone())){
			et_phone.setText(mNewsWebsiteEnitity.getPhone());
		}
		if(!StringUtil.isEmpty(mNewsWebsiteEnitity.getWebUrl())){
			et_web.setText(mNewsWebsiteEnitity.getWebUrl());
		}
		if(!StringUtil.isEmpty(mNewsWebsiteEnitity.getSecondType())){
			tv_secondtype.setText(mNewsWebsiteEnitity.getSecondType());
			// The id is found again from the stored label text, so it depends on SelectHelper
			// knowing that exact string.
			secondtypeId = SelectHelper.getInstance().getId(mNewsWebsiteEnitity.getSecondType());
		}
		if(!StringUtil.isEmpty(mNewsWebsiteEnitity.getAdFormat())){
			tv_adformat.setText(mNewsWebsiteEnitity.getAdFormat());
			adformatId = SelectHelper.getInstance().getId(mNewsWebsiteEnitity.getAdFormat());
		}
		if(!StringUtil.isEmpty(mNewsWebsiteEnitity.getAdAgencyTyp())){
			tv_addtyp.setText(mNewsWebsiteEnitity.getAdAgencyTyp());
			addtypId = SelectHelper.getInstance().getId(mNewsWebsiteEnitity.getAdAgencyTyp());
		}
		if(!StringUtil.isEmpty(mNewsWebsiteEnitity.getDes())){
			tv_des.setText(mNewsWebsiteEnitity.getDes());
		}
		if(!StringUtil.isEmpty(mNewsWebsiteEnitity.getContent())){
			tv_content.setText(mNewsWebsiteEnitity.getContent());
		}
		
		// Only the big-image list is checked. When it has entries, both path lists are filled and
		// the first big image is shown in the header view.
		if(mNewsWebsiteEnitity.getImgPathBig()!=null&&mNewsWebsiteEnitity.getImgPathBig().size()>0){
			imgBigPath.addAll(mNewsWebsiteEnitity.getImgPathBig());
			imgSmallPath.addAll(mNewsWebsiteEnitity.getImgPath());
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
		
		if(!StringUtil.isEmpty(mNewsWebsiteEnitity.getPriceStandard())){
			// The price-standard image is stored under key 0, and maxPosition is set to that same
			// slot index, 0.
			pathmap.put(0, mNewsWebsiteEnitity.getPriceStandard());
			mImageLoader.displayImage(mNewsWebsiteEnitity.getPriceStandard(), iv_pricestd, mOptions);
			maxPosition = 0;
		}

	}

}
