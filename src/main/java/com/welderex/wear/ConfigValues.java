/*
 * Holds mutable static settings with defaults, with nested classes grouping a retry limit, a
 * timeout and a scale range. defaultTimeout evaluates to 120; no unit is given.
 */
package com.welderex.wear;

public class ConfigValues {
    public static boolean enabled;

    public static class LimitValues {
        public static int maxRetries = 8;
        public static int defaultTimeout = 2 * 60;
    }

    public static class ScaleValues {
        public static float minScale = 1f;
        public static float maxScale = 10f;
    }
    public static float scaleFactor = 0.3f;
    public static float maxImageSize = 256f;

    public static int maxItems = 20;
}
