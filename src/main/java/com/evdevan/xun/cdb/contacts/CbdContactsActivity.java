/*
 * Shows a device's contact list merged with its family members, and sends every edit as a cloud
 * message. onCreate finds the family named by the intent's family_id, takes its first pen as the
 * device and requests the contact list. doCallBack handles the replies: it stores the list in
 * phoneNumbers, caches it as JSON under the device eid plus "device_contact", and calls
 * refreshContactView to rebuild the adapter's rows. Edits record pending ids in fields before they
 * are sent, and the reply branches apply or drop those ids. ContactItemClickListener and the
 * per-menu listener classes call back into this activity's package-private methods.
 */
package com.evdevan.xun.cdb.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norrinix.loader.R;
import com.miui.zeus.landingpage.sdk.ContactListData;
import com.welderex.wear.MemberMatcher;
import com.miui.zeus.landingpage.sdk.ContactsAdapter;
import com.miui.zeus.landingpage.sdk.LoadingDialog;
import com.miui.zeus.landingpage.sdk.PenData;
import com.miui.zeus.landingpage.sdk.ResponseCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.AddCallMemberActivity;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.UserData;
import com.evdevan.xun.cdb.bind.ScanQrcodeActivity;
import com.evdevan.xun.cdb.bind.member.CDBMemberSettingActivity;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * CDB 设备联系人列表界面。
 */
public class CbdContactsActivity extends NormalActivity implements View.OnClickListener, ResponseCallback {

    private ImageButton backButton, rightButton;
    /**
     * Public so that listeners such as the delete-confirm classes can reach the current user
     * through the activity.
     */
    public BralalorApp app;
    /**
     * The family whose id came in the intent's family_id extra. It is package-private because the
     * menu listeners read its id, and the allgroups broadcast swaps it for the fresh object with
     * the same id.
     */
    FamilyData family;
    private View addMemberView, addCallMemberView, scanQrView;
    ListView listView;
    private ContactsAdapter adapter;
    /**
     * Device contacts, replaced by a new list object on every parse from a reply or from the
     * cache, so code reads it through the field rather than keeping the list.
     */
    private ArrayList<PhoneNumber> phoneNumbers;
    /**
     * Rows built by refreshMemberList. The same list object is then assigned to
     * contactData.members, so clearing it empties the adapter's data until the rows are rebuilt.
     */
    private ArrayList<GeneralMember> members;
    private BroadcastReceiver refreshReceiver = null;
    /**
     * Shared with the adapter and with ContactItemClickListener, which indexes members by tap
     * position, so the order of members is the on-screen row order.
     */
    ContactListData contactData = new ContactListData();
    /**
     * Both fields are written by the nickname confirm listeners before sendUpdateContactRequest.
     * The 70132 success branch writes oldNickname into the PhoneNumber whose id equals
     * nicknameEditId, then clears the id.
     */
    String oldNickname = null;
    String nicknameEditId = null;
    /**
     * Counts of unmatched contacts of type 1 and type 2, reset at the start of each
     * refreshMemberList.
     */
    private int normalMemberCount = 0, deviceMemberCount = 0;
    /**
     * Set from the access_token in the 60312 or 60512 reply payload, or to the empty string when
     * that payload is empty.
     */
    private String accessToken;
    /**
     * The family's first pen. Every request here uses its eid, and isDevice102 chooses between a
     * whole-whitelist sync and per-contact requests.
     */
    private PenData device;
    private LoadingDialog loadingDialog;

    /**
     * Receives the messages posted by doCallBack's 60312/60512 branch: message 1 after a token
     * reply succeeds, which shows nothing, and message 2 on failure, which shows a toast.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(accessToken)) {}
                    break;
                case 2:
                    ToastUtil.show(CbdContactsActivity.this, getString(2131822995));
                    break;
            }
            return false;
        }
    });

    /**
     * Binds the title bar, the list and the action entries, and builds a new adapter over
     * contactData. It runs again on the allgroups broadcast, which replaces the adapter and the
     * list listeners.
     */
    private void initViews() {
        backButton = findViewById(R.id.ibtn_back);
        backButton.setOnClickListener(this);
        rightButton = findViewById(R.id.ibtn_go);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);

        TextView txtTitle = findViewById(R.id.tv_title);
        txtTitle.setText("联系人列表");

        listView = findViewById(R.id.contects_list);

        addMemberView = findViewById(R.id.add_member);
        addMemberView.setOnClickListener(this);
        addCallMemberView = findViewById(R.id.add_call_member);
        addCallMemberView.setOnClickListener(this);
        scanQrView = findViewById(R.id.scan_qr);
        scanQrView.setOnClickListener(this);

        // Must follow the findViewById calls above, since it sets the visibility of those three
        // views.
        updateActionButtons();

        adapter = new ContactsAdapter(contactData, this);
        listView.setAdapter(adapter);
        // Taps go to ContactItemClickListener, which reads contactData.members at the tapped
        // position and opens a menu chosen by that row's clickDialogType.
        listView.setOnItemClickListener(new ContactItemClickListener(this));
        // Returning false leaves long presses unconsumed.
        listView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * Buffer that syncWhiteList clears and refills before each send, so it mirrors phoneNumbers as
     * of the last sync.
     */
    private JSONArray whiteListJson = new JSONArray();
    /**
     * Pending operations that wait for a reply. deleteContact sets pendingDeleteId;
     * saveContactWeight sets pendingContactId and pendingWeight. The 60032 and 70132 branches
     * apply them to phoneNumbers on success and clear the ids either way, while pendingWeight
     * keeps its last value.
     */
    private String pendingDeleteId = null;
    private int pendingWeight = -1;
    private String pendingContactId = null;

