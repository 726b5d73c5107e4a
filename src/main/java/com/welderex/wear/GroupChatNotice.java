/*
 * Turns group chat notices, which arrive as JSON carrying a sub_action code, into local state
 * changes and system lines in the chat history. onGroupChatNotice is the only public entry, and it
 * dispatches to four private handlers. Each handler reads the GID and other fields from
 * forwardData. It then updates the current user's in-memory group list, GroupChatDao,
 * GroupChatManager and ChatHistoryDao, and posts a ConnectEvent on the "connect" LiveEventBus
 * channel so listeners refresh. Notice lines are ChatMsgEntity rows of type 18 whose text goes in
 * the audio-path field. Each insert also sets the group's next content key and its new-message
 * flag.
 */
package com.welderex.wear;

import android.content.Context;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.groupchat.bean.Memberbean;
import com.evdevan.xun.utils.ActivityLifecycleUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.dialog.XunBottomNormalDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Holds only static helpers and no fields; every handler works on the BralalorApp passed in and
 * its current user.
 */
public class GroupChatNotice {

    /**
     * Drops a group the current user is no longer in. It sets the content key, deletes the group
     * from both stores and clears its history. It then removes the first matching bean from the
     * in-memory list and posts group_chat_dissolve with chat_gid only. Member-change calls it when
     * the user's own eid is among the removed eids.
     */
    private static void removeGroupLocally(final BralalorApp bralalorApp, String gid) {
        // The key is the current order time passed through TimeUtil.timeInc, the same form the
        // removal and rename notices store.
        bralalorApp.setNextGroupChatContentKey(gid,
                TimeUtil.timeInc(TimeUtil.getOrderTime(TimeUtil.getTimeStampLocal())));
        GroupChatDao.getInstance(bralalorApp).deleteGroup(gid);
        GroupChatManager.getInstance(bralalorApp).deleteGroupChat(bralalorApp.getCurUser().getEid(), gid);
        ChatHistoryDao.getInstance(bralalorApp).clearChatHistory(gid);

        List<GroupChatBean> dataList = bralalorApp.getCurUser().getGroupChatList();
        // Index loop removes only the first bean whose id matches; breaking right after remove
        // keeps the shifted indices from being walked.
        for (int i = 0; i < dataList.size(); i++) {
            GroupChatBean bean = dataList.get(i);
            if (gid.equals(bean.getId())) {
                dataList.remove(i);
                break;
            }
        }
        // Listeners get only chat_gid here, while the dialog path in showDissolvedDialog also
        // sends chat_name.
        ConnectEvent message = new ConnectEvent(
                "com.evdevan.xun.group_chat_dissolve");
        message.putExtra("chat_gid", gid);
        LiveEventBus.get("connect").postOrderly(message);
    }

