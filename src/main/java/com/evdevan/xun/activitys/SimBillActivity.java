/*
 * Shows a SIM-card bill for the focused watch, broken into call, SMS, data, other and total rows
 * for a chosen month. The activity binds to NetService, and once connected sends a cloud request
 * with CID 60111. The reply arrives in doCallBack as CID 60112, which fills the shared items list
 * behind the ListView. Picking a month in the popup stores a new month value and sends the request
 * again. The detail and recharge screens are opened with that same stored month.
 */
package com.evdevan.xun.activitys;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.PositionListener;
import com.welderex.wear.MonthPickerPopup;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONObject;

public class SimBillActivity extends NormalActivity implements CloudCallback, LoadingDialog2.ConfirmCallback, PositionListener, View.OnClickListener {

    private Button detailButton;
    private Button rechargeButton;
    private ImageButton backButton;
    private View monthSelector;

    private TextView monthText;
    private ImageView monthArrow;
    /**
     * Holds the position last reported by the month popup, not a calendar month. It starts at 0,
     * so the first request after binding sends int_value 0.
     */
    private int month = 0;
/**
 * Backing rows for the adapter; each map has "itemName" and "itemValue" keys, matching the from
 * array given to BillItemAdapter in onCreate.
 */
private ArrayList<HashMap<String, Object>> items;
private BillItemAdapter adapter;
private ListView listView;
private LoadingDialog2 progressDialog;
    private MonthPickerPopup monthPopup;
    private ServiceConnection connection;


    private BralalorApp app = null;
/**
 * Stays null until onServiceConnected runs, so any request path must check it or run only after
 * binding.
 */
private NetService netService = null;
    /**
     * Builds a CID 60111 message carrying TYPE and the focused watch EID; int_value is added only
     * for type 2. The reply is routed back to doCallBack through setCallback(this). Sending needs
     * netService to be bound.
     */
    private void sendBillRequest(int type, int month) {
        MyMsgData reqData = new MyMsgData();
        reqData.setCallback(this);
        JSONObject PL = new JSONObject();
        int sn = TimeUtil.generateMsgSN();
        PL.put("TYPE", type);
        if (type == 2) {
            PL.put("int_value", month);
        }
        String[] eid = new String[]{app.getCurUser().getFocusWatch().getEid()};
        PL.put("EID", eid[0]);
        reqData.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(60111, sn, app.getToken(), null, eid, PL));

        netService.sendMessage2(reqData);
        // The check avoids calling show again when a second request is sent while one is still
        // pending.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void showMonthPopup() {
        monthPopup.showAtLocation(findViewById(android.R.id.content).getRootView(), Gravity.TOP, 0, 0);
        monthPopup.onShow();
    }
    /**
     * Rows are rebuilt only when PL.data is present; otherwise the old rows stay and the adapter
     * is just refreshed. Each field adds a row only if present, so row order is fixed but indexes
     * shift: with all five fields present the total row lands at index 4.
     */
    private void showBillItems(JSONObject paramsMsg){
        JSONObject pl = (JSONObject) paramsMsg.get("PL");
        JSONObject dataObj = (JSONObject) pl.get("data");
        if(dataObj != null){
            items.clear();
            Integer callMoney = (Integer) dataObj.get("consumption_calls");
            if(callMoney != null) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("itemName", getString(R.string.sim_bill_item_type_call));
                item.put("itemValue", getString(R.string.sim_bill_item_value, formatAmount(callMoney)));
                items.add(item);
            }
            Integer smsMoney = (Integer)  dataObj.get("consumption_callerid");
            if(smsMoney != null) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("itemName", getString(R.string.sim_bill_item_type_sms));
                item.put("itemValue", getString(R.string.sim_bill_item_value, formatAmount(smsMoney)));
                items.add(item);
            }
            Integer gprsMoney = (Integer)  dataObj.get("consumption_traffic");
            if(gprsMoney != null) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("itemName", getString(R.string.sim_bill_item_type_gprs));
                item.put("itemValue", getString(R.string.sim_bill_item_value, formatAmount(gprsMoney)));
                items.add(item);
            }
            Integer otherMoney = (Integer)  dataObj.get("consumption_other");
            if(otherMoney != null) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("itemName", getString(R.string.sim_bill_item_type_other));
                item.put("itemValue", getString(R.string.sim_bill_item_value, formatAmount(otherMoney)));
                items.add(item);
            }

            Integer totalMoney = (Integer)  dataObj.get("consumption_total");
            if(totalMoney != null) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("itemName", getString(R.string.sim_bill_item_type_total));
                item.put("itemValue", getString(R.string.sim_bill_item_value, formatAmount(totalMoney)));
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
/**
 * Divides the raw amount by 100000 as a float and keeps two decimals; for example, 250000 becomes
 * 2.5 and is shown as "2.50". The argument is unboxed, so callers pass only non-null values, as
 * showBillItems does.
 */
