/*
 * Handles account deletion and local logout. showCancelDialog builds a confirmation dialog whose
 * checkbox toggles the static cancelling flag. The dialog's second button calls
 * sendAccountCancellation only while that flag is set, and that method posts a request through the
 * app's net service. When the response code is 1, its callback sends a follow-up notice, wipes
 * stored login keys, the user's lists and both local stores through logoutAndClear, logs out, and
 * dismisses the stored dialog. getLoginType turns the login id prefix into the number used to pick
 * the sign-in label in the dialog text.
 */
package com.welderex.wear;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import net.minidev.json.JSONObject;

public class AccountHelper {
    /**
     * Set by the dialog checkbox and read by its buttons; being static, one value is shared across
     * dialogs, and dismissal resets it.
     */
    private static boolean cancelling = false;
    /**
     * Last dialog built by showCancelDialog, kept so the success callback can dismiss it; null
     * until the first call.
     */
    private static Dialog confirmDialog;

    static Dialog getConfirmDialog() {
        return confirmDialog;
    }

    static boolean isCancelling() {
        return cancelling;
    }

    static void setCancelling(boolean cancelling) {
        AccountHelper.cancelling = cancelling;
    }

    static void logoutAndClear(BralalorApp app) {
        clearLoginData(app);
    }

    private static void clearLoginData(BralalorApp app) {
        // The eid is read before anything is cleared because the per-user keys removed below are
        // built from it.
        String eid = app.getCurUser() != null ? app.getCurUser().getEid() : null;
        app.clearCfgUpdateTime();
        app.deletValue("accessToken");
        app.deletValue("userId");
        app.deletValue("find_account_user_id");
        app.deletValue("share_pref_privacy_prompt");
        app.deletValue("share_pref_privacy_new_version_agreed");
        app.deletValue("share_pref_privacy_agree");
        app.deletValue("login_eid");
        app.deletValue("share_pref_login_type_req_timestamp");
        app.deletValue("share_pref_login_type");
        app.deletValue("is_valid_family");
        app.deletValue("login_token");
        app.deletValue("last_ppssww");
        app.deletValue("last_user");
        app.deletValue("login_stae");
        app.deletValue("last_xiaomiid");
        app.deletValue("last_unionid");
        app.deletValue("login_phone_number");

        // Per-user keys are the prefix plus the eid, e.g. eid "123" gives "phone123"; skipped when
        // there is no user or the eid is empty.
        if (!TextUtils.isEmpty(eid)) {
            app.deletValue("phone" + eid);
            app.deletValue("isbind" + eid);
        }
        // The lists are emptied in place, so anything else holding the same list objects also sees
        // them empty.
        if (app.getCurUser() != null) {
            if (app.getCurUser().getWatchList() != null) {
                app.getCurUser().getWatchList().clear();
            }
            if (app.getCurUser().getFamilyList() != null) {
                app.getCurUser().getFamilyList().clear();
            }
        }

        // Both singleton stores are wiped through the application context after the preference
        // keys.
        ConfigStore.getInstance(app.getApplicationContext()).clearAll();

        WatchDataDao.getInstance(app.getApplicationContext()).clearAll();
    }

    /**
     * Chooses by login id prefix: "XUN" returns the stored last_login_type (-1 if unset),
     * "weixin@" 2, "qq@" 3, "alipay@" 5, any other non-empty id 1, and an empty or null id -1;
     * e.g. "qq@42" gives 3.
     */
    public static int getLoginType(BralalorApp app) {
        return !TextUtils.isEmpty(app.getLoginId()) ? (app.getLoginId().startsWith("XUN") ? app.getIntValue("last_login_type", -1) : (app.getLoginId().startsWith("weixin@") ? 2 : (app.getLoginId().startsWith("qq@") ? 3 : (app.getLoginId().startsWith("alipay@") ? 5 : 1)))) : -1;
    }

