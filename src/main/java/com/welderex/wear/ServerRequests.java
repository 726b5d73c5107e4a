/*
 * Builds cloud request messages for group, member, account and contact operations and hands them
 * to the app's network service. Each method wraps its callback in a MyMsgData and fills a JSON
 * body. It then builds the request either through CloudBridgeUtil.obtainCloudMsgContent, with a
 * fresh message serial number and the app token, or through app.obtainCloudMsgContent. Login and
 * registration go out through sendLoginMessage. The white-list save goes through setMapValue, and
 * the remaining requests use sendMessage.
 */
package com.welderex.wear;

import android.text.TextUtils;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.SystemUtils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XimalayaUtil;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ServerRequests {

    /**
     * Shares action 20061 with addMember. sub_action 220 here, against 202 there, tells the two
     * requests apart.
     */
    public static void requestGroupDetail(BralalorApp app, String gid, CloudCallback callback) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("GID", gid);
        bodyJson.put("sub_action", 220);
        JSONObject reqMsg = CloudBridgeUtil.obtainCloudMsgContent(20061, TimeUtil.generateMsgSN(), app.getToken(), bodyJson);
        msgData.setReqMsg(reqMsg);
        app.getNetService().sendMessage(msgData);
    }

    /**
     * Unlike addMember, this sends no timestamp or nickname. It names the member by EID, GID and
     * id, with optype 2 and sub_action 205.
     */
    public static void updateMember(BralalorApp app, String eid, String gid, String id, CloudCallback callback) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("GID", gid);
        bodyJson.put("EID", eid);
        bodyJson.put("id", id);
        bodyJson.put("optype", 2);
        bodyJson.put("sub_action", 205);
        JSONObject reqMsg = CloudBridgeUtil.obtainCloudMsgContent(70131, TimeUtil.generateMsgSN(), app.getToken(), bodyJson);
        msgData.setReqMsg(reqMsg);
        app.getNetService().sendMessage(msgData);
    }

    public static void requestMemberInfo(BralalorApp app, String eid, CloudCallback callback) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("EID", eid);
        JSONObject reqMsg = CloudBridgeUtil.obtainCloudMsgContent(70141, TimeUtil.generateMsgSN(), app.getToken(), bodyJson);
        msgData.setReqMsg(reqMsg);
        app.getNetService().sendMessage(msgData);
    }


    /**
     * Passes null as the body to app.obtainCloudMsgContent rather than an empty JSONObject.
     */
    public static void requestAppConfig(BralalorApp app,CloudCallback callback){
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONObject reqMsg = app.obtainCloudMsgContent(20091, null);
        msgData.setReqMsg(reqMsg);
        app.getNetService().sendMessage(msgData);

    }

    /**
     * Reads the phone_white_list value stored for the EID, the same key that savePhoneWhiteList
     * writes through setMapValue.
     */
    public static void requestPhoneWhiteList(BralalorApp app,String eid,CloudCallback callback){
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("EID", eid);
        bodyJson.put("Key", "phone_white_list");
        JSONObject reqMsg = CloudBridgeUtil.obtainCloudMsgContent(60021, TimeUtil.generateMsgSN(), app.getToken(), bodyJson);
        msgData.setReqMsg(reqMsg);
        app.getNetService().sendMessage(msgData);
    }


    /**
     * Type is sent as the string "2" rather than a number, and timestamp comes from TimeUtil's
     * local time.
     */
    public static void addMember(BralalorApp app,String eid,String gid,String nickName,CloudCallback callback){
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("GID", gid);
        bodyJson.put("EID", eid);
        bodyJson.put("Type", String.valueOf(2));
        bodyJson.put("timestamp", TimeUtil.getTimeStampLocal());
        bodyJson.put("NickName", nickName);
        bodyJson.put("sub_action", 202);
        JSONObject reqMsg = CloudBridgeUtil.obtainCloudMsgContent(20061, TimeUtil.generateMsgSN(), app.getToken(), bodyJson);
        msgData.setReqMsg(reqMsg);
        app.getNetService().sendMessage(msgData);
    }

    public static void loginByName(BralalorApp app, String userName, String uuid, CloudCallback callback) {
        // The password is derived from the user name and the app access key instead of being
        // supplied by the caller.
        String password = StrUtil.getXioaoMiPsw(userName, app.getAccesskey());
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        String region = XimalayaUtil.getMipushRegion(app.getApplicationContext());
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("Name", userName);
        bodyJson.put("Password", password);
        bodyJson.put("Uuid", uuid);
        bodyJson.put("Type", 102);
        bodyJson.put("ads", SystemUtils.getDeviceInfo(app.getApplicationContext()));
        bodyJson.put("region", region);
        JSONObject reqMsg = app.obtainCloudMsgContent(10011, bodyJson);

        msgData.setReqMsg(reqMsg);
        // Sent with sendLoginMessage rather than sendMessage, as registerUser is.
        app.getNetService().sendLoginMessage(msgData);
    }

    public static void registerUser(BralalorApp app, String token,
                                    String userName, String uuid, String name, CloudCallback callback) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONObject bodyJson = new JSONObject();

        // An empty or null token falls back to the display name. For example, token null with name
        // "guest" sends Token "guest".
        bodyJson.put("Token", TextUtils.isEmpty(token) ? name : token);
        bodyJson.put("Name", userName);
        bodyJson.put("Uuid", uuid);
        bodyJson.put("AccessKey", app.getAccesskey());
        bodyJson.put("NickName", name);
        bodyJson.put("Alias", name);
        // Email is the user name followed by a fixed domain suffix.
        bodyJson.put("Email", userName + "@b.com");
        JSONObject reqMsg = app.obtainCloudMsgContent(10081, bodyJson);
        msgData.setReqMsg(reqMsg);
        app.getNetService().sendLoginMessage(msgData);
    }

    public static void updateProfile(BralalorApp app,String nickName,String head,CloudCallback callback){
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONObject bodyJson = new JSONObject();
        // Empty or null fields are left out of the body, so either field can be updated alone.
        // With both empty, the body is sent empty.
        if(!TextUtils.isEmpty(nickName)){
            bodyJson.put("NickName",nickName);
        }
        if(!TextUtils.isEmpty(head)){
            bodyJson.put("Head",head);
        }
        JSONObject reqMsg = app.obtainCloudMsgContent(10051, bodyJson);
        msgData.setReqMsg(reqMsg);
        app.getNetService().sendMessage(msgData);
    }


    /**
     * Sets the phone number the account signs in with, and the third-party binding that goes with
     * it (thirdId; empty: none), on the user's profile (10051).
     */
    public static void setLoginPhone(BralalorApp app, String phone, String thirdId, CloudCallback callback) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(callback);
        JSONObject bodyJson = new JSONObject();
        // A null phone or thirdId is sent as an empty string, so both keys are always present.
        // This differs from updateProfile, which uses the same action but omits empty values.
        bodyJson.put("LoginPhone", phone == null ? "" : phone);
        bodyJson.put("ThirdId", thirdId == null ? "" : thirdId);
        msgData.setReqMsg(app.obtainCloudMsgContent(10051, bodyJson));
        app.getNetService().sendMessage(msgData);
    }

    public static void savePhoneWhiteList(BralalorApp app, String eid, String gid, ArrayList<PhoneNumber> openList, CloudCallback callback){
        // openList must not be null. An empty list still produces and saves the string [].
        JSONArray devArray = new JSONArray();
        if (openList.size() > 0) {
            for (int i = 0; i < openList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("number", openList.get(i).number);
                // sub_number is added only when it is non-empty. ring, user_eid, user_gid and name
                // are added only when non-null. number, contact_weight, attri and timeStampId are
                // always added.
                if (openList.get(i).subNumber != null && openList.get(i).subNumber.length() > 0) {
                    object.put("sub_number", openList.get(i).subNumber);
                }
                if (openList.get(i).ring != null) {
                    object.put("ring", openList.get(i).ring);
                }
                if (openList.get(i).userEid != null) {
                    object.put("user_eid", openList.get(i).userEid);
                }
                if (openList.get(i).userGid != null) {
                    object.put("user_gid", openList.get(i).userGid);
                }
                if (openList.get(i).nickname != null) {
                    object.put("name", openList.get(i).nickname);
                }
                object.put("contact_weight", openList.get(i).weight);
                object.put("attri",openList.get(i).attri);
                object.put("timeStampId", openList.get(i).timeStampId);
                devArray.add(object);
            }
        }
        // Stored under the phone_white_list key as JSON text rather than as an array, and sent
        // through setMapValue rather than in a MyMsgData.
        app.getNetService().setMapValue(eid, gid,
                "phone_white_list", devArray.toString(), callback);

    }
}
