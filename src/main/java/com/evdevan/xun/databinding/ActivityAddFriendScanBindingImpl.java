/*
 * Concrete binding that maps the inflated view tree into a ten-slot array, casts each slot into
 * the base class's view fields, and tracks pending work in mDirtyFlags under a lock on this. No
 * variables or observable fields are bound, so a rebind only clears the flags.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityAddFriendScanBindingImpl extends ActivityAddFriendScanBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each key maps to a slot index from 1 to 9 in the array that mapBindings fills; slot 0
        // has no entry here and is cast to rootConstraintLayout below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362886, 1);
        sViewsWithIds.put(2131367814, 2);
        sViewsWithIds.put(2131367849, 3);
        sViewsWithIds.put(2131366071, 4);
        sViewsWithIds.put(2131367185, 5);
        sViewsWithIds.put(2131367182, 6);
        sViewsWithIds.put(2131369029, 7);
        sViewsWithIds.put(2131365512, 8);
        sViewsWithIds.put(2131363913, 9);
    }

    public ActivityAddFriendScanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an array of size 10, which covers the slots 0 to 9
        // that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityAddFriendScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[6]
            , (com.evdevan.xun.views.AddFriendScanMaskView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag on the root layout after it is bound, and the following call stores this
        // binding on root as a tag.
        this.rootConstraintLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones; this lowers it to 1 and
        // asks for a rebind, so hasPendingBindings reports true until executeBindings zeroes the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Accepts any variableId and returns true without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports no change for any field, which matches the local field count of 0 passed to
        // super.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing else runs during the rebind, so no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
