/*
 * Runs the confirmation step for moving service from an old watch to a new one: the user must tick
 * three boxes before the next button starts a device check. checkDevice posts an AES-encrypted,
 * Base64 request tagged with a fresh serial number, shows a loading dialog and arms a 60-second
 * timeout on the main-thread handler. The HTTP reply either opens a dialog listing what must be
 * fixed, or leaves the wait open for a pushed LiveEventBus message whose SN must match. That
 * message fills watchChangeData and then either opens XunBindResultActivity or shows the list
 * dialog for low battery. setNetErr, the reply handlers and onDestroy clear the handler so a stale
 * timeout cannot fire.
 */
package com.evdevan.xun.WatchChange

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.welderex.wear.DomainConfig
import com.welderex.wear.LoadingDialog5
import com.welderex.wear.ToastUtil2
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.activitys.XunBindResultActivity
import com.evdevan.xun.activitys.CaptureActivity
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog
import com.evdevan.xun.utils.AESUtil
import com.evdevan.xun.utils.ClickUtils
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil
import com.brarovia.ui_component.xunbutton.XunLargeButton
import java.io.IOException
import net.minidev.json.JSONArray
import net.minidev.json.JSONValue
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

class WatchChangeTipActivity : NormalAppCompatActivity() {
    
    private var btnNext: XunLargeButton? = null
    private var checkbox1: ImageView? = null
    private var checkbox2: ImageView? = null
    private var checkbox3: ImageView? = null
    /**
     * Carries only the checkDevice timeout, so every removeCallbacksAndMessages(null) call cancels
     * that timeout; it is created in initView, which must run before any check.
     */
    private lateinit var handler: Handler
    /**
     * The three flags mirror the checkbox images and are only changed in toggleCheckbox; the next
     * button acts only when all three are true.
     */
    private var isChecked1 = false
    private var isChecked2 = false
    private var isChecked3 = false
    private val mApp: BralalorApp by lazy { application as BralalorApp }
    /**
     * Read from the "SerialNo" extra and passed on unchanged under the same key to the result
     * screen.
     */
    private var qrCodeString: String? = null
    private var watchMoveEidNew: String? = null
    private var watchMoveEidOld: String? = null
    private var loadingDialog: LoadingDialog5? = null
    private var isWatchMove = false
    /**
     * Comes from the "WatchMoveData" extra or is built in onCreate, is filled by
     * handleWatchChangeAuthMessage, and is forwarded by sendBindRequest.
     */
    private var watchChangeData: WatchChangeData? = null
    /**
     * Reset to false at the start of each checkDevice and set to true when the 60-second timeout
     * fires; while it is true, the listener ignores auth messages until the next check.
     */
    private var isCheckDeviceTimeOut = false

    /**
     * Holds -1 until the first check. Each checkDevice stores a new TimeUtil.generateMsgSN value
     * and sends it as nodeSn, and pushed messages carrying any other SN are dropped.
     */
    private var checkDeviceSn: Int = -1
    /**
     * Keeps the latest enqueued call so onDestroy can cancel it.
     */
    private var checkDeviceCall: Call? = null
    
