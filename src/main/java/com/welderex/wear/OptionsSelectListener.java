package com.welderex.wear;

/**
 * Told which row an OptionsPickerView's user confirmed.
 */
public interface OptionsSelectListener {
    void onOptionsSelect(int index);
}
