/*
 * Declares the binding for a checkable row. It holds a text view and a check icon taken from the
 * layout, plus two bindable inputs: an item listener, and a pair of a Boolean MutableLiveData and
 * a label string. A subclass fills the views once through the constructor and keeps the inputs
 * current through setters, each of which schedules a rebind.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import kotlin.Pair;

public abstract class ItemBottomCheckBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final ImageView checkIcon;

    /**
     * com.evdevan.xun.base.adapter.BaseBindingAdapter$OnItemListener
     */
    @Bindable
    protected BaseBindingAdapter.OnItemListener itemListener;

    /**
     * kotlin.Pair<androidx.lifecycle.MutableLiveData<java.lang.Boolean>, java.lang.String>
     */
    @Bindable
    protected Pair<MutableLiveData<Boolean>, String> labelPair;

    /**
     * The argument order must match the caller's casts; the views are stored as given and never
     * reassigned.
     */
    protected ItemBottomCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     AppCompatTextView labelText, ImageView checkIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
        this.checkIcon = checkIcon;
    }

    /**
     * Unlike labelPair, this input has an abstract setter here, so code holding only the base type
     * can set it.
     */
    public abstract void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener);

}
