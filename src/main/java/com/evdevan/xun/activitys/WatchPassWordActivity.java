/*
 * Sets a new four-digit password for the watch named by the EID intent extra. The PasswordView is
 * filled twice: the first four digits are kept, the view clears for a confirmation entry, and
 * confirm is enabled only once that second entry is ready. On confirm the two entries must match,
 * and the password is then AES-CBC encrypted with the first 16 characters of the EID,
 * Base64-encoded and sent as a reset_password command with this activity as the callback. A reply
 * with cid 60032 and rc 1 prompts the user to call the watch, and a permission result with request
 * code 257 places that call.
 */
package com.evdevan.xun.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.WatchFunctionUtils;
import com.evdevan.xun.views.PasswordView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minidev.json.JSONObject;

public class WatchPassWordActivity extends NormalActivity implements PasswordView.PasswordListener, View.OnClickListener, CloudCallback {

    private InputMethodManager inputMethodManager;
    /**
     * Holds the first entry and is overwritten on each change until it reaches four digits.
     */
    private String firstPassword;
    private String secondPassword;
    /**
     * False during the first entry and true once four digits are captured; it never goes back to
     * false, so every later change updates secondPassword.
     */
    private boolean passwordFilled = false;
    private ImageButton backButton;
    private TextView titleView;
    private TextView firstTipView;
    private TextView secondTipView;
    private AppCompatButton confirmButton;
    private PasswordView passwordView;
    private LoadingDialog2 loadingDialog;
    private WatchData watchData;
    private Dialog authDialog;


    private void initView() {
        backButton = (ImageButton) findViewById(R.id.left_btn_image);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.watch_reset_password);

        firstTipView = (TextView) findViewById(R.id.password_tip1_textview);
        secondTipView = (TextView) findViewById(R.id.password_tip2_textview);

