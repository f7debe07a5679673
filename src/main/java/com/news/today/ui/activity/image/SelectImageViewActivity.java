/*
 * Multi-select picker for the device's images. On creation it queues a background message that
 * queries every image path from the media store, then passes the list to handleUiMessage, which
 * stores it and refreshes the grid. Tapping a cell toggles its position in the selection unless
 * the caller passed that position in as already chosen. The finish button returns the new paths
 * and positions in ascending grid order, and each thumbnail comes from NativeImageLoader, sized by
 * the measured cell.
 */
package com.news.today.ui.activity.image;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.news.today.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册多选：列出手机里的图片(MediaStore)，返回新选中的路径"pathList"和它们在列表中的位置"pathPosition"。
 * 传入的"listPosition"是之前已选过的位置，显示为选中且不能再选。
 */
public class SelectImageViewActivity extends BaseWorkerFragmentActivity
    implements AdapterView.OnItemClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_send;
    private GridView mGridView;
    private ImageAdapter mAdapter;

    /**
     * Starts empty, so the grid shows no cells until the query result replaces this list.
     */
    private List<String> mPathList = new ArrayList<String>();
    /**
     * Positions chosen on an earlier visit: they show as checked but cannot be toggled, and they
     * are not returned again.
     */
    private List<Integer> mChosenList;
    /**
     * An ArrayList because it goes straight into the result Intent as the pathPosition extra.
     */
    private ArrayList<Integer> mSelectedList = new ArrayList<Integer>();

    private static final int MSG_BACK_LOAD_IMAGE = 1;
    private static final int MSG_UI_LOAD_IMAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_imageview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_send = (Button) findViewById(R.id.btn_send);
        mGridView = (GridView) findViewById(R.id.gv_select);
        tv_title.setText("选择图片");
        btn_send.setVisibility(View.VISIBLE);
        btn_send.setText("完成");
        iv_back.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
        // A missing extra becomes an empty list, so the later contains checks never see null.
        mChosenList = getIntent().getIntegerArrayListExtra("listPosition");
        if (mChosenList == null) {
            mChosenList = new ArrayList<Integer>();
        }
        mAdapter = new ImageAdapter();
        mGridView.setAdapter(mAdapter);
        sendEmptyBackgroundMessage(MSG_BACK_LOAD_IMAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finishAnimationActivity();
            break;
        case R.id.btn_send:
            // Sorting in place makes both pathList and pathPosition follow grid order rather than
            // tap order. Example: taps on 7, 2 and 5 return positions 2, 5 and 7 with their paths
            // in that order.
            Collections.sort(mSelectedList);
            ArrayList<String> pathList = new ArrayList<String>();
            for (int position : mSelectedList) {
                pathList.add(mPathList.get(position));
            }
            Intent it = new Intent();
            it.putStringArrayListExtra("pathList", pathList);
            it.putIntegerArrayListExtra("pathPosition", mSelectedList);
            setResult(RESULT_OK, it);
            finishAnimationActivity();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mChosenList.contains(position)) {
            return;
        }
        if (mSelectedList.contains(position)) {
            // Integer.valueOf forces remove(Object); remove(int) would drop the element at that
            // index instead, or throw when the index is past the end.
            mSelectedList.remove(Integer.valueOf(position));
        } else {
            mSelectedList.add(position);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == MSG_BACK_LOAD_IMAGE) {
            // 读取手机里的图片路径
            List<String> paths = new ArrayList<String>();
            // Requests only the DATA path column, so column 0 is read below; rows come in _ID
            // order.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.DATA }, null, null,
                    MediaStore.Images.Media._ID);
            // A null cursor leaves the list empty, and the UI message is still sent.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    paths.add(cursor.getString(0));
                }
                cursor.close();
            }
            Message uiMsg = new Message();
            uiMsg.what = MSG_UI_LOAD_IMAGE;
            uiMsg.obj = paths;
            sendUiMessage(uiMsg);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what == MSG_UI_LOAD_IMAGE) {
            // The positions in mSelectedList and mChosenList index into this list, so they depend
            // on the query returning the same order each time.
            mPathList = (List<String>) msg.obj;
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        /**
         * One point shared by every cell. Each measured cell overwrites it, and while it is still
         * 0x0 the loader falls back to 200 pixels.
         */
        private Point mPoint = new Point(0, 0);

        @Override
        public int getCount() {
            return mPathList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The measure listener is attached only when a view is inflated; recycled views keep
            // the one they already have.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectImageViewActivity.this)
                        .inflate(R.layout.item_select_imageview, parent, false);
                ((MyImageView) convertView.findViewById(R.id.child_image))
                        .setOnMeasureListener(new MyImageView.OnMeasureListener() {
                            @Override
                            public void onMeasureSize(int width, int height) {
                                mPoint.set(width, height);
                            }
                        });
            }
            MyImageView mImageView = (MyImageView) convertView.findViewById(R.id.child_image);
            CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
            // Set on every bind because a recycled view keeps the previous position's check state.
            mCheckBox.setChecked(mChosenList.contains(position) || mSelectedList.contains(position));
            String path = mPathList.get(position);
            // The path tag lets the async callback find the cell still showing this path. A
            // recycled cell gets a new tag, so a late bitmap is not drawn into the wrong cell.
            mImageView.setTag(path);
            Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, mPoint,
                    new NativeImageLoader.NativeImageCallBack() {
                        @Override
                        public void onImageLoader(Bitmap bitmap, String path) {
                            // Returns null once no cell in the grid carries this path's tag, and
                            // the check below then skips the update.
                            ImageView image = (ImageView) mGridView.findViewWithTag(path);
                            if (bitmap != null && image != null) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            } else {
                // On a cache miss the placeholder shows until the callback delivers the decoded
                // bitmap.
                mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
            }
            return convertView;
        }
    }
}
