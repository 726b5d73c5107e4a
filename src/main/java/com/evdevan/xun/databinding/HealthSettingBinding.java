/*
 * Declares the data-binding contract for a settings layout. It has two bindable inputs, a click
 * listener and a HealthSettingViewModel, plus final references to eight views that a subclass
 * takes from the inflated layout. The subclass looks the views up and passes them to the
 * constructor once, so they never change afterwards. The bindable fields are replaced through
 * setters and read each time a binding pass runs.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.health.setting.HealthSettingViewModel;

public abstract class HealthSettingBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected HealthSettingViewModel viewModel;
    @NonNull
    public final ConstraintLayout highLayout;
    @NonNull
    public final ConstraintLayout lowLayout;

    @NonNull
    public final View lineView;
    @NonNull
    public final ConstraintLayout lowValueLayout;
    @NonNull
    public final ConstraintLayout highValueLayout;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final AppCompatImageView settingIcon;
    @NonNull
    public final TextView titleText;


    /**
     * Passes the binding component, root and number of observable slots to ViewDataBinding, then
     * stores each view exactly as given. The caller picks which inflated view fills each
     * parameter, so its casts must follow this argument order.
     */
    protected HealthSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout highLayout, ConstraintLayout lowLayout, View lineView, ConstraintLayout lowValueLayout, ConstraintLayout highValueLayout, ImageView arrowImage, AppCompatImageView settingIcon, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.highLayout = highLayout;
        this.lowLayout = lowLayout;
        this.lineView = lineView;
        this.lowValueLayout = lowValueLayout;
        this.highValueLayout = highValueLayout;
        this.arrowImage = arrowImage;
        this.settingIcon = settingIcon;
        this.titleText = titleText;
    }

    /**
     * The shown subclass stores the listener and requests a rebind. Its click callbacks read the
     * field when a click happens, so a new listener takes effect at once.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
