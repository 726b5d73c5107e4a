package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.TimeUtil;
import net.minidev.json.JSONObject;

/**
 * Adds one contact to a watch's contact list: a name and a phone number, sent as a new contact
 * (70131, sub_action 205, optype 0). Extras: "watch_id" (the watch), "contactsType" (0 a family
 * member, 1 a call-only member), "eid" (the user's own eid when binding, "isBind"), "phonenum" (a
 * number to start from), "title" (the screen title).
 */
public class AddCallMemberActivity extends NormalActivity implements View.OnClickListener, CloudCallback {
    /** A relation of the user's own naming (custom relations start at 1000). */
    private static final int CUSTOM_ATTRI = 1000;
    private EditText nameEdit;
    private EditText phoneEdit;
    private Button confirmButton;
    private ImageButton backButton;
    private WatchData watchData;
    private int contactsType;
    private String userEid;
    private boolean isBind;
    private int requestSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_call_member);
        watchData = myApp.getCurUser().queryWatchDataByEid(getIntent().getStringExtra("watch_id"));
        if (watchData == null) { // the pen screens (cdb) name a pen by the same extra
            watchData = myApp.getCurUser().queryPenDataByEid(getIntent().getStringExtra("watch_id"));
        }
        if (watchData == null) {
            finish();
            return;
        }
        contactsType = getIntent().getIntExtra("contactsType", 0);
        userEid = getIntent().getStringExtra("eid");
        isBind = getIntent().getBooleanExtra("isBind", false);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra("title");
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.add_call_member_title) : title);
        nameEdit = (EditText) findViewById(R.id.et_member_name);
        phoneEdit = (EditText) findViewById(R.id.et_member_phone);
        String phone = getIntent().getStringExtra("phonenum");
        if (phone != null) {
            phoneEdit.setText(phone);
        }
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        backButton = (ImageButton) findViewById(R.id.iv_title_back);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == confirmButton) {
            String name = nameEdit.getText().toString().trim();
            String number = phoneEdit.getText().toString().trim();
            if (name.isEmpty() || number.isEmpty()) {
                ToastUtil3.show(this, R.string.add_call_member_empty);
                return;
            }
            sendAddContactRequest(name, number);
        }
    }

    private void sendAddContactRequest(String name, String number) {
        if (myApp.getNetService() == null) {
            ToastUtil3.show(this, R.string.add_call_member_failed);
            return;
        }
        JSONObject pl = new JSONObject();
        pl.put("GID", watchData.getFamilyId());
        pl.put("EID", watchData.getEid());
        if (isBind && userEid != null) {
            pl.put("user_eid", userEid);
        }
        pl.put("number", number);
        pl.put("name", name);
        pl.put("attri", CUSTOM_ATTRI);
        pl.put("contactsType", contactsType);
        pl.put("optype", 0);
        pl.put("sub_action", 205);
        requestSn = TimeUtil.generateMsgSN();
        MyMsgData data = new MyMsgData();
        data.setCallback(this);
        data.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70131, requestSn, myApp.getToken(), pl));
        confirmButton.setEnabled(false);
        myApp.getNetService().sendNetMsg(data);
    }

    @Override
    public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
        confirmButton.setEnabled(true);
        if (CloudBridgeUtil.getCloudMsgRC(respMsg) == 1) {
            ToastUtil3.show(this, R.string.add_call_member_ok);
            // the family list reloads the contacts, the add-member screen closes
            LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.add.callmember"));
            // the pen screens (cdb) wait for it as a broadcast
            sendBroadcast(new android.content.Intent("com.evdevan.xun.action.add.callmember").setPackage(getPackageName()));
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil3.show(this, R.string.add_call_member_failed);
        }
    }
}
