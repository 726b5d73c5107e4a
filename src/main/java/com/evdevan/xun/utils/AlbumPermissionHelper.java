/*
 * Decides, by Android version, whether the app can read the user's photos, and then either
 * proceeds to the album picker or requests the missing permission and shows an explanatory dialog.
 * handleAlbumPermissionAndLaunch is the main entry point. When access is present it runs the
 * caller's callback or opens AlbumSelectorActivity. Otherwise it calls checkPermisson to start the
 * system request and posts a delayed runnable that shows a dialog with text from
 * getUserPermissionInfo. The handler, runnable and dialog of that pending display are kept per
 * activity in sContextMap, so cancelPendingDialog and dismissDialog can tear them down. The other
 * static checks tell full from user-selected photo access on Android 14 and up, using runtime
 * permissions and, for full access, AppOps modes.
 */
package com.evdevan.xun.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.AlbumSelectorActivity;
import com.evdevan.xun.activitys.GroupMessageActivity;
import com.evdevan.xun.activitys.PrivateMessageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

public class AlbumPermissionHelper {
    private static final String TAG = "AlbumPermissionHelper";
    /**
     * Keys are held weakly, so an entry disappears once its activity is no longer strongly
     * reachable; there is at most one request context per activity because getOrCreateContext
     * reuses an existing one.
     */
    private static final WeakHashMap<Activity, PermissionRequestContext> sContextMap = new WeakHashMap<>();

    public interface OnPermissionGrantedCallback {
        void onPermissionGranted();
    }

    /**
     * State of one delayed dialog display: the main-looper handler holding the posted runnable,
     * the runnable itself, and the dialog that the runnable stores once it has shown it.
     */
    private static class PermissionRequestContext {
        Handler handler;
        Runnable pendingRunnable;
        Dialog dialog;

