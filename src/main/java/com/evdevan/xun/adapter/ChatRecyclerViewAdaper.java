/*
 * Backs a chat screen's RecyclerView, turning a shared list of ChatMsgEntity objects into
 * left-side rows (incoming, view type equal to the message type) or right-side rows (sent, message
 * type plus 100). One click listener, built in the constructor, is handed to every holder. Clicks
 * are routed by view type to voice playback, video, the image viewer or a video call, and
 * long-presses open a per-type popup menu for copy, share, export, delete, multi-select or
 * clear-all. Voice audio plays on a background thread through the shared MyMediaPlayerUtil; when
 * it finishes, an event names the next unplayed incoming voice row. Deletions mark messages with
 * send state 4, write them back through ChatHistoryDao, remove them from the list and post a
 * clear-message event on the "connect" bus.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.BlurMenuPopup;
import com.welderex.wear.ChatHistoryDao;
import com.welderex.wear.ChatItemBindable;
import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.HttpPostTask;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.StringCallback3;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.ImagesDisplayActivity;
import com.evdevan.xun.activitys.VideoDisplayActivity;
import com.evdevan.xun.beans.ChatImage;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MyMediaPlayerUtil;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.WatchFunctionUtils;
import com.brarovia.ui_component.dialog.XunBottomSingleDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The adapter keeps the caller's list by reference and clears or removes from it directly, so the
 * caller's list changes along with it. Multi-select state is kept here, keyed by message date.
 */
