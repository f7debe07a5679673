/*
 * Builds a filter screen with three grids of option tiles, each filled from a hard-coded list of
 * filt entries wrapped in a FiltrateAdapter. Tapping a tile in the second grid returns its bounds
 * as "minpri"/"maxpri" with the count extras blank. Tapping a tile in the third grid returns its
 * bounds as "minnum"/"maxnum" with the price extras blank. Either way the activity sets RESULT_OK
 * and closes, so the caller receives all four extras as strings. The back icon closes without
 * calling setResult, which leaves Android's default RESULT_CANCELED.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.news.today.R;
import com.news.today.data.enitity.FilterPersonalTypeEnitity;
import com.news.today.ui.adapter.FiltrateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选
 * 
 */
public class FiltrateActivity extends BaseWorkerFragmentActivity {
	private GridView gv_filtrate_1;
	private GridView gv_filtrate_2;
	private GridView gv_filtrate_3;
	private List<filt> filtlist1;
	private List<filt> filtlist2;
	private List<filt> filtlist3;
	private FiltrateAdapter mAdapter1;
	private FiltrateAdapter mAdapter2;
	private FiltrateAdapter mAdapter3;

	private TextView mTvTitle; // 标题
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws; it is placed
		// even before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filtrate);
		// initView must run first because initData attaches adapters and listeners to the grids
		// that initView looks up.
		initView();
		initData();

	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		gv_filtrate_1 = (GridView) findViewById(R.id.gv_filtrate_1);
		gv_filtrate_2 = (GridView) findViewById(R.id.gv_filtrate_2);
		gv_filtrate_3 = (GridView) findViewById(R.id.gv_filtrate_3);
		mTvTitle.setText("筛选");
		// Back icon taps are routed to onClick below.
		iv_back.setOnClickListener(this);
	}

	private void initData() {
		/** 行业属性 */
		filtlist1 = new ArrayList<FiltrateActivity.filt>();
		// These entries use the two-argument constructor, so frist and last stay 0 for each of
		// them.
		filtlist1.add(new filt("不限", 0));
		filtlist1.add(new filt("互联网", 1));
		filtlist1.add(new filt("传媒/营销", 2));
		filtlist1.add(new filt("电商/微商", 3));
		filtlist1.add(new filt("文娱", 4));
		filtlist1.add(new filt("时尚", 5));
		filtlist1.add(new filt("金融/财经", 6));
		filtlist1.add(new filt("学生", 0));
		filtlist1.add(new filt("旅游/酒店", 0));
		filtlist1.add(new filt("不限", 0));
		filtlist1.add(new filt("不限", 0));
		filtlist1.add(new filt("不限", 0));
		filtlist1.add(new filt("旅游/酒店", 0));
		filtlist1.add(new filt("不限", 0));
		filtlist1.add(new filt("不限", 0));
		filtlist1.add(new filt("不限", 0));
		filtlist1.add(new filt("旅游/酒店", 0));
		filtlist1.add(new filt("不限", 0));
		filtlist1.add(new filt("不限", 0));
		filtlist1.add(new filt("不限", 0));

		/** 媒体价格 */
		filtlist2 = new ArrayList<FiltrateActivity.filt>();
		// Each entry is (label, id, lower bound, upper bound); "不限" spans 0 to 10000000 as an open
		// range. For example, tapping "20-50" sends minpri "20" and maxpri "50".
		filtlist2.add(new filt("不限", 0, 0, 10000000));
		filtlist2.add(new filt("20元以下", 1, 0, 20));
		filtlist2.add(new filt("20-50", 2, 20, 50));
		filtlist2.add(new filt("50-80", 3, 50, 80));
		filtlist2.add(new filt("80-100", 4, 80, 100));
		filtlist2.add(new filt("100-120", 5, 100, 120));
		filtlist2.add(new filt("120-150", 6, 120, 150));
		filtlist2.add(new filt("150-180", 7, 150, 180));
		filtlist2.add(new filt("180-250", 8, 180, 250));
		// The top band reuses 10000000 as its ceiling, so "250以上" yields minpri "250" and maxpri
		// "10000000".
		filtlist2.add(new filt("250以上", 9, 250, 10000000));

		/** 粉丝量 */
		filtlist3 = new ArrayList<FiltrateActivity.filt>();
		// The same shape as the price list; for example, "500-800" sends minnum "500" and maxnum
		// "800".
		filtlist3.add(new filt("不限", 0, 0, 10000000));
		filtlist3.add(new filt("150元以下", 1, 0, 150));
		filtlist3.add(new filt("150-300", 2, 150, 300));
		filtlist3.add(new filt("300-500", 3, 300, 500));
		filtlist3.add(new filt("500-800", 4, 500, 800));
		filtlist3.add(new filt("800-1000", 5, 800, 1000));
		filtlist3.add(new filt("1000-1500", 6, 1000, 1500));
		filtlist3.add(new filt("1500-2500", 7, 1500, 2500));
		filtlist3.add(new filt("2500以上", 8, 2500, 10000000));

		// Each list is copied into an ArrayList of the supertype, because Java generics do not let
		// a List<filt> be passed where a List<FilterPersonalTypeEnitity> is expected. The copy
		// keeps the same order, so grid positions still match filtlist indexes.
		mAdapter1 = new FiltrateAdapter(this, new ArrayList<FilterPersonalTypeEnitity>(filtlist1));
		mAdapter2 = new FiltrateAdapter(this, new ArrayList<FilterPersonalTypeEnitity>(filtlist2));
		mAdapter3 = new FiltrateAdapter(this, new ArrayList<FilterPersonalTypeEnitity>(filtlist3));
		gv_filtrate_1.setAdapter(mAdapter1);
		gv_filtrate_2.setAdapter(mAdapter2);
		gv_filtrate_3.setAdapter(mAdapter3);

		gv_filtrate_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		gv_filtrate_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				// position indexes filtlist2 directly, since the grid has no headers and the
				// adapter list is in the same order. The + "" turns each int into a string extra.
				it.putExtra("maxpri", filtlist2.get(position).getLast() + "");
				it.putExtra("minpri", filtlist2.get(position).getFrist() + "");
				// Blank strings clear the other filter pair, so only one filter is active per
				// result.
				it.putExtra("maxnum", "");
				it.putExtra("minnum", "");
				// setResult must come before the activity finishes, or the caller never sees this
				// intent.
				setResult(RESULT_OK, it);
				finishAnimationActivity();
			}
		});
		gv_filtrate_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				it.putExtra("maxpri", "");
				it.putExtra("minpri", "");
				it.putExtra("maxnum", filtlist3.get(position).getLast() + "");
				it.putExtra("minnum", filtlist3.get(position).getFrist() + "");
				setResult(RESULT_OK, it);
				finishAnimationActivity();

			}
		});

	}

	/**
	 * A non-static inner class, so each instance holds a reference to the activity. It keeps its
	 * own copies of title, id and the bounds alongside the values passed to super, and its getters
	 * return these copies.
	 */
	public class filt extends FilterPersonalTypeEnitity {
		private String title;
		private int id;
		private int frist;// 最低
		private int last;// 最高

		public int getFrist() {
			return frist;
		}

		public void setFrist(int frist) {
			this.frist = frist;
		}

		public int getLast() {
			return last;
		}

		public void setLast(int last) {
			this.last = last;
		}

		public filt(String title, int id, int frist, int last) {
			super(title, id, frist, last);
			this.frist = frist;
			this.last = last;
			this.title = title;
			this.id = id;
		}

		/**
		 * The two-argument form leaves frist and last at 0.
		 */
		public filt(String title, int id) {
			super(title, id);
			this.title = title;
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled; any other id falls through and is ignored.
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		default:
			break;
		}

	}

}
