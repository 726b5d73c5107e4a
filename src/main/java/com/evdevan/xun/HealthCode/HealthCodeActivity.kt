/*
 * Lets the user keep two QR codes for the focused watch, a health code (type 1) and a nucleic acid
 * code (type 2), each read from a gallery image, uploaded, then shown again as a redrawn QR
 * bitmap. When the screen opens, initDatas(0) fills both panels from the view model. Picking an
 * image for one panel leads through onActivityResult to a scan, an upload, and a refresh of that
 * panel. After a successful upload, the code is also pushed to the watch's private chat group as a
 * photo message. That message moves through the chat history store, a file upload, a net-service
 * send, and doCallBack, which matches the reply by serial number.
 */
package com.evdevan.xun.HealthCode

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.miui.zeus.landingpage.sdk.PenCloudCallback
import com.welderex.wear.ChatHistoryDao
import com.miui.zeus.landingpage.sdk.MessageDialogBuilder
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.beans.ChatMsgEntity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.BitmapUtilities
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.CustomFileUtils
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.TimeUtil
import com.evdevan.xun.utils.ImageUtil
import java.io.File
import java.io.IOException
import java.util.HashMap
import net.minidev.json.JSONObject

/**
 * Receives chat-send replies through PenCloudCallback.doCallBack, so this activity is the callback
 * passed to sendChatMessage.
 */
class HealthCodeActivity : NormalAppCompatActivity(), PenCloudCallback {
    /**
     * Tells which panel the pending image pick and upload belong to; 1 means health code and 2
     * means nucleic acid code. It is saved in onSaveInstanceState so that onActivityResult still
     * knows the target if the activity is recreated while the picker is open.
     */
    private var mType = 1
    private lateinit var mFocusWatch: WatchData
    private lateinit var mUserChatGid: String
    private lateinit var iv_health_code: ImageView
    private lateinit var iv_nucleic_acid_code: ImageView
    private lateinit var iv_add_health: ImageView
    private lateinit var iv_add_nucleic_acid: ImageView
    private lateinit var iv_update_health: ImageView
    private lateinit var iv_update_nucleic_acid: ImageView

    private lateinit var tv_update_time: TextView
    private lateinit var tv_update_time_2: TextView

    private var mViewModel: HealthCodeViewModel? = null
    private lateinit var mApp: BralalorApp
    /**
     * Maps the serial number given to each outgoing chat send to its entity, so doCallBack can
     * find which message a reply is about.
     */
    private val mSending = HashMap<Int, ChatMsgEntity>()

    /**
     * Records the target panel before the chooser opens, because the result only arrives later in
     * onActivityResult under request code 100.
     */
    private fun chooseImg(type: Int) {
        mType = type
        val intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(Intent.createChooser(intent, this.getString(R.string.select_img)), 100)
    }

