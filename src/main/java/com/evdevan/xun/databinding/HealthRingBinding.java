/*
 * Binds the health ring screen to its views: one public final field for each view that code
 * outside the layout needs, plus two bindable variables, a HealthRingViewModel and a click
 * listener. The constructor only stores what it is given. A subclass finds the views, casts them
 * and passes them in. It later reads viewModel when it rebinds and clickListener when a view is
 * clicked. Because every view field is final and set once here, callers can hold the references
 * for the life of the binding. The variables change only through setters, which mark the binding
 * dirty so the next rebind picks up the new values.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.newcharting.charts.BarChart;
import com.evdevan.xun.health.ring.HealthRingViewModel;
import com.evdevan.xun.views.CircleBarView;

/**
 * Abstract so that the subclass supplies view lookup, change tracking and click routing. This
 * level only exposes the views and declares setClickListener.
 */
public abstract class HealthRingBinding extends ViewDataBinding {

    /**
     * The three BarChart fields are only stored here, and the subclass's rebind pass never writes
     * to them, so chart data must be set by whoever holds the binding.
     */
    @NonNull
    public final BarChart weekChart;

    @NonNull
    public final BarChart monthChart;

    @NonNull
    public final BarChart yearChart;

    @NonNull
    public final ConstraintLayout stepLayout;

    /**
     * The back control is a LinearLayout, not an ImageView. The subclass attaches a click
     * dispatcher to it on a full rebind, like the four ImageView buttons below.
     */
    @NonNull
    public final LinearLayout backButton;

    @NonNull
    public final ImageView historyButton;

    @NonNull
    public final ImageView detailButton;

    @NonNull
    public final ImageView shareButton;

    @NonNull
    public final ImageView settingsButton;

    @NonNull
    public final ConstraintLayout trainLayout;

    @NonNull
    public final ConstraintLayout motionLayout;

    @NonNull
    public final ConstraintLayout healthLayout;

    @NonNull
    public final ConstraintLayout trainDetailLayout;

    @NonNull
    public final ConstraintLayout sleepLayout;

    @NonNull
    public final ConstraintLayout motionDetailLayout;

    @NonNull
    public final ConstraintLayout heartLayout;

    @NonNull
    public final ConstraintLayout bloodLayout;

    @NonNull
    public final ConstraintLayout oxygenLayout;

    @NonNull
    public final ConstraintLayout stressLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout summaryLayout;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView motionCountText;

    @NonNull
    public final TextView trainText;

    @NonNull
    public final ImageView trainIcon;

    /**
     * The subclass drives motionRing, trainRing and stepRing through setProgressNum. It also
     * passes the motion and train flags to a visibility adapter for motionRing and trainRing, but
     * never for stepRing.
     */
    @NonNull
    public final CircleBarView motionRing;

    @NonNull
    public final TextView motionPercentText;

    @NonNull
    public final TextView motionUnitText;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * An AppCompatImageView rather than a plain ImageView. It also gets a click dispatcher, so
     * taps on it reach clickListener like the buttons above.
     */
    @NonNull
    public final AppCompatImageView refreshIcon;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final ConstraintLayout trainTagLayout;

    @NonNull
    public final ImageView trainIcon2;

    @NonNull
    public final CircleBarView trainRing;

    @NonNull
    public final TextView trainPercentText;

    @NonNull
    public final TextView trainCountText;

    /**
     * Filled from the view model's curDate text on each rebind that covers that value; a null date
     * is passed through as null text.
     */
    @NonNull
    public final TextView curDateText;

    @NonNull
    public final TextView sleepTitleText;

    @NonNull
    public final TextView sleepValueText;

    @NonNull
    public final TextView sleepUnitText;

    @NonNull
    public final ConstraintLayout stepTagLayout;

    @NonNull
    public final ConstraintLayout calorieLayout;

    @NonNull
    public final ConstraintLayout distanceLayout;

    @NonNull
    public final ConstraintLayout stepDetailLayout;

    @NonNull
    public final ConstraintLayout goalLayout;

    @NonNull
    public final LinearLayout statsLayoutA;

    @NonNull
    public final LinearLayout statsLayoutB;

    @NonNull
    public final LinearLayout statsLayoutC;

    @NonNull
    public final TextView calorieText;

    @NonNull
    public final TextView calorieValueText;

    @NonNull
    public final TextView distanceText;

    @NonNull
    public final TextView distanceValueText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView durationValueText;

    @NonNull
    public final TextView goalText;

    @NonNull
    public final TextView goalValueText;

    @NonNull
    public final ImageView stepIcon;

    @NonNull
    public final CircleBarView stepRing;

    @NonNull
    public final TextView stepPercentText;

    @NonNull
    public final TextView stepCountText;

    @NonNull
    public final TextView stepUnitText;

    /**
     * Set only through the subclass setter, which also marks the view-model bit dirty and requests
     * a rebind. Assigning this field directly would not refresh the views until a later rebind
     * happens to cover them.
     */
    @Bindable
    protected HealthRingViewModel viewModel;

