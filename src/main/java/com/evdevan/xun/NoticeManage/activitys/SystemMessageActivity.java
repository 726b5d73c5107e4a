/*
 * Lists either life messages, when the MSG_TYPE extra is 5, or system messages for any other
 * value. SystemMessageManager loads them and hands the list to a callback. Each callback hops to
 * the UI thread, refills messageList in place, notifies the adapter and scrolls to the last
 * message. onCreate must call initViews before initRecyclerView, because the second attaches the
 * adapter to the recyclerView found in the first. Each resume clears the matching new-message flag
 * and posts an update event on the "connect" bus. This activity observes that same bus and reloads
 * on that event, so every resume also triggers a fresh load.
 */
package com.evdevan.xun.NoticeManage.activitys;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.SystemMessageCallback;
import com.welderex.wear.SystemMessageManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.message.system.bean.SystemMessage;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.adapter.SystemMessageAdapter;
import com.evdevan.xun.miCustomViews.CollapsingTitleBar;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;

public class SystemMessageActivity extends NormalActivity {
    private CollapsingTitleBar titleBar;
    private RecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    private int messageType;
    private final String messageTypeKey = "MSG_TYPE";
    /**
     * Passed to the adapter's constructor and only ever cleared and refilled, never reassigned.
     */
    private ArrayList<SystemMessage> messageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_system_message);
        // A missing extra gives 0, which takes the system-message branch everywhere that checks
        // for 5.
        messageType = getIntent().getIntExtra(messageTypeKey, 0);
        initViews();
        initRecyclerView();
        loadMessages();
        observeConnectEvents();
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.white_f0f0f0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // type 5 is the life message list
        if (messageType == 5){
            getMyApp().setHasNewLifeMessage(false);
        }else {
            getMyApp().setHasNewSystemMessage(false);
        }
        // The activity's own observer also receives this event and calls loadMessages, so a resume
        // refreshes the list as well.
        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.update.new.message.notice"));

    }

    private void initRecyclerView() {
        adapter = new SystemMessageAdapter(this, messageList,messageType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initViews() {
        titleBar = findViewById(R.id.system_message_title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white_fff1f8f6));
        titleBar.setToolbarBackgroundColor(R.color.white_fff1f8f6);
        if (messageType == 5){
            titleBar.setTitle(R.string.life_message_title);
            // Only the life-message list reports this collection event when it opens.
            BaiDuStatCollect.onBaiDuStatHandlerById(this,151);
        }else {
            titleBar.setTitle(R.string.system_title);
        }

        titleBar.setMenuVisibility(View.GONE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.system_message_recyclerView);
    }


    private void observeConnectEvents() {
        // The observer is bound to this activity's lifecycle and forwards every event to
        // onConnectEvent, which filters by event name.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> onConnectEvent(event));
    }

    /**
     * Both branches use the same callback shape: onMessage does nothing, and onMessageList swaps
     * in the full list. runOnUiThread keeps the list and adapter changes on the main thread,
     * whatever thread delivers the callback.
     */
    private void loadMessages() {
        if (messageType == 5){
            SystemMessageManager.loadLifeMessages(getMyApp(), new SystemMessageCallback() {
                @Override
                public void onMessage(SystemMessage message) {

                }

                @Override
                public void onMessageList(ArrayList<SystemMessage> messages) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing before addAll replaces the contents, so repeated reloads
                            // never stack duplicate rows.
                            messageList.clear();
                            messageList.addAll(messages);
                            adapter.notifyDataSetChanged();
                            // The guard skips scrolling on an empty result, where size - 1 would
                            // be -1; with 3 messages it scrolls to index 2.
                            if (messages.size() >= 1) {
                                recyclerView.smoothScrollToPosition(messages.size() - 1);
                            }
                        }
                    });
                }
            });

        }else {

            SystemMessageManager.loadSystemMessages(getMyApp(), new SystemMessageCallback() {
                @Override
                public void onMessage(SystemMessage message) {

                }

                @Override
                public void onMessageList(ArrayList<SystemMessage> messages) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageList.clear();
                            messageList.addAll(messages);
                            adapter.notifyDataSetChanged();
                            if (messages.size() >= 1) {
                                recyclerView.smoothScrollToPosition(messages.size() - 1);
                            }
                        }
                    });

                }
            });

        }


    }

    private void onConnectEvent(ConnectEvent event) {
        // Only the update event matters here; any other event on the connect bus is ignored.
        if (event.getEventName().equals("com.evdevan.xun.action.update.new.message.notice")) {
            loadMessages();
        }
    }


}
