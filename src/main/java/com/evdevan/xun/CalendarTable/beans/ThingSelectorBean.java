package com.evdevan.xun.CalendarTable.beans;

/**
 * One thing to take to school in the selector grid: its name, whether it is picked, and whether it is the
 * fixed entry (the "+" that adds one).
 */
public class ThingSelectorBean {

    private String mThingName;
    private boolean selector;
    private boolean isDefault;

    public ThingSelectorBean(String mThingName, boolean selector, boolean isDefault) {
        this.mThingName = mThingName;
        this.selector = selector;
        this.isDefault = isDefault;
    }

    public String getmThingName() {
        return mThingName;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
