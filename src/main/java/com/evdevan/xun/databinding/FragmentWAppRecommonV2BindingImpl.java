/*
 * Binds a layout rooted at a ConstraintLayout to 22 child views of the base binding. The public
 * constructor collects the views by id with mapBindings. The private constructor casts each slot
 * to the type the base class expects, then clears the root tag, registers the binding on the root
 * and marks it dirty. invalidateAll, hasPendingBindings and executeBindings share one flag field
 * under this object's lock; the binding pass only resets that flag.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdevan.xun.views.BottomIndexLayout;
import com.youth.banner.Banner;

public class FragmentWAppRecommonV2BindingImpl extends FragmentWAppRecommonV2Binding  {

    /**
     * No included layouts, so only the id table drives mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view ids mapped to their binding indices
    static {
        // The 22 entries map to slots 1 through 22 without gaps; slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131365789, 1);
        sViewsWithIds.put(2131364454, 2);
        sViewsWithIds.put(2131363371, 3);
        sViewsWithIds.put(2131364076, 4);
        sViewsWithIds.put(2131362503, 5);
        sViewsWithIds.put(2131362110, 6);
        sViewsWithIds.put(2131367635, 7);
        sViewsWithIds.put(2131362493, 8);
        sViewsWithIds.put(2131368019, 9);
        sViewsWithIds.put(2131369954, 10);
        sViewsWithIds.put(2131365547, 11);
        sViewsWithIds.put(2131364190, 12);
        sViewsWithIds.put(2131364191, 13);
        sViewsWithIds.put(2131362046, 14);
        sViewsWithIds.put(2131369414, 15);
        sViewsWithIds.put(2131369415, 16);
        sViewsWithIds.put(2131369416, 17);
        sViewsWithIds.put(2131362531, 18);
        sViewsWithIds.put(2131369145, 19);
        sViewsWithIds.put(2131366964, 20);
        sViewsWithIds.put(2131368130, 21);
        sViewsWithIds.put(2131366978, 22);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * All bits set at start, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FragmentWAppRecommonV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the array size: 22 mapped views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentWAppRecommonV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot lands in the matching base field by position. For example, slot 14 becomes
        // homeFanBtn, slot 6 the Banner, slot 19 the plain View viewDivide and slot 10 the
        // ViewPager. A view whose type differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (CardView) bindings[14]
            , (Banner) bindings[6]
            , (CardView) bindings[8]
            , (CardView) bindings[5]
            , (CardView) bindings[18]
            , (EditText) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[11]
            , (ConstraintLayout) bindings[1]
            , (RecyclerView) bindings[20]
            , (RecyclerView) bindings[22]
            , (BottomIndexLayout) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[21]
            , (View) bindings[19]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (ViewPager) bindings[10]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Removes the root's tag after mapBindings has used it to place the root in slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, after the views and root tag are in place, so the scheduled pass finds a
        // fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0, the only flag this class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1L, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; the call reports true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 ends the pending state; the pass writes no view.
            mDirtyFlags = 0;
        }
    }
}
