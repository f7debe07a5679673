/*
 * Offers a two-pane filter. The left list holds fixed resource categories, each with a type code,
 * and the right list shows the entries SelectHelper returns for the selected code. Choosing a
 * category marks only that one selected and reloads the right list in place. Choosing an entry
 * records it as a column through insertDB unless its id is already stored, then opens
 * NewsPageActivity for it and closes this screen.
 */
package com.news.today.ui.activity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.util.ScreenUtil;
import com.news.today.R;
import com.news.today.data.enitity.AddMoreTitleEnitity;
import com.news.today.data.enitity.SelectDirEnitity;
import com.news.today.db.ColumnHelper;
import com.news.today.db.SelectHelper;
import com.news.today.ui.adapter.FilterChildAdapter;
import com.news.today.ui.adapter.FilterGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 精准筛选
 * 
 */
public class FilterActivity extends BaseWorkerFragmentActivity implements AdapterView.OnItemClickListener {

	private TextView tv_title;
	private ImageView iv_back;
	private Button btn_send;
	private ListView lv_group;
	private ListView lv_child;

	private List<SelectDirEnitity> mGroupList;
	private List<SelectDirEnitity> mChildList;
	private FilterGroupAdapter mGroupAdapter;
	private FilterChildAdapter mChildAdapter;
	/**
	 * Index of the highlighted category; it starts at 0 to match the first entry, which is created
	 * selected.
	 */
	private int mCurSelectIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back.setOnClickListener(this);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setVisibility(View.VISIBLE);
		// The button shows a fixed city label with a location icon; its clicks reach onClick,
		// which handles only the back arrow.
		btn_send.setText("广州");
		btn_send.setTextColor(getResources().getColor(R.color.common_text_red));
		btn_send.setOnClickListener(this);
		lv_group = (ListView) findViewById(R.id.lv_group);
		lv_child = (ListView) findViewById(R.id.lv_child);
		lv_group.setOnItemClickListener(this);
		lv_child.setOnItemClickListener(this);
	}

	private void initData() {
		tv_title.setText("精准筛选");
		Drawable eshangle = getResources().getDrawable(R.drawable.ic_location);
		// Compound drawables need explicit bounds, so this sizes the icon to 25dp square converted
		// to pixels.
		eshangle.setBounds(0, 0, ScreenUtil.dip2px(25.0F), ScreenUtil.dip2px(25.0F));
		btn_send.setCompoundDrawables(eshangle, null, null, null);

		mGroupList = new ArrayList<SelectDirEnitity>();
		mChildList = new ArrayList<SelectDirEnitity>();
		mGroupList.add(new SelectDirEnitity("户外资源", "MEDTYP", true));
		mGroupList.add(new SelectDirEnitity("LED资源", "LEDTYP", false));
		mGroupList.add(new SelectDirEnitity("电视", "TVTYP", false));
		mGroupList.add(new SelectDirEnitity("网站", "WEBTYP", false));
		mGroupList.add(new SelectDirEnitity("广播", "RADIOTYP", false));
		mGroupList.add(new SelectDirEnitity("新媒体", "NEWMEDTYP", false));
		mGroupList.add(new SelectDirEnitity("报纸", "PAPTYP", false));
		mGroupList.add(new SelectDirEnitity("杂志", "MAGTYP", false));
		mGroupList.add(new SelectDirEnitity("策划", "PLAYTYP", false));
		mGroupList.add(new SelectDirEnitity("制作", "MAKTYP", false));
		mGroupList.add(new SelectDirEnitity("设备", "EQUPTYP", false));
		mGroupList.add(new SelectDirEnitity("材料", "MATETYP", false));
		mGroupList.add(new SelectDirEnitity("App", "APPTYP", false));
		// The list returned for the first code replaces the empty one above, and the child adapter
		// is then built on it. Later updates must therefore clear and refill this instance rather
		// than reassign the field.
		mChildList = SelectHelper.getInstance().getDirList("MEDTYP");
		setGroupAdapter();
		setChildAdapter();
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

	private void setGroupAdapter() {
		if (mGroupAdapter == null) {
			mGroupAdapter = new FilterGroupAdapter(mGroupList);
			lv_group.setAdapter(mGroupAdapter);
		}
		mGroupAdapter.notifyDataSetChanged();
	}

	private void setChildAdapter() {
		if (mChildAdapter == null) {
			mChildAdapter = new FilterChildAdapter(mChildList);
			lv_child.setAdapter(mChildAdapter);
		}
		mChildAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {
		case R.id.lv_group:
			// Tapping the current category does nothing, so the child list is not reloaded
			// needlessly.
			if (position != mCurSelectIndex) {
				mCurSelectIndex = position;
				// Exactly one group entry ends up selected; for example, tapping position 2 clears
				// entry 0 and sets entry 2.
				for (int i = 0; i < mGroupList.size(); i++) {
					SelectDirEnitity filter = mGroupList.get(i);
					if (i == mCurSelectIndex) {
						filter.setSelect(true);
					} else {
						filter.setSelect(false);
					}
					mGroupList.set(i, filter);
				}
				mChildList.clear();
				// The child list is refilled in place so the existing child adapter sees the new
				// entries.
				mChildList.addAll(SelectHelper.getInstance().getDirList(mGroupList.get(position).getTypval()));
				setGroupAdapter();
				setChildAdapter();
			}
			break;
		case R.id.lv_child:
			// The entry's id fills id, first_typ and second_typ, and def 0 places it among the
			// columns listed in the lower grid of the column screen.
			AddMoreTitleEnitity enitity = new AddMoreTitleEnitity();
			enitity.setDef(0);
			enitity.setId(mChildList.get(position).getId());
			enitity.setFirst_typ(mChildList.get(position).getId());
			enitity.setName(mChildList.get(position).getTypnam());
			enitity.setSecond_typ(mChildList.get(position).getId());
			insertDB(enitity);

			Intent it = new Intent(this, NewsPageActivity.class);
			it.putExtra("type", mChildList.get(position).getId());
			it.putExtra("title", mChildList.get(position).getTypnam());
			startAnimationActivity(it);
			// The news page is started before this screen finishes, so the user lands on the
			// chosen entry's news.
			finishAnimationActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 插入数据库
	 * @param enitity
	 */
	public void insertDB(AddMoreTitleEnitity enitity) {
		// Columns of both flags are gathered so that an entry already stored under either flag is
		// not inserted again.
		List<AddMoreTitleEnitity> mDataMoreList = new ArrayList<AddMoreTitleEnitity>();
		mDataMoreList.addAll(ColumnHelper.getInstance().getColumnList(1));
		mDataMoreList.addAll(ColumnHelper.getInstance().getColumnList(0));
		for (int i = 0; i < mDataMoreList.size(); i++) {
			// Returns on the first matching id, leaving the stored row and its flag unchanged.
			if (mDataMoreList.get(i).getId() == enitity.getId()) {
				return;
			}
		}
		ColumnHelper.getInstance().insert(enitity);

	}
}
