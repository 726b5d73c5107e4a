/*
 * Default implementations of the socket listener callbacks, so subclasses override only the events
 * they need. Handshake, send and fragment callbacks do nothing, the server handshake callback
 * returns a new NamedCode, an incoming probe is answered at once with a reply frame built from it,
 * and the outgoing probe frame is created lazily and reused.
 */
package com.welderex.wear;

import org.java_websocket.exceptions.InvalidDataException;

public abstract class AbstractWebSocketHandler implements SocketListener {
    private ProbeFrame probeFrame;

    @Override // com.welderex.wear.SocketListener
    public void onClientHandshakeReceived(SocketConnection connection, HandshakeRequest request, HandshakeResponse response) throws InvalidDataException {
    }

    @Override // com.welderex.wear.SocketListener
    public ResponseBuilder onServerHandshakeReceived(SocketConnection connection, ProtocolDraft draft, HandshakeRequest request) throws InvalidDataException {
        return new NamedCode();
    }

    @Override // com.welderex.wear.SocketListener
    public void onFrameFragment(SocketConnection connection, SocketFrame frame) {
    }

    @Override // com.welderex.wear.SocketListener
    public void onProbe(SocketConnection connection, SocketFrame frame) {
        // The cast requires every frame passed to onProbe to be a ProbeFrame; any other frame type
        // throws ClassCastException here.
        connection.sendFrame(new ProbeReplyFrame((ProbeFrame) frame));
    }

    @Override // com.welderex.wear.SocketListener
    public void onHandshakeSent(SocketConnection connection, HandshakeRequest request) throws InvalidDataException {
    }

    @Override // com.welderex.wear.SocketListener
    public ProbeFrame prepareProbeFrame(SocketConnection connection) {
        // Created on the first call and then returned to every later call on this handler,
        // whichever connection asks.
        if (this.probeFrame == null) {
            this.probeFrame = new ProbeFrame();
        }
        return this.probeFrame;
    }
}
