/*
 * Shows the SIM card status of the currently focused watch and lets the user switch caller ID and
 * reach recharge and bill pages. onCreate picks the focused watch from the intent extras, binds
 * NetService and restores the cached caller ID state. Once the service connects, refreshSimInfo
 * sends cloud requests whose replies come back through doCallBack and update the balance,
 * consumption and caller ID views. Caller ID changes go out through sendCallerIdRequest, and a
 * successful reply triggers a fresh refreshSimInfo. Push notices arriving on the "connect"
 * LiveEventBus channel patch the same views in between.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Acts as its own CloudCallback for every request it sends, as the click listener for its buttons
 * and as the confirm callback for the loading dialog.
 */
public class SimManagerActivity extends NormalActivity implements CloudCallback, View.OnClickListener, LoadingDialog2.ConfirmCallback {
    private BralalorApp app = null;
    private Button billButton;
    private LoadingDialog2 progressDialog;
    private ImageButton callerIdButton;
    private Button rechargeButton;
    private String simMsg;
    /**
     * Boxed value taken from SharedPreferences in onCreate, then overwritten by cloud replies and
     * push notices; 0 means off and any other value counts as on.
     */
    private Integer callerIdStatus;
    private TextView titleText;
    private TextView detailText;
    private TextView balanceText;
    private TextView balanceHintText;
    private TextView cellNumText;
    private ImageButton backButton;
    /**
     * Raw balance units, the same scale formatBalance divides by 100000.
     */
    private int totalCharge = 0;
    /**
     * Stays 0 until a 60112 reply whose month does not match the current month supplies
     * consumption_total; onClick uses 0 to pick the first recharge message.
     */
    private int consumptionTotal = 0;
    private TextView consumptionText;
    private int balance = 0;
    /**
     * Set in the recharge branch of onClick to the larger of consumptionTotal and 2000000, which
     * is 20.00 after formatBalance.
     */
    private int rechargeLimit = 0;
    private int rechargeTips;
    /**
     * Null until onServiceConnected runs, so every send path relies on the binding having finished
     * first.
     */
    private NetService netService = null;
    private ServiceConnection serviceConnection;

