/*
 * Binds an area-guard settings screen to AreaGuardSettingViewModel. Twelve LiveData values, eight
 * strings and four booleans, drive the text, visibility, enabled state and clickable state of the
 * rows, a logo image and a save button. Setters and LiveData observers set bits in mDirtyFlags and
 * request a rebind. executeBindings then copies and clears those bits and updates only the views
 * whose bits are set. Clicks on rows, images and the save button go through ClickDispatcher
 * objects carrying a source id into _internalCallbackOnClick, which hands the view to whatever
 * clickListener is current at click time.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.evdevan.xun.R;
import com.evdevan.xun.allDayGuard.areaGuardSetting.AreaGuardSettingViewModel;

/**
 * Implements ClickDispatcher.ClickCallback so the dispatchers created in the constructor can
 * report clicks, with their source id, through _internalCallbackOnClick.
 */
public class ActivityAreaGuardSettingBindingImpl extends ActivityAreaGuardSettingBinding implements com.welderex.wear.ClickDispatcher.ClickCallback {

    /**
     * Null because no included layouts are declared for mapBindings to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that mapBindings finds by resource id, each paired with its slot in the
        // bindings array. Slots 24 to 28 sit after the tagged slots 0 to 23 and inside the 29-slot
        // array the public constructor asks for.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 24);
        sViewsWithIds.put(R.id.scrollView, 25);
        sViewsWithIds.put(R.id.first_item, 26);
        sViewsWithIds.put(R.id.fifth_item, 27);
        sViewsWithIds.put(R.id.eighth_item, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    /**
     * Text views for the eight string LiveData values. Each is cast from a fixed bindings slot in
     * the private constructor and written only in executeBindings.
     */
    @NonNull
    private final android.widget.TextView wifiText;
    @NonNull
    private final android.widget.TextView bleText;
    @NonNull
    private final android.widget.TextView homeFloorText;
    @NonNull
    private final android.widget.TextView buildingStoreyText;
    @NonNull
    private final android.widget.TextView buildingNoText;
    @NonNull
    private final android.widget.TextView pointText;
    @NonNull
    private final android.widget.TextView nameText;
    @NonNull
    private final android.widget.TextView descText;
    /**
     * Each listener field holds a ClickDispatcher built with this binding and a source id. The ids
     * run from 1 to 11 with no repeats, and _internalCallbackOnClick switches on them.
     */
    @Nullable
    private final android.view.View.OnClickListener mFifthItemListener;
    @Nullable
    private final android.view.View.OnClickListener mLogoImageListener;
    @Nullable
    private final android.view.View.OnClickListener mTenthItemListener;
    @Nullable
    private final android.view.View.OnClickListener mEighthItemListener;
    @Nullable
    private final android.view.View.OnClickListener mNinthItemListener;
    @Nullable
    private final android.view.View.OnClickListener mSaveButtonListener;
    @Nullable
    private final android.view.View.OnClickListener mSeventhItemListener;
    @Nullable
    private final android.view.View.OnClickListener mFourthItemListener;
    @Nullable
    private final android.view.View.OnClickListener mEleventhItemListener;
    @Nullable
    private final android.view.View.OnClickListener mBackImageListener;
    @Nullable
    private final android.view.View.OnClickListener mSixthItemListener;

