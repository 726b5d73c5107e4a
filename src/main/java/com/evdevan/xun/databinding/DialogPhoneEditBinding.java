/*
 * Declares the data-binding base for a phone edit dialog. It holds public references to the
 * layout's root, clear icon, edit text, two buttons and three text views. It also holds bindable
 * variables for titles, hint, text size, a click listener, and observable text and validity
 * fields. The constructor only passes the binding component, root and local field count to
 * ViewDataBinding and stores the views; subclasses supply the abstract setters.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract: concrete subclasses implement the ten setters, while the getters read the protected
 * fields directly.
 */
public abstract class DialogPhoneEditBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView clearButton;

    @NonNull
    public final AppCompatEditText mEdit;

    @NonNull
    public final AppCompatButton leftButton;

    @NonNull
    public final AppCompatButton rightButton;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView tipText;

    /**
     * Bindable variables start null and stay so until assigned, so every getter here can return
     * null.
     */
    @Bindable
    protected String title;

    @Bindable
    protected String positiveText;

    @Bindable
    protected String subtitle;

    @Bindable
    protected String hint;

    @Bindable
    protected Float textSize;

    @Bindable
    protected android.view.View.OnClickListener clickListener;

    /**
     * Observable fields can change value after being assigned; the holder and the value inside it
     * may each be null.
     */
    @Bindable
    protected ObservableField<String> inputField;

    @Bindable
    protected ObservableField<String> labelField;

    @Bindable
    protected ObservableField<String> hintField;

    @Bindable
    protected ObservableField<Boolean> validFlag;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots a subclass may register.
     * The views are stored as given, with no null checks.
     */
    protected DialogPhoneEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, AppCompatImageView clearButton,
            AppCompatEditText mEdit, AppCompatButton leftButton, AppCompatButton rightButton,
            AppCompatTextView titleText, AppCompatTextView subtitleText,
            AppCompatTextView tipText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.clearButton = clearButton;
        this.mEdit = mEdit;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tipText = tipText;
    }

    @Nullable
    public String getTitle() {
        return positiveText;
    }

    @Nullable
    public String getPositiveText() {
        return subtitle;
    }

    @Nullable
    public String getSubtitle() {
        return title;
    }

    @Nullable
    public String getHint() {
        return hint;
    }

    @Nullable
    public Float getTextSize() {
        return textSize;
    }

    @Nullable
    public android.view.View.OnClickListener getListener() {
        return clickListener;
    }

    @Nullable
    public ObservableField<String> getInputField() {
        return labelField;
    }

    @Nullable
    public ObservableField<String> getLabelField() {
        return inputField;
    }

    @Nullable
    public ObservableField<String> getHintField() {
        return hintField;
    }

    /**
     * Reads validFlag. Its Boolean may be null even when the field itself is set, so callers that
     * unbox it need a null check.
     */
    @Nullable
    public ObservableField<Boolean> getValidField() {
        return validFlag;
    }

    /**
     * Each setter is left to a subclass, and every parameter may be null.
     */
    public abstract void setTitle(@Nullable String title);

    public abstract void setPositiveText(@Nullable String positiveText);

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setHint(@Nullable String hint);

    public abstract void setTextSize(@Nullable Float textSize);

    public abstract void setListener(@Nullable android.view.View.OnClickListener listener);

    public abstract void setInputField(@Nullable ObservableField<String> field);

    public abstract void setLabelField(@Nullable ObservableField<String> field);

    public abstract void setHintField(@Nullable ObservableField<String> field);

    public abstract void setValidField(@Nullable ObservableField<Boolean> field);
}
