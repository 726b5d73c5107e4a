/*
 * Binds a bottom dialog layout to seven settable values: a title, a message, three button labels,
 * a shared text size and one click listener. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings later copies and clears those bits under the
 * object lock, then rewrites only the views whose mask matches. A null button label is replaced by
 * a fixed fallback string at bind time. The three buttons each get a ClickDispatcher built with
 * this binding and an id. _internalCallbackOnClick switches on that id and forwards the click to
 * whatever listener is stored at that moment.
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

/**
 * Implementing ClickDispatcher.ClickCallback lets this binding be passed as the callback when the
 * constructor builds each ClickDispatcher.
 */
public class BottomSingleDialogBindingImpl extends BottomSingleDialogBinding  implements ClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout maps no included layouts.
        sIncludes = null;
        // Maps view ids to slots 6 to 12 of the bindings array. The constructor casts the same
        // slot numbers, so changing one side without the other hands a view of the wrong type to
        // the wrong parameter.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_name, 10);
        sViewsWithIds.put(R.id.item_hint, 11);
        sViewsWithIds.put(R.id.bottom_cl, 12);
        sViewsWithIds.put(R.id.view_top, 6);
        sViewsWithIds.put(R.id.iv_note, 7);
        sViewsWithIds.put(R.id.nsv_content, 8);
        sViewsWithIds.put(R.id.ll_content, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout5;
    /**
     * The three dispatcher fields are built once in the constructor. They are attached to their
     * buttons only in a bind pass that carries the full-invalidate bit 0x80.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View arg0) {
        // All three ids behave the same: read mListener at click time and pass it the clicked
        // view. The listener therefore has to tell the buttons apart by the view it receives. A
        // null listener turns the click into a no-op. Id 1 comes from tvDelete, 2 from tvConfirm
        // and 3 from tvCancel.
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
            case 3: {
                android.view.View.OnClickListener listener2 = this.mListener;
                if (listener2 != null) {
                    listener2.onClick(arg0);
                }
                break;
            }
        }

    }
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces that with 0x80. Bits 0x1
     * to 0x40 follow the flag mapping below.
     */
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets its
        // bit in the fresh word. Its change then triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every view written in this pass sees the same
        // values even if a setter runs meanwhile.
        java.lang.Float textSize = mTextSize;
        java.lang.String neutralText = mNeutralText;
        java.lang.String negativeText = mNegativeText;
        java.lang.String positiveText = mPositiveText;
        java.lang.String message = mMessage;
        java.lang.String title = mTitle;
        java.lang.String neutralTextOrDefault = null;
        java.lang.String positiveTextOrDefault = null;
        java.lang.String negativeTextOrDefault = null;

        boolean neutralTextNotNull = false;
        boolean negativeTextNotNull = false;
        boolean positiveTextNotNull = false;

        // Worked case: after only setNeutralText(null), dirtyFlags is 0x2. Since 0x2 & 0x82 is
        // nonzero, this block runs and finds the text null. neutralTextOrDefault then becomes the
        // fixed fallback, and that value is written to tvSubtitle.
        if ((dirtyFlags & 0x82L) != 0) {
            if(neutralText != null) {
                neutralTextNotNull = true;
            }


            if((dirtyFlags & 0x82L) != 0) {
                if(neutralTextNotNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0x84L) != 0) {
            if(negativeText != null) {
                negativeTextNotNull = true;
            }


            if((dirtyFlags & 0x84L) != 0) {
                if(negativeTextNotNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        if ((dirtyFlags & 0x88L) != 0) {
            if(positiveText != null) {
                positiveTextNotNull = true;
            }


            if((dirtyFlags & 0x88L) != 0) {
                if(positiveTextNotNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }

        // Only null triggers the fallback. An empty string is not null and is shown as it is.
        if((dirtyFlags & 0x82L) != 0) {
                if(neutralTextNotNull) {
                    neutralTextOrDefault = neutralText;
                }
                else {
                    neutralTextOrDefault = "删除";
                }
        }
        if((dirtyFlags & 0x88L) != 0) {
                if(positiveTextNotNull) {
                    positiveTextOrDefault = positiveText;
                }
                else {
                    positiveTextOrDefault = "确认";
                }
        }
        if((dirtyFlags & 0x84L) != 0) {
                if(negativeTextNotNull) {
                    negativeTextOrDefault = negativeText;
                }
                else {
                    negativeTextOrDefault = "取消";
                }
        }
        // Listeners are attached only on a full invalidate. setListener sets 0x10, which none of
        // the masks here contains, so it rewrites no view. The dispatchers read the new listener
        // on the next click.
        if ((dirtyFlags & 0x80L) != 0) {

            tvCancel.setOnClickListener(mCallback35);
            tvConfirm.setOnClickListener(mCallback34);
            tvDelete.setOnClickListener(mCallback36);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvCancel, negativeTextOrDefault);
        }
        // textSize may be null. It is passed unchanged to ViewBindingAdapters.textSize for all
        // three buttons.
        if ((dirtyFlags & 0x81L) != 0) {

            com.brarovia.ui_component.utils.ViewBindingAdapters.textSize(tvCancel, textSize);
            com.brarovia.ui_component.utils.ViewBindingAdapters.textSize(tvConfirm, textSize);
            com.brarovia.ui_component.utils.ViewBindingAdapters.textSize(tvDelete, textSize);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvConfirm, positiveTextOrDefault);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvSubtitle, neutralTextOrDefault);
        }
        // tvDelete shows the message, while the neutral label goes to tvSubtitle. Keep this
        // pairing in mind when changing which value feeds which view.
        if ((dirtyFlags & 0xa0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvDelete, message);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvTitle, title);
        }
    }
    /* flag mapping
        flag 0 (0x1L): textSize
        flag 1 (0x2L): neutralText
        flag 2 (0x4L): negativeText
        flag 3 (0x8L): positiveText
        flag 4 (0x10L): listener
        flag 5 (0x20L): message
        flag 6 (0x40L): title
        flag 7 (0x80L): invalidateAll
        flag 8 (0x100L): neutralText == null
        flag 9 (0x200L): neutralText != null
        flag 10 (0x400L): positiveText == null
        flag 11 (0x800L): positiveText != null
        flag 12 (0x1000L): negativeText == null
        flag 13 (0x2000L): negativeText != null
    flag mapping end*/
    public BottomSingleDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array: slots 0 to 12, the highest being bottom_cl at 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private BottomSingleDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable is watched. Arguments bind by position, so
        // each cast slot must line up with the parent constructor's parameter order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.view.View) bindings[6]
            );
        this.rootLayout5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the root and on the five views that take bound values once mapping is
        // done. setRootTag then tags the root with this binding.
        this.rootLayout5.setTag(null);
        this.tvCancel.setTag(null);
        this.tvConfirm.setTag(null);
        this.tvDelete.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback34 = new com.welderex.wear.ClickDispatcher(this, 2);
        mCallback35 = new com.welderex.wear.ClickDispatcher(this, 3);
        mCallback36 = new com.welderex.wear.ClickDispatcher(this, 1);
        // Sets 0x80, so the first executeBindings writes every view and attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so any pending bits are dropped. No update is lost,
                // because 0x80 appears in every mask executeBindings tests.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true whenever any bit is set. That includes 0x10 after setListener alone,
            // even though that bit rewrites no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An id not listed returns false. A value of the wrong type throws ClassCastException at
        // the cast, while null passes through to the setter.
        boolean variableSet = true;
            if (BindingIds.textSize == variableId) {
                setTextSize((java.lang.Float) variable);
            }
            else if (BindingIds.neutralText == variableId) {
                setNeutralText((java.lang.String) variable);
            }
            else if (BindingIds.negativeText == variableId) {
                setNegativeText((java.lang.String) variable);
            }
            else if (BindingIds.positiveText == variableId) {
                setPositiveText((java.lang.String) variable);
            }
            else if (BindingIds.listener == variableId) {
                setListener((android.view.View.OnClickListener) variable);
            }
            else if (BindingIds.message == variableId) {
                setMessage((java.lang.String) variable);
            }
            else if (BindingIds.title == variableId) {
                setTitle((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTextSize(@Nullable java.lang.Float TextSize) {
        // Every setter follows the same order: store the field, set its bit under the lock, notify
        // property observers, then request a rebind. The view changes only when executeBindings
        // runs.
        this.mTextSize = TextSize;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.textSize);
        super.requestRebind();
    }
    @Override
    public void setNegativeText(@Nullable java.lang.String NegativeText) {
        this.mNegativeText = NegativeText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.negativeText);
        super.requestRebind();
    }
    @Override
    public void setPositiveText(@Nullable java.lang.String PositiveText) {
        this.mPositiveText = PositiveText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.positiveText);
        super.requestRebind();
    }
    @Override
    public void setNeutralText(@Nullable java.lang.String NeutralText) {
        this.mNeutralText = NeutralText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.neutralText);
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
    public void setMessage(@Nullable java.lang.String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.message);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
