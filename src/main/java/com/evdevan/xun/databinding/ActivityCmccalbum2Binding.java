package com.evdevan.xun.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the cloud album screen binding: the auth, notice and error groups, the included title bar and the two web views.
 */
public abstract class ActivityCmccalbum2Binding extends ViewDataBinding {
    @NonNull
    public final Group errorLayout;

    @NonNull
    public final Group noticeLayout;

    @NonNull
    public final Group authLayout;

    @NonNull
    public final ImageView ivErrorIcon;

    @NonNull
    public final ImageView ivGuide0;

    @NonNull
    public final ImageView ivMiddleFailIcon;

    @NonNull
    public final ActivityTitleBinding titleBar;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView btnNotify;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final TextView tvNotOpen;

    @NonNull
    public final TextView tvNotice;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final WebView albumWebView;

    @NonNull
    public final WebView authWebView;

    protected ActivityCmccalbum2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            Group errorLayout,
            Group noticeLayout,
            Group authLayout,
            ImageView ivErrorIcon,
            ImageView ivGuide0,
            ImageView ivMiddleFailIcon,
            ActivityTitleBinding titleBar,
            ConstraintLayout rootLayout,
            TextView tvError,
            TextView btnNotify,
            TextView textView9,
            TextView tvNotOpen,
            TextView tvNotice,
            TextView textView4,
            TextView textView3,
            WebView albumWebView,
            WebView authWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorLayout = errorLayout;
        this.noticeLayout = noticeLayout;
        this.authLayout = authLayout;
        this.ivErrorIcon = ivErrorIcon;
        this.ivGuide0 = ivGuide0;
        this.ivMiddleFailIcon = ivMiddleFailIcon;
        this.titleBar = titleBar;
        this.rootLayout = rootLayout;
        this.tvError = tvError;
        this.btnNotify = btnNotify;
        this.textView9 = textView9;
        this.tvNotOpen = tvNotOpen;
        this.tvNotice = tvNotice;
        this.textView4 = textView4;
        this.textView3 = textView3;
        this.albumWebView = albumWebView;
        this.authWebView = authWebView;
    }
}
