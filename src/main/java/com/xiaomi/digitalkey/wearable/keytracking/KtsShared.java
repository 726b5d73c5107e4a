/*
 * Builds an encrypted key-sharing request for a digital key held in a wearable's secure element,
 * sends it through DkfServiceClient, and writes the vehicle's reply back to the secure element.
 * sendKtsRequest drives the flow: buildFriendAttestation reads the key attestation through the
 * Endpoint and encrypts it with key material from an ECDH agreement between a fresh ephemeral key
 * pair and the vehicle's encryption certificate. buildSharedKeyPayload then wraps that encrypted
 * block with vehicle, device and ephemeral-key data. KtsResponse parses and decrypts the reply,
 * and writeMailbox applies the signature, slot and mailbox data and reports the outcome.
 * Secure-element sessions in refreshKeyStage and writeMailbox are serialized on the static LOCK,
 * and the key stage is kept in a DigitalKeyRecord stored under the hex key id.
 */
package com.xiaomi.digitalkey.wearable.keytracking;

import android.content.Context;
import android.os.Build;

import com.welderex.wear.BerTlvParser;
import com.welderex.wear.BleConstants;
import com.welderex.wear.BrandInfo;
import com.welderex.wear.BuildConfig;
import com.welderex.wear.ByteUtils;
import com.welderex.wear.CryptoUtils2;
import com.welderex.wear.DkfServiceClient;
import com.welderex.wear.RecordFileStore;
import com.welderex.wear.TlvNode;
import com.xiaomi.digitalkey.wearable.CertificateManager;
import com.xiaomi.digitalkey.wearable.EPConfig;
import com.xiaomi.digitalkey.wearable.Endpoint;
import com.xiaomi.digitalkey.wearable.WearableSEProxy;
import com.xiaomi.digitalkey.wearable.storage.DigitalKeyRecord;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;

import org.json.JSONException;
import org.json.JSONObject;

public class KtsShared {

    private static final boolean DEBUG = BuildConfig.DEBUG;
    /**
     * Used to load and write the per-key DigitalKeyRecord files and passed to Endpoint and config
     * calls that need it.
     */
    Context context;
    /**
     * Selects the vehicle encryption certificate and instance CA in CertificateManager, and its
     * bytes become the D entry of the request.
     */
    String oemId;
    /**
     * Set only through setVehicleId and passed to EPConfig.getVehicleId when building the request.
     */
    byte[] vehicleId;
    /**
     * Set from the caller's name in sendKtsRequest; when it is null, getFriendlyName falls back to
     * "MyCar".
     */
    byte[] friendlyName;
    String brand;
    private Endpoint endpoint;
    /**
     * Replaced on every deriveKeyMaterial call; getEphemeralPublicKey reads it, so the request
     * must be built after the pair that encrypted it.
     */
    KeyPair ephemeralKeyPair = null;
    /**
     * Static, so it serializes secure-element sessions across all KtsShared instances, not just
     * within one.
     */
    public static Object LOCK = new Object();

    public static boolean isDebug() {
        return DEBUG;
    }

    // Debug trace sink; the message is built but not written anywhere.
    private static void mylogi(String msg) {
    }

    /**
     * Generates a new ephemeral EC pair, runs ECDH with the vehicle certificate's public key, and
     * hashes the secret with both encoded public keys into 32 bytes of key material for encrypt.
     */
    public byte[] deriveKeyMaterial() {
        ephemeralKeyPair = CryptoUtils2.generateKeyPair();
        Certificate pCert = CertificateManager.getInstance().getVehicleEncCert(oemId);
        // The ephemeral pair has already been replaced at this point, even when this returns null
        // for a missing certificate.
        if (pCert == null) return null;
        PublicKey vehiclePubKey = pCert.getPublicKey();
        ECPrivateKey vehiclePriKey = (ECPrivateKey) ephemeralKeyPair.getPrivate();

        if (DEBUG) {
            mylogi("mEphemeralKp pub key: " + ByteUtils.toHex(
                    CryptoUtils2.encodePublicKey((ECPublicKey) ephemeralKeyPair.getPublic())));
            mylogi("vehicle pub key: " + ByteUtils.toHex(
                    CryptoUtils2.encodePublicKey((ECPublicKey) vehiclePubKey)));

            mylogi("mEpheerkp sk: " + ByteUtils.toHex(
                    vehiclePriKey.getS().toByteArray()));
        }

        // The local variable vehiclePriKey holds the ephemeral private key, so the agreement pairs
        // the ephemeral private key with the vehicle's public key.
        byte[] secret = agreeSecret(vehiclePubKey, vehiclePriKey);
        // Sender (ephemeral) first, receiver (vehicle) second; the vehicle side must use the same
        // order to reach the same digest.
        byte[] pubKeyHashes = concatPublicKeyHashes((ECPublicKey) ephemeralKeyPair.getPublic(),
                (ECPublicKey) vehiclePubKey);

        return kdfSha256(secret, pubKeyHashes);
    }

