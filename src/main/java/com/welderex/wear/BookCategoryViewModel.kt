/*
 * Loads book structures off the main thread, publishes their category names through LiveData and
 * then answers lookups by category from the cached list; it also fetches the current user's review
 * plan and publishes it only when one exists.
 */
package com.welderex.wear

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.pojo.BookStructureEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookCategoryViewModel : BaseViewModel() {

    private var structures: List<BookStructureEntity>? = null
    val categoryNames = MutableLiveData<List<String>>()
    val pageData = MutableLiveData<ReviewPlan>()

    private val repository by lazy { AppDatabaseHolder.getInstance().getDatabase().resourceDao() }

    fun loadCategories(context: Context) {
        viewModelScope.launch(Dispatchers.Default) {
            // Assigned before the names are posted, so any category an observer sees can already
            // be found; until this completes, lookups return null.
            structures = BookCacheHolder.BookLoader.loadStructure(context)
            // 返回值不使用
            BookCacheHolder.BookLoader.loadDescriptions(context)
            categoryNames.postValue(structures?.map { it.category })
        }
    }

    fun findStructureByCategory(category: String): BookStructureEntity? {
        return structures?.find { it.category == category }
    }

    fun loadCurrentPage() {
        viewModelScope.launch(Dispatchers.Default) {
            repository.getReviewPlan(IdUtils.instance.getUid())?.let { plan -> pageData.postValue(plan) }
        }
    }
}
