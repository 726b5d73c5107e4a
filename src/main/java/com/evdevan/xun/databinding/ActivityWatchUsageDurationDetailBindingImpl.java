/*
 * Binds a layout to a click listener and to a view model that supplies two Boolean LiveData
 * values: one sets a toggle's checked state and the other is passed to visibleGone for a text
 * view. The constructor maps 19 views, reserves two observed-field slots and wraps this object in
 * two ClickDispatcher listeners. Setters, and LiveData changes arriving through onFieldChange, set
 * dirty bits in mDirtyFlags under the lock. executeBindings snapshots those bits, re-reads only
 * the values whose bits are set, re-registers their observers and writes the results to the views.
 * Clicks return through _internalCallbackOnClick, which forwards both sources to the current
 * clickListener.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.appManagerAndControl.viewmodel.WatchAppControlV3DetailViewModel;

/**
 * Implements ClickCallback so the two dispatchers made in the constructor can hand clicks back
 * here.
 */
public class ActivityWatchUsageDurationDetailBindingImpl extends ActivityWatchUsageDurationDetailBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each entry gives the array slot that mapBindings fills with the view of that id; slots 5 to
     * 18 match the casts below, and 19, the array size passed to mapBindings, is one past the
     * highest.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Bits: 0x1 is the allowWatchUsage value, 0x2 the appUnInstall value, 0x4 the click listener,
     * 0x8 the view model and 0x10 a full invalidate; -1 marks everything pending until
     * invalidateAll sets 0x10.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362886, 5);
        sViewsWithIds.put(2131367849, 6);
        sViewsWithIds.put(2131362892, 7);
        sViewsWithIds.put(2131364642, 8);
        sViewsWithIds.put(2131369564, 9);
        sViewsWithIds.put(2131369929, 10);
        sViewsWithIds.put(2131369512, 11);
        sViewsWithIds.put(2131369511, 12);
        sViewsWithIds.put(2131369514, 13);
        sViewsWithIds.put(2131369513, 14);
        sViewsWithIds.put(2131369516, 15);
        sViewsWithIds.put(2131362894, 16);
        sViewsWithIds.put(2131364146, 17);
        sViewsWithIds.put(2131368047, 18);
    }

    public ActivityWatchUsageDurationDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ActivityWatchUsageDurationDetailBindingImpl(DataBindingComponent bindingComponent, View root, @NonNull
            Object[] bindings) {
        // The 2 reserves observed-field slots 0 and 1, which updateLiveDataRegistration fills and
        // onFieldChange switches on; each cast must match the view type at its slot.
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ToggleButton) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (android.view.View) bindings[10]
                );
        // Clears the tags mapBindings used to find these five views, so their tags are free again.
        this.actionLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.usageSwitch.setTag(null);
        this.backImage.setTag(null);
        this.unInstallText.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so the first bind attaches non-null listeners; the numbers 1
        // and 2 match the cases in _internalCallbackOnClick.
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x10 replaces any other pending bits; 0x10 is inside both 0x19 and 0x1a,
            // so a full bind re-reads both LiveData values and also attaches the listeners.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, 0 for allowWatchUsage and
        // 1 for appUnInstall; returning true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0: {
                return onChangeAllowWatchUsage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeAppUnInstall((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (61 == variableId) {
            setViewModel((WatchAppControlV3DetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener Listener) {
        this.clickListener = Listener;
        synchronized (this) {
            // No view depends on bit 0x4; clicks reach the new listener because the dispatch reads
            // the field at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setViewModel(@Nullable WatchAppControlV3DetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x8 is part of both 0x19 and 0x1a, so a new view model makes the next bind re-read
            // and re-register both LiveData values.
            mDirtyFlags |= 0x8L;
        }
        // 61 is the id that setVariable maps to the view model.
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    private boolean onChangeAllowWatchUsage(MutableLiveData<Boolean> AllowWatchUsage, int fieldId) {
        // Only fieldId 0, a change of the whole value, sets bit 0x1; any other id returns false
        // and asks for no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAppUnInstall(MutableLiveData<Boolean> AppUnInstall, int fieldId) {
        // Same rule as for allowWatchUsage, but it sets bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Both sources forward to the current clickListener along with the clicked view; a null
        // listener drops the click and an unknown source does nothing.
        switch (sourceId) {
            case 1: {
                // Read into a local so the null check and the call use the same listener even if
                // it is replaced in between.
                android.view.View.OnClickListener callbackArg_1 = this.clickListener;
                if (callbackArg_1 != null) {
                    callbackArg_1.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                android.view.View.OnClickListener callbackArg_02 = this.clickListener;
                if (callbackArg_02 != null) {
                    callbackArg_02.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a bit set while views are being updated, for
        // example by a LiveData change, starts another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so both blocks use the same view model even if setViewModel runs during this
        // pass; that call sets 0x8 and schedules another pass.
        WatchAppControlV3DetailViewModel viewModel = this.viewModel;
        // These defaults cover a missing view model or LiveData: the Booleans stay null and unbox
        // to false.
        java.lang.Boolean viewModelAllowWatchUsage = null;
        java.lang.Boolean viewModelAppUnInstall = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelAppUnInstall = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAllowWatchUsage1 = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAppUnInstall1 = null;
        boolean viewModelAllowWatchUsageBoolean0 = false;

        // 0x19: allowWatchUsage or the view model changed
        if ((dirtyFlags & 0x19L) != 0) {

                // With a null view model the LiveData stays null, and registering null in slot 0
                // removes any observer left from a previous view model.
                if (viewModel != null) {
                    // read viewModel.isAllowWatchUsage()
                    viewModelAllowWatchUsage1 = viewModel.isAllowWatchUsage();
                }
                // Registering on every pass of this block keeps slot 0 observing the current view
                // model's LiveData; registering the same object again keeps the existing observer.
                updateLiveDataRegistration(0, viewModelAllowWatchUsage1);

                if (viewModelAllowWatchUsage1 != null) {
                    // read viewModel.isAllowWatchUsage().getValue()
                    viewModelAllowWatchUsage = viewModelAllowWatchUsage1.getValue();
                }

                // safeUnbox turns null into false, so a missing value leaves the switch unchecked.
                viewModelAllowWatchUsageBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAllowWatchUsage);

        }
        // 0x1a: appUnInstall or the view model changed
        if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isAppUnInstall()
                    viewModelAppUnInstall1 = viewModel.isAppUnInstall();
                }
                // Uses slot 1, which matches case 1 in onFieldChange, so an appUnInstall update
                // sets only 0x2 and reruns only this block and the visibility update.
                updateLiveDataRegistration(1, viewModelAppUnInstall1);

                if (viewModelAppUnInstall1 != null) {
                    // read viewModel.isAppUnInstall().getValue()
                    viewModelAppUnInstall = viewModelAppUnInstall1.getValue();
                }

                // Yields false when either the view model or its value is missing.
                androidxDatabindingViewDataBindingSafeUnboxViewModelAppUnInstall = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppUnInstall);
        }

        // Only invalidateAll sets 0x10, so listeners are attached on a full bind and not on value
        // changes.
        if ((dirtyFlags & 0x10L) != 0) {
            this.actionLayout.setOnClickListener(mCallback2);
            this.backImage.setOnClickListener(mCallback1);
        }

        // Views are written only after all reads. For example, an appUnInstall change alone sets
        // 0x2, which misses 0x19 (0x10 | 0x8 | 0x1), so the switch is left as it is.
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.usageSwitch, viewModelAllowWatchUsageBoolean0);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Runs for 0x2, 0x8 or 0x10; the unboxed value is passed as visibleGone's second
            // argument.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.unInstallText, androidxDatabindingViewDataBindingSafeUnboxViewModelAppUnInstall);
        }
    }

}
