/*
 * Edits one geofence area, such as home, school or another named zone, for the focused watch,
 * holding the working copy in viewModel.mCommonAreaGuard. onCreate seeds that object from intent
 * extras and registers five result launchers. Click handlers then open edit dialogs or child map,
 * Wi-Fi and Bluetooth screens, and each screen's result, plus a "connect" event, writes back into
 * that same object before refreshing the view model. Commit sends setEfence and returns desc and
 * efid to the caller. Delete sends delEfence and, for EFID1 or EFID2, also switches off the
 * school-guard config with a cloud read followed by a write.
 */
package com.evdevan.xun.allDayGuard.areaGuardSetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.util.Base64
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welderex.wear.ToastUtil3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaGuardDrawMapZoneActivity
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuard
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.BleBean
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.ImgData
import com.evdevan.xun.allDayGuard.guardArea.GuardAreaPointSettingBaiduActivity
import com.evdevan.xun.allDayGuard.guardAreaBle.GuardAreaBleSettingActivity
import com.evdevan.xun.allDayGuard.schoolToGuard.bean.SchoolToGuardBean
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityAreaGuardSettingBinding
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog
import com.evdevan.xun.utils.ClickUtils
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil
import com.evdevan.xun.utils.ToolUtils
import com.brarovia.ui_component.dialog.XunPhoneEditDialog
import com.brarovia.ui_component.dialog.pickdialog.XunPickViewSelectDialog
import net.minidev.json.JSONObject

/**
 * Screen for one area: every edit lands in viewModel.mCommonAreaGuard, and each edit path ends
 * with updateLiveData so the bound layout redraws.
 */
