// Stand-in for the Baidu map SDK (com.baidu.mapapi): the description of a text label.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;
    private LatLng position;
    private int fontSize = 12;
    private int fontColor = 0xFF000000;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Text label = new Text();
        label.text = text;
        label.position = position;
        label.fontSize = fontSize;
        label.fontColor = fontColor;
        return label;
    }
}
