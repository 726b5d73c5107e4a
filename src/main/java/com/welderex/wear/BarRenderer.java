/*
 * Draws grouped or stacked bar charts on a Canvas, along with their shadows, highlights and value
 * labels. initBuffers must run first: it creates one BarBuffer per data set, and drawDataSet later
 * picks that buffer by the data set's index. For each visible set, drawDataSet applies the
 * animator's phases, fills the buffer with bar rectangles in value units, converts them to pixels
 * and fills them, skipping bars outside the viewport. drawHighlighted rebuilds one bar's rectangle
 * from its x-index through prepareBarRect. drawExtras places formatted labels above or inside each
 * bar, or at each stack segment.
 */
package com.welderex.wear;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;

import java.util.List;

public class BarRenderer extends ChartRenderer {
    /**
     * Fills the full-height shadow column behind each bar; drawDataSet sets its colour from the
     * data set's shadow colour on every call.
     */
    protected Paint highlightPaint;
    protected BarChartView chart;
    /**
     * One rectangle shared by every highlight: prepareBarRect overwrites it in value units and
     * converts it to pixels just before each drawRect.
     */
    protected RectF barRect = new RectF();
    /**
     * One buffer per data set, in the same order as the chart's data sets; it stays null until
     * initBuffers runs.
     */
    protected BarBuffer[] barBuffers;

    public BarRenderer(BarChartView chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);

        this.chart = chart;

