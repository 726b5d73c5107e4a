/*
 * Scans a QR code, either live from the camera or from an image picked in the album, and passes
 * the first decoded value to WatchPasswordUnlockUtils.onCheckScanResult. The camera view is built
 * only once the CAMERA permission is held, either straight from onCreate or later from
 * onRequestPermissionsResult. While that request is open, a dialog explaining the permission is
 * posted after 500 ms. The activity's onStart through onDestroy callbacks are forwarded to the
 * scan view, and mActivityStarted records whether onStart must be replayed for a view created
 * late. Album picks store their launch arguments in the mPendingAlbum fields so that a later
 * permission answer can relaunch the selector and then reset them.
 */
package com.evdevan.xun.watchPasswordUnlock.activitys

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.welderex.wear.BottomSheetUtils
import com.welderex.wear.ToastUtil3
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.evdevan.xun.R
import com.evdevan.xun.activitys.AlbumSelectorActivity
import com.evdevan.xun.activitys.NormalActivity
import com.evdevan.xun.databinding.ActivityWatchPasswordUnlockScanedBinding
import com.evdevan.xun.utils.AlbumPermissionHelper
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PermissionUtils
import com.evdevan.xun.utils.ShowAuthUseRequest
import com.evdevan.xun.watchPasswordUnlock.utils.WatchPasswordUnlockUtils

import java.io.File
import java.io.IOException

class WatchPasswordUnlockScanedActivity : NormalActivity(), View.OnClickListener, OnResultCallback {

    lateinit var dataBinding:ActivityWatchPasswordUnlockScanedBinding
    /**
     * Request code for the camera permission; onRequestPermissionsResult matches on it to tell the
     * camera answer apart from the album ones.
     */
    val MY_PERMISSIONS_REQUEST_CAMERA = 26
    var myPermissionHandler: Handler?=null
    /**
     * Kept so closePendingShowUseRunnable can take the runnable off the handler before it fires.
     */
    var mPendingShowUseRunnable: Runnable?=null
    /**
     * Holds whichever usage dialog is current, from the camera request or from
     * AlbumPermissionHelper, so it can be dismissed or handed on to the helpers.
     */
    var mShowUseDialog: Dialog?=null
    var scanRootView: RemoteView?=null
    /**
     * True between onStart and onStop; initRemoteView reads it to decide whether a view created
     * after onStart must be started by hand.
     */
    private var mActivityStarted = false
    /**
     * Matched in onActivityResult to pick out the album selector's result.
     */
    val REQUEST_CODE_SELECT_QR_FROM_ALBUM = 100

