/*
 * Scans a QR code from the live camera view or from an image picked in the album, then routes the
 * decoded text by screen mode. onCreate reads the intent extras and builds the UI, then asks for
 * camera permission. Once permission is granted, initRemoteView attaches the scan view, whose
 * onResult callback feeds activityResult. Album picks reach the same method through
 * onActivityResult. In "bind" mode a watch code is posted, encrypted, to the binding verification
 * endpoint, and a success opens the agreement page. The shared fields verifying and lastQrCode
 * stop duplicate requests, and resetScanState clears them after each outcome.
 */
package com.evdevan.xun.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ToastUtil2;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.BottomSheetUtils;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AlbumPermissionHelper;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.SystemUtils;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.watchPasswordUnlock.utils.WatchPasswordUnlockUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements OnResultCallback so that the scan view delivers decoded codes directly to onResult.
 */
public class CaptureActivity extends NormalActivity implements OnResultCallback {
    /**
     * Intent extra keys: type, watchId, click_add_time and capture_type are read in onCreate,
     * while watchId and scan_watch_info_data are written when the agreement page is launched.
     */
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_CAPTURE_TYPE = "capture_type";
    public static String EXTRA_WATCH_ID = "watchId";
    public static String EXTRA_CLICK_ADD_TIME = "click_add_time";
    public static String EXTRA_SCAN_WATCH_INFO_DATA = "scan_watch_info_data";
    /**
     * "bind" turns on the verification flow, the manual input button and the bind wording; null or
     * any other value makes the screen return the scanned text to its caller.
     */
    public String type;
    /**
     * Only the value "watch_change_choose", together with type "bind", changes anything, and it
     * only selects the change-watch wording for permission and album prompts.
     */
    public String captureType;
    public String watchId;
    public long clickAddTime;
    private ImageButton backButton;
    private ImageButton inputImsiButton;
    RemoteView remoteView;
    private View scanLine;
    private LoadingDialog5 loadingDialog;
    /**
     * Holds the code currently being verified; an empty string means no request is pending, and
     * activityResult starts a request only while it is empty.
     */
    private String lastQrCode = "";
    /**
     * Raw "goBind" extra; when it is non-empty, exitCapture opens MainActivity if the user has
     * watches, and startBindResultActivity can forward it.
     */
    private String goBind;
    private String title;
    private boolean watchMove;
    private BralalorApp app;
    /**
     * Appended to the binding domain from DomainConfig to form the verification POST URL.
     */
    public final String verifyUrlPath = "/user/binding/verification";
    /**
     * Shared by the camera-permission explanation and AlbumPermissionHelper, so both paths dismiss
     * or replace the same dialog reference.
     */
    Dialog authDialog;
    Runnable showAuthRunnable;
    Handler showAuthHandler;
    
    // 相册权限处理相关字段
    private int pendingAlbumRequestCode = -1;
    /**
     * The value -1 in the code and mode fields means no album launch is waiting for a permission
     * result.
     */
    private int pendingAlbumMode = -1;
    private String pendingAlbumTitle = "";
    private String pendingAlbumTip = "";
    
