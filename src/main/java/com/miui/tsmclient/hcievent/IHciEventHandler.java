/*
 * Contract for handlers: isSupport claims an event, and handleData converts it into HciEventInfo.
 */
package com.miui.tsmclient.hcievent;

public interface IHciEventHandler {
    boolean isSupport(byte[] aid, byte[] data);
    HciEventInfo handleData(byte[] aid, long tradeTime, byte[] data);
}
