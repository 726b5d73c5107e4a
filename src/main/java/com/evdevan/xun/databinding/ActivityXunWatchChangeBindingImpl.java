/*
 * Binds a layout to thirteen slots filled by mapBindings. Slot 0 is the root ConstraintLayout, and
 * slots 1 to 12 come from the ids in viewIndexById. The superclass receives twelve typed views,
 * while the root is kept in rootLayout here. A click listener can be supplied through setVariable
 * or setListener, and executeBindings only resets dirtyFlags.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityXunWatchChangeBindingImpl extends ActivityXunWatchChangeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIndexById;
    static
    {
        // Slot order matters because the private constructor reads each index back and casts it.
        // Changing a value here changes which typed field a view lands in, and a mismatched type
        // throws ClassCastException.
        viewIndexById = new SparseIntArray();
        viewIndexById.put(2131362886, 1);
        viewIndexById.put(2131367814, 2);
        viewIndexById.put(2131367849, 3);
        viewIndexById.put(2131370015, 4);
        viewIndexById.put(2131370016, 5);
        viewIndexById.put(2131370017, 6);
        viewIndexById.put(2131364057, 7);
        viewIndexById.put(2131370035, 8);
        viewIndexById.put(2131364491, 9);
        viewIndexById.put(2131370009, 10);
        viewIndexById.put(2131363913, 11);
        viewIndexById.put(2131370014, 12);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public ActivityXunWatchChangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 covers slots 0 to 12: the root at 0 plus the twelve mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIndexById));
    }
    private ActivityXunWatchChangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[11]
            , (ImageView) bindings[7]
            , (ImageView) bindings[9]
            , (AppCompatImageView) bindings[2]
            , (TextView) bindings[3]
            , (ConstraintLayout) bindings[10]
            , (AppCompatButton) bindings[12]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[8]
            );
        // Slot 0 is kept only in this class rather than passed to the superclass. Its tag is
        // cleared before the binding is attached to root.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind. hasPendingBindings returns true for any nonzero
                // value, and this assignment replaces the all-bits starting value.
                dirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 32 is accepted, and its value is cast to a click listener, so a value
        // of another type throws ClassCastException. Any other id returns false.
        if (32 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable View.OnClickListener Listener) {
        // Assigns mListener and returns; it sets no dirty bit and requests no rebind.
        this.mListener = Listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    private  long dirtyFlags = 0xffffffffffffffffL;
}
