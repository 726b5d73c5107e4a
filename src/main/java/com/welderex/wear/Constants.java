package com.welderex.wear;

/**
 * Intent extra names shared by screens; final, so it cannot be subclassed.
 */
public final class Constants {
    /** The time range handed to and back from SelectTimeActivity (the key its callers put it under). */
    public static final String EXTRA_TIME_INTERVAL = AppConfig3.TIME_INTERVAL;
}
