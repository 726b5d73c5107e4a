/*
 * Starts the welderex wear SDK per app ID and tells waiting callers when it is ready. initVivo
 * checks the adapter and its app ID and returns success at once when isSameByAppId reports the ID.
 * It ends early when isSameInitByAppId returns true. Otherwise it builds an AppConfig whose
 * CustomController answers privacy questions from YFAdsConfig and posts doInit to the main thread.
 * appIds holds the IDs recorded for the running init, and doInit's callbacks hand that list to
 * callbackSynSuccess or callbackSynFail and then empty it.
 */
package com.pribefen.ads.chanel.vivo.utls;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.welderex.wear.AdErrorInfo;
import com.welderex.wear.AppConfig;
import com.welderex.wear.CustomController;
import com.welderex.wear.InitCallback;
import com.welderex.wear.VivoAdSdk;
import com.welderex.wear.VivoLocation;
import com.pribefen.android.YFAdsConfig;
import com.pribefen.android.YFAdsManager;
import com.pribefen.android.core.BaseChanelAdapter;
import com.pribefen.android.model.YFLocation;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFLog;
import com.pribefen.android.utils.YFUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViVoUtil extends InitUtils {
    public static String tag = "[ViVoUtil.initVivo] ";
    /**
     * CopyOnWriteArrayList lets the init path add IDs while the SDK callback reads and clears them
     * on another thread, without a ConcurrentModificationException.
     */
    private static List<String> appIds = new CopyOnWriteArrayList<>();

    /**
     * Finds the current process name by matching this pid among the running app processes. It
     * returns null when no entry matches, and any Throwable, such as a null service or a null
     * list, also yields null.
     */
    private static String getProcessName(Context context) {
        if (context == null) return null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void initVivo(Context context, BaseChanelAdapter adapter, InitListener listener) {
        try {
            // A null adapter ends the call with only a log line: no failure is reported and the
            // listener is not called.
            if (adapter == null) {
                YFLog.error(tag + "initAD failed BaseSupplierAdapter null");
                return;
            }
            final String appID = adapter.getAppID();
            // A null or empty app ID fails through the adapter and never reaches the SDK.
            if (TextUtils.isEmpty(appID)) {
                String errStr = tag + "initAD failed AppID null";
                YFLog.error(errStr);
                adapter.handleFailed("9901", errStr);
                return;
            }
            YFLog.high(tag + "Vivo appID：" + appID);
            if (isSameByAppId(appID)) {
                if (listener != null) listener.success();
                return;
            }
            if (isSameInitByAppId(adapter, appID)) {
                YFLog.high(tag + "add init list");
                return;
            }
            YFLog.simple(tag + "开始初始化SDK" + appID);
            final Application application = YFAdsManager.getInstance().getApplication();
            final YFAdsConfig yfAdsConfig = YFAdsManager.getInstance().getYFAdsConfig();
            final String processName = getProcessName(context);
            // Without a process name the check below cannot run, so the load fails instead.
            if (processName == null) {
                String errStr = tag + "initAD failed processName null";
                YFLog.error(errStr);
                adapter.handleFailed("9901", errStr);
                return;
            }
            // The SDK is started only in a process whose name begins with the package name, which
            // covers both the main process and names such as package:remote. In any other process
            // no init is posted, but addSameList still runs.
            if (processName.startsWith(context.getPackageName())) {
                AppConfig appConfig = new AppConfig.AppConfigBuilder().setAppId(appID)
                        .setDebug(YFAdsManager.getInstance().getYFAdsConfig().isDebug())
                        .setCustomController(getCustomController(yfAdsConfig)).build();
                // The ID is recorded before doInit is posted, so it is part of the list handed to
                // the success or failure callback.
                appIds.add(appID);
                YFUtil.switchMainThread(() -> doInit(application, context, appConfig, listener));
            }
            addSameList(appID);
        } catch (Exception e) {
            e.printStackTrace();
            YFLog.error(tag + e.getMessage());
        }
    }

    private static void doInit(final Application application, final Context context, AppConfig config, final ViVoUtil.InitListener listener) {
        VivoAdSdk.getInstance().init(application, config, new InitCallback() {
            @Override
            public void suceess() {
                YFLog.simple(tag + "init success ");
                YFUtil.switchMainThread(() -> {
                    // Success is delivered on the main thread. The list is cleared only after
                    // callbackSynSuccess has used it, so a later init starts with an empty list.
                    callbackSynSuccess(context, appIds);
                    appIds.clear();
                });
            }

            @Override
            public void failed(AdErrorInfo error) {
                YFLog.error(tag + "init fail : code = " + error.getCode() + " msg = " + error.getMsg());
                // The failure is passed on with the SDK's message only, not its code.
                callbackSynFail(error.getMsg(), appIds);
                appIds.clear();
            }
        });
    }

    private static CustomController getCustomController(final YFAdsConfig fcAdsConfig) {
        return new CustomController() {
            @Override
            public boolean isCanUseLocation() {
                return fcAdsConfig.isCanUseLocation();
            }

            @Override
            public VivoLocation getLocation() {
                // With no location in the config, the SDK is given longitude 0 and latitude 0.
                YFLocation yfLocation = fcAdsConfig.getLocation();
                return new VivoLocation(yfLocation != null ? yfLocation.getLongitude() : 0,
                        yfLocation != null ? yfLocation.getLatitude() : 0);
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return fcAdsConfig.isCanUseWriteExternal();
            }

            @Override
            public boolean isCanUseImsi() {
                // IMSI access is governed by the same phone-state flag as isCanUsePhoneState.
                return fcAdsConfig.isCanUsePhoneState();
            }

            @Override
            public boolean isCanUseApplist() {
                return fcAdsConfig.isCanUseAppList();
            }

            @Override
            public String getImei() {
                return fcAdsConfig.getDevImei();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return fcAdsConfig.isCanUsePhoneState();
            }

            @Override
            public boolean isCanPersonalRecommend() {
                // Personalised recommendation is allowed exactly when the config does not limit
                // it.
                return !fcAdsConfig.isLimitPersonal();
            }
        };
    }

    public interface InitListener {
        void success();

        void fail(String code, String message);
    }
}
