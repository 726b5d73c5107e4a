/*
 * Drives a secure-element applet through a proxy to create, view, set up and terminate digital-key
 * endpoints, and to read and write their mailboxes. The session methods (createEndpoint,
 * createEncryption, terminateLocal, readEndpoint, removeKeyForVehicle) take the proxy singleton,
 * open it, select the applet, send commands and close it in a finally block. The lower-level
 * helpers only build a command array and call transmit, so the caller must already have an open
 * proxy with the applet selected. Many commands answer with a big-endian length before the
 * trailing two status bytes, and readBuffer then fetches that many bytes in pieces. The shared
 * config field supplies the endpoint-creation payload and the setup options.
 */
package com.xiaomi.digitalkey.wearable;

import android.content.Context;
import android.util.Log;

import com.welderex.wear.BleConstants;
import com.welderex.wear.ByteUtils;
import com.welderex.wear.ContextHolder;
import com.welderex.wear.DebugConfig;
import com.welderex.wear.DkfServiceClient;
import com.welderex.wear.KeyGenerator2;
import com.welderex.wear.TlvLength;
import com.welderex.wear.TlvObject;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each command is a byte array whose first five bytes hold a class byte, an instruction byte, two
 * parameter bytes (often a big-endian offset) and a data-length byte, followed by the data. The
 * instance is stateful: proxy and config are fields used by nearly every method, so one instance
 * should not be driven from several threads at once.
 */
public class Endpoint {
    /**
     * Gates every diagnostic log line except the one in removeKeyForVehicle for a terminated key,
     * which logs unconditionally.
     */
    private final static boolean debug = DebugConfig.enabled;
    /**
     * Largest chunk that writeKeyAttestationSignature writes per private-data command. It is
     * smaller than the 239-byte chunk used for buffer reads and writes.
     */
    private static final int MAX_SIZE_OF_MAILBOX = 219;
    private final String tag = "SDK-DKF-Endpoint:";
    private int baseline = 0;
    /**
     * Shared by every command helper. Session methods reassign it from
     * WearableSEProxy.getInstance() before opening it, and the helpers use whatever instance is
     * currently stored.
     */
    WearableSEProxy proxy;
    /**
     * Obtained once in the constructor. It receives the raw endpoint record after a successful
     * createEndpoint.
     */
    CertificateManager session;
    /**
     * Set by setConfig or lazily by getOrLoadConfig. buildEpCreateData and getCreateEpLength
     * dereference it without a null check, so it must be present before createEndpoint.
     */
    private EPConfig config;
    /**
     * Together with retryDelayMs, selectWithRetry can make up to 100 attempts with a 50 ms pause
     * after each failed one, roughly five seconds of sleeping plus the time spent in transmit.
     */
    private int maxRetries = 100;
    private int retryDelayMs = 50;

    /**
     * Thrown by removeKeyForVehicle when a shared key (keyType 1) would replace an owner key. As a
     * non-static inner class it can only be created through an Endpoint instance.
     */
    public class EndpointExistException extends Exception {
        public EndpointExistException(String s) {
            super(s);
        }
    }

    /**
     * Raised by viewEpLength when the view command returns an empty array. removeKeyForVehicle
     * treats it as a key to be terminated via the server.
     */
    public class EndpointTerminatedException extends Exception {
        public EndpointTerminatedException(String s) {
            super(s);
        }
    }

    /**
     * Raised by terminateViaServer when the server reply differs from BleConstants.commandA. Local
     * termination has already happened by then, and the long-term config is kept.
     */
    public class EndpointTerminatedNetworkException extends Exception {
        public EndpointTerminatedNetworkException(String s) {
            super(s);
        }
    }

    /**
     * The certificate manager is a singleton, so every Endpoint caches created endpoint data in
     * the same place.
     */
    public Endpoint() {
        session = CertificateManager.getInstance();
    }

    public void setConfig(EPConfig config) {
        this.config = config;
    }

    /**
     * Loads only when no config is held yet. An existing config is returned as-is even if it was
     * loaded for a different keyId. With a null keyId, a fresh empty EPConfig is kept without
     * loading anything.
     */
    public EPConfig getOrLoadConfig(byte[] keyId) {
        if (config == null) {
            config = new EPConfig();
            if (keyId != null) {
                config.loadLongTermConfig(ContextHolder.getContext(), keyId);
            }
        }
        return config;
    }

    /**
     * Expects an open, selected proxy. Decodes the hex key id, asks for the view length in mode 3,
     * and then reads that many bytes. Returns null when the reported length is 0. Throws
     * EndpointTerminatedException when the applet answers with nothing.
     */
    public byte[] getKeyData(String keyId) throws IOException, EndpointTerminatedException {
        byte[] id = null;
        id = ByteUtils.fromHexString(keyId);
        if (debug) {
            Log.i(tag, "view for key_id: " + ByteUtils.toHexString(id));
        }
        // Mode 3 maps to parameter byte 0x84 in viewEpLength. This differs from mode 5, which
        // viewKeyInfo and readEndpoint use.
        int keyDataLen = viewEpLength(3, id);
        if (keyDataLen == 0) {
            return null;
        }
        byte[] readRsp = readBuffer(keyDataLen);
        return readRsp;
    }

    /**
     * Returns the private record without its trailing two status bytes. Returns null when the
     * response is only status bytes or shorter, so callers must handle null. For example, a 7-byte
     * response yields its first 5 bytes.
     */
    public byte[] getPrivateData(byte[] endpointId, int offset, int length) throws IOException {
        byte[] purePrivateData = null;
        byte[] readResponse = readPrivateRecord(endpointId, offset, length);
        int totalLen = readResponse.length;
        // A response of two bytes or fewer has no data part, so purePrivateData stays null.
        if (totalLen > 2) {
            if (debug) {
                Log.i(tag, "get priv rsp: " + ByteUtils.toHexString(readResponse));
            }
            purePrivateData = ByteUtils.subArray(readResponse, 0, totalLen - 2);
        }
        return purePrivateData;
    }

    /**
     * Concatenates two TLVs, the attestation under tag 0x97 followed by its signature under tag
     * 0x4A, in that order. The same byte layout is written to the endpoint buffer by
     * updateConfidentialData.
     */
    public byte[] getPayloadForConfidentialMB(byte[] dkAtt, byte[] dkAttSig) {
        TlvObject tlDkAtt = new TlvObject(new byte[]{(byte) 0x97}, dkAtt);
        TlvObject tlDkAttSig = new TlvObject(new byte[]{(byte) 0x4A}, dkAttSig);
        byte[] payload = ByteUtils.concat(tlDkAtt.encode(), tlDkAttSig.encode());
        return payload;
    }

    /**
     * A two-step update that needs an open, selected proxy. The TLV payload is first staged into
     * the applet buffer with writeEpBuffer, and then setConfidentialData tells the applet to apply
     * the buffer to the endpoint at the given offset. Only the second response is returned; a
     * failure status from the buffer write is only logged.
     */
    public byte[] updateConfidentialData(byte[] endpointIdInBytes, int offset, byte[] dkAtt, byte[] dkAttSig) throws WearableSEProxy.AppletNotFoundException, IOException {
        byte[] payload = getPayloadForConfidentialMB(dkAtt, dkAttSig);
        if (debug) {
            Log.i(tag, "getPayloadForConfidentialMB rsp: " + ByteUtils.toHexString(payload));
        }
        // The buffer write must come first, because the following set command carries only the
        // endpoint id and offset, not the data.
        byte[] writedata = writeEpBuffer(payload);
        if (debug) {
            Log.i(tag, "writedata rsp: " + ByteUtils.toHexString(writedata));
        }
        // The offset is sent in the two parameter bytes, so only its low 16 bits reach the applet.
        byte[] updateConfidentialRsp = setConfidentialData(endpointIdInBytes, offset);
        if (debug) {
            Log.i(tag, "setConfidentialData rsp: " + ByteUtils.toHexString(updateConfidentialRsp));
        }
        return updateConfidentialRsp;
    }

