/*
 * Sends cloud requests for Wi-Fi lists, saved family Wi-Fi entries and a keep_wifi_connect
 * setting, and also maps a signal level to an icon. Each request method builds a CloudCallback
 * that reads the result code with CloudBridgeUtil.getCloudMsgRC and the PL payload. It then
 * reports through OperationCallback, calling onSuccess with payload data when the code is 1 and
 * otherwise onFail. Most failure paths turn -201/-202, -200 and any other code into three
 * localized strings, while the end-to-end list request passes the raw code as text. Most methods
 * send nothing when netService is null, and the callback is then never called.
 */
package com.evdevan.xun.utils;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.welderex.wear.CloudCallback;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.DeviceWifiBean2;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.services.NetService;

import net.minidev.json.JSONObject;

public class WatchWifiUtils {

    /**
     * This is the result channel for every request here. onSuccess receives part of the reply (an
     * ssid_list value, a List value or the whole PL object), and onFail receives a message string.
     */
    public interface OperationCallback{
        void onSuccess(Object o);
        void onFail(String s);
    }
    public static void showWifiStrength(ImageView wifiLevel,int curLevel){
        // Levels 4–5 show the full icon and 2–3 the middle icon. Any other value, including 0, 1,
        // negatives or anything above 5, shows the bottom icon.
        if(curLevel==5||curLevel==4){
            //满格
            wifiLevel.setImageResource(R.drawable.wifi_full);
        }else if(curLevel==2||curLevel==3){
            //一半
            wifiLevel.setImageResource(R.drawable.wifi_middle);
        }else{
            //最弱
            wifiLevel.setImageResource(R.drawable.wifi_bottom);
        }
    }

    /**
     * Sends an end-to-end request addressed by sid. On code 1 it passes PL's ssid_list value to
     * onSuccess; otherwise it passes the numeric code as text, so -201 becomes "-201" instead of a
     * localized message.
     */
    public static void reqWatchWifilistFromWatch(String sid, NetService netService, final OperationCallback operationCallback){
        CloudCallback cloudCallback =new CloudCallback() {
            @Override
            public void doCallBack(JSONObject json, JSONObject recmJson) {
                int resp= CloudBridgeUtil.getCloudMsgRC(recmJson);
                JSONObject pl=(JSONObject)recmJson.get("PL");

                if(resp==1){
                    Object ssid= pl.get("ssid_list");
                    operationCallback.onSuccess(ssid);
                }else {
                    operationCallback.onFail((Integer.toString(resp)));
                }
            }
        };

        JSONObject cloudMsg;
        cloudMsg=new JSONObject();
        // The payload carries only sub_action 506; the target is given by the sid argument to
        // sendE2eRequest.
        cloudMsg.put("sub_action", 506);

        int SN= TimeUtil.generateMsgSN();
        if(netService!=null){
            // The timeout is 60 * 1000 ms, one minute, twice the 30 s used by the server requests
            // below.
            netService.sendE2eRequest(sid,SN,cloudMsg,60 * 1000,true,cloudCallback);
        }



    }

