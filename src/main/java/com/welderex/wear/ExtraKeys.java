package com.welderex.wear;

/**
 * Preference keys of the watch card.
 */
public class ExtraKeys {
    /** 1 once the low-battery offline-mode tip was shown (for all watches). */
    public static final String OFFLINE_MODE_TIP_SHOWN = "offline_mode_low_battery_tip_shown";
}
