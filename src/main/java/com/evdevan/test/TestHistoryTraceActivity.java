/*
 * Shows a watch's recorded location history on an AMap map and can replay it as an animated path.
 * requestHistoryTrace sends a cloud request for one or more yyyyMMdd days, and doCallBack handles
 * the answer: it parses each entry through parsePointInfo into pointInfos, sorts the points by
 * timestamp, computes bearings and moves drop points aside. It then calls buildPathPoints, which
 * draws markers and the polyline through drawTrace and fills pathPoints with null-separated,
 * interpolated positions. Playback posts playRunnable on uiHandler, which walks pathPoints through
 * playIndex until playState returns to PLAY_STATE_STOP. The filter button runs a fixed chain of
 * filters that remove points from pointInfos in place; some of them read originalPoints and
 * filteredPoints left by earlier steps, so their order matters, while a separate counter request
 * fills the calendar cards in CalendarData.
 */
package com.evdevan.test;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.welderex.wear.CalendarData;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.LocalTraceStore;
import com.welderex.wear.TraceDbHelper;
import com.welderex.wear.TraceExporter;
import com.welderex.wear.ToastUtil3;
import com.evdevan.calendar.CalendarCustomDate;
import com.evdevan.calendar.calendarView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.DevOptActivity;
import com.evdevan.xun.activitys.HistoryTraceListActivity;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.BralalorStatistic;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfo;
import com.evdevan.xun.utils.SecurityZone;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.TracePointInf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import net.minidev.json.JSONObject;

/**
 * Implements the map, marker, camera, touch, calendar, cloud and dialog callbacks itself, so all
 * UI events and network answers arrive on this one instance and share its fields.
 */
