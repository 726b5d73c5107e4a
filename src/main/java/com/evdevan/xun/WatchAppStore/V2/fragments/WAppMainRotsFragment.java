package com.evdevan.xun.WatchAppStore.V2.fragments;

/**
 * The one page of the store for watches that run no Android (the store's main screen hides its
 * tabs for them): the recommend page.
 */
public class WAppMainRotsFragment extends WAppRecommonV2Fragment {
}
