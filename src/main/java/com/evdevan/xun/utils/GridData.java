package com.evdevan.xun.utils;

/** One row of a bill table: its index in the server's list and up to five column texts. */
public class GridData {
    public int id;
    public String data0;
    public String data1;
    public String data2;
    public String data3;
    public String data4;

    public GridData(int id, String data0, String data1, String data2, String data3, String data4) {
        this.id = id;
        this.data0 = data0;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
    }

    /** The column's text, 0 to 4; null past the row's columns. */
    public String get(int column) {
        switch (column) {
            case 0: return data0;
            case 1: return data1;
            case 2: return data2;
            case 3: return data3;
            case 4: return data4;
            default: return null;
        }
    }
}
