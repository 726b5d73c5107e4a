/*
 * Serves study-book descriptions from an in-memory map that is filled lazily from a bundled JSON
 * asset and keyed by book id. Lookups go through the nested loader, which fills the shared cache
 * on first use. Book structure is parsed from a second asset on every call and is not cached.
 */
package com.welderex.wear

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welderex.wear.pojo.BookStructureEntity
import com.welderex.wear.pojo.StudyBookEntity

object BookCacheHolder {
    const val FLAG = 0
    private var bookCache = hashMapOf<String, StudyBookEntity>()
    internal val bookLoader get() = BookLoader

    fun loadBook(bookId: String): StudyBookEntity? = BookLoader.loadBook(bookId)

    internal object BookLoader {
        fun loadBook(bookId: String): StudyBookEntity? {
            // An empty map means not loaded yet, so an empty or missing asset causes a reread on
            // every lookup.
            if (bookCache.isEmpty()) {
                bookCache = loadDescriptions(context = AppRuntime.instance.context)
            }
            val book: StudyBookEntity? = bookCache[bookId]
            // Writes the key into the cached entry itself, so later lookups also see it set.
            book?.bookId = bookId
            return book?.clone()
        }

        fun loadDescriptions(context: Context?): HashMap<String, StudyBookEntity> {
            var map = HashMap<String, StudyBookEntity>()
            val jsonString = AssetFileUtils.FileHelper.readAssetText(context, "json/index_description.json")
            // Without asset text, an empty map is returned.
            if (!TextUtils.isEmpty(jsonString)) {
                val gson = Gson()
                val listType =
                    object : TypeToken<java.util.HashMap<String?, StudyBookEntity?>?>() {}.type
                map = gson.fromJson(jsonString, listType)
            }
            return map
        }

        fun loadStructure(context: Context): ArrayList<BookStructureEntity> {
            var list = ArrayList<BookStructureEntity>()
            val jsonString = AssetFileUtils.FileHelper.readAssetText(context, "json/index_structure.json")
            if (!TextUtils.isEmpty(jsonString)) {
                val gson = Gson()
                val listType = BookStructureListToken().type
                list = gson.fromJson(jsonString, listType)
            }
            return list
        }
    }
}
