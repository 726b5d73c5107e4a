package com.evdevan.xun.personcenter.activitys;

import com.evdevan.xun.securityarea.activity.SecurityZoneActivity;

/**
 * The safe areas of efence version 1: the circle zone list of SecurityZoneActivity, which lets only
 * the watch admin edit zones under that version.
 */
public class SafeAreaActivity extends SecurityZoneActivity {
}