    //绑定服务
    private void bindNetService() {
        // BIND_AUTO_CREATE starts NetService if it is not running; the first SIM refresh is
        // chained to onServiceConnected so requests only go out once netService is set.
        app.sdcardLog("SimOpLayoutActivity initservice ");
        Intent mintent = new Intent(this, NetService.class);
        // Kept in a field because onDestroy passes the same connection object to unbindService.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Android delivers this callback on the main thread after onCreate has returned,
                // so the views and progressDialog it relies on are already set up.
                app.sdcardLog("TestPointActivityActivity onServiceConnected ");
                NetService.LocalBinder mNetSetver = (NetService.LocalBinder) service;
                netService = mNetSetver.getService();
                refreshSimInfo();
            }
        };
        bindService(mintent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds and sends one SIM query with CID 60111 addressed to the focused watch; the message
     * carries this activity as callback, so the reply reaches doCallBack.
     */
    private void sendSimRequest(int type, int value_type) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject reqJsObj = new JSONObject();
        JSONObject plObj;
        int netMsgSn = TimeUtil.generateMsgSN();
        reqJsObj.put("TYPE", type);
        // Only type 2 carries the extra int_value field; refreshSimInfo sends type 2 with value 1
        // and the other types with -1, which is ignored.
        if (type == 2) {
            reqJsObj.put("int_value", value_type);
        }
        // The receiver list holds exactly one entry, the focused watch EID, which is also copied
        // into the payload.
        String[] receiverlist = new String[1];
        receiverlist[0] = app.getCurUser().getFocusWatch().getEid();
        reqJsObj.put("EID", receiverlist[0]);
        plObj = reqJsObj;
        // The serial number from TimeUtil.generateMsgSN is freshly generated per message; plObj is
        // the same object as reqJsObj, so the payload is TYPE, optional int_value and EID.
        myMsgData.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(60111, netMsgSn, app.getToken(), null, receiverlist, plObj));
        netService.sendNetMsg(myMsgData);
        // Each call shows the loading dialog again; several queued requests share the one dialog,
        // and the first 60112 reply handled dismisses it.
        progressDialog.updateState(1, getString(R.string.requesting));
        progressDialog.show();
    }

    /**
     * Asks the cloud to set caller ID on (1) or off (0) with CID 60121, nesting the flag under
     * data; the 60122 branch of doCallBack applies the result.
     */
    private void sendCallerIdRequest(int value) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject reqJsObj = new JSONObject();
        JSONObject plObj = new JSONObject();
        int netMsgSn = TimeUtil.generateMsgSN();
        plObj.put("callerid", value);
        reqJsObj.put("data", plObj);
        String[] receiverlist = new String[1];
        receiverlist[0] = app.getCurUser().getFocusWatch().getEid();
        reqJsObj.put("EID", receiverlist[0]);
        myMsgData.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(60121, netMsgSn, app.getToken(), null, receiverlist, reqJsObj));
        netService.sendNetMsg(myMsgData);
        progressDialog.updateState(1, getString(R.string.requesting));
        progressDialog.show();
    }

    /**
     * Converts raw units to a two-decimal string by dividing by 100000, e.g. 1250000 gives 12.50
     * and 500000 gives 5.00.
     */
    private String formatBalance(Integer value) {
        DecimalFormat df = new DecimalFormat("0.00");
        float a = value / 100000.0f;
        return df.format(a);
    }

    //云桥回复通用处理
    @Override
    public void doCallBack(JSONObject rspJsObj, JSONObject cmdObject) {
        int cmdid;
        // The CID in the reply picks the branch; replies with any other CID fall through the
        // switch and leave the dialog as it is.
        cmdid = (Integer) cmdObject.get("CID");
        switch (cmdid) {
            case 60112:
                int simStatusRC = CloudBridgeUtil.getCloudMsgRC(cmdObject);
                JSONObject plJSONObject = (JSONObject) cmdObject.get("PL");
                if (simStatusRC == 1) {
                    if (plJSONObject != null) {
                        JSONObject simInfoJSONObject = (JSONObject) plJSONObject.get("data");
                        String simEid = (String) cmdObject.get("EID");
                        if (simInfoJSONObject != null) {
                            Integer account_status;
                            int sub_value;
                            int currentDay;
                            String dateJson;
                            // A reply carrying identity_status is only a certification check: if
                            // it differs from the cached certification status a group refresh is
                            // posted on the bus, and the method returns before the dialog
                            // dismissal at the end of this branch.
                            if (simInfoJSONObject.containsKey("identity_status")) {
                                Integer identity_status = (Integer) simInfoJSONObject.get("identity_status");
                                if(identity_status != app.getCurUser().getFocusWatch().getSimCertiStatus()){
                                    LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.query.groups"));
                                }
                                return;
                            }
                            String month = (String) simInfoJSONObject.get("month");
                            // 获取当前月份
                            Calendar calendar = Calendar.getInstance();
                            // month is read as a string whose characters at indexes 4 and 5 are
                            // the month number, compared with Calendar.MONTH plus 1 because
                            // Calendar months start at 0.
                            if (month != null) {
                                dateJson = month.substring(4, 6);
                                currentDay = calendar.get(Calendar.MONTH) + 1;
                            } else {
                                // With no month field both sides become 0, so the comparison below
                                // holds and the reply is treated as current-month data.
                                currentDay = 0;
                                dateJson = String.valueOf(currentDay);
                            }
                            // A current-month reply updates the account display, while a reply for
                            // any other month only stores consumption_total for the recharge
                            // dialog.
                            if (currentDay == Integer.valueOf(dateJson)) {
                                account_status = (Integer) simInfoJSONObject.get("account_status");
                                if (account_status != null) {
                                    // account_status values 25, 10, 0, 20, 30 and 11 each choose a
                                    // display; only 10 shows a numeric balance and caller ID
                                    // state, and any other value leaves the views unchanged.
                                    if (account_status == 25) {
                                        balanceText.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.simop_hint_text_size));
                                        balanceText.setText(getString(R.string.simop_not_open));
                                        balanceHintText.setVisibility(View.GONE);
                                    } else if (account_status == 10) {
                                        Integer balance_val = (Integer) simInfoJSONObject.get("balance");
                                        if (balance_val != null) {
                                            balance = balance_val;
                                            // Text size follows the formatted length: 5 characters
                                            // such as 12.50 use size_three, 6 characters such as
                                            // 123.40 use size_four, under 5 such as 9.50 use
                                            // size_unlimited, and 7 or more keep the current size.
                                            int formatBalance_length = formatBalance(balance_val).length();
                                            if (formatBalance_length == 5) {
                                                balanceText.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.simop_balance_text_size_three));
                                            } else if (formatBalance_length == 6) {
                                                balanceText.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.simop_balance_text_size_four));
                                            } else if (formatBalance_length < 5) {
                                                balanceText.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.simop_balance_text_size_unlimited));
                                            }
                                            balanceText.setText(String.valueOf(formatBalance(balance_val)));
                                            balanceHintText.setVisibility(View.VISIBLE);
                                            Integer totalCharge_val = (Integer) simInfoJSONObject.get("total_charge");
                                            if (totalCharge_val != null) {
                                                // Consumption shown is balance minus total_charge,
                                                // e.g. 1500000 minus 1000000 gives 500000, displayed
                                                // as 5.00; a zero or negative difference hides the
                                                // text while keeping its layout space.
                                                sub_value = balance_val - totalCharge_val;
                                                if (sub_value > 0) {
                                                    consumptionText.setVisibility(View.VISIBLE);
                                                    consumptionText.setText(getString(R.string.simop_consumption_total, String.valueOf(formatBalance(sub_value))));
                                                } else {
                                                    consumptionText.setVisibility(View.INVISIBLE);
                                                }
                                                totalCharge = totalCharge_val;
                                            }
                                        }
                                        // Caller ID state from the query reply is stored in the
                                        // field and in the app per watch EID, but not in
                                        // SharedPreferences, which only the 60122 branch writes.
                                        Integer callerid_status = (Integer) simInfoJSONObject.get("callerid");
                                        if (callerid_status != null) {
                                            if (callerid_status == 1) {
                                                callerIdButton.setBackground(getResources().getDrawable(R.drawable.simop_callerid_on));
                                            } else {
                                                callerIdButton.setBackground(getResources().getDrawable(R.drawable.simop_callerid_off));
                                            }
                                            callerIdStatus = callerid_status;
                                            app.setsimCalleridStatus(simEid, callerid_status);
                                        }
                                    } else if (account_status == 0) {
                                        balanceText.setText(getString(R.string.simop_cancellation));
                                        balanceHintText.setVisibility(View.GONE);
                                    } else if (account_status == 20) {
                                        balanceText.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.simop_balance_text_size_three));
                                        balanceText.setText(getString(R.string.simop_shutdown_with_settlement));
                                        balanceHintText.setVisibility(View.GONE);
                                    } else if (account_status == 30) {
                                        balanceText.setText(getString(R.string.simop_owe));
                                        balanceHintText.setVisibility(View.GONE);
                                    } else if (account_status == 11) {
                                        balanceText.setText(getString(R.string.simop_cancel_with_settlement));
                                        balanceHintText.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Integer consumptionTotal_val = (Integer) simInfoJSONObject.get("consumption_total");
                                if (consumptionTotal_val != null) {
                                    consumptionTotal = consumptionTotal_val;
                                }
                            }
                        }
                    }
                } else if (simStatusRC == -1) {
                    // RC -1 shows the server info text from RN when present; -200 means no network
                    // and -201 or -202 a timeout, each reported by a long toast.
                    JSONObject retJSONObj = (JSONObject) cmdObject.get("RN");
                    if (retJSONObj != null) {
                        String simerrMs = (String) retJSONObj.get("info");
                        ToastUtil3.showToast(getApplication(), simerrMs, Toast.LENGTH_LONG);
                    } else {
                        ToastUtil3.showToast(getApplication(), getString(R.string.server_error), Toast.LENGTH_LONG);
                    }
                } else if (simStatusRC == -200) {
                    ToastUtil3.showToast(getApplication(), getString(R.string.net_none), Toast.LENGTH_LONG);
                } else if (simStatusRC == -201 || simStatusRC == -202) {
                    ToastUtil3.showToast(getApplication(), getString(R.string.net_error_timeout), Toast.LENGTH_LONG);
                }
                // Runs for every 60112 reply that reaches this point, whatever its RC, so one
                // reply closes the dialog even while other queued queries are still pending.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            case 60122:
                simStatusRC = CloudBridgeUtil.getCloudMsgRC(cmdObject);
                plJSONObject = (JSONObject) cmdObject.get("PL");
                if (simStatusRC == 1) {
                    if (plJSONObject != null) {
                        JSONObject simInfoJSONObject = (JSONObject) plJSONObject.get("data");
                        if (simInfoJSONObject != null) {
                            Integer callerid_status = (Integer) simInfoJSONObject.get("callerid");
                            // Unboxed to an int because it is both compared and written to
                            // SharedPreferences as a plain int.
                            int callerid_is_on = callerid_status;
                            if (callerid_is_on == 1) {
                                callerIdButton.setBackground(getResources().getDrawable(R.drawable.simop_callerid_on));
                            } else {
                                callerIdButton.setBackground(getResources().getDrawable(R.drawable.simop_callerid_off));
                            }
                            callerIdStatus = callerid_status;
                            // Persists the new state under callerid_is_on plus the reply EID, the
                            // same key onCreate reads to draw the button before any reply arrives.
                            SharedPreferences share = getSharedPreferences("bralalor_share", MODE_PRIVATE);
                            SharedPreferences.Editor shareeditor = share.edit();
                            shareeditor.putInt("callerid_is_on" + (String) plJSONObject.get("EID"), callerid_is_on);
                            shareeditor.commit();
                            // After a successful change the same two or three queries as
                            // refreshSimInfo are resent, which shows the loading dialog again
                            // until a 60112 reply closes it.
                            sendSimRequest(0, -1);
                            sendSimRequest(2, 1);
                            int simCertiStatus = app.getCurUser().getFocusWatch().getSimCertiStatus();
                            if(simCertiStatus!=0){
                                sendSimRequest(5, -1);
                            }

                        }
                    }
                    // The success toast appears for every RC 1 reply, even when PL or data is
                    // missing and nothing was updated.
                    ToastUtil3.showToast(getApplication(), getString(R.string.setupsuccess), Toast.LENGTH_LONG);
                } else if (simStatusRC == -1) {
                    JSONObject retJSONObj = (JSONObject) cmdObject.get("RN");
                    if (retJSONObj != null) {
                        String simerrMs = (String) retJSONObj.get("info");
                        ToastUtil3.showToast(getApplication(), simerrMs, Toast.LENGTH_LONG);
                    } else {
                        ToastUtil3.showToast(getApplication(), getString(R.string.txt11), Toast.LENGTH_LONG);
                    }
                } else if (simStatusRC == -200) {
                    ToastUtil3.showToast(getApplication(), getString(R.string.net_none), Toast.LENGTH_LONG);
                } else if (simStatusRC == -201 || simStatusRC == -202) {
                    ToastUtil3.showToast(getApplication(), getString(R.string.net_error_timeout), Toast.LENGTH_LONG);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the back, caller ID, bill and recharge buttons are
        // registered with this listener in onCreate.
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.simop_callerId:
                // The dialog differs by current state: off asks to enable, on asks to disable;
                // both confirm buttons call onCallerIdToggleConfirmed, which flips the state, and
                // the cancel listeners do nothing.
                if (callerIdStatus == 0) {
                    String calleridtip = getString(R.string.callerid_title);
                    String cancelTxt = getString(R.string.callerid_notice2);
                    String confirmTxt = getString(R.string.callerid_open);
                    Dialog customNormalDialog = DialogUtil.CustomNormalDialog(this, calleridtip, cancelTxt, new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, getText(R.string.btn_txt_text).toString(), new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            onCallerIdToggleConfirmed();
                        }
                    }, confirmTxt);
                    customNormalDialog.show();
                } else {
                    String calleridtip = getString(R.string.callerid_close_title);
                    String callerIdNotice = getString(R.string.callerid_notice);
                    String confirmTxt = getString(R.string.closepassword);
                    Dialog customNormalDialog2= DialogUtil.CustomNormalDialogWithSpanColor(this, calleridtip, callerIdNotice, new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, getText(R.string.btn_txt_text).toString(), new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            onCallerIdToggleConfirmed();
                        }
                    }, confirmTxt, new int[]{23, 29}, Color.RED);
                    customNormalDialog2.show();
                }
                break;
            case R.id.simop_bill_detail:
                Intent billIntent = new Intent(this, SimBillActivity.class);
                startActivity(billIntent);
                break;
            case R.id.simop_recharge:
                // Any nonzero certification status blocks recharge: 10 and 1 get their own
                // messages and every other nonzero value a generic one, with a single button that
                // does nothing.
                int simCertiStatus = app.getCurUser().getFocusWatch().getSimCertiStatus();
                if(simCertiStatus !=0){
                    String msg;
                    if(simCertiStatus == 10){
                        msg = getString(R.string.simop_msg_certifying);
                    }else if(simCertiStatus==1){
                        msg = getString(R.string.simop_msg_certification_error);
                    }else{
                        msg = getString(R.string.simop_msg_not_certification);
                    }
                    DialogUtil.CustomNormalDialog(this, getString(R.string.simop_recharge_title), msg, new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, getString(R.string.txt17)).show();
                    break;
                }

                // With no stored consumption total the plain recharge message is used; otherwise
                // the message embeds the formatted total, e.g. 3000000 shows 30.00.
                if (consumptionTotal == 0) {
                    String title = getString(R.string.simop_recharge_title);
                    String message = getString(R.string.simop_recharge_msg1);
                    String cancel = getString(R.string.btn_txt_text);
                    String confirm = getString(R.string.simop_pay);
                    Dialog customNormalDialog = DialogUtil.CustomNormalDialog(this, title, message, new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, cancel, new DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(SimManagerActivity.this, com.evdevan.xun.activitys.Alipaytest.class));
                        }
                    }, confirm);
                    customNormalDialog.show();
                    break;
                }

                // Takes the larger value, e.g. 1500000 gives 2000000 and 2500000 stays 2500000.
                rechargeLimit = consumptionTotal > 2000000 ? consumptionTotal : 2000000;
                String title = getString(R.string.simop_recharge_title);
                String message2 = getString(R.string.simop_recharge_msg2, String.valueOf(formatBalance(consumptionTotal)));
                String cancel2 = getString(R.string.btn_txt_text);
                String confirm2 = getString(R.string.simop_pay);
                Dialog customNormalDialog3 = DialogUtil.CustomNormalDialog(this, title, message2, new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, cancel2, new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(SimManagerActivity.this, com.evdevan.xun.activitys.Alipaytest.class));
                    }
                }, confirm2);
                customNormalDialog3.show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the opposite of the state shown: 0 sends 1 and any other value sends 0.
     */
    private void onCallerIdToggleConfirmed() {
        if (callerIdStatus == 0) {
            sendCallerIdRequest(1);
        } else {
            sendCallerIdRequest(0);
        }
    }

    /**
     * Sends query types 0 and 2, and type 5 only when the watch certification status is nonzero;
     * all replies arrive in doCallBack under CID 60112.
     */
    private void refreshSimInfo() {
        sendSimRequest(0, -1);
        sendSimRequest(2, 1);
        int simCertiStatus = app.getCurUser().getFocusWatch().getSimCertiStatus();
        if(simCertiStatus != 0){
            sendSimRequest(5,-1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simop_layout);

        // A watch_id extra switches focus to the matching watch in the user watch list; with no
        // match the focus stays unchanged.
        app = (BralalorApp) getApplication();
        String eid = getIntent().getStringExtra("watch_id");
        if (eid != null) {
            for (WatchData item : app.getCurUser().getWatchList()) {
                if (item.getEid().equals(eid)) {
                    app.setFocusWatch(item);
                    break;
                }
            }
        }
        // A sim_msg extra is parsed as JSON and its SIMNO is matched against each watch cell
        // number; because this runs after the watch_id check, a match here overrides that choice.
        simMsg = getIntent().getStringExtra("sim_msg");
        if (simMsg != null) {
            JSONObject simJSONObject = (JSONObject) JSONValue.parse(simMsg);
            if (simJSONObject != null) {
                String cellid = (String) simJSONObject.get("SIMNO");
                if (cellid != null) {
                    for (WatchData item : app.getWatchList()) {
                        if (item.getCellNum().equals(cellid)) {
                            app.setFocusWatch(item);
                            break;
                        }
                    }
                }
            }
        }
        // Binding is started before the views are looked up; this is fine because
        // onServiceConnected cannot run until onCreate returns.
        bindNetService();
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.header_title_text);
        titleText.setText(getString(R.string.simop_title));
        detailText = findViewById(R.id.simoplayout_simDetailsSimSatus_currency);
        balanceText = findViewById(R.id.simop_balance_value);
        balanceHintText = findViewById(R.id.simop_balance_hint);
        cellNumText = findViewById(R.id.simop_phoneNumber);
        cellNumText.setText(getString(R.string.cellnum, app.getCurUser().getFocusWatch().getCellNum()));
        callerIdButton = findViewById(R.id.simop_callerId);
        callerIdButton.setOnClickListener(this);
        SharedPreferences share = getSharedPreferences("bralalor_share", MODE_PRIVATE);
        // Defaults to 1 when no value was ever saved for this watch, so the button starts in the
        // on state.
        callerIdStatus = share.getInt("callerid_is_on" + app.getCurUser().getFocusWatch().getEid(), 1);
        if (callerIdStatus == 0) {
            callerIdButton.setBackground(getResources().getDrawable(R.drawable.simop_callerid_off));
        } else {
            callerIdButton.setBackground(getResources().getDrawable(R.drawable.simop_callerid_on));
        }
        billButton = findViewById(R.id.simop_bill_detail);
        billButton.setOnClickListener(this);
        rechargeButton = findViewById(R.id.simop_recharge);
        rechargeButton.setOnClickListener(this);
        consumptionText = findViewById(R.id.simop_consumption);
        // The dialog is built once here and reused by every request; this activity receives its
        // confirm callback.
        progressDialog = new LoadingDialog2(this, R.style.CustomDialog, this);
        progressDialog.updateState(1, getString(R.string.requesting));
        // Observing with this activity as lifecycle owner ties the subscription to the activity,
        // so no manual removal appears in onDestroy.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
            if (connectEvent.getEventName().equals("action.simop.notice")) {
                String netMsg = connectEvent.getStringExtra("sim_op_notice_msg");
                JSONObject recvObj = (JSONObject) JSONValue.parse(netMsg);
                JSONObject recvPLObj = (JSONObject) recvObj.get("PL");
                String sim_no = (String) recvObj.get("SIMNO");
                if (recvPLObj != null) {
                    // Notices are applied only when their SIMNO equals the focused watch cell
                    // number; the first matching key among account_status, callerid, charge and
                    // balance_notify decides the update.
                    if (sim_no != null && sim_no.equals(app.getCurUser().getFocusWatch().getCellNum())) {
                        // Here the status comes from the value field: 1 shows the not-open text, 0
                        // triggers a full refresh, and other values change nothing.
                        if (recvPLObj.containsKey("account_status")) {
                            Integer account_status = (Integer) recvPLObj.get("value");
                            if (account_status == 1) {
                                balanceText.setText(getString(R.string.simop_not_open));
                                balanceHintText.setVisibility(View.INVISIBLE);
                            } else if (account_status == 0) {
                                refreshSimInfo();
                            }
                        } else if (recvPLObj.containsKey("callerid")) {
                            Integer callerid_status = (Integer) recvPLObj.get("value");
                            if (callerid_status == 0) {
                                callerIdButton.setBackground(getResources().getDrawable(R.drawable.simop_callerid_off));
                            } else {
                                callerIdButton.setBackground(getResources().getDrawable(R.drawable.simop_callerid_on));
                            }
                            callerIdStatus = callerid_status;
                        } else if (recvPLObj.containsKey("charge")) {
                            // The charge notice reads its amount from the balanace key, while
                            // balance_notify reads value; both go through formatBalance.
                            Integer value = (Integer) recvPLObj.get("balanace");
                            balanceText.setText(formatBalance(value));
                        } else if (recvPLObj.containsKey("balance_notify")) {
                            Integer value = (Integer) recvPLObj.get("value");
                            balanceText.setText(formatBalance(value));
                        }
                    }
                }
            }
        });
        // Read from the app with 0 as default when no value is stored.
        rechargeTips = app.getIntValue("recharge_tips", 0);
    }

    @Override
    protected void onDestroy() {
        // Unbinding uses the connection created in bindNetService; the dialog is dismissed so it
        // is not left attached to a finished activity.
        super.onDestroy();
        unbindService(serviceConnection);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The loading dialog confirm action needs no handling here, so the callback is empty.
     */
    @Override
    public void confirmClick() {
    }

    @Override
    protected void onResume() {
        // Each time the screen returns to the foreground the pending notices are cleared and the
        // sim_notice flag is reset.
        super.onResume();
        // Calls cleanNotice with no first argument for each value from 15 to 18 inclusive, four
        // calls in all.
        for(int i=15;i<=18;i++){
            myApp.cleanNotice(null,i);
        }
        app.setValue("sim_notice",false);
    }
}
