/*
 * Stateless singleton that reads a JSON number as a float, multiplies it by scale and rounds to
 * the nearest int. For example, 2.5 at scale 1.0 gives 3.
 */
package com.welderex.wear;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class IntegerValueParser implements JsonValueParser<Integer> {
  public static final IntegerValueParser INSTANCE = new IntegerValueParser();

  private IntegerValueParser() {}

  @Override public Integer parseValue(JsonReader reader, float scale)
      throws IOException {
    return Math.round(JsonReaderUtils.readFloat(reader) * scale);
  }
}
