/*
 * Declares the views and the click-listener variable of the homework screen binding. A subclass
 * supplies every view through the constructor and does the flag handling and listener wiring.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityHomeWorkBinding extends ViewDataBinding {
    /**
     * Bindable listener that the subclass reads when a click arrives; it stays null until
     * setClickListener runs.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    @NonNull
    public final Group group;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final AppCompatImageView addIcon;

    /**
     * Passes the binding component, root and observable-field count up to ViewDataBinding, then
     * stores each view as given. Argument order alone decides which view ends up in which field.
     */
    protected ActivityHomeWorkBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      Group group, RecyclerView recyclerView, AppCompatImageButton backButton, View divider,
                                      TextView titleText, TextView emptyText, AppCompatImageView addIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.group = group;
        this.recyclerView = recyclerView;
        this.backButton = backButton;
        this.divider = divider;
        this.titleText = titleText;
        this.emptyText = emptyText;
        this.addIcon = addIcon;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
