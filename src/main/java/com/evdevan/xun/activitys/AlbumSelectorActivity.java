/*
 * Lets a caller pick one image or several from the device's media and returns their file paths in
 * the activity result, under "selected_image" or "selected_images". Each onResume, and each app-op
 * change while the screen is started, re-reads the media permissions and sets the state to full,
 * partial or denied access. updateUiForState then shows the grid, the partial-access bar or the
 * go-to-settings prompt to match. With full access, images arrive from FolderImageCount in pages
 * of 50, with the first folder used as the all-photos folder and other folders paged separately as
 * the grid scrolls. Partial access loads only user-granted media plus images appended through the
 * add-more helper, and the camera and preview screens report back through onActivityResult.
 */
package com.evdevan.xun.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.FolderImageCount;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatImage;
import com.evdevan.xun.communityTopics.adapters.AlbumFolderAdapter;
import com.evdevan.xun.communityTopics.adapters.AlbumGridAdapter;
import com.evdevan.xun.communityTopics.beans.Folder;
import com.evdevan.xun.communityTopics.beans.Image;
import com.evdevan.xun.utils.AlbumAddMorePhotosHelper;
import com.evdevan.xun.utils.AlbumPermissionHelper;
import com.evdevan.xun.utils.DividerItemDecoration;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PhotoGetUtil;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Loader callbacks first check isFinishing/isDestroyed and then post their work with runOnUiThread
 * before touching fields or views, so a closed screen is left alone and the paging flags and
 * folder list change on the UI thread.
 */
public class AlbumSelectorActivity extends NormalAppCompatActivity {

    /**
     * authDialog holds the explanation dialog shown next to a system permission request;
     * closePendingShowUseRunnable, the permission-result handler and onDestroy dismiss it. dialog
     * is only ever dismissed, in onPause and onDestroy.
     */
    private Dialog dialog, authDialog;
    private RecyclerView imageRecyclerView;
    private TextView folderNameText;
    private TextView cancelButton;
    private ImageView folderArrow;
    private ConstraintLayout selectionBar;
    private TextView selectionCountText;
    private Button confirmButton;

    private AlbumAddMorePhotosHelper addMorePhotosHelper;

    private View folderMaskView;
    private RecyclerView folderRecyclerView;
    private AlbumGridAdapter gridAdapter;
    private AlbumFolderAdapter folderAdapter;

    private Button goToSettingsButton;
    private ConstraintLayout permissionPromptLayout;
    private TextView deniedTipText;

    private LinearLayout partialAccessBar;
    private ConstraintLayout addMorePhotosLayout;

    private ProgressBar loadingProgress;

    /**
     * INIT shows only the spinner. SHOWING_INITIAL_PROMPT has no case in updateUiForState's
     * switch, so entering it would leave every main section hidden.
     */
    private enum AlbumState {
        INIT,                   // 初始状态
        SHOWING_INITIAL_PROMPT,
        FULL_ACCESS,            // 用户已授予对所有照片/媒体的访问权限
        PARTIAL_ACCESS,         // 用户已授予对部分选定媒体的访问权限 (A14+ 专属状态)
        DENIED_ACCESS           // 用户已拒绝相关权限，显示引导设置页面
    }
    /**
     * Async callbacks read this to drop results that arrive after the state changed, e.g. a
     * full-access page that lands after the user reduced access to partial is ignored.
     */
    private AlbumState state = AlbumState.INIT;

    // Intent 参数
    private int pickReason = 0;
    /**
     * Forced to 1 when selectMode is 1; used as the denominator in the selection bar text and
     * passed to the grid adapter and to the preview screen.
     */
    private int maxCount = 9;
    private int selectMode = 2; // 1=单选, 2=多选
    /**
     * Passed inverted (!supportVideo) to every FolderImageCount call and to the add-more helper;
     * when true, the Android 13+ checks also require READ_MEDIA_VIDEO before granting full access.
     */
    private boolean supportVideo = false;
    /**
     * Never null after readIntentExtras; when non-empty it is inserted into the add-more
     * explanation text in place of the default description resource.
     */
    private String purposeDesc = "";
    /**
     * When empty, the camera permission request is made without queuing the delayed explanation
     * dialog.
     */
    private String cameraDesc = "";
    /**
     * Gates onImagePreviewRequested and is handed to the adapter through setPreviewOnTap; among
     * the static launchers only launchSingleSelectWithPreview sets it.
     */
    private boolean enablePreview = false;

    // 数据
    private ArrayList<Folder> folders = new ArrayList<>();
    /**
     * The folder whose images the grid shows; loadFolderImages compares its callback's folder to
     * this by reference, so a reply for a folder the user has already left is dropped.
     */
    private Folder currentFolder;
    /**
     * Set when the take-photo cell is tapped. The next full or partial load matches it by name to
     * reopen the same folder and then clears it; failed captures clear it as well.
     */
    private Folder restoreFolder = null;
    /**
     * True when currentFolder is the same object as folders.get(0). It decides whether scrolling
     * pages the all-photos list or a single folder, and whether setCurrentFolder uses in-memory
     * images or queries the folder.
     */
    private boolean isAllPhotosFolder = false;

    // 相机
    private Uri cameraOutputUri;
    /**
     * Absolute path of the file the camera writes to, set by createImageFile or
     * launchCameraFallback; onActivityResult reads and clears it, then checks that the file exists
     * and is non-empty before returning it.
     */
    private String cameraPhotoPath;

    // UI状态
    private boolean folderListVisible = false;

    /**
     * Registered in onStart and released in onPause, onStop and onDestroy, only on Android 10 and
     * up.
     */
    private AppOpsManager appOpsManager;
    private AppOpsManager.OnOpChangedListener opChangedListener;

    /**
     * Zero-based page index for the all-photos query at 50 items per page; reset to 0 on a fresh
     * load and incremented before each load-more.
     */
    private int page = 0;
    /**
     * Blocks overlapping load-more requests for the all-photos list; set before the query and
     * cleared when an accepted result lands on the UI thread.
     */
    private boolean loadingMore = false;
    private boolean hasMore = true;
    /**
     * Name of the folder currently being paged; load-more replies for any other name are not
     * appended and do not change folderHasMore.
     */
    private String currentFolderName = null;
    /**
     * Folder paging mirrors the all-photos fields: folderPage counts 50-item pages,
     * folderLoadingMore blocks overlapping requests and folderHasMore stops paging once the loader
     * reports no more.
     */
    private int folderPage = 0;
    private boolean folderLoadingMore = false;
    private boolean folderHasMore = true;

    /**
     * The handler and runnable delay the explanation dialog by 500 ms after a permission or
     * add-more request. closePendingShowUseRunnable removes a runnable that has not run yet, so a
     * prompt still in the queue is dropped.
     */
    Handler pendingHandler;
    Runnable pendingShowRunnable;
    /**
     * REQUEST_CODE_ALBUM_AUTH is both the code given to the add-more helper and the permission
     * request code handled in onRequestPermissionsResult. Camera permission and camera capture use
     * separate codes.
     */
    private static final int REQUEST_CODE_ALBUM_AUTH = 101;
    private static final int REQUEST_CODE_CAMERA_AUTH = 102;
    private static final int REQUEST_CODE_TAKE_PHOTO = 103;
    private static final int REQUEST_CODE_IMAGE_PREVIEW = 104;

    /**
     * Must run after setContentView and before initRecyclerViews, which uses these views; the
     * folder mask and add-more layout are null-checked where they are used later.
     */
    private void bindViews(){
        imageRecyclerView = findViewById(R.id.recycler_view);
        folderNameText = findViewById(R.id.folder_name);
        cancelButton = findViewById(R.id.cancel_button);
        folderArrow = findViewById(R.id.folder_arrow);
        folderRecyclerView = findViewById(R.id.folder_list);
        selectionBar = findViewById(R.id.selection_bar);
        selectionCountText = findViewById(R.id.selection_count);
        confirmButton = findViewById(R.id.confirm_button);
        permissionPromptLayout = findViewById(R.id.permissionPromptLayout);
        deniedTipText = findViewById(R.id.tv_gotoSetting_tip);
        goToSettingsButton = findViewById(R.id.btn_goto_settings);

        partialAccessBar = findViewById(R.id.ll_partial_album_tip);
        addMorePhotosLayout = findViewById(R.id.cl_add_more_photo_to_album);
        loadingProgress = findViewById(R.id.loading_progress);
        folderMaskView = findViewById(R.id.folderMask);
    }

