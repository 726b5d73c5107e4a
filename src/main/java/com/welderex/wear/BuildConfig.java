package com.welderex.wear;

/**
 * The library's build constants (what the build writes for a release build).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.welderex.wear";
    public static final String BUILD_TYPE = "release";
}
