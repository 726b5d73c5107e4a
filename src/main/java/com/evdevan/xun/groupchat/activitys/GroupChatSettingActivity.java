/*
 * Settings screen for one group chat. onCreate loads the group through GroupChatManager, replaces
 * its members with those stored in GroupChatDao and fills in member details from cached contacts.
 * It then builds the typed row list that the member adapter displays. Rename, clear messages,
 * dissolve or quit, and add or remove members each send cloud requests through GroupChatProtocol,
 * and the shared waiting dialog stays up until the callback returns. The current user counts as
 * owner when their eid equals the group's avatar value. The screen observes the "connect" bus: a
 * matching dissolve event closes it, and a group message notify event, which this class also posts
 * after changes, rebuilds the member rows.
 */
package com.evdevan.xun.groupchat.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.GroupChatDao;
import com.welderex.wear.GroupChatManager;
import com.welderex.wear.GroupChatProtocol;
import com.welderex.wear.GroupChatBean;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NFC.util.WaitingDialog;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.groupchat.adapter.GroupChatSettingMemberAdapter;
import com.evdevan.xun.groupchat.bean.Memberbean;
import com.evdevan.xun.groupchat.bean.TypedMember;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.cardview.XunArrowCardView;
import com.brarovia.ui_component.dialog.XunBottomSingleDialog;
import com.brarovia.ui_component.dialog.XunPhoneEditDialog;
import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import net.minidev.json.JSONObject;

public class GroupChatSettingActivity extends NormalAppCompatActivity {

    /**
     * Loaded in onCreate and, after a successful rename, replaced with the current user's copy;
     * rows are built from its member list.
     */
    private GroupChatBean groupChat;
    private String groupId;
    private BralalorApp app;
    private WaitingDialog waitingDialog;
    private GroupChatSettingMemberAdapter memberAdapter;
    /**
     * The adapter holds this same list, so initData refills it in place and notifyDataSetChanged
     * shows the change; initData uses type 1 for a member row, 2 for the add row and 3 for the
     * remove row.
     */
    private final List<TypedMember> items = new ArrayList<>();
    private TextView groupNameView;
    /**
     * Time of the last accepted rename click, used for the 500 ms debounce.
     */
    private long lastClickTime = 0;
    /**
     * Runs on the main thread; message 1 is sent once at the end of onCreate to sync watch members
     * for this group, and is skipped when the activity is already destroyed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                if (isDestroyed()) {
                    return;
                }
                GroupChatProtocol.syncFocusWatchMember(app, groupChat.getId());
            }
        }
    };

    /**
     * Order matters here. groupChat must be loaded before its members are replaced and completed,
     * and initData must fill items before initViews hands the list to the adapter. The bus
     * observer calls reloadMembers, which needs that adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_setting_normal);
        StatusBarUtil.changeStatusBarColor(this,
                getColor(R.color.ui_component_background_lv2));
        app = (BralalorApp) getApplication();
        groupId = getIntent().getStringExtra("gid");
        groupChat = GroupChatManager.getInstance(this)
                .getGroupChat(app.getCurUser().getEid(), groupId);
        // 从 dao 查询成员列表，覆盖 groupChat 中的成员
        List<Memberbean> daoMembers = GroupChatDao.getInstance(this).queryMembers(groupId);
        groupChat.replaceMembers(daoMembers);
        // 用缓存的 device_contact 数据补全成员信息
        refreshMemberNumbers();
        showWaitingDialog();
        initData();
        initViews();
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
            String event_name = connectEvent.getEventName();
            if ("com.evdevan.xun.group_chat_dissolve".equals(event_name)) {
                String gid = connectEvent.getStringExtra("chat_gid");
                if (gid != null && gid.equals(groupId)) {
                    finish();
                }
            } else if ("com.evdevan.xun.action.receive.group.message.notify".equals(event_name)) {
                reloadMembers();
            }
        });

        // Starts the watch-member sync through the handler once setup is done.
        handler.sendEmptyMessage(1);
    }

    /**
     * Completes member details from the contact list cached under the group's description value.
     */
    private void refreshMemberNumbers() {
        // 从缓存中获取 device_contact 数据
        ArrayList<PhoneNumber> device_contact = loadDeviceContacts(groupChat.getDescription());
        bindContactInfo(device_contact);
    }

