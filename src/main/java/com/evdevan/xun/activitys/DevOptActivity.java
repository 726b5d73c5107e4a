package com.evdevan.xun.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

/**
 * Developer options: switches kept in one preferences file as "true"/"false" texts (the file and
 * each key go by the several names the screens read them under), and the run-time modes the
 * screens test (monkey test, developer mode, debug info, demo mode that hides account actions).
 */
public class DevOptActivity extends Activity {
    public static final String DEV_OPT_PREFS = "dev_opt_prefs";
    public static final String devOptPrefs = DEV_OPT_PREFS;
    public static final String PREFS_NAME = DEV_OPT_PREFS;
    public static final String DEBUG_PREF_NAME = DEV_OPT_PREFS;

    public static final String KEY_LOCATION_DEBUG = "location_debug";
    public static final String KEY_DEBUG_TRACE = "debug_trace";
    public static final String DEBUG_OPT_SHOW_ALL_DOTS = "show_all_dots";
    public static final String keyShowAllDots = DEBUG_OPT_SHOW_ALL_DOTS;
    public static final String KEY_TRACE_STATISTICS = "trace_statistics";
    public static final String keyTraceStatistics = KEY_TRACE_STATISTICS;
    public static final String DEBUG_OPT_TRACE_STATISTICS = KEY_TRACE_STATISTICS;
    public static final String DEV_OPT_RADIUS_KEY = "show_radius";
    /** Security-zone options. */
    public static final String KEY_SEC_ZONE_ENABLE = "sec_zone_enable";
    /** The map the location screens use. */
    public static final String KEY_MAP_SWITCH = "map_switch";

    private static final String[] SWITCH_KEYS = {KEY_LOCATION_DEBUG, KEY_DEBUG_TRACE, DEBUG_OPT_SHOW_ALL_DOTS,
            KEY_TRACE_STATISTICS, DEV_OPT_RADIUS_KEY, KEY_SEC_ZONE_ENABLE};
    private static final String KEY_MONKEY = "monkey_test";
    private static final String KEY_DEBUG_INFO = "debug_info";
    private static final String KEY_DEMO = "demo_mode";

    public static boolean isMonkeyTest;
    public static boolean monkeyTestMode;
    public static boolean monkeyMode;
    public static boolean isMonkeyMode;
    public static boolean isDevOptMode;
    public static boolean isDevOptOn;
    public static boolean showDebugInfo;
    /** Demo mode: the settings screens hide logout and the power center. */
    public static boolean isDemoMode;
    /** Extra text the about screen may show. */
    public static String contentStr = "";

    /** Reads the modes saved by this screen into the flags. */
    public static void loadModes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DEV_OPT_PREFS, Context.MODE_PRIVATE);
        boolean monkey = "true".equals(prefs.getString(KEY_MONKEY, ""));
        isMonkeyTest = monkeyTestMode = monkeyMode = isMonkeyMode = monkey;
        showDebugInfo = "true".equals(prefs.getString(KEY_DEBUG_INFO, ""));
        isDemoMode = "true".equals(prefs.getString(KEY_DEMO, ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDevOptMode = isDevOptOn = true;
        loadModes(this);
        final SharedPreferences prefs = getSharedPreferences(DEV_OPT_PREFS, Context.MODE_PRIVATE);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        String[] keys = new String[SWITCH_KEYS.length + 3];
        System.arraycopy(SWITCH_KEYS, 0, keys, 0, SWITCH_KEYS.length);
        keys[SWITCH_KEYS.length] = KEY_MONKEY;
        keys[SWITCH_KEYS.length + 1] = KEY_DEBUG_INFO;
        keys[SWITCH_KEYS.length + 2] = KEY_DEMO;
        for (final String key : keys) {
            Switch row = new Switch(this);
            row.setText(key);
            row.setPadding(40, 30, 40, 30);
            row.setChecked("true".equals(prefs.getString(key, "")));
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    prefs.edit().putString(key, String.valueOf(isChecked)).apply();
                    loadModes(DevOptActivity.this);
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
