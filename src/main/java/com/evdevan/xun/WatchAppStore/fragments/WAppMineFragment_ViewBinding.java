/*
 * Connects WAppMineFragment's annotated view fields to the views of its inflated layout and
 * releases them later. ButterKnife.bind finds this class by the fragment's class name plus
 * _ViewBinding. The constructor assigns all ten fields and unbind sets them back to null. A
 * binding can be unbound only once.
 */
package com.evdevan.xun.WatchAppStore.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class WAppMineFragment_ViewBinding implements Unbinder {
  private WAppMineFragment target;

  @UiThread
  public WAppMineFragment_ViewBinding(WAppMineFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is of another type; the
    // quoted field name appears in that error.
    target.mUpdatingCard = Utils.findRequiredViewAsType(source, R.id.mUpdatingCard, "field 'mUpdatingCard'", CardView.class);
    target.mTvShowNum_0 = Utils.findRequiredViewAsType(source, R.id.mTv_ShowNum_0, "field 'mTvShowNum_0'", TextView.class);
    target.mUpdatingRecyclerView = Utils.findRequiredViewAsType(source, R.id.mUpdatingRecyclerView, "field 'mUpdatingRecyclerView'", RecyclerView.class);
    target.mInstallingCard = Utils.findRequiredViewAsType(source, R.id.mInstallingCard, "field 'mInstallingCard'", CardView.class);
    target.mTvShowNum_1 = Utils.findRequiredViewAsType(source, R.id.mTv_ShowNum_1, "field 'mTvShowNum_1'", TextView.class);
    target.mInstallingRecyclerView = Utils.findRequiredViewAsType(source, R.id.mInstallingRecyclerView, "field 'mInstallingRecyclerView'", RecyclerView.class);
    target.mInstalledCard = Utils.findRequiredViewAsType(source, R.id.mInstalledCard, "field 'mInstalledCard'", CardView.class);
    target.mTvShowNum_2 = Utils.findRequiredViewAsType(source, R.id.mTv_ShowNum_2, "field 'mTvShowNum_2'", TextView.class);
    target.mInstalledRecyclerView = Utils.findRequiredViewAsType(source, R.id.mInstalledRecyclerView, "field 'mInstalledRecyclerView'", RecyclerView.class);
    target.mNoInfoTv = Utils.findRequiredViewAsType(source, R.id.mNoInfoTv, "field 'mNoInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WAppMineFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind call fail with
    // IllegalStateException rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, so no fragment code that touches them
    // may run after unbind.
    target.mUpdatingCard = null;
    target.mTvShowNum_0 = null;
    target.mUpdatingRecyclerView = null;
    target.mInstallingCard = null;
    target.mTvShowNum_1 = null;
    target.mInstallingRecyclerView = null;
    target.mInstalledCard = null;
    target.mTvShowNum_2 = null;
    target.mInstalledRecyclerView = null;
    target.mNoInfoTv = null;
  }
}
