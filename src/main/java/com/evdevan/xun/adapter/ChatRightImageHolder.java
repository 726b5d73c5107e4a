/*
 * Shows an image message sent by the local user inside a row prepared by the parent holder.
 * bindContent decodes the picture from local storage when it can. Otherwise it shows a default
 * picture and starts a download, and a view tag holding the download key makes sure a late result
 * for a recycled row is dropped. Every picture is sized by resizeImage, and the send-state icons,
 * listeners and read status are set again on each bind.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welderex.wear.AreaCallback;
import com.welderex.wear.ItemClickListener2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;

import java.io.File;

public class ChatRightImageHolder extends ChatRightHolder {
    private ImageView image;

    public ChatRightImageHolder(View view, Activity activity, int mode, WatchData watchData,
                                ItemClickListener2 listener, boolean space) {
        super(view, activity, mode, watchData, listener, space);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.image = (ImageView) view.findViewById(R.id.image);
    }

    @Override
    protected void bindContent() {
        showMedia();
        bindSendState();
        image.setOnClickListener(this);
        if (chatType != 2) {
            image.setOnLongClickListener(this);
        }
        updateReadStatus(message.getmRead(), message.getmSended());
    }

    private void showMedia() {
        // Clearing the tag first means a download still running for the message this view showed
        // before no longer matches, so its onSuccess returns without drawing over the new picture.
        image.setTag(R.id.image, null);

        String path = message.getmAudioPath();
        Bitmap bitmap = loadLocalBitmap(path);
        if (bitmap != null) {
            resizeImage(bitmap.getWidth(), bitmap.getHeight());
            image.setImageResource(R.drawable.gif_capture);
            image.setImageBitmap(bitmap);
        } else {
            showPlaceholder();
            downloadImage2();
        }
    }

    /**
     * Returns null for a null or empty value, for a missing file, or when BitmapFactory cannot
     * decode the file. Values starting with "GP/" are resolved through the app's chat media cache,
     * and any other value is used directly as a file path.
     */
    private Bitmap loadLocalBitmap(String oss) {
        if (TextUtils.isEmpty(oss)) {
            return null;
        }
        File file = oss.startsWith("GP/") ?
                app.getChatMediaCacheFile(oss) :
                new File(oss);
        return file != null && file.exists() ?
                BitmapFactory.decodeFile(file.getAbsolutePath()) :
                null;
    }

    private void downloadImage2() {
        String oss = app.getMediaOssKey(message);
        if (TextUtils.isEmpty(oss)) return;
        // The tag holds the key of the download in progress for this view
        if (oss.equals(image.getTag(R.id.image))) return;
        image.setTag(R.id.image, oss);
        String eid = watchData != null ? watchData.getEid() : null;
        app.downloadNoticeVideo(app.getDownloadEid(message, eid), oss, new com.welderex.wear.AreaCallback() {
            @Override
            public void onSuccess(String path) {
                // The view may have been rebound to another message since the request started, so
                // only the result matching the current tag is drawn.
                if (!oss.equals(image.getTag(R.id.image))) return;
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) return;
                resizeImage(bitmap.getWidth(), bitmap.getHeight());
                image.setImageDrawable(null);
                image.setImageBitmap(bitmap);
            }

            @Override
            public void onFail() {
                // Clearing the tag on failure lets a later bind of the same message start the
                // download again instead of stopping at the in-progress check.
                if (oss.equals(image.getTag(R.id.image))) {
                    image.setTag(R.id.image, null);
                }
            }
        });
    }

    /**
     * Picks one of three boxes by aspect ratio instead of scaling exactly. 1920x1080 (ratio 1.78)
     * gets 168x80 dp, and 600x1000 (0.6) gets 80x168 dp. Any ratio strictly between 0.85 and 1.15,
     * such as 1000x1000, gets 168x168 dp. Zero or negative sizes leave the layout unchanged and
     * never reach the division.
     */
    private void resizeImage(int width, int height) {
        if (width <= 0 || height <= 0) return;
        int maxLong = dpToPx(168);
        int maxShort = dpToPx(80);

        float ratio = (float) width / height;
        int imgWidth, imgHeight;

        if (ratio >= 1.15f) {
            imgWidth = maxLong;
            imgHeight = maxShort;
        } else if (ratio <= 0.85f) {
            imgWidth = maxShort;
            imgHeight = maxLong;
        } else {
            imgWidth = maxLong;
            imgHeight = maxLong;
        }

        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.width = imgWidth;
        lp.height = imgHeight;
        image.setLayoutParams(lp);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 168 dp gives 462.0 + 0.5, which truncates to
     * 462 px.
     */
    private int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void showPlaceholder() {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.moment_default_pic);
        resizeImage(bitmap.getWidth(), bitmap.getHeight());
        image.setImageBitmap(bitmap);
    }

    /**
     * Status 0 and 3 show the progress spinner, 1 hides both indicators, and 2 shows the resend
     * icon. Any other value leaves the views as the previous bind set them.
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
