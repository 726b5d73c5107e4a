/*
 * Binds the phone-edit dialog layout to its variables. Each setter stores a value, sets a bit in
 * dirtyFlags and requests a rebind, and executeBindings later writes only the views whose bits are
 * set. Four ObservableField values are registered in slots 0 to 3, so a set() on any of them marks
 * its bit through onFieldChange without calling a setter. Text typed into mEdit flows back into
 * inputField through androidTextAttrChanged. Clicks on four views pass through ClickDispatcher to
 * _internalCallbackOnClick, which forwards them all to one shared listener. Bit 0x400 stands for a
 * full rebind and is the only path that attaches the click and text-watch listeners.
 */
package com.evdevan.xun.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.base.adapter.ViewBindingAdapters;

public class DialogPhoneEditBindingImpl extends DialogPhoneEditBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps one layout view id to slot 8 of the bindings array, which the constructor casts to
        // the ConstraintLayout passed first to the superclass.
        sViewsWithIds.put(2131362178, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout root;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    // writes the edit text's content back into inputField
    private InverseBindingListener androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text is stored only when inputField is non-null, so edits made before
            // setLabelField supplies a field are not written to any field.
            String inputFieldGet = TextViewBindingAdapter.getTextString(mEdit);
            ObservableField<String> inputField = DialogPhoneEditBindingImpl.this.inputField;
            // Writing the field fires onFieldChange for slot 3, marks bit 0x8 and schedules a
            // rebind that sets the same text back on mEdit; TextViewBindingAdapter.setText skips
            // the write when the text already matches, so this does not loop.
            if (inputField != null) {
                inputField.set(inputFieldGet);
            }
        }
    };

    /**
     * mapBindings walks the inflated root and collects 9 views into an array, which the private
     * constructor unpacks by index.
     */
    public DialogPhoneEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogPhoneEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots and matches the updateRegistration calls for
        // slots 0 to 3 in the ObservableField setters.
        super(bindingComponent, root, 4
            , (ConstraintLayout) bindings[8]
            , (AppCompatImageView) bindings[3]
            , (AppCompatEditText) bindings[2]
            , (AppCompatButton) bindings[6]
            , (AppCompatButton) bindings[7]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[1]
            );
        // Clears the tags that mapBindings relied on to locate each bound view.
        this.clearButton.setTag(null);
        this.mEdit.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.subtitleText.setTag(null);
        this.tipText.setTag(null);
        this.titleText.setTag(null);
        // Tags the root so this binding can be looked up again from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickDispatcher(this, 3);
        // Each dispatcher carries the source id that _internalCallbackOnClick switches on:
        // mCallback1 (id 3) goes on leftButton, mCallback2 (id 1) on clearButton, mCallback3 (id
        // 4) on rightButton and mCallback4 (id 2) on tipText.
        mCallback2 = new ClickDispatcher(this, 1);
        mCallback3 = new ClickDispatcher(this, 4);
        mCallback4 = new ClickDispatcher(this, 2);
        // Replaces the all-ones start value of dirtyFlags with 0x400, so the first executeBindings
        // attaches listeners and writes every view once.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use, so a bit set on another thread is
        // seen here.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1024 is bit 0x400, and every mask in executeBindings includes it, so all views
                // are rewritten and the listeners reattached.
                dirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is validFlag, 1 is hintField, 2
        // is labelField (set through setInputField) and 3 is inputField (set through
        // setLabelField); any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onVisibleFlagChanged((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onSecondaryTextChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onTertiaryTextChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onInputTextChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onVisibleFlagChanged(ObservableField<Boolean> VisibleFlag, int fieldId) {
        // fieldId 0 is what an ObservableField reports when set() replaces its value; any other id
        // returns false, so no rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondaryTextChanged(ObservableField<String> SecondaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTertiaryTextChanged(ObservableField<String> TertiaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onInputTextChanged(ObservableField<String> InputText, int fieldId) {
        // This bit is also marked when the user types, because the inverse listener writes into
        // this same field.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An id this layout does not use leaves every field untouched and returns false.
        boolean variableSet = true;
        if (31 == variableId) {
            setPositiveText((String) variable);
        }
        else if (47 == variableId) {
            setValidField((ObservableField<Boolean>) variable);
        }
        else if (55 == variableId) {
            setTextSize((Float) variable);
        }
        else if (40 == variableId) {
            setHintField((ObservableField<String>) variable);
        }
        else if (45 == variableId) {
            setHint((String) variable);
        }
        else if (32 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else if (17 == variableId) {
            setInputField((ObservableField<String>) variable);
        }
        else if (22 == variableId) {
            setTitle((String) variable);
        }
        else if (56 == variableId) {
            setSubtitle((String) variable);
        }
        else if (33 == variableId) {
            setLabelField((ObservableField<String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPositiveText(@Nullable String PositiveText) {
        // The value is stored in subtitle, which executeBindings writes as the leftButton text
        // under bit 0x10.
        this.subtitle = PositiveText;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setValidField(@Nullable ObservableField<Boolean> ValidField) {
        // updateRegistration stops listening to any earlier field in slot 0 and listens to the new
        // one, so later set() calls on it mark bit 0x1 through onFieldChange.
        updateRegistration(0, ValidField);
        this.validFlag = ValidField;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setTextSize(@Nullable Float TextSize) {
        // The same size is applied to both leftButton and rightButton under bit 0x20.
        this.textSize = TextSize;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setHintField(@Nullable ObservableField<String> HintField) {
        updateRegistration(1, HintField);
        // hintField supplies the tipText text and hides tipText when the field or its value is
        // null or empty.
        this.hintField = HintField;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setHint(@Nullable String Hint) {
        // The value is stored in hint, which becomes the rightButton text under bit 0x40.
        this.hint = Hint;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable View.OnClickListener Listener) {
        // Only bit 0x80 is set, and no mask in executeBindings tests it. Clicks read clickListener
        // when they happen, so a new listener takes effect without any view being rebound.
        this.clickListener = Listener;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setInputField(@Nullable ObservableField<String> InputField) {
        updateRegistration(2, InputField);
        // The field is registered in slot 2 and stored in labelField, which fills subtitleText and
        // hides it when empty, under bit 0x4.
        this.labelField = InputField;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        // The value is stored in positiveText, which becomes the mEdit hint under bit 0x100 (mask
        // 0x500).
        this.positiveText = Title;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        // The value is stored in title and written to titleText under bit 0x200 (mask 0x600).
        this.title = Subtitle;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    @Override
    public void setLabelField(@Nullable ObservableField<String> LabelField) {
        // The field is registered in slot 3 and stored in inputField: mEdit shows it, and the
        // inverse listener writes back into it.
        updateRegistration(3, LabelField);
        this.inputField = LabelField;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock before any view is touched. A setter that
        // runs during this pass sets a fresh bit and gets its own rebind instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String subtitle = this.subtitle;
        ObservableField<Boolean> validFlag = this.validFlag;
        Float textSize = this.textSize;
        ObservableField<String> hintField = this.hintField;
        String hint = this.hint;
        ObservableField<String> labelField = this.labelField;
        String positiveText = this.positiveText;
        String title = this.title;
        ObservableField<String> inputField = this.inputField;
        boolean validFlagGet = false;
        String hintFieldGet = null;
        boolean hintFieldNotEmpty = false;
        String labelFieldGet = null;
        boolean labelFieldNotEmpty = false;
        String inputFieldGet = null;

        if ((dirtyFlags & 0x401L) != 0) {
            // safeUnbox turns a null field or null value into false, so clearButton stays hidden
            // until validFlag holds true.
            validFlagGet = ViewDataBinding.safeUnbox(validFlag != null ? validFlag.get() : null);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            if (hintField != null) {
                hintFieldGet = hintField.get();
            }
            // A null field, or a null or empty value, gives false here, and tipText is hidden
            // further down.
            hintFieldNotEmpty = !TextUtils.isEmpty(hintFieldGet);
        }
        if ((dirtyFlags & 0x404L) != 0) {
            if (labelField != null) {
                labelFieldGet = labelField.get();
            }
            labelFieldNotEmpty = !TextUtils.isEmpty(labelFieldGet);
        }
        if ((dirtyFlags & 0x408L) != 0) {
            if (inputField != null) {
                inputFieldGet = inputField.get();
            }
        }
        // Listeners are attached only on a full rebind (bit 0x400), which invalidateAll sets in
        // the constructor. The text watcher reports every change in mEdit to
        // androidTextAttrChanged.
        if ((dirtyFlags & 0x400L) != 0) {
            this.clearButton.setOnClickListener(mCallback2);
            TextViewBindingAdapter.setTextWatcher(this.mEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, androidTextAttrChanged);
            this.leftButton.setOnClickListener(mCallback1);
            this.rightButton.setOnClickListener(mCallback3);
            this.tipText.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            ViewBindingAdapters.visibleGone(this.clearButton, validFlagGet);
        }
        if ((dirtyFlags & 0x408L) != 0) {
            TextViewBindingAdapter.setText(this.mEdit, inputFieldGet);
        }
        // Example: setTitle sets 0x100, and 0x100 & 0x500 is non-zero, so the mEdit hint updates;
        // a full rebind also matches through 0x400.
        if ((dirtyFlags & 0x500L) != 0) {
            this.mEdit.setHint(positiveText);
        }
        if ((dirtyFlags & 0x410L) != 0) {
            TextViewBindingAdapter.setText(this.leftButton, subtitle);
        }
        if ((dirtyFlags & 0x420L) != 0) {
            ViewBindingAdapters.textSize(this.leftButton, textSize);
            ViewBindingAdapters.textSize(this.rightButton, textSize);
        }
        if ((dirtyFlags & 0x440L) != 0) {
            TextViewBindingAdapter.setText(this.rightButton, hint);
        }
        // subtitleText is hidden whenever labelField or its value is null or empty.
        if ((dirtyFlags & 0x404L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, labelFieldGet);
            ViewBindingAdapters.visibleGone(this.subtitleText, labelFieldNotEmpty);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            TextViewBindingAdapter.setText(this.tipText, hintFieldGet);
            ViewBindingAdapters.visibleGone(this.tipText, hintFieldNotEmpty);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): validField
        flag 1 (0x2L): hintField
        flag 2 (0x4L): inputField
        flag 3 (0x8L): labelField
        flag 4 (0x10L): positiveText
        flag 5 (0x20L): textSize
        flag 6 (0x40L): hint
        flag 7 (0x80L): listener
        flag 8 (0x100L): title
        flag 9 (0x200L): subtitle
        flag 10 (0x400L): null
    flag mapping end*/
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The listener is read at click time and every source id forwards the clicked view to it;
        // with a null listener the click does nothing.
        View.OnClickListener listener = clickListener;
        boolean listenerJavaLangObjectNull = (listener)!=(null);
        switch(sourceId) {
            case 1: {
                if(listenerJavaLangObjectNull){
                    listener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                if(listenerJavaLangObjectNull){
                    listener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                if(listenerJavaLangObjectNull){
                    listener.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                if(listenerJavaLangObjectNull){
                    listener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
