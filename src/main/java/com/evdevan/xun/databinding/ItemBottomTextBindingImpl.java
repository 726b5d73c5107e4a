/*
 * Binds a row that has a single text view and no click handling. text goes to textView, and
 * centered sets its gravity through ViewBindingAdapters.gravity. Each setter marks its own bit, so
 * a text change does not reapply gravity and a centered change does not reset the text.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class ItemBottomTextBindingImpl extends ItemBottomTextBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemBottomTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two bound views: index 0 is the root layout and index 1 is textView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemBottomTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[1]
            );
        this.textView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x4 so the first pass applies both text and gravity.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // In this layout, id 25 maps to text and 26 to centered; any other id returns false.
        if (25 == variableId) {
            setText((java.lang.String) variable);
        }
        else if (26 == variableId) {
            setCentered((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setText(@Nullable String Text) {
        this.text = Text;
        synchronized(this) {
            // Bit 0x1 belongs only to mask 0x5, so only the text is rewritten.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setCentered(@Nullable Boolean Centered) {
        this.centered = Centered;
        synchronized(this) {
            // Bit 0x2 belongs only to mask 0x6, so only gravity is reapplied.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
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
            // Copy and clear under the lock, so setter calls made during this pass are kept for
            // the next.
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // text
        java.lang.String text = this.text;
        // centered
        java.lang.Boolean centered = this.centered;
        // androidx.databinding.ViewDataBinding.safeUnbox(centered)
        boolean androidxDatabindingViewDataBindingSafeUnboxCentered = false;

        // safeUnbox turns a null centered into false, so null behaves as not centered.
        if ((dirtyFlags & 0x6L) != 0) {


                // read androidx.databinding.ViewDataBinding.safeUnbox(centered)
                androidxDatabindingViewDataBindingSafeUnboxCentered = androidx.databinding.ViewDataBinding.safeUnbox(centered);
        }
        // Example: setCentered(true) alone gives flags 0x2. 0x2 & 0x6 is nonzero, so gravity gets
        // true; 0x2 & 0x5 is zero, so the text is untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            com.evdevan.xun.base.adapter.ViewBindingAdapters.gravity(this.textView, androidxDatabindingViewDataBindingSafeUnboxCentered);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null text clears the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, text);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): centered
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
