package com.welderex.wear;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evdevan.xun.R;
import com.evdevan.xun.communityTopics.beans.Folder;
import com.evdevan.xun.communityTopics.beans.Image;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the phone's albums from MediaStore for the image pickers, newest first, on a background
 * thread; the callbacks run on that thread. Images only, or images and videos. The first folder is
 * "all photos" (with the take-photo tile), then one folder per album in the order the newest
 * images meet them. Pages are given as offset and count; a page that comes back full may have more
 * behind it.
 */
public class FolderImageCount {
    private static final String TAG = "FolderImageCount";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    private static final String[] COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};

    public interface FolderLoadCallback {
        void onFoldersLoaded(ArrayList<Folder> folders, boolean hasMore);
    }

    public interface ImageLoadCallback {
        void onImagesLoaded(ArrayList<Image> images, boolean hasMore);
    }

    public interface FolderListCallback {
        void onAlbumsLoaded(ArrayList<AlbumItem> albums);
    }

    public interface SelectedImagesCallback {
        void onSelectedImagesLoaded(ArrayList<Folder> folders);
    }

    /** An album's name and how many images (or videos) it holds in all. */
    public static class AlbumItem {
        private final String name;
        private final int count;

        public AlbumItem(String name, int count) {
            this.name = name;
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }

    public static void loadAllFolders(final Context context, final boolean imagesOnly, final int offset, final int limit,
                                      final FolderLoadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<String> albums = new ArrayList<>();
                ArrayList<Image> images = query(context, imagesOnly, null, offset, limit, albums);
                callback.onFoldersLoaded(groupIntoFolders(context, images, albums), images.size() >= limit);
            }
        });
    }

    public static void queryFolders(Context context, boolean imagesOnly, int offset, int limit, FolderLoadCallback callback) {
        loadAllFolders(context, imagesOnly, offset, limit, callback);
    }

    public static void loadFolders(Context context, boolean imagesOnly, int offset, int limit, FolderLoadCallback callback) {
        loadAllFolders(context, imagesOnly, offset, limit, callback);
    }

    /** A page of one album; the "all photos" name pages through every image. */
    public static void loadFolderImages(final Context context, final String folderName, final boolean imagesOnly,
                                        final int offset, final int limit, final ImageLoadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String bucket = allPhotosName(context).equals(folderName) ? null : folderName;
                ArrayList<Image> images = query(context, imagesOnly, bucket, offset, limit, null);
                callback.onImagesLoaded(images, images.size() >= limit);
            }
        });
    }

    public static void queryFolderImages(Context context, String folderName, boolean imagesOnly, int offset, int limit,
                                         ImageLoadCallback callback) {
        loadFolderImages(context, folderName, imagesOnly, offset, limit, callback);
    }

    /** Every album with its full count, "all photos" first. */
    public static void loadAlbums(final Context context, final boolean imagesOnly, final FolderListCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<String> names = new ArrayList<>();
                ArrayList<Image> images = query(context, imagesOnly, null, 0, Integer.MAX_VALUE, names);
                ArrayList<AlbumItem> albums = new ArrayList<>();
                for (Folder folder : groupIntoFolders(context, images, names)) {
                    albums.add(new AlbumItem(folder.getName(), folder.getImages().size()));
                }
                callback.onAlbumsLoaded(albums);
            }
        });
    }

    public static void loadAlbumItems(Context context, boolean imagesOnly, FolderListCallback callback) {
        loadAlbums(context, imagesOnly, callback);
    }

    public static void queryAlbumItems(Context context, boolean imagesOnly, FolderListCallback callback) {
        loadAlbums(context, imagesOnly, callback);
    }

    /**
     * With partial media access MediaStore answers only the images the user granted: all of them
     * at once, grouped as the full load groups them.
     */
    public static void loadSelectedImages(final Context context, final boolean imagesOnly,
                                          final SelectedImagesCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<String> albums = new ArrayList<>();
                ArrayList<Image> images = query(context, imagesOnly, null, 0, Integer.MAX_VALUE, albums);
                callback.onSelectedImagesLoaded(groupIntoFolders(context, images, albums));
            }
        });
    }

    /**
     * Puts images picked outside MediaStore's answer in front of the first folder ("all photos"),
     * skipping those it already holds; with no folders yet, they make one.
     */
    public static ArrayList<Folder> mergeWithExtraImages(ArrayList<Folder> folders, List<Image> extraImages) {
        if (extraImages == null || extraImages.isEmpty()) {
            return folders;
        }
        if (folders == null) {
            folders = new ArrayList<>();
        }
        if (folders.isEmpty()) {
            folders.add(new Folder(null, new ArrayList<Image>(), true));
        }
        ArrayList<Image> all = folders.get(0).getImages();
        for (int i = extraImages.size() - 1; i >= 0; i--) {
            if (!containsImage(all, extraImages.get(i))) {
                all.add(0, extraImages.get(i));
            }
        }
        return folders;
    }

    public static ArrayList<Folder> mergeImagesIntoFolders(ArrayList<Folder> folders, List<Image> images) {
        return mergeWithExtraImages(folders, images);
    }

    public static ArrayList<Folder> mergePickedImages(ArrayList<Folder> folders, List<Image> images) {
        return mergeWithExtraImages(folders, images);
    }

    /** Same uri, or same file path. */
    public static boolean containsImage(List<Image> images, Image image) {
        if (images == null || image == null) {
            return false;
        }
        for (Image each : images) {
            if (each.equals(image) || (image.getImagePath() != null && image.getImagePath().equals(each.getImagePath()))) {
                return true;
            }
        }
        return false;
    }

    private static String allPhotosName(Context context) {
        return context.getString(R.string.all_photos);
    }

    /** images and their albums' names, index by index, grouped into folders. */
    private static ArrayList<Folder> groupIntoFolders(Context context, ArrayList<Image> images, List<String> albums) {
        ArrayList<Folder> folders = new ArrayList<>();
        if (images.isEmpty()) {
            return folders;
        }
        folders.add(new Folder(allPhotosName(context), new ArrayList<>(images), true));
        Map<String, ArrayList<Image>> buckets = new LinkedHashMap<>();
        for (int i = 0; i < images.size(); i++) {
            Image image = images.get(i);
            String bucket = albums.get(i);
            ArrayList<Image> list = buckets.get(bucket);
            if (list == null) {
                list = new ArrayList<>();
                buckets.put(bucket, list);
            }
            list.add(image);
        }
        for (Map.Entry<String, ArrayList<Image>> entry : buckets.entrySet()) {
            folders.add(new Folder(entry.getKey(), entry.getValue(), false));
        }
        return folders;
    }

    /**
     * The pictures (and, unless onlyImage, videos) the system picker handed back, read from the
     * media store in the order picked; an item it can't read, or a video when onlyImage, is left out.
     */
    public static ArrayList<Image> convertUrisToImages(Context context, List<Uri> uris, boolean onlyImage) {
        ArrayList<Image> images = new ArrayList<>();
        if (uris == null) {
            return images;
        }
        for (Uri uri : uris) {
            String mime = context.getContentResolver().getType(uri);
            if (onlyImage && mime != null && !mime.startsWith("image/")) {
                continue;
            }
            String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};
            try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String type = cursor.getString(3) != null ? cursor.getString(3) : mime;
                    images.add(new Image(uri, cursor.getString(0), cursor.getLong(1) * 1000L, cursor.getString(2), type));
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "picked item unreadable: " + uri + " " + e);
            }
        }
        return images;
    }

    /** A page of images, newest first; each one's album name goes to albums (when given). */
    private static ArrayList<Image> query(Context context, boolean imagesOnly, String bucket, int offset, int limit,
                                         List<String> albums) {
        ArrayList<Image> images = new ArrayList<>();
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MEDIA_TYPE);
        List<String> args = new ArrayList<>();
        if (imagesOnly) {
            selection.append("=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        } else {
            selection.append(" IN (?,?)");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        if (bucket != null) {
            selection.append(" AND ").append(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME).append("=?");
            args.add(bucket);
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FILES_URI, COLUMNS, selection.toString(),
                    args.toArray(new String[0]), MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToPosition(offset)) {
                return images;
            }
            do {
                long id = cursor.getLong(0);
                boolean video = cursor.getInt(5) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                Uri uri = ContentUris.withAppendedId(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                if (albums != null) {
                    String album = cursor.getString(6);
                    albums.add(album == null ? "" : album);
                }
                images.add(new Image(uri, cursor.getString(1), cursor.getLong(2) * 1000L, cursor.getString(3), cursor.getString(4)));
            } while (images.size() < limit && cursor.moveToNext());
        } catch (Exception e) {
            LogUtil.e(TAG, "query failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }
}
