/*
 * Assigns the eight view fields of ScheduleManagerActivity from the views found by id under the
 * given root, and clears them again on unbind. Utils.findRequiredView and findRequiredViewAsType
 * require that each id exists in the layout and that its view has the stated class. unbind can
 * succeed once per binding.
 */
package com.evdevan.xun.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwad.sdk.R;

public class ScheduleManagerActivity_ViewBinding implements Unbinder
{
  private ScheduleManagerActivity target;

  @UiThread
  public ScheduleManagerActivity_ViewBinding(ScheduleManagerActivity paramScheduleManagerActivity, View paramView)
  {
    this.target = paramScheduleManagerActivity;
    paramScheduleManagerActivity.mBtnBack = Utils.findRequiredViewAsType(paramView, R.id.mBtnBack, "field 'mBtnBack'", ImageView.class);
    paramScheduleManagerActivity.rlList = Utils.findRequiredViewAsType(paramView, R.id.rlList, "field 'rlList'", RecyclerView.class);
    paramScheduleManagerActivity.llSchedule = Utils.findRequiredView(paramView, R.id.llSchedule, "field 'llSchedule'");
    paramScheduleManagerActivity.btnAdd = Utils.findRequiredViewAsType(paramView, R.id.btnAdd, "field 'btnAdd'", Button.class);
    paramScheduleManagerActivity.btnSend = Utils.findRequiredViewAsType(paramView, R.id.btnSend, "field 'btnSend'", Button.class);
    paramScheduleManagerActivity.llEdit = Utils.findRequiredView(paramView, R.id.llEdit, "field 'llEdit'");
    paramScheduleManagerActivity.etEdit = Utils.findRequiredViewAsType(paramView, R.id.etEdit, "field 'etEdit'", EditText.class);
    paramScheduleManagerActivity.btnConfirm = Utils.findRequiredViewAsType(paramView, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ScheduleManagerActivity localScheduleManagerActivity = this.target;
    // A target that is already null means unbind has run before, so a second call throws instead
    // of silently passing.
    if (localScheduleManagerActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the fields releases the views, so the activity must not touch them after unbind.
    localScheduleManagerActivity.mBtnBack = null;
    localScheduleManagerActivity.rlList = null;
    localScheduleManagerActivity.llSchedule = null;
    localScheduleManagerActivity.btnAdd = null;
    localScheduleManagerActivity.btnSend = null;
    localScheduleManagerActivity.llEdit = null;
    localScheduleManagerActivity.etEdit = null;
    localScheduleManagerActivity.btnConfirm = null;
  }
}
