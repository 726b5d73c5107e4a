/*
 * Declares the data-binding contract for a settings screen with a toggle, a value text, an arrow
 * icon and several grouped sections. It holds eleven view references set once by the constructor
 * and two bindable variables, a click listener and a view model. A concrete subclass must
 * implement setClickListener.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.health.setting.HealthFatigueMonitorViewModel;

public abstract class HealthFatigueMonitorBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout switchLayout;

    @NonNull
    public final ConstraintLayout timeLayout;

    @NonNull
    public final ConstraintLayout levelLayout;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final ToggleButton monitorToggle;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final TextView valueText;

    /**
     * This bindable click listener has only the abstract setClickListener as its setter here, so
     * subclasses decide which views it is attached to.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * This bindable view model has no setter declared in this class. It is protected, so only the
     * binding hierarchy reads it.
     */
    @Bindable
    protected HealthFatigueMonitorViewModel viewModel;

    /**
     * Every view argument is stored unchanged in a final field. _localFieldCount tells the base
     * class how many observable slots to allocate.
     */
    protected HealthFatigueMonitorBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout rootLayout, TextView titleText,
        ConstraintLayout contentLayout, View divider, ConstraintLayout switchLayout,
        ConstraintLayout timeLayout, ConstraintLayout levelLayout, ImageView arrowIcon,
        ToggleButton monitorToggle, AppCompatImageView backButton, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.switchLayout = switchLayout;
        this.timeLayout = timeLayout;
        this.levelLayout = levelLayout;
        this.arrowIcon = arrowIcon;
        this.monitorToggle = monitorToggle;
        this.backButton = backButton;
        this.valueText = valueText;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
