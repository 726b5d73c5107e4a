/*
 * Declares the views and two bindable strings of a share dialog: a pager, an indicator row, a
 * spacer view, two text lines and a cancel button. The constructor keeps each view passed in a
 * final field. The two setters are left to a subclass, and the getters return the stored strings,
 * which are null until set.
 */
package com.brarovia.ui_component.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogXunShareBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton cancelButton;
    @NonNull
    public final android.widget.LinearLayout indicatorLayout;
    @NonNull
    public final android.widget.TextView secondTextView;
    @NonNull
    public final android.widget.TextView firstTextView;
    @NonNull
    public final android.view.View heightView;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 sharePager;
    /**
     * Written by the subclass setters and read by its executeBindings.
     */
    @Bindable
    protected java.lang.String mFirstText;
    @Bindable
    protected java.lang.String mSecondText;

    /**
     * The views arrive in the order the subclass casts them from its bindings array, and they are
     * stored in that same order.
     */
    protected DialogXunShareBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton cancelButton
        , android.widget.LinearLayout indicatorLayout
        , android.widget.TextView secondTextView
        , android.widget.TextView firstTextView
        , android.view.View heightView
        , androidx.viewpager2.widget.ViewPager2 sharePager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.indicatorLayout = indicatorLayout;
        this.secondTextView = secondTextView;
        this.firstTextView = firstTextView;
        this.heightView = heightView;
        this.sharePager = sharePager;
    }
    public abstract void setFirstText(@Nullable java.lang.String FirstText);
    public abstract void setSecondText(@Nullable java.lang.String SecondText);
    @Nullable
    public java.lang.String getFirstText() {
        return mFirstText;
    }

    @Nullable
    public java.lang.String getSecondText() {
        return mSecondText;
    }
}
