package com.evdevan.xun.activitys;

import com.evdevan.xun.WatchManage.activitys.RefuseClassDisturbActivity;

/**
 * The silence settings of watches whose silence type is 0 (neither the pop-up mode nor focus time):
 * the focused watch's class-time silence periods, added and edited through SilenceModeActivity, as
 * RefuseClassDisturbActivity shows and saves them.
 */
public class SilenceVolumeActivity extends RefuseClassDisturbActivity {
}
