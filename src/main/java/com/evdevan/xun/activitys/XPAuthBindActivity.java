/*
 * Shows whether the focused watch is linked and lets the user link or unlink it. onCreate caches
 * the focused watch and asks the cloud for the two stored consents. Every onResume calls
 * queryBindState, which sets the bound, openId and loginUrl fields that the action button's click
 * handler reads. When linked, the button offers unlinking: both consents are sent as 0 and unbind
 * posts the openId, then re-queries. When not linked, the handler asks for each consent still
 * missing, records 1 for each, and finally opens XpBindStateActivity with loginUrl.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CloudApi2;
import com.welderex.wear.PickerDialog;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.ViewUpdater;
import com.qq.e.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.SystemUtils;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.ResponseBody;

public class XPAuthBindActivity extends NormalActivity {
    @BindView(R.id.tv_bind_state)
    TextView mTvBindState;
    @BindView(R.id.tv_bind_action)
    TextView mTvBindAction;
    @BindView(R.id.tv_bind_debug_info)
    TextView mTvBindDebugInfo;

    private BralalorApp app;
    private WatchData watch;
    /**
     * Last link state reported by queryBindState or unbind, and it picks which branch
     * onActionBindAction takes. It starts false, so a tap before the first reply takes the link
     * path, where an empty loginUrl stops it with a retry toast.
     */
    private boolean bound = false;
    /**
     * Identifier from the bind-state reply. unbind sends it, and while it is null or empty the
     * click handler refuses to open the unlink dialog.
     */
    private String openId;
    /**
     * URL from the bind-state reply, passed to XpBindStateActivity as the XpLoginUrl extra; while
     * it is null or empty, linking is refused.
     */
    private String loginUrl;

    /**
     * Requests the stored device and map consent records for the user's focused watch. Both
     * listeners ignore errCode and the message, so nothing in this class reacts to the replies.
     */
    private void queryAuthResults(){
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "xiaopeng_map",
                app, new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int errCode, String Msg) {

                    }
                });
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "xiaopeng_device",
                app, new PersonalAuth.AuthResultListener() {
                    @Override
                    public void onResult(int errCode, String Msg) {

                    }
                });
    }

    /**
     * Posts the app id, watch eid and device info, then decodes the reply in three steps: Base64
     * with NO_WRAP, AES-CBC decryption with the network AES key, then a JSON parse. Only code 0
     * changes the screen. isBind 1 shows the success text with a confirm action; any other value,
     * for example 0, shows the unbound text with a bind action. A null reply, an empty decryption
     * or a non-zero code leaves the UI and the fields as they were.
     */
    private void queryBindState() {
        JSONObject postData = new JSONObject();
        postData.put("appid", app.getCurUser().getEid());
        postData.put("eid", watch.getEid());
        postData.put("ads", SystemUtils.getDeviceInfo(getApplicationContext()));
        new CloudApi2.Builder().build()
                .getXiaoPengBindStateInfo(postData.toJSONString(), app.getNetService().getAESKey(), app.getToken(),
                        new ResultCallback<ResponseBody>() {
                            @Override
                            public void onCallBack(ResponseBody mResult) {
                                if (mResult == null) {
                                    return;
                                }
                                try {
                                    String mResponseInfo = mResult.string();
                                    LogUtil.e("mResponseInfo:" + mResponseInfo);

                                    //应答报文解码
                                    byte[] rdData = Base64.decode(mResponseInfo, Base64.NO_WRAP);
                                    // Despite its name, this local holds the network service's AES
                                    // key, and it is passed for both key arguments of
                                    // decryptAESCBC.
                                    String eid = XPAuthBindActivity.this.app.getNetService().getAESKey();
                                    byte[] decRData = AESUtil.decryptAESCBC(rdData, eid, eid);
                                    if (decRData == null || decRData.length <= 0) {
                                        return;
                                    }
                                    String decMesString = new String(decRData);
                                    JSONObject result = (JSONObject) JSONValue.parse(decMesString);

                                    // If code is missing, unboxing it in the comparison throws,
                                    // and the catch below swallows the error, so the screen stays
                                    // unchanged.
                                    Integer code = (Integer) result.get("code");
                                    if (code != 0) {
                                        return;
                                    }

                                    // A missing isBind also throws on unboxing, after which
                                    // nothing below runs and the previous state and fields remain.
                                    Integer bindState = (Integer) result.get("isBind");

                                    if (bindState == 1) {//已绑定
                                        mTvBindState.setText(getString(R.string.xp_auth_success));
                                        mTvBindAction.setText(getString(R.string.sure));
                                        bound = true;

                                    } else {
                                        mTvBindState.setText(getString(R.string.xp_auth_isbind));
                                        mTvBindAction.setText(getString(R.string.bind));
                                        bound = false;
                                    }
                                    // The action is made visible in both branches, so it only
                                    // appears after a reply that passed every check above.
                                    mTvBindAction.setVisibility(View.VISIBLE);
                                    // Both values are stored even when absent, as null, which the
                                    // TextUtils.isEmpty checks in onActionBindAction treat the
                                    // same as empty.
                                    openId = (String) result.get("openId");
                                    loginUrl = (String) result.get("loginUrl");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Sends the stored openId, together with the app id, watch eid and device info, to the unlink
     * endpoint, and decodes the reply exactly as queryBindState does. On code 0 it switches the
     * screen to the unbound state, clears openId, loginUrl and the debug text, and shows a
     * confirmation toast. It then calls queryBindState so the server's reply overwrites the local
     * state. Any other outcome returns silently, and bound stays true.
     */
    private void unbind()
    {

            JSONObject postData = new JSONObject();
            postData.put("appid", app.getCurUser().getEid());
            postData.put("eid", watch.getEid());
            postData.put("openId", openId);
            postData.put("ads", SystemUtils.getDeviceInfo(getApplicationContext()));
            new CloudApi2.Builder().build()
                    .setXiaoPengUnBindInfo(postData.toJSONString(), app.getNetService().getAESKey(), app.getToken(),new ResultCallback<ResponseBody>() {
                                @Override
                                public void onCallBack(ResponseBody mResult) {
                                    if (mResult == null) {
                                        return;
                                    }
                                    try {
                                        String mResponseInfo = mResult.string();
                                        LogUtil.e("mResponseInfo:" + mResponseInfo);

                                        //应答报文解码
                                        byte[] rdData = Base64.decode(mResponseInfo, Base64.NO_WRAP);
                                        String eid = XPAuthBindActivity.this.app.getNetService().getAESKey();
                                        byte[] decRData = AESUtil.decryptAESCBC(rdData, eid, eid);
                                        if (decRData == null || decRData.length <= 0) {
                                            return;
                                        }
                                        String decMesString = new String(decRData);
                                        JSONObject result = (JSONObject) JSONValue.parse(decMesString);

                                        Integer code = (Integer) result.get("code");
                                        if (code != 0) {
                                            return;
                                        }


                                        mTvBindState.setText(getString(R.string.xp_auth_isbind));
                                        mTvBindAction.setText(getString(R.string.auth_bind));
                                        bound = false;

                                        Context context = XPAuthBindActivity.this;
                                        ToastUtil3.show(context,context.getString(R.string.unbind_xp_log_ok),Toast.LENGTH_SHORT);

                                        mTvBindAction.setVisibility(View.VISIBLE);
                                        // Empty strings rather than null. Either way, the click
                                        // handler refuses both actions until queryBindState fills
                                        // these fields again.
                                        openId = new String();
                                        loginUrl = new String();
                                        mTvBindDebugInfo.setText("");

                                        // Re-query after a successful unlink so that bound, openId
                                        // and loginUrl come from the server rather than only from
                                        // the local reset above.
                                        queryBindState();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

    }

    @OnClick(R.id.tv_action_back)
    public void onActionBack(){
        finish();
    }

    /**
     * Branches on bound. When linked, it requires openId and asks for confirmation. When unlinked,
     * it requires loginUrl, then shows a consent dialog for the device key and then the map key,
     * skipping any key that is already authorised. Each accepted dialog sends 1 for its key, and
     * XpBindStateActivity opens only after the last consent. In every consent dialog the positive
     * listener finishes the activity, while the negative listener records the consent and moves
     * on.
     */
    @OnClick(R.id.tv_bind_action)
    public void onActionBindAction() {
        if(bound) {
            // openId is set only by a successful queryBindState, so an empty value means no valid
            // state has arrived yet or unbind has cleared it.
            if (TextUtils.isEmpty(openId)) {
                ToastUtil3.show(this, getString(R.string.operater_fail_retry), Toast.LENGTH_SHORT);
                return;
            }
            // In this confirmation dialog the positive listener does nothing. The negative
            // listener revokes both consents by sending 0 and then calls unbind immediately,
            // without waiting for either send to answer.
            new PickerDialog.Builder(XPAuthBindActivity.this)
                    .setDialogType(4)
                    .setTitle(getString(R.string.sure))
                    .setSubtitle(getString(R.string.unbind_xp_log_hint))
                    .setPositiveListener(new ViewUpdater() {
                        @Override
                        public void UpdateView(View view, String retData) {
                        }
                    }).setNegativeListener(new ViewUpdater() {
                        @Override
                        public void UpdateView(View view, String retData) {
                            LogUtil.e("CalendarAddCustom:retData:" + retData);
                            PersonalAuth.sendAuthResultToCloud(app.getCurUser().getEid(), watch.getEid(),
                                    "xiaopeng_device", 0, app, new PersonalAuth.AuthResultListener() {
                                        @Override
                                        public void onResult(int errCode, String errMsg) {
                                        }
                                    });
                            PersonalAuth.sendAuthResultToCloud(app.getCurUser().getEid(), watch.getEid(),
                                    "xiaopeng_map", 0, app, new PersonalAuth.AuthResultListener() {
                                        @Override
                                        public void onResult(int errCode, String errMsg) {
                                        }
                                    });
                            unbind();
                        }
                    }).build().show();

        } else {
            // loginUrl has the same source as openId, so without a valid bind-state reply the user
            // gets a retry toast instead of a consent dialog.
            if (TextUtils.isEmpty(loginUrl)) {
                ToastUtil3.show(this, getString(R.string.operater_fail_retry), Toast.LENGTH_SHORT);
                return;
            }

            // Device consent is missing, so two dialogs run in a chain, device then map. The map
            // dialog is shown even if map consent was already recorded.
            if(!PersonalAuth.isCommontAuthorised(app,"xiaopeng_device",watch.getEid())){
                new PickerDialog.Builder(XPAuthBindActivity.this)
                        .setDialogType(4)
                        .setPositiveText(getString(R.string.automotive_data_uploaded))
                        .setTitle(getString(R.string.autoauth_device_device))
                        .setSubtitle(getString(R.string.autoauth_device_content, getString(R.string.model_name), getString(R.string.app_name)))
                        .setPositiveListener(new ViewUpdater() {
                            @Override
                            public void UpdateView(View view, String retData) {
                                finish();
                            }
                        }).setNegativeListener(new ViewUpdater() {
                            @Override
                            public void UpdateView(View view, String retData) {
                                LogUtil.e("CalendarAddCustom:retData:" + retData);
                                PersonalAuth.sendAuthResultToCloud(app.getCurUser().getEid(), watch.getEid(),
                                        "xiaopeng_device", 1, app, new PersonalAuth.AuthResultListener() {
                                            @Override
                                            public void onResult(int errCode, String errMsg) {
                                            }
                                        });
                                // Opened only after the device consent has been sent; declining
                                // here finishes the activity, and the device consent stays
                                // recorded.
                                new PickerDialog.Builder(XPAuthBindActivity.this)
                                        .setDialogType(4)
                                        .setPositiveText(getString(R.string.automotive_data_uploaded))
                                        .setTitle(getString(R.string.autoauth_device_position))
                                        .setSubtitle(getString(R.string.autoauth_position_content, getString(R.string.model_name), getString(R.string.app_name)))
                                        .setPositiveListener(new ViewUpdater() {
                                            @Override
                                            public void UpdateView(View view, String retData) {
                                                finish();
                                            }
                                        }).setNegativeListener(new ViewUpdater() {
                                            @Override
                                            public void UpdateView(View view, String retData) {
                                                LogUtil.e("CalendarAddCustom:retData:" + retData);
                                                PersonalAuth.sendAuthResultToCloud(app.getCurUser().getEid(), watch.getEid(),
                                                        "xiaopeng_map", 1, app, new PersonalAuth.AuthResultListener() {
                                                            @Override
                                                            public void onResult(int errCode, String errMsg) {
                                                            }
                                                        });
                                                Intent intent = new Intent(XPAuthBindActivity.this, XpBindStateActivity.class);
                                                intent.putExtra("XpLoginUrl", loginUrl);
                                                startActivity(intent);
                                            }
                                        }).build().show();
                            }
                        }).build().show();
            } else {
                // Device consent is already present, so only the map consent is checked before
                // linking.
                if(!PersonalAuth.isCommontAuthorised(app,"xiaopeng_map",watch.getEid())){
                    new PickerDialog.Builder(XPAuthBindActivity.this)
                            .setDialogType(4)
                            .setPositiveText(getString(R.string.automotive_data_uploaded))
                            .setTitle(getString(R.string.autoauth_device_position))
                            .setSubtitle(getString(R.string.autoauth_position_content, getString(R.string.model_name), getString(R.string.app_name)))
                            .setPositiveListener(new ViewUpdater() {
                                @Override
                                public void UpdateView(View view, String retData) {
                                    finish();
                                }
                            }).setNegativeListener(new ViewUpdater() {
                                @Override
                                public void UpdateView(View view, String retData) {
                                    LogUtil.e("CalendarAddCustom:retData:" + retData);
                                    PersonalAuth.sendAuthResultToCloud(app.getCurUser().getEid(), watch.getEid(),
                                            "xiaopeng_map", 1, app, new PersonalAuth.AuthResultListener() {
                                                @Override
                                                public void onResult(int errCode, String errMsg) {
                                                }
                                            });
                                    Intent intent = new Intent(XPAuthBindActivity.this, XpBindStateActivity.class);
                                    intent.putExtra("XpLoginUrl", loginUrl);
                                    startActivity(intent);
                                }
                            }).build().show();
                } else {

                    // Both consents are present, so the bind screen opens directly with no dialog.
                    Intent intent = new Intent(XPAuthBindActivity.this, XpBindStateActivity.class);
                    intent.putExtra("XpLoginUrl", loginUrl);
                    startActivity(intent);
                }
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_bind);
        ButterKnife.bind(this);

        // This must run after ButterKnife.bind. watch keeps the focused watch captured at this
        // point, and later requests use it, whereas queryAuthResults reads the focused watch from
        // the user again.
        app = getMyApp();
        watch = app.getCurUser().getFocusWatch();
        queryAuthResults();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume, including the first one, so that returning from
        // XpBindStateActivity shows the current link state.
        queryBindState();
    }
}
