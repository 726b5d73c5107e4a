/*
 * Declares the data-binding base for a single-message bottom dialog: final view references set
 * once in the constructor, plus seven bindable values whose setters are left abstract. The getters
 * return the stored values, which stay null until a subclass setter assigns them.
 */
package com.brarovia.ui_component.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BottomSingleDialogBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout bottomCl;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView itemName;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final NestedScrollView nsvContent;

    @NonNull
    public final AppCompatButton tvCancel;

    @NonNull
    public final AppCompatButton tvConfirm;

    @NonNull
    public final AppCompatButton tvDelete;

    @NonNull
    public final AppCompatTextView tvSubtitle;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final View viewTop;

    /**
     * Nullable bindable values; only subclass setters write them here.
     */
    @Bindable
    protected View.OnClickListener mListener;

    @Bindable
    protected String mMessage;

    @Bindable
    protected String mNegativeText;

    @Bindable
    protected String mNeutralText;

    @Bindable
    protected String mPositiveText;

    @Bindable
    protected Float mTextSize;

    @Bindable
    protected String mTitle;

    /**
     * Views are taken by position and stored in fields of the same names, so a caller must pass
     * them in exactly this order; swapping the three buttons still compiles but wires the wrong
     * views.
     */
    protected BottomSingleDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout bottomCl, AppCompatTextView titleText, AppCompatTextView itemName,
        AppCompatImageView iconImage, LinearLayout llContent, NestedScrollView nsvContent,
        AppCompatButton tvCancel, AppCompatButton tvConfirm,
        AppCompatButton tvDelete, AppCompatTextView tvSubtitle, AppCompatTextView tvTitle,
        View viewTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomCl = bottomCl;
        this.titleText = titleText;
        this.itemName = itemName;
        this.iconImage = iconImage;
        this.llContent = llContent;
        this.nsvContent = nsvContent;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvDelete = tvDelete;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.viewTop = viewTop;
    }

    /**
     * A subclass must store each value in its matching field, or the getters below will keep
     * returning null.
     */
    public abstract void setListener(@Nullable View.OnClickListener listener);

    public abstract void setMessage(@Nullable String message);

    public abstract void setNegativeText(@Nullable String negativeText);

    public abstract void setNeutralText(@Nullable String neutralText);

    public abstract void setPositiveText(@Nullable String positiveText);

    public abstract void setTextSize(@Nullable Float textSize);

    public abstract void setTitle(@Nullable String Title);

    /**
     * Getters return the last stored value and never read from the views.
     */
    @Nullable
    public String getMessage() {
        return this.mMessage;
    }

    @Nullable
    public String getTitle() {
        return this.mTitle;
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
    public String getNeutralText() {
        return mNeutralText;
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
