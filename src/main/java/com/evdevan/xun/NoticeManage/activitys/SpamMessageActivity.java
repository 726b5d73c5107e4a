/*
 * Shows the spam SMS inbox for one watch, picked by the "watch_id" extra, and closes right away if
 * the current user has no watch data for that id. onCreate runs initTips, initViews and initDatas
 * in that order, then subscribes to the "connect" event bus. The shared spamList is filled in
 * place by NoticeMsgDao, and the inner SpamAdapter reads that same list, so every reload clears
 * it, refills it and calls notifyDataSetChanged. Tapping a row opens SpamSmsActivity with that
 * message. A long press opens a popup whose two actions set message status 2 on one or on all
 * messages, save them, and post a clear event that makes this screen reload.
 */
package com.evdevan.xun.NoticeManage.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppConfig3;
import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.NoticeMsgDao;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.activitys.WatchManagerActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;

/**
 *  垃圾短信收件箱页面
 */

public class SpamMessageActivity extends NormalActivity{
    private ImageButton backButton;
    private RelativeLayout emptyView;
    private RecyclerView recyclerView;
    private SpamAdapter adapter;
    private WatchData watchData;
    private TextView tipsText;
    /**
     * Kept as a field so the popup's own button handlers can dismiss it; a new popup is built on
     * each long press.
     */
    private CallOptionPopup actionPopup;
    /**
     * Backing list shared by the activity and SpamAdapter; it is only cleared and refilled, never
     * reassigned, so the adapter's count and rows follow it.
     */
    private ArrayList<NoticeMsgData> spamList = new ArrayList<>();
    /**
     * Also forwarded to WatchManagerActivity when the tip link is tapped.
     */
    private String watchId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_spam_message_list);
        watchId = getIntent().getStringExtra("watch_id");
        watchData = getMyApp().getCurUser().queryWatchDataByEid(watchId);
        // A null result ends the activity before any view or data setup, since every later step
        // dereferences watchData.
        if(watchData == null){
            finish();
            return;
        }
        initTips();
        // initViews must run before initDatas, which attaches the adapter to recyclerView; the
        // observer below calls adapter, so it is registered only after both have run.
        initViews();
        initDatas();
        // The observer is tied to this activity as lifecycle owner, so it stops receiving events
        // once the activity is destroyed.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            String eventName = event.getEventName();
            // A new notice message reloads the list from the DAO and also clears this family's
            // new-spam flag, as onResume does.
            if (eventName.equals("com.evdevan.xun.acion.notice.msg")) {
                spamList.clear();
                NoticeMsgDao.getInstance(getMyApp().getApplicationContext()).readSpamMsgByFamilyId2(watchData.getFamilyId(), getMyApp().getCurUser().getEid(), spamList);
                adapter.notifyDataSetChanged();
                getMyApp().setHasNewSpamSms(watchData.getFamilyId(), false);
            } else if(eventName.equals("com.evdevan.xun.action.clear.notice.message")){
                spamList.clear();
                NoticeMsgDao.getInstance(getMyApp().getApplicationContext()).readSpamMsgByFamilyId2(watchData.getFamilyId(), getMyApp().getCurUser().getEid(), spamList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * When the config for this watch's device type, getVerCur and getMachSn values has spam tips
     * switched on, only the part of spam_tips that matches spam_click_tips becomes a link to
     * WatchManagerActivity; otherwise plain spam_tips2 text is shown.
     */
    private void initTips(){
        tipsText = findViewById(R.id.spam_tips);
        boolean isSwitchSpamSmsTips = getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_spam_sms_tips();
        if (isSwitchSpamSmsTips) {
            String totalTips = getString(R.string.spam_tips);
            String clickTips = getString(R.string.spam_click_tips);
            SpannableString spannableString = new SpannableString(totalTips);
            // spam_tips must contain spam_click_tips in every locale: indexOf returns -1
            // otherwise, and setSpan throws on a negative start.
            int start = totalTips.indexOf(clickTips);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent i = new Intent(SpamMessageActivity.this, WatchManagerActivity.class);
                    i.putExtra(AppConfig3.JUMP_TYPE_KEY, AppConfig3.JUMP_TYPE_SPAM_SMS);
                    i.putExtra("watch_id", watchId);
                    startActivity(i);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // super keeps the default link underline; only the text color is replaced.
                    ds.setColor(getResources().getColor(R.color.color_00baff));
                }
            }, start, start + clickTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsText.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps to the span's onClick.
            tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            tipsText.setText(getString(R.string.spam_tips2));
        }
    }


    private void initViews(){
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.spam_list);
        emptyView = findViewById(R.id.sms_no_content_bg);
    }

    private void initDatas(){
        // Loads this family's spam messages for the current user's eid into spamList before the
        // adapter exists, so the first layout already has the rows.
        NoticeMsgDao.getInstance(getMyApp().getApplicationContext()).readSpamMsgByFamilyId2(watchData.getFamilyId(), getMyApp().getCurUser().getEid(), spamList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SpamAdapter(this);
        recyclerView.setAdapter(adapter);
        // SpamAdapter installs click handlers only when a listener is set at bind time.
        adapter.setOnItemClickListener(new OnSpamItemClickListener() {
            @Override
            public void onItemLongClick(int position) {
                NoticeMsgData data = spamList.get(position);
                // The first action marks only the pressed message with status 2 and saves it; the
                // second does the same for every message in spamList. Both then post the clear
                // event, so the observer reloads spamList from the DAO instead of editing it here.
                actionPopup = new CallOptionPopup(SpamMessageActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionPopup.dismiss();
                        data.setMsgStatus(2);
                        // Each update passes the message's own family id and timestamp together
                        // with the current user's eid.
                        NoticeMsgDao.getInstance(getApplicationContext()).updateChatMsg2(data.getFamilyId(), getMyApp().getCurUser().getEid(), data, data.getTimeStamp());
                        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.clear.notice.message"));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionPopup.dismiss();
                        for(NoticeMsgData item: spamList) {
                            item.setMsgStatus(2);
                            NoticeMsgDao.getInstance(getApplicationContext()).updateChatMsg2(item.getFamilyId(), getMyApp().getCurUser().getEid(), item, item.getTimeStamp());
                        }
                        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.clear.notice.message"));
                    }
                }, null, null);
                // The popup is centered over the ll_all root layout.
                actionPopup.showAtLocation((View) findViewById(R.id.ll_all), Gravity.CENTER, 0, 0);
            }
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SpamMessageActivity.this, SpamSmsActivity.class);
                // The message travels as a Parcelable extra under "spam_sms", the key
                // SpamSmsActivity reads back.
                intent.putExtra("spam_sms", spamList.get(position));
                startActivity(intent);
            }
        });
    }


    /**
     * Empty-view visibility is set only here, from the list size at resume time; the reloads in
     * the observer do not change it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(spamList.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
        // Opening or returning to the inbox clears this family's new-spam flag.
        getMyApp().setHasNewSpamSms(watchData.getFamilyId(), false);
        // Runs on every resume, so coming back from the detail page also jumps to the last row
        // again.
        recyclerView.scrollToPosition(spamList.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Row callbacks from SpamAdapter to the activity, identified by adapter position.
     */
    interface OnSpamItemClickListener{
        void onItemLongClick(int position);
        void onItemClick(int position);
    }

    /**
     * The adapter keeps no list of its own: getItemCount and onBindViewHolder read the enclosing
     * activity's spamList, so any change there needs notifyDataSetChanged.
     */
    class SpamAdapter extends  RecyclerView.Adapter<SpamViewHolder>{
        private Context context;
        private OnSpamItemClickListener itemListener;
        public SpamAdapter(Context context){
            this.context = context;
        }
        @Override
        public void onBindViewHolder(SpamViewHolder holder, int position) {
            NoticeMsgData  spamData = (NoticeMsgData) spamList.get(position);
            String msgContent = spamData.getContent();
            // Content must hold a space and a newline: the title is the text before the first
            // space and the body is everything after the first newline. For "Sender 12:00\nHello"
            // that gives title "Sender" and body "Hello". With no space indexOf gives -1 and
            // substring throws; with no newline, -1 + 1 = 0 makes the body the whole content.
            String title = msgContent.substring(0, msgContent.indexOf(" "));
            String content = msgContent.substring(msgContent.indexOf("\n") + 1);
            holder.titleText.setText(title);
            holder.contentText.setText(content);
            holder.timeText.setText(TimeUtil.getAllMsgTime(getApplicationContext(),spamData.getTimeStamp()));
            if(itemListener != null) {

                holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured at bind time; notifyDataSetChanged rebinds
                        // rows, so after a reload it again matches spamList.
                        itemListener.onItemClick(position);
                    }
                });

                holder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so the click is not also
                        // delivered on release.
                        itemListener.onItemLongClick(position);
                        // Returning true consumes the long press, so the click is not delivered
                        // on release and only the popup opens.
                        return true;
                    }
                });
            }
        }

        @Override
        public SpamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // parent supplies the layout params; attachToRoot is false because RecyclerView adds
            // the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.spam_sms_item, parent, false);
            SpamViewHolder spamViewHolder = new SpamViewHolder(v);
            return spamViewHolder;
        }

        @Override
        public int getItemCount() {
            return spamList.size();
        }

        public void setOnItemClickListener(OnSpamItemClickListener itemClickListener){
            itemListener = itemClickListener;
        }
    }

    /**
     * Looks up the row's views by id once per inflated row, so rebinding only sets text and
     * listeners.
     */
    class SpamViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView contentText;
        TextView timeText;
        RelativeLayout itemContainer;
        public SpamViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_layout);
            titleText = itemView.findViewById(R.id.sms_title);
            contentText = itemView.findViewById(R.id.sms_content);
            timeText = itemView.findViewById(R.id.sms_time);
        }
    }
}
