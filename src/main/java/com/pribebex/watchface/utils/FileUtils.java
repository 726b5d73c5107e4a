/*
 * Builds paths for downloaded themes under the activity's cache directory, creating the folder on
 * demand.
 */
package com.pribebex.watchface.utils;

import android.app.Activity;

import java.io.File;

/**
 * desc: 文件类, 存储关于文件操作的方法
 */
public class FileUtils {
    private final static String fileInnerName = "/inner/down_themes";

    public static String getFileInnerName(Activity activity) {
        // The leading slash does not make the path absolute; File(parent, child) keeps it under
        // the cache directory.
        File file = new File(activity.getCacheDir(), fileInnerName);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtils.i("  " + file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    public static String mkFilePath(Activity activity, String themeId) {
        String path = getFileInnerName(activity);
        // Only joins names, e.g. themeId "t1" gives ".../inner/down_themes/t1"; nothing is created
        // there.
        return path + File.separator + themeId;

    }
}
