/*
 * Binds the title TextView and RecyclerView fields of WatchPowerStatActivity from a source view,
 * and routes debounced clicks on the back layout to onBackViewClick. unbind clears those fields
 * and the click listener, and works only once: a second call throws IllegalStateException.
 */
package com.evdevan.xun.chartStatSummary.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class WatchPowerStatActivity_ViewBinding implements Unbinder {
  private WatchPowerStatActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the same view.
   */
  private View backView;

  @UiThread
  public WatchPowerStatActivity_ViewBinding(final WatchPowerStatActivity target, View source) {
    this.target = target;

    View view;
    target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mHeadTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_table, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onBackViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchPowerStatActivity target = this.target;
    // A null target means unbind already ran, so repeat calls fail here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadTitle = null;
    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
