package com.evdevan.xun.beans;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "Custom" part of a user's or watch's profile: the head key, a head image url and the name the
 * user goes by for each watch (keyed by the watch eid). It travels as a JSON text in the profile.
 */
public class CustomData {
    private String headkey = "0";
    public String url;
    private HashMap<String, String> relations = new HashMap<>();

    public String getHeadkey() {
        return headkey;
    }

    public void setHeadkey(String headkey) {
        this.headkey = headkey;
    }

    public String getRelation(String eid) {
        return relations.get(eid);
    }

    public void setRelation(String eid, String name) {
        relations.put(eid, name);
    }

    public HashMap<String, String> getRelationNames() {
        return relations;
    }

    public void setRelationNames(Map<String, String> names) {
        relations = new HashMap<>(names);
    }

    /**
     * Keeps only the relations of the watches still in the list.
     */
    public void reloadRelation(List<WatchData> watches) {
        HashMap<String, String> kept = new HashMap<>();
        if (watches != null) {
            for (WatchData watch : watches) {
                String name = relations.get(watch.getEid());
                if (name != null) {
                    kept.put(watch.getEid(), name);
                }
            }
        }
        relations = kept;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("headkey", headkey);
        if (url != null) {
            json.put("url", url);
        }
        JSONObject rel = new JSONObject();
        rel.putAll(relations);
        json.put("relation", rel);
        return json;
    }

    public String toJsonStr() {
        return toJson().toJSONString();
    }

    /**
     * Takes over each part the object holds; parts it lacks keep their value.
     */
    public void updateFrom(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.get("headkey") != null) {
            headkey = String.valueOf(json.get("headkey"));
        }
        if (json.get("url") != null) {
            url = String.valueOf(json.get("url"));
        }
        Object rel = json.get("relation");
        if (rel instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) rel).entrySet()) {
                relations.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
    }

    public void setFromJsonStr(String str) {
        Object parsed = str == null ? null : JSONValue.parse(str);
        if (parsed instanceof JSONObject) {
            updateFrom((JSONObject) parsed);
        }
    }
}
