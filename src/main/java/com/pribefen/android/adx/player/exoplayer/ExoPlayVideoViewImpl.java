/*
 * Plays an ad video in a LinearLayout through a PlayerManager and reports the 25, 50 and 75
 * percent marks to a VideoPlayWholeListener. initPlayer inflates the player layout, creates a
 * ProgressHandler and a PlayerManager; startProgress or scheduleProgressCheck then posts a message
 * every 800 ms, and each message compares the player's position with its duration and reports a
 * quarter at most once per player. Window visibility drives pausing and resuming, and a manual
 * pause or playback completion stops automatic restarts. release or detaching from the window
 * frees the player and clears the handler, which ends the polling loop; player callbacks are
 * forwarded to playWholeListener.
 */
package com.pribefen.android.adx.player.exoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pribefen.ads.chanel.adx.AdxLogPrefix;
import com.pribefen.android.adx.R;
import com.pribefen.android.adx.core.model.AdxNativeAd;
import com.pribefen.android.adx.core.model.PlayVideo;
import com.pribefen.android.adx.player.AdxVideoView;
import com.pribefen.android.adx.service.ContextHolder;
import com.pribefen.android.adx.thirdpart.exoplayer.core.SimpleExoPlayer;
import com.pribefen.android.adx.thirdpart.exoplayer.ui.PlayerView;
import com.pribefen.android.adx.utils.AdxLogger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ExoPlayVideoViewImpl extends LinearLayout implements PlayVideo, AdxVideoView.VideViewProgressListener, AdxNativeAd.VideoPlayWholeListener {

    /**
     * Null after release; the visibility handler uses that to decide whether to rebuild the
     * player.
     */
    public PlayerManager playerManager;

    public ProgressHandler progressHandler;

    public String videoUrl;

    public boolean autoPlay;

    /**
     * True after a manual pause or playback completion; while true, becoming visible again does
     * not resume or restart.
     */
    public boolean manualPaused;

    /**
     * Kept per player, so each player reports each quarter of its own video once.
     */
    public final Map<Integer, Boolean> progressFlags = new HashMap<>();

    {
        // Seeds the three marks as not yet reported; markProgressReached needs an explicit FALSE,
        // so no other percent value can ever be reported.
        progressFlags.put(25, false);
        progressFlags.put(50, false);
        progressFlags.put(75, false);
    }

    /**
     * Polling loop: each message computes progress and then reschedules itself, so one posted
     * message keeps checks running every 800 ms until clearHandler nulls the handler.
     */
    public static class ProgressHandler extends Handler {
        // be careful of the memory leak
        public final SoftReference<ExoPlayVideoViewImpl> ownerRef;

        public ProgressHandler(ExoPlayVideoViewImpl owner) {
            super();
            ownerRef = new SoftReference<>(owner);

        }

        @Override
        public void dispatchMessage(Message msg) {
            // Handler.handleMessage is not overridden, so the base dispatch does nothing useful;
            // the work below runs for every message.
            super.dispatchMessage(msg);
            if (ownerRef.get() != null) {
                ExoPlayVideoViewImpl impl = ownerRef.get();
                // Once all three marks have been reported, polling is stopped; the
                // scheduleProgressCheck at the end then does nothing because progressHandler is
                // null.
                if (Boolean.TRUE.equals(impl.progressFlags.get(25))
                        && Boolean.TRUE.equals(impl.progressFlags.get(50))
                        && Boolean.TRUE.equals(impl.progressFlags.get(75))) {
                    AdxLogger.debug("hasUpload success");
                    impl.clearHandler();
                }
                if (impl.playerManager == null) {
                    AdxLogger.debug("playerManager is null");
                } else {
                    // With no player both values fall back to 1, giving 100 percent, which lies in
                    // no window, so nothing is reported.
                    long curProgress =
                            impl.playerManager.player == null ? 1L : impl.playerManager.player.getCurrentPosition();
                    if (impl.playWholeListener != null) {
                        long maxProgress = (impl.playerManager.player == null ? 1L : impl.playerManager.player.getDuration());
                        if (maxProgress <= 0L) {
                            AdxLogger.debug("maxProgress is 0, return.");
                        } else {
                            // Integer percent: 13000 ms of a 50000 ms video gives 1300000 / 50000
                            // = 26, which falls in the 25 window.
                            long progress = (curProgress * 100 / maxProgress);

                            // Each window is five points wide, so a mark is reported only if some
                            // check lands in it; at most one mark is reported per check.
                            if (impl.markProgressReached(progress, 25, 30)) {
                                impl.playWholeListener.onVideoProgress(25);
                                AdxLogger.debug("onVideoProgress 25");
                            } else if (impl.markProgressReached(progress, 50, 55)) {
                                impl.playWholeListener.onVideoProgress(50);
                                AdxLogger.debug("onVideoProgress 50");
                            } else if (impl.markProgressReached(progress, 75, 80)) {
                                impl.playWholeListener.onVideoProgress(75);
                                AdxLogger.debug("onVideoProgress 75");
                                // The 75 mark is the last one, so polling stops here even if the
                                // earlier marks were missed.
                                impl.clearHandler();
                            } else {
                                AdxLogger.debug("onVideoProgress Progress " + progress);
                            }
                        }
                    }
                }
                ownerRef.get().scheduleProgressCheck();
            }
        }
    }

    /**
     * Returns true at most once per position: it requires the flag still be FALSE and progress in
     * [position, range), then sets the flag; for example progress 52 with position 50 and range 55
     * marks 50.
     */
    public final boolean markProgressReached(long progress, int position, int range) {
        if (Boolean.FALSE.equals(progressFlags.get(position)) && progress >= position && progress < range) {
            progressFlags.put(position, true);
            return true;
        }
        return false;
    }

    public ExoPlayVideoViewImpl(Context context, String videoUrl, boolean autoPlay,
                                AdxNativeAd.AdInteractionListener clickListener, AdxNativeAd.VideoPlayWholeListener videoPlayListener) {
        super(context);
        // Must run before initPlayer, which reads videoUrl, autoPlay and interactionListener.
        init(videoUrl, autoPlay, clickListener, videoPlayListener);
        initPlayer(context);
    }

    public void init(String videoUrl, boolean autoPlay, AdxNativeAd.AdInteractionListener clickListener,
                     AdxNativeAd.VideoPlayWholeListener videoPlayWholeListener) {
        this.videoUrl = videoUrl;
        this.autoPlay = autoPlay;
        this.interactionListener = clickListener;
        this.playWholeListener = videoPlayWholeListener;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible resumes only when the pause was automatic; hiding pauses only when the
        // player is set to play.
        boolean isShow = visibility == View.VISIBLE;
        AdxLogger.info("onWindowVisibilityChanged " + " isShow = " + isShow +
                " , isManualPause = " + manualPaused +
                " isRelease = " + (playerManager == null) + " - " + hashCode());
        if (isShow) {
            if (!manualPaused) {
                //不返回前台，而是重新打开，需要重新初始化
                if (playerManager == null) {
                    AdxLogger.info(AdxLogPrefix.newBuilder("onWindowVisibilityChanged init and start ").append(hashCode()).toString());
                    // The player was released while hidden, so it is rebuilt from the application
                    // context and started.
                    initPlayer(ContextHolder.appContext);
                    playerManager.start();
                } else {
                    reStart();
                    //如果被暂停过，停止了progress的监听，再显示的时候需要重新设置监听
                    scheduleProgressCheck();
                }
            }
        } else {
            boolean isPlaying = playerManager != null
                    && playerManager.player != null
                    && playerManager.player.getPlayWhenReady();
            if (isPlaying) {
                //参数传false表示这不是手动暂停
                pause(false);
            }
        }
    }

    @Override
    public void start() {
        if (playerManager != null) {
            playerManager.start();
        }
    }

    @Override
    public void startProgress(int pos) {
        AdxLogger.debug("startProgress pos " + pos);
        scheduleProgressCheck();
    }

    //参数表示是否为手动暂停，并记录到手动暂停标记
    @Override
    public void pause(boolean manualPause) {
        // Recording the flag is what later lets onWindowVisibilityChanged tell an automatic pause
        // from a user one.
        manualPaused = manualPause;
        if (playerManager != null) {
            if (playerManager.player != null)
                playerManager.player.setPlayWhenReady(false);
        }
    }

    @Override
    public void reStart() {
        if (playerManager != null && playerManager.player != null) {
            playerManager.player.setPlayWhenReady(true);
        }
    }

    @Override
    public void release() {
        if (playerManager != null) {
            if (playerManager.player != null)
                playerManager.player.release();
            AdxLogger.debug("EXOPLAYER_STATE_RELEASE");
            // Nulling the manager makes the next visible state rebuild the player instead of
            // resuming.
            playerManager = null;
        }
        clearHandler();
    }

    @Override
    public void stop() {
        if (playerManager != null) {
            if (playerManager.player != null)
                playerManager.player.stop();
        }
    }

    @Override
    public void setVolume(boolean isSilent) {
        if (playerManager != null
                && playerManager.player != null)
            if (isSilent) {
                // Volume 0 mutes and 1 restores full volume; nothing happens before the player
                // exists.
                playerManager.player.setVolume(0f);
            } else {
                playerManager.player.setVolume(1f);
            }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getTotalTime() {
        return 0;
    }

    @Override
    public int getCurrentTime() {
        return 0;
    }

    @Override
    public int status() {
        return 0;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdxLogger.debug("onDetachedFromWindow");
        // Leaving the window frees the player and stops progress polling.
        release();
        clearHandler();
    }

    public final void clearHandler() {
        if (progressHandler != null) {
            // Removes the pending progress message (what 1); nulling the field afterwards makes
            // every later scheduleProgressCheck a no-op until initPlayer creates a new handler.
            progressHandler.removeMessages(1);
            progressHandler.removeCallbacks(null);
        }
        progressHandler = null;
    }

    @Override
    public void onAttachedToWindow() {
        AdxLogger.debug("onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @SuppressLint("MissingInflatedId")
    public final void initPlayer(Context context) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.adx_exo_video_view_layout, this, true);
        // The handler survives across rebuilds unless cleared; after release it is null and a new
        // one is made here.
        if (progressHandler == null) {
            progressHandler = new ProgressHandler(this);
        }
        PlayerView playerView = (PlayerView) view.findViewById(R.id.myPlayer);
        playerManager = new PlayerManager(context);
        // Passes this view twice, together with interactionListener, so the player's callbacks
        // come back to the forwarding methods below.
        playerManager.init(context, playerView, videoUrl, autoPlay,
                this,this.interactionListener, this);
    }

    /**
     * Only one progress check is expected to be pending; requires progressHandler to be non-null,
     * otherwise nothing is scheduled.
     */
    public final void scheduleProgressCheck() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(null);
            progressHandler.sendEmptyMessageDelayed(1, 800);
        }
    }

    public AdxNativeAd.AdInteractionListener interactionListener;
    public AdxNativeAd.VideoPlayWholeListener playWholeListener;

    @Override
    public void onVideoPlayStart() {
        if (playWholeListener != null) {
            playWholeListener.onVideoPlayStart();
        }
    }

    @Override
    public void onVideoPlayComplete() {
        // Marked as manually paused before release so becoming visible again does not rebuild and
        // replay a finished video.
        manualPaused = true;
        release();
        if (playWholeListener != null) {
            playWholeListener.onVideoPlayComplete();
        }
    }

    @Override
    public void onVideoPlayPause() {
        if (playWholeListener != null) {
            playWholeListener.onVideoPlayPause();
        }
    }

    @Override
    public void onVideoPlayResume() {
        if (playWholeListener != null) {
            playWholeListener.onVideoPlayResume();
        }
    }

    @Override
    public void onVideoPlayError(int i1, int i2) {
        if (playWholeListener != null) {
            playWholeListener.onVideoPlayError(i1, i2);
        }
    }

    @Override
    public void onVideoProgress(int total) {
        if (playWholeListener != null) {
            playWholeListener.onVideoProgress(total);
        }
    }

    @Override
    public void onVideoPlayReady() {
        if (playWholeListener != null) {
            playWholeListener.onVideoPlayReady();
        }
    }

    @Override
    public void initProgress(int progress) {
    }
}
