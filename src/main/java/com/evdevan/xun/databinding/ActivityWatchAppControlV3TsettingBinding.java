package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The watch app time setting screen (V3): the setting list.
 */
public abstract class ActivityWatchAppControlV3TsettingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final RecyclerView recyclerView;

    protected ActivityWatchAppControlV3TsettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconView,
            RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.recyclerView = recyclerView;
    }
}
