/*
 * Turns a char array into bytes; getType names the conversion performed.
 */
package com.welderex.wear;

public interface CharConverter {
  String getType();

  byte[] convert(char[] array);
}
