/*
 * Runs a full-screen camera scanner built on the HMS scan kit's RemoteView, and also lets the user
 * pick a gallery image to decode as a QR or Data Matrix code. The launching intent sets the mode.
 * In "bind" mode a scanned code is checked against the current user's bound watches and opens
 * either the bind-result screen or the agreement screen. In any other mode the decoded text goes
 * back to the caller in a "result" extra. The scanner, scan-line animation and bind-end receiver
 * are set up only once camera permission is held, and the activity forwards its lifecycle
 * callbacks to the RemoteView by hand.
 */
package com.zbar;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ScreenUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.miui.tsmclient.platform.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.AgreementAndPrivacyActivity;
import com.evdevan.xun.activitys.BindInputImsiActivity;
import com.evdevan.xun.activitys.XunBindResultActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;

import java.io.IOException;

public class CaptureActivity extends NormalActivity implements OnResultCallback{

    /**
     * Intent extra keys read in onCreate; a KEY_TYPE value of "bind" switches every result path
     * into binding mode.
     */
    public static String KEY_TYPE ="type";
    public static String KEY_WATCH_ID ="watchId";
    public static String KEY_CLICK_ADD_TIME ="click_add_time";
    /**
     * Time in milliseconds passed in by the launcher, used to ignore taps on the IMSI button
     * within two seconds of it; it stays 0 when the extra is absent.
     */
    public long clickAddTime;

    private ConstraintLayout constraintLayout;
    private RelativeLayout relativeLayout;
    private ImageView scanLine;
    /**
     * Kept so onResume can restart the same animation that onPause cleared.
     */
    private TranslateAnimation scanLineAnimation;

    public String scanType = null;
    public String watchId = null;
    private Button albumButton;
    private ImageButton backButton,inputImsiButton;
    private BroadcastReceiver bindEndReceiver;
    /**
     * Held so the permission-purpose dialog can be dismissed once the camera request is granted.
     */
    Dialog authDialog;

    /**
     * Hands a not-yet-bound code and the watch id from the launching intent to the agreement
     * screen, which continues the binding flow.
     */
    private void startAgreementPrivacy(String qrcode) {
        Intent intent = new Intent(CaptureActivity.this, AgreementAndPrivacyActivity.class);
        intent.putExtra("qrcode", qrcode);
        intent.putExtra(KEY_WATCH_ID, watchId);
        startActivity(intent);
    }

