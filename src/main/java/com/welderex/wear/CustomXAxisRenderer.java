/*
 * Draws a bar chart's category axis along the vertical direction. Each category index is
 * transformed into a pixel y value, while x comes from the view port edges. Labels and grid lines
 * step the same way, from minX to maxX by xAxis.u, and both place an index using the data's group
 * count and spacing ratio. Labels sit at group centres and grid lines half a unit before each
 * group. drawLabels offsets text by xAxis.s, which computeLabelSize sets.
 */
package com.welderex.wear;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;

import java.util.List;

public class CustomXAxisRenderer extends BaseXAxisRenderer {

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer2 transformer,
            BarChart chart) {

        super(viewPortHandler, xAxis, transformer, chart);
    }

    /**
     * computes the label width and height from the longest label
     */
    public void computeLabelSize(float chartMaxX,List<String> values) {
        // The paint gets the axis typeface and size before measuring, so the measured size matches
        // what drawLabels later draws.
        axisLabelPaint.setTypeface(xAxis.c());
        axisLabelPaint.setTextSize(xAxis.b());

        xAxis.H(values);

        String longest = xAxis.y();

        // The width is the width of the string from xAxis.y() plus 3.5 times xAxis.d(), truncated
        // to int. Example: 40.3 px with d() = 4 gives 54.3, stored as 54.
        xAxis.r = (int) (ChartUtils.calcTextWidth(axisLabelPaint, longest) + xAxis.d() * 3.5f);
        xAxis.s = ChartUtils.calcTextHeight(axisLabelPaint, longest);
    }

    /**
     * posoffset is the same x for every label, and each label's y comes from its index. Example
     * with groupCount 3, spacing ratio 0.5 and i = 2: 6 + 1 + 0.25 = 7.25, plus (3 - 1) / 2 = 1,
     * gives 8.25 in value space. Only values[1] matters; values[0] stays 0.
     */
    protected void drawLabels(Canvas c, float posoffset) {
        float[] values = new float[]{0.0F, 0.0F};
        MultiItemSequence data = this.chart.getData();
        int groupCount = data.getGroupCount();

        for(int i = this.minX; i <= maxX; i += this.xAxis.u) {
            values[1] = (float)(i * groupCount) + (float)i * data.getSpacingRatio() + data.getSpacingRatio() / 2.0F;
            if (groupCount > 1) {
                values[1] += ((float)groupCount - 1.0F) / 2.0F;
            }

            this.transformer.pointValuesToPixel(values);
            // A label is drawn only when viewPortHandler.z accepts its pixel y.
            if (this.viewPortHandler.z(values[1])) {
                // Index i reads xAxis.B() directly, so that list needs an entry for every index up
                // to maxX. Adding half of xAxis.s moves the baseline down by half the label
                // height.
                c.drawText((String) xAxis.B().get(i), posoffset, values[1] + this.xAxis.s / 2.0f, this.axisLabelPaint);
            }
        }
    }

    /**
     * Chooses alignment and x from the axis position. TOP adds the offset to e() with left
     * alignment, and TOP_INSIDE subtracts it with right alignment. BOTTOM subtracts it from d()
     * with right alignment, and BOTTOM_INSIDE adds it with left alignment. The last branch,
     * reached by BOTH_SIDED, draws at both d() and e() without an offset and keeps whatever
     * alignment the paint already had.
     */
    @Override
    public void drawAxisLabels(Canvas canvas) {
        if(this.xAxis.f() && this.xAxis.r()) {
            float offset = this.xAxis.d();
            this.axisLabelPaint.setTypeface(this.xAxis.c());
            this.axisLabelPaint.setTextSize(this.xAxis.b());
            this.axisLabelPaint.setColor(this.xAxis.a());
            if(this.xAxis.z() == XAxis.XAxisPosition.TOP) {
                this.axisLabelPaint.setTextAlign(Paint.Align.LEFT);
                this.drawLabels(canvas, this.viewPortHandler.e() + offset);
            } else if(this.xAxis.z() == XAxis.XAxisPosition.BOTTOM) {
                this.axisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                this.drawLabels(canvas, this.viewPortHandler.d() - offset);
            } else if(this.xAxis.z() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                this.axisLabelPaint.setTextAlign(Paint.Align.LEFT);
                this.drawLabels(canvas, this.viewPortHandler.d() + offset);
            } else if(this.xAxis.z() == XAxis.XAxisPosition.TOP_INSIDE) {
                this.axisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                this.drawLabels(canvas, this.viewPortHandler.e() - offset);
            } else {
                this.drawLabels(canvas, this.viewPortHandler.d());
                this.drawLabels(canvas, this.viewPortHandler.e());
            }

        }
    }

    /**
     * Draws vertical lines from f() to b(). TOP, TOP_INSIDE and BOTH_SIDED draw at e(); BOTTOM,
     * BOTTOM_INSIDE and BOTH_SIDED draw at d(). BOTH_SIDED therefore gets two lines.
     */
    @Override
    public void drawAxisLine(Canvas c) {
        if (this.xAxis.p() && this.xAxis.f()) {
            this.axisLinePaint.setColor(this.xAxis.j());
            this.axisLinePaint.setStrokeWidth(this.xAxis.k());
            if (this.xAxis.z() == XAxis.XAxisPosition.TOP || this.xAxis.z() == XAxis.XAxisPosition.TOP_INSIDE || this.xAxis.z() == XAxis.XAxisPosition.BOTH_SIDED) {
                c.drawLine(this.viewPortHandler.e(), this.viewPortHandler.f(), this.viewPortHandler.e(), this.viewPortHandler.b(), this.axisLinePaint);
            }

            if (this.xAxis.z() == XAxis.XAxisPosition.BOTTOM || this.xAxis.z() == XAxis.XAxisPosition.BOTTOM_INSIDE || this.xAxis.z() == XAxis.XAxisPosition.BOTH_SIDED) {
                c.drawLine(this.viewPortHandler.d(), this.viewPortHandler.f(), this.viewPortHandler.d(), this.viewPortHandler.b(), this.axisLinePaint);
            }

        }
    }

    @Override
    public void drawGridLines(Canvas c) {

        if (this.xAxis.q() && this.xAxis.f()) {
            float[] rect = new float[]{0.0F, 0.0F};
            this.gridPaint.setColor(this.xAxis.l());
            this.gridPaint.setStrokeWidth(this.xAxis.n());
            MultiItemSequence data = this.chart.getData();
            int groupCount = data.getGroupCount();

            for(int i = this.minX; i <= maxX; i += this.xAxis.u) {
                // Example with groupCount 3, spacing ratio 0.5 and i = 2: 6 + 1 - 0.5 = 6.5, while
                // the label for the same index sits at 8.25. The line spans from d() to e() at
                // that y.
                rect[1] = (float)(i * groupCount) + (float)i * data.getSpacingRatio() - 0.5F;
                this.transformer.pointValuesToPixel(rect);
                if (this.viewPortHandler.z(rect[1])) {
                    c.drawLine(this.viewPortHandler.d(), rect[1], this.viewPortHandler.e(), rect[1], this.gridPaint);
                }
            }
        }
    }

    /**
     * Each limit line is drawn at the transformed y of limitLine.d(), spanning d() to e(). The
     * paint is set up again for every line because drawing a label changes its style, path effect,
     * colour and stroke width.
     */
    @Override
    public void drawLimitLines(Canvas c) {
        List<LimitLine> limitLines = this.xAxis.o();
        if(limitLines != null && limitLines.size() > 0) {
            float[] pts = new float[2];
            Path limitLinePath = new Path();

            for(int index = 0; index < limitLines.size(); ++index) {
                LimitLine limitLine = limitLines.get(index);
                this.limitLinePaint.setStyle(Paint.Style.STROKE);
                this.limitLinePaint.setColor(limitLine.e());
                this.limitLinePaint.setStrokeWidth(limitLine.f());
                this.limitLinePaint.setPathEffect(limitLine.a());
                pts[1] = limitLine.d();
                this.transformer.pointValuesToPixel(pts);
                limitLinePath.moveTo(this.viewPortHandler.d(), pts[1]);
                limitLinePath.lineTo(this.viewPortHandler.e(), pts[1]);
                c.drawPath(limitLinePath, this.limitLinePaint);
                // Resetting stops the next drawPath from also drawing the previous line's
                // segments.
                limitLinePath.reset();
                String label = limitLine.b();
                if(label != null && !label.equals("")) {
                    float xOffset = ChartUtils.dpToPx(4.0F);
                    // The label sits above the line by the line width plus half the text height.
                    // Example: width 2 and text height 10 give 7 px.
                    float yOffset = limitLine.f() + (float)ChartUtils.calcTextHeight(this.limitLinePaint, label) / 2.0F;
                    this.limitLinePaint.setStyle(limitLine.i());
                    this.limitLinePaint.setPathEffect(null);
                    this.limitLinePaint.setColor(limitLine.g());
                    this.limitLinePaint.setStrokeWidth(0.5F);
                    this.limitLinePaint.setTextSize(limitLine.h());
                    // Right-positioned labels align to e() minus 4 dp; every other position aligns
                    // left from C() plus 4 dp.
                    if(limitLine.c() == LimitLine.LimitLabelPosition.POS_RIGHT) {
                        this.limitLinePaint.setTextAlign(Paint.Align.RIGHT);
                        c.drawText(label, this.viewPortHandler.e() - xOffset, pts[1] - yOffset, this.limitLinePaint);
                    } else {
                        this.limitLinePaint.setTextAlign(Paint.Align.LEFT);
                        c.drawText(label, this.viewPortHandler.C() + xOffset, pts[1] - yOffset, this.limitLinePaint);
                    }
                }
            }
        }

    }
}
