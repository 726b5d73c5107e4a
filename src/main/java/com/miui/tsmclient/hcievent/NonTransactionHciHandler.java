/*
 * Converts non-transaction HCI events into HciEventInfo from entries stored in
 * NonTransactionEventRepository, matched by AID hex and data hex. isSupport saves the lookup
 * result in a field that handleData reads. Because of this, isSupport must succeed on the same
 * instance before handleData is called.
 */
package com.miui.tsmclient.hcievent;

import com.miui.tsmclient.entity.NonTransactionHciEvent;
import com.miui.tsmclient.model.NonTransactionEventRepository;
import com.tsmclient.smartcard.Coder;

public class NonTransactionHciHandler implements IHciEventHandler {

    /**
     * Set only by isSupport, and overwritten by each call to it.
     */
    private NonTransactionHciEvent mNonTransactionHciEvent;

    @Override
    public boolean isSupport(byte[] aid, byte[] data) {
        mNonTransactionHciEvent = NonTransactionEventRepository.getInstance().getNonTransactionHciEvent(Coder.bytesToHexString(aid), Coder.bytesToHexString(data));
        return mNonTransactionHciEvent != null;
    }

    @Override
    public HciEventInfo handleData(byte[] aid, long tradeTime, byte[] data) {
        // Reaching here without a successful isSupport throws, rather than returning null.
        if (mNonTransactionHciEvent == null) {
            throw new IllegalArgumentException(Coder.bytesToHexString(aid) + " is not supported");
        }
        // The event is picked by the data hex, and no match yields null. The result is keyed by
        // AID hex and takes its trade state and description from the event.
        NonTransactionHciEvent.Event event = mNonTransactionHciEvent.getEvent(Coder.bytesToHexString(data));
        if (event == null) {
            return null;
        }
        HciEventInfo result = new HciEventInfo(Coder.bytesToHexString(aid), HciEventInfo.HciEventType.getHciEventType(event.getType()));
        result.mTradeTime = tradeTime;
        result.setTradeState(event.isSuccess());
        result.setDescription(event.getDesc());
        return result;
    }
}
