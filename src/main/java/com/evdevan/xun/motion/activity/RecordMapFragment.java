/*
 * Shows a recorded route on a map. onCreateView inflates the layout and picks the provider from
 * the app's stored "change_map" int, where 1 selects AMAP and any other value selects BDMAP. It
 * then initializes that provider and adds its map fragment into frame_map as a child fragment.
 * When the ready callback fires and a polyline with at least two points has been set, it draws the
 * line, places start and end markers, and zooms to fit. setPolyline has to be called before the
 * map reports ready, because the callback reads the field only once and nothing redraws it later.
 */
package com.evdevan.xun.motion.activity;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.MapFactory;
import com.welderex.wear.MapProviderManager;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.mapadapter.bean.XunPolyline;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;

public class RecordMapFragment extends Fragment {
    /**
     * Stays null until the provider's ready callback delivers the map.
     */
    private MapAdapterApi map;
    private BralalorApp app;
    private MapConstant.MapProvider mapProvider;
    private Context context;
    /**
     * Route to draw; it is read only inside the ready callback.
     */
    XunPolyline polyline;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.motion_record_map_fragment, container, false);
        // The order matters: initProvider sets context and mapProvider, which setupMap uses
        // immediately.
        initProvider();
        setupMap();
        return root;
    }
    
    private void initProvider() {
        // The fragment must be attached here, since the activity is dereferenced without a check.
        Activity activity = getActivity();
        context = activity;
        app = (BralalorApp) activity.getApplication();
        // The default of 1 means AMAP is used when no choice has been stored.
        int type = app.getIntValue("change_map", 1);
        mapProvider = type == 1 ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;
    }
    
    private void setupMap() {
        MapProviderManager.getInstance().initialize(context, null, mapProvider);
        MapFactory mf = MapProviderManager.getInstance().getMapFactory(mapProvider);
        Fragment frag = mf.createMapFragment(context);
        // The provider's map fragment lives inside this fragment's frame_map container, so it
        // follows this fragment's lifecycle.
        getChildFragmentManager().beginTransaction().add(R.id.frame_map, frag).commit();
        mf.initMap(context);
        mf.setMapReadyCallback(new MapFactory.MapReadyCallback() {
            @Override
            public void onMapReady(MapAdapterApi mapApi) {
                mapApi.setupMap(context);
                map = mapApi;
                // A route of zero or one point draws nothing, though the map is still set up and
                // stored.
                if(polyline != null && polyline.xunLatLngList.size() > 1){
                    map.addPolyline(polyline);
                    int size = polyline.xunLatLngList.size();
                    XunLatLng startPoint = polyline.xunLatLngList.get(0);
                    XunLatLng endPoint = polyline.xunLatLngList.get(size - 1);
                    // The start point uses the plain marker icon; the anchor centres the bitmap
                    // horizontally and sets the point 0.89 of the way down it.
                    XunMarker markerFrom = new XunMarker(context).setXunLatLng(startPoint).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_map_marker)).setAnchor(0.5f, 0.89f);
                    map.buildMarkerInfo(context, markerFrom, false);
                    // The end point gets the running marker icon so the two ends look different.
                    XunMarker markerTo = new XunMarker(context).setXunLatLng(endPoint).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_map_marker_running)).setAnchor(0.5f, 0.89f);
                    map.buildMarkerInfo(context, markerTo, false);
                    // Zooms so every route point is in view, passing 100 as the second argument.
                    map.zoomToPoints(polyline.xunLatLngList, 100);
                }
            }
        });
    }
    
    /**
     * Must be called before the map becomes ready; a later call is stored but never drawn.
     */
    public void setPolyline(XunPolyline xunPolyline) {
        polyline = xunPolyline;
    }
}
