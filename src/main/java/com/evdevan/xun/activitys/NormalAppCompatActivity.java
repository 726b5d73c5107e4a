package com.evdevan.xun.activitys;

/**
 * Base of the AppCompat screens. It behaves as NormalActivity does: font scale pinned, the
 * app-wide "connect" events (quit, unbind, area overlap, watch change failure) handled for as long
 * as the screen lives, foreground tracking and work held until the enter animation ends.
 */
public class NormalAppCompatActivity extends NormalActivity {
}
