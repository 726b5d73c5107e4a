/*
 * Connects a layout's views to a GuardAreaBleSettingViewModel and a click listener. Setting either
 * variable, a change in the view model's canCommit LiveData, or a call to invalidateAll sets bits
 * in mDirtyFlags and requests a rebind. executeBindings then takes a snapshot of those bits,
 * clears them under the object lock, and applies only the updates they call for. The confirm
 * button is enabled and clickable only while canCommit holds true, and back, help and confirm
 * clicks all pass through ClickDispatcher instances into _internalCallbackOnClick.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.welderex.wear.ClickDispatcher;

public class ActivityGuardAreaBleSettingBindingImpl extends ActivityGuardAreaBleSettingBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so the id map below is enough to find the views.
        sIncludes = null;
        // Maps view ids to slots 4 to 11 of the bindings array; slots 1 to 3 are found by their
        // binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362886, 4);
        sViewsWithIds.put(2131367849, 5);
        sViewsWithIds.put(2131368741, 6);
        sViewsWithIds.put(2131366801, 7);
        sViewsWithIds.put(2131362164, 8);
        sViewsWithIds.put(2131366321, 9);
        sViewsWithIds.put(2131364366, 10);
        sViewsWithIds.put(2131368856, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mConfirmCallback;
    @Nullable
    private final android.view.View.OnClickListener mBackCallback;
    @Nullable
    private final android.view.View.OnClickListener mHelpCallback;

    public ActivityGuardAreaBleSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the bindings array size: slot 0 for the root plus slots 1 to 11 for the views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityGuardAreaBleSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, canCommit at index 0; the slot indices must agree with
        // sViewsWithIds and the tags, so slot 3, for example, is the confirm button.
        super(bindingComponent, root, 1
            , (com.evdevan.xun.views.NonScrollRecyclerView) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            );
        // Removes the lookup tags now that these views have been found.
        this.confirmButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backImage.setTag(null);
        this.helpImage.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        // listeners
        mConfirmCallback = new ClickDispatcher(this, 3);
        mBackCallback = new ClickDispatcher(this, 1);
        mHelpCallback = new ClickDispatcher(this, 2);
        // Forces a full first bind, which attaches the back and help listeners and reads
        // canCommit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing is enough, because both masks tested in
                // executeBindings, 0xd and 0x8, include bit 0x8.
                mDirtyFlags = 0x8L;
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
        // These ids match the ones passed to notifyPropertyChanged in the setters below; any other
        // id returns false to show it was not handled.
        boolean variableSet = true;
        if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((com.evdevan.xun.allDayGuard.guardAreaBle.GuardAreaBleSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // executeBindings never tests 0x2, because clicks read mClickListener at the moment
            // they happen, so no view needs updating for this bit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.evdevan.xun.allDayGuard.guardAreaBle.GuardAreaBleSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside the 0xd mask, so the next bind re-reads canCommit from the new
            // view model and moves the LiveData observer to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCanCommit((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCanCommit(androidx.lifecycle.MutableLiveData<java.lang.Boolean> CanCommit, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; returning true makes the base class
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock means a change that arrives during
        // the bind sets fresh bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evdevan.xun.allDayGuard.guardAreaBle.GuardAreaBleSettingViewModel viewModel = mViewModel;
        boolean viewModelCanCommitGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCanCommit = null;

        // 0xd is 0x1 | 0x4 | 0x8, covering a canCommit change, a new view model or a full rebind;
        // flags of 0x2 alone skip this block.
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.canCommit
                    viewModelCanCommit = viewModel.isCanCommit();
                }
                // When there is no view model, null is registered here, which drops the old
                // observer so a previous view model no longer triggers rebinds.
                updateLiveDataRegistration(0, viewModelCanCommit);

                java.lang.Boolean canCommitValue = null;
                if (viewModelCanCommit != null) {
                    // read viewModel.canCommit.getValue()
                    canCommitValue = viewModelCanCommit.getValue();
                }
                // safeUnbox turns null into false, so the confirm button stays disabled until
                // canCommit holds true.
                viewModelCanCommitGetValue = ViewDataBinding.safeUnbox(canCommitValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.confirmButton.setEnabled(viewModelCanCommitGetValue);
            // Attaches the confirm dispatcher and sets the button's clickability from the same
            // canCommit value.
            ViewBindingAdapter.setOnClick(this.confirmButton, mConfirmCallback, viewModelCanCommitGetValue);
        }
        // Only a full rebind reattaches these listeners; their dispatchers never change, so a
        // variable update needs no further work here.
        if ((dirtyFlags & 0x8L) != 0) {
            this.backImage.setOnClickListener(mBackCallback);
            this.helpImage.setOnClickListener(mHelpCallback);
        }
    }

    // every click source forwards to the bound click listener
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // All three sources act alike, so the listener has to tell back, help and confirm apart by
        // the view it receives.
        switch (sourceId) {
            case 1: {
                android.view.View.OnClickListener clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 2: {
                android.view.View.OnClickListener clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 3: {
                android.view.View.OnClickListener clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.canCommit
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): full rebind
    flag mapping end*/
}
