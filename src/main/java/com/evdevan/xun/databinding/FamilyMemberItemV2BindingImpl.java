/*
 * Binds the family member list item. The constructor maps ten slots from the inflated tree and
 * marks all bindings dirty. setMember records bit 0x1 and requests a rebind, and executeBindings
 * then copies the member's nickname, cellnum and titleStr into three text views. No observable
 * fields are registered. Changes made inside a GeneralMember object therefore reach the views only
 * when setMember is called again or the binding is invalidated.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FamilyMemberItemV2BindingImpl extends FamilyMemberItemV2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expression, mapped to binding indexes 4 through 9 of
        // the ten slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evdevan.xun.R.id.avatar_image, 4);
        sViewsWithIds.put(com.evdevan.xun.R.id.content_layout, 5);
        sViewsWithIds.put(com.evdevan.xun.R.id.action_layout, 6);
        sViewsWithIds.put(com.evdevan.xun.R.id.nickname_text, 7);
        sViewsWithIds.put(com.evdevan.xun.R.id.cellnum_text, 8);
        sViewsWithIds.put(com.evdevan.xun.R.id.divider_view, 9);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FamilyMemberItemV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FamilyMemberItemV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so no observer is ever registered and onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[9]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nicknameText.setTag(null);
        this.cellnumText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; executeBindings's mask 0x3 covers it together with
                // the member bit 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the member's id, 36, is accepted; any other id returns false and nothing changes.
        if (36 == variableId) {
            setMember((com.evdevan.xun.beans.GeneralMember) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMember(@Nullable com.evdevan.xun.beans.GeneralMember Member) {
        this.member = Member;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the member is a plain object with no registered observer.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so a setMember call during this pass
        // schedules another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evdevan.xun.beans.GeneralMember member = this.member;
        java.lang.String memberNickname = null;
        java.lang.String memberCellnum = null;
        java.lang.String memberTitleStr = null;

        long memberNickname2 = dirtyFlags & 0x3L;
        // Example: setMember(null) still sets bit 0x1 and takes this path, leaving all three
        // strings null, so each text view is given null text.
        if (memberNickname2 != 0) {
            if (member != null) {
                // read member.nickname, member.cellnum and member.titleStr
                memberNickname = member.nickname;
                memberCellnum = member.cellnum;
                memberTitleStr = member.titleStr;
            }
        }
        if ((memberNickname2) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, memberNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cellnumText, memberCellnum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, memberTitleStr);
        }
    }
}
