/*
 * Binds a layout that has no variables and observes nothing; the constructor maps twelve views
 * into the base class and clears the root's tag. invalidateAll sets bit 1 and executeBindings only
 * clears it, so hasPendingBindings turns false after one pass without any view changing.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityMainOnNotLoginBindingImpl extends ActivityMainOnNotLoginBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    private long dirtyFlags;

    public ActivityMainOnNotLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 1 to 11 are located by id through viewIdsMap. The 0 passed to super means no
        // observable slots, matching onFieldChange always returning false.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewIdsMap));
    }

    private ActivityMainOnNotLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout)bindings[2], (ConstraintLayout)bindings[3], (ConstraintLayout)bindings[6], (ConstraintLayout)bindings[9], (FrameLayout)bindings[1], (ConstraintLayout)bindings[0], (ImageView)bindings[4], (TextView)bindings[5], (ImageView)bindings[7], (TextView)bindings[8], (ImageView)bindings[10], (TextView)bindings[11]);
        this.dirtyFlags = -1L;
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * No view depends on data, so the pass only resets the flags.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    /**
     * Returns true for every id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // Each id maps to the slot whose cast in the super call must match that view's type.
        viewIdsMap.put(2131363542, 1);
        viewIdsMap.put(2131362184, 2);
        viewIdsMap.put(2131362185, 3);
        viewIdsMap.put(2131366601, 4);
        viewIdsMap.put(2131366602, 5);
        viewIdsMap.put(2131362186, 6);
        viewIdsMap.put(2131366603, 7);
        viewIdsMap.put(2131366604, 8);
        viewIdsMap.put(2131362187, 9);
        viewIdsMap.put(2131366605, 10);
        viewIdsMap.put(2131366606, 11);
    }
}
