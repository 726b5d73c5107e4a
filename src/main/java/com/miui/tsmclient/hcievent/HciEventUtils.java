/*
 * Chooses the handler for an HCI event by asking a fixed, ordered list of handlers whether they
 * support the AID and data. It returns the first one that accepts. It returns null when the AID is
 * null or when no handler matches.
 */
package com.miui.tsmclient.hcievent;

import com.miui.tsmclient.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HciEventUtils {

    public static IHciEventHandler getHciEventHandler(byte[] aid, byte[] data) {
        if (aid == null) {
            return null;
        }
        // The list is rebuilt on every call, so any state a handler keeps from isSupport belongs
        // to this one event only. Order decides ties: the first match wins, so
        // NonTransactionHciHandler is tried before CpuCardHciEventHandler.
        List<IHciEventHandler> iHciEventHandlerList = new ArrayList<>();
        iHciEventHandlerList.add(new BankHciEventHandler());
        iHciEventHandlerList.add(new DCEPHciEventHandler());
        iHciEventHandlerList.add(new TLVHciHandler());
        iHciEventHandlerList.add(new ShHciEventHandler());
        iHciEventHandlerList.add(new SZTHciHandler());
        iHciEventHandlerList.add(new CQV2HciHandler());
        iHciEventHandlerList.add(new CityUCardHciHandler());
        iHciEventHandlerList.add(new CCCHciHandler());
        iHciEventHandlerList.add(new ICCOAHciHandler());
        iHciEventHandlerList.add(new NonTransactionHciHandler());
        iHciEventHandlerList.add(new CpuCardHciEventHandler());
        for (IHciEventHandler iHciEventHandler: iHciEventHandlerList) {
            if (iHciEventHandler.isSupport(aid, data)) {
                LogUtils.d("hci will be handled by " + iHciEventHandler.getClass().getName());
                return iHciEventHandler;
            }
        }
        return null;
    }
}
