package com.welderex.wear;

/**
 * One point of the data flow chart: the flow used at an x index, drawn as its value.
 */
public class FlowEntry extends ChartEntry {

    public FlowEntry(float flow, int xIndex) {
        super(flow, xIndex);
    }

    public float getFlow() {
        return getVal();
    }
}
