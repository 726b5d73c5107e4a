/*
 * Builds and applies JSON sync payloads for one user's study data: dictation lesson records, PK
 * history, misspelled-word entries, familiarity levels, review plans and book support lists. The
 * getters read rows through the DAOs and encode each row as a key mapped to "modifyTime|payload",
 * with nothing after the bar for state-3 rows, and then add a "_ver" entry built from the stored
 * server tag. The handlers walk the keys of an incoming object and store "_ver" as a SyncState.
 * They delete rows whose value ends in "|" and save the others with state 0. handleDictationSync
 * passes the records it saved to handleDictationDetailsAfterSync, which expands them into per-word
 * detail rows. Each public method catches and logs any exception, so one bad entry stops the
 * remaining keys from being processed.
 */
package com.welderex.wear

import com.welderex.wear.base.tools.LocalTimeUtil
import com.welderex.wear.base.utils.WelderexAppEnvApi
import org.json.JSONObject

object LearningDataHolder {

    /**
     * Used as the zero row count when a cursor is null and as the threshold for reading rows.
     */
    const val ZERO = 0

    /**
     * Resolved on first use to the simple class name "DictationSyncHelper", which every log call
     * in the helper uses as its tag.
     */
    private val tagLazy: Lazy<String> = lazy { DictationSyncHelper::class.java.simpleName }

    object DictationSyncHelper {

        /**
         * Delegates to the shared Lazy, so the class name is looked up at most once.
         */
        private val tag by LearningDataHolder.tagLazy

        /**
         * Splits a value joined by "￥" into its non-empty parts.
         */
        private fun splitValues(value: String): List<String> {
            // Empty pieces are dropped, so "a￥￥b" gives ["a", "b"]. A value without the separator
            // comes back unchanged as one element, even when it is empty, so "" gives [""].
            if (value.contains("\uffe5")) {
                return value.split("\uffe5").filter { !it.isNullOrEmpty() }
            }
            return listOf(value)
        }

        /**
         * Returns an empty object, with no "_ver" entry, for uid "0". Otherwise it holds one
         * "recordId_bookId_lessonList_type" entry per exported record plus "_ver".
         */
        fun getDictationWords(uid: String, dataTag: String): JSONObject {
            val syncWords = JSONObject()
            try {
                if (uid == "0") return syncWords
                val tagDao = AccountHolder.thirdDao
                val dictationWordDao =
                    AppDatabaseHolder.getInstance().getDatabase().studyRecordDao()
                // The cursor is used only to count rows and is closed at once, before the list
                // query runs.
                val rawData = dictationWordDao.queryCursor(uid)
                val rowCount = rawData?.count ?: ZERO
                rawData?.close()
                if (rowCount > ZERO) {
                    val syncDatas = dictationWordDao.listByUid(uid)
                    // Only records for which isIncomplete() returns true are exported. Other rows
                    // of the user are left out of the payload.
                    syncDatas?.filter { it.isIncomplete() }?.forEach {
                        val key = "${it.recordId}_${it.bookId}_${it.lessonList}_${it.type}"
                        // A deleted record (state 3) only keeps its timestamp
                        val value =
                            if (it.state == 3) {
                                "${it.modifyTime}|"
                            } else {
                                "${it.modifyTime}|${it.uwIds}_${it.words}_${it.results}_${it.imgs}"
                            }
                        syncWords.put(key, value)
                    }
                }
                val curTime = WelderexAppEnvApi.ts
                // The stored version for this uid and data tag. It stays null when no SyncState
                // row exists.
                val serverTag = tagDao.queryByUidAndServerTag(uid, dataTag)?.version
                // A bare tag such as "abc" is stamped with the current time T to give "T|abc". A
                // tag that already contains "|" is sent unchanged. A null tag makes JSONObject.put
                // drop "_ver" entirely.
                syncWords.put(
                    "_ver",
                    if (serverTag != null && serverTag.isNotEmpty() && serverTag.contains("|").not())
                        "$curTime|$serverTag" else serverTag
                )
            } catch (e: Exception) {
                AppLogger.error(tag, e)
            }
            AppLogger.info(tag, "getDictationWordsToSync()-> ${syncWords}")
            return syncWords
        }

