/*
 * Lets the user choose which data categories to migrate from an old watch to a new one, checks the
 * chosen size against the new watch's free space, and starts the migration on a server. Launch
 * extras pick one of three modes: cloud-only (fixed Cloud and Contacts rows and no request),
 * remove-watch (a filtered module list posted to a re-move endpoint with a move id), and the
 * normal move from old to new watch. Selection changes reported by the adapter flow back into the
 * title, the size check and the button state. After a successful move request the activity polls
 * the current user for the new watch, falls back to a cloud group query, and then shows a
 * full-screen tip dialog whose close button decides where the user goes next.
 */
package com.evdevan.xun.WatchChange

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.welderex.wear.CloudCallback
import com.welderex.wear.DomainConfig
import com.welderex.wear.LoadingDialog5
import com.welderex.wear.ToastUtil2
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.activitys.XunWatchFirstSetActivity
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.utils.AESUtil
import com.evdevan.xun.utils.ClickUtils
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.brarovia.ui_component.xunbutton.XunLargeButton
import net.minidev.json.JSONObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType
import java.io.IOException
import java.nio.charset.Charset

/**
 * Also acts as the CloudCallback for the group query sent by queryGroups, so cloud responses
 * arrive in doCallBack.
 */
class WatchMoveOptionActivity : NormalAppCompatActivity(), CloudCallback {
    private val mApp: BralalorApp by lazy { application as BralalorApp }

    private var watchChangeData: WatchChangeData? = null
    private var isWatchMoveCloudOnly: Boolean = false
    private var adapter: MigrationOptionAdapter? = null
    private var tvTitle: TextView? = null
    private var tvSubtitle: TextView? = null
    private var rvOptions: androidx.recyclerview.widget.RecyclerView? = null
    private lateinit var handler: Handler
    private var loadingDialog: LoadingDialog5? = null
    private var migrationTipDialog: android.app.Dialog? = null
    private var isWatchRemoveWatch = false
    private var moveId: Int=-1
    /**
     * Link shown in the tip dialog for items that could not be migrated. It is taken from the
     * launch data and may be replaced by the server's move response.
     */
    private var diffUrl: String? = null
    /**
     * Number of failed local lookups for the new watch. It grows across the runnable's retries and
     * is never reset in this class.
     */
    private var queryWatchTimes = 0

    /**
     * Polls the current user's watch list until the new watch's EID appears. The first run finds
     * count 0; each miss increments it, and retries continue while it is at most 6. That makes
     * seven local checks about 600 ms apart before the cloud group query takes over.
     */
    var runable: Runnable = object : Runnable {
        override fun run() {
            var watch = myApp.curUser.queryWatchDataByEid(watchChangeData?.newWatchEid)
            LogUtil.e("queryWatchTimes === "+queryWatchTimes +"  "+"watch != null === ${watch != null}")
            // 如果成功，关闭加载框并显示提示
            if (watch != null) {
                loadingDialog?.dismiss()
                showMigrationTipDialog()
            } else {
                // The counter is incremented before the limit check, so the seventh miss (count 7)
                // goes to queryGroups instead of scheduling another retry.
                queryWatchTimes++
                if(queryWatchTimes <=6){
                    // 如果未成功，600 毫秒后重试
                    handler.postDelayed(runable, 600)
                }else{
                    queryGroups()
                }
            }
        }
    }

