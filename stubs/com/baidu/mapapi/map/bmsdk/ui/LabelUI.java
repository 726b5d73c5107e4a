// Stand-in for the Baidu map SDK (com.baidu.mapapi): a text piece of a rich marker view.
package com.baidu.mapapi.map.bmsdk.ui;

import com.baidu.mapapi.map.TextStyle;

public class LabelUI extends BaseUI {
    private String text;
    private TextStyle style;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextStyle(TextStyle style) {
        this.style = style;
    }
}
