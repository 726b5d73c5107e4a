/*
 * Lets the user trace a zone by finger over a Baidu map, checks it and saves it. Touch events fill
 * pointList in screen pixels and paint the stroke on a bitmap. On release, doPointToLine splits
 * the stroke into segments and doHasFocus counts crossings into count, focus1 and focus2. doCut
 * then trims or rejects the loop, projects it into mapLatLng and draws it as a polygon. Saving
 * runs saveResult, a delayed map snapshot, then onSnapshotReady, which either returns points and
 * image to the caller or calls setEXPEfence and uploads the image in sendPicData; isSaveCanceled
 * lets any step be abandoned.
 */
package com.evdevan.xun.allDayGuard.areaDangerousToGuard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleDottedStrokeType
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.PolylineDottedLineType
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.utils.AreaUtil
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welderex.wear.LoadingDialog4
import com.welderex.wear.ToastUtil3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.OverlayUtils
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuard
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DrawLineMsg
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.databinding.ActivityAreaGuardDrawMapZoneBinding
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog
import com.evdevan.xun.utils.CustomFileUtils
import com.evdevan.xun.utils.DensityUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil
import com.evdevan.xun.utils.ToastFastUtils
import com.evdevan.xun.utils.ToastUtil

import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Also acts as the snapshot callback: snapshotScope is given this activity, so the captured map
 * image arrives in onSnapshotReady.
 */
