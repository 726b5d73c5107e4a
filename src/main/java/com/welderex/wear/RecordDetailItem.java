package com.welderex.wear;

/** One row of a sport record's details: its icon, title, value and unit. */
public class RecordDetailItem {
    private final int icon;
    private final String title;
    private final String value;
    private final String unit;

    public RecordDetailItem(int icon, String title, String value, String unit) {
        this.icon = icon;
        this.title = title;
        this.value = value;
        this.unit = unit;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
