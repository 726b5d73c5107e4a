/*
 * Binds a layout whose root is a FrameLayout to 18 child views. The public constructor runs
 * mapBindings with the id table to collect the views into an array. The private constructor then
 * hands them to the base class and tags the root. No data reaches the views: mDirtyFlags only
 * records whether a binding pass is pending, and invalidateAll sets it while executeBindings
 * clears it, both under the same lock.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentWAppMeV2BindingImpl extends FragmentWAppMeV2Binding  {

    /**
     * Null means mapBindings has no included layouts to resolve beyond the ids in the table below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view ids mapped to their binding indices
    static {
        // Slot 0 of the bindings array is the root, so these 18 entries fill slots 1 to 18, each
        // exactly once.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362533, 1);
        sViewsWithIds.put(2131369144, 2);
        sViewsWithIds.put(2131364399, 3);
        sViewsWithIds.put(2131369132, 4);
        sViewsWithIds.put(2131369890, 5);
        sViewsWithIds.put(2131366967, 6);
        sViewsWithIds.put(2131362536, 7);
        sViewsWithIds.put(2131369145, 8);
        sViewsWithIds.put(2131364400, 9);
        sViewsWithIds.put(2131369133, 10);
        sViewsWithIds.put(2131369891, 11);
        sViewsWithIds.put(2131366969, 12);
        sViewsWithIds.put(2131362532, 13);
        sViewsWithIds.put(2131369146, 14);
        sViewsWithIds.put(2131369292, 15);
        sViewsWithIds.put(2131369134, 16);
        sViewsWithIds.put(2131369892, 17);
        sViewsWithIds.put(2131366966, 18);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentWAppMeV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 is the array length: one root slot plus the 18 table slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentWAppMeV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order; for example,
        // the id mapped to 13 supplies the first CardView. If a slot holds a view of another type,
        // its cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (CardView) bindings[13]
            , (CardView) bindings[1]
            , (CardView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[9]
            , (RecyclerView) bindings[18]
            , (RecyclerView) bindings[6]
            , (RecyclerView) bindings[12]
            , (TextView) bindings[4]
            , (TextView) bindings[10]
            , (TextView) bindings[16]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (View) bindings[5]
            , (View) bindings[11]
            , (View) bindings[17]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no field is observed; the local field count passed to super is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass: no view is written, and hasPendingBindings
            // turns false afterward.
            mDirtyFlags = 0;
        }
    }
}
