/*
 * Collects a demand listing from a form, validates it, posts it to a create endpoint and closes
 * the page on success. The nedtyp value comes from an in-page dialog that sets both the shown text
 * and a numeric id; the des and content text come back from an edit page through onActivityResult.
 * Submitting reads the form, validates it, shows a loading dialog and queues a background message
 * whose handler builds and posts the request. The HTTP callback returns the outcome as a UI
 * message, which dismisses the dialog and then either shows the failure or closes the page. An
 * image picked through the inherited flow is previewed in the head view, and its small and large
 * paths are added to the request when present.
 */
package com.news.today.ui.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The add source page.
 */
public class AddSourceActivity extends AddBaseUpLoadImageActivity {
    private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
    private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
    /**
     * The background code is kept apart from the UI codes 1 and 2; handleBackgroundMessage reacts
     * only to this value.
     */
    private static final int MSG_BACK_RESOUCE_CRTOUTER = 8;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mOptions;
    private EditText et_title, et_pricedesc, et_address;
    private TextView tv_title, tv_des, tv_content, tv_nedtyp;
    private ImageView iv_back, iv_head, btn_camera;
    private RelativeLayout rl_des, rl_content, rl_nedtyp;
    private static int SECONDTYPE = 1;
    /**
     * DES and CONTENT tell onActivityResult which field the returned "content" extra fills, so
     * they must differ.
     */
    private static final int DES = 3;
    private static final int CONTENT = 4;
    private String title, address, pricedesc, content, nedtyp, des;
    private String people;
    /**
     * Set to 0, 1 or 2 from the dialog's row position, together with the nedtyp text; isUpdata
     * requires that text to be non-empty, and the request sends this id.
     */
    private int nedtypId;
    /**
     * Created on the first submit that passes validation and reused after that; handleUiMessage
     * dismisses it on both outcomes.
     */
    protected LoadingDialog mLoadingDialog;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks the views up in it.
        setContentView(R.layout.activity_add_source);
        initView();
        initData();
    }

    /**
     * This section is used for initialize component
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        et_title = (EditText) findViewById(R.id.et_title);
        et_pricedesc = (EditText) findViewById(R.id.et_pricedesc);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_nedtyp = (TextView) findViewById(R.id.tv_nedtyp);
        rl_des = (RelativeLayout) findViewById(R.id.rl_des);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rl_nedtyp = (RelativeLayout) findViewById(R.id.rl_nedtyp);
        btn_camera = (ImageView) findViewById(R.id.btn_camera);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        rl_des.setOnClickListener(this);
        rl_content.setOnClickListener(this);
        rl_nedtyp.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    /**
     * Sets the page title and initializes the image loader.
     */
    private void initData() {
        tv_title.setText("我的需求");
        mImageLoader = ImageLoader.getInstance();
        // The loader and options fetched here are what completeSelHeadImage uses, so they must
        // exist before an image selection completes.
        mOptions = DisplayImageOptions.createSimple();
    }

    /**
     * Reads the current values of the form fields.
     */
    private void getUIData() {
        title = et_title.getText().toString();
        pricedesc = et_pricedesc.getText().toString();
        // The nedtyp text is filled only by selectMedstate's dialog, so it stays empty until a row
        // is picked.
        nedtyp = tv_nedtyp.getText().toString();
        address = et_address.getText().toString();
        des = tv_des.getText().toString();
        content = tv_content.getText().toString();
    }

    /**
     * Checks that all required fields are filled in; shows a hint for the first missing one.
     */
    private Boolean isUpdata() {
        // Checks run in a fixed order and stop at the first empty field; for example, with the
        // title and price filled but no nedtyp row picked, only the third hint appears.
        if (StringUtil.isEmpty(title)) {
            showToast("请先填写标题");
            return false;
        } else if (StringUtil.isEmpty(pricedesc)) {
            showToast("请先填写价格");
            return false;
        } else if (StringUtil.isEmpty(nedtyp)) {
            showToast("请先填写所属人");
            return false;
        } else if (StringUtil.isEmpty(address)) {
            showToast("请先填写所在地区");
            return false;
        } else if (StringUtil.isEmpty(des)) {
            showToast("请先填写公司详情");
            return false;
        } else if (StringUtil.isEmpty(content)) {
            showToast("请先填需求详情");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        Intent it = null;
        switch (view.getId()) {
            case R.id.rl_secondtype: {
                it = new Intent(AddSourceActivity.this, SelectListActivity.class);
                it.putExtra("typcls", "TVTYP");
                it.putExtra("title", "类型");
                startAnimationActivityForResult(it, SECONDTYPE);
            }
            break;
            case R.id.rl_content:
                it = new Intent(AddSourceActivity.this,
                        SourcesDetailEditActivity.class);
                it.putExtra("title", "需求详情");
                // The edit page returns its text in the "content" extra, which is read under
                // CONTENT.
                startAnimationActivityForResult(it, CONTENT);
                break;
            case R.id.rl_des:
                it = new Intent(AddSourceActivity.this,
                        SourcesDetailEditActivity.class);
                it.putExtra("title", "覆盖区域");
                startAnimationActivityForResult(it, DES);
                break;
            case R.id.btn_submit:
                getUIData();
                if (isUpdata()) {
                    // The dialog is shown before the message is queued, so it stays up for the
                    // whole request until handleUiMessage dismisses it.
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(this);
                        mLoadingDialog.setMessage("上传中..");
                    }
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
                }
                break;
            case R.id.rl_nedtyp:
                selectMedstate();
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
     * Select the state of the nedtype
     */
    public void selectMedstate() {
        // The row order here must match the position checks in onSelectItem, since the position
        // alone decides both the label and the id.
        List<String> items1 = new ArrayList<String>();
        items1.add("自有");
        items1.add("转租");
        items1.add("转让");
        SelectItemDialog selectItemDialog = new SelectItemDialog(this,
                new ISelectItemListener() {

                    @Override
                    public void onSelectItem(String value, int position) {
                        // For example, picking the second row gives position 1, which sets the
                        // second label and nedtypId 1; a position outside 0 to 2 changes nothing.
                        if (position == 0) {
                            tv_nedtyp.setText("自有");
                            nedtypId = 0;
                        } else if (position == 1) {
                            tv_nedtyp.setText("转租");
                            nedtypId = 1;
                        } else if (position == 2) {
                            tv_nedtyp.setText("转让");
                            nedtypId = 2;
                        }
                    }
                });
        selectItemDialog.setListItem(items1);
        selectItemDialog.show();
    }

    /**
     * Builds the request from the strings stored by getUIData plus nedtypId, and posts it with no
     * resource id, so each submission creates a new entry.
     */
    public void updataSource() {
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
        request.put("content", content);
        request.put("address", address);
        // The city id is read from stored preferences at send time, not from the form.
        request.put("city", SharedPreCityUitl.getCityId(this));
        request.put("isrequest", 1);
        request.put("pricedesc", pricedesc);
        request.put("des", des);
        // The numeric id is sent, not the label shown in tv_nedtyp.
        request.put("nedtyp", nedtypId);
        String url = "http://203.0.113.10:9001/api/resouce/crtouter";
        AsyncHttpTask.post(url, request,
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        // HttpErrorHelper judges failure from both the response body and the error
                        // object; a failure carries fixed text that handleUiMessage shows as a
                        // toast.
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            // The request failed
                            Message msg = new Message();
                            msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
                            msg.obj = "更新失败";
                            AddSourceActivity.this.sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
                            msg.obj = data;
                            // Logs the message under the "publish" tag before handing it to the UI
                            // thread.
                            Log.i("publish", msg.toString());
                            AddSourceActivity.this.sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    /**
     * Shows the text returned by the edit pages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit page leaves the fields as they were; extras are read only for
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // DES and CONTENT both read the same "content" extra, so the request code is the
                // only thing that decides which field is filled.
                case DES:
                    des = data.getStringExtra("content");
                    tv_des.setText(des);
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
                // Only the submit code starts the upload; any other background code is ignored.
                updataSource();
                break;
            default:
                break;
        }
    }

    /**
     * Ui message
     */
    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_RESOUCE_CRTOUTER_FAILED:
                // The dialog is also dismissed on failure, so the form can be edited and submitted
                // again after the toast.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_UI_RESOUCE_CRTOUTER_SUCCESS:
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
