/*
 * Binds each WatchData in watches to a card that shows a circular head image, the nickname, a
 * colored status label and up to four action rows. The rows are built from the per-device-type
 * config the app returns. Call, video call and photo are added when their switches allow them,
 * download info is added while fewer than four entries exist, and unused rows are hidden. Every
 * icon click passes its row's label text, the watch and the position to onItemAction. Resources
 * come from activity, and head drawables, online states and configs come from app.
 */
package com.evdevan.xun.NoticeManage.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.views.WatchHeadIv;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部消息界面的多手表列表适配器
 */
public class AllMessageWatchAdapter extends RecyclerView.Adapter<AllMessageWatchAdapter.WatchViewHolder> {

    /**
     * Source of strings, drawables and resources used while binding.
     */
    private Activity activity;
    /**
     * Supplies head drawables, the eid-keyed online-state map and device configs.
     */
    private BralalorApp app;
    /**
     * Backing list; its size is the item count and adapter positions index straight into it.
     */
    private ArrayList<WatchData> watches = new ArrayList<>();


    /**
     * Caches the card, head, nickname, status label and four row/icon/label sets; suffixes 1 to 4
     * line up with indices 0 to 3 of the lists built in onBindViewHolder.
     */
    static class WatchViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        WatchHeadIv head;
        TextView nickname;
        TextView statusText;

        TextView text1, text2, text3, text4;
        ImageView icon1, icon2, icon3, icon4;
        LinearLayout row1, row2, row3, row4;