class AreaGuardDrawMapZoneActivity : BaseMvvmActivity<ActivityAreaGuardDrawMapZoneBinding, AreaGuardDrawMapZoneViewModel>(
    R.layout.activity_area_guard_draw_map_zone
), BaiduMap.SnapshotReadyCallback {

    /**
     * Gives access to curUser and sdcardLog on the app's own Application subclass.
     */
    private val mApp by lazy {
        this.application as BralalorApp
    }

    /**
     * Time of the last accepted delete tap; taps within 1500 ms of it are dropped in onClick.
     */
    private var lastDeleteClickTime = 0L

    /**
     * 0 means the main button will start drawing, 1 means it will reset. initData sets it back to
     * 0, so onClick must assign 1 after calling startDrawArea, which runs drawReset and thus
     * initData.
     */
    private var btnStatus = 0 // 0设置 1重新

    /**
     * Current and previous touch positions in firstImage pixels; during a move, downX and downY
     * hold the previous event, so each step paints one short segment.
     */
    var upX = 0f
    var upY = 0f
    var downX = 0f
    var downY = 0f

    /**
     * Set by doPointToLine when the stroke has too few points; ACTION_UP then treats the drawing
     * as failed instead of calling doCut.
     */
    private var isReDraw = false
    /**
     * Stroke points in firstImage pixels, in touch order; doCut trims it to the closed loop and
     * may replace it with a filtered copy.
     */
    var pointList: MutableList<PointF> = ArrayList()
    /**
     * Consecutive point pairs of pointList with their bounding boxes, rebuilt by doPointToLine for
     * the crossing test.
     */
    var lineList: MutableList<DrawLineMsg> = ArrayList()
    /**
     * Map coordinates of the current zone: filled by doCut from the drawn loop or by
     * loadDefaultArea from the stored points, and read by saveResult, onSnapshotReady and the save
     * button's empty check. Both fillers append, and drawReset is what clears it.
     */
    var mapLatLng: MutableList<LatLng> = ArrayList()

    /**
     * Indices into lineList of the last crossing pair found by doHasFocus, with focus1 always the
     * lower one; doCut uses them only when exactly one crossing exists.
     */
    private var focus1 = 0
    private var focus2 = 0
    /**
     * Number of crossing segment pairs found; reset by ACTION_DOWN and drawReset.
     */
    private var count = 0
    /**
     * Polygon overlay currently showing the drawn or loaded zone, kept so drawReset can remove it.
     */
    private var mDrawOverlay: Overlay? = null
    private var mBaiduMap: BaiduMap? = null

    /**
     * Watch whose eid keys the server calls and whose last location can centre the map.
     */
    private val curWatch by lazy {
        mApp.curUser.focusWatch
    }
    /**
     * Transparent bitmap shown in firstImage and the canvas painting onto it; both are created
     * only after firstImage has been laid out, so they are null until then and the touch code
     * null-checks canvas.
     */
    var bitmap: Bitmap? = null
    var canvas: Canvas? = null
    /**
     * Created in code by initMap and added to topPanel.
     */
    private var mMapView: MapView? = null
    private var mLoadingDialog: LoadingDialog4? = null
    private var mLatLng: LatLng? = null
    private var mLocationClient: LocationClient? = null //百度地图定位
    /**
     * Pending delayed snapshot task, kept so a new save or a cancel can remove it from
     * mLoadingHandler.
     */
    private var mSnapshotRunnable: Runnable? = null
    /**
     * Read on the upload thread in sendPicData as well as on the main thread, hence volatile; set
     * by cancelSaveFlow and cleared only when a new save starts.
     */
    @Volatile
    private var isSaveCanceled = false

    /**
     * Stroke paint for the finger trace; initData sets its colour per zone type. The width is 8
     * raw pixels, not dp.
     */
    var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8F
    }
    /**
     * Main-looper handler that runs the delayed snapshot.
     */
    private val mLoadingHandler = Handler(Looper.getMainLooper())

    // enterType 是区域围栏类型
    private val enterType by lazy {
        ( intent.getStringExtra("drawType") )
    }
    /**
     * Zone being edited, parsed from the JSON extra; null when the extra is absent, and
     * sendPicData then reports the save as an "add".
     */
    private val mBean: DangerousAreaGuard? by lazy {
        ( Gson().fromJson(intent.getStringExtra("areaDangerousToGuard"), object : TypeToken<DangerousAreaGuard>() {}.type) )
    }
    /**
     * Mutable copies of the other zones' centre points and radii. drawOtherMapOverlay removes ids
     * that got a polygon, so later loops over these maps see only centres still drawn as circles;
     * the maps in mBean stay intact for the markers and as a radius fallback.
     */
    private val mCenterCircleLatLng: MutableMap<String, String>? by lazy {
        ( mBean?.efCenterPoints?.toMutableMap() )
    }
    private val mCenterCircleRadius: MutableMap<String, Int>? by lazy {
        ( mBean?.efCenterRadius?.toMutableMap() )
    }

    /**
     * 创建定位SDK的监听器
     */
    private val mLocationListener: BDLocationListener = object : BDLocationListener {
        // Ignores fixes whose locType is in the listed set; any other fix zooms to level 20 and
        // centres the map on it. Nothing here stops the client, so every later accepted fix
        // recentres the map again.
        override fun onReceiveLocation(bdLocation: BDLocation) {
            // The map view may not exist yet or any more.
            if (mMapView == null) {
                return
            }
            //Receive Location
            if (bdLocation.locType != 0
                && bdLocation.locType != 62 && bdLocation.locType != 63
                && bdLocation.locType != 67 && bdLocation.locType != 68
                && bdLocation.locType != 505 && bdLocation.locType != 162
                && bdLocation.locType != 167 && bdLocation.locType != 69
                && bdLocation.locType != 70
            ) {
                try {
                    mLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)

                    mBaiduMap?.apply {
                        this.setMapStatus(MapStatusUpdateFactory.zoomTo(20f))
                    }

                    mBaiduMap?.apply {
                        this.setMapStatus(MapStatusUpdateFactory.newLatLng(mLatLng))
                    }
                } catch (e: Exception) {
                    LogUtil.e("MyLocationListener：Failed to receive location", e)
                    ToastUtil3.showWithDuration(this@AreaGuardDrawMapZoneActivity, this@AreaGuardDrawMapZoneActivity.resources.getString(R.string.location_error), 1500)
                }
            }
        }
    }

    /**
     * 取消保存流程，重置状态
     */
    private fun cancelSaveFlow() {
        // Every later step of the save chain checks this flag, so setting it first stops a pending
        // snapshot, server reply or upload result from acting. It can be called repeatedly, and
        // onDestroy calls it too.
        isSaveCanceled = true
        mSnapshotRunnable?.let { mLoadingHandler.removeCallbacks(it) }
        dismissLoadingDialog()
    }

    /**
     * Deletes this zone on the server by its efid and, on success, announces the change and
     * finishes with action "delete". Does nothing when mBean is null.
     */
    private fun deleteAreaToCloud() {
        mBean?.let { okHttp ->
            val listEfid = listOf(okHttp.efid)
            val eid = curWatch.eid
            LogUtil.e("deleteAreaToCloud:okhttp:" + listEfid + ":" + eid)
            // A reply with code -999 is ignored silently; code 1 is success; anything else shows
            // the server message, or a fallback text when that message is empty or null.
            viewModel.delEXPEfence(curWatch.eid, listEfid).observe(this) {
                it?.let {
                    if (it.code == -999) return@observe
                    if (it.code == 1) {
                        // 发送刷新数据
                        LiveEventBus.get<ConnectEvent>("connect").postOrderly(
                            ConnectEvent("com.evdevan.xun.action.danger.area.changed").apply {
                                putExtra("action", "delete")
                                putExtra("efid", mBean?.efid?:"")
                            })
                        val intent = Intent()
                        intent.putExtra("action", "delete")
                        intent.putExtra("efid", okHttp.efid)
                        setResult(RESULT_OK, intent)
                        finish()
                    } else {
                        if (isFinishing || isDestroyed) return@observe
                        ToastUtil3.show(this, it.msg?.ifEmpty { "删除失败，请重试" } ?: "删除失败，请重试")
                    }
                }
            }
        }
    }

    /**
     * 裁掉交叉点以外的轨迹，生成多边形并绘制到地图上
     */
    private fun doCut() {
        // Acts on the crossing count left by doPointToLine. With one crossing only the loop
        // between the crossing segments is kept; with none the stroke is closed back to its start
        // and tested again; with two or more the drawing fails. A kept loop must project to map
        // coordinates whose AreaUtil area is at least 2000; every failure toasts, resets and
        // redraws the stored zone.
        LogUtil.e("doCut()$count")
        if (count == 1) {
            // 新添加一个多边形，重新生成点集合。
            val dPath = Path()
            // Keeps only points focus1+1 through focus2, the vertices between the two crossing
            // segments. Example: 10 points with focus1 = 1 and focus2 = 7 drop indices 9 and 8,
            // then 1 and 0, leaving points 2 to 7.
            var m = pointList.size - 1
            if (focus2 + 1 <= m) {
                while (true) {
                    pointList.removeAt(m)
                    if (m == focus2 + 1) {
                        break
                    }
                    m--
                }
            }
            // Removing from the highest index down keeps the remaining lower indices valid while
            // deleting.
            for (m in focus1 downTo 0) {
                pointList.removeAt(m)
            }
            dPath.moveTo(pointList[0].x, pointList[0].y)
            for (n in 1 until pointList.size) {
                dPath.lineTo(pointList[n].x, pointList[n].y)
            }
            dPath.close()
            // Three or fewer points cannot make a usable zone.
            if (pointList.size <= 3) {
                dataBinding.button.visibility = View.VISIBLE
                dataBinding.container.visibility = View.GONE
                drawAreaFail()
                drawReset()
                loadDefaultArea()
                return
            }

            // 再次计算面积
            val point = Point()
            // Repeats the first point to close the ring before filtering; the projection loop
            // below then skips the last element of the filtered list.
            pointList.add(pointList[0])
            pointList = OverlayUtils.filterScreenList(pointList).toMutableList()
            val length = pointList.size
            for (m in 0 until length - 1) {
                point.x = pointList[m].x.toInt()
                point.y = pointList[m].y.toInt()

                // A point is skipped when the map or its projection is not available.
                val projection = mBaiduMap?.projection ?: continue
                val polygonLatLng = projection.fromScreenLocation(point) ?: continue
                mapLatLng.add(polygonLatLng)
            }

            //计算区域的面积
            val polygonArea: Double = AreaUtil.calculateArea(mapLatLng)
            LogUtil.e("drawAreaOnMap", "baidu map calc polygonArea:$polygonArea")

            // The area comes from projected map coordinates, so the same pixel drawing passes or
            // fails depending on the map zoom at the time.
            if (polygonArea < 2000) {
                dataBinding.button.visibility = View.VISIBLE
                dataBinding.container.visibility = View.GONE
                drawAreaFail()
                drawReset()
                loadDefaultArea()
                return
            }
            //如果重新framLayout中画多边形
            canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            canvas!!.drawPath(dPath, paint)
            dataBinding.firstImage.invalidate()

            //在地图上绘制多边形
            drawAreaOnMap()

            // Swaps the main button for container once a valid zone is drawn.
            dataBinding.container.visibility = View.VISIBLE
            dataBinding.button.visibility = View.GONE
            dataBinding.secondImage.visibility = View.INVISIBLE
        } else if (count == 0) {
            // Closes the stroke by appending its first point and reruns the crossing test, since
            // the closing segment may cross the trace.
            pointList.add(pointList[0])
            lineList.clear()
            doPointToLine()
            LogUtil.e("doCut() recalc$count")
            // Zero or one crossing after closing is accepted, and the whole closed stroke is used
            // without trimming.
            if (count <= 1) {
                // 新添加一个多边形，重新生成点集合。
                val dPath = Path()
                dPath.moveTo(pointList[0].x, pointList[0].y)
                for (i in 1 until pointList.size) {
                    dPath.lineTo(pointList[i].x, pointList[i].y)
                }
                dPath.close()
                // 再次计算面积
                val point = Point()
                // A second copy of the first point is appended here, so before filtering the list
                // ends with the start point twice.
                pointList.add(pointList[0])
                pointList = OverlayUtils.filterScreenList(pointList).toMutableList()
                val length = pointList.size
                for (m in 0 until length - 1) {
                    point.x = pointList[m].x.toInt()
                    point.y = pointList[m].y.toInt()

                    val projection = mBaiduMap?.projection
                    val polygonLatLng = projection?.fromScreenLocation(point) ?: continue
                    mapLatLng.add(polygonLatLng)
                }
                //计算区域的面积
                val polygonArea: Double = AreaUtil.calculateArea(mapLatLng)
                LogUtil.e("drawAreaOnMap", "baidu map calc polygonArea:$polygonArea")

                if (polygonArea < 2000) {
                    dataBinding.button.visibility = View.VISIBLE
                    dataBinding.container.visibility = View.GONE

                    // This branch shows the size tip instead of the generic failure message.
                    ToastFastUtils
                        .FastSimpleDialogBuilder(this)
                        .setGravity(Gravity.CENTER, 0, 0)
                        .setText(getString(R.string.area_setting_size_tip))
                        .build()

                    drawReset()
                    loadDefaultArea()
                    return
                }
                canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                canvas?.drawPath(dPath, paint)
                dataBinding.firstImage.invalidate()

                //在地图上绘制多边形
                drawAreaOnMap()

                dataBinding.container.visibility = View.VISIBLE
                dataBinding.button.visibility = View.GONE
                dataBinding.secondImage.visibility = View.INVISIBLE
            } else {
                LogUtil.e("doCut() recalc next to:$count")
                dataBinding.container.visibility = View.GONE
                dataBinding.button.visibility = View.VISIBLE
                drawAreaFail()
                drawReset()
                loadDefaultArea()
            }
        } else {
            // Two or more crossings at release are rejected outright.
            LogUtil.e("doCut() recalc next:$count")
            dataBinding.container.visibility = View.GONE
            dataBinding.button.visibility = View.VISIBLE
            drawAreaFail()
            drawReset()
            loadDefaultArea()
        }
    }

    /**
     * 绘制的区域不能有交叉的线
     */
    private fun doHasFocus(lineMsg1: DrawLineMsg, lineMsg2: DrawLineMsg, i: Int, j: Int) {
        // Bounding boxes that do not overlap cannot intersect, so the cross-product test is
        // skipped.
        if (lineMsg1.minX > lineMsg2.maxX) return
        if (lineMsg1.minY > lineMsg2.maxY) return
        if (lineMsg1.maxX < lineMsg2.minX) return
        if (lineMsg1.maxY < lineMsg2.minY) return
        // Vectors from segment 1's first point to its end and to both ends of segment 2; num1 and
        // num2 are their cross products, whose signs tell on which side of segment 1 each end of
        // segment 2 lies.
        val x1 = lineMsg1.point2X - lineMsg1.point1X
        val y1 = lineMsg1.point2Y - lineMsg1.point1Y
        val x2 = lineMsg2.point1X - lineMsg1.point1X
        val y2 = lineMsg2.point1Y - lineMsg1.point1Y
        val x3 = lineMsg2.point2X - lineMsg1.point1X
        val y3 = lineMsg2.point2Y - lineMsg1.point1Y
        val num1 = x1 * y2 - x2 * y1
        val num2 = x1 * y3 - x3 * y1
        // A product of zero or more means both ends lie on one side or one end lies on the line,
        // so touching or collinear segments, such as neighbours sharing a point, are not counted.
        if (num1 * num2 >= 0) {
            return
        }
        // Same test with the roles swapped; both must straddle for a proper crossing. Example:
        // (0,0)-(10,0) against (5,-5)-(5,5) gives num1 = -50, num2 = 50, num3 = 50, num4 = -50, so
        // both products are negative and count increases.
        val x4 = lineMsg2.point2X - lineMsg2.point1X
        val y4 = lineMsg2.point2Y - lineMsg2.point1Y
        val x5 = lineMsg1.point1X - lineMsg2.point1X
        val y5 = lineMsg1.point1Y - lineMsg2.point1Y
        val x6 = lineMsg1.point2X - lineMsg2.point1X
        val y6 = lineMsg1.point2Y - lineMsg2.point1Y
        val num3 = x4 * y5 - x5 * y4
        val num4 = x4 * y6 - x6 * y4
        if (num3 * num4 >= 0) {
            return
        }
        // Each crossing bumps count; focus1 and focus2 end up holding the last pair found.
        ++count
        focus1 = i
        focus2 = j
    }

    private fun doPointToLine() {
        // Four points or fewer are marked for redraw before any segment is built.
        if (pointList.size <= 4) {
            // 面积太小，来回摇摆触摸
            isReDraw = true
            return
        }
        // 分段存入集合
        for (i in 0 until pointList.size - 1) {
            val lineMsg = DrawLineMsg(
                pointList[i].x,
                pointList[i].y,
                pointList[i + 1].x,
                pointList[i + 1].y,
                min(pointList[i].x.toDouble(), pointList[i + 1].x.toDouble()).toFloat(),
                min(pointList[i].y.toDouble(), pointList[i + 1].y.toDouble()).toFloat(),
                max(pointList[i].x.toDouble(), pointList[i + 1].x.toDouble()).toFloat(),
                max(pointList[i].y.toDouble(), pointList[i + 1].y.toDouble()).toFloat()
            )

            lineList.add(lineMsg)
        }

        // 遍历所有的线段
        for (l in 0 until lineList.size - 2) {
            for (k in l + 2 until lineList.size) {
                doHasFocus(lineList[l], lineList[k], l, k)
            }
        }
    }

    /**
     * Picks the failure text by zone type: danger types get their own message.
     */
    private fun drawAreaFail() {
        val msg = if (enterType == "dangerAdd" || enterType == "danger") {
            getString(R.string.area_setting_freeze_draw_dangerous_map_fail)
        } else {
            getString(R.string.area_setting_freeze_draw_map_fail)
        }
        ToastFastUtils
            .FastSimpleDialogBuilder(this)
            .setGravity(Gravity.CENTER, 0, 0)
            .setText(msg)
            .build()
    }

    /**
     * 在(百度)地图上绘制图形
     */
    private fun drawAreaOnMap() {
        // Shows mapLatLng as a polygon styled by zone type and keeps its overlay in mDrawOverlay;
        // the drawing bitmap is hidden because the map now shows the shape.
        dataBinding.button.isEnabled = true
        dataBinding.firstImage.visibility = View.GONE
        //定义多边形的坐标
        val polygonOption = PolygonOptions().points(mapLatLng)

        if (enterType == "dangerAdd" || enterType == "danger") {
            //定义多边形的填充颜色
            polygonOption.fillColor(Color.parseColor("#0AFF0000"))
            polygonOption.stroke(Stroke(dip2px(this, 3F).toInt(), Color.parseColor("#FF0000")))
        } else {
            //定义多边形的填充颜色
            polygonOption.fillColor(Color.parseColor("#0A35A5F0"))
            polygonOption.stroke(Stroke(dip2px(this, 3f).toInt(), Color.parseColor("#35A5F0")))
        }
        //在地图上添加多边形Option，用于显示
        mDrawOverlay = mBaiduMap?.addOverlay(polygonOption)
    }

    /**
     * Draws every other zone of the watch for reference: stored polygons with dotted outlines,
     * then circles for centres that got no polygon, then a marker at every centre point. Style
     * comes from efTypeMap, falling back to the safe-zone style for ids containing "EFID".
     */
    private fun drawOtherMapOverlay() {
        // Local list shadowing the field, so drawing other zones never touches the current zone's
        // points.
        val mapLatLng = mutableListOf<LatLng>()
        mBean?.let { okHttp ->
            okHttp.efAllPoints?.let { map ->
                for (entry in map) {
                    // The zone being edited is skipped because it is drawn separately from
                    // mapLatLng.
                    if (entry.first != mBean?.efid) { // 以外的id
                        val polylineLatLngs = entry.second.toMutableList()
                        mapLatLng.clear()
                        // 将列表中的坐标添加到Polygon多边形中,多边形最少应该是三边
                        for (j in polylineLatLngs.indices) {
                            val polygonLatLng = polylineLatLngs[j]
                            // Points are stored as "first,second" strings; the first field becomes
                            // the LatLng longitude and the second the latitude, whatever the local
                            // names say.
                            val latLngs = polygonLatLng.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val polygonLatitude = latLngs[0].toDouble()
                            val polygonLongitude = latLngs[1].toDouble()
                            mapLatLng.add(LatLng(polygonLongitude, polygonLatitude))
                        }
                        // Fewer than three points cannot form a polygon; such zones are skipped
                        // and, because their id is not removed below, still get a centre circle.
                        if (mapLatLng.size < 3) {
                            LogUtil.e("BDMapSDKException: points count can not less than three for efid: " + entry.first)
                            continue
                        }

                        val polygonOption = PolygonOptions().points(mapLatLng)
                        // true selects the safe-zone style: an explicit "safe" type or, with no
                        // known type, an id containing "EFID".
                        if (when (mBean?.efTypeMap?.get(entry.first)) {
                                "safe" -> true
                                "danger" -> false
                                else -> {
                                    if (entry.first.contains("EFID")) true else false
                                }
                            }) {
                            //定义多边形的填充颜色
                            polygonOption.fillColor("#0A35A5F0".toColorInt())
                            //边框
                            polygonOption.stroke(Stroke(dip2px(this, 3F).toInt(), "#35A5F0".toColorInt()))
                        } else {
                            //定义多边形的填充颜色
                            polygonOption.fillColor("#0AFF0000".toColorInt())
                            //边框
                            polygonOption.stroke(Stroke(dip2px(this, 3F).toInt(), "#FF0000".toColorInt()))
                        }

                        polygonOption.dottedStroke(true)
                        polygonOption.dottedStrokeType(PolylineDottedLineType.DOTTED_LINE_CIRCLE_RECTANGLE)

                        //在地图上添加多边形Option，用于显示
                        mBaiduMap?.addOverlay(polygonOption)
                        // Once a zone has a polygon its centre is dropped from the copies, so the
                        // circle loop below skips it and saveResult does not test it as a circle.
                        mCenterCircleLatLng?.remove(entry.first)
                        mCenterCircleRadius?.remove(entry.first)
                    }
                }
            }
        }

        // Remaining centres are drawn as circles, skipping the current zone and centres stored as
        // 0,0.
        mCenterCircleLatLng?.let {
            for (entry in it) {
                if (entry.key != mBean?.efid) {
                    val centerLatLng = entry.value
                    val latLngs = centerLatLng.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val polygonLatitude = latLngs[0].toDouble()
                    val polygonLongitude = latLngs[1].toDouble()
                    if (polygonLatitude == 0.0 && polygonLongitude == 0.0) continue
                    val latLng1 = LatLng(polygonLongitude, polygonLatitude)
                    // 定义Circle
                    val circleOption = CircleOptions()
                    circleOption.center(latLng1)
                    // 设置半径
                    circleOption.radius(getCenterRadius(entry.key))
                    // 设置边框和填充颜色
                    if (when (mBean?.efTypeMap?.get(entry.key)) {
                            "safe" -> true
                            "danger" -> false
                            else -> {
                                if (entry.key.contains("EFID")) true else false
                            }
                        }) {
                        // 定义多边形的填充颜色
                        circleOption.fillColor("#0A35A5F0".toColorInt())
                        // 边框
                        circleOption.stroke(Stroke(dip2px(this, 3F).toInt(), "#35A5F0".toColorInt()))
                    } else {
                        // 定义多边形的填充颜色
                        circleOption.fillColor("#0AFF0000".toColorInt())
                        // 边框
                        circleOption.stroke(Stroke(dip2px(this, 3F).toInt(), "#FF0000".toColorInt()))
                    }
                    circleOption.dottedStroke(true)
                    circleOption.dottedStrokeType(CircleDottedStrokeType.DOTTED_LINE_RECTANGLE)

                    //在地图上添加多边形Option，用于显示
                    mBaiduMap?.addOverlay(circleOption)
                }
            }
        }

        // Markers use the unfiltered map from mBean, so every centre, including the current zone's
        // and any at 0,0, gets one; the icon depends on the id.
        if (mBean?.efCenterPoints != null) {
            mBean?.efCenterPoints?.let { it ->
                if (it.size == 0) return@let
                for (entry in it) {
                    val centerLatLng = entry.value
                    val latLngs = centerLatLng.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val polygonLatitude = latLngs[0].toDouble()
                    val polygonLongitude = latLngs[1].toDouble()
                    //定义Maker坐标点
                    val latLng = LatLng(polygonLongitude, polygonLatitude)
                    //构建MarkerOption，用于在地图上添加Marker
                    val option = MarkerOptions()
                        .position(latLng)
                        .icon(
                            when (entry.key) {
                                "EFID1" -> BitmapDescriptorFactory.fromResource(R.drawable.safe_zone_icon_1)
                                "EFID2" -> BitmapDescriptorFactory.fromResource(R.drawable.safe_zone_icon_2)
                                else -> BitmapDescriptorFactory.fromResource(R.drawable.safe_zone_icon_3)
                            }
                        )
                        .zIndex(0) //marker的所在层级
                        .flat(true) //是否是扁平状态
                        .anchor(0.5f, 0.5f) // 设置 marker覆盖物的锚点比例

                    //在地图上添加Marker，并显示
                    mBaiduMap?.addOverlay(option)
                }
            }
        }
    }

    private fun drawReset() {
        // Clears all drawing state and the drawn overlay, then runs initData, which also resets
        // btnStatus to 0 and the button texts. Callers that want the stored zone back call
        // loadDefaultArea afterwards.
        dataBinding.button.isEnabled = true

        pointList.clear()
        lineList.clear()
        count = 0
        mapLatLng.clear()
        dataBinding.firstImage.setImageBitmap(null)
        dataBinding.firstImage.visibility = View.GONE

        if (mDrawOverlay != null) {
            mBaiduMap?.removeOverLays(mutableListOf(mDrawOverlay!!))
        }
        isReDraw = false

        initData()
    }

    private fun getCenterRadius(efid: String): Int {
        // The copy is checked first, but drawOtherMapOverlay may have removed the id from it, so
        // the map in mBean is the next source. Zero, negative or missing radii fall back to
        // OverlayUtils.radiusGet.
        var radius = mCenterCircleRadius?.get(efid) // 取缓存的数据
        if (radius == null) {
            radius = mBean?.efCenterRadius?.get(efid)
        }
        return if (radius != null && radius > 0) {
            radius
        } else OverlayUtils.radiusGet(efid)
    }

    private fun initData() {
        // A one-shot layout listener creates the drawing bitmap at firstImage's laid-out size and
        // then removes itself. Each call registers a new one, so after drawReset the bitmap and
        // canvas are replaced on the next layout pass.
        dataBinding.firstImage.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                bitmap = Bitmap.createBitmap(
                    dataBinding.firstImage.width,
                    dataBinding.firstImage.height, Bitmap.Config.ARGB_8888
                )

                dataBinding.firstImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                canvas = Canvas(bitmap!!)
                dataBinding.firstImage.setImageBitmap(bitmap)
            }
        })
        LogUtils.i("AreaGuardDrawMapZoneActivity", "initData$enterType")
        // Buttons and texts depend on enterType: the "Add" types start with a draw prompt, while
        // "safe" and "danger" start with a redraw prompt and show secondImage.
        dataBinding.button.visibility = View.VISIBLE
        dataBinding.container.visibility = View.INVISIBLE
        dataBinding.secondImage.visibility = View.INVISIBLE
        btnStatus = 0

        when (enterType) {
            "safeAdd" -> {
                dataBinding.titleView.setText(R.string.area_setting_freeze_draw_map_title)
                dataBinding.button.setText(R.string.area_setting_freeze_draw_continue_draw_map)
                paint.color = Color.parseColor("#35A5F0")
            }
            "dangerAdd" -> {
                dataBinding.titleView.setText(R.string.area_setting_freeze_draw_dangerous_map_title)
                dataBinding.button.setText(R.string.area_setting_freeze_draw_continue_draw_dangerous_map)
                paint.color = Color.parseColor("#ff0000")
            }

            "safe" -> {
                dataBinding.titleView.setText(R.string.area_setting_freeze_draw_map_title)
                dataBinding.button.setText(R.string.area_setting_freeze_draw_redraw)
                paint.color = Color.parseColor("#35A5F0")
                dataBinding.secondImage.visibility = View.VISIBLE
            }

            "danger" -> {
                dataBinding.titleView.setText(R.string.area_setting_freeze_draw_dangerous_map_title)
                dataBinding.button.setText(R.string.area_setting_freeze_draw_dangerous_redraw)
                paint.color = Color.parseColor("#ff0000")
                dataBinding.secondImage.visibility = View.VISIBLE
            }
        }
    }

    private fun initMap() {
        // The map view is built in code without zoom or scale controls and fills topPanel.
        // mBaiduMap is set only here, so this must run before onCreate registers the map-loaded
        // callback.
        val options: BaiduMapOptions? = BaiduMapOptions()
            .zoomControlsEnabled(false)
            .scaleControlEnabled(false)

        mMapView = MapView(this, options)

        //确保地图视图能正确地附加到相应的容器中，并占据全部可用空间。
        val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dataBinding.topPanel.addView(mMapView, layoutParams)

        mBaiduMap = mMapView?.map
        mBaiduMap?.let {
            // 设置地图旋转属性
            it.uiSettings?.setRotateGesturesEnabled(false)
        }
    }

    /**
     * Chooses where the map opens: "safe" and "danger" show the stored zone; other types
     * containing "safe" centre on the zone's lat/lng, then on the watch's last location; the rest
     * use the watch's last location. With no usable position it starts phone location, whose
     * listener centres the map later.
     */
    private fun initMapLocal() {

        if (enterType == "safe" || enterType == "danger") {
            loadDefaultArea()
        } else if (enterType.toString().contains("safe")) {
            if (mBean?.lat != null && mBean?.lng != null) {
                mLatLng = LatLng(mBean?.lat!!, mBean?.lng!!)
            } else if (curWatch.curLocation?.baidulatLng != null) {
                mLatLng = curWatch.curLocation.baidulatLng
            } else {
                mBaiduMap?.setMapStatus(MapStatusUpdateFactory.zoomTo(20f))
                startPhoneLocal()
                return
            }
            mBaiduMap?.setMapStatus(MapStatusUpdateFactory.zoomTo(20f))
            mBaiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(mLatLng))
        } else if (curWatch.curLocation != null && curWatch.curLocation.baidulatLng != null) {
            mLatLng = curWatch.curLocation.baidulatLng
            mBaiduMap?.setMapStatus(MapStatusUpdateFactory.zoomTo(20f))
            mBaiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(mLatLng))
        } else {
            mBaiduMap?.setMapStatus(MapStatusUpdateFactory.zoomTo(20f))
            startPhoneLocal()
        }
    }

    /**
     * Touch on firstImage records and paints the stroke. DOWN clears the previous stroke and
     * bitmap; MOVE paints from the previous to the current position and may store a point; UP runs
     * the crossing test and then either doCut or the failure path. Returning true consumes the
     * gesture so later events keep arriving here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        dataBinding.firstImage.setOnTouchListener { _: View?, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pointList.clear()
                    lineList.clear()
                    isReDraw = false

                    if (canvas != null) {
                        canvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    }
                    count = 0
                    downX = event.x
                    downY = event.y
                    val pointF = PointF(downX, downY)
                    pointList.add(pointF)
                }

                MotionEvent.ACTION_MOVE -> {
                    upX = event.x
                    upY = event.y
                    val toY = upY
                    canvas?.drawLine(downX, downY, upX, toY, paint)
                    dataBinding.firstImage.invalidate()

                    // A point is stored only when the previous touch position lies more than 2 px
                    // on either axis from the last stored point. Example: last stored (100,100)
                    // and previous (101,101) store nothing; previous (103,100) stores the current
                    // position.
                    if (abs((pointList[pointList.size - 1].x - downX).toDouble()) > 2.0
                        || abs((pointList[pointList.size - 1].y - downY).toDouble()) > 2.0
                    ) {
                        // 存坐标集合
                        pointList.add(PointF(upX, upY))
                    }

                    // The current position becomes the start of the next painted segment.
                    downY = upY
                    downX = upX
                }

                MotionEvent.ACTION_UP -> {
                    doPointToLine()
                    if (!isReDraw) {
                        doCut()
                    } else {
                        dataBinding.container.visibility = View.GONE
                        dataBinding.button.visibility = View.VISIBLE

                        drawAreaFail()
                        drawReset()
                        loadDefaultArea()
                    }
                }
            }
            true
        }
    }

    /**
     * 检查地图是否已准备好截图
     */
    private fun isMapReadyForSnapshot(): Boolean {
        // Snapshotting needs a live activity and a map view with a non-zero size.
        return mBaiduMap != null && mMapView != null && !isFinishing && !isDestroyed &&
                mMapView!!.width > 0 && mMapView!!.height > 0
    }

    /**
     * 拿取已经设置好的默认区域
     */
    private fun loadDefaultArea() {
        // Redraws the stored zone from mBean.points into mapLatLng and mDrawOverlay and fits the
        // map to it; nothing happens when there are no stored points. It appends to mapLatLng, so
        // callers rely on drawReset having cleared it.
        if (mBean == null || mBean?.points == null) {
            return
        }
        if (mBean?.points?.size == 0) {
            return
        }

        val pointBaiduList = mBean?.points ?: emptyList()

        // Bounds start from the first point. The "Latitude" pair tracks the second field, which
        // becomes the LatLng latitude, and the "Longitude" pair tracks the first.
        var mMaxLatitude: Double = pointBaiduList[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[1].toDouble()
        var mMinLatitude: Double = pointBaiduList[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[1].toDouble()

        var mMaxLongitude: Double = pointBaiduList[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[0].toDouble()
        var mMinLongitude: Double = pointBaiduList[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[0].toDouble()

        for (j in pointBaiduList.indices) {
            val polygonLatLng = pointBaiduList[j]
            val latLngs =
                polygonLatLng.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val polygonLatitude = latLngs[0].toDouble()
            val polygonLongitude = latLngs[1].toDouble()
            //计算最大最小的坐标值
            val latLng = LatLng(polygonLongitude, polygonLatitude)
            mapLatLng.add(latLng)

            if (polygonLongitude > mMaxLatitude) {
                mMaxLatitude = polygonLongitude
            }

            if (polygonLongitude < mMinLatitude) {
                mMinLatitude = polygonLongitude
            }

            if (polygonLatitude > mMaxLongitude) {
                mMaxLongitude = polygonLatitude
            }

            if (polygonLatitude < mMinLongitude) {
                mMinLongitude = polygonLatitude
            }
        }

        //定义多边形的坐标
        val polygonOption = PolygonOptions().points(mapLatLng)
        if (enterType == "dangerAdd" || enterType == "danger") {
            //定义多边形的填充颜色
            polygonOption.fillColor(Color.parseColor("#0AFF0000"))
            polygonOption.stroke(Stroke(dip2px(this, 3F).toInt(), Color.parseColor("#FF0000")))
        } else {
            //定义多边形的填充颜色
            polygonOption.fillColor(Color.parseColor("#0A35A5F0"))
            polygonOption.stroke(Stroke(dip2px(this, 3F).toInt(), Color.parseColor("#35A5F0")))
        }

        //在地图上添加多边形Option，用于显示
        mDrawOverlay = mBaiduMap?.addOverlay(polygonOption)

        // Centres on the midpoint of the bounding box first; the bounds update below then sets the
        // final position and zoom.
        val latLngCenter = LatLng(
            (mMaxLatitude + mMinLatitude) / 2,
            (mMaxLongitude + mMinLongitude) / 2
        )
        mBaiduMap?.apply {
            this.setMapStatus(MapStatusUpdateFactory.newLatLng(latLngCenter))
        }

        val adAdmBuilder = LatLngBounds.Builder().include(mapLatLng).build()

        // 这里是设置区域在地图的最正中间
        val u = MapStatusUpdateFactory.newLatLngBounds(
            adAdmBuilder,
            mMapView!!.measuredWidth / 4,
            mMapView!!.height/2 - (DensityUtil.dp2px(
                this, 100F)),
            mMapView!!.measuredWidth /4,
            mMapView!!.height/2 - (DensityUtil.dp2px(
                this, 100f))
        )
        mBaiduMap!!.setMapStatus(u)
    }

    /**
     * Runs the checks in order and stops at the first failure: for safe types the zone's stored
     * lat/lng must lie inside the polygon; the zone must not overlap any other stored polygon or
     * any remaining centre circle; it needs at least three points. It then animates the map to the
     * zone and starts the delayed snapshot.
     */
    private fun saveResult() {
        // 保存之前判断区域中心点是否在所画的区域内
        if (enterType == "safeAdd" || enterType == "safe") {
            if (mBean?.lat != null && mBean?.lng != null) {
                val latLng = LatLng(mBean?.lat!!, mBean?.lng!!)
                if (!SpatialRelationUtil.isPolygonContainsPoint(mapLatLng, latLng)) {
                    ToastUtil.show(this, getString(R.string.area_guard_safe_center_tip))
                    return
                }
            }
        }

        // 与其他区域有交叉保存时提示用户
        mBean?.let { okHttp ->
            okHttp.efAllPoints?.let { map ->
                for (entry in map) {
                    // Other zones' points are parsed as in drawOtherMapOverlay into a local list
                    // that shadows the field; this.mapLatLng below is the zone being saved.
                    if (entry.first != mBean?.efid) {
                        val polylineLatLngs = entry.second.toMutableList()
                        // 将列表中的坐标添加到Polygon多边形中,多边形最少应该是三边
                        val mapLatLng: MutableList<LatLng> = ArrayList()
                        for (j in polylineLatLngs.indices) {
                            val polygonLatLng = polylineLatLngs[j]
                            val latLngs = polygonLatLng.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                            val polygonLatitude = latLngs[0].toDouble()
                            val polygonLongitude = latLngs[1].toDouble()
                            mapLatLng.add(LatLng(polygonLongitude, polygonLatitude))
                        }

                        mApp.sdcardLog("===== otherZoneLatLngs size = " + mapLatLng.size)
                        if (mapLatLng.size > 0 && OverlayUtils.isPolygonsOverlap(
                                this.mapLatLng,
                                mapLatLng
                            )
                        ) {
                            ToastUtil3.show(this, getString(R.string.area_guard_safe_limit_tip))
                            return
                        }
                    }
                }
            }
        }

        // Only centres left in the copy are tested; after drawOtherMapOverlay these are the ones
        // without a drawn polygon, and the edited zone's own entry is skipped by the id check.
        mCenterCircleLatLng?.let {
            for (entry in it) {
                if (entry.key != mBean?.efid) {
                    val centerLatLng = entry.value
                    val latLngs = centerLatLng.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toMutableList()
                    val polygonLatitude = latLngs[0].toDouble()
                    val polygonLongitude = latLngs[1].toDouble()
                    if (polygonLatitude == 0.0 && polygonLongitude == 0.0) continue
                    val latLng = LatLng(polygonLongitude, polygonLatitude)

                    // 保存时判断是否与中心点有交叉保存
                    if (OverlayUtils.isCircleIntersectsPolygonBaidu(
                            latLng,
                            getCenterRadius(entry.key),
                            mapLatLng
                        )
                    ) {
                        ToastUtil3.show(this, getString(R.string.area_guard_safe_limit_tip))
                        return
                    }
                }
            }
        }

        if (mapLatLng.size < 3) {
            ToastUtil.show(this, getString(R.string.area_guard_safe_tip))
            return
        }

        // Same fit as loadDefaultArea but subtracting 60 dp instead of 100 dp; the snapshot rect,
        // 70 dp above and below the centre, covers that band. Example: 1600 px high at density 3
        // gives 620 px padding, a 360 px band, and a capture from y 590 to 1010.
        val adAdmBuilder = LatLngBounds.Builder().include(mapLatLng).build()

        val u = MapStatusUpdateFactory.newLatLngBounds(
            adAdmBuilder,
            mMapView!!.width / 4, mMapView!!.height / 2 - (DensityUtil.dp2px(this, 60f)),
            mMapView!!.width / 4,
            mMapView!!.height / 2 - (DensityUtil.dp2px(this, 60f))
        )

        // The animation takes time, which is why the snapshot is posted with a delay.
        mBaiduMap?.animateMapStatus(u)

        //这里做了下延时操作。地图缩放后再截图
        startSaveLoadingAndSnapshot(
            Rect(0, mMapView!!.height / 2 - (DensityUtil.dp2px(this, 70f)), mMapView!!.width, mMapView!!.height / 2 + (DensityUtil.dp2px(this, 70f)))
        )
    }

    /**
     * Uploads the JPEG bytes to the device path on a new background thread, then switches to the
     * main thread to report. The cancel flag is checked before the upload and again on the main
     * thread, since the user may cancel while it runs. Every outcome ends in cancelSaveFlow, which
     * dismisses the loading dialog.
     */
    private fun sendPicData(mBmPicDirDevice: String, blArray: ByteArray) {
        object : Thread() {
            override fun run() {
                try {
                    // 检查是否已取消
                    if (isSaveCanceled) return
                    
                    // 上传数据到服务器
                    if (CustomFileUtils.getInstance(myApp).uploadData(mBmPicDirDevice, blArray)) {
                        // 检查Activity是否已destroyed
                        runOnUiThread {
                            try {
                                if (isFinishing || isDestroyed) {
                                    LogUtil.e("sendPicData: Activity destroyed, skipping UI operations")
                                    return@runOnUiThread
                                }

                                // 检查是否已取消
                                if (isSaveCanceled) {
                                    cancelSaveFlow()
                                    return@runOnUiThread
                                }

                                // "add" when there was no zone or no efid, else "update".
                                val type = if (this@AreaGuardDrawMapZoneActivity.mBean == null || TextUtils.isEmpty(this@AreaGuardDrawMapZoneActivity.mBean?.efid)) "add" else "update"
                                // For a new zone the id is the file name of the upload path.
                                // Example: "EP/e1/EFENCE/abc.jpg" gives "abc".
                                val newEfid = mBmPicDirDevice.substringAfterLast("/").removeSuffix(".jpg")
                                LiveEventBus.get<ConnectEvent>("connect").postOrderly(
                                    ConnectEvent("com.evdevan.xun.action.danger.area.changed").apply {
                                        putExtra("action", type)
                                        if (type == "add") {
                                            putExtra("efid", newEfid)
                                        } else {
                                            putExtra("efid", this@AreaGuardDrawMapZoneActivity.mBean?.efid ?: "")
                                        }
                                    })
                                val intent = Intent()
                                intent.putExtra("action", type)
                                if (type == "add") {
                                    intent.putExtra("efid", newEfid)
                                } else {
                                    this@AreaGuardDrawMapZoneActivity.mBean?.let {
                                        intent.putExtra("efid", it.efid)
                                    }
                                }
                                // finish only schedules closing, so cancelSaveFlow below still
                                // runs and dismisses the dialog.
                                setResult(RESULT_OK, intent)
                                finish()
                                
                                // 取消所有资源
                                cancelSaveFlow()
                            } catch (e: Exception) {
                                LogUtil.e("sendPicData: Failed to process UI operations", e)
                                // UI操作失败时也要取消资源
                                cancelSaveFlow()
                                if (!isFinishing && !isDestroyed) {
                                    finish()
                                }
                            }
                        }
                    } else {
                        // 上传失败，提示用户
                        runOnUiThread {
                            // 检查是否已取消
                            if (isSaveCanceled) {
                                cancelSaveFlow()
                                return@runOnUiThread
                            }
                            
                            if (!isFinishing && !isDestroyed) {
                                ToastUtil3.show(this@AreaGuardDrawMapZoneActivity, getString(R.string.net_error_please_try_again))
                            }
                            cancelSaveFlow()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the upload also ends the save and shows the network error
                    // if the screen is still alive.
                    LogUtil.e("sendPicData: Failed to upload data", e)
                    // 上传过程异常时也要取消资源
                    runOnUiThread {
                        cancelSaveFlow()
                        if (!isFinishing && !isDestroyed) {
                            ToastUtil3.show(this@AreaGuardDrawMapZoneActivity, getString(R.string.net_error_please_try_again))
                        }
                    }
                }
            }
        }.start()
    }

    /**
     * Clears any previous drawing, then shows firstImage with a background for the zone type so it
     * takes touches, and the button now reads cancel. Because drawReset runs initData, callers set
     * btnStatus afterwards.
     */
    private fun startDrawArea() {
        drawReset()
        dataBinding.firstImage.visibility = View.VISIBLE
        dataBinding.button.text = getString(R.string.my_cancel)

        if (enterType == "dangerAdd" || enterType == "danger") {
            dataBinding.firstImage.setBackgroundResource(R.drawable.dangerous_draw_bg)
        } else {
            dataBinding.firstImage.setBackgroundResource(R.drawable.safe_draw_bg)
        }
    }

    /**
     * Starts phone location with GPS in bd09ll, the Baidu coordinate system the map uses,
     * delivering fixes to mLocationListener. onDestroy stops the client and unregisters the
     * listener.
     */
    private fun startPhoneLocal() {
        try {
            //初始化百度定位mLocationClient对象
            mLocationClient = LocationClient(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //注册监听函数
        mLocationClient!!.registerLocationListener(mLocationListener)
        //设置百度定位参数
        val option = LocationClientOption()
        option.setOpenGps(true) //打开gps
        option.setCoorType("bd09ll") //设置坐标类型

        mLocationClient?.setLocOption(option)
        //启动百度定位
        mLocationClient?.start()
    }
    
    /**
     * 启动保存加载和截图（统一入口）
     * @param rect 截图区域
     */
    private fun startSaveLoadingAndSnapshot(rect: Rect) {
        // 重置取消标志
        isSaveCanceled = false
        
        // showLoadingDialog 有 isFinishing 检查
        showLoadingDialog()

        // 取消之前的回调（如果有）
        mSnapshotRunnable?.let { mLoadingHandler.removeCallbacks(it) }
        
        // Each start clears the cancel flag and removes any earlier pending task, so only the
        // latest save can snapshot. When it runs, a canceled save does nothing, a ready map gets a
        // snapshot of rect delivered to onSnapshotReady, and otherwise the save ends and the
        // screen closes.
        mSnapshotRunnable = Runnable {
            // 检查是否已取消：如果取消了，不执行截图
            if (isSaveCanceled) return@Runnable
            
            try {
                if (isMapReadyForSnapshot()) {
                    mBaiduMap?.snapshotScope(rect, this)
                } else {
                    LogUtil.e("saveResult: Map not ready or activity destroyed, skipping snapshot")
                    // Activity已destroyed时也要取消资源
                    cancelSaveFlow()
                    finish()
                }
            } catch (e: Exception) {
                LogUtil.e("saveResult: Failed to take snapshot", e)
                // 截图失败时取消资源
                cancelSaveFlow()
                finish()
            }
        }
        // The one-second delay gives the animateMapStatus started in saveResult time before the
        // capture.
        mLoadingHandler.postDelayed(mSnapshotRunnable!!, 1000)
    }

    /**
     * Converts dp to pixels by screen density; callers truncate with toInt. Example: 3 dp at
     * density 2.75 gives 8.25, so an 8 px stroke.
     */
    fun dip2px(context: Context, dipValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dipValue * scale
    }

    /**
     * Dismiss failures are swallowed, so cancelSaveFlow can call this at any time, including from
     * onDestroy.
     */
    fun dismissLoadingDialog() {
        try {
            mLoadingDialog?.dismiss()
        } catch (ignored: Exception) {
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> finish()
            R.id.button -> {
                // btnStatus 0 starts drawing and moves to 1; 1 resets, which through initData
                // returns it to 0.
                when (btnStatus) {
                    0 -> {
                        startDrawArea()
                        btnStatus = 1
                        dataBinding.secondImage.visibility = View.INVISIBLE
                    }
                    1 -> {
                        drawReset()
                    }
                }
            }
            // The second button only redraws while a drawing is in progress.
            R.id.button2 -> {
                if (btnStatus == 1) {
                    startDrawArea()
                    dataBinding.secondImage.visibility = View.INVISIBLE
                    btnStatus = 1
                }
            }
            R.id.deleteBtn -> {
                // Taps within 1500 ms of the last accepted one are dropped, so repeated taps do
                // not open several dialogs.
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastDeleteClickTime < 1500L) {
                    return
                }
                lastDeleteClickTime = currentTime
                val msg = if (enterType == "dangerAdd" || enterType == "danger") {
                    getString(R.string.area_setting_freeze_draw_dependence_delete_dangerous_map_title)
                } else {
                    getString(R.string.area_setting_freeze_draw_dependence_delete_map_title)
                }
                MiCustomDialog.Builder(this)
                    .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                    .setTitle(msg)
                    .setTvContent(getString(R.string.area_guard_freeze_map_delete_tip))
                    .setTouchOutsideCancel(false)
                    .setClickListener(object : MiCustomDialog.OnClickListener {
                        override fun onItemClick(item: Any) {}
                        override fun onLeftClick() {}
                        // Danger types delete on the server; other types only return RESULT_OK
                        // with an empty intent.
                        override fun onRightClick() {
                            if (enterType == "dangerAdd" || enterType == "danger") {
                                deleteAreaToCloud()
                            } else {
                                val intent = Intent()
                                setResult(RESULT_OK, intent)
                                finish()
                            }
                        }
                    })
                    .create().show()
            }
            R.id.saveBtn -> {
                // An empty mapLatLng means no zone is shown: with no stored zone this is an error,
                // otherwise the user is asked to confirm deleting the stored zone on the server,
                // for any zone type.
                if (mapLatLng.size == 0) {
                    if (mBean == null) {
                        ToastUtil.show(this, getString(R.string.area_guard_safe_tip))
                        return
                    }
                    val msg = if (enterType == "dangerAdd" || enterType == "danger") {
                        getString(R.string.area_setting_freeze_delete_dangerous_map_tip)
                    } else {
                        getString(R.string.area_setting_freeze_delete_map_tip)
                    }
                    MiCustomDialog.Builder(this)
                        .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                        .setTitle(getString(R.string.am_reminder))
                        .setTvContent(msg)
                        .setTouchOutsideCancel(false)
                        .setTvIsCenter(false)
                        .setClickListener(object : MiCustomDialog.OnClickListener {
                            override fun onItemClick(item: Any) {}
                            override fun onLeftClick() {}
                            override fun onRightClick() {
                                deleteAreaToCloud()
                            }
                        })
                        .create().show()
                    return
                }
                saveResult()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a drawType extra there is nothing to configure, so the screen closes.
        if (enterType == null) {
            LogUtil.e("enterType is null")
            finish()
            return
        }
        // Order matters: initMap creates mBaiduMap, which the load callback below needs.
        initViews()
        initData()
        initMap()

        // setOnMapLoadedCallback returns Unit, so the elvis branch runs only when mBaiduMap is
        // null. The callback defers locating and drawing the other zones until the map has loaded.
        mBaiduMap?.setOnMapLoadedCallback {
            try {
                initMapLocal()

                // 检查Activity是否已destroyed
                if (!isFinishing && !isDestroyed) {
                    drawOtherMapOverlay()
                }
            } catch (e: Exception) {
                LogUtil.e("onMapLoadedCallback: Failed to draw overlay", e)
            }
        } ?: run {
            LogUtil.e("enterType is null")
            finish()
        }
    }

    override fun onDestroy() {
        // Destroys the map view, stops phone location and cancels any pending save step, so the
        // flag checks stop later callbacks from acting.
        super.onDestroy()
        // 清理 mapView
        mMapView?.onDestroy()
        
        // 清理定位客户端
        mLocationClient?.let {
            it.stop()
            it.unRegisterLocationListener(mLocationListener)
            mLocationClient = null
        }
        
        // 清理截图 Runnable 和 Handler 回调
        cancelSaveFlow()
    }

    override fun onPause() {
        super.onPause()
        // The map view needs its pause and resume forwarded from the activity.
        mMapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView!!.onResume()
    }

    /**
     * Receives the captured map area. The image becomes JPEG bytes, and mapLatLng becomes
     * "longitude,latitude" strings, the order the parsers elsewhere read. Safe types hand both
     * back through the result and an event and finish without contacting the server; other types
     * register the zone with setEXPEfence and then upload the image in sendPicData.
     */
    override fun onSnapshotReady(bitmap: Bitmap) {
        try {
            // 检查Activity是否已destroyed
            if (isFinishing || isDestroyed) {
                LogUtil.e("onSnapshotReady: Activity destroyed, skipping processing")
                return
            }

            // 检查是否已取消
            if (isSaveCanceled) {
                LogUtil.e("onSnapshotReady: Save canceled, skipping processing")
                return
            }

            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val blArray = baos.toByteArray()
            baos.close()

            val mBmPointDirCloud: MutableList<String> = ArrayList()
            for (latLng in mapLatLng) {
                //保存新的坐标集合
                mBmPointDirCloud.add(latLng.longitude.toString() + "," + latLng.latitude.toString())
            }
            if (enterType == "safeAdd" || enterType == "safe") {
                try {
                    val intent = Intent()
                    intent.putExtra("safePoints", ArrayList(mBmPointDirCloud))
                    intent.putExtra("safeByteArray", blArray)
                    LiveEventBus.get<ConnectEvent>("connect").postOrderly(
                        ConnectEvent("com.evdevan.xun.action.update.area.guardian.range").apply {
                            putExtra("safePoints", ArrayList(mBmPointDirCloud))
                            putExtra("safeByteArray", blArray)
                        })
                    setResult(RESULT_OK, intent)
                    if (enterType == "safeAdd") {
                        LiveEventBus.get<ConnectEvent>("connect").postOrderly(ConnectEvent("ACTION_FINISH_GUARD_AREA_POINT_SETTING"))
                    }
                } catch (e: Exception) {
                    LogUtil.e("ActivityResult: Failed to set result", e)
                }
                // finish runs even if building the result failed; onDestroy then ends the save and
                // dismisses the dialog.
                finish()
            } else {
                // 检查是否已取消
                if (isSaveCanceled) return
                
                // The device file name reuses the zone's efid or, for a new zone, the current Unix
                // time in seconds; sendPicData later reads the new efid back from this name.
                val mBmPicNameDevice = if (TextUtils.isEmpty(this.mBean?.efid)) {
                    (System.currentTimeMillis() / 1000).toString()
                } else this.mBean?.efid ?: ""
                val mBmPicDirDevice =
                    "EP/" + curWatch.eid + "/EFENCE/" + mBmPicNameDevice + ".jpg"
                val mBmPicNameCloud = TimeUtil.getTimeStampLocal()
                // Local copy in the icon cache, named from the eid, the device name and a local
                // timestamp.
                val mBmPicDirCloud =
                    BralalorApp.getIconCacheDir().toString() + "/" + curWatch.eid + mBmPicNameDevice + mBmPicNameCloud + ".jpg"
                try {
                    // Write failures only print the stack trace; the upload sends blArray and does
                    // not read this file.
                    val fos = FileOutputStream(mBmPicDirCloud)
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        fos.flush()
                        fos.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // Code 1 proceeds to the upload; -999 ends the save quietly; anything else shows a
                // network error and ends it. A cancel made during the request takes precedence
                // over any reply.
                viewModel.setEXPEfence(curWatch.eid, mBmPointDirCloud, mBmPicNameDevice, mBmPicNameCloud).observe(this) {
                    it?.let {
                        if (isSaveCanceled) {
                            cancelSaveFlow()
                            return@observe
                        }
                        if (it.code == -999) {
                            cancelSaveFlow()
                            return@observe
                        }
                        if (it.code == 1) {
                            sendPicData(mBmPicDirDevice, blArray)
                        } else {
                            if (!isFinishing && !isDestroyed) {
                                ToastUtil3.show(this@AreaGuardDrawMapZoneActivity, getString(R.string.net_error_please_try_again))
                            }
                            cancelSaveFlow()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while handling the snapshot ends the save and closes the screen.
            LogUtil.e("onSnapshotReady: Failed to process snapshot", e)
            cancelSaveFlow()
            if (!isFinishing && !isDestroyed) {
                finish()
            }
        }
    }

    fun showLoadingDialog() {
        // The dialog is created once and reused. Its cancel action runs cancelSaveFlow, which is
        // how the user aborts a save midway.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog4(
            this, R.style.AppTranslateDialog, getString(R.string.waiting),
            object : LoadingDialog4.CancelListener {
                override fun cancelClick() {
                    cancelSaveFlow()
                }
            }, true)
            mLoadingDialog!!.setCancelableOption(false)
            mLoadingDialog!!.setTouchOutsideOption(true)
        }

        if (!isFinishing && !isDestroyed) {
            mLoadingDialog?.show()
        }
    }
}
