/*
 * Binds a WebJsBridgeActivity to its layout. The web view, progress bar and title are looked up
 * into the activity's fields. The back and title menu views get debounced click listeners that
 * call onClickTitleBack and onActionMainMenu. unbind clears those fields and listeners once, and a
 * second call throws IllegalStateException.
 */
package com.evdevan.xun.webcenter.activitys;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class WebJsBridgeActivity_ViewBinding implements Unbinder {
  private WebJsBridgeActivity target;

  private View backView;

  private View titleMenuView;

  @UiThread
  public WebJsBridgeActivity_ViewBinding(final WebJsBridgeActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or a view of another type, makes binding fail here, so the layout must hold
    // a BridgeWebView under this id.
    target.mBridgeWebView = Utils.findRequiredViewAsType(source, 2131370048, "field 'mBridgeWebView'", BridgeWebView.class);
    target.pg_progress = Utils.findRequiredViewAsType(source, 2131366798, "field 'pg_progress'", ProgressBar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, 2131369413, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, 2131364595, "method 'onClickTitleBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitleBack();
      }
    });
    // The title menu view is a click target only; its handler finishes the activity without the
    // back confirmation.
    view = Utils.findRequiredView(source, 2131364603, "method 'onActionMainMenu'");
    titleMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionMainMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebJsBridgeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBridgeWebView = null;
    target.pg_progress = null;
    target.tv_title = null;

    // Detaching the listeners drops their references to the activity captured in the constructor.
    backView.setOnClickListener(null);
    backView = null;
    titleMenuView.setOnClickListener(null);
    titleMenuView = null;
  }
}