    /** The phone's Xiaomi account (type "com.xiaomi"), or null when none is signed in. */
    public static Account getXiaomiAccount(Context context) {
        Account[] accounts = MiAccountManager.get(context).getAccountsByType("com.xiaomi");
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * Returns the string for the first true flag in parameter order; when no flag is true it falls
     * back to the same string as the first flag.
     */
    public static String getCancelMessage(Context context, boolean isReasonSceneFace, boolean isReasonGotBabyOK, boolean isReasonNoEnoughWatch, boolean isReasonEducation, boolean isReasonOnePhoneOneId) {
        if (isReasonSceneFace) {
            return context.getString(R.string.cancel_reason_notuse);
        }
        if (isReasonGotBabyOK) {
            return context.getString(R.string.cancel_reason_pwd);
        }
        if (isReasonNoEnoughWatch) {
            return context.getString(R.string.cancel_reason_add_contact);
        }
        if (isReasonEducation) {
            return context.getString(R.string.cancel_reason_getbaby);
        } else {
            if (isReasonOnePhoneOneId) {
                return context.getString(R.string.cancel_reason_establish_circle);
            }
        }
        return context.getString(R.string.cancel_reason_notuse);
    }

    public static void sendAccountCancellation(BralalorApp app, Context context) {
        MyMsgData data = new MyMsgData();
        data.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject req, JSONObject rsp) {
                // Code 1 means success; -200, -201 and -202 are reported as a network problem; any
                // other code as a deletion failure.
                int rc = CloudBridgeUtil.getCloudMsgRC(rsp);
                if (rc == 1) {
                    LogUtil.e("sendAccountCancellationMsg success.");
                    // The notice is built and sent before login data is cleared and the app logs
                    // out.
                    sendCancellationNotice(app);
                    logoutAndClear(app);
                    app.doLogout("normal do logout");
                    // Null when no dialog has been shown yet, hence the check.
                    if (getConfirmDialog() != null) {
                        getConfirmDialog().dismiss();
                    }
                } else if (rc == -201 || rc == -200 || rc == -202) {
                    ToastUtil3.show(context, context.getString(R.string.network_unavailable));
                } else {
                    ToastUtil3.show(context, context.getString(R.string.account_deletion_fail));
                }
            }
        });
        // Each request gets a fresh serial number; SID is added only when a token exists.
        int sn = TimeUtil.generateMsgSN();
        JSONObject jmsg = new JSONObject();
        jmsg.put("CID", 20261);
        jmsg.put("SN", sn);

        if (app.getToken() != null)
            jmsg.put("SID", app.getToken());
        jmsg.put("Version", "00040000");
        LogUtil.e("sendAccountCancellationMsg : " + jmsg.toJSONString());

        data.setReqMsg(jmsg);
        // Without a net service or a connection the request is not sent, only a toast is shown, so
        // the callback never runs.
        if (app.getNetService() == null || !app.getNetService().isConnected()) {
            ToastUtil3.show(context, context.getString(R.string.network_unavailable));
        } else {
            app.getNetService().sendNetMsg(data);
        }
    }

    public static void sendCancellationNotice(BralalorApp app) {
        MyMsgData data = new MyMsgData();
        // No callback, so the response to this notice is not handled.
        data.setCallback(null);

        int sn = TimeUtil.generateMsgSN();
        JSONObject jmsg = new JSONObject();
        jmsg.put("CID", 10021);
        if (app.getToken() != null)
            jmsg.put("SID", app.getToken());
        jmsg.put("SN", sn);

        data.setReqMsg(jmsg);
        app.getNetService().sendNetMsg(data);
    }

    public static void showCancelDialog(BralalorApp app, Context context) {
        // getCurUser must be non-null here; the nickname and sign-in label fill the warning text.
        String nickName = app.getCurUser().getNickname();
        String authMethod = "";
        // Uses the numbers from getLoginType; -1 and any stored XUN type other than 1, 2, 3 or 5
        // get the cloud account label.
        switch (AccountHelper.getLoginType(app)) {
            case 1:
                authMethod = context.getString(R.string.mobile_number);
                break;
            case 2:
                authMethod = context.getString(R.string.WeChat);
                break;
            case 3:
                authMethod = context.getString(R.string.qq_login);
                break;
            case 5:
                authMethod = context.getString(R.string.login_type_alipay);
                break;
            default:
                authMethod = context.getString(R.string.cloud_account);
                break;
        }

        String message = context.getString(R.string.cancel_warning_content, nickName, authMethod);
        // Kept in the static field so the success callback in sendAccountCancellation can dismiss
        // it.
        confirmDialog = DialogUtil.CustomCheckDialog(context,
                context.getString(R.string.account_deletion), message,
                context.getString(R.string.cancel_warning_affirm), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The first button only clears the flag and sends nothing.
                        if (isCancelling()) {
                            setCancelling(false);
                        }
                    }
                }, context.getString(R.string.cancel_warning_cancel),

                new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is sent only after the checkbox has set the flag; otherwise
                        // the user is asked to confirm first.
                        if (isCancelling()) {
                            AccountHelper.sendAccountCancellation(app, context);
                        } else {
                            ToastUtil3.show(context, context.getString(R.string.please_confirm_cancellation));
                        }
                    }
                },
                context.getString(R.string.money_protect_dialog_hint),
                new DialogUtil.OnSelectorDialogLister() {
                    @Override
                    public Boolean onClick(View v) {
                        // Toggles the flag on each tap and returns the new value, e.g. first tap
                        // true, second tap false.
                        if (!AccountHelper.isCancelling()) {
                            setCancelling(true);
                        } else {
                            setCancelling(false);
                        }
                        return isCancelling();
                    }
                });
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal by any path clears the flag, so the next dialog starts unconfirmed.
                if (isCancelling()) {
                    setCancelling(false);
                }
            }
        });
        confirmDialog.show();
    }

}
