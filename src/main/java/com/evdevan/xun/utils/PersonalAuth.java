/*
 * Keeps per-watch privacy authorisations in step between a cloud privacy service and local
 * key-value storage, and shows the dialogs through which a watch admin grants or revokes them.
 * Each authorisation is keyed by an eid and a type string. Grant and revoke dialogs call
 * sendAuthResultToCloud or sendLocAuthResultToCloud. These POST an AES-encrypted, Base64-encoded
 * payload plus the app token on an io thread, and they write the answer locally through the save*
 * methods only after the server reports success. The is* methods read those records back as
 * {auth_status, timestamp} JSON. The two get*FromCloud methods refresh the records from the server
 * behind a short in-flight throttle, and a shared map of shown-dialog keys stops some request
 * dialogs from stacking.
 */
package com.evdevan.xun.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.LoadingDialog6;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.brarovia.ui_component.dialog.XunBottomNormalDialog;
import com.brarovia.ui_component.dialog.XunBottomSingleDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * All members are static; besides showingDialogMap, the only state is what is written through
 * mApp's value store.
 */
public class PersonalAuth {
    // Keys (eid + auth type) of authorisation dialogs currently on screen, to avoid showing one twice.
    private static final ConcurrentHashMap<String, Boolean> showingDialogMap = new ConcurrentHashMap<>();

    /**
     * Callback for the cloud calls. In sendAuthResultToCloud, sendLocAuthResultToCloud and
     * getAuthResultFromCloud, code 0 means success and -1 means failure. getLocAuthResultFromCloud
     * instead passes the fetched status itself (0 or 1), or -1 on error. A throttled "Skip" call
     * reports 0 synchronously on the caller's thread, while every other result arrives on the main
     * thread through AndroidSchedulers.mainThread().
     */
    public interface AuthResultListener {
        void onResult(int code, String result);
    }

    /**
     * Reports the choice back to callers: 1 granted, 0 refused, -1 where a revoke sheet was closed
     * with its down action or the no-network heart-rate dialog could not send. When an answer goes
     * to the cloud, it is reported only after a successful reply. The cancel action of the two
     * generic request sheets reports 0 without sending anything.
     */
    public interface DialogClickListener {
        void onClick(int state);
    }