    /**
     * Builds an outgoing, not-yet-sent message (sended 0, one try) with the local file path as
     * both audio path and content. uploadPhoto later replaces the content with the upload result.
     */
    private fun getSendEntity(path: String, type: Int): ChatMsgEntity {
        val entity = ChatMsgEntity()
        entity.setmWatchId(mFocusWatch.watchId)
        entity.setmAudioPath(path)
        entity.setmSrcId(mApp.curUser.eid)
        entity.setmDate(TimeUtil.getTimeStampLocal())
        entity.setmIsFrom(false)
        entity.setmSended(0)
        entity.setmTryTime(1)
        entity.setmType(type)
        entity.setmContent(path)
        entity.setmFamilyId(mUserChatGid)
        // Type 10 is the message type sendGroupMessage uses for the QR image, so only that type
        // gets its pixel size recorded.
        if (type == 10) {
            val optionsFile = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth and
            // outHeight without allocating pixels. A 1200 by 1200 png from sendGroupMessage gives
            // 1200 for both.
            optionsFile.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, optionsFile)
            val width = optionsFile.outWidth
            val height = optionsFile.outHeight
            entity.setImageWith(width)
            entity.setImageHeight(height)
        }
        return entity
    }

    /**
     * Type 0 refreshes both panels, 1 only the health panel and 2 only the nucleic acid panel.
     * Each panel shows the QR image and time when a non-empty code came back, or else the add icon
     * and a tip.
     */
    private fun initDatas(type: Int) {
        val observable = mViewModel?.getHealthCode(type, mFocusWatch.eid.toString())
        observable?.observe(this) {
            LogUtil.v("----listResponseBody  ${it.code}")
            // The failure toast does not stop the panel update below. With no data, both checks
            // fall to the else branches and the panels show their add state.
            if (it.code == null || it.code != 0) {
                ToastUtils.showShort(getString(R.string.s_get_failed_try_again))
            }
            if (type == 0 || type == 1) {
                if (it.data?.healthCode != null && it.data?.healthCode != "") {
                    iv_add_health.visibility = View.GONE
                    iv_health_code.visibility = View.VISIBLE
                    iv_update_health.visibility = View.GONE

                    LogUtil.v("----listResponseBody healthCode = ${it.data?.healthCode}")
                    LogUtil.v("----listResponseBody healthTime =  ${it.data?.healthTime}")
                    // The health code is redrawn at 2000 by 2000 in the primary color, while the
                    // nucleic acid code below uses 1200 by 1200 and its own color.
                    iv_health_code.setImageBitmap(ImageUtil.createQRImage(it.data?.healthCode, 2000, 2000, this.resources.getColor(R.color.colorPrimary)))
                    tv_update_time.text = "最近于" + it.data?.healthTime + "上传过"
                } else {
                    iv_add_health.visibility = View.VISIBLE
                    iv_health_code.visibility = View.GONE
                    iv_update_health.visibility = View.GONE
                    tv_update_time.text = getString(R.string.health_updage_tip)
                }
            }
            if (type == 0 || type == 2) {
                if (it.data?.nucleicAcidCode != null && it.data?.nucleicAcidCode != "") {
                    iv_add_nucleic_acid.visibility = View.GONE
                    iv_nucleic_acid_code.visibility = View.VISIBLE
                    iv_update_nucleic_acid.visibility = View.GONE
                    LogUtil.v("----listResponseBody nucleicAcidCode = ${it.data?.nucleicAcidCode}")
                    LogUtil.v("----listResponseBody nucleicAcidTime = ${it.data?.nucleicAcidTime}")

                    iv_nucleic_acid_code.setImageBitmap(ImageUtil.createQRImage(it.data?.nucleicAcidCode, 1200, 1200, this.resources.getColor(R.color.nucleic_acid_code_bg_color)))
                    tv_update_time_2.text = "最近于" + it.data?.nucleicAcidTime + "上传过"
                } else {
                    iv_add_nucleic_acid.visibility = View.VISIBLE
                    iv_nucleic_acid_code.visibility = View.GONE
                    iv_update_nucleic_acid.visibility = View.GONE
                    tv_update_time_2.text = getString(R.string.nucleic_acid_updage_tip)
                }
            }
        }
    }

    private fun initView() {
        StatusBarUtil.changeStatusBarColor(this@HealthCodeActivity, resources.getColor(R.color.white))
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Each panel's layout opens the image chooser with its own type, which sets mType for the
        // result handler.
        findViewById<ConstraintLayout>(R.id.layout_health_code).setOnClickListener {
            chooseImg(1)
        }
        findViewById<ConstraintLayout>(R.id.layout_nucleic_acid_code).setOnClickListener {
            chooseImg(2)
        }
        iv_health_code = findViewById(R.id.iv_health_code)
        iv_nucleic_acid_code = findViewById(R.id.iv_nucleic_acid_code)
        iv_add_health = findViewById(R.id.iv_add_health)
        iv_add_nucleic_acid = findViewById(R.id.iv_add_nucleic_acid)
        iv_update_health = findViewById(R.id.iv_update_health)
        iv_update_nucleic_acid = findViewById(R.id.iv_update_nucleic_acid)
        tv_update_time = findViewById(R.id.tv_update_time)
        tv_update_time_2 = findViewById(R.id.tv_update_time_2)
    }

    /**
     * 发码到群聊
     */
    private fun sendGroupMessage(content: String) {
        var filePath: String
        // The QR image is written under the app's external pictures directory, named by the
        // current time in milliseconds with a .png suffix, so each send gets its own file.
        val filesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        filePath = filesDir!!.absolutePath
        filePath = File(filePath, System.currentTimeMillis().toString() + ".png").absolutePath
        // Redraws the decoded text as a new QR bitmap in the color of the panel given by mType,
        // matching the colors initDatas uses.
        val code = ImageUtil.createQRImage(content, 1200, 1200, if (mType == 1) this.resources.getColor(R.color.colorPrimary) else this.resources.getColor(R.color.nucleic_acid_code_bg_color))
        val path: String = BitmapUtilities.bitmap2Path(code, filePath)
        val entity = getSendEntity(path, 10)
        val mgr = ChatHistoryDao.getInstance(mApp)
        // The message is stored before the upload starts, so it appears in the history as pending.
        // sendMessageFail and sendMessageSuccess later update that same row, using its date as the
        // key.
        mgr.insertChatMsg(mUserChatGid, entity)
        try {
            uploadPhoto(entity)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the stored message as failed (sended 2, tries reset to 0), finding the row by its
     * current date.
     */
    private fun sendMessageFail(entity: ChatMsgEntity) {
        entity.setmTryTime(0)
        entity.setmSended(2)
        val mgr = ChatHistoryDao.getInstance(mApp)
        mgr.updateChatMsgByDate(mUserChatGid, entity, entity.getmDate())
    }

    /**
     * The date is replaced by one derived from the server key, so the row is looked up by the old
     * date saved first. For a key of the form "a/MSG/T", the text after "/MSG/" (the index plus
     * the five characters of "/MSG/") is "T". If the marker is missing, indexOf gives -1 and the
     * first four characters are dropped.
     */
    private fun sendMessageSuccess(entity: ChatMsgEntity, key: String) {
        entity.setmSended(1)
        val oldDate = entity.getmDate()
        val tmp = key.substring(key.indexOf("/MSG/") + 5)
        entity.setmDate(TimeUtil.getOrderTime(tmp))
        val mgr = ChatHistoryDao.getInstance(mApp)
        mgr.updateChatMsgByDate(mUserChatGid, entity, oldDate)
    }

    /**
     * 发送通知
     */
    fun sendNotice(chatTmp: ChatMsgEntity, type: String) {
        // The local timestamp, cut to Int, serves as the send's serial number. doCallBack gets the
        // same number back in the reply content under "SN".
        val sn: Int = TimeUtil.getTimeStampLocal().toLong().toInt()
        mSending[sn] = chatTmp

        // With no net service, nothing is sent, and the stored message stays in its pending state.
        if (mApp.netService != null) {
            mApp.netService.sendChatMessage(sn, mApp.curUser.eid, mUserChatGid, type, chatTmp, this)
        }
    }

    /**
     * The file upload is the first of two steps. Only on success is the chat notice sent, carrying
     * the upload result as the message content.
     */
    private fun uploadPhoto(entity: ChatMsgEntity) {
        val customFileUtils: CustomFileUtils = CustomFileUtils.getInstance(mApp)
        customFileUtils.uploadFile(mFocusWatch.eid, mUserChatGid, null, entity.getmAudioPath(), object : CustomFileUtils.UploadListener {
            override fun uploadFail(error: String) {
                LogUtil.e("----uploadFail----$error")
                ToastUtils.showShort("发送${if (mType == 1) "健康码" else "核酸码"}图片至手表失败，请重试")
                sendMessageFail(entity)
            }

            override fun uploadSuccess(result: String) {
                LogUtil.e("----uploadSuccess----$result")
                entity.setmContent(result)
                sendNotice(entity, "photo")
            }
        })
    }

    /**
     * Only replies with CID 70082 whose SN is found in mSending are handled. An rc of 1 marks the
     * message sent. An rc of -201, -202 or -203 marks it failed. An rc of -200 tells the net
     * service it is offline and reconnects if shouldReconnect allows. Any other rc leaves the
     * message unchanged.
     */
    override fun doCallBack(content: JSONObject?, resp: JSONObject?) {
        val cid = CloudBridgeUtil.getCloudMsgCID(resp)
        val rc = CloudBridgeUtil.getCloudMsgRC(resp)
        val sn = content!!["SN"] as Int
        if (cid == 70082) {
            val chatTmp = mSending[sn]
            if (chatTmp != null) {
                if (1 == rc) {
                    if (mApp.netService != null) {
                        mApp.netService.onMessageSent()
                    }
                    // On success, the reply's PL object carries the Key string from which
                    // sendMessageSuccess derives the new message date.
                    val PL = resp!!["PL"] as JSONObject?
                    sendMessageSuccess(chatTmp, PL!!["Key"] as String)
                } else if (-201 == rc) {
                    sendMessageFail(chatTmp)
                } else if (-203 == rc || -202 == rc) {
                    sendMessageFail(chatTmp)
                } else if (-200 == rc) {
                    if (mApp.netService != null) {
                        mApp.netService.onServerOffline()
                    }
                    if (mApp.netService != null) {
                        if (mApp.netService.shouldReconnect()) {
                            mApp.netService.reconnect()
                        }
                    }
                }
            }
        }
    }

    /**
     * Request 100 is the image pick started by chooseImg. Any other result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (RESULT_OK == resultCode) {
                    val path: Uri?
                    val resolver = contentResolver
                    path = data?.data
                    var bitmap: Bitmap? = null
                    try {
                        // On IOException the user is told and the decoder is not called.
                        bitmap = MediaStore.Images.Media.getBitmap(resolver, path)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ToastUtils.showShort(getString(R.string.s_get_failed_try_again))
                        return
                    }
                    // The function decodes the bar code image in synchronous mode and automatically detects the image type.
                    val options = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE).setPhotoMode(true).create()
                    // Decodes the chosen bitmap synchronously, accepting QR and Data Matrix codes
                    // in photo mode. Only the first result is used.
                    val result = ScanUtil.decodeWithBitmap(this, bitmap, options)
                    if (result != null && result.isNotEmpty()) {
                        // Obtain the decoding result.
                        val resultDisplay = result[0].originalValue
                        if (!TextUtils.isEmpty(resultDisplay)) {
                            LogUtil.i("scan result  $resultDisplay")
                            // Shows the panel's update indicator and a progress tip while the
                            // upload runs.
                            when (mType){
                                1 -> {
                                    iv_update_health.visibility = View.VISIBLE
                                    tv_update_time.setText(getString(R.string.health_code_getting))
                                }
                                2 -> {
                                    iv_update_nucleic_acid.visibility = View.VISIBLE
                                    tv_update_time_2.setText(getString(R.string.health_code_getting))
                                }
                            }

                            // Uploads the decoded text for the panel in mType. On success, it
                            // sends the code to the group and reloads only that panel.
                            val observable = mViewModel?.uploadHealthCode(mType, mFocusWatch.eid.toString(), resultDisplay)
                            observable?.observe(this) {
                                if (it.code == null || it.code != 0) {
                                        ToastUtils.showShort(getString(R.string.health_code_upload_failed))
                                } else{
                                    ToastUtils.showShort(getString(R.string.health_code_upload_success))
                                    sendGroupMessage(resultDisplay)
                                    initDatas(mType)
                                }
                            }
                        }
                    } else {
                        // Shown when no code is found in the image, with a message chosen by mType
                        // and only a confirm button.
                        MessageDialogBuilder.with(this)
                            .setCancelVisibility(View.INVISIBLE)
                            .setTitle(getString(R.string.watch_to_group_content))
                            .setMessage(getString(if (mType == 1) R.string.health_code_scan_failed else R.string.nucleic_acid_code_bg_color_scan_failed))
                            .setCancelable(true)
                            .setOnConfirmListener { _, _ -> }
                            .build().show()
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mType", mType)
    }

    override fun onCreate(arg0: Bundle?) {
        super.onCreate(arg0)
        // Restores the panel type saved in onSaveInstanceState, keeping the default of 1 when
        // there is no saved state.
        mType = arg0?.getInt("mType", mType) ?: mType
        setContentView(R.layout.activity_healthcode)
        mApp = application as BralalorApp
        val user = mApp.curUser
        mFocusWatch = user.focusWatch
        // The chat group used for the outgoing QR messages is the private group of the focused
        // watch.
        mUserChatGid = mApp.getWatchPrivateGid(mFocusWatch.eid)
        mViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HealthCodeViewModel::class.java)
        initView()
        // Loads both panels on first display.
        initDatas(0)
    }
}
