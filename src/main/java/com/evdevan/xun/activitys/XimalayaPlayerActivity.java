/*
 * Shows and controls playback of the Ximalaya player for one watch, and lets the user send the
 * current track to that watch as a download. playerStatusListener mirrors player events into the
 * views, while the click handler drives play, pause, skip, play mode and the download flows. The
 * download list is kept in step with the server through doCallBack replies and connect bus events,
 * with entries matched by sn. downloadingBean and that list are shared with the same-package
 * dialog listeners through static accessors. onCreate runs initView before initReceivers and any
 * refresh, and onDestroy removes the player listener.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchDownloadBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XimalayaInstant;
import com.evdevan.xun.utils.XimalayaStoryUtil;
import com.evdevan.xun.utils.XimalayaUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class XimalayaPlayerActivity extends NormalActivity implements View.OnClickListener, CloudCallback, LoadingDialog2.ConfirmCallback {
    /**
     * Read from the "watch_id" extra in onCreate and used only to look up watchData.
     */
    private String watchId;
    /**
     * Created in initView and set to null in onDestroy, so each use checks it for null; it is
     * shown while a download request is pending.
     */
    private LoadingDialog2 loadingDialog;
    private TextView titleView;
    private ImageButton backButton;
    private ImageView coverImage;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar progressSeekBar;
    private ImageView playPauseButton;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView playModeButton;
    private ImageView downloadButton;
    /**
     * Null whenever the player's current sound is not a Track; the download path and the play
     * button depend on it being set.
     */
    private Track currentTrack;
    private ImageDownloadHelper imageDownloadHelper;
    /**
     * Cleared while the user drags the seek bar so onPlayProgress does not move the thumb under
     * the finger, and set again after the seek is sent.
     */
    private boolean canUpdateProgress = true;
    private WatchData watchData;
    private XmPlayListControl.PlayMode playMode;
    /**
     * Holds the type-0 entries from the last list reply plus beans appended after a successful
     * request; bus events edit it in place by sn.
     */
    private List<WatchDownloadBean> downloadList = new ArrayList<>();
    /**
     * Becomes true only on a successful list reply and is never reset here; it gates the space and
     * count checks.
     */
    private boolean downloadListLoaded = false;
    /**
     * Either the bean found for the current track in downloadList or the one most recently built
     * by requestDownload; DownloadConfirmListener and the default confirm handler read it to
     * choose between resuming and starting anew.
     */
    private WatchDownloadBean downloadingBean;

    /**
     * Registered with the player manager in onCreate and removed in onDestroy. The ximalaya_play
     * drawable marks the playing state and ximalaya_pause every stopped one, the same mapping
     * updateButtons uses.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        public void onPlayStart() {
            playPauseButton.setBackgroundResource(R.drawable.ximalaya_play);
        }

        public void onPlayPause() {
            playPauseButton.setBackgroundResource(R.drawable.ximalaya_pause);

        }

        public void onPlayStop() {
            playPauseButton.setBackgroundResource(R.drawable.ximalaya_pause);
        }

        public void onSoundPlayComplete() {
            playPauseButton.setBackgroundResource(R.drawable.ximalaya_pause);
        }

        public void onSoundPrepared() {
            progressSeekBar.setEnabled(true);
        }

        // Reads the current sound back from the manager rather than using curModel. Only a Track
        // replaces currentTrack and refreshes title, cover and times, while the button states are
        // refreshed for every kind of sound.
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            PlayableModel curr = XimalayaInstant.getInstance(XimalayaPlayerActivity.this).getmXimalayaPlayerManager().getCurrSound();
            String title = null;
            String nickname = null;
            String coverUrlLarge = null;
            String coverUrlSmall = null;
            if (curr != null) {
                if (curr instanceof Track) {
                    currentTrack = (Track) curr; // 更新 currentTrack
                    refreshPlayInfo();
                } else if (curr instanceof Schedule) {
                    nickname = ((Schedule) curr).getRelatedProgram().getProgramName();
                    title = ((Schedule) curr).getRelatedProgram().getProgramName();
                    coverUrlLarge = ((Schedule) curr).getRelatedProgram().getBackPicUrl();
                    coverUrlSmall = ((Schedule) curr).getRelatedProgram().getBackPicUrl();
                } else if (curr instanceof Radio) {
                    nickname = ((Radio) curr).getRadioName();
                    title = ((Radio) curr).getRadioDesc();
                    coverUrlLarge = ((Radio) curr).getCoverUrlLarge();
                    coverUrlSmall = ((Radio) curr).getCoverUrlSmall();
                }
            }
            refreshControls();
        }

        // Seeking is blocked while the player buffers and is enabled again when buffering stops or
        // a sound is prepared.
        public void onBufferingStart() {
            progressSeekBar.setEnabled(false);
        }

        public void onBufferingStop() {
            progressSeekBar.setEnabled(true);
        }

        public void onBufferProgress(int position) {
        }

        // Progress is scaled to thousandths of the duration: 30,000 of 120,000 gives 30,000 * 1000
        // / 120,000 = 250. The long cast keeps the product from overflowing int, and a zero
        // duration skips the bar update.
        public void onPlayProgress(int currPos, int duration) {
            currentTimeView.setText(TimeUtil.formatTimeMs(currPos, true));
            totalTimeView.setText(TimeUtil.formatTimeMs(duration, true));
            if (canUpdateProgress && duration != 0) {
                progressSeekBar.setProgress((int) ((float) ((long) currPos * 1000) / duration));
            }
        }

        public boolean onError(XmPlayerException exception) {
            return false;
        }
    };

    // 供下载对话框监听器访问
    static WatchDownloadBean getDownloadingBean(XimalayaPlayerActivity activity) {
        return activity.downloadingBean;
    }

    /**
     * These static accessors let the same-package dialog listeners reach private state; they
     * return the field references themselves, so changes made through them act on this activity's
     * own bean and list.
     */
    static WatchData getWatchData(XimalayaPlayerActivity activity) {
        return activity.watchData;
    }

    static boolean isDownloadListLoaded(XimalayaPlayerActivity activity) {
        return activity.downloadListLoaded;
    }

    static List<WatchDownloadBean> getDownloadList(XimalayaPlayerActivity activity) {
        return activity.downloadList;
    }

    static LoadingDialog2 getLoadingDialog(XimalayaPlayerActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Forwards to the private requestDownload, which replaces downloadingBean with a new bean.
     */
    static void startDownload(XimalayaPlayerActivity activity, Track track, String playUrl, int playSize) {
        activity.requestDownload(track, playUrl, playSize);
    }

    /**
     * Two bus events are handled: a change message edits the local list by sn, and a notice
     * triggers a full reload from the server.
     */
    void initReceivers() {
        // The observer is bound to this activity's lifecycle, so events stop arriving once it is
        // destroyed.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, (event) -> {
            ConnectEvent ep = event;

            String cmd = ep.getEventName();
            if (cmd.equals("com.evdevan.xun.action.watch.download.change")) {
                String data = ep.getStringExtra("json_msg");
                if (data != null) {
                    // The payload is parsed from the "json_msg" extra; a message for a watch other
                    // than this screen's EID is ignored.
                    JSONObject request = (JSONObject) JSONValue.parse(data);
                    Map msgBodyObj = CloudBridgeUtil.getCloudMsgPL(request);
                    String watch = (String) msgBodyObj.get("EID");
                    if (!watchData.getEid().equals(watch)) {
                        return;
                    } else {
                        // optype 0 and 1 update the entry with the matching sn, and 2 removes it;
                        // when no sn is present or no entry matches, the whole list is queried
                        // again instead. Any other optype changes nothing but still refreshes the
                        // button.
                        int optype = (Integer) msgBodyObj.get("optype");

                        int deleteSn;
                        switch (optype) {
                            case 0:
                            case 1:
                                if (msgBodyObj.get("sn") != null) {
                                    deleteSn = (Integer) msgBodyObj.get("sn");
                                    boolean isHaveStory = false;
                                    Iterator<WatchDownloadBean> iterator = downloadList.iterator();

                                    while (iterator.hasNext()) {
                                        WatchDownloadBean wdb = iterator.next();
                                        if (wdb.getSn() == deleteSn) {
                                            isHaveStory = true;
                                            // file, data, updateTS, url and md5 are overwritten
                                            // even when absent from the message, while size,
                                            // status and type change only when present.
                                            wdb.setFile((String) msgBodyObj.get("file"));
                                            wdb.setData((String) msgBodyObj.get("data"));
                                            if (msgBodyObj.get("size") != null) {
                                                wdb.setSize((Integer) msgBodyObj.get("size"));
                                            }

                                            if (msgBodyObj.get("status") != null) {
                                                wdb.setStatus((Integer) msgBodyObj.get("status"));
                                            }

                                            if (msgBodyObj.get("type") != null) {
                                                wdb.setType((Integer) msgBodyObj.get("type"));
                                            }

                                            wdb.setUpdateTS((String) msgBodyObj.get("updateTS"));
                                            wdb.setUrl((String) msgBodyObj.get("url"));
                                            wdb.setMd5((String) msgBodyObj.get("md5"));
                                            break;
                                        }
                                    }

                                    // An sn not yet in the list means the local copy is behind, so
                                    // the full list is fetched.
                                    if (!isHaveStory) {
                                        if (myApp.getNetService() != null) {
                                            myApp.getNetService().queryWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), XimalayaPlayerActivity.this);
                                        }
                                    }
                                } else if (myApp.getNetService() != null) {
                                    myApp.getNetService().queryWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), XimalayaPlayerActivity.this);
                                }
                                break;
                            case 2:
                                if (msgBodyObj.get("sn") != null) {
                                    deleteSn = (Integer) msgBodyObj.get("sn");
                                    int deleteIndex = -1;

                                    // Only the first entry with that sn is removed.
                                    for (int i = 0; i < downloadList.size(); ++i) {
                                        if (downloadList.get(i).getSn() == deleteSn) {
                                            deleteIndex = i;
                                            break;
                                        }
                                    }

                                    if (deleteIndex != -1) {
                                        downloadList.remove(deleteIndex);
                                    } else if (myApp.getNetService() != null) {
                                        myApp.getNetService().queryWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), XimalayaPlayerActivity.this);
                                    }
                                } else if (myApp.getNetService() != null) {
                                    myApp.getNetService().queryWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), XimalayaPlayerActivity.this);
                                }
                                break;
                        }

                        // Runs after every optype so the icon follows the edited list.
                        updateDownloadButton();
                    }
                }
            } else if (cmd.equals("com.evdevan.xun.action.watch.download.notice")) {
                // doCallBack posts this notice after a successful download request, so each such
                // request ends in a fresh list query.
                if (myApp.getNetService() != null) {
                    myApp.getNetService().queryWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), XimalayaPlayerActivity.this);
                }
            }
        });
    }

    /**
     * Only forwards to the superclass; the result of WatchWifiActivity, launched with request code
     * 1, is not read here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == playPauseButton) {
            if (XimalayaInstant.getInstance(XimalayaPlayerActivity.this).getmXimalayaPlayerManager().isPlaying()) {
                XimalayaInstant.getInstance(XimalayaPlayerActivity.this).getmXimalayaPlayerManager().pause();
            } else {
                // Off Wi-Fi, play waits for confirmation unless play-without-Wi-Fi was already
                // accepted; confirming sets that flag so later plays skip the dialog. The title
                // uses currentTrack, which updateButtons requires before enabling this button.
                if (!myApp.isWifiEnabled() && !XimalayaInstant.getInstance(XimalayaPlayerActivity.this).isPlayWithoutWifi()) {
                    DialogUtil.CustomNormalDialog(this, getText(R.string.not_on_wifi).toString() + currentTrack.getTrackTitle(), getText(R.string.not_on_wifi_message).toString(),
                            new DialogClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            },getText(R.string.none_online_watermark_okbtn).toString(), new DialogClickListener() {
                                @Override
                                public void onClick(View v) {
                                    XimalayaInstant.getInstance(XimalayaPlayerActivity.this).setPlayWithoutWifi(true);
                                    XimalayaInstant.getInstance(XimalayaPlayerActivity.this).getmXimalayaPlayerManager().play();
                                }
                            },getText(R.string.stop).toString()).show();
                } else {
                    XimalayaInstant.getInstance(XimalayaPlayerActivity.this).getmXimalayaPlayerManager().play();
                }
            }
        } else if (v == previousButton) {
            XimalayaInstant.getInstance(XimalayaPlayerActivity.this).getmXimalayaPlayerManager().playPre();
        } else if (v == nextButton) {
            XimalayaInstant.getInstance(XimalayaPlayerActivity.this).getmXimalayaPlayerManager().playNext();
        } else if (v == playModeButton) {
            switchPlayMode();
        } else if (v == downloadButton) {
            // Four download flows are tried in order: M4a when the watch supports it, a single AMR
            // flow with Wi-Fi settings, a two-format choice, and a default that checks list, space
            // and count before its dialog.
            if (currentTrack == null) {
                return;
            }

            final Track track = currentTrack;
            final String playUrl;
            final int playSize;

            // The M4a flow runs no list, space or count checks, its span tap does nothing, and
            // hasError is passed as false.
            if (XimalayaStoryUtil.isSupportM4a(myApp, watchData)) {
                playUrl = track.getPlayUrl24M4a();
                playSize = Integer.valueOf(track.getPlaySize24M4a());
                String noticeTitle;
                String noticeContent;
                if (XimalayaStoryUtil.isHaveRepeatDownload(myApp, myApp.getCurUser().getFocusWatch().getEid(), String.valueOf(track.getDataId()))) {
                    noticeTitle = this.getResources().getString(R.string.curr_album_story_override, new Object[]{track.getTrackTitle()});
                    noticeContent = getText(R.string.curr_album_story_override_notice).toString() + getText(R.string.story_playSize_wifi_prefix).toString() + playSize / 1024 + "KB" + getText(R.string.story_playSize_wifi_postfix).toString();
                } else {
                    noticeTitle = this.getResources().getString(R.string.curr_album_story, new Object[]{track.getTrackTitle()});
                    noticeContent = getText(R.string.story_playSize_wifi_prefix).toString() + playSize / 1024 + "KB" + getText(R.string.story_playSize_wifi_postfix).toString();
                }

                // The clickable span starts where the settings text first appears and is six
                // characters long: a match at index 20 gives {20, 26}, and no match gives {-1, 5}.
                int start = noticeContent.indexOf(getString(R.string.settings));
                int end = start + 6;
                int[] indexes = new int[]{start, end};

                DialogUtil.CustomNormalDialogWithSpan(XimalayaPlayerActivity.this, noticeTitle, noticeContent, new DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, getText(R.string.none_online_watermark_okbtn).toString(), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownload(XimalayaPlayerActivity.this, track, playUrl, playSize);
                    }
                }, getText(R.string.stop).toString(), indexes, new DialogUtil.OnCustomDialogSpanClickListenr() {
                    @Override
                    public void ClickableSpan() {

                    }
                }, false).show();
            } else if (!myApp.getCurWatchConfigData().isSwitch_M4a() && !myApp.getCurWatchConfigData().isSwitch_Mp3_and_amr() && myApp.getCurWatchConfigData().getSwitch_wifi() && myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
                // This AMR flow needs M4a and the two-format choice off while the Wi-Fi and
                // watch-delete switches are on; with watch-delete on, no list, space or count
                // checks apply.
                playUrl = track.getPlayUrlAmr();
                playSize = track.getPlaySizeAmr();
                String title;
                String content;
                if (XimalayaStoryUtil.isHaveRepeatDownload(myApp, myApp.getCurUser().getFocusWatch().getEid(), String.valueOf(track.getDataId()))) {
                    title = this.getResources().getString(R.string.curr_album_story_override, new Object[]{track.getTrackTitle()});
                    content = getText(R.string.curr_album_story_override_notice).toString() + getText(R.string.story_playSize_wifi_prefix).toString() + playSize / 1024 + "KB" + getText(R.string.story_playSize_wifi_postfix).toString();
                } else {
                    title = this.getResources().getString(R.string.curr_album_story, new Object[]{track.getTrackTitle()});
                    content = getText(R.string.story_playSize_wifi_prefix).toString() + playSize / 1024 + "KB" + getText(R.string.story_playSize_wifi_postfix).toString();
                }

                int start = content.indexOf(getString(R.string.settings));
                int end = start + 6;
                int[] spanIndex = new int[]{start, end};
                boolean hasError = false;
                if (myApp.getCurWatchConfigData().getSwitch_wifi()) {
                    // hasError is true only when the version-control lookup for the Wi-Fi type
                    // returns exactly "0".
                    hasError = "0".equals(myApp.getVerControlValue(myApp.getVerTxx(myApp.getCurUser().getFocusWatch(), false), myApp.getCurWatchConfigData().getValue_wifi_type()));
                }

                DialogUtil.CustomNormalDialogWithSpan(XimalayaPlayerActivity.this, title, content, new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, getText(R.string.none_online_watermark_okbtn).toString(), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownload(XimalayaPlayerActivity.this, track, playUrl, playSize);
                    }
                }, getText(R.string.stop).toString(), spanIndex, new DialogUtil.OnCustomDialogSpanClickListenr() {
                    @Override
                    public void ClickableSpan() {
                        // Builds the same bundle that WifiSettingsSpanListener builds, under the
                        // same keys and request code.
                        Intent in = new Intent(XimalayaPlayerActivity.this, WatchWifiActivity.class);
                        in.putExtra("setType", "ximalaya");
                        Bundle bundle = new Bundle();
                        bundle.putString("downStoryUrl", playUrl);
                        bundle.putInt("downStorySize", playSize);
                        bundle.putLong("dataId", track.getDataId());
                        bundle.putInt("duration", track.getDuration());
                        bundle.putString("coverUrlMiddle", track.getCoverUrlMiddle());
                        bundle.putString("trackTitle", track.getTrackTitle());
                        bundle.putLong("albumId", track.getAlbum().getAlbumId());
                        in.putExtra("storyData", bundle);
                        startActivityForResult(in, 1);
                    }
                }, hasError).show();
            } else if (myApp.getCurWatchConfigData().isSwitch_Mp3_and_amr()) {
                ArrayList<String> itemList = new ArrayList<>();
                if (!myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
                    // With the watch-delete switch off, a track already in the list stops here
                    // without a message unless its status is 105; the bean found here is what
                    // DownloadConfirmListener later resumes.
                    downloadingBean = XimalayaStoryUtil.isDownload(track, downloadList);
                    if (downloadingBean != null && downloadingBean.getStatus() != 105) {
                        return;
                    }
                }

                int sizeShow = track.getPlaySizeAmr() / 1024;
                int remainder = track.getPlaySizeAmr() % 1024;
                // Sizes under 1024 show in bytes and larger ones in truncated thousands: 800 reads
                // 800B, 5,000 reads 4K.
                String item = this.getString(R.string.show_amr) + "（" + (sizeShow == 0 ? remainder + "B" : sizeShow + "K") + "）";
                itemList.add(item);
                sizeShow = track.getPlaySize32() / 1024;
                remainder = track.getPlaySize32() % 1024;
                item = this.getString(R.string.show_32) + "（" + (sizeShow == 0 ? remainder + "B" : sizeShow + "K") + "）";
                itemList.add(item);
                // DownloadChoiceListener runs the list, space and count checks after the pick, so
                // they are not repeated here.
                CustomSelectDialogUtil.CustomItemSelectDialog(this, itemList, new DownloadChoiceListener(this, track), 1).show();
            } else {
                // A tap before the list reply arrives only starts a query and shows a toast; the
                // user must tap again once the list has loaded.
                if (!downloadListLoaded) {
                    if (myApp.getNetService() != null) {
                        myApp.getNetService().queryWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), XimalayaPlayerActivity.this);
                    }

                    ToastUtil3.showToast(XimalayaPlayerActivity.this, getResources().getString(R.string.watch_download_loading));
                } else {
                    downloadingBean = XimalayaStoryUtil.isDownload(track, downloadList);
                    if (downloadingBean != null && downloadingBean.getStatus() != 105) {
                        return;
                    }

                    int memorySize = XimalayaUtil.getWatchMemorySize(myApp);
                    long totalUsedSize = XimalayaStoryUtil.getTrackTotalSize(downloadList);
                    // AMR is used when its size is positive, else the 32 format, the same rule the
                    // confirm handler applies below when picking the URL.
                    long curTrackSize = track.getPlaySizeAmr() > 0 ? (long) track.getPlaySizeAmr() : (long) track.getPlaySize32();
                    // The sum is divided before comparing, truncating: 2,000,000 plus 100,000
                    // gives 2,100,000 / 1024 = 2050, rejected when the memory size is under 2050.
                    long sizeAfterDownload = (totalUsedSize + curTrackSize) / 1024L;
                    if (sizeAfterDownload > (long) memorySize) {
                        ToastUtil3.showToast(XimalayaPlayerActivity.this, getResources().getString(R.string.watch_space_not_enough));
                        return;
                    }

                    // The count limit rejects once 50 entries exist, so the list never exceeds 50.
                    if (downloadList.size() >= 50) {
                        ToastUtil3.showToast(XimalayaPlayerActivity.this, getResources().getString(R.string.watch_story_not_enough_50));
                        return;
                    }

                    int sizeShow;
                    int remainder;
                    if (track.getPlaySizeAmr() <= 0) {
                        sizeShow = track.getPlaySize32() / 1024;
                        remainder = track.getPlaySize32() % 1024;
                    } else {
                        sizeShow = track.getPlaySizeAmr() / 1024;
                        remainder = track.getPlaySizeAmr() % 1024;
                    }

                    // The no-Wi-Fi wording is the default; with the Wi-Fi switch on, the Wi-Fi
                    // prefix and postfix replace it.
                    String noticeContent = getText(R.string.watch_current_story_play_size_prefix).toString() + (sizeShow == 0 ? remainder + "B" : sizeShow + "K") + getText(R.string.curr_device_no_wifi).toString();
                    if (myApp.getCurWatchConfigData().getSwitch_wifi()) {
                        noticeContent = getText(R.string.story_playSize_wifi_prefix).toString() + (sizeShow == 0 ? remainder + "B" : sizeShow + "K") + getText(R.string.story_playSize_wifi_postfix).toString();
                    }

                    DialogUtil.CustomNormalDialog(XimalayaPlayerActivity.this, getString(R.string.curr_album_story, new Object[]{track.getTrackTitle()}), noticeContent, new DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, getText(R.string.none_online_watermark_okbtn).toString(), new DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            // downloadingBean is read when the button is pressed; a bean with
                            // status 105 is reset to 0 and re-sent, keeping its sn, instead of a
                            // new one being built.
                            if (downloadingBean != null && downloadingBean.getStatus() == 105) {
                                downloadingBean.setStatus(0);
                                myApp.getNetService().requestWatchDownload(0, downloadingBean, watchData, XimalayaPlayerActivity.this);
                                if (loadingDialog != null && !loadingDialog.isShowing()) {
                                    loadingDialog.setTouchOutsideCancelable(false);
                                    loadingDialog.updateState(1, getString(R.string.watch_download_trigger));
                                    loadingDialog.show();
                                }
                            } else {
                                String curPlayUrl;
                                int curPlaySize;
                                if (track.getPlaySizeAmr() <= 0) {
                                    curPlayUrl = track.getPlayUrl32();
                                    curPlaySize = track.getPlaySize32();
                                } else {
                                    curPlayUrl = track.getPlayUrlAmr();
                                    curPlaySize = track.getPlaySizeAmr();
                                }

                                startDownload(XimalayaPlayerActivity.this, track, curPlayUrl, curPlaySize);
                            }
                        }
                    }, getText(R.string.stop).toString()).show();
                }
            }
        }
    }

    /**
     * Builds a fresh bean with a new sn, type 0, status 0, an empty md5 and a data JSON of
     * track_id, album_id, duration and cover_url, then sends it with this activity as callback.
     * doCallBack later reads track_id back from that data, and change events find the bean by its
     * sn. With no watchData the bean is still replaced, but only a toast appears.
     */
    private void requestDownload(Track track, String playUrl, int playSize) {
        JSONObject jsonStrParams1 = new JSONObject();
        jsonStrParams1.put("track_id", track.getDataId());
        jsonStrParams1.put("album_id", track.getAlbum().getAlbumId());
        jsonStrParams1.put("duration", track.getDuration());
        jsonStrParams1.put("cover_url", track.getCoverUrlMiddle());
        downloadingBean = new WatchDownloadBean();
        int currentMsgSn = TimeUtil.generateMsgSN();
        downloadingBean.setSn(currentMsgSn);
        downloadingBean.setFile(track.getTrackTitle());
        downloadingBean.setType(0);
        downloadingBean.setStatus(0);
        downloadingBean.setUrl(playUrl);
        downloadingBean.setSize(playSize);
        downloadingBean.setMd5("");
        downloadingBean.setData(jsonStrParams1.toString());
        if (watchData == null) {
            ToastUtil3.showToast(XimalayaPlayerActivity.this, getString(R.string.watch_download_loading));
        } else {
            myApp.getNetService().requestWatchDownload(0, downloadingBean, watchData, this);
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.setTouchOutsideCancelable(false);
                loadingDialog.updateState(1, getString(R.string.watch_download_trigger));
                loadingDialog.show();
            }
        }
    }

    /**
     * Cycles random, list loop, single loop and back to random, with any other mode falling to
     * list loop. The stored int is 0 for list loop, 1 for single loop and 2 for random, saved
     * under "ximalaya_player_mode".
     */
    private void switchPlayMode() {
        int playModeSp = 0;
        if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM) {
            playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP;
            playModeButton.setImageResource(R.drawable.ximalaya_mode_list_loop);
        } else if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP) {
            playMode = XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP;
            playModeButton.setImageResource(R.drawable.ximalaya_mode_single_loop);
            playModeSp = 1;
        } else if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP) {
            playMode = XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM;
            playModeButton.setImageResource(R.drawable.ximalaya_mode_random);
            playModeSp = 2;
        } else {
            playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP;
            playModeButton.setImageResource(R.drawable.ximalaya_mode_list_loop);
        }

        XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().setPlayMode(playMode);
        myApp.setValue("ximalaya_player_mode", playModeSp);
        updateButtons();
    }

    private void updateTrackInfo() {
        if (currentTrack != null) {
            titleView.setText(currentTrack.getTrackTitle());
            // The helper may return a bitmap at once; otherwise the default cover shows until the
            // listener sets the downloaded one.
            Bitmap bitmap = imageDownloadHelper.downloadImage(currentTrack.getCoverUrlMiddle(), new ImageDownloadHelper.OnImageDownloadListener() {
                public Bitmap onImageDownload(String imgUrl, Bitmap bitmap) {
                    if (coverImage != null && bitmap != null) {
                        coverImage.setImageBitmap(bitmap);
                    }

                    return bitmap;
                }
            });
            if (bitmap != null) {
                coverImage.setImageBitmap(bitmap);
            } else {
                coverImage.setImageResource(R.drawable.ximalaya_controler_album_default);
            }

            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            int navigationBarHeight = DensityUtil.getNavigationBarHeight(this);
            // The cover is kept square at 273.3 dp less the navigation bar height, both in pixels.
            params.height = DensityUtil.dip2px(this, 273.3f) - navigationBarHeight;
            params.width = DensityUtil.dip2px(this, 273.3f) - navigationBarHeight;
            coverImage.setLayoutParams(params);
            currentTimeView.setText("00:00");
            totalTimeView.setText(TimeUtil.formatTimeMs(currentTrack.getDuration() * 1000, true));
            // The saved position is scaled like onPlayProgress, with the duration multiplied by
            // 1000 first: 60,000 against a duration of 240 gives 60,000 * 1000 / 240,000 = 250.
            int pos = XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().getHistoryPos(currentTrack.getDataId());
            progressSeekBar.setProgress((int) ((float) ((long) pos * 1000) / (float) (currentTrack.getDuration() * 1000L)));
            currentTimeView.setText(TimeUtil.formatTimeMs(pos, true));
        }

        // Button states are refreshed even when there is no current track.
        updateButtons();
        updateDownloadButton();
    }

    private void updateButtons() {
        if (XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().hasPreSound())
            previousButton.setEnabled(true);
        else
            previousButton.setEnabled(false);
        if (XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().hasNextSound())
            nextButton.setEnabled(true);
        else
            nextButton.setEnabled(false);

        if (currentTrack != null)
            playPauseButton.setEnabled(true);
        else
            playPauseButton.setEnabled(false);

        if (XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().isPlaying())
            playPauseButton.setBackgroundResource(R.drawable.ximalaya_play);
        else
            playPauseButton.setBackgroundResource(R.drawable.ximalaya_pause);

    }

    private void updateDownloadButton() {
        // The button is disabled when there is no current track or no focused watch.
        if (currentTrack == null || myApp.getCurUser().getFocusWatch() == null) {
            downloadButton.setEnabled(false);
        } else {
            WatchDownloadBean downloadBean;
            // With the watch-delete switch on, only the local record of past downloads picks the
            // icon and the button stays clickable. Otherwise the entry's status decides: 100 shows
            // success and blocks taps, 105 offers the download again, any other status blocks
            // taps, and no entry allows a download.
            if (myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
                if (XimalayaStoryUtil.isHaveRepeatDownload(myApp, myApp.getCurUser().getFocusWatch().getEid(), String.valueOf(currentTrack.getDataId()))) {
                    downloadButton.setBackgroundResource(R.drawable.story_nodownloadsuccess);
                } else {
                    downloadButton.setBackgroundResource(R.drawable.iftek_downloadup);
                }

                downloadButton.setClickable(true);
            } else {
                downloadBean = XimalayaStoryUtil.isDownload(currentTrack, downloadList);
                if (downloadBean != null) {
                    if (downloadBean.getStatus() == 100) {
                        downloadButton.setBackgroundResource(R.drawable.story_downloadsuccess);
                        downloadButton.setClickable(false);
                    } else if (downloadBean.getStatus() == 105) {
                        downloadButton.setBackgroundResource(R.drawable.iftek_downloadup);
                        downloadButton.setClickable(true);
                    } else {
                        downloadButton.setBackgroundResource(R.drawable.iftek_iconlog1);
                        downloadButton.setClickable(false);
                    }
                } else {
                    downloadButton.setBackgroundResource(R.drawable.iftek_downloadup);
                    downloadButton.setClickable(true);
                }
            }
        }

    }

    /**
     * Sets the icon for the current mode without changing the mode, using the same mapping as
     * switchPlayMode.
     */
    private void initPlayModeIcon() {
        if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM) {
            playModeButton.setImageResource(R.drawable.ximalaya_mode_random);
        } else if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP) {
            playModeButton.setImageResource(R.drawable.ximalaya_mode_list_loop);
        } else if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP) {
            playModeButton.setImageResource(R.drawable.ximalaya_mode_single_loop);
        } else {
            playModeButton.setImageResource(R.drawable.ximalaya_mode_list_loop);
        }

    }

    /**
     * Assigns every view the listener and refresh methods use, so it must run before
     * initReceivers, updateTrackInfo or any player callback.
     */
    private void initView() {
        titleView = findViewById(R.id.tv_top_title);
        titleView.setText(R.string.ximalaya_title);
        titleView.setMaxLines(1);
        titleView.setMaxEms(15);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        backButton = findViewById(R.id.ib_top_back);
        backButton.setOnClickListener(this);
        coverImage = findViewById(R.id.iv_ximalay_album);
        currentTimeView = findViewById(R.id.tv_current_time);
        totalTimeView = findViewById(R.id.tv_total_time);
        progressSeekBar = findViewById(R.id.sb_progress);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentTrack != null) {
                    if (fromUser) {
                        // While dragging, the time label follows the thumb: with a max of 1000,
                        // progress 500 on a duration of 240 gives 240 * 1000 * 500 / 1000 =
                        // 120,000.
                        int position = (int) ((float) ((long) currentTrack.getDuration() * 1000 * progress) / (float) seekBar.getMax());
                        currentTimeView.setText(TimeUtil.formatTimeMs(position, true));
                    }

                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                canUpdateProgress = false;
            }

            // The seek is sent once on release as a fraction of the max, and only then may
            // playback progress move the bar again.
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                float percent = (float) progress / (float) seekBar.getMax();
                XimalayaInstant.getInstance(XimalayaPlayerActivity.this).getmXimalayaPlayerManager().seekToByPercent(percent);
                canUpdateProgress = true;
            }
        });
        playPauseButton = findViewById(R.id.iv_play_pause);
        playPauseButton.setOnClickListener(this);
        previousButton = findViewById(R.id.iv_play_previous);
        previousButton.setOnClickListener(this);
        nextButton = findViewById(R.id.iv_play_next);
        nextButton.setOnClickListener(this);
        playModeButton = findViewById(R.id.iv_play_mode);
        playModeButton.setOnClickListener(this);
        downloadButton = findViewById(R.id.iv_download);
        downloadButton.setOnClickListener(this);
        initPlayModeIcon();
        // Passing this as the confirm callback routes confirmClick here, which does nothing.
        loadingDialog = new LoadingDialog2(this, R.style.NoBackGroundDialog, this);

    }

    private void refreshControls() {
        updateButtons();
    }

    private void refreshPlayInfo() {
        updateTrackInfo();
    }

    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        // Replies are told apart by command id; only two ids are handled and any other reply is
        // ignored.
        int cmdId = CloudBridgeUtil.getCloudMsgCID(response);
        int returnCode = CloudBridgeUtil.getCloudMsgRC(response);
        JSONObject responseObj;
        switch (cmdId) {
            case 70162:
                // The loading dialog is dismissed before the return code is checked, so it closes
                // on success and failure alike.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (returnCode == 1) {
                    // In watch-delete mode the track id from the bean's data JSON is saved locally
                    // for this watch; otherwise the bean joins downloadList and the button stops
                    // taking taps.
                    if (myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
                        ToastUtil3.showToast(this, this.getResources().getString(R.string.watch_download_trigger_success));
                        JSONObject object = (JSONObject) JSONValue.parse(downloadingBean.getData());
                        String dataId = String.valueOf(object.get("track_id"));
                        XimalayaStoryUtil.saveDownloadDataToLocal(myApp, watchData.getEid(), dataId);
                        updateDownloadButton();
                    } else {
                        ToastUtil3.showToast(XimalayaPlayerActivity.this, this.getResources().getString(R.string.watch_download_trigger_success));
                        downloadList.add(downloadingBean);
                        downloadButton.setClickable(false);
                        updateDownloadButton();
                    }

                    // Posting the notice makes initReceivers query the whole list again.
                    ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.watch.download.notice");
                    LiveEventBus.get("connect").postOrderly(event);
                } else if (returnCode == -120) {
                    ToastUtil3.showToast(this, getString(R.string.watch_download_no_permission));
                } else {
                    ToastUtil3.showToast(this, getString(R.string.watch_download_failed));
                    // After any other failure the list is queried again to resync.
                    myApp.getNetService().queryWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), this);
                }
                break;
            case 70172:
                if (returnCode == 1) {
                    // Only a return code of 1 marks the list loaded; the local list is rebuilt
                    // from type-0 entries only, while the full array, every type included, is
                    // cached under "watch_download_list" plus the EID.
                    downloadListLoaded = true;
                    responseObj = CloudBridgeUtil.getCloudMsgPL(response);
                    if (responseObj != null) {
                        JSONArray array = (JSONArray) responseObj.get("List");
                        downloadList.clear();

                        for (int j = 0; j < array.size(); ++j) {
                            WatchDownloadBean downloadBean = CloudBridgeUtil.getWatchDownloadBean((JSONObject) array.get(j));
                            if (downloadBean.getType() == 0) {
                                downloadList.add(downloadBean);
                            }
                        }

                        myApp.setValue("watch_download_list" + watchData.getEid(), array.toString());
                    }

                    updateDownloadButton();
                }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ximalaya_activity_player);
        watchId = getIntent().getStringExtra("watch_id");
        // watchData is looked up by the extra's EID; later queries read its EID and family id.
        watchData = myApp.getCurUser().queryWatchDataByEid(this.watchId);
        imageDownloadHelper = new ImageDownloadHelper(XimalayaPlayerActivity.this.getApplicationContext());
        // The listener is added and the mode and current sound read before initView, which uses
        // playMode for its icon.
        XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().addPlayerStatusListener(playerStatusListener);
        playMode = XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().getPlayMode();
        PlayableModel currSound = XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().getCurrSound();
        currentTrack = currSound instanceof Track ? (Track) currSound : null;
        initView();
        initReceivers();
        String isWatchDown = getIntent().getStringExtra("isWatchDownLoadMessage");
        // Opened from a download message, the screen fetches the album's tracks around the given
        // track id and plays from that track's index, or from 0 when it is missing. The ids
        // default to -1 when the extras are absent, and a failed request leaves the screen
        // unchanged.
        if (isWatchDown != null && isWatchDown.equals("1")) {
            int album_id = getIntent().getIntExtra("ximalaya_album_id", -1);
            int track_id = getIntent().getIntExtra("ximalaya_track_id", -1);
            Map<String, String> param = new HashMap<>();
            param.put("album_id", album_id + "");
            param.put("track_id", track_id + "");
            param.put("sort", "desc");
            CommonRequest.getLastPlayTracks(param, new IDataCallBack<LastPlayTrackList>() {
                @Override
                public void onSuccess(LastPlayTrackList lastPlayTrackList) {
                    if (lastPlayTrackList != null && lastPlayTrackList.getTracks() != null && lastPlayTrackList.getTracks().size() > 0) {
                        ((BralalorApp) getApplication()).checkTrackSize(lastPlayTrackList.getTracks());
                        Iterator<Track> trackIterator = lastPlayTrackList.getTracks().iterator();
                        int index = 0;

                        while (trackIterator.hasNext()) {
                            Track bean = trackIterator.next();
                            if (bean.getDataId() == track_id) {
                                index = lastPlayTrackList.getTracks().indexOf(bean);
                                break;
                            }
                        }

                        XimalayaInstant.getInstance(XimalayaPlayerActivity.this).getmXimalayaPlayerManager().playList(lastPlayTrackList, index);
                        XimalayaPlayerActivity.this.refreshPlayInfo();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        } else {
            updateTrackInfo();
        }

        // The list is queried on every create, so the download checks can pass once the reply sets
        // the loaded flag.
        if (myApp.getNetService() != null) {
            myApp.getNetService().queryWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the manager from calling into this activity's views after it
        // is destroyed.
        XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().removePlayerStatusListener(playerStatusListener);
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        loadingDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the download icon each time the screen returns to the foreground, such as
        // after the Wi-Fi screen closes.
        updateDownloadButton();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void confirmClick() {

    }


}
