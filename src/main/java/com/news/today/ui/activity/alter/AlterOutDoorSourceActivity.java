/*
 * Fills the inherited AddOutDoorActivity form from a NewsOutDoorEnitity passed under
 * "NewsBaseEnitity", so an outdoor listing can be edited. After the parent's initData runs, text
 * values are copied when non-empty. The combined media-type string is split into four edit fields.
 * Selectors get a label and an id from SelectHelper, and the media state is mapped from a code.
 * Timestamps are formatted with TimeUtil, and stored images are appended to the parent's lists.
 */
package com.news.today.ui.activity.alter;

import com.framework.util.StringUtil;
import com.framework.util.TimeUtil;
import com.news.today.data.enitity.NewsOutDoorEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.publish.AddOutDoorActivity;

public class AlterOutDoorSourceActivity extends AddOutDoorActivity {
	private NewsOutDoorEnitity mOutDoorEnitity;

	@Override
	protected void initData() {
		super.initData();
		mOutDoorEnitity = (NewsOutDoorEnitity) getIntent()
				.getSerializableExtra("NewsBaseEnitity");
		// resourceId is copied unconditionally into the inherited field.
		resourceId=mOutDoorEnitity.getResourceId();
		if (!StringUtil.isEmpty(mOutDoorEnitity.getTitle())) {
			et_title.setText(mOutDoorEnitity.getTitle());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getPriceDesc())) {
			et_pricedesc.setText(mOutDoorEnitity.getPriceDesc());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getPhone())) {
			et_phone.setText(mOutDoorEnitity.getPhone());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getAddress())) {
			et_address.setText(mOutDoorEnitity.getAddress());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getMediaType())) {
			// media type has the form "width*height=square=price"
			String temp = mOutDoorEnitity.getMediaType();
			// temp_str gathers the characters of the current segment; count is the 1-based number
			// of the segment being read.
			String temp_str = "";
			int count = 1;
			for (int i = 0; i < temp.length(); i++) {
				char t = temp.charAt(i);
				// '*' and '=' are treated alike, so only the count of separators matters. For
				// example, "3*4=12=500" sets width "3", height "4" and square "12" at the
				// separators, and ends with count 4.
				if (t == '*' || t == '=') {
					if (count == 1) {
						et_width.setText(temp_str);
					}
					if (count == 2) {
						et_height.setText(temp_str);
					}
					if (count == 3) {
						et_square.setText(temp_str);
					}
					temp_str = "";
					count++;
				} else {
					temp_str += t;
				}
			}
			// The last segment has no separator after it, so it is written only when exactly three
			// separators were seen. For "3*4", count ends at 2 and the trailing "4" goes unused.
			// With four or more separators, no price is written.
			if (count == 4) {
				et_price.setText(temp_str);
			}
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getLeastPut())) {
			et_leastput.setText(mOutDoorEnitity.getLeastPut());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getEvaluateSteam())) {
			et_evaStreams.setText(mOutDoorEnitity.getEvaluateSteam());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getMediaMaterial())) {
			et_medmater.setText(mOutDoorEnitity.getMediaMaterial());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getEvaluateCars())) {
			et_evacars.setText(mOutDoorEnitity.getEvaluateCars());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getSecondType())) {
			tv_secondtype.setText(mOutDoorEnitity.getSecondType());
			// The id comes from SelectHelper keyed by the same label text; the express, agency,
			// light and cycle selectors below work the same way.
			secondeTypeId=SelectHelper.getInstance().getId(mOutDoorEnitity.getSecondType());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getExpressType())) {
			tv_exptyp.setText(mOutDoorEnitity.getExpressType());
			exptypId=SelectHelper.getInstance().getId(mOutDoorEnitity.getExpressType());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getMediaState())) {
			// Only the codes "0", "1" and "2" set both the label and medstateId; any other
			// non-empty value leaves both as the parent set them.
			if(mOutDoorEnitity.getMediaState().equals("0")){
				tv_medstate.setText("待售");
				medstateId=0;
			}
			if(mOutDoorEnitity.getMediaState().equals("1")){
				tv_medstate.setText("已售");
				medstateId=1;
			}
			if(mOutDoorEnitity.getMediaState().equals("2")){
				tv_medstate.setText("预订");
				medstateId=2;
			}
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getAdAgencyTyp())) {
			tv_addtyp.setText(mOutDoorEnitity.getAdAgencyTyp());
			addtypId=SelectHelper.getInstance().getId(mOutDoorEnitity.getAdAgencyTyp());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getLightType())) {
			tv_lighttyp.setText(mOutDoorEnitity.getLightType());
			lighttypId=SelectHelper.getInstance().getId(mOutDoorEnitity.getLightType());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getEndestCycle())) {
			tv_cycle.setText(mOutDoorEnitity.getEndestCycle());
			cycleId=SelectHelper.getInstance().getId(mOutDoorEnitity.getEndestCycle());
		}
		if (!StringUtil.isEmpty(mOutDoorEnitity.getContent())) {
			tv_content.setText(mOutDoorEnitity.getContent());
		}
		// The earliest and proposed end dates are shown only when positive. The two lighting times
		// below are shown whenever they are non-zero, so negative values are formatted too.
		if (mOutDoorEnitity.getEarlistDate()>0) {
			tv_earlistdate.setText(TimeUtil.getTime(mOutDoorEnitity.getEarlistDate()));
		}
		if (mOutDoorEnitity.getPropEndDate()>0) {
			tv_propdate.setText(TimeUtil.getTime(mOutDoorEnitity.getPropEndDate()));
		} 
		if (mOutDoorEnitity.getLightTo()!=0) {
			tv_lightto.setText(TimeUtil.getTime(mOutDoorEnitity.getLightTo()));
		} 
		if (mOutDoorEnitity.getLightTime()!=0) {
			tv_lightfrm.setText(TimeUtil.getTime(mOutDoorEnitity.getLightTime()));
		} 
		// The image lists are appended only when the large list is non-null and non-empty; iv_head
		// previews entry 0.
		if (mOutDoorEnitity.getImgPathBig()!=null && mOutDoorEnitity.getImgPathBig().size()>0) {
			imgBigPath.addAll(mOutDoorEnitity.getImgPathBig());
			imgSmallPath.addAll(mOutDoorEnitity.getImgPath());
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
	}

}
