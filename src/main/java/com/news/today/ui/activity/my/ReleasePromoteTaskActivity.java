/*
 * Publishes a promotion task. Recipient ids, head count, total price and a count arrive through
 * the launching Intent and are shown read-only. The user picks one image through the upload base
 * class, then fills in title, group, link and content. Pressing publish validates these fields,
 * then posts them from the background handler. A successful reply is parsed for its taskId, and
 * the payment screen opens with the title and price.
 */
package com.news.today.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.ui.activity.publish.AddBaseUpLoadImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	发布推广任务
 */
public class ReleasePromoteTaskActivity extends AddBaseUpLoadImageActivity {

	private static final int MAG_BACK_TASK_GENERTASK=1;
	
	private static final int MAG_UI_TASK_GENERTASK_FAILED=2;
	private static final int MAG_UI_TASK_GENERTASK_SUCCESS=3;
	
	/**用户id**/
	private String perIds;
	/**推广人数**/
	private int peoples;
	/***总价格*/
	private double prices;
	
	/**
	 * Read from the "num" extra and only displayed in tv_sum.
	 */
	private int num;
	
	private ImageView btn_camera;
	private ImageView iv_back;
	private ImageView iv_head;
	private TextView mTvtitle;
	private TextView tv_sum;
	private TextView tv_price;
	private TextView tv_peoples;
	
	private EditText et_title;
	/**推广群体**/
	private EditText et_pro_peoples;
	/**链接**/
	private EditText et_url;
	/**内容**/
	private EditText et_content;
	/**发布*/
	private Button btn_send;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	/**
	 * Filled by isInitData as a side effect, and read later by taskGenerTask on the background
	 * handler.
	 */
	private String title,proPeoples,content,url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_promote_task);
		initView();
		initData();
	}

	
	public void initView(){
		btn_camera=(ImageView)findViewById(R.id.btn_camera);
		iv_back=(ImageView)findViewById(R.id.iv_back);
		iv_head=(ImageView)findViewById(R.id.iv_head);
		mTvtitle=(TextView)findViewById(R.id.tv_title);
		tv_sum=(TextView)findViewById(R.id.tv_sum);
		tv_price=(TextView)findViewById(R.id.tv_price);
		tv_peoples=(TextView)findViewById(R.id.tv_peoples);
		
		et_title=(EditText)findViewById(R.id.et_title);
		et_pro_peoples=(EditText)findViewById(R.id.et_pro_peoples);
		et_url=(EditText)findViewById(R.id.et_url);
		et_content=(EditText)findViewById(R.id.et_content);
		btn_send=(Button)findViewById(R.id.btn_send);

		btn_send.setText("发布");
		btn_send.setVisibility(View.VISIBLE);
		btn_send.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	
	public void initData(){
		mTvtitle.setText("推广任务");
		perIds=getIntent().getStringExtra("perIds");
		// Missing extras default to 0, and perIds to null.
		peoples=getIntent().getIntExtra("peoples",0);
		prices=getIntent().getDoubleExtra("prices",0);
		num=getIntent().getIntExtra("num",0);
		
		mImageLoader=ImageLoader.getInstance();
		mOptions=DisplayImageOptions.createSimple();
		
		tv_sum.setText(num+"");
		tv_price.setText(prices+"");
		tv_peoples.setText(peoples+"");
		// The head image takes focus, so none of the text fields is focused when the screen opens.
		iv_head.setFocusable(true);
		iv_head.setFocusableInTouchMode(true);
		iv_head.requestFocus();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_camera:
			startSelHeadImage();
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_send://发布
			// The request goes out only after every field passes isInitData, since taskGenerTask
			// reads the values it stored.
			if(isInitData()){
				sendEmptyBackgroundMessage(MAG_BACK_TASK_GENERTASK);
			}
			break;

		default:
			break;
		}
	}
	
	public boolean isInitData(){
		// Checks run in screen order. The first empty value shows its toast and stops the rest, so
		// later fields are left unassigned.
		if(StringUtil.isEmpty(getImgBigPath())){
			showToast("请上传图片");
		}else if(StringUtil.isEmpty((title=et_title.getText().toString()))){
			showToast("请输入标题");
		}else if(StringUtil.isEmpty(proPeoples=et_pro_peoples.getText().toString())){
			showToast("请输入推广群体");
		}else if(StringUtil.isEmpty(url=et_url.getText().toString())){
			showToast("请输入链接");
		}else if(StringUtil.isEmpty(content=et_content.getText().toString())){
			showToast("请输入内容");
		}else{
			return true;
		}
		return false;
	}

	@Override
	protected void completeSelHeadImage() {
		// Only the first selected image is previewed.
		if(imgBigPath.size()>0){
			mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
		}
	}

	@Override
	protected void updataUiBeginUpLoadImage(int position) {}

	@Override
	protected void updataUiAfterUpLoadImage(int position) {}

	
	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MAG_BACK_TASK_GENERTASK:
			taskGenerTask();
			break;

		default:
			break;
		}
	}


	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MAG_UI_TASK_GENERTASK_SUCCESS:
			try {
				JSONObject json=new JSONObject(msg.obj.toString());
				// The task id is read from the "data" object of the reply. If parsing throws
				// JSONException, the error is printed and the payment screen is not opened.
				int taskId=json.optJSONObject("data").getInt("taskId");
				Intent it=new Intent(this, MyPayActivity.class);
				it.putExtra("title", title);
				// The price passed on is the total received through the Intent, not a value from
				// the reply.
				it.putExtra("price", prices);
				it.putExtra("taskId", taskId);
				startAnimationActivity(it);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case MAG_UI_TASK_GENERTASK_FAILED:
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}





	/**
	 * 发布任务
	 */
	public void taskGenerTask(){
		Hashtable<String, Object> request=new Hashtable<String, Object>();
		request.put("title", title);
		request.put("group", proPeoples);
		request.put("content", content);
		// The image value is whatever getImgBigPath returns from the base class, and isInitData
		// has already checked it is not empty.
		request.put("img", getImgBigPath());
		request.put("url", url);
		request.put("perIds", perIds);
		AsyncHttpTask.post("http://203.0.113.10:9001/api/task/generTask", request, new HttpHandler<String>("", String.class) {
			public void onFinish(String data,HttpError error) {
				// On any request error the toast shows a fixed network-error text; the reply body
				// is not read.
				if(HttpErrorHelper.isRequestError(data, error)){
					Message msg=new Message();
					msg.what=MAG_UI_TASK_GENERTASK_FAILED;
					msg.obj="网络出错";
					sendUiMessage(msg);
				}else{
					Message msg=new Message();
					msg.what=MAG_UI_TASK_GENERTASK_SUCCESS;
					msg.obj=data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	
}
