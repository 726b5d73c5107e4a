/*
 * Binds a LongBatteryViewModel and a click listener to the long-battery screen. Four of the view
 * model's five ObservableFields supply text, and the Boolean one picks the text colors, the switch
 * image and where the tip text comes from. Each change only ORs a bit into dirtyFlags and requests
 * a rebind; the change can be a setter call, an observed field firing through onFieldChange, or
 * invalidateAll. executeBindings then takes and clears those bits and refreshes only the views
 * whose masks they hit. Clicks on the back button, switch image and option layout pass through
 * ClickDispatcher objects into _internalCallbackOnClick, which forwards each one to the current
 * clickListener.
 */
package com.evdevan.xun.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.welderex.wear.ClickDispatcher;
import com.kwad.sdk.R;
import com.evdevan.xun.longBattery.LongBatteryViewModel;

public class ActivityLongBatteryBindingImpl extends ActivityLongBatteryBinding implements ClickDispatcher.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    /**
     * Pending-work bits, guarded by synchronized(this). Bits 1, 2, 4, 8 and 16 mark the fields
     * registered under slots 0 to 4, 32 the click listener, 64 the view model, and 128 a full
     * refresh. executeBindings adds 256 or 512 to its local copy to record the Boolean's value.
     */
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener3;
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener2;

    /**
     * mapBindings fills a 17-slot array: slots 10 to 16 are found by view id through viewIdsMap,
     * and slots 0 to 9 are the ten views whose tags the private constructor clears.
     */
    public ActivityLongBatteryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedLayouts, viewIdsMap));
    }

    private ActivityLongBatteryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots and matches cases 0 to 4 of onFieldChange. Each
        // cast must agree with the view stored at that index.
        super(bindingComponent, root, 5, (TextView)bindings[4], (TextView)bindings[8], (TextView)bindings[7], (CardView)bindings[12], (ConstraintLayout)bindings[13], (ConstraintLayout)bindings[6], (TextView)bindings[2], (TextView)bindings[3], (ImageView)bindings[16], (AppCompatImageButton)bindings[1], (View)bindings[10], (ImageView)bindings[5], (TextView)bindings[15], (TextView)bindings[9], (TextView)bindings[14], (TextView)bindings[11]);
        this.dirtyFlags = -1L;
        this.autoIntoPowerTipText.setTag((Object)null);
        this.stateLabelText.setTag((Object)null);
        this.stateDescText.setTag((Object)null);
        this.optionLayout.setTag((Object)null);
        this.currentPowerText.setTag((Object)null);
        this.currentPowerTimeText.setTag((Object)null);
        this.backButton.setTag((Object)null);
        this.switchImage.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.autoIntoPowerText.setTag((Object)null);
        this.setRootTag(root);
        // These ids are what _internalCallbackOnClick switches on; executeBindings gives 1 to
        // backButton, 2 to switchImage and 3 to optionLayout.
        this.clickListener3 = new ClickDispatcher(this, 3);
        this.clickListener1 = new ClickDispatcher(this, 1);
        this.clickListener2 = new ClickDispatcher(this, 2);
        // Replaces the all-ones value above with 128 and schedules the first pass, which reads
        // every field and attaches the dispatchers.
        this.invalidateAll();
    }

    /**
     * Bit 64 is in every field mask, so the next pass re-reads and re-registers all five fields.
     * With null, the four value texts become null, longBatteryOff unboxes to false, and the tip
     * falls back to the string resource.
     */
    public void setLongBatteryViewModel(@Nullable LongBatteryViewModel longBatteryViewModel) {
        this.viewModel = longBatteryViewModel;
        synchronized(this) {
            this.dirtyFlags |= 64L;
        }

        this.notifyPropertyChanged(61);
        super.requestRebind();
    }

    /**
     * Bit 32 is in none of the executeBindings masks. The dispatchers read clickListener at click
     * time, so a new listener applies from the next click on.
     */
    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            this.dirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Id 6 goes to setClickListener and 61 to setLongBatteryViewModel. Any other id returns false
     * and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            this.setClickListener((View.OnClickListener)variable);
        } else if (61 == variableId) {
            this.setLongBatteryViewModel((LongBatteryViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Case n must stay paired with the field registered under slot n in executeBindings. A true
     * result makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onAutoIntoPowerChanged((ObservableField)object, fieldId);
            case 1:
                return this.onCurrentPowerTimeChanged((ObservableField)object, fieldId);
            case 2:
                return this.onAutoIntoPowerTipChanged((ObservableField)object, fieldId);
            case 3:
                return this.onLongBatteryOffChanged((ObservableField)object, fieldId);
            case 4:
                return this.onCurrentPowerChanged((ObservableField)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * fieldId 0 is what ObservableField.set reports for a whole-value change, so only that marks
     * bit 1. The other handlers follow the same pattern with bits 2, 4, 8 and 16.
     */
    private boolean onAutoIntoPowerChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onCurrentPowerTimeChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onAutoIntoPowerTipChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Bit 8 lies in both mask 204 and mask 200, so flipping the Boolean refreshes the tip text as
     * well as the colors and the switch image.
     */
    private boolean onLongBatteryOffChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onCurrentPowerChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 16L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A change that arrives mid-pass then sets
        // a fresh bit and gets its own pass instead of being lost.
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String autoIntoPowerTip = null;
        String autoIntoPowerValue = null;
        String currentPowerTimeValue = null;
        String currentPowerValue = null;
        boolean longBatteryOff = false;
        int colorFromResource = 0;
        int colorFromResource1 = 0;
        Drawable value = null;
        int colorFromResource2 = 0;
        LongBatteryViewModel viewModel = this.viewModel;
        // Mask 223 is the union of every field-reading mask. For example, a currentPower update
        // sets only bit 16, which passes 223 and 208 and nothing else, so only currentPowerText is
        // rewritten.
        if ((dirtyFlags & 223L) != 0L) {
            if ((dirtyFlags & 193L) != 0L) {
                ObservableField<String> autoIntoPower = viewModel != null ? viewModel.getAutoIntoPower() : null;
                // Re-registering on each read moves observation to the current view model's field;
                // a null field clears slot 0.
                this.updateRegistration(0, autoIntoPower);
                if (autoIntoPower != null) {
                    autoIntoPowerValue = autoIntoPower.get();
                }
            }

            if ((dirtyFlags & 194L) != 0L) {
                ObservableField<String> currentPowerTime = viewModel != null ? viewModel.getCurrentPowerTime() : null;
                this.updateRegistration(1, currentPowerTime);
                if (currentPowerTime != null) {
                    currentPowerTimeValue = currentPowerTime.get();
                }
            }

            if ((dirtyFlags & 204L) != 0L) {
                ObservableField<Boolean> longBatteryOff1 = viewModel != null ? viewModel.getLongBatteryOff() : null;
                this.updateRegistration(3, longBatteryOff1);
                // safeUnbox turns a missing field or a null value into false, so with no view
                // model the false branch is taken.
                longBatteryOff = ViewDataBinding.safeUnbox(longBatteryOff1 != null ? (Boolean)longBatteryOff1.get() : null);
                if ((dirtyFlags & 204L) != 0L) {
                    // Bit 512 marks true and 256 marks false, on the local copy only. Later, 512
                    // decides whether the tip is read from the view model.
                    if (longBatteryOff) {
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 256L;
                    }
                }

                if ((dirtyFlags & 200L) != 0L) {
                    if (longBatteryOff) {
                        dirtyFlags |= 174080L;
                    } else {
                        dirtyFlags |= 87040L;
                    }
                }

                // The three colors and the drawable are resolved here but applied together under
                // mask 200 further down. Updates to the text fields leave them alone.
                if ((dirtyFlags & 200L) != 0L) {
                    colorFromResource2 = longBatteryOff ? ViewDataBinding.getColorFromResource(this.stateLabelText, 2131099830) : ViewDataBinding.getColorFromResource(this.stateLabelText, 2131099920);
                    colorFromResource1 = longBatteryOff ? ViewDataBinding.getColorFromResource(this.stateDescText, R.color.black) : ViewDataBinding.getColorFromResource(this.stateDescText, 2131099920);
                    value = AppCompatResources.getDrawable(this.switchImage.getContext(), longBatteryOff ? 2131234938 : 2131234936);
                    colorFromResource = ViewDataBinding.getColorFromResource(this.autoIntoPowerText, longBatteryOff ? 2131099830 : 2131099831);
                }
            }

            if ((dirtyFlags & 208L) != 0L) {
                ObservableField<String> currentPower = viewModel != null ? viewModel.getCurrentPower() : null;
                this.updateRegistration(4, currentPower);
                if (currentPower != null) {
                    currentPowerValue = currentPower.get();
                }
            }
        }

        // The tip comes from the view model only while long battery mode is off
        if ((dirtyFlags & 512L) != 0L) {
            ObservableField<String> autoIntoPowerTip1 = viewModel != null ? viewModel.getAutoIntoPowerTip() : null;
            this.updateRegistration(2, autoIntoPowerTip1);
            if (autoIntoPowerTip1 != null) {
                autoIntoPowerTip = autoIntoPowerTip1.get();
            }
        }

        // When the Boolean reads false, the resource string replaces the tip. The else branch runs
        // only when the tip view is not rewritten below, so its null is never shown.
        if ((dirtyFlags & 204L) != 0L) {
            if (!longBatteryOff) {
                autoIntoPowerTip = this.autoIntoPowerTipText.getResources().getString(2131888854);
            }
        } else {
            autoIntoPowerTip = null;
        }

        if ((dirtyFlags & 204L) != 0L) {
            TextViewBindingAdapter.setText(this.autoIntoPowerTipText, autoIntoPowerTip);
        }

        if ((dirtyFlags & 200L) != 0L) {
            this.stateLabelText.setTextColor(colorFromResource2);
            this.stateDescText.setTextColor(colorFromResource1);
            ViewBindingAdapter.setBackground(this.switchImage, value);
            this.autoIntoPowerText.setTextColor(colorFromResource);
        }

        // Bit 128 survives only from invalidateAll, so the dispatchers are attached on the first
        // pass and after each full invalidation, not on field changes.
        if ((dirtyFlags & 128L) != 0L) {
            this.optionLayout.setOnClickListener(this.clickListener3);
            this.backButton.setOnClickListener(this.clickListener1);
            this.switchImage.setOnClickListener(this.clickListener2);
        }

        if ((dirtyFlags & 208L) != 0L) {
            TextViewBindingAdapter.setText(this.currentPowerText, currentPowerValue);
        }

        if ((dirtyFlags & 194L) != 0L) {
            TextViewBindingAdapter.setText(this.currentPowerTimeText, currentPowerTimeValue);
        }

        if ((dirtyFlags & 193L) != 0L) {
            TextViewBindingAdapter.setText(this.autoIntoPowerText, autoIntoPowerValue);
        }
    }

    /**
     * All three sources call the same clickListener with the clicked view, so the listener must
     * tell them apart by that view. With no listener set, a click is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackView) {
        View.OnClickListener listener = null;
        switch(sourceId) {
            case 1:
                listener = this.clickListener;
                if (listener != null) {
                    listener.onClick(callbackView);
                }
                break;
            case 2:
                listener = this.clickListener;
                if (listener != null) {
                    listener.onClick(callbackView);
                }
                break;
            case 3:
                listener = this.clickListener;
                if (listener != null) {
                    listener.onClick(callbackView);
                }
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Assigning 128 is enough because every mask includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 128L;
        }

        this.requestRebind();
    }

    static {
        // Maps layout view ids to slots 10 to 16. Each slot must match the cast at that index in
        // the super call.
        viewIdsMap.put(2131364598, 10);
        viewIdsMap.put(2131369413, 11);
        viewIdsMap.put(2131362534, 12);
        viewIdsMap.put(2131362840, 13);
        viewIdsMap.put(2131368605, 14);
        viewIdsMap.put(2131367801, 15);
        viewIdsMap.put(2131364301, 16);
    }
}
