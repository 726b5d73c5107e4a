/*
 * Shows the result of issuing (type 1) or recharging (any other type) the transit card held in the
 * app's curSelectTransCard. onCreate reads the type, order id and result code from the intent and
 * shows the progress dialog. With an order id it looks up the order on a background thread and
 * posts the order flow back to the UI thread; without one it shows the result at once. showResult
 * picks the icon, text and E2E action from code and type. orderDetail, set by that lookup, gates
 * the refund and retry buttons, while back, close and a successful refund go through
 * openNextScreen.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderex.wear.ToastUtil3;
import com.miui.tsmclient.entity.RefundInfo;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.sesdk.SeCard;
import com.evdevan.xun.NFC.CardManagerActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class TransitCardResultActivity extends NfcNormalActivity {
    /**
     * Result code from the intent: 0 is success in showResult, and -200 on an issue selects the
     * Mifare-card message.
     */
    int code;
    TextView statusText;
    View closeButton;
    View refundButton;
    View retryButton;
    LinearLayout flowList;
    RelativeLayout detailLayout;
    RelativeLayout contentLayout;
    TextView orderIdText;
    TextView spOrderIdText;

    /**
     * 1 means a card issue and any other value a recharge; it picks the status strings, the E2E
     * action and the screen that openNextScreen opens.
     */
    int type;
    String orderId;
    SeCard card;
    /**
     * Written on the background thread by queryOrderRecord and read on the UI thread; it stays
     * null when no matching record is found, so refund and retry clicks then do nothing.
     */
    OrderData.OrderRecordDetail orderDetail;
    /**
     * Sent as the "action" extra to the next screen; showResult changes it to "card_added" or
     * "card_recharge" only when code is 0.
     */
    private String resultAction="nothing_to_do";

    @Override
    public void onBackPressed() {
        // openNextScreen starts the next screen and finishes this one before the default back
        // handling runs.
        openNextScreen();
        super.onBackPressed();
    }

    private void openNextScreen() {
        Intent intent;
        // Issue results return to the card manager and recharge results to the card detail screen;
        // both receive resultAction.
        if (type == 1) {
            intent = new Intent(this, CardManagerActivity.class);
        } else {
            intent = new Intent(this, CardDetailActivity.class);
        }
        intent.putExtra("action",resultAction);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transit_card_result);

        findViewById(R.id.back_button).setOnClickListener(v -> openNextScreen());
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(v -> openNextScreen());

        refundButton = findViewById(R.id.btn_refund);
        refundButton.setOnClickListener(v -> {
            // The fast-click guard keeps a double tap from starting two refunds.
            if (ClickUtils.isFastClick()) return;
            if (orderDetail != null) {
                // Dismissed by onRefundSuccess or onRefundFailed once the background refund
                // returns.
                pd.show();
                runOnBackground(this::refundOrder);
            }
        });

        retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(v -> openIssueScreen(v));

        // The card must be selected before this screen starts, because its name, id and order data
        // are used throughout.
        card = getMyApp().curSelectTransCard;
        ((TextView) findViewById(R.id.bc_title)).setText(card.getName());
        statusText = findViewById(R.id.bc_status);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        orderId = intent.getStringExtra("order_id");
        code = intent.getIntExtra("code", 0);

        flowList = findViewById(R.id.order_flow_list);
        detailLayout = findViewById(R.id.id_good_detail);
        contentLayout = findViewById(R.id.id_content_layout);
        orderIdText = findViewById(R.id.id_orderno);
        spOrderIdText = findViewById(R.id.id_spno);

        findViewById(R.id.id_btn_copy_orderid).setOnClickListener(v -> copyOrderId(v));
        findViewById(R.id.id_btn_copy_spid).setOnClickListener(v -> copySpOrderId(v));

        // Each path out of loadOrderDetail ends in showResult, which dismisses this dialog.
        pd.show();
        loadOrderDetail();

        // The interrupt dialog opens over the screen while the order lookup is still running.
        String content = intent.getStringExtra("interrupt_content");
        if (!TextUtils.isEmpty(content)) {
            showInterruptDialog(content);
        }
    }

    /**
     * Amounts are in cents and the pattern forces two decimals, e.g. 1250 → 12.5 → "12.50", and 5
     * → "0.05".
     */
    private String formatAmount(int amount) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(amount / 100.0);
    }

    private void loadOrderDetail() {
        if (orderId == null || orderId.isEmpty()) {
            LogUtil.i("TransitCardResultActivity", "getOrderRecordDetail: orderId is null or empty");
            showResult(null);
            return;
        }
        runOnBackground(this::queryOrderRecord);
    }

    /**
     * A server description only replaces the default success text; failure paths always overwrite
     * it with a fixed string. needsShowTransStatus is taken before that overwrite, so a null or
     * empty server text, which includes every path without order detail, moves the status down to
     * a 231 dp top margin.
     */
    private void showResult(String statusDesc) {
        pd.dismiss();
        boolean needsShowTransStatus = TextUtils.isEmpty(statusDesc);
        if (code == 0) {
            statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_pay_ok, 0, 0);
            if (type == 1) {
                sendE2EAction(NfcNormalActivity.NFC_ACTION_ISSUE_SUCCESS, NFC_TYPE_TRANSIT,card.getId());
                resultAction = "card_added";
                if (TextUtils.isEmpty(statusDesc)) {
                    statusDesc = getString(R.string.auth_transfer_create_success);
                }
            } else {
                sendE2EAction(NfcNormalActivity.NFC_ACTION_RECHARGE_SUCCESS, NFC_TYPE_TRANSIT,card.getId());
                resultAction = "card_recharge";
                if (TextUtils.isEmpty(statusDesc)) {
                    statusDesc = getString(R.string.transfer_success);
                }
            }
        } else {
            statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_pay_error, 0, 0);
            if (type == 1) {
                // For -200 only the message changes: no failure action is sent, the colour stays
                // and the error tip stays hidden.
                if (code == -200) {
                    statusDesc = getString(R.string.offline_transfer_create_failed_cuz_mifare_card);
                } else {
                    sendE2EAction(NfcNormalActivity.NFC_ACTION_ISSUE_FAILED, NFC_TYPE_TRANSIT,card.getId());
                    statusDesc = getString(R.string.transfer_create_failed);
                    statusText.setTextColor(getColor(R.color.em_error_msg_txt_color));
                    TextView errorMessage = findViewById(R.id.id_bc_recharge_error_message);
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText(getString(R.string.recharge_failed_tip));
                }
            } else {
                sendE2EAction(NfcNormalActivity.NFC_ACTION_RECHARGE_FAILED, NFC_TYPE_TRANSIT,card.getId());
                statusDesc = getString(R.string.transfer_failure);
                statusText.setTextColor(getColor(R.color.em_error_msg_txt_color));
                TextView errorMessage = findViewById(R.id.id_bc_recharge_error_message);
                errorMessage.setVisibility(View.VISIBLE);
                errorMessage.setText(getString(R.string.recharge_failed_tip));
            }
        }
        if (needsShowTransStatus) {
            // The cast needs statusText to sit directly in a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusText.getLayoutParams();
            layoutParams.topMargin = dip2px(231);
        }
        statusText.setText(statusDesc);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one row per flow entry at index i, so rows keep list order. It then fills both order
     * ids, shows the server status and swaps the close button for refund and/or retry.
     */
    private void showOrderDetail(List flowList, String spOrderId) {
        for (int i = 0; i < flowList.size(); i++) {
            OrderData.OrderRecordDetail.OrderFlow flow = (OrderData.OrderRecordDetail.OrderFlow) flowList
                    .get(i);

            // attachToRoot is false so that addView below controls where the row is inserted.
            View itemView = getLayoutInflater().inflate(R.layout.recharge_order_item, this.flowList, false);
            TextView content = itemView.findViewById(R.id.id_content);
            TextView time = itemView.findViewById(R.id.id_time);
            TextView price = itemView.findViewById(R.id.id_price);

            content.setText(flow.getTitle());
            time.setText(flow.getTime());
            int amount = flow.getAmount();
            // Application steps carry no amount, so their price is hidden
            if (!TextUtils.isEmpty(flow.getTitle()) && !flow.getTitle().contains("申请")) {
                price.setText(getString(R.string.price_value, formatAmount(amount)));
            } else {
                price.setVisibility(View.GONE);
            }
            this.flowList.addView(itemView, i);
        }
        this.flowList.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        orderIdText.setText(orderId);
        contentLayout.setVisibility(View.VISIBLE);
        this.spOrderIdText.setText(spOrderId);
        // orderDetail is non-null here because queryOrderRecord assigns it before posting this
        // call.
        showResult(orderDetail.getStatusDesc());

        // When both refund and retry are allowed, both buttons show and close stays hidden.
        if (orderDetail.isCanRefund()) {
            refundButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }

        if (orderDetail.isCanRetry()) {
            retryButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Example: 231 dp at density 2.0 gives 462 px, with rounding to the nearest pixel.
     */
    private int dip2px(float value) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(value * displayMetrics.density);
    }

    /**
     * Runs off the UI thread and takes the first record whose id equals orderId. loadOrderDetail
     * has already ruled out a null orderId. Every outcome is posted back with runOnUiThread.
     */
    private void queryOrderRecord() {
        try {
            OrderData data = card.getOrderData();
            List list = data.getOrderRecordList().getList();

            if (list == null || list.isEmpty()) {
                runOnUiThread(this::showEmptyRecord);
                return;
            }

            OrderData.OrderRecord targetRecord = null;
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                OrderData.OrderRecord record = (OrderData.OrderRecord) iterator.next();
                if (record.getOrderId().equals(orderId)) {
                    targetRecord = record;
                    break;
                }
            }

            if (targetRecord == null) {
                runOnUiThread(this::showRecordNotFound);
                return;
            }

            // Assigned before the UI post so refund and retry can read it once the buttons appear.
            orderDetail = targetRecord.getDetail();
            String spOrderId = orderDetail.getSpOrderId();
            List flowList = orderDetail.getOrderFlows().getList();
            // The local flowList shadows the container field and carries the flow entries.
            runOnUiThread(() -> showOrderDetail(flowList, spOrderId));

        } catch (AuthApiException e) {
            LogUtil.i("TransitCardResultActivity", "getOrderRecordDetail: getOrderRecord failed " + e.getMessage());
            runOnUiThread(this::showQueryError);
        }
    }

    /**
     * The empty, not-found and query-error cases all fall back to showResult(null), so the status
     * comes from code alone.
     */
    private void showEmptyRecord() {
        showResult(null);
    }

    private void showRecordNotFound() {
        showResult(null);
    }

    private void showQueryError() {
        showResult(null);
    }

    /**
     * Runs off the UI thread. Both a refused refund and an AuthApiException end in onRefundFailed,
     * which keeps the user on this screen.
     */
    private void refundOrder() {
        try {
            RefundInfo refundInfo = orderDetail.refund();
            if (refundInfo.isSuccess()) {
                runOnUiThread(this::onRefundSuccess);
            } else {
                LogUtil.i("TransitCardResultActivity", "refund fail " + refundInfo.getResponseDesc());
                runOnUiThread(this::onRefundFailed);
            }
        } catch (AuthApiException e) {
            LogUtil.i("TransitCardResultActivity", "refund: fail " + e.mErrorCode + "  " + e.mErrorMsg);
            runOnUiThread(this::onRefundFailed);
        }
    }

    private void onRefundSuccess() {
        pd.dismiss();
        // Leaves with the resultAction that showResult already set.
        openNextScreen();
    }

    private void onRefundFailed() {
        ToastUtil3.showToast(this, getString(R.string.refund_failed));
        pd.dismiss();
    }

    /**
     * Hands the card and order detail to the issue screen through shared fields and passes the
     * same type, then closes this screen.
     */
    private void openIssueScreen(View view) {
        if (ClickUtils.isFastClick()) return;
        if (orderDetail != null) {
            getMyApp().curSelectTransCard = card;
            TransitCardIssueActivity.currentRecordDetail = orderDetail;
            Intent intent = new Intent(this, TransitCardIssueActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
        }
    }

    private void copyOrderId(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip label is the package name; the copied text is whatever the order id view
        // currently shows.
        ClipData clipData = ClipData.newPlainText(this.getPackageName(), orderIdText.getText());
        clipboard.setPrimaryClip(clipData);
        ToastUtil3.showToast(this, getString(R.string.copied_text));
    }

    private void copySpOrderId(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(this.getPackageName(), spOrderIdText.getText());
        clipboard.setPrimaryClip(clipData);
        ToastUtil3.showToast(this, getString(R.string.copied_text));
    }

    /**
     * Puts the extras that onCreate reads; a null or empty interruptContent means no dialog is
     * shown.
     */
    public static void start(Context context, int type, String orderId, int code, String interruptContent) {
        Intent intent = new Intent(context, TransitCardResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("order_id", orderId);
        intent.putExtra("code", code);
        intent.putExtra("interrupt_content", interruptContent);
        context.startActivity(intent);
    }
}
