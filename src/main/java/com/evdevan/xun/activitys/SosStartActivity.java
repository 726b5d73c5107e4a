/*
 * Full-screen alarm for an incoming SOS or collision warning from a bound watch. loadSosIntent
 * reads the family id, SOS timestamp and collide flag from the intent and finds the matching
 * warning in the app's per-family list. It fills in the name, the time and a masked head image,
 * then starts a looping ring-stream sound and a vibration that sosHandler stops after six seconds.
 * A bus event for a new SOS from the same watch restarts the alerts and the time text. The close
 * button clears the app's SOS flag and collection entry, the map button opens one of two map
 * screens, and onDestroy releases the player.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.wear.DialogClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.SosWarning;
import com.evdevan.xun.beans.WarningInfo;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.shapeview.ShapeButtonView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SosStartActivity extends NormalActivity2 implements View.OnClickListener {

	private ShapeButtonView closeButton, viewMapButton;
	private BralalorApp app;
	private ImageView headImage;
	private TextView nameText, timeText;
	private String sosId;
	private String familyId;
	private SosWarning sosWarning;
	private Bitmap headBitmap;
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;
	/**
	 * Taken from the intent's collide extra; it chooses collide_tip over sos_tip for the time text
	 * and is forwarded to the map screen.
	 */
	private boolean isCollide = false;

	 /**
	 * 停止震动
	 */
	private void stopVibration() {
		if(vibrator!=null) {
			vibrator.cancel();
		}
	}

	/**
	 * Any message stops both sound and vibration; playSosSound posts what=0 six seconds later, and
	 * stopSound removes pending what=0 messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler sosHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopSound();
			stopVibration();
		}
	};
	
	 /**
	 * 播放声音
	 */
	private void playSosSound(){//6s
		// Plays only once loadSosIntent has created the player; reset lets the same player load
		// the file again on every restart, and looping keeps it sounding until the delayed message
		// stops it.
		try {
			if(mediaPlayer!=null)
			{
				AssetFileDescriptor assetFile = getAssets().openFd("music/sos_sound.mp3");
				FileDescriptor fileDescriptor = assetFile.getFileDescriptor();
				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				mediaPlayer.setDataSource(fileDescriptor, assetFile.getStartOffset(), assetFile.getLength());
				assetFile.close();
				mediaPlayer.setVolume(1.0f, 1.0f);
				mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
				mediaPlayer.start();
				// The looping sound is cut after 6000 ms by sosHandler, which also cancels the
				// vibration.
				sosHandler.sendEmptyMessageDelayed(0, 6000L);
			}
			
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Called from onCreate and again from onNewIntent, so a later alert replaces the fields in
	 * this same screen.
	 */
	private void loadSosIntent(Intent intent) {
		familyId = intent.getStringExtra("familyid");
		sosId = intent.getStringExtra("sos");
		isCollide = intent.getBooleanExtra("collide", false);
		// Registers an empty list for the family under this SOS id in the app's collection; the
		// close button removes that entry again.
		HashMap<String, ArrayList<ChatMsgEntity>> smap = new HashMap<>();
		smap.put(familyId, new ArrayList<>());
		app.getmSosCollectList().put(sosId, smap);
		app.setmSosFamily(familyId);
		ArrayList<WarningInfo> sosMapList = app.getmWarningMsg().get(familyId);
		sosWarning = null;
		// Matches on a timestamp string equal to the sos extra; if several match, the last one
		// wins, and no match leaves sosWarning null.
		for (WarningInfo sosMap2 : sosMapList) {
			if (sosMap2.getmTimestamp().equals(sosId)) {
				sosWarning = sosMap2.getmSos();
			}
		}
		// Without a matching warning or a current user, the screen finishes at once and plays no
		// sound.
		if (sosWarning != null && app.getCurUser()!=null) {
			WatchData watchData = app.getCurUser().queryWatchDataByEid(sosWarning.getmEid());
			if (watchData != null)
			{
				nameText.setText(watchData.getNickname());
				if (!isCollide)
				{
					timeText.setText(getString(R.string.sos_tip, TimeUtil.getSosTime(sosId)));
				}else
					timeText.setText(getString(R.string.collide_tip, TimeUtil.getSosTime(sosId)));
			}
			Drawable oldDrawable = app.getHeadDrawableByFile(getResources(),
                    app.getCurUser().getHeadPathByEid(sosWarning.getmEid()), sosWarning.getmEid(), R.mipmap.icon_headimg_small);
			Drawable headDrawable = oldDrawable;
			// The head drawable is combined with the floder_sos bitmap by getMaskBitmap and then
			// scaled to a square of 80 dp, converted to this device's pixels.
			Bitmap oldBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.floder_sos);
			headBitmap = ImageUtil.getMaskBitmap(oldBitmap, headDrawable);
			int px = DensityUtil.dip2px(app, 80);
			Bitmap changeBitmap = Bitmap.createScaledBitmap(headBitmap, px, px, true);
			headImage.setImageBitmap(changeBitmap);

			if(mediaPlayer==null) {
                mediaPlayer = new MediaPlayer();
            }
			playSosSound();
			startVibration();
		} else {
			finish();
		}
	}
	
	/**
	 * The pattern waits 100 ms, vibrates for 600, pauses for 200 and vibrates for 600; a repeat
	 * index of -1 plays it once.
	 */
	private void startVibration(){
		if(vibrator==null)
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		long[] pattern = { 100, 600, 200, 600 };
		vibrator.vibrate(pattern, -1);
	}
	private void stopSound() {  
		if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
		    mediaPlayer.stop();
		}
		// Removing the pending stop message keeps an earlier timer from cutting short a sound that
		// restartAlerts started again.
		sosHandler.removeMessages(0);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Lets the alarm show over the lock screen, wake the display and dismiss the keyguard.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
		        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
		        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_board:
			// Clears the app-wide SOS flag set in onCreate and drops this SOS's collection entry
			// before closing.
			app.setmSosStartFlag(false);
			if(app.getmSosCollectList().get(sosId) != null){
				app.getmSosCollectList().remove(sosId);
			}
			finish();
			break;
		case R.id.view_map:
			// If the warning's watch is no longer found for the current user, a dialog is shown
			// instead, and both of its buttons just finish.
			WatchData selectedWatchData = app.getCurUser().queryWatchDataByEid(sosWarning.getmEid());
			if(selectedWatchData != null){
				finish();
				// A stored change_map of 1, which is also the default, opens SosActivity; any
				// other value opens SosBaiduActivity, and both get the same three extras.
				if(app.getIntValue("change_map", 1) == 1){
					Intent intent = new Intent(this, SosActivity.class);
					intent.putExtra("familyid", familyId);
					intent.putExtra("sos", sosId);
					intent.putExtra("collide", isCollide);
					startActivity(intent);
				}else {
					Intent intent = new Intent(this, SosBaiduActivity.class);
					intent.putExtra("familyid", familyId);
					intent.putExtra("sos", sosId);
					intent.putExtra("collide", isCollide);
					startActivity(intent);
				}
			}else{
				//解绑dialog
				DialogUtil.CustomALertDialog(this,getString(R.string.unbind_tip),getString(R.string.unbinded_confirm),new DialogClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				},getText(R.string.cancel).toString(),new DialogClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				},getText(R.string.sure).toString()).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void unbindOtherWatch(String eid) {
		super.unbindOtherWatch(eid);
		// Closes the alarm when the unbound id equals the family id taken from the intent.
		if(eid.equals(familyId)){
			//解绑关闭页面
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sos_warning);
		StatusBarUtil.changeStatusBarColor(SosStartActivity.this,getResources().getColor(com.kwad.sdk.R.color.white));
		app = (BralalorApp) this.getApplication();
		Intent intent = getIntent();
		// The flag is set before the intent is loaded and is cleared by the close button.
		app.setmSosStartFlag(true);
		nameText = (TextView) findViewById(R.id.name);
		timeText = (TextView) findViewById(R.id.time);
		headImage = (ImageView) findViewById(R.id.head_img);
		closeButton = (ShapeButtonView) findViewById(R.id.close_board);
		closeButton.setOnClickListener(this);
		viewMapButton = (ShapeButtonView) findViewById(R.id.view_map);
		viewMapButton.setOnClickListener(this);
		loadSosIntent(intent);
		// Observed with this activity as lifecycle owner; only a new-SOS event whose EID matches
		// the shown warning's watch restarts the alerts, and an empty sos_time keeps the old time
		// text.
		LiveEventBus.get("connect", ConnectEvent.class)
				.observe(this, s -> {
					String action = s.getEventName();
					if(action == null){
						return;
					}
					String eid = s.getStringExtra("EID");
					if (!TextUtils.isEmpty(eid) && !TextUtils.isEmpty(sosWarning.getmEid())
							&& action.equals("com.evdevan.xun.action.sos.new.msg")) {
						if (eid.equals(sosWarning.getmEid())) {
							//先停止再重新播放
							restartAlerts();
							String time = s.getStringExtra("sos_time");
							if (!TextUtils.isEmpty(time)) {
								if (!isCollide) {
									timeText.setText(getString(R.string.sos_tip, TimeUtil.getSosTime(time)));
								} else
									timeText.setText(getString(R.string.collide_tip, TimeUtil.getSosTime(time)));
							}
						}
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping before release removes the pending stop message; removeAll then drops every
		// copy of the watch id from the temporary task list.
		stopSound();
		if(mediaPlayer!=null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		stopVibration();
		if(app!=null &&app.getSosTempTaskList()!=null &&sosWarning!=null) {
			app.getSosTempTaskList().removeAll(Collections.singleton(sosWarning.getmEid()));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadSosIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Skipped once the activity is finishing or destroyed, so a late bus event does not restart
	 * alerts after onDestroy; any exception is only printed.
	 */
	public void restartAlerts() {
		try {
			if(!isDestroyed() && !isFinishing()) {
				stopSound();
				stopVibration();
				playSosSound();
				startVibration();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
