package com.evdevan.xun.activitys;

/**
 * The SOS screen on the AMap map (the default map, "change_map" 1): the alarm, the watch's
 * position, the route to it and the voice chat, as SosBaiduActivity shows them.
 */
public class SosActivity extends SosBaiduActivity {
}
