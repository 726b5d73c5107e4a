/*
 * Wires MapFctSettingActivity's bound fields and click handlers to the views under a given root.
 * The constructor looks up each id, casts it for the fields that need it, stores it in the target
 * and attaches a debouncing click listener that calls the matching handler. unbind undoes this by
 * clearing the target's fields and every listener, and may run only once.
 */
package com.evdevan.xun.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;
import com.evdevan.xun.views.MiCustomSettingView;

public class MapFctSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private MapFctSettingActivity target;

  /**
   * Clickable views are kept here as well so unbind can remove their listeners, including the back
   * and help views, which have no field on the target.
   */
  private View mapModeView;

  private View floorNoticeView;

  private View operationModeView;

  private View longBatteryView;

  private View offlineLocationView;

  private View backActionView;

  private View helpView;

  @UiThread
  public MapFctSettingActivity_ViewBinding(final MapFctSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field and method from this text
    // when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.mCustomMapMode, "field 'mCustomMapMode' and method 'onMapModeTypeChangeAction'");
    target.mCustomMapMode = Utils.castView(view, R.id.mCustomMapMode, "field 'mCustomMapMode'", MiCustomSettingView.class);
    mapModeView = view;
    // DebouncingOnClickListener ignores a click that follows another before its reset is posted
    // back to the main thread, so a double tap starts the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapModeTypeChangeAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_floor_notice, "field 'layout_floor_notice' and method 'onWeixinNoticeAction'");
    target.layout_floor_notice = Utils.castView(view, R.id.layout_floor_notice, "field 'layout_floor_notice'", MiCustomSettingView.class);
    floorNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeixinNoticeAction();
      }
    });
    // These views take no clicks, so they are looked up and cast in one step and no listener is
    // kept.
    target.tv_tip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tv_tip1'", TextView.class);
    target.tv_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tv_tip2'", TextView.class);
    target.ly_setting1 = Utils.findRequiredViewAsType(source, R.id.ly_setting1, "field 'ly_setting1'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_operation_mode, "field 'layout_operation_mode' and method 'startOperationMode'");
    target.layout_operation_mode = Utils.castView(view, R.id.layout_operation_mode, "field 'layout_operation_mode'", MiCustomSettingView.class);
    operationModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startOperationMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_long_battery, "field 'layout_long_battery' and method 'startLongBattry'");
    target.layout_long_battery = Utils.castView(view, R.id.layout_long_battery, "field 'layout_long_battery'", MiCustomSettingView.class);
    longBatteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLongBattry();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_offline_location, "field 'layout_offline_location' and method 'startOfflineLocation'");
    target.layout_offline_location = Utils.castView(view, R.id.layout_offline_location, "field 'layout_offline_location'", MiCustomSettingView.class);
    offlineLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startOfflineLocation();
      }
    });
    // The back and help views only trigger methods and are not stored on the target.
    view = Utils.findRequiredView(source, R.id.backActionView, "method 'onBackAction'");
    backActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_help, "method 'onLocationIntroduceAction'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationIntroduceAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFctSettingActivity target = this.target;
    // A second call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomMapMode = null;
    target.layout_floor_notice = null;
    target.tv_tip1 = null;
    target.tv_tip2 = null;
    target.ly_setting1 = null;
    target.layout_operation_mode = null;
    target.layout_long_battery = null;
    target.layout_offline_location = null;

    // Removing each listener drops the views' references to the handlers, which call into the
    // activity.
    mapModeView.setOnClickListener(null);
    mapModeView = null;
    floorNoticeView.setOnClickListener(null);
    floorNoticeView = null;
    operationModeView.setOnClickListener(null);
    operationModeView = null;
    longBatteryView.setOnClickListener(null);
    longBatteryView = null;
    offlineLocationView.setOnClickListener(null);
    offlineLocationView = null;
    backActionView.setOnClickListener(null);
    backActionView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
