package com.evdevan.xun.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.evdevan.xun.BralalorApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Getting a head picture: a file for the camera or crop result, the camera and gallery intents,
 * and on Android 11 and above the MediaStore entry (uri) that a crop writes to, read back with
 * getCropFile.
 */
public class PhotoGetUtil {

    /** Where the crop writes on Android 11 and above (set by createImageFile), else null. */
    public static Uri uri;

    /** A new, empty jpg file in the icon cache; null when it can't be made. */
    public static File createImageFile(Context context) {
        try {
            File dir = BralalorApp.getIconCacheDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return file;
        } catch (Exception e) {
            LogUtil.e("PhotoGetUtil createImageFile fail " + e);
            return null;
        }
    }

    /**
     * Starts the camera writing into file (through the app's file provider) and returns the
     * content uri it writes to, which the result handler reads; null when no camera starts.
     */
    public static Uri startCameraCapture(BralalorApp app, Activity activity, File file, int requestCode) {
        try {
            Uri photoUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".xun.fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
            return photoUri;
        } catch (Exception e) {
            if (app != null) {
                app.sdcardLog("PhotoGetUtil startCameraCapture fail " + e);
            }
            return null;
        }
    }

    /** Opens the gallery to pick one picture; the result carries its uri. */
    public static void startPickHead(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Copies the picture behind contentUri into a file of the icon cache; null when it fails. */
    public static File getCropFile(Context context, Uri contentUri) {
        File file = new File(BralalorApp.getIconCacheDir(),
                "crop_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(contentUri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            LogUtil.e("PhotoGetUtil getCropFile fail " + e);
            return null;
        }
    }
}