        /**
         * Produces only the "_ver" entry, using the same rules as getDictationWords, without
         * reading any study records.
         */
        fun getDictationVersion(uid: String, dataTag: String): JSONObject {
            val syncWords = JSONObject()
            try {
                if (uid == "0") return syncWords
                val tagDao = AccountHolder.thirdDao
                val curTime = WelderexAppEnvApi.ts
                val serverTag = tagDao.queryByUidAndServerTag(uid, dataTag)?.version
                syncWords.put(
                    "_ver",
                    if (serverTag != null && serverTag.isNotEmpty() && serverTag.contains("|").not())
                        "$curTime|$serverTag" else serverTag
                )
            } catch (e: Exception) {
                AppLogger.error(tag, e)
            }
            // The log label matches the one in getDictationWords, so the two calls look the same
            // in logs.
            AppLogger.info(tag, "getDictationWordsToSync()-> ${syncWords}")
            return syncWords
        }

        /**
         * Applies a dictation payload: "_ver" is stored as the new SyncState, values ending in "|"
         * delete the record, and every other entry is saved and then expanded into word details.
         */
        fun handleDictationSync(
            uid: String,
            syncData: JSONObject,
            dataTag: String,
        ) {
            AppLogger.info(tag, "handleDictationWordsBySyncData()-> $syncData")
            try {
                val it = syncData.keys()
                val dictationWordDao =
                    AppDatabaseHolder.getInstance().getDatabase().studyRecordDao()
                val tagDao = AccountHolder.thirdDao
                val dictationWords = ArrayList<LessonRecordEntity>()
                while (it.hasNext()) {

                    val key = it.next()
                    val value = syncData.getString(key)
                    // Entries with an empty key or an empty value are skipped rather than treated
                    // as deletions.
                    if (key.isEmpty() || value.isNullOrEmpty()) continue
                    if ("_ver" == key) {
                        // Keeps the text after the last "|", so "T|abc" stores "abc". A value
                        // without a bar is stored whole, because lastIndexOf gives -1 and the
                        // substring starts at 0.
                        val ct = value.substring(value.lastIndexOf("|") + 1)
                        tagDao.insertRecords(
                            SyncState(uid, dataTag, ct)
                        )
                        continue
                    }
                    // key: recordId_lessonList_type_count, value: timestamp|uwIds_words_results_imgs
                    val time = value.substring(0, value.lastIndexOf("|"))
                    // The key must split into at least four "_" parts. Fewer parts throw an index
                    // exception, which is caught the same way.
                    val keyParts = key.split("_")
                    val details = value.substring(value.lastIndexOf("|") + 1)
                    val recordId = keyParts[0]
                    val lessonList = keyParts[1]
                    val type = keyParts[2]
                    val count = keyParts[3]
                    // An empty payload after the bar means the record is removed by recordId for
                    // this uid, and no detail rows are built for it.
                    if (value.endsWith("|")) {
                        val record = dictationWordDao.findRecord(uid, recordId)
                        if (record != null) {
                            dictationWordDao.deleteRecord(record)
                        }
                        continue
                    }
                    // The payload needs four "_" parts: uwIds, words, results and imgs. Each part
                    // may itself be a "￥"-joined list.
                    val detailParts = details.split("_")
                    val uwIds = detailParts[0]
                    val words = detailParts[1]
                    val results = detailParts[2]
                    val imgs = detailParts[3]
                    val dictationWord = LessonRecordEntity(
                        recordId,
                        lessonList,
                        type,
                        count.toIntOrNull() ?: 0,
                        uwIds,
                        words,
                        results,
                        imgs,
                        time.toLongOrNull()
                    )
                    // The state is reset to 0 before saving, so a record that came in through sync
                    // is not marked as state 3.
                    dictationWord.state = 0
                    dictationWordDao.saveRecord(dictationWord)
                    // Only saved records are collected, so deletions never reach the detail
                    // expansion below.
                    dictationWords.add(dictationWord)
                }
                // Times the detail expansion alone and logs the elapsed milliseconds.
                val startTime = System.currentTimeMillis()
                handleDictationDetailsAfterSync(dictationWords)
                val cost = System.currentTimeMillis() - startTime
                AppLogger.log("同步听写记录耗时：$cost")
            } catch (e: Exception) {
                AppLogger.error(tag, e)
            }
        }

