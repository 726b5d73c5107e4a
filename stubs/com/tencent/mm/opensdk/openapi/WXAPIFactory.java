// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): makes the app's handle on a WeChat that is only
// "installed" when the setting stub.wechat.account names an account; sign-in answers with that account and
// payment answers unpaid (only a test's own call to setPayResultForTest changes that).
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WXAPIFactory {
    static final String EXTRA_TYPE = "stub_wx_type";
    static final String EXTRA_ERR = "stub_wx_err";
    static final String EXTRA_CODE = "stub_wx_code";
    static final String EXTRA_STATE = "stub_wx_state";
    static final String EXTRA_TRANSACTION = "stub_wx_transaction";
    static final String EXTRA_OPENID = "stub_wx_openid";

    private static int payResult = BaseResp.ErrCode.ERR_COMM;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandIn(context, appId);
    }

    /** For tests only: the errCode a payment answers with (ERR_COMM, i.e. unpaid, unless a test sets it). */
    public static void setPayResultForTest(int errCode) {
        payResult = errCode;
    }

    static String account() {
        String account = System.getProperty("stub.wechat.account");
        return account == null || account.isEmpty() ? null : account;
    }

    private static final class StandIn implements IWXAPI {
        private final Context context;
        private String appId;

        StandIn(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return account() != null;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String account = account();
            if (account == null || req == null || context == null) {
                return false;
            }
            Intent answer;
            if (req instanceof SendAuth.Req) {
                answer = answerTo(".wxapi.WXEntryActivity", req, BaseResp.ErrCode.ERR_OK);
                answer.putExtra(EXTRA_CODE, account);
                answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                answer.putExtra(EXTRA_OPENID, account);
            } else if (req instanceof PayReq) {
                answer = answerTo(".wxapi.WXPayEntryActivity", req, payResult);
            } else {
                return true;
            }
            context.startActivity(answer);
            return true;
        }

        private Intent answerTo(String entry, BaseReq req, int errCode) {
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + entry));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_TYPE, req.getType());
            intent.putExtra(EXTRA_ERR, errCode);
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            return intent;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp;
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
            } else {
                resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_COMM);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.openId = intent.getStringExtra(EXTRA_OPENID);
            handler.onResp(resp);
            return true;
        }
    }
}
