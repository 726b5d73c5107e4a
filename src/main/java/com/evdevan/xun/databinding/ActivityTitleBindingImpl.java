/*
 * Implements data binding for a layout with no bindable variables. mapBindings collects fourteen
 * views, and the private constructor passes them to ActivityTitleBinding in a fixed order. The
 * lifecycle methods only set and clear mDirtyFlags: invalidateAll sets the flag and asks for a
 * rebind, executeBindings clears it without touching any view, and hasPendingBindings reports
 * whether it is non-zero.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityTitleBindingImpl extends ActivityTitleBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 to 13 of the array mapBindings fills; slot 0 holds the root view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Set to 1 by invalidateAll and cleared to 0 by executeBindings; any non-zero value means a
     * rebind is pending.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(2131367828, 1);
        sViewsWithIds.put(2131369429, 2);
        sViewsWithIds.put(2131364595, 3);
        sViewsWithIds.put(2131364599, 4);
        sViewsWithIds.put(2131364603, 5);
        sViewsWithIds.put(2131364604, 6);
        sViewsWithIds.put(2131363722, 7);
        sViewsWithIds.put(2131369438, 8);
        sViewsWithIds.put(2131366399, 9);
        sViewsWithIds.put(2131369413, 10);
        sViewsWithIds.put(2131367843, 11);
        sViewsWithIds.put(2131369449, 12);
        sViewsWithIds.put(2131366401, 13);
    }

    public ActivityTitleBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The 14 slots match indexes 0 to 13 used by the casts in the private constructor.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from variables, so a rebind only marks the binding clean.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for every variable id and ignores the value, so callers can never detect
        // an unknown variable here.
        return true;
    }

    private ActivityTitleBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The order of these casts must match ActivityTitleBinding's constructor parameters;
        // bindings[0] is the root LinearLayout, and slots 3 to 7 and 11 are all ImageButton, so a
        // misplaced index would still compile.
        super(dataBindingComponent, view, 0, (ImageButton) bindings[7], (ImageButton) bindings[3], (ImageButton) bindings[4], (ImageButton) bindings[5], (ImageButton) bindings[6], (RelativeLayout) bindings[9], (View) bindings[13], (RelativeLayout) bindings[1], (LinearLayout) bindings[0], (ImageButton) bindings[11], (TextView) bindings[10], (TextView) bindings[2], (TextView) bindings[8], (ImageView) bindings[12]);
        // All bits start set, then invalidateAll replaces them with 1 and requests the first
        // rebind.
        this.mDirtyFlags = -1;
        // Clears the tag on the root layout after mapBindings has used it to locate the view.
        this.titleLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
