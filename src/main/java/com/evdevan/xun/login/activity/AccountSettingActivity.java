/*
 * Shows which sign-in methods are linked to the current account and lets the user link or unlink
 * them: a phone row, a password row, and status icons for xun, weixin, qq, alipay and an extra
 * "other" link. onCreate finds the views, wires the clicks and reads the phone number and country
 * code. It then loads the link status, either from the login id prefix when there is no phone
 * number or from a bind-list request, and draws it. Request callbacks report back by posting what
 * 1 (optional toast, hide loading, redraw) or what 2 (optional toast, hide loading) to
 * MessageHandler on the main looper. The five bound flags, thirdType and thirdUuid are shared
 * state: the load, bind and unbind paths write them, and refreshBindStatus and onClick read them.
 */
package com.evdevan.xun.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welderex.wear.AccountHelper;
import com.welderex.wear.AccountRequests;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.LoginLauncher;
import com.welderex.wear.ResponseCallback;
import com.welderex.wear.ServerRequests;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ThirdLoginSession;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ThirdLoginCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.login.bean.ThirdUser;
import com.evdevan.xun.utils.DialogUtil;

import java.lang.ref.WeakReference;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class AccountSettingActivity extends NormalActivity  implements View.OnClickListener{
    private BralalorApp app;
    private MessageHandler messageHandler;
    private ThirdLoginSession thirdLoginHelper;
    /**
     * One flag per link type. Any flag that is true stops startThirdPartyBind. Load and bind set
     * them, and a successful unbind clears all five.
     */
    private boolean xunBound, weixinBound, qqBound, alipayBound, otherBound;
    /**
     * Together with thirdUuid, this is what unbindThirdAccount sends. Both hold the last entry
     * read from the bind list, or the type and open id of the last successful bind.
     */
    private int thirdType;
    private String thirdUuid;
    private LoadingDialog2 loadingDialog;
    private View logoutRow;
    /**
     * An empty value means no phone is linked. It decides what the password and phone rows open
     * and blocks unbinding; onResume reads it again from the app.
     */
    private String phoneNumber;
    /**
     * Sent with every bind request. It is 86 when no value is stored under the key.
     */
    private int countryCode;

    private TextView phoneStatusText;
    private TextView passwordStatusText;
    private TextView summaryText;
    private TextView xunStatusText;

    private TextView weixinStatusText;
    private TextView qqStatusText;
    private TextView alipayStatusText;
    private TextView otherStatusText;

    private ImageView xunIcon;
    private ImageView weixinIcon;
    private ImageView qqIcon;
    private ImageView alipayIcon;
    private ImageView otherIcon;

    /**
     * Shown only while otherBound is true; otherwise it is GONE.
     */
    private View optionalBindRow;

    private ImageButton backButton;
    private View passwordRow;
    private View phoneRow;

    /**
     * Runs after a successful unbind. It sets last_login_type to 0 and makes the login phone
     * number the nickname, both on the current user and in storage. It then sends setLoginPhone
     * with an empty second argument, and the reply is ignored.
     */
    private void clearPhoneLogin() {
        app.setValue("last_login_type", 0);
        app.getCurUser().setNickname(app.getLoginPhoneNumber());
        app.setStringValueNoEncrypt("nick_name", app.getLoginPhoneNumber());
        ServerRequests.setLoginPhone(app, app.getLoginPhoneNumber(), "",new CloudCallback() {
            @Override
            public void doCallBack(JSONObject o2, JSONObject m) {

            }
        });
    }

    /**
     * Only one link at a time: if any flag is set, a dialog built from getCancelMessage is shown
     * and no login starts. Type 3 uses a ThirdLoginSession kept in a field so onActivityResult can
     * forward results to it; the other types use LoginLauncher. Both paths pass the open id and
     * nickname to bindThirdAccount on success and post what 2 on failure.
     */
    private void startThirdPartyBind(final int type) {
        if (xunBound || weixinBound || qqBound || alipayBound || otherBound) {
            showMessageDialog(getString(2131886968,
                    AccountHelper.getCancelMessage(this, xunBound, weixinBound, qqBound, alipayBound, otherBound)));
            return;
        }
        if (type == 3) {
            thirdLoginHelper = new ThirdLoginSession(this, new ThirdLoginCallback() {
                @Override
                public void onFailure(int state) {
                    // Posted through the handler so the toast and the loading dismissal run on the
                    // main looper.
                    messageHandler.sendMessage(Message.obtain(messageHandler, 2, getString(2131886710)));
                }

                @Override
                public void onSuccess(ThirdUser obj) {
                    // Only this path sets the type on the ThirdUser; bindThirdAccount gets the
                    // type as its own argument either way.
                    obj.setType(type);
                    bindThirdAccount(type, obj.getOpenId(), obj.getNickname());
                }
            });
            thirdLoginHelper.start();
        } else {
            LoginLauncher.loginByTypeWithCallback(type, getMyApp(), this, new ThirdLoginCallback() {
                @Override
                public void onFailure(int state) {
                    messageHandler.sendMessage(Message.obtain(messageHandler, 2, getString(2131886710)));
                }

                @Override
                public void onSuccess(ThirdUser obj) {
                    bindThirdAccount(type, obj.getOpenId(), obj.getNickname());
                }
            });
        }
    }

    /**
     * With no phone number this only shows a message. Otherwise a confirm dialog lists the current
     * links: the first listener does nothing and the second runs unbindThirdAccount. Touching
     * outside is disabled, so only the buttons close it.
     */
    private void showUnbindConfirmDialog() {
        if (TextUtils.isEmpty(phoneNumber)) showMessageDialog(getString(2131886971));
        else {
            Dialog dialog = DialogUtil.CustomALertDialog(this, getString(2131890097),
                    getString(2131886972, AccountHelper.getCancelMessage(this, xunBound, weixinBound, qqBound, alipayBound, otherBound)),
                    new DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, getString(2131886966), new DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            unbindThirdAccount();
                        }
                    }, getString(2131891241));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Reached from the password and phone rows when phoneNumber is empty. It packs the current
     * login id as the open id and the last union id as the nickname, then opens
     * BindAccountLoginActivity in "type_bind_no_login" mode.
     */
    private void openBindAccountLogin() {
        ThirdUser mThirdUser = new ThirdUser();
        final String openId = getMyApp().getLoginId();
        mThirdUser.setOpenId(openId);
        mThirdUser.setNickname(getMyApp().getLastUnionId());
        // The type is derived from the login id prefix: "weixin" gives 2, "qq" or "QQ" gives 3,
        // "alipay" gives 5, and anything else gives 1. loadBindStatus checks the same prefixes.
        if (openId.startsWith("weixin")) mThirdUser.setType(2);
        else if (openId.startsWith("qq") || openId.startsWith("QQ")) mThirdUser.setType(3);
        else if (openId.startsWith("alipay")) mThirdUser.setType(5);
        else mThirdUser.setType(1);

        // startsWith is case-sensitive, so an id such as "Weixin1" falls through to type 1, while
        // both "qq1" and "QQ1" give 3.
        Intent i = new Intent(this, BindAccountLoginActivity.class);
        i.putExtra("type", "type_bind_no_login");
        i.putExtra("userdata", mThirdUser);
        startActivity(i);
    }

    private void initLoadingDialog() {
        // The confirm callback is empty. The dialog is built in onCreate before loadBindStatus, so
        // the first showLoading finds it non-null.
        this.loadingDialog = new LoadingDialog2(this, 2131952339, new LoadingDialog2.ConfirmCallback() {
            @Override
            public void confirmClick() {

            }
        });
    }

    /**
     * Loading is shown first. With no phone number no request is made: one flag comes from the
     * login id prefix, and last_login_type is stored with the same number. For example, an id
     * starting "alipay" sets alipayBound and stores 5. With a phone number, the bind list is
     * fetched by last union id.
     */
    private void loadBindStatus() {
        showLoading(getString(2131890318));

        String loginPhoneNumber = app.getLoginPhoneNumber();
        if (TextUtils.isEmpty(loginPhoneNumber)) {
            final String unionId = app.getLoginId();
            if (unionId != null) {
                if (unionId.startsWith("weixin")) {
                    getMyApp().setValue("last_login_type", 2);
                    weixinBound = true;
                } else if (unionId.startsWith("qq") || unionId.startsWith("QQ")) {
                    getMyApp().setValue("last_login_type", 3);
                    qqBound = true;
                } else if (unionId.startsWith("alipay")) {
                    getMyApp().setValue("last_login_type", 5);
                    alipayBound = true;
                } else {
                    getMyApp().setValue("last_login_type", 1);
                    xunBound = true;
                }
                // Posted without text, so there is no toast; the handler hides loading and
                // redraws.
                messageHandler.sendEmptyMessage(1);
            }
            return;
        }


        AccountRequests.queryBindList(app, app.getLastUnionId(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = (JSONObject) JSONValue.parse(response);
                JSONArray thirdList = (JSONArray) json.get("bindlist");
                // Each entry sets the flag for its thtype, and unknown types are skipped.
                // thirdType and thirdUuid are overwritten per entry, so [{thtype 2},{thtype 3}]
                // leaves weixinBound and qqBound true with thirdType 3.
                for (int i = 0; i < thirdList.size(); i++) {
                    JSONObject map = (JSONObject) thirdList.get(i);
                    thirdType = (int) map.get("thtype");
                    thirdUuid = (String) map.get("thuuid");
                    // 1 phone, 2 weixin, 3 qq, 5 alipay, 7 other
                    switch (thirdType) {
                        case 1:
                            xunBound = true;
                            break;
                        case 5:
                            alipayBound = true;
                            break;
                        case 3:
                            qqBound = true;
                            break;
                        case 2:
                            weixinBound = true;
                            break;
                        case 7:
                            otherBound = true;
                            break;
                    }
                }
                messageHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(Exception e) {
                // Both failure forms hide loading without redrawing, so the flags and icons keep
                // their previous values.
                messageHandler.sendEmptyMessage(2);
            }

            @Override
            public void onFailure(int errorCode) {
                messageHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Loading is shown via runOnUiThread so the dialog opens on the main thread whichever thread
     * the login callback uses. The request carries the open id, nickname, type, last union id,
     * phone number and country code.
     */
    private void bindThirdAccount(final int type, final String openId, final String nickname) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(getString(2131886818));
            }
        });
        AccountRequests.bindAccount(app, openId, nickname, type, app.getLastUnionId(),
                phoneNumber, countryCode, new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject json = (JSONObject) JSONValue.parse(response);
                        int bind = (int) json.get("bind");
                        // Example: type 5 with bind 1 sets alipayBound, thirdType 5 and thirdUuid
                        // to the open id, and the redraw shows the alipay icon as linked. Type 7
                        // has no case, so no flag changes.
                        if (bind == 1) {
                            switch (type) {
                                case 1:
                                    xunBound = true;
                                    break;
                                case 5:
                                    alipayBound = true;
                                    break;
                                case 3:
                                    qqBound = true;
                                    break;
                                case 2:
                                    weixinBound = true;
                                    break;
                            }
                            // The open id is stored as thirdUuid, so a later unbind in this
                            // session sends the open id as the uuid.
                            thirdUuid = openId;
                            thirdType = type;
                            messageHandler.sendEmptyMessage(1);
                        } else if (bind == 2) {
                            messageHandler.sendMessage(
                                    Message.obtain(messageHandler, 2, getString(2131886150)));
                        } else {
                            messageHandler.sendMessage(
                                    Message.obtain(messageHandler, 2, getString(2131886710)));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        messageHandler.sendMessage(
                                Message.obtain(messageHandler, 2, getString(2131886710)));
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        if (errorCode == -152) {
                            messageHandler.sendMessage(
                                    Message.obtain(messageHandler, 2, getString(2131886150)));
                        } else {
                            messageHandler.sendMessage(
                                    Message.obtain(messageHandler, 2, getString(2131886710)));
                        }
                    }
                });
    }

    /**
     * Sends the stored thirdUuid and thirdType with the last union id. On "ok" it clears all five
     * flags, not just one, then posts what 1 with text so the handler toasts and redraws. Any
     * other result or failure posts what 2 with a single shared text.
     */
    private void unbindThirdAccount() {
        showLoading(getString(2131891245));
        AccountRequests.unbindAccount(app, thirdUuid, thirdType, app.getLastUnionId(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject json = (JSONObject) JSONValue.parse(response);
                        String result = (String) json.get("result");
                        if ("ok".equals(result)) {
                            xunBound = false;
                            weixinBound = false;
                            qqBound = false;
                            alipayBound = false;
                            otherBound = false;
                            messageHandler.sendMessage(
                                    Message.obtain(messageHandler, 1, getString(2131886160)));
                            // Runs on the callback's thread after the message is queued; the
                            // redraw happens separately on the main looper.
                            clearPhoneLogin();
                        } else {
                            messageHandler.sendMessage(
                                    Message.obtain(messageHandler, 2, getString(2131891236)));
                        }
                    }


                    @Override
                    public void onFailure(Exception e) {
                        messageHandler.sendMessage(
                                Message.obtain(messageHandler, 2, getString(2131891236)));
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        messageHandler.sendMessage(
                                Message.obtain(messageHandler, 2, getString(2131891236)));
                    }

                });
    }

    private void showMessageDialog(String msg) {
        // A single-button information dialog whose listener does nothing; touching outside does
        // not close it.
        Dialog mDialog = DialogUtil.CustomNormalDialog2(this, getString(2131890097), msg, new DialogClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, getText(2131887518).toString());
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * An inner class, so dismissLoading and refreshBindStatus act on the enclosing activity; the
     * weak reference is used only as the toast context. what values other than 1 and 2 are
     * ignored.
     */
    class MessageHandler extends Handler {
        WeakReference<AccountSettingActivity> activityRef;

        MessageHandler(AccountSettingActivity act, Looper loop) {
            super(loop);
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtil3.show(activityRef.get(), (String) msg.obj);
                    }
                    dismissLoading();
                    refreshBindStatus();
                    break;
                case 2:
                    if (msg.obj != null) {
                        ToastUtil3.show(activityRef.get(), (String) msg.obj);
                    }
                    dismissLoading();
                    break;
            }

        }
    }

    /**
     * Only redraws from phoneNumber and the flags, with no requests. It runs at the end of
     * onCreate, in onResume and for each what 1. Each icon switches between two drawables and each
     * status text between two strings. When a phone is present, the phone and password rows show
     * the same string.
     */
    private void refreshBindStatus() {
        phoneStatusText.setText(TextUtils.isEmpty(phoneNumber) ?
                getString(2131887848) : getString(2131889074));
        passwordStatusText.setText(TextUtils.isEmpty(phoneNumber) ?
                getString(2131887840) : getString(2131889074));

        xunIcon.setBackgroundResource(xunBound ? 2131234926 : 2131234922);
        xunStatusText.setText(xunBound ? getString(2131886148) : getString(2131886147));

        weixinIcon.setBackgroundResource(weixinBound ? 2131234926 : 2131234922);
        weixinStatusText.setText(weixinBound ? getString(2131886148) : getString(2131886147));

        qqIcon.setBackgroundResource(qqBound ? 2131234926 : 2131234922);
        qqStatusText.setText(qqBound ? getString(2131886148) : getString(2131886147));

        alipayIcon.setBackgroundResource(alipayBound ? 2131234926 : 2131234922);
        alipayStatusText.setText(alipayBound ? getString(2131886148) : getString(2131886147));

        optionalBindRow.setVisibility(otherBound ? View.VISIBLE : View.GONE);
        otherIcon.setBackgroundResource(otherBound ? 2131234926 : 2131234922);
        otherStatusText.setText(otherBound ? getString(2131886148) : getString(2131886147));

    }

    /**
     * Must run before loadBindStatus, which uses app and messageHandler. The handler is bound to
     * the main looper, so posts from any thread are handled there.
     */
    private void initData() {
        this.app = getMyApp();
        this.messageHandler = new MessageHandler(this, getMainLooper());
        this.phoneNumber = app.getLoginPhoneNumber();
        this.countryCode = app.getIntValue("login_evdevan_country_code", 86);
    }

    /**
     * Every row and icon routes to onClick. The other icon does something only when otherBound is
     * true.
     */
    private void initListener(){
        backButton.setOnClickListener(this);
        passwordRow.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);

        xunIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        alipayIcon.setOnClickListener(this);
        otherIcon.setOnClickListener(this);
    }

    private void initView(){
        backButton = (ImageButton) this.findViewById(R.id.back);

        phoneStatusText = (TextView)this.findViewById(R.id.tv_is_phone);
        passwordStatusText = (TextView) this.findViewById(R.id.tv_is_modify_password);
        summaryText = (TextView) this.findViewById(R.id.summary);
        passwordRow = this.findViewById(R.id.lrl_password);
        phoneRow = this.findViewById(R.id.section1);
        logoutRow = this.findViewById(R.id.logout_list);

        xunStatusText = (TextView)this.findViewById(R.id.tv_fav_xunben);
        xunIcon = (ImageView) this.findViewById(R.id.iv_uncheck_xunben);

        weixinStatusText = (TextView)this.findViewById(R.id.tv_fav_weixin);
        weixinIcon = (ImageView) this.findViewById(R.id.iv_uncheck_weixin);

        qqStatusText = (TextView)this.findViewById(R.id.tv_fav_qq);
        qqIcon = (ImageView) this.findViewById(R.id.iv_uncheck_qq);

        alipayStatusText = (TextView)this.findViewById(R.id.tv_fav_alipay);
        alipayIcon = (ImageView) this.findViewById(R.id.iv_uncheck_alipay);

        otherStatusText = (TextView)this.findViewById(R.id.tv_fav_other);
        otherIcon = (ImageView) this.findViewById(R.id.iv_uncheck_other);

        optionalBindRow = this.findViewById(R.id.section2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadingDialog != null){
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558433);
        TextView  titleText = (TextView) this.findViewById(R.id.title);
        titleText.setText(getText(2131886136));
        this.initView();
        this.initListener();
        this.initData();
        this.initLoadingDialog();
        this.loadBindStatus();
        this.refreshBindStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        phoneNumber = app.getLoginPhoneNumber();
        this.refreshBindStatus();
    }

    /**
     * Cancels the dialog whether or not it is showing.
     */
    protected void dismissLoading() {
        if(loadingDialog!=null){
            loadingDialog.cancel();
        }
    }

    /**
     * Skips when the dialog is already showing, so an overlapping call keeps the first text. It
     * also makes loading impossible to dismiss by touching outside.
     */
    protected void showLoading(String message) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, message);
            loadingDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // results of the QQ login go back to the login session
        if(requestCode == 11101 || requestCode == 10102){
            // The helper is null unless a type-3 bind was started here. super is called for every
            // request code.
            if(thirdLoginHelper != null){
                thirdLoginHelper.handleActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lrl_password:
                if (!TextUtils.isEmpty(phoneNumber))
                    startActivity(new Intent(this, InputOldPasswordActivity.class));
                else
                    openBindAccountLogin();
                break;

            case R.id.section1:
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(this, AccountPhoneCheckActivity.class);
                    intent.putExtra("type", "type_modify_phone");
                    startActivity(intent);
                } else {
                    openBindAccountLogin();
                }
                break;

            case R.id.logout_list:
                // Logout is handled entirely by AccountHelper using the app and this activity.
                AccountHelper.showCancelDialog(app, this);
                break;
            case R.id.iv_uncheck_xunben:
                if (xunBound) showUnbindConfirmDialog();
                else startThirdPartyBind(1);
                break;
            case R.id.iv_uncheck_weixin:
                if (weixinBound) showUnbindConfirmDialog();
                else startThirdPartyBind(2);
                break;
            case R.id.iv_uncheck_qq:
                if (qqBound) showUnbindConfirmDialog();
                else startThirdPartyBind(3);
                break;
            case R.id.iv_uncheck_alipay:
                if (alipayBound) showUnbindConfirmDialog();
                else startThirdPartyBind(5);
                break;
            case R.id.iv_uncheck_other:
                if (otherBound) showUnbindConfirmDialog();
                break;

        }

    }
}
