package com.welderex.wear;

import android.widget.SeekBar;

/**
 * A SeekBar listener that hands the level on once the user lets go of the thumb.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /** Gets the level the user settled on. */
    public interface OnLevelChanged {
        void onLevel(int progress);
    }

    private final OnLevelChanged listener;

    public SeekBarListener(OnLevelChanged listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        listener.onLevel(seekBar.getProgress());
    }
}
