/*
 * Shows the signed-in user's head image, nickname and login type, and routes taps to update, map,
 * cache, APN, about and logout actions. A head-image change runs as a chain: camera or album, then
 * cropImage, then onActivityResult with REQUEST_CROP_IMAGE, then uploadHeadImage. uploadHeadImage
 * re-encodes the crop, stores it under its MD5 name, updates the user's and family members' keys
 * and sends the bytes through NetService. The fields cameraFile and cropFile carry file paths
 * between those steps, so the crop must be started by cropImage for the upload to find its input.
 * The loading dialog shown after sending is closed by a message with what 0, which also re-runs
 * onResume to redraw the screen.
 */
package com.evdevan.xun.activitys;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.calendar.LoadingDialog;
import com.evdevan.xun.AppConfig;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.callbacks.DownLoadHeadImageCallback;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.BitmapUtil;
import com.evdevan.xun.utils.BitmapUtilities;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.DialogUtil2;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.MD5;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.views.CustomSettingView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UserSettingActivity extends NormalActivity implements View.OnClickListener {

	private final String TAG = "UserSettingActivity";
	/**
	 * Request codes for the three chained activities; onActivityResult switches on them to decide
	 * the next step.
	 */
	private final int REQUEST_PICK_IMAGE = 1;
	private final int REQUEST_CAPTURE_IMAGE = 2;
	private final int REQUEST_CROP_IMAGE = 3;

	private ImageButton backButton;
	private ImageView headImage;
	private TextView usernameText, accountTypeText;
	private Button logoutButton;
	private CustomSettingView watchUpdateView, offlineMapView, clearCacheView, apnConfigView,watchAboutView ,developModeView;
	private BroadcastReceiver receiver;
	private NetService netService;
	private BralalorApp app;
	private WatchInfo userInfo;
	/**
	 * Shown while the head image is sent; its handler dismisses it when a message with what 0
	 * arrives.
	 */
	LoadingDialog loadingDialog;
	private CustomSettingView changeMapView;
	
	/**
	 * Head-image key chosen in refreshView and handed to app.getHeadDrawable.
	 */
	String avatarKey;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = myApp;
		setContentView(R.layout.activity_user_setting);
		TextView title = (TextView)findViewById(R.id.tv_title);
		title.setText(getString(R.string.setting_more));
		netService = app.getNetService();
		// Every click handler that logs analytics reads the watch type from userInfo, so it must
		// be set before listeners are attached.
		userInfo = app.getCurUser().getFocusWatch();
		
		initViews();
		setClickListeners();
		registerReceivers();
		// The watch type is part of the event name, so the page event is recorded only when the
		// type is known.
		if(userInfo.getWatchType() != null){
			MiStatInterface.recordCountEvent("inputpage", "更多" + "_" + userInfo.getWatchType() + "_NewApp");
		}
	}

	/**
	 * The receiver registered here is unregistered in onDestroy; the two calls must stay paired,
	 * since unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private void registerReceivers() {
		receiver = new SettingsReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.evdevan.xun.action.receive.set.device.info");
		iFilter.addAction("com.evdevan.xun.action.receive.send.image.data");
		registerReceiver(receiver, iFilter);
	}
	
	/**
	 * Runs each time the screen returns, including the explicit call from the loading dialog's
	 * handler after an upload, so the head image and account text reflect the latest state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
		updateAccountInfo();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.iv_title_back);
		headImage = (ImageView) findViewById(R.id.iv_head);
		usernameText = (TextView) findViewById(R.id.tv_username);
		accountTypeText = (TextView) findViewById(R.id.tv_account_type);
		logoutButton = (Button) findViewById(R.id.btn_logout);
		watchUpdateView = (CustomSettingView) findViewById(R.id.layout_watch_update);
		changeMapView = (CustomSettingView) findViewById(R.id.layout_change_map);
		offlineMapView = (CustomSettingView) findViewById(R.id.layout_offline_map);
		clearCacheView = (CustomSettingView) findViewById(R.id.layout_clear_cache_map);
		apnConfigView = (CustomSettingView) findViewById(R.id.layout_apnconfig);
		watchAboutView = (CustomSettingView)findViewById(R.id.layout_watch_about);
		developModeView = (CustomSettingView) findViewById(R.id.layout_develop_mode);
		loadingDialog = new LoadingDialog(this, R.style.Theme_DataSheet, new DialogCallback(this){

			@Override
			public void onHandleMessage(LoadingDialog loadingDialog, Message msg) {
				// Only message 0 does anything; it closes the dialog and redraws the screen
				// through onResume.
				switch (msg.what) {
				case 0:
					loadingDialog.dismiss();
					onResume();
					break;
				default:
					break;
				}
			}});
		loadingDialog.init();
	}

	private void setClickListeners() {
		backButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		watchUpdateView.setOnClickListener(this);
		offlineMapView.setOnClickListener(this);
		clearCacheView.setOnClickListener(this);
		apnConfigView.setOnClickListener(this);
		watchAboutView.setOnClickListener(this);
		developModeView.setOnClickListener(this);
		changeMapView.setOnClickListener(this);
	}

	/**
	 * The key used here is the hash that uploadHeadImage sets with setHeadImageKey.
	 */
	final void refreshView() {
		// Keys shorter than 32 characters fall back to the default head image key
		if (app.getCurUser().getHeadImageKey() != null && app.getCurUser().getHeadImageKey().length() >= 32) {
			avatarKey = app.getCurUser().getHeadImageKey();
		} else {
			avatarKey = "24";
		}
		// The image view is replaced only when the user has a head image for its own id; otherwise
		// the layout's default image stays.
		if (app.getCurUser().getHeadImageByUserId(app.getCurUser().getUserId()) != null) {
			BitmapUtil.setHeadImage(headImage, R.drawable.head_2,
					app.getHeadDrawable(getResources(), avatarKey, app.getCurUser().getUserId(), R.drawable.relation_custom));
		}
		// Red points show pending watch or app updates and a pending offline-map update.
		watchUpdateView.setRedPointVisible(hasUpdate());
		offlineMapView.setRedPointVisible(hasMapUpdate());
		
		// Each refresh hides the developer option and shows the APN option, whatever state they
		// had before.
		developModeView.setVisibility(View.GONE);
		apnConfigView.setVisibility(View.VISIBLE);
	}

	/**
	 * Login types are matched by prefix: for example "qq" followed by anything shows the QQ label.
	 * A null type clears the text, and any other non-null type, including an empty one, shows the
	 * Xiaomi label.
	 */
	private void updateAccountInfo() {
		if (app.getCurUser().getNickname() != null) {
			usernameText.setText(app.getCurUser().getNickname());
		}
		String type = app.getLoginType();
		if (type == null) {
			accountTypeText.setText("");
		} else if (type.startsWith("weixin")) {
			accountTypeText.setText(getString(R.string.account_type_weixin));
		} else if (type.startsWith("qq")) {
			accountTypeText.setText(getString(R.string.account_type_qq));
		} else {
			accountTypeText.setText(getString(R.string.account_type_xiaomi));
		}
	}

	/**
	 * The chosen image's Uri comes back in data.getData() under REQUEST_PICK_IMAGE.
	 */
	final void pickImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/**
	 * With EXTRA_OUTPUT set, the camera writes to the given file and the result intent may carry
	 * no data, so onActivityResult checks cameraFile instead of the intent.
	 */
	final void captureImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraFile = new File(BralalorApp.getIconDir(), System.currentTimeMillis()
				+ ".jpg");
		// Removing a leftover file with the same name means a file found later was written by the
		// camera.
		if (cameraFile.exists()) {
			cameraFile.delete();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pick and capture results both feed cropImage, and the crop result feeds
		// uploadHeadImage; only the crop branch checks resultCode.
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			if (data != null) {
				try {
					Uri imageUri = data.getData();
					cropImage(imageUri);
				} catch (Exception e) {
					LogUtil.error(getString(R.string.get_image_from_album_failed),
							e);
					e.printStackTrace();
				}
			}
			break;
		case REQUEST_CAPTURE_IMAGE:
			// The photo is inserted into MediaStore to obtain a content Uri, which is then handed
			// to the cropper.
			if (cameraFile != null && cameraFile.exists()) {
				try {
					Uri uri;
					ContentValues values = new ContentValues(4);
					values.put(MediaStore.Images.Media.DISPLAY_NAME, "headimage");
					values.put(MediaStore.Images.Media.DESCRIPTION, "this is headimage");
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					values.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
					uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					cropImage(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;

		case REQUEST_CROP_IMAGE:

			if (data != null) {
				app.writeLog("startPhotoZoom crop data ==" + data);
			}else{
				app.writeLog("startPhotoZoom crop data == null");
			}
			// A cancelled or failed crop stops here and leaves the head image unchanged.
			if (resultCode != RESULT_OK) {
				break;
			}

			final Intent cropData = data;
			// The upload runs 100 ms later on this thread's looper, after onActivityResult has
			// returned.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					uploadHeadImage(cropData);
				}
			}, 100);
			break;
		default:
			break;
		}
		// super is called for every request code, after the branches above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared between capture, crop and upload; cameraFile is set only by captureImageFromCamera
	 * and cropFile only by cropImage.
	 */
	private File cameraFile = null;
	private File cropFile = null ;
	
	/**
	 * Asks the cropper for a square 1:1 crop scaled to 160 by 160 and saved as JPEG in the fixed
	 * file tempcrop.jpg. Because return-data is false, uploadHeadImage reads the result from
	 * cropFile rather than from the intent. Each crop deletes and replaces the previous temp file.
	 */
	public void cropImage(Uri uri) {

		cropFile = new File(BralalorApp.getIconDir(),"tempcrop.jpg");

		if (cropFile.exists()) {
			cropFile.delete();
		}
		
		Intent intent = new Intent("com.android.camera.action.CROP");
		
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("return-data", false);
		startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	DownLoadHeadImageCallback callback = new DownLoadHeadImageCallback() {
		@Override
		public void onDownLoadHeadImageFinished(String fileName) {
		}

		@Override
		public void onDownLoadHeadImageFailed() {
		}
	};

	/**
	 * Decodes cropFile, shrinks it if needed and writes it back as JPEG at quality 70. It then
	 * names the bytes by their MD5, saves them under that name and updates the head-image key on
	 * the user and on the user's entry in every family group. Finally it shows the new image,
	 * sends the bytes and shows the loading dialog.
	 */
	private void uploadHeadImage(Intent data) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(cropFile));
			// Either side over 160 triggers the thumbnail: for example 200 by 150 is rebuilt
			// within 160 by 160, while 160 by 160 is kept.
			if(bitmap.getWidth()>160 ||bitmap.getHeight()>160){
				bitmap = BitmapUtilities.getBitmapThumbnail(cropFile.getPath(), 160, 160);
			}
			// The re-encoded JPEG overwrites cropFile, so the bytes hashed and sent below are the
			// compressed version.
			final OutputStream outputstream = new FileOutputStream(cropFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputstream);
			outputstream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ToastUtil.show(this, getString(R.string.modify_failed), Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, getString(R.string.modify_failed), Toast.LENGTH_SHORT);
		}
		// The drawable is built from the in-memory bitmap, so the new head shows without waiting
		// for the server.
		Resources res = getApplicationContext().getResources();  
		BitmapDrawable bmpDraw = new BitmapDrawable(res, bitmap);  
		try {
			byte[] imageData = StrUtil.getBytesFromFile(cropFile);
			// The cropped image is stored under its hash as file name
			String hash = MD5.md5_bytes(imageData);
			File cover = new File(BralalorApp.getIconDir(), hash + ".jpg");
			// The bytes are written to cover after the rename, so cover holds the image whether or
			// not renameTo succeeded.
			cropFile.renameTo(cover);
			OutputStream outputImage = new FileOutputStream(cover);
			try {
				outputImage.write(imageData);
				outputImage.flush();
			} finally {
				outputImage.close();
			}
			app.getCurUser().setHeadImageKey(hash);
			for (FamilyData group : app.getCurUser().getFamilyGroups()) {
				for (MemberUserData member : group.getMembers()) {
					if (member.getUserId().equals(app.getCurUser().getUserId())) {
						member.setHeadImageKey(hash);
						// break leaves only the member loop, so the user's entry is updated in
						// each family group.
						break;
					}
				}
			}
			BitmapUtil.setHeadImage(headImage, R.drawable.head_2, bmpDraw);
			if (imageData != null) {
				// Sends the user id and the hashed bytes; the dialog shown next waits for message
				// 0 to close.
				netService.sendImageData(2,app.getCurUser().getUserId(),imageData);
			}
			// The isShowing check stops a second upload from showing the dialog twice.
			if(!loadingDialog.isShowing()){
				loadingDialog.setContent(1, getString(R.string.is_upload_image));
				loadingDialog.show();
			}
		} catch (FileNotFoundException e) {
			LogUtil.error(getString(R.string.save_image_data_failed), e);
		} catch (Exception e) {
		}
	}
	/**
	 * True when either the watch update count or the app update count is positive.
	 */
	private boolean hasUpdate() {
		if ((app.getWatchUpdateCount(this, true, false, false ) > 0 || app.getAppUpdateCount(
				this, false, false ) > 0 )) {
			return true;
		}
		return false;
	}
	/**
	 * Reads a stored flag and defaults to false when none is set.
	 */
	private boolean hasMapUpdate(){
		if (app.getBooleanValue(AppConfig.OFFLINE_MAP_RED_POINT, false)) {
			return true;
		}
		return false;
	}
	/**
	 * Choice 0 stores change_map 1 and choice 1 stores 2, then redraws. The offline-map click
	 * reads the same key: 1 opens OffLineMapMainActivity, 2 opens OffLineMapBaiduMainActivity, and
	 * any other value opens nothing.
	 */
	private void showMapChooser() {
		ArrayList<String> children = new ArrayList<String>();
		children.add(getText(R.string.map_gaode).toString());
		children.add(getText(R.string.map_baidu).toString());
		DialogUtil2.createListDialogWithInfo(UserSettingActivity.this,
				getText(R.string.setting_changemap).toString(),getString(R.string.change_map_info), children,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							app.setIntValue("change_map", 1);
							refreshView();
							break;
						case 1:
							app.setIntValue("change_map", 2);
							refreshView();
							break;
						default:
							break;
						}
					}},
				app.getIntValue("change_map", 1),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				}, getText(R.string.cancel).toString()).show();
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_head:
			// Choice 0 opens the camera and choice 1 the album; both lead on to cropImage.
			ArrayList<String> children = new ArrayList<String>();
			children.add(getText(R.string.head_edit_camera).toString());
			children.add(getText(R.string.head_edit_pics).toString());
			DialogUtil2.createListDialog(UserSettingActivity.this,
					getText(R.string.edit_head).toString(), children,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								captureImageFromCamera();
								break;
							case 1:
								pickImageFromAlbum();
								break;
							default:
								break;
							}
						}
					},
					-1,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
						}
					}, getText(R.string.cancel).toString()).show();
			break;
		case R.id.layout_watch_update:
			if(userInfo.getWatchType() != null){
				MiStatInterface.recordCountEvent("ButtonClick", "检查更新" + "_" + "更多" + "_" + userInfo.getWatchType() + "_NewApp");
			}
			// Opens the update screen in a new task, with fixed values for the SystemUpdateType
			// and CheckUpdate extras.
			intent = new Intent(this, SystemUpdateActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("SystemUpdateType", -1);
			intent.putExtra("CheckUpdate", 1);
			startActivity(intent);
			break;
		case R.id.layout_change_map:
			showMapChooser();
			break;
		case R.id.layout_offline_map:
			if(userInfo.getWatchType() != null){
				MiStatInterface.recordCountEvent("ButtonClick", "离线地图" + "_" + "更多" + "_" + userInfo.getWatchType() + "_NewApp");
			}
			int mapType = app.getIntValue("change_map", 1);
			if(mapType ==1)
				intent = new Intent(this,OffLineMapMainActivity.class);
			else if(mapType ==2)
				intent = new Intent(this,OffLineMapBaiduMainActivity.class);
			// intent stays null for any stored map value other than 1 or 2, and then no screen is
			// started.
			if(intent != null)
				startActivity(intent);
			break;
		case R.id.layout_clear_cache_map:
			DialogUtil.createConfirmDialog(this,
					getResources().getString(R.string.clear_cache_map),
					getResources().getString(R.string.clear_cache_map_content),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The toast appears right after the broadcast is sent; it does not
							// wait for any receiver to finish clearing.
							UserSettingActivity.this.sendBroadcast(new Intent(BralalorApp.ACTION_CLEAR_CACHE_MAP));

							ToastUtil.show(UserSettingActivity.this,
									getString(R.string.clear_finished),
									Toast.LENGTH_SHORT);
						}
					},
					getText(R.string.cancel).toString(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, getText(R.string.confirm).toString()).show();
			break;
		case R.id.layout_apnconfig:
			startActivity(new Intent(this, APNConfigActivity.class));
			break;
		case R.id.layout_watch_about:
			if(userInfo.getWatchType() != null){
				MiStatInterface.recordCountEvent("ButtonClick", "关于" + "_" + "更多" + "_" + userInfo.getWatchType() + "_NewApp");
			}
			startActivity(new Intent(this, AppAboutActivity.class));
			break;
		case R.id.layout_develop_mode:
			startActivity(new Intent(this, DevOptActivity.class));
			break;
		case R.id.btn_logout:
			DialogUtil.createConfirmDialog(this, getString(R.string.prompt),
					getString(R.string.logout_really), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The screen finishes before the logout broadcast is sent.
							finish();
							sendBroadcast(new Intent(BralalorApp.ACTION_LOGOUT));
						}
					}, getText(R.string.cancel).toString(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, getText(R.string.confirm).toString()).show();
			break;
		default:
			break;
		}
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in registerReceivers.
		unregisterReceiver(receiver);
	}

}
