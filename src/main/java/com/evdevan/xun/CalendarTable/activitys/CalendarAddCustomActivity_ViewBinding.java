/*
 * Connects the layout's views to CalendarAddCustomActivity. The constructor looks up each required
 * view by id and stores it in the activity's public field. For clickable views it also installs a
 * DebouncingOnClickListener that forwards to the matching handler, and it keeps those views in
 * private fields. unbind later clears the activity's view fields and removes those listeners, and
 * it can run only once per binding.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

/**
 * Holds the target activity until unbind, which treats a null target as a second call.
 */
public class CalendarAddCustomActivity_ViewBinding implements Unbinder {
    private CalendarAddCustomActivity target;

    /**
     * These six views are kept only so that unbind can remove their click listeners.
     */
    private View viewBack;
    private View viewFamilyOnoff;
    private View viewSave;
    private View viewWatchOnoff;
    private View viewDelete;
    private View viewRepeat;

    @UiThread
    public CalendarAddCustomActivity_ViewBinding(final CalendarAddCustomActivity target, View source) {
        this.target = target;

        // Reused for each view that has a click handler, whether or not it also has a field.
        View view;
        target.mLayoutSetTime = Utils.findRequiredViewAsType(source, R.id.layout_set_time, "field 'mLayoutSetTime'", CardView.class);
        target.mSetTime = Utils.findRequiredViewAsType(source, R.id.set_time, "field 'mSetTime'", TextView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", CardView.class);
        target.mTvCustomContent = Utils.findRequiredViewAsType(source, R.id.tv_custom_content, "field 'mTvCustomContent'", TextView.class);
        target.mTvShowRepeat = Utils.findRequiredViewAsType(source, R.id.tv_show_repeat, "field 'mTvShowRepeat'", TextView.class);
        // A view with both a field and a click method is looked up once, cast for the field, then
        // given a listener; the description string names both and appears in the error raised when
        // the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_watch_onoff, "field 'mIvWatchOnoff' and method 'onActionSelecterOnoff'");
        target.mIvWatchOnoff = Utils.castView(view, R.id.iv_watch_onoff, "field 'mIvWatchOnoff'", ImageView.class);
        viewWatchOnoff = view;
        // The debouncing listener filters rapid repeat clicks before the call reaches the
        // activity, whose handler also runs its own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionSelecterOnoff(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_family_onoff, "field 'mIvFamilyOnoff' and method 'onActionSelecterOnoff'");
        target.mIvFamilyOnoff = Utils.castView(view, R.id.iv_family_onoff, "field 'mIvFamilyOnoff'", ImageView.class);
        viewFamilyOnoff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionSelecterOnoff(v);
            }
        });
        target.mFamilyRecyc = Utils.findRequiredViewAsType(source, R.id.family_recyc, "field 'mFamilyRecyc'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onActionDelete'");
        target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_save, "field 'mIvSave' and method 'onActionSave'");
        target.mIvSave = Utils.castView(view, R.id.iv_save, "field 'mIvSave'", TextView.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionSave(v);
            }
        });
        target.mLayoutCustomFamily = Utils.findRequiredViewAsType(source, R.id.layout_custom_family, "field 'mLayoutCustomFamily'", CardView.class);
        // back has no field, only a click method.
        view = Utils.findRequiredView(source, R.id.back, "method 'onActionBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionBack();
            }
        });
        // The repeat row shares onActionSelecterOnoff with the two switches, and the handler tells
        // them apart by view id.
        view = Utils.findRequiredView(source, R.id.layout_custom_repeat, "method 'onActionSelecterOnoff'");
        viewRepeat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionSelecterOnoff(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarAddCustomActivity target = this.target;
        // A second call throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the view fields drops the activity's references to the layout's views.
        target.mLayoutSetTime = null;
        target.mSetTime = null;
        target.mContentLayout = null;
        target.mTvCustomContent = null;
        target.mTvShowRepeat = null;
        target.mIvWatchOnoff = null;
        target.mIvFamilyOnoff = null;
        target.mFamilyRecyc = null;
        target.mTvDelete = null;
        target.mIvSave = null;
        target.mLayoutCustomFamily = null;

        // Listeners are removed before each view reference is dropped, so these views no longer
        // call into the activity.
        viewWatchOnoff.setOnClickListener(null);
        viewWatchOnoff = null;
        viewFamilyOnoff.setOnClickListener(null);
        viewFamilyOnoff = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRepeat.setOnClickListener(null);
        viewRepeat = null;
    }
}
