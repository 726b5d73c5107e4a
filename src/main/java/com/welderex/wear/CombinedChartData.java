package com.welderex.wear;

import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Combines up to five chart data objects; bounds and dataSets are always recomputed as their
 * union, never kept on their own.
 */
public class CombinedChartData extends EntryDataSet<IDataSet<? extends Entry>> {

  private CandleData candleData;

  private LineData lineData;

  private BarData2 barData;

  private ScatterData scatterData;

  private BubbleData bubbleData;

  /**
   * Returns the CandleData object contained in this CombinedData.
   */
  public CandleData getCandleData() {
    return candleData;
  }

  /**
   * Returns the LineData object contained in this CombinedData.
   */
  public LineData getLineData() {
    return lineData;
  }

  /**
   * Returns the BarData object contained in this CombinedData.
   */
  public BarData2 getBarData() {
    return barData;
  }

  /**
   * Returns the ScatterData object contained in this CombinedData.
   */
  public ScatterData getScatterData() {
    return scatterData;
  }

  /**
   * Returns the BubbleData object contained in this CombinedData.
   */
  public BubbleData getBubbleData() {
    return bubbleData;
  }

  /**
   * Calculates the min and max values over all data objects this CombinedChartData object holds.
   */
  @Override
  public void calcMinMax() {

    // dataSets is only a flattened copy of the children's sets, cleared and refilled on every
    // call, so sets added to it directly are lost.
    if (dataSets == null) dataSets = new ArrayList<>();
    dataSets.clear();

    // Sentinels let the first real value replace them; with no child data, every bound stays at
    // its sentinel.
    yMax = -Float.MAX_VALUE;
    yMin = Float.MAX_VALUE;
    xMax = -Float.MAX_VALUE;
    xMin = Float.MAX_VALUE;

    this.leftAxisMax = -Float.MAX_VALUE;
    leftAxisMin = Float.MAX_VALUE;
    rightAxisMax = -Float.MAX_VALUE;
    rightAxisMin = Float.MAX_VALUE;

    for (ChartData data : getAllData()) {
      data.calcMinMax();

      List<IDataSet> sets = data.getDataSets();
      dataSets.addAll(sets);

      if (data.getYMax() > yMax) yMax = data.getYMax();

      if (data.getYMin() < yMin) yMin = data.getYMin();

      if (data.getXMax() > xMax) xMax = data.getXMax();

      if (data.getXMin() < xMin) xMin = data.getXMin();

      for (IDataSet dataSet : sets) {

        // Any dependency other than LEFT counts toward the right axis.
        if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {

          if (dataSet.getYMax() > this.leftAxisMax) this.leftAxisMax = dataSet.getYMax();

          if (dataSet.getYMin() < leftAxisMin) leftAxisMin = dataSet.getYMin();
        } else {

          if (dataSet.getYMax() > rightAxisMax) rightAxisMax = dataSet.getYMax();

          if (dataSet.getYMin() < rightAxisMin) rightAxisMin = dataSet.getYMin();
        }
      }
    }
  }

  /**
   * This order (bar, line, scatter, candle, bubble) defines a Highlight's data index; reordering
   * or adding a type shifts those indices.
   */
  public List<EntryDataSet> getAllData() {

    List<EntryDataSet> data = new ArrayList<EntryDataSet>();

    if (barData != null) data.add(barData);

    if (lineData != null) data.add(lineData);

    if (scatterData != null) data.add(scatterData);

    if (candleData != null) data.add(candleData);

    if (bubbleData != null) data.add(bubbleData);

    return data;
  }

  /**
   * get the Entry object for a given Highlight object
   */
  @Override
  public Entry getEntryForHighlight(Highlight highlight) {

    // Only the upper bound is checked; a negative index throws.
    if (highlight.getDataIndex() >= getAllData().size()) return null;

    ChartData data = getDataByIndex(highlight.getDataIndex());
    if (highlight.getDataSetIndex() >= data.getDataSetCount()) return null;

    for (Object item : data.getDataSetByIndex(highlight.getDataSetIndex())
        .getEntriesForXValue(highlight.getX())) {
      Entry entry = (Entry) item;

      // A NaN Y matches the first entry at that x; otherwise Y must be exactly equal as a float.
      if (entry.d() == highlight.getY()
          || Float.isNaN(highlight.getY()))
        return entry;
    }

    return null;
  }

  /**
   * Gets the dataset by the index in the highlight object. The dataset index depends on the
   * combined order of bars and lines.
   */
  public IDataSet<? extends Entry> getDataSetByHighlight(Highlight highlight) {

    if (highlight.getDataIndex() >= getAllData().size()) return null;

    ChartData data = getDataByIndex(highlight.getDataIndex());

    if (highlight.getDataSetIndex() >= data.getDataSetCount()) return null;

    return (IDataSet<? extends Entry>) data.getDataSets()
        .get(highlight.getDataSetIndex());
  }

  /**
   * Returns the data object at the given index of the list returned by getAllData().
   */
  public EntryDataSet getDataByIndex(int index) {
    // Builds a fresh list on each call; an out-of-range index throws.
    return getAllData().get(index);
  }

  @Override
  public void notifyDataChanged() {
    if (barData != null)
      barData.notifyDataChanged();

    if (lineData != null)
      lineData.notifyDataChanged();

    if (candleData != null)
      candleData.notifyDataChanged();

    if (scatterData != null)
      scatterData.notifyDataChanged();

    if (bubbleData != null)
      bubbleData.notifyDataChanged();

    calcMinMax();
  }
}
