/*
 * Binds a tips row: tipsText shows the String half of itemData, and the root ConstraintLayout
 * forwards click and long-click to itemListener with the whole pair. Setters store a value, mark
 * its dirty bit and request a rebind. executeBindings copies and clears the bits under the lock,
 * then sets the text and attaches the listeners when their masks match. The callbacks read
 * itemListener and itemData when the event arrives, so listeners are attached once and later
 * setter calls still take effect.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.welderex.wear.ClickDispatcher;
import com.welderex.wear.LongClickListenerBinding;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

public class ItemBottomTipsBindingImpl extends ItemBottomTipsBinding implements LongClickListenerBinding.LongClickCallback, ClickDispatcher.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnLongClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemBottomTipsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two bound views: index 0 is the root layout and index 1 is tipsText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemBottomTipsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views.
        this.tipsText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new LongClickListenerBinding(this, 2);
        // The source ids 2 and 1 are handed back to the callbacks, which ignore them.
        mCallback1 = new ClickDispatcher(this, 1);
        // Sets 0x4 so the first pass sets the text and attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment is enough, because 0x4 matches every mask in executeBindings.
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
        // Any id not listed returns false, so the caller knows this layout lacks that variable.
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
            // No view depends on bit 0x1, because the callbacks read itemListener at event time.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setItemData(@Nullable kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> ItemData) {
        this.itemData = ItemData;
        synchronized(this) {
            // With 0x4 this bit forms mask 0x6, which refreshes tipsText.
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
            dirtyFlags = this.dirtyFlags;
            // Copy and clear under the lock, so a setter running mid-pass sets bits for the next
            // pass.
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // itemData
        kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> itemData = this.itemData;
        // itemData.second
        java.lang.String itemDataSecond = null;

        // Example: setItemData alone gives flags 0x2, which matches 0x6, so the label is read and
        // set; 0x2 & 0x4 is zero, so the listeners are not attached again.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null pair keeps the text null, clearing tipsText.
                if (itemData != null) {
                    // read itemData.second
                    itemDataSecond = itemData.getSecond();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipsText, itemDataSecond);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on an invalidateAll pass, the first of which is queued by the constructor.
            this.mboundView0.setOnClickListener(mCallback1);
            this.mboundView0.setOnLongClickListener(mCallback2);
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



        itemListenerJavaLangObjectNull = (itemListener) != (null);
        // With no listener set, the click is dropped.
        if (itemListenerJavaLangObjectNull) {




            // The listener receives the clicked view and the whole pair.
            itemListener.onClick(callbackArg_0, itemData);
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemListener.onLongClick(callbackArg_0, itemData)
        boolean itemListenerOnLongClickCallbackArg0ItemDataInt0 = false;
        // itemListener
        BaseBindingAdapter.OnItemListener itemListener = this.itemListener;
        // itemListener != null
        boolean itemListenerJavaLangObjectNull = false;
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
