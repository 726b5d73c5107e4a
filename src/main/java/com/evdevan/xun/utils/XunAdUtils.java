/*
 * Fetches advertising settings from a remote ad service, stores them as app preferences and
 * decides whether an ad may be shown now. checkGetAdsParams limits getAdsParams to one request per
 * 24 hours, using a stored request timestamp. getAdsParams posts an encrypted payload of city and
 * devices; on a response whose RC is 1 it passes PL to dispatchAdsResult, which writes each
 * location_icon field to a preference and posts a refresh event. checkShowAds later reads those
 * preferences together with the privacy flag and the last display time. onFilterBannerArray and
 * setBannerViewByInfo separately turn banner JSON into unexpired entries and configure a Banner
 * view.
 */
package com.evdevan.xun.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welderex.wear.DomainConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.WatchAppStore.utils.GlideImageLoader;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.BannerInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.IOException;
import java.util.ArrayList;

import net.minidev.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class XunAdUtils {

    private static final String TAG = "XunAdUtils ";
    // 开屏广告请求最短间隔时间，24小时
    private static final long SPLASH_REQ_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * Forwards PL unchanged to analysisAdsResult; getAdsParams calls it from the network callback
     * thread once RC equals 1.
     */
    static void dispatchAdsResult(BralalorApp mApp, JSONObject pl) {
        analysisAdsResult(mApp, pl);
    }

    /**
     * Copies each location_icon field into its own preference key. A present field overwrites the
     * stored value. An absent one resets it to a default: an empty string, 0 for type, or 1440
     * minutes for interval. The exception is displays, which keeps its old value. Values are cast
     * directly, so text fields must arrive as JSON strings and numeric fields must parse to
     * Integer, or the cast throws and the caller's catch aborts the rest.
     */
    private static void analysisAdsResult(BralalorApp mApp, net.minidev.json.JSONObject pl) {
        LogUtil.i(TAG + "analysisAdsResult: start, pl=" + (pl != null ? pl.toJSONString() : "null"));
        if (pl.containsKey("location_icon")) {
            LogUtil.i(TAG + "analysisAdsResult: found location_icon, start parsing");
            net.minidev.json.JSONObject bannerInfoObject = (net.minidev.json.JSONObject)pl.get("location_icon");
            LogUtil.i(TAG + "analysisAdsResult: location_icon json=" + bannerInfoObject.toJSONString());
            if(bannerInfoObject.containsKey("content")){
                String content = (String) bannerInfoObject.get("content");
                mApp.setValue("share_pref_xun_ads_content", content);
                LogUtil.i(TAG + "analysisAdsResult: set content=" + (TextUtils.isEmpty(content) ? "empty" : content));
            } else {
                mApp.setValue("share_pref_xun_ads_content", "");
                LogUtil.i(TAG + "analysisAdsResult: content not found, cleared");
            }
            if(bannerInfoObject.containsKey("imgUrl")){
                String imgUrl = (String) bannerInfoObject.get("imgUrl");
                mApp.setValue("share_pref_xun_ads_image_url", imgUrl);
                LogUtil.i(TAG + "analysisAdsResult: set imgUrl=" + (TextUtils.isEmpty(imgUrl) ? "empty" : imgUrl));
            } else {
                mApp.setValue("share_pref_xun_ads_image_url", "");
                LogUtil.i(TAG + "analysisAdsResult: imgUrl not found, cleared");
            }
            if(bannerInfoObject.containsKey("targUrl")){
                String targUrl = (String) bannerInfoObject.get("targUrl");
                mApp.setValue("share_pref_xun_ads_target_url", targUrl);
                LogUtil.i(TAG + "analysisAdsResult: set targUrl=" + (TextUtils.isEmpty(targUrl) ? "empty" : targUrl));
            } else {
                mApp.setValue("share_pref_xun_ads_target_url", "");
                LogUtil.i(TAG + "analysisAdsResult: targUrl not found, cleared");
            }
            if(bannerInfoObject.containsKey("expirationTime")){
                String expirationTime = (String) bannerInfoObject.get("expirationTime");
                mApp.setValue("share_pref_xun_ads_expiration_time", expirationTime);
                LogUtil.i(TAG + "analysisAdsResult: set expirationTime=" + (TextUtils.isEmpty(expirationTime) ? "empty" : expirationTime));
            } else {
                mApp.setValue("share_pref_xun_ads_expiration_time", "");
                LogUtil.i(TAG + "analysisAdsResult: expirationTime not found, cleared");
            }
            // The interval is stored in minutes, because checkShowAds multiplies it by 60,000 to
            // get milliseconds. When it is absent, 24*60 = 1440 minutes restores a once-a-day
            // display.
            if(bannerInfoObject.containsKey("interval")){
                int displayInterval = (int) bannerInfoObject.get("interval");
                mApp.setValue("share_pref_xun_ads_display_interval", displayInterval);
                LogUtil.i(TAG + "analysisAdsResult: set interval=" + displayInterval);
            } else {
                // 默认24小时显示一次
                mApp.setValue("share_pref_xun_ads_display_interval", 24 * 60);
                LogUtil.i(TAG + "analysisAdsResult: interval not found, set default=1440");
            }
            // The displays value is written here but read by no method in this class.
            if(bannerInfoObject.containsKey("displays")){
                int displayTimePerDay = (int) bannerInfoObject.get("displays");
                mApp.setValue("share_pref_xun_ads_display_time_per_day", displayTimePerDay);
                LogUtil.i(TAG + "analysisAdsResult: set displays=" + displayTimePerDay);
            } else {
                LogUtil.i(TAG + "analysisAdsResult: displays not found, keep old value");
            }
            if(bannerInfoObject.containsKey("color")){
                String textColor = (String) bannerInfoObject.get("color");
                mApp.setValue("share_pref_xun_ads_text_color", textColor);
                LogUtil.i(TAG + "analysisAdsResult: set color=" + (TextUtils.isEmpty(textColor) ? "empty" : textColor));
            } else {
                mApp.setValue("share_pref_xun_ads_text_color", "");
                LogUtil.i(TAG + "analysisAdsResult: color not found, cleared");
            }
            if(bannerInfoObject.containsKey("bgColor")){
                String bgColor = (String) bannerInfoObject.get("bgColor");
                mApp.setValue("share_pref_xun_ads_bg_color", bgColor);
                LogUtil.i(TAG + "analysisAdsResult: set bgColor=" + (TextUtils.isEmpty(bgColor) ? "empty" : bgColor));
            } else {
                mApp.setValue("share_pref_xun_ads_bg_color", "");
                LogUtil.i(TAG + "analysisAdsResult: bgColor not found, cleared");
            }
            if(bannerInfoObject.containsKey("type")){
                int type = (int) bannerInfoObject.get("type");
                mApp.setValue("share_pref_xun_ads_type", type);
                LogUtil.i(TAG + "analysisAdsResult: set type=" + type);
            } else {
                mApp.setValue("share_pref_xun_ads_type", 0);
                LogUtil.i(TAG + "analysisAdsResult: type not found, set default=0");
            }
            if(bannerInfoObject.containsKey("appId")){
                String appId = (String) bannerInfoObject.get("appId");
                mApp.setValue("share_pref_xun_ads_appid", appId);
                LogUtil.i(TAG + "analysisAdsResult: set appId=" + (TextUtils.isEmpty(appId) ? "empty" : "has value"));
            } else {
                mApp.setValue("share_pref_xun_ads_appid", "");
                LogUtil.i(TAG + "analysisAdsResult: appId not found, cleared");
            }
            if(bannerInfoObject.containsKey("userName")){
                String userName = (String) bannerInfoObject.get("userName");
                mApp.setValue("share_pref_xun_ads_username", userName);
                LogUtil.i(TAG + "analysisAdsResult: set userName=" + (TextUtils.isEmpty(userName) ? "empty" : "has value"));
            } else {
                mApp.setValue("share_pref_xun_ads_username", "");
                LogUtil.i(TAG + "analysisAdsResult: userName not found, cleared");
            }
            if(bannerInfoObject.containsKey("path")){
                String path = (String) bannerInfoObject.get("path");
                mApp.setValue("share_pref_xun_ads_path", path);
                LogUtil.i(TAG + "analysisAdsResult: set path=" + (TextUtils.isEmpty(path) ? "empty" : "has value"));
            } else {
                mApp.setValue("share_pref_xun_ads_path", "");
                LogUtil.i(TAG + "analysisAdsResult: path not found, cleared");
            }
            if(bannerInfoObject.containsKey("miniprogramType")){
                String miniType = (String) bannerInfoObject.get("miniprogramType");
                mApp.setValue("share_pref_xun_ads_mini_type", miniType);
                LogUtil.i(TAG + "analysisAdsResult: set miniprogramType=" + (TextUtils.isEmpty(miniType) ? "empty" : "has value"));
            } else {
                mApp.setValue("share_pref_xun_ads_mini_type", "");
                LogUtil.i(TAG + "analysisAdsResult: miniprogramType not found, cleared");
            }
            LogUtil.i(TAG + "analysisAdsResult: location_icon parsing completed, posting refresh event");
            // The event is posted only after every setValue call above, on the "connect" channel
            // through postOrderly.
            ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.receive.asshow.refresh");
            LiveEventBus.get("connect").postOrderly(event);
            LogUtil.i(TAG + "analysisAdsResult: refresh event posted");
        } else {
            LogUtil.i(TAG + "analysisAdsResult: location_icon not found in pl");
        }
        // 记录上次接口请求时间
        String requestTime = TimeUtil.getTimeStampLocal();
        // The timestamp is written even when location_icon was missing. Any parsed RC-1 response
        // therefore starts a new 24-hour wait in checkGetAdsParams and becomes the updateTime sent
        // with the next request.
        mApp.setValue("share_pref_xun_ads_req_timestamp", requestTime);
        LogUtil.i(TAG + "analysisAdsResult: set REQ_TIMESTAMP=" + requestTime);
        LogUtil.i(TAG + "analysisAdsResult: end");
    }

    /**
     * Returns early while less than SPLASH_REQ_INTERVAL (86,400,000 ms) has passed since the
     * stored request time. With no stored time, as before the first successful response, it always
     * requests. Example: 23 hours is 82,800,000 ms, below the limit, so nothing is sent.
     */
    public static void checkGetAdsParams(BralalorApp app, Context mContext, String key, String suffix) {
        // 最后一次开屏广告的请求时间
        String lastReqTime = app.getStringValue("share_pref_xun_ads_req_timestamp", "");
        if (!TextUtils.isEmpty(lastReqTime)) {
            // The getChatTime result is compared as elapsed milliseconds since lastReqTime.
            long timeInterval = TimeUtil.getChatTime(lastReqTime);
            // 24小时，内不请求
            if (timeInterval < SPLASH_REQ_INTERVAL) {
                return;
            }
        }
        getAdsParams(app, mContext, key, suffix);
    }

    /**
     * Returns true only when the privacy flag equals 1, the expiration time does not give a
     * positive getChatTime value, and enough minutes have passed since the last display. An empty
     * expiration or last-display string skips that check, so a fresh install with agreement shows
     * the ad.
     */
    public static boolean checkShowAds(BralalorApp app) {
        // 隐私服务协议确认
        if (app.getIntValue("share_pref_privacy_agree", 0) != 1)
            return false;
        // 广告结束时间不为空，且广告是否已经结束
        String adsEndTime = app.getStringValue("share_pref_xun_ads_expiration_time", "");
        // A positive getChatTime value for the end time counts as expired, and the ad is
        // suppressed.
        if (!TextUtils.isEmpty(adsEndTime)) {
            long until = TimeUtil.getChatTime(adsEndTime);
            if (until > 0) {
                LogUtil.e(TAG + ":" + adsEndTime);
                return false;
            }
        }
        // 判断是否到时间显示
        String lastDisplayTime = app.getStringValue("share_pref_xun_ads_last_display_timestamp", "");
        // 单位是分钟
        // 默认间隔：24小时
        int displayInterval = app.getIntValue("share_pref_xun_ads_display_interval", 24 * 60);
        // This class reads the last-display key but never writes it.
        if (!TextUtils.isEmpty(lastDisplayTime)) {
            // 单位是毫秒
            long time = TimeUtil.getChatTime(lastDisplayTime);
            // Minutes become milliseconds here, and the 1000L literal makes the product a long,
            // which avoids int overflow. Example: the default 1440 gives 60*1000*1440 = 86,400,000
            // ms, so a display 12 hours ago (43,200,000 ms) returns false.
            if (time < 60 * 1000L * displayInterval) {
                LogUtil.e(TAG + ":" + lastDisplayTime + ":" + displayInterval);
                return false;
            }
        }
        return true;
    }

    // 获取广告参数；key 同时用作 AES 的密钥和向量，suffix 追加在加密后的请求体末尾
    public static void getAdsParams(BralalorApp mApp, Context mContext, String key, String suffix) {
        SystemUtils.getDeviceInfo(mContext);
        // City stays empty unless the focused watch has a current location, and an empty city is
        // left out of the payload.
        String city = "";
        if (mApp.getCurUser().getFocusWatch() != null && mApp.getCurUser().getFocusWatch().getCurLocation() != null) {
            city = mApp.getCurUser().getFocusWatch().getCurLocation().getCity();
        }
        OkHttpClient mOkHttpClient = new OkHttpClient();
        String url = DomainConfig.getInstance().getXunDomainAdService() + "/resource/v2/pulls/data";
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        net.minidev.json.JSONObject reqData = new net.minidev.json.JSONObject();
        if (!TextUtils.isEmpty(city)) {
            reqData.put("city", city);
        }
        // This is the timestamp saved by analysisAdsResult; it is empty before the first
        // successful response.
        String updateTime = mApp.getStringValue("share_pref_xun_ads_req_timestamp", "");
        reqData.put("updateTime", updateTime);
        net.minidev.json.JSONArray devices = new net.minidev.json.JSONArray();
        if(mApp.getCurUser() != null && mApp.getCurUser().getWatchList() != null) {
            // Iterates over a copy of the watch list rather than the live list. Null entries are
            // skipped, and each device entry carries its EID and current version.
            ArrayList<WatchData> tempList = new ArrayList<>(mApp.getCurUser().getWatchList());
            for (WatchData watch : tempList) {
                if (watch == null) continue;
                net.minidev.json.JSONObject watchData = new net.minidev.json.JSONObject();
                watchData.put("EID", watch.getEid());
                watchData.put("deviceVer", watch.getVerCur());
                devices.add(watchData);
            }
        }
        reqData.put("devices", devices);
        LogUtil.i(TAG + " reqJson = " + reqData.toJSONString());
        // The JSON text is AES-CBC encrypted, Base64-encoded with NO_WRAP so it contains no line
        // breaks, and then suffix is appended as plain text.
        RequestBody body = RequestBody.create(JSON, android.util.Base64.encodeToString(AESUtil.encryptAESCBC(reqData.toJSONString(), key, key), android.util.Base64.NO_WRAP) + suffix);
        Request request = new Request.Builder().url(url).post(body).build();
        // enqueue is asynchronous: this method returns at once, and OkHttp runs the callbacks on
        // its own worker thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged. No timestamp is stored, so the next checkGetAdsParams
                // call requests again.
                LogUtil.i(TAG + " IOException = " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any exception from reading, parsing, casting or storing is caught and printed. A
                // missing RC or an RC other than 1 is ignored, which also leaves the request
                // timestamp unchanged.
                try {
                    String result = response.body().string();
                    LogUtil.i(TAG + "results = " + result);
                    net.minidev.json.JSONObject resJson = (net.minidev.json.JSONObject) net.minidev.json.JSONValue.parse(result);
                    if (resJson.containsKey("RC") && (int) resJson.get("RC") == 1) {
                        net.minidev.json.JSONObject pl = (net.minidev.json.JSONObject) resJson.get("PL");
                        dispatchAdsResult(mApp, pl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses a JSON array and converts each element to BannerInfo with Gson. An entry is dropped
     * and logged when the difference between the current local time and its expiration time is
     * negative. An empty array yields an empty list.
     */
    public static ArrayList<BannerInfo> onFilterBannerArray(String bannerJson) {
        net.minidev.json.JSONArray bannerArray = (net.minidev.json.JSONArray) net.minidev.json.JSONValue.parse(bannerJson);
        ArrayList<BannerInfo> list = new ArrayList<>();
        for (Object jo : bannerArray) {
            Gson gson = new Gson();
            BannerInfo info = gson.fromJson(jo.toString(), BannerInfo.class);
            long time = TimeUtil.compareToDiffForTwoTime(TimeUtil.getTimeStampLocal(), info.getExpirationTime());
            if (time < 0) {
                LogUtil.d(TAG + ":" + info);
                continue;
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Configures style, Glide loading, the depth-page animation and 3000 ms autoplay before
     * passing the image list. start() must remain the last call.
     */
    public static void setBannerViewByInfo(Banner banner, ArrayList<String> list) {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片集合
        banner.setImages(list);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
}
