package com.welderex.wear;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Collects the tracking record of one NFC flow (entry, issuing a card, recharge, refund): named values, timed
 * events, the card name and whether the flow succeeded. The callers hand it to the net service for upload.
 */
public class NfcTrackingHelper {

    private static JSONObject params = new JSONObject();

    private static JSONArray events = new JSONArray();

    private static String cardName = "";

    private static long startTime;

    private static boolean success;

    /** Starts a new record. */
    public static synchronized void reset() {
        params = new JSONObject();
        events = new JSONArray();
        cardName = "";
        startTime = 0;
        success = false;
    }

    /** Starts timing a flow (issue, recharge): its events and outcome begin anew, the values stay. */
    public static synchronized void start() {
        events = new JSONArray();
        success = false;
        startTime = System.currentTimeMillis();
    }

    public static synchronized void setCardName(String name) {
        cardName = name == null ? "" : name;
    }

    public static synchronized void put(String key, String value) {
        params.put(key, value);
    }

    public static synchronized void putParam(String key, String value) {
        put(key, value);
    }

    /** Adds an event with its value and the time since start() (ms). */
    public static synchronized void addEvent(String name, String value) {
        JSONObject event = new JSONObject();
        event.put("event", name);
        event.put("value", value);
        event.put("time", startTime == 0 ? 0 : System.currentTimeMillis() - startTime);
        events.add(event);
    }

    public static synchronized void markSuccess() {
        success = true;
    }

    /** The named values. */
    public static synchronized JSONObject getParams() {
        return new JSONObject(params);
    }

    /** The flow's record: card name, outcome, duration, events and the named values. */
    public static synchronized JSONObject getReport() {
        JSONObject report = new JSONObject();
        report.put("card_name", cardName);
        report.put("success", success ? 1 : 0);
        report.put("duration", startTime == 0 ? 0 : System.currentTimeMillis() - startTime);
        JSONArray copy = new JSONArray();
        copy.addAll(events);
        report.put("events", copy);
        report.put("params", getParams());
        return report;
    }

    /** The named values as JSON text. */
    public static synchronized String toJson() {
        return params.toJSONString();
    }
}
