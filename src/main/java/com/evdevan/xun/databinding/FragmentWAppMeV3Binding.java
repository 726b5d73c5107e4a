package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app store "mine" page binding (V3): a card, a title and a list per app group.
 */
public abstract class FragmentWAppMeV3Binding extends ViewDataBinding {
    @NonNull
    public final CardView updatingCard;

    @NonNull
    public final CardView installCard;

    @NonNull
    public final CardView needUpdateCard;

    @NonNull
    public final CardView updateCard;

    @NonNull
    public final CardView toInstallCard;

    @NonNull
    public final CardView needInstallCard;

    @NonNull
    public final RecyclerView updatingList;

    @NonNull
    public final RecyclerView installList;

    @NonNull
    public final RecyclerView needUpdateList;

    @NonNull
    public final RecyclerView updateList;

    @NonNull
    public final RecyclerView toInstallList;

    @NonNull
    public final RecyclerView needInstallList;

    @NonNull
    public final TextView installTitle;

    @NonNull
    public final TextView updateTitle;

    @NonNull
    public final TextView updatingTitle;

    @NonNull
    public final TextView toInstallTitle;

    @NonNull
    public final TextView needInstallTitle;

    @NonNull
    public final TextView needUpdateTitle;

    protected FragmentWAppMeV3Binding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView updatingCard,
            CardView installCard,
            CardView needUpdateCard,
            CardView updateCard,
            CardView toInstallCard,
            CardView needInstallCard,
            RecyclerView updatingList,
            RecyclerView installList,
            RecyclerView needUpdateList,
            RecyclerView updateList,
            RecyclerView toInstallList,
            RecyclerView needInstallList,
            TextView installTitle,
            TextView updateTitle,
            TextView updatingTitle,
            TextView toInstallTitle,
            TextView needInstallTitle,
            TextView needUpdateTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.updatingCard = updatingCard;
        this.installCard = installCard;
        this.needUpdateCard = needUpdateCard;
        this.updateCard = updateCard;
        this.toInstallCard = toInstallCard;
        this.needInstallCard = needInstallCard;
        this.updatingList = updatingList;
        this.installList = installList;
        this.needUpdateList = needUpdateList;
        this.updateList = updateList;
        this.toInstallList = toInstallList;
        this.needInstallList = needInstallList;
        this.installTitle = installTitle;
        this.updateTitle = updateTitle;
        this.updatingTitle = updatingTitle;
        this.toInstallTitle = toInstallTitle;
        this.needInstallTitle = needInstallTitle;
        this.needUpdateTitle = needUpdateTitle;
    }
}
