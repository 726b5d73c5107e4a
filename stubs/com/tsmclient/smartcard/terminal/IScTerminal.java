// Stand-in for the smart card library's terminal (com.tsmclient.smartcard): the channel that carries APDUs to a card on the secure element.
package com.tsmclient.smartcard.terminal;

import com.tsmclient.smartcard.terminal.response.ScResponse;

import java.io.IOException;

public interface IScTerminal {
    void open() throws IOException, InterruptedException;

    ScResponse transmit(byte[] command) throws IOException, InterruptedException;

    void close();
}
