package com.evdevan.xun.activitys;

/**
 * The settings of the new sport pages (opened from the sport page, the sport summary and the old
 * sport screen with "steps_target_level" and "watchEid"): the focused watch's steps settings, its
 * steps switch, daily steps target and steps notification, as StepsSettingActivity shows them.
 */
public class SportSettingActivity extends StepsSettingActivity {
}
