package com.welderex.wear;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * The AMap history screen's info window: a small white bubble with the tapped marker's snippet
 * (the point's time or kind), or its title when it has no snippet.
 */
public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private final Context context;

    public MapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        TextView text = new TextView(context);
        int pad = (int) DensityUtil3.dp2px(context, 8);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.WHITE);
        text.setTextColor(Color.parseColor("#333333"));
        text.setText(TextUtils.isEmpty(marker.getSnippet()) ? marker.getTitle() : marker.getSnippet());
        return text;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
