/*
 * Callback for a chart entry being selected, with index and highlight, or cleared.
 */
package com.welderex.wear;

public interface ValueSelectionListener {

    void onValueSelected(ChartEntry e, int selectedIndex, ChartHighlight h);

    void onNothingSelected();

}
