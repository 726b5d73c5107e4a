/*
 * Wires a CMCCAlbumActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. It also attaches debounced click listeners to four views,
 * keeping those views in its own fields. unbind reverses this by clearing the activity's view
 * fields and detaching those listeners, and it can succeed only once per binding.
 */
package com.evdevan.xun.webcenter.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CMCCAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private CMCCAlbumActivity target;

  /**
   * Views that carry click listeners are held here so unbind can detach their listeners after the
   * activity's own fields have been cleared.
   */
  private View noticeHintInfoView;

  private View openCmccAlbumView;

  private View textButtonView;

  private View backView;

  @UiThread
  public CMCCAlbumActivity_ViewBinding(final CMCCAlbumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, when the id is absent from
    // source or the view has another type, so every view listed here must exist in the layout.
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131369413, "field 'mTvTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, 2131370046, "field 'mWebView'", WebView.class);
    target.mWebView1 = Utils.findRequiredViewAsType(source, 2131370047, "field 'mWebView1'", WebView.class);
    target.mGroupOpenAlbum = Utils.findRequiredViewAsType(source, 2131363618, "field 'mGroupOpenAlbum'", Group.class);
    target.mTvHintInfo = Utils.findRequiredViewAsType(source, 2131368502, "field 'mTvHintInfo'", TextView.class);
    target.mTvHintInfo1 = Utils.findRequiredViewAsType(source, 2131368503, "field 'mTvHintInfo1'", TextView.class);
    // This view is both a field and a click target, so it is found once with findRequiredView and
    // then cast, instead of being looked up twice.
    view = Utils.findRequiredView(source, 2131368749, "field 'mTvNoticeHintInfo' and method 'onClickToBack'");
    target.mTvNoticeHintInfo = Utils.castView(view, 2131368749, "field 'mTvNoticeHintInfo'", TextView.class);
    noticeHintInfoView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClickToBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToBack(v);
      }
    });
    target.mGroupNoticeHintInfo = Utils.findRequiredViewAsType(source, 2131363616, "field 'mGroupNoticeHintInfo'", Group.class);
    target.mIvMiddleFailIcon = Utils.findRequiredViewAsType(source, 2131364275, "field 'mIvMiddleFailIcon'", ImageView.class);
    target.mTvMiddleCenter = Utils.findRequiredViewAsType(source, 2131368663, "field 'mTvMiddleCenter'", TextView.class);
    target.mTvMiddleInfo1 = Utils.findRequiredViewAsType(source, 2131368664, "field 'mTvMiddleInfo1'", TextView.class);
    target.mTvMiddleBottom = Utils.findRequiredViewAsType(source, 2131368662, "field 'mTvMiddleBottom'", TextView.class);
    target.mGroupMiddlePage = Utils.findRequiredViewAsType(source, 2131363610, "field 'mGroupMiddlePage'", Group.class);
    target.mTvShowInfo = Utils.findRequiredViewAsType(source, 2131369127, "field 'mTvShowInfo'", TextView.class);
    // The open-album button shares the onClickToBack handler with the notice hint and back views,
    // so that method can only tell them apart by the View it receives.
    view = Utils.findRequiredView(source, 2131368769, "field 'mOpenCmccAlbum' and method 'onClickToBack'");
    target.mOpenCmccAlbum = Utils.castView(view, 2131368769, "field 'mOpenCmccAlbum'", TextView.class);
    openCmccAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToBack(v);
      }
    });
    target.mGroupTest = Utils.findRequiredViewAsType(source, 2131363632, "field 'mGroupTest'", Group.class);
    target.mETTest = Utils.findRequiredViewAsType(source, 2131363373, "field 'mETTest'", EditText.class);
    // This view is a click target only: the activity gets no field for it, and onText receives no
    // View argument.
    view = Utils.findRequiredView(source, 2131369363, "method 'onText'");
    textButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onText();
      }
    });
    // The back control is bound only for its click; the activity keeps no reference to it.
    view = Utils.findRequiredView(source, 2131364595, "method 'onClickToBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CMCCAlbumActivity target = this.target;
    // Reading and nulling target first makes a second unbind fail at once instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mWebView = null;
    target.mWebView1 = null;
    target.mGroupOpenAlbum = null;
    target.mTvHintInfo = null;
    target.mTvHintInfo1 = null;
    target.mTvNoticeHintInfo = null;
    target.mGroupNoticeHintInfo = null;
    target.mIvMiddleFailIcon = null;
    target.mTvMiddleCenter = null;
    target.mTvMiddleInfo1 = null;
    target.mTvMiddleBottom = null;
    target.mGroupMiddlePage = null;
    target.mTvShowInfo = null;
    target.mOpenCmccAlbum = null;
    target.mGroupTest = null;
    target.mETTest = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which capture the
    // activity.
    noticeHintInfoView.setOnClickListener(null);
    noticeHintInfoView = null;
    openCmccAlbumView.setOnClickListener(null);
    openCmccAlbumView = null;
    textButtonView.setOnClickListener(null);
    textButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
