/*
 * Binds a call-log screen layout that has no data-binding variables, so it locates views but never
 * writes to them. Construction maps the root into a 15-slot array, keeps slot 0 as the root
 * ConstraintLayout and passes the fourteen id-matched views in slots 1 to 14 to the parent
 * constructor in a fixed order. invalidateAll and executeBindings still run the usual dirty-flag
 * cycle, but a binding pass only resets the flag.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ActivityCallLogV2BindingImpl extends ActivityCallLogV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view resource id to its array slot; each slot from 1 to 14 appears once, and
        // slot 0 is left to the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131365867, 1);
        sViewsWithIds.put(2131363957, 2);
        sViewsWithIds.put(2131369413, 3);
        sViewsWithIds.put(2131365789, 4);
        sViewsWithIds.put(2131364454, 5);
        sViewsWithIds.put(2131363371, 6);
        sViewsWithIds.put(2131364076, 7);
        sViewsWithIds.put(2131369058, 8);
        sViewsWithIds.put(2131369920, 9);
        sViewsWithIds.put(2131367154, 10);
        sViewsWithIds.put(2131365697, 11);
        sViewsWithIds.put(2131363661, 12);
        sViewsWithIds.put(2131364308, 13);
        sViewsWithIds.put(2131368729, 14);
    }
    /**
     * Only bit 0x1 is used, set by invalidateAll and cleared by executeBindings; the initial -1
     * just reads as pending until the first pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityCallLogV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityCallLogV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order is fixed by the parent constructor, so each cast index must stay paired
        // with the slot its view's id maps to in sViewsWithIds.
        super(bindingComponent, root, 0
            , (EditText) bindings[6]
            , (Guideline) bindings[12]
            , (ImageView) bindings[2]
            , (ImageView) bindings[7]
            , (ImageView) bindings[13]
            , (ImageView) bindings[5]
            , (ConstraintLayout) bindings[11]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[1]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[14]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (View) bindings[9]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Returns true for every variable id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag under the lock; no view is written, and afterwards
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
