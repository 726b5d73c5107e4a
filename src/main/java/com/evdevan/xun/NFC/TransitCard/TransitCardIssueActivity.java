/*
 * Runs one transit-card operation for the `SeCard` held in `getMyApp().curSelectTransCard` while
 * showing a progress screen. The operation is issue, recharge, move in or move out, and the `type`
 * extra picks it. `onCreate` checks the battery, then either opens the cashier for payment or
 * starts the work directly. Paid orders arrive through the static `currentOrder` or
 * `currentRecordDetail` fields, and `onDestroy` clears both. Blocking card calls run through
 * `runOnBackground`; after a success the issued-card list is synced, and an activation message may
 * be sent. Every path ends in `openIssueResult` or `openMoveResult`, which launch a result screen
 * now or hold the result until `onResume`.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welderex.wear.NfcTrackingHelper;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.sesdk.SeCard;
import com.evdevan.xun.pay.activity.CashierActivity;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class TransitCardIssueActivity extends NfcNormalActivity {
    private static final String TAG = "TransitCardIssueActivity";

    /**
     * Shared by every instance and read from both the UI thread and background threads. Callers or
     * `createOrder2` set it before the work starts, and `onDestroy` resets it to null.
     */
    public static OrderData.Order currentOrder;

    /**
     * Used only when `currentOrder` is null; in that case `retryOrder()` replaces the token-based
     * issue or recharge call.
     */
    public static OrderData.OrderRecordDetail currentRecordDetail;

    SeCard seCard;
    /**
     * Amounts are in hundredths, as `openCashier` divides by 100. For an issue, a `totalFee` of 0
     * skips the cashier.
     */
    int totalFee;
    int rechargeFee;
    /**
     * `isResumed` and `resultPending` together defer the result screen: while the activity is
     * paused, the result-opening methods store the outcome instead of launching.
     */
    boolean isResumed = true;
    boolean resultPending = false;
    int cardType;
    TextView statusText;
    String orderId;
    /**
     * Holds the result code only while a result is pending, for `onResume` to deliver.
     */
    int resultCode;
    /**
     * Set by `showInterruptDialog`; while it is non-empty, `onActivityResult` ignores the
     * cashier's answer.
     */
    private String interruptMessage;

    /**
     * With no order from either source there is nothing to issue, so this reports -1 with no order
     * id. Otherwise it starts a tracking session named after the card and hands off to `doIssue`
     * on a background thread.
     */
    private void startIssue() {
        if (currentOrder == null && currentRecordDetail == null) {
            openIssueResult(cardType, null, -1);
        } else {
            sendE2EAction(NFC_ACTION_ISSUE_START, NFC_TYPE_TRANSIT, seCard.getId());
            statusText.setText(getString(R.string.nfc_card_type_issing));
            NfcTrackingHelper.setCardName(seCard.getName());
            NfcTrackingHelper.start();
            NfcTrackingHelper.addEvent("nfc_open_card","open_card");
            runOnBackground(this::doIssue);
        }
    }

    private void startMoveIn() {
        statusText.setText(getString(R.string.nfc_card_type_move_ing));
        sendE2EAction(NFC_ACTION_MOVE_IN_START, NFC_TYPE_TRANSIT, seCard.getId());
        // The token may be absent; it is passed unchanged to `transferIn`, whose failure is
        // handled in `doMoveIn`.
        String token = getIntent().getStringExtra("order_token");
        LogUtil.i(TAG, "doMoveIn: token present = " + !TextUtils.isEmpty(token));
        runOnBackground(() -> doMoveIn(token));
    }

    private void startMoveOut() {
        statusText.setText(getString(R.string.nfc_move_out_ing));
        sendE2EAction(NFC_ACTION_MOVE_OUT_START, NFC_TYPE_TRANSIT, seCard.getId());
        runOnBackground(this::doMoveOut);
    }

    private void startRecharge() {
        if (currentOrder == null && currentRecordDetail == null) {
            openIssueResult(cardType, null, -1);
        } else {
            sendE2EAction(NFC_ACTION_RECHARGE_START, NFC_TYPE_TRANSIT, seCard.getId());
            statusText.setText(getString(R.string.nfc_recharge_ing));
            NfcTrackingHelper.setCardName(seCard.getName());
            NfcTrackingHelper.start();
            NfcTrackingHelper.addEvent("nfc_recharge", "recharge");
            runOnBackground(this::doRecharge);
        }
    }

    /**
     * Posted to the UI thread from `doIssue` only inside its `currentOrder != null` branch, so the
     * order is present here.
     */
    private void reportIssueTimeout() {
        openIssueResult(cardType, currentOrder.getOrderId(), -1);
    }

    private void showRechargeStatus() {
        statusText.setText(getString(R.string.nfc_recharge_ing));
    }

    /**
     * Last step of a successful issue once the activation message is answered. It uploads the
     * tracking report and reports the issue response's code; the JSON arguments are not read.
     */
    private void onIssueActivated(BaseResponse rechargeResponse, JSONObject json1, JSONObject json2) {
        getMyApp().getNetService().uploadNfcReport(NfcTrackingHelper.getReport(), seCard.getId());
        if (currentOrder != null) {
            openIssueResult(cardType, currentOrder.getOrderId(), rechargeResponse.mResultCode);
        } else if (currentRecordDetail != null) {
            openIssueResult(cardType, currentRecordDetail.getOrderId(), rechargeResponse.mResultCode);
        }
    }

    /**
     * Callback of the issued-list sync. A cloud result code of 1 triggers an activation message,
     * and `onIssueActivated` then finishes the flow. Any other code finishes here at once. Both
     * paths upload the report and report the same issue response code.
     */
    private void onIssueListUpdated(BaseResponse rechargeResponse, JSONObject json1, JSONObject json2) {
        if (CloudBridgeUtil.getCloudMsgRC(json2) == 1) {
            sendActivateCardE2EMsg(seCard, 0, true, (json3, json4) -> {
                onIssueActivated(rechargeResponse, json3, json4);
            });
        } else {
            getMyApp().getNetService().uploadNfcReport(NfcTrackingHelper.getReport(), seCard.getId());
            if (currentOrder != null) {
                openIssueResult(cardType, currentOrder.getOrderId(), rechargeResponse.mResultCode);
            } else if (currentRecordDetail != null) {
                openIssueResult(cardType, currentRecordDetail.getOrderId(), rechargeResponse.mResultCode);
            }
        }
    }

    /**
     * Runs on a background thread. The order path first polls payment and then issues with the
     * order's token; the record path calls `retryOrder()`. On success it may also recharge, then
     * syncs the issued list. On failure it uploads the report and shows the result.
     */
    private void doIssue() {
        BaseResponse issueResponse;
        String token;
        if (currentOrder != null) {
            int maxQueries = 2;
            // Polls payment at most twice. Trace: the first update is unpaid, so it sleeps 10 s;
            // the second is unpaid with `queryCounter` at 1, which equals `maxQueries - 1`, so it
            // reports a timeout. A paid order breaks out at once.
            for (int queryCounter = 0; queryCounter < maxQueries; queryCounter++) {
                try {
                    currentOrder.update();
                    if (!currentOrder.isPaid()) {
                        if (queryCounter == maxQueries - 1) {
                            LogUtil.e(TAG, "doIssue: Order is not paid after " + maxQueries + " queries, exiting.");
                            runOnUiThread(this::reportIssueTimeout);
                            return;
                        }
                        LogUtil.e(TAG, "doIssue: Order is not paid, wait 10s to query again.");
                        Thread.sleep(10000);
                    } else {
                        LogUtil.e(TAG, "doIssue: Order is paid");
                        break;
                    }
                } catch (Exception e) {
                    // This catch also receives the `InterruptedException` that `Thread.sleep` can
                    // throw; either way the result is -1 with no order id.
                    LogUtil.e(TAG, "doIssue: update unFinishOrder failed " + e.getMessage());
                    openIssueResult(cardType, null, -1);
                    return;
                }

            }
            // Read only after the loop has seen the order paid.
            token = currentOrder.getIssueToken();
            LogUtil.e(TAG, "doIssue: issueToken present = " + !TextUtils.isEmpty(token));
            try {
                issueResponse = seCard.issue(token);
            } catch (Exception e) {
                LogUtil.i(TAG, "doIssue: exception in issue " + e.getMessage());
                openIssueResult(cardType, currentOrder.getOrderId(), -1);
                return;
            }
        } else {
            LogUtil.e(TAG, "doIssue: retrying order.");
            try {
                issueResponse = currentRecordDetail.retryOrder();
            } catch (Exception e) {
                LogUtil.i(TAG, "doIssue: exception in retryOrder " + e.getMessage());
                openIssueResult(cardType, currentRecordDetail.getOrderId(), -1);
                return;
            }
        }
        LogUtil.e(TAG, "doIssue response : " + issueResponse.isSuccess() + " mResultCode = " + issueResponse.mResultCode + " mMsg = " + issueResponse.mMsg);
        // Success needs both `isSuccess()` and a result code of exactly 0.
        if (issueResponse.isSuccess() && issueResponse.mResultCode == 0) {
            NfcTrackingHelper.markSuccess();
            NfcTrackingHelper.addEvent("nfc_open_card_result", "1");
            if (currentOrder != null) {
                LogUtil.i(TAG, "doRecharge: rechargeToken present = " + !TextUtils.isEmpty(currentOrder.getRechargeToken()));
                // An order carrying a recharge token tops up the new card right after the issue.
                // On failure it reports the recharge code, or -1 when that code is 0. Example:
                // `isSuccess()` false with code 0 gives -1.
                if (!TextUtils.isEmpty(currentOrder.getRechargeToken())) {
                    runOnUiThread(this::showRechargeStatus);
                    BaseResponse rechargeResponse = seCard.recharge(currentOrder.getRechargeToken());
                    LogUtil.i(TAG, "doIssue: rechargeResponse = " + rechargeResponse.isSuccess() + " mResultCode = " + rechargeResponse.mResultCode);
                    if (!rechargeResponse.isSuccess() || rechargeResponse.mResultCode != 0) {
                        LogUtil.e(TAG, "issue recharge failed.");
                        if (currentOrder != null) {
                            openIssueResult(cardType, currentOrder.getOrderId(), rechargeResponse.mResultCode != 0 ? rechargeResponse.mResultCode : -1);
                        }
                        return;
                    }
                }
            }
            // The sync target is the locally stored issued list plus this card's id. The id is
            // added only if it is missing, so it never appears twice.
            JSONArray issuedCardList = getIssuedListFormLocal();
            List<String> targetList = new LinkedList<>();
            if (issuedCardList != null) {
                for (int i = 0; i < issuedCardList.size(); i++) {
                    targetList.add((String) issuedCardList.get(i));
                }
            }
            if (!targetList.contains(seCard.getId())) {
                targetList.add(seCard.getId());
            }
            BaseResponse issuedResponse = issueResponse;
            // The callback receives the issue response so the final result carries its code, not
            // the JSON reply.
            getIssuedTransitCardsAndUpdate(targetList, (json1, json2) -> {
                onIssueListUpdated(issuedResponse, json1, json2);
            });
        } else {
            // The failure path reports the issue call's own result code, not -1.
            NfcTrackingHelper.addEvent("nfc_open_card_result", "0");
            getMyApp().getNetService().uploadNfcReport(NfcTrackingHelper.getReport(), seCard.getId());
            if (currentOrder != null) {
                openIssueResult(cardType, currentOrder.getOrderId(), issueResponse.mResultCode);
            } else if (currentRecordDetail != null) {
                openIssueResult(cardType, currentRecordDetail.getOrderId(), issueResponse.mResultCode);
            }
        }
    }


    private void onMoveInDone(JSONObject json1, JSONObject json2) {
        openMoveResult(0);
    }

    /**
     * Mirrors `onIssueListUpdated`: a cloud result code of 1 sends an activation message before
     * the result. Both branches report success with 0.
     */
    private void onMoveInActivated(JSONObject json1, JSONObject json2) {
        if (CloudBridgeUtil.getCloudMsgRC(json2) == 1) {
            sendActivateCardE2EMsg(seCard, 0, true, this::onMoveInDone);
        } else {
            openMoveResult(0);
        }
    }

    /**
     * An exception from `transferIn` is logged and leaves the response null. That null is then
     * handled as a failure with code -1.
     */
    private void doMoveIn(String token) {
        BaseResponse transferInResponse = null;
        try {
            transferInResponse = seCard.transferIn(token);
        } catch (Exception e) {
            LogUtil.i(TAG, "doMoveIn: exception in " + e.getMessage());
        }
        if (transferInResponse != null && transferInResponse.isSuccess() && transferInResponse.mResultCode == 0) {
            JSONArray issuedCardList = getIssuedListFormLocal();
            List<String> targetList = new LinkedList<>();
            if (issuedCardList != null) {
                for (int i = 0; i < issuedCardList.size(); i++) {
                    targetList.add((String) issuedCardList.get(i));
                }
            }
            if (!targetList.contains(seCard.getId())) {
                targetList.add(seCard.getId());
            }
            getIssuedTransitCardsAndUpdate(targetList, (json1, json2) -> {
                onMoveInActivated(json1, json2);
            });
        } else {
            int resultCode = (transferInResponse == null) ? -1 : transferInResponse.mResultCode;
            LogUtil.e(TAG, "doMoveIn: fail. "
                    + resultCode
                    + " "
                    + (transferInResponse == null ? "null" : transferInResponse.mMsg));
            // Failure mapping: a message containing the fixed Chinese text about exceeding the
            // card-transfer frequency limit gives -3. Otherwise result code 323 gives -4, and
            // anything else gives -1. The message check runs first, so it wins even when the code
            // is 323.
            if (transferInResponse != null
                    && !TextUtils.isEmpty(transferInResponse.mMsg)
                    && transferInResponse.mMsg.contains("卡片迁移频率超过限制")) {
                openMoveResult(-3);
            } else if (resultCode == 323) {
                openMoveResult(-4);
            } else {
                openMoveResult(-1);
            }
        }
    }


    private void onMoveOutDone(JSONObject json1, JSONObject json2) {
        openMoveResult(0);
    }

    /**
     * Same shape as `doMoveIn`, with two differences. The sync target comes from the service's
     * issued transit-card list rather than local storage, and no activation message is sent
     * afterwards.
     */
    private void doMoveOut() {
        BaseResponse transferOutResponse = null;
        try {
            transferOutResponse = seCard.transferOut();
        } catch (Exception e) {
            LogUtil.i(TAG, "doMoveOut: exception in " + e.getMessage());
        }
        if (transferOutResponse != null && transferOutResponse.isSuccess() && transferOutResponse.mResultCode == 0) {
            List<SeCard> cardList = null;
            try {
                cardList = getMyApp().norlaTixService.getIssuedCardList(CardCategory.TRANSIT);
            } catch (AuthApiException e) {
                LogUtil.e(TAG, "initAuthView: AuthApiException " + e.getMessage());
            }
            List<String> targetList = new ArrayList<>();
            if (cardList != null) {
                for (int i = 0; i < cardList.size(); i++) {
                    targetList.add(cardList.get(i).getId());
                }
            }
            getIssuedTransitCardsAndUpdate(targetList, (json1, json2) -> {
                onMoveOutDone(json1, json2);
            });
        } else {
            // Uses the same failure mapping as `doMoveIn`: the frequency-limit message gives -3,
            // 323 gives -4, and anything else gives -1.
            int resultCode = (transferOutResponse == null) ? -1 : transferOutResponse.mResultCode;
            LogUtil.e(TAG, "doMoveOut: fail. "
                    + resultCode
                    + " "
                    + (transferOutResponse == null ? "null" : transferOutResponse.mMsg));
            if (transferOutResponse != null
                    && !TextUtils.isEmpty(transferOutResponse.mMsg)
                    && transferOutResponse.mMsg.contains("卡片迁移频率超过限制")) {
                openMoveResult(-3);
            } else if (resultCode == 323) {
                openMoveResult(-4);
            } else {
                openMoveResult(-1);
            }
        }
    }


    /**
     * Posted from `doRecharge` only while `currentOrder` is non-null.
     */
    private void reportRechargeTimeout() {
        openIssueResult(cardType, currentOrder.getOrderId(), -1);
    }

    /**
     * Runs on a background thread with the same two-query payment poll as `doIssue`. It then
     * recharges with the order's token or retries the record. Unlike an issue, no list sync
     * follows: success and failure both upload the report and show the raw result code.
     */
    private void doRecharge() {
        BaseResponse rechargeResponse;
        if (currentOrder != null) {
            int maxQueries = 2;
            for (int queryCounter = 0; queryCounter < maxQueries; queryCounter++) {
                try {
                    currentOrder.update();
                    if (!currentOrder.isPaid()) {
                        if (queryCounter == maxQueries - 1) {
                            LogUtil.e(TAG, "doRecharge: Order is not paid after " + maxQueries + " queries, exiting.");
                            runOnUiThread(this::reportRechargeTimeout);
                            return;
                        }
                        LogUtil.e(TAG, "doRecharge: Order is not paid, wait 10s to query again.");
                        Thread.sleep(10000);
                    } else {
                        LogUtil.e(TAG, "doRecharge: Order is paid");
                        break;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "doRecharge: update unFinishOrder failed " + e.getMessage());
                    openIssueResult(cardType, null, -1);
                    return;
                }

            }
            LogUtil.e(TAG, "doRecharge: getRechargeToken present = " + !TextUtils.isEmpty(currentOrder.getRechargeToken()));
            // Unlike the token call in `doIssue`, this call sits outside any try block.
            rechargeResponse = seCard.recharge(currentOrder.getRechargeToken());
        } else {
            rechargeResponse = currentRecordDetail.retryOrder();
        }
        LogUtil.i(TAG, "doRecharge response : " + rechargeResponse.isSuccess() + " mResultCode = " + rechargeResponse.mResultCode + " mMsg = " + rechargeResponse.mMsg);
        if (rechargeResponse.isSuccess() && rechargeResponse.mResultCode == 0) {
            NfcTrackingHelper.markSuccess();
            NfcTrackingHelper.addEvent("nfc_recharge_result", "1");
        } else {
            NfcTrackingHelper.addEvent("nfc_recharge_result", "0");
        }
        getMyApp().getNetService().uploadNfcReport(NfcTrackingHelper.getReport(), seCard.getId());
        if (currentOrder != null) {
            openIssueResult(cardType, currentOrder.getOrderId(), rechargeResponse.mResultCode);
        } else if (currentRecordDetail != null) {
            openIssueResult(cardType, currentRecordDetail.getOrderId(), rechargeResponse.mResultCode);
        }
    }

    /**
     * Runs on a background thread. If `createOrder()` throws, `currentOrder` keeps its previous
     * value, which is null on the path from `onCreate`. `startIssue` then reports -1.
     */
    private void createOrder2() {
        try {
            currentOrder = seCard.getOrderData().createOrder();
        } catch (AuthApiException e) {
            LogUtil.e(TAG, "createOrder: " + e.mErrorCode + " | " + e.mErrorMsg + " | " + e.mErrorInfo);
        }
        // `startIssue` touches views, so it is posted to the UI thread.
        runOnUiThread(this::startIssue);
    }

    /**
     * Callable from any thread, since it posts to the UI thread. When paused it stores only the
     * code; `cardType` is already set, so `onResume` picks the move result screen.
     */
    private void openMoveResult(int resultCode) {
        runOnUiThread(() -> {
            if (isResumed) {
                getMyApp().curSelectTransCard = seCard;
                CardMoveResultActivity.startResult(this, resultCode, cardType, getIntent().getStringExtra("from"), interruptMessage);
                finish();
            } else {
                resultPending = true;
                this.resultCode = resultCode;
            }
        });
    }

    /**
     * When paused it stores the type, order id and code for `onResume`. Otherwise it writes the
     * card back to the app-wide field that the result screen reads, then finishes.
     */
    private void openIssueResult(int type, String orderId, int resultCode) {
        runOnUiThread(() -> {
            if (isResumed) {
                getMyApp().curSelectTransCard = seCard;
                TransitCardResultActivity.start(this, type, orderId, resultCode, interruptMessage);
                finish();
            } else {
                resultPending = true;
                this.cardType = type;
                this.orderId = orderId;
                this.resultCode = resultCode;
            }
        });
    }

    /**
     * Converts hundredths to two-decimal strings. Example: `totalFee` 1500 gives "15.00" and
     * `rechargeFee` 5 gives "0.05". Request code 821 is the one `onActivityResult` matches.
     */
    private void openCashier() {
        getMyApp().curSelectTransCard = seCard;
        Intent intent = new Intent(this, CashierActivity.class);
        intent.putExtra("pay_customer", 1);
        NumberFormat numberFormat = new DecimalFormat("0.00");//保留两位小数
        double selecFee = (double) rechargeFee / 100;
        double totalFee1 = (double) totalFee / 100;
        LogUtil.e(TAG, "toCashier selecFee = " + selecFee + "  " + totalFee1);
        intent.putExtra("pay_balance", numberFormat.format(selecFee));
        intent.putExtra("total_fee", numberFormat.format(totalFee1));
        intent.putExtra("type", cardType);
        startActivityForResult(intent, 821);
    }

    private void showRechargeCashier() {
        statusText.setText(getString(R.string.nfc_recharge_ing));
        openCashier();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An interrupt has already routed to a result screen through `showInterruptDialog`, so a
        // late cashier answer must not start card work.
        if (!TextUtils.isEmpty(interruptMessage)) {
            return;
        }
        // 1 continues the paid flow: type 1 issues and any other type recharges. 0 and -2 close
        // without a result screen. Any other code reports -1 with no order id.
        if (requestCode == 821) {
            // the cashier reports a successful payment with 1
            if (resultCode == 1) {
                if (cardType == 1) {
                    LogUtil.e(TAG, "doIssue.");
                    startIssue();
                } else {
                    LogUtil.e(TAG, "doRecharge.");
                    startRecharge();
                }
            } else if (resultCode == 0 || resultCode == -2) {
                finish();
            } else {
                if (data != null) {
                    LogUtil.e(TAG, "pay failed");
                } else {
                    LogUtil.e(TAG, "pay failed,cause : intent data null.");
                }
                openIssueResult(cardType, null, -1);
            }
        }
    }

    /**
     * Back never leaves this screen, because `super` is not called. It only shows a warning that
     * matches the operation type.
     */
    @Override
    public void onBackPressed() {
        if (cardType == 1) {
            ToastUtil3.showToast(this, getString(R.string.nfc_card_type_issing_leave_warn));
        } else if (cardType == 0) {
            ToastUtil3.showToast(this, getString(R.string.nfc_recharge_leave_warn));
        } else {
            ToastUtil3.showToast(this, getString(R.string.nfc_card_move_leave_warn));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_normal_ing_view);
        StatusBarUtil.changeStatusBarColor(this, this.getColor(R.color.white));
        // The card must already be placed in the app-wide field before launch; the rest of this
        // activity reads `seCard` without a null check.
        seCard = getMyApp().curSelectTransCard;
        ImageView cardImage = findViewById(R.id.nfc_issing_card_img);
        Glide.with(this).load(seCard.getCardFace()).into(cardImage);
        TextView name = findViewById(R.id.nfc_issing_card_name);
        ImageView gif = findViewById(R.id.nfc_issing_gif);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        gif.startAnimation(fadeInAnimation);

        // Both fees default to 0. For an issue, a missing `total_fee` extra therefore skips the
        // cashier.
        totalFee = getIntent().getIntExtra("total_fee", 0);
        rechargeFee = getIntent().getIntExtra("recharge_fee", 0);
        // 0: recharge, 1: issue, 2: move in, 3: move out
        cardType = getIntent().getIntExtra("type", 0);
        if (cardType == 1 || cardType == 0) {
            name.setText(seCard.getName());
        } else if (cardType == 2) {
            name.setText(getString(R.string.nfc_move_in_tip));
        } else {
            name.setText(getString(R.string.nfc_move_out_tip));
        }
        statusText = findViewById(R.id.nfc_issing_status_text);
        TextView dot = findViewById(R.id.nfc_issing_dot);
        if (cardType == 1) {
            dot.setText(getString(R.string.nfc_card_type_issing_dots));
            // Example: a battery of 5 or less, with the low-battery option on, ends at once with
            // -200; a battery of 6 continues.
            int battery = myApp.getCurUser().getFocusWatch().getBattery();
            int lowPowerReserve = 5;
            if (battery <= lowPowerReserve && myApp.getCurWatchConfigData().isNfc_low_battery()) {
                LogUtil.e(TAG, " onCreate : battery is low, battery = " + battery);
                openIssueResult(cardType, null, -200);
                return;
            }
            // A free issue needs no payment: it creates an order on a background thread when none
            // is held, or starts at once. A paid issue goes to the cashier and continues in
            // `onActivityResult`.
            if (totalFee == 0) {
                if (currentOrder == null && currentRecordDetail == null) {
                    runOnBackground(this::createOrder2);
                } else {
                    startIssue();
                }
            } else {
                openCashier();
            }
        } else if (cardType == 0) {
            dot.setText(getString(R.string.nfc_recharge_dots));
            // A recharge with no order must pay first; an order handed in from outside starts
            // recharging directly.
            if (currentOrder == null && currentRecordDetail == null) {
                showRechargeCashier();
            } else {
                startRecharge();
            }
        } else if (cardType == 3) {
            int battery = myApp.getCurUser().getFocusWatch().getBattery();
            int lowPowerReserve = 5;
            // Move flows use -2 for the low-battery stop, not the -200 used for issuing.
            if (battery <= lowPowerReserve && myApp.getCurWatchConfigData().isNfc_low_battery()) {
                LogUtil.e(TAG, " onCreate : battery is low, battery = " + battery);
                openMoveResult(-2);
                return;
            }
            dot.setText(getString(R.string.nfc_move_out_dots));
            startMoveOut();
        } else {
            // This branch covers type 2 and any unlisted type value, which all run a move in.
            int battery = myApp.getCurUser().getFocusWatch().getBattery();
            int lowPowerReserve = 5;
            if (battery <= lowPowerReserve && myApp.getCurWatchConfigData().isNfc_low_battery()) {
                LogUtil.e(TAG, " onCreate : battery is low, battery = " + battery);
                openMoveResult(-2);
                return;
            }
            dot.setText(getString(R.string.nfc_move_in_dots));
            startMoveIn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static fields keeps a later launch from picking up this order.
        currentOrder = null;
        currentRecordDetail = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delivers a result that arrived while paused: types 0 and 1 get the issue/recharge screen
        // and other types the move screen. `isResumed` becomes true only afterwards.
        if (resultPending) {
            LogUtil.i(TAG, "onResume: task done, starting result activity.");
            getMyApp().curSelectTransCard = seCard;
            if (cardType == 1 || cardType == 0) {
                TransitCardResultActivity.start(this, cardType, orderId, resultCode, interruptMessage);
            } else {
                CardMoveResultActivity.startResult(this, resultCode, cardType, getIntent().getStringExtra("from"), interruptMessage);
            }
            finish();
        }
        isResumed = true;
    }

    /**
     * Records the message, then ends at once with -1. Whichever order is held decides the issue
     * result; with neither order, it shows the move result.
     */
    @Override
    protected void showInterruptDialog(String msg) {
        interruptMessage = msg;
        if (currentOrder != null) {
            openIssueResult(cardType, currentOrder.getOrderId(), -1);
        } else {
            if (currentRecordDetail != null) {
                openIssueResult(cardType, currentRecordDetail.getOrderId(), -1);
            } else {
                openMoveResult(-1);
            }
        }
    }
}