    /**
     * Must run after initTitleBar, because inputImsiButton is found there and a listener is
     * attached to it here.
     */
    private void initView() {
        constraintLayout = findViewById(R.id.constraintLayout);
        relativeLayout = findViewById(R.id.relativeLayout);
        scanLine = findViewById(R.id.scanLine);

        //输入IMSI按钮
        inputImsiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with clickAddTime 10000 and a tap at 11500, the difference of 1500 is
                // under 2000, so the tap is dropped; with clickAddTime 0 every real tap passes.
                if (System.currentTimeMillis() - clickAddTime < 2000){
                    return;
                }
                Intent it = new Intent();
                it.setClass(CaptureActivity.this, BindInputImsiActivity.class);
                startActivity(it);
            }
        });

        //扫描线上下滑动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0.9f
        );
        // Moves the line from the top to 90% of the parent's height every 3 seconds, then jumps
        // back and repeats until cleared in onPause.
        translateAnimation.setDuration(3000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(translateAnimation);
        scanLineAnimation = translateAnimation;


        albumButton = (Button) findViewById(R.id.albumButton);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent innerIntent = new Intent();
                innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                innerIntent.setType("image/*");
                Intent wrapperIntent = Intent.createChooser(innerIntent, getString(R.string.txt_choice_picture));
                // Request code 100 ties the chooser's answer to the decoding branch in
                // onActivityResult.
                startActivityForResult(wrapperIntent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick from the album chooser is handled; a cancel or another request
        // code falls through with nothing done.
        if(resultCode == Activity.RESULT_OK && requestCode == 100) {

            Bitmap scanBitmap = null;
            try {
                // On IOException the bitmap stays null and is still handed to the decoder below.
                scanBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Photo mode is set because the image is a still picture rather than a camera frame;
            // only QR and Data Matrix formats are searched.
            HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(
                    CaptureActivity.this,
                    scanBitmap,
                    new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE).setPhotoMode(true).create());
            if (hmsScans != null && hmsScans.length > 0) {
                // Only the first decoded code is used when the image holds several.
                String ret = hmsScans[0].getOriginalValue();
                if (!TextUtils.isEmpty(ret)) {
                    LogUtil.i("ScanResult = " + ret);
                    if (!TextUtils.isEmpty(scanType) && scanType.equals("bind")){
                        if (!TextUtils.isEmpty(ret)){
                            //如果这个手表已经绑定过了，跳转到绑定结果页面
                            if (getMyApp().getCurUser().isWatchSNBinded(ret))
                            {
                                LogUtil.e("jdoe hm capture start bindresult.");
                                Intent intent = new Intent();
                                intent.setClass(CaptureActivity.this, XunBindResultActivity.class);
                                // CLEAR_TOP reuses an existing result screen in the task instead
                                // of stacking a new one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("result_code", 0);
                                intent.putExtra("msg_content", getText(R.string.txt_watch_had_bind));
                                intent.putExtra("goBind", goBind);
                                startActivity(intent);
                            }
                            else{
                                startAgreementPrivacy(ret);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(CaptureActivity.this, XunBindResultActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("goBind", goBind);
                            intent.putExtra("result_code", 0);
                            intent.putExtra("msg_content",  getText(R.string.txt_scan_fail));
                            startActivity(intent);
                        }
                        // The scanner closes in bind mode whichever screen was started.
                        finish();

                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("result", ret);
                        intent.putExtras(bundle);
                        this.setResult(RESULT_OK, intent);
                        this.finish();
                    }
                }
            } else {
                ToastUtil.showShort(getApplicationContext(),getString(R.string.txt_read_code_fail));
            }
        }
    }

    RemoteView remoteView;

    /**
     * When permission is already held, this does the same setup as onCreate; otherwise it shows
     * why the camera is needed and asks the user before requesting it.
     */
    private void checkCameraPermission() {
        if(PermissionUtils.hasPermissions(this,Manifest.permission.CAMERA)){
            initRemoteView();
            initView();
            registerBindReceiver();
        }else {
            String purpose;
            // The purpose text follows the same bind or add-device split as the title bar.
            if(!TextUtils.isEmpty(scanType) && scanType.equals("bind")) {
                purpose = getString(R.string.txt_bind_watch);
            }else{
                purpose = getString(R.string.txt_add_device);
            }
            authDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this,getString(R.string.permission_for_use, getString(R.string.txt_use_camera),purpose));
            DialogUtil.ShowCustomSystemDialog(getMyApp(), getString(R.string.txt_set_permission),getString(R.string.txt_have_no_permission_get),
                    new DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining permission leaves nothing to scan with, so the screen
                            // closes.
                            finish();
                        }
                    }, getString(R.string.txt_set_authorize),
                    new DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Requests only the camera permissions still missing; code 26 routes
                            // the answer to onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(CaptureActivity.this, PermissionUtils.getNoGrantedPermissions(CaptureActivity.this,Manifest.permission.CAMERA), 26);
                        }
                    }, getString(R.string.txt_jump_to_set));
        }
    }

    /**
     * Reads scanType, so onCreate must load the intent extras before calling it.
     */
    private void initTitleBar(){
        backButton = (ImageButton)findViewById(R.id.title_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回键
                if(!TextUtils.isEmpty(goBind)){
                    if((bralalorApp.getCurUser().getWatchList() !=null && bralalorApp.getCurUser().getWatchList().size() > 0)) {
                        Intent intent = new Intent(CaptureActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Result code 2002 tells a caller outside the bind flow that the user backed
                    // out.
                    setResult(2002);
                }
                finish();
            }
        });
        inputImsiButton = (ImageButton) findViewById(R.id.title_edit_btn);
        TextView titleText = (TextView)findViewById(R.id.title_txt);
        if(!TextUtils.isEmpty(scanType) && scanType.equals("bind")) {
            titleText.setText(getText(R.string.txt_bind_watch));
            // Manual IMSI entry is offered only while binding.
            inputImsiButton.setVisibility(View.VISIBLE);
        }else {
            titleText.setText(getText(R.string.txt_add_device));
            inputImsiButton.setVisibility(View.GONE);
        }
        inputImsiButton.setBackgroundResource(R.drawable.amap_switch);
    }
    private BralalorApp bralalorApp;
    private String goBind;

    //注册广播接收器
    private void registerBindReceiver() {
        // Registered only after permission is granted, which is why onDestroy checks for null
        // before unregistering.
        bindEndReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Closes the scanner once another screen broadcasts that binding has ended.
                if(action.equals("com.evdevan.xun.action.receive.bindend")) {//绑定结束后关闭页面
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdevan.xun.action.receive.bindend");
        registerReceiver(bindEndReceiver, filter);
    }

    /**
     * 初始化扫码容器
     */
    private void initRemoteView() {
        int mScreenWidth = ScreenUtil.getScreenWidth(this);
        int mScreenHeight = ScreenUtil.getScreenHeight(this);

        // The view is built once and reused if this runs again; the bounding box covers the whole
        // screen, so codes anywhere in the preview are read.
        if(remoteView == null) {
            remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(new Rect(0, 0,
                    mScreenWidth, mScreenHeight))
                    .setFormat(0).build();
        }
        // When you call the onCreate() method to instantiate RemoteView, a default view is
        // automatically loaded.
        remoteView.onCreate(null);

        // Obtain the resolution result callback.
        remoteView.setOnResultCallback(this);

        // Add the customized view to the page view.
        FrameLayout frameLayout = findViewById(R.id.rim);
        frameLayout.addView(remoteView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Manually control the lifecycle.
        remoteView.onStart();
    }

    /**
     * 处理扫码结果
     * @param resultStr 扫码内容
     */
    private void handleScanResult(String resultStr) {
        String ret = resultStr;
        // Any result arriving after finish() has been called is ignored, so one scan leads to at
        // most one screen change.
        if (isFinishing()){
            return;
        }
        if(ret.equals("")) {
            ToastUtil.showToast(this, "Scan failed!", Toast.LENGTH_SHORT);

        }else  if(!ret.contains("imiwear")){//如果扫的不是设备二维码
            ToastUtil.showToast(this, getString(R.string.txt_illegal_qr_code), Toast.LENGTH_SHORT);
        }else{
            // Same bound-check and agreement flow as the album path, minus its format check.
            if(!TextUtils.isEmpty(scanType) && scanType.equals("bind")) {
                if (getMyApp().getCurUser().isWatchSNBinded(ret))
                {
                    LogUtil.e("jdoe capture start bindresult.");
                    Intent intent = new Intent();
                    intent.setClass(CaptureActivity.this, XunBindResultActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("result_code", 0);
                    intent.putExtra("msg_content", getText(R.string.txt_watch_had_bind));
                    intent.putExtra("goBind", goBind);
                    startActivity(intent);
                } else{
                    startAgreementPrivacy(ret);
                }
            } else {
                // Returns the code to the caller; finish() below delivers it.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", ret);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bralalorApp = (BralalorApp)getApplication();
        goBind = getIntent().getStringExtra("goBind");
        if (getIntent() != null){
            scanType = getIntent().getStringExtra(CaptureActivity.KEY_TYPE);
            watchId = getIntent().getStringExtra(KEY_WATCH_ID);
            clickAddTime = getIntent().getLongExtra(KEY_CLICK_ADD_TIME, 0);
        }
        initTitleBar();

        // Setup waits for the permission answer when the camera is not yet allowed.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            checkCameraPermission();
        } else {
            initRemoteView();
            initView();
            registerBindReceiver();
        }
    }

    // Manage the remoteView lifecycle.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when permission was never granted, since the receiver is created only during setup.
        if (bindEndReceiver != null) {
            unregisterReceiver(bindEndReceiver);
        }
        if (remoteView != null){
            remoteView.onDestroy();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the title-bar back button, so both exits
        // return the same result.
        if(keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if(!TextUtils.isEmpty(goBind)){
                if((bralalorApp.getCurUser().getWatchList() !=null && bralalorApp.getCurUser().getWatchList().size() > 0)) {
                    Intent intent = new Intent(CaptureActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            } else {
                setResult(2002);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Manage the remoteView lifecycle.
        if(scanLine != null){
            // Stops the scan line while the camera preview is paused; onResume shows it and
            // restarts it.
            scanLine.clearAnimation();
            scanLine.setVisibility(View.GONE);
        }
        if (remoteView != null){
            remoteView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 26) {
            // On grant, runs the same three setup steps as onCreate and removes the purpose
            // dialog; on denial, a notice is shown and the screen closes when the user
            // acknowledges it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限请求成功,执行相关功能....
                initRemoteView();
                initView();
                registerBindReceiver();
                ShowAuthUseRequest.dismissDialogUseInfo(authDialog);

            } else {
                //权限请求失败，关闭对应的页面
                DialogUtil.CustomNormalDialog(this, getString(R.string.permission_take_photo), getString(R.string.open_authority_camera), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, getString(R.string.passport_i_know)).show();
            }
        } else {
            // Other request codes are passed to the parent class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResult(HmsScan[] hmsScans) {
        // Check the result.
        if (hmsScans.length > 0 && hmsScans[0] != null) {
            String ret = hmsScans[0].getOriginalValue();
            if (!TextUtils.isEmpty(ret)) {
                LogUtil.i("ScanResult = " + ret);
                handleScanResult(ret);
            }
            return;
        }
        ToastUtil.showShort(getApplicationContext(), getString(2131821308));
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Manage the remoteView lifecycle.
        if (remoteView != null){
            remoteView.onResume();
        }
        // Both are null until setup has run, so nothing is animated while permission is missing.
        if(scanLine != null && scanLineAnimation != null){
            scanLine.setVisibility(View.VISIBLE);
            scanLine.startAnimation(scanLineAnimation);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Manage the remoteView lifecycle.
        if (remoteView != null)
        {
            // Skipped before setup; once the view exists it follows each later activity start.
            remoteView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Manage the remoteView lifecycle.
        if(remoteView != null){
            // Pairs with onStart so the camera preview stops while the activity is hidden.
            remoteView.onStop();
        }
    }
}
