/*
 * Lets the user pick images either by taking a photo with CameraX or by choosing from the device
 * album, with a two-tab bar switching between the two modes; the activity starts in camera mode.
 * The camera path asks for CAMERA, binds a preview and an ImageCapture use case, and sends each
 * saved photo to ImagePreView2Activity. The album path works out an AlbumState from the media
 * permissions of the running API level, asks for them when allowed, then pages folders and images
 * 50 at a time into a grid with a selected-image strip. Permission requests share pending and
 * denied flags and schedule an explanation dialog 500 ms later, which the result handlers cancel
 * or dismiss. onResume checks permissions again for whichever mode is showing, and resets all of
 * that state after a return from the app settings screen.
 */
package com.evdevan.xun.feedback;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.common.util.concurrent.ListenableFuture;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.FolderImageCount;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.communityTopics.adapters.AlbumFolderAdapter;
import com.evdevan.xun.communityTopics.adapters.ImageAdapter;
import com.evdevan.xun.communityTopics.adapters.ImagePreViewAdapter;
import com.evdevan.xun.communityTopics.beans.Folder;
import com.evdevan.xun.communityTopics.beans.Image;
import com.evdevan.xun.utils.AlbumAddMorePhotosHelper;
import com.evdevan.xun.utils.AlbumPermissionHelper;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.DividerItemDecoration;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Mode, permission and paging state are plain fields; query callbacks switch to the UI thread with
 * runOnUiThread before they touch views or most of these fields.
 */
public class ImageSelector2Activity extends NormalAppCompatActivity {

    /* VIEW VARIABLES */

    // Title bar
    @BindView(R.id.iv_back) ImageView ivBack;
    /**
     * Shows the current folder name, or a fixed label when there is no folder; tapping it toggles
     * the folder list once that list is ready.
     */
    @BindView(R.id.tv_title) TextView tvTitle;
    /**
     * Arrow beside the title, rotated 180 degrees while the folder list is open and back to 0 when
     * it closes.
     */
    @BindView(R.id.iv_allow) ImageView ivAllow;
    /**
     * Confirms the selection and opens the preview with the adapter's selected images.
     */
    @BindView(R.id.tv_select_ok) TextView tvSelectOk;

    // Camera mode
    @BindView(R.id.layout_take_photo) ConstraintLayout cameraContainer;
    /**
     * Shutter button, routed to takePhoto through onActionClickListener.
     */
    @BindView(R.id.feedbackPhotoTake) ImageView feedbackPhotoTake;
    @BindView(R.id.feedbackPhotoCancel) ImageView feedbackPhotoCancel;
    /**
     * Surface that startCamera hands to the Preview use case.
     */
    @BindView(R.id.preview_view) PreviewView cameraView;

    // Album mode
    @BindView(R.id.layout_select_media_access) ConstraintLayout albumContainer;
    /**
     * Tab position 0 is the camera page and position 1 is the album page, as initTabs adds them in
     * that order.
     */
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    /**
     * Four-column album grid; its scroll listener drives both kinds of paging.
     */
    @BindView(R.id.rv_image) RecyclerView rvImage;
    /**
     * Bottom bar that refreshSelectedCount shows only while at least one image is selected.
     */
    @BindView(R.id.layout_select_image) ConstraintLayout layoutSelectImage;
    @BindView(R.id.tv_select_num) TextView tvSelectNum;
    /**
     * Horizontal strip of the selected images, backed by previewImages.
     */
    @BindView(R.id.image_select_list) RecyclerView imageSelectList;
    /**
     * Exactly one of these two panels is made visible by updateAlbumUi, or neither under full
     * access.
     */
    @BindView(R.id.layout_denied_access_ui) ConstraintLayout layoutDeniedAccessUi;
    @BindView(R.id.layout_partial_access_ui) LinearLayout layoutPartialAccessUi;
    @BindView(R.id.btn_go_to_settings) Button btnGoToSettings;

    // Folder list overlay
    @BindView(R.id.rv_folder) RecyclerView rvFolder;
    /**
     * Dimming view shown and hidden together with rvFolder.
     */
    @BindView(R.id.view_folder_list_overlay) View viewFolderListOverlay;

    /* DATA VARIABLES */

    // Adapters
    private ImageAdapter imageAdapter;
    /**
     * Created again on each full album load by setupFolderList, and only when the folder list is
     * not empty.
     */
    private AlbumFolderAdapter folderAdapter;
    /**
     * Holds the previewImages list instance, so that list is refilled in place rather than
     * reassigned once the adapter exists.
     */
    private ImagePreViewAdapter selectedPreviewAdapter;

    // Permission helpers
    private AlbumAddMorePhotosHelper albumAddMorePhotosHelper;
    /**
     * Explanation dialog shown by the delayed runnable of the latest permission request; it is
     * null until that runnable has run.
     */
    private Dialog permissionDialog;
    /**
     * Each request replaces both the handler and the runnable, so closePendingShowUseRunnable can
     * cancel only the most recently scheduled dialog.
     */
    Handler pendingShowHandler;
    Runnable pendingShowRunnable;

    // Permission state
    private AlbumState albumState = AlbumState.INIT;
    /**
     * True from the CAMERA request (code 100) until its result arrives; it stops showCameraPage
     * and onResume from asking twice.
     */
    private boolean cameraPermissionPending = false;
    /**
     * True while an album request or an add-more launch is outstanding; the result handler and
     * onResume in album mode clear it.
     */
    private boolean albumPermissionPending = false;
    private boolean albumPermissionDenied = false; // 相册权限是否被拒绝（用于判断是否显示权限弹窗）
    private boolean cameraPermissionDenied = false; // 相机权限是否被拒绝（用于判断是否显示权限弹窗）
    /**
     * Kept in step with albumState being PARTIAL_ACCESS and passed to the grid adapter so it can
     * render the limited-access layout.
     */
    private boolean partialAccess = false;
    /**
     * Set when the settings screen is opened or returns with code 102; onResume consumes it and
     * does a full reset of permission state.
     */
    private boolean returnedFromSettings = false;

    // Camera
    private ProcessCameraProvider cameraProvider;
    /**
     * Stays null until startCamera has run, which is what takePhoto checks before capturing.
     */
    private ImageCapture imageCapture;
    private Camera camera;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    // Album data
    private ArrayList<Folder> folders;
    /**
     * Compared by reference in load callbacks to drop results for a folder that is no longer
     * shown.
     */
    private Folder currentFolder;
    /**
     * Images returned by the add-more picker; on each full reload they are merged into the freshly
     * loaded folders.
     */
    private final ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Same instance as the strip adapter's data after setupImageGrid; refreshSelectedCount clears
     * and refills it.
     */
    private ArrayList<Image> previewImages = new ArrayList<>();
    private ArrayList<Image> displayImages;
    private boolean folderListExpanded = false;
    private boolean folderListReady = false;

