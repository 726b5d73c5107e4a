package com.welderex.wear;

public class NamedCountItem {

    /**
     * Not set by the constructor, so it stays 0 until setIndex or same-package code assigns it.
     */
    int index;
    private String name;
    private int count;
    
    public NamedCountItem(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    /** The name is a time (or date, or day of month) on the chart screens. */
    public String getTime() {
        return getName();
    }

    public String getDate() {
        return getName();
    }

    public int getCount() {
        return count;
    }

    /** The pressure screens' bars count the pressure score. */
    public int getPressure() {
        return getCount();
    }

    public int getIndex() {
        return index;
    }

    public int getDayIndex() {
        return getIndex();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
