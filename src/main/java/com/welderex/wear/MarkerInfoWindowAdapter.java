package com.welderex.wear;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.evdevan.xun.R;

/**
 * The security zone map's info window: a white bubble over the zone's marker with the zone
 * radius its snippet carries (metres), or the marker's title when it has no snippet.
 */
public class MarkerInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private final Context context;

    public MarkerInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        TextView text = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.WHITE);
        text.setTextColor(Color.parseColor("#333333"));
        String snippet = marker.getSnippet();
        text.setText(TextUtils.isEmpty(snippet) ? marker.getTitle() : context.getString(R.string.zone_radius, snippet));
        return text;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