    /**
     * Asks the server for the list stored for eid under CID 80211. On code 1, PL's List value goes
     * to onSuccess.
     */
    public static void reqWatchWifilistFromServer(String eid,String sid,NetService netService,final OperationCallback operationCallback){
        CloudCallback cloudCallback =new CloudCallback() {
            @Override
            public void doCallBack(JSONObject json, JSONObject resp) {
                int rc;
                rc= CloudBridgeUtil.getCloudMsgRC(resp);
                JSONObject pl;
                pl=(JSONObject) resp.get("PL");  //status 1 成功 List 列表信息
                if (rc == 1) {
                    Object data = pl.get("List") ;
                    operationCallback.onSuccess(data);
                }else if(rc == -201||rc == -202){
                    // Error text comes from ActivityUtils.getTopActivity instead of a passed
                    // Context, so a top activity must exist when the reply arrives.
                    String errTip = ActivityUtils.getTopActivity().getString(R.string.regist_err_poor_network);
                    operationCallback.onFail(errTip);
                }else if(rc == -200){
                    String errTip = ActivityUtils.getTopActivity().getString(R.string.evdevan_ui_unbind_tip);
                    operationCallback.onFail(errTip);
                }else{
                    String errTip = ActivityUtils.getTopActivity().getString(R.string.unknow_error);
                    operationCallback.onFail(errTip);
                }
            }
        };

        JSONObject cloudMsg;
        cloudMsg=new JSONObject();
        cloudMsg.put("EID", eid);

        // The server calls share this envelope: CID selects the command, PL carries the request
        // fields, SN is a fresh number from TimeUtil, SID is the sid argument, and the timeout is
        // 30 s.
        MyMsgData msg=new MyMsgData();
        JSONObject json=new JSONObject();
        json.put("CID",80211);
        json.put("PL",cloudMsg);
        int msgSN= TimeUtil.generateMsgSN();
        json.put("SN",msgSN);
        json.put("SID",sid);
        msg.setReqMsg(json);
        msg.setCallback(cloudCallback);
        msg.setTimeout(30 * 1000);
        if(netService!=null){
            netService.sendMessage2(msg);
        }


    }

    /**
     * Sends one Wi-Fi entry to the server under CID 80191. On code 1 the whole PL object goes to
     * onSuccess, and it is also logged at info level.
     */
    public static void setWifiToServer(Context context, String eid, String gid, int connetStatus, DeviceWifiBean2 data, String sid, NetService netService,final OperationCallback operationCallback){
        CloudCallback cloudCallback =new CloudCallback() {
            @Override
            public void doCallBack(JSONObject json, JSONObject resp) {
                int rc;
                rc= CloudBridgeUtil.getCloudMsgRC(resp);
                JSONObject pl;
                pl=(JSONObject) resp.get("PL");
                if (rc == 1) {

                    LogUtil.i("setWifiToServer doCallBack.pl = " + pl);

                    operationCallback.onSuccess(pl);

                }else if(rc == -201||rc == -202){
                    String errTip = context.getString(R.string.regist_err_poor_network);
                    operationCallback.onFail(errTip);
                }else if(rc == -200){
                    String errTip = context.getString(R.string.evdevan_ui_unbind_tip);
                    operationCallback.onFail(errTip);
                }else{
                    String errTip = context.getString(R.string.unknow_error);
                    operationCallback.onFail(errTip);
                }
            }
        };

        JSONObject cloudMsg;
        cloudMsg=new JSONObject();
        cloudMsg.put("EID", eid);
        cloudMsg.put("GID", gid);
        // Every entry field is read from data, so data must be non-null. optype comes from
        // connetStatus, not from data.
        cloudMsg.put("wifiId", data.getWifiId());
        cloudMsg.put("bssid", data.getBssid());
        cloudMsg.put("ssid", data.getSsid());
        cloudMsg.put("pwd", data.getPwd());
        cloudMsg.put("auth_type", data.getAuth_type());
        cloudMsg.put("frequency", data.getFrequency());
        cloudMsg.put("optype", connetStatus);
        cloudMsg.put("status", data.getStatus());


        MyMsgData msg=new MyMsgData();
        JSONObject json=new JSONObject();
        json.put("CID",80191);
        json.put("PL",cloudMsg);
        int msgSN= TimeUtil.generateMsgSN();
        json.put("SN",msgSN);
        json.put("SID",sid);
        msg.setReqMsg(json);
        msg.setCallback(cloudCallback);
        msg.setTimeout(30 * 1000);
        if(netService!=null) {
            netService.sendMessage2(msg);
        }


    }

