/*
 * Fills AddLedActivity's LED-screen form from an existing record so it can be edited, by
 * overriding initData. After the parent's setup, a NewsLEDEnitity from the launching intent
 * provides text fields, picker labels resolved to ids by SelectHelper, and images. The screen
 * shape arrives as a code and is turned into a label and id here. The lighting times are stored as
 * numbers, where zero means unset, and are formatted with TimeUtil.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.framework.util.TimeUtil;
import com.news.today.data.enitity.NewsLEDEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddLedActivity;

public class AlterLedActivity extends AddLedActivity {

    private NewsLEDEnitity mNewsLEDEnitity;

    @Override
    protected void initData() {
        // Must come first so the prefilled values below are written after the parent's own setup.
        super.initData();
        // Expects a NewsLEDEnitity under the extra key "NewsBaseEnitity". A missing extra fails on
        // the following line.
        mNewsLEDEnitity = (NewsLEDEnitity)getIntent().getSerializableExtra("NewsBaseEnitity");
        resourceId = mNewsLEDEnitity.getResourceId();
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getTitle()))){
            et_title.setText(mNewsLEDEnitity.getTitle());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getPricedesc()))){
            et_pricedesc.setText(mNewsLEDEnitity.getPricedesc());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getPhone()))){
            et_phone.setText(mNewsLEDEnitity.getPhone());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getAddress()))){
            et_address.setText(mNewsLEDEnitity.getAddress());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getScreenSize()))){
            // The screen size is shown in the et_versionType edit field.
            et_versionType.setText(mNewsLEDEnitity.getScreenSize());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getMaterialLength()))){
            et_ledlength.setText(mNewsLEDEnitity.getMaterialLength());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getEvaluateSteam()))){
            et_evaStream.setText(mNewsLEDEnitity.getEvaluateSteam());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getMediaHight()))){
            et_mediahight.setText(mNewsLEDEnitity.getMediaHight());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getEvaluateCars()))){
            et_evacars.setText(mNewsLEDEnitity.getEvaluateCars());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getVisualAngle()))){
            et_vangle.setText(mNewsLEDEnitity.getVisualAngle());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getVisualRange()))){
            et_vrange.setText(mNewsLEDEnitity.getVisualRange());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getSecondType()))){
            tv_secondtype.setText(mNewsLEDEnitity.getSecondType());
            secondtypeId = SelectHelper.getInstance().getId(mNewsLEDEnitity.getSecondType());
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getAdAgencyTyp()))){
            tv_addtyp.setText(mNewsLEDEnitity.getAdAgencyTyp());
            addtypId = SelectHelper.getInstance().getId(mNewsLEDEnitity.getAdAgencyTyp());
        }

        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getScreenShap()))){
            // Shape codes "0", "1" and "2" map to the labels 矩形, 弧形 and 方形 and to screenshapId 0,
            // 1 and 2. For example, "1" shows 弧形 and sets screenshapId to 1. At most one branch
            // matches, and any other code leaves both the label and the id unchanged.
            if(mNewsLEDEnitity.getScreenShap().equals("0")){
                tv_screenshap.setText("矩形");
                screenshapId = 0 ;
            }if(mNewsLEDEnitity.getScreenShap().equals("1")){
                tv_screenshap.setText("弧形");
                screenshapId = 1 ;
            }if(mNewsLEDEnitity.getScreenShap().equals("2")){
                tv_screenshap.setText("方形");
                screenshapId = 2 ;
            }
        }
        // Zero is treated as no time set. Otherwise TimeUtil.getTime formats the value for
        // tv_lightto.
        if(!(mNewsLEDEnitity.getLightTo() == 0)){
            tv_lightto.setText(TimeUtil.getTime(mNewsLEDEnitity.getLightTo()));
        }
        // The light time fills the "from" view, tv_lightfrm, with the same zero rule.
        if(!(mNewsLEDEnitity.getLightTime() == 0)){
            tv_lightfrm.setText(TimeUtil.getTime(mNewsLEDEnitity.getLightTime()));
        }
        if(!(StringUtil.isEmpty(mNewsLEDEnitity.getContent()))){
            tv_content.setText(mNewsLEDEnitity.getContent());
        }
        // Images are restored only when the big-image list is non-empty. Both lists are appended
        // to, and big image 0 goes to the head view.
        if(mNewsLEDEnitity.getImgPathBig()!=null
                && mNewsLEDEnitity.getImgPathBig().size() > 0) {
            imgBigPath.addAll(mNewsLEDEnitity.getImgPathBig());
            imgSmallPath.addAll(mNewsLEDEnitity.getImgPath());
            mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
        }
    }
}
