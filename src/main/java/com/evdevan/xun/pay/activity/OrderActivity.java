/*
 * Shows one pay order for a watch user and hands it to the cashier screen. onCreate reads the ids
 * and credentials from the launching intent and fills the header from the watch data. Each
 * onResume then queries the order on an io thread and the pay channels on a new thread. The order
 * query's completion callback draws the goods, the price and a countdown, which runs on
 * countdownHandler, stops in onPause and restarts with the next load. The pay button sends the
 * loaded order and the channel list to CashierActivity, and onActivityResult checks what comes
 * back.
 */
package com.evdevan.xun.pay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.welderex.wear.PayManager;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.pay.data.OrderInfo;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class OrderActivity extends NormalActivity {

    BralalorApp app;
    PayManager orderService;
    String orderId;
    String checkCode;
    String appSecret;
    String appId;
    String eid;
    WatchData watchData;
    OrderInfo orderInfo;
    ArrayList<String> payChannels = new ArrayList<>();
    int pollCount = 0;
    /**
     * Seconds left before the order closes; reset from the server order on each successful load
     * and decremented once per second by countdownHandler.
     */
    long remainingSeconds;

    TextView titleView;
    ImageView headView;
    TextView nicknameView;
    ImageView goodsImageView;
    TextView priceView;
    TextView countdownView;
    Button payButton;

    /**
     * Message 0 is one countdown tick and message 1 closes payment; a tick while seconds remain
     * subtracts one, redraws and queues the next tick 1000 ms later, so a single chain of messages
     * runs until it reaches zero or onPause removes it.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                if (remainingSeconds > 0) {
                    remainingSeconds--;
                    countdownView.setText(formatRemainingTime(remainingSeconds));
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    // At zero the close is posted as a separate message instead of being applied
                    // inline, so both paths to a closed order share one handler case.
                    sendEmptyMessage(1);
                }
            } else if (msg.what == 1) {
                countdownView.setText(getString(R.string.pay_is_closed));
                // Taps are blocked through setClickable(false); the button itself stays on screen.
                payButton.setClickable(false);
            }
        }
    };

    private void initData() {
        // The watch entry is looked up by the eid from the intent, and its head image and nickname
        // fill the header before any order data arrives.
        this.watchData = app.getCurUser().queryWatchDataByEid(this.eid);
        ImageUtil.setMaskImage(headView, R.drawable.avater_mask,
                this.getMyApp().getHeadDrawableByFile(getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.default_head));
        nicknameView.setText(watchData.getNickname());
    }

    private void initViews() {
        titleView = findViewById(R.id.normal_title_act_title_tv);

        headView = findViewById(R.id.order_head_iv);
        nicknameView = findViewById(R.id.order_nickname_tv);
        goodsImageView = findViewById(R.id.order_image_iv);
        priceView = findViewById(R.id.order_price_tv);
        countdownView = findViewById(R.id.order_pay_time_tv);
        payButton = findViewById(R.id.order_pay_btn);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is loaded asynchronously, so taps before the first successful load do
                // nothing.
                if (orderInfo == null) {
                    return;
                }
                Intent intent = new Intent(OrderActivity.this, CashierActivity.class);
                intent.putExtra("pay_customer", 0);
                // payChannels is filled by loadPayChannels on a background thread; a tap before
                // that finishes sends the list as it stands at that moment.
                intent.putExtra("pay_channels", payChannels);
                // The amount is sent as text with exactly two decimals, e.g. 12.5 becomes "12.50".
                intent.putExtra("pay_balance", new DecimalFormat("0.00").format(orderInfo.getAmount()));
                intent.putExtra("current_order", orderInfo);
                // Request code 17 is the one matched in onActivityResult.
                startActivityForResult(intent, 17);
            }
        });
    }

    private void loadOrderInfo(final String checkCode, final String orderId) {
        Observable.create(new ObservableOnSubscribe<OrderInfo>() {
            @Override
            public void subscribe(ObservableEmitter<OrderInfo> e) throws Exception {
                // The query blocks on the io scheduler and stores its result straight into the
                // orderInfo field, which onComplete and the pay button read afterwards.
                orderInfo = orderService.queryOrderInfo(appSecret, appId, checkCode, orderId);
                e.onNext(orderInfo);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OrderInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            // The emitted value is ignored; the field set in subscribe is used instead.
            @Override
            public void onNext(OrderInfo order) {
            }

            // On failure only a toast is shown and onComplete is not called, so no countdown
            // starts and, if no earlier load succeeded, the pay button keeps ignoring taps.
            @Override
            public void onError(Throwable e) {
                LogUtil.e("queryOrderInfo error : " + e);
                ToastUtil3.showToast(getApplicationContext(), "订单查询失败");
            }

            @Override
            public void onComplete() {
                // The server's expiry seconds reset the countdown, so each resume restarts from
                // the fresh value rather than from the old local count.
                remainingSeconds = orderInfo.getExpireSeconds();
                showOrderInfo();
            }
        });
    }

    private void loadPayChannels() {
        Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<String>> e) throws Exception {
                // Runs and completes on new threads with no UI work; the returned list replaces
                // the field, and errors are dropped without notice.
                payChannels = orderService.getPayChannels();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(new Observer<ArrayList<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ArrayList<String> payChannels) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                LogUtil.e("getPayChannels complete. channels = " + Arrays.toString(new ArrayList[]{payChannels}));
            }
        });
    }

    private void showOrderInfo() {
        titleView.setText(orderInfo.getTitle());
        Glide.with(this).load(orderInfo.getGoods().getImageUrl()).into(goodsImageView);
        priceView.setText(getString(R.string.composed_price, orderInfo.getFormattedAmount()));
        // Status 0 is the only value that starts the countdown; any other status shows the order
        // as closed at once.
        if (orderInfo.getStatus() == 0) {
            countdownView.setText(formatRemainingTime(remainingSeconds));
            // Message 0 starts the tick chain; because every resume reloads the order, onPause
            // must clear pending messages first, or two chains would each subtract a second per
            // tick.
            countdownHandler.sendEmptyMessage(0);
        } else {
            countdownView.setText(getString(R.string.pay_is_closed));
            payButton.setClickable(false);
        }
    }

    /**
     * Splits seconds into minutes and seconds, each padded with spaces to two characters: 125
     * gives " 2: 5" and 600 gives "10: 0".
     */
    private String formatRemainingTime(long totalSeconds) {
        int minutes = (int) (totalSeconds / 60);
        int seconds = (int) (totalSeconds % 60);
        return String.format("%2d", minutes) + ":" + String.format("%2d", seconds);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the cashier launched with request 17 that returns result code 18 is
        // handled; other results are ignored.
        if (requestCode == 17 && resultCode == 18) {
            // A reported success (pay_result 1) is confirmed with a direct order-status query on
            // the main thread; only a status other than 1 shows the failure toast, and a confirmed
            // success shows nothing here.
            if (data.getIntExtra("pay_result", -1) == 1) {
                int orderStatus = orderService.queryOrderStatus(orderInfo.getOrderId(), orderInfo.getCheckCode(), orderInfo.getAppId());
                LogUtil.e("orderActivity query order result : " + orderStatus);
                if (orderStatus != 1) {
                    ToastUtil3.showToast(this.getApplicationContext(), "支付失败");
                }
            } else {
                ToastUtil3.showToast(this.getApplicationContext(), "支付失败");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        app = (BralalorApp) getApplication();
        orderService = PayManager.getInstance();
        eid = getIntent().getStringExtra("EID");
        orderId = getIntent().getStringExtra("order_id");
        checkCode = getIntent().getStringExtra("check_code");
        appSecret = getIntent().getStringExtra("appSecret");
        appId = getIntent().getStringExtra("appid");

        // initViews must run first because initData writes into the header views it finds.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the screen is hidden; onResume reloads the order and starts it
        // again with the server's remaining time.
        if (countdownHandler != null) countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, not only the first, so returning from the cashier
        // refreshes the order state.
        loadOrderInfo(checkCode, orderId);
        loadPayChannels();
    }
}
