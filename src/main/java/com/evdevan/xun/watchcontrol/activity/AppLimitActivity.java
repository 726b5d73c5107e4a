/*
 * Screen that only inflates its layout and tints the status bar with the watch-control background
 * colour; it holds no state and has no other behaviour.
 */
package com.evdevan.xun.watchcontrol.activity;

import android.os.Bundle;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.StatusBarUtil;

public class AppLimitActivity extends NormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchcontrol_app_limit);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.watchControlBg));
    }
}
