/*
 * Shows the incoming-call records of one watch, named by the "watch_id" extra, as a list. onCreate
 * builds the views and sends a cloud request with CID 40121, and it also asks for the watch's
 * contacts. The CID 40122 reply arrives in doCallBack, which matches each record against the phone
 * white list and appends it to callLogs. The adapter holds that same list, so notifyDataSetChanged
 * is enough to show the new rows. A contact-success event or onResume re-runs the same white-list
 * lookup on entries already in the list, and tapping a row opens MemberDetailActivity with that
 * entry's fields.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.LoadingDialog3;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kwad.sdk.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 来电记录页面
 */
public class CallLogNewActivity extends NormalAppCompatActivity implements CloudCallback, LoadingDialog2.ConfirmCallback {
    /**
     * Watch EID taken from the intent. It is used for the white-list lookups, for the request key
     * and as an extra passed to the detail page.
     */
    private String watchId;
    /**
     * Only checked for null in onCreate; a watch the current user does not have ends the activity
     * there.
     */
    private WatchData watchData;
    private XunCollapsingTitleBar titleBar;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private CallLogAdapter2 adapter;
    /**
     * The same list object is handed to the adapter in initViews, and the click handler indexes
     * into it by adapter position. Replacing it instead of mutating it would leave the adapter
     * showing a stale list.
     */
    private ArrayList<CallLogEntry> callLogs;
    /**
     * Shown in requestCallLogs and dismissed when the 40122 reply arrives or in onDestroy. It is
     * set to null after destroy.
     */
    private LoadingDialog3 loadingDialog;
    /**
     * Built once in onCreate and sent as the "Key" of the 40121 request.
     */
    private String callLimitKey;
    
    /**
     * 来电记录条目数据类
     */
    class CallLogEntry {
        /**
         * number and time come from the cloud reply; nickname and contactType are "" when the
         * white list has no match.
         */
        String number;          // 电话号码
        String time;            // 来电时间 (时间戳，秒)
        String nickname;        // 昵称
        String contactType;     // 联系人类型
        /**
         * Parsed from the reply, with 0 when the field is absent. It is not used when a row is
         * drawn.
         */
        int reason;             // 原因
        
        // 补充的联系人属性字段
        String headKey = null;      // 头像key
        String avatar = null;       // 头像
        /**
         * 2000 stays when no white-list entry matches; doCallBack starts from the same default.
         */
        int attri = 2000;           // 属性值
        String userEid = null;      // 用户EID
        
        // 构造函数
        public CallLogEntry(String number, String time, String nickname,
                String contactType, int reason) {
            this.number = number;
            this.time = time;
            this.nickname = nickname;
            this.contactType = contactType;
            this.reason = reason;
        }
        
        /**
         * 格式化来电时间，当天显示时:分，其他日期显示月日
         */
        public String formatCallTime() {
            // time holds seconds, and appending "000" gives milliseconds before
            // TimeUtil.getOrderTime converts it. For example, "12" becomes "12000".
            String callTimeStr = TimeUtil.getOrderTime(this.time + "000");
            Date callDate = TimeUtil.getDataFromTimeStamp(callTimeStr);
            // Compared with the current moment, so a record shows HH:MM only while it is still on
            // today's date and a month-day label after that.
            Date today = Calendar.getInstance().getTime();
            
            // 判断是否为当天
            if (TimeUtil.isTheSameDay(callDate, today)) {
                return TimeUtil.getTimeHHMM(callTimeStr);
            } else {
                return TimeUtil.getMonthDayByymdhmss(callTimeStr);
            }
        }
    }
    
    /**
     * RecyclerView 适配器
     */
    class CallLogAdapter2 extends RecyclerView.Adapter<CallLogViewHolder> {
        /**
         * Same list instance as the activity's callLogs, so appends made elsewhere appear once
         * notifyDataSetChanged is called.
         */
        ArrayList<CallLogEntry> items;
        Context context;
        
        public CallLogAdapter2(Context context, ArrayList<CallLogEntry> items) {
            this.context = context;
            this.items = items;
        }
        
