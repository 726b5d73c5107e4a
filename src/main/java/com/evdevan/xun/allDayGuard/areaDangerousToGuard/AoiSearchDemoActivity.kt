/*
 * Shows the Baidu AOI search on a map. onCreate reads a latitude and longitude from two text
 * fields and starts a search. onGetAoiResult then draws each returned area as a filled polygon,
 * fits the view to them and marks the focus watch's location. searchWatchLoactionProcess starts
 * the same search from the watch's position. The MapView, BaiduMap and AoiSearch fields are set in
 * onCreate and used with !! afterwards, so the lifecycle methods assume onCreate has finished;
 * onPause, onResume and onDestroy pass each event on to the MapView.
 */
package com.evdevan.xun.allDayGuard.areaDangerousToGuard

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.EncodePointType
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayUtil
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.aoi.AoiResult
import com.baidu.mapapi.search.aoi.AoiSearch
import com.baidu.mapapi.search.aoi.AoiSearchOption
import com.baidu.mapapi.search.aoi.OnGetAoiSearchResultListener
import com.baidu.mapapi.search.core.AoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.evdevan.xun.R
import com.evdevan.xun.activitys.NormalAppCompatActivity

import java.util.regex.Pattern

/**
 * 此demo介绍AOI检索功能.
 */
class AoiSearchDemoActivity : NormalAppCompatActivity(), OnGetAoiSearchResultListener {
    // 地图相关
    private var mMapView: MapView? = null
    private var mBaiduMap: BaiduMap? = null
    /**
     * Set in onCreate with this activity as result listener, so every requestAoi answer arrives in
     * onGetAoiResult; released in onDestroy.
     */
    private var mSearch: AoiSearch? = null
    private var mEditLatitude: EditText? = null
    private var mEditLongitude: EditText? = null

    fun onBackFinish(view: View) {
        finish()
    }


    /**
     * 设置layout，初始化地图和检索模块，并按输入的坐标发起检索
     *
     * @param savedInstanceState Activity在因为资源不足被系统回收时，会将其状态保存在Bundle中
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.aod_search_demo)
        mEditLatitude = findViewById<View?>(R.id.aoi_latitude) as EditText?
        mEditLongitude = findViewById<View?>(R.id.aoi_longitude) as EditText?
        mMapView = findViewById<View?>(R.id.aoimapview) as MapView?
        mBaiduMap = mMapView!!.getMap()
        // 初始化检索模块
        mSearch = AoiSearch.newInstance()
        if (mSearch != null) {
            mSearch!!.setOnGetAoiSearchResultListener(this)
        }
        // Runs the first search with whatever the two fields hold once the layout is set, so both
        // must parse as Double here.
        searchButtonProcess(null)

    }

    /**
     * activity被销毁时调用，可以在此释放一些资源
     */
    override fun onDestroy() {
        super.onDestroy()
        mSearch!!.destroy()
        mBaiduMap!!.clear()
        mMapView!!.onDestroy()
    }

    //AOI检索回调函数
    override fun onGetAoiResult(aoiResult: AoiResult) {
        // Old overlays are cleared first, so a failed or empty result leaves the map blank.
        mBaiduMap!!.clear()
        if (aoiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return
        }
        val aoiList = aoiResult.getAoiList()
        val builder = LatLngBounds.Builder()
        if (aoiList == null) {
            return
        }
        try {
            // Everything below runs inside the try, so an exception while drawing is printed and
            // skips the remaining overlays, the view change and the marker.
            OverlayUtil.setOverlayUpgrade(false)
            val aoiSize = aoiList.size
            for (i in 0..<aoiSize) {
                val aoiInfo: AoiInfo = aoiList.get(i)

                //展示aoi搜索的多边形
                val aoiPolygon = aoiInfo.getPolygon()
                val polygonOption = PolygonOptions()
                // The polygon data is read in the AOI point encoding.
                polygonOption.points(aoiPolygon, EncodePointType.AOI)
                polygonOption.stroke(Stroke(10.0f, Color.argb(255, 153, 0, 0)))
                polygonOption.fillColor(Color.argb(100, 153, 0, 0))
                mBaiduMap!!.addOverlay(polygonOption)
                var bounds: LatLngBounds? = null
                bounds = mBaiduMap!!.getOverlayLatLngBounds(polygonOption)
                // Each polygon's corners widen one shared builder, so the view set below covers
                // the union of all areas.
                if (bounds != null) {
                    builder.include(bounds.northeast)
                    builder.include(bounds.southwest)
                }
                //结果距离
                val aoiDistance: Int = aoiInfo.getNearestDistance()
            }
            // Fits the camera to that union with a padding of 100 on every side.
            mBaiduMap!!.setMapStatus(
                MapStatusUpdateFactory.newLatLngBounds(
                    builder.build(),  // 新的内部视图
                    100,  // 左侧边距
                    100,  // 右侧边距
                    100,  // 上侧边距
                    100
                ) // 下侧边距
            )
            // The marker uses the watch location's BD09 coordinates, while
            // searchWatchLoactionProcess searches with getLatitude and getLongitude.
            val point1 = LatLng(
                getMyApp().getCurUser().getFocusWatch().getCurLocation().getXunLatLng().latitudeBD09,
                getMyApp().getCurUser().getFocusWatch().getCurLocation().getXunLatLng().longitudeBD09
            )
            val option8 = MarkerOptions()
            option8.position(point1)
            option8.icon(BitmapDescriptorFactory.fromResource(R.drawable.evdevan_location_14_52diantubiao))
            mBaiduMap!!.addOverlay(option8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * activity暂停时同时暂停地图控件
     */
    override fun onPause() {
        //在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
        super.onPause()
        mMapView!!.onPause()
    }

    /**
     * activity恢复时同时恢复地图控件
     */
    override fun onResume() {
        //在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
        super.onResume()
        mMapView!!.onResume()
    }


    fun searchButtonProcess(v: View?) {
        val oprionsList: MutableList<LatLng> = ArrayList<LatLng>()
        val point = LatLng(mEditLatitude?.getText().toString().toDouble(),  mEditLongitude?.getText().toString().toDouble())
        oprionsList.add(point)
        val aoiSearchOption = AoiSearchOption()
        aoiSearchOption.setLatLngList(oprionsList)
        mSearch!!.requestAoi(aoiSearchOption)
    }

    fun searchWatchLoactionProcess(v: View?) {
        val point = LatLng(getMyApp().getCurUser().getFocusWatch().getCurLocation().getLatitude(), getMyApp().getCurUser().getFocusWatch().getCurLocation().getLongitude())
        val oprionsList: MutableList<LatLng> = ArrayList<LatLng>()
        oprionsList.add(point)
        val aoiSearchOption = AoiSearchOption()
        aoiSearchOption.setLatLngList(oprionsList)
        mSearch!!.requestAoi(aoiSearchOption)
    }

    companion object {
        /**
         * 判断是不是小数
         */
        fun isFloat(str: String?): Boolean {
            // Accepts an optional sign followed by any run of digits and dots, so it checks the
            // characters used rather than the number's form; "1.2.3" matches.
            val pattern: Pattern = Pattern.compile("^[-\\+]?[.\\d]*$")
            return pattern.matcher(str).matches()
        }
    }
}
