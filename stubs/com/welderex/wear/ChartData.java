// Stand-in for the chart library's ChartData (the data sets a chart shows, and their common bounds) under the name com.welderex.wear.ChartData.
package com.welderex.wear;

import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.DataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T> {

    protected List<T> dataSets;
    protected float yMax = -Float.MAX_VALUE;
    protected float yMin = Float.MAX_VALUE;
    protected float xMax = -Float.MAX_VALUE;
    protected float xMin = Float.MAX_VALUE;
    protected float leftAxisMax = -Float.MAX_VALUE;
    protected float leftAxisMin = Float.MAX_VALUE;
    protected float rightAxisMax = -Float.MAX_VALUE;
    protected float rightAxisMin = Float.MAX_VALUE;

    public ChartData() {
        dataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
        calcMinMax();
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
        calcMinMax();
    }

    static DataSet<?> set(Object o) {
        return (DataSet<?>) o;
    }

    public void calcMinMax() {
        yMax = leftAxisMax = rightAxisMax = xMax = -Float.MAX_VALUE;
        yMin = leftAxisMin = rightAxisMin = xMin = Float.MAX_VALUE;
        for (T t : dataSets) {
            DataSet<?> s = set(t);
            s.calcMinMax();
            if (s.getEntryCount() == 0) {
                continue;
            }
            yMax = Math.max(yMax, s.getYMax());
            yMin = Math.min(yMin, s.getYMin());
            xMax = Math.max(xMax, s.getXMax());
            xMin = Math.min(xMin, s.getXMin());
            if (s.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                leftAxisMax = Math.max(leftAxisMax, s.getYMax());
                leftAxisMin = Math.min(leftAxisMin, s.getYMin());
            } else {
                rightAxisMax = Math.max(rightAxisMax, s.getYMax());
                rightAxisMin = Math.min(rightAxisMin, s.getYMin());
            }
        }
        // an axis without data of its own takes the other's range
        if (leftAxisMax == -Float.MAX_VALUE) {
            leftAxisMax = rightAxisMax;
            leftAxisMin = rightAxisMin;
        }
        if (rightAxisMax == -Float.MAX_VALUE) {
            rightAxisMax = leftAxisMax;
            rightAxisMin = leftAxisMin;
        }
    }

    public void notifyDataChanged() {
        calcMinMax();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public int getIndexOfDataSet(T dataSet) {
        return dataSets.indexOf(dataSet);
    }

    public void addDataSet(T dataSet) {
        if (dataSet != null) {
            dataSets.add(dataSet);
            calcMinMax();
        }
    }

    public void clearValues() {
        dataSets.clear();
        calcMinMax();
    }

    public boolean isEmpty() {
        return getEntryCount() == 0;
    }

    public int getEntryCount() {
        int count = 0;
        for (T t : dataSets) {
            count += set(t).getEntryCount();
        }
        return count;
    }

    /** The data set with the most entries. */
    public T getMaxEntryCountSet() {
        T max = null;
        for (T t : dataSets) {
            if (max == null || set(t).getEntryCount() > set(max).getEntryCount()) {
                max = t;
            }
        }
        return max;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? leftAxisMin : rightAxisMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? leftAxisMax : rightAxisMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T t : dataSets) {
            set(t).setValueFormatter(formatter);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T t : dataSets) {
            set(t).setDrawValues(enabled);
        }
    }

    public void setValueTextColor(int color) {
        for (T t : dataSets) {
            set(t).setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (T t : dataSets) {
            set(t).setValueTextSize(size);
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T t : dataSets) {
            set(t).setHighlightEnabled(enabled);
        }
    }
}
