package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.longBattery.LongBatteryViewModel;

/**
 * Base of the long battery screen binding; the Impl fills the texts from the view model.
 */
public abstract class ActivityLongBatteryBinding extends ViewDataBinding {
    @NonNull
    public final TextView stateLabelText;

    @NonNull
    public final TextView autoIntoPowerTipText;

    @NonNull
    public final TextView autoIntoPowerText;

    @NonNull
    public final CardView cardView12;

    @NonNull
    public final ConstraintLayout clLongBattery;

    @NonNull
    public final ConstraintLayout optionLayout;

    @NonNull
    public final TextView currentPowerText;

    @NonNull
    public final TextView currentPowerTimeText;

    @NonNull
    public final ImageView ivNextTo;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final View view10;

    @NonNull
    public final ImageView switchImage;

    @NonNull
    public final TextView tipLongBattery;

    @NonNull
    public final TextView stateDescText;

    @NonNull
    public final TextView textView14;

    @NonNull
    public final TextView tvTitle;

    @Bindable
    protected LongBatteryViewModel viewModel;

    @Bindable
    protected View.OnClickListener clickListener;

    protected ActivityLongBatteryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView stateLabelText,
            TextView autoIntoPowerTipText,
            TextView autoIntoPowerText,
            CardView cardView12,
            ConstraintLayout clLongBattery,
            ConstraintLayout optionLayout,
            TextView currentPowerText,
            TextView currentPowerTimeText,
            ImageView ivNextTo,
            AppCompatImageButton backButton,
            View view10,
            ImageView switchImage,
            TextView tipLongBattery,
            TextView stateDescText,
            TextView textView14,
            TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stateLabelText = stateLabelText;
        this.autoIntoPowerTipText = autoIntoPowerTipText;
        this.autoIntoPowerText = autoIntoPowerText;
        this.cardView12 = cardView12;
        this.clLongBattery = clLongBattery;
        this.optionLayout = optionLayout;
        this.currentPowerText = currentPowerText;
        this.currentPowerTimeText = currentPowerTimeText;
        this.ivNextTo = ivNextTo;
        this.backButton = backButton;
        this.view10 = view10;
        this.switchImage = switchImage;
        this.tipLongBattery = tipLongBattery;
        this.stateDescText = stateDescText;
        this.textView14 = textView14;
        this.tvTitle = tvTitle;
    }

    public abstract void setLongBatteryViewModel(@Nullable LongBatteryViewModel viewModel);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
