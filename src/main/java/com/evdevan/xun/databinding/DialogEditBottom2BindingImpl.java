/*
 * Binds a bottom dialog layout to values set through setters: an editable text field, a clear
 * icon, confirm and cancel buttons and an included title item. Each setter stores its value, ORs
 * one bit into mDirtyFlags under the instance lock, notifies the property id and asks for a
 * rebind. executeBindings later takes and clears those bits and updates only the views whose masks
 * match. Two observable fields, checkState and inputText, are registered as local fields 0 and 1,
 * so their changes set the same bits through onFieldChange. Text typed into mEdit flows back into
 * inputText through the inverse listener, and clicks on the three controls all reach the one
 * listener through _internalCallbackOnClick.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welderex.wear.ClickDispatcher;

/**
 * Implements ClickCallback, the type the three ClickDispatcher instances are built with in the
 * constructor, each with one of the source ids 1 to 3 that _internalCallbackOnClick switches on.
 */
public class DialogEditBottom2BindingImpl extends DialogEditBottom2Binding implements ClickDispatcher.ClickCallback {

    /**
     * Describes the one included layout: item_bottom_text sits inside view slot 1 and its binding
     * goes into slot 6.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives mapBindings two views that have ids but no bound values, placing them in slots 7 and
     * 8.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Binding of the included title item; invalidation, pending checks, the lifecycle owner and
     * execution are each forwarded to it, because it keeps its own dirty state.
     */
    @Nullable
    private final com.evdevan.xun.databinding.ItemBottomTextBinding mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers

