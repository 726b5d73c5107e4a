package com.evdevan.xun.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.views.MsgOtherFragment;
import com.evdevan.xun.views.MsgVoiceFragment;

/**
 * The chat page's two pages: the family's voice chat (0) and the watch's notices (1).
 */
public class MsgPageAdapter extends FragmentPagerAdapter {

    public MsgPageAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new MsgVoiceFragment() : new MsgOtherFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return BralalorApp.getInstance().getString(position == 0 ? R.string.group_message : R.string.notice_message);
    }
}
