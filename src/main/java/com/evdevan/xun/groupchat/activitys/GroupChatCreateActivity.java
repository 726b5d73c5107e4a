/*
 * Builds a screen for starting a group chat: it lists the families the current user administers,
 * lets the user select families, and lists the watches and people who can join. onCreate fills
 * familyBeans before the family adapter is built on it, and both adapters must exist before
 * refreshMembers runs; refreshMembers runs again whenever a family is tapped. refreshMembers
 * rebuilds the shared memberBeans list in place, so the member adapter sees the change without
 * getting a new list. The create button sends the selected members to the cloud, then re-queries
 * the group list, stores it, announces the change on the event bus and opens the new chat.
 */
package com.evdevan.xun.groupchat.activitys;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.FamilyMemberItem;
import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.MyUserData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.groupchat.GridSpacingItemDecoration;
import com.evdevan.xun.groupchat.adapter.GroupChatFamilyAdapter;
import com.evdevan.xun.groupchat.adapter.GroupChatWatchGroupMemberAdapter;
import com.evdevan.xun.groupchat.bean.Memberbean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class GroupChatCreateActivity extends NormalAppCompatActivity {
    List<FamilyMemberItem> familyBeans = new ArrayList<>();//圈子列表
    private final List<Memberbean> memberBeans = new ArrayList<>();
    GroupChatWatchGroupMemberAdapter memberAdapter;
    GroupChatFamilyAdapter familyAdapter;
    String watchEid;
    BralalorApp app;
    MyUserData myUser;
    /**
     * Blocks a second create request while one is in flight. It is reset when the create or the
     * follow-up group-list query fails; on success the activity finishes.
     */
    private boolean isCreating = false;
    private LoadingDialog5 loadingDialog; // 进度条Dialog
    /**
     * Time of the last accepted create click; 0 means there has been none yet, which lets the
     * first click through isDoubleClick.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_create_activity);
        StatusBarUtil.changeStatusBarColor(this,getColor(R.color.g13));
        app = (BralalorApp) getApplication();
        myUser = app.getCurUser();
        initFamilyBeans();
        initViews();
        initLoadingDialog();
        refreshMembers();
    }

    /**
     * Returns the eid of the first watch in the user's watch list whose family id matches, or null
     * when none does.
     */
    private String getWatchEidByFamilyId(String familyId) {
        String eid = null;
        List<WatchData>  mWatchList = myUser.getWatchList();
        for (int j=0;j<mWatchList.size();j++) {
            WatchData data = mWatchList.get(j);
            if (data.getFamilyId().equals(familyId)) {
                eid = data.getEid();
                break;
            }
        }
        return eid;
    }
    /**
     * Membership is decided by equal eid only, so two entries for the same account count as the
     * same member.
     */
    private boolean containsMember(MemberUserData member, List<MemberUserData> list) {
        for (int i = 0; i < list.size(); i++) {
            MemberUserData current = list.get(i);
            if (member.getEid().equals(current.getEid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only families whose admin eid is the current user and describes each by its first
     * watch. Families whose watch config enables multi chat go into familyBeans first and the
     * others are appended after them, each group keeping its own order. familyBeans.get(0) needs
     * at least one such family, and the starting watchEid comes from whichever family ends up
     * first.
     */
    private void initFamilyBeans() {
        List<FamilyMemberItem> normalFamily = new ArrayList<>();
        List<FamilyData> mFamilyList = myUser.getFamilyList();
        for (int i = 0; i < mFamilyList.size(); i++) {
            FamilyData tmpData = mFamilyList.get(i);
            if (tmpData.getAdminEId().equals(myUser.getEid())) {
                WatchData watch = (WatchData) tmpData.getWatchlist().get(0);
                boolean switch_multi_chat = app.getConfigFormDeviceType(watch.getDeviceType(), watch.getVerCur(),watch.getMachSn()).getSwitch_multi_chat();
                FamilyMemberItem familyBean = new FamilyMemberItem(watch.getNickname(), tmpData.getFamilyId(), watch.getEid(), watch.getDeviceType(), switch_multi_chat);
                if (switch_multi_chat) {
                    familyBeans.add(familyBean);
                } else {
                    normalFamily.add(familyBean);
                }
            }
        }
        familyBeans.addAll(normalFamily);
        watchEid = getWatchEidByFamilyId(familyBeans.get(0).getFamilyId());
        LogUtil.e("initFamilyBeans families ret=" + familyBeans.size());
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog5(GroupChatCreateActivity.this, getString(R.string.loading), false);
    }

    /**
     * Only reads the clock; the click handler stores lastClickTime after this check passes, so
     * taps within 2000 ms of the last accepted one are dropped, e.g. accepted at 10000 ms, ignored
     * at 11500, accepted again at 12000.
     */
    private boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if (lastClickTime != 0 && (currentTime - lastClickTime) < 2000) {
            return true;
        }
        return false;
    }

    /**
     * Switches watchEid to the watch of the tapped family, then rebuilds the member list against
     * the adapter's current selection.
     */
    private void onFamilySelected(String familyId) {
        watchEid = getWatchEidByFamilyId(familyId);
        refreshMembers();
    }

    /**
     * Rebuilds memberBeans from scratch: watches of the selected families, then the people found
     * in every selected family, then contact details from the first selected family's watch. Each
     * selected item is resolved to its FamilyData by family id, and selectedFamilies.get(0) needs
     * at least one selection.
     */
    private void refreshMembers() {
        memberBeans.clear();
        memberAdapter.setWatchEid(watchEid);
        List<FamilyMemberItem> selectedFamilies = familyAdapter.getSelectedMembers();
        List<FamilyData> familyList = myUser.getFamilyList();
        List<FamilyData> selectedFamilyData = new ArrayList<>();
        for (int i = 0; i < selectedFamilies.size(); i++) {
            FamilyMemberItem item = selectedFamilies.get(i);
            for (int j = 0; j < familyList.size(); j++) {
                FamilyData data = familyList.get(j);
                if (item.getFamilyId().equals(data.getFamilyId())) {
                    selectedFamilyData.add(data);
                }
            }
        }
        // Watches are appended first, but addFilteredMembers inserts the current user at index 0,
        // ahead of them.
        addWatchMembers(selectedFamilies);
        addFilteredMembers(selectedFamilyData);
        loadFamilyContacts(selectedFamilies.get(0));
        // Old selections are cleared because the members at each position may have changed;
        // notifyDataSetChanged then redraws the whole list.
        memberAdapter.clearSelection();
        memberAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        XunCollapsingTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.add_group_chat);
        titleBar.setOnBackClickListener(v -> finish());
        // 圈子列表
        RecyclerView familyRv = findViewById(R.id.remote_contact_family_list);
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.dp12); // 横向间距
        int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.dp8);  // 纵向间距
        // The span count given to the decoration must equal the GridLayoutManager's 2 columns, or
        // the first and last column edges are worked out for the wrong positions.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, horizontalSpacing, verticalSpacing);
        familyRv.addItemDecoration(itemDecoration);
        // 每行显示2个item
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        familyRv.setLayoutManager(gridLayoutManager);
        familyAdapter = new GroupChatFamilyAdapter(this, familyBeans);
        familyRv.setAdapter(familyAdapter);
        // 成员列表
        RecyclerView memberRv = findViewById(R.id.group_member_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        memberRv.setLayoutManager(linearLayoutManager);
        memberAdapter = new GroupChatWatchGroupMemberAdapter(this, memberBeans, myUser.getEid());
        memberRv.setAdapter(memberAdapter);
        //圈子监听
        familyAdapter.setListener(familyId -> onFamilySelected(familyId));
        //创建群聊
        XunLargeButton bt_creat_group_chat = findViewById(R.id.bt_creat_group_chat);
        // Two guards apply: the time window drops rapid taps, and isCreating blocks a new request
        // until the current one fails, since a success finishes the activity.
        bt_creat_group_chat.setOnClickListener(view -> {
            if (isDoubleClick()) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            app.sdcardLog("group chat creat click.isCreating = " + isCreating);
            if (isCreating) {
                return;
            }
            isCreating = true;
            // 显示 loading
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            List<Memberbean> selectedMembers = memberAdapter.getSelectedMembers();
            // The default group name is built from the current user's own entry among the selected
            // members; if the user is not selected, name_base stays empty and the format string
            // gets an empty argument.
            String name_base = "";
            for (Memberbean tmp : selectedMembers) {
                if (tmp.getMemberId().equals(myUser.getEid())) {
                    name_base = tmp.getName();
                    LogUtil.e("next list : " + tmp.getName());
                    break;
                }
            }
            String group_name = getString(R.string.group_chat_defult_name,name_base);
            // This callback does not reset isCreating on success; the follow-up group-list query
            // decides whether the activity finishes or allows another try.
            GroupChatProtocol.createGroupChat(app, group_name, "1", myUser.getEid(), watchEid, selectedMembers, new CloudCallback() {
                @Override
                public void doCallBack(JSONObject j, JSONObject r) {
                    int rc = CloudBridgeUtil.getCloudMsgRC(r);
                    if(rc == 1) {
                        JSONObject pl = CloudBridgeUtil.getCloudMsgPL(r);
                        // The GID from the reply payload is captured for opening the chat once the
                        // list query returns; a null GID still finishes the screen, just without
                        // opening a chat.
                        String gid = (String) pl.get("GID");
                        GroupChatProtocol.queryGroupList(app, (j1, r1) -> {
                            // The dialog is dismissed before the isDestroyed check so it closes
                            // even when the activity is already gone; after that check the result
                            // is ignored.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (isDestroyed()) {
                                return;
                            }
                            int listRc = CloudBridgeUtil.getCloudMsgRC(r1);
                            if (listRc == 1) {
                                // Saves the fetched list and posts the notify event on the connect
                                // channel before opening the chat and finishing.
                                GroupChatProtocol.saveGroupChatList(app, r1);
                                ConnectEvent msg = new ConnectEvent("com.evdevan.xun.action.receive.group.message.notify");
                                LiveEventBus.get("connect").postOrderly(msg);
                                if (gid != null) {
                                    openGroupChat(gid);
                                }
                                GroupChatCreateActivity.this.finish();
                            } else {
                                LogUtil.e("GroupChatCreateActivity getGroupChats fail." + "rc=" + listRc);
                                // A failed list query resets isCreating so the button can be used
                                // again.
                                isCreating = false;
                            }
                            app.sdcardLog("group chat creat msg fiinish.");
                        });
                    } else {
                        // Two result codes each have their own message, and any other failure code
                        // gets the generic create-failed text; in every case the dialog closes and
                        // isCreating is reset.
                        if (rc == -121) {
                            ToastUtil3.show(GroupChatCreateActivity.this, getString(R.string.group_chat_create_attri_fail_txt));
                        } else if (rc == -201) {
                            ToastUtil3.show(GroupChatCreateActivity.this, getString(R.string.super_group_chat_creat_fail));
                        } else {
                            ToastUtil3.show(GroupChatCreateActivity.this, getString(R.string.group_chat_creat_fail));
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        isCreating = false;
                    }
                }
            });
        });
    }

    /**
     * Opens the chat screen for the new group, passing its id under the gid extra.
     */
    private void openGroupChat(String gid) {
        Intent starIntent = new Intent(GroupChatCreateActivity.this, GroupChatActivity.class);
        starIntent.putExtra("gid", gid);
        startActivity(starIntent);
    }

    /**
     * Adds the people who belong to every family in sourceList, matched by eid, kept in the first
     * family's order and typed 100. With families {a, b, c} and {b, c, d} only b and c are added,
     * and a single family adds all of its members. A null family or null member list after the
     * first excludes every candidate. The current user is inserted at index 0 and anyone else at
     * the end.
     */
    private void addFilteredMembers(List<FamilyData> sourceList) {
        if ((sourceList != null) && (!sourceList.isEmpty())) {
            List<MemberUserData> firstList = sourceList.get(0).memberList;
            if ((firstList != null) && (!firstList.isEmpty())) {
                for (MemberUserData candidate : firstList) {
                    boolean intersect = true;
                    for (int i = 1; i < sourceList.size(); ++i) {
                        FamilyData family = sourceList.get(i);
                        if (family == null) {
                            intersect = false;
                            break;
                        }
                        List<MemberUserData> memberList = family.memberList;
                        if (memberList == null || !containsMember(candidate, memberList)) {
                            intersect = false;
                            break;
                        }
                    }
                    if (intersect) {
                        // 100: 家庭成员
                        Memberbean tmp = new Memberbean(candidate.getEid(), candidate.getNickname(), candidate.getHeadPath(), 100);
                        tmp.setAlias(candidate.getCellNum());
                        if (candidate.getEid().equals(myUser.getEid())) {
                            memberBeans.add(0, tmp);
                        } else {
                            memberBeans.add(tmp);
                        }
                    }
                }
                LogUtil.e("addFilterMember memberUserDatas size=" + memberBeans.size());
            } else {
                LogUtil.e("addFilterMember: first family memberList is empty");
            }
        } else {
            LogUtil.e("addFilterMember: sourceList is empty");
        }
    }

    /**
     * For each selected family, adds every watch in the user's watch list with that family id,
     * typed 200 and with its cell number as alias.
     */
    private void addWatchMembers(List<FamilyMemberItem> sourceList) {
        for (int i = 0; i < sourceList.size(); i++) {
            FamilyMemberItem item = sourceList.get(i);
            for (int j = 0; j < myUser.getWatchList().size(); j++) {
                WatchData watchData = myUser.getWatchList().get(j);
                if (watchData.getFamilyId().equals(item.getFamilyId())) {
                    // 200: 手表
                    Memberbean tmp = new Memberbean(watchData.getEid(), watchData.getNickname(), watchData.getHeadPath(), 200);
                    tmp.setAlias(watchData.getCellNum());
                    memberBeans.add(tmp);
                }
            }
        }
    }

    /**
     * Contact details come only from the first selected family's watch, even when several families
     * are selected.
     */
    private void loadFamilyContacts(FamilyMemberItem item) {
        ArrayList<PhoneNumber> contactlist = getDeviceContacts(item.getWatchEid());
        fillMemberInfo(contactlist);
    }

    /**
     * Reads the contact list JSON stored in app storage under the watch eid followed by
     * device_contact, with null as the default, and parses it into PhoneNumber entries.
     */
    private ArrayList<PhoneNumber> getDeviceContacts(String eid) {
        String device_contact = app.getStringValue(eid + "device_contact", null);
        return CloudBridgeUtil.parseContactListFromJsonStr(device_contact);
    }

    /**
     * For non-watch members, the first contact whose userEid equals the member id supplies the
     * fields as mapped here: avatar goes to nickname, attri to role, nickname to name and number
     * to alias. Watches instead get their alias from the current user's number lookup by eid.
     * Members with no matching contact keep the values set when they were added.
     */
    private void fillMemberInfo(ArrayList<PhoneNumber> contactlist) {
        for (int i = 0; i < memberBeans.size(); i++) {
            Memberbean tar = memberBeans.get(i);
            if (tar.getType() != 200) {
                for (PhoneNumber tmp : contactlist) {
                    if (tar.getMemberId().equals(tmp.userEid)) {
                        tar.setNickname(tmp.avatar);
                        tar.setRole(tmp.attri);
                        tar.setName(tmp.nickname);
                        tar.setAlias(tmp.number);
                        break;
                    }
                }
            } else {
                tar.setAlias(app.getCurUser().queryNumberByEid(tar.getMemberId()));
            }
        }
    }
}
