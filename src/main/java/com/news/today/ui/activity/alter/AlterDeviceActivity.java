/*
 * Reuses AddDeviceActivity's device form for editing an existing record by overriding initData.
 * After the parent's initData, a NewsDeviceEnitity taken from the launching intent supplies the
 * resource id, the text fields, the picker labels with their ids, and the image lists. Each text
 * value is written only when it is non-empty, leaving the parent's state otherwise. The install
 * flag is mapped from its yes/no text to a number rather than looked up.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsDeviceEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddDeviceActivity;

public class AlterDeviceActivity extends AddDeviceActivity {

    private NewsDeviceEnitity mNewsDeviceEnitity;

    @Override
    protected void initData() {
        // Called first so that the prefill below is applied on top of the parent's setup and not
        // overwritten by it.
        super.initData();
        // The entity must arrive as a Serializable extra named "NewsBaseEnitity". Without it,
        // getResourceId is called on null.
        mNewsDeviceEnitity = (NewsDeviceEnitity)getIntent().getSerializableExtra("NewsBaseEnitity");
        // The edited record's id is kept in the inherited resourceId.
        resourceId = mNewsDeviceEnitity.getResourceId();

        // The same non-empty check guards every text field in this method.
        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getTitle()))){
            et_title.setText(mNewsDeviceEnitity.getTitle());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getPhone()))){
            et_phone.setText(mNewsDeviceEnitity.getPhone());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getPriceDesc()))){
            et_priceDesc.setText(mNewsDeviceEnitity.getPriceDesc());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getMediaType()))){
            et_medtyp.setText(mNewsDeviceEnitity.getMediaType());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getBrand()))){
            et_brand.setText(mNewsDeviceEnitity.getBrand());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getVersionType()))){
            et_versiontyp.setText(mNewsDeviceEnitity.getVersionType());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getWeight()))){
            et_weight.setText(mNewsDeviceEnitity.getWeight());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getLeastCount()))){
            et_leastcount.setText(mNewsDeviceEnitity.getLeastCount());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getDes()))){
            et_Des.setText(mNewsDeviceEnitity.getDes());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getPackServce()))){
            et_pkserver.setText(mNewsDeviceEnitity.getPackServce());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getAfterServce()))){
            et_afterservce.setText(mNewsDeviceEnitity.getAfterServce());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getSecondType()))){
            tv_secondtype.setText(mNewsDeviceEnitity.getSecondType());
            secondtypeId = SelectHelper.getInstance().getId(mNewsDeviceEnitity.getSecondType());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getInstallFlg()))){
            tv_insflg.setText(mNewsDeviceEnitity.getInstallFlg());
            // "是" (yes) sets insflgrlId to 1 and "否" (no) sets it to 0. Any other non-empty text
            // is still shown in tv_insflg but leaves insflgrlId as it was.
            if(mNewsDeviceEnitity.getInstallFlg().equals("是")){
                insflgrlId=1;
            }
            if(mNewsDeviceEnitity.getInstallFlg().equals("否")){
                insflgrlId=0;
            }
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getAdFormat()))){
            tv_Adformat.setText(mNewsDeviceEnitity.getAdFormat());
            // The ad-format label is mapped back to its id through SelectHelper and stored in the
            // capitalised AdformatId field.
            AdformatId = SelectHelper.getInstance().getId(mNewsDeviceEnitity.getAdFormat());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getEarlistDate()))){
            tv_earlistdate.setText(mNewsDeviceEnitity.getEarlistDate());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getContent()))){
            tv_content.setText(mNewsDeviceEnitity.getContent());
        }

        if(!(StringUtil.isEmpty(mNewsDeviceEnitity.getAddress()))){
            tv_address.setText(mNewsDeviceEnitity.getAddress());
        }


        // Runs only when big images exist. Both path lists are appended to, and the image at index
        // 0 of the big list becomes the head picture.
        if(mNewsDeviceEnitity.getImgPathBig()!=null
                && mNewsDeviceEnitity.getImgPathBig().size() > 0) {
            imgBigPath.addAll(mNewsDeviceEnitity.getImgPathBig());
            imgSmallPath.addAll(mNewsDeviceEnitity.getImgPath());
            mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);

        }
    }
}
