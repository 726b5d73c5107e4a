/*
 * Binds MotionScoreActivity's views: the constructor finds required views under source, assigns
 * them into the activity's fields, and sends debounced clicks on the back layout to onClickToBack.
 * unbind undoes this once, nulling those fields and removing the listener; a second call throws.
 */
package com.evdevan.xun.motion.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * @Description View与Activity绑定
 */
public class MotionScoreActivity_ViewBinding implements Unbinder {
    private MotionScoreActivity activity;
    /**
     * Kept only so unbind can detach the click listener.
     */
    private View backView;

    @UiThread
    public MotionScoreActivity_ViewBinding(final MotionScoreActivity activity, View source) {
        this.activity = activity;
        // Each required lookup fails at bind time if the id is absent or of the wrong type.
        this.activity.mSocreRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mSocreRecyclerView'", RecyclerView.class);
        this.activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.motion_title, "field 'mTvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back_layout, "method 'onClickToBack'");
        backView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickToBack();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MotionScoreActivity activity = this.activity;
        // A null activity marks bindings already cleared, so repeat unbind calls are rejected.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.mSocreRecyclerView = null;
            activity.mTvTitle = null;
            backView.setOnClickListener(null);
            backView = null;
        }
    }
}
