/*
 * Turns AddMakeActivity's production form into an edit form by overriding initData. Once the
 * parent has set up, a NewsMakeEnitity from the launching intent fills the inherited edit and text
 * views, skipping empty values. The second type's label is resolved to its id through
 * SelectHelper. Stored images are added back to the inherited path lists.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsMakeEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddMakeActivity;

public class AlterMakeActivity extends AddMakeActivity {

    private NewsMakeEnitity mNewsMakeEnitity;

    @Override
    protected void initData() {
        // Runs first, so the prefill below comes after the parent's own setup.
        super.initData();
        // The intent must hold a NewsMakeEnitity under "NewsBaseEnitity". A missing extra fails on
        // getResourceId.
        mNewsMakeEnitity = (NewsMakeEnitity)getIntent().getSerializableExtra("NewsBaseEnitity");
        resourceId = mNewsMakeEnitity.getResourceId();
        if(!(StringUtil.isEmpty(mNewsMakeEnitity.getTitle()))){
            et_title.setText(mNewsMakeEnitity.getTitle());
        }
        if(!(StringUtil.isEmpty(mNewsMakeEnitity.getBrand()))){
            et_brand.setText(mNewsMakeEnitity.getBrand());
        }
        if(!(StringUtil.isEmpty(mNewsMakeEnitity.getUnit()))){
            et_unit.setText(mNewsMakeEnitity.getUnit());
        }
        if(!(StringUtil.isEmpty(mNewsMakeEnitity.getLeastCount()))){
            et_leastCount.setText(mNewsMakeEnitity.getLeastCount());
        }
        if(!(StringUtil.isEmpty(mNewsMakeEnitity.getOverlapArea()))){
            et_overlapArea.setText(mNewsMakeEnitity.getOverlapArea());
        }
        if(!(StringUtil.isEmpty(mNewsMakeEnitity.getSecondType()))){
            tv_secondtype.setText(mNewsMakeEnitity.getSecondType());
            // The label and the id looked up from it are set together so they describe the same
            // choice.
            secondtypeId = SelectHelper.getInstance().getId(mNewsMakeEnitity.getSecondType());
        }

        if(!(StringUtil.isEmpty(mNewsMakeEnitity.getContent()))){
            tv_content.setText(mNewsMakeEnitity.getContent());
        }
        if(!(StringUtil.isEmpty(mNewsMakeEnitity.getPackServce()))){
            tv_pkserver.setText(mNewsMakeEnitity.getPackServce());
        }
        if(!(StringUtil.isEmpty(mNewsMakeEnitity.getAfterServce()))){
            tv_afterServce.setText(mNewsMakeEnitity.getAfterServce());
        }
        // Only when big images exist are both path lists appended to and big image 0 shown in the
        // head view.
        if(mNewsMakeEnitity.getImgPathBig()!=null
                && mNewsMakeEnitity.getImgPathBig().size() > 0) {
            imgBigPath.addAll(mNewsMakeEnitity.getImgPathBig());
            imgSmallPath.addAll(mNewsMakeEnitity.getImgPath());
            mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
        }
    }
}
