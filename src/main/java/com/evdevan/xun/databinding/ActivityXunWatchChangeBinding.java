package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the watch change screen binding; listener is the click handler the layout binds.
 */
public abstract class ActivityXunWatchChangeBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clTitle;

    @NonNull
    public final ImageView imageView11;

    @NonNull
    public final ImageView imageView7;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final AppCompatImageView titleBack;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final ConstraintLayout watchAlbumLayout;

    @NonNull
    public final AppCompatButton watchChangeBottomBtn;

    @NonNull
    public final ImageView watchChangeTip;

    @NonNull
    public final TextView watchChangeTv;

    @NonNull
    public final ConstraintLayout watchConnectLayout;

    @NonNull
    public final ConstraintLayout watchSettingLayout;

    @Bindable
    protected View.OnClickListener mListener;

    protected ActivityXunWatchChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clTitle,
            ImageView imageView11,
            ImageView imageView7,
            ImageView ivSetting,
            AppCompatImageView titleBack,
            TextView titleTv,
            ConstraintLayout watchAlbumLayout,
            AppCompatButton watchChangeBottomBtn,
            ImageView watchChangeTip,
            TextView watchChangeTv,
            ConstraintLayout watchConnectLayout,
            ConstraintLayout watchSettingLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clTitle = clTitle;
        this.imageView11 = imageView11;
        this.imageView7 = imageView7;
        this.ivSetting = ivSetting;
        this.titleBack = titleBack;
        this.titleTv = titleTv;
        this.watchAlbumLayout = watchAlbumLayout;
        this.watchChangeBottomBtn = watchChangeBottomBtn;
        this.watchChangeTip = watchChangeTip;
        this.watchChangeTv = watchChangeTv;
        this.watchConnectLayout = watchConnectLayout;
        this.watchSettingLayout = watchSettingLayout;
    }

    public abstract void setListener(@Nullable View.OnClickListener mListener);
}
