/*
 * Lets the user pick the center point and radius of a guard area on a Baidu map, draw that area as
 * a circle over the user's other zones, and return the choice to the caller. A marker pinned to
 * the screen's visual center stays put while the map pans under it. The circle follows the camera,
 * and when a drag ends the camera target becomes viewModel.latLng and is reverse-geocoded into
 * addressDesc. The point can also come from a POI search screen, the watch's last location, or the
 * phone's own location fix; a seek bar sets the radius in 50 m steps from 50 to 500. The confirm
 * button first rejects overlap with other zones. It then fills resultIntent, zooms to the radius,
 * and after one second snapshots a horizontal band of the map. onSnapshotReady attaches that image
 * as JPEG bytes and finishes. The flags isFirstEnter and isPoiSearchResultActive, together with
 * visualCenterY and currentRadius, are shared by the camera callbacks, the focus callback and
 * setMarkerAndCircle, so their order matters.
 */
package com.evdevan.xun.allDayGuard.guardArea

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Circle
import com.baidu.mapapi.map.CircleDottedStrokeType
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.PolylineDottedLineType
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welderex.wear.ToastUtil2
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.allDayGuard.OverlayUtils
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaGuardDrawMapZoneActivity
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuard
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.GuardAreaPointSettingBinding
import com.evdevan.xun.securityarea.activity.POISearchActivity
import com.evdevan.xun.utils.ClickUtils
import com.evdevan.xun.utils.DensityUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PermissionUtils
import com.evdevan.xun.utils.PersonalAuth
import com.evdevan.xun.utils.ShowAuthUseRequest
import com.evdevan.xun.utils.StatusBarUtil

import java.io.ByteArrayOutputStream

/**
 * The activity is itself the geocoder listener (mGeoCoder registers this instance) and the
 * snapshot callback (the confirm path passes this to snapshotScope). It also implements the map
 * click listener interface.
 */
