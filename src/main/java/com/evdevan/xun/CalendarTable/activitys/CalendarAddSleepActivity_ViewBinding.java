/*
 * Wires CalendarAddSleepActivity's annotated fields and click handlers to a layout. The
 * constructor finds each view by id under source and casts it into the matching target field. For
 * the delete, switch, back and save views it also installs a DebouncingOnClickListener that calls
 * the activity's handler, and it keeps those views so they can be detached later. unbind undoes
 * all of this: it nulls the target's fields, removes the listeners and drops its own references.
 * It works only once, and a second call throws.
 */
package com.evdevan.xun.CalendarTable.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class CalendarAddSleepActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private CalendarAddSleepActivity target;

  /**
   * Click views are kept only so unbind can remove their listeners. tv_delete and the four switch
   * icons are both fields and click targets, while action_back and save are only click targets.
   */
  private View deleteView;

  private View holidayOnoffView;

  private View morningOnoffView;

  private View remindWatchOnoffView;

  private View switchFamilyOnoffView;

  private View backView;

  private View saveView;

  @UiThread
  public CalendarAddSleepActivity_ViewBinding(final CalendarAddSleepActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is absent from source. The description string names the
    // field and method involved in that failure.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onActionDelete'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    deleteView = view;
    // The debouncing listener filters rapid repeat clicks before calling the handler; the
    // activity's own isFastClick checks run on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionDelete();
      }
    });
    // These are bound without listeners; the activity sets the morning and night row listeners
    // itself in initSleepViews.
    target.mMorningLayout = Utils.findRequiredViewAsType(source, R.id.morning_layout, "field 'mMorningLayout'", ConstraintLayout.class);
    target.mMorningTime = Utils.findRequiredViewAsType(source, R.id.morning_time, "field 'mMorningTime'", TextView.class);
    target.mNightLayout = Utils.findRequiredViewAsType(source, R.id.night_layout, "field 'mNightLayout'", ConstraintLayout.class);
    target.mNightTime = Utils.findRequiredViewAsType(source, R.id.night_time, "field 'mNightTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_holiday_onoff, "field 'mIvHolidayOnoff' and method 'onActionSelectOnoff'");
    target.mIvHolidayOnoff = Utils.castView(view, R.id.iv_holiday_onoff, "field 'mIvHolidayOnoff'", ImageView.class);
    holidayOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four switch icons share one handler, which tells them apart by v.getId(), so the
        // clicked view must be passed through.
        target.onActionSelectOnoff(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_morning_onoff, "field 'mIvMoringOnoff' and method 'onActionSelectOnoff'");
    target.mIvMoringOnoff = Utils.castView(view, R.id.iv_morning_onoff, "field 'mIvMoringOnoff'", ImageView.class);
    morningOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionSelectOnoff(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_remind_watch_onoff, "field 'mIvRemindWatchOnoff' and method 'onActionSelectOnoff'");
    target.mIvRemindWatchOnoff = Utils.castView(view, R.id.iv_remind_watch_onoff, "field 'mIvRemindWatchOnoff'", ImageView.class);
    remindWatchOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionSelectOnoff(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_family_onoff, "field 'mIvSwitchFamilyOnoff' and method 'onActionSelectOnoff'");
    target.mIvSwitchFamilyOnoff = Utils.castView(view, R.id.iv_switch_family_onoff, "field 'mIvSwitchFamilyOnoff'", ImageView.class);
    switchFamilyOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionSelectOnoff(v);
      }
    });
    target.mFamilyRecyc = Utils.findRequiredViewAsType(source, R.id.family_recyc, "field 'mFamilyRecyc'", RecyclerView.class);
    target.mSleepFamily = Utils.findRequiredViewAsType(source, R.id.sleep_family, "field 'mSleepFamily'", CardView.class);
    // Back and save are looked up only for their clicks. Save receives the clicked view, and back
    // takes no arguments.
    view = Utils.findRequiredView(source, R.id.action_back, "method 'onActionBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onActionSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionSave(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarAddSleepActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means any later call fails at the null check above.
    this.target = null;

    target.mTvDelete = null;
    target.mMorningLayout = null;
    target.mMorningTime = null;
    target.mNightLayout = null;
    target.mNightTime = null;
    target.mIvHolidayOnoff = null;
    target.mIvMoringOnoff = null;
    target.mIvRemindWatchOnoff = null;
    target.mIvSwitchFamilyOnoff = null;
    target.mFamilyRecyc = null;
    target.mSleepFamily = null;

    // Removing the listeners stops these views from keeping references to the activity once it is
    // unbound.
    deleteView.setOnClickListener(null);
    deleteView = null;
    holidayOnoffView.setOnClickListener(null);
    holidayOnoffView = null;
    morningOnoffView.setOnClickListener(null);
    morningOnoffView = null;
    remindWatchOnoffView.setOnClickListener(null);
    remindWatchOnoffView = null;
    switchFamilyOnoffView.setOnClickListener(null);
    switchFamilyOnoffView = null;
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
