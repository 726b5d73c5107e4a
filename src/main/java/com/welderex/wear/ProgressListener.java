/*
 * Receives progress for two independent counters, a main one and an other one, each with its own
 * limit. AbstractProgressListener keeps the counts and limits, with both limits starting at -1,
 * and reports each count change through onProgress or onOtherProgress. Setting a limit on its own
 * reports nothing.
 */
package com.welderex.wear;

public interface ProgressListener {
  public void setCount(long count);

  public void increaseCount(long addCount);

  public void setLimit(long limit);

  public void setOtherCount(long count);

  public void increaseOtherCount(long addCount);

  public void setOtherLimit(long limit);

  public static abstract class AbstractProgressListener implements ProgressListener {

    private long otherLimit = -1;

    private long limit = -1;

    private long otherCount;

    private long count;

    public abstract void onProgress(long count, long limit);

    public abstract void onOtherProgress(long count, long limit);

    @Override
    public final void increaseCount(long addCount) {
      // Adds and reports, e.g. count 5 plus 3 calls onProgress(8, limit); callback throwables
      // other than Error are swallowed.
      count += addCount;
      try {
        onProgress(count, limit);
      } catch (Error e) {
        throw e;
      } catch (Throwable ignore) {
      }
    }

    @Override
    public final void setCount(long count) {
      // An unchanged value is not reported; unlike the increase methods, exceptions thrown by the
      // callback propagate.
      if (count == this.count) {
        return;
      }
      this.count = count;
      onProgress(count, limit);
    }


    @Override
    public final void setOtherCount(long otherCount) {
      if (otherCount == this.otherCount) {
        return;
      }
      this.otherCount = otherCount;
      onOtherProgress(otherCount, otherLimit);
    }

    @Override
    public final void setOtherLimit(long otherLimit) {
      this.otherLimit = otherLimit;
    }

    @Override
    public final void increaseOtherCount(long addCount) {
      otherCount += addCount;
      try {
        onOtherProgress(otherCount, otherLimit);
      } catch (Error e) {
        throw e;
      } catch (Throwable ignore) {
      }
    }

    @Override
    public final void setLimit(long total) {
      this.limit = total;
    }
  }
}
