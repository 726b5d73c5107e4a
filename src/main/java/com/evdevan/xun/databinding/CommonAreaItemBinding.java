/*
 * Holds the row's views (container, icon, arrow, title, subtitle) and three bindable values: a
 * click listener, a pair of a string LiveData and a CommonAreaGuard entry, and a checked flag.
 * CommonAreaItemBindingImpl fills the icon and texts from the pair's second element. It also
 * forwards container clicks to the listener. The constructor only stores the views it receives
 * after passing the component, root and local field count to ViewDataBinding.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import kotlin.Pair;

public abstract class CommonAreaItemBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final AppCompatImageView arrow;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @Bindable
    protected BaseBindingAdapter.OnItemListener itemListener;

    @Bindable
    protected Pair<MutableLiveData<String>, CommonAreaGuard> guardData;

    @Bindable
    protected Boolean checked;

    protected CommonAreaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout container, ImageView icon, AppCompatImageView arrow, TextView title,
            TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.arrow = arrow;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Abstract here. The implementation stores the listener, sets a dirty bit and requests a
     * rebind, but the listener is only read when a click arrives.
     */
    public abstract void setItemListener(@Nullable BaseBindingAdapter.OnItemListener itemListener);

}
