package com.welderex.wear;

import androidx.annotation.Nullable;

/** A collection of unused segments, necessary to avoid GC churn and zero-fill. This pool is a
 * thread-safe static singleton. The maximum size of the pool is determined by {@link
 * #MAX_SIZE_BYTES}. Each segment counts as 8192 bytes. */
 public final class SegmentPool {
  /** The maximum number of bytes to pool. */
  static final long MAX_SIZE_BYTES = 64 * 1024;

  /** Singly-linked list of segments. */
  @Nullable public static Segment head;

  /** Total bytes in this pool. */
  public static long byteCount;

  public static Segment take() {
    synchronized (SegmentPool.class) {
      if (head != null) {
        Segment result = head;
        head = result.next;
        // The segment is detached here so that recycle's unlinked check passes later.
        result.next = null;
        byteCount -= 8192L;
        return result;
      }
    }
    return new Segment(); // Pool is empty. Don't zero-fill while holding a lock.
  }

  public static void recycle(Segment segment) {
    // Segments still linked into a chain are rejected. Shared segments are dropped, not pooled.
    if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
    if (segment.shared) return; // This segment cannot be recycled.
    synchronized (SegmentPool.class) {
      // This caps the pool at 65536 / 8192 = 8 segments. Any extra segment is left to GC.
      if (byteCount + 8192L > MAX_SIZE_BYTES) return; // Pool is full.
      byteCount += 8192L;
      segment.next = head;
      segment.pos = segment.limit = 0;
      head = segment;
    }
  }
}
