/*
 * Lets the user pick images, uploads them one at a time, and returns the uploaded big and small
 * paths to the caller. list holds the chosen local paths, with listPosition parallel to it.
 * upLoadPosition is the index of the next image to send, so imgBigPath and imgSmallPath hold one
 * entry for each image before it. Picking starts the upload chain if it is idle; each upload runs
 * from a background message, and its result comes back as a UI message that records the paths and
 * sends the next image. Removing an image shifts or discards the current upload to keep these
 * lists aligned.
 */
package com.news.today.ui.activity.image;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.BitmapUtil;
import com.news.today.R;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.ui.adapter.SelectedImageViewAdapter;
import com.news.today.ui.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedImageViewActivity extends BaseWorkerFragmentActivity
    implements AdapterView.OnItemClickListener,SelectedImageViewAdapter.onItemCheckLister{
    
    private ImageView iv_back;
    private TextView tv_title;
    
    private GridView mGridView;
    private SelectedImageViewAdapter mAdapter;
    private Button btn_send;
    
    private List<String> list;
    /**
     * Holds the values the picker returns alongside each path, and is passed back to the picker on
     * the next pick.
     */
    private List<Integer> listPosition;
    
    private static final int SELECT_IMAGE = 1;
    
    private static final int UPDATA_PICTURE = 2;
    private static final int UPDATA_PICTURE_FAILED = 3;
    private static final int UPDATA_PICTURE_SUCCESS = 4;

    /**
     * Invariant: 0 <= upLoadPosition <= list.size(), and it equals both imgBigPath.size() and
     * imgSmallPath.size().
     */
    private int upLoadPosition; 
    
    private List<String> imgBigPath;
    private List<String> imgSmallPath;
    /**
     * isUploading is true while a request for the image at upLoadPosition is in flight.
     * discardUpload marks that image as removed, so its result is dropped.
     */
    private boolean isUploading;
    private boolean discardUpload;
    
    private TipDialog mTipDialog; 
    // 0: leave before upload finished, 1: remove an image
    private int tipType;
    private int clearPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_imageview);
        initView();
        initData();
    }

    private void initData() {
        tv_title.setText("图片上传");
        iv_back.setOnClickListener(this);
        list = new ArrayList<String>();
        listPosition = new ArrayList<Integer>();
        upLoadPosition = 0;
        imgBigPath = new ArrayList<String>();
        imgSmallPath = new ArrayList<String>();
        setAdapter();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        
        iv_back = (ImageView) findViewById(R.id.iv_back);
        
        mGridView = (GridView) findViewById(R.id.gv_selected);
        
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setVisibility(View.VISIBLE);
        btn_send.setOnClickListener(this);
        btn_send.setText("完成");
        iv_back.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finishAnimationActivity();
            break;
        case R.id.btn_send:
            // When every chosen image is sent, both path lists are returned at once. Otherwise the
            // dialog warns first, and confirming returns only the paths uploaded so far.
            if(upLoadPosition == list.size()){
                Intent it = new Intent();
                it.putStringArrayListExtra("imgBigPath", (ArrayList<String>)imgBigPath);
                it.putStringArrayListExtra("imgSmallPath", (ArrayList<String>)imgSmallPath);
                setResult(RESULT_OK, it);
                finishAnimationActivity();
            }else if(upLoadPosition < list.size()){
                if(mTipDialog == null){
                    mTipDialog = new TipDialog(this, this);
                }
                tipType = 0;
                mTipDialog.setMessage("图片还没上传完..现在退出会导致一些图片丢失");
                mTipDialog.show();
            }
            break;
        case R.id.dialog_btn_sure:
            if(tipType == 1){
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                // Removal example: with four images and image 2 in flight, removing 0 drops its
                // paths and moves upLoadPosition to 1, which is the same image. Removing 2 sets
                // discardUpload, and position 2 now names the old image 3. Removing 3 only
                // shortens the list.
                list.remove(clearPosition);
                listPosition.remove(clearPosition);
                // Clears the marker at the old index before the list shifts. It is set again below
                // for the image now at upLoadPosition.
                mAdapter.updataView(upLoadPosition, mGridView,false);
                if (clearPosition < upLoadPosition) {
                    imgBigPath.remove(clearPosition);
                    imgSmallPath.remove(clearPosition);
                    upLoadPosition--;
                } else if (clearPosition == upLoadPosition && isUploading) {
                    discardUpload = true;
                }
                setAdapter();
                if (isUploading && upLoadPosition < list.size()) {
                    mAdapter.updataView(upLoadPosition, mGridView,true);
                }
            }else{
                Intent it = new Intent();
                it.putStringArrayListExtra("imgBigPath", (ArrayList<String>)imgBigPath);
                it.putStringArrayListExtra("imgSmallPath", (ArrayList<String>)imgSmallPath);
                setResult(RESULT_OK, it);
                finishAnimationActivity();
            }
        // There is no break after the confirm branch, so control continues into this case, which
        // dismisses the dialog if it is still showing.
        case R.id.dialog_btn_cancel:
            if (mTipDialog != null && mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            break;
        default:
            break;
        }
        
    }
    
    public void setAdapter(){
        if(mAdapter == null){
            mAdapter = new SelectedImageViewAdapter(this, list, mGridView);
            mAdapter.setOnOnItemClearListener(this);
            mGridView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The cell just past the last image opens the picker; other cells do nothing here.
        if(position == list.size()){
            Intent it = new Intent(this,SelectImageViewActivity.class);
            it.putIntegerArrayListExtra("listPosition", (ArrayList<Integer>) listPosition);
            startAnimationActivityForResult(it, SELECT_IMAGE);
        }
        
    }
    
    @Override
    public void onItemCheckListener(int position) {
        // Only records the index and asks. The removal happens in onClick when the dialog's
        // confirm button is pressed with tipType 1.
        clearPosition= position;
        if(mTipDialog == null){
            mTipDialog = new TipDialog(this, this);
        }
        mTipDialog.setMessage("是否移除图片");
        tipType = 1;
        mTipDialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==SELECT_IMAGE && resultCode ==RESULT_OK){
            list.addAll(data.getStringArrayListExtra("pathList"));
            listPosition.addAll(data.getIntegerArrayListExtra("pathPosition"));
            setAdapter();
            // Uploading resumes from upLoadPosition only when the new selection left something to
            // send and no upload is running.
            if(list.size() > upLoadPosition && !isUploading){
                isUploading = true;
                mAdapter.updataView(upLoadPosition, mGridView,true);
                sendEmptyBackgroundMessage(UPDATA_PICTURE);
            }
        }
        
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
        case UPDATA_PICTURE:
            // Sends the image at upLoadPosition. The index moves on only in handleUiMessage, after
            // a successful reply.
            uploadImage(list.get(upLoadPosition));
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void handleUiMessage(Message msg) {
        // A reply for a removed image is dropped without touching the path lists. upLoadPosition
        // already names the next image, so the chain restarts there if any images remain.
        if (discardUpload && (msg.what == UPDATA_PICTURE_FAILED || msg.what == UPDATA_PICTURE_SUCCESS)) {
            discardUpload = false;
            isUploading = upLoadPosition < list.size();
            if (isUploading) {
                sendEmptyBackgroundMessage(UPDATA_PICTURE);
            }
            return;
        }
        switch (msg.what) {
        case UPDATA_PICTURE_FAILED:
            // A failure stops the chain with upLoadPosition unchanged. onActivityResult restarts
            // it at the same image after the next pick.
            isUploading = false;
            mAdapter.updataView(upLoadPosition, mGridView,false);
            showToast(msg.obj.toString());
            break;
        case UPDATA_PICTURE_SUCCESS:
            mAdapter.updataView(upLoadPosition, mGridView,false);
            try {
                JSONObject data = new JSONObject(msg.obj.toString()).optJSONObject("data");
                // A missing "data" object adds empty strings, so both lists keep one entry per
                // uploaded image.
                imgBigPath.add(data == null ? "" : data.optString("big"));
                imgSmallPath.add(data == null ? "" : data.optString("small"));
                upLoadPosition++;
                isUploading = upLoadPosition < list.size();
                if(isUploading){

                    mAdapter.updataView(upLoadPosition, mGridView,true);
                    sendEmptyBackgroundMessage(UPDATA_PICTURE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An unparsable reply also stops the chain without advancing, the same as a
                // network failure.
                isUploading = false;
                showToast("上传失败");
            }
            break;
        default:
            break;
        }
    }

    public void uploadImage(String path) {
        // The bitmap at path is sent Base64-encoded in the "image" field, and the reply comes back
        // as a UI message.
        String headString = BitmapUtil.Base64(BitmapUtil.getBitmap(path));
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("image", headString);
        AsyncHttpTask.post("http://203.0.113.10:9001/api/resouce/upload", request,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String s, HttpError e) {
                        if (HttpErrorHelper.isRequestError(s, e)) {
                            Message msg = new Message();
                            msg.what = UPDATA_PICTURE_FAILED;
                            msg.obj = "网络出错";
                            sendUiMessage(msg);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = UPDATA_PICTURE_SUCCESS;
                        msg.obj = s;
                        sendUiMessage(msg);
                    }

                }, false, false, true);
    }

}
