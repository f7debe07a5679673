/*
 * Lets the user arrange news columns in two grids. The top grid holds five fixed entries followed
 * by stored columns flagged 1, and the lower grid holds stored columns flagged 0. Tapping a lower
 * entry, or an upper entry past the fixed five while edit mode is on, writes the new flag through
 * ColumnHelper and moves the object between the two lists, then notifies both adapters. Every exit
 * path returns RESULT_OK with isOperation, isCheck and name, so the caller can tell a column pick
 * from a plain close.
 */
package com.news.today.ui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.SharedPreCityUitl;
import com.news.today.R;
import com.news.today.data.enitity.AddMoreTitleEnitity;
import com.news.today.db.ColumnHelper;
import com.news.today.ui.adapter.AddMoreTitleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加更多栏目
 */
public class AddMoreTitleActivity extends BaseWorkerFragmentActivity {

	private GridView gv_my_column, gv_more_column;
	private List<AddMoreTitleEnitity> myColumn;
	private List<AddMoreTitleEnitity> moreColumn;
	private AddMoreTitleAdapter moreColumnAdapter;
	private AddMoreTitleAdapter myColumAdapter;
	private TextView tv_title, tv_edit;
	private TextView tv_more;
	private ImageView iv_back;
	private ImageView iv_indicator;
	/**
	 * Toggled by tv_edit; while it is true, taps on the upper grid remove columns instead of
	 * selecting them.
	 */
	private boolean isEdit = false;
	/**
	 * Becomes true once any column changes grid, and is sent back in every result intent.
	 */
	private boolean isOperation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_more_title);
		initView();
		initData();
	}

	private void initView() {
		gv_my_column = (GridView) findViewById(R.id.gv_my_column);
		gv_more_column = (GridView) findViewById(R.id.gv_more_column);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_indicator = (ImageView) findViewById(R.id.iv_indicator);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_edit.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		iv_indicator.setOnClickListener(this);
	}

	private void initData() {
		tv_title.setText("栏目");

		isEdit = false;
		isOperation = false;

		myColumn = new ArrayList<AddMoreTitleEnitity>();
		moreColumn = new ArrayList<AddMoreTitleEnitity>();
		myColumn.add(new AddMoreTitleEnitity("推荐"));
		// The second fixed entry is the stored city name, so it follows whatever city
		// SharedPreCityUitl holds when the screen opens.
		myColumn.add(new AddMoreTitleEnitity(SharedPreCityUitl.getCity(this)));
		myColumn.add(new AddMoreTitleEnitity("自媒体"));
		myColumn.add(new AddMoreTitleEnitity("公司"));
		myColumn.add(new AddMoreTitleEnitity("需求"));
		myColumn.addAll(ColumnHelper.getInstance().getColumnList(1));
		moreColumn.addAll(ColumnHelper.getInstance().getColumnList(0));

		setMyColumnAdapter();
		setMoreColumnAdapter();

		gv_my_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Outside edit mode a tap selects that column: the result carries isCheck true and
				// the column's name, and the screen closes.
				if (!isEdit) {
					Intent it = new Intent();
					it.putExtra("isOperation", isOperation);
					it.putExtra("isCheck", true);
					it.putExtra("name", myColumn.get(position).getName());
					AddMoreTitleActivity.this.setResult(Activity.RESULT_OK, it);
					finishAnimationActivity();
				}
				// the first five fixed columns cannot be removed
				if (position > 4 && isEdit) {
					ColumnHelper.getInstance().updateColumn(myColumn.get(position), 0);
					myColumn.get(position).setDef(0);
					moreColumn.add(myColumn.get(position));
					// The column is removed by index after it has been appended to moreColumn;
					// with seven entries, tapping position 6 moves the last stored column to the
					// end of the lower grid.
					myColumn.remove(position);
					setMoreColumnAdapter();
					setMyColumnAdapter();
					isOperation = true;
				}
			}
		});

		gv_more_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ColumnHelper.getInstance().updateColumn(moreColumn.get(position), 1);
				moreColumn.get(position).setDef(1);
				myColumn.add(moreColumn.get(position));
				moreColumn.remove(position);
				setMoreColumnAdapter();
				setMyColumnAdapter();
				isOperation = true;
			}
		});
	}

	/**
	 * Creates and attaches the adapter only on the first call; each later call just notifies it
	 * after myColumn has changed.
	 */
	public void setMyColumnAdapter() {
		if (myColumAdapter == null) {
			myColumAdapter = new AddMoreTitleAdapter(this, myColumn, 0);
			gv_my_column.setAdapter(myColumAdapter);
		}
		myColumAdapter.notifyDataSetChanged();
	}

	public void setMoreColumnAdapter() {
		if (moreColumnAdapter == null) {
			moreColumnAdapter = new AddMoreTitleAdapter(this, moreColumn, 1);
			gv_more_column.setAdapter(moreColumnAdapter);
		}
		moreColumnAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.tv_edit:
			if (isEdit) {
				isEdit = false;
				tv_edit.setText("编辑");
			} else {
				isEdit = true;
				tv_edit.setText("取消");
			}
			// Lets the adapter redraw the visible grid cells for the new edit state.
			myColumAdapter.updataView(gv_my_column, isEdit);
			break;
		case R.id.tv_more:
			// Opens the filter screen and closes this one in the same step, still sending the
			// no-selection result.
			it = new Intent(this, FilterActivity.class);
			startAnimationActivity(it);

			it = new Intent();
			it.putExtra("isOperation", isOperation);
			it.putExtra("isCheck", false);
			it.putExtra("name", "");
			AddMoreTitleActivity.this.setResult(Activity.RESULT_OK, it);
			finishAnimationActivity();
			break;
		case R.id.iv_back:
			it = new Intent();
			it.putExtra("isOperation", isOperation);
			it.putExtra("isCheck", false);
			it.putExtra("name", "");
			AddMoreTitleActivity.this.setResult(Activity.RESULT_OK, it);
			finishAnimationActivity();
			break;
		case R.id.iv_indicator:
			it = new Intent();
			it.putExtra("isOperation", isOperation);
			it.putExtra("isCheck", false);
			it.putExtra("name", "");
			AddMoreTitleActivity.this.setResult(Activity.RESULT_OK, it);
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent it = new Intent();
		it.putExtra("isOperation", isOperation);
		it.putExtra("isCheck", false);
		it.putExtra("name", "");
		AddMoreTitleActivity.this.setResult(Activity.RESULT_OK, it);
		finishAnimationActivity();
	}
}
