/*
 * Parses a route response JSON string and pulls single display values out of its first result.
 * Every getter parses the string again through parseRoot, which yields null for empty or malformed
 * input. Each getter then walks data, results[0], detail and items, and returns null or an empty
 * string when a level is missing. Holder supplies one shared instance.
 */
package com.welderex.wear;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RouteJsonParser {

    public static class Holder {
        public static final RouteJsonParser INSTANCE = new RouteJsonParser();

    }

    /**
     * Returns the first result's detail items, or null when parsing fails, results is empty, or
     * detail or items are null or empty.
     */
    @Nullable
    public List<SportDetailInfo> getResultList(String contentJson) {
        RouteResponse object = parseRoot(contentJson);
        if (object == null) {
            return null;
        }
        RouteResponse object1 = parseRoot(contentJson);
        List<RouteResult> result;
        if (object1 != null && object1.data != null) {
            result = object1.data.results;
        } else {
            result = null;
        }
        if (result != null && !result.isEmpty() && object.data.results.get(0).detail != null && object.data.results.get(0).detail.items != null && !object.data.results.get(0).detail.items.isEmpty()) {
            return object.data.results.get(0).detail.items;
        }
        return null;
    }

    /**
     * Returns the first item's subtitle, or an empty string when there is no first item or the
     * subtitle is null or empty.
     */
    public String getFirstText(String contentJson) {
        SportDetailInfo result = getFirstResult(contentJson);
        if (result == null) {
            return "";
        }
        if(!TextUtils.isEmpty(result.subtitle)) {
            return result.subtitle;
        }
        return "";
    }
    /**
     * Works like getFirstText but reads the item's status field.
     */
    public String getFirstLabel(String contentJson) {
        SportDetailInfo result = getFirstResult(contentJson);
        if (result == null) {
            return "";
        }
        if(!TextUtils.isEmpty(result.status)) {
            return result.status;
        }
        return "";
    }
    /**
     * Flattens all items into one segment list. An item with a non-empty location becomes a single
     * segment named after it; otherwise the item's own segments are used. For items [{location:"",
     * segments:[]}, {location:"A"}] the result is "A". Only the first collected segment is read,
     * so if it is null or unnamed the result is empty even when later segments have names.
     */
    public String getFirstName(String contentJson) {
        List<SportDetailInfo> resultList = getResultList(contentJson);
        ArrayList<UiSegment> uiList = new ArrayList<>();
        if(resultList == null || resultList.isEmpty()) {
            return "";
        }
        for (int i = 0; i < resultList.size(); i++) {
            SportDetailInfo sportDetailInfo = resultList.get(i);
            List<UiSegment> uiSegmentList = null;
            int startUiSegListSize = uiList.size();
            if(sportDetailInfo != null) {
                if (!TextUtils.isEmpty(sportDetailInfo.location)) {
                    uiSegmentList = new ArrayList<>();
                    UiSegment uiSegment = new UiSegment();
                    uiSegment.name = sportDetailInfo.location;
                    String.valueOf(startUiSegListSize);
                    uiSegmentList.add(uiSegment);
                } else {
                    uiSegmentList = sportDetailInfo.segments;
                }
            }
            if(uiSegmentList != null && !uiSegmentList.isEmpty()) {
                uiList.addAll(uiSegmentList);
            }
        }
        if (uiList.isEmpty()) {
            return "";
        }
        final UiSegment firstSegment = uiList.get(0);
        if(firstSegment == null) {
            return "";
        }
        if(!TextUtils.isEmpty(firstSegment.name)) {
            return firstSegment.name;
        }
        return "";
    }

    /**
     * Returns the first detail item, or null; getFirstText and getFirstLabel read this value.
     */
    public final SportDetailInfo getFirstResult(String contentJson) {
        RouteResponse object = parseRoot(contentJson);
        if (object == null) {
            return null;
        }

        List<SportDetailInfo> resultList = getResultList(contentJson);
        if (resultList == null || resultList.isEmpty()) {
            return null;
        }
        return resultList.get(0);

    }


    /**
     * A JSONException is printed and turned into null, so callers see malformed input and empty
     * input the same way.
     */
    public RouteResponse parseRoot(String contentJson) {
        if (TextUtils.isEmpty(contentJson)) {
            return null;
        }
        RouteResponse root;
        try {
            root = RouteResponse.parse(contentJson);
        } catch (JSONException e) {
            e.printStackTrace();
            root = null;
        }
        return root;
    }

    public RouteDetail getFirstSegment(String contentJson) {
        RouteResponse object = parseRoot(contentJson);
        if (object == null) {
            return null;
        }
        if (object.data == null) {
            return null;
        }
        // Returns the first result's detail, which may itself be null; unlike getResultList, it
        // does not check the items.
        if (object.data.results == null || object.data.results.isEmpty() || object.data.results.get(0) == null) {
            return null;
        }
        return object.data.results.get(0).detail;
    }
}
