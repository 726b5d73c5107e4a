/*
 * Binds a bottom dialog layout to eight nullable variables. Each setter stores its value, sets one
 * bit in mDirtyFlags, notifies and asks for a rebind. executeBindings later takes and clears those
 * bits under the object's lock and pushes only the affected values into the views. The base bit
 * 0x100, set by invalidateAll from the constructor, makes the first pass update every view and
 * install the two button callbacks. By the code, title and subtitle become the confirm and cancel
 * button texts, dimAmount their text size, and content the itemName text.
 */
package com.evdevan.xun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welderex.wear.ClickDispatcher;

/**
 * Implements ClickDispatcher.ClickCallback so that the two dispatchers created in the constructor
 * can route button clicks back into _internalCallbackOnClick.
 */
public class DialogBottomBindingImpl extends DialogBottomBinding implements ClickDispatcher.ClickCallback {

    /**
     * Null because this layout has no included layouts; it is only handed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each key to a slot in the bindings array that mapBindings fills; slots 7, 8 and 9
     * become the last three views passed to the super constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131369938, 7);
        sViewsWithIds.put(2131369413, 8);
        sViewsWithIds.put(2131369292, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Kept here rather than in the base class; its visibility follows whether content is
     * non-empty.
     */
    @NonNull
    private final android.widget.RelativeLayout titleLayout;
    /**
     * Installed on confirmButton with source id 1, so its clicks reach case 1 of
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Installed on cancelButton with source id 2, so its clicks reach case 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * mapBindings walks the root and fills a 10-slot array (indices 0 to 9), which the private
     * constructor unpacks by fixed index.
     */
    public DialogBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.view.View) bindings[7]
            );
        // Views found by tag have their tags cleared after mapping; the views in slots 7 to 9 are
        // left as they are.
        this.bottomCl.setTag(null);
        this.itemName.setTag(null);
        this.list.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLayout = (android.widget.RelativeLayout) bindings[1];
        this.titleLayout.setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // Must run after both callbacks exist, because the first bind pass installs mCallback1 and
        // mCallback2 on the buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits instead of OR-ing. 0x100 appears in every mask that
                // executeBindings tests, so the next pass updates every view once.
                mDirtyFlags = 0x100L;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x20 from setListener, even though no view update
            // reads that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Numeric variable ids are dispatched to the matching setter. An unknown id returns false
        // and changes nothing, and a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (31 == variableId) {
            setTitle((String) variable);
        }
        else if (8 == variableId) {
            setContent((CharSequence) variable);
        }
        else if (55 == variableId) {
            setDimAmount((Float) variable);
        }
        else if (45 == variableId) {
            setSubtitle((String) variable);
        }
        else if (23 == variableId) {
            setCancelable((Boolean) variable);
        }
        else if (32 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (46 == variableId) {
            setDismissOnTouch((Boolean) variable);
        }
        else if (59 == variableId) {
            setType((com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog.TYPE) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        // Every setter follows the same pattern: store, flag under the lock, notify, rebind.
        // Example: setTitle alone leaves 0x1, which matches only mask 0x101, so only
        // confirmButton's text is rewritten.
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setContent(@Nullable CharSequence Content) {
        this.content = Content;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setDimAmount(@Nullable Float DimAmount) {
        this.dimAmount = DimAmount;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setCancelable(@Nullable Boolean Cancelable) {
        this.cancelable = Cancelable;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        // Bit 0x20 is in none of executeBindings' masks, so no view is touched. The new listener
        // still takes effect because each click reads the field afresh.
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setDismissOnTouch(@Nullable Boolean DismissOnTouch) {
        this.dismissOnTouch = DismissOnTouch;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setType(@Nullable com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog.TYPE Type) {
        this.type = Type;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the bits and clears them under the lock. A setter that runs
            // during the rest of this pass sets fresh bits for the next pass, so its update is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the lock is released, so a value set concurrently may be bound in
        // this pass and bound again in the next one.
        java.lang.String titleConfirmButton = title;
        java.lang.CharSequence contentDialogTitleText = content;
        java.lang.Float dimAmountInt = dimAmount;
        java.lang.String subtitleCancelButton = subtitle;
        java.lang.Boolean cancelableBoolean = cancelable;
        java.lang.Boolean dismissOnTouchBoolean = dismissOnTouch;
        com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog.TYPE typeList = type;
        // The derived flags default to false, so a null input, or a mask that did not match,
        // leaves false.
        boolean contentDialogTitleTextJavaLangObjectNullBooleanTrueContentDialogTitleTextJavaLangObjectNullBoolean = false;
        boolean cancelableBooleanBooleanFalseCancelableBooleanBoolean = false;
        boolean dismissOnTouchBooleanBooleanFalseDismissOnTouchBooleanBoolean = false;
        boolean typeListJavaLangObjectNull = false;

        // Gives true only for non-null, non-empty text. For example, "" gives false and null keeps
        // the default false.
        if ((dirtyFlags & 0x102L) != 0) {
                if (contentDialogTitleText != null) {
                    contentDialogTitleTextJavaLangObjectNullBooleanTrueContentDialogTitleTextJavaLangObjectNullBoolean = !(android.text.TextUtils.isEmpty(contentDialogTitleText));
                }
        }
        if ((dirtyFlags & 0x110L) != 0) {
                if (cancelableBoolean != null) {
                    // safeUnbox only runs on a non-null value; a null Boolean keeps false.
                    cancelableBooleanBooleanFalseCancelableBooleanBoolean = androidx.databinding.ViewDataBinding.safeUnbox(cancelableBoolean);
                }
        }
        if ((dirtyFlags & 0x140L) != 0) {
                if (dismissOnTouchBoolean != null) {
                    dismissOnTouchBooleanBooleanFalseDismissOnTouchBooleanBoolean = androidx.databinding.ViewDataBinding.safeUnbox(dismissOnTouchBoolean);
                }
        }
        if ((dirtyFlags & 0x180L) != 0) {
                if (typeList != null) {
                    // True only for TYPE_SEL; any other constant, or null, gives false.
                    typeListJavaLangObjectNull = typeList == com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog.TYPE.TYPE_SEL;
                }
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // dismissOnTouch, not content, decides what visibleGone receives for bottomCl.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.bottomCl, dismissOnTouchBooleanBooleanFalseDismissOnTouchBooleanBoolean);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            // The unboxed cancelable value goes to the gravity adapter for itemName.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.gravity(this.itemName, cancelableBooleanBooleanFalseCancelableBooleanBoolean);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            // content sets itemName's text and also decides titleLayout's visibility, so one mask,
            // 0x102, covers both updates.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, contentDialogTitleText);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.titleLayout, contentDialogTitleTextJavaLangObjectNullBooleanTrueContentDialogTitleTextJavaLangObjectNullBoolean);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.list, typeListJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Only runs on the base bit, that is, on the first pass or after invalidateAll. The
            // callbacks are final, so installing them once is enough.
            this.confirmButton.setOnClickListener(mCallback1);
            this.cancelButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            // title becomes the confirm button's text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, titleConfirmButton);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            // The same dimAmount value, possibly null, is handed to the textSize adapter for both
            // buttons.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.textSize(this.confirmButton, dimAmountInt);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.textSize(this.cancelButton, dimAmountInt);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            // subtitle becomes the cancel button's text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, subtitleCancelButton);
        }
    }

    // Both buttons forward their clicks to the bound listener
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        // Source id 1 comes from mCallback1 on confirmButton and 2 from mCallback2 on
        // cancelButton. The listener is read at click time, a null listener means the click is
        // ignored, and any other id is ignored. Because both cases call the same listener, it must
        // tell the buttons apart by the View it receives.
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
        flag 0 (0x1L): title
        flag 1 (0x2L): content
        flag 2 (0x4L): dimAmount
        flag 3 (0x8L): subtitle
        flag 4 (0x10L): cancelable
        flag 5 (0x20L): listener
        flag 6 (0x40L): dismissOnTouch
        flag 7 (0x80L): type
        flag 8 (0x100L): null
    flag mapping end*/
}
