/*
 * Maps car-key sharing messages between JSON and a Gson-bound object. fromEncryptedPayload reads
 * the outer JSON's "data" member, Base64-decodes it and decrypts it with the shared secret. It
 * then reads content, then genericSharingData, and lets Gson fill the annotated fields.
 * toEnvelopeJson goes the other way from fields set through the setters, but does not encrypt.
 * Both return null when JSON or Base64 handling fails.
 */
package com.xiaomi.digitalkey.wearable.keyshare;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.welderex.wear.ByteUtils;
import com.welderex.wear.CryptoUtils2;
import com.welderex.wear.BuildConfig;

import org.bouncycastle.util.encoders.DecoderException;
import org.bouncycastle.util.encoders.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericSharingData {

    private static final boolean debug = BuildConfig.DEBUG;

    ////////////////////// Static Definitions /////////////////////////

    static String KEY_GENERIC_SHARING_DATA   = "genericSharingData";
    static String KEY_SHARING_DATA           = "sharingData";
    static String KEY_SHARING_DATA_TYPE      = "sharingDataType";
    static String KEY_SHARING_ID             = "sharingId";
    static String KEY_FRIEND_KEY_ID          = "friendKeyId";
    static String KEY_AUTH_TYPE              = "authType";
    static String KEY_PIN_LENGTH             = "pinLength";
    static String KEY_ACTIVATION_OPTIONS     = "activationOptions";
    static String KEY_CONTENT                = "content";
    static String KEY_FORMAT                 = "format";
    static String CONTENT_FORMAT_CARKEY      = "digitalwallet.carkey.ccc";

    /////////////////////// Member variables //////////////////////////
    @SerializedName("sharingData")
    String mSharingData;
    @SerializedName("sharingDataType")
    int mSharingDataType;   // see sharingDataType enum
    @SerializedName("sharingId")
    String mSharingId;
    @SerializedName("friendKeyId")
    String mFriendKeyId;
    @SerializedName("authType")
    String mAuthType[];
    @SerializedName("activationOptions")
    String mActivationOptions[];

    /**
     * Two JSON names carry the PIN length; setPinLength keeps both equal, and while they are null
     * Gson's default settings leave them out of the output.
     */
    @SerializedName("pinLength")
    Integer mPinLen;
    @SerializedName("pinCodeLength")
    Integer mPinCodeLen;

    /**
     * A JSONException or Base64 DecoderException is printed and turned into a null result, so
     * callers must check for null.
     */
    public static GenericSharingData fromEncryptedPayload(byte[] payloadBytes, byte[] sharedSecret) {
        try {
            // The payload bytes are turned into text with the platform default charset before the
            // "data" member is read.
            String dataJsonStr = new JSONObject(new String(payloadBytes)).getString( "data" );
            if (debug) {
                new StringBuilder().append("encrypted Json data: ").append(dataJsonStr);
            }

            // The Base64 text under "data" is decoded first, then passed with sharedSecret to
            // CryptoUtils2.decryptWithEmbeddedIv.
            byte[] decryptedData = CryptoUtils2.decryptWithEmbeddedIv(Base64.decode(dataJsonStr), sharedSecret);
            String decryptedDataStr = new String(decryptedData);
            if (debug) {
                new StringBuilder().append("decrypted Json data: ").append(decryptedDataStr);
            }

            JSONObject decryptedJson = new JSONObject( decryptedDataStr );
            if (debug) {
                new StringBuilder().append("decrypted Json data, Json format: ").append(decryptedJson.toString(2));
            }
            // The content member is read as a string and parsed again, and genericSharingData is
            // handled the same way below.
            JSONObject jsonContent = new JSONObject( decryptedJson.getString(KEY_CONTENT));

            // Gson matches members by their SerializedName values; absent members leave object
            // fields null and mSharingDataType at 0.
            return new Gson().fromJson( jsonContent.getString(KEY_GENERIC_SHARING_DATA), GenericSharingData.class );
        } catch (JSONException | DecoderException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getValue gives 1-based codes: SHARING_KEY_CREATION_REQUEST is 1 and
     * SHARING_PIN_RE_ENTRY_VALUE is 7, so reordering the constants changes the numbers sent.
     */
    public enum sharingDataType {

        SHARING_KEY_CREATION_REQUEST,
        SHARING_KEY_SIGN_REQUEST,
        SHARING_IMPORT_REQUEST,
        SHARING_OWNER_CANCEL,
        SHARING_FRIEND_CANCEL,
        SHARING_PIN_RE_ENTRY_REQUEST,
        SHARING_PIN_RE_ENTRY_VALUE;

        public int getValue() {
            return ordinal() + 1;
        }
    }


    public String[] getActivationOptions() { return mActivationOptions; }

    public String[] getAuthType() { return mAuthType; }

    /**
     * The raw mSharingData string is handed to ByteUtils.toBytes on every call.
     */
    public byte[] getSharingDataBytes() { return ByteUtils.toBytes(mSharingData); }

    public String getSharingId() { return mSharingId;  }

    public void setActivationOptions( String[] opts ) {
        this.mActivationOptions = opts;
    }

    public void setAuthType( String[] authType ) {
        this.mAuthType = authType;
    }

    public void setFriendKeyId( String keyId ) {
        this.mFriendKeyId = keyId;
    }

    public void setPinLength( Integer pinLen ) {
        this.mPinLen = pinLen;
        this.mPinCodeLen = this.mPinLen;
    }

    public void setSharingData( String sharingData ) {
        this.mSharingData = sharingData;
    }

    public void setSharingDataType( int sharingDataType ) {
        this.mSharingDataType = sharingDataType;
    }

    public void setSharingId( String sharingId ) {
        this.mSharingId = sharingId;
    }

    // Serialize to json string
    public String toEnvelopeJson() {
        try {
            // Gson skips static fields, so only the annotated instance fields appear, e.g.
            // {"content":{"genericSharingData":{...}},"format":"digitalwallet.carkey.ccc"}.
            String jsonStr2 = new Gson().toJson(this, GenericSharingData.class);
            if (debug) {
                new StringBuilder().append("Content Json String: ").append(jsonStr2);
            }
            JSONObject jsonContent = new JSONObject(jsonStr2);
            JSONObject jsonData = new JSONObject();
            JSONObject jsonEnvelope = new JSONObject();
            jsonData.put( KEY_GENERIC_SHARING_DATA, jsonContent );
            jsonEnvelope.put(KEY_CONTENT, jsonData );
            jsonEnvelope.put( KEY_FORMAT, CONTENT_FORMAT_CARKEY );

            return jsonEnvelope.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return mSharingData;
    }
}
