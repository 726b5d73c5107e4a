// Stand-in for the APDU channel to the watch's secure element: the element is on the watch, out of this phone's reach, so opening it fails.
package com.miui.tsmclient.se;

import com.tsmclient.smartcard.exception.NfcEeIOException;
import com.tsmclient.smartcard.terminal.IScTerminal;
import com.tsmclient.smartcard.terminal.response.ScResponse;

public class SeTerminalStandIn implements IScTerminal {
    private final String mAid;

    public SeTerminalStandIn(String aid) {
        mAid = aid;
    }

    @Override
    public void open() throws NfcEeIOException {
        throw new NfcEeIOException("secure element not available for " + mAid);
    }

    @Override
    public ScResponse transmit(byte[] command) throws NfcEeIOException {
        throw new NfcEeIOException("secure element not open");
    }

    @Override
    public void close() {
    }
}
