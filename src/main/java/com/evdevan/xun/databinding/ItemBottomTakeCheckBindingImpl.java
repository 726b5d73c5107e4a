/*
 * Binds a row whose only interactive view is actionButton. The button's text is the String half of
 * itemData, and its clicks go to itemListener with the whole pair. Unlike the map and tips rows,
 * there is no long-click handling, and the click listener sits on the button rather than the root
 * layout. Setters mark dirty bits and request a rebind. executeBindings copies and clears those
 * bits under the lock and updates the button where its masks match.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

public class ItemBottomTakeCheckBindingImpl extends ItemBottomTakeCheckBinding implements ClickDispatcher.ClickCallback {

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

    public ItemBottomTakeCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two bound views: index 0 is the root layout and index 1 is actionButton.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemBottomTakeCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[1]
            );
        this.actionButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickDispatcher(this, 1);
        // Sets 0x4 so the first pass attaches the click listener and sets the button text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits, because 0x4 alone matches every mask in executeBindings.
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
            // No view depends on 0x1, because the click callback reads itemListener at click time.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setItemData(@Nullable kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> ItemData) {
        this.itemData = ItemData;
        synchronized(this) {
            // Together with 0x4 this bit forms mask 0x6, the mask that refreshes the button text.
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
            // Copy, then clear, under the lock, so setter calls made during the pass are kept for
            // the next one.
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // itemData
        kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> itemData = this.itemData;
        // itemData.second
        java.lang.String itemDataSecond = null;

        // Example: setItemData alone leaves flags 0x2, which matches 0x6, so the text is read. It
        // does not match 0x4, so the listener is not set again.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null pair leaves the text null and clears the button label.
                if (itemData != null) {
                    // read itemData.second
                    itemDataSecond = itemData.getSecond();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.actionButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // TextViewBindingAdapter accepts the button because AppCompatButton is a TextView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, itemDataSecond);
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
        // Without a listener the click does nothing.
        if (itemListenerJavaLangObjectNull) {




            // Passes the whole pair, not only the label shown on the button.
            itemListener.onClick(callbackArg_0, itemData);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemListener
        flag 1 (0x2L): itemData
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