    // Paging / loading
    private int pageIndex = 0;
    private boolean allImagesLoading = false;
    private boolean hasMoreAllImages = true;
    /**
     * Name of the folder whose pages are being loaded; folder page results for any other name are
     * not applied to the grid.
     */
    private String currentFolderName = null;
    private int folderPageIndex = 0;
    private boolean folderLoading = false;
    private boolean folderHasMore = true;
    /**
     * Guard for full reloads only; it is volatile because the query callback can clear it before
     * switching to the UI thread.
     */
    private volatile boolean loadingImages = false;
    /**
     * Start time of the last full reload, used for the 1500 ms debounce and the 10 s stuck-load
     * reset in loadAllImages.
     */
    private long lastLoadStartTime = 0;

    // Miscellaneous
    private BralalorApp app;
    /**
     * Upper bound passed to the grid adapter and shown in the selected count; replaced by the
     * intent extra when that parses.
     */
    private int maxSelectCount = 9;
    /**
     * Chooses which explanation text the camera permission dialog uses.
     */
    private boolean offlineLocationFeedback = false;
    /**
     * Tells onResume whether to check the camera permission or the album permissions.
     */
    private boolean inCameraMode = true;
    private boolean unusedFlag = false;

    /**
     * Order matters here: ButterKnife.bind must run before any bound view is touched, and
     * readIntentExtras runs inside initView before setupImageGrid so the adapter gets the final
     * maxSelectCount. Tabs get their listener only after both are added, so TabLayout's automatic
     * selection of the first tab fires no callback; showCameraPage is therefore called directly at
     * the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector2);
        StatusBarUtil.changeStatusBarbackWordColor(this, getResources().getColor(com.kwad.sdk.R.color.black));
        ButterKnife.bind(this);
        initApp();
        initAlbumAddMoreHelper();
        initView();
        initListener();
        initData();

        showCameraPage();
    }

    private void initApp() {
        app = getMyApp();
    }

    /**
     * The helper reports picked images, which go into selectedImages, and asks for a gallery
     * reload. Under partial access the images are reloaded directly; in any other state the album
     * state is checked again without allowing a permission prompt. Both callbacks do nothing once
     * the activity is finishing or destroyed.
     */
    private void initAlbumAddMoreHelper() {
        albumAddMorePhotosHelper = new AlbumAddMorePhotosHelper(this, true, new AlbumAddMorePhotosHelper.Callback() {
            @Override
            public void appendPickedImages(@NonNull ArrayList<Image> picked) {
                addImagesToSelection(picked);
            }

            @Override
            public void reloadGallery() {
                if (!isFinishing() && !isDestroyed()) {
                    if (albumState == AlbumState.PARTIAL_ACCESS) {
                        reloadAllImages();
                    } else {
                        updateAlbumState(false);
                    }
                }
            }
        });
        albumAddMorePhotosHelper.register();
    }

    private void initView() {
        readIntentExtras();
        setupImageGrid();
    }

    private void initData() {
    }

    private void initListener() {
        initTabs();
    }

    /**
     * The limit arrives as a string extra and is parsed; a missing extra (null) or text such as
     * "abc" throws, and the catch falls back to 9.
     */
    private void readIntentExtras() {
        try {
            maxSelectCount = Integer.parseInt(getIntent().getStringExtra("image_select_max"));
        } catch (Exception e) {
            maxSelectCount = 9;
            e.printStackTrace();
        }
        offlineLocationFeedback = getIntent().getBooleanExtra("offline_location_feedback", false);
    }