    /**
     * Opens this app's system details page so the user can grant media access; on return, onResume
     * re-reads the permissions.
     */
    private void onGoToSettingsClick(View view) {
        LogUtil.d("AlbumSelectorActivity btnGoToSettings clicked. Current state: " + state);
        // 用户选择前往设置
        startAppSettings();
    }

    /**
     * Same destination as the settings button: tapping the partial-access banner opens app
     * settings, while the add-more grid cell goes through requestAddMorePhotos instead.
     */
    private void onAddMorePhotosClick(View view) {
        LogUtil.d("AlbumSelectorActivity btnAddMorePhotos clicked. Current state: " + state);
        startAppSettings();
    }

    /**
     * Defaults match the field initialisers: reason 0, limit 9, multi-select, no video and no
     * preview.
     */
    private void readIntentExtras(){
        Intent intent = getIntent();

        pickReason = intent.getIntExtra("pick_reason", 0);
        maxCount = intent.getIntExtra("max_count", 9);
        selectMode = intent.getIntExtra("select_mode", 2); // 默认多选模式
        supportVideo = intent.getBooleanExtra("support_video", false);
        purposeDesc = intent.getStringExtra("purpose_desc");
        cameraDesc = intent.getStringExtra("camera_desc");
        enablePreview = intent.getBooleanExtra("enable_preview", false);

        if (purposeDesc == null) purposeDesc = "";
        if (cameraDesc == null) cameraDesc = "";
        // Single-select forces a limit of 1 whatever max_count said; for example, max_count 9 with
        // select_mode 1 becomes 1.
        if (selectMode == 1) {
            maxCount = 1;
        }
    }