        @Override
        @NonNull
        public CallLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the row gets the RecyclerView's layout
            // params and the RecyclerView adds it itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_call_log_record, parent, false);
            return new CallLogViewHolder(view);
        }
        
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull CallLogViewHolder holder,@SuppressLint("RecyclerView") int position) {
            CallLogEntry data = this.items.get(position);
            // The background depends on position and count. With 3 items, position 0 gets the
            // top-group drawable, 1 gets plain white and 2 gets the bottom-group drawable. A
            // single item gets its own gray drawable.
            int itemCount = this.items.size();
            
            // 根据条目位置设置背景
            if (itemCount == 1) {
                // 只有一个item
                holder.itemView.setBackgroundResource(R.drawable.item_single_group_bg_gray_bg);
            } else if (position == 0) {
                // 第一个item
                holder.itemView.setBackgroundResource(R.drawable.item_single_group_bg);
            } else if (position == itemCount - 1) {
                // 最后一个item
                holder.itemView.setBackgroundResource(R.drawable.bottom_group_bg);
            } else {
                // 中间item：白色背景
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            
            // 设置padding
            int paddingDp = 12;
            // 12dp converted with the screen density; at density 2.0 it gives 24px.
            int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, context.getResources().getDisplayMetrics());
            
            // 保持左右padding不变，只调整上下padding
            int paddingStart = holder.itemView.getPaddingLeft();
            int paddingEnd = holder.itemView.getPaddingRight();
            int paddingTop = 0;
            int paddingBottom = 0;
            
            // Top and bottom padding are set on every bind, zero unless the row is first or last.
            // A recycled view therefore drops padding from an earlier position. A single item
            // keeps 0 on both sides.
            if (itemCount > 1) {
                // 多个item时，第一个和最后一个需要上下padding
                if (position == 0) {
                    paddingTop = paddingPx;
                }
                if (position == itemCount - 1) {
                    paddingBottom = paddingPx;
                }
            }
            
            holder.itemView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            
            // 构建显示文本
            if (!TextUtils.isEmpty(data.contactType)) {
                // 情况1：contactType 不为空
                if (!TextUtils.isEmpty(data.nickname)) {
                    // 类型文本 + 昵称 + 后缀，昵称高亮
                    int type = Integer.parseInt(data.contactType);
                    // contactType is only non-empty when it was set from String.valueOf of an int,
                    // so parseInt receives digits here.
                    String typeText = getCallTypeLabel(type);
                    String keyword = data.nickname;
                    // The label, the nickname and a fixed suffix are joined, and highlightKeyword
                    // colors the nickname orange.
                    String text = typeText + data.nickname + getString(R.string.call_from_you);
                    highlightKeyword(holder.nameView, text, keyword);
                } else {
                    // 类型文本 + 后缀
                    int type = Integer.parseInt(data.contactType);
                    String typeText = getCallTypeLabel(type);
                    String text = typeText + getString(R.string.call_from_you);
                    holder.nameView.setText(text);
                    // With no nickname, the whole text uses the 0x99-alpha black.
                    holder.nameView.setTextColor(Color.parseColor("#99000000"));
                }
            } else {
                // 情况2：contactType 为空
                String displayValue = !TextUtils.isEmpty(data.number) ? data.number : data.nickname;
                
                // Without a white-list match the number is shown, with nickname as the fallback.
                // The fallback is "" in that case, since nickname is only filled on a match.
                if (!TextUtils.isEmpty(displayValue)) {
                    // 号码或昵称高亮显示
                    String text = getString(R.string.call_from_, displayValue);
                    // The inserted value itself is highlighted; if it occurs earlier in the format
                    // text, that earlier occurrence is colored instead.
                    String keyword = displayValue;
                    highlightKeyword(holder.nameView, text, keyword);
                } else {
                    // 如果number和nickname都为空，显示默认文案
                    String text = getString(R.string.call_from_, "");
                    // Both number and nickname are empty, so the format gets "" and the text stays
                    // uncolored black.
                    holder.nameView.setText(text);
                    holder.nameView.setTextColor(Color.parseColor("#99000000"));
                }
            }
            
            // 设置时间
            holder.timeView.setText(data.formatCallTime());
        }
        
        @Override
        public int getItemCount() {
            // A null list reports 0 rows instead of throwing.
            return this.items == null ? 0 : this.items.size();
        }
    }
    
    /**
     * Holds the two text views of a row and opens the detail page when the row is tapped.
     */
    class CallLogViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        
        public CallLogViewHolder(@NonNull View row) {
            super(row);
            nameView = row.findViewById(R.id.call_name);
            timeView = row.findViewById(R.id.call_time);
            
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // The position is read at click time, not bind time, so it follows later
                    // changes to the list. It is NO_POSITION while the item is being removed or
                    // the layout is pending, and the size check keeps the get within callLogs.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < CallLogNewActivity.this.callLogs.size()) {
                        CallLogEntry mEntry = CallLogNewActivity.this.callLogs.get(position);
                        
                        Intent intent = new Intent(CallLogNewActivity.this, MemberDetailActivity.class);
                        intent.putExtra("watch_id", CallLogNewActivity.this.watchId);
                        intent.putExtra("nickname", mEntry.nickname != null ? mEntry.nickname : "");
                        intent.putExtra("phoneNumber", mEntry.number);
                        // Seconds become milliseconds the same way as in formatCallTime.
                        intent.putExtra("incomingTime", TimeUtil.getOrderTime(mEntry.time + "000"));
                        // 1 when the number had no nickname, 0 otherwise.
                        intent.putExtra("type", mEntry.nickname.isEmpty() ? 1 : 0);
                        // Only "0", "1" and "2" map to their ints; "", "3" and anything else send
                        // -1. A blocked entry ("3") therefore arrives as -1.
                        int contactType = -1;
                        if ("0".equals(mEntry.contactType)) {
                            contactType = 0;
                        } else if ("1".equals(mEntry.contactType)) {
                            contactType = 1;
                        } else if ("2".equals(mEntry.contactType)) {
                            contactType = 2;
                        }
                        intent.putExtra("contactType", contactType);
                        
                        // 添加联系人属性信息
                        intent.putExtra("headpath", mEntry.headKey != null ? mEntry.headKey : "");
                        // Missing strings are sent as "" so the detail page never reads a null
                        // extra. attri is sent as an int, 2000 if unmatched.
                        intent.putExtra("avatar", mEntry.avatar != null ? mEntry.avatar : "");
                        intent.putExtra("attri", mEntry.attri);
                        intent.putExtra("eid", mEntry.userEid != null ? mEntry.userEid : "");
                        
                        CallLogNewActivity.this.startActivity(intent);
                    }
                }
            });
        }
    }
    
    /**
     * 根据 contactType 获取对应的文本
     */
    private String getCallTypeLabel(int contactType) {
        // 2 is stranger, 3 blocked, 0 family and 1 contact; any other value also gets the contact
        // label.
        if (contactType == 2) {
            return getString(R.string.call_type_stranger) ;
        } else if (contactType == 3) {
            return getString(R.string.call_type_blocked) ;
        } else if (contactType == 0) {
            return getString(R.string.call_type_family) ;
        } else if (contactType == 1) {
            return getString(R.string.call_type_contact) ;
        } else {
            return getString(R.string.call_type_contact) ;
        }
    }
    
    /**
     * 高亮关键词（橙色），其他文字为半透明黑色
     */
    public void highlightKeyword(TextView textView, String text, String keyword) {
        // A null text or keyword, or a keyword that is not in the text, gives plain 0x99-alpha
        // black text with no spans.
        if (text == null || keyword == null || !text.contains(keyword)) {
            textView.setTextColor(Color.parseColor("#99000000"));
            textView.setText(text);
            return;
        }
        
        SpannableString spannable = new SpannableString(text);
        // Only the first occurrence is colored. For text "ABCAB" and keyword "AB", start is 0 and
        // end is 2. The leading span is skipped and the trailing gray span covers 2 to 5.
        int start = text.indexOf(keyword);
        int end = start + keyword.length();
        
        // 设置关键词为橙色
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF5500")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        
        // 设置其他文字为半透明黑色
        if (start > 0) {
            // The gray span is only added when there is text before the keyword, which avoids an
            // empty 0-to-0 span.
            spannable.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#99000000")),
                    0,
                    start,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        
        // The same check applies after the keyword; a keyword at the very end gets no trailing
        // span.
        if (end < text.length()) {
            spannable.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#99000000")),
                    end,
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        
        textView.setText(spannable);
    }

    @Override
    public void doCallBack(JSONObject cloudMsgData, JSONObject cloudJSONMsg) {
        LogUtil.d("doCallBackCallLog", cloudJSONMsg.toString());
        // Replies are told apart by CID, and only 40122, the answer to the 40121 request, is
        // handled.
        int cid = (Integer) cloudJSONMsg.get("CID");
        int cloudMsgRC = CloudBridgeUtil.getCloudMsgRC(cloudJSONMsg);
        JSONObject payload = (JSONObject) cloudJSONMsg.get("PL");
        if (cid == 40122) { // 获取来电记录结果 CID 40122
            // Returns before any dialog or view is touched once the activity is being destroyed.
            if (CommonUtil.isDestroy(this)) return;
            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    // The dismiss is posted through runOnUiThread, so it runs on the main thread
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Only RC 1 parses the list; any other code logs and shows the empty state.
            if (cloudMsgRC == 1) {
                // With RC 1 but no PL, neither the list nor the empty state changes.
                if (payload != null) {
                    JSONArray List = (JSONArray) payload.get("List");
                    if (List != null && List.size() != 0) {
                        // Items are appended without clearing callLogs, so a second reply adds to
                        // the rows already there.
                        for (int i = 0; i < List.size(); i++) {
                            JSONObject listItem = (JSONObject) List.get(i);
                            // 解析字段
                            String number = (String) listItem.get("number");
                            String time = (String) listItem.get("time");
                            // reason is optional and defaults to 0.
                            int reason = listItem.get("reason") != null ? (Integer) listItem.get("reason") : 0;
                            
                            // 从白名单中查询该号码对应的联系人信息
                            String nickname = "", contactType = "";
                            String headKey = null, avatar = null, userEid = null;
                            int attri = 2000;
                            // The lookup runs only for a non-empty number. An unmatched record
                            // keeps nickname "", contactType "" and attri 2000, which the adapter
                            // draws as the number-only text.
                            if (number != null && number.length() > 0) {
                                PhoneNumber pn = myApp.getPhoneWhiteDataByNumber(watchId, number);
                                if (pn != null) {
                                    if (pn.nickname != null && pn.nickname.length() > 0) {
                                        nickname = pn.nickname;
                                    }
                                    // Set on every match, even when the nickname is blank. That is
                                    // what sends a row into the typed-label branch of
                                    // onBindViewHolder.
                                    contactType = String.valueOf(pn.contactType);
                                    // 获取联系人属性
                                    headKey = pn.headKey;
                                    avatar = pn.avatar;
                                    attri = pn.attri;
                                    userEid = pn.userEid;
                                }
                            }
                            
                            CallLogEntry item = new CallLogEntry(number, time, nickname, contactType, reason);
                            // 设置联系人属性
                            item.headKey = headKey;
                            item.avatar = avatar;
                            item.attri = attri;
                            item.userEid = userEid;
                            this.callLogs.add(item);
                        }
                        // One full refresh after the loop, then the list or the empty view is
                        // shown to match.
                        this.adapter.notifyDataSetChanged();
                        updateEmptyState();
                    } else {
                        LogUtil.e("InterceptionList null or size = 0.");
                        updateEmptyState();
                    }
                }
            } else {
                LogUtil.e("InterceptionList failed.rc = " + cloudMsgRC);
                updateEmptyState();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        // The layout must be set before initViews calls findViewById.
        setContentView(R.layout.activity_call_log_new);
        
        // 获取 watchId
        this.watchId = getIntent().getExtras().getString("watch_id");
        // The watch is looked up through the current user by EID.
        this.watchData = myApp.getCurUser().queryWatchDataByEid(this.watchId);
        this.callLogs = new ArrayList<>();
        
        // Returns right after finish so initViews, the observer and the requests do not run for an
        // unknown watch.
        if (this.watchData == null) {
            finish();
            return;
        }
        
        // 初始化视图
        initViews();
        
        // 监听通讯录更新
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
            // Only this event name triggers a refresh. The observer is bound to this activity's
            // lifecycle, so it stops with the activity.
            if (connectEvent.getEventName().equals("com.evdevan.xun.action.get.contact.success")) {
                updateContactInfo();
            }
        });
        
        // 检查网络连接
        if (myApp.getNetService() != null) {
            // A toast warns when the cloud link is down or there is no net service. The request
            // below is still attempted.
            if (!myApp.getNetService().isCloudConnected()) {
                ToastUtil3.showToastWithDuration(this, getString(R.string.toast_device_get_fail), 0);
            }
        } else {
            ToastUtil3.showToastWithDuration(this, getString(R.string.toast_device_get_fail), 0);
        }
        
        // 请求来电记录key
        this.callLimitKey = "EP/" + this.watchId + "/CALLLIMIT/" + (TimeUtil.getOrderTime("21000101010101001").substring(0, 14));
        // The key is "EP/", the watch id and "/CALLLIMIT/", followed by the first 14 characters
        // that TimeUtil.getOrderTime returns for the fixed string.
        requestCallLogs(this.callLimitKey);
        
        if (myApp.getNetService() != null) {
            // Contacts are requested after the call logs; the contact-success event then fills
            // nicknames into entries that already exist.
            myApp.getNetService().requestWatchContacts(this.watchId);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any dialog still open is closed before the reference is dropped, so it does not outlive
        // the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
        this.loadingDialog = null;
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        // 标题栏
        this.titleBar = findViewById(R.id.titlebar);
        // Sets the title, hides the menu, allows collapse on scroll and finishes on back.
        this.titleBar.setTitle(R.string.title_incomming_call);
        this.titleBar.setMenuVisibility(View.GONE);
        this.titleBar.setScrollCollapseEnabled(true);
        this.titleBar.setOnBackClickListener(v -> finish());
        
        // RecyclerView 初始化
        this.adapter = new CallLogAdapter2(this, this.callLogs);
        // The adapter wraps callLogs, which must be created before this in onCreate.
        this.recyclerView = findViewById(R.id.call_log_list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(mLinearLayoutManager);
        // The empty view and the loading dialog are looked up after the list, and updateEmptyState
        // switches between list and empty view.
        this.recyclerView.setAdapter(this.adapter);
        
        // 空状态视图
        this.emptyView = findViewById(R.id.sms_none);
        
        // 加载对话框
        this.loadingDialog = new LoadingDialog3(this, getString(R.string.toast_handle_incomming_data), 1000);
    }
    
    /**
     * 请求来电记录数据
     * CID 40121: 请求来电记录, CID 40122: 来电记录结果
     */
    private void requestCallLogs(String keyName) {
        // An empty key only shows a "no data" toast and sends nothing.
        if (keyName != null && keyName.length() != 0) {
            // The dialog is shown before sending and dismissed in doCallBack.
            if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
            MyMsgData myMsgData = new MyMsgData();
            myMsgData.setCallback(this);
            JSONObject pl2 = new JSONObject();
            pl2.put("Key", keyName);
            // Size 100 goes in the payload next to the key.
            pl2.put("Size", 100);
            // The callback is this activity, so the 40122 reply comes back to doCallBack.
            myMsgData.setReqMsg(myApp.obtainCloudMsgContent(40121, pl2));
            // Without a net service nothing is sent, and the dialog stays open until onDestroy
            // dismisses it.
            if (myApp.getNetService() != null) {
                myApp.getNetService().sendCloudMsg(myMsgData);
            }
            return;
        }
        ToastUtil3.showToast(this, getString(R.string.toast_not_data));
    }
    
    /**
     * 更新联系人信息（昵称等）
     */
    private void updateContactInfo() {
        // Without a list or watch id the adapter is only refreshed.
        if (this.callLogs == null || this.watchId == null) {
            this.adapter.notifyDataSetChanged();
            return;
        }
        
        // 遍历所有来电记录，更新昵称和联系人属性
        for (CallLogEntry entry : this.callLogs) {
            // Same lookup as in doCallBack, applied to entries already in the list.
            if (entry.number != null && entry.number.length() > 0) {
                PhoneNumber pn = myApp.getPhoneWhiteDataByNumber(this.watchId, entry.number);
                if (pn != null) {
                    if (pn.nickname != null && pn.nickname.length() > 0) {
                        entry.nickname = pn.nickname;
                    }
                    // 更新联系人属性字段
                    entry.contactType = String.valueOf(pn.contactType);
                    // contactType and the attribute fields are overwritten on a match. The
                    // nickname is only replaced by a non-empty one, so an earlier nickname
                    // survives a blank update.
                    entry.headKey = pn.headKey;
                    entry.avatar = pn.avatar;
                    entry.attri = pn.attri;
                    entry.userEid = pn.userEid;
                }
            }
        }
        // Redraws every row so changed nicknames and labels appear.
        this.adapter.notifyDataSetChanged();
    }
    
    /**
     * 更新空状态显示
     */
    private void updateEmptyState() {
        // The list shows when it has entries; an empty or null list shows the empty view instead.
        if (this.callLogs != null && this.callLogs.size() > 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 页面重新显示时，更新联系人信息
        updateContactInfo();
        // onResume also runs after onCreate, before any reply has arrived, so the empty view shows
        // until doCallBack fills the list.
        updateEmptyState();
    }
    
    /**
     * Part of LoadingDialog2.ConfirmCallback; this page does nothing on confirm.
     */
    @Override
    public void confirmClick() {
        // 确认点击回调，此页面无需处理
    }
}
