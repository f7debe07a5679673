/*
 * Lets the user drill down a tree of directory entries read from SelectHelper, with one instance
 * of this screen per level. The first level is loaded by typcls, and deeper levels by parentid.
 * Tapping an entry that has children opens another instance for a result. Tapping an entry with no
 * children returns its id and title and closes this screen. onActivityResult passes a child's
 * RESULT_OK result straight up, so the chosen leaf climbs back through every open level to the
 * first caller.
 */
package com.news.today.ui.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.news.today.R;
import com.news.today.data.enitity.SelectDirEnitity;
import com.news.today.db.SelectHelper;
import com.news.today.ui.adapter.SelectDirAdapter;

import java.util.List;

/**
 * 多级列表
 * 
 */
public class SelectListActivity extends BaseWorkerFragmentActivity implements AdapterView.OnItemClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private ListView mListView;
	private String title;

	private int parentid;
	private String typcls;
	private List<SelectDirEnitity> mDataList;
	private SelectDirAdapter mAdapter;
	private String resultTitle;
	private int resultid;
	private static final int SELECT_DIR_SUCCESS =1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mListView = (ListView) findViewById(R.id.lv_common);
		iv_back.setOnClickListener(this);
	}

	private void initData() {
		// A missing parentid reads as 0, and 0 selects the typcls lookup, which is how the first
		// level is reached.
		parentid = getIntent().getIntExtra("parentid", 0);
		typcls = getIntent().getStringExtra("typcls");
		title = getIntent().getStringExtra("title");
		tv_title.setText(title);
		// 信息发布数据
		if (parentid != 0) {
			mDataList = SelectHelper.getInstance().getDirList(parentid);
		} else {
			mDataList = SelectHelper.getInstance().getDirList(typcls);
		}
		mListView.setOnItemClickListener(this);
		setAdapter();
	}

	/**
	 * The adapter is created once and keeps the same list reference; later calls only ask it to
	 * redraw.
	 */
	public void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new SelectDirAdapter(this, mDataList);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each tap queries the children of the tapped entry. A non-empty list means it is a branch
		// and another level opens; an empty list means it is a leaf and becomes the result.
		if (SelectHelper.getInstance().getDirList(mDataList.get(position).getId()).size() > 0) {
			Intent it = new Intent(this, SelectListActivity.class);
			it.putExtra("parentid", mDataList.get(position).getId());
			it.putExtra("title", mDataList.get(position).getTypnam());
			startAnimationActivityForResult(it,SELECT_DIR_SUCCESS);
		} else {
			Intent it = new Intent();
			it.putExtra("id", mDataList.get(position).getId());
			it.putExtra("title", mDataList.get(position).getTypnam());
			setResult(Activity.RESULT_OK, it);
			finishAnimationActivity();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child closed by its back icon sets no result, so this check fails and this level stays
		// open for another choice.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_DIR_SUCCESS:
				// If the child returned no id, 0 is passed upward.
				resultid = data.getIntExtra("id", 0);
				resultTitle = data.getStringExtra("title");
				// 数据回传
				Intent it = new Intent();
				it.putExtra("id", resultid);
				it.putExtra("title", resultTitle);
				setResult(Activity.RESULT_OK, it);
				finishAnimationActivity();
				break;
			default:
				break;
			}
		}
	}
}
