/*
 * An abstract ChartData subtype that only forwards three constructors to its superclass and limits
 * data sets to Entry-based ones.
 */
package com.welderex.wear;

import com.github.mikephil.newcharting.data.Entry;

import java.util.List;

public abstract class EntryDataSet<T extends IDataSet<? extends Entry>> extends ChartData<T> {
    public EntryDataSet() {
    }

    public EntryDataSet(List<T> dataSets) {
        super(dataSets);
    }

    public EntryDataSet(T... dataSets) {
        super(dataSets);
    }
}
