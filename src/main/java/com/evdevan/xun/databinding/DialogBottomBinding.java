/*
 * Holds the views of a layout with a list, two buttons and three text views. It also holds the
 * values to be bound into them: content, title and subtitle text, cancel and touch-dismiss flags,
 * a dim amount, a click listener and a BottomSelectorDialog.TYPE. Setters are abstract and left to
 * a subclass. The getters here return the last stored value, which is null until something assigns
 * it.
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

import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;

public abstract class DialogBottomBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout bottomCl;

    @NonNull
    public final AppCompatTextView itemName;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final AppCompatButton confirmButton;

    @NonNull
    public final AppCompatButton cancelButton;

    @NonNull
    public final AppCompatTextView messageView;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final View divider;

    @Bindable
    protected CharSequence content;

    @Bindable
    protected Boolean cancelable;

    @Bindable
    protected Boolean dismissOnTouch;

    @Bindable
    protected Float dimAmount;

    @Bindable
    protected String title;

    @Bindable
    protected String subtitle;

    @Bindable
    protected View.OnClickListener listener;

    @Bindable
    protected BottomSelectorDialog.TYPE type;

    /**
     * Parameter names differ from field names: root is stored in bottomCl and titleView in
     * itemName. The title field holds a String, not a view.
     */
    protected DialogBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout root, AppCompatTextView titleView, RecyclerView list,
            AppCompatButton confirmButton, AppCompatButton cancelButton,
            AppCompatTextView messageView, AppCompatTextView subtitleView, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomCl = root;
        this.itemName = titleView;
        this.list = list;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.messageView = messageView;
        this.subtitleView = subtitleView;
        this.divider = divider;
    }

    public abstract void setContent(@Nullable CharSequence content);

    public abstract void setCancelable(@Nullable Boolean cancelable);

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setDismissOnTouch(@Nullable Boolean dismissOnTouch);

    public abstract void setDimAmount(@Nullable Float dimAmount);

    public abstract void setType(@Nullable BottomSelectorDialog.TYPE type);

    /**
     * Returns the field unchanged. This class never assigns type itself, so it stays null until a
     * subclass sets it.
     */
    @Nullable
    public BottomSelectorDialog.TYPE getType() {
        return type;
    }

    public abstract void setListener(@Nullable View.OnClickListener Listener);


    @Nullable
    public CharSequence getContent() { return content; }

    @Nullable
    public Boolean getCancelable() { return cancelable; }

    @Nullable
    public Boolean getDismissOnTouch() { return dismissOnTouch; }

    @Nullable
    public Float getDimAmount() { return dimAmount; }

    @Nullable
    public String getTitle() { return title; }

    @Nullable
    public String getSubtitle() { return subtitle; }

    @Nullable
    public View.OnClickListener getListener() { return listener; }
}
