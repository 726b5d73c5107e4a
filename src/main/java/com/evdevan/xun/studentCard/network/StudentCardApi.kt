/*
 * Wraps three encrypted JSON endpoints and one raw upload for student cards behind blocking calls.
 * Each JSON call builds a plain JSON string, sends it through postPlain, and then reads the
 * decrypted reply's code field, where only 1 counts as success. postPlain encrypts the body,
 * appends the session sid, POSTs it, and decrypts the reply. The key and sid are read again on
 * every request, while one OkHttpClient and one Gson instance are shared by all calls.
 * getUploadUrl returns the presigned address that putToBos writes raw bytes to, without any
 * encryption.
 */
package com.evdevan.xun.studentCard.network

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welderex.wear.DomainConfig
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.services.NetService
import com.evdevan.xun.studentCard.beans.StudentCardBean
import com.evdevan.xun.studentCard.beans.StudentCardPullData
import com.evdevan.xun.studentCard.beans.UploadUrlData
import com.evdevan.xun.utils.AESUtil
import com.evdevan.xun.utils.LogUtil
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 学生卡 CMCC/BOS 接口封装（OkHttp）。
 * 请求/响应使用 AES-CBC（密钥=IV=aesKey()）+ base64，请求体末尾附 session token（sid）。
 * 调用均为阻塞式，须在工作线程执行。
 */
class StudentCardApi(private val app: BralalorApp) {
    /**
     * One client serves all four requests, each with a 30-second limit for connecting, reading and
     * writing.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    private val gson = Gson()

    /**
     * The key comes from the net service if it returns one, otherwise from
     * NetService.defaultAesKey, otherwise it is an empty string. If app.netService is null, the
     * result is an empty string without checking the default key.
     */
    private fun aesKey(): String {
        val netService = app.netService ?: return ""
        val k = netService.getAesKey()
        return k ?: NetService.defaultAesKey ?: ""
    }

    private fun baseUrl(): String = DomainConfig.getInstance().getXunDomainCmccService()
    /**
     * This value is appended to every encrypted body, and it is empty when the app has no token.
     */
    private fun sid(): String = app.token ?: ""

    /** 业务加密：base64(AES-CBC(json)) + sid。 */
    private fun encryptBody(plainJson: String): String {
        val key = aesKey()
        if (key.isEmpty()) LogUtil.e(TAG, "encryptBody aesKey empty")
        // The same string is passed as both the key and the IV.
        val enc = AESUtil.encryptAESCBC(plainJson, key, key)
        // NO_WRAP keeps the base64 text on one line, so the sid follows the last base64 character
        // directly.
        return Base64.encodeToString(enc, Base64.NO_WRAP) + sid()
    }

    /** 业务解密：base64→AES-CBC 解密→utf-8。失败返回 null。 */
    private fun decryptResponse(raws: String): String? {
        return try {
            // aesKey() is evaluated twice here, once for the key and once for the IV. A key change
            // between the two reads would make them differ.
            val ms = AESUtil.decryptAESCBC(Base64.decode(raws, Base64.NO_WRAP), aesKey(), aesKey())
            // An empty plaintext counts as a failure, so callers get null just as they do when
            // decryption throws.
            if (ms == null || ms.isEmpty()) {
                LogUtil.e(TAG, "decryptResponse empty, rawLen=${raws.length}")
                null
            } else String(ms, Charsets.UTF_8)
        } catch (e: Exception) {
            LogUtil.e(TAG, "decryptResponse error: " + e.message + ", rawLen=" + raws.length)
            null
        }
    }

    /**
     * 发送加密请求并返回解密后的响应体；失败返回 null。
     * action: upload-url / pull / upload，仅用于日志。
     */
    private fun postPlain(action: String, path: String, plainJson: String): String? {
        // Every path begins with a slash and is concatenated to baseUrl() as is.
        val url = baseUrl() + path
        LogUtil.e(TAG, "[$action] request url=$url plain=$plainJson")
        return try {
            val encrypted = encryptBody(plainJson)
            LogUtil.e(TAG, "[$action] encryptBodyLen=${encrypted.length} sidLen=${sid().length}")
            val body = encrypted.toRequestBody("text/plain; charset=utf-8".toMediaType())
            val r = Request.Builder().url(url).post(body).build()
            // use closes the response on every exit. The return statements inside the lambda
            // return from postPlain itself.
            client.newCall(r).execute().use { resp ->
                val raws = resp.body?.string()
                LogUtil.e(TAG, "[$action] http code=${resp.code} success=${resp.isSuccessful} rawLen=${raws?.length ?: 0}")
                // A non-2xx status or a missing or empty body returns null before any decryption
                // is attempted.
                if (!resp.isSuccessful || raws.isNullOrEmpty()) {
                    LogUtil.e(TAG, "[$action] http fail body=${raws?.take(500)}")
                    return null
                }
                val decrypted = decryptResponse(raws)
                if (decrypted == null) {
                    LogUtil.e(TAG, "[$action] decrypt failed")
                    return null
                }
                LogUtil.e(TAG, "[$action] response decrypted=$decrypted")
                decrypted
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "[$action] request exception: " + e.message)
            null
        }
    }

