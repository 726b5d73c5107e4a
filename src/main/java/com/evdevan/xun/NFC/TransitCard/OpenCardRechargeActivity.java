/*
 * Drives a screen for opening or topping up a transit card. It loads fee options, coupons and, in
 * mode 1, a service agreement from the SeCard order data, lets the user pick a fee and coupon,
 * checks phone, captcha and agreement input, and then opens TransitCardIssueActivity. Card and
 * network calls go through runOnBackground, and results are posted back with runOnUiThread before
 * views change. Fee, coupon, phone and captcha choices are written into seCard.getOrderData() as
 * they are made, so that one order object carries the user's choices forward. A pending order
 * found while loading raises a dialog whose buttons are handled by RechargeDialogListener, which
 * can call back into refundOrder.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.NfcTrackingHelper;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.miui.tsmclient.entity.RefundInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.sesdk.ServiceProtocolData;
import com.miui.tsmclient.sesdk.TransitCardDetail;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class OpenCardRechargeActivity extends NfcNormalActivity {
    private View overlayView;
    private Dialog couponDialog;
    View contentView;
    private CouponAdapter couponAdapter;
    TextView payButton;
    /**
     * Stays null outside mode 1 or when fetching it fails; updateProtocolView then hides the phone
     * and agreement sections.
     */
    private ServiceProtocolData protocolData = null;
    /**
     * The same list instance is handed to FeeAdapter.setFees, so the adapter reads these fees
     * directly; loadOrderData appends to it on a background thread.
     */
    private final List<OrderData.Fee> feeList = new ArrayList();
    private SeCard seCard;
    private TransitCardDetail cardDetail;
    /**
     * Fee whose prices are shown and passed to the issue screen; null until loadOrderData finds at
     * least one fee, and onPayClick stops while it is null.
     */
    private OrderData.Fee selectedFee;
    ConstraintLayout rechargeLayout;
    /**
     * 1 turns on the card face, the recharge section, the agreement checks and the phone and
     * captcha checks; any other value, including -1 when the extra is missing, skips them.
     */
    private int rechargeMode = 0;
    TextView couponAmountText;
    /**
     * Built with this activity but holds it only weakly, so a pending delayed message does not
     * keep a finished activity alive.
     */
    private final CountdownHandler countdownHandler = new CountdownHandler(this);
    ConstraintLayout captchaLayout;
    EditText captchaInput;
    ImageButton captchaClearButton;
    LinearLayout phoneLayout;
    EditText phoneInput;
    ImageButton phoneClearButton;
    /**
     * 0 means the phone field is empty and the captcha button is ignored; 1 means a captcha may be
     * requested; 2 means a request succeeded and the countdown is running.
     */
    private int captchaState = 0;
    /**
     * Seconds left before another captcha may be requested; reset to 60 on each successful
     * request.
     */
    private int captchaCountdown = 60;
    TextView protocolText;
    /**
     * Written from background threads by loadOrderData and after a fee change; read by
     * CouponAdapter.loadCoupons when the coupon dialog is built or reloaded.
     */
    List<OrderData.Coupon> couponList;
    CheckBox protocolCheckBox;
    LinearLayout protocolLayout;
    FeeAdapter feeAdapter;
    RecyclerView feeRecycler;
    TextView serviceFeeDesc;
    TextView serviceFeeText;
    ImageView cardImage;
    TextView totalFeeText;
    TextView captchaButton;

    // Counts the captcha resend timer down once a second
    private static class CountdownHandler extends Handler {
        private final WeakReference<Context> activityRef;

        private CountdownHandler(Context activity) {
            // Bound to the main looper so the button changes in handleMessage run on the UI
            // thread.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override // android.os.Handler
        public void handleMessage(@NonNull Message msg) {
            OpenCardRechargeActivity activity = (OpenCardRechargeActivity) this.activityRef.get();
            // Ends the chain once the activity is gone, because no further message is posted.
            if (activity == null) {
                return;
            }
            if (msg.what != 4) {
                return;
            }
            if (OpenCardRechargeActivity.getCaptchaCountdown(activity) > 0) {
                OpenCardRechargeActivity.setCaptchaCountdown(activity, OpenCardRechargeActivity.getCaptchaCountdown(activity) - 1);
                activity.captchaButton.setText(activity.getString(2131890319, new Object[]{Integer.valueOf(OpenCardRechargeActivity.getCaptchaCountdown(activity))}));
                sendEmptyMessageDelayed(4, 1000L);
                return;
            }
            activity.captchaButton.setBackgroundResource(2131231693);
            activity.captchaButton.setText(activity.getString(2131889462));
            OpenCardRechargeActivity.setCaptchaState(activity, 1);
        }
    }

    /**
     * Runs on a background thread. Only a successful response with result code 0 moves to state 2
     * and starts the timer; on failure or IOException the state stays 1, so the user can tap
     * again.
     */
    private void requestCaptcha2(String phone) {
        try {
            BaseResponse baseResponse = this.seCard.getServiceProtocolData().requestCaptcha(phone);
            if (baseResponse.isSuccess() && baseResponse.mResultCode == 0) {
                this.captchaState = 2;
                this.captchaCountdown = 60;
                // The timer changes the button, so it is started on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        OpenCardRechargeActivity.this.startCountdown();
                    }
                });
                return;
            }
            LogUtil.e("OpenCardRechargeActivity", "getCapcha response : " + baseResponse.mResultCode + " | " + baseResponse.mMsg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onCaptchaButtonClick(View view) {
        // Ignored unless captchaState is 1, which blocks taps while a countdown runs and taps
        // while the phone field is empty.
        if (this.captchaState == 1) {
            final String phone = this.phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil3.showToast(getApplicationContext(), getString(2131887003));
            } else if (!phone.matches("^1[3-9]\\d{9}$")) {
                ToastUtil3.showToast(getApplicationContext(), getString(2131888624));
            } else {
                runOnBackground(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        OpenCardRechargeActivity.this.requestCaptcha2(phone);
                    }
                });
            }
        }
    }

    private void onCaptchaClearClick(View view) {
        this.captchaInput.setText("");
        this.captchaClearButton.setVisibility(4);
    }

    private void onCouponClick(View view) {
        showCouponDialog();
    }

    /**
     * Final loading step outside mode 1: reveals the form, closes the progress dialog and hides
     * the phone and agreement sections, which are used only in mode 1.
     */
    private void showContent() {
        this.contentView.setVisibility(0);
        this.overlayView.setVisibility(0);
        this.pd.dismiss();
        this.phoneLayout.setVisibility(8);
        this.protocolLayout.setVisibility(8);
    }

    /**
     * Runs on a background thread from initData. A failure to load the fee list shows the error
     * state and ends loading. Coupon and agreement failures are only logged, and loading goes on.
     */
    private void loadOrderData() {
        cardDetail = new TransitCardDetail(seCard);
        try {
            OrderData.FeeList feeList = this.seCard.getOrderData().getFeeList();
            this.feeList.addAll(feeList.getList());
        } catch (AuthApiException e) {
            LogUtil.e("OpenCardRechargeActivity", "initData: " + e.getMessage());
            runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    OpenCardRechargeActivity.this.showInitError();
                }
            });
            return;
        }
        // The first fee is chosen by default, matching FeeAdapter's initial selectedPosition of 0;
        // with no fees nothing is selected and the price views keep their initial text.
        if (!this.feeList.isEmpty()) {
            OrderData.Fee fee = this.feeList.get(0);
            this.selectedFee = fee;
            seCard.getOrderData().setFee(fee);
            try {
                // If this fails, couponList keeps its previous value, possibly null, and the
                // coupon dialog then offers only the no-coupon row.
                this.couponList = this.seCard.getOrderData().getCouponList().getList();
            } catch (AuthApiException e2) {
                LogUtil.e("OpenCardRechargeActivity", "initData: " + e2.getMessage());
            }
            runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    OpenCardRechargeActivity.this.refreshPriceDisplay();
                }
            });
        }
        // Mode 1 finishes loading in updateProtocolView and does not look for unfinished orders;
        // other modes show the form and then look for them.
        if (this.rechargeMode == 1) {
            try {
                this.protocolData = this.seCard.getServiceProtocolData();
            } catch (IOException e3) {
                LogUtil.e("OpenCardRechargeActivity", "initData: " + e3.getMessage());
            }
            runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    OpenCardRechargeActivity.this.updateProtocolView();
                }
            });
            return;
        }
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                OpenCardRechargeActivity.this.showContent();
            }
        });
        // Still on the background thread, so the blocking order queries in showUnfinishedOrders do
        // not hold up the UI.
        showUnfinishedOrders(this.seCard);
    }

    private void showInitError() {
        this.pd.showError(getString(2131888775));
    }

    /**
     * Needs selectedFee to be set. Prices are in cents and shown with two decimals: a total of
     * 2500 and a service fee of 0 give 25.00 and 0.00, and a zero service fee picks the fixed
     * description instead of the card's own.
     */
    private void refreshPriceDisplay() {
        int totalPay = this.selectedFee.getTotalPay();
        int serviceFee = this.selectedFee.getServiceFee();
        // The logged total is formatted, while the service and recharge amounts are raw cents.
        LogUtil.e("OpenCardRechargeActivity", " xxxx total = " + formatPrice(totalPay) + " service = " + serviceFee + " charge = " + this.selectedFee.getRechargeFee());
        this.totalFeeText.setText(getString(2131892098, new Object[]{formatPrice(totalPay)}));
        this.payButton.setText(getString(2131889516, new Object[]{formatPrice(totalPay)}));
        this.serviceFeeText.setText(getString(2131892098, new Object[]{formatPrice(serviceFee)}));
        if (serviceFee == 0) {
            this.serviceFeeDesc.setText(getString(2131889412));
        } else {
            this.serviceFeeDesc.setText(cardDetail.getServiceFeeDesc());
        }
        // Rebinds the fee grid so the fee amounts appear after loading.
        this.feeAdapter.setFees(this.feeList);
    }

    /**
     * Finishes loading in mode 1: reveals the form and closes progress, then shows or hides the
     * phone and agreement sections according to protocolData.
     */
    private void updateProtocolView() {
        this.contentView.setVisibility(0);
        this.overlayView.setVisibility(0);
        TextView label = (TextView) findViewById(2131362491);
        // The label view is shown only when the card label equals this exact literal; otherwise it
        // is left as inflated.
        if (!TextUtils.isEmpty(this.cardDetail.getLabel()) && "0元开卡".equals(this.cardDetail.getLabel())) {
            label.setVisibility(0);
            label.setText(this.cardDetail.getLabel());
        }
        this.pd.dismiss();
        if (this.protocolData == null) {
            this.phoneLayout.setVisibility(8);
            this.protocolLayout.setVisibility(8);
            return;
        }
        if (this.protocolData.isNeedPhone()) {
            // Verify type 2 shows the phone section and leaves captchaLayout as inflated; types 1
            // and 3 ask for a phone without a captcha; other types leave the phone section
            // unchanged.
            int verifyType = this.protocolData.getCaptchaVerifyType();
            if (verifyType == 2) {
                this.phoneLayout.setVisibility(0);
            } else if (verifyType == 1 || verifyType == 3) {
                this.phoneLayout.setVisibility(0);
                this.captchaLayout.setVisibility(8);
            }
        } else {
            this.phoneLayout.setVisibility(8);
        }
        String protocolPlaceHolder = getString(2131889520);
        String protocolLink = protocolPlaceHolder + getString(2131889521, new Object[]{this.seCard.getName()});
        SpannableString spannableString = new SpannableString(protocolLink);
        // Colours only the appended part that names the card: if the prefix has 6 characters and
        // the whole text 14, characters 6 to 13 get the colour. Flag 33 is
        // Spanned.SPAN_INCLUSIVE_INCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(2131099767)), protocolPlaceHolder.length(), protocolLink.length(), 33);
        this.protocolText.setText(spannableString);
    }

    private void dismissProgress() {
        this.pd.dismiss();
    }

    /**
     * Runs on a background thread for zero-cost orders. The new order goes into the static
     * TransitCardIssueActivity.currentOrder; on AuthApiException it is only logged, currentOrder
     * keeps its previous value, and the issue screen still opens.
     */
    private void createOrderInBackground() {
        try {
            TransitCardIssueActivity.currentOrder = this.seCard.getOrderData().createOrder();
        } catch (AuthApiException e) {
            LogUtil.e("OpenCardRechargeActivity", "createOrder: " + e.mErrorCode + " | " + e.mErrorMsg + " | " + e.mErrorInfo);
        }
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                OpenCardRechargeActivity.this.dismissProgress();
            }
        });
        startIssueActivity();
    }

    @Override // com.evdevan.xun.NFC.TransitCard.NfcNormalActivity
    public void onRetry() {
        // Repeats the whole load through initData, progress dialog included.
        initData();
    }

    /**
     * Checks run in this order: double tap, network, online status, mode 1 inputs, then fee. Each
     * failed check shows a toast or returns before the next screen opens.
     */
    private void onPayClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!ToolUtils.isNetworkAvailable(this.myApp)) {
            ToastUtil3.showToast(this, getString(2131889962));
            return;
        }
        if (!ToolUtils.isOnLine(this.myApp)) {
            ToastUtil3.showToast(this, getString(2131891700));
            return;
        }
        if (rechargeMode == 1) {
            // Phone and captcha are checked only when their sections are visible, so the verify
            // type handled in updateProtocolView decides what is required.
            if (phoneLayout.getVisibility() == 0) {
                String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil3.showToast(getApplicationContext(), getString(2131887003));
                    return;
                }
                if (!phone.matches("^1[3-9]\\d{9}$")) {
                    ToastUtil3.showToast(getApplicationContext(), getString(2131888624));
                    return;
                }
                LogUtil.i("OpenCardRechargeActivity", "initPay: setPhoneNum " + phone);
                // Each value is stored on the card's order data as soon as it passes, before the
                // agreement check runs.
                seCard.getOrderData().setPhoneNum(phone);
                if (captchaLayout.getVisibility() == 0) {
                    String captcha = captchaInput.getText().toString();
                    if (TextUtils.isEmpty(captcha)) {
                        ToastUtil3.showToast(getApplicationContext(), getString(2131887590));
                        return;
                    }
                    LogUtil.i("OpenCardRechargeActivity", "initPay: setCaptcha");
                    seCard.getOrderData().setCaptcha(captcha);
                }
            }
            if (protocolLayout.getVisibility() == 0) {
                if (!protocolCheckBox.isChecked()) {
                    ToastUtil3.showToast(getApplicationContext(), getString(2131890033));
                    return;
                } else {
                    ServiceProtocolData serviceProtocolData = protocolData;
                    if (serviceProtocolData != null) {
                        // confirm runs once the box is ticked and before the fee is checked.
                        serviceProtocolData.confirm();
                    }
                }
            }
        }
        OrderData.Fee fee = selectedFee;
        if (fee == null) {
            return;
        }
        // A zero total creates the order here before opening the issue screen. The exception is a
        // watch battery at 5 or below with the config's low-battery NFC flag set: then the issue
        // screen opens without an order being created. Non-zero totals open the issue screen
        // directly.
        if (fee.getTotalPay() == 0) {
            int batteryLevel = myApp.getCurUser().getFocusWatch().getBattery();
            if (batteryLevel <= 5 && myApp.getCurWatchConfigData().isNfc_low_battery()) {
                LogUtil.e("OpenCardRechargeActivity", " initPay : battery is low, battery = " + batteryLevel);
                startIssueActivity();
                return;
            } else {
                // Progress stays up until createOrderInBackground dismisses it on the UI thread.
                pd.setMessage(getString(2131889848));
                pd.show();
                runOnBackground(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        OpenCardRechargeActivity.this.createOrderInBackground();
                    }
                });
                return;
            }
        }
        startIssueActivity();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCouponConfirmClick(View view) {
        // The index is at least 0 here: the adapter is built or reloaded before each show, and
        // loadCoupons turns -1 into the last index. The last index is the no-coupon row and clears
        // the coupon; any other row sets that coupon and shows its discount.
        int selectedIndex = couponAdapter.getSelectedIndex();
        List<CouponItem> couponList = couponAdapter.getList();
        if (selectedIndex != couponList.size() - 1) {
            OrderData.Coupon coupon = couponList.get(selectedIndex).coupon;
            seCard.getOrderData().setCoupon(coupon);
            couponAmountText.setVisibility(0);
            couponAmountText.setText(coupon.getDiscountAmount());
            LogUtil.e("OpenCardRechargeActivity", "confirm coupon : " + coupon.getTitle() + " | " + coupon.getDiscountAmount() + " | " + coupon.getDiscountDesc());
            // The price is read again from selectedFee after setCoupon.
            String priceText = formatPrice(selectedFee.getTotalPay());
            totalFeeText.setText(getString(2131892098, new Object[]{priceText}));
            payButton.setText(getString(2131889516, new Object[]{priceText}));
            LogUtil.e("OpenCardRechargeActivity", "Total fee after coupon : " + selectedFee.getTotalPay());
        } else {
            couponAmountText.setVisibility(8);
            seCard.getOrderData().setCoupon(null);
            String priceText = formatPrice(selectedFee.getTotalPay());
            totalFeeText.setText(getString(2131892098, new Object[]{priceText}));
            payButton.setText(getString(2131889516, new Object[]{priceText}));
        }
        // Stores the confirmed row so the next reload checks it again.
        couponAdapter.setSelected(selectedIndex);
        couponDialog.dismiss();
    }

    private void showRefundDialog(OrderData.Order order) {
        // Both buttons are handled by RechargeDialogListener for this order, and touching outside
        // does not close the dialog.
        MiCustomDialog.Builder dialog = new MiCustomDialog.Builder(this).setTitle(getString(2131889533)).setTvContent(getString(2131889530)).setLeftText(getString(2131889532)).setRightText(getString(2131890328)).setTouchOutsideCancel(false).setClickListener(new RechargeDialogListener(this, order));
        dialog.create().show();
    }

    private void showCouponDialog() {
        // The dialog is built once and reused; later shows reload the adapter so they pick up a
        // couponList refreshed after a fee change.
        if (this.couponDialog == null) {
            this.couponDialog = new Dialog(this, 2131952339);
            View contentView = LayoutInflater.from(this).inflate(2131559133, (ViewGroup) null);
            RecyclerView couponRecycler = (RecyclerView) contentView.findViewById(2131363002);
            couponRecycler.setLayoutManager(new LinearLayoutManager(this));
            this.couponAdapter = new CouponAdapter();
            couponRecycler.setAdapter(this.couponAdapter);
            contentView.findViewById(2131362959).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    onCouponConfirmClick(view);
                }
            });
            Window dialogWindow = this.couponDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = -1000;
            // Gravity 80 is Gravity.BOTTOM and width -1 is MATCH_PARENT; with zero padding, the
            // sheet spans the full width at the bottom.
            lp.gravity = 80;
            lp.width = -1;
            this.couponDialog.onWindowAttributesChanged(lp);
            this.couponDialog.setContentView(contentView);
        } else {
            this.couponAdapter.reload();
        }
        this.couponDialog.show();
    }

    private void showUnfinishedOrder(final OrderData.Order order) {
        // Called from the background thread in showUnfinishedOrders, while the dialog must be
        // built on the UI thread.
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                OpenCardRechargeActivity.this.showRefundDialog(order);
            }
        });
    }

    private void startIssueActivity() {
        // Publishes the card on the app object and passes the mode, the total and the recharge
        // amount in cents. Needs selectedFee to be non-null; onPayClick checks this first.
        getMyApp().curSelectTransCard = seCard;
        Intent intent = new Intent(this, TransitCardIssueActivity.class);
        intent.putExtra("type", rechargeMode);
        intent.putExtra("total_fee", selectedFee.getTotalPay());
        intent.putExtra("recharge_fee", selectedFee.getRechargeFee());
        startActivity(intent);
    }

    /**
     * Shows each fee in a 3-column grid and highlights selectedPosition. It holds the activity's
     * feeList instance, so it must be notified after that list changes.
     */
    class FeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Activity activity;
        List<OrderData.Fee> fees;
        int selectedPosition = 0;

        public FeeAdapter(Activity activity) {
            this.activity = activity;
        }

        public void setFees(List<OrderData.Fee> fees) {
            this.fees = fees;
            notifyDataSetChanged();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            List<OrderData.Fee> list = this.fees;
            return list == null ? 0 : list.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FeeViewHolder viewHolder = (FeeViewHolder) holder;
            // Each cell shows the recharge amount, not the total with fees.
            viewHolder.feeText.setText(formatShortPrice(fees.get(position).getRechargeFee()));
            if (selectedPosition == position) {
                viewHolder.feeText.setBackgroundResource(2131231469);
                viewHolder.feeText.setTextColor(getColor(R.color.white));
            } else {
                viewHolder.feeText.setBackgroundResource(2131231470);
                viewHolder.feeText.setTextColor(getColor(2131101165));
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(2131559820, parent, false);
            return new FeeViewHolder(view);
        }

        class FeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView feeText;

            public FeeViewHolder(View view) {
                super(view);
                feeText = view.findViewById(2131362674);
                feeText.setOnClickListener(this);
            }

            /**
             * Runs on a background thread and fetches coupons again for the fee just set; a
             * failure leaves the old list in place.
             */
            private void loadCouponsInBackground() {
                try {
                    couponList = seCard.getOrderData().getCouponList().getList();
                } catch (AuthApiException e) {
                    LogUtil.e("OpenCardRechargeActivity", "initData: " + e.getMessage());
                }
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // -1 is RecyclerView.NO_POSITION, seen while the row is being removed or rebound;
                // such a click is ignored.
                if (getAdapterPosition() == -1) {
                    return;
                }
                // A new fee updates the order, the price views and the selection, and drops any
                // chosen coupon. The order coupon is cleared, the adapter selection is set to -1
                // so the next dialog falls back to the no-coupon row, and the coupon amount is
                // hidden.
                if (selectedPosition != getAdapterPosition()) {
                    selectedPosition = getAdapterPosition();
                    selectedFee = fees.get(selectedPosition);
                    seCard.getOrderData().setFee(selectedFee);
                    String priceText = formatPrice(selectedFee.getTotalPay());
                    int serviceFee = selectedFee.getServiceFee();
                    totalFeeText.setText(getString(2131892098, new Object[]{priceText}));
                    payButton.setText(getString(2131889516, new Object[]{priceText}));
                    serviceFeeText.setText(getString(2131892098, new Object[]{formatPrice(serviceFee)}));
                    if (serviceFee == 0) {
                        serviceFeeDesc.setText(getString(2131889412));
                    } else {
                        serviceFeeDesc.setText(cardDetail.getServiceFeeDesc());
                    }
                    LogUtil.e("OpenCardRechargeActivity", "openCardRecharge payfee : " + priceText);
                    seCard.getOrderData().setCoupon(null);
                    if (OpenCardRechargeActivity.getCouponAdapter(OpenCardRechargeActivity.this) != null) {
                        OpenCardRechargeActivity.getCouponAdapter(OpenCardRechargeActivity.this).setSelected(-1);
                    }
                    couponAmountText.setVisibility(8);
                    runOnBackground(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            OpenCardRechargeActivity.FeeAdapter.FeeViewHolder.this.loadCouponsInBackground();
                        }
                    });
                }
                // Redraws every cell so the old highlight goes and the new one shows; this also
                // runs when the same fee is tapped again.
                FeeAdapter.this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds either a coupon or, for the final no-coupon row, only a label; a null coupon is how
     * CouponAdapter tells the two apart.
     */
    static class CouponItem {
        OrderData.Coupon coupon;
        String label;

        public CouponItem(OrderData.Coupon coupon) {
            this.coupon = coupon;
        }

        public CouponItem(String label) {
            this.label = label;
        }
    }

    /**
     * Lists valid coupons plus a trailing no-coupon row. selectedCoupon is the index given to the
     * confirm button and checkedIndex is the row drawn as checked; every method here keeps the two
     * equal.
     */
    class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder> {
        List<CouponItem> coupons = new ArrayList();
        private int selectedCoupon = -1;
        private int checkedIndex = -1;

        public CouponAdapter() {
            // Builds its rows from couponList at creation, so the dialog opens with data in place.
            loadCoupons();
        }

        private void onItemClick(final CouponViewHolder viewHolder, View v) {
            // The binding position is read at click time, so it stays correct after rows move;
            // tapping the already checked row does nothing.
            int position = viewHolder.getBindingAdapterPosition();
            if (checkedIndex != position) {
                checkedIndex = position;
                selectedCoupon = position;
                notifyDataSetChanged();
            }
        }

        /**
         * Invalid coupons are skipped. A selection of -1 points at the last row: with two valid
         * coupons the list has three rows, and -1 becomes 2. A kept index is reused as it is.
         */
        private void loadCoupons() {
            coupons.clear();
            if (couponList != null) {
                for (int i = 0; i < couponList.size(); i++) {
                    OrderData.Coupon coupon = couponList.get(i);
                    if (coupon.isValid()) {
                        coupons.add(new CouponItem(coupon));
                    }
                }
            }
            // The last entry stands for "no coupon"
            coupons.add(new CouponItem(getString(2131889471)));
            if (this.selectedCoupon == -1) {
                selectedCoupon = coupons.size() - 1;
                checkedIndex = this.selectedCoupon;
            } else {
                checkedIndex = this.selectedCoupon;
            }
        }

        public int getSelectedIndex() {
            return this.selectedCoupon;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
            // A null coupon marks the label row, which has no expiry line.
            OrderData.Coupon coupon = this.coupons.get(position).coupon;
            if (coupon != null) {
                holder.titleText.setText(coupon.getTitle());
                holder.expireText.setText(coupon.getExpireDesc());
                holder.expireText.setVisibility(View.VISIBLE);
            } else {
                holder.titleText.setText(this.coupons.get(position).label);
                holder.expireText.setVisibility(8);
            }
            // The check state comes only from checkedIndex; the box itself is not clickable, so
            // the row click decides.
            holder.checkBox.setChecked(position == this.checkedIndex);
            // The listener is set again on every bind and reads the holder's position when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    OpenCardRechargeActivity.CouponAdapter.this.onItemClick(holder, view);
                }
            });
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131559796, parent, false);
            return new CouponViewHolder(view);
        }

        public void reload() {
            // Rebuilds the rows from the current couponList and redraws them.
            loadCoupons();
            notifyDataSetChanged();
        }

        public void setSelected(int selectedPosition) {
            // Only stores the index; rows are redrawn on the next reload or notify.
            this.selectedCoupon = selectedPosition;
            this.checkedIndex = selectedPosition;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            List<CouponItem> list = this.coupons;
            return list == null ? 0 : list.size();
        }

        public List<CouponItem> getList() {
            return this.coupons;
        }
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView expireText;
        public CheckBox checkBox;
        public CouponViewHolder(@NonNull View view) {
            super(view);
            titleText = view.findViewById(2131363001);
            expireText = view.findViewById(2131363000);
            checkBox = view.findViewById(2131367301);
            // An unclickable box leaves taps to the row listener set in CouponAdapter.
            checkBox.setClickable(false);
        }
    }

    /**
     * Runs on a background thread from RechargeDialogListener. It finds the record whose order id
     * matches, refreshes its detail and asks for a refund. The outcome goes to tracking with
     * nfc_refund_result set to 1 or 0, and the UI callbacks run on the UI thread.
     */
    private void refundOrder(OrderData.Order order) {
        RefundInfo info;
        OrderData.OrderRecord record;
        try {
            Iterator<OrderData.OrderRecord> it = seCard.getOrderData().getOrderRecordList().getList().iterator();
            while (true) {
                if (!it.hasNext()) {
                    // Without a match, record stays null, which leads to onRefundNoRecord.
                    record = null;
                    break;
                }
                record = it.next();
                if (record.getOrderId().equals(order.getOrderId())) {
                    break;
                }
            }
        } catch (AuthApiException e2) {
            // A failed lookup goes to the shared handler and also ends in onRefundNoRecord.
            HandleAuexceptionInThead(e2);
            record = null;
        }
        if (record != null) {
            try {
                record.getDetail().update();
                try {
                    info = record.getDetail().refund();
                } catch (AuthApiException ex) {
                    LogUtil.e("OpenCardRechargeActivity", "doRefund: refund failed " + ex.getMessage());
                    info = null;
                }
                if (info != null && info.isSuccess()) {
                    NfcTrackingHelper.putParam("nfc_refund_result", "1");
                    getMyApp().getNetService().uploadNfcEvent(NfcTrackingHelper.getParams(), seCard.getId());
                    runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            OpenCardRechargeActivity.this.onRefundSuccess();
                        }
                    });
                } else {
                    LogUtil.e("OpenCardRechargeActivity", "refund failed.");
                    NfcTrackingHelper.putParam("nfc_refund_result", "0");
                    if (getMyApp().getNetService() != null) {
                        getMyApp().getNetService().uploadNfcEvent(NfcTrackingHelper.getParams(), seCard.getId());
                    }
                    runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            OpenCardRechargeActivity.this.onRefundFailed();
                        }
                    });
                }
            } catch (AuthApiException e) {
                // A failure in update() skips the refund and the tracking event, and none of the
                // refund callbacks run.
                HandleAuexceptionInThead(e);
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    OpenCardRechargeActivity.this.onRefundNoRecord();
                }
            });
        }
    }

    private String formatPrice(int price) {
        // Turns cents into a two-decimal string: 1999 gives 19.99, 5 gives 0.05 and 0 gives 0.00.
        return new DecimalFormat("0.00").format(price / 100.0d);
    }

    private void initData() {
        // Shows progress first, then loads on a background thread; loadOrderData either closes the
        // progress dialog or turns it into an error.
        pd.show();
        pd.setMessage(getString(2131888778));
        runOnBackground(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                OpenCardRechargeActivity.this.loadOrderData();
            }
        });
    }

    private String formatShortPrice(int price) {
        // Drops trailing zeros, unlike formatPrice: 1000 gives 10 and 1050 gives 10.5.
        return new DecimalFormat("0.##").format(price / 100.0d);
    }

    private void initView() {
        // Needs seCard and rechargeMode to be set first, as onCreate does; the card face, the
        // recharge section and the agreement views depend on mode 1.
        contentView = findViewById(2131366709);
        overlayView = findViewById(2131366710);
        ((TextView) findViewById(2131369413)).setText(seCard.getName());
        findViewById(2131364595).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                OpenCardRechargeActivity.this.onBackClick(view);
            }
        });
        cardImage = findViewById(2131366712);
        View cardLayout = findViewById(2131366713);
        if (rechargeMode == 1) {
            Glide.with(this).load(seCard.getCardFace()).into(cardImage);
            cardLayout.setVisibility(0);
        } else {
            cardLayout.setVisibility(8);
        }
        initFeeRecycler();
        initCouponViews();
        initServiceViews();
        initPhoneViews();
        initProtocolViews();
        initPayButton();
    }

    private void initProtocolViews() {
        // protocolCheckBox and protocolText are looked up only in mode 1, and onPayClick reads the
        // box only in that mode.
        protocolLayout = (LinearLayout) findViewById(2131362183);
        if (rechargeMode == 1) {
            protocolCheckBox = findViewById(2131366707);
            protocolCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    OpenCardRechargeActivity.this.onProtocolCheckClick(view);
                }
            });
            protocolText = findViewById(2131366708);
            protocolText.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    OpenCardRechargeActivity.this.onProtocolLinkClick(view);
                }
            });
        }
    }

    private void initPhoneViews() {
        // Wires the phone and captcha inputs: phone text drives captchaState and the looks of the
        // clear and captcha buttons, and the captcha button requests a code.
        phoneLayout = findViewById(2131362474);
        phoneInput = findViewById(2131363368);
        phoneClearButton = findViewById(2131363168);
        captchaLayout = (ConstraintLayout) findViewById(2131362473);
        captchaInput = findViewById(2131363358);
        captchaButton = findViewById(2131362316);
        captchaClearButton = findViewById(2131363165);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = OpenCardRechargeActivity.this.phoneInput.getText().toString();
                // The clear button follows the text only while the field has focus;
                // onPhoneFocusChange covers focus changes.
                if (OpenCardRechargeActivity.this.phoneInput.hasFocus()) {
                    if (TextUtils.isEmpty(phone)) {
                        OpenCardRechargeActivity.this.phoneClearButton.setVisibility(4);
                    } else {
                        OpenCardRechargeActivity.this.phoneClearButton.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(phone)) {
                    OpenCardRechargeActivity.this.captchaButton.setBackgroundResource(2131231427);
                } else {
                    OpenCardRechargeActivity.this.captchaButton.setBackgroundResource(2131231429);
                }
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                // Any non-empty text sets state 1, which allows a captcha request. Empty text
                // blocks requests. A running countdown keeps state 2 until it ends.
                if (OpenCardRechargeActivity.this.captchaState == 2) {
                    return;
                }
                if (!s.toString().isEmpty()) {
                    OpenCardRechargeActivity.setCaptchaState(OpenCardRechargeActivity.this, 1);
                } else {
                    OpenCardRechargeActivity.setCaptchaState(OpenCardRechargeActivity.this, 0);
                }
            }
        });
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override // android.view.View.OnFocusChangeListener
            public final void onFocusChange(View view, boolean hasFocus) {
                OpenCardRechargeActivity.this.onPhoneFocusChange(view, hasFocus);
            }
        });
        // Length 11 matches the 11 digits of the phone pattern, and the second filter drops any
        // input containing a non-digit.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), new InputFilter() {
            @Override // android.text.InputFilter
            public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return OpenCardRechargeActivity.filterDigits(source, start, end, dest, dstart, dend);
            }
        }});
        phoneClearButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                OpenCardRechargeActivity.this.onPhoneClearClick(view);
            }
        });
        captchaButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                OpenCardRechargeActivity.this.onCaptchaButtonClick(view);
            }
        });
        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The captcha clear button is visible only while the field holds text.
                if (!s.toString().equals("")) {
                    OpenCardRechargeActivity.this.captchaClearButton.setVisibility(View.VISIBLE);
                } else {
                    OpenCardRechargeActivity.this.captchaClearButton.setVisibility(4);
                }
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
            }
        });
        captchaClearButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                OpenCardRechargeActivity.this.onCaptchaClearClick(view);
            }
        });
    }

    private void initFeeRecycler() {
        feeRecycler = (RecyclerView) findViewById(2131366933);
        feeAdapter = new FeeAdapter(this);
        // Three fees per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        feeRecycler.setLayoutManager(gridLayoutManager);
        feeRecycler.setAdapter(feeAdapter);
    }

    private void initCouponViews() {
        RelativeLayout couponLayout = findViewById(2131366711);
        couponAmountText = findViewById(2131362999);
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                OpenCardRechargeActivity.this.onCouponClick(view);
            }
        });
        // The coupon row is shown in every mode.
        couponLayout.setVisibility(View.VISIBLE);
    }

    private void initServiceViews() {
        rechargeLayout = findViewById(2131366714);
        if (rechargeMode == 1) {
            rechargeLayout.setVisibility(View.VISIBLE);
        } else {
            rechargeLayout.setVisibility(8);
        }
        serviceFeeDesc = (TextView) findViewById(2131367364);
        // Fixed text until loadOrderData fills in the prices.
        serviceFeeDesc.setText(getString(2131889411));
        serviceFeeText = (TextView) findViewById(2131367363);
        totalFeeText = (TextView) findViewById(2131367884);
    }

    private void initPayButton() {
        payButton = findViewById(2131362352);
        payButton.setClickable(false);
        // setOnClickListener makes the view clickable again, so the button still responds after
        // setClickable(false).
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                OpenCardRechargeActivity.this.onPayClick(view);
            }
        });
    }

    private void onRefundSuccess() {
        ToastUtil3.showToast(getApplicationContext(), getString(2131889453));
        // Progress is closed only if it is still showing and the activity is not finishing; a
        // successful refund then closes the screen.
        if (!isFinishing() && pd.isShowing()) {
            pd.dismiss();
        }
        finish();
    }

    private void onRefundFailed() {
        // The screen stays open after a failed refund.
        ToastUtil3.showToast(getApplicationContext(), getString(2131886987));
        if (!isFinishing() && pd.isShowing()) {
            pd.dismiss();
        }
    }

    private void onRefundNoRecord() {
        // Shows the same message as a failed refund when no matching record exists.
        ToastUtil3.showToast(getApplicationContext(), getString(2131886987));
        if (!isFinishing() && pd.isShowing()) {
            pd.dismiss();
        }
    }

    private void onProtocolCheckClick(View view) {
        // Removing focus from the phone field hides its clear button through onPhoneFocusChange.
        phoneInput.clearFocus();
    }

    private void onProtocolLinkClick(View view) {
        Intent intent = new Intent();
        // Opens the agreement URL in whichever app handles ACTION_VIEW.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.protocolData.getUrl()));
        startActivity(intent);
    }

    private void onPhoneFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!TextUtils.isEmpty(((EditText) v).getText().toString())) {
                phoneClearButton.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // 4 is View.INVISIBLE, so the button keeps its space in the layout.
        phoneClearButton.setVisibility(4);
    }

    // Only digits may be typed into the phone field
    private static CharSequence filterDigits(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null keeps the input and returning an empty string drops it: typing 5 is kept,
        // pasting 12a is dropped whole, and deletions have an empty source and pass.
        String str = source.subSequence(start, end).toString();
        if (str.isEmpty()) {
            return null;
        }
        if (!Pattern.compile("^[0-9]+$").matcher(str).matches()) {
            return "";
        }
        return null;
    }

    private void onPhoneClearClick(View view) {
        phoneInput.setText("");
        phoneClearButton.setVisibility(4);
    }

    private void startCountdown() {
        // Called after requestCaptcha2 has set state 2 and 60 seconds. The first tick is sent at
        // once, so 60 is replaced by 59 straight away.
        this.captchaButton.setBackgroundResource(2131231429);
        this.captchaButton.setText(getString(2131890319, new Object[]{Integer.valueOf(this.captchaCountdown)}));
        this.countdownHandler.sendEmptyMessage(4);
    }

    protected void showUnfinishedOrders(SeCard seCard) {
        // Makes blocking calls, so it runs on the background thread. Only the first pending order
        // with a recharge token is refreshed and offered in the dialog.
        try {
            OrderData.OrderList list = seCard.getOrderData().getPendingOrderList();
            LogUtil.e("OpenCardRechargeActivity", "unfinish order list size : " + list.getList().size());
            Iterator<OrderData.Order> it = list.getList().iterator();
            while (it.hasNext()) {
                OrderData.Order order = it.next();
                if (order.getRechargeToken() != null) {
                    order.update();
                    LogUtil.e("OpenCardRechargeActivity", " unfinishorder status : " + order.isPaid());
                    showUnfinishedOrder(order);
                    return;
                }
            }
        } catch (AuthApiException e) {
            HandleAuexceptionInThead(e);
        }
    }

    @Override // com.evdevan.xun.NFC.TransitCard.NfcNormalActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558699);
        // The card must already be on the app object, because initView reads its name; a missing
        // recharge_mode extra gives -1.
        seCard = getMyApp().curSelectTransCard;
        rechargeMode = getIntent().getIntExtra("recharge_mode", -1);
        LogUtil.e("OpenCardRechargeActivity", "rechargeType : " + rechargeMode);
        this.isLinked = true;
        initView();
        initData();
    }

    /**
     * Package-level accessors let CountdownHandler, the inner adapters and RechargeDialogListener
     * reach private state.
     */
    static CouponAdapter getCouponAdapter(OpenCardRechargeActivity activity) {
        return activity.couponAdapter;
    }

    static TransitCardDetail getCardDetail(OpenCardRechargeActivity activity) {
        return activity.cardDetail;
    }

    static SeCard getSeCard(OpenCardRechargeActivity activity) {
        return activity.seCard;
    }

    static OrderData.Fee getSelectedFee(OpenCardRechargeActivity activity) {
        return activity.selectedFee;
    }

    static int getRechargeMode(OpenCardRechargeActivity activity) {
        return activity.rechargeMode;
    }

    static int getCaptchaCountdown(OpenCardRechargeActivity activity) {
        return activity.captchaCountdown;
    }

    static void setCaptchaState(OpenCardRechargeActivity activity, int state) {
        activity.captchaState = state;
    }

    static void setSelectedFee(OpenCardRechargeActivity activity, OrderData.Fee fee) {
        activity.selectedFee = fee;
    }

    static void setCaptchaCountdown(OpenCardRechargeActivity activity, int countdown) {
        activity.captchaCountdown = countdown;
    }

    static void refundOrderFor(OpenCardRechargeActivity activity, OrderData.Order order) {
        activity.refundOrder(order);
    }

    static String formatPriceFor(OpenCardRechargeActivity activity, int price) {
        return activity.formatPrice(price);
    }

    static String formatShortPriceFor(OpenCardRechargeActivity activity, int price) {
        return activity.formatShortPrice(price);
    }
}
