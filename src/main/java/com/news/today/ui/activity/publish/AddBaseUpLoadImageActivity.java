/*
 * Keeps a queue of images and uploads them one at a time for publishing screens, and also receives
 * multi-image selection results. Subclasses enqueue with upLoadImage. Only the head entry uploads,
 * through a background message, and each successful reply stores the returned URL in pathmap under
 * the entry's position, removes the entry and starts the next. A failed or unparsable reply clears
 * the whole queue. The begin and after hooks let subclasses show progress per position, and the
 * getters join selected paths or uploaded URLs into comma-separated strings for requests.
 */
package com.news.today.ui.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.BitmapUtil;
import com.framework.util.StringUtil;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.ui.activity.image.SelectedImageViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  包含上传图片业务逻辑
 *
 */
public abstract class AddBaseUpLoadImageActivity  extends BaseWorkerFragmentActivity{

	/**
	 * 存放BigPath
	 */
	protected List<String> imgBigPath;
	/**
	 * 存放SmallPath
	 */
	protected List<String> imgSmallPath;
	/**
	 * 存放所有需要上传的图片的路径
	 */
	protected List<ImPo> upLoadList;
	/**
	 * 存放经过上传图片的URL
	 */
	protected HashMap<Integer, String> pathmap;
	/**
	 * Highest position ever enqueued, or -1 before the first one. It bounds the scan in
	 * getPricestdString().
	 */
	protected int maxPosition;
	protected static final int SELECTED_IMAGEVIEW = 273;
    protected static final int MSG_UI_UPDATE_PICTURE_FAILED = 274;
    protected static final int MSG_UI_UPDATE_PICTURE_SUCCESS = 275;
    protected static final int UPDATE_PICTURE = 276;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imgBigPath = new ArrayList<String>();
		imgSmallPath = new ArrayList<String>();
		upLoadList = new ArrayList<ImPo>();
		pathmap =new HashMap<Integer, String>();
		maxPosition=-1;
	}

	/**
	 * 刷新页面显示(例如刷新正在上传的图片的进度条)
	 */
	protected abstract void updataUiBeginUpLoadImage(int postion);
	
	/**
	 * 刷新页面显示(例如刷新正在上传的图片的进度条)
	 */
	protected abstract void updataUiAfterUpLoadImage(int positon);
	
	/**
	 * 添加需要上传的图片
	 */
	protected void upLoadImage(String path,int positon){
		// Only the call that makes the queue non-empty starts work; the success handler starts
		// each later entry. For example, enqueueing position 0 and then 1 before the first upload
		// ends starts only 0 now.
		upLoadList.add(new ImPo(path, positon));
		if (maxPosition<positon) {
			maxPosition=positon;
		}
		if (upLoadList.size()==1) {
			updataUiBeginUpLoadImage(positon);
			sendEmptyBackgroundMessage(UPDATE_PICTURE);
		}
	}
	
	/**
	 * 选择图片
	 */
	protected void startSelHeadImage(){
		Intent it;
		it = new Intent(this, SelectedImageViewActivity.class);
		startActivityForResult(it, SELECTED_IMAGEVIEW);
	}
	
	protected abstract void completeSelHeadImage();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECTED_IMAGEVIEW:
				imgBigPath = data.getStringArrayListExtra("imgBigPath");
				imgSmallPath = data.getStringArrayListExtra("imgSmallPath");
				completeSelHeadImage();
				break;
			default:
				break;
			}
		}
	}
	
	protected void updateImage(){
		// Always uploads the head of the queue as a Base64 image. The head stays in the list until
		// its reply is handled, so isUpLoadingImage stays true meanwhile.
		String headString = BitmapUtil.Base64(BitmapUtil.getBitmap(upLoadList.get(0).getPath()));
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("image", headString);
		AsyncHttpTask.post("http://203.0.113.10:9001/api/resouce/upload", request,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String result, HttpError error) {
						if (HttpErrorHelper.isRequestError(result, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_UPDATE_PICTURE_FAILED;
							msg.obj = "网络出错";
							sendUiMessage(msg);
						} else { 
							Message msg = new Message();
							msg.what = MSG_UI_UPDATE_PICTURE_SUCCESS;
							msg.obj = result;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}
	
	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
        switch (msg.what) {
        case UPDATE_PICTURE:
            updateImage();
            break;
        }
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		JSONObject jsonObject;
		switch (msg.what) {
		case MSG_UI_UPDATE_PICTURE_SUCCESS:
			try {
				// The URL is taken from data.big in the reply. A reply without a data object
				// stores an empty string, which the getters skip.
				jsonObject = new JSONObject(msg.obj.toString()).optJSONObject("data");
				pathmap.put(upLoadList.get(0).getPositon(), jsonObject == null ? "" : jsonObject.optString("big"));
				// the finished item leaves the queue before the callback, which may submit
				updataUiAfterUpLoadImage(upLoadList.remove(0).getPositon());
				// continue with the next queued image
				if (upLoadList.size()>0) {
					updataUiBeginUpLoadImage(upLoadList.get(0).getPositon());
					sendEmptyBackgroundMessage(UPDATE_PICTURE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure ends the head's progress and drops every queued image, not only
				// the head.
				updataUiAfterUpLoadImage(upLoadList.get(0).getPositon());
				upLoadList.clear();
			}
			break;
		case MSG_UI_UPDATE_PICTURE_FAILED:
			showToast(msg.obj.toString());
			// A request error does the same: it shows the message, ends the head's progress and
			// empties the queue.
			updataUiAfterUpLoadImage(upLoadList.get(0).getPositon());
			upLoadList.clear();
			break;
		}
	}
	
	/**
	 * Joins the selected large-image paths with commas between them. For example, [a, b] gives
	 * a,b, and an empty list gives an empty string.
	 */
	public String getImgBigPath(){
		StringBuffer img = new StringBuffer();
		for (int i = 0; i < imgBigPath.size(); i++) {
			img.append(imgBigPath.get(i));
			if (i!=(imgBigPath.size()-1)) {
				img.append(",");
			}
		}
		return img.toString();
	}
	
	public String getImgSmallPath(){
		StringBuffer img = new StringBuffer();
		for (int i = 0; i < imgSmallPath.size(); i++) {
			img.append(imgSmallPath.get(i));
			if (i!=(imgSmallPath.size()-1)) {
				img.append(",");
			}
		}
		return img.toString();
	}
	
	/**
	 * Walks positions 0 to maxPosition in order and joins only entries with a non-empty URL; flag
	 * counts appended items so commas go only between them. For example, pathmap {0: u0, 2: u2}
	 * with maxPosition 2 gives u0,u2.
	 */
	public String getPricestdString(){
		int flag=0;
		StringBuffer img = new StringBuffer();
		for (int i = 0; i <=maxPosition; i++) {
			if (pathmap.containsKey(i)&&!StringUtil.isEmpty(pathmap.get(i))) {
				if (flag>0) {
					img.append(",");
				}
				flag++;
				img.append(pathmap.get(i));
			}
		}
		return img.toString();
	}
	
	/**
	 * Same join limited to the inclusive range frist to last. For example, (1, 2) with the map
	 * above gives u2.
	 */
	public String getPricestdString(int frist,int last){
		int flag=0;
		StringBuffer img = new StringBuffer();
		for (int i = frist; i <=last; i++) {
			if (pathmap.containsKey(i)&&!StringUtil.isEmpty(pathmap.get(i))) {
				if (flag>0) {
					img.append(",");
				}
				flag++;
				img.append(pathmap.get(i));
			}
		}
		return img.toString();
	}
	
	/**
	 * Gives the URL stored at one position, or an empty string when it is missing or empty.
	 */
	public String getSingleString(int index){
		StringBuffer img = new StringBuffer();
		if (pathmap.containsKey(index)&&!StringUtil.isEmpty(pathmap.get(index))) {
			img.append(pathmap.get(index));
		}
		return img.toString();
	}
	
	/**
	 * True while any image is queued or uploading, because the head leaves the list only after its
	 * reply is handled.
	 */
	public Boolean isUpLoadingImage(){
		if (upLoadList.size()==0) {
			return false;
		}
		return true;
	}
	/**
	 * 上传图片实体类
	 *
	 */
	public class ImPo{
		/**
		 * 图片路径
		 */
		private String path;
		/**
		 * 图片对应的position
		 */
		private int positon;
		
		public ImPo(){}

		/**
		 * Pairs a local file path with the position that picks its progress bar and its pathmap
		 * slot.
		 */
		public ImPo(String path,int positon){
			this.path = path;
			this.positon = positon;
		}
		
		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
		
		public int getPositon() {
			return positon;
		}

		public void setPositon(int positon) {
			this.positon = positon;
		}
		
	}
}
