/*
 * Renders one watch download notice as a RecyclerView row and sends taps to a player or a tracking
 * screen. The constructor looks up the row's views once. Each call to bind parses the message's
 * JSON content to fill the title, status text and cover image, then installs click and long-click
 * listeners that capture that message. A cover that arrives later through the download callback is
 * drawn only if the holder still shows the same message, which is tracked in a field. The
 * long-press menu either sets the notice's status to 2, saves it and posts a clear event, or
 * deletes it after a confirmation.
 */
package com.evdevan.xun.NoticeManage.holders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.NoticeTypeMapper;
import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.NoticeUtils;
import com.welderex.wear.NoticeItemBinder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.activitys.OnLineMediaPlayerActivity;
import com.evdevan.xun.activitys.WatchTrackActivity;
import com.evdevan.xun.activitys.XimalayaPlayerActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VibratorUtil;
import com.evdevan.xun.utils.XimalayaInstant;
import com.evdevan.xun.utils.XunBottomSingleDialogHelper;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class WatchDownloadItemHolder extends RecyclerView.ViewHolder implements NoticeItemBinder {
    private LinearLayout dateLayout;
    private BorderTextView dateText;
    private TextView timeText;
    private TextView titleText;
    private TextView contentText;
    private ImageView coverImage;
    private Activity activity;
    private BralalorApp app;
    private ImageDownloadHelper imageDownloader;
    private ImageView moreIcon;
    /**
     * Kept in a field so the popup's own button listeners can dismiss it; each long press replaces
     * it with a new popup.
     */
    private CallOptionPopup menu;
    /**
     * Set at the start of every bind, so an image callback from an earlier bind can tell that this
     * recycled row now shows another message.
     */
    private NoticeMsgData boundMsg;

    public WatchDownloadItemHolder(View rootView, Activity activity) {
        super(rootView);
        this.activity = activity;
        app = (BralalorApp) activity.getApplication();
        dateLayout = rootView.findViewById(R.id.date_layout);
        dateText = rootView.findViewById(R.id.date);
        // The date views are optional in the layout, so they are null-checked here and again in
        // bind.
        if (dateText != null)
            dateText.setContentColorResource(R.color.fortest);
        timeText = rootView.findViewById(R.id.time);
        titleText = rootView.findViewById(R.id.title);
        contentText = rootView.findViewById(R.id.content);
        coverImage = rootView.findViewById(com.heytap.msp.mobad.api.R.id.icon_view);
        moreIcon = rootView.findViewById(R.id.more);
        imageDownloader = new ImageDownloadHelper(activity);
    }

    /**
     * Besides handling taps, shows the more icon, which only appears on rows that have a click
     * action.
     */
    private void setItemClick(View.OnClickListener onClickListener) {
        itemView.setOnClickListener(onClickListener);
        if (moreIcon != null)
            moreIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(NoticeMsgData msg, String previousDay) {
        // Assigned before the image download starts so the callback's identity check compares
        // against the current message.
        boundMsg = msg;
        if (dateLayout != null && dateText != null) {
            // The date header appears when previousDay is the asterisk sentinel or falls on
            // another day. For example, a previous item at 23:50 yesterday and this one at 00:10
            // today give different days, so the header shows. Same-day neighbours hide it.
            if (previousDay.equals("**********") || !TimeUtil.getDay(msg.getTimestamp()).equals(TimeUtil.getDay(previousDay))) {
                dateLayout.setVisibility(View.VISIBLE);
                dateText.setText(TimeUtil.getDisplayTime2(activity, msg.getTimestamp()));
            } else {
                dateLayout.setVisibility(View.GONE);
            }
        }

        timeText.setText(TimeUtil.getNoticeMsgDisplayTime(activity, msg.getTimestamp()));

        // The content must be a JSON object whose "data" field is itself a JSON-encoded string, so
        // it is parsed twice. Any other shape fails the casts.
        JSONObject itemJSON = (JSONObject) JSONValue.parse(msg.getContent());
        JSONObject itemData = (JSONObject) JSONValue.parse((String) itemJSON.get("data"));
        String title = (String) itemJSON.get("file");
        String coverUrl = (String) itemData.get("cover_url");
        Object trackId = itemData.get("track_id");
        Object albumId = itemData.get("album_id");
        String content = "";
        int code = 0;
        // Type 16 takes its text and subtype directly. Type 8 builds the text from its status. Any
        // other type keeps empty content and code 0.
        if (msg.getMsgType() == 16) {
            content = (String) itemJSON.get("text");
            // The cast unboxes, so "subtype" (and "status" below) must parse as an Integer.
            code = (int) itemJSON.get("subtype");
        } else if (msg.getMsgType() == 8) {
            code = (int) itemJSON.get("status");
            // Status 100 means success and 105 means failure. For a failure, reasons "1" to "5"
            // select a specific message. A missing, empty or other reason keeps the generic
            // failure text.
            if (code == 100) {
                content = activity.getString(R.string.watch_download_item_content_success);
            } else if (code == 105) {
                content = activity.getString(R.string.watch_download_item_content_fail);
                String reason = (String) itemJSON.get("reason");
                if (reason != null && reason.length() > 0) {
                    content = activity.getString(R.string.watch_download_item_content_fail);
                    if (reason.equals("1")) {
                        content = activity.getString(R.string.watch_download_fail_capacity_full);
                    } else if (reason.equals("2")) {
                        content = activity.getString(R.string.watch_download_fail_network_limit);
                    } else if (reason.equals("3")) {
                        content = activity.getString(R.string.watch_download_fail_party_download);
                    } else if (reason.equals("4")) {
                        content = activity.getString(R.string.watch_download_fail_memory_card);
                    } else if (reason.equals("5")) {
                        content = activity.getString(R.string.watch_download_fail_capacity_low);
                    }
                }
            }
        }

        titleText.setText(title);
        contentText.setText(content);
        // A non-null return is shown at once. On null the default drawable is used, and the
        // listener replaces it if the download later delivers a bitmap for the same message.
        Bitmap bitmap = imageDownloader.downloadImage(coverUrl, new ImageDownloadHelper.OnImageDownloadListener() {
            @Override
            public Bitmap onImageDownload(String imageUrl, Bitmap bitmap) {
                // Skips drawing when the row has been rebound to another message, so a recycled
                // row never shows a stale cover.
                if (coverImage != null && bitmap != null && boundMsg == msg) {
                    coverImage.setImageBitmap(bitmap);
                }
                return bitmap;
            }
        });

        if (bitmap != null) {
            coverImage.setImageBitmap(bitmap);
        } else {
            coverImage.setImageResource(R.drawable.home_watchdownload_music_default);
        }

        // code is reassigned above, so the anonymous listener needs this final copy.
        int finalCode = code;
        setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the first watch of the message's group to pick the device config. The group
                // must exist and have at least one watch.
                WatchData watchData = app.getCurUser().queryFamilyByGid(msg.getGid()).getWatchlist().get(0);
                // story switch on and online music switch off
                if (app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_story()
                        && (!app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_story()
                        || !app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_music_online())) {
                    // Only codes 100 and 105 act in this branch. Code 100 opens the story player
                    // and code 105 opens the watch track screen. Any other code makes the tap do
                    // nothing.
                    if (finalCode == 100) {
                        // The warning dialog appears only when Wi-Fi is off and the user has not
                        // yet allowed playback without it. Confirming sets that flag, so later
                        // taps go straight to the player.
                        if (!app.isWifiEnabled() && !XimalayaInstant.getInstance(app).isPlayWithoutWifi()) {
                            //play under  not wifi
                            DialogUtil.CustomNormalDialog(activity,
                                    activity.getString(R.string.none_wifi_play_tips_new, title),
                                    activity.getString(R.string.none_wifi_play_tips_new_play_button),
                                    new DialogClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }, activity.getText(R.string.str_sure).toString(), new DialogClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            XimalayaInstant.getInstance(activity).setPlayWithoutWifi(true);
                                            // The ids are stored in the app's values as strings
                                            // and also passed to the player as Integer extras, so
                                            // album_id and track_id must parse as Integer.
                                            app.setValue("ximalaya_album_id", "" + albumId);
                                            app.setValue("ximalaya_track_id", "" + trackId);
                                            Intent playstory = new Intent(activity, XimalayaPlayerActivity.class);

                                            String eid = app.getCurUser().queryFamilyByGid(msg.getGid()).getWatchlist().get(0).getEid();
                                            playstory.putExtra("isWatchDownLoadMessage", "1");
                                            playstory.putExtra("ximalaya_album_id", (Integer) albumId);
                                            playstory.putExtra("ximalaya_track_id", (Integer) trackId);
                                            playstory.putExtra("watch_id", eid);

                                            activity.startActivity(playstory);
                                        }
                                    }, activity.getText(R.string.str_cancel).toString()).show();
                        } else {
                            app.setValue("ximalaya_album_id", "" + albumId);
                            app.setValue("ximalaya_track_id", "" + trackId);
                            Intent playstory = new Intent(activity, XimalayaPlayerActivity.class);
                            playstory.putExtra("watch_id", app.getCurUser().queryFamilyByGid(msg.getGid()).getWatchlist().get(0).getEid());
                            playstory.putExtra("isWatchDownLoadMessage", "1");
                            playstory.putExtra("ximalaya_album_id", (Integer) albumId);
                            playstory.putExtra("ximalaya_track_id", (Integer) trackId);
                            activity.startActivity(playstory);
                        }
                    } else if (finalCode == 105) {
                        Intent intent = new Intent(activity, WatchTrackActivity.class);
                        intent.putExtra("watch_id", app.getCurUser().queryFamilyByGid(msg.getGid()).getWatchlist().get(0).getEid());
                        activity.startActivity(intent);
                    }
                } else {
                    // Reached when the story switch is off, or when both the story and online
                    // music switches are on. The same Wi-Fi check guards the online player.
                    if (!app.isWifiEnabled() && !XimalayaInstant.getInstance(app).isPlayWithoutWifi()) {
                        //play under  not wifi
                        DialogUtil.CustomNormalDialog(activity,
                                activity.getString(R.string.none_wifi_play_tips_new, title),
                                activity.getString(R.string.none_wifi_play_tips_new_play_button),
                                new DialogClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }, activity.getText(R.string.str_sure).toString(), new DialogClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        XimalayaInstant.getInstance(activity).setPlayWithoutWifi(true);
                                        Intent playstory = new Intent(activity, OnLineMediaPlayerActivity.class);

                                        // The player gets one id made by joining the album id and
                                        // the track id. For example, "12" and "345" give "12345".
                                        playstory.putExtra("trackid", (String) albumId + (String) trackId);
                                        playstory.putExtra("type", "0");

                                        activity.startActivity(playstory);
                                    }
                                }, activity.getText(R.string.str_cancel).toString()).show();
                    } else {
                        Intent playstory = new Intent(activity, OnLineMediaPlayerActivity.class);

                        playstory.putExtra("trackid", (String) albumId + (String) trackId);
                        playstory.putExtra("type", "0");

                        activity.startActivity(playstory);
                    }
                }
            }
        });


        // Returning true consumes the long press, so the row's click action does not also fire.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                VibratorUtil.vibrateShort(activity.getApplicationContext());
                menu = new CallOptionPopup(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        menu.dismiss();
                        // Status 2 is written to the stored message under its group and the
                        // current user's eid. The posted event carries the notice type mapped from
                        // the message type, so listeners on the "connect" bus can clear notices of
                        // that type.
                        msg.setStatus(2);
                        NoticeMsgDao.getInstance(activity.getApplicationContext()).updateChatMsg2(msg.getGid(), app.getCurUser().getEid(), msg, msg.getTimestamp());
                        ConnectEvent updateEvent = new ConnectEvent("com.evdevan.xun.action.clear.notice.message");
                        updateEvent.putExtra("notice_type", NoticeTypeMapper.toNoticeType(msg.getMsgType()));
                        LiveEventBus.get("connect").postOrderly(updateEvent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        menu.dismiss();
                        // Deletion happens only after the user confirms in the bottom dialog, and
                        // the confirm action runs clear for the captured message.
                        XunBottomSingleDialogHelper.showTitleSubtitleContentDialog((AppCompatActivity) activity,
                                activity.getString(R.string.str_hint), activity.getString(R.string.str_delete_this_info),
                                activity.getString(R.string.str_sure), activity.getString(R.string.str_delete),
                                () -> clear(msg));
                    }
                }, null, null, true);
                menu.showBelow(v);
                return true;
            }
        });
    }

    /**
     * Leaves the deletion itself to NoticeUtils, passing the hosting activity as context.
     */
    private void clear(NoticeMsgData item) {
        NoticeUtils.clearNotice(activity, item);
    }
}
