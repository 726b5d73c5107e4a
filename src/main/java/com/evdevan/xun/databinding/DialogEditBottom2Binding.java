/*
 * Declares the views and bindable variables for a bottom dialog with an edit field, a clear icon,
 * a title and two buttons. A subclass supplies the views through the constructor and implements
 * the abstract setters. The getters here only return the stored fields. inputText and checkState
 * are ObservableField holders, so their contents can change without the holder being replaced. The
 * cancel and confirm texts are read from leftButtonText and rightButtonText; there are no
 * separately named fields for them.
 */
package com.evdevan.xun.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogEditBottom2Binding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout buttonLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText mEdit;
    /**
     * Held alongside the edit field; this class sets no visibility or image on it.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView clearIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton confirmButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton cancelButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    // variables
    @Bindable
    protected String title;
    /**
     * Nullable, so a subclass that binds it must handle null.
     */
    @Bindable
    protected Float textSize;
    @Bindable
    protected String hint;
    @Bindable
    protected Drawable icon;
    @Bindable
    protected String rightButtonText;
    @Bindable
    protected Boolean centered;
    @Bindable
    protected String leftButtonText;
    @Bindable
    protected android.view.View.OnClickListener listener;
    /**
     * Stored as a holder object. Replacing the holder and changing the text inside it are separate
     * kinds of change.
     */
    @Bindable
    protected androidx.databinding.ObservableField<String> inputText;
    /**
     * A holder around a Boolean whose inner value may be null even when the holder is not.
     */
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.Boolean> checkState;
    @Bindable
    protected Boolean titleVisible;
    @Bindable
    protected com.evdevan.xun.miCustomViews.dialog.BottomEditDialog2.TYPE type;

    /**
     * Every setter declared here is abstract; storing, flagging and rebinding are left to the
     * subclass.
     */
    public abstract void setListener(@Nullable android.view.View.OnClickListener Listener);

    public abstract void setIcon(@Nullable Drawable Icon);
    public abstract void setInputText(@Nullable androidx.databinding.ObservableField<String> InputText);

    public abstract void setCentered(@Nullable Boolean Centered);

    public abstract void setTitle(@Nullable String Title);

    public abstract void setTextSize(@Nullable Float TextSize);

    public abstract void setTitleVisible(@Nullable Boolean TitleVisible);

    @Nullable
    public com.evdevan.xun.miCustomViews.dialog.BottomEditDialog2.TYPE getType() {
        return type;
    }

    public abstract void setHint(@Nullable String Hint);

    public abstract void setCheckState(@Nullable androidx.databinding.ObservableField<java.lang.Boolean> CheckState);

    /**
     * There is no field named after CancelText; getCancelText reads leftButtonText.
     */
    public abstract void setCancelText(@Nullable String CancelText);

    public abstract void setType(@Nullable com.evdevan.xun.miCustomViews.dialog.BottomEditDialog2.TYPE Type);

    public abstract void setConfirmText(@Nullable String ConfirmText);
    @Nullable
    public android.view.View.OnClickListener getListener() {
        return listener;
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    @Nullable
    public androidx.databinding.ObservableField<String> getInputText() {
        return inputText;
    }

    @Nullable
    public Boolean getCentered() {
        return centered;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public Float getTextSize() {
        return textSize;
    }

    @Nullable
    public Boolean getTitleVisible() {
        return titleVisible;
    }

    @Nullable
    public String getHint() {
        return hint;
    }

    @Nullable
    public androidx.databinding.ObservableField<java.lang.Boolean> getCheckState() {
        return checkState;
    }

    /**
     * Returns leftButtonText, so this reflects whatever the subclass stores in that field.
     */
    @Nullable
    public String getCancelText() {
        return leftButtonText;
    }

    /**
     * Returns rightButtonText, the field paired with getCancelText's leftButtonText.
     */
    @Nullable
    public String getConfirmText() {
        return rightButtonText;
    }

    /**
     * Assigns the seven views to final fields in argument order with no null checks, after the
     * base class receives the component, root and field count.
     */
    protected DialogEditBottom2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.LinearLayout buttonLayout
        , androidx.appcompat.widget.AppCompatEditText mEdit
        , androidx.appcompat.widget.AppCompatImageView clearIcon
        , androidx.appcompat.widget.AppCompatButton confirmButton
        , androidx.appcompat.widget.AppCompatButton cancelButton
        , androidx.appcompat.widget.AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.buttonLayout = buttonLayout;
        this.mEdit = mEdit;
        this.clearIcon = clearIcon;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.titleText = titleText;
    }

}
