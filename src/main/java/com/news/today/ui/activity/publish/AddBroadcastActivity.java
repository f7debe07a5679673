/*
 * Collects the fields of a broadcast resource, lets the user attach a price image, and posts the
 * result to the server as a new or updated resource. Field views are wired in initView, pickers
 * and detail editors return their values through onActivityResult, and the submit button validates
 * the form before sending. Submission runs off the UI thread: a background message calls
 * updataBroadcast, whose HTTP callback posts a UI message that shows a toast and, on success,
 * closes the screen. If an image upload is still running at submit time, the isUpLoadingSource
 * flag holds the request until updataUiAfterUpLoadImage finds no upload left.
 */
package com.news.today.ui.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.BitmapUtil;
import com.framework.util.PhotoUtil;
import com.framework.util.SharedPreCityUitl;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.app.SdcardConfig;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.widget.custom.CustomProgressBar;
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 创建广播
 */
public class AddBroadcastActivity extends AddBaseUpLoadImageActivity {


    protected ImageView iv_back;
    protected TextView tv_title;
    protected ImageView btn_camera;
    private Button btn_submit;


    /**
     * Codes for UI-thread messages that carry the outcome of the create or update request;
     * handleUiMessage compares them against msg.what.
     */
    private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 0x01;
    private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 0x02;
    /**
     * Code for the background message that makes handleBackgroundMessage call updataBroadcast.
     */
    private static final int MSG_BACK_RESOUCE_CRTOUTER= 0x03;

    /**
     * 图片控件
     */
    protected ImageView iv_head;
    protected ImageLoader mImageLoader;// 网络图片加载
    protected DisplayImageOptions mOptions;// 网络图片配置信息


    protected EditText et_medmater;
    /**
     * Each field pairs an input view with a String cache. getUIData copies the view text into
     * these caches just before validation and sending.
     */
    private String medmater;

    protected EditText et_medtyp;
    private String medtyp;

    protected EditText et_title;
    private String title;

    protected EditText et_phone;
    private String phone;

    protected RelativeLayout rl_secondtype;// 类型
    protected TextView tv_secondtype;
    private String secondtype;
    /**
     * Id of the chosen type, read from the picker's "id" extra. The request sends this id, not the
     * shown text, as secondtype. It stays 0 until a type is picked.
     */
    protected int secondtypeId;
    /**
     * Request codes 3, 4, 6, 7, 8, 9 and 16 are all distinct, so onActivityResult can tell which
     * picker, editor or image source returned. A new code must not collide with them.
     */
    private static final int SECONDTYPE = 6;

    protected RelativeLayout rl_overlapArea;// 地区
    protected TextView tv_overlapArea;
    private String overlapArea;
    private static final int OVERLAPAREA = 7;

    protected RelativeLayout rl_content;// 内容
    protected TextView  tv_content;
    private String content;
    private static final int CONTENT= 8;

    protected RelativeLayout rl_addtyp;// 广告代理方式
    protected TextView  tv_addtyp;
    private String addtyp;
    /**
     * Sent as addtyp. It stays 0 when no agency method is picked, because isUpdata does not
     * require one.
     */
    protected int addtypId;
    private static final int ADDTYP= 9;

    private static final int REJECTTYPE = 16;
    protected RelativeLayout rl_rejectType;// 限制类型
    protected TextView  tv_rejectType;
    private String rejectType;
    /**
     * Sent as rejecttype. It stays 0 when no restriction type is picked.
     */
    protected int rejectTypeId;

    /**
     * 非0时更新已有资源
     */
    protected int resourceId = 0;

    private static final int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;// 拍照
    private static final int SELECT_PICTURE = 3;

    protected TextView tv_choose;
    private LinearLayout ll_is_choose;
    /**
     * Tracks whether ll_is_choose is treated as shown. initData sets it to true, so the first tap
     * on tv_choose hides the panel.
     */
    private Boolean chooseIsOut;

    /**
     * Local file path of the price image. It is set before the camera starts so the captured file
     * can be read back, or it is set from the picked gallery item.
     */
    private String pricestdpath;
    protected ImageView iv_pricestd;
    /**
     * Set when submit is pressed while an image upload is running. updataUiAfterUpLoadImage clears
     * it and sends the request once no upload remains.
     */
    private Boolean isUpLoadingSource;


