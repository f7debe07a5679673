/*
 * Collects a plan listing from a form, checks that it is complete, posts it to a server and closes
 * the page once the server reports success. The type, region and detail text come back from child
 * pages through onActivityResult, which also stores the numeric id of the chosen type; the request
 * sends that id, not the type text shown on screen. Pressing submit reads the form and validates
 * it, then queues a background message whose handler builds and posts the request. The HTTP
 * callback does not touch views; it hands the outcome to handleUiMessage as a UI message. An image
 * picked through the inherited selection flow is previewed in the head view, and its small and
 * large paths are added to the request when present.
 */
package com.news.today.ui.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.SharedPreCityUitl;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

/**
 * The activity plan.
 */
public class AddPlanActivity extends AddBaseUpLoadImageActivity {
    // Message codes for the UI and background threads
    private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
    /**
     * Success and failure are routed to handleUiMessage and the submit code to
     * handleBackgroundMessage, so a code only has meaning inside the switch that receives it.
     */
    private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
    private static final int MSG_BACK_RESOUCE_CRTOUTER = 3;
    /**
     * Request codes for the child pages; onActivityResult switches on them to decide which field
     * the returned extra fills, so each must be unique within this activity.
     */
    private static final int SECONDTYPE = 5;
    private static final int ADDRESS = 6;
    private static final int CONTENT = 7;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mOptions;
    protected ImageView iv_back;
    protected TextView tv_secondtype, tv_address, tv_content;
    private TextView tv_title;
    protected ImageView iv_head;
    private Button btn_submit;
    protected ImageView btn_camera;
    protected LoadingDialog mLoadingDialog;
    private RelativeLayout rl_secondtype, rl_address, rl_content;
    protected EditText et_phone, et_title, et_pricedesc;
    private String title, pricedesc, phone, secondtype, address, content;
    /**
     * Numeric id of the chosen plan type, set only from the selection page's result; it stays 0
     * until a type is picked, and it is what the request sends as secondtype.
     */
    protected int secondtypeId;
    /**
     * When nonzero, updataPlan sends it as resourceid and posts to the update endpoint instead of
     * the create endpoint; this class only initializes it to 0, so a new entry is created unless a
     * subclass or caller sets it.
     */
    protected int resourceId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks the views up in it.
        setContentView(R.layout.activity_add_plan);
        initView();
        initData();
    }

    /**
     * Finds the layout's views and registers the click listeners.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_title = (EditText) findViewById(R.id.et_title);
        et_pricedesc = (EditText) findViewById(R.id.et_pricedesc);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_camera = (ImageView) findViewById(R.id.btn_camera);
        tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
        rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        rl_secondtype.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_content.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
    }

    /**
     * The shared ImageLoader and simple display options fetched here are what completeSelHeadImage
     * uses for the preview, so they must exist before an image selection completes.
     */
    protected void initData() {
        tv_title.setText("策划");
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptions.createSimple();
    }

    /**
     * Reads the current values of the form fields.
     */
    private void getUIData() {
        title = et_title.getText().toString();
        pricedesc = et_pricedesc.getText().toString();
        phone = et_phone.getText().toString();
        // These three come from text views that onActivityResult filled, so re-reading them yields
        // the same strings it stored; secondtypeId is not touched here.
        content = tv_content.getText().toString();
        address = tv_address.getText().toString();
        secondtype = tv_secondtype.getText().toString();
    }

    @Override
    public void onClick(View view) {
        Intent it = null;
        switch (view.getId()) {
            case R.id.rl_secondtype:
                it = new Intent(AddPlanActivity.this, SelectListActivity.class);
                // "typcls" selects which list the selection page shows; its result carries the
                // "id" and "title" extras that are read under SECONDTYPE.
                it.putExtra("typcls", "PLAYTYP");
                it.putExtra("title", "策划类型");
                startAnimationActivityForResult(it, SECONDTYPE);
                break;
            case R.id.rl_address:
                it = new Intent(AddPlanActivity.this, SourcesDetailEditActivity.class);
                it.putExtra("title", "所在地区");
                startActivityForResult(it, ADDRESS);
                break;
            case R.id.rl_content:
                it = new Intent(AddPlanActivity.this, SourcesDetailEditActivity.class);
                it.putExtra("title", "详情");
                startActivityForResult(it, CONTENT);
                break;
            case R.id.btn_submit:
                // The form must be read first, because isUpdata checks the stored strings, not the
                // views.
                getUIData();
                if (isUpdata()) {
                    // The request is only queued after validation passes; handleBackgroundMessage
                    // picks up this code and calls updataPlan.
                    sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
                }
                break;
            case R.id.btn_camera:
                startSelHeadImage();
                break;
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Checks that all required fields are filled in; shows a hint for the first missing one.
     */
    private Boolean isUpdata() {
        // Checks run in a fixed order and stop at the first empty field, so only one hint shows
        // per tap; for example, with the title filled and the price empty, only the price hint
        // appears. The type check uses the displayed text, not secondtypeId.
        if (StringUtil.isEmpty(title)) {
            showToast("请先填写标题");
            return false;
        } else if (StringUtil.isEmpty(pricedesc)) {
            showToast("请先填收费标准");
            return false;
        } else if (StringUtil.isEmpty(secondtype)) {
            showToast("请先填写策划类型");
            return false;
        } else if (StringUtil.isEmpty(phone)) {
            showToast("请先填电话号码");
            return false;
        } else if (StringUtil.isEmpty(content)) {
            showToast("请先填写详情");
            return false;
        } else if (StringUtil.isEmpty(address)) {
            showToast("请先填写所在地区");
            return false;
        }
        return true;
    }

    /**
     * Posts the plan to the server, creating it or updating it when a resource id is set,
     * and reports the result to the UI thread.
     */
    public void updataPlan() {
        // Hashtable throws NullPointerException on a null value; the text fields come from
        // toString() in getUIData, and the image paths are put only when StringUtil reports them
        // non-empty.
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        String imgpath = getImgSmallPath();
        if (!StringUtil.isEmpty(imgpath)) {
            request.put("imgpath", imgpath);
        }
        String imgbigpath = getImgBigPath();
        if (!StringUtil.isEmpty(imgbigpath)) {
            request.put("imgpathbig", imgbigpath);
        }
        request.put("title", title);
        request.put("phone", phone);
        request.put("content", content);
        request.put("overlaparea", address);
        // isrequest and firsttype are the same fixed numbers on every plan request; secondtype
        // sends the numeric id chosen in onActivityResult.
        request.put("isrequest", 1);
        request.put("firsttype", 8);
        request.put("pricedesc", pricedesc);
        request.put("secondtype", secondtypeId);
        // The city id is read from stored preferences at send time, not from the form.
        request.put("city", SharedPreCityUitl.getCityId(this));
        String url;
        // A nonzero id selects the update call and adds resourceid; otherwise the create call is
        // used without it.
        if (resourceId != 0) {
            request.put("resourceid", resourceId);
            url = "http://203.0.113.10:9001/api/resouce/updouter";
        } else {
            url = "http://203.0.113.10:9001/api/resouce/crtouter";
        }
        AsyncHttpTask.post(url, request, new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // HttpErrorHelper judges failure from both the response body and the error object.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    // The request failed
                    Message msg = new Message();
                    // A failure carries fixed text in msg.obj, which handleUiMessage shows as a
                    // toast.
                    msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
                    msg.obj = "更新失败";
                    AddPlanActivity.this.sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
                    msg.obj = data;
                    AddPlanActivity.this.sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child page leaves the fields as they were; extras are read only for
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SECONDTYPE:
                    // If the selection page omits "id", the type id falls back to 0.
                    secondtypeId = data.getIntExtra("id", 0);
                    secondtype = data.getStringExtra("title");
                    tv_secondtype.setText(secondtype);
                    break;
                case ADDRESS:
                    address = data.getStringExtra("content");
                    tv_address.setText(address);
                    break;
                case CONTENT:
                    content = data.getStringExtra("content");
                    tv_content.setText(content);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_RESOUCE_CRTOUTER:
                updataPlan();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_RESOUCE_CRTOUTER_FAILED:
                // After a failure the page stays open with its data, so the user can submit again.
                showToast(msg.obj.toString());
                break;
            case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
                // The null and showing checks let this run whether or not a loading dialog was
                // ever shown.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("上传成功");
                // Closing the page after a successful upload ends the flow.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void completeSelHeadImage() {
        // Only the first large path is previewed; an empty list leaves the preview as it was.
        if (imgBigPath.size() > 0) {
            mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
        }
    }

    @Override
    protected void updataUiBeginUpLoadImage(int position) {

    }

    @Override
    protected void updataUiAfterUpLoadImage(int position) {

    }
}
