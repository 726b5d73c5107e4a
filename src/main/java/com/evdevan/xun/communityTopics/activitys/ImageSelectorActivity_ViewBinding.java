/*
 * Binds the image selector screen. Twelve views are stored in the activity's fields, and six
 * clickable views all send clicks to the activity's single onActionClickListener, passing the
 * clicked view. Four of the clickable views also have a field, so they are looked up once as a
 * plain View and then cast. The other two, back and confirm, are held only in this class. unbind
 * clears every field, detaches each listener and throws if called a second time.
 */
package com.evdevan.xun.communityTopics.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageSelectorActivity_ViewBinding implements Unbinder {
  private ImageSelectorActivity target;

  /**
   * Views that carry click listeners, kept so unbind can remove them; back and confirm exist only
   * here.
   */
  private View allowView;

  private View titleView;

  private View goToSettingsView;

  private View partialAccessMessageView;

  private View backView;

  private View confirmView;

  @UiThread
  public ImageSelectorActivity_ViewBinding(final ImageSelectorActivity target, View source) {
    this.target = target;

    View view;
    // The allow icon is both stored and clickable, so the View found here is cast for the field
    // and also gets the listener.
    view = Utils.findRequiredView(source, 2131363927, "field 'mIvAllow' and method 'onActionClickListener'");
    target.mIvAllow = Utils.castView(view, 2131363927, "field 'mIvAllow'", ImageView.class);
    allowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
    // Plain lookups with no click handling; each one throws if its id is missing or has another
    // type.
    target.mRvIamge = Utils.findRequiredViewAsType(source, 2131367141, "field 'mRvIamge'", RecyclerView.class);
    target.mLayoutSelectImage = Utils.findRequiredViewAsType(source, 2131365806, "field 'mLayoutSelectImage'", ConstraintLayout.class);
    target.mSelectList = Utils.findRequiredViewAsType(source, 2131363760, "field 'mSelectList'", RecyclerView.class);
    target.mTvSelectNum = Utils.findRequiredViewAsType(source, 2131369073, "field 'mTvSelectNum'", TextView.class);
    target.mRvFloder = Utils.findRequiredViewAsType(source, 2131367134, "field 'mRvFloder'", RecyclerView.class);
    // The title is clickable too and goes to the same handler, which must check the View to tell
    // it from the other five.
    view = Utils.findRequiredView(source, 2131369413, "field 'mTvTitle' and method 'onActionClickListener'");
    target.mTvTitle = Utils.castView(view, 2131369413, "field 'mTvTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
    // The overlay is stored as a plain View with no type check, so any view type in the layout is
    // accepted.
    target.viewFolderListOverlay = Utils.findRequiredView(source, 2131369886, "field 'viewFolderListOverlay'");
    target.layoutDeniedAccessUi = Utils.findRequiredViewAsType(source, 2131365580, "field 'layoutDeniedAccessUi'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, 2131362318, "field 'btnGoToSettings' and method 'onActionClickListener'");
    target.btnGoToSettings = Utils.castView(view, 2131362318, "field 'btnGoToSettings'", Button.class);
    goToSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
    target.layoutPartialAccessUi = Utils.findRequiredViewAsType(source, 2131365715, "field 'layoutPartialAccessUi'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131368800, "field 'tvPartialAccessMessage' and method 'onActionClickListener'");
    // The view is cast to ConstraintLayout, so the layout must use that type for this id or
    // castView throws.
    target.tvPartialAccessMessage = Utils.castView(view, 2131368800, "field 'tvPartialAccessMessage'", ConstraintLayout.class);
    partialAccessMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
    // Back and confirm are wired only for clicks; the activity holds no field for them.
    view = Utils.findRequiredView(source, 2131363957, "method 'onActionClickListener'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, 2131369074, "method 'onActionClickListener'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelectorActivity target = this.target;
    // Guards against unbinding twice, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve fields are cleared, so the activity holds no views from this layout after unbind.
    target.mIvAllow = null;
    target.mRvIamge = null;
    target.mLayoutSelectImage = null;
    target.mSelectList = null;
    target.mTvSelectNum = null;
    target.mRvFloder = null;
    target.mTvTitle = null;
    target.viewFolderListOverlay = null;
    target.layoutDeniedAccessUi = null;
    target.btnGoToSettings = null;
    target.layoutPartialAccessUi = null;
    target.tvPartialAccessMessage = null;

    // Each listener is removed before the view is dropped, so clicks after unbind no longer call
    // onActionClickListener.
    allowView.setOnClickListener(null);
    allowView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    goToSettingsView.setOnClickListener(null);
    goToSettingsView = null;
    partialAccessMessageView.setOnClickListener(null);
    partialAccessMessageView = null;
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
