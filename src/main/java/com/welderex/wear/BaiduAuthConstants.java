package com.welderex.wear;

/**
 * Names for the web pages of the app's find and store tabs and the screens they open: the flag a
 * MultiFunFragment is made with (the multi-function tab is the find page, the discover tab the
 * store page), intent extras, and the per-user preference prefixes (the user's eid follows).
 */
public class BaiduAuthConstants {
    public static final String FIND_FUN = "find_fun";
    public static final String STORE_FUN = "store_fun";
    public static final String MULTI_FUN_PAGE = FIND_FUN;
    public static final String DISCOVER_PAGE = STORE_FUN;

    /** Read by LoginActivity as "channel". */
    public static final String EXTRA_CHANNEL = "channel";
    public static final String KEY_CHANNEL = "channel";
    public static final String EXTRA_WATCH_APP_BEAN = "watch_app_bean";
    public static final String EXTRA_IS_NO_TOUCH = "is_no_touch";

    public static final String STORE_CHECK_PREFIX = "store_check_";
    public static final String SKIP_BIND_PHONE = "skip_bind_phone_";
    public static final String PHONE_CHECK_DONE_PREFIX = "phone_check_done_";

    /** The netdisk sign-in page; a setting of the build points it at this machine. */
    public static final String AUTH_URL = "http://127.0.0.1:8080/netdisk/authorize";
}
