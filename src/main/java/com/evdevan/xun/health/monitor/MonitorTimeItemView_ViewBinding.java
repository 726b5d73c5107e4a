/*
 * Binds four views of a monitor time item layout into fields of a MonitorTimeItemView and clears
 * them again. The constructor looks up each required view by id in the source view and assigns it
 * to the target's field; unbind() drops the target and nulls the same fields. The binding can be
 * cleared only once.
 */
package com.evdevan.xun.health.monitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class MonitorTimeItemView_ViewBinding implements Unbinder {
    private MonitorTimeItemView target;

    @UiThread
    public MonitorTimeItemView_ViewBinding(MonitorTimeItemView target, View source) {
        this.target = target;
        // Each lookup requires the id to exist in the source and to be of the given class, so a
        // missing or mismatched view fails here rather than leaving a null field.
        target.mTvTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_v_monitor_time_item_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_v_monitor_time_item_sub_title, "field 'mTvSubTitle'", TextView.class);
        target.mTvSubTitle1 = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_v_monitor_time_item_sub_title1, "field 'mTvSubTitle1'", TextView.class);
        target.mIvOnOff = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_v_monitor_time_item_onoff, "field 'mIvOnOff'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        MonitorTimeItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind() call hits the null check
        // above and throws.
        this.target = null;
        target.mTvTitle = null;
        target.mTvSubTitle = null;
        target.mTvSubTitle1 = null;
        target.mIvOnOff = null;
    }
}
