/*
 * Loads banner images with Glide for the banner library's ImageLoader hook, caching the decoded
 * resource on disk.
 */
package com.evdevan.xun.WatchAppStore.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welderex.wear.PhotoThumbnailLoader;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader{
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The context is cast to Activity, so callers must pass one; nothing loads once that
        // activity is gone.
        if (PhotoThumbnailLoader.isActivityGone((Activity) context)){
            return;
        }
        Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }
}
