/*
 * Binds the week-record screen's views from a root view into the activity's fields: the title
 * text, three kick views and two sport views. It also makes the title's back area call
 * onClickToBack through a debounced listener. unbind reverses both steps by clearing the fields
 * and detaching the listener. It must be called at most once after construction, since a second
 * call throws IllegalStateException.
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
import com.evdevan.xun.motion.views.MotionWeekKickView;
import com.evdevan.xun.motion.views.MotionWeekSportView;

public class MotionWeekRecordActivity_ViewBinding implements Unbinder {
    /**
     * Holds the target until unbind sets it to null; unbind treats null as already cleared.
     */
    private MotionWeekRecordActivity activity;
    /**
     * Kept only so unbind can remove the click listener it was given.
     */
    private View backView;
    
    @UiThread
    public MotionWeekRecordActivity_ViewBinding(MotionWeekRecordActivity activity, View view) {
        this.activity = activity;
        // The quoted text names the field in the error raised when the id is missing from the view
        // or has a different type.
        this.activity.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title_name, "field 'mTvTitle'", TextView.class);
        this.activity.mFunc1 = Utils.findRequiredViewAsType(view, R.id.function1, "field 'mFunc1'", MotionWeekKickView.class);
        this.activity.mFunc2 = Utils.findRequiredViewAsType(view, R.id.function2, "field 'mFunc2'", MotionWeekKickView.class);
        this.activity.mFunc3 = Utils.findRequiredViewAsType(view, R.id.function3, "field 'mFunc3'", MotionWeekKickView.class);
        this.activity.mMotionSport0 = Utils.findRequiredViewAsType(view, R.id.motion_sports_item0, "field 'mMotionSport0'", MotionWeekSportView.class);
        this.activity.mMotionSport1 = Utils.findRequiredViewAsType(view, R.id.motion_sports_item1, "field 'mMotionSport1'", MotionWeekSportView.class);
        
        View backV = Utils.findRequiredView(view, R.id.lly_title_back, "method 'onClickToBack'");
        this.backView = backV;
        // The debouncing listener drops rapid repeat clicks, so onClickToBack is not triggered
        // twice by one double tap.
        backV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClickToBack();
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before the field is cleared, so the view fields can
        // still be nulled on it.
        MotionWeekRecordActivity target = this.activity;
        if (target != null) {
            this.activity = null;
            target.mTvTitle = null;
            target.mFunc1 = null;
            target.mFunc2 = null;
            target.mFunc3 = null;
            target.mMotionSport0 = null;
            target.mMotionSport1 = null;
            // The anonymous listener captures the activity, so it is detached here to stop the
            // back view from keeping the activity reachable.
            this.backView.setOnClickListener(null);
            this.backView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
