/*
 * Alternate base activity with the same lifecycle bookkeeping as NormalActivity, but with its own
 * status bar setup and no enter-animation queue or watch-change events. onCreate stores the
 * application and gets the vibrator service. It then listens on the "connect" bus for quit and
 * unbind events. Finally it sets up a translucent tinted status bar and switches the window to a
 * transparent status bar drawn behind the content. setTintColor depends on mTintManager, which
 * only exists once onCreate has run.
 */
package com.evdevan.xun.activitys;

import android.app.Service;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.HttpNetUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.SystemBarTintManager;

public class NormalActivity2 extends AppCompatActivity {
    BralalorApp myApp;
    /**
     * Null until onCreate creates it, so setTintColor must not be called earlier.
     */
    private SystemBarTintManager mTintManager;
    private Vibrator mVibrt;
    /**
     * In the Android Vibrator pattern format: wait 100 ms, vibrate 600 ms, pause 200 ms, vibrate
     * 600 ms.
     */
    private long[] mPattern = new long[]{100L, 600L, 200L, 600L};
    private boolean isFcState = false;
    private void setTranslucentStatus(boolean on) {
        // Sets or clears FLAG_TRANSLUCENT_STATUS according to on, then calls addFlags with the
        // same flag, so the flag ends up set whichever value on has.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }


    /**
     * Allows subclasses to set a tint to the status bar.
     */
    public void setTintColor(int color) {
        mTintManager.setTintColor(color);
    }

    protected BralalorApp getMyApp() {

        return myApp;
    }

    // 强制禁用字体缩放，在有字体缩放时避免UI混乱
    @Override
    public Resources getResources() {
        // Resets the configuration to defaults, font scale 1, on every lookup, so text sizes
        // ignore the system font setting.
        Resources res = super.getResources();

        Configuration config = new Configuration();
        config.setToDefaults();

        res.updateConfiguration(config,res.getDisplayMetrics());

        return res ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (BralalorApp)getApplication();

        // Non-null saved state means the activity is being recreated; this is logged and flagged.
        if(savedInstanceState != null) {
            myApp.sdcardLog("NormalActivity is fc!");
            isFcState = true;
        }

        mVibrt = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        LiveEventBus
                .get("connect", ConnectEvent.class)
                .observe(this, event -> {
                    String sbCmd = (String) event.getEventName();
                    if (sbCmd.equals("bralalor.quit")) {
                        finish();
                    } else if (sbCmd.equals("com.evdevan.xun.action.unbind.resetwatch")) {
                        unbindResetFocusWatch();
                    } else if (sbCmd.equals("com.evdevan.xun.action.unbind.otherwatch")) {
                        unbindOtherWatch(event.getStringExtra("family_id"));
                    }
                });

        // First applies the translucent status bar and the tint manager with base_color and dark
        // mode on. The flag is then cleared so the later transparent color takes effect.
        setTranslucentStatus(true);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setTintColor(getResources().getColor(R.color.base_color));
        mTintManager.setStatusBarDarkMode(true, this);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Content is laid out behind the status bar with stable insets, so views do not shift when
        // system bars change.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );

        // 设置状态栏颜色为透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // translucency cleared, which the lines above ensure.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as not at home while paused; onResume sets it back to 1.
        myApp.setmBackHomeFlag(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        myApp.setmBackHomeFlag(1);
        // Clears notices 10 to 14 inclusive on every resume.
        for(int i=10;i<=14;i++) {
            myApp.cleanNotice(null,i);
        }
        myApp.isCurrentRunningForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Without a stored privacy agreement of 1, foreground detection is skipped.
        if(myApp.getIntValue("share_pref_privacy_agree", 0) != 1){
            return;
        }
        //判断应用切到前台还是后台
        int runningState = myApp.getRunningForegroundState();

        // A negative state is treated as unknown and leaves the flag as it was.
        if (runningState >=0) {
            myApp.isCurrentRunningForeground = (runningState == 1);
            if (!myApp.isCurrentRunningForeground) {
                LogUtil.d(">>>>>>>>>>>>>>>>>>>切到后台 Normal activity process");
                myApp.sdcardLog(">>>>>>>>>>>>>>>>>>>切到后台 Normal activity process");
            }
        }
    }

    public void sendTuibidaWakeMsg(){
        // Skips the wake request when the network service or watch list is missing; the callbacks
        // only log.
        if(myApp.getNetService() == null || myApp.getWatchList() == null) return;

        try {
            HttpNetUtils.threeCheckTuibida(myApp, this, new HttpNetUtils.HttpCallback() {
                @Override
                public void onSuccess(String info) {
                    LogUtil.d("发送推必达唤醒指令成功!");
                }

                @Override
                public void onFail(String info) {
                    LogUtil.d("发送推必达唤醒指令失败!");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * By default an unbind event closes the screen; subclasses override this.
     */
    protected void unbindOtherWatch(String family_id){
        finish();
    }

    protected void unbindResetFocusWatch(){
        finish();
    }
}
