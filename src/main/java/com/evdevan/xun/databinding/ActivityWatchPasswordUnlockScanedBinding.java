package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The watch password unlock scanner screen: scanner container and album link.
 */
public abstract class ActivityWatchPasswordUnlockScanedBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final FrameLayout scanContainer;

    @NonNull
    public final TextView tvAlbum;

    protected ActivityWatchPasswordUnlockScanedBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivBack,
            FrameLayout scanContainer,
            TextView tvAlbum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.scanContainer = scanContainer;
        this.tvAlbum = tvAlbum;
    }
}