    private var totalSize = 0
    /**
     * Size limit in MB. 145 is only the default; onCreate replaces it with targetFreeSpace
     * whenever launch data is present.
     */
    private var mostSize:Int = 145
    private var tvUnsupportedLink: TextView? = null
    /**
     * Backing list shared with the adapter. The adapter toggles isSelected on these same objects,
     * and updateTitleAndSubtitle reads them.
     */
    private var options: MutableList<MigrationOption> = mutableListOf()
    private var btnStartMigration: XunLargeButton? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watch_move_option_layout)
        if(intent != null){
            watchChangeData = intent.getParcelableExtra("WatchMoveData")
            isWatchMoveCloudOnly = intent.getBooleanExtra("isWatchMoveCloudOnly",false)
            isWatchRemoveWatch = intent.getBooleanExtra("isWatchRemoveWatch",false)
            moveId = intent.getIntExtra("moveId",-1)
        }
        // Marks a watch change as in progress for the rest of the app. onDestroy clears the flag
        // again.
        myApp.setValue("is_watch_change",true)
        // initView has to run before initData: initData fills rvOptions and updates tvTitle and
        // tvSubtitle, and initView also creates the handler that onDestroy and setNetErr use.
        initView()
        watchChangeData?.let {
            // mostSize and diffUrl are set before initData because updateTitleAndSubtitle compares
            // the selected total with mostSize. Without launch data, no options are built and the
            // list stays empty.
            mostSize = it.targetFreeSpace
            if(watchChangeData?.diffUrl != null && watchChangeData?.diffUrl?.isNotEmpty() == true){
                diffUrl = watchChangeData?.diffUrl
            }
            initData()
        }
    }

    override fun onDestroy() {
        myApp.setValue("is_watch_change",false)
        try {
            migrationTipDialog?.dismiss()
            migrationTipDialog = null
            loadingDialog?.dismiss()
            // Removes any pending polling runnable so it cannot run against a destroyed activity.
            // Failures during teardown are ignored.
            handler.removeCallbacksAndMessages(null)
        } catch (_: Throwable) {
        }
        super.onDestroy()
    }

    private fun initData() {
        options.clear()

        // In cloud-only mode both rows are always selected, and getTypeInfo is known to map these
        // two types, so the non-null assertions hold. The title is left at the fixed text set in
        // initView until the adapter reports a change.
        if (isWatchMoveCloudOnly) {
            LogUtil.e("WatchMoveOptionActivity", "moduleInfoList 为空，使用默认数据")
            // Cloud option with size
            val cloudInfo = getTypeInfo("Cloud")!!
            val contactsInfo = getTypeInfo("Contacts")!!
            val cloudOption = MigrationOption(
                type = "Cloud",
                size = watchChangeData?.cloudSpace ?: 0,
                time = 0,
                title = cloudInfo.title,
                subtitle = cloudInfo.subtitle,
                iconResId = cloudInfo.iconResId,
                isSelected = true
            )

            // Contacts option with size
            val contactsOption = MigrationOption(
                type = "Contacts",
                size = watchChangeData?.contactsSpace ?: 0,
                time = 0,
                title = contactsInfo.title,
                subtitle = contactsInfo.subtitle,
                iconResId = contactsInfo.iconResId,
                isSelected = true
            )
            options = mutableListOf(
                cloudOption,
                contactsOption
            )
        } else {
            // 解析 WatchChangeData 中的 moduleInfoList
            watchChangeData?.let { watchChange ->
                if (isWatchRemoveWatch){
                    applyRemoveWatchModuleListFilter()
                }
                for (moduleInfo in watchChange.moduleInfoList) {
                    val convertedOption = convertModuleInfoToOption(moduleInfo)
                    // Modules whose type getTypeInfo does not know produce null and are left out
                    // of the list.
                    convertedOption?.let { options.add(it) }
                }
            }

            // 更新標題
            updateTitleAndSubtitle()
        }
        // 初始化 RecyclerView
        adapter = MigrationOptionAdapter(options,isWatchMoveCloudOnly) { _, _ ->
            updateTitleAndSubtitle()
        }
        rvOptions?.adapter = adapter
    }

    /**
     * Reduces both module lists to the allowed types. removeModuleInfoList keeps only allowed type
     * names. moduleInfoList is rebuilt in the allow set's order, with at most one entry per type,
     * and associateBy keeps the last duplicate. Example: [Message, Cloud, PhotoAlbum] becomes
     * [PhotoAlbum, Message].
     */
    private fun applyRemoveWatchModuleListFilter() {
        val watchChange = watchChangeData ?: return

        val allow = REMOVE_WATCH_ALLOWED_MODULE_TYPES
        watchChange.removeModuleInfoList.removeAll { it !in allow }

        val originalByType = watchChange.moduleInfoList
            .filter { it.type in allow }
            .associateBy { it.type }

        watchChange.moduleInfoList.clear()

        // Iterating over the ordered allow set, not the original list, is what fixes the display
        // order.
        allow.forEach { type ->
            originalByType[type]?.let { watchChange.moduleInfoList.add(it) }
        }

    }

    private fun convertModuleInfoToOption(moduleInfo: WatchChangeModuleInfo): MigrationOption? {
        val typeInfo = getTypeInfo(moduleInfo.type) ?: run {
            LogUtil.e("WatchMoveOptionActivity", "未知的类型: ${moduleInfo.type}")
            return null
        }

       var isSelected = true

        // In remove-watch mode a module starts selected when there is no config, when
        // removeModuleInfoList is empty, or when that list names its type. Outside this mode every
        // known module starts selected.
        if (isWatchRemoveWatch) {
            val config = watchChangeData
            isSelected = config == null
                    || config.removeModuleInfoList.isEmpty()
                    || config.removeModuleInfoList.contains(moduleInfo.type)
        }
        return MigrationOption(
            type = moduleInfo.type,
            size = moduleInfo.space,
            time = moduleInfo.estimatedTime,
            title = typeInfo.title,
            subtitle = typeInfo.subtitle,
            iconResId = typeInfo.iconResId,
            isSelected = isSelected,
        )
    }

    /**
     * Maps a module type string to its display title, subtitle and icon. Any other string returns
     * null, which callers treat as an unsupported module.
     */
    private fun getTypeInfo(type: String): TypeInfo? {
        return when (type) {
            "Cloud" -> TypeInfo(
                title = "云端数据",
                subtitle = "手表禁用（防打扰）、安全守护",
                iconResId = com.evdevan.xun.R.drawable.cloud_contacts
            )
            "Contacts" -> TypeInfo(
                title = "手表联系人",
                subtitle = "家庭成员、手表好友",
                iconResId = com.evdevan.xun.R.drawable.novice_contacts
            )
            "Message" -> TypeInfo(
                title = "短信",
                subtitle = "手表短信记录",
                iconResId = com.evdevan.xun.R.drawable.message_f_img
            )
            "ThirdApp" -> TypeInfo(
                title = "三方应用",
                subtitle = "从应用商店下载的应用",
                iconResId = com.evdevan.xun.R.drawable.phone_img
            )
            "PhotoAlbum" -> TypeInfo(
                title = "手表相册",
                subtitle = "手表相册中的照片、视频",
                iconResId = com.evdevan.xun.R.drawable.photo_album
            )
            "Settings" -> TypeInfo(
                title = "手表设置",
                subtitle = "WLAN、闹钟",
                iconResId = com.evdevan.xun.R.drawable.watch_settings
            )
            else -> {
                null
            }
        }
    }

    private fun initView() {
        tvTitle = findViewById(R.id.tv_selected_count)
        tvSubtitle = findViewById(R.id.tv_estimate_time)
        rvOptions = findViewById(R.id.rv_options)
        rvOptions?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        btnStartMigration = findViewById(R.id.btn_start_migration)
        tvUnsupportedLink = findViewById(R.id.tv_unsupported_link)

        btnStartMigration?.setXunType(XunLargeButton.XunType.CONFIRM)
        // With this flag the click listener below still runs while the button shows as disabled,
        // so the handler repeats the size and selection checks itself.
        btnStartMigration?.setConfirmDisabledClickable(true)
        btnStartMigration?.setXunText(if(isWatchMoveCloudOnly) "完成迁移" else  "开启迁移" )


        if (isWatchMoveCloudOnly) {
            tvSubtitle?.visibility = View.GONE
            tvTitle?.text = "已完成迁移项"
        }else{
            tvSubtitle?.visibility = View.VISIBLE

        }
        btnStartMigration?.setOnClickListener {
            LogUtil.e("WatchMoveOptionActivity btnStartMigration clicked")
            if(ClickUtils.isFastClick()){
                return@setOnClickListener
            }
            // Example: with mostSize 145, choosing 100 MB and 60 MB gives totalSize 160, so the
            // toast is shown and nothing is started.
            if (totalSize > mostSize) {
                ToastUtil2.showToast(this, "已超过新手表存储空间", 0)
                return@setOnClickListener
            }
            if(!hasAnySelected()){
                return@setOnClickListener
            }
            // Cloud-only mode sends no request and goes straight to the tip dialog. The other
            // modes call the server first.
            if(isWatchMoveCloudOnly){
                showMigrationTipDialog()
            }else{
                deviceMove()
            }
        }
        

        tvUnsupportedLink?.setOnClickListener {
            startActivity(Intent(this, WatchUnsupportedMigrationActivity::class.java))
        }
        // Underlines the whole existing label text so it looks like a link.
        tvUnsupportedLink?.let { tv ->
            val text = tv.text.toString() // 获取 TextView 的文本
            val spannable = SpannableString(text)
            spannable.setSpan(
                UnderlineSpan(),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.text = spannable
        }
        handler = Handler(Looper.getMainLooper())
        // A single dialog instance is reused for every request and dismissed by every success and
        // error path.
        loadingDialog = LoadingDialog5(this, "正在迁移", false)
        loadingDialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Recomputes the selected total in MB, stores it in totalSize for the click check, and sets
     * the button state. The branches are checked in order: over the limit (red hint, disabled),
     * nothing selected (0 minutes, disabled), otherwise an estimate with the button enabled.
     */
    private fun updateTitleAndSubtitle() {
        val selectedOptions = options.filter { it.isSelected }
        val totalSizeMB = selectedOptions.sumOf { it.size }  // 保持 MB 單位
        totalSize = totalSizeMB
        
        // Update title
        val titleText = "已选${totalSizeMB}MB"
        tvTitle?.text = titleText
        
        if(totalSizeMB > mostSize){
            // Update subtitle
            val subtitleText = "新手表可迁移存储空间为${mostSize}MB"
            tvSubtitle?.text = subtitleText
            tvSubtitle?.setTextColor(getColor(R.color.xun_input_error_color))
            btnStartMigration?.setXunEnabled(false)
        }else if(!hasAnySelected()){
            // Update subtitle
            tvSubtitle?.setTextColor(getColor(R.color.B2))
            tvSubtitle?.text = "预计传输需要0分钟"
            btnStartMigration?.setXunEnabled(false)
        } else{
            // Negative times count as 0. The total is divided by 60 and rounded up, so it is
            // treated as seconds. Example: 125 gives (125 + 59) / 60 = 3 minutes, and 0 stays 0.
            val totalMinute = selectedOptions.sumOf { if (it.time > 0) it.time else 0 }
            val totalMinute2 =   if (totalMinute>0) {
                // 向上取整
                (totalMinute + 59) / 60
            }else{
                0
            }
            // Update subtitle
            tvSubtitle?.setTextColor(getColor(R.color.B2))
            val subtitleText = "预计传输需要${totalMinute2}分钟"
            tvSubtitle?.text = subtitleText
            btnStartMigration?.setXunEnabled(true)
        }
    }

    private fun hasAnySelected() = options.any { it.isSelected }

    /**
     * Handles cloud responses for this activity. Only messages with CID 20092 are processed and
     * all others are ignored. RC 1 loads the returned groups into the app, asks other screens to
     * refresh all groups, and shows the tip dialog. Any other RC is reported as a network error.
     */
    override fun doCallBack(reqMsg: JSONObject?, respMsg: JSONObject?) {
        if(respMsg == null){
            return
        }
        val cid = CloudBridgeUtil.getCloudMsgCID(respMsg)
        if(cid != 20092){
            return
        }
        val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
        LogUtil.e("WatchMoveOptionActivity queryGroups resp respMsg: $respMsg")

        if(rc == 1){
            try {
                myApp.parseJSONObjectGroups(CloudBridgeUtil.getCloudMsgPLArray(respMsg),false)
                myApp.setIsNeedInvalidFamilyDialog(false)
                LiveEventBus.get("connect", ConnectEvent::class.java).postOrderly(ConnectEvent("com.evdevan.xun.action.refresh.allgroups"))
                // The callback thread is not assumed to be the UI thread. The finishing/destroyed
                // check keeps the dialog from opening on a dead activity.
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        loadingDialog?.dismiss()
                        showMigrationTipDialog()
                    }
                }
            }catch (e:Exception){
                LogUtil.e("WatchMoveOptionActivity queryGroups resp parse: ${e.message}")
            }
        }else{
            setNetErr()
        }
    }

    /**
     * Last step of the polling path: asks the cloud for the user's groups with CID 20091. The
     * response arrives in doCallBack because this activity is set as the callback.
     */
    private fun queryGroups() {
        LogUtil.e("WatchMoveOptionActivity queryGroups start ===== ")
        val p = MyMsgData().apply {
            callback = this@WatchMoveOptionActivity
            reqMsg = myApp.obtainCloudMsgContentWithParam(20091, null, JSONObject())
        }
        val netService = myApp.netService
        if (netService != null) netService.sendMessage2(p) else setNetErr()
    }

    /**
     * Sends the move request. The JSON carries the user id and the selected module types, plus
     * either the moveId (remove-watch, re-move endpoint) or the source and target EIDs (normal
     * move). It is encrypted with AES-CBC, Base64-encoded without line breaks, and has the token
     * appended. The response is decoded the opposite way with decryptKey. Code 200 starts the next
     * step; any other code shows the server message or a generic network error.
     */
    private fun deviceMove(){
        try {
            LogUtil.e("deviceMove watchMoveEidOld: ${watchChangeData?.oldWatchEid}")
            LogUtil.e("deviceMove watchMoveEidNew: ${watchChangeData?.newWatchEid}")
            loadingDialog?.show()
            val userId = myApp.curUser.eid
            var url = DomainConfig.getInstance().xunDomainMoveWatch + "/app/move"
            val selectOptions = options.filter { it.isSelected }
            var moduleTypeList = ArrayList<String>()
            for(item in selectOptions){
                moduleTypeList.add(item.type)
            }

            val json = JSONObject()
            json["userId"] = userId
            if(isWatchRemoveWatch){
                url = DomainConfig.getInstance().xunDomainMoveWatch + "/app/re-move"
                json["moveId"] = moveId
            }else{
                json["sourceEid"] = watchChangeData?.oldWatchEid
                json["targetEid"] = watchChangeData?.newWatchEid
            }
            json["moduleTypeList"] = moduleTypeList
            LogUtil.d("user bind deviceMove request json = $json")
            LogUtil.e("user bind deviceMove request url = $url")
            // The same aesKey is passed as both key and IV.
            val value = AESUtil.encryptAESCBC(
                json.toString(),
                myApp.netService.aesKey,
                myApp.netService.aesKey
            )
            val newValue = Base64.encodeToString(value, Base64.NO_WRAP)
            // The request body is raw text: the Base64 ciphertext immediately followed by the
            // token, with no separator, even though the media type says JSON.
            val body = StringBuilder(newValue).append(myApp.token).toString()
            val JSON = "application/json; charset=utf-8".toMediaType()
            val requestBody: RequestBody = body.toRequestBody(JSON)
            val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .build()
            val client = OkHttpClient()
            // OkHttp calls these callbacks on a background thread, which is why every UI change
            // below goes through runOnUiThread.
            client.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    // Handle failure
                    LogUtil.e("user bind  deviceMove onFailure =$e")
                    setNetErr()
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    // Handle success
                    LogUtil.d("user bind  deviceMove onResponse  =$response")
                    if (response.body != null) {
                        try {
                            val result = response.body!!.string()
                            LogUtil.d("user bind  deviceMove onResponse result  =$result")
                            val decodeStr = AESUtil.decryptAESCBC(
                                Base64.decode(result, Base64.NO_WRAP),
                                myApp.netService.decryptKey,
                                myApp.netService.decryptKey
                            )
                            val resultStr = String(decodeStr, Charset.forName("UTF-8"))
                            val resultJson = org.json.JSONObject(resultStr)

                            val code = resultJson.getInt("code")
                            LogUtil.e("user bind  deviceMove onResponse resultJson  =$resultJson")
                            if (code == 200) {
                                if (resultJson.has("data")) {
                                    val data = resultJson.getJSONObject("data")
                                    if (data.has("diffUrl")) {
                                        // The server can send the literal string "null", so both
                                        // that value and an empty string are rejected and any
                                        // earlier diffUrl is kept.
                                        val link = data.optString("diffUrl", "")
                                        // 🔥 只有链接不为 null 或空才保存
                                        if (link.isNotEmpty() && link != "null") {
                                            diffUrl = link
                                        }
                                    }
                                }
                                runOnUiThread {
                                    // Remove-watch mode needs no wait for the new watch, so the
                                    // tip is shown at once. A normal move starts the polling
                                    // runnable.
                                    if(isWatchRemoveWatch){
                                        loadingDialog?.dismiss()
                                        showMigrationTipDialog()
                                    }else{
                                        handler.postDelayed(runable, 600)
                                    }
                                }
                            } else {
                                // getString throws if "msg" is missing. That case falls into the
                                // catch below and becomes the generic network error.
                                var getMoveWatchDeviceListErrorMsg = resultJson.getString("msg")
                                LogUtil.e("getMoveWatchDeviceListErrorMsg= $getMoveWatchDeviceListErrorMsg")
                                if(getMoveWatchDeviceListErrorMsg.isNotEmpty() && getMoveWatchDeviceListErrorMsg != "null"){
                                    runOnUiThread {
                                        loadingDialog?.dismiss()
                                        ToastUtil2.showToast(
                                            this@WatchMoveOptionActivity,
                                            getMoveWatchDeviceListErrorMsg,
                                            0
                                        )
                                    }
                                } else {
                                    setNetErr()
                                }
                            }
                        } catch (e: Exception) {
                            setNetErr()
                            LogUtil.e(" deviceMove000 Exception: ${e.message}")
                        }
                    } else {
                        setNetErr()
                    }
                }
            })
        }catch (e:Exception){
            LogUtil.e(" deviceMove111 Exception: ${e.message}")
            setNetErr()
        }
    }

    /**
     * Shared error exit. It hides the loading dialog, cancels pending polling so the runnable
     * cannot later open the tip dialog, and shows the timeout toast. It is safe to call from any
     * thread.
     */
    private fun setNetErr() {
        runOnUiThread {
            loadingDialog?.dismiss()
            handler.removeCallbacksAndMessages(null)
            ToastUtil2.showToast(this@WatchMoveOptionActivity, this@WatchMoveOptionActivity.getString(R.string.chattext_nettimeout), 0)
        }
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    private fun showMigrationTipDialog() {
        // Dismisses any earlier instance so repeated calls from the polling path and from
        // doCallBack leave only one tip dialog.
        migrationTipDialog?.dismiss()
        migrationTipDialog = android.app.Dialog(this, R.style.DialogStyle)
        val view = LayoutInflater.from(this).inflate(R.layout.diaolog_unsupported_migration_layout, null)

        val title = view.findViewById<TextView>(R.id.tv_selected_count)
        val detail = view.findViewById<TextView>(R.id.detail_tv)
        val unsupported = view.findViewById<TextView>(R.id.unsupported_tv)
        val cancel = view.findViewById<TextView>(R.id.cancel_tv)
        val outsideClick = view.findViewById<View>(R.id.tv_outside_click_view)


        // Without a usable diff link, the entry for unsupported items is hidden. Its click handler
        // would otherwise open the unsupported-items page with an empty link.
        if (diffUrl.isNullOrEmpty() || diffUrl == "null") {
            unsupported.visibility = View.GONE
        }
        title.text = "温馨提示"
        detail.text = if (isWatchMoveCloudOnly) "请使用手表的一键换表或者相册迁移应用迁移手表数据。" else "数据迁移中，请在手表端关注数据迁移情况。"

        unsupported.setOnClickListener {

            val intent = Intent(this, WatchUnsupportedMigrationActivity::class.java).putExtra("diffUrl",diffUrl)
            startActivity(intent)

        }

        // The close button is the only way out of the dialog. Remove-watch mode, or a normal move
        // whose target phone is set, returns to the main screen. Otherwise the app is told the
        // bound watch changed, the new watch's first-time setup opens with the move data, and the
        // admin bind flag is set.
        cancel.setOnClickListener {
            migrationTipDialog?.dismiss()

                LogUtil.e("WatchMoveOptionActivity onCreate   watchChangeData:$watchChangeData")


                if(!isWatchRemoveWatch){
                    watchChangeData?.targetPhone?.let{
                        if(watchChangeData?.targetPhone?.isNotEmpty() == true){
                            myApp.startMainActivity(this@WatchMoveOptionActivity, "100003")
                            finish()
                            return@setOnClickListener
                        }
                    }


                    var connEvent = ConnectEvent("com.evdevan.xun.action.bind.main.change")

                    LiveEventBus.get("connect", ConnectEvent::class.java).post(connEvent)

                    var intent: Intent? = null

                    intent = Intent(this@WatchMoveOptionActivity, XunWatchFirstSetActivity::class.java)
                    intent.putExtra("EID",watchChangeData?.newWatchEid) // 新手表的eid
                    intent.putExtra("WatchMoveData",watchChangeData)
                    intent.putExtra("isWatchMove",true)
                    startActivity(intent)
                    myApp.setAdminBindFlag(true)
                    finish()
                }else{
                    myApp.startMainActivity(this@WatchMoveOptionActivity, "100003")
                    finish()

                }

        }
        // 点击外部不能关闭
        outsideClick.setOnClickListener { }
        // The content view must be set before the window attributes below, which make the dialog
        // full screen, bottom-aligned and transparent behind the inflated layout.
        migrationTipDialog?.setContentView(view)

        migrationTipDialog?.window?.let {
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.BOTTOM
            it.attributes = lp
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        migrationTipDialog?.setCancelable(false)
        migrationTipDialog?.setCanceledOnTouchOutside(false)
        // The show is skipped while the activity is finishing or destroyed, or when the dialog is
        // already showing.
        if (!isFinishing && !isDestroyed && (migrationTipDialog?.isShowing != true)) migrationTipDialog?.show()
    }

    // 非移除手表模式下屏蔽返回键
    override fun onBackPressed() {
        if (!isWatchRemoveWatch)
            return
        super.onBackPressed()
    }

    /**
     * Display data for one module type. It is built in getTypeInfo and copied into each
     * MigrationOption.
     */
    private data class TypeInfo(
        val title: String,
        val subtitle: String,
        val iconResId: Int
    )

    companion object {
        /**
         * An insertion-ordered set, so it fixes both which modules remain in remove-watch mode and
         * the order they appear in.
         */
        private val REMOVE_WATCH_ALLOWED_MODULE_TYPES =
            linkedSetOf("PhotoAlbum", "Settings", "Message")
    }
}
