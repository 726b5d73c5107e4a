package com.miui.tsmclient.hcievent;

import com.miui.tsmclient.entity.CardConfigManager;
import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;

public abstract class AbsTransportationEventHandler implements IHciEventHandler {

    @Override
    public final HciEventInfo handleData(byte[] headerAid, long tradeTime, byte[] data) {
        String cardAid = Coder.bytesToHexString(headerAid);
        if (data == null || data.length == 0) {
            return new HciEventInfo(cardAid, tradeTime, false);
        }
        HciEventInfo info = doHandleData(cardAid, tradeTime, ByteArray.wrap(data));
        if (info != null) {
            CardConfigManager.CardConfig cardConfig = CardConfigManager.getInstance().getCardConfig(cardAid);
            info.setData(Coder.bytesToHexString(data));
            info.setHeadAid(cardConfig != null ? cardConfig.getCardAid() : cardAid);
        }
        return info;
    }

    public abstract HciEventInfo doHandleData(String headerAid, long tradeTime, ByteArray data);
}
