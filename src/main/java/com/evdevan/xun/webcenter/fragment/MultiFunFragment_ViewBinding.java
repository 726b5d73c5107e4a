/*
 * Connects the fragment's four view fields and its menu click handler, debounced, to views found
 * in the inflated root, and unbind drops these references again. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.evdevan.xun.webcenter.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;
import com.evdevan.xun.views.MyWebView;

public class MultiFunFragment_ViewBinding implements Unbinder {
    private MultiFunFragment target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View menuView;

    @UiThread
    public MultiFunFragment_ViewBinding(final MultiFunFragment target, View source) {
        this.target = target;

        View view;
        target.webcontent = Utils.findRequiredViewAsType(source, R.id.webcontent, "field 'webcontent'", MyWebView.class);
        target.pg_progress = Utils.findRequiredViewAsType(source, R.id.pg_progress, "field 'pg_progress'", ProgressBar.class);
        target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshView, "field 'mSwipeRefreshView'", SwipeRefreshLayout.class);
        target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
        // Throws if the layout has no menu icon, since the view is required.
        view = Utils.findRequiredView(source, R.id.icon_menu, "method 'onClickMenu'");
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickMenu();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiFunFragment target = this.target;
        // Clearing target first makes a repeat call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webcontent = null;
        target.pg_progress = null;
        target.mSwipeRefreshView = null;
        target.iv_red = null;

        // Removing the listener stops later clicks from reaching the unbound fragment.
        menuView.setOnClickListener(null);
        menuView = null;
    }
}
