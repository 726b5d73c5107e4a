/*
 * Lets the user pick one of sixteen extra relationships for a watch contact and saves the choice
 * to the cloud. List row p stands for relation index p + 8. Indexes already held by the watch's
 * stored contacts (any whose contactType is not 2) are marked as taken and ignore taps. Saving
 * writes the choice into the current user's custom data, sends it in a CID 10051 message and
 * copies it into the local member records. doCallBack then resends on failure, or on rc 1 or -103
 * sends a CID 30031 member message for the contact's family, and a "connect" bus event with the
 * end action closes the screen.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ConfigStore;
import com.welderex.wear.ToastUtil2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONObject;

/**
 * Serves as click listener for the back and save buttons and as the callback for both cloud
 * messages it sends.
 */
public class FirstSetOtherRelationshipSet extends NormalActivity implements View.OnClickListener, CloudCallback {
    private BralalorApp app;

    private View backButton;
    private Button saveButton;
    private TextView titleView;
    /**
     * Relation index picked by the user (list row + 8), or -1 while nothing is picked; saving
     * shows a toast instead of sending while it is -1.
     */
    private int selectedPosition = -1;
    /**
     * Resolved at save time; doCallBack sends the member message only when this is non-empty.
     */
    private String selectedRelation;
    private ListView relationListView;
    ArrayList<HashMap<String, Object>> adapterData;
    private RelationAdapter adapter;
    /**
     * EID of the watch being configured, read from the launching intent; it keys the stored
     * contact list and the relation set on the user.
     */
    private String contactEid;
    /**
     * Index exempt from the taken check in both the click listener and the adapter; onCreate sets
     * it to -1.
     */
    private int savedPosition = -1;
    private int retryCount = 0;

