/*
 * Declares the data-binding contract for one selectable BleBean row. It holds four public view
 * references fixed at construction and two bindable variables: an item click listener and a
 * selection Pair. The concrete subclass fills the view fields from its bindings array.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.BleBean;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import kotlin.Pair;

public abstract class GuardAreaBleItemBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView bleIcon;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final TextView bleNameText;

    @NonNull
    public final ConstraintLayout itemLayout;

    @Bindable
    protected BaseBindingAdapter.OnItemListener itemListener;

    /**
     * First is the selected flag that picks the icon, and second is the bean whose name fills
     * bleNameText. The subclass treats a null pair or null parts as unselected with no name.
     */
    @Bindable
    protected Pair<Boolean, BleBean> bleSelection;

    protected GuardAreaBleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView bleIcon, AppCompatImageView closeIcon, TextView bleNameText,
        ConstraintLayout itemLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bleIcon = bleIcon;
        this.closeIcon = closeIcon;
        this.bleNameText = bleNameText;
        this.itemLayout = itemLayout;
    }

    public abstract void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener);
}
