/*
 * Binds a single-choice row. iconView shows one of two drawables, picked by the Boolean inside
 * itemData's LiveData; labelView shows the String; the root layout forwards click and long-click
 * to itemListener with the whole pair. This row also observes that LiveData in local field slot 0,
 * so a value change sets bit 0x1 through onFieldChange and rebinds the icon alone. Setters and the
 * observer only set dirty bits and request a rebind. executeBindings takes and clears the bits
 * under the lock and updates the views whose masks match.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welderex.wear.ClickDispatcher;
import com.welderex.wear.LongClickListenerBinding;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

public class ItemBottomSingleRadioCheckBindingImpl extends ItemBottomSingleRadioCheckBinding implements ClickDispatcher.ClickCallback, LongClickListenerBinding.LongClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback2;

    public ItemBottomSingleRadioCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three bound views: index 0 is the root layout, 1 is iconView and 2 is labelView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemBottomSingleRadioCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used by the itemData.first LiveData that executeBindings
        // registers.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickDispatcher(this, 1);
        // The source ids 1 and 2 are handed back to the callbacks, which ignore them.
        mCallback2 = new LongClickListenerBinding(this, 2);
        // Sets 0x8 so the first pass attaches the listeners and sets both icon and label.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask below (0xd, 0xc, 0x8), so this bit alone refreshes the
                // whole row.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id not listed returns false.
        if (28 == variableId) {
            setItemListener((BaseBindingAdapter.OnItemListener) variable);
        }
        else if (25 == variableId) {
            setItemData((kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemListener(@Nullable BaseBindingAdapter.OnItemListener ItemListener) {
        this.itemListener = ItemListener;
        synchronized(this) {
            // No view depends on bit 0x2, because the click callbacks read itemListener when the
            // click arrives.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setItemData(@Nullable kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> ItemData) {
        this.itemData = ItemData;
        synchronized(this) {
            // 0x4 is part of both 0xd and 0xc, so a new pair refreshes the icon, the LiveData
            // registration and the label.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; any other slot returns false and triggers no
                // rebind.
                return onChangeItemDataFirst((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemDataFirst(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemDataFirst, int fieldId) {
        // Only fieldId 0 marks the icon dirty and returns true to ask for a rebind; other ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copy and clear under the lock, so changes made during this pass land in the next
            // one.
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // itemData.second
        java.lang.String itemDataSecond = null;
        // androidx.databinding.ViewDataBinding.safeUnbox(itemData.getFirst().getValue())
        boolean androidxDatabindingViewDataBindingSafeUnboxItemDataFirstGetValue = false;
        // itemData.first
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> itemDataFirst = null;
        // itemData
        kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> itemData = this.itemData;
        // checked or unchecked icon, chosen by itemData.first
        android.graphics.drawable.Drawable iconDrawable = null;
        // iconView.context
        android.content.Context iconViewContext = null;

        // Mask 0xd covers the LiveData value, itemData and invalidateAll. Example: a LiveData
        // value change alone gives flags 0x1, so the icon is recomputed, while 0x1 & 0xc is zero
        // and the label is left alone.
        if ((dirtyFlags & 0xdL) != 0) {


                // The label is read only when the pair itself changed or invalidateAll ran.
                if ((dirtyFlags & 0xcL) != 0) {
                    // read itemData.second
                    itemDataSecond = itemData != null ? itemData.getSecond() : null;
                }
                // read itemData.first
                itemDataFirst = itemData != null ? itemData.getFirst() : null;

                // Moves observation to the current pair's LiveData and drops any earlier one; a
                // null pair or null first leaves slot 0 unobserved.
                updateLiveDataRegistration(0, itemDataFirst);


                // read androidx.databinding.ViewDataBinding.safeUnbox(itemData.getFirst().getValue())
                androidxDatabindingViewDataBindingSafeUnboxItemDataFirstGetValue = androidx.databinding.ViewDataBinding.safeUnbox(itemDataFirst != null ? itemDataFirst.getValue() : null);
            if((dirtyFlags & 0xdL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxItemDataFirstGetValue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read iconView.context
                iconViewContext = iconView.getContext();
                // A null pair, null LiveData or null value unboxes to false, so it picks the
                // second drawable, the same as an explicit false.
                iconDrawable = androidxDatabindingViewDataBindingSafeUnboxItemDataFirstGetValue ?
                            androidx.appcompat.content.res.AppCompatResources.getDrawable(iconViewContext, 2131232992)
                        :
                            androidx.appcompat.content.res.AppCompatResources.getDrawable(iconViewContext, 2131233068);
        }
        // The icon is set under the same 0xd mask that chose the drawable, so the applied drawable
        // always matches this pass's computation.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, iconDrawable);
        }
        // Listeners are attached only on an invalidateAll pass, since they read their data at
        // click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
            this.mboundView0.setOnLongClickListener(mCallback2);
        }
        // With a null pair, itemDataSecond stays null and the label is cleared.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, itemDataSecond);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemListener != null
        boolean itemListenerJavaLangObjectNull = false;
        // itemListener
        BaseBindingAdapter.OnItemListener itemListener = this.itemListener;
        // itemData
        kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> itemData = this.itemData;



        // With no listener set, the click is dropped.
        itemListenerJavaLangObjectNull = (itemListener) != (null);
        if (itemListenerJavaLangObjectNull) {




            // Passes the whole pair, including the MutableLiveData, not just the label.
            itemListener.onClick(callbackArg_0, itemData);
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemListener
        BaseBindingAdapter.OnItemListener itemListener = this.itemListener;
        // itemListener.onLongClick(callbackArg_0, itemData)
        boolean itemListenerOnLongClickCallbackArg0ItemDataInt0 = false;
        // itemListener != null
        boolean itemListenerJavaLangObjectNull = false;
        // itemData
        kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> itemData = this.itemData;



        itemListenerJavaLangObjectNull = (itemListener) != (null);
        if (itemListenerJavaLangObjectNull) {




            itemListenerOnLongClickCallbackArg0ItemDataInt0 = itemListener.onLongClick(callbackArg_0, itemData);
        }
        // Returns false when there is no listener, leaving the long press unconsumed.
        return itemListenerOnLongClickCallbackArg0ItemDataInt0;
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData.first
        flag 1 (0x2L): itemListener
        flag 2 (0x4L): itemData
        flag 3 (0x8L): invalidateAll
        flag 4 (0x10L): itemData.first value is false
        flag 5 (0x20L): itemData.first value is true
    flag mapping end*/
}
