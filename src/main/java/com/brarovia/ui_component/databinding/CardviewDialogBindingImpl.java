/*
 * Binds the card dialog layout: two button labels, a shared button text size, the title, subtitle
 * and hint texts, and one click listener for both buttons. Setters store a value, set one bit in
 * mDirtyFlags and request a rebind. executeBindings copies and clears the bits under the lock and
 * rewrites only the views whose mask matches. The card, edit box and comment counter are mapped
 * but receive no binding here. setVariable routes ids to setters by a mapping that does not follow
 * the setter names, and each setter notifies under that same id.
 */
package com.brarovia.ui_component.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welderex.wear.BindingIds;
import com.welderex.wear.ClickDispatcher;
import com.brarovia.ui_component.R;

public class CardviewDialogBindingImpl extends CardviewDialogBinding implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Puts these four ids at slots 6 to 9, the same slots the constructor casts.
        sViewsWithIds.put(R.id.cardview_edit, 6);
        sViewsWithIds.put(R.id.et_comment_content, 7);
        sViewsWithIds.put(R.id.tv_comment_count, 8);
        sViewsWithIds.put(R.id.bottom_cl, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout6;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View arg0) {
        // Id 1 comes from leftButton and id 2 from rightButton. Both forward the clicked view to
        // the current mListener, or do nothing when it is null.
        switch(callbackId) {
            case 1: {
                android.view.View.OnClickListener listener = this.mListener;
                if (listener != null) {
                    listener.onClick(arg0);
                }
                break;
            }
            case 2: {
                android.view.View.OnClickListener listener1 = this.mListener;
                if (listener1 != null) {
                    listener1.onClick(arg0);
                }
                break;
            }
        }

    }
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x80. The
     * other bits follow the flag mapping below.
     */
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a value set during this pass raises a fresh bit and a
        // later pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cardviewDialogMLeftText = mLeftText;
        java.lang.Float cardviewDialogMTextSize = mTextSize;
        java.lang.String cardviewDialogMRightText = mRightText;
        java.lang.String cardviewDialogMHint = mHint;
        java.lang.String cardviewDialogMSubtitle = mSubtitle;
        java.lang.String cardviewDialogMTitle = mTitle;

        // Listeners are attached only on a full invalidate. setListener sets 0x10, which no mask
        // here contains, so the dispatchers simply read the new listener on the next click.
        if ((dirtyFlags & 0x80L) != 0) {

            leftButton.setOnClickListener(mCallback2);
            rightButton.setOnClickListener(mCallback3);
        }
        // Example: a lone setLeftText call leaves dirtyFlags at 0x1. Only this block matches 0x81,
        // so only leftButton is rewritten. Every mask here includes 0x80, so invalidateAll
        // rewrites all of them.
        if ((dirtyFlags & 0x81L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(leftButton, cardviewDialogMLeftText);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // The text size may be null. It is passed as is to ViewBindingAdapters.textSize for
            // both buttons.
            com.brarovia.ui_component.utils.ViewBindingAdapters.textSize(leftButton, cardviewDialogMTextSize);
            com.brarovia.ui_component.utils.ViewBindingAdapters.textSize(rightButton, cardviewDialogMTextSize);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(rightButton, cardviewDialogMRightText);
        }
        // mTitle feeds titleView, mSubtitle feeds subtitleView and mHint feeds hintView. How the
        // values get into those fields is decided by setVariable's mapping.
        if ((dirtyFlags & 0xc0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(titleView, cardviewDialogMTitle);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(subtitleView, cardviewDialogMSubtitle);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(hintView, cardviewDialogMHint);
        }
    }
    /* flag mapping
        flag 0 (0x1L): leftText
        flag 1 (0x2L): textSize
        flag 2 (0x4L): rightText
        flag 3 (0x8L): hint
        flag 4 (0x10L): listener
        flag 5 (0x20L): subtitle
        flag 6 (0x40L): title
        flag 7 (0x80L): invalidateAll
    flag mapping end*/
    public CardviewDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, slots 0 to 9, matching the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CardviewDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so nothing is observed. The slot cast for each argument must
        // follow the parent constructor's parameter order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the root and the five views that take bound values. setRootTag then
        // tags the root with this binding.
        this.rootLayout6.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.hintView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickDispatcher(this, 1);
        mCallback3 = new ClickDispatcher(this, 2);
        // Sets 0x80, so the first bind pass writes every bound view and attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x80. Nothing is lost, since 0x80 is part of
                // every mask executeBindings tests.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true for any set bit, including 0x10 from setListener, which rewrites no
            // view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The id named title goes to setHint, message goes to setSubtitle and content goes to
        // setTitle. A caller that passes BindingIds.title therefore fills hintView, not titleView.
        // Unknown ids return false, and a value of the wrong type throws ClassCastException at the
        // cast.
        boolean variableSet = true;
            if (BindingIds.leftText == variableId) {
                setLeftText((java.lang.String) variable);
            }
            else if (BindingIds.textSize == variableId) {
                setTextSize((java.lang.Float) variable);
            }
            else if (BindingIds.rightText == variableId) {
                setRightText((java.lang.String) variable);
            }
            else if (BindingIds.title == variableId) {
                setHint((java.lang.String) variable);
            }
            else if (BindingIds.listener == variableId) {
                setListener((android.view.View.OnClickListener) variable);
            }
            else if (BindingIds.message == variableId) {
                setSubtitle((java.lang.String) variable);
            }
            else if (BindingIds.content == variableId) {
                setTitle((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies under BindingIds.content, the same id setVariable routes to setTitle.
        notifyPropertyChanged(BindingIds.content);
        super.requestRebind();
    }
    @Override
    public void setLeftText(@Nullable java.lang.String LeftText) {
        this.mLeftText = LeftText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.leftText);
        super.requestRebind();
    }
    @Override
    public void setRightText(@Nullable java.lang.String RightText) {
        this.mRightText = RightText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.rightText);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable java.lang.String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies under BindingIds.message, the id setVariable routes here.
        notifyPropertyChanged(BindingIds.message);
        super.requestRebind();
    }
    @Override
    public void setTextSize(@Nullable java.lang.Float TextSize) {
        this.mTextSize = TextSize;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.textSize);
        super.requestRebind();
    }
    @Override
    public void setHint(@Nullable java.lang.String Hint) {
        this.mHint = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies under BindingIds.title, matching the id setVariable routes to setHint.
        notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