    private CustomProgressBar mProgressBar; // 图片上传进度
    /**
     * Progress bars indexed by the upload index passed to upLoadImage. This screen holds one bar,
     * so index 0 is the only valid index.
     */
    private List<CustomProgressBar> ProgressBarList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_broadcast);
        // initView must run before initData, because initData writes to tv_title and adds
        // mProgressBar to the list.
        initView();
        initData();
    }






    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The activity itself listens to every wired view, and onClick dispatches on the view id.
        iv_back.setOnClickListener(this);
        btn_camera = (ImageView) findViewById(R.id.btn_camera);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_camera.setOnClickListener(this);
        btn_submit.setOnClickListener(this);


        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_pricestd = (ImageView) findViewById(R.id.iv_pricestd);

        /*
		 * 电台名称
		 */
        et_medmater = (EditText) findViewById(R.id.et_medmater);
        /*
		 * 频道
		 */
        et_medtyp = (EditText) findViewById(R.id.et_medtyp);
        /*
		 * 标题
		 */
        et_title = (EditText) findViewById(R.id.et_title);
        /*
		 * 电话
		 */
        et_phone = (EditText) findViewById(R.id.et_phone);
        /*
		 * 类型
		 */
        tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
        /*
		 * 地区
		 */
        tv_overlapArea = (TextView) findViewById(R.id.tv_overlapArea);

        /*
		 * 内容
		 */
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_choose = (TextView) findViewById(R.id.tv_choose);

        /*
		 * 广告代理方式
		 */
        tv_addtyp = (TextView) findViewById(R.id.tv_addtyp);


        tv_rejectType = (TextView) findViewById(R.id.tv_rejectType);


        rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
        rl_overlapArea = (RelativeLayout) findViewById(R.id.rl_overlapArea);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rl_addtyp = (RelativeLayout) findViewById(R.id.rl_addtyp);
        rl_rejectType = (RelativeLayout) findViewById(R.id.rl_rejectType);
        ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
        mProgressBar = (CustomProgressBar) findViewById(R.id.progress_loading_bar);


        tv_choose.setOnClickListener(this);
        rl_secondtype.setOnClickListener(this);
        rl_overlapArea.setOnClickListener(this);
        rl_content.setOnClickListener(this);
        rl_addtyp.setOnClickListener(this);
        rl_rejectType.setOnClickListener(this);
        iv_pricestd.setOnClickListener(this);

    }
    /**
     * Copies every field's current text into the String caches, so isUpdata and updataBroadcast
     * see the values as they stood at submit time. The picker fields are also read back from their
     * TextViews, which overwrites whatever onActivityResult stored.
     */
    public void getUIData(){
        medmater = et_medmater.getText().toString();
        medtyp = et_medtyp.getText().toString();
        title = et_title.getText().toString();
        phone = et_phone.getText().toString();

        secondtype = tv_secondtype.getText().toString();
        overlapArea = tv_overlapArea.getText().toString();

        content = tv_content.getText().toString();
        addtyp = tv_addtyp.getText().toString();
        rejectType = tv_rejectType.getText().toString();

    }

    protected void initData(){
        tv_title.setText("广播");
        chooseIsOut = true;


        // Holds a single entry, matching the upload index 0 used in onActivityResult.
        ProgressBarList = new ArrayList<CustomProgressBar>();
        ProgressBarList.add(mProgressBar);



        mImageLoader = ImageLoader.getInstance();
        // Default display options for the head image that completeSelHeadImage shows.
        mOptions = DisplayImageOptions.createSimple();
        isUpLoadingSource = false;
    }

    /**
     * Checks the required fields in screen order and stops at the first empty one, showing a toast
     * only for that field. For example, a filled station name and channel with an empty title
     * yield only the title prompt. Agency method, restriction type and the image are not checked
     * here.
     */
    private Boolean isUpdata(){
        if (StringUtil.isEmpty(medmater)) {
            showToast("请先填电台名称");
            return false;
        }else if (StringUtil.isEmpty(medtyp)) {
            showToast("请先填写频道");
            return false;
        }else if (StringUtil.isEmpty(title)) {
            showToast("请先填写标题");
            return false;
        }else if (StringUtil.isEmpty(phone)) {
            showToast("请先填写电话");
            return false;
        }else if (StringUtil.isEmpty(secondtype)) {
            showToast("请先填写类型");
            return false;
        }else if (StringUtil.isEmpty(overlapArea)) {
            showToast("请先填写地区");
            return false;
        }else if (StringUtil.isEmpty(content)) {
            showToast("请先填写频道介绍");
            return false;
        }

        return true;
    }



    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            case R.id.btn_camera:// 修改头像
                startSelHeadImage();
                break;
            case R.id.iv_pricestd:// 价格
                this.selectImage();
                break;

            case R.id.rl_secondtype:
                intent = new Intent(this , SelectListActivity.class);
                //类型
                intent.putExtra("typcls","RADIOTYP");
                intent.putExtra("title","类型");
                startAnimationActivityForResult(intent,SECONDTYPE);
                break;
            case R.id.rl_overlapArea:
                intent = new Intent(this , SourcesDetailEditActivity.class);
                intent.putExtra("title","覆盖区域");
                startAnimationActivityForResult(intent,OVERLAPAREA);
                break;
            case R.id.rl_content:
                intent = new Intent(this , SourcesDetailEditActivity.class);
                intent.putExtra("title","详细描述");
                startAnimationActivityForResult(intent,CONTENT);
                break;
            case R.id.rl_addtyp:
                intent = new Intent(this , SelectListActivity.class);
                intent.putExtra("typcls","AGENCYTYP");
                intent.putExtra("title","广告代理方式");
                startAnimationActivityForResult(intent,ADDTYP);
                break;
            case R.id.rl_rejectType:
                intent = new Intent(this , SelectListActivity.class);
                intent.putExtra("typcls","RADRJTTYP");
                intent.putExtra("title","限制类型");
                startAnimationActivityForResult(intent,REJECTTYPE);
                break;
            // Each tap switches ll_is_choose between GONE and VISIBLE and keeps chooseIsOut in
            // step.
            case R.id.tv_choose:
                if (chooseIsOut) {
                    chooseIsOut = false;
                    ll_is_choose.setVisibility(View.GONE);
                }else {
                    chooseIsOut = true;
                    ll_is_choose.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_submit:
                this.getUIData();
                if (this.isUpdata()) {
                    // Validation has already passed at this point. If an image is still uploading,
                    // the request is only flagged here and is sent later from
                    // updataUiAfterUpLoadImage; otherwise it goes straight to the background
                    // handler.
                    if (isUpLoadingImage()) {// 是否有图片正在上传
                        isUpLoadingSource = true;
                    } else {// 没有则直接提交
                        sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 选择图片或拍照
     */
    public void selectImage() {
        // Dialog positions follow the list order: 0 opens the gallery picker and 1 starts the
        // camera.
        final List<String> items = new ArrayList<String>();
        items.add("选择图片");
        items.add("拍照");
        SelectItemDialog dialog = new SelectItemDialog(this,
                new ISelectItemListener() {

                    @Override
                    public void onSelectItem(String item, int position) {
                        // 选择图片
                        if (position == 0) {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startAnimationActivityForResult(intent, SELECT_PICTURE);
                        } else if (position == 1) {// 拍照
                            // The path is stored before the camera launches because the capture
                            // intent is given an output file and the result is read back from this
                            // path in onActivityResult.
                            String fileName = PhotoUtil.getPhotoFileName();
                            pricestdpath=SdcardConfig.PHOTO_FOLDER + fileName;
                            File file = new File(SdcardConfig.PHOTO_FOLDER,
                                    fileName);
                            Uri imgUri = Uri.fromFile(file);
                            Intent intent = new Intent(
                                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                            startAnimationActivityForResult(
                                    intent, REQUEST_CODE_TAKE_PHOTO_NO_CROP);
                        }
                    }
                });
        dialog.setListItem(items);
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The superclass is called first, so the base class still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the fields keep their earlier values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CONTENT:
                    // Both text editors return their value in the "content" extra; the request
                    // code decides which field receives it.
                    content = data.getStringExtra("content");
                    tv_content.setText(content);
                    break;
                case OVERLAPAREA:
                    overlapArea = data.getStringExtra("content");
                    tv_overlapArea.setText(overlapArea);
                    break;
                case SECONDTYPE:
                    // Pickers return an id and a display title. The id defaults to 0 when the
                    // extra is absent.
                    secondtypeId = data.getIntExtra("id",0);
                    secondtype = data.getStringExtra("title");
                    tv_secondtype.setText(secondtype);
                    break;

                case ADDTYP:
                    addtypId = data.getIntExtra("id",0);
                    addtyp = data.getStringExtra("title");
                    tv_addtyp.setText(addtyp);

                    break;
                case REJECTTYPE:
                    rejectTypeId = data.getIntExtra("id",0);
                    rejectType = data.getStringExtra("title");
                    tv_rejectType.setText(rejectType);
                    break;
                case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
                    // Shows a compressed preview and starts the upload at index 0, which
                    // ProgressBarList maps to mProgressBar.
                    iv_pricestd.setImageBitmap(BitmapUtil.compressImage(BitmapUtil.getBitmap(pricestdpath)));
                    this.upLoadImage(pricestdpath, 0);// 上传图片
                    break;
                case SELECT_PICTURE:
                    String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
                    // A gallery item whose path cannot be resolved is skipped, leaving the earlier
                    // image and pricestdpath in place.
                    if (path == null) {
                        break;
                    }
                    pricestdpath = path;
                    iv_pricestd.setImageBitmap(BitmapUtil.compressImage(BitmapUtil.getBitmap(pricestdpath)));
                    this.upLoadImage(pricestdpath, 0);// 上传图片
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Builds the form parameters and posts them. The three image values are added only when
     * non-empty, while the text fields and ids are always sent. It runs from the background
     * handler, and its callback reports back through UI messages instead of touching views.
     */
    public void updataBroadcast(){
        Hashtable<String,Object> params = new Hashtable<String,Object>();

        String imgpath = this.getImgSmallPath();
        if (!StringUtil.isEmpty(imgpath)) {
            params.put("imgpath", imgpath);
        }

        String imgbigpath = this.getImgBigPath();
        if (!StringUtil.isEmpty(imgbigpath)) {
            params.put("imgpathbig", imgbigpath);
        }

        String pricestd = this.getPricestdString();
        if (!StringUtil.isEmpty(pricestd)) {
            params.put("pricestd", pricestd);
        }

        params.put("medmater", medmater);
        params.put("medtyp", medtyp);
        params.put("title", title);
        params.put("phone", phone);
        // Type, agency and restriction are sent as ids rather than displayed titles; any that were
        // not picked go as 0.
        params.put("secondtype", secondtypeId);
        params.put("overlaparea", overlapArea);
        params.put("content", content);
        params.put("addtyp", addtypId);
        params.put("rejecttype", rejectTypeId);
        params.put("city", SharedPreCityUitl.getCityId(this));
        params.put("isrequest", 1);

        params.put("firsttype", 4);
        params.put("city", SharedPreCityUitl
                .getCityId(this));

        String url = "" ;
        // A nonzero resourceId selects the update endpoint and adds resourceid; otherwise the
        // create endpoint is used.
        if (resourceId != 0) {// 编辑
            params.put("resourceid", resourceId);
            url="http://203.0.113.10:9001/api/resouce/updouter";
        }else {
            url="http://203.0.113.10:9001/api/resouce/crtouter";
        }

        AsyncHttpTask.post(url, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                // Any request or response error becomes a failure message that carries the toast
                // text; otherwise the raw response string travels with the success message.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
                    msg.obj = "更新失败";
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
                    msg.obj = data;
                    sendUiMessage(msg);
                }

            }

        }, false, false, true);
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_RESOUCE_CRTOUTER:
                this.updataBroadcast();
                break;

            default:
                break;
        }
    }
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_RESOUCE_CRTOUTER_FAILED:
                showToast(msg.obj.toString());
                break;
            case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
                showToast("上传成功");
                finishAnimationActivity();
                break;

            default:
                break;
        }
    }

    @Override
    protected void completeSelHeadImage() {
        // Shows the first big-image path in iv_head; nothing changes when the list is empty.
        if (imgBigPath.size() > 0 ) {
            mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
        }

    }

    @Override
    protected void updataUiBeginUpLoadImage(int index) {
        // index must be a valid position in ProgressBarList, which means only 0 on this screen.
        ProgressBarList.get(index).setVisibility(View.VISIBLE);
    }

    @Override
    protected void updataUiAfterUpLoadImage(int index) {
        ProgressBarList.get(index).setVisibility(View.INVISIBLE);
        // A deferred submit is sent only after the last running upload ends. Once the flag is
        // cleared, later uploads that finish send nothing.
        if (isUpLoadingSource) {
            if (!isUpLoadingImage()) {
                isUpLoadingSource = false;
                sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
            }
        }
    }


}
