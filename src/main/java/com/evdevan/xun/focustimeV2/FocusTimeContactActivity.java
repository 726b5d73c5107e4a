/*
 * Shows the focus watch's contacts, passed in as a JSON extra, in a RecyclerView and sends the
 * user's changes to the cloud. onCreate must run initViews before initData, because initData fills
 * the adapter and the list view that initViews creates. initData sorts the contacts by attri,
 * moves the watch admin to the top and fills avatars from the contact list cached for the watch.
 * The adapter reports edits through a callback into hasChangerd; saving sends the adapter's
 * changed entries as one cloud message and, on success, returns the adapter's disabled-contact
 * count to the caller.
 */
package com.evdevan.xun.focustimeV2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.MemberMatcher;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.UserData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Comparator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class FocusTimeContactActivity extends NormalActivity {

    private BralalorApp mApp;
    private FocusTimeContactAdapter adapter;
    private RecyclerView rv_contact_list;
    private WatchData curWatch;
    /**
     * The same list object is handed to the adapter, so sorting and reordering it here changes
     * what the adapter shows.
     */
    private ArrayList<ContactBean> contactList = new ArrayList<>();
    /**
     * Blocks a second send while one is in flight; it is cleared in the callback or when nothing
     * could be sent.
     */
    private boolean isDataUpdating = false;
    /**
     * Set only by the adapter's callback; while it is false, the save button simply closes the
     * screen.
     */
    private boolean hasChangerd = false;
    private ArrayList<PhoneNumber> mBindWhiteList;
    /**
     * Orders by ascending attri, so 5 comes before 2000; Integer.compare avoids the overflow that
     * a subtraction could cause.
     */
    private Comparator<ContactBean> comparator = new Comparator<ContactBean>() {
        @Override
        public int compare(ContactBean o1, ContactBean o2) {
            return Integer.compare(o1.getAttri(),o2.getAttri());
        }
    };

    /**
     * Reads the cached contact list stored under the watch eid followed by "device_contact";
     * setAvaterFromPhonemembers does nothing if the parsed list is null.
     */
    private void getContactListFromLocal() {
        String mWhiteListStr = mApp.getStringValue(curWatch.getEid()+"device_contact",null);
        mBindWhiteList = CloudBridgeUtil.parseContactListFromJsonStr(mWhiteListStr);
    }

    private void initData() {
        getContactListFromLocal();
        // With a missing or empty extra the list stays empty and the adapter is not touched.
        String contactJson = getIntent().getStringExtra("contactJson");
        if(!TextUtils.isEmpty(contactJson)){
            Gson gson = new Gson();
            // Goes through JsonArray and a TypeToken because the element type of a generic
            // ArrayList is erased at runtime.
            JsonArray array = gson.fromJson(contactJson, JsonArray.class);
            ArrayList<ContactBean> list = gson.fromJson(array, new TypeToken<ArrayList<ContactBean>>() {
            }.getType());
            contactList.addAll(list);

            // ArrayList.sort is stable, so contacts with equal attri keep their input order; the
            // admin move that follows overrides the sort for that one entry only.
            contactList.sort(comparator);
            moveAdminToFirst();
            setAvaterFromPhonemembers();

            adapter.setCompareDatas(contactList);
            adapter.notifyDataSetChanged();
            // A single contact drops the list's top and bottom padding.
            if(contactList.size() == 1){
                rv_contact_list.setPadding(rv_contact_list.getPaddingLeft(),0,rv_contact_list.getPaddingRight(),0);
            }
        }
    }

    private void initViews() {
        ImageView title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(hasChangerd){
                    if(!isDataUpdating){
                        isDataUpdating = true;
                        sendContactMsg();
                    }
                }else{
                    finish();
                }
            }
        });
        rv_contact_list = findViewById(R.id.rv_contact_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_contact_list.setLayoutManager(layoutManager);
        // The adapter receives curWatch, which is why onCreate sets it before calling initViews.
        adapter = new FocusTimeContactAdapter(this, curWatch, contactList, new FocusTimeContactAdapter.OnDataChanged() {
            @Override
            public void onChanged(boolean hasChanged) {
                hasChangerd = hasChanged;
            }
        });
        rv_contact_list.setAdapter(adapter);
    }
    /**
     * Moves the first contact whose user_eid equals the watch's admin eid to index 0; an admin at
     * index 3 is removed and reinserted at 0, and entries 0 to 2 shift to 1 to 3. No admin eid, no
     * match, or a match already at 0 leaves the list as it is.
     */
    private void moveAdminToFirst(){
        String cur_adminEid = null;
        int adminIndex = -1;
        cur_adminEid = mApp.getCurUser().getAdminEidByWatch(curWatch);
        if(cur_adminEid == null){
            return;
        }
        for(int i = 0; i < contactList.size(); i++){
            if(cur_adminEid.equals(contactList.get(i).getUser_eid())){
                adminIndex = i;
                break;
            }
        }
        if(adminIndex > 0){
            ContactBean adminBean = contactList.remove(adminIndex);
            contactList.add(0, adminBean);
        }
    }
    /**
     * For each contact not of type 1, uses the first cached entry with the same user eid, where
     * two null eids count as equal. Type 2 takes that entry's headKey if present. Otherwise a
     * non-empty cached avatar wins, then the head path of a family member found by phone number,
     * then the cached headKey, the last two only when 32 or more characters long. If none of these
     * applies, the avatar stays unchanged.
     */
    private void setAvaterFromPhonemembers(){
        if(mBindWhiteList == null || contactList == null)
            return;
        FamilyData familyData = mApp.getCurUser().queryFamilyByGid(curWatch.getFamilyId());
        ArrayList<MemberUserData> memberDataList = null;
        if(familyData != null)
            memberDataList = familyData.getMemberList();
        for(int i = 0; i < contactList.size(); i++) {
            ContactBean contactBean = contactList.get(i);
            if(contactBean.getContactsType() == 1){
                LogUtil.e("setAvaterFromPhonemembers headpath5 = " + contactBean.getAvatar());
                continue;
            }
            UserData userData = null;
            for (int k = 0; k < mBindWhiteList.size(); k++) {
                PhoneNumber oldContact = mBindWhiteList.get(k);
                if( TextUtils.equals(contactBean.getUser_eid(),oldContact.userEid)) {
                    if(contactBean.getContactsType() == 2){
                        if(oldContact.headKey != null) {
                            LogUtil.e("setAvaterFromPhonemembers headpath1 = " + oldContact.headKey);
                            contactBean.setAvatar(oldContact.headKey);
                        }
                        break;
                    }else if(!TextUtils.isEmpty(oldContact.avatar)) {
                        LogUtil.e("setAvaterFromPhonemembers headpath1.5 = " +oldContact.avatar);
                        contactBean.setAvatar(oldContact.avatar);
                        break;
                    }else if (memberDataList != null) {
                        // Only reached when the cached avatar is empty and the family has a member
                        // list; otherwise userData stays null.
                        userData = MemberMatcher.findMemberByPhoneNumber(oldContact, memberDataList);
                    }
                    if(userData != null && userData.getHeadPath() != null && userData.getHeadPath().length() >= 32) {
                        LogUtil.e("setAvaterFromPhonemembers headpath2 = " +userData.getHeadPath());
                        contactBean.setAvatar(userData.getHeadPath());
                    } else if (oldContact.headKey != null && oldContact.headKey.length() >= 32) {
                        LogUtil.e("setAvaterFromPhonemembers headpath3 = " + oldContact.headKey);
                        contactBean.setAvatar(oldContact.headKey);
                    }else{
                        LogUtil.e("setAvaterFromPhonemembers headpath4 = " + contactBean.getAvatar());
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focustime_contacts);
        mApp = (BralalorApp) getApplication();
        curWatch = mApp.getCurUser().getFocusWatch();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Each entry from the adapter's opt list is converted with Gson to a JSON string, reparsed
     * into a json-smart object and tagged with optype 1. The array goes under "content" with the
     * watch eid under "EID", wrapped with the token and a fresh message serial number.
     */
    public void sendContactMsg() {
        MyMsgData msgData = new MyMsgData();
        JSONObject contactInfo = new JSONObject();
        JSONArray contactJsonObjArray = new JSONArray();
        Gson gson = new Gson();
        ArrayList<ContactBean> optList = adapter.getOptList();
        for (int i = 0; i < optList.size(); i++) {
            String jsonStr = gson.toJson(optList.get(i));
            JSONObject obj = (JSONObject) JSONValue.parse(jsonStr);
            // Entries whose JSON does not reparse to an object are left out.
            if (obj != null) {
                obj.put("optype", 1);
                contactJsonObjArray.add(obj);
            }
        }
        contactInfo.put("content", contactJsonObjArray);
        contactInfo.put("EID", curWatch.getEid());
        int msgSN = TimeUtil.generateMsgSN();
        JSONObject req = CloudBridgeUtil.obtainCloudMsgContent(70201, msgSN
                ,mApp.getToken(), contactInfo);
        msgData.setReqMsg(req);
        CloudCallback callback = new CloudCallback() {
            @Override
            public void doCallBack(JSONObject reqParams, JSONObject result) {
                int rc = CloudBridgeUtil.getCloudMsgRC(result);
                // On success the screen closes with RESULT_OK and "contact_count"; on failure it
                // stays open so the user can save again.
                if (rc == 1) {
                    ToastUtil3.showToast(mApp,mApp.getString(R.string.modify_success));
                    Intent data = new Intent();
                    data.putExtra("contact_count",adapter.getDisableContactCount());
                    FocusTimeContactActivity.this.setResult(RESULT_OK,data);
                    finish();
                }else{
                    ToastUtil3.showToast(FocusTimeContactActivity.this,getString(R.string.saved_fail));
                }
                isDataUpdating = false;
            }
        };
        msgData.setCallback(callback);
        // Sends only when the net service exists and reports a cloud connection.
        if(mApp.getNetService()!=null && mApp.getNetService().isCloudConnected()){
            mApp.getNetService().sendNetMsg(msgData);
        }else {
            // not sent, so allow the user to retry
            isDataUpdating = false;
            ToastUtil3.showToast(this, getString(R.string.wait));
        }
    }
}
