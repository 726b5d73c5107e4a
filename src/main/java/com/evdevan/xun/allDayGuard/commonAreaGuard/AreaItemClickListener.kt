/*
 * Opens the area detail screen for a tapped area. It passes the whole area list, the tapped area's
 * efid and name, whether the area is new, and the dangerous-area list as extras, and launches
 * through the activity's launcher so the result returns to CommonAreaGuardSettingActivity.
 */
package com.evdevan.xun.allDayGuard.commonAreaGuard

import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.evdevan.xun.allDayGuard.areaGuardSetting.AreaGuardSettingActivity
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard
import com.evdevan.xun.base.adapter.BaseBindingAdapter

class AreaItemClickListener(private val activity: CommonAreaGuardSettingActivity) : BaseBindingAdapter.OnItemListener<Pair<String,CommonAreaGuard>> {

    override fun onClick(v: View, item: Pair<String,CommonAreaGuard>) {
        val intent = Intent(activity, AreaGuardSettingActivity::class.java)
        intent.putExtra("area_guard_data", Gson().toJson(activity.items))
        intent.putExtra("efid", item.first)
        // 描述为空表示是新添加的区域
        intent.putExtra("isAdd", item.second.desc.isEmpty())
        intent.putExtra("areaName", item.second.name)
        // The activity's viewModel must be a CommonAreaGuardSettingViewModel, or this cast throws.
        intent.putExtra("danger_guard_data", Gson().toJson((activity.viewModel as CommonAreaGuardSettingViewModel).mDangerousList))
        activity.areaDetailSettingLauncher.launch(intent)
    }

}
