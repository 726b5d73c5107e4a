package com.evdevan.xun.focustime;

import android.os.Bundle;
import android.view.View;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.StatusBarUtil;

/**
 * The focus time introduction, opened from the intro card of FocusTimeMainActivity while focus
 * time is on: a picture of how focus time works and a back button.
 */
public class FocusTimeSmartIntroActivity extends NormalAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_time_smart_intro);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