@SuppressLint("NewApi")
public class TestHistoryTraceActivity extends NormalActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, AMap.OnMapClickListener,
		AMap.OnMarkerClickListener, CloudCallback, com.evdevan.calendar.DateListener, LoadingDialog2.ConfirmCallback,
		AMap.OnCameraChangeListener, AMap.OnMapTouchListener {

	// 地图相关类
	private Bitmap bmTest = null;
	private Bitmap bmTest2 = null;
	private MapView mapView = null;
	private AMap aMap = null;
	private MarkerOptions currentMarkerOptions = null;

	private boolean stopped = false;
	/**
	 * Index into pathPoints of the next entry playRunnable draws; selectPointIndex sets it so
	 * playback can resume from a tapped point, and playRunnable resets it to 0 when playback ends.
	 */
	private int playIndex = 0;

	private ArrayList<Marker> markers = null;
	private ArrayList<Marker> pointMarkers = null;
	private ArrayList<MarkerOptions> markerOptionsList = null;
	/**
	 * Playback path built by buildPathPoints: for each recorded point a null entry, the point
	 * itself, then interpolated positions toward the next point. buildPathPoints only appends, so
	 * callers clear this list before rebuilding.
	 */
	private ArrayList<LatLng> pathPoints = new ArrayList<LatLng>();
	/**
	 * Working list of parsed points, sorted by timestamp after loading; every filter removes
	 * entries from it in place, and most UI lookups index into it.
	 */
	private ArrayList<PointInfo> pointInfos = new ArrayList<PointInfo>();
	/**
	 * Snapshot of pointInfos taken before the filter chain; filterAngleAnomalies and isStayCluster
	 * count how many of these raw points lie near a candidate to decide whether it marks a real
	 * visit.
	 */
	private ArrayList<PointInfo> originalPoints = new ArrayList<PointInfo>();

	private Drawable normal_icon = null;
	private Drawable efence_icon = null;
	private Drawable sos_icon = null;

	/**
	 * Count of successfully parsed points; doCallBack resets it to the list size after parsing,
	 * filterNearbyPoints decrements it per removal, and resetToStart refuses playback while it is
	 * below 1.
	 */
	private int validPointCount = 0;
	private Date selectedDate;
	private String eid = "";
	private String currentDate = "";

	/**
	 * Message codes handled by uiHandler: RESET_TRACE restores the controls after playback,
	 * SHOW_ALL_MARKERS fits the camera to all points, and ON_EVENT_PROGRESS dismisses the loading
	 * dialog.
	 */
	public static final int RESET_TRACE = 0;
	public static final int SHOW_ALL_MARKERS = 1;
	public static final int ON_EVENT_PROGRESS = 2;

	private static String logTag = "HistoryTraceActivity";
	private boolean showAllDots = false;
	private boolean showStatistics = false;
	/**
	 * Per-type tallies of the loaded entries, counted in doCallBack from each result's type code
	 * and shown in the debug text of the first point.
	 */
	private int gpsCount;
	private int cellCount;
	private int wifiCount;
	private int mixCount;
	private int failCount;
	private int otherCount;
	private int goCount;

	private int totalCount;
	private int filterCount;
	/**
	 * Filled by initRecentDays with the 92 days before today, newest first, as yyyyMMdd strings
	 * for the counter request.
	 */
	private String[] recentDays = new String[92];

	/**
	 * How many points each step of the last filter-chain run removed, each computed by subtraction
	 * from the starting size.
	 */
	private int firstFilterCount = 0;
	private int secondFilterCount = 0;
	private int cellFilterCount = 0;
	private int angleFilterCount = 0;
	private int cellAngleFilterCount = 0;
	private int thirdFilterCount = 0;
	private int speedFilterCount = 0;

	private static int maxPointDistance = 30;  //max distance between two points, in meters.
	private static int maxTimeGapMinutes = 10;   //max time gap between two points, in minutes.

	/**
	 * Upper bound in meters for two consecutive cell points to count as neighbours in
	 * filterStayPoints.
	 */
	private static float maxSegmentDistance = 5000.0f;
	/**
	 * Multiplier in isOutlierPoint: a point is an outlier when its gaps to both neighbours are at
	 * least this many times the local average gap.
	 */
	private static int stayRatio = 7;

	/**
	 * Number of surrounding gaps that isOutlierPoint averages; half are taken before the point and
	 * half after.
	 */
	private static int windowSize = 8;

	/**
	 * In micro-degrees. interpolatePoints multiplies a per-segment copy of it when a segment would
	 * get more than 10 points.
	 */
	private long interpolateStep = 800L;
	/**
	 * Screen-size factor from computeScaleFactor; it multiplies the polyline width and the camera
	 * padding.
	 */
	private float scaleFactor = 0.0f;

	private boolean debugFlag = false;

	/**
	 * Index of the last selected point: onActivityResult sets it from pointInfos and onMarkerClick
	 * from resultPoints, and the list button reads pointInfos at this index.
	 */
	private int selectedIndex = 0;
	/**
	 * Camera zoom recorded by onCameraChangeFinish; at 17 or more, in-zone markers use a different
	 * icon.
	 */
	private float currentZoom = 0.0f;
	private int playState = PLAY_STATE_STOP;
	public static final int PLAY_STATE_STOP = 0;
	public static final int PLAY_STATE_PLAYING = 1;

	// Drawable shown by the state icon animation, cycled by loadingAnimRunnable
	private int loadingFrameRes = 2131235126;

	private LoadingDialog2 loadingDialog;
	private Dialog confirmDialog;
	private BralalorApp app;
	private WatchData watchData;
	/**
	 * Sorts points by their timestamp strings; it is created in onCreate before any response can
	 * arrive.
	 */
	Comparator<PointInfo> timeComparator;
	/**
	 * Marker for the selected point; its object is a LatLng, unlike the trace markers, whose
	 * object is a timestamp string.
	 */
	private Marker currentMarker;
	/**
	 * Marker moved along the path during playback; created by resetToStart.
	 */
	private Marker startMarker;
	private Bitmap currentBitmap = null;
	private Bitmap b_fence = null;
	private Bitmap b_sos = null;
	private Bitmap b_normal_end = null;
	private Bitmap b_fence_end = null;
	private Bitmap b_sos_end = null;
	private Bitmap start_icon = null;
	private Bitmap current_fence = null;
	private Bitmap current_sos = null;

	/**
	 * Polyline of the full trace added by drawTrace; resetToStart removes it before playback draws
	 * its own.
	 */
	private Polyline polyline;
	private PolylineOptions polylineOptions;
	private Canvas canvas;
	/**
	 * Distinct fence circles found while parsing, keyed by exact centre; drawTrace draws each one.
	 */
	private ArrayList<SecurityZone> securityZones = new ArrayList<SecurityZone>();

	//UI variable
	private LinearLayout titleLayout;
	private TextView titleView;
	private ImageView arrowView;

	private RelativeLayout headerLayout;
	private LinearLayout bottomLayout;
	private ImageView stateIcon;
	private TextView addressText;
	private TextView timeText;
	private TextView stateText;
	private Button retryButton;
	private LinearLayout backLayout;
	private ImageButton backButton;
	private LinearLayout historyLayout;
	private ImageButton toolbarButton;
	private ImageButton playButton;
	private ImageButton listButton;

	private View zoomInButton;
	private View zoomOutButton;
	private TextView oneDayTab;
	private TextView threeDayTab;
	private TextView fiveDayTab;
	private ImageView scaleBar;
	private TextView scaleText;
	private RelativeLayout guideLayout;
	private FrameLayout guideFrame;
	private boolean firstIn;
	private ImageButton filterButton;
	private ImageButton calendarButton;

	private int dayRange = 0;//0: one day, 1: three days, 2: five days

	/**
	 * Points removed by the last filterNearbyPoints run; shouldRemoveNearby checks candidates
	 * against these.
	 */
	private ArrayList<PointInfo> filteredPoints = new ArrayList<PointInfo>();
	/**
	 * Points drawn with direction markers and joined by the polyline; filterDisplayPoints leaves
	 * out points inside a zone unless the next point is a fence point.
	 */
	private ArrayList<PointInfo> displayPoints = new ArrayList<PointInfo>();
	/**
	 * Points inside a zone that are shown only as small markers, without joining the polyline.
	 */
	private ArrayList<PointInfo> inZonePoints = new ArrayList<PointInfo>();
	/**
	 * displayPoints followed by inZonePoints; onMarkerClick finds the tapped point by timestamp in
	 * this list.
	 */
	private ArrayList<PointInfo> resultPoints = new ArrayList<PointInfo>();
	/**
	 * Points with a drop value set; extractDropPoints takes them out of pointInfos, and they are
	 * drawn only when the drop_display setting is 1.
	 */
	private ArrayList<PointInfo> dropPoints = new ArrayList<PointInfo>();

	private ArrayList<Marker> dropMarkers = new ArrayList<Marker>();
	private calendarView calendarPopup;

	/**
	 * Bound to the thread that creates the activity. onDestroy sets it to null, and the runnables
	 * check for null before posting again, so they stop after teardown.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESET_TRACE:
				zoomInButton.setVisibility(View.VISIBLE);
				zoomOutButton.setVisibility(View.VISIBLE);
				playButton.setBackground(getResources().getDrawable(2131231779));
				// Fits the camera to all points 300 ms later, after playRunnable has redrawn the
				// static trace.
				sendEmptyMessageDelayed(SHOW_ALL_MARKERS, 300);
				break;
			case SHOW_ALL_MARKERS:
				allMarkersShowInScreen();
				break;
			case ON_EVENT_PROGRESS:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Cycles the state icon through three drawables every 200 ms, starting from loadingFrameRes,
	 * until uiHandler is null.
	 */
	private Runnable loadingAnimRunnable = new Runnable() {
		@Override
		public void run() {
			stateIcon.setImageDrawable(getResources().getDrawable(loadingFrameRes));
			if (loadingFrameRes == 2131235126) {
				loadingFrameRes = 2131235127;
			} else if (loadingFrameRes == 2131235127) {
				loadingFrameRes = 2131235128;
			} else if (loadingFrameRes == 2131235128) {
				loadingFrameRes = 2131235126;
			}
			if (uiHandler != null) {
				uiHandler.postDelayed(this, 200);
			}
		}
	};

	/**
	 * Bottom panel states that showBottomStatus shows when there is no point to describe.
	 */
	enum BottomStatus{
		NO_DATA,
		GETTING_DATA,
		NETWORK_ERR,
		NO_NET
	}

	/**
	 * Prepares playback from the start: it needs at least one valid point, swaps the current
	 * marker for a moving start marker at the first point and removes the static polyline before
	 * startPlayback draws its own. The first guard also resets playState, which onClick checks
	 * afterwards to decide whether to switch the play button icon.
	 */
	private void resetToStart(){
		if(validPointCount<1){
			ToastUtil3.showToast(this, getResources().getText(2131890611).toString(), 0);
			playState = PLAY_STATE_STOP;
			return;
		}
		if(pointInfos.size()<1){
			ToastUtil3.showToast(this, getResources().getText(2131890612).toString(), 0);
			return;
		}
		currentMarker.remove();
		MarkerOptions options = new MarkerOptions();
		options.setFlat(true);
		options.anchor(0.5f, 0.5f);
		options.icon(BitmapDescriptorFactory.fromBitmap(start_icon.copy(start_icon.getConfig(), false)));
		options.position(pointInfos.get(0).mLatlng).title(
				pointInfos.get(0).mLatlng.toString());
		startMarker = aMap.addMarker(options);
		polyline.remove();
		startPlayback();
	}

	@Override
	public void onClick(View v){
		if (playState == PLAY_STATE_PLAYING) {
			DialogUtil.CustomNormalDialog(this,getString(2131891187),
					getResources().getString(2131891191),new DialogClickListener(){
				@Override
				public void onClick(View view) {
				}
			}, getText(2131886966).toString(), new DialogClickListener(){
				@Override
				public void onClick(View view) {
					playState = PLAY_STATE_STOP;
				}
			}, getText(2131887298).toString()).show();
			return;
		}
		switch (v.getId()) {
			// Zoom buttons, bound as zoomInButton and zoomOutButton in initViews.
			case 2131362430:
				aMap.animateCamera(CameraUpdateFactory.zoomIn(),500,null);
				break;
			case 2131362429:
				aMap.animateCamera(CameraUpdateFactory.zoomOut(),500,null);
				break;

			// backLayout marks the activity stopped and closes it.
			case 2131364597:
				stopped = true;
				finish();
				break;
			// retryButton asks again for the single current day.
			case 2131366994:
				requestHistoryTrace(new String[]{currentDate});
				break;

			// listButton copies every point into a TracePointInf list and opens the list screen
			// with request code 0; onActivityResult reads the chosen point back.
			case 2131367888:

				if (pointInfos != null && pointInfos.size() > 0) {

					ArrayList<TracePointInf> list = new ArrayList<TracePointInf>();
					TracePointInf tpf = null;

					for (PointInfo info : pointInfos) {
						tpf = new TracePointInf();
						tpf.mLat = info.mLatlng.latitude;
						tpf.mlng = info.mLatlng.longitude;
						tpf.mAddressDesc = info.mAddressDesc;
						tpf.mTimeStamp = info.mTimeStamp;
						tpf.iSosType = info.iSosType;
						tpf.iEFIDType = info.iEFIDType;
						tpf.radius = info.radius;
						tpf.type = info.type;
						tpf.efenceName = info.efenceName;
						tpf.inteval = info.inteval;
						tpf.loctype = info.loctype;
						tpf.angle = info.angle;
						list.add(tpf);
					}

					Intent intent = new Intent(this, HistoryTraceListActivity.class);
					intent.putParcelableArrayListExtra("list", list);
					// ptime carries the timestamp of the point at selectedIndex so the list screen
					// can preselect it.
					intent.putExtra("ptime", (pointInfos.get(selectedIndex)).mTimeStamp);
					intent.putExtra("days", dayRange);
					intent.putExtra("title_time", currentDate);
					startActivityForResult(intent, 0);

				}
				break;

			// playButton starts only from the stopped state and with at least two points;
			// resetToStart may reset playState, so the icon and zoom buttons change only if it
			// stayed PLAY_STATE_PLAYING.
			case 2131364372:

				if (playState == PLAY_STATE_STOP) {
					if (pointInfos.size() > 1) {
						playState = PLAY_STATE_PLAYING;
						resetToStart();
						if (playState == PLAY_STATE_PLAYING) {
							playButton.setBackground(getResources().getDrawable(2131231775));
							zoomInButton.setVisibility(View.INVISIBLE);
							zoomOutButton.setVisibility(View.INVISIBLE);
						}
					}

				}

				if (pointInfos.size() < 1) {
					ToastUtil3.showDefaultToast(this, getResources().getText(2131891180).toString());
				}

				break;
			// Day-range tabs: each sets dayRange, highlights its own tab and, through
			// loadDaysRange, requests that many days ending at selectedDate.
			case 2131366704:
				dayRange = 0;
				oneDayTab.setTextColor(getResources().getColor(2131099834));
				threeDayTab.setTextColor(getResources().getColor(2131099852));
				fiveDayTab.setTextColor(getResources().getColor(2131099852));
				loadDaysRange();
				break;
			case 2131367768:
				dayRange = 1;
				oneDayTab.setTextColor(getResources().getColor(2131099852));
				threeDayTab.setTextColor(getResources().getColor(2131099834));
				fiveDayTab.setTextColor(getResources().getColor(2131099852));
				loadDaysRange();
				break;

			case 2131363494:
				dayRange = 2;
				oneDayTab.setTextColor(getResources().getColor(2131099852));
				threeDayTab.setTextColor(getResources().getColor(2131099852));
				fiveDayTab.setTextColor(getResources().getColor(2131099834));
				loadDaysRange();
				break;
			// titleLayout opens the calendar popup; its dismiss listener restores the arrow
			// drawable.
			case 2131369437:
				arrowView.setImageDrawable(getResources().getDrawable(2131232023));
				showCalendar();
				break;
			// guideLayout hides the first-use guide and stores first_in_histra as false, so
			// onWindowFocusChanged keeps the guide hidden.
			case 2131363648:
				if (firstIn) {
					guideFrame.setVisibility(View.GONE);
					guideLayout.setVisibility(View.GONE);
					app.setValue("first_in_histra", false);
					firstIn = false;
				}
				break;
			// Splits the current points into displayed and in-zone points, then rebuilds the path;
			// pathPoints is cleared first because buildPathPoints only appends.
			case 2131363689:
				filterDisplayPoints();
				pathPoints.clear();
				buildPathPoints();
				break;
			case 2131363690: {
				// Run the filter chain and record how many points each step removed.
				originalPoints.clear();
				// The snapshot must be taken before filtering, because the angle and stay filters
				// count raw points near a candidate in originalPoints.
				originalPoints.addAll(pointInfos);
				int size = pointInfos.size();
				filterNearbyPoints();
				// Each count is the total drop so far minus the earlier counts: for 100 points
				// reduced to 90 and then 85, the first count is 10 and the cell count is 100 - 10
				// - 85 = 5.
				firstFilterCount = size - pointInfos.size();
				LogUtil.e("first dis filter :" + firstFilterCount);
				filterIsolatedCellPoints();
				cellFilterCount = size - firstFilterCount - pointInfos.size();
				LogUtil.e("cell filter :" + cellFilterCount);
				// filterAngleAnomalies relies on filteredPoints from the filterNearbyPoints call
				// just before it, and it clears pathPoints before buildPathPoints appends to it.
				filterAngleAnomalies();
				angleFilterCount = size - firstFilterCount - cellFilterCount - pointInfos.size();
				LogUtil.e("ang filter :" + angleFilterCount);
				filterNearbyPoints();
				secondFilterCount = size - firstFilterCount - cellFilterCount - angleFilterCount - pointInfos.size();
				LogUtil.e("second dis filter :" + secondFilterCount);
				// filterStayPoints removes runs of nearby cell points; its removal count is stored
				// in cellAngleFilterCount.
				filterStayPoints();
				cellAngleFilterCount = size - firstFilterCount - cellFilterCount - angleFilterCount
						- secondFilterCount - pointInfos.size();
				LogUtil.e("cellang filter :" + cellAngleFilterCount);
				filterNearbyPoints();
				thirdFilterCount = size - firstFilterCount - cellFilterCount - angleFilterCount
						- secondFilterCount - cellAngleFilterCount - pointInfos.size();
				LogUtil.e("third dis filter :" + thirdFilterCount);
				filterCount = size - pointInfos.size();
				// resultPoints is replaced with the filtered list so marker taps find the
				// remaining points.
				resultPoints.clear();
				resultPoints.addAll(pointInfos);
				buildPathPoints();
				break;
			}
			default:
				break;
		}
	}


	/**
	 * Shows the calendar popup anchored at the top of the window's root view.
	 */
	private void showCalendar() {
		calendarPopup.showAtLocation(findViewById(android.R.id.content).getRootView(), Gravity.TOP, 0, 0);
		calendarPopup.show();
	}

	/**
	 * Sets playIndex to the first pathPoints entry equal to target, so a later playback resumes
	 * from that position; when nothing matches, playIndex is left unchanged.
	 */
	private void selectPointIndex(LatLng target) {
		int i = 0;
		for (i = 0; i < pathPoints.size(); i++) {
			if (target.equals(pathPoints.get(i))) {
				playIndex = i;
				break;
			}
		}
	}


	/**
	 * Picks a round label for the current zoom and sizes the bar to match, using the map's scale
	 * in meters per pixel. At zoom 16.5 the label is 100米, and at 0.5 meters per pixel the bar
	 * becomes 100 / 0.5 = 200 pixels wide. At zoom 1 or below no branch runs, so the bar keeps its
	 * last width and label.
	 */
	private void updateScaleBar() {
		CameraPosition cp = aMap.getCameraPosition();
		if (cp == null) {
			return;
		}

		float scale = aMap.getScalePerPixel();
		ViewGroup.LayoutParams layoutParams = scaleBar.getLayoutParams();
		if (cp.zoom > 19.1) {
			scaleText.setText("10米");
			layoutParams.width = (int) (10f / scale);
		} else if (cp.zoom > 18.1) {
			scaleText.setText("25米");
			layoutParams.width = (int) (25f / scale);
		} else if (cp.zoom > 17.1) {
			scaleText.setText("50米");
			layoutParams.width = (int) (50f / scale);
		} else if (cp.zoom > 16.1) {
			scaleText.setText("100米");
			layoutParams.width = (int) (100f / scale);
		} else if (cp.zoom > 15.1) {
			scaleText.setText("200米");
			layoutParams.width = (int) (200f / scale);
		} else if (cp.zoom > 14.1) {
			scaleText.setText("500米");
			layoutParams.width = (int) (500f / scale);
		} else if (cp.zoom > 13.1) {
			scaleText.setText("1公里");
			layoutParams.width = (int) (1000f / scale);
		} else if (cp.zoom > 12.1) {
			scaleText.setText("2公里");
			layoutParams.width = (int) (2000f / scale);
		} else if (cp.zoom > 11.1) {
			scaleText.setText("5公里");
			layoutParams.width = (int) (5000f / scale);
		} else if (cp.zoom > 10.1) {
			scaleText.setText("10公里");
			layoutParams.width = (int) (10000f / scale);
		} else if (cp.zoom > 9.1) {
			scaleText.setText("20公里");
			layoutParams.width = (int) (20000f / scale);
		} else if (cp.zoom > 8.1) {
			scaleText.setText("30公里");
			layoutParams.width = (int) (30000f / scale);
		} else if (cp.zoom > 7.1) {
			scaleText.setText("50公里");
			layoutParams.width = (int) (50000f / scale);
		} else if (cp.zoom > 6.1) {
			scaleText.setText("100公里");
			layoutParams.width = (int) (100000f / scale);
		} else if (cp.zoom > 5.1) {
			scaleText.setText("200公里");
			layoutParams.width = (int) (200000f / scale);
		} else if (cp.zoom > 4.1) {
			scaleText.setText("500公里");
			layoutParams.width = (int) (500000f / scale);
		} else if (cp.zoom > 3.1) {
			scaleText.setText("1000公里");
			layoutParams.width = (int) (1000000f / scale);
		} else if (cp.zoom > 1) {
			scaleText.setText("1500公里");
			layoutParams.width = (int) (1500000f / scale);
		}

		scaleBar.setLayoutParams(layoutParams);
	}

    /**
     * Turns one response entry into a PointInfo and appends it to pointInfos, but only when status
     * is "1" and the result has a location; failures are logged and decrement validPointCount.
     * playFlag is the entry key and becomes the timestamp when the entry has none. The first of
     * the two location numbers becomes the longitude and the second the latitude.
     */
    private void parsePointInfo(JSONObject value,String playFlag) {
        JSONObject result = null;
        PointInfo info = new PointInfo();
        JSONObject efence = null;
		int i = 0;
        if (value.get("timestamp") == null) {
            value.put("timestamp", playFlag);
        }
        info.mTimeStamp = (String) value.get("timestamp");

        efence = (JSONObject) value.get("EFence");

		result = (JSONObject) value.get("result");
		// An entry without status "1" or without a location falls through to the failure log at
		// the end.
		if (value.get("status").equals("1") && result.get("location") != null) {
			if(result.get("desc")!=null){
				try{
					info.mAddressDesc = (String) result.get("desc");
				}catch(Exception e){
					info.mAddressDesc = "未知位置";
				}
			}else{
				info.mAddressDesc = "未知位置";
			}

			if(result.get("radius")!=null){
				info.radius = Integer.valueOf((String)result.get("radius"));
			}else{
				// A missing radius defaults to 10.
				info.radius = 10;
			}

			String loc = (String) result.get("location");
			StringBuilder sb = new StringBuilder(loc);
			// For "a,b|c" the second number is read up to the |; without a | it runs to the end of
			// the string.
			int first = sb.indexOf(",");
			int end = sb.indexOf("|");
			try{
				double lat = Double.valueOf(sb.substring(0,
						first));
				double lng = 0;
				if(end > 0){
					lng = Double.valueOf(sb.substring(first+1,
							end));
				}else{
					lng = Double.valueOf(sb.substring(first + 1));
				}
				// Rejects a second value above 90 or a first value above 180 in magnitude; this
				// return drops the point without changing validPointCount.
				if((Math.abs(lng)>90)
						||(Math.abs(lat)>180)){
					return ;
				}
				info.mLatlng = new LatLng(lng, lat);
			}catch(NumberFormatException e){
				LogUtil.d("get location error,status="
						+ value.get("status")
						+ " info="
						+ value.get("info"));
				validPointCount--;
				e.printStackTrace();
				return ;
			}


			// Fence data sets the fence type and name and registers the zone; a later sec_zone
			// entry also calls parseSecurityZone, and its zone then replaces info.secInf.
			if (efence != null) {
				info.iEFIDType = (Integer) efence.get("Type");
				info.efenceName = (String) efence.get("Name");
				parseSecurityZone(efence, info.mTimeStamp,info);
			}
			if(value.containsKey("in_zone")){
				info.in_zone = (String) value.get("in_zone");
			}
			if(value.containsKey("sec_zone")){
				JSONObject sec_zone = (JSONObject) value.get("sec_zone");
				parseSecurityZone(sec_zone, info.mTimeStamp,info);
			}

			if (value.get("SOS") != null) {
				info.iSosType = (Integer) value.get("SOS");
			}

			if (value.get("loctype") != null) {
				info.loctype = (Integer) value.get("loctype");
			}

			String type = null;
			if(result.get("type")!=null){
				type = (String)result.get("type");
				i = Integer.valueOf(type);
			}else{
				i = 0;
			}

			// Maps the numeric result type to the letter codes the filters compare: 1 G, 2 W, 3 H,
			// 4 C, 5 O, 50 GO, and anything else, or a missing type, N.
			switch (i) {
			case 1:
				type = "G";
				break;
			case 2:
				type = "W";
				break;
			case 3:
				type = "H";
				break;
			case 4:
				type = "C";
				break;
			case 5:
				type = "O";
				break;
			case 50:
				type = "GO";
				break;
			default:
				type = "N";
				break;
			}

			info.type = type;
			pointInfos.add(info);
			return;
		}
		LogUtil.d("get location error,status="
				+ value.get("status") + " info="
				+ value.get("info"));
		validPointCount--;
	}


	/**
	 * Removes points where the path doubles back. With calculateBearing, opposite legs differ by
	 * about 180 degrees: northeast gives -45 and southwest 135, a difference of 180, inside the
	 * 150 to 210 band used here. The main loop never removes fence or SOS points. A non-cell
	 * candidate whose next leg turns by at most 35 degrees is kept when more than two raw points
	 * lie within a quarter of its incoming leg, capped at 300 m; otherwise shouldRemoveNearby
	 * decides.
	 */
	private void filterAngleAnomalies() {

		for (int i = 0; i < pointInfos.size() - 1; i++) {
			pointInfos.get(i).angle = calculateBearing(
					pointInfos.get(i).mLatlng, pointInfos.get(i + 1).mLatlng);
		}
		// Checks the last two legs separately because the main loop stops before them; a reversal
		// there drops the second-to-last point without the fence, SOS or density checks, then
		// recomputes the bearing into the last point.
		if (pointInfos.size() > 2) {
			double stampAng = pointInfos.get(pointInfos.size() - 3).angle;
			double lastAng = pointInfos.get(pointInfos.size() - 2).angle;
			double diff = Math.abs(stampAng - lastAng);
			if (diff > 150d && diff < 210d) {

				pointInfos.remove(pointInfos.size() - 2);

				pointInfos.get(pointInfos.size()-2).angle= calculateBearing(
						pointInfos.get(pointInfos.size()-2).mLatlng, pointInfos.get(pointInfos.size()-1).mLatlng);//update angle.
			}
		}

		for (int i = 0; i < pointInfos.size() - 3; i++) {
			double current = pointInfos.get(i).angle;
			double after = pointInfos.get(i + 1).angle;
			double diff = Math.abs(current - after);

			//Compare the difference of direction between t$(i+1) and t$(i+2)
			double diff2 = Math.abs(pointInfos.get(i + 1).angle - pointInfos.get(i + 2).angle);

			if (diff > 150d && diff < 210d && pointInfos.get(i+1).iEFIDType != 1 && pointInfos.get(i+1).iEFIDType != 2 && pointInfos.get(i+1).iSosType != 1) {

				if(!(diff2 > 35d) && !pointInfos.get(i+1).type.equals("C")){
					// For an 800 m incoming leg the radius is 200 m; a 2000 m leg gives 500, which
					// is capped to 300.
					int miniDis = (int) (AMapUtils.calculateLineDistance(pointInfos.get(i).mLatlng, pointInfos.get(i+1).mLatlng)/4);
					if(miniDis > 300){
						miniDis = 300;
					}
					int cnt = 0;
					for(PointInfo info:originalPoints){
						int tmpDis = (int) AMapUtils.calculateLineDistance(info.mLatlng, pointInfos.get(i+1).mLatlng);

						if(tmpDis < miniDis){
							++cnt;
						}

					}
					// More than two raw points nearby indicates a real stop, so the point stays
					// and the scan moves on.
					if(cnt > 2){
						continue;
					}
					pointInfos.remove(i+1);
					pointInfos.get(i).angle = calculateBearing(
							pointInfos.get(i).mLatlng, pointInfos.get(i+1).mLatlng);//update angle.
				}
				else{
					if (!shouldRemoveNearby(pointInfos.get(i+1), i+1)) {
						continue;
					}
					pointInfos.remove(i+1);
					pointInfos.get(i).angle = calculateBearing(
							pointInfos.get(i).mLatlng, pointInfos.get(i+1).mLatlng);//update angle.
				}

				// Check the same index again after a removal.
				i--;
			}
		}
		// Clears pathPoints because buildPathPoints, which runs after the filter chain, appends to
		// it.
		pathPoints.clear();
	}

	/**
	 * Builds a short label from a timestamp whose characters 8 to 11 hold HHmm, so "0830" there
	 * gives 08:30. Within the current month it prefixes 今天, 昨天 or 前天 (today, yesterday, the day
	 * before) by comparing the day of month only; other months and older days use a slice of
	 * TimeUtil.getYear with triple spaces collapsed.
	 */
	private String formatTimeLabel(String timeStamp) {

		String hourTime = timeStamp.substring(8, 10) + ":" + timeStamp.substring(10, 12);

		Calendar walkerCal = Calendar.getInstance();
		walkerCal.setTime(TimeUtil.getDataFromTimeStamp(timeStamp));
		Calendar today = Calendar.getInstance();
		if(walkerCal.get(Calendar.MONTH) != today.get(Calendar.MONTH)){

			return TimeUtil.getYear(timeStamp).replace("   ", " ").substring(5, 17);
		}
		int day = today.get(Calendar.DAY_OF_MONTH);
		today.add(Calendar.DATE,-1);
		int yesterday = today.get(Calendar.DAY_OF_MONTH);
		today.add(Calendar.DATE,-1);
		int theDayBeforeYesterday = today.get(Calendar.DAY_OF_MONTH);
		if(walkerCal.get(Calendar.DAY_OF_MONTH) == day){
			return  "今天 " + hourTime;
		}else if(walkerCal.get(Calendar.DAY_OF_MONTH) == yesterday){
			return "昨天 " + hourTime;
		}else if(walkerCal.get(Calendar.DAY_OF_MONTH) == theDayBeforeYesterday){
			return  "前天 " + hourTime;
		}else{

			return TimeUtil.getYear(timeStamp).replace("   ", " ").substring(5, 17);
		}

	}

	// History Points UI methods
	private void updatePointInfo(LatLng target) {
		// Updates the address and time text for the point whose LatLng is the same object as
		// target. Matching is by reference; playRunnable passes pathPoints entries, which are the
		// same LatLng objects that buildPathPoints took from pointInfos. When nothing matches, the
		// index stays 0 and the first point is shown.
		int i = 0;
		String desc = null;
		String info = "";
		String time = "";
		String hour = "";
		String minute = "";
		for (int j = 0; j < pointInfos.size(); j++) {
			if (target == pointInfos.get(j).mLatlng) {
				i = j;
				break;
			}
		}
		if (i < pointInfos.size()) {
			String fenceInfo = "";
			// Labels are applied in order, so an SOS label replaces a fence label, and the plain
			// zone name is used only for points that are neither fence nor SOS.
			if (pointInfos.get(i).iEFIDType == 1 && pointInfos.get(i).efenceName != null) {
				fenceInfo = getResources().getString(2131891184) + pointInfos.get(i).efenceName;
			}
			if (pointInfos.get(i).iEFIDType == 2 && pointInfos.get(i).efenceName != null) {
				fenceInfo = getResources().getString(2131891186) + pointInfos.get(i).efenceName;
			}
			if (pointInfos.get(i).iSosType == 1) {
				fenceInfo = getResources().getString(2131891185);
			}

			if (pointInfos.get(i).iEFIDType != 1
					&& pointInfos.get(i).iEFIDType != 2
					&& pointInfos.get(i).iSosType != 1
					&& pointInfos.get(i).efenceName != null) {
				fenceInfo = getResources().getString(2131891183) + pointInfos.get(i).efenceName;
			}
			desc = pointInfos.get(i).mAddressDesc;

			if(showAllDots){
				desc = desc + " | " + pointInfos.get(i).type + pointInfos.get(i).radius;
			}
            // Spaces are stripped from the address before display.
            desc = desc.replace(" ", "");
			addressText.setText(desc);
			info = formatTimeLabel(pointInfos.get(i).mTimeStamp);
			hour = pointInfos.get(i).mTimeStamp.substring(8, 10);
			minute = pointInfos.get(i).mTimeStamp.substring(10, 12);

			if(fenceInfo.equals("")){
				time = info;
			}else{
				time = info+ " | " +fenceInfo;
			}
			timeText.setText(time);
		}

	}


	/**
	 * Switches the bottom panel from a status message to point details, picks the state icon by
	 * fence or SOS type, and fills in the address and time for the point matched by reference, as
	 * in updatePointInfo. Debug settings replace the address: with showAllDots the first point
	 * shows the load statistics, and a filter_show value of 1 shows the filter counts.
	 */
	private void showPointPanel(LatLng target) {

		stateText.setVisibility(View.GONE);
		addressText.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		listButton.setVisibility(View.VISIBLE);
		timeText.setVisibility(View.VISIBLE);


		int i = 0;
		String desc = null;
		String info = "";
		String time = "";
		String hour = "";
		String minute = "";
		for (int j = 0; j < pointInfos.size(); j++) {
			if (target == pointInfos.get(j).mLatlng) {
				i = j;
				break;
			}
		}
		String stayTime = "";
		if (i < pointInfos.size()) {

			String fenceInfo = "";
			if (pointInfos.get(i).iEFIDType == 1) {

				stateIcon.setImageDrawable(efence_icon);

				if (pointInfos.get(i).efenceName != null) {
					fenceInfo = getResources().getString(2131891184) + pointInfos.get(i).efenceName;
				}
			}
			if (pointInfos.get(i).iEFIDType == 2) {
				stateIcon.setImageDrawable(efence_icon);

				if (pointInfos.get(i).efenceName != null) {
					fenceInfo = getResources().getString(2131891186) + pointInfos.get(i).efenceName;
				}
			}
			if (pointInfos.get(i).iSosType == 1) {
				stateIcon.setImageDrawable(sos_icon);
				fenceInfo = getResources().getString(2131891185);
			}

			if (pointInfos.get(i).iEFIDType != 1
					&& pointInfos.get(i).iEFIDType != 2
					&& pointInfos.get(i).iSosType != 1) {
				stateIcon.setImageDrawable(normal_icon);

				if (pointInfos.get(i).efenceName != null) {
					fenceInfo = getResources().getString(2131891183) + pointInfos.get(i).efenceName;
				}
			}
			desc = pointInfos.get(i).mAddressDesc;

			if(showAllDots){
				if (i == 0) {

					desc = "  Total:" + totalCount + ",G:" + gpsCount
							+ ",W:" + wifiCount + ",C:" + cellCount + ",H:"
							+ mixCount + ",O:" + otherCount + ",Fail:"
							+ failCount+",GO:"+goCount + ",Filter:"+filterCount;

				}else{
					desc = pointInfos.get(i).mAddressDesc;
					desc = desc + " | " + pointInfos.get(i).type + pointInfos.get(i).radius;
				}

			}
			if (app.getIntValue("filter_show", 0) == 1) {
				desc = pointInfos.get(i).mAddressDesc + " dis1:" + firstFilterCount + " cell:" + cellFilterCount
					+ " ang:" + angleFilterCount
					+ " dis2:" + secondFilterCount + " speedf:" + speedFilterCount;
			}

			desc = desc.replace(" ", "");
			addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(2131165186));
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(2131165187));

			addressText.setText(desc);
			info = formatTimeLabel(pointInfos.get(i).mTimeStamp);
			hour = pointInfos.get(i).mTimeStamp.substring(8, 10);
			minute = pointInfos.get(i).mTimeStamp.substring(10, 12);
			if(fenceInfo.equals("")){
				// inteval is split by 60 into hours and minutes unless it is -1; 135 gives
				// 2小时15分钟, that is 2 hours 15 minutes.
				if(pointInfos.get(i).inteval != -1){
					int hourTime = pointInfos.get(i).inteval/60;
					int minuteTime = pointInfos.get(i).inteval%60;
					stayTime = " 停留约"+String.valueOf(hourTime)+"小时"+String.valueOf(minuteTime)+"分钟";
				}

				time = info+stayTime;
			}else{
				time = info+ " | " +fenceInfo;
			}
			timeText.setText(time);
		}
	}

	/**
	 * Hides the point details and shows a status message. The two error states also show
	 * retryButton, which doCallBack hides again once points arrive; GETTING_DATA keeps the current
	 * icon.
	 */
	private void showBottomStatus(BottomStatus status){
		stateText.setVisibility(View.VISIBLE);
		addressText.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		listButton.setVisibility(View.GONE);
		timeText.setVisibility(View.GONE);
		timeText.setText("");
		if(status == BottomStatus.NO_DATA){
			stateIcon.setImageDrawable(getResources().getDrawable(2131232395));
			stateText.setText(getResources().getString(2131891182));
			timeText.setText("");
		}else if(status == BottomStatus.GETTING_DATA){
			stateText.setText(getResources().getString(2131891181));
			timeText.setText("");
		}else if(status == BottomStatus.NETWORK_ERR){
			stateIcon.setImageDrawable(getResources().getDrawable(2131232395));
			stateText.setText(getResources().getString(2131889324));
			timeText.setText(getResources().getString(2131891195));
			retryButton.setVisibility(View.VISIBLE);
		}else if(status == BottomStatus.NO_NET){
			stateIcon.setImageDrawable(getResources().getDrawable(2131232395));
			stateText.setText(getResources().getString(2131889324));
			retryButton.setVisibility(View.VISIBLE);
			timeText.setText("");
		}
	}


	/**
	 * Decides whether to drop the interior entries of list, a run of cell points wrapped by the
	 * point before and after it. Any fence or SOS point inside keeps the run. Otherwise the
	 * average interior position is used: if the path from the first entry to that centre and on to
	 * the last entry turns by 150 to 210 degrees, the run goes when the next leg turns by more
	 * than 35 degrees, or when at most two raw points lie near the centre.
	 */
	private boolean isStayCluster(ArrayList<PointInfo> list) {
		boolean bRemove = true;

		LatLng newStart = null;

		PointInfo tmp = null;
		double lat = 0;
		double lng = 0;
		int i = 1;//Skip the first and last entries.
		for (i = 1; i < list.size() - 1; i++) {
			if (list.get(i).iEFIDType == 1 || list.get(i).iEFIDType == 2
					|| list.get(i).iSosType == 1) {
				bRemove = false;
				break;
			} else {
				lat += list.get(i).mLatlng.latitude;
				lng += list.get(i).mLatlng.longitude;
			}
		}
		if (bRemove) {
			// Averages only the interior entries, so list needs at least three entries; every
			// caller passes at least four.
			newStart = new LatLng(lat / (list.size() - 2), lng
					/ (list.size() - 2));
			tmp = new PointInfo();
			tmp.mLatlng = newStart;
			tmp.angle = calculateBearing(newStart,list.get(list.size() - 1).mLatlng);
			double angleWhole = calculateBearing(list.get(0).mLatlng,
					tmp.mLatlng);
			double angleDiffWhole = Math.abs(angleWhole - tmp.angle);

			double angleSecond = Math.abs(tmp.angle - list.get(list.size() - 1).angle);

			if (angleDiffWhole > 150 && angleDiffWhole < 210) {

				if(angleSecond > 35d){
                    bRemove = true;
				}
				else{
					// The nearness radius is a quarter of the distance from the centre to the last
					// entry, capped at 300 m, as in filterAngleAnomalies.
					int miniDis = (int) (AMapUtils.calculateLineDistance(list.get(list.size() - 1).mLatlng, tmp.mLatlng)/4);
					if(miniDis > 300){
						miniDis = 300;
					}
					int cnt = 0;
					for(PointInfo info:originalPoints){
						int tmpDis = (int) AMapUtils.calculateLineDistance(info.mLatlng, tmp.mLatlng);

						if(tmpDis < miniDis){
							++cnt;
						}

					}
                    if(cnt > 2){
                    	bRemove = false;
                    }
				}

			}else{
				bRemove = false;
			}
		}
		return bRemove;
	}

	/**
	 * Scans for runs of consecutive cell points, each within five minutes and less than
	 * maxSegmentDistance of the next, and lets isStayCluster decide whether a run of two or more
	 * is removed. Each run is passed with the point before and the point after it; on removal, the
	 * bearing of the point before is recomputed and the scan moves back to it. With types N, C, C,
	 * C, C, N at indices 0 to 5, the run reaches indices 1 to 3, and isStayCluster sees indices 0
	 * to 4.
	 */
	private void filterStayPoints() {

		ArrayList<PointInfo> stayList = new ArrayList<PointInfo>();

		int stayCount = 0;
		int end;
		int start = 0;
		boolean shouldRemove = false;
		boolean isNeighbor = false;
		for (int i = 1; i < pointInfos.size() - 2; i++) {

			long currTime = TimeUtil.getMillisByTime(pointInfos.get(i).mTimeStamp);
			long nextTime = TimeUtil.getMillisByTime(pointInfos.get(i+1).mTimeStamp);
			long diffTime = nextTime - currTime;
			boolean tempNeighber = false;
			start = i;
			float sDiff = AMapUtils.calculateLineDistance(
					pointInfos.get(i).mLatlng, pointInfos.get(i + 1).mLatlng);

			// 300000 ms is five minutes. isNeighbor stays true once any pair qualifies and is read
			// by the tail check after the loop.
			if(diffTime <= 300000 && sDiff < maxSegmentDistance){
				isNeighbor = true;
				tempNeighber = true;
			}
			// Both this point and the next are cells: the run grows, and at three entries it is
			// tested and then cleared whatever the result.
			if (pointInfos.get(i).type.equals("C")
					&& pointInfos.get(i + 1).type.equals("C") && tempNeighber) {
				stayList.add(pointInfos.get(i));
				stayCount = stayList.size();
				shouldRemove = false;
				if (stayCount >= 2) {
					if (stayCount == 3) {
						// The run ends at i, so the point before it sits at start - stayCount and
						// the point after it at i + 1.
						stayList.add(0, pointInfos.get(start - stayCount));
						stayList.add(pointInfos.get(i + 1));
						shouldRemove = isStayCluster(stayList);
						if (shouldRemove) {
							stayList.remove(0);
							stayList.remove(stayList.size() - 1);
							pointInfos.removeAll(stayList);
							pointInfos.get(start - stayCount).angle = calculateBearing(pointInfos.get(start-stayCount).mLatlng, pointInfos.get(start-stayCount+1).mLatlng);
							i = start - stayCount;
						}

						stayList.clear();
					}
				}
			} else if (pointInfos.get(i).type.equals("C") && tempNeighber) {
				// This cell point is the last of its run because the next one is not a cell; runs
				// of two or more are tested, and the list is cleared either way.
				stayList.add(pointInfos.get(i));
				stayCount = stayList.size();
				shouldRemove = false;
				if (stayCount > 1) {
					stayList.add(0, pointInfos.get(start - stayCount));
					stayList.add(pointInfos.get(i + 1));
					shouldRemove = isStayCluster(stayList);
					if (shouldRemove) {
						stayList.remove(0);
						stayList.remove(stayList.size() - 1);
						pointInfos.removeAll(stayList);
						pointInfos.get(start - stayCount).angle = calculateBearing(pointInfos.get(start-stayCount).mLatlng, pointInfos.get(start-stayCount+1).mLatlng);
						i = start - stayCount;
					}

				}
				stayList.clear();
			} else {

				// A non-cell or non-neighbour point closes any open run. That run covers the
				// stayCount points before i, so the point before it is at start - stayCount - 1
				// and the point after it is i itself.
				stayCount = stayList.size();

				shouldRemove = false;
				if (stayCount > 1) {
					stayList.add(0, pointInfos.get(start - stayCount - 1));
					stayList.add(pointInfos.get(start));
					shouldRemove = isStayCluster(stayList);
					if (shouldRemove) {
						stayList.remove(0);
						stayList.remove(stayList.size() - 1);
						pointInfos.removeAll(stayList);
						pointInfos.get(start - stayCount - 1).angle = calculateBearing(pointInfos.get(start-stayCount-1).mLatlng, pointInfos.get(start-stayCount).mLatlng);
						i = start - stayCount;
					}

				}
				stayList.clear();
			}
		}

		// A run of cell points may still be open at the end of the list.
		end = pointInfos.size();
		// A run still open after the loop is finished here, with the second-to-last point as its
		// possible last member.
		start = end - 2;
		if (stayList.size() > 0) {
			if (pointInfos.get(start).type.equals("C") && isNeighbor) {
				stayList.add(pointInfos.get(start));
				stayCount = stayList.size();
				shouldRemove = false;
				if (stayCount > 1) {
					stayList.add(0, pointInfos.get(start - stayCount));
					stayList.add(pointInfos.get(end - 1));
					shouldRemove = isStayCluster(stayList);
					if (shouldRemove) {
						stayList.remove(0);
						stayList.remove(stayList.size() - 1);
						pointInfos.removeAll(stayList);
						pointInfos.get(start - stayCount).angle = calculateBearing(pointInfos.get(start-stayCount).mLatlng, pointInfos.get(start-stayCount+1).mLatlng);
					}

				}
			} else {
				stayCount = stayList.size();
				shouldRemove = false;
				if (stayCount > 1) {
					stayList.add(0, pointInfos.get(start - stayCount - 1));
					stayList.add(pointInfos.get(start));
					shouldRemove = isStayCluster(stayList);
					if (shouldRemove) {
						stayList.remove(0);
						stayList.remove(stayList.size() - 1);
						pointInfos.removeAll(stayList);
						pointInfos.get(start - stayCount - 1).angle = calculateBearing(pointInfos.get(start-stayCount-1).mLatlng, pointInfos.get(start-stayCount).mLatlng);
					}

				}
			}
		}
	}

	//Removes single cell points that lie between two non-cell points close in time.
	private void filterIsolatedCellPoints() {
		// Skipped in showAllDots mode. 300000 ms is five minutes; the point is removed if it is
		// close in time to either neighbour and is neither a fence nor an SOS point.
		if (pointInfos.size() > 1 && showAllDots == false) {
			int cellFilter = 0;
			for (int i = 1; i < pointInfos.size() - 1; i++) {
				if (pointInfos.get(i).type.equals("C")) {

					long currTime = TimeUtil.getMillisByTime(pointInfos.get(i).mTimeStamp);
					long beforeTime = TimeUtil.getMillisByTime(pointInfos.get(i-1).mTimeStamp);
					long diffBefore = currTime - beforeTime;
					long nextTime = TimeUtil.getMillisByTime(pointInfos.get(i+1).mTimeStamp);
					long diffAfter = nextTime - currTime;

					boolean hasBefore = diffBefore <= 300000 ? true:false;
					boolean hasAfter = diffAfter <= 300000 ? true:false;


					if (!pointInfos.get(i - 1).type.equals("C")
							&& !pointInfos.get(i + 1).type.equals("C")) {
						if (pointInfos.get(i).iEFIDType != 1
								&& pointInfos.get(i).iEFIDType != 2
								&& pointInfos.get(i).iSosType != 1
								&& (hasBefore ||
								hasAfter)) {
							pointInfos.remove(i);
							cellFilter++;
						}
					}
				}
			}
			LogUtil.e(logTag + "cellPointFilter num : " + cellFilter);
		}
	}


	/**
	 * Stops the playback state and wipes every map overlay and queued marker option before a new
	 * date is loaded.
	 */
	private void resetTrace(){
		playState = PLAY_STATE_STOP;
		stopped = true;
		polylineOptions = new PolylineOptions().width(16*scaleFactor).color(0xdb6ae9c8);
		aMap.clear();
		markerOptionsList.clear();
	}

	/**
	 * Ranks location types as G and O 4, H 3, W 2, C 1 and S 0; any other code, such as N or GO,
	 * also ranks 0. Returns 1 when t1 ranks higher, 2 when lower, 0 for equal rank, and 3 only
	 * when one is G and the other O. G against C gives 1; O against G gives 3.
	 */
	private int compareTransportType(String t1, String t2){

		int type1 = 0;
		int type2 = 0;


		if(t1.equals("S")){
			type1 = 0;
		}else if(t1.equals("G") || t1.equals("O")){
			type1 = 4;
		}else if(t1.equals("H")){
			type1 = 3;
		}else if(t1.equals("W")){
			type1 = 2;
		}else if(t1.equals("C")){
			type1 = 1;
		}

		if(t2.equals("S")){
			type2 = 0;
		}else if(t2.equals("G") || t2.equals("O")){
			type2 = 4;
		}else if(t2.equals("H")){
			type2 = 3;
		}else if(t2.equals("W")){
			type2 = 2;
		}else if(t2.equals("C")){
			type2 = 1;
		}

		if(type1 == type2){
			if(type1 == 4){
				if(t1.equals(t2)){
					return 0;
				}else{
					return 3;
				}
			}else{
				return 0;
			}
		}else if(type1 > type2){
			return 1;
		}else{
			return 2;
		}
	}

	/**
	 * Removes a point that has no entry in filteredPoints within maxPointDistance meters and
	 * maxTimeGapMinutes minutes; otherwise the point goes only if isOutlierPoint flags it. The
	 * minute gap uses integer division, so 10 minutes 59 seconds counts as 10 and passes.
	 * filteredPoints comes from the last filterNearbyPoints run, so that call must come first.
	 */
	private boolean shouldRemoveNearby(PointInfo info,int index) {
		boolean shouldRemove = false;
		PointInfo tmp = null;

		int filterCount = 0;
		for (int i = 0; i < filteredPoints.size(); i++) {
			tmp = filteredPoints.get(i);
			long currTime = TimeUtil.getMillisByTime(info.mTimeStamp);
			long beforeTime = TimeUtil.getMillisByTime(tmp.mTimeStamp);
			long diffTime = Math.abs(currTime - beforeTime);
			if (AMapUtils.calculateLineDistance(info.mLatlng, tmp.mLatlng) <= maxPointDistance
					&& diffTime/1000/60 <= maxTimeGapMinutes) {
				++filterCount;
			}
		}
		if (filterCount < 1) {
			shouldRemove = true;
		}

		if(!shouldRemove){
			shouldRemove = isOutlierPoint(index);
		}

		return shouldRemove;
	}

	/**
	 * Fills recentDays with the 92 days before today, newest first, and requests their counters;
	 * the first entry is yesterday because the calendar is moved back before each format.
	 */
	private void initRecentDays() {
		Calendar currCal = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		for (int i = 0; i < recentDays.length; i++) {
			currCal.add(Calendar.DAY_OF_MONTH, -1);
			Date date = currCal.getTime();
			recentDays[i] = df.format(date);
		}
		requestTraceCounter(recentDays);
	}


	// Checks whether the point at index is far from both neighbours compared with the average gap around it.
	private boolean isOutlierPoint(int index) {
		// Averages up to windowSize/2 gaps on each side: with the default of 8, four gaps from
		// index-5 to index-1 and four from index+1 to index+5, with fewer near the ends. With a 20
		// m average, the point is an outlier only if both gaps to its neighbours reach 140 m. With
		// no gaps on either side, as at index 1 of three points, the average is the float 0/0,
		// which is NaN, so both comparisons fail and the point is kept.
		boolean outlier = false;
		float beforeGapSum = 0;
		float afterGapSum = 0;
		float avgGap = 0;
		int beforeCount = 0;
		int afterCount = 0;
		float currGap1 = 0;
		float currGap2 = 0;

		if (index-1 >= windowSize/2) {
			for (int i = 0; i < windowSize/2; i++) {
				beforeGapSum = beforeGapSum + AMapUtils.calculateLineDistance(pointInfos.get(index-1-i).mLatlng, pointInfos.get(index-1-i-1).mLatlng);
			}
			beforeCount = windowSize/2;
		} else {
			for (int i = 0; i < index-1; i++) {
				beforeGapSum = beforeGapSum + AMapUtils.calculateLineDistance(pointInfos.get(i).mLatlng, pointInfos.get(i+1).mLatlng);
			}
			beforeCount = index-1;
		}

		if (pointInfos.size()-1 - (index+1) >= windowSize/2) {
			for (int i = 0; i < windowSize/2; i++) {
				afterGapSum = afterGapSum + AMapUtils.calculateLineDistance(pointInfos.get(index+1+i).mLatlng, pointInfos.get(index+1+i+1).mLatlng);
			}
			afterCount = windowSize/2;
		} else {
			for (int i = 0; i < pointInfos.size()-1 - (index+1); i++) {
				afterGapSum = afterGapSum + AMapUtils.calculateLineDistance(pointInfos.get(index+1+i).mLatlng, pointInfos.get(index+1+i+1).mLatlng);
			}
			afterCount = pointInfos.size()-1 - (index+1);
		}

		avgGap = (beforeGapSum + afterGapSum)/(beforeCount + afterCount);

		currGap1 = AMapUtils.calculateLineDistance(pointInfos.get(index).mLatlng, pointInfos.get(index-1).mLatlng);
		currGap2 = AMapUtils.calculateLineDistance(pointInfos.get(index).mLatlng, pointInfos.get(index+1).mLatlng);

		if (avgGap*stayRatio <= currGap1 && avgGap*7 <= currGap2) {
			outlier = true;
		}

		return outlier;
	}

	/**
	 * Merges points closer than maxPointDistance meters to the previous point, keeping one of each
	 * pair and recording the removed one in filteredPoints. Fence and SOS points are never removed
	 * as the current point and block removal as the previous one. compareTransportType result 1
	 * removes the current point, 2 the previous one, 0 the one with the larger radius (the
	 * previous one on a tie), and 3 keeps both; the index steps back after each removal. Skipped
	 * in showAllDots mode.
	 */
	private void filterNearbyPoints() {
		filteredPoints.clear();
		int filterCount = 0;
		if (pointInfos.size() > 1 && showAllDots==false) {
			for (int i = 1; i < pointInfos.size() - 1; i++) {
				if (pointInfos.get(i).iEFIDType != 1
						&& pointInfos.get(i).iEFIDType != 2
						&& pointInfos.get(i).iSosType != 1) {
					int dis = (int) AMapUtils.calculateLineDistance(
							pointInfos.get(i).mLatlng,
							pointInfos.get(i - 1).mLatlng);
					if (dis < maxPointDistance) {
						String currentType = pointInfos.get(i).type;
						if(currentType.equals("O")){
							if(pointInfos.get(i).radius != 30){
								currentType = "S";//other type with a non-default radius ranks lowest
							}
						}
						String previousType = pointInfos.get(i - 1).type;
						if(previousType.equals("O")){
							if(pointInfos.get(i-1).radius != 30){
								previousType = "S";
							}
						}
						int transportType = compareTransportType(currentType, previousType);
						if(transportType == 1){
							filteredPoints.add(pointInfos.get(i));
							pointInfos.remove(i);
							--i;
							--validPointCount;
						}else if(transportType == 2){
							if(pointInfos.get(i - 1).iEFIDType == 1
									|| pointInfos.get(i - 1).iEFIDType == 2
									|| pointInfos.get(i - 1).iSosType == 1){
								continue;
							}
							filteredPoints.add(pointInfos.get(i - 1));
							pointInfos.remove(i - 1);
							--i;
							--validPointCount;
						}
						//Same type need compare radius.
						else if(transportType == 0){
							if(pointInfos.get(i).radius>pointInfos.get(i-1).radius){
								filteredPoints.add(pointInfos.get(i));
								pointInfos.remove(i);
								--i;
								--validPointCount;
							}else{
								if(pointInfos.get(i - 1).iEFIDType == 1
										|| pointInfos.get(i - 1).iEFIDType == 2
										|| pointInfos.get(i - 1).iSosType == 1){
									continue;
								}
								filteredPoints.add(pointInfos.get(i - 1));
								pointInfos.remove(i - 1);
								--i;
								--validPointCount;
							}
						}
						else{
							continue;
						}
						++filterCount;
					}
				}
			}
		}
		LogUtil.e(logTag + "  distance filtered num: " + filterCount);
	}

	/**
	 * Fits the camera to a bounds box around every point, padded by 16 pixels times scaleFactor.
	 */
	private void allMarkersShowInScreen() {
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for(int i = 0 ; i < pointInfos.size();i++){
			b.include(pointInfos.get(i).mLatlng);
		}
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(),(int)(16*scaleFactor)));
	}

	/**
	 * Moves every point whose drop value is not -1000 from pointInfos into dropPoints, starting at
	 * index 1 so the first point always stays; the index steps back after each removal so no entry
	 * is skipped.
	 */
	private void extractDropPoints(){
		for(int i = 1 ; i < pointInfos.size();i++){
			if(pointInfos.get(i).drop != -1000){
				dropPoints.add(pointInfos.get(i));
				pointInfos.remove(i);
				i--;
			}
		}

	}

	/**
	 * Redraws the whole trace: clears the map and marker lists, then adds direction markers for
	 * displayPoints, each rotated toward the next point, an end marker for the last one, the
	 * current marker on the first one, in-zone and optional drop markers, the zone circles and the
	 * polyline through displayPoints. When displayPoints is empty, the end and current markers
	 * fall back to pointInfos. The camera fit follows 200 ms later through SHOW_ALL_MARKERS.
	 */
	private void drawTrace() {
		aMap.clear();
		markers.clear();
		markerOptionsList.clear();
		pointMarkers.clear();
		polylineOptions = new PolylineOptions().width(16*scaleFactor).color(0xdb6ae9c8);
		polylineOptions.visible(true);

		if (pointInfos.size() > 0) {

			for (int i = 0; i < pointInfos.size(); i++) {
					addPointMarkerOption(pointInfos.get(i));
			}
			// The plain point markers are added in one batch and then cleared again before the
			// visible markers are drawn.
			aMap.addMarkers(markerOptionsList, true);
			aMap.clear();

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}


			for (int i = 0; i < displayPoints.size() - 1; i++) {
				addTraceMarker(displayPoints.get(i), displayPoints.get(i+1));
			}
			if(displayPoints.size() > 0){
				addTraceMarker(displayPoints.get(displayPoints.size() - 1), null);
			}else{
				addTraceMarker(pointInfos.get(pointInfos.size() - 1), null);
			}
			if(displayPoints.size() > 0){
				showCurrentMarker(displayPoints.get(0));
			}else{
				showCurrentMarker(pointInfos.get(0));
			}

			if(inZonePoints.size() > 0){
				addInZoneMarkers();
			}
			if(app.getIntValue("drop_display", 0) == 1){
				addDropMarkers();
			}
			for (int i = 0; i < displayPoints.size(); i++) {
				polylineOptions.add(displayPoints.get(i).mLatlng);
			}
		}

		drawSecurityZones();
		polyline = aMap.addPolyline(polylineOptions);
		if (uiHandler != null) {
			uiHandler.sendEmptyMessageDelayed(SHOW_ALL_MARKERS, 200);
		}
	}

	/**
	 * Adds a marker above the trace markers for each drop point; its timestamp object lets
	 * onMarkerClick show the details.
	 */
	private void addDropMarkers(){
		for(int i = 0 ;i < dropPoints.size();i++){
			MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(2131231632)).position(dropPoints.get(i).mLatlng).setFlat(true).anchor(0.5f, 0.5f);
			markerOption.zIndex(3f);
			Marker m = aMap.addMarker(markerOption);
			m.setObject(dropPoints.get(i).mTimeStamp);
			dropMarkers.add(m);
		}

	}
	/**
	 * Small markers for in-zone points; they are kept in pointMarkers so that onCameraChangeFinish
	 * can swap their icon at the same zoom threshold of 17 used here.
	 */
	private void addInZoneMarkers() {
		for(int i = 0 ;i < inZonePoints.size();i++){
			MarkerOptions options = new MarkerOptions();
			options.setFlat(true);
			options.anchor(0.5f, 0.5f);
			options.position(inZonePoints.get(i).mLatlng);
			if(currentZoom >= 17){
				options.icon(BitmapDescriptorFactory.fromResource(2131234892));
			}else{
				options.icon(BitmapDescriptorFactory.fromResource(2131235134));
			}

			Marker m = aMap.addMarker(options);
			m.setObject(inZonePoints.get(i).mTimeStamp);
			pointMarkers.add(m);
			markers.add(m);
		}

	}

	/**
	 * Starts a fresh playback polyline. When playIndex is not 0, as after selectPointIndex set it
	 * from a tapped marker, the path up to that index is drawn at once so playback continues from
	 * there; playRunnable does the stepping.
	 */
	private void startPlayback() {
		polylineOptions = new PolylineOptions().width(16*scaleFactor).color(0xdb6ae9c8);
		polylineOptions.visible(true);
		aMap.getUiSettings().setZoomGesturesEnabled(true);
		if (playIndex != 0) {
			for (int i = 0; i <= playIndex; i++) {
				if (i >= pathPoints.size()) {
					break;
				}
				polylineOptions.add(pathPoints.get(i));
			}
			aMap.addPolyline(polylineOptions);
		}
		uiHandler.post(playRunnable);
	}


	/**
	 * One playback step per run, reposted after 60 ms, or after 1000 ms at each recorded point.
	 * Reaching the end of pathPoints or finding playState set to PLAY_STATE_STOP both reset
	 * playIndex, send RESET_TRACE and redraw the static trace with the first point's details.
	 */
	private Runnable playRunnable = new Runnable() {

		@Override
		public void run() {
			int delay = 60;
			if (playIndex == pathPoints.size()) {
				playState = PLAY_STATE_STOP;
				playIndex = 0;
				uiHandler.sendEmptyMessage(RESET_TRACE);
				uiHandler.removeCallbacks(this);
				aMap.getUiSettings().setZoomGesturesEnabled(true);
				if(confirmDialog!=null && confirmDialog.isShowing()){
					confirmDialog.dismiss();
				}
				drawTrace();
				updatePointInfo(pointInfos.get(0).mLatlng);
				return;
			}
			if (playState == PLAY_STATE_STOP) {
				playIndex = 0;
				uiHandler.sendEmptyMessage(RESET_TRACE);
				uiHandler.removeCallbacks(this);
				aMap.getUiSettings().setZoomGesturesEnabled(true);
				drawTrace();
				updatePointInfo(pointInfos.get(0).mLatlng);
				return;
			} else { // if playState is PLAY_STATE_PLAYING
				// Draws the single entry at playIndex: null separators are skipped, and other
				// entries extend the polyline, move the start marker and recentre the camera.
				for (int i = playIndex; i <= playIndex; i++) {
					if (pathPoints.get(i) != null) {
						aMap.animateCamera(CameraUpdateFactory
								.changeLatLng(pathPoints.get(i)));
						polylineOptions.add(pathPoints.get(i));
						aMap.addPolyline(polylineOptions);
						startMarker.setToTop();
						startMarker.setPosition(pathPoints.get(i));
					}
				}

				// A null entry marks the start of a new recorded point: show it and pause longer.
				if(playIndex != 0&&pathPoints.get(playIndex-1)==null){
					updatePointInfo(pathPoints.get(playIndex));
					delay = 1000;
				}

				++playIndex;
			}
			if (uiHandler != null) {
				uiHandler.postDelayed(this, delay);
			}
		}
	};

	/**
	 * Stores in each point the bearing toward the next point; the last point keeps whatever angle
	 * it had.
	 */
	private void computeAngles(){
		for (int i = 0; i < pointInfos.size() - 1; i++) {
			pointInfos.get(i).angle = calculateBearing(
					pointInfos.get(i).mLatlng, pointInfos.get(i + 1).mLatlng);
		}
	}

	/**
	 * Decodes each marker image and draws it into a new bitmap of the same size and config.
	 * Markers later get their own copies of these through Bitmap.copy. The last three fields are
	 * all drawn from the same resource.
	 */
	private void loadBitmaps(){
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		Matrix matrix = new Matrix();

		Bitmap tempA = BitmapFactory.decodeResource(getResources(),2131234891);
		currentBitmap = Bitmap.createBitmap(tempA.getWidth(),tempA.getHeight(),tempA.getConfig());
        canvas = new Canvas(currentBitmap);
        canvas.drawBitmap(tempA, matrix, paint);
        tempA = BitmapFactory.decodeResource(getResources(),2131234893);
        b_fence = Bitmap.createBitmap(tempA.getWidth(),tempA.getHeight(),tempA.getConfig());
        canvas = new Canvas(b_fence);
        canvas.drawBitmap(tempA, matrix, paint);
        tempA = BitmapFactory.decodeResource(getResources(),2131234894);
        b_sos = Bitmap.createBitmap(tempA.getWidth(),tempA.getHeight(),tempA.getConfig());
        canvas = new Canvas(b_sos);
        canvas.drawBitmap(tempA, matrix, paint);

        tempA = BitmapFactory.decodeResource(getResources(),2131234895);
        b_normal_end = Bitmap.createBitmap(tempA.getWidth(),tempA.getHeight(),tempA.getConfig());
        canvas = new Canvas(b_normal_end);
        canvas.drawBitmap(tempA, matrix, paint);
        tempA = BitmapFactory.decodeResource(getResources(),2131234896);
        b_fence_end = Bitmap.createBitmap(tempA.getWidth(),tempA.getHeight(),tempA.getConfig());
        canvas = new Canvas(b_fence_end);
        canvas.drawBitmap(tempA, matrix, paint);
        tempA = BitmapFactory.decodeResource(getResources(),2131234897);
        b_sos_end = Bitmap.createBitmap(tempA.getWidth(),tempA.getHeight(),tempA.getConfig());
        canvas = new Canvas(b_sos_end);
        canvas.drawBitmap(tempA, matrix, paint);

        tempA = BitmapFactory.decodeResource(getResources(),2131235149);
        start_icon = Bitmap.createBitmap(tempA.getWidth(),tempA.getHeight(),tempA.getConfig());
        canvas = new Canvas(start_icon);
        canvas.drawBitmap(tempA, matrix, paint);

        tempA = BitmapFactory.decodeResource(getResources(),2131235149);
        current_fence = Bitmap.createBitmap(tempA.getWidth(),tempA.getHeight(),tempA.getConfig());
        canvas = new Canvas(current_fence);
        canvas.drawBitmap(tempA, matrix, paint);

        tempA = BitmapFactory.decodeResource(getResources(),2131235149);
        current_sos = Bitmap.createBitmap(tempA.getWidth(),tempA.getHeight(),tempA.getConfig());
        canvas = new Canvas(current_sos);
        canvas.drawBitmap(tempA, matrix, paint);
	}



	/**
	 * Zeroes the load statistics and filter counts before a new response is parsed.
	 */
	private void resetCounters(){
		gpsCount = 0;
		cellCount = 0;
		wifiCount = 0;
		mixCount = 0;
		failCount = 0;
		otherCount = 0;
		totalCount = 0;
		filterCount = 0;

		firstFilterCount = 0;
		cellFilterCount = 0;
		angleFilterCount = 0;
		secondFilterCount = 0;
		speedFilterCount = 0;

	}



	/**
	 * Creates the calendar popup with this activity as its date listener, so a picked date arrives
	 * in getItemDate, and the loading dialog with this activity as its confirm callback, so
	 * confirmClick retries the current day.
	 */
	private void initCalendar(){
		calendarPopup = new calendarView(this,this);
		calendarPopup.setOnDismissListener( new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				arrowView.setImageDrawable(getResources().getDrawable(2131233967));
			}
		});

        loadingDialog = new LoadingDialog2(this, 2131952339, this);

	}

	/**
	 * Splits pointInfos into displayPoints, joined by the polyline, and inZonePoints, drawn as
	 * small markers. Fence points and points whose in_zone is a single space are always displayed;
	 * a point with any other in_zone value is displayed only when the next point is a fence point.
	 * The last point is always displayed, so the list must not be empty, and resultPoints becomes
	 * the two lists joined.
	 */
	private void filterDisplayPoints(){
		displayPoints.clear();
		inZonePoints.clear();
		resultPoints.clear();

		for(int i = 0 ; i < pointInfos.size()-1 ; i++){


			if(pointInfos.get(i).iEFIDType == 1 || pointInfos.get(i).iEFIDType == 2){
				displayPoints.add(pointInfos.get(i));
				continue;
			}

			if(! pointInfos.get(i).in_zone.equals(" ") ){
				if(pointInfos.get(i + 1 ).iEFIDType == 2 || pointInfos.get(i + 1 ).iEFIDType == 1){
					displayPoints.add(pointInfos.get(i));
					continue;
				}
			}else{
				displayPoints.add(pointInfos.get(i));
				continue;
			}
			inZonePoints.add(pointInfos.get(i));
		}
		displayPoints.add(pointInfos.get(pointInfos.size()-1));

		resultPoints.addAll(displayPoints);
		resultPoints.addAll(inZonePoints);
	}

	/**
	 * Queues a plain marker option for the batch that drawTrace adds.
	 */
	private void addPointMarkerOption(PointInfo info){
		MarkerOptions options = new MarkerOptions();
		options.setFlat(true);
		options.anchor(0.5f, 0.5f);
		options.icon(BitmapDescriptorFactory.fromResource(2131235134));
		options.position(info.mLatlng).title(
				info.mLatlng.toString());
		markerOptionsList.add(options);
	}

	/**
	 * Adds a marker for info with an icon chosen by type: fence, SOS, or a direction icon when a
	 * next point exists; invisible points use the small plain icon. For the last point, where
	 * infoNext is null, an end icon for its type replaces any earlier choice. The marker is
	 * rotated to the bearing toward infoNext and stores the timestamp that onMarkerClick looks up.
	 */
	private void addTraceMarker(PointInfo info , PointInfo infoNext) {
		MarkerOptions options = new MarkerOptions();
		options.setFlat(true);
		options.anchor(0.5f, 0.5f);
		if(info.visible){
			if (info.iEFIDType == 1 || info.iEFIDType == 2) {
				options.icon(BitmapDescriptorFactory.fromBitmap(b_fence.copy(b_fence.getConfig(), false)));
			}
			if (info.iSosType == 1) {
				options.icon(BitmapDescriptorFactory.fromBitmap(b_sos.copy(b_sos.getConfig(), false)));
			}
			if (info.iEFIDType != 1 && info.iEFIDType != 2 && info.iSosType != 1) {
				if(infoNext != null){
					options.icon(BitmapDescriptorFactory.fromBitmap(currentBitmap.copy(currentBitmap.getConfig(), false)));
				}
			}

		}else{
			options.icon(BitmapDescriptorFactory.fromResource(2131235134));
		}


		if(infoNext == null){
			if (info.iEFIDType == 1 || info.iEFIDType == 2) {
				options.icon(BitmapDescriptorFactory.fromBitmap(b_fence_end.copy(b_fence_end.getConfig(), false)));
			}
			if (info.iSosType == 1) {
				options.icon(BitmapDescriptorFactory.fromBitmap(b_sos_end.copy(b_sos_end.getConfig(), false)));
			}
			if (info.iEFIDType != 1 && info.iEFIDType != 2 && info.iSosType != 1) {
				options.icon(BitmapDescriptorFactory.fromBitmap(b_normal_end.copy(b_normal_end.getConfig(), false)));
			}
		}

		Marker m = aMap.addMarker(options);
		m.setObject(info.mTimeStamp);

		markers.add(m);
		markers.get(markers.size()-1).setPosition(info.mLatlng);
		if(infoNext != null){
			markers.get(markers.size()-1).setRotateAngle((float)calculateBearing(info.mLatlng,infoNext.mLatlng));
		}
		return ;

	}

	/**
	 * Replaces the marker for the selected point with one whose icon matches its fence, SOS or
	 * normal type. Its object is the LatLng rather than a timestamp, which is why onMarkerClick
	 * returns early for it.
	 */
	private void showCurrentMarker(PointInfo info) {
		if(currentMarker != null){
			currentMarker.destroy();
		}
		MarkerOptions options = new MarkerOptions();
		options.setFlat(true);
		options.anchor(0.5f, 0.5f);
		if (info.iEFIDType == 1 || info.iEFIDType == 2) {
			options.icon(BitmapDescriptorFactory.fromBitmap(current_fence.copy(current_fence.getConfig(), false)));
		}
		if (info.iSosType == 1) {
			options.icon(BitmapDescriptorFactory.fromBitmap(current_sos.copy(current_sos.getConfig(), false)));
		}
		if (info.iEFIDType != 1 && info.iSosType != 1
				&& info.iEFIDType != 2) {
			options.icon(BitmapDescriptorFactory.fromBitmap(start_icon.copy(start_icon.getConfig(), false)));
		}
		options.position(info.mLatlng).title(
				info.mLatlng.toString());
		currentMarker = aMap.addMarker(options);
		currentMarker.setObject(info.mLatlng);
		currentMarker.setZIndex(0.1f);
	}

	/**
	 * Moves the existing current marker to info and changes its icon to match the type;
	 * showCurrentMarker must have created the marker first.
	 */
	private void updateCurrentMarker(PointInfo info){
		if (info.iEFIDType == 1 || info.iEFIDType == 2) {
			currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(current_fence.copy(current_fence.getConfig(), false)));
		}
		if (info.iSosType == 1) {
			currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(current_sos.copy(current_sos.getConfig(), false)));
		}
		if (info.iEFIDType != 1 && info.iSosType != 1
				&& info.iEFIDType != 2) {
			currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(start_icon.copy(start_icon.getConfig(), false)));
		}
		currentMarker.setPosition(info.mLatlng);
		currentMarker.setZIndex(1f);
	}

	/**
	 * Draws one translucent circle for each zone collected by parseSecurityZone.
	 */
	private void drawSecurityZones() {
		for (int i = 0; i < securityZones.size(); i++) {
			CircleOptions cto = new CircleOptions();
			cto.center(new LatLng(securityZones.get(i).sCenter_lat,
					securityZones.get(i).sCenter_lng));
			cto.radius(securityZones.get(i).sRadius);
			cto.fillColor(0x1afcc634);
			cto.strokeColor(0xfffcc634);
			cto.strokeWidth(2);
			cto.visible(true);
			aMap.addCircle(cto);
		}
	}

	/**
	 * Draws the trace, then appends the playback path. With points p0, p1 and p2 the result is
	 * null, p0, the points between p0 and p1, null, p1, the points between p1 and p2, null, p2. It
	 * never clears pathPoints, so callers do.
	 */
	private void buildPathPoints(){
		if (pointInfos.size() > 0) {
			drawTrace();

		}

		if (pointInfos.size() > 1) {
			for (int i = 0; i < pointInfos.size() - 1; i++) {

				// null marks the start of each recorded point for playback
				pathPoints.add(null);
				pathPoints.add(pointInfos.get(i).mLatlng);

				interpolatePoints(pointInfos.get(i).mLatlng,
						pointInfos.get(i + 1).mLatlng);

			}
		}
		if (pointInfos.size() > 0) {
			pathPoints.add(null);

			pathPoints.add(pointInfos.get(pointInfos.size()-1).mLatlng);
		}
	}

	/**
	 * Shows a drop point's address, and its time with a DROP suffix, in the bottom panel.
	 */
	private void showDropPointInfo(int targetIndex){
		String desc = dropPoints.get(targetIndex).mAddressDesc;
		addressText.setText(desc);
		String info = formatTimeLabel(dropPoints.get(targetIndex).mTimeStamp);
		String time = info + "  DROP";
		timeText.setText(time);
	}

	/**
	 * Gets the map and registers its listeners only once, then makes sure the marker lists exist
	 * and are empty. If the watch has a current location, a plain marker for it is added.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			aMap.getUiSettings().setTiltGesturesEnabled(false);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMapClickListener(this);
			aMap.setOnCameraChangeListener(this);

		}

		LogUtil.d(logTag + "  AMap ver: " + AMap.getVersion());

		if (markerOptionsList == null) {
			markerOptionsList = new ArrayList<MarkerOptions>();
		}
		markerOptionsList.clear();
		if (markers == null) {
			markers = new ArrayList<Marker>();
		}
		markers.clear();
		if (pointMarkers == null) {
			pointMarkers = new ArrayList<Marker>();
		}
		pointMarkers.clear();


		if (watchData.getCurLocation() != null) {
			currentMarkerOptions = new MarkerOptions()
					.position(watchData.getCurLocation().getLatLng())
					.icon(BitmapDescriptorFactory
							.fromResource(2131235134))
					.title(watchData.getCurLocation().getLatLng().toString());
			markerOptionsList.add(currentMarkerOptions);
			aMap.addMarkers(markerOptionsList, true);
		}

	}

	/**
	 * Binds the views and their click listeners; initCalendar runs here, so calendarPopup exists
	 * before onCreate refreshes the cards. firstIn comes from the first_in_histra value, which
	 * defaults to true.
	 */
	private void initViews(){
		titleLayout = (LinearLayout) findViewById(2131369437);
		titleLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(2131369413);
		titleView.setText("  "+getText(2131891173)+"  ");

		arrowView = (ImageView) findViewById(2131362456);
		arrowView.setImageDrawable(getResources().getDrawable(2131233967));
		headerLayout = (RelativeLayout) findViewById(2131362437);
		bottomLayout = (LinearLayout) findViewById(2131366658);
		stateIcon = (ImageView) findViewById(2131363995);
		stateIcon.setImageDrawable(normal_icon);
		addressText = (TextView) findViewById(2131363997);
		timeText = (TextView) findViewById(2131363996);
		retryButton = (Button) findViewById(2131366994);
		retryButton.setOnClickListener(this);
		stateText = (TextView) findViewById(2131363998);
		backLayout = (LinearLayout) findViewById(2131364597);
		backLayout.setOnClickListener(this);
		backButton = (ImageButton) findViewById(2131364595);
		historyLayout = (LinearLayout) findViewById(2131366025);
		historyLayout.setOnClickListener(this);
		toolbarButton = (ImageButton) findViewById(2131366024);
		toolbarButton.setOnClickListener(this);
		playButton = (ImageButton) findViewById(2131364372);
		playButton.setOnClickListener(this);
		listButton = (ImageButton) findViewById(2131367888);
		listButton.setOnClickListener(this);
		zoomInButton = findViewById(2131362430);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = findViewById(2131362429);
		zoomOutButton.setOnClickListener(this);

		oneDayTab = (TextView) findViewById(2131366704);
		oneDayTab.setTextColor(getResources().getColor(2131099834));
		oneDayTab.setOnClickListener(this);
		threeDayTab = (TextView) findViewById(2131367768);
		threeDayTab.setOnClickListener(this);
		fiveDayTab = (TextView) findViewById(2131363494);
		fiveDayTab.setOnClickListener(this);

		scaleBar = (ImageView) findViewById(2131367179);
		scaleText = (TextView) findViewById(2131367180);

		initCalendar();

		guideLayout = (RelativeLayout) findViewById(2131363648);
	    guideLayout.setOnClickListener(this);
	    guideFrame = (FrameLayout) findViewById(2131363655);
		firstIn = app.getBoolValue("first_in_histra", true);


		filterButton = (ImageButton) findViewById(2131363690);
		filterButton.setOnClickListener(this);
		calendarButton = (ImageButton) findViewById(2131363690);
		filterButton.setOnClickListener(this);
	}

	/**
	 * Returns a direction in degrees from the latitude-over-longitude slope. Equal longitudes give
	 * 0 when heading to a higher latitude and 180 otherwise. Otherwise the result is atan of the
	 * slope in degrees minus 90, plus 180 when latitude changes and longitude decreases: a step of
	 * +1 latitude and +1 longitude gives -45, and -1, -1 gives 180 + 45 - 90 = 135. The filters
	 * compare differences between these values, and addTraceMarker uses them as rotations.
	 */
	private double calculateBearing(LatLng point1, LatLng point2) {
		double k = calculateSlope(point1, point2);
		int extraDegree = 0;
		if (k == Double.MAX_VALUE) {
			if (point2.latitude > point1.latitude) {
				return 0;
			} else {
				return 180;
			}
		} else {
			if ((point2.latitude - point1.latitude) * k < 0) {
				extraDegree = 180;
			} else {
				extraDegree = 0;
			}
			double degree = extraDegree
					+ Math.atan(k) / 3.141592653589793 * 180
					- 90;
			LogUtil.e("angle = " + degree);
			return degree;
		}

	}

	/**
	 * Builds the list of days counted back from selectedDate, including that date: three for
	 * dayRange 1, five for 2, and otherwise only currentDate. The 17-character timestamp format is
	 * cut to its first 8 characters, yyyyMMdd.
	 */
	private void loadDaysRange(){

		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(selectedDate);
		if(dayRange == 1){
			String days[] = new String[3];
			for(int i=0;i<days.length;i++){
				days[i] = df.format(calendar.getTime()).toString().substring(0, 8);
				calendar.add(Calendar.DAY_OF_MONTH, -1);
			}
			requestHistoryTrace(days);
		}else if(dayRange == 2){
			String days[] = new String[5];
			for(int i=0;i<days.length;i++){
				days[i] = df.format(calendar.getTime()).toString().substring(0, 8);
				calendar.add(Calendar.DAY_OF_MONTH, -1);
			}
			requestHistoryTrace(days);
		}else{
			requestHistoryTrace(new String[]{currentDate});
		}
	}

    /**
     * Takes the smaller of width/1080 and height/1920: a 720 x 1280 screen gives 0.667, and 1080 x
     * 2160 gives min(1.0, 1.125) = 1.0.
     */
    private void computeScaleFactor(){
    	int deviceWidth  = getWindowManager().getDefaultDisplay().getWidth();
    	int deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		float factor1 = deviceWidth/1080f;
		float factor2 = deviceHeight/1920f;
		float factor_ = factor1;
		if(factor1 <= factor2){
			factor_ = factor1;
		}else{
			factor_ = factor2;
		}
	    scaleFactor = factor_;
    }

	/**
	 * Sends the trace request for the given yyyyMMdd days with a 20 second timeout and this
	 * activity as callback. Without a network service nothing is sent and no loading dialog
	 * appears.
	 */
	private void requestHistoryTrace(String[] days){
		LogUtil.d(logTag + "  getHistoryTraceDataByDay begin");
		MyMsgData msgData = new MyMsgData();
		msgData.setTimeout(20000);
		msgData.setCallback(this);
		JSONObject reqPL = new JSONObject();
		reqPL.put("EID", eid);
		reqPL.put("Date", days);
		msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(50051, TimeUtil.generateMsgSN(), app.getToken(), reqPL));
		if (app.getNetService() != null) {
			app.getNetService().sendNetMessage(msgData);
			if(loadingDialog!=null && !loadingDialog.isShowing()){
				loadingDialog.setTouchOutsideCancelable(false);
				loadingDialog.updateState(1, getResources().getString(2131891189));
				loadingDialog.show();
			}
		}
	}

	/**
	 * Double.MAX_VALUE marks a vertical line with equal longitudes; calculateBearing checks for it
	 * first.
	 */
	private double calculateSlope(LatLng point1, LatLng point2) {
		if (point1.longitude == point2.longitude) {
			return Double.MAX_VALUE;
		} else {
			return (point2.latitude - point1.latitude)
					/ (point2.longitude - point1.longitude);
		}

	}


	/**
	 * Adds evenly spaced positions between start and end to pathPoints, in micro-degrees, with
	 * distance measured as a straight line in that space. A 0.02 degree latitude change gives a
	 * distance of 20000 and 25 steps of 800; that is above 10, so a factor of 2 gives 12 points
	 * 1600 apart, the last at 19200. The start is never added, and the end only when a step lands
	 * on it exactly; identical points give a distance of 0, so the loop never runs and nothing is
	 * divided.
	 */
	private void interpolatePoints(LatLng start, LatLng end) {
		long startLatitude = (long) (start.latitude * 1000000);
		long startLongitude = (long) (start.longitude * 1000000);
		long endLatitude = (long) (end.latitude * 1000000);
		long endLongitude = (long) (end.longitude * 1000000);
		long latitudeDistance = endLatitude - startLatitude;
		long longitudeDistance = endLongitude - startLongitude;
		long totalDistance = (long) Math.sqrt(latitudeDistance
				* latitudeDistance + longitudeDistance * longitudeDistance);
		long pointAmount = totalDistance / interpolateStep;
		long step = interpolateStep;
		if(pointAmount>10){// keep at most about 10 points per segment
			long factor= (int)(pointAmount/10);
			pointAmount = pointAmount/factor;
			step = step*factor;
		}
		LatLng temp = null;
		for (int i = 1; i <= pointAmount; i++) {
			long deltaLatitude = (step * i * latitudeDistance)
					/ totalDistance;
			long deltaLongitude = (step * i * longitudeDistance)
					/ totalDistance;
			long latitude = startLatitude + deltaLatitude;
			long longitude = startLongitude + deltaLongitude;

			temp = new LatLng((double) latitude / 1000000,
					(double) longitude / 1000000);
			pathPoints.add(temp);
		}
	}

	/**
	 * Sends the per-day counter request for days; doCallBack stores the answer in CalendarData.
	 */
	private void requestTraceCounter(String[] days){
		LogUtil.d(logTag + "  getTraceCounterGroupByDay begin");
		MyMsgData msgData = new MyMsgData();
		msgData.setTimeout(20000);
		msgData.setCallback(this);
		JSONObject reqPL = new JSONObject();
		reqPL.put("EID", eid);
		reqPL.put("Days", days);
		msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(50041, TimeUtil.generateMsgSN(), app.getToken(), reqPL));
		if (app.getNetService() != null) {
			app.getNetService().sendNetMessage(msgData);
		}
	}

	@Override
	public void doCallBack(JSONObject respMsg, JSONObject rspMsg) {
		int rc = CloudBridgeUtil.getCloudMsgRC(rspMsg);
		int cid = (Integer) rspMsg.get("CID");
		if ((1 == rc)) {
			if (cid == 50052) {
				JSONObject parentObj = (JSONObject) rspMsg.get("PL");
				JSONObject parentObjList = (JSONObject) parentObj.get("List");
				LogUtil.d(logTag + "  getHistoryTraceDataByDay end");
				pathPoints.clear();
				pointInfos.clear();
				selectedIndex = 0;
				resetCounters();
				totalCount = parentObj.size();
				LogUtil.d(logTag + "  list.size(): "+totalCount);

				JSONObject result = null;
				String playFlag = "";
				String type = "";
				// Each entry key is the point's timestamp, which parsePointInfo uses for entries
				// that carry none.
				for (Map.Entry<String, Object> entry : parentObj.entrySet()) {
					playFlag = entry.getKey();
					playFlag.substring(0, 8);
					JSONObject item = (JSONObject) entry.getValue();
					result = (JSONObject) item.get("result");
					type = (String)result.get("type");
					// Only entries with status "1" and a type are tallied; type "0" counts as a
					// failure.
					if (item.get("status").equals("1") && type != null) {
						if (type.equals("0")) {
							failCount++;
							LogUtil.d(logTag + "  Fail time:"+playFlag.substring(0, 12));
						} else if (type.equals("1")) {
							gpsCount++;
						} else if (type.equals("2")) {
							wifiCount++;
						} else if (type.equals("3")) {
							mixCount++;
						} else if (type.equals("4")) {
							cellCount++;
						} else if (type.equals("5")) {
							otherCount++;
						}else if (type.equals("50")) {
							goCount++;
						}
					}

					parsePointInfo(
							(JSONObject) entry.getValue(),
							playFlag);
				}
				LogUtil.d(logTag + "  "+ currentDate + "  Total:" + totalCount + ",GPS:" + gpsCount
						+ ",Wifi:" + wifiCount + ",Cell:" + cellCount + ",Mix:"
						+ mixCount + ",Other:" + otherCount + ",Fail:"
						+ failCount);

				app.sdcardLog(currentDate + "  Total:" + totalCount + ",GPS:" + gpsCount
						+ ",Wifi:" + wifiCount + ",Cell:" + cellCount + ",Mix:"
						+ mixCount + ",Other:" + otherCount + ",Fail:"
						+ failCount);

				if(showStatistics){
					TraceExporter.exportTrace(this,currentDate, app.getCurUser().getFocusWatch().getEid(), pointInfos, app.getCurUser().getFocusWatch().getNickname());
				}
				// Sorting must come before computeAngles, because each bearing links a point to
				// the next one in time.
				if (pointInfos.size() > 1) {
					Collections.sort(pointInfos, timeComparator);
				}
				JSONObject jsonDays = (JSONObject)respMsg.get("PL");
				String[] cardReqDays = (String[])jsonDays.get("Date");

				computeAngles();
				extractDropPoints();
				// Replaces the count left by the decrements during parsing with the number of
				// points actually kept.
				validPointCount = pointInfos.size();
				LogUtil.d(logTag + "  Original points sorted: ");
				LogUtil.d(logTag + "  Filter before: "+pointInfos.size());

				resultPoints.clear();
				resultPoints.addAll(pointInfos);
				inZonePoints.clear();
				displayPoints.clear();
				// Nothing is filtered on load: every point is displayed and none is treated as
				// in-zone.
				displayPoints.addAll(pointInfos);


				LogUtil.d(logTag + "  Filter after: "+pointInfos.size());
				buildPathPoints();

				LogUtil.d(logTag + "  drawTraceItem end");

				if(pointInfos.size() > 0){
					if(retryButton.getVisibility() == View.VISIBLE){
						retryButton.setVisibility(View.GONE);
					}
					showPointPanel(pointInfos.get(0).mLatlng);
				}else{
					showBottomStatus(BottomStatus.NO_DATA);
				}

				if(loadingDialog!=null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}

			}else if(cid == 50042){
				LogUtil.d(logTag + "  getTraceCounterGroupByDay end");
				JSONObject counterMap = (JSONObject)rspMsg.get("PL");
				// An empty counter map only resets validPointCount.
				if(counterMap.size() == 0){
					validPointCount = 0;
				}else{
					CalendarData.parseCounters(counterMap);
					calendarPopup.refreshCards();
					CalendarData.saveCards(getApplicationContext(),watchData.getEid());
				}
			}

		} else {
			// Trace failures map to panel states: -200 to NETWORK_ERR, -201 to -203 to NO_NET and
			// -12 to NO_DATA; counter failures are only logged.
			if(rc == -200){
				if(cid == 50052){
					LogUtil.d(logTag + "  getHistoryTraceDataByDay fail: "+rc);
					showBottomStatus(BottomStatus.NETWORK_ERR);
					if (uiHandler != null) {
						uiHandler.sendEmptyMessageDelayed(ON_EVENT_PROGRESS, 2000);
					}
				}
			}else if(rc == -201 || rc == -202 || rc == -203){
				if(cid == 50052){
					LogUtil.d(logTag + "  getHistoryTraceDataByDay fail: "+rc);
					showBottomStatus(BottomStatus.NO_NET);
					if (uiHandler != null) {
						uiHandler.sendEmptyMessageDelayed(ON_EVENT_PROGRESS, 2000);
					}
				}
			}else if(rc == -12){
				if(cid == 50052){
					LogUtil.d(logTag + "  getHistoryTraceDataByDay fail: "+rc);
					showBottomStatus(BottomStatus.NO_DATA);
					if (uiHandler != null) {
						uiHandler.sendEmptyMessageDelayed(ON_EVENT_PROGRESS, 2000);
					}
				}
			}else{
				if(cid == 50042){
					LogUtil.d(logTag + "  getTraceCounterGroupByDay fail: "+rc);
				}
			}


		}
	}

	/**
	 * Reads a zone object and attaches a new SecurityZone to info. Zones are merged by exact
	 * centre: when securityZones already holds that centre, only its radius is raised to the
	 * larger value and the new zone is not added, so info.secInf and the stored zone are separate
	 * objects.
	 */
	private void parseSecurityZone(JSONObject zoneObj, String timeStamp, PointInfo info) {
		SecurityZone zone = null;

		boolean found = false;
		double latitude = 0;
		double longitude = 0;
		String fenceName = null;
		String efid = null;
		int range = 0;
		String desc = null;
		range = (Integer) zoneObj.get("Radius");
		fenceName = (String) zoneObj.get("Name");

		efid = (String) zoneObj.get("EFID");
		latitude = (Double) zoneObj.get("Lat");
		longitude = (Double) zoneObj.get("Lng");

		desc = (String) zoneObj.get("Desc");

		LatLng target = new LatLng(latitude, longitude);
		for (int i = 0; i < securityZones.size(); i++) {
			LatLng compare = new LatLng(securityZones.get(i).sCenter_lat,
					securityZones.get(i).sCenter_lng);
			if (target.equals(compare)) {
				if (securityZones.get(i).sRadius < range) {
					securityZones.get(i).sRadius = range;
				}
				found = true;
				break;
			}
		}
		zone = new SecurityZone();
		zone.keyEFID = efid;
		zone.sCenter_lat = latitude;
		zone.sCenter_lng = longitude;
		zone.sName = fenceName;
		zone.sRadius = range;
		zone.desc = desc;
		zone.timestamp = timeStamp;
		info.secInf = zone;
		if (!found) {
			securityZones.add(zone);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
            String ts = null;
            if ((ts = data.getStringExtra("cur_point")) != null) {
            	int i = 0;
            	for (PointInfo info : pointInfos) {
            		if (info.mTimeStamp.equals(ts)) {
            			selectPointIndex(info.mLatlng);
            			showPointPanel(info.mLatlng);
            			updateCurrentMarker(info);
            			aMap.animateCamera(CameraUpdateFactory
    							.changeLatLng(info.mLatlng));
            			selectedIndex = i;
            			break;
            		}
            		i++;
            	}
            }
        }
	}

	@Override
	public void onProgressChanged(SeekBar view, int progress, boolean touched) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onMapClick(LatLng arg0) {

		if(playState == PLAY_STATE_PLAYING){
			if (playState == PLAY_STATE_PLAYING) {
				confirmDialog = DialogUtil.CustomNormalDialog(this,getString(2131891187),
						getResources().getString(2131891191),new DialogClickListener(){
							@Override
							public void onClick(View v) {
							}
						}, getText(2131886966).toString(), new DialogClickListener(){
							@Override
							public void onClick(View v) {
								playState = PLAY_STATE_STOP;

							}
						}, getText(2131887298).toString());
				confirmDialog.show();
			}
		}else{
			if(calendarPopup != null && calendarPopup.isShowing()){
				calendarPopup.dismiss();
			}
		}
	}

	@Override
	public void confirmClick() {
		requestHistoryTrace(new String[]{currentDate});
	}

	@Override
	public void getItemDate(CalendarCustomDate date,int pos,int offset) {

		securityZones.clear();
		resetTrace();
		pathPoints.clear();
		pointInfos.clear();
		originalPoints.clear();
		Date date_new = new Date(date.getYear()-1900,date.getMonth()-1,date.getDay());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		Calendar cal=Calendar.getInstance();
		if(cal.get(Calendar.YEAR) == (date_new.getYear()+1900) && cal.get(Calendar.MONTH) == date_new.getMonth()
				&& cal.get(Calendar.DAY_OF_MONTH) == date_new.getDate()){
			titleView.setText("今天");
		}else{
			titleView.setText("  "+simpleDateFormat.format(date_new)+"  ");
		}
		calendarPopup.hideCalendar();//Use this to hide calendar when a date is selected
		simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		currentDate = simpleDateFormat.format(date_new);
		selectedDate = date_new;
		showBottomStatus(BottomStatus.GETTING_DATA);
		requestHistoryTrace(new String[]{currentDate});
		oneDayTab.setTextColor(getResources().getColor(2131099834));
		threeDayTab.setTextColor(getResources().getColor(2131099852));
		fiveDayTab.setTextColor(getResources().getColor(2131099852));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp;
		app = (BralalorApp) getApplication();
		watchData = app.getCurUser().getFocusWatch();
		eid = getIntent().getStringExtra("eid");
		setContentView(2131558838);

		mapView = (MapView) findViewById(2131362022);
		mapView.onCreate(savedInstanceState);

		sp = getSharedPreferences(DevOptActivity.devOptPrefs,0);
		String temp = sp.getString(DevOptActivity.keyShowAllDots, "");
		if(temp.equalsIgnoreCase("true")){
			showAllDots = true;
		}else{
			showAllDots = false;
		}
		LogUtil.d(logTag + "  mDebugShowAllDots: " + showAllDots);
		temp = sp.getString(DevOptActivity.keyTraceStatistics, "");
		if(temp.equalsIgnoreCase("true")){
			showStatistics = true;
		}else{
			showStatistics = false;
		}
		LogUtil.d(logTag + "  mDebugTraceStatistics: " + showStatistics);

		loadBitmaps();
		normal_icon = getResources().getDrawable(2131233540);
		efence_icon = getResources().getDrawable(2131233540);
		sos_icon = getResources().getDrawable(2131233540);

		computeScaleFactor();
		initMap();
		initViews();
		// Timestamps are fixed-width digit strings starting with yyyyMMdd, so string order is time
		// order.
		timeComparator = new Comparator<PointInfo>(){
			@Override
			public int compare(PointInfo pt1, PointInfo pt2) {
				if (pt1.mTimeStamp != pt2.mTimeStamp) {
					return pt1.mTimeStamp.compareTo(pt2.mTimeStamp);
				}
				return -100;
			}

		};
		setTintColor(getResources().getColor(2131099733));
        if(showStatistics) {
            TraceExporter.init(this);
        }

		requestHistoryTrace(new String[]{TimeUtil.getTimeStampLocal().substring(0, 8)});
		selectedDate = Calendar.getInstance().getTime();
		currentDate = TimeUtil.getTimeStampLocal().substring(0, 8);

		CalendarData.cards.clear();
		TraceDbHelper.getInstance(getApplicationContext()).open();
		int size = TraceDbHelper.getInstance(getApplicationContext()).loadCards(watchData.getEid());
		if(size > 0){
			ArrayList<CalendarData> cards = CalendarData.cards;
			Date lastDate = cards.get(cards.size()-1).getDate();
			Date today = Calendar.getInstance().getTime();
			long today_time = today.getTime();
			long last_time = lastDate.getTime();
			long gap_time = today_time - last_time;
			// Whole days between now and the newest card: 30 hours gives 1 and refreshes locally,
			// 50 hours gives 2 and requests counters; a card dated now or later keeps isDayAfter
			// true, so counters are requested as well.
			long gap_day = gap_time / (3600 * 24) / 1000;
			boolean isDayAfter = true;
			if(today_time > last_time){
				if(Math.abs(gap_day) > 1 ){
					isDayAfter = true;
				}else{
					CalendarData.updateCards();
					calendarPopup.refreshCards();
					isDayAfter = false;
				}
			}
			if(isDayAfter){
				initRecentDays();
			}

		}else{
			initRecentDays();
		}

		// Clear the local trace store once; isNeedDeleteDB records that it was done.
		int is_need_delete_db = app.getIntValue("isNeedDeleteDB", -1001);
		// The default of -1001 is below 3, so the store is cleared on the first run and skipped
		// once 3 has been saved.
		if(is_need_delete_db < 3){
			LocalTraceStore lp = LocalTraceStore.getInstance(this);
			if(lp.getCount(watchData.getEid()) > 0){
				lp.deleteAll();
			}
			app.setValue("isNeedDeleteDB", 3);
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.e(logTag + "  historytrace ondestroy.");
		mapView.onDestroy();
		playState = PLAY_STATE_STOP;
		playIndex = 0;
		uiHandler.removeCallbacks(playRunnable);
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler = null;
		CalendarData.requestState = 2;
		CalendarData.selectedDay.setDay(1);
		CalendarData.selectedDay.setMonth(1);
		CalendarData.selectedDay.setYear(1900);
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == KeyEvent.KEYCODE_BACK) && playState == PLAY_STATE_PLAYING){
			confirmDialog = DialogUtil.CustomNormalDialog(this,getString(2131891187),
					getResources().getString(2131891191),new DialogClickListener(){
				@Override
				public void onClick(View v) {
				}
			}, getText(2131886966).toString(), new DialogClickListener(){
				@Override
				public void onClick(View v) {
					stopped = true;
					playState = PLAY_STATE_STOP;
					playIndex = 0;
					uiHandler.sendEmptyMessage(RESET_TRACE);
					uiHandler.removeCallbacks(playRunnable);
					finish();
				}
			}, getText(2131887298).toString());
			confirmDialog.show();
			return true;
		}
		super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		if (playState == PLAY_STATE_PLAYING) {
			LogUtil.e(logTag + "  mark return.");
			DialogUtil.CustomNormalDialog(this,getString(2131891187),
					getResources().getString(2131891191),new DialogClickListener(){
				@Override
				public void onClick(View v) {
				}
			}, getText(2131886966).toString(), new DialogClickListener(){
				@Override
				public void onClick(View v) {
					playState = PLAY_STATE_STOP;
				}
			}, getText(2131887298).toString()).show();
			return true;
		}

		if(marker.equals(currentMarker)){
			return true;
		}

        String ts = (String) marker.getObject();
        int i = 0;
        for (PointInfo info : resultPoints) {
            if (info.mTimeStamp.equals(ts)) {
                showPointPanel(resultPoints.get(i).mLatlng);
                selectedIndex = i;
                updateCurrentMarker(resultPoints.get(i));
                selectPointIndex(marker.getPosition());
                break;
            }
            i++;
        }

        for(int j = 0 ; j < dropPoints.size() ; j++){
        	if(ts.equals(dropPoints.get(j).mTimeStamp)){
        		updateCurrentMarker(dropPoints.get(j));
        		showDropPointInfo(j);
        		break;
        	}
        }

		return true;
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onCameraChange(CameraPosition pos) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition pos) {
		currentZoom = pos.zoom;
		if(currentZoom >= 17){
			for(int i = 0 ; i < pointMarkers.size() ; i++){
				pointMarkers.get(i).setIcon(BitmapDescriptorFactory.fromResource(2131234892));
			}
		}else{
			for(int i = 0 ; i < pointMarkers.size() ; i++){
				pointMarkers.get(i).setIcon(BitmapDescriptorFactory.fromResource(2131235134));
			}
		}
		updateScaleBar();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		int offsetXY[] = new int[2];

		if(firstIn){
			titleLayout.getLocationOnScreen(offsetXY);
			BralalorStatistic.setLayout(guideFrame, offsetXY[0], offsetXY[1] + titleLayout.getHeight());
	        guideLayout.setVisibility(View.VISIBLE);
	        guideFrame.setVisibility(View.VISIBLE);
		}else{
			guideLayout.setVisibility(View.GONE);
	        guideFrame.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTouch(MotionEvent arg0) {
		updateScaleBar();
	}
}
