package com.evdevan.xun.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The app store's tab pages: a FragmentAdapter2 with a title per page.
 */
public class FragmentAdapter extends FragmentAdapter2 {

    public FragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
