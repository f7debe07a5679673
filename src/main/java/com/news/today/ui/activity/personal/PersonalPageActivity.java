/*
 * Shows one listing category, chosen by the "type" and "title" extras, with three drop-down
 * filters for category, price and count, and hosts a PersonalPageItemFragment in fl_contian that
 * is rebuilt with new arguments each time a filter is picked. The three header cells each open a
 * PopupWindowSelectType that reports picks back to this activity's onItemClick, and selectType
 * records which list is open so the clicked position indexes the right list. onCreate must run
 * initView before initData, because initData writes mTvtitle. initData must run before the first
 * reSetFragment, because that call reads type and nowType.
 */
package com.news.today.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.FilterUtil;
import com.news.today.R;
import com.news.today.data.enitity.FilterPersonalTypeEnitity;
import com.news.today.data.enitity.SelectDirEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.activity.my.MyProCarActivity;
import com.news.today.ui.adapter.PersonalPageItemAdapter;
import com.news.today.ui.widget.dialog.PopupWindowSelectType;

import java.util.ArrayList;
import java.util.List;

public class PersonalPageActivity extends
		BaseWorkerFragmentActivity implements AdapterView.OnItemClickListener{
    private ImageView iv_back,iv_type,iv_price,iv_num;
    private TextView mTvtitle,tv_type,tv_price,tv_num;
    private RelativeLayout rl_type,rl_price,rl_num;
    private Button btn_send;
    private int type;
    private PersonalPageItemFragment mFragment;
    private String title;
    private List<FilterPersonalTypeEnitity> typeList,priceList,numList;
    private PopupWindowSelectType typeSelectType,priceSelectType,numSelectType;
    private int selectType,nowType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_page);
		initView();
		initData();
		reSetFragment(type,"","","","",nowType);
	}
    
	private void initData(){
		nowType=PersonalPageItemAdapter.SHOW_CHECK_NO;
		// A missing extra gives type 0, which matches no branch below, so all three filter lists
		// stay empty.
		type=getIntent().getIntExtra("type", 0);
		title=getIntent().getStringExtra("title");
		priceList=new ArrayList<FilterPersonalTypeEnitity>();
		numList=new ArrayList<FilterPersonalTypeEnitity>();
		nowType=PersonalPageItemAdapter.SHOW_CHECK_NO;
		mTvtitle.setText(title);
		// Types 1, 2 and 5 have no branch here, so their price and count lists stay empty and
		// those popups open with nothing in them.
		if(type==3){//朋友圈
			priceList.addAll(FilterUtil.PriceWeiCircleoffriends());
			numList.addAll(FilterUtil.PeopleWeiCircleoffriends());
		}else if(type==4){//微博
			priceList.addAll(FilterUtil.PriceWeiBo());
			numList.addAll(FilterUtil.PeopleWeiBo());
		}else if(type==6){//公众号
			priceList.addAll(FilterUtil.PricePublic());
			numList.addAll(FilterUtil.PeoplePublic());
		}else if(type==7){//其他
			priceList.addAll(FilterUtil.PricePublic());
			numList.addAll(FilterUtil.PeoplePublic());
		}
		typeList=new ArrayList<FilterPersonalTypeEnitity>();
		List<SelectDirEnitity> leveList_1=new ArrayList<SelectDirEnitity>();
		if(type==1){//微信公众号
			leveList_1.addAll(SelectHelper.getInstance().getDirList("WXTYP"));
		}else if(type==2){//QQ公众号
			leveList_1.addAll(SelectHelper.getInstance().getDirList("QQTYP"));
		}else if(type==3){//朋友圈
			leveList_1.addAll(SelectHelper.getInstance().getDirList("PYTYP"));
		}else if(type==4){//微博
			leveList_1.addAll(SelectHelper.getInstance().getDirList("WBTYP"));
		}else if(type==5){
			leveList_1.addAll(SelectHelper.getInstance().getDirList("WBTYP"));
		}else if(type==6){//公众号
			leveList_1.addAll(SelectHelper.getInstance().getDirList("WBTYP"));
		}else if(type==7){//其他
			leveList_1.addAll(SelectHelper.getInstance().getDirList("GZTYP"));
		}
		// Flattens the directory into two levels, each top-level entry followed by its children
		// looked up by its id. For example, top entries A and B, where A has children A1 and A2,
		// give the list A, A1, A2, B.
		for(int i=0;i<leveList_1.size();i++){
			FilterPersonalTypeEnitity enitity=new FilterPersonalTypeEnitity(leveList_1.get(i).getTypnam(),leveList_1.get(i).getId());
			typeList.add(enitity);
			 List<SelectDirEnitity> leveList_2=new ArrayList<SelectDirEnitity>();
			 leveList_2.addAll(SelectHelper.getInstance().getDirList(leveList_1.get(i).getId()));
			 for(int j=0;j<leveList_2.size();j++){
				 FilterPersonalTypeEnitity enitity2=new FilterPersonalTypeEnitity(leveList_2.get(j).getTypnam(),leveList_2.get(j).getId());
				 typeList.add(enitity2);
			 }
		}
	}
    private void initView(){
    	iv_back=(ImageView) findViewById(R.id.iv_back);
    	iv_type=(ImageView) findViewById(R.id.iv_type);
    	iv_price=(ImageView) findViewById(R.id.iv_price);
      	iv_num=(ImageView) findViewById(R.id.iv_num);
    	mTvtitle=(TextView) findViewById(R.id.tv_title);
    	rl_type=(RelativeLayout) findViewById(R.id.rl_type);
    	rl_price=(RelativeLayout) findViewById(R.id.rl_price);
    	rl_num=(RelativeLayout) findViewById(R.id.rl_num);
    	tv_type=(TextView) findViewById(R.id.tv_type);
    	tv_num=(TextView) findViewById(R.id.tv_num);
    	tv_price=(TextView) findViewById(R.id.tv_price);
    	btn_send=(Button) findViewById(R.id.btn_send);
    	btn_send.setText("推广车");
    	btn_send.setVisibility(View.VISIBLE);
    	// The back arrow, the send button and the three filter cells all route to onClick below,
    	// which switches on the view id.
    	btn_send.setOnClickListener(this);
    	iv_back.setOnClickListener(this);
    	rl_type.setOnClickListener(this);
    	rl_price.setOnClickListener(this);
    	rl_num.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v) {
       switch (v.getId()) {
       case R.id.rl_type:
    	   checkSwitch(0);
    	   selectType=0;
    	   // Each popup is built on first use and then reused, so it keeps the list it was given
    	   // at creation.
    	   if(typeSelectType==null){
    		   typeSelectType=new PopupWindowSelectType(this, typeList, this);
    	   }
    	   typeSelectType.showAsDropDown(rl_type);
    	   break;
       case R.id.rl_price:
    	   checkSwitch(1);
    	   selectType=1;
    	   if(priceSelectType==null){
    		   priceSelectType=new PopupWindowSelectType(this, priceList, this);
    	   }
    	   priceSelectType.showAsDropDown(rl_price);
    	   break;
       case R.id.rl_num:
    	   checkSwitch(2);
    	   selectType=2;
           if(numSelectType==null){
        	   numSelectType=new PopupWindowSelectType(this, numList, this);
           }
    	   numSelectType.showAsDropDown(rl_num);
    	   break;
       case R.id.iv_back:
    	   finishAnimationActivity();
    	   break;
       case R.id.btn_send:
    	   startAnimationActivity(new Intent(this,MyProCarActivity.class));
    	   break;
       default:
    	   break;
       }
	} 
	/**
	 * Marks the active filter cell by painting its indicator red and the other two white; an index
	 * outside 0 to 2 leaves all three unchanged.
	 */
	public void checkSwitch(int index){
		switch (index) {
		case 0:
	    	 iv_type.setImageResource(R.color.common_red);
	    	 iv_price.setImageResource(R.color.common_white);
	    	 iv_num.setImageResource(R.color.common_white);
			break;
		case 1:
	    	 iv_type.setImageResource(R.color.common_white);
	    	 iv_price.setImageResource(R.color.common_red);
	    	 iv_num.setImageResource(R.color.common_white);
			break;
		case 2:
	    	iv_type.setImageResource(R.color.common_white);
	    	 iv_price.setImageResource(R.color.common_white);
	    	 iv_num.setImageResource(R.color.common_red);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(selectType==0){//类型
			// The fragment is rebuilt only when the picked id differs from the current one;
			// picking the same category again just closes the popup.
			if(nowType!=typeList.get(position).getId()){
				nowType=typeList.get(position).getId();
				tv_type.setText(typeList.get(position).getTitle());
				reSetFragment(nowType,"","","","",nowType);
			}
			typeSelectType.dismiss();
		}else if(selectType==1){//价格
			tv_price.setText(priceList.get(position).getTitle());
			// Price bounds are passed as strings and the count bounds as empty strings, so
			// choosing a price drops any count filter set earlier, and the count branch below
			// likewise drops the price filter.
			reSetFragment(type, priceList.get(position).getFrist()+"",priceList.get(position).getLast()+"","","",nowType);
			priceSelectType.dismiss();
		}else if(selectType==2){//人数
			tv_num.setText(numList.get(position).getTitle());
			reSetFragment(type, "","",numList.get(position).getFrist()+"",numList.get(position).getLast()+"",nowType);
			numSelectType.dismiss();
		}
	}
	
	/**
	 * Every call builds a new fragment from these six arguments alone, so no earlier filter
	 * carries over unless the caller passes it again.
	 */
	public void reSetFragment(int type,String minpri,String maxpri,String minnum,String maxnum,int nowType) {
		mFragment=new PersonalPageItemFragment();;
		Bundle data=new Bundle();
		data.putInt("type", type);
		data.putString("maxpri", maxpri);
		data.putString("minpri", minpri);
		data.putString("maxnum", maxnum);
		data.putString("minnum", minnum);
	    data.putInt("nowType", nowType);
	    mFragment.setArguments(data);
	    FragmentManager fragmentManager=getSupportFragmentManager();
	    FragmentTransaction transaction=fragmentManager.beginTransaction();
	    // Replace discards the previous fragment and its state. The transaction is not added to
	    // the back stack, so Back leaves the activity rather than undoing a filter.
	    transaction.replace(R.id.fl_contian,mFragment);
	    transaction.commit();
	}
	
	
	
}
