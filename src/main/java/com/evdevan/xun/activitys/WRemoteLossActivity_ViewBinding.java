/*
 * Binds WRemoteLossActivity's views and click handlers by resource id for the ButterKnife.bind
 * call in that activity. The constructor looks up each required view and stores three of them in
 * the activity's fields. It routes clicks on the smart-staff link, the switch and the back button
 * to the activity's methods through DebouncingOnClickListener. unbind reverses all of this.
 */
package com.evdevan.xun.activitys;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class WRemoteLossActivity_ViewBinding implements Unbinder {
  private WRemoteLossActivity target;

  /**
   * The clicked views are kept here so unbind can detach their listeners; the back view has no
   * field in the activity.
   */
  private View smartStaffView;

  private View remoteLossSwitchView;

  private View backView;

  @UiThread
  public WRemoteLossActivity_ViewBinding(final WRemoteLossActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method in the error raised when no view with that id is
    // found.
    target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'mHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_to_smart_staff, "field 'mGoToSmartStaff' and method 'onGoToMiAiSmartService'");
    target.mGoToSmartStaff = Utils.castView(view, R.id.go_to_smart_staff, "field 'mGoToSmartStaff'", TextView.class);
    smartStaffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoToMiAiSmartService();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_on_off, "field 'mRemoteLossOnOff' and method 'onUpdateRemoteLossState'");
    target.mRemoteLossOnOff = Utils.castView(view, R.id.switch_on_off, "field 'mRemoteLossOnOff'", ImageButton.class);
    remoteLossSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateRemoteLossState();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onBackViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WRemoteLossActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadTitle = null;
    target.mGoToSmartStaff = null;
    target.mRemoteLossOnOff = null;

    smartStaffView.setOnClickListener(null);
    smartStaffView = null;
    remoteLossSwitchView.setOnClickListener(null);
    remoteLossSwitchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
