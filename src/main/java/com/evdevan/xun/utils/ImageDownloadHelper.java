package com.evdevan.xun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pictures from the network (heads, app icons, album covers). downloadImage returns the picture
 * at once when it is in memory or in the cache folder; otherwise it returns null, fetches it on a
 * worker thread, keeps it, and hands it to the listener on the main thread (null if the fetch
 * failed).
 */
public class ImageDownloadHelper {

    public interface OnImageDownloadListener {
        Bitmap onImageDownload(String url, Bitmap bitmap);
    }

    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService WORKER = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File cacheDir;

    public ImageDownloadHelper(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "image_download");
    }

    public Bitmap downloadImage(final String url, final OnImageDownloadListener listener) {
        Bitmap cached = showCacheBitmap(url);
        if (cached != null || TextUtils.isEmpty(url)) {
            return cached;
        }
        final File file = cacheFile(url);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, file);
                if (bitmap != null) {
                    MEMORY.put(url, bitmap);
                }
                if (listener != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageDownload(url, bitmap);
                        }
                    });
                }
            }
        });
        return null;
    }

    /** The picture kept for url, in memory or in the cache folder; null when none is (no fetch). */
    public Bitmap showCacheBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap cached = MEMORY.get(url);
        if (cached != null) {
            return cached;
        }
        File file = cacheFile(url);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                MEMORY.put(url, bitmap);
                return bitmap;
            }
        }
        return null;
    }

    private File cacheFile(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    private Bitmap fetch(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                file.delete();
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
