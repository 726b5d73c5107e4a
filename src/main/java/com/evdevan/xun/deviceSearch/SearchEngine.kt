/*
 * Runs a local, debounced text search over the configured search items and returns ranked result
 * items with highlight ranges. `search` waits on the main looper, runs `performSearch` on a single
 * worker thread, and posts the results back to the main thread. `searchImmediate` uses the same
 * worker and blocks until it finishes. `performSearch` first tries strict matches on static items
 * and expands the dynamic templates with names from the suppliers. It runs the fuzzy phase only
 * when no result title equals the query, then deduplicates, sorts and keeps at most 100 results.
 * `configData` and the suppliers can be replaced at any time, and `clear` shuts the worker down,
 * so it has to be the last call.
 */
package com.evdevan.xun.deviceSearch

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.deviceSearch.bean.SearchItemConfig
import com.evdevan.xun.deviceSearch.bean.SearchResultItem
import com.evdevan.xun.utils.ConfigData
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 本地搜索引擎。
 *
 * 两阶段匹配策略：
 * Phase 1：静态项精确匹配 + 动态模板项匹配。
 * Phase 2（仅 Phase 1 无完整标题匹配时）：对未被 Phase 1 匹配的静态项做模糊匹配，并再次匹配动态模板项。
 *
 * @param appSupplier 返回当前 [BralalorApp] 实例，用于搜索可用性判断；可为 null
 * @param configData 静态配置数据，用于特性开关判断
 * @param installedAppNameSupplier 返回已安装应用名列表，用于动态模板 appManageDynamic 匹配
 * @param allAppNameSupplier 返回全部应用名列表，用于动态模板 appDetailDynamic 匹配
 * @param memberNameSupplier 返回成员昵称列表，用于动态模板 memberDynamic 匹配
 * @param categoryNameSupplier 返回应用分类名列表，用于动态模板 appCategoryDynamic 匹配
 */
