/*
 * Binds a ConstraintLayout-rooted layout to 14 child views, including a Banner, an EditText, three
 * RecyclerViews and four TextViews. mapBindings fills a 15-slot array from the id table. The
 * private constructor casts each slot into the base class's parameter order and prepares the root.
 * The dirty flag is shared by invalidateAll, hasPendingBindings and executeBindings under the
 * object lock, and the binding pass only clears it.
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

import com.youth.banner.Banner;

public class FragmentWAppRecommonV3BindingImpl extends FragmentWAppRecommonV3Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // view ids mapped to their binding indices
    static {
        // The 14 ids take slots 1 to 14, one each; slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131365789, 1);
        sViewsWithIds.put(2131364454, 2);
        sViewsWithIds.put(2131363371, 3);
        sViewsWithIds.put(2131364076, 4);
        sViewsWithIds.put(2131369058, 5);
        sViewsWithIds.put(2131369920, 6);
        sViewsWithIds.put(2131362503, 7);
        sViewsWithIds.put(2131362110, 8);
        sViewsWithIds.put(2131368179, 9);
        sViewsWithIds.put(2131366956, 10);
        sViewsWithIds.put(2131368180, 11);
        sViewsWithIds.put(2131366957, 12);
        sViewsWithIds.put(2131368181, 13);
        sViewsWithIds.put(2131366958, 14);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts fully set, so pending work is reported before any pass has run.
     */
    private long mDirtyFlags = -1L;

    public FragmentWAppRecommonV3BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 = 14 mapped slots + root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentWAppRecommonV3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and argument order differ; for example, slot 8 supplies the Banner passed
        // first, and slots 10, 12 and 14 supply the three RecyclerViews.
        super(bindingComponent, root, 0
            , (Banner) bindings[8]
            , (CardView) bindings[7]
            , (EditText) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[1]
            , (RecyclerView) bindings[10]
            , (RecyclerView) bindings[12]
            , (RecyclerView) bindings[14]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[13]
            , (TextView) bindings[5]
            , (View) bindings[6]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Drops the root's tag once mapBindings has placed the root in slot 0.
        this.mboundView0.setTag(null);
        // Registers this binding on the root so it can be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Defers the pass, so several invalidations before it runs cost one executeBindings.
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
        // Holds no variables; returns true whatever id is given.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only effect of the pass is clearing the flag under the lock.
            mDirtyFlags = 0;
        }
    }
}
