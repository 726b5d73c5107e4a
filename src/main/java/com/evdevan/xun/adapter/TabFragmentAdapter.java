/*
 * Pager adapter whose page count comes from watchData while the pages themselves come from
 * fragments. getItem(i) works only while fragments has at least as many entries as watchData. The
 * constructor is protected, so only subclasses or classes in this package can create one.
 */
package com.evdevan.xun.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdevan.xun.beans.WatchData;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<WatchData> watchData = new ArrayList<>();

    @Override
    public int getCount() {
        return watchData.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    protected TabFragmentAdapter() {
        super(null);
    }

}
