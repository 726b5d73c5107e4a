package com.welderex.wear;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Time stamps as the trace screens log them. */
public class TimeFormatUtil {
    /** The current time written in the all-digit pattern given (e.g. yyyyMMddHHmmssSSS), read as a number. */
    public static long getCurrentTime(SimpleDateFormat format) {
        return Long.parseLong(format.format(new Date()));
    }
}
