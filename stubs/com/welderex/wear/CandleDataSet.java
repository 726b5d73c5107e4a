// Stand-in for the chart library's CandleDataSet under the name com.welderex.wear.CandleDataSet (see k20).
package com.welderex.wear;

import com.github.mikephil.newcharting.data.CandleEntry;

import java.util.List;

public class CandleDataSet extends k20 {
    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }
}
