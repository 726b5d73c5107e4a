/*
 * Groups map markers that fall within one screen grid cell into a cluster and builds the single
 * MarkerOptions drawn for it. The constructor fixes the cluster's geographic bounds from the first
 * marker's screen position. addMarker and removeMarker keep includeMarkers and eid_List in step.
 * setpositionAndIcon must run after membership changes: it places the cluster marker at the
 * members' mean position with a count badge, or uses the lone member's own icon. addMarker,
 * removeMarker and setpositionAndIcon synchronize on the instance.
 */
package com.evdevan.xun.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.evdevan.xun.R;

import java.util.ArrayList;

public class MarkerCluster {

	private Activity activity;
	private LatLngBounds bounds;
	//默认图标Icon
	private MarkerOptions options = new MarkerOptions();
	//集群内的Marker
	private volatile ArrayList<MarkerOptions> includeMarkers;
	/**
	 * Holds each member's snippet in the same order as includeMarkers; getEidString joins these.
	 */
	private volatile ArrayList<String> eid_List;

	public MarkerCluster(Activity activity, MarkerOptions markerOption,
						 Projection projection, int gridSize) {

		this.activity = activity;

		// Takes a square of half-width gridSize pixels around the first marker's screen point. For
		// example, point (200, 300) with gridSize 60 gives corners (140, 360) and (260, 240),
		// which are then converted back to LatLng.
		Point centerInScreen = projection.toScreenLocation(markerOption
				.getPosition());
		Point leftTopInScreen = new Point(centerInScreen.x - gridSize,
				centerInScreen.y + gridSize);
		Point rightBottomInScreen = new Point(centerInScreen.x + gridSize,
				centerInScreen.y - gridSize);

		LatLng leftTopInMap = projection.fromScreenLocation(leftTopInScreen);
		LatLng rightBottomInMap = projection
				.fromScreenLocation(rightBottomInScreen);

		// LatLngBounds takes the southwest corner first, so the corner with the lower latitude is
		// passed first whichever way the projection maps screen y.
		if (rightBottomInMap.latitude > leftTopInMap.latitude) {
			bounds = new LatLngBounds(leftTopInMap, rightBottomInMap);
		} else {
			bounds = new LatLngBounds(rightBottomInMap, leftTopInMap);
		}

		// The cluster marker starts at the first member's position and icon, anchored near the
		// icon's bottom center.
		options.anchor(0.5f, 0.95f).position(markerOption.getPosition())
				.icon(markerOption.getIcon());

		//第一个Marker添加到集群内
		includeMarkers = new ArrayList<MarkerOptions>();
		includeMarkers.add(markerOption);

		eid_List = new ArrayList<String>();
		eid_List.add(markerOption.getSnippet());

	}

	/**
	 * Measuring with UNSPECIFIED lets the view take its natural size, and layout places it at the
	 * origin, so the drawing cache holds the full view. The returned bitmap belongs to that cache.
	 */
	public static Bitmap getViewBitmap(View addViewContent) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		addViewContent.measure(w, h);
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
				addViewContent.getMeasuredHeight());

		addViewContent.buildDrawingCache();

		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		return cacheBitmap;

	}

	public synchronized void addMarker(MarkerOptions markerOption) {
		includeMarkers.add(markerOption);
		eid_List.add(markerOption.getSnippet());
	}

	public LatLngBounds getBounds() {
		return bounds;
	}

	public int getClusterSize() {
		return includeMarkers.size();
	}

	public String getEidString() {
		// One member gives its snippet alone. More members give each snippet followed by an
		// underscore, so a and b yield a_b_.
		if(eid_List.size() == 1){

			return eid_List.get(0);
		}else{
			String id = "";
			for(int i= 0; i < eid_List.size(); i++){
				id += eid_List.get(i)+"_";
			}
			return id;
		}


	}

	public MarkerOptions getOptions() {
		return options;
	}

	//根据内部Marker数量获取一个集群图标
	public View getView(int clusterSize, int parment) {

		View view = activity.getLayoutInflater().inflate(R.layout.cluster_view, null);
		TextView textView = (TextView) view.findViewById(R.id.cluster_textview);
	    RelativeLayout layout = view.findViewById(R.id.cluster_layout);
	    layout.setBackgroundResource(parment);
		textView.setText(String.valueOf(clusterSize));

		return view;
	}

    /**
     * Removes the first member whose snippet equals snipet and strips that text from the cluster
     * marker's own snippet wherever it occurs. It then drops the first matching entry from
     * eid_List. An unmatched snippet changes nothing.
     */
    public synchronized void removeMarker(String snipet) {
		MarkerOptions markerOption = null;
        for (int i = 0; i < includeMarkers.size(); i++) {
            if (includeMarkers.get(i).getSnippet().equals(snipet)) {
				markerOption = includeMarkers.get(i);
                break;
            }
        }
        if (markerOption != null) {
            String clusterSnippet = this.options.getSnippet();
            if (clusterSnippet != null) {
                this.options.snippet(clusterSnippet.replace(markerOption.getSnippet(), ""));
            }
            includeMarkers.remove(markerOption);
			eid_List.remove(snipet);
        }
    }

	public void setOptions(MarkerOptions options) {
		this.options = options;
	}

	public synchronized void setpositionAndIcon() {

		double lat_mean=0;
		double lon_mean=0;
		int markersize = includeMarkers.size();


		//如果只有一个Marker
		if (markersize == 1) {
			options.icon(includeMarkers.get(0).getIcon());
			options.position(includeMarkers.get(0).getPosition());
			options.setFlat(true);
			options.anchor(0.5f, 0.95f);

		} else {


			// The position is the plain arithmetic mean of the member coordinates; for example,
			// (30, 120) and (32, 122) give (31, 121).
			for (MarkerOptions i : includeMarkers) {
				//经纬度求和
				lat_mean+=i.getPosition().latitude;
				lon_mean+=i.getPosition().longitude;
			}
			//计算经纬度平均值
			lat_mean = lat_mean/(double)markersize;
			lon_mean = lon_mean/(double)markersize;
			//对经纬度平均值的marker设置options
			options.position(new LatLng(lat_mean,lon_mean));
			// The icon is the inflated cluster_view showing the member count on the pop_heart
			// background, turned into a bitmap through getViewBitmap.
			options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(markersize,R.drawable.pop_heart))));
			options.setFlat(true);
			options.anchor(0.5f, 0.95f);
		}
	}
}
