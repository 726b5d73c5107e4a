/*
 * Plays one video full screen, taken from a local path or from a notice attachment that is reused
 * from the chat cache or downloaded first, and feeds it to an ExoPlayer built on the first
 * playVideo call. The player's own controller is switched off in favour of a play/pause button and
 * a touch strip around the seek bar; both hide five seconds after the last interaction. Seek bar
 * progress is treated as thousandths of the duration by the touch strip, the seek bar listener and
 * a half-second progress poll, and userSeeking stops the poll from moving the thumb during a drag.
 * When playback ends, a background thread grabs a frame near the end and shows it as a cover, and
 * a request counter drops frames that arrive too late. Save and share both act on the resolved
 * videoPath.
 */
package com.evdevan.xun.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.welderex.wear.AreaCallback;
import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for back, save, share and play/pause in onClick; every other interaction is wired
 * with listeners in initViews.
 */
public class VideoDisplayActivity extends NormalAppCompatActivity implements View.OnClickListener {

    private RelativeLayout containerLayout;
    private StyledPlayerView playerView;
    private ImageView coverView;
    private ProgressBar loadingBar;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView downloadButton;
    private ImageView playPauseButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView durationView;
    private LinearLayout touchArea;

    /**
     * Launch mode from the intent: 8 loads a notice video, 108 loads a local file, and any other
     * value, including the default 0, loads nothing.
     */
    private int type;
    private BralalorApp app;
    private String noticeId;
    /**
     * Key of the notice's preview file, from the "key" extra; the cache file name and the remote
     * download key are both derived from it.
     */
    private String sourceKey;
    private String fileName;
    /**
     * Absolute path of the playable file; stays null until a video is resolved, and save, share
     * and cover capture each check it first.
     */
    private String videoPath;
    private String title = "";

