/*
 * Lists the accounts bound to the focus watch and lets an admin switch each one's authorisation.
 * onResume signs a new list URL and posts the watch eid, and parseWechatList merges the reply into
 * wechatUsers by openId; the adapter shares that list. Tapping a row's checkbox flips authCode at
 * once, saves the old value in previousAuthCode, signs a new inform URL and posts the change. A
 * failed reply or error puts the old value back and redraws. Both URLs carry a timestamp, a random
 * 14-character sn and an MD5 sign, and are rebuilt right before each request.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DomainConfig;
import com.welderex.wear.HttpPostTask;
import com.welderex.wear.StringCallback3;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class WechatBindManagerActivity extends NormalActivity {
    /**
     * Static, so every instance draws sn characters from this one generator.
     */
    private static final Random random = new Random();

    /**
     * Both URLs are rebuilt by buildRequestListUrl and buildInformUrl just before use, so each
     * request gets a new timestamp, sn and sign.
     */
    private static String requestListUrl = "";
    private static String informUrl = "";
    private BralalorApp app;
    private RecyclerView recyclerView;
    private WechatUserAdapter adapter;
    /**
     * This same list is handed to the adapter, so changes from parseWechatList show after
     * notifyDataSetChanged. Entries are matched by openId and only added or updated, never
     * removed.
     */
    private ArrayList<WechatUser> wechatUsers = new ArrayList<>();
    private ImageButton backButton;
    private TextView titleText;
    TextView emptyText;

    private void initViews(){
        titleText = (TextView) findViewById(R.id.title_label);
        titleText.setText(getString(R.string.string_wechat_title));

        backButton = (ImageButton)findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.rv_wechatusermanager);
        adapter = new WechatUserAdapter(wechatUsers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        emptyText = (TextView)this.findViewById(R.id.empty_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_manager);
        app = (BralalorApp)this.getApplication();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list URL has to exist before requestWechatList posts to it. Doing both on each
        // resume refreshes the list whenever the screen returns.
        buildRequestListUrl();
        requestWechatList();
    }

    /**
     * authCode 1 means authorised and draws a checked box; any other value draws it unchecked.
     * previousAuthCode holds the value from before the last tap so a failed update can restore it.
     */
    private class WechatUser{
        public int authCode;
        public int previousAuthCode;
        public String nickname;
        public int sex;
        public String openId;

    }

    private class WechatUserViewHolder extends RecyclerView.ViewHolder{
        TextView nicknameView;
        ImageButton checkButton;

        public WechatUserViewHolder(View view){
            super(view);
            nicknameView = view.findViewById(R.id.tv_wechat_nickname);
            checkButton = view.findViewById(R.id.cb_wechatuserenable);
        }

    }

    private class WechatUserAdapter extends RecyclerView.Adapter<WechatUserViewHolder>{
        private ArrayList<WechatUser> users;

        public WechatUserAdapter(ArrayList<WechatUser> objects){
            users = objects;
        }

        @Override
        public WechatUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate((R.layout.item_wechat_user),null);
            return new WechatUserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WechatUserViewHolder holder, final int position) {
            holder.nicknameView.setText(users.get(position).nickname);
            if(users.get(position).authCode == 1){
                holder.checkButton.setBackgroundResource(R.drawable.btn_checkbox_checked_mtrl_m);
            }else{
                holder.checkButton.setBackgroundResource(R.drawable.btn_checkbox_unchecked_mtrl_m);
            }

            // A new listener is set on each bind and keeps that bind's position and holder to find
            // the user it toggles.
            holder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the admin of the focus watch may change authorisation. Anyone else gets
                    // a toast and nothing changes.
                    if (!app.getCurUser().isMeAdminByWatch(app.getCurUser().getFocusWatch())) {
                        ToastUtil3.showToastWithDuration(getApplicationContext(), getString(R.string.toast_enable_admin), Toast.LENGTH_LONG);
                        return;
                    }

                    // remember the state to restore if the update fails
                    users.get(position).previousAuthCode = users.get(position).authCode;
                    // Flips 1 to 0 and any other value to 1, for example 0 to 1. The checkbox is
                    // redrawn before the server answers.
                    if(users.get(position).authCode == 1){
                        users.get(position).authCode = 0;
                        holder.checkButton.setBackgroundResource(R.drawable.btn_checkbox_unchecked_mtrl_m);
                    }else{
                        users.get(position).authCode = 1;
                        holder.checkButton.setBackgroundResource(R.drawable.btn_checkbox_checked_mtrl_m);
                    }

                    // The inform URL is signed again before every push, so each push carries a new
                    // timestamp and sn.
                    buildInformUrl();
                    pushWechatBind(users.get(position));
                }
            });
        }
        @Override
        public int getItemCount() {
            return users.size();
        }

    }

    private void requestWechatList(){
        JSONObject json = new JSONObject();
        json.put("DeviceId", app.getCurUser().getFocusWatch().getEid());
        HttpPostTask task = new HttpPostTask(new StringCallback3() {
            @Override
            public void onSuccess(String result) {

                // Replies that are null, empty or shorter than 4 characters are only logged.
                // onError is empty, so a failed request leaves the list as it was.
                if(result != null && !result.equals("") && result.length() >= 4) {
                    app.sdcardLog("xxxxrequestList : " + result);
                    parseWechatList(result);
                    adapter.notifyDataSetChanged();
                }else{
                    app.sdcardLog("xxxxno result!");
                }
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onError(String error) {

            }
        });
        task.post(requestListUrl,json.toJSONString());
    }

    private void pushWechatBind(final WechatUser user){
        JSONObject json = new JSONObject();
        json.put("DeviceId", app.getCurUser().getFocusWatch().getEid());
        json.put("OpenId", user.openId);
        json.put("DeviceNickName", app.getCurUser().getFocusWatch().getNickname());
        // Sends the value already flipped by the tap, not the previous one.
        json.put("OuthCode", user.authCode);

        HttpPostTask task = new HttpPostTask(new StringCallback3() {
            @Override
            public void onSuccess(String result) {
                if(result != null && !result.equals("") && result.length() >= 4) {
                    JSONObject resultJson = (JSONObject) JSONValue.parse(result);
                    int RC = (Integer) resultJson.get("RC");
                    // RC 1 keeps the new value. Any other RC shows a toast and restores
                    // previousAuthCode, and onError restores it too. A short or empty reply
                    // changes nothing, so the flipped value stays.
                    if (RC == 1) {
                        app.sdcardLog("xxxxset success.");
                    }else{
                        ToastUtil3.showToastWithDuration(getApplicationContext(), getString(R.string.string_send_failed), 1);
                        user.authCode = user.previousAuthCode;
                    }
                    // Redraws in both cases, so a restored value brings back the old checkbox.
                    adapter.notifyDataSetChanged();
                }else{
                    app.sdcardLog("xxxxno result!");
                }
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onError(String error) {
                app.sdcardLog(error);
                user.authCode = user.previousAuthCode;
                adapter.notifyDataSetChanged();
            }
        });
        task.post(informUrl,json.toJSONString());
    }

    private void parseWechatList(String str){
        JSONObject json = (JSONObject) JSONValue.parse(str);
        int RC = (Integer) json.get("RC");
        // RC 1 with a PL array merges the users. RC -14 shows the empty text. Any other RC hides
        // the empty text and shows a network error toast.
        if(RC == 1) {
            JSONArray array = (JSONArray) json.get("PL");
            for (int i = 0; i < array.size(); i++) {
                WechatUser user = new WechatUser();
                JSONObject elementItem = (JSONObject) array.get(i);
                user.nickname = (String) elementItem.get("WechatNickName");
                user.authCode = (Integer) elementItem.get("OuthCode");
                user.sex = (Integer) elementItem.get("WechatSex");
                user.openId = (String) elementItem.get("WechatOpenId");
                // A user with a known openId is updated in place and keeps its row. For example, a
                // reply with a known openId and OuthCode 0 unchecks that row without adding a
                // second one.
                boolean match = false;
                for(WechatUser eachUser : wechatUsers){
                    if(eachUser.openId.equals(user.openId)){
                        eachUser.nickname = user.nickname;
                        eachUser.authCode = user.authCode;
                        eachUser.sex = user.sex;
                        eachUser.openId = user.openId;
                        match = true;
                        break;
                    }
                }
                if(!match) {
                    wechatUsers.add(user);
                }
            }
            // Hidden whenever RC is 1, even if PL is an empty array.
            emptyText.setVisibility(View.GONE);
        }else if(RC == -14) {
            emptyText.setVisibility(View.VISIBLE);
        }else{
            emptyText.setVisibility(View.GONE);
            ToastUtil3.showToastWithDuration(this,getString(R.string.string_net_work_error),1);
        }
    }

    private String randomString(int len) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < len; i++) {
            // Each character is drawn uniformly from the 62 digits and letters, so len 14 gives a
            // 14-character sn.
            sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(62)));
        }
        return sb.toString();
    }

    private void buildInformUrl(){
        long l = System.currentTimeMillis();
        // Uses the same pattern as buildRequestListUrl, so both URLs build their timestamp the
        // same way.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyymmddHHssSSS");
        String updateTime = simpleDateFormat.format(new Date(l));
        String sn = randomString(14);
        String appKey = "YOUR_APP_KEY";
        // The sign is the MD5 of app key, sn and updateTime joined in that order. Only updateTime,
        // sn and sign go into the query; the key itself is not sent.
        String beforeSignStr = appKey + sn + updateTime;
        String sign = StrUtil.md5(beforeSignStr);
        String domain = DomainConfig.getInstance().getXunDomainWechatServer();
        informUrl = domain + "/xuncloud/doInform?updateTime=" + updateTime + "&sn=" + sn + "&sign=" + sign;
    }

    private void buildRequestListUrl(){
        long l = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyymmddHHssSSS");
        String updateTime = simpleDateFormat.format(new Date(l));

        String sn = randomString(14);
        String appKey = "YOUR_APP_KEY";
        String beforeSignStr = appKey + sn + updateTime;
        String sign = StrUtil.md5(beforeSignStr);
        String domain = DomainConfig.getInstance().getXunDomainWechatServer();
        // Signed exactly like buildInformUrl; only the path differs.
        requestListUrl = domain + "/xuncloud/getInformList?updateTime=" + updateTime + "&sn=" + sn + "&sign=" + sign;
    }
}
