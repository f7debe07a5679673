/*
 * Binds a list of CompanyEnitity items to item_my_focus rows, each showing an avatar, a nickname,
 * a resource count and either a personal or a company label, plus a checkbox controlled by the
 * mode field type. getView reuses rows through a ViewHolder kept in each row's tag. Checkbox taps
 * flip the item's isCheck in the shared list, and getPositonStatus reads it back. upDataView
 * switches the mode: it rewrites isCheck on every item, then patches only the rows currently
 * attached to the ListView, so rows scrolled in later take the new state when getView rebinds
 * them.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.enitity.CompanyEnitity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyFocusAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so selection state written into these items is seen by whoever else holds
     * the same list.
     */
    private List<CompanyEnitity> mDataList;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    /**显示checkBox
     * type  1 ：显示   2：全选 0：隐藏
     */
    private int type;
    public MyFocusAdapter(Context context, List<CompanyEnitity> dataList,int type) {
        this.mContext = context;
        mDataList=dataList;
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptions.createSimple();
        this.type = type;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Inflated without a parent. The holder is built once per new row and stored in its
            // tag, so recycled rows skip the findViewById lookups.
            convertView = View.inflate(mContext, R.layout.item_my_focus, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //头像
        if(!StringUtil.isEmpty(mDataList.get(position).getAvatarUrl()))
        mImageLoader.displayImage(mDataList.get(position).getAvatarUrl() , holder.iv_user ,mOptions);
        else{
        // A recycled row may still have a load pending from an earlier item, and cancelling it
        // stops that image from replacing the placeholder.
        mImageLoader.cancelDisplayTask(holder.iv_user);
        holder.iv_user.setImageResource(R.drawable.common_ic_user);
        }
        //用户名
        holder.tv_userName.setText(mDataList.get(position).getNickname());
        //资源数
        holder.tv_source_num.setText("资源："+mDataList.get(position).getResCount());
        //区别用户公司
        if(mDataList.get(position).getAccTyp()==0){
            // Made visible first because a recycled row may have been a company row with the label
            // gone. An empty sex hides it again just below.
            holder.tv_sex.setVisibility(View.VISIBLE);
            if(StringUtil.isEmpty(mDataList.get(position).getSex())){
                holder.tv_sex.setVisibility(View.GONE);
            }
            if("0".equals(mDataList.get(position).getSex())){
                holder.tv_sex.setText("男 " );
            }
            if("1".equals(mDataList.get(position).getSex())){
                holder.tv_sex.setText("女");
            }
            holder.tv_acctyp.setText("个人");
        }else{
            holder.tv_sex.setVisibility(View.GONE);
            holder.tv_acctyp.setText("公司");
        }
        // The adapter mode decides whether the checkbox is shown; its ticked state follows the
        // item's isCheck.
        if(type == 0){
            // Mode 0 hides the whole delete area. Modes 1 and 2 bind the same way here, because
            // upDataView already puts their difference into the items' isCheck (all 0 or all 1).
            holder.rl_delect.setVisibility(View.GONE);
        }else if(type == 1){
            holder.rl_delect.setVisibility(View.VISIBLE);
            holder.cb_clear.setVisibility(View.VISIBLE);
            holder.cb_clear.setChecked(mDataList.get(position).getIsCheck() == 1);
        }else if(type == 2){
            holder.rl_delect.setVisibility(View.VISIBLE);
            holder.cb_clear.setVisibility(View.VISIBLE);
            holder.cb_clear.setChecked(mDataList.get(position).getIsCheck() == 1);
        }

        // Set on every bind because the listener captures position, and a recycled row would
        // otherwise flip the item it showed before. It updates only the data, since the CheckBox
        // changes its own look. XOR with 1 turns 0 into 1 and 1 into 0.
        holder.cb_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换选中状态
                mDataList.get(position).setIsCheck(mDataList.get(position).getIsCheck()^1);
            }
        });
        return convertView;
    }
    //对外定义方法 拿到Position对应的状态
    public int getPositonStatus(int position) {
        // Returns the raw isCheck flag, which is 1 when ticked and 0 when not, as set by taps or
        // by upDataView.
        return  mDataList.get(position).getIsCheck();
    }

    public class ViewHolder {
        public ImageView iv_user;
        public TextView tv_userName;
        public TextView tv_sex;
        public TextView tv_source_num;
        public TextView tv_acctyp;
        public CheckBox cb_clear;
        public RelativeLayout rl_delect;

        public ViewHolder(View view) {
            iv_user = (ImageView) view.findViewById(R.id.iv_user);
            tv_userName = (TextView) view.findViewById(R.id.tv_userName);
            tv_sex = (TextView) view.findViewById(R.id.tv_sex);
            tv_source_num = (TextView) view.findViewById(R.id.tv_source_num);
            tv_acctyp = (TextView) view.findViewById(R.id.tv_acctyp);
            cb_clear = (CheckBox) view.findViewById(R.id.cb_clear);
            rl_delect = (RelativeLayout) view.findViewById(R.id.rl_delect);

        }

    }
    //下面 是checkBox设置
    /**
     * 主要负责一件事。刷新指定View，可以传入一个type 标识不同状态 2：全选中 1 ：全部为未选中 0：点击编辑按钮
     * @param mListView
     * @param type
     */
    public void upDataView(ListView mListView ,int type) {
        this.type  = type;
        // ListView实现从引索0开始
        int visibleFirstPosi = 0;
        int visibleLastPosi = 0;
        // head and foot make the child loops skip child 0 when list position 0 is on screen, and
        // skip the last child when the last visible position equals size+1, so those two rows are
        // not treated as items.
        int head = 0;
        int foot = 0;
        visibleFirstPosi = mListView.getFirstVisiblePosition();
        visibleLastPosi = mListView.getLastVisiblePosition();
        if(visibleFirstPosi == 0){
            head = 1;
        }
        if(visibleLastPosi == mDataList.size()+1){
            foot = 1;
        }
        if (type == 0) {
            // Every item is reset, including rows off screen, so they show the new state when
            // getView binds them.
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setIsCheck(0);
            }
            // Child indexes run from head to last-first-foot. Example: with 10 items and positions
            // 0 to 5 visible, head is 1 and foot is 0, giving children 1 to 5. With 3 items and
            // positions 0 to 4 visible, head is 1 and foot is 1, giving children 1 to 3.
            for (int i = head; i <= visibleLastPosi-visibleFirstPosi-foot; i++) {
                View view = mListView.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.rl_delect.setVisibility(View.GONE);
                holder.cb_clear.setVisibility(View.INVISIBLE);
            }
        } else if (type == 1) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setIsCheck(0);
            }
            for (int i = head; i <= visibleLastPosi-visibleFirstPosi-foot; i++) {
                View view = mListView.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.rl_delect.setVisibility(View.VISIBLE);
                holder.cb_clear.setVisibility(View.VISIBLE);
                holder.cb_clear.setChecked(false);
            }
        }else if (type == 2) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setIsCheck(1);
            }
            for (int i = head; i <= visibleLastPosi-visibleFirstPosi-foot; i++) {
                View view = mListView.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.rl_delect.setVisibility(View.VISIBLE);
                holder.cb_clear.setVisibility(View.VISIBLE);
                holder.cb_clear.setChecked(true);
            }
        }
    }
}
