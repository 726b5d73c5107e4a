/*
 * Runs the receiving side of a shared digital key. It reads an invite from a remote mailbox and
 * turns it into displayable key data, then creates a key endpoint on the secure element and posts
 * a sign request back. Afterwards it imports the owner's attestation and setup data, registers the
 * key through KtsShared and removes the mailbox entry. State lives in instance fields and is
 * mirrored into a KeyShareRecord saved under the mailbox id, so a later instance can resume
 * through loadFriend and restoreFrom. The calls depend on order: parseXpsUrl (via
 * getInviteKeyInfo) sets the url, secret, claim and record; fetchSecretMailbox fixes the secret's
 * encoding; updateFriend creates the key; acceptInvite completes it. All mailbox traffic goes
 * through DkfServiceClient as TLV containers carrying the device claim and the url.
 */
package com.xiaomi.digitalkey.wearable.keyshare;

import android.content.Context;

import com.welderex.wear.BerTlvParser;
import com.welderex.wear.BleConstants;
import com.welderex.wear.BrandInfo;
import com.welderex.wear.ByteUtils;
import com.welderex.wear.CertParser;
import com.welderex.wear.CryptoUtils2;
import com.welderex.wear.DebugConfig;
import com.welderex.wear.DkfServiceClient;
import com.welderex.wear.KeyGenerator2;
import com.welderex.wear.RecordFileStore;
import com.welderex.wear.TlvNode;
import com.xiaomi.digitalkey.ccc.api.DigitalKeyAccessProfile;
import com.xiaomi.digitalkey.ccc.api.DigitalKeyData;
import com.xiaomi.digitalkey.wearable.CertificateManager;
import com.xiaomi.digitalkey.wearable.EPConfig;
import com.xiaomi.digitalkey.wearable.Endpoint;
import com.xiaomi.digitalkey.wearable.WearableSEProxy;
import com.xiaomi.digitalkey.wearable.keytracking.KtsShared;
import com.xiaomi.digitalkey.wearable.storage.DigitalKeyRecord;
import com.xiaomi.digitalkey.wearable.storage.KeyShareRecord;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bouncycastle.util.encoders.Base64;

/**
 * Holds the state of one share as plain fields that are written by one stage and read by the next,
 * so the whole flow must run on the same instance or on one rebuilt by loadFriend. endpointData
 * and keySlot are set only inside createShare and are not restored from the record, so
 * buildSignRequest and saveSlotId depend on createShare having run on this same instance.
 */
public class KeyShareFriend {
    private static final boolean DEBUG = DebugConfig.LOG_ENABLED;
    Context context;
    /**
     * Single-byte values kept as arrays so they can be compared with TLV values through
     * ByteUtils.bytesEqual; within this class only TAG_20_VALUE is read, where fetchSecretMailbox
     * checks the owner's cancel code against it.
     */
    public static  byte[] ZERO_VALUE  = {0x00};
    public static  byte[] ONE_VALUE   = {0x01};
    public static  byte[] TWO_VALUE   = {0x02};
    public static  byte[] THREE_VALUE = {0x03};
    public static  byte[] FOUR_VALUE  = {0x04};
    public static  byte[] FIVE_VALUE  = {0x05};
    public static  byte[] SIX_VALUE   = {0x06};
    public static  byte[] SEVEN_VALUE = {0x07};
    public static  byte[] EIGHT_VALUE = {0x08};
    public static  byte[] TAG_20_VALUE = {0x20};
    public static  byte[] TAG_21_VALUE = {0x21};
    public static  byte[] TAG_22_VALUE = {0x22};
    public static  byte[] MINUS_ONE_VALUE = {(byte)0xFF};


    private static String KEY_ID_LABEL = "KeyId";
    private static String PR_KEY_LABEL = "prKey";
    private static String SESSION_ID_LABEL = "SessionId";
    /**
     * Gives restoreFrom a non-null friendlyName when the record has none, because
     * buildDigitalKeyData, buildDataFromReentry and acceptInvite call new String(friendlyName),
     * which throws on a null array.
     */
    private static String EMPTY_TEXT = "";

    /**
     * Invite secret as text, either Base64 or hex. fetchSecretMailbox records the format on
     * shareRecord, and the decoders in queryMailboxReady, updateMailbox and acceptInvite pick
     * Base64.decode or hexToBytes from that flag.
     */
    public String secret;
    String shareId;
    public String[] authType;
    public String[] activationOptions;
    String sharingId;
    String shareStage;
    KeyShareRecord shareRecord;
    /**
     * Written into the record by createShare once the endpoint and key id exist.
     */
    public static String SHARE_STAGE_CREATED = "created"; // share created, need to update mailbox
    byte [] keyCertificate;

    /**
     * Raw reply of createEndpoint. KeyGenerator2 derives the key id and the key certificate from
     * it, and buildSignRequest sends it unchanged as the U0 node.
     */
    byte[] endpointData;
    /**
     * Hex key identifier. importSettings returns commandE while it is null, and createOrUpdate and
     * buildPinReentryRequest put its upper-case form into the mailbox payload.
     */
    String keyId; // key identifier after created shared key
    String shareName;
    String vehicleOemId = null;
    String vehicleBrandId = null;
    String vehicleBrandName = null;
    Endpoint endpoint;

    /** initial parse from xps invite url **/
    String mailboxId;
    String url;        // xps url
    /**
     * Claim that identifies this device in every mailbox query, update and removal as the N node.
     * parseXpsUrl reuses the claim from a saved record for the same mailbox, so parsing the same
     * invite twice keeps the same claim.
     */
    String deviceClaim;
    /**
     * Notification token sent as the W node of mailbox updates. fetchToken fills and caches it, so
     * the service is asked for it once per instance unless a restored record already holds it.
     */
    byte[] notificationData;
    String routingInfo = null;

    /**
     * Auth1 mailbox values from tags 4A and 4B. They are saved in the record and re-applied to the
     * endpoint config in importSettings before the setup check.
     */
    byte[] confidentMbAuth1  = null;
    byte[] privateMbAuth1  = null;
    byte[] keySlot  = null;
    byte[] vehicleId  = null;
    /**
     * B0 payload read from the mailbox. It is kept here and in the record so updateFriend can pass
     * it to createShare in a later call.
     */
    byte[] inviteData  = null;

    /** certificates data **/
    byte[] notBefore; // from certificate
    byte[] notAfter;
    byte[] friendlyName;

    /**
     * Only one of these is filled per certificate: ENUMERATED gives standardProfile, OCTET STRING
     * gives propertyProfile.
     */
    int standardProfile;
    byte[] propertyProfile;

    /**
     * Set from the N0 node (remaining attempts) and the O0 node (PIN length) in
     * buildDigitalKeyData. friendPin comes from setFriendPin and must be set before
     * buildSignRequest or buildPinReentryRequest when a PIN is required.
     */
    boolean devicePinRequired=false;
    Integer pinLength;
    int attempts;
    String friendPin;
    /**
     * Set to true by tags DB and DC in parseFlagTags; nothing here resets them to false.
     */
    boolean hasConfidentFlag;
    boolean hasPrivateFlag;

    /**
     * Encoded F0 container from buildSignRequest. It is saved in the record so that
     * buildPinReentryRequest can resend the same certificates with a new PIN.
     */
    byte[] signRequest;
    /**
     * Offset taken from tag C3 in importSettings and passed to writeKeyAttestationSignature.
     */
    short attestationOffset;

    /**
     * Each instance owns a fresh Endpoint. shareRecord stays null until parseXpsUrl or restoreFrom
     * runs, and every method that writes to the record needs one of them first.
     */
    public KeyShareFriend(Context context) {
        this.context = context;
        this.endpoint = new Endpoint();
    }
    /**
     * shareName holds the whole invite text, which getInviteKeyInfo later hands to parseXpsUrl.
     */
    public KeyShareFriend(Context context, String shareName) {
        this.context = context;
        this.shareId = shareName;
        this.shareName = shareName;
        this.endpoint = new Endpoint();
    }
    /**
     * Loads the stored object under instanceId (the mailbox id), casts it to KeyShareRecord and
     * returns null when loading yields nothing. A record whose share type equals FRIEND ignoring
     * case becomes a new instance with all fields restored from it.
     */
    public static KeyShareFriend loadFriend(Context context, String instanceId) {
        KeyShareRecord friend = (KeyShareRecord) loadShareRecord(context, instanceId);
        KeyShareFriend instanceFriend = null;
        if (friend == null)
            return null;

        if (friend.getShareType().equalsIgnoreCase("FRIEND"))
            instanceFriend = new KeyShareFriend (context);
        instanceFriend.restoreFrom(friend);
        return instanceFriend;
    }

    /**
     * Builds a KtsShared bound to the OEM id and this instance's endpoint, sets the brand and
     * vehicle id, and returns the result of sending the request for the key id and friendly name.
     * acceptInvite returns this result as its own.
     */
    private boolean triggerKts(Context context, byte[] key_id, int type, String oem_id, String friendly_name,
            String brand_name, byte[] vehicle_id) throws KtsShared.RetryKTSException {
        KtsShared kts = new KtsShared(context, oem_id, endpoint);
        kts.setBrand(brand_name);
        kts.setVehicleId(vehicle_id);
        return kts.sendKtsRequest(key_id, friendly_name);
    }

    /** Import settings for a key
     *
     */
    public byte[] importSettings(byte[] data) throws IOException, RetryException {
        // Applies the owner's import data to a key already created by createShare. It first
        // collects the top-level tags, then stores the vehicle offsets from M0 in the key's
        // config, rebuilds the attestation package, and finally opens a secure element session to
        // write the attestation, update the mailboxes and check setup. It returns commandA on
        // success and commandE when data is missing; card failures raise RetryException.
        String input_secret = secret;
        byte[] secret = ByteUtils.hexToBytes(input_secret);
        // Without a key id there is no endpoint config to load or write to, so the data is
        // rejected before any parsing.
        if (keyId == null) {
            return BleConstants.commandE;
        }
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("Import settings for keyid:").append(keyId).append("\n data:").append(ByteUtils.toHex(data));
        }
        byte[] key_identifier = ByteUtils.hexToBytes(keyId);
        /** step 1. get ATTESTATION_PACKAGE **/
        byte[] attest_package = null;
        byte[] k1_app_id = null;
        byte[] l1_acc_auth = null;
        byte[] n1_re_sign = null;
        byte[] o1_cert_data = null;
        byte[] attest_sig = null;
        byte [] confidentData = null;
        byte [] privateData = null;
        byte [] capability  = null;

