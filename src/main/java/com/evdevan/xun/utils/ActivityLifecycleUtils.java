/*
 * Keeps static state about the app's activities, fed by one set of lifecycle callbacks that
 * observeActivityLifeCycle registers on the application. That state is a list of created activity
 * class names, a count of started-but-not-stopped activities, and a flag marking a return from
 * background. onActivityStarted sets the flag when the count is still 0, then increments the
 * count. The following onActivityResumed reads the flag to run splash ads, a config update,
 * permission checks and a heartbeat, then clears it. onActivityStopped decrements the count. Every
 * resume also checks whether a video call page must be reopened or stale call state cleared.
 */
package com.evdevan.xun.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.welderex.wear.InterstitialAdManager;
import com.welderex.wear.SplashAdsUtils;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.SplashAdActivity;
import com.evdevan.xun.activitys.VideoCallActivity2;
import com.evdevan.xun.activitys.XunAdSplashActivity;
import com.evdevan.xun.beans.ADShowData;
import com.evdevan.xun.beans.WatchData;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleUtils {

    private static final String TAG = "ActivityLifecycleUtils";

    /**
     * Holds getLocalClassName() of each created activity in creation order, so index 0 is the
     * oldest one still tracked. Two instances of one class add two equal entries, and each destroy
     * removes one of them.
     */
    private static List<String> activityList = new ArrayList<>();

    //处于前台的 Activity 数量
    private static int foregroundActivityCount = 0;

    /**
     * Becomes true in onActivityStarted only when no counted activity was started. It stays true
     * until the end of the next onActivityResumed, so only that one resume does the
     * back-to-foreground work.
     */
    private static boolean isBackToFore = false;

    //白名单
    private static String[] whiteList = {"XunAdSplashActivity" ,"VideoCallActivity","VideoCallActivity2" ,"WelcomeActivity","LoginPasswordActivity","LoginActivity","SosStartActivity","GroupMessageActivity","PrivateMessageActivity","NoticeTypeActivity","SystemMessageActivity","MultFunWebViewActivity","stepsRankActivity"};

    /** 当前前台/可见的 Activity */
    public static AppCompatActivity currentVisibleActivity = null;

    static List<String> getTrackedActivities() {
        return activityList;
    }

    /**
     * 应用未加入电池优化白名单时返回 true
     */
    private static boolean checkBackgroundPermission(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Inverted on purpose: true means the package is still subject to battery optimization,
        // false means it is exempted.
        return !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * 检查浮窗权限和电池优化状态是否变化，如果变化则重启前台服务
     */
    private static void checkOverlayAndBackgroundPermission(Activity activity, BralalorApp ma) {
        // Both stored values default to false. On the very first check, a granted overlay
        // permission (true versus stored false) already counts as a change and restarts the
        // service.
        SharedPreferences prefs = activity.getSharedPreferences("permission_state", Context.MODE_PRIVATE);
        boolean overlayStatus = prefs.getBoolean("overlay", false);
        boolean backgroundStatus = prefs.getBoolean("background", false);

        boolean newOverlayStatus = Settings.canDrawOverlays(activity);
        boolean newBackgroundStatus = checkBackgroundPermission(activity);
        
        // The new states are saved before comparing against the old ones. The next call therefore
        // compares against these, and the service restarts only on a real change, such as the
        // overlay being granted and then revoked.
        prefs.edit()
                .putBoolean("overlay", newOverlayStatus)
                .putBoolean("background", newBackgroundStatus)
                .apply();
        
        if(newOverlayStatus != overlayStatus || newBackgroundStatus != backgroundStatus) {
            FrontServiceUtils.startFrontServiceAndroidO(ma.getNetService());
        }
    }

    /**
     * 排除登录、欢迎和视频通话页面后检查视频通话状态
     */
    private static void checkVideoCallState(Activity activity, BralalorApp ma) {
        // Matching is by substring, so "VideoCallActivity" also excludes VideoCallActivity2.
        // "LoginActivity" excludes any class name containing it.
        if (!activity.getLocalClassName().contains("NoLoginMainActivity") &&
                !activity.getLocalClassName().contains("LoginActivity") &&
                !activity.getLocalClassName().contains("VideoCallActivity") &&
                !activity.getLocalClassName().contains("WelcomeActivity")) {
            
            checkVideoCallStateDelayed(activity, ma);
        }
    }
    
    /**
     * 存在视频通话Activity且通话未结束时重新打开视频通话页面；
     * 等待状态下没有视频通话Activity时清除视频通话SN
     */
    private static void checkVideoCallStateDelayed(Activity activity, BralalorApp ma) {
        // Skips activities that are finishing or destroyed, so no intent is started from a dying
        // context.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            boolean hasVideoCallActivity = false;
            
            // Scans the whole tracked list, not just the resumed activity. Any created and not yet
            // destroyed class name containing "VideoCallActivity" counts, including
            // VideoCallActivity2.
            for (String activityName : activityList) {
                if (activityName.contains("VideoCallActivity")) {
                    hasVideoCallActivity = true;
                    break;
                }
            }
            
            // callState values 0 and 3 count as no active call here. Any other value with a
            // tracked call page reopens VideoCallActivity2, and the current time in milliseconds
            // goes in the "id" extra, so each reopen carries a different id.
            if (hasVideoCallActivity && (ma.callState != 0) && (ma.callState != 3)) {
                LogUtil.i(TAG, "onActivityResumed video call activity is exist, need to start video call activity");
                Intent intent = new Intent(activity, VideoCallActivity2.class);
                intent.putExtra("id", String.valueOf(System.currentTimeMillis()));
                activity.startActivity(intent);
            } else if (ma.callState == 1 && !hasVideoCallActivity) {
                LogUtil.i(TAG, "onActivityResumed video call state is wait, but no video call activity, clear video call sn");
                ma.clearVideoCallSN();
                ma.callState = 0;
            }
        }
    }


    /**
     * Read by isTop and by onActivityStarted to detect the first start after every counted
     * activity was stopped.
     */
    static int getForegroundActivityCount() {
        return foregroundActivityCount;
    }

    static boolean isBackToFore() {
        return isBackToFore;
    }

    private static boolean allowReqXunAd() {
        return false;
    }

    private static void executeBackToFore(BralalorApp ma, Activity mCurActivity) {
        // Nothing is launched unless SplashAdsUtils reports a splash ad available. The provider is
        // initialized before XunAdSplashActivity starts with splash_type "back2Fore".
        if (!SplashAdsUtils.isSplashAdAvailable(ma)) {
            return;
        }
        SplashAdsUtils.initProviderIfNeeded(ma);
        Intent intent = new Intent(mCurActivity, XunAdSplashActivity.class);
        intent.putExtra("splash_type", "back2Fore");
        mCurActivity.startActivity(intent);
    }

    private static void executeBackToForeToMiTu(BralalorApp ma, Activity mCurActivity) {
        LogUtil.i(TAG,"one_post_sd_info:executeBackToForeToMiTu:isAdSplashOnOff:" + ma.isAdSplashOnOff() + ":" + SplashAdsUtils.getSplashProvider(ma));
        // Runs only when the app's splash switch is on. It asks startSplashPage for an ad id and
        // returns early when the id equals the "#########" marker.
        if (ma.isAdSplashOnOff()) {
            String splshId = ma.startSplashPage();
            LogUtil.i(TAG,"one_post_sd_info:executeBackToForeToMiTu:splshId:" + splshId);
            if (splshId.equals("#########")) {
                return;
            }
            ADShowData adShowData = new ADShowData();
            // index lives outside the loop so the linear search over getAdShowList() can be
            // checked afterwards. With 3 entries and no adId match, index ends at 3, equal to
            // size, and the method returns. A match breaks with adShowData set to that entry.
            int index = 0;
            for( ; index < ma.getAdShowList().size(); index ++ ) {
                adShowData = (ADShowData) ma.getAdShowList().get(index);
                if (adShowData.adId.equals(splshId))
                    break;
            }
            LogUtil.i(TAG,"one_post_sd_info:executeBackToForeToMiTu:size:" + index + ":" + ma.getAdShowList().size());
            if(index == ma.getAdShowList().size()){
                return;
            }
            LogUtil.i(TAG,"one_post_sd_info:executeBackToForeToMiTu:gotoactivity:adfilepath+adInterval+targetUrl:" + adShowData.adId + ":" + adShowData.adShowTime + ":" + adShowData.adTarUrl);
            Intent splashIntent = new Intent(mCurActivity, SplashAdActivity.class);
            splashIntent.putExtra("evdevan_spash_info", adShowData);
            // The splash page carrying the matched ADShowData is started only while callState is
            // 0.
            if (ma.callState == 0) {
                mCurActivity.startActivity(splashIntent);
            }
        }
    }

    static void setForegroundActivityCount(int count) {
        foregroundActivityCount = count;
    }

    static void setBackToFore(boolean b) {
        isBackToFore = b;
    }


    public static List<String> getActivityList() {
        return activityList;
    }

    public static String getTopOfActivitiesTask() {
        // Returns the oldest still-tracked class name (entry 0), or "" when nothing is tracked.
        if (activityList != null && activityList.size() > 0) {
            return activityList.get(0);
        }

        return "";
    }


    static void checkPermissionsOnResume(Activity activity, BralalorApp app) {
        checkOverlayAndBackgroundPermission(activity, app);
    }

    static void checkVideoCallStateForActivity(Activity activity, BralalorApp app) {
        checkVideoCallState(activity, app);
    }

    /**
     * 判断已记录的 Activity 中是否有在白名单中的
     * @return true 在白名单中，false 不在白名单中
     */
    private static boolean isInWhiteList() {
        // Returns true if any tracked activity, not only the resumed one, contains any whitelist
        // entry as a substring. For example, "activitys.VideoCallActivity2" matches
        // "VideoCallActivity", which suppresses the back-to-foreground work in onActivityResumed.
        for (String s : activityList) {
            LogUtil.i(TAG, " isInWhiteList " + s);
            for (String value : whiteList) {
                if (s.contains(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True while at least one counted activity is between onActivityStarted and onActivityStopped.
     * Distribution jump pages never change the count.
     */
    public static boolean isTop() {
        return getForegroundActivityCount() > 0;
    }


    static void runBackToForeAction(BralalorApp app, Activity activity) {
        executeBackToFore(app, activity);
    }

    static void runBackToForeSplashAction(BralalorApp app, Activity activity) {
        executeBackToForeToMiTu(app, activity);
    }

    static boolean isTopActivityInWhiteList() {
        return isInWhiteList();
    }

    static void dispatchForegroundEvent(Activity activity, BralalorApp application) {
        triggerForegroundEvent(activity, application);
    }

    public static void observeActivityLifeCycle(BralalorApp mApp) {
        // The anonymous callbacks share the static fields above. Calling this method again would
        // register a second set and update the list and count twice per event.
        mApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                LogUtil.i(TAG, " onActivityCreated: " + activity.getLocalClassName());
                // Every created activity is tracked, including the splash, login and distribution
                // pages that the counters exclude.
                getTrackedActivities().add(activity.getLocalClassName());
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                LogUtil.i(TAG, " onActivityDestroyed: " + activity.getLocalClassName());
                // When the destroyed activity's simple name is MainActivity, the four hint-closed
                // flags on the application are reset to false.
                if (activity.getClass().isInstance(MainActivity.class) || activity.getClass().getSimpleName().equals("MainActivity")) {
                    mApp.isMessagePrivateTopHintsClose = false;
                    mApp.isMessageGroupTopHintsClose = false;
                    mApp.isGroupChatTopHintsClose = false;
                    mApp.isVideoTopHintsClose = false;
                }
                    
                try {
                
                    if (getTrackedActivities() != null) {
                        // List.remove(Object) drops only the first equal entry, matching the one
                        // entry added per creation.
                        getTrackedActivities().remove(activity.getLocalClassName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                LogUtil.i(TAG, " onActivityPaused :" + activity.getLocalClassName());

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                LogUtil.i(TAG, " onActivityResumed isBackToFore:" + isBackToFore() + "  " + activity.getLocalClassName());
                if (activity instanceof AppCompatActivity) {
                    currentVisibleActivity = (AppCompatActivity) activity;
                }
                boolean temp = isBackToFore() ;
                // Back-to-foreground work runs only on the first resume after the flag was set,
                // and only when no whitelisted page is tracked. It records a statistics event,
                // checks the splash config, tries both splash paths (either may start an
                // activity), then rechecks overlay and battery permissions.
                if (temp && !isTopActivityInWhiteList()) {
                    BaiDuStatCollect.onBaiDuStatHandlerById(activity, 111);
                    // check update
                    SplashAdsUtils.checkConfigUpdate(mApp, activity);


                    runBackToForeAction(mApp, activity);
                    runBackToForeSplashAction(mApp, activity);

                    
                    checkPermissionsOnResume(activity, mApp);


                }

                //进入页面时立即发送心跳包
                if (isBackToFore() && !activity.getLocalClassName().contains("NoLoginMainActivity") &&
                        !activity.getLocalClassName().contains("LoginActivity") && !activity.getLocalClassName().contains("VideoCallActivity")
                        && mApp.getNetService() != null) {
                    // isBackToFore() is still true here because it is cleared only at the end of
                    // this callback. The heartbeat goes out only on that first resume, for
                    // non-login, non-video-call pages, and only while the network service exists.
                    LogUtil.e(TAG,"ActivityLifecycleUtils onActivityResumed sendBeatHeartImmidiately");
                    mApp.getNetService().heartAlarm();
                }

                // Runs on every resume, whether or not the app just returned from background.
                checkVideoCallStateForActivity(activity, mApp);

                // Keep-alive reminder dialogs and the network service's resume hook run for
                // ordinary pages only. Splash, ad, login, welcome, video call and blank pages are
                // skipped.
                if (!activity.getLocalClassName().contains("XunAdSplashActivity") && !activity.getLocalClassName().contains("LoginActivity")
                        && !activity.getLocalClassName().contains("VideoCallActivity2") && !activity.getLocalClassName().contains("VideoCallActivity") && !activity.getLocalClassName().contains("WelcomeActivity")
                        && !activity.getLocalClassName().contains("SplashAdActivity") && !activity.getLocalClassName().contains("BlankActivity")) {
                    LogUtil.e(TAG,"Keep_alive:onActivityResumed:" + activity.getLocalClassName());
                        KeepAliveRemindUtil.isOpenVideoCallRemindDialog(mApp, activity);
                        KeepAliveRemindUtil.isOpenMessageNotReceiveDialog(mApp, activity);
                        if (mApp.getNetService() != null) {
                            mApp.getNetService().onActivityResumed(activity);
                        }
                }

                // Clearing here ensures later resumes within the same foreground session skip the
                // back-to-foreground work. onActivityStarted sets the flag again only after the
                // count returns to 0.
                setBackToFore(false);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                LogUtil.i(TAG, " onActivityStarted foregroundActivityCount:" + getForegroundActivityCount() + "  " + activity.getLocalClassName());
                // The check reads the count before this start increments it, so only the first
                // start after all counted activities stopped qualifies. If that first page is
                // XunAdSplashActivity or WelcomeActivity, the flag is not set.
                if (getForegroundActivityCount() == 0 && !activity.getLocalClassName().contains("XunAdSplashActivity") && !activity.getLocalClassName().contains("WelcomeActivity")) {
                    setBackToFore(true);
                    BaiDuStatCollect.onBaiDuStatHandlerById(activity, 110);
                }


                // Uses the same count-of-0 test with a wider exclusion list, so the device
                // migration check runs once per return to foreground on an ordinary page.
                if (getForegroundActivityCount() == 0 && !activity.getLocalClassName().contains("XunAdSplashActivity") &&
                        !activity.getLocalClassName().contains("LoginActivity") && !activity.getLocalClassName().contains("WelcomeActivity") && !activity.getLocalClassName().contains("SplashAdActivity")
                        && !activity.getLocalClassName().contains("NoLoginMainActivity") && !activity.getLocalClassName().contains("BlankActivity") && !activity.getLocalClassName().contains("HelpWebActivity")) {
                    LogUtil.e(TAG, "triggerForegroundEvent :onActivityStarted:" + activity.getLocalClassName());
                    dispatchForegroundEvent(activity, mApp);
                }

                // Distribution jump pages skip the increment here and the decrement in
                // onActivityStopped, so the count stays balanced. MainActivity started gives 1, a
                // jump page started and stopped leaves it at 1, and MainActivity stopped gives 0.
                if (activity.getLocalClassName().contains("JumpDistrbuteActivity") || activity.getLocalClassName().contains("HonorDistrbuteActivity")
                        || activity.getLocalClassName().contains("OppoJumpDistributeActivity") || activity.getLocalClassName().contains("VivoJumpDistributeActivity")) {
                    //分发跳转页不计入前台计数
                } else {
                    setForegroundActivityCount(getForegroundActivityCount() + 1);
                    LogUtil.i(TAG, "onActivityStarted: " + getForegroundActivityCount());
                }

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                LogUtil.e(TAG, " onActivityStopped foregroundActivityCount:" + getForegroundActivityCount() + "  " + activity.getLocalClassName());
                if (activity.getLocalClassName().contains("JumpDistrbuteActivity") || activity.getLocalClassName().contains("HonorDistrbuteActivity")
                        || activity.getLocalClassName().contains("OppoJumpDistributeActivity") || activity.getLocalClassName().contains("VivoJumpDistributeActivity")) {
                    //分发跳转页不计入前台计数
                } else {
                    // No lower bound is applied, so the count depends on every counted start being
                    // paired with a stop.
                    setForegroundActivityCount(getForegroundActivityCount() - 1);
                    LogUtil.i(TAG, "onActivityStopped: " + getForegroundActivityCount());

                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

        });
    }

    private static void showInterAd(BralalorApp app, Activity activity) {
        LogUtil.e(TAG, "XunAdInteractionSplash Foreground.");
        // The interstitial is shown only when the stored ads-show preference equals "msg". A null
        // app skips it.
        if(app != null && InterstitialAdManager.getAdsShowViewPref(app).equals("msg")) {
            InterstitialAdManager.showInterstitial(app, activity);
        }
    }

    private static void triggerForegroundEvent(Activity activity, BralalorApp application) {
        LogUtil.i(TAG, " onActivityStarted isBackToFore:" + isBackToFore + "  " + activity.getLocalClassName());
        // Needs a current user with a non-empty watch list. If the focus watch is in the migrate
        // list, only it is handled. Otherwise the first watch in list order that is in the migrate
        // list is handled, and the loop stops there, so at most one migration flow starts.
        if (application.getCurUser() != null && application.getCurUser().getWatchList() != null && !application.getCurUser().getWatchList().isEmpty()) {
            if (BralalorEvdevanMigrate.isDeviceInMigrateList(application, application.getCurUser().getFocusWatch().getEid())) {
                BralalorEvdevanMigrate.handleProcessByBralalorEvdeVanMigrate(application, activity, () -> {});
            } else if (!application.getCurUser().getWatchList().isEmpty()) {
                for (int i = 0; i < application.getCurUser().getWatchList().size(); i++) {
                    if (BralalorEvdevanMigrate.isDeviceInMigrateList(application, ((WatchData) application.getCurUser().getWatchList().get(i)).getEid())) {
                        BralalorEvdevanMigrate.handleProcessByBralalorEvdeVanMigrate(application, activity, () -> {
                        });
                        break;
                    }
                }
            }
        }
    }
}
