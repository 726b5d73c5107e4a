/*
 * Static helpers used by the app's screens. They turn stored watch settings and day masks into
 * display text, pick icons and target activities, open picker dialogs, launch camera, crop, video
 * and external-app intents, and prepare share content. Most methods read the focused WatchData and
 * per-watch values from BralalorApp, whose keys are the watch eid plus a suffix, such as eid +
 * "shendun_on". Several helpers cast the given Context to Activity, so callers must pass an
 * Activity there. The share path parses a command string on the caller's thread, loads the image
 * on a worker thread through loadShareBitmap, then posts back to the main thread to call
 * ShareUtil.
 */
package com.evdevan.xun.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.welderex.wear.AppInstallUtil;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.WechatAppInfoCallback;
import com.welderex.wear.ToastUtil3;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.AppPopUpAlertActivity;
import com.evdevan.xun.activitys.ThreeDimensionalLocationActivity;
import com.evdevan.xun.activitys.ThreeDimensionalLocationV0Activity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog;
import com.evdevan.xun.miCustomViews.dialog.XunLegacyPickViewSelectDialog;
import com.evdevan.xun.views.IsWeightData;
import com.brarovia.ui_component.dialog.pickdialog.XunPickViewSelectDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds no instance state: every method is static, and the only field is a log prefix.
 */
public class CommonUtil {
    /**
     * Prefix for the debug lines that isHideStudyWords writes, so its decisions can be found in
     * the log.
     */
    private static final String TAG_HIDE_STUDY_WORDS = "CommonUtil.isHideStudyWords";