class AreaGuardSettingActivity : BaseMvvmActivity<ActivityAreaGuardSettingBinding, AreaGuardSettingViewModel>(
    R.layout.activity_area_guard_setting) {

    /**
     * Opens GuardAreaPointSettingBaiduActivity from the description row; its result replaces
     * center, radius, desc and image, and clears polygon points.
     */
    private lateinit var areaPointSetLauncher: ActivityResultLauncher<Intent>
    /**
     * Opens AreaGuardWiFiSettingActivity; its result replaces ssid and bssid.
     */
    private lateinit var areaWifiSetLauncher: ActivityResultLauncher<Intent>
    /**
     * Opens GuardAreaBleSettingActivity; its result replaces the Bluetooth device list.
     */
    private lateinit var areaBleSetLauncher: ActivityResultLauncher<Intent>
    /**
     * Opens AreaGuardDrawMapZoneActivity; its result replaces the polygon points and picks shape 1
     * or 2 from their count.
     */
    private lateinit var areaSafeSetLauncher: ActivityResultLauncher<Intent>
    /**
     * Opens the point screen from the radius row when no description exists yet; its result sets
     * center, radius and desc but leaves the image and points untouched.
     */
    private lateinit var areaPointSetToDrawLauncher: ActivityResultLauncher<Intent>

    private val mApp: BralalorApp by lazy { application as BralalorApp }
    /**
     * Watch whose eid and familyId are used by every cloud call on this screen.
     */
    private val mWatch: WatchData by lazy { mApp.curUser.focusWatch }
    /**
     * If the extra is absent, Kotlin's toString on the null String? yields the four-character text
     * "null", so mEfid is never null.
     */
    private val mEfid: String by lazy { intent.getStringExtra("efid").toString() }
    /**
     * Gson returns null for a null JSON string, so this is null when the caller passed no
     * "danger_guard_data"; every use goes through ?. or ?: for that reason.
     */
    private val dangerousList : MutableList<DangerousAreaGuard>? by lazy {
        var gson = Gson()
        var json = intent.getStringExtra("danger_guard_data")
        gson.fromJson(json, object : TypeToken<MutableList<DangerousAreaGuard>>() {}.type)
    }

    private val mAreaName by lazy { intent.getStringExtra("areaName")}
    /**
     * Pairs of efid to area for the user's other areas; it is used both to find this area and to
     * draw the neighbouring zones on the map screens.
     */
    private val items : MutableList<Pair<String, CommonAreaGuard>>? by lazy {
        var gson = Gson()
        var json = intent.getStringExtra("area_guard_data")
        gson.fromJson(json, object : TypeToken<MutableList<Pair<String, CommonAreaGuard>>>() {}.type)
    }

    private val addTag : Boolean by lazy { intent.getBooleanExtra("isAdd",false) }

    /**
     * When a matching entry exists, its CommonAreaGuard instance itself is returned, so later
     * edits through the view model also change that entry inside items and show up in
     * getDangerousAreaGuard. The blank CommonAreaGuard() branch carries no efid; onCreate sets it
     * afterwards.
     */
    private val mCommonAreaGuard by lazy {
        if (items != null) {
            //还未编辑任何信息的家或者学校就是新增
            val item = items?.find { it.first == mEfid }
            // No entry for mEfid means an area not yet edited, which is treated as new.
            if (item != null)
                item.second
            else CommonAreaGuard()
        } else CommonAreaGuard(efid = mEfid)
    }

    /**
     * Add mode when the caller says so, or when the efid is short and the area has no description.
     * For example, "EFID1" (5 chars) with empty desc is add mode; a longer server-issued efid with
     * empty desc is edit mode unless isAdd was passed.
     */
    private val isAdd by lazy { addTag || (mEfid.length <= 6 && mCommonAreaGuard.desc.isEmpty()) }

    /**
     * Builds a fresh copy positionally from the view model's object with null in the slot before
     * efid, so that slot's contents stay out of the JSON put into the intent. The argument order
     * must track CommonAreaGuard's constructor; reordering its parameters would silently shift
     * values here.
     */
    private fun createCommonAreaGuardWithoutImg(): CommonAreaGuard {
        val source = viewModel.mCommonAreaGuard
        return CommonAreaGuard(
            source.desc,
            source.lat,
            source.lng,
            source.name,
            source.radius,
            source.ble,
            source.bssid,
            source.buildingNo,
            source.buildingStorey,
            source.coordinateType,
            source.homeFloor,
            source.points,
            source.shape,
            source.ssid,
            source.version,
            null,
            source.efid
        )
    }

    /**
     * Builds the snapshot the map screens draw from. safeZone lists efid-to-points for every safe
     * area that has polygon points and for every danger area. typeMap tags each efid "safe" or
     * "danger", and a danger entry overwrites a safe one with the same efid because it is written
     * later. Center and radius maps cover areas whose lat and lng are both non-zero. Each call
     * stamps a new local time, so two calls differ in that field.
     */
    private fun getDangerousAreaGuard() : DangerousAreaGuard {
        LogUtil.e("getDangerousAreaGuard item = $items")
        val safeZone = mutableListOf<Pair<String,List<String>>>() //所有围栏点位
        // toMutableList copies the point list, so the map screen's JSON is unaffected by later
        // edits to the source list.
        safeZone.addAll((items?.filter { !it.second.points.isNullOrEmpty() }?.map {
            Pair(it.first,it.second.points.toMutableList())
        } ?: emptyList()))
        safeZone.addAll(dangerousList?.map {
            Pair(it.efid,it.points)
        } ?: emptyList())

        val typeMap = mutableMapOf<String,String>() //所有围栏类型
        items?.filter { !it.second.points.isNullOrEmpty() }?.forEach {
            typeMap[it.first] = "safe"
        }
        dangerousList?.forEach {
            typeMap[it.efid] = "danger"
        }

        // Center strings put longitude first: lat 22.5, lng 113.9 gives "113.9,22.5". An area
        // lying exactly on lat 0 or lng 0 is left out.
        val efCenterPoints = items?.filter {
            it.second?.lat != 0.0&&it.second?.lng != 0.0
        }?.associate { it.first to "${it.second?.lng},${it.second?.lat}" }?.toMutableMap() ?: mutableMapOf<String,String>()

        // Same filter as the centers, so the center and radius maps hold the same keys.
        val efCenterRadius = items?.filter {
            it.second?.lat != 0.0&&it.second?.lng != 0.0
        }?.associate { it.first to resolveRadius(it.second)}?.toMutableMap() ?: mutableMapOf<String,Int>()

        // The current area is rewritten from the live view-model copy. EFID1 and EFID2 get an
        // entry even with 0.0,0.0 coordinates, which puts "0.0,0.0" in the map.
        if(mEfid == "EFID1" || mEfid == "EFID2" || (viewModel.mCommonAreaGuard.lat != 0.0 && viewModel.mCommonAreaGuard.lng != 0.0)){
            efCenterPoints[mEfid] = "${viewModel.mCommonAreaGuard.lng},${viewModel.mCommonAreaGuard.lat}"
            efCenterRadius[mEfid] = resolveRadius(viewModel.mCommonAreaGuard)
        }
        LogUtil.e("efCenterPoints = $efCenterPoints")
        LogUtil.e("efTypeMap = $typeMap")

        return DangerousAreaGuard(
            mWatch.eid,
            mEfid,
            viewModel.mCommonAreaGuard.name,
            TimeUtil.getTimeStampLocal(),
            viewModel.mCommonAreaGuard.desc,
            viewModel.mCommonAreaGuard.points,
            null,
            safeZone,
            efCenterPoints,
            efCenterRadius,
            typeMap,
            viewModel.mCommonAreaGuard.lat,
            viewModel.mCommonAreaGuard.lng,
        )
    }

    /**
     * A stored radius of 0 or less falls back to radiusSet(); for example, radius 300 stays 300,
     * and radius 0 becomes whatever radiusSet() computes.
     */
    private fun resolveRadius(area: CommonAreaGuard): Int {
        return if (area.radius > 0) area.radius else area.radiusSet()
    }

    override fun onClick(v: View?) {
        // Drops rapid repeat taps so a double tap cannot launch a screen or send a request twice.
        if (ClickUtils.isFastClick()) return

        when(v?.id){
            R.id.commit->{
                LogUtil.e("commit --- ")
                // Three or more points make a polygon (shape 2); fewer, including exactly two,
                // save as a circle (shape 1), so a two-point list is sent but not used as a
                // polygon.
                if (viewModel.mCommonAreaGuard.points.isNotEmpty() && viewModel.mCommonAreaGuard.points.size >= 3) {
                    viewModel.mCommonAreaGuard.shape = 2
                } else {
                    viewModel.mCommonAreaGuard.shape = 1
                }
                // setEfence returns LiveData observed against this activity. Null emissions are
                // ignored, and any code other than 1 leaves the screen open with no message from
                // this code.
                viewModel.setEfence(mWatch.eid, mEfid, viewModel.mCommonAreaGuard).observe(this@AreaGuardSettingActivity) {
                    it ?: return@observe
                    if (it.code == 1) {
                        ToastUtil3.show(this, getString(R.string.operate_succeed))
                        val intent = Intent()
                        // The caller receives the new description and efid to refresh its list
                        // entry.
                        intent.putExtra("desc", viewModel.mCommonAreaGuard.desc).putExtra("efid",mEfid)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
            R.id.back->{   //退出当前设置
                finish()
            }
            R.id.area_guard_name->{
                LogUtil.e("area_guard_name --- ${viewModel.mCommonAreaGuard.name}")
                var title = getString(R.string.edit_area_name)
                var hint = getString(R.string.google_game_name_error)
                var confirm = getString(R.string.confirm)
                var cancel = getString(R.string.cancel)
                // Caps the typed name at 10 characters.
                var inputFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))

                val dialog = XunPhoneEditDialog(
                    this,
                    title,  // 标题
                    hint,    // 提示文字
                    null,  // 清除按钮提示
                    true,  // 是否显示清除按钮
                    16f,           // 输入框文字大小（sp）
                    confirm, // 确认按钮文字
                    cancel, // 取消按钮文字
                    inputFilters,
                    1
                )
                // Empty input yields no inline error; emptiness is handled in the confirm callback
                // instead, so the validator only flags spaces and emoji.
                dialog.setInputValidator { input ->
                    when {
                        input.isEmpty() -> null
                        containsSpaceOrEmoji(input) -> getString(R.string.area_guard_name_invalid)
                        else -> null
                    }
                }
                dialog.setEditText(viewModel.mCommonAreaGuard.name)

                // An empty name shows a toast and keeps the dialog open; otherwise the name is
                // stored, the commit state is recomputed and the dialog closes.
                dialog.setConfirmCallback {
                    if(it.isNullOrEmpty()){
                        ToastUtil3.show(this, getString(R.string.google_game_name_error))
                    }else{
                        viewModel.mCommonAreaGuard.name = it
                        viewModel.updateCommitStatus()
                        viewModel.updateLiveData()
                        dialog.dismiss()
                    }
                }
                dialog.show()
            }

            R.id.area_guard_desc->{
                //区域地图
                if(!ToolUtils.isNetworkAvailable(this)){
                    // Both map entries need the network, so they stop here with a toast when
                    // offline.
                    ToastUtil3.show(this,getString(R.string.text_check_net))
                    return
                }

                LogUtil.e("area_guard_desc --- ${Gson().toJson(getDangerousAreaGuard())}")
                val intent = Intent(this, GuardAreaPointSettingBaiduActivity::class.java)
                intent.putExtra("efid",mEfid)
                // The map screen receives this area without the image slot, plus the full
                // neighbour snapshot for drawing other zones.
                intent.putExtra("area_guard_data", Gson().toJson(createCommonAreaGuardWithoutImg()))
                intent.putExtra("danger_guard_data", Gson().toJson(getDangerousAreaGuard()))
                areaPointSetLauncher.launch(intent)
            }

            R.id.area_guard_radius->{   //围栏半径
                if(!ToolUtils.isNetworkAvailable(this)){
                    ToastUtil3.show(this,getString(R.string.text_check_net))
                    return
                }

                LogUtil.e("area_guard_radius --- ${Gson().toJson(getDangerousAreaGuard())}")

                // Without a description there is no center yet, so the user picks a point first
                // (type "safeAdd"). Once a description exists, the polygon editor opens: "safe" to
                // edit existing points, "safeAdd" to start a new polygon.
                if(viewModel.mCommonAreaGuard.desc.isEmpty()){
                    //区域描述未填
                    val intent = Intent(this, GuardAreaPointSettingBaiduActivity::class.java)
                    intent.putExtra("efid",mEfid)
                    intent.putExtra("area_guard_data", Gson().toJson(createCommonAreaGuardWithoutImg()))
                    intent.putExtra("danger_guard_data", Gson().toJson(getDangerousAreaGuard()))
                    intent.putExtra("type", "safeAdd")
                    areaPointSetToDrawLauncher.launch(intent)
                }else{
                    // Writes the snapshot to the app's sdcard log as well as logcat.
                    mApp.sdcardLog("===== AreaGuardSettingActivity: ohterArea = ${Gson().toJson(getDangerousAreaGuard())}")
                    val intent = Intent(this, AreaGuardDrawMapZoneActivity::class.java)
                    intent.putExtra("drawType", if(viewModel.mCommonAreaGuard.points.isNotEmpty()) "safe" else "safeAdd")
                    intent.putExtra("areaDangerousToGuard", Gson().toJson(getDangerousAreaGuard()))
                    areaSafeSetLauncher.launch(intent)
                }

            }

            R.id.area_guard_wifi->{
                LogUtil.e("area_guard_wifi --- ")
                val intent = Intent(this, AreaGuardWiFiSettingActivity::class.java)
                // Current Wi-Fi values are passed in so the Wi-Fi screen can show them as the
                // existing selection.
                intent.putExtra("ssid", viewModel.mCommonAreaGuard.ssid)
                intent.putExtra("bssid", viewModel.mCommonAreaGuard.bssid)
                areaWifiSetLauncher.launch(intent)
            }

            R.id.area_guard_ble->{
                //添加蓝牙设备管理
                LogUtil.e("area_guard_ble --- ${viewModel.mCommonAreaGuard.ble}")
                val intent = Intent(this, GuardAreaBleSettingActivity::class.java)
                // The device list travels as JSON and comes back in the same form under the same
                // "ble_data" key.
                intent.putExtra("ble_data", Gson().toJson(viewModel.mCommonAreaGuard.ble))
                intent.putExtra("efid", mEfid)
                areaBleSetLauncher.launch(intent)

            }


            R.id.area_guard_floor->{//家中所在楼层
                LogUtil.e("area_guard_floor --- ")
                openHomeFloorDialog()
            }
            R.id.area_guard_all_floor->{//家中楼层数
                LogUtil.e("area_guard_all_floor --- ")
                openBuildFloorDialog()
            }


            R.id.area_guard_build->{//楼栋号
                LogUtil.e("area_guard_build --- ")

                // Building number is optional, unlike the name: an empty confirm stores "" instead
                // of being rejected.
                var title = getString(R.string.area_guard_build_name)
                var hint = getString(R.string.area_guard_build_tip)
                var confirm = getString(R.string.confirm)
                var cancel = getString(R.string.cancel)
                var inputFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))

                val dialog = XunPhoneEditDialog(
                    this,
                    title,         // 标题
                    hint,          // 提示文字
                    null,          // 清除按钮提示
                    true,          // 是否显示清除按钮
                    16f,           // 输入框文字大小（sp）
                    confirm,        // 确认按钮文字
                    cancel,       // 取消按钮文字
                    inputFilters,
                    1
                )
                dialog.setInputValidator { input ->
                    when {
                        input.isEmpty() -> null
                        containsSpaceOrEmoji(input) -> getString(R.string.area_guard_name_invalid)
                        else -> null
                    }
                }
                // Re-enables confirm on every text change, because the library dialog otherwise
                // keeps it disabled while input is empty.
                dialog.setTextChangedCallback { text ->
                    enableOptionalBuildingNoConfirmWhenNoError(dialog)
                }
                dialog.setEditText(viewModel.mCommonAreaGuard.buildingNo)
                // Both branches store the text and dismiss; the split only maps null to "".
                dialog.setConfirmCallback {
                    if(it.isNullOrEmpty()){
                        viewModel.mCommonAreaGuard.buildingNo = ""
                        viewModel.updateLiveData()
                        dialog.dismiss()
                    }else{
                        viewModel.mCommonAreaGuard.buildingNo = it
                        viewModel.updateLiveData()
                        dialog.dismiss()
                    }
                }
                // Runs once before show so an empty field can be confirmed right away, then
                // rewires the clear button so clearing does not disable confirm again.
                enableOptionalBuildingNoConfirmWhenNoError(dialog)
                hookOptionalBuildingNoClearButton(dialog)

                dialog.show()
            }
            R.id.area_guard_delete->{//抹除区域
                val title = getString(R.string.area_guard_delete)
                val unbind = getString(R.string.unbind)
                // Bottom confirmation sheet; the delete request is only sent from its confirm
                // callback.
                val dialog = BottomSelectorDialog<Any>(this, title, tvContent = unbind)
                dialog.setConfirmCallback {
                    // 删除电子围栏
                    viewModel.delEfence(mWatch.eid, listOf(mEfid)).observe(this@AreaGuardSettingActivity) {
                        it ?: return@observe
                        // Only code 1 continues; the finish and result below run only after the
                        // server accepted the delete.
                        if (it.code == 1) {
                            // 解绑家的区域时，检查是否需要关闭上下学守护开关
                            if(mEfid == "EFID1"||mEfid == "EFID2")
                            // Without braces, the if covers only this call. The school-guard
                            // switch-off runs asynchronously and is not awaited before finish().
                            closeSchoolToGuard()
                            val intent = Intent()
                            intent.putExtra("desc", "").putExtra("efid",mEfid)
                            // This flag is set for every deleted area, not only EFID1 and EFID2.
                            intent.putExtra("needCloseSchoolToGuard", true)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }


                }
                dialog.show()

            }

        }

    }

    override fun onResume() {
        super.onResume()
        // Re-publishes the lazily fixed add flag each time the screen returns, overwriting any
        // other value set while it was in the background.
        viewModel.isAdd.value = isAdd
    }

    /**
     * Must run from onCreate: registerForActivityResult has to be called before the activity
     * reaches STARTED, and each launcher field is lateinit until then.
     */
    private fun initActivtyLuncher() {
        // 点编辑回来：更新当前编辑对象的 center/radius/desc/img
        areaPointSetLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result?.resultCode == Activity.RESULT_OK) {
                // Missing extras fall back to 0.0 coordinates, an empty description and
                // radiusSet() for the radius.
                val lat = result.data?.getDoubleExtra("lat", 0.0) ?: 0.0
                val lng = result.data?.getDoubleExtra("lng", 0.0) ?: 0.0
                val radius = result.data?.getIntExtra("radius", viewModel.mCommonAreaGuard.radiusSet()) ?: viewModel.mCommonAreaGuard.radiusSet()
                val desc = result.data?.getStringExtra("desc") ?: ""
                val array = result.data?.getByteArrayExtra("safeByteArray")
                LogUtil.e("result safeByteArray = $array")
                // The snapshot bytes are stored as a single-line Base64 string (NO_WRAP adds no
                // newlines); a missing or empty array clears any earlier image.
                if(array !=null&&array.isNotEmpty()){
                    val safeByteArray = Base64.encodeToString(array!!, Base64.NO_WRAP)
                    viewModel.mCommonAreaGuard.img = ImgData(safeByteArray)
                }else{
                    viewModel.mCommonAreaGuard.img = null
                }
                viewModel.mCommonAreaGuard.lat = lat
                viewModel.mCommonAreaGuard.lng = lng
                viewModel.mCommonAreaGuard.radius = radius
                viewModel.mCommonAreaGuard.desc = desc
                LogUtil.e("result desc = $desc + lat = $lat  + lng = $lng  + img = ${viewModel.mCommonAreaGuard.img}")
                // Choosing a center switches the area to a circle and empties the polygon list in
                // place, so any other holder of that list also sees it emptied.
                viewModel.mCommonAreaGuard.shape = 1
                viewModel.mCommonAreaGuard.points?.clear()
                viewModel.updateLiveData()
                viewModel.updateCommitStatus()
            }
        }

        // 画图模式：在地图页设置点后回来，回填点集合/半径并切换 shape
        areaSafeSetLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result?.resultCode == Activity.RESULT_OK) {
                // A missing extra counts as an empty list, which reverts to a circle. The radius
                // is recalculated either way.
                val item = result.data?.getStringArrayListExtra("safePoints") ?: mutableListOf()
                viewModel.mCommonAreaGuard.points = item
                viewModel.mCommonAreaGuard.radius = viewModel.mCommonAreaGuard.radiusSet()

                if (item.isEmpty()) {
                    viewModel.mCommonAreaGuard.shape = 1
                } else {
                    viewModel.mCommonAreaGuard.shape = 2
                }

                viewModel.updateLiveData()
            }
        }

        areaWifiSetLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result?.resultCode == Activity.RESULT_OK) {
                // A missing extra clears the stored Wi-Fi instead of keeping the old value.
                val ssid = result.data?.getStringExtra("ssid") ?: ""
                val bssid = result.data?.getStringExtra("bssid") ?: ""
                viewModel.mCommonAreaGuard.ssid = ssid
                viewModel.mCommonAreaGuard.bssid = bssid
                viewModel.updateLiveData()

            }
        }

        areaBleSetLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result?.resultCode == Activity.RESULT_OK) {
                val json  = result.data?.getStringExtra("ble_data") ?: ""
                val gson = Gson()
                // The returned list replaces the stored one; toMutableList copies it, so the
                // stored list is not the parsed instance.
                val items: MutableList<BleBean> = gson.fromJson(json, object : TypeToken<MutableList<BleBean>>() {}.type)
                LogUtil.e("areaBleSetLauncher - result = $items")
                viewModel.mCommonAreaGuard.ble = items.toMutableList()
                viewModel.updateLiveData()
            }
        }

        // 区域描述未填时的选点页回来：更新当前编辑对象的 center/radius/desc
        areaPointSetToDrawLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result?.resultCode == Activity.RESULT_OK) {
                // Same fallbacks as the point launcher, but the image and points are left as they
                // were.
                val lat = result.data?.getDoubleExtra("lat", 0.0) ?: 0.0
                val lng = result.data?.getDoubleExtra("lng", 0.0) ?: 0.0
                val radius = result.data?.getIntExtra("radius", viewModel.mCommonAreaGuard.radiusSet()) ?: viewModel.mCommonAreaGuard.radiusSet()
                val desc = result.data?.getStringExtra("desc") ?: ""
                viewModel.mCommonAreaGuard.lat = lat
                viewModel.mCommonAreaGuard.lng = lng
                viewModel.mCommonAreaGuard.radius = radius
                viewModel.mCommonAreaGuard.desc = desc
                LogUtil.e("result desc = $desc + lat = $lat  + lng = $lng")
                viewModel.updateLiveData()
                viewModel.updateCommitStatus()
            }
        }


        // 围栏范围更新事件：回填点集合、半径、shape 与截图
        LiveEventBus.get("connect", ConnectEvent::class.java).observe(this) {
            // The event bus delivers many event names on the "connect" channel. Only the
            // range-update event is handled, and the observer is bound to this activity's
            // lifecycle.
            if (it.eventName == "com.evdevan.xun.action.update.area.guardian.range") {
                val result = it.getStringArrayListExtra("safePoints")
                LogUtil.e("ACTION_UPDATE_AREA_GUARDIAN_RANGE result = $result")
                val safeByteArray = it.getExtra("safeByteArray")
                // Non-empty points make a polygon, with the image taken from the extra only when
                // it is a non-empty ByteArray. Empty points only switch to a circle and keep the
                // old points and image.
                if (result.isNotEmpty()) {
                    viewModel.mCommonAreaGuard.points = result
                    viewModel.mCommonAreaGuard.radius = viewModel.mCommonAreaGuard.radiusSet()
                    viewModel.mCommonAreaGuard.shape = 2
                    if (safeByteArray is ByteArray) {
                        if(safeByteArray.isNotEmpty()){
                            val base64 = Base64.encodeToString(safeByteArray, Base64.NO_WRAP)
                            viewModel.mCommonAreaGuard.img = ImgData(base64)
                        }else{
                            viewModel.mCommonAreaGuard.img = null
                        }
                    }else{
                        viewModel.mCommonAreaGuard.img = null
                    }
                } else {
                    viewModel.mCommonAreaGuard.shape = 1
                }
                viewModel.updateLiveData()
            }
        }

    }

    /**
     * True for a plain ASCII space (not tabs or other whitespace), any surrogate half, meaning any
     * character outside the Basic Multilingual Plane, OTHER_SYMBOL characters, ZWJ, VS16, or
     * U+2600..U+27BF. For example, "Home 1" is rejected for the space; "Home1" passes.
     */
    private fun containsSpaceOrEmoji(input: String): Boolean {
        // 空格
        if (input.any { it == ' ' }) return true
        // Emoji：代理对或常见Emoji范围
        return input.any { ch ->
            Character.isHighSurrogate(ch) ||
            Character.isLowSurrogate(ch) ||
            Character.getType(ch) == Character.OTHER_SYMBOL.toInt() ||
            ch == '\u200D' || ch == '\uFE0F' || // ZWJ 与 变体选择符
            (ch.code in 0x2600..0x27BF)        // 常用Emoji符号区
        }
    }

    /**
     * Picker offering floors "1" to "99", preselected to the stored home floor.
     */
    private fun openHomeFloorDialog() {
        var datas = mutableListOf<String>()
        for (i in 1..99) {
            datas.add(i.toString())
        }

        var default = arrayListOf<String>()
        default.add(getString(R.string.second_hand_upload_num_unlimited))

        var selected = arrayListOf<String>()
        // An unset floor is 0, which is preselected as "0" even though it is not among the offered
        // values.
        selected.add(viewModel.mCommonAreaGuard.homeFloor.toString())
        val dialog = XunPickViewSelectDialog(this,
            getString(R.string.location_type_home), "", datas, default, selected,
            object : XunPickViewSelectDialog.BtnClick {
                override fun onConfirm(str: String, str1: String, str2: String) {
                    LogUtil.e("str = $str str1 = $str1 str2 = $str2")
                    // 验证楼栋数是否小于所在楼层
                    if(viewModel.mCommonAreaGuard.buildingStorey !=0 && viewModel.mCommonAreaGuard.buildingStorey<str.toInt()){
                        // A home floor above a known building height is refused: with
                        // buildingStorey 10, choosing 12 shows this toast and stores nothing,
                        // while 10 is accepted. A building height of 0 counts as unknown and skips
                        // the check.
                        ToastUtil3.show(this@AreaGuardSettingActivity,getString(R.string.guard_area_top_lower_all_floor_error))
                        return
                    }

                   viewModel.mCommonAreaGuard.homeFloor = str.toInt()
                    viewModel.updateLiveData()
                }

                override fun onCancel() {
                }

            })
        dialog.show()
    }

    /**
     * Mirror of openHomeFloorDialog for the building's total floor count, with the same 1..99
     * range.
     */
    private fun openBuildFloorDialog() {
        var datas = mutableListOf<String>()
        for (i in 1..99) {
            datas.add(i.toString())
        }

        var default = arrayListOf<String>()
        default.add(getString(R.string.second_hand_upload_num_unlimited))

        var selected = arrayListOf<String>()
        selected.add(viewModel.mCommonAreaGuard.buildingStorey.toString())
        val dialog = XunPickViewSelectDialog(this,
            getString(R.string.area_guard_all_floor_tip), "", datas, default, selected,
            object : XunPickViewSelectDialog.BtnClick {
                override fun onConfirm(str: String, str1: String, str2: String) {
                    LogUtil.e("str = $str str1 = $str1 str2 = $str2")
                    // 验证楼栋数是否小于所在楼层
                    if(viewModel.mCommonAreaGuard.homeFloor !=0 && str.toInt()<viewModel.mCommonAreaGuard.homeFloor ){
                        // A total below a known home floor is refused: with homeFloor 5, choosing
                        // 3 is rejected and 5 is accepted. homeFloor 0 skips the check.
                        ToastUtil3.show(this@AreaGuardSettingActivity,getString(R.string.guard_area_top_lower_all_floor_error))
                        return
                    }

                    viewModel.mCommonAreaGuard.buildingStorey = str.toInt()
                    viewModel.updateLiveData()
                }

                override fun onCancel() {
                }

            })
        dialog.show()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the shared object must be assigned before its fields are set and before
        // the commit state and UI are computed from it.
        viewModel.isAdd.value = isAdd
        viewModel.mCommonAreaGuard = mCommonAreaGuard
        // Needed because the lookup can return a blank CommonAreaGuard() that carries no efid.
        viewModel.mCommonAreaGuard.efid = mEfid
        // The name always comes from the areaName extra, replacing any name parsed from
        // area_guard_data.
        viewModel.mCommonAreaGuard.name = if(mAreaName!=null&&mAreaName?.isEmpty() == true)  "" else mAreaName.toString()
        viewModel.updateCommitStatus()
        viewModel.updateLiveData()
        // Registered last, but still within onCreate, which meets the launcher registration rule.
        initActivtyLuncher()

    }

    // 楼栋号为可选项：输入框无错误提示时直接启用确认按钮。
    private fun enableOptionalBuildingNoConfirmWhenNoError(dialog: XunPhoneEditDialog) {
        // If the validator has shown an error such as a space or emoji, the library's disabled
        // state is kept.
        val currentError = dialog.mErrorMessage.get()
        if (!currentError.isNullOrEmpty()) return
        try {
            // Reaches the library dialog's private button by reflection; if that field is renamed,
            // the exception is only logged and the button keeps the library's state.
            val confirmField = XunPhoneEditDialog::class.java.getDeclaredField("mConfirmButton")
            confirmField.isAccessible = true
            val confirmButton = confirmField.get(dialog) as? AppCompatButton
            confirmButton?.isEnabled = true
        } catch (e: Exception) {
            LogUtil.e("AreaGuardSettingActivity enableOptionalBuildingNoConfirmWhenNoError failed: ${e.message}")
        }
    }

    // 楼宇名弹窗中的清除按钮走库内默认逻辑，仅额外补开一小段确认按钮激活。
    private fun hookOptionalBuildingNoClearButton(dialog: XunPhoneEditDialog) {
        // Both the sheet and the view id are looked up by reflection; any failure is logged and
        // the clear button keeps its default handler.
        try {
            val dialogField = XunPhoneEditDialog::class.java.getDeclaredField("mBottomSheetDialog")
            dialogField.isAccessible = true
            val bottomSheetDialog = dialogField.get(dialog) as? BottomSheetDialog
            if (bottomSheetDialog == null) {
                LogUtil.e("AreaGuardSettingActivity hookOptionalBuildingNoClearButton: mBottomSheetDialog is null")
                return
            }
            // Reads the library R class's static int field, so the id matches the library's own
            // layout.
            val clearButtonId = com.brarovia.ui_component.R.id::class.java.getField("iv_clean_text").getInt(null)
            val clearButton = bottomSheetDialog.findViewById<View?>(clearButtonId)
            if (clearButton == null) {
                LogUtil.e("AreaGuardSettingActivity hookOptionalBuildingNoClearButton: iv_clean_text not found")
                return
            }
            // Replacing the listener drops the library's handler, so its onClick is called first
            // to clear the text, then confirm is re-enabled.
            clearButton.setOnClickListener { view ->
                dialog.onClick(view)
                enableOptionalBuildingNoConfirmWhenNoError(dialog)
            }
        } catch (e: Exception) {
            LogUtil.e("AreaGuardSettingActivity hookOptionalBuildingNoClearButton failed: ${e.message}")
        }
    }


    /**
     * Read-modify-write of the cloud school-guard config: the stored bean is fetched, its switch
     * set to "0" and version "00002", then written back under the same key.
     */
    private fun closeSchoolToGuard(){
        LogUtil.e("关闭上下学守护开关，因为删除了家或学校区域")
        getCurrentSchoolToGuardConfig { currentBean ->
            currentBean.onoff = "0"
            currentBean.version = "00002"
            
            // The write result is only logged; a failed write leaves the school guard on without
            // telling the user.
            mApp.netService.setMapValue(mWatch.eid, mWatch.familyId, "guard_list_new", Gson().toJson(currentBean)) { _, cloudMsg ->
                val msgRc = CloudBridgeUtil.getCloudMsgRC(cloudMsg)
                LogUtil.e("关闭上下学守护结果: $msgRc")
            }
        }
    }


    /////////////////////////////// 获取当前上下学守护配置 ////////////////////////////////////////

    // 获取当前的上下学守护配置
    private fun getCurrentSchoolToGuardConfig(callback: (SchoolToGuardBean) -> Unit) {
        // The request is sent as cloud command 60021, and the reply handled here is expected with
        // CID 60022.
        val msg = MyMsgData()
        msg.setCallback { _, msgTemp ->
            val msgRC = CloudBridgeUtil.getCloudMsgRC(msgTemp)
            val cid = CloudBridgeUtil.getCloudMsgCID(msgTemp)
            // Any other CID or return code falls through to the default bean, so the callback runs
            // on failure too, and closeSchoolToGuard then writes that default.
            if (cid == 60022 && msgRC == 1) {
                val map = CloudBridgeUtil.getCloudMsgPL(msgTemp)
                // A missing key gives the text "null"; Gson parses that to null, which leads to
                // the default bean below.
                val mapValue = map["guard_list_new"].toString()
                LogUtil.e("getCurrentSchoolToGuardConfig map = $mapValue")
                
                val bean: SchoolToGuardBean? = Gson().fromJson(mapValue, SchoolToGuardBean::class.java)
                if (bean != null) {
                    callback(bean)
                } else {
                    // 如果没有数据，返回默认配置
                    callback(SchoolToGuardBean(onoff = "0", version = "00002"))
                }
            } else {
                // 请求失败，返回默认配置
                callback(SchoolToGuardBean(onoff = "0", version = "00002"))
            }
        }

        // Query payload: the watch eid, the config key and the version to read.
        val map = JSONObject()
        map["EID"] = mWatch.eid
        map["Key"] = "guard_list_new"
        map["version"] = "00002"
        // Each request gets a fresh serial number and the current app token.
        msg.reqMsg = CloudBridgeUtil.obtainCloudMsgContent(60021, TimeUtil.generateMsgSN(), mApp.token, map)
        mApp.netService.sendMsg(msg)
    }

}
