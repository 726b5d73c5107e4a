package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The watch password unlock scan result screen: the four code digits.
 */
public abstract class ActivityWatchPasswordUnlockScanResultBinding extends ViewDataBinding {
    @NonNull
    public final ImageView titleBack;

    @NonNull
    public final TextView tvCode1;

    @NonNull
    public final TextView tvCode2;

    @NonNull
    public final TextView tvCode3;

    @NonNull
    public final TextView tvCode4;

    protected ActivityWatchPasswordUnlockScanResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView titleBack,
            TextView tvCode1,
            TextView tvCode2,
            TextView tvCode3,
            TextView tvCode4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBack = titleBack;
        this.tvCode1 = tvCode1;
        this.tvCode2 = tvCode2;
        this.tvCode3 = tvCode3;
        this.tvCode4 = tvCode4;
    }
}
