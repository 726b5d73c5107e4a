package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.BR;
import com.evdevan.xun.R;
import com.evdevan.xun.appManagerAndControl.beans.WatchAppUsageDuration;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import kotlin.Pair;

/**
 * One app of the watch's screen time (item_rv_app_usage_duration): the app's name and its minutes (under a minute
 * counts as one), a divider under every row but the last (the pair's first); a tap hands the pair to the listener.
 */
public class ItemRvAppUsageDurationBinding extends ViewDataBinding {
    @NonNull
    public final TextView appNameText;
    @NonNull
    public final TextView useTimeText;
    @NonNull
    public final View divider;
    private Pair<Boolean, WatchAppUsageDuration> item;
    private BaseBindingAdapter.OnItemListener itemListener;
    private boolean dirty;

    public ItemRvAppUsageDurationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ItemRvAppUsageDurationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        appNameText = (TextView) bindings[1];
        useTimeText = (TextView) bindings[2];
        divider = (View) bindings[3];
        appNameText.setTag(null);
        useTimeText.setTag(null);
        divider.setTag(null);
        root.setTag(null);
        setRootTag(root);
        root.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onClick(v, item);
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
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.item == variableId) {
            item = (Pair<Boolean, WatchAppUsageDuration>) variable;
            invalidateAll();
            return true;
        }
        if (BR.itemListener == variableId) {
            itemListener = (BaseBindingAdapter.OnItemListener) variable;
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
        WatchAppUsageDuration usage = item == null ? null : item.getSecond();
        appNameText.setText(usage == null ? null : usage.getAppName());
        int useTime = usage == null ? 0 : usage.getUseTime();
        useTimeText.setText(usage == null ? null
                : getRoot().getContext().getString(R.string.app_usage_minutes, useTime > 0 && useTime < 60 ? 1 : useTime / 60));
        divider.setVisibility(item != null && Boolean.TRUE.equals(item.getFirst()) ? View.VISIBLE : View.GONE);
    }
}
