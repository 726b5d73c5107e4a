/*
 * A screen listing one homework message row for each bound watch whose device configuration turns
 * on the baby homework switch. onCreate fills the shared message list first and only then builds
 * the adapter, because the adapter constructor sorts the list it is given. onResume only asks the
 * adapter to rebind, so counts and times that the rows read from app storage are refreshed while
 * the set of watches stays as loaded in onCreate.
 */
package com.evdevan.xun.homeWork;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.MessageItemData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;

public class HomeWorkMessageListActivity extends NormalActivity {

    private BralalorApp app;
    private ImageButton backButton;

    private MessageHomeWorkAdapter adapter;
    /**
     * This same list instance is handed to the adapter. loadWatchMessages refills it in place, so
     * the adapter sees the new entries without a new list.
     */
    private ArrayList<MessageItemData> messageList = new ArrayList<>();

    private RecyclerView recyclerView;

    private void initListener(){
        backButton.setOnClickListener(v -> finish());
    }

    private void initView(){
        backButton = findViewById(R.id.back_id);

        recyclerView = findViewById(R.id.recycler_view_id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter sorts messageList here, which is why loadWatchMessages runs before initView
        // in onCreate.
        adapter = new MessageHomeWorkAdapter(this,messageList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_size)));
    }

    /**
     * Builds a type 9 item, the only type MessageHomeWorkAdapter fills in. Its time comes from the
     * stored string "home_work_update_time" plus the eid, or "" when none is stored.
     */
    private static MessageItemData createWatchMessage(BralalorApp app, WatchData watch){
        MessageItemData watchMsg = new MessageItemData();
        watchMsg.setType(9);
        watchMsg.setContent(app.getString(R.string.home_work_auto_update));
        watchMsg.setTitle(app.getString(R.string.home_work_title,watch.getNickname()));
        watchMsg.setWatch(watch);
        String time = app.getStringValue("home_work_update_time" + watch.getEid(), "");
        watchMsg.setWatchEid(watch.getEid());
        watchMsg.setTime(time);
        return watchMsg;
    }

    private void loadWatchMessages(){
        // With no watch list the message list is left as it was.
        if (app.getWatchList() == null) {
            return;
        }
        messageList.clear();
        // Iterates over a copy, so the loop works on a snapshot of the app's watch list.
        ArrayList<WatchData> watchList = new ArrayList<>(app.getWatchList());

        for (WatchData watch : watchList) {
            boolean isShowHomeWork = getMyApp().getConfigFormDeviceType(watch.getDeviceType(),watch.getVerCur(),watch.getMachSn()).isSwitch_baby_home_work();
            if(isShowHomeWork){
                MessageItemData message = createWatchMessage(app, watch);
                messageList.add(message);
            }
        }
    }


    /**
     * Skips the refresh when the screen is not set up yet or is already destroyed. Otherwise it
     * posts notifyDataSetChanged to the UI thread.
     */
    private void notifyAdapterChanged() {
        if (adapter == null || recyclerView == null || isDestroyed()) {
            return;
        }
        runOnUiThread(() -> adapter.notifyDataSetChanged());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_work_message_list_activity);
        app = (BralalorApp) getApplication();
        loadWatchMessages();
        initView();
        initListener();
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.top_title_bg));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyAdapterChanged();
    }

    /**
     * Gives every row left, right and bottom space, and gives only the first row top space as
     * well. With a spacing of 8 px, each gap between rows is 8 px rather than 16 px, and the list
     * starts 8 px from the top.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            // 判断是首行的上间隔
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
        }
    }
}
