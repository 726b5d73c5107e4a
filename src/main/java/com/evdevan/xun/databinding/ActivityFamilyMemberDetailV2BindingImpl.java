package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.evdevan.xun.BR;
import com.evdevan.xun.R;

/**
 * Binds the family member detail screen; the click listener goes to the views the activity's onClick handles.
 */
public class ActivityFamilyMemberDetailV2BindingImpl extends ActivityFamilyMemberDetailV2Binding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    private long dirtyFlags;

    public ActivityFamilyMemberDetailV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The root at slot 0 is tagged; the other 28 views are found by id through viewIdsMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, includedLayouts, viewIdsMap));
    }

    private ActivityFamilyMemberDetailV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[27], (Button) bindings[28], (Button) bindings[25], (Button) bindings[26], (Button) bindings[24], (ConstraintLayout) bindings[9], (ConstraintLayout) bindings[13], (ImageView) bindings[12], (ImageView) bindings[8], (ImageView) bindings[15], (ImageView) bindings[3], (LinearLayout) bindings[23], (LinearLayout) bindings[16], (TextView) bindings[11], (TextView) bindings[10], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[14], (View) bindings[22], (View) bindings[17], (View) bindings[2], (View) bindings[4], (View) bindings[1], (View) bindings[21], (View) bindings[18], (View) bindings[20], (View) bindings[19]);
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 means the click listener changed; bit 0x2 is the first full pass.
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        if ((dirtyFlags & 0x3L) != 0) {
            this.ibBack.setOnClickListener(clickListener);
            this.clChangeAvatar.setOnClickListener(clickListener);
            this.clNicknameSet.setOnClickListener(clickListener);
            this.clNumberSetMain.setOnClickListener(clickListener);
            this.clNumberSetSub.setOnClickListener(clickListener);
            this.btnDeleteChat.setOnClickListener(clickListener);
            this.tvMakeAdmin.setOnClickListener(clickListener);
            this.tvRemoveFamilyWatch.setOnClickListener(clickListener);
            this.tvRemoveFamilyGroup.setOnClickListener(clickListener);
            this.tvDeleteFamilyMember.setOnClickListener(clickListener);
        }
    }

    static {
        viewIdsMap.put(R.id.ibBack, 1);
        viewIdsMap.put(R.id.cl_changeAvatar, 2);
        viewIdsMap.put(R.id.iv_member_avatar, 3);
        viewIdsMap.put(R.id.cl_nicknameSet, 4);
        viewIdsMap.put(R.id.tvMemberName, 5);
        viewIdsMap.put(R.id.tvRelationLabel, 6);
        viewIdsMap.put(R.id.tvRelationValue, 7);
        viewIdsMap.put(R.id.ivArrowRelation, 8);
        viewIdsMap.put(R.id.cl_numberSetMain, 9);
        viewIdsMap.put(R.id.tvMainNumberLabel, 10);
        viewIdsMap.put(R.id.tvMainNumber, 11);
        viewIdsMap.put(R.id.ivArrowMainNumber, 12);
        viewIdsMap.put(R.id.cl_numberSetSub, 13);
        viewIdsMap.put(R.id.tvSubNumber, 14);
        viewIdsMap.put(R.id.ivArrowSubNumber, 15);
        viewIdsMap.put(R.id.llSelfActions, 16);
        viewIdsMap.put(R.id.btn_delete_chat, 17);
        viewIdsMap.put(R.id.tv_make_admin, 18);
        viewIdsMap.put(R.id.tv_remove_family_watch, 19);
        viewIdsMap.put(R.id.tv_remove_family_group, 20);
        viewIdsMap.put(R.id.tv_delete_family_member, 21);
        viewIdsMap.put(R.id.viewAdminDivider, 22);
        viewIdsMap.put(R.id.llAdminActions, 23);
        viewIdsMap.put(R.id.btnTransferAdmin, 24);
        viewIdsMap.put(R.id.btnRemoveContact, 25);
        viewIdsMap.put(R.id.btnRemoveGroupMember, 26);
        viewIdsMap.put(R.id.btnDeleteWatchFriend, 27);
        viewIdsMap.put(R.id.btnHiddenAction, 28);
    }
}
