/*
 * Adds photos to an album through the system's multi-select visual media picker. register()
 * creates the picker launcher on API 33 and above, with a selection limit from
 * resolvePickImagesMax. It has to be called while the activity is being set up, because AndroidX
 * only accepts result registration before the activity is started. launchAddMore flags a pending
 * request and hands the permission request to AlbumPermissionHelper. Picked URIs are converted to
 * Image objects, passed to the Callback, and followed by a gallery reload.
 */
package com.evdevan.xun.utils;

import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.welderex.wear.FolderImageCount;
import com.evdevan.xun.communityTopics.beans.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册「添加照片」：使用系统照片选择 UI ({@link ActivityResultContracts.PickMultipleVisualMedia})。
 */
public class AlbumAddMorePhotosHelper {

    private static final String TAG = "AlbumAddMorePhotosHelper";

    /**
     * Receives converted picks through appendPickedImages, then reloadGallery. reloadGallery is
     * also called alone when the picker returns nothing.
     */
    public interface Callback {
        void appendPickedImages(@NonNull ArrayList<Image> images);

        void reloadGallery();
    }

    @NonNull
    private final AppCompatActivity activity;
    /**
     * Chooses ImageOnly versus ImageAndVideo for the picker and filters the URI conversion. When
     * false, launchAddMore asks AlbumPermissionHelper for the system picker route.
     */
    private final boolean onlyImage;
    @NonNull
    private final Callback callback;
    @Nullable
    private ActivityResultLauncher<PickVisualMediaRequest> pickMultipleLauncher;
    /**
     * Set by launchAddMore and cleared by onAlbumPermissionResultAfterReload, which only logs when
     * it clears.
     */
    private boolean pendingAddMore;

    public AlbumAddMorePhotosHelper(@NonNull AppCompatActivity activity, boolean onlyImage, @NonNull Callback callback) {
        this.activity = activity;
        this.onlyImage = onlyImage;
        this.callback = callback;
    }

    public void register() {
        // Below API 33 the launcher stays null, so launchModernPicker logs and returns without
        // opening anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        int maxItems = resolvePickImagesMax();
        pickMultipleLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.PickMultipleVisualMedia(maxItems),
                this::onPickMultipleResult);
    }

    private static int resolvePickImagesMax() {
        // On API 34 and above the platform limit comes from MediaStore. Any throwable, like older
        // versions, falls back to 50.
        if (Build.VERSION.SDK_INT >= 34) {
            try {
                return MediaStore.getPickImagesMaxLimit();
            } catch (Throwable t) {
                LogUtil.d(TAG, "getPickImagesMaxLimit fallback: " + t.getMessage());
                return 50;
            }
        }
        return 50;
    }

    /**
     * 请求添加照片所需的访问权限。
     */
    public void launchAddMore(int permissionRequestCode) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        pendingAddMore = true;
        // The system picker route is requested exactly when videos are allowed, that is when
        // onlyImage is false.
        boolean useSystemPicker = !onlyImage;
        LogUtil.d(TAG, "launchAddMore onlyImage=" + onlyImage
                + ", deviceApi=" + Build.VERSION.SDK_INT
                + ", usePickerFirst=" + AlbumPermissionHelper.shouldUseSystemUiForAddMore(activity, useSystemPicker));
        AlbumPermissionHelper.requestAddMorePhotoAccess(activity, permissionRequestCode, useSystemPicker);
    }

    public void onAlbumPermissionResultAfterReload() {
        if (pendingAddMore) {
            LogUtil.d(TAG, "onAlbumPermissionResultAfterReload: clear pending");
            pendingAddMore = false;
        }
    }

    private void launchModernPicker() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (pickMultipleLauncher == null) {
            LogUtil.d(TAG, "launchModernPicker: PickMultipleVisualMedia not registered");
            return;
        }
        ActivityResultContracts.PickVisualMedia.VisualMediaType type = onlyImage
                ? ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE
                : ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE;
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                .setMediaType(type)
                .build();
        LogUtil.d(TAG, "launchModernPicker: PickMultipleVisualMedia");
        pickMultipleLauncher.launch(request);
    }

    private void onPickMultipleResult(@Nullable List<Uri> uris) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A null or empty list means the user cancelled or picked nothing. The gallery is still
        // reloaded so it reflects any permission change.
        if (uris == null || uris.isEmpty()) {
            LogUtil.d(TAG, "onPickMultipleResult: empty or cancelled");
            callback.reloadGallery();
            return;
        }
        LogUtil.d(TAG, "onPickMultipleResult count=" + uris.size());
        // The images are appended before the reload, so the reloaded gallery already includes
        // them.
        ArrayList<Image> images = FolderImageCount.convertUrisToImages(activity, uris, onlyImage);
        callback.appendPickedImages(images);
        callback.reloadGallery();
    }

}
