package com.evdevan.xun.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.evdevan.xun.BralalorApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps pictures (uploaded heads) in the icon cache folder as key.jpg, where the screens that show
 * them look first.
 */
public class FileCacheUtil {

    public FileCacheUtil(Context context) {
    }

    public boolean addBitmapToFile(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return false;
        }
        File dir = BralalorApp.getIconCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, key + ".jpg"))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtil.e("FileCacheUtil addBitmapToFile: " + e.getMessage());
            return false;
        }
    }
}
