/*
 * Shows album search results as rows with a cover, title and play count, and loads further pages
 * when the last row is bound. Covers come from ImageDownloadHelper, and each view is tagged with
 * its cover URL so a late download only fills a row still showing that album. The load request
 * goes out through refreshListener with an incremented page number. The caller then supplies a new
 * list with setAlbumList.
 */
package com.evdevan.xun.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ItemClickListener3;
import com.welderex.wear.OnProgressCallback;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

public class XimalayaSearchAlbumAdapter extends RecyclerView.Adapter<XimalayaSearchAlbumAdapter.AlbumViewHolder> {
    private Context context;
    private AlbumList albumList;
    private int page;
    private LayoutInflater inflater;
    private ImageDownloadHelper imageHelper;
    private ItemClickListener3 itemClickListener;
    private OnProgressCallback refreshListener;
    /**
     * Row count at the last page request; -1 means nothing has been requested yet.
     */
    private int requestedAtCount = -1;

    public XimalayaSearchAlbumAdapter(Context context, AlbumList albumList,int page) {
        this.context = context;
        this.albumList = albumList;
        this.page = page;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageHelper = new ImageDownloadHelper(this.context.getApplicationContext());
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {
        Album album = albumList.getAlbums().get(position);
        String coverUrl = album.getCoverUrlMiddle();
        // The tag records which URL this holder expects. The download callback compares against it
        // because the holder may be rebound to another album first.
        holder.coverView.setTag(coverUrl);
        Bitmap coverBitmap = imageHelper.downloadImage(coverUrl,new ImageDownloadHelper.OnImageDownloadListener() {
            @Override
            public Bitmap onImageDownload(String url, Bitmap bm) {
                // A recycled holder now tagged with another URL ignores this bitmap, so a slow
                // download cannot overwrite the newer cover.
                if(holder.coverView != null && bm != null && holder.coverView.getTag().equals(url)){
                    holder.coverView.setImageBitmap(bm);
                }
                return bm;
            }
        });
        // A bitmap returned at once is shown directly. Otherwise a default drawable stays in place
        // until the callback, if it runs, sets the cover.
        if(coverBitmap != null){
            holder.coverView.setImageBitmap(coverBitmap);
        }else{
            holder.coverView.setImageResource(2131235129);
        }
        holder.titleView.setText(album.getAlbumTitle());
        long playCount = album.getPlayCount();
        // Counts above 10000 are shown in units of ten thousand with integer division. For
        // example, 123456 gives "12万次", 9000 gives "9000次", and exactly 10000 gives "10000次".
        String playCountStr = playCount > 10000 ? playCount/10000 + "万次" : playCount + "次";
        holder.playCountView.setText(playCountStr);
        // The row listener is attached only if one was set before this bind. Rows bound earlier
        // get no click handler until they are rebound.
        if(itemClickListener != null){
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the reported index reflects the row's current place
                    // in the layout.
                    final int layoutPosition = holder.getLayoutPosition();
                    itemClickListener.onItemClick(v, layoutPosition);
                }
            });
        }
        // Reaching the last item requests the next page
        if(position == getItemCount() - 1 && refreshListener != null && requestedAtCount != getItemCount()){
            // page goes up once per row count, so binding the same last row again does not request a
            // further page. Nothing is requested while refreshListener is unset.
            requestedAtCount = getItemCount();
            page++;
            // The listener receives the new page. For example, an adapter built with page 1 sends
            // 2 on the first end-of-list bind and 3 once the list has grown and its new last row
            // is bound.
            refreshListener.onProgress(page);
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row gets default layout params.
        View view = inflater.inflate(2131560032,null);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        return holder;
    }

    /**
     * Only swaps the reference. The caller has to notify the adapter for the rows to change.
     */
    public void setAlbumList(AlbumList albumList){
        this.albumList = albumList;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when either the list or its albums are null, so the end-of-list check never
        // fires on an empty adapter.
        return albumList != null && albumList.getAlbums() != null ? albumList.getAlbums().size() : 0;
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView coverView;
        TextView titleView;
        TextView playCountView;
        TextView extraView;

        public AlbumViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.album_item_layout);
            coverView = view.findViewById(R.id.itemCover);
            titleView = view.findViewById(R.id.itemTitle);
            playCountView = view.findViewById(R.id.itemPlayCount);
            extraView = view.findViewById(R.id.itemExtra);
        }
    }

    public void setOnItemClickLitener(ItemClickListener3 listener) {
        this.itemClickListener = listener;
    }

    public void setOnRefreshItemListener(OnProgressCallback listener) {
        this.refreshListener = listener;
    }
}
