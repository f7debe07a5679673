/*
 * Feeds a GridView with thumbnails of selected image files plus one trailing add cell. That is why
 * getCount returns the list size plus one and position list.size() always means the add icon.
 * Thumbnails come from NativeImageLoader, scaled to the size last reported by a cell's
 * MyImageView, and an asynchronous result is matched back to its cell by a path tag. A single
 * upLoadingPosition marks the cell that shows a progress bar instead of its clear icon. updataView
 * moves that marker and updates the visible cell, getView reapplies it when cells are rebound, and
 * clear clicks go to the registered onItemCheckLister.
 */
package com.news.today.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.news.today.R;
import com.news.today.ui.activity.image.MyImageView;
import com.news.today.ui.activity.image.NativeImageLoader;
import com.news.today.ui.widget.custom.CustomProgressBar;

import java.util.List;

public class SelectedImageViewAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    private List<String> list;
    private GridView mGridView;
    /**
     * Latest measured size of a cell's image, shared by all cells and passed to the loader as the
     * target size.
     */
    private Point mPoint = new Point(0, 0);
    /**
     * Position of the cell currently uploading, or -1 when none.
     */
    private int upLoadingPosition;
    private SelectedImageViewAdapter.onItemCheckLister itemCheckLister;
    public SelectedImageViewAdapter(Context context, List<String> list, GridView mGridView) {
        this.list = list;
        this.mGridView = mGridView;
        this.mInflater = LayoutInflater.from(context);
        upLoadingPosition=-1;
    }

    @Override
    public int getCount() {
        return list.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The add cell always gets a freshly inflated view instead of a recycled one.
        if (convertView == null ||  position==list.size()) {
            convertView = mInflater.inflate(R.layout.item_selected_imageview, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {

                @Override
                public void onMeasureSize(int width, int height) {
                    mPoint.set(width, height);
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled cell drops its old thumbnail at once so it doesn't show another file
            // until the new one loads.
            viewHolder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
        }
        viewHolder.iv_clear.setVisibility(View.VISIBLE);
        // The clear icon is shown by default, then hidden on the uploading cell and again on the
        // add cell below.
        if(position==upLoadingPosition){
            viewHolder.mProgressBar.setVisibility(View.VISIBLE);
            viewHolder.iv_clear.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.mProgressBar.setVisibility(View.INVISIBLE);
        }
        // The listener captures this position. A listener must be registered through
        // setOnOnItemClearListener before any clear icon is clicked.
        viewHolder.iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCheckLister.onItemCheckListener(position);
            }
        });
         if(position==list.size()){
             viewHolder.iv_clear.setVisibility(View.INVISIBLE);
             viewHolder.mImageView.setImageResource(R.drawable.ic_add_gray);
         } else {
             String path =list.get(position);
             // Tagging the view with its path lets the callback find it later. If the view has
             // been recycled for another path, its tag no longer matches, findViewWithTag doesn't
             // return it and the late bitmap is not applied.
             viewHolder.mImageView.setTag(path);
             Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, mPoint, new NativeImageLoader.NativeImageCallBack() {

                 @Override
                 public void onImageLoader(Bitmap bitmap, String path) {
                     ImageView mImageView = (ImageView) mGridView.findViewWithTag(path);
                     if (bitmap != null && mImageView != null) {
                         mImageView.setImageBitmap(bitmap);
                     }
                 }
             });
             // A bitmap returned at once is shown directly. Otherwise the placeholder stays until
             // the callback delivers one.
             if (bitmap != null) {
                 viewHolder.mImageView.setImageBitmap(bitmap);
             } else {
                 viewHolder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
             }
         }
        return convertView;
    }
     public  void setOnOnItemClearListener( SelectedImageViewAdapter.onItemCheckLister itemCheckLister){
         this.itemCheckLister=itemCheckLister;
    }
    /**
     * Callback for a clear icon click, receiving the clicked cell's position.
     */
    public interface  onItemCheckLister{
        void  onItemCheckListener(int  position );
    }
    public static class ViewHolder {
        public ImageView iv_clear;
        public MyImageView mImageView;
        public CustomProgressBar mProgressBar;
        public ViewHolder(View view) {
            mImageView = (MyImageView) view.findViewById(R.id.child_image);
            iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
            mProgressBar=(CustomProgressBar) view.findViewById(R.id.progress_loading_bar);
        }
    }


    /**
     * isUpData true marks position as uploading, and false clears the marker. Either way the cell
     * is updated directly only when it is on screen, at child index position minus the first
     * visible position. For example, first visible 4 and position 6 touch child 2. Cells off
     * screen take their state from upLoadingPosition when getView binds them.
     */
    public  void  updataView(int position,GridView mListView,Boolean isUpData){
        if(!isUpData){
        int visibleFirstPosi = mListView.getFirstVisiblePosition();
        int visibleLastPosi = mListView.getLastVisiblePosition();
            if ( position <= visibleLastPosi && position >= visibleFirstPosi) {
                View view = mListView.getChildAt(position - visibleFirstPosi);
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.mProgressBar.setVisibility(View.INVISIBLE);
                holder.iv_clear.setVisibility(View.VISIBLE);
            }
            upLoadingPosition=-1;
        }else{
            upLoadingPosition=position;
            int visibleFirstPosi = mListView.getFirstVisiblePosition();
            int visibleLastPosi = mListView.getLastVisiblePosition();
            if ( position <= visibleLastPosi && position >= visibleFirstPosi) {
                View view = mListView.getChildAt(position - visibleFirstPosi);
                SelectedImageViewAdapter.ViewHolder holder = (SelectedImageViewAdapter.ViewHolder) view.getTag();
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.iv_clear.setVisibility(View.INVISIBLE);
            }
        }


    }

}
