/*
 * Declares the views and bindable variables for a half-screen bottom dialog layout. A subclass
 * passes in the view instances through the constructor and turns the variables into view updates.
 * Only setListener is abstract here and only type has a getter, so the other variables are set
 * through the subclass's own methods.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogBottomHalfScreenHeightBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    /**
     * Its text and gravity are driven by the title and centered variables in the subclass.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    /**
     * Shown or hidden according to whether type is TYPE_SEL.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView itemList;
    /**
     * This view and the next three below are only held here; no binding expression in the subclass
     * updates them.
     */
    @NonNull
    public final android.widget.LinearLayout buttonLayout;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton confirmButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton cancelButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView messageText;
    @NonNull
    public final android.view.View divider;
    // variables
    @Bindable
    protected String title;
    /**
     * Variables are protected so the subclass's setters and executeBindings can read and write
     * them directly; each starts as null.
     */
    @Bindable
    protected String leftButtonText;
    @Bindable
    protected Float textSize;
    @Bindable
    protected String rightButtonText;
    @Bindable
    protected Boolean centered;
    @Bindable
    protected Boolean titleVisible;
    /**
     * Read when a button is clicked rather than bound to a view, so replacing it needs no rebind.
     */
    @Bindable
    protected android.view.View.OnClickListener listener;
    @Bindable
    protected com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog.TYPE type;

    /**
     * Abstract so that callers holding only this type can still set the click listener, which
     * reaches both buttons.
     */
    public abstract void setListener(@Nullable android.view.View.OnClickListener Listener);
    /**
     * Returns the stored value as is; it is null until setType has been called.
     */
    @Nullable
    public com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog.TYPE getType() {
        return type;
    }
    /**
     * Stores each view in a final field with no null checks. The local field count is passed
     * straight on to the base class.
     */
    protected DialogBottomHalfScreenHeightBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.recyclerview.widget.RecyclerView itemList
        , android.widget.LinearLayout buttonLayout
        , androidx.core.widget.NestedScrollView scrollView
        , androidx.appcompat.widget.AppCompatButton confirmButton
        , androidx.appcompat.widget.AppCompatButton cancelButton
        , androidx.appcompat.widget.AppCompatTextView messageText
        , android.view.View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.itemList = itemList;
        this.buttonLayout = buttonLayout;
        this.scrollView = scrollView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.messageText = messageText;
        this.divider = divider;
    }

}
