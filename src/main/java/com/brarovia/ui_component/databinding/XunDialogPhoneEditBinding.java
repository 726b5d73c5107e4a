/*
 * Declares the ten views and fifteen bindable values of a phone-number edit dialog. The views
 * include a title, a subtitle, a phone edit box, send-code text, error and counter lines, a clear
 * icon and two buttons. The constructor stores the ten views, already located, in final fields.
 * Some values are plain strings, a Float or a listener, replaced only through their setters. The
 * others are ObservableField or ObservableInt holders whose contents can change without any setter
 * call. All setters are abstract for a subclass, and each getter returns its stored field, which
 * is null until something is stored.
 */
package com.brarovia.ui_component.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class XunDialogPhoneEditBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView clearButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton positiveButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton negativeButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView sendCodeView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView errorView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView counterView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText phoneEditText;
    /**
     * This is a holder, not a string. Its getter returns the ObservableField itself, so the text
     * is read with get(). Calling set on the holder changes the content while keeping the same
     * holder object.
     */
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.String> mPhoneTextField;
    @Bindable
    protected java.lang.String mCodeHint;
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.String> mCodeField;
    /**
     * A plain string kept apart from mPhoneTextField. Setting one field does not change the other.
     */
    @Bindable
    protected java.lang.String mPhoneText;
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.String> mTitleField;
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.String> mSubtitleField;
    @Bindable
    protected java.lang.String mNegativeText;
    /**
     * The Boolean holders return a java.lang.Boolean from get(), which can be null. Unboxing it
     * without a check can throw NullPointerException.
     */
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.Boolean> mClearVisible;
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.Boolean> mConfirmEnabled;
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.Boolean> mSendEnabled;
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.String> mErrorField;
    /**
     * ObservableInt wraps a primitive int, so its get() never returns null, unlike the
     * ObservableField holders.
     */
    @Bindable
    protected androidx.databinding.ObservableInt mMaxLength;
    /**
     * A nullable Float, so null is a valid stored text size.
     */
    @Bindable
    protected java.lang.Float mDialogTextSize;
    @Bindable
    protected java.lang.String mPositiveText;
    @Bindable
    protected android.view.View.OnClickListener mListener;

    /**
     * _localFieldCount goes to ViewDataBinding unchanged. The ten views are stored in the order
     * received, and a subclass must pass its casts in exactly that order.
     */
    protected XunDialogPhoneEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.appcompat.widget.AppCompatTextView titleView
        , androidx.appcompat.widget.AppCompatImageView clearButton
        , androidx.appcompat.widget.AppCompatButton positiveButton
        , androidx.appcompat.widget.AppCompatButton negativeButton
        , androidx.appcompat.widget.AppCompatTextView subtitleView
        , androidx.appcompat.widget.AppCompatTextView sendCodeView
        , androidx.appcompat.widget.AppCompatTextView errorView
        , androidx.appcompat.widget.AppCompatTextView counterView
        , androidx.appcompat.widget.AppCompatEditText phoneEditText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.clearButton = clearButton;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.subtitleView = subtitleView;
        this.sendCodeView = sendCodeView;
        this.errorView = errorView;
        this.counterView = counterView;
        this.phoneEditText = phoneEditText;
    }
    /**
     * Holder-type setters take the holder itself. A caller with a bare value must wrap it in an
     * ObservableField or ObservableInt first.
     */
    public abstract void setPhoneTextField(@Nullable androidx.databinding.ObservableField<java.lang.String> PhoneTextField);
    public abstract void setCodeHint(@Nullable java.lang.String CodeHint);
    public abstract void setCodeField(@Nullable androidx.databinding.ObservableField<java.lang.String> CodeField);
    public abstract void setPhoneText(@Nullable java.lang.String PhoneText);
    public abstract void setTitleField(@Nullable androidx.databinding.ObservableField<java.lang.String> TitleField);
    public abstract void setSubtitleField(@Nullable androidx.databinding.ObservableField<java.lang.String> SubtitleField);
    public abstract void setNegativeText(@Nullable java.lang.String NegativeText);
    public abstract void setClearVisible(@Nullable androidx.databinding.ObservableField<java.lang.Boolean> ClearVisible);
    public abstract void setConfirmEnabled(@Nullable androidx.databinding.ObservableField<java.lang.Boolean> ConfirmEnabled);
    public abstract void setSendEnabled(@Nullable androidx.databinding.ObservableField<java.lang.Boolean> SendEnabled);
    public abstract void setErrorField(@Nullable androidx.databinding.ObservableField<java.lang.String> ErrorField);
    public abstract void setMaxLength(@Nullable androidx.databinding.ObservableInt MaxLength);
    public abstract void setDialogTextSize(@Nullable java.lang.Float DialogTextSize);
    public abstract void setPositiveText(@Nullable java.lang.String PositiveText);
    public abstract void setListener(@Nullable android.view.View.OnClickListener Listener);
    /**
     * Returns the holder, not its string, and null when no holder is stored.
     */
    @Nullable
    public androidx.databinding.ObservableField<java.lang.String> getPhoneTextField() {
        return mPhoneTextField;
    }

    @Nullable
    public java.lang.String getCodeHint() {
        return mCodeHint;
    }

    @Nullable
    public androidx.databinding.ObservableField<java.lang.String> getCodeField() {
        return mCodeField;
    }

    /**
     * Returns the plain phone string, independent of the phone holder above.
     */
    @Nullable
    public java.lang.String getPhoneText() {
        return mPhoneText;
    }

    @Nullable
    public androidx.databinding.ObservableField<java.lang.String> getTitleField() {
        return mTitleField;
    }

    @Nullable
    public androidx.databinding.ObservableField<java.lang.String> getSubtitleField() {
        return mSubtitleField;
    }

    @Nullable
    public java.lang.String getNegativeText() {
        return mNegativeText;
    }

    /**
     * Returns the holder whose Boolean content may itself be null, separate from the holder
     * reference being null.
     */
    @Nullable
    public androidx.databinding.ObservableField<java.lang.Boolean> getClearVisible() {
        return mClearVisible;
    }

    @Nullable
    public androidx.databinding.ObservableField<java.lang.Boolean> getConfirmEnabled() {
        return mConfirmEnabled;
    }

    @Nullable
    public androidx.databinding.ObservableField<java.lang.Boolean> getSendEnabled() {
        return mSendEnabled;
    }

    @Nullable
    public androidx.databinding.ObservableField<java.lang.String> getErrorField() {
        return mErrorField;
    }

    /**
     * Returns the ObservableInt holder. The getter can return null when none is stored, even
     * though the int inside a holder never can be null.
     */
    @Nullable
    public androidx.databinding.ObservableInt getMaxLength() {
        return mMaxLength;
    }

    @Nullable
    public java.lang.Float getDialogTextSize() {
        return mDialogTextSize;
    }

    @Nullable
    public java.lang.String getPositiveText() {
        return mPositiveText;
    }

    /**
     * Returns the stored click listener, or null when none is stored.
     */
    @Nullable
    public android.view.View.OnClickListener getListener() {
        return mListener;
    }
}
