/*
 * Base for screens that upload chosen images one at a time. upLoadImage queues a local path with
 * its slot index and starts an upload on the background thread only when the queue was empty. Each
 * upload Base64-encodes the head of the queue and posts it. The UI handler stores the returned
 * "big" address in pathmap under that slot, pops the head and starts the next upload, so uploads
 * run strictly in sequence. Subclasses supply the before/after UI hooks and must call initData
 * before queuing; the getters join the stored addresses with commas.
 */
package com.news.today.ui.activity.order;

import android.content.Context;
import android.os.Message;

import com.framework.base.BaseWorkerFragment;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.BitmapUtil;
import com.framework.util.StringUtil;
import com.news.today.logic.business.HttpErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpLoadImageFragment extends BaseWorkerFragment {
	
	private Context mContext;
	/**
	 * Read only by getImgBigPath and getImgSmallPath in this class.
	 */
	protected List<String> imgBigPath;
	protected List<String> imgSmallPath;
	
	private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 278;
	private static final int SELECT_PICTURE = 277;
	/**
	 * Upload queue; the head entry is the image currently being uploaded.
	 */
	protected  List<ImPo> upLoadList;//正在上传图片集合
	/**
	 * Maps slot index to uploaded address, or to an empty string when the response has no data
	 * object; the getters skip empty values.
	 */
	protected  HashMap<Integer,String> pathmap;
	/**
	 * Highest slot index ever queued, which bounds getPricestdString; -1 means nothing has been
	 * queued yet.
	 */
	protected  int maxPosition;
	
	private static final int MSG_BACK_RESOUCE_CRTOUTER = 279;
	protected static final int MSG_UI_UPDATE_PICTURE_FAILED = 274;
	protected static final int MSG_UI_UPDATE_PICTURE_SUCCESS = 275;
	
	protected static final int SELECTED_IMAGEVIEW = 273;
	protected static final int UPDATE_PICTURE = 276;
	protected String pricestdpath;
	public UpLoadImageFragment(Context mContext) {
		super();
		this.mContext = mContext;
	}
	/**
	 * Must run before upLoadImage or any getter, since they use these fields.
	 */
	protected void initData(){
		imgBigPath = new ArrayList<String>();
		imgSmallPath = new ArrayList<String>();
		upLoadList = new ArrayList<ImPo>();
		pathmap = new HashMap<Integer, String>();
		maxPosition = -1;
	}
	
	/**
	 * 添加到正在上传的图片
	 * @param path 本地路径
	 * @param position 图片下标
	 */
	protected void upLoadImage(String path,int position){
		upLoadList.add(new ImPo(path, position));
		if (maxPosition<position) {
			maxPosition = position;
		}
		// A size of 1 means the queue was empty, so no upload is running; otherwise the running
		// upload chains to this entry when it finishes.
		if (upLoadList.size() == 1) {
			updataUiBeginUpLoadImage(position);
			sendEmptyBackgroundMessage(UPDATE_PICTURE);
		}
		
	}
	
	
	/**
	 * 通知上传头像
	 */
	protected void updateImage(){
		// Always uploads the head entry, which stays queued until its response is handled on the
		// UI thread.
		String headString = BitmapUtil.Base64(BitmapUtil.getBitmap(upLoadList.get(0).getPath()));
		
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("image", headString);

		AsyncHttpTask.post("http://203.0.113.45:9001/api/resouce/upload", request, new HttpHandler<String>("",String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if(HttpErrorHelper.isRequestError(data, error)){
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_PICTURE_FAILED;
					msg.obj = "网络出错";
					sendUiMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_PICTURE_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}

		}, false,false,true);
	}
	
	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case UPDATE_PICTURE:
			updateImage();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_UPDATE_PICTURE_FAILED:
			
			showToast(msg.obj.toString());
			
			// A failed upload resets only the head slot's UI but drops the whole queue.
			updataUiAfterUpLoadImage(upLoadList.get(0).getPositon());
			upLoadList.clear();
			break;
		case MSG_UI_UPDATE_PICTURE_SUCCESS:
			try {
				JSONObject obj = new JSONObject(msg.obj.toString());
				
				JSONObject data = obj.optJSONObject("data");
				
				pathmap.put(upLoadList.get(0).getPositon(), data == null ? "" : data.optString("big"));
				updataUiAfterUpLoadImage(upLoadList.get(0).getPositon());
				upLoadList.remove(0);
				
				//继续上传下一张图片
				if (upLoadList.size() > 0) {
					updataUiBeginUpLoadImage(upLoadList.get(0).getPositon());
					sendEmptyBackgroundMessage(UPDATE_PICTURE);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				// A response that isn't valid JSON is handled like a network failure: the head
				// slot is reset and the queue is cleared.
				updataUiAfterUpLoadImage(upLoadList.get(0).getPositon());
				upLoadList.clear();
			}
			
			break;
		default:
			break;
		}
	}
	protected abstract void completeSelHeadImage();
	/**
	 * 正在上传后跟新ui
	 * @param pisiton 将要更新的下标
	 */
	protected abstract void updataUiBeginUpLoadImage(int pisiton);
	
	/**
	 * 完成上传后跟新ui
	 * @param pisiton 更新后的下标
	 */
	protected abstract void updataUiAfterUpLoadImage(int pisiton);
	
	public String getImgBigPath() {
		// Joins in list order with commas only between items, so ["a","b"] gives "a,b" and an
		// empty list gives "".
		StringBuffer img = new StringBuffer();
		for (int i = 0; i < imgBigPath.size(); i++) {
			img.append(imgBigPath.get(i));
			if (i != imgBigPath.size()-1) {
				img.append(",");
			}
		}
		return img.toString();
	}
	public String getImgSmallPath() {
		StringBuffer img = new StringBuffer();
		for (int i = 0; i < imgSmallPath.size(); i++) {
			img.append(imgSmallPath.get(i));
			if (i != imgSmallPath.size()-1) {
				img.append(",");
			}
		}
		return img.toString();
	}
	public String getPricestdString() {
		// flag counts the addresses appended so far so that commas go only between them; with
		// pathmap {0:"x", 2:"z"} and maxPosition 2 the result is "x,z".
		int flag = 0;
		StringBuffer img = new StringBuffer();
		for (int i = 0; i <= maxPosition; i++) {
			if (pathmap.containsKey(i) && !StringUtil.isEmpty(pathmap.get(i))) {
				if (flag > 0) {
					img.append(",");
				}
				flag ++;
				img.append(pathmap.get(i));
			}
		}
		return img.toString();
	}
	
	/**
	 * Same join as above, but over the inclusive slot range frist..last.
	 */
	public String getPricestdString(int frist,int last) {
		int flag = 0;
		StringBuffer img = new StringBuffer();
		for (int i = frist; i <= last; i++) {
			if (pathmap.containsKey(i) && !StringUtil.isEmpty(pathmap.get(i))) {
				if (flag > 0) {
					img.append(",");
				}
				flag ++;
				img.append(pathmap.get(i));
			}
		}
		return img.toString();
	}
	
	/**
	 * Returns the slot's address, or "" if the slot is missing or empty.
	 */
	public String getSingleString(int index) {
		StringBuffer img = new StringBuffer();
		if (pathmap.containsKey(index) && !StringUtil.isEmpty(pathmap.get(index))) {
			img.append(pathmap.get(index));
		}
		return img.toString();
	}
	
	/**
	 * True while any image is queued or uploading.
	 */
	public Boolean isUpLoadingImage(){
		if (upLoadList.size() == 0) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Queue entry pairing a local image path with the slot index it fills.
	 */
	public class ImPo {
		//图片路径
		private String path;
		//图片下标
		private int positon;
		public ImPo() {
			super();
		}
		public ImPo(String path, int positon) {
			super();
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
