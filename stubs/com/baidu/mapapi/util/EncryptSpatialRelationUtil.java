// Stand-in for the Baidu map SDK (com.baidu.mapapi): point-in-polygon on an encoded point list. The stand-in's
// own AOI search writes a polygon as "lat,lng;lat,lng;...", and this reads that form.
package com.baidu.mapapi.util;

import com.baidu.mapapi.map.EncodePointType;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;

import java.util.ArrayList;
import java.util.List;

public final class EncryptSpatialRelationUtil {
    private EncryptSpatialRelationUtil() {
    }

    public static boolean isEncodedGeoPointsContainsPoint(LatLng point, String encoded, EncodePointType type) {
        return SpatialRelationUtil.isPolygonContainsPoint(decode(encoded), point);
    }

    public static List<LatLng> decode(String encoded) {
        List<LatLng> points = new ArrayList<>();
        if (encoded == null) {
            return points;
        }
        for (String pair : encoded.split(";")) {
            String[] parts = pair.split(",");
            if (parts.length == 2) {
                try {
                    points.add(new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())));
                } catch (NumberFormatException ignored) {
                    // a malformed pair adds no point
                }
            }
        }
        return points;
    }
}
