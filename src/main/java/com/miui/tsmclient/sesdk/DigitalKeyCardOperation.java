/*
 * Exposes car digital key actions for one SeCard by forwarding them to a backend object, with most
 * methods first checking for the Context from EnvironmentConfig. The constructor installs a device
 * id provider through a static call on SystemEnv before it creates the backend, so backend calls
 * get the device id from CardEnvironmentConfig. A missing Context gives result code 22003, and
 * several methods replace a failed response's message with a localised one from ResultMessages. A
 * successful import writes the new key id back into the SeCard and refreshes its content.
 */
package com.miui.tsmclient.sesdk;

import android.content.Context;
import android.text.TextUtils;

import com.welderex.wear.DeviceIdProvider;
import com.welderex.wear.DigitalKeyBackend;
import com.welderex.wear.DigitalKeyService;
import com.welderex.wear.ResultMessages;
import com.welderex.wear.SystemEnv;
import com.miui.tsmclient.entity.CarKeyCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.util.CardEnvironmentConfig;
import com.miui.tsmclient.util.EnvironmentConfig;

import java.util.List;
import java.util.Map;

/**
 * 卡片服务类
 */
public class DigitalKeyCardOperation {
    /**
     * Backend that performs most key actions; it is created after the device id provider is
     * installed.
     */
    private DigitalKeyBackend mDigitalKeyCardOperation;
    private SeCard mSeCard;

    public DigitalKeyCardOperation(SeCard seCard) {
        mSeCard = seCard;
        // Every new instance installs the provider again. The anonymous class reads the device id
        // when it is asked, not when it is installed.
        SystemEnv.setDeviceIdProvider(new DeviceIdProvider() {
            @Override
            public String getDeviceId(Context context) {
                return CardEnvironmentConfig.getDeviceInfo().getDeviceId(context);
            }
        });
        mDigitalKeyCardOperation = new DigitalKeyBackend();
    }

    /**
     * Reads the sharingUrl entry from the map. A missing Context gives 22003 with an empty
     * message, and a missing URL gives 22003 with its localised message. A sharingUrl value that
     * is not a String throws ClassCastException.
     */
    public BaseResponse confirmDigitalKeySharing(Map content) {
        Context context = EnvironmentConfig.getContext();
        if (context == null) {
            return new BaseResponse(22003, "", new Object[0]);
        }
        Object sharingUrlObject = content.get("sharingUrl");
        if (sharingUrlObject == null) {
            return new BaseResponse(22003, ResultMessages.getMessage(context, 22003), new Object[0]);
        }

        BaseResponse baseResponse = mDigitalKeyCardOperation.confirmSharing(context,
                (String) sharingUrlObject);
        // Only failures get their message replaced, looked up by the response's result code.
        if (!baseResponse.isSuccess()) {
            baseResponse.mMsg = ResultMessages.getMessage(context, baseResponse.mResultCode);
        }
        return baseResponse;
    }

    /**
     * No Context check: the caller supplies the Context, and the backend response is returned
     * unchanged.
     */
    public BaseResponse confirmDigitalKeySharingWithPin(Context context, String eventId, byte[] pinData, boolean needWriteToSE) {
        return mDigitalKeyCardOperation.confirmSharingWithPin(context, eventId, pinData, needWriteToSE);
    }

    public BaseResponse getUASetting(String keyId) {
        Context context = EnvironmentConfig.getContext();
        if (context == null) {
            return new BaseResponse(22003, "", new Object[0]);
        }
        return mDigitalKeyCardOperation.getUaSetting(context, keyId);
    }

    public BaseResponse importEndpointData(String endpointData) {
        Context context = EnvironmentConfig.getContext();
        if (context == null) {
            // Uses the single-argument BaseResponse, unlike the other guards, which also pass an
            // empty message and an empty data array.
            return new BaseResponse(22003);
        }
        BaseResponse baseResponse = mDigitalKeyCardOperation.importEndpointData(context, endpointData);
        if (!baseResponse.isSuccess()) {
            baseResponse.mMsg = ResultMessages.getMessage(context, baseResponse.mResultCode);
        } else {
            // On success the first data item is taken as the new key id. A fresh CarKeyCardInfo
            // holding only that id goes to the SeCard, and then the card's content is refreshed.
            // With no data, the card is left unchanged.
            Object[] data = baseResponse.mDatas;
            if (data != null && data.length > 0) {
                String keyId = (String) data[0];
                CarKeyCardInfo cardInfo = new CarKeyCardInfo();
                cardInfo.setKeyId(keyId);
                mSeCard.updateCardInfo(cardInfo);
                mSeCard.updateContent();
            }
        }
        return baseResponse;
    }

    public BaseResponse queryDeviceModelsSupportedSharing(String keyId,List<String> deviceModel) {
        Context context = EnvironmentConfig.getContext();
        // A null or empty key id is rejected with the same 22003 code as a missing Context.
        if (context == null||TextUtils.isEmpty(keyId)) {
            return new BaseResponse(22003);
        }
        // The channel string depends on the card category: DIGITAL_KEY cards use one value, and
        // every other category uses the other.
        String channel = mSeCard.getCategory() == CardCategory.DIGITAL_KEY ? "CCC" : "ICCOA_V2";
        // Uses a new DigitalKeyService instead of the stored backend, and returns its response
        // without message mapping.
        return new DigitalKeyService().acceptSharingBatch(context, channel, keyId,deviceModel );
    }

    public BaseResponse queryImportRequestStatus(String sessionId) {
        Context context = EnvironmentConfig.getContext();
        if (context == null) {
            return new BaseResponse(22003, "", new Object[0]);
        }
        BaseResponse baseResponse = mDigitalKeyCardOperation.queryImportRequestStatus(context, sessionId);
        if (!baseResponse.isSuccess()) {
            baseResponse.mMsg = ResultMessages.getMessage(context, baseResponse.mResultCode);
        }
        return baseResponse;
    }

    public BaseResponse setUserAuthenticationPolicy(String keyId, String policy) {
        Context context = EnvironmentConfig.getContext();
        if (context == null) {
            return new BaseResponse(22003, "", new Object[0]);
        }

        return mDigitalKeyCardOperation.setUserAuthenticationPolicy(context, keyId, policy);
    }
}
