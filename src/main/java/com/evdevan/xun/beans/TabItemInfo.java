package com.evdevan.xun.beans;

import androidx.fragment.app.Fragment;

/**
 * One tab of a main screen: its page, and the title and icon its tab shows.
 */
public class TabItemInfo {

    private final Fragment fragment;
    private final int nameResource;
    private final int iconResource;

    public TabItemInfo(Fragment fragment, int nameResource, int iconResource) {
        this.fragment = fragment;
        this.nameResource = nameResource;
        this.iconResource = iconResource;
    }

    public Fragment getFragmentClass() {
        return fragment;
    }

    public int getNameResource() {
        return nameResource;
    }

    public int getIconResource() {
        return iconResource;
    }
}