    /**
     * The activity finishes when there are no extras, no family_id match or an empty family list.
     * Only the empty-list case returns early, so the other finish paths still register the
     * receiver and build the loading dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbd_activity_contacts);
        app = (BralalorApp) getApplication();

        phoneNumbers = new ArrayList<>();
        members = new ArrayList<>();

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("family_id")) {
                String familyId = getIntent().getExtras().getString("family_id");
                // A null or empty family list ends the activity before any receiver is registered.
                if (app.getCurUser().getFamilyList() != null && app.getCurUser().getFamilyList().size() > 0) {
                    for (FamilyData d : app.getCurUser().getFamilyList()) {
                        if (d.getFamilyId().equals(familyId)) {
                            family = d;
                            break;
                        }
                    }
                } else {
                    finish();
                    return;
                }
            }
            // The device is taken before reloadContacts because the list request addresses its
            // eid. initViews then creates the adapter that reply handling and onResume refresh.
            if (family != null) {
                device = (PenData) family.getPenList().get(0);
                reloadContacts();
                initViews();
            } else {
                finish();
            }
        } else {
            finish();
        }

        registerRefreshReceiver();

        // The dialog's callback does nothing; the 60032 and 70132 reply branches dismiss it.
        loadingDialog = new LoadingDialog(this, R.style.TransparentDialogCustom, new LoadingDialog.DialogListener() {
            @Override
            public void onDialogCallback() {}
        });
        loadingDialog.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    /**
     * Reloads phoneNumbers from the cached JSON rather than the server, then rebuilds the rows.
     * The adapter from initViews must already exist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadLocalContacts();
        refreshMemberList();
        adapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Listens for three app broadcasts; the receiver is registered in onCreate and unregistered in
     * onDestroy.
     */
    void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Replaces family with the object of the same id from the current user's list,
                // then rebuilds views and rows. Any exception, such as a null family list, is
                // printed and the old state stays.
                if (action.equals("com.evdevan.xun.action.refresh.allgroups")) {
                    try {
                        String familyId = family.getFamilyId();
                        for (FamilyData d : app.getCurUser().getFamilyList()) {
                            if (d.getFamilyId().equals(familyId)) {
                                family = d;
                                break;
                            }
                        }
                        initViews();
                        refreshMemberList();
                        adapter.notifyDataSetInvalidated();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals("com.evdevan.xun.action.contact.change")) {
                    // Both actions just resend the list request; the rows change only once
                    // doCallBack handles the reply.
                    reloadContacts();
                } else if (action.equals("com.evdevan.xun.action.add.callmember")) {
                    reloadContacts();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdevan.xun.action.refresh.allgroups");
        filter.addAction("com.evdevan.xun.action.contact.change");
        filter.addAction("com.evdevan.xun.action.add.callmember");
        registerReceiver(refreshReceiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * the catch keeps onDestroy from failing in that case.
     */
    private void unregisterRefreshReceiver() {
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the list request; the returned sequence number is not kept.
     */
    private void reloadContacts() {
        requestContactList();
    }

    /**
     * Only the add-member entry is shown; the add-call-member and scan entries stay gone.
     */
    private void updateActionButtons() {
        addMemberView.setVisibility(View.VISIBLE);
        addCallMemberView.setVisibility(View.GONE);
        scanQrView.setVisibility(View.GONE);
    }

    /**
     * True when the current user's eid equals the family's admin eid. The 20032 reply can change
     * that admin eid.
     */
    final boolean isCurrentUserAdmin() {
        return app.getCurUser().getEid().equals(family.getAdminEId());
    }

    /**
     * The extras carry the tapped contact's fields, the device eid as eid and the current user's
     * eid as memberEid, with isbinding false.
     */
    final void openMemberSettings(GeneralMember member) {
        Intent intent = new Intent(CbdContactsActivity.this, CDBMemberSettingActivity.class);
        intent.putExtra("isbinding", false);
        intent.putExtra("memBerName", member.nickname);
        intent.putExtra("phonenum", member.cellnum);
        intent.putExtra("memberSubNum", member.subnum);
        intent.putExtra("portrait", member.avatar);
        intent.putExtra("contactId", member.contactId);
        intent.putExtra("eid", device.getEid());
        intent.putExtra("gid", member.gid);
        intent.putExtra("memberAttri", member.attri);
        intent.putExtra("memberEid", app.getCurUser().getEid());
        startActivity(intent);
    }

    /**
     * Confirming moves the contact to the top of the device list through saveContactWeight. A
     * member with a null or empty cellnum gets a toast and no dialog.
     */
    final void showCallConfirmDialog(final GeneralMember member) {
        String phoneNumber = member.cellnum;
        if (phoneNumber == null || phoneNumber.length() == 0) {
            ToastUtil.showMyToast(CbdContactsActivity.this, getString(R.string.str_noti_nophone), 0);
            return;
        }
        // getColor returns an int, so the font tag's color value is that int's decimal text.
        String colorHex = getResources().getColor(R.color.main_blue_light) + "";
        String messageTemplate = "<font color=\"" + colorHex + "\">\"" + member.nickname + " " + member.cellnum + "\"</font>";
        String message = getString(R.string.str_BaiduEntry_callConfirm, messageTemplate);

        DialogUtil.OnCustomDialogListener cancelListener = new DialogUtil.OnCustomDialogListener() {
            @Override
            public void onClick(View view) {}
        };
        DialogUtil.OnCustomDialogListener confirmListener = new DialogUtil.OnCustomDialogListener() {
            @Override
            public void onClick(View view) {
                // The check keeps repeated confirms from reopening a dialog that is already
                // visible; the reply branches dismiss it.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.setMessage(1, getString(R.string.moving2top));
                    loadingDialog.show();
                }
                saveContactWeight(member);
            }
        };

        DialogUtil.CustomALertDialog(CbdContactsActivity.this, getText(2131823693).toString(), Html.fromHtml(message),
                cancelListener, getText(R.string.cancel).toString(), confirmListener, getText(R.string.confirm).toString()).show();
    }

    /**
     * pendingWeight is taken as the largest weight plus one before anything changes, so weights 2
     * and 5 give 6. A device102 device sets the weight locally and syncs the whole list; other
     * devices send one edit request with the same value. On success the reply writes pendingWeight
     * to pendingContactId's entry; on failure it reloads the cache and drops the local change.
     */
    private void saveContactWeight(GeneralMember member) {
        pendingContactId = member.contactId;
        pendingWeight = nextContactWeight();
        if (device.isDevice102()) {
            sortAndSyncContacts(member.contactId);
        } else {
            sendEditContactRequest(device.getEid(), device.getFamilyId(), member);
        }
    }

    /**
     * 将指定联系人的权重设为当前最大权重 +1，然后按权重降序（同权重按 id 升序）排列并同步白名单。
     *
     * @param contactId 需要提到列表顶部的联系人 id
     * @return 同步请求序号，无网络服务时返回 -1
     */
    int sortAndSyncContacts(String contactId) {
        // nextContactWeight runs before this contact changes, so it equals the pendingWeight that
        // saveContactWeight stored. An unknown id changes no weight, but the list is still sorted
        // and synced.
        if (phoneNumbers.size() > 0) {
            for (PhoneNumber p : phoneNumbers) {
                if (p.id.equals(contactId)) {
                    p.weight = nextContactWeight();
                    break;
                }
            }
        }
        // Example: ids a, b and c with weights 5, 5 and 3 sort as a, b, c. The two weight-5
        // entries fall back to ascending id order.
        Collections.sort(phoneNumbers, (p1, p2) -> {
            if (p1.weight > p2.weight) return -1;
            else if (p1.weight < p2.weight) return 1;
            return p1.id.compareTo(p2.id);
        });
        return syncWhiteList();
    }

    /**
     * Confirming deletes the member's device contact, if there is one, and then sends the group
     * request for the member's eid whether or not a contact existed.
     */
    final void showRemoveMemberDialog(final GeneralMember member, String groupId) {
        String colorHex = getResources().getColor(R.color.main_blue_light) + "";
        String messageTemplate = "<font color=\"" + colorHex + "\">\"" + member.nickname + "\"</font>";
        String message = getString(R.string.str_confirm_delete_member_to_callgroup, messageTemplate);

        DialogUtil.OnCustomDialogListener cancelListener = new DialogUtil.OnCustomDialogListener() {
            @Override
            public void onClick(View view) {}
        };
        DialogUtil.OnCustomDialogListener confirmListener = new DialogUtil.OnCustomDialogListener() {
            @Override
            public void onClick(View view) {
                if (member.contactId != null) {
                    // On a device102 device, deleteContact returns the local entry, which is
                    // removed here before the whole whitelist is resent. Otherwise it sends a
                    // delete request and returns null, leaving the reply to remove the entry.
                    PhoneNumber deletedPhone = deleteContact(device, member.contactId);
                    if (deletedPhone != null) {
                        phoneNumbers.remove(deletedPhone);
                        syncWhiteList();
                    }
                }
                // doCallBack's 20062 branch reads GID and EID, the same keys this request sets,
                // and for rc 1 or -1 removes that EID from the family member list.
                sendAddMemberRequest(member.eid, groupId, member.nickname);
            }
        };

        DialogUtil.CustomALertDialog(CbdContactsActivity.this, getString(2131823972), Html.fromHtml(message),
                cancelListener, getText(R.string.cancel).toString(), confirmListener, getText(R.string.confirm).toString()).show();
    }

    /**
     * Works like showRemoveMemberDialog but only removes the device contact, and shows a deleting
     * message on the loading dialog.
     */
    final void showRemoveContactDialog(final GeneralMember member) {
        String colorHex = getResources().getColor(R.color.main_blue_light) + "";
        String messageTemplate = "<font color=\"" + colorHex + "\">\"" + member.nickname + "\"</font>";
        String message = getString(R.string.str_confirm_delete_member_contact, messageTemplate);

        DialogUtil.OnCustomDialogListener cancelListener = new DialogUtil.OnCustomDialogListener() {
            @Override
            public void onClick(View view) {}
        };
        DialogUtil.OnCustomDialogListener confirmListener = new DialogUtil.OnCustomDialogListener() {
            @Override
            public void onClick(View view) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.setMessage(1, getString(R.string.deleting));
                    loadingDialog.show();
                }
                PhoneNumber deletedPhone = deleteContact(device, member.contactId);
                if (deletedPhone != null) {
                    phoneNumbers.remove(deletedPhone);
                    syncWhiteList();
                }
            }
        };

        DialogUtil.CustomALertDialog(CbdContactsActivity.this, getString(2131823972), Html.fromHtml(message),
                cancelListener, getText(R.string.cancel).toString(), confirmListener, getText(R.string.confirm).toString()).show();
    }

    /**
     * Largest weight plus one, with 0 as the floor: weights 2 and 7 give 8, while an empty list or
     * only negative weights give 1.
     */
    private int nextContactWeight() {
        int maxWeight = 0;
        if (phoneNumbers.size() > 0) {
            for (PhoneNumber p : phoneNumbers) {
                if (p.weight > maxWeight) maxWeight = p.weight;
            }
        }
        return maxWeight + 1;
    }

    /**
     * Builds <msgId,myEid,G202 + contentType@gid@timestamp>. For example, contentType 2, msgId 42
     * and gid F give <42,myEid,G2022@F@timestamp>.
     */
    private String buildSmsContent(int contentType, int msgId, String targetId, String gid, String timestamp) {
        return "<" + Integer.valueOf(msgId).toString() + "," + getMyApp().getCurUser().getEid() + ",G202" + Integer.valueOf(contentType).toString() + "@" + gid + "@" + timestamp + ">";
    }

    /**
     * Sends CID 20061 for the given eid and group, with Type 2, sub_action 202 and SMS text built
     * from the same sequence number and this family's id. It returns that sequence even when no
     * net service is present and nothing is sent.
     */
    private int sendAddMemberRequest(String addingEid, String gid, String nickname) {
        MyMsgData reqMsg = new MyMsgData();
        reqMsg.setCallback(this);
        AbstractMap<String, Object> map = new JSONObject();
        map.put("GID", gid);
        map.put("EID", addingEid);
        map.put("Type", Integer.valueOf(2).toString());
        map.put("timestamp", TimeUtil.getTimeStampLocal());
        map.put("NickName", nickname);
        map.put("sub_action", 202);
        // Sequence numbers here come from the GMT timestamp narrowed with Long.intValue, which
        // keeps the low 32 bits. They can therefore wrap, and they repeat for calls that get the
        // same timestamp.
        int seq = Long.valueOf(TimeUtil.getTimeStampGMT()).intValue();
        map.put("SMS", buildSmsContent(2, seq, addingEid, family.getFamilyId(), TimeUtil.getTimeStampLocal()));
        reqMsg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(20061, seq, getMyApp().getToken(), map));
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(reqMsg);
        }
        return seq;
    }

    /**
     * Sends CID 70131 with sub_action 205 and optype 2 to remove the contact id from the device.
     * The edit and update requests use the same CID and sub_action with optype 1.
     */
    private int sendDeleteMemberRequest(String eid, String gid, String id) {
        MyMsgData reqMsg = new MyMsgData();
        reqMsg.setCallback(this);
        AbstractMap<String, Object> map = new JSONObject();
        map.put("GID", gid);
        map.put("EID", eid);
        map.put("id", id);
        map.put("optype", 2);
        map.put("sub_action", 205);
        int seq = Long.valueOf(TimeUtil.getTimeStampGMT()).intValue();
        reqMsg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70131, seq, app.getToken(), map));
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(reqMsg);
        }
        return seq;
    }

    /**
     * Edits one device contact. Optional fields such as user_eid, sub_number, ring and avatar are
     * sent only when non-null, and contactsType carries member.type.
     */
    private int sendEditContactRequest(String eid, String gid, GeneralMember member) {
        MyMsgData reqMsg = new MyMsgData();
        reqMsg.setCallback(this);
        AbstractMap<String, Object> map = new JSONObject();
        map.put("GID", gid);
        map.put("EID", eid);
        map.put("id", member.contactId);
        // This equals the pendingWeight that saveContactWeight just stored, since phoneNumbers has
        // not changed in between.
        map.put("contact_weight", nextContactWeight());
        if (member.eid != null) map.put("user_eid", member.eid);
        if (member.gid != null) map.put("user_gid", member.gid);
        map.put("number", member.cellnum);
        if (member.subnum != null) map.put("sub_number", member.subnum);
        map.put("name", member.nickname);
        map.put("attri", member.attri);
        if (member.ring != null) map.put("ring", member.ring);
        if (member.avatar != null) map.put("avatar", member.avatar);
        map.put("contactsType", member.type);
        map.put("optype", 1);
        map.put("sub_action", 205);
        int seq = Long.valueOf(TimeUtil.getTimeStampGMT()).intValue();
        reqMsg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70131, seq, app.getToken(), map));
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(reqMsg);
        }
        return seq;
    }

    /**
     * Resends a contact after a rename. Unlike sendEditContactRequest, it keeps member.weight,
     * fixes contactsType at 0 and takes GID and EID from the device.
     */
    final int sendUpdateContactRequest(GeneralMember member) {
        MyMsgData reqMsg = new MyMsgData();
        reqMsg.setCallback(this);
        AbstractMap<String, Object> map = new JSONObject();
        map.put("GID", device.getFamilyId());
        map.put("EID", device.getEid());
        map.put("id", member.contactId);
        if (member.eid != null) map.put("user_eid", member.eid);
        if (member.gid != null) map.put("user_gid", member.gid);
        map.put("number", member.cellnum);
        if (member.subnum != null) map.put("sub_number", member.subnum);
        map.put("name", member.nickname);
        map.put("attri", member.attri);
        if (member.ring != null) map.put("ring", member.ring);
        if (member.avatar != null) map.put("avatar", member.avatar);
        map.put("contact_weight", member.weight);
        map.put("contactsType", 0);
        map.put("optype", 1);
        map.put("sub_action", 205);
        int seq = Long.valueOf(TimeUtil.getTimeStampGMT()).intValue();
        reqMsg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70131, seq, app.getToken(), map));
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(reqMsg);
        }
        return seq;
    }

    /**
     * Asks the cloud for the device's contact list with CID 70141. doCallBack's 70142 branch reads
     * a sync_array list into phoneNumbers.
     */
    private int requestContactList() {
        MyMsgData reqMsg = new MyMsgData();
        reqMsg.setCallback(this);
        AbstractMap<String, Object> map = new JSONObject();
        map.put("EID", device.getEid());
        int seq = Long.valueOf(TimeUtil.getTimeStampGMT()).intValue();
        reqMsg.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70141, seq, app.getToken(), map));
        if (app.getNetService() != null) {
            app.getNetService().sendNetMsg(reqMsg);
        }
        return seq;
    }

    /**
     * 将设备端联系人以及家庭成员合并为用于 UI 展示的列表。
     */
    void refreshMemberList() {
        // Builds the rows in three passes: one row per device contact, then a pass that breaks
        // duplicate eid links, then one row per family member without a matching contact. The
        // first row is marked primary if it has a number.
        contactData.device = device;
        members.clear();
        normalMemberCount = 0;
        deviceMemberCount = 0;
        String myEid = app.getCurUser().getEid();
        String adminEid = family.getAdminEId();
        // isAdmin decides editability and which menu type each row gets.
        boolean isAdmin = myEid.equals(adminEid);
        // A copy, so removing matched users leaves the family's own list intact; the users that
        // remain are appended after the contacts.
        ArrayList<MemberUserData> matchedMembers = new ArrayList<>(family.getMemberList());

        int rowIndex = 0;
        for (PhoneNumber phone : phoneNumbers) {
            // A contact matched to a family member becomes a type-0 row. One without a match
            // becomes type 1, or type 2 with its eid kept when contactType is 2.
            UserData user = MemberMatcher.findMemberByPhoneNumber(phone, family.getMemberList());
            if (user != null) {
                GeneralMember member = new GeneralMember();
                member.eid = phone.userEid;
                member.gid = phone.userGid;
                member.contactId = phone.id;
                member.cellnum = phone.number;
                member.subnum = phone.subNumber;
                member.nickname = phone.nickname;
                member.ring = phone.ring;
                member.avatar = phone.avatar;
                member.attri = phone.attri;
                member.type = 0;
                member.weight = phone.weight;
                fillDefaultNickname(member, phone);
                // Head paths shorter than 32 characters are not copied, which leaves headpath
                // unset.
                if (user.getHeadPath() != null && user.getHeadPath().length() >= 32) {
                    member.headpath = user.getHeadPath();
                }
                // The row's isAdmin marks the family admin's own row, separate from the viewer's
                // rights.
                if (member.eid != null && member.eid.equals(adminEid)) member.isAdmin = true;
                // The admin can edit every matched row, with menu 0 on their own row and menu 2 on
                // the others. A non-admin can edit only their own row, and no menu type is set
                // here.
                if (isAdmin) {
                    member.isEdit = true;
                    if (member.eid != null && member.eid.equals(myEid)) member.clickDialogType = 0;
                    else member.clickDialogType = 2;
                } else if (member.eid != null && member.eid.equals(myEid)) {
                    member.isEdit = true;
                }
                // section title
                if (rowIndex == 0) member.titleStr = getText(2131823693).toString();
                else if (rowIndex == 1) member.titleStr = getText(R.string.str_call_js10).toString();
                members.add(member);
                rowIndex++;
                // Removing the matched user keeps it from being appended again in the
                // family-member pass.
                matchedMembers.remove(user);
            } else {
                GeneralMember member = new GeneralMember();
                member.gid = phone.userGid;
                member.contactId = phone.id;
                member.cellnum = phone.number;
                member.subnum = phone.subNumber;
                member.ring = phone.ring;
                member.attri = phone.attri;
                member.avatar = phone.avatar;
                member.type = phone.contactType;
                member.weight = phone.weight;
                member.nickname = phone.nickname;
                fillDefaultNickname(member, phone);
                if (phone.contactType == 2) {
                    member.type = 2;
                    member.eid = phone.userEid;
                } else {
                    member.type = 1;
                }
                // For an admin, contactType 2 contacts open menu 5 and the others open menu 1; a
                // non-admin viewer gets no menu type set here.
                if (isAdmin) {
                    member.isEdit = true;
                    if (phone.contactType == 2) member.clickDialogType = 5;
                    else member.clickDialogType = 1;
                }
                if (rowIndex == 0) member.titleStr = getText(2131823693).toString();
                else if (rowIndex == 1) member.titleStr = getText(R.string.str_call_js10).toString();
                members.add(member);
                rowIndex++;
                // These counts cover only unmatched contacts; matched and family-member rows are
                // not counted.
                if (member.type == 1) normalMemberCount++;
                else if (member.type == 2) deviceMemberCount++;
            }
        }

        // When two rows share an eid, every row whose contactId is smaller than another's is
        // demoted to a plain type-1 contact with no eid, so only the largest id keeps the link.
        // For example, with ids a and b sharing eid E, a is demoted and b keeps E. Comparing a row
        // with itself gives 0, so a row never demotes itself.
        for (GeneralMember g1 : members) {
            if (g1.eid == null) continue;
            String id1 = g1.contactId;
            for (GeneralMember g2 : members) {
                if (g2.eid != null && g2.eid.equals(g1.eid)) {
                    String id2 = g2.contactId;
                    if (id1.compareTo(id2) < 0) {
                        g1.type = 1; // 降级为普通联系人
                        g1.eid = null;
                        // In the admin's view a demoted row loses its admin mark and opens menu 1;
                        // for a non-admin it becomes non-editable.
                        if (isAdmin) {
                            g1.isAdmin = false;
                            g1.clickDialogType = 1;
                        } else {
                            g1.isEdit = false;
                        }
                    }
                }
            }
        }

        // 将剩余的家庭成员添加到列表末尾
        for (MemberUserData user : matchedMembers) {
            // Family members without a device contact get type 0 and no cellnum, so
            // ContactItemClickListener never offers them the call entry.
            GeneralMember member = new GeneralMember();
            member.eid = user.getEid();
            if (user.getHeadPath() != null && user.getHeadPath().length() >= 32) {
                member.headpath = user.getHeadPath();
            }
            // Prefers the member's relation name toward the device over their nickname.
            member.nickname = (user.getRelation(device.getEid()) != null) ? user.getRelation(device.getEid()) : user.getNickname();
            member.type = 0;
            if (member.eid.equals(adminEid)) member.isAdmin = true;
            if (isAdmin) {
                member.isEdit = true;
                if (member.eid.equals(myEid)) member.clickDialogType = 0;
                else member.clickDialogType = 2;
            } else if (member.eid.equals(myEid)) {
                member.isEdit = true;
            }
            // Both branches use the same title, whereas in the contact passes rows 0 and 1 get
            // different titles.
            if (rowIndex == 0) member.titleStr = getText(R.string.str_call_js10).toString();
            else if (rowIndex == 1) member.titleStr = getText(R.string.str_call_js10).toString();
            members.add(member);
            rowIndex++;
        }

        // Only the first row can be primary, and only when it has a non-empty number; the menus
        // hide the call entry for a primary row.
        if (members.size() > 0) {
            if (members.get(0).cellnum != null && members.get(0).cellnum.length() > 0) {
                members.get(0).isPrimaryContact = true;
            }
        }

        contactData.members = members;
    }

    /**
     * 为空昵称设置一些人性化的默认值——通常使用身份/角色的默认词。
     */
    private void fillDefaultNickname(GeneralMember member, PhoneNumber phoneNumber) {
        String nickname = member.nickname;
        // A non-empty nickname is kept; otherwise attri picks a default label.
        if (nickname != null && nickname.length() > 0) return;
        // Values 0 to 23 each map to a relationship label; for example, attri 3 with an empty name
        // gives the father label.
        int attri = phoneNumber.attri;
        if (attri == 0) {
            member.nickname = app.getText(2131823924).toString();
        } else if (attri == 1) {
            member.nickname = app.getText(R.string.str_call_js4_2).toString();
        } else if (attri == 2) {
            member.nickname = app.getText(R.string.str_call_member_spouse).toString();
        } else if (attri == 3) {
            member.nickname = app.getText(R.string.str_call_member_father).toString();
        } else if (attri == 4) {
            member.nickname = app.getText(R.string.str_call_member_mother).toString();
        } else if (attri == 5) {
            member.nickname = app.getText(R.string.str_call_member_partner).toString();
        } else if (attri == 6) {
            member.nickname = app.getText(R.string.str_call_member_girl_friend).toString();
        } else if (attri == 7) {
            member.nickname = app.getText(R.string.str_call_member_boy_friend).toString();
        } else if (attri == 8) {
            member.nickname = app.getText(R.string.str_call_member_best_friend).toString();
        } else if (attri == 9) {
            member.nickname = app.getText(R.string.str_call_member_other).toString();
        } else if (attri == 10) {
            member.nickname = app.getText(R.string.str_call_member_race_dad).toString();
        } else if (attri == 11) {
            member.nickname = app.getText(R.string.str_call_member_race_mum).toString();
        } else if (attri == 12) {
            member.nickname = app.getText(R.string.str_call_member_race_brother).toString();
        } else if (attri == 13) {
            member.nickname = app.getText(R.string.str_call_member_race_sister).toString();
        } else if (attri == 14) {
            member.nickname = app.getText(R.string.str_call_member_race_sis_in_law).toString();
        } else if (attri == 15) {
            member.nickname = app.getText(R.string.str_call_member_race_bro_in_law).toString();
        } else if (attri == 16) {
            member.nickname = app.getText(R.string.str_call_member_race_grandpa).toString();
        } else if (attri == 17) {
            member.nickname = app.getText(R.string.str_call_member_race_grandma).toString();
        } else if (attri == 18) {
            member.nickname = app.getText(R.string.str_call_member_race_mother_in_law).toString();
        } else if (attri == 19) {
            member.nickname = app.getText(R.string.str_call_member_race_father_in_law).toString();
        } else if (attri == 20) {
            member.nickname = app.getText(R.string.str_call_member_race_maternal_grandfather).toString();
        } else if (attri == 21) {
            member.nickname = app.getText(R.string.str_call_member_race_maternal_grandmother).toString();
        } else if (attri == 22) {
            member.nickname = app.getText(R.string.str_call_member_race_paternal_grandfather).toString();
        } else if (attri == 23) {
            member.nickname = app.getText(R.string.str_call_member_race_paternal_grandmother).toString();
        } else {
            // member.nickname was already copied from phoneNumber.nickname, so for other attri
            // values an empty or null name stays as it was.
            if (phoneNumber.nickname != null) member.nickname = phoneNumber.nickname;
        }
    }

    /**
     * 按 CID 分发云端消息的响应。
     */
    @Override
    public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
        // Dispatches on the response CID. Several branches read the request's payload rather than
        // the response's.
        int cid = (Integer) respMsg.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
        switch (cid) {
            // On rc 1 the admin eid is taken from the request payload's AdminEid, which can change
            // isCurrentUserAdmin and every row's permissions.
            case 20032:
                if (rc == 1) {
                    AbstractMap respMap = CloudBridgeUtil.getCloudMsgPL(reqMsg);
                    family.setAdminEId((String) respMap.get("AdminEid"));
                    updateActionButtons();
                    refreshContactView();
                }
                break;
            case 20062: {
                // rc -1 also counts as success. The first family member with the request's EID is
                // removed before the rows are rebuilt, and the break right after remove keeps the
                // iterator from advancing over the changed list.
                if (rc == 1 || rc == -1) {
                    AbstractMap respMap = CloudBridgeUtil.getCloudMsgPL(reqMsg);
                    String groupId = (String) respMap.get("GID");
                    String eid = (String) respMap.get("EID");
                    Iterator<MemberUserData> it = family.getMemberList().iterator();
                    while (it.hasNext()) {
                        MemberUserData member = it.next();
                        if (member.getEid().equals(eid)) {
                            family.getMemberList().remove(member);
                            break;
                        }
                    }
                    refreshContactView();
                } else {
                    ToastUtil.showMyToast(CbdContactsActivity.this, getText(R.string.str_operation_error).toString(), 0);
                }
                break;
            }
            case 60022: {
                int retCode = CloudBridgeUtil.getCloudMsgRC(respMsg);
                CloudBridgeUtil.getCloudMsgSN(reqMsg);
                if (retCode == 1) {
                    // The whitelist arrives as a JSON string under phone_white_list, the same key
                    // syncWhiteList writes. An empty or missing string leaves the list and the
                    // cache unchanged.
                    String contactsJson = (String) ((JSONObject) respMsg.get("PL")).get("phone_white_list");
                    if (contactsJson != null && contactsJson.length() > 0) {
                        phoneNumbers = CloudBridgeUtil.parseContactListFromJsonStr(contactsJson);
                        app.setValue(device.getEid() + "device_contact", CloudBridgeUtil.genContactListJsonStr(phoneNumbers));
                        refreshContactView();
                    }
                }
                break;
            }
            case 60032:
                // On success, the pending delete and weight are applied, phoneNumbers is saved to
                // the cache and then reloaded from it. On failure, the pending ids are cleared and
                // the cache is reloaded, which drops local changes not yet cached, such as a
                // device102 deletion.
                loadingDialog.dismiss();
                if (rc == 1) {
                    if (pendingDeleteId != null) {
                        removeLocalContact(pendingDeleteId);
                        pendingDeleteId = null;
                    }
                    if (pendingContactId != null) {
                        updateContactWeight(pendingContactId);
                        pendingContactId = null;
                    }
                    app.setValue(device.getEid() + "device_contact", CloudBridgeUtil.genContactListJsonStr(phoneNumbers));
                    loadLocalContacts();
                    refreshContactView();
                } else {
                    pendingDeleteId = null;
                    pendingContactId = null;
                    loadLocalContacts();
                    refreshContactView();
                    if (rc == -201 || rc == -202) {
                        ToastUtil.showMyToast(CbdContactsActivity.this, getString(2131822995), 0);
                    } else {
                        ToastUtil.showMyToast(CbdContactsActivity.this, getText(R.string.update_fail).toString(), 0);
                    }
                }
                break;
            case 60312:
            case 60512:
                if (rc == 1) {
                    // An empty payload stores an empty token. Either way the handler is notified,
                    // with message 2 on failure.
                    AbstractMap<String, Object> respMap = (JSONObject) respMsg.get("PL");
                    if (respMap.isEmpty()) {
                        accessToken = "";
                    } else {
                        accessToken = (String) respMap.get("access_token");
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                break;
            case 70132:
                loadingDialog.dismiss();
                // Same flow as 60032, except that rc -1 also counts as success, a pending nickname
                // change is applied, and rc -13 gets its own message.
                if (rc == 1 || rc == -1) {
                    if (pendingDeleteId != null) {
                        removeLocalContact(pendingDeleteId);
                        pendingDeleteId = null;
                    }
                    if (pendingContactId != null) {
                        updateContactWeight(pendingContactId);
                        pendingContactId = null;
                    }
                    // The confirm listener already changed member.nickname; this copies the name
                    // into phoneNumbers so the cached list carries it.
                    if (nicknameEditId != null) {
                        for (PhoneNumber p : phoneNumbers) {
                            if (nicknameEditId.equals(p.id)) {
                                p.nickname = oldNickname;
                                break;
                            }
                        }
                        nicknameEditId = null;
                    }
                    app.setValue(device.getEid() + "device_contact", CloudBridgeUtil.genContactListJsonStr(phoneNumbers));
                    loadLocalContacts();
                    refreshContactView();
                } else {
                    pendingDeleteId = null;
                    pendingContactId = null;
                    loadLocalContacts();
                    refreshContactView();
                    if (rc == -201 || rc == -202) {
                        ToastUtil.showMyToast(CbdContactsActivity.this, getString(2131822995), 0);
                    } else if (rc == -13) {
                        ToastUtil.showMyToast(CbdContactsActivity.this, getString(R.string.str_phone_no_exist), 0);
                    } else {
                        ToastUtil.showMyToast(CbdContactsActivity.this, getText(R.string.update_fail).toString(), 0);
                    }
                }
                break;
            case 70142:
                if (rc == 1) {
                    // sync_array is cached as received, and the parsed list drives a row rebuild.
                    String contactsJson = ((JSONArray) ((JSONObject) respMsg.get("PL")).get("sync_array")).toString();
                    phoneNumbers = CloudBridgeUtil.parseContactListFromJsonStr(contactsJson);
                    app.setValue(device.getEid() + "device_contact", contactsJson);
                    refreshContactView();
                }
                break;
        }
    }

    /**
     * Replaces phoneNumbers with the list cached under the device eid plus device_contact, the key
     * that every successful reply writes.
     */
    private void loadLocalContacts() {
        String contactsJson = app.getStringValue(device.getEid() + "device_contact", null);
        phoneNumbers = CloudBridgeUtil.parseContactListFromJsonStr(contactsJson);
    }

    /**
     * Records id as pendingDeleteId on both paths. A device102 device returns the matching local
     * entry without removing it, leaving the caller to remove it and sync. Otherwise a delete
     * request is sent and null is returned.
     */
    private PhoneNumber deleteContact(PenData dataPen, String id) {
        pendingDeleteId = id;
        if (dataPen.isDevice102()) {
            return findLocalContact(id);
        } else {
            sendDeleteMemberRequest(dataPen.getEid(), dataPen.getFamilyId(), id);
            return null;
        }
    }

    /**
     * Returns the first entry whose id equals id, or null when none does.
     */
    PhoneNumber findLocalContact(String id) {
        if (phoneNumbers.size() > 0) {
            for (PhoneNumber p : phoneNumbers) {
                if (p.id.equals(id)) return p;
            }
        }
        return null;
    }

    /**
     * Returns true when an entry was found and removed; only the first match is removed.
     */
    private boolean removeLocalContact(String id) {
        boolean removed = false;
        if (phoneNumbers.size() > 0) {
            PhoneNumber toRemove = null;
            for (PhoneNumber p : phoneNumbers) {
                if (p.id.equals(id)) {
                    toRemove = p;
                    removed = true;
                    break;
                }
            }
            if (toRemove != null) phoneNumbers.remove(toRemove);
        }
        return removed;
    }

    /**
     * Writes pendingWeight to the first entry with the given id. It is called only from the
     * success branches, after saveContactWeight has set both values.
     */
    private void updateContactWeight(String id) {
        if (phoneNumbers.size() > 0) {
            for (PhoneNumber p : phoneNumbers) {
                if (p.id.equals(id)) {
                    p.weight = pendingWeight;
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds whiteListJson from phoneNumbers in list order and stores it on the device as
     * phone_white_list. Returns the request's sequence, or -1 when there is no net service.
     */
    int syncWhiteList() {
        // 将 phoneNumbers 转换为 JSONArray 进行同步
        if (phoneNumbers.size() >= 0) { // Always generate
            // Cleared first so that repeated syncs do not append entries twice.
            whiteListJson.clear();
            for (int i = 0; i < phoneNumbers.size(); i++) {
                AbstractMap<String, Object> jsonMap = new JSONObject();
                jsonMap.put("number", phoneNumbers.get(i).number);
                // sub_number is sent only when non-empty, and ring, the user ids and name only
                // when non-null; weight, type, attri and timeStampId are always sent.
                if (phoneNumbers.get(i).subNumber != null && phoneNumbers.get(i).subNumber.length() > 0) {
                    jsonMap.put("sub_number", phoneNumbers.get(i).subNumber);
                }
                if (phoneNumbers.get(i).ring != null) jsonMap.put("ring", phoneNumbers.get(i).ring);
                if (phoneNumbers.get(i).userEid != null) jsonMap.put("user_eid", phoneNumbers.get(i).userEid);
                if (phoneNumbers.get(i).userGid != null) jsonMap.put("user_gid", phoneNumbers.get(i).userGid);
                if (phoneNumbers.get(i).nickname != null) jsonMap.put("name", phoneNumbers.get(i).nickname);
                jsonMap.put("contact_weight", phoneNumbers.get(i).weight);
                jsonMap.put("contactsType", phoneNumbers.get(i).contactType);
                jsonMap.put("attri", phoneNumbers.get(i).attri);
                jsonMap.put("timeStampId", phoneNumbers.get(i).timeStampId);
                whiteListJson.add(jsonMap);
            }
        }
        if (app.getNetService() != null) {
            return app.getNetService().sendSetValueRequest(device.getEid(), device.getFamilyId(), "phone_white_list", whiteListJson.toString(), this);
        }
        return -1;
    }

    /**
     * Rebuilds the rows from phoneNumbers and family, then invalidates the adapter so the list
     * redraws.
     */
    void refreshContactView() {
        refreshMemberList();
        adapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes the screen. The other three entries start their screens with the device eid, and
     * add-member opens CDBMemberSettingActivity in add mode with isadd true.
     */
    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == addCallMemberView) {
            Intent intent = new Intent(CbdContactsActivity.this, AddCallMemberActivity.class);
            intent.putExtra("contactsType", 0);
            intent.putExtra("watch_id", device.getEid());
            startActivity(intent);
        } else if (view == scanQrView) {
            Intent intent = new Intent(CbdContactsActivity.this, ScanQrcodeActivity.class);
            intent.putExtra("pen_id", device.getEid());
            startActivity(intent);
        } else if (view == addMemberView) {
            Intent intent = new Intent(CbdContactsActivity.this, CDBMemberSettingActivity.class);
            intent.putExtra("contactsType", 0);
            intent.putExtra("isbinding", false);
            intent.putExtra("eid", device.getEid());
            intent.putExtra("memberEid", app.getCurUser().getEid());
            intent.putExtra("memberType", 0);
            intent.putExtra("isadd", true);
            startActivity(intent);
        }
    }
}
