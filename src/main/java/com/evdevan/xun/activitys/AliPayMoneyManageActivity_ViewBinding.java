/*
 * Binds AliPayMoneyManageActivity's title, WebView and menu fields to views under a given root,
 * and routes clicks on the menu and back views to onActionPassSet and onClickToBack. The
 * constructor does the lookups and wiring; unbind reverses them and may be called only once.
 */
package com.evdevan.xun.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class AliPayMoneyManageActivity_ViewBinding implements Unbinder {
 private AliPayMoneyManageActivity target;

 private View menuClickView;
 private View backClickView;

 @UiThread
 public AliPayMoneyManageActivity_ViewBinding(final AliPayMoneyManageActivity target, View source){
   this.target = target;

   View view;
   // Required lookups throw, with the quoted description, when the id is absent or the view has
   // another type.
   target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTvTitle'", TextView.class);
   target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
   // The menu view is both a field and a click source, so one lookup serves both.
   view = Utils.findRequiredView(source, R.id.actionbar_menu_root, "field 'mMenuView' and method 'onActionPassSet'");
   target.mMenuView = Utils.castView(view, R.id.actionbar_menu_root, "field 'mMenuView'", ImageView.class);
   menuClickView = view;
   // Debouncing listeners ignore a click that follows another before the next frame, so a fast
   // double tap runs the handler once.
   view.setOnClickListener(new DebouncingOnClickListener(){
     @Override
     public void doClick(View v){
       target.onActionPassSet();
     }
   });
   view = Utils.findRequiredView(source, R.id.actionbar_back, "method 'onClickToBack'");
   backClickView = view;
   view.setOnClickListener(new DebouncingOnClickListener(){
     @Override
     public void doClick(View v){
       target.onClickToBack();
     }
   });
 }

 @Override
 @CallSuper
 public void unbind() {
   AliPayMoneyManageActivity target = this.target;
   // Clearing target first makes a second unbind throw instead of running again.
   if (target == null) throw new IllegalStateException("Bindings already cleared.");
   this.target = null;

   target.mTvTitle = null;
   target.mWebView = null;
   target.mMenuView = null;

   menuClickView.setOnClickListener(null);
   menuClickView = null;
   backClickView.setOnClickListener(null);
   backClickView = null;
 }
}
