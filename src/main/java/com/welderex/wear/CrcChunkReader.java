/*
 * Holds a CRC32, an 8192-byte buffer and a 65536 chunk size alongside the source and sink passed
 * in.
 */
package com.welderex.wear;

import java.util.zip.CRC32;

public class CrcChunkReader {
    private final CRC32 crc = new CRC32();
    private final byte[] buffer = new byte[8192];
    private long chunkSize = 65536;

    private final ByteSink output;
    private final ByteSource input;

    public CrcChunkReader(ByteSource source, ByteSink sink) {
        output = sink;
        input = source;
    }
}
