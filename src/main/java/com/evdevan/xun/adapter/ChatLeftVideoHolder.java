/*
 * Shows a left-side video message as a thumbnail with a play icon and an optional duration label.
 * bindContent loads the thumbnail, wires click and long-click, and sets the duration text.
 * loadThumbnail first shows a square placeholder, then uses a cached thumbnail from the chat cache
 * directory or downloads one. setThumbSize resizes the thumbnail and the play icon from the
 * bitmap's aspect ratio. The thumbnail's tag holds the current message's file-name suffix, so a
 * download result is applied only if the holder still shows that message.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.wear.AreaCallback;
import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.TimeUtil;

import java.io.File;

/**
 * 左侧视频消息
 */
public class ChatLeftVideoHolder extends ChatLeftHolder {

    private ImageView thumbView;
    private ImageView playIcon;
    private TextView durationText;


    public ChatLeftVideoHolder(View itemView, Activity activity,
                                int chatType, ItemClickListener2 clickListener,
                                boolean showHeaderName) {
        super(itemView, activity, chatType, clickListener, showHeaderName);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        thumbView = (ImageView) view.findViewById(R.id.thumbnail_view);
        playIcon = (ImageView) view.findViewById(R.id.video_play_icon);
        durationText = (TextView) view.findViewById(R.id.video_duration);
    }

    @Override
    protected void bindContent() {
        loadThumbnail();
        thumbView.setOnClickListener(this);
        if (type != 2) {
            thumbView.setOnLongClickListener(this);
        }
        int duration = message.getmDuration();
        // The label is shown only for positive durations other than 100; zero, negative values and
        // 100 hide it.
        if (duration > 0 && duration != 100) {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(TimeUtil.tranfVideoTime(duration));
        } else {
            durationText.setVisibility(View.GONE);
        }
    }

    private void setThumbSize(int w, int h) {
        int shortDp = 80;
        int longDp = 168;
        // A width/height ratio of at least 1.15 gives a 168x80 dp landscape box, a ratio above
        // 0.85 gives a 168x168 square, and anything lower gives an 80x168 portrait box. For
        // example, 1920x1080 (1.78) is landscape and 720x1280 (0.56) is portrait.
        boolean landscape = false;
        // 近似正方形（或尺寸未知）时使用大号播放图标
        boolean square = true;

        if (w > 0 && h > 0) {
            float ratio = (float) w / h;
            if (ratio >= 1.15f) {
                landscape = true;
                square = false;
            } else if (ratio > 0.85f) {
                shortDp = longDp;
            } else {
                square = false;
            }
        } else {
            // A zero or negative dimension is treated as square, using the long side both ways.
            shortDp = longDp;
        }

        int shortPx = dpToPx(shortDp);
        int longPx = dpToPx(longDp);

        int viewW = landscape ? longPx : shortPx;
        int viewH = landscape ? shortPx : longPx;

        ViewGroup.LayoutParams lp = thumbView.getLayoutParams();
        lp.width = viewW;
        lp.height = viewH;
        thumbView.setLayoutParams(lp);

        if (playIcon != null) {
            // The play icon is 40 dp in the square case and 30 dp otherwise.
            int iconPx = dpToPx(square ? 40 : 30);
            ViewGroup.LayoutParams iconLp = playIcon.getLayoutParams();
            iconLp.width = iconPx;
            iconLp.height = iconPx;
            playIcon.setLayoutParams(iconLp);
        }
    }

    private int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 30 dp at density 1.5
        // gives 45.
        return (int) (dp * density + 0.5f);
    }

    private void loadThumbnail() {
        // Resetting to 1x1 and the placeholder first keeps a recycled view from showing the
        // previous message's thumbnail or size.
        setThumbSize(1, 1);
        thumbView.setImageResource(R.drawable.chat_video_load);

        // The cache file is named by the text from the last slash of getmAudioPath, slash
        // included, and the same text is the tag matched in onSuccess.
        File thumbFile = new File(BralalorApp.getChatCacheDir().getPath(),
                message.getmAudioPath().substring(message.getmAudioPath().lastIndexOf("/")));
        thumbView.setTag(message.getmAudioPath().substring(message.getmAudioPath().lastIndexOf("/")));
        if (thumbFile.exists()) {
            android.graphics.Bitmap bmp = android.graphics.BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
            if (bmp != null) {
                setThumbSize(bmp.getWidth(), bmp.getHeight());
                thumbView.setImageDrawable(null);
                thumbView.setImageBitmap(bmp);
                return;
            }
        }

        // Reached when the file is missing or fails to decode; deleting it clears an unreadable
        // file before the new download.
        thumbFile.delete();
        thumbView.setTag(message.getmAudioPath().substring(message.getmAudioPath().lastIndexOf("/")));
        app.downloadNoticeVideo(app.getDownloadEid(message, watchEid),
                message.getmAudioPath(), new AreaCallback() {
                    @Override
                    public void onSuccess(String path) {
                        // The downloaded path is compared with the current tag, so a result for a
                        // message this recycled holder no longer shows is ignored.
                        if (path.endsWith((String) thumbView.getTag())) {
                            android.graphics.Bitmap bmp = android.graphics.BitmapFactory.decodeFile(path);
                            if (bmp != null) {
                                setThumbSize(bmp.getWidth(), bmp.getHeight());
                                thumbView.setImageDrawable(null);
                                thumbView.setImageBitmap(bmp);
                            }
                        }
                    }

                    // On failure the placeholder and square size stay as set at the start of
                    // loadThumbnail.
                    @Override
                    public void onFail() {}
                });
    }
}
