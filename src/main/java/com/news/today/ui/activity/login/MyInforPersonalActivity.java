/*
 * Shows the cached user's profile and lets the user switch into an edit mode and save changed
 * fields, replace the avatar from the gallery or camera, or log out. initData fills the views from
 * AppDataCache. The btn_send toggle flips isEditUser, and on leaving edit mode
 * isUpdateUserInformation copies the views into the user* and sex fields and queues
 * MSG_BACK_UPDATE_USER_INFORMATION only if something differs. Avatar images arrive through
 * onActivityResult, are kept in updataBitmap and queue MSG_BACK_UPDATE_USER_HEAD. The upload
 * methods post to the server and answer with MSG_UI_* messages, which handleUiMessage turns into
 * cache updates, toasts and dialog dismissal.
 */
package com.news.today.ui.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.framework.network.AsyncHttpTask;
import com.framework.network.HttpError;
import com.framework.network.HttpHandler;
import com.framework.util.BitmapUtil;
import com.framework.util.FileHelper;
import com.framework.util.PhotoUtil;
import com.framework.util.ScreenUtil;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.app.SdcardConfig;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.UserEnitity;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.widget.custom.RoundImageView;
import com.news.today.ui.widget.dialog.LoadingDialog;
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInforPersonalActivity extends BaseWorkerFragmentActivity {
    /**
     * Ids 1 to 6 are Message.what values: MSG_BACK_* ids select an upload in
     * handleBackgroundMessage, and MSG_UI_* ids carry its outcome to handleUiMessage. Ids 7 to 9
     * are request codes matched in onActivityResult.
     */
    private static final int MSG_BACK_UPDATE_USER_HEAD = 1;
    private static final int MSG_UI_UPDATE_USER_HEAD_FAILED = 2;
    private static final int MSG_UI_UPDATE_USER_HEAD_SUCCESS = 3;
    private static final int MSG_BACK_UPDATE_USER_INFORMATION = 4;
    private static final int MSG_UI_UPDATE_USER_INFORMATION_FAILED = 5;
    private static final int MSG_UI_UPDATE_USER_INFORMATION_SUCCESS = 6;
    private static final int REQUEST_CODE_PIC = 7;
    private static final int REQUEST_CODE_TAKE_PHOTO = 8;
    private static final int REQUEST_CODE_TAKE_PHOTO_CROP = 9;

    private TextView tv_title;
    private TextView tv_money;
    private TextView tv_sex;
    private RoundImageView iv_user;
    private EditText et_name;
    private ImageView iv_back;
    private EditText et_phone;
    private EditText et_address;
    private EditText et_brief;
    private Button btn_enter;
    private Button btn_send;
    
    private UserEnitity mUserEnitity;
    private ImageLoader mImageLoader;                                   //图片加载工具类
    private DisplayImageOptions mOptions;                               //图片显示选项
    /**
     * Snapshots of the edited text, taken in isUpdateUserInformation and read later by
     * updateUserInformation and the success handler, so the upload sends what was on screen when
     * editing ended.
     */
    private String userName;
    private String userPhone;
    private String userAddress;
    private String userSign;
    private File mSdcardTempFile;                                       // 待上传的头像图片文件
    private File mTempFile;                                             // 系统拍照临时文件
    private File mImageFile;
    /**
     * Image to send as the avatar; onActivityResult sets it before queuing
     * MSG_BACK_UPDATE_USER_HEAD, and updateUserHead reads it.
     */
    private Bitmap updataBitmap;
    /**
     * True while the text fields are editable; onClick also checks it before opening the sex
     * picker.
     */
    private Boolean isEditUser;
    /**
     * 0 when tv_sex reads 男 and 1 otherwise; isUpdateUserInformation sets it, and it is written to
     * the cached user only after the profile upload succeeds.
     */
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output file so that, if the activity is recreated while the camera
        // is open, the REQUEST_CODE_TAKE_PHOTO result can still find the photo to crop.
        if (savedInstanceState != null) {
            mTempFile = (File) savedInstanceState.getSerializable("temp_file");
        }
        setContentView(R.layout.activity_infor_personal);
        initView();
        initData();
       
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it mTempFile would be null on return from
        // the camera after recreation.
        outState.putSerializable("temp_file", mTempFile);
    }
    /**
     * Binds the views and routes clicks on back, edit/done, logout, avatar and sex to onClick; the
     * text fields get no click listener.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        
        iv_back.setOnClickListener(this);
        
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setVisibility(View.VISIBLE);
        btn_send.setText("编辑");
        btn_send.setOnClickListener(this);
        btn_enter = (Button) findViewById(R.id.btn_enter);
        btn_enter.setOnClickListener(this);
        
        iv_user = (RoundImageView) findViewById(R.id.iv_user);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        et_brief = (EditText) findViewById(R.id.et_brief);
        tv_sex.setOnClickListener(this);
        iv_user.setOnClickListener(this);
    }

    /**
     * Fills the form from the cached user; AppDataCache must already hold a user, since
     * mUserEnitity is dereferenced without a null check.
     */
    private void initData() {
        tv_title.setText("我的资料");
        
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptions.createSimple();//图片显示选项
        
        mUserEnitity = AppDataCache.getInstance().getUserEnitity();
        
        isEditUser = false;
        
        tv_money.setText("￥500.00");
        // Sex 0 is shown as 男 and any other value as 女, the reverse of the mapping in
        // isUpdateUserInformation.
        if(mUserEnitity.getSex()==0){
            tv_sex.setText("男");
        }else{
            tv_sex.setText("女");
        }
        
        Log.i("devuser", String.valueOf(mUserEnitity.getNickname()));
        
        et_name.setText(mUserEnitity.getNickname());
        et_phone.setText(mUserEnitity.getPhone());
        et_address.setText(mUserEnitity.getAddress());
        et_brief.setText(mUserEnitity.getSign());

        // The avatar is loaded only when a URL is present; otherwise iv_user keeps the image the
        // layout gives it.
        if (!StringUtil.isEmpty(mUserEnitity.getAvatarUrl())) {
            mImageLoader.displayImage(mUserEnitity.getAvatarUrl(), iv_user, mOptions);//设置用户头像
        }
        
        // Starts read-only, matching isEditUser = false set above.
        editUserNo();

    }
    /**
     * Read-only mode: labels the button 编辑 and disables the four text fields; callers set
     * isEditUser themselves.
     */
    public void editUserNo(){
        btn_send.setText("编辑");
        et_name .setEnabled(false);
        et_phone.setEnabled(false);
        et_address.setEnabled(false);
        et_brief.setEnabled(false);
    }
    
    /**
     * Edit mode: the button becomes 完成 and the text fields accept input. tv_sex stays clickable in
     * both modes, and onClick checks isEditUser instead.
     */
    public void editUserYes(){
        btn_send.setText("完成");
        et_name .setEnabled(true);
        et_phone.setEnabled(true);
        et_address.setEnabled(true);
        et_brief.setEnabled(true);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logout clears the in-memory user, broadcasts action.login.out, then closes the
            // screen.
            case R.id.btn_enter:
                
                //清空内存缓存 
                AppDataCache.getInstance().clearUserEnitity();
                
              //退出成功通知更新
                Intent intent = new Intent("action.login.out");
                sendBroadcast(intent);
                
                finishAnimationActivity();
                
                break;
            case R.id.iv_user:
                List<String> listItem = new ArrayList<String>();
                listItem.add("选择图片");
                listItem.add("拍照");

                // Position 0 opens the gallery picker with crop extras for a square image written
                // to mSdcardTempFile, result REQUEST_CODE_PIC. Position 1 starts the camera
                // writing into mTempFile, result REQUEST_CODE_TAKE_PHOTO, which is cropped in a
                // second step.
                SelectItemDialog selectItemDialog = new SelectItemDialog(this,
                        new ISelectItemListener() {

                            @Override
                            public void onSelectItem(String value, int position) {
                                if (position == 0) {
                                    // 从本地选择
                                    Message msg = new Message();

                                    // The name is PHOTO_FOLDER, then
                                    // SystemClock.currentThreadTimeMillis (CPU time of this
                                    // thread), then .jpg, for example PHOTO_FOLDER + 1234 + .jpg.
                                    // PHOTO_FOLDER is concatenated directly, so it must end with a
                                    // separator, unlike the two-argument File constructor used for
                                    // the camera file.
                                    mSdcardTempFile = new File(SdcardConfig.PHOTO_FOLDER
                                            + SystemClock.currentThreadTimeMillis()
                                            + ".jpg");
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(mSdcardTempFile));
                                    intent.putExtra("crop", "true");
                                    intent.putExtra("aspectX", 1);
                                    intent.putExtra("aspectY", 1);
                                    // Unlike the fixed 300 in startPhotoZoom, these output sizes
                                    // go through ScreenUtil.dip2px.
                                    intent.putExtra("outputX",
                                            ScreenUtil.dip2px(300));
                                    intent.putExtra("outputY",
                                            ScreenUtil.dip2px(300));
                                    startActivityForResult(intent, REQUEST_CODE_PIC);

                                    MyInforPersonalActivity.this
                                            .overridePendingTransition(
                                                    android.R.anim.fade_in,
                                                    android.R.anim.fade_out);
                                } else if (position == 1) {
                                    // 从拍摄选择
                                    Intent cameraintent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    mTempFile = new File(SdcardConfig.PHOTO_FOLDER, PhotoUtil.getPhotoFileName());
                                    cameraintent.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(mTempFile));
                                    // mTempFile must stay set until the result arrives;
                                    // onSaveInstanceState keeps it across recreation.
                                    startActivityForResult(cameraintent, REQUEST_CODE_TAKE_PHOTO);

                                    MyInforPersonalActivity.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                                }
                            }
                        });
                selectItemDialog.setListItem(listItem);
                selectItemDialog.show();

                break;
            case R.id.tv_sex:
                // The sex picker opens only in edit mode. The chosen text goes straight into
                // tv_sex, and isUpdateUserInformation turns it into 0 or 1 later.
                if (isEditUser) {
                    List<String> listItem1 = new ArrayList<String>();
                    listItem1.add("男");
                    listItem1.add("女");
                    SelectItemDialog selectItem = new SelectItemDialog(this,
                            new ISelectItemListener() {

                                @Override
                                public void onSelectItem(String value, int position) {
                                    tv_sex.setText(value);
                                }
                            });
                    selectItem.setListItem(listItem1);
                    selectItem.show();
                }

                break;
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            case R.id.btn_send:
                // Leaving edit mode locks the fields first, then compares the values. The loading
                // dialog and upload start only when isUpdateUserInformation reports a change, so
                // pressing 完成 with nothing changed only relocks the form.
                if (isEditUser) {
                    isEditUser = false;
                    editUserNo();
                    
                    if (isUpdateUserInformation()) {
                        // 上传
                        if (null == mLoadingDialog) {
                            mLoadingDialog = new LoadingDialog(this);
                        }
                        mLoadingDialog.setMessage("正在上传中...");
                        mLoadingDialog.show();
                        sendEmptyBackgroundMessage(MSG_BACK_UPDATE_USER_INFORMATION);
                    }
                } else {

                    isEditUser = true;
                    editUserYes();
                }
                
                break;
            default:
                break;
        }
    }
    /**
     * As a side effect, copies the form into userName, userPhone, userAddress, userSign and sex,
     * then returns true if any of them differs from mUserEnitity. String.equals is used, so a
     * cached null counts as changed: a user with no address and an empty address field triggers an
     * upload.
     */
    public Boolean isUpdateUserInformation() {
        Boolean flag = false;
        userName = et_name.getText().toString();
        userPhone = et_phone.getText().toString();
        userAddress = et_address.getText().toString();
        userSign = et_brief.getText().toString();
        // Any text other than 男 maps to 1.
        if (tv_sex.getText().toString().equals("男")) {
            sex = 0;
        } else {
            sex = 1;
        }

        if (!userName.equals(mUserEnitity.getNickname())) {
            flag = true;
        }
        if (!userPhone.equals(mUserEnitity.getPhone())) {
            flag = true;
        }
        if (!userAddress.equals(mUserEnitity.getAddress())) {
            flag = true;
        }

        if (!userSign.equals(mUserEnitity.getSign())) {
            flag = true;
        }

        if (sex != mUserEnitity.getSex()) {
            flag = true;
        }
        return flag;
    }

    /**
     * Runs the upload that matches the queued id; each upload reports its result with a MSG_UI_*
     * message through sendUiMessage.
     */
    @Override
    protected void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_UPDATE_USER_HEAD:
                updateUserHead();
                break;
            case MSG_BACK_UPDATE_USER_INFORMATION:
                updateUserInformation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_UPDATE_USER_HEAD_FAILED:
                // msg.obj holds the fixed failure text set in the upload's HttpHandler.
                showToast(msg.obj.toString());
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case MSG_UI_UPDATE_USER_HEAD_SUCCESS:
                String headImage = null;
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    // The response body is parsed as JSON, and its data string is taken as the new
                    // avatar URL and cached. If parsing fails, headImage stays null and the cache
                    // is not touched, but the broadcast and displayImage below still run.
                    headImage = json.getString("data");
                    
                    AppDataCache.getInstance().setAvatarUrl(headImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
              //头像更新成功通知更新
                Intent intent = new Intent("action.login.success");
                sendBroadcast(intent);
                
                mImageLoader.displayImage(headImage, iv_user, mOptions);//设置用户头像
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case MSG_UI_UPDATE_USER_INFORMATION_FAILED:
                showToast(msg.obj.toString());
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case MSG_UI_UPDATE_USER_INFORMATION_SUCCESS:
                // The cached user is changed only on server success: sex, nickname, address and
                // sign from the snapshot fields. After a failed upload the cache keeps the old
                // values while the form shows the edited text.
                mUserEnitity.setSex(sex);
                mUserEnitity.setNickname(userName);
                mUserEnitity.setAddress(userAddress);
                mUserEnitity.setSign(userSign);
                AppDataCache.getInstance().setUserEnitity(mUserEnitity);
                
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("更改成功");
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom(Uri uri) {

        // Sends the camera photo to the system crop action with a 1:1 ratio and a 300 by 300
        // output. onActivityResult reads the result under REQUEST_CODE_TAKE_PHOTO_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data puts the cropped Bitmap into the result Intent rather than a file, which is
        // why the crop branch reads extras instead of a path.
        intent.putExtra("return-data", true);

        // 去除人脸识别功能
        intent.putExtra("noFaceDetection", true);

        super.startAnimationActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker or camera, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PIC){
                //读取本地图片
                Bitmap bmp = BitmapFactory.decodeFile(mSdcardTempFile
                        .getAbsolutePath());
                // If the file the picker was asked to write does not decode, the bitmap is loaded
                // from the returned content Uri; if neither works, nothing is uploaded.
                if (null == bmp && null != data && null != data.getData()) {
                    try {
                        bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null == bmp) {
                    return;
                }
                // updataBitmap is set before the background message is queued so that
                // updateUserHead finds it.
                updataBitmap = bmp;
                if (null == mLoadingDialog) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("头像上传中...");
                
                mLoadingDialog.show();
                sendEmptyBackgroundMessage(MSG_BACK_UPDATE_USER_HEAD);
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                //拍照
                startPhotoZoom(Uri.fromFile(mTempFile));
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO_CROP) {
                //拍照裁剪
                if (null == data) {
                    return;
                }
                // The cropped image arrives as the data Parcelable, as requested by return-data in
                // startPhotoZoom; if data, extras or the bitmap is missing, the method returns
                // without an upload.
                Bundle extras = data.getExtras();
                if (null == extras) {
                    return;
                }
                Bitmap bmp = extras.getParcelable("data");
                if (null == bmp) {
                    return;
                } else {
                    updataBitmap = bmp;
                    
                    // 保存到缓存
                    FileHelper fileHelper = new FileHelper();
                    // A copy is written to CACHE_FOLDER under the camera file's name and
                    // mSdcardTempFile is pointed at it; the upload itself sends updataBitmap, not
                    // this file.
                    fileHelper.SavePicInSdcard(bmp, SdcardConfig.CACHE_FOLDER + mTempFile.getName());
                    
                    mSdcardTempFile = new File(SdcardConfig.CACHE_FOLDER + mTempFile.getName());
                    
                    if (null == mLoadingDialog) {
                        mLoadingDialog = new LoadingDialog(this);
                    }
                    mLoadingDialog.setMessage("头像上传中...");
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_UPDATE_USER_HEAD);
                }
            }
        }

    }

    /**
     * 上传个人资料
     */
    public void updateUserInformation() {
        // Builds the form body from the snapshot fields plus the cached uid and phone. Phone comes
        // from the cache, not from userPhone, and addressdet, Tell and cmptyp are sent as fixed
        // values. Hashtable throws NullPointerException on a null value, so the cached uid and
        // phone must be non-null.
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("nickname", userName);
        map.put("address", userAddress);
        map.put("sex", sex);
        map.put("sign", userSign);
        map.put("addressdet","");
        map.put("Tell", "");
        map.put("cmptyp", 0);
        map.put("uid", mUserEnitity.getUid());
        map.put("phone", mUserEnitity.getPhone());
        
        AsyncHttpTask.post("http://203.0.113.45:9001/api/my/profile/update", map,
                new HttpHandler<String>("",String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        // HttpErrorHelper.isRequestError judges failure from both the body and the
                        // HttpError; either way the result goes back through sendUiMessage.
                        if (HttpErrorHelper.isRequestError(
                                data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_UPDATE_USER_INFORMATION_FAILED;
                            msg.obj = "更新失败";
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_UPDATE_USER_INFORMATION_SUCCESS;
                            msg.obj = data;
                            Log.i("devuser", msg.obj.toString());
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }
    /**
     * 上传用户头像
     */
    public void updateUserHead() {
        
        // Compresses updataBitmap with BitmapUtil and sends it as Base64 text in the image field;
        // updataBitmap must already be set by onActivityResult.
        String headString = BitmapUtil.Base64(BitmapUtil.compressImage(updataBitmap));
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("image", headString);
        
        AsyncHttpTask.post("http://203.0.113.45:9001/api/my/profile/updateAvatar", map,
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_UPDATE_USER_HEAD_FAILED;
                            Log.i("devuser", String.valueOf(data));
                            msg.obj = "更新失败";
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_UPDATE_USER_HEAD_SUCCESS;
                            // The raw response body is passed on, and handleUiMessage reads the
                            // new avatar URL from its data field.
                            msg.obj = data;
                            Log.i("devuser", msg.toString());
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }
    
    /**
     * Encodes the bitmap as PNG (the quality value 100 has no effect for PNG) and returns it as
     * Base64 text; the DEFAULT flag inserts line breaks into long output.
     */
    public String bitmaptoString(Bitmap bitmap){
        // 将Bitmap转换成字符串
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
    }


}
