/*
 * Shows the app version and opens the privacy page. The privacy page opens in HelpWebActivity with
 * a privacy flag, the configured privacy URL and a requestData parameter taken from the app
 * object. Back finishes the screen.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xun.AppConfig;
import com.welderex.wear.ScreenHelper;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.CustomSettingView;

public class AppAboutActivity extends NormalActivity implements View.OnClickListener {
    private ImageButton backButton;
    private CustomSettingView privacyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_about);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getText(R.string.setting_watch_about));
        backButton = (ImageButton) findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        privacyView = (CustomSettingView) findViewById(R.id.layout_privacy);
        privacyView.setOnClickListener(this);

        ScreenHelper appInfo = ScreenHelper.getInstance(this.getApplicationContext());
        String appVersion = appInfo.getVersionName();
        TextView versionTxt = (TextView) findViewById(R.id.tv_app_about_version);
        // The version name is prefixed with "V"; for example, 1.2.3 is shown as V1.2.3.
        versionTxt.setText("V" + appVersion);
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the views stored in onCreate, not by id.
        if (v == backButton) {
            this.finish();
        } else if (v == privacyView) {
            Intent intent = new Intent(AppAboutActivity.this, HelpWebActivity.class);
            intent.putExtra("privacy", true);
            intent.putExtra("page", AppConfig.PRIVACY_URL);
            // Passes the parameter as the plain string "requestData=" followed by the app's value.
            intent.putExtra("params", "requestData=" + myApp.getRequestData());
            LogUtil.debug("HYY requestData=" + myApp.getRequestData());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a count event on every return to the foreground, not only on first creation.
        MiStatInterface.recordCountEvent("inputpage", "关于页");

    }
}
