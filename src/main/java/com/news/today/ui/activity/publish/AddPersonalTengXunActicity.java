/*
 * Lets a user fill in a listing form (name, price, member count, category, region, details, three
 * description images and a head image), then posts it to the server. Picked images are previewed
 * and uploaded one by one through the inherited upload helpers, and each slot's progress bar is
 * toggled by the base-class callbacks. Submitting runs the field checks in isUpdata, shows a
 * confirmation dialog, and on confirm either sends the create request right away or sets
 * isUpLoadingSource so the request waits until the last image upload finishes. The request runs
 * from the background message handler, and its result comes back through a UI message that closes
 * the activity on success.
 */
package com.news.today.ui.activity.publish;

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
import com.framework.util.PhotoUtil;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.app.SdcardConfig;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.widget.custom.CustomProgressBar;
import com.news.today.ui.widget.dialog.PromptDialog;
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Relies on the base class for image upload state, the slot URLs read by getSingleString and
 * getPricestdString, the head-image list imgBigPath, mLoadingDialog, and the background and UI
 * message handlers.
 */
public class AddPersonalTengXunActicity extends AddBaseUpLoadImageActivity {
    /**
     * Message codes and activity request codes share one numeric space, so each constant has its
     * own value; for example, 3 is only ever a request code and 5 is only ever a background
     * message code.
     */
    private final static int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
    private final static int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
    private final static int SELECT_PICTURE = 3;
    private final static int REQUEST_CODE_TAKE_PHOTO_NO_CROP = 4;
    private final static int MSG_BACK_RESOUCE_CRTOUTER = 5;
    private final static int SECONDTYPE = 6;
    private final static int ADDRESS = 7;
    private final static int DETAIL = 8;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private PromptDialog mPromptDialog;

    private RelativeLayout rl_address;

    private RelativeLayout rl_detail;
    private RelativeLayout rl_secondtype;
    private TextView tv_title, tv_secondtype, tv_address, tv_detail;
    private ImageView iv_back;
    private int secondtypeId;
    private String secondtype;
    private String address;
    private String detail;


    private EditText et_rejectType;
    private Button btn_submit;
    private String name, price, number;
    /**
     * Image slot index for the next pick: 0, 1 and 2 map to iv_descpath1 to iv_descpath3 and to
     * the same positions in ProgressBarList.
     */
    private int updataType;
    private ImageView btn_camera;
    private ImageView iv_descpath1, iv_descpath2, iv_descpath3, iv_head;
    /**
     * Holds the path of the most recent picked or captured image. For the camera path it is set
     * before the camera starts, because the camera result carries no path.
     */
    private String pricestdpath;
    /**
     * True when the user confirmed while image uploads were still running, so that
     * updataUiAfterUpLoadImage can send the request once they finish.
     */
    private Boolean isUpLoadingSource;

    private List<CustomProgressBar> ProgressBarList;
    private CustomProgressBar progress_loading_bar1, progress_loading_bar2, progress_loading_bar3;

    private EditText et_name, et_price, et_number;
    private LinearLayout ll_is_choose;
    private TextView tv_choose;
    /**
     * Tracks whether ll_is_choose is shown. It starts true and is flipped on each tap of
     * tv_choose.
     */
    private Boolean chooseIsOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the layout shared with a similar form; only the title set in initData differs
        // here.
        setContentView(R.layout.activity_add_personal_xinlang);

