/*
 * Declares a channel with a BytesListener, open, connect, close, and string or byte-array sends;
 * all but setListener may throw.
 */
package com.welderex.wear;

public interface ConnectionChannel {
    void setListener(BytesListener listener);
    void connect() throws Exception;
    void close() throws Exception;
    void open(String remote) throws Exception;
    void send(String msg) throws Exception;
    void send(byte[] bytes) throws Exception;
}
