/*
 * Binds the bottom edit dialog's views. The constructor maps the inflated views, creates three
 * click dispatchers and marks everything dirty. Each setter records one dirty bit and asks for a
 * rebind, and executeBindings later pushes only the dirty values into the views and the included
 * bottom text layout. The clearVisible and inputText holders are observed, so changes to their
 * contents come in through onFieldChange and set the same bits as their setters. Typed text flows
 * back through an inverse listener into inputText, and clicks on the clear icon and both buttons
 * reach the current listener through _internalCallbackOnClick.
 */
package com.evdevan.xun.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

/**
 * Each setter sets one bit in mDirtyFlags and requests a rebind, and executeBindings touches only
 * the views whose bit is set. The bits are 0x1 clearVisible, 0x2 inputText, 0x4 leftButtonText,
 * 0x8 bottomText, 0x10 iconBackground, 0x20 buttonTextSize, 0x40 rightButtonText, 0x80
 * bottomTextVisible, 0x100 listener, 0x200 isRightButtonHidden, 0x800 hint and 0x1000 everything.
 */
public class DialogXunEditBottomBindingImpl extends DialogXunEditBottomBinding implements com.welderex.wear.ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots, matching the count given to mapBindings; only the view at index 1
        // (container) holds an include.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The include item_bottom_text inside container is stored at binding index 6, which the
        // constructor reads as bottomTextBinding.
        sIncludes.setIncludes(1, 
            new String[] {"item_bottom_text"},
            new int[] {6},
            new int[] {2131559322});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have an id but no bound expression; indexes 7 and 8 become titleText and
        // rootLayout in the constructor.
        sViewsWithIds.put(com.evdevan.xun.R.id.title_text, 7);
        sViewsWithIds.put(com.evdevan.xun.R.id.root_layout, 8);
    }
    /**
     * Root of the layout at binding index 0, separate from the public rootLayout at index 8.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    /**
     * Included bottom text binding. executeBindings pushes text, centering and visibility into it,
     * and invalidation, pending checks and the lifecycle owner are forwarded to it.
     */
    @Nullable
    private final com.evdevan.xun.databinding.ItemBottomTextBinding bottomTextBinding;
    /**
     * Click dispatchers carrying ids 2 (leftButton), 1 (clearIcon) and 3 (rightButton); that id is
     * the sourceId checked in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Attached to inputEdit as a text watcher during a full rebind. On each text change it copies
     * the edit text into the current inputText holder, or drops it when no holder is set.
     */
    private InverseBindingListener inputEdittextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of inputText.get()
            //         is inputText.set((String) value)
            String inputTextGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputEdit);
            // Read at change time, so a holder swapped in later by setInputText receives the edits
            // that follow.
            ObservableField<String> inputText = DialogXunEditBottomBindingImpl.this.inputText;
            if (inputText != null) {
                // The set notifies the observer registered in slot 1, which marks bit 0x2 and
                // causes a rebind that writes the same text back into inputEdit.
                inputText.set((String) inputTextGet);
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1000, which every
     * mask in executeBindings includes.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogXunEditBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills 9 slots with views and the included
        // binding, indexed as the static tables describe.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogXunEditBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed fields: local id 0 is clearVisible and 1 is inputText, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Clears the tags of the bound views once they have been mapped into the slots.
        this.container.setTag(null);
        this.inputEdit.setTag(null);
        this.clearIcon.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.bottomTextBinding = (com.evdevan.xun.databinding.ItemBottomTextBinding) bindings[6];
        // Registers the include as a child binding so it takes part in this binding's rebind
        // cycle.
        setContainedBinding(this.bottomTextBinding);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // Built before invalidateAll so the dispatchers exist when the first full rebind attaches
        // them to the views.
        mCallback2 = new com.welderex.wear.ClickDispatcher(this, 2);
        mCallback1 = new com.welderex.wear.ClickDispatcher(this, 1);
        mCallback3 = new com.welderex.wear.ClickDispatcher(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 alone forces every section of executeBindings to run. The include keeps
                // its own flags, so it is invalidated separately.
                mDirtyFlags = 0x1000L;
        }
        bottomTextBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding holds any dirty bit, or if the include still has unapplied
            // changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bottomTextBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable id to its setter. Each id equals the one that setter passes to
        // notifyPropertyChanged, except 59 (setType), which notifies nothing. An unknown id
        // returns false, and an object not of the setter's class fails at the cast.
        boolean variableSet = true;
        if (31 == variableId) {
            setLeftButtonText((String) variable);
        }
        else if (8 == variableId) {
            setBottomText((String) variable);
        }
        else if (44 == variableId) {
            setIconBackground((Drawable) variable);
        }
        else if (55 == variableId) {
            setButtonTextSize((Float) variable);
        }
        else if (45 == variableId) {
            setRightButtonText((String) variable);
        }
        else if (23 == variableId) {
            setBottomTextVisible((Boolean) variable);
        }
        else if (32 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (46 == variableId) {
            setClearVisible((ObservableField<java.lang.Boolean>) variable);
        }
        else if (38 == variableId) {
            setIsRightButtonHidden((Boolean) variable);
        }
        else if (33 == variableId) {
            setInputText((ObservableField<java.lang.String>) variable);
        }
        else if (59 == variableId) {
            setType((com.evdevan.xun.miCustomViews.dialog.XunBottomEditDialog.TYPE) variable);
        }
        else if (58 == variableId) {
            setHint((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner so it observes under the same lifecycle as this binding.
        this.bottomTextBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids are the slots given to updateRegistration by setClearVisible (0) and
        // setInputText (1). Returning true asks the base class to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeClearVisible((ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeInputText((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClearVisible(ObservableField<java.lang.Boolean> ClearVisible, int fieldId) {
        // Field id 0 means the whole value changed, which is what ObservableField.set reports;
        // other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInputText(ObservableField<java.lang.String> InputText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setBottomText(@Nullable String BottomText) {
        // Pattern shared by the setters below: store the value, set its dirty bit under the lock,
        // notify this binding's observers, then request a rebind. Example: setBottomText("x") on a
        // clean binding leaves mDirtyFlags at 0x8, so only the bottom text and its visibility are
        // refreshed.
        this.bottomText = BottomText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setType(@Nullable com.evdevan.xun.miCustomViews.dialog.XunBottomEditDialog.TYPE Type) {
        // Only stores the value. With no dirty bit and no notification, no view changes; the value
        // is read back only through getType.
        this.type = Type;
    }
    @Override
    public void setBottomTextVisible(@Nullable Boolean BottomTextVisible) {
        this.bottomTextVisible = BottomTextVisible;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setInputText(@Nullable ObservableField<java.lang.String> InputText) {
        // Moves the observer in slot 1 to the new holder and drops it from the previous one, so
        // the old holder's later changes no longer reach this binding.
        updateRegistration(1, InputText);
        this.inputText = InputText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setButtonTextSize(@Nullable Float ButtonTextSize) {
        this.buttonTextSize = ButtonTextSize;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setClearVisible(@Nullable ObservableField<java.lang.Boolean> ClearVisible) {
        // Same slot handling as setInputText, using slot 0; a null holder simply leaves the slot
        // unobserved.
        updateRegistration(0, ClearVisible);
        this.clearVisible = ClearVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setIsRightButtonHidden(@Nullable Boolean LeftButtonHidden) {
        // The parameter is named LeftButtonHidden; executeBindings negates this value to drive
        // leftButton's visibility.
        this.isRightButtonHidden = LeftButtonHidden;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setLeftButtonText(@Nullable String LeftButtonText) {
        this.leftButtonText = LeftButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setHint(@Nullable String Hint) {
        this.hint = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    public void setRightButtonText(@Nullable String RightButtonText) {
        this.rightButtonText = RightButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setIconBackground(@Nullable Drawable IconBackground) {
        this.iconBackground = IconBackground;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        // Bit 0x100 is set, but no section of executeBindings masks it; the dispatchers read this
        // field when a click happens instead.
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the dirty bits under the lock. A setter called during this pass
        // therefore sets fresh bits that lead to another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals once so every view in this pass sees one consistent set of
        // values.
        java.lang.String leftButtonText = this.leftButtonText;
        java.lang.String bottomText = this.bottomText;
        android.graphics.drawable.Drawable iconBackground = this.iconBackground;
        java.lang.Float buttonTextSize = this.buttonTextSize;
        java.lang.String rightButtonText = this.rightButtonText;
        java.lang.Boolean bottomTextVisible = this.bottomTextVisible;
        java.lang.Boolean clearVisibleGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> clearVisible = this.clearVisible;
        boolean bottomTextisEmpty = false;
        boolean clearVisibleGet1 = false;
        boolean LeftButtonHiddenNegation = false;
        boolean LeftButtonHiddenNegaleftButtonHidden = false;
        androidx.databinding.ObservableField<java.lang.String> inputText = this.inputText;
        java.lang.String inputTextGet = null;
        java.lang.String hint = this.hint;
        java.lang.Boolean leftButtonHidden = this.isRightButtonHidden;

        // Each mask pairs one value's bit with 0x1000, so a section runs when that value changed
        // or everything was invalidated. bottomTextisEmpty2 holds inputText's mask 0x1002, and
        // LeftButtonHiddenNegaleftButtonHidden2 holds isRightButtonHidden's mask 0x1200.
        long leftButtonText2 = dirtyFlags & 0x1004L;
        long bottomText2 = dirtyFlags & 0x1008L;
        long iconBackground2 = dirtyFlags & 0x1010L;
        long buttonTextSize2 = dirtyFlags & 0x1020L;
        long rightButtonText2 = dirtyFlags & 0x1040L;
        long bottomTextVisible2 = dirtyFlags & 0x1080L;
        long clearVisible2 = dirtyFlags & 0x1001L;
        long LeftButtonHiddenNegaleftButtonHidden2 = dirtyFlags & 0x1200L;
        long bottomTextisEmpty2 = dirtyFlags & 0x1002L;
        long hint2 = dirtyFlags & 0x1800L;

        if (bottomText2 != 0) {
            // read bottomText.isEmpty()
            bottomTextisEmpty = android.text.TextUtils.isEmpty(bottomText);
        }
        if (clearVisible2 != 0) {
            // read clearVisible.get()
            clearVisibleGet = (clearVisible != null) ? clearVisible.get() : null;

            // read safeUnbox(clearVisible.get())
            clearVisibleGet1 = androidx.databinding.ViewDataBinding.safeUnbox(clearVisibleGet);
        }
        if (LeftButtonHiddenNegaleftButtonHidden2 != 0) {
            // read !safeUnbox(leftButtonHidden)
            LeftButtonHiddenNegation = !androidx.databinding.ViewDataBinding.safeUnbox(leftButtonHidden);
            // read safeUnbox(!safeUnbox(leftButtonHidden))
            LeftButtonHiddenNegaleftButtonHidden = androidx.databinding.ViewDataBinding.safeUnbox(LeftButtonHiddenNegation);
        }
        if (bottomTextisEmpty2 != 0) {
            // read inputText.get()
            inputTextGet = (inputText != null) ? inputText.get() : null;
        }

        if ((bottomTextisEmpty2 != 0)) {
            // Also runs after the user types, because the inverse listener sets the holder and
            // marks bit 0x2; the text written back is the text just read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEdit, inputTextGet);
        }
        if ((hint2 != 0)) {
            this.inputEdit.setHint(hint);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // Runs only on a full rebind. The watcher and the three click dispatchers then stay
            // attached, so partial rebinds never re-register them.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputEdittextandroidTextAttrChanged);
            this.clearIcon.setOnClickListener(mCallback1);
            this.leftButton.setOnClickListener(mCallback2);
            this.rightButton.setOnClickListener(mCallback3);
        }
        if ((iconBackground2 != 0)) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.clearIcon, iconBackground);
        }
        if ((clearVisible2 != 0)) {
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.clearIcon, clearVisibleGet1);
        }
        if ((bottomText2 != 0)) {
            this.bottomTextBinding.setText(bottomText);
            // Example: bottomText null or "" makes bottomTextisEmpty true, so visibleGone gets
            // false for the include's root; "Note" gives true.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.bottomTextBinding.getRoot(), !bottomTextisEmpty);
        }
        if ((bottomTextVisible2 != 0)) {
            // bottomTextVisible goes to the include's setCentered, not to a visibility call.
            this.bottomTextBinding.setCentered(bottomTextVisible);
        }
        if ((leftButtonText2 != 0)) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftButton, leftButtonText);
        }
        if ((buttonTextSize2 != 0)) {
            // One size and one dirty bit cover both buttons.
            com.evdevan.xun.base.adapter.ViewBindingAdapters.textSize(this.leftButton, buttonTextSize);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.textSize(this.rightButton, buttonTextSize);
        }
        if ((LeftButtonHiddenNegaleftButtonHidden2 != 0)) {
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.leftButton, LeftButtonHiddenNegaleftButtonHidden);
        }
        if ((rightButtonText2 != 0)) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightButton, rightButtonText);
        }
        // Runs after setText and setCentered so the include applies those values in this same
        // pass.
        executeBindingsOn(bottomTextBinding);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clear icon (1), left button (2) and right button (3) all forward to the listener
        if (sourceId == 1 || sourceId == 2 || sourceId == 3) {
            // Read once into a local so the null check and the call use the same listener; if none
            // is set, the click is ignored.
            android.view.View.OnClickListener listener = this.listener;
            if (listener != null) {
                listener.onClick(callbackArg_0);
            }
        }
    }
}
