package com.evdevan.xun.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ADShowData;
import com.evdevan.xun.utils.LogUtil;

/**
 * The cloud's own splash page ("evdevan_spash_info": one ADShowData), shown for adShowTime seconds
 * with a skip button. Started by WelcomeActivity on a cold start, it then goes on as WelcomeActivity
 * would (the main screen when logged in, else MainActivityNotLogin); started on top of a running
 * app (back to the foreground), it just closes. A tap on the page opens adTarUrl.
 */
public class SplashAdActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADShowData adShowData;
    private int secondsLeft;
    private boolean left = false;
    private TextView skipView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                leave();
                return;
            }
            skipView.setText(getString(R.string.splash_ad_skip) + " " + secondsLeft);
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_view_layout);
        adShowData = (ADShowData) getIntent().getSerializableExtra("evdevan_spash_info");
        if (adShowData == null) {
            adShowData = new ADShowData();
        }
        adShowData.adShowNum++;
        LogUtil.i("SplashAdActivity", "show ad " + adShowData.adId + " for " + adShowData.adShowTime + "s");
        secondsLeft = Math.max(adShowData.adShowTime, 1);
        skipView = findViewById(R.id.skip_view);
        skipView.setOnClickListener(v -> leave());
        findViewById(R.id.fl_AdsContainer).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(adShowData.adTarUrl)) {
                handler.removeCallbacks(tick);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adShowData.adTarUrl)));
                leave();
            }
        });
        handler.post(tick);
    }

    /** Once only: a cold start goes on to the app's first screen, a return to the foreground just closes. */
    private void leave() {
        if (left) {
            return;
        }
        left = true;
        handler.removeCallbacks(tick);
        if (isTaskRoot()) {
            BralalorApp app = (BralalorApp) getApplication();
            Intent intent = new Intent(this, app.isAutoLogin() ? MainActivity.class : MainActivityNotLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
