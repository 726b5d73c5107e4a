/*
 * Shows the source watches whose data can move to a new watch, parsed from a JSON string passed in
 * the launching intent, and sends the user's choice on to a follow-up screen. onCreate reads the
 * intent extras, then initView parses the JSON into deviceList and the shared watchChangeData,
 * builds ItemAdapter and wires every click handler; a brand list loaded afterwards only triggers a
 * redraw. A list tap either goes straight to the cloud-only bind result, switches the screen into
 * an upgrade mode held in isShowUpgrade, or opens WatchChangeTipActivity. While in upgrade mode,
 * both the back arrow and the system back key leave that mode and restore the full list instead of
 * closing the screen.
 */
package com.evdevan.xun.WatchChange

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.welderex.wear.ItemClickListener
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.activitys.AddCallMemberActivity
import com.evdevan.xun.activitys.XunBindResultActivity
import com.evdevan.xun.activitys.CaptureActivity
import com.evdevan.xun.activitys.DeviceUpgradeActivity
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.activitys.SystemUpdateActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.ClickUtils
import com.evdevan.xun.utils.ImageUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil
import com.brarovia.ui_component.xunbutton.XunLargeButton

import org.json.JSONObject

class WatchChangeDeviceListActivity : NormalAppCompatActivity() {
    // 基础属性
    private val mApp: BralalorApp by lazy { application as BralalorApp }
    /**
     * Read from the "isWatchMove" extra; when true, btn_next stays hidden outside upgrade mode,
     * the title is replaced, and the row hint texts use the one-key-change wording.
     */
    private var isWatchMove = false
    private var watchSN: String? = null
    private var watchType: String? = null
    private var watchVersion: String? = null
    /**
     * Taken from the "SerialNo" extra and forwarded unchanged to every follow-up screen this one
     * starts.
     */
    private var qrCodeString: String? = null

    // UI控件
    private var tv_title: TextView? = null
    private var tv_subtitle: TextView? = null
    private var btn_next: XunLargeButton? = null
    private var btn_move_cloud_only: XunLargeButton? = null

    // 数据相关
    private var deviceList = ArrayList<WatchStatus>()
    /**
     * Set only when the target device has status 1 and subStatus 2; it is the row shown in upgrade
     * mode when only the new watch needs upgrading.
     */
    private var newWatchDataItem: WatchStatus? = null
    var mAdapter: ItemAdapter? = null
    private var watchInfoData: String? = null
    /**
     * Forwarded as the new watch id to each next screen; a list tap also copies it into
     * watchChangeData.newWatchEid, using "" when it is null.
     */
    private var watchMoveEidNew: String? = null
    private var watchMoveEidOld: String?=null
    /**
     * Stays null when the JSON has no targetDevice; then the ?. writes in the tap handler do
     * nothing, every subStatus check compares null and fails, and a tap falls through to
     * WatchChangeTipActivity.
     */
    private var watchChangeData: WatchChangeData? = null
    var brandJson: JsonObject? = null
    /**
     * Default title; initView replaces it when isWatchMove is true, and refreshUpgrade puts it
     * back when upgrade mode ends.
     */
    private var titleString = "从旧手表迁移数据"


    // 升级手表相关
    private var isShowUpgrade = false
    /**
     * Rows shown in upgrade mode; an old watch is inserted at index 0, the new watch appended, and
     * the list is cleared whenever the mode is left.
     */
    private var upGradeDeviceList = ArrayList<WatchStatus>()

