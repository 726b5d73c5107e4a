/*
 * Shows the binding agreement page in a WebView and binds the pen whose QR string arrived in the
 * "qrcode" intent extra. The bind button sends command 20221 with that string; the activity is its
 * own PenCloudCallback, so every reply lands in doCallBack. A successful bind reply triggers
 * queryGroups, and a successful query reply is parsed, the matching pen is looked up, and the
 * screen is replaced by the user setting screen when the current user is the pen's admin, or by
 * the member setting screen otherwise.
 */
package com.evdevan.xun.cdb.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.miui.zeus.landingpage.sdk.PenCloudCallback;
import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.cdb.bind.member.CDBMemberSettingActivity;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.utils.WebViewUtil;

import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class BindAgreementActivity extends NormalAppCompatActivity implements PenCloudCallback {
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is missing.
     */
    String qrCode = "";

    /**
     * Walks the current user's pen list and returns the first pen whose QR string equals qrCode
     * exactly, or null when none matches.
     */
    private PenData findSelectedPen(){
        List<PenData> pens = getMyApp().getCurUser().getPenList();
        for (PenData pen: pens) {
            if(pen.getQrStr().equals(qrCode) ){
                LogUtil.e("cdb getEIDFromUserGroup eid = " + pen.getEid());
                return pen;
            }
        }
        return null;
    }

    private void initViews(){
        ImageView closeButton = (ImageView) findViewById(R.id.cdb_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This button only closes the screen, the same as the close icon.
        Button checkButton = (Button) findViewById(R.id.check_agreement_button);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button okButton = (Button) findViewById(R.id.cdb_bind_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindQrCode(qrCode);
            }
        });
        WebView webView = findViewById(R.id.bind_agreement_webView);
        WebViewUtil.getInstance().initWebSettings(webView,this,getMyApp().miit_oaid);
        WebViewUtil.getInstance().dealJavascriptLeak(webView);
        webView.loadUrl("https://app.vendor.example/cdb/user.html");

    }

    private void queryGroups() {
        //创建消息体
        MyMsgData data = new MyMsgData();
        data.setCallback(this);
        JSONObject params = new JSONObject();
        JSONObject content  = getMyApp().obtainCloudMsgContentWithParam(20091,null,params);
        data.setReqMsg(content);
        getMyApp().getNetService().sendReqMsg(data);

    }

    public void bindQrCode(String qrCode) {
        MyMsgData data = new MyMsgData();
        data.setCallback(this);

        //组建content内层数据
        JSONObject params = new JSONObject();
        params.put("qrStr",qrCode);
        JSONObject content  = getMyApp().obtainCloudMsgContent(20221,params);
        data.setReqMsg(content);
        if( getMyApp().getNetService() != null){
            getMyApp().getNetService().sendReqMsg(data);
        }
    }

    /**
     * Replies are told apart only by command id, 20092 for the query and 20222 for the bind; other
     * ids are ignored.
     */
    @Override
    public void doCallBack(JSONObject object, JSONObject bundle) {
        int cmdId = CloudBridgeUtil.getCloudMsgCID(bundle);
        int rc = CloudBridgeUtil.getCloudMsgRC(bundle);
        if (cmdId == 20092) {
            if (rc != 1) {
                LogUtil.e("cdb queryGroups fail. rc = " + rc);
            } else {
                LogUtil.e("cdb queryGroups ok.");

                JSONArray resultList = CloudBridgeUtil.getCloudMsgPLArray(bundle);
                //解析列表
                getMyApp().parseJSONObjectGroups(resultList);
                // The pen is looked up only after parseJSONObjectGroups has run on this reply.
                final PenData pen = findSelectedPen();
                // With no match the activity stays open and nothing is shown to the user.
                if (pen == null) {
                    LogUtil.e("cdb queryGroups no pen matches qrCode.");
                    return;
                }
                String eid = pen.getEid();
                // Admins get only the eid; members also get isbinding=true and their own eid as
                // memberEid.
                if( getMyApp().getCurUser().isMeAdminByPen(pen)){
                    Intent intent = new Intent(BindAgreementActivity.this, CDBUserSettingActivity.class);
                    intent.putExtra("eid",eid);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(BindAgreementActivity.this, CDBMemberSettingActivity.class);
                    intent.putExtra("isbinding",true);
                    intent.putExtra("eid",pen.getEid());
                    intent.putExtra("memberEid",getMyApp().getCurUser().getEid());
                    startActivity(intent);
                }
                // Finishing after startActivity removes this screen from the back stack in both
                // branches.
                finish();
            }
        } else if (cmdId == 20222) {
            if (rc != 1) {
                LogUtil.e("cdb bind qrcode false......RN" + CloudBridgeUtil.getCloudMsgRN(bundle));
                LogUtil.e("cdb bind qrcode false......PL" + CloudBridgeUtil.getCloudMsgPL(bundle));
                // A failed bind shows the result code and the RN text from the reply to the user.
                ToastUtil.show(getApplicationContext(),"RC:" + rc+ "  RN:"+ CloudBridgeUtil.getCloudMsgRN(bundle));
            } else {
                LogUtil.e("cdb bind qrcode result ok.");
                ToastUtil.show(getApplicationContext(),"添加词典笔成功");
                //成功后，执行query获取列表
                this.queryGroups();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdb_activity_bind_agreement);
        StatusBarUtil.setStatusBarColor(this,R.color.status_bar_bg);

        Intent intent = getIntent();
        this.qrCode = intent.getStringExtra("qrcode");
        this.initViews();
    }
}
