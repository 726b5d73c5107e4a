/*
 * Holds a chart's description label: its text, right alignment by default, and a text size of 8 dp
 * that the constructor converts to pixels.
 */
package com.welderex.wear;

import android.graphics.Paint;

public class ChartDescription extends ComponentBase {

    private String text = "Description Label";

    private Paint.Align align = Paint.Align.RIGHT;
    private ValueRange renderer;

    public ChartDescription() {
        this.textSize = ChartUtils.convertDpToPixel(8f);
    }

    public ValueRange getRenderer() {
        return renderer;
    }

    public String getText() {
        return text;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public void setText(String text) {
        this.text = text;
    }
}
