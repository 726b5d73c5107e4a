/*
 * Uploads student-card images to object storage through presigned URLs: a full-size app image
 * together with a firmware thumbnail made from it, starting either from a local file or from an
 * app image already online, which is downloaded first. Each public method builds object names from
 * eid with StudentCardImageHelper, turns the images into JPEG bytes and passes each one to
 * uploadData. uploadData asks StudentCardApi for a presigned URL, PUTs the bytes with putData and
 * resolves the final URL. Every failure is logged and becomes a null or false result instead of an
 * exception, and temporary cache files are deleted in finally blocks.
 */
package com.evdevan.xun.studentCard.network

import com.evdevan.xun.BralalorApp
import com.evdevan.xun.studentCard.utils.StudentCardImageHelper
import com.evdevan.xun.utils.LogUtil

import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import okio.BufferedSink
import okio.buffer
import okio.source

/**
 * Both public methods make synchronous OkHttp calls, so they block the calling thread until every
 * download and upload has finished.
 */
class StudentCardImageUploader(
    private val app: BralalorApp,
    private val api: StudentCardApi = StudentCardApi(app)
) {
    companion object {
        private const val TAG = "StudentCardImageUploader"
    }

    data class UploadResult(
        val appImgUrl: String,
        val firmwareImgUrl: String,
        val appObjectKey: String,
        val firmwareObjectKey: String,
    )

    data class FirmwareOnlyResult(
        val firmwareImgUrl: String,
        val firmwareObjectKey: String,
    )

    /**
     * 上传本地图片作为 APP 图，并由其生成 FW 缩略图一并上传。
     */
    fun uploadAppAndFirmware(localAppImagePath: String, eid: String): UploadResult? {
        LogUtil.e(TAG, "[uploadAppAndFirmware] start eid=$eid path=$localAppImagePath")
        /**
         * The thumbnail goes to a cache file named with the current time in milliseconds, and the
         * finally block deletes it on every exit path, including an early return or an exception.
         */
        val localFile = File(app.cacheDir, "student_card_fw_${System.currentTimeMillis()}.jpg")
        try {
            val appKey = StudentCardImageHelper.buildAppObjectName(eid)
            val fwKey = StudentCardImageHelper.buildFirmwareObjectName(eid)
            LogUtil.e(TAG, "[uploadAppAndFirmware] keys app=$appKey fw=$fwKey")

            val appBytes = StudentCardImageHelper.fileToJpegBytes(File(localAppImagePath))

            StudentCardImageHelper.createFirmwareThumbnail(localAppImagePath, localFile)
            val fwBytes = StudentCardImageHelper.fileToJpegBytes(localFile)

            LogUtil.e(TAG, "[uploadAppAndFirmware] bytes app=${appBytes.size} fw=${fwBytes.size}")
            // The app image is uploaded before the firmware image, so if only the firmware upload
            // fails, the method returns null and leaves the app object in storage.
            val appUrl = uploadData(appBytes, appKey)
            if (appUrl == null) {
                LogUtil.e(TAG, "[uploadAppAndFirmware] app uploadData failed")
                return null
            }
            val fwUrl = uploadData(fwBytes, fwKey)
            if (fwUrl == null) {
                LogUtil.e(TAG, "[uploadAppAndFirmware] firmware uploadData failed")
                return null
            }

            localFile.delete()
            val result = UploadResult(
                appImgUrl = appUrl,
                firmwareImgUrl = fwUrl,
                appObjectKey = appKey,
                firmwareObjectKey = fwKey
            )
            LogUtil.e(TAG, "[uploadAppAndFirmware] ok appUrl=${result.appImgUrl} fwUrl=${result.firmwareImgUrl}")
            return result
        } catch (e: Exception) {
            LogUtil.e(TAG, "[uploadAppAndFirmware] error: ${e.message}")
        } finally {
            localFile.delete()
        }
        return null
    }

    /**
     * 从已有 APP 图 URL 出发，反推 FW 图并上传。
     */
    fun uploadFirmwareFromRemoteAppUrl(appImgUrl: String, eid: String): FirmwareOnlyResult? {
        LogUtil.e(TAG, "[uploadFirmwareFromRemote] start eid=$eid appImgUrl=$appImgUrl")
        // The two cache files use different prefixes, so they never collide even when both
        // timestamps fall in the same millisecond.
        val tmpAppFile = File(app.cacheDir, "student_card_dl_${System.currentTimeMillis()}.jpg")
        val fwFile = File(app.cacheDir, "student_card_fw_${System.currentTimeMillis()}.jpg")
        try {
            val request = Request.Builder().url(appImgUrl).get().build()
            // This client keeps OkHttp's default timeouts. use closes the response even when one
            // of the early returns inside it leaves the method, and the outer finally still
            // deletes both files.
            OkHttpClient().newCall(request).execute().use { response ->
                LogUtil.e(TAG, "[uploadFirmwareFromRemote] download code=${response.code}")
                if (!response.isSuccessful) return null
                val bytes = response.body?.bytes() ?: return null
                LogUtil.e(TAG, "[uploadFirmwareFromRemote] download bytes=${bytes.size}")
                tmpAppFile.writeBytes(bytes)
            }

            // Only the firmware object is uploaded here; the app image keeps the remote URL it was
            // downloaded from.
            val fwKey = StudentCardImageHelper.buildFirmwareObjectName(eid)
            StudentCardImageHelper.createFirmwareThumbnail(tmpAppFile.absolutePath, fwFile)
            val fwBytes = StudentCardImageHelper.fileToJpegBytes(fwFile)
            val fwUrl = uploadData(fwBytes, fwKey)
            if (fwUrl == null) {
                LogUtil.e(TAG, "[uploadFirmwareFromRemote] uploadData failed")
                return null
            }
            tmpAppFile.delete()
            fwFile.delete()
            val result = FirmwareOnlyResult(
                firmwareImgUrl = fwUrl,
                firmwareObjectKey = fwKey
            )
            LogUtil.e(TAG, "[uploadFirmwareFromRemote] ok fwUrl=${result.firmwareImgUrl}")
            return result
        } catch (e: Exception) {
            LogUtil.e(TAG, "[uploadFirmwareFromRemote] error: ${e.message}")
        } finally {
            tmpAppFile.delete()
            fwFile.delete()
        }
        return null
    }

    /**
     * Returns the public URL of the stored object, or null if the upload URL request, its
     * validation, the PUT or anything else fails.
     */
    private fun uploadData(data: ByteArray, objectName: String): String? {
        LogUtil.e(TAG, "[uploadData] start objectName=$objectName dataLen=${data.size}")
        try {
            val uploadUrl = api.getUploadUrl(objectName)
            if (uploadUrl == null) {
                LogUtil.e(TAG, "[uploadData] getUploadUrl failed objectName=$objectName")
                return null
            }
            val presignedUrl = uploadUrl.presignedUrl
            // The server may assign a different object name, which is then used to build the final
            // URL; otherwise the requested name is used.
            val finalObjectKey = uploadUrl.objectName ?: objectName
            if (presignedUrl.isNullOrEmpty() || !presignedUrl.startsWith("http")) {
                LogUtil.e(TAG, "[uploadData] invalid presignedUrl=$presignedUrl")
                return null
            }
            // Presigned URLs carry long signed query strings, so only the first 120 characters are
            // logged.
            LogUtil.e(TAG, "[uploadData] presignedUrl=${presignedUrl.take(120)}...")
            if (!putData(presignedUrl, data)) {
                LogUtil.e(TAG, "[uploadData] putData failed objectName=$objectName")
                return null
            }
            val finalUrl = StudentCardImageHelper.resolveFinalUrl(presignedUrl, finalObjectKey)
            LogUtil.e(TAG, "[uploadData] ok finalUrl=$finalUrl")
            return finalUrl
        } catch (e: Exception) {
            LogUtil.e(TAG, "[uploadData] error: ${e.message}")
        }
        return null
    }

    /**
     * Returns true only when the server answers the PUT with a 2xx status; network errors and
     * timeouts give false.
     */
    private fun putData(url: String, data: ByteArray): Boolean {
        LogUtil.e(TAG, "[putData] url=${url.take(120)}... dataLen=${data.size}")
        // A new client is built on each call, with a 30-second connect, write and read timeout.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        try {
            // Because the body reports its exact length, OkHttp sends a Content-Length header
            // rather than chunked encoding. A null content type means OkHttp adds no Content-Type
            // header.
            val redirectUploadRequestBody = object : RequestBody() {
                override fun contentLength(): Long {
                    return data.size.toLong()
                }

                override fun contentType(): MediaType? {
                    return null
                }

                override fun writeTo(sink: BufferedSink) {
                    val inputStream = ByteArrayInputStream(data)
                    val source = inputStream.source().buffer()
                    var transferredBytes = 0L
                    var read: Long
                    // Each pass moves at most 2048 bytes into the sink and flushes it. For a
                    // 5000-byte image the log shows 2048, 4096 and then 5000, and the next read
                    // returns -1, which ends the loop.
                    while ((source.read(sink.buffer, 2048L).also { read = it }) >= 0) {
                        transferredBytes += read
                        sink.flush()
                        LogUtil.e(TAG, "[putData] transferredBytes=$transferredBytes")
                    }
                    source.close()
                }
            }
            val request = Request.Builder().url(url).put(redirectUploadRequestBody).build()
            val response = client.newCall(request).execute()
            return response.use {
                // The whole response body is read so that it can be logged, but only its first 500
                // characters are written to the log.
                val body = it.body?.string().orEmpty()
                LogUtil.e(TAG, "[putData] StatusCode=${it.code} ok=${it.isSuccessful} body=${body.take(500)}")
                it.isSuccessful
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "[putData] error: ${e.message}")
        }
        return false
    }
}
