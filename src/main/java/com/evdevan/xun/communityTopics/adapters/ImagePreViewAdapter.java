/*
 * Shows a list of chosen images as thumbnails, each with a delete button. A delete removes the
 * item from the list given to the constructor, redraws all items, then calls the optional click
 * listener with the tapped button. The list is shared rather than copied, so the caller and
 * getImages() see removals right away.
 */
package com.evdevan.xun.communityTopics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdevan.xun.R;
import com.evdevan.xun.communityTopics.beans.Image;

import java.util.ArrayList;

public class ImagePreViewAdapter extends RecyclerView.Adapter<ImagePreViewAdapter.ImagePreViewHolder> {
    /**
     * Same object the caller passed in and getImages() returns; deletes change it in place.
     */
    ArrayList<Image> images;
    private Context context;
    private View.OnClickListener clickListener;

    public ImagePreViewAdapter(Context context, ArrayList<Image> images) {
        this.context = context;
        this.images = images;
    }

    public static class ImagePreViewHolder extends RecyclerView.ViewHolder {
        ImageView photo, deleteButton;

        public ImagePreViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.img);
            deleteButton = itemView.findViewById(R.id.deleteButton);

        }
    }

    private Image getImageAt(int position) {
        return images.get(position);
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    @Override
    public void onBindViewHolder(@NonNull ImagePreViewHolder holder, int position) {
        Image imageList = getImageAt(position);
        // Disk caching is turned off, as in the other image adapters.
        Glide.with(context).
                load(imageList.getUri())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.photo);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at click time, because an earlier delete may have shifted this
                // item. NO_POSITION means the holder is no longer bound to an item, so nothing is
                // removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener runs after the list is changed and redrawn, so it sees the new
                // size.
                images.remove(pos);
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }

            }
        });

    }


    @NonNull
    @Override
    public ImagePreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_post_title_image,
                parent, false);
        return new ImagePreViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return images != null ? images.size() : 0;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
