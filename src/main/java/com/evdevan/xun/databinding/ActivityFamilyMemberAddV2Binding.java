package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The add family member screen: back, add member, add friend and QR code buttons.
 */
public abstract class ActivityFamilyMemberAddV2Binding extends ViewDataBinding {
    @NonNull
    public final Button addFriendButton;

    @NonNull
    public final Button addMemberButton;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final Button qrCodeButton;

    protected ActivityFamilyMemberAddV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            Button addFriendButton,
            Button addMemberButton,
            ImageView backButton,
            Button qrCodeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addFriendButton = addFriendButton;
        this.addMemberButton = addMemberButton;
        this.backButton = backButton;
        this.qrCodeButton = qrCodeButton;
    }
}
