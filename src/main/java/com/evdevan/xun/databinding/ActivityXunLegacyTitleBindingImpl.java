/*
 * Binds a title-bar layout to fourteen view slots that mapBindings fills from root, placing each
 * listed id at its index and the LinearLayout at slot 0. The private constructor casts each slot
 * to its widget type for the superclass, clears the root tag, attaches the binding and calls
 * invalidateAll. With no variables or observable fields, executeBindings only clears dirtyFlags.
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

public class ActivityXunLegacyTitleBindingImpl extends ActivityXunLegacyTitleBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIndexById;
    static
    {
        // Keys are view resource ids and values are slots in the bindings array. Index 0 is not
        // listed, so the LinearLayout in slot 0 is found without this map.
        viewIndexById = new SparseIntArray();
        viewIndexById.put(2131367828, 1);
        viewIndexById.put(2131369429, 2);
        viewIndexById.put(2131364595, 3);
        viewIndexById.put(2131364599, 4);
        viewIndexById.put(2131364603, 5);
        viewIndexById.put(2131364604, 6);
        viewIndexById.put(2131363722, 7);
        viewIndexById.put(2131369438, 8);
        viewIndexById.put(2131366399, 9);
        viewIndexById.put(2131369413, 10);
        viewIndexById.put(2131367843, 11);
        viewIndexById.put(2131369449, 12);
        viewIndexById.put(2131366401, 13);
    }

    public ActivityXunLegacyTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 14 sizes the array for slots 0 through 13, one past the highest index in
        // viewIndexById.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includedLayouts, viewIndexById));
    }
    private ActivityXunLegacyTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[7]
            , (ImageButton) bindings[3]
            , (ImageButton) bindings[4]
            , (ImageButton) bindings[5]
            , (ImageButton) bindings[6]
            , (RelativeLayout) bindings[9]
            , (View) bindings[13]
            , (RelativeLayout) bindings[1]
            , (LinearLayout) bindings[0]
            , (ImageButton) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (ImageView) bindings[12]
            );
        // Clears the tag left on the root layout by mapping; setRootTag then attaches this binding
        // to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets one bit so hasPendingBindings reports true until executeBindings clears it.
                // This overwrites the all-bits starting value of the field.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    private  long dirtyFlags = 0xffffffffffffffffL;
}
