package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the legacy title bar binding.
 */
public abstract class ActivityXunLegacyTitleBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton imageButton7;

    @NonNull
    public final ImageButton ivBack;

    @NonNull
    public final ImageButton imageButton4;

    @NonNull
    public final ImageButton imageButton5;

    @NonNull
    public final ImageButton imageButton6;

    @NonNull
    public final RelativeLayout lyTitle;

    @NonNull
    public final View lyTitleShadow;

    @NonNull
    public final RelativeLayout titleInclude;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageButton titleSpinner;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleCancle;

    @NonNull
    public final TextView tvTitleMenuAbout;

    @NonNull
    public final ImageView tvTitleView;

    protected ActivityXunLegacyTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton imageButton7,
            ImageButton ivBack,
            ImageButton imageButton4,
            ImageButton imageButton5,
            ImageButton imageButton6,
            RelativeLayout lyTitle,
            View lyTitleShadow,
            RelativeLayout titleInclude,
            LinearLayout rootLayout,
            ImageButton titleSpinner,
            TextView tvTitle,
            TextView tvTitleCancle,
            TextView tvTitleMenuAbout,
            ImageView tvTitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageButton7 = imageButton7;
        this.ivBack = ivBack;
        this.imageButton4 = imageButton4;
        this.imageButton5 = imageButton5;
        this.imageButton6 = imageButton6;
        this.lyTitle = lyTitle;
        this.lyTitleShadow = lyTitleShadow;
        this.titleInclude = titleInclude;
        this.rootLayout = rootLayout;
        this.titleSpinner = titleSpinner;
        this.tvTitle = tvTitle;
        this.tvTitleCancle = tvTitleCancle;
        this.tvTitleMenuAbout = tvTitleMenuAbout;
        this.tvTitleView = tvTitleView;
    }
}
