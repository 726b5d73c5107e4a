package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.BR;
import com.evdevan.xun.appManagerAndControl.beans.WatchAppPermission;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

/**
 * One permission of a watch app (item_watch_app_permission): its name; a tap hands it to the listener.
 */
public class ItemWatchAppPermissionBinding extends ViewDataBinding {
    @NonNull
    public final TextView permissionNameText;
    private WatchAppPermission info;
    private BaseBindingAdapter.OnItemListener listener;
    private boolean dirty;

    public ItemWatchAppPermissionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ItemWatchAppPermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        permissionNameText = (TextView) bindings[1];
        permissionNameText.setTag(null);
        root.setTag(null);
        setRootTag(root);
        root.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v, info);
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.info == variableId) {
            info = (WatchAppPermission) variable;
            invalidateAll();
            return true;
        }
        if (BR.listener == variableId) {
            listener = (BaseBindingAdapter.OnItemListener) variable;
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        permissionNameText.setText(info == null ? null : info.getPermissionName());
    }
}
