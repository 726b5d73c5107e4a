/*
 * Lets the user pick members to add to, or remove from, the group chat named by the "gid" intent
 * extra; "is_del" chooses the mode. loadMembers builds the list shown, with the group's
 * description ID first, and fillMemberInfo adds contact details. The adapter reports selection
 * changes through onSelectionChanged, which restyles the action button. ActionClickListener and
 * the two callback classes reach private state through the static accessors. A successful change
 * sets RESULT_OK with "add_members" and "new_members" extras and finishes, and a dissolve event
 * for this group also finishes the screen.
 */
package com.evdevan.xun.groupchat.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.GroupChatDao;
import com.welderex.wear.GroupChatManager;
import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.GroupChatBean;
import com.welderex.wear.ToastUtil2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kwad.sdk.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NFC.util.WaitingDialog;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.groupchat.adapter.GroupChatMemberAddAdpter;
import com.evdevan.xun.groupchat.bean.Memberbean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.brarovia.ui_component.dialog.XunBottomSingleDialog;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import net.minidev.json.JSONObject;

public class GroupChatMemberAddActivity extends NormalAppCompatActivity implements GroupChatMemberAddAdpter.SelectionListener {

    /**
     * The full list handed to the adapter: every current group member plus, in add mode, the
     * candidates found by loadMembers.
     */
    private List<Memberbean> members = new ArrayList<>();
    /**
     * The current members from GroupChatDao, also passed to the adapter; in delete mode
     * loadMembers prunes it after members has been filled.
     */
    private List<Memberbean> groupMembers;
    private GroupChatMemberAddAdpter adapter;
    private BralalorApp app;
    private WaitingDialog waitingDialog;
    private GroupChatBean groupChatInfo;
    private String groupId;
    boolean isDelete;
    TextView actionButton;

    static GroupChatMemberAddAdpter getAdapter(GroupChatMemberAddActivity activity) {
        return activity.adapter;
    }

    static String getGroupId(GroupChatMemberAddActivity activity) {
        return activity.groupId;
    }

    static BralalorApp getApp(GroupChatMemberAddActivity activity) {
        return activity.app;
    }

    static WaitingDialog getWaitingDialog(GroupChatMemberAddActivity activity) {
        return activity.waitingDialog;
    }

    static void showConfirmDialogOf(GroupChatMemberAddActivity activity, List<Memberbean> selectMembers) {
        activity.showConfirmDialog(selectMembers);
    }

    static String joinMemberNamesOf(GroupChatMemberAddActivity activity, List<Memberbean> selectMembers) {
        return joinMemberNames(selectMembers);
    }

