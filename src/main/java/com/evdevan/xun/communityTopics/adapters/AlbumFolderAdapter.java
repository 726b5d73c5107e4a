/*
 * Shows a list of photo folders, each row with its name, image count, first-image thumbnail and a
 * checkmark on the selected folder. The selection is held in selectedFolder and matched by folder
 * name rather than by object, so setData and setCurrentSelectedFolder can swap in fresh Folder
 * objects and keep the checkmark on the row with the same name. Counts come from imageCounts,
 * which setImageCounts fills, and fall back to the size of the folder's own image list. A tap
 * stores the folder, redraws every row, then notifies the OnFolderSelectListener.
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
import com.welderex.wear.FolderImageCount;
import com.evdevan.xun.R;
import com.evdevan.xun.communityTopics.beans.Folder;
import com.evdevan.xun.communityTopics.beans.Image;
import com.evdevan.xun.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

/**
 * 相册文件夹列表适配器
 */
public class AlbumFolderAdapter extends RecyclerView.Adapter<AlbumFolderAdapter.AlbumFolderViewHolder> {

    private ArrayList<Folder> folders;
    private LayoutInflater inflater;
    private OnFolderSelectListener folderSelectListener;
    private Context context;
    private Folder selectedFolder; // 当前选中的文件夹
    /**
     * Keyed by folder name and read only in onBindViewHolder, where a missing or non-positive
     * entry falls back to the size of the loaded image list.
     */
    private HashMap<String, Integer> imageCounts = new HashMap<>(); // 图片数量映射

    public interface OnFolderSelectListener {
        void onFolderSelected(Folder folder);
    }

