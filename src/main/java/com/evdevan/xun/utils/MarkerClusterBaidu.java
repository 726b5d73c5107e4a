/*
 * Groups nearby map markers into one cluster. The constructor turns the first marker's screen
 * point into a lat/lng box reaching range pixels each way, and getBounds exposes that box. The
 * cluster keeps its member marker options and their "eid" extras in two parallel lists, and
 * getEidString joins those eids. setpositionAndIcon rebuilds the shared options: a lone member's
 * icon and position are copied, while two or more members get a rendered count badge at their
 * average position. addMarker, removeMarker and setpositionAndIcon lock the instance, and options
 * only reflects membership after setpositionAndIcon runs.
 */
package com.evdevan.xun.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.evdevan.xun.R;

import java.util.ArrayList;

public class MarkerClusterBaidu {
    //范围
    private LatLngBounds bounds;
    //Activity
    private Activity activity;
    //Options
    private MarkerOptions options = new MarkerOptions();
    //聚合包含的Marker
    private volatile java.util.ArrayList<MarkerOptions> includeMarkers ;
    //记录EID集合 获取聚合Marker的时候 返回此集合的拼接（EID1_EID2_EID3_）
    private volatile java.util.ArrayList<String> eid_List ;
    /**
     * The projection reflects the map at construction time, so the box is fixed in geographic
     * terms and does not change with later zooming. Example: a first marker at screen (500, 800)
     * with range 100 gives corners (400, 900) and (600, 700).
     */
    public MarkerClusterBaidu(Activity activity, MarkerOptions first, Projection projection, int range) {
        this.activity = activity;
        Point realLocation = projection.toScreenLocation(first.getPosition());
        Point leftUp = new Point(realLocation.x-range,realLocation.y+range);
        Point rightDown = new Point(realLocation.x+range,realLocation.y-range);
        LatLng leftUpLatlng = projection.fromScreenLocation(leftUp);
        LatLng rightDownLatlng = projection.fromScreenLocation(rightDown);
        if (rightDownLatlng.latitude>leftUpLatlng.latitude){
            // The builder spans every point it is given, so the box covers both corners whichever
            // one holds the larger latitude.
            bounds = new LatLngBounds.Builder().include(rightDownLatlng).include(leftUpLatlng).build();
        }else {
            bounds = new LatLngBounds.Builder().include(rightDownLatlng).include(leftUpLatlng).build();
        }
        // Anchor 0.5, 0.95 puts the map point near the bottom centre of the icon, and
        // setpositionAndIcon uses the same anchor.
        options.anchor(0.5f,0.95f).position(first.getPosition()).icon(first.getIcon());
        includeMarkers = new ArrayList<>();
        includeMarkers.add(first);
        eid_List = new ArrayList<>();
        // Each member's eid is recorded together with the marker, so index i of eid_List belongs
        // to index i of includeMarkers.
        String eid = first.getExtraInfo().getString("eid");
        eid_List.add(eid);
    }

    /**
     * 将View转换成bitmap
     *
     * @param v
     * @return
     */
    public static Bitmap getViewBitmap(View v) {
        // UNSPECIFIED lets the view take its natural size, and layout then gives it those bounds
        // so the drawing cache is not empty; the bitmap returned is the view's own drawing cache.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        return bitmap;
    }
    /**
     * No bounds check is made here, and a marker with an eid already present is added again.
     */
    public synchronized void addMarker(MarkerOptions markerOptions){
        includeMarkers.add(markerOptions);
        String eid = markerOptions.getExtraInfo().getString("eid");
        eid_List.add(eid);
    }
    public LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * 返回聚合markers数量
     * @return
     */
    public int getClusterSize(){
        return includeMarkers.size();
    }
    /**返回eid组合结果
     *
     * @return
     */
    public String getEidString(){
        // Example: members "A" and "B" give "A_B_", with a trailing underscore, a single member
        // "A" gives "A", and an empty list gives "".
        if (eid_List.size()==1){
            return eid_List.get(0);
        }else {
            String result = "";
            for (int i=0;i<eid_List.size();i++){
                result+=(eid_List.get(i))+"_";
            }
            return result;
        }
    }

    public MarkerOptions getOptions() {
        return options;
    }
    /**
     * 获取聚合标签view
     *
     * @return
     */
    public View getView(int number,int type) {
        // type is a drawable resource id used as the badge background, and number is the text
        // shown on the badge.
        View view = activity.getLayoutInflater().inflate(R.layout.cluster_marker_view, null);
        TextView tv_number = view.findViewById(R.id.cluster_number);
        RelativeLayout cluster_marker_bg = view.findViewById(R.id.cluster_marker_bg);
        cluster_marker_bg.setBackgroundResource(type);
        tv_number.setText(String.valueOf(number));
        return view;
    }

    /**
     * Only the first member whose eid matches is removed, and List.remove(Object) drops the first
     * equal string, so the two lists stay aligned. The removed eid is also cut out of the eid text
     * in the cluster options' extras by plain substring replacement.
     */
    public synchronized void removeMarker(String eid){
        MarkerOptions needRemove = null ;
        for (int i=0;i<includeMarkers.size();i++){
            if (includeMarkers.get(i).getExtraInfo().getString("eid").equals(eid)){
                needRemove = includeMarkers.get(i);
                break;
            }
        }
        if (needRemove!=null){
            String room = options.getExtraInfo().getString("eid");
            options.getExtraInfo().putString("eid", room.replace(needRemove.getExtraInfo().getString("eid"),""));
            includeMarkers.remove(needRemove);
            eid_List.remove(eid);
        }
    }

    public void setOptions(MarkerOptions options) {
        this.options = options;
    }

    /**
     * Call this after adding or removing members so the options' icon and position match the
     * current membership.
     */
    public synchronized void setpositionAndIcon(){
        int size = includeMarkers.size();

        if(size == 1){
            options.icon(includeMarkers.get(0).getIcon());
            options.position(includeMarkers.get(0).getPosition());
            options.flat(true);
            options.anchor(0.5f,0.95f);
        }else {
            // Position is the plain mean of member coordinates. Example: (30.0, 120.0) and (30.2,
            // 120.4) give (30.1, 120.2).
            double lat_sum = 0.0d;
            double lng_sum = 0.0d;
            for (MarkerOptions markerOptions : includeMarkers){
                lat_sum+=markerOptions.getPosition().latitude;
                lng_sum+=markerOptions.getPosition().longitude;
            }
            options.position(new LatLng(lat_sum/size,lng_sum/size));
            // The badge view is inflated, drawn to a bitmap and wrapped as the icon, showing the
            // member count on the cluster_bg_online background.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(size,R.drawable.cluster_bg_online)));
            options.icon(bitmapDescriptor);
            options.flat(true);
            options.anchor(0.5f,0.95f);
        }
    }
}
