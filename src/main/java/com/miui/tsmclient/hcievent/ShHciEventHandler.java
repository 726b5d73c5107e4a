/*
 * Decodes HCI data for the AID_SPTC applet into trade info. Bytes 0–3 hold the initial balance and
 * bytes 4–7 hold the station number, so data must be at least eight bytes long.
 */
package com.miui.tsmclient.hcievent;

import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.terminal.APDUConstants;

public class ShHciEventHandler extends AbsTransportationEventHandler {

    @Override
    public HciEventInfo doHandleData(String cardId, long tradeTime, ByteArray data) {
        // 后四位站点号
        ByteArray stationIdBytes = data.duplicate(4, 4);
        // 前四位标签初始余额
        ByteArray originalPriceBytes = data.duplicate(0, 4);
        // 金额分
        int originalPrice = Coder.bytesToInt(originalPriceBytes.toBytes()) - 800;
        //转换刷卡站点号
        int stationID = Coder.bytesToInt(stationIdBytes.toBytes());
        return new HciEventInfo(cardId, tradeTime, stationID, originalPrice, false);
    }

    @Override
    public boolean isSupport(byte[] aid, byte[] data) {
        // Support depends only on the AID matching APDUConstants.AID_SPTC; the data is not
        // inspected.
        return ByteArray.equals(ByteArray.wrap(aid), APDUConstants.AID_SPTC);
    }
}
