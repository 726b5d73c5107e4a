package com.welderex.wear;

import androidx.annotation.NonNull;

import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The sport records of one month (date "yyyyMM"): every record, the month's best record of each
 * sport (summaries), the records the current filter keeps (items), and whether the month's row is
 * folded (checked).
 */
public class SportRecordDate {
    private String date;
    private List<SportRecordSummeryItem> records = new ArrayList<>();
    private List<SportRecordSummeryItem> summaries = new ArrayList<>();
    private List<SportRecordSummeryItem> items;
    private boolean checked;

    public SportRecordDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public List<SportRecordSummeryItem> getRecords() {
        return records;
    }

    public List<SportRecordSummeryItem> getSummaries() {
        return summaries;
    }

    /** Every record of the month, whatever the filter. */
    public List<SportRecordSummeryItem> getAllItems() {
        return records;
    }

    /** The records the current filter keeps; all of them until a filter runs. */
    public List<SportRecordSummeryItem> getItems() {
        return items != null ? items : records;
    }

    public void setItems(List<SportRecordSummeryItem> items) {
        this.items = items;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @NonNull
    @Override
    public String toString() {
        return "SportRecordDate{date=" + date + ", records=" + records + "}";
    }
}
