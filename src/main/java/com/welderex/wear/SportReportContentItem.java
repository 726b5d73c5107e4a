package com.welderex.wear;

/**
 * One report in the report list: type 0 a week report (startDate "yyyyMMdd-yyyyMMdd"), 1 a month
 * report (startDate "yyyyMM"); label is the text shown, id the report's id on the server.
 */
public class SportReportContentItem {
    private int type;
    private String label;
    private int id;
    private String startDate;

    public SportReportContentItem(int type, String label, int id, String startDate) {
        this.type = type;
        this.label = label;
        this.id = id;
        this.startDate = startDate;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    public String getStartDate() {
        return startDate;
    }
}
