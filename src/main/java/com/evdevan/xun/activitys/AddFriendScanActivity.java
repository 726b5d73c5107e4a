/*
 * Reads a QR code from a HMS Scan Kit camera view or from an album image, and returns the first
 * decoded text to the caller under the "result" extra. The camera view is built only when CAMERA
 * is held. Otherwise onCreate requests code 26 and posts an explanation dialog for 500 ms later,
 * which the permission result cancels or dismisses. Activity lifecycle callbacks are forwarded to
 * the RemoteView, each guarded because the view does not exist until permission is granted.
 * Tapping the album area stores pending request fields, which are used to open the selector once
 * the album permission result (codes 120202 or 120203) comes back.
 */
package com.evdevan.xun.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welderex.wear.BottomSheetUtils;
import com.welderex.wear.ToastUtil3;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.evdevan.xun.R;
import com.evdevan.xun.databinding.ActivityAddFriendScanBinding;
import com.evdevan.xun.utils.AlbumPermissionHelper;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;

import java.io.File;
import java.io.IOException;

public class AddFriendScanActivity extends NormalActivity implements View.OnClickListener, OnResultCallback {
    private ActivityAddFriendScanBinding binding;
    private RemoteView remoteView;
    private View mScanLineLayout;
    // ======权限弹窗=======
    private Dialog mAuthDialog;
    /**
     * This is the explanation dialog posted 500 ms after the camera request. It is cancelled when
     * the camera permission result arrives or when the activity is destroyed.
     */
    private Runnable mPendingShowUseRunnable;
    private Handler mHandler;
    /**
     * The four pending fields describe the album request started in onClick; -1 and "" mean
     * nothing is pending, and they are reset after each album permission result.
     */
    private int mPendingRequestCode = -1;
    private int pendingSource = -1;
    private String pendingTitle = "";
    private String pendingDisc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, 2131558436);
        initView();
        checkPermissionCamera();
    }

    private void checkPermissionCamera() {
        // When the permission is already granted, the camera view is built right away and no
        // explanation dialog is scheduled.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA)) {
            initRemoteView();
        } else {
            // Request code 26 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 26);
            String showInfo = getString(2131886580, getString(2131890016), getString(2131889970));
            String useLimit = getString(2131889987, getString(2131889889));
            String useReason = showInfo + useLimit;
            mPendingShowUseRunnable = new Runnable() {
                @Override
                public void run() {
                    mAuthDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(AddFriendScanActivity.this,useReason);
                }
            };
            // A Handler on the main looper makes the runnable show its dialog on the UI thread.
            mHandler = new Handler(getMainLooper());
            // If the permission result arrives within 500 ms, closePendingShowUseRunnable removes
            // the runnable and the dialog never appears.
            mHandler.postDelayed(mPendingShowUseRunnable,500L);
        }
    }

    private void closePendingShowUseRunnable() {
        // The runnable is only removed and cleared when a handler exists, while the dismiss call
        // below runs on every call, whether or not a dialog was shown.
        if (mPendingShowUseRunnable != null){
            if (mHandler != null){
                mHandler.removeCallbacks(mPendingShowUseRunnable);
                mPendingShowUseRunnable = null;
            }
        }
        ShowAuthUseRequest.dismissDialogUseInfo(mAuthDialog);
    }

    private void initRemoteView() {
        int screenWidth = BottomSheetUtils.getScreenWidth();
        int screenHigh = BottomSheetUtils.getScreenHeight();
        // The view is built once and reused on later calls; the bounding box covers the whole
        // screen.
        if (remoteView == null) {
            remoteView = new RemoteView.Builder().setContext(this)
                    .setBoundingBox(new Rect(0, 0, screenWidth, screenHigh)).setFormat(8191).build();
        }
        remoteView.onCreate(null);

        remoteView.setOnResultCallback(this);

        // Add the customized view to the activity.
        binding.frameLayout.addView(remoteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Started here because, when permission is granted after a request, the activity's onStart
        // has already run. In the path where permission is granted at creation, onStart below
        // calls remoteView.onStart a second time.
        remoteView.onStart();
    }

    private void initView() {
        binding.appCompatImage.setOnClickListener(this);
        binding.linearLayout.setOnClickListener(this);
        mScanLineLayout = findViewById(R.id.scan_line);
        // The scan line is optional in the layout, so the animation is started only when the view
        // is found.
        if (mScanLineLayout != null){
            startScanLineAnimation();
        }
    }

    //管理状态
    @Override
    protected void onStart() {
        super.onStart();
        if (null != remoteView) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != remoteView) {
            remoteView.onResume();
        }
        if (mScanLineLayout != null){
            // Each resume starts a fresh animation, which replaces the one already running on the
            // view.
            startScanLineAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != remoteView) {
            remoteView.onPause();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (null != remoteView) {
            remoteView.onStop();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the delayed runnable from opening a dialog after the activity is
        // destroyed.
        closePendingShowUseRunnable();
        if (null != remoteView) {
            remoteView.onDestroy();
        }
    }

    //返回码结果
    @Override
    public void onResult(HmsScan[] obj) {
        // Only the first code is used. An empty value finishes nothing and shows no toast, while a
        // null or empty array shows the failure toast.
        if (obj != null && obj.length > 0) {
            String result = obj[0].getOriginalValue();
            if (!TextUtils.isEmpty(result)) {
                LogUtil.i("AddFriendScanActivity ScanResult = "+result);
                finishWithResult(result);
            }
        } else {
            ToastUtil3.showToast(getApplicationContext(),getString(2131887047));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.appCompatImage){
            finish();
        } else if (v == binding.linearLayout) {
            // 打开自定义相册选择器（单选二维码）
            mPendingRequestCode = 100;
            pendingSource = 0;
            pendingTitle = getString(2131886319);
            pendingDisc = getString(2131889981);
            // The helper returns the dialog it shows, and onRequestPermissionsResult clears the
            // reference afterwards.
            mAuthDialog = AlbumPermissionHelper.handleAlbumPermissionAndLaunch(this, mAuthDialog,
                mPendingRequestCode, pendingSource, pendingTitle, pendingDisc);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for code 100 is handled; other codes and cancelled results are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String selectedPath = data.getStringExtra("selected_image");
            if (selectedPath == null || selectedPath.isEmpty()) {
                ToastUtil3.showToast(getApplicationContext(),getString(2131888607));
                return;
            }
            Uri selectedImageUri = Uri.fromFile(new File(selectedPath));

            try {
                // 获取Bitmap
                Bitmap scanBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                // 创建解析配置
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                        .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE)
                        .setPhotoMode(true)
                        .create();

                // 调用ScanUtil解析二维码，捕获任何可能的异常
                try {
                    // Decode errors are caught by the inner catch, so the outer catch only sees
                    // IOException from loading the bitmap; both paths show the same toast.
                    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, scanBitmap, options);
                    // 处理解析结果
                    if (hmsScans != null && hmsScans.length > 0) {
                        String result = hmsScans[0].getOriginalValue();
                        if (!TextUtils.isEmpty(result)) {
                            LogUtil.i("AddFriendScanActivity ScanResult from album = " + result);
                            finishWithResult(result);
                        }
                    } else {
                        ToastUtil3.showToast(getApplicationContext(), getString(2131888607));
                    }
                } catch (Exception decodeException) {
                    // Catch any exception during QR decode to prevent crashes
                    ToastUtil3.showToast(getApplicationContext(), getString(2131888607));
                    decodeException.printStackTrace();
                }
            } catch (IOException e) {
                // Catch only IOException for file loading issues
                LogUtil.e("AddFriendScanActivity", "Error processing QR code: " + e.getMessage());
                ToastUtil3.showToast(this, getString(2131888607));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 26:
                // A denied permission whose rationale can no longer be shown sets neverAsk.
                // Together with the call after the loop, closePendingShowUseRunnable runs exactly
                // once for code 26.
                boolean neverAsk = false;
                if (grantResults!=null && grantResults.length > 0) {
                    // The loop indexes grantResults by permissions.length, so it relies on both
                    // arrays having the same length.
                    for (int i=0;i<permissions.length;i++){
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            neverAsk = true;
                            closePendingShowUseRunnable();
                            break;
                        }
                    }
                }
                // Otherwise the pending explanation is cancelled and the dialog dismissed.
                if (!neverAsk){
                    closePendingShowUseRunnable();
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initRemoteView();
                } else {
                    // mAuthDialog is passed on as it stands; closePendingShowUseRunnable dismissed
                    // it but did not clear the field.
                    PermissionUtils.reqePermissionDialg(this, getString(2131889304), mAuthDialog);
                }
                break;

            case 120202:
            // Both album codes take the same path: cancel the pending dialog if the user chose
            // never to be asked again, otherwise dismiss it.
            case 120203:
                // 判断用户是否勾选了"不再询问"
                if (grantResults.length > 0) {
                    boolean neverAskAgain = false;
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            neverAskAgain = true;
                            break;
                        }
                    }
                    if (neverAskAgain) {
                        AlbumPermissionHelper.cancelPendingDialog(this);
                    } else {
                        AlbumPermissionHelper.dismissDialog(this);
                    }
                } else {
                    AlbumPermissionHelper.dismissDialog(this);
                }
                // The selector is launched whenever onClick left pending fields set, whether the
                // permission was granted or not. Resetting the fields afterwards stops a repeated
                // result from launching it again.
                if (mPendingRequestCode != -1 && pendingSource != -1) {
                    AlbumSelectorActivity.launchSingleSelect(this, mPendingRequestCode, pendingSource, pendingTitle, pendingDisc);
                }
                mPendingRequestCode = -1;
                pendingSource = -1;
                pendingTitle = "";
                pendingDisc = "";
                mAuthDialog = null;
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns RESULT_OK with the decoded text under the "result" key; the camera and album paths
     * both end here.
     */
    private void finishWithResult(String result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void startScanLineAnimation() {
        // The line moves from 0 to 0.9 of the parent's height. In a 1000 px parent it travels from
        // 0 to 900 px over 3000 ms, then jumps back and repeats without end.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);

        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);

        mScanLineLayout.startAnimation(animation);
    }
}
