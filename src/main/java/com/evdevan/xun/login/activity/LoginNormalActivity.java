package com.evdevan.xun.login.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.StatusBarUtil;

/**
 * Base of the login screens. No user is logged in yet, so unlike NormalActivity it reacts to no
 * watch events; it pins the font scale and colours the status bar as the other screens do.
 */
public class LoginNormalActivity extends AppCompatActivity {
    public final String TAG = getClass().getSimpleName();
    public BralalorApp myApp;

    public BralalorApp getMyApp() {
        return myApp;
    }

    // 强制禁用字体缩放，在有字体缩放时避免UI混乱
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (BralalorApp) getApplication();
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.color_phonecode));
    }
}
