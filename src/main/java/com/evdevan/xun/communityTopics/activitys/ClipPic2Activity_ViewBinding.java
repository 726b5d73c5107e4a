/*
 * Binds ClipPic2Activity's views for ButterKnife. The constructor looks up the crop view into the
 * activity's mUCropView field and attaches debouncing click listeners to the back, close and
 * confirm views, all of which forward to onActionOnClickListener. The three clicked views are kept
 * as fields so that unbind can detach their listeners and drop every reference. unbind works only
 * once; a second call throws IllegalStateException.
 */
package com.evdevan.xun.communityTopics.activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwad.sdk.R;
import com.evdevan.xun.communityTopics.cropackage.view.UCropView;

public class ClipPic2Activity_ViewBinding implements Unbinder {
  private ClipPic2Activity target;

  private View picBackView;

  private View cropCloseView;

  private View cropOkView;

  @UiThread
  public ClipPic2Activity_ViewBinding(final ClipPic2Activity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is absent from source, so the layout must keep all
    // four ids.
    target.mUCropView = Utils.findRequiredViewAsType(source, R.id.ucrop_view, "field 'mUCropView'", UCropView.class);
    view = Utils.findRequiredView(source, R.id.tv_pic_back, "method 'onActionOnClickListener'");
    picBackView = view;
    // The debouncing listener filters rapid repeated clicks before passing the clicked view to the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_crop_close, "method 'onActionOnClickListener'");
    cropCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_crop_ok, "method 'onActionOnClickListener'");
    cropOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionOnClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipPic2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the remaining cleanup makes any later unbind call fail the check
    // above.
    this.target = null;

    target.mUCropView = null;

    // Detaching the listeners removes their references to the activity held by the views.
    picBackView.setOnClickListener(null);
    picBackView = null;
    cropCloseView.setOnClickListener(null);
    cropCloseView = null;
    cropOkView.setOnClickListener(null);
    cropOkView = null;
  }
}
