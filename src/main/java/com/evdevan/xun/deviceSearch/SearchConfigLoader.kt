/*
 * Resolves the device search keyword configuration by choosing between a JSON file bundled in
 * assets and a remote copy stored in app preferences, then caches that choice in memory.
 * fetchRemoteConfig posts a request, and its callback Base64-decodes and AES-CBC-decrypts the
 * reply. It then pulls a config JSON out of one of several reply shapes, checks it, stores it and
 * drops the memory cache. When a reply arrives but yields no usable config, the stored remote copy
 * and the cache are cleared, so the next getItems or getVersion falls back to assets. memoryConfig
 * is shared under the object's monitor, and an AtomicBoolean keeps a single fetch in flight.
 */
package com.evdevan.xun.deviceSearch

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welderex.wear.AlbumPointUtil
import com.welderex.wear.ScreenHelper
import com.welderex.wear.DomainConfig
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.deviceSearch.bean.SearchConfigData
import com.evdevan.xun.deviceSearch.bean.SearchItemConfig
import com.evdevan.xun.networkv2.beans.BaseVPInfo
import com.evdevan.xun.utils.AESUtil
import com.evdevan.xun.utils.LogUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 统一读取入口：
 * 1. 远程配置 items 非空且 version 不低于本地时使用远程配置
 * 2. 否则读取本地 assets 配置兜底
 *
 * 配置拉取（异步请求）：
 * - 接口：{domain}/appConfig/keywordsInfo
 * - 请求体：{ "version": "xun_{app version}" }
 */
object SearchConfigLoader {
    private const val TAG = "SearchConfigLoader"
    private const val FILE_NAME = "device_search_config.json"

    private const val PREF_REMOTE_CONFIG_DATA = "device_search_remote_config_data"
    private const val PATH_KEYWORDS_INFO = "/appConfig/keywordsInfo"

    /**
     * Null means not yet resolved; resolveConfig fills it and invalidateMemoryCache empties it
     * after any change to the stored remote data.
     */
    private var memoryConfig: SearchConfigData? = null
    /**
     * Every exit path after a successful compareAndSet must reset this, or all later fetches are
     * skipped.
     */
    private val isFetchingRemoteConfig = AtomicBoolean(false)

    private data class ConfigPickResult(
        val config: SearchConfigData,
        val source: ConfigSource
    )

    private enum class ConfigSource(val label: String) {
        LOCAL("本地"),
        SERVER("服务器")
    }

    /**
     * The first call to either getter does a full resolve from assets and prefs, and later calls
     * reuse memoryConfig.
     */
    fun getItems(context: Context): List<SearchItemConfig> = resolveConfig(context).items

    fun getVersion(context: Context): String = resolveConfig(context).version

