package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The watch app control screen (V3): the app list.
 */
public abstract class ActivityWatchAppControlV3Binding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View authBack;

    @Bindable
    protected View.OnClickListener clickListener;

    protected ActivityWatchAppControlV3Binding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView,
            View authBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.authBack = authBack;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
