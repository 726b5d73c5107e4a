/*
 * Connects the views of the repeat-day screen to RefuseDisturbSetRepeatActivity. The constructor
 * looks up each required view in source, stores the save text view and the seven select images in
 * the activity's fields, and attaches debounced click listeners that call the activity's handlers.
 * All seven day rows forward to the same onActionOnclickWeek method and pass the clicked row
 * along. The clickable views are also kept in fields here so unbind can detach their listeners.
 * unbind may run only once, and afterwards the activity's bound fields are null.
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

public class RefuseDisturbSetRepeatActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; that null is how a second unbind call is
   * detected.
   */
  private RefuseDisturbSetRepeatActivity target;

  private View viewSaveInfo;

  private View viewBack;

  /**
   * viewWeek1 to viewWeek7 hold the Monday to Sunday rows, in the order bound in the constructor.
   * They are kept only so unbind can remove their listeners.
   */
  private View viewWeek1;

  private View viewWeek2;

  private View viewWeek3;

  private View viewWeek4;

  private View viewWeek5;

  private View viewWeek6;

  private View viewWeek7;

  /**
   * Must run on the UI thread. Utils.findRequiredView throws if an id is missing from source, so
   * the layout must contain every id bound here; the description string names the field or method
   * in that error.
   */
  @UiThread
  public RefuseDisturbSetRepeatActivity_ViewBinding(final RefuseDisturbSetRepeatActivity target,
      View source) {
    this.target = target;

    View view;
    // A single lookup serves both the mTvSaveInfo field and the save click handler.
    view = Utils.findRequiredView(source, R.id.tv_save_info, "field 'mTvSaveInfo' and method 'onActionSaveInfo'");
    target.mTvSaveInfo = Utils.castView(view, R.id.tv_save_info, "field 'mTvSaveInfo'", TextView.class);
    viewSaveInfo = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap does not call
    // onActionSaveInfo twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionSaveInfo();
      }
    });
    // mSelect1 to mSelect7 are bound as fields only, with no listener. They follow the same Monday
    // to Sunday order as the day rows below.
    target.mSelect1 = Utils.findRequiredViewAsType(source, R.id.iv_select1, "field 'mSelect1'", ImageView.class);
    target.mSelect2 = Utils.findRequiredViewAsType(source, R.id.iv_select2, "field 'mSelect2'", ImageView.class);
    target.mSelect3 = Utils.findRequiredViewAsType(source, R.id.iv_select3, "field 'mSelect3'", ImageView.class);
    target.mSelect4 = Utils.findRequiredViewAsType(source, R.id.iv_select4, "field 'mSelect4'", ImageView.class);
    target.mSelect5 = Utils.findRequiredViewAsType(source, R.id.iv_select5, "field 'mSelect5'", ImageView.class);
    target.mSelect6 = Utils.findRequiredViewAsType(source, R.id.iv_select6, "field 'mSelect6'", ImageView.class);
    target.mSelect7 = Utils.findRequiredViewAsType(source, R.id.iv_select7, "field 'mSelect7'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.normal_title_act_back_ibt, "method 'onActionBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionBack();
      }
    });
    // The clicked row p0 is passed through so a single handler can serve all seven day rows.
    view = Utils.findRequiredView(source, R.id.rl_monday, "method 'onActionOnclickWeek'");
    viewWeek1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionOnclickWeek(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tuesday, "method 'onActionOnclickWeek'");
    viewWeek2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionOnclickWeek(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wednesday, "method 'onActionOnclickWeek'");
    viewWeek3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionOnclickWeek(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_thursday, "method 'onActionOnclickWeek'");
    viewWeek4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionOnclickWeek(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_friday, "method 'onActionOnclickWeek'");
    viewWeek5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionOnclickWeek(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_saturday, "method 'onActionOnclickWeek'");
    viewWeek6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionOnclickWeek(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sunday, "method 'onActionOnclickWeek'");
    viewWeek7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionOnclickWeek(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so the activity's fields below can
    // still be nulled. A second call finds null and throws.
    RefuseDisturbSetRepeatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSaveInfo = null;
    target.mSelect1 = null;
    target.mSelect2 = null;
    target.mSelect3 = null;
    target.mSelect4 = null;
    target.mSelect5 = null;
    target.mSelect6 = null;
    target.mSelect7 = null;

    // Each listener is removed before its reference is dropped, so these views no longer call back
    // into the activity.
    viewSaveInfo.setOnClickListener(null);
    viewSaveInfo = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewWeek1.setOnClickListener(null);
    viewWeek1 = null;
    viewWeek2.setOnClickListener(null);
    viewWeek2 = null;
    viewWeek3.setOnClickListener(null);
    viewWeek3 = null;
    viewWeek4.setOnClickListener(null);
    viewWeek4 = null;
    viewWeek5.setOnClickListener(null);
    viewWeek5 = null;
    viewWeek6.setOnClickListener(null);
    viewWeek6 = null;
    viewWeek7.setOnClickListener(null);
    viewWeek7 = null;
  }
}
