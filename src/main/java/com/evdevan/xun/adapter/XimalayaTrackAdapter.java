/*
 * Shows one page-growing list of audio tracks as rows, each with a cover, title, duration, size
 * and a download button. onBindViewHolder reads the track at a position from trackList, loads its
 * cover through ImageDownloadHelper, and works out the size text from either the m4a size or the
 * AMR/32 size. It then styles the button from the matching record in the downloads list. It also
 * asks refreshListener for the next page when the last row is bound. currentPage and
 * requestedAtCount carry the paging state across binds. setTrackList and setDownloads only swap
 * the references the next binds read.
 */
package com.evdevan.xun.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ItemClickListener3;
import com.welderex.wear.OnProgressCallback;
import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchDownloadBean;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XimalayaStoryUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.List;

public class XimalayaTrackAdapter extends RecyclerView.Adapter<XimalayaTrackAdapter.TrackViewHolder> {
    /**
     * Page number last loaded or requested; it starts at the constructor's page and is raised by
     * one just before each paging request.
     */
    private int currentPage = 1;
    /**
     * Row count at which the last paging request was made; -1 means no request yet, so the first
     * bind of the last row always asks for more.
     */
    private int requestedAtCount = -1;
    private List<WatchDownloadBean> downloads = new ArrayList<>();// 手表一下载的

    private Context context;
    private TrackList trackList;
    /**
     * Chooses the size shown: true uses the 24 m4a size with an M unit, false uses the AMR size or
     * else the 32 size in K or B.
     */
    private boolean useM4aSize = false;
    private LayoutInflater inflater;
    private ImageDownloadHelper imageDownloadHelper;

    private ItemClickListener3 itemClickListener;
    private OnProgressCallback refreshListener;
    class TrackViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView cover;
        TextView title;
        TextView duration;
        TextView size;
        Button downloadButton;


