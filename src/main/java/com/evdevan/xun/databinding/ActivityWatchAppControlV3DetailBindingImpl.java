package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.BR;
import com.evdevan.xun.R;

/**
 * clickListener goes to the back, usage limit and status views; the rest are found by id.
 */
public class ActivityWatchAppControlV3DetailBindingImpl extends ActivityWatchAppControlV3DetailBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdsMap;
    static {
        includedLayouts = null;
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(R.id.allow_switch, 4);
        viewIdsMap.put(R.id.app_name, 5);
        viewIdsMap.put(R.id.content_layout, 6);
        viewIdsMap.put(R.id.limit_usage_text, 7);
        viewIdsMap.put(R.id.permission_layout, 8);
        viewIdsMap.put(R.id.permission_recycler, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long dirtyFlags = -1L;

    public ActivityWatchAppControlV3DetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdsMap));
    }

    private ActivityWatchAppControlV3DetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (androidx.appcompat.widget.SwitchCompat) bindings[4],
            (android.widget.TextView) bindings[5],
            (android.widget.LinearLayout) bindings[6],
            (android.widget.TextView) bindings[7],
            (android.widget.LinearLayout) bindings[8],
            (androidx.recyclerview.widget.RecyclerView) bindings[9],
            (android.widget.TextView) bindings[1],
            (android.view.View) bindings[2],
            (android.view.View) bindings[3]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.statusButton.setTag(null);
        this.back.setTag(null);
        this.limitUsageItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized(this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        View.OnClickListener listener = clickListener;
        if ((dirty & 0x3L) != 0) {
            this.statusButton.setOnClickListener(listener);
            this.back.setOnClickListener(listener);
            this.limitUsageItem.setOnClickListener(listener);
        }
    }
}
