/*
 * Links WatchEmergencyAlarmActivity's fields and click methods to its layout views, and undoes
 * that link. The constructor looks up each view by id in source and fails if one is missing or has
 * the wrong type. It installs click listeners that call onClickSetOnoff and onClickToBack. unbind
 * clears those fields and listeners.
 */
package com.evdevan.xun.WatchManage.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class WatchEmergencyAlarmActivity_ViewBinding implements Unbinder {
    private WatchEmergencyAlarmActivity target;

    /**
     * Kept so that unbind can remove the listeners set on these views.
     */
    private View viewSetOnOff;
    private View viewBack;

    @UiThread
    public WatchEmergencyAlarmActivity_ViewBinding(final WatchEmergencyAlarmActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_set_onoff, "field 'mSetOnOffIv' and method 'onClickSetOnoff'");
        target.mSetOnOffIv = Utils.castView(view, R.id.iv_set_onoff, "field 'mSetOnOffIv'", ImageView.class);
        viewSetOnOff = view;
        // DebouncingOnClickListener ignores repeat clicks fired in quick succession, so a fast
        // double tap sends one toggle, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetOnoff();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickToBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickToBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchEmergencyAlarmActivity target = this.target;
        // A second unbind throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mSetOnOffIv = null;

        viewSetOnOff.setOnClickListener(null);
        viewSetOnOff = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
