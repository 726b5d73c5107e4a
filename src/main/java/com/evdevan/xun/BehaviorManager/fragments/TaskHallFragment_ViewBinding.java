/*
 * Connects TaskHallFragment to its inflated layout: the list and screen icon are looked up into
 * the fragment's fields, and clicks on the screen and action icons are routed to
 * screenTaskHallAction and addTaskHallAction; unbind undoes all of it.
 */
package com.evdevan.xun.BehaviorManager.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class TaskHallFragment_ViewBinding implements Unbinder {
  private TaskHallFragment target;

  /**
   * The click views are kept so unbind can remove their listeners.
   */
  private View view2131364576;

  private View view2131364575;

  @UiThread
  public TaskHallFragment_ViewBinding(final TaskHallFragment target, View source) {
    this.target = target;

    View view;
    // These required lookups throw, naming the field or method, when the id is absent from the
    // layout.
    target.mDataInfoList = Utils.findRequiredViewAsType(source, R.id.tv_detail_info_list, "field 'mDataInfoList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_task_hall_screen, "field 'mIvTaskHallScreen' and method 'screenTaskHallAction'");
    target.mIvTaskHallScreen = Utils.castView(view, R.id.iv_task_hall_screen, "field 'mIvTaskHallScreen'", ImageView.class);
    view2131364576 = view;
    // DebouncingOnClickListener drops a click that follows right after another, so a fast double
    // tap runs the method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screenTaskHallAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_task_hall_action, "method 'addTaskHallAction'");
    view2131364575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTaskHallAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskHallFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls its Unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataInfoList = null;
    target.mIvTaskHallScreen = null;

    view2131364576.setOnClickListener(null);
    view2131364576 = null;
    view2131364575.setOnClickListener(null);
    view2131364575 = null;
  }
}
