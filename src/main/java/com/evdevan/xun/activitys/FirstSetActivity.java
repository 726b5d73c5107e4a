/*
 * Lets the user choose their relation to a newly bound watch during first setup and sends that
 * choice to the cloud. The list has ten fixed rows: indexes 0 to 7 are preset relations, row 8
 * opens a separate relationship screen, and row 9 asks for a custom name, which is stored under an
 * attribute value of 1000 or above. Relation attributes already held by the watch's contacts come
 * first from a local cache keyed by the EID and then from the cloud. Rows whose index matches one
 * of those attributes are marked and cannot be picked. Confirming saves the relation on the
 * current user, sends the custom data and copies it into the matching family member entries. Cloud
 * replies arrive in doCallBack, which retries failed relation sends and, on success with a name,
 * sends a family message; the screen closes when a set-relation-end connect event is posted.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ConfigStore;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kwad.sdk.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.RelationSel;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class FirstSetActivity extends NormalActivity implements View.OnClickListener, CloudCallback {
    private ListView listView;
    private RelationAdapter adapter;
    /**
     * Rows built by initView; each map uses the same keys as the adapter's from array, so the two
     * must stay in step.
     */
    ArrayList<HashMap<String, Object>> relationItems;
    /**
     * Read from the intent extra "EID" in onCreate, so the starting intent must carry extras.
     * Every lookup, cache key and request in this screen is keyed by it.
     */
    String eid;
    private Button confirmButton;
    private WatchData watchData;
    /**
     * -1 means nothing is chosen, and confirm then only shows a toast. Otherwise it holds a preset
     * row index or a custom attribute from 1000 upward; onActivityResult can also set it from a
     * returned extra.
     */
    private int selectedIndex = -1;
    private Dialog dialog;
    /**
     * Holds the custom name typed in the dialog. On the preset path, onClick overwrites it with
     * the preset label, which later gates the family message in doCallBack.
     */
    private String relationName;
    private ArrayList<PhoneNumber> contacts = new ArrayList();
    /**
     * Attribute values of the known contacts. getView uses them to mark rows, the item click
     * listener skips matching rows, and getNextCustomAttri avoids them.
     */
    private ArrayList<Integer> usedAttris = new ArrayList();
    /**
     * Counts failed relation sends; onClick resets it so each confirm gets its own retry budget.
     */
    private int reTryTimes = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_first_set);
        View title = findViewById(R.id.rl_main_title);
        // The shared main title bar is hidden, and the screen's own tv_title shows the set-it-now
        // text instead.
        title.setVisibility(View.GONE);
        final TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(R.string.set_it_now);
        Bundle b = this.getIntent().getExtras();
        eid = b.getString("EID");
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        usedAttris = new ArrayList();
        int length = contacts.size();
        for (int i = 0; i < length; i++) {
            PhoneNumber pn = contacts.get(i);
            if (pn.contactType != 2) {
                usedAttris.add(pn.attri);
            }
        }
        relationItems = new ArrayList<HashMap<String, Object>>();
        // The from keys map image, label and flag onto the idx, tv and iv_selected_flag views.
        // getView then overrides the flag's visibility and background per row.
        adapter = new RelationAdapter(this, relationItems, R.layout.activity_first_set_item, new String[]{"imgHead", "relationDetail", "selected"},
                new int[]{R.id.idx, R.id.tv, R.id.iv_selected_flag}
        );
        listView = (ListView) findViewById(R.id.remove_device_list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A row whose index equals a taken attribute is ignored. Rows 8 and 9 stay
                // clickable even if their index is in the list.
                if (usedAttris.contains(position) && position != 8 && position != 9) {
                    return;
                }

                if (position == 8) {
                    Intent toSet = new Intent(FirstSetActivity.this, FirstSetOtherRelationshipSet.class);
                    toSet.putExtra("EID", eid);
                    FirstSetActivity.this.startActivity(toSet);
                } else {
                    if (position == 9) {
                        // Devices reporting isDevice102 must pass isControledByVersion with "T26"
                        // before a custom name is allowed; otherwise only an update tip is shown
                        // and the selection is left unchanged.
                        if (watchData.isDevice102()) {
                            if (!myApp.isControledByVersion(watchData, false, "T26")) {
                                ToastUtil3.showToast(FirstSetActivity.this, getResources().getString(R.string.watch102_update_tip));
                                return;
                            }
                        }

                        // The free custom attribute is chosen before the dialog opens. The
                        // notifyDataSetChanged below then shows row 9 as checked even if the
                        // dialog is later cancelled.
                        selectedIndex = getNextCustomAttri();
                        // When the device config's switch_check_chinese flag is on, the dialog
                        // shows the Chinese-only hint; otherwise it shows the general hint.
                        final String hintString = !myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_check_chinese() ?
                                getText(R.string.hint_relationship).toString() : getText(R.string.hint_relationship_else).toString();
                        dialog = CustomSelectDialogUtil.CustomInputDialogWithParams(FirstSetActivity.this, 8, 0,
                                getText(R.string.relationName).toString(),
                                relationName,hintString,
                                new CustomSelectDialogUtil.CustomDialogListener() {
                                    public void onClick(View view, String msg) {
                                    }
                                },
                                getText(R.string.dialog_confirm).toString(),
                                new CustomSelectDialogUtil.CustomDialogListener() {
                                    public void onClick(View view, String msg) {
                                        // Empty input only shows a toast and leaves the dialog
                                        // open, because dismiss runs only in the accepting branch.
                                        if (msg.length() < 1) {
                                            ToastUtil3.showToastWithDuration(FirstSetActivity.this, getText(R.string.hint_type_relationship).toString(), 0);
                                        } else if ((myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_check_chinese())
                                                && !isChineseText(msg)) {
                                            ToastUtil3.showToast(FirstSetActivity.this, getText(R.string.hint_relationship_else).toString());
                                        } else {
                                            // Accepted input becomes the custom name and enables
                                            // the confirm button; the attribute chosen above stays
                                            // in selectedIndex.
                                            relationName = msg;
                                            confirmButton.setEnabled(true);
                                            confirmButton.setVisibility(View.VISIBLE);
                                            confirmButton.invalidate();

                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                }, getText(R.string.cancel).toString());
                        dialog.show();
                    } else {
                        // A preset row stores its own index, which onClick later uses to look up
                        // the label in getRelationSels.
                        selectedIndex = position;
                        confirmButton.setEnabled(true);
                        confirmButton.setVisibility(View.VISIBLE);
                        confirmButton.invalidate();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Fills the ten rows after the adapter is attached, so the list has content on first
        // layout.
        initView();

        // The listener subscribes before the add-watch-contact event is posted on the same
        // "connect" channel, carrying the eid.
        subscribeConnectEvents();
        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.add.watch.contact");
        event.putExtra("eid", eid);
        LiveEventBus.get("connect").postOrderly(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs only when the user has at least one watch. The watch matching this EID becomes the
        // focus watch, and then a bind-new-watch event is posted.
        if (myApp.getCurUser().getWatchList() != null && myApp.getCurUser().getWatchList().size() > 0) {
            for (WatchData wd : myApp.getCurUser().getWatchList()) {
                if (eid != null && eid.equals(wd.getEid())) {
                    myApp.getCurUser().setFocusWatch(myApp, wd);
                }
            }
            ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.bind.NEW.watch");
            LiveEventBus.get("connect").postOrderly(event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every start. If the watch is no longer known to the current user, the screen
        // finishes and loads nothing.
        watchData = myApp.getCurUser().queryWatchDataByEid(eid);
        if (watchData == null) {
            this.finish();
        } else {
            // The cached contact list marks taken rows at once, and the cloud request follows 200
            // ms later through the confirm button's handler.
            getContactListFromLocal();
            confirmButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadContacts();
                }
            }, 200);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    private void loadContacts() {
        // isDevice102 devices fetch the "phone_white_list" key, while others request the full
        // contact list. Both replies are parsed the same way in doCallBack.
        if (watchData.isDevice102()) {
            requestWhiteListFromCloud();
        } else {
            sendGetAllContactReq();
        }
    }

    private void subscribeConnectEvents() {
        // The observer is bound to this activity's lifecycle, so LiveEventBus delivers events only
        // while the screen is active and drops the observer on destroy.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> onConnectEvent(event));
    }

    /**
     * Only the set-relation-end event is acted on; every other connect event is ignored.
     */
    private void onConnectEvent(ConnectEvent event) {
        if (event.getEventName().equals("com.evdevan.xun.action.set.relation.end")) {
            finish();
        }
    }

    /**
     * Each family member entry whose EID equals the current user receives a copy of the user's
     * custom data JSON. That copy is persisted through ConfigStore with this watch's family id,
     * watch id, nickname and the "WATCH" type.
     */
    private void uploadCustomDataToMembers() {
        for (FamilyData fd : myApp.getCurUser().getFamilyList()) {
            for (MemberUserData user : fd.getMemberList()) {
                if (user.getEid().equals(myApp.getCurUser().getEid())) {
                    user.getCustomData().setFromJsonStr(myApp.getCurUser().getCustomData().toJsonStr());
                    ConfigStore.getInstance(getApplicationContext()).updateMemberCustomData(user, watchData.getFamilyId(), watchData.getWatchId(), watchData.getNickname(), user.getCustomData().toJsonStr(),"WATCH");
                }
            }
        }
    }

    private void saveContactListLocal(String contact_list) {
        // Uses the same key that getContactListFromLocal reads, EID followed by "device_contact",
        // because watchData is looked up by this EID.
        String key = eid + "device_contact";
        myApp.setValue(key, contact_list);
    }

    private class RelationAdapter extends SimpleAdapter {
        public RelationAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            // The custom row is checked when selectedIndex holds a custom attribute (1000 or
            // more). It never shows the taken marker.
            if (position == 9) {
                v.findViewById(R.id.iv_selected_flag).setVisibility(View.VISIBLE);
                v.findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
                if (selectedIndex >= 1000) {
                    v.findViewById(R.id.iv_selected_flag).setBackgroundResource(R.drawable.checked_on);
                } else {
                    v.findViewById(R.id.iv_selected_flag).setBackgroundResource(R.drawable.checked_off);
                }
                v.findViewById(R.id.id_disturb).setVisibility(View.INVISIBLE);
            } else if (position == 8) {
                v.findViewById(R.id.iv_selected_flag).setVisibility(View.INVISIBLE);
                v.findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
                v.findViewById(R.id.id_disturb).setVisibility(View.INVISIBLE);
            } else {
                v.findViewById(R.id.iv_selected_flag).setVisibility(View.VISIBLE);
                v.findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
                if (selectedIndex == position) {
                    v.findViewById(R.id.iv_selected_flag).setBackgroundResource(R.drawable.checked_on);
                } else {
                    v.findViewById(R.id.iv_selected_flag).setBackgroundResource(R.drawable.checked_off);

                }

                // A preset row shows the id_disturb marker when a contact already uses its index
                // as an attribute.
                if (usedAttris.contains(position)) {
                    v.findViewById(R.id.id_disturb).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.id_disturb).setVisibility(View.INVISIBLE);
                }
            }
            return v;
        }
    }


    private void getContactListFromLocal() {
        String key = watchData.getEid() + "device_contact";
        String contact_list = myApp.getStringValue(key, null);
        // If the cache is empty the parse result may be null; usedAttris then stays cleared and
        // every preset row is selectable.
        contacts = CloudBridgeUtil.parseContactListFromJsonStr(contact_list);
        usedAttris.clear();
        if (contacts != null) {
            for (PhoneNumber pn : contacts) {
                usedAttris.add(pn.attri);
            }
        }
        adapter.notifyDataSetChanged();
    }

    // Custom relations use attribute values from 1000 upwards; returns the first free one.
    private int getNextCustomAttri() {
        // Counts upward from 1000 until it finds an unused value; for example, with 1000 and 1001
        // taken it returns 1002.
        int i = 1000;
        for (; usedAttris.contains(i); i++) {
        }
        return i;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored, so a cancelled child screen leaves the selection
        // unchanged.
        if (data == null) {
            return;
        }

        // Only requestCode 1 with resultCode 1 is read. The "attri" extra must be numeric, or
        // Integer.valueOf throws NumberFormatException.
        if (requestCode == 1 && resultCode == 1) {
            String idxStr = data.getExtras().getString("attri");
            selectedIndex = Integer.valueOf(idxStr);
        }

    }

    public boolean isChineseText(String text) {
        // The * quantifier means an empty string also matches; callers reject empty input before
        // calling this.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]*");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    @Override
    public void onClick(View v) {
        // Confirm needs a selection; otherwise a toast asks for the relationship and nothing is
        // sent.
        if (v == confirmButton && selectedIndex != -1) {
            reTryTimes = 0;
            // The head path stores the selected value as text, for example "3" for a preset row or
            // "1000" for a custom one.
            getMyApp().getCurUser().setHeadPath(new Integer(selectedIndex).toString());
            // Values 0 to 8 take their label from getRelationSels at that index. Values 9 to 999
            // match neither branch and send nothing.
            if (selectedIndex < 9) {
                relationName = getText(((RelationSel) myApp.getRelationSels().get(selectedIndex)).StrId).toString();
                getMyApp().getCurUser().setRelation(eid, relationName);
                getMyApp().getCurUser().getCustomData().reloadRelation(getMyApp().getCurUser().getWatchList());
                sendRelationSetMsg();
            } else if (selectedIndex >= 1000) {
                // A custom attribute can be selected while the name is still empty, for example
                // after the dialog was cancelled. In that case confirm stops here with a toast.
                if (relationName == null || relationName.length() == 0) {
                    ToastUtil3.showToastWithDuration(this, getText(R.string.hint_type_relationship).toString(), 0);
                    return;
                }
                getMyApp().getCurUser().setRelation(eid, relationName);
                getMyApp().getCurUser().getCustomData().reloadRelation(getMyApp().getCurUser().getWatchList());
                sendRelationSetMsg();
            }

            // After the relation is saved, the watch is looked up again; if the user no longer has
            // it, the screen closes.
            watchData = myApp.getCurUser().queryWatchDataByEid(eid);
            if (watchData == null) {
                this.finish();
            }
        } else {
            ToastUtil3.showToastWithDuration(this, getText(R.string.hint_type_relationship).toString(), 0);
        }
    }

    /**
     * Sends an e2g message with sub_action 211 and the given EID to the family group. It uses a
     * fresh serial number, and the reply goes to doCallBack.
     */
    private void sendFamilyRelationMsg(String wEid, String familyId) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        net.minidev.json.JSONObject content = new net.minidev.json.JSONObject();
        content.put("sub_action", 211);
        content.put("EID", wEid);
        int i = 30031;
        int sn = TimeUtil.generateMsgSN();
        JSONObject msg = CloudBridgeUtil.CloudE2gMsgContent(i, sn, myApp.getToken(),
                null, familyId, content);
        myMsgData.setReqMsg(msg);
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendNetMsg(myMsgData);
        }
    }

    /**
     * The request content carries only the watch EID. The generated serial number is returned to
     * the caller.
     */
    private int sendGetAllContactReq() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject content = new JSONObject();
        content.put("EID", watchData.getEid());
        int sn = TimeUtil.generateMsgSN();
        JSONObject msg = CloudBridgeUtil.obtainCloudMsgContent(70141, sn, myApp.getToken(), content);
        myMsgData.setReqMsg(msg);
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendNetMsg(myMsgData);
        }
        return sn;
    }

    private void requestWhiteListFromCloud() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject content = new JSONObject();
        content.put("EID", eid);
        content.put("Key", "phone_white_list");

        int sn = TimeUtil.generateMsgSN();
        JSONObject msg = CloudBridgeUtil.obtainCloudMsgContent(60021, sn, myApp.getToken(), content);
        myMsgData.setReqMsg(msg);
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendNetMsg(myMsgData);
        }
    }

    /**
     * The custom data JSON is sent first, and the member copies are then updated locally. If no
     * net service exists, nothing is sent, no reply arrives and so no retry happens.
     */
    private void sendRelationSetMsg() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject content = new JSONObject();
        content.put("Custom",
                getMyApp().getCurUser().getCustomData().toJsonStr());
        JSONObject msg = myApp.obtainCloudMsgContent(10051, content);
        myMsgData.setReqMsg(msg);
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendNetMsg(myMsgData);
        }

        uploadCustomDataToMembers();
    }

    @Override
    public void doCallBack(JSONObject req_js, JSONObject response) {
        int cid = CloudBridgeUtil.getCloudMsgCID(response);
        int rc = CloudBridgeUtil.getCloudMsgRC(response);
        if (cid == 10052) {
            // Both rc 1 and -103 are treated as success and re-enable the confirm button.
            if (rc == 1 || rc == -103) {
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(getResources().getColor(R.color.black));

                // Only the first watch of each family is compared; if several families match, the
                // last one's id is used.
                if (relationName != null && relationName.length() > 0) {
                    List<FamilyData> fdList = myApp.getCurUser().getFamilyList();
                    String groupId = null;
                    for (FamilyData fd : fdList) {
                        WatchData wd = (WatchData) fd.getWatchlist().get(0);
                        if (wd.getEid().equals(eid)) {
                            groupId = fd.getFamilyId();
                        }
                    }
                    if (groupId != null) {
                        sendFamilyRelationMsg(myApp.getCurUser().getEid(), groupId);
                    }
                }
            } else {
                // Retries are counted from each confirm, so failures send at most three relation
                // messages per confirm, each retry 1000 ms after the failed reply.
                reTryTimes++;
                if (reTryTimes < 3) {
                    confirmButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendRelationSetMsg();
                        }
                    }, 1000);
                }
            }
        } else if (cid == 60022) {
            rc = CloudBridgeUtil.getCloudMsgRC(response);
            if (rc == 1) {
                // A successful reply carries the list as a JSON string under PL.phone_white_list.
                // An empty string leaves contacts and usedAttris unchanged.
                net.minidev.json.JSONObject pl = (net.minidev.json.JSONObject) response.get("PL");
                String strWhiteList = (String) pl.get("phone_white_list");
                myApp.setBindWhiteListGetOk(true);
                if (strWhiteList != null && strWhiteList.length() > 0) {
                    // contacts is replaced by the freshly parsed list, cached locally and
                    // published to myApp. usedAttris is rebuilt from it so the rows refresh.
                    contacts.clear();
                    contacts = CloudBridgeUtil.parseContactListFromJsonStr(strWhiteList);
                    ArrayList<PhoneNumber> pn_list = contacts;
                    myApp.setBindWhiteList(pn_list);
                    saveContactListLocal(strWhiteList);
                    int size = contacts.size();
                    usedAttris.clear();
                    for (int i = 0; i < size; i++) {
                        PhoneNumber pn = contacts.get(i);
                        usedAttris.add(pn.attri);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        } else if (cid == 70142) {
            if (rc == 1) {
                net.minidev.json.JSONObject pl = (net.minidev.json.JSONObject) response.get("PL");
                // The sync_array JSON array is turned back into a string so it can go through the
                // same parser and cache as the white-list reply.
                JSONArray fl = (JSONArray) pl.get("sync_array");
                String strWhiteList = fl.toString();
                myApp.setBindWhiteListGetOk(true);
                if (strWhiteList != null && strWhiteList.length() > 0) {
                    contacts.clear();
                    contacts = CloudBridgeUtil.parseContactListFromJsonStr(strWhiteList);
                    ArrayList<PhoneNumber> pn_list = contacts;
                    myApp.setBindWhiteList(pn_list);
                    saveContactListLocal(strWhiteList);
                    int size = contacts.size();
                    usedAttris.clear();
                    for (int i = 0; i < size; i++) {
                        PhoneNumber pn = contacts.get(i);
                        usedAttris.add(pn.attri);
                    }

                    adapter.notifyDataSetChanged();
                }
            } else if (rc == -13) {
                myApp.setBindWhiteListGetOk(true);
            }
        }
    }


    private void initView() {
        // Icon and label arrays are indexed by row. Index 8 is the other-relationship row and 9
        // the custom row, which the click listener and getView rely on.
        int[] imageLabels = new int[]{R.drawable.home_icon_xd, R.drawable.home_icon_xj,
                R.drawable.home_icon_yx, R.drawable.home_icon_xj_g, R.drawable.home_icon_ns_b,
                R.drawable.home_icon_ns_g, R.drawable.home_icon_ns_b, R.drawable.home_icon_ns_g,
                R.drawable.friend_icon_my_vip, R.drawable.custom_icon};
        String[] typeStrings = new String[]{getText(R.string.dady).toString(), getText(R.string.mom).toString(),
                getText(R.string.shushu).toString(), getText(R.string.aunt).toString(), getText(R.string.gege_male).toString(),
                getText(R.string.jiejie_female).toString(), getText(R.string.diandi).toString(), getText(R.string.meimei).toString(),
                getText(R.string.friend_login).toString(), getText(R.string.custom).toString()};
        // Adds exactly ten rows, 0 through 9, and notifies the adapter after each one.
        for (int i = 0; i <= 9; i++) {
            HashMap<String, Object> dataID = new HashMap<String, Object>();
            dataID.put("imgHead", imageLabels[i]);
            dataID.put("relationDetail", typeStrings[i]);
            dataID.put("selected", R.drawable.checked_off);
            relationItems.add(dataID);
            adapter.notifyDataSetChanged();
        }
    }
}
