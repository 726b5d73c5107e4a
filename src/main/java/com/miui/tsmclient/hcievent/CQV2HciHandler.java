/*
 * Decodes a 24-byte HCI payload into a transaction record. isSupport accepts only that length for
 * the matching AID, and doHandleData reads fixed offsets from it.
 */
package com.miui.tsmclient.hcievent;

import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;

public class CQV2HciHandler extends AbsTransportationEventHandler {
    private static final ByteArray AID = ByteArray.wrap(new byte[]{});

    @Override
    public HciEventInfo doHandleData(String id, long time, ByteArray response) {
        // Fields sit at fixed offsets, and the balance slice at 20 with length 4 ends exactly at
        // byte 24.
        ByteArray tradeAmountTag = response.duplicate(2, 4);
        ByteArray balanceTag = response.duplicate(20, 4);
        ByteArray deviceId = response.duplicate(7, 6);
        HciEventInfo hciEventInfo = new HciEventInfo(id, time, Coder.bytesToInt(tradeAmountTag
                .toBytes()), Coder.bytesToInt(balanceTag.toBytes()), false);
        hciEventInfo.setTerminalNo(Coder.bytesToHexString(deviceId.toBytes()));
        return hciEventInfo;
    }

    @Override
    public boolean isSupport(byte[] aid, byte[] hci) {
        // A null payload counts as length 0, so it is rejected instead of throwing.
        int len = hci == null ? 0 : hci.length;
        return ByteArray.equals(ByteArray.wrap(aid), AID) && len == 24;
    }
}
