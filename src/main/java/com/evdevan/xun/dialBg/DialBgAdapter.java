/*
 * Shows a list of watch-face background images in a RecyclerView, sorted by ascending status, with
 * a thumbnail, name, sync label and checkbox on each row. Each row's holder is also a Glide
 * download target. When an item has no local path, its URL is downloaded, the decoded bitmap is
 * written under the app's external files directory in a folder named by the encrypted focus-watch
 * eid, and the new path is stored through DialBgDao. Taps are routed by the activity's static
 * editMode: in mode 0 the status label asks the listener for an upload and the thumbnail or name
 * opens a rename dialog, while in any other mode a tap toggles the item in selectedItems. Items
 * whose effective status (the pending status unless it is -1, otherwise the status) is 1 or 100
 * cannot be uploaded, renamed or selected.
 */
package com.evdevan.xun.dialBg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.welderex.wear.DialBgDao;
import com.welderex.wear.DialBgItem;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.AESUtil;
import com.brarovia.ui_component.dialog.XunPhoneEditDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kotlin.Unit;

public class DialBgAdapter extends RecyclerView.Adapter {
    private boolean paused = false;
    private boolean darkMode = false;
    /**
     * Orders items by ascending getStatus(); for example statuses 100, 0, 1 sort to 0, 1, 100.
     * Equal statuses compare as 0, and because Collections.sort is stable they keep their incoming
     * order.
     */
    private final Comparator<DialBgItem> statusComparator = new Comparator<DialBgItem>() {
        @Override
        public int compare(DialBgItem p1, DialBgItem p2) {
            int stat1 = p1.getStatus();
            int stat2 = p2.getStatus();
            if (stat2 > stat1) return -1;
            else if (stat2 < stat1) return 1;

            return 0;
        }
    };

    /**
     * The rename dialog casts this to AppCompatActivity, and the selection branch of onClick casts
     * it to DialBgActivity, so it must be both for those paths to run.
     */
    public Activity activity;
    public interface DialBgListener {
        void onUploadRequested(DialBgItem item);
        
        // 名称更新回调
        void onRenameRequested(DialBgItem item, String oldName);
    }

    /**
     * May stay null; both callbacks check for null before calling it.
     */
    DialBgAdapter.DialBgListener listener;
    /**
     * The caller's list is kept by reference and sorted in place by the constructor, so the caller
     * sees the new order too; holder positions index straight into it.
     */
    public ArrayList<DialBgItem> dataList;
    /**
     * Membership checks go through ArrayList contains and remove, so they depend on how DialBgItem
     * defines equals.
     */
    public ArrayList<DialBgItem> selectedItems = new ArrayList<>();
    BralalorApp app;

    public DialBgAdapter(Activity activity, BralalorApp app, @NonNull ArrayList<DialBgItem> objects, boolean isDarkMode) {
        super();
        this.activity = activity;
        dataList = objects;
        this.app = app;
        // Sorting before any bind means adapter positions already follow status order.
        Collections.sort(dataList, statusComparator);
        darkMode = isDarkMode;
    }

    /**
     * The holder doubles as a Glide Target<File> so that downloadOnly hands the downloaded file
     * straight back to this row. getRequest always returns null and setRequest discards its
     * argument, so no request is kept here.
     */
    public class DialBgHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, Target<File> {
        String imageUrl = "";
        RoundImageView thumbnail;
        CheckBox checkBox;
        TextView nameText;
        TextView statusText;
        View clickArea;
        ImageView statusIcon;

        public DialBgHolder(View itemView) {
            super(itemView);
            thumbnail = (RoundImageView) itemView.findViewById(R.id.thumbnail);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            nameText = (TextView) itemView.findViewById(R.id.name);
            statusText = (TextView) itemView.findViewById(R.id.status);
            clickArea = (View) itemView.findViewById(R.id.click_area);
            statusIcon = (ImageView) itemView.findViewById(R.id.time);
            // All four views share this holder as their click listener, and onClick tells them
            // apart by view id.
            clickArea.setOnClickListener(this);
            statusText.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
            nameText.setOnClickListener(this);
        }

        @Override
        public void removeCallback(@NonNull SizeReadyCallback cb) {

        }

        @Override
        public void getSize(@NonNull SizeReadyCallback cb) {
            // Reporting SIZE_ORIGINAL for both dimensions asks Glide for the resource at its full
            // size, with no target-driven resizing.
            cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
        }