    /**
     * Looks up the config for the watch's device type, current version and serial, then joins its
     * brand and index with an underscore. For example, brand "b" and index "7" give "b_7", and a
     * null part prints as "null". The config is looked up twice with the same arguments.
     */
    public static String CalcAppData(BralalorApp mApp,WatchData focusWatch)
    {
        String tagAppData;

        tagAppData = mApp.getConfigFormDeviceType(focusWatch.getDeviceType(),focusWatch.getVerCur(),focusWatch.getMachSn()).getTxt_mi_ai_brand() + "_" +
                mApp.getConfigFormDeviceType(focusWatch.getDeviceType(),focusWatch.getVerCur(),focusWatch.getMachSn()).getTxt_mi_ai_index();
        return tagAppData;
    }
    /**
     * sw206 types get a fixed tag regardless of config. isDevice102 forces "sw102" before the
     * check, and the type is lowercased, so the match ignores case. A brand other than "evdevan"
     * or "mitu", or a null brand, gives the same text as "evdevan".
     */
    public static String CalcLevelData(BralalorApp mApp,WatchData focusWatch)
    {
        String tagLevelData;
        String realDevType = focusWatch.isDevice102() ? "sw102" : focusWatch.getDeviceType().toLowerCase();

        // All three fields come from the same config lookup, which is repeated once per field.
        String mit_AI_Brand = mApp.getConfigFormDeviceType(focusWatch.getDeviceType(),focusWatch.getVerCur(),focusWatch.getMachSn()).getTxt_mi_ai_brand();
        String mit_AI_Index = mApp.getConfigFormDeviceType(focusWatch.getDeviceType(),focusWatch.getVerCur(),focusWatch.getMachSn()).getTxt_mi_ai_index();
        String mit_AI_Type = mApp.getConfigFormDeviceType(focusWatch.getDeviceType(),focusWatch.getVerCur(),focusWatch.getMachSn()).getTxt_mi_ai_type();

        // The test uses contains, not equals, so any type with "sw206" inside it takes the fixed
        // tag and ignores the three config fields read above.
        if (realDevType.contains("sw206"))
        {
            tagLevelData = "[示例:定位器:2G:sw206]";
        }
        else
        {
            // The null check comes first, so an unset brand falls through to the last branch
            // instead of throwing.
            if (mit_AI_Brand != null && mit_AI_Brand.equals("evdevan"))
            {
                // For example, type "t" and index "3" give "[示例:手表:示例手表:t:3]".
                tagLevelData = "[示例:手表:示例手表:" + mit_AI_Type + ":" + mit_AI_Index + "]";
            }
            else if (mit_AI_Brand != null && mit_AI_Brand.equals("mitu"))
            {
                tagLevelData = "[示例:手表:样例手表:" + mit_AI_Type + ":" + mit_AI_Index + "]";
            }
            else
            {
                tagLevelData = "[示例:手表:示例手表:" + mit_AI_Type + ":" + mit_AI_Index + "]";
            }
        }
        return tagLevelData;
    }
    /**
     * Opens uri inside one app only: the intent carries the uri as its data and is tied to
     * packageName, so no other app receives it.
     */
    public static void GotoNavigaAppFromPkg(Activity aty, String packageName, String uri){
        // When the app is not installed, a one-button dialog is shown and nothing is launched.
        if (!AppInstallUtil.isAppInstalled(aty, packageName)){
            new MiCustomDialog.Builder(aty).setTitle(aty.getString(2131888932)).setTvContent(aty.getString(2131888934)).setTvIsCenter(false).setOnlyBotton(true).create().show();
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            intent.setPackage(packageName);
            aty.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Package-level entry to the share image loader. It blocks until the image arrives, so the
     * share worker thread calls it, not the main thread.
     */
    static Bitmap loadShareBitmap(Context context, String imageUrl, int maxPixels) {
        return loadShareBitmapByGlide(context, imageUrl, maxPixels);
    }
    /**
     * Turns a duration in seconds into hour and minute text, rounding to the nearest minute by
     * adding 29 before the integer divisions.
     */
    public static String calcCurUseShow(Context context, int duration) {
        // Worked examples: 89 s becomes 118, giving 0 h and 1 min. 3600 s becomes 3629, giving 1 h
        // and 0 min, so only the hour part is shown. 30 s becomes 59, giving 0 h and 0 min, so
        // only the fallback string is returned. From 31 s upward the next minute is reached.
        int seconds     = duration + 29 /* 30s 四舍五入 */;
        int hours       = seconds / 3600;
        int minutes     = (seconds % 3600) / 60;
        String calcStr  = "";

        if(hours >= 1)
        {
            calcStr += (hours + context.getString(2131891248));
        }
        if(minutes >= 1)
        {
            calcStr += (minutes + context.getString(2131891259));
        }
        else
        {
            // The fallback is added only when both counts are zero, so some text is always
            // appended.
            if(hours == 0)
                calcStr += context.getString(2131891765);
        }

        return calcStr;
    }
    /**
     * Maps a preset question text to a replacement string. The first test uses contains, so any
     * text holding that phrase is mapped; every other test needs an exact match. Tests run in
     * order, the first hit wins, and text that matches none is returned unchanged. The input must
     * not be null.
     */
    public static String calcQuestTxtByBackDoorTxt(Context context, String originalQuestTxt) {
        if (originalQuestTxt.contains(context.getString(2131891776)))
        {
            originalQuestTxt = context.getString(2131886616);
        }
        else if (originalQuestTxt.equals(context.getString(2131891718)))
        {
            originalQuestTxt = context.getString(2131886615);
        }
        else if (originalQuestTxt.equals(context.getString(2131891796)))
        {
            originalQuestTxt = context.getString(2131886617);
        }
        else if (originalQuestTxt.equals(context.getString(2131891802)))
        {
            originalQuestTxt = context.getString(2131886618);
        }
        else if (originalQuestTxt.equals(context.getString(2131889748)))
        {
            originalQuestTxt = context.getString(2131886619);
        }
        else if (originalQuestTxt.equals(context.getString(2131891801)))
        {
            originalQuestTxt = context.getString(2131886620);
        }
        else if (originalQuestTxt.equals(context.getString(2131890655)))
        {
            originalQuestTxt = context.getString(2131886621);
        }
        else if (originalQuestTxt.equals(context.getString(2131890645)))
        {
            originalQuestTxt = context.getString(2131886622);
        }
        else if (originalQuestTxt.equals(context.getString(2131891764)))
        {
            originalQuestTxt = context.getString(2131891760);
        }
        else if (originalQuestTxt.equals(context.getString(2131888865)))
        {
            originalQuestTxt = context.getString(2131888866);
        }
        else if (originalQuestTxt.equals(context.getString(2131888914)))
        {
            originalQuestTxt = context.getString(2131888916);
        }

        return originalQuestTxt;
    }
    /**
     * Passing null to the WebView file-chooser callback reports the pick as cancelled. When the
     * callback itself is null, nothing happens.
     */
    public static void cancleUploadCallBack(ValueCallback<Uri[]> mUploadCallbackAboveL)
    {
        if(mUploadCallbackAboveL != null)
        {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
    }
    /**
     * Saves one frame of the video at fileFullPath as a JPEG next to it, named fileFullPath +
     * ".jpg", at quality 100.
     */
    public static void getMediaFrameAtFirst(String fileFullPath)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(fileFullPath);
            // With no time given, the retriever picks a representative frame. A null result means
            // no frame could be decoded, and no file is written.
            Bitmap bitmap = retriever.getFrameAtTime();
            if(bitmap != null){
                // The saved path returned by saveComPressPicByBitmap is ignored, so the caller
                // cannot tell whether the write worked.
                saveComPressPicByBitmap(fileFullPath+".jpg", bitmap, 100);
            }
        } finally {
            // release runs even when setDataSource throws; that exception still reaches the
            // caller, while errors from release itself are dropped.
            try {
                retriever.release();
            } catch (Exception ignored) {}
        }
    }
    /**
     * Picks the status line for the watch in a fixed priority: offline state 1, then silence time,
     * then low battery (state 9), then awake/off text. Only the awake/off branch can be replaced
     * by the power-saving text, because each earlier branch returns at once.
     */
    public static String getMessageTopHint(BralalorApp mApp,Context mContext,WatchData focusWatch) {
        Integer mWatchIsOn = mApp.getmWatchIsOn().get(focusWatch.getEid());
        Integer mWatchOfflineState = mApp.getmWatchOfflineState().get(focusWatch.getEid());
        String title = "";
        if (null != mWatchOfflineState && 1 == mWatchOfflineState) {
            return PromptUtils.getOfflinePrompt2(mApp,focusWatch.getEid());
        } else {
            // isInSilenceTime returns a code. Any positive value counts as silent, and 4 selects a
            // different string from the other positive codes.
            if (mApp.isInSilenceTime(focusWatch.getEid()) > 0) {
                if (mApp.isInSilenceTime(focusWatch.getEid()) == 4)
                    title = mContext.getString(2131891672);
                else
                    title = mContext.getString(2131891684);
                return title;
            } else if (null != mWatchIsOn && mWatchIsOn == 9) {
                //display low battery
                title = mApp.getConfigFormDeviceType(focusWatch.getDeviceType(),focusWatch.getVerCur(),focusWatch.getMachSn()).isSwitch_long_battery() ? mContext.getString(2131891676) : mContext.getString(2131891682);
                return title;
            } else {
                //display awake or off status
                String statusStr = mApp.getString(PromptUtils.getOfflineStatusPrompt(mApp,focusWatch.getEid()).equals(mApp.getString(2131891614)) ? 2131891722 : 2131891808);

                // The status string is one of two resources, chosen by whether the offline status
                // prompt equals a specific resource string.
                title = statusStr;
            }
            // Stored per watch under eid + "super_power_saving" with default 0. A value of 1
            // overrides the awake/off text.
            int power_on = mApp.getIntValue(focusWatch.getEid() + "super_power_saving",0);
            if(power_on == 1){
                title = mContext.getString(2131891035);
            }
        }
        return title;
    }
    /**
     * Describes days of the month given as a comma list. "" gives "". Exactly 31 entries give the
     * every-day string, up to five entries are listed by value, and more are shown as a count. The
     * context is cast to Activity, and a finishing or destroyed one yields "".
     */
    public static String getMonthInfoByDays(Context context, String keepAttDaysStr) {
        if(isDestroy((Activity)context)) {
            return "";
        }
        String displayTxt = "";
        if ("".equals(keepAttDaysStr)) {
            return displayTxt;
        }
        String[] dayArray = keepAttDaysStr.split(",");
        // Only the entry count is checked, not the values, so any 31 entries count as every day.
        if (dayArray.length == 31) {
            displayTxt = context.getString(2131887405);
            return displayTxt;
        }
        // For example, "1,15,30" is joined as "1、15、30" and fills the format string's argument.
        if (dayArray.length <= 5) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dayArray.length; i++) {
                if(i == dayArray.length -1){
                    sb.append(dayArray[i]);
                    break;
                }
                sb.append(dayArray[i]).append("、");
            }
            displayTxt = context.getString(2131891597,sb.toString());
            return displayTxt;
        }
        // For example, eight entries pass "8" as the argument.
        displayTxt = context.getString(2131891598,dayArray.length+"");
        return displayTxt;
    }
    /**
     * dev_server_flag above 0 picks the test host, otherwise the live host. When getPhoneBrand is
     * not -1, the message settings page is targeted with that brand code as equipmentType; -1
     * gives the home page without the parameter.
     */
    public static String getNoticePromptUrl(BralalorApp mApp) {
        String noticePromptUrl = "";
        if (SysStoreCommontUtils.getPhoneBrand() == -1) {
            noticePromptUrl = mApp.getIntValue("dev_server_flag", 0) > 0 ?
                    "https://portal-test.example/index.html#/videoLiveBoot/home" :
                    "https://portal.example/index.html#/videoLiveBoot/home";
        } else {
            noticePromptUrl = mApp.getIntValue("dev_server_flag", 0) > 0 ?
                    "https://portal-test.example/index.html#/videoLiveBoot/msgSet?equipmentType=" + SysStoreCommontUtils
                            .getPhoneBrand() :
                    "https://portal.example/index.html#/videoLiveBoot/msgSet?equipmentType=" + SysStoreCommontUtils
                            .getPhoneBrand();
        }
        return noticePromptUrl;
    }
    /**
     * Returns a hint only while notifications are disabled for the app; otherwise it returns "".
     */
    public static String getNoticeTip(Context context) {
        String noticeTip = "";
        if (!NotificationUtils.checkNotificationAbled(context)) {
            noticeTip = context.getString(2131889602);
        }
        return noticeTip;
    }
    /**
     * Builds the JSON body of a location correction report from the watch's current location plus
     * the two user texts. The watch must have a current location, since its fields are read
     * without checks.
     */
    public static String getRectifyLocationInfo(WatchData focusWatch, String rectiftloc_et_content, String rectify_location_et)
    {
        // Latitude comes first, for example "39.9,116.4". The same value fills both errlnglat and
        // lnglat.
        String lnglat = focusWatch.getCurLocation().getLatLng().latitude + "," + focusWatch.getCurLocation().getLatLng().longitude;

        JSONObject infoJson = new JSONObject();
        infoJson.put("imei", focusWatch.getImei());
        infoJson.put("eid", focusWatch.getEid());
        infoJson.put("time", focusWatch.getCurLocation().getTimestamp());
        infoJson.put("errlnglat", lnglat);
        infoJson.put("lnglat",lnglat);
        infoJson.put("type", focusWatch.getCurLocation().getMapType());
        infoJson.put("CUID", focusWatch.getCurLocation().getBdid());
        infoJson.put("errfloor", rectiftloc_et_content);
        infoJson.put("content", rectify_location_et);

        return infoJson.toJSONString();
    }
    /**
     * Reads a seven-character mask with '1' marking a chosen day. Monday-first labels are used:
     * three masks have their own strings (all days, "1111100" and "0000011"), and other masks list
     * the chosen names from index 0 to 6, joined by "、". The context must be an Activity, and a
     * string shorter than seven characters fails in charAt.
     */
    public static String getRepeatWeeksFromMonday(Context context, String keepAttDaysStr) {
        if(isDestroy((Activity)context)) {
            return "";
        }
        String displayTxt = "";
        if (keepAttDaysStr.equals("1111111")) {
            displayTxt = context.getString(2131887405);
        } else if (keepAttDaysStr.equals("1111100")) {
            displayTxt = context.getString(2131887776);
        } else if (keepAttDaysStr.equals("0000011")) {
            displayTxt = context.getString(2131890444);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(keepAttDaysStr.charAt(0) == '1' ? context.getString(2131891867) + "、" : "");
            sb.append(keepAttDaysStr.charAt(1) == '1' ? context.getString(2131891868) + "、" : "");
            sb.append(keepAttDaysStr.charAt(2) == '1' ? context.getString(2131891869) + "、" : "");
            sb.append(keepAttDaysStr.charAt(3) == '1' ? context.getString(2131891870) + "、" : "");
            sb.append(keepAttDaysStr.charAt(4) == '1' ? context.getString(2131891871) + "、" : "");
            sb.append(keepAttDaysStr.charAt(5) == '1' ? context.getString(2131891872) + "、" : "");
            sb.append(keepAttDaysStr.charAt(6) == '1' ? context.getString(2131891866) + "、" : "");
            displayTxt = sb.toString();
        }
        // Drops the trailing "、" left after the last chosen day, so "A、C、" becomes "A、C".
        if(displayTxt.lastIndexOf("、")==displayTxt.length()-1){
            displayTxt = displayTxt.substring(0,displayTxt.length()-1);
        }
        return displayTxt;
    }
    /**
     * Reads the same kind of mask with index 0 placed last. "1111111", "0111110" and "1000001"
     * have their own strings. Other masks become a prefix string, then digit names 一 to 六 for
     * indexes 1 to 6, then 日 for index 0.
     */
    public static String getRepeatWeeksFromSunday(Context context, String keepAttDaysStr) {
        if(isDestroy((Activity)context)) {
            return "";
        }
        String displayTxt = "";
        if (keepAttDaysStr.equals("1111111")) {
            displayTxt = context.getString(2131887405);
        } else if (keepAttDaysStr.equals("0111110")) {
            displayTxt = context.getString(2131887776);
        } else if (keepAttDaysStr.equals("1000001")) {
            displayTxt = context.getString(2131887775);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(2131890298));
            sb.append(keepAttDaysStr.charAt(1) == '1' ? "一、" : "");
            sb.append(keepAttDaysStr.charAt(2) == '1' ? "二、" : "");
            sb.append(keepAttDaysStr.charAt(3) == '1' ? "三、" : "");
            sb.append(keepAttDaysStr.charAt(4) == '1' ? "四、" : "");
            sb.append(keepAttDaysStr.charAt(5) == '1' ? "五、" : "");
            sb.append(keepAttDaysStr.charAt(6) == '1' ? "六、" : "");
            // When index 0 is chosen, the text ends in "日 " with a space instead of "、", so the
            // trim below acts only when that day is not chosen.
            sb.append(keepAttDaysStr.charAt(0) == '1' ? "日 ":"");
            displayTxt = sb.toString();
        }
        if(displayTxt.lastIndexOf("、")==displayTxt.length()-1){
            displayTxt = displayTxt.substring(0,displayTxt.length()-1);
        }
        return displayTxt;
    }
    /**
     * Uses the same digit names as the method above, but in plain index order: index 0 gives 一 and
     * index 6 gives 日. Only "1111111" has its own string; every other mask becomes the prefix plus
     * the chosen names, with a trailing "、" trimmed.
     */
    public static String getRepeatWeeksInfoByDays(Context context, String keepAttDaysStr) {
        if(isDestroy((Activity)context)) {
            return "";
        }
        String displayTxt = "";

        if(keepAttDaysStr.equals("1111111")){
            displayTxt = context.getString(2131887405);
        }else {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(2131890298));
            sb.append(keepAttDaysStr.charAt(0) == '1' ? "一、" : "");
            sb.append(keepAttDaysStr.charAt(1) == '1' ? "二、" : "");
            sb.append(keepAttDaysStr.charAt(2) == '1' ? "三、" : "");
            sb.append(keepAttDaysStr.charAt(3) == '1' ? "四、" : "");
            sb.append(keepAttDaysStr.charAt(4) == '1' ? "五、" : "");
            sb.append(keepAttDaysStr.charAt(5) == '1' ? "六、" : "");
            sb.append(keepAttDaysStr.charAt(6) == '1' ? "日 ":"");
            displayTxt = sb.toString();
        }
        if(displayTxt.lastIndexOf("、") == displayTxt.length()-1){
            displayTxt = displayTxt.substring(0,displayTxt.length()-1);
        }
        return displayTxt;
    }
    /**
     * Shows or hides the track zoom view and sets its title from stored per-watch settings. The
     * text is set only when the view is shown, so a hidden view keeps whatever text it had.
     */
    public static void getSecurityZoneTopShowType(BralalorApp mApp,WatchData focusWatch,TextView securityZoneTopShowType, LinearLayout track_zoomview)
    {
        if(mApp.getCurWatchConfigData().isSwitch_trace_type())
        {
            // With the trace-type switch on, the view is shown only while eid +
            // "track_monitor_onoff" is "0", which is also the default.
            String trackMonitorOnoff  = mApp.getStringValue(focusWatch.getEid()+"track_monitor_onoff","0");
            if(trackMonitorOnoff.equals("0"))
            {
                securityZoneTopShowType.setText(mApp.getString(2131888851));
                track_zoomview.setVisibility(View.VISIBLE);
            }
            else
            {
                track_zoomview.setVisibility(View.GONE);
            }
        }
        else
        {
            // Without that switch, the view is shown only for operation mode 4; the stored default
            // is 3, so an unset watch hides it.
            int operationModeValue = mApp.getIntValue(focusWatch.getEid()+"operation_mode_value",3);
            if(operationModeValue == 4)
            {
                // switch_is_not_watch chooses between two texts for the same mode.
                securityZoneTopShowType.setText(mApp.getCurWatchConfigData().getSwitch_is_not_watch() ? mApp.getString(2131890349) : mApp.getString(2131890348));
                track_zoomview.setVisibility(View.VISIBLE);
            }
            else
            {
                track_zoomview.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Maps a Chinese weather name to a small icon drawable id. Several names share one icon; for
     * example, "小雪", "雪" and "阵雪" all map together, while "中雪" and "大雪" each have their own. The
     * name must not be null, because a switch on a null String throws.
     */
    public static int getSmallWeatherIconByName(String name, boolean isNight) {
        int weatherIconId;
        switch (name) {
            case "雾":
                weatherIconId = 2131235397;
                break;
            case "霾":
                weatherIconId = 2131235398;
                break;
            case "多云":
                weatherIconId = 2131235389;
                break;
            case "小雪":
            case "雪":
            case "阵雪":
                weatherIconId = 2131235399;
                break;
            case "中雪":
                weatherIconId = 2131235403;
                break;
            case "雨夹雪":
            case "冻雨":
            case "雨雪天气":
                weatherIconId = 2131235401;
                break;
            case "大雨":
            case "大暴雨":
            case "暴雨":
            case "特大暴雨":
                weatherIconId = 2131235396;
                break;
            case "小雨":
            case "阵雨":
                weatherIconId = 2131235402;
                break;
            case "中雨":
                weatherIconId = 2131235404;
                break;
            case "雷阵雨":
                weatherIconId = 2131235391;
                break;
            case "龙卷风":
                weatherIconId = 2131235392;
                break;
            case "台风":
            case "暴风":
                weatherIconId = 2131235395;
                break;
            case "大风":
                weatherIconId = 2131235388;
                break;
            case "大雪":
                weatherIconId = 2131235386;
                break;
            case "阴":
                weatherIconId = 2131235400;
                break;
            case "扬尘":
            case "浮尘":
            case "沙尘暴":
            case "强沙尘暴":
                weatherIconId = 2131235390;
                break;
            default:
                // Any name not listed above falls here, and isNight picks between two icons.
                weatherIconId = isNight ? 2131235393 : 2131235394;
                break;
        }
        return weatherIconId;
    }
    /**
     * Reads a mask in the same order as getRepeatWeeksFromMonday, but only "1111100" and "1111111"
     * have their own strings. Each chosen day name is followed by a space and nothing is trimmed,
     * so the result ends with a space, for example "A B ".
     */
    public static String getWeeksInfoByDays(Context context, String keepAttDaysStr) {
        if(isDestroy((Activity)context)) {
            return "";
        }
        String displayTxt = "";

        if (keepAttDaysStr.equals("1111100")) {
            displayTxt = context.getString(2131887404);
        } else if(keepAttDaysStr.equals("1111111")){
            displayTxt = context.getString(2131887405);
        }else {
            StringBuilder sb = new StringBuilder();
            sb.append(keepAttDaysStr.charAt(0) == '1' ? context.getString(2131891867) + " " : "");
            sb.append(keepAttDaysStr.charAt(1) == '1' ? context.getString(2131891868) + " " : "");
            sb.append(keepAttDaysStr.charAt(2) == '1' ? context.getString(2131891869) + " " : "");
            sb.append(keepAttDaysStr.charAt(3) == '1' ? context.getString(2131891870) + " " : "");
            sb.append(keepAttDaysStr.charAt(4) == '1' ? context.getString(2131891871) + " " : "");
            sb.append(keepAttDaysStr.charAt(5) == '1' ? context.getString(2131891872) + " " : "");
            sb.append(keepAttDaysStr.charAt(6) == '1' ? context.getString(2131891866)+" " : "");
            displayTxt = sb.toString();
        }
        return displayTxt;
    }
    /**
     * trace_watch_type "2" or "3" opens ThreeDimensionalLocationActivity; any other value opens
     * the V0 screen.
     */
    public static void goto3dLocationPage(BralalorApp mApp,Context mContext) {
        Intent intent;
        if (mApp.getCurWatchConfigData().getTrace_watch_type().equals("2")
                || mApp.getCurWatchConfigData().getTrace_watch_type().equals("3")) {
            intent = new Intent(mContext, ThreeDimensionalLocationActivity.class);
        }else{
            intent = new Intent(mContext, ThreeDimensionalLocationV0Activity.class);
        }
        mContext.startActivity(intent);
    }
    /**
     * Opens a mini program page through the IWXAPI handle, passing the AI config and the mapped
     * question as query parameters. When no app id is cached yet, it is fetched first and the same
     * steps run in onSuccess. If the client app is missing, a toast is shown. If there is no
     * current user or focused watch, nothing happens.
     */
    public static void gotoMiAiService(Activity mContext, String mAIQues)
    {
        String appId = WechatAppInfoManager.getInstance().getAppId();
        if (appId == null) {
            // 尚未取得 appId 时先请求，成功后再跳转小程序
            WechatAppInfoManager.getInstance().fetchWechatAppInfo(mContext, new WechatAppInfoCallback() {
                @Override
                public void onFailure(int errCode) {
                    // A failed fetch is only logged, and the user sees nothing.
                    LogUtil.e("CommonUtil gotoMiAiService: failed to get wechat appId");
                }

                @Override
                public void onSuccess(String appId, String appSecret) {
                    // The id is read back from the manager after the fetch; the appId argument of
                    // onSuccess is not used.
                    String finalAppId = WechatAppInfoManager.getInstance().getAppId();
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, finalAppId);
                    iwxapi.registerApp(finalAppId);
                    if (iwxapi.isWXAppInstalled()) {
                        BralalorApp app = (BralalorApp)mContext.getApplication();
                        if(app!=null && app.getCurUser()!=null && app.getCurUser().getFocusWatch()!=null) {
                            // deviceType and miAiType both take txt_mi_ai_type. All values are
                            // concatenated as they are, without URL encoding.
                            String uri = "pages/connect/index?deviceType=" + app.getCurWatchConfigData().getTxt_mi_ai_type();
                            uri += "&miAiBrand=" + app.getCurWatchConfigData().getTxt_mi_ai_brand();
                            uri += "&miAiType=" + app.getCurWatchConfigData().getTxt_mi_ai_type();
                            uri += "&ads=" + SystemUtils.getDeviceInfo(mContext);
                            uri += "&deviceVersion=" + app.getCurUser().getFocusWatch().getVerCur();
                            uri += "&keyword=" + CommonUtil.calcQuestTxtByBackDoorTxt(mContext, mAIQues);
                            SystemUtils.gotoWeiXinXiaoChengxu(mContext, uri, 0, "YOUR_MINI_PROGRAM_ID", mContext.getString(2131891901));
                        }
                    } else {
                        ToastUtil3.showToast(mContext,mContext.getString(2131891901));
                    }
                }
            });
        } else {
            // Same steps as in onSuccess above, run at once with the cached id.
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, appId);
            iwxapi.registerApp(appId);
            if (iwxapi.isWXAppInstalled()) {
                BralalorApp app = (BralalorApp)mContext.getApplication();
                if(app!=null && app.getCurUser()!=null && app.getCurUser().getFocusWatch()!=null) {
                    String uri = "pages/connect/index?deviceType=" + app.getCurWatchConfigData().getTxt_mi_ai_type();
                    uri += "&miAiBrand=" + app.getCurWatchConfigData().getTxt_mi_ai_brand();
                    uri += "&miAiType=" + app.getCurWatchConfigData().getTxt_mi_ai_type();
                    uri += "&ads=" + SystemUtils.getDeviceInfo(mContext);
                    uri += "&deviceVersion=" + app.getCurUser().getFocusWatch().getVerCur();
                    uri += "&keyword=" + CommonUtil.calcQuestTxtByBackDoorTxt(mContext, mAIQues);


                    SystemUtils.gotoWeiXinXiaoChengxu(mContext, uri, 0, "YOUR_MINI_PROGRAM_ID", mContext.getString(2131891901));
                }
            } else {
                ToastUtil3.showToast(mContext,mContext.getString(2131891901));
            }
        }
    }
    /**
     * Flattens the stored JSON into one map per item of its "PL" array. EID, pictureUrl,
     * advertisement_id, starttime and endtime come from the item, and show_view and type come from
     * its nested "targview". A missing "PL" or "targview" throws, and onDealPopUpAlertShowControl
     * catches it.
     */
    private static void initNewFunctionInfo(String shareInfo, ArrayList<HashMap<String,Object>> data_list) {
        JSONObject decodeObject = (JSONObject)JSONValue.parse(shareInfo);
        JSONArray  mJSPL    = (JSONArray)decodeObject.get("PL");
        for(int i = 0; i< mJSPL.size(); i++) {
            JSONObject itemObject = (JSONObject)mJSPL.get(i);
            HashMap<String, Object> map = new HashMap<>();
            map.put("EID",itemObject.get("EID"));
            map.put("pictureUrl",itemObject.get("pictureUrl"));
            JSONObject targviewObj = (JSONObject)itemObject.get("targview");
            map.put("show_view",targviewObj.get("show_view"));
            map.put("type",targviewObj.get("type"));
            map.put("advertisement_id",itemObject.get("advertisement_id"));
            map.put("endtime",itemObject.get("endtime"));
            map.put("starttime",itemObject.get("starttime"));
            data_list.add(map);
        }
    }
    /**
     * True when the lowercased device type, or "sw102" for a 102 device, contains the configured
     * AI index. For example, "SW706" becomes "sw706", which contains "706". The index itself is
     * not lowercased, so its case must match.
     */
    public static boolean isContainsAiIndex(BralalorApp mApp)
    {
        WatchData focusWatch = mApp.getCurUser().getFocusWatch();
        String realDevType = focusWatch.isDevice102() ? "sw102" : focusWatch.getDeviceType().toLowerCase();
        int isAIIndex = realDevType.contains(mApp.getConfigFormDeviceType(focusWatch.getDeviceType(),focusWatch.getVerCur(),focusWatch.getMachSn()).getTxt_mi_ai_index())?1:0;
        return  isAIIndex==1;
    }
    /**
     * Null, finishing and destroyed all count as gone, so callers skip UI work in any of these
     * states.
     */
    public static boolean isDestroy(Activity mActivity) {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }
    /**
     * Returns false for a null or empty list.
     */
    public static boolean isHaveWatchList(BralalorApp mApp)
    {
        List<WatchData> mWatchList = mApp.getWatchList();
        return !(mWatchList == null || mWatchList.size() == 0);
    }

    // 这些型号代码（machSn 中 '/' 之前的部分）隐藏学习词汇
    public static boolean isHideStudyWords(WatchData focusWatch){
        final String CFG_CSD_D60 = "SWY040";
        final String CFG_CSD_Y1 = "SWZ017";
        final String CFG_HEI_D50 = "SWY041";
        final String CFG_HEI_B1 = "SWZ018";

        // A missing watch or serial hides nothing.
        if (focusWatch == null) {
            LogUtil.d(TAG_HIDE_STUDY_WORDS + " focusWatch=null -> false");
            return false;
        }

        String machSn = focusWatch.getMachSn();
        if (machSn == null || machSn.isEmpty()) {
            LogUtil.d(TAG_HIDE_STUDY_WORDS + " machSn empty -> false");
            return false;
        }

        String stripped;
        // Only the trimmed part before the first '/' is compared, so "SWY040/ABC" gives "SWY040",
        // which matches. A serial without '/' is compared whole.
        int idx = machSn.indexOf('/');
        if (idx >= 0) {
            stripped = machSn.substring(0, idx).trim();
        } else {
            stripped = machSn.trim();
        }

        // Exact, case-sensitive match against the four codes above.
        boolean hide = CFG_CSD_D60.equals(stripped)
                || CFG_HEI_D50.equals(stripped)
                || CFG_CSD_Y1.equals(stripped)
                || CFG_HEI_B1.equals(stripped);

        LogUtil.d(TAG_HIDE_STUDY_WORDS + " machSn=" + machSn + " modelCode=" + stripped + " hideStudyWords=" + hide);
        return hide;
    }
    /**
     * Reads eid + "silence_list_new" as JSON. It reports true when school_onoff is "1" or any
     * entry of "times" has onoff 1. An empty stored value gives false.
     */
    public static boolean isOpenWatchDisable(BralalorApp mApp, String eid) {
        boolean isDisable = false;
        String silenceList = mApp.getStringValue(eid + "silence_list_new", "");
        if (!TextUtils.isEmpty(silenceList)) {
            JSONObject decodeObject = (JSONObject) JSONValue.parse(silenceList);
            String schoolOnoff = (String) decodeObject.get("school_onoff");
            if (null != schoolOnoff && schoolOnoff.equals("1")) {
                isDisable = true;
            }
            if(!isDisable) {
                // This is checked only when school_onoff has not already set the result; every
                // entry is then scanned, with no early exit.
                JSONArray jsonArray = (JSONArray) decodeObject.get("times");
                if (jsonArray != null) {
                    for (int j = 0; j < jsonArray.size(); j++) {
                        JSONObject itemObject = (JSONObject) jsonArray.get(j);
                        String onoffStr = "";
                        // onoff may be stored as a string or as a number. The failed String cast
                        // falls back to the int value, so both "1" and 1 count.
                        try {
                            onoffStr = (String) itemObject.get("onoff");
                        }catch (Exception e){
                            onoffStr = String.valueOf( (int)itemObject.get("onoff"));
                        }
                        if ("1".equals(onoffStr)) {
                            isDisable = true;
                        }
                    }
                }
            }
        }
        return isDisable;
    }
    /**
     * True when the focused watch's eid + "shendun_on" value is "1"; a short toast is shown then
     * too, so callers can simply return. No focused watch, or a context that isActivityGone
     * reports as gone, gives false with no toast. The context is cast to Activity.
     */
    public static boolean isShenDunOn(BralalorApp mApp, Context context) {
        WatchData focusWatch = null;
        if(mApp.getCurUser() != null){
            focusWatch = mApp.getCurUser().getFocusWatch();
        }
        if(focusWatch != null && !PhotoThumbnailLoader.isActivityGone((Activity) context)){
            String isOpen = mApp.getStringValue(focusWatch.getEid() + "shendun_on","0");
            if("1".equals(isOpen)){
                ToastUtil3.showToastWithDuration(context,context.getString(2131888919),Toast.LENGTH_SHORT);
                return true;
            }
        }
        return false;
    }
    /** 只允许 https 且主机为 pro.m.jd.com 的链接 */
    public static boolean isValidFindWebUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        try {
            Uri uri = Uri.parse(url);
            // Scheme and host are compared ignoring case. A missing scheme or host comes back as
            // null and fails the comparison.
            String scheme = uri.getScheme();
            String host = uri.getHost();
            return "https".equalsIgnoreCase(scheme) && "pro.m.jd.com".equalsIgnoreCase(host);
        } catch (Throwable ignored) {
            return false;
        }
    }
    /**
     * Glide 后台线程下载并缩放分享图。
     * 不使用 Glide 完成监听器，直接在后台线程 get() 阻塞返回 Bitmap。
     */
    private static Bitmap loadShareBitmapByGlide(Context context, String imageUrl, int maxPixels) {
        // A null or empty url returns null without calling Glide.
        if (TextUtils.isEmpty(imageUrl)) return null;

        FutureTarget<Bitmap> future = null;
        try {
            // override and submit both cap the size at maxPixels square, and centerInside scales
            // down while keeping the aspect ratio; for example, a 3000x1500 source at 150 becomes
            // 150x75. DATA caches the downloaded source on disk.
            future = Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .override(maxPixels, maxPixels)
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .submit(maxPixels, maxPixels);

            // Blocks for at most five seconds. A timeout, load failure or interrupt lands in the
            // catch and returns null.
            Bitmap bmp = future.get(5, TimeUnit.SECONDS);
            LogUtil.e("Glide分享图下载成功 url=" + imageUrl + " size=" + (bmp != null ? bmp.getWidth() + "x" + bmp.getHeight() : "null"));
            // A copy is returned because clearing the target in finally hands the original bitmap
            // back to Glide for reuse.
            return bmp != null ? bmp.copy(bmp.getConfig(), false) : null;
        } catch (Exception e) {
            LogUtil.e("Glide分享图下载失败 url=" + imageUrl + " err=" + e.getMessage());
            return null;
        } finally {
            if (future != null) {
                try {
                    // Clearing releases Glide's request on every path, success or failure; errors
                    // from clear itself are ignored.
                    Glide.with(context).clear(future);
                } catch (Exception ignored) {}
            }
        }
    }
    /**
     * Shows a pop-up for stored announcement entries whose EID is the focused watch's. An entry is
     * shown only when its id is still unmarked ("0"), the start and end time checks pass, and its
     * picture is already cached as <id>.jpg; the id is then stored as "1" so it is not shown
     * again. Any exception, including malformed JSON, is printed and dropped.
     */
    public static void onDealPopUpAlertShowControl(BralalorApp mApp, Context mContext, WatchData focusWatch)
    {
        try {
            String key = "share_pref_new_function_info";
            String shareInfo = mApp.getStringValue(key,null);
            if(shareInfo!=null){

                ArrayList<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();
                initNewFunctionInfo(shareInfo, data_list);
                // Each matching entry is handled in turn, so several activities can be started by
                // one call.
                for(int i=0;i<data_list.size();i++) {
                    HashMap<String, Object> map = data_list.get(i);
                    if(focusWatch.getEid().equals((String)map.get("EID"))){
                        String endtime = (String)map.get("endtime");
                        String starttime = (String)map.get("starttime");
                        String mAdvertisementID = (String)map.get("advertisement_id");
                        String mAdvertisementIDStr = mApp.getStringValue(mAdvertisementID,"0");
                        // The current time is formatted with this pattern for each comparison, so
                        // compareToDiffForTwoTime gets both times as strings.
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        long endtimeDiff =TimeUtil.compareToDiffForTwoTime(endtime,df.format(new Date()));
                        long stattimeDiff =TimeUtil.compareToDiffForTwoTime(starttime,df.format(new Date()));
                        if(mAdvertisementIDStr.equals("0") && stattimeDiff>=0 && endtimeDiff<0) {
                            String mPicFile = BralalorApp.getIconCacheDir() + "/" + mAdvertisementID + ".jpg";
                            File mPicFileTmp = new File(mPicFile);
                            if (mPicFileTmp.exists()) {
                                // The entry is marked before the launch, so it stays marked even
                                // if startActivity throws.
                                mApp.setValue(mAdvertisementID,"1");

                                String showView = (String)map.get("show_view");
                                String type = (String)map.get("type");
                                Intent intent = new Intent(mContext,AppPopUpAlertActivity.class);
                                intent.putExtra("type",type);
                                intent.putExtra("show_view",showView);
                                intent.putExtra("show_pic",mPicFile);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // convert string to list
    public static ArrayList onGsonFromInfo(String json, Type type) {
        // Null or empty json returns null, not an empty list. Otherwise Gson builds a value of the
        // given type, which must be a list type because the result is returned as ArrayList.
        if (json == null || "".equals(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }
    // 老版身高弹窗（非 XunUI）
    public static void openLegacyHeightEditDialog(Activity activity, final double value, final XunLegacyPickViewSelectDialog.BtnClick onBtnClick) {
        // Heights under 30 start the picker at 110. Other values are truncated, so 152.7 gives
        // "152". The choices run from 30 to 220.
        String sortHeight = value < 30 ? String.valueOf(Double.valueOf("110.0").intValue()) : String.valueOf(Double.valueOf(value).intValue());
        ArrayList<String> heights = new ArrayList<>();
        for (int i = 30; i <= 220; i++) {
            heights.add("" + i);
        }
        ArrayList<String> types = new ArrayList<>();
        types.add(activity.getString(2131890980));
        ArrayList<String> defaultValues = new ArrayList<>();
        defaultValues.add(sortHeight);
        XunLegacyPickViewSelectDialog dialog = new XunLegacyPickViewSelectDialog(activity, activity.getString(2131886252), "", heights, types, defaultValues, onBtnClick);
        // The dialog is built either way but shown only while the activity is not destroyed.
        if (!activity.isDestroyed()) {
            dialog.show();
        }
    }
    // 老版体重弹窗（两级联动，非 XunUI）
    public static void openLegacyWeightSelDialog2(Context mContext, String defaultWeight, String defaultFWeight,
                                                  final XunLegacyPickViewSelectDialog.BtnClick onBtnClick) {
        // Two wheels: a whole part from 10 to 100, and a tenth digit from 0 to 9 with a space on
        // each side.
        List<String> weights = new ArrayList<>();
        List<String> finetunes = new ArrayList<>();
        for (int i = 10; i <= 100; i++) {
            weights.add("" + i);
        }
        for (int i = 0; i <= 9; i++) {
            finetunes.add(" " + i + " ");
        }
        // When the whole part is "100", the last value, the tenth wheel defaults to "0". Otherwise
        // the given tenth is padded to match the list, so "5" becomes " 5 ".
        String sortWeight = defaultWeight.equals(weights.get(weights.size() - 1))
                ? "0" : " " + defaultFWeight + " ";
        ArrayList<String> types = new ArrayList<>();
        types.add(".");
        types.add(mContext.getString(2131890983));
        ArrayList<String> defaultValues = new ArrayList<>();
        defaultValues.add(defaultWeight);
        defaultValues.add(sortWeight);
        XunLegacyPickViewSelectDialog dialog = new XunLegacyPickViewSelectDialog(mContext, mContext.getString(2131886263),
                "", new IsWeightData(weights, finetunes), types, defaultValues, new XunLegacyPickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String s0, @NonNull String s1, @NonNull String s2) {
                // The padded wheel values are trimmed before they reach the caller, so they arrive
                // as plain digits; cancel is not passed on.
                onBtnClick.onConfirm(s0, s1.trim(), s2.trim());
            }
            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
    // 计步目标弹窗
    public static void openStepEditDialog(Activity activity, String defaultStep,
                                           final XunPickViewSelectDialog.BtnClick onBtnClick) {
        // defaultStep must be a decimal integer, or parseInt throws. Values under 2000 start the
        // picker at 2000.
        int dafaultStep = Integer.parseInt(defaultStep);
        dafaultStep = dafaultStep < 2000 ? 2000 : dafaultStep;
        ArrayList<String> steps = new ArrayList<>();
        // Choices run from 2000 to 30000 in steps of 1000, 29 values in all.
        for (int i = 2; i <= 30; i++) {
            steps.add("" + i * 1000);
        }
        ArrayList<String> type = new ArrayList<>();
        type.add(activity.getString(2131890964));
        ArrayList<String> defaultData = new ArrayList<>();
        defaultData.add(dafaultStep + "");
        XunPickViewSelectDialog dialog = new XunPickViewSelectDialog(activity, activity.getString(2131890857),
                activity.getString(2131890856), steps, type, defaultData, onBtnClick);
        dialog.show();
    }
    /**
     * Starts an ACTION_VIEW intent for uri and returns true on every path.
     */
    public static boolean openURIView(Context context,Uri uri,String pkgName){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("openURIView ActivityNotFoundException e = " + e);
            if ("mqqwpa".equals(pkgName)) {
                ToastUtil3.showToast(context,context.getString(2131890109));
                return true;
            } else if ("alipays".equals(pkgName)) {
                ToastUtil3.showToast(context,context.getString(2131886337));
                return true;
            } else if ("weixin".equals(pkgName)) {
                ToastUtil3.showToast(context,context.getString(2131891901));
                return true;
            } else if ("baidumap".equals(pkgName)) {
                ToastUtil3.showToast(context,context.getString(2131886702));
                return true;
            }
        } catch (Exception e) {
            LogUtil.e("openURIView Exception e = " + e);
        }
        return true;
    }
    /**
     * Handles only uris whose authority is "contact", launching the mini program when minipath,
     * minitype and username are all present. minitype is parsed as an integer. The method returns
     * true whether or not anything was launched.
     */
    public static boolean openWeiXinMiNiProgram(Context context,Uri uri){
        String authority = uri.getAuthority();
        // getAuthority can return null for some uris, and the equals call here needs a value.
        if (authority.equals("contact")) {
            String minipath = uri.getQueryParameter("minipath");
            String minitype = uri.getQueryParameter("minitype");
            String username = uri.getQueryParameter("username");
            if ((minipath != null) && (minitype != null) && (username != null)) {
                SystemUtils.gotoWeiXinXiaoChengxu(context, minipath, Integer.valueOf(minitype), username, context.getString(2131891901));
            }
        }
        return true;
    }
    // 体重选择器（非 XunUI）
    public static void openWeightSelDialog(Context mContext, String defaultWeight, String selWeight,
                                           final PickViewSelectDialog.BtnClick onBtnClick) {
        // A single wheel from 20 to 200 with a fixed unit label. defaultWeight is passed through
        // as the preselected entry.
        ArrayList<String> weights = new ArrayList<>();
        for (int i = 20; i <= 200; i++) {
            weights.add("" + i);
        }
        ArrayList<String> types = new ArrayList<>();
        types.add("斤");
        ArrayList<String> defaultValues = new ArrayList<>();
        defaultValues.add(defaultWeight);
        PickViewSelectDialog dialog = new PickViewSelectDialog(mContext, mContext.getString(2131886263),
                "", weights, types, defaultValues, onBtnClick);
        dialog.show();
    }
    //体重选择器，两级联动
    public static void openWeightSelDialog2(Context mContext, String defaultWeight, String defaultFWeight,
                                            final PickViewSelectDialog.BtnClick onBtnClick) {
        // The same two-wheel layout, padding and "100" rule as openLegacyWeightSelDialog2, built
        // on PickViewSelectDialog.
        List<String> weights = new ArrayList<>();
        List<String> finetunes = new ArrayList<>();
        for (int i = 10; i <= 100; i++) {
            weights.add("" + i);
        }
        for (int i = 0; i <= 9; i++) {
            finetunes.add(" " + i + " ");
        }
        String sortWeight = defaultWeight.equals(weights.get(weights.size() - 1)) ?
                "0" : " " + defaultFWeight + " ";
        ArrayList<String> types = new ArrayList<>();
        types.add(".");
        types.add(mContext.getString(2131890983));
        ArrayList<String> defaultValues = new ArrayList<>();
        defaultValues.add(defaultWeight);
        defaultValues.add(sortWeight);
        PickViewSelectDialog dialog = new PickViewSelectDialog(mContext, mContext.getString(2131886263),
                "", new IsWeightData(weights, finetunes), types, defaultValues,  new PickViewSelectDialog.BtnClick(){
            @Override
            public void onConfirm(@NonNull String s0, @NonNull String s1, @NonNull String s2) {
                // Trims the padded wheel values so callers get plain digits.
                onBtnClick.onConfirm(s0,s1.trim(),s2.trim());
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }
    // 新版身高选择弹窗（XunPickViewSelectDialog）
    public static void openXunHeightEditDialog(Activity activity, final double value,
                                                final XunPickViewSelectDialog.BtnClick onBtnClick) {
        // The same default, truncation and 30 to 220 range as the legacy height dialog, built on
        // XunPickViewSelectDialog.
        String sortHeight = value < 30 ? String.valueOf(Double.valueOf("110.0").intValue()) : String.valueOf(Double.valueOf(value).intValue());
        ArrayList<String> heights = new ArrayList<>();
        for (int i = 30; i <= 220; i++) {
            heights.add("" + i);
        }
        ArrayList<String> types = new ArrayList<>();
        types.add(activity.getString(2131890980));
        ArrayList<String> defaultValues = new ArrayList<>();
        defaultValues.add(sortHeight);
        XunPickViewSelectDialog dialog = new XunPickViewSelectDialog(activity, activity.getString(2131886252), "", heights, types, defaultValues, onBtnClick);
        if (!activity.isDestroyed()) {
            dialog.show();
        }
    }
    // 新版体重选择弹窗（XunPickViewSelectDialog，两级联动）
    public static void openXunWeightSelDialog(Context mContext, String defaultWeight, String defaultFWeight,
                                               final XunPickViewSelectDialog.BtnClick onBtnClick) {
        // Unlike the other two-wheel pickers, the tenth digits here are not padded. defaultFWeight
        // is used as given, and the trim in onConfirm has no padding to remove.
        List<String> weights = new ArrayList<>();
        List<String> finetunes = new ArrayList<>();
        for (int i = 10; i <= 100; i++) {
            weights.add("" + i);
        }
        for (int i = 0; i <= 9; i++) {
            finetunes.add("" + i);
        }
        String sortWeight = defaultWeight.equals(weights.get(weights.size() - 1))
                ? "0" : defaultFWeight;
        ArrayList<String> types = new ArrayList<>();
        types.add("");
        types.add(mContext.getString(2131890983));
        ArrayList<String> defaultValues = new ArrayList<>();
        LogUtil.e("openXunWeightSelDialog : weight1: "+defaultWeight+" weight2: "+sortWeight);
        defaultValues.add(defaultWeight);
        defaultValues.add(sortWeight);
        // Uses the IsWeightData class from the ui_component package, not the one imported from
        // views.
        XunPickViewSelectDialog dialog = new XunPickViewSelectDialog(mContext, mContext.getString(2131886263),
                "", new com.brarovia.ui_component.dialog.pickdialog.IsWeightData(weights, finetunes), types, defaultValues, new XunPickViewSelectDialog.BtnClick(){
            @Override
            public void onConfirm(@NonNull String s0, @NonNull String s1, @NonNull String s2) {
                onBtnClick.onConfirm(s0,s1.trim(),s2.trim());
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }
    public static void playVideoBySystem(Context mContext, String fileFullPath)
    {
        // Opens the file in a video player through a FileProvider uri with read permission.
        // NEW_TASK lets a context that is not an Activity start it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(fileFullPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority must match a provider declared for the app; getUriForFile throws when the
        // file lies outside that provider's configured paths.
        String mFileUri= mContext.getPackageName() + ".xun.fileprovider";
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mFileUri, file), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
    /**
     * Writes the bitmap as a JPEG with type as the quality (0 to 100) and returns the path on
     * success, or null otherwise.
     */
    public static String saveComPressPicByBitmap(String mSavePicFullPath, Bitmap bitmap, int type) {
        FileOutputStream m_out = null;
        boolean createAndWriteFileOK = false;
        String savedPathStr     = null;

        try {
            // If the file cannot be opened, null is returned at once and nothing is written.
            m_out = new FileOutputStream(mSavePicFullPath);
            createAndWriteFileOK = bitmap.compress(Bitmap.CompressFormat.JPEG, type, m_out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return savedPathStr;
        }
        // Flush and close errors are only printed; the result still follows what compress
        // reported.
        try {
            m_out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try{
            m_out.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        if (createAndWriteFileOK) {
            LogUtil.i("save success");
            savedPathStr = mSavePicFullPath;
        } else {
            LogUtil.i("save fail");
        }

        return savedPathStr;
    }
    /**
     * Creates a new OkHttpClient for each call and sends a GET with the token in the
     * XUN-YUER-TOKEN header. enqueue returns at once, and onResponse runs later on an OkHttp
     * worker thread, not the main thread.
     */
    public static void sendCommentGetReq(String token, String mUrl, Callback onResponse)
    {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(mUrl)
                .addHeader("XUN-YUER-TOKEN", token)
                .get()
                .build();
        Call call = client.newCall(request);
        //异步调用
        call.enqueue(onResponse);
    }
    /**
     * Maps true to "1" and false to "0".
     */
    public static String setFunctionStateByBool(Boolean onoff)
    {
        String retStr="0";
        if(onoff)
            retStr = "1";
        return retStr;
    }
    /**
     * Off by default: null, "" and "0" give false, and any other text, such as "2", gives true.
     */
    public static boolean setFunctionStateByStrAndDefClose(String strXX)
    {
        boolean bRet =false;
        if(strXX != null && !"".equals(strXX) && !"0".equals(strXX))
            bRet = true;
        return bRet;
    }
    /**
     * On by default: null, "" and "1" give true, and any other text, "0" and "2" alike, gives
     * false.
     */
    public static boolean setFunctionStateByStrAndDefOpen(String strXX)
    {
        boolean bRet =true;
        if(strXX != null) {
            if ("".equals(strXX) || "1".equals(strXX))
                bRet = true;
            else bRet = false;
        }
        return bRet;
    }
    /**
     * Shrinks a picked image to fit 720 pixels, rewrites it as a JPEG at quality 70, moves it into
     * the icon cache under a timestamp name, and hands its uri to the WebView upload callback. Any
     * failure reports a cancel through cancleUploadCallBack, so the callback is always answered.
     */
    public static void setPicToView(Context context, File file, ValueCallback<Uri[]> mUploadCallbackAboveL) {
        Bitmap mBimap;
        Bitmap mBitmapBig;
        try {
            mBimap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(file));
            // Either side over 720 triggers the thumbnail: 1080x720 is shrunk, but 720x720 is kept
            // as it is.
            if (mBimap.getWidth() > 720 || mBimap.getHeight() > 720) {
                //create thumb
                mBitmapBig = BitmapUtilities.getBitmapThumbnail(file.getPath(), 720, 720);
            } else
                mBitmapBig = mBimap;

            // The picked file is overwritten in place, so its original bytes are gone after this
            // step.
            try (FileOutputStream out = new FileOutputStream(file)) {
                mBitmapBig.compress(Bitmap.CompressFormat.JPEG, 70, out);
            }

            // The bytes are read before the rename and written again under the new name, so
            // mFileTmp holds the image whether or not renameTo succeeded. The file keeps JPEG
            // bytes under its .png name.
            byte[] mContent = StrUtil.getBytesFromFile(file);
            File mFileTmp = new File(BralalorApp.getIconCacheDir(), TimeUtil.getTimeStampLocal() + ".png");
            file.renameTo(mFileTmp);
            try {
                try (OutputStream outStream = new FileOutputStream(mFileTmp)) {
                    outStream.write(mContent);
                    outStream.flush();
                }
                Uri uri = Uri.fromFile(mFileTmp);
                // Without a callback, nothing can receive the uri, so a toast is shown instead.
                if (mUploadCallbackAboveL != null) {
                    Uri[] results = new Uri[]{uri};
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else
                    Toast.makeText(context, context.getString(2131887821), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                cancleUploadCallBack(mUploadCallbackAboveL);
            }
        } catch (Exception e) {
            cancleUploadCallBack(mUploadCallbackAboveL);
        }
    }
    /**
     * Builds a title from a seven-character day mask, collapsing the first run of three or more
     * chosen days into "first~last". Each chosen day starts as " " plus its name; days inside the
     * run are blanked, and the last day gets "~" plus its name. "1110111" has its own fixed text
     * with two ranges. The string must hold at least seven characters.
     */
    public static String setShowTitleDays(Context context, String keepAttDaysStr) {
        String[] weekStrArray = new String[7];
        String[] weekDaysArray = new String[7];
        for (int i = 0; i < 7; i++) {
            weekStrArray[i] = String.valueOf(keepAttDaysStr.charAt(i));
        }
        weekDaysArray[0] = weekStrArray[0].equals("1") ? " " + context.getString(2131891867) : "";
        weekDaysArray[1] = weekStrArray[1].equals("1") ? " " + context.getString(2131891868) : "";
        weekDaysArray[2] = weekStrArray[2].equals("1") ? " " + context.getString(2131891869) : "";
        weekDaysArray[3] = weekStrArray[3].equals("1") ? " " + context.getString(2131891870) : "";
        weekDaysArray[4] = weekStrArray[4].equals("1") ? " " + context.getString(2131891871) : "";
        weekDaysArray[5] = weekStrArray[5].equals("1") ? " " + context.getString(2131891872) : "";
        weekDaysArray[6] = weekStrArray[6].equals("1") ? " " + context.getString(2131891866) : "";
        if(!keepAttDaysStr.equals("1110111")) {
            // Only runs that start at index 0 to 4 are tried, and the loop stops after the first
            // run it collapses.
            for(int j = 0;j < 5;j++) {
                int begin = -1;
                int end = -1;
                if(weekStrArray[j].equals("1")) {
                    begin = j;
                    end = j;
                    // Extends end while the following days are chosen, stopping at the first gap.
                    for(int i = j + 1;i < 7; i++) {
                        if(weekStrArray[i].equals("1")) {
                            end = i;
                        }else {
                            break;
                        }
                    }
                }
                // For example, with "1111100" the run from j 0 ends at 4, so days 1 to 3 are
                // blanked and the result is " " + name of day 0 + "~" + name of day 4. A run of
                // two, such as "1100000", stays as two names because end - begin is 1.
                if(end - begin >= 2) {
                    for(int k = begin+1;k<end;k++) {
                        weekDaysArray[k] = "";
                    }
                    if(end == 2) {
                        weekDaysArray[end] = "~" + context.getString(2131891869);
                    }else if(end == 3) {
                        weekDaysArray[end] = "~" + context.getString(2131891870);
                    }else if(end == 4) {
                        weekDaysArray[end] = "~" + context.getString(2131891871);
                    }else if(end == 5) {
                        weekDaysArray[end] = "~" + context.getString(2131891872);
                    }else {
                        weekDaysArray[end] = "~" + context.getString(2131891866);
                    }
                    break;
                }
            }
        }else {
            return context.getString(2131891867) + "~" + context.getString(2131891869) + " " + context.getString(2131891871)
                    + "~"  + context.getString(2131891866);
        }
        return weekDaysArray[0] + weekDaysArray[1] + weekDaysArray[2]
                + weekDaysArray[3] + weekDaysArray[4] + weekDaysArray[5] + weekDaysArray[6];
    }
    /**
     * Parses a share command, prepares the image off the main thread, then shares on the main
     * thread. It returns true once the worker has started, so later failures show up only as
     * toasts and logs; false means the parsing step threw.
     */
    public static boolean shareMsgToThirdPlatform(BralalorApp mApp,Context context, int type, String multFunWeb) {
        try {
            // Everything after the first "//" is split on "&&" into key=value parts. With no "//",
            // indexOf gives -1, so parsing starts at index 1.
            String dataStr = multFunWeb.substring(multFunWeb.indexOf("//") + 2, multFunWeb.length());
            String[] data = dataStr.split("&&");
            String title = "";
            String des = "";
            String url = "";
            String image = "";
            String dataType = "";
            String downloadImg = "";
            // Keys are found with contains on the whole part and tested in this order, so a part
            // holding "title" anywhere goes to title even if it also holds another key. The value
            // is whatever follows the first "=". For example, "x//title=Hi&&type=0" gives title
            // "Hi" and type "0".
            for (int i = 0; i < data.length; i++) {
                if (data[i].contains("title")) {
                    title = data[i].substring(data[i].indexOf("=") + 1);
                } else if (data[i].contains("url")) {
                    url = data[i].substring(data[i].indexOf("=") + 1);
                } else if (data[i].contains("image")) {
                    image = data[i].substring(data[i].indexOf("=") + 1);
                } else if (data[i].contains("des")) {
                    des = data[i].substring(data[i].indexOf("=") + 1);
                } else if (data[i].contains("type")) {
                    dataType = data[i].substring(data[i].indexOf("=") + 1);
                } else if (data[i].contains("downloadimg")) {
                    downloadImg = data[i].substring(data[i].indexOf("=") + 1);
                }
            }
            try {
                // Values arrive percent-encoded and are decoded here. UTF-8 is always supported by
                // Java, so the catch is not reached in practice.
                title = URLDecoder.decode(title, "UTF-8");
                des = URLDecoder.decode(des, "UTF-8");
                url = URLDecoder.decode(url, "UTF-8");
                image = URLDecoder.decode(image, "UTF-8");
                dataType = URLDecoder.decode(dataType, "UTF-8");
                downloadImg = URLDecoder.decode(downloadImg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            LogUtil.d("multFunWeb:" + multFunWeb);
            LogUtil.d("multFunWeb:" + title + ":" + des + ":" + url + ":" + image + ":" + dataType + ":" + downloadImg);
            final String finalTitle = title;
            final String finalDes = des;
            final String finalSendUrl = url;
            final String finalImage = image;
            final String finalType = dataType;
            final String finalDownloading = downloadImg;
            // The worker holds only the application context and a weak reference to the caller, so
            // a closed screen can still be collected while the image loads.
            final Context appContext = context.getApplicationContext();
            final WeakReference<Context> hostContextRef = new WeakReference<>(context);

            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    String savePicPathPlusName = "";
                    byte[] savePicData = null;
                    try {
                        // Type "0" shares a link with a thumbnail, loaded at up to 150 pixels and
                        // passed as bytes. Any other type shares an image file, loaded at up to
                        // 1080 pixels and saved by ShareUtil. A failed load uses a bundled
                        // drawable instead.
                        if ("0".equals(finalType)) {
                            bitmap = loadShareBitmap(appContext, finalImage, 150);
                            if (bitmap == null) {
                                LogUtil.e("获取图片失败，使用默认图标: " + finalImage);
                                bitmap = BitmapFactory.decodeResource(appContext.getResources(), 2131235511);
                            }
                            if (bitmap != null) {
                                Bitmap zoomed = BitmapUtil.imageZoom(bitmap);
                                savePicData = BitmapUtil.bmpToByteArray(zoomed, false);
                                LogUtil.e("分享缩略图准备完成 size=" + (savePicData != null ? savePicData.length : 0));
                            }
                        } else {
                            bitmap = loadShareBitmap(appContext, finalDownloading, 1080);
                            if (bitmap == null) {
                                LogUtil.e("获取下载图片失败，使用默认图标: " + finalDownloading);
                                bitmap = BitmapFactory.decodeResource(appContext.getResources(), 2131235511);
                            }
                            if (bitmap != null) {
                                savePicPathPlusName = ShareUtil.SaveImageFile(bitmap);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtil.e("处理分享图片异常: " + ex.getMessage());
                    }

                    final String finalSavedPath = savePicPathPlusName;
                    final byte[] finalSaveData = savePicData;

                    // Even after the fallback, data of length 0 or 1 aborts. The toast is posted
                    // to the main thread, because this worker has no looper for it.
                    if ("0".equals(finalType) && (finalSaveData == null || finalSaveData.length <= 1)) {
                        LogUtil.e("分享图片数据为空");
                        mainHandler.post(() ->
                                ToastUtil3.showToastWithDuration(appContext, "分享图片获取失败，请稍后重试", Toast.LENGTH_SHORT));
                        return;
                    }
                    // For file shares, an empty saved path aborts in the same way.
                    if (!"0".equals(finalType) && (finalSavedPath == null || finalSavedPath.isEmpty())) {
                        LogUtil.e("分享图片文件保存失败");
                        mainHandler.post(() ->
                                ToastUtil3.showToastWithDuration(appContext, "分享图片保存失败，请稍后重试", Toast.LENGTH_SHORT));
                        return;
                    }
                    // The host is checked again on the main thread, because it may have been
                    // collected or destroyed while the image loaded.
                    mainHandler.post(() -> {
                        Context hostContext = hostContextRef.get();
                        if (hostContext == null) {
                            LogUtil.e("分享宿主 Context 已释放，取消分享");
                            return;
                        }
                        if (hostContext instanceof Activity
                                && CommonUtil.isDestroy((Activity) hostContext)) {
                            LogUtil.e("分享宿主 Activity 已销毁，取消分享");
                            return;
                        }
                        try {
                            // Types 0 and 1 differ only in the first sharewx argument, 2 calls
                            // shareToQzone, and any other type does nothing visible.
                            switch (type) {
                                case 0:
                                    if ("0".equals(finalType)) {
                                        new ShareUtil(hostContext).sharewx(false, finalTitle, finalDes,
                                                finalSendUrl, finalSaveData, finalImage);
                                    } else {
                                        new ShareUtil(hostContext).sharewx(false, finalTitle, finalDes, finalSavedPath);
                                    }
                                    break;
                                case 1:
                                    if ("0".equals(finalType)) {
                                        new ShareUtil(hostContext).sharewx(true, finalTitle, finalDes,
                                                finalSendUrl, finalSaveData, finalImage);
                                    } else {
                                        new ShareUtil(hostContext).sharewx(true, finalTitle, finalDes, finalSavedPath);
                                    }
                                    break;
                                case 2:
                                    if ("0".equals(finalType)) {
                                        new ShareUtil(hostContext).shareToQzone(
                                                finalTitle, finalDes, finalSendUrl, finalImage);
                                    } else {
                                        // QQ 图片分享需要 Activity
                                        if (hostContext instanceof Activity) {
                                            String shareAppName = appContext.getString(2131890688);
                                            new ShareUtil(hostContext).shareToQzone(
                                                    (Activity) hostContext, shareAppName,
                                                    "http://www.vendor.example/product_all.html", finalSavedPath, null);
                                        } else {
                                            LogUtil.e("QQ 图片分享需要 Activity，当前 Context 类型不匹配");
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Throwable ex) {
                            // Errors thrown by the share calls are caught here on the main thread
                            // and shown to the user as a toast.
                            LogUtil.e("执行分享操作异常: " + ex.getMessage());
                            ToastUtil3.showToastWithDuration(appContext, "分享功能暂时不可用", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }).start();
            return true;
        } catch (Throwable e) {
            LogUtil.e("分享准备过程异常: " + e.getMessage());
            ToastUtil3.showToastWithDuration(context, "分享功能暂时不可用", Toast.LENGTH_SHORT);
            return false;
        }
    }
    /**
     * Returns a sorted copy in WatchData's natural order, leaving the given list untouched; null
     * gives null.
     */
    public static ArrayList<WatchData> sortWatchList(List<WatchData> watchDatas)
    {
        if(watchDatas == null)
        {
            return  null;
        }
        else
        {
            ArrayList<WatchData> list   = new ArrayList();
            list.addAll(watchDatas);

            // Sorting needs WatchData to be Comparable, or Collections.sort throws.
            Collections.sort(list);
            return list;
        }
    }
    /**
     * Animates the named float property of view from start to end with the animator's default
     * duration. anim must name a property the view has a setter for, such as "translationX"; the
     * int bounds are widened to float.
     */
    public static void startAnimationSlipEdge(View view, String anim, int start, int end){
        ObjectAnimator flipside = ObjectAnimator.ofFloat(view, anim, start, end);
        flipside.start();
    }
    /**
     * Starts the camera writing into a new JPEG, named by the current millisecond, in the icon
     * cache. The File is returned so the caller can read it once the result arrives. Any error
     * returns null, and no camera is started then.
     */
    public static File startCameraCapture(Activity mAty, int RequestCode)
    {
        File mFile;

        try {
            mFile = new File(BralalorApp.getIconCacheDir(), System.currentTimeMillis() + ".jpg");
            if (mFile.exists()) {
                mFile.delete();
            }

            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(mAty, mAty.getPackageName()+".xun.fileprovider", mFile));
            // The camera app needs both read and write grants on the uri to fill the file.
            imageCaptureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mAty.startActivityForResult(imageCaptureIntent, RequestCode);

            return mFile;
        } catch (Exception e) {
            e.printStackTrace();
            return  null;
        }
    }
    /**
     * Starts a crop of inuri that writes its JPEG result to tempcrop.jpg in the icon cache and
     * returns that File. The same name is reused on every call, so any earlier crop is deleted
     * first.
     */
    public static File startPhotoZoom(Activity mAty, Uri inuri,int RequestCode)
    {
        File mFile = new File(BralalorApp.getIconCacheDir(), "tempcrop.jpg");
        if(mFile.exists())
            mFile.delete();

        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inuri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", true); // no face detection

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
        // With return-data false, the image is kept out of the result intent, so the caller reads
        // the returned file.
        intent.putExtra("return-data", false);

        mAty.startActivityForResult(intent, RequestCode);

        return mFile;
    }
}
