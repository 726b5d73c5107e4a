package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The watch app control detail screen (V3): status, usage limit and permissions.
 */
public abstract class ActivityWatchAppControlV3DetailBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat allowSwitch;

    @NonNull
    public final TextView appName;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView limitUsageText;

    @NonNull
    public final LinearLayout permissionLayout;

    @NonNull
    public final RecyclerView permissionRecycler;

    @NonNull
    public final TextView statusButton;

    @NonNull
    public final View back;

    @NonNull
    public final View limitUsageItem;

    @Bindable
    protected View.OnClickListener clickListener;

    protected ActivityWatchAppControlV3DetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SwitchCompat allowSwitch,
            TextView appName,
            LinearLayout contentLayout,
            TextView limitUsageText,
            LinearLayout permissionLayout,
            RecyclerView permissionRecycler,
            TextView statusButton,
            View back,
            View limitUsageItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allowSwitch = allowSwitch;
        this.appName = appName;
        this.contentLayout = contentLayout;
        this.limitUsageText = limitUsageText;
        this.permissionLayout = permissionLayout;
        this.permissionRecycler = permissionRecycler;
        this.statusButton = statusButton;
        this.back = back;
        this.limitUsageItem = limitUsageItem;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
