/*
 * Wires MotionScheduleSettingActivity's annotated fields and click handlers to the inflated
 * layout, in the form ButterKnife generates for @BindView and @OnClick. The constructor finds each
 * view by id and stores it in the activity field. For clickable ids it also installs a
 * DebouncingOnClickListener that forwards to onActionMotionSelectState or onClickToBack. It keeps
 * its own reference to each clickable view so unbind can later detach the listener, and unbind
 * reverses everything once and refuses a second call.
 */
package com.evdevan.xun.motion.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;
import com.evdevan.xun.motion.views.LayoutStateView;
import com.evdevan.xun.motion.views.SelectStateView;

public class MotionScheduleSettingActivity_ViewBinding implements Unbinder {
  /**
   * Needed so unbind can clear the activity's fields. It is set to null on unbind, which is also
   * how a second unbind is detected.
   */
  private MotionScheduleSettingActivity activity;

  /**
   * References to every view that got a listener, including the back, row and confirm views that
   * have no activity field. Only these references let unbind remove those listeners.
   */
  private View motionView0;
  private View motionView1;
  private View motionView2;
  private View targetView0;
  private View targetView1;
  private View targetView2;
  private View backView;
  private View stateView1;
  private View stateView2;
  private View stateView3;
  private View stateView4;
  private View stateView5;
  private View confirmView;

  /**
   * The findRequiredView helpers throw IllegalStateException when an id is absent from source, and
   * the quoted field and method names appear in that message. castView additionally checks that
   * the view has the expected class.
   */
  @UiThread
  public MotionScheduleSettingActivity_ViewBinding(final MotionScheduleSettingActivity activity,
      View source) {
    this.activity = activity;

    View view;
    activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    activity.mTvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'mTvTitle1'", TextView.class);
    // One lookup serves both the field and the listener, so the view is found first and cast
    // separately instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.ssv_motion0, "field 'mSSVMotion0' and method 'onActionMotionSelectState'");
    activity.mSSVMotion0 = Utils.castView(view, R.id.ssv_motion0, "field 'mSSVMotion0'", SelectStateView.class);
    motionView0 = view;
    // DebouncingOnClickListener suppresses a second click that arrives before the first has been
    // handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssv_motion1, "field 'mSSVMotion1' and method 'onActionMotionSelectState'");
    activity.mSSVMotion1 = Utils.castView(view, R.id.ssv_motion1, "field 'mSSVMotion1'", SelectStateView.class);
    motionView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssv_motion2, "field 'mSSVMotion2' and method 'onActionMotionSelectState'");
    activity.mSSVMotion2 = Utils.castView(view, R.id.ssv_motion2, "field 'mSSVMotion2'", SelectStateView.class);
    motionView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssv_target0, "field 'mSSVTarget0' and method 'onActionMotionSelectState'");
    activity.mSSVTarget0 = Utils.castView(view, R.id.ssv_target0, "field 'mSSVTarget0'", SelectStateView.class);
    targetView0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssv_target1, "field 'mSSVTarget1' and method 'onActionMotionSelectState'");
    activity.mSSVTarget1 = Utils.castView(view, R.id.ssv_target1, "field 'mSSVTarget1'", SelectStateView.class);
    targetView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssv_target2, "field 'mSSVTarget2' and method 'onActionMotionSelectState'");
    activity.mSSVTarget2 = Utils.castView(view, R.id.ssv_target2, "field 'mSSVTarget2'", SelectStateView.class);
    targetView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
    // The row value views are bound as fields only; taps on the rows are caught on the separate
    // layout_state_weekdays through layout_state_sleep ids below.
    activity.mLayoutState1 = Utils.findRequiredViewAsType(source, R.id.layout_state1, "field 'mLayoutState1'", LayoutStateView.class);
    activity.mLayoutState2 = Utils.findRequiredViewAsType(source, R.id.layout_state2, "field 'mLayoutState2'", LayoutStateView.class);
    activity.mLayoutState3 = Utils.findRequiredViewAsType(source, R.id.layout_state3, "field 'mLayoutState3'", LayoutStateView.class);
    activity.mLayoutState4 = Utils.findRequiredViewAsType(source, R.id.layout_state4, "field 'mLayoutState4'", LayoutStateView.class);
    activity.mLayoutState5 = Utils.findRequiredViewAsType(source, R.id.layout_state5, "field 'mLayoutState5'", LayoutStateView.class);
    activity.mTvSetValue = Utils.findRequiredViewAsType(source, R.id.tv_set_value, "field 'mTvSetValue'", TextView.class);
    // The back view gets only a listener and no activity field, because onClickToBack takes no
    // view argument.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickToBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClickToBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_state_weekdays, "method 'onActionMotionSelectState'");
    stateView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_state_weekends, "method 'onActionMotionSelectState'");
    stateView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_state_working, "method 'onActionMotionSelectState'");
    stateView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_state_sport, "method 'onActionMotionSelectState'");
    stateView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_state_sleep, "method 'onActionMotionSelectState'");
    stateView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
    // Confirm shares the same dispatcher as the other controls; onActionMotionSelectState tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onActionMotionSelectState'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onActionMotionSelectState(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local first, so its fields can still be cleared after
    // this.activity is nulled.
    MotionScheduleSettingActivity activity = this.activity;
    // A second call throws instead of failing later on the already-nulled view references.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Clearing the fields lets the released views be collected without the activity still pointing
    // at them.
    activity.mTvTitle = null;
    activity.mTvTitle1 = null;
    activity.mSSVMotion0 = null;
    activity.mSSVMotion1 = null;
    activity.mSSVMotion2 = null;
    activity.mSSVTarget0 = null;
    activity.mSSVTarget1 = null;
    activity.mSSVTarget2 = null;
    activity.mLayoutState1 = null;
    activity.mLayoutState2 = null;
    activity.mLayoutState3 = null;
    activity.mLayoutState4 = null;
    activity.mLayoutState5 = null;
    activity.mTvSetValue = null;

    // Removing each listener drops the views' hold on the anonymous listeners, which reference the
    // activity.
    motionView0.setOnClickListener(null);
    motionView0 = null;
    motionView1.setOnClickListener(null);
    motionView1 = null;
    motionView2.setOnClickListener(null);
    motionView2 = null;
    targetView0.setOnClickListener(null);
    targetView0 = null;
    targetView1.setOnClickListener(null);
    targetView1 = null;
    targetView2.setOnClickListener(null);
    targetView2 = null;
    backView.setOnClickListener(null);
    backView = null;
    stateView1.setOnClickListener(null);
    stateView1 = null;
    stateView2.setOnClickListener(null);
    stateView2 = null;
    stateView3.setOnClickListener(null);
    stateView3 = null;
    stateView4.setOnClickListener(null);
    stateView4 = null;
    stateView5.setOnClickListener(null);
    stateView5 = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
