/*
 * Wraps digital car key operations for a wearable and turns each into a BaseResponse; some go to a
 * bound IDigitalKeyService and some go out as HTTP requests. The service-backed methods each build
 * an anonymous DigitalKeyCall whose onConnected makes one service call, and its
 * IDigitalKeyCallback passes either code 0 or the service's own error code to finish. Some of them
 * also pass on the "extra_str" string from the result bundle. The HTTP-backed methods send
 * CarKeyAccessRequest or ProductListRequest through the shared HttpClient. acceptSharing calls
 * checkRelayHost first, so its accept request goes out only after the product list supports the
 * URI's host.
 */
package com.welderex.wear;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.Response;
import com.miui.tsmclient.common.net.internal.okhttp.InternalIOException;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.digitalkey.AccessControlResponseInfo;
import com.miui.tsmclient.entity.digitalkey.ProductList;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.util.LogUtils;
import com.miui.tsmclient.util.ObjectUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 数字车钥匙服务
 */
public class DigitalKeyService {
    /**
     * 确认用户接收数字车钥匙
     */
    public BaseResponse confirmSharing(final Context context, final Uri uri) {
        return new DigitalKeyCall(context) {
            @Override
            public void onConnected(IDigitalKeyService iDigitalKeyService) throws RemoteException {
                iDigitalKeyService.confirmSharing(uri, new IDigitalKeyCallback.Stub() {
                    @Override
                    public void onResult(Bundle bundle) throws RemoteException {
                        LogUtils.d("confirmDigitalKeySharing success");
                        // Success passes no payload, only code 0, unlike the methods below that
                        // give the bundle's "extra_str" to finishWithResult; onError forwards the
                        // service's code unchanged.
                        finish(0);
                    }

                    @Override
                    public void onError(int retCode) throws RemoteException {
                        LogUtils.d("confirmDigitalKeySharing error " + retCode);
                        finish(retCode);
                    }
                });
            }
        }.execute();
    }

    /**
     * Accepts a shared key in two network steps. checkRelayHost must succeed for the URI's host,
     * and only then is the accept request sent for "CCC_" plus productID. The BaseResponse from
     * the check is the one returned on every path that does not throw, so a failed check's code
     * and message reach the caller as they are.
     */
    public BaseResponse acceptSharing(Context context, Uri uri, String productID) {
        try {
            // productID is passed as checkRelayHost's channel_id, so the product list is looked up
            // by the same ID that names the accept request; an IOException from the check is
            // caught below.
            BaseResponse checkRelayHost = checkRelayHost(context, uri, productID);
            if (checkRelayHost.isSuccess()) {
                SecureRequest<AccessControlResponseInfo> carKeyAccessRequest = new CarKeyAccessRequest(
                        context, "CAR_KEY_WEARABLE_ACCEPT_SHARING", "CCC_" + productID, null
                );
                HttpClient.getInstance(context).execute(carKeyAccessRequest);
                // A failed accept request after a passed check changes the code from 0 to 23000; a
                // successful one leaves the check's code 0 in place.
                if (!carKeyAccessRequest.isSuccess()) {
                    checkRelayHost.mResultCode = 23000;
                }
                return checkRelayHost;
            }
            return checkRelayHost;
        } catch (InternalIOException e) {
            return new BaseResponse(14);
        } catch (IOException e2) {
            return new BaseResponse(12);
        }
    }

    /**
     * 数字车钥匙查询UA的信息
     */
    public BaseResponse getUaSetting(final Context context, final String key) {
        return new DigitalKeyCall(context) {
            @Override
            public void onConnected(IDigitalKeyService iDigitalKeyService)
                    throws RemoteException {
                iDigitalKeyService.getUaSetting(key, new IDigitalKeyCallback.Stub() {
                    @Override
                    public void onResult(Bundle bundle)
                            throws RemoteException {
                        LogUtils.d("getUASetting success");
                        // Bundle.getString with no default returns null when "extra_str" is
                        // absent, so null is what gets passed on here; setUserAuthenticationPolicy
                        // below falls back to "" instead.
                        finishWithResult(0, bundle.getString("extra_str"));
                    }

                    @Override
                    public void onError(int retCode) throws RemoteException {
                        LogUtils.d("getUASetting error " + retCode);
                        finish(retCode);
                    }
                });
            }
        }.execute();
    }