    public AlbumFolderAdapter(Context context, ArrayList<Folder> folders) {
        this.context = context;
        // A null list becomes empty so getItemCount and onBindViewHolder need no null checks; a
        // non-null list is kept as the same object, so the caller's later edits show up on the
        // next refresh.
        this.folders = folders != null ? folders : new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AlbumFolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_folder, parent, false);
        return new AlbumFolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumFolderViewHolder holder, int position) {
        Folder folder = folders.get(position);
        if (folder == null) {
            return;
        }
        
        ArrayList<Image> images = folder.getImages();
        holder.nameText.setText(folder.getName());
        
        // 检查当前文件夹是否为选中状态 - 通过文件夹名称比较而不是对象引用
        boolean isSelected = false;
        // A named row matches the selection by name, so a fresh "Camera" Folder delivered by
        // setData still shows the checkmark; an unnamed row matches only the exact selected
        // object. Every row with the selected name shows it, including duplicates.
        if (selectedFolder != null && folder.getName() != null) {
            // 如果文件夹名称相同，则认为是同一个文件夹
            isSelected = Objects.equals(folder.getName(), selectedFolder.getName());
        } else {
            // 如果名称为null，则比较对象引用
            isSelected = (selectedFolder != null && folder.getName() == null && selectedFolder == folder);
        }
        holder.checkmark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        
        // 获取图片数量
        if (images != null && !images.isEmpty()) {
            // 尝试从imageCounts中获取更准确的数量
            String folderName = folder.getName();
            Integer count = imageCounts.get(folderName);
            
            // A stored count of 120 shows "120张" even if the loaded list holds only 30 images; a
            // count of 0, or no entry, shows the list size instead.
            if (count != null && count > 0) {
                // 使用从FolderImageCount获取的准确数量
                holder.countText.setText(count + "张");
            } else {
                // 回退到使用当前数组长度
                holder.countText.setText(images.size() + "张");
            }
            
            // 加载缩略图
            Image firstImage = images.get(0);
            if (firstImage != null && firstImage.getImagePath() != null) {
                // The disk cache is skipped, so a thumbnail that is not in Glide's memory cache is
                // decoded from the file again.
                Glide.with(context)
                    .load(new File(firstImage.getImagePath()))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(holder.thumbnail);
            } else {
                // The Glide request is cleared before the bitmap is nulled so that a load still
                // pending for a recycled row cannot later write another folder's thumbnail into
                // this one.
                Glide.with(context).clear(holder.thumbnail);
                holder.thumbnail.setImageBitmap(null);
            }
        } else {
            holder.countText.setText("0张");
            holder.thumbnail.setImageBitmap(null);
        }
        
        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // 更新选中的文件夹对象
            selectedFolder = folder;
            // The whole list is redrawn because the position of the previously checked row is not
            // tracked; the listener is called after the redraw is requested.
            notifyDataSetChanged();
            if (folderSelectListener != null) {
                folderSelectListener.onFolderSelected(folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public void setData(ArrayList<Folder> newFolders) {
        // 创建新的ArrayList以确保RecyclerView能检测到数据集合的改变
        this.folders = newFolders != null ? new ArrayList<>(newFolders) : new ArrayList<>();
        LogUtil.d("AlbumFolderAdapter", "setData called. New folder count: " + this.folders.size());

        // 尝试恢复之前选中的文件夹
        if (selectedFolder != null && selectedFolder.getName() != null) {
            Folder newEquivalentSelectedFolder = null;
            // The first folder with a matching name becomes the new selectedFolder object, and
            // later ones are ignored.
            for (Folder f : this.folders) {
                if (f.getName() != null && selectedFolder.getName().equals(f.getName())) {
                    newEquivalentSelectedFolder = f;
                    break;
                }
            }

            if (newEquivalentSelectedFolder != null) {
                // 找到了一个对应的新文件夹，恢复选中状态到这个新文件夹对象
                selectedFolder = newEquivalentSelectedFolder;
                LogUtil.d("AlbumFolderAdapter", "setData: Restored selection to folder: " + selectedFolder.getName());
            } else {
                // 之前选中的文件夹在新的数据集中找不到了，清除选中
                LogUtil.d("AlbumFolderAdapter", "setData: Previously selected folder '" + selectedFolder.getName() + "' not found in new list. Clearing selection.");
                selectedFolder = null;
            }
        } else if (selectedFolder != null) {
            // 之前有选中但名称为空，也清除
            LogUtil.d("AlbumFolderAdapter", "setData: Previously selected folder had no name. Clearing selection.");
            selectedFolder = null;
        }

        notifyDataSetChanged();
    }
    
    /**
     * 设置图片数量映射
     * @param folderImageCountList 从FolderImageCount获取的数量列表
     */
    public void setImageCounts(ArrayList<FolderImageCount.AlbumItem> folderImageCountList) {
        // Clearing first makes each call replace the whole map; passing null leaves it empty, so
        // every row falls back to its list size. If two items share a name, the later count wins.
        imageCounts.clear();
        if (folderImageCountList != null) {
            for (FolderImageCount.AlbumItem albumItem : folderImageCountList) {
                imageCounts.put(albumItem.getName(), albumItem.getCount());
            }
        }
        notifyDataSetChanged();
    }
    
    public void setCurrentSelectedFolder(Folder folderToSelect) {
        LogUtil.d("AlbumFolderAdapter", "setCurrentSelectedFolder called with: " + (folderToSelect != null ? folderToSelect.getName() : "null"));
        selectedFolder = null; // 先清空选择，以防找不到对应的文件夹
        // The folder is looked up by name in the adapter's own list so the selection points at an
        // object that is actually bound to a row; an unnamed folder, or one not in the list,
        // leaves nothing selected.
        if (folderToSelect != null && folderToSelect.getName() != null && this.folders != null) {
            for (Folder f : this.folders) { // 遍历此适配器当前持有的、已更新的文件夹列表
                if (f.getName() != null && folderToSelect.getName().equals(f.getName())) {
                    // 按名称找到了完全相同的新文件夹对象，将其设置为选中项
                    selectedFolder = f;
                    LogUtil.d("AlbumFolderAdapter", "setCurrentSelectedFolder: Matched and set to: " + f.getName());
                    break;
                }
            }
        }
        // 如果没有按名称找到，或者 folderToSelect 本身为null，selectedFolder 将为 null
        if (selectedFolder == null && folderToSelect != null) {
             LogUtil.d("AlbumFolderAdapter", "setCurrentSelectedFolder: Folder '" + folderToSelect.getName() + "' was not found in the adapter's list.");
        }
        notifyDataSetChanged();
    }


    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.folderSelectListener = listener;
    }

    /**
     * Caches the four views of item_folder so binding does not repeat findViewById calls.
     */
    static class AlbumFolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkmark;
        TextView nameText;
        TextView countText;

        public AlbumFolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checkmark = itemView.findViewById(R.id.checkmark);
            nameText = itemView.findViewById(R.id.nameText);
            countText = itemView.findViewById(R.id.countText);
        }
    }
}