    /**
     * Applies a member change chosen by opType: 1 adds the members listed in eids, while 2 and any
     * other value remove them, differing only in notice text. eid is compared with the current
     * user's eid to choose eid_me or eid_others as the actor in the notice.
     */
    private static void handleMemberChange(final BralalorApp bralalorApp, JSONObject forwardData,
                                           String eid) {
        final String gid = (String) forwardData.get("GID");
        final Integer opType = (Integer) forwardData.get("opType");
        // Collects added or removed names, each followed by '、', so the last character is trimmed
        // before use.
        StringBuilder sb = new StringBuilder();
        List<GroupChatBean> groupChatList = bralalorApp.getCurUser().getGroupChatList();
        GroupChatBean current = null;
        // A null or empty GID leaves current null, which makes every opType except 1 return early
        // below.
        if (!TextUtils.isEmpty(gid)) {
            for (GroupChatBean groupChatBean : groupChatList) {
                if (gid.equals(groupChatBean.getId())) {
                    current = groupChatBean;
                    break;
                }
            }
        }
        String showTime = "";
        // A null opType skips all changes but still reaches the final notify post, with an empty
        // Date.
        if (opType != null) {
            // Removals need a locally known group; additions go on without one because the branch
            // for the user's own eid refetches the list.
            if (current == null && opType != 1) {
                return;
            }
            if (opType == 1) {
                JSONArray arr = (JSONArray) forwardData.get("eids");
                if (arr != null && arr.size() > 0) {
                    // Final copy lets the anonymous callback read the whole eids array after this
                    // loop has moved on.
                    final JSONArray eidsCopy = arr;
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject member = (JSONObject) arr.get(i);
                        String memeid = (String) member.get("eid");
                        String name = (String) member.get("nickName");
                        String headicon = (String) member.get("headIcon");
                        Integer etype = (Integer) member.get("eType");
                        Memberbean mber = new Memberbean(memeid, name, headicon, etype);
                        mber.setRemark(gid);
                        // When the current user is among the added eids, the group list is fetched
                        // and the notice is written in the callback, listing every entry in the
                        // array. This runs once per matching entry.
                        if (memeid.equals(bralalorApp.getCurUser().getEid())) {
                            GroupChatProtocol.queryGroupList(bralalorApp, new CloudCallback() {
                                @Override
                                public void doCallBack(JSONObject sendLoad, JSONObject backLoad) {
                                    // Sets the group_chat_creat_current flag for this gid to 1, as
                                    // handleGroupCreate does, before saving the fetched list.
                                    bralalorApp.setValue("group_chat_creat_current" + gid, 1);
                                    GroupChatProtocol.saveGroupChatList(bralalorApp, backLoad);
                                    String showContent = "";
                                    try {
                                        StringBuilder sb2 = new StringBuilder();
                                        // The separator goes before each name after the first, so
                                        // nothing needs trimming; entries [A, user, B] give "A、" +
                                        // eid_me + "、B".
                                        for (int j = 0; j < eidsCopy.size(); j++) {
                                            JSONObject po = (JSONObject) eidsCopy.get(j);
                                            String gname = (String) po.get("nickName");
                                            if (sb2.length() > 0) {
                                                sb2.append("、");
                                            }
                                            String eid2 = (String) po.get("eid");
                                            if (bralalorApp.getCurUser().getEid().equals(eid2)) {
                                                sb2.append(bralalorApp.getString(R.string.eid_me));
                                            } else {
                                                sb2.append(gname);
                                            }
                                        }
                                        showContent = sb2.toString();
                                    } catch (Exception e2) {
                                        showContent = sb.append(name).toString();
                                        showContent = showContent.substring(0, showContent.length());
                                    }
                                    String showName;
                                    if (bralalorApp.getCurUser().getEid().equals(eid)) {
                                        showName = bralalorApp.getString(R.string.eid_me);
                                    } else {
                                        showName = bralalorApp.getString(R.string.eid_others);
                                    }
                                    ChatMsgEntity msg = new ChatMsgEntity();
                                    msg.setmType(18);
                                    String ctDate = TimeUtil.getTimeStampLocal();
                                    msg.setmDate(ctDate);
                                    msg.setmFamilyId(gid);
                                    msg.setmAudioPath(bralalorApp.getString(R.string.join_group_notice, showName, showContent));
                                    msg.setmIsFrom(true);
                                    msg.setmSrcId("");
                                    ChatHistoryDao.getInstance(bralalorApp).insertChatMsg(gid, msg);
                                    // Join notices store the plain order time as the next content
                                    // key, without timeInc.
                                    bralalorApp.setNextGroupChatContentKey(gid, TimeUtil.getOrderTime(ctDate));
                                    bralalorApp.setHasNewGroupChatMsg(gid, true);
                                    LogUtil.e("groupchat add msg : " + msg.toString());
                                    // The callback posts its own notify event, without a Date
                                    // extra, once its notice is stored.
                                    ConnectEvent message1 = new ConnectEvent(
                                            "com.evdevan.xun.action.receive.group.message.notify");
                                    LiveEventBus.get("connect").postOrderly(message1);
                                }
                            });
                        } else {
                            // Other members are added to the bean and DAO only when the group is
                            // known locally; with current null they add no name either.
                            if (current != null) {
                                current.getMembers().add(mber);
                                GroupChatDao.getInstance(bralalorApp).insertMember(mber);
                                sb.append(name);
                                sb.append("、");
                            }
                        }
                    }
                    // One notice covers all other added members; if sb is empty, for example when
                    // only the current user was in eids, nothing is written here.
                    if (sb.length() > 0) {
                        String showName;
                        if (bralalorApp.getCurUser().getEid().equals(eid)) {
                            showName = bralalorApp.getString(R.string.eid_me);
                        } else {
                            showName = bralalorApp.getString(R.string.eid_others);
                        }
                        String showContent = sb.toString();
                        // Trims the trailing separator: "A、B、" becomes "A、B".
                        showContent = showContent.substring(0, showContent.length() - 1);
                        ChatMsgEntity msg = new ChatMsgEntity();
                        msg.setmType(18);
                        String ctDate = TimeUtil.getTimeStampLocal();
                        msg.setmDate(ctDate);
                        // showTime becomes the Date extra of the final notify event.
                        showTime = ctDate;
                        msg.setmFamilyId(gid);
                        msg.setmAudioPath(bralalorApp.getString(R.string.join_group_notice, showName, showContent));
                        msg.setmIsFrom(true);
                        msg.setmSrcId("");
                        ChatHistoryDao.getInstance(bralalorApp).insertChatMsg(gid, msg);
                        bralalorApp.setNextGroupChatContentKey(gid, TimeUtil.getOrderTime(ctDate));
                        bralalorApp.setHasNewGroupChatMsg(gid, true);
                        LogUtil.e("groupchat add msg : " + msg.toString());
                    }
                }
            } else if (opType == 2) {
                JSONArray arr = (JSONArray) forwardData.get("eids");
                if (arr != null && arr.size() > 0) {
                    // current is non-null here because of the early return for a missing group.
                    List<Memberbean> memlist = current.getMembers();
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject member = (JSONObject) arr.get(i);
                        String name = (String) member.get("nickName");
                        // The name is appended before the eid check. If the user's own eid is
                        // removed, the group is dropped and the method returns with no notice and
                        // no final post; removeGroupLocally posts its own event.
                        sb.append(name);
                        sb.append("、");
                        String memeid = (String) member.get("eid");
                        if (memeid.equals(bralalorApp.getCurUser().getEid())) {
                            removeGroupLocally(bralalorApp, gid);
                            return;
                        } else {
                            // Removes the first member with a matching id from the DAO and the
                            // list; an eid not in the list is still named in the notice.
                            for (int j = 0; j < memlist.size(); j++) {
                                Memberbean memmber = memlist.get(j);
                                if (memmber.getMemberId().equals(memeid)) {
                                    GroupChatDao.getInstance(bralalorApp).deleteMember(memmber);
                                    memlist.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    if (sb.length() > 0) {
                        String showName;
                        if (bralalorApp.getCurUser().getEid().equals(eid)) {
                            showName = bralalorApp.getString(R.string.eid_me);
                        } else {
                            showName = bralalorApp.getString(R.string.eid_others);
                        }
                        String showContent = sb.toString();
                        showContent = showContent.substring(0, showContent.length() - 1);
                        ChatMsgEntity msg = new ChatMsgEntity();
                        msg.setmType(18);
                        String ctDate = TimeUtil.getTimeStampLocal();
                        msg.setmDate(ctDate);
                        showTime = ctDate;
                        msg.setmFamilyId(gid);
                        msg.setmAudioPath(bralalorApp.getString(R.string.remove_from_group_notice, showName, showContent));
                        msg.setmIsFrom(true);
                        msg.setmSrcId("");
                        ChatHistoryDao.getInstance(bralalorApp).insertChatMsg(gid, msg);
                        // Removal notices pass the order time through timeInc for the content key,
                        // unlike join notices.
                        bralalorApp.setNextGroupChatContentKey(gid,
                                TimeUtil.timeInc(TimeUtil.getOrderTime(ctDate)));
                        bralalorApp.setHasNewGroupChatMsg(gid, true);
                        LogUtil.e("groupchat del msg : " + msg.toString());
                    }
                }
            } else {
                JSONArray arr = (JSONArray) forwardData.get("eids");
                if (arr != null && arr.size() > 0) {
                    List<Memberbean> memlist = current.getMembers();
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject member = (JSONObject) arr.get(i);
                        String name = (String) member.get("nickName");
                        sb.append(name);
                        sb.append("、");
                        String memeid = (String) member.get("eid");
                        // Same as the opType 2 path: if the user's own eid is in the list, the
                        // group is dropped and the method returns before any later eids.
                        if (memeid.equals(bralalorApp.getCurUser().getEid())) {
                            removeGroupLocally(bralalorApp, gid);
                            return;
                        } else {
                            for (int j = 0; j < memlist.size(); j++) {
                                Memberbean memmber = memlist.get(j);
                                if (memmber.getMemberId().equals(memeid)) {
                                    GroupChatDao.getInstance(bralalorApp).deleteMember(memmber);
                                    memlist.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    if (sb.length() > 0) {
                        String showContent = sb.toString();
                        showContent = showContent.substring(0, showContent.length() - 1);
                        ChatMsgEntity msg = new ChatMsgEntity();
                        msg.setmType(18);
                        String ctDate = TimeUtil.getTimeStampLocal();
                        msg.setmDate(ctDate);
                        showTime = ctDate;
                        msg.setmFamilyId(gid);
                        msg.setmAudioPath(bralalorApp.getString(R.string.host_remove_group_notice, showContent));
                        msg.setmIsFrom(true);
                        msg.setmSrcId("");
                        ChatHistoryDao.getInstance(bralalorApp).insertChatMsg(gid, msg);
                        bralalorApp.setNextGroupChatContentKey(gid,
                                TimeUtil.timeInc(TimeUtil.getOrderTime(ctDate)));
                        bralalorApp.setHasNewGroupChatMsg(gid, true);
                    }
                }
            }
        }
        // Reached on every path that does not return early; Date holds the notice timestamp, or ""
        // when no notice was written.
        ConnectEvent message = new ConnectEvent(
                "com.evdevan.xun.action.receive.group.message.notify");
        message.putExtra("Date", showTime);
        LiveEventBus.get("connect").postOrderly(message);
    }

    /**
     * Renames group gid to the payload's name; a missing gid or name does nothing. If the gid
     * matches a family of the current user, WatchNameUtil handles it and this method stops.
     * Otherwise it finds the actor's display name, writes a rename notice and renames the stored
     * GroupChatBean.
     */
    private static void handleGroupRename(final BralalorApp bralalorApp, JSONObject forwardData,
                                          String eid) {
        String gid = (String) forwardData.get("GID");
        String chatRename = (String) forwardData.get("name");
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(chatRename)) {
            return;
        }
        if (bralalorApp.getCurUser().queryFamilyByGid(gid) != null) {
            WatchNameUtil.sendGroupNameChangeMessage(bralalorApp, gid, chatRename, eid);
            return;
        }
        String showName = "";
        // For another actor, showName is that member's name in the local bean, or stays "" if none
        // matches. The in-memory bean is renamed only in this branch.
        if (!bralalorApp.getCurUser().getEid().equals(eid)) {
            List<GroupChatBean> groupChatList = bralalorApp.getCurUser().getGroupChatList();
            for (GroupChatBean groupChatBean : groupChatList) {
                if (groupChatBean.getId().equals(gid)) {
                    List<Memberbean> members = groupChatBean.getMembers();
                    for (Memberbean member : members) {
                        if (member.getMemberId().equals(eid)) {
                            showName = member.getName();
                            break;
                        }
                    }
                    groupChatBean.setName(chatRename);
                    break;
                }
            }
        } else {
            showName = bralalorApp.getString(R.string.eid_me);
        }
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setmType(18);
        String ctDate = TimeUtil.getTimeStampLocal();
        msg.setmDate(ctDate);
        msg.setmFamilyId(gid);
        msg.setmAudioPath(bralalorApp.getString(R.string.rename_group_notice, showName, chatRename));
        msg.setmSrcId("");
        msg.setmIsFrom(true);
        ChatHistoryDao.getInstance(bralalorApp).insertChatMsg(gid, msg);
        bralalorApp.setNextGroupChatContentKey(gid,
                TimeUtil.timeInc(TimeUtil.getOrderTime(ctDate)));
        bralalorApp.setHasNewGroupChatMsg(gid, true);
        // The persisted copy from GroupChatManager is renamed and saved separately; the notify
        // event is posted only when that copy exists.
        GroupChatBean chatBean = GroupChatManager.getInstance(bralalorApp).getGroupChat(bralalorApp.getCurUser().getEid(), gid);
        if (null != chatBean) {
            chatBean.setName(chatRename);
            GroupChatManager.getInstance(bralalorApp).updateGroupChat(bralalorApp.getCurUser().getEid(), chatBean);
            ConnectEvent message = new ConnectEvent("com.evdevan.xun.action.receive.group.message.notify");
            LiveEventBus.get("connect").postOrderly(message);
        }
    }

    /**
     * Writes a creation notice, then refetches the group list. adminEid from the payload sets the
     * wording. If it is the current user, the text lists every other member; otherwise it names
     * the admin and lists the rest, using eid_me for the user.
     */
    private static void handleGroupCreate(final BralalorApp bralalorApp, JSONObject forwardData) {
        String gid = (String) forwardData.get("GID");
        String eid = (String) forwardData.get("adminEid");
        JSONArray arr = (JSONArray) forwardData.get("eids");
        String showContent = "";
        if (bralalorApp.getCurUser().getEid().equals(eid)) {
            StringBuilder sb = new StringBuilder();
            // Expects eids to be present; the current user's own entry is left out of the list.
            for (int i = 0; i < arr.size(); i++) {
                JSONObject member = (JSONObject) arr.get(i);
                String eid2 = (String) member.get("eid");
                if (!bralalorApp.getCurUser().getEid().equals(eid2)) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append((String) member.get("nickName"));
                }
            }
            showContent = bralalorApp.getString(R.string.group_create_notice, sb);
        } else {
            StringBuilder sb = new StringBuilder();
            String showName = "";
            for (int i = 0; i < arr.size(); i++) {
                JSONObject member = (JSONObject) arr.get(i);
                String eid2 = (String) member.get("eid");
                String nickName = (String) member.get("nickName");
                // The admin's entry supplies showName and is left out of the joined names.
                if (eid.equals(eid2)) {
                    showName = nickName;
                } else {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    if (bralalorApp.getCurUser().getEid().equals(eid2)) {
                        sb.append(bralalorApp.getString(R.string.eid_me));
                    } else {
                        sb.append(nickName);
                    }
                }
            }
            showContent = bralalorApp.getString(R.string.others_add_group_notice, showName, sb);
        }
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setmType(18);
        String ctDate = TimeUtil.getTimeStampLocal();
        msg.setmDate(ctDate);
        msg.setmFamilyId(gid);
        msg.setmAudioPath(showContent);
        msg.setmIsFrom(true);
        msg.setmSrcId("");
        ChatHistoryDao.getInstance(bralalorApp).insertChatMsg(gid, msg);
        // Like join notices, creation stores the plain order time as the content key.
        bralalorApp.setNextGroupChatContentKey(gid, TimeUtil.getOrderTime(ctDate));
        bralalorApp.setHasNewGroupChatMsg(gid, true);
        LogUtil.e("groupchat add msg : " + msg.toString());
        // Flag is set before the request, so it is stored whatever the reply.
        bralalorApp.setValue("group_chat_creat_current" + gid, 1);
        GroupChatProtocol.queryGroupList(bralalorApp, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject sendLoad, JSONObject backLoad) {
                // Only a reply code of 1 saves the list and posts the event with isCreateGroupChat
                // true; other replies change nothing.
                if (CloudBridgeUtil.getCloudMsgRC(backLoad) == 1) {
                    GroupChatProtocol.saveGroupChatList(bralalorApp, backLoad);
                    ConnectEvent message = new ConnectEvent(
                            "com.evdevan.xun.action.receive.group.message.notify");
                    message.putExtra("isCreateGroupChat", true);
                    LiveEventBus.get("connect").postOrderly(message);
                }
            }
        });
    }

    /**
     * Deletes the group from both stores, clears its history and removes it from the in-memory
     * list. It then posts a notify event, and shows a dialog when the user did not match and an
     * activity is visible.
     */
    private static void handleGroupDissolve(final BralalorApp bralalorApp, JSONObject forwardData) {
        // 更新自己的群聊列表
        final String gid = (String) forwardData.get("GID");
        String chatname = (String) forwardData.get("name");
        GroupChatDao.getInstance(bralalorApp).deleteGroup(gid);
        GroupChatManager.getInstance(bralalorApp).deleteGroupChat(bralalorApp.getCurUser().getEid(), gid);
        ChatHistoryDao.getInstance(bralalorApp).clearChatHistory(gid);
        List<GroupChatBean> dataList = bralalorApp.getCurUser().getGroupChatList();
        boolean isAdmin = false;
        // isAdmin is true when the bean's avatar field equals the current user's eid; removing
        // inside the for-each is followed at once by break, so the iterator is not used again.
        for (GroupChatBean bean : dataList) {
            if (bean.getId().equals(gid)) {
                isAdmin = bean.getAvatar().equals(bralalorApp.getCurUser().getEid());
                dataList.remove(bean);
                break;
            }
        }

        ConnectEvent message = new ConnectEvent(
                "com.evdevan.xun.action.receive.group.message.notify");
        LiveEventBus.get("connect").postOrderly(message);
        // The dialog needs a visible activity that is not destroyed; otherwise, or when isAdmin is
        // true, only the event is posted.
        if (!isAdmin && null != ActivityLifecycleUtils.currentVisibleActivity && !ActivityLifecycleUtils.currentVisibleActivity.isDestroyed()) {
            showDissolvedDialog(bralalorApp, chatname, gid);
        }
    }

    /**
     * Dispatches a notice by its sub_action code. eid goes only to the member-change and rename
     * handlers; the create and dissolve handlers read their own fields. A missing sub_action
     * returns, and unknown codes are ignored.
     */
    public static void onGroupChatNotice(final BralalorApp bralalorApp, JSONObject forwardData, String eid) {
        Integer subAction = (Integer) forwardData.get("sub_action");
        LogUtil.e("receviceGroupChatNotice subaction=" + subAction);
        if (subAction == null) {
            return;
        }
        switch (subAction) {
            case 239:
                handleGroupCreate(bralalorApp, forwardData);
                break;
            case 229:
                handleGroupDissolve(bralalorApp, forwardData);
                break;
            case 204:
                handleMemberChange(bralalorApp, forwardData, eid);
                break;
            // Both 241 and 251 go to the same rename handler.
            case 241:
            case 251:
                handleGroupRename(bralalorApp, forwardData, eid);
                break;
            default:
                break;
        }
    }

    // 解散群聊dialog
    private static void showDissolvedDialog(Context context, String chatname, final String gid) {
        // A single item whose text is R.string.dscgdh filled with chatname.
        List<XunBottomNormalDialog.DialogItem> menus = new ArrayList<>();
        menus.add(new XunBottomNormalDialog.DialogItem(context.getString(R.string.dscgdh, chatname), ""));
        // The dialog is built on currentVisibleActivity, which the caller checked; context only
        // supplies strings.
        final XunBottomNormalDialog dialog = new XunBottomNormalDialog(ActivityLifecycleUtils.currentVisibleActivity, context.getString(R.string.device_group_notice), null, false, 16f, context.getString(R.string.i_know), "");
        dialog.setSubtitleVisible(false)
                .setIconVisible(false)
                .hideCancelButton()
                .setItems(menus)
                .setConfirmCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Confirm dismisses, then posts group_chat_dissolve with both chat_name
                        // and chat_gid; returning null satisfies Function0<Unit>.
                        dialog.dismiss();
                        ConnectEvent message = new ConnectEvent(
                                "com.evdevan.xun.group_chat_dissolve");
                        message.putExtra("chat_name", chatname);
                        message.putExtra("chat_gid", gid);
                        LiveEventBus.get("connect").postOrderly(message);
                        return null;
                    }
                }).show();
    }
}
