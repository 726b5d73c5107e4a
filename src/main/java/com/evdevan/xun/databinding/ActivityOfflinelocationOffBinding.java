package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.locationProject.OfflineLocationOffViewModel;
import com.evdevan.xun.miCustomViews.CollapsingTitleBar;

/**
 * Binding of activity_offlinelocation_off: the title bar, the offline-location switch and the
 * status texts (descTv is the privacy text the screen links up).
 */
public abstract class ActivityOfflinelocationOffBinding extends ViewDataBinding {
  @NonNull
  public final CollapsingTitleBar titleBar;

  @NonNull
  public final RelativeLayout mUIOfflineLocation;

  @NonNull
  public final ToggleButton offlineSwitch;

  @NonNull
  public final TextView expiredTv;

  @NonNull
  public final TextView expiredIv;

  @NonNull
  public final TextView updateTimeTv;

  @NonNull
  public final TextView updateTimeTitle;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView offlineLocationTip;

  @NonNull
  public final TextView txtOfflineLocation;

  @Bindable
  protected View.OnClickListener listener;

  @Bindable
  protected OfflineLocationOffViewModel viewModel;

  protected ActivityOfflinelocationOffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CollapsingTitleBar titleBar, RelativeLayout mUIOfflineLocation, ToggleButton offlineSwitch,
      TextView expiredTv, TextView expiredIv, TextView updateTimeTv, TextView updateTimeTitle,
      TextView privacyText, TextView offlineLocationTip, TextView txtOfflineLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.mUIOfflineLocation = mUIOfflineLocation;
    this.offlineSwitch = offlineSwitch;
    this.expiredTv = expiredTv;
    this.expiredIv = expiredIv;
    this.updateTimeTv = updateTimeTv;
    this.updateTimeTitle = updateTimeTitle;
    this.privacyText = privacyText;
    this.offlineLocationTip = offlineLocationTip;
    this.txtOfflineLocation = txtOfflineLocation;
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  public abstract void setViewModel(@Nullable OfflineLocationOffViewModel viewModel);
}
