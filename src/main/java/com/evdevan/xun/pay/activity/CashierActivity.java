/*
 * Runs a cashier screen that pays either a transit card's order or an order handed over by the pay
 * service. onCreate reads the card from the application and the extras from the intent. It turns
 * the channel names into at most three PayChannel rows, with the first one selected, and initViews
 * shows the amounts and the list. The pay button checks the network, the selection and the
 * installed app, then asks for confirmation. createNfcOrderAndPay then builds the pay string off
 * the main thread, and payByChannel hands it to PayManager for the selected channel. The handler,
 * onNewIntent and onActivityResult read outcomes: each either sets a result code and closes, or
 * keeps the screen open with a toast.
 */
package com.evdevan.xun.pay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.evdevan.xun.pay.data.OrderInfo;
import com.evdevan.xun.utils.alipayLoginUtil.AuthResult;
import com.welderex.wear.AuthState;
import com.welderex.wear.PayManager;
import com.welderex.wear.PayResult;
import com.welderex.wear.ToastUtil3;
import com.miui.tsmclient.entity.CardInfoFactory;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.sesdk.SeCard;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.exception.NfcEeIOException;
import com.tsmclient.smartcard.terminal.IScTerminal;
import com.tsmclient.smartcard.terminal.response.ScResponse;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.NFC.TransitCard.AuthenticationActivity;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.NFC.TransitCard.TransitCardIssueActivity;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierActivity extends NfcNormalActivity {

    /**
     * Set in onCreate from PayManager.getInstance(); payByChannel and payWechat use it to start
     * the payment for the selected channel.
     */
    PayManager paymentHelper;
    /**
     * Runs on the main thread. A what of 1 carries a result map parsed as a payment result; a what
     * of 2 carries a map parsed as an authorization result, which is only logged. payByChannel
     * hands this handler to payWithAlipay.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 支付宝支付结果
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" sets result 1 and closes. "6001" keeps the cashier open with a toast;
                    // when the cashier is not visible the text stays in pendingToast so onResume can
                    // show it. Any other status sets result -1 and closes.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        setResult(1);
                        finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            pendingToast = getString(2131889843);
                            if (isVisible) {
                                ToastUtil3.showToast(getApplicationContext(), pendingToast);
                                pendingToast = "";
                            }
                        } else {
                            setResult(-1);
                            finish();
                        }
                    }
                    break;
                case 2: // 支付宝授权结果
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus2 = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus2, "9000") && TextUtils.equals(
                            authResult.getResultCode(), "200")) {
                        LogUtil.e("ALIPAY_SDK_AUTH_FLAG Auth OK.");
                    } else {
                        // 其他状态值则为授权失败
                        LogUtil.e("ALIPAY_SDK_AUTH_FLAG Auth failed. err : " + authResult.getResultCode());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The transit card taken from the app's curSelectTransCard. createOrder3 builds the order from
     * its order data, and the 504 redirect puts its id into the URL.
     */
    SeCard card;
    /**
     * Filled by createOrder3 on a worker thread, then copied to
     * TransitCardIssueActivity.currentOrder by payByChannel on the main thread.
     */
    OrderData.Order order;
    //用于支付之后，设置toast
    String pendingToast = "";
    BralalorApp app;
    RecyclerView channelList;
    ChannelAdapter adapter;
    TextView payButton;
    TextView balanceView;
    String payBalance;
    String totalFee;
    /**
     * From the type extra, defaulting to 0. A value of 1 picks one of two labels in the confirm
     * dialog, and 0 together with the fixed AID triggers the card check in createOrder3.
     */
    int payType;
    int payCustomer;
    List<PayChannel> payChannels;
    /**
     * Stays null until buildChannels selects the first built channel; after that only the adapter
     * changes it. It stays null when no channel name matched, and the pay button then refuses to
     * go on.
     */
    PayChannel selectedChannel;
    List<String> payChannelNames;
    /** The pay service's order (OrderActivity's), which brings its own channels; null for a transit card's. */
    OrderInfo payOrder;


    /**
     * 生成渠道数据
     *
     * @param payChannelNames 支付渠道名称集合
     * @return 可选的支付渠道列表
     */
    private List<PayChannel> buildChannels(List<String> payChannelNames) {
        // The result follows the order ucashier, alipay, wechat, not the order of the names. It
        // holds at most one channel of each kind, because the inner loop stops at the first name
        // that contains the kind. For example, the names wechat_pay and alipay give alipay
        // (selected) and then wechat.
        List<PayChannel> list = new ArrayList<>();
        String[] possibleChannels = {"ucashier","alipay","wechat"};
        for (String possibleChannel : possibleChannels) {
            for (String channelName : payChannelNames) {
                // A name that contains ucashier but is not exactly ucashier gets null from
                // createChannel. The break still ends the search for that kind, so later names are
                // not tried.
                if (channelName.contains(possibleChannel)) {
                    PayChannel newChannel = createChannel(channelName);
                    if (newChannel != null) {
                        // Only the first channel built is marked selected, which matches
                        // ChannelAdapter's starting selectedPosition of 0.
                        if (selectedChannel == null) {
                            newChannel.selected = true;
                            selectedChannel = newChannel;
                        }
                        list.add(newChannel);
                    }
                    break;
                }
            }
        }
        return list;
    }

    private void createNfcOrderAndPay() {
        pd.setMessage(getString(2131889848));
        pd.show();
        // createOrder3 runs on a new thread through subscribeOn, and every callback runs on the
        // main thread through observeOn, so pd and toasts can be touched there. An exception
        // thrown in createOrder3 reaches onError instead of onNext.
        Observable.<String>create(this::createOrder3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String payString) {
                        pd.dismiss();
                        // An empty string or the NotBJCard marker from createOrder3 means no order
                        // was made, so nothing is paid.
                        if (TextUtils.isEmpty(payString) || "NotBJCard".equals(payString)) {
                            ToastUtil3.showToast(getApplicationContext(), getString(2131889410));
                            return;
                        }
                        payByChannel(payString);
                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.dismiss();
                        if (e instanceof AuthApiException) {
                            AuthApiException authEx = (AuthApiException) e;
                            LogUtil.e("CashierActivity", "createNFCOrder AuthApiException : " + authEx.mErrorCode + " | " + authEx.mErrorMsg + " | " + authEx.mErrorInfo);
                            // Code 504 with error info shows a dialog whose right button is
                            // labelled from the info's button field, or left empty. Without error
                            // info, it falls through to the plain toast below.
                            if (authEx.mErrorCode == 504) {
                                if (authEx.mErrorInfo != null) {
                                    JSONObject jo = (JSONObject) authEx.mErrorInfo;
                                    String setRightString = "";
                                    try {
                                        setRightString = jo.getString("button");

                                    } catch (JSONException e1) {
                                        // 没有按钮文字时使用空字符串
                                    }
                                    new MiCustomDialog.Builder(CashierActivity.this)
                                            .setTitle(getString(2131890135))
                                            .setTvContent(authEx.mErrorMsg)
                                            .setRightText(setRightString)
                                            .setLeftText(getString(2131886966))
                                            .setTouchOutsideCancel(false)
                                            .setClickListener(new MiCustomDialog.OnClickListener() {
                                                @Override
                                                public void onRightClick() {
                                                    String redirectURL = "";
                                                    try {
                                                        redirectURL = jo.getString("redirectURL");
                                                    } catch (JSONException e1) {
                                                        // 没有跳转地址时不处理
                                                    }
                                                    if (TextUtils.isEmpty(redirectURL)) {
                                                        return;
                                                    }

                                                    // Placeholders are filled in: ${source} becomes
                                                    // wearable and ${cardName} becomes card.getId(), so
                                                    // a query part like src=${source} becomes
                                                    // src=wearable.
                                                    String url = redirectURL.replace("${source}", "wearable").replace("${cardName}", card.getId());
                                                    Intent intent = new Intent(CashierActivity.this, AuthenticationActivity.class);
                                                    intent.putExtra("URL", url);
                                                    startActivity(intent);
                                                }
                                            })
                                            .create()
                                            .show();
                                    return;
                                }
                            }
                            ToastUtil3.showToast(CashierActivity.this, authEx.mErrorMsg);
                        } else if (e instanceof NfcEeIOException) {
                            if (!ToolUtils.isNetworkAvailable(CashierActivity.this)) {
                                ToastUtil3.showToast(CashierActivity.this, getString(2131889962));
                            }else{
                                ToastUtil3.showToast(CashierActivity.this, getString(2131891700));
                            }
                        } else {
                            LogUtil.e("CashierActivity", "createNFCOrder Error : " + e.getMessage());
                            ToastUtil3.showToast(CashierActivity.this, getString(2131891700));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Checks wechat before alipay, so a name holding both becomes a wechat channel, while ucashier
     * must match exactly. The last argument is the type: 2 for wechat, 1 otherwise. Unknown names
     * give null, which buildChannels skips.
     */
    private PayChannel createChannel(String payChannelName) {
        PayChannel channel = null;
        if (payChannelName.contains("wechat")) {
            channel = new PayChannel("wechat", 2131234092, 2131889846, 2);
            channel.setPayChannel2("wechat_pay");
        } else if (payChannelName.contains("alipay")) {
            channel = new PayChannel("alipay", 2131234090, 2131889844, 1);
            channel.setPayChannel2("alipay");
        } else if (payChannelName.equals("ucashier")) {
            channel = new PayChannel("ucashier", 2131234091, 2131889845, 1);
            channel.setPayChannel2("ucashier");
        }
        return channel;
    }


    private void payByChannel(String payString) {
        // Published through TransitCardIssueActivity's static field before any channel starts
        // paying.
        TransitCardIssueActivity.currentOrder = order;
        // A channelId outside these three cases does nothing; createChannel only makes these
        // three.
        switch (selectedChannel.channelId) {
            case "ucashier" :
                LogUtil.e("CashierActivity", "createNFCOrder ucashier paystring : " + payString);
                paymentHelper.payOrder(this, payString);
                break;
            case "wechat" :
                LogUtil.e("CashierActivity", "createNFCOrder wechat paystring : " + payString);
                payWechat(payString);
                break;
            case "alipay":
                LogUtil.e("CashierActivity", "createNFCOrder alipay paystring : " + payString);
                paymentHelper.payWithAlipay(this, handler, payString);
                break;
        }
    }

    /**
     * 返回
     * 0 不是 BJ 卡
     * 1 是 BJ 卡
     * -1 读卡异常
     *
     * @return BJ 卡检测结果
     */
    private int checkBjCard() {
        // The terminal is opened and sent two commands, and the finally block closes it whether or
        // not they fail.
        IScTerminal mSCard = CardInfoFactory.makeCardInfo("BMC_MOT", null).getTerminal();
        int resultCode = 0;
        ScResponse res = null;
        try {
            mSCard.open();  //打开智能卡
            mSCard.transmit(Coder.hexStringToBytes("00A4040010A00000063201010510009156000014A1"));
            byte[] req = Coder.hexStringToBytes("00B0950008");
            res = mSCard.transmit(req);
        } catch (IOException e) {
            // An IOException or InterruptedException gives -1. res is still null at that point, so
            // the check below leaves -1 in place.
            resultCode=-1;
            LogUtil.i("CashierActivity","isIssuedeByBJ: "+e.getMessage());
        } catch (InterruptedException e) {
            resultCode = -1;
            LogUtil.i("CashierActivity","isIssuedeByBJ: "+e.getMessage());
        } finally {
            mSCard.close();
        }
        // A result of 1 needs both the status word and the whole response to match exactly; any
        // other readable response leaves 0.
        if (res != null && res.toBytes() != null) {
            //返回结果  9000
            if (Coder.bytesToHexString(res.getStatus().toBytes()).equals("9000")) {
                //01011000ffffffff9000
                if (Coder.bytesToHexString(res.toBytes()).equals("01011000FFFFFFFF9000")) {
                    resultCode = 1;
                }
            }
        }
        return resultCode;
    }

    /**
     * 创建paystring
     */
    private void createOrder3(ObservableEmitter emitter) throws Exception {

        String payString;
        // Only the card with this AID and payType 0 is checked first. A check result of 1 creates
        // the order, 0 yields the NotBJCard marker, and -1 throws so onError shows a toast. Every
        // other case creates the order directly with the selected channel's payChannel.
        if (card.getAid().equals("A00000063201010510009156000014A1")
                && payType == 0) {

            AuthState.prepare(card);
            int isBj = checkBjCard();
            if (isBj == 1) {
                card.getOrderData().setPayChannel(selectedChannel.payChannel);
                order = card.getOrderData().createOrder();
                payString = order.getPayString();
            } else if (isBj == 0) {
                payString = "NotBJCard";
            } else {
                throw new NfcEeIOException("read card error");
            }
        } else {
            card.getOrderData().setPayChannel(selectedChannel.payChannel);
            order = card.getOrderData().createOrder();
            payString = order.getPayString();
        }
        // Exactly one value is emitted, then completion; createNfcOrderAndPay acts only in onNext.
        emitter.onNext(payString);
        emitter.onComplete();
    }

    private void payWechat(String payString) {
        try {
            // The pay string must be JSON holding all seven fields. If one is missing, or the
            // string is not JSON, the JSONException is swallowed and no payment starts; the
            // progress dialog is already dismissed and no message is shown.
            JSONObject jo = new JSONObject(payString);

            String appId = jo.getString("appId");
            String nonceStr = jo.getString("nonceStr");
            String packageValue = jo.getString("packageValue");
            String partnerId = jo.getString("partnerId");
            String prepayId = jo.getString("prepayId");
            String sign = jo.getString("sign");
            String timeStamp = jo.getString("timeStamp");
            // packageValue goes first, ahead of appId, which is the argument order wechatPay
            // takes.
            paymentHelper.wechatPay(this, packageValue, appId, partnerId, prepayId, nonceStr, timeStamp, sign);
        } catch (JSONException e) {
            // paystring 格式不正确时不发起支付
        }
    }

    private void initViews() {
        TextView titleBar = findViewById(2131369413);
        titleBar.setText(2131889849);
        findViewById(2131364595).setOnClickListener(view -> {
            setResult(0);
            finish();
        });

        // Both amounts go through the same format string. The info text shows the service order's
        // title when there is one, otherwise the card's name, along with the total fee and the
        // balance.
        String formattedPrice = getString(2131892097, payBalance);
        String formattedTotalFee = getString(2131892097, totalFee);
        balanceView = findViewById(2131362108);
        balanceView.setText(formattedPrice);

        TextView infoTextView = findViewById(2131366759);
        infoTextView.setText(getString(2131887028, payOrder != null ? payOrder.getTitle() : card.getName(), formattedTotalFee, formattedPrice));

        channelList = findViewById(2131362673);
        adapter = new ChannelAdapter(this, payChannels);
        channelList.setLayoutManager(new LinearLayoutManager(this));
        channelList.setAdapter(adapter);

        payButton = findViewById(2131362352);
        // Checks run in order: network, online state, a selected channel, then the installed app
        // for alipay or wechat (ucashier needs none). The first failure shows its toast and stops.
        payButton.setOnClickListener(v -> {
            if (!ToolUtils.isNetworkAvailable(myApp)) {
                ToastUtil3.showToast(CashierActivity.this, getString(2131889962));
                return;
            }
            if(!ToolUtils.isOnLine(myApp)){
                ToastUtil3.showToast(CashierActivity.this, getString(2131891700));
                return;
            }
            if (selectedChannel == null) {
                ToastUtil3.showToast(CashierActivity.this, getString(2131889858));
                return;
            } else {
                switch (selectedChannel.channelId) {
                    case "alipay":
                        if (!ToolUtils.isAliPayInstalled(CashierActivity.this)) {
                            ToastUtil3.showToast(CashierActivity.this, getString(2131889598));
                            return;
                        }
                        break;
                    case "wechat":
                        if (!ToolUtils.isWeChatInstalled(CashierActivity.this)) {
                            ToastUtil3.showToast(CashierActivity.this, getString(2131889600));
                            return;
                        }
                        break;
                }
            }

            String typeString = payType == 1 ? getString(2131889861) : getString(2131889862);
            SpannableStringBuilder content = new SpannableStringBuilder();
            content.append(getString(2131889860));
            // start and end bound only the appended type text, so only that part is bold.
            int start = content.length();
            content.append(typeString);
            int end = content.length();
            content.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            new MiCustomDialog.Builder(this).setTitle(getString(2131890097))
                    .setTvContent(content)
                    .setRightText(getString(2131887518))
                    .setOnlyBotton(true)
                    .setTouchOutsideCancel(false)
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onRightClick() {
                            // Order creation starts only after the user confirms in this dialog.
                            createNfcOrderAndPay();
                        }
                    }).create()
                    .show();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558528);
        app = (BralalorApp) getApplication();
        paymentHelper = PayManager.getInstance();
        payCustomer = getIntent().getIntExtra("pay_customer", 0);
        // For a transit card, curSelectTransCard must already be set: the card supplies the channel
        // list, the order data and the name shown. An order of the pay service (current_order, from
        // OrderActivity) brings its channels (pay_channels), its title and its amount instead.
        card = app.curSelectTransCard;
        payOrder = getIntent().getParcelableExtra("current_order");
        payChannelNames = payOrder != null ? getIntent().getStringArrayListExtra("pay_channels") : card.getOrderData().getPayChannelList();
        payBalance = getIntent().getStringExtra("pay_balance");
        // For a service order, the total fee shown equals the pay balance; total_fee is read only
        // for a card.
        totalFee = payOrder != null ? payBalance : getIntent().getStringExtra("total_fee");
        payType = getIntent().getIntExtra("type", 0);
        // Channels must be built before initViews, because the adapter is created from this list.
        payChannels = buildChannels(payChannelNames);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing pay_result reads as -1 and closes with -1. A value of -2 keeps the screen
            // open with a toast. Any other value becomes the result, so 1 closes with 1.
            int res = intent.getIntExtra("pay_result", -1);
            if (res == -2) {
                ToastUtil3.showToast(this, getString(2131889843));
            } else {
                setResult(res);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows, once, a toast that handleMessage queued while the screen was hidden, then clears
        // it.
        if (!TextUtils.isEmpty(pendingToast)) {
            ToastUtil3.showToast(this, pendingToast);
            pendingToast = "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 810, RESULT_OK closes with 1, RESULT_CANCELED keeps the screen open with a
        // toast, and any other code closes with -1.
        if (requestCode == 810) {
            if (resultCode == RESULT_OK) {
                setResult(1);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                ToastUtil3.showToast(this, getString(2131889843));
            } else {
                setResult(-1);
                finish();
            }
        }
    }

    /**
     * Shows the channels and keeps one of them selected; each selection is written back to the
     * activity's selectedChannel.
     */
    class ChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {
        Context context;
        List<PayChannel> channels;
        /**
         * Starts at 0 because buildChannels marks the first channel selected.
         */
        int selectedPosition = 0;

        public ChannelAdapter(Context context, List<PayChannel> channels) {
            this.context = context;
            this.channels = channels;
        }

        @NonNull
        @Override
        public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(2131559824, parent, false);

            return new ChannelViewHolder(view);
        }

        private void onChannelSelected(int position, PayChannel channel, View v) {
            // The old item is cleared, the new one marked and every row rebound, which keeps
            // exactly one item selected. Tapping the row that is already selected changes nothing.
            if (selectedPosition != position) {
                channels.get(selectedPosition).selected = false;
                selectedPosition = position;
                channel.selected = true;
                selectedChannel = channel;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
            PayChannel item = channels.get(position);
            holder.icon.setImageResource(item.iconRes);
            holder.label.setText(item.labelRes);
            holder.checkBox.setChecked(item.selected);

            // position is captured at bind time. notifyDataSetChanged rebinds every row, so the
            // captured values are refreshed after each change.
            holder.itemView.setOnClickListener(v -> {
                onChannelSelected(position, item, v);
            });
        }

        @Override
        public int getItemCount() {
            return channels == null ? 0 : channels.size();
        }
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView label;
        CheckBox checkBox;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(2131366588);
            checkBox = itemView.findViewById(2131362726);
            // The checkbox ignores taps, so only the row's click listener changes the selection,
            // and the box shows PayChannel.selected.
            checkBox.setClickable(false);
        }
    }

    /**
     * Data for one row: channelId drives the switches in the activity, payChannel is passed to the
     * card's order data, and selected mirrors the adapter's choice.
     */
    static class PayChannel {
        String channelId; //ucashier ,wechat , alipay
        int iconRes;
        int labelRes;
        boolean selected = false;
        String payChannel; // wechat_pay ,alipay ,ucashier
        int type; // 1 alipay / ucashier，2 wechat_pay

        public PayChannel(String channelId, int iconRes, int labelRes, int type) {
            this.channelId = channelId;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
            this.type = type;
        }

        /**
         * Sets the name that createOrder3 passes to setPayChannel; createChannel calls it right
         * after construction for each channel it makes.
         */
        public void setPayChannel2(String payChannel) {
            this.payChannel = payChannel;
        }
    }
}
