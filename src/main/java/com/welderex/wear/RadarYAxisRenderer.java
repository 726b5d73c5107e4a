/*
 * Computes the value stops of a radar chart's Y axis and draws its labels and limit lines around
 * the chart's center. computeAxisValues fills axis.entries, entryCount, decimals, centeredEntries
 * and the axis minimum, maximum and range. drawLabels turns each entry into a radius from
 * axisMinimum times chart.getFactor() and places it along the rotation angle. drawLimitLines turns
 * each limit value into a closed polygon with one vertex per entry of chart.getData().l().
 */
package com.welderex.wear;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.newcharting.charts.RadarChart;
import com.github.mikephil.newcharting.components.LimitLine;
import com.github.mikephil.newcharting.components.YAxis;

import java.util.List;

public class RadarYAxisRenderer extends YAxisRenderer {

    private RadarChart chart;

    /**
     * Shared by every limit line in drawLimitLines; it is reset before each polygon is built, so
     * nothing carries over between lines.
     */
    private Path path = new Path();

    public RadarYAxisRenderer(Record viewPortHandler, YAxis yAxis, RadarChart chart) {
        super(viewPortHandler, yAxis, null);
        this.chart = chart;
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        int labelCount = axis.getLabelCount();
        double range = Math.abs(max - min);
        // A zero label count, a zero or negative span, or an infinite span leaves the axis with
        // empty entry arrays and a count of 0, and returns before axisMinimum and axisMaximum are
        // touched.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            axis.entries = new float[0];
            axis.centeredEntries = new float[0];
            axis.entryCount = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        double interval = ChartUtils.roundToNextSignificant(rawInterval);

        if (axis.isGranularityEnabled()) {
            // Granularity sets a floor on the step: a rounded step of 0.2 with granularity 1
            // becomes 1.
            if (interval < axis.getGranularity()) interval = axis.getGranularity();
        }

        // Normalize interval
        double intervalMagnitude = ChartUtils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        // A step whose ratio to its magnitude exceeds 5 jumps to the next power of ten: a step of
        // 70 with intervalMagnitude 10 gives 7, so interval becomes 100. If the magnitude times
        // ten floors to 0, the step is kept.
        if ((int) (interval / intervalMagnitude) > 5) {
            double scaledDec = intervalMagnitude * 10;
            if (Math.floor(scaledDec) != 0.0) {
                interval = Math.floor(scaledDec);
            }
        }

        boolean centeringEnabled = axis.isCenterAxisLabelsEnabled();
        int n = labelCount;

        if (axis.isForceLabelsEnabled()) {
            // Forced labels ignore interval and split the span evenly, so the first and last stops
            // land on min and max: min 0, max 100 and 5 labels give a step of 25 and stops 0, 25,
            // 50, 75, 100.
            float first = (float) range / (labelCount - 1);
            axis.entryCount = labelCount;

            // The array only grows; a longer leftover array is kept, so entryCount, not
            // entries.length, tells how many stops are valid.
            if (axis.entries.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                axis.entries = new float[labelCount];
            }

            float v = min;
            for (int i = 0; i < labelCount; i++) {
                axis.entries[i] = v;
                v += first;
            }
        } else {

            // first is the smallest multiple of interval not below min; centering moves it one
            // step lower.
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;
            if (centeringEnabled) {
                first -= interval;
            }

            // Fix for IEEE negative zero case (Where value == -0.0, and 0.0 == -0.0)
            double last = interval == 0.0 ? 0.0 : ChartUtils.nextUp(Math.floor(max / interval) * interval);

            double f;
            n = centeringEnabled ? 1 : 0;
            if (interval != 0.0) {
                for (f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            // One stop is added past the counted ones: min 0, max 100 and interval 20 count 0 to
            // 100 (6 stops), n becomes 7 and entries run 0 to 120, so axisMaximum ends at 120.
            n++;

            axis.entryCount = n;
            if (axis.entries.length < n) {
                // Ensure stops contains at least numStops elements.
                axis.entries = new float[n];
            }

            f = first;
            for (int i = 0; i < n; i++) {
                if (f == 0.0) { // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                    f = 0.0;
                }

                axis.entries[i] = (float) f;
                f += interval;
            }
        }

        // set decimals
        if (interval < 1) {
            // Decimals follow the step size: interval 0.05 gives ceil(1.30) = 2 decimals.
            axis.decimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            axis.decimals = 0;
        }

        if (centeringEnabled) {
            if (axis.centeredEntries.length < n) {
                // Ensure stops contains at least numStops elements.
                axis.centeredEntries = new float[n];
            }
            // Each centered entry sits half the first gap above its stop, which needs at least two
            // entries.
            float offset = (axis.entries[1] - axis.entries[0]) / 2f;

            for (int i = 0; i < n; i++) {
                axis.centeredEntries[i] = axis.entries[i] + offset;
            }
        }

        // The axis bounds are overwritten with the first and last computed stops, and drawLabels
        // measures radii from this minimum.
        axis.axisMinimum = axis.entries[0];
        axis.axisMaximum = axis.entries[n - 1];
        axis.axisRange = Math.abs(axis.axisMaximum - axis.axisMinimum);
    }

    @Override
    public void drawLabels(Canvas c) {

        if (yAxis.f() && yAxis.H()) {
            labelPaint.setTypeface(yAxis.c());
            labelPaint.setTextSize(yAxis.b());
            labelPaint.setColor(yAxis.a());

            ValueRange center = chart.getCenterOffsets();
            ValueRange pOut = ValueRange.of(0.0F, 0.0F);
            float factor = chart.getFactor();

            // n0() and o0() decide whether the first and last stops get labels; when false, index
            // 0 or the last index is skipped.
            int from = yAxis.n0() ? 0 : 1;
            int to = yAxis.o0() ? yAxis.entryCount : (yAxis.entryCount - 1);
            float xOffset = yAxis.e0();

            for (int j = from; j < to; j++) {

                // With axisMinimum 0 and factor 2, an entry of 50 lies 100 pixels from the center
                // along the rotation angle.
                float r = (yAxis.entries[j] - yAxis.axisMinimum) * factor;

                ChartUtils.getPosition(center, r, chart.getRotationAngle(), pOut);

                c.drawText(yAxis.u(j), pOut.x + xOffset, pOut.y, labelPaint);
            }

            // Both points are handed back only after the loop, as in drawLimitLines.
            ValueRange.recycle(center);
            ValueRange.recycle(pOut);
        }
    }

    @Override
    public void drawLimitLines(Canvas c) {

        List<LimitLine> limitLines = yAxis.A();

        // This return comes before the center and pOut points are taken, so nothing needs
        // recycling on this path.
        if (limitLines == null) return;

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        ValueRange center = chart.getCenterOffsets();
        ValueRange pOut = ValueRange.of(0.0F, 0.0F);
        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            if (!l.f())
                continue;

            limitLinePaint.setColor(l.p());
            limitLinePaint.setPathEffect(l.l());
            limitLinePaint.setStrokeWidth(l.q());

            // The radius uses getYChartMin() as its base, scaled by the same factor as the labels.
            float r = (l.o() - chart.getYChartMin()) * factor;

            Path limitPath = path;
            limitPath.reset();

            // Vertices sit at j times the slice angle plus the rotation: with 5 entries and a
            // slice angle of 72 they are 72 apart.
            for (int j = 0; j < chart.getData().l().getEntryCount(); j++) {

                ChartUtils.getPosition(center, r, j * sliceangle +
                        chart.getRotationAngle(), pOut);

                if (j == 0) {
                    limitPath.moveTo(pOut.x, pOut.y);
                } else {
                    limitPath.lineTo(pOut.x, pOut.y);
                }
            }
            // Closing joins the last vertex back to the first, so the limit line is drawn as a
            // full ring.
            limitPath.close();
            c.drawPath(limitPath, limitLinePaint);
        }
        ValueRange.recycle(center);
        ValueRange.recycle(pOut);
    }
}
