/*
 * Builds a POST request for the car key product list endpoint, with the reply parsed into
 * ProductListResponse. Each constructor sets a query type and sends the installed version code of
 * a fixed package as dkfVersionCode.
 */
package com.welderex.wear;

import android.content.Context;
import android.text.TextUtils;

import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.util.DeviceUtils;

public class ProductListRequest extends SecureRequest<ProductListResponse> {
    public ProductListRequest(Context context, String queryType) {
        super("POST", "api/%s/carKey/v1/products", ProductListResponse.class, null);
        addParams("queryType", queryType);
        addParams("dkfVersionCode", String.valueOf(DeviceUtils.getAppVersionCode(context, "com.xiaomi.digitalkey")));
    }

    public ProductListRequest(Context context, String brandName, String brandId, ResponseListener<ProductListResponse> responseListener) {
        super("POST", "api/%s/carKey/v1/products", ProductListResponse.class, responseListener);
        // The brand constructor always queries CCC_BY_BRAND, and a null or empty brand name or id
        // is left out of the parameters rather than sent blank.
        addParams("queryType", "CCC_BY_BRAND");
        if (!TextUtils.isEmpty(brandName)) {
            addParams("cccVehicleBrandName", brandName);
        }
        if (!TextUtils.isEmpty(brandId)) {
            addParams("cccVehicleBrandId", brandId);
        }
        addParams("dkfVersionCode", String.valueOf(DeviceUtils.getAppVersionCode(context, "com.xiaomi.digitalkey")));
    }
}
