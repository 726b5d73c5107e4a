/*
 * Backs a view pager with the fragments held in MainActivity.TabItem entries. Pages are not torn
 * down: destroyItem only hides a page's fragment, and instantiateItem shows it again after the
 * superclass attaches or finds it. Both use commitAllowingStateLoss, so they may run after state
 * is saved. Because getItemPosition always returns POSITION_NONE, notifyDataSetChanged makes the
 * pager re-instantiate every page.
 */
package com.evdevan.xun.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentPageAdapter extends FragmentPagerAdapter {

    private ArrayList<MainActivity.TabItem> pages;
    private FragmentManager fragmentManager;
    private BralalorApp app;
    /**
     * One tag is appended on each instantiateItem call, so the list grows each time a page is
     * instantiated again.
     */
    private List<String> fragmentTags = new ArrayList<>();

    public SimpleFragmentPageAdapter(FragmentManager fragmentManager, ArrayList<MainActivity.TabItem> pages, BralalorApp app) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.pages = pages;
        this.app = app;
    }


    /**
     * Same tag pattern as the library FragmentPagerAdapter. For example, container id 7 and item
     * id 2 give "android:switcher:7:2".
     */
    private static String makeFragmentName(int viewId, long id) {
        String fragmentName = "android:switcher:" + viewId + ":" + id;
        return fragmentName;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are hidden instead of destroyed
        if(position <pages.size()) {
            Fragment fragment = pages.get(position).fragment;
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int getCount() {
        pages.size();
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragment;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItemId is not overridden, so the id is the position itself.
        fragmentTags.add(makeFragmentName(container.getId(), getItemId(position)));
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The fragment may have been hidden by destroyItem earlier, so it is shown every time it
        // is handed back.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so a data change rebuilds all pages, even if only the list
        // order moved.
        return POSITION_NONE;
    }
}
