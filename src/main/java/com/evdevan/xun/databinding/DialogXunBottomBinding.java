/*
 * Declares the view references and bindable values of a dialog layout's data binding. The view
 * fields are final and are set once by the constructor from views the subclass has mapped. The
 * bindable values are changed only through the abstract setters, which a subclass implements to
 * store the value and schedule a rebind. The getters return whatever was last stored.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.miCustomViews.dialog.XunBottomSelectorDialog;

public abstract class DialogXunBottomBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView itemName;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatButton confirmButton;

    @NonNull
    public final AppCompatButton cancelButton;

    @NonNull
    public final AppCompatTextView extraText;

    /**
     * Every bindable value starts null until its setter is called, and the subclass treats a null
     * Boolean as false.
     */
    @Bindable
    protected Boolean visible;
    @Bindable
    protected Boolean centered;
    @Bindable
    protected CharSequence text;
    @Bindable
    protected String confirmText;
    @Bindable
    protected String cancelText;
    @Bindable
    protected Float textSize;
    /**
     * The subclass compares this against XunBottomSelectorDialog.TYPE.TYPE_SEL to show or hide
     * recyclerView.
     */
    @Bindable
    protected XunBottomSelectorDialog.TYPE type;
    @Bindable
    protected View.OnClickListener listener;

    /**
     * The parameter order differs from the field declaration order and puts divider last; a
     * subclass must pass views in this order, or each field would hold the wrong view.
     */
    protected DialogXunBottomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root
        , AppCompatTextView itemName
        , RecyclerView recyclerView
        , AppCompatButton confirmButton
        , AppCompatButton cancelButton
        , AppCompatTextView extraText
        , View divider
    ) {
        // _localFieldCount is the number of observable slots the subclass registers; the shown
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.itemName = itemName;
        this.recyclerView = recyclerView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.extraText = extraText;
        this.divider = divider;
    }

    public abstract void setVisible(@Nullable Boolean visible);


    public abstract void setCentered(@Nullable Boolean centered);


    public abstract void setText(@Nullable CharSequence text);


    public abstract void setConfirmText(@Nullable String confirmText);


    public abstract void setCancelText(@Nullable String cancelText);


    public abstract void setTextSize(@Nullable Float textSize);


    public abstract void setType(@Nullable XunBottomSelectorDialog.TYPE type);


    public abstract void setListener(@Nullable View.OnClickListener listener);


    /**
     * Returns the stored value unchanged, which is null until setType is called.
     */
    @Nullable
    public XunBottomSelectorDialog.TYPE getType() {
        return type;
    }

    @Nullable
    public Boolean getVisible() {
        return visible;
    }

    @Nullable
    public Boolean getCentered() {
        return centered;
    }

    @Nullable
    public CharSequence getText() {
        return text;
    }

    @Nullable
    public String getConfirmText() {
        return confirmText;
    }

    @Nullable
    public String getCancelText() {
        return cancelText;
    }

    @Nullable
    public Float getTextSize() {
        return textSize;
    }

    @Nullable
    public View.OnClickListener getListener() {
        return listener;
    }
}
