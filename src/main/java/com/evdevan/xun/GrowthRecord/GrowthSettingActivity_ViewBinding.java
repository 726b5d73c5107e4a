/*
 * Wires a GrowthSettingActivity to its layout with Butter Knife: the constructor finds each view
 * by id in source, stores it in a field on the activity, and sends clicks on seven of them to the
 * activity's onClickHandler. unbind undoes this by clearing those fields and removing the
 * listeners. Views that get a listener are also kept in this object's own fields so unbind can
 * reach them later. The constructor has to run first, and unbind can succeed only once.
 */
package com.evdevan.xun.GrowthRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class GrowthSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value here means the bindings are
   * already gone.
   */
  private GrowthSettingActivity target;

  /**
   * These fields hold the clickable views themselves, separate from the activity's fields. Two of
   * those views have no activity field at all, so unbind can reach every listener only through
   * these.
   */
  private View viewArrowIndex;

  private View viewBtnState;

  private View viewHistory;

  private View viewClickable1;

  private View viewClickable3;

  private View viewClickable2;

  private View viewClickable4;

  /**
   * The constructor must run on the UI thread. Each Utils lookup throws if the id is missing or
   * the view has the wrong type, and the quoted description goes into that error message.
   */
  @UiThread
  public GrowthSettingActivity_ViewBinding(final GrowthSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mIvHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'mIvHeadIcon'", ImageView.class);
    target.mTvWatchNickName = Utils.findRequiredViewAsType(source, R.id.tv_watch_nick_name, "field 'mTvWatchNickName'", TextView.class);
    // This view is both stored on the activity and clickable, so it is looked up once and then
    // cast, rather than fetched twice. The description names both uses so an error points at each.
    view = Utils.findRequiredView(source, R.id.iv_arrow_index, "field 'mIvArrowIndex' and method 'onClickHandler'");
    target.mIvArrowIndex = Utils.castView(view, R.id.iv_arrow_index, "field 'mIvArrowIndex'", ImageView.class);
    viewArrowIndex = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has been posted, which stops rapid double taps from running onClickHandler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same handler with the clicked view, so onClickHandler must
        // use that view to tell the sources apart.
        target.onClickHandler(v);
      }
    });
    target.mTvThisTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_this_time_title, "field 'mTvThisTimeTitle'", TextView.class);
    target.mTvThisTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_this_time_value, "field 'mTvThisTimeValue'", TextView.class);
    target.mTvWatchAgeValue = Utils.findRequiredViewAsType(source, R.id.tv_watch_age_value, "field 'mTvWatchAgeValue'", TextView.class);
    target.mTvWatchThisSex = Utils.findRequiredViewAsType(source, R.id.tv_watch_this_sex, "field 'mTvWatchThisSex'", TextView.class);
    target.mTvWatchThisHeight = Utils.findRequiredViewAsType(source, R.id.tv_watch_this_height, "field 'mTvWatchThisHeight'", TextView.class);
    target.mTvWatchThisWeight = Utils.findRequiredViewAsType(source, R.id.tv_watch_this_weight, "field 'mTvWatchThisWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_state, "field 'mTvBtnState' and method 'onClickHandler'");
    target.mTvBtnState = Utils.castView(view, R.id.tv_btn_state, "field 'mTvBtnState'", AppCompatButton.class);
    viewBtnState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandler(v);
      }
    });
    target.mGroupNormal = Utils.findRequiredViewAsType(source, R.id.group_normal, "field 'mGroupNormal'", Group.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mGroupWatchInfo = Utils.findRequiredViewAsType(source, R.id.group_watch_info, "field 'mGroupWatchInfo'", Group.class);
    target.mLastWeightInfo = Utils.findRequiredViewAsType(source, R.id.last_weight_info, "field 'mLastWeightInfo'", TextView.class);
    target.mLastHeightInfo = Utils.findRequiredViewAsType(source, R.id.last_height_info, "field 'mLastHeightInfo'", TextView.class);
    target.mLastBmiInfo = Utils.findRequiredViewAsType(source, R.id.last_bmi_info, "field 'mLastBmiInfo'", TextView.class);
    target.mIvIndex_0 = Utils.findRequiredViewAsType(source, R.id.iv_index_0, "field 'mIvIndex_0'", ImageView.class);
    target.mIvIndex_1 = Utils.findRequiredViewAsType(source, R.id.iv_index_1, "field 'mIvIndex_1'", ImageView.class);
    target.mIvIndex_2 = Utils.findRequiredViewAsType(source, R.id.iv_index_2, "field 'mIvIndex_2'", ImageView.class);
    target.mIvIndex_3 = Utils.findRequiredViewAsType(source, R.id.iv_index_3, "field 'mIvIndex_3'", ImageView.class);
    target.mTvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'mTvLastTime'", TextView.class);
    // The back arrow is used only for clicks: the activity gets no field for it, and it is kept in
    // viewHistory.
    view = Utils.findRequiredView(source, R.id.iv_arrow_back, "method 'onClickHandler'");
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_sex, "method 'onClickHandler'");
    viewClickable1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandler(v);
      }
    });
    // The numbers on the viewClickable fields don't follow the lookup order: update_height goes
    // into viewClickable3 and update_birthday into viewClickable2. unbind clears each field by
    // name, so the mismatch has no effect.
    view = Utils.findRequiredView(source, R.id.update_height, "method 'onClickHandler'");
    viewClickable3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_birthday, "method 'onClickHandler'");
    viewClickable2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_weight, "method 'onClickHandler'");
    viewClickable4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandler(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowthSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read null, so code that runs after unbind must not
    // use them.
    target.mIvHeadIcon = null;
    target.mTvWatchNickName = null;
    target.mIvArrowIndex = null;
    target.mTvThisTimeTitle = null;
    target.mTvThisTimeValue = null;
    target.mTvWatchAgeValue = null;
    target.mTvWatchThisSex = null;
    target.mTvWatchThisHeight = null;
    target.mTvWatchThisWeight = null;
    target.mTvBtnState = null;
    target.mGroupNormal = null;
    target.mTvTitle = null;
    target.mGroupWatchInfo = null;
    target.mLastWeightInfo = null;
    target.mLastHeightInfo = null;
    target.mLastBmiInfo = null;
    target.mIvIndex_0 = null;
    target.mIvIndex_1 = null;
    target.mIvIndex_2 = null;
    target.mIvIndex_3 = null;
    target.mTvLastTime = null;

    // Each listener captured the final target, so removing it stops the view from holding on to
    // the activity. The fields are then nulled so this object drops its view references too.
    viewArrowIndex.setOnClickListener(null);
    viewArrowIndex = null;
    viewBtnState.setOnClickListener(null);
    viewBtnState = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewClickable1.setOnClickListener(null);
    viewClickable1 = null;
    viewClickable3.setOnClickListener(null);
    viewClickable3 = null;
    viewClickable2.setOnClickListener(null);
    viewClickable2 = null;
    viewClickable4.setOnClickListener(null);
    viewClickable4 = null;
  }
}
