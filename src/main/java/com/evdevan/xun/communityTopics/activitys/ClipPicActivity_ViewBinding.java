/*
 * Looks up the crop screen's views inside a root view, stores four of them in fields of the
 * activity, and sends clicks on seven views to the activity's one onActionOnClickListener handler,
 * passing the clicked view. The constructor does all lookups and listener wiring at once. unbind
 * reverses it: it clears the activity fields, then removes each listener and drops each held view.
 * A second unbind throws, because the target is already gone.
 */
package com.evdevan.xun.communityTopics.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.communityTopics.cropackage.view.UCropView;

public class ClipPicActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is what marks the binding as
   * cleared.
   */
  private ClipPicActivity target;

  /**
   * Clickable views held only so unbind can detach their listeners later.
   */
  private View tvPicBackView;

  private View ivCropBackView;

  private View firstClickView;

  private View secondClickView;

  private View thirdClickView;

  private View fourthClickView;

  private View fifthClickView;

  @UiThread
  public ClipPicActivity_ViewBinding(final ClipPicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the root view or has another type;
    // the quoted text names the field in that error.
    target.mRecycSlipType = Utils.findRequiredViewAsType(source, 2131366953, "field 'mRecycSlipType'", RecyclerView.class);
    target.mUCropView = Utils.findRequiredViewAsType(source, 2131363022, "field 'mUCropView'", UCropView.class);
    // This view needs both a field and a click listener, so it is found once as a plain View and
    // then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, 2131368859, "field 'mTvPicBack' and method 'onActionOnClickListener'");
    target.mTvPicBack = Utils.castView(view, 2131368859, "field 'mTvPicBack'", TextView.class);
    tvPicBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // handled, so quick repeated taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionOnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, 2131364043, "field 'mIvCropBack' and method 'onActionOnClickListener'");
    target.mIvCropBack = Utils.castView(view, 2131364043, "field 'mIvCropBack'", ImageView.class);
    ivCropBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionOnClickListener(v);
      }
    });
    // The next five views have no field on the activity and are kept only here for unbind. Every
    // one shares the same handler, which can only tell them apart by the View it is given.
    view = Utils.findRequiredView(source, 2131368175, "method 'onActionOnClickListener'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionOnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363957, "method 'onActionOnClickListener'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionOnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, 2131368220, "method 'onActionOnClickListener'");
    thirdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionOnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, 2131364044, "method 'onActionOnClickListener'");
    fourthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionOnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, 2131368860, "method 'onActionOnClickListener'");
    fifthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionOnClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipPicActivity target = this.target;
    // Guards against a second unbind, since the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first, so the activity no longer holds these views after
    // unbind.
    target.mRecycSlipType = null;
    target.mUCropView = null;
    target.mTvPicBack = null;
    target.mIvCropBack = null;

    // Removing each listener stops later clicks from calling into an activity that has been
    // unbound. Nulling the field releases the view from this binding.
    tvPicBackView.setOnClickListener(null);
    tvPicBackView = null;
    ivCropBackView.setOnClickListener(null);
    ivCropBackView = null;
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    thirdClickView.setOnClickListener(null);
    thirdClickView = null;
    fourthClickView.setOnClickListener(null);
    fourthClickView = null;
    fifthClickView.setOnClickListener(null);
    fifthClickView = null;
  }
}
