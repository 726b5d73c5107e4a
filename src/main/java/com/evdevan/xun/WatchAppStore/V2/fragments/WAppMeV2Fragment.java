package com.evdevan.xun.WatchAppStore.V2.fragments;

import com.evdevan.xun.WatchAppStore.V3.fragments.WAppMeV3Fragment;

/**
 * The V2 store's "mine" tab: the watch's own apps and their updates, as the V3 store's mine page
 * shows them (both load through WAppMeV2ViewModel).
 */
public class WAppMeV2Fragment extends WAppMeV3Fragment {
}
