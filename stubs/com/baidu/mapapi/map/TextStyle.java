// Stand-in for the Baidu map SDK (com.baidu.mapapi): the look of a label's text.
package com.baidu.mapapi.map;

public class TextStyle {
    private int textColor;
    private int textSize;

    public TextStyle setTextColor(int color) {
        textColor = color;
        return this;
    }

    public TextStyle setTextSize(int size) {
        textSize = size;
        return this;
    }
}
