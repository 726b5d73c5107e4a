package com.welderex.wear;

/**
 * Holder class for storing records.
 */
public abstract class RecordHolder {
    protected Record record;

    public RecordHolder(Record record) {
        this.record = record;
    }
}
