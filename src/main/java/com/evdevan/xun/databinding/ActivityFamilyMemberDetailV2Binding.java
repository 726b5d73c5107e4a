package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * The family member detail screen: avatar, name, relation and numbers, and the admin and self actions.
 */
public abstract class ActivityFamilyMemberDetailV2Binding extends ViewDataBinding {
    @NonNull
    public final Button btnDeleteWatchFriend;

    @NonNull
    public final Button btnHiddenAction;

    @NonNull
    public final Button btnRemoveContact;

    @NonNull
    public final Button btnRemoveGroupMember;

    @NonNull
    public final Button btnTransferAdmin;

    @NonNull
    public final ConstraintLayout clNumberSetMain;

    @NonNull
    public final ConstraintLayout clNumberSetSub;

    @NonNull
    public final ImageView ivArrowMainNumber;

    @NonNull
    public final ImageView ivArrowRelation;

    @NonNull
    public final ImageView ivArrowSubNumber;

    @NonNull
    public final ImageView ivMemberAvatar;

    @NonNull
    public final LinearLayout llAdminActions;

    @NonNull
    public final LinearLayout llSelfActions;

    @NonNull
    public final TextView tvMainNumber;

    @NonNull
    public final TextView tvMainNumberLabel;

    @NonNull
    public final TextView tvMemberName;

    @NonNull
    public final TextView tvRelationLabel;

    @NonNull
    public final TextView tvRelationValue;

    @NonNull
    public final TextView tvSubNumber;

    @NonNull
    public final View viewAdminDivider;

    @NonNull
    public final View btnDeleteChat;

    @NonNull
    public final View clChangeAvatar;

    @NonNull
    public final View clNicknameSet;

    @NonNull
    public final View ibBack;

    @NonNull
    public final View tvDeleteFamilyMember;

    @NonNull
    public final View tvMakeAdmin;

    @NonNull
    public final View tvRemoveFamilyGroup;

    @NonNull
    public final View tvRemoveFamilyWatch;

    @Bindable
    protected View.OnClickListener clickListener;

    protected ActivityFamilyMemberDetailV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnDeleteWatchFriend,
            Button btnHiddenAction,
            Button btnRemoveContact,
            Button btnRemoveGroupMember,
            Button btnTransferAdmin,
            ConstraintLayout clNumberSetMain,
            ConstraintLayout clNumberSetSub,
            ImageView ivArrowMainNumber,
            ImageView ivArrowRelation,
            ImageView ivArrowSubNumber,
            ImageView ivMemberAvatar,
            LinearLayout llAdminActions,
            LinearLayout llSelfActions,
            TextView tvMainNumber,
            TextView tvMainNumberLabel,
            TextView tvMemberName,
            TextView tvRelationLabel,
            TextView tvRelationValue,
            TextView tvSubNumber,
            View viewAdminDivider,
            View btnDeleteChat,
            View clChangeAvatar,
            View clNicknameSet,
            View ibBack,
            View tvDeleteFamilyMember,
            View tvMakeAdmin,
            View tvRemoveFamilyGroup,
            View tvRemoveFamilyWatch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDeleteWatchFriend = btnDeleteWatchFriend;
        this.btnHiddenAction = btnHiddenAction;
        this.btnRemoveContact = btnRemoveContact;
        this.btnRemoveGroupMember = btnRemoveGroupMember;
        this.btnTransferAdmin = btnTransferAdmin;
        this.clNumberSetMain = clNumberSetMain;
        this.clNumberSetSub = clNumberSetSub;
        this.ivArrowMainNumber = ivArrowMainNumber;
        this.ivArrowRelation = ivArrowRelation;
        this.ivArrowSubNumber = ivArrowSubNumber;
        this.ivMemberAvatar = ivMemberAvatar;
        this.llAdminActions = llAdminActions;
        this.llSelfActions = llSelfActions;
        this.tvMainNumber = tvMainNumber;
        this.tvMainNumberLabel = tvMainNumberLabel;
        this.tvMemberName = tvMemberName;
        this.tvRelationLabel = tvRelationLabel;
        this.tvRelationValue = tvRelationValue;
        this.tvSubNumber = tvSubNumber;
        this.viewAdminDivider = viewAdminDivider;
        this.btnDeleteChat = btnDeleteChat;
        this.clChangeAvatar = clChangeAvatar;
        this.clNicknameSet = clNicknameSet;
        this.ibBack = ibBack;
        this.tvDeleteFamilyMember = tvDeleteFamilyMember;
        this.tvMakeAdmin = tvMakeAdmin;
        this.tvRemoveFamilyGroup = tvRemoveFamilyGroup;
        this.tvRemoveFamilyWatch = tvRemoveFamilyWatch;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
