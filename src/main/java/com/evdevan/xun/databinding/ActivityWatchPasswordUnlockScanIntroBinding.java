package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The watch password unlock scan intro screen.
 */
public abstract class ActivityWatchPasswordUnlockScanIntroBinding extends ViewDataBinding {
    @NonNull
    public final Button btnScan;

    @NonNull
    public final ImageView titleBack;

    protected ActivityWatchPasswordUnlockScanIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnScan,
            ImageView titleBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnScan = btnScan;
        this.titleBack = titleBack;
    }
}
