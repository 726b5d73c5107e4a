/*
 * Lets the user enter a four-digit payment password for the focused watch and saves it in two
 * steps. Tapping next shows a loading dialog and sends the password to the watch as message 30011.
 * A confirmed watch reply (30012) triggers the cloud save (60031), and that save's success reply
 * (60032) stores the password locally and closes the screen. doCallBack handles these replies,
 * plus the status reply (60072) requested for two specific error codes.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.PasswordView;

import net.minidev.json.JSONObject;

public class AlipayActivity extends NormalActivity implements PasswordView.PasswordListener, View.OnClickListener, CloudCallback {
    private ImageButton backButton;
    private Button submitButton;
    private TextView titleView;
    private PasswordView passwordView;
    private TextView statusText;
    private LinearLayout errorLayout;
    private LoadingDialog2 loadingDialog;
    /**
     * Latest text from the password view. It is sent to the watch, then to the cloud, and finally
     * saved locally.
     */
    private String password;

    private void initView() {
        backButton=(ImageButton)findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        titleView=(TextView)findViewById(R.id.title_text);
        titleView.setText(getString(R.string.settings_alipay_money_manage));
        errorLayout=(LinearLayout)findViewById(R.id.error_layout_pwsform);
        errorLayout.setVisibility(View.GONE);

        statusText=(TextView)findViewById(R.id.tv_status);
        // The local key is the watch EID plus share_pay_pwd, the same key written after a
        // successful save. Whether an entry exists picks the status text.
        String localPassword = myApp.getStringValue(myApp.getCurUser().getFocusWatch(
        ).getEid()+"share_pay_pwd", "");
        if (TextUtils.isEmpty(localPassword)){
            statusText.setText(getString(R.string.alipay_password_text2));
        }else {
            statusText.setText(getString(R.string.alipay_password_text1));
        }
        submitButton=(Button) findViewById(R.id.btn_next);
        submitButton.setOnClickListener(this);
        passwordView =(PasswordView)findViewById(R.id.et_inputpwd);
        passwordView.setPasswordListener(this);
        passwordView.setMode(PasswordView.Mode.RECT);
        passwordView.setCipherEnable(false);
        // Length 4 matches the checks in onPasswordChanged and onClick.
        passwordView.setPasswordLength(4);
        passwordView.requestFocus();

        loadingDialog=new LoadingDialog2(this,R.style.login_load_dialog,null);
    }
    private void dismissLoadingDialog(){
        // Checks for null and for the showing state, so it works after onDestroy cleared the
        // dialog and when nothing is shown.
        if (loadingDialog != null) {
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }
    @Override
    public void onPasswordChanged(String password) {
        this.password=password;
        // Any input shorter than four characters, or empty, resets the button to the white
        // background.
        if(TextUtils.isEmpty(password)||this.password.length()<4){
            submitButton.setBackground(getResources().getDrawable(R.mipmap.white_btn_bg));
        }
    }

    @Override
    public void onPasswordIncomplete() {
        submitButton.setBackground(getResources().getDrawable(R.mipmap.white_btngray_bg));
    }

    @Override
    public void doCallBack(JSONObject reqObj, JSONObject resObj) {
        // Replies are routed by command ID and handled in their own cases.
        int msgId = CloudBridgeUtil.getCloudMsgCID(resObj);
        int rc = CloudBridgeUtil.getCloudMsgRC(resObj);
        CloudBridgeUtil.getCloudMsgSN(resObj);

        switch (msgId) {
            // 手表状态查询回复
            case 60072:
                // Status reply: on success it records the watch state under its EID and shows the
                // offline prompt. Either way the loading dialog closes.
                if (rc==1){
                    JSONObject resultObj = (JSONObject) resObj.get("PL");
                    String EID = (String) resultObj.get("EID");
                    if (resultObj.containsKey("watch_status")) {
                        Object result = resultObj.get("watch_status");
                        if (result != null) {
                            String status = (String) result;
                            myApp.getNetService().setWatchState(EID, status);
                        }
                    }
                    ToastUtil3.show(AlipayActivity.this,PromptUtils.getOfflinePrompt1(myApp, myApp.getCurUser().getFocusWatch().getEid()));
                    dismissLoadingDialog();
                    return;
                } else {
                    ToastUtil3.show(this, getString(R.string.network_error));
                    dismissLoadingDialog();
                    return;
                }
            // 支付密码设置回复
            case 60032:
                if (rc==1){
                    // Only now, after both the watch and the cloud confirmed, is the password
                    // stored locally.
                    myApp.setValue(myApp.getCurUser().getFocusWatch().getEid()+"share_pay_pwd",password);
                    String intentKey=getIntent().getStringExtra("key_class");
                    // key_class is set when AliPayMoneyManageActivity opened this screen, so
                    // finishing returns there. Otherwise the management page is started first.
                    if(TextUtils.isEmpty(intentKey)){
                        Intent setIntent = new Intent(AlipayActivity.this, AliPayMoneyManageActivity.class);
                        startActivity(setIntent);
                    }
                    finish();
                }
                // With any RC other than 1 the screen stays open and only the dialog closes.
                dismissLoadingDialog();
                return;
            // 支付密码下发到手表的回复
            case 30012:
                if (rc==1){
                    // The outer RC covers delivery, and the RC inside PL is the watch's own
                    // answer. Only both being 1 leads to the cloud save. The dialog stays up
                    // through the save and closes on the 60032 reply.
                    JSONObject resultObj = (JSONObject) resObj.get("PL");
                    if (reqObj!=null){
                        int resc = CloudBridgeUtil.getCloudMsgRC(resultObj);
                        if (resc==1){
                            setPayPassword(password);
                            ToastUtil3.show(this, getString(R.string.ttos_op_success));
                        } else {
                            // The watch rejected the password: the error row appears and the user
                            // can retry.
                            errorLayout.setVisibility(View.VISIBLE);
                            dismissLoadingDialog();
                        }
                    }
                    return;
                } else if(rc==-160||rc==-200) {
                    // For these two codes the watch status is queried, and the loading dialog
                    // stays up until the status reply arrives.
                    queryPayPwdState(myApp.getCurUser().getFocusWatch().getEid());
                    return;
                }else {
                    ToastUtil3.show(this, getString(R.string.network_error));
                    dismissLoadingDialog();
                    return;
                }
            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // Ignored until four digits are entered. The dialog is made non-cancellable by
                // outside touch so the user waits for the reply.
                if (!TextUtils.isEmpty(password)&&password.length()>=4){
                    errorLayout.setVisibility(View.GONE);
                    if (loadingDialog!=null){
                        if (!loadingDialog.isShowing()){
                            loadingDialog.setTouchOutsideCancelable(false);
                            loadingDialog.updateState(1,this.getString(R.string.saveing_txt));
                            loadingDialog.show();
                        }
                    }
                    verifyPayPassword(password);
                }
                break;
            case R.id.actionbar_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
        initView();
        // Posted 200 ms later so the view is attached and focused before the keyboard request.
        // Flag 2 is InputMethodManager.SHOW_FORCED.
        passwordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(passwordView,2);
            }
        },200);
    }

    /**
     * 销毁资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so it is closed
        // here. Nulling it makes later dismiss calls do nothing.
        dismissLoadingDialog();
        loadingDialog=null;
    }
    /**
     * 查询手表状态
     */
    public void queryPayPwdState(String EID) {
        // Sends command 60071 carrying only the EID; its reply is the status case that doCallBack
        // handles. Nothing is sent when the network service is absent.
        MyMsgData reqMsg = new MyMsgData();
        reqMsg.setCallback(this);

        JSONObject PLObj = new JSONObject();
        PLObj.put("EID", EID);

        JSONObject msgContent = myApp.obtainCloudMsgContent(60071, PLObj);
        reqMsg.setReqMsg(msgContent);
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendNetMsg(reqMsg);
        }
    }
    /**
     * 设置支付密码
     */
    public void setPayPassword(String pwd) {
        MyMsgData reqMsg = new MyMsgData();
        reqMsg.setCallback(this);

        JSONObject PLObj = new JSONObject();
        int msgSN= TimeUtil.generateMsgSN();

        // The payload names the family group (TGID) and the watch (TEID) that receive the
        // password.
        PLObj.put("settype", "false");
        PLObj.put("pay_pwd", pwd);
        PLObj.put("TGID", myApp.getCurUser().getFocusWatch().getFamilyId());
        PLObj.put("TEID", myApp.getCurUser().getFocusWatch().getEid());
        JSONObject reqMsgBody = CloudBridgeUtil.CloudMapSetContent(60031, msgSN, myApp.getToken(), PLObj);
        reqMsg.setReqMsg(reqMsgBody);
        myApp.getNetService().sendNetMsg(reqMsg);
    }
    /**
     * 将支付密码发送到手表校验
     */
    public void verifyPayPassword(String payPassword) {
        MyMsgData reqMsg = new MyMsgData();
        reqMsg.setCallback(this);
        JSONObject PLObj = new JSONObject();
        String[] EIDs = new String[] { myApp.getCurUser().getFocusWatch().getEid() };
        TimeUtil.getTimeStampGMT();
        // sub_action 512 is sent as given. The message goes end to end to the single focused watch
        // EID.
        PLObj.put("sub_action", 512);
        PLObj.put("pay_pwd", payPassword);

        JSONObject msgContent = CloudBridgeUtil.CloudE2eMsgContent(30011, TimeUtil.generateMsgSN(), myApp.getToken(), null, EIDs, PLObj);
        reqMsg.setReqMsg(msgContent);
        myApp.getNetService().sendNetMsg(reqMsg);
    }
}
