/*
 * Looks up the preview screen's title and pager into the activity's fields. It wires three click
 * views to the back, confirm and crop methods, each called with no argument. unbind clears the two
 * fields, removes the three listeners and may run only once per instance.
 */
package com.evdevan.xun.communityTopics.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.communityTopics.views.MyViewPager;

public class ImagePreViewActivity_ViewBinding implements Unbinder {
  private ImagePreViewActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners; none of them has a field on
   * the activity.
   */
  private View backView;

  private View selectOkView;

  private View clipPicView;

  @UiThread
  public ImagePreViewActivity_ViewBinding(final ImagePreViewActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131369413, "field 'mTvTitle'", TextView.class);
    target.vpImage = Utils.findRequiredViewAsType(source, 2131369966, "field 'vpImage'", MyViewPager.class);
    // These ids match the @OnClick ids on the activity's methods; each view is found with
    // findRequiredView, which throws if the id is not in the layout.
    view = Utils.findRequiredView(source, 2131363957, "method 'onActionBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionBack();
      }
    });
    view = Utils.findRequiredView(source, 2131369074, "method 'onActionSelectOK'");
    selectOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionSelectOK();
      }
    });
    view = Utils.findRequiredView(source, 2131365545, "method 'onActionClipPic'");
    clipPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClipPic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreViewActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.vpImage = null;

    // Detaching the listeners keeps later clicks from reaching the unbound activity.
    backView.setOnClickListener(null);
    backView = null;
    selectOkView.setOnClickListener(null);
    selectOkView = null;
    clipPicView.setOnClickListener(null);
    clipPicView = null;
  }
}