    /**
     * With a 32-byte secret and two 65-byte encoded keys, the digest input is 32 + 4 + 130 = 166
     * bytes, and the output is always 32 bytes, which cryptWithMode splits into IV and key.
     */
    public byte[] kdfSha256(byte[] secret, byte[] pubKeyHashes) {
        // keyMaterial = SHA-256(secret || 00000001 || pubKeyHashes)
        byte[] context = {0, 0, 0, 1};
        byte[] msg = ByteUtils.concat(ByteUtils.concat(secret, context), pubKeyHashes);
        try {
            MessageDigest digester = MessageDigest.getInstance("SHA-256");
            digester.update(msg);
            byte[] keyMaterial = digester.digest();
            if (DEBUG) {
                mylogi("keyMaterial is: " + ByteUtils.toHex(keyMaterial));
            }
            return keyMaterial;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Callers treat a null result as a failure: buildFriendAttestation returns null and
            // decrypt gets no usable key.
            return null;
        }
    }

    /**
     * Reply side of the key derivation: ECDH between the received encoded key and the long-term
     * key held by CertificateManager, then the same kdfSha256 as deriveKeyMaterial.
     */
    public byte[] deriveKeyFromEncodedKey(byte[] encoded) throws IOException {
        PublicKey peer = CryptoUtils2.decodePublicKey(encoded);
        CertificateManager cMgr = CertificateManager.getInstance();
        byte[] sharedSecret = cMgr.computeSharedSecret(peer);
        // The peer key comes first here, so the vehicle's ephemeral key is the sender and this
        // device's long-term key is the receiver.
        byte[] publicKeyHashes = concatPublicKeyHashes((ECPublicKey) peer, cMgr.getEcPublicKey());
        return kdfSha256(sharedSecret, publicKeyHashes);
    }

    /**
     * encrypt and decrypt are inverse only when both are given the same 32-byte key material.
     */
    public byte[] decrypt(byte[] input, byte[] keysMaterial) {
        return cryptWithMode(input, keysMaterial, Cipher.DECRYPT_MODE);
    }

    public byte[] encrypt(byte[] input, byte[] keysMaterial) {
        return cryptWithMode(input, keysMaterial, Cipher.ENCRYPT_MODE);
    }

    /*
        The IV is the first 16 bytes of the derived keyMaterial and the key is the next 16 bytes.
    */
    public byte[] cryptWithMode(byte[] input, byte[] keyMaterial, int mode) {
        // For a 32-byte SHA-256 output, bytes 0–15 become the IV and bytes 16–31 the key.
        byte[] iv = ByteUtils.subBytes(keyMaterial, 0, 16);
        byte[] key = ByteUtils.subBytes(keyMaterial, 16, 16);

        return CryptoUtils2.crypt(input, key, iv, mode);
    }

    /**
     * Moves a key from stageInvisible to stageVisible by sending an attestation request to the
     * secure element; for any other stage, or when the stage can't be read, it does nothing.
     */
    public void refreshKeyStage(byte[] keyid) throws IOException {
        byte[] availRsp;

        String sKeyStage = getKeyStage2(keyid, context);
        if (DEBUG) mylogi("key status : " + sKeyStage);
        // A null stage means getKeyStage2 could not load the record, and this is treated the same
        // as "not invisible".
        if (sKeyStage == null || !sKeyStage.equalsIgnoreCase(stageInvisible)) {
            return;
        }

        synchronized (LOCK) {

            try {
                endpoint.openSession();
                availRsp = endpoint.selectWithRetry();
                // Returning here still runs the finally block to release the proxy, but the stored
                // stage stays invisible.
                if (availRsp == null) return;

                endpoint.sendAttestationRequest(keyid, (byte) 1);
            } finally {
                // Released even when sendAttestationRequest throws; the IOException then
                // propagates and setKeyStage is skipped.
                endpoint.releaseProxy();
            }

            // Written while still holding LOCK, so a concurrent refreshKeyStage cannot send a
            // second attestation request for the same stage.
            setKeyStage(keyid, stageVisible);
        }
    }

    /**
     * Status codes passed to DkfServiceClient.issue together with the matching text below.
     */
    final int statusSuccess = 0;
    final int statusPending = 1;
    final int statusInvalidResponse = 2;
    final int statusCryptoError = 3;
    final int statusWriteFailed = 4;

