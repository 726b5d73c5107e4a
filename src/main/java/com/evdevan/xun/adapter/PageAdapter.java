/*
 * Supplies pages to a platform-fragment pager from a list the caller passes in: page i is the
 * fragment at index i, and the page count is the size of that list.
 */
package com.evdevan.xun.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import androidx.legacy.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PageAdapter extends FragmentPagerAdapter {
    /**
     * Stored as passed, not copied, so the caller's list and this adapter share one set of pages.
     */
    private ArrayList<Fragment> fragments;
    public PageAdapter(Context context, FragmentManager fm,ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

}
