/*
 * Holds in-memory app lists for the focused watch, with installed apps keyed by eid and store apps
 * keyed by device type. The refresh methods read the current user's focus watch, request a list
 * asynchronously, parse the JSON array into WatchAppBean lists, store the result and then call
 * every registered listener. The query methods look up the focus watch again at call time, so they
 * answer only for whichever watch is focused then. Before a refresh completes they return empty
 * lists or null. The clear methods drop entries so that the next refresh fetches again.
 */
package com.evdevan.xun.deviceSearch

import android.content.Context
import com.welderex.wear.AppDownloadManager
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.beans.MyUserData
import com.evdevan.xun.beans.WatchAppBean
import com.evdevan.xun.utils.AppStoreUtils
import net.minidev.json.JSONArray
import net.minidev.json.JSONValue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class DeviceSearchAppCache private constructor(private val context: Context) {

    companion object {

        @Volatile
        private var INSTANCE: DeviceSearchAppCache? = null

        @JvmStatic
        fun getInstance(context: Context): DeviceSearchAppCache {
            // Double-checked locking: the volatile field lets the fast path skip the lock once
            // set. Only the first caller's context is used, and it is converted to the application
            // context, so the singleton does not keep a caller's activity.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DeviceSearchAppCache(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    private val tag: String = "DeviceSearchAppCache"

    // eid -> 已安装应用列表
    private val installedAppsCache = ConcurrentHashMap<String, List<WatchAppBean>>()

    // deviceType -> 商店应用列表
    private val storeAppsCache = ConcurrentHashMap<String, List<WatchAppBean>>()

    // ================================================================
    //  数据刷新
    // ================================================================

    /**
     * 异步拉取已安装应用列表并写入缓存（按 focusWatch.eid 隔离缓存槽）
     */
    fun refreshInstalledApps(app: BralalorApp) {
        val behavior = app.getCurUser() ?: return
        val watchData = behavior.getFocusWatch() ?: return
        val eid = watchData.getEid()?.takeIf { it.isNotBlank() } ?: return
        // The eid must also resolve through queryWatchDataByEid; otherwise no request is made.
        if (behavior.queryWatchDataByEid(eid) == null) {
            return
        }
        // The callback writes under the eid captured here, even if the focus changes before the
        // response arrives.
        AppDownloadManager.getInstance(context).fetchInstalledApps(eid, app, object : AppStoreUtils.OperationCallback {
            override fun onSuccess(result: String?) {
                val apps = parseWatchAppList(result)
                // Replaces any earlier list for this eid. Unlike store apps there is no cache
                // check, so every call fetches again.
                installedAppsCache[eid] = apps
                // Pruning runs after the write, so an eid that was unbound while the request was
                // in flight is removed again at once.
                pruneInstalledCacheToBoundWatches(app)
                notifyCacheUpdated()
            }

            // A failure keeps the previous list and notifies nobody.
            override fun onFail(error: String?) {
            }
        })
    }

    /** 与绑定设备表 [MyUserData.getWatchList] 中的 eid 对齐，避免已解绑/删除的槽仍残留 */
    private fun pruneInstalledCacheToBoundWatches(app: BralalorApp) {
        val user = app.getCurUser() ?: return
        val watchList = user.getWatchList() ?: return
        val boundEids = watchList
            .mapNotNull { it?.getEid()?.takeIf { e -> e.isNotBlank() } }
            .toSet()
        // Without this return, retainAll with an empty set would wipe every slot. For example, a
        // watch list whose eids are all blank leaves the cache untouched.
        if (boundEids.isEmpty()) return
        // retainAll on the keys view removes the matching entries from the map itself.
        installedAppsCache.keys.retainAll(boundEids)
    }

    /**
     * 异步拉取商店应用列表并写入缓存
     * 仅在该 deviceType 无缓存时拉取
     */
    fun refreshStoreApps(app: BralalorApp) {
        val behavior = app.getCurUser() ?: return
        val watchData = behavior.getFocusWatch() ?: return
        val deviceType = watchData.getDeviceType() ?: return
        // An entry blocks any later fetch for this deviceType until clearStoreCache or
        // clearAllCache runs. A failed request or unparseable body stores nothing, so the next
        // call retries.
        if (storeAppsCache.containsKey(deviceType)) return

        AppStoreUtils.getInstance(context).getAppStoreList(
            0,
            watchData,
            app.getAES_KEY(),
            app.getToken(),
            object : AppStoreUtils.OperationCallback {
                override fun onSuccess(result: String?) {
                    val apps = parseWatchAppListOrNull(result) ?: return
                    storeAppsCache[deviceType] = apps
                    notifyCacheUpdated()
                }

                override fun onFail(error: String?) {
                }
            }
        )
    }

    // ================================================================
    //  缓存查询
    // ================================================================

    /**
     * 获取当前设备缓存的已安装应用名称列表。
     */
    fun getInstalledAppNames(): List<String> {
        val focusEid = currentFocusEid() ?: return emptyList()
        // Keeps the fetched order and drops null or blank names. Unlike store names, duplicates
        // are kept.
        return installedAppsCache[focusEid]
            ?.mapNotNull { it.name }
            ?.filter { it.isNotBlank() }
            ?: emptyList()
    }

    /**
     * 获取当前设备缓存的商店应用名称列表。
     */
    fun getStoreAppNames(): List<String> {
        val focusDeviceType = currentFocusDeviceType() ?: return emptyList()
        // distinct keeps the first occurrence of each name in its original order.
        return storeAppsCache[focusDeviceType]
            ?.mapNotNull { it.name }
            ?.filter { it.isNotBlank() }
            ?.distinct()
            ?: emptyList()
    }

    /**
     * 按名称查找已安装应用对象。
     */
    fun findInstalledAppByName(name: String): WatchAppBean? {
        if (name.isBlank()) return null
        val focusEid = currentFocusEid() ?: return null
        // Exact, case-sensitive match. When names repeat, the first entry wins.
        return installedAppsCache[focusEid]?.firstOrNull { it.name == name }
    }

    /**
     * 按名称查找商店应用对象。
     */
    fun findStoreAppByName(name: String): WatchAppBean? {
        if (name.isBlank()) return null
        val focusDeviceType = currentFocusDeviceType() ?: return null
        return storeAppsCache[focusDeviceType]?.firstOrNull { it.name == name }
    }

    /**
     * 按名称查找应用 ID。
     */
    fun findAppIdByName(name: String): String? {
        // Only the store cache is consulted. Returns null when there is no match or the app_id is
        // blank.
        return findStoreAppByName(name)?.app_id?.takeIf { it.isNotBlank() }
    }

    // ================================================================
    //  监听器
    // ================================================================

    private val listeners: CopyOnWriteArraySet<() -> Unit> = CopyOnWriteArraySet()

    /**
     * Set semantics: adding the same lambda instance twice registers it once. Removal needs that
     * same instance.
     */
    fun addOnCacheUpdatedListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun removeOnCacheUpdatedListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    // ================================================================
    //  缓存清理
    // ================================================================

    fun clearInstalledCache() {
        // None of the clear methods notify listeners; readers see empty results on their next
        // query.
        installedAppsCache.clear()
    }

    /**
     * 清空缓存
     */
    fun clearAllCache() {
        installedAppsCache.clear()
        storeAppsCache.clear()
    }

    fun clearStoreCache() {
        storeAppsCache.clear()
    }

    // ================================================================
    //  私有工具方法
    // ================================================================

    /**
     * 获取当前焦点手表的 deviceType。
     */
    private fun currentFocusDeviceType(): String? {
        // Returns null when the application context is not a BralalorApp, which makes every query
        // return empty or null.
        val app = context.applicationContext as? BralalorApp ?: return null
        return (app.getCurUser()?.getFocusWatch()?.getDeviceType())
            ?.takeIf { it.isNotBlank() }
    }

    private fun currentFocusEid(): String? {
        val app = context.applicationContext as? BralalorApp ?: return null
        return app.getCurUser()?.getFocusWatch()?.getEid()?.takeIf { it.isNotBlank() }
    }

    /**
     * 解析 JSON 应用列表字符串为 WatchAppBean 列表
     */
    private fun parseWatchAppList(result: String?): List<WatchAppBean> {
        // A blank body, non-array JSON or any parse exception gives an empty list, and the
        // installed-apps caller caches it as a real result.
        return parseWatchAppListOrNull(result) ?: emptyList()
    }

    /**
     * 解析 JSON 应用列表字符串；空内容、非数组或解析异常时返回 null
     */
    private fun parseWatchAppListOrNull(result: String?): List<WatchAppBean>? {
        if (result.isNullOrBlank()) return null
        return try {
            // JSON that is not an array returns null from inside the try, so nothing is cached.
            val array = JSONValue.parse(result) as? JSONArray ?: return null
            // A valid array that toWatchAppList turns into null still yields an empty list, which
            // both refresh paths store.
            WatchAppBean.toWatchAppList(array)?.filterNotNull() ?: emptyList()
        } catch (e: Exception) {
            null
        }
    }

    private fun notifyCacheUpdated() {
        // Runs synchronously on the thread that delivered the callback. Copy-on-write iteration
        // uses a snapshot, so a listener may remove itself during notification.
        listeners.forEach { it.invoke() }
    }
}
