/*
 * Binds a MultFunWebViewActivity to its layout: four views are looked up into the activity's
 * fields, and the title menu and back views get debounced click listeners that call
 * onClickTitleMenu and onClickTitleBack. unbind clears those fields and listeners, and a second
 * call throws IllegalStateException.
 */
package com.evdevan.xun.webcenter.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MultFunWebViewActivity_ViewBinding implements Unbinder {
  private MultFunWebViewActivity target;

  private View titleMenuView;

  private View backView;

  @UiThread
  public MultFunWebViewActivity_ViewBinding(final MultFunWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.webcontent = Utils.findRequiredViewAsType(source, 2131370048, "field 'webcontent'", WebView.class);
    target.pg_progress = Utils.findRequiredViewAsType(source, 2131366798, "field 'pg_progress'", ProgressBar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, 2131369413, "field 'tv_title'", TextView.class);
    // iv_title_menu is both a field and the menu click target, so one lookup serves both, and the
    // view is also kept in titleMenuView for unbind.
    view = Utils.findRequiredView(source, 2131364603, "field 'iv_title_menu' and method 'onClickTitleMenu'");
    target.iv_title_menu = Utils.castView(view, 2131364603, "field 'iv_title_menu'", ImageView.class);
    titleMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitleMenu();
      }
    });
    // The back view is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, 2131364595, "method 'onClickTitleBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitleBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing anything makes a repeated unbind fail fast rather than touch
    // the activity again.
    MultFunWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webcontent = null;
    target.pg_progress = null;
    target.tv_title = null;
    target.iv_title_menu = null;

    titleMenuView.setOnClickListener(null);
    titleMenuView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