    /**
     * A thin logging wrapper around writePrivateData. It returns the raw response, status bytes
     * included, for the caller to compare.
     */
    public byte[] setPrivateData(byte[] endpointId, int offset, byte[] payload) throws IOException {
        if (debug) {
            Log.i(tag, "setpriv offset: " + offset + " data: " + ByteUtils.toHexString(payload));
        }
        byte[] setPrivateRsp = writePrivateData(endpointId, offset, payload);
        if (debug) {
            Log.i(tag, "setpriv rsp: " + ByteUtils.toHexString(setPrivateRsp));
        }
        return setPrivateRsp;
    }

    /**
     * Read-modify-write of one byte in the private mailbox at position pos. The byte is read, bit
     * bitOffset is ORed in, and the byte is written back. Returns false if the read yields no
     * data. Otherwise it returns true only when the write response equals BleConstants.commandA.
     */
    public boolean setPrivateMailboxBit(byte[] endpointId, int bitOffset, int pos) throws IOException {
        boolean ret = true;
        byte[] readData = getPrivateData(endpointId, pos, 1);
        if (readData == null) {
            return false;
        }
        byte flag = readData[0];
        if (debug) {
            Log.i(tag, "before set: Data: " + flag);
        }
        // For example, bitOffset 3 gives mask 0x08, so a stored 0x01 becomes 0x09. Bits already
        // set stay set, because no bit is ever cleared here.
        byte bit = (byte) (1 << bitOffset);
        flag |= bit;
        byte[] newData = new byte[1];
        newData[0] = flag;
        byte[] setPriData = setPrivateData(endpointId, pos, newData);
        if (debug) {
            Log.i(tag, "setPrivateMailboxBit rsp: " + ByteUtils.toHexString(setPriData));
        }
        // Success is judged by exact equality with the expected response constant, so any other
        // status counts as failure.
        ret = ByteUtils.isEqual(BleConstants.commandA, setPriData);
        return ret;
    }

