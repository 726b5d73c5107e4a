package com.evdevan.xun.fragment;

/**
 * The main map's authorisation states, as the cloud's "locAuth" answer (PersonalAuth
 * getLocAuthResultFromCloud) gives them: 1 granted (for the trace: use time remains), 0 not
 * granted, and the states of a request to the watch's admin; plus the dialog answers and keys the
 * map's listeners use.
 */
public class Config {
    public static final int AUTH_STATE_FAILED = 0;
    public static final int AUTH_STATE_SUCCESS = 1;
    public static final int AUTH_STATE_REMAIN = 1;
    public static final int AUTH_STATE_APPLY_SUCCESS = 2;
    public static final int AUTH_STATE_ACROSS = 3;
    public static final int AUTH_STATE_APPLY_USE_TIME = 4;
    public static final int AUTH_STATE_APPLY_TIME_OVER = 5;

    /** The answer of a two-button dialog's confirm button. */
    public static final int ALERT_DOUBLE_CONFIRM = 1;

    /** The entry asking for authorisation when it is the locate entry (other entries pass their view id). */
    public static final int LOCATION_AUTH = 1;

    public static final String EID = "EID";
}
