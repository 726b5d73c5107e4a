/*
 * Holds shared constants with no methods or state: string keys, four user-auth policy values, and
 * a few small integer codes that callers read directly.
 */
package com.miui.tsmclient.sesdk;

public class SDKConstants {
    /**
     * The four DK_USER_AUTH_POLICY values are distinct strings, so callers can tell the policies
     * apart with equals.
     */
    public static final String DK_USER_AUTH_POLICY_ACCESS = "dk_user_auth_policy_access";
    public static final String DK_USER_AUTH_POLICY_ALWAYS = "dk_user_auth_policy_always";
    public static final String DK_USER_AUTH_POLICY_ENGINE = "dk_user_auth_policy_engine";
    public static final String DK_USER_AUTH_POLICY_OFF = "dk_user_auth_policy_off";
    public static final String EXTRA_PARMA_DATA = "extraData";
    public static final String KEY_BRAND_ID = "brandId";
    /**
     * The name says card face, but the key written and matched is the value "art".
     */
    public static final String KEY_CARD_FACE = "art";
    public static final String KEY_CARD_OPERATION_UPDATE_STATUS = "updateCardStatus";
    public static final String KEY_CAR_KEY_SHARE = "CAR_KEY_WEARABLE_ACCEPT_SHARING";
    /**
     * Unlike the other keys, this value ends in an underscore.
     */
    public static final String KEY_CCC = "CCC_";
    public static final String KEY_CREDENTIAL_VERTICAL = "v";
    public static final String KEY_FRIENDLY_NAME = "friendlyName";
    public static final String KEY_OPERATION_TYPE_SHARE = "share";
    public static final String KEY_PWD = "pwd";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_SHARE_ID = "shareId";
    public static final String KEY_SHARE_URL = "sharingUrl";
    public static final String KEY_TECHNOLOGY = "technology";
    public static final String KEY_VEHICLE_BRAND_ID = "vehicleBrandId";
    public static final String KEY_VEHICLE_ID = "vehicleId";
    public static final String KEY_VEHICLE_WIRELESS_CAPABILITIES = "vehicleWirelessCapabilities";
    public static final int LEN_OF_VEHICLE_OEM_ID = 2;
    /**
     * SOURCE_TYPE is a string key, while the two SOURCE_TYPE_ ints below are numeric codes; 2 and
     * 4 are the only source codes defined here.
     */
    public static final String SOURCE_TYPE = "sourceType";
    public static final int SOURCE_TYPE_OWNER_WEAR = 2;
    public static final int SOURCE_TYPE_THIRD_APP = 4;
}
