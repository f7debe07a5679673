/*
 * Turns AddBroadcastActivity's broadcast form into an edit form by overriding initData. Once the
 * parent has set up, it copies a NewsBroadcastEnitity from the launching intent into the inherited
 * fields. Non-empty text goes into the edit and text views. Each picker label is shown and also
 * resolved to its id through SelectHelper. The stored images are reloaded into the path lists, the
 * head view and the price-standard slot.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsBroadcastEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddBroadcastActivity;

public class AlterBroadcastActivity extends AddBroadcastActivity {

    private NewsBroadcastEnitity mBroadcastEnitity;

    @Override
    protected void initData() {
        // Parent setup comes first, so the values written below are the ones left in place when it
        // has run.
        super.initData();
        // Requires a NewsBroadcastEnitity under "NewsBaseEnitity" in the intent. A missing extra
        // makes the next line fail on null.
        mBroadcastEnitity = (NewsBroadcastEnitity)getIntent().getSerializableExtra("NewsBaseEnitity");
        resourceId = mBroadcastEnitity.getResourceId();
        if(!(StringUtil.isEmpty(mBroadcastEnitity.getTitle()))){
            et_title.setText(mBroadcastEnitity.getTitle());
        }
        if(!(StringUtil.isEmpty(mBroadcastEnitity.getPhone()))){
            et_phone.setText(mBroadcastEnitity.getPhone());
        }
        if(!(StringUtil.isEmpty(mBroadcastEnitity.getMediaMaterial()))){
            et_medmater.setText(mBroadcastEnitity.getMediaMaterial());
        }
        if(!(StringUtil.isEmpty(mBroadcastEnitity.getMediaType()))){
            et_medtyp.setText(mBroadcastEnitity.getMediaType());
        }
        if(!(StringUtil.isEmpty(mBroadcastEnitity.getSecondType()))){
            tv_secondtype.setText(mBroadcastEnitity.getSecondType());
            secondtypeId = SelectHelper.getInstance().getId(mBroadcastEnitity.getSecondType());
        }
        if(!(StringUtil.isEmpty(mBroadcastEnitity.getAdAgencyTyp()))){
            tv_addtyp.setText(mBroadcastEnitity.getAdAgencyTyp());
            addtypId = SelectHelper.getInstance().getId(mBroadcastEnitity.getAdAgencyTyp());
        }
        if(!(StringUtil.isEmpty(mBroadcastEnitity.getRejectType()))){
            tv_rejectType.setText(mBroadcastEnitity.getRejectType());
            // The reject-type id is derived from the same label text that is displayed, so
            // tv_rejectType and rejectTypeId stay in step.
            rejectTypeId = SelectHelper.getInstance().getId(mBroadcastEnitity.getRejectType());
        }
        if(!(StringUtil.isEmpty(mBroadcastEnitity.getContent()))){
            tv_content.setText(mBroadcastEnitity.getContent());
        }
        if(!(StringUtil.isEmpty(mBroadcastEnitity.getOverlapArea()))){
            tv_overlapArea.setText(mBroadcastEnitity.getOverlapArea());
        }
        // Skipped when there is no big image. Otherwise the big and small path lists are extended
        // in parallel and the first big image is shown.
        if(mBroadcastEnitity.getImgPathBig()!=null
                && mBroadcastEnitity.getImgPathBig().size() > 0) {
            imgBigPath.addAll(mBroadcastEnitity.getImgPathBig());
            imgSmallPath.addAll(mBroadcastEnitity.getImgPath());
            mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
        }
        if(!(StringUtil.isEmpty(mBroadcastEnitity.getPriceStandard()))){
            // A non-empty price-standard path fills pathmap key 0, and maxPosition is set to 0 to
            // mark that one slot as used.
            pathmap.put(0,mBroadcastEnitity.getPriceStandard());
            mImageLoader.displayImage(mBroadcastEnitity.getPriceStandard(), iv_pricestd, mOptions);
            maxPosition = 0;
        }
    }
}
