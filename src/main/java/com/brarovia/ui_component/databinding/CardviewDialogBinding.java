/*
 * Declares the views and bindable values of a card dialog that has an edit box, a comment counter,
 * two buttons and three text lines, for a subclass to fill. The constructor receives every view
 * already located and keeps each in a final field. The seven setters are abstract, so the subclass
 * decides how a new value marks views for rebinding. Each getter returns its stored field
 * directly, and that value is null until something is stored.
 */
package com.brarovia.ui_component.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CardviewDialogBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final android.widget.EditText editText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton leftButton;
    @NonNull
    public final android.widget.TextView commentCountView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton rightButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView hintView;
    @Bindable
    protected java.lang.String mTitle;
    @Bindable
    protected java.lang.String mLeftText;
    @Bindable
    protected java.lang.String mRightText;
    @Bindable
    protected java.lang.String mSubtitle;
    @Bindable
    protected java.lang.Float mTextSize;
    @Bindable
    protected java.lang.String mHint;
    @Bindable
    protected android.view.View.OnClickListener mListener;

    /**
     * _localFieldCount goes to ViewDataBinding unchanged. The nine views are stored in the order
     * they arrive, so a subclass must pass them in exactly this order.
     */
    protected CardviewDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.cardview.widget.CardView cardView
        , android.widget.EditText editText
        , androidx.appcompat.widget.AppCompatButton leftButton
        , android.widget.TextView commentCountView
        , androidx.appcompat.widget.AppCompatButton rightButton
        , androidx.appcompat.widget.AppCompatTextView titleView
        , androidx.appcompat.widget.AppCompatTextView subtitleView
        , androidx.appcompat.widget.AppCompatTextView hintView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.editText = editText;
        this.leftButton = leftButton;
        this.commentCountView = commentCountView;
        this.rightButton = rightButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.hintView = hintView;
    }
    /**
     * In CardviewDialogBindingImpl each setter marks a dirty bit and requests a rebind, so a view
     * changes only on the next bind pass, not during the call.
     */
    public abstract void setTitle(@Nullable java.lang.String Title);
    public abstract void setLeftText(@Nullable java.lang.String LeftText);
    public abstract void setRightText(@Nullable java.lang.String RightText);
    public abstract void setSubtitle(@Nullable java.lang.String Subtitle);
    public abstract void setTextSize(@Nullable java.lang.Float TextSize);
    public abstract void setHint(@Nullable java.lang.String Hint);
    public abstract void setListener(@Nullable android.view.View.OnClickListener Listener);
    /**
     * Returns the last stored title, or null if none has been stored.
     */
    @Nullable
    public java.lang.String getTitle() {
        return mTitle;
    }

    @Nullable
    public java.lang.String getLeftText() {
        return mLeftText;
    }

    @Nullable
    public java.lang.String getRightText() {
        return mRightText;
    }

    @Nullable
    public java.lang.String getSubtitle() {
        return mSubtitle;
    }

    @Nullable
    public java.lang.Float getTextSize() {
        return mTextSize;
    }

    @Nullable
    public java.lang.String getHint() {
        return mHint;
    }

    @Nullable
    public android.view.View.OnClickListener getListener() {
        return mListener;
    }
}
