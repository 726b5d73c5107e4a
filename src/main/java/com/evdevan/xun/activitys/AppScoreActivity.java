/*
 * Shows a rating prompt that saves the user's choice and closes, opening a feedback screen after a
 * bad score or the app market's review page after a good one. Each click handler passes a choice
 * code to saveScore, which merges it into a JSON record stored under app_score_state. On API 26
 * with a translucent theme, onCreate clears the stored orientation by reflection and
 * setRequestedOrientation drops later requests.
 */
package com.evdevan.xun.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.SysStoreCommontUtils;
import com.evdevan.xun.utils.SystemUtils;
import com.evdevan.xun.utils.TimeUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minidev.json.JSONObject;

public class AppScoreActivity extends NormalActivity {
    /**
     * Reaches Activity's private mActivityInfo field by reflection and sets screenOrientation to
     * unspecified; returns false if any reflective step throws, leaving the orientation as it was.
     */
    private boolean resetScreenOrientation(){
        boolean succeed = false;
        try {
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo o = (ActivityInfo) activityInfoField.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoField.setAccessible(false);
            succeed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succeed;
    }

    /**
     * Android 8.0 透明主题不能固定方向
     */
    private boolean isTranslucent(){
        boolean isTranslucent = false;
        // Resolves the platform's internal Window styleable array against this activity's theme
        // and passes the result to ActivityInfo.isTranslucentOrFloating; any lookup or invocation
        // failure yields false.
        try {
            final Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            final Field windowField = styleableClass.getField("Window");
            final int[] windowStyleable = (int[]) windowField.get(null);
            final TypedArray typedArray = obtainStyledAttributes(windowStyleable);
            try {
                final Class<?>[] types = {TypedArray.class};
                final Object[] values = {typedArray};
                final Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", types);
                method.setAccessible(true);
                isTranslucent = (Boolean) method.invoke(null, values);
                method.setAccessible(false);
            } finally {
                // Recycled in finally so the TypedArray is released even when the reflective call
                // throws.
                typedArray.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucent;
    }

    private void saveScore(String score) {
        // Reuses the stored record when there is one, so keys such as whitelist carry over; only a
        // brand-new record gets whitelist set to 1.
        String strLastState = myApp.getStringValue("app_score_state", "");
        JSONObject jsonObject;
        if (TextUtils.isEmpty(strLastState)) {
            jsonObject = new JSONObject();
            jsonObject.put("whitelist", "1");
        } else {
            jsonObject = (JSONObject) net.minidev.json.JSONValue.parse(strLastState);
        }
        // timestamp, choice and version are overwritten on every call. Example: a first goodScore
        // stores whitelist 1, choice 1, the current GMT timestamp and the app version.
        jsonObject.put("timestamp", TimeUtil.getTimeStampGMT());
        jsonObject.put("choice", score);
        jsonObject.put("version", SystemUtils.getAppVersion(getApplicationContext()));
        myApp.setValue("app_score_state", jsonObject.toString());
    }
    /**
     * Choice 2 is a bad score; the feedback screen starts before this one finishes.
     */
    public void badScore(View v) {
        saveScore("2");
        Intent intent = new Intent(AppScoreActivity.this, AppFeedbackActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Choice 0 records a dismissal without a rating.
     */
    public void close(View v) {
        saveScore("0");
        finish();
    }

    public void goodScore(View v) {
        saveScore("1");
        // Errors opening the market page are swallowed, so finish() still runs after choice 1 is
        // saved.
        try {
            SysStoreCommontUtils.openAppMarketComment(AppScoreActivity.this, getPackageName());
        } catch (Exception e) {
        }
        finish();
    }

    /**
     * The back key is ignored, so it does not dismiss the prompt.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the orientation is already unspecified when the
        // framework's onCreate reads the activity info.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O)
            if(isTranslucent()) {
                boolean result = resetScreenOrientation();
                LogUtil.e("onCreate fixOrientation when Oreo, result = "+ result);
            }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_score);
        StatusBarUtil.changeStatusBarColor(AppScoreActivity.this, AppScoreActivity.this.getResources().getColor(R.color.home_title_bg));
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation){
        // Same API 26 and translucent test as onCreate; any other case passes the request through.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O && isTranslucent()) {
            LogUtil.e("avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
