/*
 * Sends app-package commands (install, push-only, uninstall, delete, listing, status and
 * permission queries) to a remote device through the inherited Controller send, and turns text
 * replies into listener callbacks. Each public request first appends a one-entry map of name to
 * expected reply kind to a FIFO queue, then fills a header and payload via buildCommand and sends
 * them via dispatchPending. onReceive pops the oldest queue entry to choose how each reply is
 * parsed, so replies are matched purely by arrival order. Header and payload sit in two fields
 * between buildCommand and dispatchPending, so the two calls must run as an uninterrupted pair.
 * Listeners live in one static set; the instance is created lazily by getInstance.
 */
package com.mediatek.wearable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class VxpInstallController extends Controller{

    /**
     * CASE_ values and RESULT_INSTALL are the reply kinds stored in queue entries and switched on
     * in onReceive.
     */
    private static final int CASE_UNINSTALL = 3;
    private static final int CASE_LIST_STATUS = 4;
    private static final int CASE_UNINSTALL_ALL = 5;
    private static final int CASE_DELETE = 6;
    private static final int CASE_ALL_LIST = 7;
    private static final int CASE_PERMISSION_STATUS = 8;
    private static final int CASE_PERMISSION_SET = 9;
    private static final String CONTROLLER_NAME = "VxpInstallController";
    public static final int SMARTWATCH_VXP_TYPE_INSTALL = 1;
    public static final int SMARTWATCH_VXP_TYPE_PUSHONLY = 2;
    private static final String TAG = "[wearable]VxpInstallController";
    /**
     * ERR_ codes are reply codes that turn a result false; for uninstall, uninstall-all, delete,
     * permission get and set, and push-only, the CMD_ value sent in the header is also the code
     * that counts as success in the reply.
     */
    private static final int ERR_UNINSTALL_ALL = -104;
    private static final int ERR_PERMISSION = -107;
    private static final int RESULT_UNINSTALL = 3;
    private static final int RESULT_INSTALL = 2;
    private static final int ERR_UNINSTALL = -101;
    private static final int CMD_PUSH_ONLY = -3;
    private static final int CMD_GET_STATUS = -2;
    private static final int CMD_UNINSTALL = -1;
    private static final int INSTALL_TYPE = 1;
    private static final int CMD_UNINSTALL_ALL = -4;
    private static final int CMD_DELETE = -6;
    private static final int CMD_GET_PERMISSION = 7;
    private static final int CMD_SET_PERMISSION = 8;
    private static final int ERR_DELETE = -106;
    private static final int ERR_SET_PERMISSION = -108;
    private static VxpInstallController instance;
    /**
     * Static, so every listener added here receives callbacks from the single controller; it is a
     * raw set and is cast to the listener type at each loop.
     */
    private static HashSet listeners = new HashSet();
    /**
     * Header text written by buildCommand and read by the next dispatchPending; every send
     * overwrites it.
     */
    private String pendingCommand = new String();
    private byte[] pendingData = null;

    /**
     * Builds a space-separated header ending in a space, e.g. "mre_installer smartwatch 0 1 2048 "
     * for the body of a 2048-byte install; the data array is stored as passed, not copied.
     */
    private void buildCommand(String vRecieverName, String vModuleName,
            int vCommand, int vSubCommand, int vDataLength, byte[] vData) {
        pendingCommand = new StringBuilder(String.valueOf(vRecieverName)).append(" ").
                append(vModuleName).append(" ").
                append(vCommand).append(" ").
                append(vSubCommand).append(" ").
                append(vDataLength).append(" ").toString();
                 pendingData = vData;
    }
    private static final String MODULE_NAME = "smartwatch";
    /**
     * The only receiver tag registered in the constructor, so onReceive ignores replies whose
     * first token differs.
     */
    private static final String RECEIVER_TAG = "mre_installer";

    /**
     * FIFO of one-entry HashMaps; duplicate names are fine because each request gets its own map.
     * It is replaced by an empty list on connection state 5 or when a reply arrives while it is
     * empty.
     */
    private ArrayList vxpQueue = new ArrayList();

    /**
     * Stays false until a reply to the CTA query arrives.
     */
    private boolean ctaSupported = false;
    /**
     * Queues an RESULT_INSTALL expectation, then sends two frames: subcommand 0 carries the
     * "<size> <name>" header and subcommand 1 carries the file bytes. Type INSTALL_TYPE uses
     * command 0; any other type uses CMD_PUSH_ONLY.
     */
    public void sendVxpInstall(String dapName, byte[] vxp, int type) {
        new StringBuilder("sendVxpInstall(), vxpName = ").append(dapName)
                .append(", vxpType = ").append(type);
        HashMap expect = new HashMap();
        expect.put(dapName, RESULT_INSTALL);
        vxpQueue.add(expect);
        // Header payload "<size> <name>": a 2048-byte file named a.vxp gives "2048 a.vxp", length
        // 10. The length counts the encoded bytes that are sent.
        String installCmd = new StringBuilder().append(vxp.length).append(" ").
                append(dapName).toString();
        int length = installCmd.getBytes().length;
        if (type == INSTALL_TYPE) {
            buildCommand(RECEIVER_TAG, MODULE_NAME, 0,
                    0, length, installCmd.getBytes());
            // The header frame is sent without ack, so if it fails the queue entry stays, since
            // dispatchPending only removes entries for acked sends.
            dispatchPending(false, false);
            buildCommand(RECEIVER_TAG, MODULE_NAME, 0,
                    1, vxp.length, vxp);
        } else {
            buildCommand(RECEIVER_TAG, MODULE_NAME, CMD_PUSH_ONLY, 0,
                    length, installCmd.getBytes());
            dispatchPending(false, false);
            buildCommand(RECEIVER_TAG, MODULE_NAME, CMD_PUSH_ONLY, 1, vxp.length, vxp);
        }
        // Only the body frame asks for ack and encryption, so its reply is the one matched against
        // the queued entry.
        dispatchPending(true, true);
    }

    /**
     * Send failures are printed and not rethrown. When an acknowledged send fails, the queue
     * entry added beforehand is removed so later replies are not matched to it.
     */
    private void dispatchPending(boolean vNeedAck, boolean vNeedEncrypt) {
        try {
            // Destination id is always 0 here.
            super.send(pendingCommand, pendingData, vNeedAck, vNeedEncrypt, 0);
        } catch (Exception e) {
            e.printStackTrace();
            if (vNeedAck && !vxpQueue.isEmpty()) {
                // The last entry is the one the calling request method appended just before
                // sending.
                vxpQueue.remove(vxpQueue.size() - 1);
            }
        }
    }

    /**
     * Same two-frame flow as the three-argument overload; for an install the header also carries
     * the permission as eight uppercase hex digits, e.g. 0x1A gives "2048 a.vxp 0000001A".
     * Push-only ignores permission.
     */
    public void sendVxpInstall(String dapName, byte[] vxp, int type, int permission) {
        new StringBuilder("sendVxpInstall(), vxpName = ").append(dapName)
                .append(", vxpType = ").append(type).append(", permValue = ")
                .append(String.format("%08x", permission));
        HashMap expect = new HashMap();
        expect.put(dapName, RESULT_INSTALL);
        vxpQueue.add(expect);
        String installCmd = new StringBuilder().append(vxp.length).append(" ").
                append(dapName).toString();
        if (type == INSTALL_TYPE) {
            // The zero branch produces the same text that %08X would give for 0.
            String cmdPermission = (permission == 0) ? new StringBuilder(installCmd)
                    .append(" ").append("00000000").toString()
                    : new StringBuilder(installCmd).append(" ").append(String.format("%08X",
                            permission)).toString();
            buildCommand(RECEIVER_TAG, MODULE_NAME, 0,
                    0, cmdPermission.getBytes().length, cmdPermission.getBytes());
            dispatchPending(false, false);
            buildCommand(RECEIVER_TAG, MODULE_NAME, 0,
                    1, vxp.length, vxp);
        } else {
            buildCommand(RECEIVER_TAG, MODULE_NAME, CMD_PUSH_ONLY, 0,
                    installCmd.getBytes().length, installCmd.getBytes());
            dispatchPending(false, false);
            buildCommand(RECEIVER_TAG, MODULE_NAME, CMD_PUSH_ONLY, 1, vxp.length, vxp);
        }
        dispatchPending(true, true);
    }

    /**
     * Private so instances come only from getInstance; registers RECEIVER_TAG as the one tag this
     * controller accepts.
     */
    private VxpInstallController() {
        super(CONTROLLER_NAME, 8);
        HashSet receiverTags = new HashSet();
        receiverTags.add(RECEIVER_TAG);
        super.setReceiverTags(receiverTags);
    }

    public static void addListener(VxpControllerChangeListener vListener) {
        listeners.add(vListener);
    }

    /**
     * Sends command 9 with the 5-byte payload "9 cta", without ack and without a queue entry; its
     * reply is handled by the code 9 / -109 branch of onReceive before the queue is touched.
     */
    private void sendCtaQuery() {
        buildCommand(RECEIVER_TAG, MODULE_NAME, 9, 0, 5,
                "9 cta".getBytes());
        dispatchPending(false, false);
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static VxpInstallController getInstance() {
       if (instance != null) {
            return instance;
        } else {
            instance = new VxpInstallController();
            return instance;
        }
    }
    public static HashSet getListeners() {
        return listeners;
    }

    public static void removeListener(VxpControllerChangeListener vListener) {
        listeners.remove(vListener);
    }
    public boolean isCTASupported() {
        return ctaSupported;
    }

    @Override
    protected void onConnectionStateChange(int state) {
        super.onConnectionStateChange(state);
        // This local refers to the same static set.
        HashSet listeners = getListeners();
        for (VxpControllerChangeListener listener : (HashSet<VxpControllerChangeListener>) listeners) {
            listener.notifyConnectionChanged(state);
        }
        // State 5 discards all pending expectations, so later replies are matched only against
        // requests made afterwards.
        if (state == 5) {
            vxpQueue = new ArrayList();
        }
        // The CTA query is sent only on state 3 when the remote device version is at least
        // 0x0000014b.
        if (state == 3
                && WearableManager.getInstance().getRemoteDeviceVersion() >= 0x0000014b) {
            sendCtaQuery();
        }
    }

    @Override
    protected void onProgress(float progress) {
        super.onProgress(progress);
        for (VxpControllerChangeListener listener : (HashSet<VxpControllerChangeListener>) listeners) {
            listener.notifyProgressChanged(progress);
        }
    }

    @Override
    protected void onReceive(byte[] data) {
        String command = new String(data);
        String[] params = command.split(" ");
        new StringBuilder("onReceive, command = ").append(command)
                .append(", mVxpQueue = ").append(vxpQueue.toString());
        // Replies with fewer than two tokens, or whose second token is not an integer, are
        // dropped.
        if (params.length < 2) {
            return;
        }
        try {
            Integer.parseInt(params[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        if (getReceiverTags().contains(params[0])) {
            // Code 3 reports uninstall-all success to listeners without consuming a queue entry.
            if (Integer.parseInt(params[1]) == RESULT_UNINSTALL) {
                for (VxpControllerChangeListener listener : (HashSet<VxpControllerChangeListener>) getListeners()) {
                    listener.notifyAllVxpUninstallResult(true);
                }
                return;
            } else if (Integer.parseInt(params[1]) == CASE_PERMISSION_SET
                        || Integer.parseInt(params[1]) == -109) {
                // reply to the CTA query
                if (Integer.parseInt(params[1]) == CASE_PERMISSION_SET) {
                    ctaSupported = true;
                } else {
                    ctaSupported = false;
                }
                return;
            } else {
                // If the queue is empty the pop throws, the queue is reset and responseType stays
                // -1, so no case matches and no listener is called.
                String dapName = "";
                int responseType = -1;
                try {
                    // take the oldest pending request
                    Set set = ((HashMap) vxpQueue.remove(0)).entrySet();
                    Iterator iter = set.iterator();
                    if(iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        dapName = (String) entry.getKey();
                        responseType = (Integer) entry.getValue();
                    }
                } catch (IndexOutOfBoundsException e) {
                    vxpQueue = new ArrayList();
                    e.printStackTrace();
                }
                boolean result;
                int errorCode = Integer.parseInt(params[1]);
                switch (responseType) {
                    case CASE_PERMISSION_STATUS:
                        boolean queryResult = true;
                        long permission = 0;
                        long permission1 = 0;
                        // Success needs two more hex tokens: "mre_installer 7 1F 0" gives 0x1F and
                        // 0. Values parse as long and are cast to int, so "FFFFFFFF" becomes -1. A
                        // missing or bad token reports false with zeros; codes other than 7 and
                        // -107 report true with zeros.
                        if (errorCode == CMD_GET_PERMISSION) {
                            if (params.length < 4) {
                                queryResult = false;
                            } else {
                                try {
                                    permission = Long.valueOf(params[2], 16);
                                    permission1 = Long.valueOf(params[3], 16);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    permission = 0;
                                    permission1 = 0;
                                    queryResult = false;
                                }
                            }
                        } else if (errorCode == ERR_PERMISSION) {
                            queryResult = false;
                        }
                        for (VxpControllerChangeListener listener : (HashSet<VxpControllerChangeListener>) getListeners()) {
                            listener.notifyVxpPermissionStatus(dapName, queryResult,
                                    (int) permission, (int) permission1);
                        }
                        break;
                    case CASE_LIST_STATUS:
                        // The name stored at request time may be a space-separated list, paired
                        // with the status tokens after the code; "mre_installer 0 1 0" gives
                        // status [1, 0]. One non-numeric token skips the callback entirely.
                        String[] vdapName = dapName.split(" ");
                        Integer[] status = new Integer[params.length - 2];
                        try {
                            for (int i = 0; i < params.length - 2; i += 1) {
                                status[i] = Integer.parseInt(params[i + 2]);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            break;
                        }
                        for (VxpControllerChangeListener listener : (HashSet<VxpControllerChangeListener>) getListeners()) {
                            listener.notifyVxpListStatus(vdapName, status);
                        }
                        break;
                    case RESULT_INSTALL:
                        // True for 1, -3 or any non-negative code; e.g. -101 gives false while -3
                        // counts as success.
                        result = (errorCode == INSTALL_TYPE)
                        || (errorCode == CMD_PUSH_ONLY)
                        || (errorCode >= 0);
                        for (VxpControllerChangeListener listener : (HashSet<VxpControllerChangeListener>) getListeners()) {
                            listener.notifyVxpInstallResult(dapName, result, errorCode);
                        }
                        break;
                    case CASE_UNINSTALL_ALL:
                        // Only -104 reports failure; any other code counts as success.
                        result = true;
                        switch (errorCode) {
                            case CMD_UNINSTALL_ALL:
                                result = true;
                                break;
                            case ERR_UNINSTALL_ALL:
                                result = false;
                                break;
                        }

                        for (VxpControllerChangeListener listener : (HashSet<VxpControllerChangeListener>) getListeners()) {
                            listener.notifyAllVxpUninstallResult(result);
                        }
                        break;
                    case CASE_DELETE:
                        // Only -106 reports failure; any other code counts as success.
                        result = true;
                        switch (errorCode) {
                            case CMD_DELETE:
                               result = true;
                                break;
                            case ERR_DELETE:
                                result = false;
                               break;
                        }
                        for (VxpControllerChangeListener listener : (HashSet<VxpControllerChangeListener>) getListeners()) {
                            listener.notifyDeleteResult(dapName, result);
                        }
                        break;
                    case CASE_UNINSTALL:
                        // Only -101 reports failure; any other code counts as success.
                        result = true;
                        switch (errorCode) {
                            case CMD_UNINSTALL:
                               result = true;
                                break;
                            case ERR_UNINSTALL:
                                result = false;
                               break;
                        }
                        for (VxpControllerChangeListener listener : (HashSet<VxpControllerChangeListener>) getListeners()) {
                            listener.notifyVxpUninstallResult(dapName, result);
                        }
                        break;
                    case CASE_ALL_LIST:
                        // Every token after the code becomes one name; a reply with only tag and
                        // code yields an empty array.
                        String[] listedVxp = new String[params.length - 2];
                        for (int i = 0; i < params.length - 2; i += 1) {
                            listedVxp[i] = params[i + 2];
                        }
                        for (VxpControllerChangeListener listener : (HashSet<VxpControllerChangeListener>) getListeners()) {
                            listener.notifyAllVxpList(listedVxp);
                        }
                        break;
                    case CASE_PERMISSION_SET:
                        // Only -108 reports failure; any other code counts as success.
                        result = true;
                        switch (errorCode) {
                            case CMD_SET_PERMISSION:
                                result = true;
                                break;
                            case ERR_SET_PERMISSION:
                                result = false;
                                break;
                        }
                        for (VxpControllerChangeListener listener : (HashSet<VxpControllerChangeListener>) getListeners()) {
                            listener.notifyVxpPermissionSettingResult(dapName, result);
                        }
                        break;
                }
            }
        }
    }

       /**
        * Public overload that prints and swallows send failures; unlike dispatchPending it never
        * removes a queue entry.
        */
       @Override
       public void send(String receiverTag, byte[] command, boolean needAck, boolean needEncrypt,
            int destinationId) {
        try {
            super.send(receiverTag, command, needAck, needEncrypt, destinationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues an uninstall-all expectation under an empty name and sends payload "-4 ", whose
     * String length of 3 equals its byte count because it is ASCII. Acked, not encrypted.
     */
    public void sendAllVxpUninstall() {
        HashMap expect = new HashMap();
        expect.put("", CASE_UNINSTALL_ALL);
        vxpQueue.add(expect);
        String uninstallAll = new StringBuilder().append(CMD_UNINSTALL_ALL).append(" ").toString();
        buildCommand(RECEIVER_TAG, MODULE_NAME, CMD_UNINSTALL_ALL, 0,
                uninstallAll.length(), uninstallAll.getBytes());
        dispatchPending(true, false);
    }

    /**
     * Queues kind CASE_ALL_LIST (7) while the header command field is 5 and the payload is "5 ";
     * the reply is parsed by the queued kind, not the command.
     */
    public void sendGetAllVxpInfo() {
        HashMap expect = new HashMap();
        expect.put("", CASE_ALL_LIST);
        vxpQueue.add(expect);
        String getallvxp = new StringBuilder().append("5").append(" ").toString();
        buildCommand(RECEIVER_TAG, MODULE_NAME, 5, 0,
               getallvxp.length(), getallvxp.getBytes());
        dispatchPending(true, false);
    }

    /**
     * Payload is "7 <name>", e.g. "7 a.vxp"; the reply is parsed as a permission status for that
     * name.
     */
    public void sendGetVxpPermission(String dapName) {
        new StringBuilder("sendGetVxpPermission(), vxpName = ").append(dapName);
        HashMap expect = new HashMap();
        expect.put(dapName, CASE_PERMISSION_STATUS);
        vxpQueue.add(expect);
        String payload = new StringBuilder().append(CMD_GET_PERMISSION).append(" ").append(dapName)
                .toString();
        buildCommand(RECEIVER_TAG, MODULE_NAME, CMD_GET_PERMISSION, 0,
                payload.getBytes().length, payload.getBytes());
        dispatchPending(true, false);
    }

    /**
     * dapName may hold several space-separated names; the payload "-2 a.vxp b.vxp " ends with a
     * space, and the same string is queued so onReceive can split it to pair names with statuses.
     */
    public void sendGetVxpStatus(String dapName) {
        new StringBuilder("sendGetVxpStatus(), vxpList = ").append(dapName);
        HashMap expect = new HashMap();
        expect.put(dapName, CASE_LIST_STATUS);
        vxpQueue.add(expect);
        String payload = new StringBuilder().append(CMD_GET_STATUS).append(" ").append(dapName)
                .append(" ").toString();
        buildCommand(RECEIVER_TAG, MODULE_NAME, CMD_GET_STATUS, 0,
                payload.getBytes().length, payload.getBytes());
        dispatchPending(true, false);
    }

    /**
     * Payload is "8 <name> " followed by eight uppercase hex digits, e.g. "8 a.vxp 0000001A" for
     * 0x1A.
     */
    public void sendSetVxpPermission(String dapName, int permission) {
        new StringBuilder("sendSetVxpPermission(), vxpName = ").append(dapName)
                .append(", permValue = ").append(String.format("%08x", permission));
        HashMap expect = new HashMap();
        expect.put(dapName, CASE_PERMISSION_SET);
        vxpQueue.add(expect);
        String payload = new StringBuilder().append(CMD_SET_PERMISSION).append(" ")
                .append(dapName).append(" ").toString();
        String cmd = (permission == 0) ? new StringBuilder(payload).append("00000000")
                .toString() : new StringBuilder(payload).append(String.format("%08X",
                permission)).toString();
        buildCommand(RECEIVER_TAG, MODULE_NAME, CMD_SET_PERMISSION,
                0, cmd.getBytes().length, cmd.getBytes());
        dispatchPending(true, false);
    }

    /**
     * Payload is "-6 <name>", e.g. "-6 a.vxp"; only reply code -106 reports failure.
     */
    public void sendVxpDelete(String dapName) {
        new StringBuilder("sendVxpDelete(), vxpName = ").append(dapName);
        HashMap expect = new HashMap();
        expect.put(dapName, CASE_DELETE);
        vxpQueue.add(expect);
        String cmd = new StringBuilder().append(CMD_DELETE).append(" ").append(dapName).toString();
        buildCommand(RECEIVER_TAG, MODULE_NAME, CMD_DELETE,
               0, cmd.getBytes().length, cmd.getBytes());
        dispatchPending(true, false);
    }

    /**
     * Payload is "-1 <name>", e.g. "-1 a.vxp"; only reply code -101 reports failure.
     */
    public void sendVxpUnInstall(String dapName) {
        new StringBuilder("sendVxpUnInstall(), vxpName = ").append(dapName);
        HashMap expect = new HashMap();
        expect.put(dapName, CASE_UNINSTALL);
        vxpQueue.add(expect);
        String cmd = new StringBuilder().append(CMD_UNINSTALL).append(" ").append(dapName)
                .toString();
        buildCommand(RECEIVER_TAG, MODULE_NAME, CMD_UNINSTALL,
                0, cmd.getBytes().length, cmd.getBytes());
        dispatchPending(true, false);
    }
}
