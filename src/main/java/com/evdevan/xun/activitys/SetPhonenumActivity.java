/*
 * Collects the parent's main and optional secondary phone numbers for one watch, pushes the user's
 * phone number and relation name to the server, then saves the user as a contact on the watch. A
 * tap on next validates the input, sends the phone and custom-data updates, and builds a
 * PhoneNumber entry in the shared contacts list. For most watches the entry is saved at once;
 * other watches first request a spoken ring for the nickname, and the 70152 reply writes that
 * audio to a file before the entry is saved. submitContacts sends either the whole white list
 * (60031) or one contact (70131). A successful reply stores the list locally under eid +
 * "device_contact" and leaves the screen.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.calendar.LoadingDialog;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.CloudRequest;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.securityarea.activity.SecurityZoneActivity;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.welderex.wear.ConfigStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class SetPhonenumActivity extends NormalActivity implements View.OnClickListener, LoadingDialog.DateChangeListener, ResponseListener {
    private ImageButton backButton;
    private EditText phoneEdit;
    private EditText subPhoneEdit;
    private JSONArray phoneWhiteList;
    private String phoneNumber;
    private String subPhoneNumber;
    private String nickname;
    private String eid;
    private int attri;
    private Button nextButton;
    private WatchInfo device;
    private TextView phoneTitleView;
    private TextView subPhoneTitleView;
    private ArrayList<Integer> usedIndexes;
    private LoadingDialog dialog;
    private ArrayList<PhoneNumber> contacts = new ArrayList<>();
    private String ringKey = null;
    private String ringPath = null;
    /**
     * Timestamp taken when the activity is built; it is sent as the contact id in both the direct
     * save and sendContactSave.
     */
    private String requestId = TimeUtil.getTimeStamp();
    private String ring = null;
    /**
     * Counts failed 10052 replies so the retry task is posted at most twice.
     */
    private int retryCount = 0;
    /**
     * Entry this screen put into contacts; a second attempt removes it first, so the list holds
     * only one entry from this screen.
     */
    private PhoneNumber addedContact = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_phonenum);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.title_activity_set_phonenum);
        eid = getIntent().getExtras().getString("EID");
        device = myApp.getCurUser().getWatchByEid(eid);
        // The screen only works for a watch the current user already has; without one it closes
        // before any view is set up.
        if ((device == null) || (device.getEid() == null)) {
            finish();
            return;
        }

        // With no group id yet, a sync is requested so that later calls to getGid (the white list
        // and contact save) can have one.
        if ((device.getGid() == null) && (myApp.getNetService() != null)) {
            myApp.getNetService().requestSync(0);
        }
        // The "index" extra becomes attri; onClick saves a contact only when it is below 24 or at
        // least 1000.
        attri = getIntent().getExtras().getInt("index");
        nickname = getIntent().getExtras().getString("nickname");
        usedIndexes = new ArrayList<>();
        loadContacts();
        phoneWhiteList = new JSONArray();

        phoneEdit = (EditText) findViewById(R.id.edit_phonenum);
        phoneEdit.setHint(R.string.input_valid_num);
        subPhoneEdit = (EditText) findViewById(R.id.edit_sub_phonenum);
        subPhoneEdit.setHint(R.string.input_valid_num);

        // Prefills the first field with the cell number already stored for the user.
        phoneNumber = myApp.getCurUser().getCellNum();
        if ((phoneNumber != null) && (phoneNumber.length() > 0)) {
            phoneEdit.setText(phoneNumber);
            phoneEdit.setSelection(phoneNumber.length());
        }

        nextButton = (Button) findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        phoneTitleView = (TextView) findViewById(R.id.tv_title_edit_phonenum);
        phoneTitleView.setText(getString(R.string.bind_family_number, new Object[] { this.nickname }));
        subPhoneTitleView = (TextView) findViewById(R.id.tv_title_edit_sub_phonenum);
        subPhoneTitleView.setText(getString(R.string.bind_family_sub_number, new Object[] { this.nickname }));

        // The loading dialog is shown only while the ring request is in flight, and is dismissed
        // on the 70152 reply.
        dialog = new LoadingDialog(this, R.style.Theme_DataSheet, this);
        dialog.setup();
    }

    private void loadContacts() {
        // Reads the list written back by onResponse under the same eid + "device_contact" key, so
        // a new entry is added beside earlier ones.
        contacts = MessageUtil2.parseContacts(myApp.getStringValue(new StringBuilder().append(device.getEid()).append("device_contact").toString(), null));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void sendVerifyRequest(String adminEid, String groupId) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setCallback(this);

        JSONObject pl = new JSONObject();
        pl.put("sub_action", Integer.valueOf(211));
        pl.put("EID", adminEid);

        // The long request serial is cut to an int, since the message builders take an int serial.
        int synInt = Long.valueOf(TimeUtil.getRequestSn()).intValue();
        JSONObject send = MessageUtil2.obtainGroupMessage(30031, synInt, myApp.getToken(), null, groupId, pl);
        cloudRequest.setRequestMsg(send);

        // With no net service the request is dropped, and no reply will arrive.
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendRequest(cloudRequest);
        }
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        // Each branch pairs with a request code this class sends, one lower: 10052 with 10051,
        // 60032 with 60031, 70152 with 70151, 70132 with 70131.
        int oid = MessageUtil2.getMsgCid(response);
        int code = MessageUtil2.getMsgRc(response);
        if (oid == 10052) {
            if (code == 1) {
                String groupId = null;
                for (FamilyData group : myApp.getCurUser().getFamilyList()) {
                    // Only the first watch of each family is compared; if several match, the last
                    // matching family's gid is used.
                    if (((WatchInfo) group.getWatches().get(0)).getEid().equals(eid)) {
                        groupId = group.getGid();
                    }
                }

                if (groupId != null) {
                    sendVerifyRequest(myApp.getCurUser().getEid(), groupId);
                }
            } else {
                // On failure the retry task runs one second later, while the count is 1 or 2; the
                // third failure stops retrying.
                this.retryCount += 1;
                if (this.retryCount < 3)
                    this.nextButton.postDelayed(new SetPhonenumRetryTask(this), 1000L);
            }
        }
        else if (oid == 60032) {
            // Any other result code leaves the screen open and shows nothing.
            if (MessageUtil2.getMsgRc(response) == 1) {
                myApp.setValue(new StringBuilder().append(eid).append("device_contact").toString(), MessageUtil2.contactsToString(this.contacts));
                finishAndNavigate();
            }
        }
        else if (oid == 70152) {
            // The dialog closes first, so it closes whatever the result code is.
            dialog.dismiss();
            if (code == 1) {
                JSONObject pl = (JSONObject)response.get("PL");
                ringKey = ((String)pl.get("Key"));
                JSONObject data = (JSONObject)pl.get("data");
                String format = (String)data.get("format");
                // The key's slashes become underscores and the format is appended; for example key
                // "EP/a/RING/5" with format "amr" gives ringDir/EP_a_RING_5.amr.
                ringPath = (getRingFilePath(ringKey) + "." + format);
                try {
                    String base64 = (String)data.get("Content");
                    // Flag 2 is Base64.NO_WRAP. A failed decode or write is only logged, and the
                    // contact is still saved with the ring key.
                    byte[] bytes = Base64.decode(base64, 2);
                    File file = new File(ringPath);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        outputStream.write(bytes);
                    } finally {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ring = ringKey;

                PhoneNumber contact = new PhoneNumber();
                contact.attri = attri;
                contact.number = phoneNumber;
                contact.subNumber = subPhoneNumber;
                contact.userEid = getMyApp().getCurUser().getEid();
                contact.nickname = nickname;
                contact.ring = ring;
                // Same form of timeStampId as the direct save path: the current timestamp followed
                // by "-00000000".
                contact.timeStampId = (TimeUtil.getTimeStamp() + "-00000000");
                if (addedContact != null) {
                    contacts.remove(addedContact);
                }
                addedContact = contact;
                contacts.add(contact);
                submitContacts();
            } else if (code == -13) {
                ToastUtil.showToast(this, "语音合成失败！");
            } else if ((code == -201) || (code == -202)) {
                ToastUtil.showToast(this, getString(R.string.phone_network_error_prompt), 0);
            } else {
                ToastUtil.showToast(this, "设置超时，自定义昵称合成语音失败", 0);
            }
        }
        else if (oid == 70132) {
            // Result -200 is handled as success, the same as 1.
            if ((code == 1) || (code == -200)) {
                myApp.setValue(new StringBuilder().append(eid).append("device_contact").toString(), MessageUtil2.contactsToString(contacts));
                finishAndNavigate();
            } else {
                ToastUtil.showToast(this, "保存失败请重试", 0);
            }
        }
    }

    private String getRingFilePath(String voiceKey) {
        // Slashes would otherwise create subdirectories under the ring directory.
        String key = voiceKey.replace("/", "_");
        return new File(BralalorApp.getRingDir(), key).getAbsolutePath();
    }

    private void sendWhiteListRequest() {
        // Looks the watch up again by eid instead of using the field, and takes TGID from that
        // object.
        WatchInfo device = myApp.getCurUser().getWatchByEid(eid);

        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setCallback(this);

        JSONObject pl = new JSONObject();

        int synInt = Long.valueOf(TimeUtil.getRequestSn()).intValue();

        pl.put("phone_white_list", phoneWhiteList.toString());
        pl.put("TEID", eid);
        pl.put("settype", "true");
        pl.put("TGID", device.getGid());
        // The SMS text pairs the request serial with the user's eid; for example serial 42 and eid
        // "u1" give "<42,u1,E501>".
        String strSMS = "<" + synInt + "," + getMyApp().getCurUser().getEid() + "," + "E501" + ">";
        pl.put("SMS", strSMS);

        JSONObject send = MessageUtil2.obtainDeviceMessage(60031, synInt, myApp.getToken(), pl);
        cloudRequest.setRequestMsg(send);

        if (myApp.getNetService() != null)
            myApp.getNetService().sendRequest(cloudRequest);
    }

    @Override
    public void onClick(View v)
    {
        if (v == nextButton) {
            phoneNumber = phoneEdit.getText().toString();
            // The main number must pass the mobile-number check; the secondary may be empty but
            // must pass the same check when filled in.
            if (!StrUtil.isMobileNumber(phoneNumber, 2)) {
                ToastUtil.showToast(this, getText(R.string.format_error0).toString(), 0);
                return;
            }
            subPhoneNumber = subPhoneEdit.getText().toString();
            if ((subPhoneNumber != null) && (subPhoneNumber.length() > 0) && (!StrUtil.isMobileNumber(subPhoneNumber, 2))) {
                ToastUtil.showToast(this, getText(R.string.format_error1).toString(), 0);
                return;
            }

            // The phone and custom-data updates are sent before the network check, so they go out
            // even when no contact is saved.
            myApp.getCurUser().setCellNum(phoneNumber);
            sendCellPhoneUpdate();

            if (myApp.isNetworkAvailable())
            {
                if ((this.attri < 24) || (this.attri >= 1000))
                {
                    // usedIndexes gathers every stored contact's attri, so nextFreeIndex can skip
                    // them. It is appended on each tap; repeats do not change the contains test.
                    if (this.contacts.size() > 0) {
                        for (int i = 0; i < this.contacts.size(); i++) {
                            PhoneNumber contact = (PhoneNumber)this.contacts.get(i);
                            this.usedIndexes.add(Integer.valueOf(contact.attri));
                        }

                        // With no stored contacts, an index of 1000 or more is kept as passed in.
                        if (this.attri >= 1000) {
                            this.attri = nextFreeIndex();
                        }
                    }

                    getMyApp().getCurUser().setRelationName(eid, nickname);
                    getMyApp().getCurUser().getCustomData().setRelationNames(getMyApp().getCurUser().getRelationNames());
                    sendCustomRequest();

                    // An index below 24, or any of the listed model types, saves the contact
                    // without a ring; other watches first request a voice for the nickname and
                    // wait for the 70152 reply.
                    if ((attri < 24) || (device.isLiteModel()) || (device.isMiniModel()) || (device.isBasicModel()) || (device.isSimpleModel()) || (device.isClassicModel()) || (device.isEarlyModel()) || (device.isCompactModel()) || (device.isPlainModel()))
                    {
                        PhoneNumber contact = new PhoneNumber();
                        contact.id = requestId;
                        contact.attri = attri;
                        contact.userEid = getMyApp().getCurUser().getEid();
                        contact.nickname = nickname;
                        contact.number = phoneNumber;
                        contact.subNumber = subPhoneNumber;
                        contact.timeStampId = (TimeUtil.getTimeStamp() + "-00000000");
                        if (addedContact != null) {
                            contacts.remove(addedContact);
                        }
                        addedContact = contact;
                        contacts.add(contact);
                        submitContacts();
                    } else {
                        sendRingRequest(eid, phoneNumber, nickname);
                        if (!dialog.isShowing()) {
                            dialog.setMessage(1, "正在保存");
                            dialog.show();
                        }
                    }
                }
            }
        }
        else if (v == backButton) {
            finish();
        }
    }

    final void sendCustomRequest() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setCallback(this);

        JSONObject info = new JSONObject();

        // The custom node already holds the relation name set just before this call in onClick.
        JSONObject customNode = getMyApp().getCurUser().getCustomData().toJson();
        info.put("Custom", customNode);

        JSONObject send = myApp.obtainUserMessage(10051, info);
        cloudRequest.setRequestMsg(send);

        if (myApp.getNetService() != null) {
            myApp.getNetService().sendRequest(cloudRequest);
        }
        // Runs even without a net service, so local member records are updated anyway.
        refreshGroupMembers();
    }

    /**
     * Every member entry of the current user, in every family, is updated and written through
     * ConfigStore.
     */
    private void refreshGroupMembers()
    {
        for (FamilyData group : myApp.getCurUser().getFamilyList()) {
            for (MemberUserData member : group.getMembers())
                if (member.getEid().equals(myApp.getCurUser().getEid())) {
                    // The member's custom data takes on the current user's custom data before
                    // being written.
                    member.getCustomData().updateFrom(myApp.getCurUser().getCustomData().toJson());
                    // Watch id and nickname come from the first watch in each family.
                    ConfigStore.getInstance(getApplicationContext()).updateMemberCustomData(member, group.getFamilyId(), group.getWatchList().get(0).getWatchId(), group.getWatchList().get(0).getNickname(), member.getCustomData().toJsonStr(), "WATCH");
                }
        }
    }

    private int sendRingRequest(String adminEid, String number, String voice) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setCallback(this);

        JSONObject pl = new JSONObject();

        // The "#TIME#" part is sent as a literal; the key used for the file comes from the reply.
        pl.put("Key", "EP/" + adminEid + "/PHONELIST/" + number + "/RING/#TIME#");
        // The nickname is what gets spoken.
        pl.put("voice", voice);
        pl.put("theme", "1");

        int synInt = Long.valueOf(TimeUtil.getRequestSn()).intValue();
        // The serial is returned to the caller as well as used in the message.
        JSONObject send = MessageUtil2.obtainMessage(70151, synInt, myApp.getToken(), pl);
        cloudRequest.setRequestMsg(send);
        getMyApp().getNetService().sendRequest(cloudRequest);
        return synInt;
    }

    private void finishAndNavigate()
    {
        // The broadcast and next screen follow finish. The security-zone screen opens during first
        // binding; otherwise the main screen opens and binding mode is cleared.
        finish();

        Intent finishIntent = new Intent("com.evdevan.xun.action.set.relation.end");
        sendBroadcast(finishIntent);

        if (myApp.isFirstBinding()) {
            Intent intent = new Intent(this, SecurityZoneActivity.class);
            intent.putExtra("enter", "first_set");
            intent.putExtra("EID", eid);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            myApp.setBindingMode(false);
        }
    }

    // First index from 1000 up that no contact uses yet
    private int nextFreeIndex() {
        int index = 1000;

        // For example, with used indexes 1000, 1001 and 3, this returns 1002.
        while (usedIndexes.contains(Integer.valueOf(index))) {
            index++;
        }

        return index;
    }

    void sendCellPhoneUpdate() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setCallback(this);

        JSONObject info = new JSONObject();
        // Reads back the number onClick just stored on the user.
        info.put("CellPhone", getMyApp().getCurUser().getCellNum());

        JSONObject send = myApp.obtainUserMessage(10051, info);

        cloudRequest.setRequestMsg(send);
        myApp.getNetService().sendRequest(cloudRequest);

        // Every family's member entry for the current user gets the new number, and is written
        // through ConfigStore.
        for (FamilyData group : myApp.getCurUser().getFamilyList())
            for (MemberUserData member : group.getMembers())
                if (member.getEid().equals(myApp.getCurUser().getEid())) {
                    member.setCellNum(myApp.getCurUser().getCellNum());
                    ConfigStore.getInstance(getApplicationContext()).updateMemberCustomData(member, group.getFamilyId(), group.getWatchList().get(0).getWatchId(), group.getWatchList().get(0).getNickname(), member.getCustomData().toJsonStr(), "WATCH");
                }
    }

    @Override
    public void onCancelled()
    {
    }

    private void submitContacts() {
        // White-list watches receive the full contact list; others receive only this one contact.
        if (device.usesPhoneWhiteList()) {
            buildWhiteList();
        }
        else {
            sendContactSave(device.getEid(), device.getGid());
        }
    }

    private int sendContactSave(String device_eid, String gid) {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setCallback(this);

        JSONObject pl = new JSONObject();

        // requestId is set when the activity is built, so it is replaced only if it has been
        // cleared.
        if (requestId == null) {
            requestId = TimeUtil.getTimeStamp();
        }
        pl.put("GID", gid);
        pl.put("EID", device_eid);
        pl.put("id", requestId);

        if (getMyApp().getCurUser().getEid() != null) {
            pl.put("user_eid", getMyApp().getCurUser().getEid());
        }
        else {
            // Falls back to the stored login eid, and copies it onto the current user too.
            String eid = myApp.getStringValue("login_eid", "");
            if (eid != null) {
                pl.put("user_eid", eid);
                myApp.getCurUser().setEid(eid);
            }
        }
        pl.put("number", phoneNumber);
        pl.put("name", nickname);
        pl.put("attri", attri);
        // onClick fills subPhoneNumber from the text field, so an empty secondary number is sent
        // as an empty string.
        if (subPhoneNumber != null) {
            pl.put("sub_number", subPhoneNumber);
        }
        // ring is set only on the voice path, in the 70152 reply.
        if (ring != null) {
            pl.put("ring", ring);
        }
        pl.put("contact_weight", 0);
        pl.put("optype", 0);
        pl.put("contactsType", 0);
        pl.put("sub_action", Integer.valueOf(205));

        int synInt = Long.valueOf(TimeUtil.getRequestSn()).intValue();
        JSONObject send = MessageUtil2.obtainMessage(70131, synInt, myApp.getToken(), pl);
        cloudRequest.setRequestMsg(send);
        getMyApp().getNetService().sendRequest(cloudRequest);
        return synInt;
    }

    void buildWhiteList()
    {
        // Cleared first so the request carries the current list only, with no entries left from an
        // earlier call.
        phoneWhiteList.clear();
        if (this.contacts.size() >= 0) {
            for (int i = 0; i < contacts.size(); i++) {
                PhoneNumber contact = (PhoneNumber)contacts.get(i);
                JSONObject object = new JSONObject();

                object.put("number", contact.number);

                // Optional fields are left out when null, and a secondary number also when empty;
                // attri and timeStampId are always written.
                if ((contact.subNumber != null) && (contact.subNumber.length() > 0))
                    object.put("sub_number", contact.subNumber);
                if (contact.ring != null) {
                    object.put("ring", contact.ring);
                }
                if (contact.nickname != null) {
                    object.put("name", contact.nickname);
                }
                if (contact.userEid != null)
                    object.put("user_eid", contact.userEid);
                if (contact.userGid != null) {
                    object.put("user_gid", contact.userGid);
                }

                object.put("attri", Integer.valueOf(contact.attri));
                object.put("timeStampId", contact.timeStampId);

                phoneWhiteList.add(object);
            }
        }

        // The request sends the list as a JSON string under "phone_white_list".
        sendWhiteListRequest();
    }
}
