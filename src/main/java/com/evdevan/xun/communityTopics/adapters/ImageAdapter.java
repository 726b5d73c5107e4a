/*
 * Shows a grid of local images and videos, optionally preceded by a camera tile and an "add more"
 * tile, and keeps an ordered list of the images the user has selected. The header tiles shift
 * every adapter position, so image lookups and reported positions subtract getHeaderCount(). Taps
 * on a tile or its number badge go through toggleSelection, which applies the single-select or
 * maximum-count rule, updates selectedImages, tells the ImageSelectListener, and redraws every
 * item so each badge shows its current order. refresh() supplies the list and header flags and
 * drops selections whose paths are gone, and restoreSelection() re-selects images by path without
 * notifying the listener.
 */
package com.evdevan.xun.communityTopics.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdevan.xun.R;
import com.evdevan.xun.communityTopics.beans.Image;
import com.evdevan.xun.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 通用图片选择适配器
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private Context context;

    /**
     * Images in the order they were picked; an image's index plus one is the number drawn on its
     * badge. Items are matched with contains/equals, so entries must be the objects held in
     * images, which refresh() ensures.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Null until refresh() is called; getImageCount() and getImages() treat null as an empty list.
     */
    private ArrayList<Image> images;
    private LayoutInflater inflater;
    // 最大可选数量。<=0 不限制
    private int maxSelectCount;

    private ImageSelectListener imageSelectListener;

    private boolean useCamera;
    private ImageItemClickListener itemClickListener;
    /**
     * When true, tapping the tile body reports to itemClickListener and only the badge toggles
     * selection; when false, the tile body toggles selection too.
     */
    private boolean itemClickMode;
    private boolean showAddMore = false;
    /**
     * Checked before maxSelectCount, so in single-select mode the limit is one whatever
     * maxSelectCount says.
     */
    private boolean singleSelect;


    public ImageAdapter(Context context, int maxSelectCount, boolean singleSelect, boolean itemClickMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxSelectCount = maxSelectCount;
        this.singleSelect = singleSelect;
        this.itemClickMode = itemClickMode;
    }

    /**
     * Selected images are removed; otherwise single-select mode replaces the current pick, and
     * multi-select adds only while under the limit. Example: maxSelectCount 3 with 3 already
     * selected, so tapping a fourth image changes nothing and fires no callback.
     */
    private void toggleSelection(final ImageViewHolder holder, final Image image) {
        if (selectedImages.contains(image)) {
            unselectImage(image);
            // Index is -1 here because the image was just removed, but the unselected branch of
            // updateSelectionView ignores it.
            updateSelectionView(holder, false, indexOfSelected(image));
            // 选择顺序可能发生变化，刷新全部图片选择状态
            notifyDataSetChanged();
        } else {
            if (singleSelect) {
                clearSingleSelection();
                selectImage(image);
                updateSelectionView(holder, true, indexOfSelected(image));
                // 选择顺序可能发生变化，刷新全部图片选择状态
                notifyDataSetChanged();
            } else {
                if (maxSelectCount <= 0 || selectedImages.size() < maxSelectCount) {
                    selectImage(image);
                    updateSelectionView(holder, true, indexOfSelected(image));
                    // 选择顺序可能发生变化，刷新全部图片选择状态
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only acts when exactly one image is selected. It clears the list directly rather than
     * through unselectImage, so the listener hears about the new pick but not the removal of the
     * old one.
     */
    private void clearSingleSelection() {
        if (images == null)
            return;
        if (selectedImages.size() == 1) {
            int position = images.indexOf(selectedImages.get(0));
            selectedImages.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Maps an adapter position to an index in images. Example: with both camera and add-more tiles
     * shown, position 2 is images.get(0).
     */
    private Image getImageAt(int position) {
        return images.get(position - getHeaderCount());
    }

    private int getImageCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * Position in pick order, or -1 when the image is not selected; equality uses Image.equals.
     */
    private int indexOfSelected(Image image) {
        if (!selectedImages.contains(image))
            return -1;
        for (int i = 0; i < selectedImages.size(); i++) {
            if (selectedImages.get(i).equals(image)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Zero, one or two tiles sit before the first image.
     */
    private int getHeaderCount() {
        return (useCamera ? 1 : 0) + (showAddMore ? 1 : 0);
    }

    /**
     * Full means one pick in single-select mode, or exactly maxSelectCount picks when a positive
     * limit is set.
     */
    private boolean isSelectionFull() {
        if (singleSelect && selectedImages.size() == 1) {
            return true;
        } else {
            if (maxSelectCount > 0 && selectedImages.size() == maxSelectCount)
                return true;
            else
                return false;
        }
    }

    /**
     * Appending gives the new image the highest badge number, then the listener receives the new
     * total.
     */
    private void selectImage(Image image) {
        selectedImages.add(image);
        LogUtil.d("ImageAdapter", "selectImage: " + image.getImagePath() + ", total selected: " + selectedImages.size());
        if (imageSelectListener != null) {
            imageSelectListener.onSelectionChanged(image, true, selectedImages.size());
        }
    }

    /**
     * A selected tile shows its one-based order and a darker mask (alpha 0.5); an unselected tile
     * shows an empty badge and a lighter mask (0.2).
     */
    private void updateSelectionView(ImageViewHolder holder, boolean isSelected, int selectIndex) {
        if (isSelected) {
            holder.selectNumber.setText(String.valueOf(selectIndex + 1));
            holder.selectNumber.setBackgroundResource(R.drawable.ic_update_le);
            holder.mask.setAlpha(0.5f);
        } else {
            holder.selectNumber.setText("");
            holder.selectNumber.setBackgroundResource(R.drawable.icon_picture_list);
            holder.mask.setAlpha(0.2f);
        }
    }

    /**
     * Removing an image shifts every later pick down by one, which is why toggleSelection redraws
     * all items afterwards.
     */
    private void unselectImage(Image image) {
        selectedImages.remove(image);
        LogUtil.d("ImageAdapter", "unSelectImage: " + image.getImagePath() + ", total selected: " + selectedImages.size());
        if (imageSelectListener != null) {
            imageSelectListener.onSelectionChanged(image, false, selectedImages.size());
        }
    }

    /**
     * Returns a new list, so callers cannot change the adapter's list through it.
     */
    public ArrayList<Image> getImages() {
        return new ArrayList<>(images == null ? new ArrayList<Image>() : images);
    }

    @Override
    public int getItemCount() {
        return getImageCount() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the camera tile at position 0, type 3 is the add-more tile directly after it
        // (or at 0 without a camera), and type 2 is an image. Example: both headers on gives 0
        // camera, 1 add-more, 2 onward images.
        if (useCamera && position == 0) {
            return 1;
        } else if (showAddMore && (position == (useCamera ? 1 : 0))) {
            return 3;
        }
        return 2;
    }

    /**
     * 获取已选中的图片
     */
    public ArrayList<Image> getSelectedImages() {
        LogUtil.d("ImageAdapter", "getSelectImages: returning " + selectedImages.size() + " selected images");
        // Returns the adapter's own list, not a copy, so changes made by the caller alter the
        // selection state.
        return selectedImages;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        if (getItemViewType(position) == 2) {
            final Image image = getImageAt(position);
            // Disk caching is turned off for these loads.
            Glide.with(context)
                    .load(image.getUri())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(holder.photo);

            updateSelectionView(holder, selectedImages.contains(image), indexOfSelected(image));
            holder.gifBadge.setVisibility(image.isGif() ? View.VISIBLE : View.GONE);


            boolean isVideo = image.isVideo();
            holder.videoLayout.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            // Opens the file with MediaPlayer and prepares it; finally releases the player whether
            // or not prepare throws an IOException.
            if(isVideo){
                File file = new File(image.getImagePath());
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(file.getPath());
                    mediaPlayer.prepare();
                    String time = "" ;
                    holder.videoText.setText(time);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    mediaPlayer.release();
                }
            }

            /* 选择框添加监听器 */
            holder.selectNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // image is the item captured at bind time; the holder is rebound whenever data
                    // changes, which replaces these listeners.
                    toggleSelection(holder, image);
                }
            });
            

            /* Item点击监听器 */
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickMode) {
                        if (itemClickListener != null) {
                            // Reads the position at click time rather than the position captured
                            // at bind. The header tiles shown before the images are subtracted.
                            int current = holder.getAdapterPosition();
                            // Example: with one header tile, adapter position 5 is reported as
                            // position 4 in images.
                            itemClickListener.onItemClicked(image, current - getHeaderCount());
                        }
                    } else {
                        toggleSelection(holder, image);
                    }
                }
            });

        } else if (getItemViewType(position) == 1) {
            // The camera tile only forwards the tap; it has no selection state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onCameraClicked();
                    }
                }
            });
        } else if (getItemViewType(position) == 3) {
            // 添加更多项的点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("ImageAdapter", "添加更多照片按钮被点击");
                    if (itemClickListener != null) {
                        itemClickListener.onAddMoreClicked();
                    }
                }
            });
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 or 2 inflates the add-more layout, which matches type 3 from
        // getItemViewType.
        if (viewType == 2) {
            View itemView = inflater.inflate(R.layout.item_photo, parent, false);
            return new ImageViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.item_camera, parent, false);
            return new ImageViewHolder(itemView);
        }
        View itemView = inflater.inflate(R.layout.item_add_more, parent, false);
        return new ImageViewHolder(itemView);
    }

    /**
     * Replaces the image list and header flags, then redraws everything. Pruning runs only when
     * both the selection and the new list are non-empty, so a null or empty list leaves the
     * selection as it was. The listener is not called for dropped images.
     */
    public void refresh(ArrayList<Image> images, boolean useCamera, boolean showAddMore) {
        this.images = images;
        this.useCamera = useCamera;
        this.showAddMore = showAddMore;

        // 验证已选图片是否仍在当前列表中
        if (selectedImages != null && !selectedImages.isEmpty() && images != null && !images.isEmpty()) {
            // 创建新的selectedImages列表，只包含在当前列表中的图片
            ArrayList<Image> validSelectedImages = new ArrayList<>();
            // Walks the old picks in order, so surviving images keep their relative badge order.
            // Each one is replaced by the matching object from the new list. Example: picks [A, B]
            // and a new list holding only B give picks [B'].
            for (Image selected : selectedImages) {
                for (Image image : images) {
                    if (selected.getImagePath().equals(image.getImagePath())) {
                        validSelectedImages.add(image);
                        break;
                    }
                }
            }

            // 更新selectedImages列表
            selectedImages.clear();
            selectedImages.addAll(validSelectedImages);
        }

        LogUtil.d("ImageAdapter", "refresh: images count=" + (images != null ? images.size() : 0) +
                ", useCamera=" + useCamera + ", showAddMore=" + showAddMore +
                ", selected count=" + selectedImages.size());
        notifyDataSetChanged();
    }


    /**
     * 恢复选中状态
     */
    public void restoreSelection(ArrayList<String> selectedPaths) {
        // Paths that match no image are skipped, and images already selected are not added again.
        // Once isSelectionFull() is true the method returns before handling the remaining paths.
        // Example: maxSelectCount 2 and paths [a, b, c] select a and b, then return.
        if (images == null || selectedPaths == null)
            return;

        for (String path : selectedPaths) {
            if (isSelectionFull()) {
                return;
            }

            for (Image image : images) {
                if (path.equals(image.getImagePath())) {
                    if (!selectedImages.contains(image)) {
                        selectedImages.add(image);
                    }
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnImageSelectListener(ImageSelectListener listener) {
        imageSelectListener = listener;
    }

    public void setOnItemClickListener(ImageItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Used for all three tile layouts. findViewById returns null for ids that a layout lacks, so
     * on camera and add-more tiles most of these fields can be null.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView selectNumber;
        ImageView mask;
        ImageView gifBadge;
        ImageView cornerIcon;
        TextView videoText;
        LinearLayout videoLayout;
        ImageView checkIcon;
        ImageView deleteIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(2131364187);
            selectNumber = itemView.findViewById(R.id.image_icon);
            mask = itemView.findViewById(R.id.mask);
            gifBadge = itemView.findViewById(R.id.gif_icon);
            cornerIcon = itemView.findViewById(R.id.icon2);
            videoText = itemView.findViewById(R.id.video_text);
            videoLayout = itemView.findViewById(R.id.videoLayout);
            checkIcon = itemView.findViewById(R.id.check_icon);

            deleteIcon = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * Called after each change made through selectImage or unselectImage, with the new selection
     * size.
     */
    public interface ImageSelectListener {
        /**
         * 图片选择状态改变时回调
         *
         * @param image      图片
         * @param isSelected 是否选中
         * @param count      当前已选数量
         */
        void onSelectionChanged(Image image, boolean isSelected, int count);
    }

    /**
     * position is an index into the image list with the header tiles already subtracted.
     */
    public interface ImageItemClickListener {
        /**
         * 图片被点击时回调
         */
        void onItemClicked(Image image, int position);

        /**
         * 相机项被点击时回调
         */
        void onCameraClicked();

        /**
         * 添加更多照片按钮被点击时回调
         */
        void onAddMoreClicked();
    }
}
