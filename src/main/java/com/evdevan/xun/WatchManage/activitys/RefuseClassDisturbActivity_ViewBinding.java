/*
 * Connects RefuseClassDisturbActivity to its layout. The constructor looks up each id in source,
 * casts the view to the field's type and stores it in the activity's field. For the seven
 * clickable ids it also attaches a listener that forwards to the matching handler, and keeps those
 * views in this object's fields so unbind can detach the listeners. Binding must happen after the
 * layout is set, as onCreate does, and unbind may run only once.
 */
package com.evdevan.xun.WatchManage.activitys;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwad.sdk.R;

public class RefuseClassDisturbActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and clicks; it is null once unbind has run, which is how a
   * second unbind is detected.
   */
  private RefuseClassDisturbActivity target;

  /**
   * Each of these stored views exists only so unbind can remove the listener it attached.
   */
  private View viewSaveBtn;

  private View viewClassOnOff;

  private View viewScheduleOnSelect;

  private View viewHandMoveOnSelect;

  private View viewHolidayOnOff;

  private View viewAddHandMoveTime;

  private View viewBackClick;

  @UiThread
  public RefuseClassDisturbActivity_ViewBinding(final RefuseClassDisturbActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable lookup, because the view is needed both for the cast and for
    // attaching the listener.
    View view;
    // The description string goes into the error raised when the id is missing from the layout, so
    // a renamed id fails here instead of later as a null field.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'onSaveClick'");
    target.mSaveBtn = Utils.castView(view, R.id.save_btn, "field 'mSaveBtn'", ImageButton.class);
    viewSaveBtn = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until a reset posted to
    // the main thread runs, so a fast double tap on save calls onSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_class_on_off, "field 'mIvClassOnOff' and method 'onRefuseClassOnOff'");
    target.mIvClassOnOff = Utils.castView(view, R.id.iv_class_on_off, "field 'mIvClassOnOff'", ImageView.class);
    viewClassOnOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefuseClassOnOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_schedule_on_select, "field 'mIvScheduleOnSelect' and method 'onRefuseScheduleOnSelect'");
    target.mIvScheduleOnSelect = Utils.castView(view, R.id.iv_schedule_on_select, "field 'mIvScheduleOnSelect'", ImageView.class);
    viewScheduleOnSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefuseScheduleOnSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hand_move_on_select, "field 'mIvHandMoveOnSelect' and method 'onRefuseHandMoveOnSelect'");
    target.mIvHandMoveOnSelect = Utils.castView(view, R.id.iv_hand_move_on_select, "field 'mIvHandMoveOnSelect'", ImageView.class);
    viewHandMoveOnSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefuseHandMoveOnSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_holiday_on_off, "field 'mIvHolidayOnOff' and method 'onRefuseHolidayOnOff'");
    target.mIvHolidayOnOff = Utils.castView(view, R.id.iv_holiday_on_off, "field 'mIvHolidayOnOff'", ImageView.class);
    viewHolidayOnOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefuseHolidayOnOff();
      }
    });
    target.mHandMoveListLayout = Utils.findRequiredViewAsType(source, R.id.hand_move_list_layout, "field 'mHandMoveListLayout'", LinearLayout.class);
    // Bound as a plain View, since the field's declared type needs no cast.
    target.mRefuseHandMoveDivision = Utils.findRequiredView(source, R.id.refuse_hand_move_division, "field 'mRefuseHandMoveDivision'");
    target.misScheduleOpenGroup = Utils.findRequiredViewAsType(source, R.id.is_schedule_open_group, "field 'misScheduleOpenGroup'", Group.class);
    target.mRefuseTime = Utils.findRequiredViewAsType(source, R.id.refuse_time, "field 'mRefuseTime'", TextView.class);
    target.mRefuseSchedule = Utils.findRequiredViewAsType(source, R.id.refuse_schedule, "field 'mRefuseSchedule'", TextView.class);
    target.mRefuseHandmove = Utils.findRequiredViewAsType(source, R.id.refuse_handmove, "field 'mRefuseHandmove'", TextView.class);
    target.mRefuseTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'mRefuseTvTitle'", TextView.class);
    target.mRefuseHoliay = Utils.findRequiredViewAsType(source, R.id.refuse_holiay, "field 'mRefuseHoliay'", TextView.class);
    // The add and back buttons have no field in the activity, so only the listener is attached and
    // the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.add_hand_move_time, "method 'onAddHandMoveTime'");
    viewAddHandMoveTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddHandMoveTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onBackClick'");
    viewBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefuseClassDisturbActivity target = this.target;
    // Clearing this.target before anything else makes any later call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so any view access after
    // unbind fails with a NullPointerException.
    target.mSaveBtn = null;
    target.mTvTitle = null;
    target.mIvClassOnOff = null;
    target.mIvScheduleOnSelect = null;
    target.mIvHandMoveOnSelect = null;
    target.mIvHolidayOnOff = null;
    target.mHandMoveListLayout = null;
    target.mRefuseHandMoveDivision = null;
    target.misScheduleOpenGroup = null;
    target.mRefuseTime = null;
    target.mRefuseSchedule = null;
    target.mRefuseHandmove = null;
    target.mRefuseTvTitle = null;
    target.mRefuseHoliay = null;

    // Each stored clickable view loses its listener, which holds a reference to the target, and is
    // then released.
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
    viewClassOnOff.setOnClickListener(null);
    viewClassOnOff = null;
    viewScheduleOnSelect.setOnClickListener(null);
    viewScheduleOnSelect = null;
    viewHandMoveOnSelect.setOnClickListener(null);
    viewHandMoveOnSelect = null;
    viewHolidayOnOff.setOnClickListener(null);
    viewHolidayOnOff = null;
    viewAddHandMoveTime.setOnClickListener(null);
    viewAddHandMoveTime = null;
    viewBackClick.setOnClickListener(null);
    viewBackClick = null;
  }
}
