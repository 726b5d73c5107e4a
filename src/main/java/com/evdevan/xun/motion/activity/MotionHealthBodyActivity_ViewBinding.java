/*
 * Does the same ButterKnife-style binding for MotionHealthBodyActivity with more views: three
 * title texts, three unit labels and two CustomerSingleScrollPickerView pickers go into the
 * activity's fields, and two views get debounced click listeners that call onClickToBack and
 * onCkeckToNext. unbind may run only once; it nulls every assigned field and detaches both
 * listeners, so the activity no longer holds these views afterwards.
 */
package com.evdevan.xun.motion.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;
import com.evdevan.xun.views.CustomerSingleScrollPickerView;

public class MotionHealthBodyActivity_ViewBinding implements Unbinder {
    private MotionHealthBodyActivity target;

    private View viewToBack;
    private View viewToNext;

    @UiThread
    public MotionHealthBodyActivity_ViewBinding(final MotionHealthBodyActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle0 = Utils.findRequiredViewAsType(source, R.id.tv_title0, "field 'mTvTitle0'", TextView.class);
        target.mTvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'mTvTitle1'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvUnitCm = Utils.findRequiredViewAsType(source, R.id.tv_unit_cm, "field 'mTvUnitCm'", TextView.class);
        target.mTvUnitPoint = Utils.findRequiredViewAsType(source, R.id.tv_unit_point, "field 'mTvUnitPoint'", TextView.class);
        target.mTvUnitKG = Utils.findRequiredViewAsType(source, R.id.tv_unit_kg, "field 'mTvUnitKG'", TextView.class);
        // Ids and field names differ: picker_height_kg goes to mPickerView0 and
        // picker_height_point goes to mPickerView1.
        target.mPickerView0 = Utils.findRequiredViewAsType(source, R.id.picker_height_kg, "field 'mPickerView0'", CustomerSingleScrollPickerView.class);
        target.mPickerView1 = Utils.findRequiredViewAsType(source, R.id.picker_height_point, "field 'mPickerView1'", CustomerSingleScrollPickerView.class);
        view = Utils.findRequiredView(source, R.id.btn_to_back, "method 'onClickToBack'");
        viewToBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToBack();
            }
        });
        // The quoted method name matches onCkeckToNext as spelled, and it appears only in the
        // error raised if tv_next is missing.
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onCkeckToNext'");
        viewToNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCkeckToNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MotionHealthBodyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeated call reaches the exception above
        // instead of working on fields that are already null.
        this.target = null;

        target.mTvTitle0 = null;
        target.mTvTitle1 = null;
        target.mTvTitle = null;
        target.mTvUnitCm = null;
        target.mTvUnitPoint = null;
        target.mTvUnitKG = null;
        target.mPickerView0 = null;
        target.mPickerView1 = null;

        // Clearing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reach it.
        viewToBack.setOnClickListener(null);
        viewToBack = null;
        viewToNext.setOnClickListener(null);
        viewToNext = null;
    }
}
