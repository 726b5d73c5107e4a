package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdevan.xun.R;

/**
 * The layout has no variables: the back and settings buttons take the activity as click listener (variable 6).
 */
public class ActivityWappStoreMainV3BindingImpl extends ActivityWappStoreMainV3Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 holds the root; the views with ids use slots 1 to 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbarBackButton, 1);
        sViewsWithIds.put(R.id.btnSetting, 2);
        sViewsWithIds.put(R.id.layoutContent, 3);
        sViewsWithIds.put(R.id.layoutCategory, 4);
        sViewsWithIds.put(R.id.viewPager, 5);
    }

    @Nullable
    private View.OnClickListener mClickListener;

    public ActivityWappStoreMainV3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityWappStoreMainV3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (com.brarovia.ui_component.xuntablayout.XunTabLayout) bindings[4]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            );
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (variableId == 6) {
            synchronized(this) {
                mClickListener = (View.OnClickListener) variable;
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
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
        View.OnClickListener clickListener;
        synchronized(this) {
            mDirtyFlags = 0;
            clickListener = mClickListener;
        }
        this.toolbarBackButton.setOnClickListener(clickListener);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