    private String saveName;
    /**
     * Built once by playVideo and set back to null in releasePlayer; the listeners check it
     * because callbacks can arrive after release.
     */
    private ExoPlayer player;
    private Handler progressHandler;
    private Runnable progressRunnable;
    private Handler hideHandler;
    private Runnable hideRunnable;
    /**
     * True while any drag is in progress, from either the seek bar or the touch strip; the
     * progress poll skips its update while this is set.
     */
    private boolean userSeeking = false;
    /**
     * True only during a gesture that began inside the touch strip's widened seek bar area, so
     * moves and ups from other gestures are ignored.
     */
    private boolean touchSeeking = false;
    /**
     * Incremented by every cover capture and every reset; a decoded frame is shown only if its id
     * still equals this value.
     */
    private int coverRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558862);
        app = (BralalorApp) getApplication();

        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("name");

        // The views must exist before the load methods run, because they touch loadingBar and
        // playVideo attaches the player to playerView.
        initViews();

        if (type == 8) {
            loadNoticeVideo();
        } else if (type == 108) {
            loadLocalVideo();
        }

        StatusBarUtil.changeStatusBarbackWordColor(this, getResources().getColor(2131099702));
    }

    private void initViews() {
        containerLayout = findViewById(R.id.rl_video_container);
        playerView = findViewById(R.id.pv_video);
        backButton = findViewById(R.id.iv_back);
        downloadButton = findViewById(R.id.send_action);
        shareButton = findViewById(R.id.share_action);
        playPauseButton = findViewById(R.id.iv_play_pause);
        seekBar = findViewById(R.id.seek_bar);
        currentTimeView = findViewById(R.id.tv_current_time);
        durationView = findViewById(R.id.tv_duration);
        touchArea = findViewById(R.id.ll_touch_area);

        // Making the strip long-clickable with a listener that returns true means long presses on
        // the strip are taken and consumed by the strip itself.
        touchArea.setLongClickable(true);
        touchArea.setOnLongClickListener(v -> true);

        // The built-in controller is disabled and kept hidden because the custom button and seek
        // strip drive playback instead.
        playerView.setUseController(false);
        playerView.hideController();
        playerView.setControllerAutoShow(false);

        coverView = new ImageView(this);
        coverView.setBackgroundColor(getResources().getColor(2131099702));
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The cover is inserted as child 1 of the container, so it sits above the first child and
        // below the children added after it; it stays hidden until a frame arrives.
        containerLayout.addView(coverView, 1, coverParams);

        loadingBar = findViewById(R.id.loading_bar);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        bindSeekBarListener();
        bindTouchListener();

        // Both handlers run on the main looper, so their runnables can update views directly.
        progressHandler = new Handler(Looper.getMainLooper());
        hideHandler = new Handler(Looper.getMainLooper());

        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControlViews();
            }
        });

        // A long press opens a sheet with share and save entries; each action lambda returns null
        // because the dialog's callback type needs a return value.
        containerLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final XunShareDialog dialog = new XunShareDialog(VideoDisplayActivity.this);
                List<XunShareDialog.ShareItem> items = new ArrayList<>();

                items.add(new XunShareDialog.ShareItem(
                        2131233641,
                        getString(2131890686),
                        () -> {
                            onShareClick();
                            return null;
                        }
                ));

                items.add(new XunShareDialog.ShareItem(
                        2131233640,
                        getString(2131890343),
                        () -> {
                            onDownloadClick();
                            return null;
                        }
                ));

                dialog.setTitle("");
                dialog.setSubtitle("");
                dialog.setItems(items);
                dialog.setCancelCallback(() -> {
                    dialog.dismiss();
                    return null;
                });
                dialog.show();
                return false;
            }
        });

        // Controls start visible and then hide after five seconds unless the user touches
        // something.
        showControlViews();
        initAutoHide();
    }

    private void bindTouchListener() {
        // Touch coordinates are relative to touchArea, so the seek bar's bounds are moved into
        // that frame by subtracting screen positions. For example, a strip at screen x 0 and a 600
        // px seek bar at x 40 give left 40 and right 640.
        touchArea.setOnTouchListener((v, event) -> {
            // Until the player exists, touches are not consumed and fall through.
            if (seekBar == null || player == null) return false;

            int[] touchAreaLocation = new int[2];
            int[] seekBarLocation = new int[2];
            touchArea.getLocationOnScreen(touchAreaLocation);
            seekBar.getLocationOnScreen(seekBarLocation);

            int left = seekBarLocation[0] - touchAreaLocation[0];
            int right = left + seekBar.getWidth();
            int top = seekBarLocation[1] - touchAreaLocation[1];
            int bottom = top + seekBar.getHeight();

            // vertical hit area of the seek bar is extended by 16dp on each side
            int expand = (int) (16 * getResources().getDisplayMetrics().density);
            // With a density of 3, expand is 48 px, so a seek bar spanning y 100 to 130 accepts
            // touches from y 52 to 178.
            int touchTop = top - expand;
            int touchBottom = bottom + expand;

            float x = event.getX();
            float y = event.getY();
            boolean touchInSeekBar = x >= left && x <= right && y >= touchTop && y <= touchBottom;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A down outside the bar area is not consumed, so the gesture can go on to
                    // other handlers.
                    if (!touchInSeekBar) return false;
                    touchSeeking = true;
                    userSeeking = true;
                    // Starting a seek drops any end-of-video cover, so the video surface shows
                    // again.
                    resetCoverView();
                    // Parents are told not to intercept while the finger drags, so they cannot
                    // steal the gesture partway through.
                    touchArea.getParent().requestDisallowInterceptTouchEvent(true);
                    // During the drag only the bar moves; the player is not seeked until the
                    // finger lifts or the gesture is cancelled.
                    seekToTouchX(x, left, right);
                    scheduleHide();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchSeeking) return false;
                    seekToTouchX(x, left, right);
                    scheduleHide();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!touchSeeking) return false;
                    seekToTouchX(x, left, right);
                    // Final progress becomes milliseconds: progress 250 with a duration of 80000
                    // ms seeks to 20000 ms. An unknown duration, which is zero or less, skips the
                    // seek.
                    long d = player.getDuration();
                    if (d > 0) {
                        long target = (long) (seekBar.getProgress() * d / 1000.0);
                        player.seekTo(target);
                    }
                    touchSeeking = false;
                    userSeeking = false;
                    touchArea.getParent().requestDisallowInterceptTouchEvent(false);
                    scheduleHide();
                    return true;
            }
            return false;
        });
    }

    private void seekToTouchX(float x, int left, int right) {
        // A bar with zero or negative width would divide by zero, so nothing is changed.
        if (right <= left) return;
        // x is clamped to the bar, then scaled to its max: with left 40, right 640 and max 1000, x
        // 340 gives (300 / 600) * 1000 = 500, and x 700 clamps to 1000.
        float clamped = Math.max(left, Math.min(x, right));
        int progress = (int) ((clamped - left) / (right - left) * seekBar.getMax());
        seekBar.setProgress(progress);
    }

    private void bindSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time label here; setProgress calls from code arrive
                // with fromUser false and leave the label alone.
                if (fromUser && player != null) {
                    long duration = player.getDuration();
                    if (duration > 0) {
                        long position = (long) (progress * duration / 1000.0);
                        currentTimeView.setText(TimeUtil.formatTimeMs(position, false));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Setting userSeeking stops the poll from overwriting the thumb while the user
                // drags it.
                userSeeking = true;
                resetCoverView();
                scheduleHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player seeks once, on release, using the same thousandths scale as the touch
                // strip.
                if (player != null) {
                    long duration = player.getDuration();
                    if (duration > 0) {
                        long position = (long) (seekBar.getProgress() * duration / 1000.0);
                        player.seekTo(position);
                    }
                }
                userSeeking = false;
                scheduleHide();
            }
        });
    }

    private void initAutoHide() {
        scheduleHide();
    }

    /**
     * Any pending hide is removed and a new one is posted 5000 ms later, so each interaction
     * restarts the countdown.
     */
    private void scheduleHide() {
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideControlViews();
            }
        };
        if (hideHandler != null) {
            hideHandler.postDelayed(hideRunnable, 5000);
        }
    }

    /**
     * The runnable is cleared so the controls stay up; the end-of-playback handler uses this to
     * keep them visible.
     */
    private void cancelHideRunnable() {
        if (hideRunnable != null && hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
    }

    /**
     * The old loop is cancelled first, so at most one progress loop runs at a time.
     */
    private void startProgressTimer() {
        cancelProgressRunnable();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (player != null && !userSeeking) {
                    long current = player.getCurrentPosition();
                    long duration = player.getDuration();
                    if (duration > 0) {
                        // The position is turned into thousandths: 30000 ms of a 120000 ms video
                        // gives progress 250.
                        int progress = (int) (current * 1000 / duration);
                        seekBar.setProgress(progress);
                        currentTimeView.setText(TimeUtil.formatTimeMs(current, false));
                    }
                }
                // The loop reposts itself every 500 ms until cancelled, even while userSeeking
                // only skips the update.
                if (progressHandler != null) {
                    progressHandler.postDelayed(this, 500);
                }
            }
        };
        if (progressHandler != null) {
            progressHandler.post(progressRunnable);
        }
    }

    private void cancelProgressRunnable() {
        if (progressRunnable != null && progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressRunnable = null;
        }
    }

    private void showControlViews() {
        playPauseButton.setVisibility(View.VISIBLE);
        touchArea.setVisibility(View.VISIBLE);
    }

    private void hideControlViews() {
        // The touch strip is hidden along with the button, so seeking is only possible while the
        // controls are shown.
        playPauseButton.setVisibility(View.GONE);
        touchArea.setVisibility(View.GONE);
    }

    private void toggleControlViews() {
        // The play button's visibility is the only record of whether the controls are showing.
        boolean visible = playPauseButton.getVisibility() == View.VISIBLE;
        if (visible) {
            hideControlViews();
        } else {
            showControlViews();
        }
        scheduleHide();
    }

    private void resetCoverView() {
        // Bumping the id makes any extraction still in flight stale, even though the view is
        // cleared here.
        coverRequestId++;
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
            coverView.setImageDrawable(null);
        }
    }

    private void captureCoverFrame() {
        // A frame can only be captured once there is a file path, a player and a known positive
        // duration.
        if (coverView == null || videoPath == null || videoPath.isEmpty() || player == null) {
            return;
        }
        long duration = player.getDuration();
        if (duration <= 0) return;

        final String path = videoPath;
        // The pre-increment makes this request the current one; any later reset or capture
        // invalidates it.
        final int requestId = ++coverRequestId;
        // Decoding a frame can be slow, so it runs on a separate thread and the UI thread stays
        // free.
        new Thread(() -> extractFrame(path, duration, requestId)).start();
    }

    private void extractFrame(String path, long duration, int requestId) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(path);
            // The target is 100 ms before the end, clamped at 0. A 5000 ms video targets 4900 ms,
            // passed as 4,900,000 because getFrameAtTime takes microseconds; OPTION_CLOSEST asks
            // for the nearest frame instead of a sync frame.
            long targetMs = Math.max(0, duration - 100);
            bitmap = retriever.getFrameAtTime(targetMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            // On failure bitmap stays null, which showCover treats as nothing to show.
            LogUtil.e(e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }

        final Bitmap result = bitmap;
        // The view can only be changed on the UI thread, so the result is posted there even when
        // it is null.
        runOnUiThread(() -> showCover(requestId, result));
    }

    private void showCover(int requestId, Bitmap bitmap) {
        // a newer request or a reset makes this frame stale
        if (requestId != coverRequestId || isFinishing() || isDestroyed() || coverView == null || bitmap == null) {
            // A bitmap that will not be shown is recycled right away to free its pixel memory.
            if (bitmap != null) {
                bitmap.recycle();
            }
            return;
        }
        coverView.setImageBitmap(bitmap);
        coverView.setVisibility(View.VISIBLE);
    }

    private void loadNoticeVideo() {
        sourceKey = getIntent().getStringExtra("key");
        noticeId = getIntent().getStringExtra("eid");
        // Expects a non-null "key" extra whose last segment contains a dot and, unless the base
        // ends in "_xxx", an underscore. For example "abc_mp4.png" gives base "abc_mp4" and
        // saveName "abc.mp4"; a base ending in "_xxx" keeps the whole file name.
        fileName = sourceKey.substring(sourceKey.lastIndexOf(File.separator) + 1);
        String baseName = fileName.substring(0, fileName.lastIndexOf("."));
        if (baseName.endsWith("_xxx")) {
            saveName = fileName;
        } else {
            saveName = baseName.substring(0, baseName.lastIndexOf("_")) + "." + baseName.substring(baseName.lastIndexOf("_") + 1);
        }
        File center = new File(BralalorApp.getChatCacheDir().getPath(), saveName);
        // A copy already in the chat cache is played directly, with no download.
        if (center.exists()) {
            videoPath = center.getAbsolutePath();
            playVideo(videoPath);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            // The preview key is turned into the source key by replacing "PREVIEW" with "SOURCE".
            String remoteFileKey = sourceKey.replace("PREVIEW", "SOURCE");
            // cut at the position of the last separator in the original key
            remoteFileKey = remoteFileKey.substring(0, sourceKey.lastIndexOf(File.separator)) + saveName;
            // The callbacks check that the activity is still alive before touching views;
            // onSuccess receives the downloaded file's path, and onFail only hides the spinner.
            app.downloadNoticeVideo(noticeId, remoteFileKey, new AreaCallback() {
                @Override
                public void onFail() {
                    if (!isDestroyed() && !isFinishing()) {
                        loadingBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    if (!isDestroyed() && !isFinishing()) {
                        loadingBar.setVisibility(View.GONE);
                        try {
                            videoPath = result;
                            playVideo(videoPath);
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());
                        }
                    }
                }
            });
        }
    }

    private void playVideo(String path) {
        // Only the first call builds the player; later calls do nothing, so each screen plays a
        // single source.
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
            MediaItem mediaItem = MediaItem.fromUri(path);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    // At the end the cover frame is captured, the play icon is shown, the poll
                    // stops, the bar is pinned to 1000 with the full duration as the time, and the
                    // controls are shown with no hide pending.
                    if (state == Player.STATE_ENDED) {
                        captureCoverFrame();
                        updatePlayButton(false);
                        cancelProgressRunnable();
                        if (player != null) {
                            long duration = player.getDuration();
                            if (duration > 0) {
                                seekBar.setProgress(1000);
                                currentTimeView.setText(TimeUtil.formatTimeMs(duration, false));
                            }
                        }
                        if (playPauseButton.getVisibility() != View.VISIBLE) {
                            showControlViews();
                        }
                        cancelHideRunnable();
                    } else if (state == Player.STATE_READY) {
                        // The duration label is filled in once the player is ready and reports a
                        // positive duration.
                        long duration = player.getDuration();
                        if (duration > 0) {
                            durationView.setText(TimeUtil.formatTimeMs(duration, false));
                        }
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    updatePlayButton(isPlaying);
                    // When playback resumes the cover is removed, the poll restarts and the hide
                    // countdown begins again; when it pauses or ends, only the poll stops.
                    if (isPlaying) {
                        resetCoverView();
                        startProgressTimer();
                        scheduleHide();
                    } else {
                        cancelProgressRunnable();
                    }
                }
            });
            // The button and poll are set up right away instead of waiting for the first
            // onIsPlayingChanged callback.
            updatePlayButton(true);
            startProgressTimer();
            scheduleHide();
        }
    }

    private void togglePlayback() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                // In ExoPlayer, play() in STATE_ENDED does not restart the video, so it first
                // seeks to 0 and clears the end cover.
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    resetCoverView();
                    player.seekTo(0);
                }
                player.play();
            }
        }
        scheduleHide();
    }

    private void updatePlayButton(boolean isPlaying) {
        if (playPauseButton != null) {
            if (isPlaying) {
                playPauseButton.setImageResource(2131235221);
            } else {
                playPauseButton.setImageResource(2131235217);
            }
        }
    }

    private void loadLocalVideo() {
        // Expects a non-null "video_path" extra; if the file is missing, a toast is shown and the
        // screen closes.
        videoPath = getIntent().getStringExtra("video_path");
        File video = new File(videoPath);
        if (video.exists()) {
            playVideo(videoPath);
        } else {
            ToastUtil3.showToast(this, getString(2131891322), 0);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.send_action) {
            onDownloadClick();
        } else if (v.getId() == R.id.share_action) {
            onShareClick();
        } else if (v.getId() == R.id.iv_play_pause) {
            togglePlayback();
        }
    }

    private void onDownloadClick() {
        // Save and share both restart the hide countdown, whether they came from the buttons or
        // from the long-press sheet.
        saveVideo();
        scheduleHide();
    }

    private void onShareClick() {
        shareVideo();
        scheduleHide();
    }

    private void saveVideo() {
        // A null, empty or missing path shows the same toast and stops before any copy is tried.
        if (videoPath == null || videoPath.isEmpty()) {
            ToastUtil3.showToast(this, getString(2131891323), 0);
            return;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            ToastUtil3.showToast(this, getString(2131891323), 0);
            return;
        }
        saveVideoToPublic();
    }

    private void saveVideoToPublic() {
        try {
            if (videoPath == null || videoPath.isEmpty()) {
                ToastUtil3.showToast(this, getString(2131891323), 0);
                return;
            }

            File videoFile = new File(videoPath);
            if (!videoFile.exists()) {
                ToastUtil3.showToast(this, getString(2131891323), 0);
                return;
            }

            // Below Android 10, writing to shared storage needs WRITE_EXTERNAL_STORAGE; without it
            // the failure toast is shown and nothing is copied, and no permission is requested
            // here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (PermissionChecker.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil3.showToast(this, getString(2131890347), 0);
                    return;
                }
            }

            // The copy helper's boolean result decides whether the success or the failure toast is
            // shown.
            boolean success = ImageUtil.copyVideoToPublic(this, videoFile);
            if (success) {
                ToastUtil3.showToast(this, getString(2131890353), 0);
            } else {
                ToastUtil3.showToast(this, getString(2131890347), 0);
            }
        } catch (Exception e) {
            // Any exception during the copy is only logged, and no toast is shown.
            LogUtil.e(e.getMessage());
        }
    }

    private void shareVideo() {
        if (videoPath == null || videoPath.isEmpty()) {
            ToastUtil3.showToast(this, getString(2131891323), 0);
            return;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            ToastUtil3.showToast(this, getString(2131891323), 0);
            return;
        }
        // ACTION_SEND with a video MIME type lets any app that accepts video streams receive the
        // file.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file is shared through a URI built by ImageUtil; if it returns null, the share stops
        // with a toast.
        Uri videoUri = ImageUtil.getUriFromFile(this, videoFile);
        if (videoUri == null) {
            ToastUtil3.showToast(this, getString(2131891323), 0);
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        // The read grant lets the receiving app open the URI without storage permission of its
        // own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(2131890686)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing stops both handler loops and frees the decoder when the screen is destroyed.
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps audio from playing in the background; the resulting
        // onIsPlayingChanged(false) stops the progress poll.
        if (player != null) {
            player.pause();
        }
    }

    private void releasePlayer() {
        // Both loops are cancelled and pending covers invalidated before the player is released,
        // so no runnable or frame callback works on a released player.
        cancelProgressRunnable();
        cancelHideRunnable();
        resetCoverView();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
