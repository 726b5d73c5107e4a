/*
 * Lets the user send a balance-query SMS text to one watch through the cloud, and reports the
 * watch's reply or error as toasts or a dialog. onCreate reads the watch id from the intent, and
 * initViews then prefills the input with SMSBALANCE and wires the listeners. Text edits refresh
 * both buttons. Layout passes refresh only the clear button, which shows only while the keyboard
 * is up and text exists. The query button is enabled only for non-blank text. A query tap builds
 * the request in sendCostQuerySms, and the reply comes back through the shared callback cb, which
 * filters by CID and maps return codes to messages.
 */
package com.evdevan.xun.NoticeManage.activitys;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.miCustomViews.CollapsingTitleBar;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 话费查询Activity
 */
public class TelCostQueryActivity extends NormalActivity {
    
    /**
     * Target device id from the "watch_id" extra; it is the only entry of the request's targets
     * array and is passed to the offline prompt.
     */
    private String watchId;
    /**
     * Prefilled with SMSBALANCE; its trimmed text is both the query payload and what decides
     * whether the query button is enabled.
     */
    private EditText inputEdit;
    private Button queryButton;
    /**
     * Assigned only when both the input field and the clear view are found, so it stays null
     * otherwise and updateClearButton then does nothing.
     */
    private ImageButton clearButton;
    
    // 键盘显示状态检测
    private final Rect visibleRect = new Rect();
    
