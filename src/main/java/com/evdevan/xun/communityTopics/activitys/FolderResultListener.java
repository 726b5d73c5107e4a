/*
 * Forwards each folder page from FolderImageCount to the activity's UI thread as a
 * FolderLoadRunnable. It carries the loadMore flag, so the runnable knows whether to replace or
 * merge the folder list.
 */
package com.evdevan.xun.communityTopics.activitys;

import com.welderex.wear.FolderImageCount;
import com.evdevan.xun.communityTopics.beans.Folder;

import java.util.ArrayList;

class FolderResultListener implements FolderImageCount.FolderLoadCallback {
    final ImageSelectorActivity activity;
    /**
     * The value of append from loadImagesPage: true means merge into the existing folders.
     */
    final boolean loadMore;

    FolderResultListener(ImageSelectorActivity selectorActivity, boolean loadMore) {
        this.activity = selectorActivity;
        this.loadMore = loadMore;
    }

    @Override
    public void onFoldersLoaded(ArrayList<Folder> list, boolean hasMore) {
        activity.runOnUiThread(new FolderLoadRunnable(this, hasMore, list));
    }
}
