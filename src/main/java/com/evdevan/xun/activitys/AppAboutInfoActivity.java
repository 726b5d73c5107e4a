package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderex.wear.ScreenHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

public class AppAboutInfoActivity extends NormalActivity {

    private TextView versionText;
    private TextView aboutText;
    private TextView copyrightText;
    private LinearLayout helpRow;

    private void initData() {
        BralalorApp app = (BralalorApp) getApplication();
        if (versionText != null) {
            String apkVersion = ScreenHelper.getInstance(getApplicationContext()).getVersionName();
            // Both config versions are parsed as integers, so they must be numeric strings. The
            // suffix shows the larger source: asset 12 and local 15 give " VN15", asset 15 and
            // local 12 give " VL15", and equal values keep the VL form.
            int assetVersion = Integer.valueOf(app.getAssertCfgVersion()).intValue();
            int networkedVersion = Integer.valueOf(app.getLocalCfgVersion()).intValue();
            String value = " VL" + assetVersion;
            if (networkedVersion > assetVersion) {
                value = " VN" + networkedVersion;
            }
            String versionValue = getString(2131887355) + apkVersion + value;
            versionText.setText(versionValue);
        }
        if (aboutText != null) {
            String aboutValue = getString(2131888652, getString(2131888653));
            aboutText.setText(aboutValue);
        }
        if (copyrightText != null) {
            copyrightText.setText(getString(2131886466, TimeUtil.getYear()));
        }

        helpRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppAboutInfoActivity.this, HelpWebActivity.class);
                String cicp = "https://beian.miit.gov.cn/ ";
                intent.putExtra("help_url",cicp);
                startActivity(intent);
            }
        });
    }

    private void initViews() {

        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) tvTitle.setText(getString(2131886498));

        View return_button = findViewById(R.id.btn_back);
        if (return_button != null) return_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        View appIcon = (View) findViewById(R.id.iv_app_icon);
        if (appIcon != null) {
            appIcon.setOnClickListener(null);
        }

        versionText =  findViewById(R.id.tv_app_version);
        aboutText =  findViewById(R.id.tv_app_about);
        copyrightText =  findViewById(R.id.tv_app_copyright);

        helpRow = findViewById(R.id.ll_function_help);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558458);

        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(com.kwad.sdk.R.color.white));

        initViews();
        initData();
    }
}