    /**
     * Joins member IDs with "、": IDs a, b, c give "a、b、c", a single ID gives itself, and an empty
     * list gives null.
     */
    private static String joinMemberNames(List<Memberbean> selectMembers) {
        if (selectMembers.size() < 1) return null;
        String names = selectMembers.get(0).getMemberId();
        for (int i = 1; i < selectMembers.size(); i++) {
            names += "、" + selectMembers.get(i).getMemberId();
        }
        return names;
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558596);
        StatusBarUtil.changeStatusBarColor(this, getColor(2131100131));
        app = (BralalorApp) getApplication();
        groupId = getIntent().getStringExtra("gid");
        isDelete = getIntent().getBooleanExtra("is_del", false);
        // loadMembers must run before initViews, which reads members, groupMembers and
        // groupChatInfo when it creates the adapter.
        loadMembers(groupId);
        showWaitingDialog();
        initViews();
        // Observed with this activity as lifecycle owner. The event's "chat_gid" extra must be
        // non-null, or the equals call throws.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            if ("com.evdevan.xun.group_chat_dissolve".equals(event.getEventName())) {
                if (event.getStringExtra("chat_gid").equals(groupId)) {
                    finish();
                }
            }
        });
    }

    private void submitChange(List<Memberbean> selectMembers) {
        // Copies the selection, so the callback deletes and reports the same members even if the
        // adapter's selection changes before the reply.
        List<Memberbean> newMembers = new ArrayList<>(selectMembers);
        // This path sends operation code 2, while ActionClickListener's add path sends 1.
        GroupChatProtocol.updateGroupMembers(app, groupId, newMembers, 2, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jsonObject, JSONObject json_data) {
                int rc = CloudBridgeUtil.getCloudMsgRC(json_data);
                if (rc == 1) {
                    // Each removed member is also deleted from the local GroupChatDao store.
                    for (int i = 0; i < newMembers.size(); i++) {
                        Memberbean mem = newMembers.get(i);
                        GroupChatDao.getInstance(GroupChatMemberAddActivity.this).deleteMember(mem);
                    }

                    Intent data = new Intent();
                    data.putExtra("add_members", 1);
                    data.putExtra("new_members", joinMemberNames(newMembers));
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // On failure the screen stays open, so the user can confirm again.
                    ToastUtil2.showToast(GroupChatMemberAddActivity.this, getString(2131887857));
                }
            }
        });
    }

    // ── 辅助方法 ────────────────────────────────────────────

    private void showConfirmDialog(List<Memberbean> selectMembers) {
        // Only the up button has a callback; it runs onConfirmSubmit with the selection captured
        // here.
        new XunBottomSingleDialog(this)
                .setTitle(getString(2131886171))
                .setItemName(getString(2131887303))
                .setUpText(getString(2131890273))
                .setDownText(getString(2131886966))
                .setUpCallback(() -> onConfirmSubmit(selectMembers))
                .show();
    }

    /**
     * Declared to return Unit to fit the dialog's callback, and returns null.
     */
    private Unit onConfirmSubmit(List<Memberbean> selectMembers) {
        submitChange(selectMembers);
        return null;
    }

    /**
     * Fills contact details from the contacts stored under the group's description ID.
     */
    private void loadContactInfo() {
        fillMemberInfo(loadDeviceContacts(groupChatInfo.getDescription()));
    }

    private void loadMembers(String groupId) {
        // groupChatInfo must be found, since getDescription() is called on it later without a null
        // check.
        groupChatInfo = GroupChatManager.getInstance(this).getGroupChat(app.getCurUser().getEid(), groupId);
        groupMembers = GroupChatDao.getInstance(this).queryMembers(groupId);
        // members is filled before any pruning, so delete mode still lists the type-100 entries
        // removed from groupMembers below.
        members.addAll(groupMembers);
        if (isDelete) {
            for (int i = 0; i < groupMembers.size(); i++) {
                // Drops type-100 entries other than the current user. The i-- re-checks the slot
                // the removal shifted into: removing at i=2 moves the old index 3 to 2, and i--
                // followed by i++ returns to 2.
                if (groupMembers.get(i).getType() == 100 && !groupMembers.get(i).getMemberId().equals(app.getCurUser().getEid())) {
                    groupMembers.remove(i);
                    i--;
                }
            }
        } else {
            // 只添加在群内所有手表的家庭中都存在的成员；
            List<List<MemberUserData>> memberLists = new ArrayList<>();
            int rolePosition = 0; // 当前角色在memberList中的存储位置;
            // Collects, for each type-200 member, the member list of that watch's family;
            // rolePosition stays 0 if no watch ID equals the description.
            for (int j = 0; j < groupMembers.size(); j++) {
                if (groupMembers.get(j).getType() == 200) {
                    WatchData wearData = app.getCurUser().queryWatchDataByEid(groupMembers.get(j).getMemberId());
                    // Both lookups must find data for every type-200 member, or this line throws.
                    memberLists.add(app.getCurUser().queryFamilyByGid(wearData.getFamilyId()).getMemberList());
                    if (wearData.getEid().equals(groupChatInfo.getDescription())) {
                        rolePosition = memberLists.size() - 1;
                    }
                }
            }
            // Needs at least one type-200 member, or get(rolePosition) throws. A candidate is kept
            // only if its ID is in every other family list and not already in members. With
            // families {A,B,C} and {A,C} and existing member A, B fails the second list, A is
            // already present, and only C is added.
            for (MemberUserData roleMember : memberLists.get(rolePosition)) {
                boolean ifInclude = true;
                for (int k = 0; k < memberLists.size(); k++) {
                    if (k != rolePosition) {
                        if (!containsMemberEid(roleMember, memberLists.get(k))) {
                            ifInclude = false;
                            break;
                        }
                    }
                }
                if (!ifInclude)
                    continue;
                if (members != null && members.size() > 0) {
                    Iterator it = members.iterator();
                    while (it.hasNext()) {
                        Memberbean nextMember = (Memberbean) it.next();
                        if (roleMember.getEid().equals(nextMember.getMemberId())) {
                            ifInclude = false;
                            break;
                        }
                    }
                }
                if (!ifInclude)
                    continue;
                // New candidates are created with type 100.
                Memberbean addMember = new Memberbean(roleMember.getEid(), roleMember.getNickname(), roleMember.getHeadPath(), 100);
                members.add(addMember);
            }
        }
        String describe = groupChatInfo.getDescription();
        // The member whose id equals getDescription() sorts first, then type-200 members, then the
        // rest. Collections.sort is stable, so ties keep insertion order: existing group members
        // stay ahead of added candidates.
        Collections.sort(members, (m1, m2) -> {
            boolean isDescribeM1 = TextUtils.equals(m1.getMemberId(), describe);
            boolean isDescribeM2 = TextUtils.equals(m2.getMemberId(), describe);
            boolean isRoleM1 = m1.getType() == 200;
            boolean isRoleM2 = m2.getType() == 200;
            if (isDescribeM1 && !isDescribeM2) return -1;
            if (!isDescribeM1 && isDescribeM2) return 1;
            if (isDescribeM1 && isDescribeM2) return 0;
            if (isRoleM1 && !isRoleM2) return -1;
            if (!isRoleM1 && isRoleM2) return 1;
            return 0;
        });
        loadContactInfo();
    }

    /**
     * Reads the JSON string stored under eid + "device_contact", with null as the default when
     * nothing is stored, and leaves parsing to CloudBridgeUtil.
     */
    private ArrayList<PhoneNumber> loadDeviceContacts(String eid) {
        String contactKey = eid + "device_contact";
        String phoneStr = app.getStringValue(contactKey, null);
        return CloudBridgeUtil.parseContactListFromJsonStr(phoneStr);
    }

    /**
     * 判断成员的eid是否在列表中。
     */
    private boolean containsMemberEid(MemberUserData member, List<MemberUserData> memberList) {
        boolean isInclude = false;
        for (int i = 0; i < memberList.size(); i++) {
            if (member.getEid().equals(memberList.get(i).getEid())) {
                isInclude = true;
                break;
            }
        }
        return isInclude;
    }

    private void showWaitingDialog() {
        // Only builds the dialog and sets its message; ActionClickListener shows it before an add
        // request.
        waitingDialog = new WaitingDialog(this, 2131952339);
        waitingDialog.setMessage(getString(2131890050));
    }

    /**
     * Type-200 members get only an alias from the current user's number lookup. Other members take
     * avatar, role, name and number from the first contact whose userEid matches their ID, and
     * stay unchanged if none matches.
     */
    private void fillMemberInfo(ArrayList<PhoneNumber> ct) {
        for (int i = 0; i < members.size(); i++) {
            Memberbean member = members.get(i);
            if (member.getType() == 200) {
                String alias = app.getCurUser().queryNumberByEid(member.getMemberId());
                member.setAlias(alias);
            } else {
                for (PhoneNumber pn : ct) {
                    if (member.getMemberId().equals(pn.userEid)) {
                        member.setNickname(pn.avatar);
                        member.setRole(pn.attri);
                        member.setName(pn.nickname);
                        member.setAlias(pn.number);
                        break;
                    }
                }
            }
        }
    }

    private void initViews() {
        XunCollapsingTitleBar titleBar = findViewById(2131362934);
        // The title and the initial button style depend on isDelete; onSelectionChanged restyles
        // the button later.
        titleBar.setTitle(isDelete ? 2131886171 : 2131886177);
        titleBar.setOnBackClickListener(v -> finish());
        RecyclerView listView = findViewById(2131367145);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // Passing this activity as the SelectionListener routes the adapter's selection changes to
        // onSelectionChanged.
        adapter = new GroupChatMemberAddAdpter(this, members, groupMembers, groupChatInfo.getDescription(), this, isDelete);
        listView.setAdapter(adapter);
        actionButton = findViewById(2131362372);
        if (isDelete) {
            actionButton.setText(2131890273);
            actionButton.setTextColor(getColor(2131099800));
            actionButton.setBackgroundResource(2131234615);
        } else {
            actionButton.setText(2131887298);
            actionButton.setTextColor(getColor(R.color.white));
            actionButton.setBackgroundResource(2131231783);
        }
        actionButton.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * In delete mode a non-empty selection shows its count through a format string; in add mode
     * only the background changes.
     */
    @Override
    public void onSelectionChanged() {
        List<Memberbean> selectMembers = adapter.getSelectedMembers();
        if (isDelete) {
            if (selectMembers.isEmpty()) {
                actionButton.setText(2131890273);
                actionButton.setTextColor(getColor(2131099800));
                actionButton.setBackgroundResource(2131234615);
            } else {
                actionButton.setText(getString(2131890274, selectMembers.size()));
                actionButton.setTextColor(getColor(2131099869));
                actionButton.setBackgroundResource(2131231690);
            }
        } else {
            if (selectMembers.isEmpty()) {
                actionButton.setBackgroundResource(2131231783);
            } else {
                actionButton.setBackgroundResource(2131231781);
            }
        }
    }
}
