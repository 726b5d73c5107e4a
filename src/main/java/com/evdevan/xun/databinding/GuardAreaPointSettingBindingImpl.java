/*
 * Binds the point-setting screen. The view model's address description fills a text view, its
 * address type (only 1 and 2 matter) picks the backgrounds of the two zoom buttons, and five
 * clickable views all forward to one shared click listener. The description is an ObservableField
 * and the type a LiveData, each registered in its own local field slot, so a change re-enters
 * through onFieldChange and sets a dirty bit. The dirty bits are 0x1 for a description change, 0x2
 * for a type change, 0x4 for the click listener, 0x8 for the view model and 0x10 for a full
 * rebind. executeBindings snapshots and clears them, then updates only the views whose masks they
 * hit.
 */
package com.evdevan.xun.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.mapapi.map.MapView;
import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.allDayGuard.guardArea.GuardAreaPointSettingBaiduViewModel;

public class GuardAreaPointSettingBindingImpl extends GuardAreaPointSettingBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without binding tags are mapped to slots 7 to 16 of the bindings array, which the
        // constructor casts to the map, the seek bar, the labels and the remaining layouts.
        sViewsWithIds.put(2131362886, 7);
        sViewsWithIds.put(2131367849, 8);
        sViewsWithIds.put(2131362022, 9);
        sViewsWithIds.put(2131363369, 10);
        sViewsWithIds.put(2131363168, 11);
        sViewsWithIds.put(2131362853, 12);
        sViewsWithIds.put(2131363642, 13);
        sViewsWithIds.put(2131362854, 14);
        sViewsWithIds.put(2131366879, 15);
        sViewsWithIds.put(2131367295, 16);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * The address description view is reachable only through this subclass, and it is the only
     * text view bound to view model data.
     */
    @NonNull
    private final TextView addressDescText;
    // listeners
    @Nullable
    private final View.OnClickListener zoomInClickCallback;
    @Nullable
    private final View.OnClickListener radiusLayoutClickCallback;
    @Nullable
    private final View.OnClickListener confirmClickCallback;
    @Nullable
    private final View.OnClickListener zoomOutClickCallback;
    @Nullable
    private final View.OnClickListener backClickCallback;

    /**
     * mapBindings fills a 17-slot array: slots 0 to 6 come from tagged views, which are the ones
     * bound or given listeners, and slots 7 to 16 come from sViewsWithIds.
     */
    public GuardAreaPointSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private GuardAreaPointSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots are reserved: 0 for viewModel.addressDesc and 1 for
        // viewModel.addressType, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (MapView) bindings[9]
            , (ImageButton) bindings[4]
            , (ImageButton) bindings[3]
            , (Button) bindings[6]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[14]
            , (ConstraintLayout) bindings[7]
            , (ImageButton) bindings[11]
            , (TextView) bindings[10]
            , (ImageView) bindings[13]
            , (TextView) bindings[15]
            , (RelativeLayout) bindings[2]
            , (SeekBar) bindings[16]
            , (AppCompatImageView) bindings[1]
            , (TextView) bindings[8]
            );
        // Clears the locating tags on the seven tagged views now that they are held in fields.
        this.backButton.setTag(null);
        this.confirmButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addressDescText = (TextView) bindings[5];
        this.addressDescText.setTag(null);
        this.radiusLayout.setTag(null);
        this.zoomInButton.setTag(null);
        this.zoomOutButton.setTag(null);
        setRootTag(root);
        // listeners
        zoomInClickCallback = new ClickDispatcher(this, 4);
        // Each view gets a distinct source id from 1 to 5, yet _internalCallbackOnClick sends all
        // of them to the same clickListener, so that listener must tell views apart by the View it
        // receives.
        radiusLayoutClickCallback = new ClickDispatcher(this, 2);
        confirmClickCallback = new ClickDispatcher(this, 5);
        zoomOutClickCallback = new ClickDispatcher(this, 3);
        backClickCallback = new ClickDispatcher(this, 1);
        // Starts with a full rebind, so the listeners are attached and both view model values are
        // read on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with 0x10, the full-rebind bit, which every mask in
                // executeBindings includes.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Returns true from any setter, field change or invalidateAll until the next executeBindings
     * clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 6 goes to the click listener and 61 to the view model, and other ids return
     * false. A value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (61 == variableId) {
            setViewModel((GuardAreaPointSettingBaiduViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x4 is set, but no mask in executeBindings tests it, because the listener is
            // read at click time rather than stored in a view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable GuardAreaPointSettingBaiduViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies in both 0x19 and 0x1a, so a new view model re-reads the description and
            // the type and moves both observer registrations to its fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    /**
     * Runs when an observed value in a registered slot changes. Returning true means the binding
     * has marked itself dirty and needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAddressDesc((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelAddressType((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAddressDesc(ObservableField<String> ViewModelAddressDesc, int fieldId) {
        // fieldId 0 means the whole field changed, which is what a set on an ObservableField
        // reports. Any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAddressType(MutableLiveData<Integer> ViewModelAddressType, int fieldId) {
        // A LiveData registration reports each new value with fieldId 0, so every update sets bit
        // 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change that arrives during binding
        // schedules a fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelAddressDesc = null;
        Drawable zoomOutBackground = null;
        boolean addressTypeIsOne = false;
        Integer viewModelAddressTypeGetValue = null;
        boolean addressTypeIsTwo = false;
        GuardAreaPointSettingBaiduViewModel viewModel = this.viewModel;
        LiveData<Integer> viewModelAddressType = null;
        Drawable zoomInBackground = null;
        String viewModelAddressDescGet = null;
        int addressType = 0;

        // Mask 0x19 means the description changed, the view model changed or a full rebind was
        // requested. The value read here is applied to the text at the end of the method.
        if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.addressDesc
                    viewModelAddressDesc = viewModel.getAddressDesc();
                }
                // Re-registering with the current field moves the observer to it and drops any
                // earlier one. A null view model passes null, leaving slot 0 without an observer
                // and the text null.
                updateRegistration(0, viewModelAddressDesc);

                if (viewModelAddressDesc != null) {
                    // read viewModel.addressDesc.get()
                    viewModelAddressDescGet = viewModelAddressDesc.get();
                }
        }
        // Mask 0x1a means the type changed, the view model changed or a full rebind was requested.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.addressType
                    viewModelAddressType = viewModel.getAddressType();
                }
                // LiveData is observed only while the binding has a lifecycle owner; without one,
                // later type changes do not reach onFieldChange.
                updateLiveDataRegistration(1, viewModelAddressType);

                if (viewModelAddressType != null) {
                    // read viewModel.addressType.getValue()
                    viewModelAddressTypeGetValue = viewModelAddressType.getValue();
                }

                // read ViewDataBinding.safeUnbox(viewModel.addressType.getValue())
                addressType = ViewDataBinding.safeUnbox(viewModelAddressTypeGetValue);
                // A null LiveData or a null value unboxes to 0, so neither comparison holds.
                // Example: type 2 makes addressTypeIsTwo true and addressTypeIsOne false, so the
                // zoom-in button gets the first of its two drawables and the zoom-out button the
                // second of its two.
                addressTypeIsTwo = addressType == 2;
                addressTypeIsOne = addressType == 1;
            if((dirtyFlags & 0x1aL) != 0) {
                if(addressTypeIsTwo) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x1aL) != 0) {
                if(addressTypeIsOne) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // Each zoom button has its own pair of drawable ids, resolved against that
                // button's context.
                zoomInBackground = AppCompatResources.getDrawable(zoomInButton.getContext(), addressTypeIsTwo ? 2131231170 : 2131231171);
                zoomOutBackground = AppCompatResources.getDrawable(zoomOutButton.getContext(), addressTypeIsOne ? 2131231172 : 2131231173);
        }
        // Backgrounds are applied under the same mask they were computed under, so a pass that
        // skipped the lookup never applies the null defaults.
        if ((dirtyFlags & 0x1aL) != 0) {
            ViewBindingAdapter.setBackground(this.zoomInButton, zoomInBackground);
            ViewBindingAdapter.setBackground(this.zoomOutButton, zoomOutBackground);
        }
        // Listeners are attached only on a full rebind, because the dispatcher objects never
        // change after construction.
        if ((dirtyFlags & 0x10L) != 0) {
            this.zoomInButton.setOnClickListener(zoomInClickCallback);
            this.zoomOutButton.setOnClickListener(zoomOutClickCallback);
            this.confirmButton.setOnClickListener(confirmClickCallback);
            this.radiusLayout.setOnClickListener(radiusLayoutClickCallback);
            this.backButton.setOnClickListener(backClickCallback);
        }
        // The text is set only on passes that read the description, and a null value is passed
        // through to the adapter as is.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.addressDescText, viewModelAddressDescGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        // every clickable view reports to the same listener
        switch (sourceId) {
            // Ids 1 to 5 match the dispatchers made in the constructor: back, radius layout, zoom
            // out, zoom in and confirm. Any other id does nothing, and a null listener drops the
            // click.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                // localize variables for thread safety
                View.OnClickListener clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
