/*
 * Binds a row whose label comes from labelPair.second and whose checked look comes from the
 * Boolean LiveData in labelPair.first. Setters and the LiveData observer OR bits into dirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits and sets the text,
 * colour, icon visibility and background only for the inputs that changed. Click and long click
 * pass through two dispatchers that call back here, forwarding the view and the current labelPair
 * to itemListener.
 */
package com.evdevan.xun.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.welderex.wear.ClickDispatcher;
import com.welderex.wear.LongClickListenerBinding;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import kotlin.Pair;

public class ItemBottomCheckBindingImpl extends ItemBottomCheckBinding implements LongClickListenerBinding.LongClickCallback, ClickDispatcher.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view ids are mapped, so all four views are found by their binding tags, in slots 0 to 3.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final android.widget.LinearLayout rootLayout;

    private final androidx.constraintlayout.widget.ConstraintLayout checkLayout;

    private final android.view.View.OnLongClickListener longClickListener;
    private final android.view.View.OnClickListener itemClickListener;

    /**
     * Bits: 0x1 checked LiveData changed, 0x2 itemListener set, 0x4 labelPair set, 0x8 full
     * rebind. Bits 0x10 to 0x80 record the checked branch.
     */
    private long dirtyFlags = -1L;

    public ItemBottomCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemBottomCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the LiveData in labelPair.first.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (android.widget.ImageView) bindings[2]
        );
        this.labelText.setTag(null);
        this.checkIcon.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.checkLayout.setTag(null);
        setRootTag(root);
        // Source ids 2 and 1 come back as sourceId; neither callback here branches on them.
        this.longClickListener = new LongClickListenerBinding(this, 2);
        this.itemClickListener = new ClickDispatcher(this, 1);
        // Sets 0x8, which every mask below contains, so the first pass fills all views and
        // attaches both listeners.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits under the lock, so a change made during this pass
        // stays pending for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int labelTextColor = 0;
        boolean labelPairFirstGetValue = false;
        MutableLiveData<Boolean> labelPairFirst = null;
        Drawable checkLayoutBackground = null;
        java.lang.String labelPairSecond = null;
        // The field is read once, so a concurrent setLabelPair cannot mix two pairs in one pass.
        Pair<MutableLiveData<Boolean>, String> labelPair = this.labelPair;

        // 0xd = full rebind 0x8 | new pair 0x4 | LiveData change 0x1.
        if ((dirtyFlags & 0xdL) != 0) {
            // The label is re-read only for a new pair or a full rebind (0xc). Example: the
            // LiveData turns true and sets 0x1; 0x1 & 0xd is nonzero but 0x1 & 0xc is 0, so the
            // look changes while the text stays.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (labelPair != null) {
                        // read labelPair.second
                        labelPairSecond = labelPair.getSecond();
                    }
            }


                if (labelPair != null) {
                    // read labelPair.first
                    labelPairFirst = labelPair.getFirst();
                }
            LiveData<Boolean> flag = labelPairFirst;
            // Observes the current first LiveData in slot 0, so each new value sets bit 0x1. With
            // a null pair, null is passed here.
            updateLiveDataRegistration(0, labelPairFirst);


                // read labelPair.first.getValue()
                java.lang.Boolean flagGetValue = null;
            if (flag != null) {
                flagGetValue = flag.getValue();
            }

            // safeUnbox turns a null pair, null LiveData or null value into false, so such rows
            // take the unchecked style.
            boolean flagValue = ViewDataBinding.safeUnbox(flagGetValue);
            if ((dirtyFlags & 0xdL) != 0) {
                if (flagValue) {
                        // 0xa0 marks the true branch and 0x50 the false one.
                        dirtyFlags |= 0xa0L;
                }
                else {
                        dirtyFlags |= 0x50L;
                }
            }

            // text colour and background follow the checked state
            labelTextColor = ViewDataBinding.getColorFromResource(labelText, flagValue ? 2131099767 : 2131099768);
            // The first resource of each pair applies when checked, the second otherwise.
            checkLayoutBackground = AppCompatResources.getDrawable(checkLayout.getContext(), flagValue ? 2131232192 : 2131232197);

                labelPairFirstGetValue = flagValue;
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, labelPairSecond);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.labelText.setTextColor(labelTextColor);
            // visibleGone receives the checked flag, so the icon follows the LiveData value.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.checkIcon, labelPairFirstGetValue);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.checkLayout, checkLayoutBackground);
        }
        // Listeners are set only on a full rebind. They read itemListener and labelPair when an
        // event fires, so later setter calls need no rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            this.checkLayout.setOnClickListener(this.itemClickListener);
            this.checkLayout.setOnLongClickListener(this.longClickListener);
        }
    }

    // callback impls
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // labelPair
        Pair<MutableLiveData<Boolean>, String> labelPair = this.labelPair;
        // itemListener
        com.evdevan.xun.base.adapter.BaseBindingAdapter.OnItemListener itemListener = this.itemListener;

        // Stays false when no itemListener is set, so the long click is not consumed.
        boolean result = false;


        // itemListener != null
        boolean itemListenerJavaLangObjectNull = false;

        // itemListener != null
        itemListenerJavaLangObjectNull = (itemListener) != (null);
        if (itemListenerJavaLangObjectNull) {
            // The listener's return value decides whether the long click is consumed.
            result=itemListener.onLongClick(callbackArg_0, labelPair);
        }
        return result;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // labelPair
        Pair<MutableLiveData<Boolean>, String> labelPair = this.labelPair;
        // itemListener
        com.evdevan.xun.base.adapter.BaseBindingAdapter.OnItemListener itemListener = this.itemListener;



        // if itemListener != null
        if (((itemListener) != null)) {

            // Passes the labelPair current at click time, not the one bound when the listener was
            // attached.
            itemListener.onClick(callbackArg_0, labelPair);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x8 rather than ORing it, since that one bit already redoes every view
                // and both listeners.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id this layout does not declare, leaving the binding
        // unchanged.
        boolean variableSet = true;
        if (25 == variableId) {
            setLabelPair((kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String>) variable);
        }
        else if (28 == variableId) {
            setItemListener((BaseBindingAdapter.OnItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLabelPair(@Nullable kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String> labelPair) {
        this.labelPair = labelPair;
        synchronized(this) {
            // 0x4 makes the next pass re-read both parts of the pair and re-register its LiveData.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener) {
        this.itemListener = itemListener;
        synchronized(this) {
            // 0x2 matches no mask in executeBindings; the new listener takes effect because the
            // callbacks read the field on each event.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onLabelPairChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLabelPairChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LabelPairFirst, int fieldId) {
        // fieldId 0 means the observed value changed. It sets 0x1, which redoes colour, icon and
        // background (0xd) but not the text (0xc).
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
