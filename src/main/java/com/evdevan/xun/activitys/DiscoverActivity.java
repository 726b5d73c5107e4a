/*
 * Hosts the discover fragment under a title bar whose right-hand refresh button shows only while
 * the fragment reports it is away from its home page. The fragment's home-state listener drives
 * that button. Tapping the button, or arriving with the go_discover_home extra, reloads the home
 * URL and hides the button again. onCreate builds the title bar before the fragment because
 * setDiscoverHomeVisible needs titleRightButton, and it handles the launching intent last.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welderex.wear.BaiduAuthConstants;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.webcenter.fragment.MultiFunFragment;

/**
 * 发现入口、为 MultiFunFragment 提供承载容器。
 */
public class DiscoverActivity extends NormalActivity {

    /**
     * Null if the layout lacks this view; setDiscoverHomeVisible returns early in that case.
     */
    private ImageButton titleRightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        initTitleBar();
        initFragment(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the newest intent rather than the one that first
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void initTitleBar() {
        ImageButton backButton = findViewById(R.id.iv_back);
        if (backButton != null) {
            backButton.setOnClickListener(this::onBackClicked);
        }

        TextView titleTextView = findViewById(R.id.tv_title);
        if (titleTextView != null) {
            titleTextView.setText(R.string.device_discover);
        }

        titleRightButton = findViewById(R.id.iv_list_right);
        if (titleRightButton != null) {
            titleRightButton.setVisibility(View.GONE);
            titleRightButton.setBackgroundResource(R.drawable.img_mine_refresh_home_n);
            titleRightButton.setOnClickListener(this::onRightClicked);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onRightClicked(View view) {
        showHomeFragment();
    }

    /**
     * On a fresh start a new fragment is added with its listener. After recreation the fragment
     * manager restores the fragment itself, so the listener is attached again for this activity
     * instance and the button is synced from isAtHomePage.
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            MultiFunFragment discoverFragment = MultiFunFragment.newInstance(BaiduAuthConstants.DISCOVER_PAGE);
            discoverFragment.setUserVisibleHint(true);
            discoverFragment.setOnDiscoverHomeStateListener(this::setDiscoverHomeVisible);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_discover_container, discoverFragment)
                    .commit();
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_discover_container);
        if (fragment instanceof MultiFunFragment) {
            MultiFunFragment discoverFragment = (MultiFunFragment) fragment;
            discoverFragment.setOnDiscoverHomeStateListener(this::setDiscoverHomeVisible);
            setDiscoverHomeVisible(discoverFragment.isAtHomePage());
        }
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // The extra is removed after it is read, so later reads of this intent don't send the user
        // home again.
        boolean shouldBackHome = intent.getBooleanExtra("go_discover_home", false);
        if (shouldBackHome) {
            intent.removeExtra("go_discover_home");
            // Posting to the decor view runs showHomeFragment after onCreate returns. commit() is
            // asynchronous, so until the transaction runs, findFragmentById may return no
            // fragment.
            View rootView = getWindow() != null ? getWindow().getDecorView() : null;
            if (rootView != null) {
                rootView.post(this::showHomeFragment);
            } else {
                showHomeFragment();
            }
        }
    }

    private void showHomeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_discover_container);
        // If no MultiFunFragment is attached yet, only the button is hidden.
        if (fragment instanceof MultiFunFragment) {
            ((MultiFunFragment) fragment).refreshHomeUrl();
        }
        setDiscoverHomeVisible(true);
    }

    private void setDiscoverHomeVisible(boolean isHomePage) {
        if (titleRightButton == null) {
            return;
        }
        titleRightButton.setVisibility(isHomePage ? View.GONE : View.VISIBLE);
    }
}
