/*
 * Connects `WebJsBridge2Activity` to its layout for ButterKnife. The constructor fills the web
 * view, progress bar and title fields and wires the back and main-menu icons to `onClickTitleBack`
 * and `onActionMainMenu`. `unbind` later clears those fields and listeners and can run only once.
 */
package com.evdevan.xun.feedback;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class WebJsBridge2Activity_ViewBinding implements Unbinder {
  private WebJsBridge2Activity target;

  private View titleBackView;

  private View mainMenuView;

  /**
   * Uses ButterKnife's required lookups, which throw if an id is missing from `source` or has the
   * wrong type. Each click listener uses `DebouncingOnClickListener`, which drops a rapid second
   * tap.
   */
  @UiThread
  public WebJsBridge2Activity_ViewBinding(WebJsBridge2Activity target, View source) {
    this.target = target;

    View view;
    target.mBridgeWebView = Utils.findRequiredViewAsType(source, R.id.bridge_wv, "field 'mBridgeWebView'", WebView.class);
    target.pg_progress = Utils.findRequiredViewAsType(source, R.id.pg_progress, "field 'pg_progress'", ProgressBar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onClickTitleBack'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitleBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_main_menu, "method 'onActionMainMenu'");
    mainMenuView = view;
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
    WebJsBridge2Activity target = this.target;
    // Clearing `target` first makes a second `unbind` call fail here instead of touching null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBridgeWebView = null;
    target.pg_progress = null;
    target.tv_title = null;

    // Removing the listeners drops their references to the activity, so the views no longer call
    // into it.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    mainMenuView.setOnClickListener(null);
    mainMenuView = null;
  }
}
