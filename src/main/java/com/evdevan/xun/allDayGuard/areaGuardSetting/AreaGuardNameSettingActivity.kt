/*
 * Shows a list of preset area names. Tapping one opens AreaGuardSettingActivity with that name,
 * plus the guard data, efid and isAdd flag this screen received. When the settings screen returns
 * RESULT_OK, its result intent is passed back to this screen's caller and this screen closes. Any
 * other result leaves the list open. The launcher is registered in onCreate, so item clicks can
 * only launch after that.
 */
package com.evdevan.xun.allDayGuard.areaGuardSetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.base.adapter.BaseBindingAdapter
import com.evdevan.xun.databinding.ActivityAreaGuardNameSettingBinding
import com.evdevan.xun.utils.LogUtil

class AreaGuardNameSettingActivity : BaseMvvmActivity<ActivityAreaGuardNameSettingBinding, AreaGuardNameViewModel>(R.layout.activity_area_guard_name_setting) {

    /**
     * Each extra is read lazily on first access and forwarded unchanged to the settings screen.
     * The string extras are null when the caller did not set them.
     */
    val mAreaGuardData: String? by lazy { intent.getStringExtra("area_guard_data") }
    val mDangerGuardData: String? by lazy { intent.getStringExtra("danger_guard_data") }
    val mEfid: String? by lazy { intent.getStringExtra("efid") }
    /**
     * Defaults to true when the caller sets no isAdd extra.
     */
    val mIsAdd: Boolean by lazy { intent.getBooleanExtra("isAdd",true) }

    /**
     * Registered in onCreate, because result launchers must be registered before the activity is
     * started.
     */
    private lateinit var areaGuardSettingLauncher: ActivityResultLauncher<Intent>

    private val mNameSelectList: List<String> by lazy { listOf(
        resources.getString(R.string.area_guard_name_school),
        resources.getString(R.string.area_guard_name_home),
        resources.getString(R.string.area_guard_name_way_home),
        resources.getString(R.string.area_guard_name_tutoring),
        resources.getString(R.string.area_guard_name_customization)
    ) }

    private val mAreaNameAdapter by lazy {
        // 25 and 28 are the item layout's binding variable ids
        BaseBindingAdapter<String>(R.layout.area_guard_name_item, 25, 28).apply {
            setItemListener(object : BaseBindingAdapter.OnItemListener<String> {

                override fun onClick(v: View, item: String) {
                    // Chosen by the displayed text. Any item containing 自定义 sends an empty name,
                    // and every other item sends its own text as the name.
                    val areaName = if (item.contains("自定义")) {
                        ""
                    } else {
                        item
                    }
                    val intent = Intent(this@AreaGuardNameSettingActivity, AreaGuardSettingActivity::class.java)
                    intent.putExtra("area_guard_data", mAreaGuardData)
                    intent.putExtra("danger_guard_data", mDangerGuardData)
                    intent.putExtra("efid", mEfid)
                    intent.putExtra("isAdd", mIsAdd)
                    intent.putExtra("areaName", areaName)
                    LogUtil.e("area_guard_data : $mAreaGuardData")
                    areaGuardSettingLauncher.launch(intent)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        areaGuardSettingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Only RESULT_OK is forwarded. A cancel or any other code keeps this list showing,
                // so another name can be picked.
                if (it?.resultCode == Activity.RESULT_OK){
                    setResult(Activity.RESULT_OK, it.data)
                    finish()
                }
            }

        dataBinding.recyclerView.adapter = mAreaNameAdapter
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(this)

        mAreaNameAdapter.setData(mNameSelectList)

    }

    /**
     * Only the back button is handled here; other view ids are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }
}
