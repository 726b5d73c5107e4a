package com.evdevan.xun.allDayGuard.commonAreaGuard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.CommonAreaGuardSettingBinding

/**
 * 常去区域 of the all-day guard (efence version 3): the watch's areas (EFID + time they were
 * added), sorted oldest first. A tap or the add button opens the area's settings; the list
 * reloads when they return.
 */
class CommonAreaGuardSettingActivity :
    BaseMvvmActivity<CommonAreaGuardSettingBinding, CommonAreaGuardSettingViewModel>(R.layout.common_area_guard_setting) {
    private val mApp by lazy { application as BralalorApp }
    private val mWatch: WatchData by lazy { mApp.curUser.focusWatch }

    /** The areas as the settings screen reads them (area_guard_data). */
    val items = mutableListOf<Pair<String, CommonAreaGuard>>()

    private val itemClickListener by lazy { AreaItemClickListener(this) }

    val areaDetailSettingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                loadAreas()
            }
        }

    private val listAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.second.name
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = item.second.getDes()
            holder.itemView.setOnClickListener { itemClickListener.onClick(it, item) }
        }

        override fun getItemCount(): Int = items.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding.areaList.layoutManager = LinearLayoutManager(this)
        dataBinding.areaList.adapter = listAdapter
        dataBinding.setClickListener(this)
        dataBinding.areaAdd.setOnClickListener(this)
        loadAreas()
        viewModel.getDangerousAreaGuardList(mWatch.eid).observe(this) {
            if (it?.code == 1) {
                viewModel.mDangerousList.clear()
                it.data?.efences?.let { list -> viewModel.mDangerousList.addAll(list) }
            }
        }
    }

    private fun loadAreas() {
        viewModel.getEfence(mWatch.eid).observe(this) {
            if (it?.code == 1) {
                items.clear()
                it.dataMap?.forEach { entry -> items.add(Pair(entry.key, entry.value)) }
                items.sortWith(EfidTimeComparator())
                listAdapter.notifyDataSetChanged()
                dataBinding.areaHasnot.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.area_add -> {
                // A new area gets an id from the time it is added and an empty description.
                val area = CommonAreaGuard(efid = "EFID" + System.currentTimeMillis())
                itemClickListener.onClick(v, Pair(area.efid, area))
            }
        }
    }
}