    /**
     * Walks the inflated root with mapBindings into a 29-slot array (indices 0 to 28), using
     * sViewsWithIds for the id-only views, then passes the array to the private constructor.
     */
    public ActivityAreaGuardSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityAreaGuardSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 passed up matches the twelve LiveData slots, 0 to 11, used by
        // updateLiveDataRegistration and onFieldChange. The casts fill the base class view fields
        // from fixed slots, so the slot numbers here, in sViewsWithIds and below must stay in step
        // with one another.
        super(bindingComponent, root, 12
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.core.widget.NestedScrollView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[6]
            );
        // Tags on the bound views are reset to null once mapBindings has located the views through
        // them.
        this.firstItem.setTag(null);
        this.icon.setTag(null);
        this.saveButton.setTag(null);
        this.fourthItem.setTag(null);
        this.fifthItem.setTag(null);
        this.sixthItem.setTag(null);
        this.seventhItem.setTag(null);
        this.eighthItem.setTag(null);
        this.ninthItem.setTag(null);
        this.tenthItem.setTag(null);
        this.eleventhItem.setTag(null);
        // Slot 0 holds the root layout; the eight text views come from other tagged slots between
        // 5 and 22.
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.wifiText = (android.widget.TextView) bindings[12];
        this.wifiText.setTag(null);
        this.bleText = (android.widget.TextView) bindings[14];
        this.bleText.setTag(null);
        this.homeFloorText = (android.widget.TextView) bindings[16];
        this.homeFloorText.setTag(null);
        this.buildingStoreyText = (android.widget.TextView) bindings[18];
        this.buildingStoreyText.setTag(null);
        this.buildingNoText = (android.widget.TextView) bindings[20];
        this.buildingNoText.setTag(null);
        this.pointText = (android.widget.TextView) bindings[22];
        this.pointText.setTag(null);
        this.nameText = (android.widget.TextView) bindings[5];
        this.nameText.setTag(null);
        this.descText = (android.widget.TextView) bindings[9];
        this.descText.setTag(null);
        this.backImage.setTag(null);
        this.logoImage.setTag(null);
        this.titleView.setTag(null);
        this.divider.setTag(null);
        // Links this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // The source id fixes which case of _internalCallbackOnClick a click reaches. For example,
        // the save button uses 11 and the back image uses 1, and every case forwards to the same
        // clickListener.
        mFifthItemListener = new com.welderex.wear.ClickDispatcher(this, 6);
        mLogoImageListener = new com.welderex.wear.ClickDispatcher(this, 2);
        mTenthItemListener = new com.welderex.wear.ClickDispatcher(this, 10);
        mEighthItemListener = new com.welderex.wear.ClickDispatcher(this, 7);
        mNinthItemListener = new com.welderex.wear.ClickDispatcher(this, 3);
        mSaveButtonListener = new com.welderex.wear.ClickDispatcher(this, 11);
        mSeventhItemListener = new com.welderex.wear.ClickDispatcher(this, 4);
        mFourthItemListener = new com.welderex.wear.ClickDispatcher(this, 8);
        mEleventhItemListener = new com.welderex.wear.ClickDispatcher(this, 5);
        mBackImageListener = new com.welderex.wear.ClickDispatcher(this, 1);
        mSixthItemListener = new com.welderex.wear.ClickDispatcher(this, 9);
        // Replaces the dirty bits with the invalidate-all bit and requests a rebind, so the first
        // executeBindings pass wires the fixed listeners and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assignment instead of OR drops any single bits already pending. Nothing is lost, because
        // 0x4000 is inside every mask executeBindings tests: for example, 0x4000 & 0x6001 is
        // nonzero, so the home floor text is refreshed too.
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the invalidate-all or view-model bit, counts as a pending
        // binding. The flags are read under the same lock the setters and change handlers use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable id to its setter: 6 goes to setClickListener and 61 to setViewModel,
        // the same ids each setter passes to notifyPropertyChanged. Any other id is ignored and
        // reported with false. A value of the wrong type fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((AreaGuardSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Bit 0x1000 passes the outer 0x6fff gate in executeBindings but lies in no inner mask, so
        // the rebind changes no view. None needs to change, because _internalCallbackOnClick reads
        // clickListener at click time: a new listener takes effect on the next click, and null
        // makes clicks do nothing.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable AreaGuardSettingViewModel ViewModel) {
        // Bit 0x2000 is in every view-model mask, so the next pass re-fetches all twelve LiveData
        // objects and moves each observer to the new object. It then refreshes every view except
        // the fixed listeners, which only the 0x4000 pass sets. With a null ViewModel the texts
        // become null and the four flags false.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, so it
        // identifies which LiveData changed. Each handler turns slot n into dirty bit 1 << n; for
        // example, slot 5, the building number, becomes 0x20. An unknown slot returns false and
        // marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeHomeFloor((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangePoint((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeArrowGone((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeBuildingNo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeBleGone((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeAdd((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeBuildingStorey((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeWifi((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeCanCommit((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHomeFloor(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHomeFloorLiveData, int fieldId) {
        // Only fieldId 0, a change of the LiveData value as a whole, sets bit 0x1. Returning true
        // tells the base class a rebind is needed, and that pass refreshes only homeFloorText.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDesc(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescLiveData, int fieldId) {
        // Slot 1 sets bit 0x2, which reaches only the descText update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBle(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBleLiveData, int fieldId) {
        // Slot 2 sets bit 0x4, which reaches only the bleText update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePoint(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPointLiveData, int fieldId) {
        // Slot 3 sets bit 0x8, which reaches only the pointText update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeArrowGone(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsArrowGone, int fieldId) {
        // Slot 4 sets bit 0x10. In executeBindings this refreshes the icon and divider visibility
        // and whether ninthItem is clickable.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBuildingNo(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNoLiveData, int fieldId) {
        // Slot 5 sets bit 0x20, which reaches only the buildingNoText update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBleGone(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsBleGone, int fieldId) {
        // Slot 6 sets bit 0x40, which reaches only the firstItem visibility update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdd(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsAdd, int fieldId) {
        // Slot 7 sets bit 0x80, which refreshes the logo image's drawable, visibility, enabled
        // state and clickable state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBuildingStorey(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingStoreyLiveData, int fieldId) {
        // Slot 8 sets bit 0x100, which reaches only the buildingStoreyText update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeName(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNameLiveData, int fieldId) {
        // Slot 9 sets bit 0x200, which reaches only the nameText update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWifi(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelWifiLiveData, int fieldId) {
        // Slot 10 sets bit 0x400, which reaches only the wifiText update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCanCommit(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsCanCommit, int fieldId) {
        // Slot 11 sets bit 0x800, which refreshes the save button's enabled and clickable state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the rebind that the setters and change handlers request. It first fetches values for
     * the set bits, then writes them to views, and each view write is guarded by the same mask as
     * the fetch that feeds it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a change that arrives mid-pass
        // sets fresh bits and causes another pass, instead of being wiped by a later reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals start as null or false. When a fetch block is skipped its matching write
        // block is skipped as well, so the defaults never overwrite live values; changing one mask
        // without the other would write them.
        java.lang.String viewModelHomeFloorLiveDataGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHomeFloorLiveData = null;
        java.lang.String viewModelDescLiveDataGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescLiveData = null;
        java.lang.String viewModelWifiLiveDataGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelWifiLiveData = null;
        java.lang.String viewModelBleLiveDataGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBleLiveData = null;
        java.lang.String viewModelBuildingStoreyLiveDataGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingStoreyLiveData = null;
        java.lang.String viewModelPointLiveDataGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPointLiveData = null;
        java.lang.String viewModelNameLiveDataGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNameLiveData = null;
        java.lang.String viewModelBuildingNoLiveDataGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBuildingNoLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsArrowGone = null;
        boolean viewModelIsArrowGoneGet = false;
        boolean notViewModelIsArrowGone = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsBleGone = null;
        boolean viewModelIsBleGoneGet = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsCanCommit = null;
        boolean viewModelIsCanCommitGet = false;
        android.graphics.drawable.Drawable viewModelIsAddDrawable = null;
        boolean notViewModelIsAdd = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsAdd = null;
        // Read once, so the whole pass works against a single view model reference.
        com.evdevan.xun.allDayGuard.areaGuardSetting.AreaGuardSettingViewModel viewModel = this.viewModel;
        java.lang.String viewModelMCommonAreaGuardAreaGuardTitle = null;
        com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard viewModelMCommonAreaGuard = null;

