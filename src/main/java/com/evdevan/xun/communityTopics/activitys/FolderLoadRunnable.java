/*
 * Applies one page of folder results to the selector activity on the UI thread, once
 * FolderResultListener posts it. On a first load it replaces the folder list, merges in picked
 * images, rebuilds the folder list and selects a folder. On a load-more page it merges the new
 * folders into the existing list and re-applies the current selection. Either way it clears the
 * loading flag and records whether more pages remain. If the activity is finishing or destroyed,
 * it only logs.
 */
package com.evdevan.xun.communityTopics.activitys;

import com.welderex.wear.FolderImageCount;
import com.evdevan.xun.communityTopics.beans.Folder;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

class FolderLoadRunnable implements Runnable {
    final FolderResultListener listener;
    final boolean hasMore;
    final ArrayList folders;

    FolderLoadRunnable(FolderResultListener folderResultListener, boolean hasMore, ArrayList folders) {
        this.listener = folderResultListener;
        this.hasMore = hasMore;
        this.folders = folders;
    }

    @Override
    public void run() {
        ImageSelectorActivity activity = listener.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Clearing loadingMore first lets the scroll listener ask for the next page even when
            // this page turns out to be empty.
            activity.setLoadingMore(false);
            activity.setHasMore(hasMore);
            if (folders != null && !folders.isEmpty()) {
                // A load-more page is treated as a fresh list when nothing is loaded yet, so the
                // first page to arrive replaces the list instead of merging into nothing.
                if (!listener.loadMore || activity.getFolders() == null || activity.getFolders().isEmpty()) {
                    activity.setFolders(folders);
                    // Picked images are merged only into a freshly replaced list; load-more pages
                    // reuse the folders that were already merged.
                    if (!activity.getPickedImages().isEmpty()) {
                        activity.setFolders(FolderImageCount.mergePickedImages(activity.getFolders(), activity.getPickedImages()));
                    }
                } else {
                    activity.mergeFolders(activity.getFolders(), folders);
                }
                if (!listener.loadMore) {
                    activity.initFolderList();
                }
                // Index 0 is the fallback, and it is the folder that setCurrentFolder treats as
                // the paged all-photos folder.
                Folder defaultFolder = activity.getFolders().get(0);
                // The match is by name, not by reference, because setFolders installed new Folder
                // objects. For example, a previously selected "Camera" maps to the new "Camera"
                // entry, so the user's choice survives a reload.
                if (activity.getSelectedFolder() != null && activity.getSelectedFolder().getName() != null) {
                    Iterator it = activity.getFolders().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Folder folder = (Folder) it.next();
                            if (activity.getSelectedFolder().getName().equals(folder.getName())) {
                                defaultFolder = folder;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (!listener.loadMore) {
                    activity.setCurrentFolder(defaultFolder);
                    // The edge-case check needs the new folder list, so it runs after the first
                    // selection; setCurrentFolder is called again so the grid refreshes with
                    // partialAccess now true.
                    if (activity.detectUpgradeEdgeCase()) {
                        LogUtil.d("ImageSelectorActivity", "Detected upgrade edge case - forcing partial access mode to show add more photos button");
                        activity.setPartialAccess(true);
                        activity.setCurrentFolder(defaultFolder);
                    }
                } else if (activity.getSelectedFolder() != null) {
                    activity.setCurrentFolder(activity.getSelectedFolder());
                }
            } else if (!listener.loadMore) {
                LogUtil.d("ImageSelectorActivity", "loadImageForSDCard - onSuccess: No folders or empty folders list.");
                activity.setCurrentFolder(null);
            }
            // The permission layout is refreshed only after first loads, not after each extra
            // page.
            if (!listener.loadMore) {
                activity.updatePermissionUI();
                return;
            }
            return;
        }
        LogUtil.d("ImageSelectorActivity", "Activity is finishing or destroyed, skipping UI update");
    }
}
