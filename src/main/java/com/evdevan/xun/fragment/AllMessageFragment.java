/*
 * Shows the combined message tab: a RecyclerView over the shared `messages` list, which
 * MessageItemBuilder fills, plus a banner for network or notification problems and a row of header
 * buttons. onViewCreated binds the views, starts the first full load and subscribes to the
 * "connect" event channel. Each event on that channel leads to a reload, an adapter refresh, a
 * single-row refresh or a banner update. onResume and setUserVisibleHint refresh per-watch
 * homework counts through a cloud call; its result is parsed on a background thread and applied on
 * the main thread through `handler`. Long-pressing a row opens an overlay menu that pins or unpins
 * that row by storing a top flag in app storage and re-sorting the list.
 */
package com.evdevan.xun.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudApi2;
import com.welderex.wear.DateTimeUtil;
import com.welderex.wear.WatchNameUtil;
import com.welderex.wear.HelpPromptRecorder;
import com.welderex.wear.MemberMenuPopup;
import com.welderex.wear.MessageCallback;
import com.welderex.wear.MessageItemBuilder;
import com.welderex.wear.ResultCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.activitys.NoticeListActivity;
import com.evdevan.xun.NoticeManage.activitys.NoticeTypeActivity;
import com.evdevan.xun.NoticeManage.adapters.AllMessageAdapter;
import com.evdevan.xun.activitys.AddMemberWatchListActivity;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.NetErrPrompActivity;
import com.evdevan.xun.beans.MessageItemData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberV2Activity;
import com.evdevan.xun.utils.BadgeUtils;
import com.evdevan.xun.utils.BaiDuStatUtils;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.NotificationUtils;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.VolteChecker;
import com.evdevan.xun.views.OverlayMenuView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.ResponseBody;

/**
 * One onClick method serves every clickable header and banner view, and it tells them apart by
 * comparing the view reference that was clicked.
 */
public class AllMessageFragment extends Fragment implements View.OnClickListener {

    private ImageView iconLeft;
    private TextView titleView;
    private ImageView helpIcon;
    private ImageView noticeButton, badgeView;
    private TextView badgeCountText;
    private View networkBanner, volteHelpView;
    private ImageView memberButton;
    private androidx.constraintlayout.widget.Group bannerGroup, noticeGroup;
    private ImageView bannerCloseButton, bannerArrow;
    private TextView bannerText;
    private RecyclerView recyclerView;
    private AllMessageAdapter adapter;
    private Context context;
    private BralalorApp app;
    private final String logTag = "NewAllMessageFragment";
    private final String msgTypeKey = "MSG_TYPE";
    /**
     * The adapter is built over this same instance in onViewCreated, so the field is final and
     * only ever changed in place. Every change to it is made on the main thread and followed by an
     * adapter notify.
     */
    private final ArrayList<MessageItemData> messages = new ArrayList<>();
    private Handler handler; // Handler for posting UI updates to the main thread

    /**
     * The overlay is created on the first long press and reused after that. showOverlayMenu
     * detaches it from any earlier parent before attaching it again.
     */
    private OverlayMenuView overlayMenu;
    /**
     * The adapter's long-press listener sets this to the row view just before showOverlayMenu
     * runs. The posted layout runnable and both overlay callbacks read it later.
     */
    private View anchorView;

    /**
     * The loop counts every watch of the current user whose device config enables multi-chat, and
     * the method returns true when that count is above zero. An empty watch list gives false.
     */
    private boolean hasMultiChatWatch() {
        List<WatchData> watchDatas = app.getCurUser().getWatchList();
        int numberMultiChat = 0;
        for (int i = 0; i < watchDatas.size(); i++) {
            WatchData data = watchDatas.get(i);
            if (app.getConfigFormDeviceType(data.getDeviceType(), data.getVerCur(), data.getMachSn())
                    .getSwitch_multi_chat()) {
                numberMultiChat++;
            }
        }
        return numberMultiChat > 0;
    }

