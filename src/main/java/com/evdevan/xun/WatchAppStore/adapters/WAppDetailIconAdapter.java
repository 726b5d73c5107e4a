/*
 * Shows a row of images loaded with Glide from an array of URLs, and on a tap opens a preview
 * dialog over all of them, starting at the tapped one. Inside the adapter the array is never null,
 * because both the constructor and setUrls turn a null argument into an empty array.
 */
package com.evdevan.xun.WatchAppStore.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.ImagePreviewDialog;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.utils.ClickUtils;

import java.util.Arrays;

public class WAppDetailIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    String[] urls;

    public WAppDetailIconAdapter(Context context,
                                 String[] urls) {
        this.context = context;
        this.urls = urls == null ? new String[0] : urls;
    }

    /**
     * Only forwards to setUrls; neither method notifies the list, so the caller must refresh it
     * after changing the data.
     */
    public void setData(String[] urls) {
        setUrls(urls);
    }

    public void setUrls(String[] urls) {
        this.urls = urls == null ? new String[0] : urls;
    }

    @Override
    public int getItemCount() {
        return urls.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The click listener is replaced on every bind. It keeps the position from this bind but
        // reads the urls field when tapped, so a later setUrls changes which list the preview
        // shows.
        String url = urls[position];

        Glide.with(context).load(url).into(((IconViewHolder) holder).iconView);
        ((IconViewHolder) holder).iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come within the click helper's window are dropped, so a quick double
                // tap opens one dialog, not two.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                ImagePreviewDialog dialog = new ImagePreviewDialog(context, Arrays.asList(urls), position);
                dialog.show();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets default layout params instead of ones built
        // for the list.
        View view = View.inflate(context, 2131559384, null);
        return new IconViewHolder(view);
    }

    class IconViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        IconViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_app_icon);
        }
    }
}
