package com.evdevan.xun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Watches' markers are grouped by MarkerClusterBaidu and shown on the (stand-in) Baidu map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarkerClusterBaiduTest {
    private static final LatLng WATCH = new LatLng(39.9087, 116.3975);

    private static MarkerOptions watchMarker(String eid, LatLng position) {
        Bundle extra = new Bundle();
        extra.putString("eid", eid);
        return new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
                .extraInfo(extra);
    }

    private static MapView laidOutMap(Activity activity) {
        MapView mapView = new MapView(activity);
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 1080, 1920);
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(WATCH, 16f));
        return mapView;
    }

    @Test
    public void oneWatchIsShownAsAMarkerAtItsPositionAndTappingItReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = laidOutMap(activity);
        BaiduMap map = mapView.getMap();
        MarkerClusterBaidu cluster = new MarkerClusterBaidu(activity, watchMarker("eid-1", WATCH),
                map.getProjection(), 60);

        cluster.setpositionAndIcon();
        Marker marker = (Marker) map.addOverlay(cluster.getOptions());

        assertEquals(WATCH, marker.getPosition());
        assertEquals("eid-1", cluster.getEidString());
        assertTrue(cluster.getBounds().contains(WATCH));
        assertEquals(1, map.getOverlays().size());

        List<Marker> clicked = new ArrayList<>();
        map.setOnMarkerClickListener(m -> clicked.add(m));
        Point at = map.getProjection().toScreenLocation(WATCH);
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y - 10, 0));
        assertEquals(1, clicked.size());
        assertSame(marker, clicked.get(0));
    }

    @Test
    public void twoWatchesShareOneMarkerAtTheirMidpoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduMap map = laidOutMap(activity).getMap();
        LatLng other = new LatLng(39.9107, 116.3995);
        MarkerClusterBaidu cluster = new MarkerClusterBaidu(activity, watchMarker("eid-1", WATCH),
                map.getProjection(), 60);
        cluster.addMarker(watchMarker("eid-2", other));

        cluster.setpositionAndIcon();

        assertEquals(2, cluster.getClusterSize());
        assertEquals("eid-1_eid-2_", cluster.getEidString());
        LatLng centre = cluster.getOptions().getPosition();
        assertEquals((WATCH.latitude + other.latitude) / 2, centre.latitude, 1e-9);
        assertEquals((WATCH.longitude + other.longitude) / 2, centre.longitude, 1e-9);
        assertNotNull("the group shows a count badge", cluster.getOptions().getIcon());
    }
}
