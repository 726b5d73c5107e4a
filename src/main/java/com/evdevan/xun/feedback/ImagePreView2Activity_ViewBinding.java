/*
 * Binds the preview activity's title text and pager fields to views inside the given root view. It
 * also attaches click listeners so the back, confirm and crop controls call onActionBack,
 * onActionSelectOK and onActionClipPic. unbind() undoes all of this, and it can run only once per
 * binding. The lookups throw if any required id is missing from the layout or has the wrong view
 * type.
 */
package com.evdevan.xun.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwad.sdk.R;
import com.evdevan.xun.communityTopics.views.MyViewPager;

public class ImagePreView2Activity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  private ImagePreView2Activity target;

  /**
   * These click views are kept only so that unbind can detach their listeners.
   */
  private View viewBack;

  private View viewClipPic;

  private View viewSelectOk;

  @UiThread
  public ImagePreView2Activity_ViewBinding(final ImagePreView2Activity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the id is missing or the view
    // cannot be cast.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.vpImage = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'vpImage'", MyViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onActionBack'");
    viewBack = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_ok, "method 'onActionSelectOK'");
    viewSelectOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionSelectOK();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clip_pic, "method 'onActionClipPic'");
    viewClipPic = view;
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
    ImagePreView2Activity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.vpImage = null;

    // Removing the listeners drops the anonymous classes that still capture target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSelectOk.setOnClickListener(null);
    viewSelectOk = null;
    viewClipPic.setOnClickListener(null);
    viewClipPic = null;
  }
}
