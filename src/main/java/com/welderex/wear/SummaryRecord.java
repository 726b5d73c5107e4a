package com.welderex.wear;

import net.minidev.json.JSONObject;

/**
 * A sport's figures in a sport report (running, race walking, rope skipping, sit-ups, the
 * tests): duration in seconds, speed, distance and pace, as texts. The report screens read them
 * by their names.
 */
public class SummaryRecord {
    private String duration = "0";
    private String speed = "--";
    private String distance = "--";
    private String pace = "--";

    /** The record of a report's JSON object (keys duration, speed, distance, pace). */
    public static SummaryRecord fromJson(JSONObject json) {
        SummaryRecord record = new SummaryRecord();
        record.duration = text(json.get("duration"), "0");
        record.speed = text(json.get("speed"), "--");
        record.distance = text(json.get("distance"), "--");
        record.pace = text(json.get("pace"), "--");
        return record;
    }

    static String text(Object o, String def) {
        return o == null ? def : String.valueOf(o);
    }

    public String getDuration() {
        return duration;
    }

    public String getSpeed() {
        return speed;
    }

    public String getDistance() {
        return distance;
    }

    public String getPace() {
        return pace;
    }
}
