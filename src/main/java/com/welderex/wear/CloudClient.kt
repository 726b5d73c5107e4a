/*
 * Talks to the cloud backend over HTTP(S). Each JSON request is serialized, deflated when large,
 * encrypted with a key built from a timestamp and POSTed, and the reply is decrypted, inflated
 * when flagged and returned as text or a Gson-parsed bean. openConnection2 prepares each
 * connection, postBytes drives the exchange, and requestAndParse sits on top of it for the public
 * calls. Those calls share state in WelderexAppEnvApi: clientId is cached after the first
 * successful fetch, and serverTime is replaced whenever a response reports state -1.
 * syncLearningData and uploadClientLog need a client id first, and syncLearningData also reads the
 * auth record that deviceAuth stores in the database.
 */
package com.welderex.wear

import android.content.Context
import android.net.ConnectivityManager
import android.net.SSLCertificateSocketFactory
import android.os.Build
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.welderex.wear.base.tools.LocalTimeUtil
import com.welderex.wear.base.utils.WelderexAppEnvApi
import com.welderex.wear.config.AppConfigApi
import com.welderex.wear.pojo.AppBaseRequestBean
import com.welderex.wear.pojo.CidRequestBean
import com.welderex.wear.pojo.SnUserAuthRequestBean
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.lang.reflect.Modifier
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.UUID
import java.util.zip.Deflater
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import kotlin.text.Charsets

/**
 * 云端请求客户端
 */
object CloudClient {

    /**
     * Computed on first use and then reused as the tag for every error and info log in this
     * object.
     */
    private val logTag: String by lazy { CloudClient.javaClass.simpleName }

