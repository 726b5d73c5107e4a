/*
 * Runs a cloud login and reports one code to a listener: 1 after login and config load succeed, 2
 * on login failure, and 3 when the config request fails. login stores the credentials on the app
 * before sending. On success it saves the session, then starts a nickname update and a config
 * refresh, and only the refresh reports the result. A -103 reply triggers registration with the
 * same arguments and then a fresh login. A -202 reply schedules a retry five seconds later while
 * the retry budget lasts. All replies arrive through CloudCallback, and state is shared through
 * the app object.
 */
package com.welderex.wear;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.RedDotUtils;
import com.evdevan.xun.utils.StrUtil;

import net.minidev.json.JSONObject;

public class LoginPresenter {
    /**
     * May be null; every report checks it first.
     */
    private OnResultListener2 callback;
    private CountDownTimer retryTimer;
    /**
     * Retry budget for -202 replies, shared by every login on this presenter and never reset, so
     * once it reaches zero later -202 replies fail at once with 2.
     */
    private int retryCount = 3;
    private BralalorApp app;

    public LoginPresenter(BralalorApp app, OnResultListener2 callback) {
        this.app = app;
        this.callback = callback;
    }

    /**
     * The app fields are set before the request, so they hold these values even when login fails.
     */
    public void login(final String loginId, final String unionId, final String nickname, final String inputCode, final String input_password) {
        this.app.setLoginId(loginId);
        this.app.getCurUser().setNickname(nickname);
        this.app.setLastppssww(StrUtil.getXioaoMiPsw(loginId, this.app.getAccesskey()));
        this.app.setLastUnionId(unionId);
        ServerRequests.loginByName(this.app, loginId, unionId, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject input, JSONObject result) {
                int returnCode = CloudBridgeUtil.getCloudMsgRC(result);
                // The SID becomes the app token and the payload EID becomes the user id, also
                // stored under login_eid, before any follow-up request is sent.
                if (returnCode == 1) {
                    String sid = (String) result.get("SID");
                    LoginPresenter.this.app.setToken(sid);
                    LoginPresenter.this.app.checkSignFromNetwork();
                    String eid = (String) CloudBridgeUtil.getCloudMsgPL(result).get("EID");
                    LoginPresenter.this.app.getCurUser().setEid(eid);
                    LoginPresenter.this.app.setValue("login_eid", eid);
                    LoginPresenter.this.app.saveLoginOKResult(259);
                    // The network service may be null here, so it is checked before use.
                    // refreshUserData later checks it the same way.
                    if (LoginPresenter.this.app.getNetService() != null) {
                        LoginPresenter.this.app.getNetService().setLoggedIn(true);
                    }
                    if (LoginPresenter.this.app.getMiPushRegister()) {
                        LoginPresenter.this.app.setMiPushAlias();
                    }
                    // The nickname update's outcome never reaches the callback; onResult(1) comes
                    // only from refreshUserData.
                    LoginPresenter.this.updateNickname(nickname, inputCode);
                    LoginPresenter.this.refreshUserData();
                    LoginPresenter.this.app.sdcardLogNoEncrypt("LoginActivity checkCfgUpdate.");
                    LoginPresenter.this.app.checkCfgUpdate();
                } else if (returnCode == -200 || returnCode == -201) {
                    if (LoginPresenter.this.callback != null) {
                        LoginPresenter.this.callback.onResult(2);
                    }
                } else if (returnCode != -202) {
                    if (returnCode == -103) {
                        LoginPresenter.this.verifyAndRegister(loginId, unionId, nickname, inputCode, input_password);
                    } else if (LoginPresenter.this.callback != null) {
                        LoginPresenter.this.callback.onResult(2);
                    }
                } else if (LoginPresenter.this.retryCount > 0) {
                    // Retry the login after five seconds.
                    LoginPresenter.this.retryTimer = new CountDownTimer(5000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            LoginPresenter.this.login(loginId, unionId, nickname, inputCode, input_password);
                        }
                    };
                    LoginPresenter.this.retryTimer.start();
                    // Decremented right after scheduling; onFinish runs later, so the retried
                    // reply already sees the lower count.
                    LoginPresenter.this.retryCount--;
                } else {
                    if (LoginPresenter.this.callback != null) {
                        LoginPresenter.this.callback.onResult(2);
                    }
                }
            }
        });
    }

    /**
     * Loads group and config data after login and sends the final result code.
     */
    private void refreshUserData() {
        ServerRequests.requestAppConfig(this.app, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject input, JSONObject result) {
                int returnCode = CloudBridgeUtil.getCloudMsgRC(result);
                // -14 returns without any report, so the listener gets no result for that reply.
                if (returnCode == -14) {
                    return;
                }
                if (returnCode == 1) {
                    LoginPresenter.this.app.parseJSONObjectGroups(CloudBridgeUtil.getCloudMsgPLArray(result), true);
                    LoginPresenter.this.app.setIsNeedInvalidFamilyDialog(false);
                    LoginPresenter.this.app.refrshAllWatchSimCertiStatus();
                    LoginPresenter.this.app.setValue("current_user_reflect_id", LoginPresenter.this.app.getCurUser().getUid());
                    LoginPresenter.this.app.initMapType();
                    if (LoginPresenter.this.app.getNetService() != null) {
                        LoginPresenter.this.app.getNetService().syncData(null);
                        LoginPresenter.this.app.getNetService().syncConfig();
                        RedDotUtils.getInstance(LoginPresenter.this.app).checkNeedGetRedDot(LoginPresenter.this.app.getNetService().eid, LoginPresenter.this.app.getToken());
                    }
                    if (LoginPresenter.this.callback != null) {
                        LoginPresenter.this.callback.onResult(1);
                    }
                } else if (returnCode != -200 && returnCode != -201) {
                    if (LoginPresenter.this.callback != null) {
                        LoginPresenter.this.callback.onResult(3);
                    }
                } else if (LoginPresenter.this.callback != null) {
                    LoginPresenter.this.callback.onResult(2);
                }
            }
        });
    }

    /**
     * Skipped only when both values are empty. On success the nickname is stored on the user and
     * locally, and a failed reply changes nothing.
     */
    private void updateNickname(final String nickname, final String inputCode) {
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(inputCode)) {
            return;
        }
        ServerRequests.updateProfile(this.app, nickname, inputCode, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject input, JSONObject result) {
                if (CloudBridgeUtil.getCloudMsgRC(result) == 1) {
                    LoginPresenter.this.app.getCurUser().setNickname(nickname);
                    // Concatenation with "" turns a null nickname into the text "null".
                    LoginPresenter.this.app.setStringValueNoEncrypt("nick_name", "" + nickname);
                }
            }
        });
    }

    /**
     * A successful registration re-enters login with the same arguments, so a further -103 reply
     * would start another registration.
     */
    private void verifyAndRegister(final String loginId, final String unionId, final String nickname, final String inputCode, final String input_password) {
        ServerRequests.registerUser(this.app, input_password, loginId, unionId, nickname, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject input, JSONObject result) {
                if (CloudBridgeUtil.getCloudMsgRC(result) == 1) {
                    LoginPresenter.this.login(loginId, unionId, nickname, inputCode, input_password);
                } else if (LoginPresenter.this.callback != null) {
                    LoginPresenter.this.callback.onResult(2);
                }
            }
        });
    }
}
