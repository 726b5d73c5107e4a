/*
 * Turns the permission flags read off the UI thread by applyPermissionState into UI actions on the
 * UI thread. For the running API level, any access sets partialAccess, updates the layout and
 * loads the first page. On API 34 and above, partial access counts as access. When access is
 * denied, partialAccess is cleared, and the screen either requests permissions (if shouldRequest)
 * or shows the denied layout. If the activity is finishing or destroyed, it only logs.
 */
package com.evdevan.xun.communityTopics.activitys;

import android.os.Build;

import com.evdevan.xun.utils.LogUtil;

class PermissionStateRunnable implements Runnable{

    final ImageSelectorActivity activity;
    final boolean hasFullAccess;
    final boolean hasPartialAccess;
    final boolean shouldRequest;
    final boolean hasLegacyFullAccess;

    /**
     * isLaunch is stored as shouldRequest; callers pass true from onCreate and after returning
     * from settings.
     */
    PermissionStateRunnable(ImageSelectorActivity selectorActivity, boolean hasFullAccess, boolean hasPartialAccess, boolean isLaunch, boolean hasLegacyFullAccess) {
        this.activity = selectorActivity;
        this.hasFullAccess = hasFullAccess;
        this.hasPartialAccess = hasPartialAccess;
        this.shouldRequest = isLaunch;
        this.hasLegacyFullAccess = hasLegacyFullAccess;
    }

    @Override
    public void run(){
        if (!activity.isFinishing() && !activity.isDestroyed()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 14+ (API 34+)
                if (hasFullAccess) {
                    LogUtil.d("ImageSelectorActivity", "Permission State: Full Access (A14+)");
                    // partialAccess is set before updatePermissionUI, because on API 34 and above
                    // that method reads it to choose between the partial and full layouts.
                    activity.setPartialAccess(false);
                    activity.updatePermissionUI();
                    activity.loadFirstPage();
                } else if (hasPartialAccess) {
                    LogUtil.d("ImageSelectorActivity", "Permission State: Partial Access (A14+)");
                    // Partial access shows the partial-access banner above the grid, then loads
                    // whatever media is visible.
                    activity.setPartialAccess(true);
                    activity.updatePermissionUI();
                    // Still load first page with limited access
                    activity.loadFirstPage();
                } else {
                    LogUtil.d("ImageSelectorActivity", "Permission State: Denied Access (A14+)");
                    activity.setPartialAccess(false);
                    // After a request, the layout is updated when onRequestPermissionsResult
                    // rechecks with shouldRequest false.
                    if (shouldRequest) {
                        activity.requestAlbumPermissions();
                    } else {
                        activity.updatePermissionUI();
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 (API 33) - READ_MEDIA_IMAGES is full access
                if (hasFullAccess) {
                    LogUtil.d("ImageSelectorActivity", "Permission State: Full Access (A13)");
                    // On API 33, partialAccess is always false, because only the full
                    // READ_MEDIA_IMAGES state is checked.
                    activity.setPartialAccess(false);
                    activity.updatePermissionUI();
                    activity.loadFirstPage();
                } else {
                    LogUtil.d("ImageSelectorActivity", "Permission State: Denied Access (A13)");
                    activity.setPartialAccess(false);
                    if (shouldRequest) {
                        activity.requestAlbumPermissions();
                    } else {
                        activity.updatePermissionUI();
                    }
                }
            } else {
                // Android 12 and below
                if (hasLegacyFullAccess) {
                    LogUtil.d("ImageSelectorActivity", "Permission State: Full Access (Pre-A13)");
                    activity.setPartialAccess(false);
                    activity.updatePermissionUI();
                    activity.loadFirstPage();
                } else {
                    LogUtil.d("ImageSelectorActivity", "Permission State: Denied Access (Pre-A13)");
                    activity.setPartialAccess(false);
                    if (shouldRequest) {
                        activity.requestAlbumPermissions();
                    } else {
                        activity.updatePermissionUI();
                    }
                }
            }
        } else {
            LogUtil.d("ImageSelectorActivity", "Activity is finishing or destroyed, skipping UI update");
        }
    }
}