public class ChatRecyclerViewAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used for strings, system services and starting activities. It is cast to AppCompatActivity
     * when the delete and clear-all dialogs are built, so those menu items need an
     * AppCompatActivity.
     */
    private Activity mActivity;
    /**
     * Passed unchanged into every holder constructor and not read anywhere else here.
     */
    private int mChatType;
    private BralalorApp mApp;
    /**
     * Only ChatLeftImageHolder receives this, and only when onCreateViewHolder runs, so it must be
     * set before holders are created.
     */
    private ChatLeftImageHolder.ImageClickListener mImageLoadCallback;
    private ItemClickListener2 mItemClickListener;
    /**
     * ORed with the app-wide use-call setting in playRecordFile. True forces the call stream;
     * false leaves the app setting in charge.
     */
    private boolean mUseCallOverride = false;
    /**
     * Read on every click to decide on read notifications, but passed into right-side holders only
     * when they are created.
     */
    private boolean mReadReceiptEnabled = false;
    /**
     * Replaced on every long-press menu; only the most recent popup is referenced.
     */
    private BlurMenuPopup mMenuDialog;
    private MultiSelectListener mMultiSelectListener;
    /**
     * Holds the latest playback thread only, since playAudioInThread overwrites it on each start.
     */
    private Thread mPlaybackThread;
    /**
     * Passed into left-side holders at creation, so changing it later affects only holders created
     * afterwards.
     */
    private boolean mAutoPlayEnabled = false;
    // 遮罩层
    private LinearLayout overlayView = null;
    /**
     * Suppresses repeated low-volume toasts. It is set after the toast shows and cleared when
     * volume is audible again or the overlay is removed.
     */
    private boolean volumeWarned = false;
    // 多选相关
    private boolean mSelectMode = false;
    /**
     * Dates serve as message identity for selection, so two messages with the same date are
     * selected and deleted together.
     */
    private HashSet<String> mSelectedDates = new HashSet<>();
    private WatchData mWatchData;
    /**
     * The same list object the caller passed in. Positions in it are adapter positions.
     */
    private ArrayList<ChatMsgEntity> mMessages;
    private ReadListener mReadListener;

    // 已读状态监听接口
    public interface ReadListener {
        /**
         * Called from a click on an unread row when read receipts are on, and from
         * onViewAttachedToWindow when the device config enables read marks.
         */
        void onMessageRead(ChatMsgEntity msg, int position);
    }

    // 多选模式回调接口
    public interface MultiSelectListener {
        /** 进入多选模式 */
        void onSelectionModeEntered();
        /** 选中数量变化 */
        void onSelectionChanged(int selectedCount);
    }

    /**
     * Takes effect on the next playRecordFile call; it does not change a stream that is already
     * playing.
     */
    public void setUseCallOverride(boolean useCall) {
        this.mUseCallOverride = useCall;
    }

    /**
     * Call before the RecyclerView creates holders or before prefillRecycledPool; existing holders
     * keep the old value.
     */
    public void setAutoPlayEnabled(boolean enabled) {
        this.mAutoPlayEnabled = enabled;
    }

    /**
     * Right-side holders already created keep the old value; the click path picks up the new one
     * at once.
     */
    public void setReadReceiptEnabled(boolean enabled) {
        this.mReadReceiptEnabled = enabled;
    }

    /**
     * Without a listener, enterSelectMode and toggleSelection still change state but report
     * nothing.
     */
    public void setMultiSelectListener(MultiSelectListener listener) {
        this.mMultiSelectListener = listener;
    }

    public void setOnImageLoadCompleteListener(ChatLeftImageHolder.ImageClickListener mImageLoadCompleteListener) {
        this.mImageLoadCallback = mImageLoadCompleteListener;
    }

    public void setReadListener(ReadListener listener) {
        this.mReadListener = listener;
    }

    /**
     * Builds the shared click listener before any holder exists, because onCreateViewHolder hands
     * the same instance to every holder. The application must be a BralalorApp or the cast throws.
     */
    public ChatRecyclerViewAdaper(Activity activity, ArrayList<ChatMsgEntity> msgs, int chatType, WatchData watchData) {
        this.mActivity = activity;
        this.mMessages = msgs;
        this.mChatType = chatType;
        this.mWatchData = watchData;
        mApp = (BralalorApp) activity.getApplication();
        initItemListener();
    }

    /**
     * A single ItemClickListener2 serves every row. It receives the adapter position from the
     * holder and looks the message up in mMessages on each event.
     */
    private void initItemListener() {
        mItemClickListener = new ItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                ChatMsgEntity message = mMessages.get(position);
                // The view type is recomputed from the message each time, so type-based decisions
                // here match getItemViewType even after the list changes.
                LogUtil.e("ChatRecycleView adapter onItemClick.type=" + getItemViewType(position));
                LogUtil.e("ChatRecycleView adapter onItemClick.chat=" + (message.getmAudioPath() != null ? message.getmAudioPath() : "no audio path"));

                // 多选模式：点击切换选中状态
                if (mSelectMode) {
                    toggleSelection(message.getmDate());
                    return;
                }

                // 开启已读回执时，点击未读消息通知已读
                if (mReadReceiptEnabled && message.getmRead() == 0) {
                    int type = getItemViewType(position);
                    if (type == 1 || type == 3 || type == 8 || type == 19) {
                        if (mReadListener != null) {
                            mReadListener.onMessageRead(message, position);
                        }
                    }
                }

                // Voice types 1–3 and 101–103 play the local file. Types 19 and 119 go through
                // handleDownloadClick, which may fetch the file first.
                int type = getItemViewType(position);
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 101:
                    case 102:
                    case 103:
                        // In media mode (use-call off), starting playback shows this hint unless
                        // volume is zero or a headset is connected. handleItemClick shows a
                        // different hint for call mode, so at most one of the two appears per tap.
                        if (!message.getmIsClick() && !mApp.getmUseCall()) {
                            if (isVolumeLow(mApp.getmUseCall()) || isHeadsetConnected()) {
                                // 静音或有耳机时不提示
                            } else {
                                ToastUtil3.showToast(mActivity, mActivity.getString(2131891284), 0);
                            }
                        }
                        handleItemClick(message);
                        break;
                    case 19:
                    case 119:
                        if (!message.getmIsClick() && !mApp.getmUseCall()) {
                            if (isVolumeLow(mApp.getmUseCall()) || isHeadsetConnected()) {
                                // 静音或有耳机时不提示
                            } else {
                                ToastUtil3.showToast(mActivity, mActivity.getString(2131891284), 0);
                            }
                        }
                        handleDownloadClick(message);
                        break;
                    case 8:
                    case 108:
                        // The keyboard is hidden before an activity is started from a video or
                        // image row.
                        mApp.hideKeyboard(v);
                        // Type 8 opens the online player through openVideoDisplay; 108 goes to
                        // playVideoEntry, which prefers a local file.
                        openMessageAction(message, getItemViewType(position));
                        break;
                    case 7:
                    case 10:
                    case 110:
                        mApp.hideKeyboard(v);
                        showImageViewer(message, getItemViewType(position));
                        break;
                    case 11:
                    case 111:
                        // Types 11 and 111 start a video call to mWatchData's device through
                        // WatchFunctionUtils, passing a permission-prompt dialog built from three
                        // resource strings.
                        WatchFunctionUtils.clickVideoCall(mApp,
                                mActivity, mWatchData,
                                6,
                                ShowAuthUseRequest.createDialogUseInfo(mActivity,
                                        mActivity.getString(2131886580, mActivity.getString(2131890011), mActivity.getString(2131889978)))
                        );
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                // 多选模式下长按不弹菜单
                if (mSelectMode) return;

                final ChatMsgEntity message = mMessages.get(position);
                // Visibility is read before hideKeyboard runs, because hiding it changes the
                // visible frame that isKeyboardVisible measures.
                boolean kbVisible = isKeyboardVisible();
                mApp.hideKeyboard(v);
                // Any playing voice, its animation and the overlay are stopped before the menu
                // opens.
                stopAllAnimations();
                MyMediaPlayerUtil.getInstance().stopMediaPlayer(mApp);
                removeOverlay();

                Runnable showMenu = new Runnable() {
                    @Override
                    public void run() {
                        // The message is found again by identity when the menu actually opens,
                        // since the list may have changed during the 220 ms delay; a removed
                        // message opens no menu.
                        int pos = mMessages.indexOf(message);
                        if (pos < 0) return;
                        showItemMenu(message, pos, v);
                    }
                };

                // With the keyboard up, the menu is posted 220 ms later on the row view so it
                // opens after the hide takes effect; otherwise it opens at once.
                if (kbVisible) {
                    // 键盘可见时延迟弹出菜单
                    v.postDelayed(showMenu, 220);
                } else {
                    showMenu.run();
                }
            }
        };
    }

    /**
     * 点击播放
     */
    public void handleItemClick(final ChatMsgEntity message){
        if(!message.getmIsClick() && mApp.getmUseCall()) {
            if (isVolumeLow(mApp.getmUseCall()) || isHeadsetConnected()) {
                // 静音或有耳机时不提示
            }else {
                ToastUtil3.showToast(mActivity, mActivity.getString(2131891283), 0);
            }
        }
        if (!message.getmIsClick()) {
            startPlayback(message);
        } else {
            stopPlaybackEntry(message);
            removeOverlay();
        }
    }

    // 点击播放（本地无文件时先下载）
    public void handleDownloadClick(ChatMsgEntity message) {
        if (!message.getmIsClick() && mApp.getmUseCall()) {
            if (isVolumeLow(mApp.getmUseCall()) || isHeadsetConnected()) {
                // 静音或有耳机时不提示
            }else {
                ToastUtil3.showToast(mActivity, mActivity.getString(2131891283), 0);
            }
        }
        if (!message.getmIsClick()) {
            startPlaybackOrDownload(message);
        } else {
            stopPlaybackEntry(message);
            removeOverlay();
        }
    }

    // 开始播放（对方发来的消息先标记为已播放）
    private void startPlayback(final ChatMsgEntity message) {
        stopAllAnimations();
        message.setmIsClick(true);
        if (message.getmIsFrom()) {
            message.setmPlayed(true);
            ChatHistoryDao.getInstance(mActivity.getApplicationContext())
                    .updateChatMsgByDate(message.getmFamilyId(), message, message.getmDate());
            if (message.getmLeftRetry() != null) {
                message.getmLeftRetry().setVisibility(View.GONE);
            }
        }
        if (message.getmPlayAnimation() != null) {
            message.getmPlayAnimation().start();
            playAudioInThread(message);
        }
    }

    // 开始播放或下载（本地没有语音文件时先获取下载地址）
    private void startPlaybackOrDownload(ChatMsgEntity message) {
        stopAllAnimations();
        message.setmIsClick(true);
        if (message.getmIsFrom()) {
            message.setmPlayed(true);
            ChatHistoryDao.getInstance(mActivity.getApplicationContext())
                    .updateChatMsgByDate(message.getmFamilyId(), message, message.getmDate());
            if (message.getmLeftRetry() != null) {
                message.getmLeftRetry().setVisibility(View.GONE);
            }
        }

        if (message.getmPlayAnimation() != null) {
            message.getmPlayAnimation().start();
            LogUtil.e("startPlayRecordNew chat audio path=" + (message.getmAudioPath() != null ? message.getmAudioPath() : "audio path null"));

            if (message.getmAudioPath() != null && !message.getmAudioPath().equals("")) {
                playAudioInThread(message);
            } else {
                final ChatMsgEntity entity = message;
                GroupChatProtocol.fetchVoiceDownloadUrl(mApp, message.getmContent(), new GroupChatProtocol.ResultCallback() {
                    @Override
                    public void onResult(int rc, String resp) {
                        // A bare numeric body with rc 1 is treated as failure along with any other
                        // rc: animations are reset and a failure toast is posted to the UI thread.
                        if (rc == 1 && !ToolUtils.isNumberic(resp)) {
                            JSONObject rsp = (JSONObject) JSONValue.parse(resp);
                            LogUtil.e("startPlayRecordNew download resp=" + resp);
                            Integer code = (Integer) (rsp.get("code"));
                            if (code != null && code == 0) {
                                String url = (String) (rsp.get("url"));
                                downloadAndPlay(entity, url);
                            }
                        } else {
                            LogUtil.e("getVoiceMsgDownloadUrl faile,OnResult rc=" + rc + " | resp = " + resp);
                            stopAllAnimations();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil3.showToast(mActivity, mActivity.getString(2131887881));
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    // 停止播放动画
    private void stopPlaybackAnimation(ChatMsgEntity message) {
        if (message.getmPlayAnimation() != null) {
            message.getmPlayAnimation().stop();
            message.getmPlayAnimation().selectDrawable(0);
            message.setmIsClick(false);
        }
    }

    /**
     * 复制文字内容到系统剪贴板
     */
    private void copyToClipboard(String content) {
        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(mActivity.getPackageName(), content);
        cm.setPrimaryClip(clip);
        ToastUtil3.showToast(mApp, mActivity.getString(2131887342), 0);
    }

    // 删除当前聊天的所有消息记录
    private void showClearAllDialog(String familyId) {
        XunBottomSingleDialog clearAllDialog = new XunBottomSingleDialog((AppCompatActivity) mActivity);
        clearAllDialog.setItemName(mActivity.getString(2131889215));
        clearAllDialog.setDownText(mActivity.getString(2131886966));
        clearAllDialog.setUpText(mActivity.getString(2131887298));
        final XunBottomSingleDialog finalDialog = clearAllDialog;
        // Both callbacks return null because the dialog's callback type requires a return value.
        clearAllDialog.setDownCallback(() -> {
            finalDialog.dismiss();
            return null;
        });
        clearAllDialog.setUpCallback(() -> {
            ChatHistoryDao.getInstance(mActivity.getApplicationContext())
                    .clearChatHistory(familyId);
            // 删除每条消息对应的缓存文件
            for (ChatMsgEntity msg : mMessages) {
                try {
                    File file = new File(msg.getmAudioPath());
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
            mMessages.clear();
            notifyDataSetChanged();
            LiveEventBus.get("connect").postOrderly(
                    new ConnectEvent("com.evdevan.xun.action.clear.message"));
            ToastUtil3.showToast(mActivity, mActivity.getString(2131887195));
            finalDialog.dismiss();
            return null;
        });
        clearAllDialog.show();
    }

    // 删除单条消息
    private void showDeleteMessageDialog(final ChatMsgEntity message, int position) {
        XunBottomSingleDialog deleteDialog = new XunBottomSingleDialog((AppCompatActivity) mActivity);
        deleteDialog.setItemName(mActivity.getString(2131887300));
        deleteDialog.setDownText(mActivity.getString(2131886966));
        deleteDialog.setUpText(mActivity.getString(2131887298));
        final XunBottomSingleDialog finalDialog = deleteDialog;
        deleteDialog.setDownCallback(() -> {
            finalDialog.dismiss();
            return null;
        });
        deleteDialog.setUpCallback(() -> {
            // 删除语音缓存文件
            if (isVoiceType(message.getmType()) && message.getmAudioPath() != null) {
                File file = new File(message.getmAudioPath());
                if (file.exists()) {
                    file.delete();
                }
            }
            // 标记删除并更新数据库
            message.setmSended(4);
            // The position passed in is not trusted; the message is looked up again by identity.
            // If it is gone, the dialog just closes.
            int realPos = mMessages.indexOf(message);
            if (realPos < 0) {
                finalDialog.dismiss();
                return null;
            }
            mMessages.remove(realPos);
            ChatHistoryDao.getInstance(mActivity.getApplicationContext())
                    .updateChatMsgByDate(message.getmFamilyId(), message, message.getmDate());
            // After the removal, the row that moved into realPos is rebound, because
            // onBindViewHolder gives each row its previous message's date and that neighbour has
            // just changed.
            notifyItemRemoved(realPos);
            if (realPos < mMessages.size()) {
                notifyItemChanged(realPos);
            }
            LiveEventBus.get("connect").postOrderly(
                    new ConnectEvent("com.evdevan.xun.action.clear.message"));
            finalDialog.dismiss();
            return null;
        });
        deleteDialog.show();
    }

    // 清空该家庭的所有消息
    public void clearFamilyMessages(String familyId) {
        ChatHistoryDao.getInstance(mActivity.getApplicationContext())
                .clearChatHistory(familyId);
        for (ChatMsgEntity msg : mMessages) {
            try {
                File file = new File(msg.getmAudioPath());
                if (file.exists()) file.delete();
            } catch (Exception ignored) {}
        }
        mMessages.clear();
        notifyDataSetChanged();
        LiveEventBus.get("connect").postOrderly(
                new ConnectEvent("com.evdevan.xun.action.clear.message"));
    }

    // 刷新某条消息的已读状态
    private void refreshReadStatus(RecyclerView.ViewHolder holder, ChatMsgEntity message) {
        if (holder instanceof ChatRightHolder) {
            ((ChatRightHolder) holder).updateReadStatus(
                    message.getmRead(), message.getmSended());
        }
    }

    // 停止播放当前语音
    private void stopPlaybackEntry(ChatMsgEntity message) {
        if (message.getmPlayAnimation() != null) {
            message.setmIsClick(false);
            message.getmPlayAnimation().stop();
            message.getmPlayAnimation().selectDrawable(0);
        }
        MyMediaPlayerUtil.getInstance().stopMediaPlayer(mApp);
        interruptPlaybackThread();
    }

    // 打开视频：本地文件存在时直接播放，否则按 key 在线播放
    private void playVideoEntry(ChatMsgEntity message){
        if (new File(message.getmAudioPath()).exists()) {
            Intent intent = new Intent(mActivity, VideoDisplayActivity.class);
            intent.putExtra("type", (message.getmType() + 100));
            intent.putExtra("video_path", message.getmAudioPath());
            intent.putExtra("name", "");
            mActivity.startActivity(intent);
        } else if (!TextUtils.isEmpty(message.getOldWatchEID())) {
            Intent intent = new Intent(mActivity, VideoDisplayActivity.class);
            intent.putExtra("key", message.getmAudioPath());
            intent.putExtra("type", message.getmType());
            intent.putExtra("eid", message.getOldWatchEID());
            intent.putExtra("name", "");
            mActivity.startActivity(intent);
        } else {
            ToastUtil3.showToast(mApp, mActivity.getString(2131891322), 0);
        }
    }

    /**
     * Rounds to nearest. Example: 100 dp at density 2.75 gives 275.0 + 0.5 = 275.5, which
     * truncates to 275 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * mActivity.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 检查是否有耳机/蓝牙连接
     */
    private boolean isHeadsetConnected() {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return false;
        MyMediaPlayerUtil util = MyMediaPlayerUtil.getInstance();
        return util.isBluetoothHeadsetConnected(audioManager)
                || util.isWiredHeadsetConnected(audioManager);
    }

    /**
     * 软键盘是否处于弹出状态（可见区域比窗口矮 100dp 以上）
     */
    private boolean isKeyboardVisible() {
        if (mActivity == null) return false;
        View decorView = mActivity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        return decorView.getHeight() - rect.height() > dpToPx(100);
    }

    /**
     * 检查音量是否为0
     * @param useCall true为通话模式，false为媒体模式
     */
    private boolean isVolumeLow(boolean useCall) {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        
        // 根据模式检查对应流
        int streamType = useCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
        int currentVolume = audioManager.getStreamVolume(streamType);
        int maxVolume = audioManager.getStreamMaxVolume(streamType);
        
        // 只有当音量为0时才视为过低
        float volumeRatio = (float) currentVolume / maxVolume;
        new StringBuilder().append("currentVolume: ").append(currentVolume).append(" maxVolume: ").append(maxVolume);
        return volumeRatio <= 0.0f;
    }

    /**
     * 播放语音文件，加密语音以 srcId 前16位作为密钥
     */
    private void playRecordFile(final ChatMsgEntity message) {
        if (message != null) {
            try {
                MediaPlayer mp;
                // The per-adapter override can only force call mode on; it cannot turn off the
                // app-wide setting.
                boolean useCall = mUseCallOverride || mApp.getmUseCall();
                if (message.getmType() == 19) {
                    String key = message.getmSrcId().substring(0, 16);
                    LogUtil.e("playRecord AES encrypt");
                    mp = MyMediaPlayerUtil.getInstance()
                            .StarMediaPlayerFile(message.getmAudioPath(), key, mApp, useCall);
                } else {
                    mp = MyMediaPlayerUtil.getInstance()
                            .StarMediaPlayer(message.getmAudioPath(), mApp, useCall);
                }
                if (mp == null) return;
                // Records the path of the audio now playing on the application object.
                mApp.mAudioPath = message.getmAudioPath();
                mApp.sdcardLog("play record start");
                // Completion stops the animation and player, then either signals the next unplayed
                // voice row or removes the overlay.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        onPlayCompletion(message);
                    }
                });
                // Checked after the player starts so a muted stream warns while audio is already
                // playing.
                checkVolumeAndWarn(useCall);
            } catch (Exception e) {
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopPlaybackAnimation(message);
                        ToastUtil3.showToast(mActivity, mActivity.getString(2131887881));
                    }
                });
            }
        } else {
            LogUtil.e("chat path is null ! playRecord");
        }
    }

    /**
     * 在线程中执行音频播放，避免阻塞主线程
     */
    private void playAudioInThread(final ChatMsgEntity msg) {
        mPlaybackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                playRecordFile(msg);
            }
        });
        mPlaybackThread.start();
    }

    /**
     * 中断正在运行的播放线程
     */
    private void interruptPlaybackThread() {
        if (mPlaybackThread != null && mPlaybackThread.getState() == Thread.State.RUNNABLE) {
            mPlaybackThread.interrupt();
        }
    }

    /**
     * 检查音量并更新UI提示（不重新开始播放）
     */
    public void checkVolumeIfPlaying(boolean useCall) {
        // 如果没有播放任务，不显示提示
        if (!MyMediaPlayerUtil.getInstance().isPlaying()) {
            return;
        }
        
        checkVolumeAndWarn(useCall);
    }
    
    /**
     * 检查音量并更新UI提示
     */
    public void checkVolumeAndWarn(boolean useCall) {
        boolean isLow = isVolumeLow(useCall);
        
        if (isLow) {
            // 音量过低，显示提示（如果还没显示）
            if (!volumeWarned) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil3.showToast(mActivity,
                                mActivity.getString(2131888867), 0);
                        volumeWarned = true;
                    }
                });
            }
        } else {
            // 音量已恢复，重置提示标记
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    volumeWarned = false;
                }
            });
        }
    }
    
    /**
     * 将存储路径转换为便于展示的名称
     */
    public String replaceStoragePath(String path) {
        // 将root目录路径替换为显示路径
        if (path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            return path.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "外部存储根目录");
        }
        
        // 处理其他可能的存储路径
        if (path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())) {
            return path.replace(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "下载文件夹");
        }
        
        if (path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath())) {
            return path.replace(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "照片和视频文件夹");
        }
        
        if (path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())) {
            return path.replace(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "图片文件夹");
        }
        
        if (path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath())) {
            return path.replace(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath(), "音乐文件夹");
        }
        
        // 如果没有找到匹配的，返回外部存储根目录
        return path.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "外部存储根目录");
    }
    
    /**
     * 停止所有音频播放动画
     */
    public void stopAllAnimations() {
        for (ChatMsgEntity message : mMessages) {
            stopPlaybackAnimation(message);
        }
    }
    
    /**
     * 重置所有音频播放状态
     */
    public void resetPlayback() {
        stopAllAnimations();
        // 只有当不是视频通话铃声时才停止播放
        if (!MyMediaPlayerUtil.getInstance().isPlayVideoCallRingtone()) {
            MyMediaPlayerUtil.getInstance().stopMediaPlayer(mApp);
        }
        interruptPlaybackThread();
        // 移除遮罩层
        removeOverlay();
    }
    
    /**
     * 移除遮罩层
     */
    public void removeOverlay() {
        volumeWarned = false;
        if (overlayView != null) {
            FrameLayout decorView = (FrameLayout) mActivity.findViewById(android.R.id.content);
            decorView.removeView(overlayView);
        }
    }

    /**
     * Takes the raw message type rather than the view type, so sent voice messages (view types
     * 101–103, 119) also count.
     */
    private boolean isVoiceType(int type) {
        return type == 1
                || type == 2
                || type == 3
                || type == 19;
    }

    /**
     * 按消息类型分发长按菜单
     */
    private void showItemMenu(final ChatMsgEntity message, final int position, final View anchorView) {
        int type = getItemViewType(position);
        switch (type) {
            case 6:
            case 106:
                showTextMenu(message, position, anchorView);
                break;
            case 1:
            case 2:
            case 3:
            case 19:
            case 101:
            case 102:
            case 103:
            case 119:
                showVoiceMenu(message, position, anchorView);
                break;
            case 7:
            case 8:
            case 10:
            case 15:
            case 108:
            case 110:
            case 115:
                showMediaMenu(message, position, anchorView);
                break;
            case 9:
            case 11:
            case 12:
            case 13:
            case 109:
            case 111:
                showRecordMenu(message, position, anchorView);
                break;
            default:
                break;
        }
    }

    /**
     * 文字消息菜单：复制 | 删除 | 多选 | 全部清除
     */
    private void showTextMenu(final ChatMsgEntity message, final int position, View anchor) {
        // Items appear in the order they are added: copy, delete, multi-select, clear all.
        mMenuDialog = new BlurMenuPopup(mActivity);
        mMenuDialog.addItem(mActivity.getString(2131887340), 2131233799,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        copyToClipboard(message.getmAudioPath());
                    }
                });
        mMenuDialog.addItem(mActivity.getString(2131890265), 2131233800,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showDeleteMessageDialog(message, position);
                    }
                });
        mMenuDialog.addItem(mActivity.getString(2131890561), 2131233804,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        enterSelectMode(message.getmDate());
                    }
                });
        mMenuDialog.addItem(mActivity.getString(2131889210), 2131233798,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showClearAllDialog(message.getmFamilyId());
                    }
                });
        // The second argument tells the popup whether the row is incoming.
        mMenuDialog.showAt(anchor,message.getmIsFrom());
    }

    /**
     * 其他消息菜单：删除 | 多选 | 全部清除
     */
    private void showRecordMenu(final ChatMsgEntity message, final int position, View anchor) {
        // Same as the text menu without copy. Covers text-like, pay and video-call rows.
        mMenuDialog = new BlurMenuPopup(mActivity);
        mMenuDialog.addItem(mActivity.getString(2131890265), 2131233800,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showDeleteMessageDialog(message, position);
                    }
                });
        mMenuDialog.addItem(mActivity.getString(2131890561), 2131233804,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        enterSelectMode(message.getmDate());
                    }
                });
        mMenuDialog.addItem(mActivity.getString(2131889210), 2131233798,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showClearAllDialog(message.getmFamilyId());
                    }
                });
        mMenuDialog.showAt(anchor,message.getmIsFrom());
    }

    /**
     * 图片/视频消息菜单：分享 | 删除 | 多选 | 全部清除
     */
    private void showMediaMenu(final ChatMsgEntity message, final int position, View anchor) {
        mMenuDialog = new BlurMenuPopup(mActivity);
        // Raw type 15 gets no share item. Raw types 7 and 10 are shared as images and all others
        // as video, although getShareUri resolves files only for raw types 7, 8 and 10.
        if (message.getmType() != 15) {
            boolean isImage = message.getmType() == 7 || message.getmType() == 10;
            mMenuDialog.addItem(mActivity.getString(2131890686), 2131233805,
                    (v -> shareMedia(message, isImage, v)));
        }
        mMenuDialog.addItem(mActivity.getString(2131890265), 2131233800,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showDeleteMessageDialog(message, position);
                    }
                });
        mMenuDialog.addItem(mActivity.getString(2131890561), 2131233804,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        enterSelectMode(message.getmDate());
                    }
                });
        mMenuDialog.addItem(mActivity.getString(2131889210), 2131233798,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showClearAllDialog(message.getmFamilyId());
                    }
                });
        mMenuDialog.showAt(anchor,message.getmIsFrom());
    }

    /**
     * 语音消息菜单：接听方式 | 下载 | 删除 | 多选 | 全部清除
     */
    private void showVoiceMenu(final ChatMsgEntity message, final int position, View anchor) {
        // The first item's label and icon reflect the app-wide use-call mode when the menu is
        // built.
        mMenuDialog = new BlurMenuPopup(mActivity);
        String switchItem = mApp.getmUseCall()
                ? mActivity.getString(2131891370)
                : mActivity.getString(2131891369);
        mMenuDialog.addItem(switchItem, mApp.getmUseCall() ? 2131233806 : 2131233801,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the app-wide mode, shows a toast for the new mode and posts
                        // change.audio.mode on the "connect" bus for other listeners.
                        if(mApp.getmUseCall()) {
                            mApp.setmUseCall(false);
                            ToastUtil3.showToast(mApp.getApplicationContext(), mApp.getString(2131891045), 0);
                        } else {
                            mApp.setmUseCall(true);
                            ToastUtil3.showToast(mApp.getApplicationContext(), mApp.getString(2131891043), 0);
                        }
                        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.change.audio.mode");
                        LiveEventBus.get("connect").postOrderly(event);
                    }
                });
        mMenuDialog.addItem(mActivity.getString(2131889217), 2131233802,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Export needs a local file. Without one, the download URL is fetched, the
                        // file is downloaded and then exported; failures in the URL step are
                        // ignored.
                        if (message.getmAudioPath() != null && !message.getmAudioPath().equals("")) {
                            exportRecordToFile(message);
                        } else {
                            GroupChatProtocol.fetchVoiceDownloadUrl(mApp, message.getmContent(), new GroupChatProtocol.ResultCallback() {
                                @Override
                                public void onResult(int rc, String resp) {
                                    if (rc == 1 && !ToolUtils.isNumberic(resp)) {
                                        JSONObject rsp = (JSONObject) JSONValue.parse(resp);
                                        Integer code = (Integer) rsp.get("code");
                                        if (code != null && code == 0) {
                                            String url = (String) rsp.get("url");
                                            downloadAndNotifyPlay(message, url);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
        mMenuDialog.addItem(mActivity.getString(2131890265), 2131233800,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showDeleteMessageDialog(message, position);
                    }
                });
        mMenuDialog.addItem(mActivity.getString(2131890561), 2131233804,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        enterSelectMode(message.getmDate());
                    }
                });
        mMenuDialog.addItem(mActivity.getString(2131889210), 2131233798,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showClearAllDialog(message.getmFamilyId());
                    }
                });
        mMenuDialog.showAt(anchor,message.getmIsFrom());
    }

    /**
     * 下载语音后刷新条目并导出
     */
    private void downloadAndNotifyPlay(final ChatMsgEntity message, String url) {
        File file = new File(mApp.getChatCacheDataDir().getPath(), BralalorApp.getChatFileName());
        HttpPostTask downVoiceTask = new HttpPostTask(new StringCallback3() {
            @Override
            public void onStartDownload() {}

            @Override
            public void onResult(String result) {
                LogUtil.e("downloadVoiceFileAndPlay result=" + result);
                // The result string is parsed as an integer, and only 1 counts as success; errors
                // are only logged.
                int rc = Integer.parseInt(result);
                if (rc == 1) {
                    LogUtil.e("downloadVoiceFileAndPlay file size=" + file.length());
                    message.setmAudioPath(file.getPath());
                    ChatHistoryDao.getInstance(mActivity.getApplicationContext())
                            .updateChatMsgByDate(message.getmFamilyId(), message, message.getmDate());
                    int pos = mMessages.indexOf(message);
                    if (pos != -1) notifyItemChanged(pos);
                    exportRecordToFile(message);
                }
            }
            @Override
            public void onError(String cause) {
                LogUtil.e("downloadVoiceFileAndPlay faile.cause=" + cause);
            }
        });
        downVoiceTask.execute(url, "", file.getPath());
    }

    /**
     * 下载语音后自动播放
     */
    private void downloadAndPlay(final ChatMsgEntity message, String url) {
        File file = new File(mApp.getChatCacheDataDir().getPath(), BralalorApp.getChatFileName());
        HttpPostTask downVoiceTask = new HttpPostTask(new StringCallback3() {
            @Override
            public void onStartDownload() {}

            @Override
            public void onResult(String result) {
                LogUtil.e("downloadVoiceFileAndPlay result=" + result);
                int rc = Integer.parseInt(result);
                if(rc == 1) {
                    LogUtil.e("downloadVoiceFileAndPlay file size=" + file.length());
                    message.setmAudioPath(file.getPath());
                    ChatHistoryDao.getInstance(mActivity.getApplicationContext())
                            .updateChatMsgByDate(message.getmFamilyId(), message, message.getmDate());
                    playAudioInThread(message);
                }
            }

            @Override
            public void onError(String cause) {
                LogUtil.e("downloadVoiceFileAndPlay faile.cause=" + cause);
            }
        });
        downVoiceTask.execute(url, "", file.getPath());
    }

    /**
     * 解密录音文件并导出到公共目录
     */
    private void exportRecordToFile(ChatMsgEntity message) {
        try {
            FileInputStream input = null;
            byte[] content = null;
            try {
                input = new FileInputStream(message.getmAudioPath());
                content = new byte[input.available()];
                input.read(content);
            } finally {
                if (input != null) input.close();
            }
            byte[] decrypt;
            if (message.getmType() == 19) {
                String key = message.getmSrcId().substring(0, 16);
                decrypt = AESUtil.decryptAESCBC(content, key, key);
            } else {
                decrypt = AESUtil.getInstance().decrypt(content);
            }

            StringBuilder filename = new StringBuilder();
            // The nickname comes from mWatchData when set, otherwise from the current user's
            // record for the eid the app maps this message to.
            if (mWatchData != null) {
                filename.append(mWatchData.getNickname());
            } else {
                String eid = mApp.getWatchEid(message);
                filename.append(mApp.getCurUser().queryNicknameByEid(eid));
            }
            // The timestamp is derived from the message's date string. Example: nickname "Nick"
            // gives "Nick_" plus that timestamp plus ".amr".
            filename.append("_").append(TimeUtil.getTimeStampFromUTC(TimeUtil.getMillisByTime(message.getmDate())));
            filename.append(".amr");
            File file = new File(BralalorApp.getMyChat(), filename.toString());
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(decrypt);
            } finally {
                if (fos != null) fos.close();
            }
            // The toast shows the folder through replaceStoragePath's display labels rather than
            // the raw absolute path.
            String pathDisplay = replaceStoragePath(BralalorApp.getMyChat().getAbsolutePath());
            ToastUtil3.showToast(mActivity, "录音文件已导出，保存在: " + pathDisplay + "/" + filename, 1);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil3.showToast(mActivity, "录音文件导出失败", 0);
        }
    }

    // 进入多选模式，将长按的消息设为初始选中
    public void enterSelectMode(String anchorDate) {
        mSelectMode = true;
        mSelectedDates.clear();
        if (anchorDate != null) {
            mSelectedDates.add(anchorDate);
        }
        notifyDataSetChanged();
        if (mMultiSelectListener != null) {
            mMultiSelectListener.onSelectionModeEntered();
            mMultiSelectListener.onSelectionChanged(mSelectedDates.size());
        }
    }

    // 退出多选模式
    public void exitSelectMode() {
        mSelectMode = false;
        mSelectedDates.clear();
        notifyDataSetChanged();
    }

    // 切换单条消息选中状态
    public void toggleSelection(String date) {
        if (mSelectedDates.contains(date)) {
            mSelectedDates.remove(date);
        } else {
            mSelectedDates.add(date);
        }
        notifyDataSetChanged();
        if (mMultiSelectListener != null) {
            mMultiSelectListener.onSelectionChanged(mSelectedDates.size());
        }
    }

    /**
     * Returns the first list index whose date is selected, or -1 when nothing is selected or no
     * listed message matches.
     */
    public int findSelectedIndex() {
        if (mSelectedDates.isEmpty()) return -1;
        for (int i = 0; i < mMessages.size(); i++) {
            ChatMsgEntity m = mMessages.get(i);
            if (m != null && mSelectedDates.contains(m.getmDate())) return i;
        }
        return -1;
    }

    // 是否已选中某条消息
    public boolean isSelected(String date) {
        return mSelectedDates.contains(date);
    }

    // 获取已选消息数量
    public int getSelectedCount() {
        return mSelectedDates.size();
    }

    // 获取所有已选消息对象
    public ArrayList<ChatMsgEntity> getSelectedMessages() {
        ArrayList<ChatMsgEntity> result = new ArrayList<>();
        for (ChatMsgEntity msg : mMessages) {
            if (mSelectedDates.contains(msg.getmDate())) {
                result.add(msg);
            }
        }
        return result;
    }

    // 批量删除已选消息
    public void deleteSelectedMessages() {
        ArrayList<ChatMsgEntity> selectedList = getSelectedMessages();
        for (ChatMsgEntity message : selectedList) {
            // 删除语音缓存文件
            if (isVoiceType(message.getmType()) && message.getmAudioPath() != null) {
                File file = new File(message.getmAudioPath());
                if (file.exists()) {
                    file.delete();
                }
            }
            message.setmSended(4);
            ChatHistoryDao.getInstance(mActivity.getApplicationContext())
                    .updateChatMsgByDate(message.getmFamilyId(), message, message.getmDate());
        }
        mMessages.removeAll(selectedList);
        mSelectedDates.clear();
        notifyDataSetChanged();
        LiveEventBus.get("connect").postOrderly(
                new ConnectEvent("com.evdevan.xun.action.clear.message"));
    }

    /**
     * 从 skipCount 位置起查找第一条对方发来且未播放的语音消息
     */
    private int findNextUnplayed(int skipCount) {
        int totalItems = mMessages.size();
        for (int i = skipCount; i < totalItems; i++) {
            ChatMsgEntity msg = mMessages.get(i);
            if (isVoiceType(msg.getmType()) &&
                    msg.getmIsFrom() && !msg.getmPlayed()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 收集全部图片消息，构建 ImagesDisplayActivity 浏览列表
     * @param chatImages 用于接收 ChatImage 列表（每个元素为 ChatImage(type, path)）
     * @return 图片消息实体列表（与 chatImages 一一对应）
     */
    private ArrayList<ChatMsgEntity> collectImageItems(ArrayList<ChatImage> chatImages) {
        ArrayList<ChatMsgEntity> list = new ArrayList<>();
        Iterator<ChatMsgEntity> iter = mMessages.iterator();
        while (iter.hasNext()) {
            ChatMsgEntity msg = iter.next();
            if (msg.getmType() == 7
                    || msg.getmType() == 10
                    || msg.getmType() == 110) {
                list.add(msg);
                chatImages.add(new ChatImage(msg.getmIsFrom() ? msg.getmType(): msg.getmType() + 100, msg.getmAudioPath()));
            }
        }
        return list;
    }

    /**
     * 构建分享用的图片/视频 URI
     *
     * @param message 消息实体
     * @return 分享文件的 URI，失败返回 null
     */
    private Uri getShareUri(ChatMsgEntity message) {
        int msgType = message.getmType();
        String sourcePath = message.getmAudioPath();
        boolean isMeSend = message.getmIsFrom();
        boolean isVideo = (msgType == 8);
        boolean isImage = (msgType == 7);

        if (sourcePath == null || sourcePath.isEmpty()) {
            return null;
        }
        File file = null;
        if (isImage) {
            file = new File(sourcePath);
        } else if (msgType == 10) {
            if (!isMeSend) {
                file = new File(sourcePath);
            } else {
                if (!TextUtils.isEmpty(sourcePath) && sourcePath.contains("/")) {
                    String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
                    file = new File(BralalorApp.getChatCacheDir().getPath(), fileName);
                } else if (!TextUtils.isEmpty(sourcePath)) {
                    file = new File(BralalorApp.getChatCacheDir().getPath(), sourcePath);
                }
            }
        } else if (isVideo) {
            if (!isMeSend) {
                file = new File(sourcePath);
            } else {
                if (!TextUtils.isEmpty(sourcePath) && sourcePath.contains("/")) {
                    String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
                    int lastDot = fileName.lastIndexOf(".");
                    if (lastDot > 0) {
                        String nameWithoutExt = fileName.substring(0, lastDot);
                        // Names ending in "_xxx" are kept as they are. Otherwise the last
                        // underscore becomes the extension dot. Example: "clip_mp4.tmp" gives
                        // nameWithoutExt "clip_mp4", underscore at 4, so the file name becomes
                        // "clip.mp4".
                        boolean hasLongSuffix = nameWithoutExt.endsWith("_xxx");
                        if (!hasLongSuffix) {
                            // 缓存文件名中最后一个 "_" 对应扩展名的 "."
                            int underscoreIndex = nameWithoutExt.lastIndexOf("_");
                            if (underscoreIndex > 0) {
                                fileName = nameWithoutExt.substring(0, underscoreIndex) + "." +nameWithoutExt.substring(underscoreIndex + 1);
                            }
                        }
                    }
                    file = new File(BralalorApp.getChatCacheDir().getPath(), fileName);
                } else if (!TextUtils.isEmpty(sourcePath)) {
                    file = new File(BralalorApp.getChatCacheDir().getPath(), sourcePath);
                }
            }
        }

        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }

        return ImageUtil.getUriFromFile(mActivity, file);
    }

    /**
     * 播放完成回调：停止动画，通知播放下一条未播放的语音
     */
    private void onPlayCompletion(ChatMsgEntity message) {
        stopPlaybackAnimation(message);
        MyMediaPlayerUtil.getInstance().stopMediaPlayer(mApp);
        if (-1 == mMessages.indexOf(message)) {
            return;
        }

        int nextIndex = findNextUnplayed(mMessages.indexOf(message));
        if (nextIndex != -1) {
            // 还有未播放的语音，通知播放下一条
            ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.play.record.completion");
            event.putExtra("position", nextIndex);
            LiveEventBus.get("connect").postOrderly(event);
        } else {
            // 没有未播放的语音，移除遮罩
            removeOverlay();
        }

    }

    // 调用系统分享图片/视频
    private void shareFile(Uri shareFileUri,boolean isImage) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (isImage) {
                intent.setType("image/*");
            } else {
                intent.setType("video/*");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(2131890686)));
        } catch (Exception e) {
            ToastUtil3.showToast(mActivity, mActivity.getString(isImage ? 2131888609 : 2131891323), 0);
        }
    }

    private void shareMedia(ChatMsgEntity message, boolean isImage, View view) {
        // A null URI (unsupported type, empty path or missing file) shows the share-failed toast
        // and stops.
        Uri uri = getShareUri(message);
        if (uri == null) {
            ToastUtil3.showToast(mActivity, mActivity.getString(2131890682), 0);
            return;
        }
        shareFile(uri,isImage);
    }

    /**
     * 全屏查看图片
     */
    private void showImageViewer(ChatMsgEntity message, int i) {
        ArrayList<ChatImage> list = new ArrayList<>();
        ArrayList<ChatMsgEntity> msgItems = collectImageItems(list);
        int index = msgItems.indexOf(message);
        if (index >= 0){
            Intent intent = new Intent(mActivity, ImagesDisplayActivity.class);
            Gson gson = new Gson();
            Type type = new TypeToken<List<ChatImage>>(){}.getType();
            String partHistorylist = gson.toJson(list, type);
            intent.putExtra("index", index);
            intent.putExtra("file_list", partHistorylist);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(2130771982, 0);
        }else{
            ToastUtil3.showToast(mApp,mActivity.getString(2131888606), 0);
        }

    }

    /**
     * Only view type 8 goes online directly; any other type goes through playVideoEntry's
     * local-file check.
     */
    private void openMessageAction(ChatMsgEntity message, int type) {
        if (type == 8) {
            openVideoDisplay(message);
        }else {
            playVideoEntry(message);
        }
    }

    /**
     * The eid comes from the app's mapping for this message and falls back to mWatchData's eid
     * when empty. The error toast shows only when eid is still null. The extra prefers the
     * message's old watch EID when present.
     */
    private void openVideoDisplay(ChatMsgEntity message) {
        String eid = mApp.getWatchEid(message);
        if (TextUtils.isEmpty(eid) && mWatchData != null) eid = mWatchData.getEid();
        if (eid != null) {
            Intent intent = new Intent(mActivity, VideoDisplayActivity.class);
            intent.putExtra("key", message.getmAudioPath());
            intent.putExtra("type", message.getmType());
            String p = !TextUtils.isEmpty(message.getOldWatchEID()) ? message.getOldWatchEID() : eid;
            intent.putExtra("eid", p);
            intent.putExtra("name", "");
            mActivity.startActivity(intent);
        } else {
            ToastUtil3.showToast(mApp, mActivity.getString(2131886969), 0);
        }
    }

    /**
     * 按 viewType 创建对应的 ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
            case 2:
            case 3:
            case 19:
                View voiceView = LayoutInflater.from(parent.getContext())
                        .inflate(2131559034, parent, false);
                holder = new ChatLeftRecordHolder(voiceView, mActivity, mChatType, mItemClickListener, mAutoPlayEnabled);
                break;

            case 6:
            case 9:
                View leftTextView = LayoutInflater.from(parent.getContext())
                        .inflate(2131559036, parent, false);
                holder = new ChatLeftTextHolder(leftTextView, mActivity, mChatType, mItemClickListener, mAutoPlayEnabled);
                break;

            case 7:
            case 10:
                View imageView = LayoutInflater.from(parent.getContext())
                        .inflate(2131559032, parent, false);
                holder = new ChatLeftImageHolder(imageView, mActivity, mChatType, mItemClickListener, mAutoPlayEnabled,mImageLoadCallback);
                break;
            case 8:
                View videoView = LayoutInflater.from(parent.getContext())
                        .inflate(2131559038, parent, false);
                holder = new ChatLeftVideoHolder(videoView, mActivity, mChatType, mItemClickListener, mAutoPlayEnabled);
                break;
            case 11:
                View videoCallView = LayoutInflater.from(parent.getContext())
                        .inflate(2131559037, parent, false);
                holder = new ChatLeftVideoCallHolder(videoCallView, mActivity, mChatType, mItemClickListener, mAutoPlayEnabled);
                break;

            case 15:
                View compressView = LayoutInflater.from(parent.getContext())
                        .inflate(2131559031, parent, false);
                holder = new ChatLeftCompressHolder(compressView, mActivity, mChatType, mItemClickListener, mAutoPlayEnabled);
                break;
            case 16:
            case 17:
                View cmccView2 = LayoutInflater.from(parent.getContext())
                        .inflate(2131559030, parent, false);
                holder = new ChatLeftCmcc2Holder(cmccView2, mActivity, mChatType, mWatchData, mItemClickListener, mAutoPlayEnabled);
                break;
            case 12:
                View payView = LayoutInflater.from(parent.getContext())
                        .inflate(2131559033, parent, false);
                holder = new ChatLeftPayHolder(payView, mActivity, mChatType, mItemClickListener, mAutoPlayEnabled);
                break;
            case 13:
                // Type 13 picks its holder from the device config when the holder is created: a
                // switch value of "2" selects the V3 layout; no watch data or any other value
                // selects ChatLeftAppHolder.
                if (mWatchData != null && mApp.
                        getConfigFormDeviceType(mWatchData.getDeviceType(), mWatchData.getVerCur(), mWatchData.getMachSn()).getSwitch_app_store_version().equals("2")) {
                    View payV3View = LayoutInflater.from(parent.getContext())
                            .inflate(2131559029, parent, false);
                    holder = new ChatLeftAppV3Holder(payV3View, mActivity, mChatType, mWatchData, mItemClickListener, mAutoPlayEnabled);
                } else {
                    View payV2View = LayoutInflater.from(parent.getContext())
                            .inflate(2131559028, parent, false);
                    holder = new ChatLeftAppHolder(payV2View, mActivity, mChatType, mWatchData, mItemClickListener, mAutoPlayEnabled);
                }
                break;
            case 14:
                // Type 14 inflates the same layout as the non-V3 type 13 case but binds it with a
                // different holder.
                View payView2 = LayoutInflater.from(parent.getContext())
                        .inflate(2131559028, parent, false);
                holder = new ChatLeftCmccAlbumHolder(payView2, mActivity, mChatType, mWatchData, mItemClickListener, mAutoPlayEnabled);
                break;
            case 5:
                View sosLocationView = LayoutInflater.from(parent.getContext())
                        .inflate(2131559035, parent, false);
                holder = new ChatLeftSosLocationHolder(sosLocationView,mActivity,mChatType);
                break;
            case 18:
            case 20:
                View systemMsgView = LayoutInflater.from(parent.getContext())
                        .inflate(2131559045, parent, false);
                holder = new ChatSystemMsgHolder(systemMsgView, mActivity, mChatType);
                break;
            case 106:
            case 109:
                View textView = LayoutInflater.from(parent.getContext())
                        .inflate(2131559042, parent, false);
                holder = new ChatRightTextHolder(textView, mActivity, mChatType, mWatchData, mItemClickListener, mReadReceiptEnabled);
                break;

            case 107:
            case 110:
                View imageView2 = LayoutInflater.from(parent.getContext())
                        .inflate(2131559040, parent, false);
                holder = new ChatRightImageHolder(imageView2, mActivity, mChatType, mWatchData, mItemClickListener, mReadReceiptEnabled);
                break;

            case 108:
                View videoView2 = LayoutInflater.from(parent.getContext())
                        .inflate(2131559044, parent, false);
                holder = new ChatRightVideoHolder(videoView2, mActivity, mChatType, mWatchData, mItemClickListener, mReadReceiptEnabled);
                break;

            case 101:
            case 102:
            case 103:
            case 119:
                View voiceView2 = LayoutInflater.from(parent.getContext())
                        .inflate(2131559041, parent, false);
                holder = new ChatRightRecordHolder(voiceView2, mActivity, mChatType, mWatchData, mItemClickListener, mReadReceiptEnabled);
                break;
            case 111:
                View videoView3 = LayoutInflater.from(parent.getContext())
                        .inflate(2131559043, parent, false);
                holder = new ChatRightVideoCallHolder(videoView3, mActivity, mChatType, mWatchData, mItemClickListener, mReadReceiptEnabled);
                break;
            default:
                break;
        }
        return holder;
    }


    // 列表滑动进入屏幕时，对对方发来的未读消息触发已读标记
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Fires read marks for unread incoming rows of raw types 6, 7, 9, 10 and 15 when they
        // scroll into view. It only runs when the device config enables private-chat read, and
        // each re-attach calls the listener again until the read flag changes.
        super.onViewAttachedToWindow(holder);
        int pos = holder.getBindingAdapterPosition();
        // NO_POSITION occurs while a holder is being removed; the size check guards against a list
        // that shrank before the attach callback ran.
        if (pos == RecyclerView.NO_POSITION || pos >= mMessages.size()) return;
        ChatMsgEntity message = mMessages.get(pos);
        if (mWatchData == null || !mApp.getConfigFormDeviceType(mWatchData.getDeviceType(), mWatchData.getVerCur(), mWatchData.getMachSn()).isPrivate_chat_read()) {
            return;
        }
        if (message != null && message.getmIsFrom() && message.getmRead() == 0) {
            int type = message.getmType();
            switch (type) {
                case 6:
                case 7:
                case 9:
                case 10:
                case 15:
                    if (mReadListener != null) {
                        mReadListener.onMessageRead(message, pos);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder created here must implement ChatItemBindable. Each row gets its previous
        // message's date; the first row gets a fixed placeholder string instead.
        ChatMsgEntity message = mMessages.get(position);
        if (position == 0) {
            ((ChatItemBindable) holder).bindMessage(message, "**********");
        } else {
            ((ChatItemBindable) holder).bindMessage(message, mMessages.get(position - 1).getmDate());
        }

        // 最后一条底部留出间距
        if (position >= mMessages.size() - 1) {
            // Only the last row gets a 16 dp bottom padding. Other rows are reset to 0 because
            // recycled holders may carry the padding from an earlier last position.
            holder.itemView.setPadding(0, 0, 0, DensityUtil.dip2px(mActivity,16.0F));
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        // 绑定多选状态
        ((ChatItemBindable) holder).setEditMode(mSelectMode, isSelected(message.getmDate()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // payload 1：仅刷新已读状态
        if (!payloads.isEmpty() && payloads.contains(1)) {
            refreshReadStatus(holder, mMessages.get(position));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an incoming raw type 7 returns 7; the same type sent by the user returns 107
        // and gets a right-side holder.
        if (mMessages.get(position).getmIsFrom()) {
            return mMessages.get(position).getmType();
        } else {
            // 发送的消息，type+100后用于区分右侧显示
            return mMessages.get(position).getmType() + 100;
        }
    }

    /**
     * 预填充 RecycledViewPool
     */
    public void prefillRecycledPool(RecyclerView recycler) {
        RecyclerView.RecycledViewPool pool = recycler.getRecycledViewPool();

        int[] types =   { 6, 106, 3, 103, 7, 107 };

        int[] counts =  { 5, 5, 3, 3, 3, 3 };

        for (int i = 0; i < types.length; i++) {
            pool.setMaxRecycledViews(types[i], counts[i]);
            for (int c = 0; c < counts[i]; c++) {
                RecyclerView.ViewHolder holder = createViewHolder(
                        recycler, types[i]);
                pool.putRecycledView(holder);
            }
        }
    }

}
