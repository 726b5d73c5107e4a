/*
 * Binds the dangerous-area screen's views to its variables. The constructor maps the layout into a
 * five-slot array, hands the views to the base class, creates one ClickDispatcher and marks
 * everything dirty. Setters record changes as bits in dirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits and, when bit 0x4 from invalidateAll is
 * present, attaches the dispatcher to the image view. A tap on the image comes back through
 * _internalCallbackOnClick, which forwards it to whatever clickListener is current at that moment.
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
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaDangerousToGuardViewModel;

public class ActivityAreaDangerousToGuardBindingImpl extends ActivityAreaDangerousToGuardBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view ids mapped to their index in the bindings array
    static {
        sViewsWithIds.put(2131362886, 2);
        sViewsWithIds.put(2131367849, 3);
        sViewsWithIds.put(2131367131, 4);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private final View.OnClickListener callback;

    /**
     * Starts with every bit set, so the binding reports pending work even before the constructor's
     * invalidateAll narrows it to 0x4.
     */
    private long dirtyFlags = -1L;

    public ActivityAreaDangerousToGuardBindingImpl(@Nullable DataBindingComponent component,
                                                   @NonNull View layoutRoot) {
        this(component, layoutRoot, ViewDataBinding.mapBindings(component, layoutRoot, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 0x1 marks the listener as changed, but executeBindings tests only 0x4. Taps
            // still reach the new listener because the dispatcher reads the field at click time.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setViewModel(@Nullable AreaDangerousToGuardViewModel viewModel) {
        // Only stores the reference; no dirty bit or rebind follows, so executeBindings does not
        // react to it.
        this.viewModel = viewModel;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        View.OnClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear the flags under the same lock the setters use, so bits set by another
        // thread after this point survive for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            this.imageView.setOnClickListener(this.callback);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (6 == variableId) {
            setClickListener((View.OnClickListener) value);
        } else if (61 == variableId) {
            setViewModel((AreaDangerousToGuardViewModel) value);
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

    private ActivityAreaDangerousToGuardBindingImpl(DataBindingComponent bindingComponent,
                                                    View root, Object[] bindings) {
        // Slot indices must agree with the id table above: slots 2, 3 and 4 hold the container,
        // the text view and the recycler list.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[2],
                (RecyclerView) bindings[4], (AppCompatImageView) bindings[1], (TextView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the layout tags on the root and the image view, the two views not found through
        // the id table.
        this.rootLayout.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        this.callback = new ClickDispatcher(this, 1);
        invalidateAll();
    }

}
