/*
 * Handles the text of a scanned QR code in the password-reset unlock flow. onCheckScanResult first
 * checks the text's shape and matches it to one of the current user's watches. It then requires
 * the user to be that watch's admin, decrypts the payload with a key cut from the watch's eid, and
 * parses it as JSON. Finally it checks the action, the expiry and the presence of a code. Success
 * opens WatchPasswordUnlockScanResultActivity with the decrypted JSON; each failure shows a toast.
 * Every outcome finishes the calling activity. Once a watch is matched, each outcome is also
 * reported through onStatForGotPwdScanStatus, with "1" for success and "0" for failure, provided
 * the watch has a device type.
 */
package com.evdevan.xun.watchPasswordUnlock.utils

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.welderex.wear.AlbumPointUtil
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.BaiDuStatCollect
import com.evdevan.xun.utils.TimeUtil
import com.evdevan.xun.watchPasswordUnlock.activitys.WatchPasswordUnlockScanResultActivity
import org.json.JSONObject

class WatchPasswordUnlockUtils {
    companion object {

        /**
        * 辨别是否是 WatchIQ 扫描产生的链接
        */
        @JvmStatic
        fun isWatchIQScan(result: String): Boolean{
            // Only a substring and a length are checked: "http" anywhere in a string of at most 99
            // characters returns true.
            return result.contains("http") && result.length < 100
        }

        fun onCheckScanResult(result: String, myApp: BralalorApp, mActivity: Activity) {
            // Only strings longer than 100 characters that end in "==" are processed. Anything
            // else gets a toast and finishes without a stat report.
            if (result.length > 100 && result.takeLast(2) == "==") {
                val IMEI_list: List<WatchData> = myApp.curUser.watchList
                var matchedWatch: WatchData? = null
                // The loop does not stop at the first hit, so when several watches' imeiQRCode
                // values appear in the result, the last one in the list wins.
                for (index in IMEI_list){
                    if (result.contains(index.imeiQRCode)){
                        matchedWatch = index
                    }
                }
                //验证二维码是否与本地手表信息匹配
                if (matchedWatch == null) {
                    ToastUtil3.show(mActivity, mActivity.getString(R.string.invalid_qr_code) )
                    mActivity.finish()
                }else{
                    val watch: WatchData = matchedWatch
                    // A matched watch the current user does not administer is rejected before any
                    // decryption.
                    if (!myApp.curUser.isMeAdminByWatch(watch)) {
                        watch.deviceType?.let { onStatForGotPwdScanStatus("0", it,mActivity) }
                        ToastUtil3.show(mActivity, mActivity.getString(R.string.invalid_qr_code1) )
                        mActivity.finish()
                    } else {
                        val eid = watch.eid
                        // The key is the first 16 characters of the eid; an eid shorter than 16
                        // gives the whole eid.
                        val key = eid.take(16)
                        // Result is over 100 characters here, so its trailing 24 characters are
                        // dropped, e.g. 140 characters leave 116 to decrypt.
                        val data = if (result.length < 24) {
                            result
                        } else {
                            result.dropLast(24)
                        }
                        var jsonString: String? = null
                        // Any exception from decrypt is treated like a null result and leads to
                        // the same failure toast.
                        jsonString = try {
                            AlbumPointUtil.decrypt(data, key)
                        } catch (e: Exception) {
                            null
                        }
                        if (jsonString == null) {
                            watch.deviceType?.let { onStatForGotPwdScanStatus("0", it, mActivity) }
                            ToastUtil3.show(mActivity, mActivity.getString(R.string.scan_fail_update_app_latest_version))
                            mActivity.finish()
                        } else {
                            // The return exits onCheckScanResult entirely after reporting,
                            // toasting and finishing, so no later check runs on unparsable text.
                            val jsonObject: JSONObject = try {
                                JSONObject(jsonString)
                            } catch (e2: Exception) {
                                watch.deviceType?.let { onStatForGotPwdScanStatus("0", it, mActivity) }
                                ToastUtil3.show(mActivity, mActivity.getString(R.string.scan_fail_update_app_latest_version))
                                mActivity.finish()
                                return
                            }
                            val action: String = jsonObject.optString("action")
                            // The action must equal "reset_password_V2" exactly; an absent action
                            // reads as an empty string and fails.
                            if (action != "reset_password_V2") {
                                watch.deviceType?.let { onStatForGotPwdScanStatus("0", it,mActivity) }
                                ToastUtil3.show(mActivity, mActivity.getString(2131890367) )
                                mActivity.finish()
                            } else {
                                val timestamp: String = jsonObject.optString("timestamp")
                                val expired: String = jsonObject.optString("expired")
                                val nowMills = System.currentTimeMillis()
                                // The code is valid until timestamp plus expired seconds, e.g. a
                                // timestamp of T ms and expired "300" allow scans up to T + 300000
                                // ms.
                                val time = TimeUtil.getMillisByTime(timestamp)
                                if (nowMills > time + expired.toInt() * 1000) {
                                    watch.deviceType?.let { onStatForGotPwdScanStatus("0", it,mActivity) }
                                    ToastUtil3.show(mActivity, mActivity.getString(R.string.invalid_qrcode_or_extpired))
                                    mActivity.finish()
                                } else if (!TextUtils.isEmpty(
                                        jsonObject.optString("code")
                                    )
                                ) {
                                    watch.deviceType?.let { onStatForGotPwdScanStatus("1", it,mActivity) }
                                    val intent = Intent(
                                        mActivity,
                                        WatchPasswordUnlockScanResultActivity::class.java
                                    )
                                    // The whole decrypted JSON string is passed under
                                    // "password_unlock_result", not just the code.
                                    intent.putExtra("password_unlock_result",jsonString)
                                    mActivity.startActivity(intent)
                                    mActivity.finish()
                                }else{
                                    watch.deviceType?.let { onStatForGotPwdScanStatus("0", it,mActivity) }
                                    ToastUtil3.show(mActivity, mActivity.getString(R.string.invalid_qrcode_or_extpired))
                                    mActivity.finish()
                                }
                            }
                        }
                    }
                }
            } else {
                ToastUtil3.show(mActivity, mActivity.getString(2131890367) )
                mActivity.finish()
            }
        }

        /**
         * Sends one event with a fixed type, the watch's device type and the status string under
         * id 184. Any exception is printed and swallowed, so a reporting failure never interrupts
         * the scan flow.
         */
        fun onStatForGotPwdScanStatus(mStatus: String, deviceType: String, mActivity: Activity) {
            try {
                val map = HashMap<String, String>()
                map["type"] = "forgotpwd_scan_sucess"
                map["device_type"] = deviceType
                map["success"] = mStatus
                BaiDuStatCollect.onBaiDuStatHandlerById(mActivity,184,map)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