        confirmButton = (AppCompatButton) findViewById(R.id.complete_button);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);

        passwordView = (PasswordView) findViewById(R.id.pv_password);
        passwordView.setPasswordListener(this);
        passwordView.setMode(PasswordView.Mode.RECT);
        passwordView.setCipherEnable(false);
        // This length must match the four-digit checks in onPasswordChanged.
        passwordView.setPasswordLength(4);
        passwordView.requestFocus();

        loadingDialog = new LoadingDialog2(this, R.style.CustomLoadingDialog, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_password);


        Intent intent = getIntent();
        String eid = intent.getStringExtra("EID");
        // The watch record is looked up by EID in the current user's data; resetPassword and the
        // call prompt later read its EID, family id and nickname.
        watchData = myApp.getCurUser().queryWatchDataByEid(eid);


        initView();

        // This explanation dialog is built once, passed to WatchFunctionUtils.call when a call is
        // started, and dismissed after the permission result.
        authDialog = ShowAuthUseRequest.createDialogUseInfo(this, this.getString(R.string.call_auth, getString(2131890011), getString(2131889978)));

        // show the soft keyboard once the view is ready
        passwordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // inputMethodManager is assigned only in this task, 200 ms after creation, and
                // onPasswordChanged reuses it to show the keyboard again for the confirmation
                // entry.
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(passwordView, InputMethodManager.SHOW_FORCED);
            }
        }, 200L);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Once the field is null, later dismissLoading calls and the confirm click skip the
        // dialog.
        loadingDialog = null;
    }

    @Override
    public void onPasswordChanged(String password) {
        if (!passwordFilled) {
            firstPassword = password;
            // On the fourth digit the tips switch from the first prompt to the confirmation prompt
            // and the view clears, so the next changes go to secondPassword.
            if (password.length() == 4) {
                passwordFilled = true;
                secondTipView.setVisibility(View.VISIBLE);
                firstTipView.setVisibility(View.GONE);
                passwordView.clearPassword();
                inputMethodManager.showSoftInput(passwordView, InputMethodManager.SHOW_FORCED);
            }
        } else {
            secondPassword = password;
        }
        // Any entry shorter than four digits, including the cleared one, disables confirm again;
        // only onPasswordReady during the second entry enables it.
        if (TextUtils.isEmpty(password) || password.length() < 4) {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onPasswordReady() {
        if (passwordFilled) {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void doCallBack(JSONObject send, JSONObject recv) {
        int cid = CloudBridgeUtil.getCloudMsgCID(recv);
        int rc = CloudBridgeUtil.getCloudMsgRC(recv);
        CloudBridgeUtil.getCloudMsgSN(recv);

        // Only replies with cid 60032 are handled; the loading dialog closes for any rc, but the
        // call prompt appears only when rc is 1.
        if (cid == 60032) {
            dismissLoading();
            if (rc == 1) {
                BottomSelectorDialog dialog = new BottomSelectorDialog(this, getString(R.string.alert_please_call_watch), BottomSelectorDialog.TYPE.TYPE_NOR, 0, true, false, getString(R.string.please_call_by, watchData.getNickname()), true, false, getString(R.string.bt_i_know), getString(R.string.bt_cancel), 16, false, false);
                // The buttons do not close the dialog themselves; confirm starts a call with
                // request code 257, which onRequestPermissionsResult matches, and cancel finishes
                // the activity.
                dialog.setIsClickBtnDissmiss(false);
                dialog.setConfirmCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        WatchFunctionUtils.call(myApp, WatchPassWordActivity.this, watchData, 257, authDialog);
                        return null;
                    }
                });
                dialog.setCancelCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        finish();
                        return null;
                    }
                });
                dialog.show();

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn_image:
                finish();
                break;
            case R.id.complete_button:
                // firstPassword is already set here, because confirm can only be enabled after the
                // first entry reached four digits.
                if (!firstPassword.equals(secondPassword)) {
                    ToastUtil3.show(this, getString(R.string.two_password_must_same));
                } else {
                    // The loading dialog is shown only if it exists and is not already visible,
                    // but the reset request is sent either way; the reply handled in doCallBack
                    // dismisses it.
                    if (loadingDialog != null && !loadingDialog.isShowing()) {

                        loadingDialog.setTouchOutsideCancelable(false);
                        loadingDialog.updateState(1, getString(R.string.loading_default_text));
                        loadingDialog.show();
                    }
                    resetPassword(secondPassword);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] grantResults, @NonNull int[] data) {
        super.onRequestPermissionsResult(requestCode, grantResults, data);
        // Only the call request started with code 257 is handled, and only when exactly one result
        // comes back.
        if (257 == requestCode && data.length == 1) {
            boolean cancelled = false;
            if (data.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (data[i] == android.content.pm.PackageManager.PERMISSION_DENIED) {
                        // A denial with no rationale to show closes the call permission dialog and
                        // marks the request cancelled, so the explanation dialog is not dismissed
                        // below.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, grantResults[i])) {
                            WatchFunctionUtils.cancelCallPermissionDialog();
                            cancelled = true;
                            break;
                        }
                    }
                }
            }
            if (!cancelled) {
                ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
            }
            //判断是否为电话权限
            if (grantResults[0].equals(Manifest.permission.CALL_PHONE) && data[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // Dials the number stored in WatchFunctionUtils.phoneCallNumber; any other
                // permission or a denial shows a permission-denied toast instead.
                Intent intent2 = new Intent(Intent.ACTION_CALL);
                intent2.setData(Uri.parse("tel:" + WatchFunctionUtils.phoneCallNumber));
                startActivity(intent2);
            } else {
                ToastUtil3.show(this, getString(R.string.permission_denied_by_user));
            }
        }
    }

    public void resetPassword(String password) {
        // With no net service nothing is sent, and the loading dialog stays open until onDestroy
        // because no reply arrives.
        if (myApp.getNetService() != null) {
            String passwordMsg = password;
            // The first 16 characters of the EID serve as both AES key and IV, which is 16 bytes
            // for ASCII text; an EID shorter than 16 characters makes substring throw.
            String cryptoStr = watchData.getEid().substring(0, 16);
            // NO_WRAP keeps the encoded ciphertext on a single line with no line breaks.
            String passwordEntryptedMsg = Base64.encodeToString(AESUtil.encryptAESCBC(passwordMsg, cryptoStr, cryptoStr), Base64.NO_WRAP);
            myApp.getNetService().sendCommand(watchData.getEid(), watchData.getFamilyId(), "reset_password", passwordEntryptedMsg, WatchPassWordActivity.this);
        }
    }
}
