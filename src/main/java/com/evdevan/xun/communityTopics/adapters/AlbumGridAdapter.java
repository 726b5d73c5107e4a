/*
 * Shows a grid of album media, optionally preceded by a take-photo tile and an add-more-photos
 * tile. updateImages filters the incoming items by selectMode and supportVideo and decides which
 * extra tiles appear. getItemViewType and onBindViewHolder offset positions by getExtraItemCount,
 * so the image index is the position minus the number of tiles. In multi-select mode a tap toggles
 * the image in selectedImages, up to maxSelectCount; in single-select mode it reports the pick or
 * asks for a preview. Every user action goes out through OnImageActionListener. The filtering
 * reads selectMode and supportVideo at update time, so these must be set before setData for them
 * to affect which items are kept.
 */
package com.evdevan.xun.communityTopics.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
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
import com.evdevan.xun.communityTopics.beans.Image;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlbumGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TAKE_PHOTO = 0;
    private static final int TYPE_ADD_MORE_PHOTOS = 1;
    /**
     * The take-photo tile can only be at position 0; the add-more tile is at position 1 when the
     * take-photo tile is shown and at position 0 otherwise.
     */
    private static final int TYPE_IMAGE = 2;

    private final Context context;
    private List<Image> images;
    private final ArrayList<Image> selectedImages;
    private final OnImageActionListener actionListener;
    private final int maxSelectCount;
    private boolean showTakePhotoItem = false;
    private boolean showAddMoreItem = false;
    private boolean isFullAccess = true;
    /**
     * Binding and tap handling treat any value other than 1 as multi-select, but updateImages
     * drops videos only when the value is exactly 2.
     */
    private int selectMode = 2; // 1单选，2多选
    private boolean supportVideo = false; // 支持选择视频
    private boolean previewOnTap = false; // 点击预览而非直接选择

    public interface OnImageActionListener {
        void onImageSelected(Image image);
        void onImageDeselected(Image image);
        void onImagePreviewRequested(Image image, int position);
        void onTakePhotoRequested();
        void onAddMoreRequested();
        void onMaxSelectReached();
    }

    public AlbumGridAdapter(Context context, int maxSelectCount, OnImageActionListener actionListener) {
        this.context = context;
        this.images = new ArrayList<>();
        this.selectedImages = new ArrayList<>();
        this.maxSelectCount = maxSelectCount;
        this.actionListener = actionListener;
    }

    /**
     * Returns 0, 1 or 2. With both tiles shown it returns 2, so image 0 sits at adapter position
     * 2.
     */
    private int getExtraItemCount() {
        int count = 0;
        if (showTakePhotoItem) count++;
        if (showAddMoreItem) count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (showTakePhotoItem && position == 0) {
            return TYPE_TAKE_PHOTO;
        }
        // With both tiles shown, position 1 is add-more. With only add-more shown, position 0 is
        // add-more.
        if (showAddMoreItem && position == (showTakePhotoItem ? 1 : 0)) {
            return TYPE_ADD_MORE_PHOTOS;
        }
        return TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return images.size() + getExtraItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_TAKE_PHOTO) {
            View view = inflater.inflate(R.layout.item_album_grid_take_photo, parent, false);
            return new TakePhotoViewHolder(view);
        } else if (viewType == TYPE_ADD_MORE_PHOTOS) {
            View view = inflater.inflate(R.layout.album_header_add_more_photos, parent, false);
            return new AddMorePhotosViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_album_grid, parent, false);
            return new ImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TAKE_PHOTO) {
            ((TakePhotoViewHolder)holder).itemView.setOnClickListener(this::onTakePhotoClicked);
        } else if (viewType == TYPE_ADD_MORE_PHOTOS) {
            ((AddMorePhotosViewHolder)holder).itemView.setOnClickListener(this::onAddMoreClicked);
        } else {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // With both tiles shown, position 5 maps to imageIndex 3; with no tiles, position and
            // index are equal.
            int imageIndex = position - getExtraItemCount();
            // An index outside the list hides the cell instead of throwing. Visibility is set back
            // to VISIBLE below because the holder may be reused for a valid cell.
            if (imageIndex < 0 || imageIndex >= images.size()) {
                LogUtil.e("AlbumGridAdapter", "Invalid image index: " + imageIndex + " for position " + position);
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            holder.itemView.setVisibility(View.VISIBLE);
            Image image = images.get(imageIndex);

            // 检查是否是视频
            boolean isVideo = image.getMimeType() != null && image.getMimeType().startsWith("video/");
            
            // 设置视频相关UI
            if (isVideo) {
                imageHolder.durationContainer.setVisibility(View.VISIBLE);
                
                // 为视频加载缩略图
                RequestOptions thumbOptions = new RequestOptions()
                    .override(50, 50)
                    .fitCenter();
                
                // A video also gets a 50x50 thumbnail in videoThumbnail, in addition to the main
                // thumbnail loaded below.
                Glide.with(context)
                    .load(image.getImagePath())
                    .apply(thumbOptions)
                    .into(imageHolder.videoThumbnail);
                
                // 获取视频时长
                try {
                    File videoFile = new File(image.getImagePath());
                    if (videoFile.exists()) {
                        // The duration is read on the binding thread by preparing a new
                        // MediaPlayer on each bind. The finally block releases the player even
                        // when setDataSource or prepare throws, and an IOException then hides the
                        // duration text.
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        int duration;
                        try {
                            mediaPlayer.setDataSource(videoFile.getPath());
                            mediaPlayer.prepare();
                            duration = mediaPlayer.getDuration(); // 毫秒
                        } finally {
                            mediaPlayer.release();
                        }
                        
                        // getDuration returns milliseconds, so 75000 ms is shown as "01:15".
                        String formattedDuration = formatDuration(duration);
                        imageHolder.durationText.setText(formattedDuration);
                        imageHolder.durationText.setVisibility(View.VISIBLE);
                    } else {
                        imageHolder.durationText.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    LogUtil.e("AlbumGridAdapter", "Error getting video duration: " + e.getMessage());
                    imageHolder.durationText.setVisibility(View.GONE);
                }
            } else {
                // 隐藏视频相关UI
                imageHolder.durationContainer.setVisibility(View.GONE);
            }

            // 加载图片
            RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(250, 250)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(2131232577)
                .error(2131232577);

            Glide.with(context)
                .load(image.getImagePath())
                .apply(options)
                .into(imageHolder.thumbnail);

            // In single-select mode the selection circle is hidden and nothing is stored as
            // selected; the tap only reports the image.
            if (selectMode == 1) {  // 单选模式
                imageHolder.selectIcon.setVisibility(View.GONE);
                // 单选模式下移除选中效果，只使用onClick点击事件
            } else {  // 多选模式
                imageHolder.selectIcon.setVisibility(View.VISIBLE);
                // The check uses List.contains, so it relies on how Image defines equals; a
                // different Image object for the same file matches only if equals says so.
                boolean isSelected = selectedImages.contains(image);
                imageHolder.selectIcon.setImageResource(
                    isSelected ? R.drawable.album_check_selected_circle : R.drawable.album_check_unselect_circle);
            }

            // 只有在视频选择被允许时才启用视频点击
            boolean videoSelectAllowed = !isVideo || supportVideo || selectMode == 2;
            
            // 设置点击事件
            if (previewOnTap && selectMode == 1) {
                // 单选模式下，点击进入预览
                imageHolder.thumbnail.setOnClickListener(v -> onPreviewClicked(videoSelectAllowed, image, imageIndex, v));
            } else {
                // 多选模式或直接选择模式，点击选择
                imageHolder.thumbnail.setOnClickListener(null);
                // A listener set to null leaves the view clickable, so clickable is also turned
                // off. This stops a recycled holder that once had a preview listener from
                // swallowing the tap, and the tap reaches itemView instead.
                imageHolder.thumbnail.setClickable(false);
                // The bind-time adapter position is captured and later passed to notifyItemChanged
                // to redraw just this cell's circle.
                imageHolder.itemView.setOnClickListener(v -> onImageSelectClicked(videoSelectAllowed, image, position, v));
            }
        }
    }
    
    // 预览点击处理逻辑
    private void onPreviewClicked(boolean videoSelectAllowed, 
                                 Image image, 
                                 int imageIndex, 
                                 View v) {
        // videoSelectAllowed is false only for a video when supportVideo is off and the mode is
        // not 2. For example, a video in single-select mode without video support shows this toast
        // and is not previewed.
        if (!videoSelectAllowed) {
            ToastUtil.show(context, "当前模式不支持选择视频");
            return;
        }
        
        if (actionListener != null) {
            actionListener.onImagePreviewRequested(image, imageIndex);
        }
    }
    
    // 图片选择点击处理逻辑
    private void onImageSelectClicked(boolean videoSelectAllowed, 
                                     Image image, 
                                     int position, 
                                     View v) {
        if (!videoSelectAllowed) {
            ToastUtil.show(context, "当前模式不支持选择视频");
            return;
        }
        
        // The single-select path reports the image without adding it to selectedImages.
        if (selectMode == 1) {  // 单选模式
            if (actionListener != null) {
                actionListener.onImageSelected(image);
            }
        } else {  // 多选模式
            // A tap on an already-selected image removes it; any other tap adds the image only if
            // the list is below the limit.
            if (selectedImages.contains(image)) {
                selectedImages.remove(image);
                if (actionListener != null) {
                    actionListener.onImageDeselected(image);
                }
                notifyItemChanged(position);
            } else {
                // With maxSelectCount 9 and nine images selected, a tenth tap calls
                // onMaxSelectReached and changes nothing. A limit of 0 or less refuses every
                // addition.
                if (selectedImages.size() < maxSelectCount) {
                    selectedImages.add(image);
                    if (actionListener != null) {
                        actionListener.onImageSelected(image);
                    }
                    notifyItemChanged(position);
                } else {
                    if (actionListener != null) {
                        actionListener.onMaxSelectReached();
                    }
                }
            }
        }
    }

    public void setData(List<Image> newImages, boolean isFullAccess, boolean showTakePhoto, boolean showAddMore) {
        // Always replaces the current list, because isAppend is false.
        updateImages(newImages, isFullAccess, showTakePhoto, showAddMore, false);
    }

    public void updateImages(List<Image> newImages, boolean isFullAccess, boolean showTakePhoto, boolean showAddMore, boolean isAppend) {
        // In append mode the existing images are kept and the filtered new ones are added after
        // them.
        if (!isAppend) {
            this.images.clear();
        }
        if (newImages != null) {
            // 根据选择模式和支持视频设置过滤图片
            for (Image image : newImages) {
                // A null MIME type counts as not a video, so such an item is always kept.
                boolean isVideo = image.getMimeType() != null && image.getMimeType().startsWith("video/");
                
                // 多选模式下不添加视频
                if (selectMode == 2 && isVideo) {
                    LogUtil.d("AlbumGridAdapter", "Multi-select mode, skipping video: " + image.getImagePath());
                    continue;
                }
                
                // 如果不支持视频且是视频，则跳过
                if (!supportVideo && isVideo) {
                    LogUtil.d("AlbumGridAdapter", "Video not supported, skipping video: " + image.getImagePath());
                    continue;
                }
                
                this.images.add(image);
            }
        }
        this.isFullAccess = isFullAccess;
        // 拍照功能在单选模式下显示，多选模式下隐藏
        this.showTakePhotoItem = showTakePhoto && selectMode == 1;
        // The add-more tile needs all three conditions: it was requested, access is not full, and
        // the device runs API level 34 or newer.
        this.showAddMoreItem = showAddMore && !isFullAccess && Build.VERSION.SDK_INT >= 34;

        // images.size logs the incoming count before filtering, while totalImages is the count
        // after filtering and appending.
        LogUtil.d("AlbumGridAdapter", "setData: images.size=" + (newImages != null ? newImages.size() : 0) +
                ", append=" + isAppend +
                ", totalImages=" + this.images.size() +
                ", isFullAccess=" + isFullAccess +
                ", shouldShowTakePhoto=" + showTakePhoto +
                ", shouldShowAddMore=" + showAddMore +
                ", showTakePhotoItem=" + this.showTakePhotoItem +
                ", showAddMorePhotosItem=" + this.showAddMoreItem +
                ", selectMode=" + (selectMode == 1 ? "单选" : "多选") +
                ", supportVideo=" + supportVideo);

        notifyDataSetChanged();
    }
    
    // 设置选择模式：1 单选，2 多选
    public void setSelectMode(int mode) {
        // Changing the mode redraws the cells but does not refilter images already held; videos
        // skipped earlier stay out.
        this.selectMode = mode;
        notifyDataSetChanged();
    }
    
    // 设置是否支持选择视频
    public void setSupportVideo(boolean support) {
        this.supportVideo = support;
        // 刷新列表
        notifyDataSetChanged();
    }
    
    // 设置点击是否直接预览，而不是选择
    public void setPreviewOnTap(boolean preview) {
        this.previewOnTap = preview;
        notifyDataSetChanged();
    }
    
    // 设置已选择的图片列表
    public void setSelectedImages(List<Image> selectedImages) {
        // The entries are copied into the adapter's own final list, so later edits to the caller's
        // list do not change the selection.
        this.selectedImages.clear();
        if (selectedImages != null) {
            this.selectedImages.addAll(selectedImages);
        }
        notifyDataSetChanged();
    }

    // 获取当前数据列表的副本
    public ArrayList<Image> getImages() {
        // Returns a copy, whereas getSelectedImages returns the live list, whose edits change
        // which circles show as selected on the next redraw.
        return new ArrayList<>(images);
    }
    
    // 获取已选图片列表
    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    // 格式化视频时长
    private String formatDuration(int durationMs) {
        // Integer division truncates and minutes do not wrap into hours: 3725400 ms becomes 3725
        // s, then 62 min 5 s, shown as "62:05".
        long seconds = durationMs / 1000;
        long minutes = seconds / 60;
        seconds %= 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectIcon;
        ImageView videoThumbnail; // 视频缩略图视图
        View durationContainer; // 视频时长容器
        TextView durationText;  // 视频时长文本

        ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(2131364188);
            selectIcon = itemView.findViewById(2131364480);
            videoThumbnail = itemView.findViewById(R.id.video_thumbnail);
            durationContainer = itemView.findViewById(R.id.duration_container);
            durationText = itemView.findViewById(R.id.duration_text);
        }
    }

    static class TakePhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        TakePhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.take_photo_icon);
        }
    }

    static class AddMorePhotosViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        AddMorePhotosViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.add_more_photos_icon);
        }
    }

    private void onTakePhotoClicked(View view) {
        LogUtil.d("AlbumGridAdapter", "拍照按钮被点击");
        if (actionListener != null) {
            // The tile only forwards the tap; what happens next depends on the listener.
            actionListener.onTakePhotoRequested();
        }
    }

    private void onAddMoreClicked(View view) {
        LogUtil.d("AlbumGridAdapter", "添加更多照片按钮被点击");
        if (actionListener != null) {
            actionListener.onAddMoreRequested();
        }
    }
}
