/*
 * Binds one map row. The root ConstraintLayout forwards click and long-click to itemListener, and
 * mapText shows the String half of itemData. Each setter stores its value, sets a dirty bit and
 * requests a rebind. executeBindings later copies and clears those bits under the lock, and
 * updates only the views whose masks match. The click listeners are attached once, on the
 * invalidateAll pass, and they read itemListener and itemData at click time. So later setter calls
 * change what a click reports without attaching anything again.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welderex.wear.ClickDispatcher;
import com.welderex.wear.LongClickListenerBinding;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

public class ItemBottomMapBindingImpl extends ItemBottomMapBinding implements ClickDispatcher.ClickCallback, LongClickListenerBinding.LongClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback1;

    public ItemBottomMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of bound views: index 0 is the root layout and index 1 is mapText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemBottomMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing here is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.mapText.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickDispatcher(this, 2);
        // Both wrappers get this binding as their callback; the source ids 1 and 2 are passed
        // back, but the callbacks below ignore them.
        mCallback1 = new LongClickListenerBinding(this, 1);
        // Sets the invalidateAll bit so the first pass attaches the listeners and sets the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, because 0x4 already matches every mask in
                // executeBindings, so earlier bits would add nothing.
                dirtyFlags = 0x4L;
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
        // Any id not listed returns false, telling the caller this layout has no such variable.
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
            // A new listener needs no view update, because the click callbacks read this field
            // when a click arrives.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setItemData(@Nullable kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> ItemData) {
        this.itemData = ItemData;
        synchronized(this) {
            // Bit 0x2 together with the invalidateAll bit forms mask 0x6, the only mask that
            // refreshes mapText.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a setter that runs during this pass sets bits for
            // the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // itemData
        kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> itemData = this.itemData;
        // itemData.second
        java.lang.String itemDataSecond = null;

        // Example: after only setItemData the flags are 0x2. 0x2 & 0x6 is nonzero, so the label is
        // read; 0x2 & 0x4 is zero, so the listeners are not attached again.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null pair leaves the text null, which clears mapText.
                if (itemData != null) {
                    // read itemData.second
                    itemDataSecond = itemData.getSecond();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnLongClickListener(mCallback1);
            this.mboundView0.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mapText, itemDataSecond);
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




            // The listener gets the clicked view and the whole pair, not just the label.
            itemListener.onClick(callbackArg_0, itemData);
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemListener
        BaseBindingAdapter.OnItemListener itemListener = this.itemListener;
        // itemListener != null
        boolean itemListenerJavaLangObjectNull = false;
        // itemListener.onLongClick(callbackArg_0, itemData)
        boolean itemListenerOnLongClickCallbackArg0ItemDataInt0 = false;
        // itemData
        kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> itemData = this.itemData;



        itemListenerJavaLangObjectNull = (itemListener) != (null);
        if (itemListenerJavaLangObjectNull) {




            itemListenerOnLongClickCallbackArg0ItemDataInt0 = itemListener.onLongClick(callbackArg_0, itemData);
        }
        // Returns false when there is no listener, so Android treats the long press as not
        // consumed.
        return itemListenerOnLongClickCallbackArg0ItemDataInt0;
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemListener
        flag 1 (0x2L): itemData
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
