package com.miui.tsmclient.hcievent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miui.tsmclient.entity.CardConfigManager;
import com.miui.tsmclient.entity.CardInfo;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.terminal.APDUConstants;

import org.junit.Test;

public class TransitHciEventTest {

    @Test
    public void sptcTapGivesThePriceLessTheDepositAndTheStationUnderTheCardsAid() {
        byte[] aid = Coder.hexStringToBytes(APDUConstants.AID_SPTC_STR);
        byte[] data = Coder.hexStringToBytes("00000BB80000002A");
        ShHciEventHandler handler = new ShHciEventHandler();
        assertTrue(handler.isSupport(aid, data));
        assertFalse(handler.isSupport(Coder.hexStringToBytes("A000000632010105"), data));

        CardInfo sptc = new CardInfo("SPTC");
        sptc.mAid = APDUConstants.AID_SPTC_STR.toLowerCase();
        CardConfigManager.getInstance().addCardConfig(sptc);
        HciEventInfo info = handler.handleData(aid, 1234L, data);

        assertEquals(2200, info.mBalance);
        assertEquals(42, info.mTradeAmount);
        assertEquals(1234L, info.mTradeTime);
        assertEquals("00000BB80000002A", info.mData);
        assertEquals(sptc.mAid, info.mHeadAid);
    }

    @Test
    public void eventWithoutDataOrOfAnUnknownCardKeepsItsOwnAid() {
        byte[] aid = Coder.hexStringToBytes("A0000006320101059999");
        HciEventInfo empty = new ShHciEventHandler().handleData(aid, 5L, new byte[0]);
        assertEquals("A0000006320101059999", empty.mAid);
        assertNull(empty.mData);

        byte[] data = new byte[24];
        data[4] = 0x01; data[23] = 0x64;
        CQV2HciHandler cq = new CQV2HciHandler();
        assertTrue(cq.isSupport(new byte[0], data));
        assertFalse(cq.isSupport(new byte[0], new byte[23]));
        HciEventInfo info = cq.handleData(new byte[0], 6L, data);
        assertEquals(256, info.mTradeAmount);
        assertEquals(100, info.mBalance);
        assertEquals("", info.mHeadAid);
    }
}
