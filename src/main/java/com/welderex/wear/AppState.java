/*
 * Holds process-wide mutable static state: an atomic counter, an enabled flag and a timestamp.
 */
package com.welderex.wear;

import java.util.concurrent.atomic.AtomicInteger;

public class AppState {
    public static final AtomicInteger counter = new AtomicInteger(0);
    public static boolean enabled = true;
    public static long lastTime = 0;
}
