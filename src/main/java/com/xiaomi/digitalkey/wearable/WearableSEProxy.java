/*
 * Singleton that sends APDUs to a CardTransport terminal. The terminal object is created by
 * reflection when the proxy is constructed. open() must be called first, because the terminal
 * field is set only in openTerminal, and transmitRaw throws while it is null. selectApplet wraps
 * an AID in a SELECT command and treats a null or empty response as a missing applet. Transport
 * failures, including interruption, are rethrown as IOException without the original cause.
 */
package com.xiaomi.digitalkey.wearable;

import com.welderex.wear.BuildConfig;
import com.welderex.wear.ByteUtils;
import com.welderex.wear.CardTransport;
import com.welderex.wear.ReflectUtil2;

import java.io.IOException;

public class WearableSEProxy {
    private static final boolean debugLog = BuildConfig.SE_PROXY_LOG;
    private static WearableSEProxy instance;
    private CardTransport terminal;

    /**
     * The field initializer runs during construction. When it yields null, a later open() throws
     * IOException.
     */
    Object terminalObject = createTerminal();

    private void closeTerminal() throws IOException {
        if (this.terminal == null) {
            throw new IOException();
        } else {
            try {
                this.terminal.close();
            } catch (IOException | InterruptedException e) {
                throw new IOException();
            }
        }
    }

    /**
     * Creates the instance lazily, checking again under the class lock so that concurrent first
     * calls build only one.
     */
    public static WearableSEProxy getInstance() {
        if (instance == null) {
            synchronized(WearableSEProxy.class) {
                if (instance == null) {
                    instance = new WearableSEProxy();
                }
            }
        }

        return instance;
    }

    private Object createTerminal() {
        Class<?> dkfTerminalClass = ReflectUtil2.forName("com.xiaomi.digitalkey.ccc.terminal.DKFTerminal");
        return ReflectUtil2.newInstance(dkfTerminalClass, null);
    }

    private void openTerminal() throws IOException {
        if (terminalObject == null) {
            throw new IOException();
        } else {
            // The cast throws ClassCastException if the reflected object does not implement
            // CardTransport.
            terminal = (CardTransport)terminalObject;

            try {
                this.terminal.open();
            } catch (IOException | InterruptedException e) {
                throw new IOException();
            }

        }
    }

    private byte[] transmitRaw(byte[] cmd) throws IOException {
        if (this.terminal == null) {
            throw new IOException("mTerminal is null");
        } else {
            try {
                return this.terminal.transmit(cmd);
            } catch (IOException | InterruptedException e) {
                throw new IOException();
            }
        }
    }

    public void close() throws IOException {
        this.closeTerminal();
    }

    public void open() throws IOException {
        this.openTerminal();
    }

    public byte[] selectApplet(byte[] appletAid) throws WearableSEProxy.AppletNotFoundException, IOException {
        byte[] response = this.transmit(appletAid, true);
        // Both a null response and a zero-length response raise AppletNotFoundException, whose
        // message is the AID in hex. Any other response is returned unchanged.
        if (response != null && !ByteUtils.equals(response, new byte[0])) {
            if (!ByteUtils.equals(response, new byte[0])) {
                return response;
            } else {
                throw new WearableSEProxy.AppletNotFoundException(ByteUtils.toHex(appletAid)+ "Not Found!");
            }
        } else {
            throw new WearableSEProxy.AppletNotFoundException(ByteUtils.toHex(appletAid)+ "Not Found!");
        }
    }

    /**
     * Synchronized, so commands from different threads never interleave on the terminal.
     */
    public synchronized byte[] transmit(byte[] cmd, boolean isAid) throws IOException {
        byte[] result;
        if (isAid) {
            if (debugLog) {
                // debug message is built but not emitted
                new StringBuilder().append("select aid: ").append(ByteUtils.toHex(cmd));
            }

                // Builds a command made of the header bytes 00 A4 04 00 (-92 is 0xA4 as a signed
                // byte), then a length byte, the AID, and a trailing 00. An 8-byte AID gives a
                // 14-byte array, with the AID at indices 5 to 12 and the trailing 0 at index 13.
                byte[] selectApdu = new byte[cmd.length + 6];
                selectApdu[0] = 0;
                selectApdu[1] = -92;
                selectApdu[2] = 4;
                selectApdu[3] = 0;
                // The length is stored in one byte, so only AID lengths up to 255 are encoded
                // correctly.
                selectApdu[4] = (byte)cmd.length;
                System.arraycopy(cmd, 0, selectApdu, 5, cmd.length);
                selectApdu[selectApdu.length - 1] = 0;
                result = this.transmitRaw(selectApdu);

        } else {
            if (debugLog) {
                // debug message is built but not emitted
                new StringBuilder().append("transit apdu: ").append(ByteUtils.toHex(cmd));
            }
            // Commands that are not AIDs go to the terminal exactly as given.
            result = this.transmitRaw(cmd);
        }

        return result;
    }

    public class AppletNotFoundException extends Exception {
        public AppletNotFoundException(String str) {
            super(str);
        }
    }
}