    /**
     * Reads the intent extras before any view is set up. When no WatchChangeData parcel is
     * supplied, one is built from the two eid extras, with a missing eid stored as an empty
     * string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watch_change_tip)
        if (intent != null) {
            isWatchMove = intent.getBooleanExtra("isWatchMove", false)
            watchMoveEidNew = intent.getStringExtra("watchMoveEidNew")
            watchMoveEidOld = intent.getStringExtra("watchMoveEidOld")
            qrCodeString = intent.getStringExtra("SerialNo")
            watchChangeData = intent.getParcelableExtra<WatchChangeData>("WatchMoveData")
        }
        if (watchChangeData == null) {
            watchChangeData = WatchChangeData()
            watchChangeData?.oldWatchEid = watchMoveEidOld ?: ""
            watchChangeData?.newWatchEid = watchMoveEidNew ?: ""
        }
        // initView must run before registerMessageListener, because it creates the lateinit
        // handler that the listener callback uses.
        initView()
        registerMessageListener()
    }
    
    private fun initView() {
        // 返回按钮
        findViewById<ImageButton>(R.id.ivPageTitleBackBtn)?.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            finish()
        }
        
        // 复选框
        checkbox1 = findViewById(R.id.checkbox_1)
        checkbox2 = findViewById(R.id.checkbox_2)
        checkbox3 = findViewById(R.id.checkbox_3)

        btnNext = findViewById<XunLargeButton>(R.id.btnNext)
        
        // 复选框点击事件
        findViewById<View>(R.id.content1)?.setOnClickListener { toggleCheckbox(1) }
        findViewById<View>(R.id.content2)?.setOnClickListener { toggleCheckbox(2) }
        findViewById<View>(R.id.content3)?.setOnClickListener { toggleCheckbox(3) }
        checkbox1?.setOnClickListener { toggleCheckbox(1) }
        checkbox2?.setOnClickListener { toggleCheckbox(2) }
        checkbox3?.setOnClickListener { toggleCheckbox(3) }
        // 加载对话框
        loadingDialog = LoadingDialog5(this, getString(R.string.com_waiting_dialog_text), false)
        // Touches outside the dialog do not close it while a check is running.
        loadingDialog?.setCanceledOnTouchOutside(false)
        
        // 按钮点击事件
        btnNext?.setXunType(XunLargeButton.XunType.CONFIRM)
        // The button keeps taking clicks while shown as disabled, so an incomplete set of ticks
        // still reaches the handler below and shows the reminder toast.
        btnNext?.setConfirmDisabledClickable(true)
        btnNext?.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            LogUtil.e("WatchChangeTipActivity btnNext =========================isAllChecked: ${isAllChecked()}")
            if (isAllChecked()) {
                checkDevice()
            } else {
                showToastIfInForeground("请勾选确认后继续")
            }
        }
        
        handler = Handler(Looper.getMainLooper())
        // All flags start false, so the button first appears disabled.
        updateButtonState()
    }
    
    private fun isAllChecked(): Boolean {
        return isChecked1 && isChecked2 && isChecked3
    }
    
    /**
     * A number outside 1..3 changes no flag, but the button state is still refreshed.
     */
    private fun toggleCheckbox(number: Int) {
        when (number) {
            1 -> {
                isChecked1 = !isChecked1
                checkbox1?.setImageResource(if (isChecked1) R.drawable.select_icon_n else R.drawable.unselect_icon_n)
            }
            2 -> {
                isChecked2 = !isChecked2
                checkbox2?.setImageResource(if (isChecked2) R.drawable.select_icon_n else R.drawable.unselect_icon_n)
            }
            3 -> {
                isChecked3 = !isChecked3
                checkbox3?.setImageResource(if (isChecked3) R.drawable.select_icon_n else R.drawable.unselect_icon_n)
            }
        }
        updateButtonState()
    }
    
