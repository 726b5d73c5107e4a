/*
 * Lets the user pick a departure or destination point on a map, with a radius, and returns it to
 * the caller. The start point comes from intent extras or the watch's current location. The user
 * then moves it by tapping the map, choosing a search or nearby result, or locating the phone or
 * the watch; each path updates selectedLatLng and redraws the marker and circle, and most also
 * reverse geocode to refresh the nearby list. Confirming sets a flag and moves the camera, and
 * once the camera settles a cropped map snapshot is saved as JPEG and lat, lng, radius, image path
 * and address go back with RESULT_OK. The map object exists only after the map-ready callback, and
 * PhoneLocationListener reaches the location retry state through static accessors.
 */
package com.evdevan.xun.tempTrip;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.welderex.wear.LocationProvider;
import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.MapProviderManager;
import com.welderex.wear.MapViewProvider;
import com.welderex.wear.ToastUtil3;
import com.qq.e.R;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunCircle;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.securityarea.activity.POISearchActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TempTripSettingMapActivity extends NormalAppCompatActivity {

    /**
     * Null until the map-ready callback in initMap assigns it.
     */
    MapAdapterApi map;
    /**
     * The single marker and circle on the map; drawMarker and drawCircle create them on first use,
     * or when the underlying map object is null, and move them afterwards.
     */
    XunMarker marker;
    XunCircle circle;
    MapViewProvider mapView;
    TextView searchText;
    RecyclerView searchResultList, nearbyList;
    ImageView clearButton;
    SeekBar seekBar;
    TextView radiusText;
    /**
     * Circle radius in meters: it starts from the radius extra (50 by default), then the seek bar
     * sets it to 50 + 50 × progress, so 50 to 500; it is returned on confirm.
     */
    int radius;
    /**
     * selectedLatLng is the point returned on confirm; compareLatLng is set only when the caller
     * passes com_lat and com_lng, and the confirm button refuses a selection within 200 of it.
     */
    XunLatLng selectedLatLng, compareLatLng;
    SearchResultAdapter searchAdapter;
    NearbyPoiAdapter nearbyAdapter;
    ImageButton locateButton;
    /**
     * Address text returned with the result; whichever came last sets it: a reverse geocode, a
     * search pick or a nearby POI tap.
     */
    private String address;
    /**
     * The current user's focus watch; its eid names the snapshot file and its current location
     * backs the watch button.
     */
    WatchData watch;
    /**
     * 0 picks a departure and any other value a destination; it chooses the title and the snapshot
     * file name.
     */
    int mode = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());// posts the location retries
    private int retryCount = 0; // location retry counter
    /**
     * Backing lists handed to the two adapters by reference, so changes here show after
     * notifyDataSetChanged.
     */
    List<PoiInfo> searchResults = new ArrayList<>();
    List<PoiInfo> nearbyPois = new ArrayList<>();
    Dialog authDialog;// permission explanation dialog
    Runnable pendingShowUseRunnable;// shows the permission explanation dialog
    Handler pendingHandler;// posts pendingShowUseRunnable
    MapConstant.MapProvider mapProvider;// AMap or Baidu map
    private LocationProvider phoneLocator;// phone location
    // set by the confirm button; the snapshot is taken once the camera has settled
    private boolean snapshotPending = false;

    // accessors used by PhoneLocationListener
    static int getRetryCount(TempTripSettingMapActivity activity) {
        return activity.retryCount;
    }

    static void setRetryCount(TempTripSettingMapActivity activity, int count) {
        activity.retryCount = count;
    }

    static Handler getMainHandler(TempTripSettingMapActivity activity) {
        return activity.mainHandler;
    }

    static void forwardDrawMarker(TempTripSettingMapActivity activity, XunLatLng latLng) {
        activity.drawMarker(latLng);
    }

    static void forwardDrawCircle(TempTripSettingMapActivity activity, XunLatLng latLng) {
        activity.drawCircle(latLng);
    }

    /**
     * The index becomes the nearby list's selection mode, which decides the tag on its first row.
     */
    static void forwardSearchNearby(TempTripSettingMapActivity activity, XunLatLng latLng, int index) {
        activity.reverseGeocodeAndSearch(latLng, index);
    }

    /**
     * Creates the marker on first use, centered on the point at z-index 2, and hands it to the map
     * through getMarkerSnippet; after that it only moves the existing marker.
     */
    private void drawMarker(XunLatLng latLng) {
        LogUtil.e("xlk drawmarker");
        if (marker == null || marker.mapMarker == null) {
            LogUtil.e("xlk drawmarker new");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.feedback_image_logo);
            marker = new XunMarker(TempTripSettingMapActivity.this)
                    .setXunLatLng(latLng)
                    .setBitmap(bitmap)
                    .setzIndex(2)
                    .setAnchor(0.5f, 0.5f);
            map.getMarkerSnippet(TempTripSettingMapActivity.this, marker);
        } else {
            LogUtil.e("xlk drawmarker old");
            map.updateMarkerPosition(TempTripSettingMapActivity.this, marker, latLng);
        }
    }

    /**
     * Creates the circle with the current radius and an id made unique by the current time; once
     * the circle exists, it moves it and reapplies its stored radius.
     */
    private void drawCircle(XunLatLng latLng) {
        LogUtil.e("xlk drawcircle");
        if (circle == null || circle.mapCircle == null) {
            LogUtil.e("xlk drawcircle new circle");
            Bundle extra = new Bundle();
            extra.putString("id", "temp_trip_circle_" + System.currentTimeMillis());
            circle = new XunCircle(TempTripSettingMapActivity.this)
                    .setPosition(latLng)
                    .setFillColor(getResources().getColor(R.color.temp_trip_setting_circle_bg))
                    .setRadius(radius)
                    .setExtraInf(extra);
            map.addCircle(circle);

        } else {
            LogUtil.e("xlk drawcircle old circle");
            map.moveCircle(TempTripSettingMapActivity.this, circle, latLng);
            map.setCircleStyle(TempTripSettingMapActivity.this, circle, circle.radius);
        }

    }

    /**
     * Hides the soft keyboard tied to the search field's window and drops the field's focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        searchText.clearFocus();
    }

    /**
     * @param curLatLng currently selected position
     * @param latLng    position to compare with
     * @return whether the two positions are at most 200 m apart
     */
    private boolean isWithinRange(XunLatLng curLatLng, XunLatLng latLng) {
        // The distance comes from the position calculator of the active map provider; exactly 200
        // still counts as within range.
        return MapProviderManager.getInstance().getPositionCalculator(mapProvider).calculateDistance(curLatLng, latLng) <= 200;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temptrip_setting_map_layout);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.title_bg));
        watch = getMyApp().getCurUser().getFocusWatch();
        mode = getIntent().getIntExtra("mode", 0);
        // Extras default to -1, which the checks below treat as absent; coordinates are read as
        // BD09.
        double lat = getIntent().getDoubleExtra("lat", -1), lng = getIntent().getDoubleExtra("lng", -1);
        double com_lat = getIntent().getDoubleExtra("com_lat", -1), com_lng = getIntent().getDoubleExtra("com_lng", -1);
        if (lat != -1 && lng != -1) {
            selectedLatLng = new XunLatLng(this, lat, lng, MapConstant.CoordinateType.COORDINATE_BD09);
        } else {
            // With no point passed and no known watch location, selectedLatLng stays null and the
            // map-ready callback draws nothing.
            if (watch.getCurLocation() != null) {
                selectedLatLng = watch.getCurLocation().getXunLatLng();
            }
        }

        if (com_lat != -1 && com_lng != -1) {
            compareLatLng = new XunLatLng(this, com_lat, com_lng, MapConstant.CoordinateType.COORDINATE_BD09);
        }
        radius = getIntent().getIntExtra("radius", 50);// default radius is 50
        // Map setup comes first; the map callback that draws the start point and fills its nearby
        // list arrives later through getMapAsync.
        initMap();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used when the search field opens POISearchActivity; the result
        // carries desc, lat and lng.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                String name = data.getStringExtra("desc");
                double lat = data.getDoubleExtra("lat", 0), lng = data.getDoubleExtra("lng", 0);
                XunLatLng latLng = new XunLatLng(this, lat, lng, MapConstant.CoordinateType.COORDINATE_BD09);
                searchText.setText(name);
                // Index 0 leaves the first nearby row untagged; when the reverse geocode returns,
                // it replaces address with its own text.
                reverseGeocodeAndSearch(latLng, 0);
                selectedLatLng = latLng;
                address = name;
                drawMarker(selectedLatLng);
                drawCircle(selectedLatLng);
                map.moveCamera(selectedLatLng, 18f, 250);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending retry, so none restarts locating after destruction.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        stopPhoneLocation();
    }

    /**
     * Cancels the permission dialog if it is still waiting to be posted and dismisses it if it is
     * already shown.
     */
    private void closePendingShowUseRunnable() {
        if (pendingShowUseRunnable != null && pendingHandler != null) {
            pendingHandler.removeCallbacks(pendingShowUseRunnable);
            pendingShowUseRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
    }


    private void initMap() {
        // A stored change_map of 1, which is also the default, selects AMAP; any other value
        // selects BDMAP.
        mapProvider = getMyApp().getIntValue("change_map",  1) == 1 ? MapConstant.MapProvider.AMAP : MapConstant.MapProvider.BDMAP;
        MapProviderManager.getInstance().init(TempTripSettingMapActivity.this, null, mapProvider);
        mapView = MapProviderManager.getInstance().getMapViewProvider(mapProvider);
        ConstraintLayout ll = findViewById(R.id.ll_map_container);
        View v = mapView.createMapView(TempTripSettingMapActivity.this);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.addView(v, lp);

        // Everything that needs the map, including the click and camera listeners, is set up
        // inside this callback.
        mapView.getMapAsync(new MapViewProvider.MapReadyCallback() {
            @Override
            public void onMapReady(MapAdapterApi mapProvider) {
                map = mapProvider;
                mapProvider.setupMap(TempTripSettingMapActivity.this);
                // With a start point, this draws the circle, draws the marker 200 ms later,
                // centers at zoom 18 and fills the nearby list untagged.
                if (selectedLatLng != null) {
                drawCircle(selectedLatLng);
                // new Handler() binds to the looper of the thread running onMapReady.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        drawMarker(selectedLatLng);
                    }
                }, 200);
                map.moveCamera(selectedLatLng, 18f, 250);
                reverseGeocodeAndSearch(selectedLatLng, 0);
                }

        map.setOnMapClickListener(new MapAdapterApi.MapClickListener() {
            @Override
            public void onMapClick(XunLatLng latLng) {
                // A tap replaces the selection; the nearby list is refreshed, and address becomes
                // the tapped point's reverse geocoded address.
                selectedLatLng = latLng;
                LogUtil.e("xxxx onMapClick : " + selectedLatLng.latitudeBD09 + " | " + selectedLatLng.longitudeBD09);
                drawCircle(latLng);
                drawMarker(latLng);
                reverseGeocodeAndSearch(latLng, 0);
            }
        });


        // the snapshot and the result are handled once the camera has settled
        map.setOnCameraChangeListener(new MapAdapterApi.CameraChangeListener() {
            @Override
            public void onCameraChangeFinish(float zoom, double lat, double lng) {
                // The listener fires after every camera move, so the flag limits the snapshot to
                // moves started by the confirm button.
                if (snapshotPending) {
                    map.snapShot(new MapAdapterApi.SnapshotListener() {
                        @Override
                        public void onSnapshot(Bitmap bitmap) {
                            if (bitmap != null) {
                                // The file name is the watch eid followed by departure.jpg or
                                // destination.jpg, so each watch keeps one file per mode, which
                                // FileOutputStream overwrites on each save.
                                String file_name = mode == 0 ? "departure.jpg" : "destination.jpg";
                                File snapshot_file = new File(getApplicationContext().getFilesDir(), watch.getEid() + file_name);
                                // createNewFile runs only when the file is missing; if it returns
                                // false the user sees a failure toast and no result is set, while
                                // an IOException is only logged and saving is still attempted.
                                if (!snapshot_file.exists()) {
                                    try {
                                        if (!snapshot_file.createNewFile()) {
                                            LogUtil.e("TempTripSetting file creat fail.");
                                            ToastUtil3.showToast(TempTripSettingMapActivity.this, getString(R.string.save_failed_tips));
                                            return;
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // keep a band from the middle of the map
                                long screen_w = bitmap.getWidth(), screen_h = bitmap.getHeight();
                                // Keeps rows from h/4 over a height of 3h/7 across the full width;
                                // a 1400-pixel-high snapshot gives rows 350 to 950.
                                bitmap = Bitmap.createBitmap(bitmap, 0, (int) (screen_h / 4), (int) screen_w, (int) (screen_h * 3 / 7));
                                // Quality is 25 of 100; an empty string comes back when saving
                                // failed and is still sent as img_path.
                                String _address = saveSnapshot(snapshot_file.getAbsolutePath(), bitmap, 25);
                                LogUtil.e("xxxx result:" + selectedLatLng.latitudeBD09 + " | " + selectedLatLng.longitudeBD09);
                                Intent _intent = new Intent();
                                _intent.putExtra("lat", selectedLatLng.latitudeBD09);
                                _intent.putExtra("lng", selectedLatLng.longitudeBD09);
                                _intent.putExtra("radius", radius);
                                _intent.putExtra("img_path", _address);
                                _intent.putExtra("address", address);
                                // Coordinates go back in BD09, and the activity then closes.
                                setResult(Activity.RESULT_OK, _intent);
                                finish();
                            }
                            // Also reached for a null bitmap; then nothing is returned and the
                            // user has to confirm again.
                            snapshotPending = false;
                        }
                    });
                }
            }

            @Override
            public void onCameraChange(float zoom, double lat, double lng) {

            }
        });
            }
        });
    }


    private String saveSnapshot(String filePath, Bitmap bitmap, int quality) {
        // write the bitmap as JPEG; returns the path, or "" on failure
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // compress reports whether encoding succeeded; flush and close failures are logged but
            // do not change the returned path.
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            try {
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (result) {
                LogUtil.e("\u622a\u5c4f\u6210\u529f");
                return filePath;
            } else {
                LogUtil.e("\u622a\u5c4f\u5931\u8d25");
                return "";
            }
        } catch (FileNotFoundException e) {
            // A path that cannot be opened also yields an empty string.
            e.printStackTrace();
        }
        return "";
    }


    // reverse geocodes the position, then searches nearby POIs with the address as keyword
    private void reverseGeocodeAndSearch(final XunLatLng latLng, final int index) {
        // Each call makes a fresh search and geocoder and destroys them when done. The search is
        // destroyed after its result, on a geocode error or when it fails to start; the geocoder
        // is destroyed after its reverse result.
        PoiSearch poiSearch = PoiSearch.newInstance();
        GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // An error or a null result leaves address and the nearby list untouched.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    String key = reverseGeoCodeResult.getAddress();
                    address = key;
                    LogUtil.e("doNearBySearch : address = " + key);
                    // Asks for up to 30 POIs on the first page within 500 m of the point, with the
                    // whole address as keyword; false means the search could not be sent.
                    if (!poiSearch.searchNearby(new PoiNearbySearchOption().location(new com.baidu.mapapi.model.LatLng(latLng.latitudeBD09, latLng.longitudeBD09))
                            .pageCapacity(30)
                            .pageNum(0)
                            .keyword(key)
                            .radius(500))) {
                        ToastUtil3.showToast(TempTripSettingMapActivity.this, getString(R.string.en_search_failed));
                        poiSearch.destroy();
                    }
                } else {
                    poiSearch.destroy();
                }
                coder.destroy();
            }
        });
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                List<PoiInfo> _list = poiResult.getAllPoi();
                poiSearch.destroy();
                // An empty result leaves the previous list in place; otherwise the list is
                // replaced and index decides the tag on the first row.
                if (_list != null && _list.size() > 0) {
                    nearbyPois.clear();
                    nearbyPois.addAll(_list);
                    nearbyAdapter.setSelectionMode(index);
                    nearbyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });
        com.baidu.mapapi.model.LatLng _latlng = new com.baidu.mapapi.model.LatLng(latLng.latitudeBD09, latLng.longitudeBD09);
        ReverseGeoCodeOption op = new ReverseGeoCodeOption().location(_latlng).newVersion(1).radius(500);
        // Starts the chain; results arrive through the listeners above.
        coder.reverseGeoCode(op);
    }

    /**
     * Binds the searchResults list as rows of name plus city and address; a tap selects that POI.
     */
    class SearchResultAdapter extends RecyclerView.Adapter<PoiSimpleViewHolder> {
        public SearchResultAdapter(Context context, List<PoiInfo> poiLists) {
            this.context = context;
            this.poiList = poiLists;
        }

        Context context;
        List<PoiInfo> poiList;

        @Override
        public void onBindViewHolder(@NonNull PoiSimpleViewHolder holder, int position) {
            PoiInfo poiInfo = poiList.get(position);
            holder.titleView.setText(poiInfo.name);
            String info = poiInfo.city + " " + poiInfo.address;
            holder.infoView.setText(info);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A search pick updates marker, circle and address directly, without reverse
                    // geocoding or refreshing the nearby list, and closes the result list and
                    // keyboard.
                    LatLng latLng = poiInfo.location;
                    selectedLatLng = new XunLatLng(context, latLng.latitude, latLng.longitude, MapConstant.CoordinateType.COORDINATE_BD09);
                    address = poiInfo.address;
                    drawMarker(selectedLatLng);
                    drawCircle(selectedLatLng);
                    hideKeyboard();
                    searchResultList.setVisibility(View.GONE);
                    map.moveCamera(selectedLatLng, 18f, 250);
                }
            });
        }

        @NonNull
        @Override
        public PoiSimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(context).inflate(R.layout.list_item_poi_simple_layout, parent, false);
            PoiSimpleViewHolder holder = new PoiSimpleViewHolder(item);
            return holder;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return poiList == null ? 0 : poiList.size();
        }
    }

    static class PoiSimpleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView infoView;

        public PoiSimpleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(butterknife.R.id.title);
            infoView = itemView.findViewById(butterknife.R.id.info);
        }
    }

    /**
     * Shows the nearby POIs, with the first row highlighted as the current pick.
     */
    class NearbyPoiAdapter extends RecyclerView.Adapter<PoiRowViewHolder> {
        Context context;
        List<PoiInfo> poiList;
        /**
         * 0 means no tag on the first row, 1 the current-position tag and 2 the watch-position
         * tag.
         */
        int selectionMode = 0;

        public NearbyPoiAdapter(Context context, List<PoiInfo> poiList) {
            this.context = context;
            this.poiList = poiList;
        }

        @Override
        public void onBindViewHolder(@NonNull PoiRowViewHolder holder, int position) {
            PoiInfo poiInfo = poiList.get(position);
            LogUtil.e("xlk posInfos = " + poiInfo.toString());
            // Row 0 is the current pick: theme-colored, pin shown, distance hidden.
            if (position == 0) {
                holder.addressView.setTextColor(getResources().getColor(R.color.COMMON_THEME_COLOR));
                holder.distanceView.setVisibility(View.GONE);
                holder.pinIcon.setVisibility(View.VISIBLE);
                holder.tagView.setVisibility(selectionMode == 0 ? View.GONE : View.VISIBLE);
                if (selectionMode == 1) {
                    holder.tagView.setText(getString(R.string.temp_trip_current_position));
                } else if (selectionMode == 2) {
                    holder.tagView.setText(getString(R.string.temp_trip_watch_position));
                }
            } else {
                holder.addressView.setTextColor(getResources().getColor(R.color.COMMON_TEXT_COLOR_10));
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.pinIcon.setVisibility(View.GONE);
                // A distance of 0 shows blank instead of 0 with the meter suffix.
                if (poiInfo.distance == 0) {
                    holder.distanceView.setText("");
                } else {
                    holder.distanceView.setText(poiInfo.distance + getString(R.string.temp_trip_meter));
                }
            }
            holder.addressView.setText(poiInfo.address);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // select the POI and move it to the top of the list
                    com.baidu.mapapi.model.LatLng _latlng = poiInfo.location;
                    selectedLatLng = new XunLatLng(TempTripSettingMapActivity.this, _latlng.latitude, _latlng.longitude, MapConstant.CoordinateType.COORDINATE_BD09);
                    address = poiInfo.address;
                    drawMarker(selectedLatLng);
                    drawCircle(selectedLatLng);
                    map.moveCamera(selectedLatLng, 18f, 250);
                    // position is the index captured when the row was bound; moving that item to
                    // index 0 puts the tapped POI in the highlighted row, so tapping row 3 of [A,
                    // B, C, D] gives [D, A, B, C].
                    nearbyPois.remove(position);
                    nearbyPois.add(0, poiInfo);
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public PoiRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(context).inflate(R.layout.list_item_poi_info, parent, false);
            PoiRowViewHolder holder = new PoiRowViewHolder(item);
            return holder;
        }

        /**
         * Set before notifyDataSetChanged so the next bind uses the new tag.
         */
        public void setSelectionMode(int mode) {
            selectionMode = mode;
        }

        @Override
        public int getItemCount() {
            return poiList == null ? 0 : poiList.size();
        }
    }

    static class PoiRowViewHolder extends RecyclerView.ViewHolder {
        TextView addressView;
        TextView distanceView;
        ImageView pinIcon;
        TextView tagView;

        public PoiRowViewHolder(@NonNull View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.address);
            distanceView = itemView.findViewById(R.id.distance);
            pinIcon = itemView.findViewById(R.id.pv_pin);
            tagView = itemView.findViewById(R.id.tv_tag);
        }
    }

    private void initViews() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getString(mode == 0 ? R.string.temp_trip_choose_departure : R.string.temp_trip_choose_dest));

        searchResultList = findViewById(R.id.rv_search_result_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        searchResultList.setLayoutManager(layoutManager);
        searchAdapter = new SearchResultAdapter(this, searchResults);
        searchResultList.setAdapter(searchAdapter);

        searchText = findViewById(R.id.et_keyword_input);
        clearButton = findViewById(R.id.pv_clear_input);
        // Tapping the field opens the search screen instead of typing here; the pick comes back
        // through onActivityResult with code 1002.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TempTripSettingMapActivity.this, POISearchActivity.class);
                intent.putExtra("title", getString(R.string.temp_trip_search_title));
                startActivityForResult(intent, 1002);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the text only; the selection and map stay as they are.
                searchText.setText("");
            }
        });
        nearbyList = findViewById(R.id.rv_nearby_poi_list);
        LinearLayoutManager _layoutManager = new LinearLayoutManager(this);
        nearbyList.setLayoutManager(_layoutManager);
        nearbyAdapter = new NearbyPoiAdapter(this, nearbyPois);
        nearbyList.setAdapter(nearbyAdapter);

        findViewById(R.id.iv_zoom_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.zoomIn(250);
            }
        });
        findViewById(R.id.iv_zoom_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.zoomOut(250);
            }
        });
        locateButton = findViewById(R.id.pv_my_position);
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPhoneLocation();
            }
        });
        findViewById(R.id.pv_watch_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationData curLocation = watch.getCurLocation();
                // Without a known watch location the tap does nothing.
                if (curLocation == null) {
                    return;
                }
                selectedLatLng = curLocation.getXunLatLng();
                drawMarker(curLocation.getXunLatLng());
                drawCircle(curLocation.getXunLatLng());
                // Index 2 tags the first nearby row as the watch position.
                reverseGeocodeAndSearch(curLocation.getXunLatLng(), 2);
                map.moveCamera(curLocation.getXunLatLng(), 18f, 250);
            }
        });
        seekBar = findViewById(R.id.sb_radius_select);
        radiusText = findViewById(R.id.tv_radius_text);
        seekBar.setMax(9);// progress p stands for a radius of 50 + p * 50 meters
        seekBar.setPadding(35, 0, 30, 0);
        seekBar.invalidate();
        // Maps the radius back to a step: 200 gives (200 - 50) / 50 = 3, 50 or less gives 0, and
        // integer division drops remainders, so 120 gives 1.
        seekBar.setProgress(radius > 50 ? (radius - 50) / 50 : 0);
        radiusText.setText(radius + getString(R.string.temp_trip_meter));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only user drags change the radius; progress 4 gives 50 + 4 × 50 = 250.
                if (b) {
                    int r = 50 + progress * 50;
                    radius = r;
                    radiusText.setText(String.valueOf(r) + getString(R.string.temp_trip_meter));
                    map.setCircleStyle(TempTripSettingMapActivity.this, circle, r);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.btn_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refuse a position within 200 m of compareLatLng
                if (compareLatLng == null || !isWithinRange(selectedLatLng, compareLatLng)) {
                    snapshotPending = true;
                    // the snapshot is taken in onCameraChangeFinish
                    map.moveCamera(selectedLatLng, 18f, 250);
                } else {
                    ToastUtil3.showToast(TempTripSettingMapActivity.this, getString(R.string.temp_trip_too_close));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one setPhoneLocation uses.
        if (1 == requestCode) {
            boolean neverAskAgain = false;
            if (grantResults != null && grantResults.length > 0) {
                // Stops at the first permission that was denied with no rationale to show, meaning
                // the system will not ask again; the pending explanation dialog is then cancelled
                // and dismissed.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // denied with "don't ask again"
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            closePendingShowUseRunnable();
                            neverAskAgain = true;
                            break;
                        }
                    }
                }
            }
            // In every other case only the dialog is dismissed.
            if (!neverAskAgain) {
                ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
            }
            // Either coarse or fine location is enough to start locating.
            if (PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                stopPhoneLocation();
                startLocating(mapProvider);
            } else {
                ToastUtil3.showToast(this, getString(R.string.location_permission_tips, getString(R.string.app_name)));
            }
        }
    }

    private void setPhoneLocation() {
        if (PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            stopPhoneLocation();
            // Resetting the counter gives each button press up to two retries.
            retryCount = 0;
            startLocating(mapProvider);
        } else {
            // The explanation dialog appears 500 ms after the permission request;
            // onRequestPermissionsResult cancels or dismisses it.
            ActivityCompat.requestPermissions(this, PermissionUtils.locationPermissions, 1);
            pendingShowUseRunnable = new Runnable() {
                @Override
                public void run() {
                    String showMsg = getString(R.string.amap_auth_use_request_show_tips, getString(R.string.app_name),
                            getString(R.string.location_service));
                    String premissionInfo = getString(R.string.need_show_use_premission_info, getString(R.string.location_permission_request_info));
                    showMsg += premissionInfo;
                    authDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(TempTripSettingMapActivity.this, showMsg);
                }
            };
            pendingHandler = new Handler(Looper.getMainLooper());
            pendingHandler.postDelayed(pendingShowUseRunnable, 500);
        }
    }

    /**
     * Switches the button to its cancel icon, gets the provider's location provider, initializes
     * it with the application, attaches a new PhoneLocationListener and starts it; first attempts
     * and retries both come through here.
     */
    public void startLocating(MapConstant.MapProvider mapProvider) {
        locateButton.setImageResource(R.drawable.tt_cancle_locate_bg);
        phoneLocator = MapProviderManager.getInstance().getLocationProvider(mapProvider);
        phoneLocator.init(getMyApp());
        phoneLocator.setOnLocationChangeListener(new PhoneLocationListener(this, mapProvider));
        phoneLocator.start();
    }


    /**
     * Stops the locator if one was started and restores the locate icon. It is called on success,
     * after the last retry, before restarts and in onDestroy.
     */
    public void stopPhoneLocation() {
        if (phoneLocator != null) {
            phoneLocator.stop();
        }
        locateButton.setImageResource(R.drawable.tt_locate_bg);
    }
}
