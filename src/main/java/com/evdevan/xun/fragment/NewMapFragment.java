package com.evdevan.xun.fragment;

/**
 * The map tab of the main screen: the watches' positions on the map, their cards and the location
 * requests, as MapFctFragment shows them.
 */
public class NewMapFragment extends MapFctFragment {
    public static final String TAG = "NewMapFragment";
}
