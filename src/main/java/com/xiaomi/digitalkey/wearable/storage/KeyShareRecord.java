/*
 * Carries the working state of one key-sharing exchange as a Serializable record. It holds share,
 * mailbox and vehicle identifiers, invitation and notification payloads, password and PIN
 * settings, signing and activation data, and progress markers such as attempts, step and stage.
 * The constructor sets only the device claim and the cancel flag; every other field keeps its Java
 * default until a setter fills it in as the exchange proceeds. Setters store references as given
 * and getters return them, so arrays and the list are shared with callers. isBase64FormatSecret
 * reads the secret's encoding and treats anything but the exact Hex marker as Base64.
 */
package com.xiaomi.digitalkey.wearable.storage;

import com.welderex.wear.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class KeyShareRecord implements Serializable {
    private static final boolean DEBUG = true;
    private static final boolean ERR = true;

    /**
     * Share-type values. setShareType stores any string, so nothing here checks the stored type
     * against these two.
     */
    public static final String SHARE_TYPE_FRIEND = "FRIEND";
    public static final String SHARE_TYPE_OWNER = "OWNER";

    /**
     * Secret-format markers. Only the Hex value is compared in this class, inside
     * isBase64FormatSecret.
     */
    public static final String SECRET_FORMAT_TYPE_BASE64 = "Base64";
    public static final String SECRET_FORMAT_TYPE_HEX = "Hex";

    /**
     * Step numbers 1 to 4. setStep stores any int, so nothing in this class ties mStep to these
     * constants.
     */
    public static final int STEP_SHARE_CHECK = 1;
    public static final int STEP_SHARE_UNTRACKED = 2;
    public static final int STEP_SHARE_SIGN = 3;
    public static final int STEP_SHARE_KTS = 4;

    /**
     * Same serialization version as DigitalKeyRecord. Changing it breaks deserialization of
     * records already saved.
     */
    private static final long serialVersionUID = 120510L;

    String mUrl;
    String mKeyId;
    String mDeviceClaim;
    String mMailboxId;
    String mShareType;
    String mVehicleBrandId;
    String mVehicleBrandName;
    String mFriendlyName;
    String mVehicleOemId;

    String mSharingId;
    String mSharingPassword;
    boolean mSharePswRequired;
    byte[] mSharingPasswordSeed;
    byte[] mConfidentMbAuth1;
    byte[] mPrivateMbAuth1;
    byte[] mInviteData;
    byte[] mNotificationData;
    byte[] mVehicleID;
    byte[] mNotBefore;
    byte[] mNotAfter;
    String mDevicePin;
    byte[] mSelectedSlotId;
    /**
     * Plain counter that setAttempts overwrites. This class never increments it itself.
     */
    int mAttempts;
    int mStep;
    String mKeyShareStage;
    /**
     * Cancel flag. It starts false and only setSharingCanceled changes it.
     */
    boolean mSharingCanceled;

    byte[] mSignRequest;
    String[] mAuthType;
    int mSelectedEntry;
    String[] mActivationOptions;
    /**
     * Activation options are held both as an array and as a list. Their setters are independent,
     * so the two can differ.
     */
    ArrayList<String> mActivationOptionsList;

    byte[] mShareConf;
    boolean mDevicePinRequired;
    /**
     * Boxed Integer so that an unset PIN length is null. Unboxing getPinLength() into an int
     * before setPinLength is called throws NullPointerException.
     */
    Integer mPinLen;
    int mDA_Tag;
    int mStandardProfile;
    boolean mActivationRequired;
    String mSecret;
    /**
     * Starts null, and null counts as Base64 in isBase64FormatSecret.
     */
    String mSecretFormatType;

    /**
     * Set in the constructor to the same text for every instance. It is a non-static,
     * non-transient field, so it is serialized with each record.
     */
    private final String LogTag;

    /**
     * The token passed in becomes the device claim that getDeviceClaim returns; setDeviceClaim can
     * replace it later.
     */
    public KeyShareRecord(String platformAuthToken) {
        this.LogTag = "SDK-DKF-KeyShareRecord:";
        this.mSharingCanceled = false;
        this.mDeviceClaim = platformAuthToken;
    }

    public String[] getActivationOptions() {
        return this.mActivationOptions;
    }

    public ArrayList<String> getActivationOptionsList() {
        return this.mActivationOptionsList;
    }

    public int getAttempts() {
        return this.mAttempts;
    }

    public String[] getAuthType() {
        return this.mAuthType;
    }

    public byte[] getConfidentMbAuth1() {
        return this.mConfidentMbAuth1;
    }

    public int getDATag() {
        return this.mDA_Tag;
    }

    public String getDeviceClaim() {
        return this.mDeviceClaim;
    }

    public String getDevicePin() {
        return this.mDevicePin;
    }

    public boolean getDevicePinRequired() {
        return this.mDevicePinRequired;
    }

    public String getFriendlyName() {
        return this.mFriendlyName;
    }

    public byte[] getInviteData() {
        return this.mInviteData;
    }

    public String getKeyId() {
        return this.mKeyId;
    }

    public String getMailboxId() {
        return this.mMailboxId;
    }

    public byte[] getNotAfter() {
        return this.mNotAfter;
    }

    public byte[] getNotBefore() {
        return this.mNotBefore;
    }

    public byte[] getNotificationData() {
        return this.mNotificationData;
    }

    /**
     * May return null when no PIN length has been set.
     */
    public Integer getPinLength() {
        return this.mPinLen;
    }

    public byte[] getPrivateMbAuth1() {
        return this.mPrivateMbAuth1;
    }

    public String getSecret() {
        return this.mSecret;
    }

    public int getSelectedEntry() {
        return this.mSelectedEntry;
    }

    public byte[] getSelectedSlotId() {
        return this.mSelectedSlotId;
    }

    public boolean getSharePswRequired() {
        return this.mSharePswRequired;
    }

    public String getShareStage() {
        return this.mKeyShareStage;
    }

    public String getShareType() {
        return this.mShareType;
    }

    public boolean getSharingCanceled() {
        return this.mSharingCanceled;
    }

    public String getSharingId() {
        return this.mSharingId;
    }

    public String getSharingPassword() {
        return this.mSharingPassword;
    }

    public byte[] getSharingPasswordSeed() {
        return this.mSharingPasswordSeed;
    }

    public byte[] getSignRequest() {
        return this.mSignRequest;
    }

    /**
     * Returns mStandardProfile, which is 0 until setStandProfile is called.
     */
    public int getStandProfile() {
        return this.mStandardProfile;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public String getVehicleBrandId() {
        return this.mVehicleBrandId;
    }

    public String getVehicleBrandName() {
        return this.mVehicleBrandName;
    }

    public byte[] getVehicleID() {
        return this.mVehicleID;
    }

    public String getVehicleOemId() {
        return this.mVehicleOemId;
    }

    /**
     * False by default until setActivationRequired(true) is called.
     */
    public boolean isActivationRequired() {
        return this.mActivationRequired;
    }

    /**
     * Negates a case-sensitive equality with "Hex". Examples: null gives true, "Base64" gives
     * true, "Hex" gives false, and "hex" gives true.
     */
    public boolean isBase64FormatSecret() {
        return !SECRET_FORMAT_TYPE_HEX.equals(this.mSecretFormatType);
    }

    public void setActivationOptions(String[] activationOptions) {
        this.mActivationOptions = activationOptions;
    }

    public void setActivationOptionsList(ArrayList<String> activationOptions) {
        this.mActivationOptionsList = activationOptions;
    }

    public void setActivationRequired(boolean isActivationRequired) {
        this.mActivationRequired = isActivationRequired;
    }

    public void setAttempts(int attempts) {
        this.mAttempts = attempts;
    }

    public void setAuthType(String[] authType) {
        this.mAuthType = authType;
    }

    public void setConfidentMbAuth1(byte[] data) {
        this.mConfidentMbAuth1 = data;
    }

    public void setDATag(int daTag) {
        this.mDA_Tag = daTag;
    }

    public void setDeviceClaim(String deviceClaim) {
        this.mDeviceClaim = deviceClaim;
    }

    public void setDevicePin(String devicePin) {
        this.mDevicePin = devicePin;
    }

    public void setDevicePinRequired(boolean devicePinRequired) {
        this.mDevicePinRequired = devicePinRequired;
    }

    public void setFriendlyName(String friendlyName) {
        this.mFriendlyName = friendlyName;
    }

    /**
     * Keeps the array reference as given, so a caller's later changes to the array show through
     * getInviteData and toString.
     */
    public void setInviteData(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("save inviteData: ");
        stringBuilder.append(ByteUtils.bytesToString(data));
        this.mInviteData = data;
    }

    public void setKeyId(String keyId) {
        this.mKeyId = keyId;
    }

    public void setMailboxId(String mailboxId) {
        this.mMailboxId = mailboxId;
    }

    public void setNotAfter(byte[] data) {
        this.mNotAfter = data;
    }

    public void setNotBefore(byte[] data) {
        this.mNotBefore = data;
    }

    public void setNotificationData(byte[] data) {
        this.mNotificationData = data;
    }

    /**
     * Accepts null, which puts the PIN length back into its unset state.
     */
    public void setPinLength(Integer pinLength) {
        this.mPinLen = pinLength;
    }

    public void setPrivateMbAuth1(byte[] data) {
        this.mPrivateMbAuth1 = data;
    }

    public void setSecret(String secret) {
        this.mSecret = secret;
    }

    /**
     * Stores any string unchecked. Only the exact value "Hex" makes isBase64FormatSecret return
     * false.
     */
    public void setSecretFormatType(String formatType) {
        this.mSecretFormatType = formatType;
    }

    public void setSelectedEntry(int selectedId) {
        this.mSelectedEntry = selectedId;
    }

    public void setSelectedSlotId(byte[] data) {
        this.mSelectedSlotId = data;
    }

    public void setSharePswRequired(boolean sharePswRequired) {
        this.mSharePswRequired = sharePswRequired;
    }

    public void setShareStage(String shareStage) {
        this.mKeyShareStage = shareStage;
    }

    public void setShareType(String shareType) {
        this.mShareType = shareType;
    }

    /**
     * Only records the flag. No other method in this class checks it, so setters still work after
     * cancelling.
     */
    public void setSharingCanceled(boolean sharingCanceled) {
        this.mSharingCanceled = sharingCanceled;
    }

    public void setSharingId(String sharingId) {
        this.mSharingId = sharingId;
    }

    public void setSharingPassword(String sharingPassword) {
        this.mSharingPassword = sharingPassword;
    }

    public void setSharingPasswordSeed(byte[] sharingPasswordSeed) {
        this.mSharingPasswordSeed = sharingPasswordSeed;
    }

    public void setSignRequest(byte[] signRequest) {
        this.mSignRequest = signRequest;
    }

    public void setStandProfile(int profile) {
        this.mStandardProfile = profile;
    }

    /**
     * Stores the step without a range check, for example 7 is kept as is.
     */
    public void setStep(int step) {
        this.mStep = step;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setVehicleBrandId(String vehicleBrandId) {
        this.mVehicleBrandId = vehicleBrandId;
    }

    public void setVehicleBrandName(String vehicleBrandName) {
        this.mVehicleBrandName = vehicleBrandName;
    }

    public void setVehicleID(byte[] data) {
        this.mVehicleID = data;
    }

    public void setVehicleOemId(String vehicleOemId) {
        this.mVehicleOemId = vehicleOemId;
    }

    @Override
    public String toString() {
        // Prints the url, key id, mailbox id, device claim, invite data converted by
        // ByteUtils.bytesToString, and share stage, each on its own line. The remaining fields are
        // left out, and null strings print as "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("url: ");
        stringBuilder.append(this.mUrl);
        stringBuilder.append("\n keyId: ");
        stringBuilder.append(this.mKeyId);
        stringBuilder.append("\n MailBoxId: ");
        stringBuilder.append(this.mMailboxId);
        stringBuilder.append(" \n DeviceClaim: ");
        stringBuilder.append(this.mDeviceClaim);
        stringBuilder.append(" \ninviteData: ");
        stringBuilder.append(ByteUtils.bytesToString(this.mInviteData));
        stringBuilder.append("\n ShareStage:");
        stringBuilder.append(this.mKeyShareStage);
        return stringBuilder.toString();
    }
}
