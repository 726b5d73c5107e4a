package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

/**
 * Binds an area guard name row: itemData (25) is the name its text shows, and a click on the row
 * passes it to itemListener (28).
 */
public class AreaGuardNameItemBindingImpl extends AreaGuardNameItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
    }

    private long mDirtyFlags = -1L;
    private final TextView nameText;
    @Nullable
    private String itemData;
    @Nullable
    private BaseBindingAdapter.OnItemListener itemListener;

    public AreaGuardNameItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private AreaGuardNameItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        nameText = (TextView) bindings[1];
        nameText.setTag(null);
        root.setTag(null);
        setRootTag(root);
        root.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onClick(v, itemData);
            }
        });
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (25 == variableId) {
            itemData = (String) variable;
        } else if (28 == variableId) {
            itemListener = (BaseBindingAdapter.OnItemListener) variable;
        } else {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags != 0) {
            TextViewBindingAdapter.setText(nameText, itemData);
        }
    }
}
