// Stand-in for the Baidu map SDK (com.baidu.mapapi): a piece of a rich marker view, kept in memory.
package com.baidu.mapapi.map.bmsdk.ui;

import com.baidu.mapapi.map.BitmapDescriptor;

public abstract class BaseUI {
    private String clickAction;
    private boolean clickable;
    private int width;
    private int height;
    private int gravity;
    private BitmapDescriptor background;
    private final int[] padding = new int[4];

    public void setClickAction(String action) {
        clickAction = action;
    }

    public String getClickAction() {
        return clickAction;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setBackground(BitmapDescriptor background) {
        this.background = background;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }
}