    /**
     * Builds the preference key by appending "device_contact" to the given value, e.g. "abc" gives
     * "abcdevice_contact"; when nothing is stored, null is handed to the parser.
     */
    private ArrayList<PhoneNumber> loadDeviceContacts(String gid) {
        String key = gid + "device_contact";
        String content = app.getStringValue(key, null);
        return CloudBridgeUtil.parseContactListFromJsonStr(content);
    }

    /**
     * Only creates and labels the dialog; callers show it before each cloud request and dismiss it
     * in the callbacks.
     */
    private void showWaitingDialog() {
        waitingDialog = new WaitingDialog(this, R.style.Custom_Progress);
        waitingDialog.setMessage(getString(R.string.loading));
    }

    /**
     * Sort key for the member rows: the owner (memberId equal to avatar) comes first, then members
     * of type 200, then the rest. Ties return 0, and Collections.sort is stable, so tied members
     * keep their stored order; e.g. [P of another type, W of type 200, A the owner] sorts to [A,
     * W, P].
     */
    private static int compareMembers(String avatar, Memberbean o1, Memberbean o2) {
        boolean isAvatar1 = TextUtils.equals(o1.getMemberId(), avatar);
        boolean isAvatar2 = TextUtils.equals(o2.getMemberId(), avatar);

        boolean isWatch1 = o1.getType() == 200;

        boolean isWatch2 = o2.getType() == 200;
        if (isAvatar1 && !isAvatar2) return -1;
        if (!isAvatar1 && isAvatar2) return 1;
        
        if (isAvatar1 && isAvatar2) {
            return 0;
        }
        if (isWatch1 && !isWatch2) return -1;
        if (!isWatch1 && isWatch2) return 1;

        return 0;
    }

    /**
     * Handles the result from GroupChatMemberAddActivity for both add and remove launches. An
     * "add_members" flag of 1 only posts the notify event, which reaches this activity's own
     * observer and reloads members from the DAO. Otherwise "new_members" is read as ids joined by
     * "、" (e.g. "a、b" gives a and b). Each id is removed from the group's members and from the
     * rows, then the adapter is refreshed and the same event is posted.
     */
    private void onAddMembersResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            int add_members = result.getData().getIntExtra("add_members",0);
            String new_members = result.getData().getStringExtra("new_members");

            if (add_members == 1) {
                LogUtil.e("new members : "+new_members);
                ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.receive.group.message.notify");
                connectEvent.putExtra("Date",TimeUtil.getTimeStampLocal());
                LiveEventBus.get("connect").postOrderly(connectEvent);
                return;
            }

            String[] ids = new_members.split("、");

            for (String id : ids) {

                for (int i = 0; i < groupChat.getMembers().size() ; i++) {
                    Memberbean memberbean = groupChat.getMembers().get(i);
                    if (id.equals(memberbean.getMemberId())) {
                        groupChat.getMembers().remove(memberbean); //删除成员
                        // Steps back after a removal so the element that shifted into this index
                        // is checked too.
                        i--;
                    }
                }

                for (int i = 0; i < items.size(); i++) {
                    TypedMember typedMember = items.get(i);
                    // Add and remove rows carry no member, so they are skipped.
                    if (typedMember.getMember() != null
                            && typedMember.getMember().getMemberId().equals(id) ) {

                        items.remove(i);
                        i--;
                    }
                }

            }

