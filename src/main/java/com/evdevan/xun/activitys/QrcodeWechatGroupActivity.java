/*
 * Shows a QR code image fetched from a fixed remote URL, lets the user save it to the device's
 * media store and then opens another app. Glide loads the image into qrcodeView, and its listener
 * records success in qrcodeLoaded, which the save button reads before it copies the view's pixels.
 * After a save, a toast confirms it and launchWechat() runs 200 ms later on the same thread. Each
 * window focus change resizes the QR area in proportion to the header's measured height.
 */
package com.evdevan.xun.activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.FileTools;

public class QrcodeWechatGroupActivity extends NormalActivity {

    ImageButton backButton;
    RelativeLayout headerLayout;
    TextView titleText;
    ImageView qrcodeView;
    ImageView saveButton;
    LinearLayout qrcodeContainer;
    LinearLayout tipLayout;

    /**
     * Written only by the Glide listener and read by the save click; stays false until a load
     * succeeds and goes back to false if a load fails.
     */
    private boolean qrcodeLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_watch_qrcodewechat_groupv3);
        // Despite its local name, this view takes the title ID and is given the version string.
        TextView versionText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerLayout = findViewById(R.id.head_layout);
        titleText = findViewById(R.id.title);
        qrcodeContainer = findViewById(R.id.qrcode_layout);
        tipLayout = findViewById(R.id.tip_layout);
        versionText.setText(getString(R.string.settings_xun_version));
        headerLayout.setBackgroundResource(R.drawable.header_bg_gray);
        titleText.setText(getString(R.string.wechat_group_title));

        // INVISIBLE, not GONE, so the tip area still takes up its space in the layout.
        tipLayout.setVisibility(View.INVISIBLE);
        qrcodeView = findViewById(R.id.qrcode_img);
        Glide.with(this).load("https://websitefilecdn.vendor.example/weixin/qyqr.png")
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still does its normal handling after
                    // them, setting the drawable on success and any error handling on failure.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        qrcodeLoaded = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        qrcodeLoaded = true;
                        return false;
                    }
                }).into(qrcodeView);

        saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving before the image has arrived would capture a blank view, so the click
                // only shows a loading message until the listener has set the flag.
                if (qrcodeLoaded) {
                    // The drawing cache is turned on just long enough to copy the view's current
                    // pixels, which are written as a JPEG at quality 90, and then turned off
                    // again.
                    qrcodeView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = qrcodeView.getDrawingCache();
                    FileTools.saveImgFileToMediaStore(QrcodeWechatGroupActivity.this, "Vendor_Community", bitmap, 90, Bitmap.CompressFormat.JPEG);
                    qrcodeView.setDrawingCacheEnabled(false);
                    ToastUtil3.showToast(getApplicationContext(), QrcodeWechatGroupActivity.this.getString(R.string.qr_code_save_success),
                            Toast.LENGTH_LONG);
                    // Handler() with no argument uses the current thread's looper, so
                    // launchWechat() runs on the UI thread 200 ms after the toast is requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launchWechat();
                        }
                    }, 200);

                } else {
                    ToastUtil3.showToast(QrcodeWechatGroupActivity.this, QrcodeWechatGroupActivity.this.getString(R.string.qr_code_loading),
                            Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Opens the app's launcher activity by its explicit component name in a new task; if starting
     * it throws, as it does when that component is not installed, a short toast is shown instead.
     */
    private void launchWechat() {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.launch_wechat_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrcodeContainer.getLayoutParams();
        // Multiplying before the integer division keeps precision: a 604 px header gives 200 * 604
        // / 604 = 200 px and a 302 px header gives 100 px. The same value is used for the margin
        // and the square image.
        params.topMargin = 200 * headerLayout.getHeight() / 604;
        qrcodeContainer.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) qrcodeView.getLayoutParams();
        params1.width = 200 * headerLayout.getHeight() / 604;
        params1.height = 200 * headerLayout.getHeight() / 604;
        qrcodeView.setLayoutParams(params1);
    }
}
