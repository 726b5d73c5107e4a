/*
 * Converts h1 objects into org.json objects and a JSON array string. toJsonArray walks the list
 * and calls toJson for each element. toJson fills the top-level keys and hands nested values to
 * four helpers, two taking d0 and two taking t_2. Each helper returns null for null input.
 * org.json removes a key whose put value is null, so an absent part leaves no key.
 */
package com.welderex.wear;

import com.amap.api.col._3sl.d0;
import com.amap.api.col._3sl.h1;
import com.amap.api.col._3sl.t_2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiJsonSerializer {

    public static String toJsonArray(List<h1> outputs) {
        JSONArray arr = new JSONArray();
        // A null list yields "[]". Null elements are skipped, so the array can be shorter than the
        // list.
        if (outputs == null) return arr.toString();
        for (h1 o : outputs) {
            if (o == null) continue;
            JSONObject obj = toJson(o);
            arr.put(obj);
        }
        return arr.toString();
    }

    public static JSONObject toJson(h1 output) {
        JSONObject obj = new JSONObject();
        // One try covers every put. If any put throws JSONException, the keys after it are skipped
        // and the partly filled object is still returned.
        try {
            obj.put("lon", output.F());
            obj.put("lat", output.E());
            obj.put("confidence", output.D());
            obj.put("scenes", output.H());
            obj.put("poi", poiToJson(output.G()));
            obj.put("building", buildingToJson(output.C()));
            obj.put("block", blockToJson(output.B()));
            obj.put("area", areaToJson(output.A()));
            obj.put("scode", output.I());
        } catch (JSONException ignored) {
        }
        return obj;
    }

    private static JSONObject poiToJson(d0 poi) {
        if (poi == null) return null;
        JSONObject o = new JSONObject();
        // On JSONException the helper returns null, which leaves no key in the parent instead of a
        // partial object.
        try {
            o.put("floor", poi.D());
            o.put("id", poi.E());
            o.put("name", poi.H());
            o.put("lon", poi.G());
            o.put("lat", poi.F());
            o.put("categoryIds", poi.A());
            o.put("extConfidence", poi.C());
            return o;
        } catch (JSONException ignored) {
            return null;
        }
    }

    private static JSONObject buildingToJson(d0 building) {
        if (building == null) return null;
        JSONObject o = new JSONObject();
        try {
            o.put("floor", building.D());
            o.put("id", building.E());
            o.put("name", building.H());
            o.put("lon", building.G());
            o.put("lat", building.F());
            o.put("categoryIds", building.A());
            o.put("extConfidence", building.C());
            return o;
        } catch (JSONException ignored) {
            return null;
        }
    }

    /**
     * Same keys as the d0 helpers, except there is no floor key.
     */
    private static JSONObject blockToJson(t_2 block) {
        if (block == null) return null;
        JSONObject o = new JSONObject();
        try {
            o.put("id", block.D());
            o.put("name", block.G());
            o.put("lon", block.F());
            o.put("lat", block.E());
            o.put("categoryIds", block.A());
            o.put("extConfidence", block.C());
            return o;
        } catch (JSONException ignored) {
            return null;
        }
    }

    private static JSONObject areaToJson(t_2 area) {
        if (area == null) return null;
        JSONObject o = new JSONObject();
        try {
            o.put("id", area.D());
            o.put("name", area.G());
            o.put("lon", area.F());
            o.put("lat", area.E());
            o.put("categoryIds", area.A());
            o.put("extConfidence", area.C());
            return o;
        } catch (JSONException ignored) {
            return null;
        }
    }
}
