/*
 * Lists the latest notice of each category for a single watch, one row per category, in a
 * RecyclerView. buildItems makes a placeholder row for each category the watch supports.
 * refreshItemType then loads the newest stored notice of the matching database type through
 * NoticeDbHelper, turning it into the row's text and sort key. loadTopMessageInfo reads a pinned
 * flag for each row from app preferences, and sortItems orders the rows with NoticeTimeComparator.
 * onCreate runs these steps in that order and registers a receiver for notice-related broadcasts;
 * the static refreshItems lets that receiver refill a single category.
 */
package com.evdevan.xun.activitys;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.MessageAdapter;
import com.evdevan.xun.beans.MessageItem;
import com.evdevan.xun.beans.NoticeMsgData;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.db.NoticeDbHelper;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/*******************************************************************
 * 类名称： NoticeListActivity
 * 类说明： 通知类消息界面
 *******************************************************************/
public class NoticeListActivity extends NormalActivity {
    private String tag = "NoticeListActivity";
    // #################### 应用实例 ####################
    private BralalorApp app;
    /**
     * Taken from the "watch_id" extra and used to look up device, whose id and name feed every
     * row.
     */
    private String watchId;
    WatchInfo device;
    TextView titleView;

    // #################### 界面控件 ####################
    RelativeLayout guideLayout;
    FrameLayout guideControl;
    private RecyclerView recyclerView;// 消息列表视图
    /**
     * The adapter holds this same list, so buildItems clears and refills it in place instead of
     * replacing it.
     */
    private List<MessageItem> noticeItems = new ArrayList<MessageItem>();// 消息列表
    MessageAdapter noticeAdapter;// 消息列表控制器

    // #################### 广播相关 ####################
    private BroadcastReceiver noticeReceiver;

    /**
     * Read from the "first_in_noticelist" preference, which defaults to true; when it is false,
     * the guide overlay is hidden on creation.
     */
    boolean firstIn = true;

