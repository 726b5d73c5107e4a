/*
 * Connects a ScheduleCardActivity to its layout views and to one click handler. The constructor
 * finds each required view by id, casts it and writes it into the activity's fields. The
 * toolbar_class_trans view also gets a debounced listener that calls OnTranClass. unbind reverses
 * this: it clears every field, detaches that listener and drops the kept view, and it may run only
 * once per binding.
 */
package com.evdevan.xun.ScheduleCard.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ScheduleCardActivity_ViewBinding implements Unbinder {
  private ScheduleCardActivity target;

  /**
   * Kept so unbind can remove the click listener it installed, because the activity's own
   * mClassTran field is nulled before that point.
   */
  private View classTranView;

  @UiThread
  public ScheduleCardActivity_ViewBinding(final ScheduleCardActivity target, View source) {
    // Held until unbind; a null value marks the bindings as already cleared.
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'mTitleTextView'", TextView.class);
    target.mBackImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mBackImageView'", ImageView.class);
    target.mMenuImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_menu, "field 'mMenuImageView'", ImageView.class);
    target.mClassEditImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_class_edit, "field 'mClassEditImageView'", ImageView.class);
    target.mCommitImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_class_commit, "field 'mCommitImageView'", ImageView.class);
    target.mScheduleShowRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_schedule_class, "field 'mScheduleShowRecyclerView'", RecyclerView.class);
    target.mClassEditRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_schedule_class_edit, "field 'mClassEditRecyclerView'", RecyclerView.class);
    target.mEditGroup = Utils.findRequiredViewAsType(source, R.id.group_for_edit, "field 'mEditGroup'", Group.class);
    target.mNoInfoGroup = Utils.findRequiredViewAsType(source, R.id.group_for_no_info, "field 'mNoInfoGroup'", Group.class);
    target.mHasInfoGroup = Utils.findRequiredViewAsType(source, R.id.group_for_show_info, "field 'mHasInfoGroup'", Group.class);
    target.mTransStatusGroup = Utils.findRequiredViewAsType(source, R.id.group_for_trans_status, "field 'mTransStatusGroup'", Group.class);
    target.mEditClear = Utils.findRequiredViewAsType(source, R.id.btn_edit_clear, "field 'mEditClear'", ImageView.class);
    target.mEditAddClass = Utils.findRequiredViewAsType(source, R.id.btn_edit_add_class, "field 'mEditAddClass'", ImageView.class);
    target.mSetCardInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_set_class_info, "field 'mSetCardInfoTextView'", TextView.class);
    // Found as a plain View first because the same view is both cast into mClassTran and given the
    // click listener; the description string names both uses for the error raised when the id is
    // absent.
    View view = Utils.findRequiredView(source, R.id.toolbar_class_trans, "field 'mClassTran' and method 'OnTranClass'");
    target.mClassTran = Utils.castView(view, R.id.toolbar_class_trans, "field 'mClassTran'", ImageView.class);
    // Stored so the listener can still be removed in unbind after target.mClassTran has been set
    // to null.
    classTranView = view;
    // Ignores further taps until the main thread re-enables clicks after the current one, so a
    // quick double tap calls OnTranClass only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnTranClass();
      }
    });
    // The remaining lookups are plain field bindings with no listener, so unbind only has to null
    // them.
    target.mTvNowSettingWeek = Utils.findRequiredViewAsType(source, R.id.tv_now_setting_week, "field 'mTvNowSettingWeek'", TextView.class);
    target.mIvWeekEdit = Utils.findRequiredViewAsType(source, R.id.iv_week_edit, "field 'mIvWeekEdit'", ImageView.class);
    target.mNoWeekGroup = Utils.findRequiredViewAsType(source, R.id.group_for_no_week_info, "field 'mNoWeekGroup'", Group.class);
    target.mWeekInfoGroup = Utils.findRequiredViewAsType(source, R.id.group_for_show_week_info, "field 'mWeekInfoGroup'", Group.class);
    target.mLayoutForWeekClass = Utils.findRequiredViewAsType(source, R.id.layout_for_week_class, "field 'mLayoutForWeekClass'", ConstraintLayout.class);
    target.mLayoutForShowMoringClass = Utils.findRequiredViewAsType(source, R.id.layout_for_show_moring_class, "field 'mLayoutForShowMoringClass'", LinearLayout.class);
    target.mLayoutForShowAfteringClass = Utils.findRequiredViewAsType(source, R.id.layout_for_show_aftering_class, "field 'mLayoutForShowAfteringClass'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleCardActivity target = this.target;
    // Throwing here keeps a second unbind from touching classTranView, which is already null after
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mBackImageView = null;
    target.mMenuImageView = null;
    target.mClassEditImageView = null;
    target.mCommitImageView = null;
    target.mScheduleShowRecyclerView = null;
    target.mClassEditRecyclerView = null;
    target.mEditGroup = null;
    target.mNoInfoGroup = null;
    target.mHasInfoGroup = null;
    target.mTransStatusGroup = null;
    target.mEditClear = null;
    target.mEditAddClass = null;
    target.mSetCardInfoTextView = null;
    target.mClassTran = null;
    target.mTvNowSettingWeek = null;
    target.mIvWeekEdit = null;
    target.mNoWeekGroup = null;
    target.mWeekInfoGroup = null;
    target.mLayoutForWeekClass = null;
    target.mLayoutForShowMoringClass = null;
    target.mLayoutForShowAfteringClass = null;

    // Removing the listener stops taps after unbind from calling OnTranClass on an activity whose
    // view fields are now null.
    classTranView.setOnClickListener(null);
    classTranView = null;
  }
}
