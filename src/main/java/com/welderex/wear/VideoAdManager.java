/*
 * Keeps one AdLoader per session id and starts video ad loads for a session on a background
 * executor. A session must be registered with createLoader before loadVideo; otherwise the
 * listener receives a registration error. loadVideo checks the ad type, the slot id and, below
 * Android 10, storage write permission, and reports each failed check through the session's
 * AdLoader. If every check passes, it submits a VideoLoadTask to
 * VideoExecutorHolder.videoExecutor.
 */
package com.welderex.wear;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jd.ad.sdk.jad_wj.jad_an;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频广告加载管理类，主要用来加载视频广告资源。
 */
public class VideoAdManager implements VideoAdLoader {

    /**
     * ConcurrentHashMap rejects null keys, so a null session id throws NullPointerException in
     * every method here.
     */
    public final ConcurrentHashMap<String, AdLoader> loaders = new ConcurrentHashMap<String, AdLoader>();

    // 移除广告请求对象
    @Override
    public void removeLoader(@NonNull final String sessionId) {
        // Removing an id that is not registered does nothing.
        AdLoader adLoader = loaders.get(sessionId);
        if (adLoader == null) {
            return;
        }

        loaders.remove(sessionId);
    }

    @Override
    public void createLoader(String sessionId) {
        AdLoader adLoader = loaders.get(sessionId);
        // An existing loader for the session is kept, so repeated calls do not replace it.
        if (adLoader == null) {
            adLoader = new AdLoader();
            loaders.put(sessionId, adLoader);
        }
    }

    @Override
    public void loadVideo(@NonNull Context context,
                          @NonNull String sessionId,
                          @NonNull String adType,
                          @NonNull String adSlotId,
                          @NonNull AdLoadListener loader) {
        final AdLoader adLoader = loaders.get(sessionId);
        if (adLoader != null) {
            // Locking on the session's loader serializes the checks and the task submission when
            // loadVideo is called concurrently for the same session.
            synchronized (adLoader) {
                try {
                    if (TextUtils.isEmpty(adType) || TextUtils.isEmpty(adSlotId)) {
                        adLoader.notifyFailure(loader, jad_an.GW_REQUEST_LOAD_VIDEO_URL_IS_NULL_ERROR.jad_an,
                                jad_an.GW_REQUEST_LOAD_VIDEO_URL_IS_NULL_ERROR.jad_an(new String[0]));
                        return;
                    }
                    // Below Q (API 29), the load needs WRITE_EXTERNAL_STORAGE; from Q on, this
                    // check is skipped.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            adLoader.notifyFailure(loader, jad_an.GW_REQUEST_LOAD_VIDEO_AD_SERVICE_PERMISSION_ERROR.jad_an,
                                    jad_an.GW_REQUEST_LOAD_VIDEO_AD_SERVICE_PERMISSION_ERROR.jad_an(new String[0]));
                            return;
                        }
                    }

                    VideoLoadTask task = new VideoLoadTask(adLoader, adType, loader, context, adSlotId);
                    VideoExecutorHolder.videoExecutor.execute(task);
                } catch (Exception e) {
                     AppLogger2.b("load video Ad response body is exception:" + e);
                }
            }
        } else {
            // When the session is not registered and the listener is null, no one is notified.
            if (loader != null) {
                loader.onLoadFailure(jad_an.GW_REQUEST_LOAD_REGISTER_AD_SERVICE_ERROR.jad_an,
                        jad_an.GW_REQUEST_LOAD_REGISTER_AD_SERVICE_ERROR.jad_an(new String[0]));
            }
        }
    }
}
