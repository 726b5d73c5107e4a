/*
 * Binds the views and click handlers of MotionGuideActivity in the ButterKnife manner: the
 * constructor looks up a title view and two clickable views in source and wires each click to an
 * activity method, and unbind undoes this. The two view fields are kept so that unbind can detach
 * the listeners it attached.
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

public class MotionGuideActivity_ViewBinding implements Unbinder {
    private MotionGuideActivity target;

    private View viewToBack;
    private View viewNextStep;

    @UiThread
    public MotionGuideActivity_ViewBinding(final MotionGuideActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_to_back, "method 'onClickToBack'");
        viewToBack = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap does not call
        // onClickToBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next_step, "method 'onClickNextStep'");
        viewNextStep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNextStep();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MotionGuideActivity target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;

        viewToBack.setOnClickListener(null);
        viewToBack = null;
        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
    }
}
