/*
 * Shows thumbnail files for MiImage entries in ImageViews with Glide, fetching them first when the
 * local copy in the save directory's icon folder is missing or empty. Requests for the same
 * absolute path share one fetch: requestImage queues each callback in callbacksByPath, and only
 * the caller that adds the path to pendingPaths starts the fetch. downloadImage runs
 * GalleryManager.uploadFile on BackgroundExecutor into a .downloading file while a scheduler polls
 * the target file, and whichever signals first posts one message to a Handler. That handler moves
 * the file into place, retries once on failure, counts the load and calls onDownloadFinished to
 * release all waiting callbacks. A generation counter, bumped by resetProgress, stops stale loads
 * from updating progress.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.netdisk.xiaomi.GalleryManager;
import com.evdevan.xun.netdisk.xiaomi.bean.MiImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PhotoThumbnailLoader {
    /**
     * Guards pendingPaths and callbacksByPath, so a path's entries in both are added and removed
     * as one step.
     */
    private static final Object lock = new Object();
    /**
     * Absolute paths with a fetch in flight; a second request for the same path only adds its
     * callback.
     */
    private static final HashSet<String> pendingPaths = new HashSet<>();
    /**
     * Callbacks waiting on each absolute path; they are removed and run once when that path's
     * fetch ends, whether it succeeded or failed.
     */
    private static final HashMap<String, ArrayList<FileReadyCallback>> callbacksByPath = new HashMap<>();
    /**
     * Thumbnails counted as loaded in the current generation; written under the class monitor by
     * resetProgress and incrementLoadedCount.
     */
    private static int loadedCount = 0;
    /**
     * Bumped by every resetProgress; progress requests remember the value they started with and
     * are ignored once it moves on.
     */
    private static final AtomicInteger generation = new AtomicInteger(0);
    /**
     * A single thread runs every file poll.
     */
    private static final ScheduledExecutorService retryScheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Sets the counter and starts a new generation in one step, so a fetch from before the reset
     * cannot add to the new count. Example: resetting to 5 at generation 3 moves to generation 4,
     * and a fetch tagged 3 that finishes later leaves the count at 5.
     */
    public static void resetProgress(int newLoadedCount) {
        synchronized (PhotoThumbnailLoader.class) {
            loadedCount = newLoadedCount;
            generation.incrementAndGet();
        }
    }

    /**
     * Shows the thumbnail at once when the file is ready. Otherwise it shows the loading image and
     * requests a fetch with generation -1, which is never counted toward progress.
     */
    public static void loadThumbnail(
            final Context context,
            final MiImage image,
            final long userId,
            final ImageView imageView,
            final int placeholderRes) {

        File localFile;
        // An image without a file name is stored under its date taken, so repeated calls resolve
        // to the same local file.
        if (TextUtils.isEmpty(image.getFileName())) {
            localFile = new File(BralalorApp.getSaveDir(), "/icon/" + image.getDateTaken());
        } else {
            localFile = new File(BralalorApp.getSaveDir(), "/icon/" + image.getFileName());
        }

        // Only the types image and video are drawn; any other type leaves the view unchanged.
        if (isFileReady(localFile)) {
            if (image.getType().equals("image")) {
                displayImageThumbnail(context, localFile, imageView, placeholderRes);
            } else if (image.getType().equals("video")) {
                displayVideoThumbnail(context, localFile, imageView, placeholderRes);
            }
            return;
        }

        imageView.setImageResource(R.drawable.img_load_image);
        final File targetFile = localFile;

        // -1 keeps this load out of loadedCount, since downloadImage counts only generations of
        // zero or more.
        requestImage(context, targetFile, image, userId, -1, new FileReadyCallback() {
            @Override
            public void onFileReady(File readyFile) {
                try {
                    // 检查当前位置是否匹配，避免复用导致的图片错乱
                    Object currentTag = imageView.getTag(R.id.mi_image_file_id_tag);
                    if (currentTag == null || currentTag.equals(image.getId())) {
                        // The callback also runs after failed fetches, so the file is checked
                        // again before Glide loads it.
                        if (hasReadyFile(targetFile)) {
                            if (image.getType().equals("image")) {
                                displayImageThumbnail(context, targetFile, imageView, placeholderRes);
                            } else if (image.getType().equals("video")) {
                                displayVideoThumbnail(context, targetFile, imageView, placeholderRes);
                            }
                        } else {
                            // 文件未就绪时显示占位图
                            imageView.setImageResource(R.drawable.img_load_image);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as loadThumbnail, but the request is tagged with the current generation. A
     * finished fetch therefore updates progressText and can add to loadedCount.
     */
    public static void loadThumbnailWithProgress(
            final Context context,
            final MiImage image,
            final long userId,
            final ImageView imageView,
            final int placeholderRes,
            final int total,
            final TextView progressText) {
        // Captured before any work, so a resetProgress during the fetch makes the callback return
        // without touching the views.
        final int requestGeneration = getGeneration();

        File localFile;
        if (TextUtils.isEmpty(image.getFileName())) {
            localFile = new File(BralalorApp.getSaveDir(), "/icon/" + image.getDateTaken());
        } else {
            localFile = new File(BralalorApp.getSaveDir(), "/icon/" + image.getFileName());
        }

        if (isFileReady(localFile)) {
            if (image.getType().equals("image")) {
                displayImageThumbnail(context, localFile, imageView, placeholderRes);
            } else if (image.getType().equals("video")) {
                displayVideoThumbnail(context, localFile, imageView, placeholderRes);
            }
            return;
        }

        imageView.setImageResource(R.drawable.img_load_image_folder);
        final File targetFile = localFile;
        requestImage(context, targetFile, image, userId, requestGeneration, new FileReadyCallback() {
            @Override
            public void onFileReady(File file) {
                if (!isCurrentGeneration(requestGeneration)) {
                    return;
                }

                // Example: with a total of 20 and 7 loaded, the progress string shows 7 and 20;
                // once 20 or more are loaded, the done string is shown.
                int currentLoaded = getLoadedCount();
                if (currentLoaded >= total) {
                    progressText.setText(context.getString(R.string.photo_loading_done_desc));
                } else {
                    progressText.setText(context.getString(R.string.video_loading_process, currentLoaded, total));
                }
                // 检查当前位置是否匹配，避免复用导致的图片错乱
                Object currentTag = imageView.getTag(R.id.mi_image_file_id_tag);
                if (currentTag == null || currentTag.equals(image.getId())) {
                    if (hasReadyFile(targetFile)) {
                        if (image.getType().equals("image")) {
                            displayImageThumbnail(context, targetFile, imageView, placeholderRes);
                        } else if (image.getType().equals("video")) {
                            displayVideoThumbnail(context, targetFile, imageView, placeholderRes);
                        }
                    } else {
                        imageView.setImageResource(R.drawable.img_load_image_folder);
                    }
                }
            }
        });
    }

    static int getLoadedCount() {
        return loadedCount;
    }

    /**
     * Uses the class monitor, the same one resetProgress holds, so an increment cannot interleave
     * with a reset.
     */
    private static synchronized void incrementLoadedCount() {
        loadedCount++;
    }

    static void onFileLoaded() {
        incrementLoadedCount();
    }

    static boolean hasReadyFile(File file) {
        return isFileReady(file);
    }

    /**
     * The callback is queued before the pending check, so it is run by whichever fetch ends next
     * for this path; the fetch itself starts outside the lock. For a shared fetch, only the first
     * caller's image, userId and generation are used.
     */
    private static void requestImage(
            Context context,
            File targetFile,
            MiImage image,
            long userId,
            int generation,
            FileReadyCallback fileReadyCallback) {
        String key = targetFile.getAbsolutePath();
        synchronized (lock) {
            ArrayList<FileReadyCallback> callbacks = callbacksByPath.get(key);
            if (callbacks == null) {
                callbacks = new ArrayList<FileReadyCallback>();
                callbacksByPath.put(key, callbacks);
            }
            callbacks.add(fileReadyCallback);
            if (pendingPaths.contains(key)) {
                return;
            }
            pendingPaths.add(key);
        }

        startDownloadFirstAttempt(context, targetFile, image, userId, generation);
    }

    private static int getGeneration() {
        return generation.get();
    }

    private static boolean isCurrentGeneration(int targetGeneration) {
        return generation.get() == targetGeneration;
    }

    /**
     * A null, finishing or destroyed activity counts as gone, and Glide loads are then skipped.
     */
    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static void startDownloadFirstAttempt(
            final Context context,
            final File targetFile,
            final MiImage image,
            final long userId,
            final int generation) {
        downloadImage(context, targetFile, image, userId, generation, 0);
    }

    /**
     * attempt starts at 0 and one retry is allowed, so each request gets at most two tries.
     */
    private static void downloadImage(
            final Context context,
            final File targetFile,
            final MiImage image,
            final long userId,
            final int generation,
            final int attempt) {
        // Data goes to a sibling file first, so the target path only changes when the handler
        // moves a ready file onto it.
        final File downloadingFile = new File(targetFile.getAbsolutePath() + ".downloading");
        // Removes a leftover partial file from an earlier try.
        if (downloadingFile.exists()) {
            downloadingFile.delete();
        }

        // Handler() binds to the calling thread's Looper, so the file move, the retry and the
        // callbacks all run on the thread that requested the load.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 1 means the poll or onComplete reported success; 0 means a timeout or an
                // exception.
                boolean success = msg.what == 1;
                if (success) {
                    // A ready .downloading file is moved onto the target. If the move fails, or
                    // there is no such file because the poll saw the target itself, success
                    // depends on the target already being ready.
                    if (hasReadyFile(downloadingFile)) {
                        if (!replaceFileWith(targetFile, downloadingFile)) {
                            success = hasReadyFile(targetFile);
                        }
                    } else {
                        success = hasReadyFile(targetFile);
                    }
                }

                // Retries with a fresh handler and poll; the old poll has already dispatched its
                // message, so it stops.
                if (!success && attempt < 1) {
                    if (downloadingFile.exists()) {
                        downloadingFile.delete();
                    }
                    downloadImage(context, targetFile, image, userId, generation, attempt + 1);
                    return;
                }

                if (!success && downloadingFile.exists()) {
                    downloadingFile.delete();
                }

                // Example: a fetch started in generation 2 that succeeds while the counter is at 3
                // is not counted, and generation -1 is never counted.
                if (success && generation >= 0 && isCurrentGeneration(generation)) {
                    onFileLoaded();
                }
                // Runs after success and after the final failure, so waiting callbacks are
                // released and the path can be requested again.
                onDownloadFinished(targetFile);
            }
        };

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Shared with the poll: compareAndSet lets only the first of poll, onComplete or
                // exception post a message for this attempt.
                final AtomicBoolean callbackDispatched = new AtomicBoolean(false);
                try {
                    // Polling starts before the call, so an attempt that never completes still
                    // ends when the poll gives up.
                    watchDownload(handler, callbackDispatched, targetFile);

                    File parent = downloadingFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }

                    GalleryManager.getInstance(context.getApplicationContext(), userId).uploadFile(
                            downloadingFile,
                            String.valueOf(image.getId()),
                            new DownloadProgressListener() {
                                @Override
                                public void onProgress(long currentLength, long totalLength) {
                                }

                                @Override
                                public void onComplete(long downloadSize, long totalSize) {
                                    // Only a complete transfer, with downloadSize at least
                                    // totalSize, signals success here; a shorter one is left to
                                    // the poll.
                                    if (downloadSize >= totalSize) {
                                        if (callbackDispatched.compareAndSet(false, true)) {
                                            Message.obtain(handler, 1).sendToTarget();
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    // An exception posts failure unless the poll or onComplete has already posted.
                    if (callbackDispatched.compareAndSet(false, true)) {
                        Message.obtain(handler, 0).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Skips the memory and disk caches so each load decodes the current file, since a later fetch
     * can replace the same path. A placeholderRes of 0 means no placeholder.
     */
    private static void loadImageView(Context context, File localFile, ImageView imageView, int placeholderRes) {
        // context is cast to Activity, and the load is dropped once that activity is finishing or
        // destroyed.
        if (isActivityGone((Activity) context)) {
            return;
        }

        if (placeholderRes != 0) {
            Glide.with(context)
                    .load(localFile)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(placeholderRes)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(localFile)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    static void displayImageThumbnail(Context context, File localFile, ImageView imageView, int placeholderRes) {
        loadImageView(context, localFile, imageView, placeholderRes);
    }

    static void displayVideoThumbnail(Context context, File localFile, ImageView imageView, int placeholderRes) {
        loadWithCrossFade(context, localFile, imageView, placeholderRes);
    }

    /**
     * Video thumbnails fade in, are center-cropped and fall back to placeholderRes on error;
     * unlike images, the memory cache stays on.
     */
    private static void loadWithCrossFade(Context context, File localFile, ImageView imageView, int placeholderRes) {
        if (isActivityGone((Activity) context)) {
            return;
        }

        if (placeholderRes != 0) {
            Glide.with(context)
                    .load(localFile)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transition(DrawableTransitionOptions.withCrossFade()) // 视频淡入
                    .centerCrop()
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .into(new DrawableImageViewTarget(imageView));
        } else {
            Glide.with(context)
                    .load(localFile)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(new DrawableImageViewTarget(imageView));
        }
    }

    /**
     * A null path, a directory or a zero-byte file all count as not ready, so an empty file
     * triggers a new fetch.
     */
    private static boolean isFileReady(File localFile) {
        return localFile != null && localFile.exists() && localFile.isFile() && localFile.length() > 0;
    }

    /**
     * The old target is deleted before the rename; a failed delete, a failed rename or an
     * exception returns false, and the handler then checks whether the target is usable.
     */
    private static boolean replaceFileWith(File targetFile, File downloadingFile) {
        try {
            if (targetFile.exists() && !targetFile.delete()) {
                return false;
            }
            return downloadingFile.renameTo(targetFile);
        } catch (Exception e) {
            return false;
        }
    }

    private static void watchDownload(
            final Handler handler,
            final AtomicBoolean callbackDispatched,
            final File targetFile) {
        scheduleFilePoll(handler, callbackDispatched, targetFile, 0);
    }

    /**
     * Each poll runs 500 ms after the previous one and reschedules itself. It stops once a message
     * has been posted, posts success when the target is ready, and posts failure on the poll with
     * attempt 80, that is the 81st poll, about 40.5 s after the first was scheduled.
     */
    private static void scheduleFilePoll(
            final Handler handler,
            final AtomicBoolean callbackDispatched,
            final File targetFile,
            final int attempt) {
        retryScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (callbackDispatched.get()) {
                    return;
                }
                // Watches the target rather than the .downloading file, so the wait ends as soon
                // as a ready file sits at the target path.
                if (hasReadyFile(targetFile)) {
                    if (callbackDispatched.compareAndSet(false, true)) {
                        Message.obtain(handler, 1).sendToTarget();
                    }
                    return;
                }
                if (attempt >= 80) {
                    if (callbackDispatched.compareAndSet(false, true)) {
                        Message.obtain(handler, 0).sendToTarget();
                    }
                    return;
                }
                scheduleFilePoll(handler, callbackDispatched, targetFile, attempt + 1);
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Both entries are removed under the lock and the callbacks run outside it. Because the path
     * is no longer pending, a request made from a callback starts a new fetch. Each callback gets
     * targetFile whether or not the fetch worked.
     */
    private static void onDownloadFinished(File targetFile) {
        String key = targetFile.getAbsolutePath();
        List<FileReadyCallback> callbacks;
        synchronized (lock) {
            pendingPaths.remove(key);
            callbacks = callbacksByPath.remove(key);
        }

        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }

        for (FileReadyCallback callback : callbacks) {
            if (callback != null) {
                callback.onFileReady(targetFile);
            }
        }
    }

    /**
     * Receives the target file when its fetch ends, on the handler's thread; the file may still be
     * missing or empty, so implementations check it.
     */
    public interface FileReadyCallback {
        void onFileReady(File file);
    }
}
