/*
 * Shows one order's details: its flow steps with time and amount, plus the order id and the
 * provider order id, each of which can be copied to the clipboard. The caller sets the static
 * orderRecord before starting the screen. onCreate wires the views and hands loadOrderDetail to a
 * background thread, which fetches the detail and passes the flow list and provider id to
 * showOrderFlows on the UI thread. onDestroy clears orderRecord, so the value lasts as long as one
 * screen.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderex.wear.ToastUtil3;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.sesdk.SeCard;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailActivity extends NfcNormalActivity {
    /**
     * Input from the caller; it must be set before onCreate, because loadOrderDetail reads it
     * directly.
     */
    public static OrderData.OrderRecord orderRecord = null;
    TextView orderIdText;
    TextView spOrderText;
    LinearLayout flowContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        findViewById(R.id.back).setOnClickListener(v->finish());
        // The card chosen earlier is shared through the application object, and its name becomes
        // the title.
        SeCard card =  getMyApp().curSelectTransCard;
        TextView title = findViewById(R.id.op_title);
        title.setText(card.getName());
        orderIdText = findViewById(R.id.order_id_text);
        spOrderText = findViewById(R.id.sp_order_text);
        findViewById(R.id.order_id_copy).setOnClickListener(v->{
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the id text as shown at the moment of the tap.
            ClipData clipData = ClipData.newPlainText(getPackageName(), orderIdText.getText());
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil3.showToast(this, getString(R.string.copy_success));
        });
        findViewById(R.id.biz_order_copy).setOnClickListener(v->{
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(getPackageName(), spOrderText.getText());
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil3.showToast(this, getString(R.string.copy_success));
        });
        flowContainer = findViewById(R.id.flow_list);
        runOnBackground(this::loadOrderDetail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderRecord = null;
    }
    /**
     * Runs off the UI thread. An AuthApiException from getDetail, or a null detail, is logged and
     * leaves the screen unfilled.
     */
    private void loadOrderDetail(){
        OrderData.OrderRecordDetail detail = null;
        try {
             detail = orderRecord.getDetail();
        } catch (AuthApiException e) {
            LogUtil.i("OrderDetailActivity", "getDetail: " + e.getMessage());
        }
        if(detail==null){
            LogUtil.i("OrderDetailActivity", "onCreate: detail is null");
            return;
        }
        String spOrderId = detail.getSpOrderId();
        List<OrderData.OrderRecordDetail.OrderFlow> orderFlowList = detail.getOrderFlows().getList();
        // The values are read here so the UI-thread lambda only touches views.
        runOnUiThread(()-> showOrderFlows(orderFlowList, spOrderId));
    }

    /**
     * Turns cents into a string with two decimals: 1234 gives 12.34 and 5 gives 0.05.
     */
    private String formatAmount(int cent){
        DecimalFormat decimalFormat =new DecimalFormat("0.00");
        return decimalFormat.format(1.0*cent/100);
    }

    private void showOrderFlows(List<OrderData.OrderRecordDetail.OrderFlow> parsed, String spOrderId){
        // A screen left while loading has cleared orderRecord in onDestroy: nothing to show.
        if (isDestroyed()) return;
        flowContainer.setVisibility(View.VISIBLE);
        for(int i=0; i<parsed.size(); i++){
            OrderData.OrderRecordDetail.OrderFlow flow =  parsed.get(i);
            View view = getLayoutInflater().inflate(R.layout.order_detail_item, flowContainer, false);
            TextView titleText = view.findViewById(R.id.title_text);
            TextView dateText = view.findViewById(R.id.date_text);
            TextView chargeText = view.findViewById(R.id.charge_text);
            titleText.setText(flow.getTitle());
            dateText.setText(flow.getTime());
            int cent = flow.getAmount();
            // A step with no title, or a title containing the fixed marker text, hides its amount;
            // every other step shows the amount in the formatted amount string.
            if(TextUtils.isEmpty(flow.getTitle()) || flow.getTitle().contains("申请")){
                chargeText.setVisibility(View.GONE);
            }else {
                String amount = formatAmount(cent);
                chargeText.setText(getString(R.string.trans_card_buy_amount_1, amount));
            }
            // Inserting at index i keeps the flows in list order, ahead of any children the
            // container already holds.
            flowContainer.addView(view, i);
        }
        // orderRecord is read again here; it is still set while the screen is not destroyed.
        orderIdText.setText(orderRecord.getOrderId());
        spOrderText.setText(spOrderId);
    }
}