    /**
     * The cast truncates rather than rounds. For example, 70 dp at density 2.75 is 192.5, which
     * becomes 192 px.
     */
    private int dpToPx(int dp) {
        return (int)(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Asks the cloud for the homework-message count of one watch over roughly the last 30 days. A
     * changed count updates the stored counters, and a changed server time also reloads the list.
     */
    private void fetchHomeWorkCount(final String eid) {
        String simpleFormatPattern = "yyyyMMddHHmmssSSS";
        // The value is negated for the call and paired with a one-day unit of 1000*60*60*24 =
        // 86,400,000 ms, so the computed start time lies in the past.
        long timeOffSize = 30; // 30 days ago

        String lastTime = DateTimeUtil.formatTimeWithOffset(-timeOffSize,
                new SimpleDateFormat(simpleFormatPattern, Locale.getDefault()),
                1000 * 60 * 60 * 24);
        LogUtil.e("lastTime  = " + lastTime);

        // The request body carries only the watch eid and the computed start time, formatted with
        // the pattern above.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eid", eid);
        jsonObject.put("lastTime", lastTime);

        // When there is no net service, no request is sent and nothing changes, because the call
        // needs its session id.
        if (app.getNetService() != null) {
            new CloudApi2.Builder().build().getHomeWorkMsgCount(
                    jsonObject.toJSONString(),
                    app.getNetService().getSessionId(),
                    app.getToken(),
                    new ResultCallback<ResponseBody>() {
                        @Override
                        public void onCallBack(final ResponseBody result) {
                            // Execute time-consuming operations in background thread
                            new Thread(() -> {
                                // One try block covers the read and the parse. A non-JSON body, a
                                // missing "data", "count" or "time" field, or a non-integer count
                                // ends in the catch below, and no stored value changes.
                                try {
                                    String strResult = result.string();
                                    LogUtil.e("onGetWorkMsgCount: " + strResult);

                                    // The cast assumes the response is a JSON object at the top
                                    // level. Any other shape throws ClassCastException, which the
                                    // catch below handles.
                                    JSONObject objResult = (JSONObject) JSONValue.parse(strResult);
                                    String errno = (String) objResult.get("code");
                                    // Only the code "0000" is treated as success. Any other code,
                                    // or a missing code, skips the whole update without logging.
                                    if (Objects.equals(errno, "0000")) {
                                        Object keyData = objResult.get("data");
                                        JSONObject objData = (JSONObject) JSONValue.parse(Objects.requireNonNull(keyData).toString());
                                        Object keyCount = objData.get("count");
                                        // The count is parsed from the value's string form, so it
                                        // works whether the JSON holds a number or a numeric
                                        // string.
                                        int count = Integer.parseInt(Objects.requireNonNull(keyCount).toString());
                                        LogUtil.e("onGetWorkMsgCount: count = " + count);
                                        Object keyTime = objData.get("time");
                                        String time = Objects.requireNonNull(keyTime).toString();
                                        LogUtil.e("onGetWorkMsgCount: time = " + time);

                                        // Save original values for UI update
                                        int oldHomeWorkCount = app.getIntValue("home_work_count" + eid, 0);
                                        // The previous counters are read here on the background
                                        // thread, before the post. The main-thread block then
                                        // compares the new values against this snapshot.
                                        int oldHomeWorkUpdateCount = app.getIntValue("home_work_update_count" + eid, 0);
                                        String oldHomeWorkUpdateTime = app.getStringValue("home_work_update_time" + eid, "");

                                        // Update UI on main thread
                                        handler.post(() -> {
                                            // Runs on the main thread, so writes to app storage,
                                            // the list reload and the adapter refresh happen in
                                            // order with other UI work.
                                            try {
                                                app.setValue("home_work_count" + eid, count);
                                                // The delta is measured against the stored total.
                                                // For example, stored 5 and server 8 give a delta of
                                                // 3, and a stored update count of 2 becomes 2 + 8 -
                                                // 5 = 5. When the count falls, the delta is negative
                                                // and the update count stays as it is, although the
                                                // total is still lowered by the write above.
                                                int homeWorkUpdateCountChange = count - oldHomeWorkCount;
                                                if (homeWorkUpdateCountChange > 0) {
                                                    LogUtil.e("onGetWorkMsgCount: HOME_WORK_UPDATE_COUNT = " + homeWorkUpdateCountChange);
                                                    app.setValue("home_work_count" + eid, count);
                                                    app.setValue("home_work_update_count" + eid, oldHomeWorkUpdateCount + count - oldHomeWorkCount);
                                                }

                                                // A changed server time means the homework list
                                                // itself changed, so the new time is stored and the
                                                // message list reloaded, after the count bookkeeping
                                                // above, so that the reload reads what was stored.
                                                if (!Objects.equals(oldHomeWorkUpdateTime, time)) {
                                                    LogUtil.e("wx HOME_WORK_UPDATE_TIME  update --- ");
                                                    app.setValue("home_work_update_time" + eid, time);
                                                    loadMessageList(false);
                                                }

                                                // The adapter is refreshed whether or not anything
                                                // changed, so the rows pick up any counters stored
                                                // above.
                                                refreshAdapter();

                                                // 通知MainActivity刷新未读角标
                                                if (context instanceof MainActivity) {
                                                    ((MainActivity) context).refreshUnreadBadges();
                                                }
                                            } catch (Exception uiException) {
                                                LogUtil.e("onGetWorkMsgCount UI update error: " + uiException.getMessage());
                                                uiException.printStackTrace();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    LogUtil.e("onGetWorkMsgCount background processing error: " + e.getMessage());
                                    e.printStackTrace();
                                }
                            }).start();
                        }
                    }
            );
        }
    }

    /**
     * Works on a copy of the app's watch list, so the loop is not affected by later changes to
     * that list. It sends one homework request for each watch whose device config enables baby
     * homework.
     */
    private void refreshHomeWorkCounts() {
        ArrayList<WatchData> watchDataList = new ArrayList<>(app.getWatchList());
        for (WatchData watchData : watchDataList) {

            if(app.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn())
                    .isSwitch_baby_home_work()) {
                String eid = watchData.getEid();
                fetchHomeWorkCount(eid);
            }
        }
    }

    /**
     * Must run after the adapter is created. Each long press records the row view as the anchor
     * and then opens the pin menu for that position.
     */
    private void setupAdapterListeners() {
        adapter.setItemLongClickListener(new AllMessageAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, long itemId) {
                anchorView = v;
                showOverlayMenu(position);
            }
        });
    }

    /**
     * Synchronized on the fragment, so two calls cannot overlap while they start the builder. The
     * flag is passed through unchanged: it is true for the first load and for clear events, and
     * false for incremental reloads.
     */
    private synchronized void loadMessageList(boolean isStartFlag) {
        LogUtil.e("xlk initMessageList");

        MessageItemBuilder.loadAllMessages(app, isStartFlag, new MessageCallback() {
            @Override
            public void onMessageItem(final MessageItemData item) {
                // A callback can arrive after the fragment has left its activity. In that case the
                // result is dropped instead of touching views.
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each single item is merged into the list by replacement or
                            // insertion. The list then has its pin states reloaded and is
                            // re-sorted, so pinned rows stay ahead.
                            MessageItemBuilder.addOrReplaceMessage(messages, item);
                            MessageItemBuilder.loadTopStates(messages, app);
                            MessageItemBuilder.sortByTop(messages);
                            if (adapter != null && recyclerView != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onMessageList(final ArrayList<MessageItemData> messageList) {
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When a full list arrives, the current list is replaced by what
                            // filterSystemMessages keeps from it, followed by the new list without
                            // its notice items.
                            ArrayList<MessageItemData> filteredList = MessageItemBuilder.filterSystemMessages(messages);
                            messages.clear();
                            messages.addAll(filteredList);
                            // filterNewNoticeMessages also updates the notice badge as a side
                            // effect, so each full list resets the badge total.
                            messages.addAll(filterNewNoticeMessages(messageList));
                            MessageItemBuilder.loadTopStates(messages, app);
                            MessageItemBuilder.sortByTop(messages);
                            if (adapter != null && recyclerView != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps event names to actions. Message and dissolve events reload incrementally. Clear events
     * reload with the start flag. Device-info, head-image and refresh events only redraw. A
     * group-name event redraws one row. Network and count events recompute the banner. Names that
     * match no branch are ignored.
     */
    private void handleConnectEvent(ConnectEvent connectEvent) {
        String eventName = connectEvent.getEventName();

        if (eventName.equals("com.evdevan.xun.acion.notice.msg")) {
            LogUtil.e("xlk recevie broadcast ACTION_RECEIVE_GROUP_MESSAGE_NOTIFY.");
            loadMessageList(false);
        } else if (eventName.equals("com.evdevan.xun.action.group.send.message.notify") || eventName.equals("com.evdevan.xun.action.receive.group.message.notify")) {
            LogUtil.e("xlk recevie broadcast ACTION_RECEIVE_GROUP_MESSAGE_NOTIFY.");
            loadMessageList(false);
        } else if (eventName.equals("com.evdevan.xun.action.private.send.message.notify") || eventName.equals("com.evdevan.xun.action.receive.private.message.notify")) {
            LogUtil.e("xlk recevie broadcast ACTION_RECEIVE_GROUP_MESSAGE_NOTIFY.");
            loadMessageList(false);
        } else if (eventName.equals("com.evdevan.xun.group_chat_dissolve")) {
            LogUtil.e("xlk recevie broadcast ACTION_RECEIVE_GROUP_MESSAGE_NOTIFY.");
            loadMessageList(false);
        } else if (eventName.equals("com.evdevan.xun.action.clear.notice.message") || eventName.equals("com.evdevan.xun.action.clear.message")) {
            // Clear events reload with the start flag set, in the same way as the first load in
            // onViewCreated.
            loadMessageList(true);
        } else if (eventName.equals("com.evdevan.xun.action.refresh.allgroups") || connectEvent.getEventName().equals("com.evdevan.xun.action.receive.bindend")) {
            // A refresh of all groups or the end of a bind hides the notice group before
            // reloading.
            hideNoticeGroup();
            loadMessageList(false);
        } else if (connectEvent.getEventName().equals("com.evdevan.xun.action.change.watch")) {
            // 切换设备
        } else if (eventName.equals("com.evdevan.xun.action.receive.get.device.info") || eventName.equals("com.evdevan.xun.action.receive.set.device.info.change")) {
            refreshAdapter();
        } else if (eventName.equals("com.evdevan.xun.action.downlaod.headimg.ok")) {
            // 头像下载完成
            connectEvent.getStringExtra("eid");
            refreshAdapter();
        } else if (eventName.equals("com.evdevan.xun.action.refresh.message.list") || eventName.equals("com.evdevan.xun.action.update.new.message.notice")) {
            refreshAdapter();
        } else if (eventName.equals("com.evdevan.xun.action.receive.msg.group.normal.name.change")) {
            // 群聊昵称改变通知
            String watchId = connectEvent.getStringExtra("watch_id");
            String newChatName = connectEvent.getStringExtra("group_name_normal");
            // Both extras must be present and non-empty. Otherwise the name is neither saved nor
            // redrawn.
            if (!TextUtils.isEmpty(watchId) && !TextUtils.isEmpty(newChatName)) {
                WatchNameUtil.saveGroupChatName(app, watchId, newChatName);
                refreshWatchItem(watchId);
            }
        } else if (eventName.equals("com.evdevan.xun.action.cloud.bridge.state.change") || eventName.equals("com.evdevan.xun.action.band.netservice.is.ok") ||
                   eventName.equals("com.evdevan.xun.action.message.count.change")) {
            // Any change in the bridge state, the net service state or the message count
            // recomputes which banner, if any, is shown.
            refreshNetworkBanner();
        } else if (eventName.equals("com.evdevan.xun.action.device.state.update")) {
            // 设备状态更新
        }
    }

    /**
     * Handled by a second observer on the same channel. These two unbind names match no branch in
     * handleConnectEvent, so each unbind triggers exactly one reload.
     */
    private void handleUnbindEvent(ConnectEvent connectEvent) {
        if (connectEvent.getEventName().equals("com.evdevan.xun.action.unbind.resetwatch") ||
            connectEvent.getEventName().equals("com.evdevan.xun.action.unbind.otherwatch")) {
            loadMessageList(false);
        }
    }

    /**
     * Opens the notification help page in the web activity, using the URL built from app state,
     * and records that the prompt was opened.
     */
    private void openNoticePrompt() {
        final String url = CommonUtil.getNoticePromptUrl(app);
        Intent intent = new Intent(context, HelpWebActivity.class);
        intent.putExtra("help_url", url);
        context.startActivity(intent);
        HelpPromptRecorder.recordPromptOpened(app);
    }

    /**
     * Removes the notice items (type 2) from the list and sums the new-notice count of each one's
     * family. For example, notice items with counts 3 and 0 give a badge of 3, and a list with no
     * notice items gives 0, which clears the badge.
     */
    private ArrayList<MessageItemData> filterNewNoticeMessages(List<MessageItemData> msgList) {
        ArrayList<MessageItemData> filteredList = new ArrayList<>();
        int totalNewNoticesCount = 0;
        for (MessageItemData node : msgList) {
            // Type-2 items are expected to carry a watch, because its family id is used to look up
            // the count.
            if (node.getType() == 2) {
                // Notice message handling for badge count
                int newNoticesCount = app.getNewNoticeMsgCount(node.getWatch().getFamilyId());
                totalNewNoticesCount += newNoticesCount;
            } else {
                filteredList.add(node);
            }
        }
        updateBadgeCount(totalNewNoticesCount);
        return filteredList;
    }

    /**
     * The position comes from the adapter and is checked against the list itself, so a stale
     * position is logged and ignored.
     */
    private void showOverlayMenu(int position) {
        if (position < 0 || position >= messages.size()) {
            LogUtil.e("showOverlayMenu invalid position: " + position + ", size=" + messages.size());
            return;
        }
        final MessageItemData data = messages.get(position);

        String menuText = "";
        final int topActionType;

        // A pinned row (top > 0) offers "cancel top" and will store 0. An unpinned row offers
        // "top" and will store 1.
        if (data.getTop() > 0) {
            menuText = getActivity().getString(R.string.action_cancel_top);
            topActionType = 0;
        } else {
            menuText = AllMessageFragment.this.context.getString(R.string.xlk_message_list_top);
            topActionType = 1;
        }

        // Create OverlayMenuView
        if (overlayMenu == null) {
            overlayMenu = new OverlayMenuView(context);
        }
        overlayMenu.setText(menuText);

        // Get root view
        final ViewGroup rootView = (ViewGroup) getActivity().findViewById(android.R.id.content);

        // Remove old menu
        if (overlayMenu.getParent() != null) {
            ((ViewGroup) overlayMenu.getParent()).removeView(overlayMenu);
        }

        // Add overlay menu
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The overlay is added full-size to the activity content view, so a tap anywhere outside
        // the menu reaches its overlay-click callback.
        rootView.addView(overlayMenu, params);

        // Freeze RecyclerView scrolling
        recyclerView.setLayoutFrozen(true);

        // Post to make OverlayMenuView visible first, then calculate anchor position
        overlayMenu.post(new Runnable() {
            // Posted so that it runs after the overlay is attached and laid out. Only then are the
            // screen positions of the anchor and the root reliable.
            @Override
            public void run() {
                // 获取锚点位置，转换为相对于覆盖层的坐标
                int[] anchorLocation = new int[2];
                anchorView.getLocationOnScreen(anchorLocation);

                // 获取覆盖层位置信息
                int[] overlayLocation = new int[2];
                rootView.getLocationOnScreen(overlayLocation);

                // Screen coordinates are turned into overlay coordinates by subtracting the root's
                // screen origin. For example, an anchor at screen y 600 under a root at y 80 gets
                // a rect top of 520.
                Rect anchorRect = new Rect(
                        anchorLocation[0] - overlayLocation[0],
                        anchorLocation[1] - overlayLocation[1],
                        anchorLocation[0] - overlayLocation[0] + anchorView.getWidth(),
                        anchorLocation[1] - overlayLocation[1] + anchorView.getHeight());

                overlayMenu.setHighlightRect(anchorRect);

                // Calculate menu position
                int menuWidth = dpToPx(200);
                int menuHeight = dpToPx(66);
                int menuX = anchorRect.left;  // Fixed at list item left
                int menuY;

                // 优先显示在下方，如果空间不够才显示在上方
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                int estimatedBottomNavHeight = dpToPx(70);
                // The menu goes below the row when it fits above an estimated 70 dp bottom bar. At
                // density 3 the menu is 198 px tall, the gap 36 px and the bar 210 px. On a 2400
                // px screen, a row ending at 2000 needs 2000 + 36 + 198 = 2234, which is more than
                // 2190, so the menu is placed at top - 36 - 198.
                if (anchorRect.bottom + dpToPx(12) + menuHeight > screenHeight - estimatedBottomNavHeight) {
                    // Place above anchor view only if there's not enough space below
                    menuY = anchorRect.top - dpToPx(12) - menuHeight;
                } else {
                    // Place below anchor view (preferred)
                    menuY = anchorRect.bottom + dpToPx(12);
                }

                // The menu always starts at the row's left edge with a fixed 200 x 66 dp size, so
                // its horizontal position does not depend on the screen width.
                Rect menuRect = new Rect(menuX, menuY, menuX + menuWidth, menuY + menuHeight);
                overlayMenu.setMenuRect(menuRect);
                overlayMenu.setTopAction(topActionType == 1);
            }
        });

        // Set anchor view to be above overlay
        anchorView.setAlpha(1.0f);
        // Raises the row above its siblings inside the list, and its alpha is reset to fully
        // opaque.
        anchorView.bringToFront();

        // Menu click callback
        overlayMenu.setOnMenuClickListener(new OverlayMenuView.MenuClickListener() {
            @Override
            public void onMenuClick() {
                // Restore anchor view alpha
                anchorView.setAlpha(1.0f);

                String dataStr = null;
                // The storage key depends on the type. Types 4, 5, 6, 7, 9 and 10 use the user eid
                // plus the type. Type 8 adds the group id. Every other type adds the watch eid.
                // For example, user "U1", group "G7" and type 8 give the prefix followed by
                // "U1G78".
                if (data.getType() == 4
                        || data.getType() == 5 || data.getType() == 9) {
                    dataStr = "share_pref_top_message_info" + app.getCurUser().getEid() + data.getType();
                } else if (data.getType() == 8) {
                    dataStr = "share_pref_top_message_info" + app.getCurUser().getEid() + data.getGid() + data.getType();
                } else if (data.getType() == 6 || data.getType() == 7) {
                    dataStr = "share_pref_top_message_info" + app.getCurUser().getEid() + data.getType();
                } else if (data.getType() == 10){
                    dataStr = "share_pref_top_message_info" + app.getCurUser().getEid() + data.getType();
                } else {
                    dataStr = "share_pref_top_message_info" + app.getCurUser().getEid() + data.getWatch().getEid() + data.getType();
                }

                // Stores 1 to pin or 0 to unpin, plus a companion "_timestamp" key holding the
                // local time. The list then has its pin states reloaded and is re-sorted before
                // the redraw.
                app.setValue(dataStr, topActionType);
                String timeStampLocal = TimeUtil.getTimeStampLocal();
                app.setValue(dataStr + "_timestamp", timeStampLocal);
                MessageItemBuilder.loadTopStates(messages, app);
                MessageItemBuilder.sortByTop(messages);
                refreshAdapter();

                // Close overlay
                ViewGroup parent = (ViewGroup) overlayMenu.getParent();
                if (parent != null) {
                    parent.removeView(overlayMenu);
                }

                // Unfreeze RecyclerView scrolling
                recyclerView.setLayoutFrozen(false);
            }
        });

        // Overlay click callback - close menu
        overlayMenu.setOnOverlayClickListener(new OverlayMenuView.OverlayClickListener() {
            @Override
            public void onOverlayClick() {
                // Restore anchor view alpha
                anchorView.setAlpha(1.0f);

                // Close overlay
                ViewGroup parent = (ViewGroup) overlayMenu.getParent();
                if (parent != null) {
                    parent.removeView(overlayMenu);
                }

                // Unfreeze RecyclerView scrolling
                recyclerView.setLayoutFrozen(false);
            }
        });

    }

    /**
     * Posts a full redraw to the UI thread. It does nothing before the views are bound or once the
     * fragment is detached.
     */
    private void refreshAdapter() {
        if (adapter != null && recyclerView != null && getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Chooses one of three banner states. When the service is connected, notifications are off and
     * the prompt has not been dismissed, it shows the notification prompt with a close button.
     * When connected otherwise, it hides the banner. When there is no service or it is not
     * connected, it shows the network-error text with an arrow and no close button.
     */
    private void refreshNetworkBanner() {

        if(networkBanner != null && isAdded()) {
            if (app.getNetService() != null && app.getNetService().isNetworkConnected()) {
                if (!NotificationUtils.checkNotificationAbled(getContext())) {

                    // The tag "1" is set when the close button is tapped, and it keeps the
                    // notification prompt hidden for the rest of this view's life. The
                    // network-error branch below does not check it.
                    if(bannerCloseButton.getTag() == null
                    || !bannerCloseButton.getTag().equals("1")) {

                        networkBanner.setVisibility(View.VISIBLE);
                        if(bannerGroup != null) bannerGroup.setVisibility(View.VISIBLE);
                        bannerCloseButton.setVisibility(View.VISIBLE);
                        if (bannerArrow != null) bannerArrow.setVisibility(View.GONE);
                        bannerText.setText(R.string.msg_to_open_notice_msg);
                    }else{
                        networkBanner.setVisibility(View.GONE);
                        if(bannerGroup != null) bannerGroup.setVisibility(View.GONE);
                        bannerCloseButton.setVisibility(View.GONE);
                    }
                } else {
                    networkBanner.setVisibility(View.GONE);
                    if(bannerGroup != null) bannerGroup.setVisibility(View.GONE);
                    bannerCloseButton.setVisibility(View.GONE);
                }
            }else{
                networkBanner.setVisibility(View.VISIBLE);
                if(bannerGroup != null) bannerGroup.setVisibility(View.VISIBLE);
                if (bannerArrow != null) bannerArrow.setVisibility(View.VISIBLE);
                bannerCloseButton.setVisibility(View.GONE);
                bannerText.setText(R.string.network_err_prompt);
            }

            View parentView = getView();
            if(parentView != null) {
                parentView.requestLayout(); // 触发父容器重新布局，确保约束正确计算
            }
        }
    }

    /**
     * Picks the badge background from the count: 1 to 9 use the small icon, 10 to 99 the 3 dp
     * badge, and above 99 the 4 dp badge with empty text. For example, 150 clears the text and
     * uses the 4 dp background.
     */
    private void setBadgeCount(int count) {
        if (count == 0) {
            badgeCountText.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);
        } else {
            badgeCountText.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);

            badgeCountText.setText("" + count);
            if (count > 99) {
                badgeCountText.setText("");
                badgeView.setBackgroundResource(R.drawable.badge_unread_4dp);
            } else if (count > 9) {
                badgeView.setBackgroundResource(R.drawable.badge_unread_3dp);
            } else {
                badgeView.setBackgroundResource(R.drawable.icn_unread_4);
            }
        }
    }

    /**
     * Redraws only the first watch row (type 0) whose watch eid matches. Other rows and later
     * duplicates are left as they are.
     */
    private void refreshWatchItem(String watchId) {
        if (adapter != null && recyclerView != null && !TextUtils.isEmpty(watchId)) {
            if (getActivity() != null && isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < messages.size(); i++) {
                            MessageItemData data = messages.get(i);
                            if (data.getType() == 0 &&
                                watchId.equals(data.getWatchEid())) {
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses noticeGroup, which onViewCreated binds, so this must not run before the view exists.
     */
    private void hideNoticeGroup() {
        noticeGroup.setVisibility(View.GONE);
    }

    /**
     * Public entry point. The null check lets callers pass a count before the badge views are
     * bound, in which case nothing happens.
     */
    public void updateBadgeCount(int count) {
        if (badgeCountText != null && badgeView != null) {
            setBadgeCount(count);
        }
    }

    @Override
    public void onClick(View v) {
        // The left icon, the title, the help text and the help icon all open the same VoLTE
        // helper.
        if (v == volteHelpView || v == helpIcon || v == iconLeft || v == titleView) {
            VolteChecker.showVolteHelper(context, app);
        } else if (v == networkBanner) {
            // The banner's current text serves as its state. Comparing it with the two string
            // resources decides between the network-error screen and the notification help page.
            if (bannerText.getText().equals(getString(R.string.network_err_prompt))) {
                Intent intent = new Intent(getActivity(), NetErrPrompActivity.class);
                context.startActivity(intent);
            } else if (bannerText.getText().equals(getString(R.string.msg_to_open_notice_msg))) {
                openNoticePrompt();
            }
        } else if (v == bannerCloseButton) {
            if(networkBanner != null) networkBanner.setVisibility(View.GONE);
            if(bannerGroup != null) bannerGroup.setVisibility(View.GONE);
            bannerCloseButton.setVisibility(View.GONE);
            // The tag keeps refreshNetworkBanner from showing the notification prompt again while
            // this view lives.
            bannerCloseButton.setTag("1");

            View parentView = getView();
            if(parentView != null) {
                parentView.requestLayout(); // 触发父容器重新布局，确保约束正确计算
            }
        } else if (v == bannerArrow) {
            // The arrow opens the notification help when that prompt is showing, does nothing for
            // the network error, and hides the banner for any other text.
            if (bannerText.getText().equals(getString(R.string.msg_to_open_notice_msg))) {
                openNoticePrompt();
            } else if (bannerText.getText().equals(getString(R.string.network_err_prompt))) {
                // No action
            } else {
                // 更新banner为隐藏状态
                if(networkBanner != null) networkBanner.setVisibility(View.GONE);
                if(bannerGroup != null) bannerGroup.setVisibility(View.GONE);

                View parentView = getView();
                if(parentView != null) {
                    parentView.requestLayout(); // 触发父容器重新布局，确保约束正确计算
                }
            }
        } else if (v == noticeButton) {
            Intent intent;
            // With exactly one watch, the notice type screen opens for that watch. Zero watches or
            // several watches open the notice list instead.
            if (app.getWatchList().size() == 1) {
                intent = new Intent(context, NoticeTypeActivity.class);
                intent.putExtra("watch_id", app.getWatchList().get(0).getEid());
            } else {
                intent = new Intent(context, NoticeListActivity.class);
            }
            startActivity(intent);
        } else if (v == memberButton) {
            // 检查是否有支持多人聊天的手表
            if (hasMultiChatWatch()) {
                // Shown when at least one watch supports multi-chat, and this takes priority over
                // the single-watch case below.
                MemberMenuPopup memberMenuPopup = new MemberMenuPopup(app, (AppCompatActivity) context, 1);
                memberMenuPopup.setDismissListener(new MemberMenuPopup.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        // 菜单关闭回调
                    }
                });

                // 显示popup
                memberMenuPopup.showAsDropDown(memberButton);
            } else if (app.getWatchList() != null && app.getWatchList().size() == 1) {
                // 只有一个手表，跳转到家庭成员页面
                Intent intent = new Intent(context, FamilyMemberV2Activity.class);
                intent.putExtra("family_id", app.getCurUser().getFocusWatch().getFamilyId());
                context.startActivity(intent);
            } else {
                // 其他情况（如没有手表等），跳转到添加成员手表列表页面
                Intent intent = new Intent(context, AddMemberWatchListActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and captures the activity and the app object. Views are bound
        // in onViewCreated.
        View root = inflater.inflate(R.layout.fragment_all_message, container, false);
        this.context = getActivity();
        app = (BralalorApp) getActivity().getApplication();
        // This marks the message page as open in the app object when the view is built as the page shown
        // (the main screen builds all its tabs at once).
        if (getUserVisibleHint()) {
            app.setIsMsgPage(true);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Homework counts are refreshed first, then the banner, and the notice group is hidden
        // again on every resume.
        refreshHomeWorkCounts();
        refreshNetworkBanner();
        LogUtil.e("xlk AllmessageFragment onResume");
        hideNoticeGroup();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Handler for posting UI updates to the main thread
        handler = new Handler(Looper.getMainLooper());
        // The status-bar spacer view is sized to the status bar and colored green.
        View statusbarView = view.findViewById(R.id.statusbar_padding_top_all_message_container);
        StatusBarUtil.setStatusbarSeatHeight(getActivity(), statusbarView, getResources().getColor(R.color.color_log_header_green));

        bannerGroup =  (androidx.constraintlayout.widget.Group) view.findViewById(R.id.network_err_banner_group);
        bannerCloseButton = view.findViewById(R.id.icon_close_banner);
        bannerText = view.findViewById(R.id.txt_network_err_prompt);
        bannerArrow = view.findViewById(R.id.icon_banner_arrow);
        networkBanner = view.findViewById(R.id.network_err_banner);
        // The banner's click listeners are attached before the first refresh, so whichever state
        // the banner shows is clickable at once.
        bannerArrow.setOnClickListener(this);
        networkBanner.setOnClickListener(this);
        bannerCloseButton.setOnClickListener(this);

        // The banner is set from the current network state as soon as its views are bound.
        refreshNetworkBanner();

        iconLeft = view.findViewById(R.id.icon_left);
        noticeButton = view.findViewById(R.id.btn_notice);
        badgeView = view.findViewById(R.id.view_notice_number_badge);
        badgeCountText = view.findViewById(R.id.tv_number);
        noticeButton.setOnClickListener(this);
        noticeButton.setVisibility(View.GONE);

        memberButton = view.findViewById(R.id.iv_add);
        memberButton.setOnClickListener(this);
        iconLeft.setOnClickListener(this);
        volteHelpView = view.findViewById(R.id.tv_help);
        volteHelpView.setOnClickListener(this);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);

        helpIcon = view.findViewById(R.id.icon_help);
        helpIcon.setOnClickListener(this);

        noticeGroup = view.findViewById(R.id.notice_group);

        recyclerView = view.findViewById(R.id.all_message_list);
        // With no item animator, full refreshes and single-row changes redraw without change
        // animations.
        recyclerView.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the fragment's own list, so changes made in place become visible
        // after an adapter notify.
        adapter = new AllMessageAdapter(getActivity(), messages);
        recyclerView.setAdapter(adapter);
        AllMessageAdapter.onRecyclerViewAttached(recyclerView);

        // The first load uses the start flag. The long-press listener is attached right after, on
        // the same adapter.
        loadMessageList(true);
        setupAdapterListeners();

        // Monitor connect channel events
        LiveEventBus.get("connect", ConnectEvent.class).observe(getViewLifecycleOwner(), (connectEvent) -> {
            // Both observers are tied to the view lifecycle, so they stop when the view is
            // destroyed. Each one receives every event on the "connect" channel.
            handleConnectEvent(connectEvent);
        });

        // Monitor unbind events
        LiveEventBus.get("connect", ConnectEvent.class).observe(getViewLifecycleOwner(), (connectEvent) -> {
            handleUnbindEvent(connectEvent);
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can run before onCreateView, when app is still null, and in that case all refresh
        // work is skipped.
        if (isVisibleToUser) {
            if(app != null) {
                refreshHomeWorkCounts();
                refreshNetworkBanner();
                LogUtil.e("AllMessageFragment userVisibleHint");

                // Records a tap on the message navigation button with the statistics helper.
                BaiDuStatUtils.setBaiDuStatNavigationBtnClick(app.getString(R.string.stat_navigation_msg_id), app,
                        183, app);
                if (app.getCurUser() != null && app.getCurUser().getFocusWatch() != null) {
                    String eid = app.getCurUser().getFocusWatch().getEid();
                    if (app.getNetService() != null) {
                        // Asks the net service for the focused watch's offline state. Nothing is
                        // sent without a focused watch or a service.
                        app.getNetService().requestDeviceOfflineState(eid);
                        LogUtil.e("AllMessageFragment: 获取设备离线状态 eid=" + eid);
                    }
                }
                // 清除所有通知，包括分组摘要通知
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // Each time the tab becomes visible, every notification this app has posted is
                    // cancelled, and the launcher badge is then set to the app's total unread
                    // count.
                    notificationManager.cancelAll();
                    com.evdevan.xun.utils.LogUtil.i("LauncherBadge", "AllMessageFragment cancelAll notifications");
                }
                // 桌面角标与应用内未读严格一致
                BadgeUtils.updateLauncherBadge(context, app.getTotalUnreadMsgCount(),
                        "AllMessageFragment.setUserVisibleHint");
            }
        }
    }
}