        /**
         * Expands lesson records into one WordEntity2 per word id, with the start of the record's
         * day and a result code, and writes all of them in one batch at the end.
         */
        fun handleDictationDetailsAfterSync(dictationWorks: List<LessonRecordEntity>) {
            AppLogger.info(tag, "handlerDictationDetailsAfterSync()-> ${dictationWorks.size}")
            try {
                val detailDao = AppDatabaseHolder.getInstance().getDatabase().columnDao()
                val details = ArrayList<WordEntity2>()
                // Latest timestamp already handled for each word id
                val latestTimes = LinkedHashMap<String, Long>()
                // Records are sorted by modifyTime and grouped by the start of their day.
                // modifyTime is scaled by 1000 before the day lookup. groupBy keeps the sorted
                // order, so days and records within a day are visited oldest first.
                val groupedWords = dictationWorks
                    .sortedBy { it.modifyTime }
                    .groupBy { LocalTimeUtil.getZeroTime(it.modifyTime * 1000) }
                for (zeroTime in groupedWords.keys) {
                    groupedWords[zeroTime]?.forEach { word ->
                        val lessonList = word.bookId
                        val uwIds = splitValues(word.uwIds)
                        val wordList = splitValues(word.words)
                        val results = splitValues(word.results)
                        // zip stops at the shorter list, so with three ids and two words only two
                        // detail rows can come from that record.
                        for ((uwId, text) in uwIds.zip(wordList)) {
                            if (uwId != null) {
                                val lastTime = latestTimes[uwId]
                                // A word id is taken the first time it appears and again only from
                                // a strictly newer record. With the id "7" at times 100, 100 and
                                // 200, the second record is skipped and the third adds another
                                // row.
                                if (lastTime != null && lastTime < word.modifyTime || lastTime == null) {
                                    // -1: no results, 0: word is in the results, 100: otherwise
                                    val result = if (results.any { it.isNotEmpty() }) {
                                        // With results ["7"] and ids ["7", "8"], id 7 gets 0 and
                                        // id 8 gets 100. An empty results field splits to [""],
                                        // which has no non-empty entry, so every id gets -1.
                                        if (results.contains(uwId)) 0 else 100
                                    } else {
                                        -1
                                    }
                                    details.add(
                                        WordEntity2(lessonList, uwId, text, result.toString(), zeroTime)
                                    )
                                    latestTimes[uwId] = word.modifyTime
                                }
                            }
                        }
                    }
                }
                // Nothing is inserted if any record throws earlier, because the batch is written
                // only after the loop.
                detailDao.insertDetails(details)
            } catch (e: Exception) {
                AppLogger.error(tag, e)
            }
        }