    final String successText = "SUCCESS";
    final String noResponseText = "NO RESPONSE";
    final String invalidResponseText = "INVALID RESPONSE";
    final String cryptoErrorText = "CRYPTOGRAPHY ERROR";
    final String writeMailboxFailedText = "WRITE MAILBOX FAILED";

    /**
     * Stage values stored in DigitalKeyRecord; refreshKeyStage compares against the invisible
     * stage ignoring case.
     */
    final String stageInvisible = "TSM_INVISIABLE";
    final String stageVisible = "TSM_VISIABLE";
    final String stageStartReport = "TSM_START_REPORT";

    /**
     * Returns null when ECDH is unavailable or a key is rejected, so the caller passes null on to
     * kdfSha256.
     */
    public byte[] agreeSecret(PublicKey otherPublicKey, PrivateKey privateKey) {
        try {
            final KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
            keyAgreement.init(privateKey);
            keyAgreement.doPhase(otherPublicKey, /*lastPhase=*/true);
            byte[] sharedSecret = keyAgreement.generateSecret();
            return sharedSecret;
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
    }
    public byte[] concatPublicKeyHashes(
        ECPublicKey senderPublicKey, ECPublicKey receiverPublicKey) {
        // Returns enc(senderPublicKey) || enc(receiverPublicKey).
        byte[] senderEncoded = CryptoUtils2.encodePublicKey(senderPublicKey);
        byte[] receiverEncoded = CryptoUtils2.encodePublicKey(receiverPublicKey);
        return ByteUtils.concat(senderEncoded, receiverEncoded);
    }

    /**
     * Null until deriveKeyMaterial has run on this instance.
     */
    public byte[] getEphemeralPublicKey() {
        byte[] pubKey = null;
        if (ephemeralKeyPair != null) {
            pubKey = CryptoUtils2.encodePublicKey((ECPublicKey) ephemeralKeyPair.getPublic());
        }
        return pubKey;
    }
    public byte[] getFriendlyName() {
        if (friendlyName != null) {
            return friendlyName;
        }
        else {
            return "MyCar".getBytes();
        }
    }

    /**
     * Loads the record named by the hex key id and returns its stage, or null when loading throws.
     */
    public String getKeyStage2(byte[] keyID, Context context) {
        DigitalKeyRecord record = null;
        try {
            record = (DigitalKeyRecord) RecordFileStore.loadRecord(
                    context, ByteUtils.toHex(keyID));
            return record.getKeyStage();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void reportStatus(byte[] keyID, int status, String message) {
        DkfServiceClient.getInstance().issue(keyID, status, message);
    }

    /**
     * Under LOCK, opens a session and applies each present part of the response in turn: the
     * attestation signature, the slot identifier, and then the confidential mailbox data.
     * Afterwards it reports success or write failure.
     */
    public void writeMailbox(byte[] keyid, KtsResponse response) throws IOException {
        boolean writeSuc = false;
        boolean activateSuc = true;
        synchronized (LOCK) {
            try {
                endpoint.openSession();
                byte[] selectRsp = endpoint.selectWithRetry();
                // This early return releases the proxy but reports no status at all.
                if (selectRsp == null) return;

                if (response.signature != null) {
                    int signatureStartOffset  = ByteUtils.bytesToInt(
                            endpoint.getOrLoadConfig(keyid).getKeyAttOffset(context, keyid));
                    // Without an existing E0 attestation, only this single tag-0x45 element is
                    // written.
                    byte[] update = ByteUtils.withTag(new byte[]{(byte) 0x45}, response.signature);
                    byte[] curAttestation = endpoint.readKeyAttestation(keyid, context);
                    // Incrementally update the key attestation using the 0xE0 tag
                    byte[] keyAttestation = BerTlvParser.valueByTag(
                            curAttestation, BleConstants.commandUpperE0);
                    // When the current attestation has an E0 value, the optional 0x4e slot element
                    // and the 0x45 signature element are appended to it, and the whole E0
                    // structure is rewritten at the offset.
                    if (keyAttestation != null) {
                        if (response.slotIdentifier != null && response.slotIdentifier.length > 0) {
                            byte[] slot = ByteUtils.withTag(new byte[]{(byte) 0x4e}, response.slotIdentifier);
                            keyAttestation = ByteUtils.concat(keyAttestation, slot);
                        }
                        keyAttestation = ByteUtils.concat(keyAttestation, update);
                        update = ByteUtils.withTag(BleConstants.commandUpperE0, keyAttestation);
                    }
                    byte[] applyRsp = endpoint.writeKeyAttestationSignature(
                            keyid, signatureStartOffset, update);
                    // A signature counts as written only if the card answers commandA and clearing
                    // the bonded mailbox bit also succeeds.
                    if (ByteUtils.bytesEqual(BleConstants.commandA, applyRsp)) {
                        if (endpoint.setPrivateMailboxBit(keyid, BleConstants.stateBonded, BleConstants.flagClear)) {
                            writeSuc = true;
                        }
                    }
                }
                // Also applied when there is no signature, for example a reply that carries only a
                // slot.
                if (response.slotIdentifier != null && response.slotIdentifier.length > 0) {
                    endpoint.getOrLoadConfig(keyid).setKeySlot(response.slotIdentifier);
                    activateSuc = endpoint.isSetupSuccess(keyid);
                    // Example: no signature, with isSetupSuccess true, gives (true || false) &&
                    // true = true; a signature whose write failed gives false, even when
                    // activation succeeds.
                    writeSuc = (response.signature == null || writeSuc) && activateSuc;
                    // Persists the slot to the record stored under the hex key id, which is the
                    // same name that getKeyStage2 reads.
                    updateSlotId(response.slotIdentifier, ByteUtils.toHex(keyid));
                }

                // Without mailbox data the result of the signature/slot update stands.
                if (response.confidentialMailboxData != null && response.vehicleEphemeralPublicKey != null) {
                    byte[] applyRsp = null;
                    // A missing applet is swallowed, leaving applyRsp null for the comparison
                    // below.
                    try {
                        applyRsp = endpoint.updateConfidentialData(keyid, 0,
                                response.vehicleEphemeralPublicKey, response.confidentialMailboxData);
                    } catch (WearableSEProxy.AppletNotFoundException e) {
                        // do nothing
                    }
                    // This replaces, rather than combines with, the result of the signature and
                    // slot steps.
                    writeSuc = ByteUtils.bytesEqual(BleConstants.commandA, applyRsp);
                }
            } finally {
                endpoint.releaseProxy();
            }
        }

        // Reported after LOCK is released; DkfServiceClient is called outside the lock.
        if (writeSuc) {
            reportStatus(keyid, statusSuccess, successText);
        } else {
            reportStatus(keyid, statusWriteFailed, writeMailboxFailedText);
        }
    }

    /**
     * Reads the key attestation, wraps it in an I1 TLV with the instance CA, endpoint data, owner
     * public key and scheme name, and encrypts the whole TLV with fresh ephemeral key material.
     */
    public byte[] buildFriendAttestation(byte[] keyId, String friendlyName) throws CertificateException, IOException {
        CertificateManager cMgr = CertificateManager.getInstance();
        byte[] instanceCa = cMgr.getInstanceCa(oemId);
        byte[] endpointData = cMgr.fetchEndpointData(keyId);
        // Both values are checked before any session is opened, so a missing one costs no
        // secure-element access.
        if ((instanceCa == null) || (endpointData == null)) {
            return null;
        }
        byte[] friendAttestation;
        try {
            endpoint.openSession();
            byte[] response = endpoint.selectWithRetry();
            if (response == null) return null;
            // Read inside try/finally so the proxy is released even on a null or failed read.
            friendAttestation = endpoint.readKeyAttestation(keyId, context);
            if (DEBUG) {
                mylogi("Friend attestation package: " + ByteUtils.toHex(friendAttestation));
            }
            if (friendAttestation == null) {
                return null;
            }
        } finally {
            endpoint.releaseProxy();
        }

        byte[] ownerEncodedKey = CryptoUtils2.encodePublicKey(cMgr.getEcPublicKey());
        byte[] scheme =  "ECIES_v1".getBytes();

        // Only the E0 value is kept; any other content of the read attestation is not forwarded.
        byte[] keyAttestations = BerTlvParser.valueByTag(
                friendAttestation, BleConstants.commandUpperE0);
        if (keyAttestations == null) {
            return null;
        }
        int slotId = endpoint.getOrLoadConfig(keyId).get_immo_token_keySlot_source(context, keyId);
        byte[] AuthdObject = null;
        // Slot source 1 adds a W0 element taken from createEncryption; with any other source the
        // TLV is the same minus that element.
        if (slotId == 1) {
            byte[] encryptionRsp = endpoint.createEncryption(keyId);
            byte[] encryptionValue = BerTlvParser.valueByTag(encryptionRsp, BleConstants.commandW0);
            if (encryptionValue == null) {
                return null;
            }
            AuthdObject = new TlvNode(
                    BleConstants.commandI1,
                    Arrays.asList(
                            new TlvNode(BleConstants.commandUpperE0, keyAttestations),
                            new TlvNode(BleConstants.commandS0, instanceCa),
                            new TlvNode(BleConstants.commandW0, encryptionValue),
                            new TlvNode(BleConstants.commandU0, endpointData),
                            new TlvNode(BleConstants.commandUpperR0, ownerEncodedKey),
                            new TlvNode(new byte[]{(byte) 0xDA}, scheme)
                    )).toBytes();
        } else {
            AuthdObject = new TlvNode(
                    BleConstants.commandI1,
                    Arrays.asList(
                            new TlvNode(BleConstants.commandUpperE0, keyAttestations),
                            new TlvNode(BleConstants.commandS0, instanceCa),
                            new TlvNode(BleConstants.commandU0, endpointData),
                            new TlvNode(BleConstants.commandUpperR0, ownerEncodedKey),
                            new TlvNode(new byte[]{(byte) 0xDA}, scheme)
                    )).toBytes();
        }

        // Must run after the attestation is built and before buildSharedKeyPayload, which sends
        // the public half of the pair made here.
        byte[] keysMaterial = deriveKeyMaterial();
        if (keysMaterial == null) {
            return null;
        }
        if (DEBUG) {
            mylogi("KTS before enc: " + ByteUtils.toHex(AuthdObject));
        }
        byte[] encbuff = encrypt(AuthdObject, keysMaterial);
        if (DEBUG) {
            mylogi("KTS after enc: " + ByteUtils.toHex(encbuff));
        }

        return encbuff;
    }

    /**
     * Returns null when the friend attestation can't be built, which sendKtsRequest reports as an
     * invalid response.
     */
    public byte[] buildKtsRequest(byte[] keyId, String friendlyName) throws CertificateException, IOException {
        if (DEBUG) {
            mylogi("Key id: " + ByteUtils.toHex(keyId));
            mylogi("Friendly name: " + friendlyName);
            mylogi("vehicle oem id: " + oemId);
        }

        byte[] friendAttestation = buildFriendAttestation(keyId, friendlyName);
        if (friendAttestation == null) {
            return null;
        }
        // Builds the outer payload with device type "WATCH".
        byte[] sendbuff = buildSharedKeyPayload(keyId, friendAttestation, "WATCH");
        if (DEBUG) {
            mylogi("KTS request, final data: " + ByteUtils.toHex(sendbuff));
        }
        return sendbuff;
    }
    /**
     * Builds the outer T TLV: oem id, vehicle id, optional brand code, product name, key id,
     * "SHARED", friendly name, scheme, ephemeral public key, vehicle key hash, the encrypted
     * attestation, optional duplicate-vehicle entries and a JSON block.
     */
    public byte[] buildSharedKeyPayload(byte[] keyId, byte[] friendAttestation, String deviceType) {
        byte[] D = oemId.getBytes();
        byte[] K = EPConfig.getVehicleId(vehicleId);
        byte[] J = Build.PRODUCT.getBytes();
        byte[] Z = "SHARED".getBytes();
        byte[] D1 = getFriendlyName();
        byte[] DA = "ECIES_v1".getBytes();
        // Uses the ephemeral pair from the most recent deriveKeyMaterial call, so it matches the
        // key material used in buildFriendAttestation.
        byte[] X = getEphemeralPublicKey();
        Certificate pCert = CertificateManager.getInstance().getVehicleEncCert(oemId);
        if (pCert == null) {
            return null;
        }
        PublicKey vehiclePubKey = pCert.getPublicKey();
        // W is the SHA-256 of the vehicle's encoded public key, 32 bytes.
        byte[] W = CryptoUtils2.sha256(CryptoUtils2.encodePublicKey((ECPublicKey) vehiclePubKey));
        byte[] V = friendAttestation;

        List<TlvNode> nodes = new ArrayList<>();
        nodes.add(new TlvNode(BleConstants.commandUpperD, D));
        nodes.add(new TlvNode(BleConstants.commandUpperK, K));
        // The F element is added only when the brand is set and lookupBrand finds it; its name
        // string is decoded from hex.
        if (brand != null) {
            mylogi("shared kts brand:" + brand);
            BrandInfo brandInfo = BleConstants.lookupBrand(brand);
            String oemCode = brandInfo != null ? brandInfo.getName() : null;
            if (oemCode != null) {
                byte[] F = ByteUtils.hexToBytes(oemCode);
                TlvNode brandNode = new TlvNode(BleConstants.commandUpperF, F);
                nodes.add(brandNode);
            }
        }
        nodes.add(new TlvNode(BleConstants.commandUpperJ, J));
        nodes.add(new TlvNode(BleConstants.commandQ0, keyId));
        nodes.add(new TlvNode(BleConstants.commandZ, Z));
        nodes.add(new TlvNode(new byte[]{(byte) 0xD3}, D1));
        nodes.add(new TlvNode(new byte[]{(byte) 0x9F, 0x15}, DA));
        nodes.add(new TlvNode(BleConstants.commandX, X));
        nodes.add(new TlvNode(BleConstants.commandW, W));
        nodes.add(new TlvNode(BleConstants.commandV, V));

        // The H0 and I0 elements are added only as a pair; if either getter returns null, both are
        // left out.
        EPConfig cfg = endpoint.getOrLoadConfig(keyId);
        if (cfg.getDuplicateVehicleIdKeyId() != null &&
                cfg.getDuplicateVehicleIdTerminationAttestation() != null) {
            byte[] H0 = cfg.getDuplicateVehicleIdKeyId();
            byte[] I0 = cfg.getDuplicateVehicleIdTerminationAttestation();
            nodes.add(new TlvNode(BleConstants.commandH0, H0));
            nodes.add(new TlvNode(BleConstants.commandI0, I0));
        }

        JSONObject json = new JSONObject();
        try {
            if (cfg.getAuthType() != null) {
                // Example: authType ["a","b"] with no options gives authType "a,b" and
                // activationOptions "".
                String type = String.join(",", cfg.getAuthType());
                String option = "";
                if (cfg.getAuthOptions() != null) {
                    option = String.join(",", cfg.getAuthOptions());
                }
                json.put("authType", type);
                json.put("activationOptions", option);
            }
            if (cfg.getUrlLink() != null) {
                json.put("shareLink", cfg.getUrlLink());
            }
            if (cfg.getVehicleWirelessCapabilities() != null) {
                json.put("vehicleWirelessCapabilities", cfg.getVehicleWirelessCapabilities());
            }
            String jsonString = json.toString();

            if (KtsShared.isDebug()) {
                mylogi("kts json content, Json format: " + json.toString(2));
            }

            // A JSONException from any put skips this node, so the payload goes out without an S1
            // element.
            nodes.add(new TlvNode(BleConstants.commandS1, jsonString.getBytes()));
        } catch (JSONException e) {
            //json.put() will throw execption
        }

        return new TlvNode(BleConstants.commandT, nodes).toBytes();
    }

    /**
     * Inner class, so it needs an outer KtsShared instance; decryption uses the outer
     * deriveKeyFromEncodedKey and decrypt.
     */
    public class KtsResponse {
        byte[] signature;
        byte[] slotIdentifier;
        byte[] confidentialMailboxData;
        byte[] vehicleEphemeralPublicKey;
        /**
         * Filled from the S1 JSON and left null when those keys are missing.
         */
        Integer shareableKeys;
        Integer sharedKeys;
        boolean sharingPasswordRequired;

        public KtsResponse(byte[] keyId, byte[] response) throws KtsFailException, KtsDecryptFailException, IOException {
            parseResponse(keyId, response);
        }

        public void parseResponse(byte[] keyId, byte[] response) throws KtsFailException, KtsDecryptFailException, IOException {
            // Everything is read from the value of the U tag; without it the constructor throws
            // KtsFailException.
            byte[] tlv_U = BerTlvParser.valueByTag(
                    response, BleConstants.commandU);
            if (tlv_U == null) {
                throw new KtsFailException("Null resp Data");
            }

            BerTlvParser parser = new BerTlvParser();
            parser.parse(tlv_U);
            byte[] res = null;
            byte[] pub_key = null;
            byte[] pub_key_hash = null;
            List<TlvNode> nodes = parser.getNodes();
            // Child tags can appear in any order; a repeated R tag overwrites the earlier
            // signature.
            for (TlvNode node : nodes) {
                if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandUpperR)) {
                    signature = node.getValue();
                    if (isDebug()) {
                        mylogi("Get kts_sig!" + ByteUtils.toHex(signature));
                    }
                }
                // S-tag JSON keys match ignoring case: "data" is Base64 ciphertext, while
                // "publicKeyHash" and "ephemeralPublicKey" are hex.
                if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandUpperS)) {
                    String nodevalue = new String(node.getValue());
                    isDebug();
                    try {
                        JSONObject json = new JSONObject(nodevalue);
                        Iterator<String> it = json.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = json.getString(key);
                            if (key.equalsIgnoreCase("data")) {
                                if (KtsShared.isDebug()) {
                                    mylogi("vehicleMobilizationData: data: " + value);
                                }

                                res = org.bouncycastle.util.encoders.Base64.decode(value);
                                if (KtsShared.isDebug()) {
                                    mylogi("vehicleMobilizationData: data: " + ByteUtils.toHex(res));
                                }
                            } else if (key.equalsIgnoreCase("publicKeyHash")) {
                                pub_key_hash = ByteUtils.hexToBytes(value);
                                if (KtsShared.isDebug()) {
                                    mylogi("publicKeyHash: " + value);
                                }
                            } else if (key.equalsIgnoreCase("ephemeralPublicKey")) {
                                pub_key = ByteUtils.hexToBytes(value);
                                if (KtsShared.isDebug()) {
                                    mylogi("ephemeralPublicKey: " + ByteUtils.toHex(pub_key));
                                }
                            } else if (key.equalsIgnoreCase("version")) {
                                if (KtsShared.isDebug()) {
                                    mylogi("version:  " + value);
                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // S1 keys match case-sensitively; "sharingPasswordRequired" is true only for the
                // exact string "true".
                if (ByteUtils.bytesEqual(node.getTag(), BleConstants.commandS1)) {
                    String nodevalue = new String(node.getValue());
                    try {
                        JSONObject json = new JSONObject(nodevalue);
                        Iterator<String> it = json.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = json.getString(key);
                            if (key.equals("shareableKeys")) {
                                shareableKeys = Integer.parseInt(value);
                                if (isDebug()) {
                                    mylogi("shareableKeys: " + value);
                                }

                            }
                            if (key.equals("sharedKeys")) {
                                sharedKeys = Integer.parseInt(value);
                                if (isDebug()) {
                                    mylogi("sharedKeys: " + value);
                                }

                            }
                            if (key.equals("sharingPasswordRequired")) {
                                sharingPasswordRequired = value.equals("true");
                                if (isDebug()) {
                                    mylogi("sharingPasswordRequired: " + value);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Despite its name, myHash holds this device's encoded public key, which is offered to
            // verifyHash as a second candidate.
            byte[] myHash = CryptoUtils2.encodePublicKey(CertificateManager.getInstance().getEcPublicKey());
            // Without data or an ephemeral key, or when the hash matches neither key, this returns
            // quietly, leaving slot and mailbox fields null, so writeMailbox acts only on the
            // signature.
            if (res == null || pub_key == null
                    || (!CryptoUtils2.verifyHash(pub_key, pub_key_hash) && !CryptoUtils2.verifyHash(myHash, pub_key_hash))) {
                isDebug();
                return;
            }

            // Uses the vehicle's ephemeral key with this device's long-term key, the counterpart
            // of deriveKeyMaterial on the request side.
            byte[] keysMaterial = deriveKeyFromEncodedKey(pub_key);
            res = decrypt(res, keysMaterial);
            if (isDebug()) {
                mylogi("Get plait_vehicle_mobi_data:" + ByteUtils.toHex(res));
            }

            // A null decrypt result becomes KtsDecryptFailException, which sendKtsRequest reports
            // as a cryptography error.
            if (res == null) {
                throw new KtsDecryptFailException("Null resp Data");
            }

            // do parse json data to check slotid & vm_data
            String vehicleMobiParsed = new String(res);
            byte[] mb = null;
            try {
                // A JSONException stops the loop but keeps the fields already parsed.
                JSONObject json = new JSONObject(vehicleMobiParsed);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = json.getString(key);
                    if (isDebug()) {
                        mylogi("key name : " + key + " value : " + value);
                    }
                    if (key.equalsIgnoreCase("slotIdentifier")) {
                        slotIdentifier = ByteUtils.hexToBytes(value);
                        if (isDebug()) {
                            mylogi("slot id: " + ByteUtils.toHex(slotIdentifier));
                        }
                    } else if (key.equalsIgnoreCase("confidentialMailboxData")) {
                        mb = ByteUtils.hexToBytes(value);
                        confidentialMailboxData = mb;
                        if (isDebug()) {
                            mylogi("confiden_MB_data: " + ByteUtils.toHex(mb));
                        }
                    } else if (key.equalsIgnoreCase("ephemeralPublicKey")) {
                        // This key is what writeMailbox passes to updateConfidentialData alongside
                        // the mailbox data.
                        vehicleEphemeralPublicKey = ByteUtils.hexToBytes(value);
                        if (isDebug()) {
                            mylogi("vehicle_ephemeral_pk: " + ByteUtils.toHex(vehicleEphemeralPublicKey));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (mb != null && KtsShared.isDebug()) {
                mylogi("Get immobilizer online: " + ByteUtils.toHex(mb));
            }
        }
    }

    /**
     * Load, change and rewrite; if loading or writing throws, the stored stage stays as it was.
     */
    public void setKeyStage(byte[] idsKey, String stage) {
        try {
            DigitalKeyRecord record = (DigitalKeyRecord) RecordFileStore.loadRecord(
                    context, ByteUtils.toHex(idsKey));
            record.setKeyStage(stage);
            RecordFileStore.writeRecord(context, record, ByteUtils.toHex(idsKey));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * sku is the record name; writeMailbox passes the hex key id, so the slot lands in the same
     * record as the stage.
     */
    public void updateSlotId(byte[] slotId, String sku) {
        try {
            DigitalKeyRecord record = (DigitalKeyRecord) RecordFileStore.loadRecord(
                    context, sku);
            record.setSlotId(ByteUtils.toHex(slotId));
            // Also updates the config inside the stored record, in addition to the live config set
            // in writeMailbox.
            record.getEPConfig().setKeySlot(slotId);
            RecordFileStore.writeRecord(context, record, sku);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public class KtsFailException extends Exception {
        public KtsFailException(String message) {
            super(message);
        }
    }
    public class KtsDecryptFailException extends Exception {
        public KtsDecryptFailException(String message) {
            super(message);
        }
    }

    /**
     * Thrown when the request couldn't be built or the reply status is 0x03 0x02.
     */
    public class RetryKTSException extends Exception {
    }

    /**
     * Returns false when the reply can't be parsed or decrypted, and true once writeMailbox has
     * run; the write outcome itself only goes out through reportStatus.
     */
    public boolean sendKtsRequest(byte[] keyID, String friendlyName) throws RetryKTSException {
        byte[] sendbuff;
        byte[] rsp;

        // A null name keeps any earlier friendlyName, or else the "MyCar" default.
        if (friendlyName != null) {
            this.friendlyName = friendlyName.getBytes();
        }
        try {
            mylogi("start KTS Request : " + oemId);
            sendbuff = buildKtsRequest(keyID, friendlyName);
        } catch (CertificateException e) {
            e.printStackTrace();
            reportStatus(keyID, statusInvalidResponse, invalidResponseText);
            // Each build failure is reported as an invalid response before the retry exception is
            // thrown.
            throw new RetryKTSException();
        } catch (IOException e) {
            reportStatus(keyID, statusInvalidResponse, invalidResponseText);
            throw new RetryKTSException();
        }
        if (sendbuff == null) {
            reportStatus(keyID, statusInvalidResponse, invalidResponseText);
            throw new RetryKTSException();
        }

        // Marked before transmitting, so refreshKeyStage calls below act only if the stored stage
        // has since become invisible.
        setKeyStage(keyID, stageStartReport);
        rsp = DkfServiceClient.getInstance().transmit(sendbuff);

        try {
            if (rsp != null) {
                if (rsp.length >= 2) {
                    // The status word is the last two bytes of the reply, e.g. ...90 00.
                    byte[] SW = ByteUtils.subBytes(rsp, rsp.length - 2, 2);
                    if (isDebug()) {
                        mylogi("SW code: " + ByteUtils.toHex(SW));
                    }
                    String sKeyStage = getKeyStage2(keyID, context);
                    if (isDebug()) {
                        mylogi("key status: " + sKeyStage);
                    }
                    // 0x9000 is the ISO 7816 success status word; any other status word except
                    // 0x0302 still goes on to parsing.
                    if (ByteUtils.bytesEqual(SW, new byte[]{(byte) 0x90, 0x00})) {
                        refreshKeyStage(keyID);
                    } else if (ByteUtils.bytesEqual(SW, new byte[]{0x3, 0x2})) {
                        throw new RetryKTSException();
                    }
                }
            }

            // Parsing happens before writeMailbox opens its session, so a parse failure skips any
            // secure-element access.
            writeMailbox(keyID, new KtsResponse(keyID, rsp));
            // A second chance to move an invisible key to visible after the mailbox write.
            refreshKeyStage(keyID);
        } catch (KtsFailException e) {
            reportStatus(keyID, statusInvalidResponse, invalidResponseText);
            return false;
        } catch (KtsDecryptFailException e) {
            reportStatus(keyID, statusCryptoError, cryptoErrorText);
            return false;
        } catch (IOException e) {
            reportStatus(keyID, statusInvalidResponse, invalidResponseText);
            return false;
        }
        return true;
    }

    /**
     * The vehicle id and brand are not set here; they come from setVehicleId and setBrand before a
     * request is built.
     */
    public KtsShared(Context context, String oemId, Endpoint endpoint) {
        this.context = context;
        this.oemId = oemId;
        this.endpoint = endpoint;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Supplies the value that buildSharedKeyPayload passes to EPConfig.getVehicleId for the K
     * element.
     */
    public void setVehicleId(byte[] vid) {
        this.vehicleId = vid;
    }
}
