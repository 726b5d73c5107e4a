/*
 * Wires a WeekClassView to its layout. The constructor looks up two card sections, each with an
 * info TextView and a time TextView, and stores them in the view's fields; unbind later nulls the
 * same six fields. Utils.findRequiredViewAsType fails if an id is missing or has the wrong type,
 * so the layout must hold all six ids.
 */
package com.evdevan.xun.ScheduleCard.Views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import com.evdevan.xun.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WeekClassView_ViewBinding implements Unbinder {
    private WeekClassView target;

    @UiThread
    public WeekClassView_ViewBinding(WeekClassView target, View source) {
        this.target = target;

        target.mCardView0 = Utils.findRequiredViewAsType(source, R.id.week_section_one, "field 'mCardView0'", CardView.class);
        target.mShowInfo0 = Utils.findRequiredViewAsType(source, R.id.text_showInfo0, "field 'mShowInfo0'", TextView.class);
        target.mShowTime0 = Utils.findRequiredViewAsType(source, R.id.text_showTime0, "field 'mShowTime0'", TextView.class);
        target.mCardView1 = Utils.findRequiredViewAsType(source, R.id.week_section_two, "field 'mCardView1'", CardView.class);
        target.mShowInfo1 = Utils.findRequiredViewAsType(source, R.id.text_showInfo1, "field 'mShowInfo1'", TextView.class);
        target.mShowTime1 = Utils.findRequiredViewAsType(source, R.id.text_showTime1, "field 'mShowTime1'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeekClassView target = this.target;
        // A second unbind call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardView0 = null;
        target.mShowInfo0 = null;
        target.mShowTime0 = null;
        target.mCardView1 = null;
        target.mShowInfo1 = null;
        target.mShowTime1 = null;
    }
}