        // Default translucent black for highlights; drawHighlighted replaces the colour and alpha
        // with the data set's values before each use.
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.rgb(0,0,0));
        linePaint.setAlpha(120);

        this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.highlightPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void drawData(Canvas c) {

        BarData barData = chart.getBarData();

        for (int i = 0; i < barData.getDataSetCount(); i++) {
            BarDataSet2 set = (BarDataSet2) barData.getDataSetByIndex(i);

            // A hidden set is skipped, but i still advances, so each visible set keeps using the
            // buffer that matches its own index.
            if (set.isVisible())
                drawDataSet(c, set, i);

        }
    }

    protected void drawDataSet(Canvas c, BarDataSet2 dataSet, int index) {
        Transformer2 trans = chart.getTransformer(dataSet.getAxisDependency());

        highlightPaint.setColor(dataSet.getBarShadowColor());

        float phaseX = animator.getPhaseX();
        float phaseY = animator.getPhaseY();

        List<BarChartEntry> entry = dataSet.getEntries();
        // Requires initBuffers to have run for the current data, because the buffer's size was
        // fixed from this set's entry count.
        final BarBuffer mBarBuffers = barBuffers[index];
        mBarBuffers.setPhases(phaseX, phaseY);
        mBarBuffers.setBarSpace(
                dataSet.getBarSpace());
        mBarBuffers.setDataSet(index);
        mBarBuffers.setInverted(this.chart.isInverted(dataSet.getAxisDependency()));
        // The settings above must be applied before feed, which writes four floats per bar (left,
        // top, right, bottom in value units) that depend on them.
        mBarBuffers.feed(entry);

        // Converts the buffer in place from value units to screen pixels, so the loops below read
        // pixel coordinates.
        trans.pointValuesToPixel(mBarBuffers.buffer);

        // if data has more than 1 color value
        if (dataSet.getColors().size() > 1) {
            // Steps through four floats at a time, so j / 4 is the bar number; for example j = 8
            // is the third bar and takes colour index 2.
            for (int j = 0; j < mBarBuffers.size(); j += 4) {

                // The bar's right edge lies left of the content area, so this bar is skipped and
                // scanning continues with later bars.
                if (!viewPortHandler.isInBoundsLeft(mBarBuffers.buffer[j + 2]))
                    continue;

                // The bar's left edge lies past the content area; the break relies on the bars
                // running left to right, so no later bar can be visible.
                if (!viewPortHandler.isInBoundsRight(mBarBuffers.buffer[j]))
                    break;

                // The shadow uses the bar's own left and right edges but spans the full content
                // height.
                if (this.chart.isDrawBarShadowEnabled()) {

                    c.drawRect(
                            mBarBuffers.buffer[j],
                            viewPortHandler.contentTop(),
                            mBarBuffers.buffer[j + 2],
                            viewPortHandler.contentBottom(),
                            highlightPaint);

                }

                this.fillPaint.setColor(dataSet.getColor(j / 4));

                c.drawRect(mBarBuffers.buffer[j], mBarBuffers.buffer[j + 1], mBarBuffers.buffer[j + 2],
                        mBarBuffers.buffer[j + 3], this.fillPaint);
            }
        } else {

            // With a single colour, the paint is set once before the loop rather than once per
            // bar.
            this.fillPaint.setColor(dataSet.getColor());

            for (int j = 0; j < mBarBuffers.size();j += 4) {

                if (!viewPortHandler.isInBoundsLeft(mBarBuffers.buffer[j + 2]))
                    continue;

                if (!viewPortHandler.isInBoundsRight(mBarBuffers.buffer[j]))
                    break;

                if (this.chart.isDrawBarShadowEnabled()) {

                    c.drawRect(
                            mBarBuffers.buffer[j],
                            viewPortHandler.contentTop(),
                            mBarBuffers.buffer[j + 2],
                            viewPortHandler.contentBottom(),
                            highlightPaint);

                }

                c.drawRect(mBarBuffers.buffer[j], mBarBuffers.buffer[j + 1], mBarBuffers.buffer[j + 2],
                        mBarBuffers.buffer[j + 3], this.fillPaint);
            }
        }

    }

    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, ChartHighlight[] highlights) {

        // The number of data sets is the number of bars in each group, and the x-position formula
        // below uses it.
        int setCount = chart.getBarData().getDataSetCount();

        for (int i = 0; i < highlights.length; i++) {

            ChartHighlight highlight = highlights[i];
            int index = highlight.getXIndex();
            int dataSetIndex = highlight.getDataSetIndex();
            BarDataSet2 set = chart.getBarData().getDataSetByIndex(dataSetIndex);

            // A highlight that points at a data set index with no set is ignored.
            if (set == null)
                continue;

            float barSpaceHalf = set.getBarSpace() / 2f;
            Transformer2 trans = chart.getTransformer(set.getAxisDependency());

            linePaint.setColor(set.getHighLightColor());
            // The colour and alpha are reset for every highlight, because drawing an arrow leaves
            // the alpha at 255.
            linePaint.setAlpha(set.getHighLightAlpha());

            // only bars inside the animated x-range are highlighted
            if (index < chart.getBarData().getXValCount() && index >= 0
                    && index < chart.getXChartMax() * animator.getPhaseX() / setCount) {

                // This runs only for x-indices that pass the range check above; if no entry exists
                // at that x-index, the highlight is skipped.
                BarChartEntry e = chart.getBarData().getDataSetByIndex(dataSetIndex).getEntryForXIndex(index);

                if (e == null)
                    continue;

                float groupSpace = chart.getBarData().getGroupSpace();
                boolean isStack = highlight.getStackIndex() >= 0;

                // Bar centre in value units, e.g. index 2, setCount 3, dataSetIndex 1, groupSpace
                // 0.8 gives 1.6 + (6 + 1 + 0.4) = 9.0.
                float x = groupSpace * index + (index * setCount + dataSetIndex + groupSpace / 2f);
                // For a stacked highlight, the top is the chosen segment's value plus getBelowSum
                // for that segment, and its base is that same below-sum.
                float y = isStack
                        ? e.getVals()[highlight.getStackIndex()] + e.getBelowSum(highlight.getStackIndex())
                        : e.getVal();

                // A plain bar is drawn from zero up to its value; a stack segment is drawn from
                // its below-sum up to its top.
                prepareBarRect(x, y, barSpaceHalf, isStack ? e.getBelowSum(highlight.getStackIndex()) : 0f, trans);
                c.drawRect(barRect, linePaint);

                if (chart.isDrawHighlightArrowEnabled()) {
                    // The arrow is drawn fully opaque, unlike the translucent highlight rectangle.
                    linePaint.setAlpha(255);

                    // The arrow's height is 0.07 value units scaled by the vertical animation
                    // phase, so it grows with the bars.
                    float offsetY = animator.getPhaseY() * 0.07f;

                    Path arrow = new Path();
                    // Builds a triangle in value units with its point at the bar centre (x + 0.5)
                    // and its base from x + 0.2 to x + 0.8; pathValueToPixel then converts it to
                    // pixels.
                    arrow.moveTo(x + 0.5f, y + 0.3f * offsetY);
                    arrow.lineTo(x + 0.2f, y + offsetY);
                    arrow.lineTo(x + 0.8f, y + offsetY);

                    trans.pathValueToPixel(arrow);
                    c.drawPath(arrow, linePaint);
                }
            }
        }
    }

    protected void drawValue(Canvas c, String valueText, float x, float y) {

        // Draws with textPaint, which applyValueTextStyle styles for the current data set before
        // any labels of that set are drawn.
        c.drawText(valueText, x, y, textPaint);
    }

    @Override
    public void drawExtras(Canvas c) {

        // Skips all labels when too many x-values are visible; see isDrawValuesAllowed.
        if (isDrawValuesAllowed()) {

            List<BarDataSet2> dataSets = chart.getBarData().getDataSets();

            final float valueOffsetPlus = ChartUtils.convertDpToPixel(5f);
            float posOffset;
            float negOffset;
            boolean drawValueAboveBar = chart.isDrawValueAboveBarEnabled();

            for (int i = 0; i < chart.getBarData().getDataSetCount(); i++) {

                BarDataSet2 dataSet = (BarDataSet2) dataSets.get(i);
                if (!dataSet.isDrawValuesEnabled())
                    continue;

                boolean isInverted = chart.isInverted(dataSet.getAxisDependency());

                ValueFormatter formatter = dataSet.getValueFormatter();
                // apply the text-styling defined by the DataSet
                applyValueTextStyle(dataSet);
                // The height of the digit 8 stands in for the height of every label in this set.
                float textHeight = ChartUtils.calcTextHeight(textPaint, "8");

                // Pixel y grows downward; for example, with a 10 px gap and a 20 px text height,
                // labels above the bar give -10 for positive values and 30 for negative ones.
                posOffset = (drawValueAboveBar ? -valueOffsetPlus : textHeight + valueOffsetPlus);
                negOffset =  (drawValueAboveBar ? textHeight + valueOffsetPlus : -valueOffsetPlus);
                // On an inverted axis the bars grow the other way, so each offset is flipped and
                // shifted by the text height (e.g. -10 becomes -10, and 30 becomes -50).
                if (isInverted) {
                    posOffset = -posOffset - textHeight;
                    negOffset = -negOffset - textHeight;
                }

                // get the buffer
                Transformer2 trans = chart.getTransformer(dataSet.getAxisDependency());
                List<BarChartEntry> entry = dataSet.getEntries();
                // Holds x and y pixel pairs, one pair per entry, so entry j / 2 belongs to pair j.
                float[] positions = transformBarValues(trans,entry,i);

                if (!chart.isDrawValuesForWholeStackEnabled()) {

                    // Only the share of entries revealed by the horizontal animation phase get
                    // labels.
                    for (int j = 0; j < positions.length * animator.getPhaseX(); j += 2) {

                        if (!viewPortHandler.isInBoundsRight(positions[j]))
                            break;

                        if (!viewPortHandler.isInBoundsY(positions[j + 1])
                         || !viewPortHandler.isInBoundsLeft(positions[j]))
                            continue;

                        BarChartEntry e = entry.get(j / 2);
                        float val = e.getVal();
                        drawValue(c, formatter.getFormattedValue(val), positions[j],
                                positions[j + 1] + (val >= 0 ? posOffset : negOffset));
                    }

                } else {

                    // Stacked mode: an entry with segment values gets one label per segment, and
                    // the others get a single label.
                    for (int j = 0; j < (positions.length - 1) * animator.getPhaseX(); j += 2) {

                        BarChartEntry e = entry.get(j / 2);

                        float[] vals = e.getVals();

                        if (vals != null) {
                            // Have to draw the exact values as we have multiple labels to draw for value
                            float[] transformed = new float[vals.length * 2];

                            // Walks down the stack from e.getVal(); for example, with vals {3, 2,
                            // 4} and a getVal of 9, the segment y values come out as 9, 6 and 4.
                            float posY = e.getVal();

                            for (int k = 0, idx = 0; idx < transformed.length; k++, idx += 2) {

                                float value = vals[k];
                                float y;

                                posY -= value;
                                y = value + posY;

                                // Only the y slots are filled, so the x slots stay 0; every label
                                // reuses the entry's x from positions[j] instead.
                                transformed[idx + 1] = y * animator.getPhaseY();
                            }
                            trans.pointValuesToPixel(transformed);

                            for (int k = 0; k < transformed.length; k += 2) {

                                float val = vals[k / 2];

                                // All labels of a stack share the bar's x position and differ only
                                // in height.
                                final float x = positions[j];
                                final float y = transformed[k + 1]
                                        + (val >= 0 ?   posOffset: negOffset);


                                if (!viewPortHandler.isInBoundsRight(x))
                                    break;

                                if (!viewPortHandler.isInBoundsY(y) ||
                                        !viewPortHandler.isInBoundsLeft(x))
                                    continue;

                                drawValue(c,
                                        formatter.getFormattedValue(vals[k / 2]),
                                        x,
                                        y);
                            }

                        } else {

                            if (!viewPortHandler.isInBoundsRight(positions[j]))
                                break;

                            if (!viewPortHandler.isInBoundsY(positions[j + 1])
                              ||  !viewPortHandler.isInBoundsLeft(positions[j]))
                                continue;

                            float val = e.getVal();

                            drawValue(c,
                                    formatter.getFormattedValue(val),
                                    positions[j],
                                    positions[j + 1] + (val >= 0 ? posOffset : negOffset));
                        }
                    }
                }
            }
        }
    }

    /**
     * Prepares barRect for the highlighted bar.
     */
    protected void prepareBarRect(float x, float y, float halfBarWidth,float valueTransferY, Transformer2 trans) {
        // The bar spans one value unit around its slot, shrunk by half the bar space on each side;
        // for example, x = 9 with half-space 0.1 gives 8.6 to 9.4.
        float left = x - 0.5f + halfBarWidth;
        float right = x + 0.5f - halfBarWidth;
        // Taking the larger value as the top and the smaller as the bottom keeps the rectangle
        // ordered for negative values as well.
        float top = y >= valueTransferY ? y : valueTransferY;
        float bottom = y <= valueTransferY ? y : valueTransferY;

         barRect.set(left, top, right, bottom);
        // The vertical animation phase is applied during the pixel conversion, so the highlight
        // matches the animated bar height.
        trans.rectValueToPixel(barRect, animator.getPhaseY());
    }

    @Override
    public void initBuffers() {

        MultiItemSequence barData = chart.getBarData();
        barBuffers = new BarBuffer[barData.getDataSetCount()];

        for (int i = 0; i < barBuffers.length; i++) {
            BarDataSet2 set = barData.getDataSetByIndex(i);
            // Reserves four floats per rectangle for each stack segment; for example, 10 entries
            // with stack size 3 give 120 floats.
            barBuffers[i] = new BarBuffer(
                    set.getEntryCount() * 4 * set.getStackSize(),
                    barData.getGroupSpace(),
                    barData.getDataSetCount(),
                    set.isStacked());
        }
    }

    protected boolean isDrawValuesAllowed() {
        // For example, a maximum visible count of 60 at an x scale of 2 allows labels while fewer
        // than 120 x-values exist.
        return chart.getBarData().getXValCount() < chart.getMaxVisibleCount()
                * viewPortHandler.getScaleX();
    }

    public float[] transformBarValues(Transformer2 trans, List<BarChartEntry> entry, int data) {
        // Produces the label anchor pairs that drawExtras reads in x, y order.
        return trans.generateTransformedValuesBarChart(entry, data, chart.getBarData(), animator.getPhaseY());
    }
}
