/*
 * Shows a full-screen SOS alarm for a family, using the intent's "familyid" and "sos" timestamp.
 * It registers the alert with the application object, finds the matching warning, and shows the
 * watch's nickname and the alarm time. It also plays a looping four-frame animation with the
 * watch's head image masked into each frame, then vibrates once. onNewIntent runs the same path
 * again when a new alert reaches the open screen. The window shows over the lock screen and turns
 * the screen on, and the screen closes when that family is unbound.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.welderex.wear.DialogClickListener;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.SosWarning;
import com.evdevan.xun.beans.WarningInfo;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AegisStartActivity extends NormalActivity2 implements View.OnClickListener {

    private ImageView animationView;
    /**
     * Scratch bitmaps for composeFrame. maskBitmap is the masked head image and must be set before
     * any composeFrame call; frameBitmap is the result and is replaced on every call.
     */
    private Bitmap baseBitmap, maskBitmap, frameBitmap;
    private Canvas canvas;
    private Paint paint;
    private TextView timeView;
    private TextView nameView;
    private AppCompatButton closeButton;
    private String familyId;
    private SosWarning sosWarning;
    private String sosTimestamp;
    private BralalorApp app;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    /**
     * Makes a new frameBitmap the size of the background, draws the background at the origin and
     * then draws the head mask over it at the given pixel offsets. Each call replaces frameBitmap,
     * so the caller wraps it in a drawable before composing the next frame.
     */
    private void composeFrame(int resIdBack, int left, int top) {
        baseBitmap = BitmapFactory.decodeResource(getResources(), resIdBack);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        frameBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
        canvas = new Canvas(frameBitmap);
        canvas.drawBitmap(baseBitmap, new Matrix(), paint);
        canvas.drawBitmap(maskBitmap, top, left, paint);
    }

    private void bindSosIntent(Intent intent) {
        familyId = intent.getStringExtra("familyid");
        sosTimestamp = intent.getStringExtra("sos");
        // Registers an empty message list for this family under the SOS timestamp in the app-wide
        // collection, then marks this family as the current SOS family.
        HashMap<String, ArrayList<ChatMsgEntity>> sosMap = new HashMap<>();
        sosMap.put(familyId, new ArrayList<>());
        app.getmSosCollectList().put(sosTimestamp, sosMap);
        app.setmSosFamily(familyId);
        ArrayList<WarningInfo> msgList = app.getmWarningMsg().get(familyId);
        // Picks the family's warning whose timestamp equals the SOS one. If several match, the
        // last one wins.
        for (WarningInfo msg : msgList) {
            if (msg.getmTimestamp().equals(sosTimestamp)) {
                sosWarning = msg.getmSos();
            }
        }
        if (null != sosWarning && null != app.getCurUser()) {
            WatchData watch = app.getCurUser().queryWatchDataByEid(sosWarning.getmEid());
            // The name and time are filled in only while the watch is still bound to the current
            // user. The animation below runs either way.
            if (null != watch) {
                nameView.setText(watch.getNickname());
                String desc = getString(R.string.aegis_time, (TimeUtil.getSosTime(sosTimestamp)));
                timeView.setText(desc);
            }
            final AnimationDrawable frameAnimation = new AnimationDrawable();
            Drawable headBackground = app.getHeadDrawableByFile(getResources(),
                    app.getCurUser().getHeadPathByEid(sosWarning.getmEid()), sosWarning.getmEid(), R.drawable.default_header);
            maskBitmap = ImageUtil.getMaskBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mask_ellipse_position), headBackground);
            // Four frames of 150 ms each loop every 600 ms. The offsets are given in dp and
            // converted to pixels for the device. Between frames only the first offset changes:
            // 70.66, 64.66, 70.66, then 78.
            composeFrame(R.drawable.sos_activity_02, DensityUtil.dip2px(app, 70.66f), DensityUtil.dip2px(app, 52.33f));
            Drawable d = new BitmapDrawable(frameBitmap);
            frameAnimation.addFrame(d, 150);
            composeFrame(R.drawable.sos_activity_03, DensityUtil.dip2px(app, 64.66f), DensityUtil.dip2px(app, 52.33f));
            d = new BitmapDrawable(frameBitmap);
            frameAnimation.addFrame(d, 150);
            composeFrame(R.drawable.sos_activity_04, DensityUtil.dip2px(app, 70.66f), DensityUtil.dip2px(app, 52.33f));
            d = new BitmapDrawable(frameBitmap);
            frameAnimation.addFrame(d, 150);
            composeFrame(R.drawable.sos_activity_05, DensityUtil.dip2px(app, 78f), DensityUtil.dip2px(app, 52.33f));
            d = new BitmapDrawable(frameBitmap);
            frameAnimation.addFrame(d, 150);
            animationView.setBackground(frameAnimation);
            frameAnimation.setOneShot(false);
            frameAnimation.start();
            // The player is created once and reused across new intents, and onDestroy releases it.
            if (null == mediaPlayer) {
                mediaPlayer = new MediaPlayer();
            }
            startVibration();
        } else {
            finish();
        }
    }

    private void startVibration() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        }
        // With repeat set to -1 the pattern plays once: wait 100 ms, vibrate 600 ms, pause 200 ms,
        // vibrate 600 ms, 1.5 s in total.
        long[] time = {100, 600, 200, 600};
        vibrator.vibrate(time, -1);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets the alarm appear over the lock screen, wake the display and dismiss the keyguard.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aegis_start);
        setTintColor(getResources().getColor(R.color.sos_status_bar));
        app = (BralalorApp) getApplication();
        Intent intent = getIntent();
        // Tells the app that the SOS screen has been started.
        app.setmSosStartFlag(true);
        nameView = findViewById(R.id.name_tv);
        timeView = findViewById(R.id.time_tv);
        animationView = findViewById(R.id.animation_iv);
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        // The views must be found first, because bindSosIntent writes into them or closes the
        // screen.
        bindSosIntent(intent);
    }

    private void stopSound() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Also drops any pending what-0 messages queued on handler.
        handler.removeMessages(0);
    }

    private void cancelVibration() {
        if (null != vibrator) {
            vibrator.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any vibration still running and releases the player, so neither outlives the
        // screen.
        cancelVibration();
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindSosIntent(intent);

    }

    /**
     * Any message this handler receives stops playback and vibration.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopSound();
            cancelVibration();
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_btn) {
            // If the SOS watch is no longer bound, a dialog explains this first, and both of its
            // buttons close the screen.
            if (null == app.getCurUser().queryWatchDataByEid(sosWarning.getmEid())) {
                DialogUtil.CustomALertDialog(AegisStartActivity.this,
                        getString(R.string.remove_bind_alert),
                        getString(R.string.sos_watch_remove_msg),
                        new DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, getText(R.string.sure).toString(), new DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, getText(R.string.cancel).toString()).show();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void unbindOtherWatch(String mainEid) {
        super.unbindOtherWatch(mainEid);
        // Closes only when the unbound id equals the family id of the SOS being shown.
        if (mainEid.equals(familyId)) {
            finish();
        }
    }

}
