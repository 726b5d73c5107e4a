/*
 * Concrete binding for the bottom dialog. It finds views through mapBindings and keeps one dirty
 * bit per bindable value, and executeBindings pushes only the values whose bits are set into the
 * views. Each setter stores a value, sets its bit, notifies observers and asks for a rebind.
 * Button clicks come back through two ClickDispatcher instances into _internalCallbackOnClick. The
 * checkbox writes its state back into mChecked through an inverse listener, so checked is bound in
 * both directions.
 */
package com.brarovia.ui_component.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welderex.wear.BindingIds;
import com.welderex.wear.ClickDispatcher;
import com.brarovia.ui_component.R;
import com.brarovia.ui_component.utils.ViewBindingAdapters;

public class BottomNormalDialogBindingImpl extends BottomNormalDialogBinding implements ClickDispatcher.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids to binding array slots 7 to 14; slots 0 to 6 hold the root and the bound views
     * found by tag, and the constructor clears those tags afterwards.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;

    @Nullable
    private final View.OnClickListener mCallback5;

    @Nullable
    private final View.OnClickListener mCallback6;

    private InverseBindingListener cbConfirmandroidCheckedAttrChanged;

    private long mDirtyFlags;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.view_top, 7);
        sViewsWithIds.put(R.id.iv_note, 8);
        sViewsWithIds
            .put(R.id.nsv_content, 9);
        sViewsWithIds.put(R.id.ll_content, 10);
        sViewsWithIds.put(R.id.item_name, 11);
        sViewsWithIds
            .put(R.id.ll_checkbox_desc, 12);
        sViewsWithIds.put(R.id.item_hint, 13);
        sViewsWithIds
            .put(R.id.bottom_cl, 14);
    }



    public BottomNormalDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 15 slots, one per mapped view, and the private constructor casts each slot
        // to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private BottomNormalDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout)bindings[14], (AppCompatCheckBox)bindings[3], (AppCompatTextView)bindings[4], (AppCompatTextView)bindings[13], (AppCompatTextView)bindings[11], (AppCompatImageView)bindings[8], (LinearLayout)bindings[12], (LinearLayout)bindings[10], (NestedScrollView)bindings[9], (AppCompatButton)bindings[5], (AppCompatButton)bindings[6], (AppCompatTextView)bindings[2], (AppCompatTextView)bindings[1], (View)bindings[7]);
        // Runs when the checkbox changes and copies its state through setChecked, which sets bit
        // 0x40 and rebinds; that rebind writes the same value back to the checkbox.
        this.cbConfirmandroidCheckedAttrChanged = new InverseBindingListener() {
                @Override
                public void onChange() {
                    boolean callbackArg_0 = BottomNormalDialogBindingImpl.this.checkBox.isChecked();
                    BottomNormalDialogBindingImpl bottomNormalDialogBindingImpl = BottomNormalDialogBindingImpl.this;
                    Boolean oldSetChecked = bottomNormalDialogBindingImpl.mChecked;
                    boolean boolean1 = false;
                    if (bottomNormalDialogBindingImpl != null)
                        boolean1 = true;
                    if (boolean1)
                        bottomNormalDialogBindingImpl.setChecked(callbackArg_0);
                }
            };
        // invalidateAll below replaces this with 0x100, which forces a full first bind.
        this.mDirtyFlags = -1L;
        this.checkBox.setTag(null);
        this.hintText.setTag(null);
        this.mboundView0 = (ConstraintLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 are the sourceId values _internalCallbackOnClick receives;
        // executeBindings puts mCallback5 on the positive button and mCallback6 on the negative
        // one.
        this.mCallback6 = new ClickDispatcher(this, 2);
        this.mCallback5 = new ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        View.OnClickListener listener;
        switch (sourceId) {
            case 1:
                listener = this.mListener;
                if (listener != null)
                    listener.onClick(callbackArg_0);
                break;
            case 2:
                listener = this.mListener;
                if (listener != null)
                    listener.onClick(callbackArg_0);
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Flags are copied and cleared under the lock, so a setter that runs during the bind sets
        // bits for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String positiveText = this.mPositiveText;
        Float textSize1 = this.mTextSize;
        String negativeText = this.mNegativeText;
        String hint1 = this.mHint;
        String itemName = this.mItemName;
        Boolean checked = this.mChecked;
        String note1 = this.mNote;
        // Bits: 0x1 positive text, 0x2 text size, 0x4 negative text, 0x8 hint, 0x20 item name,
        // 0x40 checked, 0x80 note. 0x100 is the full-invalidate bit and is part of every mask.
        // Example: after only setHint, dirtyFlags is 0x8, so only dirtyFlags_3 is nonzero and only
        // hintText is updated.
        long dirtyFlags_0 = dirtyFlags & 0x101L;
        long dirtyFlags_1 = dirtyFlags & 0x102L;
        long dirtyFlags_2 = dirtyFlags & 0x104L;
        long dirtyFlags_3 = dirtyFlags & 0x108L;
        long dirtyFlags_4 = dirtyFlags & 0x120L;
        long dirtyFlags_5 = dirtyFlags & 0x140L;
        boolean boolean_0 = false;
        // safeUnbox turns a null Boolean into false, so a cleared value unchecks the box.
        if (dirtyFlags_5 != 0L)
            boolean_0 = ViewDataBinding.safeUnbox(checked);
        long dirtyFlags_6 = dirtyFlags & 0x180L;
        if (dirtyFlags_5 != 0L)
            CompoundButtonBindingAdapter.setChecked(this.checkBox, boolean_0);
        // Listeners are installed only on a full bind, because they never change afterwards.
        if ((dirtyFlags & 0x100L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, this.cbConfirmandroidCheckedAttrChanged);
            this.positiveButton.setOnClickListener(this.mCallback5);
            this.negativeButton.setOnClickListener(this.mCallback6);
        }
        if (dirtyFlags_3 != 0L)
            TextViewBindingAdapter.setText(this.hintText, hint1);
        if (dirtyFlags_0 != 0L)
            TextViewBindingAdapter.setText(this.positiveButton, positiveText);
        if (dirtyFlags_1 != 0L) {
            ViewBindingAdapters.textSize(this.positiveButton, textSize1);
            ViewBindingAdapters.textSize(this.negativeButton, textSize1);
        }
        if (dirtyFlags_2 != 0L)
            TextViewBindingAdapter.setText(this.negativeButton, negativeText);
        if (dirtyFlags_4 != 0L)
            TextViewBindingAdapter.setText(this.tvSubtitle, itemName);
        if (dirtyFlags_6 != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, note1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (this.mDirtyFlags != 0L);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x100 alone makes every mask in executeBindings match.
            this.mDirtyFlags = 256L;
        }
        requestRebind();
    }

    /**
     * Routes each BindingIds constant to its typed setter and returns false for ids this layout
     * does not declare; a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.positiveText == variableId) {
            setPositiveText((String)variable);
        } else if (BindingIds.textSize == variableId) {
            setTextSize((Float)variable);
        } else if (BindingIds.negativeText == variableId) {
            setNegativeText((String)variable);
        } else if (BindingIds.hint == variableId) {
            setHint((String)variable);
        } else if (BindingIds.listener == variableId) {
            setListener((View.OnClickListener)variable);
        } else if (BindingIds.itemName == variableId) {
            setSubtitle((String)variable);
        } else if (BindingIds.checked == variableId) {
            setChecked((Boolean)variable);
        } else if (BindingIds.note == variableId) {
            setNote((String)variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingIds.checked);
        super.requestRebind();
    }

    @Override
    public void setHint(@Nullable String Hint) {
        this.mHint = Hint;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.hint);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String ItemName) {
        this.mItemName = ItemName;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.itemName);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.listener);
        super.requestRebind();
    }

    @Override
    public void setNegativeText(@Nullable String NegativeText) {
        this.mNegativeText = NegativeText;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.negativeText);
        super.requestRebind();
    }

    @Override
    public void setNote(@Nullable String Note) {
        this.mNote = Note;
        synchronized (this) {
            this.mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BindingIds.note);
        super.requestRebind();
    }

    @Override
    public void setPositiveText(@Nullable String PositiveText) {
        this.mPositiveText = PositiveText;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.positiveText);
        super.requestRebind();
    }

    @Override
    public void setTextSize(@Nullable Float TextSize) {
        this.mTextSize = TextSize;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.textSize);
        super.requestRebind();
    }
}
