/*
 * Binds a bottom edit dialog layout: an edit text, two icons, confirm and cancel buttons, and an
 * included text row, all driven by bindable variables. Each setter stores its value, ORs its own
 * bit into mDirtyFlags and asks for a rebind. Observable fields are also registered, so their
 * later changes set the same bits through onFieldChange. executeBindings takes and clears those
 * bits under the lock, derives extra bits for the background and showDivider branches, and then
 * updates only the views whose mask overlaps the taken bits. Clicks on all four buttons go through
 * _internalCallbackOnClick to one shared listener, and edits in the text field are written back
 * into textField.
 */
package com.evdevan.xun.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog;

public class DialogEditBottomBindingImpl extends DialogEditBottomBinding implements com.welderex.wear.ClickDispatcher.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Describes the one included layout: the view in binding slot 1 holds an item_bottom_text
        // layout, and that layout's binding goes into slot 7 of the 10-slot array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"item_bottom_text"},
            new int[] {7},
            new int[] {com.evdevan.xun.R.layout.item_bottom_text});
        // Puts two views found by id into slots 8 and 9 of the same array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evdevan.xun.R.id.sub_header_label, 8);
        sViewsWithIds.put(com.evdevan.xun.R.id.empty_space_view, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout3;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    /**
     * Click listeners built in the constructor. The digit in each name is not its source id:
     * mboundView3 is created with id 1 and set on secondIcon, mboundView4 has id 2 for iconButton,
     * mboundView5 has id 3 for confirmButton, and mboundView6 has id 4 for cancelButton.
     */
    @Nullable
    private final android.view.View.OnClickListener mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mboundView4;
    @Nullable
    private final android.view.View.OnClickListener mboundView5;
    @Nullable
    private final android.view.View.OnClickListener mboundView6;

    /**
     * Fills a 10-slot array from the inflated view tree using sIncludes and sViewsWithIds, then
     * hands it to the private constructor.
     */
    public DialogEditBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogEditBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the local field count, matching ids 0 to 3 handled by onFieldChange. Each cast
        // fixes which array slot a view comes from.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.evdevan.xun.databinding.ItemBottomTextBinding) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        // onFieldChange treats local field 0 as this included item binding.
        setContainedBinding(this.itemBinding);
        // Clears the binding tags that mapBindings read from these views.
        this.iconButton.setTag(null);
        this.editText.setTag(null);
        this.secondIcon.setTag(null);
        this.rootLayout3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // listeners
        mboundView3 = new com.welderex.wear.ClickDispatcher(this, 1);
        mboundView4 = new com.welderex.wear.ClickDispatcher(this, 2);
        mboundView5 = new com.welderex.wear.ClickDispatcher(this, 3);
        mboundView6 = new com.welderex.wear.ClickDispatcher(this, 4);
        // Sets the full-rebind bit, so the first executeBindings pass binds every view and
        // attaches the listeners. This also replaces the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x8000 instead of ORing into them. Every mask in executeBindings
     * contains that bit, so the next pass redoes all views; the included binding is invalidated
     * too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        itemBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Pending when any bit is still set here or when the included item binding has its own pending
     * work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Each setter below follows one pattern: store the value, OR in its own dirty bit, notify its
     * bindable id and request a rebind. Here content uses 0x400, which executeBindings checks for
     * the item row's text and visibility.
     */
    @Override
    public void setContent(@Nullable String content) {
        this.content = content;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Stores into flag with bit 0x200, which feeds the showDivider branches that control
     * iconButton and secondIcon.
     */
    @Override
    public void setIsShowDivider(@Nullable Boolean showDivider) {
        this.flag = showDivider;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Bit 0x1000; executeBindings passes this value to itemBinding.setCentered.
     */
    @Override
    public void setEnabledFlag(@Nullable Boolean enabledFlag) {
        this.enabled = enabledFlag;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    /**
     * Stores into hint; bit 0x10 puts it on confirmButton as its text.
     */
    @Override
    public void setTitleText(@Nullable String titleText) {
        this.hint = titleText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    /**
     * Registering as local field 3 first means later set calls on the field come back through
     * onFieldChange and set bit 0x8 again. A new field replaces the registration held for the old
     * one.
     */
    @Override
    public void setTextField(@Nullable ObservableField<String> textField) {
        updateRegistration(3, textField);
        this.textField = textField;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    /**
     * Bit 0x2000 drives confirmButton visibility.
     */
    @Override
    public void setIsHidden(@Nullable Boolean hidden) {
        this.hidden = hidden;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    /**
     * Bit 0x20. The drawable goes onto secondIcon, and its null check decides whether secondIcon
     * can show at all.
     */
    @Override
    public void setBackground(@Nullable Drawable background) {
        this.background = background;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    /**
     * Bit 0x800 sets cancelButton's text.
     */
    @Override
    public void setRightText(@Nullable String rightText) {
        this.rightText = rightText;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    /**
     * Registered as local field 2 with bit 0x4. Its value only matters when a background is set
     * and showDivider is false.
     */
    @Override
    public void setVisibleField(@Nullable ObservableField<Boolean> visibleField) {
        updateRegistration(2, visibleField);
        this.visibleField = visibleField;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    /**
     * Registered as local field 1 with bit 0x2. Its value only decides iconButton visibility while
     * showDivider is true.
     */
    @Override
    public void setEnabledField(@Nullable ObservableField<Boolean> enabledField) {
        updateRegistration(1, enabledField);
        this.enabledField = enabledField;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    /**
     * Bit 0x40 applies the same size to both the confirm and cancel buttons.
     */
    @Override
    public void setTextSize(@Nullable Float textSize) {
        this.textSize = textSize;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    /**
     * Bit 0x4000; the value is shown as the edit text's hint.
     */
    @Override
    public void setLeftText(@Nullable String leftText) {
        this.leftText = leftText;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    /**
     * Only stores the value. executeBindings never reads type, so no dirty bit, notify or rebind
     * follows.
     */
    @Override
    public void setDialogType(@Nullable BottomEditDialog.TYPE dialogType) {
        this.type = dialogType;
    }

    /**
     * Sets bit 0x80, but no mask in executeBindings includes it. The listener is read at click
     * time in _internalCallbackOnClick, so a new one takes effect without a rebind.
     */
    @Override
    public void setListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    /**
     * Routes a variable id to its setter and returns false for any unknown id. A value of the
     * wrong type throws ClassCastException from the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (31 == variableId) {
            setTitleText((String) variable);
        }
        else if (44 == variableId) {
            setBackground((Drawable) variable);
        }
        else if (55 == variableId) {
            setTextSize((Float) variable);
        }
        else if (32 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else if (48 == variableId) {
            setEnabledField((androidx.databinding.ObservableField<java.lang.Boolean>) variable);
        }
        else if (59 == variableId) {
            setDialogType((com.evdevan.xun.miCustomViews.dialog.BottomEditDialog.TYPE) variable);
        }
        else if (16 == variableId) {
            setIsShowDivider((Boolean) variable);
        }
        else if (8 == variableId) {
            setContent((String) variable);
        }
        else if (45 == variableId) {
            setRightText((String) variable);
        }
        else if (23 == variableId) {
            setEnabledFlag((Boolean) variable);
        }
        else if (46 == variableId) {
            setVisibleField((androidx.databinding.ObservableField<java.lang.Boolean>) variable);
        }
        else if (38 == variableId) {
            setIsHidden((Boolean) variable);
        }
        else if (33 == variableId) {
            setTextField((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else if (58 == variableId) {
            setLeftText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Passes the owner on so the included item binding follows the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        itemBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field ids follow the updateRegistration calls: 0 is the item binding, 1 is
     * enabledField, 2 is visibleField and 3 is textField. An unknown id returns false and sets
     * nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemBinding((com.evdevan.xun.databinding.ItemBottomTextBinding) object, fieldId);
            case 1 :
                return onChangeClearVisibleField((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeIconVisibleField((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeInputField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the whole-object change that an ObservableField reports from set. It sets 0x1
     * and returns true so a rebind follows; other ids are ignored. The three handlers below work
     * the same way.
     */
    private boolean onChangeItemBinding(com.evdevan.xun.databinding.ItemBottomTextBinding ItemBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local field 1, which setEnabledField registers, and sets that setter's bit 0x2.
     */
    private boolean onChangeClearVisibleField(androidx.databinding.ObservableField<java.lang.Boolean> VisibleField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local field 2 from setVisibleField and sets bit 0x4.
     */
    private boolean onChangeIconVisibleField(androidx.databinding.ObservableField<java.lang.Boolean> VisibleField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles local field 3 from setTextField and sets bit 0x8. Text written back by
     * textChangedListener therefore comes through here and rebinds the edit text.
     */
    private boolean onChangeInputField(androidx.databinding.ObservableField<java.lang.String> InputField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Taking and clearing the flags under the lock means a change made during this pass sets fresh
     * bits and schedules another pass instead of being lost. The variables are then copied to
     * locals, so the whole pass sees one set of values.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleText = this.hint;
        android.graphics.drawable.Drawable background = this.background;
        java.lang.Float textSize = this.textSize;
        androidx.databinding.ObservableField<java.lang.Boolean> enabledField = this.enabledField;
        java.lang.Boolean showDivider = this.flag;
        java.lang.String content = this.content;
        java.lang.String rightText = this.rightText;
        java.lang.Boolean enabledFlag = this.enabled;
        androidx.databinding.ObservableField<java.lang.Boolean> visibleField = this.visibleField;
        java.lang.Boolean hidden = this.hidden;
        androidx.databinding.ObservableField<java.lang.String> textField = this.textField;
        java.lang.String leftText = this.leftText;
        // secondIcon depends on background, showDivider and visibleField, so any of those bits or
        // the full bit recomputes the background branch. 0x80000 marks a background and 0x40000
        // marks none.
        long backgroundDirtyFlags = dirtyFlags & 0x8224L;
        boolean secondIconShown = true;
        boolean hasBackground;
        if (backgroundDirtyFlags != 0) {
            hasBackground = background != null;
            if (backgroundDirtyFlags != 0) {
                if (hasBackground) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
        } else {
            hasBackground = false;
        }
        // safeUnbox turns a null flag into false. 0x20000 or 0x10000 records the result, and with
        // a background 0x200000 or 0x100000 records it again for secondIcon.
        long showDividerDirtyFlags = dirtyFlags & 0x8202L;
        boolean showDividerValue;
        if (showDividerDirtyFlags != 0) {
            showDividerValue = ViewDataBinding.safeUnbox(showDivider);
            if (showDividerDirtyFlags != 0) {
                if (showDividerValue) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                if (showDividerValue) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        } else {
            showDividerValue = false;
        }
        // Example: null or empty content gives false, so the item row is hidden. When content is
        // not dirty, the value is unused.
        boolean contentVisible = (dirtyFlags & 0x8400L) != 0 ? !TextUtils.isEmpty(content) : false;
        // the confirm button is shown unless hidden is set
        boolean confirmVisible = (dirtyFlags & 0xa000L) != 0
                ? ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(hidden))) : false;
        // Read only when textField changed or on a full rebind; a null field gives null text.
        java.lang.String textFieldGet = (dirtyFlags & 0x8008L) != 0 && textField != null ? textField.get() : null;
        // Repeats the showDivider check whenever a background is present. A change to only
        // background or visibleField leaves showDividerDirtyFlags at zero and showDividerValue
        // false above. Example: setBackground alone gives dirty 0x20. The first branch sets
        // 0x80000, the second is skipped, and this block reads the real flag and sets 0x100000
        // when it is false.
        if ((dirtyFlags & 0x80000L) != 0) {
            showDividerValue = ViewDataBinding.safeUnbox(showDivider);
            if ((dirtyFlags & 0x8202L) != 0) {
                if (showDividerValue) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                if (showDividerValue) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        }
        // enabledField is read only when showDivider is true (0x20000); a null field or value
        // counts as false.
        boolean iconVisible = (dirtyFlags & 0x20000L) != 0
                ? ViewDataBinding.safeUnbox(enabledField != null ? enabledField.get() : null) : false;
        // visibleField is read only with a background and showDivider false (0x100000).
        boolean visibleFieldGet = (dirtyFlags & 0x100000L) != 0
                ? ViewDataBinding.safeUnbox(visibleField != null ? visibleField.get() : null) : false;
        long iconDirtyFlags = dirtyFlags & 0x8202L;
        // the icon button needs both showDivider and enabledField
        if (iconDirtyFlags == 0 || !showDividerValue) {
            iconVisible = false;
        }
        // with a background the second icon is always shown when showDivider is set, otherwise it follows visibleField
        if ((dirtyFlags & 0x80000L) != 0) {
            if (!showDividerValue) {
                secondIconShown = visibleFieldGet;
            }
        } else {
            secondIconShown = false;
        }
        long secondIconDirtyFlags = dirtyFlags & 0x8224L;
        // Example: background set, showDivider false and visibleField holding true give 0x80000
        // and 0x100000, so secondIconShown is true and secondIcon is visible. With no background
        // the result is false whatever the other values are.
        boolean secondIconVisible = secondIconDirtyFlags != 0 && hasBackground ? secondIconShown : false;

        // Each block below runs only when its mask overlaps the taken bits, so a single setter
        // change touches only the views that depend on it.
        if ((dirtyFlags & 0x8400L) != 0) {
            this.itemBinding.setText(content);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.itemBinding.getRoot(), contentVisible);
        }
        if ((dirtyFlags & 0x9000L) != 0) {
            this.itemBinding.setCentered(enabledFlag);
        }
        // 0x8000 is set only by invalidateAll, so listeners and the text watcher are attached once
        // per full rebind, not on every change.
        if ((dirtyFlags & 0x8000L) != 0) {
            this.iconButton.setOnClickListener(mboundView4);
            // Each text change reaches textChangedListener, which writes the text back into
            // textField.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textChangedListener);
            this.secondIcon.setOnClickListener(mboundView3);
            this.confirmButton.setOnClickListener(mboundView5);
            this.cancelButton.setOnClickListener(mboundView6);
        }
        if (iconDirtyFlags != 0) {
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.iconButton, iconVisible);
        }
        // Pushing textField back into the edit text after a write-back does not loop, because
        // TextViewBindingAdapter.setText skips text equal to what is already shown.
        if ((dirtyFlags & 0x8008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, textFieldGet);
        }
        if ((dirtyFlags & 0xc000L) != 0) {
            this.editText.setHint(leftText);
        }
        if ((dirtyFlags & 0x8020L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.secondIcon, background);
        }
        if (secondIconDirtyFlags != 0) {
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.secondIcon, secondIconVisible);
        }
        if ((dirtyFlags & 0x8010L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, titleText);
        }
        if ((dirtyFlags & 0x8040L) != 0) {
            com.evdevan.xun.base.adapter.ViewBindingAdapters.textSize(this.confirmButton, textSize);
            com.evdevan.xun.base.adapter.ViewBindingAdapters.textSize(this.cancelButton, textSize);
        }
        if ((dirtyFlags & 0xa000L) != 0) {
            com.evdevan.xun.base.adapter.ViewBindingAdapters.visibleGone(this.confirmButton, confirmVisible);
        }
        if ((dirtyFlags & 0x8800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, rightText);
        }
        // Runs the included binding's pending work after its text and centered value have been set
        // above.
        executeBindingsOn(itemBinding);
    }

    /**
     * All four source ids forward the clicked view to the same listener, so the listener must tell
     * the buttons apart by that view. A null listener makes the click do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        android.view.View.OnClickListener listener = this.listener;

        switch(sourceId) {
            case 1: {
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * The write-back half of the edit text binding: it reads the current text and stores it into
     * textField, and does nothing while no field is set.
     */
    private androidx.databinding.InverseBindingListener textChangedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of inputField.get()
            //         is inputField.set((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            // localize variables for thread safety
            // inputField
            androidx.databinding.ObservableField<java.lang.String> inputField = DialogEditBottomBindingImpl.this.textField;
            // inputField != null
            boolean inputFieldJavaLangObjectNull = false;



            inputFieldJavaLangObjectNull = (inputField) != (null);
            if (inputFieldJavaLangObjectNull) {


                inputField.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
