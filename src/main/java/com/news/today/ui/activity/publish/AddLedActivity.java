/*
 * Collects the details of an LED advertising listing (photo, media type, size fields, screen
 * shape, lighting dates and contact data) and posts them to a server to create or update that
 * listing. Clicks on the bound views are routed through onClick: selection screens return through
 * onActivityResult, the shape dialog and date pickers fill their text views directly, and the
 * camera button uses the base class's image selection. On submit, getUIData copies every view into
 * the string fields and isUpdata checks the required ones. A background message then runs
 * updataLED, which turns the fields and the stored ids into a request and reports back as a UI
 * message that either shows an error or closes the screen.
 */
package com.news.today.ui.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.framework.util.SharedPreCityUitl;
import com.framework.util.StringUtil;
import com.news.today.R;
import com.news.today.data.cache.AppDataCache;
import com.news.today.logic.business.HttpErrorHelper;
import com.news.today.logic.listener.ISelectItemListener;
import com.news.today.ui.widget.custom.DateTimePickDialogUtil;
import com.news.today.ui.widget.dialog.SelectItemDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class AddLedActivity extends AddBaseUpLoadImageActivity {

    protected TextView tv_screenshap, tv_lightfrm, tv_lightto, tv_title, tv_secondtype, tv_content, tv_addtyp, tv_choose;
    protected EditText et_title, et_pricedesc, et_phone, et_address, et_versionType, et_ledlength;
    private String title, secondtype, pricedesc, phone, address, content, addtyp, screenshap, lightfrm, lightto,
            versionType, ledlength, evaStream, mediahight, evacars, vangle, vrange;
    protected EditText et_evaStream, et_mediahight, et_evacars, et_vangle, et_vrange;
    private LinearLayout ll_is_choose;
    /**
     * Tracks whether the extra-options block ll_is_choose is shown; initData sets it to true, and
     * each tap on tv_choose flips it together with the block's visibility.
     */
    private Boolean chooseIsOut;
    private Button btn_submit;
    // //元件部分
    protected ImageView iv_back, iv_head;
    protected ImageView btn_camera;
    // //元件部分
    protected RelativeLayout rl_secondtype, rl_addtyp, rl_content, rl_screenshap;
    /**
     * Server ids for the chosen labels: media type and agency mode come back from
     * SelectListActivity, and screen shape comes from selectScreenShap. They stay 0 until
     * something is picked.
     */
    protected int secondtypeId, addtypId, screenshapId;

    protected DisplayImageOptions mOptions;
    protected ImageLoader mImageLoader;
    /**
     * Codes for the UI and background messages exchanged between onClick, updataLED,
     * handleBackgroundMessage and handleUiMessage.
     */
    private static final int MSG_UI_RESOUCE_CRTOUTER_FAILED = 1;
    private static final int MSG_UI_RESOUCE_CRTOUTER_SUCCESS = 2;
    private static final int MSG_BACK_RESOUCE_CRTOUTER = 3;

    /**
     * Request codes for startAnimationActivityForResult; onActivityResult matches on them, so each
     * must stay distinct.
     */
    private static final int SECONDTYPE = 4;
    private static final int CONTENT = 5;
    private static final int ADDTYP = 6;

    /**
     * Zero means a new listing, and updataLED then calls the create endpoint. Any other value
     * sends it as "resourceid" to the update endpoint instead.
     */
    protected int resourceId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_led);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_back.setOnClickListener(this);
        btn_camera = (ImageView) findViewById(R.id.btn_camera);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_camera.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        tv_secondtype = (TextView) findViewById(R.id.tv_secondtype);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        tv_addtyp = (TextView) findViewById(R.id.tv_addtyp);
        tv_screenshap = (TextView) findViewById(R.id.tv_screenshap);
        tv_lightfrm = (TextView) findViewById(R.id.tv_lightfrm);
        tv_lightto = (TextView) findViewById(R.id.tv_lightto);
        et_title = (EditText) findViewById(R.id.et_title);
        et_pricedesc = (EditText) findViewById(R.id.et_pricedesc);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        et_versionType = (EditText) findViewById(R.id.et_versionType);
        et_ledlength = (EditText) findViewById(R.id.et_ledlength);
        et_evaStream = (EditText) findViewById(R.id.et_evaStream);
        et_mediahight = (EditText) findViewById(R.id.et_mediahight);

        et_evacars = (EditText) findViewById(R.id.et_evacars);
        et_vangle = (EditText) findViewById(R.id.et_vangle);
        et_vrange = (EditText) findViewById(R.id.et_vrange);

        // Prefills contact fields from the cached user phone and the stored address so the user
        // normally only has to confirm them.
        et_phone.setText(AppDataCache.getInstance().getPhone());
        et_address.setText(SharedPreCityUitl.getAddress(AddLedActivity.this));

        rl_secondtype = (RelativeLayout) findViewById(R.id.rl_secondtype);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rl_addtyp = (RelativeLayout) findViewById(R.id.rl_addtyp);
        rl_screenshap = (RelativeLayout) findViewById(R.id.rl_screenshap);
        ll_is_choose = (LinearLayout) findViewById(R.id.ll_is_choose);
        tv_choose.setOnClickListener(this);
        tv_lightfrm.setOnClickListener(this);
        tv_lightto.setOnClickListener(this);
        rl_secondtype.setOnClickListener(this);
        rl_addtyp.setOnClickListener(this);
        rl_screenshap.setOnClickListener(this);
        rl_content.setOnClickListener(this);
    }

    /**
     * 初始化基础数据
     */
    protected void initData() {
        tv_title.setText("LED");
        chooseIsOut = true;
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptions.createSimple();
    }

    /**
     * 判断输入内容是否满足条件
     */
    private Boolean isUpdata() {
        // Each check also stores the trimmed-from-view text into its field and stops at the first
        // empty one, showing one toast at a time. The optional fields (sizes, shape, agency mode,
        // lighting dates) are never checked here.
        if (StringUtil.isEmpty(title = et_title.getText().toString())) {
            showToast("请输入材料名称");
            return false;
        }
        // tv_secondtype only gets text from a SELECT result, so this fails until the user has
        // picked a media type in SelectListActivity.
        if (StringUtil.isEmpty(secondtype = tv_secondtype.getText().toString())) {
            showToast("请输入类型");
            return false;
        }
        if (StringUtil.isEmpty(pricedesc = et_pricedesc.getText().toString())) {
            showToast("请输入价格");
            return false;
        }
        if (StringUtil.isEmpty(address = et_address.getText().toString())) {
            showToast("请输入地区");
            return false;
        }
        if (StringUtil.isEmpty(phone = et_phone.getText().toString())) {
            showToast("请输入电话");
            return false;
        }
        if (StringUtil.isEmpty(content = tv_content.getText().toString())) {
            showToast("请输入材料介绍");
            return false;
        }
        return true;
    }

    /**
     * Snapshots every input into the fields that updataLED reads. It runs on each submit before
     * validation, so the request always reflects the current screen rather than older results.
     */
    private void getUIData() {
        title = et_title.getText().toString();
        pricedesc = et_pricedesc.getText().toString();
        phone = et_phone.getText().toString();
        address = et_address.getText().toString();
        versionType = et_versionType.getText().toString();
        ledlength = et_ledlength.getText().toString();
        evaStream = et_evaStream.getText().toString();
        mediahight = et_mediahight.getText().toString();
        evacars = et_evacars.getText().toString();
        vangle = et_vangle.getText().toString();
        vrange = et_vrange.getText().toString();

        secondtype = tv_secondtype.getText().toString();
        content = tv_content.getText().toString();
        addtyp = tv_addtyp.getText().toString();
        screenshap = tv_screenshap.getText().toString();
        lightfrm = tv_lightfrm.getText().toString();
        lightto = tv_lightto.getText().toString();
    }

    /*
     * 界面处理函数
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View arg0) {
        Intent it;
        switch (arg0.getId()) {
            case R.id.btn_camera:
                startSelHeadImage();
                break;
            case R.id.rl_secondtype:
                it = new Intent(this, SelectListActivity.class);
                it.putExtra("typcls", "LEDTYP");
                it.putExtra("title", "LED媒体类型");
                startAnimationActivityForResult(it, SECONDTYPE);
                break;
            case R.id.rl_content:
                it = new Intent(this, SourcesDetailEditActivity.class);
                it.putExtra("title", "材料描写");
                startAnimationActivityForResult(it, CONTENT);
                break;
            // Toggles the optional block; because chooseIsOut starts true, the first tap hides it
            // and the next one shows it again.
            case R.id.tv_choose:
                if (chooseIsOut) {
                    chooseIsOut = false;
                    ll_is_choose.setVisibility(View.GONE);
                } else {
                    chooseIsOut = true;
                    ll_is_choose.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_addtyp:
                it = new Intent(this, SelectListActivity.class);
                it.putExtra("typcls", "AGENCYTYP");
                it.putExtra("title", "LED广告代理方式");
                startAnimationActivityForResult(it, ADDTYP);
                break;
            // Validation runs on the UI thread; only after it passes is the network call queued as
            // a background message, so a failed check never sends anything.
            case R.id.btn_submit:
                getUIData();
                if (isUpdata())
                    sendEmptyBackgroundMessage(MSG_BACK_RESOUCE_CRTOUTER);
                break;
            case R.id.rl_screenshap:
                selectScreenShap();
                break;
            case R.id.tv_lightfrm:
                // The picker is given the text view itself, and whatever text it leaves there is
                // read later by getUIData and converted by getLongTime.
                DateTimePickDialogUtil mDateTimePickDialogUtil = new DateTimePickDialogUtil(this, "");
                mDateTimePickDialogUtil.dateTimePicKDialog(tv_lightfrm);
                break;
            case R.id.tv_lightto:
                mDateTimePickDialogUtil = new DateTimePickDialogUtil(this, "");
                mDateTimePickDialogUtil.dateTimePicKDialog(tv_lightto);
                break;
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            default:
                break;
        }

    }

    /**
     * 更新或新建材料
     */
    public void updataLED() {
        String url;
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // Image paths come from the base upload class; they are added only when non-empty, so a
        // listing with no photo omits both keys instead of sending blanks.
        String imgPath = getImgSmallPath();
        if (!StringUtil.isEmpty(imgPath))
            request.put("imgpath", imgPath);
        String imgbigpath = getImgBigPath();
        if (!StringUtil.isEmpty(imgbigpath))
            request.put("imgpathbig", imgbigpath);
        request.put("title", title);
        request.put("pricedesc", pricedesc);
        request.put("phone", phone);
        request.put("address", address);
        // The value typed into the version-type field is sent under the "screensize" key.
        request.put("screensize", versionType);
        request.put("ledlength", ledlength);
        request.put("evaStream", evaStream);
        request.put("mediahight", mediahight);
        request.put("evacars", evacars);
        request.put("vangle", vangle);
        request.put("vrange", vrange);

        // The media type is sent as its numeric id, not the label; isUpdata already ensured a
        // label was chosen, which means this id came from a SELECT result.
        request.put("secondtype", secondtypeId);
        request.put("content", content);
        // Optional selections are sent only when their label is non-empty. This keeps the default
        // id 0 from being sent when nothing was picked, since 0 is also the id for the first
        // shape.
        if (!StringUtil.isEmpty(addtyp))
            request.put("addtyp", addtypId);
        if (!StringUtil.isEmpty(screenshap))
            request.put("screenshap", screenshapId);
        // Dates are sent as epoch milliseconds; for example, text starting with a valid yyyy-MM-dd
        // date becomes that day's local midnight in milliseconds.
        if (!StringUtil.isEmpty(lightfrm))
            request.put("lightfrm", getLongTime(lightfrm));
        if (!StringUtil.isEmpty(lightto))
            request.put("lightto", getLongTime(lightto));
        // Fixed flags sent with every listing from this screen, alongside the city id taken from
        // stored preferences.
        request.put("isrequest", 1);
        request.put("firsttype", 1);
        request.put("city", SharedPreCityUitl.getCityId(AddLedActivity.this));

        if (resourceId != 0) {
            request.put("resourceid", resourceId);
            url = "http://203.0.113.10:9001/api/resouce/updouter";
        } else {
            url = "http://203.0.113.10:9001/api/resouce/crtouter";
        }
        // The callback does not touch views; it only builds a Message and hands it to
        // sendUiMessage, so any UI work happens in handleUiMessage.
        AsyncHttpTask.post(url, request, new HttpHandler<String>(
                "", String.class) {
            @Override
            public void onFinish(String response, HttpError error) {
                // Any request or server error is reduced to one generic failure text. The response
                // body is passed on only for success, and handleUiMessage ignores it.
                if (HttpErrorHelper.isRequestError(response, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_RESOUCE_CRTOUTER_FAILED;
                    msg.obj = "更新失败";
                    AddLedActivity.this.sendUiMessage(msg);
                    return;
                }
                Message msg = new Message();
                msg.what = MSG_UI_RESOUCE_CRTOUTER_SUCCESS;
                msg.obj = response;
                AddLedActivity.this.sendUiMessage(msg);
            }
        }, false, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored, so the previous selection and its id stay
        // unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case SECONDTYPE:
                    // A missing "id" extra falls back to 0 while the label is still shown, so the
                    // stored id and the visible text can differ.
                    secondtypeId = data.getIntExtra("id", 0);
                    secondtype = data.getStringExtra("title");
                    tv_secondtype.setText(secondtype);
                    break;
                case CONTENT:
                    // 描述
                    content = data.getStringExtra("content");
                    tv_content.setText(content);
                    break;
                case ADDTYP:
                    addtypId = data.getIntExtra("id", 0);
                    addtyp = data.getStringExtra("title");
                    tv_addtyp.setText(addtyp);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            // The create/update request is started from here and not from onClick, so the HTTP
            // post is issued from the background message path.
            case MSG_BACK_RESOUCE_CRTOUTER:
                updataLED();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_RESOUCE_CRTOUTER_FAILED:
                showToast(msg.obj.toString());
                break;
            // On success the screen shows a confirmation and closes, so the result is not shown on
            // this screen.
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
        // Shows only the first large-image path in the header; when no image was selected, the
        // header keeps whatever it showed before.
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

    /**
     * Parses a "yyyy-MM-dd" date into epoch milliseconds, falling back to the current time.
     */
    private Long getLongTime(String date) {
        // Parsing uses the default time zone and lenient SimpleDateFormat rules, and parse may
        // stop after the date part, so any trailing time text is ignored.
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string does not fail the upload; it is replaced by the current time,
            // so a bad date is sent as "now".
            return System.currentTimeMillis();
        }
        return c.getTimeInMillis();
    }

    /**
     * The ids match each label's list position (0 rectangle, 1 arc, 2 square), so reordering
     * items1 requires changing the mapping in onSelectItem.
     */
    public void selectScreenShap() {
        List<String> items1 = new ArrayList<String>();
        items1.add("矩形");
        items1.add("弧形");
        items1.add("方形");
        SelectItemDialog selectItemDialog = new SelectItemDialog(AddLedActivity.this, new ISelectItemListener() {
            @Override
            public void onSelectItem(String data, int pos) {
                // Positions outside 0 to 2 change nothing, leaving the previous label and id in
                // place.
                if (pos == 0) {
                    tv_screenshap.setText("矩形");
                    screenshapId = 0;
                } else if (pos == 1) {
                    tv_screenshap.setText("弧形");
                    screenshapId = 1;
                } else if (pos == 2) {
                    tv_screenshap.setText("方形");
                    screenshapId = 2;
                }
            }
        });
        selectItemDialog.setListItem(items1);
        selectItemDialog.show();
    }

}
