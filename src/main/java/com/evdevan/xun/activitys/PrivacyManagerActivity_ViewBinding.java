/*
 * Binds the views of PrivacyManagerActivity's layout to the activity's fields and routes clicks on
 * five views to the activity's handler methods. The constructor looks up each view in the given
 * source view and attaches one debouncing listener per clickable view, keeping each clickable view
 * in a field here. unbind() must run once, after binding: it clears the activity's fields and
 * detaches each stored listener.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;
import com.brarovia.ui_component.cardview.XunArrowCardView;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;

/**
 * Each private View field exists only so unbind() can remove the click listener that the
 * constructor attached to that view.
 */
public class PrivacyManagerActivity_ViewBinding implements Unbinder {
  private PrivacyManagerActivity target;

  private View backPrivacyView;

  private View babyPrivacyRuleView;

  private View userAgreementView;

  private View agreementPrivacyView;

  private View sdkIntroView;

  @UiThread
  public PrivacyManagerActivity_ViewBinding(final PrivacyManagerActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, stored in the matching field and given its
    // listener before the next lookup overwrites it.
    View view;
    target.collapsingTitleBar = Utils.findRequiredViewAsType(source, R.id.collapsingTitleBar, "field 'collapsingTitleBar'", XunCollapsingTitleBar.class);
    view = Utils.findRequiredView(source, R.id.back_privacy, "field 'mBackPrivacy' and method 'onActionBackPrivacy'");
    target.mBackPrivacy = Utils.castView(view, R.id.back_privacy, "field 'mBackPrivacy'", XunArrowCardView.class);
    backPrivacyView = view;
    // A debouncing listener drops rapid repeat taps, so the handler does not run twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionBackPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.baby_privacy_rule, "field 'mBabyPrivacyRule' and method 'onActionPrivacyRule'");
    target.mBabyPrivacyRule = Utils.castView(view, R.id.baby_privacy_rule, "field 'mBabyPrivacyRule'", XunArrowCardView.class);
    babyPrivacyRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionPrivacyRule();
      }
    });
    // The three text views below only get a click handler; the activity has no field for them, so
    // only this class keeps a reference.
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onActionUserAgreement'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionUserAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_privacy, "method 'onActionAgreementPrivacy'");
    agreementPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionAgreementPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sdk_info, "method 'onActionSDKIntro'");
    sdkIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionSDKIntro();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyManagerActivity target = this.target;
    // A second call finds target already null and throws; clearing target first makes any later
    // call fail the same way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collapsingTitleBar = null;
    target.mBackPrivacy = null;
    target.mBabyPrivacyRule = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // callbacks into the cleared activity.
    backPrivacyView.setOnClickListener(null);
    backPrivacyView = null;
    babyPrivacyRuleView.setOnClickListener(null);
    babyPrivacyRuleView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    agreementPrivacyView.setOnClickListener(null);
    agreementPrivacyView = null;
    sdkIntroView.setOnClickListener(null);
    sdkIntroView = null;
  }
}