        BerTlvParser parser = new BerTlvParser();
        parser.parse(data);
        // Top-level tags: V0 nests the attestation parts K1, L1, N1 and O1; M0 carries vehicle
        // config offsets; 4A and 97 carry the confidential and private mailbox data. If a tag
        // repeats, the later value overwrites the earlier one.
        for (TlvNode node : parser.getNodes()) {
            if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandV0)) {
                attest_package = node.getValue();
                BerTlvParser parser_package = new BerTlvParser();
                parser_package.parse(attest_package);
                for (TlvNode pnode : parser_package.getNodes()) {
                    if (ByteUtils.bytesEqual(pnode.getTag(), BleConstants.commandK1)) {
                        k1_app_id = pnode.getValue();
                    }
                    if (ByteUtils.bytesEqual(pnode.getTag(), BleConstants.commandL1)) {
                        l1_acc_auth = pnode.getValue();
                    }
                    if (ByteUtils.bytesEqual(pnode.getTag(), BleConstants.commandN1)) {
                        n1_re_sign = pnode.getValue();
                    }
                    if (ByteUtils.bytesEqual(pnode.getTag(), BleConstants.commandO1)) {
                        o1_cert_data = pnode.getValue();
                    }
                }
            }
            if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandUpperM0)) {
                attest_sig = node.getValue();
            }
            if (ByteUtils.bytesEqual(node.getTag(), new byte[] {0x4A})) {
                confidentData = node.getValue();
            }
            if (ByteUtils.bytesEqual(node.getTag(), new byte[] {(byte)0x97})) {
                privateData = node.getValue();
            }
            if (ByteUtils.bytesEqual(node.getTag(), new byte[] {})) {
                capability = node.getValue();
                parseCapability(key_identifier, capability);
            }
        }
        // M0 is required because the attestation offset used by the write below only comes from
        // it.
        if (attest_sig == null) {
            return BleConstants.commandE;
        }
        /** step 2. get Vehicle config **/
        parser.parse(attest_sig);
        List<TlvNode> vehicle_config_list = parser.getNodes();
        EPConfig config = endpoint.getOrLoadConfig(key_identifier);
        // Only the first tag byte is compared. Each recognized tag sets one offset field on the
        // config loaded for this key, and unknown tags are skipped.
        for (TlvNode vnode : vehicle_config_list) {
            if (vnode.getTag()[0] == (byte)0xD0) {
                config.setSigBmpOffset(vnode.getValue());
            }
            if (vnode.getTag()[0] == (byte)0xD1) {
                config.setMbxEndOffset(vnode.getValue());
            }
            if (vnode.getTag()[0] == (byte)0xD2) {
                config.setImmtokenLen(vnode.getValue());
            }
            if (vnode.getTag()[0] == (byte)0xC0) {
                config.setSlotIdentBmpOffset(vnode.getValue());
            }
            if (vnode.getTag()[0] == (byte)0xC1) {
                config.setSlotIdentLstOffest(vnode.getValue());
            }
            if (vnode.getTag()[0] == (byte)0xC2) {
                config.setVehiclePropDatOffset(vnode.getValue());
            }
            if (vnode.getTag()[0] == (byte)0xC3) {
                config.setKeyAttOffset(vnode.getValue());
                // The cast keeps the low 16 bits, so a value above 32767 wraps: 40000 becomes
                // 40000 - 65536 = -25536.
                attestationOffset = (short)ByteUtils.toInt(vnode.getValue());
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("ATTESTATION_PACKAGE_OFFSET: ").append(attestationOffset);
                }
            }
        }
        // The config is flushed before the package checks, so the offsets persist even when the
        // method then returns commandE.
        config.flushLongTermConfig(context, key_identifier);

        // K1, L1 and N1 are required, while O1 is passed on even when null. K1 must hold at least
        // eight bytes, because buildAttestationPackage copies exactly eight of them.
        if (attest_package == null || k1_app_id == null || l1_acc_auth == null || n1_re_sign == null) {
            return BleConstants.commandE;
        }
        // The rebuilt package replaces the raw V0 value. t1 is passed as null, so the optional 45
        // node is not added on this path.
        attest_package = buildAttestationPackage(k1_app_id, l1_acc_auth, n1_re_sign, null, o1_cert_data);
        if (attest_package == null) {
            return  BleConstants.commandE;
        }
        /** step. setup **/
        Endpoint ep = endpoint;
        // The finally block releases the proxy on every exit, including the RetryException paths.
        try {
            ep.openSession();
            ep.selectWithRetry();
            // The package is written at the offset from tag C3. Any reply other than commandA
            // aborts through RetryException, before any mailbox bit is touched.
            byte[] receive_attest_data = ep.writeKeyAttestationSignature(
                    key_identifier, attestationOffset, attest_package);
            if (!ByteUtils.bytesEqual(BleConstants.commandA, receive_attest_data)) {
                throw new RetryException();
            }

            // The two bit changes bracket the writes: stateBonded is cleared first, and stateIdle
            // is set only after the data update and the setup check pass. An exception in between
            // leaves the idle bit unset.
            ep.setPrivateMailboxBit(key_identifier, BleConstants.stateBonded, BleConstants.flagClear);
            // The confidential update needs both values. A missing applet is turned into
            // RetryException so the caller can repeat the import.
            if (confidentData != null && privateData != null) {
                try {
                    ep.updateConfidentialData(key_identifier, 0, privateData, confidentData);
                } catch (WearableSEProxy.AppletNotFoundException e) {
                    throw new RetryException();
                }
            }
            // The saved Auth1 values are copied into the config only when at least one exists, and
            // then isSetupSuccess must confirm the setup or the import is retried.
            if (confidentMbAuth1 != null || privateMbAuth1 != null) {
                if (confidentMbAuth1 != null) {
                    ep.getOrLoadConfig(key_identifier).setAuth1ConfidentialMB(confidentMbAuth1);
                }
                if (privateMbAuth1 != null) {
                    ep.getOrLoadConfig(key_identifier).setAuth1PrivateMB(privateMbAuth1);
                }
                if (!ep.isSetupSuccess(key_identifier)) {
                    throw new RetryException();
                }
            }
            ep.setPrivateMailboxBit(key_identifier, BleConstants.stateIdle, BleConstants.flagSet);
        } finally {
            ep.releaseProxy();
        }
        return BleConstants.commandA;
    }

    /** Build Endpoint stage **/
    public void createShare(byte[] data) throws KeyShareException,
            KeyShareCreateFailException, Endpoint.EndpointExistException,
            KeyShareCANotReadyException, CertificateException, IOException,
            Endpoint.EndpointTerminatedNetworkException, DigitalKeyInsufficientSpaceException {
        // Creates the friend's key endpoint from invite data. It parses the vehicle, flag,
        // certificate and routing tags into a new config, waits for the OEM certificates, creates
        // the endpoint, derives the key id, persists the config and slot id, and saves the record
        // at stage created, step 2. shareRecord must already exist, because its fields are set at
        // the end.
        if (data == null) {
            throw new KeyShareException("Fatal No payload data!");
        }
        Endpoint ep = endpoint;
        // A new config is attached to the endpoint before parsing, so every tag parsed below lands
        // in the config used by createEndpoint.
        EPConfig config = new EPConfig();
        ep.setConfig(config);
        String vehicle_oem_id = null;
        // step 1: parse vehicle data
        BerTlvParser parser = new BerTlvParser();
        parser.parse(data);
        // Tags 4A and 4B can arrive at the top level or inside F1 through parseFlagTags. Whichever
        // is processed last wins in both the config and the fields.
        for (TlvNode node : parser.getNodes()) {
            if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandX0)) {
                // step 2: parse VEHICLE_DATA tags
                parseVehicleTags(node.getValue(), config);
            }
            if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandF1)) {
                // step 2: FLAGS_DATA
                parseFlagTags(node.getValue(), config);
            }
            if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandUpperA0)) {
                // step 3: parse certificate tlv
                parseCertTlv(node.getValue());
            }
            if (ByteUtils.bytesEqual(node.getTag(), new byte[] {0x59})) {
                // step 4: get oem id
                String vid = parseRoutingInfo(node.getValue());
                vehicle_oem_id = vid;
                vehicleOemId = vid;
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Vehicle oem id: ").append(vid);
                }
            }
            if (ByteUtils.bytesEqual(node.getTag(), new byte[] {0x4A})) {
                config.setAuth1ConfidentialMB(node.getValue());
                confidentMbAuth1 = node.getValue();
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("mConfidentMbAuth1 : ").append(ByteUtils.toHex(confidentMbAuth1));
                }
            }
            if (ByteUtils.bytesEqual(node.getTag(), new byte[] {0x4B})) {
                config.setAuth1PrivateMB(node.getValue());
                privateMbAuth1 = node.getValue();
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("mPrivateMbAuth1 : ").append(ByteUtils.toHex(privateMbAuth1));
                }
            }
        }
        // A missing OEM id or certificates that do not load in time end here. createOrUpdate maps
        // this exception to error code 7 for the owner.
        if (!waitForCertificate(vehicle_oem_id)) {
            throw new KeyShareCANotReadyException("Certificate is not ready");
        }
        // step 7: verify CARKEY_SDK_AUTH_PK
        if (verifyAuthPk(config.getAuthPk())) {
            populateConfig(config); // populate endpoint config file
        }

        // step 9: delete existing endpoint of the same vehicle if necessary
        if (ep.replaceExistingKey(context, config.getVehicleId(), 1)) {
            StringBuilder sb = new StringBuilder();
            sb.append("find and delete duplicate key for same vehicle: ").append(vehicleOemId);
        }
        // step 10: create endpoint
        endpointData = ep.createEndpoint();
        if (endpointData == null) {
            throw new KeyShareCreateFailException("Create EP fail");
        }
        // step 11: build keyid from returned data
        KeyGenerator2 kg = new KeyGenerator2(endpointData);
        byte[] key_identifier = kg.getKeyIdentifier();
        keyId = ByteUtils.toHex(key_identifier); // set key id
        config.setKeyIdentifier(keyId);
        config.setKeyType("SHARED");

        config.setBrandName(vehicleBrandName);
        config.setVehicleOemId(vehicleOemId);

        // The brand is looked up by name. When nothing is found, vehicleBrandId keeps its earlier
        // value from a restore or stays null.
        BrandInfo brand = BleConstants.lookupBrand(vehicleBrandName);
        if (brand != null) {
            vehicleBrandId = brand.getBrandId();
        }
        config.setBrandId(ByteUtils.hexToBytes(vehicleBrandId));

        config.setAuthType(authType);
        config.setAuthOptions(activationOptions);
        config.setUrlLink(url);
        // The config is flushed under the new key id before saveSlotId loads and rewrites the
        // DigitalKeyRecord stored under the same hex id.
        config.flushLongTermConfig(context, key_identifier);
        saveSlotId(keySlot, ByteUtils.toHex(key_identifier));

        RecordFileStore.deleteStaleRecords(context);

        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("create frnd key id:").append(keyId);
        }
        // The record receives the sharing id, key id, OEM and brand data, Auth1 values, vehicle id
        // and PIN settings, and is saved under mailboxId at the end so it matches the created key.
        shareRecord.setSharingId(sharingId);
        shareRecord.setKeyId(keyId);
        shareRecord.setShareType("FRIEND");
        shareRecord.setVehicleOemId(vehicleOemId);
        shareRecord.setVehicleBrandId(vehicleBrandId);
        shareRecord.setVehicleBrandName(vehicleBrandName);
        shareRecord.setShareStage(SHARE_STAGE_CREATED);
        shareRecord.setConfidentMbAuth1(confidentMbAuth1);
        shareRecord.setPrivateMbAuth1(privateMbAuth1);
        shareRecord.setVehicleID(config.getVehicleId());
        shareRecord.setStep(2);

        if (friendlyName != null) {
            shareRecord.setFriendlyName(new String(friendlyName));
        }
        shareRecord.setDevicePinRequired(devicePinRequired);
        shareRecord.setPinLength(pinLength);
        shareRecord.setAttempts(attempts);
        shareRecord.setAuthType(authType);
        shareRecord.setDeviceClaim(deviceClaim);

        keyCertificate = kg.getCertificate();
        saveShareRecord(mailboxId, shareRecord);
    }

    /**
     * parse xps url, claims and other parameters
     * @param inviteData
     */
    public void parseXpsUrl(String inviteData, boolean isProxy) {
        // Splits the invite text into the url (everything before keySpliter), the secret (starting
        // five characters after it) and the mailbox id (starting three characters after
        // url_mailbox_split, taken from the url). Unless isProxy is set, the claim comes from a
        // saved record for that mailbox or is a new random UUID; with isProxy the claim is left as
        // it is. A new record keyed by the claim then replaces shareRecord.
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("parseXPSUrl: ").append(inviteData);
        }
        String keySpliter = "";
        String url_mailbox_split = "";
        int key_start = inviteData.indexOf(keySpliter);
        String url = inviteData.substring(0, key_start);
        String secret = inviteData.substring(key_start + 5);
        int mailbox_start = inviteData.indexOf(url_mailbox_split);
        String mailboxId = url.substring(mailbox_start + 3);
        this.url = url;
        this.secret = secret;
        this.mailboxId = mailboxId;

        if (!isProxy) {
            KeyShareRecord friend = (KeyShareRecord) loadShareRecord(context, mailboxId);
            deviceClaim = (friend != null) ? friend.getDeviceClaim() : UUID.randomUUID().toString();
        }
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("mMailBoxId: ").append(inviteData);
            sb.append("mDevClaim: ").append(deviceClaim);
        }
        KeyShareRecord record = new KeyShareRecord(deviceClaim);
        record.setSecret(secret);
        record.setUrl(url);
        record.setMailboxId(mailboxId);
        shareRecord = record;
    }

    /** Of Friend Stage 1, loop query mail box for invite data availible **/
    public boolean queryMailboxReady() throws KeyShareIOErrorException,
            KeyShareQueryDeletedMailboxException, MailboxNotReadyException, RetryException {

        // Polls the mailbox for the owner's import data. IO-error and deleted-mailbox replies
        // throw. Otherwise the last U node's O payload is decrypted with the invite secret, and
        // the decrypted tags decide the outcome: C0 gives true, N0 asks for a retry, D0 gives
        // false, and none of them means the mailbox is not ready yet.
        byte[] ret_data = queryMailbox(deviceClaim, url);
        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandI)) {
            throw new KeyShareIOErrorException("query mailbox occurs IO error");
        }
        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandK)) {
            throw new KeyShareQueryDeletedMailboxException("query deleted mailbox");
        }
        byte[] payload = null;

        boolean result = false;
        // Replies of two bytes or fewer carry no payload, so they end in false below.
        if (ret_data != null && ret_data.length > 2) {
            result = ByteUtils.hasStatus(ret_data, BleConstants.commandA);
            // parse result
            byte[] mc_info = BerTlvParser.lastValueByTag(ret_data, BleConstants.commandU);
            payload = BerTlvParser.getPayloadFromTagNullPossible(mc_info, BleConstants.commandUpperO);
        }
        if (payload == null) {
            return false;
        }

        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("Json payload: ").append(new String(payload));
        }
        String secret = this.secret;
        // The secret is decoded with the format that fetchSecretMailbox recorded on the record.
        byte[] secret_enc = shareRecord.isBase64FormatSecret() ? Base64.decode(secret): ByteUtils.hexToBytes(secret);
        // decrypt json data
        byte[] shared_data = decryptSharingData(payload, secret_enc, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("queryMailbox: success ").append(result).append(" data != null ").append(shared_data != null);

        if (shared_data == null)
            return false;

        byte[] friend_data = BerTlvParser.getPayloadFromTagNullPossible(shared_data, BleConstants.commandUpperC0);
        sb = new StringBuilder();
        sb.append("getPayloadFromTagNullPossible: success ").append(friend_data != null);
        // C0 means the import data has arrived; acceptInvite reads and applies it.
        if (friend_data != null) {
            return true;
        }

        byte [] pin  = BerTlvParser.getPayloadFromTagNullPossible(shared_data, BleConstants.commandN0);
        // N0 means a PIN exchange is still open, so the caller is told to try again later instead
        // of getting false.
        if (pin != null) {
            // communication with mc for fpin,retry later
            throw new RetryException("retry fpin");
        }

        byte[] err = BerTlvParser.getPayloadFromTagNullPossible(shared_data, BleConstants.commandUpperD0);

        // Data with none of C0, N0 or D0 is treated as not ready yet, while a D0 error only logs
        // and returns false.
        if (err == null) {
            throw new MailboxNotReadyException();
        } else {
            sb = new StringBuilder();
            sb.append("getPayloadFromTagNullPossible: err ").append(ByteUtils.toHex(err));
            return false;
        }
    }
    /**
     * Sends a T container holding the claim as N and the url as P through the service client and
     * returns the raw reply. Callers compare it with the commandI, commandJ and commandK status
     * values before reading any payload.
     */
    public byte[] queryMailbox(String dev_claim, String url) {
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("queryMailbox: ").append(url);
            sb.append("claim: ").append(dev_claim);
        }
        DkfServiceClient dkfclient = DkfServiceClient.peekInstance();
        TlvNode inner = new TlvNode(BleConstants.commandT, Arrays.asList(
                new TlvNode(BleConstants.commandUpperN, dev_claim.getBytes()),
                new TlvNode(BleConstants.commandUpperP, url.getBytes())
        ));
        byte[] query_data = dkfclient.process(inner.encode());
        return query_data;
    }
    /**
     * Copies every persisted field back from the record. endpointData, keySlot and friendPin are
     * not restored, so buildSignRequest needs createShare in the same instance and a PIN must be
     * set again.
     */
    public void restoreFrom(KeyShareRecord record) {
        secret = record.getSecret();
        url = record.getUrl();
        deviceClaim = record.getDeviceClaim();
        notificationData = record.getNotificationData();
        vehicleOemId = record.getVehicleOemId();
        mailboxId = record.getMailboxId();

        inviteData = record.getInviteData();
        vehicleBrandId = record.getVehicleBrandId();
        vehicleBrandName = record.getVehicleBrandName();
        String friendlyName = record.getFriendlyName();
        keyId = record.getKeyId();
        confidentMbAuth1 = record.getConfidentMbAuth1();
        privateMbAuth1 = record.getPrivateMbAuth1();
        activationOptions = record.getActivationOptions();

        // A missing name becomes an empty array, so later new String(friendlyName) calls do not
        // throw.
        if (friendlyName != null)
            this.friendlyName = friendlyName.getBytes();
        else {
            this.friendlyName = EMPTY_TEXT.getBytes();
        }
        vehicleId = record.getVehicleID();

        shareStage = record.getShareStage();
        authType  = record.getAuthType();
        sharingId = record.getSharingId();
        devicePinRequired = record.getDevicePinRequired();
        attempts = record.getAttempts();
        pinLength = record.getPinLength();
        signRequest = record.getSignRequest();
        notAfter = record.getNotAfter();
        notBefore = record.getNotBefore();
        standardProfile = record.getStandProfile();
        // The restored object itself becomes shareRecord, so later setters change it and the next
        // saveShareRecord writes those changes back.
        shareRecord = record;
        if (DEBUG) {
            StringBuilder sbd = new StringBuilder();
            sbd.append("restore data for Friend: ").append(record.toString());
            sbd = new StringBuilder();
            sbd.append("restore invite data for Friend: ").append(ByteUtils.toHex(inviteData));
        }
    }
    /** load/store various data **/
    public void saveShareRecord(String instId, Object instance) {
        // Writes any object under instId. IO errors are printed and swallowed, so callers continue
        // as if the write succeeded.
        try {
            RecordFileStore.writeRecord(context, instance, instId);
            if (instance instanceof KeyShareRecord) {
                KeyShareRecord instanceRecord = (KeyShareRecord)instance;
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Save share record successful!").append(instanceRecord.toString());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("Save share record fail!").append(e);
        }
    }
    /**
     * Returns null when loading throws IOException or ClassNotFoundException; callers treat null
     * as no saved share.
     */
    public static Object loadShareRecord(Context context, String instId) {
        Object obj = null;
        try {
            obj = RecordFileStore.loadRecord(context, instId);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("load share record fail").append(e);
        }
        return obj;
    }
    /**
     * Instance certificate for the OEM id, as held by the CertificateManager singleton.
     */
    public X509Certificate getCertificate(String oem_id) throws CertificateException {
        return CertificateManager.getInstance().getInstanceCertificate(oem_id);
    }
    public void setFriendPin(String pin) {
        friendPin  = pin;
    }
    /**
     * Reads the CA id from the OEM's instance certificate, clears the auth keys, copies the
     * validity and friendly name only when parseCertTlv found them, and creates the endpoint id. A
     * certificate error propagates, and createOrUpdate then posts the default error code 6.
     */
    public void populateConfig(EPConfig config) throws CertificateException {
        X509Certificate ic = getCertificate(vehicleOemId);
        CertParser parser = new CertParser(ic);
        String ica_id = parser.getCaId();
        config.setInstanceCAId(ica_id.getBytes());
        config.setAuthPk(null); // clear auth pk
        if (this.notAfter != null) {
            config.setNotAfter(this.notAfter);
        }
        if (this.notBefore != null) {
            config.setNotBefore(this.notBefore);
        }
        if (this.friendlyName != null) {
            config.setFriendlyName(new String(this.friendlyName));
        }
        config.createEpId(BleConstants.modeOn);
    }
    /**
     * Posts a GenericSharingData to the mailbox. The envelope JSON is encrypted with a random IV
     * under the decoded secret, formatted with a cipher label chosen by key length, and sent with
     * the claim, url and notification token as one T container through process2. The service reply
     * is returned as is.
     */
    public byte[] updateMailbox(String dev_claim, String url, GenericSharingData data) {
        DkfServiceClient dkfclient = DkfServiceClient.peekInstance();
        byte[] enc_content = null;
        String jsonPayload = data.toEnvelopeJson();

        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("update Mailbox, Json Data: ").append(jsonPayload);
        }
        String secret = this.secret;
        byte[] secret_enc = shareRecord.isBase64FormatSecret() ? Base64.decode(secret): ByteUtils.hexToBytes(secret);
        enc_content = CryptoUtils2.encryptWithRandomIv(jsonPayload.getBytes(), secret_enc);
        // The label follows the key length: a 16-byte key gives AEAD_AES_128_GCM, and any other
        // length, such as 32 bytes, gives AEAD_AES_256_GCM.
        String aes_type = secret_enc.length == 16 ? "AEAD_AES_128_GCM" : "AEAD_AES_256_GCM";
        String s = ByteUtils.formatEncrypted(enc_content, aes_type);
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("updateMailbox: ").append(url);
            sb.append("claim: ").append(dev_claim);
            sb.append("aesType: ").append(aes_type);
        }
        // The cached token is used first; fetchToken is called only when none is held, and it
        // stores the one it gets.
        byte[] ntoken_data = notificationData;
        if (ntoken_data == null)
            ntoken_data = fetchToken();
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("update Mailbox, Token Data: ").append(ByteUtils.toHex(ntoken_data));
        }
        TlvNode post_node = new TlvNode(
                BleConstants.commandT,
                Arrays.asList(
                        new TlvNode(BleConstants.commandUpperN, dev_claim.getBytes()),
                        new TlvNode(BleConstants.commandUpperO, s.getBytes()),
                        new TlvNode(BleConstants.commandUpperP, url.getBytes()),
                        new TlvNode(BleConstants.commandUpperW, ntoken_data)
                )
        );
        byte[] post_data = dkfclient.process2(post_node.encode());
        return post_data;
    }
    /**
     * Loads the DigitalKeyRecord stored under the key's hex id, sets the slot id in hex and writes
     * it back. Load and write errors are printed and ignored.
     */
    public void saveSlotId(byte[] slot_id, String identifier) {
        try {
            DigitalKeyRecord digitalKeyRecord = (DigitalKeyRecord) RecordFileStore.loadRecord(context, identifier);
            digitalKeyRecord.setSlotId(ByteUtils.toHex(slot_id));
            RecordFileStore.writeRecord(context, digitalKeyRecord, identifier);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the capability TLV into the key's config. T0 marks a tbox. U0 nests BLE tags: D0 gives
     * the IRK, D1 the BT address, D3 the OOB data and D4 the intro data; only the first tag byte
     * is compared. The capability string set on the config depends on which of the two was seen.
     */
    public void parseCapability(byte[] key_identifier, byte[] data) {
        BerTlvParser parser = new BerTlvParser();
        parser.parse(data);
        StringBuilder sb = new StringBuilder();
        sb.append("Share Capbility data: ").append(ByteUtils.toHex(data));
        List<TlvNode> tagv0_list = parser.getNodes();
        EPConfig config = endpoint.getOrLoadConfig(key_identifier);
        boolean hasTbox = false;
        boolean hasPhoneInfo = false;
        for (TlvNode node : tagv0_list) {
            /** v0 sub nodes **/
            ByteUtils.bytesEqual(node.getTag(), BleConstants.commandUpperS0);
            if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandUpperT0)) {
                // means tbox info
                hasTbox = true;
            }
            if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandUpperU0)) {
                // ble info
                BerTlvParser ble_parser = new BerTlvParser();
                ble_parser.parse(node.getValue());
                List<TlvNode> ble_list = ble_parser.getNodes();
                for (TlvNode blenode : ble_list) {
                    if (blenode.getTag()[0] == (byte) 0xD0) {
                        config.setIRK(blenode.getValue());
                        if (DEBUG) {
                            sb = new StringBuilder();
                            sb.append("").append(ByteUtils.toHex(blenode.getValue()));
                        }
                    }
                    if (blenode.getTag()[0] == (byte) 0xD1) {
                        config.setBTADDR(blenode.getValue());
                        if (DEBUG) {
                            sb = new StringBuilder();
                            sb.append("").append(ByteUtils.toHex(blenode.getValue()));
                        }
                    }
                    if (blenode.getTag()[0] == (byte)0xD3) {
                        config.setKBleOob(blenode.getValue());
                        if (DEBUG) {
                            sb = new StringBuilder();
                            sb.append("").append(ByteUtils.toHex(blenode.getValue()));
                        }
                    }
                    if (blenode.getTag()[0] == (byte) 0xD4) {
                        config.setKBleIntro(blenode.getValue());
                        if (DEBUG) {
                            sb = new StringBuilder();
                            sb.append("BLE intro: ").append(ByteUtils.toHex(blenode.getValue()));
                        }
                    }
                }
                hasPhoneInfo = true;
            }
        }
        // When both T0 and U0 are present, the tbox choice wins over the phone-info choice.
        String vehicle_wireless_capabilities = "";
        if (hasTbox) {
            vehicle_wireless_capabilities = "";
        } else if (hasPhoneInfo) {
            vehicle_wireless_capabilities = "";
        }
        config.setVehicleWirelessCapabilities(vehicle_wireless_capabilities);
        if (DEBUG) {
            sb = new StringBuilder();
            sb.append("VehicleWirelessCapabilities: ").append(
                    config.getVehicleWirelessCapabilities());
        }
    }
    /**
     * Wraps the one-byte code in a 6D node and encodes that node again as the value of an outer
     * node. For code 7 the inner node carries tag 6D and the single value byte 07.
     */
    public  byte[] buildErrorPayload(byte code) {
        TlvNode error_node = new TlvNode(new byte[]{(byte)0x6D                       },
                new byte[]{code});
        return new TlvNode(new byte[]{}, error_node.encode()).encode();
    }
    public boolean verifyAuthPk(byte[] auth_pk) {
        return true;
    }
    // for those need certificates, need to check if ready or not
    public boolean waitForCertificate(String oem_id) throws DigitalKeyInsufficientSpaceException {
        // Waits until both the instance CA and the default CA for the OEM load. A null OEM id
        // returns false at once; otherwise the account is bound and the loads are polled up to 60
        // times, returning true on the first poll where both load.
        if (oem_id == null)
            return false;

        CertificateManager certiManager = CertificateManager.getInstance();
        DkfServiceClient dkfclient = DkfServiceClient.peekInstance();
        dkfclient.bindAccount(oem_id);

        // The delay grows with the count: 0, 500, 1000, ... 29500 ms, so all 60 rounds sleep 500 ×
        // (0 + 1 + ... + 59) = 500 × 1770 = 885000 ms, about 14.75 minutes, before false.
        int max_count = 60;
        for (int count = 0; count < max_count; count++) {
            try {
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("wait server rsp: ").append(count*500).append("");
                }
                Thread.sleep(500*count);
                if (certiManager.loadInstanceCa(oem_id) != null &&
                        certiManager.loadDefaultCa(oem_id) != null) {
                    return true;
                }
            } catch (InterruptedException ie) {
                StringBuilder sb = new StringBuilder();
                sb.append("Fetch certificate fail ").append(ie);
                ie.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /** tap Friend stage 2, send key endpoint and pin config to MC and update mail box **/
    public void updateFriend() throws KeyShareException, KeyShareCreateFailException, KeyShareIOErrorException, KeyShareUpdateWrongDataException, KeyShareUpdateOccupiedMailboxException, KeyShareUpdateDeletedMailboxException, DigitalKeyInsufficientSpaceException {
        // Runs stage 2 on the saved invite data. createOrUpdate creates the key and posts the sign
        // request, throwing on any create failure; the mailbox reply is then mapped to IO error,
        // wrong data, occupied or deleted exceptions.
        byte[] data = inviteData;
        byte[] ret_data = createOrUpdate(data);

        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandI)) {
            throw new KeyShareIOErrorException("query mailbox occurs IO error");
        }
        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandL)) {
            throw new KeyShareUpdateWrongDataException("update mailbox with wrong param");
        }
        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandM)) {
            throw new KeyShareUpdateOccupiedMailboxException("update occupied mailbox");
        }
        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandN)) {
            throw new KeyShareUpdateDeletedMailboxException("update deleted mailbox");
        }
        // Step 3 is saved only after the reply passes every status check.
        shareRecord.setStep(3);
        saveShareRecord(mailboxId, shareRecord);
    }

    public boolean acceptInvite() throws KeyShareQueryOccupiedMailboxException, KeyShareIOErrorException, KeyShareQueryDeletedMailboxException, RetryException, IOException, KtsShared.RetryKTSException, MailboxNotReadyException {

        // Completes the share once the owner has answered. The mailbox reply is checked for IO
        // error, occupied and deleted status. The O payload is decrypted, and when C0 is present
        // it is imported through importSettings; a successful import saves step 4, registers the
        // key through KtsShared, removes the mailbox entry and deletes the local record.
        byte[] ret_data = queryMailbox(deviceClaim, url);
        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandI)) {
            throw new KeyShareIOErrorException("query mailbox occurs IO error");
        }
        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandJ)) {
            throw new KeyShareQueryOccupiedMailboxException("query occupied mailbox");
        }
        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandK)) {
            throw new KeyShareQueryDeletedMailboxException("query deleted mailbox");
        }
        byte [] payload = null;

        boolean result = false;
        if (ret_data != null && ret_data.length > 2) {
            result = ByteUtils.hasStatus(ret_data, BleConstants.commandA);
            // parse result
            byte[] mc_info = BerTlvParser.lastValueByTag(ret_data, BleConstants.commandU);
            payload = BerTlvParser.getPayloadFromTagNullPossible(mc_info, BleConstants.commandUpperO);
        }
        // Here a missing payload asks for a retry, whereas queryMailboxReady returns false in the
        // same case.
        if (payload == null) {
            throw new RetryException();
        }
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("Json pload: ").append(new String(payload));
        }

        String secret = this.secret;
        byte[] secret_enc = shareRecord.isBase64FormatSecret() ? Base64.decode(secret): ByteUtils.hexToBytes(secret);

        // decrypt json data
        byte[] shared_data = decryptSharingData(payload, secret_enc, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("queryMailbox: success ").append(result).append(" data != null ").append(shared_data != null);

        Context context = this.context;

        // Both a commandA status in the reply and successfully decrypted data are needed;
        // otherwise the method falls through to false.
        if (result && shared_data != null) {
            byte[] friend_data = BerTlvParser.getPayloadFromTagNullPossible(shared_data, BleConstants.commandUpperC0);
            sb = new StringBuilder();
            sb.append("getPayloadFromTagNullPossible: success ").append(friend_data != null);

            if (friend_data != null) {
                byte[] update_rsp = handleFriendImport(friend_data);

                sb = new StringBuilder();
                sb.append("handleFriendImportRequest: success ").append(ByteUtils.hasStatus(update_rsp, BleConstants.commandA));

                // An import reply without commandA status leaves the record at its current step
                // and returns false.
                if (ByteUtils.hasStatus(update_rsp, BleConstants.commandA)) {
                    if (DEBUG) {
                        sb = new StringBuilder();
                        sb.append("trigger for Friend ").append(vehicleBrandName);
                    }

                    shareRecord.setStep(4);
                    saveShareRecord(mailboxId, shareRecord);
                    // Step 4: verify with KTS server
                    boolean status_switch = triggerKts(context, ByteUtils.hexToBytes(keyId), 1, vehicleOemId,
                            new String(friendlyName), vehicleBrandName, vehicleId);
                    // These run only after triggerKts returns, so a RetryKTSException leaves both
                    // the mailbox entry and the local record in place for the next attempt.
                    removeMailboxEntry(deviceClaim, url);
                    deleteShareRecord(mailboxId);
                    return status_switch;
                }
            } else {
                byte[] err = BerTlvParser.getPayloadFromTagNullPossible(shared_data, BleConstants.commandUpperD0);
                if (err == null) {
                    throw new MailboxNotReadyException();
                } else {
                    sb = new StringBuilder();
                    sb.append("getPayloadFromTagNullPossible: err ").append(ByteUtils.toHex(err));
                    return false;
                }
            }
        }
        return false;
    }
    /**
     * Sends a PIN re-entry request. A null result (no saved sign request, or no PIN required) is
     * fatal. A commandN reply means the mailbox is gone, so the local record is deleted before
     * throwing; any other reply returns normally.
     */
    public void handleDeletedMailboxUpdate() throws KeyShareUpdateDeletedMailboxException, KeyShareException {
        byte[] data = buildPinReentryRequest();
        if (data == null) {
            // some fatal error!
            throw new KeyShareException("update deleted mailbox");
        }

        if (ByteUtils.bytesEqual(data, BleConstants.commandN)) {
            // mailbox is deleted, delete it from local
            deleteShareRecord(mailboxId);
            throw new KeyShareUpdateDeletedMailboxException("update deleted mailbox");
        }
    }
    /**
     * Same path as importSettings, with the same return values and exceptions.
     */
    public byte[] handleFriendImport(byte[] data) throws IOException, RetryException {
        return importSettings(data);
    }
    /**
     * Builds the attestation package. The 13-byte header holds two nodes in place: tag 41 with the
     * single value byte 01, and tag 92 with length 8 followed by the first eight bytes of k1. L1,
     * O1 and N1 follow in that fixed order, then T1 when getTokenData returns data and 45 when t1
     * is given, and the whole is wrapped in E0.
     */
    public byte[] buildAttestationPackage(byte[] k1, byte[] l1, byte[] n1, byte[] t1, byte[] o1) {
        byte[] hard = new byte[13];
        byte[] token = getTokenData();
        hard[0] = 0x41;
        hard[1] = 0x01;
        hard[2] = 0x01;
        hard[3] = (byte)0x92;
        hard[4] = (byte)0x08;
        System.arraycopy(k1, 0, hard, 5, 8);

        byte[] data = hard;
        data = ByteUtils.concat(data, ByteUtils.buildTlv(BleConstants.commandL1, l1));
        data = ByteUtils.concat(data, ByteUtils.buildTlv(BleConstants.commandO1, o1));
        data = ByteUtils.concat(data, ByteUtils.buildTlv(BleConstants.commandN1, n1));
        if (token != null) {
            data = ByteUtils.concat(data, ByteUtils.buildTlv(BleConstants.commandT1, token));
        }
        if (t1 != null) {
            data = ByteUtils.concat(data, ByteUtils.buildTlv(new byte[] {0x45}, t1)); // optional
        }
        byte[] attestation_package = ByteUtils.buildTlv(BleConstants.commandUpperE0, data);

        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("attestationPackage: ").append(ByteUtils.toHex(attestation_package));
        }
        return attestation_package;
    }
    /**
     * Parses the invite data into the endpoint's config and this instance's fields, then builds
     * the DigitalKeyData shown to the user from the profile, name, OEM, validity and brand. The
     * same fields are copied into shareRecord, which is saved under mailboxId, so a later
     * createShare can run from the stored invite.
     */
    public DigitalKeyData buildDigitalKeyData(byte[] data) throws RetryException {
        EPConfig config = endpoint.getOrLoadConfig(null);
        // parse vehicle data
        BerTlvParser parser = new BerTlvParser();
        parser.parse(data);
        for (TlvNode node : parser.getNodes()) {
            if (ByteUtils.bytesEqual(node.getTag(), (BleConstants.commandX0))) {
                parseVehicleTags(node.getValue(), config);
            }
            if (ByteUtils.bytesEqual(node.getTag(), (BleConstants.commandF1))) {
                // step 2: FLAGS_DATA
                parseFlagTags(node.getValue(), config);
            }
            if (ByteUtils.bytesEqual(node.getTag(), (BleConstants.commandUpperA0))) {
                // step 3: parse certificate tlv
                parseCertTlv(node.getValue());
            }
            if (ByteUtils.bytesEqual(node.getTag(), new byte[] {0x59})) {
                // step 4: get oem id
                byte [] rt = node.getValue();
                String vid = parseRoutingInfo(rt);
                vehicleOemId = vid;
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Vehicle oem id: ").append(vid);
                }
            }
            // N0 both marks the PIN as required and gives the remaining attempts; O0 gives the PIN
            // length.
            if (ByteUtils.bytesEqual(node.getTag(), (BleConstants.commandN0))) {
                devicePinRequired = true;
                byte[] atts = node.getValue();
                this.attempts = (int)ByteUtils.bytesToInt(atts);
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("mDevicePinRequired: ").append(devicePinRequired).append(" mAttempts: ").append(attempts);
                }
            }
            if (ByteUtils.bytesEqual(node.getTag(), (BleConstants.commandO0))) {
                byte[] plen = node.getValue();
                this.pinLength = (int)ByteUtils.bytesToInt(plen);
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("mPinLen: ").append(this.pinLength);
                }
            }
        }
        DigitalKeyData data_obj = new DigitalKeyData();
        data_obj.setAccessProfile(new DigitalKeyAccessProfile(standardProfile));
        // friendlyName must be set by parseCertTlv or restoreFrom before this point, because new
        // String on a null array throws.
        data_obj.setFriendlyName(new String(friendlyName));
        data_obj.setVehicleOemId(vehicleOemId);
        data_obj.setNotAfter(parseDate(notAfter));
        data_obj.setNotBefore(parseDate(notBefore));
        data_obj.setVehicleBrandName(vehicleBrandName);
        BrandInfo brand = BleConstants.lookupBrand(vehicleBrandName);
        if (brand != null) {
            vehicleBrandId = brand.getBrandId();
        }
        // The PIN settings go into the record only when a PIN is required, and only then is the
        // pin state set on the data.
        if (devicePinRequired) {
            data_obj.setPinState("dk_need_fpin");
            shareRecord.setDevicePinRequired(devicePinRequired);
            shareRecord.setPinLength(pinLength);
            shareRecord.setAttempts(attempts);
        }
        shareRecord.setShareType("FRIEND");
        shareRecord.setVehicleOemId(vehicleOemId);
        if (this.friendlyName != null) {
            shareRecord.setFriendlyName(new String(this.friendlyName));
        }
        shareRecord.setInviteData(inviteData);
        shareRecord.setNotBefore(notBefore);
        shareRecord.setNotAfter(notAfter);
        shareRecord.setStandProfile(standardProfile);
        shareRecord.setVehicleBrandName(vehicleBrandName);
        shareRecord.setVehicleBrandId(vehicleBrandId);
        if (DEBUG) {
            StringBuilder sbb = new StringBuilder();
            sbb.append("set keyData done for: ").append(data_obj.getDescription());
            sbb = new StringBuilder();
            sbb.append("save record with file: ").append(mailboxId);
        }
        // The record is saved under the mailbox id, the same key that loadFriend and parseXpsUrl
        // use to find it.
        saveShareRecord(mailboxId, shareRecord);
        return data_obj;
    }
    public void deleteShareRecord(String instId) {
        try {
            RecordFileStore.deleteRecord(context, instId);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the same claim-and-url T container as queryMailbox and hands it to the client's
     * decrypt call; the reply is ignored.
     */
    public void removeMailboxEntry(String clmid, String xpsurl) {
        DkfServiceClient dkfclient = DkfServiceClient.peekInstance();
        TlvNode delete_node = new TlvNode(BleConstants.commandT,
                Arrays.asList(
                    new TlvNode(BleConstants.commandUpperN, clmid.getBytes()),
                    new TlvNode(BleConstants.commandUpperP, xpsurl.getBytes())
                )
            );
        byte[] del_post = delete_node.encode();
        dkfclient.decrypt(del_post);
    }
    /**
     * Handles a PIN re-entry round. All fields are restored from the saved record first, then the
     * attempts count from data replaces the restored one, is saved, and the key data is rebuilt
     * with pin state dk_reentry_fpin when a PIN is required.
     */
    public DigitalKeyData buildDataFromReentry(byte[] data) {
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("mStandardProfile: ").append(standardProfile).append(" mFriendlyName: ").
                    append(ByteUtils.toHex(friendlyName)).append("").append(vehicleOemId);
            sb = new StringBuilder();
            sb.append("mNotAfter: ").append(ByteUtils.toHex(notAfter)).append(" mNotBefore: ").append(ByteUtils.toHex(notBefore)).append(" mVehicleBrandName: ").append(vehicleBrandName);
            sb = new StringBuilder();
            sb.append("mDevicePinRequired: ").append(devicePinRequired);
        }
        // The record must exist, since its fields are read right away; restoring before using data
        // keeps the new attempts count from being overwritten.
        KeyShareRecord record = (KeyShareRecord) loadShareRecord(context, mailboxId);
        restoreFrom(record); // restore record
        this.attempts = (int)ByteUtils.bytesToInt(data);
        record.setAttempts(this.attempts);
        saveShareRecord(mailboxId, record);

        DigitalKeyData data_obj = new DigitalKeyData();
        data_obj.setAccessProfile(new DigitalKeyAccessProfile(standardProfile));
        data_obj.setFriendlyName(new String(friendlyName));
        data_obj.setVehicleOemId(vehicleOemId);
        data_obj.setNotAfter(parseDate(notAfter));
        data_obj.setNotBefore(parseDate(notBefore));
        data_obj.setBrandName(vehicleBrandName);
        if (devicePinRequired) {
            data_obj.setPinState("dk_reentry_fpin");
        }
        return data_obj;
    }
    /**
     * Accepts only 13- or 15-byte values and picks a pattern by length; for a 13-byte value the
     * first 12 characters are parsed. Any other length, null input or parse error yields the
     * current time instead.
     */
    public Date parseDate(byte[] date_data) {
        if (date_data != null && (date_data.length == 15 || date_data.length == 13)) {
            String time_pattern = null;
            if (date_data.length == 15) {
                time_pattern = "";
            } else if (date_data.length == 13) {
                time_pattern = "";
            }

            // last byte is dropped before parsing
            byte[] dateBuf = ByteUtils.subBytes(date_data, 0, date_data.length-1);
            String dateStr = new String(dateBuf);
            StringBuilder sb = new StringBuilder();
            sb.append(" date is : ").append(dateStr);
            if (time_pattern != null) {
                try {
                    Date date = new SimpleDateFormat(time_pattern).parse(dateStr);
                    sb = new StringBuilder();
                    sb.append(" date is : ").append(date);
                    return date;
                } catch (ParseException e) {
                    e.printStackTrace();
                    return new Date();
                }
            }

        }
        return new Date();
    }
    /**
     * Maps the vehicle data tags onto the config by their first tag byte. Tags 46 and 47 read only
     * the first value byte, so their values must not be empty. Key slot 4E is also kept in keySlot
     * for saveSlotId.
     */
    public void parseVehicleTags(byte[] data, EPConfig config) {
        BerTlvParser parser = new BerTlvParser();
        parser.parse(data);
        for (TlvNode node : parser.getNodes()) {
            if (node.getTag()[0] == (byte) 0x46) {
                byte[] val = node.getValue();
                config.setTag46(val[0]);
            }
            if (node.getTag()[0] == (byte) 0x47) {
                byte[] val = node.getValue();
                config.setTag47(val[0]);
            }
            if (node.getTag()[0] == (byte) 0x5B) {
                byte[] pk = node.getValue();
                config.setVehiclePK(pk);
            }
            if (node.getTag()[0] == (byte) 0x5C) {
                byte[] version = node.getValue();
                config.setVersion(version);
            }
            if (node.getTag()[0] == (byte) 0x51) {
                byte[] utc0 = node.getValue(); // format to utc timestamp
                config.setNotBefore(utc0);
            }
            if (node.getTag()[0] == (byte) 0x52) {
                byte[] utc1 = node.getValue(); // format to utc timestamp
                config.setNotAfter(utc1);
            }
            // Auth keys are counted by length / 65, so 130 bytes give 2 keys and 100 bytes give 1.
            // The count only drives the debug split; the config stores the whole value unchanged.
            if (node.getTag()[0] == (byte) 0x49) {
                // 65 bytes every pk
                int pk_num = node.getLength()/65;
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("ep conf auth_pk number: ").append(pk_num);
                }
                byte[][] pk_list = new byte[pk_num][65];
                if (DEBUG) {
                    for (int index = 0; index < pk_num; index++) {
                        System.arraycopy(node.getValue(), index*65, pk_list[index], 0, 65);
                        StringBuilder sb = new StringBuilder();
                        sb.append("").append(index).append("]: ").append(ByteUtils.toHex(pk_list[index]));
                    }
                }
                config.setAuthPk(node.getValue());
            }
            if (node.getTag()[0] == (byte) 0x4A) {
                byte[] conf_mb_size = node.getValue();
                config.setConfMbxSize(conf_mb_size);
            }
            if (node.getTag()[0] == (byte) 0x4B) {
                byte[] priv_mb_size = node.getValue();
                config.setPrivMbxSize(priv_mb_size);
            }
            if (node.getTag()[0] == (byte) 0x4D) {
                byte[] vehicle_id = node.getValue();
                config.setVehicleId(vehicle_id);
            }
            if (node.getTag()[0] == (byte) 0x4E) {
                byte[] key_slot = node.getValue();
                config.setKeySlot(key_slot);
                keySlot = key_slot;
            }
            if (node.getTag()[0] == (byte) 0x57) {
                byte[] count_limit = node.getValue();
                config.setCountLimit(count_limit);
            }
        }
    }

    /**
     * Walks a certificate encoded in DER by hand: an optional SEQUENCE header, INTEGER version and
     * serial, then ENUMERATED standard profile or OCTET STRING property profile, optional UTCTime
     * or GeneralizedTime validity, and a UTF8String friendly name. Each element must start at the
     * expected byte, and a mismatch stops parsing, leaving the later fields unchanged.
     */
    public void parseCertTlv(byte[] data) {
        int certStartIndex = 0;
        int certLength = 0;
        // With a SEQUENCE header, the one-byte length plus 2 must equal the array length. For
        // example, a length byte of 0x40 requires a 66-byte array, or nothing is parsed.
        if (data[0] == 0x30) {
            certLength = data[1]+2;
            if (certLength != data.length) {
                return;
            }
            certStartIndex = 2;
        }
        // version, serial number and standard profile are read as one-byte values
        if (data[certStartIndex] != 0x02) {
            return;
        }
        // Each INTEGER is taken as tag, length, one value byte: 02 01 03 gives version 3 and moves
        // the index by 3.
        byte version = data[certStartIndex + 2];
        certStartIndex += 3;
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("Version: ").append(version);
        }
        if (data[certStartIndex] != 0x02) {
            return;
        }
        byte serialNumber = data[certStartIndex + 2];
        certStartIndex += 3;
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("Version: ").append(serialNumber);
        }
        // Any tag other than 0x0a or 0x04 ends parsing here, so no validity or name is read.
        if (data[certStartIndex] == 0x0a) {
            standardProfile = data[certStartIndex + 2];
            certStartIndex += 3;
            if (DEBUG) {
                StringBuilder sb = new StringBuilder();
                sb.append("mStandardProfile: ").append(standardProfile);
            }
        } else if (data[certStartIndex] == 0x04) {
            certStartIndex++;
            int propertyProfileLength = data[certStartIndex];
            certStartIndex++;
            propertyProfile = ByteUtils.subBytes(data, certStartIndex, propertyProfileLength);
            certStartIndex+=propertyProfileLength;
            if (DEBUG) {
                StringBuilder sb = new StringBuilder();
                sb.append("mPropertyProfile: ").append(ByteUtils.toHex(propertyProfile));
            }
        } else {
            return; // certificate format error!
        }
        // Each time value is optional and takes its length from the byte after the tag; when it is
        // absent, the index stays put for the next check.
        if (data[certStartIndex] == 0x17 || data[certStartIndex] == 0x18) {
            certStartIndex++;
            int notBeforeLength = data[certStartIndex];
            certStartIndex++;
            notBefore = ByteUtils.subBytes(data, certStartIndex, notBeforeLength);
            certStartIndex+=notBeforeLength;
            if (DEBUG) {
                StringBuilder sb = new StringBuilder();
                sb.append("not before: ").append(ByteUtils.toHex(notBefore));
            }
        }
        if (data[certStartIndex] == 0x17 || data[certStartIndex] == 0x18) {
            certStartIndex++;
            int notAfterLength = data[certStartIndex];
            certStartIndex++;
            notAfter = ByteUtils.subBytes(data, certStartIndex, notAfterLength);
            certStartIndex+=notAfterLength;
            if (DEBUG) {
                StringBuilder sb = new StringBuilder();
                sb.append("not after: ").append(ByteUtils.toHex(notAfter));
            }
        }
        // The name is copied only when tag 0x0c sits exactly at the index reached so far.
        if (data[certStartIndex] == 0x0c) {
            certStartIndex++;
            int friendlyNameLength = data[certStartIndex];
            certStartIndex++;
            friendlyName = ByteUtils.subBytes(data, certStartIndex, friendlyNameLength);
            if (DEBUG) {
                StringBuilder sb = new StringBuilder();
                sb.append("friendly name: ").append(new String(friendlyName));
            }
        }
    }
    /**
     * Records whether DB and DC flags are present and stores 4A and 4B values as Auth1 data in
     * both the config and the fields, so a later match overwrites an earlier one.
     */
    public void parseFlagTags(byte[] data, EPConfig config) {
        BerTlvParser parser = new BerTlvParser();
        parser.parse(data);
        for (TlvNode node : parser.getNodes()) {
            if (node.getTag()[0] == (byte) 0xDB) {
                hasConfidentFlag = true;
            }
            if (node.getTag()[0] == (byte) 0xDC) {
                hasPrivateFlag = true;
            }
            if (ByteUtils.bytesEqual(node.getTag(), new byte[] {0x4A})) {
                config.setAuth1ConfidentialMB(node.getValue());
                confidentMbAuth1 = node.getValue();
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("mConfidentMbAuth1 in 7f60: ").append(ByteUtils.toHex(confidentMbAuth1));
                }
            }
            if (ByteUtils.bytesEqual(node.getTag(), new byte[] {0x4B})) {
                config.setAuth1PrivateMB(node.getValue());
                privateMbAuth1 = node.getValue();
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("mPrivateMbAuth1 in 7f60: ").append(ByteUtils.toHex(privateMbAuth1));
                }
            }
        }
    }
    /**
     * Splits routing text of the form oem.brand-id.brand-name: "oem1.b2.Name" gives OEM id oem1
     * and brand name Name, and the middle part is discarded. Anything after the second period,
     * including more periods, becomes the brand name. With a single period, vehicleOemId is
     * already set before null is returned.
     */
    public String parseRoutingInfo(byte[] data_bytes) {
        if (data_bytes == null)
            return null;

        String data = new String(data_bytes);
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("Routing Info: ").append(data);
        }

        String period = ".";
        int periodIndex;
        String oemId = null;
        periodIndex = data.indexOf(period);
        if (periodIndex >= 0) {
            oemId = data.substring(0,periodIndex);
            vehicleOemId = oemId;
            data = data.substring(periodIndex+1);
        } else {
            return null;
        }

        periodIndex = data.indexOf(period);
        if (periodIndex >= 0) {
            String brand_id = data.substring(0,periodIndex);
            data = data.substring(periodIndex+1);
        } else {
            return null;
        }
        this.vehicleBrandName = data;
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("Routing Info: Brand ").append(vehicleBrandName);
        }
        return oemId;
    }
    /**
     * Decrypts through GenericSharingData and returns its sharing data bytes, or null when
     * decryption yields nothing. Type 1 also copies the activation options, auth type and sharing
     * id into the fields and the record.
     */
    public byte[] decryptSharingData(byte[] enc_data, byte[] secret_enc, int type) {
        GenericSharingData gSharingData = GenericSharingData.fromEncryptedPayload(enc_data, secret_enc);
        if (gSharingData != null) {
            if (type == 1) {
                activationOptions = gSharingData.getActivationOptions();
                authType = gSharingData.getAuthType();
                sharingId = gSharingData.getSharingId();
                shareRecord.setAuthType(authType);
                shareRecord.setActivationOptions(activationOptions);
                shareRecord.setSharingId(sharingId);
            }
        }
        return gSharingData == null ? null : gSharingData.getSharingDataBytes();
    }
    public byte[] getTokenData() {
        return null;
    }
    /**
     * Asks the service client for its info, takes the W payload from the last U node and caches it
     * as notificationData; the result may be null.
     */
    public byte[] fetchToken() {
        DkfServiceClient dkfclient = DkfServiceClient.peekInstance();
        byte[] rec_data = dkfclient.getInfo();
        byte[] ntoken_container = BerTlvParser.lastValueByTag(rec_data, BleConstants.commandU);
        byte[] ntoken_data = BerTlvParser.getPayloadFromTagNullPossible(ntoken_container, BleConstants.commandUpperW);
        notificationData = ntoken_data;
        return ntoken_data;
    }
    /**
     * Rebuilds the saved sign request with the current PIN and posts it as a PIN re-entry. It
     * returns null unless a sign request was saved and a PIN is required; otherwise it returns the
     * mailbox reply. keyId must be set, because its upper-case form goes into the payload.
     */
    public byte[] buildPinReentryRequest() {
        if (this.signRequest == null || !devicePinRequired) {
            return null;
        }
        // 1. parse sign_request tags
        byte[] sign = BerTlvParser.lastValueByTag(this.signRequest, BleConstants.commandUpperF0);
        BerTlvParser parser = new BerTlvParser();
        parser.parse(sign);
        List<TlvNode> nodes = parser.getNodes();
        List<TlvNode> cert_nodes = new ArrayList<>();
        // R0, S0, U0 and W0 are copied in their saved order; the old P0 is left out so only the
        // new PIN is sent.
        for (TlvNode node: nodes) {
            if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandR0)) {
                byte[] r0_data = node.getValue();
                cert_nodes.add(new TlvNode(BleConstants.commandR0, r0_data));
            }
            if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandS0)) {
                byte[] s0_data = node.getValue();
                cert_nodes.add(new TlvNode(BleConstants.commandS0, s0_data));
            }
            if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandU0)) {
                byte[] u0_data = node.getValue();
                cert_nodes.add(new TlvNode(BleConstants.commandU0, u0_data));
            }
            if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandW0)) {
                byte[] u0_data = node.getValue();
                cert_nodes.add(new TlvNode(BleConstants.commandW0, u0_data));
            }
        }
        // 2. add PIN payload
        if (DebugConfig.SENSITIVE_LOG_ENABLED) {
            StringBuilder sb = new StringBuilder();
            sb.append("reentry friend pin: ").append(friendPin);
        }
        // The new PIN is appended last, the same position buildSignRequest gives it.
        byte[] new_pin = ByteUtils.encodePin(friendPin);
        cert_nodes.add(new TlvNode(BleConstants.commandP0, new_pin));

        // 3. re-pack payload and encrypt
        byte[] new_sign = new TlvNode(BleConstants.commandUpperF0, cert_nodes).encode();
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("pin ReEntry request: ").append(ByteUtils.toHex(new_sign));
        }
        GenericSharingData gshare = new GenericSharingData();
        gshare.setSharingData(ByteUtils.toHex(new_sign));
        gshare.setSharingDataType(GenericSharingData.sharingDataType.SHARING_PIN_RE_ENTRY_VALUE.getValue());
        gshare.setSharingId(sharingId);
        gshare.setFriendKeyId(keyId.toUpperCase());
        gshare.setAuthType(authType);
        gshare.setActivationOptions(activationOptions);
        gshare.setPinLength(pinLength);
        byte[] rsp = updateMailbox(deviceClaim, url, gshare);

        return rsp;
    }
    /**
     * Assembles the sign request: OEM CA (R0), instance CA (S0), endpoint data (U0), endpoint
     * encryption (W0) when available and the encoded PIN (P0) when required, wrapped in F0.
     * Missing CAs throw IOException. The result is saved in the record for PIN re-entry.
     */
    public byte[] buildSignRequest() throws CertificateException, IOException {
        byte[] key_id = ByteUtils.hexToBytes(keyId);

        Endpoint ep = endpoint;

        byte[] ica_cert = CertificateManager.getInstance().getOemCa(vehicleOemId);
        byte[] oa_ins_cert = CertificateManager.getInstance().getInstanceCa(vehicleOemId);
        if (ica_cert == null || oa_ins_cert == null) {
            // throws exception for missing certificate
            throw new IOException("external CA or instance CA is not ready");
        }
        byte[] ep_data = endpointData;
        byte[] ep_encrypt = null;
        // Encryption data is requested only when the confidential mailbox size is set and is not
        // 00 00.
        if (ep.getOrLoadConfig(key_id).getConfMbxSize() != null &&
            !ByteUtils.bytesEqual(ep.getOrLoadConfig(key_id).getConfMbxSize(), new byte[]{0, 0})) {

            ep_encrypt = ep.createEncryption(key_id);
        }

        List<TlvNode> cert_nodes = new ArrayList<>();
        cert_nodes.add(new TlvNode(BleConstants.commandR0, ica_cert));
        cert_nodes.add(new TlvNode(BleConstants.commandS0, oa_ins_cert));
        cert_nodes.add(new TlvNode(BleConstants.commandU0, ep_data));

        if (ep_encrypt != null) {
            byte[] encrypt_data = BerTlvParser.getPayloadFromTagNullPossible(ep_encrypt, BleConstants.commandW0);
            // add ep encrypt to container
            if (encrypt_data != null) {
                cert_nodes.add(new TlvNode(BleConstants.commandW0, encrypt_data));
            } else {
                if (DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Fatal! unable to get ep_encrypt data: ").append(ByteUtils.toHex(ep_encrypt));
                }
            }
        }
        // When a PIN is required but none was set, null is returned before anything is saved.
        if (devicePinRequired) {
            if (friendPin == null)
                return null;
            byte [] new_pin = ByteUtils.encodePin(friendPin);
            cert_nodes.add(new TlvNode(BleConstants.commandP0, new_pin));
            if (DebugConfig.SENSITIVE_LOG_ENABLED) {
                StringBuilder sb = new StringBuilder();
                sb.append("mFPin: ").append(friendPin);
            }
        }
        // container node
        TlvNode sign_node = new TlvNode(BleConstants.commandUpperF0, cert_nodes);
        byte[] sign_request = sign_node.encode();
        // Saving the request lets buildPinReentryRequest resend it later with a different PIN.
        shareRecord.setSignRequest(sign_request);
        saveShareRecord(mailboxId, shareRecord);
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("get_key_sign_request new: ").append(ByteUtils.toHex(sign_request));
        }
        return sign_request;
    }
    /** create the shared key and post the sign request, or an error payload, to the mailbox **/
    public byte[] createOrUpdate(byte[] data) throws KeyShareException, KeyShareCreateFailException,
            DigitalKeyInsufficientSpaceException {
        // Creates the key and builds its sign request, or an error payload when creation fails,
        // and posts either one to the mailbox as sharing data type 2 so the owner sees the
        // outcome. The default code is 6, which certificate errors keep. IO and network errors are
        // rethrown as create failures without posting, and the exceptions createShare declares
        // itself propagate the same way.
        boolean created = false;
        byte error_code = 6;
        byte[] sharing_data = null;
        try {
            createShare(data);
            sharing_data = buildSignRequest();
            created = true;
        } catch (Endpoint.EndpointExistException e) {
            // As a byte, -1 is 0xFF, the same value as MINUS_ONE_VALUE.
            error_code = -1;
        } catch (KeyShareCANotReadyException e) {
            error_code = 7;
        } catch (CertificateException e) {
            // keeps the default error code
        } catch (IOException | Endpoint.EndpointTerminatedNetworkException e) {
            throw new KeyShareCreateFailException(e.toString());
        }
        // On failure the error payload is still posted first, and only after the post does the
        // method throw.
        if (!created) {
            sharing_data = buildErrorPayload(error_code);
        }
        GenericSharingData payload = new GenericSharingData();
        payload.setSharingData(ByteUtils.toHex(sharing_data));
        payload.setSharingDataType(2);
        payload.setSharingId(sharingId);
        payload.setFriendKeyId(keyId.toUpperCase());
        payload.setAuthType(authType);
        payload.setActivationOptions(activationOptions);
        payload.setPinLength(pinLength);
        byte[] rsp = updateMailbox(deviceClaim, url, payload);
        if (!created) {
            throw new KeyShareCreateFailException("create fail");
        }
        return rsp;
    }
    public byte[] getKeyIdBytes() {
        return ByteUtils.hexToBytes(keyId);
    }
    /**
     * Reads the owner's invite from the mailbox. It first decides how the secret is encoded and
     * records that on the record, then checks the reply status, decrypts the payload with type 1
     * so the auth fields are filled, and returns the decrypted data when it holds B0 or N0. It
     * returns null on a non-commandA status and throws for every other outcome.
     */
    public byte[] fetchSecretMailbox() throws
            InvalidKeyException, KeyShareIOErrorException,
            KeyShareQuerySelfOccupiedMailboxException, KeyShareQueryOccupiedMailboxException, KeyShareQueryDeletedMailboxException, RetryException, KeyShareException {

        // decrypt the data
        byte[] secret_enc = Base64.decode(secret);
        // for those invitation with hex format
        if (secret_enc.length != 16 && secret_enc.length != 32) {
            // A secret that decodes from Base64 to 16 or 32 bytes is Base64; otherwise it is read
            // as hex. For example, 32 hex characters decode from Base64 to 24 bytes, so they are
            // taken as hex and give a 16-byte key.
            shareRecord.setSecretFormatType("Hex");
            secret_enc = ByteUtils.hexToBytes(secret);
            if (DEBUG) {
                StringBuilder sb = new StringBuilder();
                sb.append("key length is: ").append(secret_enc.length).
                        append(" maybe share from version below 213");
            }
        } else {
            shareRecord.setSecretFormatType("Base64");
        }
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("secret: ").append(ByteUtils.toHex(secret_enc));
        }
        byte[] ret_data = queryMailbox(deviceClaim, url);

        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandI)) {
            throw new KeyShareIOErrorException("query mailbox occurs IO error");
        }
        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandJ)) {
            throw new KeyShareQueryOccupiedMailboxException("query occupied mailbox");
        }
        if (ByteUtils.bytesEqual(ret_data, BleConstants.commandK)) {
            throw new KeyShareQueryDeletedMailboxException("query deleted mailbox");
        }

        byte [] payload = null;

        // A reply without commandA status returns null, which getInviteKeyInfo passes on as no
        // data.
        if (ByteUtils.hasStatus(ret_data, BleConstants.commandA)) {
            // parse result
            byte[] mc_info = BerTlvParser.lastValueByTag(ret_data, BleConstants.commandU);
            payload = BerTlvParser.getPayloadFromTagNullPossible(mc_info, BleConstants.commandUpperO);
        } else {
            return null;
        }

        if (payload == null) {
            throw new RetryException();
        }
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("Json payload: ").append(new String(payload));
        }

        // decrypt json data
        byte[] shared_data = decryptSharingData(payload, secret_enc, 1);
        if (shared_data == null) {
            throw new RetryException();
        }

        // B0 carries the invite itself and N0 a PIN re-entry; either one is returned whole for
        // getInviteKeyInfo to dispatch.
        byte[] friend_data = BerTlvParser.getPayloadFromTagNullPossible(shared_data, BleConstants.commandUpperB0);
        if (friend_data != null)  {
            return shared_data;
        }

        byte [] pin  = BerTlvParser.getPayloadFromTagNullPossible(shared_data, BleConstants.commandN0);
        if (pin != null) {
            return shared_data;
        }

        // Without I0 the mailbox holds this device's own posted data. With I0, a 6D code equal to
        // 20 means the owner cancelled, and any other code raises a general failure.
        byte[] value = BerTlvParser.getPayloadFromTagNullPossible(shared_data, BleConstants.commandUpperI0);
        if (value == null)  {
            throw new KeyShareQuerySelfOccupiedMailboxException("query self occupied mailbox");
        }

        byte[] err_data = BerTlvParser.getPayloadFromTagNullPossible(value, new byte[] {0x6D});
        if (err_data != null && ByteUtils.bytesEqual(err_data, TAG_20_VALUE)) {
            throw new KeyShareException("sharing cancel by owner");
        }
        throw new KeyShareException("mailbox tag is 7f6c");
    }
    /**
     * Entry point of stage 1: parses the invite text given to the two-argument constructor, reads
     * the mailbox and builds the key data. B0 is preferred over N0 when both are present; with
     * neither, or with no mailbox data, null is returned.
     */
    public DigitalKeyData getInviteKeyInfo() throws
            InvalidKeyException, KeyShareQueryDeletedMailboxException, KeyShareQuerySelfOccupiedMailboxException, KeyShareQueryOccupiedMailboxException, KeyShareIOErrorException, RetryException, KeyShareException {
        // fetch infomation from secret mailbox

        parseXpsUrl(shareName, false);
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("getInviteDigitalKeyInformation with claim: ").append(deviceClaim);
        }

        byte[] shared_data = fetchSecretMailbox();
        DigitalKeyData data_obj = null;
        if (shared_data == null) {
            return null;
        }

        byte [] pin  = BerTlvParser.getPayloadFromTagNullPossible(shared_data, BleConstants.commandN0);
        byte[] data = BerTlvParser.getPayloadFromTagNullPossible(shared_data, BleConstants.commandUpperB0);
        // The invite is stored before buildDigitalKeyData, which copies it into the saved record.
        if (data != null) {
            this.inviteData = data;
            data_obj = buildDigitalKeyData(data);
        } else if (pin != null){
            data_obj = buildDataFromReentry(pin);
        }

        if (data_obj != null) {
            if (DEBUG) {
                StringBuilder sb = new StringBuilder();
                sb.append("shared digitalkey Data: ").append(data_obj.getDescription());
            }
            if (DEBUG) {
                StringBuilder sb = new StringBuilder();
                sb.append("shared digitalkey Data: ").append(data_obj);
            }
        }
        return data_obj;
    }

    /**
     * Thrown when the endpoint cannot be created or the mailbox post after a failed create
     * completes.
     */
    public static  class KeyShareCreateFailException extends Exception {
        public KeyShareCreateFailException(String err_msg) {
            super(err_msg);
        }
    }
    /**
     * Thrown by createShare when the OEM certificates are not available.
     */
    public static class KeyShareCANotReadyException extends Exception {
        public KeyShareCANotReadyException(String err_msg) {
            super(err_msg);
        }
    }
    /**
     * Raised when the mailbox reply to an update is commandM.
     */
    public static class KeyShareUpdateOccupiedMailboxException extends Exception {
        public KeyShareUpdateOccupiedMailboxException(String err_msg) {
            super(err_msg);
        }
    }
    /**
     * Raised when an update finds the mailbox deleted; handleDeletedMailboxUpdate also deletes the
     * local record first.
     */
    public static class KeyShareUpdateDeletedMailboxException extends Exception {
        public KeyShareUpdateDeletedMailboxException(String err_msg) {
            super(err_msg);
        }
    }
    /**
     * Raised when a query reply is commandJ.
     */
    public static class KeyShareQueryOccupiedMailboxException extends Exception {
        public KeyShareQueryOccupiedMailboxException(String err_msg) {
            super(err_msg);
        }
    }
    /**
     * Raised when a query reply is commandK.
     */
    public static class KeyShareQueryDeletedMailboxException extends Exception {
        public KeyShareQueryDeletedMailboxException(String err_msg) {
            super(err_msg);
        }
    }
    /**
     * Raised by fetchSecretMailbox when the decrypted data has none of B0, N0 or I0.
     */
    public static class KeyShareQuerySelfOccupiedMailboxException extends Exception {
        public KeyShareQuerySelfOccupiedMailboxException(String err_msg) {
            super(err_msg);
        }
    }
    /**
     * Raised when the mailbox reply to an update is commandL.
     */
    public static class KeyShareUpdateWrongDataException extends Exception {
        public KeyShareUpdateWrongDataException(String err_msg) {
            super(err_msg);
        }
    }
    /**
     * Raised when a query or update reply is commandI.
     */
    public static class KeyShareIOErrorException extends Exception {
        public KeyShareIOErrorException(String err_msg) {
            super(err_msg);
        }
    }
    /**
     * General share failure, including the owner's cancel and a missing payload.
     */
    public static class KeyShareException extends Exception {
        public KeyShareException(String err_msg) {
            super(err_msg);
        }
    }
    /**
     * Thrown for missing payloads, open PIN exchanges and failed card steps; the caller decides
     * whether to repeat the call.
     */
    public static class RetryException extends Exception {
        public RetryException() {
            this("");
        }
        public RetryException(String err_msg) {
            super(err_msg);
        }
    }
    public static class DigitalKeyInsufficientSpaceException extends Exception {
        public DigitalKeyInsufficientSpaceException(String err_msg) {
            super(err_msg);
        }
    }
    /**
     * Thrown when decrypted mailbox data holds no known result tag yet.
     */
    public static class MailboxNotReadyException extends Exception {
    }
}
