/*
 * An image picker screen that pages through the device's media by folder and shows
 * permission-specific layouts. On create and on resume, permissions are read on a background
 * thread. PermissionStateRunnable then either loads the first page or requests permission and
 * shows a denied layout. The all-photos folder (index 0 of folders) is paged 50 images at a time
 * through loadImagesPage and FolderResultListener, and other folders are paged through
 * loadFolderImages and loadFolderImagesMore with their own state. Scrolling within 10 items of the
 * end asks for the next page. Each permission request posts an explanatory dialog after 500 ms,
 * which is cancelled or dismissed when the result arrives.
 */
package com.evdevan.xun.communityTopics.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.FolderImageCount;
import com.qq.e.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.communityTopics.adapters.AlbumFolderAdapter;
import com.evdevan.xun.communityTopics.adapters.ImageAdapter;
import com.evdevan.xun.communityTopics.adapters.ImagePreViewAdapter;
import com.evdevan.xun.communityTopics.beans.Folder;
import com.evdevan.xun.communityTopics.beans.Image;
import com.evdevan.xun.utils.AlbumAddMorePhotosHelper;
import com.evdevan.xun.utils.AlbumPermissionHelper;
import com.evdevan.xun.utils.DividerItemDecoration;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;

public class ImageSelectorActivity extends NormalAppCompatActivity {

    Dialog dialog;
    @BindView(R.id.layout_denied_access_ui)
    ConstraintLayout layoutDeniedAccessUi;
    @BindView(R.id.layout_partial_access_ui)
    LinearLayout layoutPartialAccessUi;
    @BindView(R.id.btn_go_to_settings)
    Button btnGoToSettings;
    @BindView(R.id.tv_partial_access_message)
    ConstraintLayout tvPartialAccessMessage;

