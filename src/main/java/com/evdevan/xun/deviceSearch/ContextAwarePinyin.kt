/*
 * Turns text into pinyin syllables, giving Chinese characters readings that depend on context.
 * Both public entry points first try to recover readings from related texts that contain only
 * Latin script, through resolveByRelatedPinyinKeywords. If none fits, a greedy longest match
 * against the fixed phrase table supplies readings for polyphonic words, and PinyinHelper2 gives
 * the reading of each remaining single character. syllablesWithCharIndices also segments runs of
 * Latin letters and keeps digits, and it tags every syllable with the positions it came from in
 * the original text.
 */
package com.evdevan.xun.deviceSearch

import com.welderex.wear.CaseType
import com.welderex.wear.EscapeMode
import com.welderex.wear.PinyinHelper
import com.welderex.wear.PinyinHelper2
import com.welderex.wear.PinyinOutputFormat
import com.welderex.wear.ToneType
import java.util.Locale

/**
 * 上下文感知拼音：默认按组词读音表与 [PinyinHelper2] 逐字拼音；
 * 若相关文本的拉丁拼音串经 [PinyinSyllableMatcher.segmentLatinForExternal] 切分后
 * 与各汉字的合法读音逐一吻合，则优先采用该拼音。
 */
object ContextAwarePinyin {

    /**
     * Positions index the original text: a Chinese syllable holds one index, and a Latin syllable
     * holds one index per letter it covers.
     */
    data class IndexedSyllable(val pinyin: String, val charIndices: List<Int>)
    /** 组词读音（整词） */
    private val PHRASE_PINYIN: Map<String, List<String>> = linkedMapOf(
        "成长记录" to listOf("cheng", "zhang", "ji", "lu"),
        "长续航模式" to listOf("chang", "xu", "hang", "mo", "shi"),
        "时长管控" to listOf("shi", "chang", "guan", "kong"),
        "使用时长" to listOf("shi", "yong", "shi", "chang"),
        "长续航" to listOf("chang", "xu", "hang"),
        "成长" to listOf("cheng", "zhang"),
        "时长" to listOf("shi", "chang"),
        "音乐故事" to listOf("yin", "yue", "gu", "shi"),
        "音乐" to listOf("yin", "yue"),
        "解绑重置手表" to listOf("jie", "bang", "chong", "zhi", "shou", "biao"),
        "解绑重置" to listOf("jie", "bang", "chong", "zhi"),
        "重置" to listOf("chong", "zhi"),
    )
    /**
     * Sorting longest first makes the first hit in matchLongestPhrase the longest one, so at the
     * start of 解绑重置手表 the six-character entry wins over 解绑重置 and 重置.
     */
    private val PHRASES_BY_LENGTH = PHRASE_PINYIN.keys.sortedByDescending { it.length }

    /**
     * Readings come out without tones and in lowercase, so the alternates are comparable with the
     * lowercase syllables produced by segmentation.
     */
    private val pinyin4jFormat: PinyinOutputFormat by lazy {
        PinyinOutputFormat().apply {
            setToneType(ToneType.WITHOUT_TONE)
            setCaseType(CaseType.LOWERCASE)
            setVCharType(EscapeMode.WITH_V_MODE)
        }
    }

    /** 单字所有合法读音（含多音字备选），用于校验相关文本的拼音是否与汉字一致 */
    private fun allReadingsOf(c: Char): Set<String> {
        // A character that is not Chinese gets an empty set, so any syllable at its position fails
        // validation.
        if (!PinyinHelper2.isChineseChar(c)) return emptySet()
        val set = linkedSetOf<String>()
        val py = PinyinHelper2.toPinyin(c).lowercase(Locale.getDefault())
        if (py.isNotEmpty()) set.add(py)
        // Exceptions are swallowed, so on failure the set holds only the reading from
        // PinyinHelper2.
        try {
            PinyinHelper.getFormattedPinyin(c, pinyin4jFormat)?.forEach { s ->
                if (s.isNotEmpty()) set.add(s.lowercase(Locale.getDefault()))
            }
        } catch (_: Exception) {}
        return set
    }

    /**
     * The caller must pass at least as many syllables as characters;
     * resolveByRelatedPinyinKeywords checks that the sizes are equal before calling.
     */
    private fun isValidReadingSequence(chineseOnly: String, syllables: List<String>): Boolean {
        for (i in chineseOnly.indices) {
            if (!allReadingsOf(chineseOnly[i]).contains(syllables[i])) return false
        }
        return true
    }

    private fun matchLongestPhrase(text: String, start: Int): Pair<String, List<String>>? {
        for (phrase in PHRASES_BY_LENGTH) {
            if (start + phrase.length <= text.length &&
                text.regionMatches(start, phrase, 0, phrase.length)
            ) {
                return phrase to (PHRASE_PINYIN[phrase] ?: continue)
            }
        }
        return null
    }

    /**
     * 用相关文本中的「拉丁拼音串」校验并还原逐字读音（含汉字的相关文本跳过）。
     * 要求：纯汉字数=切分后音节数，且每音节属于该位汉字合法读音集合；多个满足时取拉丁串最长者。
     */
    private fun resolveByRelatedPinyinKeywords(chineseOnly: String, relatedTexts: List<String>): List<String>? {
        if (chineseOnly.isEmpty() || relatedTexts.isEmpty()) return null
        val nZh = chineseOnly.length
        var best: List<String>? = null
        var bestSrcLen = -1
        for (raw in relatedTexts) {
            // A related text with any Chinese character is skipped whole.
            if (raw.any { PinyinHelper2.isChineseChar(it) }) continue
            // Only ASCII letters survive, so "Cheng Zhang-Ji Lu" becomes "chengzhangjilu" before
            // segmentation.
            val latin = raw.lowercase(Locale.getDefault()).filter { it in 'a'..'z' }
            if (latin.isEmpty()) continue
            val segs = segmentLatin(latin) ?: continue
            if (segs.size != nZh || !isValidReadingSequence(chineseOnly, segs)) continue
            // The comparison is strict, so when two candidates are equally long the earlier text
            // in the list wins.
            if (latin.length > bestSrcLen) {
                bestSrcLen = latin.length
                best = segs
            }
        }
        return best
    }

