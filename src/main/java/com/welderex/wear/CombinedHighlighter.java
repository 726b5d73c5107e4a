package com.welderex.wear;

import com.github.mikephil.newcharting.data.DataSet;

import java.util.List;

public class CombinedHighlighter extends ChartHighlighter<CombinedDataSource> implements Highlighter {
    protected BarHighlighter barHighlighter;

    /**
     * barHighlighter exists only when BarData is present at construction. Otherwise, bar data
     * falls through to the generic per-dataset path.
     */
    public CombinedHighlighter(CombinedDataSource chart, CombinedData data) {
        super(chart);

        // if there is BarData, create a BarHighlighter
        this.barHighlighter = data.getBarData() == null ? null : new BarHighlighter(data);
    }

    /**
     * Collects the highlights of all data objects at the given x-value.
     * @param xVal the x-value to look up
     * @param touchX the touch x-position in the chart
     * @param touchY the touch y-position in the chart
     * @return the filled highlight buffer
     */
    @Override
    protected List<Highlight> getHighlightsAtXValue(float xVal, float touchX, float touchY) {

        // The buffer is shared across calls, so the returned list is overwritten by the next call.
        highlightBuffer.clear();

        List<EntryDataSet> dataObjects = chart.getCombinedData().getAllData();

        for (int i = 0; i < dataObjects.size(); i++) {

            ChartData dataObject = dataObjects.get(i);

            // in case of BarData, let the BarHighlighter take over
            if (this.barHighlighter != null && dataObject instanceof BarData2) {
                // Bar data is resolved from the touch position, not from xVal.
                Highlight high = this.barHighlighter.getHighlight(touchX, touchY);

                if (high != null) {
                    // The data index records which data object of the combined data the highlight
                    // belongs to.
                    high.setDataIndex(i);
                    highlightBuffer.add(high);
                }
            } else {
                // multiple DataObjects can have the same x-value close to the touched point
                // so we need to store all possible candidates
                int entryCount = dataObject.getDataSetCount();
                // let the DataObject decide on what Entries it finds

                for (int j = 0; j < entryCount; j++) {
                    BaseDataSet dataSet = dataObjects.get(i).getDataSetByIndex(j);

                    if (dataSet.isHighlightEnabled()) {
                        List<Highlight> highlightsList = buildHighlights(
                                dataSet, j,
                                xVal,
                                DataSet.Rounding.CLOSEST);

                        for (Highlight high : highlightsList) {
                            high.setDataIndex(i);
                            highlightBuffer.add(high);
                        }
                    }
                }
            }
        }
        return highlightBuffer;
    }
}
