/*
 * Turns a find-result Bundle from the AIDL service into one outcome on the wrapped
 * FindDeviceAidlCallback: a location Bundle on success, or an error string. onResult hands the
 * Bundle to handleResult, which picks a path. If a findResponse JSON string is present, it is
 * decrypted with the manager's shareKey and its original object is read. Otherwise the code and
 * offlineLocationInfo fields are read from the Bundle directly. Both paths map nonzero codes
 * through manager.handleAidlErrorCode. Both report their own outcome and return an exception only
 * when parsing escaped their handling.
 */
package com.evdevan.xun.locationProject

import android.os.Bundle
import android.util.Base64

import com.welderex.wear.FindResultCallback
import com.evdevan.xun.locationProject.FindDeviceAidlManager.FindDeviceAidlCallback
import com.evdevan.xun.utils.LogUtil

import org.json.JSONObject

/**
 * Same tag string as the other callbacks in this package, so their logs share one tag.
 */
private const val TAG = "FindDeviceAidlManager"

/**
 * 查询离线位置回调
 */
class QueryOfflineLocationCallback(
    private val callback: FindDeviceAidlCallback,
    private val manager: FindDeviceAidlManager,
) : FindResultCallback.Stub() {

    override fun onResult(result: Bundle) {
        LogUtil.i(TAG, "查询离线位置结果: $result")
        // A non-null return means the helpers did not report anything, so this is the only onError
        // for that case.
        handleResult(result)?.let { e ->
            LogUtil.e("${TAG}解析查询离线位置结果失败", e)
            callback.onError("解析结果失败: ${e.message}")
        }
    }

    /**
     * 处理查询结果，统一异常处理
     * @return 返回发生的异常，如果没有异常则返回null
     */
    private fun handleResult(result: Bundle): Throwable? {
        // Exceptions become the return value instead of propagating out of the binder callback.
        return try {
            // 尝试从findResponse字段获取JSON字符串
            val findResponse = result.getString("findResponse")
            // The presence of findResponse alone decides between the encrypted JSON path and the
            // plain Bundle path.
            if (findResponse != null) {
                parseFindResponse(findResponse)
            } else {
                // 如果findResponse字段不存在，直接解析Bundle
                handleBundle(result)
            }
        } catch (e: Exception) {
            e
        }
    }

    /**
     * 解析findResponse JSON字符串
     */
    private fun parseFindResponse(findResponse: String): Throwable? {
        return try {
            LogUtil.i(TAG, "查找APP返回JSON: $findResponse")
            val jsonObject = JSONObject(findResponse)
            // A missing code defaults to -1, which falls into the error branch.
            val code = jsonObject.optInt("code", -1)
            val message = jsonObject.optString("message", "")
            LogUtil.i(TAG, "解析JSON结果: code=$code, message=$message")

            // The inner try keeps every failure after a zero code to exactly one onError, and then
            // execution reaches return null.
            if (code == 0) {
                // 数据解析失败只回调一次错误，不再向外抛出
                try {
                    // 成功：返回时带有 sessionId, aes_iv, encryptedData
                    val sessionId = jsonObject.optLong("sessionId", -1)
                    val aesIvBase64 = jsonObject.optString("aes_iv", "")
                    val encryptedDataBase64 = jsonObject.optString("encryptedData", "")
                    LogUtil.i(
                        TAG,
                        "解析findResponse: sessionId=$sessionId, aes_iv存在=${aesIvBase64.isNotEmpty()}, encryptedData存在=${encryptedDataBase64.isNotEmpty()}"
                    )

                    // Empty-string defaults mean missing fields stop here, before Base64 decoding
                    // is attempted.
                    if (aesIvBase64.isEmpty() || encryptedDataBase64.isEmpty()) {
                        callback.onError("返回数据格式错误：缺少加密字段")
                        return null
                    }

                    // 解密返回数据
                    val aesIv = Base64.decode(aesIvBase64, Base64.NO_WRAP)
                    val encryptedData = Base64.decode(encryptedDataBase64, Base64.NO_WRAP)

                    // shareKey is read from the manager at result time, so the key must already be
                    // set when this result arrives; the check keeps the !! below from throwing.
                    if (manager.shareKey == null) {
                        callback.onError("共享密钥未初始化")
                        return null
                    }

                    val decryptedData = FindDeviceCryptoUtils.decryptData(
                        encryptedData,
                        aesIv,
                        manager.shareKey!!
                    )

                    // A null from decryptData is treated as a decryption failure.
                    if (decryptedData == null) {
                        callback.onError("解密返回数据失败")
                        return null
                    }

                    val decryptedString = String(decryptedData)
                    LogUtil.i(TAG, "解密后的数据: $decryptedString")

                    // 解析解密后的 JSON
                    val decryptedJson = JSONObject(decryptedString)
                    // optJSONObject yields null when original is absent or not an object.
                    val originalObj = decryptedJson.optJSONObject("original")

                    if (originalObj != null) {
                        // Missing values default to 0.0, so a partial original object still counts
                        // as success, with zero coordinates.
                        val accuracyValue = originalObj.optDouble("accuracy", 0.0)
                        val lng = originalObj.optDouble("lng", 0.0)
                        val lat = originalObj.optDouble("lat", 0.0)
                        // updateTime应该是毫秒，如果API返回的是秒，需要转换
                        val updateTimeRaw = originalObj.optLong("updateTime", 0L)
                        // Positive values below 10^10 are taken as seconds: 1700000000 becomes
                        // 1700000000000, while 1700000000000 passes unchanged and 0 stays 0.
                        val updateTime = if (updateTimeRaw > 0 && updateTimeRaw < 10000000000L) {
                            // 如果时间戳小于10^10，认为是秒，转换为毫秒
                            updateTimeRaw * 1000
                        } else {
                            updateTimeRaw
                        }
                        LogUtil.i(
                            TAG,
                            "从original解析位置: lng=$lng, lat=$lat, accuracy=$accuracyValue, updateTimeRaw=$updateTimeRaw, updateTime=$updateTime (毫秒)"
                        )

                        // Uses the same keys that the Bundle path receives in offlineLocationInfo,
                        // so consumers read both paths alike, though address and fid are absent
                        // here.
                        val locationBundle = Bundle().apply {
                            putDouble("lat", lat)
                            putDouble("lng", lng)
                            putDouble("accuracy", accuracyValue)
                            putLong("updateTime", updateTime)
                            // Always the string "2" on this path, whereas the Bundle path passes
                            // on whatever coordinateType the service sent.
                            putString("coordinateType", "2")
                        }
                        callback.onSuccess("查询离线位置成功", locationBundle)
                    } else {
                        callback.onError("返回数据中缺少original字段")
                    }
                } catch (e: Exception) {
                    // Catches malformed Base64, bad decrypted JSON and similar errors, so onResult
                    // does not report them a second time.
                    LogUtil.e("${TAG}解析返回数据失败", e)
                    callback.onError("解析返回数据失败: ${e.message}")
                }
            } else {
                // 失败：根据错误码生成提示
                val errorMsg = manager.handleAidlErrorCode(code, message)
                callback.onError("查询离线位置失败: $errorMsg")
            }
            // Null signals that an outcome has already been sent to the callback.
            null
        } catch (e: Exception) {
            // Reached mainly when findResponse is not valid JSON, since the JSONObject constructor
            // runs outside the inner try.
            e
        }
    }

    /**
     * 直接从Bundle中解析结果
     */
    private fun handleBundle(result: Bundle): Throwable? {
        return try {
            LogUtil.i(TAG, "未找到findResponse字段，尝试直接解析Bundle")
            // 尝试直接从Bundle中获取字段
            val code = result.getInt("code", -1)
            // With a default, getString returns "" rather than null when message is absent.
            val message = result.getString("message", "")
            LogUtil.i(TAG, "直接解析Bundle结果: code=$code, message=$message")

            if (code == 0) {
                val offlineLocationInfo = result.getBundle("offlineLocationInfo")
                if (offlineLocationInfo != null) {
                    val accuracy = offlineLocationInfo.getDouble("accuracy", 0.0)
                    val lng = offlineLocationInfo.getDouble("lng", 0.0)
                    val lat = offlineLocationInfo.getDouble("lat", 0.0)
                    val address = offlineLocationInfo.getString("address", "")
                    val coordinateType = offlineLocationInfo.getString("coordinateType", "")
                    val fid = offlineLocationInfo.getString("fid", "")
                    // Used as milliseconds as-is; the seconds-to-milliseconds conversion applies
                    // only on the JSON path.
                    val updateTime = offlineLocationInfo.getLong("updateTime", 0L)

                    // 格式化更新时间
                    val dateFormat = java.text.SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        java.util.Locale.getDefault()
                    )
                    // Formatted in the device's default locale and time zone.
                    val updateTimeText = dateFormat.format(java.util.Date(updateTime))

                    val locationInfo = buildString {
                        appendLine("离线位置信息:")
                        appendLine("地址: $address")
                        appendLine("经度: $lng")
                        appendLine("纬度: $lat")
                        appendLine("精度: ${accuracy}m")
                        appendLine("坐标类型: $coordinateType")
                        appendLine("FID: $fid")
                        append("更新时间: $updateTimeText")
                    }

                    // The readable text goes out as the message, and the received
                    // offlineLocationInfo Bundle itself goes out as the data.
                    callback.onSuccess(locationInfo, offlineLocationInfo)
                } else {
                    callback.onError("离线位置信息为空")
                }
            } else {
                val errorMsg = manager.handleAidlErrorCode(code, message)
                callback.onError("查询离线位置失败: $errorMsg")
            }
            null
        } catch (e: Exception) {
            e
        }
    }
}
