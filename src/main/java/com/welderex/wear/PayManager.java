/*
 * Runs payments for goods bought through a shop backend. It fetches order details and order
 * status, lists the payment channels the server enables, and hands a payment to Alipay, WeChat or
 * an in-app cashier web page. One lazily created shared instance serves all callers and holds no
 * other state. Server calls send JSON bodies through HttpWorks, return only once the response is
 * in hand, and treat a body code of "0000" as success. Alipay results come back later through a
 * Handler the caller supplies, and the cashier page result comes back to the calling activity's
 * onActivityResult.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdevan.xun.NFC.TransitCard.PayCounterActivity;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.pay.data.Goods;
import com.evdevan.xun.pay.data.OrderInfo;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Map;

import net.minidev.json.JSONValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    public static final String QUERY_ORDER_INFO_ENDPOINT = "https://dial-shop-test.example/watch/store/queryOrderInfo";

    /**
     * Channel names that getPayChannels reports for server payType 1 and payType 2.
     */
    public static final String ALIPAY_CHANNEl = "alipay";
    public static final String WECHAT_CHANNEl = "wechat";

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a
     * reference to a partly constructed instance.
     */
    private volatile static PayManager instance;

    private PayManager() {

    }

    /**
     * Checks once without the lock on the fast path and again inside it, so two threads racing on
     * first use still create only one instance.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the data object of a queryOrderInfo response into a Goods and an OrderInfo, and copies
     * the three string arguments into fields as they arrive rather than reading them from the
     * response. A missing key makes getString or getInt throw JSONException. The casts throw
     * ClassCastException when the JSON holds another type, for example a quantity parsed as a Long
     * or a Double instead of an Integer.
     */
    private OrderInfo buildOrderInfo(String appSecret, String appId, String checkCode, JSONObject data) throws JSONException {
        Goods goods = new Goods();
        goods.setGoodsId(data.getString("goodsId"));
        goods.setGoodsName(data.getString("goodsName"));
        goods.setThemeBg(data.getString("themeBg"));
        // Cast to Number rather than Integer, so both whole and fractional prices, such as 12 or
        // 12.5, are accepted.
        goods.setUnitPrice((Number) data.get("goodsUnitPrice"));
        goods.setQuantity((Integer) data.get("quantity"));
        goods.setGoodsType((Integer) data.get("goodsType"));

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setAppId(data.getString("orderCode"));
        orderInfo.setAmount((Number) data.get("orderPrice"));
        orderInfo.setTitle(data.getString("orderTitle"));
        orderInfo.setExpireSeconds(data.getInt("effectiveRemainingTime"));
        orderInfo.setStatus(data.getInt("orderStatus"));
        orderInfo.setSignature((String) data.get("customerId"));
        orderInfo.setGoods(goods);
        orderInfo.setOrderId(appSecret);
        orderInfo.setCheckCode(appId);
        orderInfo.setPrepayId(checkCode);

        return orderInfo;
    }

    /**
     * Returns at once after a toast if Alipay is not installed. Otherwise the payment runs on a
     * new thread and this method returns before the outcome is known.
     */
    public void payWithAlipay(final Activity activity, final Handler handler, final String payInfo) {
        if (!ToolUtils.isAliPayInstalled(activity)) {
            ToastUtil3.showToast(activity, activity.getString(R.string.pay_manager_not_installed_alipay));
            return;
        }

        Runnable runnable = new Runnable() {
            public void run() {
                // payV2 blocks until the user finishes or leaves the Alipay flow, which is why it
                // runs here and not on the caller's thread; true asks the SDK to show its loading
                // indicator.
                PayTask task = new PayTask(activity);
                Map<String, String> result = task.payV2(payInfo, true);
                Message msg = new Message();
                // Receivers tell this result apart by what == 1, and obj carries the result map
                // from the SDK.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(runnable);
        payThread.start();
    }

    /**
     * Returns the parsed order, or null in these cases: the body cannot be built, the transport
     * fails with a non-zero response code, the server code is not "0000", or the response JSON
     * cannot be parsed. A code or data value of another JSON type escapes as ClassCastException,
     * because only JSONException is caught.
     */
    public OrderInfo queryOrderInfo(String appSecret, String appId, String checkCode, String orderCode) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("appSecret", appSecret);
            postParams.put("appid", appId);
            postParams.put("checkCode", checkCode);
            postParams.put("orderCode", orderCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(NetConfig.onServer(QUERY_ORDER_INFO_ENDPOINT), postParams.toString());

        try {
            // Zero is the transport-level success code from HttpWorks, separate from the business
            // code checked below.
            if (response.code == 0) {
                JSONObject reseponseData = new JSONObject(response.data);
                String code = (String) reseponseData.get("code");
                if (code.equals("0000")) {
                    JSONObject data = (JSONObject) reseponseData.get("data");
                    return buildOrderInfo(appSecret, appId, checkCode, data);
                } else {
                    // No early return here, so control falls through to the final return null.
                    LogUtil.e("getGoodsInfo : code is not 0000.");
                }
            } else {
                LogUtil.e("getGoodsInfo : error_code = " + response.code + " | erro_msg = " + response.errorMessage);
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Never returns null. On a transport failure, a server code other than "0000" or bad JSON, the
     * list is empty, and a JSONException partway through the array keeps the channels added so
     * far. For data [{payType:2},{payType:1},{payType:3}] the result is [wechat, alipay]; unknown
     * types are skipped and repeated types are added again.
     */
    public ArrayList<String> getPayChannels() {
        ArrayList<String> payTypes = new ArrayList<String>();
        HttpWorks.HttpWorksResponse response = HttpWorks.httpGet(NetConfig.onServer("https://dial-shop-test.example/sys/queryAllPayType"));
        try {
            if (response.isSuccess()) {
                JSONObject jsonResponse = new JSONObject(response.data);
                String code = jsonResponse.getString("code");
                if (code.equals("0000")) {
                    JSONArray payTypeArray = jsonResponse.getJSONArray("data");
                    for (int i = 0; i < payTypeArray.length(); i++) {
                        int payType = payTypeArray.getJSONObject(i).getInt("payType");
                        if (payType == 1) {
                            payTypes.add(ALIPAY_CHANNEl);
                        } else if (payType == 2) {
                            payTypes.add(WECHAT_CHANNEl);
                        }
                    }
                } else {
                    LogUtil.e("getPayChannels failed.");
                }
            } else {
                LogUtil.e("getPayChannels failed.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payTypes;
    }

    /**
     * Turns the flat JSON in payInfo into a query string on the cashier endpoint and opens
     * PayCounterActivity on it. The outcome arrives in the activity's onActivityResult with
     * request code 810. Values are appended in their toString form, in the map's iteration order.
     * A payInfo that parses to something other than a JSON object throws ClassCastException.
     */
    public void payOrder(Activity activity, String payInfo) {
        net.minidev.json.JSONObject obj = (net.minidev.json.JSONObject) JSONValue.parse(payInfo);

        StringBuilder sbUrl = new StringBuilder("https://api.ucashier.norlatix.com/wap/v2/trade/create?");
        for (Map.Entry<String, Object> entry : obj.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            sbUrl.append(key);
            sbUrl.append("=");
            sbUrl.append(value);
            sbUrl.append("&");
        }
        // Drops the trailing '&', so {"a":1} leaves ...create?a=1. An empty object has no '&', so
        // the '?' is removed instead and the bare endpoint remains.
        sbUrl.delete(sbUrl.length() - 1, sbUrl.length());

        String payUrl = sbUrl.toString();
        LogUtil.e("payOrder : " + payUrl);
        Intent intent = new Intent(activity, PayCounterActivity.class);
        intent.putExtra("pay_url", payUrl);
        activity.startActivityForResult(intent, 810);
    }

    /**
     * Returns -10 when the transport fails or the server code is not "0000", and -100 when any
     * JSON step throws.
     */
    public int queryOrderStatus(String appSecret, String appId, String orderCode) {
        JSONObject data = new JSONObject();
        int code;
        try {
            data.put("appSecret", appSecret);
            data.put("appid", appId);
            data.put("orderCode", orderCode);

            HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(NetConfig.onServer("https://dial-shop-test.example/watch/third/queryOrderStatus"), data.toString());
            // Failure value that stays unless the server reports "0000".
            code = -10;
            if (response.code == 0) {
                JSONObject orderStatus = new JSONObject(response.data);
                if (orderStatus.getString("code").equals("0000")) {
                    code = data.getInt("orderStatus");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            code = -100;
        }
        return code;
    }

    /**
     * Needs the WeChat app id held by WechatAppInfoManager to create the SDK client. When the id
     * is not cached yet, it is fetched first and the payment continues in the callback, so the
     * request may go out after this method returns. Both branches build the same PayReq from the
     * arguments.
     */
    public void wechatPay(final Context context, final String packageValue, final String appId, final String partnerId, final String prepayId, final String nonceStr, final String timeStamp, final String sign) {
        String appIdWechat = WechatAppInfoManager.getInstance().getAppId();
        if (appIdWechat == null) {
            WechatAppInfoManager.getInstance().fetchWechatAppInfo(context, new WechatAppInfoCallback() {
                @Override
                public void onFailure(int code) {
                    LogUtil.e("PayManager wechatPay: failed to get wechat appId");
                    ToastUtil3.showToast(context, context.getString(R.string.pay_manager_not_installed_wechat));
                }

                @Override
                public void onSuccess(String appid, String appSecret) {
                    // Reads the id back from the manager after the fetch instead of using the
                    // callback's appid argument.
                    String appIdWechat = WechatAppInfoManager.getInstance().getAppId();
                    IWXAPI api = WXAPIFactory.createWXAPI(context, appIdWechat, false);
                    // The SDK client can only pass the request to an installed WeChat app, so a
                    // missing app ends with a toast and no request.
                    if (!api.isWXAppInstalled()) {
                        ToastUtil3.showToast(context, context.getString(R.string.pay_manager_not_installed_wechat));
                        return;
                    }

                    PayReq payReq = new PayReq();
                    payReq.appId = appId;
                    payReq.partnerId = partnerId;
                    payReq.prepayId = prepayId;
                    payReq.packageValue = packageValue;
                    payReq.nonceStr = nonceStr;
                    payReq.timeStamp = timeStamp;
                    payReq.sign = sign;
                    // sendReq only launches WeChat, and the payment result is not returned to this
                    // method.
                    api.sendReq(payReq);
                }
            });

        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appIdWechat, false);
            if (!api.isWXAppInstalled()) {
                ToastUtil3.showToast(context, context.getString(R.string.pay_manager_not_installed_wechat));
                return;
            }

            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.packageValue = packageValue;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;
            api.sendReq(payReq);
        }
    }
}
