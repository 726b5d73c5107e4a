/*
 * Reads a JSON shape object with a closed flag (c), vertices (v), in-tangents (i) and out-tangents
 * (o), and turns it into a ShapeData of cubic segments. Each segment runs to a vertex. Its first
 * control point is the previous vertex plus that vertex's out-tangent, and its second is the
 * current vertex plus its in-tangent. A closed shape adds one more segment back to the first
 * vertex.
 */
package com.welderex.wear;

import android.graphics.PointF;

import com.jd.ad.sdk.jad_wf.jad_bo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser implements JsonValueParser {
    public static final ShapeDataParser INSTANCE = new ShapeDataParser();

    public static final JsonParser2.JsonNames NAMES = JsonParser2.JsonNames.of("c", "v", "i", "o");

    @Override
    public Object parse(JsonParser2 reader, float scale) throws jad_bo {
        // When peek returns 1, the object sits inside an array, which is opened here and closed
        // after the object when peek returns 2.
        if (reader.peek() == 1) {
            reader.beginArray();
        }

        boolean closed = false;
        List<PointF> pointsArray = null;
        List<PointF> inTangents = null;
        List<PointF> outTangents = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    closed = reader.nextBoolean();
                    break;
                case 1:
                    pointsArray = JsonPointParser.readPoints(reader, scale);
                    break;
                case 2:
                    inTangents = JsonPointParser.readPoints(reader, scale);
                    break;
                case 3:
                    outTangents = JsonPointParser.readPoints(reader, scale);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        if (reader.peek() == 2) {
            reader.endArray();
        }

        // All three lists are required, and each tangent list needs at least as many entries as
        // there are vertices, or get() throws below.
        if (pointsArray == null || inTangents == null || outTangents == null) {
            throw new IllegalArgumentException("Shape data was missing information.");
        }

        // No vertices gives an open shape at the origin with no segments, even when the closed
        // flag was true.
        if (pointsArray.isEmpty()) {
            return new ShapeData(new PointF(), false, Collections.<ShapeSegment>emptyList());
        }

        int length = pointsArray.size();
        PointF addedVertex = pointsArray.get(0);
        List<ShapeSegment> segments = new ArrayList<>(length);
        // Example: vertices (0,0) and (10,0), out-tangent 0 of (2,0) and in-tangent 1 of (-2,0)
        // give one segment with controls (2,0) and (8,0) ending at (10,0).
        for (int i = 1; i < length; i++) {
            PointF vertex = pointsArray.get(i);
            PointF previousVertex = pointsArray.get(i - 1);

            PointF cp1 = previousVertex;
            {
                PointF previousOutTangent = outTangents.get(i - 1);
                cp1 = GeometryUtils.add(cp1, previousOutTangent);
            }
            PointF cp2 = vertex;
            {
                PointF inTangent = inTangents.get(i);
                cp2 = GeometryUtils.add(cp2, inTangent);
            }
            segments.add(new ShapeSegment(cp1, cp2, vertex));
        }

        if (closed) {
            PointF vertex = pointsArray.get(0);
            PointF previousVertex = pointsArray.get(length - 1);
            PointF cp1 = previousVertex;
            {
                PointF previousOutTangent = outTangents.get(length - 1);
                cp1 = GeometryUtils.add(cp1, previousOutTangent);
            }
            PointF cp2 = vertex;
            {
                PointF inTangent = inTangents.get(0);
                cp2 = GeometryUtils.add(cp2, inTangent);
            }
            segments.add(new ShapeSegment(cp1, cp2, vertex));
        }

        // The first vertex is the start point that the segments continue from.
        return new ShapeData(addedVertex, closed, segments);
    }
}