        void cleanup() {
            // The pending runnable is removed before the dialog is dismissed, so a display that
            // has not fired yet cannot put up a new dialog after this cleanup.
            if (handler != null && pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
            }
            // Only a showing dialog is dismissed, and the call is wrapped because the dialog's
            // window may already be gone along with its activity; the error is only logged.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    LogUtil.d(TAG, "Error dismissing dialog: " + e.getMessage());
                }
            }
            // Nulling the fields lets the same object be reused by the next request without acting
            // on stale references.
            handler = null;
            pendingRunnable = null;
            dialog = null;
        }
    }

    /**
     * Returns the existing context when there is one. A later request for the same activity reuses
     * it, clears what the earlier request left, and replaces its handler and runnable fields.
     */
    private static PermissionRequestContext getOrCreateContext(Activity activity) {
        PermissionRequestContext context = sContextMap.get(activity);
        if (context == null) {
            context = new PermissionRequestContext();
            sContextMap.put(activity, context);
        } else {
            context.cleanup();
        }
        return context;
    }
    /**
     * Full teardown for one activity: cancels a display still waiting on the handler, dismisses a
     * showing dialog and drops the map entry; a null activity or one with no entry is ignored.
     */
    public static void cancelPendingDialog(Activity activity){
        if(activity == null)
            return;
        PermissionRequestContext context = sContextMap.get(activity);
        if (context != null) {
            LogUtil.d(TAG, "Cancelling pending dialog for activity: " + activity.getClass().getSimpleName());
            context.cleanup();
            sContextMap.remove(activity);
        }
    }
    /**
     * Dismisses only a dialog that is already showing; unlike cancelPendingDialog it does not
     * remove a runnable still posted on the handler.
     */
    public static void dismissDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        
        PermissionRequestContext context = sContextMap.get(activity);
        if (context != null) {
            LogUtil.d(TAG, "Dismissing dialog for activity: " + activity.getClass().getSimpleName());
            if (context.dialog != null && context.dialog.isShowing()) {
                try {
                    context.dialog.dismiss();
                } catch (Exception e) {
                    LogUtil.d(TAG, "Error dismissing dialog: " + e.getMessage());
                }
            }
            // The entry is removed whether or not a dialog was showing.
            sContextMap.remove(activity); // Remove from map after dismissal
        }
    }
    /**
     * Builds the dialog text: the permission label is the photo one on API 33 and up and the
     * storage one below, and the settings hint is appended in both cases.
     */
    public static String getUserPermissionInfo(Context context, String content) {
        String authorName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            authorName =  context.getString(R.string.permission_photo_key);
        } else {
            authorName =  context.getString(R.string.permission_storage_key);
        }
        // A null or empty content falls back to the generic no-description string, so the message
        // always has a reason part.
        if (!TextUtils.isEmpty(content)) {
            return context.getString(R.string.permission_getoption_title2, authorName, content)
                    + context.getString(R.string.permission_setting_authorization, context.getString(R.string.settings));
        } else {
            return context.getString(R.string.permission_getoption_title2, authorName, context.getString(R.string.permission_no_description))
                    + context.getString(R.string.permission_setting_authorization, context.getString(R.string.settings));
        }
    }
    private static final int SDK_ANDROID_16 = 36;
    public static boolean isDeviceAndroid16OrAbove() {
        // 当前设备是否为 Android 16 及以上
        return Build.VERSION.SDK_INT >= SDK_ANDROID_16;
    }
    /** Android 14+ SDK 版本（API 34） */
    private static final int SDK_ANDROID_14 = 34;

    /**
     * 检测［照片和视频］权限是否完整授予（A14+）。
     * 作用：判断用户是否授予了 READ_MEDIA_IMAGES，并通过 AppOps 确认。
     * - 若需要视频且已授予 READ_MEDIA_VIDEO，亦通过 AppOps 确认视频访问。
     *
     * @param context  上下文，用于权限检查与 AppOps 读取
     * @param needVideo 是否也需要视频访问（相机/视频选择）
     * @return true 表示视为［完整媒体访问］；false 表示非 A14+ 场景或未完整授予
     */
    public static boolean hasA14FullMediaAccess(@NonNull Context context, boolean needVideo) {
        // 1) 仅 Android 14+ 关注该分流
        if (Build.VERSION.SDK_INT < SDK_ANDROID_14) {
            // Below API 34 the full/partial split does not apply, so the result is false rather
            // than an assumed full grant.
            return false;
        }

        // 2) 标准权限判定：必须授予 READ_MEDIA_IMAGES
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 3) 使用 AppOps 确认完整媒体访问
            try {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOps != null) {
                    int uid = android.os.Process.myUid();
                    String pkg = context.getPackageName();

                    // The op is checked by name through the non-throwing call; any mode other than
                    // MODE_ALLOWED counts as not full access, even though the runtime permission
                    // is granted.
                    int modeImages = appOps.unsafeCheckOpNoThrow("android:read_media_images", uid, pkg);
                    if (modeImages != AppOpsManager.MODE_ALLOWED) {
                        return false;
                    }
                    // The video op is consulted only when video is wanted and READ_MEDIA_VIDEO is
                    // granted; if needVideo is true but that permission is missing, this block is
                    // skipped and the method can still return true.
                    if (needVideo && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                        int modeVideos = appOps.unsafeCheckOpNoThrow("android:read_media_video", uid, pkg);
                        if (modeVideos != AppOpsManager.MODE_ALLOWED) {
                            return false;
                        }
                    }
                }
            } catch (Throwable t) {
                // AppOps 检查异常时，标准权限已通过，按完整权限处理
                LogUtil.d(TAG, "hasA14FullMediaAccess AppOps fallback: " + String.valueOf(t.getMessage()));
            }
        }

        // Reached when the image permission is granted and no op check failed, including when the
        // AppOps service was null or the check threw.
        return true;
    }

    /**
     * 检测是否为 A14 的［增量选择］（仅部分照片可见）。
     * 逻辑：A14+ 上若 READ_MEDIA_VISUAL_USER_SELECTED 已授予且 hasA14FullMediaAccess(false)=false，则视为增量选择。
     */
    public static boolean isA14PartialPhotoAccess(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < SDK_ANDROID_14)
            return false;
        int selVisual = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        if (selVisual != PackageManager.PERMISSION_GRANTED)
            return false;
        // Passes needVideo=false, so only the image op decides: a selected-photos grant plus an
        // image op that is not allowed makes this true.
        return !hasA14FullMediaAccess(context, false);
    }

    /**
     * 在 A14+ 增量选择场景下，请求添加更多照片。
     * 作用：直接申请 READ_MEDIA_IMAGES（可选含视频）。
     */
    public static boolean requestAddMorePhotoAccess(@NonNull Activity activity, int requestCode, boolean needVideo) {
        // Returns false without requesting anything for a finishing or destroyed activity or below
        // API 34.
        if (activity.isFinishing() || activity.isDestroyed()) {
            LogUtil.d(TAG, "requestAddMorePhotoAccess: activity invalid");
            return false;
        }
        if (Build.VERSION.SDK_INT < SDK_ANDROID_14) {
            return false;
        }
        List<String> perms = new ArrayList<>();
        perms.add(Manifest.permission.READ_MEDIA_IMAGES);
        if (needVideo) {
            perms.add(Manifest.permission.READ_MEDIA_VIDEO);
        }
        String[] arr = perms.toArray(new String[0]);
        LogUtil.d(TAG, "requestAddMorePhotoAccess (re-select): " + Arrays.toString(arr));
        // The result arrives in the activity's onRequestPermissionsResult under requestCode;
        // returning true only means the request was issued, not that it was granted.
        ActivityCompat.requestPermissions(activity, arr, requestCode);
        return true;
    }

    /**
     * 在 A14+ 增量选择场景下，是否应使用系统面板（仅增量访问）。
     * 条件：Android 14+ 且 isA14PartialPhotoAccess(context) 且基础媒体权限已授予（needVideo 时也需 READ_MEDIA_VIDEO）。
     */
    public static boolean shouldUseSystemUiForAddMore(@NonNull Context context, boolean needVideo) {
        // isA14PartialPhotoAccess already requires the image op not to be allowed, so a true
        // result needs READ_MEDIA_IMAGES granted as a runtime permission while its AppOps mode is
        // not MODE_ALLOWED, plus READ_MEDIA_VIDEO when needVideo is set.
        if (Build.VERSION.SDK_INT < 34)
            return false;
        if (!isA14PartialPhotoAccess(context))
            return false;
        boolean imgGranted = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        boolean videoOk = true;
        if (needVideo) {
            videoOk = ContextCompat
                    .checkSelfPermission(context,
                            Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
        }
        return imgGranted && videoOk;
    }

    /**
     * Convenience overload with an empty mapLevel and no callback, so on success it launches
     * AlbumSelectorActivity itself.
     */
    public static Dialog handleAlbumPermissionAndLaunch(Activity activity, Dialog currentDialog,
                                                        int totalCount, int maxCount, String name) {
        return handleAlbumPermissionAndLaunch(activity, currentDialog, totalCount, maxCount, name, "", null);
    }

    /**
     * Same as above, but with a caller-supplied mapLevel and still no callback.
     */
    public static Dialog handleAlbumPermissionAndLaunch(Activity activity, Dialog currentDialog,
                                                        int totalCount, int maxCount, String name, String mapLevel) {
        return handleAlbumPermissionAndLaunch(activity, currentDialog, totalCount, maxCount, name, mapLevel, null);
    }

    public static Dialog handleAlbumPermissionAndLaunch(Activity activity, Dialog currentDialog,
                                                        int totalCount, int maxCount, String name, String mapLevel, OnPermissionGrantedCallback callback) {
        // Each of the three API-level branches has the same shape: with access, run the callback
        // or launch the picker; without it, request the permission and schedule the explanation
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            boolean hasAlbumPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            boolean hasSelectedPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
            // On API 34+ either the full image permission or the user-selected one is enough to
            // proceed, so partial access also reaches the callback or the picker.
            if(!hasAlbumPermission && !hasSelectedPermission)
            {
                // Both permissions are requested together with code 120203. checkPermisson asks
                // only for those still missing and sends nothing for a finishing activity, yet the
                // dialog below is scheduled either way.
                checkPermisson(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED}, 120203);
                
                // Reusing the context clears any earlier pending display and dialog for this
                // activity before the new handler and runnable are set.
                PermissionRequestContext context = getOrCreateContext(activity);
                context.handler = new Handler(Looper.getMainLooper());
                context.pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The activity can finish during the wait, so its state is checked again
                        // before showing; the dialog is stored in the context so later cleanup can
                        // dismiss it.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            context.dialog = ShowAuthUseRequest.showCurDialogUseNewInfo(activity,
                                    AlbumPermissionHelper.getUserPermissionInfo(activity, name));
                            LogUtil.d(TAG, "A14+: Permission dialog shown");
                        } else {
                            LogUtil.d(TAG, "A14+: Activity is invalid, skipping dialog display");
                        }
                    }
                };
                // Runs 500 ms later on the main looper; cancelPendingDialog or a repeat request
                // for the same activity removes this runnable if they happen first.
                context.handler.postDelayed(context.pendingRunnable, 500);
            }
            else
            {
                LogUtil.d(TAG, "A14+: Has album permission, calling callback or launching AlbumSelectorActivity.");
                if (callback != null) {
                    callback.onPermissionGranted();
                } else if (totalCount >= 0 && maxCount >= 0) {
                    // The two chat activities get the preview variant with its extra true flag;
                    // every other activity gets plain single select.
                    if(!(activity instanceof PrivateMessageActivity)&&!(activity instanceof GroupMessageActivity))
                         AlbumSelectorActivity.launchSingleSelect(activity,totalCount,maxCount,name,mapLevel);
                    else
                         AlbumSelectorActivity.launchSingleSelectWithPreview(activity,totalCount,maxCount,name,mapLevel,true);
                }

            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 has no partial grant, so only READ_MEDIA_IMAGES is checked.
            boolean hasAlbumPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            if (hasAlbumPermission) {
                LogUtil.d(TAG, "A13: Has album permission, calling callback or launching AlbumSelectorActivity.");
                if (callback != null) {
                    callback.onPermissionGranted();
                } else if (totalCount >= 0 && maxCount >= 0) {
                    if(!(activity instanceof PrivateMessageActivity)&&!(activity instanceof GroupMessageActivity))
                        AlbumSelectorActivity.launchSingleSelect(activity,totalCount,maxCount,name,mapLevel);
                    else
                        AlbumSelectorActivity.launchSingleSelectWithPreview(activity,totalCount,maxCount,name,mapLevel,true);
                }

            } else {
                checkPermisson(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 120203);
                
                PermissionRequestContext context = getOrCreateContext(activity);
                context.handler = new Handler(Looper.getMainLooper());
                context.pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            context.dialog = ShowAuthUseRequest.showCurDialogUseNewInfo(activity,
                                    AlbumPermissionHelper.getUserPermissionInfo(activity, name));
                            LogUtil.d(TAG, "A13: Permission dialog shown");
                        } else {
                            LogUtil.d(TAG, "A13: Activity is invalid, skipping dialog display");
                        }
                    }
                };
                context.handler.postDelayed(context.pendingRunnable, 500);
            }
        } else {
            // Below API 33 the storage permission gates access, and its request uses code 120202
            // instead of 120203.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d(TAG, "Pre-A13: Has storage permission, calling callback or launching AlbumSelectorActivity.");
                if (callback != null) {
                    callback.onPermissionGranted();
                } else if (totalCount >= 0 && maxCount >= 0) {
                    if(!(activity instanceof PrivateMessageActivity)&&!(activity instanceof GroupMessageActivity))
                         AlbumSelectorActivity.launchSingleSelect(activity,totalCount,maxCount,name,mapLevel);
                    else
                         AlbumSelectorActivity.launchSingleSelectWithPreview(activity,totalCount,maxCount,name,mapLevel,true);
                }

            } else {
                checkPermisson(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 120202);
                
                PermissionRequestContext context = getOrCreateContext(activity);
                context.handler = new Handler(Looper.getMainLooper());
                context.pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            context.dialog = ShowAuthUseRequest.showCurDialogUseNewInfo(activity,
                                    AlbumPermissionHelper.getUserPermissionInfo(activity, name));
                            LogUtil.d(TAG, "Pre-A13: Permission dialog shown");
                        } else {
                            LogUtil.d(TAG, "Pre-A13: Activity is invalid, skipping dialog display");
                        }
                    }
                };
                context.handler.postDelayed(context.pendingRunnable, 500);
            }
        }
        // On the request paths the context was just reset and the runnable has not run yet, so
        // this yields null; on granted paths it yields any dialog left in the map by an earlier
        // request for this activity, or null.
        PermissionRequestContext context = sContextMap.get(activity);
        return context != null ? context.dialog : null;
    }

    // 申请尚未授予的权限，全部已授予时返回 true
    public static boolean checkPermisson(Activity context, String[] permission, int permissionCode) {
        // False therefore means either that a request was sent or that the activity was unusable.
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            LogUtil.d(TAG, "Activity is invalid, skipping permission request");
            return false;
        }
        List<String> noPermissions = new ArrayList<>();
        for (int i = 0; i < permission.length; i++) {
            // 0 is PackageManager.PERMISSION_GRANTED, so each permission that is not granted is
            // collected.
            if (ContextCompat.checkSelfPermission(context, permission[i]) != 0) {
                noPermissions.add(permission[i]);
            }
        }
        // The missing permissions are requested in one system call; with an empty input array
        // nothing is missing and the method returns true.
        if (noPermissions.size() > 0) {
            ActivityCompat.requestPermissions(
                    context, noPermissions.toArray(new String[noPermissions.size()]), permissionCode);
            return false;
        }
        return true;
    }
    /**
    * 判断是否已授权相册权限/选定照片权限
    * 返回 0 表示无权限，1 表示部分授权（Android14及以上仅选定照片），2 表示完整授权
    * android13及以下无区分, 仅返回无权限(0)或完整权限(2)
     */
    public static int getAlbumPermissionCode(Context context) {
        // Uses runtime permissions only, not AppOps, so it can return 2 where
        // hasA14FullMediaAccess returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android14及以上版本，检测两个权限
            boolean hasImages = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            boolean hasVisualSelected = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;

            // Example: images granted and selected not granted gives 2; selected only gives 1;
            // both give 2; neither gives 0.
            if (hasImages&&!hasVisualSelected) {
                LogUtil.d(TAG + " A14+: Only READ_MEDIA_IMAGES granted, treating as full access");
                return 2;
            }
            else if (!hasImages&&hasVisualSelected) {
                LogUtil.d(TAG + " A14+: Only READ_MEDIA_VISUAL_USER_SELECTED granted, treating as partial access");
                return 1;
            }
            else if (hasImages&&hasVisualSelected) {
                LogUtil.d(TAG + " A14+: Both permissions granted, treating as full access");
                return 2;
            }
            else {
                LogUtil.d(TAG + " A14+: Permissions denied");
                return 0;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android13版本，检测READ_MEDIA_IMAGES权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d(TAG + " A13: READ_MEDIA_IMAGES granted");
                return 2;
            } else {
                LogUtil.d(TAG + " A13: READ_MEDIA_IMAGES denied");
                return 0;
            }
        } else {
            // Android12及以下版本，检测READ_EXTERNAL_STORAGE权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d(TAG + " Pre-Tiramisu: READ_EXTERNAL_STORAGE granted");
                return 2;
            } else {
                LogUtil.d(TAG + " Pre-Tiramisu: READ_EXTERNAL_STORAGE denied");
                return 0;
            }
        }
    }
}
