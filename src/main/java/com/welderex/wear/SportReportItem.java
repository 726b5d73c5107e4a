package com.welderex.wear;

import java.util.List;

/**
 * A group of the report list (a month of week reports, or a year of month reports): its icon
 * type, its title and its reports.
 */
public class SportReportItem {
    private int icon;
    private String title;
    private List<SportReportContentItem> items;

    public SportReportItem(int icon, String title, List<SportReportContentItem> items) {
        this.icon = icon;
        this.title = title;
        this.items = items;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public List<SportReportContentItem> getItems() {
        return items;
    }
}