    /**
     * 用户验证策略设置
     */
    public BaseResponse setUserAuthenticationPolicy(
            final Context context, final String key, final String value
    ) {
        return new DigitalKeyCall(context) {
            @Override
            public void onConnected(IDigitalKeyService iDigitalKeyService)
                    throws RemoteException {
                iDigitalKeyService.setUserAuthenticationPolicy(key, value, new IDigitalKeyCallback.Stub() {
                    @Override
                    public void onResult(Bundle data)
                            throws RemoteException {
                        LogUtils.d("setUserAuthenticationPolicy success");
                        finishWithResult(0, data.getString("extra_str", ""));
                    }

                    @Override
                    public void onError(int errorCode)
                            throws RemoteException {
                        LogUtils.d("setUserAuthenticationPolicy error " + errorCode);
                        finish(errorCode);
                    }
                });
            }
        }.execute();
    }

    /**
     * 确认用户接收数字车钥匙，返回请求成功的条目
     */
    public BaseResponse acceptSharingBatch(
            Context context, String carKeyUri, String channel_id, List<String> productList
    ) {
        try {
            // An empty product list gives -1 before any request is made.
            if (ObjectUtils.isCollectionEmpty(productList)) {
                return new BaseResponse(-1);
            } else {
                // Collects the products whose accept request succeeded, in input order.
                List<String> arrayList = new ArrayList<>();
                for (int i = 0; i < productList.size(); i++) {
                    // Each request is identified by carKeyUri and channel_id joined with "_", with
                    // the product as a separate argument; the requests run one after another, not
                    // in parallel.
                    SecureRequest<AccessControlResponseInfo> carKeyAccessRequest = new CarKeyAccessRequest(
                            context, "CAR_KEY_WEARABLE_ACCEPT_SHARING",
                            carKeyUri + "_" + channel_id, productList.get(i),
                            null
                    );
                    Response execute = HttpClient.getInstance(context).execute(carKeyAccessRequest);
                    if (carKeyAccessRequest.isSuccess()) {
                        arrayList.add(productList.get(i));
                    } else if (!execute.isHttpRequestSuccessful()) {
                        return new BaseResponse(-1);
                    }
                }
                // Code 0 even when no product succeeded, in which case the list is empty.
                return new BaseResponse(0, arrayList);
            }
        } catch (InternalIOException e) {
            return new BaseResponse(14);
        } catch (IOException e2) {
            return new BaseResponse(12);
        }
    }

    /**
     * 确认用户输入数字车钥匙 PIN 码
     */
    public BaseResponse confirmSharingWithPin(
            final Context context, final String drecord, final byte[] pinCode, final boolean isDisplay
    ) {
        // TextUtils.isEmpty is true for both null and "", so an empty drecord or a null pinCode
        // returns 22003 without any service call; an empty byte array still goes through.
        if (TextUtils.isEmpty(drecord) || pinCode == null) {
            return new BaseResponse(22003);
        } else return new DigitalKeyCall(context) {
            @Override
            public void onConnected(IDigitalKeyService iDigitalKeyService)
                    throws RemoteException {
                iDigitalKeyService.confirmSharingWithPin(drecord, pinCode, isDisplay, new IDigitalKeyCallback.Stub() {
                    @Override
                    public void onResult(Bundle data)
                            throws RemoteException {
                        LogUtils.d("confirmDigitalKeySharingWithPin success");
                        // The "extra_str" value, or "" when it is missing, is upper-cased with
                        // Locale.ROOT so the result does not depend on the device language; for
                        // example "a1b2" becomes "A1B2".
                        finishWithResult(0, data.getString("extra_str", "").toUpperCase(Locale.ROOT));
                    }

                    @Override
                    public void onError(int errorCode) throws RemoteException {
                        LogUtils.d("confirmDigitalKeySharingWithPin error " + errorCode);
                        finish(errorCode);
                    }
                });
            }
        }.execute();
    }

