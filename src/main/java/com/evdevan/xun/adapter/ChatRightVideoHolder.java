/*
 * Shows a video message sent by the local user as a thumbnail with a play icon and a duration
 * label. showVideo looks for a cached thumbnail image on disk. If none decodes, it shows a default
 * picture and starts a download, and a view tag holding the download key makes sure a late result
 * for a recycled row is dropped. resizeThumbnail sizes both the thumbnail and the play icon from
 * one aspect-ratio bucket. Send state, listeners, duration and read status are set again on each
 * bind because rows are reused.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.wear.AreaCallback;
import com.welderex.wear.ItemClickListener2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.io.File;

public class ChatRightVideoHolder extends ChatRightHolder {

    private ImageView thumbnail;
    private ImageView playIcon;
    private TextView durationLabel;

    public ChatRightVideoHolder(View view, Activity activity, int mode, WatchData watchData,
                                ItemClickListener2 listener, boolean space) {
        super(view, activity, mode, watchData, listener, space);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.thumbnail = (ImageView) view.findViewById(R.id.image);
        this.playIcon = (ImageView) view.findViewById(R.id.play);
        this.durationLabel = (TextView) view.findViewById(R.id.video_time);
    }

    @Override
    protected void bindContent() {
        showVideo();
        bindSendState();
        thumbnail.setOnClickListener(this);
        if (chatType != 2) {
            thumbnail.setOnLongClickListener(this);
        }
        int duration = message.getmDuration();
        // The label is hidden for a duration of zero or less and for exactly 100. A value such as
        // 45 is shown through TimeUtil.tranfVideoTime.
        if (duration > 0 && duration != 100) {
            durationLabel.setVisibility(View.VISIBLE);
            durationLabel.setText(TimeUtil.tranfVideoTime(duration));
        } else {
            durationLabel.setVisibility(View.GONE);
        }
        updateReadStatus(message.getmRead(), message.getmSended());
    }

    private void showVideo() {
        LogUtil.i("ChatRightVideoHolder", "showVideo: chat.getmAudioPath() = " + message.getmAudioPath());
        // Clearing the tag makes any download still running for this view's previous message fail
        // the tag check in onSuccess.
        thumbnail.setTag(R.id.image, null);

        Bitmap bitmap = null;
        String videoCachePath = getVideoCachePath();
        if (!TextUtils.isEmpty(videoCachePath)) {
            bitmap = BitmapFactory.decodeFile(videoCachePath);
        }
        if (bitmap != null) {
            resizeThumbnail(bitmap.getWidth(), bitmap.getHeight());
            thumbnail.setImageBitmap(bitmap);
        } else {
            showPlaceholder();
            downloadThumbnail();
        }
    }

    /**
     * Keys starting with "GP/", and any message with a non-empty old watch EID, are looked up in
     * the app's chat media cache. Any other value gets ".jpg" appended, so "/a/v.mp4" becomes
     * "/a/v.mp4.jpg". Returns null for an empty value or when the cache gives no file.
     */
    private String getVideoCachePath() {
        String oss = message.getmAudioPath();
        if (TextUtils.isEmpty(oss)) return null;
        if (oss.startsWith("GP/") || !TextUtils.isEmpty(message.getOldWatchEID())) {
            File file = app.getChatMediaCacheFile(oss);
            return file != null ? file.getAbsolutePath() : null;
        }
        return oss + ".jpg";
    }

    private void downloadThumbnail() {
        String oss = app.getMediaOssKey(message);
        if (TextUtils.isEmpty(oss)) return;
        // The tag holds the key of the download in progress for this view
        if (oss.equals(thumbnail.getTag(R.id.image))) return;
        // Storing the key first makes a repeat bind of the same message return at the check above
        // rather than start a second download.
        thumbnail.setTag(R.id.image, oss);
        String eid = watchData != null ? watchData.getEid() : null;
        app.downloadNoticeVideo(app.getDownloadEid(message, eid), oss, new com.welderex.wear.AreaCallback() {
            @Override
            public void onSuccess(String path) {
                // Draws only if the view still expects this key, so after a rebind to another
                // message the result is dropped.
                if (!oss.equals(thumbnail.getTag(R.id.image))) return;
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) return;
                resizeThumbnail(bitmap.getWidth(), bitmap.getHeight());
                thumbnail.setImageDrawable(null);
                thumbnail.setImageBitmap(bitmap);
            }

            @Override
            public void onFail() {
                // Clearing the tag on failure lets the next bind of this message retry the
                // download.
                if (oss.equals(thumbnail.getTag(R.id.image))) {
                    thumbnail.setTag(R.id.image, null);
                }
            }
        });
    }

    /**
     * Buckets the aspect ratio. 1280x720 (1.78) gives 168x80 dp, and 720x1280 (0.56) gives 80x168
     * dp. A ratio strictly between 0.85 and 1.15 gives 168x168 dp. Non-positive sizes return
     * early, before the division.
     */
    private void resizeThumbnail(int width, int height) {
        if (width <= 0 || height <= 0) return;
        int maxLong = dpToPx(168);
        int maxShort = dpToPx(80);

        float ratio = (float) width / height;
        int imgWidth, imgHeight;
        boolean isSquare = false;

        if (ratio >= 1.15f) {
            imgWidth = maxLong;
            imgHeight = maxShort;
        } else if (ratio <= 0.85f) {
            imgWidth = maxShort;
            imgHeight = maxLong;
        } else {
            imgWidth = maxLong;
            imgHeight = maxLong;
            isSquare = true;
        }

        ViewGroup.LayoutParams lp = thumbnail.getLayoutParams();
        lp.width = imgWidth;
        lp.height = imgHeight;
        thumbnail.setLayoutParams(lp);

        // The play icon follows the bucket: 45 dp in the square box, 35 dp in the two oblong ones.
        if (playIcon != null) {
            int iconSize = isSquare ? dpToPx(45) : dpToPx(35);
            ViewGroup.LayoutParams iconLp = playIcon.getLayoutParams();
            iconLp.width = iconSize;
            iconLp.height = iconSize;
            playIcon.setLayoutParams(iconLp);
        }
    }

    private int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void showPlaceholder() {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.moment_default_pic);
        resizeThumbnail(bitmap.getWidth(), bitmap.getHeight());
        thumbnail.setImageBitmap(bitmap);
    }

    /**
     * Status 0 and 3 show the spinner, 1 hides both indicators, and 2 shows the resend icon, whose
     * click posts the row's layout position on the "connect" channel. Other values leave the views
     * unchanged.
     */
    private void bindSendState() {
        int status = message.getmSended();
        switch (status) {
            case 0:
            case 3:
                statusIcon.setVisibility(View.GONE);
                sendProgress.setVisibility(View.VISIBLE);
                break;
            case 1:
                statusIcon.setVisibility(View.GONE);
                sendProgress.setVisibility(View.GONE);
                break;
            case 2:
                statusIcon.setBackgroundResource(R.drawable.msg_state_fail_resend);
                statusIcon.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConnectEvent msg = new ConnectEvent("com.evdevan.xun.action.resend.chat");
                        msg.putExtra("position", getLayoutPosition());
                        LiveEventBus.get("connect").postOrderly(msg);
                    }
                });
                break;
        }
    }
}