    // 重复调用验证接口问题处理相关字段
    private boolean verifying = false; // 标记验证状态，避免重复调用
    /**
     * Stays true for 2.5 s after a no-network toast, so repeated scans during that window drop
     * silently instead of stacking toasts.
     */
    private boolean noNetworkToastShown = false; // 标记无网络提示是否已显示
    private Handler delayHandler = new Handler();
    
/**
 * Leaves the scan page. It opens MainActivity only when goBind is set and the current user has a
 * non-empty watch list. It sets result 2002 when the admin list is null or empty. An exception
 * from the admin lookup is swallowed so that finish still runs.
 */
private void exitCapture() {
        if (!TextUtils.isEmpty(goBind) && app.getCurUser().getWatchList() != null && !app.getCurUser().getWatchList().isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        try {
            if (app.getCurUser().getAdminList() != null && !app.getCurUser().getAdminList().isEmpty()) {
                //do nothing. finish activity as usual.
            } else {
                setResult(2002);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    finish();
}

    /**
     * Callers include OkHttp callback threads, so the showing check runs on the caller's thread
     * and the dismissal is posted to the UI thread.
     */
    private void postDismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {      //  在UI线程中隐藏loading
            runOnUiThread(this::dismissLoading);
        }
    }

    /**
     * Verifies a scanned watch code with the server. It returns early when a request is already in
     * flight, when there is no network, or when the loading dialog is already up. Otherwise it
     * sends the user EID, a fixed version string, an empty verifyCode and the code as an encrypted
     * POST, and handles the reply asynchronously.
     */
    private void requestWatchInfo(String qrCodeString) {
        LogUtil.e("getWatchInfo qrCodeString: " + qrCodeString);
        try {
            // 防止重复调用验证接口
            if (verifying) {
                return;
            }
            
            // 检查网络连接状态
            if (!ToolUtils.isNetworkAvailable(this)) {
                // 无网络连接，重置验证状态，允许下次扫码
                resetScanState();
                
                // 避免重复弹出无网络提示
                if (noNetworkToastShown) {
                    return;
                }
                
                // 清除之前的延迟任务
                delayHandler.removeCallbacksAndMessages(null);
                
                // 延迟2.5秒后再允许弹出提示
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noNetworkToastShown = false;
                    }
                }, 2500);
                
                // Example: scans at 0 s and 1 s produce one toast, because the flag is set; a scan
                // at 3 s shows another toast, because the delayed runnable cleared the flag at 2.5
                // s.
                ToastUtil2.show(this, getString(R.string.network_connect_error), Toast.LENGTH_SHORT);
                noNetworkToastShown = true;
                return;
            }
            
            // 网络可用，继续正常流程
            noNetworkToastShown = false;
            
            // 防止重复调用验证接口
            verifying = true;
            
            // 在调用验证API前显示加载对话框
            if (loadingDialog.isShowing()) {
                resetScanState();
                return;
            }
            // The dialog is created in initView, so initView must have run before any scan result
            // can reach this point.
            loadingDialog.show();
            
            BralalorApp app = (BralalorApp) getApplication();
            String userBindUrl = DomainConfig.getInstance().getXunDomainBinding() + verifyUrlPath;
            LogUtil.d("user bind url=" + userBindUrl);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EID", app.getCurUser().getEid());
            jsonObject.put("version", "1.3.2.09091942");
            jsonObject.put("verifyCode", "");
            jsonObject.put("qrStr", qrCodeString);
            LogUtil.d("user bind  request json =" + jsonObject);
            // The JSON text is AES-CBC encrypted with the network service's AES key, which is
            // passed as both the key and the IV argument.
            byte[] encryptedBytes = AESUtil.encryptAESCBC(jsonObject.toString(), myApp.getNetService().aesKey, myApp.getNetService().aesKey);
            // The body is the ciphertext in Base64 with NO_WRAP, so it has no line breaks,
            // followed directly by the session token.
            String response = android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.NO_WRAP) + myApp.getToken();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), response);
            Request request = new Request.Builder().url(userBindUrl).post(requestBody).build();
            // A new client is built for each verification request rather than shared.
            OkHttpClient client = new OkHttpClient();
            // Both callbacks run on an OkHttp background thread; the loading dismissal and the
            // failure toast are posted to the UI thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Log the error and show a toast in the UI thread
                    LogUtil.e("user bind  getWatchInfo onFailure =" + e);
                    // Clearing the scan state on failure lets the next scan retry the request.
                    resetScanState();
                    postDismissLoading();
                    // 网络请求失败通常是网络问题，显示网络错误提示
                    runOnUiThread(this::showToast);
                }
    
                @Override
                public void onResponse(Call call, Response response) {
                    LogUtil.d("user bind  getWatchInfo onResponse  =" + response.toString());
                    postDismissLoading();
                    if (response.body() == null) return;
                    try {
                        String result = response.body().string();
                        LogUtil.d("user bind  getWatchInfo onResponse result  =" + result);
                        // The reply reverses the request encoding: it is Base64-decoded, AES-CBC
                        // decrypted with the same key, and parsed as JSON carrying an integer
                        // "code".
                        byte[] decode = Base64.decode(result, android.util.Base64.NO_WRAP);
                        byte[] dByte = AESUtil.decryptAESCBC(decode, getMyApp().getNetService().getAesKey(), getMyApp().getNetService().getAesKey());
                        String string = new String(dByte);
                        JSONObject resultJson = new JSONObject(string);
                        // Code 1 carries a "data" object for the agreement page; codes -12 and
                        // -2002 end on the result page; any other code shows the server "msg" as a
                        // toast when it is non-empty.
                        int code = resultJson.getInt("code");
                        if (code == 1) {
                            JSONObject json = resultJson.getJSONObject("data");
                            LogUtil.e("user bind  getWatchInfo onResponse watchInfoData  =" + json.toString());
                            startAgreementActivity(qrCodeString, json.toString());
                        } else if ((code == -12) || (code == -2002)) {
                            // Example: code -12 shows c2_scan_failed and code -2002 shows
                            // c2_status_not_right; both forward goBind and close this page.
                            int tipMeg = (code == -12) ? R.string.c2_scan_failed : R.string.c2_status_not_right;
                            startBindResultActivity(getText(tipMeg), true);
                        } else {
                            String errorMessage = resultJson.getString("msg");
                            LogUtil.e("CaptureActivityloadWatchInfoError=" + errorMessage);
                            if (!errorMessage.isEmpty()) {
                                ToastUtil2.show(CaptureActivity.this, errorMessage, Toast.LENGTH_SHORT);
                            }
                        }
                        // Runs after any decoded code so the page can accept a new scan if it
                        // stays open.
                        resetScanState();
                    } catch (Exception e) {
                        resetScanState();
                        LogUtil.e("CaptureActivityloadWatchInfoCatch=" + e.getMessage());
                    }
                }
                // Lives inside the anonymous Callback; getString resolves against the enclosing
                // activity.
                private void showToast() {
                  // 网络错误，显示网络错误提示
                  ToastUtil2.show(CaptureActivity.this, getString(R.string.network_connect_error), Toast.LENGTH_SHORT);
                }
            });
        } catch (Exception e) {
            // Catches errors thrown before or during enqueue, such as JSON building or encryption,
            // and clears state so scanning can continue.
            resetScanState();
            postDismissLoading();
            LogUtil.e("CaptureActivityloadWatchInfoCatch=" + e.getMessage());
        }
    }

    private void dismissLoading() {
        loadingDialog.dismiss();
    }


    /**
     * exitCapture already calls finish; super.onBackPressed then runs the default back handling as
     * well.
     */
    @Override
    public void onBackPressed() {
        exitCapture();
        super.onBackPressed();
    }

    /**
     * The order matters. setContentView must come before the findViewById calls, and type must be
     * read before initPreView picks the title. initView uses the input button found in
     * initPreView. The camera setup comes last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Monkey测试模式下屏蔽扫码功能
        if (DevOptActivity.isMonkeyMode) {
            ToastUtil2.show(this, "Monkey测试模式下已屏蔽扫码功能", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        setContentView(R.layout.capture);
        // Portrait is forced only when SystemUtils says orientation requests are not ignored on
        // this device.
        if (!SystemUtils.shouldIgnoreOrientationRequest(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        app = (BralalorApp) getApplication();
        goBind = getIntent().getStringExtra("goBind");
        LogUtil.e("CaptureActivity", "onCreate   watchid:" + "start");
        if (getIntent() != null) {
            type = getIntent().getStringExtra(EXTRA_TYPE);
            watchId = getIntent().getStringExtra(EXTRA_WATCH_ID);
            watchMove = getIntent().getBooleanExtra("isWatchMove", false);
            LogUtil.e("CaptureActivity", "onCreate   watchid:" + watchId);
            clickAddTime = getIntent().getLongExtra(EXTRA_CLICK_ADD_TIME, 0);
            captureType = getIntent().getStringExtra(EXTRA_CAPTURE_TYPE);
        }
        initPreView();
        initView();
        initReceivers();
        checkPermissionCamera();
    }

    /**
     * The "connect" bus event with the bind-end action name closes the scan page; other event
     * names are ignored.
     */
    private void onConnectEvent(ConnectEvent event) {
        if (event.getEventName().equals("com.evdevan.xun.action.receive.bindend"))
            finish();
    }

    /**
     * Both fields are always cleared together, which makes the next non-empty scan eligible for
     * verification again.
     */
    private void resetScanState(){
        verifying = false;
        lastQrCode = "";
    }

    /**
     * 只有在二维码验证请求成功后才会调，这里包含了跳到协议页面的逻辑
     * @param qrcode
     * @param watchInfoData
     */
    private void startAgreementActivity(String qrcode,String watchInfoData) {
        LogUtil.e("CaptureActivity", "showAgreementAndPrivacy   watchid:" + watchId);
            Intent intentNew = new Intent(CaptureActivity.this, AgreementAndPrivacyActivity.class);
            intentNew.putExtra("qrcode", qrcode);
            intentNew.putExtra("isWatchMove", watchMove);
            intentNew.putExtra(EXTRA_SCAN_WATCH_INFO_DATA,watchInfoData);
            intentNew.putExtra(EXTRA_WATCH_ID, watchId);

        startActivityForResult(intentNew, 4098);
    }
    /**
     * 显示绑定结果页并关闭扫码页
     */
    private void startBindResultActivity(CharSequence message, boolean requestWatchInfoDone) {
        Intent intent = new Intent();
        intent.setClass(CaptureActivity.this, XunBindResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("result_code", 0);
        intent.putExtra("msg_content", message);
        if (requestWatchInfoDone)
            intent.putExtra("goBind", goBind);
        startActivity(intent);
        finish();
    }
    /**
     * Central dispatcher for camera and album results. Codes that isWatchIQScan rejects go to
     * WatchPasswordUnlockUtils. In non-bind mode the text is returned under key "result" with
     * RESULT_OK. In bind mode a bound serial goes to the success page, an empty code goes to the
     * failure page, and anything else is verified.
     */
    private void activityResult(String result) {
        // Ignores results that arrive after the page has started finishing, such as late scan
        // callbacks.
        if (isFinishing()) return;
        if (!WatchPasswordUnlockUtils.isWatchIQScan(result)) {
            WatchPasswordUnlockUtils.Companion.onCheckScanResult(result, myApp, this);
        } else {
            if (TextUtils.isEmpty(type) || !type.equals("bind")) {
                if (result.isEmpty()) {
                    ToastUtil2.show(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT);
                    finish();
                } else {
                    Intent intent2 = new Intent();
                    Bundle bd2 = new Bundle();
                    bd2.putString("result", result);
                    intent2.putExtras(bd2);
                    setResult(RESULT_OK, intent2);
                    finish();
                }
            } else {
                if (result != null && !TextUtils.isEmpty(result) && !result.trim().isEmpty()) {
                    // If the current user already has this serial bound, it skips the server and
                    // shows the bind-success message directly.
                    if (getMyApp().getCurUser().isWatchSNBinded(result)) {
                        LogUtil.e("xlk capture start bindresult.");
                        setResult(RESULT_OK);
                        startBindResultActivity(getText(R.string.c2_bind_succ_not_support_4g), true);
                        return;
                    }
                    // 上一个二维码仍在验证中时忽略新的扫码结果
                    if (lastQrCode == null || (lastQrCode.isEmpty() && !lastQrCode.equals(result))) {
                        this.lastQrCode = result;
                        requestWatchInfo(result);
                    }
                } else {
                    // Blank or whitespace-only text in bind mode goes to the failure page without
                    // forwarding goBind.
                    startBindResultActivity(getText(R.string.c2_scan_failed), false);
                }
            }
        }
    }

    /**
     * 检查相机权限，未授权时请求权限并延时显示权限用途说明
     */
    private void checkPermissionCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 26);
            String outermessage;
            if (TextUtils.isEmpty(type))
                outermessage = getString(R.string.ask_permission_content, getString(R.string.ios_permission_group_name_camera), getString(R.string.ios_permission_reason_scan)) + getString(R.string.to_enable, getString(R.string.kiwi_settings));
            else if (type.equals("bind")) {
                if (!TextUtils.isEmpty(captureType) && captureType.equals("watch_change_choose"))
                    outermessage = getString(R.string.ask_permission_content, getString(R.string.ios_permission_group_name_camera), getString(R.string.ios_permission_reason_change_watch)) + getString(R.string.to_enable, getString(R.string.kiwi_settings));
                else
                    outermessage = getString(R.string.ask_permission_content, getString(R.string.ios_permission_group_name_camera), getString(R.string.ios_permission_reason_bind_watch)) + getString(R.string.to_enable, getString(R.string.kiwi_settings));

            } else
                outermessage = getString(R.string.ask_permission_content, getString(R.string.ios_permission_group_name_camera), getString(R.string.ios_permission_reason_scan)) + getString(R.string.to_enable, getString(R.string.kiwi_settings));


            // An effectively final copy is needed because the anonymous Runnable captures it.
            String authMessage = outermessage;
            showAuthRunnable = new Runnable() {
                @Override
                public void run() {
                    authDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(CaptureActivity.this, authMessage);
                }
            };
            showAuthHandler = new Handler(getMainLooper());
            showAuthHandler.postDelayed(showAuthRunnable, 500);
            return;
        }
        initRemoteView();
    }

    /**
     * Cancels the explanation runnable if it has not run yet, and dismisses the dialog if it is
     * already shown.
     */
    private void closePendingShowUseRunnable() {
        if (showAuthRunnable != null && showAuthHandler != null) {
            showAuthHandler.removeCallbacks(showAuthRunnable);
            showAuthRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
    }

    /**
     * Code 26 is the camera request; codes 120202 and 120203 are both handled as album permission
     * results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 26: {
                boolean tipSettings = false;
                // Finds the first denied permission whose rationale is no longer offered, meaning
                // the user chose not to be asked again. That case cancels the pending explanation
                // and marks tipSettings; otherwise the explanation dialog is dismissed.
                if (grantResults != null && grantResults.length > 0) {
                    for (int j = 0; j < permissions.length; j++) {
                        if (grantResults[j] == PackageManager.PERMISSION_DENIED) {
                            // 用户选择了拒绝项，并勾选了“不再提醒”，弹出说明
                            if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[j]))) {
                                closePendingShowUseRunnable();
                                tipSettings = true;
                                break;
                            }
                        }
                    }
                }
                if (!tipSettings) {
                    ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                }
                // Only the first result is checked, since CAMERA is the only permission in request
                // 26. A denial shows the permission failure dialog and passes it authDialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initRemoteView();
                } else {
                    PermissionUtils.reqePermissionDialg(this, getString(R.string.c2_permission_fail_camer), authDialog);
                }
                break;
            }
            case 120203:
            case 120202: {
                boolean tipSettings = false;
                if (grantResults != null && grantResults.length > 0) {
                    for (int j = 0; j < permissions.length; j++) {
                        if (grantResults[j] == PackageManager.PERMISSION_DENIED) {
                            // 用户选择了拒绝项，并勾选了"不再提醒"，弹出说明
                            if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[j]))) {
                                AlbumPermissionHelper.cancelPendingDialog(this);
                                tipSettings = true;
                                break;
                            }
                        }
                    }
                }
                if (!tipSettings) {
                    AlbumPermissionHelper.dismissDialog(this);
                }
                // 权限请求完成后启动相册选择页面
                if (pendingAlbumRequestCode != -1 && pendingAlbumMode != -1) {
                    AlbumSelectorActivity.launchSingleSelect(CaptureActivity.this, pendingAlbumRequestCode, pendingAlbumMode, pendingAlbumTitle, pendingAlbumTip);
                }
                // 重置待处理状态，避免影响其他情况
                pendingAlbumRequestCode = -1;
                pendingAlbumMode = -1;
                pendingAlbumTitle = "";
                pendingAlbumTip = "";
                authDialog = null;
                break;
            }
        }
    }

    /**
     * 初始化相机管理类
     */
    private void initRemoteView() {
        int width = BottomSheetUtils.getScreenWidth();

        int height = BottomSheetUtils.getScreenHeight();
        if(remoteView == null) {
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(
                new Rect(0, 0, width, height)).setFormat(8191).build();
        }
        remoteView.onCreate(null);
        remoteView.setOnResultCallback(this);
        
        // 将RemoteView添加到界面
        FrameLayout frame = (FrameLayout) findViewById(R.id.rim);
        frame.addView(remoteView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        
        // 确保RemoteView的生命周期方法被调用，以便相机可以正常启动
        remoteView.onStart();
    }

    /**
     * Wires the back button to exitCapture and sets the title from type. Only "bind" shows the
     * manual IMSI input button and uses the add-watch title.
     */
    private void initPreView() {
        backButton = (ImageButton) findViewById(R.id.backBtnId);
        backButton.setOnClickListener(new  View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitCapture();
            }
        });
        inputImsiButton = (ImageButton) findViewById(R.id.inputImsiBtnId);


        if(!TextUtils.isEmpty(type)) {
            if(type.equals("bind")) {
                title = getString(R.string.c2_add_watch);
                inputImsiButton.setVisibility(View.VISIBLE);

            } else
            {
                title = getString(R.string.scan_qrcode);
                inputImsiButton.setVisibility(View.GONE);
            }
        } else
        {
            title = getString(R.string.scan_qrcode);
            inputImsiButton.setVisibility(View.GONE);
        }
        ((TextView)findViewById(R.id.efqrTopTitle)).setText(title);
        inputImsiButton.setBackgroundResource(R.drawable.c2_bindimsi_icon);
    }

    /**
     * Observes with the activity as lifecycle owner, so the observer follows the page's lifecycle.
     */
    private void initReceivers() {
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> onConnectEvent(connectEvent));
    }

    /**
     * Creates the loading dialog that requestWatchInfo depends on. It starts the scan line
     * animation and wires the input and album buttons. The line moves from 0 to 90% of the parent
     * height over 3 s and restarts indefinitely.
     */
    private void initView() {
        loadingDialog = new LoadingDialog5(this, getString(R.string.wait),false);
        scanLine = findViewById(R.id.scan_line);
        if (scanLine != null) {
            TranslateAnimation scanAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
            scanAnimation.setDuration(3000);
            scanAnimation.setRepeatCount(Animation.INFINITE);
            scanAnimation.setRepeatMode(Animation.RESTART);
            scanLine.startAnimation(scanAnimation);
        }
        inputImsiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ClickUtils.isFastClick drops rapid repeated taps, so a double tap opens one
                // input page.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(CaptureActivity.this, BindInputImsiActivity.class);
                startActivity(intent);

            }
        });
        
        // 设置相册按钮点击事件
        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbumCapture();
            }
        });
        
    }

    /**
     * 打开相册进行二维码识别
     * 包含权限请求
     */
    private void openAlbumCapture() {
        String title;
        String message;
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("bind")) {
                if (!TextUtils.isEmpty(captureType) && captureType.equals("watch_change_choose")) {
                    title = getString(R.string.c2_album_change_watch_title);
                    message = getString(R.string.c2_album_change_permission_message);
                } else {
                    title = getString(R.string.c2_album_bind_watch_title);
                    message = getString(R.string.c2_album_bind_permission_message);
                }
            } else {
                title = getString(R.string.c2_album_scan_qr_title);
                message = getString(R.string.c2_album_scan_permission_message);
            }
        } else {
            title = getString(R.string.c2_album_scan_qr_title);
            message = getString(R.string.c2_album_scan_permission_message);
        }
        
        // 保存待处理的相册选择参数，以便在权限请求完成后使用
        pendingAlbumRequestCode = 100;
        pendingAlbumMode = 0;
        pendingAlbumTitle = title;
        pendingAlbumTip = message;
        
        // 使用 AlbumPermissionHelper 统一处理相册权限（传递已显示的 authDialog）
        this.authDialog = AlbumPermissionHelper.handleAlbumPermissionAndLaunch(
            this,
            this.authDialog,
            100,
            0,
            title,
            message
        );
    }

    /**
     * Handles only request code 100 with RESULT_OK. The "selected_image" path is loaded as a
     * bitmap and decoded, and the first non-empty code goes through activityResult just like a
     * camera scan. No code or an IOException shows c2_album_no_qr_found.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                String imagePath = data.getStringExtra("selected_image");
                if (imagePath != null && !imagePath.isEmpty()) {
                    // 使用File来获取Uri
                    Uri imageUri = Uri.fromFile(new File(imagePath));
                    try {
                        // 使用华为MLKit从相册中识别二维码
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                            .setHmsScanTypes(8191)
                            .setPhotoMode(false)  // 设置为false，不使用相册模式
                            .create();
                        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap, options);
                        if (hmsScans != null && hmsScans.length > 0 &&
                                hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                            activityResult(hmsScans[0].getOriginalValue());
                        } else {
                            ToastUtil2.show(this, getString(R.string.c2_album_no_qr_found), Toast.LENGTH_SHORT);
                        }
                    } catch (IOException e) {
                        LogUtil.e("CaptureActivity", "Error processing QR code: " + e.getMessage());
                        ToastUtil2.show(this, getString(R.string.c2_album_no_qr_found), Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * Only the first decoded code is used. An empty string is silently ignored, while an empty
     * array shows scan_result_empty.
     */
    @Override
    public void onResult(HmsScan[] result) {
        if (result.length > 0 && result[0] != null) {
            String str = result[0].getOriginalValue();
            if (!TextUtils.isEmpty(str)) {
                LogUtil.i("ScanResult = " + str);
                activityResult(str);
            }
        } else {
            ToastUtil2.show(this, getString(R.string.scan_result_empty), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The back key is consumed here so that exitCapture decides the result and finish, and the
     * event is not passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //Return key
            exitCapture();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The scan view exists only after camera permission, so each lifecycle forwarder checks it for
     * null.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(remoteView != null) {
            remoteView.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(remoteView != null) {
            remoteView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(remoteView != null) {
            remoteView.onPause();
        }
    }

    /**
     * Besides destroying the scan view, it stops the scan line animation, dismisses the loading
     * dialog and cancels or dismisses the permission explanation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(remoteView != null) {
            remoteView.onDestroy();
        }
        if (scanLine != null) {
            scanLine.clearAnimation();
            scanLine.setVisibility(View.GONE);
        }
        postDismissLoading();
        closePendingShowUseRunnable();
    }
}
