package com.welderex.wear;

/**
 * One point of the sport charts: its label on the x axis (a day, an index) and its value, both as
 * text.
 */
public class ChartEntry2 {
    private final String label;
    private final String value;

    public ChartEntry2(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
