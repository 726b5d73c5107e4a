package com.welderex.wear;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the learning module's bindings that hold their layout's views: each finds its views by id; plain
 * variables go straight into the views in their setters, and what a binding reads from LiveData it puts into the
 * views in bind(), which runs again whenever one of the LiveData it registered changes.
 */
public abstract class ViewsBinding extends ViewDataBinding {
    private boolean dirty;

    protected ViewsBinding(Object bindingComponent, View root) {
        this(bindingComponent, root, 0);
    }

    protected ViewsBinding(Object bindingComponent, View root, int liveDataCount) {
        super(bindingComponent, root, liveDataCount);
        setRootTag(root);
    }

    /** Puts the bound values into the views again on the next frame. */
    protected void rebind() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    /** Reads the registered LiveData into the views; bindings without any keep this empty. */
    protected void bind() {
    }

    @Override
    public void invalidateAll() {
        rebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bind();
    }
}
