/*
 * ButterKnife-style binding for the week-set row holder: the constructor looks up each required
 * view in the row's root view and stores it on the holder's fields, and unbind() later clears
 * them. Construct it once per holder and call unbind() at most once, since a second call throws.
 */
package com.evdevan.xun.ScheduleCard.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScheduleWeekSetAdapter$ScheduleWeekSetViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder only until unbind(), and it doubles as the flag that marks bindings as
     * cleared.
     */
    private ScheduleWeekSetAdapter.ScheduleWeekSetViewHolder holder;

    @UiThread
    public ScheduleWeekSetAdapter$ScheduleWeekSetViewHolder_ViewBinding(ScheduleWeekSetAdapter.ScheduleWeekSetViewHolder holder, View source) {
        this.holder = holder;

        // findRequiredViewAsType fails at once if the view is missing or of another type, naming
        // the quoted field in its error.
        holder.mDeleteClass = Utils.findRequiredViewAsType(source, 2131364072, "field 'mDeleteClass'", TextView.class);
        holder.mTvWeekName = Utils.findRequiredViewAsType(source, 2131363300, "field 'mTvWeekName'", TextView.class);
        // These three are kept as plain View, so no type check is made on them.
        holder.mSetClassTime = Utils.findRequiredView(source, 2131364489, "field 'mSetClassTime'");
        holder.mOutClassTime = Utils.findRequiredView(source, 2131364342, "field 'mOutClassTime'");
        holder.mDeleteClassTime = Utils.findRequiredView(source, 2131364074, "field 'mDeleteClassTime'");
        holder.mStartInfo = Utils.findRequiredViewAsType(source, 2131369242, "field 'mStartInfo'", TextView.class);
        holder.mEndInfo = Utils.findRequiredViewAsType(source, 2131368341, "field 'mEndInfo'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ScheduleWeekSetAdapter.ScheduleWeekSetViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this first makes any later unbind() call hit the exception above.
        this.holder = null;
        // Dropping each view reference stops the holder from keeping the row's views alive after
        // unbinding.
        holder.mDeleteClass = null;
        holder.mTvWeekName = null;
        holder.mSetClassTime = null;
        holder.mOutClassTime = null;
        holder.mDeleteClassTime = null;
        holder.mStartInfo = null;
        holder.mEndInfo = null;
    }
}