    /**
     * A value of -1 here and in the pick reason means no album launch is pending; both must differ
     * from -1 before the selector is relaunched.
     */
    var mPendingAlbumCaptureRequestCode: Int = -1
    var mPendingAlbumCapturePickReason: Int = -1
    var mPendingAlbumCapturePurposeDesc: String = ""
    var mPendingAlbumCameraDesc: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this,R.layout.activity_watch_password_unlock_scaned)
        initListener()
        // Runs after the layout is set because initRemoteView adds the scan view to the binding's
        // scanContainer.
        checkPermissionCamera()
    }

    private fun checkPermissionCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //申请CAMERA权限
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.CAMERA),
                MY_PERMISSIONS_REQUEST_CAMERA)
            val perStr1 = getString(R.string.w_camera)
            val perStr2 = getString(R.string.w_show)
            val str = getString(R.string.chfed5,perStr1,perStr2) + getString(R.string.chfed6,getString(R.string.app_name))
            // The dialog is delayed rather than shown at once. If the permission answer arrives
            // within 500 ms, closePendingShowUseRunnable removes the runnable and the dialog never
            // appears.
            mPendingShowUseRunnable = object : Runnable {
                override fun run() {
                    mShowUseDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this@WatchPasswordUnlockScanedActivity,str)
                }
            }
            // Posting on the main looper keeps the dialog's creation on the UI thread.
            myPermissionHandler = Handler(mainLooper)
            myPermissionHandler?.postDelayed(mPendingShowUseRunnable!!,500)
        } else {
            initRemoteView()
        }
    }

    private fun closePendingShowUseRunnable() {
        // When either field is null the removal is skipped, but the dismissal below is still
        // called with whatever mShowUseDialog holds.
        if (mPendingShowUseRunnable != null && myPermissionHandler != null) {
            myPermissionHandler!!.removeCallbacks(mPendingShowUseRunnable!!)
            mPendingShowUseRunnable = null
        }
        ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog)
    }

    private fun initListener() {
        dataBinding.ivBack.setOnClickListener(this)
        dataBinding.tvAlbum.setOnClickListener(this)
    }

    private fun initRemoteView() {
        // The bounding box spans the whole screen, from (0, 0) to the screen width and height, so
        // scanning is not limited to a smaller frame.
        val screenWidth = BottomSheetUtils.getScreenWidth()
        val screenHeight = BottomSheetUtils.getScreenHeight()
        // The view is built only once; a second call reuses it.
        if (scanRootView == null) {
            scanRootView = RemoteView.Builder().setContext(this)
                .setBoundingBox(Rect(0, 0, screenWidth, screenHeight))
                .setFormat(8191).build()
        }
        // The view's onCreate is called here; its later lifecycle steps are forwarded by the
        // activity callbacks below.
        scanRootView!!.onCreate(null)
        scanRootView!!.setOnResultCallback(this)
        // Passing -1 for width and height is MATCH_PARENT, so the view fills the container.
        dataBinding.scanContainer.addView(scanRootView, -1, -1)
        // Needed when the view is created after the camera grant, since the activity's onStart has
        // already run by then. Otherwise the activity's onStart forwards it.
        if (mActivityStarted)
            scanRootView!!.onStart()
    }

    override fun onStart() {
        super.onStart()
        mActivityStarted = true
        // scanRootView stays null until the camera permission is held, so each forwarding callback
        // checks it first.
        if (scanRootView != null)
            scanRootView!!.onStart()
    }

    override fun onResume() {
        super.onResume()
        if(scanRootView!=null)
            scanRootView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        if(this.scanRootView != null) {
            this.scanRootView!!.onPause();
        }
    }

    override fun onStop() {
        super.onStop()
        mActivityStarted = false
        if(this.scanRootView != null) {
            this.scanRootView!!.onStop();
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if(scanRootView!=null)
            // The view receives onDestroy only if it was ever created.
            scanRootView!!.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // Whatever the answer, the usage dialog is no longer wanted: a pending one is taken
            // off the handler and a shown one dismissed.
            closePendingShowUseRunnable()
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initRemoteView()
            } else {
                // On denial or an empty result, the helper receives the current dialog reference
                // along with the message.
                PermissionUtils.reqePermissionDialg(this, getString(R.string.cheq24), mShowUseDialog)
            }
            return
        } else if (requestCode == 120203 || requestCode == 120202) {
            // isCancel is true when some permission was denied and no rationale may be shown any
            // more. For example, [DENIED] with rationale false leads to cancelPendingDialog, while
            // [GRANTED] leads to dismissDialog.
            val isCancel = grantResults.isNotEmpty()
                    && permissions.indices.any {
                        grantResults[it] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[it])
                    }
            if (isCancel) {
                AlbumPermissionHelper.cancelPendingDialog(this)
            } else {
                AlbumPermissionHelper.dismissDialog(this)
            }

            // The selector is relaunched with the arguments saved in onClick whatever the
            // permission answer was, as long as a launch is pending.
            if (mPendingAlbumCaptureRequestCode != -1 && mPendingAlbumCapturePickReason != -1) {
                AlbumSelectorActivity.launchSingleSelect(
                    this,
                    mPendingAlbumCaptureRequestCode,
                    mPendingAlbumCapturePickReason,
                    mPendingAlbumCapturePurposeDesc,
                    mPendingAlbumCameraDesc
                )
            }
            // Resetting these prevents a later permission answer from relaunching the selector a
            // second time.
            mPendingAlbumCaptureRequestCode = -1
            mPendingAlbumCapturePickReason = -1
            mPendingAlbumCapturePurposeDesc = ""
            mPendingAlbumCameraDesc = ""
            mShowUseDialog = null
        }
        // The camera branch returns early, so super is called only for the other request codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResult(scans: Array<HmsScan>) {
        // Only the first scan is used. An empty array shows the ordie2 toast, while an empty value
        // is dropped without a message.
        if (scans.isNotEmpty()) {
            val resoult = scans[0].originalValue
            if (!TextUtils.isEmpty(resoult)) {
                LogUtil.i("ScanResult = $resoult")
                WatchPasswordUnlockUtils.onCheckScanResult(resoult,myApp,this)
            }
        } else {
            ToastUtil3.showToast(this.applicationContext, getString(R.string.ordie2))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_QR_FROM_ALBUM) {
            val qrCodePath = data!!.getStringExtra("selected_image")
            try {
                if (!qrCodePath.isNullOrEmpty()) {
                    // 从图库中获取选中图片的本地路径
                    val image = Uri.fromFile(File(qrCodePath))
                    //获取待解码的图像
                    val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, image)
                    //构建解码option
                    val options = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE,
                        HmsScanBase.DATAMATRIX_SCAN_TYPE).setPhotoMode(true).create()
                    try {
                        val hmsScans = ScanUtil.decodeWithBitmap(this, bitmap, options)
                        if (hmsScans != null && hmsScans.size > 0) {
                            val resoult = hmsScans[0].originalValue
                            if (!TextUtils.isEmpty(resoult)) {
                                LogUtil.i("ScanResult = $resoult")
                                WatchPasswordUnlockUtils.onCheckScanResult(resoult,myApp,this)
                            }
                        } else {
                            ToastUtil3.showToast(this.applicationContext, getString(R.string.ordie3))
                            return
                        }
                    } catch (e: Exception) {
                        ToastUtil3.showToast(this.applicationContext, getString(R.string.ordie3))
                        e.printStackTrace()
                    }
                } else {
                    ToastUtil3.showToast(this.applicationContext, getString(R.string.ordie3))
                    return
                }
            } catch (e: IOException) {
                LogUtil.e("WatchPasswordUnlockScanedActivity", "Error processing QR code: " + e.message)
                ToastUtil3.showToast(this@WatchPasswordUnlockScanedActivity, getString(R.string.ordie3))
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_album -> {
                // The arguments are saved before the helper call so that
                // onRequestPermissionsResult can relaunch the selector with them if the helper has
                // to request permissions first.
                mPendingAlbumCaptureRequestCode = REQUEST_CODE_SELECT_QR_FROM_ALBUM
                mPendingAlbumCapturePickReason = 0
                mPendingAlbumCapturePurposeDesc = getString(R.string.w_scan_qrcode)
                mPendingAlbumCameraDesc = getString(R.string.w_album_model)

                // The helper returns the dialog to keep, which replaces the previous reference so
                // it can be dismissed later.
                mShowUseDialog = AlbumPermissionHelper.handleAlbumPermissionAndLaunch(
                    this,
                    mShowUseDialog,
                    mPendingAlbumCaptureRequestCode,
                    mPendingAlbumCapturePickReason,
                    mPendingAlbumCapturePurposeDesc,
                    mPendingAlbumCameraDesc
                )
            }
        }
    }
}