    private ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();
    /**
     * attri values of stored contacts whose contactType is not 2, compared against row + 8.
     */
    private ArrayList<Integer> occupiedIndexes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setrelation);

        this.app = (BralalorApp) getApplication();
        //Initialize activity param
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        this.contactEid = bundle.getString("EID");
        occupiedIndexes = new ArrayList<>();
        selectedPosition = -1;
        savedPosition = -1;
        // Must run before the loop below, which reads the phoneNumbers list this call replaces.
        getContactListFromLocal();
        for(int i = 0, n = phoneNumbers.size(); i < n; i++) {
            PhoneNumber pn = phoneNumbers.get(i);
            if(pn.contactType != 2) {
                occupiedIndexes.add(pn.attri);
            }
        }

        //Initialize the data layer
        adapterData = new ArrayList<>();

        adapter = new RelationAdapter(this, adapterData, R.layout.relationlayout,
                new String[]{"imgHead", "relationDetail", "selected"},
                new int[]{R.id.imgHead, R.id.relationDetail, R.id.selected});
        relationListView = findViewById(R.id.relationListView);
        relationListView.setAdapter(adapter);

        //Listener function of ListView item
        relationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 2 gives index 10: if 10 is taken and not savedPosition the tap is ignored,
                // otherwise 10 becomes the selection and the refresh moves the select icon to row
                // 2.
                int targetPosition = position + 8;
                if(occupiedIndexes.contains(targetPosition) && targetPosition != savedPosition) {
                    return;
                }
                selectedPosition = targetPosition;
                adapter.notifyDataSetChanged();
            }
        });

        //Initialize UI
        initView();
        this.observeConnectEvent();
    }
    private void observeConnectEvent() {
        // Observation is tied to this activity's lifecycle through the LiveEventBus owner
        // argument.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this,
                connectEvent -> FirstSetOtherRelationshipSet.this.onConnectEvent(connectEvent));
    }
    private void onConnectEvent(ConnectEvent connectEvent)
    {
        String action = connectEvent.getEventName();

        if(action.equals("com.evdevan.xun.action.set.relation.end"))
        {
            finish();
        }
    }

    /**
     * Copies the current user's custom data into each member entry with the same EID across all
     * families and saves each through ConfigStore with the focus watch's family id, watch id and
     * nickname, so a user in several families is saved once per family.
     */
    private void syncCurrentUserCustomData() {
        List<FamilyData> familyDataList = myApp.getCurUser().getFamilyList();
        for(FamilyData fd : familyDataList) {
            List<MemberUserData> memberList = fd.getMemberList();
            for(MemberUserData u: memberList) {
                if(u.getEid().equals(myApp.getCurUser().getEid())) {
                    u.getCustomData().setFromJsonStr(myApp.getCurUser().getCustomData().toJsonStr());
                    ConfigStore.getInstance(getApplicationContext())
                            .saveMemberInfo(u, myApp.getCurUser().getFocusWatch().getFamilyId(),
                                    myApp.getCurUser().getFocusWatch().getWatchId(),
                                    myApp.getCurUser().getFocusWatch().getNickname(),
                                    u.getCustomData().toJsonStr(), "WATCH");
                }
            }
        }
    }

    /**
     * The reply also reaches doCallBack, which acts only on CID 10052; when no net service exists
     * nothing is sent.
     */
    private void sendRemoveMemberMsg(String memberEid, String familyId) {
        MyMsgData msg = new MyMsgData();
        msg.setCallback(this);

        JSONObject customJson = new JSONObject();
        customJson.put("sub_action", 211);
        customJson.put("EID", memberEid);
        msg.setReqMsg(CloudBridgeUtil.CloudE2gMsgContent(30031, TimeUtil.generateMsgSN(), myApp.getToken(),
                        null, familyId, customJson));
        if(myApp.getNetService() != null) {
            myApp.getNetService().sendMsg(msg);
        }
    }
    private void getContactListFromLocal() {
        // The key is the contact EID followed by "device_contact", with null as the default when
        // nothing is stored.
        String contactsJsonStr = myApp.getStringValue(contactEid + "device_contact", null);
        phoneNumbers = CloudBridgeUtil.parseContactListFromJsonStr(contactsJsonStr);
    }

    private void initView() {
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener ( this);

        saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.prof_title);
        titleView.setText (R.string.otherRelationship);

        // Both arrays hold sixteen entries in the same order; entry i is shown at row i, which
        // stands for relation index i + 8.
        int[] relationheadItems={R.drawable.relation_danp_m,R.drawable.relation_danp_w,R.drawable.relation_danp_m,R.drawable.relation_danp_w,R.drawable.relation_danp_m,R.drawable.relation_danp_w,
                R.drawable.relation_danp_m,R.drawable.relation_danp_w,R.drawable.relation_danp_m,R.drawable.relation_danp_w,R.drawable.relation_anqiu_m,R.drawable.relation_anqiu_w,
                R.drawable.relation_vice_m,R.drawable.relation_vice_w,R.drawable.relation_vice_m,R.drawable.relation_vice_w};
        String[] relationDetailItems=new String[]{getString(R.string.uncle_paternal),
                getString(R.string.aunt_paternal),
                getString(R.string.uncle_maintain),
                getString(R.string.aunt_maintain),
                getString(R.string.step_father),
                getString(R.string.step_mother),
                getString(R.string.grandfather_mamma),
                getString(R.string.grandmother_mamma),
                getString(R.string.grandfather_madda),
                getString(R.string.grandmother_madda),
                getString(R.string.uncle_mamu),
                getString(R.string.aunt_mamu),
                getString(R.string.uncle_pashi),
                getString(R.string.aunt_pashi),
                getString(R.string.uncle_zhur),
                getString(R.string.aunt_zhur)};

        HashMap<String, Object> hash;
        for (int i=0; i<=15; i++) {
            hash = new HashMap<>();
            hash.put("imgHead", relationheadItems[i]);
            hash.put("relationDetail", relationDetailItems[i]);
            // Every row starts with the normal icon; getView swaps in the select icon for the
            // picked row.
            hash.put("selected", R.drawable.icon_relation_normal);

            adapterData.add(hash);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void doCallBack(JSONObject response, JSONObject reqMsgObj)
    {
        // CID and RC are both read from reqMsgObj, not from response.
        int cid = CloudBridgeUtil.getCloudMsgCID(reqMsgObj);
        int rc = CloudBridgeUtil.getCloudMsgRC(reqMsgObj);
        if(cid == 10052)
        {
            // rc 1 and -103 both count as success here; any other code goes to the retry branch.
            if(rc == 1 || rc ==-103)
            {
                if(selectedRelation != null && selectedRelation.length() > 0) {
                    String familyId = null;
                    List<FamilyData> familyDataList = myApp.getCurUser().getFamilyList();
                    // Matches a family by its first watch, so each family needs at least one
                    // watch; with several matches the last one wins.
                    for (FamilyData fd : familyDataList) {
                        WatchData focusWatchData = fd.getWatchlist().get(0);
                        if (focusWatchData.getEid().equals(contactEid)) {
                            familyId = fd.getFamilyId();
                        }
                    }

                    // Without a matching family no member message is sent.
                    if (familyId != null) {
                        sendRemoveMemberMsg(myApp.getCurUser().getEid(), familyId);
                    }
                }
            }
            else
            {
                // The count is reset on each new save. The first failure and the second failure
                // each schedule one resend a second later, and the third failure stops.
                retryCount++;
                if(retryCount < 3)
                {
                    // Posting on the save button runs the resend on the UI thread after 1000 ms.
                    saveButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendRelationSetMsg();
                        }
                    }, 1000);
                }
            }
        }
    }
    @Override
    public void onClick(View arg0) {
        if(backButton == arg0)
        {
            finish();
        }
        else if(saveButton == arg0)
        {
            if(selectedPosition != -1)
            {
                // Index 10 gives head path "10", and the same index picks the entry from
                // getRelationSels(), so that list must reach index 23.
                getMyApp().getCurUser().setHeadPath(Integer.valueOf(selectedPosition).toString());
                selectedRelation = getText(myApp.getRelationSels().get(selectedPosition).StrId).toString();
                getMyApp().getCurUser().setRelation(contactEid, selectedRelation);
                getMyApp().getCurUser().getCustomData().reloadRelation(getMyApp().getCurUser().getWatchList());

                // Resetting here gives each save its own two resends.
                retryCount = 0;
                sendRelationSetMsg();
            }
            else
            {
                ToastUtil2.showToast(this, getString(R.string.select_relation));
            }
        }
    }
    private void sendRelationSetMsg()
    {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);
        JSONObject sendJson = new JSONObject();
        // The whole custom data, already holding the new relation, goes in the Custom field as a
        // JSON string.
        sendJson.put("Custom", getMyApp().getCurUser().getCustomData().toJsonStr());
        msgData.setReqMsg(myApp.obtainCloudMsgContent(10051, sendJson));
        if(myApp.getNetService() != null)
            myApp.getNetService().sendMsg(msgData);
        // Local member records are updated right after sending, whether or not a net service
        // existed or the server accepts the change.
        syncCurrentUserCustomData();
    }

    private class RelationAdapter extends SimpleAdapter {
        public RelationAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // super.getView keeps SimpleAdapter's binding of image and text; both marks are then
            // set on every call, so a recycled row never keeps another row's state.
            if(selectedPosition == position + 8) {
                ((View)view.findViewById(R.id.selected)).setBackgroundResource(R.drawable.icon_relation_select);
            } else {
                ((View)view.findViewById(R.id.selected)).setBackgroundResource(R.drawable.icon_relation_normal);
            }
            // Taken rows show the contact_exists marker; INVISIBLE keeps its space so every row
            // has the same layout.
            if(occupiedIndexes.contains(position + 8) && position + 8 != savedPosition) {
                view.findViewById(R.id.contact_exists).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.contact_exists).setVisibility(View.INVISIBLE);
            }
            return view;
        }
    };
}
