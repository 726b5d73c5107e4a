package com.welderex.wear;

import com.evdevan.xun.BralalorApp;

import java.io.File;

/**
 * The app's storage directories.
 */
public class StorageDirs {
    /** The app's cache directory (the HTTP cache lives under it). */
    public static File cacheDir() {
        return BralalorApp.getInstance().getCacheDir();
    }
}
