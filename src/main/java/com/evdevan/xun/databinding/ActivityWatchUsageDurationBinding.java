package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.newcharting.charts.BarChart;

import com.evdevan.xun.appManagerAndControl.viewmodel.WatchUsageDurationViewModel;

/**
 * The screen-time screen: day/week switch, the hourly and seven-day charts, the usage figures and the app list.
 */
public abstract class ActivityWatchUsageDurationBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout actionLayout;

    @NonNull
    public final ConstraintLayout clTitle;

    @NonNull
    public final BarChart hourChartView;

    @NonNull
    public final ImageView ivNextArrow1;

    @NonNull
    public final ImageView ivNoUseList;

    @NonNull
    public final TextView rlDay;

    @NonNull
    public final TextView rlWeek;

    @NonNull
    public final ConstraintLayout llAppNoList;

    @NonNull
    public final ConstraintLayout layoutWatchChart;

    @NonNull
    public final LinearLayout llSelect;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView rvAppNoList;

    @NonNull
    public final BarChart sevenChartView;

    @NonNull
    public final AppCompatImageView backImage;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final TextView tvAppListTitle;

    @NonNull
    public final AppCompatTextView mHour;

    @NonNull
    public final AppCompatTextView mHint1;

    @NonNull
    public final AppCompatTextView mMin;

    @NonNull
    public final AppCompatTextView mHint2;

    @NonNull
    public final AppCompatTextView mHint;

    @NonNull
    public final View viewBlank;

    @NonNull
    public final View viewBottom;

    @NonNull
    public final View viewStart;

    @Bindable
    protected View.OnClickListener clickListener;

    @Bindable
    protected WatchUsageDurationViewModel viewModel;

    protected ActivityWatchUsageDurationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout actionLayout,
            ConstraintLayout clTitle,
            BarChart hourChartView,
            ImageView ivNextArrow1,
            ImageView ivNoUseList,
            TextView rlDay,
            TextView rlWeek,
            ConstraintLayout llAppNoList,
            ConstraintLayout layoutWatchChart,
            LinearLayout llSelect,
            ConstraintLayout rootLayout,
            RecyclerView rvAppNoList,
            BarChart sevenChartView,
            AppCompatImageView backImage,
            TextView titleTv,
            TextView tvAppListTitle,
            AppCompatTextView mHour,
            AppCompatTextView mHint1,
            AppCompatTextView mMin,
            AppCompatTextView mHint2,
            AppCompatTextView mHint,
            View viewBlank,
            View viewBottom,
            View viewStart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLayout = actionLayout;
        this.clTitle = clTitle;
        this.hourChartView = hourChartView;
        this.ivNextArrow1 = ivNextArrow1;
        this.ivNoUseList = ivNoUseList;
        this.rlDay = rlDay;
        this.rlWeek = rlWeek;
        this.llAppNoList = llAppNoList;
        this.layoutWatchChart = layoutWatchChart;
        this.llSelect = llSelect;
        this.rootLayout = rootLayout;
        this.rvAppNoList = rvAppNoList;
        this.sevenChartView = sevenChartView;
        this.backImage = backImage;
        this.titleTv = titleTv;
        this.tvAppListTitle = tvAppListTitle;
        this.mHour = mHour;
        this.mHint1 = mHint1;
        this.mMin = mMin;
        this.mHint2 = mHint2;
        this.mHint = mHint;
        this.viewBlank = viewBlank;
        this.viewBottom = viewBottom;
        this.viewStart = viewStart;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setViewModel(@Nullable WatchUsageDurationViewModel viewModel);
}
