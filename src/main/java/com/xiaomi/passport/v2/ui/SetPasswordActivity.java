/*
 * Runs the set-password flow for the account that AccountHelper.getXiaomiAccount returns.
 * SetPasswordFragment submits a password, and a background task gathers the pass token and service
 * auth info into SetPasswordParams. PhoneLoginController then sends the request, and
 * PasswordSetCallback handles the answer. When the server wants a phone ticket, onSendTicket
 * requests one. The activity tracks one progress dialog at a time in dialogFragment and, on
 * destroy, cancels pending requests and the params task.
 */
package com.xiaomi.passport.v2.ui;

import android.accounts.Account;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.welderex.wear.AccountHelper;
import com.welderex.wear.FragmentHelper;
import com.welderex.wear.PassTokenInfo;
import com.welderex.wear.PassportLog;
import com.welderex.wear.PassportUiHelper;
import com.welderex.wear.ServiceAuthHelper;
import com.welderex.wear.ServiceAuthInfo;
import com.welderex.wear.SetPasswordParams;
import com.welderex.wear.TaskExecutors;
import com.xiaomi.passport.R;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.ui.BaseActivity;
import com.xiaomi.passport.ui.SimpleDialogFragment;
import com.xiaomi.passport.uicontroller.PhoneLoginController;
import com.xiaomi.passport.uicontroller.SimpleFutureTask;
import com.xiaomi.passport.v2.manager.ErrorInfo;

