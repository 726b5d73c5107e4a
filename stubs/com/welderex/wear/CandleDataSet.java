// Stand-in for the chart library's CandleDataSet (candles: a body from open to close, a shadow from low to high) under the name com.welderex.wear.CandleDataSet.
package com.welderex.wear;

import android.graphics.Paint;

import com.github.mikephil.newcharting.data.CandleEntry;
import com.github.mikephil.newcharting.data.DataSet;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> implements IDataSet2 {

    private float barSpace = 0.1f;
    private int shadowColor = 0x112233;
    private boolean shadowColorSet;
    private int increasingColor = 0xFF4CAF50;
    private int decreasingColor = 0xFFF44336;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style decreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    protected float entryLow(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float entryHigh(CandleEntry e) {
        return e.getHigh();
    }

    public void setBarSpace(float space) {
        barSpace = Math.max(0f, Math.min(0.45f, space));
    }

    public float getBarSpace() {
        return barSpace;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        shadowColorSet = true;
    }

    /** The shadow colour, or the set's colour when none was given. */
    public int getShadowColor() {
        return shadowColorSet ? shadowColor : getColor();
    }

    public void setIncreasingColor(int color) {
        increasingColor = color;
    }

    public int getIncreasingColor() {
        return increasingColor;
    }

    public void setDecreasingColor(int color) {
        decreasingColor = color;
    }

    public int getDecreasingColor() {
        return decreasingColor;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        increasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return increasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        decreasingPaintStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return decreasingPaintStyle;
    }
}