    /**
     * Drops the shown-dialog flag so the matching guarded dialog can be shown again. The key is
     * plain concatenation with no separator: eid "E1" and type "locAuth" give "E1locAuth", the key
     * showWatchLocationAuthorisedDialog sets. A null eid or type turns into the text "null" in the
     * concatenation, so the map is never asked about a null key.
     */
    public static void clearDialogMapInfo(String eid, String type) {
        try {
            // Removing an absent key leaves a ConcurrentHashMap unchanged, so this check only
            // skips a no-op.
            if (showingDialogMap.containsKey(eid + type)) {
                showingDialogMap.remove(eid + type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the body text of a grant request for a type, used by the two generic request sheets.
     * Most formats take a shared leading string plus the app name twice. wifi, locus, locAuth,
     * birthdaySex and heightWeight take the app name once, and offlinelocation takes no arguments.
     * Any other type, including xiaopeng_map and xiaopeng_device, returns an empty string, so the
     * sheet then shows an empty item.
     */
    private static String getAuthContentByType(Context context, String type) {
        // Looked up once and reused by every branch that formats in the app name.
        String appName = context.getString(com.qq.e.R.string.app_name);
        switch (type) {
            case "sportGPS":
                return context.getString(2131889936, context.getString(2131889889), appName, appName);
            case "protection":
                // Dereferences the current watch's config, so getCurWatchConfigData() must return
                // non-null whenever type is protection.
                if (Objects.equals(BralalorApp.getInstance().getCurWatchConfigData().getHealth_v2_authority_type(), "1")) {
                    return context.getString(2131889911, context.getString(2131889889), appName, appName);
                }
                return context.getString(2131889911, context.getString(2131889889), appName, appName);
            case "dataUsage":
                return context.getString(2131889905, context.getString(2131889889), appName, appName);
            case "map":
                return context.getString(2131889922, context.getString(2131889889), appName, appName);
            case "msg":
                return context.getString(2131889926, context.getString(2131889889), appName, appName);
            case "wifi":
                return context.getString(2131889953, context.getString(2131889889), appName);
            case "locus":
                return context.getString(2131889946, context.getString(2131889889), appName);
            case "sport":
                return context.getString(2131889932, context.getString(2131889889), appName, appName);
            case "heartRate":
                return context.getString(2131889911, context.getString(2131889889), appName, appName);
            case "temperature":
                return context.getString(2131889942, context.getString(2131889889), appName, appName);
            case "locAuth":
                return context.getString(2131889920, context.getString(2131889889), appName);
            case "offlinelocation":
                return context.getString(2131889730);
            case "mialbum":
                return context.getString(2131889894, context.getString(2131889889), appName, appName);
            case "appstore":
                return context.getString(2131889896, context.getString(2131889889), appName, appName);
            case "callRecord":
                return context.getString(2131889902, context.getString(2131889889), appName, appName);
            case "aienglish":
                return context.getString(2131889890, context.getString(2131889889), appName, appName);
            case "bluetooth":
                return context.getString(2131889899, context.getString(2131889889), appName, appName);
            case "birthdaySex":
                return context.getString(2131889918, context.getString(2131889889), appName);
            case "heightWeight":
                return context.getString(2131889919, context.getString(2131889889), appName);
            // An unknown type yields "" instead of throwing, so callers can pass any type string.
            default:
                return "";
        }
    }

    /**
     * Fetches the server's stored answer for one eid and type from /getauthorize and saves it
     * through handleGetAuthSendResult, so the is* checks reflect the server afterwards. A request
     * time stored under key guards against bursts. It is written before the request and reset to
     * "0" when the reply or error arrives, so a second call is skipped only while an earlier one
     * is outstanding and under 3000 ms old. The listener receives no status, so callers read the
     * saved value through an is* method.
     */
    public static void getAuthResultFromCloud(final String eid, final String type, final BralalorApp mApp, final AuthResultListener listener) {
        // Per watch and type: eid "E1" with type "sport" gives "inflight_auth_E1_sport", stored
        // through mApp like any other value.
        final String key = "inflight_auth_" + eid + "_" + type;
        final long now = System.currentTimeMillis();
        long last = 0;
        // A missing value reads as "0", and an unparsable one is caught and also treated as 0,
        // meaning no request is in flight.
        try {
            String lastStr = mApp.getStringValue(key, "0");
            if (lastStr != null) {
                last = Long.parseLong(lastStr);
            }
        } catch (Throwable th) {
            last = 0;
        }
        // Skip a repeated request for the same watch and type made within 3 seconds.
        if (last > 0 && now - last < 3000) {
            // Worked example: last 10000 and now 12500 give a gap of 2500, under 3000, so the call
            // stops here. At now 13100 the gap is 3100 and a new request goes out.
            LogUtil.d("getAuthResultFromCloud: skip duplicate within 3s, eid=" + eid + ", type=" + type);
            // The skip reports code 0, the same code as a real success, and changes no local
            // state.
            listener.onResult(0, "Skip");
            return;
        }
        // Written before subscribing, so a second call made while this request runs on the io
        // thread sees the new time.
        mApp.setValue(key, String.valueOf(now));
        // The create block runs on Schedulers.io() and the observer on the main thread, so the
        // HTTP call stays off the UI thread while local writes and the listener run on it.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                JSONObject pl = new JSONObject();
                pl.put("eid", eid);
                pl.put("type", type);
                LogUtil.e("getAuthResultFromCloud post pl: " + pl.toJSONString());
                // The payload JSON is AES-CBC encrypted with the net service's aesKey passed for
                // both key arguments. The cipher text is Base64-encoded with flag 2
                // (Base64.NO_WRAP, no line breaks), and the session token is appended as plain
                // text. Every request in this class builds its body this way.
                String body = Base64.encodeToString(AESUtil.encryptAESCBC(pl.toJSONString(), mApp.getNetService().aesKey, mApp.getNetService().aesKey), 2) + mApp.getToken();
                // The privacy domain is read from DomainConfig on each call, so a domain change
                // takes effect on the next request.
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(DomainConfig.getInstance().getXunDomainPrivacy() + "/getauthorize", body);
                LogUtil.e("getAuthResultFromCloud post response: " + response.data);
                if (response.isSuccess()) {
                    subscriber.onNext(response.data);
                } else {
                    // A non-success response becomes an error. The onComplete that follows is
                    // ignored by the RxJava emitter, because it has already terminated.
                    subscriber.onError(new Exception("network error"));
                }
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String value) {
                // The reply is parsed as plain JSON, without the decryption
                // getLocAuthResultFromCloud applies. It is saved before the listener runs, so the
                // listener can read the new state.
                handleGetAuthSendResult(type, mApp, eid, value);
                listener.onResult(0, "Success");
                // Clearing the stamp lets the next call go out at once instead of waiting out the
                // 3000 ms window.
                mApp.setValue(key, "0");
            }

            @Override
            public void onError(Throwable e) {
                // Nothing local changes on failure, so the previously saved status stays in
                // effect.
                listener.onResult(-1, "Error");
                mApp.setValue(key, "0");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Returns the dialog title for a type; protection and heartRate share one title. It also feeds
     * getRevokeAuthTitleByType, where an empty result for an unknown type makes the revoke title
     * empty too.
     */
    private static String getAuthTitleByType(Context context, String type) {
        switch (type) {
            case "sportGPS":
                return context.getString(2131889938);
            case "protection":
            case "heartRate":
                return context.getString(2131889917);
            case "dataUsage":
                return context.getString(2131889907);
            case "map":
                return context.getString(2131889925);
            case "msg":
                return context.getString(2131889928);
            case "wifi":
                return context.getString(2131889955);
            case "locus":
                return context.getString(2131889947);
            case "sport":
                return context.getString(2131889940);
            case "temperature":
                return context.getString(2131891495);
            case "locAuth":
                return context.getString(2131889921);
            case "offlinelocation":
                return context.getString(2131889930);
            case "mialbum":
                return context.getString(2131889895);
            case "appstore":
                return context.getString(2131889898);
            case "callRecord":
                return context.getString(2131889904);
            case "aienglish":
                return context.getString(2131889892);
            case "bluetooth":
                return context.getString(2131889901);
            case "birthdaySex":
                return context.getString(2131889956);
            case "heightWeight":
                return context.getString(2131889957);
            default:
                return "";
        }
    }

    /**
     * Fetches the watch location authorisation from /getLocAuth and stores it under
     * share_pref_auth_watch_location, the key that isMapDataAuthorised and isTraceAuthorised read.
     * Unlike getAuthResultFromCloud, it decrypts the reply, and the listener's code is the status
     * itself: 1 or 0 on success, -1 on error. The throttle works the same way, but with a 1500 ms
     * window keyed by eid alone.
     */
    public static void getLocAuthResultFromCloud(final String eid, final BralalorApp mApp, final AuthResultListener listener) {
        // eid "E1" gives "inflight_loc_auth_E1", separate from the per-type keys of
        // getAuthResultFromCloud.
        final String key = "inflight_loc_auth_" + eid;
        final long now = System.currentTimeMillis();
        long last = 0;
        try {
            String lastStr = mApp.getStringValue(key, "0");
            if (lastStr != null) {
                last = Long.parseLong(lastStr);
            }
        } catch (Throwable th) {
            last = 0;
        }
        // Skip a repeated request for the same watch made within 1.5 seconds.
        if (last > 0 && now - last < 1500) {
            LogUtil.d("getLocAuthResultFromCloud: skip duplicate within 3s, eid=" + eid);
            // A throttled call reports 0 with the text "Skip", so callers must check the text to
            // tell it apart from a fetched status of 0.
            listener.onResult(0, "Skip");
            return;
        }
        // Stamped before the request, as in getAuthResultFromCloud, so overlapping calls within
        // 1500 ms are dropped.
        mApp.setValue(key, String.valueOf(now));
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                JSONObject pl = new JSONObject();
                pl.put("eid", eid);
                LogUtil.e("getLocAuthResultFromCloud post pl: " + pl.toJSONString());
                // Only eid is sent; the body uses the same encrypt, Base64 and token layout as the
                // other requests.
                String body = Base64.encodeToString(AESUtil.encryptAESCBC(pl.toJSONString(), mApp.getNetService().aesKey, mApp.getNetService().aesKey), 2) + mApp.getToken();
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(DomainConfig.getInstance().getXunDomainPrivacy() + "/getLocAuth", body);
                LogUtil.e("getLocAuthResultFromCloud post response: " + response.data);
                if (response.isSuccess()) {
                    subscriber.onNext(response.data);
                } else {
                    subscriber.onError(new Exception("network error"));
                }
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String value) {
                try {
                    // The reply is NO_WRAP Base64 of AES-CBC cipher text under aesKey, the reverse
                    // of how the request body is encoded.
                    byte[] data = AESUtil.decryptAESCBC(Base64.decode(value, 2), mApp.getNetService().aesKey, mApp.getNetService().aesKey);
                    if (data != null) {
                        if (data.length != 0) {
                            String temp = new String(data);
                            int temp2 = 0;
                            LogUtil.e("getLocAuthResultFromCloud handleGetAuthSendResult :" + temp);
                            JSONObject object = (JSONObject) JSONValue.parse(temp);
                            // The decrypted JSON must carry an Integer code, and 1 means success.
                            // data.locAuth is then a numeric string such as "1", read with
                            // Integer.parseInt. Any other code leaves temp2 at 0, which is saved
                            // as not authorised.
                            if (((Integer) object.get("code")).intValue() == 1) {
                                JSONObject data2 = (JSONObject) object.get("data");
                                if (data2 != null) {
                                    // A non-numeric locAuth throws NumberFormatException; the
                                    // catch below turns it into -1 and clears the stamp.
                                    temp2 = Integer.parseInt((String) data2.get("locAuth"));
                                }
                            }
                            LogUtil.e("getLocAuthResultFromCloud status :" + temp2);
                            // saveCommontAuthorise with this prefix writes the same key and record
                            // shape as saveWatchLocationAuthorise.
                            PersonalAuth.saveCommontAuthorise(mApp, "share_pref_auth_watch_location", eid, temp2);
                            // Saved before the listener runs, and the status goes out as the
                            // listener's code.
                            listener.onResult(temp2, "Success");
                            mApp.setValue(key, "0");
                        }
                    }
                } catch (Exception e) {
                    listener.onResult(-1, "Error");
                    mApp.setValue(key, "0");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request also clears the stamp, so a retry is not throttled.
                listener.onResult(-1, "Error");
                mApp.setValue(key, "0");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Body text of the revoke sheets; only aienglish formats in the app name. map has no entry
     * here, so for map, like any unknown type, the body is an empty string.
     */
    private static String getRevokeAuthContentByType(Context context, String type) {
        switch (type) {
            case "sportGPS":
                return context.getString(2131891464);
            case "protection":
            case "heartRate":
                return context.getString(2131891472);
            case "dataUsage":
                return context.getString(2131891468);
            case "msg":
                return context.getString(2131891461);
            case "wifi":
                return context.getString(2131891469);
            case "locus":
                return context.getString(2131891467);
            case "sport":
                return context.getString(2131891471);
            case "temperature":
                return context.getString(2131891463);
            case "locAuth":
                return context.getString(2131891458);
            case "offlinelocation":
                return context.getString(2131891466);
            case "mialbum":
                return context.getString(2131891474);
            case "appstore":
                return context.getString(2131891470);
            case "callRecord":
                return context.getString(2131891460);
            case "aienglish":
                return context.getString(2131891473, context.getString(com.qq.e.R.string.app_name));
            case "bluetooth":
                return context.getString(2131891475);
            case "birthdaySex":
                return context.getString(2131891465);
            case "heightWeight":
                return context.getString(2131891462);
            default:
                return "";
        }
    }

    /**
     * offlinelocation has its own title. Any other type wraps its grant title between two fixed
     * strings, so wifi gives prefix + wifi title + suffix.
     */
    private static String getRevokeAuthTitleByType(Context context, String type) {
        if ("offlinelocation".equals(type)) {
            return context.getString(2131889929);
        }
        String phoneInfo = getAuthTitleByType(context, type);
        // A type with no grant title yields "" instead of a bare prefix and suffix.
        if (!TextUtils.isEmpty(phoneInfo)) {
            return context.getString(2131890140) + phoneInfo + context.getString(2131890139);
        }
        return "";
    }

    /**
     * Mirrors an answer the cloud has just accepted into local storage, picking the save* method
     * for the type; only sendAuthResultToCloud's onNext calls it. map, locus, birthdaySex and
     * heightWeight also set a first-show flag to 1. locus sets the flag
     * isFirstTraceAuthorisedDialogShow reads, and heightWeight the one
     * isFirstPersonalInfoAuthorisedDialogShow reads. Types not listed, including locAuth, are
     * ignored; the location answer is saved by sendLocAuthResultToCloud instead.
     */
    private static void handleAuthSendResult(String type, BralalorApp mApp, String eid, int status) {
        switch (type) {
            case "sportGPS":
                saveSportGPSAuthorise(mApp, eid, status);
                return;
            case "xiaopeng_map":
                saveCommontAuthorise(mApp, "xiaopeng_map", eid, status);
                return;
            case "protection":
                saveHeartProtectionAuthorise(mApp, eid, status);
                return;
            case "xiaopeng_device":
                saveCommontAuthorise(mApp, "xiaopeng_device", eid, status);
                return;
            case "dataUsage":
                saveDataUsageAuthorise(mApp, eid, status);
                return;
            case "map":
                saveMapDataAuthorise(mApp, eid, status);
                // Stored as the int 1 through setValue, the same form the isFirst*DialogShow
                // checks read back with getIntValue.
                mApp.setValue("share_pref_auth_map_data_fs" + eid, 1);
                return;
            case "msg":
                saveMsgAuthorise(mApp, eid, status);
                return;
            case "wifi":
                saveWifiAuthorise(mApp, eid, status);
                return;
            case "locus":
                saveTraceAuthorise(mApp, eid, status);
                mApp.setValue("share_pref_auth_trace_fs" + eid, 1);
                return;
            case "sport":
                saveSportAuthorise(mApp, eid, status);
                return;
            case "heartRate":
                saveHeartRateAuthorise(mApp, eid, status);
                return;
            case "temperature":
                saveTemperatureAuthorise(mApp, eid, status);
                return;
            case "offlinelocation":
                saveCommontAuthorise(mApp, "offlinelocation", eid, status);
                return;
            case "mialbum":
                saveMiAlbumAuthorise(mApp, eid, status);
                return;
            case "appstore":
                saveAppStoreAuthorise(mApp, eid, status);
                return;
            case "callRecord":
                saveCallLogAuthorise(mApp, eid, status);
                return;
            case "aienglish":
                saveAIEnglishAuthorise(mApp, eid, status);
                return;
            case "bluetooth":
                saveCommontAuthorise(mApp, "bluetooth", eid, status);
                return;
            case "birthdaySex":
                savePersonalInfoBirthdaySexAuthorise(mApp, eid, status);
                mApp.setValue("share_pref_auth_info_birthday_sex_fs" + eid, 1);
                return;
            case "heightWeight":
                savePersonalInfoAuthorise(mApp, eid, status);
                mApp.setValue("share_pref_auth_info_fs" + eid, 1);
                return;
            // An unknown type stores nothing, even though the cloud accepted it.
            default:
                return;
        }
    }

    /**
     * Parses a /getauthorize reply and saves its status under the same per-type keys as
     * handleAuthSendResult, but sets no first-show flag. The status stays 0 unless
     * CloudBridgeUtil.getCloudMsgRC reports 1 and a PL object is present, so a reply with another
     * RC overwrites the local record with "not authorised". For example, RC 1 with PL {"val":1}
     * saves 1.
     */
    private static void handleGetAuthSendResult(String type, BralalorApp mApp, String eid, String result) {
        int status = 0;
        LogUtil.e("handleGetAuthSendResult :" + result);
        JSONObject object = (JSONObject) JSONValue.parse(result);
        if (CloudBridgeUtil.getCloudMsgRC(object) == 1) {
            JSONObject data = (JSONObject) object.get("PL");
            if (data != null) {
                // val is cast to Integer, so it must parse as a JSON integer that fits in an int.
                status = ((Integer) data.get("val")).intValue();
            }
        }
        switch (type) {
            case "sportGPS":
                saveSportGPSAuthorise(mApp, eid, status);
                return;
            case "xiaopeng_map":
                saveCommontAuthorise(mApp, "xiaopeng_map", eid, status);
                return;
            case "protection":
                saveHeartProtectionAuthorise(mApp, eid, status);
                return;
            case "xiaopeng_device":
                saveCommontAuthorise(mApp, "xiaopeng_device", eid, status);
                return;
            case "dataUsage":
                saveDataUsageAuthorise(mApp, eid, status);
                return;
            case "map":
                saveMapDataAuthorise(mApp, eid, status);
                return;
            case "msg":
                saveMsgAuthorise(mApp, eid, status);
                return;
            case "wifi":
                saveWifiAuthorise(mApp, eid, status);
                return;
            case "locus":
                saveTraceAuthorise(mApp, eid, status);
                return;
            case "sport":
                saveSportAuthorise(mApp, eid, status);
                return;
            case "heartRate":
                saveHeartRateAuthorise(mApp, eid, status);
                return;
            case "temperature":
                saveTemperatureAuthorise(mApp, eid, status);
                return;
            case "offlinelocation":
                saveCommontAuthorise(mApp, "offlinelocation", eid, status);
                return;
            case "mialbum":
                saveMiAlbumAuthorise(mApp, eid, status);
                return;
            case "appstore":
                saveAppStoreAuthorise(mApp, eid, status);
                return;
            case "callRecord":
                saveCallLogAuthorise(mApp, eid, status);
                return;
            case "aienglish":
                saveAIEnglishAuthorise(mApp, eid, status);
                return;
            case "bluetooth":
                saveCommontAuthorise(mApp, "bluetooth", eid, status);
                return;
            case "birthdaySex":
                savePersonalInfoBirthdaySexAuthorise(mApp, eid, status);
                return;
            case "heightWeight":
                savePersonalInfoAuthorise(mApp, eid, status);
                return;
            default:
                return;
        }
    }

    /**
     * True only when the record written by saveAIEnglishAuthorise has auth_status 1; an empty
     * value means nothing was saved for this eid and reads as false. Example: eid "E1" reads
     * "share_pref_auth_ai_englishE1". auth_status is cast to Integer, so the method relies on
     * records in the form the save* methods write.
     */
    public static boolean isAIEnglishAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_ai_english" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * Reads what saveAppStoreAuthorise writes under share_pref_auth_app_store plus eid, for the
     * appstore type; a missing record counts as not authorised.
     */
    public static boolean isAppStoreAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_app_store" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * The callRecord type is stored under share_pref_auth_calllog by saveCallLogAuthorise; only
     * auth_status 1 counts as granted.
     */
    public static boolean isCallLogeAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_calllog" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * Generic reader for types stored through saveCommontAuthorise, where type is the whole key
     * prefix: (app, "bluetooth", "E1") reads "bluetoothE1". Passing share_pref_auth_watch_location
     * reads the location record that getLocAuthResultFromCloud saves.
     */
    public static boolean isCommontAuthorised(BralalorApp mApp, String type, String eid) {
        String data = mApp.getStringValue(type + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * dataUsage answers land here through saveDataUsageAuthorise, from both the send and the fetch
     * handlers.
     */
    public static boolean isDataUsageAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_datausage" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * True until the watch location first-show flag is 1. markMapDataAuthorisedDialogShown sets
     * it, and so does a successful sendLocAuthResultToCloud; an unset flag defaults to 0.
     */
    public static boolean isFirstMapDataAuthorisedDialogShow(BralalorApp mApp, String eid) {
        return mApp.getIntValue("share_pref_auth_watch_location_fs" + eid, 0) == 0;
    }

    /**
     * True until a heightWeight answer has been accepted by the cloud, because
     * handleAuthSendResult then sets share_pref_auth_info_fs to 1.
     */
    public static boolean isFirstPersonalInfoAuthorisedDialogShow(BralalorApp mApp, String eid) {
        return mApp.getIntValue("share_pref_auth_info_fs" + eid, 0) == 0;
    }

    /**
     * True until a locus answer has been accepted by the cloud, which sets
     * share_pref_auth_trace_fs to 1.
     */
    public static boolean isFirstTraceAuthorisedDialogShow(BralalorApp mApp, String eid) {
        return mApp.getIntValue("share_pref_auth_trace_fs" + eid, 0) == 0;
    }

    /**
     * Protection records use the bare word protection plus eid, with no share_pref prefix, for
     * example "protectionE1".
     */
    public static boolean isHeartProtectionAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("protection" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * heartRate answers are kept under share_pref_auth_heart_rate, separate from protection,
     * although both types share dialog titles.
     */
    public static boolean isHeartRateAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_heart_rate" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * Reads the watch location record, so it follows the locAuth answer from
     * sendLocAuthResultToCloud and getLocAuthResultFromCloud, as well as saveMapDataAuthorise,
     * which writes the same key.
     */
    public static boolean isMapDataAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_watch_location" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * Reads the mialbum record from saveMiAlbumAuthorise; false until an answer of 1 has been
     * saved.
     */
    public static boolean isMiAlbumAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_mialbum" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * Reads the msg record that showMsgAuthorisedDialog's answers reach through
     * sendAuthResultToCloud.
     */
    public static boolean isMsgeAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_msg" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * Personal info here is the heightWeight type, saved by savePersonalInfoAuthorise under
     * share_pref_auth_info.
     */
    public static boolean isPersonalInfoAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_info" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * birthdaySex is stored under share_pref_auth_info_birthdaySex, apart from the heightWeight
     * record.
     */
    public static boolean isPersonalInfoBirthdaySexAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_info_birthdaySex" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * sport answers from either showSportAuthorisedDialog overload end up under this key.
     */
    public static boolean isSportAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_sport" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * sportGPS is tracked separately from sport, under share_pref_auth_sport_gps.
     */
    public static boolean isSportGPSAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_sport_gps" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * The temperature type is stored under the prefix share_pref_auth_tempture, so any new code
     * must use that exact spelling.
     */
    public static boolean isTemptureAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_tempture" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * Reads the watch location record, the same key as isMapDataAuthorised, so it follows the
     * location authorisation.
     */
    public static boolean isTraceAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_watch_location" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * Reads the wifi record written by saveWifiAuthorise; an empty store reads as false.
     */
    public static boolean isWifiAuthorised(BralalorApp mApp, String eid) {
        String data = mApp.getStringValue("share_pref_auth_wifi" + eid, "");
        if (data.equals("")) {
            return false;
        }
        JSONObject object = (JSONObject) JSONValue.parse(data);
        int status = ((Integer) object.get("auth_status")).intValue();
        return status == 1;
    }

    /**
     * Sets the flag that a successful sendLocAuthResultToCloud also sets; after this call
     * isFirstMapDataAuthorisedDialogShow returns false for the eid.
     */
    public static void markMapDataAuthorisedDialogShown(BralalorApp mApp, String eid) {
        mApp.setValue("share_pref_auth_watch_location_fs" + eid, 1);
    }

    /**
     * Each save* writes {"auth_status": status, "timestamp": local time} as one JSON string under
     * its prefix plus eid, replacing any earlier record, and the matching is* method reads
     * auth_status back. The status is stored as given, so only 1 later reads as authorised; 0 or
     * any other value reads as not authorised.
     */
    public static void saveAIEnglishAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_ai_english" + eid, object.toJSONString());
    }

    /**
     * Key share_pref_auth_app_store plus eid; written when appstore answers are sent or fetched.
     */
    public static void saveAppStoreAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_app_store" + eid, object.toJSONString());
    }

    /**
     * The callRecord type maps to this share_pref_auth_calllog record.
     */
    public static void saveCallLogAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_calllog" + eid, object.toJSONString());
    }

    /**
     * type is used as the whole key prefix, so the same prefix must be passed to
     * isCommontAuthorised. bluetooth, offlinelocation, xiaopeng_map, xiaopeng_device and the
     * fetched location status are all stored this way.
     */
    public static void saveCommontAuthorise(BralalorApp mApp, String type, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue(type + eid, object.toJSONString());
    }

    /**
     * The dataUsage type maps to the share_pref_auth_datausage prefix.
     */
    public static void saveDataUsageAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_datausage" + eid, object.toJSONString());
    }

    /**
     * Written under "protection" plus eid, matching isHeartProtectionAuthorised.
     */
    public static void saveHeartProtectionAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("protection" + eid, object.toJSONString());
    }

    /**
     * The heartRate type maps to share_pref_auth_heart_rate.
     */
    public static void saveHeartRateAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_heart_rate" + eid, object.toJSONString());
    }

    /**
     * Writes the same share_pref_auth_watch_location key as saveWatchLocationAuthorise, so a map
     * answer and a location answer overwrite each other.
     */
    public static void saveMapDataAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_watch_location" + eid, object.toJSONString());
    }

    /**
     * The mialbum type maps to share_pref_auth_mialbum.
     */
    public static void saveMiAlbumAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_mialbum" + eid, object.toJSONString());
    }

    /**
     * The msg type maps to share_pref_auth_msg.
     */
    public static void saveMsgAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_msg" + eid, object.toJSONString());
    }

    /**
     * The heightWeight type maps to share_pref_auth_info.
     */
    public static void savePersonalInfoAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_info" + eid, object.toJSONString());
    }