            memberAdapter.notifyDataSetChanged();
            ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.receive.group.message.notify");
            connectEvent.putExtra("Date",TimeUtil.getTimeStampLocal());
            LiveEventBus.get("connect").postOrderly(connectEvent);
        }
    }

    /**
     * Only the owner may open the add screen; anyone else gets a single-button notice dialog
     * instead.
     */
    private void onAddMemberClick(ActivityResultLauncher<Intent> addMemberLauncher) {
        if (app.getCurUser().getEid().equals(groupChat.getAvatar())) {
            Intent intent = new Intent(this, GroupChatMemberAddActivity.class);
            intent.putExtra("gid", groupId);
            intent.putExtra("is_del", false);
            addMemberLauncher.launch(intent);
        } else {
            new MiCustomDialog.Builder(this)
                .setTitle(null)
                .setTvContent(getString(R.string.groupchat_add_error_ts_new))
                .setRightText(getString(R.string.yes))
                .setOnlyBotton(true)
                .setTouchOutsideCancel(false)
                .create()
                .show();
        }
    }

    /**
     * No owner check here; the remove row that calls this is only added by initData when the
     * current user is the owner.
     */
    private void onRemoveMemberClick(ActivityResultLauncher<Intent> addMemberLauncher) {
        Intent intent = new Intent(this, GroupChatMemberAddActivity.class);
        intent.putExtra("gid", groupId);
        intent.putExtra("is_del", true);
        addMemberLauncher.launch(intent);
    }

    /**
     * Ignores clicks within 500 ms of the last accepted one, then opens the rename dialog. It
     * prefills the shown name, which a successful rename updates, and falls back to the stored
     * name when the view is empty.
     */
    private void onGroupNameClick(View ignored) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime > 500) {//500ms 内忽略重复点击
            lastClickTime = clickTime;

            // 优先使用 TextView 中的内容
            String currentName = groupNameView.getText().toString();
            if (TextUtils.isEmpty(currentName)) {
                currentName = groupChat.getName();
            }
            showRenameDialog(currentName);
        }
    }

    /**
     * The announcement card opens the clear-messages dialog built by showDissolveDialog.
     */
    private void onNoticeClick(View ignored) {
        showDissolveDialog();
    }

    /**
     * The owner dissolves the group; any other member quits it.
     */
    private void onDissolveOrQuitClick(View ignored) {
        if (groupChat.getAvatar().equals(app.getCurUser().getEid())) {
            showDissolveConfirm();
        } else {
            showQuitDialog();
        }
    }

    /**
     * Callback of the quit request: a reply code other than 1 shows a failure toast; on success
     * only the waiting dialog is closed here.
     */
    private void onQuitGroupResult(JSONObject request, JSONObject response) {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        if (CloudBridgeUtil.getCloudMsgRC(response) != 1) {
            ToastUtil3.showToast(GroupChatSettingActivity.this, R.string.msg_leave_failed);
        }
    }

    /**
     * Returns null to satisfy the Unit-returning dialog callback; clears messages, then closes the
     * dialog.
     */
    private Unit onDissolveConfirmed(XunBottomSingleDialog dialog) {
        sendClearMessageEvent();
        dialog.dismiss();
        return null;
    }

    /**
     * Reports "chat_dissolve" = 1 to the caller with RESULT_OK and closes the screen.
     */
    private void finishAfterDissolve() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        Intent data = new Intent();
        data.putExtra("chat_dissolve", 1);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Second step of dissolving, called with the refreshed group list. On code 1 the group is
     * removed from the DAO and the manager, the returned list is saved, a dissolve event is posted
     * and the screen closes 300 ms later. That event has no "chat_gid" extra, so observers that
     * compare it to their group id do not finish on it. On failure the code is logged and the
     * waiting dialog closed.
     */
    private void onDissolveResult(JSONObject request, JSONObject response) {
        int rc = CloudBridgeUtil.getCloudMsgRC(response);
        if (rc == 1) {
            GroupChatDao.getInstance(this).deleteGroup(groupId);
            GroupChatManager.getInstance(this).deleteGroupChat(app.getCurUser().getEid(), groupId);
            GroupChatProtocol.saveGroupChatList(app, response);

            // 发送解散群聊通知
            LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.group_chat_dissolve"));

            // 延迟 300ms 后返回给调用者
            new Handler().postDelayed(this::finishAfterDissolve, 300);

        } else {
            LogUtil.e("GroupChatSettingActivity getGroupChats fail.rc = " + rc);
            // 发生错误时也需要关闭对话框
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
        }
    }

    /**
     * First step of dissolving. A successful dissolve reply triggers a group-list query whose
     * callback goes to onDissolveResult, so the waiting dialog stays up across both requests. A
     * failed reply shows a toast and closes the dialog.
     */
    private void onDissolveResponse(JSONObject request, JSONObject response) {
        if (CloudBridgeUtil.getCloudMsgRC(response) == 1) {
            
            GroupChatProtocol.queryGroupList(app,(req, res)->{
                 onDissolveResult(req, res);
            });
        } else {
            ToastUtil3.showToastText(GroupChatSettingActivity.this, getString(R.string.msg_dismiss_failed));
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
        }
    }

    /**
     * Up-button callback of the dissolve confirmation: shows the waiting dialog and sends the
     * dissolve request.
     */
    private Unit dissolveGroup() {
        if (waitingDialog != null) {
            waitingDialog.show();
        }
        GroupChatProtocol.dissolveGroupChat(app, groupId,(req, res)->{
                onDissolveResponse(req, res);
        });
        return null;
    }

    /**
     * Rebuilds items from a sorted copy of the group's members, so the group's own list keeps its
     * order. Each member becomes a type 1 row, followed by one type 2 row. A type 3 row is
     * appended only when the current user is the owner and at least one member is neither type 200
     * nor the owner; e.g. an owner plus one type 200 member gives no type 3 row.
     */
    private void initData() {
        items.clear();
        String avatar = groupChat != null ? groupChat.getAvatar() : "";

        List<Memberbean> sortedMembers = new ArrayList<>(groupChat.getMembers());
        Collections.sort(sortedMembers, (o1, o2) -> compareMembers(avatar, o1, o2));

        boolean showRemoveButton = false;
        for (int i=0; i<sortedMembers.size() ; i++) {
            Memberbean member = sortedMembers.get(i);

            LogUtil.e("GroupChatSetting initdata member name="+member.getName() + "  "
                    + member.getNickname() +"  "+ member.getRole() +"  "+ member.getAlias());
            boolean admin = TextUtils.equals(member.getMemberId(), avatar);
            items.add(new TypedMember(1, member));
            if (member.getType() != 200 && !admin) {
                showRemoveButton = true;
            }
        }
        items.add(new TypedMember(2, null));

        if (app.getCurUser().getEid().equals(groupChat.getAvatar())
                && showRemoveButton) {
            items.add(new TypedMember(3, null));
        }
    }

    /**
     * Runs during onCreate because registerForActivityResult must be called before the activity is
     * started. The one launcher it returns serves both the add and remove rows, whose intents
     * differ only in the "is_del" extra.
     */
    private void initViews() {
        XunCollapsingTitleBar xunCollapsingTitleBar0 = findViewById(R.id.title_bar_group_chat_setting);
        xunCollapsingTitleBar0.setTitle(R.string.groupchat_setting);
        xunCollapsingTitleBar0.setOnBackClickListener(v -> finish());

        RecyclerView memberRecycler = findViewById(R.id.members);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        memberRecycler.setLayoutManager(layoutManager);
        memberAdapter = new GroupChatSettingMemberAdapter(this, items, groupChat.getAvatar(), groupChat.getDescription());
        memberRecycler.setAdapter(memberAdapter);

        ActivityResultLauncher<Intent> addMemberLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onAddMembersResult);

        memberAdapter.setAddListener(() -> onAddMemberClick(addMemberLauncher));
        memberAdapter.setRemoveListener(() -> onRemoveMemberClick(addMemberLauncher));

        groupNameView = findViewById(R.id.tv_group_name);
        groupNameView.setText(groupChat.getName());

        XunArrowCardView arrowCardRename = findViewById(R.id.arrow_card_group_chat_rename);
        arrowCardRename.setOnClickListener(this::onGroupNameClick);

        View arrowCardAnnounce = findViewById(R.id.arrow_card_group_chat_ann);
        arrowCardAnnounce.setOnClickListener(this::onNoticeClick);

        XunLargeButton xunLargeButton = findViewById(R.id.btn_dissolve_group);
        // Button label follows the same owner test as onDissolveOrQuitClick.
        xunLargeButton.setXunText(groupChat.getAvatar().equals(app.getCurUser().getEid())
                ? R.string.msg_dismiss_group : R.string.msg_quit_group);
        xunLargeButton.setOnClickListener(this::onDissolveOrQuitClick);
    }

    /**
     * Members not of type 200 take fields from the first contact whose userEid equals their member
     * id: avatar goes to nickname, attri to role, nickname to name and number to alias. Members
     * with no match keep their values. Type 200 members get their alias from the current user's
     * number lookup by eid.
     */
    private void bindContactInfo(ArrayList<PhoneNumber> contacts) {
        //更新群成员信息
        for (int i=0; i<groupChat.getMembers().size() ; i++) {
            Memberbean member = groupChat.getMembers().get(i);
            if (member.getType() != 200) {
                for(PhoneNumber contact : contacts) {
                    if (member.getMemberId().equals(contact.userEid)) {
                        member.setNickname(contact.avatar);
                        member.setRole(contact.attri);
                        member.setName(contact.nickname);
                        member.setAlias(contact.number);
                        break;
                    }
                }
            } else {
                //按 eid 查询号码设置别名
                member.setAlias(app.getCurUser().queryNumberByEid(member.getMemberId()));
            }
        }
    }

    /**
     * Posts the clear event and shows the success toast at once, without waiting for any reply.
     */
    private void sendClearMessageEvent(){
        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.clear.message2"));
        ToastUtil3.showToast(this, R.string.clear_message_suc);
    }

    /**
     * Clear-messages dialog; confirming goes through onDissolveConfirmed.
     */
    private void showDissolveDialog() {
        XunBottomSingleDialog dialog = new XunBottomSingleDialog(this);
        dialog.setTitle(getString(R.string.clear_message));
        dialog.setItemName(getString(R.string.msg_dismiss_ts));
        dialog.setDownText(getString(R.string.cancel));
        dialog.setUpText(getString(R.string.clear_message));
        dialog.setUpCallback(()->onDissolveConfirmed(dialog));
        dialog.show();
    }

    private void showDissolveConfirm() {
        new XunBottomSingleDialog(this)
                .setTitle(getString(R.string.msg_dismiss_group))
                .setItemName(getString(R.string.dialog_quit_ts))
                .setUpText(getString(R.string.ok_btn))
                .setDownText(getString(R.string.cancel))
                .setUpCallback(this::dissolveGroup)
                .show();
    }

    /**
     * Called on each text change with the count the dialog passes. Together the two patterns allow
     * only ASCII letters, digits and CJK ideographs U+4E00 to U+9FA5, so "群聊1" passes and "a b"
     * fails on the space. The character check runs first, so a long name with a symbol shows the
     * symbol error. Otherwise a count of 16 or more shows the length error, and a valid name
     * clears it.
     */
    private Unit checkGroupNameInput(XunPhoneEditDialog dialog, Integer count) {
        //不能包含表情
        String content = dialog.getMEditText().get().toString();
        Pattern emoji = Pattern.compile("[^\\u0020-\\u007E\\u00A0-\\u00BE\\u2E80-\\uA4CF\\uF900-\\uFAFF\\uFE30-\\uFE4F\\uFF00-\\uFFEF\\u2000-\\u201f\\r\\n]");//表情

        //不能包含符号
        Pattern symbol = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]");// 除英文、数字、汉字以外的字符

        Matcher emojiMatcher = emoji.matcher(content);
        Matcher symbolMatcher = symbol.matcher(content);
        if (emojiMatcher.find() || symbolMatcher.find()) {
            dialog.setErrorMessage(getString(R.string.msgGroupNotAllowSpecialCharacters));
            return null;
        }

        if (count > 15) {
            dialog.setErrorMessage(getString(R.string.msg_over_limit_length, "15"));
            return null;
        }

        dialog.clearErrorMessage();
        return null;
    }

    /**
     * Callback of the rename request. On code 1 groupChat is replaced by the current user's copy
     * for this gid, renamed and saved through the manager, and the notify event is posted, which
     * also reloads the rows here. On any code the waiting dialog is closed.
     */
    private void onRenameResult(String newName, JSONObject request, JSONObject response) {
        int rc = CloudBridgeUtil.getCloudMsgRC(response);
        if (rc == 1) {
            ToastUtil3.showToast(GroupChatSettingActivity.this, R.string.public_operation_success);
            groupChat = app.getCurUser().getGrouopChatByGid(groupId);

            groupNameView.setText(newName);
            groupChat.setName(newName);
            GroupChatManager.getInstance(this).updateGroupChat(app.getCurUser().getEid(), groupChat);

            // 发送群消息通知刷新
            ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.receive.group.message.notify");
            connectEvent.putExtra("Date", TimeUtil.getTimeStampLocal());
            LiveEventBus.get("connect").postOrderly(connectEvent);
        } else {
            ToastUtil3.showToast(GroupChatSettingActivity.this, R.string.public_operation_failed);
        }

        // 关闭 loading 对话框
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * An empty name shows a toast and closes the dialog without a request. Otherwise the request
     * is sent, the edit dialog closed and the waiting dialog shown until onRenameResult runs.
     */
    private Unit onRenameConfirmed(XunPhoneEditDialog dialog, String newName) {
        if (TextUtils.isEmpty(newName)) {
            ToastUtil3.showToast(this, R.string.msgGroupNamrNotNull);
            if (!isDestroyed()) {
                dialog.dismiss();
            }
            return null;
        }
        GroupChatProtocol.updateGroupInfo(app, groupId, newName,"1",(req, res)->{
              onRenameResult(newName,req,res);
        });
        dialog.dismiss();

        // 显示 loading 对话框
        if (waitingDialog != null) {
            waitingDialog.show();
        }

        return null;
    }

    /**
     * Prefills the edit dialog and wires confirm to onRenameConfirmed and each text change to
     * checkGroupNameInput.
     */
    private void showRenameDialog(String name) {
        XunPhoneEditDialog dialog = new XunPhoneEditDialog(this,
                getText(R.string.groupchat_rename_ts).toString(),
                getText(R.string.msgGroupNamrNotNull).toString(),
                null,
                true,
                16f,
                getString(R.string.next_step),
                getString(R.string.cancel),
                null,
                1);
        dialog.setEditText(name);
        dialog.setConfirmCallback((newName) -> {
            return onRenameConfirmed(dialog, newName);
        });
        dialog.setTextChangedCallback((count) -> {
            return checkGroupNameInput(dialog, count);
        });
        dialog.show();
    }

    /**
     * Unit-returning wrapper so the request can serve as the dialog's up callback.
     */
    private Unit quitGroup() {
        quitGroupRequest();
        return null;
    }

    /**
     * Looks up the current user's own member record in the DAO, not in groupChat, and sends it
     * alone with operation code 3. If no record matches, nothing is sent and the waiting dialog is
     * closed.
     */
    private void quitGroupRequest() {
        if (waitingDialog != null) {
            waitingDialog.show();
        }
        String eid = app.getCurUser().getEid();

        List<Memberbean> members = GroupChatDao.getInstance(this).queryMembers(groupId);
        Memberbean me = null;
        for (int i=0 ; i<members.size() ; i++) {
            Memberbean member = members.get(i);
            if (member.getMemberId().equals(eid)) {
                me = member;
                break;
            }
        }

        if (me!=null) {
            List<Memberbean> mlist = new ArrayList<>();
            mlist.add(me);
            GroupChatProtocol.updateGroupMembers(app, groupId, mlist,3,(req, res)-> {
                 onQuitGroupResult(req,res);
            });
        } else if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    private void showQuitDialog() {
        new XunBottomSingleDialog(this)
                .setTitle(getString(R.string.msg_quit_group))
                .setItemName(getString(R.string.msg_quit_group_ts))
                .setUpText(getString(R.string.delete))
                .setDownText(getString(R.string.cancel))
                .setUpCallback(this::quitGroup)
                .show();
    }

    /**
     * Drops any queued sync message so it cannot run after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Same member refresh as onCreate, reusing the existing adapter; runs for each group message
     * notify event on the bus.
     */
    private void reloadMembers() {
        // 从 dao 重新查询成员列表
        List<Memberbean> daoMembers = GroupChatDao.getInstance(this).queryMembers(groupId);
        groupChat.replaceMembers(daoMembers);
        refreshMemberNumbers();
        initData();
        memberAdapter.notifyDataSetChanged();
    }
}
