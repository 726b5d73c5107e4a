package com.welderex.wear;

/**
 * Names shared by the app's screens: preference keys (most follow a watch's eid), intent extras,
 * map keys of list rows, the watch function names, and a few fixed values.
 */
public class AppConfig3 {
    public static final int ALLOW_WATCH_SHUT_DOWN_NOT = 1;
    public static final String AMAP_DOWN_FILE_SIZE = "amap_down_file_size";
    public static final String APN_CONFIG_DEVICE_TYPE = "SW760";
    public static final String APN_CONFIG_DEVICE_TYPE_2 = "SW761";
    public static final String APN_CONFIG_DEVICE_TYPE_3 = "SW762";
    public static final String APN_DEFAULT_NAME = "cmnet";
    public static final String APN_SMS_APN_PREFIX = "apn:";
    public static final String APN_SMS_END = "end";
    public static final String APN_SMS_KEY_PREFIX = "key:";
    public static final String APN_SMS_PASSWORD_PREFIX = "pwd:";
    public static final String APN_SMS_SALT = "APN_SMS_SALT_PLACEHOLDER";
    public static final String APN_SMS_TIME_PREFIX = "time:";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String BAIDU_DOWN_FILE_SIZE = "baidu_down_file_size";
    public static final String DAYS = "days";
    public static final int DELAY_TIME = 300;
    public static final String EXTRA_ALARM_BELL = "extra_alarm_bell";
    public static final String EXTRA_ALARM_TIME = "extra_alarm_time";
    public static final String EXTRA_SILENCE_TIME = "extra_silence_time";
    public static final String FUNCTION_AVATAR = "avatar";
    public static final String FUNCTION_CHAT = "chat";
    public static final String FUNCTION_CLASSMATES = "classmates";
    public static final String FUNCTION_FACE_TO_FACE = "face_to_face";
    public static final String FUNCTION_FULL_SCREEN_TALK = "full_screen_talk";
    public static final String FUNCTION_IM = "im";
    public static final String FUNCTION_LIST_KEY = "function_list_key";
    public static final String FUNCTION_LOCATION = "location";
    public static final String FUNCTION_ONE_KEY_CALL = "one_key_call";
    public static final String FUNCTION_SATELLITE = "satellite";
    public static final String FUNCTION_SCHOOL_NOTICE = "school_notice";
    public static final String FUNCTION_STORY = "story";
    public static final String FUNCTION_TALK = "talk";
    public static final String FUNCTION_TALK_SUB = "talk_sub";
    public static final String FUNCTION_TEACHER_MSG = "teacher_msg";
    public static final String FUNCTION_VIDEO = "video";
    public static final String FUNCTION_WECHAT = "wechat";
    public static final String GUIDE_LINE = "guide_line";
    public static final String JUMP_TYPE_KEY = "jump_type_key";
    public static final int JUMP_TYPE_SPAM_SMS = 1;
    public static final String KEY_COLLISION_REMINDER_LIST = "key_collision_reminder_list";
    public static final String KEY_FUNCTION_LIST_SUFFIX = "key_function_list_suffix";
    public static final String KEY_ONOFF_IMAGE = "key_onoff_image";
    public static final String KEY_ONOFF_TEXT = "key_onoff_text";
    public static final String KEY_REPEAT_DAYS = "key_repeat_days";
    public static final String KEY_SILENCE_TIME = "key_silence_time";
    public static final String KEY_SLEEP_TIME = "key_sleep_time";
    public static final String KEY_SYSTEM_RED_POINT = "key_system_red_point";
    public static final String KEY_TIME_RANGE = "key_time_range";
    public static final String LINKED_COMPANION_FUNCTION_NAME = "linked_companion_function_name";
    public static final String LINKED_FUNCTION_NAME = "linked_function_name";
    public static final String OFFLINE_MAP_CHECK_TIME = "offline_map_check_time";
    public static final String OFFLINE_MAP_HAS_UPDATE = "offline_map_has_update";
    public static final String OFFLINE_MAP_RED_POINT = "offline_map_red_point";
    public static final String ONOFF_ICON = "onoff_icon";
    public static final String ONOFF_LABEL = "onoff_label";
    public static final String SILENCE_HOLIDAY_IGNORE_KEY = "silence_holiday_ignore_key";
    public static final String SILENCE_TIME_KEY = "silence_time_key";
    public static final String SLEEP_LIST_KEY = "sleep_list_key";
    public static final String SLEEP_TIME_LIST = "sleep_time_list";
    public static final String TIME_INTERVAL = "time_interval";
    public static final String TIME_RANGE = "time_range";
    public static final long XIAOMI_APP_ID = 0L;
}
