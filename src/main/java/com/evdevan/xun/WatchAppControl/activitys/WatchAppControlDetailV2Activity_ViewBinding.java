/*
 * Wires an activity's views with the ButterKnife library. The constructor looks up each view by id
 * in the given root view and stores it in the activity's fields. It also gives four clickable
 * views a debouncing listener that forwards to the activity's onActionClick. The binding keeps its
 * own references to those four views so that unbind can detach their listeners later, including
 * the two that have no activity field. unbind clears the activity fields and the listeners, and
 * may run only once.
 */
package com.evdevan.xun.WatchAppControl.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.heytap.msp.mobad.api.R;

public class WatchAppControlDetailV2Activity_ViewBinding implements Unbinder {
  private WatchAppControlDetailV2Activity target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View viewHiddleOnOff;

  private View viewPessionOnOff;

  private View viewBack;

  private View viewUninstall;

  @UiThread
  public WatchAppControlDetailV2Activity_ViewBinding(final WatchAppControlDetailV2Activity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has the wrong type; the quoted text
    // only labels the error message.
    target.mIvAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'mIvAppIcon'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    // Found and cast in two steps because this one view needs both a field and a click listener.
    view = Utils.findRequiredView(source, R.id.mTvHiddleOnOff, "field 'mTvHiddleOnOff' and method 'onActionClick'");
    target.mTvHiddleOnOff = Utils.castView(view, R.id.mTvHiddleOnOff, "field 'mTvHiddleOnOff'", TextView.class);
    viewHiddleOnOff = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mPessionOnOff, "field 'mPessionOnOff' and method 'onActionClick'");
    target.mPessionOnOff = Utils.castView(view, R.id.mPessionOnOff, "field 'mPessionOnOff'", ImageView.class);
    viewPessionOnOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.mPessionListView, "field 'mRecycleView'", RecyclerView.class);
    // The back and install views get a listener but no activity field. All four listeners call the
    // same onActionClick, which must tell them apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onActionClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.appInstallBtn, "method 'onActionClick'");
    viewUninstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchAppControlDetailV2Activity target = this.target;
    // A second call fails here, since target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAppIcon = null;
    target.mTvAppName = null;
    target.mTvHiddleOnOff = null;
    target.mPessionOnOff = null;
    target.mRecycleView = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners that capture target.
    viewHiddleOnOff.setOnClickListener(null);
    viewHiddleOnOff = null;
    viewPessionOnOff.setOnClickListener(null);
    viewPessionOnOff = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewUninstall.setOnClickListener(null);
    viewUninstall = null;
  }
}
