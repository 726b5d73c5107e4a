/*
 * Lists folders with their name, image count and first image as a thumbnail, and checks one row by
 * position. selectedPosition starts at 0, so the first row shows the checkmark before any tap. A
 * tap records the holder's current adapter position and redraws all rows, so the checkmark moves
 * to the tapped row.
 */
package com.evdevan.xun.communityTopics.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdevan.xun.R;
import com.evdevan.xun.communityTopics.beans.Folder;
import com.evdevan.xun.communityTopics.beans.Image;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private ArrayList<Folder> folders;
    private LayoutInflater inflater;
    private int selectedPosition = 0;
    private Context context;

    public interface FolderSelectListener {
    }

    public FolderAdapter(Context context, ArrayList<Folder> folders) {
        this.context = context;
        // The list is kept as the same object and may be null, in which case getItemCount returns
        // 0 and no row is bound.
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        Folder folder = folders.get(position);
        
        ArrayList<Image> images = folder.getImages();
        holder.nameText.setText(folder.getName());
        
        // 设置选中状态
        holder.checkmark.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        
        // 加载第一张图片作为文件夹缩略图并显示图片数量
        if (images != null && !images.isEmpty()) {
            // The count is always the size of the loaded image list, for example "12张" for a
            // folder holding 12 images.
            holder.countText.setText(images.size() + "张");
            
            Glide.with(context)
                    .load(new File(images.get(0).getImagePath()))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(holder.thumbnail);
        } else {
            holder.countText.setText("0张");
            // An empty or null image list shows "0张" and no thumbnail.
            holder.thumbnail.setImageBitmap(null);
        }
        
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than at bind time, so rows
                // inserted or removed since binding do not shift the selection.
                selectedPosition = holder.getAdapterPosition();
                // A full redraw is needed because the row that was checked before the tap also has
                // to lose its checkmark.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public void setOnFolderSelectListener(FolderSelectListener listener) {
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkmark;
        TextView nameText;
        TextView countText;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checkmark = itemView.findViewById(R.id.checkmark);
            nameText = itemView.findViewById(R.id.nameText);
            countText = itemView.findViewById(R.id.countText);
        }
    }
}
