/*
 * Room entity for one row of the event_logs table, holding an event's key, device type and id,
 * type, value, time, day and status. The unique index over key, day, type and device id allows
 * only one row per combination, so a second insert of the same event on the same day for the same
 * device conflicts. The six-argument constructor derives eventDay from eventTime and starts
 * eventStatus at 0.
 */
package com.welderex.wear;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Entity(tableName = "event_logs", indices = {
    @Index(value = {"event_key","event_day","event_type","dev_eid"},unique = true)})
public class EventLog {


  // A value of 0 with autoGenerate lets Room assign the id on insert.
  @PrimaryKey(autoGenerate = true)
  public long eventId;
  @ColumnInfo(name = "event_key")
  public String eventKey;
  @ColumnInfo(name = "dev_type")
  public String devType;
  @ColumnInfo(name = "dev_eid")
  public String devEid;
  @ColumnInfo(name = "event_type")
  public String eventType;
  @ColumnInfo(name = "event_value")
  public String eventValue;
  @ColumnInfo(name = "event_time")
  public long eventTime;
  @ColumnInfo(name = "event_day")
  public String eventDay;
  @ColumnInfo(name = "event_status")
  public int eventStatus;

  public EventLog() {
    this.eventId = 0L;
  }

  // Formats the time as eight digits, year then month then day, in the device's default time zone,
  // so the day boundary follows local time.
  public String formatDay(long timeMillis) {
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
    String result = format.format(timeMillis);
    return result;
  }

  @Override
  public String toString() {
    return "eventKey:" + eventKey + " devType:" + devType + " devEid:" + devEid
                     + " eventType:" + eventType + " eventValue:" + eventValue + " eventTime:"
                     + eventTime + " eventDay:" + eventDay + " eventStatus:" + eventStatus;
  }

  // eventDay is computed here, so it always matches eventTime for rows created through this
  // constructor.
  public EventLog(String event_key, String dev_type, String dev_eid, String event_type,
                  String value, long event_time) {
    this.eventKey = event_key;
    this.devType = dev_type;
    this.devEid = dev_eid;
    this.eventType = event_type;
    this.eventValue = value;
    this.eventTime = event_time;
    this.eventDay = formatDay(event_time);
    this.eventStatus = 0;

  }
}