    /**
     * Read at the moment of each click, not during a rebind, so replacing it takes effect on the
     * next tap. While it is null, every click does nothing.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Parameters come in the same order as the fields are declared. The subclass casts each one
     * from a slot of its lookup array, so reordering a parameter here means reordering that cast
     * list too. _localFieldCount is the number of observable slots the subclass registers
     * listeners in; the subclass passes 8.
     */
    protected HealthRingBinding(Object _bindingComponent, View _root, int _localFieldCount, BarChart weekChart, BarChart monthChart, BarChart yearChart, ConstraintLayout stepLayout, LinearLayout backButton, ImageView historyButton, ImageView detailButton, ImageView shareButton, ImageView settingsButton, ConstraintLayout trainLayout, ConstraintLayout motionLayout, ConstraintLayout healthLayout, ConstraintLayout trainDetailLayout, ConstraintLayout sleepLayout, ConstraintLayout motionDetailLayout, ConstraintLayout heartLayout, ConstraintLayout bloodLayout, ConstraintLayout oxygenLayout, ConstraintLayout stressLayout, TextView titleText, LinearLayout summaryLayout, TextView dateText, TextView motionCountText, TextView trainText, ImageView trainIcon, CircleBarView motionRing, TextView motionPercentText, TextView motionUnitText, NestedScrollView scrollView, AppCompatImageView refreshIcon, TextView headerText, ConstraintLayout trainTagLayout, ImageView trainIcon2, CircleBarView trainRing, TextView trainPercentText, TextView trainCountText, TextView curDateText, TextView sleepTitleText, TextView sleepValueText, TextView sleepUnitText, ConstraintLayout stepTagLayout, ConstraintLayout calorieLayout, ConstraintLayout distanceLayout, ConstraintLayout stepDetailLayout, ConstraintLayout goalLayout, LinearLayout statsLayoutA, LinearLayout statsLayoutB, LinearLayout statsLayoutC, TextView calorieText, TextView calorieValueText, TextView distanceText, TextView distanceValueText, TextView durationText, TextView durationValueText, TextView goalText, TextView goalValueText, ImageView stepIcon, CircleBarView stepRing, TextView stepPercentText, TextView stepCountText, TextView stepUnitText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.weekChart = weekChart;
        this.monthChart = monthChart;
        this.yearChart = yearChart;
        this.stepLayout = stepLayout;
        this.backButton = backButton;
        this.historyButton = historyButton;
        this.detailButton = detailButton;
        this.shareButton = shareButton;
        this.settingsButton = settingsButton;
        this.trainLayout = trainLayout;
        this.motionLayout = motionLayout;
        this.healthLayout = healthLayout;
        this.trainDetailLayout = trainDetailLayout;
        this.sleepLayout = sleepLayout;
        this.motionDetailLayout = motionDetailLayout;
        this.heartLayout = heartLayout;
        this.bloodLayout = bloodLayout;
        this.oxygenLayout = oxygenLayout;
        this.stressLayout = stressLayout;
        this.titleText = titleText;
        this.summaryLayout = summaryLayout;
        this.dateText = dateText;
        this.motionCountText = motionCountText;
        this.trainText = trainText;
        this.trainIcon = trainIcon;
        this.motionRing = motionRing;
        this.motionPercentText = motionPercentText;
        this.motionUnitText = motionUnitText;
        this.scrollView = scrollView;
        this.refreshIcon = refreshIcon;
        this.headerText = headerText;
        this.trainTagLayout = trainTagLayout;
        this.trainIcon2 = trainIcon2;
        this.trainRing = trainRing;
        this.trainPercentText = trainPercentText;
        this.trainCountText = trainCountText;
        this.curDateText = curDateText;
        this.sleepTitleText = sleepTitleText;
        this.sleepValueText = sleepValueText;
        this.sleepUnitText = sleepUnitText;
        this.stepTagLayout = stepTagLayout;
        this.calorieLayout = calorieLayout;
        this.distanceLayout = distanceLayout;
        this.stepDetailLayout = stepDetailLayout;
        this.goalLayout = goalLayout;
        this.statsLayoutA = statsLayoutA;
        this.statsLayoutB = statsLayoutB;
        this.statsLayoutC = statsLayoutC;
        this.calorieText = calorieText;
        this.calorieValueText = calorieValueText;
        this.distanceText = distanceText;
        this.distanceValueText = distanceValueText;
        this.durationText = durationText;
        this.durationValueText = durationValueText;
        this.goalText = goalText;
        this.goalValueText = goalValueText;
        this.stepIcon = stepIcon;
        this.stepRing = stepRing;
        this.stepPercentText = stepPercentText;
        this.stepCountText = stepCountText;
        this.stepUnitText = stepUnitText;
    }

    /**
     * The subclass implements this by storing the listener, setting its dirty bit and notifying
     * bindable id 6, the same id that setVariable routes here.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
