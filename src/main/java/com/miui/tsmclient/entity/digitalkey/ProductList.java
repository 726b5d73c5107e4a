package com.miui.tsmclient.entity.digitalkey;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.util.DeviceUtils;

import java.util.Arrays;
import java.util.List;

public class ProductList {

    @SerializedName("products")
    private List<ProductInfo> mProducts;

    public List<ProductInfo> getProducts() {
        return mProducts;
    }

    public void setProducts(List<ProductInfo> products) {
        this.mProducts = products;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static class ProductInfo {

        private static final String TECH_NFC = "NFC";
        private static final String TECH_NFC_BLE = "";

        public static final String BLE_TYPE = "";
        public static final String CCC_TYPE = "CCC";
        public static final String ICCOA_TYPE = "ICCOA_V2";

        @SerializedName("appConfig")
        public AppConfigInfo mAppConfig;

        @SerializedName("")
        public String mVehicleOEMId;

        @SerializedName("vehicleBrandName")
        public String mVehicleBrandName;

        @SerializedName("vehicleBrandId")
        public String mVehicleBrandId;

        @SerializedName("seqNo")
        public String mSeqNo;

        @SerializedName("productName")
        public String mProductName;

        @SerializedName("productDescription")
        public String mProductDescription;

        @SerializedName("appPkgName")
        public String mAppPkgName;

        @SerializedName("logo")
        public String mLogo;

        @SerializedName("darkLogo")
        public String mDarkLogo;

        @SerializedName("cardArt")
        public String mCardArt;

        @SerializedName("pairingConfig")
        private PairingConfig mPairingConfig;

        @SerializedName("pairingChannel")
        public PairingChannel mPairingChannel;

        @SerializedName("appLowestVersion")
        private String mAppLowestVersion;

        @SerializedName("bleLowestVersion")
        private String mBLELowestVersion;

        @SerializedName("protocolType")
        private String mProtocolType;

        @SerializedName("supportedRelayServerHost")
        private String[] mSupportedRelayServerHosts;

        /**
         * Specify that the card be transmitted over Bluetooth
         */
        @SerializedName("supportBLE")
        private boolean isBLETradeSupported;

        @SerializedName("getVehicleSupportedRke")
        private boolean isScanVehicleRKESupported;

        public AppConfigInfo getAppConfig() {
            return mAppConfig;
        }

        public String getVehicleBrandName() {
            return mVehicleBrandName;
        }

        public String getVehicleBrandId() {
            return mVehicleBrandId;
        }

        public String getSeqNo() {
            return mSeqNo;
        }

        public String getProductName() {
            return mProductName;
        }

        public String getProductDescription() {
            return mProductDescription;
        }

        public String getAppPkgName() {
            return mAppPkgName;
        }

        public String getLogo(Context context) {
            return DeviceUtils.isNightMode(context) ? mDarkLogo : mLogo;
        }

        public String getCardArt() {
            return mCardArt;
        }

        public PairingConfig getPairingConfig() {
            return mPairingConfig;
        }

        public PairingChannel getPairingChannel() {
            return mPairingChannel;
        }

        public String getAppLowestVersion() {
            return mAppLowestVersion;
        }

        public String getBLELowestVersion() {
            return mBLELowestVersion;
        }

        public String getProtocolType() {
            return mProtocolType;
        }

        public String getWirelessType() {
            if (mPairingChannel != null && mPairingChannel.getUWB()) {
                return TECH_NFC_BLE;
            }
            return TECH_NFC;
        }

        public boolean isEnableNewTask() {
            return mAppConfig.isEnableNewTask();
        }

        public boolean isEnableUWB() {
            return mPairingChannel != null && mPairingChannel.getUWB();
        }

        public boolean isSupportedRelayServerHostWithCCC(String relayServerHost) {
            if (mSupportedRelayServerHosts == null) {
                return false;
            }
            return Arrays.asList(mSupportedRelayServerHosts).contains(relayServerHost);
        }

        public String getVehicleOEMId() {
            return mVehicleOEMId;
        }

        public boolean isBLEProtocolType() {
            return TextUtils.equals(mProtocolType, BLE_TYPE);
        }

        public boolean isBLETradeSupported() {
            return isBLETradeSupported;
        }

        public void setBLETradeSupported(boolean BLETradeSupported) {
            isBLETradeSupported = BLETradeSupported;
        }

        public boolean isScanVehicleRKESupported() {
            return isScanVehicleRKESupported;
        }
    }
}