    private androidx.databinding.InverseBindingListener inputEdittextAndroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Two-way binding from mEdit back to the inputText field. If no field has been set,
        // the typed text is dropped.
        @Override
        public void onChange() {
            // Inverse of inputText.get()
            //         is inputText.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mEdit);
            // localize variables for thread safety
            // inputText != null
            boolean inputTextJavaLangObjectNull = false;
            // inputText
            androidx.databinding.ObservableField<java.lang.String> inputText = DialogEditBottom2BindingImpl.this.inputText;

            inputTextJavaLangObjectNull = (inputText) != (null);
            if (inputTextJavaLangObjectNull) {

                // When the value differs, set notifies observers, which reaches onChangeInputText
                // and marks bit 0x2, so the field's value is written back to mEdit on the next
                // rebind.
                inputText.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    static {
        // Nine slots: the root at 0, the include at 6 and the two id-only views at 7 and 8.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"item_bottom_text"},
            new int[] {6},
            new int[] {com.evdevan.xun.R.layout.item_bottom_text});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evdevan.xun.R.id.message_title, 7);
        sViewsWithIds.put(com.evdevan.xun.R.id.button_layout, 8);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x1000.
     */
    private long mDirtyFlags = -1L;

    public DialogEditBottom2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills the nine-slot array that the private
        // constructor casts into typed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogEditBottom2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observable fields: checkState uses id 0 and inputText id 1,
        // matching the updateRegistration calls.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.buttonLayout.setTag(null);
        this.mEdit.setTag(null);
        this.clearIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (com.evdevan.xun.databinding.ItemBottomTextBinding) bindings[6];
        // Registers the included item binding as a child of this binding.
        setContainedBinding(this.mboundView6);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickDispatcher(this, 3);
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback2 = new ClickDispatcher(this, 2);
        // Queues a first full bind, so every view gets its initial values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x1000 alone selects every block in executeBindings,
                // because each mask includes it.
                mDirtyFlags = 0x1000L;
        }
        mboundView6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is due; otherwise the answer depends on the included
            // binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids are matched one by one; an unknown id returns false so the caller knows the variable
        // does not belong to this layout. A value of the wrong type throws ClassCastException at
        // the cast.
        if (31 == variableId) {
            setHint((String) variable);
        }
        else if (8 == variableId) {
            setTitle((String) variable);
        }
        else if (44 == variableId) {
            setIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (55 == variableId) {
            setTextSize((java.lang.Float) variable);
        }
        else if (45 == variableId) {
            setConfirmText((String) variable);
        }
        else if (23 == variableId) {
            setCentered((java.lang.Boolean) variable);
        }
        else if (32 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (46 == variableId) {
            setCheckState((androidx.databinding.ObservableField<java.lang.Boolean>) variable);
        }
        else if (38 == variableId) {
            setTitleVisible((java.lang.Boolean) variable);
        }
        else if (33 == variableId) {
            setInputText((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else if (59 == variableId) {
            setType((com.evdevan.xun.miCustomViews.dialog.BottomEditDialog2.TYPE) variable);
        }
        else if (58 == variableId) {
            setCancelText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCancelText(@Nullable String CancelText) {
        this.leftButtonText = CancelText;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        // Same steps as every bound setter: store the value, set its bit (0x8 here) under the
        // lock, notify id 8, request a rebind. Bits from several calls accumulate, so one
        // executeBindings pass applies them all.
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setIcon(@Nullable android.graphics.drawable.Drawable Icon) {
        this.icon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setTextSize(@Nullable java.lang.Float TextSize) {
        this.textSize = TextSize;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setConfirmText(@Nullable String ConfirmText) {
        this.rightButtonText = ConfirmText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setCentered(@Nullable java.lang.Boolean Centered) {
        this.centered = Centered;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        // executeBindings never tests bit 0x100; the click handler reads this field at click time,
        // so a new listener takes effect without a rebind.
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setCheckState(@Nullable androidx.databinding.ObservableField<java.lang.Boolean> CheckState) {
        // Moves the observer from any earlier field to this one under local id 0, so later set
        // calls on it reach onFieldChange.
        updateRegistration(0, CheckState);
        this.checkState = CheckState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setTitleVisible(@Nullable java.lang.Boolean TitleVisible) {
        this.titleVisible = TitleVisible;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setInputText(@Nullable androidx.databinding.ObservableField<java.lang.String> InputText) {
        // Same as for checkState, under local id 1.
        updateRegistration(1, InputText);
        this.inputText = InputText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setType(@Nullable com.evdevan.xun.miCustomViews.dialog.BottomEditDialog2.TYPE Type) {
        this.type = Type;
    }
    @Override
    public void setHint(@Nullable String Hint) {
        this.hint = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding follows the same lifecycle as this one.
        mboundView6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 and 1 are the ones passed to updateRegistration; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeCheckState((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCheckState(androidx.databinding.ObservableField<java.lang.Boolean> CheckState, int fieldId) {
        // fieldId 0 means the whole observable changed, which is what ObservableField.set reports;
        // other property ids return false, so no rebind is requested for them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInputText(androidx.databinding.ObservableField<java.lang.String> InputText, int fieldId) {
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
        // Takes and clears the flags together under the lock, so a bit set by a setter while this
        // pass runs stays for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String inputTextGet = null;
        java.lang.String cancelText = this.leftButtonText;
        java.lang.String title = this.title;
        android.graphics.drawable.Drawable icon = this.icon;
        java.lang.Float textSize = this.textSize;
        java.lang.String confirmText = this.rightButtonText;
        java.lang.Boolean centered = this.centered;
        boolean checkStateGet = false;
        java.lang.Boolean titleVisible = this.titleVisible;
        boolean notTitleVisible = false;
        androidx.databinding.ObservableField<java.lang.Boolean> checkState = this.checkState;
        androidx.databinding.ObservableField<java.lang.String> inputText = this.inputText;
        java.lang.String hint = this.hint;
        boolean titleNotEmpty = false;

        // Each mask pairs a property bit with 0x1000. After setTitle("Edit") alone, dirtyFlags is
        // 0x8: 0x8 & 0x1008 is non-zero, so titleNotEmpty becomes true and the title item is
        // filled and passed true for visibility, while the 0x1000-only block is skipped.
        if ((dirtyFlags & 0x1008L) != 0) {

                    // read !TextUtils.isEmpty(Title)
                    titleNotEmpty = !android.text.TextUtils.isEmpty(title);
        }

        if ((dirtyFlags & 0x1001L) != 0) {

                    // read CheckState.get()
                    checkStateGet = androidx.databinding.ViewDataBinding.safeUnbox((checkState != null) ? checkState.get() : null);
        }
        if ((dirtyFlags & 0x1200L) != 0) {

                    // read !TitleVisible
                    notTitleVisible = !androidx.databinding.ViewDataBinding.safeUnbox(titleVisible);
        }
        if ((dirtyFlags & 0x1002L) != 0) {

                    // read InputText.get()
                    inputTextGet = (inputText != null) ? inputText.get() : null;
        }
        if ((dirtyFlags & 0x1002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mEdit, inputTextGet);
        }
        if ((dirtyFlags & 0x1800L) != 0) {

            this.mEdit.setHint(cancelText);
        }
        // Runs only on a full rebind: the text watcher and the three click listeners are attached
        // once, not on each property change.
        if ((dirtyFlags & 0x1000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputEdittextAndroidTextAttrChanged);
            this.clearIcon.setOnClickListener(mCallback1);
            this.confirmButton.setOnClickListener(mCallback2);
            this.cancelButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x1010L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.clearIcon, icon);
        }
        if ((dirtyFlags & 0x1001L) != 0) {

            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.clearIcon, checkStateGet);
        }
        if ((dirtyFlags & 0x1008L) != 0) {

            this.mboundView6.setText(title);
            // A null or empty title passes false to visibleGone for the included root.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.mboundView6.getRoot(), titleNotEmpty);
        }
        if ((dirtyFlags & 0x1080L) != 0) {

            this.mboundView6.setCentered(centered);
        }
        if ((dirtyFlags & 0x1004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, hint);
        }
        if ((dirtyFlags & 0x1020L) != 0) {

            com.evdevan.xun.base.adapter.ViewBindingAdapters.textSize(this.confirmButton, textSize);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.textSize(this.cancelButton, textSize);
        }
        if ((dirtyFlags & 0x1200L) != 0) {

            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.confirmButton, notTitleVisible);
        }
        if ((dirtyFlags & 0x1040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, confirmText);
        }
        // Runs the included binding's pending work after this binding's own updates, in the same
        // pass.
        executeBindingsOn(mboundView6);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // All three sources call the same listener with the clicked view, so the listener has to
        // tell the clear icon and the two buttons apart by that view; with no listener set, the
        // click does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // mListener != null
                boolean mListenerJavaLangObjectNull = false;
                // mListener
                android.view.View.OnClickListener mListener = this.listener;

                mListenerJavaLangObjectNull = (mListener) != (null);
                if (mListenerJavaLangObjectNull) {

                    mListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {

                // localize variables for thread safety
                // mListener != null
                boolean mListenerJavaLangObjectNull = false;
                // mListener
                android.view.View.OnClickListener mListener = this.listener;

                mListenerJavaLangObjectNull = (mListener) != (null);
                if (mListenerJavaLangObjectNull) {

                    mListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // mListener != null
                boolean mListenerJavaLangObjectNull = false;
                // mListener
                android.view.View.OnClickListener mListener = this.listener;

                mListenerJavaLangObjectNull = (mListener) != (null);
                if (mListenerJavaLangObjectNull) {

                    mListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
