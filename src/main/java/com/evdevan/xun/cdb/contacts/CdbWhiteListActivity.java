/*
 * Shows the focused watch's call whitelist switch and a list of blocked incoming calls. onCreate
 * builds the views and then sends two cloud requests: one reads the auto-answer and whitelist map
 * values, the other reads call-limit records under a key built from the watch's eid. Every reply
 * arrives through doCallBack, which branches on the reply's message id to cache setting values
 * through the application object, move the switch, or fill contactList and refresh the adapter.
 * Toggling the switch by hand writes the new whitelist value back, and the cache and switch are
 * then set from the reply.
 */
package com.evdevan.xun.cdb.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinix.loader.R;
import com.miui.zeus.landingpage.sdk.PenCloudCallback;
import com.miui.zeus.landingpage.sdk.ProgressDialog;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class CdbWhiteListActivity extends NormalActivity implements PenCloudCallback{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558502);

        // app is cast once here, and initView and loadData both use it, so it has to be set first.
        app = (BralalorApp) this.getApplication();

        // initView must run before loadData, because fetchCallLimit shows loadingDialog and
        // doCallBack touches whiteListSwitch and recyclerView, all of which initView creates.
        initView();

        loadData();
    }

    private void fetchCallLimit(){
        String eid = app.getCurUser().getFocusPen().getEid();

        // The key joins the watch eid with the first 14 characters of TimeUtil.getOrderTime
        // applied to a fixed string; Size 100 is the record count sent with the request.
        String key = "EP/" + eid + "/CALLLIMIT/" + TimeUtil.getOrderTime("21000101010101001").substring(0,14);
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);
        JSONObject jPL = new JSONObject();
        jPL.put("Key",key);
        jPL.put("Size",100);
        // The request goes out as message 40121, and doCallBack handles the list in its 40122
        // branch, which also dismisses the dialog shown here.
        msgData.setReqMsg(app.obtainCloudMsgContent(40121,jPL));
        // Without a net service nothing is sent and the dialog is never shown, so the list stays
        // empty.
        if (app.getNetService() != null){
            loadingDialog.show();
            app.getNetService().sendNetMsg(msgData);
        }
    }

    private void loadData(){

        // The two requests are independent and their replies may reach doCallBack in either order,
        // since each branch touches only its own views and cache keys.
        requestWhiteListSettings();

        fetchCallLimit();
    }

    private void requestWhiteListSettings(){

        String eid = app.getCurUser().getFocusPen().getEid();
        // Both keys are read in one map request; doCallBack's 60052 branch looks for these exact
        // names in the reply PL.
        String[] query_items = new String[]{
                "auto_answer",
                "white_list_on"
        };
        if (app.getNetService() != null){
            app.getNetService().getMapValues(eid,query_items,this);
        }
    }

    private void updateSetting(String key,String value){
        String eid = app.getCurUser().getFocusPen().getEid();
        String familyId = app.getCurUser().getFocusPen().getFamilyId();
        if (app.getNetService() != null){
            // familyId is sent along with the eid; doCallBack's 60032 branch takes the value back
            // out of the request PL, not the response.
            app.getNetService().setMapValue(eid,familyId,key,value,this);
        }
    }

    private void initView(){
        ((TextView)this.findViewById(R.id.tv_title)).setText("通话白名单列表");
        ((ImageView)this.findViewById(R.id.back_image_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The switch's initial checked state is not set here; doCallBack changes it only after a
        // successful 60032 or 60052 reply.
        whiteListSwitch = (ToggleButton)this.findViewById(R.id.blStatus_switch);

        recyclerView = (RecyclerView)this.findViewById(R.id.listView);
        adapter = new WhiteListAdapter(this,contactList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CdbWhiteListActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        whiteListSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // isPressed limits this handler to touch-driven changes, so the setChecked calls
                // made from doCallBack do not send another update.
                if (compoundButton.isPressed()) {
                    BaiDuStatCollect.onBaiDuStatHandlerById(CdbWhiteListActivity.this, 93);
                    // A user who is not admin gets a toast, and the switch is set back to its
                    // state before the touch.
                    if (!app.isMeAdmin(app.getCurUser().getFocusPen())) {
                        ToastUtil.showMyToast(CdbWhiteListActivity.this,"需要管理员权限",Toast.LENGTH_LONG);
                        whiteListSwitch.setChecked(!checked);
                        return;
                    }
                    // The cached value, not the switch, decides which way the update goes; it
                    // defaults to "1" when nothing has been cached for this eid.
                    String white_list_on = app.getStringValue(app.getCurUser().getFocusPen().getEid() + "watch_white_list", "1");
                    // Turning the whitelist on from a cached "0" first asks for confirmation, and
                    // the update is sent only from the dialog's confirm button.
                    if (white_list_on.equals("0")) {
                        DialogUtil.CustomNormalDialog(CdbWhiteListActivity.this, CdbWhiteListActivity.this.getString(2131823713), getString(2131825221), new DialogUtil.OnCustomDialogListener() {
                            @Override
                            public void onClick(View view) {
                                updateSetting("white_list_on","1");
                            }
                        }, CdbWhiteListActivity.this.getString(R.string.confirm)).show();
                    } else {
                        // Turning it off is sent at once, with no dialog.
                        updateSetting("white_list_on","0");
                    }
                }
            }
        });

        loadingDialog = new ProgressDialog(this);
    }

    RecyclerView recyclerView;
    BralalorApp app;
    ProgressDialog loadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    ToggleButton whiteListSwitch;

    /**
     * The adapter holds this same list instance, and doCallBack appends to it, so
     * notifyDataSetChanged has to follow each batch of appends.
     */
    ArrayList<CallRecord> contactList = new ArrayList<>();
    WhiteListAdapter adapter ;
    /**
     * One blocked call as parsed from a 40122 reply; reason picks the message text in
     * onBindViewHolder and is 0 when the reply had none.
     */
    class CallRecord {
        String number;
        String time;
        String name;
        String contactsType;
        int reason;

        public CallRecord(String number,String time,String name,String contactsType,int reason){
            this.number = number;
            this.time = time;
            this.name = name;
            this.contactsType = contactsType;
            this.reason = reason;
        }

        public String getDisplayTime(){
            // Three zeros are appended to time before it is formatted; a call from today shows
            // only hours and minutes, and an older one shows month and day.
            String timeStamp = TimeUtil.getOrderTime(time+"000");
            Date input = TimeUtil.getDataFromTimeStamp(timeStamp);
            Date now = Calendar.getInstance().getTime();
            if (TimeUtil.isTheSameDay(input,now)) {
                // 同一天的消息，只转换时间
                return TimeUtil.getTimeHHMM(timeStamp);
            } else {
                // 不是同一天的消息，需要展示月份数字
                return TimeUtil.getMonthDayByymdhmss(timeStamp);
            }
        }
    }

    /**
     * Binds contactList rows to views; each row's text is built from the record's reason, number,
     * name and contacts type.
     */
    class WhiteListAdapter extends RecyclerView.Adapter<CdbWhiteListActivity.ItemViewHolder> {

        Context context;
        ArrayList<CallRecord> records;

        public WhiteListAdapter(Context context, ArrayList<CallRecord> records) {
            super();
            this.context = context;
            this.records = records;
        }

        @NonNull
        @Override
        public CdbWhiteListActivity.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(2131559118, parent, false);
            return new CdbWhiteListActivity.ItemViewHolder(view);
        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull CdbWhiteListActivity.ItemViewHolder holder, int position) {
            CallRecord record = records.get(position);

            // Reason 0 always names the stranger by number, while reasons 1 and 2 use the same
            // branching with wording for class-time do-not-disturb and lost mode.
            if (record.reason == 0){
                holder.contentText.setText("手表已拦截陌生人" + record.number + "的来电");
            }else if (record.reason == 1){
                // An empty number gives an unnamed stranger; a non-empty name means a family
                // member; contacts type "2" means a friend, shown by the nickname looked up by
                // number and watch eid or else by number; anything else is a stranger shown by
                // number.
                if (!record.number.equals("")) {
                    if (!record.name.equals("")) {
                        holder.contentText.setText("手表正在上课防打扰中，家庭成员" + record.name + "的来电被拦截");
                    } else {
                        if (record.contactsType.equals("2")) {
                            PhoneNumber phoneNumber = app.getPhoneNumberByEid(record.number, app.getCurUser().getFocusPen().getEid());
                            if (phoneNumber != null && phoneNumber.nickname != null && phoneNumber.nickname.length() > 0) {
                                holder.contentText.setText("手表正在上课防打扰中，好友" + (String) phoneNumber.nickname + "的来电被拦截");
                            } else {
                                holder.contentText.setText("手表正在上课防打扰中，好友" + record.number + "的来电被拦截");
                            }
                        } else {
                            holder.contentText.setText("手表正在上课防打扰中，陌生人" + record.number + "的来电被拦截");
                        }
                    }
                } else {
                    holder.contentText.setText("手表正在上课防打扰中，陌生人的来电被拦截");
                }

            }else if (record.reason == 2){
                if (!record.number.equals("")) {
                    if (!record.name.equals("")) {
                        holder.contentText.setText("手表正处于挂失模式，家庭成员" + record.name + "的来电被拦截");
                    } else {
                        if (record.contactsType.equals("2")) {
                            PhoneNumber phoneNumber = app.getPhoneNumberByEid(record.number, app.getCurUser().getFocusPen().getEid());
                            if (phoneNumber != null && phoneNumber.nickname != null && phoneNumber.nickname.length() > 0) {
                                holder.contentText.setText("手表正处于挂失模式，好友" + (String) phoneNumber.nickname + "的来电被拦截");
                            } else {
                                holder.contentText.setText("手表正处于挂失模式，好友" + record.number + "的来电被拦截");
                            }
                        } else {
                            holder.contentText.setText("手表正处于挂失模式，陌生人" + record.number + "的来电被拦截");
                        }
                    }
                } else {
                    holder.contentText.setText("手表正处于挂失模式，陌生人的来电被拦截");
                }
            }
            // The time text is set for every record, whatever its reason.
            holder.timeText.setText(record.getDisplayTime());

        }


        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return this.records == null ? 0 : this.records.size();
        }
    }
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView contentText;
        TextView timeText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentText = itemView.findViewById(R.id.content_text);
            // The time view's id comes from butterknife.R, not from the app's own R class.
            this.timeText = itemView.findViewById(butterknife.R.id.time);
        }
    }

    @Override
    public void doCallBack(JSONObject request, JSONObject response) {

        // Every cloud reply arrives here; the CID picks the branch and the RC the outcome, and
        // other CIDs are ignored.
        int msgId =  CloudBridgeUtil.getCloudMsgCID(response);
        int msgRc = CloudBridgeUtil.getCloudMsgRC(response);
        if (msgId == 60032) {
            if (msgRc == 1) {
                // The switch follows the value that was sent in the request, so a success for "0"
                // caches "0" and unchecks the switch.
                JSONObject jReqPL = (JSONObject) request.get("PL");
                String white_list_on = (String) jReqPL.get("white_list_on");
                if (white_list_on != null) {
                    if (white_list_on.equals("0")) {
                        app.setValue(app.getCurUser().getFocusPen().getEid() + "watch_white_list", "0");
                        whiteListSwitch.setChecked(false);
                    } else if (white_list_on.equals("1")) {
                        app.setValue(app.getCurUser().getFocusPen().getEid() + "watch_white_list", "1");
                        whiteListSwitch.setChecked(true);
                    }
                }
            } else if (msgRc == -201 || msgRc == -202) {
                ToastUtil.showMyToast(this, getString(2131822995), Toast.LENGTH_SHORT);
            } else if (msgRc == -12) {
                ToastUtil.showMyToast(this, getString(2131824262), Toast.LENGTH_SHORT);
            }
        } else if (msgId == 60052) {
            if (msgRc == 1) {
                JSONObject jPL = ((JSONObject) response.get("PL"));
                // auto_answer is only cached, under the eid plus "watch_auto_receive"; a null or
                // empty value leaves the cache unchanged.
                if (jPL.containsKey("auto_answer")) {
                    String auto_answer = (String) jPL.get("auto_answer");
                    if (auto_answer != null) {
                        if (auto_answer.length() > 0) {
                            app.setValue(app.getCurUser().getFocusPen().getEid() + "watch_auto_receive", auto_answer);
                        }
                    }
                }
                if (jPL.containsKey("white_list_on")) {
                    String white_list_on = (String) jPL.get("white_list_on");
                    if (white_list_on != null) {
                        if (white_list_on.length() > 0) {
                            app.setValue(app.getCurUser().getFocusPen().getEid() + "watch_white_list", white_list_on);
                            // Any non-empty value other than "1" unchecks the switch, though the
                            // cache stores the value as received.
                            whiteListSwitch.setChecked(white_list_on.equals("1"));
                        }
                    }
                }
            }
        }else if (msgId == 40122) {
            if (msgRc == 1) {
                JSONObject jPL = (JSONObject) response.get("PL");
                if(jPL != null ){
                    JSONArray list = (JSONArray) jPL.get("List");
                    // A missing or empty list hides the RecyclerView.
                    if (list == null || list.size() == 0) {
                        LogUtil.e("InterceptionList null or size = 0.");
                        recyclerView.setVisibility(View.INVISIBLE);
                    } else {
                        // Records are appended to contactList in reply order, without clearing it
                        // first.
                        for (int i = 0; i< list.size(); i++){
                            JSONObject item = (JSONObject)list.get(i);
                            String callNumber = (String) item.get("number");
                            String callAt = (String) item.get("time");
                            String callName = (String) item.get("name");
                            String contactsType = (String) item.get("contacts_type");
                            int blockReason = 0;
                            // A missing reason stays 0, which renders as a blocked stranger's
                            // call.
                            if (item.get("reason")!=null)
                                blockReason = ((Integer)item.get("reason")).intValue();
                            CallRecord record = new CallRecord(callNumber,callAt,callName,contactsType,blockReason);
                            contactList.add(record);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A failed reply also hides the list, with the RC written to the log.
                LogUtil.e("InterceptionList failed.rc = " + msgRc);
                recyclerView.setVisibility(View.INVISIBLE);
            }
            // The dialog is dismissed for every 40122 reply, successful or not; the other reply
            // types leave it as it is.
            if(loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }
}
