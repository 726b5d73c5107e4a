package com.evdevan.xun.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.netdisk.request.bean.FileInfo;

import java.io.File;
import java.util.ArrayList;

public class BaiduNetdiskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FileInfo> files;
    private Context context;

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileInfo currentFile = files.get(position);
        File localFile = new File(BralalorApp.getSaveDir(), currentFile.getPath());
        if (localFile.exists()) {
            Glide.with(context)
                    .load(localFile)
                    .into(((BaiduItemViewHolder)holder).thumbnail);
        } else {
            Glide.with(context)
                    .load(currentFile.getThumbs().getIcon())
                    .into(((BaiduItemViewHolder)holder).thumbnail);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_layout, parent, false);
        return new BaiduItemViewHolder(v);
    }

    class BaiduItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;

        public BaiduItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null){
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    private ItemClickListener2 itemClickListener;

    public void setOnItemClickListener(ItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
