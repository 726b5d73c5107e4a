/*
 * Packs six or seven int values into a BitStream frame and returns what end() reports. Each
 * encodeFrame method opens the stream with start(7), writes its values from the highest slot down
 * to slot 0, and then finishes. Each writeSlot helper puts one value into a fixed field index,
 * always with 0 as the third argument.
 */
package com.welderex.wear;

public final class FrameEncoder extends BaseCodec {

  public static int finish(BitStream s) {
    return s.end();
  }

  public static void writeSlot0(BitStream s, int v) {
    s.putField(0, v, 0);
  }
  public static void writeSlot1(BitStream s, int v) {
    s.putField(1, v, 0);
  }
  public static void writeSlot2(BitStream s, int v) {
    s.putField(2, v, 0);
  }
  public static void writeSlot3(BitStream s, int v) {
    s.putField(3, v, 0);
  }
  public static void writeSlot4(BitStream s, int v) {
    s.putField(4, v, 0);
  }
  public static void writeSlot5(BitStream s, int v) {
    s.putField(5, v, 0);
  }
  public static void writeSlot6(BitStream s, int v) {
    s.putField(6, v, 0);
  }

  public static int encodeFrame6(BitStream s, int v0, int v1, int v2, int v3, int v4, int v5) {
    // Both frame sizes pass 7 to start, so encodeFrame6 simply leaves slot 6 unwritten.
    s.start(7);
    writeSlot5(s, v5);
    writeSlot4(s, v4);
    writeSlot3(s, v3);
    writeSlot2(s, v2);
    writeSlot1(s, v1);
    writeSlot0(s, v0);
    return finish(s);
  }

  public static int encodeFrame7(
      BitStream s, int v0, int v1, int v2, int v3, int v4, int v5, int v6) {
    s.start(7);
    writeSlot6(s, v6);
    writeSlot5(s, v5);
    writeSlot4(s, v4);
    writeSlot3(s, v3);
    writeSlot2(s, v2);
    writeSlot1(s, v1);
    writeSlot0(s, v0);
    return finish(s);
  }
}
