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

/**
 * Base of the health code screen binding; listener is the click handler the layout binds.
 */
public abstract class ActivityHealthCodeBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout healthStateBar;

    @NonNull
    public final ConstraintLayout travelRecordTitle;

    @NonNull
    public final ConstraintLayout titleBar;

    @NonNull
    public final ConstraintLayout preventiveMeasures;

    @NonNull
    public final ImageView safetyText;

    @NonNull
    public final ImageView line2;

    @NonNull
    public final ImageView line1;

    @NonNull
    public final ImageView situationImage;

    @NonNull
    public final ImageView healthCode;

    @NonNull
    public final ImageView deadlineImage;

    @NonNull
    public final ConstraintLayout progressStateLayout;

    @NonNull
    public final AppCompatImageView bgHealth;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView safety5;

    @NonNull
    public final TextView safetyCodeImage;

    @NonNull
    public final TextView line3;

    @NonNull
    public final TextView travelToolText;

    @NonNull
    public final TextView intText;

    @NonNull
    public final TextView travelFromText;

    @NonNull
    public final TextView destinationText;

    @NonNull
    public final TextView upDataText;

    @NonNull
    public final TextView healthText;

    @NonNull
    public final TextView progressStateText;

    @Bindable
    protected View.OnClickListener mListener;

    protected ActivityHealthCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout healthStateBar,
            ConstraintLayout travelRecordTitle,
            ConstraintLayout titleBar,
            ConstraintLayout preventiveMeasures,
            ImageView safetyText,
            ImageView line2,
            ImageView line1,
            ImageView situationImage,
            ImageView healthCode,
            ImageView deadlineImage,
            ConstraintLayout progressStateLayout,
            AppCompatImageView bgHealth,
            TextView hintText,
            TextView safety5,
            TextView safetyCodeImage,
            TextView line3,
            TextView travelToolText,
            TextView intText,
            TextView travelFromText,
            TextView destinationText,
            TextView upDataText,
            TextView healthText,
            TextView progressStateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.healthStateBar = healthStateBar;
        this.travelRecordTitle = travelRecordTitle;
        this.titleBar = titleBar;
        this.preventiveMeasures = preventiveMeasures;
        this.safetyText = safetyText;
        this.line2 = line2;
        this.line1 = line1;
        this.situationImage = situationImage;
        this.healthCode = healthCode;
        this.deadlineImage = deadlineImage;
        this.progressStateLayout = progressStateLayout;
        this.bgHealth = bgHealth;
        this.hintText = hintText;
        this.safety5 = safety5;
        this.safetyCodeImage = safetyCodeImage;
        this.line3 = line3;
        this.travelToolText = travelToolText;
        this.intText = intText;
        this.travelFromText = travelFromText;
        this.destinationText = destinationText;
        this.upDataText = upDataText;
        this.healthText = healthText;
        this.progressStateText = progressStateText;
    }

    public abstract void setListener(@Nullable View.OnClickListener mListener);
}
