package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.BR;
import com.evdevan.xun.R;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

/**
 * Binds a watch app permission row: the item layout is the root and the name view is found by id.
 */
public class AppPermissionItemBindingImpl extends AppPermissionItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.name_view, 1);
    }

    private long mDirtyFlags = -1L;

    public AppPermissionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private AppPermissionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (ConstraintLayout) bindings[0]);
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.itemListener == variableId) {
            setItemListener((BaseBindingAdapter.OnItemListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener) {
        this.mItemListener = itemListener;
        notifyPropertyChanged(BR.itemListener);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
