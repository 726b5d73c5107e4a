package com.evdevan.xun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding a picture file at a bounded size (avatars, shared images), and writing a bitmap to a
 * file for sending.
 */
public class BitmapUtilities {

    /**
     * Decodes the image at path scaled down (by powers of two) until it fits within width x
     * height, so large camera pictures are not loaded at full size. Null when it can't be read.
     */
    public static Bitmap getBitmapThumbnail(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the bitmap as PNG to filePath and returns that path; null when it fails. */
    public static String bitmap2Path(Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return filePath;
        } catch (IOException e) {
            LogUtil.e("bitmap2Path fail " + filePath + " " + e);
            return null;
        }
    }
}
