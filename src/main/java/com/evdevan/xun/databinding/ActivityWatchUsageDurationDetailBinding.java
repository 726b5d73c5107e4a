package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdevan.xun.appManagerAndControl.viewmodel.WatchAppControlV3DetailViewModel;

/**
 * One app's screen time: the app, its usage figures, the usage switch and the daily limit row.
 */
public abstract class ActivityWatchUsageDurationDetailBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clTitle;

    @NonNull
    public final ConstraintLayout clWatchAppInfo;

    @NonNull
    public final ConstraintLayout actionLayout;

    @NonNull
    public final ConstraintLayout limitLayout;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final AppCompatImageView appIconView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ToggleButton usageSwitch;

    @NonNull
    public final AppCompatImageView backImage;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final TextView limitValueView;

    @NonNull
    public final AppCompatTextView unInstallText;

    @NonNull
    public final AppCompatTextView hoursUnitView;

    @NonNull
    public final AppCompatTextView hoursView;

    @NonNull
    public final AppCompatTextView minutesUnitView;

    @NonNull
    public final AppCompatTextView minutesView;

    @NonNull
    public final AppCompatTextView usageTitleView;

    @NonNull
    public final AppCompatTextView appNameView;

    @NonNull
    public final View disabledHintView;

    @Bindable
    protected View.OnClickListener clickListener;

    @Bindable
    protected WatchAppControlV3DetailViewModel viewModel;

    protected ActivityWatchUsageDurationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clTitle,
            ConstraintLayout clWatchAppInfo,
            ConstraintLayout actionLayout,
            ConstraintLayout limitLayout,
            ImageView ivArrow,
            AppCompatImageView appIconView,
            ConstraintLayout rootLayout,
            ToggleButton usageSwitch,
            AppCompatImageView backImage,
            TextView titleTv,
            TextView limitValueView,
            AppCompatTextView unInstallText,
            AppCompatTextView hoursUnitView,
            AppCompatTextView hoursView,
            AppCompatTextView minutesUnitView,
            AppCompatTextView minutesView,
            AppCompatTextView usageTitleView,
            AppCompatTextView appNameView,
            View disabledHintView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clTitle = clTitle;
        this.clWatchAppInfo = clWatchAppInfo;
        this.actionLayout = actionLayout;
        this.limitLayout = limitLayout;
        this.ivArrow = ivArrow;
        this.appIconView = appIconView;
        this.rootLayout = rootLayout;
        this.usageSwitch = usageSwitch;
        this.backImage = backImage;
        this.titleTv = titleTv;
        this.limitValueView = limitValueView;
        this.unInstallText = unInstallText;
        this.hoursUnitView = hoursUnitView;
        this.hoursView = hoursView;
        this.minutesUnitView = minutesUnitView;
        this.minutesView = minutesView;
        this.usageTitleView = usageTitleView;
        this.appNameView = appNameView;
        this.disabledHintView = disabledHintView;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setViewModel(@Nullable WatchAppControlV3DetailViewModel viewModel);
}
