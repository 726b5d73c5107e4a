/*
 * Manages splash and interaction ad settings: it fetches them from an ad-settings endpoint as an
 * AES-encrypted, Base64 JSON request, stores the reply's fields in the app's key-value store, and
 * later reads those keys to decide whether an ad may show and which provider SDK to start.
 * checkConfigUpdate asks the cloud connection for config info and triggers a settings fetch when
 * the poster value changes. Display counts are kept as a day_count string plus a last-display
 * timestamp and checked against per-day and minimum-interval limits. sdkStatusMap records which
 * provider SDK was started and stays null until initSdkForProvider first runs.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qq.e.comm.managers.GDTAdSdk;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.SystemUtils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XunAdUtils;
import com.pribefen.android.YFAdsConfig;
import com.pribefen.android.YFAdsManager;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SplashAdsUtils {

    static void applyAdsSettings(BralalorApp mainApplication, JSONObject dataJson) {
        saveSettings(mainApplication, dataJson);
    }

    /**
     * Always fetches, unlike requestSplashSettingsIfExpired, which skips the call once settings
     * were requested today.
     */
    static void requestSplashSettings(
            BralalorApp mainApplication, Context context, String aesKey, String authToken) {
        fetchAdSettings(mainApplication, context, aesKey, authToken);
    }

    public static void init3(Context context) {
    }

    /**
     * Maps provider name to SDK state, 0 not started and 1 started; while it is null,
     * initProviderIfNeeded does nothing.
     */
    private static Map<String, Integer> sdkStatusMap;


    /**
     *  保存服务端返回的广告参数
     */
    private static void saveSettings(BralalorApp mainApplication, JSONObject dataJson) {
        // Each field is written only when its key is present, so absent keys keep their earlier
        // stored value; numeric fields must arrive as Integer for the casts to succeed.
        if (dataJson.containsKey("show_flag")) {
            mainApplication.setValue("share_pref_ads_show_flag", ((Integer) dataJson.get("show_flag")).intValue());
        }

        if (dataJson.containsKey("provider")) {
            mainApplication.setValue("share_pref_ads_provider", (String) dataJson.get("provider"));
        }

        if (dataJson.containsKey("displays_per_day")) {
            mainApplication.setValue("share_pref_ads_displays_per_day", ((Integer) dataJson.get("displays_per_day")).intValue());
        }

        if (dataJson.containsKey("min_display_interval")) {
            mainApplication.setValue(
                    "share_pref_ads_min_display_interval", ((Integer) dataJson.get("min_display_interval")).intValue());
        }

        if (dataJson.containsKey("baidu_splash_id")) {
            mainApplication.setValue("share_pref_ads_baidu_splash_id", (String) dataJson.get("baidu_splash_id"));
        }
        if (dataJson.containsKey("gdt_splash_id")) {
            mainApplication.setValue("share_pref_ads_gdt_splash_id", (String) dataJson.get("gdt_splash_id"));
        }
        if (dataJson.containsKey("bytedance_splash_id")) {
            mainApplication.setValue("share_pref_ads_bytedance_splash_id", (String) dataJson.get("bytedance_splash_id"));
        }
        if (dataJson.containsKey("adroipoly_splash_id")) {
            mainApplication.setValue("share_pref_ads_adroipoly_splash_id", (String) dataJson.get("adroipoly_splash_id"));
        }
        if (dataJson.containsKey("reaper_splash_id")) {
            mainApplication.setValue("share_pref_ads_reaper_splash_id", (String) dataJson.get("reaper_splash_id"));
        }

        // The nested interaction object supplies the limits and ids read by
        // isInteractionAdAvailable, stored under separate interaction keys.
        if (dataJson.containsKey("interaction")) {
            JSONObject interactionJson = (JSONObject) dataJson.get("interaction");
            if (interactionJson.containsKey("show_flag")) {
                mainApplication.setValue(
                        "share_pref_ads_interaction_show_flag", ((Integer) interactionJson.get("show_flag")).intValue());
            }
            if (interactionJson.containsKey("displays_per_day")) {
                mainApplication.setValue(
                        "share_pref_ads_interaction_displays_per_day",
                        ((Integer) interactionJson.get("displays_per_day")).intValue());
            }
            if (interactionJson.containsKey("min_display_interval")) {
                mainApplication.setValue(
                        "share_pref_ads_interaction_min_display_interval",
                        ((Integer) interactionJson.get("min_display_interval")).intValue());
            }
            if (interactionJson.containsKey("gdt_interaction_id")) {
                mainApplication.setValue(
                        "share_pref_ads_gdt_interaction_id",
                        (String) interactionJson.get("gdt_interaction_id"));
            }
            if (interactionJson.containsKey("bytedance_interaction_id")) {
                mainApplication.setValue(
                        "share_pref_interaction_bytedance_ads_id",
                        (String) interactionJson.get("bytedance_interaction_id"));
            }
            if (interactionJson.containsKey("reaper_interaction_id")) {
                mainApplication.setValue(
                        "share_pref_ads_reaper_interaction_id",
                        (String) interactionJson.get("reaper_interaction_id"));
            }
            if (interactionJson.containsKey("show_view")) {
                mainApplication.setValue(
                        "share_pref_ads_show_view",
                        (String) interactionJson.get("show_view"));
            }
        }

        // Unlike the other fields, the splash list is always overwritten: a missing or empty list
        // stores "", which getSplashProvider and hasSplashList treat as no list.
        if (dataJson.containsKey("list")) {
            JSONArray adList = (JSONArray) dataJson.get("list");
            if (adList != null && adList.size() > 0) {
                mainApplication.setValue("hare_pref_ads_splash_list", adList.toString());
            } else {
                mainApplication.setValue("hare_pref_ads_splash_list", "");
            }
        } else {
            mainApplication.setValue("hare_pref_ads_splash_list", "");
        }

        if (dataJson.containsKey("saving_show_flag")) {
            Integer savingFlag = (Integer) dataJson.get("saving_show_flag");
            if (savingFlag != null) {
                mainApplication.setValue("hare_pref_ads_saving_flag", savingFlag.intValue());
            }
        }

        // Stamping the fetch time lets isRequestedToday skip further fetches the same day; it is
        // written even when no other key was present.
        mainApplication.setValue("share_pref_ads_req_timestamp", TimeUtil.getTimeStampLocal());
    }

    /**
     *  申请广告参数，同一天只申请一次
     */
    public static void requestSplashSettingsIfExpired(
            BralalorApp mainApplication, Context context, String aesKey, String authToken) {
        // Returns without a network call when the stored request timestamp falls on today.
        if(isRequestedToday(mainApplication, "share_pref_ads_req_timestamp")) {
            LogUtil.e("XunAdSplashUtils : go retrun!");
            return;
        }

        fetchAdSettings(mainApplication, context, aesKey, authToken);
    }

    public static void initProviderIfNeeded(BralalorApp mainApplication) {
        String adsProvider = getSplashProvider(mainApplication);
        // Re-initializes only when the current splash provider is in the map with state 0, for
        // example gdt=1 but the provider is now reaper; a null map, a null provider or a name
        // outside the five keys leaves everything unchanged.
        if (sdkStatusMap != null && sdkStatusMap.get(adsProvider) != null && sdkStatusMap.get(adsProvider) == 0) {
            initSdkForProvider(mainApplication);
        }
    }

    /**
     *  插屏广告当前是否可以展示
     */
    public static boolean isInteractionAdAvailable(BralalorApp mainApplication) {
        // Nothing shows until the user has agreed to the privacy terms, stored as 1.
        if (mainApplication.getIntValue("share_pref_privacy_agree", 0) != 1) {
            return false;
        }

        // The flag defaults to 0, so interaction ads stay off until the server has sent show_flag.
        int showFlag = mainApplication.getIntValue("share_pref_ads_interaction_show_flag", 0);
        if (showFlag == 0) {
            return false;
        }

        String lastDisplayTimeStamp =
                mainApplication.getStringValue("share_pref_ads_interaction_last_display_timestamp", "");
        // The stored interval is multiplied by 1000 before comparing it with the elapsed value
        // from getChatTime; with the default 86400 the threshold is 86,400,000.
        int minDisplayInterval =
                mainApplication.getIntValue("share_pref_ads_interaction_min_display_interval", 24 * 60 * 60);
        if (!TextUtils.isEmpty(lastDisplayTimeStamp)) {
            long interval = TimeUtil.getChatTime(lastDisplayTimeStamp);
            if (interval < minDisplayInterval * 1000L) {
                return false;
            }
        }
        int displaysPerDay =
                mainApplication.getIntValue("share_pref_ads_interaction_displays_per_day", 1);
        String timeInfo = mainApplication.getStringValue( "share_pref_ads_interaction_display_times","");
        // The counter is stored as day_count, the shape recordInteractionDisplay writes; the daily
        // cap applies only when compareTodayToLastInfo says the stored day is today, so a count of
        // 3 from an earlier day does not block with a cap of 3.
        if (!TextUtils.isEmpty(timeInfo)) {
            String[] split = timeInfo.split("_");
            int alreadyDispalysTimes = Integer.parseInt(split[1]);
            if (TimeUtil.compareTodayToLastInfo(split[0]) && alreadyDispalysTimes >= displaysPerDay) {
                return false;
            }
        }
        //关闭小讯广告
        if ("evdevan".equals(getAdsProvider(mainApplication)))
            return false;

        return true;
    }

    /** Whether the main screen asks for the draw-over-apps permission: only an interaction ad needs it. */
    public static boolean needRequestOverlay(BralalorApp mainApplication) {
        return isInteractionAdAvailable(mainApplication);
    }

    /**
     *  开屏广告当前是否可以展示
     */
    public static boolean isSplashAdAvailable(BralalorApp mainApplication) {
        // Same sequence of checks as isInteractionAdAvailable, using the splash keys and
        // getSplashProvider for the provider check.
        if (mainApplication.getIntValue("share_pref_privacy_agree", 0) != 1) {
            return false;
        }

        int showFlag = mainApplication.getIntValue("share_pref_ads_show_flag", 0);
        if (showFlag == 0) {
            return false;
        }

        String lastDisplayTimeStamp =
                mainApplication.getStringValue("share_pref_ads_last_display_timestamp", "");
        int minDisplayInterval =
                mainApplication.getIntValue("share_pref_ads_min_display_interval", 24 * 60 * 60);
        if (!TextUtils.isEmpty(lastDisplayTimeStamp)) {
            long interval = TimeUtil.getChatTime(lastDisplayTimeStamp);
            if (interval < minDisplayInterval * 1000L) {
                return false;
            }
        }
        int displaysPerDay =
                mainApplication.getIntValue("share_pref_ads_displays_per_day", 1);
        String timeInfo = mainApplication.getStringValue( "share_pref_ads_display_times","");
        if (!TextUtils.isEmpty(timeInfo)) {
            String[] split = timeInfo.split("_");
            int alreadyDispalysTimes = Integer.parseInt(split[1]);
            if (TimeUtil.compareTodayToLastInfo(split[0]) && alreadyDispalysTimes >= displaysPerDay) {
                return false;
            }
        }
        //关闭小讯广告
        if ("evdevan".equals(getSplashProvider(mainApplication)))
            return false;

        return true;
    }

    private static void fetchAdSettings(
            BralalorApp mainApplication, Context context, String aesKey, String authToken) {
        // Builds the request from device info plus optional country code, city and oaid; each
        // optional field is sent only when non-empty.
        String adsInfo = SystemUtils.getDeviceInfo(context);
        String city = "";
        // City is taken only when there is a focus watch with a current location; otherwise it
        // stays "" and is omitted.
        if (mainApplication.getCurUser().getFocusWatch() != null) {
            if (mainApplication.getCurUser().getFocusWatch().getCurLocation() != null) {
                city = mainApplication.getCurUser().getFocusWatch().getCurLocation().getCity();
            }
        }
        String countryCode = SystemUtils.getCountryZipCode2(context);
        String oaid = mainApplication.getStringValue("share_pref_oaid", "");
        OkHttpClient client = new OkHttpClient();
        String splashApiAddr = DomainConfig.getInstance().getXunDomainAdService() + "/splash/setting";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject reqJson = new JSONObject();
        reqJson.put("ads", adsInfo);
        if (!TextUtils.isEmpty(countryCode)) {
            reqJson.put("country_code", countryCode);
        }
        if (!TextUtils.isEmpty(city)) {
            reqJson.put("city", city);
        }
        if (!TextUtils.isEmpty(oaid)) {
            reqJson.put("oaid", oaid);
        }
        LogUtil.i("XunAdSplashUtils  reqJson = "+reqJson.toJSONString());
        // The JSON is encrypted by AESUtil.encryptAESCBC with aesKey passed twice, Base64-encoded
        // with flag 2 (NO_WRAP, no line breaks), and the auth token is appended as plain text
        // after the cipher text.
        String cipher =
                Base64.encodeToString(AESUtil.encryptAESCBC(reqJson.toJSONString(), aesKey, aesKey), 2)
                        + authToken;
        RequestBody body = RequestBody.create(JSON, cipher);
        Request request = new Request.Builder().url(splashApiAddr).post(body).build();

        // The call runs asynchronously, so settings are saved on OkHttp's callback thread and this
        // method returns before any reply.
        client
                .newCall(request)
                .enqueue(
                        new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                try {
                                    String results = response.body().string();
                                    LogUtil.i("XunAdSplashUtils results = "+ results);
                                    JSONObject resultJson = (JSONObject) JSONValue.parse(results);
                                    // Only an RC of 1 applies the PL object; a parse or cast
                                    // error, including a reply that is not a JSON object, is
                                    // caught and printed, leaving stored settings as they were.
                                    if (resultJson.containsKey("RC") && (Integer) resultJson.get("RC") == 1) {
                                        JSONObject dataJson = (JSONObject) resultJson.get("PL");

                                        applyAdsSettings(mainApplication, dataJson);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A failure is only logged; the request timestamp is not written,
                                // so the next requestSplashSettingsIfExpired call tries again.
                                LogUtil.i("XunAdSplashUtils  IOException = "+e.toString());
                            }
                        });
    }

    /**
     * 获取字节开屏广告的支持状态
     */
    public static int getBytedanceSplashSupportState(BralalorApp mainApplication) {
        // Reads a stored support state, 0 when the key has never been set.
        int splashSupport =
                mainApplication.getIntValue("share_pref_ads_bytedance_splash_support_state_3614", 0);
        return splashSupport;
    }

    /**
     * 获取广告sdk提供方
     */
    public static String getAdsProvider(BralalorApp mainApplication) {
        // Null unless the splash show flag is 1; with the flag on but no stored provider it
        // returns "evdevan".
        int splashShow = mainApplication.getIntValue("share_pref_ads_show_flag", 0);
        if (splashShow == 1) {
            String sdkProvider = mainApplication.getStringValue("share_pref_ads_provider", "evdevan");
            return sdkProvider;
        }
        return null;
    }

    /**
     * 获取开屏广告sdk提供方
     */
    public static String getSplashProvider(BralalorApp mainApplication) {
        // With the show flag at 1, a saved splash list wins: its first entry's provider is used,
        // for example [{"provider":"gdt",...},...] gives "gdt"; with no list it falls back to the
        // stored provider or "evdevan".
        int splashShow = mainApplication.getIntValue("share_pref_ads_show_flag", 0);
        if (splashShow == 1) {
            String splashSdkList = mainApplication.getStringValue("hare_pref_ads_splash_list", "");
            if (splashSdkList.equals("")) {
                String sdkProvider =
                        mainApplication.getStringValue("share_pref_ads_provider", "evdevan");
                return sdkProvider;
            } else {
                // parseFirstProviderEntry leaves both slots null for an empty or unparseable list,
                // so this can return null.
                String sdkProvider =
                        parseFirstProviderEntry(splashSdkList)[0];
                return sdkProvider;
            }
        }
        return null;
    }

    /**
     * 获取指定提供方的开屏广告位id
     */
    public static String getSplashId(BralalorApp mainApplication, String provider) {
        // Scans the stored list and returns the splash_id of the first entry whose provider
        // matches, or "" when none does; it parses the stored list directly, so it relies on one
        // having been saved.
        String splashId = "";
        String adList = mainApplication.getStringValue("hare_pref_ads_splash_list", "");

        JSONArray adArray = (JSONArray) JSONValue.parse(adList);
        for (int i = 0; i < adArray.size(); i++) {
            JSONObject adObject = (JSONObject) adArray.get(i);
            if (((String) adObject.get("provider")).equals(provider)) {
                splashId = (String) adObject.get("splash_id");
                break;
            }
        }

        return splashId;
    }

    /**
     * Slot 0 holds the first entry's provider and slot 1 its splash_id; both stay null when the
     * array is null or empty.
     */
    private static String[] parseFirstProviderEntry(String list) {
        String[] result = new String[2];
        JSONArray adArray = (JSONArray) JSONValue.parse(list);
        if (adArray != null && adArray.size() > 0) {
            JSONObject adObject = (JSONObject) adArray.get(0);
            result[0] = (String) adObject.get("provider");
            result[1] = (String) adObject.get("splash_id");
        }
        return result;
    }

    public static void checkConfigUpdate(
            BralalorApp mainApplication, Activity mainActivity) {
        // 测试环境下不请求配置信息
        if (mainApplication.getIntValue("dev_server_flag", 0) == 1) {
            LogUtil.i("XunAdSplashUtils Acme测试环境，跳过getUpdateConfigInfo");
            return;
        }

        // The request is sent only when the websocket is ready and the app logs in automatically;
        // otherwise nothing happens.
        if (mainApplication.getNetService() != null && mainApplication.getNetService().isWebsocketReady() && mainApplication.isAutoLogin()) {
            MyMsgData temp_data = new MyMsgData();
            temp_data.setCallback(new CloudCallback() {
                @Override
                public void doCallBack(JSONObject head, JSONObject pl) {
                    // The reply's config fields sit under PL; without it the callback does
                    // nothing.
                    JSONObject b = (JSONObject) pl.get("PL");
                    if (b == null) {
                        return;
                    }
                    NetService netService = mainApplication.getNetService();
                    if (netService == null) {
                        LogUtil.e("AppCfg", "splash: NetService null, skip config info");
                        return;
                    }
                    if (b.containsKey("localTime")) {
                        String localTime = (String) b.get("localTime");
                        mainApplication.setValue("localTime", localTime);
                    }
                    if (b.containsKey("poster")) {
                        String posterURL = (String) b.get("poster");
                        String old_poster = mainApplication.getStringValue("poster", "");
                        // A new poster value refetches splash settings without the same-day check,
                        // then ad params and ad update data, all using the current NetService key
                        // and token.
                        if (old_poster.isEmpty() || !old_poster.equals(posterURL)) {
                            mainApplication.setValue("poster", posterURL);

                            requestSplashSettings(mainApplication, mainActivity, netService.aesKey, mainApplication.getToken());
                            XunAdUtils.getAdsParams(mainApplication, mainActivity, netService.aesKey, mainApplication.getToken());
                            mainApplication.getAdUpdateData();
                        }
                    }
                    // appConfig 变化时在后台请求配置更新
                    if (b.containsKey("appConfig")) {
                        String newAppConfigStr = (String) b.get("appConfig");
                        String oldAppConfigSn = mainApplication.getStringValue("appConfig", "");
                        if (oldAppConfigSn.isEmpty() || !oldAppConfigSn.equals(newAppConfigStr)) {
                            mainApplication.setValue("appConfig", newAppConfigStr);
                            // The config request runs on a background thread; the new appConfig
                            // value is stored first, so a repeat of the same value does not
                            // request again.
                            mainApplication.runOnBackground(() -> requestCfgUpdate(mainApplication, mainActivity, netService));
                        }
                    }
                }

                // Sends the app's effective config version so the server can answer with what has
                // changed since.
                private static void requestCfgUpdate(BralalorApp app, Activity activity, NetService netService) {
                    String configV = app.getEffectiveCfgVersion();
                    LogUtil.i("AppCfg", "splash: requestCfgUpdate ver=" + configV);
                    app.requestCfgUpdate(activity, netService.getAesKey(), app.getToken(),  configV);
                }
            });

            // The request carries the last stored localTime, which the reply's localTime then
            // replaces.
            String localTime = mainApplication.getStringValue("localTime", "");
            JSONObject contentObject = new JSONObject();
            contentObject.put("localTime", localTime);

            temp_data.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(61051, TimeUtil.generateMsgSN()
                    , mainApplication.getToken(), null, null, contentObject));

            if (mainApplication.getNetService()!=null) mainApplication.getNetService().sendMessage2(temp_data);
        }
    }

    /**
     * Resets every provider to 0 and then marks only the chosen one 1; baidu is marked without an
     * SDK call here, and adroipoly or an unknown provider leaves all entries at 0.
     */
    public static void initSdkForProvider(BralalorApp mainApplication) {
        resetSdkStatus();
        String provider = SplashAdsUtils.getSplashProvider(mainApplication);
        if ("baidu".equals(provider)) {
            sdkStatusMap.put("baidu", 1);
        } else if ("gdt".equals(provider)) {
            initGdtSdk(mainApplication);
            sdkStatusMap.put("gdt", 1);
        } else if ("bytedance".equals(provider)) {
            initBytedanceSdk(mainApplication);
            sdkStatusMap.put("bytedance", 1);
        } else if ("reaper".equals(provider)) {
            initYifanSdk(mainApplication);
            sdkStatusMap.put("reaper", 1);
        }
    }

    private static void initBytedanceSdk(BralalorApp mainApplication) {
    }

    private static void initGdtSdk(BralalorApp mainApplication) {
        GDTAdSdk.init(mainApplication, "YOUR_GDT_APP_ID");
    }

    /**
     * Replaces the map with a fresh one, dropping any earlier started states.
     */
    private static void resetSdkStatus() {
        sdkStatusMap = new HashMap<>();
        sdkStatusMap.put("baidu", 0);
        sdkStatusMap.put("gdt", 0);
        sdkStatusMap.put("bytedance", 0);
        sdkStatusMap.put("adroipoly", 0);
        sdkStatusMap.put("reaper", 0);
    }

    private static void initYifanSdk(BralalorApp mainApplication) {
        LogUtil.e("initYifanSDK.");
        YFAdsConfig config = new YFAdsConfig.YFAdsConfigBuilder("YOUR_YFADS_APP_ID").builder();
        YFAdsManager.getInstance().init(
                mainApplication,
                config
        );
    }

    /**
     * True only when the stored saving flag is exactly 1.
     */
    public static boolean isSavingModeOn(BralalorApp mainApplication) {
        int savingFlag = mainApplication.getIntValue("hare_pref_ads_saving_flag", 0);
        return savingFlag == 1;
    }
    public static boolean hasSplashList(BralalorApp mainApplication) {
        return !mainApplication.getStringValue("hare_pref_ads_splash_list", "").equals("");
    }

    /**
     * Does nothing when the YFAds manager has no config.
     */
    public static void setLimitPersonalAds(boolean limitPersonalAds) {
        YFAdsConfig manager = YFAdsManager.getInstance().getYFAdsConfig();
        if (manager != null)
            manager.setLimitPersonal(limitPersonalAds);
    }
    /**
     * 保存的时间是否是今天
     * @param nowTimeStamp 保存时间戳的键
     */
    public static boolean isRequestedToday(BralalorApp mainApplication,String nowTimeStamp) {
        // The key to read is passed in; an empty value means never requested, and a timestamp
        // later than now also counts as not requested today.
        String adsSettingReqtime = mainApplication.getStringValue(nowTimeStamp, "");
        LogUtil.e("XunAdSplashUtils :"+nowTimeStamp+":"+adsSettingReqtime);
        if (TextUtils.isEmpty(adsSettingReqtime)) {
            return false;
        }

        Date adsSettingReqDate  = TimeUtil.getDataFromTimeStamp(adsSettingReqtime);
        if( adsSettingReqDate.before(new Date())){
            // Only the first 8 characters of the stored stamp are compared with today; a result of
            // 0 means the same day.
            int res = TimeUtil.compareDayIsCurDay(adsSettingReqtime.substring(0, 8), new Date());
            if (res == 0) { // 说明今天请求过了
                return true;
            } else {
                return false;
            }
        }
        return false;
    }



    /**
     * Increments today's interaction count, or starts at 1 when the stored day is not today; for
     * example today_2 becomes today_3, while yesterday_5 becomes today_1. The last-display
     * timestamp is updated too, and the log shows the count before incrementing.
     */
    public static void recordInteractionDisplay(BralalorApp mainApplication) {
        String timeInfo = mainApplication.getStringValue("share_pref_ads_interaction_display_times", "");
        int alreadyDispalysTimes = 0;
        if (!TextUtils.isEmpty(timeInfo)) {
            String[] split = timeInfo.split("_");
            if (TimeUtil.compareTodayToLastInfo(split[0]))
                alreadyDispalysTimes = Integer.parseInt(split[1]);
        }

        mainApplication.setValue(
                "share_pref_ads_interaction_last_display_timestamp",
                TimeUtil.getTimeStampLocal());
        mainApplication.setValue("share_pref_ads_interaction_display_times",
                TimeUtil.getDay() + "_" + (alreadyDispalysTimes + 1));
        LogUtil.e("updateInteractionAdsLocalValue alreadyDispalysTimes = " + alreadyDispalysTimes);
    }

    /**
     * Same counting as recordInteractionDisplay for splash ads: the same-day count is incremented,
     * a count from an earlier day restarts at 1, and the splash last-display timestamp is
     * refreshed.
     */
    public static void recordSplashDisplay(BralalorApp mainApplication) {
        String timeInfo = mainApplication.getStringValue("share_pref_ads_display_times", "");
        int alreadyDispalysTimes = 0;
        if (!TextUtils.isEmpty(timeInfo)) {
            String[] split = timeInfo.split("_");//格式为: 日期_次数
            if (TimeUtil.compareTodayToLastInfo(split[0]))
                alreadyDispalysTimes = Integer.parseInt(split[1]);
        }
        mainApplication.setValue(
                "share_pref_ads_last_display_timestamp",
                TimeUtil.getTimeStampLocal());
        mainApplication.setValue("share_pref_ads_display_times",
                TimeUtil.getDay() + "_" + (alreadyDispalysTimes + 1));
        LogUtil.e("updateSplashAdsLocalValue alreadyDispalysTimes = " + alreadyDispalysTimes);
    }
}