private String formatAmount(Integer amount){
    DecimalFormat decimalFormat=new DecimalFormat("0.00");
    String p=decimalFormat.format((float)amount/100000);
    return p;
}

    /**
     * The popup gets the current month value and this activity as its PositionListener, so a
     * selection arrives in onPositionChanged. On dismiss, the arrow switches back to the image
     * that onClick replaced when the popup opened.
     */
    private void initMonthPopup() {
        monthPopup = new MonthPickerPopup(SimBillActivity.this, month, this);
        monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                monthArrow.setBackground(getResources().getDrawable(R.mipmap.title_arrow_on));
            }
        });
    }

    /**
     * The first bill request is sent from onServiceConnected, not from onCreate, because
     * netService is only available there. The connection is kept in a field so onDestroy can
     * unbind it.
     */
    private void bindNetService() {
        app.sdcardLog("SimBillActivity initservice ");
        Intent bindIntent = new Intent(this, NetService.class);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                app.sdcardLog("SimBillActivity onServiceConnected ");
                netService = ((NetService.LocalBinder) service).getService();
                sendBillRequest(2, month);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Binding is asynchronous, and the connection callback runs on the main thread after
        // onCreate returns. That is why progressDialog and the adapter, created later in onCreate,
        // already exist when sendBillRequest runs.
        bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_bill);
        app =(BralalorApp) getApplication();
        bindNetService();
        detailButton =findViewById(R.id.sim_bill_detail_btn);
        detailButton.setOnClickListener(this);
        rechargeButton =findViewById(R.id.sim_bill_recharge_btn);
        rechargeButton.setOnClickListener(this);
        backButton =findViewById(R.id.sim_bill_back_iBtn);
        backButton.setOnClickListener(this);
        monthSelector =findViewById(R.id.rl_action_bar_title);
        monthSelector.setOnClickListener(this);
        monthText =findViewById(R.id.tv_month);

        monthText.setText(getString(R.string.Label_IDS_CURRENT_MONTH));
        monthArrow= findViewById(R.id.iv_month);
        monthArrow.setBackground(getResources().getDrawable(R.mipmap.title_arrow_on));
        listView = findViewById(R.id.sim_bill_lv);
        items = new ArrayList<HashMap<String, Object>>();
        adapter = new BillItemAdapter(this,
                items,R.layout.item_sim_bill_lv,
                new String[] { "itemName", "itemValue" }, new int[] {R.id.tv_item_name,R.id.tv_item_value });
        listView.setAdapter(adapter);
        // The dialog is created with this activity as its ConfirmCallback, and its state is set to
        // the loading text once, so later show calls reuse that state.
        progressDialog = new LoadingDialog2(this, R.style.pop_dialog_no_dim, this);
        progressDialog.updateState(1, getString(R.string.Label_IDS_LOADING_TEXT));
        initMonthPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the connection set up in onCreate. The dialog is dismissed here so it is not
        // left attached to a destroyed window.
        unbindService(connection);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void doCallBack(JSONObject headerMsg, JSONObject paramsMsg) {
        int cid = (int) paramsMsg.get("CID");
        if (cid == 60112) {
            int rc = CloudBridgeUtil.getCloudMsgRC(paramsMsg);
            JSONObject pl = (JSONObject) paramsMsg.get("PL");
            if (rc == 1) {
                if (pl != null) {
                    JSONObject data = (JSONObject) pl.get("data");
                    if (data != null) {
                        showBillItems(paramsMsg);
                    }
                }
            } else {
                if (rc == -1) {
                    JSONObject rn = (JSONObject) paramsMsg.get("RN");
                    if (rn != null) {
                        String reqErrorInfo = (String) rn.get("info");
                        ToastUtil3.showToast(getApplication(), reqErrorInfo, Toast.LENGTH_LONG);
                    } else {
                        ToastUtil3.showToast(getApplication(), getString(R.string.AC_RES_SETTING_FAIL), Toast.LENGTH_LONG);
                    }
                } else if (rc == -200) {
                    ToastUtil3.showToast(getApplication(), getString(R.string.queryfail), Toast.LENGTH_LONG);

                } else if (rc == -201) {
                    ToastUtil3.showToast(getApplication(), getString(R.string.AC_RES_DEV_OFFLINE), Toast.LENGTH_LONG);
                } else if (rc == -202) {
                    ToastUtil3.showToast(getApplication(), getString(R.string.AC_RES_DEV_OFFLINE), Toast.LENGTH_LONG);
                }
            }
            // The dialog is closed for every 60112 reply, whether it succeeded or failed, so the
            // loading state never outlives the answer.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }


    }

    @Override
    public void confirmClick() {


    }

    @Override
    public void onPositionChanged(int pos, int month) {
        this.month = pos;
        if (Calendar.getInstance().get(Calendar.MONTH) + 1 == month) {
            monthText.setText(getString(R.string.Label_IDS_CURRENT_MONTH));
        } else {
            String ValueTxt=String.valueOf(month) + getString(R.string.Label_setup_008_Month);

            monthText.setText(ValueTxt);
        }
        // Skipped before the service connects; in that case onServiceConnected will send a request
        // with the month stored just above.
        if (netService != null) {
            sendBillRequest(2, this.month);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // Both the detail and recharge screens receive the stored popup position under the
            // "month" extra, not the displayed month number.
            case R.id.sim_bill_detail_btn:
                Intent detailIntent =new Intent(SimBillActivity.this,DetailBillActivity.class);
                detailIntent.putExtra("month",month);
                startActivity(detailIntent);
                break;
            case R.id.sim_bill_recharge_btn:
                Intent rechargeRecIntent =new Intent(SimBillActivity.this,RechargeRecActivity.class);
                rechargeRecIntent.putExtra("month",month);
                startActivity(rechargeRecIntent);
                break;
            case R.id.sim_bill_back_iBtn:
                finish();
                break;
            case R.id.rl_action_bar_title:
                // The arrow switches to the "off" image while the popup is open; the dismiss
                // listener set in initMonthPopup restores it.
                monthArrow.setBackground(getResources().getDrawable(R.mipmap.title_arrow_off));

                showMonthPopup();
                break;
        }
    }
    /**
     * Adds row styling on top of SimpleAdapter's normal binding of "itemName" and "itemValue" into
     * the two TextViews.
     */
    private class BillItemAdapter extends SimpleAdapter {
        public BillItemAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        /**
         * Both branches set the typeface and color because row views are recycled through
         * convertView. Without the else branch, a highlighted style could stay on a reused row at
         * another position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret = super.getView(position, convertView, parent);
            TextView tvItemName = ret.findViewById(R.id.tv_item_name);
            TextView tvItemValue = ret.findViewById(R.id.tv_item_value);
            // The fifth row holds the total and is highlighted
            if(position == 4){
                tvItemName.setTypeface(Typeface.DEFAULT_BOLD);
                tvItemValue.setTextColor(getResources().getColor(R.color.device_yellow));
            }else{
                tvItemName.setTypeface(Typeface.DEFAULT);
                tvItemValue.setTextColor(getResources().getColor(R.color.black));
            }
            return ret;
        }
    }
}