    /**
     * 检查relay中心
     */
    public final BaseResponse checkRelayHost(
            Context context, Uri carKeyUri, String channel_id
    ) throws IOException {
        // The product list is requested with an empty first argument and channel_id, and the
        // result of execute is cast to ProductListResponse.
        SecureRequest<ProductListResponse> productListRequest = new ProductListRequest(
                context, "", channel_id, null
        );
        ProductListResponse productListResponse
                = (ProductListResponse) HttpClient.getInstance(context).execute(productListRequest).getResult();
        BaseResponse baseResponse = new BaseResponse();
        int code;
        // Five outcomes. 0 when the first product supports the host. 22051 when it does not. 21128
        // when the list is empty. The server's error code and description when the request failed
        // but a body came back. 2 when there was no body at all.
        if (productListRequest.isSuccess()) {
            List<ProductList.ProductInfo> list = productListResponse.getData().getProductInfos();
            if (!ObjectUtils.isCollectionEmpty(list)) {
                // Only the first product is consulted; later entries are ignored.
                ProductList.ProductInfo productInfo = list.get(0);
                // Only the host part of carKeyUri is compared, so the scheme, path and query do
                // not affect the check.
                if (productInfo.isSupportedRelayServerHostWithCCC(carKeyUri.getHost())) {
                    baseResponse.mResultCode = 0;
                    return baseResponse;
                }
                code = 22051;
            } else {
                code = 21128;
            }
        } else if (productListResponse != null) {
            baseResponse.mResultCode = productListResponse.getErrorCode();
            baseResponse.mMsg = productListResponse.getErrorDesc();
            return baseResponse;
        } else {
            code = 2;
        }
        baseResponse.mResultCode = code;
        return baseResponse;
    }

    public BaseResponse importEndpointData(final Context context, final String data) {
        // Same empty-input rule as confirmSharingWithPin: null or "" returns 22003 without any
        // service call.
        if (TextUtils.isEmpty(data)) {
            return new BaseResponse(22003);
        } else return new DigitalKeyCall(context) {
            @Override
            public void onConnected(IDigitalKeyService iDigitalKeyService) throws RemoteException {
                iDigitalKeyService.importEndpointData(data, new IDigitalKeyCallback.Stub() {
                    @Override
                    public void onResult(Bundle result) throws RemoteException {
                        LogUtils.d("importEndpointData success");
                        // As in confirmSharingWithPin, the returned string is "" when missing and
                        // is upper-cased with Locale.ROOT.
                        finishWithResult(0, result.getString("extra_str", "").toUpperCase(Locale.ROOT));
                    }

                    @Override
                    public void onError(int errorCode) throws RemoteException {
                        LogUtils.d("importEndpointData error " + errorCode);
                        finish(errorCode);
                    }
                });
            }
        }.execute();
    }

    public BaseResponse queryImportEndpointData(final Context context, final String data) {
        if (TextUtils.isEmpty(data)) {
            return new BaseResponse(22003);
        } else {
            return new DigitalKeyCall(context) {
                @Override
                public void onConnected(IDigitalKeyService iDigitalKeyService) throws RemoteException {
                    iDigitalKeyService.queryImportEndpointData(data, new IDigitalKeyCallback.Stub() {
                        @Override
                        public void onResult(Bundle result) throws RemoteException {
                            LogUtils.d("query importEndpointData success");
                            // Only the outcome is reported; the result bundle is not read.
                            finish(0);
                        }

                        @Override
                        public void onError(int errorCode) throws RemoteException {
                            LogUtils.d("query importEndpointData error " + errorCode);
                            finish(errorCode);
                        }
                    });
                }
            }.execute();
        }
    }

    public BaseResponse submitEndpointData(final Context context, final String data) {
        if (TextUtils.isEmpty(data)) {
            return new BaseResponse(22003);
        } else {
            return new DigitalKeyCall(context) {
                @Override
                public void onConnected(IDigitalKeyService iDigitalKeyService) throws RemoteException {
                    iDigitalKeyService.submitEndpointData(data, new IDigitalKeyCallback.Stub() {
                        @Override
                        public void onResult(Bundle result) throws RemoteException {
                            // Unlike the other service calls, neither branch logs, so success and
                            // failure leave no log line.
                            finish(0);
                        }

                        @Override
                        public void onError(int errorCode) throws RemoteException {
                            finish(errorCode);
                        }
                    });
                }
            }.execute();
        }
    }
}
