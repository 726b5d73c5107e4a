/*
 * Wires CalendarGuideActivity to its layout. The constructor stores the background view in the
 * target's mBg field and installs debouncing click listeners on action_back and tv_next that call
 * onActionBack and onActionNext. It keeps both click views so unbind can remove their listeners.
 * unbind clears the field and the listeners; after the first call, target is null, and a second
 * call throws.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class CalendarGuideActivity_ViewBinding implements Unbinder {
  private CalendarGuideActivity target;

  private View backView;

  private View nextView;

  @UiThread
  public CalendarGuideActivity_ViewBinding(final CalendarGuideActivity target, View source) {
    this.target = target;

    View view;
    // mBg must be set before the activity calls setBackgroundResource on it, so binding has to
    // finish first.
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.action_back, "method 'onActionBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onActionNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail at the check above.
    this.target = null;

    target.mBg = null;

    // Removing the listeners stops the views from keeping references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
