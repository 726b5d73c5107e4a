/*
 * Fluent builder that collects time picker settings into a MapOptions of TYPE_TIME and creates a
 * TimePickerView from them. Each setter changes the one options object built in the constructor
 * and returns this, so calls can be chained before build.
 */
package com.welderex.wear;

import androidx.annotation.ColorInt;

import com.welderex.wear.ui.modules.review.activity.ReviewPlanEditActivity;

public final class TimePickerBuilder {
    private MapOptions options;//option的封装

    //设置选项监听
    public TimePickerBuilder(ReviewPlanEditActivity activity, DateClickListener listener) {
        this.options = new MapOptions(MapOptions.TYPE_TIME);
        this.options.activity = activity;
        this.options.timeSelectListener = listener;
    }

    public final TimePickerBuilder disableClickable() {
        this.options.clickable = false;
        return this;
    }

    public final TimePickerBuilder setScale() {
        // The scale is fixed at 2.5 and takes no argument.
        this.options.scale = 2.5F;
        return this;
    }

    public final TimePickerBuilder setColor(@ColorInt int color) {
        this.options.color = color;
        return this;
    }

    /**
     * The custom layout and its click listener are always set together.
     */
    public final TimePickerBuilder setCustomLayout(int layoutRes, OnViewClickListener listener) {
        this.options.layoutRes = layoutRes;
        this.options.viewClickListener = listener;
        return this;
    }

    public final TimePickerView build() {
        return new TimePickerView(this.options);

    }

    public final TimePickerBuilder setAnchorGravity() {
        this.options.gravity = 17;
        return this;
    }
}
