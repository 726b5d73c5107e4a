package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the school guard setting screen (activity_school_to_guard_setting); the views in the order the Impl passes them.
 */
public abstract class ActivitySchoolToGuardSettingBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout selectCalendar;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton bind;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout spouse;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout modeHoliday;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout modeWorkday;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout reset;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout setting;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout noonReturnExpand;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout leaveExpand;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dayStart;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout wearableName;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout settingContainer;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout changeWeekend;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final androidx.core.widget.NestedScrollView svContainer;

    @NonNull
    public final android.widget.ImageView shrinkWeekend;

    @NonNull
    public final android.widget.ImageView shrinkNoon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView avatar;

    @NonNull
    public final android.widget.TextView tvTitle;

    @Bindable
    protected View.OnClickListener mClickListener;

    @Bindable
    protected com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardSettingViewModel mViewModel;

    protected ActivitySchoolToGuardSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout selectCalendar,
            androidx.appcompat.widget.AppCompatButton bind,
            androidx.constraintlayout.widget.ConstraintLayout spouse,
            androidx.constraintlayout.widget.ConstraintLayout modeHoliday,
            androidx.constraintlayout.widget.ConstraintLayout modeWorkday,
            androidx.constraintlayout.widget.ConstraintLayout reset,
            androidx.constraintlayout.widget.ConstraintLayout setting,
            androidx.constraintlayout.widget.ConstraintLayout noonReturnExpand,
            androidx.constraintlayout.widget.ConstraintLayout leaveExpand,
            androidx.constraintlayout.widget.ConstraintLayout dayStart,
            androidx.constraintlayout.widget.ConstraintLayout wearableName,
            androidx.constraintlayout.widget.ConstraintLayout settingContainer,
            androidx.constraintlayout.widget.ConstraintLayout changeWeekend,
            androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            androidx.core.widget.NestedScrollView svContainer,
            android.widget.ImageView shrinkWeekend,
            android.widget.ImageView shrinkNoon,
            androidx.appcompat.widget.AppCompatImageView avatar,
            android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.selectCalendar = selectCalendar;
        this.bind = bind;
        this.spouse = spouse;
        this.modeHoliday = modeHoliday;
        this.modeWorkday = modeWorkday;
        this.reset = reset;
        this.setting = setting;
        this.noonReturnExpand = noonReturnExpand;
        this.leaveExpand = leaveExpand;
        this.dayStart = dayStart;
        this.wearableName = wearableName;
        this.settingContainer = settingContainer;
        this.changeWeekend = changeWeekend;
        this.rootLayout = rootLayout;
        this.svContainer = svContainer;
        this.shrinkWeekend = shrinkWeekend;
        this.shrinkNoon = shrinkNoon;
        this.avatar = avatar;
        this.tvTitle = tvTitle;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setViewModel(@Nullable com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardSettingViewModel viewModel);
}
