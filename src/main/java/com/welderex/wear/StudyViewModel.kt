/*
 * Holds the word list as LiveData and lazily takes two repositories from AccountHolder on first
 * access.
 */
package com.welderex.wear

import androidx.lifecycle.MutableLiveData
import com.welderex.wear.base.BaseViewModel

class StudyViewModel : BaseViewModel() {
    val items = MutableLiveData<List<WordRecord>>()
    
    val bookRepository: BookRepository2 by lazy { AccountHolder.primaryDao }
    
    val studyRepository: HistoryRepository2 by lazy { AccountHolder.secondaryDao }
}
