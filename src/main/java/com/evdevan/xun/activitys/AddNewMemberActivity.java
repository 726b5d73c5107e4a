/*
 * Shows the add-member menu for one watch, found by the "watch_id" extra, and sends each menu row
 * to the screen that adds that kind of member. onCreate reads the extras and loads the watch's
 * data before calling initView. initView uses that data to pick texts and visible sections from
 * the device-type configuration and from whether the current user is the watch's admin. Taps are
 * handled in onClick. A "connect" event-bus subscription closes the screen once a call member has
 * been added elsewhere.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.BaiDuStatCollect;

public class AddNewMemberActivity extends NormalActivity implements View.OnClickListener{

	private RelativeLayout qrRow;
	private TextView qrLabel;
	private RelativeLayout familyRowSecond;
	private RelativeLayout callMemberRow;
	private RelativeLayout addFriendRow;
	private TextView callMemberLabel;
	private RelativeLayout familyRow;
	private TextView familyLabel;
	private TextView friendLabel;
	private View divider1;
	private View divider2;
	private View divider3;
	private View divider4;
	private ImageButton backButton;
	private TextView titleView;
	private String watchId;
	/**
	 * Looked up in onCreate before initView runs. initView and onClick both read it, so the lookup
	 * by watchId must have found a watch.
	 */
	private WatchData watchData;
	private int watchFriendCount;
	private View friendSection;
	private int callMemberCount;
	private View callOnlySection;
	private TextView tipView;
	
	/**
	 * Binds the views and sets their texts, visibility and clickability. It must run after
	 * watchData is loaded.
	 */
	private void initView(){
		backButton = findViewById(R.id.header_back);
		backButton.setOnClickListener(this);
		
		titleView = findViewById(R.id.tv_title);
		titleView.setText(R.string.add_member);
		
		tipView = findViewById(R.id.tip_tv);
		// This is the default tip. The device configuration below may replace it, and the no-watch
		// switch takes priority over the video-call switch.
		tipView.setText(R.string.tip_first_add_family_member);
        if(myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(),watchData.getMachSn()).getSwitch_is_not_watch()){
            tipView.setText(R.string.tip_first_add_family_member_no_watch);
        }else if(myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(),watchData.getMachSn()).getSwitch_video_call()){
            tipView.setText(R.string.tip_first_add_family_member_video);
        }
		
		qrRow = findViewById(R.id.add_from_qr);
		qrRow.setOnClickListener(this);
		familyRow = findViewById(R.id.add_family);
		familyRow.setOnClickListener(this);
		qrLabel = (TextView) findViewById(R.id.tip5_1);
		familyRowSecond = findViewById(R.id.add_family_second);
		familyRowSecond.setOnClickListener(this);
		callMemberRow = findViewById(R.id.add_call_member);
		
		callMemberLabel = (TextView) findViewById(R.id.call_member_desc_tv);
		callMemberRow.setOnClickListener(this);
		familyLabel = (TextView) findViewById(R.id.tip2_tv);
		friendLabel = (TextView) findViewById(R.id.tip3_tv);
		callOnlySection = (LinearLayout) findViewById(R.id.call_member_section);
		friendSection = findViewById(R.id.friend_section);
		addFriendRow = (RelativeLayout) findViewById(R.id.add_friend);
		addFriendRow.setOnClickListener(this);
		divider1 = findViewById(R.id.divider1);
		divider2 = findViewById(R.id.divider2);
		divider3 = findViewById(R.id.divider3);
		divider4 = findViewById(R.id.divider4);
		// Admins get the plain labels and working rows. Everyone else sees each label with a
		// notice appended, the four dividers shown and the four add rows made unclickable.
		if (myApp.getCurUser().isMeAdminByWatch(watchData)) {
			qrLabel.setText(R.string.tip_add_from_qr);
			callMemberLabel.setText(R.string.add_call_member_desc_title);
			familyLabel.setText(R.string.only_call_tip);
			friendLabel.setText(R.string.tip_watch_add_friend);
			divider1.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			divider3.setVisibility(View.GONE);
			divider4.setVisibility(View.GONE);
			familyRow.setClickable(true);
			familyRowSecond.setClickable(true);
			callMemberRow.setClickable(true);
			addFriendRow.setClickable(true);
		}else {
			
			qrLabel.setText(getString(R.string.tip_add_from_qr) + getString(R.string.need_admin_msg));
			callMemberLabel.setText(getString(R.string.add_call_member_desc_title) + getString(R.string.need_admin_msg));
			
			familyLabel.setText(getString(R.string.only_call_tip) + getString(R.string.setting_family_and_call_member_msg));
			friendLabel.setText(getString(R.string.tip_watch_add_friend) + getString(R.string.setting_family_and_call_member_msg));
			divider1.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
			divider3.setVisibility(View.VISIBLE);
			divider4.setVisibility(View.VISIBLE);
			
			// These calls come after setOnClickListener, which itself makes a view clickable, so
			// the false set here is what holds and taps on these rows never reach onClick. The QR
			// row is not touched here and stays clickable for every user.
			familyRow.setClickable(false);
			familyRowSecond.setClickable(false);
			callMemberRow.setClickable(false);
			addFriendRow.setClickable(false);
		}
		// The friend section is shown only when the device configuration enables watch friends.
		if(myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(),watchData.getMachSn()).getSwitch_watch_friends()){
            friendSection.setVisibility(View.VISIBLE);
		}else{
		    friendSection.setVisibility(View.GONE);
		}
        // The call-only section is hidden when the configuration bans adding call-only members,
        // and shown otherwise.
        if(myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(),watchData.getMachSn()).getSwitch_ban_add_only_call_member()){
            callOnlySection.setVisibility(View.GONE);
        }else{
            callOnlySection.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public void onClick(View v) {
		if(v == qrRow){
			myApp.getCurUser().queryFamilyByGid(watchData.getFamilyId()).getMemberList().size();
			// Reports stat event id 2, then opens the QR screen with the watch's eid under the
			// same "watch_id" key.
			BaiDuStatCollect.onBaiDuStatHandlerById(this, 2);
			Intent intent = new Intent(AddNewMemberActivity.this, DeviceQrActivity.class);
            intent.putExtra("watch_id", watchData.getEid());
            startActivity(intent);
		}else if(v==familyRow||v==familyRowSecond){
			// these rows have no action of their own
		}else if(v==callMemberRow){
			Intent intent = new Intent(AddNewMemberActivity.this, AddCallMemberActivity.class);
			// The call-member screen receives contactsType 1 together with the watch's eid.
			intent.putExtra("contactsType", 1);
			intent.putExtra("watch_id", watchData.getEid());
			startActivity(intent);
		}else if(v==addFriendRow){
			Intent intent = new Intent(this, AddNewFriendActivity.class);
			intent.putExtra("watch_id", watchData.getEid());
			startActivity(intent);
		}else if(v == backButton) {
			finish();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app);
        watchId = getIntent().getStringExtra("watch_id");
        // Both counts default to 0 when the extra is missing.
        callMemberCount = getIntent().getIntExtra("call_member_count", 0);
        watchFriendCount = getIntent().getIntExtra("watch_friend_count", 0);
        watchData = myApp.getCurUser().queryWatchDataByEid(watchId);
	    initView();
		// The activity is passed as lifecycle owner, so the subscription ends with it. The
		// add-call-member action closes this menu; the add-friend action is matched but does
		// nothing.
		LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
			String action = connectEvent.getEventName();
			if(action.equals("com.evdevan.xun.action.add.callmember")){
				finish();
			}else if(action.equals("com.evdevan.xun.action.request.addfriend")){
			}
		});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
