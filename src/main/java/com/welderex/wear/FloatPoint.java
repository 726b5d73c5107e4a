/*
 * Mutable pair of float coordinates backed by a shared InstancePool, built with 256 and a zero
 * prototype. obtain takes a pooled instance and overwrites both fields, and recycle hands it back.
 * A caller should therefore not keep using a point after recycling it.
 */
package com.welderex.wear;

public final class FloatPoint extends InstancePool.Poolable {
  private static InstancePool<FloatPoint> POOL;
  public float x;
  public float y;

  static {
    FloatPoint.POOL = InstancePool.create(256, new FloatPoint(0f, 0f));
    FloatPoint.POOL.setReplenishRatio(0.5f);
  }

  public FloatPoint() {
  }

  public FloatPoint(final float x, final float y) {
    this.x = x;
    this.y = y;
  }

  public static FloatPoint obtain(final float x, final float y) {
    final FloatPoint point = FloatPoint.POOL.get();
    point.x = x;
    point.y = y;
    return point;
  }

  public static void recycle(final FloatPoint floatPoint) {
    FloatPoint.POOL.recycle(floatPoint);
  }

  @Override
  protected InstancePool.Poolable instantiate() {
    return new FloatPoint(0f, 0f);
  }

  @Override
  public boolean equals(final Object o) {
    return o != null && (this == o || (o instanceof FloatPoint && this.x == ((FloatPoint) o).x && this.y == ((FloatPoint) o).y));
  }

  @Override
  public int hashCode() {
    return Float.floatToIntBits(this.x) ^ Float.floatToIntBits(this.y);
  }

  @Override
  public String toString() {
    // Joins x and y with the letter x, such as 1.0x2.0.
    return this.x + "x" + this.y;
  }
}
