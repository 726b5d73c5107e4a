/*
 * Shows the danger zones set for the current user's focused watch and opens the map-drawing screen
 * to add a zone (up to 10) or edit one. The zone list is reloaded on every resume, and the watch's
 * other areas are loaded once in onCreate. Those other areas' polygon points, centers and radii
 * are gathered in shared fields. They are then merged with the danger zones into the
 * DangerousAreaGuard that is passed as JSON to AreaGuardDrawMapZoneActivity. Leaving by the back
 * icon or the back key returns RESULT_OK, with a flag telling whether any danger zone exists.
 */
package com.evdevan.xun.allDayGuard.areaDangerousToGuard

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuard
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuardDataResponse
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.AreaGuardResponse
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.base.ResponseBody
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityAreaDangerousToGuardBinding
import com.evdevan.xun.utils.ClickUtils
import com.evdevan.xun.utils.LogUtil

class AreaDangerousToGuardActivity :
    BaseMvvmActivity<ActivityAreaDangerousToGuardBinding, AreaDangerousToGuardViewModel>(R.layout.activity_area_dangerous_to_guard) {
    private val mApp by lazy {
        (application as BralalorApp)
    }
    /**
     * Resolved once on first use; its eid keys both list requests and the adapter.
     */
    private val mWatch: WatchData by lazy<WatchData> { mApp.curUser.focusWatch }
    /**
     * Also backs the adapter. Its size enforces the 10-zone cap and sets the has_set_danger
     * result.
     */
    private val mDangerousList = mutableListOf<DangerousAreaGuard>()

    // 该手表已设置的其他区域的points集合
    var efAllPoints = mutableListOf<Pair<String, List<String>>>()

    /**
     * Keyed by efid, the value is the "lng,lat" text of that area's center.
     */
    var efCenterPoints: MutableMap<String, String> = mutableMapOf()
    /**
     * Keyed by efid, filled through resolveRadius.
     */
    var efCenterRadius: MutableMap<String, Int> = mutableMapOf()

    val mAdapter by lazy {
        AreaDangerousMapListsAdapter(
            mDangerousList, this, mWatch.eid, mApp
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding.let {
            it.recyclerView.adapter = mAdapter
            it.recyclerView.layoutManager = LinearLayoutManager(this)
            // The parent is used only to build layout params for the inflated view, which is not
            // attached to it.
            val defaultContentView =
                dataBinding.recyclerView.parent as ViewGroup
            val layoutInflater = this.layoutInflater
            val headerView = layoutInflater.inflate(
                R.layout.rv_item_dangerous_area_map_list_header, defaultContentView, false
            )
            val defaultContentView2 =
                dataBinding.recyclerView.parent as ViewGroup
            val footerView = layoutInflater.inflate(
                R.layout.rv_item_dangerous_area_map_list_footer, defaultContentView2, false
            )
            mAdapter.addHeaderView(headerView)
            mAdapter.addFooterView(footerView)
            // The footer is the "add zone" entry, so it checks the cap before building a new empty
            // zone.
            footerView.setOnClickListener {
                if (ClickUtils.isFastClick()) return@setOnClickListener
                // 已设置的个数达到10个则提示，不再添加
                if (mDangerousList.size >= 10) {
                    ToastUtil3.showToast(this, getString(R.string.fence_danger_max_tips), 0)
                    return@setOnClickListener
                }
                val mEditAreaGuard = DangerousAreaGuard()
                // 其他所有区域集合
                var efAllPoints = mutableListOf<Pair<String, List<String>>>()
                // Lists this screen's danger zones first, then the other areas. The local
                // efAllPoints shadows the field, so the field itself is not modified.
                var efOtherPoints =
                    mDangerousList.map { Pair(it.efid, it.points) }
                efAllPoints.addAll(efOtherPoints)
                efAllPoints.addAll(this.efAllPoints)
                mEditAreaGuard.efAllPoints = efAllPoints
                mEditAreaGuard.efCenterPoints = this.efCenterPoints
                mEditAreaGuard.efCenterRadius = this.efCenterRadius
                val efTypeMap = mutableMapOf<String, String>()
                mDangerousList.forEach {
                    efTypeMap[it.efid] = "danger"
                }
                // This runs after the danger pass, so an efid present in both ends up marked
                // "safe".
                this.efAllPoints.forEach {
                    efTypeMap[it.first] = "safe"
                }
                mEditAreaGuard.efTypeMap = efTypeMap
                mApp.sdcardLog("===== AreaDangerousToGuardActivity rvfoot: ohterArea = ${Gson().toJson(mEditAreaGuard)}")

                val intent = Intent(this, AreaGuardDrawMapZoneActivity::class.java)
                // "dangerAdd" tells the drawing screen to create a zone, while the item click
                // below sends "danger" to edit one.
                intent.putExtra("drawType", "dangerAdd")
                intent.putExtra("areaDangerousToGuard", Gson().toJson(mEditAreaGuard))
                startActivity(intent)
            }
            mAdapter.setOnItemClickListener { adapter, view, position ->
                if (ClickUtils.isFastClick()) return@setOnItemClickListener
                // The clicked zone is the list's own object, so the extra fields set below stay on
                // it after the JSON is sent.
                val mEditAreaGuard: DangerousAreaGuard = adapter.data[position] as DangerousAreaGuard
                // 其他所有区域集合
                var efAllPoints = mutableListOf<Pair<String, List<String>>>()
                var efOtherPoints =
                    mDangerousList.map { Pair(it.efid, it.points) }
                efAllPoints.addAll(efOtherPoints)
                efAllPoints.addAll(this.efAllPoints)
                mEditAreaGuard.efAllPoints = efAllPoints
                mEditAreaGuard.efCenterPoints = this.efCenterPoints
                mEditAreaGuard.efCenterRadius = this.efCenterRadius
                val efTypeMap = mutableMapOf<String, String>()
                mDangerousList.forEach {
                    efTypeMap[it.efid] = "danger"
                }
                this.efAllPoints.forEach {
                    efTypeMap[it.first] = "safe"
                }
                mEditAreaGuard.efTypeMap = efTypeMap
                mApp.sdcardLog("===== AreaDangerousToGuardActivity adapter: ohterArea = ${Gson().toJson(mEditAreaGuard)}")
                val intent = Intent(this, AreaGuardDrawMapZoneActivity::class.java)
                intent.putExtra("drawType", "danger")
                intent.putExtra("areaDangerousToGuard", Gson().toJson(mEditAreaGuard))
                startActivity(intent)
            }
        }
        val watch = mWatch
        // Only code 1 is handled, and a null dataMap adds nothing. Results are appended to the
        // fields without clearing them first.
        viewModel.getZoneAreaGuardList(watch.eid).observe(this) {
            if (it?.code == 1) {
                val otherGuardInfoList = it.dataMap?.map { item ->
                    Pair(item.key, item.value)
                } ?: emptyList()
                otherGuardInfoList.forEach { kv ->
                    val efid = kv.first
                    val points = kv.second.points.toMutableList()
                    // An area with no polygon points is left out of efAllPoints but still gets a
                    // center and a radius below.
                    if (points.size > 0) {
                        // 过滤掉多边形points为空的数据
                        efAllPoints.add(Pair(efid, points))
                    }
                    efCenterPoints[efid] = "${kv.second.lng},${kv.second.lat}"
                    efCenterRadius[efid] = resolveRadius(kv.second)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finishWithResult()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume refetches the list. Only code 1 replaces the data, and any cast or parse
        // exception is just printed.
        viewModel.getDangerousAreaGuardList(mWatch.eid).observe(this) {
            if (it?.code == 1) {
                try {
                    mDangerousList.clear()
                    mDangerousList.addAll((it.data as DangerousAreaGuardDataResponse).efences)
                    // The sort is ascending by timestamp, for example timestamps 30, 10, 20
                    // display as 10, 20, 30.
                    if (mDangerousList.size > 1) {
                        mDangerousList.sortBy { dga -> dga.timestamp }
                    }

                    mAdapter.replaceData(mDangerousList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * The caller learns through has_set_danger whether at least one danger zone is currently
     * listed.
     */
    private fun finishWithResult() {
        val data = Intent()
        data.putExtra("has_set_danger", mDangerousList.isNotEmpty())
        LogUtil.e("AreaDangerousToGuardActivity finishWithResult: has_set_danger=${mDangerousList.isNotEmpty()}, size=${mDangerousList.size}")
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * A positive stored radius wins, so a radius of 500 returns 500. A radius of 0 or less falls
     * back to radiusSet().
     */
    private fun resolveRadius(area: CommonAreaGuard): Int {
        return if (area.radius > 0) {
            area.radius
        } else {
            area.radiusSet()
        }
    }
}
