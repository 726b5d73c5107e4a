/*
 * Binds a ConstraintLayout-rooted layout to four child views. The public constructor maps them by
 * id into a 5-slot array with mapBindings. The private constructor casts the slots into the base
 * class's parameter order, clears the root tag and registers the binding on the root. It then
 * calls invalidateAll, whose scheduled executeBindings only clears the shared dirty flag under the
 * object lock.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.views.SimpleRatingBar;

public class FragmentWAppScoreV2BindingImpl extends FragmentWAppScoreV2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view ids mapped to their binding indices
    static {
        // Four ids fill slots 1 to 4; slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131368208, 1);
        sViewsWithIds.put(2131365784, 2);
        sViewsWithIds.put(2131366922, 3);
        sViewsWithIds.put(2131369862, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Every bit set at construction, so the binding counts as pending until its first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentWAppScoreV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 5: the root plus four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentWAppScoreV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow sViewsWithIds. For example, the title TextView is slot 1 and the SimpleRatingBar
        // is slot 3.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (SimpleRatingBar) bindings[3]
            , (TextView) bindings[1]
            , (View) bindings[4]
            );
        // Unlike the FrameLayout roots of the other layouts here, this root is a ConstraintLayout;
        // a different root type would make this cast throw.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty only after the root is tagged, so the scheduled pass sees a
        // complete binding.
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
                // Nonzero means a pass is still due, whether from the initial -1L or from
                // invalidateAll's 0x1.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable is kept; any id yields true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is all the pass does; no view is changed.
            mDirtyFlags = 0;
        }
    }
}
