/*
 * Fills CalendarItemHolder's five view fields from a row view and clears them on unbind. The
 * constructor fails at once if any id is missing or has the wrong view type. unbind() nulls the
 * fields and throws IllegalStateException on a second call.
 */
package com.evdevan.xun.CalendarTable.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class CalendarMainAdapter$CalendarItemHolder_ViewBinding implements Unbinder {
    private CalendarMainAdapter.CalendarItemHolder holder;

    @UiThread
    public CalendarMainAdapter$CalendarItemHolder_ViewBinding(CalendarMainAdapter.CalendarItemHolder holder, View view) {
        this.holder = holder;
        holder.mIvIconView = Utils.findRequiredViewAsType(view, R.id.iv_icon, "field 'mIvIconView'", ImageView.class);
        holder.mTvTaskName = Utils.findRequiredViewAsType(view, R.id.tv_taskName, "field 'mTvTaskName'", TextView.class);
        holder.mTaskTime = Utils.findRequiredViewAsType(view, R.id.task_time, "field 'mTaskTime'", TextView.class);
        holder.mIvContactIcon = Utils.findRequiredViewAsType(view, R.id.iv_mem_icon, "field 'mIvContactIcon'", ImageView.class);
        holder.mIvWatchIcon = Utils.findRequiredViewAsType(view, R.id.iv_watch_icon, "field 'mIvWatchIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so one value is checked and cleared; null means the holder was
        // already unbound.
        CalendarMainAdapter.CalendarItemHolder calendarItemHolder = this.holder;
        if (calendarItemHolder != null) {
            this.holder = null;
            calendarItemHolder.mIvIconView = null;
            calendarItemHolder.mTvTaskName = null;
            calendarItemHolder.mTaskTime = null;
            calendarItemHolder.mIvContactIcon = null;
            calendarItemHolder.mIvWatchIcon = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