class SearchEngine(
    private val context: Context,
    private val appSupplier: () -> BralalorApp?,
    private var configData: ConfigData?,
    private var installedAppNameSupplier: (() -> List<String>)? = null,
    private var allAppNameSupplier: (() -> List<String>)? = null,
    private var memberNameSupplier: (() -> List<String>)? = null,
    private var categoryNameSupplier: (() -> List<String>)? = null
) {
    // 防抖相关字段
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Each new `search` call made within this window cancels the pending one, so only the last
     * query typed in a 200 ms burst runs.
     */
    private val debounceMs = 200L
    /**
     * Holds the runnable that is posted but has not run yet, so the next `search` or `clear` can
     * remove it from the handler.
     */
    private var debounceRunnable: Runnable? = null
    /**
     * One worker thread runs searches one at a time in submission order. A `searchImmediate` call
     * waits behind any debounced search that is already queued.
     */
    private val searchExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    // ---- 对外 API：文本搜索 ----

    /**
     * 执行搜索。带 200ms 防抖，匹配过程在后台线程执行，结果通过 [callback] 回到主线程。
     * @param query 用户输入的查询文本
     * @param callback 搜索完成后的回调，参数为匹配结果列表；无结果时传空列表
     */
    fun search(query: String, callback: (List<SearchResultItem>) -> Unit) {
        // Cancels before the blank check, so a blank query also drops a pending search. A search
        // already handed to the executor is not cancelled and still delivers its callback.
        debounceRunnable?.let { mainHandler.removeCallbacks(it) }
        // A blank query is answered synchronously on the caller's thread, with no trip through the
        // handler or the executor.
        if (query.isBlank()) {
            callback(emptyList())
            return
        }
        val trimmedQuery = query.trim()
        val runnable = Runnable {
            // Clears the field once the delay has passed, so a later `clear` does not try to
            // remove a runnable that has already run.
            debounceRunnable = null
            searchExecutor.execute {
                val results = performSearch(trimmedQuery)
                // The callback always runs on the main looper, whichever thread the worker used.
                mainHandler.post {
                    callback(results)
                }
            }
        }
        debounceRunnable = runnable
        mainHandler.postDelayed(runnable, debounceMs)
    }

    /**
     * 同步立即搜索（跳过防抖）。
     * @param query 搜索文本；空白查询或搜索出错时返回空列表
     */
    fun searchImmediate(query: String): List<SearchResultItem> {
        if (query.isBlank()) return emptyList()
        val trimmedQuery = query.trim()
        return try {
            // Blocks the calling thread until the worker finishes this search and any queued
            // before it. Interruption, failure inside the search and rejection after `clear` all
            // end in the empty list below.
            searchExecutor.submit<List<SearchResultItem>> { performSearch(trimmedQuery) }.get()
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ---- 核心引擎方法 ----

    private fun getItems(): List<SearchItemConfig> = SearchConfigLoader.getItems(context)

    /** 取指定 routeKey 的动态模板；不存在时返回 null */
    private fun dynamicTemplate(routeKey: String): SearchItemConfig? =
        getItems().find { it.landingType == "dynamic" && it.routeKey == routeKey }

    private fun isItemSearchable(item: SearchItemConfig): Boolean {
        // The app supplier is queried again for every item that is checked. When it returns null,
        // availability depends on `configData` alone.
        val app = appSupplier()
        return if (app == null) {
            FeatureFilterRegistry.isAvailable(item.routeKey, configData)
        } else {
            SearchAvailabilityRegistry.isSearchable(item.routeKey, app, configData)
        }
    }

    /**
     * 精确匹配（Phase 1）：标题完全一致、标题或关键词命中；
     * 查询不超过 3 个字符时，再用相关文本拆分出的各个词匹配。
     */
    private fun matchStrict(
        item: SearchItemConfig,
        originalQuery: String,
        queryLower: String
    ): SearchResultItem? {
        // Lowercases with the default locale, the same way `performSearch` lowercases the query,
        // so the equality test below compares like with like.
        val titleLower = item.resultTitle.lowercase(java.util.Locale.getDefault())
        val relatedTexts = relatedTextsOf(item)

        // An exact title match highlights every occurrence, so title "wifi" with query "wifi"
        // yields the range 0..3.
        if (titleLower == queryLower) {
            return buildResult(item, originalQuery, findHighlightRanges(titleLower, queryLower))
        }
        // A title hit records the original query as the matched keyword, while a keyword hit below
        // records that keyword instead.
        if (matchesSearchText(item.resultTitle, queryLower, relatedTexts)) {
            return buildResult(item, originalQuery, highlightForMatch(titleLower, queryLower))
        }
        for (keyword in item.keywords) {
            if (matchesSearchText(keyword, queryLower, relatedTexts)) {
                return buildResult(item, keyword, highlightForMatch(titleLower, queryLower))
            }
        }
        // Queries of at most 3 characters also test each word taken from the title and keywords,
        // split on space, full-width comma and comma. For example, "wi-fi, x" splits into "wi-fi",
        // "" and "x", so empty words can reach the matcher. A hit here highlights the title only
        // if the title contains the query literally.
        if (originalQuery.length <= 3) {
            val acronyms = relatedTexts.joinToString(" ")
                .lowercase(java.util.Locale.getDefault())
                .split(" ", "，", ",")
            for (acr in acronyms) {
                if (matchesSearchText(acr, queryLower, relatedTexts)) {
                    return buildResult(item, originalQuery, titleHighlightRanges(titleLower, queryLower))
                }
            }
        }
        return null
    }

    /**
     * 模糊匹配（Phase 2）：标题或关键词命中，仅在 Phase 1 无完整标题匹配时使用。
     */
    private fun matchFuzzy(
        item: SearchItemConfig,
        originalQuery: String,
        queryLower: String
    ): SearchResultItem? {
        // Runs the same title and keyword checks as `matchStrict`, but without the exact-equality
        // test and the short-query word split.
        val titleLower = item.resultTitle.lowercase(java.util.Locale.getDefault())
        val relatedTexts = relatedTextsOf(item)

        if (matchesSearchText(item.resultTitle, queryLower, relatedTexts)) {
            return buildResult(item, originalQuery, highlightForMatch(titleLower, queryLower))
        }
        for (keyword in item.keywords) {
            if (matchesSearchText(keyword, queryLower, relatedTexts)) {
                return buildResult(item, keyword, highlightForMatch(titleLower, queryLower))
            }
        }
        return null
    }

    /**
     * 执行完整两阶段搜索：
     * Phase 1：静态项精确匹配 + 动态模板匹配
     * Phase 2：若 Phase 1 无完整标题匹配，对未被 Phase 1 匹配的静态项做模糊匹配，并再次匹配动态模板
     * 合并结果按 (id, 标题) 去重、排序后取前 100 条。
     */
    private fun performSearch(query: String): List<SearchResultItem> {
        // Callers pass an already trimmed query.
        val queryLower = query.lowercase(java.util.Locale.getDefault())

        // Phase 1: 精确匹配，记录已匹配的项
        val results = mutableListOf<SearchResultItem>()
        // Items that share an id, including null, share one entry, so a strict match on one keeps
        // every item with that id out of Phase 2.
        val strictMatchedIds = mutableSetOf<Any?>()
        for (item in getItems()) {
            // Dynamic templates are never matched as items themselves; they are only expanded by
            // the `matchDynamic*` methods.
            if (item.landingType == "dynamic") continue
            if (!isItemSearchable(item)) continue
            matchStrict(item, query, queryLower)?.let { result ->
                results.add(result)
                strictMatchedIds.add(item.id)
            }
        }

        // 动态模板匹配（应用 / 成员 / 分类）
        results.addAll(matchDynamicApps(query, queryLower, fuzzyAllowed = false))
        results.addAll(matchDynamicMembers(query, queryLower, fuzzyAllowed = false))
        results.addAll(matchDynamicCategories(query, queryLower, fuzzyAllowed = false))

        // Phase 2: 若 Phase 1 无完整标题匹配，则运行模糊匹配
        val hasExactTitleMatch = results.any {
            it.config.resultTitle.lowercase(java.util.Locale.getDefault()) == queryLower
        }
        if (!hasExactTitleMatch) {
            val fuzzyResults = mutableListOf<SearchResultItem>()
            for (item in getItems()) {
                if (item.landingType == "dynamic") continue
                if (!isItemSearchable(item)) continue
                if (item.id in strictMatchedIds) continue // 跳过 Phase 1 已匹配的项
                matchFuzzy(item, query, queryLower)?.let { fuzzyResults.add(it) }
            }
            // 动态模板匹配（fuzzyAllowed = true）
            fuzzyResults.addAll(matchDynamicApps(query, queryLower, fuzzyAllowed = true))
            fuzzyResults.addAll(matchDynamicMembers(query, queryLower, fuzzyAllowed = true))
            fuzzyResults.addAll(matchDynamicCategories(query, queryLower, fuzzyAllowed = true))
            results.addAll(fuzzyResults)
        }

        // 按 (id, 标题) 去重
        val seen = mutableSetOf<Pair<Any?, String>>()
        // `Set.add` returns false on a repeated pair, so the first occurrence survives and Phase 1
        // results win over identical Phase 2 ones. The same name from two templates with different
        // ids is kept twice.
        val deduped = results.filter { seen.add(it.config.id to it.config.resultTitle) }

        // Sorting happens before truncation, so the 100 results kept are the highest-ranked ones.
        return deduped
            .sortedWith(resultComparator(queryLower))
            .take(100)
    }

    // ---- 动态模板匹配 ----

    /**
     * 构造一条搜索结果项。
     * @param item 条目配置
     * @param matchedKeyword 匹配到的关键词
     * @param ranges 高亮范围集合
     */
    private fun buildResult(
        item: SearchItemConfig,
        matchedKeyword: String,
        ranges: List<IntRange>
    ): SearchResultItem {
        return SearchResultItem(item, matchedKeyword, ranges)
    }

    /**
     * 将 appManageDynamic（已安装应用）和 appDetailDynamic（全部应用）的匹配合并返回。
     */
    private fun matchDynamicApps(
        query: String,
        queryLower: String,
        fuzzyAllowed: Boolean
    ): List<SearchResultItem> {
        if (query.isBlank()) return emptyList()
        val results = mutableListOf<SearchResultItem>()

        // Each template is looked up by its route key and gated by availability. A missing or
        // unavailable template contributes nothing, and its supplier is not invoked.
        val manageTemplate = dynamicTemplate("appManageDynamic")
            ?.takeIf { isItemSearchable(it) }
        if (manageTemplate != null) {
            results += matchDynamicNames(
                manageTemplate,
                installedAppNameSupplier?.invoke() ?: emptyList(),
                query, queryLower, fuzzyAllowed,
                nameAsPathTail = true
            )
        }

        val detailTemplate = dynamicTemplate("appDetailDynamic")
            ?.takeIf { isItemSearchable(it) }
        if (detailTemplate != null) {
            results += matchDynamicNames(
                detailTemplate,
                allAppNameSupplier?.invoke() ?: emptyList(),
                query, queryLower, fuzzyAllowed,
                nameAsPathTail = true
            )
        }

        return results
    }

    private fun matchDynamicMembers(
        query: String,
        queryLower: String,
        fuzzyAllowed: Boolean
    ): List<SearchResultItem> {
        if (query.isBlank()) return emptyList()
        // Both a missing template and an unsearchable template end the member matching with no
        // results.
        val template = dynamicTemplate("memberDynamic")
            ?.takeIf { isItemSearchable(it) } ?: return emptyList()
        return matchDynamicNames(
            template, memberNameSupplier?.invoke() ?: emptyList(),
            query, queryLower, fuzzyAllowed,
            nameAsPathTail = true
        )
    }

    private fun matchDynamicCategories(
        query: String,
        queryLower: String,
        fuzzyAllowed: Boolean
    ): List<SearchResultItem> {
        if (query.isBlank()) return emptyList()
        // Category names are matched the same way as member names, using the category template's
        // path and fields.
        val template = dynamicTemplate("appCategoryDynamic")
            ?.takeIf { isItemSearchable(it) } ?: return emptyList()
        return matchDynamicNames(
            template, categoryNameSupplier?.invoke() ?: emptyList(),
            query, queryLower, fuzzyAllowed,
            nameAsPathTail = true
        )
    }

    /**
     * 模板 + 名称列表 → [SearchResultItem] 列表。每条结果以名称作为标题。
     *
     * @param nameAsPathTail true  用 name 替换模板 functionPath 的最后一段（成员 / 应用 / 分类）
     *                        false  保持模板路径原样
     */
    private fun matchDynamicNames(
        templateItem: SearchItemConfig,
        names: List<String>,
        query: String,
        queryLower: String,
        fuzzyAllowed: Boolean,
        nameAsPathTail: Boolean = false
    ): List<SearchResultItem> {
        // With no names there is nothing to expand, even when the template itself is available.
        if (query.isBlank() || names.isEmpty()) return emptyList()
        val results = mutableListOf<SearchResultItem>()
        for (name in names) {
            val nameLower = name.lowercase(java.util.Locale.getDefault())
            // Each name is matched on its own, with only itself as related text, so the template's
            // keywords never make a name match.
            if (matchesSearchText(name, queryLower, listOf(name))) {
                val ranges = highlightForMatch(nameLower, queryLower)
                // The copy keeps the template's id, landing type and keywords, replacing only the
                // path and the title. All results from one template therefore share its id, and
                // deduplication tells them apart only by name.
                val config = templateItem.copy(
                    functionPath = if (nameAsPathTail) {
                        replaceLastPathSegment(templateItem.functionPath, name)
                    } else {
                        templateItem.functionPath
                    },
                    resultTitle = name
                )
                // The name itself is recorded as the matched keyword.
                results.add(SearchResultItem(config, name, ranges))
            }
        }
        return results
    }

    /**
     * 将 functionPath 的最后一段替换为 name；路径中没有 '/' 时直接返回 name。
     * 例 "/member/3" + "张三" → "/member/张三"
     */
    private fun replaceLastPathSegment(templatePath: String, name: String): String {
        // "/member/" with a trailing slash keeps the whole path as the prefix and gives
        // "/member/name". A path with no slash, such as "detail", gives just the name.
        val lastSlash = templatePath.lastIndexOf('/')
        val prefix = if (lastSlash >= 0) templatePath.substring(0, lastSlash + 1) else ""
        return "$prefix$name"
    }

    /** 生成高亮匹配范围列表。无匹配时返回空列表。 */
    private fun highlightForMatch(textLower: String, queryLower: String): List<IntRange> {
        // Highlights only a literal substring of the lowercased text. A match the pinyin matcher
        // accepts without a substring, such as initials, produces no ranges.
        if (queryLower.isBlank() || !textLower.contains(queryLower)) return emptyList()
        return findHighlightRanges(textLower, queryLower)
    }

    /**
     * 标题匹配时返回高亮范围——仅当 title 本身包含 queryLower 时才产生高亮。
     */
    private fun titleHighlightRanges(titleLower: String, queryLower: String): List<IntRange> =
        highlightForMatch(titleLower, queryLower)

    /** 构建条目的相关文本集合：resultTitle + 所有关键词。 */
    private fun relatedTextsOf(item: SearchItemConfig): List<String> {
        val texts = mutableListOf<String>()
        // The title comes first and the keywords follow in configured order; duplicates are kept.
        texts.add(item.resultTitle)
        texts.addAll(item.keywords)
        return texts
    }

    // ---- 拼音匹配 ----

    /**
     * 由 [PinyinSyllableMatcher] 判断 queryLower 是否命中 text 或任一相关文本。
     */
    private fun matchesSearchText(
        text: String,
        queryLower: String,
        relatedTexts: List<String>
    ): Boolean = PinyinSyllableMatcher.matches(text, queryLower, relatedTexts)

    // ---- 排序 ----

    private fun resultComparator(queryLower: String): Comparator<SearchResultItem> {
        // Full title matches come first and are ordered by the initials of their paths. All other
        // results are ordered by title initials, with path initials breaking ties. For example,
        // titles whose initials are "LY" and "WL" sort as "LY" first, because 'L' < 'W'.
        return Comparator { x, y ->
            val xFull = isFullTitleMatch(x.config.resultTitle, queryLower)
            val yFull = isFullTitleMatch(y.config.resultTitle, queryLower)
            if (xFull != yFull) {
                // The order is decided by the full-match flag alone here, and initials are
                // compared only when both flags are equal.
                if (xFull) -1 else 1
            } else if (xFull) {
                compareCharInitials(
                    x.config.functionPath,
                    y.config.functionPath
                )
            } else {
                val initialCompare = compareCharInitials(
                    x.config.resultTitle,
                    y.config.resultTitle
                )
                if (initialCompare != 0) {
                    initialCompare
                } else {
                    compareCharInitials(
                        x.config.functionPath,
                        y.config.functionPath
                    )
                }
            }
        }
    }

    /** 名称是否与查询完全一致（不区分大小写）。 */
    private fun isFullTitleMatch(title: String, queryLower: String): Boolean =
        title.lowercase(java.util.Locale.getDefault()) == queryLower

    /** 取文本每个音节拼音的首字母（大写）拼成字符串；空文本返回空串。 */
    private fun charInitialsOf(text: String): String {
        if (text.isEmpty()) return ""
        val sb = StringBuilder()
        for (sy in ContextAwarePinyin.syllablesWithCharIndices(text)) {
            // A syllable with an empty pinyin string adds no letter instead of failing.
            val c = sy.pinyin.firstOrNull()?.uppercaseChar() ?: continue
            sb.append(c)
        }
        return sb.toString()
    }

    /**
     * 比较两个文本的拼音首字母串。
     * @return 负值表示 a 在前，正值表示 b 在前，0 表示相同
     */
    private fun compareCharInitials(a: String, b: String): Int {
        val aInitials = charInitialsOf(a)
        val bInitials = charInitialsOf(b)
        // Compares character by character, and when one string is a prefix of the other the
        // shorter one sorts first, so "AB" precedes "ABC".
        val minLen = minOf(aInitials.length, bInitials.length)
        for (i in 0 until minLen) {
            val diff = aInitials[i].compareTo(bInitials[i])
            if (diff != 0) return diff
        }
        return aInitials.length.compareTo(bInitials.length)
    }

    // ---- 高亮 ----

    private fun findHighlightRanges(text: String, query: String): List<IntRange> {
        // A blank query yields no ranges, so the loop below never has to advance over empty
        // matches.
        if (query.isBlank()) return emptyList()
        val ranges = mutableListOf<IntRange>()
        var index = 0
        while (true) {
            val found = text.indexOf(query, index)
            if (found == -1) break
            ranges.add(found until found + query.length)
            // Advancing by one instead of by the query length keeps overlapping hits: "aaa" with
            // query "aa" yields 0..1 and 1..2.
            index = found + 1
        }
        return ranges
    }

    // ---- 状态管理 ----

    /** 释放资源并取消待执行的防抖任务。 */
    fun clear() {
        // Removes the pending debounced search first, so it cannot fire and hand work to an
        // executor that is already shut down.
        debounceRunnable?.let { mainHandler.removeCallbacks(it) }
        debounceRunnable = null
        // Interrupts a running search and discards queued ones. After this the executor accepts no
        // new tasks, so no further searches should be started.
        searchExecutor.shutdownNow()
    }

    /** 更新 [ConfigData]，用于后续搜索结果的特性筛选。 */
    fun updateConfigData(configData: ConfigData?) {
        // The value is read during each availability check on the worker thread, so it takes
        // effect for the items checked after this call.
        this.configData = configData
    }

    /** 更新已安装应用名提供者，用于动态应用管理模板匹配。 */
    fun updateInstalledAppNameSupplier(supplier: () -> List<String>) {
        // Every supplier set here is called on the search worker thread while a search runs.
        this.installedAppNameSupplier = supplier
    }

    /** 更新成员昵称提供者，用于动态成员模板匹配。 */
    fun updateMemberNameSupplier(supplier: () -> List<String>) {
        this.memberNameSupplier = supplier
    }

    /** 更新全部应用名提供者，用于动态应用详情模板匹配。 */
    fun updateAllAppNameSupplier(supplier: () -> List<String>) {
        this.allAppNameSupplier = supplier
    }

    /** 更新应用分类名提供者，用于动态分类模板匹配。 */
    fun updateCategoryNameSupplier(supplier: () -> List<String>) {
        this.categoryNameSupplier = supplier
    }
}
