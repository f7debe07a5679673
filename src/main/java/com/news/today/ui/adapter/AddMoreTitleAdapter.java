/*
 * A GridView adapter for column entries. A single isEdit flag decides whether the delete icon
 * shows, and only positions above 4 ever show it. getView applies the flag when a cell is bound.
 * updataView changes the flag and patches only the cells currently on screen. Cells bound later
 * pick up the flag through getView.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.today.R;
import com.news.today.data.enitity.AddMoreTitleEnitity;

import java.util.List;

/**
 * 编辑栏目列表的GridView适配器，编辑模式下位置大于4的栏目（固定的前五个之后）显示删除图标。
 * 
 */
public class AddMoreTitleAdapter extends BaseAdapter {
	private Context mContext;
	private List<AddMoreTitleEnitity> mDataList;
	private boolean isEdit;
	private int type;

	/**
	 * Edit mode always starts off, so no delete icons appear until updataView is called with true.
	 */
	public AddMoreTitleAdapter(Context context, List<AddMoreTitleEnitity> data, int type) {
		super();
		mDataList = data;
		this.type = type;
		mContext = context;
		isEdit = false;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions 0 to 4, the five fixed entries, never show the delete icon. updataView applies
		// the same rule.
		AddMoreTitleEnitity column = mDataList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// The ViewHolder kept in the tag is what updataView reads back from visible children,
			// so every cell must carry one.
			convertView = View.inflate(mContext, R.layout.item_add_more_column, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isEdit && position > 4) {
			holder.iv_delete.setVisibility(View.VISIBLE);
		} else {
			holder.iv_delete.setVisibility(View.GONE);
		}
		holder.tv_item_colunm.setText(mDataList.get(position).getName());
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_item_colunm;
		public ImageView iv_delete;

		public ViewHolder(View view) {
			tv_item_colunm = (TextView) view.findViewById(R.id.tv_item_colunm);
			iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		}
	}

	/**
	 * 切换编辑模式，只需更新当前可见的Item。
	 */
	public void updataView(GridView mListView, Boolean flag) {
		// flag is unboxed here, so passing null throws.
		if (!flag) {
			isEdit = false;
			int visibleFirstPosi = mListView.getFirstVisiblePosition();
			int visibleLastPosi = mListView.getLastVisiblePosition();
			for (int i = visibleFirstPosi; i <= visibleLastPosi; i++) {
				// 可见Item的视图
				View view = mListView.getChildAt(i - visibleFirstPosi);
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.iv_delete.setVisibility(View.GONE);
			}

		} else {
			isEdit = true;
			int visibleFirstPosi = mListView.getFirstVisiblePosition();
			int visibleLastPosi = mListView.getLastVisiblePosition();
			for (int i = visibleFirstPosi; i <= visibleLastPosi; i++) {
				// Positions 0 to 4 keep their icon hidden in edit mode.
				if (i > 4) {
					// 可见Item的视图
					View view = mListView.getChildAt(i - visibleFirstPosi);
					ViewHolder holder = (ViewHolder) view.getTag();
					holder.iv_delete.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