        initView();
        initData();
    }


    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_head = (ImageView) findViewById(R.id.iv_head);

        rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);

        et_rejectType = (EditText) findViewById(R.id.et_rejectType);
        tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_detail = (TextView) findViewById(R.id.tv_detail);

        btn_camera = (ImageView) findViewById(R.id.btn_camera);
        iv_descpath1 = (ImageView) findViewById(R.id.iv_descpath1);
        iv_descpath2 = (ImageView) findViewById(R.id.iv_descpath2);
        iv_descpath3 = (ImageView) findViewById(R.id.iv_descpath3);
        et_name = (EditText) findViewById(R.id.et_name);
        et_price = (EditText) findViewById(R.id.et_price);
        et_number = (EditText) findViewById(R.id.et_number);

        ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_choose = (TextView) findViewById(R.id.tv_choose);

        progress_loading_bar1 = (CustomProgressBar) findViewById(R.id.progress_loading_bar1);
        progress_loading_bar2 = (CustomProgressBar) findViewById(R.id.progress_loading_bar2);
        progress_loading_bar3 = (CustomProgressBar) findViewById(R.id.progress_loading_bar3);

        rl_secondtype.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_detail.setOnClickListener(this);

        tv_choose.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        iv_descpath1.setOnClickListener(this);
        iv_descpath2.setOnClickListener(this);
        iv_descpath3.setOnClickListener(this);

        btn_submit.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText("腾讯微博");
        updataType = 0;
        // Resets the slot to 0 and marks the optional section as shown, which matches the toggle
        // state used in onClick.
        chooseIsOut = true;

        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptions.createSimple();

        // The list order must match the slot indexes, because the upload callbacks look bars up by
        // position.
        ProgressBarList = new ArrayList<CustomProgressBar>();
        isUpLoadingSource = false;

        ProgressBarList.add(progress_loading_bar1);
        ProgressBarList.add(progress_loading_bar2);
        ProgressBarList.add(progress_loading_bar3);

    }

    /**
     * Reads the three text fields into fields before validation. Category, region and details are
     * filled in from onActivityResult, not here.
     */
    private void getUIData() {
        name = et_name.getText().toString();
        price = et_price.getText().toString();
        number = et_number.getText().toString();
    }

    /**
     * Checks fields in a fixed order and stops at the first gap, showing a toast that names what
     * is missing. All three description slots must have an uploaded URL, so a picked image whose
     * upload has not produced a URL yet fails this check.
     */
    private Boolean isUpdata() {
        if (StringUtil.isEmpty(name)) {
            showToast("请先填账号名称");
            return false;
        } else if (StringUtil.isEmpty(price)) {
            showToast("请先填写价格");
            return false;
        } else if (StringUtil.isEmpty(number)) {
            showToast("请先填写群人数");
            return false;
        } else if (StringUtil.isEmpty(secondtype)) {
            showToast("请先填写账号类别");
            return false;
        } else if (StringUtil.isEmpty(address)) {
            showToast("请先填写所在地区");
            return false;
        } else if (StringUtil.isEmpty(getSingleString(0)) || StringUtil.isEmpty(getSingleString(1)) || StringUtil.isEmpty(getSingleString(2))) {
            showToast("要上传三张哦...");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                startSelHeadImage();
                break;
            case R.id.rl_secondtype:
                Intent it_secondtype = new Intent(this, SelectListActivity.class);
                it_secondtype.putExtra("typcls", "WXTYP");
                it_secondtype.putExtra("title", "类型");
                // SelectListActivity returns the chosen id and title, which onActivityResult
                // stores as secondtypeId and secondtype.
                startAnimationActivityForResult(it_secondtype, SECONDTYPE);
                break;
            case R.id.tv_choose:
                if (chooseIsOut) {
                    chooseIsOut = false;
                    ll_is_choose.setVisibility(View.GONE);
                } else {
                    chooseIsOut = true;
                    ll_is_choose.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_submit://提交
                getUIData();
                if (isUpdata()) {
                    // The dialog is created lazily and reused. It receives this activity as its
                    // second argument, and the btn_sure case below is where a confirm click is
                    // handled.
                    if (mPromptDialog == null) {
                        mPromptDialog = new PromptDialog(this, this);
                    }
                    mPromptDialog.show();
                }
                break;
            case R.id.rl_address:
                // The address and detail cases open the same editor with different titles; the
                // request code alone tells the results apart.
                Intent it_address = new Intent(this, SourcesDetailEditActivity.class);
                it_address.putExtra("title", "所在地区");
                startAnimationActivityForResult(it_address, ADDRESS);
                break;
            case R.id.iv_descpath1:
                updataType = 0;
                selectImage();
                break;
            case R.id.iv_descpath2:
                updataType = 1;
                selectImage();
                break;
            case R.id.iv_descpath3:
                updataType = 2;
                selectImage();
                break;
            case R.id.rl_detail:
                Intent it_detail = new Intent(this, SourcesDetailEditActivity.class);
                it_detail.putExtra("title", "详情");
                startAnimationActivityForResult(it_detail, DETAIL);
                break;
            case R.id.iv_twoDimensionCode:
                updataType = 3;
                selectImage();
                break;
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            // If uploads are still running, sending is deferred to updataUiAfterUpLoadImage.
            // Otherwise the create request is queued at once on the background handler.
            case R.id.btn_sure:
                if (mPromptDialog != null && mPromptDialog.isShowing()) {
                    mPromptDialog.dismiss();
                }
                if (isUpLoadingImage()) {
                    isUpLoadingSource = true;
                } else {
                    sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the create request from the validated fields. The head image and description paths
     * are added only when non-empty, the category id only when a category was chosen, and details
     * only when entered. The type field is always 5.
     */
    public void updataTengXun() {

        Hashtable<String, Object> request = new Hashtable<>();

        String headpath = getImgBigPath();
        if (!StringUtil.isEmpty(headpath)) {
            request.put("headpath", headpath);
        }
        // Combines the uploaded URLs of slots 0 through 2 into one value through the inherited
        // helper.
        String descpath = getPricestdString(0, 2);
        if (!StringUtil.isEmpty(descpath)) {
            request.put("descpath", descpath);
        }


        request.put("name", name);
        request.put("price", price);
        request.put("number", number);
        if (!StringUtil.isEmpty(secondtype)) {
            request.put("acctyp", secondtypeId);
        }
        request.put("address", address);
        request.put("rejectType", et_rejectType.getText().toString());
        if (!StringUtil.isEmpty(detail)) {
            request.put("detail", detail);
        }
        request.put("type", 5);

        // The callback does not touch views directly. It posts a UI message, and handleUiMessage
        // dismisses the loading dialog and reacts to the result.
        AsyncHttpTask.post("http://203.0.113.1:9001/api/persResou/create", request, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String data, HttpError error) {
                // A failed request always reports the fixed failure text rather than the server
                // data.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
                    msg.obj = "更新失败";
                    AddPersonalTengXunActicity.this.sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
                    msg.obj = data;
                    AddPersonalTengXunActicity.this.sendUiMessage(msg);
                }
            }
        }, false, false, true);


    }

    /**
     * Offers gallery (position 0) or camera (position 1). Both results come back in
     * onActivityResult, which uses the updataType that was set before this call to choose the
     * target slot.
     */
    public void selectImage() {

        List<String> items1 = new ArrayList<String>();
        items1.add("选择图片");
        items1.add("拍照");
        SelectItemDialog selectItemDialog = new SelectItemDialog(AddPersonalTengXunActicity.this, new ISelectItemListener() {

            @Override
            public void onSelectItem(String value, int position) {
                if (position == 0) {
                    Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startAnimationActivityForResult(picture, SELECT_PICTURE);
                } else if (position == 1) {
                    // Builds a fresh file name in the photo folder and hands its Uri to the camera
                    // as the output target, so the captured image ends up at pricestdpath.
                    String filename = PhotoUtil.getPhotoFileName();
                    pricestdpath = SdcardConfig.PHOTO_FOLDER + filename;
                    File file = new File(SdcardConfig.PHOTO_FOLDER, filename);
                    Uri imgUri = Uri.fromFile(file);
                    Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    startAnimationActivityForResult(cameraintent, REQUEST_CODE_TAKE_PHOTO_NO_CROP);
                }
            }
        });
        selectItemDialog.setListItem(items1);
        selectItemDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so fields and previews keep their previous
        // values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PICTURE:
                    // Resolves the content Uri from the gallery to a file path. If resolution
                    // yields nothing, the slot is left unchanged and no upload starts.
                    String path = PhotoUtil.getPickedPath(getContentResolver(), data.getData());
                    if (StringUtil.isEmpty(path)) {
                        break;
                    }
                    pricestdpath = path;
                    // Each branch previews the local file in its slot's view and starts the upload
                    // for that slot index. Any other slot value shows and uploads nothing.
                    if (updataType == 0) {
                        mImageLoader.displayImage("file://" + pricestdpath, iv_descpath1, mOptions);
                        upLoadImage(pricestdpath, updataType);
                    } else if (updataType == 1) {
                        mImageLoader.displayImage("file://" + pricestdpath, iv_descpath2, mOptions);
                        upLoadImage(pricestdpath, updataType);
                    } else if (updataType == 2) {
                        mImageLoader.displayImage("file://" + pricestdpath, iv_descpath3, mOptions);
                        upLoadImage(pricestdpath, updataType);
                    }
                    break;
                case REQUEST_CODE_TAKE_PHOTO_NO_CROP:
                    // Same slot handling as the gallery case, using the path fixed before the
                    // camera was launched.
                    if (updataType == 0) {
                        mImageLoader.displayImage("file://" + pricestdpath, iv_descpath1, mOptions);
                        upLoadImage(pricestdpath, updataType);
                    } else if (updataType == 1) {
                        mImageLoader.displayImage("file://" + pricestdpath, iv_descpath2, mOptions);
                        upLoadImage(pricestdpath, updataType);
                    } else if (updataType == 2) {
                        mImageLoader.displayImage("file://" + pricestdpath, iv_descpath3, mOptions);
                        upLoadImage(pricestdpath, updataType);
                    }
                    break;
                case SECONDTYPE:
                    // If the picker omits the id extra, the category id falls back to 0.
                    secondtypeId = data.getIntExtra("id", 0);
                    secondtype = data.getStringExtra("title");
                    tv_secondtype.setText(secondtype);
                    break;
                case ADDRESS:
                    address = data.getStringExtra("content");
                    tv_address.setText(address);
                    break;
                case DETAIL:
                    detail = data.getStringExtra("content");
                    tv_detail.setText(detail);
                    break;
            }
        }
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_RESOUCE_CRTOUTER:
                updataTengXun();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // On success the activity closes right after the toast. On failure it stays open so
            // the user can retry, and the toast shows the message text.
            case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("上传成功");
                finish();
                break;
            case MSG_UI_RESOUCE_CRTOUTER_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void completeSelHeadImage() {
        if (imgBigPath.size() > 0) {
            mImageLoader.displayImage(imgBigPath.get(0), iv_head, mOptions);
        }
    }

    @Override
    protected void updataUiBeginUpLoadImage(int position) {
        ProgressBarList.get(position).setVisibility(View.VISIBLE);
    }

    @Override
    protected void updataUiAfterUpLoadImage(int position) {
        ProgressBarList.get(position).setVisibility(View.INVISIBLE);
        // Submit deferred until all pending image uploads have finished
        if (isUpLoadingSource) {
            // Only the callback that finds no upload still running sends the request. Clearing the
            // flag first keeps a later callback from sending it a second time.
            if (!isUpLoadingImage()) {
                isUpLoadingSource = false;
                sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
            }
        }
    }
}
