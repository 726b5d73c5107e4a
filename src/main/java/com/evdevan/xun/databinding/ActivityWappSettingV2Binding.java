package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

/**
 * The app store setting screen (V2): auto update, network type, traffic reminder and authorisation.
 */
public abstract class ActivityWappSettingV2Binding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat authSwitch;

    @NonNull
    public final TextView autoUpdateDesc;

    @NonNull
    public final LinearLayout autoUpdateLayout;

    @NonNull
    public final SwitchCompat autoUpdateSwitch;

    @NonNull
    public final TextView autoUpdateTitle;

    @NonNull
    public final LayoutWappToolbarBinding toolbar;

    @NonNull
    public final LinearLayout trafficRemindLayout;

    @NonNull
    public final ImageView trafficRemindSelect;

    @NonNull
    public final TextView trafficRemindText;

    @NonNull
    public final LinearLayout updateNetTypeLayout;

    @NonNull
    public final SwitchCompat updateNetTypeSwitch;

    protected ActivityWappSettingV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            SwitchCompat authSwitch,
            TextView autoUpdateDesc,
            LinearLayout autoUpdateLayout,
            SwitchCompat autoUpdateSwitch,
            TextView autoUpdateTitle,
            LayoutWappToolbarBinding toolbar,
            LinearLayout trafficRemindLayout,
            ImageView trafficRemindSelect,
            TextView trafficRemindText,
            LinearLayout updateNetTypeLayout,
            SwitchCompat updateNetTypeSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.authSwitch = authSwitch;
        this.autoUpdateDesc = autoUpdateDesc;
        this.autoUpdateLayout = autoUpdateLayout;
        this.autoUpdateSwitch = autoUpdateSwitch;
        this.autoUpdateTitle = autoUpdateTitle;
        this.toolbar = toolbar;
        this.trafficRemindLayout = trafficRemindLayout;
        this.trafficRemindSelect = trafficRemindSelect;
        this.trafficRemindText = trafficRemindText;
        this.updateNetTypeLayout = updateNetTypeLayout;
        this.updateNetTypeSwitch = updateNetTypeSwitch;
    }
}
