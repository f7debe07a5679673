/*
 * Opens AddAppActivity's app-resource form in edit mode by overriding initData. After the parent's
 * setup, it reads a NewsAppEnitity from the launching intent and writes its values into the
 * inherited widgets and fields. Empty text values are skipped. Picker values set both the shown
 * label and the id SelectHelper maps that label to. Stored images go back into the inherited path
 * lists, views and pathmap.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsAppEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddAppActivity;

public class AlterAppActivity extends AddAppActivity {

    private NewsAppEnitity mNewsAppEnitity;

    @Override
    protected void initData() {
        // Runs before any value is filled in, so everything set below is written after, and
        // overrides, what the parent's setup puts in the same widgets and fields.
        super.initData();
        // The intent must carry a NewsAppEnitity under the key "NewsBaseEnitity". A missing extra
        // gives null and the next line throws, and any other type fails the cast.
        mNewsAppEnitity = (NewsAppEnitity)getIntent().getSerializableExtra("NewsBaseEnitity");
        resourceId = mNewsAppEnitity.getResourceId();
        if(!(StringUtil.isEmpty(mNewsAppEnitity.getTitle()))){
            et_title.setText(mNewsAppEnitity.getTitle());
        }
        if(!(StringUtil.isEmpty(mNewsAppEnitity.getPhone()))){
            et_phone.setText(mNewsAppEnitity.getPhone());
        }
        if(!(StringUtil.isEmpty(mNewsAppEnitity.getPriceDesc()))){
            et_pricedesc.setText(mNewsAppEnitity.getPriceDesc());
        }
        if(!(StringUtil.isEmpty(mNewsAppEnitity.getSecondType()))){
            tv_secondtype.setText(mNewsAppEnitity.getSecondType());
            secondtypeId = SelectHelper.getInstance().getId(mNewsAppEnitity.getSecondType());
        }
        if(!(StringUtil.isEmpty(mNewsAppEnitity.getAdFormat()))){
            tv_adformat.setText(mNewsAppEnitity.getAdFormat());
            adformatId = SelectHelper.getInstance().getId(mNewsAppEnitity.getAdFormat());
        }
        if(!(StringUtil.isEmpty(mNewsAppEnitity.getAdAgencyTyp()))){
            tv_addtyp.setText(mNewsAppEnitity.getAdAgencyTyp());
            addtypId = SelectHelper.getInstance().getId(mNewsAppEnitity.getAdAgencyTyp());
        }
        if(!(StringUtil.isEmpty(mNewsAppEnitity.getDes()))){
            tv_des.setText(mNewsAppEnitity.getDes());
        }
        if(!(StringUtil.isEmpty(mNewsAppEnitity.getContent()))){
            tv_content.setText(mNewsAppEnitity.getContent());
        }
        // Images are restored only when the big-image list has entries. Both path lists are
        // appended to rather than replaced, and big image 0 fills the head view.
        if(mNewsAppEnitity.getImgPathBig()!=null
                && mNewsAppEnitity.getImgPathBig().size() > 0) {
            imgBigPath.addAll(mNewsAppEnitity.getImgPathBig());
            imgSmallPath.addAll(mNewsAppEnitity.getImgPath());
            mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
        }
        if(!(StringUtil.isEmpty(mNewsAppEnitity.getPriceStandard()))){
            // The price-standard image takes key 0 of pathmap, and maxPosition 0 matches that
            // single filled slot.
            pathmap.put(0,mNewsAppEnitity.getPriceStandard());
            mImageLoader.displayImage(mNewsAppEnitity.getPriceStandard(), iv_pricestd, mOptions);
            maxPosition = 0;
        }
    }
}
