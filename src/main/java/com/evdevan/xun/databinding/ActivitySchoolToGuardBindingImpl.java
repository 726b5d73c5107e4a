/*
 * Keeps a school-to-guard screen in step with a SchoolToGuardViewModel through data binding. Six
 * LiveData fields on the view model drive three text views, an option icon, the visibility of a
 * school-to-home view, and whether the setting row and the icon are clickable. Setters and
 * LiveData change callbacks only OR bits into mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits under the object lock, and it touches only the views whose
 * masks the bits hit. Five ClickDispatcher instances route taps back through
 * _internalCallbackOnClick to the single click listener variable.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.R;

public class ActivitySchoolToGuardBindingImpl extends ActivitySchoolToGuardBinding implements ClickDispatcher.ClickCallback {

    /**
     * Assigns the listed view ids to slots 10 through 17 of the 18-slot array that mapBindings
     * fills, and the constructor casts those slots back to view types by the same indices, so an
     * id and its slot number must always change together.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_iv, 10);
        sViewsWithIds.put(R.id.stg_static_time_text, 11);
        sViewsWithIds.put(R.id.scrollView, 12);
        sViewsWithIds.put(R.id.school_area, 13);
        sViewsWithIds.put(R.id.option_home_to_school, 14);
        sViewsWithIds.put(R.id.home_area_desc_et, 15);
        sViewsWithIds.put(R.id.icon_home_to_school, 16);
        sViewsWithIds.put(R.id.option_school_to_home, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Private text views that only executeBindings writes: mboundView5 gets homeAreaDesc,
     * mboundView7 gets schoolAreaDesc and mboundView9 gets schoolToGuardTime.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Click dispatchers built once in the constructor; the number in each name is not its source
     * id, e.g. mCallback9 carries id 1 and is attached to secondOption.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * mapBindings walks root and fills an array of 18 slots (0 to 17) that the private constructor
     * unpacks; the size must stay one past the highest slot read, here 17.
     */
    public ActivitySchoolToGuardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivitySchoolToGuardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 passed up is the number of observed LiveData slots, matching localFieldId 0 to 5
        // in onFieldChange and the indices given to updateLiveDataRegistration in executeBindings.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            );
        // Each expression-bound view has its tag cleared once its slot is read, and setRootTag
        // then associates root with this binding.
        this.firstOption.setTag(null);
        this.thirdOption.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.setting.setTag(null);
        this.stgOptionIcon.setTag(null);
        this.secondOption.setTag(null);
        this.stgOptionSchoolToHome.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.welderex.wear.ClickDispatcher(this, 5);
        mCallback6 = new com.welderex.wear.ClickDispatcher(this, 3);
        mCallback9 = new com.welderex.wear.ClickDispatcher(this, 1);
        mCallback7 = new com.welderex.wear.ClickDispatcher(this, 4);
        mCallback10 = new com.welderex.wear.ClickDispatcher(this, 2);
        // Runs last so that the first rebind finds every view field and dispatcher already
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing, which also replaces the all-ones starting value of
        // mDirtyFlags; every mask in executeBindings contains 0x100, so the next pass recomputes
        // every expression and also attaches the three option listeners that only this bit
        // triggers.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including 0x40 from setClickListener, which no mask in
        // executeBindings tests.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the setter by id, using the same ids those setters pass to notifyPropertyChanged (6
     * for the click listener, 61 for the view model); any other id returns false and changes
     * nothing, and a value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x40, but no mask in executeBindings tests it, so nothing is redrawn; a new
     * listener takes effect because every click reads mClickListener at that moment, and null
     * turns all five clicks into no-ops.
     */
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Bit 0x80 is in every expression mask, so the next pass re-reads all six LiveData fields from
     * the new view model and re-registers observers on them; with null, the getters are skipped
     * and the locals keep their defaults (null text, icon 0, false booleans), which are what get
     * bound.
     */
    public void setViewModel(@Nullable com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration and selects the handler, whose
     * flag bit is 1 shifted left by the slot (slot 3, schoolToGuardTime, sets 0x8); a true return
     * makes the base class schedule a rebind, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSchoolAreaDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSchoolToGuard((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeHomeAreaDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeSchoolToGuardTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeSettingEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeSchoolAndHomeSet((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSchoolAreaDesc(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSchoolAreaDesc, int fieldId) {
        // Only fieldId 0 marks the field dirty; any other fieldId returns false and leaves the
        // flags as they were, and the five handlers below follow the same rule with their own
        // bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSchoolToGuard(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSchoolToGuard, int fieldId) {
        // Bit 0x2 is in the icon mask 0x1a2 but not in 0x1a0, so a change here redraws the icon
        // without re-reading the tag value or re-applying visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeAreaDesc(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHomeAreaDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSchoolToGuardTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSchoolToGuardTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSettingEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSchoolAndHomeSet(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSchoolAndHomeSet, int fieldId) {
        // Bit 0x20 is in both 0x1a2 and 0x1a0, so a tag change redraws the icon and also
        // re-applies its clickability and the school-to-home visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing happen under one lock, so a change that arrives while views are
        // being written sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local starts at a default and is only overwritten under the same mask that later
        // writes it to a view, so a skipped branch never pushes a default onto a view.
        java.lang.String viewModelSchoolAreaDescGetValue = null;
        boolean viewModelSchoolAndHomeSetGetValueUnboxViewModelSchoolAndHomeSet = false;
        boolean notViewModelSchoolAndHomeSetGetValueUnbox = false;
        java.lang.Boolean viewModelSettingEnabledGetValue = null;
        boolean viewModelSettingEnabledGetValueUnbox = false;
        java.lang.String viewModelHomeAreaDescGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelHomeAreaDesc = null;
        int viewModelGetIcon = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSchoolToGuardTime = null;
        // Read once so every branch below works from the same view model instance.
        com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSetting = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSchoolAreaDesc = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSchoolToGuard = null;
        java.lang.String viewModelSchoolToGuardTimeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSchoolAndHomeSet = null;
        java.lang.Boolean viewModelSchoolAndHomeSetGetValue = null;

        // 0x1bf is every flag except clickListener (0x40), so a pass triggered only by
        // setClickListener does no expression work.
        if ((dirtyFlags & 0x1bfL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.schoolAreaDesc
                        viewModelSchoolAreaDesc = viewModel.getSchoolAreaDesc();
                    }
                    // Registers slot 0 on whichever LiveData the getter returned, so later changes
                    // to it reach onFieldChange case 0; this call runs even when viewModel is
                    // null.
                    updateLiveDataRegistration(0, viewModelSchoolAreaDesc);


                    if (viewModelSchoolAreaDesc != null) {
                        // read viewModel.schoolAreaDesc.getValue()
                        viewModelSchoolAreaDescGetValue = viewModelSchoolAreaDesc.getValue();
                    }
            }
            // Mask 0x1a2 covers schoolToGuard, schoolAndHomeSetTag, viewModel and full refresh;
            // both LiveData objects are fetched together because getIcon takes both.
            if ((dirtyFlags & 0x1a2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.schoolToGuard
                        viewModelSchoolToGuard = viewModel.getSchoolToGuard();
                        // read viewModel.schoolAndHomeSetTag
                        viewModelSchoolAndHomeSet = viewModel.getSchoolAndHomeSetTag();
                    }
                    updateLiveDataRegistration(1, viewModelSchoolToGuard);
                    updateLiveDataRegistration(5, viewModelSchoolAndHomeSet);

                // The narrower mask 0x1a0 drops 0x2, so a schoolToGuard change alone leaves the
                // tag value unread; safeUnbox maps an unset Boolean to false.
                if ((dirtyFlags & 0x1a0L) != 0) {

                        if (viewModelSchoolAndHomeSet != null) {
                            // read viewModel.schoolAndHomeSetTag.getValue()
                            viewModelSchoolAndHomeSetGetValue = viewModelSchoolAndHomeSet.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.schoolAndHomeSetTag.getValue())
                        viewModelSchoolAndHomeSetGetValueUnboxViewModelSchoolAndHomeSet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSchoolAndHomeSetGetValue);
                        // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.schoolAndHomeSetTag.getValue())
                        notViewModelSchoolAndHomeSetGetValueUnbox = !viewModelSchoolAndHomeSetGetValueUnboxViewModelSchoolAndHomeSet;
                }

                    // getIcon receives the LiveData objects rather than their values and runs on
                    // every pass that hits 0x1a2; without a view model the icon value stays 0.
                    if (viewModel != null) {
                        // read viewModel.getIcon(viewModel.schoolToGuard, viewModel.schoolAndHomeSetTag)
                        viewModelGetIcon = viewModel.getIcon(viewModelSchoolToGuard, viewModelSchoolAndHomeSet);
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.homeAreaDesc
                        viewModelHomeAreaDesc = viewModel.getHomeAreaDesc();
                    }
                    updateLiveDataRegistration(2, viewModelHomeAreaDesc);


                    if (viewModelHomeAreaDesc != null) {
                        // read viewModel.homeAreaDesc.getValue()
                        viewModelHomeAreaDescGetValue = viewModelHomeAreaDesc.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.schoolToGuardTime
                        viewModelSchoolToGuardTime = viewModel.getSchoolToGuardTime();
                    }
                    updateLiveDataRegistration(3, viewModelSchoolToGuardTime);


                    if (viewModelSchoolToGuardTime != null) {
                        // read viewModel.schoolToGuardTime.getValue()
                        viewModelSchoolToGuardTimeGetValue = viewModelSchoolToGuardTime.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.schoolToGuardSettingEnabled
                        viewModelSetting = viewModel.isSchoolToGuardSettingEnabled();
                    }
                    // Slot 4 follows the setting-enabled LiveData; a missing value unboxes to
                    // false and leaves the setting row not clickable.
                    updateLiveDataRegistration(4, viewModelSetting);


                    if (viewModelSetting != null) {
                        // read viewModel.schoolToGuardSettingEnabled.getValue()
                        viewModelSettingEnabledGetValue = viewModelSetting.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.schoolToGuardSettingEnabled.getValue())
                    viewModelSettingEnabledGetValueUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSettingEnabledGetValue);
            }
        }
        // Only a full refresh attaches these three listeners; the dispatchers are final, so later
        // passes have no reason to touch them.
        if ((dirtyFlags & 0x100L) != 0) {

            this.firstOption.setOnClickListener(mCallback6);
            this.thirdOption.setOnClickListener(mCallback7);
            this.secondOption.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelHomeAreaDescGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelSchoolAreaDescGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewModelSchoolToGuardTimeGetValue);
        }
        // The setting row keeps mCallback8 attached, and only its clickability follows the enabled
        // flag.
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.setting, mCallback8, viewModelSettingEnabledGetValueUnbox);
        }
        if ((dirtyFlags & 0x1a2L) != 0) {

            com.evdevan.xun.base.adapter.ViewBindingAdapters.drawable(this.stgOptionIcon, viewModelGetIcon);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // With a tag of true, the negation is false, so stgOptionIcon is made not clickable
            // while visibleGone receives true; with an unset tag both booleans flip.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.stgOptionIcon, mCallback10, notViewModelSchoolAndHomeSetGetValueUnbox);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.stgOptionSchoolToHome, viewModelSchoolAndHomeSetGetValueUnboxViewModelSchoolAndHomeSet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Sources 1 to 5 all forward the tap unchanged to the one click listener, so that listener
        // has to tell views apart by the View it gets; an id outside 1 to 5 does nothing, and a
        // tap on secondOption arrives here as id 1 through mCallback9.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // mClickListener != null
                boolean mClickListenerJavaLangObjectNull = false;
                // mClickListener
                android.view.View.OnClickListener mClickListener = this.mClickListener;



                mClickListenerJavaLangObjectNull = (mClickListener) != (null);
                // With no listener set, the tap is dropped without any other effect.
                if (mClickListenerJavaLangObjectNull) {


                    mClickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // mClickListener != null
                boolean mClickListenerJavaLangObjectNull = false;
                // mClickListener
                android.view.View.OnClickListener mClickListener = this.mClickListener;



                mClickListenerJavaLangObjectNull = (mClickListener) != (null);
                if (mClickListenerJavaLangObjectNull) {


                    mClickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // mClickListener != null
                boolean mClickListenerJavaLangObjectNull = false;
                // mClickListener
                android.view.View.OnClickListener mClickListener = this.mClickListener;



                mClickListenerJavaLangObjectNull = (mClickListener) != (null);
                if (mClickListenerJavaLangObjectNull) {


                    mClickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // mClickListener != null
                boolean mClickListenerJavaLangObjectNull = false;
                // mClickListener
                android.view.View.OnClickListener mClickListener = this.mClickListener;



                mClickListenerJavaLangObjectNull = (mClickListener) != (null);
                if (mClickListenerJavaLangObjectNull) {


                    mClickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // mClickListener != null
                boolean mClickListenerJavaLangObjectNull = false;
                // mClickListener
                android.view.View.OnClickListener mClickListener = this.mClickListener;



                mClickListenerJavaLangObjectNull = (mClickListener) != (null);
                if (mClickListenerJavaLangObjectNull) {


                    mClickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): schoolAreaDesc
        flag 1 (0x2L): schoolToGuard
        flag 2 (0x4L): homeAreaDesc
        flag 3 (0x8L): schoolToGuardTime
        flag 4 (0x10L): schoolToGuardSettingEnabled
        flag 5 (0x20L): schoolAndHomeSetTag
        flag 6 (0x40L): clickListener
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
