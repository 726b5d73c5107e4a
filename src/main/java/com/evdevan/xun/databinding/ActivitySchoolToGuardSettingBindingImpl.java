/*
 * Binds a settings screen's view model to its views. Eight LiveData values from the view model
 * drive text, drawables and visibility, and twelve clickable views all forward to one shared click
 * listener. Setters and LiveData changes only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes a snapshot of those bits, reads just the view model values whose
 * bits are set, and writes only the views that depend on them. Outside its initializer,
 * mDirtyFlags is read and written under synchronized(this). Each ClickDispatcher carries a fixed
 * number and calls back into _internalCallbackOnClick, which hands the click to the current
 * listener.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.BR;
import com.evdevan.xun.R;

public class ActivitySchoolToGuardSettingBindingImpl extends ActivitySchoolToGuardSettingBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.setting_container, 20);
        sViewsWithIds.put(R.id.tv_title, 21);
        sViewsWithIds.put(R.id.sv_container, 22);
        sViewsWithIds.put(R.id.noon_return_expand, 23);
        sViewsWithIds.put(R.id.leave_expand, 24);
        sViewsWithIds.put(R.id.select_calendar, 25);
    }
    /**
     * Pending-change bits, laid out in the flag mapping at the end of the class: bits 0 to 7 track
     * the observed LiveData fields, 8 and 9 the two variables, and 10 a full rebind. The field
     * starts as -1, so the binding reports pending work until the constructor's invalidateAll
     * narrows it to the full-rebind bit.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.TextView leaveTime;
    @NonNull
    private final android.widget.TextView afternoonArrivalTime;
    @NonNull
    private final android.widget.TextView resetDesc;
    @NonNull
    private final android.widget.TextView travelTime;
    @NonNull
    private final android.widget.TextView morningArrivalTime;
    @NonNull
    private final android.widget.TextView morningLeaveTime;
    @NonNull
    private final android.widget.TextView noonReturnTime;
    /**
     * Holds one click dispatcher per clickable view, each created with its own number from 1 to 12
     * so that _internalCallbackOnClick can tell them apart.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivitySchoolToGuardSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and collects 26 views into an array, using
        // sViewsWithIds for the id-only ones, before the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivitySchoolToGuardSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of local field ids that can be observed, matching cases 0 to 7 in
        // onFieldChange. Each cast must match the layout's view type at that index, or
        // construction fails with ClassCastException.
        super(bindingComponent, root, 8
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.appcompat.widget.AppCompatButton) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[22]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[21]
            );
        // Clearing each tag removes the marker that mapBindings matched on; setRootTag below then
        // links the root view back to this binding.
        this.bind.setTag(null);
        this.spouse.setTag(null);
        this.modeHoliday.setTag(null);
        this.modeWorkday.setTag(null);
        this.reset.setTag(null);
        this.setting.setTag(null);
        this.dayStart.setTag(null);
        this.wearableName.setTag(null);
        this.changeWeekend.setTag(null);
        this.rootLayout.setTag(null);
        // Unlike the views passed to the base constructor, these seven TextViews are held only by
        // this class.
        this.leaveTime = (android.widget.TextView) bindings[10];
        this.leaveTime.setTag(null);
        this.afternoonArrivalTime = (android.widget.TextView) bindings[12];
        this.afternoonArrivalTime.setTag(null);
        this.resetDesc = (android.widget.TextView) bindings[14];
        this.resetDesc.setTag(null);
        this.travelTime = (android.widget.TextView) bindings[18];
        this.travelTime.setTag(null);
        this.morningArrivalTime = (android.widget.TextView) bindings[3];
        this.morningArrivalTime.setTag(null);
        this.morningLeaveTime = (android.widget.TextView) bindings[5];
        this.morningLeaveTime.setTag(null);
        this.noonReturnTime = (android.widget.TextView) bindings[9];
        this.noonReturnTime.setTag(null);
        this.shrinkWeekend.setTag(null);
        this.shrinkNoon.setTag(null);
        this.avatar.setTag(null);
        setRootTag(root);
        // Each dispatcher's number is the case it reaches in _internalCallbackOnClick;
        // executeBindings decides which view gets which dispatcher on a full rebind.
        mCallback10 = new ClickDispatcher(this, 10);
        mCallback5 = new ClickDispatcher(this, 5);
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback9 = new ClickDispatcher(this, 9);
        mCallback8 = new ClickDispatcher(this, 8);
        mCallback7 = new ClickDispatcher(this, 7);
        mCallback6 = new ClickDispatcher(this, 6);
        mCallback4 = new ClickDispatcher(this, 4);
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback12 = new ClickDispatcher(this, 12);
        mCallback11 = new ClickDispatcher(this, 11);
        mCallback2 = new ClickDispatcher(this, 2);
        // Marks everything dirty, so the first executeBindings pass reads every value and attaches
        // every click dispatcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of OR-ing into them. Every mask tested on the stored
                // flags includes 0x400, so every branch runs, and the 0x800 or 0x1000 branch is
                // then reached through the noonReturn check.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true after construction or any setter until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Lets callers that know only variable ids set the two variables. Id 6 goes to
        // setClickListener and 61 to setViewModel, the same ids those setters pass to
        // notifyPropertyChanged. Any other id returns false and changes nothing, and a value of
        // the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardSettingViewModel ViewModel) {
        // Bit 0x200 is in every view-model mask, so the next pass re-reads all eight LiveData
        // objects and moves the observers to the new view model's objects. A null view model
        // instead removes the registrations and leaves every text value null and each icon value
        // 0.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        // No mask in executeBindings tests 0x100, so views are not rewired; the dispatchers read
        // mClickListener at click time, which is enough for a new listener to take effect.
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called for the observer registered under localFieldId, the first argument to
        // updateLiveDataRegistration. Each id maps to one bit; for example, id 5 (noonReturn) sets
        // 0x20. Returning true asks the base class to schedule a rebind, and unknown ids return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTravelTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelAfternoonArrivalTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMorningArrivalTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelHoliday((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelMorningLeaveTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelNoonReturn((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelAfternoonLeaveTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelResetDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTravelTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTravelTime, int fieldId) {
        // Only a change reported as BR._all sets the bit; any other field id returns false, so no
        // rebind follows. The seven onChange methods below follow the same pattern, each with its
        // own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAfternoonArrivalTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAfternoonArrivalTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMorningArrivalTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMorningArrivalTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHoliday(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHoliday, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMorningLeaveTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMorningLeaveTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNoonReturn(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNoonReturn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAfternoonLeaveTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAfternoonLeaveTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResetDesc(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelResetDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing under the lock means a change that arrives while views
        // are being written sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null, 0, false) are what the views receive when the view model or a
        // LiveData is null.
        java.lang.String viewModelMorningLeaveTimeGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelMorningLeaveTime = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAfternoonLeaveTime = null;
        int viewModelIconViewModelHoliday = 0;
        java.lang.String viewModelResetDescToStringViewModelResetDesc = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMorningArrivalTime = null;
        java.lang.String viewModelMorningArrivalTimeGetValue = null;
        com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardSettingViewModel viewModel = mViewModel;
        int viewModelIconViewModelNoonReturn = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelResetDesc = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAfternoonArrivalTime = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTravelTime = null;
        java.lang.String viewModelAfternoonArrivalTimeGetValue = null;
        java.lang.String viewModelToStringViewModelTravelTime = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHoliday = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelNoonReturn = null;
        int viewModelTextViewModelNoonReturn = 0;
        java.lang.String viewModelAfternoonLeaveTimeGetValue = null;
        java.lang.Boolean viewModelNoonReturnValue = null;
        boolean viewModelNoonReturnGetValue = false;

        // 0x6ff covers bits 0 to 7 plus the view-model and full-rebind bits; the click-listener
        // bit 0x100 is left out because no view reads it.
        if ((dirtyFlags & 0x6ffL) != 0) {


            // Each sub-block re-reads one LiveData when its own bit, 0x200 or 0x400 is set, for
            // example 0x601 for travelTime. Calling updateLiveDataRegistration with the same local
            // id moves the observer to the current object, or removes it when the object is null.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.travelTime
                        viewModelTravelTime = viewModel.getTravelTime();
                    }
                    updateLiveDataRegistration(0, viewModelTravelTime);


                    // The travel-time text is computed by the view model from the LiveData object
                    // itself, not from its value.
                    if (viewModel != null) {
                        // read viewModel.getTravelTimeText(viewModel.travelTime)
                        viewModelToStringViewModelTravelTime = viewModel.getTravelTimeText(viewModelTravelTime);
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.afternoonArrivalTime
                        viewModelAfternoonArrivalTime = viewModel.getAfternoonArrivalTime();
                    }
                    updateLiveDataRegistration(1, viewModelAfternoonArrivalTime);


                    // A LiveData that has no value yet yields null here, and the view gets null
                    // text.
                    if (viewModelAfternoonArrivalTime != null) {
                        // read viewModel.afternoonArrivalTime.getValue()
                        viewModelAfternoonArrivalTimeGetValue = viewModelAfternoonArrivalTime.getValue();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.morningArrivalTime
                        viewModelMorningArrivalTime = viewModel.getMorningArrivalTime();
                    }
                    updateLiveDataRegistration(2, viewModelMorningArrivalTime);


                    if (viewModelMorningArrivalTime != null) {
                        // read viewModel.morningArrivalTime.getValue()
                        viewModelMorningArrivalTimeGetValue = viewModelMorningArrivalTime.getValue();
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.holiday
                        viewModelHoliday = viewModel.getHoliday();
                    }
                    updateLiveDataRegistration(3, viewModelHoliday);


                    if (viewModel != null) {
                        // read viewModel.getIcon(viewModel.holiday)
                        viewModelIconViewModelHoliday = viewModel.getIcon(viewModelHoliday);
                    }
            }
            // 0x670 includes the bits of both leave times as well as noonReturn, because the
            // leaveTime text depends on all three. For example, a change to morningLeaveTime alone
            // (0x10) still re-reads noonReturn to decide which time to show.
            if ((dirtyFlags & 0x670L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.noonReturn
                        viewModelNoonReturn = viewModel.getNoonReturn();
                    }
                    updateLiveDataRegistration(5, viewModelNoonReturn);

                    // The icon and text values depend only on noonReturn, so they are recomputed
                    // under the narrower 0x620 mask.
                    if ((dirtyFlags & 0x620L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getIcon(viewModel.noonReturn)
                            viewModelIconViewModelNoonReturn = viewModel.getIcon(viewModelNoonReturn);
                            // read viewModel.getText(viewModel.noonReturn)
                            viewModelTextViewModelNoonReturn = viewModel.getText(viewModelNoonReturn);
                        }
                    }

                    if (viewModelNoonReturn != null) {
                        // read viewModel.noonReturn.getValue()
                        viewModelNoonReturnValue = viewModelNoonReturn.getValue();
                    }
                    // safeUnbox turns a null Boolean into false, so a missing view model or an
                    // unset noonReturn takes the afternoon branch.
                    viewModelNoonReturnGetValue = safeUnbox(viewModelNoonReturnValue);

                    // choose which leave time is read below
                    if (viewModelNoonReturnGetValue) {
                        // The 0x1000 and 0x800 bits live only in the local copy and make the
                        // blocks below read just the leave time that will be shown. For example,
                        // noonReturn true adds 0x1000, so only morningLeaveTime is read and
                        // observed for leaveTime.
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
            }
            // This read feeds the morningLeaveTime view written at the end, whatever the
            // noonReturn value.
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.afternoonLeaveTime
                        viewModelAfternoonLeaveTime = viewModel.getAfternoonLeaveTime();
                    }
                    updateLiveDataRegistration(6, viewModelAfternoonLeaveTime);


                    if (viewModelAfternoonLeaveTime != null) {
                        // read viewModel.afternoonLeaveTime.getValue()
                        viewModelAfternoonLeaveTimeGetValue = viewModelAfternoonLeaveTime.getValue();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.resetDesc
                        viewModelResetDesc = viewModel.getResetDesc();
                    }
                    updateLiveDataRegistration(7, viewModelResetDesc);


                    if (viewModel != null) {
                        // read viewModel.getStr(viewModel.resetDesc)
                        viewModelResetDescToStringViewModelResetDesc = viewModel.getStr(viewModelResetDesc);
                    }
            }
        }

        // Local id 4 is registered only here, so morningLeaveTime changes are observed starting
        // from the first pass in which noonReturn was true.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.morningLeaveTime
                    viewModelMorningLeaveTime = viewModel.getMorningLeaveTime();
                }
                updateLiveDataRegistration(4, viewModelMorningLeaveTime);


                if (viewModelMorningLeaveTime != null) {
                    // read viewModel.morningLeaveTime.getValue()
                    viewModelMorningLeaveTimeGetValue = viewModelMorningLeaveTime.getValue();
                }
        }
        // Re-registering id 6 with the same object as the 0x640 block keeps the existing observer.
        if ((dirtyFlags & 0x800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.afternoonLeaveTime
                    viewModelAfternoonLeaveTime = viewModel.getAfternoonLeaveTime();
                }
                updateLiveDataRegistration(6, viewModelAfternoonLeaveTime);


                if (viewModelAfternoonLeaveTime != null) {
                    // read viewModel.afternoonLeaveTime.getValue()
                    viewModelAfternoonLeaveTimeGetValue = viewModelAfternoonLeaveTime.getValue();
                }
        }

        // The morning local is reused to hold the chosen time; when noonReturn is false that local
        // is still null, so the afternoon value is the one kept.
        if ((dirtyFlags & 0x670L) != 0) {

                // read viewModel.noonReturn.getValue() ? viewModel.morningLeaveTime.getValue() : viewModel.afternoonLeaveTime.getValue()
                viewModelMorningLeaveTimeGetValue = ((viewModelNoonReturnGetValue) ? (viewModelMorningLeaveTimeGetValue) : (viewModelAfternoonLeaveTimeGetValue));
        }
        // The dispatchers are final and never replaced, so attaching them only on a full rebind is
        // enough.
        if ((dirtyFlags & 0x400L) != 0) {

            this.bind.setOnClickListener(mCallback12);
            this.changeWeekend.setOnClickListener(mCallback11);
            this.modeHoliday.setOnClickListener(mCallback3);
            this.modeWorkday.setOnClickListener(mCallback2);
            this.reset.setOnClickListener(mCallback6);
            this.setting.setOnClickListener(mCallback4);
            this.shrinkNoon.setOnClickListener(mCallback5);
            this.shrinkWeekend.setOnClickListener(mCallback10);
            this.spouse.setOnClickListener(mCallback7);
            this.wearableName.setOnClickListener(mCallback8);
            this.dayStart.setOnClickListener(mCallback9);
            this.avatar.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // The reset and spouse visibility, the noonReturnTime text and the shrinkNoon icon all
            // follow noonReturn; the visibility adapters get the unboxed value, so null counts as
            // false.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.reset, viewModelNoonReturnGetValue);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.spouse, viewModelNoonReturnGetValue);
            this.noonReturnTime.setText(viewModelTextViewModelNoonReturn);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.drawable(this.shrinkNoon, viewModelIconViewModelNoonReturn);
        }
        if ((dirtyFlags & 0x670L) != 0) {

            // Runs under 0x670, so the text refreshes when either leave time or noonReturn
            // changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leaveTime, viewModelMorningLeaveTimeGetValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.afternoonArrivalTime, viewModelAfternoonArrivalTimeGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resetDesc, viewModelResetDescToStringViewModelResetDesc);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.travelTime, viewModelToStringViewModelTravelTime);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.morningArrivalTime, viewModelMorningArrivalTimeGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // The morningLeaveTime view receives the afternoonLeaveTime value, under the same
            // 0x640 mask used to read it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.morningLeaveTime, viewModelAfternoonLeaveTimeGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // The shrinkWeekend drawable comes from getIcon applied to the holiday LiveData.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.drawable(this.shrinkWeekend, viewModelIconViewModelHoliday);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int viewId, android.view.View callbackArg_0) {
        // Every dispatcher id from 1 to 12 passes the clicked view to the same listener, which
        // must tell views apart by that argument. The listener is copied to a local first, so one
        // click uses one listener. With no listener the click is dropped, and ids outside 1 to 12
        // do nothing.
        android.view.View.OnClickListener clickListener = mClickListener;

        switch(viewId) {
            case 1:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            case 2:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            case 3:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            case 4:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            case 5:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            case 6:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            case 7:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            case 8:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            case 9:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            case 10:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            case 11:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            case 12:
                if (clickListener != null) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.travelTime
        flag 1 (0x2L): viewModel.afternoonArrivalTime
        flag 2 (0x4L): viewModel.morningArrivalTime
        flag 3 (0x8L): viewModel.holiday
        flag 4 (0x10L): viewModel.morningLeaveTime
        flag 5 (0x20L): viewModel.noonReturn
        flag 6 (0x40L): viewModel.afternoonLeaveTime
        flag 7 (0x80L): viewModel.resetDesc
        flag 8 (0x100L): clickListener
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): all bindings
        flag 11 (0x800L): viewModel.noonReturn.getValue() is false
        flag 12 (0x1000L): viewModel.noonReturn.getValue() is true
    flag mapping end*/
}