    @BindView(R.id.rv_iamge)
    public RecyclerView mRvIamge;
    @BindView(R.id.iv_allow)
    public ImageView mIvAllow;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.view_folder_list_overlay)
    public View viewFolderListOverlay;
    @BindView(R.id.rv_floder)
    public RecyclerView mRvFloder;
    @BindView(R.id.tv_select_num)
    public TextView mTvSelectNum;
    @BindView(R.id.rv_select_list)
    public RecyclerView mSelectList;
    @BindView(R.id.layout_select_image)
    public ConstraintLayout mLayoutSelectImage;

    private ArrayList<Folder> folders;
    private Folder selectedFolder;
    private ImageAdapter imageAdapter;
    /**
     * Defaults to 9 and is replaced by the "image_select_max" intent extra in readMaxSelectCount.
     */
    private int maxSelectCount = 9;
    /**
     * Set when the user is sent to system settings; onResume reads it once and resets it to decide
     * whether a denied state should trigger a new request.
     */
    private boolean returnedFromSettings = false;
    /**
     * Holds the delayed explanation dialog and the handler it was posted to, so
     * closePendingShowUseRunnable can cancel it before it shows.
     */
    Runnable pendingDialogRunnable;
    Handler pendingDialogHandler;
    /**
     * Final and changed only in place; new picks are inserted at the front.
     */
    private final ArrayList<Image> pickedImages = new ArrayList<>();
    private ImagePreViewAdapter imagePreViewAdapter;
    /**
     * Becomes true once initFolderList has built the folder adapter; until then, title and arrow
     * taps do nothing.
     */
    private boolean hasFolderList;
    private boolean partialAccess = false;
    private boolean folderListVisible;
    /**
     * The same list instance backs imagePreViewAdapter, so updateSelectCount clears and refills it
     * rather than replacing it.
     */
    private ArrayList<Image> selectedImages;
    private AlbumAddMorePhotosHelper addMorePhotosHelper;
    /**
     * Paging state for the all-photos folder: pageIndex counts pages of 50, loadingMore blocks
     * overlapping requests, and hasMore comes from the last result.
     */
    private int pageIndex = 0;
    private boolean loadingMore = false;
    private boolean hasMore = true;
    /**
     * Paging state for any other folder; currentFolderName ties the state to one folder, so
     * results for a folder the user has left are ignored.
     */
    private String currentFolderName = null;
    private int currentFolderPage = 0;
    private boolean loadingFolder = false;
    private boolean hasMoreFolderImages = true;

    void setPartialAccess(boolean partialAccess) {
        this.partialAccess = partialAccess;
    }

    void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    ArrayList<Folder> getFolders() {
        return folders;
    }

    void setFolders(ArrayList<Folder> folders) {
        this.folders = folders;
    }

    ArrayList<Image> getPickedImages() {
        return pickedImages;
    }

    Folder getSelectedFolder() {
        return selectedFolder;
    }

    /**
     * Each new image is prepended unless containsImage finds it already present. Picking A and
     * then B gives [B, A, ...], and re-picking A adds nothing. Null or empty input returns at
     * once.
     */
    private void appendPickedImages2(ArrayList<Image> newPicked) {
        if (newPicked == null || newPicked.isEmpty()) return;
        for (Image image : newPicked) {
            if (!FolderImageCount.containsImage(pickedImages, image)) {
                pickedImages.add(0, image);
            }
        }
    }

    private boolean hasA14FullMediaAccess() {
        return AlbumPermissionHelper.hasA14FullMediaAccess(this, false);
    }

    /**
     * isLaunch passes through as shouldRequest: when true, a denied state leads to a permission
     * request instead of only the denied layout.
     */
    private void checkPermissionAndLoadImages(boolean isLaunch) {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("ImageSelectorActivity", "Activity is finishing or destroyed, skipping checkPermissionAndLoadImages");
            return;
        }
        
        LogUtil.d("ImageSelectorActivity", "checkPermissionAndLoadImages - checking permissions in background thread");
        
        // Permission checks run off the main thread; applyPermissionState posts its result back
        // with runOnUiThread.
        new Thread(() -> applyPermissionState(isLaunch)).start();
    }

    /**
     * Removes the delayed dialog if it has not run yet, then hands the current dialog to
     * ShowAuthUseRequest to dismiss.
     */
    private void closePendingShowUseRunnable() {
        if (pendingDialogRunnable != null && pendingDialogHandler != null) {
            pendingDialogHandler.removeCallbacks(pendingDialogRunnable);
            pendingDialogRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(dialog);
    }

    /**
     * Does nothing if the list is already hidden; it resets the arrow to 0 degrees to match the
     * collapsed state.
     */
    private void hideFolderList() {
        if (folderListVisible) {
            mRvFloder.setVisibility(View.GONE);
            viewFolderListOverlay.setVisibility(View.GONE);
            folderListVisible = false;
            mIvAllow.setRotation(0f);
        }
    }

    /**
     * On Android 14+ with both media permissions granted, guesses whether the granted access is
     * in fact limited (few images, few folders or no usual system folders).
     */
    boolean detectUpgradeEdgeCase() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return false;
        }
        if (folders == null || folders.isEmpty()) {
            return false;
        }
        // The heuristic only applies when both the full and the user-selected media permissions
        // report granted.
        boolean hasFullAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        boolean hasPartialAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
        if (!hasFullAccess || !hasPartialAccess) {
            return false;
        }

        // totalImages comes from the first folder whose name matches one of the two names below,
        // and stays 0 if neither name is present.
        int totalImages = 0;
        for (Folder folder : folders) {
            if ("\u5168\u90e8\u56fe\u7247".equals(folder.getName()) || "\u6240\u6709\u7167\u7247".equals(folder.getName())) {
                if (folder.getImages() != null) {
                    totalImages = folder.getImages().size();
                }
                break;
            }
        }
        // For example, 20 images gives fewImages true, and 3 folders gives fewFolders false.
        boolean fewImages = totalImages < 35;
        boolean fewFolders = folders.size() <= 2;

        String[] typicalFolderNames = {"Camera", "DCIM", "Download", "Downloads", "Screenshot", "Screenshots",
                "\u76f8\u673a", "\u4e0b\u8f7d", "\u622a\u56fe"};
        boolean hasTypicalSystemFolders = false;
        for (Folder folder : folders) {
            String name = folder.getName();
            for (String typicalName : typicalFolderNames) {
                // A contains match also catches longer names; for example, "Camera Roll" matches
                // "Camera".
                if (name != null && (name.equals(typicalName) || name.contains(typicalName))) {
                    hasTypicalSystemFolders = true;
                    break;
                }
            }
            if (hasTypicalSystemFolders) {
                break;
            }
        }

        // && binds tighter than ||. With 20 images in 3 folders and no typical names, the result
        // is true; with 20 images in 3 folders including "DCIM", it is false; with 0 images, it is
        // true whatever the folders are.
        boolean isPossibleEdgeCase = fewImages && fewFolders || fewImages && !hasTypicalSystemFolders || totalImages == 0;
        LogUtil.d("ImageSelectorActivity", "detectUpgradeEdgeCase: hasFullAccess=" + hasFullAccess
                + ", hasPartialAccess=" + hasPartialAccess + ", totalImages=" + totalImages
                + ", folderCount=" + folders.size() + ", hasTypicalSystemFolders=" + hasTypicalSystemFolders
                + ", isPossibleEdgeCase=" + isPossibleEdgeCase);
        return isPossibleEdgeCase;
    }

    /**
     * Called after each first load, so it builds a new AlbumFolderAdapter over the current folders
     * each time. Picking a folder shows it and collapses the list. Per-album counts load
     * asynchronously and are applied on the UI thread when they arrive.
     */
    void initFolderList() {
        if (folders == null || folders.isEmpty()) return;

        hasFolderList = true;
        mRvFloder.setLayoutManager(new LinearLayoutManager(this));
        AlbumFolderAdapter albumFolderAdapter = new AlbumFolderAdapter(this, folders);
        albumFolderAdapter.setOnFolderSelectListener(folder -> {
            setCurrentFolder(folder);
            hideFolderList();
            mIvAllow.setRotation(0f);
        });
        mRvFloder.setAdapter(albumFolderAdapter);

        FolderImageCount.loadAlbums(this, true, 
            new FolderImageCount.FolderListCallback() {
                @Override
                public void onAlbumsLoaded(ArrayList<FolderImageCount.AlbumItem> list) {
                    runOnUiThread(() -> {
                        if (albumFolderAdapter != null) {
                            albumFolderAdapter.setImageCounts(list);
                        }
                    });
                }
            });

        int color = Color.parseColor("#444444");
        DividerItemDecoration divider = new DividerItemDecoration(this, color, 1);
        // Because this method runs again on every reload, the count check stops dividers from
        // stacking up.
        if (mRvFloder.getItemDecorationCount() == 0) {
            mRvFloder.addItemDecoration(divider);
        }
    }

    private void showFolderList() {
        if (!folderListVisible) {
            mRvFloder.setVisibility(View.VISIBLE);
            viewFolderListOverlay.setVisibility(View.VISIBLE);
            folderListVisible = true;
            mIvAllow.setRotation(180f);
        }
    }

    /**
     * Sets up a 4-column grid with paged loading on scroll, selection tracking for the bottom bar,
     * and a horizontal preview strip that shares selectedImages.
     */
    private void initImageGrid() {
        imageAdapter = new ImageAdapter(this, maxSelectCount, false, false);
        mRvIamge.setLayoutManager(new GridLayoutManager(this, 4));
        mRvIamge.setAdapter(imageAdapter);
        mRvIamge.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                // Check if the first folder (all photos) is shown
                boolean isAllPhotosFolder = folders != null && !folders.isEmpty() && selectedFolder == folders.get(0);
                
                if (isAllPhotosFolder) {
                    // For the first folder, load the next page of all photos
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Fires within 10 items of the end. For example, with 50 items loaded,
                    // reaching position 40 triggers the load, since 40 >= 50 - 10.
                    if (lastVisibleItem >= totalItemCount - 10 && hasMore && !loadingMore) {
                        LogUtil.d("ImageSelectorActivity", "Triggering load more for all photos, lastVisibleItem=" + lastVisibleItem + ", totalItemCount=" + totalItemCount);
                        loadImagesPage(true);
                    }
                } else {
                    // For other folders, load the next page of the current folder
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // currentFolderName is null until loadFolderImages has started a folder, so
                    // there is nothing to continue before then.
                    if (lastVisibleItem >= totalItemCount - 10 && hasMoreFolderImages && !loadingFolder && currentFolderName != null) {
                        LogUtil.d("ImageSelectorActivity", "Triggering load more for folder: " + currentFolderName + ", lastVisibleItem=" + lastVisibleItem + ", totalItemCount=" + totalItemCount);
                        loadFolderImagesMore(currentFolderName);
                    }
                }
            }
        });
        imageAdapter.setOnImageSelectListener(new ImageAdapter.ImageSelectListener() {
            @Override
            public void onSelectionChanged(Image image, boolean isSelected, int selectedCount) {
                if (!isFinishing() && !isDestroyed()) {
                    // The count is taken from the adapter's own selected list, not from the
                    // selectedCount argument.
                    updateSelectCount(imageAdapter.getSelectedImages().size());
                }
            }
        });
        imageAdapter.setOnItemClickListener(new ImageAdapter.ImageItemClickListener() {
            @Override
            public void onItemClicked(Image image, int position) {
                if (!isFinishing() && !isDestroyed() && selectedFolder != null && selectedFolder.getImages() != null) {
                    ArrayList<String> array = new ArrayList<>();
                    for (Image i : selectedFolder.getImages()) {
                        if (!i.isVideo()) {
                            array.add(i.getImagePath());
                        }
                    }
                    String path = image.getImagePath();
                    int i;
                    for (i = 0; i < array.size() && !array.get(i).equals(path); i++);
                    LogUtil.d("ImageSelectorActivity", "Image clicked: " + image.getImagePath() + " at folder position: " + position);
                }
            }

            @Override
            public void onAddMoreClicked() {
                LogUtil.d("ImageSelectorActivity", "Add more photos clicked. PartialAccess: " + partialAccess);
                // Adding more photos only applies on API 34 and above, where user-selected media
                // access exists.
                if (Build.VERSION.SDK_INT >= 34 && !isFinishing() && !isDestroyed()) {
                    requestAddMorePhotos();
                }
            }

            @Override
            public void onCameraClicked() {
                if (!isFinishing() && !isDestroyed()) {
                    LogUtil.d("ImageSelectorActivity", "Camera clicked");
                }
            }
        });

        selectedImages = new ArrayList<>();
        mSelectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imagePreViewAdapter = new ImagePreViewAdapter(this, selectedImages);
        mSelectList.setAdapter(imagePreViewAdapter);
        imagePreViewAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview strip reapplies its images as the selection: the adapter's
                // selection is cleared, restored by path, and the bottom bar is recounted.
                if (!isFinishing() && !isDestroyed()) {
                    ArrayList<String> selected = new ArrayList<>();
                    for (Image bean : imagePreViewAdapter.getImages()) {
                        selected.add(bean.getImagePath());
                    }
                    imageAdapter.getSelectedImages().clear();
                    imageAdapter.restoreSelection(selected);
                    updateSelectCount(imageAdapter.getSelectedImages().size());
                }
            }
        });
    }

    /**
     * A missing extra makes parseInt receive null, and a non-numeric string also fails to parse;
     * both throw, and the count falls back to 9.
     */
    private void readMaxSelectCount() {
        try {
            String countStr = getIntent().getStringExtra("image_select_max");
            maxSelectCount = Integer.parseInt(countStr);
        } catch (Exception e) {
            e.printStackTrace();
            maxSelectCount = 9;
        }
    }

    /**
     * Runs on the background thread started by checkPermissionAndLoadImages. Only the flags for
     * the current API level are computed, and the others stay false. For example, on API 33 only
     * hasFullAccess can be true. The result is posted to the UI thread.
     */
    private void applyPermissionState(boolean shouldRequest) {
        boolean hasFullAccess;
        boolean hasPartialAccess;
        boolean hasLegacyFullAccess;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+ (API 34+)
            hasFullAccess = hasA14FullMediaAccess();
            hasPartialAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
            hasLegacyFullAccess = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 (API 33) - READ_MEDIA_IMAGES is full access
            hasFullAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            hasPartialAccess = false;
            hasLegacyFullAccess = false;
        } else {
            // Android 12 and below
            hasLegacyFullAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            hasFullAccess = false;
            hasPartialAccess = false;
        }

        // Update UI on main thread
        runOnUiThread(new PermissionStateRunnable(this, hasFullAccess, hasPartialAccess, shouldRequest, hasLegacyFullAccess));
    }

    /**
     * The returned dialog is kept so dismissUseInfoDialog, closePendingShowUseRunnable and
     * onDestroy can close it.
     */
    private void showUseInfoDialog(String userInfo) {
        dialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this, userInfo);
    }

    private void showUseInfoDialogForRequest(String userInfo) {
        dialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this, userInfo);
    }

    /**
     * Builds the explanation message, requests the permissions for the running API level and
     * schedules the dialog 500 ms later. If the system result arrives first,
     * onRequestPermissionsResult cancels it. Request code 120203 is used on API 33 and above and
     * 120202 below; both are handled in onRequestPermissionsResult.
     */
    void requestAlbumPermissions() {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("ImageSelectorActivity", "Activity is finishing or destroyed, skipping requestAlbumPermissions");
            return;
        }
        
        LogUtil.d("ImageSelectorActivity", "requestAlbumPermissions - requesting album permissions");
        
        String permissionName = getString(R.string.albumlower);
        String basePermissionMessage;
        // The message format is the same on every level; only the read-permission label changes
        // below API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            String readImages = getString(R.string.sector_name_read_images);
            basePermissionMessage = getString(R.string.permission_function_required_partial, readImages, permissionName);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String readImages = getString(R.string.sector_name_read_images);
            basePermissionMessage = getString(R.string.permission_function_required_partial, readImages, permissionName);
        } else {
            String readImages = getString(R.string.permission_sector_name_storage_read);
            basePermissionMessage = getString(R.string.permission_function_required_partial, readImages, permissionName);
        }
        // The settings prompt is appended to the base message, so the dialog shows both.
        String goSettingsPrompt = getString(R.string.permission_not_grant, getString(R.string.go_to_settings));
        final String permissionMessage = basePermissionMessage + goSettingsPrompt;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+ (API 34+)
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED},
                    120203);
            scheduleRequestInfoDialog(permissionMessage);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 (API 33)
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                    120203);
            scheduleRequestInfoDialog(permissionMessage);
        } else {
            // Android 12 and below
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    120202);
            scheduleRequestInfoDialog(permissionMessage);
        }
    }

    /**
     * Opens the system details page for this app's own package, where permissions can be changed.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Starts a non-first folder from offset 0 with 50 items and resets that folder's paging state.
     * A null folder or name returns without changing anything.
     */
    private void loadFolderImages(Folder folder) {
        if (folder == null || folder.getName() == null) return;
        
        LogUtil.d("ImageSelectorActivity", "loadFolderImages: " + folder.getName());
        
        // Reset folder loading state
        currentFolderName = folder.getName();
        currentFolderPage = 0;
        hasMoreFolderImages = true;
        loadingFolder = false;
        
        FolderImageCount.loadFolderImages(this, folder.getName(), true, 0, 50,
            new FolderImageCount.ImageLoadCallback() {
                @Override
                public void onImagesLoaded(ArrayList<Image> imageBeans, boolean hasMore) {
                    runOnUiThread(() -> {
                        // The selectedFolder == folder check drops a late result for a folder the
                        // user has already left.
                        if (imageAdapter != null && selectedFolder == folder) {
                            hasMoreFolderImages = hasMore;
                            imageAdapter.refresh(imageBeans, folder.isUseCamera(), partialAccess);
                        }
                    });
                }
            });
    }
    
    /**
     * Only one request runs at a time, and only for the folder still shown. Page n starts at n *
     * 50; for example, the second extra page (currentFolderPage 2) loads offset 100.
     */
    private void loadFolderImagesMore(String folderName) {
        if (loadingFolder || !hasMoreFolderImages || !folderName.equals(currentFolderName)) {
            return;
        }
        
        loadingFolder = true;
        currentFolderPage++;
        LogUtil.d("ImageSelectorActivity", "loadFolderImagesMore: " + folderName + ", page: " + currentFolderPage);
        
        FolderImageCount.loadFolderImages(this, folderName, true, currentFolderPage * 50, 50,
            new FolderImageCount.ImageLoadCallback() {
                @Override
                public void onImagesLoaded(ArrayList<Image> imageBeans, boolean hasMore) {
                    runOnUiThread(() -> {
                        // loadingFolder is cleared even when the result is dropped, so paging for
                        // a later folder is not blocked.
                        loadingFolder = false;
                        hasMoreFolderImages = hasMore;
                        
                        if (imageAdapter != null && currentFolderName != null && currentFolderName.equals(folderName)) {
                            // Append new images to existing list
                            ArrayList<Image> existingImages = imageAdapter.getImages();
                            if (existingImages == null) {
                                existingImages = new ArrayList<>();
                            }
                            existingImages.addAll(imageBeans);
                            imageAdapter.refresh(existingImages, 
                                selectedFolder != null ? selectedFolder.isUseCamera() : false, 
                                partialAccess);
                        }
                    });
                }
            });
    }

    /**
     * Re-reads permissions on the UI thread and shows one of three layouts: denied, partial or
     * full. On API 33 and below, partialAccess is forced false here. On API 34 and above, the
     * value set earlier by PermissionStateRunnable or the edge-case check is kept.
     */
    void updatePermissionUI() {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("ImageSelectorActivity", "Activity is finishing or destroyed, skipping updatePermissionSpecificUIs");
            return;
        }
        boolean hasAnyMediaAccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+ (API 34+)
            boolean hasReadImagesPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            boolean hasReadVisualUserSelectedPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
            // On API 34 and above, either permission counts as access, so partial-only access
            // still shows the grid.
            hasAnyMediaAccess = hasReadImagesPermission || hasReadVisualUserSelectedPermission;

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 (API 33)
            boolean hasReadImagesPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            hasAnyMediaAccess = hasReadImagesPermission;
            partialAccess = false;
        } else {
            // Android 12 and below
            boolean hasReadExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            hasAnyMediaAccess = hasReadExternalStoragePermission;
            partialAccess = false;
        }

        // Switch UI based on permission state
        if (!hasAnyMediaAccess) {
            // DENIED_ACCESS - Show denied access UI, hide main image selector UI
            LogUtil.d("ImageSelectorActivity", "updatePermissionSpecificUIs: DENIED_ACCESS");
            if (layoutDeniedAccessUi != null) {
                layoutDeniedAccessUi.setVisibility(View.VISIBLE);
            }
            TextView tvDeniedMessage = findViewById(R.id.tv_denied_message);
            if (tvDeniedMessage != null) {
                tvDeniedMessage.setText(String.format(getString(R.string.permission_allow_access_photos_videos), getString(R.string.app_name)));
            }
            if (layoutPartialAccessUi != null) {
                layoutPartialAccessUi.setVisibility(View.GONE);
            }
            if (mRvIamge != null) {
                mRvIamge.setVisibility(View.GONE);
            }
            if (mTvTitle != null) {
                mTvTitle.setEnabled(false);
            }
            if (mIvAllow != null) {
                mIvAllow.setEnabled(false);
            }
            if (mLayoutSelectImage != null) {
                mLayoutSelectImage.setVisibility(View.GONE);
            }
        } else if (partialAccess) {
            // PARTIAL_ACCESS - Show partial access UI + normal image selector UI
            LogUtil.d("ImageSelectorActivity", "updatePermissionSpecificUIs: PARTIAL_ACCESS");
            if (layoutDeniedAccessUi != null) {
                layoutDeniedAccessUi.setVisibility(View.GONE);
            }
            if (layoutPartialAccessUi != null) {
                layoutPartialAccessUi.setVisibility(View.VISIBLE);
            }
            TextView tvPartialMessage = findViewById(R.id.tv_partial_message);
            if (tvPartialMessage != null) {
                tvPartialMessage.setText(String.format(getString(R.string.permission_partial_access_message), getString(R.string.app_name)));
            }
            if (mRvIamge != null) {
                mRvIamge.setVisibility(View.VISIBLE);
            }
            if (mTvTitle != null) {
                mTvTitle.setEnabled(true);
            }
            if (mIvAllow != null) {
                mIvAllow.setEnabled(true);
            }
        } else {
            // FULL_ACCESS - Show only normal image selector UI
            LogUtil.d("ImageSelectorActivity", "updatePermissionSpecificUIs: FULL_ACCESS");
            if (layoutDeniedAccessUi != null) {
                layoutDeniedAccessUi.setVisibility(View.GONE);
            }
            if (layoutPartialAccessUi != null) {
                layoutPartialAccessUi.setVisibility(View.GONE);
            }
            if (mRvIamge != null) {
                mRvIamge.setVisibility(View.VISIBLE);
            }
            if (mTvTitle != null) {
                mTvTitle.setEnabled(true);
            }
            if (mIvAllow != null) {
                mIvAllow.setEnabled(true);
            }
        }
    }

    
    /**
     * Dismisses only a dialog that is showing, then drops the reference; a dialog that is not
     * showing keeps its reference.
     */
    public void dismissUseInfoDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_title, R.id.tv_select_ok, R.id.iv_allow, R.id.btn_go_to_settings, R.id.tv_partial_access_message})
    public void onActionClickListener(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
            case R.id.iv_allow:
                // Title and arrow toggle the folder list, but only after initFolderList has run.
                if (hasFolderList) {
                    if (folderListVisible) {
                        hideFolderList();
                    } else {
                        showFolderList();
                    }
                }
                break;
            case R.id.tv_select_ok:
                // Open the preview with the selected images
                ArrayList<Image> selectedImages = imageAdapter.getSelectedImages();
                LogUtil.i("ImageSelectorActivity", "tv_select_ok clicked, selected images count: " + (selectedImages != null ? selectedImages.size() : 0));
                
                if (selectedImages != null && !selectedImages.isEmpty()) {
                    for (int i = 0; i < selectedImages.size(); i++) {
                        Image image = selectedImages.get(i);
                        LogUtil.i("ImageSelectorActivity", "Selected image " + i + ": path=" + image.getImagePath() + ", uri=" + image.getUri());
                    }
                    // The adapter's selected list is handed to the preview as is.
                    ImagePreViewActivity.start(this, selectedImages);
                } else {
                    LogUtil.i("ImageSelectorActivity", "No images selected, cannot proceed to preview");
                }
                break;
            case R.id.btn_go_to_settings:
            case R.id.tv_partial_access_message:
                // Open the app settings so the user can change the permission
                returnedFromSettings = true;
                startAppSettings();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: ButterKnife must bind the views before they are used, and initImageGrid
        // must create imageAdapter before any loading, because setCurrentFolder returns early
        // while it is null.
        setContentView(R.layout.biz_community_image_select_activity_select);
        StatusBarUtil.changeStatusBarbackWordColor(this, getResources().getColor(com.kwad.sdk.R.color.black));
        ButterKnife.bind(this);
        
        readMaxSelectCount();
        initAddMorePhotosHelper();
        initImageGrid();
        // onResume also runs after onCreate, so a launch performs this check with true and then a
        // second one with false.
        checkPermissionAndLoadImages(true);
        updateSelectCount(0);
    }

    /**
     * The helper gets a callback that prepends newly picked images and reloads the gallery without
     * requesting permission; it is registered once, in onCreate.
     */
    private void initAddMorePhotosHelper() {
        AlbumAddMorePhotosHelper.Callback cb = new AlbumAddMorePhotosHelper.Callback() {
            @Override
            public void appendPickedImages(@NonNull ArrayList<Image> list) {
                appendPickedImages2(list);
            }

            @Override
            public void reloadGallery() {
                if (!isFinishing() && !isDestroyed()) {
                    checkPermissionAndLoadImages(false);
                }
            }
        };
        addMorePhotosHelper = new AlbumAddMorePhotosHelper(this, true, cb);
        addMorePhotosHelper.register();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing() || isDestroyed()) return;
        
        // Only a return from settings may request permission again; any other resume only re-reads
        // the state.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            // When returning from settings, permission state may have changed
            // So we should check and potentially request permission again
            checkPermissionAndLoadImages(true);
        } else {
            // Only check permissions without requesting if the activity just resumed but wasn't returning from settings
            checkPermissionAndLoadImages(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned from managing the selected photos
        if (requestCode == 18) {
            LogUtil.d("ImageSelectorActivity", "Returned from manage selected photos");
            if (isFinishing() || isDestroyed()) return;
            checkPermissionAndLoadImages(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes used by requestAlbumPermissions and requestAddMorePhotos are handled
        // the same way.
        if (requestCode == 120203 || requestCode == 120202) {
            if (isFinishing() || isDestroyed()) {
                LogUtil.d("ImageSelectorActivity", "Activity is finishing or destroyed, skipping permission result handling");
                return;
            }
            
            // 1. 检查是否有不再询问的情况
            boolean hasNeverAskAgain = false;
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    // A denied permission whose rationale the system no longer offers is treated
                    // as "never ask again".
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            hasNeverAskAgain = true;
                            break;
                        }
                    }
                }
            }
            
            // 2. 根据不同情况处理弹框
            if (hasNeverAskAgain) {
                // 用户选择"不再询问"，关闭pending的弹框
                closePendingShowUseRunnable();
            } else {
                // 用户正常授权或拒绝，关闭当前弹框
                closePendingShowUseRunnable();
                // Both branches cancel the pending dialog; this branch also dismisses a dialog
                // that is already showing.
                dismissUseInfoDialog();
            }
            
            // 3. 重新检查权限并处理UI
            LogUtil.d("ImageSelectorActivity", "Album permission result");
            // The recheck passes false, so a denial shows the denied layout instead of starting
            // another request.
            checkPermissionAndLoadImages(false);

            if (addMorePhotosHelper != null) {
                // Called after the reload has been started, so the helper acts on the new
                // permission result.
                addMorePhotosHelper.onAlbumPermissionResultAfterReload();
            }
        }
    }

    private void requestAddMorePhotos() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Proceeds when the helper reports partial photo access or when partialAccess was forced
        // by the edge-case check.
        if (!AlbumPermissionHelper.isA14PartialPhotoAccess(this) && !partialAccess) {
            LogUtil.d("ImageSelectorActivity", "requestAddMoreAlbumPermissions: not partial, skip");
            return;
        }
        LogUtil.d("ImageSelectorActivity", "requestAddMoreAlbumPermissions");
        scheduleUseInfoDialog();
        if (addMorePhotosHelper != null) {
            // The same request code 120203 that onRequestPermissionsResult handles.
            addMorePhotosHelper.launchAddMore(120203);
        }
    }

    /**
     * Cancels any pending dialog before posting a new one, so at most one explanation is waiting
     * at a time; the text comes from AlbumPermissionHelper.
     */
    private void scheduleUseInfoDialog() {
        final String permissionName = getString(R.string.albumlower);
        final String userInfo = AlbumPermissionHelper.getUserPermissionInfo(this, permissionName);
        closePendingShowUseRunnable();
        pendingDialogRunnable = () -> showUseInfoDialog(userInfo);
        pendingDialogHandler = new Handler(Looper.getMainLooper());
        pendingDialogHandler.postDelayed(pendingDialogRunnable, 500);
    }

    /**
     * Same pattern as scheduleUseInfoDialog, but with the request message built by
     * requestAlbumPermissions.
     */
    private void scheduleRequestInfoDialog(String permissionMessage) {
        closePendingShowUseRunnable();

        pendingDialogRunnable = () -> showUseInfoDialogForRequest(permissionMessage);
        pendingDialogHandler = new Handler(Looper.getMainLooper());
        pendingDialogHandler.postDelayed(pendingDialogRunnable, 500);
    }

    /**
     * A count of 0 hides the bottom bar without clearing selectedImages. Any other count shows the
     * bar with the count and the maximum (for example, 3 of 9) and copies the adapter's selection
     * into the preview list.
     */
    private void updateSelectCount(int selectCount) {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("ImageSelectorActivity", "Activity is finishing or destroyed, skipping setSelectImageCount");
            return;
        }
        
        if (selectCount == 0) {
            mLayoutSelectImage.setVisibility(View.GONE);
        } else {
            mLayoutSelectImage.setVisibility(View.VISIBLE);
            mTvSelectNum.setText(this.getString(R.string.tab_select_photos, selectCount, maxSelectCount));
            // Update selectedImages list to match imageAdapter state
            selectedImages.clear();
            selectedImages.addAll(imageAdapter.getSelectedImages());
            imagePreViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns early until initImageGrid has created the adapter. A null folder empties the grid
     * and shows the default title. A non-null folder's name must be non-null when a folder is
     * already selected, since it is compared with equals.
     */
    void setCurrentFolder(Folder folder) {
        if (imageAdapter == null) return;

        if (folder == null) {
            selectedFolder = null;
            imageAdapter.refresh(new ArrayList<>(), false, partialAccess);
            mTvTitle.setText(getString(R.string.select_photos));
            return;
        }

        boolean folderChanged = selectedFolder == null || !folder.getName().equals(selectedFolder.getName());
        selectedFolder = folder;
        mTvTitle.setText(folder.getName());
        // Scrolling to the top happens only when the folder name changes, so re-applying the same
        // folder after a load-more keeps the scroll position.
        if (folderChanged) {
            mRvIamge.scrollToPosition(0);
        }
        
        // Check if this is the first folder (all photos)
        boolean isAllPhotosFolder = folders != null && !folders.isEmpty() && folder == folders.get(0);
        
        // The first folder shows the images already paged in through FolderResultListener; any
        // other folder is fetched separately.
        if (isAllPhotosFolder) {
            // For the first folder, show the images already loaded
            imageAdapter.refresh(selectedFolder.getImages(), selectedFolder.isUseCamera(), partialAccess);
        } else {
            // For other folders, load the images of that folder page by page
            loadFolderImages(folder);
        }
    }

    /**
     * append=true continues paging only when no request is running and more remain, and the page
     * counter moves before the request. For example, the third page uses pageIndex 2, offset 100,
     * count 50. append=false resets to page 0. loadingMore is cleared later by FolderLoadRunnable.
     */
    private void loadImagesPage(boolean append) {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("ImageSelectorActivity", "Activity is finishing or destroyed, skipping loadImageForSDCard");
            return;
        }
        
        if (append) {
            // Load more images (Load More)
            if (!loadingMore && hasMore) {
                loadingMore = true;
                pageIndex++;
            } else {
                return;
            }
        } else {
            // First load or refresh
            pageIndex = 0;
            hasMore = true;
            loadingMore = false;
        }
        
        LogUtil.d("ImageSelectorActivity", "Loading images page " + pageIndex);
        FolderImageCount.loadFolders(this,
                true, pageIndex * 50, 50, new FolderResultListener(this, append));
    }

    /**
     * Entry point for PermissionStateRunnable once access is known.
     */
    void loadFirstPage() {
        loadImagesPage(false);
    }

    /**
     * Changes existingFolders in place. New folders that are null or have no images are skipped. A
     * name match appends all of the new folder's images: an existing "Camera" with 50 images plus
     * a page "Camera" with 20 gives 70. An unmatched folder, such as "Pets", is added at the end
     * as the same object.
     */
    void mergeFolders(ArrayList<Folder> existingFolders, ArrayList<Folder> newFolders) {
        if (newFolders == null || newFolders.isEmpty()) return;
        
        for (Folder newFolder : newFolders) {
            if (newFolder == null || newFolder.getImages() == null || newFolder.getImages().isEmpty()) continue;
            
            // Find existing folder with same name
            Folder existingFolder = null;
            for (Folder folder : existingFolders) {
                if (folder.getName() != null && folder.getName().equals(newFolder.getName())) {
                    existingFolder = folder;
                    break;
                }
            }
            
            if (existingFolder != null) {
                // Merge images into existing folder
                if (existingFolder.getImages() == null) {
                    // Creates the list before appending, so the addAll below never sees null.
                    existingFolder.setImages(new ArrayList<>());
                }
                existingFolder.getImages().addAll(newFolder.getImages());
            } else {
                // Add new folder
                existingFolders.add(newFolder);
            }
        }
    }
}
