package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the school guard screen (activity_school_to_guard); the views in the order the Impl passes them.
 */
public abstract class ActivitySchoolToGuardBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout iconHomeToSchool;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout firstOption;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout secondOption;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout backIv;

    @NonNull
    public final android.widget.TextView optionSchoolToHome;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout optionHomeToSchool;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout thirdOption;

    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    @NonNull
    public final android.widget.TextView schoolArea;

    @NonNull
    public final android.widget.ImageView stgOptionIcon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView setting;

    @NonNull
    public final android.widget.TextView stgStaticTimeText;

    @NonNull
    public final android.widget.TextView homeAreaDescEt;

    @NonNull
    public final android.widget.TextView stgOptionSchoolToHome;

    @Bindable
    protected View.OnClickListener mClickListener;

    @Bindable
    protected com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardViewModel mViewModel;

    protected ActivitySchoolToGuardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout iconHomeToSchool,
            androidx.constraintlayout.widget.ConstraintLayout firstOption,
            androidx.constraintlayout.widget.ConstraintLayout secondOption,
            androidx.constraintlayout.widget.ConstraintLayout backIv,
            android.widget.TextView optionSchoolToHome,
            androidx.constraintlayout.widget.ConstraintLayout optionHomeToSchool,
            androidx.constraintlayout.widget.ConstraintLayout thirdOption,
            androidx.core.widget.NestedScrollView scrollView,
            android.widget.TextView schoolArea,
            android.widget.ImageView stgOptionIcon,
            androidx.appcompat.widget.AppCompatImageView setting,
            android.widget.TextView stgStaticTimeText,
            android.widget.TextView homeAreaDescEt,
            android.widget.TextView stgOptionSchoolToHome) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconHomeToSchool = iconHomeToSchool;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.backIv = backIv;
        this.optionSchoolToHome = optionSchoolToHome;
        this.optionHomeToSchool = optionHomeToSchool;
        this.thirdOption = thirdOption;
        this.scrollView = scrollView;
        this.schoolArea = schoolArea;
        this.stgOptionIcon = stgOptionIcon;
        this.setting = setting;
        this.stgStaticTimeText = stgStaticTimeText;
        this.homeAreaDescEt = homeAreaDescEt;
        this.stgOptionSchoolToHome = stgOptionSchoolToHome;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setViewModel(@Nullable com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardViewModel viewModel);
}
