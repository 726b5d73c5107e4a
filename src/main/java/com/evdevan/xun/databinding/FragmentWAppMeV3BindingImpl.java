/*
 * Binds a FrameLayout-rooted layout to 18 child views: six CardViews, six RecyclerViews and six
 * TextViews. mapBindings gathers them by id into a 19-slot array, and the private constructor
 * casts each slot and passes it to the base class. A one-bit dirty flag, guarded by this object's
 * lock, tracks whether a binding pass is due; the pass itself only resets the flag.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentWAppMeV3BindingImpl extends FragmentWAppMeV3Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view ids mapped to their binding indices
    static {
        // Each of the 18 ids claims a distinct slot from 1 to 18; mapBindings puts the root in
        // slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362537, 1);
        sViewsWithIds.put(2131369147, 2);
        sViewsWithIds.put(2131366970, 3);
        sViewsWithIds.put(2131362533, 4);
        sViewsWithIds.put(2131369144, 5);
        sViewsWithIds.put(2131366967, 6);
        sViewsWithIds.put(2131362536, 7);
        sViewsWithIds.put(2131369145, 8);
        sViewsWithIds.put(2131366969, 9);
        sViewsWithIds.put(2131362538, 10);
        sViewsWithIds.put(2131369148, 11);
        sViewsWithIds.put(2131366971, 12);
        sViewsWithIds.put(2131362535, 13);
        sViewsWithIds.put(2131369149, 14);
        sViewsWithIds.put(2131366968, 15);
        sViewsWithIds.put(2131362532, 16);
        sViewsWithIds.put(2131369146, 17);
        sViewsWithIds.put(2131366966, 18);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Initialised to -1L so the binding reports pending work from the moment it exists.
     */
    private long mDirtyFlags = -1L;

    public FragmentWAppMeV3BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root at 0 and one per table entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentWAppMeV3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order here must match the base constructor's parameters; for example, the view whose id
        // maps to 16 becomes the first CardView, and slot 18 the first RecyclerView.
        super(bindingComponent, root, 0
            , (CardView) bindings[16]
            , (CardView) bindings[4]
            , (CardView) bindings[13]
            , (CardView) bindings[7]
            , (CardView) bindings[1]
            , (CardView) bindings[10]
            , (RecyclerView) bindings[18]
            , (RecyclerView) bindings[6]
            , (RecyclerView) bindings[15]
            , (RecyclerView) bindings[9]
            , (RecyclerView) bindings[3]
            , (RecyclerView) bindings[12]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[17]
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            , (TextView) bindings[14]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's tag now that mapBindings has placed the root in slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a later binding pass instead of binding at once, so repeated calls before that
        // pass lead to a single executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use, so a
        // change made on another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for any variable id.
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
            mDirtyFlags = 0;
        }
    }
}
