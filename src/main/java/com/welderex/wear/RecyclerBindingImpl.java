package com.welderex.wear;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.base.adapters.BaseBindingAdapter;

import java.util.List;

/**
 * Binds activity_familiar_check: the adapter into the list, and the view model's items (observed)
 * into the adapter.
 */
public class RecyclerBindingImpl extends RecyclerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    private long mDirtyFlags = -1L;

    public RecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RecyclerView) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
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
        if (variable instanceof StudyViewModel) {
            setViewModel((StudyViewModel) variable);
            return true;
        }
        if (variable instanceof RecyclerView.Adapter) {
            setAdapter((RecyclerView.Adapter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable StudyViewModel studyViewModel) {
        this.viewModel = studyViewModel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        RecyclerView.Adapter adapter = this.adapter;
        List<WordRecord> items = null;
        if (viewModel != null) {
            MutableLiveData<List<WordRecord>> itemsData = viewModel.getItems();
            updateLiveDataRegistration(0, itemsData);
            items = itemsData.getValue();
        }
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        if (adapter instanceof BaseBindingAdapter && items != null) {
            ((BaseBindingAdapter<WordRecord, ?>) adapter).setList(items);
        }
    }
}
