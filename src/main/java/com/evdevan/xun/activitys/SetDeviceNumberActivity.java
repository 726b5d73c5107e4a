/*
 * Lets the user view and change the phone number of the watch named by the "watch_id" intent
 * extra. The watch record is looked up from the current user by that id, and its stored number is
 * shown in the edit box, masked unless the "where" extra is "setPhoneNum". Confirming validates
 * the text, requests the contacts permissions if missing while a delayed explanation dialog is
 * queued, then sends the number through the network service with a loading dialog shown. The
 * device's reply comes back as a "connect" bus event; on success the number is saved locally, a
 * contact-add event is posted and the screen closes once the dialog is dismissed.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WatchDataDao;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StrUtil;

public class SetDeviceNumberActivity  extends NormalActivity implements View.OnClickListener {
    private ImageButton clearButton;
    private EditText phoneEditText;
    private Button confirmButton;
    /**
     * Holds whatever last filled it: the typed text on confirm, the formatted (possibly masked)
     * stored number after a refresh, or the formatted number after a send.
     */
    private String phoneNumber;
    private ImageButton closeButton;

    private WatchData watchData;
    private String eid;
    /**
     * The number last sent to the device; handleSettingResult writes it into the watch record on
     * success and reloads it from the record on result 1.
     */
    private String cellNum;
    private LoadingDialog5 loadingDialog;
    /**
     * Handler, runnable and dialog for the permission explanation; they are set only when
     * permissions are requested and are cleared by closePendingShowUseRunnable.
     */
    Handler handler;
    Runnable authRunnable;
    Dialog authDialog;

    /**
     * Removes the explanation runnable if it has not run yet and dismisses the dialog if it was
     * shown, so the dialog is tied to one pending permission request.
     */
    private void closePendingShowUseRunnable(){
        if(authRunnable != null && handler!=null) {
            handler.removeCallbacks(authRunnable);
            authRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            phoneNumber = phoneEditText.getText().toString();
            // The text is read again on each confirm, so the value checked and later submitted is
            // exactly what the box shows.
            boolean isTrue = StrUtil.isMobileNumber(phoneNumber,2);
            if(isTrue) {
                checkPermissionAndShowDialog();
            } else {
                ToastUtil3.showTimedToast(this,getText(R.string.phone_no_illegal).toString(),Toast.LENGTH_SHORT);
            }

        } else if (view == closeButton) {
            finish();
        } else if (view == clearButton) {
            phoneEditText.setText("");
            // setText("") already fired the text watcher, which set the button INVISIBLE and
            // disabled confirm; this line then leaves it GONE.
            clearButton.setVisibility(View.GONE);
        }
    }

    private void checkPermissionAndShowDialog() {
        String[] permissions = PermissionUtils.contactsPermissions;
        if(PermissionUtils.hasPermissions(this,permissions)) {
            submitPhoneNumber();
        } else{
            // 238 is the request code matched in onRequestPermissionsResult. The explanation is
            // posted 500 ms later on the main looper, so a result that arrives sooner removes the
            // runnable and the dialog never appears.
            ActivityCompat.requestPermissions(this, permissions, 238);
            authRunnable = ()->{
                String usedByStr = getString(R.string.privacy_dependent, getString(R.string.app_name), getString(R.string.app_members));
                String permissionStr = getString(R.string.privacy_permission_info, getString(R.string.permission_contacts));
                String allStr = usedByStr + permissionStr;
                authDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(SetDeviceNumberActivity.this,allStr);
            };
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(authRunnable, 500);
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_set_device_number);
        loadWatchFromIntent(getIntent());
        initViews();
        initListener();
        initReceiver();
    }

    /**
     * With no extras or no "watch_id", the previous eid, watchData and cellNum are kept; otherwise
     * watchData is replaced by the lookup, which may be null, and cellNum changes only when a
     * watch is found.
     */
    private void loadWatchFromIntent(Intent intent){
        if(intent!=null && intent.getExtras()!=null) {
            eid = intent.getExtras().getString("watch_id");
            if (eid != null) {
                watchData = myApp.getCurUser().queryWatchDataByEid(eid);
                if(watchData!=null)
                    cellNum = watchData.getCellNum();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because refreshPhoneNumberView reads the "where" extra through
        // getIntent().
        setIntent(intent);
        loadWatchFromIntent(intent);
        refreshPhoneNumberView();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 238) {
            // This stays true unless some permission was denied with no rationale to show. Either
            // way a still-pending explanation dialog is cancelled before it appears, and a shown
            // one is dismissed.
            boolean shouldRationatle  = true;
            if(grantResults!=null && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; ++i ) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]) ) {
                        shouldRationatle = false;
                        break;
                    }
                }
            }
            if(shouldRationatle){
                closePendingShowUseRunnable();
            } else{
                closePendingShowUseRunnable();
            }
            // Only the first permission's result decides the denial toast, and submitPhoneNumber
            // runs afterwards whether or not the permissions were granted.
            if(grantResults.length > 0) {
                int result = grantResults[0];
                switch (result) {
                    case PackageManager.PERMISSION_DENIED:
                        ToastUtil3.showTimedToast(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT);
                        break;
                    case PackageManager.PERMISSION_GRANTED:
                    default:
                        break;
                }
            }
            submitPhoneNumber();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPhoneNumberView();
    }

    private void initReceiver() {
        // The observer is bound to this activity as lifecycle owner.
        LiveEventBus.get("connect",ConnectEvent.class).observe(this, event-> {
            handleSettingResult(event);
        });
    }

    /**
     * Handles the device's reply to a number change. Result 0, which is also the default when the
     * extra is absent, means success: cellNum, the number just sent, goes into the record and the
     * database and a contact-add event carrying eid is posted. Result 1 reloads cellNum from the
     * record and only closes the dialog. Any other value just refreshes the view.
     */
    private void handleSettingResult(ConnectEvent connectEvent) {
        String event = connectEvent.getEventName();
        if (event.equals("com.evdevan.xun.action.receive.set.device.info")) {
            if (watchData == null) {
                if (eid != null) {
                    watchData = myApp.getCurUser().queryWatchDataByEid(eid);
                }
                if(watchData==null)
                    return;
            }
            int result = connectEvent.getIntExtra("setting_result",0);
            if(result ==0) {
                watchData.setCellNum(cellNum);
                WatchDataDao.getInstance(getApplicationContext()).updateWatch(watchData);
                ConnectEvent conn = new ConnectEvent("com.evdevan.xun.action.add.watch.contact");
                conn.putExtra("eid",eid);
                LiveEventBus.get("connect").postOrderly(conn);
                if(!isFinishing() && !isDestroyed()) {
                // When the loading dialog is showing, finishing is deferred to its dismiss
                // listener so the dialog closes before the activity; otherwise the activity
                // finishes at once.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.setOnDismissListener(dialogInterface -> {
                        onSettingDismissed(dialogInterface);
                    });
                    loadingDialog.dismiss();
                }else
                    finish();
                }
            }else if(result == 1){
                cellNum = watchData.getCellNum();
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            refreshPhoneNumberView();
        }
    }

    private void onSettingDismissed(DialogInterface di) {
        if(!isFinishing() && !isDestroyed())
            finish();
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.et_phoneNumber);
        clearButton = (ImageButton) findViewById(R.id.ib_clear);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        closeButton = (ImageButton) findViewById(R.id.ib_close);

        // Rejects any inserted text that is not all digits, unless suppressFilter is set.
        InputFilter filter = (source, start, end, dest, dstart, dend)-> digitsOnlyFilter(source,start,end,dest,dstart,dend);

        // Filters run in array order: the digit check first, then the 18-character cap.
        InputFilter[] filters = {filter, new InputFilter.LengthFilter(18)};
        phoneEditText.setFilters(filters);
        loadingDialog = new LoadingDialog5(this,getString(R.string.setting_dev_number),true);
    }

    private void initListener() {
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Confirm starts disabled; the watcher below enables it whenever the box is non-empty.
        confirmButton.setEnabled(false);
        closeButton.setOnClickListener(this);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!charSequence.toString().equals("")) {
                    clearButton.setVisibility(View.VISIBLE);
                    confirmButton.setEnabled(true);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    confirmButton.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Set only around the programmatic setText in refreshPhoneNumberView, so a formatted or masked
     * number holding non-digit characters is not blanked by the digit filter.
     */
    private boolean suppressFilter = false;
    private CharSequence digitsOnlyFilter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (suppressFilter) {
            return null;
        }
        // Returning null keeps the source as is, while "" drops all of it: typing "5" is accepted,
        // but pasting "12a" inserts nothing. Deletions still work, because the removed range is
        // replaced by the empty result.
        if (source.toString().matches("\\d+"))
            return null;
        else
            return "";
    }

    /**
     * Retries the watch lookup while watchData is null and returns quietly if it is still missing.
     * A leading "+86" is stripped before formatting, e.g. "+8613800000000" becomes "13800000000".
     */
    private void refreshPhoneNumberView() {
        TextView titleView = findViewById(R.id.title_txt);
        titleView.setText(getString(R.string.phonenum_setting));
        if(watchData==null){
            if(eid!=null) {
                watchData = myApp.getCurUser().queryWatchDataByEid(eid);
            }
            if(watchData==null)
                return;
        }
        phoneNumber = watchData.getCellNum();
        if(phoneNumber!=null && phoneNumber.length()>0) {
            if(phoneNumber.length()>=3 && phoneNumber.substring(0,3).equals("+86"))
                phoneNumber = phoneNumber.substring(3);
            String from = getIntent().getStringExtra("where");
            if ( TextUtils.isEmpty(from) || !"setPhoneNum".equals(from)) {
                phoneNumber = StrUtil.makePhoneMarkCode(StrUtil.formatPhoneNumber(phoneNumber));
            } else {
                phoneNumber = StrUtil.formatPhoneNumber(phoneNumber);
            }

            // the filter is bypassed so the masked number can be shown
            suppressFilter = true;
            phoneEditText.setText(phoneNumber);
            // Puts the caret after the last character.
            phoneEditText.setSelection(phoneEditText.getText().length());
            suppressFilter = false;
        } else {
            // Only a hint toast is shown when the watch has no stored number.
            ToastUtil3.showToast(this, getString(R.string.watch_set_phone_hint));
        }
    }

    /**
     * The typed number is compared with the raw stored number. If they differ, the formatted value
     * becomes both cellNum and phoneNumber and is sent, and the result arrives later through
     * handleSettingResult. If they match, nothing is sent, the contact-add event is posted
     * directly and the screen closes 100 ms later.
     */
    private void submitPhoneNumber(){
        if(watchData==null)
            return;
        if(!loadingDialog.isShowing())
            loadingDialog.show();

        if(phoneNumber!=null && phoneNumber.length()>0) {
            //the number was changed
            if(!phoneNumber.equals(watchData.getCellNum())) {
                cellNum = phoneNumber = StrUtil.formatPhoneNumber(phoneNumber);
                myApp.getNetService().setDeviceCellNum(watchData, phoneNumber);
            } else {
                //original phone number not change
                ToastUtil3.showTimedToast(this, getString(R.string.phonenumber_not_change), Toast.LENGTH_SHORT);
                ConnectEvent conn = new ConnectEvent("com.evdevan.xun.action.add.watch.contact");
                conn.putExtra("eid",eid);
                LiveEventBus.get("connect").postOrderly(conn);
                // Closing is delayed 100 ms through the button's message queue.
                confirmButton.postDelayed(()-> dismissDialogThenFinish(), 100);
            }
        }else {
            ToastUtil3.showTimedToast(this,getText(R.string.phone_no_illegal).toString(),Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same dismiss-then-finish order as in handleSettingResult, with a guard so finish is not
     * called on an activity already finishing or destroyed.
     */
    private void dismissDialogThenFinish() {
        if(!isFinishing() && !isDestroyed()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.setOnDismissListener(dialogInterface -> {
                    onDismissFinish(dialogInterface);
                });
                loadingDialog.dismiss();
            } else
                finish();
        }
    }

    private void onDismissFinish(DialogInterface di) {
        if(!isFinishing() && !isDestroyed())
            finish();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before super.onDestroy so no dialog window stays attached to the
        // destroyed activity.
        closePendingShowUseRunnable();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onDestroy();
        cellNum = null;
    }
}
