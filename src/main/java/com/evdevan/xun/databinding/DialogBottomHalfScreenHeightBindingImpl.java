/*
 * Binds a half-screen bottom dialog layout to eight nullable variables. Setters store a value, set
 * one bit in mDirtyFlags and ask for a rebind. executeBindings takes and clears the bits under the
 * lock and updates only the views whose mask matches. The base bit 0x100 from invalidateAll forces
 * one full pass and installs the two button callbacks. Those callbacks call back into
 * _internalCallbackOnClick, which forwards each click to the listener stored at that moment. The
 * variable ids are the same as in the plain bottom dialog binding, but several map to differently
 * named setters.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welderex.wear.ClickDispatcher;

/**
 * Implements ClickDispatcher.ClickCallback so the dispatchers built in the constructor route
 * clicks back into this object.
 */
public class DialogBottomHalfScreenHeightBindingImpl extends DialogBottomHalfScreenHeightBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each key selects a bindings slot. Slots 7 to 10 yield buttonLayout, divider, messageText and
     * scrollView, which no binding updates.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131366081, 7);
        sViewsWithIds.put(2131369938, 8);
        sViewsWithIds.put(2131369413, 9);
        sViewsWithIds.put(2131366688, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout titleLayout;
    /**
     * Bound to confirmButton with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Bound to cancelButton with source id 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * The 11 passed here sizes the bindings array to indices 0 to 10, matching the highest slot
     * used, 10, for scrollView.
     */
    public DialogBottomHalfScreenHeightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogBottomHalfScreenHeightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 0 means nothing is observed, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.view.View) bindings[8]
            );
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.itemList.setTag(null);
        // The root and title layouts are only held by this class; titleLayout's visibility follows
        // whether title is non-empty.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.titleLayout.setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // Runs after the callbacks are created, because the first pass installs them on the two
        // buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the pending bits with the base bit, which every mask in
                // executeBindings contains, so one full update follows.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including 0x20 from setListener, until executeBindings
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 31 and 8 go to setLeftButtonText and setTitle here. An unknown id returns false, and
        // a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (31 == variableId) {
            setLeftButtonText((String) variable);
        }
        else if (8 == variableId) {
            setTitle((String) variable);
        }
        else if (55 == variableId) {
            setTextSize((Float) variable);
        }
        else if (45 == variableId) {
            setRightButtonText((String) variable);
        }
        else if (23 == variableId) {
            setCentered((Boolean) variable);
        }
        else if (32 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (46 == variableId) {
            setTitleVisible((Boolean) variable);
        }
        else if (59 == variableId) {
            setType((com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog.TYPE) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLeftButtonText(@Nullable String LeftButtonText) {
        // Stores the value before setting bit 0x1 under the lock. Only mask 0x101 contains that
        // bit, so the next pass rewrites confirmButton's text and nothing else.
        this.leftButtonText = LeftButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setTextSize(@Nullable Float TextSize) {
        this.textSize = TextSize;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    public void setRightButtonText(@Nullable String RightButtonText) {
        this.rightButtonText = RightButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    public void setCentered(@Nullable Boolean Centered) {
        this.centered = Centered;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        // Sets bit 0x20, which no mask in executeBindings tests; the click handler picks up the
        // new value when the next click arrives.
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public void setTitleVisible(@Nullable Boolean TitleVisible) {
        this.titleVisible = TitleVisible;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    public void setType(@Nullable com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog.TYPE Type) {
        // Bit 0x80 falls only in mask 0x180, which re-evaluates itemList's visibility.
        this.type = Type;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together under the lock means a setter called later in
            // this pass leaves bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String leftButtonText = this.leftButtonText;
        java.lang.CharSequence titleTitleText = this.title;
        java.lang.Float textSizeInt = this.textSize;
        java.lang.String rightButtonTextCancelButton = this.rightButtonText;
        java.lang.Boolean centeredBoolean = this.centered;
        java.lang.Boolean titleVisibleBoolean = this.titleVisible;
        com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog.TYPE typeList = this.type;
        // The derived flags start false; null inputs and masks that did not match keep that value.
        boolean titleTitleTextJavaLangObjectNullBooleanTrueTitleTitleTextJavaLangObjectNullBoolean = false;
        boolean centeredBooleanBooleanFalseCenteredBooleanBoolean = false;
        boolean titleVisibleBooleanBooleanFalseTitleVisibleBooleanBoolean = false;
        boolean typeListJavaLangObjectNull = false;

        if ((dirtyFlags & 0x102L) != 0) {
                // True only for non-null text that TextUtils.isEmpty rejects as empty. Both null
                // and "" hide the title layout by passing false.
                if (titleTitleText != null) {
                    titleTitleTextJavaLangObjectNullBooleanTrueTitleTitleTextJavaLangObjectNullBoolean = !(android.text.TextUtils.isEmpty(titleTitleText));
                }
        }
        if ((dirtyFlags & 0x110L) != 0) {
                if (centeredBoolean != null) {
                    // safeUnbox is reached only when the value is non-null; a null Boolean stays
                    // false.
                    centeredBooleanBooleanFalseCenteredBooleanBoolean = androidx.databinding.ViewDataBinding.safeUnbox(centeredBoolean);
                }
        }
        if ((dirtyFlags & 0x140L) != 0) {
                if (titleVisibleBoolean != null) {
                    titleVisibleBooleanBooleanFalseTitleVisibleBooleanBoolean = androidx.databinding.ViewDataBinding.safeUnbox(titleVisibleBoolean);
                }
        }
        if ((dirtyFlags & 0x180L) != 0) {
                if (typeList != null) {
                    // Only TYPE_SEL yields true; null or any other constant yields false.
                    typeListJavaLangObjectNull = typeList == com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog.TYPE.TYPE_SEL;
                }
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // titleVisible controls contentLayout, not titleLayout, whose visibility comes from
            // the title text.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.contentLayout, titleVisibleBooleanBooleanFalseTitleVisibleBooleanBoolean);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            // centered is unboxed and passed to the gravity adapter for titleText.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.gravity(this.titleText, centeredBooleanBooleanFalseCenteredBooleanBoolean);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            // One value feeds both titleText's text and titleLayout's visibility, so both updates
            // share mask 0x102.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleTitleText);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.titleLayout, titleTitleTextJavaLangObjectNullBooleanTrueTitleTitleTextJavaLangObjectNullBoolean);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.itemList, typeListJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Runs only on the base bit. The callbacks are final, so setting them once per
            // invalidateAll is enough.
            this.confirmButton.setOnClickListener(mCallback1);
            this.cancelButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            // leftButtonText goes to confirmButton.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, leftButtonText);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            // The same textSize, possibly null, is given to both buttons.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.textSize(this.confirmButton, textSizeInt);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.textSize(this.cancelButton, textSizeInt);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            // rightButtonText goes to cancelButton.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, rightButtonTextCancelButton);
        }
    }

    // Both buttons forward their clicks to the bound listener
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        // Ids 1 and 2 come from the confirm and cancel dispatchers. Each case reads the current
        // listener, skips the call when it is null, and passes the clicked View so the listener
        // can tell the buttons apart; other ids do nothing.
        switch (sourceId) {
            case 1: {
                android.view.View.OnClickListener listener = this.listener;
                if (listener != null) {
                    listener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                android.view.View.OnClickListener listener = this.listener;
                if (listener != null) {
                    listener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leftButtonText
        flag 1 (0x2L): title
        flag 2 (0x4L): textSize
        flag 3 (0x8L): rightButtonText
        flag 4 (0x10L): centered
        flag 5 (0x20L): listener
        flag 6 (0x40L): titleVisible
        flag 7 (0x80L): type
        flag 8 (0x100L): null
    flag mapping end*/
}
