package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brarovia.ui_component.basic.XunSwitchButton;

/**
 * The family member setting screen: the add-member switch and the friend permission choice.
 */
public abstract class ActivityFamilyMemberSettingV2Binding extends ViewDataBinding {
    @NonNull
    public final RadioButton friendNoNeedParentAllowButton;

    @NonNull
    public final RadioButton friendNoNeedParentForbidButton;

    @NonNull
    public final XunSwitchButton initiativeAddMemberSwitch;

    @NonNull
    public final View titleBar;

    @Bindable
    protected View.OnClickListener clickListener;

    protected ActivityFamilyMemberSettingV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            RadioButton friendNoNeedParentAllowButton,
            RadioButton friendNoNeedParentForbidButton,
            XunSwitchButton initiativeAddMemberSwitch,
            View titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.friendNoNeedParentAllowButton = friendNoNeedParentAllowButton;
        this.friendNoNeedParentForbidButton = friendNoNeedParentForbidButton;
        this.initiativeAddMemberSwitch = initiativeAddMemberSwitch;
        this.titleBar = titleBar;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