        @Override
        public void setRequest(@Nullable Request request) {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public Request getRequest() {
            return null;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {

        }

        @Override
        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
            // A position of -1 means the holder is no longer bound to a row, so a late download
            // result is dropped.
            if (resource.exists() && getAbsoluteAdapterPosition() >= 0) {
                String mac = app.getCurUser().getFocusWatch().getEid();

                // The encrypted eid names the per-watch folder, so each focus watch's images go
                // into their own directory.
                String encrypt = AESUtil.encryptDataStr(mac);
                mac.substring(0, 16);

                Bitmap bm = BitmapFactory.decodeFile(resource.getAbsolutePath());
                // The item is looked up by the holder's current position when the file arrives,
                // not captured at bind time.
                DialBgItem item = dataList.get(getAbsoluteAdapterPosition());
                String name = item.getFileName();
                String savePath = name + ".jpg";
                String sdPath = activity.getExternalFilesDir(null).getAbsolutePath()
                        + File.separator + "WatchApp/DIAL_LOCAL_BG";
                // Example: a file name "a" gives <external
                // files>/WatchApp/DIAL_LOCAL_BG/<encrypted eid>/a.jpg. Storing the path on the
                // item makes the next bind take the local-path branch and load from disk.
                item.setLocalPath(sdPath + "/" + encrypt + "/" + savePath);

                saveBitmapToFile(bm, item.getLocalPath());
                thumbnail.setImageBitmap(bm);
                // The record is updated under the plain eid, while the folder on disk uses the
                // encrypted one.
                DialBgDao.getInstance(activity).updateItem(mac, item);
            }
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {

        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }

        @Override
        public void onClick(View v) {
            // getAbsoluteAdapterPosition returns -1 while the row is detached or being removed;
            // this guard and the size check keep dataList.get from throwing.
            if (getAbsoluteAdapterPosition() < 0) return;

            if (getAbsoluteAdapterPosition() >= dataList.size()) return;

            DialBgItem item = dataList.get(getAbsoluteAdapterPosition());
            // A pending status other than -1 overrides the stored status, the same rule
            // onBindViewHolder uses.
            int stat = item.getPendingStatus() != -1 ? item.getPendingStatus() : item.getStatus();

            if (DialBgActivity.editMode == 0) {
                if (v.getId() == statusText.getId()) {
                    if (stat != 1 && stat != 100) {
                        if (listener != null) listener.onUploadRequested(item);
                    }
                } else if ((v.getId() == thumbnail.getId() || v.getId() == nameText.getId())
                        && stat != 1 && stat != 100) {
                    // 展示编辑名称弹框
                    int position = getAbsoluteAdapterPosition();
                    // The position is captured now so that the confirm callback refreshes this
                    // row.
                    showEditDialog(item, position);
                }
            } else {
                if (stat == 1
                        || stat == 100) {
                    return;
                }

                // 选中/取消选中
                if (!checkBox.isChecked()) {
                    // The checkbox's current state decides the toggle, so it stays in step with
                    // selectedItems only because onBindViewHolder restores each checkbox from that
                    // list.
                    checkBox.setChecked(true);
                    selectedItems.add(item);
                } else {
                    checkBox.setChecked(false);
                    selectedItems.remove(item);
                }

                ((DialBgActivity) activity).refreshAddButton();
            }
        }
        
        @Override
        public void onDestroy() {
            // Glide.with rejects a destroyed activity with an exception, so the call is made only
            // while the activity is alive.
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).pauseRequests();
            }
        }
    }

