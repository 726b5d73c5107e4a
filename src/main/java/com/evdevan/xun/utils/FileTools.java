/*
 * Saves media into the shared MediaStore external collections. Each method first inserts a new row
 * carrying metadata and gets back its content Uri, then opens an output stream on that Uri and
 * writes the data. The image method compresses a Bitmap and reports failure with a toast. The
 * video method writes raw bytes and rethrows failures as unchecked exceptions. Neither method
 * keeps state between calls.
 */
package com.evdevan.xun.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.evdevan.xun.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class FileTools {
    /**
     * The quality and format arguments go straight to Bitmap.compress; quality has no effect for
     * lossless PNG. The recorded MIME type follows format: JPEG is recorded as image/jpeg, and
     * every other format as image/png.
     */
    public static void saveImgFileToMediaStore(Context context, String fName, Bitmap bmp, int quality, Bitmap.CompressFormat format){
        // 准备好一个存储的路径。
        ContentValues ShootVideos = new ContentValues();
        // 给这个图片设置一个名字
        ShootVideos.put(MediaStore.MediaColumns.TITLE, fName);
        // 给这个图片设置一个显示的名字，这个要有文件后缀名
        ShootVideos.put(MediaStore.MediaColumns.DISPLAY_NAME, fName);
        // 设置这个图片的类型

        if (format== Bitmap.CompressFormat.JPEG){
            ShootVideos.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        }else{
            ShootVideos.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        }

        ContentResolver ShootVideosContent = context.getContentResolver();
        // 往这个路径中插入图片
        Uri uri = ShootVideosContent.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ShootVideos);
        try {
            // 打开要写入图片的路径
            try (OutputStream os = ShootVideosContent.openOutputStream(uri)) {
                bmp.compress(format, quality, os);
                os.flush();
            }
        } catch (IOException e) {
            e.getStackTrace();
            // Shows the failure as a long toast and does not rethrow, so the caller is not told
            // the save failed.
            ToastUtil.showMyToast(context, context.getString(R.string.jpg_save_failed), Toast.LENGTH_LONG);
        }
    }

    /**
     * Sets only DISPLAY_NAME in the row metadata; unlike the image method, it sets no TITLE or
     * MIME_TYPE. The whole byte array is written in one call.
     */
    public static void saveVideoFileToMediaStore(Context context, String fName, byte[] videoData){
        // 准备好一个存储的路径。
        ContentValues ShootVideos = new ContentValues();
        // 给这个视频设置一个显示的名字，这个要有文件后缀名
        ShootVideos.put(MediaStore.MediaColumns.DISPLAY_NAME, fName);
        ContentResolver ShootVideosContent = context.getContentResolver();
        // 往这个路径中插入视频
        Uri uri = ShootVideosContent.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ShootVideos);
        try {
            // 打开要写入视频的路径
            try (OutputStream os = ShootVideosContent.openOutputStream(uri)) {
                os.write(videoData);
                os.flush();
            }
        } catch (FileNotFoundException e) {
            // Both catch branches wrap the exception in a RuntimeException, so write failures
            // reach the caller unchecked instead of being shown as a toast.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
