/*
 * Builds the list of study books for a book structure on a background dispatcher and publishes it
 * through studyBooks. Ids that the book loader cannot resolve are left out.
 */
package com.welderex.wear

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.pojo.BookStructureEntity
import com.welderex.wear.pojo.StudyBookEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookStudyViewModel: BaseViewModel() {
 val studyBooks = MutableLiveData<List<StudyBookEntity>>()

 fun loadStudyBooks (structureEntity: BookStructureEntity) {
  viewModelScope.launch(Dispatchers.Default) {
   val books = mutableListOf<StudyBookEntity>()
   // Ids come from the array of every list entry when the list has entries, otherwise from dtype.
   // For example, entries with arrays [a, b] and null give [a, b].
   val children = if (!structureEntity.list.isNullOrEmpty()) {
    val list = mutableListOf<String>()
    structureEntity.list?.forEach {
     list.addAll(it.array ?: emptyList())
    }

    list
   } else structureEntity.dtype
   children?.forEach {
    val book = BookCacheHolder.bookLoader.loadBook(it)
    if (book !=null) books.add(book)
   }
   // postValue is needed because this runs off the main thread; it also posts an empty list when
   // nothing resolves.
   studyBooks.postValue(books)
  }
 }
}
