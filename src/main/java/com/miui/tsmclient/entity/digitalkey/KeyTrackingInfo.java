/*
 * Maps a key-tracking payload: brand and model strings, a UI bundle with the key's validity
 * window, sharing counts and entitlements, and a block of vehicle mobilization data. Gson fills
 * every nested type. UiBundle and VehicleMobilizationData can each be turned back into JSON on
 * their own, and that JSON carries nested values that have no getters here. Values that look
 * numeric, such as the validity bounds and key counts, are kept as the strings received.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeyTrackingInfo {

    @SerializedName("uiBundle")
    private UiBundle mUiBundle;

    @SerializedName("brand")
    private String mBrand;

    @SerializedName("model")
    private String mModel;

    @SerializedName("vehicleMobilizationData")
    private VehicleMobilizationData mVehicleMobilizationData;

    public String getBrand() {
        return mBrand;
    }

    public String getModel() {
        return mModel;
    }

    public UiBundle getUiBundle() {
        return mUiBundle;
    }

    public VehicleMobilizationData getVehicleMobilizationData() {
        return mVehicleMobilizationData;
    }

    public static class UiBundle {

        @SerializedName("keyValidFrom")
        private String mKeyValidFrom;

        @SerializedName("keyValidTo")
        private String mKeyValidTo;

        @SerializedName("sharedKeys")
        private String mSharedKeys;

        @SerializedName("shareableKeys")
        private String mShareableKeys;

        @SerializedName("sharingPasswordRequired")
        private boolean mSharingPasswordRequired;

        @SerializedName("uiIdentifier")
        private String mUiIdentifier;

        @SerializedName("ktsSignature")
        private String mKtsSignature;

        /**
         * No getter in this class reads it; its content leaves only through toJson.
         */
        @SerializedName("supportedEntitlements")
        private SupportedEntitlements mSupportedEntitlements;

        @SerializedName("entitlement")
        private Entitlement mEntitlement;

        public String getKeyValidFrom() {
            return mKeyValidFrom;
        }

        public String getKeyValidTo() {
            return mKeyValidTo;
        }

        public String getSharedKeys() {
            return mSharedKeys;
        }

        public String getShareableKeys() {
            return mShareableKeys;
        }

        /**
         * Returns false both when the JSON says false and when the key is absent.
         */
        public boolean getSharingPasswordRequired() {
            return mSharingPasswordRequired;
        }

        public String getUiIdentifier() {
            return mUiIdentifier;
        }

        public String getKtsSignature() {
            return mKtsSignature;
        }

        public String toJson() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public static class VehicleMobilizationData {

        @SerializedName("version")
        private String mVersion;

        @SerializedName("publicKeyHash")
        private String mPublicKeyHash;

        @SerializedName("ephemeralPublicKey")
        private String mEphemeralPublicKey;

        @SerializedName("data")
        private String mData;

        public String getData() {
            return mData;
        }

        public String getEphemeralPublicKey() {
            return mEphemeralPublicKey;
        }

        public String getPublicKeyHash() {
            return mPublicKeyHash;
        }

        public String getVersion() {
            return mVersion;
        }

        /**
         * Uses the same key mapping as the UI bundle. A block with all four strings present writes
         * back out as four keys.
         */
        public String toJson() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Holds only a Gson-filled list; an absent "entitlements" key leaves it null.
     */
    public static class SupportedEntitlements {

        @SerializedName("entitlements")
        private List<Entitlement> mEntitlementList;
    }

    /**
     * One entitlement as a value with short and long descriptions, with no accessors in this
     * class.
     */
    public static class Entitlement {

        @SerializedName("value")
        private String mValue;

        @SerializedName("description")
        private String mDescription;

        @SerializedName("longDescription")
        private String mLongDescription;
    }
}
