package com.welderex.wear;

/**
 * A mutable holder for two values of the same type.
 */
public class Pair2<T> {

  /**
   * Both fields start null.
   */
  public T first;
  public T second;

}
