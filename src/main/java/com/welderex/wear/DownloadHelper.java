package com.welderex.wear;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdevan.xun.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves a file the album page offers (its download URL and content name) to the app's
 * download folder on a background thread; a toast tells where it went, or that it failed.
 */
public class DownloadHelper {

    public static void download(Context context, String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return;
        }
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = app.getFilesDir();
            }
            dir.mkdirs();
            File target = new File(dir, name);
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                main.post(() -> Toast.makeText(app, target.getPath(), Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                target.delete();
                LogUtil.e("DownloadHelper download failed: " + e);
                main.post(() -> Toast.makeText(app, app.getString(R.string.download_job_fail), Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
