/*
 * Shows the notice messages of one watch, picked by the "watch_id" intent extra, in a vertical
 * RecyclerView and keeps the list current. onCreate and onNewIntent look up the watch from the
 * current user and finish if it is unknown. Otherwise initViews binds the views and then
 * initListeners wires the clicks, the adapter, the first load and a broadcast receiver; this order
 * matters because initListeners uses the views. loadNotices runs a MessageLoadTask over the
 * watch's EID and cancels any earlier one. The receiver reloads the list or refreshes the header
 * when a matching broadcast arrives, and sendSmsToCarriers sends one text as a cloud request.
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

public class NoticeMessageActivity extends NormalActivity {
    /**
     * Passed to NoticeMsgAdapter in initListeners; this field is created once per activity and
     * never reassigned here.
     */
    ArrayList<NoticeMsgData> messages = new ArrayList<NoticeMsgData>();
    NoticeMsgAdapter adapter;

    /**
     * Looked up again from watchId whenever an intent arrives. If it is null the activity finishes
     * before any view is set up, and the lifecycle methods below read it without a null check.
     */
    WatchInfo watch;
    String watchId;

    /**
     * Receives the reply to the cloud request sent by sendSmsToCarriers.
     */
    private ResponseListener listener = new MessageResultListener(this);

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_message);

        watchId = getIntent().getStringExtra("watch_id");
        watch = myApp.getCurUser().getWatchById(watchId);
        if(watch == null) {
            finish();
        } else {
            initViews();
            initListeners();

            // The count event needs a watch type, and it is recorded only on first creation, not
            // when onNewIntent reuses the activity.
            if (watch.getWatchType() != null)
                MiStatInterface.recordCountEvent(
                        "inputpage", "\u52a8\u6001\u6d88\u606f_" + watch.getWatchType() + "_NewApp");
        }
    }

    /**
     * Reuses the activity for a possibly different watch by running initViews and initListeners
     * again, which reloads the list and replaces the receiver.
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

        // Clears the notification posted with the watch EID as tag and id 42; NoticeTypeActivity
        // uses 42 plus its notice type for the per-type ones.
        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(watch.getEid(), 42);

        // Marks this watch as in view with 10 while the activity is in the foreground, and onPause
        // clears it with null; 10 is also NoticeTypeActivity's fallback notice_type.
        myApp.setViewingNotice(watch.getEid(), 10);
        // The spam dot is shown only when the watch supports SMS and the app reports new spam SMS
        // for it; the check runs again on every resume.
        if(!watch.isSmsUnsupported() && myApp.hasNewSpamSms(watch.getEid()))
            newSpamDot.setVisibility(ImageView.VISIBLE);
        else newSpamDot.setVisibility(ImageView.GONE);
    }
    @Override protected void onPause() {
        super.onPause();

        myApp.setViewingNotice(null, 10);
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // receiver is still null when onCreate finished early, hence the guard. The load task is
        // cancelled so that, per AsyncTask rules, its result is not delivered to a destroyed
        // activity.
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
     * Looks up the views, and on a watch without SMS support hides the tool area, the spam button
     * and its dot. It must run before initListeners, which dereferences these fields.
     */
    private void initViews() {
        backButton = (ImageButton)findViewById(R.id.iv_title_back);
        watchHead = (ImageView)findViewById(R.id.iv_watch_head);
        watchName = (TextView)findViewById(R.id.tv_watch_name);
        msgRecycler = (RecyclerView) findViewById(R.id.other_msg_list_recycler);
        noMsgLayout = (RelativeLayout)findViewById(R.id.no_msg_ly);
        sendSmsButton = (ImageButton)findViewById(R.id.send_sms_btn);
        sendSmsText = (TextView)findViewById(R.id.send_sms_txt);

        if(watch.isSmsUnsupported())
            findViewById(R.id.tool).setVisibility(RelativeLayout.GONE);
        spamSmsButton = (ImageButton)findViewById(R.id.iv_spam_sms);
        newSpamDot = (ImageView)findViewById(R.id.iv_new_spam_sms);
        if(watch.isSmsUnsupported()){
            spamSmsButton.setVisibility(ImageButton.GONE);
            newSpamDot.setVisibility(ImageView.GONE);
        }
    }
    /**
     * Fills the header with the nickname plus the notice_message string and the head image, then
     * builds a fresh adapter over messages and starts the first load.
     */
    private void initListeners() {
        backButton.setOnClickListener(new MessageBackClickListener(this));

        watchName.setText(watch.getNickname() + getString(R.string.notice_message));
        BitmapUtil.setHeadImage(watchHead,
                R.drawable.head_1,
                myApp.getHeadDrawable(myApp.getResources(), watch.getHeadPath(), watchId,
                        R.drawable.small_default_head));

        spamSmsButton.setOnClickListener(new MessageSpamClickListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        msgRecycler.setLayoutManager(layoutManager);
        adapter = new NoticeMsgAdapter(this, messages);
        msgRecycler.setAdapter(adapter);

        loadNotices();

        // Any earlier receiver is unregistered first; the current one is unregistered in onDestroy.
        if(receiver != null)
            receiver.unregister(this);
        receiver = new MessageReceiver();
        receiver.register(this);

        sendSmsButton.setOnClickListener(new MessageSendSmsClickListener(this));
    }

    /**
     * Sends txt to the watch as a cloud message with CID 30011 and sub_action 601; the reply goes
     * to listener. The serial number is narrowed from long to int with intValue, which keeps only
     * its low 32 bits. When the net service is null nothing is sent and no error is reported.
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
     * Cancels an unfinished load before starting the next, so at most one MessageLoadTask is
     * tracked and an older, slower load cannot deliver its result after a newer one. cancel(true)
     * may also interrupt its worker thread.
     */
    private void loadNotices() {
        if(loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new MessageLoadTask(this).execute(watch.getEid());
    }

    /**
     * 广播接收器
     */
    private MessageReceiver receiver;
    /**
     * Handles four app broadcasts while registered on this activity. registerReceiver is called
     * without a handler, so onReceive runs on the main thread and can touch views directly.
     */
    private class MessageReceiver extends android.content.BroadcastReceiver {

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
            // A new notice hides the empty-state layout, shows the list and reloads every notice
            // for this watch.
            if(action.equals("com.evdevan.xun.acion.notice.msg")) {
                noMsgLayout.setVisibility(RelativeLayout.GONE);
                msgRecycler.setVisibility(RecyclerView.VISIBLE);
                loadNotices();
            } else if (action.equals("com.evdevan.xun.action.receive.get.device.info")) {
                // Sets the title to the nickname alone, whereas initListeners appends the
                // notice_message string.
                watchName.setText(watch.getNickname());
            } else if (action.equals("com.evdevan.xun.action.downlaod.headimg.ok")) {
                BitmapUtil.setHeadImage(watchHead,
                        R.drawable.head_1,
                        myApp.getHeadDrawable(myApp.getResources(), watch.getHeadPath(), watchId, R.drawable.small_default_head));
            } else if(action.equals("com.evdevan.xun.action.clear.notice.message")) {
                // A clear request reloads the list but leaves the empty-state layout as it is.
                loadNotices();
            }
        }
    }
}
