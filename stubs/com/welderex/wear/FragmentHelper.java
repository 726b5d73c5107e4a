// Stand-in for the Xiaomi passport SDK's fragment helper: adds a page to a container.
package com.welderex.wear;

import android.app.Fragment;
import android.app.FragmentManager;

public class FragmentHelper {
    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment) {
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
