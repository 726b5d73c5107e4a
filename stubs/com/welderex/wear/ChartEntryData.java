// Stand-in for the chart library's BaseEntry (a value and the caller's data) under the name com.welderex.wear.ChartEntryData; newcharting's Entry adds x to it.
package com.welderex.wear;

public class ChartEntryData {

    private float y;
    private Object data;

    public ChartEntryData() {
    }

    public ChartEntryData(float y) {
        this.y = y;
    }

    public ChartEntryData(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
