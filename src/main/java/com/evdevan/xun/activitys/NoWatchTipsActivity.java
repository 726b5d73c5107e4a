/*
 * Screen shown when no watch is bound, offering two actions: scan a code to bind a watch, or log
 * out to switch accounts. onCreate loads the layout and stores the application in app before
 * initViews wires the click handlers, and every handler reads app. The scan path goes through
 * onScanButtonClicked into openBindScanner, which checks test mode and the bound-watch count
 * before choosing a capture screen. The logout path asks for confirmation in a dialog, sends a CID
 * message through the app's network service, and then clears the stored login values.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.BindWatchFlowVersionResolver;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONObject;

public class NoWatchTipsActivity extends NormalActivity {
    /**
     * Set in onCreate before initViews runs; it is null until then, and the click handlers below
     * all read it.
     */
    BralalorApp app;
    private void initViews() {
        ((TextView)findViewById(R.id.tv_top)).setText(getString(R.string.bralalor_info));
        ((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoWatchTipsActivity.this.finish();
            }
        });
        ((Button)findViewById(R.id.btn_logout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MiCustomDialog.Builder builder = new MiCustomDialog.Builder(NoWatchTipsActivity.this);
                builder.setTvContent(getString(R.string.long_account_switch_msg))
                        .setLeftText(getString(R.string.cancel))
                        .setRightText(getString(R.string.ensure))
                        .setClickListener(new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                sendCidRequest();
                                app.doLogout("normal do logout");
                                app.clearCfgUpdateTime();
                                app.deletValue("accessToken");
                                app.deletValue("userId") ;
                                app.deletValue("find_account_user_id");
                            }

                            @Override
                            public void onItemClick(@NonNull Object o) {

                            }
                        });
                MiCustomDialog dialog = builder.create();
                dialog.show();
            }
        });

        ((Button)findViewById(R.id.scan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records statistics event id 8 before any of the checks in openBindScanner, so
                // the click is counted even if scanning is then refused.
                BaiDuStatCollect.onBaiDuStatHandlerById(NoWatchTipsActivity.this,8);
                onScanButtonClicked(NoWatchTipsActivity.this);
            }
        });
        ((TextView)findViewById(R.id.bind_intro_2)).setText(Html.fromHtml(getString(R.string.bind_intro_2)));
        ((TextView)findViewById(R.id.bind_info_tish)).setText(Html.fromHtml(getString(R.string.bind_info_tish)));
    }

    /**
     * Static entry used by the scan click handler; it only forwards to the private openBindScanner
     * of the given activity.
     */
    static void onScanButtonClicked(NoWatchTipsActivity activity) {
        activity.openBindScanner();
    }

    /**
     * Static forwarder that lets code holding an activity reference trigger sendCidRequest.
     */
    static void triggerCidRequest(NoWatchTipsActivity activity) {
        activity.sendCidRequest();
    }

    private void openBindScanner() {
        // Guards run in order: test mode first, then the watch limit; either one shows a toast and
        // returns without starting any screen. The toast here says scanning is disabled in Monkey
        // test mode.
        if (DevOptActivity.monkeyTestMode) {
            ToastUtil3.showToast(this,"Monkey测试模式下已屏蔽扫码功能",0);
            return;
        }
        // A null watch list counts as empty; with 10 or more watches bound (for example exactly
        // 10), the bind-full tip is shown and no scanner opens.
        if ((app.getCurUser().getWatchList() != null && app.getCurUser().getWatchList().size() >= 10)) {
            ToastUtil3.showToast(this,getString(R.string.bind_full_tip),0);
            return;
        }
        // Both branches pass "bind" and the click timestamp, but the legacy screen takes the type
        // under XunCaptureActivity.SCAN_TYPE while the newer one uses CaptureActivity.EXTRA_TYPE.
        if (BindWatchFlowVersionResolver.useLegacyFlow()) {
            Intent intent =new Intent(this, XunCaptureActivity.class);
            intent.putExtra(XunCaptureActivity.SCAN_TYPE,"bind");
            intent.putExtra(CaptureActivity.EXTRA_CLICK_ADD_TIME, System.currentTimeMillis());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra(CaptureActivity.EXTRA_TYPE, "bind");
            intent.putExtra(CaptureActivity.EXTRA_CLICK_ADD_TIME, System.currentTimeMillis());
            startActivity(intent);
        }
    }

    /**
     * Builds a JSON request with CID 10021, the session token as SID, and a freshly generated SN,
     * then hands it to the network service. The callback is null, so no reply is handled here.
     */
    private void sendCidRequest() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(null);
        int sn = TimeUtil.generateMsgSN();
        JSONObject msgData = new JSONObject();
        msgData.put("CID",10021);
        // With no token, the SID key is left out entirely instead of being sent as null.
        if(app.getToken() != null) {
            msgData.put("SID",app.getToken());
        }
        msgData.put("SN", sn);
        myMsgData.setReqMsg(msgData);
        app.getNetService().sendNetMsg(myMsgData);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_tip);
        // Must come before initViews, because the handlers it installs read app.
        app = (BralalorApp)getApplication();
        initViews();
    }
}
