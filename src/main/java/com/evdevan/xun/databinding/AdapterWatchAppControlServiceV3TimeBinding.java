package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.BR;
import com.evdevan.xun.appManagerAndControl.beans.WatchAppTSettingBean;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

/**
 * One row of an app's daily time limits (adapter_watch_app_control_service_v3_time): the limit's text and a mark on
 * the chosen row; a tap on the row hands its bean to the listener.
 */
public class AdapterWatchAppControlServiceV3TimeBinding extends ViewDataBinding {
    @NonNull
    public final TextView settingValueText;
    @NonNull
    public final ImageView selectIcon;
    private WatchAppTSettingBean bean;
    private BaseBindingAdapter.OnItemListener listener;
    private boolean dirty;

    public AdapterWatchAppControlServiceV3TimeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private AdapterWatchAppControlServiceV3TimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        settingValueText = (TextView) bindings[1];
        selectIcon = (ImageView) bindings[2];
        settingValueText.setTag(null);
        selectIcon.setTag(null);
        root.setTag(null);
        setRootTag(root);
        root.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v, bean);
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
        if (BR.bean == variableId) {
            bean = (WatchAppTSettingBean) variable;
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
        settingValueText.setText(bean == null ? null : bean.getSettingValue());
        selectIcon.setVisibility(bean != null && bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }
}
