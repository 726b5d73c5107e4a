/*
 * Shows the focused watch's contacts as a list with one row per main number and one per short
 * number, and lets an admin switch a per-number flag and send the updated list to the server.
 * Contacts come from a cached JSON string and are replaced when a 60022 reply arrives. Each
 * contact becomes display rows in memberItems, matching snapshot rows in originalItems, and one
 * entry in selectedItems that holds the parsed object itself. A row click flips one character
 * inside the row's timeStampId, copies it to the owning contact, and compares every row with its
 * snapshot to set modified and the confirm button. Confirming builds a JSON whitelist from
 * selectedItems, sends it as a 60031 request and finishes; the 60032 reply either caches the list
 * or reloads it from the cache with a toast.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberV2Activity;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class AutoCallBackSelectActivity extends NormalActivity implements CloudCallback, LoadingDialog2.ConfirmCallback{
    /**
     * Display rows bound to the adapter. A contact with both a main and a short number gives two
     * rows, each holding its own copy of the PhoneNumber with only number or only subNumber set.
     */
    private ArrayList<HashMap<String, Object>> memberItems;
    /**
     * One entry per parsed contact, including contacts with neither number, so its indexes do not
     * line up with memberItems rows. The stored objects are the ones in contactNumbers, so
     * changing them changes what is cached and sent.
     */
    private ArrayList<HashMap<String, Object>> selectedItems;
    /**
     * Separate copies of each row taken at load time; onItemClick compares memberItems against
     * this list index by index to decide whether anything changed.
     */
    private ArrayList<HashMap<String, Object>> originalItems;
    private ArrayList<PhoneNumber> contactNumbers;

    private PhoneNumberAdapter adapter;
    private ImageButton backButton;
    private ListView contactListView;
    private Button confirmButton;
    private TextView tipTextView;
    /**
     * Reused array, cleared and refilled from selectedItems on every send.
     */
    private JSONArray whiteListJson;
    private BralalorApp app;
    /**
     * True while at least one row's timeStampId differs from its snapshot; decides whether leaving
     * the screen asks to save.
     */
    private boolean modified = false;

    private void addOriginalItem(PhoneNumber item) {
        HashMap<String, Object> memberItem = new HashMap<>();
        fillItemMap(memberItem, item);
        originalItems.add(memberItem);
    }

    private void addMemberItem(PhoneNumber item){
        HashMap<String, Object> memberItem = new HashMap<>();
        fillItemMap(memberItem, item);
        memberItems.add(memberItem);
    }

    /**
     * Unlike the two helpers above, callers pass the parsed contact itself rather than a copy, so
     * the map keeps a reference into contactNumbers.
     */
    private void addSelectedItem(PhoneNumber item){
        HashMap<String, Object> memberItem = new HashMap<>();
        fillItemMap(memberItem, item);
        selectedItems.add(memberItem);
    }

    /**
     * Two-choice dialog: one choice finishes and drops the edits, the other sends the whitelist
     * and then finishes. The send does not wait for the reply.
     */
    private void showExitConfirmDialog(){
        DialogUtil.CustomNormalDialog(AutoCallBackSelectActivity.this, getString(R.string.tipstitle), getString(R.string.exit_edit_tips), new DialogClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, getString(R.string.save), new DialogClickListener() {
            @Override
            public void onClick(View v) {
                sendWhiteListRequest();
                finish();
            }
        }, getString(R.string.exit_edit)).show();
    }

    /**
     * Rebuilds the rows from the cached contact string, which drops unsaved toggles after a
     * rejected send.
     */
    private void resetLists(){
        memberItems.clear();
        selectedItems.clear();
        loadDeviceContacts();
        adapter.notifyDataSetChanged();
    }

    private void loadDeviceContacts(){
        // The cache key is the focused watch's eid followed by "device_contact", the same key
        // saveContactListCache writes.
        String contacts = myApp.getStringValue(app.getCurUser().getFocusWatch().getEid() + "device_contact", null);
        contactNumbers = CloudBridgeUtil.parseContactListFromJsonStr(contacts);
        int length = contactNumbers.size();
        for (int i = 0; i < length; i++) {
            PhoneNumber number = contactNumbers.get(i);
            // A main-number row gets a copy with only the main number, so getView and onItemClick,
            // which test subNumber, treat it as a main-number row.
            if (number.number != null) {
                PhoneNumber memberNumber = new PhoneNumber();
                memberNumber.number = number.number;
                memberNumber.attri = number.attri;
                memberNumber.timeStampId = number.timeStampId;
                memberNumber.nickname = number.nickname;
                addMemberItem(memberNumber);
                PhoneNumber originalNumber = new PhoneNumber();
                originalNumber.number = number.number;
                originalNumber.attri = number.attri;
                originalNumber.timeStampId = number.timeStampId;
                originalNumber.nickname = number.nickname;
                addOriginalItem(originalNumber);
            }
            // A short number gets its own row; its copy leaves number null, so fillItemMap labels
            // it with the short-number prefix.
            if(number.subNumber != null) {
                PhoneNumber memberSubNumber = new PhoneNumber();
                memberSubNumber.subNumber = number.subNumber;
                memberSubNumber.attri = number.attri;
                memberSubNumber.timeStampId = number.timeStampId;
                memberSubNumber.nickname = number.nickname;
                addMemberItem(memberSubNumber);
                PhoneNumber originalSubNumber = new PhoneNumber();
                originalSubNumber.attri = number.attri;
                originalSubNumber.timeStampId = number.timeStampId;
                originalSubNumber.subNumber = number.subNumber;
                originalSubNumber.nickname = number.nickname;
                addOriginalItem(originalSubNumber);
            }
            // Added even when neither number is set; the row walk in onItemClick counts zero rows
            // for such a contact.
            addSelectedItem(number);
        }
    }

    /**
     * The payload carries the whitelist as a JSON string, the watch eid, the family id and an SMS
     * field of the form "<SN,userEid,E501>" built with the same sequence number as the message.
     * The reply comes back through doCallBack because this activity is set as the callback. If the
     * network service is null, nothing is sent and nothing is shown.
     */
    private void sendWhiteListRequest(){
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);
        JSONObject umPL = new JSONObject();
        // Must run before the payload is filled, since it rebuilds whiteListJson from
        // selectedItems.
        buildWhiteListJson();
        int umSN = TimeUtil.generateMsgSN();
        umPL.put("phone_white_list",whiteListJson.toString());
        umPL.put("TEID",app.getCurUser().getFocusWatch().getEid());
        umPL.put("settype","true");
        umPL.put("TGID", myApp.getCurUser().getFocusWatch().getFamilyId());
        umPL.put("SMS",new StringBuffer().append("<"+umSN+","+getMyApp().getCurUser().getEid()+",E501>").toString());
        JSONObject umContent = CloudBridgeUtil.CloudMapSetContent(60031, umSN, myApp.getToken(), umPL);
        msgData.setReqMsg(umContent);
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendMessage(msgData);
        }

    }

    /**
     * Each contact becomes one object. number is always written, even when null; sub_number is
     * written only when non-empty; ring and name only when non-null; attri and timeStampId always.
     * Because selectedItems holds whole contacts, both numbers of a contact go out in the same
     * object.
     */
    private void buildWhiteListJson() {
        whiteListJson.clear();
        for (int i = 0;i < selectedItems.size();i++){
            PhoneNumber item = (PhoneNumber) selectedItems.get(i).get("numberObject");
            JSONObject objPN = new JSONObject();
            objPN.put("number", item.number);
            if(item.subNumber != null && item.subNumber.length()>0) {
                objPN.put("sub_number", item.subNumber);
            }
            if(item.ring != null) {
                objPN.put("ring", item.ring);
            }
            if (item.nickname != null){
                objPN.put("name",item.nickname);
            }
            objPN.put("attri", item.attri);
            objPN.put("timeStampId", item.timeStampId);
            whiteListJson.add(objPN);
        }
    }

    /**
     * Writes under the same key that loadDeviceContacts reads, so the next load shows what was
     * last saved.
     */
    private void saveContactListCache(String pLStr) {
        String gstrSaveContactEid = app.getCurUser().getFocusWatch().getEid() + "device_contact";
        myApp.setValue(gstrSaveContactEid, pLStr);
    }

    /**
     * attri values 0 to 23 pick a fixed relation label and avatar. Any other value falls back to
     * the nickname, or to a default label when the nickname is null, with the default avatar.
     * Example: attri 1 with subNumber "123" gives the mother label, the mom avatar, and the
     * short_phone_num text followed by "123". The item itself, not a copy, is stored under
     * "numberObject".
     */
    private void fillItemMap(HashMap<String, Object> memberItem, PhoneNumber item) {
        {
            if (item.attri == 0) {
                memberItem.put("memberName", getText(R.string.parent));
                memberItem.put("imgHead", R.drawable.contact_dad);
            } else if (item.attri == 1) {
                memberItem.put("memberName", getText(R.string.mother));
                memberItem.put("imgHead", R.drawable.contact_mom);
            } else if (item.attri == 2) {
                memberItem.put("memberName", getText(R.string.other));
                memberItem.put("imgHead", R.drawable.contact_other);
            } else if (item.attri == 3) {
                memberItem.put("memberName", getText(R.string.grandpa_paternal));
                memberItem.put("imgHead", R.drawable.contact_grandfather);
            } else if (item.attri == 4) {
                memberItem.put("memberName", getText(R.string.grandma_paternal));
                memberItem.put("imgHead", R.drawable.contact_grandmother);
            } else if (item.attri == 5) {
                memberItem.put("memberName", getText(R.string.grandpa_maternal));
                memberItem.put("imgHead", R.drawable.contact_maternal_grandfather);
            } else if (item.attri == 6) {
                memberItem.put("memberName", getText(R.string.grandma_paternal_way));
                memberItem.put("imgHead", R.drawable.contact_grandmother);
            } else if (item.attri == 7) {
                memberItem.put("memberName", getText(R.string.grandpa_paternal_way));
                memberItem.put("imgHead", R.drawable.contact_maternal_grandfather);
            } else if (item.attri == 8) {
                memberItem.put("memberName", getText(R.string.grandma_maternal));
                memberItem.put("imgHead", R.drawable.contact_grandmother_maternal);
            } else if (item.attri == 9) {
                memberItem.put("memberName", getText(R.string.grandpa_maternal_way));
                memberItem.put("imgHead", R.drawable.contact_grandfather_maternal);
            } else if (item.attri == 10) {
                memberItem.put("memberName", getText(R.string.grandma));
                memberItem.put("imgHead", R.drawable.contact_grandmother_maternal);
            } else if (item.attri == 11) {
                memberItem.put("memberName", getText(R.string.grandpa));
                memberItem.put("imgHead", R.drawable.contact_grandfather_maternal);
            } else if (item.attri == 12) {
                memberItem.put("memberName", getText(R.string.grandma_maternal_first));
                memberItem.put("imgHead", R.drawable.contact_grandmother_maternal);
            } else if (item.attri == 13) {
                memberItem.put("memberName", getText(R.string.grandpa_maternal_first));
                memberItem.put("imgHead", R.drawable.contact_grandfather_maternal);
            } else if (item.attri == 14) {
                memberItem.put("memberName", getText(R.string.grandma_maternal_second));
                memberItem.put("imgHead", R.drawable.contact_grandmother_maternal);
            } else if (item.attri == 15) {
                memberItem.put("memberName", getText(R.string.grandpa_maternal_way_second));
                memberItem.put("imgHead", R.drawable.contact_grandfather_maternal);
            } else if (item.attri == 16) {
                memberItem.put("memberName", getText(R.string.grandma_paternal_first));
                memberItem.put("imgHead", R.drawable.contact_grandmother_maternal);
            } else if (item.attri == 17) {
                memberItem.put("memberName", getText(R.string.grandpa_paternal_way_first));
                memberItem.put("imgHead", R.drawable.contact_grandfather_maternal);
            } else if (item.attri == 18) {
                memberItem.put("memberName", getText(R.string.father_daliy_work));
                memberItem.put("imgHead", R.drawable.contact_dad);
            } else if (item.attri == 19) {
                memberItem.put("memberName", getText(R.string.mother_daliy_work));
                memberItem.put("imgHead", R.drawable.contact_mom);
            } else if (item.attri == 20) {
                memberItem.put("memberName", getText(R.string.grandma_paternal_daliy_work));
                memberItem.put("imgHead", R.drawable.contact_grandma_work);
            } else if (item.attri == 21) {
                memberItem.put("memberName", getText(R.string.grandpa_paternal_daliy_work));
                memberItem.put("imgHead", R.drawable.contact_grandpa_work);
            } else if (item.attri == 22) {
                memberItem.put("memberName", getText(R.string.grandma_maternal_daliy_work));
                memberItem.put("imgHead", R.drawable.contact_grandma_work);
            } else if (item.attri == 23) {
                memberItem.put("memberName", getText(R.string.grandpa_maternal_daliy_work));
                memberItem.put("imgHead", R.drawable.contact_grandpa_work);

            } else {
                if (item.nickname != null) {
                    memberItem.put("memberName", item.nickname);
                } else {
                    memberItem.put("memberName", getText(R.string.VAS_default_destination));
                }
                memberItem.put("imgHead", R.drawable.user_head_def);
            }
            // A row copy carries only one of the two numbers, so this shows the short one when
            // present and the main one otherwise.
            if (item.subNumber != null){
                memberItem.put("phoneNumber",  getText(R.string.short_phone_num) + item.subNumber);
            }else {
                memberItem.put("phoneNumber", getText(R.string.phone_number)+  item.number);
            }
            memberItem.put("numberObject", item);
        }
    }

    @Override
    public void doCallBack(JSONObject obj, JSONObject msgObj) {
        // The command id is read from the reply and selects the handler below.
        int iCID = (int) msgObj.get("CID");
        int iSN = (int) obj.get("SN");
        JSONObject objPL =(JSONObject)msgObj.get("PL");
        JSONObject requestPL =(JSONObject)obj.get("PL");
        switch (iCID) {
            // Only result code 1 counts as success, and a missing or empty phone_white_list leaves
            // the lists untouched. On success all three lists are cleared and rebuilt exactly as
            // loadDeviceContacts does, and the string is written to the cache.
            case 60022:
            {
                int iResultCode = CloudBridgeUtil.getCloudMsgRC(msgObj);
                if (1 == iResultCode) {
                    String whiteListStr = (String) objPL.get("phone_white_list");
                    if (whiteListStr != null && whiteListStr.length()>0){
                        memberItems.clear();
                        selectedItems.clear();
                        originalItems.clear();
                        contactNumbers = CloudBridgeUtil.parseContactListFromJsonStr(whiteListStr);
                        int length = contactNumbers.size();
                        for (int i = 0; i < length; i++) {
                            PhoneNumber number = contactNumbers.get(i);
                            if (number.number != null) {
                                PhoneNumber memberNumber = new PhoneNumber();
                                memberNumber.number = number.number;
                                memberNumber.attri = number.attri;
                                memberNumber.timeStampId = number.timeStampId;
                                memberNumber.nickname = number.nickname;
                                addMemberItem(memberNumber);
                                PhoneNumber originalNumber = new PhoneNumber();
                                originalNumber.number = number.number;
                                originalNumber.attri = number.attri;
                                originalNumber.timeStampId = number.timeStampId;
                                originalNumber.nickname = number.nickname;
                                addOriginalItem(originalNumber);
                            }
                            if(number.subNumber != null) {
                                PhoneNumber memberSubNumber = new PhoneNumber();
                                memberSubNumber.subNumber = number.subNumber;
                                memberSubNumber.attri = number.attri;
                                memberSubNumber.timeStampId = number.timeStampId;
                                memberSubNumber.nickname = number.nickname;
                                addMemberItem(memberSubNumber);
                                PhoneNumber originalSubNumber = new PhoneNumber();
                                originalSubNumber.attri = number.attri;
                                originalSubNumber.timeStampId = number.timeStampId;
                                originalSubNumber.subNumber = number.subNumber;
                                originalSubNumber.nickname = number.nickname;
                                addOriginalItem(originalSubNumber);
                            }
                            addSelectedItem(number);
                            // Called once per contact inside the loop; the last call covers the
                            // whole list.
                            adapter.notifyDataSetChanged();
                        }
                        saveContactListCache(whiteListStr);
                    }
                }
            }
                break;
            case 60032: {
                int iResultCode = CloudBridgeUtil.getCloudMsgRC(msgObj);
                // Any positive code counts as success: the edited contactNumbers are serialized
                // and cached, so later loads show the new flags. The listed negative codes reload
                // the rows from the cache and show a matching toast; other non-positive codes do
                // nothing.
                if (iResultCode > 0) {
                    adapter.notifyDataSetChanged();
                    String jsonStr = CloudBridgeUtil.genContactListJsonStr(contactNumbers);
                    saveContactListCache(jsonStr);
                }else if (-200 == iResultCode){
                    resetLists();
                    ToastUtil3.showToast(AutoCallBackSelectActivity.this, getString(R.string.try_again_tip), 0);
                }else if (-201 == iResultCode || -202 == iResultCode){
                    resetLists();
                    ToastUtil3.showToast(AutoCallBackSelectActivity.this, getString(R.string.req_off_line_tip), 0);
                }else if(-12 == iResultCode){
                    resetLists();
                    ToastUtil3.showToast(AutoCallBackSelectActivity.this, getString(R.string.solve_info_illegal), 0);
                }
            }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without a prompt. The save prompt is handled in onKeyDown, which consumes the
        // back key when an admin has pending changes.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_auto_back);
        app = (BralalorApp) getApplication();
        whiteListJson = new JSONArray();
        TextView title = (TextView) findViewById(R.id.top_title_name);
        title.setText(getText(R.string.call_back_auto_set));

        backButton = findViewById(R.id.top_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-admins cannot toggle rows because the adapter disables them, so for them,
                // and whenever nothing changed, the screen simply closes.
                if (!myApp.getCurUser().isMeAdminByWatch(myApp.getCurUser().getFocusWatch()) || !modified){
                    finish();
                }else {
                    showExitConfirmDialog();
                }
            }
        });

        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without waiting for the 60032 reply.
                sendWhiteListRequest();
                finish();
            }
        });
        // Starts disabled; onItemClick enables it once a row differs from its snapshot.
        confirmButton.setClickable(false);

        if (myApp.getCurUser().isMeAdminByWatch(myApp.getCurUser().getFocusWatch())) {
            confirmButton.setVisibility(View.VISIBLE);
        }
        else{
            confirmButton.setVisibility(View.GONE);
        }
        memberItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        originalItems = new ArrayList<>();
        // Must run after the three lists exist and before the adapter is built, because the
        // adapter is given memberItems itself.
        loadDeviceContacts();
        // Binds imgHead, memberName and phoneNumber from each row map to the three views; getView
        // then sets the flag background.
        adapter = new PhoneNumberAdapter(this, memberItems, R.layout.item_select_contact,
                new String[]{"imgHead", "memberName", "phoneNumber"}, new int[]{R.id.img_head,
                R.id.memeber_name, R.id.telephone});
        contactListView = (ListView) findViewById(R.id.list_view);
        contactListView.setAdapter(adapter);
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhoneNumber item = (PhoneNumber) memberItems.get(position).get("numberObject");
                // The part after "-" holds flags: position 7 for the short number, position 3 for the main number
                String[] _currentCfgs = item.timeStampId.split("-");
                // Example: "X-00010001" on a main-number row has "1" at index 3 after the dash and
                // becomes "X-00000001". Both branches rebuild only eight characters after "-", so
                // anything past index 7 is dropped. Only the row's own copy changes here.
                if(item.subNumber != null) {
                    if (_currentCfgs[1].substring(7, 8).equals("1")) {
                        item.timeStampId =_currentCfgs[0] + "-"+ _currentCfgs[1].substring(0, 7) + "0";
                    } else {
                        item.timeStampId = _currentCfgs[0] + "-"+ _currentCfgs[1].substring(0, 7) + "1" ;
                    }
                }else {
                    if (_currentCfgs[1].substring(3, 4).equals("1")) {
                        item.timeStampId = _currentCfgs[0] + "-"+ _currentCfgs[1].substring(0, 3) + "0" +  _currentCfgs[1].substring(4,8);
                    } else {
                        item.timeStampId = _currentCfgs[0] + "-"+ _currentCfgs[1].substring(0, 3) + "1" + _currentCfgs[1].substring(4,8);
                    }
                }
                memberItems.get(position).put("numberObject", item);
                adapter.notifyDataSetChanged();

                int attri = item.attri;
                // selectedItems holds the very PhoneNumber objects parsed into contactNumbers,
                // because fillItemMap stores the item itself. Writing timeStampId here therefore
                // also updates contactNumbers, which is what the 60032 handler caches. Only the
                // contact that produced this row receives the toggled flag, and no other flag.
                int flagIndex = item.subNumber != null ? 7 : 3;
                String flag = item.timeStampId.split("-")[1].substring(flagIndex, flagIndex + 1);
                // Walks the contacts in selectedItems, counting the rows each one produced, to
                // find the one that owns the clicked row. Example: contact A with both numbers
                // takes rows 0-1 and B with a main number takes row 2; clicking position 2 skips A
                // because 2 < 0+2 fails, then matches B because 2 < 2+1.
                int rowStart = 0;
                for (int i = 0; i < selectedItems.size(); i ++) {
                    PhoneNumber phoneNumber = (PhoneNumber)selectedItems.get(i).get("numberObject");
                    int rowCount = (phoneNumber.number != null ? 1 : 0) + (phoneNumber.subNumber != null ? 1 : 0);
                    if (position < rowStart + rowCount) {
                        String[] _selectedCfgs = phoneNumber.timeStampId.split("-");
                        // Only the chosen character is replaced; the characters before and after
                        // it, including any past index 7, are kept.
                        phoneNumber.timeStampId = _selectedCfgs[0] + "-" + _selectedCfgs[1].substring(0, flagIndex) + flag + _selectedCfgs[1].substring(flagIndex + 1);
                        selectedItems.get(i).put("numberObject", phoneNumber);
                        break;
                    }
                    rowStart += rowCount;
                }
                // Any row that differs from its snapshot marks the screen modified and turns the
                // button blue. Toggling the same row twice restores equality, so the button
                // returns to gray and disabled.
                for (int i = 0; i < memberItems.size(); i ++) {
                    PhoneNumber member = (PhoneNumber)memberItems.get(i).get("numberObject");
                    PhoneNumber original = (PhoneNumber)originalItems.get(i).get("numberObject");
                    if (!member.timeStampId.equals(original.timeStampId)) {
                        modified = true;
                        confirmButton.setClickable(true);
                        confirmButton.setTextColor(getResources().getColor(R.color.Blue));
                        return;
                    }
                }
                modified = false;
                confirmButton.setClickable(false);
                confirmButton.setTextColor(getResources().getColor(R.color.Gray3));
            }
        });

        tipTextView = findViewById(R.id.tips);
        SpannableStringBuilder builder = new SpannableStringBuilder(tipTextView.getText().toString());
        final ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intentFamilyManager = new Intent(AutoCallBackSelectActivity.this, FamilyMemberV2Activity.class);
                intentFamilyManager.putExtra("family_id", app.getCurUser().getFocusWatch().getFamilyId());
                startActivity(intentFamilyManager);
            }
        };

        final ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intentSimManager = new Intent(AutoCallBackSelectActivity.this, SimManagerActivity.class);
                startActivity(intentSimManager);
            }
        };
        // Fixed character offsets into the tip text from the layout: 54-59 opens the family member
        // screen with the family id, and 71-75 opens the SIM screen. If the text is shorter than
        // 75 characters, setSpan throws.
        builder.setSpan(clickableSpan1, 54, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, 71, 75, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(builder);
        tipTextView.setClickable(true);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the row lists and resets the change flag as the screen goes away.
        memberItems.clear();
        selectedItems.clear();
        originalItems.clear();
        modified = false;
    }

    /**
     * Consumes the back key only for an admin with pending changes and shows the save prompt;
     * every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && myApp.getCurUser().isMeAdminByWatch(myApp.getCurUser().getFocusWatch()) &&
                modified){
            showExitConfirmDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void confirmClick() {
    }

    private class PhoneNumberAdapter extends SimpleAdapter{

        public PhoneNumberAdapter(Context context, List<? extends Map<String, ?>> data,
                                  int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        /**
         * Standard binding first, then the vas view's background is chosen from the same flag
         * index that onItemClick toggles, so the switch shows the state of the row's copy.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            PhoneNumber item = (PhoneNumber)memberItems.get(position).get("numberObject");
            String[] _currentCfgs = item.timeStampId.split("-");
            if (item.subNumber != null) {
                if (_currentCfgs[1].substring(7, 8).equals("1")) {
                    view.findViewById(R.id.vas).setBackgroundResource(R.drawable.vas_btn_selector);
                } else {
                    view.findViewById(R.id.vas).setBackgroundResource(R.drawable.vas_off_btn_bg);
                }
            } else {
                if (_currentCfgs[1].substring(3, 4).equals("1")) {
                    view.findViewById(R.id.vas).setBackgroundResource(R.drawable.vas_btn_selector);
                } else {
                    view.findViewById(R.id.vas).setBackgroundResource(R.drawable.vas_off_btn_bg);
                }
            }
            return view;
        }

        /**
         * Rows are disabled for users who are not an admin of the focused watch, so onItemClick
         * never fires for them.
         */
        @Override
        public boolean isEnabled(int position) {
            if (!myApp.getCurUser().isMeAdminByWatch(myApp.getCurUser().getFocusWatch())) {
                return false;
            }
            else{
                return true;
            }
        }
    }

}
