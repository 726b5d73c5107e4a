package com.evdevan.xun.sportsV3.beans;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import net.minidev.json.JSONObject;

/**
 * One sport record of the watch, as the record list shows it and as the per-watch record
 * database keeps it: its id on the server, sport type (5 run, 6 rope skipping, 8 cycling, 9 walk,
 * 11 sit-ups, 101-128 and 500 other sports), its value (seconds, or a count for types 6 and 11),
 * duration in seconds, count, start time (yyyyMMddHHmmssSSS) and, for a test, its content and
 * result.
 */
@Entity(tableName = "sport_record")
public class SportRecordSummeryItem {
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "type")
    private int type;
    @ColumnInfo(name = "value")
    private String value = "0";
    @ColumnInfo(name = "duration")
    private String duration = "0";
    @ColumnInfo(name = "count")
    private String count = "0";
    @ColumnInfo(name = "date")
    private String date;
    @ColumnInfo(name = "distance")
    private String distance;
    @ColumnInfo(name = "pace")
    private String pace;
    @ColumnInfo(name = "is_test")
    private boolean test;
    @ColumnInfo(name = "test_content")
    private String testContent = "";
    @ColumnInfo(name = "test_result")
    private String testResult = "";

    public SportRecordSummeryItem() {
    }

    /** A record from the server's JSON (keys id, sporttype, value, duration, count, stime, ...). */
    public static SportRecordSummeryItem fromJson(JSONObject json) {
        SportRecordSummeryItem item = new SportRecordSummeryItem();
        item.id = toInt(json.get("id"));
        item.type = toInt(json.get("sporttype"));
        item.value = toText(json.get("value"), "0");
        item.duration = toText(json.get("duration"), "0");
        item.count = toText(json.get("count"), "0");
        item.date = toText(json.get("stime"), null);
        item.distance = toText(json.get("distance"), null);
        item.pace = toText(json.get("pace"), null);
        Object isTest = json.get("istest");
        item.test = isTest instanceof Boolean ? (Boolean) isTest : toInt(isTest) == 1;
        item.testContent = toText(json.get("testcontent"), "");
        item.testResult = toText(json.get("testresult"), "");
        return item;
    }

    private static int toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String toText(Object o, String def) {
        return o == null ? def : String.valueOf(o);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The sport type under the summary card's name. */
    public int getSportType() {
        return getType();
    }

    /** Types 101-128 and 500 are the "other sports". */
    public boolean isOtherSport() {
        return type == 500 || (type >= 101 && type <= 128);
    }

    public int getOtherSportType() {
        return getType();
    }

    @NonNull
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSportValue() {
        return getValue();
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /** The start time, yyyyMMddHHmmssSSS. */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return getDate();
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public String getTestContent() {
        return testContent;
    }

    public void setTestContent(String testContent) {
        this.testContent = testContent;
    }

    public String getTestResult() {
        return testResult;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    @NonNull
    @Override
    public String toString() {
        return "SportRecordSummeryItem{id=" + id + ", type=" + type + ", value=" + value + ", date=" + date + "}";
    }
}
