package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brarovia.ui_component.basic.XunSwitchButton;

/**
 * The app store setting screen (V3): the upgrade and install switches.
 */
public abstract class ActivityWappStoreSettingV3Binding extends ViewDataBinding {
    @NonNull
    public final XunSwitchButton swAutoUpgrade;

    @NonNull
    public final XunSwitchButton swAutoUpgradeNetwork;

    @NonNull
    public final XunSwitchButton swDownloadInstall;

    @NonNull
    public final XunSwitchButton swDownloadInstallNetwork;

    @NonNull
    public final View llyReturn;

    @Bindable
    protected View.OnClickListener clickListener;

    protected ActivityWappStoreSettingV3Binding(Object _bindingComponent, View _root, int _localFieldCount,
            XunSwitchButton swAutoUpgrade,
            XunSwitchButton swAutoUpgradeNetwork,
            XunSwitchButton swDownloadInstall,
            XunSwitchButton swDownloadInstallNetwork,
            View llyReturn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.swAutoUpgrade = swAutoUpgrade;
        this.swAutoUpgradeNetwork = swAutoUpgradeNetwork;
        this.swDownloadInstall = swDownloadInstall;
        this.swDownloadInstallNetwork = swDownloadInstallNetwork;
        this.llyReturn = llyReturn;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
