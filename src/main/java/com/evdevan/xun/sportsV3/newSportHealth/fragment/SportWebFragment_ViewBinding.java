/*
 * Binds SportWebFragment's three view fields from the inflated layout in the constructor and
 * clears them in unbind. findRequiredViewAsType throws if a view id is missing or has a different
 * type.
 */
package com.evdevan.xun.sportsV3.newSportHealth.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;
import com.evdevan.xun.views.MyWebView;

public class SportWebFragment_ViewBinding implements Unbinder {
    private SportWebFragment target;

    @UiThread
    public SportWebFragment_ViewBinding(SportWebFragment target, View source) {
        this.target = target;

        target.webcontent = Utils.findRequiredViewAsType(source, R.id.webcontent, "field 'webcontent'", MyWebView.class);
        target.pg_progress = Utils.findRequiredViewAsType(source, R.id.pg_progress, "field 'pg_progress'", ProgressBar.class);
        target.mSwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshView, "field 'mSwipeRefreshView'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SportWebFragment target = this.target;
        // A second unbind throws, which is why SportWebFragment nulls its unbinder after the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webcontent = null;
        target.pg_progress = null;
        target.mSwipeRefreshView = null;
    }
}