    /**
     * 异步请求云端关键词配置。
     */
    fun fetchRemoteConfig(app: BralalorApp) {
        val netService = app.netService
        if (netService == null) {
            LogUtil.e("$TAG fetchRemoteConfig: netService is null")
            return
        }
        // The null-service check above returns before the flag is claimed, so it needs no reset.
        if (!isFetchingRemoteConfig.compareAndSet(false, true)) {
            LogUtil.d("$TAG fetchRemoteConfig: already fetching, skip")
            return
        }

        val aesKey = netService.aesKey
        // The flag is reset here by hand because no callback will run to clear it.
        if (aesKey.isNullOrEmpty()) {
            isFetchingRemoteConfig.set(false)
            LogUtil.e("$TAG fetchRemoteConfig: aesKey is empty")
            return
        }

        val versionTag = "xun_${resolveAppVersion(app)}"
        val baseUrl = DomainConfig.getInstance().xunDomainFlowMeter + PATH_KEYWORDS_INFO
        val bodyJson = JSONObject().apply {
            put("version", versionTag)
        }
        LogUtil.e("$TAG fetchRemoteConfig url=$baseUrl version=$versionTag request=$bodyJson")

        val requestInfo = BaseVPInfo(app, bodyJson.toString(), aesKey, app.token)
        AlbumPointUtil.postRequest(requestInfo, baseUrl, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A transport failure only releases the flag, so the stored remote config and the
                // memory cache stay as they were.
                isFetchingRemoteConfig.set(false)
                LogUtil.e("$TAG fetchRemoteConfig onFailure: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.body
                    // A null body is treated as an empty string, which is handled as a reachable
                    // API with no config.
                    val resultStr = body?.string() ?: ""
                    LogUtil.e("$TAG fetchRemoteConfig httpCode=${response.code} bodyLength=${resultStr.length}")
                    if (!response.isSuccessful) {
                        onRemoteApiReachableWithoutConfig(app, "httpCode=${response.code}")
                        return
                    }
                    if (resultStr.isEmpty()) {
                        onRemoteApiReachableWithoutConfig(app, "empty response body")
                        return
                    }
                    // The same aesKey string is passed as both the key and the IV argument, and a
                    // Base64 decode error falls into the catch below.
                    val decodeBytes = Base64.decode(resultStr, Base64.NO_WRAP)
                    val decryptBytes = AESUtil.decryptAESCBC(decodeBytes, aesKey, aesKey)
                    if (decryptBytes != null && decryptBytes.isNotEmpty()) {
                        val decryptStr = String(decryptBytes, Charsets.UTF_8)
                        logLongMessage("$TAG fetchRemoteConfig decryptResult", decryptStr)
                        applyRemoteResponse(app, decryptStr)
                    } else {
                        onRemoteApiReachableWithoutConfig(app, "decrypt failed")
                    }
                } catch (e: Exception) {
                    onRemoteApiReachableWithoutConfig(app, "parse error: ${e.message}")
                } finally {
                    // This runs after every early return and exception in onResponse, so the flag
                    // is always released once a response arrives.
                    isFetchingRemoteConfig.set(false)
                }
            }
        })
    }

    /**
     * The lock is shared with invalidateMemoryCache, so a clear from the network callback thread
     * cannot interleave with a resolve.
     */
    @Synchronized
    private fun resolveConfig(context: Context): SearchConfigData {
        memoryConfig?.let { return it }

        val assetsConfig = loadAssetsConfig(context)
        // This reads the persisted payload from preferences, never the network.
        val remoteConfig = loadRemoteConfig(context)
        val pickResult = pickConfig(assetsConfig, remoteConfig)

        memoryConfig = pickResult.config
        LogUtil.d(
            "$TAG resolveConfig assetsVersion=${assetsConfig.version} " +
                "remoteVersion=${remoteConfig?.version ?: "none"} " +
                "useVersion=${pickResult.config.version} source=${pickResult.source.label}"
        )
        return pickResult.config
    }

    private fun loadAssetsConfig(context: Context): SearchConfigData {
        return try {
            val json = context.assets.open(FILE_NAME).bufferedReader(Charsets.UTF_8).use { it.readText() }
            // Unparsable JSON and read errors both yield a no-arg SearchConfigData, so resolving
            // never fails.
            parseConfigData(json) ?: SearchConfigData()
        } catch (e: Exception) {
            LogUtil.e("$TAG Failed to load $FILE_NAME: ${e.message}")
            SearchConfigData()
        }
    }

    private fun loadRemoteConfig(context: Context): SearchConfigData? {
        // This returns null when the application context is not a BralalorApp, which forces the
        // assets config.
        val app = context.applicationContext as? BralalorApp ?: return null
        val json = app.getStringValue(PREF_REMOTE_CONFIG_DATA, "")
        if (json.isBlank()) {
            return null
        }
        return parseConfigData(json)
    }

    /**
     * 任一配置存在时，取 version 值更大的；远程为空时用本地。
     */
    private fun pickConfig(assets: SearchConfigData, remote: SearchConfigData?): ConfigPickResult {
        // A remote config with no items never wins, whatever its version.
        if (remote == null || remote.items.isEmpty()) {
            return ConfigPickResult(assets, ConfigSource.LOCAL)
        }
        // Ties go to the remote config. For example, remote "12" against assets "10" picks remote,
        // and remote "9" against "10" picks assets.
        return if (compareConfigVersion(remote.version, assets.version) >= 0) {
            ConfigPickResult(remote, ConfigSource.SERVER)
        } else {
            ConfigPickResult(assets, ConfigSource.LOCAL)
        }
    }

    /** @return >0 left 更大，<0 right 更大，=0 相同 */
    private fun compareConfigVersion(left: String, right: String): Int {
        // When both versions parse as Long they compare numerically. Otherwise they compare as
        // case-insensitive text, so "1.10" sorts below "1.9".
        val leftNum = left.toLongOrNull()
        val rightNum = right.toLongOrNull()
        if (leftNum != null && rightNum != null) {
            return leftNum.compareTo(rightNum)
        }
        return left.compareTo(right, ignoreCase = true)
    }

    /**
     * 解析解密报文：兼容 items 数组、带 items 的配置 JSON、data 字段包装三种形态。
     */
    private fun applyRemoteResponse(app: BralalorApp, decryptStr: String) {
        try {
            // Extraction runs before the code check, so a reply with neither items nor data is
            // reported as an extraction failure even if its code is not 1.
            val dataPayload = extractDataJson(decryptStr)
            if (dataPayload == null) {
                onRemoteApiReachableWithoutConfig(app, "cannot extract data json")
                return
            }
            if (!isBusinessSuccess(decryptStr)) {
                onRemoteApiReachableWithoutConfig(app, "business code != 1")
                return
            }
            val parsed = parseConfigData(dataPayload)
            if (parsed == null || parsed.items.isEmpty()) {
                onRemoteApiReachableWithoutConfig(app, "data parse failed or items empty")
                return
            }

            // Only the extracted payload is stored, not the whole reply. resolveConfig parses and
            // normalises it again on the next read.
            saveRemoteConfigData(app, dataPayload)
            invalidateMemoryCache()
            LogUtil.e("$TAG applyRemoteResponse success version=${parsed.version} itemCount=${parsed.items.size}")
        } catch (e: Exception) {
            LogUtil.e("$TAG applyRemoteResponse error: ${e.message}")
            onRemoteApiReachableWithoutConfig(app, "applyRemoteResponse error: ${e.message}")
        }
    }

    /** 从 decryptResult 中取出可解析的配置 JSON（SearchConfigData 或 items 数组）。 */
    private fun extractDataJson(decryptStr: String): String? {
        val trimmed = decryptStr.trim()
        if (trimmed.isEmpty()) return null

        // A bare array is wrapped with version "0". Against a numeric assets version such as "5",
        // it therefore loses unless the assets version is also "0".
        if (trimmed.startsWith("[")) {
            return wrapItemsArrayAsConfig(trimmed)
        }

        if (!trimmed.startsWith("{")) return null

        val root = JSONObject(trimmed)
        // An object that has both items and data is taken from data.
        if (root.has("items") && !root.has("data")) {
            return trimmed
        }

        if (!root.has("data")) return null
        val dataValue = root.get("data")
        return when (dataValue) {
            is JSONObject -> dataValue.toString()
            is JSONArray -> wrapItemsArrayAsConfig(dataValue.toString())
            is String -> dataValue.takeIf { it.isNotBlank() }
            else -> null
        }
    }

    private fun wrapItemsArrayAsConfig(itemsArrayJson: String): String {
        val wrapper = JSONObject().apply {
            put("version", "0")
            put("items", JSONArray(itemsArrayJson))
        }
        return wrapper.toString()
    }

    /** 远程接口已请求但未取得有效配置时，清除远程缓存并回退本地。 */
    private fun onRemoteApiReachableWithoutConfig(app: BralalorApp, reason: String) {
        // The memory cache is dropped on both branches, so the next read re-picks from assets and
        // whatever remains in prefs.
        if (hasRemoteConfigCache(app)) {
            clearRemoteConfigCache(app, reason)
        } else {
            LogUtil.e("$TAG onRemoteApiReachableWithoutConfig: $reason (no local remote cache)")
            invalidateMemoryCache()
        }
    }

    private fun hasRemoteConfigCache(app: BralalorApp): Boolean {
        return app.getStringValue(PREF_REMOTE_CONFIG_DATA, "").isNotBlank()
    }

    private fun clearRemoteConfigCache(app: BralalorApp, reason: String) {
        app.setValue(PREF_REMOTE_CONFIG_DATA, "")
        invalidateMemoryCache()
        LogUtil.e("$TAG clearRemoteConfigCache: $reason")
    }

    private fun saveRemoteConfigData(app: BralalorApp, dataJson: String) {
        app.setValue(PREF_REMOTE_CONFIG_DATA, dataJson)
    }

    @Synchronized
    private fun invalidateMemoryCache() {
        memoryConfig = null
    }

    /** 校验业务层 code==1（仅当报文为标准 JSON 且带 code 字段时）。 */
    private fun isBusinessSuccess(decryptStr: String): Boolean {
        val trimmed = decryptStr.trim()
        // Non-object payloads, objects without code, and JSON that fails to parse all count as
        // success. Only an object whose code is present and not 1 is rejected.
        if (!trimmed.startsWith("{")) return true
        return try {
            val root = JSONObject(trimmed)
            if (!root.has("code")) return true
            root.optInt("code", -1) == 1
        } catch (_: Exception) {
            true
        }
    }

    private fun logLongMessage(prefix: String, message: String) {
        // A 7000-character message is logged as parts 0, 1 and 2 of 3000, 3000 and 1000
        // characters.
        val chunkSize = 3000
        if (message.length <= chunkSize) {
            LogUtil.e("$prefix=$message")
            return
        }
        var index = 0
        var part = 0
        while (index < message.length) {
            val end = minOf(index + chunkSize, message.length)
            LogUtil.e("$prefix[part=$part]=${message.substring(index, end)}")
            index = end
            part++
        }
    }

    /** JSON 里 null 与空串统一为 null，与字段缺失一致。 */
    private fun parseConfigData(json: String): SearchConfigData? {
        return try {
            val trimmed = json.trim()
            if (trimmed.isEmpty()) return null

            // An array input becomes version "0". Input starting with neither bracket returns
            // null, as does a null Gson result for an object.
            val parsedConfig = when {
                trimmed.startsWith("[") -> {
                    val type = object : TypeToken<List<SearchItemConfig>>() {}.type
                    val items: List<SearchItemConfig> = Gson().fromJson(trimmed, type) ?: emptyList()
                    SearchConfigData(version = "0", items = items)
                }
                trimmed.startsWith("{") -> Gson().fromJson(trimmed, SearchConfigData::class.java)
                else -> null
            } ?: return null

            // The config is rebuilt so that every item, from either source, passes through
            // normalizeItem.
            SearchConfigData(
                version = parsedConfig.version,
                items = parsedConfig.items.map { normalizeItem(it) }
            )
        } catch (e: Exception) {
            LogUtil.e("$TAG parseConfigData failed: ${e.message}")
            null
        }
    }

    /**
     * Whitespace-only values in these three fields become null, the same as an absent field.
     */
    private fun normalizeItem(item: SearchItemConfig): SearchItemConfig {
        return item.copy(
            featureKey = blankToNull(item.featureKey),
            alertAction = blankToNull(item.alertAction),
            highlightId = blankToNull(item.highlightId)
        )
    }

    private fun blankToNull(value: String?): String? {
        return value?.takeIf { it.isNotBlank() }
    }

    /** 取前三段版本号 */
    private fun resolveAppVersion(context: Context): String {
        val versionName = ScreenHelper.getInstance(context).versionName ?: ""
        if (versionName.isBlank()) {
            return ""
        }
        // A version with fewer than three parts, such as "3.2", is returned unchanged.
        val parts = versionName.split(".")
        return if (parts.size >= 3) {
            parts.take(3).joinToString(".")
        } else {
            versionName
        }
    }
}
