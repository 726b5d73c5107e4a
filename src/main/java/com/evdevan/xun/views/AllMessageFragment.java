/*
 * A fragment that lists summary rows for each of the current user's watches. It shows a group row
 * (type 0), a private row (type 1) unless private chat is disabled or hidden, and a notice row
 * (type 2); handleResponse also updates rows of type 3. onViewCreated builds the rows, loads their
 * pin levels, sorts them, hands the same list to MessageAdapter, and registers two broadcast
 * receivers that onDestroyView removes again. The fill methods rewrite each row's content and time
 * from the chat and notice databases, and startLoadTask runs a LoadMessagesTask, cancelling any
 * earlier one first. Because the adapter holds the items list itself, every change must be
 * followed by notifyDataSetChanged.
 */
package com.evdevan.xun.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.db.ChatMsgDao;
import com.evdevan.xun.db.NoticeDbHelper;
import com.evdevan.xun.adapter.MessageAdapter;
import com.evdevan.xun.interfaces.ResponseListener;
import com.evdevan.xun.beans.CallLog;
import com.evdevan.xun.beans.ChatMessage;
import com.evdevan.xun.beans.FamilyMember2;
import com.evdevan.xun.beans.MessageItem;
import com.evdevan.xun.beans.NoticeMsgData;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class AllMessageFragment extends Fragment implements ResponseListener {

    private RecyclerView recyclerView;
    private Context context;

    private String TAG = "AllMessageFragment";

    private BralalorApp app;

    /**
     * This single list instance is shared with the adapter, and buildItems refills it in place
     * rather than replacing it, so the adapter never needs a new reference.
     */
    private List<MessageItem> items = new ArrayList<>();
    MessageAdapter adapter ;
    /**
     * Holds at most one running load; startLoadTask cancels the previous one before starting
     * another.
     */
    private AsyncTask<Boolean, Void, Void> loadTask;
    private BroadcastReceiver messageReceiver;
    private BroadcastReceiver unbindReceiver;

    public AllMessageFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_message, container, false);
        // context and app are first set here; every later method uses them, so they depend on
        // onCreateView having run.
        context = getActivity();
        app = (BralalorApp) getActivity().getApplication();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView)view.findViewById(R.id.all_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The order matters: buildItems also loads the pin levels, and sorting must happen after
        // that, before the list reaches the adapter.
        buildItems();
        sortItems();

        adapter = new MessageAdapter(getActivity(),items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

          //动态注册watch关联的消息
        messageReceiver = new LocationHelper(this);
        // This receiver is registered on the Activity context, while the unbind receiver below
        // goes to the app's LocalBroadcastManager; each must be unregistered from the same place
        // it was registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evdevan.xun.action.processed.notify");
        intentFilter.addAction("com.evdevan.xun.acion.notice.msg");
        intentFilter.addAction("com.evdevan.xun.action.get.contact.success");
        intentFilter.addAction("com.evdevan.xun.action.receive.get.device.info");
        intentFilter.addAction("com.evdevan.xun.action.receive.set.device.info.change");
        intentFilter.addAction("com.evdevan.xun.action.downlaod.headimg.ok");
        intentFilter.addAction("com.evdevan.xun.action.bind.NEW.watch");
        intentFilter.addAction("com.evdevan.xun.action.refresh.allgroups");
        intentFilter.addAction("com.evdevan.xun.action.refresh.message.list");
        context.registerReceiver(messageReceiver, intentFilter);

        //动态注册解绑广播
        unbindReceiver = new UnbindReceiver(this);
        IntentFilter unbindFilter = new IntentFilter();
        unbindFilter.addAction("com.evdevan.xun.action.unbind.resetwatch");
        unbindFilter.addAction("com.evdevan.xun.action.unbind.otherwatch");
        app.getLocalBroadcastManager().registerReceiver(unbindReceiver, unbindFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both receivers are removed here; since they are registered again on every onViewCreated,
        // this keeps exactly one registration per view.
        context.unregisterReceiver(messageReceiver);
        app.getLocalBroadcastManager().unregisterReceiver(unbindReceiver);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    final void buildItems() {
        // Clearing first keeps a rebuild from duplicating rows. Each watch adds its rows in the
        // order group, private (if allowed), notice; for example, two watches, one with private
        // chat hidden, give 5 rows. loadTopFlags runs after the loop because it reads each row's
        // watch and type.
        items.clear();
        for (int i = 0; i < app.getCurUser().getWatchList().size(); i++) {
            WatchInfo info = app.getCurUser().getWatchList().get(i);
            MessageItem groupItem = createGroupItem(info);
            items.add(groupItem);
            if (!info.isPrivateChatDisabled() && ! info.isPrivateChatHidden()) {
                MessageItem privateItem = createPrivateItem(info);
                items.add(privateItem);
            }
            MessageItem noticeItem = createNoticeItem(info);
            items.add(noticeItem);
        }

        //load top flags
        loadTopFlags();

    }

    private MessageItem createGroupItem(WatchInfo info) {
        MessageItem groupItem = new MessageItem();
        groupItem.setWatchInfo(info);
        // Row type codes used in this class: 0 group, 1 private, 2 notice, and 3 for the call-log
        // rows that handleResponse fills.
        groupItem.setType(0);
        groupItem.setTitle(info.getNickname() + context.getString(R.string.group_message));
        return groupItem;
    }

    private MessageItem createNoticeItem(WatchInfo info) {
        MessageItem noticeItem = new MessageItem();
        noticeItem.setWatchInfo(info);
        noticeItem.setType(2);
        noticeItem.setTitle(info.getNickname() + context.getString(R.string.notice_message));
        return noticeItem;
    }

    private MessageItem createPrivateItem(WatchInfo info) {
        MessageItem privateItem = new MessageItem();
        privateItem.setWatchInfo(info);
        privateItem.setType(1);
        privateItem.setTitle(info.getNickname());
        return privateItem;
    }

    final void fillGroupMessages() {

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 0) {
                    WatchInfo info = items.get(i).getWatchInfo();
                    // The placeholder text and a null time are set first, so a family with no
                    // messages still shows the empty state instead of stale data.
                    items.get(i).setContent(getString(R.string.no_group_message));
                    items.get(i).setTime(null);
                    // Group rows look up the latest message by the watch's family id, while
                    // private rows use app.getPrivateGid with the watch eid.
                    ChatMessage msg = ChatMsgDao.getInstance(app.getApplicationContext()).getLatestMessage(info.getFamilyId());
                    if (msg != null ){
                        String prefix = "";
                        // The sender prefix is empty for the user's own messages. Messages from
                        // the watch get the watch nickname, and other senders get their family
                        // nickname, or the literal "家长:" when no nickname is found.
                        if(msg.getSrcEid().equals(app.getCurUser().getEid())){
                            prefix = "";
                        }else if(msg.getSrcEid().equals(info.getEid())){
                            prefix = info.getNickname() + ":";
                        }else {
                            FamilyMember2 member2 = app.getMemberByEid(msg.getSrcEid(), info.getEid());
                            if (member2 != null && member2.nickname != null && member2.nickname.length() > 0) {
                                prefix = member2.nickname + ":";
                            }else {
                                prefix = "家长:";
                            }
                        }

                        // Types 1 to 3 show as voice, 6 as text with the prefix, 7 and 10 as
                        // image, 8 as video, and 9 as its content without a prefix. Any other type
                        // keeps the placeholder text, but the row still takes the message's date.
                        if (msg.getMsgType() == 1 || msg.getMsgType() == 2 || msg.getMsgType() == 3) {
                            items.get(i).setContent(prefix + context.getString(R.string.voice));
                        } else if (msg.getMsgType() == 6) {
                            items.get(i).setContent(prefix + msg.getContent());
                        } else if (msg.getMsgType() == 7 || msg.getMsgType() == 10) {
                            items.get(i).setContent(prefix + context.getString(R.string.image));
                        } else if (msg.getMsgType() == 8) {
                            items.get(i).setContent(prefix + context.getString(R.string.video));
                        } else if (msg.getMsgType() == 9) {
                            String txtcontent = msg.getContent();
                            items.get(i).setContent(txtcontent);
                        }
                        items.get(i).setTime(msg.getDate());
                    }
            }
        }
    }

    final void fillPrivateMessages() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 1) {
                WatchInfo info = items.get(i).getWatchInfo();
                // Rows whose watch now has private chat disabled or hidden are skipped and keep
                // whatever content they already had.
                if (info.isPrivateChatDisabled() || info.isPrivateChatHidden()) {
                    continue;
                }
                items.get(i).setContent(getString(R.string.no_private_messge));
                items.get(i).setTime(null);
                ChatMessage msg = ChatMsgDao.getInstance(app.getApplicationContext()).getLatestMessage(app.getPrivateGid(info.getEid()));
                if (msg != null){
                    String prefix;
                    if (msg.getSrcEid().equals(app.getCurUser().getEid())) {
                        prefix = "";
                    } else {
                        prefix = info.getNickname() + ":";
                    }
                    // Private rows map only types 1 to 3, 6 and 9; image and video messages leave
                    // the placeholder text in place, with the message date.
                    if (msg.getMsgType() == 1 || msg.getMsgType() == 2 || msg.getMsgType() == 3) {
                        items.get(i).setContent(prefix + context.getString(R.string.voice));
                    } else if (msg.getMsgType() == 6) {
                        items.get(i).setContent(prefix + msg.getContent());
                    } else if (msg.getMsgType() == 9) {
                        String txtcontent = msg.getContent();
                        items.get(i).setContent(txtcontent);
                    }
                    items.get(i).setTime(msg.getDate());
                }
            }
        }
    }

    final void fillNoticeMessages() {
        for (int i = 0; i< items.size(); i++) {
            if (items.get(i).getType() == 2) {
                WatchInfo info = items.get(i).getWatchInfo();
                items.get(i).setContent(getString(R.string.no_notice_message));
                items.get(i).setTime(null);
                // The latest notice is looked up by both family id and the current user's eid.
                NoticeMsgData msg = NoticeDbHelper.getInstance(app.getApplicationContext()).getLatestNotice(info.getFamilyId(), app.getCurUser().getEid());
                if (msg != null) {
                    // A notice row's time comes from sortKey, because the notice's time field
                    // carries a payload whose format depends on status.
                    items.get(i).setTime(msg.getSortKey());
                    String tip = "";
                    switch (msg.getStatus()) {
                        case 1:
                            // For status 1 the payload has the form "contact_type" and is split at
                            // the last underscore, so "a_b_2" gives contact "a_b" and type "2",
                            // which is the quit-family text. Types other than 1, 2 and 4 leave the
                            // tip empty.
                            String contact = msg.getTime().substring(0, msg.getTime().lastIndexOf("_"));
                            String type = msg.getTime().substring(msg.getTime().lastIndexOf("_") + 1);
                            if (type.equals("1")) {
                                tip = contact + context.getString(R.string.join_family);
                            } else if(type.equals("2")) {
                                tip = contact + context.getString(R.string.quit_from_family);
                            }else if(type.equals("4")){
                                tip = contact+context.getString(R.string.become_family_admin);
                            }
                            break;
                        case 2:
                            // For status 2 the payload is JSON with EFence and Location objects.
                            // EFence Type 1 means arrival and Type 2 means leaving, and a null
                            // timestamp selects the wording without a time. The casts expect Type
                            // as an Integer and timestamp and Name as Strings.
                            JSONObject jsonObj = (JSONObject) JSONValue.parse(msg.getTime());
                            JSONObject efence = (JSONObject) jsonObj.get("EFence");
                            JSONObject location = (JSONObject) jsonObj.get("Location");

                            String timestamp = (String)location.get("timestamp");
                            int Type = (Integer)efence.get("Type");
                            String name = (String) efence.get("Name");
                            StringBuilder sb = new StringBuilder();
                            sb.append(info.getNickname());
                            if (Type == 1) {
                                if (timestamp == null) {
                                    sb.append(context.getString(R.string.already_arrive)).append(name);
                                } else {
                                    sb.append(context.getString(R.string.already))
                                            .append(TimeUtil.formatTime(timestamp))
                                            .append(context.getString(R.string.arrive)).append(name);
                                }
                            } else if (Type == 2) {
                                if (timestamp == null) {
                                    sb.append(context.getString(R.string.already_leave)).append(name);
                                } else {
                                    sb.append(context.getString(R.string.already))
                                            .append(TimeUtil.formatTime(timestamp))
                                            .append(context.getString(R.string.leave)).append(name);
                                }
                            }
                            tip = sb.toString();
                            break;
                        case 3:
                            tip = info.getNickname() + context.getString(R.string.ask_for_help);
                            break;
                        case 4:
                            tip = info.getNickname() + context.getString(R.string.watch_charge_notice)+msg.getTime()+context.getString(R.string.charge_notice);
                            break;
                        case 5:
                            // For status 5 the payload has the form "steps_aim", split at the
                            // first underscore. For "6000_10000", 6000 is above 5000 and below
                            // 10000, so the half-way ending is used; any other count, including
                            // one at or above the aim or at or under half of it, gets the finish
                            // ending.
                            int getSteps = Integer.valueOf(msg.getTime().substring(0, msg.getTime().indexOf("_")));
                            int aimSteps = Integer.valueOf(msg.getTime().substring(msg.getTime().indexOf("_") + 1));
                            if (getSteps > aimSteps/2 && getSteps < aimSteps) {
                                tip = info.getNickname() + context.getString(R.string.steps_notice_start)+msg.getTime().substring(0, msg.getTime().indexOf("_"))+context.getString(R.string.steps_notice_half_end);
                            } else {
                                tip = info.getNickname() + context.getString(R.string.steps_notice_start)+msg.getTime().substring(0, msg.getTime().indexOf("_"))+context.getString(R.string.steps_notice_finish_end);
                            }
                            break;
                        case 6:
                            JSONObject simObj = (JSONObject) JSONValue.parse(msg.getTime());
                            // The new SIM number is shown only when SimNo is present and
                            // non-empty; otherwise a generic admin-confirmation text is shown.
                            if (simObj.get("SimNo") != null && simObj.get("SimNo").toString().length() > 0) {
                                tip = info.getNickname() + context.getString(R.string.sim_changed) + simObj.get("SimNo").toString()+context.getString(R.string.admin_confirm);
                            } else {
                                tip = info.getNickname() + context.getString(R.string.admin_confirm_sim_change);
                            }
                            break;
                        case 7:
                            // For status 7 the payload itself is the text shown.
                            tip = msg.getTime();
                            break;
                        case 8:
                            JSONObject downloadMediaObj = (JSONObject) JSONValue.parse(msg.getTime());
                            String file = (String)downloadMediaObj.get("file");
                            // For status 8, only download status 100 (completed) and 105 (failed)
                            // produce text; any other value leaves the tip empty.
                            int status = (Integer)downloadMediaObj.get("status");
                            if (status == 100) {
                                tip = file + context.getString(R.string.download_completed);
                            } else if (status == 105) {
                                tip = file + context.getString(R.string.download_failed);
                            }
                            break;
                        case 9:
                            tip = context.getString(R.string.ranks_notice_msg)+context.getString(R.string.ranks_notice_content);
                            break;
                        case 10:
                            // For status 10 the payload is the remaining cloud album space, in k,
                            // placed inside a fixed message.
                            tip = "您的手表云相册空间不足，剩余空间："+msg.getTime()+"k，请清理您的云相册空间。";
                            break;
                        default:
                            break;
                    }
                    items.get(i).setContent(tip);
                }
            }
        }
    }

    final void sortItems() {
        // The sort order comes entirely from MessageComparator, which receives this fragment.
        Collections.sort(items,new MessageComparator(this));
    }

    final void loadTopFlags() {
        for (MessageItem item : items) {
            // The pin-level key joins a fixed prefix, the user eid, the watch eid and the row
            // type, with no separators. For example, user "u1", watch "w1" and type 2 give
            // "share_pref_top_message_infou1w12". The default level is 0.
            int level = app.getIntValue("share_pref_top_message_info" + app.getCurUser().getEid() + item.getWatchInfo().getEid() + item.getType(), 0);
            item.setTopLevel(level);
        }
    }

    private CallLog parseCallLog(String watchimei,JSONObject jSONobj) {
        CallLog callLog = new CallLog();
        callLog.setWatchImei(watchimei);
        // The name sent with the call log is replaced by the family member's nickname when the
        // number matches a member of this watch.
        String name = (String)jSONobj.get("name");
        String number = (String)jSONobj.get("number");
        if (number != null && number.length() > 0) {
            FamilyMember2 member2 = app.getMemberByNumber(watchimei, number);
            if (member2 != null && member2.nickname != null && member2.nickname.length() > 0) {
                name = member2.nickname;
            }
        }
        callLog.setName(name);
        callLog.setNumber(number);
        callLog.setLocalNumber((String)jSONobj.get("local_num"));
        // The payload time is in seconds; appending "000" turns it into milliseconds, so
        // "1500000000" becomes "1500000000000".
        String time = (String)jSONobj.get("time") + "000";
        callLog.setTime(TimeUtil.millisToTimeString(time));
        // type must be present as an Integer, or the cast fails. duration falls back to 0 on any
        // exception, including when it is missing.
        callLog.setType(((Integer)jSONobj.get("type")).intValue());
        try {
            callLog.setDuration(((Integer)jSONobj.get("duration")).intValue());
        }catch (Exception e) {
            callLog.setDuration(0);
        }
        return callLog;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is reported to the app only once the adapter exists, that is after
        // onViewCreated.
        if (isVisibleToUser && this.adapter != null) {
            app.setMessageListVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the event is counted, a RefreshIdleHandler for this fragment is queued to run when
        // the main thread's message queue goes idle.
        MiStatInterface.recordCountEvent("inputpage", "联系界面_NewApp");
        //空闲监听
        Looper.myQueue().addIdleHandler(new RefreshIdleHandler(this));
    }

    @Override
    public void handleResponse(JSONObject inner, JSONObject payLoad) {
        // CID and the result code are read for every response, so both must be present in the
        // payload before the switch is reached.
        int CIDObject = (Integer) payLoad.get("CID");
        int Status = Integer.valueOf(MessageUtil2.getResultCode(payLoad));
        JSONObject PL = (JSONObject) payLoad.get("PL");
        switch (CIDObject) {
            case 40122:
                // Responses that arrive after the fragment is detached are dropped, because
                // getString below needs an attached fragment.
                if (!isAdded()) {
                    return;
                }
                if (Status == 1) {
                    if (PL == null) {
                        return;
                    }
                    JSONArray callList = (JSONArray) PL.get("List");
                    if (callList.size() > 0) {
                        JSONObject keyObj = (JSONObject)inner.get("PL");
                        // The watch id is the text between the first "/" and "/CALLLOG". For
                        // example, "EP/abc/CALLLOG/x" gives first = 2 and second = 6, so
                        // substring(3, 6) = "abc".
                        String keypath = (String)keyObj.get("Key");
                        int first = keypath.indexOf("/");
                        int second = keypath.indexOf("/CALLLOG");
                        String watchimei = keypath.substring(first+1, second);
                        // The raw first call-log entry is cached per watch under the watch id plus
                        // "latest_watch_calllog_contact"; only that first entry is parsed.
                        app.setStringValue(watchimei+"latest_watch_calllog_contact", ((JSONObject) callList.get(0)).toString());
                        CallLog callLog = parseCallLog(watchimei, (JSONObject)callList.get(0));
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getType() == 3 && items.get(i).getWatchInfo().getEid().equals(watchimei)) {
                                items.get(i).setContent(getString(R.string.no_call_log_message));
                                items.get(i).setTime(null);
                                // The display name falls back from the contact name to the number
                                // (unless it is "-1"), and then to "未知号码".
                                if (callLog.getName() != null && callLog.getName().length() > 0) {
                                    builder.append(callLog.getName());
                                } else if (callLog.getNumber() != null && callLog.getNumber().length() > 0 && !callLog.getNumber().equals("-1")) {
                                    builder.append(callLog.getNumber());
                                } else {
                                    builder.append("未知号码");
                                }
                                // Call type 1 is outgoing, 2 not connected, 3 incoming and 4
                                // rejected; for types 1 and 3, a duration of 0 selects the
                                // unanswered or hung-up wording.
                                switch (callLog.getType()) {
                                    case 1:
                                        if (callLog.getDuration() == 0) {
                                            builder.append("呼出未接通");
                                        } else {
                                            builder.append("呼出");
                                        }
                                        break;
                                    case 2:
                                        builder.append("未接通");
                                        break;
                                    case 4:
                                        builder.append("呼入拒绝");
                                        break;
                                    case 3:
                                        if (callLog.getDuration() == 0) {
                                            builder.append("呼入已挂断");
                                        } else {
                                            builder.append("呼入");
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                items.get(i).setTime(callLog.getTime());
                                items.get(i).setContent(builder.toString());
                                // The list is re-sorted and redrawn inside the loop, once for each
                                // matching row.
                                sortItems();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }else{
                    // A non-success status still re-sorts and redraws, so earlier changes to items
                    // are shown.
                    sortItems();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    final void startLoadTask(boolean loadDate,boolean loadMsg,boolean loadSpecial,boolean loadCallLog) {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
            // The list is redrawn right after cancelling, so it reflects the current items before
            // the new task starts.
            adapter.notifyDataSetChanged();
        }
        // The four flags are passed in the order loadDate, loadMsg, loadSpecial, loadCallLog,
        // which is the order the task receives them in its Boolean parameters.
        loadTask = new LoadMessagesTask(this).execute(loadDate,loadMsg,loadSpecial,loadCallLog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // The task is cancelled here as well as in onDestroyView; cancelling a task that is
            // already cancelled or finished just returns false.
            loadTask.cancel(true);
        }
    }
}