    private fun segmentLatin(latin: String): List<String>? =
        PinyinSyllableMatcher.segmentLatinForExternal(latin)

    /**
     * 每个汉字一个拼音（仅取文本中的汉字；组词按整词读音逐字展开）。
     */
    fun chineseCharPinyins(text: String, relatedTexts: List<String> = emptyList()): List<String> {
        // Every non-Chinese character is dropped, and each path returns exactly one entry per
        // Chinese character, because each phrase list is as long as its phrase.
        val chineseOnly = text.filter { PinyinHelper2.isChineseChar(it) }
        if (chineseOnly.isEmpty()) return emptyList()
        val fromKeywords = resolveByRelatedPinyinKeywords(chineseOnly, relatedTexts)
        if (fromKeywords != null) return fromKeywords
        val result = ArrayList<String>(chineseOnly.length)
        var i = 0
        while (i < chineseOnly.length) {
            // Matching runs on chineseOnly, so a phrase split by spaces or punctuation, such as "成
            // 长", still matches as 成长.
            val phrase = matchLongestPhrase(chineseOnly, i)
            if (phrase != null) {
                val (word, phrasePys) = phrase
                result.addAll(phrasePys)
                i += word.length
                continue
            }
            result.add(PinyinHelper2.toPinyin(chineseOnly[i]).lowercase(Locale.getDefault()))
            i++
        }
        return result
    }

    /**
     * 上下文感知的音节序列（含组词展开，以及拉丁字母、数字对应的音节）。
     */
    fun chineseSyllables(text: String, relatedTexts: List<String> = emptyList()): List<String> =
        syllablesWithCharIndices(text, relatedTexts).map { it.pinyin }
    /**
     * 与 [chineseSyllables] 等价，但每个音节携带其覆盖的原始字符索引列表
     * （汉字与组词中的每个音节各对应 1 个；拉丁音节对应其覆盖的字母）。
     * 相关文本能还原读音时不使用组词表。
     */
    fun syllablesWithCharIndices(text: String, relatedTexts: List<String> = emptyList()): List<IndexedSyllable> {
        if (text.isEmpty()) return emptyList()
        val chineseOnly = text.filter { PinyinHelper2.isChineseChar(it) }
        val fromKeywords = if (chineseOnly.isNotEmpty())
            // This is decided once for the whole text, and when it succeeds the phrase table is
            // not consulted at all.
            resolveByRelatedPinyinKeywords(chineseOnly, relatedTexts) else null

        val result = mutableListOf<IndexedSyllable>()
        var charIdx = 0
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (PinyinHelper2.isChineseChar(c)) {
                if (fromKeywords != null) {
                    // charIdx counts the Chinese characters seen so far and indexes fromKeywords;
                    // getOrNull and the empty check drop any character that has no entry.
                    val py = fromKeywords.getOrNull(charIdx) ?: ""
                    if (py.isNotEmpty()) result.add(IndexedSyllable(py, listOf(i)))
                } else {
                    // Here matching runs on the original text, so a phrase must be contiguous, and
                    // i + k is always a real Chinese position.
                    val phrase = matchLongestPhrase(text, i)
                    if (phrase != null) {
                        val (word, phrasePys) = phrase
                        phrasePys.forEachIndexed { k, py ->
                            result.add(IndexedSyllable(py, listOf(i + k)))
                        }
                        i += word.length
                        // charIdx is advanced along with i so that it keeps counting the Chinese
                        // characters passed.
                        charIdx += word.length
                        continue
                    } else {
                        val py = PinyinHelper2.toPinyin(c).lowercase(Locale.getDefault())
                        if (py.isNotEmpty()) result.add(IndexedSyllable(py, listOf(i)))
                    }
                }
                charIdx++
            } else if (c.isLetter()) {
                val start = i
                // Han characters count as letters for isLetter, so the extra check ends a Latin
                // run at the next Chinese character.
                while (i < text.length && text[i].isLetter() && !PinyinHelper2.isChineseChar(text[i])) i++
                val word = text.substring(start, i)
                val raw = word.lowercase(Locale.getDefault())
                val segs = segmentLatin(raw)
                if (segs != null) {
                    var pos = start
                    for (s in segs) {
                        // Indices follow the segment lengths: if "xunqi" at position 0 were split
                        // into xun and qi, the indices would be 0..2 and 3..4.
                        result.add(IndexedSyllable(s, (pos until pos + s.length).toList()))
                        pos += s.length
                    }
                } else {
                    // A run that cannot be segmented is kept whole as one lowercase syllable
                    // covering every letter.
                    result.add(IndexedSyllable(raw, (start until i).toList()))
                }
                // The loop skips the final increment because i already points past the run.
                continue
            } else if (c.isDigit()) {
                // A digit becomes its own one-character syllable; spaces and punctuation produce
                // nothing and only advance i.
                result.add(IndexedSyllable(c.lowercaseChar().toString(), listOf(i)))
            }
            i++
        }
        return result
    }

}
