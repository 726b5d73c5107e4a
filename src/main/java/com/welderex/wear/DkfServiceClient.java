/*
 * Process-wide singleton that binds to a request service in the app's own package and forwards
 * numbered commands with byte payloads to it. Every command method goes through send. If no
 * service is bound, send starts a rebind on a new thread and blocks on connectLatch until the
 * reconnection callback counts it down. The bound interface lives in a static field that the
 * connection callbacks set and the death handler clears, so a dead binder leads to a rebind on the
 * next send.
 */
package com.welderex.wear;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.miui.tsmclient.dkf.IDKFRequestService;
import com.xiaomi.digitalkey.wearable.CertificateManager;
import com.xiaomi.digitalkey.wearable.keyshare.KeyShareFriend;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class DkfServiceClient {
    private static final boolean DEBUG = BuildConfig.DEBUG_LOG;
    /**
     * send creates this before waiting; only the reconnection callback counts it down.
     */
    CountDownLatch connectLatch;
    Context context;
    /**
     * Set by bindAccount, and used as the key for every certificate cached in handleResponse.
     */
    String accountId;
    CertificateManager keyManager;
    /**
     * Command codes passed as the first argument of dkfRequest; each public request method sends
     * one of them.
     */
    public static int CMD_SET_ACCOUNT = 0x1001;
    public static int CMD_TRANSMIT = 0x1002;
    public static int CMD_TRANSMIT_WRAPPED = 0x1003;
    public static int CMD_PROCESS_1 = 0x100e;
    public static int CMD_PROCESS_2 = 0x100f;
    public static int CMD_DECRYPT = 0x1010;
    public static int CMD_GET_INFO = 0x1012;
    public static int CMD_ISSUE = 0x1015;
    /**
     * Shared by every instance through setService; null means there is no live binding, which send
     * treats as the cue to rebind.
     */
    private static IDKFRequestService service = null;

    private static volatile DkfServiceClient instance = null;
    /**
     * Reply to the most recent send; every call overwrites it, so callers read it right after send
     * returns true.
     */
    byte[] response;
    DeathHandler deathRecipient = new DeathHandler();


    /**
     * Used only for the first bind from the constructor; it stores the service and watches for
     * binder death but never touches connectLatch.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            if (DEBUG) {
                new StringBuilder().append("onServiceConnected:").append(name.getPackageName());
            }
            setService(IDKFRequestService.Stub.asInterface(iBinder));

            try {
                iBinder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException remoteException) {
                isDebug();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (DEBUG) {
                new StringBuilder().append("onServiceDisconnected:").append(name.getPackageName());
            }
        }
    };

    /**
     * Binds only when no service is stored yet, and context is saved only in that branch, which
     * reconnect depends on later.
     */
    private DkfServiceClient(Context ctx) {
        this.keyManager = CertificateManager.getInstance();
        if (service == null) {
            context = ctx;
            Intent intent = new Intent(ctx.getPackageName() + ".action.DKF_REQUEST_SERVICE");
            intent.setPackage(ctx.getPackageName());
            boolean b = ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (DEBUG) {
                new StringBuilder().append("bind service: ").append(b);
            }
        }
    }


    public static boolean isDebug() {
        return DEBUG;
    }

    public static IDKFRequestService setService(IDKFRequestService service) {
        DkfServiceClient.service = service;
        return service;
    }

    public static DkfServiceClient peekInstance() {
        return instance;
    }

    /**
     * Double-checked lazy creation on the volatile field; the context from the first call is kept
     * and later contexts are ignored.
     */
    public static DkfServiceClient getInstance(Context context) {
        if (instance == null) {
            synchronized (DkfServiceClient.class) {
                if (instance == null) {
                    instance = new DkfServiceClient(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns the raw reply, or null when the service could not be reached or the remote call
     * threw.
     */
    public byte[] transmit(byte[] data) {
        if (send(CMD_TRANSMIT, data)) {
            return response;
        }
        return null;
    }

    public byte[] transmitWrapped(byte[] data) {
        byte[] req = wrapRequest(data);
        if (send(CMD_TRANSMIT_WRAPPED, req)) {
            return response;
        }
        return null;
    }

    public byte[] decrypt(byte[] data) {
        if (send(CMD_DECRYPT, data)) {
            return response;
        }
        return null;
    }

    /**
     * Binds again with a fresh connection whose callback also releases connectLatch, waking the
     * thread that is blocked in send.
     */
    public void reconnect() {
        ServiceConnection reconnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                if (DEBUG) {
                    new StringBuilder().append("onServiceConnected:").append(name.getPackageName());
                }
                setService(IDKFRequestService.Stub.asInterface(iBinder));
                connectLatch.countDown();
                try {
                    iBinder.linkToDeath(deathRecipient, 0);
                } catch (RemoteException remoteException) {
                    isDebug();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (DEBUG) {
                    new StringBuilder().append("onServiceDisconnected:").append(name.getPackageName());
                }
            }
        };
        Intent intent = new Intent(context.getPackageName() + ".action.DKF_REQUEST_SERVICE");
        intent.setPackage(context.getPackageName());
        boolean b = context.bindService(intent, reconnection, Context.BIND_AUTO_CREATE);
        if (DEBUG) {
            new StringBuilder().append("rebind:").append(b);
        }
    }


    /**
     * The id is stored before sending because handleResponse keys each cached certificate by it;
     * it is sent as bytes in the platform default charset.
     */
    public boolean bindAccount(String xiaomiId) throws KeyShareFriend.DigitalKeyInsufficientSpaceException {
        this.accountId = xiaomiId;
        if (send(CMD_SET_ACCOUNT, xiaomiId.getBytes())) {
            handleResponse(response);
        }
        return true;
    }

    public byte[] getInfo() {
        if (send(CMD_GET_INFO, null)) {
            return response;
        }
        return null;
    }

    /**
     * Nests the payload and two fixed integers, each encoded with ByteUtils.fromInt, in one
     * request node and returns its encoding.
     */
    public byte[] wrapRequest(byte[] data) {
        TlvNode commandRi = new TlvNode(BleConstants.TAG_REQUEST, Arrays.asList(
                new TlvNode(BleConstants.TAG_PAYLOAD, data),
                new TlvNode(BleConstants.TAG_WRAP_FIRST, ByteUtils.fromInt(0x20)),
                new TlvNode(BleConstants.TAG_WRAP_SECOND, ByteUtils.fromInt(8))
        ));
        return commandRi.encode();

    }

    public byte[] process(byte[] data) {
        if (send(CMD_PROCESS_1, data)) {
            return response;
        }
        return null;
    }

    public void rebindAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                isDebug();
                reconnect();
            }
        }).start();
    }

    /**
     * Packs the session token, the day count encoded as an int and the vehicle id bytes into one
     * request node, then sends it with the issue command.
     */
    public byte[] issue(byte[] sessionToken, int effectiveDays, String vehicleId) {
        TlvNode request = new TlvNode(BleConstants.TAG_REQUEST, Arrays.asList(
                new TlvNode(BleConstants.TAG_PAYLOAD, sessionToken),
                new TlvNode(BleConstants.TAG_EFFECTIVE_DAYS, ByteUtils.fromInt(effectiveDays)),
                new TlvNode(BleConstants.TAG_VEHICLE_ID, vehicleId.getBytes())
        ));
        if (send(CMD_ISSUE, request.encode())) {
            return this.response;
        }
        return null;
    }


    /**
     * Returns true only when dkfRequest returned without a RemoteException, leaving its reply,
     * possibly null, in response. With no service bound it waits for a rebind with no timeout, and
     * returns false if the service is still missing after the wait ends or is interrupted.
     */
    public boolean send(int cmd, byte[] data) {
        if (service == null) {
            rebindAsync();
            try {
                connectLatch = new CountDownLatch(1);
                connectLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (service == null) {
                return false;
            }
        }
        try {
            if (DEBUG) {
                new StringBuilder().append("request to TSM: ").append(ByteUtils.toHex(data));
            }
            this.response = service.dkfRequest(cmd, data);
            if (DEBUG) {
                BuildConfig.logBytes("SDK-DKF-TSMProxy:", "resp from TSM", this.response, 1024);
            }
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Treats the last two bytes of the reply as a status word. If it differs from SW_SUCCESS, the
     * method reads the error code nested in the CA data node and throws the insufficient-space
     * exception for one specific code, otherwise it returns false. If it matches, the CA data
     * children are cached for the current account; false means no CA data was found.
     */
    public boolean handleResponse(byte[] response) throws KeyShareFriend.DigitalKeyInsufficientSpaceException {
        if (response == null) {
            return false;
        }
        byte[] sw = {response[response.length - 2], response[response.length - 1]};
        byte[] caData = null;
        if (DEBUG) {
            new StringBuilder().append("Get CA data: ").append(ByteUtils.toHex(response));
            new StringBuilder().append("SW: ").append(ByteUtils.toHex(sw));
        }
        if (!ByteUtils.sameBytes(sw, BleConstants.SW_SUCCESS)) {
            byte[] last = TlvListParser.lastValueByTag(this.response, BleConstants.TAG_CA_DATA);
            byte[] last1 = TlvListParser.lastValueByTag(last, BleConstants.TAG_ERROR_CODE);
            String strLast1 = new String(last1);
            if (TextUtils.equals(strLast1, String.valueOf(90020))) {
                throw new KeyShareFriend.DigitalKeyInsufficientSpaceException("Insufficient se space");
            }
            return false;
        }

        TlvListParser parser = new TlvListParser();
        parser.parse(response);

        // Each matching node overwrites caData, so when the tag repeats the last node wins.
        for (TlvNode n : parser.getNodes()) {
            if (ByteUtils.sameBytes(n.getTag(), BleConstants.TAG_CA_DATA)) {
                caData = n.getValue();
            }
        }
        if (caData == null) return false;

        parser = new TlvListParser();
        parser.parse(caData);
        // Each child is checked against all five known tags; unknown tags are skipped, and a
        // repeated tag caches again with the later value.
        for (TlvNode n : parser.getNodes()) {
            if (ByteUtils.sameBytes(n.getTag(), BleConstants.TAG_OEM_CA)) {
                keyManager.cacheOemCa(accountId, n.getValue());
            }
            if (ByteUtils.sameBytes(n.getTag(), BleConstants.TAG_INSTANCE_CA)) {
                keyManager.cacheInstanceCa(accountId, n.getValue());
            }
            if (ByteUtils.sameBytes(n.getTag(), BleConstants.TAG_VEHICLE_J)) {
                keyManager.cacheVehicleJ(accountId, n.getValue());
            }
            if (ByteUtils.sameBytes(n.getTag(), BleConstants.TAG_VEHICLE_ENC)) {
                keyManager.cacheVehicleEnc(accountId, n.getValue());
            }
            if (ByteUtils.sameBytes(n.getTag(), BleConstants.TAG_VEHICLE_SIG)) {
                keyManager.cacheVehicleSig(accountId, n.getValue());
            }
        }

        return true;
    }

    public byte[] process2(byte[] data) {
        if (send(CMD_PROCESS_2, data)) {
            return response;
        }
        return null;
    }

    /**
     * Clears the static service when the binder dies, so the next send rebinds instead of calling
     * a dead proxy.
     */
    public final class DeathHandler implements IBinder.DeathRecipient {
        @Override
        public void binderDied() {
            isDebug();
            setService(null);
        }
    }

}
