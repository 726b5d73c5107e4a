/*
 * Shows one category of a watch's notices, chosen by the notice_type extra (default 10), in a
 * vertical RecyclerView. The flow matches NoticeMessageActivity: onCreate looks up the watch and
 * computes the title, finishes if the watch is unknown, then binds the views, wires the listeners,
 * loads through TypeLoadTask and registers a receiver. noticeType ties these parts together. It
 * picks the title and category, the notification id cleared on resume and the new flag reset as
 * notices are seen. It also decides which broadcasts trigger a reload. The SMS tools and the spam
 * button appear only for type 8 on a watch that supports SMS.
 */
package com.evdevan.xun.activitys;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.NoticeMsgAdapter;
import com.evdevan.xun.beans.CloudRequest;
import com.evdevan.xun.beans.NoticeMsgData;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.utils.BitmapUtil;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class NoticeTypeActivity extends NormalActivity {
    ArrayList<NoticeMsgData> messages = new ArrayList<NoticeMsgData>();
    NoticeMsgAdapter adapter;

    WatchInfo watch;
    String watchId;
    /**
     * Read once in onCreate; onNewIntent keeps this value even when the new intent carries another
     * type.
     */
    private int noticeType;
    private String title;
    /**
     * title and category are set only by updateTitle; for a type outside its cases they stay at
     * null and 0.
     */
    int category;

    private ResponseListener listener = new TypeResultListener(this);

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_type);

        watchId = getIntent().getStringExtra("watch_id");
        watch = myApp.getCurUser().getWatchById(watchId);
        noticeType = getIntent().getIntExtra("notice_type", 10);
        // Runs before the null check below because updateTitle returns early on a null watch by
        // itself.
        updateTitle();

        if(watch == null) {
            finish();
        } else {
            initViews();
            initListeners();

            if (watch.getWatchType() != null)
                MiStatInterface.recordCountEvent(
                        "inputpage", "\u52a8\u6001\u6d88\u606f_" + watch.getWatchType() + "_NewApp");
        }
    }

    /**
     * Only the watch is read again here. noticeType, category and the title stay from onCreate, so
     * the header keeps the title built from the earlier watch.
     */
    @Override protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        watchId = intent.getStringExtra("watch_id");
        watch = myApp.getCurUser().getWatchById(watchId);
        if(watch == null) {
            finish();
        } else {
            initViews();
            initListeners();
        }
    }
    @Override protected void onResume() {
        super.onResume();

        // Clears this type's new flag, then the notification tagged with the EID and numbered 42 +
        // noticeType; for type 8 that id is 50.
        myApp.setNoticeNewFlag(watch.getEid(), noticeType, false);
        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(watch.getEid(), 42 + noticeType);
        // Records which watch and type are in view; onPause resets the watch to null for the same
        // type.
        myApp.setViewingNotice(watch.getEid(), noticeType);
        // Only type 8 can show the spam dot, and only when the app reports new spam SMS for this
        // watch.
        if(myApp.hasNewSpamSms(watch.getEid()) && noticeType == 8)
            newSpamDot.setVisibility(ImageView.VISIBLE);
        else newSpamDot.setVisibility(ImageView.GONE);
    }
    @Override protected void onPause() {
        super.onPause();

        myApp.setViewingNotice(null, noticeType);
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // receiver is null if onCreate finished early; the load task is cancelled so it does not
        // deliver into a destroyed activity.
        if(receiver != null)
            receiver.unregister(this);
        if(loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private ImageButton backButton;
    private ImageView watchHead, newSpamDot;
    private TextView watchName;
    private ImageButton spamSmsButton;
    ImageButton sendSmsButton;
    RelativeLayout noMsgLayout;
    RecyclerView msgRecycler;
    TextView sendSmsText;
    /**
     * Keeps the tool area, spam button and dot visible only for type 8 on a watch that supports
     * SMS; any other type hides them.
     */
    private void initViews() {
        backButton = (ImageButton)findViewById(R.id.iv_title_back);
        watchHead = (ImageView)findViewById(R.id.iv_watch_head);
        watchName = (TextView)findViewById(R.id.tv_watch_name);
        msgRecycler = (RecyclerView) findViewById(R.id.other_msg_list_recycler);
        noMsgLayout = (RelativeLayout)findViewById(R.id.no_msg_ly);
        sendSmsButton = (ImageButton)findViewById(R.id.send_sms_btn);
        sendSmsText = (TextView)findViewById(R.id.send_sms_txt);

        if(watch.isSmsUnsupported() || noticeType != 8)
            findViewById(R.id.tool).setVisibility(RelativeLayout.GONE);
        spamSmsButton = (ImageButton)findViewById(R.id.iv_spam_sms);
        newSpamDot = (ImageView)findViewById(R.id.iv_new_spam_sms);
        if(watch.isSmsUnsupported() || noticeType != 8){
            spamSmsButton.setVisibility(ImageButton.GONE);
            newSpamDot.setVisibility(ImageView.GONE);
        }
    }
    /**
     * Unlike NoticeMessageActivity, the header shows the type-specific title from updateTitle,
     * which leaves it empty for an unmatched type because title is then null.
     */
    private void initListeners() {
        backButton.setOnClickListener(new TypeBackClickListener(this));

        watchName.setText(title);
        BitmapUtil.setHeadImage(watchHead,
                R.drawable.head_1,
                myApp.getHeadDrawable(myApp.getResources(), watch.getHeadPath(), watchId,
                        R.drawable.small_default_head));

        spamSmsButton.setOnClickListener(new TypeSpamClickListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        msgRecycler.setLayoutManager(layoutManager);
        adapter = new NoticeMsgAdapter(this, messages);
        msgRecycler.setAdapter(adapter);

        loadNotices();

        // Unregisters any receiver left from an earlier call before registering a new one; the
        // last one is unregistered in onDestroy.
        if(receiver != null)
            receiver.unregister(this);
        receiver = new TypeReceiver();
        receiver.register(this);

        sendSmsButton.setOnClickListener(new TypeSendSmsClickListener(this));
    }

    /**
     * Maps noticeType to a category and a title made of the nickname plus a per-type string: 7
     * gives 1, 4 gives 3, 5 gives 4, 6 gives 5, 8 gives 7 and 9 gives 8. Any other type, including
     * the default 10, leaves both fields unchanged. Running it again picks up a changed nickname.
     */
    private void updateTitle() {
        if(watch == null)
            return;
        switch(noticeType) {
            case 7:
                category = 1;
                title = watch.getNickname() + getString(R.string.family_member_message);
                break;
            case 4:
                category = 3;
                title = watch.getNickname() + getString(R.string.location_message);
                break;
            case 5:
                category = 4;
                title = watch.getNickname() + getString(R.string.battery_message);
                break;
            case 6:
                category = 5;
                title = watch.getNickname() + getString(R.string.steps_message);
                break;
            case 8:
                category = 7;
                title = watch.getNickname() + getString(R.string.sms_message);
                break;
            case 9:
                category = 8;
                title = watch.getNickname() + getString(R.string.download_message);
                break;
        }
    }

    /**
     * Builds the same request as NoticeMessageActivity: CID 30011, sub_action 601 and one shared
     * text in three carrier entries. It is sent only when the net service exists, and the reply
     * goes to listener.
     */
    final void sendSmsToCarriers(String txt) {
        CloudRequest request = new CloudRequest();
        request.setCallback(listener);

        JSONObject pl = new JSONObject();
        String[] watchIds = {watchId};

        // one entry per carrier: MCC/MNC list, service number and the text
        JSONArray simArray = new JSONArray();
        JSONObject chinaMobile = new JSONObject();
        JSONObject chinaUnicom = new JSONObject();
        JSONObject chinaTelecom = new JSONObject();

        chinaMobile.put("MCCMNC", "46000,46002,46007");
        chinaMobile.put("NO", "10086");
        chinaMobile.put("SMS", txt);
        simArray.add(chinaMobile);

        chinaUnicom.put("MCCMNC", "46001,46006,46009");
        chinaUnicom.put("NO", "10010");
        chinaUnicom.put("SMS", txt);
        simArray.add(chinaUnicom);

        chinaTelecom.put("MCCMNC", "46003,46005");
        chinaTelecom.put("NO", "10001");
        chinaTelecom.put("SMS", txt);
        simArray.add(chinaTelecom);

        pl.put("sub_action", 601);
        pl.put("simarray", simArray);
        pl.put("sourceType", 0);

        request.setRequestMsg(MessageUtil2.obtainCloudMsg(30011, Long.valueOf(TimeUtil.getSerialNumber()).intValue(),
                myApp.getToken(), null, watchIds, pl));
        if(myApp.getNetService() != null)
            myApp.getNetService().sendNetMsg(request);
    }

    // messages
    private AsyncTask<String, Void, ArrayList<NoticeMsgData>> loadTask;
    /**
     * Cancels an unfinished TypeLoadTask before starting another, so only the newest load is
     * tracked and delivers results; only the EID is passed as a task parameter.
     */
    private void loadNotices() {
        if(loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new TypeLoadTask(this).execute(watch.getEid());
    }

    /**
     * 广播接收器
     */
    private TypeReceiver receiver;
    /**
     * Listens for the same four actions as NoticeMessageActivity, but acts on notice and clear
     * broadcasts only when their notice_type extra (default 10) equals this activity's noticeType.
     */
    private class TypeReceiver extends android.content.BroadcastReceiver {

        public void register(final Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evdevan.xun.acion.notice.msg");
            filter.addAction("com.evdevan.xun.action.receive.get.device.info");
            filter.addAction("com.evdevan.xun.action.downlaod.headimg.ok");
            filter.addAction("com.evdevan.xun.action.clear.notice.message");
            context.registerReceiver(this, filter);
        }

        public void unregister(final Context context) {
            context.unregisterReceiver(this);
        }

        @Override public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.evdevan.xun.acion.notice.msg")) {
                // The empty-state layout is hidden and the list shown for any new notice, even one
                // of another type; only a matching type clears the new flag and reloads.
                noMsgLayout.setVisibility(RelativeLayout.GONE);
                msgRecycler.setVisibility(RecyclerView.VISIBLE);
                int type = intent.getIntExtra("notice_type", 10);
                if(noticeType == type) {
                    myApp.setNoticeNewFlag(watch.getEid(), noticeType, false);
                    loadNotices();
                }
            } else if (action.equals("com.evdevan.xun.action.receive.get.device.info")) {
                // Computes the title again so that a changed nickname shows in the header.
                updateTitle();
                watchName.setText(title);
            } else if (action.equals("com.evdevan.xun.action.downlaod.headimg.ok")) {
                BitmapUtil.setHeadImage(watchHead,
                        R.drawable.head_1,
                        myApp.getHeadDrawable(myApp.getResources(), watch.getHeadPath(), watchId, R.drawable.small_default_head));
            } else if(action.equals("com.evdevan.xun.action.clear.notice.message")) {
                // A clear request for another type is ignored.
                int type = intent.getIntExtra("notice_type", 10);
                if(noticeType == type)
                    loadNotices();
            }
        }
    }
}
