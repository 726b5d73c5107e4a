package com.welderex.wear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;

/**
 * Moves files cached outside the app's own directory (an old storage place) under a new root directory.
 */
public class DirSwitchUtil {

    public interface SwitchCallback {
        void complete();
    }

    /**
     * The root that holds the per-watch folder of a cached file: for ".../ROOT/<watch>/123.jpg" it is
     * ".../ROOT"; "" when that folder does not exist.
     */
    public static String getSrcDir(String path) {
        if (path == null) {
            return "";
        }
        File watchDir = new File(path).getParentFile();
        File root = watchDir != null ? watchDir.getParentFile() : null;
        return root != null && root.isDirectory() ? root.getAbsolutePath() : "";
    }

    /** Moves everything under srcDir to dstDir (keeping sub folders) on a worker thread, then calls back on the main thread. */
    public static void switchDir(Context context, final String srcDir, final String dstDir, final SwitchCallback callback) {
        new Thread(() -> {
            move(new File(srcDir), new File(dstDir));
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(callback::complete);
            }
        }).start();
    }

    private static void move(File src, File dst) {
        File[] files = src.listFiles();
        if (files == null) {
            return;
        }
        dst.mkdirs();
        for (File f : files) {
            File target = new File(dst, f.getName());
            if (f.isDirectory()) {
                move(f, target);
                f.delete();
            } else if (!target.exists()) {
                f.renameTo(target);
            }
        }
    }

    /** The absolute paths of the files (not folders) directly in dir. */
    public static ArrayList<String> listFiles(String dir) {
        ArrayList<String> list = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    list.add(f.getAbsolutePath());
                }
            }
        }
        return list;
    }
}
