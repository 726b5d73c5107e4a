/*
 * Binds the multi-select member layout: it attaches fixed click dispatchers to the two large
 * buttons and forwards their clicks to whichever clickListener is set at click time. A dirty-flag
 * long, guarded by synchronized(this), records pending work. The setters and invalidateAll set
 * bits and request a rebind, and executeBindings takes the bits and clears them. Only bit 0x4,
 * which invalidateAll sets, makes executeBindings attach the dispatchers.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welderex.wear.ClickDispatcher;

public class ActivityMultiSelectMemberBindingImpl extends ActivityMultiSelectMemberBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry maps a view id to a slot in the bindings array. The constructor's casts put
        // the title bar in slot 3, the member list in slot 4 and the bottom bar in slot 5.
        sViewsWithIds.put(2131362934, 3);
        sViewsWithIds.put(2131366484, 4);
        sViewsWithIds.put(2131362181, 5);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivityMultiSelectMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMultiSelectMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (com.brarovia.ui_component.xunbutton.XunLargeButton) bindings[1]
            , (com.brarovia.ui_component.xunbutton.XunLargeButton) bindings[2]
            , (com.brarovia.ui_component.navigation.XunCollapsingTitleBar) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.coordinator.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4, the bit executeBindings tests before attaching the button
                // dispatchers, and this replaces any pending 0x1.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // If either id receives an object of the wrong type, the cast throws ClassCastException.
        // Any unknown id returns false, so the caller can tell the variable is not part of this
        // layout.
        if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((com.evdevan.xun.viewmodel.MultiSelectMemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 marks the binding as pending, but executeBindings never tests it. The new
            // listener still takes effect because each click reads the field afresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.evdevan.xun.viewmodel.MultiSelectMemberViewModel ViewModel) {
        // Stores the model only. No dirty bit, notification or rebind follows, and executeBindings
        // reads nothing from it.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a setter that runs during binding
        // sets fresh bits and requests another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, right after construction the flags are 0x4, so both buttons get their
        // dispatchers. Once that pass has cleared the flags, a setClickListener call on its own
        // leaves only 0x1 set and this block is skipped.
        if ((dirtyFlags & 0x4L) != 0) {

            this.primaryButton.setOnClickListener(mCallback1);
            this.secondaryButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The listener is read once into a local, so a concurrent setClickListener(null) cannot
        // clear it between the null check and the call. A null listener turns the click into a
        // no-op, and both buttons pass the clicked view to the same listener.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // clickListener
                android.view.View.OnClickListener clickListener = this.clickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // clickListener
                android.view.View.OnClickListener clickListener = this.clickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {



                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
