/*
 * Shows one watch's profile and lets an admin of that watch edit it: avatar, nickname, number,
 * sex, birthday, height, weight, school, grade and class. Each edit updates its row on screen,
 * sends a setting request through NetService and sets dirty. The outcome comes back as a "connect"
 * LiveEventBus event, which commits the edited fields into the WatchData, persists it and clears
 * dirty. onResume reloads the focused WatchData and calls refreshDisplay, which copies it into the
 * editing fields and the views. An avatar change runs camera or album, then crop, then compress
 * and upload. Height and weight edits also post a growth record whose id comes from the record
 * cached by saveLatestGrowthRecord.
 */
package com.evdevan.xun.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.welderex.wear.AlbumPointUtil;
import com.welderex.wear.WatchDataDao;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.GrowthStandards;
import com.welderex.wear.CropHelper;
import com.welderex.wear.ScreenHelper;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.DomainConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.communityTopics.activitys.ClipPic2Activity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.GrowthRecord;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AlbumPermissionHelper;
import com.evdevan.xun.utils.BitmapUtilities;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MD5;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.PhotoGetUtil;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.views.CustomerPickerView;
import com.evdevan.xun.views.MiCustomSettingView;
import com.brarovia.ui_component.dialog.XunPhoneEditDialog;
import com.brarovia.ui_component.dialog.pickdialog.XunPickViewSelectDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as the click listener for every row and icon. watchData is only assigned in onResume, so
 * every method that reads it relies on onResume having run first.
 */
public class DeviceDetailActivity extends NormalActivity implements View.OnClickListener{
    private final int requestCodePermission = 101;
    /**
     * Request codes for camera capture and for the school, grade and class picker activities,
     * matched in onActivityResult.
     */
    private final int requestCodeCamera = 2;
    private final int requestCodeSchool = 4;
    private final int requestCodeGrade = 5;
    private final int requestCodeClass = 6;
    /**
     * Avatar path as of the last refreshDisplay. setPicToView changes only watchData's path, so a
     * set-result of 1 puts this older value back.
     */
    private String headPath;
    private WatchData watchData;
    /**
     * Editing copies of watchData's fields. refreshDisplay fills them, the pickers overwrite them,
     * and a successful set-result writes nickname, birthday, weight, height and sex back into
     * watchData.
     */
    private String nickname;
    private int sex;
    /**
     * Birthday as an eight-digit yyyyMMdd string, the form that refreshDisplay and the picker cut
     * apart with substring.
     */
    private String birthday;
    private double height;
    private double weight;
    private String sclass;
    private String grade;
    private String school;
    private ImageView avatarView;
    private TextView nicknameView;
    private MiCustomSettingView deviceNumberSetting,sexSetting, heightSetting, weightSetting,birthdaySetting,schoolSetting,gradeSetting,classSetting;
    private ImageView avatarEditIcon, nicknameEditIcon, qrCodeView;
    private ConstraintLayout infoLayout;
    private View extralView;
    private String watchEid;
    /**
     * Shown after the avatar bytes are handed to NetService and dismissed when the send.image.data
     * event arrives.
     */
    private LoadingDialog5 uploadProgressDialog;
    /**
     * Whether the user has consented to sharing personal data. The height and weight pickers are
     * gated on it, and in this class it is only ever raised to true.
     */
    private boolean authorised = false;
    /**
     * Uri returned by startCameraCapture, used as the crop source when the camera reports back.
     */
    private Uri cameraUri;
    /**
     * Label of the option tapped in the photo dialog. Null means nothing was tapped, which is
     * handled as taking a picture.
     */
    private String selectedPhotoOption;
    /**
     * Crop destination, and later the compressed JPEG that is hashed and moved into the icon
     * cache.
     */
    private File tempPhotoFile;
    /**
     * Explanation dialog shown while a permission request is pending; the permission result
     * dismisses it.
     */
    private Dialog authDialog;
    /**
     * One debounce time shared by the nickname, height and weight rows. A tap on any of them
     * blocks all three for 1500 ms.
     */
    private long lastClickTime = 0;
    /**
     * True from sending a setting request until the set-result event arrives. While it is true,
     * device-info and group-refresh events do not redraw, so server data cannot overwrite edits
     * still in flight.
     */
    private boolean dirty;
    private NetService mNetService;
    /**
     * Album request parameters kept across the permission request. A value of -1 means none is
     * pending, and onRequestPermissionsResult resets them after use.
     */
    private int albumRequestCode = -1;
    private int albumSelectMode = -1;
    private String albumPermissionTitle = "";
    private String albumPermissionOk = "";
    /**
     * Delayed camera-permission explanation. closePendingShowUseRunnable removes it if the
     * permission result arrives within the 500 ms delay.
     */
    Runnable pendingPermissionRunnable;
    Handler delayHandler;
    /**
     * Receives the growth-record reply from GrowthStandards.requestGrowthRecords, where message
     * 1001 carries the JSON text as obj. It holds the activity only through a weak reference, so a
     * queued message does not keep the activity reachable.
     */
    public class ActivityHandler extends Handler {
        private final WeakReference<DeviceDetailActivity> activityRef;

        public ActivityHandler(DeviceDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if(message.what == 1001) {
                DeviceDetailActivity activity= activityRef.get();
                // The reply text is handed on unchanged; all parsing and caching happens in
                // saveLatestGrowthRecord.
                activity.saveLatestGrowthRecord((String)message.obj);
            }
        }
    }
    private TextView titleView;
    private ImageButton backButton;
    /**
     * Passed to AlbumSelectorActivity and matched in onActivityResult.
     */
    private final int requestCodeSelectAvatarFromAlbum = 102;