class GuardAreaPointSettingBaiduActivity : BaseMvvmActivity<GuardAreaPointSettingBinding, GuardAreaPointSettingBaiduViewModel>(R.layout.guard_area_point_setting),
    BaiduMap.OnMapClickListener ,
    OnGetGeoCoderResultListener,BaiduMap.SnapshotReadyCallback
{
    // Lazy, so the Application cast runs only on first use, after the activity is attached.
    private val mApp: BralalorApp by lazy {
        (application as BralalorApp)
    }
    // Read once on first use; getData, the headView click and checkAuth all see the same watch
    // object for the activity's life.
    private val mWatch: WatchData by lazy {
        mApp.curUser.focusWatch
    }

   // A missing "efid" extra becomes the four-letter text "null" rather than a Kotlin null, so it
   // simply matches no zone key in the comparisons below.
   private val  mEfid: String by lazy { intent.getStringExtra("efid").toString() }
    // Holds every zone of the user's areas: efAllPoints, efCenterPoints, efCenterRadius and
    // efTypeMap. drawOtherMapOverlay and checkLoctionEnable read it, and the safeAdd confirm path
    // writes the chosen center and radius back into it before sending it on as JSON.
    private val otherArea: DangerousAreaGuard? by lazy {
        Gson().fromJson(intent.getStringExtra("danger_guard_data"),object : TypeToken<DangerousAreaGuard>() {}.type)
    }

    // The only value the code compares it with is "safeAdd". That value makes confirm open the
    // drawing screen and keeps the activity open after the snapshot.
    private val type by lazy {
        intent.getStringExtra("type")
    }


    // Mutable copy of the center points. drawOtherMapOverlay removes every efid it drew as a
    // polygon, so whatever remains is drawn as a circle. The safeAdd confirm path puts mEfid back
    // in with the new center.
    private val mCenterCircleLatLng: MutableMap<String, String>? by lazy {
        otherArea?.efCenterPoints?.toMutableMap()
    }
    // Mutable copy of the radii, looked up first by getCenterRadiusByEfid. Polygon efids are
    // removed from it as well, so for those the lookup falls through to otherArea's own map.
    private val mCenterCircleRadius: MutableMap<String, Int>? by lazy {
        otherArea?.efCenterRadius?.toMutableMap()
    }
    // Registered in initLauncher during onCreate, because activity-result launchers must be
    // registered before the activity reaches STARTED.
    private lateinit var poiSetLauncher: ActivityResultLauncher<Intent>

    private lateinit var mMapView: MapView
    private lateinit var mAMap: BaiduMap
    // The single marker for the point being edited. setMarkerAndCircle removes and recreates it
    // together with bdCircle on every redraw.
    private var bdMarker: Marker? = null
    // The editable circle. Its center follows camera moves through updateCirclePosition, and its
    // radius follows the seek bar; setMarkerAndCircle recreates it.
    private var bdCircle: Circle? = null
    private var circleRadiusBar: SeekBar? = null
    var mShowUseDialog  : Dialog? = null// 保存引用以便后续关闭
    private var mPendingShowUseRunnable: Runnable? = null // 保存待执行的 Runnable
    private var myPermissionHandler: android.os.Handler? = null // 保存 Handler 引用
    private var mInfoWindow: InfoWindow? = null

    // Built in startPhoneLocation and set to null by stopPhoneLocation. Because setPhoneLocation
    // stops before it starts, every location attempt uses a fresh client.
    private var mlocationClient: LocationClient? = null
    // Set back to 0 before each user-started location request and after each success. With
    // MAX_LOCATION_RETRIES at 2, one request makes at most three attempts: the first try plus two
    // retries.
    private var mLocationRetryCount = 0 // 定位重试次数
    private val MAX_LOCATION_RETRIES = 2 // 最大重试次数
    private val LOCATION_RETRY_DELAY_MS = 100L // 重试延迟（毫秒）
    // Posts the delayed location retries on the main thread. onDestroy removes all its callbacks
    // so no retry runs after destruction.
    private val mLocationRetryHandler = android.os.Handler(android.os.Looper.getMainLooper()) // 定位重试 Handler
    // One listener instance, so unRegisterLocationListener removes the same object that was
    // registered.
    private val myLocationListenner = MyLocationListenner()

    // 百度地图搜索
     private val mGeoCoder: GeoCoder = GeoCoder.newInstance().apply {
        // This activity receives both forward and reverse geocode results. The coder lives until
        // onDestroy calls destroy().
        setOnGetGeoCodeResultListener(this@GuardAreaPointSettingBaiduActivity)
    }

    // Stays true until the first map drag (ACTION_MOVE) or the confirm button. While true, camera
    // moves neither reverse-geocode nor show the moving text, and the marker carries the default
    // caption.
    private var isFirstEnter: Boolean = true
    // The saved area; getData reads desc, lat and lng from it, and initRadiusSeekBar reads radius
    // and radiusSet.
    private val mCommonAreaGuard: CommonAreaGuard by lazy {
        Gson().fromJson(intent.getStringExtra("area_guard_data"), object : TypeToken<CommonAreaGuard>() {}.type)
    }

    // 标记是否已执行过onMapStatusChange
    private var isMapStatusChangeExecuted = false
    // 标记地图是否已准备好（用于截图操作）
    private var isMapReady = false

    // 从搜索结果页面返回标志，避免重复更新坐标
    private var isPoiSearchResultActive = false
    // 地图截图区域中心Y坐标；<=0表示使用MapView高度一半
    private var visualCenterY: Int = -1
    // Radius in meters, kept within [50, 500] by initRadiusSeekBar and the seek bar. It drives the
    // circle size, the zoom level, the overlap check and the "radius" result extra.
    private var currentRadius:Int = 200
    // radiusSet clamped to [50, 500]. It is used only to decide when the below-default toast is
    // shown.
    private var defaultRadius: Int = 200
    /**
     * 地图截图高度固定为140dp（以可视区域中心向上/向下各70dp）
     */

    private companion object {
        const val MAP_SNAPSHOT_HALF_HEIGHT_DP = 70f
        /**
         * Seek bar progress p maps to 50 + 50·p meters, so progress 0 to 9 covers 50 to 500.
         */
        const val RADIUS_MIN_M = 50
        const val RADIUS_MAX_M = 500
        const val RADIUS_STEP_M = 50
    }
    // Uses the stored visual center when it is positive, otherwise half the MapView height,
    // clamped into [0, height]. Example: height 1600 and visualCenterY -1 give 800.
    private fun getMapSnapshotCenterY(): Int {
        val centerYCandidate = if (visualCenterY > 0) visualCenterY else (mMapView.height / 2)
        return centerYCandidate.coerceIn(0, mMapView.height)
    }

    // Supplies the value stored under mEfid in efCenterRadius on the safeAdd path.
    private fun getCurrentAreaRadius(): Int {
        return currentRadius.toInt()
    }

    // 仅在首次调用时执行 action
    private fun executeOnce(action: () -> Unit) {
        // Uses the same isMapStatusChangeExecuted flag as the map touch listener, so whichever
        // runs first takes the one-time slot. The flag is set only after the action returns.
        if (!isMapStatusChangeExecuted) {
            action()
            isMapStatusChangeExecuted = true
        }
    }

    // Observed with this activity as lifecycle owner. Another screen can close this one by posting
    // a "connect" event with the name below.
    private fun initLiveEventBus() {
        LiveEventBus.get("connect", ConnectEvent::class.java)
            .observe(this) { event ->
                when (event.eventName) {
                    "ACTION_FINISH_GUARD_AREA_POINT_SETTING" -> {
                        // Fetch all parameters from resultIntent
                        val desc = resultIntent.getStringExtra("desc")
                        // A 0.0 latitude or longitude is treated as unset, because getDoubleExtra
                        // returns that default when the extra is absent.
                        val lat = resultIntent.getDoubleExtra("lat", 0.0)
                        val lng = resultIntent.getDoubleExtra("lng", 0.0)
                        // RESULT_OK is set here only when an address and two non-zero coordinates
                        // are present. On the safeAdd path onSnapshotReady has already set
                        // RESULT_OK without finishing, so this event is what closes the screen
                        // there.
                        if (desc != null && lat != 0.0 && lng != 0.0) {
                            resultIntent.putExtra("desc", desc)
                            resultIntent.putExtra("lat", lat)
                            resultIntent.putExtra("lng", lng)
                            setResult(RESULT_OK, resultIntent)
                        }
                        finish()
                    }
                }
            }
    }
    // Rotation, compass, overlook and double-tap zoom are turned off, so only the remaining
    // gestures move the camera. The method then registers the load, camera and touch listeners and
    // draws the other zones.
    private fun initMapView() {
        mMapView = dataBinding.mapView
        mAMap = mMapView.map
        mAMap.uiSettings.setRotateGesturesEnabled(false)
        mAMap.uiSettings.setCompassEnabled(false)
        mAMap.uiSettings.setOverlookingGesturesEnabled(false)
        mAMap.uiSettings.setDoubleClickZoomEnabled(false)

        //隐藏缩放控件
        mMapView.showZoomControls(false)
        mMapView.showScaleControl(false)

        // 设置地图加载完成回调
        mAMap.setOnMapLoadedCallback {
            try {
                // isMapReady becomes true only here. It gates onMapStatusChange,
                // onMapStatusChangeFinish and updateMapZoomForCurrentRadius.
                if (!isFinishing && !isDestroyed) {
                    isMapReady = true
                    LogUtil.d("百度地图加载完成")
                }
            } catch (e: Exception) {
                LogUtil.e("onMapLoadedCallback: Failed to set map ready", e)
            }
        }

        // Clears the map before any overlay is added, so the map starts empty; drawOtherMapOverlay
        // adds the other zones afterwards.
        mAMap.clear()
        mAMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(mapStatus: MapStatus) {
            }
            
            // Shows the moving placeholder only after the user has interacted and only when the
            // move was not caused by a POI result. The search text is cleared only for gesture
            // moves, so programmatic camera moves keep what the search returned.
            override fun onMapStatusChangeStart(mapStatus: MapStatus, reason: Int) {
                if (!isPoiSearchResultActive) {
                    if (!isFirstEnter) {
                        viewModel.addressDesc.set(getString(R.string.desc_moving))
                        // 只在REASON_GESTURE时清空输入框
                        if (reason == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
                            clearSearchBarInput()
                        }
                    }
                }
            }

            // Runs repeatedly during a move. The marker uses a fixed screen position, so only the
            // circle has to be moved to stay under the screen center.
            override fun onMapStatusChange(mapStatus: MapStatus) {
                try {
                    // 检查地图是否已准备好且Activity未销毁
                    if (!isMapReady || isFinishing || isDestroyed) {
                        LogUtil.e("地图未准备好或Activity已销毁，跳过更新圆形位置")
                        return
                    }
                    updateCirclePosition()
                } catch (e: Exception) {
                    LogUtil.e("onMapStatusChange: Failed to update circle position", e)
                }
            }

            // When a move ends, the camera target becomes viewModel.latLng, so confirm saves
            // whatever point sits under the marker.
            override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                try {
                    // 检查地图是否已准备好且Activity未销毁
                    if (!isMapReady || isFinishing || isDestroyed) {
                        LogUtil.e("地图未准备好或Activity已销毁，跳过更新操作")
                        return
                    }
                    
                    // After a POI result the camera move must not replace the POI address. The
                    // flag is cleared below, once the camera move has finished.
                    if (!isPoiSearchResultActive) {
                        // 反向地理编码并更新当前坐标
                        mapStatus.target?.let {
                            LogUtil.e("setOnMapStatusChangeListener onMapStatusChangeFinish   $it")
                            if (!isFirstEnter) {
                                // Asynchronous; the address arrives later in
                                // onGetReverseGeoCodeResult. On first enter the address from
                                // getData is kept instead.
                                mGeoCoder.reverseGeoCode((ReverseGeoCodeOption()).location(it))
                            }
                            // Set even on first enter, so confirm always uses the point the camera
                            // ended on.
                            viewModel.latLng.value = it
                        }
                        // 更新圆圈位置
                        updateCirclePosition()
                        // 锁定触摸手势的交互中心到当前目标坐标，保证对准中心点
                        mAMap.uiSettings.setLatLngGesturesCenter(mapStatus.target)
                    } else {
                        // The flag is cleared right after this branch, so only the first finished
                        // camera move after a POI result is skipped.
                        LogUtil.d("Not updating circle position and radius as POI search result is active.")
                        // POI结果激活，仍锁定触摸交互中心为当前目标，保证点击后手势对准中心
                        val target = viewModel.latLng.value ?: mapStatus.target
                        // Prefers the POI coordinate in viewModel.latLng over the camera target,
                        // so later gestures pivot on the chosen POI.
                        target?.let { mAMap.uiSettings.setLatLngGesturesCenter(it) }
                    }
                    // 无论如何，重置标志。
                    isPoiSearchResultActive = false
                } catch (e: Exception) {
                    LogUtil.e("onMapStatusChangeFinish: Failed to process map status change", e)
                }
            }
        })
        // The first ACTION_MOVE sets isFirstEnter to false before redrawing, so the redrawn marker
        // loses its default caption. From then on camera moves reverse-geocode.
        mAMap.setOnMapTouchListener(object : BaiduMap.OnMapTouchListener {
            override fun onTouch(event: MotionEvent?) {
                when (event?.action) {
                    MotionEvent.ACTION_MOVE -> {
                        isFirstEnter = false
                        // Happens once per activity: the marker is re-placed at the current
                        // latLng, and the camera animates to it at the zoom level for
                        // currentRadius.
                        if (!isMapStatusChangeExecuted) {
                            val latLng = viewModel.latLng.value
                            latLng?.let { setMarkerAndCenterMap(it) }
                            isMapStatusChangeExecuted = true
                        }
                    }
                }
            }
        })
        drawOtherMapOverlay()
    }
    // For each zone in efAllPoints other than otherArea.efid, the "lng,lat" strings are parsed and
    // drawn as a dotted polygon colored by area type. Each drawn efid is then removed from the
    // center maps. Centers left over are drawn as dotted circles, and finally markers go on all
    // center points except mEfid.
    private fun drawOtherMapOverlay() {
        val polygonPoints = ArrayList<LatLng>()
        otherArea!!.efAllPoints!!.forEach {
            var isSafeArea = false
            var efidArea = it.first
            if (efidArea != otherArea?.efid) {
                val otherZoneLatLng = it.second.toMutableList()
                val otherZoneLatLngs = ArrayList<LatLng>()

                // polygonPoints is reused for every zone, so it must be emptied first or the
                // previous zone's vertices would be included.
                polygonPoints.clear()
                otherZoneLatLng.forEach {
                    // The first field is longitude and the second latitude. For example,
                    // "116.40,39.91" becomes LatLng(39.91, 116.40).
                    val split = it.split(",").toTypedArray()
                    val lng = split[0].toDouble()
                    val lat = split[1].toDouble()
                    otherZoneLatLngs.add(LatLng(lat, lng))
                }
                polygonPoints.addAll(otherZoneLatLngs)
                // A zone with fewer than three vertices skips the polygon. It returns before the
                // removals below, so its center can still be drawn as a circle in the next pass.
                if (polygonPoints.size < 3) {
                    LogUtil.e("BDMapSDKException: points count can not less than three for efid: ${it.first}")
                    return@forEach
                }
                // Check area type by efid directly in drawOtherMapOverlay method
                efidArea = it.first
                
                // First check if there's a specific type for this efid in efTypeMap
                val efType = otherArea?.efTypeMap?.get(efidArea)
                // The explicit "safe" or "danger" entry in efTypeMap wins; otherwise an efid
                // starting with "EFID" is treated as safe and any other as danger.
                isSafeArea = when (efType) {
                    "safe" -> true
                    "danger" -> false
                    else -> {
                        // If no specific type found, fall back to efid prefix check
                        efidArea.startsWith("EFID")
                    }
                }
                
                LogUtil.d("drawOtherMapOverlay: efid=$efidArea, areaType=$efType, isSafeArea=$isSafeArea")

                val ooPoly = PolygonOptions()
                ooPoly.points(polygonPoints)
                
                // Set colors based on area type
                if (isSafeArea) {
                    // Safe area: blue color
                    ooPoly.fillColor(Color.parseColor("#1035A5F0"))
                    // The stroke is 3 dp converted to pixels and truncated. At density 2.75 that
                    // is 8.25, which becomes 8 px.
                    ooPoly.stroke(Stroke(dip2px(this, 3f).toInt(), Color.parseColor("#35A5F0")))
                } else {
                    // Danger area: red color
                    ooPoly.fillColor(Color.parseColor("#10FF0000"))
                    ooPoly.stroke(Stroke(dip2px(this, 3f).toInt(), Color.parseColor("#FF0000")))
                }
                ooPoly.dottedStroke(true)
                ooPoly.dottedStrokeType(PolylineDottedLineType.DOTTED_LINE_CIRCLE_RECTANGLE)
                mAMap.addOverlay(ooPoly)
                // Removing polygon efids here is what makes the circle pass below skip them.
                mCenterCircleLatLng?.remove(it.first)
                mCenterCircleRadius?.remove(it.first)
            }
        }
        // Iterates a read-only snapshot of the trimmed map. It skips otherArea.efid and any center
        // that is exactly 0,0.
        mCenterCircleLatLng?.toMap()?.forEach {
            if (it.key != otherArea?.efid) {

                val latLngX = it.value
                val split = latLngX.split(",").toTypedArray()
                val x = split[0].toDouble()
                val y = split[1].toDouble()

                // 检查坐标是否为0,0，如果是则忽略
                if (x == 0.0 && y == 0.0) {
                    return@forEach
                }

                // The stored value is also "lng,lat", so the second number becomes the latitude.
                val latLng = LatLng(y, x)
                // Create circle for markers
                val options = CircleOptions()
                options.center(latLng)
                // Radius lookup order: local copy, then otherArea's map, then a per-efid fallback
                // for missing or non-positive values.
                options.radius(getCenterRadiusByEfid(it.key)) // 设置被交换到mCenterCircleRadius的值
                
                // Set colors based on area type using efTypeMap
                val areaType = otherArea?.efTypeMap?.get(it.key)
                val isSafeArea = when (areaType) {
                    "safe" -> true
                    "danger" -> false
                    else -> it.key.startsWith("EFID") // fallback to efid prefix check
                }
                
                if (isSafeArea) {
                    // Safe area: blue circle
                    options.fillColor(Color.parseColor("#0A35A5F0"))
                    options.stroke(Stroke(dip2px(this, 3f).toInt(), Color.parseColor("#35A5F0")))
                } else {
                    // Danger area: red circle
                    options.fillColor(Color.parseColor("#0AFF0000"))
                    options.stroke(Stroke(dip2px(this, 3f).toInt(), Color.parseColor("#FF0000")))
                }
                options.dottedStroke(true)
                options.dottedStrokeType(CircleDottedStrokeType.DOTTED_LINE_RECTANGLE)
                mAMap.addOverlay(options)
            }
        }
        // Uses the untrimmed efCenterPoints, so polygon zones get a center marker as well. This
        // pass excludes mEfid, whereas the circle pass excludes otherArea.efid.
        val centerLatLng = otherArea?.efCenterPoints
        if (centerLatLng?.isNotEmpty() == true) {
            centerLatLng.forEach {
                var latLngX = it.value
                val split = latLngX.split(",").toTypedArray()
                var x = split[0].toDouble()
                var y = split[1].toDouble()
                val latLng = LatLng(y,x)
                val options = (MarkerOptions()).apply {
                    position(latLng)
                    icon(
                        when (it.key) {
                            "EFID1" -> {
                                BitmapDescriptorFactory.fromResource(R.drawable.point_active_child)
                            }

                            "EFID2" -> {
                                BitmapDescriptorFactory.fromResource(R.drawable.point_daughter)
                            }

                            else -> {
                                BitmapDescriptorFactory.fromResource(R.drawable.point_active_other)
                            }
                        }
                    )
                    zIndex(0)
                    flat(true)
                    anchor(0.5f, 0.5f)
                }
                if(it.key != mEfid) {
                    mAMap.addOverlay(options)
                }
            }
        }
    }
    // On RESULT_OK the POI's "desc" goes into the search field and "info" becomes addressDesc. The
    // coordinate becomes latLng, and isPoiSearchResultActive is set so the next finished camera
    // move cannot geocode over the POI address. A canceled search sets
    // skipMarkerRelayoutAfterPoiSearchDismiss for onWindowFocusChanged.
    private fun initLauncher() {
        poiSetLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val descDetail = result?.data?.getStringExtra("desc")
                val lati = result?.data?.getDoubleExtra("lat", 0.0)
                val longi = result?.data?.getDoubleExtra("lng", 0.0)
                val address = result?.data?.getStringExtra("info")
                LogUtil.e("result desc = $descDetail + lat = $lati  + lng = $longi + info = $address")
                val latLng = LatLng(lati!!,longi!!)
                // 更新 desc 到 EditText
                dataBinding.radiusText.setText(descDetail)
                viewModel.addressDesc.set(address.toString())
                LogUtil.e("result addressDesc = ${viewModel.addressDesc.get().toString()}")
                // 更新坐标并设置 Marker 和 Circle
                viewModel.latLng.value = LatLng(lati,longi)

                // 标记为POI搜索结果激活，避免onMapStatusChangeFinish覆盖圆形位置
                isPoiSearchResultActive = true

                // 延迟执行，等待地图布局稳定并刷新 visualCenterY
                mMapView.postDelayed({
                    // Posted 50 ms later so the MapView has its measured height after the search
                    // screen closes. visualCenterY is refreshed before setMarkerAndCenterMap reads
                    // it.
                    if (!isFinishing && !isDestroyed) {
                        if (mMapView.height > 0) {
                            visualCenterY = mMapView.height / 2
                        }
                        setMarkerAndCenterMap(latLng)
                        mAMap.uiSettings.setLatLngGesturesCenter(latLng)
                    }
                }, 50)
                // addressType is set to 0 here. The headView click sets 1 for 200 ms and the
                // addressImage click sets 2 for 500 ms, after which each goes back to 0.
                viewModel.addressType.value = 0
            } else {
                // 返回未选点，由onWindowFocusChanged延迟重新布局标记
                skipMarkerRelayoutAfterPoiSearchDismiss = true
            }
        }
    }
    // Bigger circles get a wider view. Examples: 500 gives 17, 300 gives 18, 200 gives 18.5, and
    // 150 falls to the else branch and gives 19 because its range is exclusive at 150.
    private fun getZoomLevelByRadius(radius: Int): Float {
        // 根据半径（单位：m）分档映射缩放级别
        return when {
            radius > 400 && radius <= 500 -> 17f
            radius > 350 && radius <= 400 -> 17.5f
            radius > 250 && radius <= 350 -> 18f
            radius > 150 && radius <= 250 -> 18.5f
            else -> 19f
        }
    }

    /**
     * 定位快速按钮：使用手机定位功能，直接标记到当前位置
     */
    private fun checkPhonePermission(){
        // With coarse location granted, the takeIf yields null and the elvis branch starts
        // location directly. Without coarse but with fine, location also starts. With neither,
        // permissions are requested under request code 1 and the explanation dialog is posted 500
        // ms later.
        PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            .takeIf { !it }
            ?.apply {
                if (!PermissionUtils.hasPermissions(
                        this@GuardAreaPointSettingBaiduActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )){
                    val locationPermissionName = getString(R.string.permission_location)
                    // 申请定位权限，并延迟500ms显示用途说明弹框
                    ActivityCompat.requestPermissions(this@GuardAreaPointSettingBaiduActivity, PermissionUtils.locationPermissions, 1)

                    // Kept in a field so onRequestPermissionsResult can cancel it through
                    // closePendingShowUseRunnable before it shows.
                    mPendingShowUseRunnable = Runnable {
                        mShowUseDialog = (ShowAuthUseRequest.showCurDialogUseNewInfo(
                            this@GuardAreaPointSettingBaiduActivity,
                            getString(
                                R.string.follow_obtain_location_mustt_open,
                                getString(R.string.safe_play),locationPermissionName
                            )+getString(R.string.follow_obtain_location_mustt_open_2,getString(R.string.safety_equipment))
                        ))
                    }
                    myPermissionHandler = android.os.Handler(android.os.Looper.getMainLooper())
                    myPermissionHandler?.postDelayed(mPendingShowUseRunnable!!, 500)
                }else{
                    mLocationRetryCount = 0 // 重置重试计数
                    setPhoneLocation()
                }
            } ?:apply {
            mLocationRetryCount = 0 // 重置重试计数
            setPhoneLocation()
        }
    }

    /**
     * 取消待显示的用途说明弹框并关闭已显示的弹框
     */
    private fun closePendingShowUseRunnable() {
        // Removes the posted runnable if it has not run yet, then dismisses the dialog if it is
        // already showing.
        mPendingShowUseRunnable?.let { myPermissionHandler?.removeCallbacks(it) }
        mPendingShowUseRunnable = null
        ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog)
    }

    // Stopping first sets mlocationClient to null, so startPhoneLocation always takes the branch
    // that builds a new client.
    private fun setPhoneLocation() {
        stopPhoneLocation()
        startPhoneLocation()
    }

    private fun startPhoneLocation() {
        // Checks permissions again because this method is also reached from
        // onRequestPermissionsResult and from the retry posts, not only from checkPhonePermission.
        if (!PermissionUtils.hasPermissions(this@GuardAreaPointSettingBaiduActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
            && !PermissionUtils.hasPermissions(this@GuardAreaPointSettingBaiduActivity, Manifest.permission.ACCESS_FINE_LOCATION)){
            val locationPermissionName = getString(R.string.permission_location)

            ActivityCompat.requestPermissions(this, PermissionUtils.locationPermissions, 1)

            mPendingShowUseRunnable = Runnable {
                mShowUseDialog = (ShowAuthUseRequest.showCurDialogUseNewInfo(
                    this@GuardAreaPointSettingBaiduActivity,
                    getString(
                        R.string.follow_obtain_location_mustt_open,
                        getString(R.string.safe_play),locationPermissionName
                    )+getString(R.string.follow_obtain_location_mustt_open_2,getString(R.string.safety_equipment))
                ))
            }
            myPermissionHandler = android.os.Handler(android.os.Looper.getMainLooper())
            myPermissionHandler?.postDelayed(mPendingShowUseRunnable!!, 500)
            return
        }
        if (null == mlocationClient) {
            try {
                mlocationClient = LocationClient(this)
                // The listener is registered before start(), so the first fix is delivered to it.
                mlocationClient?.registerLocationListener(myLocationListenner)
                mlocationClient?.setLocOption(getLocationClientOption())
                mlocationClient?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Reached only when a client still exists, for example when coming from
            // onRequestPermissionsResult without a preceding stop. A client that is already
            // started is left alone.
            if (!mlocationClient!!.isStarted) {
                mlocationClient?.setLocOption(getLocationClientOption())
                mlocationClient?.start()
            }
        }
    }

    // Stops the client, unregisters the shared listener and drops the reference, so the next start
    // builds a new client.
    private fun stopPhoneLocation() {
        if (null != mlocationClient) {
            mlocationClient?.stop()
            mlocationClient?.unRegisterLocationListener(myLocationListenner)
            mlocationClient = null
        }
    }

    // Asks for high-accuracy mode with GPS and bd09ll coordinates, the coordinate type the map's
    // LatLng values use here. The location description is requested because it fills addressDesc
    // on success.
    private fun getLocationClientOption(): LocationClientOption {
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy // 高精度定位模式
        option.openGps = true // 是否打开GPS
        option.coorType = "bd09ll" // 设置返回值的坐标类型
        option.setIsNeedLocationDescribe(true)
        return option
    }
    
    // An inner class, so it can read the activity's retry counter and lifecycle state and update
    // viewModel and the map.
    inner class MyLocationListenner : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation) {
            if (isFinishing || isDestroyed) return
            
            // Any locType outside this listed set counts as a usable fix and goes to the success
            // path. Code 69 is handled separately below; the other listed codes fall through to
            // the retry path at the end.
            if (location.locType != 0 && location.locType != 62 && location.locType != 63 &&
                location.locType != 67 && location.locType != 68 && location.locType != 505 &&
                location.locType != 162 && location.locType != 167 && location.locType != 69) {

                // 坐标无效（为0），尝试重试
                if ((location.latitude == 0.0 && location.longitude == 0.0) ||
                    (Math.abs(location.latitude) < 1e-10 && Math.abs(location.longitude) < 1e-10)) {
                    // Zero coordinates are retried up to twice, 100 ms apart. After that location
                    // stops without a message, and the map keeps its current point.
                    if (mLocationRetryCount < MAX_LOCATION_RETRIES) {
                        mLocationRetryCount++
                        mLocationRetryHandler.postDelayed({
                            if (!isFinishing && !isDestroyed) {
                                setPhoneLocation()
                            }
                        }, LOCATION_RETRY_DELAY_MS)
                    } else {
                        stopPhoneLocation()
                    }
                    return
                }

                // 定位成功，重置计数
                mLocationRetryCount = 0

                // The client is stopped before the fix is used, so no further callbacks re-center
                // the map.
                stopPhoneLocation()
                viewModel.latLng.value = LatLng(location.latitude, location.longitude)
                setMarkerAndCenterMap(LatLng(location.latitude, location.longitude))
                // With no description the moving placeholder is shown. The confirm button rejects
                // that text, so the user has to move the map to get a geocoded address.
                if (location.locationDescribe.isNullOrEmpty()){
                    viewModel.addressDesc.set(getString(R.string.desc_moving))
                }else{
                    viewModel.addressDesc.set(location.locationDescribe)
                }
                setMarkerAndCenterMap(LatLng(location.latitude, location.longitude))
                viewModel.addressType.value = 0
                return
            }

            // Code 69 shows a warning and stops at once, without using up any retries.
            if (location.locType == 69) {
                ToastUtil2.show(this@GuardAreaPointSettingBaiduActivity, resources.getString(R.string.get_loc_warning))
                stopPhoneLocation()
                return
            }

            // 定位失败，尝试重试
            if (mLocationRetryCount < MAX_LOCATION_RETRIES) {
                // Other listed codes count as failures and share the same retry budget as
                // zero-coordinate fixes.
                mLocationRetryCount++
                mLocationRetryHandler.postDelayed({
                    if (!isFinishing && !isDestroyed) {
                        setPhoneLocation()
                    }
                }, LOCATION_RETRY_DELAY_MS)
            } else {
                stopPhoneLocation()
            }
        }

    }
    // Priority: a saved area with a non-empty desc uses its own lat/lng; otherwise the watch's
    // current location; otherwise a toast and no marker. It runs in onCreate before layout, so the
    // fixed screen point computed now is recomputed in onWindowFocusChanged once the view sizes
    // are known.
    fun getData() {
        if (mCommonAreaGuard.desc.length > 0) {
            viewModel.addressDesc.set(mCommonAreaGuard.desc)
            setMarkerAndCenterMap(LatLng(mCommonAreaGuard.lat, mCommonAreaGuard.lng))
        } else if (mWatch.curLocation==null || mWatch.curLocation?.baidulatLng==null){
            ToastUtil2.show(this, getString(R.string.curlocation_null))
        } else {
            viewModel.addressDesc.set(mWatch.curLocation?.description)
            val baidulatLng = mWatch.curLocation?.baidulatLng
            setMarkerAndCenterMap(baidulatLng!!)
        }
    }
    // Collects extras across steps: confirm adds desc, lat, lng and radius, and onSnapshotReady
    // adds the image bytes. The LiveEventBus handler reads it back.
    val resultIntent = Intent()
    // 标记POI搜索结果页关闭后，onWindowFocusChanged延迟一段时间再重新布局标记。
    private var skipMarkerRelayoutAfterPoiSearchDismiss = false
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_top_cancel -> {
                finish()
            }
            // The search bar opens the POI search screen; its result is handled in the callback
            // registered in initLauncher.
            R.id.search_bar -> {
            // 点击顶部相对布局区域进入POI二级搜索页面，而不是键盘页
                val intent = Intent(this, POISearchActivity::class.java)
                    .putExtra("title", getString(R.string.guard_area_point_add))
                poiSetLauncher.launch(intent)
            }
            R.id.headView -> {

                // Uses the watch's last location only when a Baidu coordinate exists; addressType
                // is 1 for 200 ms.
                if (mWatch.curLocation!=null && mWatch.curLocation.baidulatLng != null){
                    viewModel.addressType.value = 1
                    clearSearchBarInput()
                    viewModel.addressDesc.set(mWatch.curLocation?.description)
                    val baidulatLng = mWatch.curLocation?.baidulatLng
                    setMarkerAndCenterMap(baidulatLng!!)
                    dataBinding.root.postDelayed({
                        viewModel.addressType.value = 0
                    }, 200)
                }else {
                    ToastUtil2.show(this, getString(R.string.curlocation_null))
                }
            }
            R.id.addressImage -> {
                // Fast clicks are ignored. addressType is reset after 500 ms only if it still
                // holds 2, so a later change is not overwritten.
                if (ClickUtils.isFastClick()) return
                viewModel.addressType.value = 2
                clearSearchBarInput()
                dataBinding.root.postDelayed({
                    val currentValue = viewModel.addressType.value
                    if (currentValue == 2) {
                        viewModel.addressType.value = 0
                    }
                }, 500)
                checkPhonePermission()
            }
            // Confirm runs in this order: address check, overlap check, result extras, optional
            // safeAdd hand-off, re-center and zoom, then the snapshot one second later.
            R.id.button_onry -> {
                // 检查地址是否有效
                val desc = viewModel.addressDesc.get()
                // The moving placeholder counts as no address, because a geocode is still pending
                // or has failed.
                if (desc.isNullOrEmpty() || desc == getString(R.string.desc_moving)) {
                    ToastUtil2.show(this, getString(R.string.plese_enter_valid_addr))
                    return
                }

                if (checkLoctionEnable()){
                    // 保存基本地址信息
                    resultIntent.putExtra("desc", viewModel.addressDesc.get().toString())
                    resultIntent.putExtra("lat", viewModel.latLng.value?.latitude)
                    resultIntent.putExtra("lng", viewModel.latLng.value?.longitude)
                    // 保存可交互修改后的半径
                    resultIntent.putExtra("radius", currentRadius)

                    // Writes the chosen point into otherArea as "lng,lat" with the radius under
                    // mEfid, mirrors both into the local maps, and opens the drawing screen with
                    // the JSON. onSnapshotReady then keeps this activity open.
                    if (type != null && type == "safeAdd") {
                        otherArea!!.desc = viewModel.addressDesc.get() as String
                        otherArea!!.lat = viewModel.latLng.value?.latitude!!
                        otherArea!!.lng = viewModel.latLng.value?.longitude!!

                        // 获取当前区域的半径
                        val areaRadius = getCurrentAreaRadius()
                        val centerPoint = "${otherArea!!.lng},${otherArea!!.lat}"
                        
                        // 更新主要字段
                        otherArea!!.efCenterPoints.put(mEfid, centerPoint)
                        otherArea!!.efCenterRadius.put(mEfid, areaRadius)
                        
                        // 同步更新本地映射字段
                        mCenterCircleLatLng?.put(mEfid, centerPoint)
                        mCenterCircleRadius?.put(mEfid, areaRadius)
                        var intent_ = Intent(
                            this,
                            AreaGuardDrawMapZoneActivity::class.java
                        ).apply {
                            putExtra("drawType", "safeAdd")
                            putExtra("areaDangerousToGuard", Gson().toJson(otherArea))
                            mApp.sdcardLog(
                                "===== GuardAreaPointSettingBaiduActivity ohterArea = "
                                        + Gson().toJson(otherArea)
                            )
                        }
                        startActivity(intent_)
                    }


                    // 截图区域：以可视中心向上/向下各 MAP_SNAPSHOT_HALF_HEIGHT_DP
                    val bitmapRect = run {
                        // The snapshot band is full width and spans MAP_SNAPSHOT_HALF_HEIGHT_DP
                        // above and below the visual center. topY can be negative when the center
                        // lies near the top edge.
                        val centerY = getMapSnapshotCenterY()
                        val topY = centerY - DensityUtil.dp2px(this@GuardAreaPointSettingBaiduActivity, MAP_SNAPSHOT_HALF_HEIGHT_DP)
                        val bottomY = centerY + DensityUtil.dp2px(this@GuardAreaPointSettingBaiduActivity, MAP_SNAPSHOT_HALF_HEIGHT_DP)
                        Rect(0, topY, mMapView.width, bottomY)
                    }
                    // Setting this to false makes the redraw below drop the default caption, so
                    // the caption is not in the snapshot.
                    isFirstEnter=false;
                    viewModel.latLng.value?.let { setMarkerAndCenterMap(it) }
                    // 根据 currentRadius 计算缩放级别，缩放动画后延时1000ms截图
                    var zoomLevel = getZoomLevelByRadius(currentRadius)
                    // A 500 ms zoom animation to the level for the current radius, for example
                    // zoom 18 for 300 m. The snapshot is taken at 1000 ms, after the animation has
                    // had time to finish.
                    mAMap.animateMapStatus(
                        MapStatusUpdateFactory.newLatLngZoom(
                            viewModel.latLng.value,
                            zoomLevel
                    ), 500)
                    // Handler() with no arguments uses the looper of the calling thread, which is
                    // the main thread inside onClick.
                    Handler().postDelayed({
                        try {
                            // 检查地图是否已准备好且Activity未销毁
                            if (isMapReadyForSnapshot()) {
                                // The bitmap arrives asynchronously in onSnapshotReady because
                                // this activity is the callback.
                                mAMap.snapshotScope(bitmapRect,this@GuardAreaPointSettingBaiduActivity)
                            } else {
                                LogUtil.e("buttom_add: Map not ready or activity destroyed, skipping snapshot")
                                // Finishing without setResult leaves the caller with the default
                                // canceled result, even though resultIntent already holds extras.
                                finish() // 直接结束Activity
                            }
                        } catch (e: Exception) {
                            LogUtil.e("buttom_add: Failed to take snapshot", e)
                            finish() // 异常时直接结束Activity
                        }
                    }, 1000)
                }

            }
        }

    }

    // The map is initialised first because getData draws on it. The seek bar comes before getData
    // so the circle uses the resolved radius. The launcher must be registered during onCreate.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化地图
        initMapView()
        initRadiusSeekBar()
        getData()
        initLauncher()
        checkAuth()
        // 初始化 LiveEventBus 监听
        initLiveEventBus()
        // 设置状态栏颜色为白色
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white))
    }

    override fun onDestroy() {
        super.onDestroy()
        
        LogUtil.d("GuardAreaPointSettingBaiduActivity onDestroy")

        // Pending retries are removed so setPhoneLocation cannot run on a destroyed activity.
        mLocationRetryHandler.removeCallbacksAndMessages(null)
        // 清理InfoWindow和相关资源
        mAMap.hideInfoWindow()
        mInfoWindow = null
        
        // 销毁地图
        mMapView.onDestroy()
        
        // 停止定位
        if (null != mlocationClient) {
            stopPhoneLocation()
        }
        
        // 销毁地理编码器
        mGeoCoder.destroy()
    }

    // Leaving the screen stops any location request in progress; the user has to tap the location
    // button again.
    override fun onPause() {
        super.onPause()
        // 暂停地图
        mMapView.onPause()
        
        // 停止定位
        if (null != mlocationClient) {
            stopPhoneLocation()
        }
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    // Both request sites use code 1. If any permission was denied and one of them will no longer
    // show a rationale, the pending dialog is canceled and any shown dialog closed; otherwise only
    // a shown dialog is dismissed. Location starts only if coarse or fine is now granted.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            val denied = grantResults.any { it == PackageManager.PERMISSION_DENIED }
            if (denied && permissions.any { !shouldShowRequestPermissionRationale(it) }) {
                // 权限被拒绝且不再提示时，取消待显示的说明弹框
                closePendingShowUseRunnable()
            } else {
                ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog)
            }
            if (!PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && !PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ToastUtil2.show(this, getString(R.string.get_loc_warning))
                return
            }
            startPhoneLocation()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        //这个函数在界面可见的时候会多次调用到，除了在最初可见时调用外，当你弹出一个popupwindow时，
        //  焦点到了popupwindow上，此函数会被调用一次，
        //  取消了popupwindow的时候此函数又会被调用一次。所以为了确保该位置设置的有效性，要放在onWindowFocusChanged（）函数中

        if (hasFocus) {
            // 更新可视中心
            if (mMapView.height > 0) {
                visualCenterY = mMapView.height / 2
            }
            val centerY = if (visualCenterY > 0) visualCenterY else (mMapView.height / 2)
            // After a canceled POI search, the marker is laid out again 50 ms later without moving
            // the camera, so the user's point does not jump.
            if (skipMarkerRelayoutAfterPoiSearchDismiss) {
                // 搜索页关闭后延迟重新布局标记
                mMapView.postDelayed({
                    if (!isFinishing && !isDestroyed && skipMarkerRelayoutAfterPoiSearchDismiss) {
                        if (mMapView.height > 0) {
                            visualCenterY = mMapView.height / 2
                        }
                        val initialX = mMapView.width / 2
                        val resolvedCenterY = if (visualCenterY > 0) visualCenterY else (mMapView.height / 2)
                        // animateMap false keeps the camera still. The point branch of
                        // setMarkerAndCircle prefers the previous circle center, so the geographic
                        // point is kept.
                        setMarkerAndCircle(null, Point(initialX, resolvedCenterY), false)
                        skipMarkerRelayoutAfterPoiSearchDismiss = false
                    }
                }, 50)
            } else {
                // 检查是否已经从POI搜索结果返回（只有在需要时才处理）
                if (!isPoiSearchResultActive) {
                    // 初始位置设置，使用地图中心点
                    setMarkerLoc(mMapView.width / 2, centerY)
                } else {
                    // The POI move is left to the delayed setMarkerAndCenterMap call from the
                    // launcher callback.
                    LogUtil.d("POI搜索结果激活中，跳过onWindowFocusChanged中的位置设置")
                    // POI搜索结果标志由onMapStatusChangeFinish在动画结束后重置
                }
            }
        }
    }


    // The screenY argument is used only when visualCenterY is not positive. The redraw keeps the
    // current circle center and re-centers the camera at the current zoom.
    private fun setMarkerLoc(screenX: Int, screenY: Int) {
        if (mAMap.mapStatus!=null) {
            val centerY = if (visualCenterY > 0) visualCenterY else screenY
            var point = Point(screenX, centerY)
            setMarkerAndCircle(null, point)
        }
    }

    /**
     * Update circle position based on map center.
     */
    private fun updateCirclePosition() {
        // Projects the visual screen center back to a LatLng and moves only the circle; the marker
        // is pinned to the screen. A zero-size view is skipped because the projection would give a
        // meaningless point.
        try {
            // 检查MapView状态
            if (mMapView.width <= 0 || mMapView.height <= 0) {
                LogUtil.e("MapView size invalid, skip updating circle position")
                return
            }
            
            val projection = mAMap.projection ?: run {
                LogUtil.e("百度地图投影对象为空")
                return
            }
            
            val centerY = if (visualCenterY > 0) visualCenterY else (mMapView.height / 2)
            val centerPoint = Point(mMapView.width / 2, centerY)
            val centerLatLng = projection.fromScreenLocation(centerPoint)
            bdCircle?.setCenter(centerLatLng)
        } catch (e: Exception) {
            LogUtil.e("更新圆圈位置异常: ${e.message}")
        }
    }
    
    /**
     * Update both circle position and radius.
     */
    private fun updateCirclePositionAndRadius() {
        // Sets the circle center from viewModel.latLng and its radius from currentRadius, but only
        // when a latLng exists.
        viewModel.latLng.value?.let { latLng ->
            bdCircle?.setCenter(latLng)
            bdCircle?.setRadius(currentRadius)
        }
        
        // 添加调试信息
        val markerPos = bdMarker?.position
        val circleCenter = bdCircle?.center
        LogUtil.d("Marker position: $markerPos, Circle center: $circleCenter")
    }

    private fun updateMapZoomForCurrentRadius() {
        // Returns silently until the map has loaded or when the activity is closing. The
        // isInitialized checks guard the lateinit fields.
        if (!::mAMap.isInitialized || !::mMapView.isInitialized || !isMapReady || isFinishing || isDestroyed) return
        // Centers on the chosen point, or on the camera target if none has been set; with neither
        // there is nothing to zoom to.
        val center = viewModel.latLng.value ?: (mAMap.mapStatus?.target ?: return)
        val level = getZoomLevelByRadius(currentRadius)
        // 200 ms, shorter than the 500 ms used elsewhere, so zoom keeps up with seek bar steps.
        mAMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, level), 200)
    }

    private fun setMarkerAndCenterMap(latLng: LatLng) {
        setMarkerAndCircle(latLng, null)
    }

    // Central redraw. Given a LatLng, the marker is pinned at the visual center and the camera
    // zooms for the radius. Given a screen Point, the geographic point is taken from the previous
    // circle, the projection, or the camera target, and the current zoom is kept. Both overlays
    // are recreated each call.
    private fun setMarkerAndCircle(latLng: LatLng?, point: Point?, animateMap: Boolean = true) {
        try {
            if (isFinishing || isDestroyed) {
                LogUtil.e("setMarkerAndCircle: Activity destroyed, skipping operation")
                return
            }
            
            LogUtil.d("setMarkerAndCircle  isFirstEnter = $isFirstEnter animateMap=$animateMap")
            // Determine the latitude/longitude to set
            var finalLatLng: LatLng? = null
            var finalPoint: Point? = null

            // 清除旧标记和圆圈
            bdMarker?.remove()
            bdCircle?.remove()
            
            // Example: width 1080, height 1600 and visualCenterY -1 give the fixed point (540,
            // 800).
            if (latLng != null) {
                finalLatLng = latLng
                // 使用可视中心
                val centerY = if (visualCenterY > 0) visualCenterY else (mMapView.height / 2)
                finalPoint = Point(mMapView.width / 2, centerY)
            } else if (point != null) {
                // Prefers the previous circle's center, then the projected point, then the camera
                // target.
                finalPoint = point
                val projection = mAMap.projection
                // 保留当前圆心，避免短暂将 Marker 放在地图中心导致落点偏移
                finalLatLng = bdCircle?.center
                    ?: (projection?.fromScreenLocation(point) ?: mAMap.mapStatus.target)
                // Written back so confirm and later zoom updates use the same point the overlays
                // show.
                viewModel.latLng.value = finalLatLng
            } else {
                LogUtil.e("Both lat and screenPoint are null")
                return
            }
            
            // The caption appears only before the first interaction. The anchor's y value changes
            // with it: 0.88 with a caption and 0.95 without.
            val desText = if (isFirstEnter) getString(R.string.map_default_marker_text) else ""
            val background = getBaiduBitmapDescription(desText)
            val anchorY = if (desText.isEmpty()) 0.95f else 0.88f
            // fixedScreenPosition keeps the marker at finalPoint on screen while the map pans.
            // That is why onMapStatusChange only has to move the circle.
            val b2: MarkerOptions = MarkerOptions()
                .position(finalLatLng)
                .icon(background)
                .perspective(true)
                .fixedScreenPosition(finalPoint)
                .anchor(0.5f, anchorY)

            try {
                mAMap.projection?.fromScreenLocation(finalPoint)
            } catch (e: Exception) {
            }
            
            // 补充半径调整设置：同步更新外圈半径与配色
            val circleOps = CircleOptions()
            circleOps.center(finalLatLng)
            // 使用 currentRadius 作为圆圈半径
            circleOps.radius(currentRadius)
            circleOps.fillColor(Color.parseColor("#0A35A5F0"))
            circleOps.stroke(Stroke(dip2px(this, 3f).toInt(), Color.parseColor("#35A5F0")))
            bdCircle = mAMap.addOverlay(circleOps) as Circle
            
            bdMarker = mAMap.addOverlay(b2) as Marker

            // 仅在 animateMap 为 true 时移动地图到新的标记位置
            if (animateMap) {
                // A Point call keeps the current zoom. A LatLng call zooms for the radius, for
                // example 18.5 for 200 m.
                val mapStatusUpdate = if (point != null) {
                    // 保持当前缩放级别
                    MapStatusUpdateFactory.newLatLngZoom(finalLatLng, mAMap.mapStatus.zoom)
                } else {
                    // 按当前半径计算缩放级别
                    MapStatusUpdateFactory.newLatLngZoom(finalLatLng, getZoomLevelByRadius(currentRadius))
                }
                mAMap.animateMapStatus(mapStatusUpdate,500)
            }
        } catch (e: Exception) {
            LogUtil.e("setMarkerAndCircle: Failed to set marker and circle", e)
        }
    }
    /**
     * 将标记布局生成 BitmapDescriptor 对象（用于 Overlay）
     * @return BitmapDescriptor 对象
     */
    private fun getBaiduBitmapDescription(alias: String): BitmapDescriptor {
        // Inflates a new marker view on each call. The caption container is hidden when the text
        // is empty, and fromView renders the view into the descriptor.
        val view = LayoutInflater.from(this).inflate(R.layout.view_map_symbol, null)
        val rlAlias = view.findViewById<RelativeLayout>(R.id.rlAlias)
        val aliasText = view.findViewById<TextView>(R.id.map_maker_alias)
        aliasText.text = alias
        if (TextUtils.isEmpty(alias)) {
            rlAlias.visibility = View.GONE
        }
        
        // 使用点状标记
        val background = BitmapDrawable(
            resources,
            BitmapFactory.decodeResource(resources, R.drawable.point_active_wifi)
        )
        view.findViewById<ImageView>(R.id.map_maker_img).background = background
        
        return BitmapDescriptorFactory.fromView(view)
    }

    // Multiplies by display density without rounding. For example, 3 dp at density 3.0 gives 9.0.
    fun dip2px(context: Context, dipValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dipValue * scale
    }

    // A forward geocode result with a location moves latLng, the marker and the camera to it.
    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
        if (null != geoCodeResult && null != geoCodeResult.location) {
            val latLng = geoCodeResult.location
            viewModel.latLng.setValue(LatLng(latLng.latitude, latLng.longitude))
            setMarkerAndCenterMap(latLng)
        }
    }

    // Ignored while finishing and on any error. The formatted POI address wins over the plain
    // address. If both are empty the current text stays, which may be the moving placeholder that
    // confirm rejects.
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (isFinishing || isDestroyed) {
            return
        }

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtil.e("onGetReverseGeoCodeResult error=${result?.error}")
            return
        }

        val poiAddress = result.formattedPoiAddress?.takeIf { it.isNotEmpty() }
        val detailedAddress = poiAddress ?: result.address?.takeIf { it.isNotEmpty() }

        if (!detailedAddress.isNullOrEmpty()) {
            viewModel.addressDesc.set(detailedAddress)
        }
    }

    // Only requests the address for the clicked point; the marker and viewModel.latLng stay where
    // they are.
    override fun onMapClick(latLng: LatLng?) {
        // 点击地图后，获取该点的地址信息
        val reverseGeoCodeOption = ReverseGeoCodeOption()
            .location(latLng)
        mGeoCoder.reverseGeoCode(reverseGeoCodeOption)
    }

    // Same as onMapClick, but for a POI tap. A POI without a position is ignored.
    override fun onMapPoiClick(mapPoi: MapPoi?) {
        if (mapPoi == null) {
            return
        }
        val pos = mapPoi.position
        val reverseGeoCodeOption = pos?.let { ReverseGeoCodeOption().location(it) }
        if (reverseGeoCodeOption != null) {
            mGeoCoder.reverseGeoCode(reverseGeoCodeOption)
        }
    }

    /**
     * 百度地图已准备好进行截图
     * @param bitmap 截图结果
     */
    override fun onSnapshotReady(bitmap: Bitmap?) {
        // Compresses the band to JPEG at quality 100 and puts the bytes in resultIntent as
        // "safeByteArray" with RESULT_OK. On safeAdd the activity stays open for the drawing
        // screen; otherwise it finishes. A null bitmap finishes without setting a result.
        try {
            // 检查Activity状态
            if (isFinishing || isDestroyed) {
                LogUtil.e("onSnapshotReady: Activity destroyed, skipping processing")
                return
            }
            
            if (bitmap != null) {
                val baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                val byteArray = baos.toByteArray()
                baos.close()
                resultIntent.putExtra("safeByteArray", byteArray)
                setResult(RESULT_OK, resultIntent)
                if (type != null && type == "safeAdd") {
                    return
                }
                finish()
            } else {
                LogUtil.e("onSnapshotReady: Bitmap is null")
                finish() // 直接结束Activity
            }
        } catch (e: Exception) {
            LogUtil.e("onSnapshotReady: Failed to process snapshot", e)
            // 确保Activity被正确关闭
            if (!isFinishing && !isDestroyed) {
                finish()
            }
        }
    }
    
    /**
     * 检查地图是否准备好进行截图
     */
    private fun isMapReadyForSnapshot(): Boolean {
        // Checks the activity state and a non-zero view size only. Whether the map has loaded is
        // not part of this check.
        return !isFinishing && !isDestroyed &&
               mMapView.width > 0 && mMapView.height > 0
    }
    
    /**
     * 初始化半径滑动条为自定义滑块（min..max）。
     */
    private fun initRadiusSeekBar() {
        // 默认半径来源于 CommonAreaGuard.radiusSet，范围固定为 [50..500]
        defaultRadius = mCommonAreaGuard.radiusSet().coerceIn(RADIUS_MIN_M, RADIUS_MAX_M)

        // 若已保存半径（>0）则使用，否则使用默认半径；最终都裁剪到必须规则范围
        currentRadius = (mCommonAreaGuard.radius.takeIf { it > 0 } ?: defaultRadius)
            .coerceIn(RADIUS_MIN_M, RADIUS_MAX_M)
        // Example resolutions: radiusSet 30 gives a default of 50; a saved radius of 0 uses the
        // default; a saved 700 becomes 500.
        viewModel.radius.value = currentRadius

        circleRadiusBar = dataBinding.radiusSeekBar
        // 按 50 m 刻度共 (500 - 50) / 50 = 9 档
        val steps = 9
        circleRadiusBar?.max = steps

        // Integer division: 200 gives progress 3. A saved 220 also gives 3, so the bar shows the
        // 200 step while currentRadius stays 220 until the user drags.
        circleRadiusBar?.progress = ((currentRadius - RADIUS_MIN_M) / RADIUS_STEP_M)
            .coerceIn(0, steps)
        updateRadiusText(currentRadius)

        // Only changes made by the user are handled, so setting progress above does not re-run
        // this logic.
        circleRadiusBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    currentRadius = (progress * RADIUS_STEP_M + RADIUS_MIN_M).coerceIn(RADIUS_MIN_M, RADIUS_MAX_M)
                    viewModel.radius.value = currentRadius
                    updateRadiusText(currentRadius)
                    // The circle resizes at once, the zoom animates to the new level, and a toast
                    // appears for values below the default.
                    bdCircle?.setRadius(currentRadius)
                    updateMapZoomForCurrentRadius()
                    showBelowDefaultRadiusToastIfNeeded()
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

     // Runs two passes and stops at the first conflict with a toast, returning false. First, each
     // other zone with at least three parsable vertices is tested as a polygon against the current
     // circle. Then each remaining other center is tested as a circle. mEfid is skipped in both
     // passes.
     private fun checkLoctionEnable():Boolean {
        LogUtil.e("checkLoctionEnable  value = ${viewModel.latLng.value}")
        LogUtil.e("checkLoctionEnable  otherArea efAllPoints = ${otherArea?.efAllPoints}" + """  ---- size = ${otherArea?.efAllPoints?.size}""")
        /**
         * 检查是否有相交点位
         */
        otherArea!!.efAllPoints!!.forEach { pair ->
            if (pair.first != mEfid) {
                val otherZoneLatLng = pair.second.toMutableList()
                if (otherZoneLatLng.size < 3) {
                    LogUtil.e("BDMapSDKException: points count can not less than three for efid: ${pair.first}")
                    return@forEach
                }
                val otherZoneLatLngs = ArrayList<LatLng>()

                otherZoneLatLng.forEach {
                    // Trailing empty fields are dropped, so "116.4,39.9," still gives two parts,
                    // while "a,b,c" gives three and is skipped.
                    val split = it.split(",".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                    if (split.size != 2) {
                        LogUtil.e("Invalid LatLng format: $it for efid: ${pair.first}")
                        return@forEach
                    } else {
                        val toDoubleOrNull = split[0].toDoubleOrNull()
                        val toDoubleOrNull1 = split[1].toDoubleOrNull()
                        if (toDoubleOrNull != null && toDoubleOrNull1 != null) {
                            otherZoneLatLngs.add(LatLng(toDoubleOrNull1, toDoubleOrNull))
                        }
                    }
                }
                // Unparsable vertices are dropped, so a zone can fall below three points here and
                // is then skipped.
                if (otherZoneLatLngs.size < 3) {
                    LogUtil.e("BDMapSDKException: otherZoneLatLngs count can not less than three for efid: ${pair.first}")
                    return@forEach
                }
                LogUtil.e("checkLoctionEnable  isCircleIntersectsPolygon otherZoneLatLngs = " + otherZoneLatLngs + """  ---- size = ${otherZoneLatLngs.size}""" +
                        """  --- efid = ${pair.first}""")
                //以圈圈的形式对比
                if (OverlayUtils.isCircleIntersectsPolygonBaidu(viewModel.latLng.value!!, currentRadius, otherZoneLatLngs)) {
                    ToastUtil2.show(
                        this@GuardAreaPointSettingBaiduActivity, getString(R.string.locate_region_no_overlap)
                    )
                    return false
                }
            }
        }
        // An efid with three or more points is treated as a polygon, so its center is not tested
        // again as a circle.
        val efidsWithEfAllPoints: Set<String> = otherArea!!.efAllPoints!!.filter { it.second.size >= 3 }.map { it.first }.toSet()

        // Only efids without a three-point polygon in efAllPoints are checked as circles, and
        // mEfid is excluded.
        otherArea!!.efCenterPoints.forEach {
            if (it.key != mEfid && it.key !in efidsWithEfAllPoints) {
                LogUtil.e("checkLoctionEnable  isCircleIntersectsPolygon efCenterPoints = ${it} ")
                val split = it.value.split(",".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                if (split.size != 2) {
                    LogUtil.e("Invalid LatLng format: ${it.value} for efid: ${it.key}")
                    return@forEach
                }
                // 解析圆心坐标
                val toDoubleOrNull = split[0].toDoubleOrNull()
                val toDoubleOrNull1 = split[1].toDoubleOrNull()
                if (toDoubleOrNull == null || toDoubleOrNull1 == null) {
                    return@forEach
                }
                // The stored value is "lng,lat", so the second number is the latitude.
                val centerLatLng = LatLng(toDoubleOrNull1, toDoubleOrNull)
                // 获取被检测圆的真实半径
                val targetRadius = getCenterRadiusByEfid(it.key)
                // 使用 areCirclesDisjoint 判断两圆是否不相交
                val areDisjoint = OverlayUtils.areCirclesDisjoint(
                    viewModel.latLng.value!!,
                    radius1 = currentRadius,
                    center2 = centerLatLng,
                    radius2 = targetRadius
                )
                // Any touch or overlap between the two circles blocks the confirm.
                if (!areDisjoint) {
                    // 两圆相交，判断不通过
                    ToastUtil2.show(
                        this@GuardAreaPointSettingBaiduActivity,
                        getString(R.string.locate_region_no_overlap)
                    )
                    return false
                }
            }
        }

        return true
    }
    
    /**
     * 根据 efid 从映射中解析被检测圆的半径，若不存在则回退默认半径。
     */
    private fun getCenterRadiusByEfid(efid: String): Int {
        // The local copy is checked before otherArea's map. A missing, zero or negative value
        // falls back to OverlayUtils.radiusGet for that efid.
        val mapValue = mCenterCircleRadius?.get(efid)
        val listValue = otherArea?.efCenterRadius?.get(efid)
        val resolved = mapValue ?: listValue
        val result = (if (resolved != null && resolved > 0) resolved else OverlayUtils.radiusGet(efid))
        return result
    }
    
    /**
     * 根据当前半径动态调整顶部提示半径文本。
     */
    private fun updateRadiusText(radiusMeters: Int) {
        // Called at start and on each user seek, so the title always shows the current radius in
        // meters.
        dataBinding.titleText.text = getString(R.string.allday_pic_guard_area_radius, radiusMeters.toString())
    }


    /**
     * 当当前半径小于默认半径时，显示提示。
     */
    private fun showBelowDefaultRadiusToastIfNeeded() {
        // Example: with default 200, choosing 150 shows the toast, and so does each later step
        // below 200.
        if (currentRadius < defaultRadius) {
            val msg = getString(R.string.allday_guard_area_radius_below_default, defaultRadius)
            ToastUtil2.show(this, msg)
        }
    }

    fun checkAuth() {
        // The callback's two arguments are ignored. Only the authorisation state read afterwards
        // decides whether the warning toast appears.
        PersonalAuth.getLocAuthResultFromCloud(mWatch.eid, mApp) { _, _ ->
            if (!PersonalAuth.isMapDataAuthorised(mApp, mWatch.eid)) {
                ToastUtil2.show(this@GuardAreaPointSettingBaiduActivity, getString(R.string.ques_authed_amap_use))
            }
        }
    }

    /**
     * 清空顶部搜索框输入，确保地址显示不受搜索框影响
     */
    private fun clearSearchBarInput() {
        val et = dataBinding.radiusText
        val txt = et.text
        // setText is called only when the field holds text, so an empty field is left untouched.
        if (!txt.isNullOrEmpty()) {
            et.setText("")
        }
    }

}
