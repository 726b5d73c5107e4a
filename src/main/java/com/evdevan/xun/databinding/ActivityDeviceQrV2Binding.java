package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the watch QR code screen binding; the Impl supplies the views in constructor order.
 */
public abstract class ActivityDeviceQrV2Binding extends ViewDataBinding {
    @NonNull
    public final ImageView a;

    @NonNull
    public final ImageView b;

    @NonNull
    public final ImageView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    protected ActivityDeviceQrV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView a,
            ImageView b,
            ImageView c,
            TextView d,
            TextView e) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