    /**
     * Creates the add-more helper and registers it during onCreate. Images the helper reports are
     * kept in extraImages and merged into the partial-access folders on the next
     * loadSelectedImages.
     */
    private void initAddMorePhotosHelper(){
        addMorePhotosHelper = new AlbumAddMorePhotosHelper(this, !supportVideo,
                new AlbumAddMorePhotosHelper.Callback() {
                    @Override
                    public void appendPickedImages(@NonNull ArrayList<Image> newImages) {
                        appendPartialAccessExtraImages(newImages);
                    }

                    @Override
                    public void reloadGallery() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // A partial-access screen reloads only the granted media; in any other
                        // state the full permission check runs, because the grant itself may have
                        // changed.
                        if (state == AlbumState.PARTIAL_ACCESS) {
                            loadSelectedImages();
                        } else {
                            checkPermissionState();
                        }
                    }
                });
        addMorePhotosHelper.register();
    }

    /**
     * Wires both lists and every click listener. maxCount, selectMode, supportVideo and
     * enablePreview must already be read, since the adapter and the listeners are built from them.
     */
    private void initRecyclerViews(){
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // 4 dp converted to pixels, e.g. 8 px at density 2.0. SpaceItemDecoration puts half of it
        // on each side of a cell, so neighbouring cells end up 4 dp apart.
        int spacing = (int) (4 * getResources().getDisplayMetrics().density);
        // Removes earlier SpaceItemDecoration instances, walking from the end so a removal does
        // not shift indexes still to be visited, so calling this again does not stack spacing.
        if (imageRecyclerView.getItemDecorationCount() > 0) {
            try {
                for (int i = imageRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                    RecyclerView.ItemDecoration decoration = imageRecyclerView.getItemDecorationAt(i);
                    if (decoration instanceof SpaceItemDecoration) {
                        imageRecyclerView.removeItemDecorationAt(i);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                LogUtil.d("AlbumSelectorActivity", "Error removing item decoration: " + e.getMessage());
            }
        }
        imageRecyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        gridAdapter = new AlbumGridAdapter(this, maxCount, new AlbumGridAdapter.OnImageActionListener() {
            @Override
            public void onTakePhotoRequested() {
                LogUtil.d("AlbumSelectorActivity", "onTakePhotoClick received");
                // 记录当前文件夹，以便拍照返回后可以返回到该文件夹
                restoreFolder = currentFolder;
                requestCameraPermissionAndLaunch();
            }

            @Override
            public void onAddMoreRequested() {
                LogUtil.d("AlbumSelectorActivity", "onAddMorePhotosClick received, state=" + state);
                requestAddMorePhotos();
            }

            @Override
            public void onImageSelected(Image image) {
                LogUtil.d("AlbumSelectorActivity", "onImageSelected: " + image.getImagePath());
                // In single-select a tap finishes the activity at once with that path; in
                // multi-select it only refreshes the count bar.
                if (selectMode == 1) { // 单选模式
                    finishWithSelectedImage(image.getImagePath());
                } else { // 多选模式
                    updateSelectionBar();
                }
            }

            @Override
            public void onImageDeselected(Image image) {
                LogUtil.d("AlbumSelectorActivity", "onImageDeselected: " + image.getImagePath());
                if (selectMode == 2) { // 多选模式
                    updateSelectionBar();
                }
            }

            @Override
            public void onMaxSelectReached() {
                LogUtil.d("AlbumSelectorActivity", "onSelectionLimitReached");
                if (selectMode == 2) {
                    ToastUtil3.showToast(AlbumSelectorActivity.this, "最多只能选择" + maxCount + "张图片");
                }
            }

            @Override
            public void onImagePreviewRequested(Image image, int position) {
                LogUtil.d("AlbumSelectorActivity", "onImagePreviewClick: " + image.getImagePath() + ", position: " + position);
                if (enablePreview) {
                    openImagePreview(image, position);
                }
            }

        });

        gridAdapter.setSelectMode(selectMode);

        gridAdapter.setSupportVideo(supportVideo);
        gridAdapter.setPreviewOnTap(enablePreview);
        imageRecyclerView.setAdapter(gridAdapter);
        // Paging is driven from scroll events and only in FULL_ACCESS; the partial-access load has
        // no paging here.
        imageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 只有在完全访问权限时才支持分页加载
                if (state == AlbumState.FULL_ACCESS) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                        // 当滚动接近底部时，触发加载更多（提前10个item触发）
                        // 但需要确保有加载更多的条件满足
                        if (lastVisibleItem >= totalItemCount - 10) {
                            // Example: with 50 cells loaded, scrolling to position 40 triggers a
                            // load. The loading and has-more flags keep later scroll events from
                            // firing duplicate requests while one is pending.
                            if (isAllPhotosFolder) {
                                // 处理所有照片文件夹的分页加载
                                if (hasMore && !loadingMore) {
                                    LogUtil.d("AlbumSelectorActivity", "Triggering load more for all photos, lastVisibleItem=" +
                                            lastVisibleItem + ", totalItemCount=" + totalItemCount);
                                    loadAllImagesPage(true);
                                }
                            } else {
                                // 处理特定文件夹的分页加载
                                if (folderHasMore && !folderLoadingMore && currentFolderName != null) {
                                    LogUtil.d("AlbumSelectorActivity", "Triggering load more for folder: " +
                                            currentFolderName + ", lastVisibleItem=" + lastVisibleItem +
                                            ", totalItemCount=" + totalItemCount);
                                    loadFolderImagesMore(currentFolderName);
                                }
                            }
                        }
                    }
                }
            }
        });

        folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        folderAdapter = new AlbumFolderAdapter(this, new ArrayList<>());
        folderAdapter.setOnFolderSelectListener(this::onFolderSelected);
        folderRecyclerView.setAdapter(folderAdapter);
        int colorFFAAAAAA = Color.parseColor("#444444");
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, colorFFAAAAAA, 1);
        folderRecyclerView.addItemDecoration(dividerItemDecoration);

        cancelButton.setOnClickListener(this::onCancelClick);
        folderNameText.setOnClickListener(this::onFolderNameClick);
        folderArrow.setOnClickListener(this::onFolderArrowClick);

        // The confirm button gets a listener only in multi-select; single-select finishes on a tap
        // or from the preview screen instead.
        if (selectMode == 2) {
            confirmButton.setOnClickListener(this::onConfirmClick);
        }
        goToSettingsButton.setOnClickListener(this::onGoToSettingsClick);
        // findViewById returns null when the layout has no such id, so the banner listener is
        // attached only if the view exists.
        if (addMorePhotosLayout != null) {
            addMorePhotosLayout.setOnClickListener(this::onAddMorePhotosClick);
        }
    }

    /**
     * Runs on every onResume, on app-op changes and after permission results, and each run reloads
     * from scratch: a full load resets paging to page 0 and a partial load clears the selection.
     * The state is set before the loader is called, because the loader's callback drops results
     * whenever the state differs.
     */
    private void checkPermissionState(){
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("AlbumSelectorActivity", "Activity is finishing or destroyed, skipping initiatePermissionCheck");
            return;
        }

        LogUtil.d("AlbumSelectorActivity initiatePermissionCheck - determining initial album state based on current permissions.");
        // Initial/Resume permission check: determine state synchronously and update UI
        if (Build.VERSION.SDK_INT >= 34) { // Android 14+
            // On Android 14+, full access needs the helper's full image check plus
            // READ_MEDIA_VIDEO when videos are wanted; otherwise the user-selected grant gives
            // partial access. Example: images granted and video denied with supportVideo true
            // falls through to the partial check.
            boolean partialPermGranted = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
            boolean fullPerm = AlbumPermissionHelper.hasA14FullMediaAccess(this, supportVideo);
            // 视频权限检查
            boolean hasVideoPermission = !supportVideo ||
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_VIDEO)
                            == PackageManager.PERMISSION_GRANTED;

            // 只有同时有图片和视频权限才算完全访问权限
            if (fullPerm && hasVideoPermission) {
                LogUtil.d("AlbumSelectorActivity Initial State: Full Access (A14+)");
                state = AlbumState.FULL_ACCESS;
                // 加载所有图片
                loadAllImages();
            } else if (partialPermGranted) {
                LogUtil.d("AlbumSelectorActivity Initial State: Partial Access (A14+)");
                state = AlbumState.PARTIAL_ACCESS;
                // 加载已选择的图片
                loadSelectedImages();
            } else {
                LogUtil.d("AlbumSelectorActivity Initial State: Denied Access (A14+)");
                state = AlbumState.DENIED_ACCESS;
            }
        } else if (Build.VERSION.SDK_INT >= 33) { // Android 13
            boolean photoPermissionGranted = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            // 视频权限检查
            boolean hasVideoPermission = !supportVideo ||
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_VIDEO)
                            == PackageManager.PERMISSION_GRANTED;

            if (photoPermissionGranted && hasVideoPermission) {
                LogUtil.d("AlbumSelectorActivity Initial State: Full Access (A13)");
                state = AlbumState.FULL_ACCESS;
                loadAllImages();
            } else {
                LogUtil.d("AlbumSelectorActivity Initial State: Denied Access (A13)");
                state = AlbumState.DENIED_ACCESS;
            }
        } else { // Older than Android 13
            // Before Android 13 one storage permission covers images and video alike, so
            // supportVideo plays no part here.
            boolean photoPermissionGranted = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (photoPermissionGranted) {
                LogUtil.d("AlbumSelectorActivity Initial State: Full Access (Pre-A13)");
                state = AlbumState.FULL_ACCESS;
                loadAllImages();
            } else {
                LogUtil.d("AlbumSelectorActivity Initial State: Denied Access (Pre-A13)");
                state = AlbumState.DENIED_ACCESS;
            }
        }
        updateUiForState(state);
    }

    /**
     * Returns RESULT_CANCELED with no data; the cancel button calls this.
     */
    public void cancelSelection() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The visibility of the list view itself, not folderListVisible, decides whether it opens or
     * closes.
     */
    private void toggleFolderList() {
        if (folderRecyclerView.getVisibility() == View.VISIBLE) {
            hideFolderList();
        } else {
            showFolderList();
        }
    }

    private void showFolderList() {
        // Before the first load, or when the device has no folders, there is nothing to list, so
        // the list stays closed and the arrow keeps its rotation.
        if (folders == null || folders.isEmpty()) {
            return;
        }
        folderRecyclerView.setVisibility(View.VISIBLE);
        if (folderMaskView != null) {
            folderMaskView.setVisibility(View.VISIBLE);
        }
        folderArrow.setRotation(180);
        folderListVisible = true;
    }

    private void hideFolderList() {
        folderRecyclerView.setVisibility(View.GONE);
        if (folderMaskView != null) {
            folderMaskView.setVisibility(View.GONE);
        }
        folderArrow.setRotation(0);
        folderListVisible = false;
    }

    private void loadAllImages() {
        loadAllImagesPage(false);
    }

    /**
     * A fresh load (false) resets paging and also fetches per-album counts for the folder list. A
     * load-more (true) advances the page and merges the returned folders into the existing ones.
     * Results are dropped unless the state is still FULL_ACCESS; then the first folder, or the one
     * matching restoreFolder, becomes current and setCurrentFolder refills the grid.
     */
    private void loadAllImagesPage(boolean isLoadMore){
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("AlbumSelectorActivity", "Activity is finishing or destroyed, skipping loadAllImages");
            return;
        }

        // 防止重复加载
        if (isLoadMore) {
            // A load-more while one is pending, or after the last page, returns without touching
            // page, so page advances once per request.
            if (loadingMore || !hasMore) {
                return;
            }
            loadingMore = true;
            page++;
        } else {
            // A fresh load also clears the load-more guard, so a page request still in flight
            // cannot block it.
            page = 0;
            hasMore = true;
            loadingMore = false;
        }

        LogUtil.d("AlbumSelectorActivity", "Loading images page " + page + ", supportVideo=" + supportVideo);

        // 显示加载状态（仅首次加载时）
        if (!isLoadMore) {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        // 首次加载时，加载相册列表信息
        if (!isLoadMore) {
            // Album counts are fetched only on a fresh load, alongside the first page, and go to
            // the folder adapter separately from the folder data.
            FolderImageCount.loadAlbumItems(this, !supportVideo,
                    new FolderImageCount.FolderListCallback() {
                        @Override
                        public void onAlbumsLoaded(final ArrayList<FolderImageCount.AlbumItem> albumItems) {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            runOnUiThread(() -> {
                                if (folderAdapter != null) {
                                    folderAdapter.setImageCounts(albumItems);
                                }
                            });
                        }
                    });
        }

        // 使用分页加载方式加载图片
        FolderImageCount.loadAllFolders(this, !supportVideo, page * 50, 50,
                new FolderImageCount.FolderLoadCallback() {
                    // Example: page 2 asks from position 100 for 50 items, and hasMoreImages from
                    // the loader becomes the new hasMore.
                    @Override
                    public void onFoldersLoaded(final ArrayList<Folder> foldersInner, final boolean hasMoreImages) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // Paging flags and views change only inside this UI-thread block, and only
                        // while the state is still FULL_ACCESS.
                        runOnUiThread(() -> {
                            // 检查状态是否已更改
                            if (state != AlbumState.FULL_ACCESS) {
                                LogUtil.d("AlbumSelectorActivity", "loadAllImages result ignored due to state changed. current=" + state);
                                return;
                            }

                            // 更新分页状态
                            loadingMore = false;
                            hasMore = hasMoreImages;

                            // 隐藏加载状态（仅首次加载时）
                            if (!isLoadMore) {
                                loadingProgress.setVisibility(View.GONE);
                            }

                            // An empty first page shows an empty grid titled with the all-photos
                            // string; an empty later page leaves the grid as it was.
                            if (foldersInner == null || foldersInner.isEmpty()) {
                                if (!isLoadMore) {
                                    LogUtil.e("AlbumSelectorActivity", "Loaded all images, but folders is empty");
                                    // 设置空文件夹
                                    if (gridAdapter != null) {
                                        gridAdapter.setData(new ArrayList<>(), true, selectMode == 1, false);
                                    }
                                    folderNameText.setText(getString(R.string.all_photos));
                                }
                                return;
                            }

                            // Later pages are merged into the existing folders by name; a first
                            // page, or a later one that arrives when no folders are held, replaces
                            // the list.
                            if (isLoadMore && folders != null && !folders.isEmpty()){
                                mergeFolders(folders, foldersInner);
                            } else {
                                folders = foldersInner;
                            }

                            // restoreFolder is matched by name, not by reference, since the list
                            // may hold different Folder objects after a reload. With no match, or
                            // no restoreFolder, the first folder is used. This also runs for
                            // load-more pages, so setCurrentFolder is called again each time.
                            Folder defaultFolder;
                            if (restoreFolder != null) {
                                defaultFolder = null;
                                for (Folder folder : folders) {
                                    if (folder.getName() != null && restoreFolder.getName() != null
                                            && folder.getName().equals(restoreFolder.getName())) {
                                        defaultFolder = folder;
                                        break;
                                    }
                                }
                                if (defaultFolder == null) {
                                    defaultFolder = folders.get(0);
                                }
                                // 清除引用避免影响下一次拍照动作
                                restoreFolder = null;
                            } else {
                                defaultFolder = folders.get(0);
                            }
                            setCurrentFolder(defaultFolder);

                            if (folderAdapter != null) {
                                folderAdapter.setData(folders);
                            }
                            if (folderAdapter != null && defaultFolder != null) {
                                folderAdapter.setCurrentSelectedFolder(defaultFolder);
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the first 50 images of one named folder and replaces the grid with them, resetting
     * folder paging; setCurrentFolder uses it for any folder other than the first. A reply is
     * applied only if currentFolder is still the same Folder object, so picking another folder
     * before it arrives discards it.
     */
    private void loadFolderImages(Folder folder, boolean showTakePhoto, boolean shouldShowAddMoreLocal) {
        if (folder == null || folder.getName() == null) {
            return;
        }

        LogUtil.d("AlbumSelectorActivity", "loadFolderImages: " + folder.getName());

        // 初始化分页状态
        currentFolderName = folder.getName();
        folderPage = 0;
        folderHasMore = true;
        folderLoadingMore = false;

        // The offset is folderPage * 50, which is always 0 here because folderPage was just reset.
        FolderImageCount.loadFolderImages(this, folder.getName(),!supportVideo, folderPage * 50,50,
                new FolderImageCount.ImageLoadCallback() {
            @Override
            public void onImagesLoaded(final ArrayList<Image> images, final boolean hasMore) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(() -> {
                    if (gridAdapter != null && currentFolder == folder) {
                        // 更新分页状态
                        folderHasMore = hasMore;

                        gridAdapter.setData(images, state == AlbumState.FULL_ACCESS,
                                showTakePhoto, shouldShowAddMoreLocal);
                    }
                });
            }
        });
    }

    /**
     * 加载特定文件夹的更多图片
     */
    private void loadFolderImagesMore(String folderName) {
        // Skips when a request is pending, when the folder has no more pages, or when the name is
        // not the folder being paged. folderName must be non-null; the scroll listener checks
        // currentFolderName before calling.
        if (folderLoadingMore || !folderHasMore || !folderName.equals(currentFolderName)) {
            return;
        }

        // Example: after the first page (folderPage 0) this asks from position 50, and the next
        // call from position 100.
        folderLoadingMore = true;
        folderPage++;

        LogUtil.d("AlbumSelectorActivity", "loadFolderImagesMore: " + folderName + ", page: " + folderPage);

        FolderImageCount.loadFolderImages(this, folderName, !supportVideo,
                folderPage * 50, 50, new FolderImageCount.ImageLoadCallback() {
                    @Override
                    public void onImagesLoaded(final ArrayList<Image> additionalImages, final boolean hasMoreImages) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        runOnUiThread(() -> {
                            // Cleared for every reply, stale or not, so the guard does not stay
                            // set for the folder now shown.
                            folderLoadingMore = false;

                            // Images are appended, and the paging flag updated, only if the folder
                            // name still matches the one requested.
                            if (currentFolderName != null && currentFolderName.equals(folderName)) {
                                folderHasMore = hasMoreImages;
                            }
                            if (gridAdapter != null && currentFolderName != null && currentFolderName.equals(folderName)) {
                                // 使用追加方式更新图片
                                gridAdapter.updateImages(additionalImages, state == AlbumState.FULL_ACCESS,
                                        selectMode == 1, state == AlbumState.PARTIAL_ACCESS, true);
                            }
                        });
                    }
                });
    }

    /**
     * Merges by folder name: images of a known folder are appended to it, an unknown folder is
     * added at the end, and folders with no images are skipped. Example: existing [A with 50] and
     * new [A with 20, B with 5] give [A with 70, B with 5]; images are not de-duplicated.
     */
    private void mergeFolders(ArrayList<Folder> targetFolders, ArrayList<Folder> newFolders) {
        if (newFolders == null || newFolders.isEmpty()) {
            return;
        }

        // 遍历新加载的文件夹
        for (Folder newFolder : newFolders) {
            // Null or image-less entries are skipped, so an empty folder from a later page never
            // adds an empty row.
            if (newFolder == null || newFolder.getImages() == null || newFolder.getImages().isEmpty()) {
                continue;
            }

            // 在现有文件夹列表中查找匹配的文件夹
            Folder existingFolder = null;
            for (Folder folder : targetFolders) {
                if (folder.getName() != null && folder.getName().equals(newFolder.getName())) {
                    existingFolder = folder;
                    break;
                }
            }

            if (existingFolder != null) {
                // 找到匹配的文件夹，将新图片添加到现有文件夹中
                if (existingFolder.getImages() == null) {
                    existingFolder.setImages(new ArrayList<>());
                }

                // 将新图片添加到现有文件夹中
                existingFolder.getImages().addAll(newFolder.getImages());
            } else {
                // 没有找到匹配的文件夹，添加新文件夹
                targetFolders.add(newFolder);
            }
        }
    }

    /**
     * Partial-access load: clears the selection, fetches album counts and the user-granted media
     * in parallel, and passes the folders to onSelectedImagesLoaded on the UI thread. The caller
     * must set state to PARTIAL_ACCESS first, or the result is ignored.
     */
    private void loadSelectedImages() {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("AlbumSelectorActivity", "Activity is finishing or destroyed, skipping loadSelectedImages");
            return;
        }

        LogUtil.d("AlbumSelectorActivity loadSelectedImages called (Partial Access)");

        // 显示加载状态
        loadingProgress.setVisibility(View.VISIBLE);

        // Clears the selection before the reload, so picks made under the old grant do not carry
        // over.
        if (gridAdapter != null) {
            gridAdapter.setSelectedImages(new ArrayList<>());
        }
        FolderImageCount.loadAlbumItems(this, !supportVideo,
                new FolderImageCount.FolderListCallback() {
                    @Override
                    public void onAlbumsLoaded(final ArrayList<FolderImageCount.AlbumItem> albumItems) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        runOnUiThread(() -> {
                            if (folderAdapter != null) {
                                folderAdapter.setImageCounts(albumItems);
                            }
                        });
                    }
                });
        FolderImageCount.loadSelectedImages(this, !supportVideo, selectedFolder -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            runOnUiThread(() -> onSelectedImagesLoaded(selectedFolder));
        });
    }

    /**
     * Builds the partial-access view: the granted folders are merged with extraImages, the folder
     * matching restoreFolder by name (or else the first) becomes current, and the grid shows it
     * with the add-more flag on and the full-access flag off. A null or empty list gives an empty
     * grid titled with the all-photos string and no current folder.
     */
    private void onSelectedImagesLoaded(ArrayList<Folder> selectedFolder){
        if (state != AlbumState.PARTIAL_ACCESS) {
            LogUtil.d("AlbumSelectorActivity", "loadSelectedImages result ignored due to state changed. current=" + state);
            return;
        }

        loadingProgress.setVisibility(View.GONE);

        folders = selectedFolder;
        // extraImages persist for the activity's life, so they are merged into every partial load,
        // not only the one right after they were picked.
        if (!extraImages.isEmpty()) {
            folders = FolderImageCount.mergeWithExtraImages(folders, extraImages);
        }

        if (folderAdapter != null && folders != null) {
            folderAdapter.setData(folders);
        }

        // showTakePhoto is true only in single-select, in both the filled and the empty branch
        // below.
        boolean showTakePhoto = selectMode == 1;
        if (folders != null && !folders.isEmpty()) {
            Folder defaultFolder;
            if (restoreFolder != null) {
                // 尝试找到之前的文件夹
                defaultFolder = null;
                for (Folder folder : folders) {
                    if (folder.getName() != null && restoreFolder.getName() != null
                            && folder.getName().equals(restoreFolder.getName())) {
                        defaultFolder = folder;
                        break;
                    }
                }
                if (defaultFolder == null) {
                    // 如果找不到原文件夹，选择第一个文件夹
                    defaultFolder = folders.get(0);
                }
                // 清除引用避免影响下一次拍照动作
                restoreFolder = null;
            } else {
                // 正常流程，选择第一个文件夹（所有相册）
                defaultFolder = folders.get(0);
            }
            currentFolder = defaultFolder;
            // Because the default is taken from this same list, this is true unless restoreFolder
            // matched some later folder.
            isAllPhotosFolder = folders.size() > 0 && currentFolder == folders.get(0);
            // A folder with a null or empty name is titled with the all-photos string instead.
            if (currentFolder.getName() != null && !currentFolder.getName().isEmpty()) {
                folderNameText.setText(currentFolder.getName());
            } else {
                folderNameText.setText(getString(R.string.all_photos));
            }
            if (gridAdapter != null) {
                if (currentFolder.getImages() != null) {
                    gridAdapter.setData(currentFolder.getImages(), false, showTakePhoto, true);
                } else {
                    gridAdapter.setData(new ArrayList<>(), false, showTakePhoto, true);
                }
            }
            if (folderAdapter != null) {
                folderAdapter.setData(folders);
                folderAdapter.setCurrentSelectedFolder(currentFolder);
            }
        } else {
            // 确保即使文件夹列表为空也设置一个空的数据列表
            if (gridAdapter != null) {
                gridAdapter.setData(new ArrayList<>(), false, showTakePhoto, true);
            }
            folderNameText.setText(getString(R.string.all_photos));
            currentFolder = null;
            if (folderAdapter != null) {
                folderAdapter.setData(new ArrayList<>());
                folderAdapter.setCurrentSelectedFolder(null);
            }
        }

        if (gridAdapter != null) {
            gridAdapter.setSelectedImages(null);
        }
        if (selectMode == 2) {
            updateSelectionBar();
        }
    }

    /**
     * Opens this package's app details screen; if starting it throws, the error is logged and the
     * user stays on the picker.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("AlbumSelectorActivity startAppSettings failed: " + e.getMessage());
        }
    }


    /**
     * Android 14+ only. When partial access is granted, or the UI is already in partial mode, this
     * queues the explanation dialog 500 ms out and asks the helper to open the system picker with
     * REQUEST_CODE_ALBUM_AUTH.
     */
    private void requestAddMorePhotos(){
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return;
        }
        // 部分授权 或 UI已是部分视图，允许弹系统选择器
        boolean isA14 = AlbumPermissionHelper.isA14PartialPhotoAccess(this);
        boolean isPartialUi = state == AlbumState.PARTIAL_ACCESS;
        if (!isA14 && !isPartialUi) {
            LogUtil.d("AlbumSelectorActivity", "requestAddMorePhotosAccess: not partial access, skip");
            return;
        }
        // The text is the nearby_permission_reason format filled with the gallery description and
        // either purposeDesc or a default description resource, followed by a trailing part naming
        // the album.
        String reason;
        if (!TextUtils.isEmpty(purposeDesc)) {
            reason = getString(R.string.nearby_permission_reason, getString(R.string.first_time_perm_description_for_gallery), purposeDesc) + getString(R.string.nearby_permission_reason_last, getString(R.string.album_name));
        } else {
            reason = getString(R.string.nearby_permission_reason, getString(R.string.first_time_perm_description_for_gallery), getString(R.string.company_and_product_content)) + getString(R.string.nearby_permission_reason_last, getString(R.string.album_name));
        }

        // Removes any still-queued runnable and dismisses a showing dialog before scheduling a new
        // one, so this path does not queue a second prompt.
        closePendingShowUseRunnable();
        final String message = reason;
        pendingShowRunnable = ()-> showAuthDialog(message);
        pendingHandler = new Handler(getMainLooper());
        pendingHandler.postDelayed(pendingShowRunnable,500);

        if (addMorePhotosHelper != null){
            addMorePhotosHelper.launchAddMore(REQUEST_CODE_ALBUM_AUTH);
        }

    }

    private void showAuthDialog(String reason) {
        authDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(AlbumSelectorActivity.this, reason);
    }

    /**
     * Cancels a delayed dialog that has not run yet and dismisses authDialog; it runs before each
     * add-more request and when a permission result shows a permanent denial.
     */
    private void closePendingShowUseRunnable() {
        if (pendingShowRunnable != null && pendingHandler != null) {
            // 移除 Runnable
            pendingHandler.removeCallbacks(pendingShowRunnable);
            pendingShowRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
    }

    /**
     * Requests CAMERA when it is missing and, if a cameraDesc was given, queues the explanation
     * dialog 500 ms later. The answer arrives in onRequestPermissionsResult, which launches the
     * camera when it is granted. If the permission is already held, this goes straight to
     * launchCamera.
     */
    private void requestCameraPermissionAndLaunch() {
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        if (!hasCameraPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_CAMERA_AUTH);
            if (TextUtils.isEmpty(cameraDesc)) {
                return;
            }
            String reason = getString(R.string.nearby_permission_reason, getString(R.string.nearby_permission_reason_first_biubiu), cameraDesc) + getString(R.string.nearby_permission_reason_last2, getString(R.string.album_name));
            pendingShowRunnable = new Runnable() {
                @Override
                public void run() {
                    authDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(AlbumSelectorActivity.this, reason);
                }
            };
            pendingHandler = new Handler(getMainLooper());
            pendingHandler.postDelayed(pendingShowRunnable,500);
        } else {
            launchCamera();
        }
    }

    /**
     * Creates a file in the app's external Pictures directory, exposes it through the FileProvider
     * authority made of the package name plus a fixed suffix, and asks a camera app to write there
     * under REQUEST_CODE_TAKE_PHOTO. When no camera activity resolves, or starting it throws,
     * launchCameraFallback tries PhotoGetUtil; an IOException while creating the file only
     * returns.
     */
    private void launchCamera() {
        LogUtil.d("AlbumSelectorActivity", "launchCamera called");

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                LogUtil.e("AlbumSelectorActivity", "Error occurred while creating the File for camera: " + ex.getMessage());
                return;
            }
            if (photoFile != null) {
                cameraOutputUri = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".xun.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                // Grants the camera app read and write access to the content URI, so it can fill
                // the file it is handed.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                LogUtil.d("AlbumSelectorActivity", "Starting camera activity with URI: " + cameraOutputUri);

                try {
                    startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
                } catch (Exception e) {
                    LogUtil.e("AlbumSelectorActivity", "Failed to start camera activity: " + e.getMessage());
                    launchCameraFallback();
                }
            } else {
                LogUtil.e("AlbumSelectorActivity", "photoFile is null after createImageFile, cannot launch camera.");
                launchCameraFallback();
            }
        } else {
            LogUtil.d("AlbumSelectorActivity", "No app can handle camera intent, using fallback method");
            launchCameraFallback();
        }
    }

    /**
     * Second route: PhotoGetUtil creates the file and starts the capture itself, and the path and
     * returned URI are stored for onActivityResult. Every failure ends in the same toast asking
     * the user to pick from the album instead.
     */
    private void launchCameraFallback() {
        LogUtil.d("AlbumSelectorActivity", "launchCameraWithFallback called");

        try {
            File photoFile = PhotoGetUtil.createImageFile(this);
            if (photoFile != null) {
                // 保存文件路径用于后续处理
                cameraPhotoPath = photoFile.getAbsolutePath();
                LogUtil.d("AlbumSelectorActivity", "Created temp file for fallback camera: " + cameraPhotoPath);

                // 使用PhotoGetUtil的方法启动相机
                Uri photoUri = PhotoGetUtil.startCameraCapture(getMyApp(),this, photoFile, REQUEST_CODE_TAKE_PHOTO);
                if (photoUri != null) {
                    // 保存URI用于结果处理
                    cameraOutputUri = photoUri;
                    LogUtil.d("AlbumSelectorActivity", "Fallback camera launched successfully with URI: " + photoUri);
                } else {
                    LogUtil.e("AlbumSelectorActivity", "Failed to launch fallback camera");
                    ToastUtil.show(this, "相机功能暂时不可用，请从相册选择图片");
                }
            } else {
                LogUtil.e("AlbumSelectorActivity", "Failed to create temp file for fallback camera");
                ToastUtil.show(this, "相机功能暂时不可用，请从相册选择图片");
            }
        } catch (Exception e) {
            LogUtil.e("AlbumSelectorActivity", "Exception in launchCameraWithFallback: " + e.getMessage());
            ToastUtil.show(this, "相机功能暂时不可用，请从相册选择图片");
        }
    }

    /**
     * Serialises every image path in the grid as a ChatImage list in JSON and opens
     * ImagesDisplayActivity at the tapped index, passing the mode, the limit and the current
     * selection. The reply is handled under REQUEST_CODE_IMAGE_PREVIEW.
     */
    private void openImagePreview(Image previewImage, int position) {
        if (gridAdapter == null) {
            LogUtil.e("AlbumSelectorActivity", "Cannot launch preview: adapter is null");
            return;
        }
        ArrayList<Image> displayedImages = gridAdapter.getImages();
        if (displayedImages.isEmpty()) {
            LogUtil.e("AlbumSelectorActivity", "Cannot launch preview: displayed image list is empty");
            return;
        }
        ArrayList<ChatImage> previewList = new ArrayList<>();
        for (Image image : displayedImages) {
            previewList.add(new ChatImage(110, image.getImagePath()));
        }

        // If the adapter position falls outside the list, e.g. position 5 with 4 images, the image
        // is looked up by path instead, and index 0 is used when it is not found.
        int validIndex = position;
        if (validIndex < 0 || validIndex >= previewList.size()) {
            int fallback = indexOfImage(displayedImages, previewImage);
            LogUtil.w("AlbumSelectorActivity Preview index adjusted from " + position + " to "
                    + fallback + ", list size: " + previewList.size());
            validIndex = fallback;
        }

        // 获取当前选中图片的路径列表
        ArrayList<String> selectedImagePaths = new ArrayList<>();
        if (gridAdapter != null) {
            for (Image selectedImage : gridAdapter.getSelectedImages()) {
                selectedImagePaths.add(selectedImage.getImagePath());
            }
        }

        Intent intent = new Intent(AlbumSelectorActivity.this, ImagesDisplayActivity.class);
        Gson gson = new Gson();
        // The TypeToken keeps the element type, so the JSON is written as a List of ChatImage.
        String result = gson.toJson(previewList, new TypeToken<List<ChatImage>>() {}.getType());
        intent.putExtra("file_list", result);
        intent.putExtra("index", validIndex);
        intent.putExtra("from_album_selector", true);
        intent.putExtra("select_mode", selectMode);
        intent.putExtra("max_count", maxCount);
        intent.putStringArrayListExtra("selected_image_paths", selectedImagePaths);

        // 使用Activity Result模式启动预览界面
        startActivityForResult(intent, REQUEST_CODE_IMAGE_PREVIEW);
        overridePendingTransition(R.anim.anim_activity_enter, 0);
    }

    /**
     * Linear search by path equality. Returns 0 for a null target or path and when nothing
     * matches, so the preview opens at the first image rather than failing.
     */
    private int indexOfImage(ArrayList<Image> images, Image target) {
        if (target == null || target.getImagePath() == null) {
            return 0;
        }
        for (int i = 0; i < images.size(); i++) {
            Image current = images.get(i);
            if (current != null && target.getImagePath().equals(current.getImagePath())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Makes the chosen folder current (which starts its reload) and then closes the list with the
     * same visibility, rotation and flag changes as hideFolderList.
     */
    private void onFolderSelected(Folder folder) {
        setCurrentFolder(folder);
        folderRecyclerView.setVisibility(View.GONE);
        if (folderMaskView != null) {
            folderMaskView.setVisibility(View.GONE);
        }
        folderArrow.setRotation(0);
        folderListVisible = false;
    }

    private void onCancelClick(View view) {
        cancelSelection();
    }

    private void onFolderNameClick(View view) {
        toggleFolderList();
    }

    private void onFolderArrowClick(View view) {
        toggleFolderList();
    }

    private void onConfirmClick(View view) {
        confirmSelection();
    }

    /**
     * Single-select returns the first selected path and does nothing when nothing is selected.
     * Multi-select returns every selected path in the order getSelectedImages gives, and an empty
     * list is returned as well.
     */
    private void confirmSelection(){
        if (selectMode == 1) {
            if (gridAdapter != null && !gridAdapter.getSelectedImages().isEmpty()) {
                String selectedImage = gridAdapter.getSelectedImages().get(0).getImagePath();
                finishWithSelectedImage(selectedImage);
            }
        } else {
            if (gridAdapter != null) {
                ArrayList<String> selectedImages = new ArrayList<>();
                for (Image image : gridAdapter.getSelectedImages()) {
                    selectedImages.add(image.getImagePath());
                }
                finishWithSelectedImages(selectedImages);
            }
        }
    }

    /**
     * Makes the folder current, sets the title and fills the grid: the first folder shows its
     * in-memory images at once, while any other folder is queried through loadFolderImages. It
     * then passes null to setSelectedImages and, in multi-select, refreshes the selection bar. A
     * null folder gets only those last two steps.
     */
    private void setCurrentFolder(Folder folder) {
        this.currentFolder = folder;
        if (folderNameText != null && folder != null) {
            folderNameText.setText(folder.getName());
        }
        if (gridAdapter != null && folder != null) {
            // This is a reference comparison, so a Folder with the same name but a different
            // object does not count as the first folder.
            isAllPhotosFolder = folders != null && !folders.isEmpty() && folder == folders.get(0);
            boolean showTakePhotoLocal = selectMode == 1;
            boolean shouldShowAddMoreLocal = state == AlbumState.PARTIAL_ACCESS;

            LogUtil.d("AlbumSelectorActivity", "setCurrentFolder: " + folder.getName() +
                    ", isAllPhotosFolder=" + isAllPhotosFolder +
                    ", showTakePhotoLocal=" + showTakePhotoLocal +
                    ", currentAlbumState=" + state +
                    ", shouldShowAddMoreLocal=" + shouldShowAddMoreLocal);

            if (isAllPhotosFolder) {
                gridAdapter.setData(folder.getImages(), state == AlbumState.FULL_ACCESS, showTakePhotoLocal, shouldShowAddMoreLocal);
            } else {
                loadFolderImages(folder, showTakePhotoLocal, shouldShowAddMoreLocal);
            }
        }
        if (gridAdapter != null) {
            gridAdapter.setSelectedImages(null);
        }
        if (selectMode == 2) {
            updateSelectionBar();
        }
    }

    private void updateSelectionBar() {
        ArrayList<Image> selectedImages = gridAdapter != null ?
                gridAdapter.getSelectedImages() : new ArrayList<>();
        // Hidden in single-select, when maxCount is 0 or when nothing is selected; otherwise the
        // text reads like "已选 3/9 " for 3 of 9.
        if (selectedImages.isEmpty() || maxCount == 0 || selectMode == 1) {
            selectionBar.setVisibility(View.GONE);
        } else {
            selectionBar.setVisibility(View.VISIBLE);
            String countText = String.format(Locale.getDefault(), "已选 %d/%d ", selectedImages.size(), maxCount);
            selectionCountText.setText(countText);
            // Since the list is non-empty in this branch, confirm is always enabled whenever the
            // bar is shown.
            confirmButton.setEnabled(selectedImages.size() > 0);
        }
    }

    /**
     * First hides the grid, the permission prompt, the partial bar, the selection bar and the
     * spinner; then the case for the new state turns its own sections back on. Afterwards the grid
     * is refilled from currentFolder with that state's flags, or emptied for denied access, and in
     * multi-select the selection bar is recomputed.
     */
    private void updateUiForState(AlbumState newState) {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("AlbumSelectorActivity", "Activity is finishing or destroyed, skipping updateUiForState");
            return;
        }

        // The field is written here too, so a caller may pass a new state without setting it
        // first.
        state = newState;
        boolean albumSpecificCameraActionVisible = false;
        boolean albumSpecificAddMoreActionVisible = false;

        // 默认隐藏所有主要内容区域，由各case开启
        imageRecyclerView.setVisibility(View.GONE);
        permissionPromptLayout.setVisibility(View.GONE);
        partialAccessBar.setVisibility(View.GONE);
        selectionBar.setVisibility(View.GONE); // 默认隐藏，待根据不同状态需要显示
        loadingProgress.setVisibility(View.GONE); // 默认隐藏

        switch (newState) {
            case INIT:
                // 初始状态，显示加载进度
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case FULL_ACCESS:
                imageRecyclerView.setVisibility(View.VISIBLE);
                // Made visible here, but updateSelectionBar at the end hides it again while
                // nothing is selected.
                if (maxCount > 0 && selectMode == 2) { // 只有多选模式才显示选择条
                    selectionBar.setVisibility(View.VISIBLE);
                }
                folderNameText.setEnabled(true);
                folderArrow.setEnabled(true);
                if (selectMode == 1) { // 单选模式
                    albumSpecificCameraActionVisible = true;
                }
                albumSpecificAddMoreActionVisible = false;
                break;
            case PARTIAL_ACCESS:
                imageRecyclerView.setVisibility(View.VISIBLE);
                partialAccessBar.setVisibility(View.VISIBLE);
                // The tip is rebuilt each time this state is entered, with the app name inserted
                // into the format string.
                TextView partialTipText = findViewById(R.id.tv_partial_album_tip);
                if (partialTipText != null) {
                    String appNameToDisplay = getString(R.string.app_name);
                    partialTipText.setText(String.format(getString(R.string.gallry_add_plus_photo), appNameToDisplay));
                }

                // 设置选择条可见性，考虑最大数量和选择模式
                if (maxCount > 0 && selectMode == 2) { // 多选模式
                    selectionBar.setVisibility(View.VISIBLE);
                }

                // 确保当前文件夹正确设置
                if (currentFolder == null) {
                    // With no current folder the first loaded folder is adopted; with none loaded
                    // only the title is set, and isAllPhotosFolder still becomes true.
                    if (folders != null && !folders.isEmpty() && folders.get(0) != null) {
                        currentFolder = folders.get(0);
                        isAllPhotosFolder = true;
                        folderNameText.setText(currentFolder.getName());
                    } else {
                        folderNameText.setText(getString(R.string.all_photos));
                        isAllPhotosFolder = true;
                    }
                } else {
                    isAllPhotosFolder = folders != null && !folders.isEmpty() && currentFolder == folders.get(0);
                    folderNameText.setText(currentFolder.getName());
                }
                folderNameText.setEnabled(true);
                folderArrow.setEnabled(true);
                if (selectMode == 1) { // 单选模式
                    albumSpecificCameraActionVisible = true;
                }
                albumSpecificAddMoreActionVisible = true;
                break;
            case DENIED_ACCESS:
                // The selection is cleared here and the grid is emptied below, so nothing from an
                // earlier grant stays selectable.
                permissionPromptLayout.setVisibility(View.VISIBLE);
                String deniedAppName = getString(R.string.app_name);
                deniedTipText.setText(String.format(getString(R.string.go_to_set_permition_gallery), deniedAppName));

                // 清空数据，重置选择
                if (gridAdapter != null) {
                    gridAdapter.setSelectedImages(new ArrayList<>());
                    updateSelectionBar();
                }
                break;
        }

        // 控制各按钮在数据RecyclerView内部的显示
        if (gridAdapter != null && currentFolder != null) {
            // INIT and SHOWING_INITIAL_PROMPT leave the grid contents as they are.
            if(newState == AlbumState.FULL_ACCESS) {
                gridAdapter.setData(currentFolder.getImages(),true, albumSpecificCameraActionVisible, false);
            }else if(newState == AlbumState.PARTIAL_ACCESS){
                gridAdapter.setData(currentFolder.getImages(),false, albumSpecificCameraActionVisible, albumSpecificAddMoreActionVisible);
            }
        } else if (gridAdapter != null && newState == AlbumState.DENIED_ACCESS) {
            gridAdapter.setData(new ArrayList<>(),false, false, false); // 清空列表
        }

        // 确保在所有状态下都更新选择条，特别是当选择模式为多选时
        if (selectMode == 2) { // pick_single: 1; pick_multiple: 2
            updateSelectionBar();
        }
    }

    /**
     * Single results go under "selected_image" and multi results under "selected_images"; both
     * return RESULT_OK and close the activity.
     */
    public void finishWithSelectedImage(String imagePath) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("selected_image", imagePath);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void finishWithSelectedImages(ArrayList<String> imagePaths) {
        Intent resultIntent = new Intent();
        resultIntent.putStringArrayListExtra("selected_images", imagePaths);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Handles the preview and camera replies. The preview can ask to finish with the current grid
     * selection or return one path chosen there. A capture is accepted only when the saved path
     * names an existing, non-empty file; that file is then broadcast to the media scanner and, in
     * single-select, returned at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Preview replies carry an "action" extra; any other action, a cancel or missing data
        // leaves the picker open.
        if (requestCode == REQUEST_CODE_IMAGE_PREVIEW) {
            // 处理图片预览结果
            if (resultCode == RESULT_OK && data != null) {
                String action = data.getStringExtra("action");
                if ("finish_selection".equals(action)) {
                    // 完成选择并返回结果
                    confirmSelection();
                } else if ("select_single_image".equals(action)) {
                    // 处理单选模式下的图片选择
                    String selectedImagePath = data.getStringExtra("selected_image");
                    if (selectedImagePath != null) {
                        finishWithSelectedImage(selectedImagePath);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // A cancelled capture does nothing here, so restoreFolder stays set until the next
            // load uses it and clears it.
            if (resultCode == RESULT_OK) {
                if (cameraOutputUri != null) {
                    LogUtil.d("AlbumSelectorActivity", "Photo taken, resultCode OK. Expected output URI: " + cameraOutputUri.toString());

                    // The path is read and cleared first, so a later result cannot reuse the same
                    // file.
                    String capturedPhotoPath = cameraPhotoPath;
                    cameraPhotoPath = null;

                    if (capturedPhotoPath != null) {
                        File photoFile = new File(capturedPhotoPath);
                        // 简单检查文件是否存在以及大小是否大于0
                        if (photoFile.exists() && photoFile.length() > 0) {
                            LogUtil.d("AlbumSelectorActivity", "Photo successfully written to path: " + capturedPhotoPath);

                            Uri uriOf = Uri.fromFile(photoFile);
                            // The scan broadcast asks the system to index the new photo. In
                            // multi-select the activity stays open, and the reload in onResume may
                            // show the photo inside the folder saved in restoreFolder.
                            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent1.setData(uriOf);
                            sendBroadcast(intent1);

                            // 如果是单选模式，直接返回选中的图片
                            if (selectMode == 1) {
                                finishWithSelectedImage(capturedPhotoPath);
                            }

                        } else {
                            LogUtil.e("AlbumSelectorActivity", "Photo file does not exist or is empty: " + capturedPhotoPath);
                            restoreFolder = null;
                        }
                    } else {
                        LogUtil.e("AlbumSelectorActivity", "currentPhotoPathForCamera was null after taking photo.");
                        restoreFolder = null;
                    }
                } else {
                    LogUtil.d("AlbumSelectorActivity", "Photo taken, but photoUriByCamera is null. ResultCode: " + resultCode);
                    restoreFolder = null;
                }
            }
        }
    }

    /**
     * Makes a unique file named JPEG_ plus a timestamp in the yyyyMMdd_HHmmss pattern plus a
     * random part, ending in .jpg, in the app's external Pictures directory, creating the
     * directory if needed. It records the path in cameraPhotoPath and throws IOException when the
     * directory is unavailable or cannot be created.
     */
    private File createImageFile() throws IOException {
        LogUtil.d("AlbumSelectorActivity", "createImageFile called");

        // The timestamp uses the default locale, so its digits follow the device's locale
        // settings.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        if (storageDir == null) {
            LogUtil.e("AlbumSelectorActivity", "External files directory is null, cannot create image file.");
            throw new IOException("External files directory is null");
        }

        if (!storageDir.exists()){
            if (!storageDir.mkdirs()){
                LogUtil.e("AlbumSelectorActivity", "Failed to create directory for camera images: " + storageDir.getAbsolutePath());
                throw new IOException("Failed to create directory: " + storageDir.getAbsolutePath());
            }
        }
        // createTempFile inserts a generated part between prefix and suffix, so two captures in
        // the same second still get different names.
        File imageFile = File.createTempFile(
                imageFileName,  // prefix
                ".jpg",         // suffix
                storageDir      // directory
        );
        cameraPhotoPath = imageFile.getAbsolutePath();
        LogUtil.d("AlbumSelectorActivity", "Image file created: " + cameraPhotoPath);
        return imageFile;
    }

    /**
     * Stops app-op watching if it is still registered, dismisses both dialogs and drops the folder
     * and adapter references; later loader callbacks return early on isDestroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理资源和避免内存泄漏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if (appOpsManager != null && opChangedListener != null) {
                    appOpsManager.stopWatchingMode(opChangedListener);
                }
            } catch (Throwable th) {
                LogUtil.d("AlbumSelectorActivity onDestroy stopWatchingMode error: " + th.getMessage());
            }
            appOpsManager = null;
            opChangedListener = null;
        }

        // 清理对话框
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (authDialog != null) {
            authDialog.dismiss();
            authDialog = null;
        }

        // 清理数据引用
        if (folders != null) {
            // The list is cleared in place before the reference is dropped, so anything still
            // holding the same list sees it empty.
            folders.clear();
            folders = null;
        }

        if (currentFolder != null) {
            currentFolder = null;
        }

        if (restoreFolder != null) {
            restoreFolder = null;
        }

        // 清理适配器引用
        if (gridAdapter != null) {
            gridAdapter = null;
        }

        if (folderAdapter != null) {
            folderAdapter = null;
        }
    }

    /**
     * Order matters: extras are read before the views and adapters are set up, since
     * initRecyclerViews builds the adapter from maxCount and selectMode. INIT shows only the
     * spinner until the permission check in onResume picks the real state.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_selector_layout);
        StatusBarUtil.changeStatusBarbackWordColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        readIntentExtras();

        bindViews();

        initAddMorePhotosHelper();
        initRecyclerViews();
        updateUiForState(AlbumState.INIT);
    }

    /**
     * App-op watching stops already at pause and is only set up again in onStart; the permission
     * check in onResume covers any change made while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 隐藏对话框
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if (appOpsManager != null && opChangedListener != null) {
                    appOpsManager.stopWatchingMode(opChangedListener);
                }
            } catch (Throwable th) {
                LogUtil.d("AlbumSelectorActivity onPause stopWatchingMode error: " + th.getMessage());
            }
            appOpsManager = null;
            opChangedListener = null;
        }
    }

    /**
     * A denied permission with no rationale to show is treated as permanently refused; then the
     * queued explanation is cancelled as well as dismissed, otherwise only the dialog is
     * dismissed. Album results re-check the state and notify the helper; camera results launch the
     * camera when the first entry is granted, or otherwise show the denial dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (isFinishing() || isDestroyed()) {
            LogUtil.d("AlbumSelectorActivity", "Activity is finishing or destroyed, skipping permission result handling");
            return;
        }

        LogUtil.d("AlbumSelectorActivity onRequestPermissionsResult: " +
                "requestCode=" + requestCode +
                ", permissions=" + Arrays.toString(permissions) +
                ", grantResults=" + Arrays.toString(grantResults));

        if (requestCode == REQUEST_CODE_ALBUM_AUTH) {
            boolean hasPermissionRejectForever = false;
            if (grantResults != null && grantResults.length > 0){
                // permissions and grantResults are parallel arrays in this platform callback, so
                // index i pairs a permission with its result.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            hasPermissionRejectForever = true;
                            break;
                        }
                    }
                }
            }

            if (hasPermissionRejectForever){
                closePendingShowUseRunnable();
            } else {
                ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
            }
            LogUtil.d("AlbumSelectorActivity", "Album permission result received, re-checking state");

            // Re-running the full check moves the UI to whatever the new grant allows, e.g.
            // partial access after the user picks some photos.
            checkPermissionState();

            if (addMorePhotosHelper != null) {
                addMorePhotosHelper.onAlbumPermissionResultAfterReload();
            }
        } else if (requestCode == REQUEST_CODE_CAMERA_AUTH) {
            boolean hasPermissionRejectForever = false;
            if (grantResults != null && grantResults.length > 0){
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            hasPermissionRejectForever = true;
                            break;
                        }
                    }
                }
            }

            if (hasPermissionRejectForever){
                closePendingShowUseRunnable();
            } else {
                ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("AlbumSelectorActivity", "Camera permission granted.");
                launchCamera();
            } else {
                LogUtil.d("AlbumSelectorActivity", "Camera permission denied.");
                // Shows the camera-permission explanation dialog from PermissionUtils, passing the
                // current authDialog along.
                PermissionUtils.reqePermissionDialg(AlbumSelectorActivity.this,getString(R.string.gallery_permission_camera_text),authDialog);

            }
        }
    }

    /**
     * Re-checks permissions on every resume, which picks up changes made in system settings and
     * reloads the grid from page 0.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checkPermissionState();

    }

    /**
     * Recreates the app-op watcher: any old listener is unregistered first, then one listener is
     * registered for the image, video and user-selected media ops. Changes for other packages are
     * ignored, and changes for this one re-run checkPermissionState on the UI thread. Any failure
     * is logged and watching is skipped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if (appOpsManager != null && opChangedListener != null) {
                    try {
                        appOpsManager.stopWatchingMode(opChangedListener);
                    } catch (Exception ignore) {
                        LogUtil.d("AlbumSelectorActivity onStart cleanup previous listener error: " + ignore.getMessage());
                    }
                    appOpsManager = null;
                    opChangedListener = null;
                }

                appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
                if (appOpsManager != null && opChangedListener == null) {
                    opChangedListener = new AppOpsManager.OnOpChangedListener() {
                        @Override
                        public void onOpChanged(String op, String packageName) {
                            // getPackageName() is the receiver of equals, so a null packageName
                            // also returns here.
                            if (!getPackageName().equals(packageName)) {
                                return;
                            }

                            if (isFinishing() || isDestroyed()) {
                                return;
                            }

                            // The listener may be called off the main thread, so the check that
                            // touches views is posted to the UI thread.
                            runOnUiThread(()-> refreshPermissions());
                        }

                        private void refreshPermissions() {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            checkPermissionState();
                        }
                    };
                    appOpsManager.startWatchingMode(AppOpsManager.OPSTR_READ_MEDIA_IMAGES, getPackageName(), opChangedListener);
                    appOpsManager.startWatchingMode(AppOpsManager.OPSTR_READ_MEDIA_VIDEO, getPackageName(), opChangedListener);
                    appOpsManager.startWatchingMode("android:read_media_visual_user_selected", getPackageName(), opChangedListener);
                }
            } catch (Throwable th) {
                LogUtil.d("AlbumSelectorActivity startWatchingMode error: " + th.getMessage());
            }
        }
    }

    /**
     * Unregisters before super.onStop, so this listener stops delivering changes once the activity
     * is no longer visible.
     */
    @Override
    protected void onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if (appOpsManager != null && opChangedListener != null) {
                    appOpsManager.stopWatchingMode(opChangedListener);
                }
            } catch (Throwable th) {
                LogUtil.d("AlbumSelectorActivity stopWatchingMode error: " + th.getMessage());
            }
            appOpsManager = null;
            opChangedListener = null;
        }

        super.onStop();
    }

    /**
     * Images added through the add-more helper, newest first. They are kept for the activity's
     * life and merged into every partial-access load; the field is final, so it is never null.
     */
    private final java.util.ArrayList<Image> extraImages = new java.util.ArrayList<>();
    private void appendPartialAccessExtraImages(java.util.ArrayList<Image> picked) {
        if (picked == null || picked.isEmpty()) {
            return;
        }
        for (Image image : picked) {
            // Duplicates are detected with FolderImageCount.containsImage, and each new image goes
            // in at index 0, so picks [a, b] turn the list into [b, a, followed by the older
            // images].
            if (!FolderImageCount.containsImage(extraImages, image)) {
                extraImages.add(0, image);
            }
        }
        LogUtil.d("AlbumSelectorActivity", "appendPartialAccessExtraImages total=" + extraImages.size());
    }

    /**
     * Gives every side of each cell half the spacing, so neighbouring cells are a full spacing
     * apart and the outer edges get half of it.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int halfSpacing;

        public SpaceItemDecoration(int space) {
            // Example: 9 px gives 4 per side by integer division, and a negative spacing clamps to
            // 0.
            this.halfSpacing = Math.max(0, space / 2);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = halfSpacing;
            outRect.right = halfSpacing;
            outRect.top = halfSpacing;
            outRect.bottom = halfSpacing;
        }
    }

    /**
     * Packs the extras that readIntentExtras reads; enable_preview is not set here, so the preview
     * stays off.
     */
    public static void launchForResult(Activity activity, int requestCode,
                                       int pickReason, int maxCount, int selectMode,
                                       boolean supportVideo, String purposeDesc, String cameraDesc) {
        Intent intent = new Intent(activity, AlbumSelectorActivity.class);
        intent.putExtra("pick_reason", pickReason);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("select_mode", selectMode);
        intent.putExtra("support_video", supportVideo);
        intent.putExtra("purpose_desc", purposeDesc);
        intent.putExtra("camera_desc", cameraDesc);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Single image and no video: max_count and select_mode are both 1.
     */
    public static void launchSingleSelect(Activity activity, int requestCode,
                                          int pickReason, String purposeDesc, String cameraDesc) {
        launchForResult(activity, requestCode, pickReason, 1, 1, false, purposeDesc, cameraDesc);
    }

    /**
     * Alias of launchSingleSelect with the same arguments.
     */
    public static void startAlbumSelector(Activity activity, int requestCode,
                                          int pickReason, String purposeDesc, String cameraDesc) {
        launchSingleSelect(activity, requestCode, pickReason, purposeDesc, cameraDesc);
    }

    /**
     * Another alias of launchSingleSelect with the same arguments.
     */
    public static void startForResult(Activity activity, int requestCode,
                                      int pickReason, String purposeDesc, String cameraDesc) {
        launchSingleSelect(activity, requestCode, pickReason, purposeDesc, cameraDesc);
    }

    /**
     * Same extras as launchSingleSelect plus enable_preview; it is the only launcher here that can
     * turn the preview on.
     */
    public static void launchSingleSelectWithPreview(Activity activity, int requestCode,
                                                     int pickReason, String purposeDesc, String cameraDesc,
                                                     boolean enablePreview) {
        Intent intent = new Intent(activity, AlbumSelectorActivity.class);
        intent.putExtra("pick_reason", pickReason);
        intent.putExtra("max_count", 1);
        intent.putExtra("select_mode", 1);
        intent.putExtra("support_video", false);
        intent.putExtra("purpose_desc", purposeDesc);
        intent.putExtra("camera_desc", cameraDesc);
        intent.putExtra("enable_preview", enablePreview);
        activity.startActivityForResult(intent, requestCode);
    }
}