    /**
     * Only selection changes matter; tapping the tab that is already selected does nothing.
     */
    private void initTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("拍照"));
        tabLayout.addTab(tabLayout.newTab().setText("相册"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    showCameraPage();
                } else {
                    showAlbumPage();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /* CAMERA PAGE */

    private void showCameraPage() {
        // The mode flag is set first so onResume knows which permission to check. A granted CAMERA
        // binds the camera; a first-time miss requests it; a miss that is already denied or
        // pending does nothing until a return from settings clears cameraPermissionDenied.
        inCameraMode = true;
        cameraContainer.setVisibility(View.VISIBLE);
        albumContainer.setVisibility(View.GONE);

        // 检查相机权限，只在未授权时才申请
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // 已经授权，直接启动相机
            LogUtil.d("ImageSelector2Activity", "相机权限已授权，初始化相机");
            bindCameraProvider();
        } else if (!cameraPermissionDenied && !cameraPermissionPending) {
            // 未授权且未被拒绝，首次申请权限
            LogUtil.d("ImageSelector2Activity", "相机权限未授权，首次申请权限");
            requestCameraPermission();
        } else {
            // 权限被拒绝或正在申请中，不重复申请
            LogUtil.d("ImageSelector2Activity", "相机权限被拒绝或正在申请中，不重复申请");
        }
    }

    /**
     * The explanation text is built before the system request because the delayed runnable
     * captures it. The system dialog appears at once, and the explanation dialog follows 500 ms
     * later unless the code-100 result handler cancels it first.
     */
    private void requestCameraPermission() {
        if (cameraPermissionPending) {
            LogUtil.d("ImageSelector2Activity", "正在申请相机权限中，跳过重复申请");
            return;
        }

        cameraPermissionPending = true;
        String permissionText = getCameraPermissionText();
        String permissionInfo = getString(R.string.activity_allow_use_permission_info,
                getString(R.string.allow_use_permission_camera), permissionText)
                + getString(R.string.allow_go_to_setting_open_permission,
                getString(R.string.already_allow_camera_permission));

        // Request code 100 is matched in onRequestPermissionsResult to the camera branch.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);

        // 延迟显示权限用途说明弹窗
        pendingShowRunnable = new Runnable() {
            @Override
            public void run() {
                permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(ImageSelector2Activity.this, permissionInfo);
            }
        };
        // The handler runs on the main looper so the dialog is created on the UI thread.
        pendingShowHandler = new Handler(Looper.getMainLooper());
        pendingShowHandler.postDelayed(pendingShowRunnable, 500);
    }

    /**
     * Offline-location feedback and ordinary feedback use different purpose texts in the camera
     * explanation.
     */
    private String getCameraPermissionText() {
        if (offlineLocationFeedback) {
            return getString(R.string.local_content_limite_photo);
        }
        return getString(R.string.send_feed_back_photo);
    }

    /**
     * Called from showCameraPage, onResume and a granted camera result, so it can run several
     * times; the listener runs on the main executor, and startCamera's unbindAll keeps a single
     * set of use cases bound.
     */
    private void bindCameraProvider() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                startCamera();
            } catch (ExecutionException | InterruptedException e) {
                LogUtil.d("ImageSelector2Activity", "相机初始化失败: " + e.getMessage());
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Builds a Preview tied to the PreviewView surface and an ImageCapture, then binds both to
     * this activity's lifecycle on the back camera. Unbinding first makes repeated calls replace
     * the earlier use cases instead of adding to them; a bind failure is only logged.
     */
    private void startCamera() {
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(cameraView.getSurfaceProvider());
        imageCapture = new ImageCapture.Builder().build();
        CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
        try {
            cameraProvider.unbindAll();
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
        } catch (Exception e) {
            LogUtil.d("ImageSelector2Activity", "相机绑定失败: " + e.getMessage());
        }
    }

    /**
     * Saves one JPEG into the app-specific Pictures directory, named by the current time in
     * milliseconds, with callbacks on the main thread. On success the file is wrapped in an Image
     * and opened in ImagePreView2Activity as a one-item list; on error the failure is only logged.
     */
    private void takePhoto() {
        if (imageCapture == null) {
            LogUtil.d("ImageSelector2Activity", "相机未初始化");
            return;
        }

        File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpeg");
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onError(@NonNull ImageCaptureException exc) {
                        LogUtil.d("ImageSelector2Activity", "拍照失败: " + exc.getMessage());
                    }

                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
                        Uri uri = Uri.fromFile(photoFile);
                        LogUtil.d("ImageSelector2Activity", "Photo saved successfully: " + uri.toString());
                        // Built from the file URI, the absolute path, the current time, the file
                        // name and a fixed JPEG MIME type.
                        Image capturedImage = new Image(uri, photoFile.getAbsolutePath(),
                                System.currentTimeMillis(), photoFile.getName(), "image/jpeg");
                        ArrayList<Image> list = new ArrayList<>();
                        list.add(capturedImage);
                        LogUtil.d("ImageSelector2Activity", "Opening preview for captured image: " + capturedImage.getImagePath());
                        ImagePreView2Activity.start(ImageSelector2Activity.this, list);
                    }
                });
    }

    /* ALBUM PAGE */

    private void showAlbumPage() {
        // Unbinds the camera so it is released while the album is showing. In INIT or
        // DENIED_ACCESS the denied flag is cleared and a check that may prompt is run; any other
        // state only redraws the access panels and does not reload images.
        inCameraMode = false;
        cameraContainer.setVisibility(View.GONE);
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        albumContainer.setVisibility(View.VISIBLE);

        if (albumState == AlbumState.INIT || albumState == AlbumState.DENIED_ACCESS) {
            // 首次进入或权限被拒绝，检查权限
            albumPermissionDenied = false; // 重置拒绝状态，允许重新申请
            checkAlbumPermissions();
        } else {
            // 权限已检查过，直接更新UI
            updateAlbumUi();
        }
    }

    /**
     * The only entry point that lets updateAlbumState show the permission prompt on the first
     * visit to the album.
     */
    private void checkAlbumPermissions() {
        updateAlbumState(true);
    }

    /**
     * Sorts access into FULL, PARTIAL or DENIED by API level: 34+ checks full media access and
     * then the user-selected grant, 33 checks READ_MEDIA_IMAGES, and lower levels check
     * READ_EXTERNAL_STORAGE. Any access starts a debounced reload. Denied access prompts only when
     * the caller allows it and nothing is denied or pending. For example, picking "select photos"
     * on Android 14 leaves only READ_MEDIA_VISUAL_USER_SELECTED granted, which gives
     * PARTIAL_ACCESS and the partial panel.
     */
    private void updateAlbumState(boolean allowPermissionDialog) {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("ImageSelector2Activity", "Activity is finishing or destroyed, skipping checkAlbumPermissions");
            return;
        }

        LogUtil.d("ImageSelector2Activity", "checkAlbumPermissions requestIfDenied=" + allowPermissionDialog);
        // Full access is tested first, so a selected-only grant is ignored whenever the helper
        // reports full access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            boolean hasSelectedOnly = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
            boolean hasFullAccess = AlbumPermissionHelper.hasA14FullMediaAccess(this, false);
            if (hasFullAccess) {
                LogUtil.d("ImageSelector2Activity", "Album State: Full Access (A14+)");
                albumState = AlbumState.FULL_ACCESS;
                partialAccess = false;
                reloadAllImages();
            } else if (hasSelectedOnly) {
                LogUtil.d("ImageSelector2Activity", "Album State: Partial Access (A14+)");
                albumState = AlbumState.PARTIAL_ACCESS;
                partialAccess = true;
                reloadAllImages();
            } else {
                LogUtil.d("ImageSelector2Activity", "Album State: Denied Access (A14+)");
                albumState = AlbumState.DENIED_ACCESS;
                if (allowPermissionDialog && !albumPermissionDenied && !albumPermissionPending) {
                    requestAlbumPermissions();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("ImageSelector2Activity", "Album State: Full Access (A13)");
                albumState = AlbumState.FULL_ACCESS;
                partialAccess = false;
                reloadAllImages();
            } else {
                LogUtil.d("ImageSelector2Activity", "Album State: Denied Access (A13)");
                albumState = AlbumState.DENIED_ACCESS;
                if (allowPermissionDialog && !albumPermissionDenied && !albumPermissionPending) {
                    requestAlbumPermissions();
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("ImageSelector2Activity", "Album State: Full Access (Pre-A13)");
                albumState = AlbumState.FULL_ACCESS;
                partialAccess = false;
                reloadAllImages();
            } else {
                LogUtil.d("ImageSelector2Activity", "Album State: Denied Access (Pre-A13)");
                albumState = AlbumState.DENIED_ACCESS;
                if (allowPermissionDialog && !albumPermissionDenied && !albumPermissionPending) {
                    requestAlbumPermissions();
                }
            }
        }
        // Runs for every state, so the panels and the selected count match the state just
        // computed.
        updateAlbumUi();
        refreshSelectedCount();
    }

    /**
     * Asks for the permission set of the running API level and schedules the explanation dialog
     * 500 ms later. Requests from level 33 up use code 120203 and lower levels use 120202, and
     * both codes lead to handleAlbumPermissionResult. The pending flag set here blocks a second
     * request until that result arrives.
     */
    private void requestAlbumPermissions() {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("ImageSelector2Activity", "Activity is finishing or destroyed, skipping requestAlbumPermissions");
            return;
        }

        // 防止重复申请
        if (albumPermissionPending) {
            LogUtil.d("ImageSelector2Activity", "正在申请相册权限中，跳过重复申请");
            return;
        }

        LogUtil.d("ImageSelector2Activity", "requestAlbumPermissions - requesting album permissions");
        albumPermissionPending = true;
        String appName = getString(R.string.too_many_photos_selected_app_name);
        String permissionInfo;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionInfo = getString(R.string.activity_allow_use_permission_info,
                    getString(R.string.allow_use_permission_photo_and_video), appName) +
                    getString(2131889988,
                            getString(R.string.already_allow_camera_permission));
            // On 34+ both permissions are requested together so the system can offer the limited
            // "select photos" choice alongside full access.
            requestPermissions(
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED},
                    120203);
            // 延迟显示权限用途说明弹窗
            pendingShowRunnable = new Runnable() {
                @Override
                public void run() {
                    permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(ImageSelector2Activity.this, permissionInfo);
                }
            };
            pendingShowHandler = new Handler(Looper.getMainLooper());
            pendingShowHandler.postDelayed(pendingShowRunnable, 500);
        } else if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            permissionInfo = getString(R.string.activity_allow_use_permission_info,
                    getString(R.string.allow_use_permission_photo_and_video), appName) +
                    getString(2131889988,
                            getString(R.string.already_allow_camera_permission));
            // Level 33 asks for images and video; any denial among them takes the early-return
            // path of the result handler.
            requestPermissions(
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                    120203);
            // 延迟显示权限用途说明弹窗
            pendingShowRunnable = new Runnable() {
                @Override
                public void run() {
                    permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(ImageSelector2Activity.this, permissionInfo);
                }
            };
            pendingShowHandler = new Handler(Looper.getMainLooper());
            pendingShowHandler.postDelayed(pendingShowRunnable, 500);
        } else {
            permissionInfo = getString(R.string.activity_allow_use_permission_info,
                    getString(2131890017), appName) +
                    getString(2131889988,
                            getString(R.string.already_allow_camera_permission));
            // Below 33 the read permission is listed first, which the result handler relies on
            // when it checks only grantResults[0].
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    120202);
            // 延迟显示权限用途说明弹窗
            pendingShowRunnable = new Runnable() {
                @Override
                public void run() {
                    permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(ImageSelector2Activity.this, permissionInfo);
                }
            };
            pendingShowHandler = new Handler(Looper.getMainLooper());
            pendingShowHandler.postDelayed(pendingShowRunnable, 500);
        }
    }

    /**
     * Cancels the dialog runnable if it has not run yet, then dismisses whatever dialog it may
     * already have shown.
     */
    private void closePendingShowUseRunnable() {
        if (pendingShowRunnable != null && pendingShowHandler != null) {
            pendingShowHandler.removeCallbacks(pendingShowRunnable);
            pendingShowRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
    }

    /* ALBUM LOADING / MANAGEMENT */

    private void loadFolderImages(Folder folder, boolean isPartialAccess) {
        // Resets folder paging and asks for the first 50 images of the folder by name. The result
        // is applied on the UI thread and only if currentFolder is still the same Folder object,
        // so a slow reply for a folder the user has left is dropped. The partial-access flag is
        // captured at call time and used in that refresh.
        if (folder == null || folder.getName() == null) return;
        final Folder finalFolder = folder;
        final boolean finalIsPartialAccess = isPartialAccess;
        LogUtil.d("ImageSelector2Activity", "loadFolderImages: " + folder.getName());
        currentFolderName = folder.getName();
        folderPageIndex = 0;
        folderHasMore = true;
        folderLoading = false;
        FolderImageCount.queryFolderImages(this, currentFolderName, true, 0, 50,
                new FolderImageCount.ImageLoadCallback() {
                    @Override
                    public void onImagesLoaded(ArrayList<Image> images, boolean hasMore) {
                        runOnUiThread(() -> {
                            if (imageAdapter != null && currentFolder == finalFolder) {
                                folderHasMore = hasMore;
                                displayImages = images;
                                imageAdapter.refresh(images, false, finalIsPartialAccess);
                            }
                        });
                    }
                });
    }

    /**
     * Increments the page before querying, so the first more-load asks for offset 50 and the next
     * for offset 100. The returned images are appended to the adapter's current list, which is
     * changed in place and then rendered again.
     */
    private void loadFolderImagesMore(String folderName) {
        if (folderLoading || !folderHasMore || !folderName.equals(currentFolderName)) return;
        final String finalFolderName = folderName;
        folderLoading = true;
        folderPageIndex++;
        LogUtil.d("ImageSelector2Activity", "loadFolderImagesMore: " + folderName + ", page: " + folderPageIndex);
        FolderImageCount.queryFolderImages(this, folderName, true, folderPageIndex * 50, 50,
                new FolderImageCount.ImageLoadCallback() {
                    @Override
                    public void onImagesLoaded(ArrayList<Image> images, boolean hasMore) {
                        runOnUiThread(() -> {
                            folderLoading = false;
                            folderHasMore = hasMore;
                            if (imageAdapter != null && currentFolderName != null && currentFolderName.equals(finalFolderName)) {
                                ArrayList<Image> current = imageAdapter.getImages();
                                if (current == null) current = new ArrayList<>();
                                current.addAll(images);
                                displayImages = current;
                                imageAdapter.refresh(current, false, partialAccess);
                            }
                        });
                    }
                });
    }

    // ========== 权限相关方法 ==========

    private void handleAlbumPermissionResult(String[] permissions, int[] grantResults) {
        // Clears the pending flag, then looks for a denied permission whose rationale the system
        // no longer offers. In that case the pending explanation is cancelled and dismissed;
        // otherwise only a dialog already showing is dismissed. Any denial marks the album denied,
        // checks the state again without prompting, and returns. For example, choosing "select
        // photos" on Android 14 denies READ_MEDIA_IMAGES but grants the selected-only permission,
        // so this path ends in PARTIAL_ACCESS.
        LogUtil.d("ImageSelector2Activity", "handleAlbumPermissionResult - processing album permission results");
        albumPermissionPending = false;

        // 检查是否被永久拒绝（不再显示时）
        boolean isPermanentlyDenied = false;
        // An interrupted request gives empty arrays; then no denial is seen and the level-specific
        // branches below decide from what is actually granted.
        if (grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // 检查是否被永久拒绝（用户勾选了"不再显示"）
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        isPermanentlyDenied = true;
                        break;
                    }
                }
            }
        }

        // 如果被永久拒绝，取消待显示的说明弹窗
        if (isPermanentlyDenied) {
            closePendingShowUseRunnable();
        } else {
            dismissPermissionDialog();
        }

        for (int g : grantResults) {
            if (g != PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("ImageSelector2Activity", "Permissions denied, re-checking album state");
                albumPermissionDenied = true;
                updateAlbumState(false);
                AlbumAddMorePhotosHelper helperx = albumAddMorePhotosHelper;
                if (helperx != null) {
                    albumPermissionPending = false;
                    helperx.onAlbumPermissionResultAfterReload();
                }
                return;
            }
        }
        LogUtil.d("ImageSelector2Activity", "All permissions granted, checking album permissions");
        int sdkInt = Build.VERSION.SDK_INT;
        // On 34+ the outcome comes from live permission checks rather than the result arrays;
        // updateAlbumState already starts a reload, so the reload at the end of this method is
        // caught by the 1500 ms debounce.
        if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            updateAlbumState(false);
            AlbumAddMorePhotosHelper helper2 = albumAddMorePhotosHelper;
            if (helper2 != null) {
                helper2.onAlbumPermissionResultAfterReload();
            }
        } else if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            // Only the READ_MEDIA_IMAGES entry decides full access here, looked up by name because
            // its position in the array is not assumed.
            boolean gotFullMedia = false;
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_MEDIA_IMAGES.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        gotFullMedia = true;
                        LogUtil.d("ImageSelector2Activity", "A13: READ_MEDIA_IMAGES granted");
                    }
                    break;
                }
            }
            if (gotFullMedia) {
                albumState = AlbumState.FULL_ACCESS;
                partialAccess = false;
            } else {
                LogUtil.d("ImageSelector2Activity", "A13: READ_MEDIA_IMAGES denied");
                albumState = AlbumState.DENIED_ACCESS;
                albumPermissionDenied = true;
            }
        } else {
            // Below 33 only the first result is read, which is READ_EXTERNAL_STORAGE in the order
            // requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("ImageSelector2Activity", "Pre-Tiramisu: READ_EXTERNAL_STORAGE granted");
                albumState = AlbumState.FULL_ACCESS;
                partialAccess = false;
            } else {
                LogUtil.d("ImageSelector2Activity", "Pre-Tiramisu: READ_EXTERNAL_STORAGE denied");
                albumState = AlbumState.DENIED_ACCESS;
                albumPermissionDenied = true;
            }
        }
        // Level 33 and lower set the state directly here, so this reload is the one that fills the
        // grid after a grant.
        updateAlbumUi();
        if (albumState == AlbumState.FULL_ACCESS || albumState == AlbumState.PARTIAL_ACCESS) {
            reloadAllImages();
        }
    }

    /**
     * Hides both panels, then shows the one matching the state with the app name put into its
     * text; FULL_ACCESS and INIT leave both hidden.
     */
    private void updateAlbumUi() {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("ImageSelector2Activity", "Activity is finishing or destroyed, skipping updateAlbumUI");
            return;
        }

        layoutDeniedAccessUi.setVisibility(View.GONE);
        layoutPartialAccessUi.setVisibility(View.GONE);
        switch (albumState) {
            case FULL_ACCESS:
                LogUtil.d("ImageSelector2Activity", "UI State: Full Access");
                break;
            case PARTIAL_ACCESS:
                LogUtil.d("ImageSelector2Activity", "UI State: Partial Access");
                layoutPartialAccessUi.setVisibility(View.VISIBLE);
                TextView tvPartialAccessInfo = findViewById(R.id.tv_partial_access_info);
                if (tvPartialAccessInfo != null) {
                    String appName = getString(R.string.app_name);
                    tvPartialAccessInfo.setText(String.format(getString(R.string.too_many_photos_selected_dialog_info), appName));
                }
                break;
            case DENIED_ACCESS:
                LogUtil.d("ImageSelector2Activity", "UI State: Denied Access");
                layoutDeniedAccessUi.setVisibility(View.VISIBLE);
                TextView tvDeniedAccessInfo = findViewById(R.id.tv_access_denied_info);
                if (tvDeniedAccessInfo != null) {
                    String appName = getString(R.string.app_name);
                    tvDeniedAccessInfo.setText(String.format(getString(R.string.dialog_access_denied_info2), appName));
                }
                break;
            default:
                LogUtil.d("ImageSelector2Activity", "UI State: Unknown");
                break;
        }
    }

    /**
     * Clears the denied flag before leaving so the permission can be requested again; code 102 is
     * matched in onActivityResult.
     */
    public void openAppSettings() {
        returnedFromSettings = true;
        albumPermissionDenied = false; // 重置权限拒绝状态，允许重新申请
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(i, 102);
    }

    /**
     * Works only on API 34+ and only when access is partial, by the helper's check or by the local
     * flag. It clears the denied flag, marks a request pending, schedules the explanation dialog,
     * and asks the helper to launch the add-more flow with code 120203.
     */
    public void onAddMorePhotosClick() {
        LogUtil.d("ImageSelector2Activity", "handleAddMorePhotosClick");
        if (Build.VERSION.SDK_INT < 34) {
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }

        // 重置权限拒绝状态，允许重新申请
        albumPermissionDenied = false;
        albumPermissionPending = false;

        if (!AlbumPermissionHelper.isA14PartialPhotoAccess(this) && !partialAccess) {
            LogUtil.d("ImageSelector2Activity", "handleAddMorePhotosClick: not partial access, skip");
            return;
        }

        albumPermissionPending = true;
        showAddMorePermissionDialog();
        AlbumAddMorePhotosHelper h = albumAddMorePhotosHelper;
        if (h != null) {
            h.launchAddMore(120203);
        }
    }

    /**
     * Any earlier scheduled or shown explanation is removed first, so at most one is pending at a
     * time.
     */
    private void showAddMorePermissionDialog() {
        String galleryName = getString(R.string.too_many_photos_selected_app_name);
        String permissionInfo = AlbumPermissionHelper.getUserPermissionInfo(this, galleryName);

        closePendingShowUseRunnable();
        pendingShowRunnable = new Runnable() {
            @Override
            public void run() {
                showDelayedPermissionDialog(permissionInfo);
            }
        };
        pendingShowHandler = new Handler(Looper.getMainLooper());
        pendingShowHandler.postDelayed(pendingShowRunnable, 500);
    }

    private void showDelayedPermissionDialog(String permissionInfo) {
        permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this, permissionInfo);
    }

    /**
     * Dismisses only a dialog that is currently showing; a runnable that has not run yet stays
     * scheduled.
     */
    public void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Does nothing for an empty list; otherwise it marks the list ready so title taps can open it
     * and builds a new adapter. Image counts per album arrive asynchronously and are applied on
     * the UI thread. The divider is added only when none exists, because this method runs on every
     * full reload and decorations would pile up.
     */
    private void setupFolderList() {
        if (folders == null || folders.isEmpty()) return;

        folderListReady = true;
        rvFolder.setLayoutManager(new LinearLayoutManager(this));
        folderAdapter = new AlbumFolderAdapter(this, folders);
        folderAdapter.setOnFolderSelectListener(this::onFolderSelected);
        rvFolder.setAdapter(folderAdapter);

        // 异步加载每个相册的图片数量
        FolderImageCount.queryAlbumItems(this, true, new FolderImageCount.FolderListCallback() {
            @Override
            public void onAlbumsLoaded(ArrayList<FolderImageCount.AlbumItem> albums) {
                runOnUiThread(() -> {
                    if (folderAdapter != null) {
                        folderAdapter.setImageCounts(albums);
                    }
                });
            }
        });

        int color = getResources().getColor(R.color.black);
        if (rvFolder.getItemDecorationCount() == 0) {
            rvFolder.addItemDecoration(new DividerItemDecoration(this, color, 1));
        }
    }

    /**
     * Sets up the grid, paging and the selected strip. Paging starts when the last visible
     * position is within 10 of the item count; with 50 items, reaching position 40 starts it. The
     * all-images folder pages through loadAllImages and any other folder through
     * loadFolderImagesMore.
     */
    private void setupImageGrid() {
        imageAdapter = new ImageAdapter(this, maxSelectCount, false, false);
        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        rvImage.setAdapter(imageAdapter);
        rvImage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItem >= totalItemCount - 10) {
                        // The all-images folder is recognised by reference to folders[0], not by
                        // name.
                        boolean isAllImages = folders != null && !folders.isEmpty() && currentFolder == folders.get(0);
                        if (isAllImages && hasMoreAllImages && !allImagesLoading) {
                            LogUtil.d("ImageSelector2Activity", "Triggering load more for all photos, lastVisibleItem=" + lastVisibleItem + ", totalItemCount=" + totalItemCount);
                            loadAllImages(true);
                        } else if (!isAllImages && folderHasMore && !folderLoading && currentFolderName != null) {
                            LogUtil.d("ImageSelector2Activity", "Triggering load more for folder: " + currentFolderName + ", lastVisibleItem=" + lastVisibleItem + ", totalItemCount=" + totalItemCount);
                            loadFolderImagesMore(currentFolderName);
                        }
                    }
                }
            }
        });
        imageAdapter.setOnImageSelectListener(new ImageAdapter.ImageSelectListener() {
            @Override public void onSelectionChanged(Image image, boolean isSelected, int totalSelected) {
                LogUtil.d("ImageSelector2Activity", "Image selected: " + image + " ,isSelect: "+isSelected +" ,selectCount:"+totalSelected);
                refreshSelectedCount();
            }

        });
        imageAdapter.setOnItemClickListener(new ImageAdapter.ImageItemClickListener() {
            @Override public void onCameraClicked() {
                showCameraPage();
            }

            @Override
            public void onAddMoreClicked() {
                onAddMorePhotosClick();
            }

            @Override public void onItemClicked(Image img, int position) {
                if (currentFolder != null && currentFolder.getImages() != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (Image i : currentFolder.getImages()) if (!i.isVideo()) list.add(i.getImagePath());
                    LogUtil.d("ImageSelector2Activity", "Image clicked: " + img.getImagePath() + " at position: " + position);
                }
            }
        });
        // Assigned before the strip adapter is created so both refer to the same list.
        previewImages = new ArrayList<>();
        imageSelectList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectedPreviewAdapter = new ImagePreViewAdapter(this, previewImages);
        imageSelectList.setAdapter(selectedPreviewAdapter);
        // A tap in the strip makes the grid's selection match the strip again.
        selectedPreviewAdapter.setOnClickListener(view -> syncPreviewSelection(view));
    }

    /**
     * Applies the chosen folder, then closes the overlay and resets the arrow.
     */
    private void onFolderSelected(Folder folder) {
        setCurrentFolder(folder);
        hideFolderList();
        ivAllow.setRotation(0);
    }

    /**
     * Partial rendering applies only on API 34+. folders[0] shows its in-memory images, which
     * loadAllImages pages into; any other folder is queried by name. A null folder shows an empty
     * grid with a fixed title. Every call then passes an empty list to restoreSelection and
     * refreshes the count, including the calls made after each all-images page load.
     */
    private void setCurrentFolder(Folder folder) {
        if (imageAdapter == null) {
            LogUtil.d("ImageSelector2Activity", "setFolder - adapter is null, skipping");
            return;
        }
        boolean isPartialAccess = partialAccess && Build.VERSION.SDK_INT >= 34;
        currentFolder = folder;
        if (folder != null) {
            tvTitle.setText(folder.getName());
            if (folders != null && !folders.isEmpty() && folder == folders.get(0)) {
                displayImages = currentFolder.getImages();
                imageAdapter.refresh(displayImages == null ? new ArrayList<Image>() : displayImages, false, isPartialAccess);
            } else {
                loadFolderImages(folder, isPartialAccess);
            }
        } else {
            tvTitle.setText("所有图片");
            displayImages = new ArrayList<>();
            imageAdapter.refresh(new ArrayList<>(), false, isPartialAccess);
        }
        if (imageAdapter != null) {
            imageAdapter.restoreSelection(new ArrayList<>());
        }
        refreshSelectedCount();
    }

    /**
     * Does nothing until folders are loaded; the arrow turns to 180 degrees while the list is
     * open.
     */
    private void showFolderList() {
        if (folders == null || folders.isEmpty()) return;
        rvFolder.setVisibility(View.VISIBLE);
        viewFolderListOverlay.setVisibility(View.VISIBLE);
        ivAllow.setRotation(180);
        folderListExpanded = true;
    }

    private void hideFolderList() {
        rvFolder.setVisibility(View.GONE);
        viewFolderListOverlay.setVisibility(View.GONE);
        ivAllow.setRotation(0);
        folderListExpanded = false;
    }

    //选中图片预览
    private void syncPreviewSelection(View view) {
        // Clears the adapter's selected list and selects again by the file paths still in the
        // strip, then updates the count; the clicked view itself is not used.
        ArrayList<String> list = new ArrayList<>();
        for (Image img1 : selectedPreviewAdapter.getImages()) list.add(img1.getImagePath());
        imageAdapter.getSelectedImages().clear();
        imageAdapter.restoreSelection(list);
        refreshSelectedCount();
    }

    /**
     * With zero selected the bar is hidden; otherwise it shows "count of max" and copies the
     * adapter's selection into previewImages. For example, 3 selected with a limit of 9 gives
     * three strip items and a 3/9 label.
     */
    private void refreshSelectedCount() {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("ImageSelector2Activity", "Activity is finishing or destroyed, skipping setSelectImageCount");
            return;
        }
        if(imageAdapter == null){
            layoutSelectImage.setVisibility(View.GONE);
            return;
        }
        ArrayList<Image> selectImages = imageAdapter.getSelectedImages();
        int imageSum = selectImages.size();
        LogUtil.d("ImageSelector2Activity", "setSelectImageCount selectImages imageSum: "+imageSum);
        if (imageSum == 0) {
            layoutSelectImage.setVisibility(View.GONE);
        } else {
            layoutSelectImage.setVisibility(View.VISIBLE);
            tvSelectNum.setText(getString(R.string.selector_album_item_selected_num, imageSum, maxSelectCount));
            if (previewImages != null) {
                previewImages.clear();
                previewImages.addAll(selectImages);
                if (selectedPreviewAdapter != null) {
                    selectedPreviewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Skips images already present by FolderImageCount.containsImage and inserts each new one at
     * index 0, so picking [A, B] into an empty list gives [B, A]. These images reach the grid only
     * through the merge in the next full reload.
     */
    private void addImagesToSelection(ArrayList<Image> picked) {
        if (picked == null || picked.isEmpty()) {
            return;
        }
        for (Image im : picked) {
            if (!FolderImageCount.containsImage(selectedImages, im)) {
                selectedImages.add(0, im);
            }
        }
    }

    // Android 14+ 下判断完全访问状态是否实际只能读取到部分图片
    private boolean detectUpgradeEdgeCase() {
        // Guesses that a full grant on 34+ actually sees only a few images. It applies only when
        // the state is FULL_ACCESS, folders exist and both media permissions are granted. The
        // first folder visited is folders[0], which the loop condition always matches, so the
        // count always comes from it. The result is true for one folder with fewer than 10 images,
        // for fewer than 35 images in at most two folders none named like a system folder, or for
        // zero images. With "Camera" and "Trips" and 20 images the result is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return false;
        }
        if (albumState != AlbumState.FULL_ACCESS) {
            return false;
        }
        boolean isPossibleEdgeCase = false;
        if (folders != null && !folders.isEmpty()) {
            boolean hasFullAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            boolean hasPartialAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
            if (hasFullAccess && hasPartialAccess) {
                int totalImages = 0;
                for (Folder folder : folders) {
                    if ("全部图片".equals(folder.getName()) || "所有照片".equals(folder.getName())
                            || "所有图片".equals(folder.getName()) || folder == folders.get(0)) {
                        if (folder.getImages() != null) {
                            totalImages = folder.getImages().size();
                        }
                        break;
                    }
                }
                boolean fewImages = totalImages < 35;
                boolean fewFolders = folders.size() <= 2;
                String[] systemFolderNames = {"Camera", "DCIM", "Download", "Downloads", "Screenshot", "Screenshots", "相机",
                        "下载", "截图"};
                boolean hasTypicalSystemFolders = false;
                for (Folder folder : folders) {
                    String name = folder.getName();
                    for (String systemName : systemFolderNames) {
                        if (name != null && (name.equals(systemName) || name.contains(systemName))) {
                            hasTypicalSystemFolders = true;
                            break;
                        }
                    }
                    if (hasTypicalSystemFolders) {
                        break;
                    }
                }
                // && binds tighter than ||, so this reads as three separate alternatives.
                if (folders.size() <= 1 && totalImages < 10 || fewImages && !hasTypicalSystemFolders && fewFolders || totalImages == 0) {
                    isPossibleEdgeCase = true;
                }
                LogUtil.d("ImageSelector2Activity", "detectUpgradeEdgeCase: hasFullAccess=" + hasFullAccess + ", hasPartialAccess=" + hasPartialAccess + ", totalImages="
                        + totalImages + ", folderCount=" + folders.size() + ", hasTypicalSystemFolders=" + hasTypicalSystemFolders
                        + ", isPossibleEdgeCase=" + isPossibleEdgeCase);
                return isPossibleEdgeCase;
            }
        }
        return isPossibleEdgeCase;
    }

    /**
     * Full reload from page 0, subject to the debounce in loadAllImages.
     */
    private void reloadAllImages() {
        loadAllImages(false);
    }

    /**
     * A full reload is skipped while one is running or within 1500 ms of the last start; a load
     * still running after 10 s is treated as stuck. For example, with a start at t=0, a call at
     * 800 ms is skipped, one at 2000 ms while still loading is skipped, and one at 11000 ms clears
     * the flag and goes ahead. Load-more uses its own guards and moves to the next page. The first
     * call passes because lastLoadStartTime starts at 0.
     */
    private void loadAllImages(boolean isLoadMore) {
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("ImageSelector2Activity", "Activity is finishing or destroyed, skipping loadAllImages");
            return;
        }
        if (!isLoadMore) {
            long now = System.currentTimeMillis();
            if (loadingImages && now - lastLoadStartTime > 10000) {
                LogUtil.d("ImageSelector2Activity", "loadAllImages timeout, force reset isLoadingImages");
                loadingImages = false;
            }
            if (loadingImages || now - lastLoadStartTime < 1500) {
                LogUtil.d("ImageSelector2Activity", "loadAllImages debounced, isLoading=" + loadingImages + ", elapsed=" + (now - lastLoadStartTime) + "ms");
                return;
            }
            loadingImages = true;
            lastLoadStartTime = now;
        }
        if (isLoadMore) {
            if (allImagesLoading || !hasMoreAllImages) return;
            allImagesLoading = true;
            pageIndex = pageIndex + 1;
        } else {
            pageIndex = 0;
            hasMoreAllImages = true;
            allImagesLoading = false;
        }
        LogUtil.d("ImageSelector2Activity", "Loading images page " + pageIndex);
        // Results come back through the callback, possibly off the UI thread, hence the second
        // lifecycle check inside runOnUiThread.
        FolderImageCount.queryFolders(this, true, pageIndex * 50, 50, new FolderImageCount.FolderLoadCallback() {
            @Override
            public void onFoldersLoaded(final ArrayList<Folder> loadedFolders, final boolean hasMore) {
                // Cleared here too, so the next reload is not held off by the debounce while the
                // activity is closing.
                if (isFinishing() || isDestroyed()) {
                    loadingImages = false;
                    return;
                }
                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) {
                        LogUtil.d("ImageSelector2Activity", "Activity is finishing or destroyed, skipping UI update in loadAllImages");
                        loadingImages = false;
                        return;
                    }
                    loadingImages = false;
                    allImagesLoading = false;
                    hasMoreAllImages = hasMore;
                    // A full reload replaces the folders and merges in picked images; a load-more
                    // merges the page into the existing folders by name.
                    if (loadedFolders != null && !loadedFolders.isEmpty()) {
                        if (isLoadMore && folders != null && !folders.isEmpty()) {
                            mergeFolders(folders, loadedFolders);
                        } else {
                            folders = loadedFolders;
                            if (!selectedImages.isEmpty()) {
                                folders = FolderImageCount.mergeImagesIntoFolders(folders, selectedImages);
                            }
                        }
                        // Checked before setupFolderList and setCurrentFolder so the first render
                        // already uses partial-access mode.
                        if (!isLoadMore && detectUpgradeEdgeCase()) {
                            LogUtil.d("ImageSelector2Activity", "检测到升级边缘情况，切换到部分访问模式");
                            albumState = AlbumState.PARTIAL_ACCESS;
                            partialAccess = true;
                        }
                        if (!isLoadMore) {
                            setupFolderList();
                            setCurrentFolder(folders.get(0));
                        } else {
                            // Renders the current folder again; for folders[0] this shows the
                            // images that mergeFolders just appended to the same Folder object.
                            if (currentFolder != null) {
                                setCurrentFolder(currentFolder);
                            }
                        }
                    } else {
                        // An empty first page shows an empty grid; an empty later page leaves the
                        // grid as it was.
                        if (!isLoadMore) {
                            setCurrentFolder(null);
                        }
                    }
                    updateAlbumUi();
                });
            }
        });
    }

    /**
     * For each non-empty new folder, appends its images to the first existing folder with the same
     * name, or adds the folder at the end. With [All(50), Camera(30)] plus [All(50), Trips(5)] the
     * result is All(100), Camera(30), Trips(5). A new folder with a null name never matches and is
     * always added.
     */
    private void mergeFolders(ArrayList<Folder> existingFolders, ArrayList<Folder> newFolders) {
        if (newFolders == null || newFolders.isEmpty()) return;

        for (Folder newFolder : newFolders) {
            if (newFolder == null || newFolder.getImages() == null || newFolder.getImages().isEmpty()) continue;

            // The labelled block lets a name match skip the add that follows the loop.
            merge: {
                for (Folder existingFolder : existingFolders) {
                    if (existingFolder.getName() != null && existingFolder.getName().equals(newFolder.getName())) {
                        if (existingFolder.getImages() == null) {
                            existingFolder.setImages(new ArrayList<>());
                        }
                        existingFolder.getImages().addAll(newFolder.getImages());
                        break merge;
                    }
                }
                existingFolders.add(newFolder);
            }
        }
    }

    /**
     * Routes taps by view id; cancel and back both finish the activity. In the confirm branch, the
     * local selectedImages is the adapter's selection and hides the field of the same name. The
     * title and arrow toggle the list only after folderListReady is set.
     */
    @OnClick({R.id.feedbackPhotoTake, R.id.feedbackPhotoCancel, R.id.iv_back, R.id.tv_title, R.id.iv_allow, R.id.tv_select_ok, R.id.btn_go_to_settings, R.id.tv_go_to_settings})
    public void onActionClickListener(View view) {
        int id = view.getId();
        if (id == R.id.feedbackPhotoTake) {
            takePhoto();
        } else if (id == R.id.feedbackPhotoCancel) {
            finish();
        } else if (id == R.id.iv_back) {
            finish();
        }else if (id == R.id.tv_select_ok) {
            // Open preview with the selected images
            ArrayList<Image> selectedImages = imageAdapter.getSelectedImages();
            LogUtil.d("ImageSelector2Activity", "tv_select_ok clicked, selected images count: " + selectedImages.size());

            if (!selectedImages.isEmpty()) {
                // Log each image
                for (int i = 0; i < selectedImages.size(); i++) {
                    Image img = selectedImages.get(i);
                    LogUtil.d("ImageSelector2Activity", "Selected image " + i + ": path=" + img.getImagePath() + ", uri=" + img.getUri());
                }
                ImagePreView2Activity.start(this, selectedImages);
            } else {
                LogUtil.d("ImageSelector2Activity", "No images selected, cannot proceed to preview");
            }
        } else if (id == R.id.tv_title || id == R.id.iv_allow) {
            if (folderListReady) {
                if (folderListExpanded) {
                    hideFolderList();
                } else {
                    showFolderList();
                }
            }
        } else if (id == R.id.btn_go_to_settings || id == R.id.tv_go_to_settings) {
            openAppSettings();
        }
    }

    /**
     * Code 102 is the settings screen opened by openAppSettings; the result code is not read, only
     * the return itself, and permissions are checked again in onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            LogUtil.d("ImageSelector2Activity", "Returned from settings, will check permissions in onResume");
            returnedFromSettings = true;
        }
    }

    /**
     * Releases the camera while the activity is not in front; onResume binds it again in camera
     * mode.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
    }
    /**
     * The runnable is cancelled before super.onDestroy so no dialog appears after destruction.
     */
    @Override
    protected void onDestroy() {
        closePendingShowUseRunnable();
        super.onDestroy();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * After settings, the denied flags are cleared and the album state goes back to INIT. In
     * camera mode the camera is bound or requested unless a request is pending; on first launch
     * onCreate has already made pending true, so nothing is asked twice. In album mode the pending
     * flag is cleared and the state checked again, with a prompt only after settings.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 从设置页面返回时重置权限状态并重新检查权限
        boolean fromSettings = returnedFromSettings;
        if (fromSettings) {
            returnedFromSettings = false;
            // 重置拒绝状态，允许重新申请
            albumPermissionDenied = false;
            cameraPermissionDenied = false;
            // 重置状态，重新检查
            albumState = AlbumState.INIT;
            LogUtil.d("ImageSelector2Activity", "从设置返回，重置权限状态并检查权限");
        }

        // A pending camera request skips this block, because the system dialog itself pauses and
        // resumes the activity.
        if (inCameraMode && !cameraPermissionPending) {
            // Check camera permission before attempting to start camera
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("ImageSelector2Activity", "onResume: 相机权限已授权，初始化相机");
                bindCameraProvider();
            } else {
                // 检查是否已经被拒绝，避免重复申请
                if (!cameraPermissionDenied && !cameraPermissionPending) {
                    // 权限未授权且未被拒绝，申请权限
                    LogUtil.d("ImageSelector2Activity", "onResume: 相机权限未授权，申请权限");
                    requestCameraPermission();
                } else {
                    LogUtil.d("ImageSelector2Activity", "onResume: 相机权限被拒绝或正在申请中，不重复申请");
                }
            }
        } else if (!inCameraMode) {
            albumPermissionPending = false;
            updateAlbumState(fromSettings);
        }
    }

    /**
     * Routes results by request code: 100 is the camera and 120203 or 120202 the album. For the
     * camera, the explanation is cancelled in both cases, and a rationale that is still offered
     * also dismisses a dialog already showing. A grant binds the camera; a denial sets
     * cameraPermissionDenied, which stops further requests until a return from settings, and shows
     * an information dialog whose click listener does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (isFinishing() || isDestroyed()) {
            LogUtil.d("ImageSelector2Activity", "Activity is finishing or destroyed, skipping permission result handling");
            return;
        }
        LogUtil.d("ImageSelector2Activity", "onRequestPermissionsResult - requestCode: " + requestCode);

        if (requestCode == 100) {
            cameraPermissionPending = false;

            // 检查是否被永久拒绝（不再显示时）
            boolean isPermanentlyDenied = false;
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // 检查是否被永久拒绝（用户勾选了"不再显示"）
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            isPermanentlyDenied = true;
                            break;
                        }
                    }
                }
            }

            // 如果被永久拒绝，取消待显示的说明弹窗
            if (isPermanentlyDenied) {
                closePendingShowUseRunnable();
            } else {
                closePendingShowUseRunnable();
                dismissPermissionDialog();
            }

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("ImageSelector2Activity", "Camera permission granted.");
                cameraPermissionDenied = false;
                bindCameraProvider();
            } else {
                LogUtil.d("ImageSelector2Activity", "Camera permission denied.");
                cameraPermissionDenied = true;
                String title = getString(R.string.proobleshootingcamera_title);
                String content = getString(R.string.proobleshootingcamera_open);
                String no = getString(R.string.exit);
                DialogUtil.CustomNormalDialog(this, title, content, new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, no).show();
            }
        } else if (requestCode == 120203 || requestCode == 120202) {
            handleAlbumPermissionResult(permissions, grantResults);
        }
    }

    /* ENUMS / HELPERS */

    public enum AlbumState {
        /**
         * INIT and DENIED_ACCESS make showAlbumPage run a check that may prompt; FULL_ACCESS and
         * PARTIAL_ACCESS load images, and PARTIAL_ACCESS also shows the partial panel.
         */
        INIT,
        FULL_ACCESS,
        PARTIAL_ACCESS,
        DENIED_ACCESS
    }

}
