/*
 * Holds search results and per-user history for the device search screen as LiveData, and runs
 * queries through a lazily built SearchEngine. The engine gets app, member and category names
 * through supplier lambdas, so each search reads the shared DeviceSearchAppCache at that moment.
 * The init block subscribes to cache updates and triggers refreshes. When a refresh lands, the
 * listener reruns the last non-blank query. History is keyed by the current user's eid and is
 * reread after each change.
 */
package com.evdevan.xun.deviceSearch

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.deviceSearch.bean.SearchResultItem
import com.evdevan.xun.utils.ConfigData

/**
 * 搜索核心状态与数据管理 ViewModel。
 *
 * 职责：
 * - 管理历史记录列表
 * - 管理搜索结果
 *
 * 搜索代理到 SearchEngine。
 */
class DeviceSearchViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This throws ClassCastException if the application is not an BralalorApp.
     */
    private val app: BralalorApp = application as BralalorApp

    // -------------------- 搜索结果 --------------------
    private val _searchResults = MutableLiveData<List<SearchResultItem>>(emptyList())
    val searchResults: LiveData<List<SearchResultItem>> = _searchResults

    // -------------------- 历史记录 --------------------
    private val _historyList = MutableLiveData<List<String>>(emptyList())
    val historyList: LiveData<List<String>> = _historyList

    // -------------------- 加载状态 --------------------
    private val _isLoading = MutableLiveData<Boolean>(false)
    val isLoading: LiveData<Boolean> = _isLoading

    // -------------------- 搜索引擎 --------------------
    private val searchEngine: SearchEngine by lazy {
        SearchEngine(
            context = application,
            appSupplier = { app },
            configData = app.curWatchConfigData,
            installedAppNameSupplier = { appCache.getInstalledAppNames() },
            allAppNameSupplier = { appCache.getStoreAppNames() },
            memberNameSupplier = { SearchFamilyMemberProvider.getMemberNames(app) },
            categoryNameSupplier = { AppCategoryProvider.getCategoryNames(application) }
        )
    }

    // -------------------- App 列表缓存（预加载 + 变更时重搜索） --------------------
    val appCache = DeviceSearchAppCache.getInstance(application)

    /**
     * Kept as one stored instance so that onCleared can unregister the same object that init
     * registered.
     */
    private val cacheUpdatedListener: () -> Unit = {
        // 缓存更新后，用当前词重算
        val currentQuery = _currentQuery
        if (currentQuery.isNotBlank()) {
            performSearch(currentQuery)
        }
    }

    init {
        // App 列表全局缓存：监听缓存变化
        appCache.addOnCacheUpdatedListener(cacheUpdatedListener)

        // 兜底：已安装应用缓存为空时立即刷新一次
        if (appCache.getInstalledAppNames().isEmpty()) {
            // Installed apps are refreshed only while the cache is still empty, but the store list
            // is refreshed every time the ViewModel is created.
            appCache.refreshInstalledApps(app)
        }
        // 商店应用列表一进来就刷新
        appCache.refreshStoreApps(app)
    }

    private var _currentQuery: String = ""

    // -------------------- Lifecycle --------------------
    override fun onCleared() {
        // 取消缓存变更监听
        appCache.removeOnCacheUpdatedListener(cacheUpdatedListener)
        // 清理搜索引擎
        searchEngine.clear()
        super.onCleared()
    }

    // -------------------- 历史记录管理 --------------------

    fun clearHistory() {
        // Without a current user or an eid, nothing is cleared and the list is left as it is.
        val baby = app.getCurUser() ?: return
        val babyId = baby.eid ?: return
        SearchHistoryManager.clear(getApplication(), babyId)
        _historyList.postValue(emptyList())
    }

    /** 加载当前宝宝的历史记录 */
    fun loadHistory() {
        val baby = app.getCurUser() ?: return
        val babyId = baby.eid ?: return
        val list = SearchHistoryManager.getAll(getApplication(), babyId)
        _historyList.postValue(list)
    }

    /** 记录一条搜索关键词到历史 */
    fun recordHistory(keyword: String) {
        val baby = app.getCurUser() ?: return
        val babyId = baby.eid ?: return
        SearchHistoryManager.add(getApplication(), babyId, keyword)
        // Rereads from SearchHistoryManager instead of appending locally, so the list matches
        // whatever order and deduplication the manager stores.
        loadHistory() // 刷新列表
    }

    // -------------------- 搜索过滤 --------------------

    fun onQueryChanged(query: String) {
        // Stored before the blank check, so a later cache update sees the blank query and skips
        // re-searching.
        _currentQuery = query
        if (query.isBlank()) {
            _searchResults.postValue(emptyList())
            return
        }
        // Results arrive through the callback and are posted with postValue, so observers receive
        // them on the main thread.
        searchEngine.search(query) { results ->
            _searchResults.postValue(results)
        }
    }

    /** 同步最新配置到搜索引擎 */
    fun updateConfigData(configData: ConfigData?) {
        searchEngine.updateConfigData(configData)
    }

    /** 立即执行搜索并发布结果 */
    fun searchImmediate(query: String): List<SearchResultItem> {
        // Unlike onQueryChanged, there is no blank check here. The results are both returned to
        // the caller and posted to searchResults.
        _currentQuery = query
        val results = searchEngine.searchImmediate(query)
        _searchResults.postValue(results)
        return results
    }

    /**
     * 缓存更新后用当前关键词重新搜索。
     */
    private fun performSearch(query: String) {
        searchEngine.search(query) { results ->
            _searchResults.postValue(results)
        }
    }
}
