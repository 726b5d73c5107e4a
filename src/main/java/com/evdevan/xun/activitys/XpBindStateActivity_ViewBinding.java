/*
 * ButterKnife view binding for XpBindStateActivity: the constructor finds the WebView and stores
 * it in mWebView, then attaches a click listener to the go-back view that calls onActionBack.
 * unbind clears both references and detaches the listener.
 */
package com.evdevan.xun.activitys;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class XpBindStateActivity_ViewBinding implements Unbinder {
  private XpBindStateActivity target;

  private View goBackView;

  @UiThread
  public XpBindStateActivity_ViewBinding(final XpBindStateActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.uc_web, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.LL_GoBack, "method 'onActionBack'");
    goBackView = view;
    // DebouncingOnClickListener ignores taps that follow too closely after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XpBindStateActivity target = this.target;
    // target is nulled just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
