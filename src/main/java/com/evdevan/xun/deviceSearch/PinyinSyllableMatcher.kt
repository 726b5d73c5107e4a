package com.evdevan.xun.deviceSearch

import java.util.Locale

/**
 * 拼音音节匹配：搜索词与功能标题（或其相关文本）按原文、全拼、首字母或音节前缀比较；
 * 以及把一串拉丁拼音切分为合法音节。
 */
object PinyinSyllableMatcher {

    private val INITIALS = listOf("zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h",
        "j", "q", "x", "r", "z", "c", "s", "y", "w", "")
    private val FINALS = listOf("a", "o", "e", "i", "u", "v", "ai", "ei", "ui", "ao", "ou", "iu", "ie", "ve", "er",
        "an", "en", "in", "un", "vn", "ang", "eng", "ing", "ong", "ia", "iao", "ian", "iang", "iong", "ua", "uo",
        "uai", "uan", "uang", "ue", "ueng")

    /** Every initial + final combination; a superset of the real syllables, enough to split text. */
    private val SYLLABLES: Set<String> by lazy {
        val set = HashSet<String>()
        for (i in INITIALS) for (f in FINALS) set.add(i + f)
        set.addAll(listOf("ng", "m", "n", "hm", "hng"))
        set
    }
    private const val MAX_SYLLABLE = 6

    /**
     * 把纯拉丁拼音串切成音节（优先取最长音节，必要时回退）；无法完整切分时返回 null。
     */
    fun segmentLatinForExternal(latin: String): List<String>? {
        val s = latin.lowercase(Locale.getDefault())
        if (s.isEmpty()) return null
        return segmentFrom(s, 0)
    }

    private fun segmentFrom(s: String, start: Int): List<String>? {
        if (start == s.length) return emptyList()
        var len = minOf(MAX_SYLLABLE, s.length - start)
        while (len > 0) {
            val piece = s.substring(start, start + len)
            if (piece in SYLLABLES) {
                val rest = segmentFrom(s, start + len)
                if (rest != null) return listOf(piece) + rest
            }
            len--
        }
        return null
    }

    /**
     * queryLower 命中 text 或任一相关文本：原文包含、全拼包含、首字母包含，
     * 或搜索词可切成从某个音节起依次为各音节前缀的序列（如 "shez" 命中 "设置"）。
     */
    fun matches(text: String, queryLower: String, relatedTexts: List<String>): Boolean {
        if (queryLower.isEmpty()) return false
        if (text.lowercase(Locale.getDefault()).contains(queryLower)) return true
        if (relatedTexts.any { it.lowercase(Locale.getDefault()).contains(queryLower) }) return true
        val syllables = ContextAwarePinyin.chineseSyllables(text, relatedTexts)
        if (syllables.isEmpty()) return false
        if (syllables.joinToString("").contains(queryLower)) return true
        if (syllables.joinToString("") { it.take(1) }.contains(queryLower)) return true
        for (start in syllables.indices) {
            if (prefixMatch(syllables, start, queryLower, 0)) return true
        }
        return false
    }

    /** query[qi..] 依次是 syllables[si..] 中各音节的非空前缀。 */
    private fun prefixMatch(syllables: List<String>, si: Int, query: String, qi: Int): Boolean {
        if (qi == query.length) return true
        if (si == syllables.size) return false
        val sy = syllables[si]
        var n = 1
        while (n <= sy.length && qi + n <= query.length) {
            if (query.regionMatches(qi, sy, 0, n) && prefixMatch(syllables, si + 1, query, qi + n)) return true
            n++
        }
        return false
    }
}
