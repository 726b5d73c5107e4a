package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.miCustomViews.CollapsingTitleBar;
import com.evdevan.xun.views.SideBar;

/**
 * The family member list screen: title bar, member list and letter side bar.
 */
public abstract class ActivityFamilyMemberV2Binding extends ViewDataBinding {
    @NonNull
    public final CollapsingTitleBar collapsingTitleBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SideBar sideBar;

    @NonNull
    public final View addMember;

    @Bindable
    protected View.OnClickListener clickListener;

    protected ActivityFamilyMemberV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            CollapsingTitleBar collapsingTitleBar,
            RecyclerView recyclerView,
            SideBar sideBar,
            View addMember) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collapsingTitleBar = collapsingTitleBar;
        this.recyclerView = recyclerView;
        this.sideBar = sideBar;
        this.addMember = addMember;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
