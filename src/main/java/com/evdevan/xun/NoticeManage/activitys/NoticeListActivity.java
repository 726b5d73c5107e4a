/*
 * Lists notices of type 2 in a RecyclerView under a collapsing title bar. loadMessages fetches all
 * messages from MessageItemBuilder, keeps the type-2 ones in the messages list the adapter shows,
 * and redraws; refreshMessages only redraws what is already held. LiveEventBus events choose
 * between a reload and a redraw, and onResume always redraws.
 */
package com.evdevan.xun.NoticeManage.activitys;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.MessageCallback;
import com.welderex.wear.MessageItemBuilder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.adapter.MessageNoticeAdapter;
import com.evdevan.xun.beans.MessageItemData;
import com.evdevan.xun.miCustomViews.CollapsingTitleBar;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivity extends NormalActivity {

    private CollapsingTitleBar titleBar;
    private RecyclerView recyclerView;
    private MessageNoticeAdapter adapter;
    private BralalorApp app;
    /**
     * The same list object is handed to the adapter and then cleared and refilled in place, so the
     * adapter always sees current data.
     */
    private ArrayList<MessageItemData> messages = new ArrayList<>();

    /**
     * Returns a new list holding only items whose type is 2; an empty input gives an empty list.
     */
    private List<MessageItemData> filterByType(ArrayList<MessageItemData> resource) {
        List<MessageItemData> newMessages = new ArrayList<>();
        for (MessageItemData messageItemData :
                resource) {
            if (messageItemData.getType() == 2) {
                newMessages.add(messageItemData);
            }
        }
        return newMessages;
    }

    private void loadMessages() {
        MessageItemBuilder.loadAllMessages(app, false, new MessageCallback() {
            @Override
            public void onMessageItem(MessageItemData messageItemData) {
            }

            @Override
            public void onMessageList(ArrayList<MessageItemData> arrayList) {
                // Results that arrive after the activity is destroyed are dropped; otherwise the
                // list is replaced inside runOnUiThread so the adapter's data changes on the UI
                // thread.
                if (isDestroyed()) return;
                runOnUiThread(() -> {
                    messages.clear();
                    messages.addAll(filterByType(arrayList));
                    // onCreate calls loadMessages before initView, so a result can land before the
                    // adapter exists; the list is still filled and initView then shows it.
                    if (adapter != null && recyclerView != null) {
                        adapter.notifyDataSetChanged();
                        refreshList();
                    }
                });
            }
        });
    }

    private void initListener() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void refreshList() {
        updatePadding();
    }

    private void initView() {
        titleBar = findViewById(R.id.collapsing_notice);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_F3F3F3_30));
        titleBar.setToolbarBackgroundColor(R.color.color_F3F3F3_30);
        titleBar.setTitle(R.string.notice_list_title);
        titleBar.setMenuVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageNoticeAdapter(this, messages);
        recyclerView.setAdapter(adapter);
        updatePadding();
    }

    private void updatePadding() {
        if (recyclerView == null) return;
        int padding = 0;
        if (messages.size() > 0) {
            // Top and bottom padding come from notice_msg_main_hList_padding when there is at
            // least one item and are 0 for an empty list; left and right padding are kept.
            padding = getResources().getDimensionPixelOffset(R.dimen.notice_msg_main_hList_padding);
        }
        recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), padding);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        app = (BralalorApp) getApplication();
        loadMessages();
        initView();
        initListener();
        // 监听消息
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
            String name = connectEvent.getEventName();
            if (name.equals("com.evdevan.xun.acion.notice.msg")
                    || name.equals("com.evdevan.xun.action.clear.notice.message")
                    || name.equals("com.evdevan.xun.action.group.send.message.notify")
                    || name.equals("com.evdevan.xun.action.receive.group.message.notify")
                    || name.equals("com.evdevan.xun.action.private.send.message.notify")
                    || name.equals("com.evdevan.xun.action.receive.private.message.notify")
                    || name.equals("com.evdevan.xun.action.clear.message")) {
                loadMessages();
            } else if (name.equals("com.evdevan.xun.action.refresh.allgroups")) {
                loadMessages();
            } else if (name.equals("com.evdevan.xun.action.receive.get.device.info")
                    || name.equals("com.evdevan.xun.action.receive.set.device.info.change")
                    || name.equals("com.evdevan.xun.action.downlaod.headimg.ok")) {
                refreshMessages();
            } else if (name.equals("com.evdevan.xun.action.refresh.message.list")
                    || name.equals("com.evdevan.xun.action.update.new.message.notice")) {
                refreshMessages();
            }
        });
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.color_FFFFFF_30));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the current items on every return to the foreground without fetching them again.
        refreshMessages();
    }

    /**
     * 刷新消息列表
     */
    private void refreshMessages() {
        if (adapter != null && recyclerView != null) {
            // Skips the redraw once the activity is destroyed; before initView has run the null
            // checks above leave nothing to do.
            if (isDestroyed()) return;
            runOnUiThread(() -> {
                adapter.notifyDataSetChanged();
                refreshList();
            });
        }
    }
}