    // 默认的话费查询短信内容
    private static String SMSBALANCE = "101";
    

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel_cost_query);
        
        // 获取传递的watchId;
        watchId = getIntent().getStringExtra("watch_id");
        // An empty or missing id ends the activity before any view is wired, so the rest of the
        // class can use watchId without a null check.
        if (TextUtils.isEmpty(watchId)) {
            finish();
            return;
        }
        
        initViews();
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        CollapsingTitleBar toolbar = findViewById(R.id.tool_bar);
        inputEdit = findViewById(R.id.input_edit);
        queryButton = findViewById(R.id.query_button);
        // Kept in a local until the input field is also known to exist; only then is it stored in
        // the clearButton field.
        ImageButton clearButton1 = findViewById(R.id.clear_button);

        // 设置Toolbar
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.balance));
            toolbar.setMenuVisibility(View.GONE);

            // 设置返回点击事件
            toolbar.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if(inputEdit!=null && clearButton1 !=null){
            this.clearButton = clearButton1;
            // The text watcher is added after this call, so prefilling does not trigger it; the
            // initial query-button state is set explicitly further down instead.
            inputEdit.setText(SMSBALANCE);
            // 将光标移至文字末尾
            inputEdit.setSelection(inputEdit.getText().length());
            // Starts hidden; the layout listener below recomputes visibility once the window has
            // been measured.
            clearButton1.setVisibility(View.GONE);

            clearButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text also fires the watcher's afterTextChanged, which refreshes
                    // both buttons.
                    inputEdit.setText("");
                    updateQueryButton(); // 清空后更新按钮状态
                }
            });
            inputEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Input of only spaces, such as "  ", trims to empty, so the query button is
                    // disabled while the clear button can still show.
                    updateClearButton();
                    updateQueryButton();
                }
            });
            // 布局变化时检测键盘显示状态
            View root = findViewById(android.R.id.content);
            if (root != null) {
                // Runs on every global layout pass, including when the soft keyboard resizes the
                // window, so the clear button follows keyboard visibility without a
                // keyboard-specific callback.
                root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        updateClearButton(); // 检测键盘可见性
                    }
                });
            }
        }
        if (queryButton != null) {
            // Sets the enabled state from the prefilled text before any edit; with the default
            // text the button starts enabled.
            updateQueryButton(); // 初始状态
            queryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String inputText = "";
                    if(inputEdit!=null){
                        inputText = inputEdit.getText().toString().trim();
                    }
                    // Whitespace-only input counts as empty and only shows the prompt toast; no
                    // request is built.
                    if (TextUtils.isEmpty(inputText)) { // 没有输入内容时弹提示
                        ToastUtil3.showToast(TelCostQueryActivity.this, getString(R.string.enter_correct_number));
                        return;
                    }
                    // 发送指令
                    sendCostQuerySms(inputText);
                    // Shown as soon as the request is handed off; the outcome toasts arrive later
                    // through cb.
                    ToastUtil3.showToast(TelCostQueryActivity.this, getString(R.string.sending));
                }
            });
        }

    }

    /**
     * Shared handler for every query request; responses whose CID is not 30012 are ignored. A null
     * PL means only the outer message has a code: -201, -160 and every other negative code except
     * -200 each show a toast, while -200 and non-negative codes show nothing. With a payload, rc 0
     * or 1 with sub_action 601 shows the device-reply toast. A negative rc with sub_action 601
     * maps -1 and -3 to toasts, -2 to a dialog, and any other code to the SIM text plus the code,
     * e.g. rc -7 gives " error:-7".
     */
    private final CloudCallback cb = new CloudCallback(){
        @Override
        public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
            int cid = (int)respMsg.get("CID");
            if(cid != 30012) {
                return;
            }
            JSONObject payload = (JSONObject) respMsg.get("PL");
            int rc = CloudBridgeUtil.getCloudMsgRC(payload);
            if(payload == null){
                int rcMain = CloudBridgeUtil.getCloudMsgRC(respMsg);
                if (rcMain == -201) {
                    ToastUtil3.showToast(TelCostQueryActivity.this, getText(R.string.server_invalid).toString());
                } else if (rcMain == -160) {
                    //设备不在线
                    ToastUtil3.showToast(TelCostQueryActivity.this, PromptUtils.getOfflinePrompt1(getMyApp(), watchId));
                } else if (rcMain != -160 && rcMain < 0 && rcMain != -200) {
                    //其它错误
                    ToastUtil3.showToast(TelCostQueryActivity.this, getText(R.string.system_busy).toString());
                }
            } else {
                //收到云端的返回码
                if (rc == 1 || rc == 0) { //收到设备回应
                    if (601 == ((int) payload.get("sub_action"))) {
                        ToastUtil3.showToast(TelCostQueryActivity.this, getString(R.string.reply_from_device));
                    }
                } else if (rc < 0) {
                    //操作失败
                    if (601 == ((int) payload.get("sub_action"))) {
                        // The device's reported plmn is written to the app's sdcard log before the
                        // code is turned into a message.
                        String mccmnc = (String)payload.get("plmn");
                        getMyApp().sdcardLog("sms search device plmn: " + mccmnc);
                        if (rc == -1) {
                            ToastUtil3.showToast(TelCostQueryActivity.this, getString(R.string.bluetooth_disconnect));
                        } else if (rc == -2) {
                            showNoticeDialog();
                        } else if (rc == -3) {
                            ToastUtil3.showToast(TelCostQueryActivity.this, getString(R.string.device_sdcard_not_insert));
                        } else {
                            ToastUtil3.showToast(TelCostQueryActivity.this, getString(R.string.queration_sim) + " error:" + rc);
                        }
                    } else {
                        // A negative rc for any sub_action other than 601 gets the generic failure
                        // text with the code appended.
                        ToastUtil3.showToast(TelCostQueryActivity.this, getString(R.string.trafic_fail) + " error：" + rc);
                    }
                }
            }

        }
    };

    /**
     * 发送话费查询短信。
     * @param smsQueryCommand 话费查询内容
     */
    private void sendCostQuerySms(String smsQueryCommand) {
        // One request per tap: the same query text goes into three simarray entries, each pairing
        // a comma-separated MCCMNC list with a number under "NO" and the text under "SMS".
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(cb);

        JSONObject pl = new JSONObject();
        String[] targets = {watchId};
        JSONArray simarray = new JSONArray();//sim卡相关信息数组
        JSONObject ctsim = new JSONObject();//中国电信
        JSONObject cmsim = new JSONObject();//中国移动
        JSONObject ucsim = new JSONObject();//中国联通

        cmsim.put("MCCMNC", "46000,46002,46007");
        cmsim.put("NO", "10086");
        cmsim.put("SMS", smsQueryCommand);
        simarray.add(cmsim);
        ucsim.put("MCCMNC", "46001,46006,46009");
        ucsim.put("NO", "10010");
        ucsim.put("SMS", smsQueryCommand);
        simarray.add(ucsim);
        ctsim.put("MCCMNC", "46003,46005,46011");
        ctsim.put("NO", "10001");
        ctsim.put("SMS", smsQueryCommand);
        simarray.add(ctsim);
        // cb checks this same sub_action value, 601, in the reply before choosing which message to
        // show.
        pl.put("sub_action", 601);
        pl.put("simarray", simarray);
        pl.put("sourceType", 0);
        // Sent as command 30011 with a fresh serial from TimeUtil and the app token, addressed to
        // the single watchId target.
        msgData.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, TimeUtil.generateMsgSN(), getMyApp().getToken(), null, targets, pl));
        // Without a network service nothing is sent and cb never runs, although the sending toast
        // has already been shown.
        if (getMyApp().getNetService() != null)
            getMyApp().getNetService().sendMessage(msgData);
    }

    /**
     * 显示提示弹窗
     */
    private void showNoticeDialog() {
        // Only the right button gets a label and touching outside cancels; all three click
        // callbacks do nothing here.
        new MiCustomDialog.Builder(this).setTitle(getString(R.string.tips))
                .setTvContent(getString(R.string.watch_sim_notice_hint))
                .setRightText(getString(R.string.confirm))
                .setTouchOutsideCancel(true)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                    }

                    @Override
                    public void onItemClick(@NonNull Object data) {
                    }
                })
                .create()
                .show();
    }

    /**
     * 更新清空按钮的显示状态
     */
    private void updateClearButton() {
        // Returns early when the clear button was not bound in initViews.
        if (clearButton == null || inputEdit == null) return;
        
        // 检查键盘是否显示
        View root = getWindow().getDecorView();
        // Keyboard height is estimated as the decor view height minus the visible frame height;
        // e.g. a 2000px root whose visible frame spans 0 to 1200 gives 800.
        root.getWindowVisibleDisplayFrame(visibleRect);
        int screenHeight = root.getHeight();
        int visibleHeight = visibleRect.bottom - visibleRect.top;
        int keyboardHeight = screenHeight - visibleHeight;
        
        // Only a height strictly above the keyboard_height_threshold dimension counts as the
        // keyboard being shown.
        boolean isKeyboardVisible = keyboardHeight > getResources().getDimensionPixelSize(R.dimen.keyboard_height_threshold);
        
        // 显示清空按钮的条件：键盘显示 且 输入框有文字
        if (isKeyboardVisible && inputEdit.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新查询按钮的启用/禁用状态
     */
    private void updateQueryButton() {
        // Returns early until both views exist; otherwise the button is enabled only when the
        // trimmed text is non-empty.
        if (queryButton == null || inputEdit == null) return;
        String inputText = "";
        if(inputEdit.getText()!=null){
            inputText = inputEdit.getText().toString().trim();
        }
        boolean hasContent = !TextUtils.isEmpty(inputText);
        queryButton.setEnabled(hasContent);
    }

}
