/*
 * Lazily created singleton that caches two kinds of server configuration: log capture settings and
 * three named service whitelists. The constructor loads both from JSON kept in preferences, so
 * cached values exist before any network call. getLogCaptureConfig fetches at most once per 24
 * hours, and getServiceWhiteList fetches only when asked; each successful fetch replaces the
 * in-memory list and writes the raw JSON back to preferences. The application context is held
 * weakly, and the methods that need it return an empty list or do nothing once it is gone.
 */
package com.miui.tsmclient.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.internal.okhttp.InternalIOException;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.GroupConfigInfo;
import com.miui.tsmclient.entity.LogCaptureConfig;
import com.miui.tsmclient.entity.ServiceWhitelist;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.request.ConfigListRequest;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigManager {
    public static final String MI_TSM_SERVICE_WHITELIST = "MI_TSM_SERVICE_WHITELIST";
    public static final String DKF_SERVICE_WHITELIST = "DKF_SERVICE_WHITELIST";
    public static final String ICCOA2_DKF_SERVICE_WHITELIST = "ICCOA2_SERVICE_WHITELIST";
    private static final String LOG_CAPTURE_CONFIG = "LOG_CAPTURE_CONFIG";
    private static final String LOG_CONFIG_CARD_NAME = "ALL";
    private static final String LOG_CAPTURE_TIME_PREF = "capture_log_time";
    private static final String LOG_CAPTURE_CONTENT_PREF = "capture_log_content";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private static final long LOG_CAPTURE_REQUEST_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * getLogCaptureConfig returns this list itself, not a copy; copy-on-write lets callers iterate
     * it while a later refresh clears and refills it.
     */
    private final List<LogCaptureConfig> mLogCaptureConfigs = new CopyOnWriteArrayList<>();
    private final Map<String, List<ServiceWhitelist>> mWhiteListMap = new ConcurrentHashMap<>();
    private ConfigListRequest mConfigRequest;
    /**
     * Time of the last successful log config fetch, restored from preferences; the default 0 makes
     * the first call fetch.
     */
    private long mLogConfigRequestTime;

    private final WeakReference<Context> mContextRef;
    private static volatile ConfigManager sInstance;

    private ConfigManager(Context context) {
        mContextRef = new WeakReference<>(context);
        initLogCaptureConfig();
        initWhiteListConfigs();
    }

    /**
     * Double-checked locking on a volatile field builds one instance; later calls ignore their
     * context argument.
     */
    public static ConfigManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Any name other than the three whitelist constants gives a null preference key.
     */
    private String getPrefName(String whiteListSceneType) {
        if (TextUtils.equals(whiteListSceneType, DKF_SERVICE_WHITELIST)) {
            return "dkf_service_whitelist";
        } else if (TextUtils.equals(whiteListSceneType, MI_TSM_SERVICE_WHITELIST)) {
            return "mi_tsm_service_whitelist";
        } else if (TextUtils.equals(whiteListSceneType, ICCOA2_DKF_SERVICE_WHITELIST)) {
            return "iccoa_dkf_service_whitelist";
        }
        return null;
    }

    /**
     * Returns the cached list itself, so clearing it in getServiceWhiteList changes the cache
     * directly; an unknown name gets a fresh list that is not stored.
     */
    private List<ServiceWhitelist> getWhiteList(String whiteListSceneType) {
        if (mWhiteListMap.containsKey(whiteListSceneType)) {
            return mWhiteListMap.get(whiteListSceneType);
        }
        return new ArrayList<>();
    }

    private void initLogCaptureConfig() {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        mLogConfigRequestTime = PrefUtils.getLong(context, LOG_CAPTURE_TIME_PREF, 0);
        Gson gson = new Gson();
        String logCaptureConfigContent = PrefUtils.getString(context, LOG_CAPTURE_CONTENT_PREF, "");
        // Gson gives null for the empty default string, which the emptiness check covers.
        List<LogCaptureConfig> logCaptureConfigs = gson.fromJson(logCaptureConfigContent, new TypeToken<List<LogCaptureConfig>>(){}.getType());
        if (!ObjectUtils.isCollectionEmpty(logCaptureConfigs)) {
            mLogCaptureConfigs.addAll(logCaptureConfigs);
        }
    }

    private void initWhiteListConfig(String whiteListName) {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        Gson gson = new Gson();
        // A missing preference is read as null, Gson returns null, and the entry becomes an empty
        // list.
        List<ServiceWhitelist> whitelists = gson.fromJson(PrefUtils.getString(context, getPrefName(whiteListName), null), new TypeToken<List<ServiceWhitelist>>(){}.getType());
        mWhiteListMap.put(whiteListName, ObjectUtils.isCollectionEmpty(whitelists) ? new ArrayList<ServiceWhitelist>() : new ArrayList<>(whitelists));
    }


    private void initWhiteListConfigs() {
        initWhiteListConfig(MI_TSM_SERVICE_WHITELIST);
        initWhiteListConfig(DKF_SERVICE_WHITELIST);
        initWhiteListConfig(ICCOA2_DKF_SERVICE_WHITELIST);
    }

    public void clearServiceWhiteList(String whiteListName) {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        // With the entry gone, reads without an update return an empty list until a fetch
        // succeeds.
        mWhiteListMap.remove(whiteListName);
        PrefUtils.remove(context, getPrefName(whiteListName));
    }

    public List<LogCaptureConfig> getLogCaptureConfig(){
        Context context = mContextRef.get();
        if (context == null) {
            return new CopyOnWriteArrayList<>();
        }
        long currentTime = System.currentTimeMillis();
        // Within a day of the last success the cache is returned without a request: a fetch 23
        // hours ago is reused, one 25 hours ago triggers a new request.
        if (currentTime - mLogConfigRequestTime <= LOG_CAPTURE_REQUEST_INTERVAL) {
            return mLogCaptureConfigs;
        }
        // The same request object is kept across calls and any earlier run of it is cancelled
        // first.
        HttpClient.getInstance(context).cancel(mConfigRequest);
        if (mConfigRequest == null) {
            mConfigRequest = new ConfigListRequest(null, LOG_CAPTURE_CONFIG, null);
        }
        try {
            GroupConfigInfo groupConfigInfo = HttpClient.getInstance(context).execute(mConfigRequest).getResult();
            if (mConfigRequest.isSuccess()) {
                // Clearing happens only on a successful response, so a failed or thrown request
                // keeps the previous list; only the first inner list is used.
                mLogCaptureConfigs.clear();
                List<List<LogCaptureConfig>> logCaptureConfigLists = groupConfigInfo.getInfoList(LOG_CONFIG_CARD_NAME, LOG_CAPTURE_CONFIG, new TypeToken<List<LogCaptureConfig>>(){}.getType());
                if (!ObjectUtils.isCollectionEmpty(logCaptureConfigLists) && !ObjectUtils.isCollectionEmpty(logCaptureConfigLists.get(0))) {
                    mLogCaptureConfigs.addAll(logCaptureConfigLists.get(0));
                }
                // Time is saved only on success, so after a failure the next call tries again at
                // once.
                mLogConfigRequestTime = System.currentTimeMillis();
                PrefUtils.putLong(context, LOG_CAPTURE_TIME_PREF, mLogConfigRequestTime);
                // The raw first content string is what initLogCaptureConfig parses on the next
                // start.
                PrefUtils.putString(context, LOG_CAPTURE_CONTENT_PREF,
                        ObjectUtils.isCollectionEmpty(groupConfigInfo.getContentList(LOG_CONFIG_CARD_NAME, LOG_CAPTURE_CONFIG))
                                ? "" : groupConfigInfo.getContentList(LOG_CONFIG_CARD_NAME, LOG_CAPTURE_CONFIG).get(0));
            }
        } catch (IOException e) {
            // I/O errors are only logged, and the unchanged cache is returned.
            LogUtils.e("ConfigListRequest Exception occurred on ConfigUtils", e);
        }
        return mLogCaptureConfigs;
    }

    public List<ServiceWhitelist> getServiceWhiteList(boolean needCheckUpdate, String whiteListName) throws AuthApiException {
        Context context = mContextRef.get();
        if (context == null) {
            return new ArrayList<>();
        }

        List<ServiceWhitelist> whiteList = getWhiteList(whiteListName);
        if (!needCheckUpdate) {
            // Without an update check the caller gets a copy and cannot alter the cache.
            return new ArrayList<>(whiteList);
        }

        SecureRequest<GroupConfigInfo> configListRequest = new ConfigListRequest(null, whiteListName, null);
        try {
            GroupConfigInfo groupConfigInfo = HttpClient.getInstance(context).execute(configListRequest).getResult();
            if (configListRequest.isSuccess()) {
                // whiteList is the cached list, so this clears mWhiteListMap's entry in place; the
                // put below is still needed for a name that had no entry.
                whiteList.clear();
                List<List<ServiceWhitelist>> serviceWhitelistLists = groupConfigInfo.getInfoList(whiteListName, new TypeToken<List<ServiceWhitelist>>(){}.getType(), new Gson());
                if (!ObjectUtils.isCollectionEmpty(serviceWhitelistLists)) {
                    whiteList.addAll(serviceWhitelistLists.get(0));
                }
                PrefUtils.putString(context, getPrefName(whiteListName),
                        ObjectUtils.isCollectionEmpty(groupConfigInfo.getContentList(null, whiteListName))
                                ? "" : groupConfigInfo.getContentList(null, whiteListName).get(0));
                mWhiteListMap.put(whiteListName, whiteList);
            } else if (groupConfigInfo != null){
               throw new AuthApiException(groupConfigInfo.getErrorCode(), groupConfigInfo.getErrorDesc());
            }
        }catch (InternalIOException e){
            LogUtils.e("ConfigListRequest InternalIOException occurred on ConfigManager", e);
            throw new AuthApiException(e.getErrorCode(), e.getMessage());
        } catch (IOException e) {
            LogUtils.e("ConfigListRequest IOException occurred on ConfigManager", e);
        }

        return new ArrayList<>(whiteList);
    }
}
