/*
 * Lets the user choose the focused watch's operation mode from a list of up to three rows and
 * stores it on the cloud and locally under the watch id plus "operation_mode_value". The screen
 * first shows the cached mode, then asks the cloud service for the current value. Replies come
 * back through doCallBack, keyed by CID. Tapping a row only changes the pending operationMode,
 * after a confirm dialog where the code has one; the submit or next button sends it. When the
 * extra "bindstate" is true, the screen is part of a setup flow: mode 4 is sent at once, back is
 * blocked, and the next button moves on instead of closing.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.DeviceModeAdapter;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.securityarea.activity.SecurityZoneActivity;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.PromptUtils;

import net.minidev.json.JSONObject;

public class OperationMode extends NormalActivity implements CloudCallback {
    private RecyclerView modeList;
    private ArrayMap<Integer,String[]> modeTexts;
    private LinearLayoutManager layoutManager;
    private DeviceModeAdapter modeAdapter;
    private TextView backView,submitView;
    private LinearLayout container;
    private Button nextButton;
    private LoadingDialog2 progressDialog;
    private WatchData watch;
    /**
     * Row index in the list. The default 1 is the row for mode 3, which matches the default of
     * operationMode.
     */
    private int selectedIndex = 1;//用于选中列表，标记是哪个index被选中了
    /**
     * The pending mode, which pushMode sends; it can differ from savedMode until the cloud
     * confirms a change or the dialog is cancelled.
     */
    private int operationMode = 3;
    /**
     * The last mode that was confirmed or applied. Clicks are compared against it, and the
     * dialog's cancel paths restore operationMode from it.
     */
    private int savedMode = 3;
    private boolean bindState = false;
    private boolean virtualOperatorMode = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_mode);
        ((TextView)(findViewById(R.id.tv_center))).setText(getText(R.string.operation_mode));
        // The focused watch supplies the eid used in every cloud request and cache key.
        watch = ((BralalorApp)getApplication()).getCurUser().getFocusWatch();

        // The order matters: initView reads bindState, initData builds modeAdapter with that
        // state, and initListener and loadLocalMode both need the adapter to exist.
        initView();
        initData();
        initListener();
        loadLocalMode();
        // The cached mode stays on screen until the 60052 reply replaces it.
        queryMode();
    }

    @Override
    public void onBackPressed() {
        // In the setup flow the back key is ignored, so the user can only leave through the next
        // button.
        if (!bindState) {
            super.onBackPressed();
        }
    }

    private void queryMode() {
        String[] ids = new String[1];
        ids[0] = "operation_mode_value";
        // With no network service nothing is sent, and the screen keeps the cached mode.
        if(myApp.getNetService()!=null){
            myApp.getNetService().queryValues(watch.getEid(),ids,this);
        }
    }
    private void loadLocalMode() {
        // Key example: an eid of E1 gives the key "E1operation_mode_value"; 3 is returned when
        // nothing is cached.
        operationMode = myApp.getIntValue(watch.getEid()+"operation_mode_value",3);
        if (operationMode == 7) {
            virtualOperatorMode = true;
        }
        // The setup flow always starts at mode 4, whatever the cache holds.
        if (bindState) {
            operationMode = 4;
        }
        savedMode = operationMode;
        // Any mode other than 3, 4 or 5 (for example 7) gives index -1, which is passed to the
        // adapter as the selection.
        selectedIndex = modeToIndex(operationMode);
        modeAdapter.setSelectedPosition(selectedIndex);
        modeAdapter.notifyDataSetChanged();
    }

    /**
     * Row 0 maps to mode 4 and row 2 to mode 5; row 1 and any other index map to mode 3.
     */
    private int indexToMode(int index) {
        switch (index) {
            case 0:
                return 4;
            case 2:
                return 5;
        }
        return 3;
    }

    /**
     * The inverse of indexToMode; unknown modes return -1.
     */
    private int modeToIndex(int mode) {
        switch (mode) {
            case 4:
                return 0;
            case 3:
                return 1;
            case 5:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * The reply arrives in doCallBack as CID 60032, and only a positive RC there commits the mode.
     */
    private void pushMode(int mode) {
        if(myApp.getNetService()!=null){
            myApp.getNetService().sendValue(watch.getEid(),watch.getFamilyId(),"operation_mode_value",Integer.toString(mode),this);
        }
    }

    /**
     * Neither dialog button sends anything. The first button and a cancel restore operationMode to
     * savedMode; the second button, "finish", only updates the list and the button label.
     */
    private void showModeDialog(final int modeValue,String title, String content) {
        Dialog choiceDialog = DialogUtil.CustomNormalDialog(this, title, content, new DialogClickListener() {
            @Override
            public void onClick(View v) {
                operationMode = savedMode;
            }
        }, getString(R.string.request_deviceoption_not),
                new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyModeView(modeValue);
                    }
                }, getString(R.string.finish));
        choiceDialog.show();
        choiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                operationMode = savedMode;
            }
        });
    }

    private void onModeChanged(int mode) {
    }

    /**
     * Commits operationMode to the watch, savedMode, the list and the local cache. The type "get"
     * comes from the query reply and "set" from the set reply.
     */
    private void onModeSynced(String type) {
        watch.setOperationMode(operationMode);
        savedMode = operationMode;
        selectedIndex = modeToIndex(savedMode);
        modeAdapter.setSelectedPosition(selectedIndex);
        modeAdapter.notifyDataSetChanged();
        myApp.setValue(watch.getEid()+"operation_mode_value",operationMode);
        // Mode 4 ends the setup flow at the next button, while other modes continue to the
        // security-zone screen, so the label changes to match.
        if (operationMode == 4) {
            nextButton.setText(R.string.finish);
        } else {
            nextButton.setText(R.string.next_step);
        }
        // Only a confirmed set outside the setup flow closes the screen; a query reply leaves it
        // open.
        if (type.equals("set") && !bindState) {
            finish();
        }
    }

    /**
     * operationMode already holds this mode from the click. Setting savedMode here means tapping
     * the same row again does nothing.
     */
    private void applyModeView(int mode) {
        savedMode = mode;
        selectedIndex = modeToIndex(savedMode);
        modeAdapter.setSelectedPosition(selectedIndex);
        modeAdapter.notifyDataSetChanged();
        if (mode == 4) {
            nextButton.setText(R.string.finish);
        } else {
            nextButton.setText(R.string.next_step);
        }
    }

    private void initData() {
        // The keys 0 to 2 are the row indexes that indexToMode and modeToIndex use.
        modeTexts = new ArrayMap<Integer, String[]>();
        modeTexts.put(0,new String[]{getString(R.string.gz_mode),getString(R.string.gz_mod_text)});
        modeTexts.put(1,new String[]{getString(R.string.shyd_mode),getString(R.string.shyd_mode_text)});
        modeTexts.put(2,new String[]{getString(R.string.hnyd_mode),getString(R.string.hnyd_mode_text)});

        if(watch.isDevice102() && !myApp.isControledByVersion(watch,false,"T26")){
            // ArrayMap's removeAt works by position in sorted key order, so with keys 0, 1 and 2
            // this drops the row for mode 5, leaving two rows.
            modeTexts.removeAt(2);
        }
        layoutManager = new LinearLayoutManager(this);
        modeList.setLayoutManager(layoutManager);
        // The adapter takes bindState, which initView must already have read from the intent.
        modeAdapter = new DeviceModeAdapter(this,modeTexts,bindState);
        modeList.setAdapter(modeAdapter);
        // The value here is 1 by default, or 0 when initView set up the setup flow.
        modeAdapter.setSelectedPosition(selectedIndex);
        modeAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        modeAdapter.setOnItemClickLitener(new DeviceModeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: with savedMode 3, tapping row 2 sets operationMode to 5 and opens the
                // dialog for that mode. Tapping the row of savedMode does nothing.
                selectedIndex = position;
                operationMode = indexToMode(selectedIndex);
                if (savedMode != operationMode) {
                    if (operationMode == 4) {
                        showModeDialog(operationMode, getString(R.string.tourist_mode_change_tip), getString(R.string.tourist_mode_change_tip1));
                    } else if (operationMode == 3) {
                        showModeDialog(operationMode,getString(R.string.hnmode_change_tip), getString(R.string.hnmode_change_tip1));
                    } else if (operationMode == 5) {
                        showModeDialog(operationMode,getString(R.string.syskmode_change_tip), getString(R.string.syskmode_change_tip1));
                    } else if (operationMode == 7){
                        showModeDialog(operationMode,getString(R.string.dk_statement), getString(R.string.dk_mode_change_tip1));
                    } else {
                        applyModeView(operationMode);
                    }
                }
            }
        });
    }

    private void initView() {
        backView = (TextView) findViewById(R.id.tv_back);
        submitView = findViewById(R.id.tv_right);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the pending mode; when the 60032 reply succeeds, onModeSynced closes the
                // screen.
                onModeChanged(operationMode);
                pushMode(operationMode);
            }
        });
        container = findViewById(R.id.operation_mode_content);
        modeList = findViewById(R.id.watch_set_mode_list);
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModeChanged(operationMode);
                pushMode(operationMode);
                // The mode is cached before the reply arrives, because this screen finishes right
                // away.
                myApp.setValue(watch.getEid()+"operation_mode_value",operationMode);
                if (operationMode != 4) {
                    Intent intent = new Intent(OperationMode.this, SecurityZoneActivity.class);
                    // The "first_set" extra tells the next screen it is being entered as part of
                    // setup.
                    intent.putExtra("enter", "first_set");
                    intent.putExtra("EID", watch.getEid());
                    startActivity(intent);
                    finish();
                }else{
                    myApp.checkSetFunctionList(OperationMode.this,watch);
                    finish();
                }
            }
        });
        // This is read after the listeners are set but before initData and loadLocalMode, which
        // both depend on it.
        bindState = getIntent().getBooleanExtra("bindstate", false);
        if (bindState) {
            nextButton.setVisibility(View.VISIBLE);
            // In the setup flow mode 4 is sent on entry, and selectedIndex 0 is the row for that
            // mode.
            pushMode(4);
            selectedIndex = 0;
            backView.setVisibility(View.GONE);
            submitView.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.GONE);
            submitView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doCallBack(JSONObject object_header, JSONObject object_pl) {
        // The CID tells which request this reply belongs to. The cast assumes the field holds an
        // Integer.
        int cid = (int)object_pl.get("CID");
        switch (cid){
            case 60052:
                int rc ;
                rc = CloudBridgeUtil.getCloudMsgRC(object_pl);
                // An RC of 1 means the PL object carries the stored value as a string. A null or
                // empty value leaves the screen unchanged, and a non-numeric one makes parseInt
                // throw.
                if (rc == 1) {
                    String operationModeString = (String)((JSONObject)object_pl.get("PL")).get("operation_mode_value");
                    if(operationModeString!=null && operationModeString.length()>0){
                        operationMode = Integer.parseInt(operationModeString);
                        onModeSynced("get");
                    }
                }else{
                    ToastUtil3.E(this,getString(R.string.request_fail),Toast.LENGTH_SHORT);
                }
                break;
            case 60032:
                rc = CloudBridgeUtil.getCloudMsgRC(object_pl);
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Any positive RC commits the mode. -200, -201, -202 and -12 each show a toast,
                // and other non-positive codes show nothing.
                if (rc > 0) {
                    onModeSynced("set");
                } else if (rc == -200) {
                    ToastUtil3.E(this,getString(R.string.device_battery_low),Toast.LENGTH_SHORT);
                } else if (rc == -201 || rc == -202) {
                    ToastUtil3.E(this,getString(R.string.request_fail),Toast.LENGTH_SHORT);
                }
                else if (rc == -12) {
                    ToastUtil3.E(this,getString(R.string.unknown_err),Toast.LENGTH_SHORT);
                }
                break;
            case 30012:
                rc =  CloudBridgeUtil.getCloudMsgRC(object_pl);
                JSONObject jsonObject = (JSONObject)object_pl.get("PL");
                // With no PL, the outer RC picks the message.
                if (jsonObject == null) {
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    if(rc == -160){//设备不在线
                        ToastUtil3.D(this,PromptUtils.getOfflinePrompt1(myApp,watch.getEid()));
                    }
                    else if (-200 == rc) {
                        ToastUtil3.D(this,getString(R.string.device_battery_low));
                    } else if (-201 == rc || -202 == rc) {
                        ToastUtil3.E(this,getString(R.string.request_fail),Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil3.D(this,getString(R.string.unknown_err));
                    }
                }else{
                    // With a PL, an inner RC of 1 resends operationMode; any other value dismisses
                    // the dialog and shows a fixed error toast.
                    int ret = (int)jsonObject.get("RC");
                    if (ret == 1) {
                        onModeChanged(operationMode);
                        pushMode(operationMode);
                    }else {
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        ToastUtil3.E(this,"电信卡和虚拟运营商卡不支持",Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
    }
}
