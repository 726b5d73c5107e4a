package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * The heart rate monitor setting screen.
 */
public abstract class HealthHeartRateMonitorBinding extends ViewDataBinding {
    @NonNull
    public final View healthReminderBackImageButton;

    @NonNull
    public final View healthReminderFatigueCheckBox;

    @NonNull
    public final View healthReminderHighHeartLinearLayout;

    @NonNull
    public final View healthReminderLowHeartLinearLayout;

    @Bindable
    protected View.OnClickListener clickListener;

    protected HealthHeartRateMonitorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View healthReminderBackImageButton,
            View healthReminderFatigueCheckBox,
            View healthReminderHighHeartLinearLayout,
            View healthReminderLowHeartLinearLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.healthReminderBackImageButton = healthReminderBackImageButton;
        this.healthReminderFatigueCheckBox = healthReminderFatigueCheckBox;
        this.healthReminderHighHeartLinearLayout = healthReminderHighHeartLinearLayout;
        this.healthReminderLowHeartLinearLayout = healthReminderLowHeartLinearLayout;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