        public WatchViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            head = itemView.findViewById(R.id.head);
            nickname = itemView.findViewById(R.id.nickname);
            icon1 = itemView.findViewById(R.id.icon1);
            text1 = itemView.findViewById(R.id.text1);
            icon2 = itemView.findViewById(R.id.icon2);
            text2 = itemView.findViewById(R.id.text2);
            icon3 = itemView.findViewById(R.id.icon3);
            text3 = itemView.findViewById(R.id.text3);
            icon4 = itemView.findViewById(R.id.icon4);
            text4 = itemView.findViewById(R.id.text4);
            statusText = itemView.findViewById(R.id.status_text);
            row1 = itemView.findViewById(R.id.row1);
            row2 = itemView.findViewById(R.id.row2);
            row3 = itemView.findViewById(R.id.row3);
            row4 = itemView.findViewById(R.id.row4);
        }
    }

    /** 生成圆形 Bitmap */
    private Bitmap makeCircleBitmap(Bitmap src) {
        // The shorter side becomes the diameter: a 300x200 source gives a 200x200 output. The
        // circle is drawn first and SRC_IN keeps only bitmap pixels inside it. The whole source
        // rect is scaled into the square, so a non-square image is squeezed rather than cropped.
        int w = src.getWidth(), h = src.getHeight(), r = Math.min(w, h);
        Bitmap output = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint p = new Paint();
        p.setAntiAlias(true); p.setFilterBitmap(true); p.setDither(true);
        canvas.drawCircle(r / 2f, r / 2f, r / 2f, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, new Rect(0, 0, w, h), new Rect(0, 0, r, r), p);
        return output;
    }

    /** 功能项点击处理，当前为空实现 */
    private void onItemAction(String actionName, WatchData watchData, int position) {
    }


    /**
     * Hides the views after the first visibleCount, working back from the end: with 4 rows and 3
     * actions only row4 goes GONE. A visibleCount at or above the size hides nothing.
     */
    private void hideViews(List<View> views, int visibleCount) {
        int totalSize = views.size();
        for (int i = 0; i < totalSize - visibleCount; i++) {
            views.get(totalSize - 1 - i).setVisibility(View.GONE);
        }
    }

    /**
     * Resets every row to VISIBLE first, because a recycled holder may still have rows hidden by
     * an earlier bind.
     */
    private void showViews(List<View> views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void loadHeadImage(WatchHeadIv head, WatchData watch) {
        String path = watch.getHeadPath();
        // A path ending in .jpg has slashes turned into underscores and ".jpg" removed, e.g.
        // "a/b.jpg" becomes "a_b", giving the tag "<eid>_a_b"; other paths, including null, are
        // used as they are.
        String actualPath = (path != null && path.endsWith(".jpg")) ? path.replace("/", "_").replace(".jpg", "") : path;
        String binding = watch.getEid() + "_" + actualPath;
        binding.equals((String) head.getTag());
        // default_head is passed as the fallback. Bitmap drawables are cropped to a circle and
        // other drawables are set as given, while a null drawable or a null bitmap falls back to
        // default_head.
        Drawable drawable = app.getHeadDrawableByFile(activity.getResources(), path, watch.getEid(), R.drawable.default_head, true);
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    head.setImageBitmap(makeCircleBitmap(bitmap));
                } else {
                    head.setImageResource(R.drawable.default_head);
                }
            } else {
                head.setImageDrawable(drawable);
            }
        } else {
            head.setImageResource(R.drawable.default_head);
        }
        // The tag records which watch and head path the view last showed.
        head.setTag(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final WatchViewHolder holder, int position) {
        // Clears any tag a recycled item view may still carry from an earlier bind.
        holder.itemView.setTag(null);
        WatchData watch = watches.get(holder.getAdapterPosition());
        List<Integer> actionNames = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        List<View> rows = new ArrayList<>();
        List<View> labelViews = new ArrayList<>();
        List<View> iconViews = new ArrayList<>();

        // 头像及昵称
        loadHeadImage(holder.head, watch);
        holder.nickname.setText(watch.getNickname());
        holder.statusText.setText(PromptUtils.getOfflineStatusPrompt(app, watch.getEid()));

        // Online state for this watch's eid; null when the map has no entry.
        Integer isOn = app.getmWatchIsOn().get(watch.getEid());
        // Status text containing any of the three offline strings gets white text on bg_offline.
        // Otherwise the label is orange on shape_standby_bg2. Only when the current watch config
        // has long battery enabled and the state is 9 is the text also replaced by standby_mode.
        if (holder.statusText.getText().toString().contains(activity.getString(R.string.tips_off_status01)) ||
                holder.statusText.getText().toString().contains(activity.getString(R.string.offline)) ||
                holder.statusText.getText().toString().contains(activity.getString(R.string.onoff))) {
            holder.statusText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.statusText.setBackground(activity.getResources().getDrawable(R.drawable.bg_offline));
        } else {
            if (app.getCurWatchConfigData().isSwitch_long_battery() && isOn != null && isOn == 9) {
                holder.statusText.setText(R.string.standby_mode);
                holder.statusText.setTextColor(Color.parseColor("#FF8846"));
                holder.statusText.setBackground(activity.getResources().getDrawable(R.drawable.shape_standby_bg2));
            } else {
                holder.statusText.setTextColor(Color.parseColor("#FF8846"));
                holder.statusText.setBackground(activity.getResources().getDrawable(R.drawable.shape_standby_bg2));
            }
        }

        // Parallel lists indexed 0 to 3, so the loop below can reach each label/icon pair by
        // action index.
        labelViews.add(holder.text1);
        labelViews.add(holder.text2);
        labelViews.add(holder.text3);
        labelViews.add(holder.text4);

        iconViews.add(holder.icon1);
        iconViews.add(holder.icon2);
        iconViews.add(holder.icon3);
        iconViews.add(holder.icon4);

        rows.add(holder.row1);
        rows.add(holder.row2);
        rows.add(holder.row3);
        rows.add(holder.row4);

        // Every row is shown before hideViews trims them, so no row stays hidden from an earlier
        // bind.
        showViews(rows);

        // 去掉阴影和背景色
        holder.card.setCardBackgroundColor(Color.TRANSPARENT);
        holder.card.setElevation(0f);

        // 未禁止拨打手表时显示呼叫
        if (!app.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn()).getSwitch_ban_call_to_device()) {
            // Each of the three checks looks up the config by device type, current version and
            // serial.
            actionNames.add(R.string.active_call);
            icons.add(R.drawable.ic_active_call);
        }

        // 视频通话
        if (app.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn()).getSwitch_video_call()) {
            actionNames.add(R.string.video_call);
            icons.add(R.drawable.icon_video_call);
        }

        // 拍照
        if (app.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(), watch.getMachSn()).getSwitch_photo()) {
            actionNames.add(R.string.camera);
            icons.add(R.drawable.ic_camera);
        }

        //下载信息
        if(actionNames.size()<4){
            // At most three entries can precede this check, so it always passes and the final
            // count is between 1 and 4, within the four rows.
            actionNames.add(R.string.action_download_info);
            icons.add(R.drawable.ic_download);
        }

        // 隐藏多余行
        hideViews(rows, actionNames.size());
        // 设置显示内容
        for (int i = 0; i < actionNames.size(); i++) {
            ((TextView) labelViews.get(i)).setText(actionNames.get(i));
            ((ImageView) iconViews.get(i)).setImageResource(icons.get(i));
        }
        //设置每个功能项的点击事件
        holder.icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the label's current text, so a click reports whichever action this row
                // shows, plus the position at click time.
                onItemAction(holder.text1.getText().toString(), watch, holder.getAdapterPosition());
            }
        });
        holder.icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemAction(holder.text2.getText().toString(), watch, holder.getAdapterPosition());
            }
        });
        holder.icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemAction(holder.text3.getText().toString(), watch, holder.getAdapterPosition());
            }
        });
        holder.icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemAction(holder.text4.getText().toString(), watch, holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public WatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_watch, parent, false);
        return new WatchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return watches.size();
    }
}
