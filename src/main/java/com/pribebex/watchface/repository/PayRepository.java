/*
 * Singleton wrapper over PayService, built on the pay Retrofit instance, for creating and
 * confirming WX and XX payment orders and for fetching the themes bought in an XX order. Each
 * method returns the service's Observable unchanged, so no request goes out until the caller
 * subscribes. The three order-creation methods return null if their encoding step throws.
 */
package com.pribebex.watchface.repository;

import com.pribebex.watchface.http.PayService;
import com.pribebex.watchface.http.RetrofitManager;
import com.pribebex.watchface.request.WXPayOrderRequest;
import com.pribebex.watchface.request.XXPayOrderRequest;
import com.pribebex.watchface.response.CommonResponse;
import com.pribebex.watchface.response.PayOrderConfirm;
import com.pribebex.watchface.response.PayOrderResponse;
import com.pribebex.watchface.response.ThemeItem;
import com.pribebex.watchface.response.XXPayOrderUrlResponse;

import io.reactivex.rxjava3.core.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class PayRepository {
    /**
     * Sent as the app id with every XX order, order-URL and theme-list request.
     */
    public static final String XX_APP_ID = "YOUR_XX_APP_ID";
    public static final String TAG = PayRepository.class.getSimpleName();

    private PayService payService;

    private PayRepository() {
        payService = RetrofitManager.getPayInstance().create(PayService.class);
    }

    private static class SingletonHolder {
        private static PayRepository INSTANCE = new PayRepository();
    }

    public static PayRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only the WX order passes the fixed string "appid" rather than XX_APP_ID. The null return is
     * reachable only through UnsupportedEncodingException, which UTF-8 does not raise, since every
     * Java platform must support it.
     */
    public Observable<PayOrderResponse> getPayOrderInfo(WXPayOrderRequest body) {
        Observable<PayOrderResponse> payOrderResponseObservable = null;
        try {
            String description = URLEncoder.encode(body.description, "UTF-8");
            description = body.description;
            payOrderResponseObservable = payService.payWX("appid", body.userId, body.fee, body.goodsId, description);
            return payOrderResponseObservable;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The confirmation is looked up by user id alone, not by order.
     */
    public Observable<PayOrderConfirm> getPayOrderConfirm(String userId) {
        return payService.payWXInfoConfirm(userId);
    }

    public Observable<PayOrderResponse> getXXPayOrderInfo(XXPayOrderRequest body) {
        Observable<PayOrderResponse> payOrderResponseObservable = null;
        try {
            String description = URLEncoder.encode(body.description, "UTF-8");
            description = body.description;
            payOrderResponseObservable = payService.payXX(XX_APP_ID, body.userId, body.fee, body.goodsId, description);
            return payOrderResponseObservable;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same request fields as getXXPayOrderInfo plus body.pyaType, and the reply carries
     * an order URL instead of order info.
     */
    public Observable<XXPayOrderUrlResponse> getXXPayOrderUrl(XXPayOrderRequest body) {
        Observable<XXPayOrderUrlResponse> payOrderResponseObservable = null;
        try {
            String description = URLEncoder.encode(body.description, "UTF-8");
            description = body.description;
            payOrderResponseObservable = payService.payXXUrl(XX_APP_ID, body.userId, body.fee, body.goodsId, description, body.pyaType);
            return payOrderResponseObservable;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counterpart of getPayOrderConfirm for XX orders, also keyed by user id.
     */
    public Observable<PayOrderConfirm> getXXPayOrderConfirm(String userId) {
        return payService.payXXInfoConfirm(userId);
    }

    /**
     * The themes are looked up by order id together with XX_APP_ID.
     */
    public Observable<CommonResponse<List<ThemeItem>>> getXXPayThemeList(String orderId) {
        return payService.getXXPayThemeList(orderId, XX_APP_ID);
    }

}