    // 刷新指定类型消息
    static void refreshItems(NoticeListActivity activity, int type) {
        // Refills only the row content and sort key; the caller must re-sort and notify the
        // adapter itself if it wants the change shown in order.
        activity.refreshItemType(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        app = (BralalorApp) getApplication();

        watchId = getIntent().getStringExtra("watch_id");
        device = app.getCurUser().getWatchByEid(watchId);
        titleView = (TextView) findViewById(R.id.tv_title);
        // The watch must be found among the current user's watches, since its name is used here
        // and device is used throughout.
        titleView.setText(device.getName()+getString(R.string.notice_message));

        // 标题返回按钮
        ImageButton back = (ImageButton) findViewById(R.id.iv_title_back);
        NoticeBackClickListener backClickListener = new NoticeBackClickListener(this);
        back.setOnClickListener(backClickListener);

        // 消息列表
        recyclerView = (RecyclerView) findViewById(R.id.notice_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this)); // 设置线性布局
        noticeAdapter = new MessageAdapter(this, noticeItems);
        recyclerView.setAdapter(noticeAdapter); // 设置适配器
        // 构建列表数据
        buildItems();
        // 填充各类最新消息
        refreshItemType(10);
        // Runs after refreshItemType(10) has set every sort key and before sortItems, so the
        // comparator sees both the pinned flags and the sort keys. notifyDataSetChanged then draws
        // the sorted list.
        loadTopMessageInfo();
        sortItems();
        noticeAdapter.notifyDataSetChanged();
        // 指导图层
        guideLayout = (RelativeLayout) findViewById(R.id.guide1);
        guideControl = (FrameLayout) findViewById(R.id.guide_control);
        GuideClickListener guideClickListener = new GuideClickListener(this);
        guideControl.setOnClickListener(guideClickListener);
        firstIn = app.getBooleanValue("first_in_noticelist", true);
        if (!firstIn) {
            guideLayout.setVisibility(View.GONE);
            guideControl.setVisibility(View.GONE);
        }

        // 注册广播
        noticeReceiver = new NoticeReceiver(this);
        IntentFilter noticeFilter = new IntentFilter();
        // One receiver handles four actions; it is unregistered in onDestroy.
        noticeFilter.addAction("com.evdevan.xun.acion.notice.msg");
        noticeFilter.addAction("com.evdevan.xun.action.receive.get.device.info");
        noticeFilter.addAction("com.evdevan.xun.action.refresh.message.list");
        noticeFilter.addAction("com.evdevan.xun.action.clear.notice.message");
        registerReceiver(noticeReceiver, noticeFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.setNoticePageFront(true);
        // Redraws the list on each return, because content may have been refilled while the page
        // was hidden.
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.setNoticePageFront(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(noticeReceiver);
    }

    // 构建列表数据
    final void buildItems() {
        // Row types 4 to 9 are list-item kinds and do not match database notice types. The fill
        // methods map 4 to 3, 5 to 4, 6 to 5, 7 to 1, 8 to 7 and 9 to 8. Every row starts with the
        // no-notice text and a null sort key.
        noticeItems.clear();
        // #################### 位置提醒 #################### (3:需要帮助 2:到达/离开)
        MessageItem item = new MessageItem();
        item.setWatchInfo(device);
        item.setType(4);
        item.setTitle(device.getName()+getString(R.string.location_message));
        item.setContent(getString(R.string.no_notice_message));
        item.setSortKey(null);
        noticeItems.add(item);

        // #################### 电量提醒 ####################
        item = new MessageItem();
        item.setWatchInfo(device);
        item.setType(5);
        item.setTitle(device.getName()+getString(R.string.battery_message));
        item.setContent(getString(R.string.no_notice_message));
        item.setSortKey(null);
        noticeItems.add(item);

        // #################### 运动提醒 #################### (5:计划完成 9:手表排名提醒)
        item = new MessageItem();
        item.setWatchInfo(device);
        item.setType(6);
        item.setTitle(device.getName()+getString(R.string.steps_message));
        item.setContent(getString(R.string.no_notice_message));
        item.setSortKey(null);
        noticeItems.add(item);

        // #################### 亲情号码变更 #################### (1:加入家庭 2:退出家庭 4:成为管理员)
        item = new MessageItem();
        item.setWatchInfo(device);
        item.setType(7);
        item.setTitle(device.getName()+getString(R.string.family_member_message));
        item.setContent(getString(R.string.no_notice_message));
        item.setSortKey(null);
        noticeItems.add(item);

        // #################### 短信提醒 ####################
        if (!device.isSmsDisabled()) {
            item = new MessageItem();
            item.setWatchInfo(device);
            item.setType(8);
            item.setTitle(device.getName()+getString(R.string.sms_message));
            item.setContent(getString(R.string.no_notice_message));
            item.setSortKey(null);
            noticeItems.add(item);
        }

        // #################### 云相册提醒#################### (8:下载状态 其他:空间不足)
        if (!device.isSmsDisabled() && !device.isDownloadDisabled()) {
            item = new MessageItem();
            item.setWatchInfo(device);
            item.setType(9);
            item.setTitle(device.getName()+getString(R.string.download_message));
            item.setContent(getString(R.string.no_notice_message));
            item.setSortKey(null);
            noticeItems.add(item);
        }

    }

    // ==================== 位置提醒 ====================
    private void fillLocationNotice(MessageItem item) {
        // Reads the newest type 3 notice. A status other than 3 or 2 leaves the row's content and
        // sort key untouched.
        NoticeMsgData data = NoticeDbHelper
                .getInstance(getApplicationContext())
                .getLatestNotice(device.getId(),
                        app.getCurUser().getEid(),
                        3);
        if(data != null) {
            if (data.getStatus() == 3) {
                item.setContent(device.getName() + getString(R.string.ask_for_help));
                item.setSortKey(data.getSortKey());
            } else if (data.getStatus() == 2) {// 到达/离开
                // For status 2 the time field holds JSON with an "EFence" object (Type, Name) and
                // a "Location" object (timestamp). Both objects must be present.
                JSONObject fenceTmpObject = (JSONObject) JSONValue.parse(data.getTime());
                JSONObject fenceObject = (JSONObject) fenceTmpObject
                        .get("EFence");
                JSONObject locationObject = (JSONObject) fenceTmpObject
                        .get("Location");
                String locationTime = (String) locationObject.get("timestamp");
                // The cast expects the JSON parser to return a small integer as Integer.
                int fenceType = (Integer) fenceObject
                        .get("Type");
                String fenceName = (String) fenceObject
                        .get("Name");
                StringBuilder builder = new StringBuilder();
                builder.append(device.getName());
                // Type 1 builds an arrival text and type 2 a departure text, adding the formatted
                // timestamp when there is one. Any other type leaves only the watch name.
                if (fenceType == 1) {
                    if (locationTime == null) {
                        builder.append(getString(R.string.already_arrive))
                                .append(fenceName);
                    } else {
                        builder.append(getString(R.string.already))
                                .append(TimeUtil.formatTimestamp(locationTime))
                                .append(getString(R.string.arrive))
                                .append(fenceName);
                    }
                } else if (fenceType == 2) {
                    if (locationTime == null) {
                        builder.append(getString(R.string.already_leave))
                                .append(fenceName);
                    } else {
                        builder.append(getString(R.string.already))
                                .append(TimeUtil.formatTimestamp(locationTime))
                                .append(getString(R.string.leave))
                                .append(fenceName);
                    }
                }
                item.setContent(builder.toString());
                item.setSortKey(data.getSortKey());
            }
        } else {
            item.setContent(getString(R.string.no_notice_message));
            item.setSortKey(null);
        }
    }

    // ==================== 电量提醒 ====================
    private void fillChargeNotice(MessageItem item) {
        NoticeMsgData data = NoticeDbHelper
                .getInstance(getApplicationContext())
                .getLatestNotice(device.getId(),
                        app.getCurUser().getEid(),
                        4);
        if(data != null) {
            // The notice time field is inserted unchanged between the two battery strings.
            item.setContent(device.getName() + getString(R.string.watch_charge_notice) + data.getTime() + getString(R.string.charge_notice));
            item.setSortKey(data.getSortKey());
        } else {
            item.setContent(getString(R.string.no_notice_message));
            item.setSortKey(null);
        }
    }

    // ==================== 运动提醒 ====================
    private void fillStepsNotice(MessageItem item) {
        NoticeMsgData data = NoticeDbHelper
                .getInstance(getApplicationContext())
                .getLatestNotice(device.getId(),
                        app.getCurUser().getEid(),
                        5);
        if(data != null) {
            if (data.getStatus() == 5) {// 步数提醒
                // The time field holds "current_total", e.g. "60_100". Because 60 is more than
                // 100/2 and less than 100, it gets the half-way text. "100_100" and "30_100" both
                // get the finish text. Only the part before the underscore is shown, and both
                // parts must parse as integers.
                int startIdx = data.getTime().indexOf("_");
                int currentPercent = Integer.valueOf(data.getTime().substring(0, startIdx));
                int totalPercent = Integer.valueOf(data.getTime().substring(startIdx + 1));
                if (currentPercent > totalPercent / 2 && currentPercent < totalPercent) {
                    item.setContent(device.getName()+
                            getString(R.string.steps_notice_start)+ data
                            .getTime().substring(0, data.getTime().indexOf("_")) +
                            getString(R.string.steps_notice_half_end));
                } else {
                    item.setContent(device.getName()+
                            getString(R.string.steps_notice_start) + data
                            .getTime().substring(0, data.getTime().indexOf("_")) +
                            getString(R.string.steps_notice_finish_end));
                }
                item.setSortKey(data.getSortKey());
            } else if (data.getStatus() == 9) {// 手表排名提醒
                item.setContent(
                        getString(R.string.ranks_notice_msg)+ getString(R.string.ranks_notice_content));
                item.setSortKey(data.getSortKey());
            }
        } else {
            item.setContent(getString(R.string.no_notice_message));
            item.setSortKey(null);
        }
    }

    // ==================== 亲情号码变更 ====================
    private void fillFamilyNotice(MessageItem item) {
        NoticeMsgData data = NoticeDbHelper
                .getInstance(getApplicationContext())
                .getLatestNotice(device.getId(),
                        app.getCurUser().getEid(),
                        1);
        if(data != null) {
            // The split is at the last underscore, so "X_Y_2" gives the prefix "X_Y" and the code
            // "2".
            String time = data.getTime().substring(0,
                    data.getTime().lastIndexOf("_"));
            String num = data.getTime().substring(data.getTime().lastIndexOf("_") + 1);
            String content = "";
            // Codes 1, 2 and 4 pick a text. Any other code sets empty content but still takes the
            // notice's sort key.
            if (num.equals("1")) {
                content = time + getString(R.string.join_family);
            } else if (num.equals("2")) {
                content = time + getString(R.string.quit_from_family);
            } else if (num.equals("4")) {
                content = time + getString(R.string.become_family_admin);
            }
            item.setContent(content);
            item.setSortKey(data.getSortKey());
        } else {
            item.setContent(getString(R.string.no_notice_message));
            item.setSortKey(null);
        }
    }

    // ==================== SIM卡变更 ====================
    private void fillSimNotice(MessageItem item) {
        NoticeMsgData data = NoticeDbHelper
                .getInstance(getApplicationContext())
                .getLatestNotice(device.getId(),
                        app.getCurUser().getEid(),
                        7);
        if(data != null) {
            // Status 7 shows the stored text as it is. Status 6 parses JSON and names the new SIM
            // number when "SimNo" is non-empty. Other statuses leave the row unchanged.
            if (data.getStatus() == 7) {
                item.setContent(data.getTime());
                item.setSortKey(data.getSortKey());
            } else if (data.getStatus() == 6) {
                JSONObject adminObject = (JSONObject) JSONValue.parse(data.getTime());
                if ((adminObject
                        .get("SimNo") != null) && adminObject
                        .get("SimNo").toString().length() > 0) {
                    item.setContent(device.getName()+
                            getString(R.string.sim_changed) + adminObject.get("SimNo")
                            .toString() + getString(R.string.admin_confirm));
                } else {
                    item.setContent(device.getName()+
                            getString(R.string.admin_confirm_sim_change));
                }
                item.setSortKey(data.getSortKey());
            }
        } else {
            item.setContent(getString(R.string.no_notice_message));
            item.setSortKey(null);
        }
    }

    // ==================== 云相册 ====================
    private void fillCloudNotice(MessageItem item) {
        String noticeText = "";
        NoticeMsgData data = NoticeDbHelper
                .getInstance(getApplicationContext())
                .getLatestNotice(device.getId(),
                        app.getCurUser().getEid(),
                        8);
        if(data != null) {
            if (data.getStatus() == 8) {// 下载状态
                JSONObject obj = (JSONObject) JSONValue.parse(data.getTime());
                String name = (String) obj.get("file");
                // In the download JSON, status 100 means completed and 105 means failed. Any other
                // value keeps noticeText empty, so the row gets empty content but still a sort
                // key.
                int status = (Integer) obj.get("status");
                if (status == 100) {
                    noticeText = name + getString(R.string.download_completed);
                } else if (status == 105) {
                    noticeText = name + getString(R.string.download_failed);
                }
            } else {
                // Every status other than 8 is treated as a low-space notice, with the time field
                // inserted as the remaining size in k.
                noticeText = "您的手表云相册空间不足，剩余空间：" + data.getTime() + "k，请清理您的云相册空间。";
            }
            item.setContent(noticeText);
            item.setSortKey(data.getSortKey());
        } else {
            item.setContent(getString(R.string.no_notice_message));
            item.setSortKey(null);
        }
    }

    // 填充指定类型消息
    private void refreshItemType(int type) {
        // Cases 4 to 9 fill only the first row of that type and then stop. Case 10 fills every row
        // by its type, and any other value does nothing.
        switch (type) {
            case 4:
                // 定位信息项
                for (int i = 0; i < noticeItems.size(); i++) {
                    if (noticeItems.get(i).getType() == 4) {
                        fillLocationNotice(noticeItems.get(i));
                        break;
                    }
                }
                break;
            case 5:
                // 电量信息项
                for (int i = 0; i < noticeItems.size(); i++) {
                    if (noticeItems.get(i).getType() == 5) {
                        fillChargeNotice(noticeItems.get(i));
                        break;
                    }
                }
                break;
            case 6:
                // 运动信息项
                for (int i = 0; i < noticeItems.size(); i++) {
                    if (noticeItems.get(i).getType() == 6) {
                        fillStepsNotice(noticeItems.get(i));
                        break;
                    }
                }
                break;
            case 7:
                // 亲情号码情况
                for (int i = 0; i < noticeItems.size(); i++) {
                    if (noticeItems.get(i).getType() == 7) {
                        fillFamilyNotice(noticeItems.get(i));
                        break;
                    }
                }
                break;
            case 8:
                // sim卡情况
                for (int i = 0; i < noticeItems.size(); i++) {
                    if (noticeItems.get(i).getType() == 8) {
                        fillSimNotice(noticeItems.get(i));
                        break;
                    }
                }
                break;
            case 9:
                // 云相册情况
                for (int i = 0; i < noticeItems.size(); i++) {
                    if (noticeItems.get(i).getType() == 9) {
                        fillCloudNotice(noticeItems.get(i));
                        break;
                    }
                }
                break;
            case 10:
                for (int i = 0; i < noticeItems.size(); i++) {
                    if (noticeItems.get(i).getType() == 4) {
                        fillLocationNotice(noticeItems.get(i));
                    } else if (noticeItems.get(i).getType() == 5) {
                        fillChargeNotice(noticeItems.get(i));
                    } else if (noticeItems.get(i).getType() == 6) {
                        fillStepsNotice(noticeItems.get(i));
                    } else if (noticeItems.get(i).getType() == 7) {
                        fillFamilyNotice(noticeItems.get(i));
                    } else if (noticeItems.get(i).getType() == 8) {
                        fillSimNotice(noticeItems.get(i));
                    } else if (noticeItems.get(i).getType() == 9) {
                        fillCloudNotice(noticeItems.get(i)); // 云相册空间提醒
                    }
                }
                break;
            default:
                break;
        }
    }

    // 填充置顶项
    final void loadTopMessageInfo() {
        // The pinned flag is stored per user, watch and row type, under the key prefix joined with
        // the user eid, watch id and type. It defaults to 0.
        for (MessageItem item : noticeItems) {
            item.setTop(app.getIntValue("share_pref_top_message_info"
                    + app.getCurUser().getEid() + item.getWatchInfo().getWatchId()
                    + item.getType(), 0));
        }
    }

    // 显示排序
    final void sortItems() {
        // Sorts the shared list in place; the adapter must be notified afterwards for the new
        // order to show.
        Collections.sort(noticeItems, new NoticeTimeComparator(this));
    }
}