    /**
     * The birthdaySex type maps to share_pref_auth_info_birthdaySex.
     */
    public static void savePersonalInfoBirthdaySexAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_info_birthdaySex" + eid, object.toJSONString());
    }

    /**
     * The sport type maps to share_pref_auth_sport.
     */
    public static void saveSportAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_sport" + eid, object.toJSONString());
    }

    /**
     * The sportGPS type maps to share_pref_auth_sport_gps.
     */
    public static void saveSportGPSAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_sport_gps" + eid, object.toJSONString());
    }

    /**
     * The temperature type maps to share_pref_auth_tempture.
     */
    public static void saveTemperatureAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_tempture" + eid, object.toJSONString());
    }

    /**
     * The locus type maps to share_pref_auth_trace.
     */
    public static void saveTraceAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_trace" + eid, object.toJSONString());
    }

    /**
     * Used by sendLocAuthResultToCloud after the server accepts a location answer.
     */
    public static void saveWatchLocationAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_watch_location" + eid, object.toJSONString());
    }

    /**
     * The wifi type maps to share_pref_auth_wifi.
     */
    public static void saveWifiAuthorise(BralalorApp mApp, String eid, int status) {
        JSONObject object = new JSONObject();
        object.put("auth_status", status);
        object.put("timestamp", TimeUtil.getTimeStampLocal());
        mApp.setValue("share_pref_auth_wifi" + eid, object.toJSONString());
    }

    /**
     * Posts the admin's answer for uid, eid and type to /authorize, with val 1 for grant and 0 for
     * refuse. Nothing is stored locally until the server reports success; then
     * handleAuthSendResult saves result and sets any first-show flag, and the listener gets 0. On
     * a network or server failure the listener gets -1 and the local record keeps its old value.
     * There is no throttle, so each call sends its own request.
     */
    public static void sendAuthResultToCloud(final String uid, final String eid, final String type, final int result, final BralalorApp mApp, final AuthResultListener listener) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                JSONObject pl = new JSONObject();
                pl.put("uid", uid);
                pl.put("eid", eid);
                pl.put("type", type);
                pl.put("val", result);
                LogUtil.e("sendAuthResultToCloud : " + pl.toJSONString());
                String body = Base64.encodeToString(AESUtil.encryptAESCBC(pl.toJSONString(), mApp.getNetService().aesKey, mApp.getNetService().aesKey), 2) + mApp.getToken();
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(DomainConfig.getInstance().getXunDomainPrivacy() + "/authorize", body);
                if (response.isSuccess()) {
                    subscriber.onNext(response.data);
                } else {
                    subscriber.onError(new Exception("network error"));
                }
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String value) {
                LogUtil.e("sendAuthResultToCloud : onNext " + type);
                // Saves the value that was sent, not anything read from the reply; the reply only
                // signals success.
                handleAuthSendResult(type, mApp, eid, result);
                listener.onResult(0, "success");
            }

            @Override
            public void onError(Throwable e) {
                // Nothing is written locally on failure.
                listener.onResult(-1, "network error");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Location form: posts eid and locAuth to /setLocAuth. On success it saves result under the
     * watch location key and sets the watch location first-show flag to 1. isMapDataAuthorised,
     * isTraceAuthorised and isFirstMapDataAuthorisedDialogShow all change together as a result.
     * Listener codes match sendAuthResultToCloud: 0 for success, -1 for failure.
     */
    public static void sendLocAuthResultToCloud(final String uid, final String eid, final int result, final BralalorApp mApp, final AuthResultListener listener) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                JSONObject pl = new JSONObject();
                pl.put("eid", eid);
                pl.put("locAuth", result);
                LogUtil.e("sendAuthResultToCloud : " + pl.toJSONString());
                String body = Base64.encodeToString(AESUtil.encryptAESCBC(pl.toJSONString(), mApp.getNetService().aesKey, mApp.getNetService().aesKey), 2) + mApp.getToken();
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(DomainConfig.getInstance().getXunDomainPrivacy() + "/setLocAuth", body);
                if (response.isSuccess()) {
                    subscriber.onNext(response.data);
                } else {
                    subscriber.onError(new Exception("network error"));
                }
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String value) {
                // The status goes first and then the first-show flag, and both are written before
                // the listener, so its handler sees the new state.
                PersonalAuth.saveWatchLocationAuthorise(mApp, eid, result);
                mApp.setValue("share_pref_auth_watch_location_fs" + eid, 1);
                listener.onResult(0, "success");
            }

            @Override
            public void onError(Throwable e) {
                listener.onResult(-1, "network error");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Two-button LoadingDialog6 for aienglish: the left button sends 0 and the right button sends
     * 1. The dialog stays open until the cloud replies, then hides its progress and closes whether
     * the call succeeded or not. listener hears only successes; failures show a toast. context
     * must be an Activity, because it is cast for the destroyed check.
     */
    public static void showAIEnglishAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889892);
        String content = context.getString(2131889890, context.getString(2131889889), appName, appName);
        LoadingDialog6.DialogClickListener leftListener = new LoadingDialog6.DialogClickListener() {
            @Override
            public void onClick(View v, final LoadingDialog6 dialog) {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "aienglish", 0, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(0);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        // 8 is View.GONE; this runs after success and failure alike, so the dialog
                        // closes once the reply is in.
                        dialog.setProgressVisibility(8);
                        dialog.dismiss();
                    }
                });
            }
        };
        LoadingDialog6.DialogClickListener rightListener = new LoadingDialog6.DialogClickListener() {
            @Override
            public void onClick(View v, final LoadingDialog6 dialog) {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "aienglish", 1, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(1);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        dialog.setProgressVisibility(8);
                        dialog.dismiss();
                    }
                });
            }
        };
        LoadingDialog6 dialog = new LoadingDialog6(context, title, content, leftListener, rightListener);
        dialog.show();
    }

    /**
     * Notice for a user who cannot change the aienglish authorisation. Its only button finishes
     * the host activity, and outside touches do not cancel it.
     */
    public static void showAIEnglishAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889892);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889891, appName);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                context.finish();
            }

            @Override
            public void onLeftClick() {
            }
        };
        // setOnlyBotton(true) with only a right text gives a single button, so onRightClick is the
        // only handler with an effect.
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setTouchOutsideCancel(false).setTvIsCenter(false).setOnlyBotton(true).setClickListener(clickListener).create().show();
    }

    /**
     * MiCustomDialog grant prompt for appstore: the right button sends 1, the left sends 0. This
     * code dismisses nothing when the reply arrives. listener is called only on success, and a
     * failure shows a toast.
     */
    public static void showAppStoreAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "appstore", 1, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(1);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                    }
                });
            }

            @Override
            public void onLeftClick() {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "appstore", 0, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(0);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                    }
                });
            }
        };
        // Button labels are literal strings; the right one maps to grant (1) in the listener
        // above.
        new MiCustomDialog.Builder(context).setTitle(context.getString(2131889898)).setTvContent(context.getString(2131889896, context.getString(2131889889), appName, appName)).setRightText("同意").setLeftText("拒绝").setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(clickListener).create().show();
    }

    /**
     * Single-button appstore notice; pressing it finishes the activity.
     */
    public static void showAppStoreAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889898);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889897, appName);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                context.finish();
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setOnlyBotton(true).setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(clickListener).create().show();
    }

    /**
     * Generic grant sheet whose title and body come from getAuthTitleByType and
     * getAuthContentByType. Confirm shows a LoadingDialog5, sends 1 for type and closes the sheet
     * at once; the loading dialog closes when the cloud answers. Cancel sends nothing and reports
     * 0 straight away, so a refusal here is recorded neither in the cloud nor locally.
     */
    public static void showAuthorisedRequestDialog(final AppCompatActivity activity, final BralalorApp mApp, final String uid, final String eid, final String type, final DialogClickListener listener) {
        if (CommonUtil.isDestroy(activity)) {
            return;
        }
        final XunBottomNormalDialog xunBottomNormalDialog = new XunBottomNormalDialog(activity, getAuthTitleByType(activity, type), null, false, 16.0f, activity.getString(2131886302), activity.getString(2131891846));
        xunBottomNormalDialog.setSubtitleVisible(false);
        xunBottomNormalDialog.setItemHintVisible(false);
        xunBottomNormalDialog.setIconVisible(false);
        ArrayList<XunBottomNormalDialog.DialogItem> items = new ArrayList<>();
        items.add(new XunBottomNormalDialog.DialogItem(getAuthContentByType(activity, type), null));
        xunBottomNormalDialog.setItems(items);
        // Returning null satisfies the Kotlin Function0 return type when it is written as a Java
        // lambda.
        xunBottomNormalDialog.setConfirmCallback(() -> {
            LoadingDialog5 loadingDialog = new LoadingDialog5(activity, activity.getString(2131888778), false);
            loadingDialog.show();
            sendAuthResultToCloud(uid, eid, type, 1, mApp, (code, result) -> {
                loadingDialog.dismiss();
                if (code == 0) {
                    listener.onClick(1);
                } else {
                    ToastUtil3.showToast(activity, activity.getString(2131889931));
                }
            });
            // The sheet closes right after sending, without waiting for the reply, so the outcome
            // shows only through the loading dialog and the toast.
            xunBottomNormalDialog.dismiss();
            return null;
        });
        // Cancel touches neither the cloud nor local storage.
        xunBottomNormalDialog.setCancelCallback(() -> {
            listener.onClick(0);
            xunBottomNormalDialog.dismiss();
            return null;
        });
        xunBottomNormalDialog.show();
    }

    /**
     * callRecord grant prompt. The button labels come from resources, and failure toasts are
     * posted with runOnUiThread, so context must be an Activity.
     */
    public static void showCallLogAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "callRecord", 1, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(1);
                        } else {
                            ((Activity) context).runOnUiThread(() -> ToastUtil3.showToast(context, context.getString(2131889931)));
                        }
                    }
                });
            }

            @Override
            public void onLeftClick() {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "callRecord", 0, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(0);
                        } else {
                            ((Activity) context).runOnUiThread(() -> ToastUtil3.showToast(context, context.getString(2131889931)));
                        }
                    }
                });
            }
        };
        new MiCustomDialog.Builder(context).setTitle(context.getString(2131889904)).setTvContent(context.getString(2131889902, context.getString(2131889889), appName, appName)).setRightText(context.getString(2131886302)).setLeftText(context.getString(2131891846)).setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(clickListener).create().show();
    }

    /**
     * Single-button callRecord notice that finishes the activity when pressed.
     */
    public static void showCallLogAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889904);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889903, appName);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                context.finish();
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setTvIsCenter(false).setOnlyBotton(true).setTouchOutsideCancel(false).setClickListener(clickListener).create().show();
    }

    /**
     * Single-button dataUsage notice that finishes the activity when pressed; there is no grant
     * prompt for dataUsage among these dialogs.
     */
    public static void showDataUsageAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889907);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889906, appName);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                context.finish();
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setOnlyBotton(true).setTouchOutsideCancel(false).setTvIsCenter(false).setClickListener(clickListener).create().show();
    }

    /**
     * LoadingDialog6 grant prompt for protection that returns the dialog so the caller can hold or
     * close it, or null when the activity is destroyed. This overload does not use
     * showingDialogMap, so it neither blocks nor is blocked by the five-argument version.
     */
    public static LoadingDialog6 showHeartProtectionAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, boolean isCenter, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return null;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        // getCurWatchConfigData() is dereferenced here, so it must be non-null.
        String content = Objects.equals(mApp.getCurWatchConfigData().getHealth_v2_authority_type(), "1") ? context.getString(2131889911, context.getString(2131889889), appName, appName) : context.getString(2131889911, context.getString(2131889889), appName, appName);
        LoadingDialog6.DialogClickListener leftListener = new LoadingDialog6.DialogClickListener() {
            @Override
            public void onClick(View v, final LoadingDialog6 dialog) {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "protection", 0, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        // Success reports the answer; either way the dialog closes below.
                        if (code == 0) {
                            listener.onClick(0);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        dialog.setProgressVisibility(8);
                        dialog.dismiss();
                    }
                });
            }
        };
        LoadingDialog6.DialogClickListener rightListener = new LoadingDialog6.DialogClickListener() {
            @Override
            public void onClick(View v, final LoadingDialog6 dialog) {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "protection", 1, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(1);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        dialog.setProgressVisibility(8);
                        dialog.dismiss();
                    }
                });
            }
        };
        LoadingDialog6 dialog = new LoadingDialog6(context, context.getString(2131889917), content, leftListener, rightListener);
        dialog.show();
        return dialog;
    }

    /**
     * protection notice whose button finishes the activity only when isfinish is true. It also
     * reads the watch config, so getCurWatchConfigData() must be non-null.
     */
    public static void showHeartProtectionAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp, final boolean isfinish) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String content = Objects.equals(mApp.getCurWatchConfigData().getHealth_v2_authority_type(), "1") ? context.getString(2131889912, appName) : context.getString(2131889912, appName);
        String title = context.getString(2131889917);
        String buttonText = context.getString(2131887518);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                if (isfinish) {
                    context.finish();
                }
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setTouchOutsideCancel(false).setOnlyBotton(true).setClickListener(clickListener).create().show();
    }

    /**
     * heartRate grant prompt with the same LoadingDialog6 flow: the left button sends 0, the right
     * sends 1, and the dialog closes on reply.
     */
    public static void showHeartRateAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889917);
        String content = context.getString(2131889911, context.getString(2131889889), appName, appName);
        LoadingDialog6.DialogClickListener leftListener = new LoadingDialog6.DialogClickListener() {
            @Override
            public void onClick(View v, final LoadingDialog6 dialog) {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "heartRate", 0, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(0);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        dialog.setProgressVisibility(8);
                        dialog.dismiss();
                    }
                });
            }
        };
        LoadingDialog6.DialogClickListener rightListener = new LoadingDialog6.DialogClickListener() {
            @Override
            public void onClick(View v, final LoadingDialog6 dialog) {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "heartRate", 1, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(1);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        dialog.setProgressVisibility(8);
                        dialog.dismiss();
                    }
                });
            }
        };
        LoadingDialog6 dialog = new LoadingDialog6(context, title, content, leftListener, rightListener);
        dialog.show();
    }

    /**
     * heartRate prompt that checks connectivity before sending. With no network it reports -1,
     * shows the failure toast and closes the dialog without contacting the cloud; otherwise it
     * behaves like showHeartRateAuthorisedDialog.
     */
    public static void showHeartRateAuthorisedDialogWithNoNet(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889917);
        String content = context.getString(2131889911, context.getString(2131889889), appName, appName);
        LoadingDialog6.DialogClickListener leftListener = new LoadingDialog6.DialogClickListener() {
            @Override
            public void onClick(View v, final LoadingDialog6 dialog) {
                // Checked at click time, so the result reflects the moment the admin answers, not
                // when the dialog opened.
                if (!ToolUtils.isNetworkAvailable(context)) {
                    listener.onClick(-1);
                    ToastUtil3.showToast(context, context.getString(2131889931));
                    dialog.setProgressVisibility(8);
                    dialog.dismiss();
                    return;
                }
                PersonalAuth.sendAuthResultToCloud(uid, eid, "heartRate", 0, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(0);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        dialog.setProgressVisibility(8);
                        dialog.dismiss();
                    }
                });
            }
        };
        LoadingDialog6.DialogClickListener rightListener = new LoadingDialog6.DialogClickListener() {
            @Override
            public void onClick(View v, final LoadingDialog6 dialog) {
                if (!ToolUtils.isNetworkAvailable(context)) {
                    listener.onClick(-1);
                    ToastUtil3.showToast(context, context.getString(2131889931));
                    dialog.setProgressVisibility(8);
                    dialog.dismiss();
                    return;
                }
                PersonalAuth.sendAuthResultToCloud(uid, eid, "heartRate", 1, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(1);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        dialog.setProgressVisibility(8);
                        dialog.dismiss();
                    }
                });
            }
        };
        LoadingDialog6 dialog = new LoadingDialog6(context, title, content, leftListener, rightListener);
        dialog.show();
    }

    /**
     * heartRate notice; the button finishes the activity only when isfinish is true.
     */
    public static void showHeartRateAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp, final boolean isfinish) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889917);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889912, appName);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                if (isfinish) {
                    context.finish();
                }
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setTouchOutsideCancel(false).setOnlyBotton(true).setTvIsCenter(false).setClickListener(clickListener).create().show();
    }

    /**
     * heartRate notice whose only button forwards to cb.onRightClick(). cb's other methods are
     * never called, and cb must be non-null.
     */
    public static void showHeartRateAuthorisedNotAdminDialogWithCB(final Activity context, BralalorApp mApp, final MiCustomDialog.OnClickListener cb) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889917);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889916);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                cb.onRightClick();
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setTouchOutsideCancel(false).setOnlyBotton(true).setTvIsCenter(false).setClickListener(clickListener).create().show();
    }

    /**
     * Same sheet as showAuthorisedRequestDialog, but confirm goes through
     * sendLocAuthResultToCloud, so a grant updates the watch location record and its first-show
     * flag. type only selects the text, and locAuth has entries in both text lookups. Cancel
     * reports 0 without sending.
     */
    public static void showLocAuthorisedRequestDialog(final AppCompatActivity activity, final BralalorApp mApp, final String uid, final String eid, final String type, final DialogClickListener listener) {
        if (CommonUtil.isDestroy(activity)) {
            return;
        }
        final XunBottomNormalDialog xunBottomNormalDialog = new XunBottomNormalDialog(activity, getAuthTitleByType(activity, type), null, false, 16.0f, activity.getString(2131886302), activity.getString(2131891846));
        xunBottomNormalDialog.setSubtitleVisible(false);
        xunBottomNormalDialog.setItemHintVisible(false);
        xunBottomNormalDialog.setIconVisible(false);
        ArrayList<XunBottomNormalDialog.DialogItem> items = new ArrayList<>();
        items.add(new XunBottomNormalDialog.DialogItem(getAuthContentByType(activity, type), null));
        xunBottomNormalDialog.setItems(items);
        xunBottomNormalDialog.setConfirmCallback(() -> {
            LoadingDialog5 loadingDialog = new LoadingDialog5(activity, activity.getString(2131888778), false);
            loadingDialog.show();
            // Sends 1 as locAuth; uid is passed along, but the location request does not put it in
            // its payload.
            sendLocAuthResultToCloud(uid, eid, 1, mApp, (code, result) -> {
                loadingDialog.dismiss();
                if (code == 0) {
                    listener.onClick(1);
                } else {
                    ToastUtil3.showToast(activity, activity.getString(2131889931));
                }
            });
            xunBottomNormalDialog.dismiss();
            return null;
        });
        xunBottomNormalDialog.setCancelCallback(() -> {
            listener.onClick(0);
            xunBottomNormalDialog.dismiss();
            return null;
        });
        xunBottomNormalDialog.show();
    }

    /**
     * Revoke sheet for the location authorisation. The up action sends locAuth 0 through
     * sendLocAuthResultToCloud and reports 0 on success. The down action reports -1 and changes
     * nothing. Title and body come from the revoke lookups for type.
     */
    public static void showLocReCallAuthoriseDialog(final AppCompatActivity activity, String type, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy(activity)) {
            return;
        }
        final XunBottomSingleDialog singleDialog = new XunBottomSingleDialog(activity, getRevokeAuthTitleByType(activity, type), null, getRevokeAuthContentByType(activity, type), null, false, 16.0f, activity.getString(2131886623), activity.getString(2131886966));
        singleDialog.setSubtitleVisible(false);
        singleDialog.setItemHintVisible(false);
        singleDialog.setIconVisible(false);
        singleDialog.setUpCallback(() -> {
            LoadingDialog5 loadingDialog = new LoadingDialog5(activity, activity.getString(2131888778), false);
            loadingDialog.show();
            sendLocAuthResultToCloud(uid, eid, 0, mApp, (code, result) -> {
                loadingDialog.dismiss();
                if (code == 0) {
                    listener.onClick(0);
                } else {
                    ToastUtil3.showToast(activity, activity.getString(2131889931));
                }
            });
            // Closed without waiting for the reply; the loading dialog covers the request.
            singleDialog.dismiss();
            return null;
        });
        singleDialog.setDownCallback(() -> {
            listener.onClick(-1);
            singleDialog.dismiss();
            return null;
        });
        singleDialog.show();
    }

    /**
     * map data notice. showAlertDialog calls it with isfinish false, so the host activity is not
     * finished there.
     */
    public static void showMapDataAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp, final boolean isfinish) {
        String title = context.getString(2131889925);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889924);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onRightClick() {
                if (isfinish) {
                    context.finish();
                }
            }

            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setOnlyBotton(true).setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(clickListener).create().show();
    }

    /**
     * mialbum grant prompt: the right button sends 1, the left sends 0, and only successes reach
     * listener.
     */
    public static void showMiAlbumAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "mialbum", 1, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(1);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                    }
                });
            }

            @Override
            public void onLeftClick() {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "mialbum", 0, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(0);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                    }
                });
            }
        };
        new MiCustomDialog.Builder(context).setTitle(context.getString(2131889895)).setTvContent(context.getString(2131889894, context.getString(2131889889), appName, appName)).setRightText("同意").setLeftText("拒绝").setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(clickListener).create().show();
    }

    /**
     * mialbum notice; the button finishes the activity only when isfinish is true.
     */
    public static void showMiAlbumAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp, final boolean isfinish) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889895);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889893, appName);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                if (isfinish) {
                    context.finish();
                }
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setTouchOutsideCancel(false).setOnlyBotton(true).setTvIsCenter(false).setClickListener(clickListener).create().show();
    }

    /**
     * Bottom-sheet prompt for msg that sends both answers: confirm sends 1 and cancel sends 0,
     * each behind its own LoadingDialog5. It returns silently when context is not an
     * AppCompatActivity, the type the sheet's constructor takes.
     */
    public static void showMsgAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        // The destroyed check above already casts to Activity; this adds the narrower
        // AppCompatActivity requirement before the cast below.
        if (!(context instanceof AppCompatActivity)) {
            return;
        }
        final String appName = context.getString(com.qq.e.R.string.app_name);
        final XunBottomNormalDialog xunBottomNormalDialog = new XunBottomNormalDialog((AppCompatActivity) context, context.getString(2131889928), null, false, 16.0f, context.getString(2131886302), context.getString(2131891846));
        xunBottomNormalDialog.setSubtitleVisible(false);
        xunBottomNormalDialog.setItemHintVisible(false);
        xunBottomNormalDialog.setIconVisible(false);
        ArrayList<XunBottomNormalDialog.DialogItem> items = new ArrayList<>();
        items.add(new XunBottomNormalDialog.DialogItem(context.getString(2131889926, context.getString(2131889889), appName, appName), null));
        xunBottomNormalDialog.setItems(items);
        xunBottomNormalDialog.setConfirmCallback(() -> {
            final LoadingDialog5 loadingDialog = new LoadingDialog5((Activity) context, context.getString(2131888778), false);
            loadingDialog.show();
            PersonalAuth.sendAuthResultToCloud(uid, eid, "msg", 1, mApp, new AuthResultListener() {
                @Override
                public void onResult(int code, String result) {
                    loadingDialog.dismiss();
                    if (code == 0) {
                        listener.onClick(1);
                    } else {
                        ToastUtil3.showToast(context, context.getString(2131889931));
                    }
                }
            });
            // Closed right after sending; the reply only closes the loading dialog and reports or
            // shows a toast.
            xunBottomNormalDialog.dismiss();
            return null;
        });
        // Unlike the generic request sheet, a refusal here is sent to the cloud and saved locally
        // once accepted.
        xunBottomNormalDialog.setCancelCallback(() -> {
            final LoadingDialog5 loadingDialog = new LoadingDialog5((Activity) context, context.getString(2131888778), false);
            loadingDialog.show();
            PersonalAuth.sendAuthResultToCloud(uid, eid, "msg", 0, mApp, new AuthResultListener() {
                @Override
                public void onResult(int code, String result) {
                    loadingDialog.dismiss();
                    if (code == 0) {
                        listener.onClick(0);
                    } else {
                        ToastUtil3.showToast(context, context.getString(2131889931));
                    }
                }
            });
            xunBottomNormalDialog.dismiss();
            return null;
        });
        xunBottomNormalDialog.show();
    }

    /**
     * msg notice in a bottom sheet whose single button only dismisses it. context is cast to
     * AppCompatActivity without a check, so it must be one.
     */
    public static void showMsgAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        final AppCompatActivity activity = (AppCompatActivity) context;
        String content = context.getString(2131889927, appName);
        final XunBottomSingleDialog singleDialog = new XunBottomSingleDialog(activity, context.getString(2131889928), null, content, null, false, 16.0f, context.getString(2131887518), null);
        singleDialog.setSubtitleVisible(false);
        singleDialog.setItemHintVisible(false);
        singleDialog.setIconVisible(false);
        // Function0 written as an anonymous class; Unit.INSTANCE is the Kotlin Unit value it must
        // return.
        singleDialog.setUpCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                singleDialog.dismiss();
                return Unit.INSTANCE;
            }
        });
        singleDialog.show();
    }

    /**
     * Revoke sheet for offlinelocation. Up closes the sheet and shows loading; then, if a focus
     * watch exists and the network is up, it sends offlinelocation 0 through
     * sendAuthResultToCloud. When that watch's offline_location_status is "1", offline finding is
     * switched off through OfflineFindManager first. Down reports -1 and changes nothing. The
     * status check and the close act on the focus watch, while the revocation is sent for eid.
     */
    public static void showOfflineLocationRecallAuthoriseDialog(final AppCompatActivity activity, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy(activity)) {
            return;
        }
        final XunBottomSingleDialog singleDialog = new XunBottomSingleDialog(activity, getRevokeAuthTitleByType(activity, "offlinelocation"), null, getRevokeAuthContentByType(activity, "offlinelocation"), null, false, 16.0f, activity.getString(2131886623), activity.getString(2131886966));
        singleDialog.setSubtitleVisible(false);
        singleDialog.setItemHintVisible(false);
        singleDialog.setIconVisible(false);
        singleDialog.setUpCallback(() -> {
            final LoadingDialog5 loadingDialog = new LoadingDialog5(activity, activity.getString(2131888778), false);
            loadingDialog.show();
            // The sheet closes before any network work, so only the loading dialog stays visible.
            singleDialog.dismiss();
            // With no user or focus watch nothing is sent; the loading dialog is closed at the end
            // of this callback.
            if (mApp.getCurUser() != null && mApp.getCurUser().getFocusWatch() != null) {
                // No network shows a different toast from the cloud-failure one, and nothing is
                // sent.
                if (!ToolUtils.isNetworkAvailable(activity)) {
                    loadingDialog.dismiss();
                    ToastUtil3.showToast(activity, activity.getString(2131887247));
                    return null;
                }
                WatchData curWatch = mApp.getCurUser().getFocusWatch();
                // Wrapped in a Runnable so it can run directly or be posted to the UI thread after
                // the offline-find close succeeds.
                final Runnable cancelOfflinePositionAuthsCallback = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because this can run after the asynchronous close, when
                        // the activity may already be gone.
                        if (CommonUtil.isDestroy(activity)) {
                            loadingDialog.dismiss();
                            return;
                        }
                        PersonalAuth.sendAuthResultToCloud(uid, eid, "offlinelocation", 0, mApp, new AuthResultListener() {
                            @Override
                            public void onResult(int code, String result) {
                                loadingDialog.dismiss();
                                // The reply can arrive after the activity is destroyed; then only
                                // the loading dialog is closed.
                                if (CommonUtil.isDestroy(activity)) {
                                    return;
                                }
                                if (code == 0) {
                                    listener.onClick(0);
                                } else {
                                    ToastUtil3.showToast(activity, activity.getString(2131889931));
                                }
                            }
                        });
                    }
                };
                // Offline finding is on for this watch: switch it off before revoking the authorisation.
                if (!"1".equals(mApp.getStringValue(curWatch.getEid() + "offline_location_status", "0"))) {
                    // A stored status other than "1", including the "0" default when none is
                    // stored, skips the close step. A stored "1" goes on to
                    // closeOfflineFindDirectly instead.
                    cancelOfflinePositionAuthsCallback.run();
                    return null;
                }
                // Each outcome is posted with runOnUiThread, so these callbacks may arrive on any
                // thread.
                OfflineFindManager.Companion.getInstance(activity).closeOfflineFindDirectly(curWatch, new OfflineFindManager.OfflineFindCallback() {
                    @Override
                    public void onNeedLoginXiaomiAccount() {
                        // A required account login, like a required find-device setting below, is
                        // treated as a failed close, so the revocation is not sent.
                        onError("");
                    }

                    @Override
                    public void onNeedOpenFindDevice() {
                        onError("");
                    }

                    @Override
                    public void onSuccess(String response, Map<String, ?> result) {
                        // Only a successful close leads on to the cloud revocation.
                        activity.runOnUiThread(cancelOfflinePositionAuthsCallback);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        activity.runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            if (!CommonUtil.isDestroy(activity)) {
                                ToastUtil3.showToast(activity, activity.getString(2131887247));
                            }
                        });
                    }
                });
                return null;
            }
            loadingDialog.dismiss();
            return null;
        });
        singleDialog.setDownCallback(() -> {
            // Reports -1 for closing without revoking.
            listener.onClick(-1);
            singleDialog.dismiss();
            return null;
        });
        singleDialog.show();
    }

    /**
     * heightWeight grant prompt guarded by the showingDialogMap key eid+"heightWeight", so a
     * second call while one is open returns at once. The flag is set only after the dialog is
     * built. It is cleared by the dismiss callback, by either cloud reply, or when show() throws,
     * so a failed build or show leaves no flag behind.
     */
    public static void showPersonalInfoAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        // put always stores true, so in practice containsKey decides; the TRUE check also rejects
        // any other stored value.
        if (showingDialogMap.containsKey(eid + "heightWeight") && Boolean.TRUE.equals(showingDialogMap.get(eid + "heightWeight"))) {
            LogUtils.e("showPersonalInfoAuthorisedDialog: 弹窗已在显示中，跳过重复弹窗 - " + eid);
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        BottomSelectorDialog<Object> dialog;
        try {
            // Built inside try, so a builder failure returns before the flag is set.
            dialog = new MiCustomDialog.Builder(context).setTitle(context.getString(2131889957)).setTvContent(context.getString(2131889919, context.getString(2131889889), appName)).setRightText("同意").setLeftText("拒绝").setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(new MiCustomDialog.OnClickListener() {
                @Override
                public void onItemClick(@NonNull Object obj) {
                }

                @Override
                public void onRightClick() {
                    PersonalAuth.sendAuthResultToCloud(uid, eid, "heightWeight", 1, mApp, new AuthResultListener() {
                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                listener.onClick(1);
                            } else {
                                ToastUtil3.showToast(context, context.getString(2131889931));
                            }
                            showingDialogMap.remove(eid + "heightWeight");
                        }
                    });
                }

                @Override
                public void onLeftClick() {
                    PersonalAuth.sendAuthResultToCloud(uid, eid, "heightWeight", 0, mApp, new AuthResultListener() {
                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                listener.onClick(0);
                            } else {
                                ToastUtil3.showToast(context, context.getString(2131889931));
                            }
                            showingDialogMap.remove(eid + "heightWeight");
                        }
                    });
                }
            }).create();
            // Releases the guard however the dialog closes. A second remove from the reply
            // callback finds no key and has no effect.
            dialog.setDisMissCallback(() -> {
                showingDialogMap.remove(eid + "heightWeight");
                return null;
            });
        } catch (Exception e) {
            LogUtil.e("showPersonalInfoAuthorisedDialog: 创建弹窗失败 - " + e.getMessage());
            e.printStackTrace();
            return;
        }
        // Set before show(), so a call that arrives while the dialog is opening already sees it.
        showingDialogMap.put(eid + "heightWeight", true);
        try {
            dialog.show();
        } catch (Exception e) {
            // show() failed, so the flag is cleared to let a later call try again.
            LogUtil.e("showPersonalInfoAuthorisedDialog: 显示弹窗失败，清除标志 - " + e.getMessage());
            showingDialogMap.remove(eid + "heightWeight");
            e.printStackTrace();
        }
    }

    /**
     * Same guarded flow as showPersonalInfoAuthorisedDialog, with key eid+"birthdaySex" and the
     * birthdaySex type. A cloud success also sets share_pref_auth_info_birthday_sex_fs through
     * handleAuthSendResult.
     */
    public static void showPersonalInfoBirthdaySexAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        if (showingDialogMap.containsKey(eid + "birthdaySex") && Boolean.TRUE.equals(showingDialogMap.get(eid + "birthdaySex"))) {
            LogUtils.e("showPersonalInfoBirthdaySexAuthorisedDialog: 弹窗已在显示中，跳过重复弹窗 - " + eid);
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        BottomSelectorDialog<Object> dialog;
        try {
            dialog = new MiCustomDialog.Builder(context).setTitle(context.getString(2131889956)).setTvContent(context.getString(2131889918, context.getString(2131889889), appName)).setRightText("同意").setLeftText("拒绝").setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(new MiCustomDialog.OnClickListener() {
                @Override
                public void onItemClick(@NonNull Object obj) {
                }

                @Override
                public void onRightClick() {
                    PersonalAuth.sendAuthResultToCloud(uid, eid, "birthdaySex", 1, mApp, new AuthResultListener() {
                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                listener.onClick(1);
                            } else {
                                ToastUtil3.showToast(context, context.getString(2131889931));
                            }
                            showingDialogMap.remove(eid + "birthdaySex");
                        }
                    });
                }

                @Override
                public void onLeftClick() {
                    PersonalAuth.sendAuthResultToCloud(uid, eid, "birthdaySex", 0, mApp, new AuthResultListener() {
                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                listener.onClick(0);
                            } else {
                                ToastUtil3.showToast(context, context.getString(2131889931));
                            }
                            showingDialogMap.remove(eid + "birthdaySex");
                        }
                    });
                }
            }).create();
            dialog.setDisMissCallback(() -> {
                showingDialogMap.remove(eid + "birthdaySex");
                return null;
            });
        } catch (Exception e) {
            LogUtil.e("showPersonalInfoBirthdaySexAuthorisedDialog: 创建弹窗失败 - " + e.getMessage());
            e.printStackTrace();
            return;
        }
        // Set only after a successful build, and cleared again if show() throws.
        showingDialogMap.put(eid + "birthdaySex", true);
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtil.e("showPersonalInfoBirthdaySexAuthorisedDialog: 显示弹窗失败，清除标志 - " + e.getMessage());
            showingDialogMap.remove(eid + "birthdaySex");
            e.printStackTrace();
        }
    }

    /**
     * Generic revoke sheet: up sends 0 for type through sendAuthResultToCloud and reports 0 on
     * success; down reports -1. A locAuth sent here is not stored locally, because
     * handleAuthSendResult has no locAuth case.
     */
    public static void showReCallAuthoriseDialog(final AppCompatActivity activity, final String type, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy(activity)) {
            return;
        }
        final XunBottomSingleDialog singleDialog = new XunBottomSingleDialog(activity, getRevokeAuthTitleByType(activity, type), null, getRevokeAuthContentByType(activity, type), null, false, 16.0f, activity.getString(2131886623), activity.getString(2131886966));
        singleDialog.setSubtitleVisible(false);
        singleDialog.setItemHintVisible(false);
        singleDialog.setIconVisible(false);
        singleDialog.setUpCallback(() -> {
            LoadingDialog5 loadingDialog = new LoadingDialog5(activity, activity.getString(2131888778), false);
            loadingDialog.show();
            sendAuthResultToCloud(uid, eid, type, 0, mApp, (code, result) -> {
                loadingDialog.dismiss();
                if (code == 0) {
                    listener.onClick(0);
                } else {
                    ToastUtil3.showToast(activity, activity.getString(2131889931));
                }
            });
            singleDialog.dismiss();
            return null;
        });
        singleDialog.setDownCallback(() -> {
            listener.onClick(-1);
            singleDialog.dismiss();
            return null;
        });
        singleDialog.show();
    }

    /**
     * sport grant prompt with the same showingDialogMap guard (key eid+"sport"), plus a
     * connectivity check on each button. With no network, a button clears the flag, shows the
     * failure toast and sends nothing.
     */
    public static void showSportAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        if (showingDialogMap.containsKey(eid + "sport") && Boolean.TRUE.equals(showingDialogMap.get(eid + "sport"))) {
            LogUtil.e("showSportAuthorisedDialog: 弹窗已在显示中，跳过重复弹窗 - " + eid);
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        BottomSelectorDialog<Object> dialog;
        try {
            dialog = new MiCustomDialog.Builder(context).setTitle(context.getString(2131889940)).setTvContent(context.getString(2131889932, context.getString(2131889889), appName, appName)).setRightText("同意").setLeftText("拒绝").setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(new MiCustomDialog.OnClickListener() {
                @Override
                public void onItemClick(@NonNull Object obj) {
                }

                @Override
                public void onRightClick() {
                    if (!ToolUtils.isNetworkAvailable(context)) {
                        // Cleared here because no reply will arrive to clear it.
                        showingDialogMap.remove(eid + "sport");
                        ToastUtil3.showToast(context, context.getString(2131889931));
                        return;
                    }
                    PersonalAuth.sendAuthResultToCloud(uid, eid, "sport", 1, mApp, new AuthResultListener() {
                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                listener.onClick(1);
                            } else {
                                ToastUtil3.showToast(context, context.getString(2131889931));
                            }
                            showingDialogMap.remove(eid + "sport");
                        }
                    });
                }

                @Override
                public void onLeftClick() {
                    if (!ToolUtils.isNetworkAvailable(context)) {
                        showingDialogMap.remove(eid + "sport");
                        ToastUtil3.showToast(context, context.getString(2131889931));
                        return;
                    }
                    PersonalAuth.sendAuthResultToCloud(uid, eid, "sport", 0, mApp, new AuthResultListener() {
                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                listener.onClick(0);
                            } else {
                                ToastUtil3.showToast(context, context.getString(2131889931));
                            }
                            showingDialogMap.remove(eid + "sport");
                        }
                    });
                }
            }).create();
            dialog.setDisMissCallback(() -> {
                showingDialogMap.remove(eid + "sport");
                return null;
            });
        } catch (Exception e) {
            LogUtil.e("showSportAuthorisedDialog: 创建弹窗失败 - " + e.getMessage());
            e.printStackTrace();
            return;
        }
        // Set only after a successful build; cleared by a reply, by the dismiss callback or by a
        // failed show().
        showingDialogMap.put(eid + "sport", true);
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtil.e("showSportAuthorisedDialog: 显示弹窗失败，清除标志 - " + e.getMessage());
            showingDialogMap.remove(eid + "sport");
            e.printStackTrace();
        }
    }

    /**
     * sport notice; the button finishes the activity only when isfinish is true.
     */
    public static void showSportAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp, final boolean isfinish) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889940);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889933, appName);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                if (isfinish) {
                    context.finish();
                }
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setOnlyBotton(true).setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(clickListener).create().show();
    }

    /**
     * sportGPS grant prompt: the right button sends 1, the left sends 0, and failures show a toast
     * without calling listener.
     */
    public static void showSportGPSAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "sportGPS", 1, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(1);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                    }
                });
            }

            @Override
            public void onLeftClick() {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "sportGPS", 0, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(0);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                    }
                });
            }
        };
        new MiCustomDialog.Builder(context).setTitle(context.getString(2131889938)).setTvContent(context.getString(2131889936, context.getString(2131889889), appName, appName)).setRightText("同意").setLeftText("拒绝").setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(clickListener).create().show();
    }

    /**
     * sportGPS notice whose button always finishes the activity.
     */
    public static void showSportGPSAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889938);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889937, appName);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                context.finish();
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setOnlyBotton(true).setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(clickListener).create().show();
    }

    /**
     * temperature grant prompt on LoadingDialog6; the dialog closes once the cloud replies,
     * whatever the outcome.
     */
    public static void showTempAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131891495);
        String content = context.getString(2131889942, context.getString(2131889889), appName, appName);
        LoadingDialog6.DialogClickListener leftListener = new LoadingDialog6.DialogClickListener() {
            @Override
            public void onClick(View v, final LoadingDialog6 dialog) {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "temperature", 0, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(0);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        dialog.setProgressVisibility(8);
                        dialog.dismiss();
                    }
                });
            }
        };
        LoadingDialog6.DialogClickListener rightListener = new LoadingDialog6.DialogClickListener() {
            @Override
            public void onClick(View v, final LoadingDialog6 dialog) {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "temperature", 1, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(1);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        dialog.setProgressVisibility(8);
                        dialog.dismiss();
                    }
                });
            }
        };
        LoadingDialog6 dialog = new LoadingDialog6(context, title, content, leftListener, rightListener);
        dialog.show();
    }

    /**
     * temperature notice whose button always finishes the activity.
     */
    public static void showTempAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131891495);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889943, appName);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                context.finish();
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setTouchOutsideCancel(false).setOnlyBotton(true).setTvIsCenter(false).setClickListener(clickListener).create().show();
    }

    /**
     * The main map's request for an entry's authorisation (what: the entry): the watch's admin is
     * asked to grant the location authorisation, anyone else is told to ask the admin.
     */
    public static void showAlertDialog(final Context context, final BralalorApp mApp, final int what, final String uid, final String eid, final DialogClickListener listener, final Activity host) {
        // A null watch takes the non-admin branch, just as a non-admin user does.
        WatchData watch = mApp.getCurUser().queryWatchDataByEid(eid);
        if (watch != null && mApp.isMeAdmin(watch)) {
            showWatchLocationAuthorisedDialog(context, mApp, uid, eid, listener);
        } else {
            // The notice opens on host, and isfinish false keeps host open after the button.
            showMapDataAuthorisedNotAdminDialog(host, mApp, false);
        }
    }

    /** Asking for more use time is asking for the authorisation again. */
    public static void applyTimeAuth(final Activity activity, final BralalorApp mApp, final String uid, final String eid, final int what) {
        // The listener ignores the answer. On the admin path the choice still reaches the cloud
        // and local storage through sendLocAuthResultToCloud.
        showAlertDialog(activity, mApp, what, uid, eid, state -> { }, activity);
    }

    /** After the granted time is over: forget the shown dialog and ask the cloud for the admin's answer again. */
    public static void reSetAdminInfoCloud(final BralalorApp mApp, final String uid, final String eid) {
        // Clearing eid+"locAuth" first lets showWatchLocationAuthorisedDialog open again even if
        // its earlier sheet never got a reply.
        clearDialogMapInfo(eid, "locAuth");
        getLocAuthResultFromCloud(eid, mApp, new AuthResultListener() {
            @Override
            public void onResult(int code, String result) {
                // code is the fetched location status, or -1 on error, or 0 for a throttled call;
                // it is only logged, since the value is already saved inside
                // getLocAuthResultFromCloud.
                LogUtil.d("reSetAdminInfoCloud " + eid + " locAuth=" + code);
            }
        });
    }

    /** The use time granted for the watch is used up (limitedTime: when it was granted). */
    public static void showUseTimeOutDialog(final Activity activity, final String limitedTime) {
        if (CommonUtil.isDestroy(activity)) {
            return;
        }
        // The OK button has no listener; AlertDialog dismisses itself when a button is clicked.
        new android.app.AlertDialog.Builder(activity)
                .setMessage(activity.getString(com.evdevan.xun.R.string.auth_use_time_out, limitedTime))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A two-button dialog with msg (title when given); confirm answers 1, cancel 0. */
    public static void showDialog2(final Activity activity, final com.evdevan.xun.beans.FamilyData family, final String title, final boolean cancelable, final String msg, final DialogClickListener listener) {
        if (CommonUtil.isDestroy(activity)) {
            return;
        }
        // Cancelling with back or an outside touch, when cancelable, calls neither button
        // listener, so listener hears nothing in that case.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onClick(1))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onClick(0));
        // A null or empty title leaves the dialog without a title.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.show();
    }

    public static void showTraceAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        // Trace uses the watch location prompt, consistent with isTraceAuthorised reading the
        // watch location record.
        showWatchLocationAuthorisedDialog(context, mApp, uid, eid, listener);
    }

    /** The map data authorisation is the watch location authorisation (same first-show flag). */
    public static void showMapDataAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        showWatchLocationAuthorisedDialog(context, mApp, uid, eid, listener);
    }

    /**
     * Location grant sheet guarded by eid+"locAuth" in showingDialogMap. Both buttons send through
     * sendLocAuthResultToCloud, 1 on confirm and 0 on cancel, and close the sheet at once. The
     * flag is cleared when the reply arrives, when show() fails, or by clearDialogMapInfo(eid,
     * "locAuth") as reSetAdminInfoCloud does. No dismiss callback is set, so only these paths
     * clear it.
     */
    public static void showWatchLocationAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        if (showingDialogMap.containsKey(eid + "locAuth") && Boolean.TRUE.equals(showingDialogMap.get(eid + "locAuth"))) {
            LogUtil.e("showWatchLocationAuthorisedDialog: 弹窗已在显示中，跳过重复弹窗 - " + eid);
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        XunBottomNormalDialog xunBottomNormalDialog;
        try {
            // The AppCompatActivity cast sits inside the try, so a plain Activity context is
            // logged and the method returns without setting the flag.
            final XunBottomNormalDialog locDialog = new XunBottomNormalDialog((AppCompatActivity) context, context.getString(2131889921), null, false, 16.0f, context.getString(2131886302), context.getString(2131891846));
            locDialog.setSubtitleVisible(false);
            locDialog.setItemHintVisible(false);
            locDialog.setIconVisible(false);
            ArrayList<XunBottomNormalDialog.DialogItem> items = new ArrayList<>();
            items.add(new XunBottomNormalDialog.DialogItem(context.getString(2131889920, context.getString(2131889889), appName), null));
            locDialog.setItems(items);
            // Assigned before the callbacks are attached, so the variable is definitely set once
            // the try block ends.
            xunBottomNormalDialog = locDialog;
            locDialog.setConfirmCallback(() -> {
                PersonalAuth.sendLocAuthResultToCloud(uid, eid, 1, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(1);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        // Cleared on success and failure, so a failed send can be retried with a
                        // new sheet.
                        showingDialogMap.remove(eid + "locAuth");
                    }
                });
                locDialog.dismiss();
                return null;
            });
            locDialog.setCancelCallback(() -> {
                PersonalAuth.sendLocAuthResultToCloud(uid, eid, 0, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(0);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                        showingDialogMap.remove(eid + "locAuth");
                    }
                });
                locDialog.dismiss();
                return null;
            });
        } catch (Exception e) {
            LogUtil.e("showWatchLocationAuthorisedDialog: 创建弹窗失败 - " + e.getMessage());
            e.printStackTrace();
            return;
        }
        // Set before show(), and cleared again below if show() throws.
        showingDialogMap.put(eid + "locAuth", true);
        try {
            xunBottomNormalDialog.show();
        } catch (Exception e) {
            LogUtil.e("showWatchLocationAuthorisedDialog: 显示弹窗失败，清除标志 - " + e.getMessage());
            showingDialogMap.remove(eid + "locAuth");
            e.printStackTrace();
        }
    }

    /**
     * isExist is a boxed Boolean unboxed on click, so it must not be null; true finishes the
     * activity.
     */
    public static void showWatchLocationAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp, final Boolean isExist) {
        String title = context.getString(2131889921);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889951);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                if (isExist.booleanValue()) {
                    context.finish();
                }
            }

            @Override
            public void onLeftClick() {
            }
        };
        new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setOnlyBotton(true).setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(clickListener).create().show();
    }

    /**
     * Delegates with no dismiss callback.
     */
    public static void showWifiAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp, final boolean isfinishPage) {
        showWifiAuthorisedNotAdminDialog(context, mApp, null, isfinishPage);
    }

    /**
     * onDismiss, when non-null, becomes the dialog's dismiss callback. The button first shows a
     * toast, then finishes the activity if isfinishPage is true.
     */
    public static void showWifiAuthorisedNotAdminDialog(final Activity context, BralalorApp mApp, final Function0<Unit> onDismiss, final boolean isfinishPage) {
        if (CommonUtil.isDestroy(context)) {
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        String title = context.getString(2131889955);
        String buttonText = context.getString(2131887518);
        String content = context.getString(2131889954, appName);
        MiCustomDialog.OnClickListener clickListener = new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onRightClick() {
                ToastUtil3.showToast(context, context.getString(2131886581));
                if (isfinishPage) {
                    context.finish();
                }
            }

            @Override
            public void onLeftClick() {
            }
        };
        BottomSelectorDialog<Object> bottomSelectorDialog = new MiCustomDialog.Builder(context).setTitle(title).setTvContent(content).setRightText(buttonText).setOnlyBotton(true).setTouchOutsideCancel(false).setTvIsCenter(false).setClickListener(clickListener).create();
        if (onDismiss != null) {
            bottomSelectorDialog.setDisMissCallback(onDismiss);
        }
        bottomSelectorDialog.show();
    }

    /**
     * Guarded protection prompt keyed by eid+"protection" and built on LoadingDialog6. Each button
     * sends its answer; on reply it hides the progress, closes the dialog and clears the flag. The
     * dismiss listener and a failed show() also clear the flag. Unlike the overload with isCenter,
     * the dialog is not returned.
     */
    public static void showHeartProtectionAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return;
        }
        if (showingDialogMap.containsKey(eid + "protection") && Boolean.TRUE.equals(showingDialogMap.get(eid + "protection"))) {
            LogUtil.e("showHeartProtectionAuthorisedDialog: 弹窗已在显示中，跳过重复弹窗 - " + eid);
            return;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        LoadingDialog6 dialog;
        try {
            String title = context.getString(2131889917);
            // Dereferences the watch config, so getCurWatchConfigData() must be non-null; an
            // exception here is caught below before the flag is set.
            String content = Objects.equals(mApp.getCurWatchConfigData().getHealth_v2_authority_type(), "1") ? context.getString(2131889911, context.getString(2131889889), appName, appName) : context.getString(2131889911, context.getString(2131889889), appName, appName);
            // The listeners act on the dialog instance they receive, since the local dialog is not
            // yet assigned while it is being constructed.
            dialog = new LoadingDialog6(context, title, content, new LoadingDialog6.DialogClickListener() {
                @Override
                public void onClick(View v, final LoadingDialog6 dialog2) {
                    PersonalAuth.sendAuthResultToCloud(uid, eid, "protection", 0, mApp, new AuthResultListener() {
                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                listener.onClick(0);
                            } else {
                                ToastUtil3.showToast(context, context.getString(2131889931));
                            }
                            dialog2.setProgressVisibility(8);
                            dialog2.dismiss();
                            showingDialogMap.remove(eid + "protection");
                        }
                    });
                }
            }, new LoadingDialog6.DialogClickListener() {
                @Override
                public void onClick(View v, final LoadingDialog6 dialog2) {
                    PersonalAuth.sendAuthResultToCloud(uid, eid, "protection", 1, mApp, new AuthResultListener() {
                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                listener.onClick(1);
                            } else {
                                ToastUtil3.showToast(context, context.getString(2131889931));
                            }
                            dialog2.setProgressVisibility(8);
                            dialog2.dismiss();
                            showingDialogMap.remove(eid + "protection");
                        }
                    });
                }
            });
            // Releases the guard when the dialog is dismissed by any route, not only after a
            // reply.
            dialog.setOnDismissListener(dialogInterface -> showingDialogMap.remove(eid + "protection"));
        } catch (Exception e) {
            LogUtil.e("showHeartProtectionAuthorisedDialog: 创建弹窗失败 - " + e.getMessage());
            e.printStackTrace();
            return;
        }
        showingDialogMap.put(eid + "protection", true);
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtil.e("showHeartProtectionAuthorisedDialog: 显示弹窗失败，清除标志 - " + e.getMessage());
            showingDialogMap.remove(eid + "protection");
            e.printStackTrace();
        }
    }

    /**
     * Unguarded sport prompt that returns the created dialog so the caller can close it, or null
     * when the activity is destroyed. It has no network check and does not touch showingDialogMap,
     * so it neither blocks nor is blocked by the five-argument version.
     */
    public static BottomSelectorDialog<Object> showSportAuthorisedDialog(final Context context, final BralalorApp mApp, final String uid, final String eid, final boolean isClose, final DialogClickListener listener) {
        if (CommonUtil.isDestroy((Activity) context)) {
            return null;
        }
        String appName = context.getString(com.qq.e.R.string.app_name);
        BottomSelectorDialog<Object> dialog = new MiCustomDialog.Builder(context).setTitle(context.getString(2131889940)).setTvContent(context.getString(2131889932, context.getString(2131889889), appName, appName)).setRightText("同意").setLeftText("拒绝").setTvIsCenter(false).setTouchOutsideCancel(false).setClickListener(new MiCustomDialog.OnClickListener() {
            @Override
            public void onItemClick(@NonNull Object obj) {
            }

            @Override
            public void onLeftClick() {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "sport", 0, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(0);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                    }
                });
            }

            @Override
            public void onRightClick() {
                PersonalAuth.sendAuthResultToCloud(uid, eid, "sport", 1, mApp, new AuthResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (code == 0) {
                            listener.onClick(1);
                        } else {
                            ToastUtil3.showToast(context, context.getString(2131889931));
                        }
                    }
                });
            }
        }).create();
        // Shown before returning, so the caller receives a dialog that is already on screen.
        dialog.show();
        return dialog;
    }
}
