/*
 * Wraps a stream and counts the bytes returned by each read. All reads pass through recordBytes,
 * and the one-argument read delegates to the three-argument one. When the wrapped stream reports
 * end of input while bytesRead is still below expectedLength, recordBytes throws IOException
 * instead of passing on -1.
 */
package com.welderex.wear;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read and fails if the stream ends before the expected length was reached.
 */
public final class LengthLimitedInputStream extends FilterInputStream {
  public final long expectedLength;
  public int bytesRead;

  public LengthLimitedInputStream(@NonNull InputStream in, long expectedLengthBytes) {
    super(in);
    this.expectedLength = expectedLengthBytes;
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports the larger of the bytes still expected and what the wrapped stream says. For
    // example, with 100 expected and 40 read, the result is at least 60.
    return (int) Math.max(expectedLength - bytesRead, in.available()); // 期望值读取的减去所要读取的
  }

  /**
   * A negative count means end of stream. It is an error only while fewer bytes than expected have
   * been seen; at or past the expected length, -1 is returned as usual.
   */
  public final int recordBytes(int read) throws IOException {
    if (read >= 0) {
      bytesRead += read;
    } else if (expectedLength - bytesRead > 0) {
      throw new IOException(
          TextBuilders.of("Failed to read all expected data, expected: ").append(expectedLength)
              .append(", but read: ").append(bytesRead).toString());
    }
    return read;
  }

  @Override
  public synchronized int read() throws IOException {
    int result = super.read();
    // A single-byte read counts as 1, or as -1 at end of stream, so it goes through the same end
    // check.
    recordBytes(result >= 0 ? 1 : -1);
    return result;
  }

  @Override
  public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    return recordBytes(super.read(buffer, byteOffset, byteCount));
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    int bytesRead;

    synchronized (this) {
      bytesRead = read(buffer, /* byteOffset= */ 0, buffer.length);
    }
    return bytesRead;
  }
}
