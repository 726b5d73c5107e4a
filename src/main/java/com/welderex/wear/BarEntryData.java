package com.welderex.wear;

/** One bar of the sport report's bar charts: its label and value. */
public class BarEntryData {
    private final String label;
    private final int value;

    public BarEntryData(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