    /**
     * Building the request is left to NetService.requestWifiList, while the result mapping matches
     * the other server calls. Unlike the others, netService must be non-null here because it is
     * called directly.
     */
    public static void setFamilyWifi(Context context, String eid, String gid, String sid, NetService netService ,final OperationCallback operationCallback){

        netService.requestWifiList(eid, gid, sid, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject json, JSONObject resp) {
                int rc;
                rc = CloudBridgeUtil.getCloudMsgRC(resp);
                JSONObject pl;
                pl = (JSONObject) resp.get("PL");
                if (rc == 1) {
                    operationCallback.onSuccess(pl);
                } else if (rc == -201 || rc == -202) {
                    String errTip = context.getString(R.string.regist_err_poor_network);
                    operationCallback.onFail(errTip);
                } else if (rc == -200) {
                    String errTip = context.getString(R.string.evdevan_ui_unbind_tip);
                    operationCallback.onFail(errTip);
                } else {
                    String errTip = context.getString(R.string.unknow_error);
                    operationCallback.onFail(errTip);
                }
            }
        });


    }

    /**
     * Queries family Wi-Fi for eid through NetService.queryFamilyWifi and passes the whole PL to
     * onSuccess on code 1.
     */
    public static void getFamilyWifi(Context context, String eid, NetService netService, final OperationCallback operationCallback){
        CloudCallback cloudCallback =new CloudCallback() {
            @Override
            public void doCallBack(JSONObject json, JSONObject resp) {
                int rc;
                rc= CloudBridgeUtil.getCloudMsgRC(resp);
                JSONObject pl;
                pl=(JSONObject) resp.get("PL");
                if (rc == 1) {
                    operationCallback.onSuccess(pl);
                }else if(rc == -201||rc == -202){
                    String errTip = context.getString(R.string.regist_err_poor_network);
                    operationCallback.onFail(errTip);
                }else if(rc == -200){
                    String errTip = context.getString(R.string.evdevan_ui_unbind_tip);
                    operationCallback.onFail(errTip);
                }else{
                    String errTip = context.getString(R.string.unknow_error);
                    operationCallback.onFail(errTip);
                }
            }
        };
        if(netService!=null){
            netService.queryFamilyWifi(eid, cloudCallback);
        }
    }

    /**
     * Reads the keep_wifi_connect key for eid. onSuccess receives PL only when the code is 1; for
     * any other code neither callback method is called.
     */
    public static void mapgetWifiSettingState(Context context, String eid, NetService mNetService, final OperationCallback operationCallback){
        //获取开关状态
        CloudCallback cb=new CloudCallback() {
            @Override
            public void doCallBack(JSONObject json1, JSONObject json2) {
                int resp;
                resp= CloudBridgeUtil.getCloudMsgRC(json2);
                JSONObject PL;
                PL=(JSONObject) json2.get("PL");
                if(resp== 1){
                    operationCallback.onSuccess(PL);
                }
            }
        };
        String[] key_group={"keep_wifi_connect"};
        if(mNetService!=null){
            mNetService.queryNonEmptyKeys(eid, key_group, cb);
        }
    }

    public static void mapsetWifiSettingState(final Context context, String sid, String eid, String key, String value, NetService mNetService, final OperationCallback operationCallback){
        // Writes value under key for eid with a sequence number chosen by NetService; mNetService
        // must be non-null. The success payload is taken from the first callback argument, while
        // the result code comes from the second.
        mNetService.sendCloudMapSetAutoSn(sid, eid, key, value, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject json, JSONObject json1) {
                int resp;
                resp = CloudBridgeUtil.getCloudMsgRC(json1);
                JSONObject PL1;
                PL1 = (JSONObject) json.get("PL");
                if (resp == 1) {
                    operationCallback.onSuccess(PL1);
                } else if (resp == -201 || resp == -202) {
                    String errTip = context.getString(R.string.regist_err_poor_network);
                    operationCallback.onFail(errTip);
                } else if (resp == -200) {
                    String errTip = context.getString(R.string.evdevan_ui_unbind_tip);
                    operationCallback.onFail(errTip);
                } else {
                    String errTip = context.getString(R.string.unknow_error);
                    operationCallback.onFail(errTip);
                }
            }
        });
    }

}
