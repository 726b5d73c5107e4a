/*
 * Binds the health ring screen to a HealthRingViewModel and a click listener. The constructor
 * resolves 62 view slots, casts them into the base fields and starts with a full invalidate. Each
 * of the eight observable values of the view model owns one bit of dirtyFlags. A change in any of
 * them, or a new view model, sets bits and requests a rebind. executeBindings then reads only the
 * values whose bits are set and pushes them into texts, progress rings and visibility. Clicks on
 * six views go through ClickDispatcher objects into _internalCallbackOnClick, which forwards them
 * to the current clickListener.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.R;
import com.evdevan.xun.health.ring.HealthRingEntity;
import com.evdevan.xun.health.ring.HealthRingViewModel;

/**
 * Implements ClickCallback so the six dispatchers created in the constructor can call back into
 * this binding with their numeric ids.
 */
public class HealthRingBindingImpl extends HealthRingBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps layout ids to array slots 22 to 61 for views found by id. Slots 0 to 21 have no entry
     * here; several of them are views whose tags the constructor clears after lookup.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no included layouts, mapBindings resolves every view from this layout alone.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.motion_layout_bg, 22);
        sViewsWithIds.put(R.id.motion_time_text, 23);
        sViewsWithIds.put(R.id.scrollView, 24);
        sViewsWithIds.put(R.id.health_layout_bg, 25);
        sViewsWithIds.put(R.id.heart_layout_header, 26);
        sViewsWithIds.put(R.id.heart_bpm_a, 27);
        sViewsWithIds.put(R.id.heart_unit_a, 28);
        sViewsWithIds.put(R.id.heart_max_text_a, 29);
        sViewsWithIds.put(R.id.heart_max_label_a, 30);
        sViewsWithIds.put(R.id.blood_layout_header, 31);
        sViewsWithIds.put(R.id.blood_bpm_c, 32);
        sViewsWithIds.put(R.id.oxygen_layout_header, 33);
        sViewsWithIds.put(R.id.oxygen_high_text, 34);
        sViewsWithIds.put(R.id.oxygen_unit_a, 35);
        sViewsWithIds.put(R.id.oxygen_unit_b, 36);
        sViewsWithIds.put(R.id.oxygen_bpm_a, 37);
        sViewsWithIds.put(R.id.oxygen_bpm_b, 38);
        sViewsWithIds.put(R.id.oxygen_bpm_c, 39);
        sViewsWithIds.put(R.id.oxygen_label_a, 40);
        sViewsWithIds.put(R.id.oxygen_label_b, 41);
        sViewsWithIds.put(R.id.oxygen_label_c, 42);
        sViewsWithIds.put(R.id.oxygen_low_text, 43);
        sViewsWithIds.put(R.id.heart_min_label_a, 44);
        sViewsWithIds.put(R.id.stress_layout_header, 45);
        sViewsWithIds.put(R.id.stress_value_e, 46);
        sViewsWithIds.put(R.id.stress_range_e, 47);
        sViewsWithIds.put(R.id.week_chart, 48);
        sViewsWithIds.put(R.id.sleep_layout_bg_a, 49);
        sViewsWithIds.put(R.id.sleep_chart_a, 50);
        sViewsWithIds.put(R.id.sleep_hour_unit, 51);
        sViewsWithIds.put(R.id.sleep_hour_text, 52);
        sViewsWithIds.put(R.id.sleep_min_unit, 53);
        sViewsWithIds.put(R.id.sleep_min_text, 54);
        sViewsWithIds.put(R.id.sleep_time_unit, 55);
        sViewsWithIds.put(R.id.sleep_time_text, 56);
        sViewsWithIds.put(R.id.sleep_summary_a, 57);
        sViewsWithIds.put(R.id.sleep_range_unit, 58);
        sViewsWithIds.put(R.id.month_chart, 59);
        sViewsWithIds.put(R.id.sleep_layout_bg_b, 60);
        sViewsWithIds.put(R.id.sleep_chart_b, 61);
    }
    /**
     * Slot 0, the outer layout. It is not a base field, so it is held here and used only to clear
     * its tag.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * The six dispatcher fields are final: each is created once in the constructor with its own
     * id, then attached to a view during the first full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener backClickListener;
    @Nullable
    private final android.view.View.OnClickListener historyClickListener;
    @Nullable
    private final android.view.View.OnClickListener detailClickListener;
    @Nullable
    private final android.view.View.OnClickListener shareClickListener;
    @Nullable
    private final android.view.View.OnClickListener sleepClickListener;
    @Nullable
    private final android.view.View.OnClickListener settingsClickListener;

    // bit set of observed values whose bindings must be re-evaluated
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills an array of 62 view references using the id table
     * above, then hands that array to the private constructor.
     */
    public HealthRingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
    }
    /**
     * The count 8 passed to super matches the eight observables onFieldChange handles, local ids 0
     * to 7. Each cast below must match the base constructor's parameter order and the view type in
     * that slot, or construction fails with a cast error.
     */
    private HealthRingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8
            , (com.github.mikephil.newcharting.charts.BarChart) bindings[59]
            , (com.github.mikephil.newcharting.charts.BarChart) bindings[61]
            , (com.github.mikephil.newcharting.charts.BarChart) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[52]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[54]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[56]
            , (android.widget.TextView) bindings[53]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[58]
            , (android.widget.ImageView) bindings[29]
            , (com.evdevan.xun.views.CircleBarView) bindings[7]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[31]
            , (com.evdevan.xun.views.CircleBarView) bindings[8]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[38]
            , (android.widget.ImageView) bindings[28]
            , (com.evdevan.xun.views.CircleBarView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[39]
            );
        // Tags are cleared once the views are found; from here on each of these views is reached
        // through its field.
        this.backButton.setTag(null);
        this.historyButton.setTag(null);
        this.detailButton.setTag(null);
        this.shareButton.setTag(null);
        this.settingsButton.setTag(null);
        this.trainDetailLayout.setTag(null);
        // Assigned after super because this is not a base field and the base constructor never
        // sees slot 0.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.motionDetailLayout.setTag(null);
        this.motionCountText.setTag(null);
        this.motionRing.setTag(null);
        this.motionUnitText.setTag(null);
        this.refreshIcon.setTag(null);
        this.trainTagLayout.setTag(null);
        this.trainRing.setTag(null);
        this.trainCountText.setTag(null);
        this.curDateText.setTag(null);
        this.calorieValueText.setTag(null);
        this.durationText.setTag(null);
        this.goalText.setTag(null);
        this.stepRing.setTag(null);
        this.stepPercentText.setTag(null);
        this.stepCountText.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // listeners
        backClickListener = new ClickDispatcher(this, 3);
        // The ids 1 to 6 given to the dispatchers are the cases _internalCallbackOnClick switches
        // on. Every case does the same forwarding, so which dispatcher a view holds does not
        // change what runs.
        historyClickListener = new ClickDispatcher(this, 6);
        detailClickListener = new ClickDispatcher(this, 1);
        shareClickListener = new ClickDispatcher(this, 4);
        sleepClickListener = new ClickDispatcher(this, 2);
        settingsClickListener = new ClickDispatcher(this, 5);
        // Runs last so the six dispatchers already exist when the first rebind attaches them. It
        // replaces the all-ones starting flags with only the full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x400, the full-rebind bit, which is part of every mask
                // in executeBindings, so one pass refreshes every view and re-attaches the
                // dispatchers. Bits 0x1 to 0x80 stand for the eight observables, 0x100 for
                // clickListener and 0x200 for viewModel.
                dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including 0x100 set by setClickListener alone.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variables are chosen by bindable id: 6 is the click listener and 61 the view model,
        // matching the ids each setter notifies. Any other id returns false and changes nothing. A
        // value of the wrong type for id 6 or 61 fails in the cast.
        boolean variableSet = true;
            if (6 == variableId) {
                setClickListener((android.view.View.OnClickListener) variable);
            } else if (61 == variableId) {
                setViewModel((com.evdevan.xun.health.ring.HealthRingViewModel) variable);
            } else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable HealthRingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x200 is in every read mask, so the next pass re-reads all eight observables
            // from the new model and moves each registration to it. A null model drops the
            // registrations and the views get the null-case values worked out in executeBindings.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // Bit 0x100 is outside every mask in executeBindings, so this rebind request updates
            // no view. The listener needs no rebind because _internalCallbackOnClick reads the
            // field at click time.
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 stepCount, 1
        // trainTag, 2 curDate, 3 trainCount, 4 stepProgress, 5 motionTag, 6 healthInfo, 7
        // stepTarget. Returning true makes the base class request a rebind; an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onStepCountChanged((androidx.databinding.ObservableField<Integer>) object, fieldId);
            case 1 :
                return onTrainTagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onCurDateChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onTrainCountChanged((androidx.databinding.ObservableField<Integer>) object, fieldId);
            case 4 :
                return onStepProgressChanged((androidx.databinding.ObservableField<Integer>) object, fieldId);
            case 5 :
                return onMotionTagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onHealthInfoChanged((androidx.databinding.ObservableField<HealthRingEntity>) object, fieldId);
            case 7 :
                return onStepTargetChanged((androidx.databinding.ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onStepCountChanged(androidx.databinding.ObservableField<Integer> viewModelStepCount, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableField and ObservableBoolean report
        // from set, so only that change sets this slot's bit and other field ids are ignored. The
        // seven handlers below follow the same pattern, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTrainTagChanged(androidx.databinding.ObservableBoolean viewModelTrainTag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onCurDateChanged(androidx.databinding.ObservableField<java.lang.String> viewModelCurDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTrainCountChanged(androidx.databinding.ObservableField<Integer> viewModelTrainCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onStepProgressChanged(androidx.databinding.ObservableField<Integer> viewModelStepProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onMotionTagChanged(androidx.databinding.ObservableBoolean viewModelMotionTag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onHealthInfoChanged(androidx.databinding.ObservableField<HealthRingEntity> viewModelHealthInfo, int fieldId) {
        // Only replacing the entity through the field's set reaches this handler, because the
        // binding registers a listener on the field and not on the entity. One bit covers all six
        // views that the entity feeds.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onStepTargetChanged(androidx.databinding.ObservableField<Integer> viewModelStepTarget, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void _internalCallbackOnClick(int viewId,View view) {
        // The clicked view is passed on unchanged, so the single clickListener must tell the six
        // sources apart by the view. Ids outside 1 to 6 match no case and do nothing.
        switch(viewId){
            case 3:{
                // The field is read once into a local, so the null check and the call always see
                // the same listener even if setClickListener runs on another thread in between.
                android.view.View.OnClickListener clickListener = this.clickListener;

                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 6:{
                android.view.View.OnClickListener clickListener = this.clickListener;

                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 1:{
                android.view.View.OnClickListener clickListener = this.clickListener;

                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 4:{
                android.view.View.OnClickListener clickListener = this.clickListener;

                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 5:{
                android.view.View.OnClickListener clickListener = this.clickListener;

                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
            case 2:{
                android.view.View.OnClickListener clickListener = this.clickListener;

                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost. All reads happen
        // first, then the view writes, each stage gated by the same masks.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer viewModelStepCount = null;
        int viewModelTrainCountInt0Mul100Div30 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelStepProgress = 0;
        boolean viewModelTrainTag = false;
        java.lang.String viewModelCurDate = null;
        java.lang.String javaLangStringValueOfViewModelStepCount = null;
        java.lang.Integer viewModelTrainCount = null;
        java.lang.String viewModelTrainCountJavaLangString = null;
        androidx.databinding.ObservableField<Integer> viewModelStepCount1 = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxHealthInfoMotionCountjavaLangStringEmpty = null;
        java.lang.String healthInfoMotionCountJavaLangString = null;
        androidx.databinding.ObservableField<Integer> viewModelStepProgress = null;
        java.lang.String javaLangStringValueOfViewModelStepTargetJavaLangStringStep = null;
        androidx.databinding.ObservableBoolean viewModelTrainTag1 = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurDate1 = null;
        androidx.databinding.ObservableField<Integer> viewModelTrainCount1 = null;
        boolean viewModelMotionTag = false;
        androidx.databinding.ObservableField<HealthRingEntity> viewModelHealthInfo = null;
        java.lang.Integer viewModelStepTarget = null;
        // The field is read once so every section of this pass uses the same view model, even if
        // setViewModel runs meanwhile.
        com.evdevan.xun.health.ring.HealthRingViewModel viewModel = this.viewModel;
        com.evdevan.xun.health.ring.Steps healthInfoSteps = null;
        androidx.databinding.ObservableBoolean motionTag = null;
        int healthInfoMotionProgress = 0;
        int healthInfoMotionCount = 0;
        java.lang.Integer viewModelStepProgress1 = null;
        int healthInfoMotionCount0 = 0;
        com.evdevan.xun.health.ring.HealthRingEntity healthInfo = null;
        java.lang.String healthInfoStepsTotalsteps = null;
        java.lang.Integer androidxDatabindingViewDataBindingSafeUnboxViewModelTrainCountInt0Div30 = java.lang.Integer.valueOf(0);
        java.lang.String healthInfoStepsKilocalorieTwoDigits = null;
        androidx.databinding.ObservableField<Integer> viewModelStepTarget1 = null;
        java.lang.String healthInfoStepsKilometerTwoDigits = null;

        // 0x6ff joins the eight observable bits with 0x200 and 0x400 but leaves out 0x100, so a
        // click-listener change alone skips every read.
        if ((dirtyFlags & 0x6ffL) != 0) {


                    // 0x601 means a full rebind, a new view model or a stepCount change. Each
                    // section below uses the same pattern with its own low bit.
                    if ((dirtyFlags & 0x601L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.stepCount
                                viewModelStepCount1 = viewModel.getStepCount();
                            }
                        // Registers on the current observable in slot 0 and drops any earlier one,
                        // even when the argument is null. A replaced model's changes then no
                        // longer mark this binding dirty.
                        updateRegistration(0, viewModelStepCount1);


                        // A null field or value leaves viewModelStepCount null, and String.valueOf
                        // then gives "null / "; a count of 1200 gives "1200 / ".
                        if (viewModelStepCount1 != null) {
                            // read viewModel.stepCount.get()
                            viewModelStepCount = viewModelStepCount1.get();
                        }
                        // read viewModel.stepCount.get() + " / "
                        javaLangStringValueOfViewModelStepCount = java.lang.String.valueOf(viewModelStepCount) + " / ";
                    }
                    if ((dirtyFlags & 0x602L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.trainTag
                                viewModelTrainTag1 = viewModel.getTrainTag();
                            }
                        updateRegistration(1, viewModelTrainTag1);


                        // A null ObservableBoolean leaves the flag false, which is then passed to
                        // the visibility adapter for all three train views.
                        if (viewModelTrainTag1 != null) {
                            // read viewModel.trainTag.get()
                            viewModelTrainTag = viewModelTrainTag1.get();
                        }
                    }
                    if ((dirtyFlags & 0x604L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.curDate
                                viewModelCurDate1 = viewModel.getCurDate();
                            }
                        updateRegistration(2, viewModelCurDate1);


                        // A null field or value leaves the date null, and null is passed straight
                        // to setText.
                        if (viewModelCurDate1 != null) {
                            // read viewModel.curDate.get()
                            viewModelCurDate = viewModelCurDate1.get();
                        }
                    }
                    if ((dirtyFlags & 0x608L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.trainCount
                                viewModelTrainCount1 = viewModel.getTrainCount();
                            }
                        updateRegistration(3, viewModelTrainCount1);


                        // safeUnbox turns a null count into 0 for the ring, while the text still
                        // shows "null / ". The multiply runs before the integer division: a count
                        // of 45 gives 45 * 100 = 4500, then 4500 / 30 = 150, and 15 gives 50.
                        if (viewModelTrainCount1 != null) {
                            // read viewModel.trainCount.get()
                            viewModelTrainCount = viewModelTrainCount1.get();
                        }
                        // read viewModel.trainCount.get() + " / "
                        viewModelTrainCountJavaLangString = viewModelTrainCount + " / ";


                        // read viewModel.trainCount.get() * 100
                        androidxDatabindingViewDataBindingSafeUnboxViewModelTrainCountInt0Div30 = ViewDataBinding.safeUnbox(viewModelTrainCount) * 100;
                        // read (viewModel.trainCount.get() * 100) / 30
                        viewModelTrainCountInt0Mul100Div30 = ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewModelTrainCountInt0Div30) / 30;
                    }
                    if ((dirtyFlags & 0x610L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.stepProgress
                                viewModelStepProgress = viewModel.getStepProgress();
                            }
                        updateRegistration(4, viewModelStepProgress);


                        // safeUnbox turns a missing progress into 0 for stepRing.
                        if (viewModelStepProgress != null) {
                            // read viewModel.stepProgress.get()
                            viewModelStepProgress1 = viewModelStepProgress.get();
                        }
                        // read ViewDataBinding.safeUnbox(viewModel.stepProgress.get())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelStepProgress = ViewDataBinding.safeUnbox(viewModelStepProgress1);
                    }
                    if ((dirtyFlags & 0x620L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.motionTag
                                motionTag = viewModel.getMotionTag();
                            }
                        updateRegistration(5, motionTag);


                        // As with the train flag, a missing motion flag stays false for both
                        // motion views.
                        if (motionTag != null) {
                            // read viewModel.motionTag.get()
                            viewModelMotionTag = motionTag.get();
                        }
                    }
                    if ((dirtyFlags & 0x640L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.healthInfo
                                viewModelHealthInfo = viewModel.getHealthInfo();
                            }
                        updateRegistration(6, viewModelHealthInfo);


                        if (viewModelHealthInfo != null) {
                            // read viewModel.healthInfo.get()
                            healthInfo = viewModelHealthInfo.get();
                        }


                        // With no entity, progress and counts stay 0, so motionCountText reads
                        // "0", motionUnitText reads "0 / " and the ring gets 0. The three step
                        // strings stay null.
                        if (healthInfo != null) {
                            // read healthInfo.getMotionProgress()
                            healthInfoMotionProgress = healthInfo.getMotionProgress();
                            // read healthInfo.motionCount()
                            healthInfoMotionCount = healthInfo.motionCount();
                            // read healthInfo.getSteps()
                            healthInfoSteps = healthInfo.getSteps();
                            // read healthInfo.motionCount()
                            healthInfoMotionCount0 = healthInfo.motionCount();
                        }
                        // read "" + healthInfo.motionCount()
                        androidxDatabindingViewDataBindingSafeUnboxHealthInfoMotionCountjavaLangStringEmpty = "" + healthInfoMotionCount;
                        // read healthInfo.motionCount() + " / "
                        healthInfoMotionCountJavaLangString = healthInfoMotionCount0 + " / ";


                        // Steps can be null even when the entity exists; then calorieValueText,
                        // durationText and goalText all receive null.
                        if (healthInfoSteps != null) {
                            // read healthInfo.steps.getTotalsteps()
                            healthInfoStepsTotalsteps = healthInfoSteps.getTotalsteps();
                            // read healthInfo.steps.kilocalorieTwoDigits()
                            healthInfoStepsKilocalorieTwoDigits = healthInfoSteps.kilocalorieTwoDigits();
                            // read healthInfo.steps.kilometerTwoDigits()
                            healthInfoStepsKilometerTwoDigits = healthInfoSteps.kilometerTwoDigits();
                        }
                    }
                    if ((dirtyFlags & 0x680L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.stepTarget
                                viewModelStepTarget1 = viewModel.getStepTarget();
                            }
                        updateRegistration(7, viewModelStepTarget1);


                        // A missing target shows "null" before the suffix, and a target of 8000
                        // gives "8000" followed by a space and the suffix.
                        if (viewModelStepTarget1 != null) {
                            // read viewModel.stepTarget.get()
                            viewModelStepTarget = viewModelStepTarget1.get();
                        }
                        // read viewModel.stepTarget.get() + " 步"
                        javaLangStringValueOfViewModelStepTargetJavaLangStringStep = java.lang.String.valueOf(viewModelStepTarget) + " 步";
                    }
        }
        // Only a full rebind attaches the dispatchers, once after construction or after each
        // invalidateAll. They need no other refresh because they read clickListener at click time.
        if ((dirtyFlags & 0x400L) != 0) {

            this.backButton.setOnClickListener(this.shareClickListener);
            this.historyButton.setOnClickListener(this.settingsClickListener);
            this.detailButton.setOnClickListener(this.backClickListener);
            this.shareButton.setOnClickListener(this.sleepClickListener);
            this.settingsButton.setOnClickListener(this.historyClickListener);
            this.refreshIcon.setOnClickListener(this.detailClickListener);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // The same flag goes to the detail layout, tag layout and ring in one step, so the
            // three train views always change together.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.trainDetailLayout, viewModelTrainTag);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.trainTagLayout, viewModelTrainTag);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.trainRing, viewModelTrainTag);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // Unlike the train group, only two motion views take the flag; motionCountText and
            // motionUnitText are not passed to the adapter.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.motionDetailLayout, viewModelMotionTag);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.motionRing, viewModelMotionTag);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // All six writes share the healthInfo bit, so they refresh together from the values
            // read above, including the null-case values.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.motionCountText, androidxDatabindingViewDataBindingSafeUnboxHealthInfoMotionCountjavaLangStringEmpty);
            this.motionRing.setProgressNum(healthInfoMotionProgress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.motionUnitText, healthInfoMotionCountJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.calorieValueText, healthInfoStepsKilocalorieTwoDigits);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, healthInfoStepsKilometerTwoDigits);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goalText, healthInfoStepsTotalsteps);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // The ring receives the percentage of 30 derived from trainCount, as worked out where
            // the count is read.
            this.trainRing.setProgressNum(viewModelTrainCountInt0Mul100Div30);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trainCountText, viewModelTrainCountJavaLangString);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // Written whenever the date bit or a full rebind is set; a null date goes through as
            // it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.curDateText, viewModelCurDate);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // stepRing gets stepProgress directly, unlike trainRing, whose value is derived from a
            // count.
            this.stepRing.setProgressNum(androidxDatabindingViewDataBindingSafeUnboxViewModelStepProgress);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // Has its own bit, so the target text and the step count text below can refresh in
            // different passes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stepPercentText, javaLangStringValueOfViewModelStepTargetJavaLangStringStep);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // Shows the step count followed by " / ", or "null / " when the count is missing, as
            // read above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stepCountText, javaLangStringValueOfViewModelStepCount);
        }
    }
}
