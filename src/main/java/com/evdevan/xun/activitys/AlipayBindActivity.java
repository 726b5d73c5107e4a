/*
 * Shows the watch's payment binding screen. It has four password boxes, a bind button that opens
 * the Alipay app at a fixed page, an unbind button that opens a web page, and a row that leads to
 * AlipayActivity. Values are read from and written to myApp under per-watch keys: the focused
 * watch's EID followed by a suffix such as share_pay_pwd, share_pay_ON or share_User_Knowledge.
 * onCreate builds the views and applies the white-text theme. doCallBack later switches the theme
 * from the cloud's pay_on value, and onResume refills the password boxes each time the screen
 * comes back.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;

import net.minidev.json.JSONObject;

public class AlipayBindActivity extends NormalActivity implements View.OnClickListener, CloudCallback {
    private ImageButton backButton;
    private TextView titleText;
    private LinearLayout rootLayout;
    private TextView statusText;
    private ImageView hideIcon;
    private TextView passwordDigit1,passwordDigit2,passwordDigit3,passwordDigit4;
    private RelativeLayout alipayRow;
    private Button bindButton,unbindButton;
    private ImageView bannerImage;
    private TextView descText;
   /**
    * Fixed deep link that both bind paths in onClick open with an ACTION_VIEW intent.
    */
   private String alipayUrl="alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages%2Fwatch%2Findex";

    private boolean isBound = false;
    /**
     * Handles cloud replies, acting only on a message whose CID is 60022 and whose RC is 1. When
     * the PL object carries pay_on, the value is saved under the watch's share_pay_ON key and then
     * passed to updateTheme. Both branches below make the same call, so the theme follows the
     * value whether it is empty or not. A null packet_json stops processing before anything is
     * stored.
     */
    @Override
    public void doCallBack(JSONObject packet_json, JSONObject body) {
        int cid = CloudBridgeUtil.getCloudMsgCID(body);
        int rc =  CloudBridgeUtil.getCloudMsgRC(body);
        CloudBridgeUtil.getCloudMsgSN(body);
        if (cid == 60022 && rc == 1) {
            JSONObject payload = (JSONObject)body.get("PL");
            if (packet_json==null)
                return;
            if (payload.containsKey("pay_on")) {
                String pay_on = (String) payload.get("pay_on");
                myApp.setValue(myApp.getCurUser().getFocusWatch().getEid() + "share_pay_ON", pay_on);
                if (!TextUtils.isEmpty(pay_on)) {
                    updateTheme(pay_on);
                }else {
                    updateTheme(pay_on);
                }
            }
        }
    }


    /**
     * Looks up every view that updateTheme, onCreate and onClick use, so it must run before any of
     * them. The hide icon starts GONE. The back button, the payment row and both buttons send
     * their clicks to this activity's onClick.
     */
    @SuppressLint("ResourceAsColor")
    private void initView() {
        backButton  = findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        titleText = findViewById(2131367999);
        titleText.setText(2131886329);

        rootLayout = findViewById(R.id.ll_alipay);

        statusText = findViewById(R.id.tv_bind_status);
        hideIcon = findViewById(R.id.iv_eyes);
        hideIcon.setVisibility(View.GONE);
        hideIcon.setOnClickListener(this);

        passwordDigit1 = findViewById(R.id.tv_pass_1);
        passwordDigit2 = findViewById(R.id.tv_pass_2);
        passwordDigit3 = findViewById(R.id.tv_pass_3);
        passwordDigit4 = findViewById(R.id.tv_pass_4);


        alipayRow = findViewById(R.id.rl_alipay);
        alipayRow.setOnClickListener(this);

        bannerImage = findViewById(R.id.iv_logo);
        descText = findViewById(R.id.tv_bind_desc);

        bindButton = findViewById(R.id.btn_bind);
        unbindButton = findViewById(R.id.btn_unbind);
        bindButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);

    }
    /**
     * Opens the unbind page in WebViewActivity, passing the URL and title through the
     * key.webview.url and key.webview.title extras.
     */
    private void openUnboundPage() {
        String title = getString(2131891235);
        Intent intent = new Intent(AlipayBindActivity.this, WebViewActivity.class);
        String url="https://kids-app.example/cloud/alipay/unbound.html";
        intent.putExtra("key.webview.url", url);
        intent.putExtra("key.webview.title", title);
        startActivity(intent);

    }


    /**
     * Returns true when the package com.eg.android.AlipayGphone is installed. getPackageInfo
     * throws NameNotFoundException when the package is absent; that exception is logged and turned
     * into false.
     */
    public static boolean isAlipayInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.eg.android.AlipayGphone", 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Switches between two colour sets. A null, empty or "1" value gives white text and the first
     * set of drawables, as with updateTheme("1") from onCreate. Any other value, such as "0",
     * gives black status text, a resource colour for the digits and the description, and the
     * alternate drawables. Only backgrounds and colours change, never text or visibility.
     */
    @SuppressLint("ResourceAsColor")
    private void updateTheme(String pay_on) {
        if (TextUtils.isEmpty(pay_on) || pay_on.equals("1")) {
            rootLayout.setBackgroundResource(2131234351);
            statusText.setTextColor(Color.WHITE);
            hideIcon.setBackgroundResource(2131233176);
            passwordDigit1.setTextColor(Color.WHITE);
            passwordDigit1.setBackgroundResource(2131235152);
            passwordDigit2.setTextColor(Color.WHITE);
            passwordDigit2.setBackgroundResource(2131235152);
            passwordDigit3.setTextColor(Color.WHITE);
            passwordDigit3.setBackgroundResource(2131235152);
            passwordDigit4.setTextColor(Color.WHITE);
            passwordDigit4.setBackgroundResource(2131235152);
            descText.setTextColor(Color.WHITE);
            bannerImage.setBackgroundResource(2131233172);

        } else {
            rootLayout.setBackgroundResource(2131234350);
            statusText.setTextColor(Color.BLACK);
            hideIcon.setBackgroundResource(2131233175);
            passwordDigit1.setTextColor(getResources().getColor(2131099687));
            passwordDigit1.setBackgroundResource(2131235151);
            passwordDigit2.setTextColor(getResources().getColor(2131099687));
            passwordDigit2.setBackgroundResource(2131235151);
            passwordDigit3.setTextColor(getResources().getColor(2131099687));
            passwordDigit3.setBackgroundResource(2131235151);
            passwordDigit4.setTextColor(getResources().getColor(2131099687));
            passwordDigit4.setBackgroundResource(2131235151);
            descText.setTextColor(getResources().getColor(2131099687));
            bannerImage.setBackgroundResource(2131233171);

        }
    }

    /**
     * Routes clicks by view id. Back closes the screen, the payment row opens AlipayActivity with
     * key_class set to "true", bind opens the deep link and unbind opens the web page.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.rl_alipay:    //绑定支付宝
                Intent intent_2 = new Intent(AlipayBindActivity.this, AlipayActivity.class);
                intent_2.putExtra("key_class", "true");
                startActivity(intent_2);
                break;

            case R.id.btn_bind:     //绑定(或者跳转支付宝)
                // The notice flag is stored as a string. Any non-empty value other than "false"
                // counts as already read, so "true" skips the dialog, while "" or "false" shows
                // it.
                String isread =myApp.getStringValue( myApp.getCurUser().getFocusWatch().getEid()+"share_User_Knowledge","");
                // Without the app installed, only a toast is shown and nothing is stored.
                if (isAlipayInstalled(AlipayBindActivity.this)) {
                    if (!TextUtils.isEmpty(isread)&&!isread.equals("false")) {
                        // An ActivityNotFoundException from startActivity is caught and logged, so
                        // a failed launch leaves the screen as it was.
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(alipayUrl));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        DialogUtil.CustomUserKnowledgeDialog(AlipayBindActivity.this, getString(2131891291), getString(2131891292), new DialogClickListener() {
                            public void onClick(View view) {
                                // Accepting the dialog stores "true" before the launch, so later
                                // presses go straight to the deep link even if this launch fails.
                                myApp.setValue(myApp.getCurUser().getFocusWatch().getEid() + "share_User_Knowledge", "true");

                                try {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(alipayUrl));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
                    }
                }else {
                    ToastUtil3.show(AlipayBindActivity.this,getString(2131886337));
                }


                break;

            case R.id.btn_unbind:   //解绑
                openUnboundPage();
                break;
        }
    }

    /**
     * Sets the layout, binds the views, then forces the "1" theme before any cloud reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558454);
        initView();
        updateTheme("1");
        // A non-empty stored password is shown one character per box from its first four
        // characters, so it needs at least four characters. An empty value leaves the boxes as the
        // layout defines them.
        String pay_pwd = myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid() + "share_pay_pwd", "");

        if (!TextUtils.isEmpty(pay_pwd)) {
            char[] pay_pd= pay_pwd.toCharArray();
            passwordDigit1.setText(""+ String.valueOf(pay_pd[0]));
            passwordDigit2.setText(""+ String.valueOf(pay_pd[1]));
            passwordDigit3.setText(""+ String.valueOf(pay_pd[2]));
            passwordDigit4.setText(""+ String.valueOf(pay_pd[3]));

        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the fill from onCreate, so a password changed on another screen shows when this
        // one resumes.
        String pay_pwd = myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid() + "share_pay_pwd", "");

        if (!TextUtils.isEmpty(pay_pwd)) {
            char[] pay_pd= pay_pwd.toCharArray();
            passwordDigit1.setText(""+ String.valueOf(pay_pd[0]));
            passwordDigit2.setText(""+ String.valueOf(pay_pd[1]));
            passwordDigit3.setText(""+ String.valueOf(pay_pd[2]));
            passwordDigit4.setText(""+ String.valueOf(pay_pd[3]));

        }
    }
}
