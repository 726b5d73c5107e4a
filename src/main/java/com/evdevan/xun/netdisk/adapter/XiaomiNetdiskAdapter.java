package com.evdevan.xun.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.ItemClickListener;
import com.welderex.wear.PhotoThumbnailLoader;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.evdevan.xun.R;
import com.evdevan.xun.netdisk.xiaomi.bean.MiImage;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class XiaomiNetdiskAdapter extends SectionedRecyclerViewAdapter<
        XiaomiNetdiskAdapter.XiaomiHeaderViewHolder, XiaomiNetdiskAdapter.XiaomiItemViewHolder,
        XiaomiNetdiskAdapter.XiaomiFooterViewHolder> {
    private Context context;
    private ArrayList<String> dateKeys;
    private HashMap<String, ArrayList<MiImage>> imagesByDate;
    private TextView statusView;
    private long ownerId;

    public XiaomiNetdiskAdapter(Context context, long ownerId, ArrayList<String> dateKeys, HashMap<String, ArrayList<MiImage>> imagesByDate, TextView statusView) {
        this.context = context;
        this.dateKeys = dateKeys;
        this.imagesByDate = imagesByDate;
        this.statusView = statusView;
        this.ownerId = ownerId;
    }

    @Override
    protected XiaomiItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_layout, parent, false);
        return new XiaomiItemViewHolder(v);
    }

    @Override
    protected XiaomiFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected XiaomiHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_header_layout, parent, false);
        return new XiaomiHeaderViewHolder(v);
    }

    private int thumbnailSize;

    public void setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    @Override
    protected int getItemCountForSection(int section) {
        return imagesByDate.get(dateKeys.get(section)).size();
    }

    @Override
    protected int getSectionCount() {
        return dateKeys.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onBindItemViewHolder(XiaomiItemViewHolder itemHolder, final int section, final int position) {
        MiImage picture = imagesByDate.get(dateKeys.get(section)).get(position);

        Glide.with(context).clear(itemHolder.thumbnail);
        itemHolder.thumbnail.setImageResource(R.drawable.blank_thumb);
        // the image id is kept as a view tag
        itemHolder.thumbnail.setTag(2131366492, Long.valueOf(picture.getId()));
        PhotoThumbnailLoader.loadThumbnailWithProgress(context, picture, ownerId, itemHolder.thumbnail,
                R.drawable.blank_thumb, thumbnailSize, statusView);

        itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v, section, position);
                }
            }
        });
        if(!picture.getType().equals("image")){
            itemHolder.videoIcon.setVisibility(View.VISIBLE);
        }else{
            itemHolder.videoIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(XiaomiFooterViewHolder footerHolder, int section) {
    }

    @Override
    protected void onBindSectionHeaderViewHolder(XiaomiHeaderViewHolder headerHolder, int section) {
        String dateStr = TimeUtil.getDisplayTime(context, dateKeys.get(section));
        headerHolder.headerTitle.setText(dateStr);
    }

    class XiaomiItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, videoIcon;

        XiaomiItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
        }
    }

    class XiaomiHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTitle;

        XiaomiHeaderViewHolder(View itemView) {
            super(itemView);
            headerTitle = (TextView) itemView.findViewById(R.id.header_title);
        }
    }

    class XiaomiFooterViewHolder extends RecyclerView.ViewHolder {

        protected XiaomiFooterViewHolder() {
            super(null);
        }
    }
}
