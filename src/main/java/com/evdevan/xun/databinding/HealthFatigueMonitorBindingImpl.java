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
 * clickListener goes to back, the monitor switch row, the two level rows and the developer auth row;
 * viewModel's fatigueTag drives the monitor toggle.
 */
public class HealthFatigueMonitorBindingImpl extends HealthFatigueMonitorBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdsMap;
    static {
        includedLayouts = null;
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(R.id.title_text, 6);
        viewIdsMap.put(R.id.content_layout, 7);
        viewIdsMap.put(R.id.divider, 8);
        viewIdsMap.put(R.id.arrow_icon, 9);
        viewIdsMap.put(R.id.monitor_toggle, 10);
        viewIdsMap.put(R.id.value_text, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;
    private long dirtyFlags = -1L;

    public HealthFatigueMonitorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewIdsMap));
    }

    private HealthFatigueMonitorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
            (android.widget.TextView) bindings[6],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[7],
            (android.view.View) bindings[8],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[2],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[3],
            (android.widget.ImageView) bindings[9],
            (android.widget.ToggleButton) bindings[10],
            (androidx.appcompat.widget.AppCompatImageView) bindings[4],
            (android.widget.TextView) bindings[11]);
        this.rootLayout.setTag(null);
        this.switchLayout.setTag(null);
        this.timeLayout.setTag(null);
        this.levelLayout.setTag(null);
        this.backButton.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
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
        else if (BR.viewModel == variableId) {
            setViewModel((com.evdevan.xun.health.setting.HealthFatigueMonitorViewModel) variable);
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
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    public void setViewModel(@Nullable com.evdevan.xun.health.setting.HealthFatigueMonitorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                if (fieldId == BR._all) {
                    synchronized(this) {
                        dirtyFlags |= 1L << localFieldId;
                    }
                    return true;
                }
                return false;
        }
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
        if ((dirty & 0xaL) != 0) {
            this.switchLayout.setOnClickListener(listener);
            this.timeLayout.setOnClickListener(listener);
            this.levelLayout.setOnClickListener(listener);
            this.backButton.setOnClickListener(listener);
            this.mboundView5.setOnClickListener(listener);
        }
        com.evdevan.xun.health.setting.HealthFatigueMonitorViewModel model = viewModel;
        boolean fatigueOn = false;
        if ((dirty & 0xdL) != 0) {
            androidx.databinding.ObservableBoolean fatigueTag = model != null ? model.getFatigueTag() : null;
            updateRegistration(0, fatigueTag);
            if (fatigueTag != null) {
                fatigueOn = fatigueTag.get();
            }
            this.monitorToggle.setChecked(fatigueOn);
        }
    }
}