    /**
     * Sends the setup command built from the current config for the 20-byte endpoint id. Success
     * means the response equals BleConstants.commandA exactly.
     */
    public boolean isSetupSuccess(byte[] endpointIdInBytes) throws IOException {
        byte[] setpRsp = sendSetupCommand(endpointIdInBytes);
        if (debug) {
            Log.i(tag, "SETUP ENDPOINT RSP: " + ByteUtils.toHexString(setpRsp));
        }
        if (ByteUtils.isEqual(BleConstants.commandA, setpRsp)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The data is a TLV with tag 0x50 holding exactly 20 bytes of keyId, then a one-byte TLV with
     * tag 0x82 holding allType: 2+20+3 = 25 = 0x19 bytes. keyId shorter than 20 bytes throws from
     * arraycopy. Needs an open proxy, since it transmits directly.
     */
    public byte[] sendAttestationRequest(byte[] keyId, byte allType) throws IOException {
        byte[] dh = new byte[30];
        dh[0] = (byte) 0x80;
        dh[1] = (byte) 0x7E;
        dh[2] = 0;
        dh[3] = 0;
        dh[4] = (byte) 0x19; //Data Length
        dh[5] = 0x50; //TAG50
        dh[6] = 0x14; //LEN 20
        // Only the first 20 bytes of keyId are used, and any extra bytes are ignored.
        System.arraycopy(keyId, 0, dh, 7, 20);
        dh[27] = (byte) 0x82;//TAG82
        dh[28] = 0x01;//LEN 1
        dh[29] = allType;
        return proxy.transmit(dh, false);
    }

    /**
     * Opens its own proxy session and always closes it. After the terminate command, if the applet
     * reports a non-zero attestation length, it reads the attestation and records the key id and
     * attestation in the config as duplicate-vehicle data. When the length is 0, nothing is
     * stored.
     */
    public void terminateLocal(String keyId) throws IOException {
        if (debug) {
            Log.i(tag, "terminate for key_id: " + keyId);
        }

        // The singleton is re-fetched so that this method does not depend on an earlier
        // openSession call.
        proxy = WearableSEProxy.getInstance();
        try {
            proxy.open();
            selectWithRetry();
            byte[] id = ByteUtils.fromHexString(keyId);
            int attestationLen = sendTerminateCommand(id);
            // A response with only status bytes gives length 0, which means no attestation is
            // available to read.
            if (attestationLen > 0) {
                byte[] terminateAttestation = readBuffer(attestationLen);
                if (debug) {
                    Log.i(tag, "terminate Attestation : " + ByteUtils.toHexString(terminateAttestation));
                }
                // This may return a config cached for a different key, because getOrLoadConfig
                // only loads when none is held.
                EPConfig config = getOrLoadConfig(id);
                config.setDuplicateVehicleIdKeyId(id);
                config.setDuplicateVehicleIdTerminationAttestation(terminateAttestation);
            }
        } finally {
            proxy.close();
        }
    }

    /**
     * Local termination runs first in its own session, and then the server must confirm with
     * BleConstants.commandA. The stored long-term config for the key is removed only after that
     * confirmation, so a server failure leaves it in place while the key is already terminated on
     * the device.
     */
    public void terminateViaServer(Context context, String keyId) throws IOException, EndpointTerminatedNetworkException {
        if (debug) {
            Log.i(tag, "terminate via server for key_id: " + keyId);
        }
        // An IOException here propagates before the server is contacted.
        terminateLocal(keyId);
        byte[] id = ByteUtils.fromHexString(keyId);
        byte[] res = DkfServiceClient.getInstance(context).transmitWrapped(id);
        // The comparison is exact. Any other reply, including a different status, raises the
        // network exception.
        if (!ByteUtils.isEqual(res, BleConstants.commandA)) {
            throw new EndpointTerminatedNetworkException("terminate fail from server");
        }
        // Reached only after both local and server termination succeed.
        EPConfig.removeLongTermConf(context, id);
    }

    /**
     * Reads the mode-5 view of an endpoint and parses it into a KeyGenerator2. A zero length is
     * treated as an I/O failure rather than a null result, unlike getKeyData. Needs an open,
     * selected proxy.
     */
    public KeyGenerator2 viewKeyInfo(String keyId) throws IOException, EndpointTerminatedException, CertificateException {
        byte[] id = ByteUtils.fromHexString(keyId);
        if (debug) {
            Log.i(tag, "view for key_id: " + ByteUtils.toHexString(id));
        }
        int viewLen = viewEpLength(5, id);
        KeyGenerator2 kg2 = null;
        // Length 0 covers a response that is exactly two status bytes, or one or two bytes; an
        // empty response has already thrown EndpointTerminatedException.
        if (viewLen == 0) {
            throw new IOException();
        } else {
            byte[] viewRsp = readBuffer(viewLen);
            kg2 = new KeyGenerator2(viewRsp);
        }
        return kg2;
    }

    /**
     * Writes sig into the private mailbox starting at offset, in chunks of at most 219 bytes. The
     * offset and the read position advance together. For example, a 500-byte signature is written
     * as 219 bytes at offset, 219 at offset+219 and 62 at offset+438. Only the last response is
     * returned, so a failure status from an earlier chunk is not reported.
     */
    public byte[] writeKeyAttestationSignature(byte[] endpointId, int offset, byte[] sig) throws IOException {
        if (debug) {
            Log.i(tag, "write_KeyAtt_sig offset: " + offset);
            Log.i(tag, "write_KeyAtt_sig data: " + ByteUtils.toHexString(sig));
        }
        int left = 0;
        int seek_len = 0;
        byte[] setPriData = null;
        // left is zero exactly when sig fits in one chunk of 219 bytes or fewer. In that case a
        // single write is made.
        left = sig.length - ((sig.length > MAX_SIZE_OF_MAILBOX) ? MAX_SIZE_OF_MAILBOX : sig.length);
        if (left == 0) {
            setPriData = setPrivateData(endpointId, offset, sig);
        } else {
            int len_should_be_write = sig.length;
            seek_len = 0;
            // Each pass either writes a full 219-byte chunk or writes the remainder and sets the
            // counter to 0, so the loop always ends.
            while (len_should_be_write > 0) {
                if (len_should_be_write > MAX_SIZE_OF_MAILBOX) {
                    setPriData = setPrivateData(endpointId, offset, ByteUtils.subArray(sig, seek_len, MAX_SIZE_OF_MAILBOX));
                    len_should_be_write -= MAX_SIZE_OF_MAILBOX;
                    offset += MAX_SIZE_OF_MAILBOX;
                    seek_len += MAX_SIZE_OF_MAILBOX;
                } else {
                    setPriData = setPrivateData(endpointId, offset, ByteUtils.subArray(sig, seek_len, len_should_be_write));
                    offset += len_should_be_write;
                    seek_len += len_should_be_write;
                    len_should_be_write = 0;
                }
            }
        }

        return setPriData;
    }

    /**
     * Must match, byte for byte, what buildEpCreateData writes after the outer tag and length,
     * because that method sizes its array from this value. Each fixed term counts the tag, the
     * length byte and the value, for example 5B is 1+1+65 = 67. Any new optional field must be
     * added in both places.
     */
    public int getCreateEpLength() {
        // 4D(10) + 5F20(3 + epId) + 42(2 + caId) + 46(3) + 47(3) + 5C(4) + 5B(67) + 51(2 + notBefore) + 52(2 + notAfter)
        int epLength = 10 + 3 + config.getEpId().length + 2 + config.getInstanceCAId().length +
                3 + 3 + 4 + 67 +
                2 + config.getNotBefore().length +
                2 + config.getNotAfter().length;
        // Only the auth public key uses a variable-size length field. Its size comes from
        // TlvLength, which buildEpCreateData also uses to encode the length.
        if (config.getAuthPk() != null) {
            epLength += 1 + TlvLength.sizeOf(config.getAuthPk().length) + config.getAuthPk().length;
        }
        if (config.getPrivMbxSize() != null) {
            epLength += 4;
        }
        if (config.getConfMbxSize() != null) {
            epLength += 4;
        }
        if (config.getKeySlot() != null) {
            epLength += 2 + config.getKeySlot().length;
        }
        if (config.getCountLimit() != null) {
            epLength += 6;
        }
        return epLength;
    }

    /**
     * Opens its own session and selects the applet once, without retries; an
     * AppletNotFoundException becomes a bare IOException. Sends the create-encryption-key command.
     * If the response carries a length before its status bytes, that many bytes are read from the
     * buffer and returned. Otherwise the raw response, which is only status bytes, is returned.
     */
    public byte[] createEncryption(byte[] endpoint) throws IOException {
        proxy = WearableSEProxy.getInstance();
        try {
            proxy.open();
            try {
                // Uses a single selectApplet call, unlike the other session methods, so a
                // temporarily unavailable applet fails immediately.
                proxy.selectApplet(BleConstants.commandUpperM1);
            } catch (WearableSEProxy.AppletNotFoundException e) {
                e.printStackTrace();
                throw new IOException();
            }
            byte[] createEncrRes = createEncryptionKey(endpoint);
            int datalen = 0;
            if (debug) {
                Log.i(tag, "create_encryption rsp: " + ByteUtils.toHexString(createEncrRes));
            }
            // For example, a response 00 40 plus two status bytes gives a length of 0x40 = 64,
            // which is then read with readBuffer.
            int dataLenLen = createEncrRes.length;
            if (dataLenLen > 2) {
                byte[] dataLen = new byte[createEncrRes.length - 2];
                System.arraycopy(createEncrRes, 0, dataLen, 0, createEncrRes.length - 2);
                datalen = ByteUtils.toInt(dataLen);
            }

            // When no length was reported, the caller receives the status-only response instead of
            // data, and has to tell the two cases apart.
            byte[] getDataOutRsp = createEncrRes;
            if (datalen != 0) {
                getDataOutRsp = readBuffer(datalen);
            }
            return getDataOutRsp;
        } finally {
            proxy.close();
        }
    }

    /**
     * Needs config to be set. Opens a session, selects with retries, stages the encoded endpoint
     * into the applet buffer, asks for the resulting record length, reads the record, caches it in
     * the certificate manager and parses its key id. If the config requests mailbox auth or a key
     * slot, the setup command must then succeed. The proxy is closed in every case.
     */
    public byte[] createEndpoint() throws IOException {
        byte[] createRsp = null;
        proxy = WearableSEProxy.getInstance();
        try {
            proxy.open();
            byte[] selectRsp = selectWithRetry();
            if (debug) {
                Log.i(tag, "select rsp: " + ByteUtils.toHexString(selectRsp));
            }
            byte[] payload = buildEpCreateData();
            if (debug) {
                Log.i(tag, "create payload: " + ByteUtils.toHexString(payload));
            }
            byte[] writeBufferRsp = writeEpBuffer(payload);
            if (debug) {
                Log.i(tag, "write buffer rsp: " + ByteUtils.toHexString(writeBufferRsp));
            }
            // The length query sends an empty command after the buffer write, so it depends on the
            // write having just completed in the same session.
            int epLen = queryDataLength(null);
            if (epLen == 0) {
                throw new IOException("create ep fail");
            } else {
                createRsp = readBuffer(epLen);
                // The record is cached before parsing and setup, so it stays cached even if the
                // later steps throw.
                this.session.cacheEndpointData(createRsp);
                byte[] keyId = null;
                try {
                    keyId = new KeyGenerator2(createRsp).getKeyId();
                } catch (CertificateException e) {
                    e.printStackTrace();
                    throw new IOException();
                }
                // Setup is sent only when at least one of these three options is present.
                // Otherwise the endpoint stays as created, and the visibility and transaction-code
                // options that sendSetupCommand could also send are not applied.
                if (config.getAuth1ConfidentialMB() != null || config.getAuth1PrivateMB() != null || config.getKeySlot() != null) {
                    if (!isSetupSuccess(keyId)) {
                        throw new IOException("setup ep fail");
                    }
                }

                if (debug) {
                    Log.i(tag, "read buffer rsp: " + ByteUtils.toHexString(createRsp));
                }
            }
        } finally {
            proxy.close();
        }
        return createRsp;
    }

    /**
     * Lists all key ids in one session, then views each key in its own session. It terminates, via
     * the server, the first key whose vehicle id matches vehicleId, ignoring case. Keys reported
     * as terminated are also terminated via the server, and the search continues past them.
     * Returns true if any termination happened. A shared key (keyType 1) meeting an owner key of
     * the same vehicle raises EndpointExistException before anything is terminated for that key.
     */
    public boolean removeKeyForVehicle(Context context, byte[] vehicleId, int keyType) throws EndpointExistException, IOException, EndpointTerminatedNetworkException {
        proxy = WearableSEProxy.getInstance();
        List<String> keyIds = new ArrayList<>();
        // The list session is closed before the per-key loop, because terminateViaServer opens and
        // closes its own session.
        try {
            proxy.open();
            selectWithRetry();
            keyIds.addAll(listKeyIds());
        } finally {
            proxy.close();
        }
        String targetVehicleId = ByteUtils.toHexString(vehicleId);
        boolean removed = false;
        // proxy is reused here after being closed. Each iteration reopens and reselects it,
        // because terminateViaServer in an earlier iteration closes it again.
        for (String keyId : keyIds) {
            KeyGenerator2 keyInfo = null;
            try {
                proxy.open();
                selectWithRetry();
                keyInfo = viewKeyInfo(keyId);
                proxy.close();
            } catch (IOException | CertificateException e) {
                e.printStackTrace();
                proxy.close();
            } catch (EndpointTerminatedException e) {
                proxy.close();
                Log.i(tag, "The key termniated, deleted anyway" + keyId);
                terminateViaServer(context, keyId);
                removed = true;
                continue;
            }
            // A key whose view failed with an I/O or certificate error ends up here and is skipped
            // rather than aborting the search.
            if (keyInfo == null) {
                if (debug) {
                    Log.i(tag, "wrong keyId, skipp " + keyId);
                }
                continue;
            }
            String foundVehicleId = keyInfo.getVehicleId();
            if (debug) {
                Log.i(tag, "find vehicleId " + foundVehicleId);
            }
            if (debug) {
                Log.i(tag, "to be created vehicleId " + targetVehicleId);
            }
            // Both sides are hex strings, so the case-insensitive compare tolerates different hex
            // letter case.
            if (!foundVehicleId.equalsIgnoreCase(targetVehicleId)) {
                continue;
            }
            // a shared key must not replace the owner key of the same vehicle
            if (keyType == 1) {
                // A key with a null role is treated as not an owner, so the shared key may replace
                // it.
                String keyRole = keyInfo.getKeyRole();
                if (keyRole != null && keyRole.equalsIgnoreCase("OWNR")) {
                    throw new EndpointExistException("shared key unable to replace owner key");
                }
            }
            // Only the first matching key is terminated; the break stops any further matches.
            terminateViaServer(context, keyId);
            removed = true;
            break;
        }
        return removed;
    }

    /**
     * Re-fetches the singleton and closes it. This pairs with openSession when the low-level
     * helpers are driven directly.
     */
    public void closeSession() throws IOException {
        proxy = WearableSEProxy.getInstance();
        proxy.close();
    }

    /**
     * Encodes the endpoint-creation payload as an outer TLV with tag 7F27 holding, in order:
     * vehicle id (8 bytes), endpoint id, instance CA id, tags 46 and 47 (one byte each), a 2-byte
     * version, the 65-byte vehicle public key, not-before and not-after, then the optional auth
     * key, confidential and private mailbox sizes, key slot and 4-byte count limit. Config arrays
     * shorter than the fixed copy lengths make arraycopy throw.
     */
    public byte[] buildEpCreateData() {
        int idx = 0;
        byte[] endpoint = null;
        byte[] epId = this.config.getEpId();
        byte[] caId = this.config.getInstanceCAId();
        byte[] authPk = this.config.getAuthPk();

        // The array is sized from this value. Any mismatch with the bytes written below either
        // leaves trailing zero bytes or overruns the array.
        int epLen = getCreateEpLength();

        // prelen: tag(2) + length field, lenMode: how the length field is encoded
        int prelen = 0;
        int lenMode = 0;

        // The outer length follows BER-style encoding. Up to 127 it is one byte; 128 to 255 is
        // 0x81 plus one byte; 256 to 65535 is 0x82 plus two bytes. For example, epLen 200 gives
        // prelen 4, a 204-byte array and the header 7F 27 81 C8.
        if (epLen > 127) {
            if (epLen <= 0xFF) {
                prelen = 4;//tag(2),len(1),data(1)
                lenMode = 2;
            } else if (epLen <= 0xFFFF) {
                prelen = 5; //tag(2),len(1),data(2)
                lenMode = 3;
            } else {
                prelen = 3;
                lenMode = 1;
            }
        } else {
            prelen = 3;
            lenMode = 1;
        }

        // prelen already includes the two tag bytes 7F 27.
        endpoint = new byte[epLen + prelen];
        endpoint[idx++] = 0x7F;
        endpoint[idx++] = 0x27;

        // For epLen 300 (0x012C), mode 3 writes 82 01 2C.
        if (lenMode == 1) {
            endpoint[idx++] = (byte) epLen;
        } else if (lenMode == 2) {
            endpoint[idx++] = (byte) 0x81;
            endpoint[idx++] = (byte) epLen;
        } else if (lenMode == 3){
            endpoint[idx++] = (byte) 0x82;
            endpoint[idx++] = (byte) ((epLen & 0xFF00) >> 8);
            endpoint[idx++] = (byte) (epLen &0x00FF);
        } else {
            // error
            Log.i(tag, "Unsupported data length exceeds 0xFFFF");
        }

        // 0x4D - Vehicle ID
        endpoint[idx++] = 0x4D;
        endpoint[idx++] = 0x8;
        // Exactly 8 bytes are copied, matching the fixed 10-byte term in getCreateEpLength.
        System.arraycopy(this.config.getVehicleId(), 0, endpoint, idx, 8);
        idx += 8;

        // 0x5F20 Endpoint ID
        endpoint[idx++] = 0x5F;
        endpoint[idx++] = 0x20;
        // The lengths of the endpoint id, CA id, not-before, not-after and key slot are written as
        // a single byte, matching the 2- or 3-byte overhead counted in getCreateEpLength.
        endpoint[idx++] = (byte) epId.length;
        System.arraycopy(epId, 0, endpoint, idx, epId.length);
        idx += epId.length;

        //0x42 Instance CA Id
        endpoint[idx++] = 0x42;
        endpoint[idx++] = (byte) caId.length;
        System.arraycopy(caId, 0, endpoint, idx, caId.length);
        idx += caId.length;

        //TAG 46
        endpoint[idx++] = 0x46;
        endpoint[idx++] = 0x01;
        endpoint[idx++] = (byte) this.config.getTag46();

        //TAG 47
        endpoint[idx++] = 0x47;
        endpoint[idx++] = 0x01;
        endpoint[idx++] = (byte) this.config.getTag47();

        //0x5C version
        endpoint[idx++] = 0x5C;
        endpoint[idx++] = 0x02;
        endpoint[idx++] = this.config.getVersion()[0];
        endpoint[idx++] = this.config.getVersion()[1];

        //TAG 5B
        endpoint[idx++] = 0x5B;
        endpoint[idx++] = 0x41;
        byte[] pk = this.config.getVehiclePK();
        // 0x41 is 65, the number of public-key bytes copied here.
        System.arraycopy(pk, 0, endpoint, idx, 65);
        idx += 65;

        //TAG 51
        endpoint[idx++] = 0x51;
        endpoint[idx++] = (byte) this.config.getNotBefore().length;
        System.arraycopy(this.config.getNotBefore(), 0, endpoint, idx, this.config.getNotBefore().length);
        idx += this.config.getNotBefore().length;

        //TAG 52
        endpoint[idx++] = 0x52;
        endpoint[idx++] = (byte) this.config.getNotAfter().length;
        System.arraycopy(this.config.getNotAfter(), 0, endpoint, idx, this.config.getNotAfter().length);
        idx += this.config.getNotAfter().length;

        //Auth_pk
        if (authPk != null) {
            // The same TlvLength encoding is sized in getCreateEpLength, so the two stay
            // consistent for any key length.
            byte[] datalen = TlvLength.encode(authPk.length);
            int dataLenLen = datalen.length;
            endpoint[idx++] = 0x49; //Tag 49
            System.arraycopy(datalen, 0, endpoint, idx, dataLenLen);
            idx += dataLenLen;
            System.arraycopy(authPk, 0, endpoint, idx, authPk.length);
            idx += authPk.length;
        }

        //conf_mbx_size
        if (this.config.getConfMbxSize() != null) {
            endpoint[idx++] = 0x4A;
            endpoint[idx++] = 0x02;
            endpoint[idx++] = this.config.getConfMbxSize()[0];
            endpoint[idx++] = this.config.getConfMbxSize()[1];
        }

        //priv_mbx_size
        if (this.config.getPrivMbxSize() != null) {
            endpoint[idx++] = 0x4B;
            endpoint[idx++] = 0x02;
            endpoint[idx++] = this.config.getPrivMbxSize()[0];
            endpoint[idx++] = this.config.getPrivMbxSize()[1];
        }

        // The key slot is written with a one-byte length, as counted by 2 + length in
        // getCreateEpLength.
        if (this.config.getKeySlot() != null) {
            int slotLen = this.config.getKeySlot().length;
            endpoint[idx++] = (byte) 0x4E;
            endpoint[idx++] = (byte) slotLen;
            System.arraycopy(this.config.getKeySlot(), 0, endpoint, idx, slotLen);
            idx += slotLen;
        }

        // Exactly 4 bytes of the count limit are copied, matching the 6-byte term in
        // getCreateEpLength.
        if (this.config.getCountLimit() != null) {
            endpoint[idx++] = (byte) 0x57;
            endpoint[idx++] = (byte) 0x04;
            System.arraycopy(this.config.getCountLimit(), 0, endpoint, idx, 4);
            idx += 4;
        }

        return endpoint;
    }

    /**
     * Needs an open, selected proxy. Asks for the list length, reads that many bytes, and splits
     * them into 21-byte records, taking bytes 1 to 20 of each record as the key id. For example,
     * 42 bytes give two ids, taken from offsets 1 and 22. A total length that is not a multiple of
     * 21 yields an empty list.
     */
    public List<String> listKeyIds() throws IOException {
        List<String> KeyIDs = new ArrayList<>();
        byte[] listDataOutRsp = readBuffer(getListDataLength());
        byte[] key_id = new byte[20];
        // A zero-length list also passes this check and yields no ids.
        if (listDataOutRsp.length % 21 == 0) {
            int listCount = listDataOutRsp.length / 21;
            for (int i = 0; i < listCount; i++) {
                // key_id is reused for every record, which works because each copy is turned into
                // a new hex string before the next overwrite.
                System.arraycopy(listDataOutRsp, i * 21 + 1, key_id, 0, 20);
                KeyIDs.add(ByteUtils.toHexString(key_id));
                if (debug) {
                    Log.i(tag, "list key id: " + ByteUtils.toHexString(key_id));
                }
            }
        }
        return KeyIDs;
    }

    /**
     * Opens the singleton proxy without selecting the applet. Callers must still run
     * selectWithRetry before the command helpers.
     */
    public void openSession() throws IOException {
        proxy = WearableSEProxy.getInstance();
        proxy.open();
    }

    /**
     * Selects the applet on the current proxy, retrying when selection throws or returns null.
     * AppletNotFoundException and IOException are both logged and retried, and on the last attempt
     * each becomes a bare IOException. An interrupted sleep also ends with an IOException. Returns
     * the first non-null select response.
     */
    public byte[] selectWithRetry() throws IOException {
        int retry = 0;
        byte[] rsp = null;
        while (retry < maxRetries) {
            try {
                rsp = proxy.selectApplet(BleConstants.commandUpperM1);
            } catch (WearableSEProxy.AppletNotFoundException e) {
                e.printStackTrace();
                // The check runs before retry is incremented, so retry equal to maxRetries - 1
                // marks the final attempt.
                if (retry == maxRetries - 1) {
                    throw new IOException();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                if (retry == maxRetries - 1) {
                    throw new IOException();
                }
            }

            if (debug) {
                Log.i(tag, "select resp: " + ByteUtils.toHexString(rsp) + " retry: " + retry);
            }

            // A non-null response ends the loop at once, with no sleep after a success.
            if (rsp != null) {
                break;
            }

            retry++;

            // The delay comes after the counter is incremented, so a sleep also follows the final
            // failed attempt before the loop ends.
            try {
                Thread.sleep(retryDelayMs);
            } catch (InterruptedException e) {
                throw new IOException();
            }
        }

        // Covers the case where every attempt returned null without throwing.
        if (rsp == null) {
            throw new IOException();
        }

        return rsp;
    }

    /**
     * With a null argument, sends an empty command and reads the big-endian length before the two
     * status bytes. A response of two bytes or fewer throws IOException. createEndpoint relies on
     * this right after its buffer write.
     */
    public int queryDataLength(byte[] endpoint) throws IOException {
        byte[] endpointDataLen = null;
        int responseLen = 0;
        if (endpoint == null) {
            endpointDataLen = proxy.transmit(new byte[]{}, false);
            if (debug) {
                Log.i(tag, "create EP responser " + ByteUtils.toHexString(endpointDataLen));
            }
            if (debug) {
                Log.i(tag, "create EP response len: " + endpointDataLen.length);
            }
            int dataLenLen = endpointDataLen.length;
            // For example, 01 2C plus two status bytes gives 300.
            if (dataLenLen > 2) {
                byte[] dataLen = new byte[endpointDataLen.length - 2];
                System.arraycopy(endpointDataLen, 0, dataLen, 0, endpointDataLen.length - 2);
                if (debug) {
                    Log.i(tag, "" + ByteUtils.toHexString(dataLen));
                }
                responseLen = ByteUtils.toInt(dataLen);
                if (debug) {
                    Log.i(tag, "create EP datalen is " + responseLen);
                }
            } else {
                throw new IOException();
            }
        }
        return responseLen;
    }

    /**
     * Same length decoding as queryDataLength, except that a status-only response returns 0
     * instead of throwing, which makes listKeyIds return an empty list.
     */
    public int getListDataLength() throws IOException {
        int responseLen = 0;
        byte[] ListDataLenRsp = proxy.transmit(new byte[]{}, false);
        int dataLenLen = ListDataLenRsp.length;
        // The length prefix may be any number of bytes; ByteUtils.toInt turns the whole prefix
        // into one integer.
        if (dataLenLen > 2) {
            byte[] dataLen = new byte[ListDataLenRsp.length - 2];
            System.arraycopy(ListDataLenRsp, 0, dataLen, 0, ListDataLenRsp.length - 2);

            responseLen = ByteUtils.toInt(dataLen);
        }
        if (debug) {
            Log.i(tag, "list data len is " + responseLen);
        }

        return responseLen;
    }

    /**
     * Reads len bytes with repeated empty commands, expecting at most 239 data bytes per response.
     * Each response's data, without its last two status bytes, is copied at the running offset.
     * For example, len 500 takes three reads of 239, 239 and 22. Returns an all-zero array of
     * length 0 when len is 0, without sending anything.
     */
    public byte[] readBuffer(int len) throws IOException {
        byte[] buffer = null;
        if (debug) {
            Log.i(tag, "SE read buff: " + len);
        }
        int seek_offset = 0;
        int data_need_write = len;
        int length = len;
        byte[] readBufferOutRsp = null;
        // 239 is the expected data size of one full response. It matches the chunk size used by
        // writeEpBuffer.
        if (len > 239) {
            length = 239;
        }
        buffer = new byte[len];
        byte[] outdata = new byte[0];
        while (data_need_write > 0) {
            readBufferOutRsp = proxy.transmit(outdata, false);
            if (debug) {
                Log.i(tag, "read_buffer response " + ByteUtils.toHexString(readBufferOutRsp));
            }
            // The copy uses the actual response length, while the offset advances by the expected
            // chunk length.
            System.arraycopy(readBufferOutRsp, 0, buffer, seek_offset, readBufferOutRsp.length - 2);//2 is status word

            // The counters advance by the expected chunk size, not by the bytes received.
            data_need_write -= length;
            seek_offset += length;
            if (data_need_write == 0) {
                break;
            }
            length = (data_need_write > 239) ? 239 : data_need_write;
        }
        if (debug) {
            Log.i(tag, "read_buffer data " + ByteUtils.toHexString(buffer));
        }

        return buffer;
    }

    /**
     * Sends the 20-byte endpoint id under tag 0x50 (2+20 = 0x16 bytes of data). The mailbox offset
     * goes into the two parameter bytes in big-endian order. Needs data already staged in the
     * applet buffer, as updateConfidentialData does.
     */
    public byte[] setConfidentialData(byte[] endpointIdInBytes, int offset) throws IOException {
        byte[] setConfidennRsp = null;
        byte[] data = new byte[27];
        data[0] = (byte) 0x80;
        data[1] = (byte) 0x7C;
        // For example, offset 0x0123 puts 0x01 in byte 2 and 0x23 in byte 3.
        data[2] = (byte) ((offset & 0xFF00) >> 8);
        data[3] = (byte) (offset & 0xFF);
        data[4] = (byte) 0x16; //Data Length
        data[5] = 0x50; //TAG50
        data[6] = 0x14; //LEN 20
        System.arraycopy(endpointIdInBytes, 0, data, 7, 20);
        setConfidennRsp = proxy.transmit(data, false);
        return setConfidennRsp;
    }

    /**
     * Sends the 20-byte endpoint id under tag 0x50, followed by the payload wrapped as a TLV with
     * tag 0x4B, with the offset in the parameter bytes. The length byte is computed for a length
     * field of one byte up to 127 payload bytes and two bytes above that. For example, a 10-byte
     * payload gives 1+1+10+2+20 = 34.
     */
    public byte[] writePrivateData(byte[] endpointId, int offset, byte[] payload) throws IOException {
        byte[] writePriData = null;
        int lenOfmb = payload.length;
        int valueLenofLen = 1;
        if (lenOfmb > 127) {
            valueLenofLen = 2;
        }
        byte[] data = new byte[27];
        data[0] = (byte) 0x80;
        data[1] = (byte) 0x7A;
        data[2] = (byte) ((offset & 0xFF00) >> 8);
        data[3] = (byte) (offset & 0xFF);
        // The cast keeps only the low 8 bits of this sum.
        data[4] = (byte) (1 + valueLenofLen + lenOfmb + 2 + 0X14); //Data Length: tag 4B, its length, payload, tag 50 with its 20 bytes
        data[5] = 0x50; //TAG50
        data[6] = 0x14; //LEN 20
        System.arraycopy(endpointId, 0, data, 7, 20);
        // The 27-byte header-and-id part always comes first, and the mailbox TLV is appended after
        // it.
        byte[] data_to_send = ByteUtils.concat(data, ByteUtils.buildTlv(new byte[]{(byte) 0x4B}, payload));
        writePriData = proxy.transmit(data_to_send, false);
        return writePriData;
    }

    /**
     * Requests length bytes of the private mailbox at offset, sending the endpoint id under tag
     * 0x50 and a one-byte tag 0x80 holding the length (25 = 0x19 bytes of data). getPrivateData
     * strips the status bytes from the response.
     */
    public byte[] readPrivateRecord(byte[] endpointId, int offset, int length) throws IOException {
        byte[] setPriData = null;
        byte[] data = new byte[30];
        data[0] = (byte) 0x80;
        data[1] = (byte) 0x78;
        data[2] = (byte) ((offset & 0xFF00) >> 8);
        data[3] = (byte) (offset & 0xFF);
        data[4] = (byte) 0x19; //Data Length
        data[5] = 0x50; //TAG50
        data[6] = 0x14; //LEN 20
        System.arraycopy(endpointId, 0, data, 7, 20);
        data[27] = (byte) 0x80; //TAG 80
        data[28] = (byte) 0x01; //LEN
        // Only the low 8 bits are sent, so one read covers at most 255 bytes. readKeyAttestation
        // splits its reads to fit this.
        data[29] = (byte) (length & 0xFF); //Read length
        setPriData = proxy.transmit(data, false);

        return setPriData;
    }

    /**
     * Builds the setup command as the endpoint-id TLV followed by optional TLVs taken from config:
     * confidential and private mailbox auth, key slot, four visibility flags and two transaction
     * codes. Without a config, only the endpoint id is sent.
     */
    public byte[] sendSetupCommand(byte[] endpointIdInBytes) throws IOException {
        byte[] setpRsp;
        byte[] auth1ConfidentialMB = null;
        byte[] auth1PrivateMB = null;
        byte[] keySlot = null;
        byte[] transactionCodeWired = null;
        byte[] transactionCodeCl = null;
        // 0x1F is the "not set" value. A visibility TLV is added only when the config gives
        // exactly 0x00 or 0x01; any other value leaves that flag out.
        byte allowWiredVolatile = (byte) 0x1F;
        byte allowWiredPersist = (byte) 0x1F;
        byte allowWlVolatile = (byte) 0x1F;
        byte allowWlPersist = (byte) 0x1F;

        // Each getter result is used as returned, and a null array drops its TLV.
        if (this.config != null) {
            auth1ConfidentialMB = this.config.getAuth1ConfidentialMB();
            auth1PrivateMB = this.config.getAuth1PrivateMB();
            keySlot = this.config.getKeySlot();
            allowWiredVolatile = this.config.getVisibilityWiredVolatile();
            allowWiredPersist = this.config.getVisibilityWiredPersist();
            allowWlVolatile = this.config.getVisibilityWlVolatile();
            allowWlPersist = this.config.getVisibilityWlPersist();
            transactionCodeWired = this.config.getTransactionCodeWired();
            transactionCodeCl = this.config.getTransactionCodeCl();
        }

        byte[] data = new byte[27];
        data[0] = (byte) 0x80;
        data[1] = (byte) 0x7E;
        data[2] = 0;
        data[3] = 0;
        data[4] = (byte) 0x16; //Data Length
        data[5] = 0x50; //TAG50
        data[6] = 0x14; //LEN 20
        System.arraycopy(endpointIdInBytes, 0, data, 7, 20);

        // 22 counts the 0x50 tag, its length byte and the 20 id bytes. Each appended TLV adds its
        // full encoded size.
        int totalLen = 22;
        if (auth1ConfidentialMB != null) {
            byte[] tlv = ByteUtils.buildTlv(new byte[]{(byte) 0x4A}, auth1ConfidentialMB);
            totalLen += tlv.length;
            data = ByteUtils.concat(data, tlv);
        }

        if (auth1PrivateMB != null) {
            byte[] tlv = ByteUtils.buildTlv(new byte[]{(byte) 0x4B}, auth1PrivateMB);
            totalLen += tlv.length;
            data = ByteUtils.concat(data, tlv);
        }

        if (keySlot != null) {
            byte[] tlv = ByteUtils.buildTlv(new byte[]{(byte) 0x4E}, keySlot);
            totalLen += tlv.length;
            data = ByteUtils.concat(data, tlv);
        }

        // For example, a wired-volatile value of 0x01 appends the 3-byte TLV 9C 01 01, making the
        // total 25.
        if ((allowWiredVolatile == 0x01) || (allowWiredVolatile == 0x00)) {
            byte[] allowWiredVolatileBytes = new byte[]{allowWiredVolatile};
            byte[] tlv = ByteUtils.buildTlv(new byte[]{(byte) 0x9C}, allowWiredVolatileBytes);
            totalLen += tlv.length;
            data = ByteUtils.concat(data, tlv);
        }

        if ((allowWiredPersist == 0x01) || (allowWiredPersist == 0x00)) {
            byte[] allowWiredPersistBytes = new byte[]{allowWiredPersist};
            byte[] tlv = ByteUtils.buildTlv(new byte[]{(byte) 0x9B}, allowWiredPersistBytes);
            totalLen += tlv.length;
            data = ByteUtils.concat(data, tlv);
        }

        if ((allowWlVolatile == 0x01) || (allowWlVolatile == 0x00)) {
            byte[] allowWlVolatileBytes = new byte[]{allowWlVolatile};
            byte[] tlv = ByteUtils.buildTlv(new byte[]{(byte) 0x83}, allowWlVolatileBytes);
            totalLen += tlv.length;
            data = ByteUtils.concat(data, tlv);
        }

        if ((allowWlPersist == 0x01) || (allowWlPersist == 0x00)) {
            byte[] allowWlPersistBytes = new byte[]{allowWlPersist};
            byte[] tlv = ByteUtils.buildTlv(new byte[]{(byte) 0x82}, allowWlPersistBytes);
            totalLen += tlv.length;
            data = ByteUtils.concat(data, tlv);
        }

        if (transactionCodeWired != null) {
            byte[] tlv = ByteUtils.buildTlv(new byte[]{(byte) 0x85}, transactionCodeWired);
            totalLen += tlv.length;
            data = ByteUtils.concat(data, tlv);
        }

        if (transactionCodeCl != null){
            byte[] tlv = ByteUtils.buildTlv(new byte[]{(byte) 0x84}, transactionCodeCl);
            totalLen += tlv.length;
            data = ByteUtils.concat(data, tlv);
        }

        // The placeholder length written earlier is replaced only now, once every optional TLV is
        // known. The cast keeps only the low 8 bits.
        data[4] = (byte) totalLen;

        setpRsp = proxy.transmit(data, false);
        return setpRsp;
    }

    /**
     * Sends, with no command header, a 7F2E TLV holding the 20-byte device id under tag 0x50 and
     * 16 fresh random bytes under tag 0x91. Returns the big-endian length before the two status
     * bytes, or 0 when the response has no such prefix. terminateLocal then reads that many bytes
     * as the termination attestation.
     */
    public int sendTerminateCommand(byte[] deviceId) throws IOException {
        byte TERM_N = 0x10;
        int responseLen = 0;
        byte[] terminateOut;
        // vd is tag, length and 20 id bytes (22). vpd is tag, length and 16 random bytes (18).
        // Together they make the 40-byte inner value.
        byte[] vd = new byte[22];
        byte[] vpd = new byte[18];
        vd[0] = (byte) 0x50;
        vd[1] = 0x14;
        System.arraycopy(deviceId, 0, vd, 2, 20);
        vpd[0] = (byte) 0x91;
        vpd[1] = TERM_N;
        // A new random value is drawn on every call, so two terminate commands never carry the
        // same bytes unless the generator repeats.
        System.arraycopy(ByteUtils.randomBytes(TERM_N), 0, vpd, 2, TERM_N);
        byte[] vdcombined = ByteUtils.concat(vd, vpd);
        // 40 is the inner length, so a single length byte is enough.
        byte[] terminateTLV = new byte[]{(byte) 0x7F, 0x2E, (byte) vdcombined.length};
        byte[] sw = new byte[]{};
        terminateTLV = ByteUtils.concat(terminateTLV, vdcombined);
        sw = ByteUtils.concat(sw, terminateTLV);
        terminateOut = proxy.transmit(sw, false);
        if (debug) {
            Log.i(tag, "terminate rsp data : " + ByteUtils.toHexString(terminateOut));
        }
        int terminateLen = terminateOut.length;
        // For example, 00 A0 plus two status bytes gives 160 bytes of attestation to read.
        if (terminateLen > 2) {
            byte[] terminateLenByte = new byte[terminateOut.length - 2];
            System.arraycopy(terminateOut, 0, terminateLenByte, 0, terminateOut.length - 2);
            responseLen = ByteUtils.toInt(terminateLenByte);
        }
        if (debug) {
            Log.i(tag, "terminate datalen is " + responseLen);
        }
        return responseLen;
    }

    /**
     * Sends a one-byte tag 0x80 holding allow, then the optional vehicle id under tag 0x81 and
     * endpoint id under tag 0xA1. The header length byte counts 3 bytes for the allow TLV plus
     * length+2 for each id present. For example, an 8-byte vehicle id and a 20-byte endpoint id
     * give 3+10+22 = 35.
     */
    public byte[] sendInitUpdate(byte allow, byte[] vehicleId, byte[] endpointId) throws IOException {
        byte[] initResponser = null;
        // 3 is the encoded size of the allow TLV: tag, length and value.
        int fixTag = 3;
        byte[] sw = new byte[]{(byte) 0x80, (byte) 0xA0, 0, 0, 0};
        int len = fixTag;

        if (vehicleId != null) {
            len += vehicleId.length + 2;
        }
        if (endpointId != null) {
            len += endpointId.length + 2;
        }
        // The +2 per id assumes single-byte TLV lengths from ByteUtils.buildTlv, which holds for
        // ids shorter than 128 bytes.
        sw[4] = (byte) len;
        byte[] data = new byte[]{(byte) 0x80, 0x01, allow};
        byte[] vi = null;
        byte[] endi = null;

        sw = ByteUtils.concat(sw, data);

        if (vehicleId != null) {
            vi = ByteUtils.buildTlv(new byte[]{(byte) 0x81}, vehicleId);
        }

        if (endpointId != null) {
            endi = ByteUtils.buildTlv(new byte[]{(byte) 0xA1}, endpointId);
        }

        if (vi != null) {
            sw = ByteUtils.concat(sw, vi);
        }
        if (endi != null) {
            sw = ByteUtils.concat(sw, endi);
        }

        initResponser = proxy.transmit(sw, false);

        return initResponser;
    }

    /**
     * Sends the view command for a 20-byte id and returns the length prefix of the response. A
     * null response throws IOException, and an empty one throws EndpointTerminatedException. A
     * response of one or two bytes, such as status bytes alone, returns 0.
     */
    public int viewEpLength(int viewMode, byte[] id) throws IOException, EndpointTerminatedException {
        int epViewLen = 0;
        byte[] data = new byte[26];
        byte[] viewDataRsp = null;
        byte p2 = 0;
        // Modes map to parameter bytes 1→0x01, 2→0x04, 3→0x84, 4→0x85 and 5→0x02. Any other mode
        // sends 0.
        switch (viewMode) {
            case 1:
                p2 = 0x01;
                break;
            case 2:
                p2 = 0x04;
                break;
            case 3:
                p2 = (byte) 0x84;
                break;
            case 4:
                p2 = (byte) 0x85;
                break;
            case 5:
                p2 = 0x02;
                break;
            default:
                p2 = 0;
        }
        data[0] = (byte) 0x80;
        data[1] = 0x76;
        data[2] = p2;
        data[3] = 0;
        data[4] = 20; //Data Length
        System.arraycopy(id, 0, data, 5, 20);
        data[25] = 0;
        viewDataRsp = proxy.transmit(data, false);
        // The order of checks matters: null is tested first, and only an exactly empty array, not
        // a short status response, is treated as a terminated key.
        if (viewDataRsp != null) {
            if (viewDataRsp.length > 2) {
                byte[] viewLenBytes = new byte[viewDataRsp.length - 2];
                System.arraycopy(viewDataRsp, 0, viewLenBytes, 0, viewDataRsp.length - 2);
                epViewLen = ByteUtils.toInt(viewLenBytes);
            } else if (ByteUtils.isEqual(viewDataRsp, new byte[]{})) { // endpoint terminated
                throw new EndpointTerminatedException("key terminated");
            }
        } else {
            throw new IOException(" IO exception");
        }
        if (debug) {
            Log.i(tag, "view EP len is: " + epViewLen);
        }
        return epViewLen;
    }

    /**
     * Writes the payload into the applet buffer in chunks of up to 239 bytes, with the running
     * byte offset in the two parameter bytes. For example, 300 bytes go as 239 at offset 0 and
     * then 61 at offset 239 (0x00EF). Only the last response is returned. An empty payload sends
     * nothing and returns null.
     */
    public byte[] writeEpBuffer(byte[] payload) throws IOException {
        int totalLen = payload.length;
        byte[] writeRsp = null;
        int remaining = totalLen;
        int offset = 0;
        while (remaining > 0) {
            // Keeps the data-length byte within one byte. This matches the 239-byte chunk size
            // that readBuffer expects.
            int chunkLen = 239;
            if (remaining <= 239) {
                chunkLen = remaining;
            }
            byte[] data = new byte[chunkLen + 5];
            if (debug) {
                Log.i(tag, "remaining_len " + remaining);
            }
            data[0] = (byte) 0x80;
            data[1] = (byte) 0xD0;
            // Offsets above 0xFFFF would wrap, so a payload of 65536 bytes or more cannot be
            // addressed.
            data[2] = (byte) ((offset >> 8) & 0xFF); //offset high byte
            data[3] = (byte) (offset & 0xFF); //offset low byte
            data[4] = (byte) chunkLen;
            System.arraycopy(payload, offset, data, 5, chunkLen);
            offset += chunkLen;
            remaining = totalLen - offset;
            // The offset and remaining count are updated before sending, so an exception here
            // leaves no partial state to resume from.
            writeRsp = proxy.transmit(data, false);
            if (debug) {
                Log.i(tag, "write buffer responser " + ByteUtils.toHexString(writeRsp));
            }
        }
        if (debug) {
            Log.i(tag, "return rsp " + ByteUtils.toHexString(writeRsp));
        }
        return writeRsp;
    }

    /**
     * Opens its own session, selects the applet once, and reads the mode-5 view for keyId. Returns
     * null when the reported length is 0. The proxy is closed on every path, including the early
     * return.
     */
    public byte[] readEndpoint(byte[] keyId) throws IOException, EndpointTerminatedException, WearableSEProxy.AppletNotFoundException {
        proxy = WearableSEProxy.getInstance();
        try {
            proxy.open();
            proxy.selectApplet(BleConstants.commandUpperM1);
            // Unlike viewKeyInfo, this returns the raw bytes without parsing them, and returns
            // null instead of throwing on zero length.
            int byteLen = viewEpLength(5, keyId);
            if (byteLen == 0) {
                return null;
            }
            return readBuffer(byteLen);
        } finally {
            proxy.close();
        }
    }

    /**
     * Needs an open, selected proxy, since it only reassigns proxy without opening it. Looks up
     * the stored attestation offset for the endpoint, reads 5 bytes there and decodes a TLV length
     * from them, then reads that many bytes from the same offset in pieces of at most 255. For
     * example, 600 bytes are read as 255, 255 and 90.
     */
    public byte[] readKeyAttestation(byte[] endpoint, Context context) throws IOException {
        proxy = WearableSEProxy.getInstance();
        byte[] keyAtt = null;
        EPConfig config = getOrLoadConfig(endpoint);
        byte[] keyAttOffsetBytes = config.getKeyAttOffset(context, endpoint);
        int keyAttOffset = ByteUtils.toInt(keyAttOffsetBytes);
        // Five bytes are enough for a tag plus the longest length field that TlvLength.decode is
        // given here.
        byte[] keyAttTL = getPrivateData(endpoint, keyAttOffset, 5);
        if (debug) {
            Log.i(tag, "private data TL: " + ByteUtils.toHexString(keyAttTL));
        }
        int keyAttLen = TlvLength.decode(keyAttTL);
        int toBeReadLen = keyAttLen;
        int readStart = 0;
        while (toBeReadLen > 0) {
            // The cap of 255 matches the one-byte length field in readPrivateRecord.
            int secondKeyAttLen = (toBeReadLen > 255) ? 255 : toBeReadLen;
            byte[] curKeyAtt = getPrivateData(endpoint, keyAttOffset + readStart, secondKeyAttLen);
            readStart += secondKeyAttLen;
            toBeReadLen = keyAttLen - readStart;
            if (keyAtt == null) {
                keyAtt = curKeyAtt;
            } else {
                keyAtt = ByteUtils.concat(keyAtt, curKeyAtt);
            }
        }

        if (debug) {
            Log.i(tag, "keyatt : " + ByteUtils.toHexString(keyAtt));
        }
        return keyAtt;
    }

    /**
     * Sends the 20-byte endpoint id under tag 0x50 (0x16 bytes of data) with zero parameter bytes
     * and returns the raw response. createEncryption reads its length prefix and then reads the
     * result buffer.
     */
    public byte[] createEncryptionKey(byte[] endpointId) throws IOException {
        byte[] data = new byte[27];
        data[0] = (byte) 0x80;
        data[1] = (byte) 0x8A;
        data[2] = 0;
        data[3] = 0;
        data[4] = (byte) 0x16; //Data Length
        data[5] = 0x50; //TAG50
        data[6] = 0x14; //LEN 20
        System.arraycopy(endpointId, 0, data, 7, 20);

        byte[] writeKeyAttestationSigRsp = proxy.transmit(data, false);
        if (debug) {
            Log.i(tag, "create_encryption_key rsp: " + ByteUtils.toHexString(writeKeyAttestationSigRsp));
        }
        return writeKeyAttestationSigRsp;
    }

}