    /**
     * Writes the bitmap as PNG, creating missing parent folders and replacing any existing
     * content, and returns the absolute form of filePath. IOExceptions are printed rather than
     * thrown, so the caller still gets the path when the write failed.
     */
    public static String saveBitmapToFile(Bitmap bm, String filePath) {
        File file = null;
        FileOutputStream fos = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Append is false, so an existing file is truncated before the new image is written.
            fos = new FileOutputStream(file, false);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file.getAbsolutePath();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setListener(DialBgListener listener_local) {
        listener = listener_local;
    }

    /**
     * Pausing or resuming affects every Glide request tied to this activity. The flag is updated
     * only while the activity is alive.
     */
    public void setPaused(boolean pause) {
        if (activity != null && !activity.isDestroyed()) {
            paused = pause;

            if (!paused) {
                Glide.with(activity).resumeRequests();
            } else {
                Glide.with(activity).pauseRequests();
            }
        }
    }

    public void clearSelection() {
        selectedItems.clear();
        // Rebinding every row resets each visible checkbox from the now empty selection.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection from scratch so that it holds every item whose status is neither 1
     * nor 100, then rebinds all rows to tick their checkboxes.
     */
    public void updateSelection() {
        selectedItems.clear();
        for (int i = 0; i < dataList.size(); i++) {
            DialBgItem item = dataList.get(i);
            int status = item.getStatus();
            
            if (status != 1
                    && status != 100
                    && selectedItems.contains(item) == false) {
                selectedItems.add(item);
            }
        }
        
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dial_bg, null, false);
        return new DialBgHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final DialBgItem item = dataList.get(position);
        if (darkMode) {
            ((DialBgHolder) holder).statusIcon.setImageResource(R.drawable.id_tag_purple);
        } else {
            ((DialBgHolder) holder).statusIcon.setImageResource(R.drawable.id_tag_green);
        }

        if (!TextUtils.isEmpty(item.getLocalPath())) {
            // With a local path the file is shown directly, using the default watch-face drawable
            // as a placeholder. Without one, the URL is only downloaded, and the holder's
            // onResourceReady saves and shows it.
            Glide.with(activity).load(item.getLocalPath()).fitCenter().placeholder(R.drawable.ic_default_watchface).into(((DialBgHolder) holder).thumbnail);
        } else {
            Glide.with(activity).load(item.getUrl()).downloadOnly((DialBgHolder) holder);
        }

        ((DialBgHolder) holder).nameText.setText(item.getName());

        // 设置checkbox在不同的模式下显示隐藏
        int stat;
        if (item.getPendingStatus() != -1) stat = item.getPendingStatus();
        else stat = item.getStatus();
        // Checkboxes show only in editMode 1 and only for eligible items. INVISIBLE rather than
        // GONE keeps the row layout the same in both modes.
        if (DialBgActivity.editMode == 1 && stat != 1
                && stat != 100) {
            ((DialBgHolder) holder).checkBox.setVisibility(View.VISIBLE);
            ((DialBgHolder) holder).checkBox.setChecked(selectedItems.contains(item));
        } else {
            ((DialBgHolder) holder).checkBox.setVisibility(View.INVISIBLE);
        }

        int colorRes = activity.getResources().getColor(R.color.common_color_03);
        int colorDid = activity.getResources().getColor(R.color.common_color_06);
        // Status 1 and every status other than 100 use common_color_03; only status 100 uses
        // common_color_06.
        if (stat == 1
                || stat == 100) {
            if (stat == 1) {
                ((DialBgHolder) holder).statusText.setText("\u6b63\u5728\u540c\u6b65");
                ((DialBgHolder) holder).statusText.setTextColor(colorRes);
            } else {
                ((DialBgHolder) holder).statusText.setText("\u5df2\u540c\u6b65");
                ((DialBgHolder) holder).statusText.setTextColor(colorDid);
            }
        } else {
            ((DialBgHolder) holder).statusText.setText("\u540c\u6b65\u5230\u624b\u8868");
            ((DialBgHolder) holder).statusText.setTextColor(colorRes);
        }

        ((DialBgHolder) holder).imageUrl = item.getLocalPath();
    }

    /**
     * Opens an edit dialog filled in with the item's current name. The validator is checked
     * against the input and the confirm callback saves the new name.
     */
    private void showEditDialog (final DialBgItem item, final int position) {
        String title = activity.getText(R.string.input_watchface_name).toString();;
        String placeholderContent = activity.getString(R.string.string_z375);
        String okText = activity.getString(R.string.string_sure);
        String cancelText = activity.getString(R.string.cancel);
        XunPhoneEditDialog editDialog = new XunPhoneEditDialog(
                (AppCompatActivity) activity,
                title,
                placeholderContent,
                null,
                true,
                16,
                okText,
                cancelText,
                null,
                1
        );

        String currentName = item.getName();
        editDialog.setEditText(currentName);
        editDialog.setInputValidator(input -> validateName(input));
        // currentName is captured before editing so that the listener still receives the old name
        // after the item has been renamed.
        editDialog.setConfirmCallback(input -> onEditConfirmed(editDialog, item, position, currentName, input));

        editDialog.show();
    }

    /**
     * Returns an error message when the trimmed input is longer than 6 UTF-16 characters,
     * otherwise null. For example, " abcdefg " trims to 7 characters and is rejected, while
     * "abcdef" passes.
     */
    private String validateName(String input){
        if(input.trim().length()>6){
            return activity.getString(R.string.face_max_six_word);
        }
        return null;
    }

    /**
     * The dialog's callback is a Kotlin function type, hence the Unit return. The name is set on
     * the item before the DAO update, so the stored record carries the trimmed new name. Only the
     * edited row is then refreshed.
     */
    private Unit onEditConfirmed(XunPhoneEditDialog dialog, DialBgItem item, int position, String currentName, String input) {
        dialog.dismiss();

        String trimmedName = input.trim();
        item.setName(trimmedName);

        // 保存更新后的条目
        String eid = this.app.getCurUser().getFocusWatch().getEid();
        DialBgDao.getInstance(activity).updateItem(eid, item);

        // 刷新列表项
        notifyItemChanged(position);

        // 通知监听者更新名称
        if (listener != null) {
            listener.onRenameRequested(item, currentName);
        }

        return null;
    }
}