        // 0x6fff covers bits 0 to 14: every LiveData bit plus the listener, view-model and
        // invalidate-all bits.
        if ((dirtyFlags & 0x6fffL) != 0) {
                // Each block fetches only when its own bit, the view-model bit 0x2000 or the
                // invalidate-all bit 0x4000 is set. For example, dirtyFlags 0x1 (home floor
                // changed) passes 0x6001 but fails 0x6002, so only the home floor value is read.
                if ((dirtyFlags & 0x6001L) != 0) {
                    // With no view model the LiveData stays null, the slot-0 registration is given
                    // null and the text is later set to null.
                    if (viewModel != null) {
                        viewModelHomeFloorLiveData = viewModel.get_homeFloorLiveData();
                    }
                    // Re-registering on every fetch moves the slot-0 observer to whatever LiveData
                    // object the view model now returns, so later changes keep arriving through
                    // onFieldChange.
                    updateLiveDataRegistration(0, viewModelHomeFloorLiveData);
                    if (viewModelHomeFloorLiveData != null) {
                        viewModelHomeFloorLiveDataGet = viewModelHomeFloorLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6002L) != 0) {
                    if (viewModel != null) {
                        viewModelDescLiveData = viewModel.get_descLiveData();
                    }
                    updateLiveDataRegistration(1, viewModelDescLiveData);
                    if (viewModelDescLiveData != null) {
                        viewModelDescLiveDataGet = viewModelDescLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6004L) != 0) {
                    if (viewModel != null) {
                        viewModelBleLiveData = viewModel.get_bleLiveData();
                    }
                    updateLiveDataRegistration(2, viewModelBleLiveData);
                    if (viewModelBleLiveData != null) {
                        viewModelBleLiveDataGet = viewModelBleLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6008L) != 0) {
                    if (viewModel != null) {
                        viewModelPointLiveData = viewModel.get_pointLiveData();
                    }
                    updateLiveDataRegistration(3, viewModelPointLiveData);
                    if (viewModelPointLiveData != null) {
                        viewModelPointLiveDataGet = viewModelPointLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6010L) != 0) {
                    if (viewModel != null) {
                        viewModelIsArrowGone = viewModel.isArrowGone();
                    }
                    updateLiveDataRegistration(4, viewModelIsArrowGone);
                    // safeUnbox turns a missing LiveData or a null value into false, so the arrow
                    // flag defaults to false and its negation to true.
                    viewModelIsArrowGoneGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsArrowGone != null ? viewModelIsArrowGone.getValue() : null);
                    notViewModelIsArrowGone = androidx.databinding.ViewDataBinding.safeUnbox(!viewModelIsArrowGoneGet);
                }
                if ((dirtyFlags & 0x6020L) != 0) {
                    if (viewModel != null) {
                        viewModelBuildingNoLiveData = viewModel.get_buildingNoLiveData();
                    }
                    updateLiveDataRegistration(5, viewModelBuildingNoLiveData);
                    if (viewModelBuildingNoLiveData != null) {
                        viewModelBuildingNoLiveDataGet = viewModelBuildingNoLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6040L) != 0) {
                    if (viewModel != null) {
                        viewModelIsBleGone = viewModel.isBleGone();
                    }
                    updateLiveDataRegistration(6, viewModelIsBleGone);
                    // A null view model or a null value gives false for the BLE-gone flag.
                    viewModelIsBleGoneGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsBleGone != null ? viewModelIsBleGone.getValue() : null);
                }
                if ((dirtyFlags & 0x6080L) != 0) {
                    if (viewModel != null) {
                        viewModelIsAdd = viewModel.isAdd();
                    }
                    updateLiveDataRegistration(7, viewModelIsAdd);
                    // The add flag picks one of two drawables through the logo image's context.
                    // Its negation drives the logo's enabled, visibility and clickable state. A
                    // null value counts as false, so the second drawable is used.
                    boolean viewModelIsAddGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsAdd != null ? viewModelIsAdd.getValue() : null);
                    if((dirtyFlags & 0x6080L) != 0) {
                        if(viewModelIsAddGet) {
                                dirtyFlags |= 0x10000L;
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                                dirtyFlags |= 0x20000L;
                        }
                    }
                    notViewModelIsAdd = !viewModelIsAddGet;
                    viewModelIsAddDrawable = viewModelIsAddGet ? AppCompatResources.getDrawable(this.logoImage.getContext(), 2131232042) : AppCompatResources.getDrawable(this.logoImage.getContext(), 2131232041);
                }
                // The title comes from getMCommonAreaGuard, which has no observer slot, so it is
                // re-read only when the view model is set or everything is invalidated. A later
                // change to that object does not reach titleView until then, and a null object
                // leaves the title null.
                if ((dirtyFlags & 0x6000L) != 0) {
                    if (viewModel != null) {
                        viewModelMCommonAreaGuard = viewModel.getMCommonAreaGuard();
                    }
                    if (viewModelMCommonAreaGuard != null) {
                        viewModelMCommonAreaGuardAreaGuardTitle = viewModelMCommonAreaGuard.areaGuardTitle();
                    }
                }
                if ((dirtyFlags & 0x6100L) != 0) {
                    if (viewModel != null) {
                        viewModelBuildingStoreyLiveData = viewModel.get_buildingStoreyLiveData();
                    }
                    updateLiveDataRegistration(8, viewModelBuildingStoreyLiveData);
                    if (viewModelBuildingStoreyLiveData != null) {
                        viewModelBuildingStoreyLiveDataGet = viewModelBuildingStoreyLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6200L) != 0) {
                    if (viewModel != null) {
                        viewModelNameLiveData = viewModel.get_nameLiveData();
                    }
                    updateLiveDataRegistration(9, viewModelNameLiveData);
                    if (viewModelNameLiveData != null) {
                        viewModelNameLiveDataGet = viewModelNameLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6400L) != 0) {
                    if (viewModel != null) {
                        viewModelWifiLiveData = viewModel.get_wifiLiveData();
                    }
                    updateLiveDataRegistration(10, viewModelWifiLiveData);
                    if (viewModelWifiLiveData != null) {
                        viewModelWifiLiveDataGet = viewModelWifiLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6800L) != 0) {
                    if (viewModel != null) {
                        viewModelIsCanCommit = viewModel.isCanCommit();
                    }
                    updateLiveDataRegistration(11, viewModelIsCanCommit);
                    // A null canCommit value counts as false, so the save button stays disabled
                    // until the LiveData holds true.
                    viewModelIsCanCommitGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsCanCommit != null ? viewModelIsCanCommit.getValue() : null);
                }
        }
        // From here each view is written under the same mask as its fetch, using the values
        // computed above; firstItem's visibility follows the BLE-gone flag.
        if ((dirtyFlags & 0x6040L) != 0) {
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.firstItem, viewModelIsBleGoneGet);
        }
        // One flag drives three views: the icon through visibleGone, whether ninthItem is
        // clickable (setOnClick also installs its listener), and the divider through visibleGone
        // with the negated flag.
        if ((dirtyFlags & 0x6010L) != 0) {
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.icon, viewModelIsArrowGoneGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ninthItem, mNinthItemListener, viewModelIsArrowGoneGet);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.divider, notViewModelIsArrowGone);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            // Enabled and clickable both follow canCommit. The save listener is installed either
            // way, but while the flag is false the button is disabled and not clickable.
            this.saveButton.setEnabled(viewModelIsCanCommitGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.saveButton, mSaveButtonListener, viewModelIsCanCommitGet);
        }
        // Only the invalidate-all bit reaches this block, so these listeners are set on the first
        // pass and after each invalidateAll, never on a view-model or listener change. ninthItem,
        // saveButton and logoImage get theirs through setOnClick, and firstItem gets none.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.fourthItem.setOnClickListener(mFourthItemListener);
            this.fifthItem.setOnClickListener(mFifthItemListener);
            this.sixthItem.setOnClickListener(mSixthItemListener);
            this.seventhItem.setOnClickListener(mSeventhItemListener);
            this.eighthItem.setOnClickListener(mEighthItemListener);
            this.tenthItem.setOnClickListener(mTenthItemListener);
            this.eleventhItem.setOnClickListener(mEleventhItemListener);
            this.backImage.setOnClickListener(mBackImageListener);
        }
        // Each text write goes through TextViewBindingAdapter.setText, which skips the call when
        // the text is unchanged; a null value clears the text.
        if ((dirtyFlags & 0x6400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifiText, viewModelWifiLiveDataGet);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bleText, viewModelBleLiveDataGet);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.homeFloorText, viewModelHomeFloorLiveDataGet);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buildingStoreyText, viewModelBuildingStoreyLiveDataGet);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buildingNoText, viewModelBuildingNoLiveDataGet);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointText, viewModelPointLiveDataGet);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelNameLiveDataGet);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, viewModelDescLiveDataGet);
        }
        // The negated add flag sets the logo image's enabled state, is passed to visibleGone and
        // sets whether the logo is clickable. So with add true the logo is disabled and its
        // listener gets no clicks, while the drawable is set either way.
        if ((dirtyFlags & 0x6080L) != 0) {
            this.logoImage.setEnabled(notViewModelIsAdd);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.logoImage, notViewModelIsAdd);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.logoImage, viewModelIsAddDrawable);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.logoImage, mLogoImageListener, notViewModelIsAdd);
        }
        // Runs only on a view-model change or invalidateAll, since the title has no LiveData bit
        // of its own.
        if ((dirtyFlags & 0x6000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelMCommonAreaGuardAreaGuardTitle);
        }
    }

    // every click source is forwarded to the bound click listener
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        switch(sourceId) {
            // Cases 1 to 11 are the source ids given to the dispatchers in the constructor, for
            // example 3 for ninthItem and 11 for saveButton. Every case behaves the same, and a
            // null clickListener makes the click a no-op.
            case 1: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 2: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 3: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 4: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 5: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 6: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 7: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 8: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 9: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 10: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 11: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            // Source ids outside 1 to 11 are ignored.
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.homeFloorLiveData
        flag 1 (0x2L): viewModel.descLiveData
        flag 2 (0x4L): viewModel.bleLiveData
        flag 3 (0x8L): viewModel.pointLiveData
        flag 4 (0x10L): viewModel.isArrowGone
        flag 5 (0x20L): viewModel.buildingNoLiveData
        flag 6 (0x40L): viewModel.isBleGone
        flag 7 (0x80L): viewModel.isAdd
        flag 8 (0x100L): viewModel.buildingStoreyLiveData
        flag 9 (0x200L): viewModel.nameLiveData
        flag 10 (0x400L): viewModel.wifiLiveData
        flag 11 (0x800L): viewModel.canCommit
        flag 12 (0x1000L): clickListener
        flag 13 (0x2000L): viewModel
        flag 14 (0x4000L): invalidate all
        flag 15 (0x8000L): !viewModel.isAdd
        flag 16 (0x10000L): viewModel.isAdd
        flag 17 (0x20000L): !viewModel.isAdd
        flag 18 (0x40000L): viewModel.isAdd
    flag mapping end*/
}
