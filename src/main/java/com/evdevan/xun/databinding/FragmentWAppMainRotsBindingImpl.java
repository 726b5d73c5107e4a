/*
 * Finds the views of the main layout and hands them to FragmentWAppMainRotsBinding. sViewsWithIds
 * assigns seventeen view ids to slots 1 to 17; mapBindings fills an eighteen-slot array whose slot
 * 0 is the root ConstraintLayout, and the private constructor casts each slot to the type its
 * field expects. Because the binding declares no variables and observes no fields, invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear a pending-rebind flag.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentWAppMainRotsBindingImpl extends FragmentWAppMainRotsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every slot here must be below 18 and must hold a view whose class matches the cast made
        // for that slot in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131365789, 1);
        sViewsWithIds.put(2131364454, 2);
        sViewsWithIds.put(2131363371, 3);
        sViewsWithIds.put(2131364076, 4);
        sViewsWithIds.put(2131362503, 5);
        sViewsWithIds.put(2131362110, 6);
        sViewsWithIds.put(2131367635, 7);
        sViewsWithIds.put(2131362499, 8);
        sViewsWithIds.put(2131369144, 9);
        sViewsWithIds.put(2131369890, 10);
        sViewsWithIds.put(2131366960, 11);
        sViewsWithIds.put(2131362498, 12);
        sViewsWithIds.put(2131369145, 13);
        sViewsWithIds.put(2131369891, 14);
        sViewsWithIds.put(2131366959, 15);
        sViewsWithIds.put(2131368130, 16);
        sViewsWithIds.put(2131366978, 17);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentWAppMainRotsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen is the seventeen id-mapped slots plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentWAppMainRotsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed by position, not slot order: banner takes slot 6, cardOne slot 12 and
        // contentLayout slot 1.
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (com.evdevan.xun.views.BottomIndexLayout) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[14]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings reports true until
        // executeBindings clears the flag.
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
        // No variable ids are recognised, yet any id is reported as set.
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
    /**
     * All bits start set; the initializer runs after the super constructor returns and before the
     * rest of the constructor, where invalidateAll replaces it with 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
