/*
 * Reads a QR code either live through the HMS Scan Kit RemoteView or from an image picked with the
 * system chooser. Either source, given non-empty content from the first result, opens
 * BindAgreementActivity with it as the "qrcode" extra and finishes. initScanView builds the
 * RemoteView once, and each activity lifecycle callback is forwarded to it after the superclass
 * call, which is why it must exist before onStart.
 */
package com.evdevan.xun.cdb.bind;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.welderex.wear.ScreenUtil;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.io.IOException;

public class ScanQrcodeActivity extends NormalAppCompatActivity implements OnResultCallback {
    BralalorApp app;
    RemoteView remoteView;
    Button pickImageButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);
        app = (BralalorApp) getApplication();
        initScanView();
        pickImageButton = findViewById(R.id.pick_image_button);
        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // The chooser result comes back as request 100 and is decoded in onActivityResult.
                intent = Intent.createChooser(intent, getString(R.string.select_bar_code_picture));
                ScanQrcodeActivity.this.startActivityForResult(intent, 100);
            }
        });
        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initScanView() {
        // 获取屏幕宽高
        int mScreenWidth = ScreenUtil.getScreenWidth(this);
        int mScreenHeight = ScreenUtil.getScreenHeight(this);
        if (remoteView == null) {
            remoteView = new RemoteView.Builder()
                    .setContext(this)
                    .setBoundingBox(new Rect(0, 0, mScreenWidth, mScreenHeight))
                    .setFormat(0)
                    .build();
        }
        // The RemoteView is created, given this activity as its result callback, and attached full
        // size to the rim layout before onStart. onStart is called again by the activity's own
        // onStart.
        remoteView.onCreate(null);
        remoteView.setOnResultCallback(this);
        FrameLayout frameLayout = findViewById(R.id.rim);
        frameLayout.addView(remoteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        remoteView.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK pick from request 100 is decoded; a cancelled pick does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(ScanQrcodeActivity.this.getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A decode failure leaves the bitmap null and exits with no message to the
                    // user.
                    if (bitmap == null) {
                        break;
                    }
                    // Photo mode decodes a still image and looks only for QR and DataMatrix codes.
                    HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE).setPhotoMode(true).create();
                    HmsScan[] hmsScan = ScanUtil.decodeWithBitmap(ScanQrcodeActivity.this, bitmap, options);

                    // 判断是否扫码成功
                    if (hmsScan != null && hmsScan.length > 0) {
                        // Only the first decoded code is used; if its content is empty, the screen
                        // stays open with no toast.
                        String qrContent = hmsScan[0].getOriginalValue();
                        if (!TextUtils.isEmpty(qrContent)) {
                            LogUtil.i("scan result  " + qrContent);
                            Intent intent = new Intent(ScanQrcodeActivity.this, BindAgreementActivity.class);
                            intent.putExtra("qrcode", qrContent);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtil.show(getApplicationContext(), getString(R.string.invalid_qr_code));
                    }
                }
                break;
                default:
            }
        }
    }

    @Override
    public void onResult(HmsScan[] hmsScans) {
        // Live results use the same first-code rule as the picked image; an empty array shows the
        // invalid-code toast.
        if (hmsScans.length > 0 && hmsScans[0] != null) {
            String qrContent = hmsScans[0].getOriginalValue();
            if (!TextUtils.isEmpty(qrContent)) {
                LogUtil.i("ScanResult = " + qrContent);
                Intent intent = new Intent(ScanQrcodeActivity.this, BindAgreementActivity.class);
                intent.putExtra("qrcode", qrContent);
                startActivity(intent);
                finish();
            }
        } else {
            ToastUtil.show(getApplicationContext(), getString(R.string.invalid_qr_code));
        }
    }
}