    /**
     * Works out which watch to show. An eid extra makes that watch the focus; otherwise the
     * current focus watch is used, and with no user or no focus watch the activity finishes before
     * any view is set up. It then wires the views, asks for the watch's cloud data and this year's
     * growth records, and reads the consent state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(com.kwad.sdk.R.color.white));
        mNetService = myApp.getNetService();
        watchEid = getIntent().getStringExtra("eid");
        if(watchEid!=null&&watchEid.length()>0){
            myApp.setFocusWatch(myApp.getCurUser().queryWatchDataByEid(watchEid));
        }else {
            if (myApp.getCurUser() == null || myApp.getCurUser().getFocusWatch() == null) {
                finish();
                return;
            } else {
                watchEid = myApp.getCurUser().getFocusWatch().getEid();
            }
        }
        // initView must run before initListener, because initListener registers on the views that
        // initView looks up.
        initView();
        initListener();
        initReceiver();
        if(mNetService !=null) {
            mNetService.sendEidCloudRequest(watchEid);
            // The first four characters of the local timestamp are the year, so only the current
            // year's records are requested. The reply reaches ActivityHandler as message 1001.
            GrowthStandards.requestGrowthRecords(this, new ActivityHandler( this), mNetService.getAesKey(), myApp.getToken(), watchEid, TimeUtil.getTimeStampLocal().substring(0, 4));
            if (!mNetService.checkNetworkConnected()) {
                ToastUtil3.showToast(this,getString(R.string.network_disconnected),Toast.LENGTH_SHORT);
            }
        }
        // Consent is read from local storage first and then refreshed from the cloud. The callback
        // only ever raises the flag and never clears it.
        if(PersonalAuth.isPersonalInfoAuthorised(myApp,myApp.getCurUser().getFocusWatch().getEid())){
            authorised = true;
        }
        PersonalAuth.getAuthResultFromCloud(watchEid, "heightWeight", myApp, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int dismissCode, String msg) {
                if(PersonalAuth.isPersonalInfoAuthorised(myApp,myApp.getCurUser().getFocusWatch().getEid())){
                    authorised = true;
                }
            }
        });
        PersonalAuth.clearDialogMapInfo(watchEid,"heightWeight");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles two flows. Request code 1 is the camera permission asked for in
     * onPhotoOptionConfirmed; 120202 and 120203 are the album permission flows started through
     * AlbumPermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d("DeviceDetailActivity", "onRequestPermissionsResult: requestCode=" + requestCode + ", grantResults=" + Arrays.toString(grantResults));
        if (1 == requestCode) {
            if (grantResults.length>0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Cancels the delayed explanation, dismisses it if it is showing, then starts the
                // capture straight away.
                closePendingShowUseRunnable();
                tempPhotoFile = PhotoGetUtil.createImageFile(this);
                cameraUri = PhotoGetUtil.startCameraCapture(myApp, this, tempPhotoFile, requestCodeCamera);
            } else {
                // A denial with no rationale means the system will not prompt again, so the queued
                // explanation is cancelled as well; otherwise only the dialog is dismissed. Either
                // way a dialog pointing to the settings screen follows.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    closePendingShowUseRunnable();
                }else {
                    ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                }
                DialogUtil.CustomNormalDialog(this, getString(R.string.permission_dialog_title_camera), getString(R.string.permission_dialog_camera), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                    }
                }, getString(R.string.permission_dialog_setting)).show();
            }
        } else if (requestCode == 120203 || requestCode == 120202) {
            boolean cancelled = false;
            if (grantResults != null && grantResults.length > 0) {
                // Looks for any permission that was denied with no rationale, meaning it is
                // permanently denied. The first one found cancels the helper's pending dialog; if
                // none is found, the helper's dialog is simply dismissed.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        AlbumPermissionHelper.cancelPendingDialog(this);
                        cancelled = true;
                        break;
                    }
                }
            }
            if (!cancelled) {
                AlbumPermissionHelper.dismissDialog(this);
            }
            // Launches the album selector with the parameters saved before the request, then
            // clears all of them so a later result with these codes does nothing.
            if (albumRequestCode != -1 && albumSelectMode != -1) {
                AlbumSelectorActivity.launchSingleSelect(this, albumRequestCode, albumSelectMode, albumPermissionTitle, albumPermissionOk);
            }
            albumRequestCode = -1;
            albumSelectMode = -1;
            albumPermissionTitle = "";
            albumPermissionOk = "";
            authDialog = null;
        }
    }
    /**
     * Every row and icon goes to onClick, which dispatches by view id or by view identity.
     */
    private void initListener() {
        backButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        deviceNumberSetting.setOnClickListener(this);
        sexSetting.setOnClickListener(this);
        birthdaySetting.setOnClickListener(this);
        heightSetting.setOnClickListener(this);
        weightSetting.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        schoolSetting.setOnClickListener(this);
        gradeSetting.setOnClickListener(this);
        classSetting.setOnClickListener(this);
        avatarEditIcon.setOnClickListener(this);
        nicknameEditIcon.setOnClickListener(this);
    }
    //接收消息
    private void initReceiver() {
        // The observer is bound to this activity's lifecycle, so updates follow its active state
        // without manual unregistering.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            String action = event.getEventName();
            // Device-info and group refreshes redraw only when no local edit is waiting for its
            // result.
            if (action.equals("com.evdevan.xun.action.receive.get.device.info") || action.equals("com.evdevan.xun.action.refresh.allgroups")) {
                if (!dirty) {
                    refreshDisplay();
                }
            } else if (action.equals("com.evdevan.xun.action.receive.set.device.info")) {
                // Result 0 commits the five edited fields into watchData, saves it through
                // WatchDataDao and broadcasts a change event. Result 1 puts back the avatar path
                // kept at the last refresh. Every result clears dirty and ends by redrawing from
                // watchData.
                dirty = false;
                int result = event.getIntExtra("setting_result", 0);
                if (result == 0) {
                    watchData.setNickname(nickname);
                    watchData.setBirthday(birthday);
                    watchData.setWeight(weight);
                    watchData.setHeight(height);
                    watchData.setSex(sex);
                    WatchDataDao.getInstance(getApplicationContext()).updateWatch(watchData);
                    LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.receive.set.device.info.change"));
                } else if (result == 1) {
                    watchData.setHeadPath(headPath);
                }
                refreshDisplay();
            } else if (action.equals("com.evdevan.xun.action.receive.send.image.data")) {
                // The avatar bytes have been sent, so the upload dialog is closed.
                if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                    uploadProgressDialog.dismiss();
                }
            } else if (action.equals("com.evdevan.xun.action.downlaod.headimg.ok")) {
                // Redraws the avatar once its image file has been downloaded, falling back to the
                // default drawable when no file is found for the head path.
                ImageUtil.setMaskImage(avatarView, R.drawable.wd_headimg_mask, getMyApp().getHeadDrawableByFile(getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.xn_my_boy));
            }
        });
    }



    /**
     * Only looks up views and builds the upload dialog; refreshDisplay fills in the content later.
     */
    private void initView() {
        titleView=findViewById(R.id.tv_title);
        backButton=findViewById(R.id.ibtn_back);
        extralView = findViewById(R.id.view_center);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        infoLayout = findViewById(R.id.cl_more);
        deviceNumberSetting = findViewById(R.id.msv_number);
        sexSetting = findViewById(R.id.msv_gender);
        birthdaySetting = findViewById(R.id.msv_birthday);
        heightSetting = findViewById(R.id.msv_height);
        weightSetting = findViewById(R.id.msv_weight);
        qrCodeView = findViewById(R.id.iv_qrcode);
        schoolSetting = findViewById(R.id.msv_school);
        gradeSetting = findViewById(R.id.msv_grade);
        classSetting = findViewById(R.id.msv_class);
        avatarEditIcon = findViewById(R.id.iv_avatar_edit);
        nicknameEditIcon = findViewById(R.id.iv_edit);
        uploadProgressDialog = new LoadingDialog5(this, getString(R.string.cloudbackup_uploading), false);
    }


    /**
     * Posts one height and weight sample to the growth service. It stops when the growth-record
     * switch is off, when there is no NetService, when either value is 0, or when the BMI computed
     * by GrowthStandards lies outside 10 to 40.
     */
    private void uploadGrowthRecord(Double height, Double weight) {
        if (!myApp.getCurWatchConfigData().isSwitch_growth_record()) {
            return;
        }
        if (mNetService == null) {
            return;
        }
        if (height == 0 || weight == 0) {
            return;
        }
        float mBmi = GrowthStandards.computeBmi(height, weight);
        if (mBmi < 10 || mBmi > 40) {
            return;
        }
        if (height == 0) {
            height = 110d;
        }
        if (weight == 0) {
            weight = 18d;
        }
        // A new id, the current timestamp, is used when the stored record has expired. Otherwise
        // the id of the record cached under eid + "growth_last_record" is reused, so the upload
        // goes to that same record.
        boolean needNewRecord = GrowthStandards.isGrowthRecordExpired(myApp, watchData);
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("eid", watchData.getEid());
        if (needNewRecord) {
            String requestCode = TimeUtil.getTimeStampLocal();
            mJsonObject.put("id", requestCode);
        } else {
            String lastRecordId = myApp.getStringValue(watchData.getEid() + "growth_last_record", "");
            GrowthRecord lr = new Gson().fromJson(lastRecordId, GrowthRecord.class);
            mJsonObject.put("id", (lr).getId());
        }
        mJsonObject.put("height", height);
        mJsonObject.put("weight", weight);
        mJsonObject.put("timestamp", TimeUtil.getTimeStampLocal());
        final String aesKey = mNetService.getAesKey();
        // The response body is decrypted with the same AES key before it is logged. Both callbacks
        // only log, and neither reports anything to the screen.
        AlbumPointUtil.postRequest(new BaseVPInfo(this, mJsonObject.toJSONString(), aesKey, myApp.getToken()), DomainConfig.getInstance().getApiDomain() + "/growUpload", new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                JSONObject j = new JSONObject();
                j.put("code", -1001);
                LogUtil.e("DevicedetailActivity upload growth:" + j.toJSONString());
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                LogUtil.e("DevicedetailActivity upload growth:success:" + AlbumPointUtil.decrypt(response.body().string(), aesKey));

            }

        });
    }
    /**
     * Picker state as zero-padded text: a four-digit year and a two-digit month and day. The OK
     * button joins them into yyyyMMdd.
     */
    private String birthYear;
    private String birthMonth;
    private String birthDay;
    /**
     * Kept as a field so the year and month listeners can rebuild its list.
     */
    CustomerPickerView dayPicker;



    /**
     * Builds a bottom dialog with year, month and day wheels, seeded from watchData's birthday,
     * which is set to a fixed default when missing. The day wheel is rebuilt whenever the year or
     * month changes, so it offers only that month's days. OK accepts the date only if it is not
     * after today.
     */
    private void showBirthdayPicker(){
        if(watchData.getBirthday() == null) {
            watchData.setBirthday("20121212");
        }
        birthYear = watchData.getBirthday().substring(0,4);
        birthMonth = watchData.getBirthday().substring(4,6);
        birthDay = watchData.getBirthday().substring(6, 8);

        final Dialog dialog = new Dialog(this, R.style.base_dialog);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.layout_edit_birthday, null);

        List<String> data = null;
        CustomerPickerView cpv_year = (CustomerPickerView)contentView.findViewById(R.id.cpv_year);
        cpv_year.setMarginAlphaValue(3.8f, "H");
        CustomerPickerView cpv_month = (CustomerPickerView)contentView.findViewById(R.id.cpv_month);
        cpv_month.setMarginAlphaValue(3.8f, "H");
        dayPicker = (CustomerPickerView)contentView.findViewById(R.id.cpv_day);
        dayPicker.setMarginAlphaValue(3.8f, "H");
        View cpv_bckg = contentView.findViewById(R.id.cpv_bckg);
        ScreenHelper screenHelper = ScreenHelper.getInstance(getApplicationContext());
        int width = screenHelper.getScreenWidth();
        View vmline1 = contentView.findViewById(R.id.vline1);
        View vmline2 = contentView.findViewById(R.id.vline2);
        // Divider lines sit at 40% and 70% of the screen width; on a 1080-pixel screen that is 432
        // and 756 px from the background's x.
        vmline1.setTranslationX(cpv_bckg.getX() + width * 4 / 10);
        vmline2.setTranslationX(cpv_bckg.getX() + width * 7 / 10);

        TextView tv = (TextView)contentView.findViewById(R.id.tv_1);
        // Unit labels are padded by fixed fractions of the screen width plus a correction scaled
        // from a 1080-pixel layout. On a 1080-px screen, tv_1 gets 216 + 55 = 271 px, tv_2 gets
        // 594 + 30 = 624 px and tv_3 gets 918 + 30 = 948 px.
        tv.setPadding(width*2/10+width*55/1080, 0, 0, 0);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv = (TextView)contentView.findViewById(R.id.tv_2);
        tv.setPadding(width*11/20+width*30/1080, 0, 0, 0);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv = (TextView)contentView.findViewById(R.id.tv_3);
        tv.setPadding(width*17/20+width*30/1080, 0, 0, 0);
        tv.setTextColor(getResources().getColor(R.color.black));

        data = new ArrayList<String>();
        List<String> months = new ArrayList<String>();
        List<String> days = new ArrayList<String>();
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from 2000 to the current year inclusive, so a year's index is the year minus
        // 2000, which the selection further down relies on. A stored year before 2000 has no entry
        // in this list.
        for(int year = 2000; year < curYear+1; year++) {
            if(year < 10) {
                data.add("0" + year);
            } else {
                data.add("" + year);
            }
        }
        for(int month = 1; month < 13; month++){
            if(month < 10){
                months.add("0" + month);
            } else {
                months.add("" + month);
            }
        }
        for(int day = 1; day < 32; day++){
            if(day < 10){
                days.add("0" + day);
            } else {
                days.add("" + day);
            }
        }
        //设置数据
        cpv_year.setData(data);
        cpv_year.setOnSelectListener(new CustomerPickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                birthYear = text;
                // The day list is rebuilt with getMaxday entries. A selected day beyond that count
                // is clamped to the last day; for example, day 31 becomes 30 when getMaxday
                // returns 30.
                int maxD = TimeUtil.getMaxday(birthYear, birthMonth);
                List<String> monthDays = new ArrayList<String>();
                for(int day = 1; day < maxD+1; day++){
                    if(day < 10){
                        monthDays.add("0" + day);
                    } else {
                        monthDays.add("" + day);
                    }
                }
                dayPicker.setData(monthDays);

                if(Integer.valueOf(birthDay).intValue()>maxD){
                    dayPicker.setSelected(maxD-1);
                    birthDay = Integer.valueOf(maxD).toString();
                }else {
                    dayPicker.setSelected(Integer.valueOf(birthDay).intValue()-1);
                }
                if (!dirty) {
                    refreshDisplay();
                }
            }
        });
        //选中当前生日的年份
        cpv_year.setSelected(Integer.valueOf(birthYear).intValue() - 2000);
        //设置数据
        cpv_month.setData(months);
        cpv_month.setOnSelectListener(new CustomerPickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                // Same rebuild and clamp as in the year listener, but driven by the newly chosen
                // month.
                birthMonth = text;
                int maxD = TimeUtil.getMaxday(birthYear, birthMonth);
                List<String> monthDays = new ArrayList<String>();
                for(int day = 1; day < maxD+1; day++){
                    if(day < 10){
                        monthDays.add("0" + day);
                    } else {
                        monthDays.add("" + day);
                    }
                }
                dayPicker.setData(monthDays);
                if(Integer.valueOf(birthDay).intValue() > maxD){
                    dayPicker.setSelected(maxD - 1);
                    birthDay = Integer.valueOf(maxD).toString();
                } else {
                    dayPicker.setSelected(Integer.valueOf(birthDay).intValue() - 1);
                }
            }
        });

        //选中当前生日的月份
        cpv_month.setSelected(Integer.valueOf(birthMonth).intValue() - 1);
        //设置数据
        int maxD = TimeUtil.getMaxday(birthYear, birthMonth);
        // The initial day list matches the stored year and month before the stored day is
        // selected.
        List<String> tmpdays = new ArrayList<String>();
        for(int i = 1; i < maxD+1; i++){
            if(i < 10){
                tmpdays.add("0" + i);
            } else {
                tmpdays.add("" + i);
            }
        }
        dayPicker.setData(tmpdays);
        dayPicker.setOnSelectListener(new CustomerPickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                birthDay = text;
            }
        });
        // Indexes are zero-based, so day "05" selects index 4.
        dayPicker.setSelected(Integer.valueOf(birthDay).intValue()-1);

        TextView btnCancel = (TextView)contentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btnOk = (TextView)contentView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // yyyyMMdd numbers order the same way as the dates they encode, so a choice
                // greater than the first eight digits of today's timestamp is in the future. That
                // case is rejected with a toast, and nothing is sent.
                String tmp = birthYear+birthMonth+ birthDay;
                long mSetTime = Long.parseLong(tmp);
                long mCurTime = Long.parseLong(TimeUtil.getTimeStampLocal().substring(0,8));
                if(mSetTime<=mCurTime) {
                    birthdaySetting.setState(tmp.substring(0, 4) + "-" + tmp.substring(4, 6) + "-" + tmp.substring(6, 8));
                    birthday = tmp;
                    if (mNetService != null){
                        mNetService.sendSettingRequest(watchData.getEid(), "DateOfBirth", tmp);
                    }
                    // The birthday field is only committed into watchData when the set-result
                    // event reports success.
                    dirty = true;
                }else {
                    ToastUtil3.showToast(DeviceDetailActivity.this, getString(R.string.birth_day_error), Toast.LENGTH_SHORT);
                }
                dialog.dismiss();
            }
        });

        // Places the dialog at the bottom, full width, with no padding around its content.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000; // 新位置Y坐标
        lp.gravity = Gravity.BOTTOM; // 底端显示
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);

        dialog.setContentView(contentView);
        dialog.show();
    }



    /**
     * Opens the height wheel at the current height. On confirm, the first value is parsed as
     * centimetres, shown truncated to a whole number, sent to the watch and paired with the stored
     * weight for a growth record. A value that fails to parse is caught, and nothing changes.
     */
    private void showHeightPicker(){
        CommonUtil.openXunHeightEditDialog(this, height, new XunPickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String s, @NonNull String s1, @NonNull String s2) {
                try {
                    Double newHeight = Double.valueOf(s);
                    height = newHeight;
                    heightSetting.setState(String.format("%d%s", newHeight.intValue(), getText(R.string.setting_device_cm)));
                    if(mNetService !=null) {
                        mNetService.sendSettingRequest(watchData.getEid(), "Height", newHeight);
                    }
                    uploadGrowthRecord(newHeight, watchData.getWeight());
                    dirty = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Nickname editor prefilled with the current nickname. Input is checked by validateNickname,
     * and OK goes through confirmNicknameEdit, which closes the dialog only after the request is
     * sent.
     */
    private void showNicknameEditDialog() {
        XunPhoneEditDialog dialog = new XunPhoneEditDialog(
                this,
                getText(R.string.my_edit_profile_nickname).toString(),
                getText(R.string.input_name_error_info).toString(),
                "",
                true,
                16f,
                getString(R.string.ok),
                getString(R.string.cancel),
                null,
                1
        );

        dialog.setInputValidator(s -> validateNickname(s));

        dialog.setConfirmCallback(s -> confirmNicknameEdit(dialog, s));

        dialog.setCancelCallback(() -> dismissEditDialog(dialog));


        String current = watchData.getNickname();
        if (!TextUtils.isEmpty(current)) {
            dialog.setEditText(current);
        }

        dialog.show();
    }

    /**
     * Returns the error text to show, or null when the input is acceptable. It rejects more than 8
     * characters, and non-empty text that StrUtil does not accept. Empty input passes here and is
     * refused later in confirmNicknameEdit.
     */
    @Nullable
    private String validateNickname(String value) {
        if (value == null) {
            return null;
        }
        if (value.length() > 8) {
            return getString(R.string.my_edit_profile_limit_8);
        }
        if (!TextUtils.isEmpty(value) && !StrUtil.isNicknameValid(value)) {
            return getString(R.string.not_support_nickname_special_symbol);
        }
        return null;
    }

    /**
     * Returns null because the dialog's callbacks are Kotlin functions returning Unit. Blank input
     * after trimming, or having no network, keeps the dialog open with an error. Otherwise the
     * trimmed name is shown, kept in nickname and sent, and dirty is set.
     */
    @Nullable
    private Unit confirmNicknameEdit(XunPhoneEditDialog dialog, String rawValue) {
        if (rawValue == null) {
            dialog.setErrorMessage(getString(R.string.input_name_error_info));
            return null;
        }
        String trimmed = rawValue.trim();
        if (TextUtils.isEmpty(trimmed)) {
            dialog.setErrorMessage(getString(R.string.input_name_error_info));
            return null;
        }

        if (mNetService != null && mNetService.checkNetworkConnected()) {
            nicknameView.setText(trimmed);
            nickname = trimmed;
            mNetService.sendSettingRequest(watchData.getEid(), "NickName", trimmed);
            dirty = true;
            dialog.dismiss();
        } else {
            dialog.setErrorMessage(getString(R.string.network_disconnected));
        }
        return null;
    }

    @Nullable
    private static Unit dismissEditDialog(XunPhoneEditDialog dialog) {
        dialog.dismiss();
        return null;
    }
    /**
     * Offers taking a picture or choosing one. selectedPhotoOption is reset first so an earlier
     * choice does not carry over; the item callback then sets it, and the confirm callback reads
     * it.
     */
    private void showPhotoEditDialog() {
        myApp.sdcardLog("photoEdit--- : openPhotoEditDialog()");
        selectedPhotoOption = null;
        ArrayList<String> items = new ArrayList<>();
        items.add(getText(R.string.takepicture).toString());
        items.add(getText(R.string.choosepicture).toString());

        BottomSelectorDialog dialog = new BottomSelectorDialog(
                this,
                getString(R.string.my_photo_edit),
                BottomSelectorDialog.TYPE.TYPE_SEL,
                Integer.valueOf(R.layout.layout_custom_head) ,
                true,
                false,
                "",
                true,
                false,
                getString(R.string.ok),
                getString(R.string.cancel),
                16f,
                false
        );

        dialog.setData(items);
        dialog.setItemCallback(t -> onPhotoOptionSelected((String) t));
        dialog.setConfirmCallback(() -> onPhotoOptionConfirmed(dialog));
        dialog.show();
    }

    @Nullable
    private Unit onPhotoOptionSelected(@NonNull String value) {
        selectedPhotoOption = value;
        return null;
    }
    /**
     * Builds the explanation text from the camera permission name plus the avatar-setting reason.
     * The returned dialog is kept in authDialog so the permission result can dismiss it.
     */
    private void showCameraPermissionDialog() {
        String mTitle = getString(R.string.used_for_body, getString(R.string.permission_camera), getString(2131886959));
        String mMustUse = getString(R.string.must_launch_camera, getString(R.string.set_avatar));
        mTitle = mTitle + mMustUse;
        authDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(DeviceDetailActivity.this, mTitle);
    }

    /**
     * On the camera path, capture starts at once if permission is already granted. Otherwise
     * permission is requested with code 1 and the explanation is posted 500 ms later, so it
     * appears only if the system result has not cancelled it first. On the album path, the
     * parameters are saved for onRequestPermissionsResult, and the helper either launches the
     * selector or asks for permission.
     */
    @Nullable
    private Unit onPhotoOptionConfirmed(BottomSelectorDialog dialog) {
        if (TextUtils.isEmpty(selectedPhotoOption) || selectedPhotoOption.equals(getText(R.string.takepicture).toString())) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                tempPhotoFile = PhotoGetUtil.createImageFile(this);
                cameraUri = PhotoGetUtil.startCameraCapture(myApp, this, tempPhotoFile, requestCodeCamera);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);

                pendingPermissionRunnable = this::showCameraPermissionDialog;
                delayHandler = new Handler(Looper.getMainLooper());
                delayHandler.postDelayed(pendingPermissionRunnable, 500);


            }
        } else if (selectedPhotoOption.equals(getText(R.string.choosepicture).toString())) {
            albumRequestCode = requestCodeSelectAvatarFromAlbum;
            albumSelectMode = 1;
            albumPermissionTitle = getString(R.string.permission_album);
            albumPermissionOk = getString(2131886959);

            authDialog = AlbumPermissionHelper.handleAlbumPermissionAndLaunch(this, authDialog,
                    albumRequestCode,
                    albumSelectMode,
                    albumPermissionTitle,
                    albumPermissionOk);
        }
        dialog.dismiss();
        return null;
    }

    /**
     * Splits the weight into whole and fractional text for the wheel, after resetting any weight
     * under 10 to 18. String.valueOf of a double normally contains a dot: 18.0 gives "18" and "0",
     * and 36.5 gives "36" and "5". The other branches fall back to 18.0.
     */
    private void showWeightPicker() {
        if (weight < 10) {
            weight = 18;
        }
        String weightString = String.valueOf(weight);
        String intString;
        String floatString;
        if (TextUtils.isEmpty(weightString)) {
            intString = "18";
            floatString = "0";
        } else if (weightString.contains(".")) {
            String[] parts = weightString.split("\\.");
            intString = parts[0];
            floatString = parts[1];
        } else {
            intString = "18";
            floatString = "0";
        }

        CommonUtil.openXunWeightSelDialog(this, intString, floatString, new XunPickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String intPart, @NonNull String floatPart, @NonNull String unit) {
                try {
                    // The two parts are joined back together, so "36" and "5" give 36.5. The
                    // growth record pairs this weight with the stored height.
                    double newWeight = Double.valueOf(intPart + "." + floatPart);
                    weight = newWeight;
                    weightSetting.setState(String.format("%.1f%s", weight, getText(R.string.device_setting_kg)));
                    if (mNetService != null) {
                        mNetService.sendSettingRequest(watchData.getEid(), "Weight", newWeight);
                    }
                    uploadGrowthRecord(watchData.getHeight(), newWeight);
                    dirty = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }



    /**
     * Copies watchData into the editing fields first, which makes them the baseline that a
     * set-result commits, then fills every row. Height and weight of 0 show as empty, a sex above
     * 0 shows as male, and the birthday is shown as yyyy-MM-dd. The avatar and nickname edit icons
     * appear only for an admin, and the avatar icon also needs the device config's avatar switch.
     */
    private void refreshDisplay() {
        nickname=watchData.getNickname();
        sex=watchData.getSex();
        birthday=watchData.getBirthday();
        weight=watchData.getWeight();
        height=watchData.getHeight();
        headPath = watchData.getHeadPath();
        school=watchData.getSchool();
        grade=watchData.getGrade();
        sclass=watchData.getSclass();

        if(watchData.getBirthday() == null) {
            watchData.setBirthday("20121212");
        }
        titleView.setText(getString(R.string.device_tab_info));
        nicknameView.setText(watchData.getNickname());
        deviceNumberSetting.setState(StrUtil.makePhoneMarkCode(StrUtil.formatPhoneNumber(watchData.getCellNum())));
        LogUtil.d(TAG+"focusWatch.getCellNum():" + watchData.getCellNum());
        sexSetting.setState(getString(watchData.getSex() > 0 ? R.string.male : R.string.female));
        heightSetting.setState(watchData.getHeight() ==0 ? "": String.format("%d%s", Double.valueOf(watchData.getHeight()).intValue(), getText(R.string.setting_device_cm)));
        weightSetting.setState(watchData.getWeight()== 0 ? "" : String.format("%.1f%s", watchData.getWeight(), getText(R.string.device_setting_kg)));
        String birthdayTemp = watchData.getBirthday();
        birthdaySetting.setState(birthdayTemp.substring(0, 4) + "-" + birthdayTemp.substring(4, 6) + "-" + birthdayTemp.substring(6, 8));
        schoolSetting.setState(watchData.getSchool());
        gradeSetting.setState(formatGradeName(watchData.getGrade()));
        classSetting.setState(formatClassName(watchData.getSclass()));
        ImageUtil.setMaskImage(avatarView, R.drawable.wd_headimg_mask, getMyApp().getHeadDrawableByFile(getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.xn_my_boy));
        if(myApp.getCurUser().isMeAdminByWatch(watchData)) {
            if(myApp.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSwitch_watch_avator_set()) {
                avatarEditIcon.setVisibility(View.VISIBLE);
            }else {
                avatarEditIcon.setVisibility(View.GONE);
            }
            nicknameEditIcon.setVisibility(View.VISIBLE);
        }else {
            avatarEditIcon.setVisibility(View.GONE);
            nicknameEditIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Parses the reply and uses it only when code is 1. The records are sorted by their natural
     * order, and the last one is cached as JSON under the focus watch's eid +
     * "growth_last_record", but only when its id starts with the current year. uploadGrowthRecord
     * reads that key. Any parse or cast failure is caught and leaves the cache as it was.
     */
    private void saveLatestGrowthRecord(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = (JSONObject) JSONValue.parse(data);

            int code = (int) json.get("code");
            if (code == 1) {
                ArrayList<GrowthRecord> growthRecords = new ArrayList<>();
                JSONArray datas = (JSONArray) json.get("datas");
                for (Object record : datas) {
                    GrowthRecord r = new Gson().fromJson(record.toString(), GrowthRecord.class);
                    growthRecords.add(r);
                }
                Collections.sort(growthRecords);

                if (growthRecords.size() > 0) {
                    GrowthRecord l = (GrowthRecord) growthRecords.get(growthRecords.size() - 1);
                    if (l.getId().substring(0, 4).equals(TimeUtil.getTimeStampLocal().substring(0, 4))) {
                        String lastRecord = new Gson().toJson(l);
                        myApp.setValue(myApp.getCurUser().getFocusWatch().getEid() + "growth_last_record", lastRecord);
                        LogUtil.e("DeviceDetailActivity:" + lastRecord);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Class numbers are stored zero-based and shown one-based with two digits: "0" gives (01), "8"
     * gives (09) and "9" gives (10). Null gives empty text, and non-numeric text throws
     * NumberFormatException.
     */
    private String formatClassName(String classNum) {
        String rClass = "";

        if (classNum != null) {
            int ClassNum = Integer.parseInt(classNum);
            if(ClassNum<9){
                rClass = "(0"+(ClassNum+1)+") 班";
            }else {
                rClass = "("+(ClassNum+1)+") 班";
            }
        }

        return rClass;
    }

    /**
     * Needs a connected NetService; otherwise it only shows a toast. It loads the cropped image,
     * shrinks it to fit 720 by 720 when either side is larger, and compresses it to JPEG. The
     * resulting bytes are named by their MD5, stored in the icon cache, set as watchData's head
     * path and sent as image type 1.
     */
    private void setPicToView(Intent picdata) {
        if (mNetService !=null && mNetService.checkNetworkConnected()) {
            Uri uri = CropHelper.getOutput(picdata);
            Bitmap photo = null;

            try {
                photo = MediaStore.Images.Media
                        .getBitmap(this.getContentResolver(), uri);
                // The thumbnail is read from tempPhotoFile, the crop destination, rather than from
                // the bitmap already decoded.
                if (photo.getWidth() > 720 || photo.getHeight() > 720) {
                    photo = BitmapUtilities.getBitmapThumbnail(
                            tempPhotoFile.getPath(), 720, 720);
                }
                try (FileOutputStream fos = new FileOutputStream(tempPhotoFile)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                }

                // Quality drops from 70 to 50 and then to 10 while the file is still over 45 KB
                // (46,080 bytes). The third pass is not checked again.
                if(tempPhotoFile.length() > 45*1024) {
                    try (FileOutputStream fos = new FileOutputStream(tempPhotoFile)) {
                        photo.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    }
                }
                if(tempPhotoFile.length() > 45*1024) {
                    try (FileOutputStream fos = new FileOutputStream(tempPhotoFile)) {
                        photo.compress(Bitmap.CompressFormat.JPEG, 10, fos);
                    }
                }
            } catch (Exception e) {
                myApp.sdcardLog("WatchSetHead_Error_Power:setPicToView:photo.e1:" + e);
                e.printStackTrace();
                ToastUtil.showMyToast(this,
                        this.getString(R.string.photochoose_error_pic), 0);
                return;
            }

            myApp.sdcardLog("WatchSetHead_Error_Power:setPicToView:mSaveTemp.length():" + tempPhotoFile.length());
            BitmapDrawable mBmpDrawable = new BitmapDrawable(getApplicationContext()
                    .getResources(), photo);

            try {

                byte headBitmapBytes[] = StrUtil
                        .getBytesFromFile(tempPhotoFile);
                String headMd5 = MD5.md5_bytes(headBitmapBytes);
                // The cache directory is created on demand when it has not been set up yet.
                if (BralalorApp.getIconCacheDir() == null) {
                    myApp.initFileDirs();
                }
                File headBitmapFile = new File(BralalorApp.getIconCacheDir(),
                        headMd5 + ".jpg");
                // The bytes were read into memory beforehand and are written again under the MD5
                // name, so the cached file holds the compressed image whether or not the rename
                // succeeds.
                tempPhotoFile.renameTo(headBitmapFile);
                try (OutputStream os = new FileOutputStream(headBitmapFile)) {
                    os.write(headBitmapBytes);
                    os.flush();
                }
                // Only watchData's head path changes here. The headPath field keeps the old path
                // so a set-result of 1 can restore it.
                watchData.setHeadPath(headMd5);
                ImageUtil.setMaskImage(avatarView, R.drawable.wd_headimg_mask, mBmpDrawable);
                myApp.sdcardLog("WatchSetHead_Error_Power:setPicToView:headBitmapBytes:" + headBitmapBytes+":mNetService:" + mNetService);
                if (headBitmapBytes != null) {
                    if (mNetService != null) {
                        mNetService.sendImageData(1,
                                watchData.getEid(), headBitmapBytes);
                    }
                    dirty = true;
                }
                if (!uploadProgressDialog.isShowing()) {
                    uploadProgressDialog.show();
                }
            }catch (FileNotFoundException e){
                myApp.sdcardLog("WatchSetHead_Error_Power:setPicToView:FileNotFoundException:"+e);
                LogUtil.e("DeviceDetailActivity" + getString(R.string.photochoose_pls_reselect), e);
            } catch (Exception e) {
                myApp.sdcardLog("WatchSetHead_Error_Power:setPicToView:Exception on1:"+e);
            }
        }else{
            ToastUtil3.showToast(this,getString(R.string.network_disconnected),Toast.LENGTH_SHORT);
        }
    }

    /**
     * Grade numbers are zero-based indexes into twelve labels: 0 to 8 are first to ninth grade,
     * and 9 to 11 are the three senior high years. Null gives empty text, and an index outside 0
     * to 11 throws.
     */
    private String formatGradeName(String gradeNumber){
        String gradeName = "";
        if(gradeNumber != null) {
            int id = Integer.parseInt(gradeNumber);
            List<String> gradeNameList = new ArrayList<>();
            gradeNameList.add("一年级");
            gradeNameList.add("二年级");
            gradeNameList.add("三年级");
            gradeNameList.add("四年级");
            gradeNameList.add("五年级");
            gradeNameList.add("六年级");
            gradeNameList.add("七年级");
            gradeNameList.add("八年级");
            gradeNameList.add("九年级");
            gradeNameList.add("高一");
            gradeNameList.add("高二");
            gradeNameList.add("高三");
            gradeName = gradeNameList.get(id);
        }
        return gradeName;
    }

    /**
     * Removes the arrows from rows the user cannot open. A non-admin loses all of them, and the
     * number row also loses its arrow when isDevice102 is true, which onClick likewise refuses.
     */
    private void updateArrowVisibility(){
        if (!(myApp.getCurUser().isMeAdminByWatch(watchData))) {
            sexSetting.setIvArrow(null);
            heightSetting.setIvArrow(null);
            weightSetting.setIvArrow(null);
            birthdaySetting.setIvArrow(null);
            deviceNumberSetting.setIvArrow(null);
            schoolSetting.setIvArrow(null);
            gradeSetting.setIvArrow(null);
            classSetting.setIvArrow(null);
        }
        if (watchData.isDevice102()) {
            deviceNumberSetting.setIvArrow(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("DeviceDetailActivity", "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Only RESULT_OK results are handled; cancelled pickers and crops are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCodeCamera:
                    LogUtil.e("GET_IMAGE_FROM_CAMERA resultCode ==" + resultCode);
                    myApp.sdcardLog("WatchSetHead_Error_Power:GET_IMAGE_FROM_CAMERA:"+resultCode);
                    // RESULT_OK is -1, so this check always passes here. A fresh temp file becomes
                    // the crop destination, and the captured image at cameraUri is cropped.
                    if (resultCode < 0) {
                        try {
                            tempPhotoFile = PhotoGetUtil.createImageFile(this);
                            myApp.sdcardLog("WatchSetHead_Error_Power:GET_IMAGE_FROM_CAMERA:mSaveTemp:"+tempPhotoFile);
                            startPhotoZoom(cameraUri);
                        }catch (Exception e){
                            myApp.sdcardLog("WatchSetHead_Error_Power:GET_IMAGE_FROM_CAMERA:e.printStackTrace():"+e);
                            e.printStackTrace();
                        }
                    }
                    break;

                // 69 is the crop request code, as the log line names it. The cropped output goes
                // to setPicToView.
                case 69:
                    LogUtil.d("DeviceDetailActivity", "onActivityResult: Case UCrop.REQUEST_CROP. Data is null? " + (data == null));
                    if (null != data) {
                        setPicToView(data);
                    }
                    break;
                case requestCodeSelectAvatarFromAlbum:
                    LogUtil.d("DeviceDetailActivity", "onActivityResult: Case REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM. Data is null? " + (data == null));
                    // Prefers the single path in selected_image and falls back to the first entry
                    // of selected_images.
                    if (data != null) {
                        String selectedImagePath = data.getStringExtra("selected_image");
                        LogUtil.d("DeviceDetailActivity", "onActivityResult: Single image path from EXTRA_SELECTED_IMAGE: " + selectedImagePath);

                        if (selectedImagePath != null && !selectedImagePath.isEmpty()) {
                            LogUtil.d("DeviceDetailActivity", "onActivityResult: Image path to zoom: " + selectedImagePath);
                            File selectedFile = new File(selectedImagePath);
                            Uri selectedUri = Uri.fromFile(selectedFile);
                            startPhotoZoom(selectedUri);
                        } else {
                            LogUtil.d("DeviceDetailActivity", "onActivityResult: EXTRA_SELECTED_IMAGE is null or empty, fallback to EXTRA_SELECTED_IMAGES.");

                            ArrayList<String> selectedImagePaths = data.getStringArrayListExtra("selected_images");
                            LogUtil.d("DeviceDetailActivity", "onActivityResult: Selected paths from AlbumSelector (fallback): " + (selectedImagePaths != null ? selectedImagePaths.toString() : "null"));
                            if (selectedImagePaths != null && !selectedImagePaths.isEmpty()) {
                                String imagePathFromList = selectedImagePaths.get(0);
                                LogUtil.d("DeviceDetailActivity", "onActivityResult: Image path (from list fallback) to zoom: " + imagePathFromList);
                                File selectedFile = new File(imagePathFromList);
                                Uri selectedUri = Uri.fromFile(selectedFile);
                                startPhotoZoom(selectedUri);
                            } else {
                                LogUtil.d("DeviceDetailActivity", "onActivityResult: No image selected or returned from both EXTRA_SELECTED_IMAGE and EXTRA_SELECTED_IMAGES.");
                            }
                        }
                    } else {
                        LogUtil.d("DeviceDetailActivity", "onActivityResult: Data is null for REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM.");
                    }
                    break;
                // School, grade and class results update the row, send the new value, store it in
                // watchData and set dirty.
                case requestCodeSchool:
                    if (data != null && resultCode == RESULT_OK) {
                        school = data.getStringExtra("school");
                        schoolSetting.setState(school);
                        mNetService.sendSettingRequest(watchEid, "school", school);
                        watchData.setSchool(school);
                        dirty = true;
                    }
                    break;
                case requestCodeGrade:
                    if (data != null && resultCode == RESULT_OK) {
                        grade = data.getStringExtra("gradeForUpLoad");
                        gradeSetting.setState(formatGradeName(grade));
                        mNetService.sendSettingRequest(watchEid, "grade", grade);
                        watchData.setGrade(grade);
                        dirty = true;
                    }
                    break;
                case requestCodeClass:
                    if (data != null && resultCode == RESULT_OK) {
                        sclass = data.getStringExtra("classForUpLoad");
                        classSetting.setState(formatClassName(sclass));
                        mNetService.sendSettingRequest(watchEid,"sclass",sclass);
                        watchData.setSclass(sclass);
                        dirty = true;
                    }
                    break;
                default:
                    break;
            }

        }
    }
    

    /**
     * Crops imageUri into tempPhotoFile using ClipPic2Activity, and its result is expected in the
     * 69 case of onActivityResult. A temp file is created if none exists; if that creation fails,
     * no crop starts.
     */
    public void startPhotoZoom(Uri imageUri) {
        LogUtil.d("DeviceDetailActivity", "startPhotoZoom: sourceUri = " + imageUri);

        if (tempPhotoFile == null) {
            LogUtil.w("DeviceDetailActivitystartPhotoZoom: mSaveTemp is null. It should be prepared by the caller.");
            try {
                tempPhotoFile = PhotoGetUtil.createImageFile(this);
                LogUtil.d("DeviceDetailActivity", "startPhotoZoom: mSaveTemp was null, created new: " + tempPhotoFile.getAbsolutePath());
            } catch (Exception e) {
                LogUtil.e("DeviceDetailActivitystartPhotoZoom: Failed to create mSaveTemp", e);
                return;
            }
        }
        Uri destinationUri = Uri.fromFile(tempPhotoFile);
        LogUtil.d("DeviceDetailActivity", "startPhotoZoom: destinationUri for crop = " + destinationUri);

        CropHelper
                .of(imageUri, destinationUri)
                .withDefaultOptions()
                .withActivity(ClipPic2Activity.class)
                .start(this);
    }
    /**
     * Removes the delayed explanation if it is still queued, and dismisses the dialog if it
     * already appeared.
     */
    private void closePendingShowUseRunnable() {
        if(pendingPermissionRunnable!=null&&delayHandler!=null) {
            delayHandler.removeCallbacks(pendingPermissionRunnable);
            pendingPermissionRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
    }
    /**
     * Two dispatch chains run one after the other: the first matches view ids, and the second
     * matches view identity for the QR, school, grade and class rows. Most edits require the user
     * to be an admin of the watch. Height and weight also need a network connection, the 1500 ms
     * debounce and personal-data consent, which is asked once and remembered in authorised.
     */
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ibtn_back) {
            finish();
        } else if (i == R.id.iv_avatar||i == R.id.iv_avatar_edit) {
            if(ClickUtils.isFastClick()){
                return;
            }
            if(!myApp.getCurUser().isMeAdminByWatch(watchData)){
                ToastUtil3.showTip(this,"需要管理员权限");
                return ;
            }
            // The avatar dialog opens only when the focus watch's device config allows setting the
            // avatar; otherwise the tap does nothing.
            WatchData mCurDeviceData = myApp.getCurUser().getFocusWatch();
            if(mCurDeviceData!=null) {
                if(myApp.getConfigFormDeviceType(mCurDeviceData.getDeviceType(),mCurDeviceData.getVerCur(),mCurDeviceData.getMachSn()).getSwitch_watch_avator_set()) {
                    showPhotoEditDialog();
                }
            }

        } else if (i == R.id.tv_nickname||i== R.id.iv_edit) {
            if(!myApp.getCurUser().isMeAdminByWatch(watchData)){
                ToastUtil3.showTip(this,"需要管理员权限");
                return ;
            }
            // Shares lastClickTime with the height and weight rows.
            long curTime = System.currentTimeMillis();
            if (curTime - this.lastClickTime > 1500L) {
                this.lastClickTime = curTime;
                this.showNicknameEditDialog();
            }
        } else if (i == R.id.msv_number) {
            if(!myApp.getCurUser().isMeAdminByWatch(watchData)){
                ToastUtil3.showTip(this,"需要管理员权限");
                return ;
            }
            // When isDevice102 is true, a tip is shown instead of opening SetDeviceNumberActivity.
            if(watchData.isDevice102()) {
                ToastUtil3.showTip(this,"手表型号不支持");
            }else {
                Intent intent = new Intent(this, SetDeviceNumberActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("watch_id", watchData.getEid());
                startActivity(intent);
            }
        } else if (i == R.id.msv_gender) {
            if(!myApp.getCurUser().isMeAdminByWatch(watchData)){
                ToastUtil3.showTip(this,"需要管理员权限");
                return ;
            }
            showSexSelectDialog();
        } else if (i == R.id.msv_birthday) {
            if(!myApp.getCurUser().isMeAdminByWatch(watchData)){
                ToastUtil3.showTip(this,"需要管理员权限");
                return ;
            }
            showBirthdayPicker();
        } else if (i == R.id.msv_height) {
            if (mNetService != null && mNetService.checkNetworkConnected()) {
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)){
                    ToastUtil3.showTip(this,"需要管理员权限");
                    return ;
                }
                long curTime = System.currentTimeMillis();
                if (curTime - this.lastClickTime > 1500L) {
                    this.lastClickTime = curTime;
                    // Without consent, the consent dialog is shown, and choice 1 grants it for the
                    // rest of this activity and opens the picker. Any other choice leaves the
                    // picker closed.
                    if (!authorised) {
                        PersonalAuth.showPersonalInfoAuthorisedDialog(DeviceDetailActivity.this, myApp, myApp.getCurUser().getEid(),
                                myApp.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                    @Override
                                    public void onClick(int i) {
                                        if (i == 1) {
                                            authorised = true;
                                            showHeightPicker();
                                        }
                                    }
                                });
                    } else {
                        showHeightPicker();
                    }
                }
            } else {
                ToastUtil3.showToast(this, getString(R.string.network_disconnected), 0);
            }
        } else if(i == R.id.msv_weight) {
            if(mNetService != null && mNetService.checkNetworkConnected()) {
                if(!myApp.getCurUser().isMeAdminByWatch(watchData)){
                    ToastUtil3.showTip(this,"需要管理员权限");
                    return ;
                }
                long curTime = System.currentTimeMillis();
                if (curTime - this.lastClickTime > 1500L) {
                    this.lastClickTime = curTime;
                    if (!authorised) {
                        PersonalAuth.showPersonalInfoAuthorisedDialog(DeviceDetailActivity.this, myApp, myApp.getCurUser().getEid(),
                                myApp.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                    @Override
                                    public void onClick(int i) {
                                        if (i == 1) {
                                            authorised = true;
                                            showWeightPicker();
                                        }
                                    }
                                });
                    } else {
                        showWeightPicker();
                    }
                }
            }else{
                ToastUtil3.showToast(this,getString(R.string.network_disconnected),Toast.LENGTH_SHORT);
            }
        }
        // The QR code opens for any user, with no admin check.
        if (v == qrCodeView) {
            Intent intent = new Intent(this, DeviceQrActivity.class);
            intent.putExtra("watch_id", watchData.getEid());
            startActivity(intent);
        }else if(v == schoolSetting) {
            if(!myApp.getCurUser().isMeAdminByWatch(watchData)){
                ToastUtil3.showTip(this,"需要管理员权限");
                return ;
            }
            Intent intent = new Intent(this, DeviceSchoolActivity.class);
            intent.putExtra("watch_id", watchData.getEid());
            intent.putExtra("schoolStr", watchData.getSchool());
            startActivityForResult(intent, requestCodeSchool);
        }else if(v == gradeSetting) {
            if(!myApp.getCurUser().isMeAdminByWatch(watchData)){
                ToastUtil3.showTip(this,"需要管理员权限");
                return ;
            }
            Intent intent = new Intent(this, DeviceGradeActivity.class);
            intent.putExtra("watch_id", watchData.getEid());
            intent.putExtra("gradeStr", watchData.getGrade());
            startActivityForResult(intent, requestCodeGrade);
        }else if(v == classSetting){
            if(!myApp.getCurUser().isMeAdminByWatch(watchData)){
                ToastUtil3.showTip(this,"需要管理员权限");
                return ;
            }
            Intent intent = new Intent(this, DeviceClassActivity.class);
            intent.putExtra("watch_id", watchData.getEid());
            intent.putExtra("classStr", watchData.getSclass());
            startActivityForResult(intent, requestCodeClass);
        }
    }

    /**
     * The list has female first and male second. mSex is 2 when sex is above 0 and 1 otherwise,
     * and it is passed as the initial selection.
     */
    private void showSexSelectDialog() {
        ArrayList<String> buttonTitleList = new ArrayList<>();
        buttonTitleList.add(getText(R.string.female).toString());
        buttonTitleList.add(getText(R.string.male).toString());
        int mSex = (watchData.getSex() > 0) ? 2 : 1;
        CustomSelectDialogUtil.CustomItemSelectDialogWithTitle(
                this, getText(R.string.my_info_sex).toString(), buttonTitleList,
                new CustomSelectDialogUtil.AdapterItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // A tap at position 1 sets sex 0, and any other position sets 1. The row
                        // then shows male when sex is above 0 and female otherwise.
                        int item = (position == 1 ? 0 : 1);
                        sexSetting.setState(getString(item > 0 ? R.string.male : R.string.female));
                        sex = item;
                        if(mNetService!=null) {
                            mNetService.sendSettingRequest(watchData.getEid(), "Sex", item);
                        }
                        dirty = true;
                    }
                }, mSex, new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View view, String res) {
                    }

                }, getText(R.string.cancel).toString())
                .show();
    }

    /**
     * Reloads watchData from the current focus watch on every resume, so changes made in
     * sub-activities show up. The config switches can only hide the birthday and sex rows here,
     * never show them again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        watchData = myApp.getCurUser().getFocusWatch();
        if (myApp.getCurWatchConfigData().getSwitch_ban_birthday()) {
            birthdaySetting.setVisibility(View.GONE);
        }
        if (myApp.getCurWatchConfigData().getSwitch_ban_sex()) {
            sexSetting.setVisibility(View.GONE);
        }
        if (myApp.getCurWatchConfigData().getSwitch_is_not_watch()) {
            deviceNumberSetting.setTitle(getString(R.string.set_phone_number));
        }else{
            deviceNumberSetting.setTitle(getString(R.string.device_phone_number));
        }
        refreshDisplay();
        updateArrowVisibility();
        applyStepsModeVisibility();
    }

    /**
     * When the activity is launched with isSteps equal to "1", hides the detail block, the centre
     * view and the birthday, sex and number rows.
     */
    private void applyStepsModeVisibility() {
        if (getIntent().getStringExtra("isSteps") != null) {
            if (getIntent().getStringExtra("isSteps").equals("1")) {
                infoLayout.setVisibility(View.GONE);
                extralView.setVisibility(View.GONE);
                birthdaySetting.setVisibility(View.GONE);
                sexSetting.setVisibility(View.GONE);
                deviceNumberSetting.setVisibility(View.GONE);
            }
        }
    }
}
