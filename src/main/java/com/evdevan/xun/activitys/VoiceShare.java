/*
 * Offers three share targets and enables each button only when a matching app is installed.
 * detectShareTargets fills shareSupport from a query for ACTION_SEND handlers. onCreate then
 * attaches a listener to each supported button and shows a gray image on an unsupported one, so
 * unsupported buttons never reach onClick. One target sends a webpage message through the WeChat
 * SDK client created in onCreate. The other two send an ACTION_SEND intent with a bundled image
 * saved to disk, aimed at a matching activity when one is found.
 */
package com.evdevan.xun.activitys;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.BitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoiceShare extends Activity implements  View.OnClickListener {
	/**
	 * Holds the keys weibo, weixin and weixin_friend; onCreate unboxes each one, so
	 * detectShareTargets must put all three first, or booleanValue throws NullPointerException.
	 */
	HashMap<String, Boolean> shareSupport = new HashMap<String, Boolean>(3);
	private BralalorApp app;
	private ImageButton weixinButton = null ;
	private ImageButton weiboButton = null;
	private ImageButton weixinFriendButton = null;
	private final static String APP_ID ="YOUR_WECHAT_APP_ID";
	private ArrayList<Integer> sendData = null ;
	private IWXAPI wxApi = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareyuyin);
		Intent intent = this.getIntent() ;
		app = (BralalorApp) this.getApplication() ;
		// The client built from APP_ID is the one shareWebpageToWeixin sends through.
		wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
		sendData = intent.getIntegerArrayListExtra("senddata");
		weixinButton = (ImageButton) findViewById(R.id.weixin);
		weiboButton = (ImageButton) findViewById(R.id.weibo);
		weixinFriendButton = (ImageButton) findViewById(R.id.weixin_friend);
		detectShareTargets();
		// For weibo, a missing app only changes the background image; the listener is still not
		// attached.
		if (shareSupport.get("weibo").booleanValue()) {
			weiboButton.setOnClickListener(this);
		} else {
			weiboButton.setBackgroundResource(R.drawable.weibo);
		}
		if (shareSupport.get("weixin").booleanValue()) {
			weixinButton.setOnClickListener(this);
		} else {
			weixinButton.setBackgroundResource(R.drawable.weixin_gray);
		}
		if (shareSupport.get("weixin_friend").booleanValue()) {
			weixinFriendButton.setOnClickListener(this);
		} else {
			weixinFriendButton.setBackgroundResource(R.drawable.weixin_friend_gray);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.record_title_back:
			finish();
			break;
		case R.id.weixin:
			shareWebpageToWeixin() ;
			break;
		case R.id.weixin_friend:
			shareToWeixinFriend(); 
			break;
		case R.id.weibo:
			shareToWeibo(); 
			break;
		}
	}
	
	/**
	 * Builds a WXMediaMessage around a webpage object, with a thumbnail made from a bundled
	 * drawable. It sends the message to the WXSceneSession scene, which is a chat session rather
	 * than the timeline.
	 */
	private void shareWebpageToWeixin() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.baidu.com";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long";
		msg.description = "WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description Very Long Very Long Very Long Very Long Very Long Very Long Very Long";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.bind_ok_icon);
		msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction string tags this request so that a reply can be matched to it.
		req.transaction = createTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}
	
	/**
	 * Appends the current millisecond time to the type: for example, type "webpage" at time 1234
	 * gives "webpage1234". A null type gives the digits alone.
	 */
	private String createTransaction(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()): type + System.currentTimeMillis();
	}
	
	private void shareToWeixinFriend(){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "BBwatch分享的内容");
		StringBuilder textInfo = new StringBuilder();
		textInfo.append("好玩的").append(getText(R.string.url))
				.append("（来自@nihao）");
		intent.putExtra(Intent.EXTRA_TEXT, textInfo.toString());
		// The same aboutq.png path is used by both ACTION_SEND shares, so whichever runs first
		// writes it and later calls reuse it.
		File imageFile = new File(BralalorApp.getImageDir(), "aboutq.png");
		if (!imageFile.exists()) {
			BitmapDrawable drawable = (BitmapDrawable) getResources() .getDrawable(R.drawable.alarm_0);
			Bitmap bitmap = drawable.getBitmap();
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(imageFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100,out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no handler matches, the intent stays unbound and the system resolves it the usual way
		// when started.
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				intent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				ActivityInfo activityInfo = info.activityInfo;
				if (activityInfo.packageName.contains("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {

					intent.setPackage(activityInfo.packageName);
					intent.setComponent(new ComponentName( activityInfo.packageName, activityInfo.name));
					break;
				}
			}
		}
		startActivity(intent);
	}
	
	/**
	 * Same intent and image as shareToWeixinFriend; only the package match differs.
	 */
	private void shareToWeibo(){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "BBwatch分享的内容");
		StringBuilder textInfo = new StringBuilder();
		textInfo.append("好玩的").append(getText(R.string.url))
				.append("（来自@nihao）");
		intent.putExtra(Intent.EXTRA_TEXT, textInfo.toString());
		File imageFile = new File(BralalorApp.getImageDir(), "aboutq.png");
		if (!imageFile.exists()) {
			BitmapDrawable drawable = (BitmapDrawable) getResources() .getDrawable(R.drawable.alarm_0);
			Bitmap bitmap = drawable.getBitmap();
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100,new FileOutputStream(imageFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				intent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				ActivityInfo activityInfo = info.activityInfo;
				if (activityInfo.packageName.contains("com.sina.weibo")) {
					intent.setPackage(activityInfo.packageName);
					intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
					break;
				}
			}
		}
		startActivity(intent);
	}
	
	// Marks which share targets are installed on the device
	private void detectShareTargets() {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		// The wildcard type lists every app that accepts any ACTION_SEND content.
		intent.setType("*/*");
		for (int i = 0; i < 3; i++) {
			// All three keys start false, so a target with no matching app keeps a disabled
			// button.
			shareSupport.put("weibo", false);
			shareSupport.put("weixin", false);
			shareSupport.put("weixin_friend", false);
		}
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				intent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				ActivityInfo activityInfo = info.activityInfo;
				// A weibo package enables weibo. An activity name containing tencent.mm enables
				// both WeChat keys at once, because both targets rely on the same app.
				if (activityInfo.packageName.contains("com.sina.weibo") ||
						activityInfo.name.contains("tencent.mm")) {
					if (activityInfo.packageName.contains("com.sina.weibo")) {
						shareSupport.put("weibo", true);
					} else if(activityInfo.name.contains("tencent.mm")) {
						shareSupport.put("weixin", true);
						shareSupport.put("weixin_friend", true);
					}
				}
			}
		}
	}
}
