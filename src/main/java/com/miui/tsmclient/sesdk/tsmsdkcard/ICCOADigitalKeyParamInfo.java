/*
 * Holds the parameters for issuing an ICCOA digital key and converts them to and from JSON. A
 * Builder collects six string fields and the source type, which defaults to 2. parse reads each
 * JSON key with a default, builds a new instance and then sets the key id, the only field that can
 * change after construction. serialize writes the same keys that parse reads, and toString returns
 * that JSON as text, so an instance can be rebuilt from its string form.
 */
package com.miui.tsmclient.sesdk.tsmsdkcard;

import androidx.annotation.NonNull;

import com.miui.tsmclient.database.JSONSerializable;
import com.miui.tsmclient.entity.ObjectParser;
import com.miui.tsmclient.util.LogUtils;
import com.tsmclient.smartcard.Coder;

import org.json.JSONException;
import org.json.JSONObject;

public class ICCOADigitalKeyParamInfo implements JSONSerializable, ObjectParser<ICCOADigitalKeyParamInfo> {
    private final String mFriendlyName;
    private final String mVehicleId;
    private final String mFriendSessionID;
    private final String mShareID;
    private final String mBrandID;
    private final String mWirelessCapabilities;
    private final int mSourceType;
    /**
     * Not final because it is set after building, either by parse or by the caller once a key id
     * is generated.
     */
    private String mKeyId;

    private ICCOADigitalKeyParamInfo(String friendlyName, String vehicleId, String friendSessionId, String shareId,
                                    String vehicleBrandId, String vehicleWirelessCapabilities, int sourceType) {
        mFriendlyName = friendlyName;
        mVehicleId = vehicleId;
        mFriendSessionID = friendSessionId;
        mShareID = shareId;
        mBrandID = vehicleBrandId;
        mWirelessCapabilities = vehicleWirelessCapabilities;
        mSourceType = sourceType;
    }

    public static class Builder {
        private String mFriendlyName;
        private String mVehicleId;
        private String mFriendSessionID;
        private String mShareID;
        private String mBrandID;
        private String mWirelessCapabilities;
        /**
         * Source type 2 applies when the setter is never called.
         */
        private int mSourceType = 2;

        public ICCOADigitalKeyParamInfo build() {
            return new ICCOADigitalKeyParamInfo(mFriendlyName, mVehicleId, mFriendSessionID, mShareID,
                    mBrandID, mWirelessCapabilities, mSourceType);
        }

        public Builder setFriendlyName(String name) {
            mFriendlyName = name;
            return this;
        }

        public Builder setVehicleId(String id) {
            mVehicleId = id;
            return this;
        }

        public Builder setFriendSessionID(String id) {
            mFriendSessionID = id;
            return this;
        }

        public Builder setShareID(String id) {
            mShareID = id;
            return this;
        }

        public Builder setBrandID(String id) {
            mBrandID = id;
            return this;
        }

        public Builder setWirelessCapabilities(String capabilities) {
            mWirelessCapabilities = capabilities;
            return this;
        }

        public Builder setSourceType(int sourceType) {
            mSourceType = sourceType;
            return this;
        }
    }

    @Override
    public ICCOADigitalKeyParamInfo parse(JSONObject object) {
        // A null object returns this instance unchanged instead of a new one.
        if (object == null) {
            return this;
        }
        // optString returns an empty string for a missing key, so absent fields become empty
        // instead of null. The fields of the current instance are not used.
        ICCOADigitalKeyParamInfo cardInfo = new Builder()
                .setFriendlyName(object.optString("friendlyName"))
                .setVehicleId(object.optString("vehicleId"))
                .setFriendSessionID(object.optString("sessionId"))
                .setShareID(object.optString("shareId"))
                .setBrandID(object.optString("vehicleBrandId"))
                .setWirelessCapabilities(object.optString("vehicleWirelessCapabilities"))
                .setSourceType(object.optInt("sourceType", 2))
                .build();
        cardInfo.setKeyId(object.optString("keyId"));
        return cardInfo;
    }

    public byte[] getVehicleId() {
        // The vehicle id is stored as hex text and decoded to bytes on every call.
        return Coder.hexStringToBytes(mVehicleId);
    }

    public int getSourceType() {
        return mSourceType;
    }

    @Override
    public JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("friendlyName", mFriendlyName);
            // The friend session id is stored under the key sessionId, the same key parse reads.
            jsonObject.put("sessionId", mFriendSessionID);
            jsonObject.put("vehicleBrandId", mBrandID);
            jsonObject.put("vehicleId", mVehicleId);
            jsonObject.put("shareId", mShareID);
            jsonObject.put("vehicleWirelessCapabilities", mWirelessCapabilities);
            jsonObject.put("sourceType", mSourceType);
            jsonObject.put("keyId", mKeyId);
        } catch (JSONException e) {
            LogUtils.e("serialize error for iccoa digital key param ", e);
        }
        return jsonObject;
    }

    @Override
    public @NonNull String toString() {
        JSONObject info = serialize();
        return info.toString();
    }

    public void setKeyId(String keyId) {
        mKeyId = keyId;
    }
}
