package com.evdevan.xun.GrowthRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.data.LineDataSet;
import com.welderex.wear.BgColorBand;
import com.welderex.wear.LineData;
import com.welderex.wear.PixelPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The growth screen's chart: draws its records as a line over its colour bands, values above the axis top clamped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomLineChartTest {

    /** Keeps what the chart draws, so the test can see it whatever the host's graphics. */
    static class RecordingCanvas extends Canvas {
        final List<int[]> rects = new ArrayList<>();
        final List<RectF> paths = new ArrayList<>();
        final List<Integer> pathColors = new ArrayList<>();

        RecordingCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            rects.add(new int[]{(int) rect.top, (int) rect.bottom, paint.getColor()});
            super.drawRect(rect, paint);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            paths.add(bounds);
            pathColors.add(paint.getColor());
            super.drawPath(path, paint);
        }
    }

    private CustomLineChart chartWith(List<Entry> values) {
        CustomLineChart chart = new CustomLineChart(RuntimeEnvironment.getApplication());
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().Q(0f);
        chart.getAxisLeft().setAxisMaximum(100f);
        LineDataSet set = new LineDataSet(values, "weight");
        set.setColor(Color.RED);
        set.setDrawCircles(false);
        chart.setData(new LineData(Collections.singletonList(set)));
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        return chart;
    }

    private RecordingCanvas draw(CustomLineChart chart) {
        RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return canvas;
    }

    @Test
    public void drawsTheRecordsAsALineThroughTheirPoints() {
        List<Entry> values = new ArrayList<>();
        values.add(new Entry(1f, 40f, "20240101a"));
        values.add(new Entry(2f, 60f, "20240201b"));
        values.add(new Entry(3f, 80f, "20240301c"));
        CustomLineChart chart = chartWith(values);

        RecordingCanvas canvas = draw(chart);

        int line = canvas.pathColors.indexOf(Color.RED);
        assertTrue("the data set's line is drawn", line >= 0);
        RectF bounds = canvas.paths.get(line);
        PixelPoint first = chart.getPixelForValues(1f, 40f, YAxis.AxisDependency.LEFT);
        PixelPoint last = chart.getPixelForValues(3f, 80f, YAxis.AxisDependency.LEFT);
        assertEquals(first.c, bounds.left, 1);
        assertEquals(last.c, bounds.right, 1);
        assertEquals(last.d, bounds.top, 1);
        assertEquals(first.d, bounds.bottom, 1);
    }

    @Test
    public void aValueAboveTheAxisTopIsDrawnAtTheTopAndKeepsItsOriginalInItsLabel() {
        List<Entry> values = new ArrayList<>();
        values.add(new Entry(1f, 40f, "20240101a"));
        values.add(new Entry(2f, 150f, "20240201b"));
        values.add(new Entry(3f, 120f, "short"));
        CustomLineChart chart = chartWith(values);

        draw(chart);

        assertEquals(100f, values.get(1).getY(), 0f);
        assertEquals("150.0|20240201", values.get(1).getData());
        assertEquals(100f, values.get(2).getY(), 0f);
        assertEquals("short", values.get(2).getData());
        assertEquals(40f, values.get(0).getY(), 0f);
        assertEquals("20240101a", values.get(0).getData());

        draw(chart);
        assertEquals("150.0|20240201", values.get(1).getData());
    }

    @Test
    public void colourBandsAreDrawnOnlyWhenSwitchedOn() {
        List<Entry> values = new ArrayList<>();
        values.add(new Entry(1f, 40f, "20240101a"));
        values.add(new Entry(3f, 80f, "20240301c"));
        CustomLineChart chart = chartWith(values);
        ArrayList<BgColorBand> bands = new ArrayList<>();
        bands.add(new BgColorBand(20f, 50f, 0xFFEEFAFF));
        chart.setBgColor(bands);

        assertTrue(findBand(draw(chart), 0xFFEEFAFF) == null);

        chart.setDrawBgColor(true);
        int[] band = findBand(draw(chart), 0xFFEEFAFF);
        assertNotNull(band);
        assertEquals(chart.getPixelForValues(1f, 50f, YAxis.AxisDependency.LEFT).d, Math.min(band[0], band[1]), 1);
        assertEquals(chart.getPixelForValues(1f, 20f, YAxis.AxisDependency.LEFT).d, Math.max(band[0], band[1]), 1);
    }

    private static int[] findBand(RecordingCanvas canvas, int color) {
        for (int[] rect : canvas.rects) {
            if (rect[2] == color) {
                return rect;
            }
        }
        return null;
    }
}
