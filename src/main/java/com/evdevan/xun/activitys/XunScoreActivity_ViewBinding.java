package com.evdevan.xun.activitys;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;
import com.evdevan.xun.views.score.SignInStateView;

/**
 * Binds the score screen's views and sends the clicks of its buttons and dialog closers to
 * onActionHandler.
 */
public class XunScoreActivity_ViewBinding implements Unbinder {
  private XunScoreActivity target;

  private View[] clickViews;

  @UiThread
  public XunScoreActivity_ViewBinding(final XunScoreActivity target, View source) {
    this.target = target;

    target.tvScoreNumberMe = Utils.findRequiredViewAsType(source, R.id.tv_main_money, "field 'tvScoreNumberMe'", TextView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.Iscroll_score, "field 'scrollLayout'", ScrollView.class);
    target.rlScoreTask = Utils.findRequiredViewAsType(source, R.id.rv_score_task, "field 'rlScoreTask'", RecyclerView.class);
    target.mTvScoreSigninDesc = Utils.findRequiredViewAsType(source, R.id.tv_score_signin_dec, "field 'mTvScoreSigninDesc'", TextView.class);
    target.mTvScoreTask = Utils.findRequiredViewAsType(source, R.id.tv_score_task, "field 'mTvScoreTask'", TextView.class);
    target.mVFShowRank = Utils.findRequiredViewAsType(source, R.id.vf_show_rank, "field 'mVFShowRank'", ViewFlipper.class);
    target.mWeekSign1 = Utils.findRequiredViewAsType(source, R.id.signin_state_view_mon, "field 'mWeekSign1'", SignInStateView.class);
    target.mWeekSign2 = Utils.findRequiredViewAsType(source, R.id.signin_state_view_tue, "field 'mWeekSign2'", SignInStateView.class);
    target.mWeekSign3 = Utils.findRequiredViewAsType(source, R.id.signin_state_view_web, "field 'mWeekSign3'", SignInStateView.class);
    target.mWeekSign4 = Utils.findRequiredViewAsType(source, R.id.signin_state_view_thu, "field 'mWeekSign4'", SignInStateView.class);
    target.mWeekSign5 = Utils.findRequiredViewAsType(source, R.id.signin_state_view_fri, "field 'mWeekSign5'", SignInStateView.class);
    target.mWeekSign6 = Utils.findRequiredViewAsType(source, R.id.signin_state_view_sat, "field 'mWeekSign6'", SignInStateView.class);
    target.mWeekSign7 = Utils.findRequiredViewAsType(source, R.id.signin_state_view_sun, "field 'mWeekSign7'", SignInStateView.class);
    target.mSigninDialog = Utils.findRequiredViewAsType(source, R.id.sc_dialog_signin, "field 'mSigninDialog'", ConstraintLayout.class);
    target.mTvSigninSuccessHint = Utils.findRequiredViewAsType(source, R.id.tv_signin_success_hint, "field 'mTvSigninSuccessHint'", TextView.class);
    target.mTvSigninMoneyValue = Utils.findRequiredViewAsType(source, R.id.tv_signin_money_value, "field 'mTvSigninMoneyValue'", TextView.class);
    target.mRemakeDialog = Utils.findRequiredViewAsType(source, R.id.sc_dialog_remake, "field 'mRemakeDialog'", ConstraintLayout.class);
    target.mTvRemakeSuccessHint = Utils.findRequiredViewAsType(source, R.id.tv_remake_success_hint, "field 'mTvRemakeSuccessHint'", TextView.class);
    target.mTvRemakeMoneyValue = Utils.findRequiredViewAsType(source, R.id.tv_remake_money_value, "field 'mTvRemakeMoneyValue'", TextView.class);
    target.mRemakeRemindDialog = Utils.findRequiredViewAsType(source, R.id.sc_dialog_remake_remind, "field 'mRemakeRemindDialog'", ConstraintLayout.class);
    target.mRuleRemindDialog = Utils.findRequiredViewAsType(source, R.id.sc_dialog_rule_remind, "field 'mRuleRemindDialog'", ConstraintLayout.class);
    int[] ids = {R.id.tv_gmall_hint, R.id.iv_back, R.id.add_score, R.id.iv_signin_cancle, R.id.iv_remake_cancle, R.id.iv_remake_remind_cancle, R.id.iv_rule_cancle, R.id.tv_exchange_history_hint, R.id.tv_remake_remind_confirm};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onActionHandler'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onActionHandler(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    XunScoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScoreNumberMe = null;
    target.scrollLayout = null;
    target.rlScoreTask = null;
    target.mTvScoreSigninDesc = null;
    target.mTvScoreTask = null;
    target.mVFShowRank = null;
    target.mWeekSign1 = null;
    target.mWeekSign2 = null;
    target.mWeekSign3 = null;
    target.mWeekSign4 = null;
    target.mWeekSign5 = null;
    target.mWeekSign6 = null;
    target.mWeekSign7 = null;
    target.mSigninDialog = null;
    target.mTvSigninSuccessHint = null;
    target.mTvSigninMoneyValue = null;
    target.mRemakeDialog = null;
    target.mTvRemakeSuccessHint = null;
    target.mTvRemakeMoneyValue = null;
    target.mRemakeRemindDialog = null;
    target.mRuleRemindDialog = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
