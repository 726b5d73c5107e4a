/*
 * Binds TaskListFragment to its layout: it fills the empty-state layout and list fields and routes
 * debounced clicks on the add button to onAddNewTask; unbind clears the fields and that listener,
 * and throws if run a second time.
 */
package com.evdevan.xun.BehaviorManager.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class TaskListFragment_ViewBinding implements Unbinder {
  private TaskListFragment target;

  /**
   * The add button is kept so unbind can drop its listener.
   */
  private View view2131367660;

  @UiThread
  public TaskListFragment_ViewBinding(final TaskListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field or method, when the id is missing from the
    // layout.
    target.mLayoutNoInfo = Utils.findRequiredViewAsType(source, R.id.layout_no_info, "field 'mLayoutNoInfo'", LinearLayout.class);
    target.mDataInfoList = Utils.findRequiredViewAsType(source, R.id.tv_detail_info_list, "field 'mDataInfoList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_task_value, "method 'onAddNewTask'");
    view2131367660 = view;
    // Debouncing drops a click that follows right after another, so a fast double tap opens
    // NewTaskActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewTask();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListFragment target = this.target;
    // This throw on a second call is why the fragment nulls its Unbinder after using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNoInfo = null;
    target.mDataInfoList = null;

    view2131367660.setOnClickListener(null);
    view2131367660 = null;
  }
}
