package com.evdevan.xun.WatchAppStore.V2.fragments;

import com.evdevan.xun.WatchAppStore.V3.fragments.WAppRecommonV3Fragment;

/**
 * The V2 store's recommend tab: banners, search and the recommended, updated and weekly hot apps,
 * as the V3 store's recommend page shows them (both load through WAppRecommonV2ViewModel).
 */
public class WAppRecommonV2Fragment extends WAppRecommonV3Fragment {
}
