package com.welderex.wear;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data of a chart drawn over a row of x-axis titles: the titles and the data sets (items),
 * e.g. one bar data set per series of a bar chart.
 */
public class MultiItemBase<T> {
    protected List<String> axisTitles;
    protected List<T> items;

    public MultiItemBase() {
        this(new ArrayList<String>(), new ArrayList<T>());
    }

    public MultiItemBase(String[] axisTitleArray, List<T> items) {
        this(axisTitleArray == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(axisTitleArray)), items);
    }

    public MultiItemBase(List<String> axisTitles, List<T> items) {
        this.axisTitles = axisTitles == null ? new ArrayList<String>() : axisTitles;
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public List<String> getXVals() {
        return axisTitles;
    }

    public int getXValCount() {
        return axisTitles.size();
    }

    public List<T> getDataSets() {
        return items;
    }

    public int getDataSetCount() {
        return items.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= items.size() ? null : items.get(index);
    }
}