public class SetPasswordActivity extends BaseActivity
        implements SendSetPwdTicketFragment.SendTicketListener, SetPasswordFragment.PasswordSubmitListener {
    /**
     * Set in onCreate, which finishes the activity at once when there is no account, so later code
     * reads it without a null check.
     */
    Account account;

    private SimpleDialogFragment dialogFragment;
    private AsyncTask<Void, Void, SetPasswordParams> setPasswordTask;
    private String serviceId;
    private SimpleFutureTask<String> setPasswordRequest;
    private SimpleFutureTask<String> sendTicketRequest;

    /**
     * Only a dialog whose activity is still present and not finishing is dismissed and forgotten;
     * otherwise the field keeps its value.
     */
    final void dismissDialog() {
        if (dialogFragment != null
                && dialogFragment.getActivity() != null
                && !dialogFragment.getActivity().isFinishing()) {
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment = null;
        }
    }

    /**
     * Same parsing as in SNSLoginFragment: the stored raw pass token is reduced to its token part,
     * or null.
     */
    private String getPassToken(Context context) {
        MiAccountManager am = MiAccountManager.get(context);
        String passToken = am.getRawPassToken(account);
        if (TextUtils.isEmpty(passToken)) {
            return null;
        }
        PassTokenInfo passTokenInfo = PassTokenInfo.parse(passToken);
        return (passTokenInfo != null) ? passTokenInfo.token : null;
    }

    private void submitSetPassword(SetPasswordParams params) {
        showProgressDialog(getString(R.string.passport_setting));
        // The returned future is kept so onDestroy can cancel an unfinished request.
        setPasswordRequest = new PhoneLoginController().setPassword(params, new PasswordSetCallback(this, params));
    }

    /**
     * The error dialog is not stored in dialogFragment, so dismissDialog never closes it; the user
     * closes it with OK.
     */
    final void showErrorDialog(int titleId, int msgId) {
        dismissDialog();
        SimpleDialogFragment dialog = new SimpleDialogFragment.Builder(1)
                .setTitle(getString(titleId))
                .setMessage(getString(msgId))
                .create();
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.showDialog(getFragmentManager(), "detail message");
    }

    private void showProgressDialog(String msg) {
        // Only one progress dialog is tracked at a time; an existing one is dismissed before the
        // new one replaces it in the field.
        if (dialogFragment != null) {
            dismissDialog();
        }
        dialogFragment = new SimpleDialogFragment.Builder(2)
                .setMessage(msg)
                .create();
        dialogFragment.showDialog(getFragmentManager(), "SetPasswordActivity");
    }

    final void openSendTicketPage(String sid, String position) {
        SendSetPwdTicketFragment sendSetPwdTicketFragment = SendSetPwdTicketFragment.newInstance(position, sid);
        PassportUiHelper.replaceFragment(this, sendSetPwdTicketFragment, false);
    }

    @Override
    public void onPasswordSubmit(final String pwd, final String ticket) {
        final Context appContext = getApplicationContext();
        AsyncTask<Void, Void, SetPasswordParams> task = setPasswordTask;
        // A second submit while the params task is pending or running is ignored, so one tap
        // cannot start two requests.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            PassportLog.warn("SetPasswordActivity", "set pwd params task is running");
            return;
        }

        setPasswordTask = new AsyncTask<Void, Void, SetPasswordParams>() {
            @Override
            protected SetPasswordParams doInBackground(Void... params) {
                // Built off the main thread; the pass token may be null when none is stored, and
                // the ticket is null as SetPasswordFragment submits it.
                return new SetPasswordParams.Builder(account.name)
                        .password(pwd)
                        .ticket(ticket)
                        .passToken(getPassToken(appContext))
                        .serviceId("passportapi")
                        .authInfo(ServiceAuthHelper.getAuthInfo(appContext, "passportapi"))
                        .build();
            }

            @Override
            protected void onPostExecute(SetPasswordParams param) {
                // Back on the main thread, shows the progress dialog and sends the request.
                submitSetPassword(param);
            }
        };

        setPasswordTask.executeOnExecutor(TaskExecutors.getExecutor(), new Void[]{});
    }

    @Override
    public void onSendTicket(final SendSetPwdTicketFragment.TicketCallback callback) {
        final Context appContext = getApplicationContext();
        // Fetches auth info in the background, then asks the server to send a set-password ticket
        // for serviceId, or for passportapi when the intent gave none; callback gets the sent id
        // on success and may be null.
        AsyncTask<Void, Void, ServiceAuthInfo> task = new AsyncTask<Void, Void, ServiceAuthInfo>() {
            @Override
            protected ServiceAuthInfo doInBackground(Void... params) {
                return ServiceAuthHelper.getAuthInfo(appContext, "passportapi");
            }

            @Override
            protected void onPostExecute(ServiceAuthInfo ticketParams) {
                showProgressDialog(getString(R.string.passport_sending_vcode));
                sendTicketRequest = new PhoneLoginController().sendSetPasswordTicket(ticketParams,
                        TextUtils.isEmpty(serviceId) ? "passportapi" : serviceId,
                        new PhoneLoginController.SendTicketCallback() {
                            // Every send outcome first dismisses the sending progress dialog.
                            @Override
                            public void onFailed(PhoneLoginController.ErrorCode errorCode, String msg) {
                                dismissDialog();
                                PassportLog.error("SetPasswordActivity", msg);
                                showErrorDialog(R.string.passport_send_vcode_failed, ErrorInfo.getMsgIdGivenErrorCode(errorCode));
                            }

                            @Override
                            public void onSent(String sid) {
                                dismissDialog();
                                if (callback != null) {
                                    callback.onTicketSent(sid);
                                }
                                Toast.makeText(appContext, R.string.passport_sms_send_success, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onReachLimit() {
                                dismissDialog();
                                showErrorDialog(R.string.passport_send_vcode_failed, ErrorInfo.ERROR_SEND_PHONE_VCODE_REACH_LIMIT.errorMessageId);
                            }
                        });
            }
        };
        task.executeOnExecutor(TaskExecutors.getExecutor(), new Void[]{});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        account = AccountHelper.getXiaomiAccount(SetPasswordActivity.this);
        if (account == null) {
            finish();
            return;
        }

        Fragment fragment = new SetPasswordFragment();
        // The intent extras go to SetPasswordFragment unchanged; service_id is also read here for
        // ticket requests.
        fragment.setArguments(this.getIntent().getExtras());
        FragmentHelper.addFragment(getFragmentManager(), android.R.id.content, fragment);
        serviceId = getIntent().getStringExtra("service_id");
    }

    @Override
    protected void onDestroy() {
        finish();
        // Unfinished futures are cancelled with interruption, and the params task is cancelled so
        // its onPostExecute never submits a request after destroy.
        if (setPasswordRequest != null
                && !setPasswordRequest.isDone()) {
            setPasswordRequest.cancel(true);
        }

        if (sendTicketRequest != null
                && !sendTicketRequest.isDone()) {
            sendTicketRequest.cancel(true);
        }

        if (setPasswordTask != null) {
            setPasswordTask.cancel(true);
        }
        super.onDestroy();
    }
}
