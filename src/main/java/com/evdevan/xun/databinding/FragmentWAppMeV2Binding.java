package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app store "mine" page binding (V2).
 */
public abstract class FragmentWAppMeV2Binding extends ViewDataBinding {
    @NonNull
    public final CardView cardView13;

    @NonNull
    public final CardView cardView1;

    @NonNull
    public final CardView cardView7;

    @NonNull
    public final ImageView ivRedPoint0;

    @NonNull
    public final ImageView ivRedPoint1;

    @NonNull
    public final RecyclerView recyclerView18;

    @NonNull
    public final RecyclerView recyclerView6;

    @NonNull
    public final RecyclerView recyclerView12;

    @NonNull
    public final TextView tvShowNum0;

    @NonNull
    public final TextView tvShowNum1;

    @NonNull
    public final TextView tvShowNum2;

    @NonNull
    public final TextView tvShowTitle0;

    @NonNull
    public final TextView tvShowTitle1;

    @NonNull
    public final TextView tvShowTitle2;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final View viewIndex0;

    @NonNull
    public final View viewIndex1;

    @NonNull
    public final View viewIndex2;

    protected FragmentWAppMeV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView cardView13,
            CardView cardView1,
            CardView cardView7,
            ImageView ivRedPoint0,
            ImageView ivRedPoint1,
            RecyclerView recyclerView18,
            RecyclerView recyclerView6,
            RecyclerView recyclerView12,
            TextView tvShowNum0,
            TextView tvShowNum1,
            TextView tvShowNum2,
            TextView tvShowTitle0,
            TextView tvShowTitle1,
            TextView tvShowTitle2,
            TextView tvSubTitle,
            View viewIndex0,
            View viewIndex1,
            View viewIndex2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView13 = cardView13;
        this.cardView1 = cardView1;
        this.cardView7 = cardView7;
        this.ivRedPoint0 = ivRedPoint0;
        this.ivRedPoint1 = ivRedPoint1;
        this.recyclerView18 = recyclerView18;
        this.recyclerView6 = recyclerView6;
        this.recyclerView12 = recyclerView12;
        this.tvShowNum0 = tvShowNum0;
        this.tvShowNum1 = tvShowNum1;
        this.tvShowNum2 = tvShowNum2;
        this.tvShowTitle0 = tvShowTitle0;
        this.tvShowTitle1 = tvShowTitle1;
        this.tvShowTitle2 = tvShowTitle2;
        this.tvSubTitle = tvSubTitle;
        this.viewIndex0 = viewIndex0;
        this.viewIndex1 = viewIndex1;
        this.viewIndex2 = viewIndex2;
    }
}
