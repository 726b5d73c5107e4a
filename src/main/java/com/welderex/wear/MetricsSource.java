/*
 * Read-only view of accumulated long statistics (count, totals, min, max, average, peak) plus
 * per-index rates and totals, with a reset.
 */
package com.welderex.wear;

public interface MetricsSource {
  public long getCount();

  public long getElapsed();

  public long getTotal();

  public long getMin();

  public long getAverage();

  public long getPeak();

  public long getMax();

  public long getRateAt(int index);

  public long getTotalAt(int index);

  public int getSize();

  public boolean isReady();

  public boolean isValidAt(int index);

  public boolean isActive();

  public void reset();
}
