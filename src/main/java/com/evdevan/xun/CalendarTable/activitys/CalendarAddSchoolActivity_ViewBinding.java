/*
 * Connects CalendarAddSchoolActivity to its layout through ButterKnife. The constructor finds each
 * required view by id, type-checks it and assigns it to the activity's public field. Clickable
 * views get DebouncingOnClickListener instances that forward to the activity's handlers. Those
 * views are also kept in fields so unbind can later detach every listener and null every field.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class CalendarAddSchoolActivity_ViewBinding implements Unbinder {
    /**
     * Serves as the bound marker: unbind sets it to null, and a second unbind detects that.
     */
    private CalendarAddSchoolActivity target;

    /**
     * Clickable views are held only so unbind can remove their listeners.
     */
    private View viewLayoutThing;

    private View viewLayoutWeather;

    private View viewSelectorWatch;

    private View viewSelectorFamily;

    private View viewDelete;

    private View viewBack;

    private View viewSave;

    private View viewAlterUp;

    @UiThread
    public CalendarAddSchoolActivity_ViewBinding(final CalendarAddSchoolActivity target, View source) {
        this.target = target;

        View view;
        // These views only receive a field and get no listener.
        target.mLayoutSetTime = Utils.findRequiredViewAsType(source, R.id.layout_set_time, "field 'mLayoutSetTime'", CardView.class);
        target.mSetTime = Utils.findRequiredViewAsType(source, R.id.tv_set_time, "field 'mSetTime'", TextView.class);
        target.mNestScrollView = Utils.findRequiredViewAsType(source, R.id.ns_calendar_add_scl, "field 'mNestScrollView'", NestedScrollView.class);
        target.mFamilyRecyc = Utils.findRequiredViewAsType(source, R.id.family_recyc, "field 'mFamilyRecyc'", RecyclerView.class);
        target.mThingRecyc = Utils.findRequiredViewAsType(source, R.id.thing_recyc, "field 'mThingRecyc'", RecyclerView.class);
        // The same view is both stored in a field and given a click listener; castView checks that
        // it is a ConstraintLayout.
        view = Utils.findRequiredView(source, R.id.layout_thing_, "field 'mLayoutThing' and method 'onActionOnClickListener'");
        target.mLayoutThing = Utils.castView(view, R.id.layout_thing_, "field 'mLayoutThing'", ConstraintLayout.class);
        viewLayoutThing = view;
        // Repeat clicks are filtered here first, and the activity then applies its own
        // ClickUtils.isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_weather, "field 'mLayoutWeather' and method 'onActionOnClickListener'");
        target.mLayoutWeather = Utils.castView(view, R.id.layout_weather, "field 'mLayoutWeather'", ConstraintLayout.class);
        viewLayoutWeather = view;
        // Like the thing layout, the weather layout goes to the shared switch handler, which
        // branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOnClickListener(v);
            }
        });
        target.mTvWeatherTitle = Utils.findRequiredViewAsType(source, R.id.tv_weather_title, "field 'mTvWeatherTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_selector_watch, "field 'mIvSelectorWatch' and method 'onActionOnClickListener'");
        target.mIvSelectorWatch = Utils.castView(view, R.id.iv_selector_watch, "field 'mIvSelectorWatch'", ImageView.class);
        viewSelectorWatch = view;
        // The watch selector also routes to the shared handler, which flips remind_dvs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_selector_family, "field 'mIvSelectorFamily' and method 'onActionOnClickListener'");
        target.mIvSelectorFamily = Utils.castView(view, R.id.iv_selector_family, "field 'mIvSelectorFamily'", ImageView.class);
        viewSelectorFamily = view;
        // The family selector routes to the shared handler, which flips remind_app and the list's
        // visibility.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOnClickListener(v);
            }
        });
        target.mLayoutSchoolContent = Utils.findRequiredViewAsType(source, R.id.layout_school_content, "field 'mLayoutSchoolContent'", CardView.class);
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onActionDelete'");
        target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        viewDelete = view;
        // Delete has its own handler rather than the shared switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionDelete();
            }
        });
        target.mLayoutSchoolFamily = Utils.findRequiredViewAsType(source, R.id.layout_school_family, "field 'mLayoutSchoolFamily'", CardView.class);
        // Back and save are bound only for clicks and have no activity field.
        view = Utils.findRequiredView(source, R.id.back, "method 'onActionBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save_scl, "method 'onActionSave'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionSave(v);
            }
        });
        // iv_alter_up has no field; its click lands in the shared switch's picker branch.
        view = Utils.findRequiredView(source, R.id.iv_alter_up, "method 'onActionOnClickListener'");
        viewAlterUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOnClickListener(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarAddSchoolActivity target = this.target;
        // Calling unbind twice throws instead of failing with a null dereference on the view
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so it no longer refers to the destroyed layout.
        target.mLayoutSetTime = null;
        target.mSetTime = null;
        target.mNestScrollView = null;
        target.mFamilyRecyc = null;
        target.mThingRecyc = null;
        target.mLayoutThing = null;
        target.mLayoutWeather = null;
        target.mTvWeatherTitle = null;
        target.mIvSelectorWatch = null;
        target.mIvSelectorFamily = null;
        target.mLayoutSchoolContent = null;
        target.mTvDelete = null;
        target.mLayoutSchoolFamily = null;

        // Detaching each listener drops the listener's reference to the activity before the view
        // field is cleared.
        viewLayoutThing.setOnClickListener(null);
        viewLayoutThing = null;
        viewLayoutWeather.setOnClickListener(null);
        viewLayoutWeather = null;
        viewSelectorWatch.setOnClickListener(null);
        viewSelectorWatch = null;
        viewSelectorFamily.setOnClickListener(null);
        viewSelectorFamily = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewAlterUp.setOnClickListener(null);
        viewAlterUp = null;
    }
}
