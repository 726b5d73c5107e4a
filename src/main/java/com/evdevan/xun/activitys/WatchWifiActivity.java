package com.evdevan.xun.activitys;

/**
 * The watch's WiFi page for watches whose version-controlled WiFi type is neither "1" nor "2" (the
 * default page), also opened from the story download dialogs ("setType" "ximalaya" with the
 * story in "storyData") so that the watch gets a WiFi to download over: the watch's WiFi list, as
 * WatchWifiActivity2 shows and edits it.
 */
public class WatchWifiActivity extends WatchWifiActivity2 {
}
