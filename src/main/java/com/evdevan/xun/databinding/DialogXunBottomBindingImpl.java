/*
 * Implements the dialog binding with plain, non-observable variables. Each setter stores its
 * value, sets one bit in dirtyFlags and requests a rebind, and executeBindings then updates only
 * the views tied to set bits. No ObservableField is registered, so values change only through the
 * setters or setVariable. Clicks on the confirm and cancel buttons pass through ClickDispatcher to
 * _internalCallbackOnClick, which hands them to the single listener. Bit 0x100 marks a full rebind
 * and is the only path that attaches the button listeners.
 */
package com.evdevan.xun.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ClickDispatcher;
import com.evdevan.xun.base.adapter.ViewBindingAdapters;
import com.evdevan.xun.miCustomViews.dialog.XunBottomSelectorDialog;

public class DialogXunBottomBindingImpl extends DialogXunBottomBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Two views are placed by id at slots 7 and 8, which the constructor passes as divider and
        // extraText; executeBindings never updates either of them.
        sViewsWithIds.put(2131369938, 7);
        sViewsWithIds.put(2131369413, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout container;
    @NonNull
    private final ConstraintLayout buttonBar;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;

    public DialogXunBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 9 views: 0 container, 1 buttonBar, 2 itemName, 3 recyclerView, 4
        // root, 5 confirmButton, 6 cancelButton, 7 divider and 8 extraText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogXunBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 0 observable slots means onFieldChange never has a registration to report.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[4]
            , (AppCompatTextView) bindings[2]
            , (RecyclerView) bindings[3]
            , (AppCompatButton) bindings[5]
            , (AppCompatButton) bindings[6]
            , (AppCompatTextView) bindings[8]
            , (View) bindings[7]
            );
        // Clears the tags that mapBindings used to locate each bound view.
        this.root.setTag(null);
        this.itemName.setTag(null);
        this.recyclerView.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.buttonBar = (ConstraintLayout) bindings[1];
        this.buttonBar.setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickDispatcher(this, 2);
        // Source id 1 goes on confirmButton and id 2 on cancelButton; both ids forward to the same
        // listener.
        mCallback3 = new ClickDispatcher(this, 1);
        // Overwrites the all-ones start value of dirtyFlags with 0x100, so the first binding pass
        // writes every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
                // 256 is bit 0x100, and every mask in executeBindings contains it.
                dirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is nothing to react to, so this always reports no
        // change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unrecognized id changes nothing and returns false.
        boolean variableSet = true;
        if (31 == variableId) {
            setConfirmText((String) variable);
        }
        else if (8 == variableId) {
            setText((CharSequence) variable);
        }
        else if (55 == variableId) {
            setTextSize((Float) variable);
        }
        else if (45 == variableId) {
            setCancelText((String) variable);
        }
        else if (23 == variableId) {
            setCentered((Boolean) variable);
        }
        else if (32 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else if (46 == variableId) {
            setVisible((Boolean) variable);
        }
        else if (59 == variableId) {
            setType((XunBottomSelectorDialog.TYPE) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfirmText(@Nullable String ConfirmText) {
        this.confirmText = ConfirmText;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable CharSequence Text) {
        this.text = Text;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setTextSize(@Nullable Float TextSize) {
        this.textSize = TextSize;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setCancelText(@Nullable String CancelText) {
        this.cancelText = CancelText;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setCentered(@Nullable Boolean Centered) {
        this.centered = Centered;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable View.OnClickListener Listener) {
        // Bit 0x20 matches no mask in executeBindings. The click handler reads listener when the
        // click happens, so no view needs rebinding.
        this.listener = Listener;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setVisible(@Nullable Boolean Visible) {
        this.visible = Visible;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setType(@Nullable XunBottomSelectorDialog.TYPE Type) {
        this.type = Type;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock before views are touched, so a setter that
        // runs during this pass schedules its own rebind.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String confirmTextGet = confirmText;
        CharSequence textGet = text;
        Float textSizeGet = textSize;
        String cancelTextGet = cancelText;
        Boolean centeredGet = centered;
        Boolean visibleGet = visible;
        XunBottomSelectorDialog.TYPE typeGet = type;
        boolean typeTypeSEL = false;
        boolean visibleGetJavaLangBooleanBooleanValue = false;
        boolean centeredGetJavaLangBooleanBooleanValue = false;
        boolean textNotEmpty = false;

        if ((dirtyFlags & 0x102L) != 0) {
                // Example: setText(null) sets 0x2, and 0x2 & 0x102 is non-zero, so textNotEmpty
                // becomes false; below, itemName is cleared and buttonBar is hidden.
                textNotEmpty = !TextUtils.isEmpty(textGet);
        }
        if ((dirtyFlags & 0x110L) != 0) {
                centeredGetJavaLangBooleanBooleanValue = ViewDataBinding.safeUnbox(centeredGet);
        }
        if ((dirtyFlags & 0x140L) != 0) {
                // safeUnbox maps a null Boolean to false, so root stays hidden until
                // setVisible(true) is called.
                visibleGetJavaLangBooleanBooleanValue = ViewDataBinding.safeUnbox(visibleGet);
        }
        if ((dirtyFlags & 0x180L) != 0) {
                // A null type is not TYPE_SEL, so recyclerView is hidden for null and for every
                // other type.
                typeTypeSEL = typeGet == XunBottomSelectorDialog.TYPE.TYPE_SEL;
        }
        if ((dirtyFlags & 0x140L) != 0) {
            ViewBindingAdapters.visibleGone(this.root, visibleGetJavaLangBooleanBooleanValue);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            ViewBindingAdapters.visibleGone(this.recyclerView, typeTypeSEL);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            // gravity receives the unboxed flag, which is false when centered is null.
            ViewBindingAdapters.gravity(this.itemName, centeredGetJavaLangBooleanBooleanValue);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Click listeners are attached only on a full rebind, which the constructor triggers.
            this.confirmButton.setOnClickListener(mCallback3);
            this.cancelButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            TextViewBindingAdapter.setText(this.itemName, textGet);
            // The button bar's visibility follows whether itemName has text, not any visibility
            // variable.
            ViewBindingAdapters.visibleGone(this.buttonBar, textNotEmpty);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            TextViewBindingAdapter.setText(this.confirmButton, confirmTextGet);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            // Both buttons share one text size, and it is reapplied whenever bit 0x4 is set.
            ViewBindingAdapters.textSize(this.confirmButton, textSizeGet);
            ViewBindingAdapters.textSize(this.cancelButton, textSizeGet);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            TextViewBindingAdapter.setText(this.cancelButton, cancelTextGet);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): confirmText
        flag 1 (0x2L): text
        flag 2 (0x4L): textSize
        flag 3 (0x8L): cancelText
        flag 4 (0x10L): centered
        flag 5 (0x20L): listener
        flag 6 (0x40L): visible
        flag 7 (0x80L): type
        flag 8 (0x100L): null
    flag mapping end*/
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The listener is read at click time and both source ids pass the clicked view to it; with
        // a null listener the click does nothing.
        View.OnClickListener listener = this.listener;
        boolean listenerJavaLangObjectNull = (listener)!=(null);
        switch(sourceId) {
            case 2: {
                if(listenerJavaLangObjectNull){
                    listener.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                if(listenerJavaLangObjectNull){
                    listener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
