/*
 * Captures a car digital key's details from a SeCard's CarKeyCardInfo into Gson-serialisable
 * fields and works out the key's display status. The constructor copies the vehicle and key data
 * and maps the card's numeric status to a SeCardStatus through getStatus(int), which may check the
 * validity period against UIConfig's current time or the device clock. It then sets a status text
 * and calls parseKeyOtherData, which subclasses override to fill their own extra fields.
 * Online-property getters this class has no data for return null, and service is always reported
 * as available.
 */
package com.miui.tsmclient.sesdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.entity.CarKeyCardInfo;
import com.miui.tsmclient.entity.Description;
import com.miui.tsmclient.entity.ICommonKeyPrivilege;
import com.miui.tsmclient.entity.Product;
import com.miui.tsmclient.entity.UIConfig;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;
import com.miui.tsmclient.util.ResUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DigitalKeyCardDetail implements IJsonSerializer,
        IJsonDeserializer<DigitalKeyCardDetail>, SeCard.IOnlineProperties {

    @SerializedName("activationDescription")
    private List<Description> mActivationDescription;
    @SerializedName("brand")
    private String mBrand;
    @SerializedName("entitlement")
    private CarKeyCardInfo.Entitlement mEntitlement;
    @SerializedName("keyType")
    private String mKeyType;
    @SerializedName("model")
    private String mModel;
    @SerializedName("product")
    private Product mProduct;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("statusDesc")
    private String mStatusDesc;
    @SerializedName("validFrom")
    private String mValidFrom;
    @SerializedName("validTo")
    private String mValidTo;
    @SerializedName("vehicleBrandId")
    private String mVehicleBrandId;
    @SerializedName("vehicleId")
    private String mVehicleId;
    @SerializedName("vehicleOEMId")
    private String mVehicleOEMId;
    @SerializedName("UASupported")
    private boolean isUASupported;

    /**
     * Not serialised; protected so subclasses can cast it to their own card type. It is null in
     * objects built by fromJson.
     */
    protected transient CarKeyCardInfo mCardInfo;

    /**
     * Parses the stored status name. Enum.valueOf throws IllegalArgumentException for an unknown
     * name and NullPointerException for null, for example after fromJson on JSON without a status.
     */
    public SeCardStatus getStatus() {
        return SeCardStatus.valueOf(mStatus);
    }

    /**
     * Maps the card's numeric status, but a pending TERMINATE action takes priority over any
     * number. For example 6, 7 and 101 give NEGATIVE, 1 defers to the validity-period check, and
     * an unlisted number such as 3 gives ACTIVE. Both 15 and a pending termination give DELETING.
     */
    public SeCardStatus getStatus(int status) {
        // Reads mCardInfo, so this method needs an object built from a SeCard, not one from
        // fromJson.
        if (TextUtils.equals(mCardInfo.getPendingAction(), "TERMINATE")) {
            return SeCardStatus.DELETING;
        }
        switch (status) {
            case 6:
            case 7:
            case 101:
                return SeCardStatus.NEGATIVE;
            case 10:
            case 105:
                return SeCardStatus.DELETE;
            case 1:
                return checkPeriodOfKeyValidity();
            case 14:
                return SeCardStatus.WAIT_TO_ACTIVE;
            case 2:
                return SeCardStatus.PERSONALIZING;
            case 15:
                return SeCardStatus.DELETING;
            default:
                return SeCardStatus.ACTIVE;
        }
    }

    public DigitalKeyCardDetail(SeCard seCard) {
        mCardInfo = (CarKeyCardInfo) seCard.mCardInfo;
        mKeyType = mCardInfo.getKeyType();
        // These two fields must be set before getStatus runs below, because the validity check
        // parses them through getValidFrom and getValidTo.
        mValidFrom = mCardInfo.getValidFrom();
        mValidTo = mCardInfo.getValidTo();
        mVehicleId = mCardInfo.getVehicleId();
        mVehicleOEMId = mCardInfo.getVehicleOEMId();
        mModel = mCardInfo.getModel();
        mProduct = mCardInfo.getProduct();
        mBrand = mCardInfo.getBrand();
        mVehicleBrandId = mCardInfo.getVehicleBrandId();
        // getStatus is overridable, so a subclass mapping runs here during super construction,
        // before the subclass constructor body; it relies only on mCardInfo and the fields set
        // above.
        mStatus = getStatus(mCardInfo.getStatus()).name();
        // Both validity-period statuses and DELETING get fixed Chinese texts; every other status
        // keeps the card's own status description.
        if (TextUtils.equals(mStatus, SeCardStatus.START_DATE_INVALID.name())
                || TextUtils.equals(mStatus, SeCardStatus.END_DATE_INVALID.name())) {
            if (TextUtils.equals(mStatus, SeCardStatus.START_DATE_INVALID.name()))
                mStatusDesc = "钥匙未启用";
            else
                mStatusDesc = "钥匙已过期";
        } else if (TextUtils.equals(mStatus, SeCardStatus.DELETING.name())) {
            mStatusDesc = "钥匙待删除";
        } else {
            mStatusDesc = mCardInfo.getStatusDesc();
        }
        mActivationDescription = mCardInfo.getActivationDescription();
        isUASupported = mCardInfo.isUASupported();

        // Called last so that overrides see the card info and the other fields already set.
        parseKeyOtherData();
    }

    public static DigitalKeyCardDetail fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, DigitalKeyCardDetail.class);
    }

    /**
     * Compares a reference time against validFrom and validTo, both parsed as yyyy-MM-dd HH:mm:ss.
     * A time before validFrom gives START_DATE_INVALID, a time after validTo gives
     * END_DATE_INVALID, and a time equal to either bound still counts as ACTIVE.
     */
    public SeCardStatus checkPeriodOfKeyValidity() {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            long currentTime;
            UIConfig uiConfig = mCardInfo.getUIConfig();
            try {
                // The reference time is UIConfig's current time when a UIConfig exists, otherwise
                // the device clock.
                if (uiConfig != null) {
                    Date currentData = simpleDate.parse(uiConfig.getCurrentTime());
                    currentTime = currentData.getTime();
                } else {
                    currentTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                LogUtils.e("current data format error", e);
                currentTime = System.currentTimeMillis();
            }
            long validFromTime = simpleDate.parse(getValidFrom()).getTime();
            long validToTime = simpleDate.parse(getValidTo()).getTime();
            if (currentTime < validFromTime) {
                return SeCardStatus.START_DATE_INVALID;
            } else if (currentTime > validToTime) {
                return SeCardStatus.END_DATE_INVALID;
            }
        } catch (Exception e) {
            LogUtils.e("start or end data format error", e);
        }
        return SeCardStatus.ACTIVE;
    }

    public List<Description> getActivationDescription() {
        return mActivationDescription;
    }

    public String getBrand() {
        return mBrand;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getDescriptions() {
        return null;
    }

    public CarKeyCardInfo.Entitlement getEntitlement() {
        return mEntitlement;
    }

    public String getKeyType() {
        return mKeyType;
    }

    @Override
    public String getLabel() {
        return null;
    }

    public String getModel() {
        return mModel;
    }

    /**
     * Returns the entitlement as the shared privilege type; subclasses may return a different
     * privilege object.
     */
    public ICommonKeyPrivilege getPrivilege() {
        return mEntitlement;
    }

    public Product getProduct() {
        return mProduct;
    }

    @Override
    public String getServiceStatus() {
        return null;
    }

    public String getStatusDesc() {
        return mStatusDesc;
    }

    @Override
    public String getTips() {
        return null;
    }

    /**
     * Returns an empty map when user authentication is not supported. Otherwise it returns four
     * policy keys in insertion order (off, access, engine, always), each mapped to a localised
     * label looked up by resource name.
     */
    public Map<String, String> getUserAuthenticationPolicies() {
        Map<String, String> items = new LinkedHashMap<>();
        if (isUASupported) {
            Context context = EnvironmentConfig.getContext();
            final String AUTH_POLICY_OFF = "dk_user_auth_policy_off";
            final String AUTH_POLICY_ACCESS = "dk_user_auth_policy_access";
            final String AUTH_POLICY_ENGINE = "dk_user_auth_policy_engine";
            final String AUTH_POLICY_ALWAYS = "dk_user_auth_policy_always";

            items.put(AUTH_POLICY_OFF, ResUtils.getString(context, "car_key_detail_auth_policy_off"));
            items.put(AUTH_POLICY_ACCESS, ResUtils.getString(context, "car_key_detail_auth_policy_access"));
            items.put(AUTH_POLICY_ENGINE, ResUtils.getString(context, "car_key_detail_auth_policy_engine"));
            items.put(AUTH_POLICY_ALWAYS, ResUtils.getString(context, "car_key_detail_auth_policy_always"));
        }
        return items;
    }

    public String getValidFrom() {
        return mValidFrom;
    }

    public String getValidTo() {
        return mValidTo;
    }

    public String getVehicleBrandId() {
        return mVehicleBrandId;
    }

    public String getVehicleId() {
        return mVehicleId;
    }

    public String getVehicleOEMId() {
        return mVehicleOEMId;
    }

    @Override
    public boolean isServiceAvailable() {
        // Always true for digital keys, whatever the key status.
        return true;
    }

    public boolean isUASupported() {
        return isUASupported;
    }

    /**
     * Hook called at the end of the constructor; this version copies the entitlement that
     * getPrivilege returns.
     */
    public void parseKeyOtherData() {
        mEntitlement = mCardInfo.getEntitlement();
    }

    /**
     * Gson serialises the runtime class, so subclass fields are included, while the transient
     * mCardInfo is left out.
     */
    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }
}
