/*
 * Binds a LinearLayout screen of three images and two text views that take no variable data.
 * mapBindings fills a six-slot array, putting the root in slot 0 and using the id table for slots
 * 1 to 5, and the constructor hands the child views to the parent class. mDirtyFlags only records
 * that a rebind is pending, and executeBindings clears it without setting anything on the views.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityDeviceQrV2BindingImpl extends ActivityDeviceQrV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so only the id table guides mapBindings.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363957, 1);
        sViewsWithIds.put(2131364643, 2);
        sViewsWithIds.put(2131369622, 3);
        sViewsWithIds.put(2131369613, 4);
        sViewsWithIds.put(2131366868, 5);
    }

    // bit flags of pending rebinds
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDeviceQrV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityDeviceQrV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange returns false for every input.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        // The root LinearLayout is kept in this class rather than passed to the parent, and its
        // tag is cleared once mapping is done.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 replaces the -1 start value, and hasPendingBindings stays true
            // until executeBindings sets the flags to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
