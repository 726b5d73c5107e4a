/*
 * Installs a zip through a watch connection facade's InstallDial. registConneted must run first:
 * it builds the facade on a background thread, then a second thread waits three seconds and asks
 * for the device ID that later installs pass along. Both install variants share the facade and
 * deviceId fields and report the facade's finish or failure callback, one through an
 * InstallCallback and one through an RxJava Observable.
 */
package com.pribebex.watchface.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.unisoc.watchtool.OnGetDeviceIDListener;
import com.unisoc.watchtool.OnInstallWatchFinishListener;
import com.unisoc.watchtool.UnisocWatchConFacade;
import com.pribebex.watchface.utils.LogUtils;

import io.reactivex.rxjava3.core.Observable;

/**
 * 功能:同步数据到watch
 */
public class DataSyncHelper {
    private static final String TAG = DataSyncHelper.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private UnisocWatchConFacade facade;
    private String deviceId;
    private long currentTime = System.currentTimeMillis();
    private boolean enable = true;

    /**
     * 单例
     */
    public static DataSyncHelper getInstance() {
        return SingleInstance.INSTANCE;
    }

    private DataSyncHelper() {
        // 单例
    }

    private static class SingleInstance {
        private static DataSyncHelper INSTANCE = new DataSyncHelper();
    }

    /**
     * Passes the current deviceId with zipPath; if registConneted has not built the facade yet,
     * the call throws and the catch reports fail with the exception message.
     */
    public void install(final String zipPath, final InstallCallback callback) {
        try {
            // With LogUtils.level at 8, above Log.ERROR's 6, this and the other LogUtils calls
            // here print nothing.
            LogUtils.i("install: deviceId:" + deviceId + " ,path:" + zipPath);
            facade.InstallDial(deviceId, zipPath, new OnInstallWatchFinishListener() {
                @Override
                public void onInstallFinish() {
                    callback.success();
                }

                @Override
                public void onFailed(String s) {
                    callback.fail(s);
                }
            });
        } catch (Exception e) {
            LogUtils.i("install: err" + Log.getStackTraceString(e));
            callback.fail(e.getMessage());
        }
    }


    public interface InstallCallback {
        void success();

        void fail(String msg);
    }

    /**
     * Cold Observable: each subscription triggers its own InstallDial. Success emits zipPath once
     * and completes; failure becomes an Exception with the facade's message, and an exception
     * thrown by InstallDial itself, such as from a null facade, reaches onError through
     * Observable.create.
     */
    public Observable install(String zipPath) {
        Observable<String> observable = Observable.create(emitter -> facade.InstallDial(deviceId, zipPath, new OnInstallWatchFinishListener() {
            @Override
            public void onInstallFinish() {
                emitter.onNext(zipPath);
                emitter.onComplete();
            }

            @Override
            public void onFailed(String s) {
                emitter.onError(new Exception(s));
            }
        }));
        return observable;
    }

    /**
     * 注册数据同步
     *
     * @param context
     */
    public void registConneted(Context context) {
        this.context = context;
        // Facade construction runs off the calling thread, so facade stays null briefly after this
        // method returns.
        new Thread(() -> {
            facade = new UnisocWatchConFacade(context);
            registDeviceListener();
        }).start();
    }

    public void unRegistConneted() {
    }


    private void registDeviceListener() {
        new Thread(() -> {
            try {
                // 延迟后获取设备 ID
                Thread.sleep(3000);
                // deviceId changes only when this succeeds; on failure it keeps its earlier value,
                // null on first use, and installs pass that on.
                facade.GetDeviceID(new OnGetDeviceIDListener() {
                    @Override
                    public void onGetDeviceIDSucess(String DeviceId) {
                        LogUtils.i("onGetDeviceIDSucess: " + DeviceId);
                        deviceId = DeviceId;
                    }

                    @Override
                    public void onFailed(String hint) {
                        LogUtils.e("DeviceId,Sign or Pack Lost...");
                    }
                });
            } catch (InterruptedException e) {
                // An interrupted sleep skips the device ID request entirely.
                e.printStackTrace();
                LogUtils.e("registDeviceListener: " + Log.getStackTraceString(e));
            }
        }).start();
    }
}
