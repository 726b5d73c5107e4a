package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.R;

/**
 * No variables: the toolbar is a plain view binding bound from its root, the other views are found by id.
 */
public class ActivityWappSettingV2BindingImpl extends ActivityWappSettingV2Binding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdsMap;
    static {
        includedLayouts = null;
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(R.id.auth_switch, 1);
        viewIdsMap.put(R.id.auto_update_desc, 2);
        viewIdsMap.put(R.id.auto_update_layout, 3);
        viewIdsMap.put(R.id.auto_update_switch, 4);
        viewIdsMap.put(R.id.auto_update_title, 5);
        viewIdsMap.put(R.id.toolbar, 6);
        viewIdsMap.put(R.id.traffic_remind_layout, 7);
        viewIdsMap.put(R.id.traffic_remind_select, 8);
        viewIdsMap.put(R.id.traffic_remind_text, 9);
        viewIdsMap.put(R.id.update_net_type_layout, 10);
        viewIdsMap.put(R.id.update_net_type_switch, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long dirtyFlags = -1L;

    public ActivityWappSettingV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewIdsMap));
    }

    private ActivityWappSettingV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (androidx.appcompat.widget.SwitchCompat) bindings[1],
            (android.widget.TextView) bindings[2],
            (android.widget.LinearLayout) bindings[3],
            (androidx.appcompat.widget.SwitchCompat) bindings[4],
            (android.widget.TextView) bindings[5],
            (bindings[6] != null) ? LayoutWappToolbarBinding.bind((View) bindings[6]) : null,
            (android.widget.LinearLayout) bindings[7],
            (android.widget.ImageView) bindings[8],
            (android.widget.TextView) bindings[9],
            (android.widget.LinearLayout) bindings[10],
            (androidx.appcompat.widget.SwitchCompat) bindings[11]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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
        return variableSet;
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
    }
}
