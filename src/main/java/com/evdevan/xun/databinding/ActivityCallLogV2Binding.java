package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the call log screen binding; the Impl supplies the views in constructor order.
 */
public abstract class ActivityCallLogV2Binding extends ViewDataBinding {
    @NonNull
    public final EditText a;

    @NonNull
    public final Guideline b;

    @NonNull
    public final ImageView c;

    @NonNull
    public final ImageView d;

    @NonNull
    public final ImageView e;

    @NonNull
    public final ImageView f;

    @NonNull
    public final ConstraintLayout g;

    @NonNull
    public final ConstraintLayout h;

    @NonNull
    public final ConstraintLayout i;

    @NonNull
    public final RecyclerView j;

    @NonNull
    public final TextView k;

    @NonNull
    public final TextView l;

    @NonNull
    public final TextView m;

    @NonNull
    public final View n;

    protected ActivityCallLogV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText a,
            Guideline b,
            ImageView c,
            ImageView d,
            ImageView e,
            ImageView f,
            ConstraintLayout g,
            ConstraintLayout h,
            ConstraintLayout i,
            RecyclerView j,
            TextView k,
            TextView l,
            TextView m,
            View n) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
    }
}
