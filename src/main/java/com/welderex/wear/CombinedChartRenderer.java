/*
 * Draws a combined chart by passing every rendering step to a list of per-type sub-renderers. The
 * constructor creates one sub-renderer for each entry of the chart's draw order whose data is
 * present. Each overridden method then calls the same method on every sub-renderer in list order,
 * so types later in the draw order paint over earlier ones. The list is built only once, so a data
 * type set on the chart afterwards gets no renderer.
 */
package com.welderex.wear;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;

import java.util.ArrayList;
import java.util.List;

/**
 * This renderer is simply a combination of different renderers with a full functionality :)
 */
public class CombinedChartRenderer extends ChartRenderer {

    /**
     * Sub-renderers in draw order; only createRenderers fills this list.
     */
    protected List<ChartRenderer> renderers;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ChartViewPort viewPortHandler) {
        super(animator, viewPortHandler);

        // This runs after super, so the base fields are already set. An overriding createRenderers
        // would run before the subclass's own field initializers.
        createRenderers(chart, animator, viewPortHandler);
    }

    @Override
    public void calcXBounds(ChartDataProvider dataProvider, int index) {
        for (ChartRenderer renderer : renderers)
            renderer.calcXBounds(dataProvider, index);
    }

    @Override
    public void drawData(Canvas c) {
        for (ChartRenderer renderer : renderers)
            renderer.drawData(c);
    }

    @Override
    public void drawExtras(Canvas c) {
        for (ChartRenderer renderer : renderers)
            renderer.drawExtras(c);
    }

    @Override
    public void drawHighlighted(Canvas c, ChartHighlight[] indices) {
        for (ChartRenderer renderer : renderers)
            renderer.drawHighlighted(c, indices);
    }

    @Override
    public void drawValues(Canvas c) {
        for (ChartRenderer renderer : renderers)
            renderer.drawValues(c);
    }

    @Override
    public void initBuffers() {
        for (ChartRenderer renderer : renderers)
            renderer.initBuffers();
    }

    protected void createRenderers(CombinedChart chart, ChartAnimator animator, ChartViewPort viewPortHandler) {

        renderers = new ArrayList<ChartRenderer>();

        // A type whose data is null is skipped, so a chart with only line data gets just a
        // LineRenderer. A type listed twice in the draw order gets two renderers.
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {

            switch (order) {
                case BAR:
                    if (chart.getBarData() != null)
                        renderers.add(new BarRenderer(chart, animator, viewPortHandler));
                    break;
                case BUBBLE:
                    if (chart.getBubbleData() != null)
                        renderers.add(new BubbleRenderer(chart, animator, viewPortHandler));
                    break;
                case LINE:
                    if (chart.getLineData() != null)
                        renderers.add(new LineRenderer(chart, animator, viewPortHandler));
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null)
                        renderers.add(new CandleRenderer(chart, animator, viewPortHandler));
                    break;
                case SCATTER:
                    if (chart.getScatterData() != null)
                        renderers.add(new ScatterRenderer(chart, animator, viewPortHandler));
                    break;
            }
        }
    }
}
