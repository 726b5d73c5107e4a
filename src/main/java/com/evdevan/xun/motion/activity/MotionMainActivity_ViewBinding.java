/*
 * Binds the main motion screen's text views, state views, select views and containers to fields of
 * a MotionMainActivity by id, failing at once if any required id is missing. It also attaches
 * debounced click handlers to four views. Two of those views, view_create_schedule and
 * action_make_edit, share the onActionToMakeEdit handler. The constructor sets everything up, and
 * unbind reverses it only once by nulling the activity's fields and then clearing each stored
 * listener view.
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

public class MotionMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MotionMainActivity target;

  /**
   * Each stored view is used only by unbind to remove its click listener.
   */
  private View viewBack;

  private View viewCreate;

  private View viewCreateSchedule;

  private View viewActionMakeEdit;

  @UiThread
  public MotionMainActivity_ViewBinding(final MotionMainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent or the view is not
    // of the given class.
    target.mTvSumValue = Utils.findRequiredViewAsType(source, R.id.tv_sum_value, "field 'mTvSumValue'", TextView.class);
    target.mTvAddValue = Utils.findRequiredViewAsType(source, R.id.tv_add_value, "field 'mTvAddValue'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTopTitle0 = Utils.findRequiredViewAsType(source, R.id.title0, "field 'mTopTitle0'", TextView.class);
    target.mTopTitle1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'mTopTitle1'", TextView.class);
    target.mStateView1 = Utils.findRequiredViewAsType(source, R.id.state_view_1, "field 'mStateView1'", LayoutStateView.class);
    target.mStateView2 = Utils.findRequiredViewAsType(source, R.id.state_view_2, "field 'mStateView2'", LayoutStateView.class);
    target.mStateView3 = Utils.findRequiredViewAsType(source, R.id.state_view_3, "field 'mStateView3'", LayoutStateView.class);
    target.mStateView4 = Utils.findRequiredViewAsType(source, R.id.state_view_4, "field 'mStateView4'", LayoutStateView.class);
    target.mStateView5 = Utils.findRequiredViewAsType(source, R.id.state_view_5, "field 'mStateView5'", LayoutStateView.class);
    target.mSSView0 = Utils.findRequiredViewAsType(source, R.id.view_today, "field 'mSSView0'", SelectStateView.class);
    target.mSSView1 = Utils.findRequiredViewAsType(source, R.id.view_history, "field 'mSSView1'", SelectStateView.class);
    target.mSSView2 = Utils.findRequiredViewAsType(source, R.id.view_schedule, "field 'mSSView2'", SelectStateView.class);
    // These two are kept as plain View with no type cast, so any view class at these ids is
    // accepted.
    target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mCreateSport = Utils.findRequiredView(source, R.id.create_sport, "field 'mCreateSport'");
    // The back view has no field on the activity; it is looked up only to attach its handler.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickToBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToBack();
      }
    });
    // A tap on view_create calls onClickNextStep, not a create method.
    view = Utils.findRequiredView(source, R.id.view_create, "method 'onClickNextStep'");
    viewCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNextStep();
      }
    });
    // This view and action_make_edit both call onActionToMakeEdit and pass the tapped view, so the
    // handler can tell which one was clicked.
    view = Utils.findRequiredView(source, R.id.view_create_schedule, "method 'onActionToMakeEdit'");
    viewCreateSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionToMakeEdit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_make_edit, "method 'onActionToMakeEdit'");
    viewActionMakeEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionToMakeEdit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MotionMainActivity target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the early check sees null on any later unbind call.
    this.target = null;

    target.mTvSumValue = null;
    target.mTvAddValue = null;
    target.mTvTitle = null;
    target.mTopTitle0 = null;
    target.mTopTitle1 = null;
    target.mStateView1 = null;
    target.mStateView2 = null;
    target.mStateView3 = null;
    target.mStateView4 = null;
    target.mStateView5 = null;
    target.mSSView0 = null;
    target.mSSView1 = null;
    target.mSSView2 = null;
    target.mContent = null;
    target.mCreateSport = null;

    // Each listener is removed before its stored view is dropped, so no handler can still reach
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCreate.setOnClickListener(null);
    viewCreate = null;
    viewCreateSchedule.setOnClickListener(null);
    viewCreateSchedule = null;
    viewActionMakeEdit.setOnClickListener(null);
    viewActionMakeEdit = null;
  }
}
