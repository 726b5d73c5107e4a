/*
 * Binds a HealthSettingViewModel and a click listener to a layout with two status texts and three
 * clickable views. Setters and observable callbacks only OR bits into dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock, then updates only the
 * views whose inputs changed. The view model's two ObservableBoolean tags sit in observable slots
 * 0 and 1, so flipping one tag marks only its own text dirty. Clicks pass through three
 * ClickDispatcher instances, which call back into _internalCallbackOnClick and forward to whatever
 * clickListener holds at that moment.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welderex.wear.ClickDispatcher;
import com.huawei.hms.scankit.R;

public class HealthSettingBindingImpl extends HealthSettingBinding implements ClickDispatcher.ClickCallback {

    /**
     * There are no included layouts, so mapBindings resolves only tagged views and the ids listed
     * below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 6 to 10 of the bindings array. Slots 0 to 5 are filled from the
     * views' binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(2131362886, 6);
        sViewsWithIds.put(2131367849, 7);
        sViewsWithIds.put(2131367354, 8);
        sViewsWithIds.put(2131366918, 9);
        // This is the one id read from a library R class; it fills slot 10, which the constructor
        // passes on as lineView.
        sViewsWithIds.put(R.id.line, 10);
    }

    /**
     * Slot 0 of the bindings array, the layout root.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Shows highStatusString, which is recomputed whenever the view model or its rateHighTag
     * changes.
     */
    private final android.widget.TextView highStatusText;

    /**
     * Shows lowStatusString, which is recomputed whenever the view model or its rateLowTag
     * changes.
     */
    private final android.widget.TextView lowStatusText;

    /**
     * Each dispatcher carries a source id (3, 1 or 2 below) that comes back as sourceId in
     * _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener rateLowClickListener;
    private final android.view.View.OnClickListener imageClickListener;
    private final android.view.View.OnClickListener rateHighClickListener;

    /**
     * Bit set of pending work: 0x1 rateLowTag changed, 0x2 rateHighTag changed, 0x4 clickListener
     * set, 0x8 viewModel set, 0x10 full rebind. Bits 0x20 to 0x100 record which branch each tag
     * took.
     */
    private long dirtyFlags = -1L;

    public HealthSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns 11 views indexed by slot; the private
        // constructor then casts each slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private HealthSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots, matching the two tags passed to updateRegistration.
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (View) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.ImageView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.widget.TextView) bindings[7]
        );
        // Clears the binding tags that mapBindings used to find these views.
        this.lowLayout.setTag(null);
        this.lowValueLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.highStatusText = (android.widget.TextView) bindings[3];
        this.highStatusText.setTag(null);
        this.lowStatusText = (android.widget.TextView) bindings[5];
        this.lowStatusText.setTag(null);
        this.settingIcon.setTag(null);
        // Links the root view to this binding so DataBindingUtil can find the binding from the
        // view.
        setRootTag(root);
        this.rateLowClickListener = new ClickDispatcher(this, 3);
        this.imageClickListener = new ClickDispatcher(this, 1);
        this.rateHighClickListener = new ClickDispatcher(this, 2);
        // Sets 0x10, which every mask in executeBindings contains, so the first pass attaches the
        // listeners and fills both texts.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits under the lock. A setter that runs during this pass
        // then leaves its bit for the next pass rather than losing it.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // the low status text follows rateLowTag, as the high status text follows rateHighTag
        java.lang.String lowStatusString = null;
        java.lang.String highStatusString = null;
        // The field is read once, so a setViewModel call cannot swap it halfway through the pass.
        com.evdevan.xun.health.setting.HealthSettingViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableBoolean viewModelRateHighTag = null;
        boolean viewModelRateHighTagGet = false;

        // 0x1b is the union of the two masks below: a full rebind, a new view model, or a change
        // to either tag.
        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19 = full rebind 0x10 | new view model 0x8 | rateLowTag changed 0x1.
            if ((dirtyFlags & 0x19L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelRateLowTag = null;
                    if (viewModel != null) {
                        // read viewModel.rateLowTag
                        viewModelRateLowTag = viewModel.getRateLowTag();
                    }
                    // Ties observable slot 0 to the current rateLowTag so its later changes reach
                    // onFieldChange. A null view model leaves a null tag here, which reads as
                    // false.
                    updateRegistration(0, viewModelRateLowTag);

                    boolean viewModelRateLowTagGet = false;
                    if (viewModelRateLowTag != null) {
                        // read viewModel.rateLowTag.get()
                        viewModelRateLowTagGet = viewModelRateLowTag.get();
                    }
                // Records the branch taken: 0x100 when the tag is true, 0x80 when it is false.
                if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModelRateLowTagGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // A true tag shows the fixed label. A false or missing tag shows an empty string,
                // so the text is cleared rather than left with its old value.
                if (viewModelRateLowTagGet) {
                    lowStatusString = "已开启";
                }
                else {
                    lowStatusString = "";
                }
            }
            else {
                // Reached only when rateHighTag alone changed. This null is never written, because
                // the low text's setText also checks 0x19.
                lowStatusString = null;
            }
            // 0x1a = 0x10 | 0x8 | 0x2. Example: a rateHighTag flip sets 0x2, and 0x2 & 0x19 is 0,
            // so only the high text is recomputed.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rateHighTag
                        viewModelRateHighTag = viewModel.getRateHighTag();
                    }
                    // Ties observable slot 1 to the current rateHighTag, matching the
                    // onFieldChange case for localFieldId 1.
                    updateRegistration(1, viewModelRateHighTag);


                    if (viewModelRateHighTag != null) {
                        // read viewModel.rateHighTag.get()
                        viewModelRateHighTagGet = viewModelRateHighTag.get();
                    }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelRateHighTagGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                if (viewModelRateHighTagGet) {
                    highStatusString = "已开启";
                }
                else {
                    highStatusString = "";
                }
            }
        }
        else {
            lowStatusString = null;
        }
        // Listeners are attached only on a full rebind. Replacing clickListener needs no rebind,
        // because each dispatcher reads the field when clicked.
        if ((dirtyFlags & 0x10L) != 0) {

            this.lowLayout.setOnClickListener(this.rateHighClickListener);
            this.lowValueLayout.setOnClickListener(this.rateLowClickListener);
            this.settingIcon.setOnClickListener(this.imageClickListener);
        }
        // Writes the high text only when a 0x1a bit was pending.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.highStatusText, highStatusString);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lowStatusText, lowStatusString);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        android.view.View.OnClickListener clickListener = this.clickListener;



        // Every source id forwards the same view to clickListener, so the view argument tells
        // which view was tapped, not sourceId. A null listener makes the click do nothing.
        switch(sourceId) {
            case 1: {
                // if clickListener != null
                if (((clickListener) != null)) {

                    clickListener.onClick(callbackArg_0);
                    
                }
                break;
            }
            case 2: {
                // if clickListener != null
                if (((clickListener) != null)) {

                    clickListener.onClick(callbackArg_0);
                    
                }
                break;
            }
            case 3: {
                // if clickListener != null
                if (((clickListener) != null)) {

                    clickListener.onClick(callbackArg_0);
                    
                }
            }
            break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is pending, so a setter or tag change that has not been bound yet
            // counts.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone satisfies every mask, so the finer bits are
                // not needed.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Generic entry point by variable id. It returns false for any id this layout does not
        // declare, so the caller can tell the value was ignored.
        if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((com.evdevan.xun.health.setting.HealthSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // 0x4 matches no mask in executeBindings, so the views are left alone; the new
            // listener is used on the next click.
            dirtyFlags |= 0x4L;
        }
        // The same id that setVariable matches for the click listener.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.evdevan.xun.health.setting.HealthSettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x8 recomputes both texts and re-registers both tags against the new view model.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for rateLowTag and 1 for
        // rateHighTag. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onRateLowTagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onRateHighTagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onRateLowTagChanged(androidx.databinding.ObservableBoolean ViewModelRateLowTag, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableBoolean reports when set. Other
        // property ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onRateHighTagChanged(androidx.databinding.ObservableBoolean ViewModelRateHighTag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks only the high text for recomputation, through mask 0x1a.
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
