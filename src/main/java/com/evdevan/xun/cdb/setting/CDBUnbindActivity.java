/*
 * Runs two removal flows for the user's focused pen, and the network replies for both arrive in
 * doCallBack, sorted by cid. The delete flow sets resetWatch and sends 20211, and a successful
 * 20212 callback queries the groups. The unbind flow sets unbindRequested and sends 30011. A
 * successful 30012 callback then sends 20411, and a successful 20412 callback also queries the
 * groups. A successful 20092 callback passes the parsed groups to the app, then shows the
 * reset-success dialog, the reset confirm, or both, depending on the two flags.
 */
package com.evdevan.xun.cdb.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.miui.zeus.landingpage.sdk.ConfirmDialog;
import com.miui.zeus.landingpage.sdk.DialogCallback;
import com.miui.zeus.landingpage.sdk.LoadingDialog;
import com.miui.zeus.landingpage.sdk.PenData;
import com.miui.zeus.landingpage.sdk.ProgressDialog;
import com.miui.zeus.landingpage.sdk.ResponseCallback;
import com.miui.zeus.landingpage.sdk.TipDialog;
import com.miui.zeus.landingpage.sdk.UnbindDialog;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.cdb.TestFragmentActivity;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToastUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class CDBUnbindActivity extends NormalAppCompatActivity implements ResponseCallback {

    private BralalorApp app;
    private PenData focusPen;

    /**
     * Set when the delete dialog is confirmed and never cleared, so every later successful group
     * query here shows the reset-success dialog.
     */
    private boolean resetWatch = false;

    /**
     * Set when the unbind dialog is confirmed and never cleared. It controls whether later
     * callbacks close progressDialog and show the reset confirm.
     */
    private boolean unbindRequested = false;

    LoadingDialog loadingDialog;
    ProgressDialog progressDialog;

    /**
     * Sends cid 20091 with an empty payload, and the result reaches doCallBack because this
     * activity is the callback. When the network service is null, nothing is sent.
     */
    private void requestGroups(){
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject msgDataJSON = new JSONObject();
        myMsgData.setReqMsg(app.obtainCloudMsgContentWithParam(20091,null,msgDataJSON));
        if(app.getNetService()!=null){
            app.getNetService().sendMessage(myMsgData);
        }
    }

    private void sendUnbindRequest(){
        // The progress dialog opens before the send. doCallBack closes it only in the 20412 or
        // 20092 branches, and only while unbindRequested is set.
        progressDialog.show();

        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject msgDataJSON = new JSONObject();
        msgDataJSON.put("eid",focusPen.getEid());
        myMsgData.setReqMsg(app.obtainCloudMsgContent(20411, msgDataJSON));
        if(app.getNetService()!=null){
            app.getNetService().sendMessage(myMsgData);
        }
    }

    /**
     * Sends cid 30011 with sub_action 256 and Key "0", then adds TEID as a one-element array. That
     * element is the eid of the pen focused at send time, read again from the current user rather
     * than taken from focusPen.
     */
    private void sendResetCommand(){
        loadingDialog.show();

        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);

        JSONObject msgDataJSON = new JSONObject();
        msgDataJSON.put("sub_action", 256);
        msgDataJSON.put("Key", "0");

        String[] eids = new String[1];
        eids[0] = app.getCurUser().getFocusPen().getEid();
        JSONObject clouPayloadJSonObject = app.obtainCloudMsgContent(30011,msgDataJSON);
        clouPayloadJSonObject.put("TEID",eids);
        myMsgData.setReqMsg(clouPayloadJSonObject);

        if(app.getNetService()!=null){
            app.getNetService().sendMessage(myMsgData);
        }
    }

    /**
     * Confirming only sends the resetwatch action through the app's LocalBroadcastManager, so only
     * receivers registered there hear it, and this activity stays open.
     */
    private void showResetConfirm(){
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                getString(R.string.cdb_reset_confirm), "",
                new DialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent("com.evdevan.xun.action.unbind.resetwatch");
                app.getLocalBroadcastManager().sendBroadcast(intent);
            }
        });
        confirmDialog.show();
    }

    private void showUnbindConfirm(){
        UnbindDialog unbindDialog = new UnbindDialog(this,
                                    focusPen.getNickname(),new DialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                unbindRequested = true;
                sendResetCommand();
            }
        });
        unbindDialog.show();
    }

    private void showResetSuccess(){
        TipDialog tipDialog = new TipDialog(this,
                getString(R.string.cdb_reset_success),"",new DialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent("com.evdevan.xun.action.unbind.resetwatch");
                app.getLocalBroadcastManager().sendBroadcast(intent);

                // The broadcast goes out first. Then finishToActivity with true closes every
                // activity above TestFragmentActivity, and TestFragmentActivity as well.
                ActivityUtils.finishToActivity(TestFragmentActivity.class, true);
            }
        });
        tipDialog.show();
    }

    private void showDeleteConfirm(){
        TipDialog tipDialog = new TipDialog(this,
                getString(R.string.cdb_unbind_confirm),"",new DialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                resetWatch = true;
                sendPenUnbindRequest(focusPen);
            }
        });
        tipDialog.show();
    }

    /**
     * Unlike the other senders, this one sets a 20000 ms timeout with the network timeout enabled.
     * It sends both the eid and the machine serial number of the pen passed in.
     */
    private void sendPenUnbindRequest(PenData focusGroup){
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setTimeout(20000);
        myMsgData.setNeedNetTimeout(true);
        myMsgData.setCallback(this);
        JSONObject msgDataJSON = new JSONObject();
        msgDataJSON.put("eid",focusGroup.getEid());
        msgDataJSON.put("machSerialNo", focusGroup.getMachSn());
        JSONObject clouPayloadJSonObject = app.obtainCloudMsgContent(20211, msgDataJSON);
        myMsgData.setReqMsg(clouPayloadJSonObject);
        if(app.getNetService()!=null){
            app.getNetService().sendMessage(myMsgData);
        }
    }

    @Override
    public void doCallBack(JSONObject reqObj, JSONObject resObj) {
        // Every branch treats rc 1 as success and any other value as failure.
        int rc = CloudBridgeUtil.getCloudMsgRC(resObj);
        int cid = CloudBridgeUtil.getCloudMsgCID(resObj);
        LogUtil.e("cdb Unbind doCallBack = "+rc+", cid = "+cid);

        switch(cid){
            // The loading dialog closes whatever rc is. Only success moves the flow on to
            // sendUnbindRequest.
            case 30012:
                loadingDialog.dismiss();
                if (rc == 1){
                    sendUnbindRequest();
                } else {
                    ToastUtil.show(this, getString(R.string.device_unbind_failed));
                }
                break;
            case 20212:
                if(rc==1){
                    requestGroups();
                } else {
                    ToastUtil.show(this, getString(com.evdevan.sdk.R.string.device_delete_failed));
                }
                break;
            case 20412:
                if(rc==1){
                    requestGroups();
                } else {
                    ToastUtil.show(this, getString(R.string.device_unbind_failed));
                }

                // This runs after both outcomes, so the progress dialog closes here whether or not
                // rc was 1. The isShowing check in the 20092 branch then finds it already closed.
                if(unbindRequested && progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                break;
            case 20092:
                if(rc==1){
                    LogUtil.e("cdb queryGroups ok.");

                    JSONArray groups = CloudBridgeUtil.getCloudMsgPLArray(resObj);
                    app.parseJSONObjectGroups(groups);

                    // When both flags are set, both dialogs appear, with reset-success first.
                    if(resetWatch)
                        showResetSuccess();

                    if(unbindRequested){
                        if(progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        showResetConfirm();
                    }
                }else{
                    // A failed group query is only logged: no dialog appears and both flags keep
                    // their values.
                    LogUtil.e("cdb queryGroups fail. rc = "+rc);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdb_setting_unbind);
        StatusBarUtil.setStatusBarColor(this, R.color.action_bar_bg);

        app = (BralalorApp)getApplication();
        // focusPen is read once here and used by every payload except sendResetCommand, which
        // reads the focused pen again.
        focusPen = app.getCurUser().getFocusPen();

        ImageView backBtn = findViewById(R.id.img_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ConstraintLayout layoutPen = findViewById(R.id.pendeleteLayout);
        layoutPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm();
            }
        });

        ConstraintLayout layoutWatch = findViewById(R.id.watchunbindLayout);
        layoutWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnbindConfirm();
            }
        });

        // sendResetCommand shows this loading dialog, and the 30012 branch of doCallBack closes
        // it.
        loadingDialog = new LoadingDialog(this,
                getString(R.string.lbl_cmd_issued), "",10000);
        progressDialog = new ProgressDialog(this);

    }

}
