/*
 * Pairs an int type with a byte-array payload and an optional tag object. The array is stored by
 * reference, not copied, so later changes by the caller show through getPayload.
 */
package com.welderex.wear;

/**
 * 数据拼装对象
 */
public class PayloadHolder {
  /**
   * 对象类型
   */
  private int type;
  /**
   * 附加数据
   */
  private Object tag;
  /**
   * 对象原始数据
   */
  private byte[] payload;

  public PayloadHolder(int type, byte[] datas) {
    this.type = type;
    this.payload = datas;
  }

  public int getType() {
    return type;
  }

  public void setTag(Object o) {
    this.tag = o;
  }

  public void setPayload(byte[] data) {
    this.payload = data;
  }

  public byte[] getPayload() {
    return this.payload;
  }

  public Object getTag() {
    return this.tag;
  }
}