    private fun initView() {
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.white))
        val rcv_device_list: RecyclerView = findViewById(R.id.rcv_device_list)
        btn_next = findViewById(R.id.btn_next)
        btn_move_cloud_only = findViewById(R.id.btn_move_cloud_only)
        tv_title = findViewById(R.id.tv_title)
        tv_subtitle = findViewById(R.id.tv_subtitle)
        //数据展示
        if (watchInfoData != null && watchInfoData!!.isNotEmpty()) {
            try {
                LogUtil.e("WatchChangeDeviceListActivity watchInfoData: $watchInfoData")
                val jsonObject = JSONObject(watchInfoData)
                if (jsonObject.has("data")) {
                    val dataObject = jsonObject.getJSONObject("data")

                    // 解析 targetDevice 为 watchChangeData 对象
                    if (dataObject.has("targetDevice")) {
                        val targetDeviceObject = dataObject.getJSONObject("targetDevice")
                        val eid = targetDeviceObject.getString("eid")
                        val status = targetDeviceObject.getInt("status")
                        val subStatus = targetDeviceObject.getInt("subStatus")
                        val deviceType = targetDeviceObject.getString("deviceType")
                        val deviceVersion = targetDeviceObject.getString("deviceVersion")
                        val machSerialNo = targetDeviceObject.getString("machSerialNo")
                        // Example: status 1 with subStatus 2 creates the upgrade row with an empty
                        // WatchData; status 1 with subStatus 1 leaves newWatchDataItem null, while
                        // watchChangeData is filled either way.
                        if (status==1 && subStatus == 2){
                            newWatchDataItem = WatchStatus(eid, deviceType, deviceVersion, machSerialNo, status, subStatus,WatchData())
                        }
                        // The target device's type, status and subStatus fill the newWatch fields
                        // here. A list click fills the oldWatch fields with the chosen watch's values.
                        watchChangeData =WatchChangeData(newWatchDeviceType=deviceType,newWatchStatus = status,newWatchSubStatus = subStatus)
                    }

                    // 解析 sourceDeviceList 为 WatchStatus 列表
                    if (dataObject.has("sourceDeviceList")) {
                        val sourceDeviceListArray = dataObject.getJSONArray("sourceDeviceList")
                        for (i in 0 until sourceDeviceListArray.length()) {
                            val watchObject = sourceDeviceListArray.getJSONObject(i)
                            val eid = watchObject.getString("eid")
                            val deviceType = watchObject.getString("deviceType")
                            val deviceVersion = watchObject.getString("deviceVersion")
                            val machSerialNo = watchObject.getString("machSerialNo")
                            val status = watchObject.getInt("status")
                            val subStatus = watchObject.getInt("subStatus")
                            // The current user's local record for this eid supplies the head image
                            // and nickname the row shows.
                            val watchData: WatchData = mApp.curUser.queryWatchDataByEid(eid)
                            val watchStatus = WatchStatus(eid, deviceType, deviceVersion, machSerialNo, status, subStatus,watchData)
                            deviceList.add(watchStatus)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("WatchChangeDeviceListActivity", "解析 watchInfoData 失败: ${e.message}")
            }
        }

        LogUtil.e("WatchChangeDeviceListActivity deviceList: $deviceList")

        // The adapter keeps a reference to this same list object, so the in-place sort below also
        // changes what it holds before setDatas redraws.
        mAdapter = ItemAdapter(this, deviceList, watchMoveEidNew,isWatchMove,brandJson)
        deviceList.let {
            // sortBy orders ascending by status and keeps the relative order of equal statuses;
            // e.g. statuses [3, 1, 2] become [1, 2, 3], putting masked status 2 and 3 rows below
            // status 1 rows.
            if(it.size > 1){
                it.sortBy { status -> status.status }
            }
        }
        mAdapter?.setDatas(deviceList,isShowUpgrade)

        mAdapter?.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(view: View?, section: Int, position: Int) {
                // The tap is dropped when ClickUtils.isFastClick(600) returns true; the same guard
                // protects every button here.
                if (ClickUtils.isFastClick(600)) {
                    return
                }
                if (isShowUpgrade){
                    return
                }
                // position indexes deviceList directly, which matches the rows only while the
                // adapter shows deviceList, that is outside upgrade mode.
                val item =deviceList[position]
                watchChangeData?.oldWatchStatus = item.status
                watchChangeData?.oldWatchSubStatus = item.subStatus
                watchChangeData?.oldWatchEid = item.eid
                watchChangeData?.oldWatchDeviceType = item.deviceType
                watchChangeData?.newWatchEid = watchMoveEidNew ?: ""
                LogUtil.e("WatchChangeDeviceListActivity watchChangeData: $watchChangeData")
                // Choice of path, e.g. old subStatus 3 goes to the cloud-only bind; old subStatus
                // 1 with new subStatus 2 enters upgrade mode with the new watch's row; old 1 with
                // new 1 opens WatchChangeTipActivity.
                if (watchChangeData?.oldWatchSubStatus == 3){
                    sendBindRequest()
                }
                else if (watchChangeData?.oldWatchSubStatus == 2 || watchChangeData?.newWatchSubStatus == 2){
                    isShowUpgrade = true
                    if (watchChangeData?.oldWatchSubStatus == 2){
                        // The old watch is placed first so it leads the upgrade list.
                        upGradeDeviceList.add(0,item)
                    }else{
                        // When the target device did not have status 1, newWatchDataItem is null
                        // and upgrade mode opens with no row added here.
                        newWatchDataItem?.let {
                            upGradeDeviceList.add(it)
                        }
                    }
                    // Only the adapter's data is swapped; deviceList is left intact so leaving the
                    // mode can show it again.
                    refreshUpgrade(upGradeDeviceList)
                }else {
                    // The old watch id passed here comes from the local WatchData record, not from
                    // the parsed eid of the row.
                    this@WatchChangeDeviceListActivity.startActivity(
                        Intent(
                            this@WatchChangeDeviceListActivity,
                            WatchChangeTipActivity::class.java
                        )
                            .putExtra("watchMoveEidOld", item.watchData.eid)
                            .putExtra("watchMoveEidNew", watchMoveEidNew)
                            .putExtra("isWatchMove", true)
                            .putExtra("SerialNo", qrCodeString)
                            .putExtra("WatchMoveData", watchChangeData)
                    )
                }
            }
        })

        rcv_device_list.layoutManager = LinearLayoutManager(this)
        rcv_device_list.adapter = mAdapter

        //判断是否隐藏一键换表
        if (!isWatchMove) {
            btn_next?.visibility = View.VISIBLE
        }else{
            titleString = getString(R.string.order_pt_detail_retail_refund)
            tv_title?.text = titleString
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            if (ClickUtils.isFastClick(600)) {
                return@setOnClickListener
            }
            // The flag is cleared before refreshUpgrade because that method reads it to pick the
            // texts, buttons and adapter mode; the list is cleared afterwards so the next entry
            // into upgrade mode starts empty.
            if (isShowUpgrade){
                isShowUpgrade = false
                refreshUpgrade(deviceList)
                upGradeDeviceList.clear()
            }else {
                finish()
            }
        }

        btn_next?.setOnClickListener {
            if (ClickUtils.isFastClick(600)) {
                return@setOnClickListener
            }
            // In upgrade mode, when only the new watch needs upgrading, the user is told to
            // upgrade it on the watch; otherwise the old watch's config decides which upgrade
            // screen opens.
            if (isShowUpgrade){
                if (watchChangeData?.oldWatchSubStatus != 2 && watchChangeData?.newWatchSubStatus == 2){
                    showMigrationTipDialog()
                }else{
                    // value_upgrade_module_version of 1 opens DeviceUpgradeActivity; any other
                    // value opens SystemUpdateActivity with SystemUpdateType -1, both carrying the
                    // same watch-move extras.
                    if (mApp.getWatchConfigDataByEid(watchChangeData?.oldWatchEid).value_upgrade_module_version==1) {
                        startActivity(
                            Intent(
                                this,
                                DeviceUpgradeActivity::class.java
                            )
                                .putExtra("CheckUpdate", 1)
                                .putExtra("watchMoveEidOld", watchChangeData?.oldWatchEid)
                                .putExtra("watchMoveEidNew", watchMoveEidNew)
                                .putExtra("isWatchMove", true)
                                .putExtra("WatchMoveData", watchChangeData)
                        )
                    }else {
                        startActivity(
                            Intent(
                                this,
                                SystemUpdateActivity::class.java
                            )
                                .putExtra("CheckUpdate", 1)
                                .putExtra("SystemUpdateType", -1)
                                .putExtra("watchMoveEidOld", watchChangeData?.oldWatchEid)
                                .putExtra("watchMoveEidNew", watchMoveEidNew)
                                .putExtra("isWatchMove", true)
                                .putExtra("WatchMoveData", watchChangeData)
                        )
                    }
                }
            }
            else{
                // Outside upgrade mode the button continues into the whole-bind flow through
                // AddCallMemberActivity.
                jumpAddCallMemberActivity()
            }
        }

        btn_move_cloud_only?.setOnClickListener {
            if (ClickUtils.isFastClick(600)) {
                return@setOnClickListener
            }
            // This button is only made visible by refreshUpgrade in upgrade mode, and gives the
            // same cloud-only bind as a tap on an old watch with subStatus 3.
            sendBindRequest()
        }
    }

    private fun jumpAddCallMemberActivity() {
        // When the current user has no eid, the stored "login_eid" value is used and written back
        // into curUser so later reads find it.
        var eid = myApp.curUser.eid
        if (eid == null) {
            eid = myApp.getStringValue("login_eid", "")
            if (eid != null)
                myApp.curUser.eid = eid
        }
        LogUtil.e("AgreementAndPrivacyActivity", "jumpAddCallMemberActivity   watchid:" + watchMoveEidNew)
        val intent = Intent(this, AddCallMemberActivity::class.java)
        intent.putExtra("isShowFamily", true)
        intent.putExtra("watch_id", watchMoveEidNew)
        intent.putExtra("contactsType", 0)
        intent.putExtra("eid", eid)
        intent.putExtra("isBind", true)
        intent.putExtra("isWholeBind", true)
        // The three whole-bind values are forwarded as received in onCreate; any of them may be
        // null if the launching intent lacked the extra.
        intent.putExtra("whole_bind_device_type", watchType)
        intent.putExtra("whole_bind_device_version", watchVersion)
        intent.putExtra("whole_bind_device_sn", watchSN)
        intent.putExtra("SerialNo",qrCodeString)
        startActivity(intent)
    }

    /**
     * The parameter shadows the deviceList field; the method reads isShowUpgrade, so callers set
     * the flag before calling it.
     */
    private fun refreshUpgrade(deviceList:List<WatchStatus>){
        if (isShowUpgrade){
            btn_next?.setXunText("退出迁移，升级手表")
            tv_title?.text = "升级手表"
            tv_subtitle?.text = "手表版本较低，无法迁移手表本地数据"
            tv_subtitle?.setTextColor(resources.getColor(R.color.text_hint_color))
            btn_next?.visibility = View.VISIBLE
            btn_move_cloud_only?.visibility = View.VISIBLE
        }else{
            btn_next?.setXunText(getString(R.string.global_next))
            tv_title?.text = titleString
            tv_subtitle?.text = getString(R.string.watch_migration_tip)
            tv_subtitle?.setTextColor(resources.getColor(R.color.main_text_color))
            btn_move_cloud_only?.visibility = View.GONE
            // Outside upgrade mode btn_next shows only when this is not a one-key watch change,
            // matching the check in initView.
            if (!isWatchMove) {
                btn_next?.visibility = View.VISIBLE
            } else {
                btn_next?.visibility = View.GONE
            }
        }
        mAdapter?.setDatas(deviceList,isShowUpgrade)
    }

    /**
     * Reached from a tap on an old watch with subStatus 3 or from btn_move_cloud_only; it opens
     * the bind result screen and closes this one.
     */
    private fun sendBindRequest(){
        LogUtil.e("sendBindRequest   watchid:" + watchMoveEidNew)
        val intent = Intent()
        intent.setClass(this@WatchChangeDeviceListActivity, XunBindResultActivity::class.java)
        // Clearing the back stack above XunBindResultActivity, then finishing with RESULT_OK, tells
        // the caller the cloud-only bind path was taken.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // result_code 1 and the message text, together with isWatchMoveCloudOnly, carry the
        // outcome the result screen displays.
        intent.putExtra("result_code", 1)
        intent.putExtra(CaptureActivity.EXTRA_WATCH_ID, watchMoveEidNew)
        intent.putExtra("SerialNo",qrCodeString)
        intent.putExtra("msg_content", getText(R.string.bind_result_msg_1_content))
        intent.putExtra("WatchMoveData",watchChangeData)
        intent.putExtra("isWatchMoveCloudOnly",true)
        intent.putExtra("isWatchMove",true)
        startActivity(intent)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Builds a full-screen bottom dialog with only a confirm button; confirming opens the main
     * activity with the code "100003" and closes this screen.
     */
    private fun showMigrationTipDialog() {
        val dialog = Dialog(this, R.style.XunBottomSheetDialogStyle)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_filled_button, null)
        val title = dialogView.findViewById<TextView>(R.id.tv_title)
        val message = dialogView.findViewById<TextView>(R.id.tv_dialog_message)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_confirm)
        val blankView = dialogView.findViewById<View>(R.id.empty_view)

        title.text = "温馨提示"
        message.text = "请在手表端的设备信息中升级手表。"
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnCancel.visibility = View.GONE
        btnConfirm.setOnClickListener {
            getMyApp().startMainActivity(this@WatchChangeDeviceListActivity, "100003")
            finish()
        }
        // Together with setCancelable(false) and setCanceledOnTouchOutside(false), this leaves the
        // confirm button as the only way out of the dialog.
        blankView.setOnClickListener {
            // 点击空白区域不做任何事
        }
        dialog.setContentView(dialogView)
        // The window fills the screen with a transparent background and bottom gravity, so the
        // inflated layout itself places the visible sheet.
        dialog.window?.let { win ->
            val params = win.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            win.attributes = params
            win.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Showing a dialog for an activity that is finishing or destroyed would fail because its
        // window is going away, so it is skipped then.
        if (!isFinishing && !isDestroyed) {
            dialog.show()
        }
    }

    /**
     * The system back key behaves like the back arrow: it leaves upgrade mode first and only
     * finishes the screen when that mode is off.
     */
    override fun onBackPressed() {
        if (isShowUpgrade){
            isShowUpgrade = false
            refreshUpgrade(deviceList)
            upGradeDeviceList.clear()
        }else {
            super.onBackPressed()
        }
    }

    /**
     * Binds WatchStatus rows into item_watch_change_device; it keeps its own copy of the
     * upgrade-mode flag, updated only through setDatas, and reports taps through the listener set
     * by the activity.
     */
    class ItemAdapter( private val context: Context,
                               private var datas: List<WatchStatus>?,
    private val watchMoveEidNew: String?,
    private val isWatchMove: Boolean,
    private var brandJson: JsonObject?
    ) : RecyclerView.Adapter<ViewHolder>() {
        private var listener: ItemClickListener? = null
        private var isShowUpgrade: Boolean = false

        /**
         * The context must be a WatchChangeDeviceListActivity for this cast; the head drawable
         * comes from the app by file path and eid, with the default head as fallback, and is
         * masked with color_mask.
         */
        private fun showHead(iv_head: ImageView, watch: WatchData) {
            val fileUrl = watch.headPath
            val defaultHeadResId = R.drawable.default_boy_head_s_xc
            ImageUtil.setMaskImage(iv_head, R.drawable.color_mask,
                ((context as WatchChangeDeviceListActivity).application as BralalorApp).getHeadDrawableByFile(context.resources, fileUrl, watch.eid, defaultHeadResId))
        }

        override fun getItemCount(): Int {
            // A null list counts as zero rows.
            return datas?.size ?: 0
        }
        @SuppressLint("NotifyDataSetChanged")
        fun setDatas(datas: List<WatchStatus>, isShowUpgrade: Boolean) {
            this.isShowUpgrade = isShowUpgrade
            this.datas = datas
            notifyDataSetChanged()
        }

        fun setOnItemClickListener(onClickListener: ItemClickListener?) {
            this.listener = onClickListener
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            LogUtils.i("onBindViewHolder  " + datas)
            datas?.let {

                if (it.isEmpty()) {
                    return
                }
                // Row state by status, e.g. status 3 shows a mask with an unsupported hint, status
                // 2 a mask with an in-migration hint, any other value a selectable row.
                val item = it[position]
                showHead(viewHolder.iv_watch_head, item.watchData)
                // The watch model name comes from the device config matched by type, version and
                // serial number, reached through the top activity's application.
                viewHolder.tv_watch_type.text=(ActivityUtils.getTopActivity().application as BralalorApp)
                    .getConfigFormDeviceType(item.deviceType, item.deviceVersion, item.machSerialNo).value_watch_name
                viewHolder.tv_watch_name.text=item.watchData.nickname
                if (item.status==3) {
                    viewHolder.view_mask.visibility = View.VISIBLE
                    viewHolder.tv_watch_unbind.visibility = View.VISIBLE
                    viewHolder.iv_watch_next.visibility = View.GONE
                    if (isWatchMove) {
                        viewHolder.tv_watch_unbind.text = "此手表不支持一键换表"
                    } else {
                        viewHolder.tv_watch_unbind.text = "此手表型号不支持迁移"
                    }
                    // Masked rows are made non-clickable so a tap on them does not reach the item
                    // listener.
                    viewHolder.watch_item_layout.isClickable = false
                }else if(item.status==2){
                    viewHolder.view_mask.visibility = View.VISIBLE
                    viewHolder.tv_watch_unbind.visibility = View.VISIBLE
                    viewHolder.iv_watch_next.visibility = View.GONE
                    if (isWatchMove) {
                        viewHolder.tv_watch_unbind.text = "此手表正在进行数据迁移"
                    } else {
                        viewHolder.tv_watch_unbind.text = "此手表正在迁移中"
                    }
                    // Only the in-migration hint is recoloured grey here.
                    viewHolder.tv_watch_unbind.setTextColor(Color.parseColor("#ff666666"))
                    viewHolder.watch_item_layout.isClickable = false
                }
                else{
                    viewHolder.view_mask.visibility = View.GONE
                    viewHolder.tv_watch_unbind.visibility = View.GONE
                    // The arrow is hidden in upgrade mode because the activity ignores row taps
                    // then.
                    if (isShowUpgrade) {
                        viewHolder.iv_watch_next.visibility = View.GONE
                    } else {
                        viewHolder.iv_watch_next.visibility = View.VISIBLE

                    }
                    viewHolder.watch_item_layout.isClickable = true
                    viewHolder.watch_item_layout.setOnClickListener { view ->
                        LogUtil.e("WatchChangeDeviceListActivity", "onBindViewHolder   watchid:" + item.eid)
                        // The bound position is passed as both section and position; the activity
                        // uses it as an index into deviceList.
                        listener?.onItemClick(view, position, position)
                    }
                }
            }
        }

        /**
         * Inflating with the parent but without attaching lets the RecyclerView apply the row's
         * layout params itself.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(context)
            val itemView = inflater.inflate(
                R.layout.item_watch_change_device, viewGroup, false)
            return ViewHolder(itemView)
        }
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets their values.
     */
    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_watch_head: ImageView = itemView.findViewById(R.id.iv_watch_head)
        var tv_watch_name: TextView = itemView.findViewById(R.id.tv_watch_name)
        var tv_watch_type: TextView = itemView.findViewById(R.id.tv_watch_type)
        var tv_watch_unbind: TextView = itemView.findViewById(R.id.tv_watch_unbind)
        var view_mask: View = itemView.findViewById(R.id.view_mask)
        var iv_watch_next: ImageView = itemView.findViewById(R.id.iv_watch_next)
        var watch_item_layout : ConstraintLayout = itemView.findViewById(R.id.watch_item_layout)

    }
    /**
     * Extras must be read before initView, which parses watchInfoData and checks isWatchMove while
     * building the list and buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = R.layout.activity_watch_change_device
        setContentView(layout)
        intent?.let {
            isWatchMove = it.getBooleanExtra("isWatchMove", false)
            watchMoveEidNew = it.getStringExtra("watchMoveEidNew")
            watchInfoData = it.getStringExtra("watchInfoData")
            watchType = it.getStringExtra("whole_bind_device_type")
            watchVersion = it.getStringExtra("whole_bind_device_version")
            watchSN = it.getStringExtra("whole_bind_device_sn")
            qrCodeString = it.getStringExtra("SerialNo")
        }

        initView()

        // Only a result code of 1 stores the brand JSON and redraws the rows; other codes leave
        // the screen as it is.
        WatchBrandListLoader.getWatchBrandList(mApp, mApp.watchList, object : WatchBrandListLoader.BrandListCallback {
            override fun onGetWatchBrandList(code: Int, jsonObject: JsonObject?) {
                if (code == 1) {
                    brandJson = jsonObject
                    mAdapter?.notifyDataSetChanged()
                }
            }
        })


    }
}
