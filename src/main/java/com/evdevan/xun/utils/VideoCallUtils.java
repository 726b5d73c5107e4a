/*
 * Queries the cloud service for the latest video-call message and acts on the reply. One method
 * opens an incoming-call screen for a fresh, unseen call, and the other closes an open call screen
 * once its call is reported over. Both build an 80711 request through CloudBridgeUtil with a new
 * message SN, the app token and an EID. Each sends it through the app's net service and handles
 * the answer in a CloudCallback that acts only on CID 80712 with return code 1. Call SNs kept in
 * BralalorApp tie the two together: the launch path adds an SN, and the closing path requires and
 * removes it.
 */
package com.evdevan.xun.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.VideoCallActivity;
import com.evdevan.xun.activitys.VideoCallActivity2;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;

import net.minidev.json.JSONObject;

public class VideoCallUtils {
    /**
     * eid picks whose latest message is asked for. The activity is finished only when the reply's
     * SN is already recorded in the app and sub_action is 117.
     */
    public static void checkVideoCallLatsetMsgInVideCallActivity(final VideoCallActivity2 videoCallActivity2, final BralalorApp bralalorApp, String eid) {
        JSONObject params = new JSONObject();
        params.put("EID", eid);
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new CloudCallback() {
            @Override // com.welderex.wear.CloudCallback
            public void doCallBack(JSONObject request, JSONObject response) {
                // Replies with any other CID are ignored without logging.
                if (((Integer) response.get("CID")).intValue() == 80712) {
                    bralalorApp.sdcardLog("xlk checkVideoCallLatsetMsgInVideCallActivity resp == " + response.toJSONString());
                    int cloudMsgRC = CloudBridgeUtil.getCloudMsgRC(response);
                    if (cloudMsgRC == 1) {
                        JSONObject cloudMsgPL = CloudBridgeUtil.getCloudMsgPL(response);
                        if (cloudMsgPL != null) {
                            String channelName = (String) cloudMsgPL.get("channelName");
                            String timestamp = (String) cloudMsgPL.get("timestamp");
                            Integer subAction = (Integer) cloudMsgPL.get("sub_action");
                            String senderEid = (String) cloudMsgPL.get("SEID");
                            Integer sn = (Integer) cloudMsgPL.get("SN");
                            // 117: the call on the other side has ended, so close this screen
                            if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(timestamp) && subAction != null && sn != null && senderEid != null && bralalorApp.isExistsSN(sn.intValue()) && subAction.equals(117)) {
                                // The SN is removed before finishing, so a repeated 117 reply for
                                // the same SN fails isExistsSN and does nothing.
                                bralalorApp.removeVideoCallSN(sn.intValue());
                                videoCallActivity2.finish();
                            }
                        }
                    } else {
                        LogUtil.e("xlk checkVideoCallLatsetMsgInVideCallActivity rc == " + cloudMsgRC);
                        bralalorApp.sdcardLog("checkVideoCallLatsetMsgInVideCallActivity rc == " + cloudMsgRC);
                    }
                }
            }
        });
        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(80711, TimeUtil.generateMsgSN(), bralalorApp.getToken(), params));
        // The request is sent only when the net service exists and canSendMsg is true. Otherwise
        // it is dropped with no retry.
        if (bralalorApp.getNetService() != null && bralalorApp.getNetService().canSendMsg()) {
            bralalorApp.getNetService().sendMsg(myMsgData);
        }
    }

    /**
     * context is used to start the call activity. Nothing is sent when there is no current user or
     * the user's watch list is null or empty.
     */
    public static void getLatestVideoCallStatus(final BralalorApp bralalorApp, final Context context) {
        if (bralalorApp.getCurUser() != null && bralalorApp.getCurUser().getWatchList() != null && bralalorApp.getCurUser().getWatchList().size() > 0) {
            for (int i = 0; i < bralalorApp.getCurUser().getWatchList().size(); i++) {
                final WatchData watchData = (WatchData) bralalorApp.getCurUser().getWatchList().get(i);
                // Only the first watch with video calls switched on leads to a request. Both send
                // branches below return, so later watches are never visited.
                if (bralalorApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_video_call()) {
                    JSONObject params = new JSONObject();
                    // The request carries the current user's EID, not the watch's, and the caller
                    // is found later from SEID.
                    params.put("EID", bralalorApp.getCurUser().getEid());
                    // A one-element array lets the anonymous callback flip the flag, since
                    // captured locals must be effectively final. It limits resending to one per
                    // request.
                    final boolean[] resent = new boolean[1];
                    final MyMsgData myMsgData = new MyMsgData();
                    myMsgData.setCallback(new CloudCallback() {
                        @Override // com.welderex.wear.CloudCallback
                        public void doCallBack(JSONObject request, JSONObject response) {
                            if (((Integer) response.get("CID")).intValue() == 80712) {
                                bralalorApp.sdcardLog("xlk getLatestVideoCallStatus resp == " + response.toJSONString());
                                int cloudMsgRC = CloudBridgeUtil.getCloudMsgRC(response);
                                if (cloudMsgRC == 1) {
                                    JSONObject cloudMsgPL = CloudBridgeUtil.getCloudMsgPL(response);
                                    if (cloudMsgPL != null) {
                                        String channelName = (String) cloudMsgPL.get("channelName");
                                        String timestamp = (String) cloudMsgPL.get("timestamp");
                                        Integer subAction = (Integer) cloudMsgPL.get("sub_action");
                                        String senderEid = (String) cloudMsgPL.get("SEID");
                                        Integer sn = (Integer) cloudMsgPL.get("SN");
                                        // 116: an incoming call that has not been handled yet
                                        if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(timestamp) && subAction != null && subAction.intValue() == 116 && sn != null && senderEid != null && !bralalorApp.isExistsSN(sn.intValue())) {
                                            // The SN is recorded before the age check, so a stale
                                            // call is also marked seen. For example, a reply with
                                            // now minus time equal to 45000 ms launches nothing,
                                            // and later polls skip that SN too.
                                            bralalorApp.addVideoCallSN(sn.intValue());
                                            long time = TimeUtil.getDataFromTimeStamp(timestamp).getTime();
                                            // only ring for calls started within the last 30 seconds
                                            if (System.currentTimeMillis() - time <= 30000) {
                                                // SEID has to match a watch of the current user,
                                                // otherwise the call is skipped.
                                                WatchData senderWatch = bralalorApp.getCurUser().queryWatchDataByEid(senderEid);
                                                if (senderWatch == null) {
                                                    return;
                                                }
                                                // Picks the call screen from the caller's configured
                                                // version: 0, 2 or 3 opens VideoCallActivity2, and
                                                // any other value, such as 1, opens
                                                // VideoCallActivity.
                                                int video_call_version = bralalorApp.getConfigFormDeviceType(senderWatch.getDeviceType(), senderWatch.getVerCur(), senderWatch.getMachSn()).getVideo_call_version();
                                                Intent intent = new Intent();
                                                intent.addFlags(270532608);
                                                // The call screen gets the type 1, the caller's EID,
                                                // a unique id from the current millis, and the whole
                                                // payload as a JSON string.
                                                intent.putExtra("videocall_type", 1);
                                                intent.putExtra("EID", senderEid);
                                                intent.putExtra("id", String.valueOf(System.currentTimeMillis()));
                                                intent.putExtra("videocall_params", cloudMsgPL.toJSONString());
                                                if (video_call_version != 2 && video_call_version != 3 && video_call_version != 0) {
                                                    intent.setClass(context, VideoCallActivity.class);
                                                } else {
                                                    intent.setClass(context, VideoCallActivity2.class);
                                                }
                                                // callState is set to 1 before the screen starts, so
                                                // it already holds when the activity launches.
                                                bralalorApp.callState = 1;
                                                context.startActivity(intent);
                                            }
                                        }
                                    }
                                } else if (cloudMsgRC == -203 && !resent[0] && bralalorApp.getNetService() != null) {
                                    resent[0] = true;
                                    bralalorApp.getNetService().sendMsg(myMsgData);
                                }
                            }
                        }
                    });
                    myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(80711, TimeUtil.generateMsgSN(), bralalorApp.getToken(), params));
                    // This path checks isNetworkReady, not the canSendMsg used in the method
                    // above.
                    if (bralalorApp.getNetService() != null && bralalorApp.getNetService().isNetworkReady()) {
                        bralalorApp.getNetService().sendMsg(myMsgData);
                        return;
                    } else {
                        // service not ready yet: retry once after a second
                        new Handler().postDelayed(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                if (bralalorApp.getNetService() != null && bralalorApp.getNetService().isNetworkReady()) {
                                    bralalorApp.getNetService().sendMsg(myMsgData);
                                }
                            }
                        }, 1000L);
                        return;
                    }
                }
            }
        }
    }
}
