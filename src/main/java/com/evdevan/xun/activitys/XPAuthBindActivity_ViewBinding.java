/*
 * Connects XPAuthBindActivity's views and click handlers. The constructor looks up the three text
 * views by id, failing if any is required and missing. It attaches debouncing listeners that call
 * onActionBindAction and onActionBack. unbind nulls those fields and listeners and can run only
 * once.
 */
package com.evdevan.xun.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qq.e.R;

public class XPAuthBindActivity_ViewBinding implements Unbinder {
  private XPAuthBindActivity target;

  private View bindActionView;
  private View backView;

  @UiThread
  public XPAuthBindActivity_ViewBinding(XPAuthBindActivity target, View source) {
    this.target = target;

    target.mTvBindState = Utils.findRequiredViewAsType(source, R.id.tv_bind_state, "field 'mTvBindState'", TextView.class);
    View view;
    // tv_bind_action is both a field and a click target, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.tv_bind_action, "field 'mTvBindAction' and method 'onActionBindAction'");
    target.mTvBindAction = Utils.castView(view, R.id.tv_bind_action, "field 'mTvBindAction'", TextView.class);
    bindActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionBindAction();
      }
    });
    target.mTvBindDebugInfo = Utils.findRequiredViewAsType(source, R.id.tv_bind_debug_info, "field 'mTvBindDebugInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action_back, "method 'onActionBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XPAuthBindActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBindState = null;
    target.mTvBindAction = null;
    target.mTvBindDebugInfo = null;

    bindActionView.setOnClickListener(null);
    bindActionView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
