/*
 * Queries a watch's phone balance by SMS. The user edits a command in a dialog, and a 30011 cloud
 * request carries it to the watch. The 30012 response produces a result toast and restores the
 * inquiry button. Received texts in the calls list are shown by CallsAdapter, and a receiver for
 * the custom SMS action is registered in onCreate. An "EID" extra can switch the focused watch
 * before user is read, and that watch's family id is flagged in the app's foreground map between
 * onResume and onPause.
 */
package com.evdevan.xun.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMessage;
import com.evdevan.xun.beans.CloudRequest;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.utils.DialogUtil2;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class CallsInquiryActivity extends NormalActivity implements View.OnClickListener, ResponseListener {
    private ImageButton backButton;
    Button inquiryButton;
    private Button rechargeButton;

    WatchInfo user;
    /**
     * Backs CallsAdapter. Each item's content must hold the number, a newline, and then the
     * message text.
     */
    ArrayList<ChatMessage> calls;
    ArrayList<ChatMessage> pendingCalls;
    CallsAdapter adapter;
    ListView listView;
    CallsHelper callsHelper;
    private BroadcastReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calls_inquiry);
        String eid = getIntent().getStringExtra("EID");
        if(eid != null){
            // Runs before user is read, so the whole screen works on the requested watch.
            myApp.setFocusWatch(myApp.getCurUser().getWatchByEid(eid));
        }
        user = myApp.getCurUser().getFocusWatch();
        calls = new ArrayList<>();
        pendingCalls = new ArrayList<>();
        initViews();
        adapter = new CallsAdapter();
        listView.setAdapter(adapter);
        listView.setSelection(listView.getCount() - 1);
        smsReceiver = new SmsReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evdevan.xun.action.receive.sms");
        registerReceiver(smsReceiver, intentFilter);
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.calls_inquiry));
        backButton = (ImageButton) findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        inquiryButton = (Button) findViewById(R.id.btn_calls_inquiry);
        inquiryButton.setOnClickListener(this);
        rechargeButton = (Button) findViewById(R.id.btn_calls_recharge);
        rechargeButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.calls_inquiry_listview);
    }

    @Override
    public void onClick(View v) {
        if(v == backButton){
            this.finish();
        }
        else if(v == inquiryButton){
            String tipMessage = "<font color=\"#a3a3a3\">" + getString(R.string.req_telcost_prompt_msg) + "</font>";
            // The default command is stored per watch under its EID followed by "sms_number",
            // falling back to "101". It prefills the dialog field.
            String smsNumber = myApp.getStringValue(user.getEid() + "sms_number", "101");
            DialogUtil2.createEditDialog(this, 20, 0, getString(R.string.req_telcost), Html.fromHtml(tipMessage),
                    smsNumber, "请输入短信查询指令", new InquirySendListener(this),
                    super.getText(R.string.cancel).toString(), new InquiryCancelListener(this),
                    super.getText(R.string.confirm).toString()).show();
        }
        else if(v == rechargeButton){
            Intent intent = new Intent(CallsInquiryActivity.this, WebViewActivity.class);
            intent.putExtra("key.webview.url",
                    "https://wap.phonerecharge.pay.xiaomi.com/");
            intent.putExtra("key.webview.title", super.getText(R.string.calls_recharge));
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        // Unboxes CID directly, so a response without an Integer CID throws here.
        int cidResponse = (Integer) response.get("CID");
        int result = MessageUtil2.getResultCode(response);
        switch (cidResponse){
            case 30012:{
                JSONObject PL = (JSONObject) response.get("PL");
                JSONObject PLR = (JSONObject) request.get("PL");
                // The result is first read from PL; when PL is absent it is re-read from the whole
                // response.
                result = MessageUtil2.getResultCode(PL);
                if(PL == null){
                    result = MessageUtil2.getResultCode(response);
                    // -201 gives the network toast and -160 gives set_error7. Any other negative
                    // except -200 gives the unknown-state toast, so -200 shows nothing.
                    if(result == -201){
                        ToastUtil.showToast(this, super.getText(R.string.phone_network_error_prompt).toString(), Toast.LENGTH_SHORT);
                    }else if(result == -160){
                        ToastUtil.showToast(this, super.getText(R.string.set_error7).toString(), Toast.LENGTH_SHORT);
                    }else if(result != -160 && result < 0 && result != -200){
                        ToastUtil.showToast(this, super.getText(R.string.watch_state_unknown).toString(), Toast.LENGTH_SHORT);
                    }
                } else{
                    // 1 and 0 both count as success; only sub_action 601 shows the sent toast. The
                    // unboxing throws if sub_action is missing.
                    if(result == 1 || result == 0) {
                        int setcallsubaction = (Integer) PL.get("sub_action");
                        if(601 == setcallsubaction){
                            ToastUtil.showToast(this, "话费查询请求发送成功", Toast.LENGTH_SHORT);
                        }

                    }else if(result < 0){
                        // The watch's PLMN is written to the log. -1, -2 and -3 map to specific
                        // messages; any other negative shows its code, for example "话费查询请求失败,
                        // error:-5".
                        if(601 == (Integer) PL.get("sub_action")) {
                            String plmn =(String) PL.get("plmn");
                            myApp.writeLog("sms search device plmn: " + plmn);
                            if(result == -1){
                                ToastUtil.showToast(this, "话费查询请求格式错误", Toast.LENGTH_SHORT);
                            }else if(result == -2){
                                ToastUtil.showToast(this, "无匹配的PLMN", Toast.LENGTH_SHORT);
                            }else if(result == -3){
                                ToastUtil.showToast(this, "定位电话注册网络失败", Toast.LENGTH_SHORT);
                            }else {
                                ToastUtil.showToast(this, "话费查询请求失败, error:" + result, Toast.LENGTH_SHORT);
                            }
                        }else{
                            ToastUtil.showToast(this, "请求失败，error：" + result, Toast.LENGTH_SHORT);
                        }
                    }
                }
                // Restores the inquiry button's background, clickability and label after every
                // 30012 response, whatever the result.
                inquiryButton.setBackgroundResource(R.drawable.btn_recording_selector);
                inquiryButton.setClickable(true);
                inquiryButton.setText(getString(R.string.calls_inquiry));
                break;
            }
        }
    }

    final void sendInquirySms(String cmd) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setCallback(this);
        JSONObject requestParam = new JSONObject();
        String keys[] = new String[1];
        // The single key targets only the focused watch's EID.
        keys[0] = user.getEid();
        JSONArray simarray = new JSONArray();
        JSONObject iternet,lt,yd;
        iternet=new JSONObject();
        lt=new JSONObject();
        yd=new JSONObject();
        //中国移动：46000/46002/46007   中国联通：46001/46006/46009   中国电信：46003/46005
        iternet.put("MCCMNC","46000,46002,46007");
        iternet.put("NO","10086");
        iternet.put("SMS",cmd);
        simarray.add(iternet);
        //中国联通
        lt.put("MCCMNC","46001,46006,46009");
        lt.put("NO","10010");
        lt.put("SMS",cmd);
        simarray.add(lt);
        //中国电信
        yd.put("MCCMNC","46003,46005");
        yd.put("NO","10001");
        yd.put("SMS",cmd);
        simarray.add(yd);
        requestParam.put("sub_action",601);
        requestParam.put("simarray", simarray);
        requestParam.put("sourceType", 0);
        // TimeUtil's long timestamp is narrowed with intValue, which keeps only its low 32 bits.
        cloudRequest.setRequestMsg(MessageUtil2.buildRequestMsg(30011, Long.valueOf(TimeUtil.getTimestamp()).intValue(),
                    myApp.getToken(), null, keys, requestParam));
        // Without a net service the request is silently dropped and no response will arrive.
        if(myApp.getNetService() != null){
            myApp.getNetService().sendNetMsg(cloudRequest);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyed by family id, so entries for other watches are untouched.
        myApp.getForegroundMap().put(user.getFamilyId(), true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        myApp.getForegroundMap().put(user.getFamilyId(), false);
    }

    class CallsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return calls.size();
        }

        @Override
        public Object getItem(int position) {
            return calls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            ChatMessage detail = calls.get(position);
            // A recycled row reuses the ViewHolder stored in its tag instead of repeating the
            // findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.calls_inquiry_item,
                        null);
                holder.timeView = (TextView) convertView.findViewById(R.id.sms_send_time);
                holder.numberView = (TextView) convertView.findViewById(R.id.tv_sms_message_number);
                holder.messageView = (TextView) convertView.findViewById(R.id.tv_sms_message);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_sms_message);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.timeView.setText(TimeUtil.formatTime(detail.getSendTime()));
            // Splits at the first newline; for example, "10086\nBalance 5" shows number 10086 and
            // message "Balance 5". Content without a newline makes indexOf return -1, and
            // substring(0, -1) throws.
            String number = detail.getContent().substring(0, detail.getContent().indexOf("\n"));
            holder.numberView.setText(number);
            holder.messageView.setText(detail.getContent().substring(detail.getContent().indexOf("\n") + 1));
            // A new listener is set on every bind, so a recycled row long-clicks the message now
            // shown in it.
            holder.layout.setOnLongClickListener(new SmsLongClickListener(this, detail));
            return convertView;
        }

        class ViewHolder {
            public RelativeLayout layout;
            public TextView timeView;
            public TextView numberView;
            public TextView messageView;

        }
    }
}
