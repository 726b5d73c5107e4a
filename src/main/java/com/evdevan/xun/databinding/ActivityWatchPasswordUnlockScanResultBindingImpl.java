package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.evdevan.xun.R;

/**
 * Binds the watch password unlock scan result screen; no variables, so every view is static.
 */
public class ActivityWatchPasswordUnlockScanResultBindingImpl extends ActivityWatchPasswordUnlockScanResultBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    private long dirtyFlags;

    public ActivityWatchPasswordUnlockScanResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The root at slot 0 is tagged; the other 5 views are found by id through viewIdsMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdsMap));
    }

    private ActivityWatchPasswordUnlockScanResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag, and it makes the first pass run once.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    static {
        viewIdsMap.put(R.id.title_back, 1);
        viewIdsMap.put(R.id.tvCode1, 2);
        viewIdsMap.put(R.id.tvCode2, 3);
        viewIdsMap.put(R.id.tvCode3, 4);
        viewIdsMap.put(R.id.tvCode4, 5);
    }
}
