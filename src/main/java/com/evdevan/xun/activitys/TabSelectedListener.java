package com.evdevan.xun.activitys;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * The chat page's tabs: a tab shows its page; opening the notice page (1) clears its new-notice
 * icon.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final NewChatMsgActivity activity;

    TabSelectedListener(NewChatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
        if (tab.getPosition() == 1) {
            activity.newNoticeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