    private fun updateButtonState() {
        val allChecked = isAllChecked()
        btnNext?.setXunEnabled(allChecked)
    }
    /**
     * Builds JSON with the user eid, both watch eids and a new SN. It encrypts the JSON with
     * AES-CBC, using requestKey as both key and IV, encodes it as Base64 without line breaks and
     * appends the token as plain text. The flag is reset before the dialog and the timeout start,
     * so a retry after an earlier timeout accepts pushed messages again.
     */
    private fun checkDevice(){
        try {
            LogUtil.e("checkDevice watchMoveEidOld: $watchMoveEidOld")
            LogUtil.e("checkDevice watchMoveEidNew: $watchMoveEidNew")

            val userId = myApp.getCurUser().eid
            val url = DomainConfig.getInstance().getXunDomainMoveWatch() + "/app/checkDevice"

            val json = JSONObject()
            // A new SN on every call means a message answering an earlier check, or a check
            // retried from the dialog, no longer matches.
            checkDeviceSn = TimeUtil.generateMsgSN()
            json.put("userId", userId)
            json.put("sourceEid", watchMoveEidOld)
            json.put("targetEid", watchMoveEidNew)
            json.put("nodeSn", checkDeviceSn)
            LogUtil.d("user bind checkDevice request json =$json")

            val jsonBase64 = Base64.encodeToString(
                AESUtil.encryptAESCBC(
                    json.toString(),
                    myApp.netService.requestKey,
                    myApp.netService.requestKey
                ), Base64.NO_WRAP) + myApp.token
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), jsonBase64)
            val request = Request.Builder().url(url).post(body).build()
            val client = OkHttpClient()
            isCheckDeviceTimeOut = false
            loadingDialog?.show()
            // After 60000 ms (60 s) this marks the check as timed out, hides the dialog and shows
            // set_option_err. It does not cancel the HTTP call.
            handler.postDelayed({
                isCheckDeviceTimeOut = true
                loadingDialog?.dismiss()
                LogUtil.e("user bind  checkDevice isCheckDeviceTimeOut = $isCheckDeviceTimeOut")
                val timeoutError: String = getString(R.string.set_option_err)
                showToastIfInForeground(timeoutError)
            }, 60000)
            // The call is stored before it is enqueued, so onDestroy can cancel it even while it
            // is in flight.
            client.newCall(request).also { checkDeviceCall = it }.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    LogUtil.e("user bind  checkDevice onFailure =$e")
                    // A call cancelled in onDestroy ends here silently. Any other failure goes to
                    // setNetErr, which switches to the UI thread itself.
                    if (call.isCanceled()) return
                    setNetErr()
                }

                // Runs on an OkHttp worker thread, so dialog and toast work is posted with
                // runOnUiThread.
                override fun onResponse(call: Call, response: Response) {
                    LogUtil.d("user bind  checkDevice onResponse  =$response")
                    if (response.body != null) {
                        try {
                            val result = response.body!!.string()
                            LogUtil.d("user bind  checkDevice onResponse result  =$result")
                            // The reply is decoded from Base64 and then decrypted with responseKey
                            // as both key and IV. A missing code field or a bad decryption throws
                            // and ends in setNetErr.
                            val byteArray = AESUtil.decryptAESCBC(
                                        Base64.decode(result, Base64.NO_WRAP),
                                        myApp.netService.responseKey(),
                                        myApp.netService.responseKey()
                            )
                            val json = JSONObject(String(byteArray))
                            val code = json.getInt("code")
                            LogUtil.e("user bind  checkDevice onResponse resultJson  =$json")

                            if (code == 200) {
                                val watchInfoData = json.getJSONObject("data")
                                LogUtil.e("user bind  checkDevice onResponse watchInfoData  =$watchInfoData")
                                val sourcetStatus = watchInfoData.getInt("sourceDeviceStatus")
                                val targetDeviceStatus = watchInfoData.getInt("targetDeviceStatus")
                                // When neither status is 2, the loading dialog and the timeout
                                // stay active. The flow then waits for the pushed auth message
                                // handled in registerMessageListener.
                                if(sourcetStatus != 2 && targetDeviceStatus != 2){
                                    return
                                }
                               runOnUiThread {
                                   loadingDialog?.dismiss()
                                   handler.removeCallbacksAndMessages(null)
                                   // Both battery values are passed as 100, which is above 40, so
                                   // only the network lines can appear. Example: source status 2
                                   // and target status 0 list only "旧手表联网".
                                   openSelectSmsFilterDialog(sourcetStatus,targetDeviceStatus,100,100)
                               }
                            }else{
                                val getMoveWatchDeviceListErrorMsg = json.getString("msg")
                                LogUtil.e("g etMoveWatchDeviceListErrorMsg= $getMoveWatchDeviceListErrorMsg")
                                runOnUiThread {
                                    loadingDialog?.dismiss()
                                    handler.removeCallbacksAndMessages(null)
                                    // The toast is skipped when msg is empty or is the literal
                                    // text "null".
                                    if(getMoveWatchDeviceListErrorMsg.isNotEmpty() && "null" != getMoveWatchDeviceListErrorMsg){
                                        showToastIfInForeground(getMoveWatchDeviceListErrorMsg)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            setNetErr()
                            LogUtil.e(" checkDevice000 Exception: ${e.message}")
                        }
                    }
                }
            })
        } catch (e: Exception) {
            LogUtil.e(" checkDevice111 Exception: ${e.message}")
            setNetErr()
        }
    }
    /**
     * Target lines come before source lines. Because the battery test uses <=, exactly 40% still
     * produces a line. Example: statuses 1 and 1 with source 35 and target 80 list only
     * "旧手表电量大于40%". Confirm starts a new checkDevice with a new SN; cancel only dismisses.
     */
    private fun openSelectSmsFilterDialog(sourcetStatus:Int ,targetDeviceStatus:Int,sourceBatteryPercent: Int, targetBatteryPercent: Int) {
        val stringList : ArrayList<String> = ArrayList()
        if(targetDeviceStatus == 2){
            stringList.add("新手表联网")
        }
        if(sourcetStatus == 2){
            stringList.add("旧手表联网")
        }
        if(targetBatteryPercent <= 40){
            stringList.add("新手表电量大于40%")
        }
        if(sourceBatteryPercent <= 40){
            stringList.add("旧手表电量大于40%")
        }
        val dialog = BottomSelectorDialog<String>(
            this@WatchChangeTipActivity,
            getText(R.string.checking_device).toString(),
            BottomSelectorDialog.TYPE.TYPE_SEL,
            // 列表项布局资源
            2131559323,
            true,
            false,
            null,
            true,
            false,
            resources.getString(R.string.bottom_filter_filter),
            resources.getString(R.string.resume_btn_str),
            16f,
            true,
            true,
            null,
            null,
            true,
            null
        )
        dialog.setData(stringList)
        dialog.setConfirmCallback {
            checkDevice()
        }

        dialog.setCancelCallback {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun registerMessageListener(){
        // Observing with the activity as lifecycle owner ties the subscription to this screen.
        // Only the watch.change.auth event is handled, and only while no timeout has fired.
        LiveEventBus.get("connect", ConnectEvent::class.java).observe(this, Observer { event ->
            if(event.eventName == "com.evdevan.xun.action.receive.watch.change.auth"
                    && !isCheckDeviceTimeOut) {
                val jsonMsg = event.getStringExtra("json_msg")
                if (jsonMsg != null) {
                    LogUtil.e("WatchChangeTipActivity jsonMsg: $jsonMsg")
                    try {
                        val data = JSONValue.parse(jsonMsg) as net.minidev.json.JSONObject
                        // The as Int casts throw when a field is missing or is not an Integer; the
                        // catch below logs that and drops the message.
                        val sn = data.get("SN") as Int
                        if(sn != checkDeviceSn){
                            return@Observer
                        }
                        val pl = data.get("PL") as net.minidev.json.JSONObject
                        // 解析 PL 内容
                        val subAction = pl.get("sub_action") as Int
                        val type = pl.get("type") as Int

                        // 检查 sub_action 和 type 的值
                        if (subAction == 1001 && type == 2) {
                            // The timeout is removed first, so its error toast cannot appear after
                            // a valid reply.
                            handler.removeCallbacksAndMessages(null)
                            handleWatchChangeAuthMessage(pl)
                        }
                    } catch (e: Exception) {
                        LogUtil.e("WatchChangeTipActivity", "解析消息失败: ${e.message}")
                    }
                }
            }
        })
    }
    
    /**
     * Only keys present in PL overwrite fields. Numbers go through Number.toInt, so Long and
     * Double values are accepted. moduleInfoList is replaced by a new list, and missing type,
     * space or estimatedTime fields in an entry become "" or 0. Both battery values must be
     * strictly above 40 to continue. Example: 41 and 90 proceeds, while 40 and 90 opens the list
     * dialog with statuses 1 and 1, so no network lines appear.
     */
    private fun handleWatchChangeAuthMessage(pl: net.minidev.json.JSONObject) {
        loadingDialog?.dismiss()
        // 解析 PL 内容即可，不需要再取PL
        if (watchChangeData != null) {
            // 解析新的字段
            if (pl.containsKey("targetPhone")) {
                watchChangeData?.targetPhone = pl.get("targetPhone") as String
            }
            if (pl.containsKey("sourceBatteryPercent")) {
                val value = pl.get("sourceBatteryPercent")
                watchChangeData?.sourceBatteryPercent = (value as Number).toInt()
            }
            if (pl.containsKey("targetBatteryPercent")) {
                val value = pl.get("targetBatteryPercent")
                watchChangeData?.targetBatteryPercent = (value as Number).toInt()
            }
            if (pl.containsKey("targetFreeSpace")) {
                val value = pl.get("targetFreeSpace")
                watchChangeData?.targetFreeSpace = (value as Number).toInt()
            }
            if (pl.containsKey("moduleInfoList")) {
                val moduleInfoListJson = pl.get("moduleInfoList") as JSONArray
                watchChangeData?.moduleInfoList = arrayListOf()
                for (i in 0 until moduleInfoListJson.size) {
                    val moduleJson = moduleInfoListJson[i] as net.minidev.json.JSONObject
                    val type = (moduleJson.get("type") as? String) ?: ""
                    val space = ((moduleJson.get("space") as? Number))?.toInt() ?: 0
                    val estimatedTime = ((moduleJson.get("estimatedTime") as? Number))?.toInt() ?: 0
                    watchChangeData?.moduleInfoList?.add(
                        WatchChangeModuleInfo(
                            type = type,
                            space = space,
                            estimatedTime = estimatedTime
                        )
                    )
                }
            }
        }
        // A null battery value counts as 0, so it sends the flow to the dialog instead of the
        // result screen.
        val sourceBatteryPercent = watchChangeData?.sourceBatteryPercent ?: 0
        val targetBatteryPercent = watchChangeData?.targetBatteryPercent ?: 0
        if(sourceBatteryPercent > 40 && targetBatteryPercent > 40){
            sendBindRequest()
            LogUtil.e("WatchChangeTipActivity watchChangeData: ${watchChangeData}")
        }else{
            runOnUiThread {
                loadingDialog?.dismiss()
                openSelectSmsFilterDialog(1,1,sourceBatteryPercent,targetBatteryPercent)
            }
        }

    }
    
    /**
     * FLAG_ACTIVITY_CLEAR_TOP is set on the intent, and result_code 1 and the bind-success message
     * are sent. RESULT_OK is set before finish so the calling screen receives it.
     */
    private fun sendBindRequest() {
        LogUtil.e("sendBindRequest   watchid:${watchMoveEidNew}")

        val intent = Intent()
        intent.setClass(this@WatchChangeTipActivity, XunBindResultActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("result_code", 1)
        intent.putExtra(CaptureActivity.EXTRA_WATCH_ID, watchMoveEidNew)
        intent.putExtra("SerialNo", qrCodeString)
        intent.putExtra("msg_content", getText(R.string.good_news_bind_success))
        intent.putExtra("WatchMoveData", watchChangeData)
        intent.putExtra("isWatchMove", isWatchMove)
        startActivity(intent)
        setResult(RESULT_OK)
        finish()
    }
    /**
     * Can be called from the OkHttp thread, because all of its work is posted to the UI thread,
     * where it also removes the pending timeout.
     */
    private fun setNetErr() {
        runOnUiThread {
            loadingDialog?.dismiss()
            handler.removeCallbacksAndMessages(null)

            val netErrText = getString(R.string.service_unavailable)
            showToastIfInForeground(netErrText)
        }
    }

    /**
     * Removing the timeout keeps its callback from running after destruction. Cancelling the call
     * makes onFailure see isCanceled and return without a toast.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        checkDeviceCall?.cancel()
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * 仅在Activity处于前台且未结束时显示Toast
     */
    private fun showToastIfInForeground(message: String) {
        // The toast appears only when this instance is the object getTopActivity returns and it is
        // not finishing or destroyed.
        if(!isFinishing && !isDestroyed && this == getTopActivity()){
            ToastUtil2.showToast(this, message, Toast.LENGTH_SHORT)
        }
    }

}