    /** 获取 BOS 直传预签名地址。 */
    fun getUploadUrl(objectName: String): UploadUrlData? {
        // The plain body is {"objectName":<objectName>}.
        val plain = JsonObject().apply { addProperty("objectName", objectName) }.toString()
        val decrypted = postPlain("upload-url", pathUploadUrl(), plain)
        if (decrypted == null) {
            LogUtil.e(TAG, "[upload-url] failed objectName=$objectName")
            return null
        }
        return try {
            val resp = JsonParser.parseString(decrypted).asJsonObject
            // A missing code becomes -1 and is treated as a failure. A non-numeric code throws,
            // and the catch below turns that into null.
            val code = resp["code"]?.asInt ?: -1
            if (code != 1) {
                LogUtil.e(TAG, "[upload-url] business fail code=$code msg=${resp["msg"]} objectName=$objectName")
                return null
            }
            if (!resp.has("data") || resp["data"].isJsonNull) {
                LogUtil.e(TAG, "[upload-url] data null objectName=$objectName")
                return null
            }
            // Fields missing from data stay null in UploadUrlData. The caller must check
            // presignedUrl before calling putToBos.
            val data = gson.fromJson(resp["data"], UploadUrlData::class.java)
            // The log falls back to the requested objectName when the reply has none.
            LogUtil.e(TAG, "[upload-url] ok objectName=${data.objectName ?: objectName} presignedUrlLen=${data.presignedUrl?.length ?: 0}")
            data
        } catch (e: Exception) {
            LogUtil.e(TAG, "[upload-url] parse error: " + e.message)
            null
        }
    }

    /** 从云端拉取学生卡。返回 Pair(reqOk, data)：reqOk 表示请求成功且 code=1；data 非 null 表示云端有数据。 */
    fun pull(eid: String): Pair<Boolean, StudentCardPullData?> {
        // The body carries the eid and a fixed clientType of "app".
        val plain = JsonObject().apply {
            addProperty("eid", eid)
            addProperty("clientType", "app")
        }.toString()
        val decrypted = postPlain("pull", pathPull(), plain)
        // There are three outcomes. Transport, decryption, business or parse failure gives (false,
        // null). Code 1 without data gives (true, null). Code 1 with data gives (true, data).
        if (decrypted == null) {
            LogUtil.e(TAG, "[pull] failed eid=$eid")
            return Pair(false, null)
        }
        return try {
            val resp = JsonParser.parseString(decrypted).asJsonObject
            val code = resp["code"]?.asInt ?: -1
            if (code != 1) {
                LogUtil.e(TAG, "[pull] business fail code=$code msg=${resp["msg"]}")
                return Pair(false, null)
            }
            // A successful reply whose data is absent or JSON null means the cloud holds no card,
            // which is different from a failure.
            if (!resp.has("data") || resp["data"].isJsonNull) {
                LogUtil.e(TAG, "[pull] ok, no cloud data eid=$eid")
                return Pair(true, null)
            }
            val data = gson.fromJson(resp["data"], StudentCardPullData::class.java)
            LogUtil.e(TAG, "[pull] ok eid=$eid name=${data.studentName} school=${data.schoolName} grade=${data.gradeName} class=${data.className} imgUrl=${data.imgUrl}")
            Pair(true, data)
        } catch (e: Exception) {
            LogUtil.e(TAG, "[pull] parse error: " + e.message)
            Pair(false, null)
        }
    }

    /** 将图片原始字节 PUT 到 BOS 预签名地址。返回是否成功。 */
    fun putToBos(presignedUrl: String, bytes: ByteArray): Boolean {
        LogUtil.e(TAG, "[putToBos] start bytes=${bytes.size} url=${presignedUrl.take(120)}...")
        return try {
            // The body is built without a media type, so OkHttp sends no Content-Type header for
            // the PUT.
            val body = bytes.toRequestBody()
            val r = Request.Builder().url(presignedUrl).put(body).build()
            // Only the HTTP status decides the result. The response body is read just for the log
            // and cut to 500 characters.
            client.newCall(r).execute().use { resp ->
                val ok = resp.isSuccessful
                LogUtil.e(TAG, "[putToBos] code=${resp.code} ok=$ok body=${(resp.body?.string() ?: "").take(500)}")
                ok
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "[putToBos] exception: " + e.message)
            false
        }
    }

    /** 上传/更新学生卡信息。返回是否成功。 */
    fun uploadStudentCard(bean: StudentCardBean): Boolean {
        // Seven bean fields are sent as string properties, and the reply's data is never parsed.
        val plain = JsonObject().apply {
            addProperty("studentName", bean.studentName)
            addProperty("schoolName", bean.schoolName)
            addProperty("gradeName", bean.gradeName)
            addProperty("className", bean.className)
            addProperty("deviceNo", bean.deviceNo)
            addProperty("appImgUrl", bean.appImgUrl)
            addProperty("firmwareImgUrl", bean.firmwareImgUrl)
        }.toString()
        val decrypted = postPlain("upload", pathUpload(), plain)
        if (decrypted == null) {
            LogUtil.e(TAG, "[upload] failed deviceNo=${bean.deviceNo}")
            return false
        }
        return try {
            val resp = JsonParser.parseString(decrypted).asJsonObject
            val code = resp["code"]?.asInt ?: -1
            // Only code 1 succeeds. A missing code becomes -1 and fails, and an unparsable reply
            // fails through the catch.
            val ok = code == 1
            LogUtil.e(TAG, "[upload] result ok=$ok code=$code msg=${resp["msg"]} deviceNo=${bean.deviceNo}")
            ok
        } catch (e: Exception) {
            LogUtil.e(TAG, "[upload] parse error: " + e.message)
            false
        }
    }

    /** 三个接口的路径，均以 /cmcc/ 开头，拼接在 baseUrl() 之后。 */
    private fun pathPull(): String = "/cmcc/pull/student-card/pull"
    private fun pathUpload(): String = "/cmcc/upload/student-card"
    private fun pathUploadUrl(): String = "/cmcc/upload/student-card/upload-url"

    companion object {
        /**
         * This tag marks every log line written by this class.
         */
        private const val TAG = "StudentCardApi"
    }
}
