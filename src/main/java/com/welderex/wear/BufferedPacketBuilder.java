/*
 * Gives subclasses a PacketWriter over a fixed-capacity little-endian ByteBuffer made at
 * construction; finishWrite reattaches that same buffer to the writer and returns this for
 * chaining.
 */
package com.welderex.wear;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BufferedPacketBuilder {
    protected PacketWriter writer;
    private ByteBuffer buffer;
    protected BufferedPacketBuilder(int capacity)
    {
        buffer = ByteBuffer.allocate(capacity);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        writer = new PacketWriter(buffer);
    }
    public BufferedPacketBuilder finishWrite() {
        writer.attach(buffer);
        return this;
    }
}
