// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): a chart that draws its entries as candles (open/close body, high/low shadow).
package com.github.mikephil.newcharting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.newcharting.data.CandleEntry;
import com.github.mikephil.newcharting.renderer.DataRenderer;
import com.welderex.wear.CandleData;
import com.welderex.wear.CandleDataSet;

public class CandleStickChart extends Chart<CandleData> {

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void calcMinMax() {
        mXAxis.setSpaceMin(0.5f);
        mXAxis.setSpaceMax(0.5f);
        super.calcMinMax();
    }

    @Override
    protected DataRenderer createDefaultRenderer() {
        return new DataRenderer(mAnimator, mViewPortHandler) {
            @Override
            public void drawData(Canvas canvas) {
                for (Object o : mData.getDataSets()) {
                    CandleDataSet set = (CandleDataSet) o;
                    if (!set.isVisible()) {
                        continue;
                    }
                    for (CandleEntry e : set.getEntries()) {
                        drawCandle(canvas, set, e, renderPaint);
                    }
                }
            }
        };
    }

    private void drawCandle(Canvas canvas, CandleDataSet set, CandleEntry e, Paint paint) {
        float x = pixelX(e.getX());
        float half = (pixelX(1f) - pixelX(0f)) * (0.5f - set.getBarSpace());
        float high = pixelY(e.getHigh(), set.getAxisDependency());
        float low = pixelY(e.getLow(), set.getAxisDependency());
        float open = pixelY(e.getOpen(), set.getAxisDependency());
        float close = pixelY(e.getClose(), set.getAxisDependency());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(com.welderex.wear.ChartUtils.convertDpToPixel(1f));
        paint.setColor(set.getShadowColor());
        canvas.drawLine(x, high, x, low, paint);
        boolean increasing = e.getClose() >= e.getOpen();
        paint.setColor(increasing ? set.getIncreasingColor() : set.getDecreasingColor());
        paint.setStyle(increasing ? set.getIncreasingPaintStyle() : set.getDecreasingPaintStyle());
        float top = Math.min(open, close);
        float bottom = Math.max(open, close);
        if (bottom - top < 1f) {
            bottom = top + 1f;
        }
        canvas.drawRect(x - half, top, x + half, bottom, paint);
    }
}
