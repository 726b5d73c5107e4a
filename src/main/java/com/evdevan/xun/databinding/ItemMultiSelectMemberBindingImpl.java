/*
 * Holds a multi-select member row for Android data binding. A static id table tells mapBindings
 * where to place each view in an array of 6 slots, and the constructor passes those views to the
 * superclass. setVariable sends ids 36 and 6 to setters that store a GeneralMember and a click
 * listener. A dirty-flag word, read and written only while synchronized on this, records pending
 * work: invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.GeneralMember;

public class ItemMultiSelectMemberBindingImpl extends ItemMultiSelectMemberBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 are view positions in the array that mapBindings fills, and slot 0 is the
        // root layout, so the constructor asks for 6 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivHead, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.select, 3);
        sViewsWithIds.put(R.id.txSN, 4);
        sViewsWithIds.put(R.id.cb_add, 5);
    }

    public ItemMultiSelectMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemMultiSelectMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's order, not slot order; for example, cb_add sits in
        // slot 5 but is passed first. The 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // sets the word back to 0.
                mDirtyFlags = 0x4L;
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
        // Any id other than 36 or 6 changes nothing and returns false. A value of the wrong type
        // makes the cast throw ClassCastException.
        if (36 == variableId) {
            setGeneralMember((GeneralMember) variable);
        }
        else if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGeneralMember(@Nullable GeneralMember GeneralMember) {
        this.generalMember = GeneralMember;
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag word is reset; nothing here copies generalMember or clickListener onto
            // the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
