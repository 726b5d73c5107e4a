/*
 * Defines a logging sink that takes a java.util.logging Level, with one implementation printing to
 * standard output and one forwarding to android.util.Log under a fixed tag. AndroidLogger checks
 * once, when its class initializes, whether android.util.Log can be loaded, and exposes the result
 * through isAndroidLogAvailable; its log methods call android.util.Log directly either way.
 */
package com.welderex.wear;

import java.util.logging.Level;

public interface Logger3 {
    void log(Level level, String message);
    void log(Level level, String message, Throwable throwable);

    class ConsoleLogger implements Logger3 {

        @Override
        public void log(Level level, String message) {
            System.out.println("[" + level + "] " + message);
        }

        @Override
        public void log(Level level, String message, Throwable throwable) {
            System.out.println("[" + level + "] " + message);
            throwable.printStackTrace(System.out);
        }
    }

    class AndroidLogger implements Logger3 {
        static final boolean hasAndroidLog;

        static {
            boolean hasLog = false;
            try {
                // A missing class is caught and leaves the flag false instead of failing class
                // initialization.
                Class.forName("android.util.Log");
                hasLog = true;
            } catch (ClassNotFoundException ignored) {
            }
            hasAndroidLog = hasLog;
        }

        private final String tag;

        public AndroidLogger(String tag) {
            this.tag = tag;
        }

        public static boolean isAndroidLogAvailable() {
            return hasAndroidLog;
        }

        /**
         * Thresholds follow the standard Level values: FINER (400) maps to VERBOSE, FINE (500) and
         * CONFIG (700) to DEBUG, INFO (800) to INFO, WARNING (900) to WARN, and SEVERE (1000) to
         * ERROR.
         */
        protected int toAndroidPriority(Level logLevel) {
            int level = logLevel.intValue();
            if (level < 800) {
                if (level < 500) {
                    //FINEST and FINER are mapped to VERBOSE
                    return android.util.Log.VERBOSE;
                } else {
                    //FINE is mapped to DEBUG
                    return android.util.Log.DEBUG;
                }
            } else if (level < 900) {
                //INFO is mapped to info
                return android.util.Log.INFO;
            } else if (level < 1000) {
                //WARNING is mapped to warn
                return android.util.Log.WARN;
            } else {
                //SEVERE is mapped to ERROR
                return android.util.Log.ERROR;
            }
        }

        @Override
        public void log(Level level, String message) {
            // OFF has intValue Integer.MAX_VALUE, which would map to ERROR, so it is dropped here.
            if (level != Level.OFF) {
                android.util.Log.println(toAndroidPriority(level), this.tag, message);
            }
        }

        @Override
        public void log(Level level, String message, Throwable throwable) {
            if (level != Level.OFF) {
                // The stack trace goes after a newline within a single println entry.
                android.util.Log.println(toAndroidPriority(level), this.tag, message + '\n'
                        + android.util.Log.getStackTraceString(throwable));
            }
        }
    }
}
