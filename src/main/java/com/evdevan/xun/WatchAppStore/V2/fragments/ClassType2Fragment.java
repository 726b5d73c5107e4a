package com.evdevan.xun.WatchAppStore.V2.fragments;

import androidx.fragment.app.Fragment;

/**
 * Page 2 of the recommend page's app-type pager (both titled with the watch apps' name); the
 * recommend page builds the pager's page list but shows no pager, so the page has no views.
 */
public class ClassType2Fragment extends Fragment {
}
