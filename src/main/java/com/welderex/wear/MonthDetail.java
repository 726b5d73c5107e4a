package com.welderex.wear;

import net.minidev.json.JSONObject;

/**
 * A sport's figures in a sport report (walking, cycling, rope skipping, sit-ups, other sports,
 * the runs and hikes the phone located), as texts: duration in seconds, speed, distance, the
 * farthest single distance, climb and descent, average pace, the located distance and the pace
 * time in seconds.
 */
public class MonthDetail {
    private String duration = "0";
    private String speed = "--";
    private String distance = "--";
    private String singleDistance = "--";
    private String rise = "--";
    private String decline = "--";
    private String averagePace = "--";
    private String localDistance = "--";
    private String paceTime = "0";

    /** The figures of a report's JSON object, under the names of the getters. */
    public static MonthDetail fromJson(JSONObject json) {
        MonthDetail detail = new MonthDetail();
        detail.duration = SummaryRecord.text(json.get("duration"), "0");
        detail.speed = SummaryRecord.text(json.get("speed"), "--");
        detail.distance = SummaryRecord.text(json.get("distance"), "--");
        detail.singleDistance = SummaryRecord.text(json.get("singleDistance"), "--");
        detail.rise = SummaryRecord.text(json.get("rise"), "--");
        detail.decline = SummaryRecord.text(json.get("decline"), "--");
        detail.averagePace = SummaryRecord.text(json.get("averagePace"), "--");
        detail.localDistance = SummaryRecord.text(json.get("localDistance"), "--");
        detail.paceTime = SummaryRecord.text(json.get("paceTime"), "0");
        return detail;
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

    public String getSingleDistance() {
        return singleDistance;
    }

    public String getRise() {
        return rise;
    }

    public String getDecline() {
        return decline;
    }

    public String getAveragePace() {
        return averagePace;
    }

    public String getLocalDistance() {
        return localDistance;
    }

    public String getPaceTime() {
        return paceTime;
    }
}