    /**
     * Returns null for a null or empty URL, or when postBytes yields nothing. When type is
     * String.class the decrypted response text is returned as it is; otherwise it is parsed into
     * an instance of type, so callers cast the result with as? and treat null as failure. The same
     * ts must reach postBytes because both the request and the response keys are derived from it.
     */
    private fun requestAndParse(type: Class<*>, cdata: JSONObject, url: String?, ts: String?): Any? {
        if (url.isNullOrEmpty()) return null
        val data = cdata.toString().toByteArray(Charsets.UTF_8)
        val sdata = postBytes(url, data, ts)
        // The URL is logged only after the request has finished, whether or not it succeeded.
        AppLogger.info(logTag, "【request】url=$url")
        if (sdata.isNullOrEmpty()) return null
        return if (type == String::class.java) {
            sdata
        } else {
            // A new Gson is built for each call. Fields declared protected in the target bean are
            // skipped when parsing, so they keep their default values.
            GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).disableHtmlEscaping().create().fromJson(sdata, type)
        }
    }

    /**
     * Opens a POST connection, sends data through compressAndEncrypt, and returns the body of an
     * HTTP 200 reply after decryptAndInflate, both keyed with the same ts. Any other status, an
     * exception, or an empty decrypted body gives null, so a null result cannot tell a network
     * error apart from a server refusal.
     */
    private fun postBytes(urlC: String, data: ByteArray?, ts: String?): String? {
        var urlConnection: HttpURLConnection? = null
        //是一般的HTTPURLConnection或其他不同的https/http connection
        var inputStream: InputStream? = null
        var dataOutStream: DataOutputStream? = null
        var outputSteam: ByteArrayOutputStream? = null
        try {
            urlConnection = openConnection2(urlC, true)
            // A null body stays null. An empty body also ends up null, because compressAndEncrypt
            // rejects empty input, so the POST is then sent with no payload.
            val reqZipData = if (data != null) {
                compressAndEncrypt(data, ts)
            } else {
                data
            }
            if (reqZipData != null && urlConnection != null) {
                // Content-Type is set only when there are bytes to send.
                urlConnection.setRequestProperty("Content-Type", "application/octet-stream")
            }
            urlConnection?.doOutput = true
            urlConnection?.connect()
            dataOutStream = DataOutputStream(urlConnection?.outputStream)

            if (reqZipData != null) {
                dataOutStream.write(reqZipData)
            }
            dataOutStream.flush()
            // The stream is closed and set to null here so that the finally block does not close
            // it a second time.
            dataOutStream.close()
            dataOutStream = null
            val buff = ByteArray(1024)
            // Reading responseCode blocks until the server answers. Non-200 replies are logged and
            // dropped without reading their body.
            if (urlConnection == null || urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                AppLogger.verbose("requestNetFileForHttps() responseCode=" + urlConnection?.responseCode)
                return null
            }
            inputStream = urlConnection.inputStream
            outputSteam = ByteArrayOutputStream()
            // Copies the whole response into memory in 1024-byte chunks until read returns -1 at
            // end of stream.
            var length: Int = inputStream.read(buff)
            while (length != -1) {
                outputSteam.write(buff, 0, length)
                length = inputStream.read(buff)
            }
            outputSteam.flush()
            val respZipData: ByteArray? = outputSteam.toByteArray()
            // The reply is decrypted with the same ts that encrypted the request, so a mismatch
            // between the two sides yields null here.
            val respData = decryptAndInflate(respZipData, ts)
            return if (respData == null || respData.isEmpty()) null else String(respData, Charsets.UTF_8)//返回字符串
        } catch (e1: SocketTimeoutException) {
            AppLogger.error(logTag, e1)
        } catch (e0: SocketException) {
            AppLogger.error(logTag, e0)
        } catch (ex: Exception) {
            AppLogger.error(logTag, ex)
        } finally {
            // A single try wraps every close, so if one close throws, the streams listed after it
            // are not closed and the connection is not disconnected here.
            try {
                inputStream?.close()
                dataOutStream?.close()
                outputSteam?.close()
                urlConnection?.disconnect()
            } catch (ee: Exception) {
                AppLogger.error(logTag, ee)
            }
        }
        return null
    }

    //@return 返回HttpsURLConnection的对象或HttpURLConnection的对象
    private fun openConnection2(urlAddress: String?, isPost: Boolean): HttpURLConnection? {
        if (urlAddress == null) return null
        var urlConnection: HttpURLConnection? = null
        var isHttpsB = false
        try {
            val isHttps = urlAddress.startsWith("https://")
            isHttpsB = isHttps
            val url = URL(urlAddress)
            val urlConnectionO = url.openConnection()//默认返回 HttpurlConnection类
            urlConnection = urlConnectionO as HttpURLConnection
            if (isHttps) {
                val httpsConnection = urlConnection as HttpsURLConnection
                // The hostname passed in by the connection is handed on, but verifyHostname checks
                // a host taken from the connection itself.
                httpsConnection.setHostnameVerifier { hostname, session ->
                    verifyHostname(
                        httpsConnection,
                        hostname,
                        session
                    )
                }
            }
        } catch (ex: Exception) {
            AppLogger.error(logTag, ex)
        }
        // If opening the URL threw before urlConnection was assigned, all of the setup below is
        // skipped and null is returned.
        if (urlConnection != null) {
            //下面设置同样适用于HttpUrlConnection或HttpsURLConnection
            urlConnection.doInput = true
            urlConnection.useCaches = false//不能使用缓冲
            urlConnection.setInstanceFollowRedirects(true)//支持重定向
            urlConnection.setRequestMethod(if (isPost) "POST" else "GET")
            // Both limits are 15000 ms, which is 15 seconds. SniSocketFactory also reuses them as
            // the handshake and socket read timeouts.
            urlConnection.setConnectTimeout(15000)
            urlConnection.setReadTimeout(15000)
            if (isHttpsB) {
                try {
                    // If building or installing the SNI factory throws, the catch installs a plain
                    // TLS factory instead, so the connection still gets a socket factory.
                    val factory = SniSocketFactory(urlConnection as HttpsURLConnection)
                    (urlConnection as HttpsURLConnection).setSSLSocketFactory(factory)
                } catch (e: Exception) {
                    try {
                        val sslContext = SSLContext.getInstance("TLS")
                        // 使用系统默认的证书校验
                        sslContext.init(null, null, SecureRandom())
                        if (urlConnection is HttpsURLConnection) {
                            urlConnection.sslSocketFactory = sslContext.socketFactory
                        }
                    } catch (ee: Exception) {
                        AppLogger.error(logTag, ee)
                    }
                }
            }
            // The Referer is picked by whether the URL contains the substring tested below. One of
            // the two fixed values is always chosen, so the isEmpty check that follows always
            // passes.
            var header: String? = null
            try {
                header = if (urlAddress.contains("shangdi")) {
                    "https://cms.alt.example/"
                } else {
                    "https://cms.example/"
                }
            } catch (ex: Exception) {
                AppLogger.error(logTag, ex)
            }
            if (!TextUtils.isEmpty(header)) {
                urlConnection.setRequestProperty("Referer", header)
            }
        }
        return urlConnection
    }

    /**
     * 验证域名
     * @param urlConnection HttpsURLConnection
     * @param hostname 主机名称
     * @param session SSLSession
     * @return Boolean
     */
    private fun verifyHostname(urlConnection: HttpsURLConnection?, hostname: String?, session: SSLSession?): Boolean {
        val host: String? = urlConnection?.getRequestProperty("Host") ?: urlConnection?.url?.host
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)
    }

    /**
     * 下载文件
     * @param mContext 上下文
     * @param uri 文件地址
     * @param path 保存的文件路径
     * @return Boolean
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun downloadFile(mContext: Context?, uri: String, path: String): Boolean {
        if (mContext != null) {
            val connectMgr = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val activeNetInfo = connectMgr?.activeNetworkInfo
            // activeNetworkInfo is deprecated, which is what the @Suppress on this method is for.
            if (activeNetInfo == null || !activeNetInfo.isConnected || !activeNetInfo.isAvailable) {
                return false
            }
        }
        var urlConnection: HttpURLConnection? = null
        var input: InputStream? = null
        var outStream: FileOutputStream? = null
        try {
            urlConnection = openConnection2(uri, false)//默认get方式请求
            // connect is skipped through the safe call when openConnection2 returned null, and the
            // null check that follows then reports failure.
            urlConnection?.connect()
            if (urlConnection == null || urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                AppLogger.verbose("requestNetFileForHttps() responseCode=" + urlConnection?.responseCode)
                return false
            }
            input = urlConnection.inputStream
            val dstFile = File(path)
            // The body is written to a separate file whose name is path plus a fixed suffix. The
            // destination path only receives the file after the whole stream has been copied.
            val tmpFile = File(path + "https://")
            outStream = FileOutputStream(tmpFile)
            val buff = ByteArray(1024)
            // The length is only logged. HttpURLConnection reports -1 when the server sends no
            // length.
            val contentLength: Long = urlConnection.contentLengthLong
            var length: Int = input.read(buff)
            AppLogger.debug("requestNetFileForHttps() file contentLength=$contentLength")
            while (length != -1) {
                outStream.write(buff, 0, length)
                length = input.read(buff)
            }
            outStream.flush()
            tmpFile.renameTo(dstFile)
        } catch (e: Exception) {
            AppLogger.error(logTag, e)
            return false
        } finally {
            // Each resource is closed in its own try, so a failure closing the input stream does
            // not keep the file stream from being closed.
            try {
                input?.close()
            } catch (ex: IOException) {
                AppLogger.error(logTag, ex)
            }
            try {
                outStream?.close()
            } catch (ex: IOException) {
                AppLogger.error(logTag, ex)
            }
            urlConnection?.disconnect()
        }
        return true
    }

    /**
     * Returns null for null or empty input, and also when the cipher call throws. Inputs of 1024
     * bytes or more are deflated first and flagged with 1; smaller inputs are sent as they are
     * with flag 0. For example, an 800-byte JSON body is encrypted directly with flag 0, while a
     * 2000-byte body is deflated and then encrypted with flag 1. The key is
     * AppConfigApi.buildSoftKey() with ts appended, or with nothing appended when ts is null.
     */
    private fun compressAndEncrypt(data: ByteArray?, ts: String?): ByteArray? {
        if (data == null || data.isEmpty()) return null
        var result: ByteArray? = null
        try {
            var dataU: ByteArray = data
            // 1 表示数据已压缩
            var zipDataO = 0
            if (data.size >= 1024) {
                zipDataO = 1
                val deflater = Deflater()
                deflater.setInput(data)
                deflater.finish()
                val bos = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                // deflate fills at most 8192 bytes per pass, so the loop keeps draining until the
                // deflater reports finished. end() then frees the deflater's native memory.
                while (!deflater.finished()) {
                    val size = deflater.deflate(buffer)// 返回实际压缩的数据的长度
                    bos.write(buffer, 0, size)
                }
                deflater.end()
                dataU = bos.toByteArray()//对应的压缩数据
            }
            val key1 = AppConfigApi.buildSoftKey() + (ts ?: "")
            result = AppConfigApi.dcalc1(dataU, dataU.size, key1, zipDataO, 1, 2, 0, 0)
        } catch (ex: Exception) {
            AppLogger.error(logTag, ex)
        }
        return result
    }

    /**
     * Mirror of compressAndEncrypt for responses. The key is AppConfigApi.buildApkKey() with ts
     * appended, the cipher call is dcalc2, and the result is inflated only when the state flag is
     * positive. Null or empty input, or an exception, gives null.
     */
    private fun decryptAndInflate(data: ByteArray?, ts: String?): ByteArray? {
        if (data == null || data.isEmpty()) return null
        var result: ByteArray? = null
        try {
            // The one-element array starts at 0 and is read after dcalc2 returns. Unless it has
            // become positive, the decrypted bytes are returned without inflating.
            val zipStateArray = intArrayOf(0x00)//若为不压缩的数据 为0 else 1
            val key2 = AppConfigApi.buildApkKey() + (ts ?: "")
            val tempData = AppConfigApi.dcalc2(data, data.size, key2, zipStateArray, 0)
            result = if (tempData != null && zipStateArray[0] > 0) {
                ZlibUtils.inflate(tempData)//解压缩
            } else {
                tempData
            }
        } catch (ex: Exception) {
            AppLogger.error(logTag, ex)
        }
        return result
    }

    /**
     * 同步学习数据
     * @return Boolean
     */
    suspend fun syncLearningData(localCId: String, typeArray: IntArray?): Boolean {
        typeArray ?: return false
        try {
            val authEntity = AppDatabaseHolder.getAuthDao().getAuth()
            if (authEntity == null) {
                return false
            }
            val authUid = authEntity.uid
            if (authUid.isNullOrEmpty() || authUid == "0") {
                //未登录不同步
                return false
            }
            val sendJSON = JSONObject()
            sendJSON.put("uid", authEntity.uid)
            sendJSON.put("auth", authEntity.auth)
            val cid = fetchClientId()
            if (cid.isNullOrEmpty()) return false
            sendJSON.put("cid", cid)
            sendJSON.put("action", "mixsync")
            sendJSON.put("grant", "5376768")
            sendJSON.put("ver", WelderexAppEnvApi.version)
            sendJSON.put("chn", WelderexAppEnvApi.getMetaValueData("UMENG_CHANNEL"))
            // On this freshly built object optString yields an empty string, so "5062" is put
            // here. That value is then overwritten two lines below, so the dtype actually sent is
            // localCId.
            val curType = sendJSON.optString("dtype")
            if (curType.isNullOrEmpty()) {
                sendJSON.put("dtype", "5062")
            }
            sendJSON.put("atype", "5062")
            sendJSON.put("dtype", localCId)
            sendJSON.put("ver", WelderexAppEnvApi.version)

            val learningData = JSONObject()
            for (type in typeArray) {
                var key: String? = null
                var childObjt: Any? = null
                when (type) {
                    1 -> {
                        key = "user_tag_history"
                        childObjt = LearningDataHolder.DictationSyncHelper.getDictationVersion(
                            authEntity.uid,
                            key
                        )
                    }
                    13 -> {
                        // Type 13 builds its key from localCId; with localCId "5062" the key is
                        // "user_tag_word_review_5062". Because tag always carries a fixed prefix
                        // it is never empty, so the suffix is always added.
                        val tag = "word_review_$localCId"
                        key = "user_tag"
                        if (tag.isNotEmpty()) {
                            key += "_$tag"
                        }
                        childObjt = LearningDataHolder.DictationSyncHelper.getReviewPlanData(
                            authEntity.uid,
                            key
                        )
                    }
                    17 -> {
                        // Same key scheme as type 13; with localCId "5062" the key is
                        // "user_tag_word_dictation_5062".
                        val tag = "word_dictation_$localCId"
                        key = "user_tag"
                        if (tag.isNotEmpty()) {
                            key += "_$tag"
                        }
                        childObjt = LearningDataHolder.DictationSyncHelper.getDictationWords(
                            authEntity.uid,
                            key
                        )
                    }
                }
                if (key.isNullOrEmpty()) continue
                // With org.json, putting a null value removes the key, so a type whose helper
                // returned null is left out of cdata instead of being sent as null.
                learningData.put(key, childObjt)
            }
            AppLogger.info("${logTag}learningData: ", learningData.toString())
            sendJSON.put("cdata", learningData)
            // One timestamp is used both in the query string and as the key suffix in
            // requestAndParse, so the two must stay the same value.
            val ts = LocalTimeUtil.ts
            val url = NetConfig.onServer("https://datacenter.example/" + "user.php?dzip=2&atype=5062&ver=" + WelderexAppEnvApi.version + "&ts=" + ts)
            val respJson = requestAndParse(String::class.java, sendJSON, url, ts) as? String
            if (respJson.isNullOrEmpty()) return false
            val respObj = JSONObject(respJson)
            val state = respObj.optInt("state")
            // isNull is true both for a missing sdata and for a JSON null, so either case skips
            // the apply step and returns false.
            if (state == 1 && !respObj.isNull("sdata")) {
                val syncData = respObj.getJSONObject("sdata")
                if (syncData != null) {
                    AppLogger.info("${logTag}sdata: ", syncData.toString())
                    for (type in typeArray) {
                        when (type) {
                            1 -> {
                                val key = "user_tag_history"
                                // getJSONObject throws when the server omits a requested key. The
                                // catch then returns false, but any types handled earlier in this
                                // loop have already been applied locally.
                                val stc = syncData.getJSONObject(key)
                                //更新同步操作
                                val syncTime = System.currentTimeMillis()
                                LearningDataHolder.DictationSyncHelper.handlePkHistorySync(authEntity.uid, stc, key)
                                val ed = System.currentTimeMillis() - syncTime
                                AppLogger.verbose("history 同步耗时$ed")
                            }
                            13 -> {
                                val key = "word_review_$localCId"
                                var key1 = "user_tag"
                                if (key.isNotEmpty()) {
                                    key1 = key1 + "_" + key
                                }
                                val stc = syncData.getJSONObject(key1)
                                //更新同步操作
                                val syncTime = System.currentTimeMillis()
                                LearningDataHolder.DictationSyncHelper.handleReviewPlanSync(authEntity.uid, stc, key1)
                                val ed = System.currentTimeMillis() - syncTime
                                AppLogger.verbose("word_review_$localCId 同步耗时$ed")
                            }
                            17 -> {
                                val key = "word_dictation_$localCId"
                                var key1 = "user_tag"
                                if (key.isNotEmpty()) {
                                    key1 = key1 + "_" + key
                                }
                                val stc = syncData.getJSONObject(key1)
                                //更新同步操作
                                val syncTime = System.currentTimeMillis()
                                LearningDataHolder.DictationSyncHelper.handleDictationSync(authEntity.uid, stc, key1)
                                val ed = System.currentTimeMillis() - syncTime
                                AppLogger.verbose("word_dictation_ 同步耗时$ed")
                            }
                        }
                    }
                    return true
                }
            } else if (state == -1) {
                // State -1 stores the server's time, or 0 when it cannot be parsed as a number.
                // Unlike fetchClientId and deviceAuth, there is no retry here, so the caller gets
                // false and must sync again.
                val serverTs = respObj.optString("servertime")

                WelderexAppEnvApi.serverTime = serverTs?.toLongOrNull() ?: 0L
                AppLogger.debug("abnormal local time and calibrationTime()->deviceAuth.")
            }
        } catch (ex: Exception) {
            AppLogger.error(logTag, ex)
        }
        return false
    }

    /**
     * 拉取用户云端数据
     */
    suspend fun syncUserData(): AppBaseRequestBean {
        try {
            val cid = fetchClientId()
            if (!cid.isNullOrEmpty()) {
                if (SessionHolder.isLoggedIn) {
                    syncLearningData("5062", intArrayOf(13, 4, 17, 1))
                }
            }
        } catch (ex: Exception) {
            AppLogger.error(logTag, ex)
        }
        val context = AppRuntime.instance.context
        return AppBaseRequestBean(-17, context?.getString(R.string.no_network))
    }

    /**
     * 获取Id服务号cid
     * @return 服务号cId
     */
    @Synchronized
    fun fetchClientId(): String? {
        var cid: String? = null
        try {
            cid = WelderexAppEnvApi.clientId
            if (!cid.isNullOrEmpty()) {
                return cid
            }
            val dataJSON = JSONObject()
            val atypeId = WelderexAppEnvApi.atypeId
            val chn = WelderexAppEnvApi.channel
            val pf = "n"
            // The token is "n", then atypeId, then the channel, then "dct", passed to
            // EncodingUtil.md5Hex. For example, atypeId 5062 with channel "abc" gives
            // "n5062abcdct" before hashing.
            var token = pf + atypeId + chn
            token += "dct"
            val token_md5 = EncodingUtil.md5Hex(token)
            // A new random UUID is sent as ADID on every registration, so it differs between
            // calls.
            val getUUId = UUID.randomUUID().toString()
            val os = try {
                // The OS release is URL-encoded. If UTF-8 is reported as unsupported, the raw
                // release string is sent instead.
                URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")
            } catch (e2: UnsupportedEncodingException) {
                AppLogger.error(logTag, e2)
                Build.VERSION.RELEASE
            }
            dataJSON.put("pf", "n")
            dataJSON.put("dtype", atypeId)
            dataJSON.put("chn", chn)
            dataJSON.put("token", token_md5)
            dataJSON.put("ADID", getUUId)
            dataJSON.put("ver", WelderexAppEnvApi.version)
            dataJSON.put("mod", Build.MODEL)
            dataJSON.put("os", os)
            // Replaces the dtype put above with the string form of the same id.
            dataJSON.put("dtype", WelderexAppEnvApi.atypeId.toString())
            dataJSON.put("atype", WelderexAppEnvApi.atypeId.toString())
            dataJSON.put("app_type", "s")
            //获取手机名称
            val product_name = WelderexAppEnvApi.getSystemProperties("ro.product.name", "")
            dataJSON.put("device_name", product_name)
            val request_ts = WelderexAppEnvApi.ts
            // The AppConfigApi.getCid() template is filled with server host, atypeId twice,
            // version and timestamp, in that order. The same request_ts is then passed on as the
            // key suffix.
            val url = String.format(AppConfigApi.getCid(), WelderexAppEnvApi.serverHost, WelderexAppEnvApi.atypeId, WelderexAppEnvApi.atypeId, WelderexAppEnvApi.version, request_ts)
            val respBean = requestAndParse(CidRequestBean::class.java, dataJSON, url, request_ts) as? CidRequestBean
            if (respBean != null) {
                when (respBean.state) {
                    1 -> {
                        val d = respBean.cid
                        if (!d.isNullOrEmpty()) {
                            WelderexAppEnvApi.clientId = respBean.cid
                            return WelderexAppEnvApi.clientId
                        }
                    }
                    -1 -> {
                        val loginTs = respBean.servertime
                        WelderexAppEnvApi.serverTime = loginTs?.toLongOrNull() ?: 0L
                        AppLogger.debug("abnormal local time and calibrationTime()->getCid.")
                        return fetchClientId()
                    }
                }
            }
        } catch (ex: Exception) {
            AppLogger.error(logTag, ex)
        }
        return null
    }

    /**
     * 上传客户端日志
     * @param content 内容
     * @return Boolean
     */
    fun uploadClientLog(content: String?): Boolean {
        //frequently request condition 5 min once
        if (content.isNullOrEmpty()) return false
        // Delegated local property: the stored value is read through PrefDelegate, with 0 when
        // nothing has been saved yet.
        val clientLogTime by PrefDelegate("10015", 0L)
        // Example: last upload stored at 1000000 and serverTime now 1200000 gives a gap of 200000
        // ms, below 300000 (five minutes), so the upload is refused.
        if (WelderexAppEnvApi.serverTime - clientLogTime < 300000L) {
            FrequencyLogger.instance.write(logTag, "clientLog() is frequently!")
            return false
        }
        try {
            val cid = fetchClientId()
            if (cid.isNullOrEmpty()) return false
            val ts = WelderexAppEnvApi.ts
            val url = String.format(AppConfigApi.getClientLog(), WelderexAppEnvApi.serverHost, WelderexAppEnvApi.atypeId, WelderexAppEnvApi.atypeId, WelderexAppEnvApi.version, ts)

            val data = content.toByteArray(Charsets.UTF_8)
            // postBytes is called directly rather than through requestAndParse, and a null reply
            // falls through to return false.
            val sdata: String? = postBytes(url, data, ts)
            AppLogger.debug("【" + "request】url=$url logData=${content.length}")
            if (sdata != null) {
                val respObj = JSONObject(sdata)
                val state = respObj.optInt("state")
                if (state == -1) {
                    val serverTs = respObj.optString("servertime")
                    WelderexAppEnvApi.serverTime = serverTs?.toLongOrNull() ?: 0L
                    AppLogger.debug("abnormal local time and calibrationTime()->clientLog.")
                    return uploadClientLog(content)
                } else if (state == 1) {
                    // Only a confirmed upload stores the current server time, so refused or failed
                    // uploads do not restart the five-minute window.
                    PrefDelegate.putPref("10015", WelderexAppEnvApi.serverTime)
                    return true
                }
            }
        } catch (ex: Exception) {
            AppLogger.error(logTag, ex)
        }
        return false
    }

    /**
     * uid鉴权与auth授权
     * @param sn 设备序列号
     * @return 请求状态
     */
    @Synchronized
    fun deviceAuth(sn: String): Int {
        var state = 3
        try {
            val paramJSON = JSONObject()
            val atypeId = WelderexAppEnvApi.atypeId
            val chn = WelderexAppEnvApi.channel
            val pf = "n"
            var token = pf + atypeId + chn
            token += "dct"
            val token_md5 = EncodingUtil.md5Hex(token)
            val getUUId = UUID.randomUUID().toString()
            val os = try {
                URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")
            } catch (e2: UnsupportedEncodingException) {
                AppLogger.error(logTag, e2)
                Build.VERSION.RELEASE
            }
            paramJSON.put("pf", "n")
            paramJSON.put("dtype", atypeId)
            paramJSON.put("chn", chn)
            paramJSON.put("token", token_md5)
            paramJSON.put("ADID", getUUId)
            paramJSON.put("ver", WelderexAppEnvApi.version)
            paramJSON.put("mod", Build.MODEL)
            paramJSON.put("os", os)
            paramJSON.put("sn", sn)
            paramJSON.put("dtype", WelderexAppEnvApi.atypeId.toString())
            paramJSON.put("atype", WelderexAppEnvApi.atypeId.toString())
            paramJSON.put("app_type", "s")
            //获取手机名称
            val product_name = WelderexAppEnvApi.getSystemProperties("ro.product.name", "")
            paramJSON.put("device_name", product_name)
            // Like fetchClientId, the request carries the device fields plus sn. The getUidBySn
            // template is filled with host, atypeId twice, version and requestTs, in that order.
            val requestTs = WelderexAppEnvApi.ts
            val reqUrl = String.format(AppConfigApi.getUidBySn(), WelderexAppEnvApi.serverHost, WelderexAppEnvApi.atypeId, WelderexAppEnvApi.atypeId, WelderexAppEnvApi.version, requestTs)
            val authUserMessage = requestAndParse(SnUserAuthRequestBean::class.java, paramJSON, reqUrl, requestTs) as? SnUserAuthRequestBean
            if (authUserMessage != null) {
                state = when (authUserMessage.state) {
                    -1 -> {
                        val loginTs = authUserMessage.servertime
                        WelderexAppEnvApi.serverTime = loginTs?.toLongOrNull() ?: 0L
                        AppLogger.debug("abnormal local time and calibrationTime()->deviceAuth.")
                        // The retry stores its own result in the database, and this call reports
                        // the state returned by the retry.
                        deviceAuth(sn)
                    }
                    1 -> {
                        val authDao = AppDatabaseHolder.getAuthDao()
                        val authEntity = authDao.getAuth()
                        // The returned uid is compared as a string. When no auth row exists,
                        // authEntity?.uid is null and never equals it, so clear runs on the empty
                        // table.
                        if(authEntity?.uid != authUserMessage.uid.toString()){
                            // A failure while clearing is swallowed so that the insert below still
                            // runs.
                            runCatching {
                                authDao.clear()
                            }
                        }
                        authDao.insertAll(AuthEntity(sn, authUserMessage.uid.toString(), authUserMessage.auth))
                        authUserMessage.state
                    }
                    3 -> {
                        AppDatabaseHolder.getAuthDao().clear()
                        authUserMessage.state
                    }
                    else -> {
                        authUserMessage.state
                    }
                }
            }
        } catch (ex: Exception) {
            AppLogger.error(logTag, ex)
        }
        return state
    }

    /**
     * Only the layered createSocket(Socket, host, port, autoClose) overload produces a socket.
     * Every other overload returns null, and both cipher-suite lists are empty. It takes the Host
     * header and the connect and read timeouts from the HttpsURLConnection it wraps.
     */
    private class SniSocketFactory(private val conn: HttpsURLConnection) : SSLSocketFactory() {
        private val tag = SniSocketFactory::class.java.simpleName
        private val hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        override fun getDefaultCipherSuites(): Array<String> {
            return arrayOf()
        }

        override fun getSupportedCipherSuites(): Array<String> {
            return arrayOf()
        }

        override fun createSocket(host: String, port: Int): Socket? {
            return null
        }

        override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket? {
            return null
        }

        override fun createSocket(host: InetAddress, port: Int): Socket? {
            return null
        }

        override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket? {
            return null
        }

        override fun createSocket(): Socket? {
            return null
        }

        @Throws(IOException::class)
        override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket? {
            var host = host
            // An explicit Host request property on the connection takes precedence over the host
            // passed in, and is used both for SNI and for hostname verification.
            host = conn.getRequestProperty("Host") ?: host
            // Only the remote address of the plain socket is kept. A new TLS socket is opened to
            // that address and port, so the socket passed in is closed when autoClose is set.
            val address = s?.inetAddress
            if (autoClose && s != null) {
                // we don't need the socket any more
                s.close()
            }
            // The handshake is limited by the connection's connect timeout.
            val sslSocketFactory = SSLCertificateSocketFactory.getDefault(conn.connectTimeout) as? SSLCertificateSocketFactory
            val ssl = sslSocketFactory?.createSocket(address, port) as? SSLSocket
            // Every protocol version the socket supports is enabled, not only the default set.
            ssl?.enabledProtocols = ssl?.supportedProtocols
            // The read timeout of the TLS socket follows the connection's read timeout.
            ssl?.soTimeout = conn.readTimeout
            AppLogger.trace(tag, "Setting SNI hostname")
            // Sets the SNI name sent in the ClientHello to the host chosen above.
            sslSocketFactory?.setHostname(ssl, host)

            // verify hostname and certificate
            val session = ssl?.session

            // The certificate must match the same host that was sent as SNI. Otherwise the socket
            // is not returned, and the connection fails with SSLPeerUnverifiedException.
            if (!hostnameVerifier.verify(host, session)) throw SSLPeerUnverifiedException("Cannot verify hostname: $host")

            AppLogger.trace(tag, "Established ${session?.protocol} connection with ${session?.peerHost} using ${session?.cipherSuite}")

            return ssl
        }
    }
}
