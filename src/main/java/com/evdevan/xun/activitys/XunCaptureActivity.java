/*
 * Scans a barcode or QR code, either live through an HMS RemoteView camera preview or from an
 * image picked in the album, and routes the decoded text. onCreate reads the intent extras, builds
 * the title bar and overlay views, subscribes to a bind-end event and checks camera permission.
 * The scan view is attached only once that permission is held, either at once or from
 * onRequestPermissionsResult. Both the live onResult path and the album onActivityResult path feed
 * activityResult, which finishes the activity in every branch after opening a follow-up screen or
 * setting a result. The album request is kept in pending fields so that it can be relaunched after
 * a permission callback.
 */
package com.evdevan.xun.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderex.wear.BottomSheetUtils;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.AlbumPermissionHelper;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.watchPasswordUnlock.utils.WatchPasswordUnlockUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class XunCaptureActivity extends NormalActivity implements OnResultCallback {
    private static final String TAG = "XunCaptureActivity";
    public static final String EXTRA_STRING = "extra_string";
    /**
     * Extra keys read in onCreate. A SCAN_TYPE value of "bind" switches the title, the permission
     * and album wording, the back navigation and the result routing into binding mode.
     */
    public static String SCAN_TYPE = "type";
    public static String SCAN_CHANGE_WATCH = "watchId";
    public static String CLICK_ADD_TIME = "click_add_time";
    public static String CAPTURE_TYPE = "capture_type";
    public String scanType, scanWatch;
    /**
     * Timestamp passed by the caller; menu taps within 2000 ms of it are ignored.
     */
    public long clickAddTime;
    /**
     * In bind mode, the value "watch_change_choose" selects different camera-permission and album
     * explanation texts.
     */
    public String captureType;
    private String mFunTitle;
    private BralalorApp mApp;
    private ImageButton iv_title_menu;
    /**
     * Stays null until the camera permission is held and initRemoteView runs, so every lifecycle
     * forwarder null-checks it.
     */
    RemoteView scanRootView;
    private ImageButton mBackbtn;
    private ConstraintLayout scanContainer;
    private RelativeLayout scanCropView;
    private Button btnSelQr;
    private ImageView scanLine;
    /**
     * Kept so that onResume can restart the scan-line sweep after onPause cleared it.
     */
    private Animation mScanLineAnimation;
    public static final int Request_Code_Bind = 2001;
    /**
     * Set as the result code when the user leaves without a goBind extra.
     */
    public static final int Result_Code_Bind = 2002;
    private String goBind;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0x1a;
    /**
     * Explanation dialog shown alongside a permission request. Each new request replaces it, and
     * the permission callbacks dismiss it.
     */
    Dialog mShowUseDialog;
    private static final int REQUEST_CODE_SELECT_QR_FROM_ALBUM = 100;
    /**
     * -1 and empty strings mean no album pick is waiting. openAlbumCapture fills these fields, and
     * onRequestPermissionsResult consumes and resets them.
     */
    private int mPendingAlbumCaptureRequestCode = -1;
    private int mPendingAlbumCapturePickReason = -1;
    private String mPendingAlbumCapturePurposeDesc = "";
    private String mPendingAlbumCameraDesc = "";


    private void activityResult(String result) {
        // Both the live scanner and the album decode can call this method, so nothing is done once
        // the activity is already finishing.
        if(isFinishing()) return;
        if (result.equals("")) {
            ToastUtil3.showToastWithDuration(this,"Scan failed!",0);
        } else if(!WatchPasswordUnlockUtils.isWatchIQScan(result)){
            WatchPasswordUnlockUtils.Companion.onCheckScanResult(result,myApp,this);
        }else {
            // In bind mode, a code already bound to the current user opens the bind result screen
            // with result_code 0 and the success title. Any other code opens the agreement screen,
            // which carries the code forward.
            if(!TextUtils.isEmpty(scanType) && scanType.equals("bind")) {
                if(getMyApp().getCurUser().isWatchSNBinded(result)) {
                    LogUtil.e("xlk capture start bindresult.");
                    Intent intent = new Intent();
                    intent.setClass(XunCaptureActivity.this, XunBindResultActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("result_code", 0);
                    intent.putExtra("msg_content", getText(R.string.bind_current_watch_sucess_title));
                    intent.putExtra("goBind", goBind);
                    startActivity(intent);
                } else {
                    showAgreementAndPrivacy(result);
                }
            }else {
                // Outside bind mode, the text goes back to the caller under the "result" key with
                // RESULT_OK.
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                resultIntent.putExtras(bundle);
                this.setResult(RESULT_OK, resultIntent);
            }
        }

        // Reached in every branch, so a single scan always ends this screen.
        finish();
    }
    private void checkPermissionCamera(){
        // A false return leads to the explanation dialog below; the scan view is then built from
        // onRequestPermissionsResult once the user grants access. A true return builds the scan
        // view at once.
        if (!PermissionUtils.checkPermisson(this, getString(R.string.camera_prohibited), new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA,
                new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog);
                    }
                })) {
            // The explanation varies only in its middle argument: a watch-change text or a bind
            // text in bind mode, and a general text otherwise. Every variant appends the same
            // purpose sentence.
            String strSourceContent = null;
            if (!TextUtils.isEmpty(scanType) && scanType.equals("bind")) {
                if (!TextUtils.isEmpty(captureType) && captureType.equals("watch_change_choose")) {
                    strSourceContent = getString(R.string.apply_camera_tips, getString(R.string.welcom_xun), getString(R.string.xun_wacth_cancel)) +
                            getString(R.string.apply_camera_tips_purpose, getString(R.string.scan_bind_cancel_key));
                } else {
                    strSourceContent = getString(R.string.apply_camera_tips, getString(R.string.welcom_xun), getString(R.string.scan_bind_key)) +
                            getString(R.string.apply_camera_tips_purpose, getString(R.string.scan_bind_cancel_key));
                }
            } else {
                strSourceContent = getString(R.string.apply_camera_tips, getString(R.string.welcom_xun), getString(R.string.function_setting_open)) +
                        getString(R.string.apply_camera_tips_purpose, getString(R.string.scan_bind_cancel_key));
            }
            mShowUseDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this, strSourceContent);
        } else {
            initRemoteView();
        }
    }
    private void initPreView() {
        mBackbtn = (ImageButton) findViewById(R.id.back_btn);
        mBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Uses the same navigation rules as onKeyDown. It reaches the private fields
                 // through the static accessors at the end of the class.
                 if (getApp(XunCaptureActivity.this).isAutoLogin()
                        && getApp(XunCaptureActivity.this).getCurUser().getWatchList() != null
                        && !getApp(XunCaptureActivity.this).getCurUser().getWatchList().isEmpty()
                        && (!TextUtils.isEmpty(scanType) && scanType.equals("bind"))) {
                    Intent intent = new Intent(XunCaptureActivity.this, MainActivity.class);
                     startActivity(intent);
                     finish();
                 } else {
                     if (!TextUtils.isEmpty(getGoBind(XunCaptureActivity.this))) {
                         if (getApp(XunCaptureActivity.this).getCurUser().getWatchList() != null
                                 && !getApp(XunCaptureActivity.this).getCurUser().getWatchList().isEmpty()) {
                             Intent intent1 = new Intent(XunCaptureActivity.this, MainActivity.class);
                             startActivity(intent1);
                         }
                     } else {
                         setResult(Result_Code_Bind);
                     }
                     finish();

                 }
            }
        });//返回事件在点击事件处理
        iv_title_menu = (ImageButton) findViewById(R.id.iv_title_menu);
        // The bind-mode title and the default title come from different string resources.
        if (!TextUtils.isEmpty(scanType) && scanType.equals("bind")) {
            mFunTitle = getString(R.string.barcode_capture_title);
            iv_title_menu.setVisibility(View.VISIBLE);
        } else {
            mFunTitle = getString(R.string.barcode_capture);
            iv_title_menu.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.title)).setText(mFunTitle);
        iv_title_menu.setBackgroundResource(R.drawable.icon_add);
        iv_title_menu.setVisibility(View.GONE);
    }

    /**
     * Must run after initPreView, because iv_title_menu is assigned there and its click listener
     * is set here.
     */
    private void initView() {
        scanContainer = (ConstraintLayout) findViewById(R.id.scan_container);
        scanCropView = (RelativeLayout) findViewById(R.id.scan_crop_view);
        scanLine = findViewById(R.id.scan_line);
        iv_title_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with clickAddTime 10000 and a tap at 11500 the gap is 1500 ms, which is
                // under 2000, so the tap is dropped; a tap at 12500 opens the manual input screen.
                if (System.currentTimeMillis()-clickAddTime<2000) return;
                Intent intent = new Intent();
                intent.setClass(XunCaptureActivity.this, BindInputImsiActivity.class);
                startActivity(intent);
            }
        });

        // Moves the scan line from the top of its parent down to 90% of the parent's height. Each
        // 3000 ms pass restarts from the top, without end.
        TranslateAnimation mMenuStatusAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.90f);

        mMenuStatusAnimation.setDuration(3000);
        mMenuStatusAnimation.setRepeatCount(Animation.INFINITE);
        mMenuStatusAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mMenuStatusAnimation);
        mScanLineAnimation = mMenuStatusAnimation;
        btnSelQr = (Button) findViewById(R.id.btnSelectQrImg);
        btnSelQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAlbumCapture();
            }
        });
    }
    private void initReceivers() {
        // Bound to this activity as lifecycle owner, so the observer is released with it. The
        // bind-end action closes the scanner.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            String eventName = event.getEventName();
            switch (eventName) {
                case "com.evdevan.xun.action.receive.bindend": {
                    finish();
                    break;
                }
            }
        });
    }

    /**
     * init RemoteView
     */
    private void initRemoteView() {

        // The bounding box covers the full screen in pixels, as reported by the helper.
        int width = BottomSheetUtils.getScreenWidth();
        int height = BottomSheetUtils.getScreenHeight();
        // Reuses an existing view, so a repeated grant callback doesn't build a second one.
        if (scanRootView == null) {
            scanRootView = new RemoteView.Builder().setContext(this).setBoundingBox(new Rect(0,0,width,height)).setFormat(8191).build();
        }

        // The view is created after the activity's own onCreate and onStart have already run, so
        // its create and start calls are made here directly.
        scanRootView.onCreate(null);
        //set the response callback for scanning.
        scanRootView.setOnResultCallback(this);
        //add the scan view to the layout.
        FrameLayout frameLayout = findViewById(R.id.rim);
        // Fills the R.id.rim container. The layout's overlay views are defined separately in the
        // layout.
        frameLayout.addView(scanRootView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        scanRootView.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mApp = (BralalorApp) getApplication();
        // Empty or absent goBind makes the back action set Result_Code_Bind; a non-empty value
        // sends the user to MainActivity when watches exist.
        goBind = getIntent().getStringExtra("goBind");
        if(getIntent() != null) {
            scanType = getIntent().getStringExtra(SCAN_TYPE);
            scanWatch = getIntent().getStringExtra(SCAN_CHANGE_WATCH);
            clickAddTime = getIntent().getLongExtra(CLICK_ADD_TIME, 0);
            captureType = getIntent().getStringExtra(CAPTURE_TYPE);
        }
        // In monkey test mode, bind-mode scanning is blocked: a toast is shown and the activity
        // finishes before any view or permission work.
        if(DevOptActivity.monkeyTestMode&&!TextUtils.isEmpty(scanType) && scanType.equals("bind")){
            ToastUtil3.showToastWithDuration(this,"Monkey测试模式下已屏蔽扫码功能",0);
            finish();
            return;
        }
        // Order matters: initPreView sets the menu button that initView wires, and
        // checkPermissionCamera may attach the scan view to the inflated layout.
        initPreView();
        initView();
        initReceivers();
        checkPermissionCamera();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An auto-logged-in user who has watches and is in bind mode goes to MainActivity.
            // Returning true keeps the default back handling from also running.
            if (mApp.isAutoLogin()
                    && mApp.getCurUser().getWatchList() != null
                    && !mApp.getCurUser().getWatchList().isEmpty()
                    && (!TextUtils.isEmpty(scanType) && scanType.equals("bind"))) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                return true;
            } else {
                // With goBind set, MainActivity opens only if the watch list is non-empty;
                // otherwise Result_Code_Bind is recorded before finishing.
                if (!TextUtils.isEmpty(goBind)) {
                    if (mApp.getCurUser().getWatchList() != null
                            && !mApp.getCurUser().getWatchList().isEmpty()) {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    }
                } else {
                    setResult(Result_Code_Bind);
                }
                finish();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onBackPressed() {
        // Applies the bind-mode rule from onKeyDown, then runs the default back handling.
        if (mApp.isAutoLogin()
                && mApp.getCurUser().getWatchList() != null
                && !mApp.getCurUser().getWatchList().isEmpty()
                && (!TextUtils.isEmpty(scanType) && scanType.equals("bind"))) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        if (scanRootView != null) {
            scanRootView.onDestroy();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the line while paused; onResume shows it again and restarts the sweep.
        if (scanLine != null) {
            scanLine.clearAnimation();
            scanLine.setVisibility(View.GONE);
        }
        if (scanRootView != null) {
            scanRootView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanLine != null && mScanLineAnimation != null) {
            scanLine.setVisibility(View.VISIBLE);
            scanLine.startAnimation(mScanLineAnimation);
        }
        // A null view means the camera permission has not been granted yet, so a failure toast is
        // shown instead of resuming.
        if (scanRootView == null) {
            ToastUtil3.showToast(this,getString(R.string.scan_first_fail));
        } else {
            scanRootView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (scanRootView != null) {
            scanRootView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scanRootView != null) {
            scanRootView.onStop();
        }
    }

    @Override
    public void onResult(HmsScan[] result) {
        // Only the first result is used. A null first element shows the error toast, and an empty
        // value is ignored without a message.
        if(result.length>0){
            HmsScan obj = result[0];
            if (obj == null) {
                ToastUtil3.showToast(getApplicationContext(),getString(R.string.errorscan));
                return;
            }
            String strResult=obj.getOriginalValue();
            if (!TextUtils.isEmpty(strResult)) {
                // return the scanning result to the upper-layer service.
                LogUtil.i("ScanResult = "+strResult);
                activityResult(strResult);
            }
        }else{
            ToastUtil3.showToast(getApplicationContext(),getString(R.string.errorscan));
        }
    }

    public void checkResult(String result){
    }

    /**
     * When every character fits ISO-8859-1, the string's bytes in that charset are reread as
     * GB2312 text; any other string is returned unchanged. The result stays "" if the GB2312
     * decode throws UnsupportedEncodingException.
     */
    private String recode(String str) {
        String formart = "";
        try {
            Charset iso88591 = StandardCharsets.ISO_8859_1;
            boolean ISO = iso88591.newEncoder().canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes(iso88591), "GB2312");
            } else {
                formart = str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formart;
    }

    /**
     * Forwards the scanned code and the scanWatch extra so the agreement screen can continue
     * binding.
     */
    private void showAgreementAndPrivacy(String qrcode){
        Intent intent = new Intent(this, XunAgreementAndPrivacyActivity.class);
        intent.putExtra("qrcode",qrcode);
        intent.putExtra(SCAN_CHANGE_WATCH,scanWatch);

        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // An empty grantResults array, as from a cancelled request, takes the denied branch
            // and shows the prohibited-camera dialog.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initRemoteView();
                ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog);
                return;
            } else {
                PermissionUtils.reqePermissionDialg(this, getString(R.string.camera_prohibited), mShowUseDialog);
            }
        } else if (requestCode == 120203 || requestCode == 120202) {
            // Relaunches the single-image picker recorded by openAlbumCapture, then clears the
            // pending state so a later callback can't relaunch it.
            if (mPendingAlbumCaptureRequestCode != -1 && mPendingAlbumCapturePickReason != -1) {
                AlbumSelectorActivity.launchSingleSelect(this, mPendingAlbumCaptureRequestCode,
                        mPendingAlbumCapturePickReason, mPendingAlbumCapturePurposeDesc, mPendingAlbumCameraDesc);
            }
            mPendingAlbumCaptureRequestCode = -1;
            mPendingAlbumCapturePickReason = -1;
            mPendingAlbumCapturePurposeDesc = "";
            mPendingAlbumCameraDesc = "";
            ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog);
        }
    }

    private void openAlbumCapture() {
        String purposeDesc;
        String cameraDesc;

        // Chooses the album and camera explanation texts with the same scanType and captureType
        // rules as checkPermissionCamera.
        if (!TextUtils.isEmpty(scanType) && scanType.equals("bind")) {
            if (!TextUtils.isEmpty(captureType) && captureType.equals("watch_change_choose")) {
                purposeDesc = getString(R.string.alert_album_watch_add);
                cameraDesc = getString(R.string.alert_album_watch_add_camera);
            } else {
                purposeDesc = getString(R.string.alert_album_bind_scan);
                cameraDesc = getString(R.string.alert_album_bind_scan_camera);
            }
        } else {
            purposeDesc = getString(R.string.alert_album_default);
            cameraDesc = getString(R.string.alert_album_default_camera);
        }

        // Recorded before calling the helper, so that a permission callback can repeat this exact
        // request.
        mPendingAlbumCaptureRequestCode = REQUEST_CODE_SELECT_QR_FROM_ALBUM;
        mPendingAlbumCapturePickReason = 0;
        mPendingAlbumCapturePurposeDesc = purposeDesc;
        mPendingAlbumCameraDesc = cameraDesc;
        // The helper returns the dialog it shows, if any; it is kept so the permission callback
        // can dismiss it.
        mShowUseDialog = AlbumPermissionHelper.handleAlbumPermissionAndLaunch(
                this, mShowUseDialog, REQUEST_CODE_SELECT_QR_FROM_ALBUM,
                0, purposeDesc, cameraDesc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the album request code is handled here, and only when it returns RESULT_OK with
        // data.
        if (requestCode == REQUEST_CODE_SELECT_QR_FROM_ALBUM && resultCode == Activity.RESULT_OK && data != null) {
            // The picker returns a file path under "selected_image", which is turned into a file
            // URI for loading.
            String imagePath = data.getStringExtra("selected_image");
            if (imagePath != null && !imagePath.isEmpty()) {
                File imageFile = new File(imagePath);
                Uri imageUri = Uri.fromFile(imageFile); 

                // Decode the barcode from the selected image
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    // Passes the same type mask as the live scanner. Photo mode is turned off for
                    // this decode.
                    HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(8191).setPhotoMode(false).create();
                    HmsScan[] scanResults = ScanUtil.decodeWithBitmap(this, bitmap, options);

                    // A decode counts only when the first result exists and has a non-empty value;
                    // anything else shows the failure toast.
                    if (scanResults != null && scanResults.length > 0 && scanResults[0] != null && !TextUtils.isEmpty(scanResults[0].getOriginalValue())) {
                        activityResult(scanResults[0].getOriginalValue());
                    } else {
                        ToastUtil3.showToast(this, getString(R.string.identify_qr_code_fail));
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, "Error processing QR code: " + e.getMessage());
                    ToastUtil3.showToast(this, getString(R.string.identify_qr_code_fail));
                }
            }
        }
    }

    private void startAppSettings() {
        // Opens this app's system details page, found by its package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * The dialog can't be dismissed by tapping outside it. Cancel closes the activity, and confirm
     * opens the app settings page.
     */
    private void showExceptionDialog(boolean isFirst) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("添加设备需要赋予访问摄像头的权限，请到\"设置\">\"应用\">\"权限\"中配置权限。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        startAppSettings();
                    }
                }).show();
    }

    /**
     * Shows the HMS core error message and closes the activity.
     */
    private void displayFrameworkBugMessageAndExit() {
        Toast.makeText(this, getString(R.string.msg_hms_core_exception), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Static accessors for private members. The back-button listener uses getGoBind and getApp;
     * the other two call the album and settings methods on the given activity.
     */
    static String getGoBind(XunCaptureActivity activity) {
        return activity.goBind;
    }

    static BralalorApp getApp(XunCaptureActivity activity) {
        return activity.mApp;
    }

    static void startAlbumCapture(XunCaptureActivity activity) {
        activity.openAlbumCapture();
    }

    static void openAppSettings(XunCaptureActivity activity) {
        activity.startAppSettings();
    }
}
