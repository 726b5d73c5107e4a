/*
 * Declares the data-binding base for the bottom dialog: final references to its views, set once by
 * the constructor, and bindable values that subclass setters store before scheduling a rebind. The
 * getters return those stored values, which are null until a setter runs.
 */
package com.brarovia.ui_component.databinding;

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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BottomNormalDialogBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout bottomCl;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final AppCompatTextView itemHint;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final AppCompatTextView itemName;

    @NonNull
    public final AppCompatImageView ivNote;

    @NonNull
    public final LinearLayout checkboxDescLayout;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final NestedScrollView nsvContent;

    @NonNull
    public final AppCompatButton positiveButton;

    @NonNull
    public final AppCompatButton negativeButton;

    @NonNull
    public final AppCompatTextView tvSubtitle;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final View viewTop;

    /**
     * mChecked may be null; the implementation's executeBindings unboxes null to false before
     * applying it to checkBox.
     */
    @Bindable
    protected Boolean mChecked;

    @Bindable
    protected String mHint;

    /**
     * Written through setSubtitle and read through getSubtitle; the implementation shows it in
     * tvSubtitle.
     */
    @Bindable
    protected String mItemName;

    /**
     * The implementation does not bind this to a view; it reads it when either button is clicked.
     */
    @Bindable
    protected View.OnClickListener mListener;

    @Bindable
    protected String mNegativeText;

    @Bindable
    protected String mNote;

    @Bindable
    protected String mPositiveText;

    /**
     * The implementation applies this size to both buttons.
     */
    @Bindable
    protected Float mTextSize;

    /**
     * Views are taken by position, and several parameter names differ from the fields they fill:
     * cbConfirm goes to checkBox, itemHint1 to hintText, llCheckboxDesc to checkboxDescLayout,
     * psPositiveButton1 to negativeButton, tvContent to tvSubtitle and tvNote to tvTitle. A caller
     * must pass views in exactly this order, because swapping two of the same type still compiles.
     */
    protected BottomNormalDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout bottomCl, AppCompatCheckBox cbConfirm, AppCompatTextView itemHint,
        AppCompatTextView itemHint1, AppCompatTextView itemName, AppCompatImageView ivNote,
        LinearLayout llCheckboxDesc, LinearLayout llContent, NestedScrollView nsvContent,
        AppCompatButton psPositiveButton, AppCompatButton psPositiveButton1,
        AppCompatTextView tvContent, AppCompatTextView tvNote, View viewTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomCl = bottomCl;
        this.checkBox = cbConfirm;
        this.itemHint = itemHint;
        this.hintText = itemHint1;
        this.itemName = itemName;
        this.ivNote = ivNote;
        this.checkboxDescLayout = llCheckboxDesc;
        this.llContent = llContent;
        this.nsvContent = nsvContent;
        this.positiveButton = psPositiveButton;
        this.negativeButton = psPositiveButton1;
        this.tvSubtitle = tvContent;
        this.tvTitle = tvNote;
        this.viewTop = viewTop;
    }

    /**
     * In the implementation each setter stores its value, sets a dirty bit, notifies observers and
     * requests a rebind.
     */
    public abstract void setChecked(@Nullable Boolean checked);

    public abstract void setHint(@Nullable String hint);

    public abstract void setSubtitle(@Nullable String ItemName);

    public abstract void setListener(@Nullable View.OnClickListener listener);

    public abstract void setNegativeText(@Nullable String negativeText);

    public abstract void setNote(@Nullable String note);

    public abstract void setPositiveText(@Nullable String positiveText);

    public abstract void setTextSize(@Nullable Float textSize);

    @Nullable
    public String getSubtitle() {
        // Returns the value stored by setSubtitle, not text read from a view.
        return this.mItemName;
    }

    @Nullable
    public String getNote() {
        return this.mNote;
    }
    @Nullable
    public Boolean getChecked() {
        return mChecked;
    }

    @Nullable
    public String getHint() {
        return mHint;
    }

    @Nullable
    public View.OnClickListener getListener() {
        return mListener;
    }

    @Nullable
    public String getNegativeText() {
        return mNegativeText;
    }

    @Nullable
    public String getPositiveText() {
        return mPositiveText;
    }

    @Nullable
    public Float getTextSize() {
        return mTextSize;
    }
}
