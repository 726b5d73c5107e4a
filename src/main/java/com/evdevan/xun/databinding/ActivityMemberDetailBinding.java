package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evdevan.xun.viewmodel.MemberDetailViewModel;

/**
 * Base of the member detail screen binding: the collapsing title, the avatar, the name, phone,
 * incoming-time and relationship rows, the intercept row and the back and add actions.
 */
public abstract class ActivityMemberDetailBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final RelativeLayout interceptLayout;

    @NonNull
    public final RelativeLayout layoutPhoneNumber;

    @NonNull
    public final RelativeLayout layoutPhoneSubnumber;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final LinearLayoutCompat contentLayout;

    @NonNull
    public final ImageView tbArrow;

    @NonNull
    public final AppCompatImageView actionImage;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView phoneNumberText;

    @NonNull
    public final TextView relationshipText;

    @NonNull
    public final TextView memberNameText;

    @NonNull
    public final TextView incomingTimeText;

    @NonNull
    public final TextView relationshipLabelText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView memberNameTitleText;

    @Nullable
    protected View.OnClickListener clickListener;

    @Nullable
    protected MemberDetailViewModel viewModel;

    protected ActivityMemberDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBarLayout,
            CollapsingToolbarLayout collapsingToolbar,
            ImageView avatarImage,
            RelativeLayout interceptLayout,
            RelativeLayout layoutPhoneNumber,
            RelativeLayout layoutPhoneSubnumber,
            LinearLayout actionLayout,
            LinearLayoutCompat contentLayout,
            ImageView tbArrow,
            AppCompatImageView actionImage,
            Toolbar toolbar,
            TextView phoneNumberText,
            TextView relationshipText,
            TextView memberNameText,
            TextView incomingTimeText,
            TextView relationshipLabelText,
            TextView titleText,
            TextView memberNameTitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.avatarImage = avatarImage;
        this.interceptLayout = interceptLayout;
        this.layoutPhoneNumber = layoutPhoneNumber;
        this.layoutPhoneSubnumber = layoutPhoneSubnumber;
        this.actionLayout = actionLayout;
        this.contentLayout = contentLayout;
        this.tbArrow = tbArrow;
        this.actionImage = actionImage;
        this.toolbar = toolbar;
        this.phoneNumberText = phoneNumberText;
        this.relationshipText = relationshipText;
        this.memberNameText = memberNameText;
        this.incomingTimeText = incomingTimeText;
        this.relationshipLabelText = relationshipLabelText;
        this.titleText = titleText;
        this.memberNameTitleText = memberNameTitleText;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener listener);

    public abstract void setMemberDetailViewModel(@Nullable MemberDetailViewModel model);
}
