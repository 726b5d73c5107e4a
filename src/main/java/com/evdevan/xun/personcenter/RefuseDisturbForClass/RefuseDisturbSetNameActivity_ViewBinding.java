/*
 * Connects the name-editing screen's fields and click handlers to its layout. The constructor
 * finds each view by id, stores it in the activity, and wraps the clear, save and back clicks in
 * debouncing listeners that call the matching methods. unbind clears those fields and listeners
 * and may be called only once.
 */
package com.evdevan.xun.personcenter.RefuseDisturbForClass;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class RefuseDisturbSetNameActivity_ViewBinding implements Unbinder {
  private RefuseDisturbSetNameActivity target;

  /**
   * These views are kept so unbind can remove the listeners set on them.
   */
  private View closeSelectView;

  private View saveInfoView;

  private View backView;

  @UiThread
  public RefuseDisturbSetNameActivity_ViewBinding(final RefuseDisturbSetNameActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout, naming the field or method in
    // the message.
    target.mEdSetName = Utils.findRequiredViewAsType(source, R.id.ed_set_name, "field 'mEdSetName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_close_select, "field 'mIvCloseSelect' and method 'onActionCloseSelect'");
    target.mIvCloseSelect = Utils.castView(view, R.id.iv_close_select, "field 'mIvCloseSelect'", ImageView.class);
    closeSelectView = view;
    // DebouncingOnClickListener ignores a rapid second tap, so a quick double tap runs
    // onActionCloseSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionCloseSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_info, "field 'mTvSaveInfo' and method 'onActionSaveInfo'");
    target.mTvSaveInfo = Utils.castView(view, R.id.tv_save_info, "field 'mTvSaveInfo'", TextView.class);
    saveInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionSaveInfo();
      }
    });
    // The back button is not stored in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.normal_title_act_back_ibt, "method 'onActionBack'");
    backView = view;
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
    RefuseDisturbSetNameActivity target = this.target;
    // A second unbind finds target null and throws, so the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdSetName = null;
    target.mIvCloseSelect = null;
    target.mTvSaveInfo = null;

    closeSelectView.setOnClickListener(null);
    closeSelectView = null;
    saveInfoView.setOnClickListener(null);
    saveInfoView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
