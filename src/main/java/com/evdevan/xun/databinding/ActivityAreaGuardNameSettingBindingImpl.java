/*
 * Binds the guard-name settings screen. The constructor maps the layout into a five-slot array,
 * stores the views in the base class, builds one ClickDispatcher and invalidates everything.
 * executeBindings attaches that dispatcher to the image view when bit 0x4 is set. Each tap comes
 * back through _internalCallbackOnClick to the current clickListener, if one is set.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.allDayGuard.areaGuardSetting.AreaGuardNameViewModel;

public class ActivityAreaGuardNameSettingBindingImpl extends ActivityAreaGuardNameSettingBinding
        implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view ids mapped to their index in the bindings array
    static {
        sViewsWithIds.put(2131362886, 2);
        sViewsWithIds.put(2131367849, 3);
        sViewsWithIds.put(2131362051, 4);
    }

    @Nullable
    private final View.OnClickListener callback;

    /**
     * All bits start set; invalidateAll in the constructor narrows them to 0x4 before any binding
     * pass.
     */
    private long dirtyFlags = -1L;

    public ActivityAreaGuardNameSettingBindingImpl(@Nullable DataBindingComponent component,
                                                   @NonNull View layoutRoot) {
        this(component, layoutRoot, ViewDataBinding.mapBindings(component, layoutRoot, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Only 0x1 is set here, and executeBindings does not test it. The existing dispatcher
            // picks up the new listener when the next tap arrives.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setViewModel(@Nullable AreaGuardNameViewModel viewModel) {
        // Stored only; no dirty bit or rebind follows.
        this.viewModel = viewModel;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        View.OnClickListener listener = this.clickListener;
        // A null listener makes the tap a no-op rather than an error.
        if (listener != null) {
            listener.onClick(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, after the constructor dirtyFlags is 0x4, so the first pass attaches the
        // dispatcher. That pass clears the flags, and a later setClickListener leaves only 0x1,
        // which skips this block.
        if ((dirtyFlags & 0x4L) != 0L) {
            this.imageView.setOnClickListener(this.callback);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (6 == variableId) {
            setClickListener((View.OnClickListener) value);
        } else if (61 == variableId) {
            setViewModel((AreaGuardNameViewModel) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ActivityAreaGuardNameSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root layout itself, passed as secondLayout, and slots 2 to 4 follow the id
        // table. No separate root field is kept here.
        super(bindingComponent, root, 0, (RecyclerView) bindings[4], (ConstraintLayout) bindings[2],
                (ConstraintLayout) bindings[0], (AppCompatImageView) bindings[1], (TextView) bindings[3]);
        this.secondLayout.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        this.callback = new ClickDispatcher(this, 1);
        invalidateAll();
    }

}
