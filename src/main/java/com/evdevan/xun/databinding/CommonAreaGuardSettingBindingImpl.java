/*
 * Concrete binding that attaches shared click forwarding to three views and reflects an edit-state
 * LiveData from the view model on screen. The setters and LiveData changes set bits in mDirtyFlags
 * and request a rebind; executeBindings then takes and clears those bits, reads isEdit once, and
 * updates the switchIcon drawable and the areaSetting visibility. Click listeners are attached
 * only on a full invalidation, because each ClickDispatcher calls back into
 * _internalCallbackOnClick, which reads mClickListener at click time.
 */
package com.evdevan.xun.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.R;
import com.evdevan.xun.allDayGuard.commonAreaGuard.CommonAreaGuardSettingViewModel;
import com.evdevan.xun.base.adapter.ViewBindingAdapters;

public class CommonAreaGuardSettingBindingImpl extends CommonAreaGuardSettingBinding implements ClickDispatcher.ClickCallback {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slots 0 to 3 are absent here, and the
        // constructor clears their tags after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_area_container, 4);
        sViewsWithIds.put(R.id.title_name, 5);
        sViewsWithIds.put(R.id.top, 6);
        sViewsWithIds.put(R.id.area_list, 7);
        sViewsWithIds.put(R.id.area_add, 8);
        sViewsWithIds.put(R.id.area_hasnot, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Bits: 0x1 means the isEdit LiveData changed, 0x2 the listener, 0x4 the view model, and 0x8 a
     * full rebind; -1 keeps hasPendingBindings true until the constructor's invalidateAll narrows
     * it.
     */
    private long mDirtyFlags = -1L;

    public CommonAreaGuardSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, indexes 0 to 9, cover every view referenced by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CommonAreaGuardSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves the single observed slot, 0, which the isEdit LiveData
        // uses; the casts follow the superclass parameter order, so areaSetting is slot 3,
        // editIcon 1 and switchIcon 2.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.areaSetting.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.editIcon.setTag(null);
        this.switchIcon.setTag(null);
        // Tags the root with this binding so later lookups from the root view can find it.
        setRootTag(root);
        // Each dispatcher carries a source id, 1, 3 or 2, that comes back in
        // _internalCallbackOnClick; executeBindings gives 1 to editIcon, 2 to switchIcon and 3 to
        // areaSetting.
        this.mCallback14 = new ClickDispatcher(this, 1);
        this.mCallback16 = new ClickDispatcher(this, 3);
        this.mCallback15 = new ClickDispatcher(this, 2);
        // Sets 0x8, so the first executeBindings both attaches listeners and evaluates isEdit,
        // since 0xd includes 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces every pending bit, which is enough because 0x8 alone
                // triggers both branches of executeBindings.
                mDirtyFlags = 8L;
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
        // The ids 6 and 61 are the same ones the setters pass to notifyPropertyChanged; any other
        // id returns false so the caller knows this binding has no such variable.
        if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((com.evdevan.xun.allDayGuard.commonAreaGuard.CommonAreaGuardSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 is outside 0xd and 0x8, so a new listener triggers no view updates; the
            // dispatchers already read mClickListener when a click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.evdevan.xun.allDayGuard.commonAreaGuard.CommonAreaGuardSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is inside 0xd, so a new view model makes the next pass re-read isEdit and
            // re-register its LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the isEdit LiveData registered in executeBindings; other slots report
                // no change.
                return onEditChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onEditChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> EditChanged, int fieldId) {
        switch (fieldId) {
            // A fieldId of 0 marks a change of the LiveData's value, which sets 0x1 and returns
            // true so a rebind is scheduled.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive during binding set
            // fresh bits for the next pass and are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean editGet = null;
        MutableLiveData<Boolean> viewModelIsEdit = null;
        boolean editBoolean = false;
        CommonAreaGuardSettingViewModel viewModel = mViewModel;
        Drawable switchIconDrawable = null;
        boolean editBooleanViewVisibleGone = false;

        // 0xd is 0x1, 0x4 and 0x8 combined: a LiveData change, a new view model or a full rebind
        // all re-read the edit state.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isEdit()
                    viewModelIsEdit = viewModel.isEdit();
                }
                // Called even when viewModelIsEdit is null, so slot 0 always tracks whatever
                // LiveData the current view model exposes, or none.
                updateLiveDataRegistration(0, viewModelIsEdit);

                if (viewModelIsEdit != null) {
                    // read viewModel.isEdit().getValue()
                    editGet = viewModelIsEdit.getValue();
                }
                // read safeUnbox(viewModel.isEdit().getValue())
                editBoolean = ViewDataBinding.safeUnbox(editGet);
            if((dirtyFlags & 0xdL) != 0) {
                if(editBoolean) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // The drawable resource depends only on editBoolean: the first id when editing,
                // the second otherwise.
                switchIconDrawable = AppCompatResources.getDrawable(switchIcon.getContext(), editBoolean ? 2131234440 : 2131232121);
                // read !(safeUnbox(viewModel.isEdit().getValue()))
                editBooleanViewVisibleGone = !(editBoolean);
        }
        // Listeners change only on a full rebind because the three dispatchers are fixed for the
        // binding's life.
        if ((dirtyFlags & 0x8L) != 0) {
            this.areaSetting.setOnClickListener(mCallback16);
            this.editIcon.setOnClickListener(mCallback14);
            this.switchIcon.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ViewBindingAdapters.visibleGone(this.areaSetting, editBooleanViewVisibleGone);
            ImageViewBindingAdapter.setImageDrawable(this.switchIcon, switchIconDrawable);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // All three sources forward to the same listener, which gets the clicked view and can tell
        // them apart by it; with no listener set the click is ignored.
        switch (sourceId) {
            case 1:
            case 2:
            case 3: {
                android.view.View.OnClickListener clickListener = mClickListener;
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
