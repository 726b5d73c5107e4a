/*
 * Shows a watch's group chat: its name, its members, a clear-messages action and, where the device
 * config allows, a rename dialog. onCreate sets up views first, then reads the watch id and
 * current name from the Intent and resolves the watch and its family from the current user. It
 * then builds the member list and only after that attaches it to the RecyclerView. A rename is
 * validated, sent through GroupChatProtocol.updateGroupInfo and, on success, shown and broadcast;
 * a "connect" bus event can also change the label. On leaving, a name that differs from the one
 * passed in is returned as the activity result.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.WatchNameUtil;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.GroupMemberAdapter;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.brarovia.ui_component.dialog.XunBottomSingleDialog;
import com.brarovia.ui_component.dialog.XunPhoneEditDialog;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;
import com.brarovia.ui_component.shapeview.ShapeConstraintLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

import net.minidev.json.JSONObject;

public class AddGroupMemberActivity extends NormalActivity {
    /**
     * Filled once by loadMembers and handed to the adapter in setupMemberList after it is filled.
     */
    private ArrayList<GeneralMember> members = new ArrayList<>();
    private GroupMemberAdapter adapter;
    private FamilyData family;

    private BralalorApp app;

    private ArrayList<PhoneNumber> contactList;
    private RecyclerView memberRecycler;

    private TextView groupNameView;

    private WatchData watchData;

    private String watchId;

    private TextView clearMessageView;

    private LoadingDialog5 loadingDialog;

    /**
     * Time of the last accepted tap on the name entry; taps within 500 ms of it are dropped.
     */
    private long lastClickTime = 0;
    /**
     * Both patterns are used with find(), so one disallowed character anywhere rejects the name;
     * the second allows only ASCII letters, digits and one further range, so it also rejects
     * spaces and punctuation that the first would let through.
     */
    private static final Pattern invalidNamePattern = Pattern.compile("[^\\u0020-\\u007E\\u00A0-\\u00BE\\u2E80-\\uA4CF\\uF900-\\uFAFF" +
            "\\uFE30-\\uFE4F\\uFF00-\\uFFEF\\u2000-\\u201f\\r\\n]");
    private static final Pattern specialCharPattern = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]");

    /**
     * Name passed in the Intent; it stays the baseline that sendGroupNameResult compares against,
     * even after a successful rename.
     */
    private String originalGroupName = "";

    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, otherwise the caller would
        // not receive it.
        sendGroupNameResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558437);
        app = (BralalorApp) getApplication();
        // Order matters: initViews finds groupNameView and memberRecycler, which initDatas and
        // setupMemberList use, and the adapter is built after loadMembers so the first layout
        // already has every member.
        initViews();
        initDatas();
        setupMemberList();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window is not left attached to a destroyed activity.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupMemberList() {
        adapter = new GroupMemberAdapter(this, members);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        memberRecycler.setLayoutManager(mLayoutManager);
        memberRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int pos) {
                // Any row, whatever pos is, opens the same QR screen for this activity's watchId.
                BaiDuStatCollect.onBaiDuStatHandlerById(AddGroupMemberActivity.this, 2);
                Intent intent = new Intent(AddGroupMemberActivity.this,DeviceQrActivity.class);
                intent.putExtra("watch_id", watchId);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });
    }

    private void initDatas() {
        // The observer is bound to this activity's lifecycle, so events stop arriving once it is
        // destroyed.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, (event) -> {
            onConnectEvent(event);
        });
        watchId = getIntent().getStringExtra("watch_id");
        originalGroupName = getIntent().getStringExtra("group_name_normal");
        watchData = app.getCurUser().queryWatchDataByEid(watchId);
        family = app.getCurUser().queryFamilyByGid(watchData.getFamilyId());

        // setupNameEditEntry needs watchData for the config lookup, and loadMembers needs
        // contactList, so getContactListFromLocal runs before it.
        setupNameEditEntry();
        getContactListFromLocal();
        loadMembers();
        showGroupName();
    }

    private void onConnectEvent(ConnectEvent event) {
        String eventName = event.getEventName();
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (eventName.equals("com.evdevan.xun.action.receive.msg.group.normal.name.change")) {
            String watch_id = event.getStringExtra("watch_id");
            String groupName = event.getStringExtra("group_name_normal");
            // The label only changes when the event is for this watch, but the name is saved for
            // whichever watch id the event carries.
            if (TextUtils.equals(watchId, watch_id)) {
                groupNameView.setText(groupName);
            }
            WatchNameUtil.saveGroupChatName(app,watch_id,groupName);
        }
    }

    private void getContactListFromLocal() {
        // Contacts are cached under the key watchId + "device_contact", read with null as the
        // default when no entry exists.
        String userStr = app.getStringValue(watchId + "device_contact", null);
        contactList = CloudBridgeUtil.parseContactListFromJsonStr(userStr);
    }

    private void showGroupName() {
        // An empty or missing passed-in name falls back to a formatted string built from the watch
        // nickname.
        if (!TextUtils.isEmpty(originalGroupName)) {
            groupNameView.setText(originalGroupName);
        } else {
            groupNameView.setText(getString(2131887904, watchData.getNickname()));//群 组名
        }
    }

    private void loadMembers() {
        // One GeneralMember per family member: with a matching contact its fields are copied;
        // otherwise the nickname is the relation to this watch, then the user's own nickname, and
        // attri is set to 1000.
        for (MemberUserData user : family.memberList) {
            PhoneNumber phone = app.getPhoneNumberFromMemmberUser(user, contactList);
            GeneralMember g = new GeneralMember();
            if (phone != null) {
                g.eid = phone.userEid;
                g.gid = phone.userGid;
                g.contactId = phone.id;
                g.cellnum = phone.number;
                g.subnum = phone.subNumber;
                g.nickname = phone.nickname;
                g.ring = phone.ring;
                g.avatar = phone.avatar;
                g.attri = phone.attri;
                g.type = phone.contactType;
                g.weight = phone.weight;
                //昵称为空时按联系人关系属性取默认称呼
                applyAttributeNickname(g, phone);
            } else {
                g.nickname = user.getRelation(watchId);
                if (TextUtils.isEmpty(g.nickname)) {
                    g.nickname = user.getNickname();
                }
                g.attri = 1000;
            }

            // Head paths shorter than 32 characters are ignored and headpath is left unset.
            if (null != user.getHeadPath() && user.getHeadPath().length() >= 32) {
                g.headpath = user.getHeadPath();
            }

            // A member is marked admin only when its eid, which is set only from a contact, equals
            // the family's admin eid, so members without a contact are never admin.
            FamilyData familyDataTemp = app.getCurUser().queryFamilyByGid(watchData.getFamilyId());
            if (familyDataTemp != null) {
                String adminEid = familyDataTemp.getAdminEId();
                if (!TextUtils.isEmpty(adminEid) && !TextUtils.isEmpty(g.eid) && g.eid.equals(adminEid)) {
                    g.isAdmin = true;
                }
            }
            members.add(g);
        }

        // The watch itself is appended as a member of type 2.
        if (watchData != null) {
            GeneralMember g = new GeneralMember();
            g.eid = watchData.getEid();
            g.gid = watchData.getFamilyId();
            g.nickname = watchData.getNickname();
            g.cellnum = watchData.getCellNum();
            g.type = 2;
            if (watchData.getHeadPath() != null && watchData.getHeadPath().length() >= 32) {
                g.headpath = watchData.getHeadPath();
            }
            members.add(g);
        }

        // Ranks are admin 0, the watch 1, everyone else 2; ties compare equal and Collections.sort
        // is stable, so e.g. [A, watch, B(admin)] becomes [B, watch, A], keeping the original
        // order within each rank.
        Collections.sort(members, new Comparator<GeneralMember>() {
            private int rank(GeneralMember gm) {
                if (gm.isAdmin) return 0;
                if (watchData != null && !TextUtils.isEmpty(gm.eid) && gm.eid.equals(watchData.getEid())) return 1;
                return 2;
            }
            @Override
            public int compare(GeneralMember o1, GeneralMember o2) {
                int r1 = rank(o1),r2 = rank(o2);
                if (r1 != r2) return r1 - r2;

                return 0;
            }
        });
    }

    private void applyAttributeNickname(GeneralMember member, PhoneNumber phone) {
        // Only an empty or null nickname is filled in: attri values 0 to 23 each map to a fixed
        // string resource, and any other value copies phone.nickname when it is non-null.
        if (member.nickname == null || member.nickname.length() <= 0) {
            if (phone.attri == 0) {
                member.nickname = getString(2131890220);
            } else if (phone.attri == 1) {
                member.nickname = getString(2131890221);
            } else if (phone.attri == 2) {
                member.nickname = getString(2131890232);
            } else if (phone.attri == 3) {
                member.nickname = getString(2131890237);
            } else if (phone.attri == 4) {
                member.nickname = getString(2131890238);
            } else if (phone.attri == 5) {
                member.nickname = getString(2131890239);
            } else if (phone.attri == 6) {
                member.nickname = getString(2131890240);
            } else if (phone.attri == 7) {
                member.nickname = getString(2131890241);
            } else if (phone.attri == 8) {
                member.nickname = getString(2131890242);
            } else if (phone.attri == 9) {
                member.nickname = getString(2131890243);
            } else if (phone.attri == 10) {
                member.nickname = getString(2131890222);
            } else if (phone.attri == 11) {
                member.nickname = getString(2131890223);
            } else if (phone.attri == 12) {
                member.nickname = getString(2131890224);
            } else if (phone.attri == 13) {
                member.nickname = getString(2131890225);
            } else if (phone.attri == 14) {
                member.nickname = getString(2131890226);
            } else if (phone.attri == 15) {
                member.nickname = getString(2131890227);
            } else if (phone.attri == 16) {
                member.nickname = getString(2131890228);
            } else if (phone.attri == 17) {
                member.nickname = getString(2131890229);
            } else if (phone.attri == 18) {
                member.nickname = getString(2131890230);
            } else if (phone.attri == 19) {
                member.nickname = getString(2131890231);
            } else if (phone.attri == 20) {
                member.nickname = getString(2131890233);
            } else if (phone.attri == 21) {
                member.nickname = getString(2131890234);
            } else if (phone.attri == 22) {
                member.nickname = getString(2131890235);
            } else if (phone.attri == 23) {
                member.nickname = getString(2131890236);
            } else if (phone.nickname != null) {
                member.nickname = phone.nickname;
            }
        }
    }

    private void initViews() {
        createLoadingDialog();
        groupNameView = findViewById(2131368706);
        XunCollapsingTitleBar titleBar = (XunCollapsingTitleBar) findViewById(R.id.collapsing_title_bar);
        titleBar.setTitle(2131889213);
        // The title-bar back goes through sendGroupNameResult like the system back key, so both
        // exits return a changed name.
        titleBar.setOnBackClickListener((v) -> {
            sendGroupNameResult();
            finish();
        });
        memberRecycler = findViewById(R.id.gridview_id);

        TextView memberLabel = findViewById(R.id.tv_members_label);
        if (memberLabel != null) {
            memberLabel.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }

        clearMessageView = findViewById(2131368269);
        
        clearMessageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                XunBottomSingleDialog clearMsgCache = new XunBottomSingleDialog(AddGroupMemberActivity.this);
                clearMsgCache.setTitle(getString(2131887389))
                        .setItemName(getString(2131889211))
                        .setDownText(getString(2131886966))
                        .setUpText(getString(2131887389))
                        .setUpCallback(()->{
                            // Clearing is only requested as an ordered post on the "connect" bus;
                            // the toast shows at once without waiting for any reply.
                            LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.clear.message2"));
                            ToastUtil3.showTextToast(AddGroupMemberActivity.this,getString(2131887195));
                            clearMsgCache.dismiss();
                            return null;
                        })
                        .show();
            }
        });
    }

    private void createLoadingDialog() {
        loadingDialog = new LoadingDialog5(this,getString(2131890050),false);
    }

    private void setupNameEditEntry() {
        ShapeConstraintLayout item = findViewById(2131367080);
        if (item == null) return;

        // Device type, current version and serial number select the config; when renaming is off
        // the entry gets no click listener and the label loses its compound drawables.
        boolean isNameChangeEnable = myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getGroup_chat_change_name();

        if (isNameChangeEnable) {
            item.setOnClickListener(this::onGroupNameClick);
        } else {
            groupNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void onGroupNameClick(View ignored) {
        long currentTime = System.currentTimeMillis();
        // With lastClickTime starting at 0 the first tap always passes; a second tap 300 ms later
        // is ignored, one 600 ms later opens the dialog again.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
            String currentName = groupNameView.getText().toString();

            if (TextUtils.isEmpty(currentName)) {
                currentName = "";
            }
            showNameEditDialog(currentName);
        }
    }

    private void showNameEditDialog(String defaultValue) {

        XunPhoneEditDialog edit = new XunPhoneEditDialog(this, getText(2131889214).toString(),
                getText(2131887890).toString(), null, true, 16.0F, getString(2131887298), getString(2131886966), null, 1);
        edit.setEditText(defaultValue);

        // On a validation error the message is shown in the dialog and dismiss is not called; only
        // a valid name goes on to the request.
        edit.setConfirmCallback((newName)->{
            String errorMessage = validateGroupName(newName);
            if (!TextUtils.isEmpty(errorMessage)) {
                edit.setErrorMessage(errorMessage);
                return null;
            }
            // The trimmed name is the one sent, shown and broadcast.
            String normalizedName = newName != null ? newName.trim() : "";
            edit.dismiss();
            // The loading dialog is only shown while the activity is still alive, and the response
            // callback checks the same before dismissing it.
            if (!isFinishing() && !isDestroyed() && loadingDialog != null) {
                loadingDialog.show();
            }

            String gid = watchData != null ? watchData.getFamilyId() : "";
            GroupChatProtocol.updateGroupInfo(app, gid, normalizedName, "1", (JSONObject object, JSONObject jsonObjectBase) -> {
                if (!isFinishing() && !isDestroyed()) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                // A return code of 1 means success: the label changes and, if the current user has
                // an eid, the new name is broadcast; originalGroupName is kept, so the change is
                // returned on exit.
                if (CloudBridgeUtil.getCloudMsgRC(jsonObjectBase) == 1) {
                    ToastUtil3.showToast(AddGroupMemberActivity.this, 2131889078);
                    groupNameView.setText(normalizedName);
                    if (app.getCurUser() != null && app.getCurUser().getEid() != null) {
                        WatchNameUtil.sendGroupNameChangeMessage(
                                app, gid, normalizedName, app.getCurUser().getEid()
                        );
                    }
                } else {
                    ToastUtil3.showToast(AddGroupMemberActivity.this, 2131889076);
                }
            });
            return null;
        });

        // Live check while typing: a character error wins and returns early; otherwise more than
        // 15 characters, e.g. 16, shows the length error, and anything else clears the error.
        edit.setTextChangedCallback((length)->{
            String text = edit.getMEditText().get().toString();
            if (invalidNamePattern.matcher(text).find() || specialCharPattern.matcher(text).find()) {
                edit.setErrorMessage(getString(2131888634));
                return null;
            } else if (length > 15) {
                edit.setErrorMessage(getString(2131888635, String.valueOf(15)));
            } else {
                edit.clearErrorMessage();
            }
            return null;
        });
        
        edit.show();
    }

    /**
     * Returns an error message or null, checking in order: empty, whitespace only, longer than 15
     * characters counted before trimming, then disallowed characters; e.g. "  " passes the first
     * check and fails the second.
     */
    private String validateGroupName(final String name) {
        String groupName = name != null ? name : "";

        if (TextUtils.isEmpty(groupName)) {
            return getString(2131887890);
        } else if (TextUtils.isEmpty(groupName.trim())) {
            return getString(2131888634);
        } else if (groupName.length() > 15) {
            return getString(2131888635, String.valueOf(15));
        } else if (invalidNamePattern.matcher(groupName).find() || specialCharPattern.matcher(groupName).find()) {
            return getString(2131888634);
        }

        return null;
    }

    private void sendGroupNameResult() {
        // No result when no name was passed in or the view is missing; otherwise RESULT_OK with
        // the label text is set only when it differs from the passed name.
        if (TextUtils.isEmpty(originalGroupName) || groupNameView == null) {
            return;
        }
        String currentName = groupNameView.getText().toString();
        if (!originalGroupName.equals(currentName)) {
            Intent intent = new Intent();
            intent.putExtra("group_name_normal", currentName);
            setResult(RESULT_OK, intent);
        }
    }
}