        /**
         * Applies a PK history payload. Only "_ver" and keys of the form "pk_<type>_<id>" are
         * handled, and every other key is ignored.
         */
        fun handlePkHistorySync(
            uid: String,
            syncData: JSONObject,
            dataTag: String,
        ) {
            AppLogger.info(tag, "handlePkHistoryBySyncData()-> $syncData")
            try {
                val it = syncData.keys()
                val pkHistoryDao = AppDatabaseHolder.getInstance().getDatabase().dictationDao()
                val tagDao = AccountHolder.thirdDao
                while (it.hasNext()) {
                    val key = it.next()
                    val value = syncData.getString(key)
                    if (key.isEmpty() || value.isNullOrEmpty()) continue
                    if ("_ver" == key) {
                        val ct = value.substring(value.lastIndexOf("|") + 1)
                        tagDao.insertRecords(
                            SyncState(uid, dataTag, ct)
                        )
                        continue
                    }
                    if (key.startsWith("pk_")) {
                        val keyParts = key.split("_")
                        val pkType = keyParts[1]
                        // A non-numeric id becomes -1, which is then used both for lookup and for
                        // the saved row.
                        val pkId = keyParts[2].toIntOrNull() ?: -1
                        // A trailing bar deletes the history row with this id for the uid, if one
                        // exists.
                        if (value.endsWith("|")) {
                            val history = pkHistoryDao.findByIdAndUid(pkId, uid)
                            if (history != null) {
                                pkHistoryDao.deleteHistory(history)
                            }
                            continue
                        }
                        val time = value.substring(0, value.lastIndexOf("|"))
                        val details = value.substring(value.lastIndexOf("|") + 1)
                        val detailParts = details.split("_")
                        // Only a payload of exactly three "_" parts (name, score, result) is
                        // saved. Any other shape is skipped without error.
                        if (detailParts.size == 3) {
                            // Each "#" in the name is stored as "_". The name cannot hold a raw
                            // "_" here, because "_" separates the fields.
                            val playerName = detailParts[0].replace("#", "_")
                            val score = detailParts[1].toIntOrNull() ?: -1
                            val result = detailParts[2].toIntOrNull() ?: -1
                            val history = ReviewPlanRecord(pkId, playerName, pkType, score, result, time.toLongOrNull())
                            history.state = 0
                            pkHistoryDao.insertRecords(history)
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.error(tag, e)
            }
        }

        /**
         * Applies a review-plan payload. Review plans and misspelled-word deletions are written at
         * once, while book support lists, misspelled words and familiarity levels are collected
         * and inserted only after every key has been read. The function always returns Unit.
         */
        fun handleReviewPlanSync(
            uid: String,
            reviewPlanInfos: JSONObject,
            dataTag: String,
        ): Unit? {
            AppLogger.info(tag, "handleReviewPlanInfoBySyncData()-> $reviewPlanInfos")
            try {
                val it = reviewPlanInfos.keys()
                val misWrittenDao = AccountHolder.secondaryDao
                val bookRepo = AppDatabaseHolder.getInstance().getDatabase().resourceDao()
                val thirdDao = AccountHolder.thirdDao
                val priDao = AccountHolder.primaryDao
                val bookMapDao = AppDatabaseHolder.getInstance().getDatabase().wordDao()
                val bookMapInfos = ArrayList<BookMapInfo>()
                val misWrittenWords = ArrayList<WordEntity>()
                val memroyWords = ArrayList<WordRecord>()
                while (it.hasNext()) {
                    val key = it.next()
                    val value = reviewPlanInfos.getString(key)
                    if (key.isEmpty()) continue
                    if (value.isNullOrEmpty()) continue
                    when {
                        "_ver" == key -> {
                            val ct = value.substring(value.lastIndexOf("|") + 1)
                            thirdDao.insertRecords(
                                SyncState(uid, dataTag, ct)
                            )
                        }

                        key.startsWith("word_review_plan_") -> {
                            AppLogger.info(tag, "复习计划同步：${value}")
                            // Splits at the last bar. The text after it holds the "_"-joined plan
                            // fields, and the text before it is parsed as the plan's Long value.
                            val body = value.substring(0, value.lastIndexOf("|"))
                            val timestamp = value.substring(value.lastIndexOf("|") + 1)
                            // Because the value ends with "|", the text after the bar is empty and
                            // holds no "_". The id therefore always falls back to the current
                            // plan's indexkey, or to "" when the user has no plan.
                            if (value.endsWith("|")) {
                                val id = timestamp.substringBefore("_", bookRepo.getReviewPlan(uid)?.indexkey ?: "")
                                bookRepo.removeReviewPlan(uid, id)
                                continue
                            }
                            if (timestamp.contains("_")) {
                                val planData = timestamp.split("_")
                                // Trailing empty segments are trimmed, so "p1_3_0_1__" becomes
                                // ["p1", "3", "0", "1"]. A string made only of "_" becomes an
                                // empty list.
                                val actualSegments = planData.indexOfLast { it.isNotEmpty() }.let { lastNonEmptyIndex ->
                                    when {
                                        lastNonEmptyIndex < 0 -> emptyList()
                                        else -> planData.subList(0, lastNonEmptyIndex + 1).toList()
                                    }
                                }
                                // At least four segments are needed: id, indexkey, dictation and
                                // order. A fifth, optional segment is the status.
                                if (actualSegments.size > 3) {
                                    val indexkey =
                                        actualSegments[1]
                                    val dictation =
                                        actualSegments[2]
                                    val order =
                                        actualSegments[3]
                                    val status =
                                        if (actualSegments.size > 4) actualSegments[4] else "0"
                                    // The id is taken before the first "_" of the untrimmed text,
                                    // which is the same text as actualSegments[0].
                                    val id = timestamp.substring(0, timestamp.indexOf("_"))
                                    val reviewplan = ReviewPlan(
                                        id,
                                        indexkey.toIntOrNull() ?: 0,
                                        dictation.toIntOrNull() ?: 0,
                                        order.toIntOrNull() ?: 0,
                                        status.toIntOrNull() ?: 1,
                                        body.toLongOrNull(),
                                    )
                                    // The plan is always stored under the uid of the sync call.
                                    if (reviewplan.uid != uid) {
                                        reviewplan.uid = uid
                                    }
                                    reviewplan.state = 0
                                    bookRepo.savePlan(reviewplan)
                                }
                            }
                        }

                        // The key "word_familiar_<id>" gives the user word id. The level defaults
                        // to 1 and the time to 0 when they do not parse.
                        key.startsWith("word_familiar_") -> {
                            val time = value.substring(0, value.lastIndexOf("|"))
                            val level = value.substring(value.lastIndexOf("|") + 1)
                            val userWordId =
                                key.replace("word_familiar_", "")
                            val _timecat = time.toLongOrNull() ?: 0L
                            val wordRecord =
                                WordRecord(userWordId, level.toIntOrNull() ?: 1, _timecat)
                            wordRecord.state = 0
                            memroyWords.add(wordRecord)
                        }

                        // Keys with this prefix are consumed here, so they never reach the generic
                        // branch below.
                        key.startsWith("word_dictation_scb") -> {

                        }

                        key.startsWith("book_support_list") -> {
                            // The dictionary id is the text after the last "_" of the key, and the
                            // book ids are the text after the last "|" of the value.
                            val dicId = key.substring(key.lastIndexOf("_") + 1)
                            val bookids = value.substring(value.lastIndexOf("|") + 1)
                            val bookMapInfo = BookMapInfo(dicId, bookids)
                            bookMapInfos.add(bookMapInfo)
                        }

                        else -> {
                            // key: uniqueWordId_word_zeroTime_type_source, value: logId|status
                            val indexKeys = key.split("_")
                            val logoid = value.substring(0, value.lastIndexOf("|"))
                            val timestamp = value.substring(value.lastIndexOf("|") + 1)
                            val uniqueWordId = indexKeys[0]
                            val word = indexKeys[1]
                            val zerotime = indexKeys[2]
                            val type = indexKeys[3]
                            val source = indexKeys[4]
                            val sourceValue = source.toLongOrNull() ?: 0L
                            // The status comes from the text after the bar and is 0 when that text
                            // is empty or not a number.
                            val status = timestamp.toIntOrNull() ?: 0
                            val wordEntity = WordEntity(
                                uniqueWordId,
                                zerotime,
                                sourceValue,
                                word,
                                type.toIntOrNull() ?: 0,
                                status,
                                logoid.toLongOrNull()
                            )
                            // The entity is built before this check, because deleteWord takes the
                            // entity itself rather than an id.
                            if (value.endsWith("|")) {
                                misWrittenDao.deleteWord(wordEntity)
                                continue
                            }
                            wordEntity.state = 0
                            misWrittenWords.add(wordEntity)
                        }
                    }
                }

                // The three batches are written in this order, and only if no key threw earlier. A
                // failure skips all of them, while earlier plan saves and deletions stay applied.
                bookMapDao.insertBookSupport(bookMapInfos)
                misWrittenDao.insertWords(misWrittenWords)
                priDao.insertAll(memroyWords)
            } catch (e: Exception) {
                AppLogger.error(tag, e)
            }
            return Unit
        }

        /**
         * Returns an empty object for uid "0". Otherwise it gathers misspelled words, familiarity
         * levels and review plans into one object and adds "_ver" last.
         */
        fun getReviewPlanData(uid: String, dataTag: String): JSONObject {
            val syncData = JSONObject()
            try {
                if (uid == "0") return syncData
                val tagDao = AccountHolder.thirdDao
                val misWrittenDao = AccountHolder.secondaryDao
                val rawData = misWrittenDao.queryCursor(uid)
                val rowCount = rawData?.count ?: ZERO
                rawData?.close()
                if (rowCount > ZERO) {
                    // Every row of the user is exported, not only changed ones. State-3 rows keep
                    // just their timestamp.
                    misWrittenDao.loadRecords(uid)?.forEach {
                        val key = "${it.uniqueWordId}_${it.word}_${it.zeroTime}_${it.type}_${it.source}"
                        val value =
                            if (it.state == 3) {
                                "${it.modifyTime}|"
                            } else {
                                "${it.modifyTime}|${it.status}"
                            }
                        syncData.put(key, value)
                    }
                }
                // Familiarity rows are read without a count check, and a null list adds nothing.
                AccountHolder.primaryDao.findByUid(uid)?.forEach {
                    val key = "word_familiar_${it.userWordId}"
                    val value =
                        if (it.state == 3) {
                            "${it.modifyTime}|"
                        } else {
                            "${it.modifyTime}|${it.level}"
                        }
                    syncData.put(key, value)
                }
                val bookRepo = AppDatabaseHolder.getInstance().getDatabase().resourceDao()
                val planCursor = bookRepo.queryCursor(uid)
                val planCount = planCursor?.count ?: ZERO
                // The cursor is closed on both paths: here when it has no rows, and inside the
                // guarded block below otherwise.
                if (planCount == ZERO) planCursor?.close()
                if (planCount > ZERO) {
                    if (planCursor != null) {
                        try {
                            planCursor.close()
                        } catch (e: Exception) {
                            AppLogger.error(tag, e)
                        }
                    }
                    bookRepo.listByUid(uid)?.forEach {
                        val value =
                            if (it.state == 3) {
                                "${it.modifyTime}|"
                            } else {
                                "${it.modifyTime}|${it.indexkey}_${it.limit}_${it.order}_${it.unit}_${it.dictation}"
                            }
                        // Every plan row writes the same fixed key, so when several rows are
                        // listed only the last one stays in the payload.
                        syncData.put("word_review_plan_5062", value)
                    }
                }
                // The version entry follows the same rules as in getDictationWords, so a null tag
                // leaves "_ver" out.
                val curTime = WelderexAppEnvApi.ts
                val serverTag = tagDao.queryByUidAndServerTag(uid, dataTag)?.version
                syncData.put(
                    "_ver",
                    if (serverTag != null && serverTag.isNotEmpty() && serverTag.contains("|").not())
                        "$curTime|$serverTag" else serverTag
                )
            } catch (e: Exception) {
                AppLogger.error(tag, e)
            }
            AppLogger.info(tag, "getReviewPlanDataToSync()-> ${syncData}")
            return syncData
        }
    }


}
