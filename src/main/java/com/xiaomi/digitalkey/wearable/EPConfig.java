/*
 * Keeps one digital key's endpoint configuration as a Serializable set of byte arrays, strings,
 * flags and offsets, and persists it as part of a DigitalKeyRecord through RecordFileStore.
 * flushLongTermConfig writes the fields into the record file named after the hex form of an id.
 * loadLongTermConfig reads that record back and copies the stored instance's fields into this one.
 * The getters that take a Context and an id call restoreConfigIfNeeded when their field is still
 * null, so the first of them to run loads the record once. getWirelessCapbility and
 * getWirelessCapbilityInCreateRequest turn the capability flags and BLE key material into an
 * encoded TLV tree.
 */
package com.xiaomi.digitalkey.wearable;

import android.content.Context;
import android.util.Log;

import com.welderex.wear.BleConstants;
import com.welderex.wear.ByteUtils;
import com.welderex.wear.DebugConfig;
import com.welderex.wear.RecordFileStore;
import com.welderex.wear.TlvNode;
import com.xiaomi.digitalkey.wearable.storage.DigitalKeyRecord;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EPConfig implements Serializable {
    private static final String LogTag = "SDK-DKF-EPConfig:";
    /**
     * Every Log.i call wrapped in "if (DEBUG)" depends on this build-wide switch; the calls
     * without that guard always log.
     */
    private static final boolean DEBUG = DebugConfig.enabled;
    /**
     * Java serialization rejects a stream whose serialVersionUID differs from the class's, so
     * changing this value stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = 120510L;
    private byte mTag46;
    private byte mTag47;

    private byte[] mVersion;
    private byte[] mAuth_PK = null;

    private byte[] mConf_mbx_size;
    private byte[] mPriv_mbx_size;
    private byte[] mKeySlot = null;
    private byte[] mCountLimit;
    /**
     * Until createEpId replaces it, mEPId is eight zero bytes. getEpId returns that placeholder if
     * createEpId was never called.
     */
    private byte[] mEPId = new byte[8];
    private byte[] mVehicleId = null;
    /**
     * These arrays start as zero-filled placeholders of 8, 65, 15 and 15 bytes, and their setters
     * replace them whole. restoreLongTermConfig copies mVehiclePK and both validity arrays from
     * the stored instance, but leaves mInstanceCAId as it is.
     */
    private byte[] mInstanceCAId = new byte[8];
    private byte[] mVehiclePK = new byte[65];
    private byte[] mNot_before = new byte[15];
    private byte[] mNot_after = new byte[15];
    private byte[] mBrandId;
    private String mVehicleOemId;
    private String mKey_identifer = null;
    private int mProfile;
    private String mFriendName;
    private int mKeyStatus;
    private String mBrandName;
    private int mShareableKeys;
    private int mSharedKeys;
    private boolean mSharePswRequired;
    private byte[] mSigBmpOffset;
    private byte[] mMbxEndOffset;
    private byte[] mImmobilezierTokeLen;
    private byte[] mSlotIdentBmpOffset;
    private byte[] mSlotIdentLstOffset;
    private byte[] mVehiclePropDatOffset;
    private byte[] mKeyAttOffset;
    private byte[] mIRK;
    private byte[] mBTAddr;
    private byte[] mLongTermScret;
    private byte[] mKeyShareConf = null;
    private byte[] mRoutingInfo = null;
    private byte[] mDK_ver = null;
    private byte[] mMBMapping;
    private byte[] mWCC;
    private boolean mNFCCapability = false;
    private boolean mUWBCapability = false;
    private boolean mBLECapability = false;
    private boolean mLELR = false;
    private byte[] mKBleOob;
    private byte[] mKBleMaster;
    private byte[] mKBleIntro;
    private boolean mKeyTrackingReceipt = false;
    private boolean mKey_share_psw = false;
    private int mKeySharePswLen = 0;
    private byte[] mKeyProfileList = null;
    private byte[] mImmoTokenKeyslotSource = null;
    private boolean mOnlineCertificateDeliver = false;

    private byte[] mConfidentMbAuth1;
    private byte[] mPrivateMbAuth1;
    byte[] mTranCodeWired = null;
    byte[] mTranCodeCl = null;
    /**
     * 0x1F is the starting value of each visibility byte. The matching setters store only 0 or 1,
     * so 0x1F means no valid value has been set yet.
     */
    byte mVisibilityClPersist = 0x1F;
    byte mVisibilityClVolatile = 0x1F;
    byte mVisibilityWiredPersist = 0x1F;
    byte mVisibilityWiredVolatile = 0x1F;
    /**
     * clearVolatileSettings is the only method here that writes this flag, and it writes 1. Apart
     * from toString, none of the shown code reads it.
     */
    byte mClearVisibilityVolatile = 0x1F;

    byte[] mDuplicateVehicleIdKeyId = null;
    byte[] mDuplicateVehicleIdTerminationAttestation = null;
    /**
     * Guards the lazy load. restoreConfigIfNeeded reads the record only while this is false, and
     * loadLongTermConfig sets it to true only after a record has been read and copied.
     */
    boolean mLoadedConfig = false;
    private String mKeyType;

    byte[] mVehiclePkCertificate = null;
    byte[] mVehicleIntermediateCertificate = null;

    String[] mAuthType;
    String[] mAuthOptions;
    int mPairingStatus;
    String mUrlLink;
    /**
     * Default text returned by getVehicleWirelessCapabilities until a setter or a restored record
     * replaces it.
     */
    private String mVehicleWirelessCapabilities = "WCC1";

    public EPConfig(){}

    /**
     * This writes only mClearVisibilityVolatile. The four visibility bytes themselves keep their
     * values.
     */
    public void clearVolatileSettings() {
        mClearVisibilityVolatile = 1;
    }

    /**
     * Builds the endpoint id text from a role prefix, a random part and the friendly name, then
     * stores its bytes in mEPId. Only a role equal to BleConstants.modeOff gets the "DIGK.OWNR."
     * prefix; any other value gets "DIGK.FRND.".
     */
    public void createEpId(int role) {
        String epHeader;
        if (role == BleConstants.modeOff){
            epHeader = "DIGK.OWNR.";
        } else {
            epHeader = "DIGK.FRND.";
        }
        // The random part means two calls never have to give the same id, so call this once per
        // key and keep the result.
        epHeader = epHeader + ByteUtils.randomString(4);
        if (mFriendName != null) {
            epHeader = epHeader + "=" + mFriendName;
        } else {
            epHeader = epHeader + "=DemoTest";
        }
        // The prefix is 10 characters and the fallback suffix "=DemoTest" is 9. If randomString(4)
        // yields four characters, the header is 23 characters before fitToLength is applied with
        // 30. getBytes uses the platform default charset.
        mEPId = ByteUtils.fitToLength(epHeader, 30).getBytes();
        if (DEBUG) Log.i(LogTag,"ep_id is: " + new String(mEPId));
    }


    public byte[] getAuth1ConfidentialMB() {
        return mConfidentMbAuth1;
    }

    public byte[] getAuth1PrivateMB() {
        return mPrivateMbAuth1;
    }

    public byte[] getKeySlot() {
        return mKeySlot;
    }

    /**
     * Unlike the Context overload, this never returns null. An id that is missing or shorter than
     * 8 bytes is replaced by eight random characters, and the new id is kept in mVehicleId for
     * later calls.
     */
    public byte[] getVehicleId() {
        if (mVehicleId == null || mVehicleId.length < 8) {
            mVehicleId = ByteUtils.randomString(8).getBytes();
            if (DEBUG) Log.i(LogTag,"invalid Vehicle_id, create one: " + ByteUtils.toHexString(mVehicleId));
        }
        if (DEBUG) Log.i(LogTag,"Vehicle_id is: " + ByteUtils.toHexString(mVehicleId));
        return mVehicleId;
    }

    /**
     * Lazy-getter pattern, repeated by the other Context/id getters below. When the field is null,
     * the record named by the id is loaded once and copied in. If the field is still null after a
     * successful load, null is returned and later calls do not read the file again.
     */
    public byte[] getAuth1ConfidentialMB(Context context, byte[] executer) {
        if (mConfidentMbAuth1 == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mConfidentMbAuth1;
    }

    public byte[] getAuth1PrivateMB(Context context, byte[] executer) {
        if (mPrivateMbAuth1 == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mPrivateMbAuth1;
    }

    public byte[] getKeySlot(Context context, byte[] executer) {
        if(mKeySlot == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mKeySlot;
    }

    /**
     * Unlike the no-argument getter, this creates no random id, so it can return null when neither
     * memory nor the stored record holds one.
     */
    public byte[] getVehicleId(Context context, byte[] executer) {
        if(mVehicleId == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mVehicleId;
    }

    /**
     * Applies the same rule as the instance getter to a value the caller passes in: null or fewer
     * than 8 bytes gives a fresh random 8-character id. Nothing is stored on the instance.
     */
    public static byte[] getVehicleId(byte[] tmpId) {
        byte[] vehicleId = tmpId;
        if (vehicleId == null || vehicleId.length < 8) {
            vehicleId = ByteUtils.randomString(8).getBytes();
            if (DEBUG) Log.i(LogTag,"invalid Vehicle_id, create one: "+ByteUtils.toHexString(vehicleId));
        }
        if (DEBUG) Log.i(LogTag,"Vehicle_id is: "+ByteUtils.toHexString(vehicleId));
        return vehicleId;
    }

    /**
     * Deletes the stored record keyed by the hex form of the id. I/O or class errors are printed
     * and swallowed, so the caller is not told if the delete fails.
     */
    public static void removeLongTermConf(Context context, byte[] uwsskId) {
        try {
            RecordFileStore.removeRecord(context, ByteUtils.toHexString(uwsskId));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes this configuration into the key's record, creating a new record when no file exists
     * yet. When a file exists, the two auth1 mailbox values stored in it replace this instance's
     * values before saving, so an earlier flush decides them. Other fields go from memory to the
     * record.
     */
    public void flushLongTermConfig(Context context, byte[] uwsskId) {
        DigitalKeyRecord dk_record = null;
        // The record file is looked for as <app data dir>/record/<hex id>.db. Only whether that
        // file exists decides between loading the old record and starting a fresh one.
        String record_name = ByteUtils.toHexString(uwsskId) + ".db";
        String dataDir = context.getDataDir().toString();
        String dest_path = dataDir + "/record";
        File destFile = new File(dest_path, record_name);
        if (!destFile.exists()) {
            if (DEBUG) Log.i(LogTag,"record file: " + record_name + " Not exist, create and flush config to it.");
            dk_record = new DigitalKeyRecord(uwsskId);
        } else {
            if (DEBUG) Log.i(LogTag,"record file: " + record_name + " exist, it is the second time to flush it, load config first.");
            // If the cast, the load or getEPConfig fails with anything other than the two caught
            // exceptions, the exception leaves this method and nothing is written.
            try {
                dk_record = (DigitalKeyRecord)RecordFileStore.loadRecord(context, ByteUtils.toHexString(uwsskId));
                EPConfig ep_config = dk_record.getEPConfig();
                mConfidentMbAuth1 = ep_config.mConfidentMbAuth1;
                mPrivateMbAuth1 = ep_config.mPrivateMbAuth1;
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                // On a failed read the flush still goes ahead with an empty record, so values held
                // only by the old file, such as its auth1 mailboxes, are not carried over.
                dk_record = new DigitalKeyRecord(uwsskId);
            }
        }
        // Each of these fields is copied only when non-null, so a field unset in memory leaves the
        // record's existing value untouched.
        if (mBTAddr != null) {
            dk_record.setPublicBTAddress(ByteUtils.toBtAddress(mBTAddr));
        }
        if (mIRK != null) {
            dk_record.setIRK(ByteUtils.toHexString(mIRK));
        }
        if (mBrandId != null) {
            dk_record.setBrandId(ByteUtils.toHexString(mBrandId));
        }
        if (mBrandName != null) {
            dk_record.setBrandName(mBrandName);
        }
        if (mVehicleOemId != null) {
            dk_record.setVehicleOemId(mVehicleOemId);
        }
        if (mKeySlot != null) {
            // The same key-slot hex string is stored as both the slot id and the FA slot id.
            dk_record.setSlotId(ByteUtils.toHexString(mKeySlot));
            dk_record.setFASlotId(ByteUtils.toHexString(mKeySlot));
        }

        // Two-way merge: a value held in memory overwrites the record, and otherwise the record's
        // value is pulled back into this instance, so after a flush both sides agree.
        if (mDuplicateVehicleIdKeyId != null) {
            dk_record.setDuplicateVehicleIdKeyId(mDuplicateVehicleIdKeyId);
        } else {
            mDuplicateVehicleIdKeyId = dk_record.getDuplicateVehicleIdKeyId();
            // This log line runs regardless of DEBUG.
            Log.i(LogTag, "check dup keyid " + ByteUtils.toHexString(mDuplicateVehicleIdKeyId));
        }
        if (mDuplicateVehicleIdTerminationAttestation != null) {
            dk_record.setDuplicateVehicleIdTerminationAttestation(mDuplicateVehicleIdTerminationAttestation);
        } else {
            mDuplicateVehicleIdTerminationAttestation = dk_record.getDuplicateVehicleIdTerminationAttestation();
            if (DEBUG) Log.i(LogTag, "check attestation " + ByteUtils.toHexString(mDuplicateVehicleIdTerminationAttestation));
        }
        // Unlike the guarded fields above, friendly name and key type are written even when null,
        // so null here clears them in the record.
        dk_record.setFriendlyName(mFriendName);
        dk_record.setKeyType(mKeyType);
        // The record keeps this whole instance, and loadLongTermConfig later reads it back through
        // getEPConfig.
        dk_record.setEPConfig(this);
        // A failed write is printed and not rethrown. The in-memory fields have already been
        // changed at this point, including the merged auth1 and duplicate-id values.
        try {
            RecordFileStore.writeRecord(context, dk_record, ByteUtils.toHexString(uwsskId));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String[] getAuthOptions() {
        return mAuthOptions;
    }

    public byte[] getAuthPk() {
        return mAuth_PK;
    }

    public String[] getAuthType() {
        return mAuthType;
    }

    public boolean getBLECapability() {
        return mBLECapability;
    }

    public byte[] getBTADDR(Context context, byte[] executer) {
        if (mBTAddr == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mBTAddr;
    }

    public byte[] getBrandId() {
        return mBrandId;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public byte[] getConfMbxSize() {
        return mConf_mbx_size;
    }

    public byte[] getCountLimit() {
        return mCountLimit;
    }

    public byte[] getDuplicateVehicleIdKeyId() {
        return mDuplicateVehicleIdKeyId;
    }

    public byte[] getDuplicateVehicleIdTerminationAttestation() {
        return mDuplicateVehicleIdTerminationAttestation;
    }

    public byte[] getEpId() {
        return mEPId;
    }

    public String getFriendlyName() {
        return mFriendName;
    }

    public byte[] getIRK(Context context, byte[] executer) {
        if (mIRK == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mIRK;
    }

    public byte[] getImmtokenLen(Context context, byte[] executer) {
        if (mImmobilezierTokeLen == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mImmobilezierTokeLen;
    }

    public byte[] getInstanceCAId() {
        return mInstanceCAId;
    }

    public byte[] getKBleIntro() {
        return mKBleIntro;
    }

    public byte[] getKBleMaster() {
        return mKBleMaster;
    }

    public byte[] getKBleOob() {
        return mKBleOob;
    }

    public byte[] getKeyAttOffset(Context context, byte[] executer) {
        if (mKeyAttOffset == null) {
            restoreConfigIfNeeded(context, executer);
            if (DEBUG) Log.i(LogTag,"get mKeyAtt_offset: " + ByteUtils.toHexString(mKeyAttOffset));
        }
        return mKeyAttOffset;
    }

    /**
     * Returns the mailbox end offset minus the key attestation offset, both converted by
     * ByteUtils.toInt. If they convert to 300 and 260, the size is 40. If they convert to 260 and
     * 300, the difference is -40 and the method returns 0. Both offsets must already be in memory,
     * because this getter never loads the record.
     */
    public int getKeyAttSize (){
        int MbxEnd = ByteUtils.toInt(mMbxEndOffset);
        int KeyAtt = ByteUtils.toInt(mKeyAttOffset);
        if (DEBUG) Log.i(LogTag,"get_KeyAtt_size: " + (MbxEnd - KeyAtt));
        if ((MbxEnd - KeyAtt) <= 0) {
            return 0;
        }
        return (MbxEnd - KeyAtt);
    }

    public String getKeyIdentifier() {
        return mKey_identifer;
    }

    /**
     * Logs the value, null included, after an attempted load. Set it in memory through
     * updateKeyShareEpConfig.
     */
    public byte[] getKeyShareEpConfig(Context context, byte[] executer) {
        if (mKeyShareConf == null) {
            restoreConfigIfNeeded(context, executer);
        }
        if (DEBUG) Log.i(LogTag,"load KeyShare_ep_config : " + ByteUtils.toHexString(mKeyShareConf));
        return mKeyShareConf;
    }

    /**
     * Zero acts as the "not loaded" sentinel here, so a stored length of 0 makes every call ask
     * for a load. Once a load has succeeded, that request does nothing.
     */
    public int getKeySharePswLen(Context context, byte[] executer) {
        if (mKeySharePswLen == 0) {
            restoreConfigIfNeeded(context, executer);
        }
        return mKeySharePswLen;
    }

    /**
     * A boolean has no null state, so these getters always call restoreConfigIfNeeded. That call
     * only reads the file while no load has succeeded yet.
     */
    public boolean getKeySharePswRequired(Context context, byte[] executer) {
        restoreConfigIfNeeded(context, executer);
        return mKey_share_psw;
    }

    public boolean getKeyTrackingReceipt(Context context, byte[] executer) {
        restoreConfigIfNeeded(context, executer);
        return mKeyTrackingReceipt;
    }

    public String getKeyType() {
        return mKeyType;
    }

    public boolean getLELR() {
        return mLELR;
    }

    public byte[] getLongTermSharedSecret(Context context, byte[] executer) {
        if (mLongTermScret == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mLongTermScret;
    }

    public byte[] getMBMappingData(Context context, byte[] executer) {
        if (mMBMapping == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mMBMapping;
    }

    public byte[] getMbxEndOffset(Context context, byte[] executer) {
        if (mMbxEndOffset == null) {
            restoreConfigIfNeeded(context, executer);
        }
        if (DEBUG) Log.i(LogTag,"mMbxEnd_offset: " + ByteUtils.toHexString(mMbxEndOffset));
        return mMbxEndOffset;
    }

    public boolean getNFCCapability() {
        return mNFCCapability;
    }

    public byte[] getNotAfter() {
        return mNot_after;
    }

    public byte[] getNotBefore() {
        return mNot_before;
    }

    public boolean getOnlineCertificateDeliver(Context context, byte[] executer) {
        restoreConfigIfNeeded(context, executer);
        return mOnlineCertificateDeliver;
    }

    public int getPairingStatus() {
        return mPairingStatus;
    }

    public byte[] getPrivMbxSize() {
        return mPriv_mbx_size;
    }

    public boolean getSharePswRequired() {
        return mSharePswRequired;
    }

    public int getShareableKeys() {
        return mShareableKeys;
    }

    public int getSharedKeys() {
        return mSharedKeys;
    }

    public byte[] getSigBmpOffset(Context context, byte[] executer) {
        if (mSigBmpOffset == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mSigBmpOffset;
    }

    public byte[] getSlotIdentLstOffest(Context context, byte[] executer) {
        if (mSlotIdentLstOffset == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mSlotIdentLstOffset;
    }

    public int getStandardProfile() {
        return mProfile;
    }

    public byte getTag46() {
        return mTag46;
    }

    public byte getTag47() {
        return mTag47;
    }

    public byte[] getTransactionCodeCl() {
        return mTranCodeCl;
    }

    public byte[] getTransactionCodeWired() {
        return mTranCodeWired;
    }

    public boolean getUWBCapability() {
        return mUWBCapability;
    }

    public String getUrlLink() {
        return mUrlLink;
    }

    public byte[] getVehicleIntermediateCertificate() {
        return mVehicleIntermediateCertificate;
    }

    public String getVehicleOemId() {
        return mVehicleOemId;
    }

    public byte[] getVehiclePK() {
        return mVehiclePK;
    }

    public byte[] getVehiclePkCertificate() {
        return mVehiclePkCertificate;
    }

    public byte[] getVehiclePropDatOffset(Context context, byte[] executer) {
        if (mVehiclePropDatOffset == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mVehiclePropDatOffset;
    }

    public String getVehicleWirelessCapabilities() {
        return mVehicleWirelessCapabilities;
    }

    public byte[] getVersion() {
        return mVersion;
    }

    public byte getVisibilityWiredPersist() {
        return mVisibilityWiredPersist;
    }


    public byte getVisibilityWiredVolatile() {
        return mVisibilityWiredVolatile;
    }

    public byte getVisibilityWlPersist() {
        return mVisibilityClPersist;
    }


    public byte getVisibilityWlVolatile() {
        return mVisibilityClVolatile;
    }


    /**
     * Rebuilds the capability TLV from the current flags on every call. Children go in the order
     * S0 (NFC), T0 (UWB), then U0 (BLE with its sub-nodes), and Q0 wraps them. With only NFC and
     * BLE enabled, Q0 holds S0 followed by U0. With no flags set, Q0 has an empty list.
     */
    public byte[] getWirelessCapbility(Context context, byte[] executer) {
        restoreConfigIfNeeded(context, executer);
        List<TlvNode> QList = new ArrayList<>();
        if (getNFCCapability()) {
            TlvNode S0 = new TlvNode(BleConstants.commandUpperS0, (byte[]) null);
            QList.add(S0);
        }
        if (getUWBCapability()) {
            TlvNode T0 = new TlvNode(BleConstants.commandUpperT0, (byte[]) null);
            QList.add(T0);
        }
        if (getBLECapability()) {
            // BLE sub-TLVs: IRK, BT address, LE long range, OOB key, intro data
            List<TlvNode> U0List = new ArrayList<>();
            if (mIRK != null ) {
                byte[] irkType = new byte[]{(byte) 0xD0};
                TlvNode irk = new TlvNode(irkType, mIRK);
                U0List.add(irk);
            }
            if (mBTAddr != null) {
                byte[] btaddrType = new byte[]{(byte) 0xD1};
                TlvNode btAddr = new TlvNode(btaddrType, mBTAddr);
                U0List.add(btAddr);
            }
            if (getLELR()) {
                byte[] leType = new byte[]{(byte) 0xD2};
                TlvNode lelr = new TlvNode(leType, (byte[]) null);
                U0List.add(lelr);
            }
            // The D3 entry is always present when BLE is enabled. It carries mKBleOob when that is
            // set, and otherwise mKBleMaster.
            byte[] oobType = new byte[]{(byte) 0xD3};
            if (mKBleOob != null) {
                TlvNode smpOOB = new TlvNode(oobType, mKBleOob);
                U0List.add(smpOOB);
            } else {
                TlvNode smpOOB = new TlvNode(oobType, mKBleMaster);
                U0List.add(smpOOB);
            }
            // D4 is added unconditionally with mKBleIntro as its value, even when that is null.
            byte[] dataType = new byte[]{(byte) 0xD4};
            TlvNode appData = new TlvNode(dataType, mKBleIntro);
            U0List.add(appData);

            TlvNode U0 = new TlvNode(BleConstants.commandUpperU0, U0List);
            QList.add(U0);
        }

        TlvNode Q = new TlvNode(BleConstants.commandUpperQ0, QList);
        // The encoding is kept in mWCC, replacing any value stored through
        // updateWirelessCapbility. This log line is not gated by DEBUG.
        mWCC = Q.encode();
        Log.i(LogTag,"get WirelessCapbility = " + ByteUtils.toHexString(mWCC));
        return mWCC;
    }

    /**
     * Reduced variant of getWirelessCapbility. The sfa argument is not used. Under U0 it adds only
     * the D2 long-range marker, so no IRK, address or BLE keys go into this encoding.
     */
    public byte[] getWirelessCapbilityInCreateRequest(Context context, byte[] executer, byte[] sfa) {
        restoreConfigIfNeeded(context, executer);
        List<TlvNode> QList = new ArrayList<>();
        if (getNFCCapability()) {
            TlvNode S0 = new TlvNode(BleConstants.commandUpperS0, (byte[]) null);
            QList.add(S0);
        }
        if (getUWBCapability()) {
            TlvNode T0 = new TlvNode(BleConstants.commandUpperT0, (byte[]) null);
            QList.add(T0);
        }
        if (getBLECapability()) {
            // With BLE enabled and LELR off, U0 is still added but with an empty child list.
            List<TlvNode> U0List = new ArrayList<>();
            if (getLELR()) {
                byte[] leType = new byte[]{(byte) 0xD2};
                TlvNode lelr = new TlvNode(leType, (byte[]) null);
                U0List.add(lelr);
            }
            TlvNode U0 = new TlvNode(BleConstants.commandUpperU0, U0List);
            QList.add(U0);
        }

        TlvNode Q = new TlvNode(BleConstants.commandUpperQ0, QList);
        mWCC = Q.encode();
        Log.i(LogTag,"get WirelessCapbility in Create Request = " + ByteUtils.toHexString(mWCC));
        return mWCC;
    }

    /**
     * If neither memory nor the record provides the offset, a single zero byte is stored and
     * returned. That default is kept, so later calls skip the load.
     */
    public byte[] get_SlotIdentBmp_offset(Context context, byte[] executer) {
        if (mSlotIdentBmpOffset == null) {
            restoreConfigIfNeeded(context, executer);
        }
        if (mSlotIdentBmpOffset == null) {
            mSlotIdentBmpOffset = new byte[1];
            mSlotIdentBmpOffset[0] = 0x00;
        }
        return mSlotIdentBmpOffset;
    }

    /**
     * Returns the first byte as an int. Java sign-extends bytes, so a stored 0x80 comes back as
     * -128. When nothing is available, 0 is returned.
     */
    public int get_immo_token_keySlot_source(Context context, byte[] executer) {
        if (mImmoTokenKeyslotSource != null) {
            return mImmoTokenKeyslotSource[0];
        }
        restoreConfigIfNeeded(context, executer);
        if (mImmoTokenKeyslotSource == null) return 0x00;
        return mImmoTokenKeyslotSource[0];
    }

    public byte[] get_key_profile_list(Context context, byte[] executer) {
        if (mKeyProfileList == null) {
            restoreConfigIfNeeded(context, executer);
        }
        return mKeyProfileList;
    }

    /**
     * Same lazy pattern as the other getters, with an early return in place of the null check
     * around the load.
     */
    public byte[] get_routing_info(Context context, byte[] executer) {
        if (mRoutingInfo != null) return mRoutingInfo;
        restoreConfigIfNeeded(context, executer);
        return mRoutingInfo;
    }

    /**
     * Loads the record keyed by the hex form of the id and copies the stored instance's fields
     * into this one. If reading or deserializing fails, the error is printed and mLoadedConfig
     * stays false, so a later lazy getter tries the load again.
     */
    public void loadLongTermConfig(Context context, byte[] uwsskId) {
        try {
            DigitalKeyRecord dk_record = (DigitalKeyRecord) RecordFileStore.loadRecord(context, ByteUtils.toHexString(uwsskId));
            EPConfig ep_config = dk_record.getEPConfig();
            restoreLongTermConfig(ep_config);
            mLoadedConfig = true;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every lazy getter goes through here. Once a load has succeeded it does nothing. The first
     * load overwrites every field copied by restoreLongTermConfig with the stored value, including
     * values set in memory before it and including nulls.
     */
    public void restoreConfigIfNeeded(Context context, byte[] uwsskId) {
        if (mLoadedConfig != true) {
            loadLongTermConfig(context, uwsskId);
        }
    }

    public void setAuth1ConfidentialMB(byte[] confidenceMB) {
        mConfidentMbAuth1 = confidenceMB;
    }

    public void setAuth1PrivateMB(byte[] privateMB) {
        mPrivateMbAuth1 = privateMB;
    }

    public void setAuthOptions(String[] authOptions) {
        mAuthOptions = authOptions;
    }

    public void setAuthPk(byte[] mAuth_PK) {
        this.mAuth_PK = mAuth_PK;
    }

    public void setAuthType(String[] authType) {
        mAuthType = authType;
    }

    public void setBLECapability(boolean BLECapability) {
        this.mBLECapability = BLECapability;
    }

    public void setBTADDR(byte[] mBTAddr) {
        this.mBTAddr = mBTAddr;
    }

    public void setBrandId(byte[] brandId) {
        this.mBrandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.mBrandName = brandName;
    }

    public void setConfMbxSize(byte[] mConf_mbx_size) {
        this.mConf_mbx_size = mConf_mbx_size;
    }

    public void setCountLimit(byte[] mCountLimit) {
        this.mCountLimit = mCountLimit;
    }

    public void setDuplicateVehicleIdKeyId(byte[] tmpId) {
        this.mDuplicateVehicleIdKeyId = tmpId;
    }

    public void setDuplicateVehicleIdTerminationAttestation(byte[] tmpAttest) {
        this.mDuplicateVehicleIdTerminationAttestation= tmpAttest;
    }

    public void setFriendlyName(String friendlyName) {
        this.mFriendName = friendlyName;
        if (DEBUG) Log.i(LogTag,"Friendly name is: " + mFriendName);
    }

    public void setIRK(byte[] mIRK) {
        this.mIRK = mIRK;
    }

    public void setImmoTokenKeyslotSource(byte[] token) {
        mImmoTokenKeyslotSource = token;
        if (DEBUG) Log.i(LogTag,"save immotoken_keyslot_source config: " + ByteUtils.toHexString(token));
    }

    public void setImmtokenLen(byte[] token) {
        this.mImmobilezierTokeLen = token;
    }

    public void setInstanceCAId(byte[] instanceCAId) {
        if (DEBUG) Log.i(LogTag,"instance ca is: " + new String(instanceCAId));
        this.mInstanceCAId = instanceCAId;
    }

    public void setKBleIntro(byte[] mKBleIntro) {
        this.mKBleIntro = mKBleIntro;
    }

    public void setKBleMaster(byte[] mKBleMaster) {
        this.mKBleMaster = mKBleMaster;
    }

    public void setKBleOob(byte[] mKBleOob) {
        this.mKBleOob = mKBleOob;
    }

    public void setKeyAttOffset(byte[] mKeyAttOffset) {
        this.mKeyAttOffset = mKeyAttOffset;
        if (DEBUG) Log.i(LogTag,"set mKeyAtt_offset: " + ByteUtils.toHexString(mKeyAttOffset));
    }

    public void setKeyIdentifier(String keyIdentifier) {
        this.mKey_identifer = keyIdentifier;
    }

    public void setKeyProfileList(byte[] profile_list) {
        this.mKeyProfileList = profile_list;
    }

    /**
     * Only the first byte is kept, widened with sign extension, so 0x05 gives 5 and 0xFF gives -1.
     * A value of 0 makes getKeySharePswLen treat the length as not loaded.
     */
    public void setKeySharePswLen(byte[] keySharePswLen) {
        this.mKeySharePswLen = keySharePswLen[0];
    }

    public void setKeySlot(byte[] keyId) {
        this.mKeySlot = keyId;
    }

    public void setKeyTrackingReceipt() {
        this.mKeyTrackingReceipt = true;
    }

    public void setKeyType(String mKeyType) {
        this.mKeyType = mKeyType;
    }

    public void setLELR(boolean LELR) {
        this.mLELR = LELR;
    }

    public void setLongTermSharedScret(byte[] mLongTermSharedScret) {
        this.mLongTermScret = mLongTermSharedScret;
    }

    public void setMbxEndOffset(byte[] mbxEndOffset) {
        this.mMbxEndOffset = mbxEndOffset;
        if (DEBUG) Log.i(LogTag,"mMbxEnd_offset: " + ByteUtils.toHexString(mbxEndOffset));
    }

    public void setNFCCapability(boolean NFCCapability) {
        this.mNFCCapability = NFCCapability;
    }

    public void setNotAfter(byte[] Not_after) {
        this.mNot_after = Not_after;
    }

    public void setNotBefore(byte[] Not_before) {
        this.mNot_before = Not_before;
    }

    public void setOnlineCertificateDeliver() {
        this.mOnlineCertificateDeliver = true;
    }

    public void setPairingStatus(int pairingStatus) {
        mPairingStatus = pairingStatus;
    }

    public void setPrivMbxSize(byte[] privMbxSize) {
        this.mPriv_mbx_size = privMbxSize;
    }

    public void setSharePswRequired(boolean share_psw) {
        this.mSharePswRequired = share_psw;
    }

    public void setShareableKeys(int shareableKeys) {
        this.mShareableKeys = shareableKeys;
    }

    public void setSharedKeys(int sharedKeys) {
        mSharedKeys = sharedKeys;
    }

    public void setSigBmpOffset(byte[] mSigBmpOffset) {
        this.mSigBmpOffset = mSigBmpOffset;
    }

    public void setSlotIdentBmpOffset(byte[] value) { this.mSlotIdentBmpOffset = value; }

    public void setSlotIdentLstOffest(byte[] mSlotIdentLstOffest) {
        this.mSlotIdentLstOffset = mSlotIdentLstOffest;
    }

    public void setStandardProfile(int mProfile) {
        this.mProfile = mProfile;
    }

    public void setTag46(byte tag46) {
        this.mTag46 = tag46;
    }

    public void setTag47(byte tag47) {
        this.mTag47 = tag47;
    }

    public void setTransactionCodeCl(byte[] code) {
        this.mTranCodeCl = code;
    }

    public void setTransactionCodeWired(byte[] code) {
        this.mTranCodeWired = code;
    }

    public void setUWBCapability(boolean UWBCapability) {
        this.mUWBCapability = UWBCapability;
    }

    public void setUrlLink(String urlLink) {
        this.mUrlLink = urlLink;
    }

    public void setVehicleId(byte[] VehicleId) {
        this.mVehicleId = VehicleId;
    }

    public void setVehicleIntermediateCertificate(byte[] vic) {
        mVehicleIntermediateCertificate = vic;
    }

    public void setVehicleOemId(String oemId) {
        this.mVehicleOemId = oemId;
    }

    public void setVehiclePK(byte[] pk) {
        this.mVehiclePK = pk;
    }

    public void setVehiclePkCertificate(byte[] pkcerti) {
        mVehiclePkCertificate = pkcerti;
    }

    public void setVehiclePropDatOffset(byte[] VehiclePropDatOffset) {
        this.mVehiclePropDatOffset = VehiclePropDatOffset;
    }

    public void setVehicleWirelessCapabilities(String wc) {
        mVehicleWirelessCapabilities = wc;
    }

    public void setVersion(byte[] version) {
        this.mVersion = version;
    }

    /**
     * The visibility setters accept only 0 or 1. Any other byte is ignored silently, and the field
     * keeps its previous value, 0x1F by default.
     */
    public void setVisibilityWiredPersist(byte persist) {
        if (persist==0 || persist==1) {
            mVisibilityWiredPersist = persist;
        }
    }

    public void setVisibilityWiredVolatile(byte volatil) {
        if (volatil==0 || volatil==1) {
            mVisibilityWiredVolatile = volatil;
        }
    }

    public void setVisibilityWlPersist(byte persist) {
        if (persist==0 || persist==1) {
            mVisibilityClPersist = persist;
        }
    }

    public void setVisibilityWlVolatile(byte volatil) {
        if (volatil==0 || volatil==1) {
            mVisibilityClVolatile = volatil;
        }
    }

    public void set_key_share_psw_required() {
        mKey_share_psw = true;
    }

    /**
     * Replaces the configuration stored inside an existing record with this instance and saves it.
     * A null key name returns without doing anything. Load and save failures are thrown to the
     * caller, unlike in flushLongTermConfig.
     */
    public void updateEPConfigToRecord(Context context, String keyName)
            throws IOException, ClassNotFoundException{
        if (keyName==null) {
            return;
        }
        // The record is loaded under keyName.toLowerCase() but saved under
        // ByteUtils.toRecordKey(keyName). Callers must pass a name for which both forms point to
        // the same record.
        DigitalKeyRecord dkr = (DigitalKeyRecord)RecordFileStore.loadRecord(context, keyName.toLowerCase());
        dkr.setEPConfig(this);
        RecordFileStore.saveRecord(context, dkr, ByteUtils.toRecordKey(keyName));
    }

    public void updateKeyShareEpConfig(byte[] config) {
        mKeyShareConf = config;
        if (DEBUG) Log.i(LogTag,"KeyShare_ep_config : " + ByteUtils.toHexString(mKeyShareConf));
    }

    /**
     * Null is ignored and keeps the previous mapping. updateRoutingInfo below stores null as
     * given, which clears the routing info.
     */
    public void updateMbMapping(byte[] MbMapping) {
        if (MbMapping != null)
            mMBMapping = MbMapping;
    }

    public void updateRoutingInfo(byte[] routing) {
        mRoutingInfo = routing;
    }

    public void updateWirelessCapbility(byte[] wcc) {
        if (wcc != null)
            mWCC = wcc;
    }

    /**
     * Copies the persisted fields from a stored instance into this one, sharing the same array
     * references. Fields outside this list, such as mEPId, mInstanceCAId, mCountLimit, the
     * transaction codes and the visibility bytes, keep whatever this instance already holds.
     */
    private void restoreLongTermConfig(EPConfig ep_config) {
        mRoutingInfo = ep_config.mRoutingInfo;
        // The stored flag is copied, but loadLongTermConfig sets mLoadedConfig to true right after
        // this method returns.
        mLoadedConfig = ep_config.mLoadedConfig;
        mFriendName = ep_config.mFriendName;
        mBTAddr = ep_config.mBTAddr;
        mKeySharePswLen = ep_config.mKeySharePswLen;
        mKeyProfileList = ep_config.mKeyProfileList;
        mImmoTokenKeyslotSource = ep_config.mImmoTokenKeyslotSource;
        mKeyTrackingReceipt = ep_config.mKeyTrackingReceipt;
        mOnlineCertificateDeliver = ep_config.mOnlineCertificateDeliver;
        mConfidentMbAuth1 = ep_config.mConfidentMbAuth1;
        mPrivateMbAuth1 = ep_config.mPrivateMbAuth1;
        mVehicleId = ep_config.mVehicleId;
        mSigBmpOffset = ep_config.mSigBmpOffset;
        mMbxEndOffset = ep_config.mMbxEndOffset;
        mImmobilezierTokeLen = ep_config.mImmobilezierTokeLen;
        mSlotIdentLstOffset = ep_config.mSlotIdentLstOffset;
        mSlotIdentBmpOffset = ep_config.mSlotIdentBmpOffset;
        mVehiclePropDatOffset = ep_config.mVehiclePropDatOffset;
        mKeyAttOffset = ep_config.mKeyAttOffset;
        mIRK = ep_config.mIRK;
        mLongTermScret = ep_config.mLongTermScret;
        mKeyShareConf = ep_config.mKeyShareConf;
        mMBMapping = ep_config.mMBMapping;
        mWCC = ep_config.mWCC;
        mKeySlot = ep_config.mKeySlot;
        mKBleIntro = ep_config.mKBleIntro;
        mKBleMaster = ep_config.mKBleMaster;
        mKBleOob = ep_config.mKBleOob;
        mDuplicateVehicleIdTerminationAttestation = ep_config.mDuplicateVehicleIdTerminationAttestation;
        mDuplicateVehicleIdKeyId = ep_config.mDuplicateVehicleIdKeyId;
        mKeyType = ep_config.mKeyType;

        mBrandId = ep_config.mBrandId;
        mVehiclePkCertificate = ep_config.mVehiclePkCertificate;
        mVehicleIntermediateCertificate = ep_config.mVehicleIntermediateCertificate;
        mTag46 = ep_config.mTag46;
        mTag47 = ep_config.mTag47;
        mVersion = ep_config.mVersion;
        mVehiclePK = ep_config.mVehiclePK;
        mNot_before = ep_config.mNot_before;
        mNot_after = ep_config.mNot_after;
        mAuth_PK = ep_config.mAuth_PK;
        mConf_mbx_size = ep_config.mConf_mbx_size;
        mPriv_mbx_size = ep_config.mPriv_mbx_size;
        mNFCCapability = ep_config.mNFCCapability;
        mUWBCapability = ep_config.mUWBCapability;
        mBLECapability = ep_config.mBLECapability;
        mLELR = ep_config.mLELR;
        mShareableKeys = ep_config.mShareableKeys;
        mSharedKeys = ep_config.mSharedKeys;
        mSharePswRequired = ep_config.mSharePswRequired;
        mAuthType = ep_config.mAuthType;
        mAuthOptions = ep_config.mAuthOptions;
        mPairingStatus = ep_config.mPairingStatus;
        mUrlLink = ep_config.mUrlLink;
        mVehicleWirelessCapabilities = ep_config.mVehicleWirelessCapabilities;

    }

    /**
     * Prints every field, key material included. Arrays come out as signed decimal lists, so a
     * byte 0xFF appears as -1.
     */
    @Override
    public String toString() {
        return "EPConfig{" +
                "LogTag='" + LogTag + '\'' +
                ", DEBUG=" + DEBUG +
                ", mTag46=" + mTag46 +
                ", mTag47=" + mTag47 +
                ", mVersion=" + Arrays.toString(mVersion) +
                ", mAuth_PK=" + Arrays.toString(mAuth_PK) +
                ", mConf_mbx_size=" + Arrays.toString(mConf_mbx_size) +
                ", mPriv_mbx_size=" + Arrays.toString(mPriv_mbx_size) +
                ", mKeySlot=" + Arrays.toString(mKeySlot) +
                ", mCountLimit=" + Arrays.toString(mCountLimit) +
                ", mEPId=" + Arrays.toString(mEPId) +
                ", mVehicleId=" + Arrays.toString(mVehicleId) +
                ", mInstanceCAId=" + Arrays.toString(mInstanceCAId) +
                ", mVehiclePK=" + Arrays.toString(mVehiclePK) +
                ", mNot_before=" + Arrays.toString(mNot_before) +
                ", mNot_after=" + Arrays.toString(mNot_after) +
                ", mBrandId=" + Arrays.toString(mBrandId) +
                ", mVehicleOemId='" + mVehicleOemId + '\'' +
                ", mKey_identifer='" + mKey_identifer + '\'' +
                ", mProfile=" + mProfile +
                ", mFriendName='" + mFriendName + '\'' +
                ", mKeyStatus=" + mKeyStatus +
                ", mBrandName='" + mBrandName + '\'' +
                ", mShareableKeys=" + mShareableKeys +
                ", mSharedKeys=" + mSharedKeys +
                ", mSharePswRequired=" + mSharePswRequired +
                ", mSigBmpOffset=" + Arrays.toString(mSigBmpOffset) +
                ", mMbxEndOffset=" + Arrays.toString(mMbxEndOffset) +
                ", mImmobilezierTokeLen=" + Arrays.toString(mImmobilezierTokeLen) +
                ", mSlotIdentBmpOffset=" + Arrays.toString(mSlotIdentBmpOffset) +
                ", mSlotIdentLstOffset=" + Arrays.toString(mSlotIdentLstOffset) +
                ", mVehiclePropDatOffset=" + Arrays.toString(mVehiclePropDatOffset) +
                ", mKeyAttOffset=" + Arrays.toString(mKeyAttOffset) +
                ", mIRK=" + Arrays.toString(mIRK) +
                ", mBTAddr=" + Arrays.toString(mBTAddr) +
                ", mLongTermScret=" + Arrays.toString(mLongTermScret) +
                ", mKeyShareConf=" + Arrays.toString(mKeyShareConf) +
                ", mRoutingInfo=" + Arrays.toString(mRoutingInfo) +
                ", mDK_ver=" + Arrays.toString(mDK_ver) +
                ", mMBMapping=" + Arrays.toString(mMBMapping) +
                ", mWCC=" + Arrays.toString(mWCC) +
                ", mNFCCapability=" + mNFCCapability +
                ", mUWBCapability=" + mUWBCapability +
                ", mBLECapability=" + mBLECapability +
                ", mLELR=" + mLELR +
                ", mKBleOob=" + Arrays.toString(mKBleOob) +
                ", mKBleMaster=" + Arrays.toString(mKBleMaster) +
                ", mKBleIntro=" + Arrays.toString(mKBleIntro) +
                ", mKeyTrackingReceipt=" + mKeyTrackingReceipt +
                ", mKey_share_psw=" + mKey_share_psw +
                ", mKeySharePswLen=" + mKeySharePswLen +
                ", mKeyProfileList=" + Arrays.toString(mKeyProfileList) +
                ", mImmoTokenKeyslotSource=" + Arrays.toString(mImmoTokenKeyslotSource) +
                ", mOnlineCertificateDeliver=" + mOnlineCertificateDeliver +
                ", mConfidentMbAuth1=" + Arrays.toString(mConfidentMbAuth1) +
                ", mPrivateMbAuth1=" + Arrays.toString(mPrivateMbAuth1) +
                ", mTranCodeWired=" + Arrays.toString(mTranCodeWired) +
                ", mTranCodeCl=" + Arrays.toString(mTranCodeCl) +
                ", mVisibilityClPersist=" + mVisibilityClPersist +
                ", mVisibilityClVolatile=" + mVisibilityClVolatile +
                ", mVisibilityWiredPersist=" + mVisibilityWiredPersist +
                ", mVisibilityWiredVolatile=" + mVisibilityWiredVolatile +
                ", mClearVisibilityVolatile=" + mClearVisibilityVolatile +
                ", mDuplicateVehicleIdKeyId=" + Arrays.toString(mDuplicateVehicleIdKeyId) +
                ", mDuplicateVehicleIdTerminationAttestation=" + Arrays.toString(mDuplicateVehicleIdTerminationAttestation) +
                ", mLoadedConfig=" + mLoadedConfig +
                ", mKeyType='" + mKeyType + '\'' +
                ", mVehiclePkCertificate=" + Arrays.toString(mVehiclePkCertificate) +
                ", mVehicleIntermediateCertificate=" + Arrays.toString(mVehicleIntermediateCertificate) +
                ", mAuthType=" + Arrays.toString(mAuthType) +
                ", mAuthOptions=" + Arrays.toString(mAuthOptions) +
                ", mPairingStatus=" + mPairingStatus +
                ", mUrlLink='" + mUrlLink + '\'' +
                ", mVehicleWirelessCapabilities='" + mVehicleWirelessCapabilities + '\'' +
                '}';
    }
}
