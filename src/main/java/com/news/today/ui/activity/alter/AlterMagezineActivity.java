/*
 * Opens AddMagezineActivity's magazine form in edit mode through an initData override. After the
 * parent's setup, a NewsMagezineEnitity from the launching intent fills the inherited views. Text
 * values are written only when non-empty. Four pickers (second type, publish count, reject type
 * and publish cycle) plus the agency type show their label and store the id SelectHelper returns
 * for it. Images refill the path lists, the head view and pathmap slot 0.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsMagezineEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddMagezineActivity;

public class AlterMagezineActivity extends AddMagezineActivity {

    private NewsMagezineEnitity mNewsMagezineEnitity;

    @Override
    protected void initData() {
        // The parent's setup runs before anything is filled, so these values win over anything it
        // sets on the same views.
        super.initData();
        // Needs a NewsMagezineEnitity in the intent under "NewsBaseEnitity". Without it, the next
        // line fails on null.
        mNewsMagezineEnitity = (NewsMagezineEnitity)getIntent().getSerializableExtra("NewsBaseEnitity");
        resourceId = mNewsMagezineEnitity.getResourceId();

        // Each text value below is copied only when it is non-empty.
        if(!(StringUtil.isEmpty(mNewsMagezineEnitity.getTitle()))){
            et_title.setText(mNewsMagezineEnitity.getTitle());
        }
        if(!(StringUtil.isEmpty(mNewsMagezineEnitity.getPhone()))){
            et_phone.setText(mNewsMagezineEnitity.getPhone());
        }
        if(!(StringUtil.isEmpty(mNewsMagezineEnitity.getColumnNam()))){
            et_cname.setText(mNewsMagezineEnitity.getColumnNam());
        }
        if(!(StringUtil.isEmpty(mNewsMagezineEnitity.getSecondType()))){
            tv_secondtype.setText(mNewsMagezineEnitity.getSecondType());
            secondtypeId = SelectHelper.getInstance().getId(mNewsMagezineEnitity.getSecondType());
        }
        if(!(StringUtil.isEmpty(mNewsMagezineEnitity.getPubCount()))){
            tv_pubCount.setText(mNewsMagezineEnitity.getPubCount());
            // The publish count is a picker value: its label is shown and pubCountId comes from
            // looking up that same text.
            pubCountId = SelectHelper.getInstance().getId(mNewsMagezineEnitity.getPubCount());
        }
        if(!(StringUtil.isEmpty(mNewsMagezineEnitity.getRejectType()))){
            tv_rejectType.setText(mNewsMagezineEnitity.getRejectType());
            rejectTypeId = SelectHelper.getInstance().getId(mNewsMagezineEnitity.getRejectType());
        }
        if(!(StringUtil.isEmpty(mNewsMagezineEnitity.getPubCycle()))){
            tv_pubCycle.setText(mNewsMagezineEnitity.getPubCycle());
            pubCycleId = SelectHelper.getInstance().getId(mNewsMagezineEnitity.getPubCycle());
        }
        if(!(StringUtil.isEmpty(mNewsMagezineEnitity.getAdAgencyTyp()))){
            tv_addtyp.setText(mNewsMagezineEnitity.getAdAgencyTyp());
            addtypId = SelectHelper.getInstance().getId(mNewsMagezineEnitity.getAdAgencyTyp());
        }

        if(!(StringUtil.isEmpty(mNewsMagezineEnitity.getOverlapArea()))){
            tv_overlapArea.setText(mNewsMagezineEnitity.getOverlapArea());
        }

        if(!(StringUtil.isEmpty(mNewsMagezineEnitity.getContent()))){
            tv_content.setText(mNewsMagezineEnitity.getContent());
        }

        // Restores images only when big images exist. The big and small lists are extended in
        // parallel, and the first big image is shown in iv_head.
        if(mNewsMagezineEnitity.getImgPathBig()!=null
                && mNewsMagezineEnitity.getImgPathBig().size() > 0) {
            imgBigPath.addAll(mNewsMagezineEnitity.getImgPathBig());
            imgSmallPath.addAll(mNewsMagezineEnitity.getImgPath());
            mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);

        }
        if(!(StringUtil.isEmpty(mNewsMagezineEnitity.getPriceStandard()))){
            // A non-empty price-standard path is stored at pathmap key 0 and shown in iv_pricestd.
            // maxPosition becomes 0 to match that single entry.
            pathmap.put(0,mNewsMagezineEnitity.getPriceStandard());
            mImageLoader.displayImage(mNewsMagezineEnitity.getPriceStandard(), iv_pricestd, mOptions);
            maxPosition = 0;
        }
    }
}
