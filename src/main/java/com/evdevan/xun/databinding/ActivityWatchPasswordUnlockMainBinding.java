package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The watch password unlock screen: apply and verify code buttons.
 */
public abstract class ActivityWatchPasswordUnlockMainBinding extends ViewDataBinding {
    @NonNull
    public final Button btnApply;

    @NonNull
    public final Button btnVerifyCode;

    @NonNull
    public final ImageView titleBack;

    protected ActivityWatchPasswordUnlockMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnApply,
            Button btnVerifyCode,
            ImageView titleBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnApply = btnApply;
        this.btnVerifyCode = btnVerifyCode;
        this.titleBack = titleBack;
    }
}
