/*
 * Shows a Baidu map for the focused watch and compares three reported positions against the map
 * centre: the watch's own fix, an indoor store point and a geofence point, all held by
 * StoreLocationTestModel. The refresh icon asks the model to request a location. The reply arrives
 * as a "connect" event on LiveEventBus and is handed to the model, whose status LiveData then
 * drives the text panel and the marker updates. A centre marker tracks the camera target, so every
 * map move re-measures distances from it. Indoor map mode fills a floor list, and row clicks
 * travel through the model's floor LiveData back to the map.
 */
package com.evdevan.xun.testdemand.storelocation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.welderex.wear.LocationCache;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class StoreLocationTestActivity extends NormalAppCompatActivity {

    MapView mapView;
    /**
     * Kept under the camera target by the status-change listener; its position is the reference
     * point for the distances shown in the text panel.
     */
    Marker centerMarker = null;
    BaiduMap baiduMap;


    StoreLocationTestModel model;
    BralalorApp app;

    WatchData watch;

    TextView locationText;

    /**
     * watchMarker is created in addInitialMarkers in both branches, so updateMarkers only moves
     * it; the other two are created on their first non-null point and stay at their last position
     * when a later result clears that point.
     */
    Marker watchMarker;
    Marker amapMarker;
    Marker geekMarker;

    RecyclerView floorList;

    ArrayList<String> floorNames;

    FloorAdapter floorAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_location_test);
        app = (BralalorApp) getApplication();

        // NewInstanceFactory builds the model through its no-arg constructor, which seeds the
        // status with STATUS_USELESS.
        model = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StoreLocationTestModel.class);
        // watch must be set before initMap, because addInitialMarkers reads it to place the watch
        // marker.
        watch = app.getCurUser().getFocusWatch();

        mapView = findViewById(R.id.central_mapview);
        initMap();

        // The map listeners registered in initMap use locationText and floorList, which are only
        // assigned here.
        initViews();

        observeConnectEvents();
        // With a known fix the camera animates to it at zoom 19; otherwise the map keeps its
        // default view, and both initial markers sit at that view's centre.
        if(watch.getCurLocation() != null){
            LatLng latLng = watch.getCurLocation().getBaidulatLng();

            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng,19f);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }

    }


    /**
     * Runs on each STAUTS_READY status and moves or adds markers to match the model's latest
     * points; it never removes a marker.
     */
    private void updateMarkers(){
        if(model.getWatchPoint() != null && watchMarker != null){
            watchMarker.setPosition(model.getWatchPoint().getLatLng());
        }

        if(model.getAmapPoint() != null ){
            if(amapMarker != null){
                amapMarker.setPosition(model.getAmapPoint().getLatLng());
            }else {
                // On the first amap result a marker with its own icon is added, and the returned
                // overlay is kept so that later results move it instead of adding another.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_gcoding);                 //图标
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(model.getAmapPoint().getLatLng())                            //坐标位置
                        .icon(bitmapDescriptor);
                amapMarker = (Marker) baiduMap.addOverlay(markerOptions);
            }
        }

        // The geofence point follows the same create-once-then-move pattern with a different icon.
        if(model.getGeekPoint() != null){
            if(geekMarker != null) {
                geekMarker.setPosition(model.getGeekPoint().getLatLng());
            }else {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_gcoding_new5);               //图标
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(model.getGeekPoint().getLatLng())                            //坐标位置
                        .icon(bitmapDescriptor);
                geekMarker = (Marker) baiduMap.addOverlay(markerOptions);
            }
        }


    }

    private void addInitialMarkers(){
        // Reads the camera target while initMap runs, before onCreate animates to the watch, so
        // the centre marker starts at the default view and catches up through the status-change
        // listener.
        LatLng center = baiduMap.getMapStatus().target;
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory//设置Maker覆盖物的图标，相当于得到Maker的图片
                .fromResource(R.drawable.center_point);                 //图标
        MarkerOptions markerOptions = new MarkerOptions()
                .position(center)                            //坐标位置
                .icon(bitmapDescriptor);
        centerMarker = (Marker) baiduMap.addOverlay(markerOptions);

        if(watch != null && watch.getCurLocation() != null){
            LatLng watchLatlng = watch.getCurLocation().getBaidulatLng();
            // A location without Baidu coordinates falls back to the centre, so the marker still
            // exists for updateMarkers to move.
            if(watchLatlng == null){
                watchLatlng = center;
            }

            BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory//设置Maker覆盖物的图标，相当于得到Maker的图片
                    .fromResource(R.drawable.ic_marker_watch);         //图标
            MarkerOptions markerOptions2 = new MarkerOptions()
                    .position(watchLatlng)                            //坐标位置
                    .icon(bitmapDescriptor2)
                    .title(watch.getNickname());

            watchMarker =(Marker) baiduMap.addOverlay(markerOptions2);
        }else {

            BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory//设置Maker覆盖物的图标，相当于得到Maker的图片
                    .fromResource(R.drawable.ic_marker_watch);         //图标
            MarkerOptions markerOptions2 = new MarkerOptions()
                    .position(center)                            //坐标位置
                    .icon(bitmapDescriptor2);

            watchMarker =(Marker) baiduMap.addOverlay(markerOptions2);
        }


    }

    private void observeConnectEvents(){
        // Observing with the activity as owner ties the subscription to its lifecycle.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
            handleLocationNotify(connectEvent);
        });
    }

    private void handleLocationNotify(ConnectEvent connectEvent){
        // Only new-location notifications are handled; every other connect event is ignored.
        if(connectEvent.getEventName().equals("com.evdevan.xun.action.receive.new.location.notify")){
            JSONObject json = (JSONObject) JSONValue.parse(connectEvent.getStringExtra("json_msg"));
            int rc = CloudBridgeUtil.getCloudMsgRC(json);

            JSONObject paramJSON = (JSONObject) json.get("PL");
            // A code of 1 is the only one acted on; any other code drops the message without
            // touching state.
            if (1 == rc) {
                LogUtil.e("test recevie locationg : "+paramJSON.toJSONString());


                String eid = (String) paramJSON.get("EID");
                Integer sn = (Integer) json.get("SN");
                // Copies the message sequence number into the payload under a lowercase key before
                // it is parsed.
                paramJSON.put("sn",json.get("SN"));
                // Notifications for other watches are ignored.
                if(eid.equals(watch.getEid())) {

                    // Parsed against the previous location before setCurLocation replaces it, so
                    // this order must stay.
                    LocationData newLoc = LocationData.parseLocation(this, paramJSON, watch.getCurLocation());

                    // The model posts STAUTS_READY at the end of this call, and the status
                    // observer turns that into panel text and marker updates.
                    model.handleLocationResult(paramJSON,sn);

                    watch.setCurLocation(newLoc);
                    LocationCache.getInstance(app).saveLocation(watch.getEid(), newLoc);
                }
            }

        }
    }

    private void initMap(){

        baiduMap = mapView.getMap();
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            // 随地图移动标志跟着移动
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Keeps the centre marker under the screen centre while the map moves; the text is
                // refreshed only in the finish callback.
                LatLng latLng = mapStatus.target;

                if(centerMarker != null){
                    centerMarker.setPosition(latLng);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng latLng = mapStatus.target;

                if(centerMarker != null){
                    centerMarker.setPosition(latLng);
                    // From here on, the panel's distances are measured from the new target.
                    locationText.setText(model.describeLocations(latLng));
                }

            }
        });
        baiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {
            @Override
            public void onBaseIndoorMapMode(boolean b, MapBaseIndoorMapInfo mapBaseIndoorMapInfo) {
                // b is true when the map enters indoor mode. The list is hidden otherwise, and
                // that visibility also gates the floor LiveData observer in initViews.
                floorList.setVisibility(b ? View.VISIBLE : View.GONE);
                // 显示楼层列表 并传入当前楼层的基本信息
                if(b){
                    ArrayList<String> floors = mapBaseIndoorMapInfo.getFloors();
                    // setFloors replaces the list and redraws every row, then the current floor is
                    // highlighted.
                    floorAdapter.setFloors(floors);

                    // 更新楼层列表
                    floorAdapter.selectFloor(mapBaseIndoorMapInfo.getCurFloor());

                }
            }
        });

        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap.setIndoorEnable(true);
        baiduMap.showMapIndoorPoi(true);

        // Markers are added after both listeners are set, so later camera moves carry the centre
        // marker with them.
        addInitialMarkers();

    }

    private void initViews(){
        locationText = (TextView) findViewById(R.id.regetlocationtv);

        ImageView refreshBt = (ImageView)findViewById(R.id.refresh_location_iv);
        refreshBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // A null status ignores the click, and 0 (STATUS_LOADING) blocks a second request.
                // Any other status, including STATUS_ERROR, allows a retry.
                if(model.getStatus().getValue() == null){
                    return;
                }

                if(model.getStatus().getValue() == 0){// 当前正在请求中
                    ToastUtil3.showToast(StoreLocationTestActivity.this,"正在定位中.....");
                    return;
                }
                model.requestLocation(app, watch);

                ToastUtil3.showToast(StoreLocationTestActivity.this,"定位请求已发出");

            }
        });

        floorList = (RecyclerView) findViewById(R.id.floor_list_rv);
        // The adapter starts with floorNames; getItemCount treats a null list as empty until
        // onBaseIndoorMapMode supplies floors through setFloors.
        floorAdapter  = new FloorAdapter(floorNames);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        floorList.setLayoutManager(layoutManager);
        floorList.setAdapter(floorAdapter);





        model.getStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if(integer == null){
                    return;
                }
                // Maps each model status to the panel text. STAUTS_READY also redraws the markers
                // and measures distances from the centre marker, which addInitialMarkers created
                // in onCreate.
                switch (integer){
                    case StoreLocationTestModel.STATUS_ERROR:
                        locationText.setText("定位失败");
                        break;// 定位请求异常，失败
                    case StoreLocationTestModel.STATUS_LOADING:// 加载中
                        locationText.setText("正在定位中.....");
                        break;
                    case StoreLocationTestModel.STAUTS_READY:// 获得定位信息
                        locationText.setText(model.describeLocations(centerMarker.getPosition()));
                        updateMarkers();
                        break;
                    case StoreLocationTestModel.STATUS_USELESS:
                        // 当前状态无用
                        LogUtil.e("默认状态");
                        break;
                }
            }
        });

        model.getFloorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Floor values posted by row clicks are applied only while the indoor list is
                // visible and the value is non-empty.
                if(!TextUtils.isEmpty(s) && floorList.getVisibility() == View.VISIBLE){
                    MapBaseIndoorMapInfo mapBaseIndoorMapInfo = baiduMap.getFocusedBaseIndoorMapInfo();

                    // Switches the focused building to the chosen floor, then highlights that row.
                    baiduMap.switchBaseIndoorMapFloor(s, mapBaseIndoorMapInfo.getID());
                    floorAdapter.selectFloor(s);

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs the activity's lifecycle calls forwarded to it.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Rows show floor names, and the row equal to selectedFloor gets the highlight colour.
     */
    class FloorAdapter extends RecyclerView.Adapter<FloorViewHolder>{
        List<String> floors;

        String selectedFloor;

        public FloorAdapter(List<String> floors){
            this.floors = floors;
        }


        @NonNull
        @Override
        public FloorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floor_text,parent,false);
            return new FloorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FloorViewHolder holder, int position) {
            String floor = floors.get(position);

            holder.label.setText(floor);
            if(floor.equals(selectedFloor)){
                holder.label.setTextColor(getResources().getColor(R.color.text_misc));

            }else {
                holder.label.setTextColor(getResources().getColor(R.color.text_color_hint));

            }

            // Clicks do not change the map directly; they post to the model's floor LiveData,
            // whose observer switches the floor and calls selectFloor.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    model.getFloorData().postValue(floor);
                }
            });
        }

        public void selectFloor(String floor){

            // Indexes are looked up before and after selectedFloor changes, so both the old row
            // and the new row are redrawn; indexOf returns -1 for a value not in the list.
            int preIndex = floors.indexOf(selectedFloor);

            selectedFloor = floor;
            int nowIndex = floors.indexOf(floor);

            notifyItemChanged(preIndex);
            notifyItemChanged(nowIndex);

        }

        public void setFloors(List<String> floors){
            this.floors = floors;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return floors != null ? floors.size() : 0;
        }
    }

    class FloorViewHolder extends RecyclerView.ViewHolder{
        TextView label;
        public FloorViewHolder(@NonNull View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.floor_text);
        }
    }
}
