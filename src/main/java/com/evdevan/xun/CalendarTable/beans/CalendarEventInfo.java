package com.evdevan.xun.CalendarTable.beans;

/**
 * Event posted when a calendar entry changed: which kind of entry (e.g. "schedulecard") and its new state.
 * The calendar screens reload on it.
 */
public class CalendarEventInfo {
    private String type;
    private int state;

    public CalendarEventInfo(String type, int state) {
        this.type = type;
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "CalendarEventInfo{type=" + type + ", state=" + state + "}";
    }
}
