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

import com.evdevan.xun.beans.GeneralMember;

/**
 * Base of the member row binding of the multi-select list.
 */
public abstract class ItemMultiSelectMemberBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView a;

    @NonNull
    public final ImageView b;

    @NonNull
    public final ImageView c;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView e;

    @NonNull
    public final TextView f;

    @Bindable
    protected GeneralMember generalMember;

    @Bindable
    protected View.OnClickListener clickListener;

    protected ItemMultiSelectMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView a,
            ImageView b,
            ImageView c,
            ConstraintLayout rootLayout,
            TextView e,
            TextView f) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.rootLayout = rootLayout;
        this.e = e;
        this.f = f;
    }

    public abstract void setGeneralMember(@Nullable GeneralMember generalMember);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
