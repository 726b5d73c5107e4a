package com.evdevan.xun.utils;

import android.content.Context;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.MessageItemData;
import com.welderex.wear.MessageCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the story (audio) service and of the push registration that goes with it.
 */
public class XimalayaUtil {
    private static final List<String> EUROPE = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES",
            "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE",
            "SI", "SK");

    /** The push service's region for the phone's country: China, Europe, Russia, India or Global. */
    public static String getMipushRegion(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry().toUpperCase(Locale.ROOT);
        if (country.equals("CN") || country.isEmpty()) {
            return "China";
        }
        if (EUROPE.contains(country)) {
            return "Europe";
        }
        if (country.equals("RU")) {
            return "Russia";
        }
        if (country.equals("IN")) {
            return "India";
        }
        return "Global";
    }

    /** The focused watch's storage for stories in KB: its function table's online_story supportStorageSize. */
    public static int getWatchMemorySize(BralalorApp app) {
        return app.getCurWatchConfigData().getStory_storage_size();
    }

    /** The story listening report is fetched at most once a day. */
    public static boolean needUpdateReportData(BralalorApp app) {
        return app.isUpdateHintTimeout("next.ximalaya.report");
    }

    /**
     * The story service is not part of this build (a stand-in): no report is fetched; the day's
     * mark is set so the main screen asks again tomorrow.
     */
    public static void requestReportData(BralalorApp app) {
        app.setNextUpdateTimeout("next.ximalaya.report");
        LogUtil.e("XimalayaUtil requestReportData: no story service");
    }

    /**
     * The story report row of the message list, from the report kept in "ximalaya_report_msg"
     * ({title, content, time}); nothing when none is kept.
     */
    public static void loadXimalayaReportMsg(BralalorApp app, MessageCallback callback) {
        String kept = app.getStringValue("ximalaya_report_msg", null);
        Object parsed = kept == null ? null : net.minidev.json.JSONValue.parse(kept);
        if (!(parsed instanceof net.minidev.json.JSONObject)) {
            return;
        }
        net.minidev.json.JSONObject report = (net.minidev.json.JSONObject) parsed;
        MessageItemData item = new MessageItemData();
        item.setType(10);
        item.setTitle((String) report.get("title"));
        item.setContent((String) report.get("content"));
        item.setTime((String) report.get("time"));
        callback.onMessageItem(item);
    }
}