        public TrackViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
            cover = view.findViewById(R.id.story_cover);
            title = view.findViewById(R.id.story_title);
            duration = view.findViewById(R.id.duration);
            size = view.findViewById(R.id.size);
            downloadButton = view.findViewById(R.id.path_category_btn);
        }
    }

    /**
     * The page given is the one already in trackList, so the first paging request asks for page +
     * 1; a null download list keeps the empty default.
     */
    public XimalayaTrackAdapter(Context context, TrackList trackList, int page, List<WatchDownloadBean> downloadBeanList, boolean mUseM4aSize) {
        this.context = context;
        this.trackList = trackList;
        currentPage = page;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageDownloadHelper = new ImageDownloadHelper(this.context.getApplicationContext());
        if (downloadBeanList != null) {
            this.downloads = downloadBeanList;
        }
        useM4aSize = mUseM4aSize;
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_ attributes from the XML are not applied to the
        // row.
        View converView = inflater.inflate(R.layout.flow_memo_ximalaya_story_item,null);
        return new TrackViewHolder(converView);
    }

    @Override
    public void onBindViewHolder(final TrackViewHolder holder, int position) {
        Track track = trackList.getTracks().get(position);
        final String trackCoverUrl = track.getCoverUrlMiddle();
        // The tag records which URL this holder wants now, so a late image for a recycled holder
        // fails the tag check in the callback and is dropped.
        holder.cover.setTag(trackCoverUrl);
        // A non-null return is shown at once; otherwise the placeholder is set below and the
        // listener replaces it if a bitmap for the same URL arrives.
        Bitmap bitmap = imageDownloadHelper.downloadImage(trackCoverUrl, new ImageDownloadHelper.OnImageDownloadListener() {
            @Override
            public Bitmap onImageDownload(String downloadUrl, Bitmap bitmap) {
                if(holder.cover != null && bitmap != null && ((String)holder.cover.getTag()).equals(downloadUrl)){
                    holder.cover.setImageBitmap(bitmap);
                }
                return bitmap;
            }
        });
        if(null != bitmap){
            holder.cover.setImageBitmap(bitmap);
        }else {
            holder.cover.setImageResource(R.mipmap.xi_an_picture);
        }

        holder.title.setText(track.getTrackTitle());
        holder.duration.setText(TimeUtil.formatTime(track.getDuration()));
        Integer sizeK;
        Float f;
        if(useM4aSize){
            // Sizes come from truncated KB: 3,500,000 bytes gives sizeK 3417 and f 3.337, shown as
            // "3.3M"; 500,000 gives "488K"; 700 gives sizeK 0 and "700B".
            sizeK = Integer.valueOf(track.getPlaySize24M4a())/1024;
            f = sizeK/1024f;
            int rest = Integer.valueOf(track.getPlaySize24M4a())%1024;
            if (f >= 1) {
                holder.size.setText(String.format("%.1fM", f));
            } else {
                if (sizeK == 0) {
                    holder.size.setText(rest + "B");
                } else {
                    holder.size.setText(sizeK + "K");
                }
            }
        }else {
            // 如果文件大小大于0，优先显示amr大小
            int rest;
            // A positive AMR size wins, else the 32 size is used; there is no M unit here, so
            // 2,097,152 bytes shows "2048K" and 1500 shows "1K".
            if (track.getPlaySizeAmr() <= 0) {
                // 显示32K的大小
                sizeK = track.getPlaySize32() / 1024;
                rest = track.getPlaySize32()%1024;
            } else {
                // AMR格式，显示AMR的大小
                sizeK = track.getPlaySizeAmr() / 1024;
                rest = track.getPlaySizeAmr()%1024;
            }
            if (sizeK == 0) {
                holder.size.setText(rest + "B");
            } else {
                holder.size.setText(sizeK + "K");
            }
        }


        // A matching record decides the button: status 100 hides it, 105 shows the bordered button
        // with the other-download text, and any other status shows the downloading style.
        WatchDownloadBean download = XimalayaStoryUtil.isDownload(track,downloads);
        if (download != null) {
            if (download.getStatus() == 100) {
                holder.downloadButton.setVisibility(View.GONE);
            } else if (download.getStatus() == 105) {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setTextColor(context.getResources().getColor(R.color.color_1BC8AA));
                holder.downloadButton.setBackgroundResource(R.mipmap.common_btn_border);
                holder.downloadButton.setText(R.string.audio_fm_download_download_other);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setText(R.string.aifm_download_downloading);
                holder.downloadButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.downloadButton.setBackgroundResource(R.drawable.btn_selector);
            }

        } else {
            // Assumes the application is BralalorApp with a current user and a focus watch. A true
            // flag only greys the button border; the button stays visible.
            BralalorApp mMyApp = (BralalorApp) context.getApplicationContext();
            boolean flag = XimalayaStoryUtil.isHaveRepeatDownload(mMyApp,mMyApp.getCurUser().getFocusWatch().getEid(),String.valueOf(track.getDataId()));
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setTextColor(context.getResources().getColor(R.color.color_1BC8AA));
            if (flag) {
                holder.downloadButton.setBackgroundResource(R.mipmap.common_btn_gray_border);
            } else {
                holder.downloadButton.setBackgroundResource(R.mipmap.common_btn_border);
            }
            holder.downloadButton.setText(R.string.aifm_download_text);
        }

        // Click handlers are attached only when a listener is already set at bind time. The row
        // and the button report the same position, so the listener tells them apart by the view
        // passed. The position is read at click time, so it follows moves made after the bind.
        if (itemClickListener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(v, pos);
                }
            });

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(v, pos);
                }
            });
        }
        // The first bind of the last row for a given row count moves currentPage on by one and asks
        // for that page. refreshListener must be set before that happens.
        if (position == getItemCount() - 1 && getItemCount() != requestedAtCount) {
            // Recording the count first stops a rebind of the same last row from asking again.
            // With 20 rows, binding row 19 asks for page 2; once the list grows to 40 rows,
            // binding row 39 asks for page 3.
            requestedAtCount = getItemCount();
            currentPage++;
            refreshListener.onRefresh(currentPage);
        }
    }

    public void setDownloads(List<WatchDownloadBean> downloads){
        this.downloads = downloads;
    }
    /**
     * Only the reference changes; rows show the new list after the caller notifies the adapter.
     */
    public void setTrackList(TrackList trackList){
        this.trackList = trackList;
    }
    @Override
    public int getItemCount() {
        // A missing list, or one without tracks, counts as empty, so nothing is bound and no
        // paging request is made.
        if(trackList == null || trackList.getTracks() == null){
            return 0;
        }
        return trackList.getTracks().size();
    }
    public void setOnItemClickLitener(ItemClickListener3 itemClickLitener){
        this.itemClickListener = itemClickLitener;
    }
    public void setOnRefreshItemListener(OnProgressCallback onItemClickLitener){
        this.refreshListener = onItemClickLitener;
    }

}
