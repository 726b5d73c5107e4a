/*
 * Reads colors, single points and lists of points from a JsonParser2 token stream, scaling every
 * coordinate by a factor the caller gives. readPoint accepts a point as two bare numbers, as an
 * array, or as an object with "x" and "y" members. readValue lets each object member be either a
 * number or an array whose first number is used. readPoints walks an outer array of point arrays,
 * and leftover elements are skipped so the parser is positioned after each value.
 */
package com.welderex.wear;

import android.graphics.Color;
import android.graphics.PointF;

import androidx.annotation.ColorInt;

import com.jd.ad.sdk.jad_wf.jad_bo;

import java.util.ArrayList;
import java.util.List;

public class JsonPointParser {
    /**
     * Name table for selectName: index 0 matches "x", index 1 matches "y".
     */
    public static final JsonParser2.JsonNames xyNames = JsonParser2.JsonNames.of("x", "y");

    @ColorInt
    public static int readColor(JsonParser2 parser) throws jad_bo {
        parser.beginArray();
        // The first three numbers are 0..1 fractions scaled to 0..255 and truncated, so 0.5 gives
        // 127. They become the red, green and blue channels of a fully opaque color, and a fourth
        // or later element is skipped rather than read as alpha.
        int argb = (int) (parser.nextDouble() * 255.0);
        int green = (int) (parser.nextDouble() * 255.0);
        int blue = (int) (parser.nextDouble() * 255.0);
        while (parser.hasNext()) {
            parser.skipValue();
        }
        parser.endArray();
        return Color.argb(255, argb, green, blue);
    }

    public static PointF readPoint(JsonParser2 parser, float scale) throws jad_bo {
        // The branch is chosen by IntArrayUtils.minusOne of the next token. Case 0 calls
        // beginArray and case 2 calls beginObject. Case 6 reads two numbers with no begin or end
        // call of its own, so the enclosing array stays open for the caller to close.
        switch (IntArrayUtils.minusOne(parser.peek())) {
            case 6: {
                float x = (float) parser.nextDouble();
                float y = (float) parser.nextDouble();
                while (parser.hasNext()) {
                    parser.skipValue();
                }
                // Coordinates are multiplied by scale after reading; for example x 2 and y 3 with
                // scale 1.5 give (3.0, 4.5).
                return new PointF(x * scale, y * scale);
            }
            case 0: {
                parser.beginArray();
                float x = (float) parser.nextDouble();
                float y = (float) parser.nextDouble();
                while (parser.peek() != 2) {
                    parser.skipValue();
                }
                parser.endArray();
                return new PointF(x * scale, y * scale);
            }
            case 2: {
                parser.beginObject();
                // A missing member leaves its coordinate at 0, and unknown names are skipped
                // together with their values.
                float x = 0.0F;
                float y = 0.0F;
                while (parser.hasNext()) {
                    int index = parser.selectName(xyNames);
                    if (index != 0) {
                        if (index != 1) {
                            parser.skipName();
                            parser.skipValue();
                        } else {
                            y = readValue(parser);
                        }
                    } else {
                        x = readValue(parser);
                    }
                }
                parser.endObject();
                return new PointF(x * scale, y * scale);
            }
            default:
                throw new IllegalArgumentException(
                        MessageBuilder.start("Unknown point starts with ").append(TokenNames.nameOf(parser.peek())).toString()
                );
        }
    }

    public static float readValue(JsonParser2 parser) throws jad_bo {
        int token = parser.peek();

        switch (IntArrayUtils.minusOne(token)) {
            case 6:
                return (float) parser.nextDouble();
            case 0: {
                parser.beginArray();
                float f = (float) parser.nextDouble();
                while (parser.hasNext()) {
                    parser.skipValue();
                }
                parser.endArray();
                return f;
            }
            default:
                throw new IllegalArgumentException(
                        TextBuilder.start("Unknown value for token of type ").append(TokenNames.nameOf(token)).toString()
                );
        }
    }

    public static List<PointF> readPoints(JsonParser2 parser, float scale) throws jad_bo {
        List<PointF> points = new ArrayList<>();
        parser.beginArray();
        // Keeps reading while peek() returns 1; each pass opens one inner array, reads one point
        // from it and closes it.
        while (parser.peek() == 1) {
            parser.beginArray();
            points.add(readPoint(parser, scale));
            parser.endArray();
        }
        parser.endArray();
        return points;
    }
}
