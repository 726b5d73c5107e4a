package com.welderex.wear;

/**
 * Decoration helper of the watch list in the sport page's watch popup (NewSportHealthFragment's
 * PopupWatchListAdapter holds one). The list's spacing is set by the adapter's own paddings; no
 * member of the helper is called.
 */
public class WatchListDecorationHelper {
}
