/*
 * Connects the time-editing screen's views to RefuseDisturbSetTimeActivity. The constructor finds
 * each required view in source and assigns the two summary text views, the delete icon and the
 * four pickers to the activity's fields. It also attaches debounced click listeners for delete,
 * save, name, repeat and back. The five clicked views are kept here so unbind can detach their
 * listeners, then null both these views and the activity's fields. unbind may run only once.
 */
package com.evdevan.xun.personcenter.RefuseDisturbForClass;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;
import com.evdevan.xun.views.CustomerPickerView;

public class RefuseDisturbSetTimeActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null value means the bindings were already released.
   */
  private RefuseDisturbSetTimeActivity target;

  private View viewDelete;

  private View viewSaveInfo;

  private View viewSetName;

  private View viewBack;

  private View viewSetRepeat;

  /**
   * Runs on the UI thread. A missing id, or a view of the wrong class, makes the Utils lookups
   * throw an error that names the field or method from the description string.
   */
  @UiThread
  public RefuseDisturbSetTimeActivity_ViewBinding(final RefuseDisturbSetTimeActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvSetNameValue = Utils.findRequiredViewAsType(source, R.id.tv_set_name_value, "field 'mTvSetNameValue'", TextView.class);
    target.mTvSetRepeatValue = Utils.findRequiredViewAsType(source, R.id.tv_set_repeat_value, "field 'mTvSetRepeatValue'", TextView.class);
    // The delete icon is both a field, so initView can hide it, and a click target for
    // onActionDeleteItem.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onActionDeleteItem'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionDeleteItem();
      }
    });
    // The pickers are bound as fields only; the activity sets their selection callbacks later in
    // initView.
    target.mSetStartHour = Utils.findRequiredViewAsType(source, R.id.set_start_hour, "field 'mSetStartHour'", CustomerPickerView.class);
    target.mSetStartMin = Utils.findRequiredViewAsType(source, R.id.set_start_min, "field 'mSetStartMin'", CustomerPickerView.class);
    target.mSetEndHour = Utils.findRequiredViewAsType(source, R.id.set_end_hour, "field 'mSetEndHour'", CustomerPickerView.class);
    target.mSetEndMin = Utils.findRequiredViewAsType(source, R.id.set_end_min, "field 'mSetEndMin'", CustomerPickerView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_info, "method 'onActionSaveInfo'");
    viewSaveInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionSaveInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_name, "method 'onActionSetName'");
    viewSetName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionSetName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_repeat, "method 'onActionSetRepeat'");
    viewSetRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionSetRepeat();
      }
    });
    // rl_back calls onActionBack, which finishes the activity without setting a result.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onActionBack'");
    viewBack = view;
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
    // Copies and clears target first; a second call sees null and throws IllegalStateException.
    RefuseDisturbSetTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSetNameValue = null;
    target.mTvSetRepeatValue = null;
    target.mIvDelete = null;
    target.mSetStartHour = null;
    target.mSetStartMin = null;
    target.mSetEndHour = null;
    target.mSetEndMin = null;

    // Listeners are removed before the references are dropped, so detached views can no longer
    // call into the activity.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewSaveInfo.setOnClickListener(null);
    viewSaveInfo = null;
    viewSetName.setOnClickListener(null);
    viewSetName = null;
    viewSetRepeat.setOnClickListener(null);
    viewSetRepeat = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
