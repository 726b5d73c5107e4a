/*
 * Backs a ViewPager that shows one zoomable PhotoView per image, loaded with Glide without a disk
 * cache. Each page is created in instantiateItem, added to the container and returned as its own
 * key, so isViewFromObject compares by identity and destroyItem removes that same view.
 * getItemPosition always returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.evdevan.xun.communityTopics.adapters;

import alex.photojar.photoView.PhotoView;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdevan.xun.communityTopics.beans.Image;

import java.util.List;

/**
 * 图片浏览器
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Holds the list passed to the constructor, so changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    List<Image> images;


    public ImagePagerAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Finds the page among the container's children by identity and removes only that view.
        if (object != null) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = (View) container.getChildAt(i);
                if (view == object) {
                    container.removeView(view);
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        PhotoView photoView = new PhotoView(context);
        view = photoView;
        Image image = images.get(position);
        Uri uri = image.getUri();

        // The PagerAdapter contract needs the page added to the container here; the returned view
        // also serves as its key object.
        container.addView(view);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(photoView);


        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every existing page as gone on each data change, so pages are never reused at new
        // positions.
        return POSITION_NONE;
    }

    public void setOnItemClickListener(UiManager uiManager) {
    }

    public interface UiManager {
    }
}
