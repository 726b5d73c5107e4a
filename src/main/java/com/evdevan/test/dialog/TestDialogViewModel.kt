/*
 * Holds observable text fields for data binding and the current and saved selection, and builds
 * checkbox rows that pair a Boolean LiveData flag with a label.
 */
package com.evdevan.test.dialog

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.evdevan.xun.base.BaseViewModel
import kotlin.Pair

class TestDialogViewModel : BaseViewModel() {
    val result = ObservableField<String>()
    val result1 = ObservableField<String>()
    val result2 = ObservableField<String>()
    val result3 = ObservableField<String>()
    val result4 = ObservableField<String>()
    val result5 = ObservableField<String>()
    val result6 = ObservableField<String>()

    val checkedItem = ObservableField<String>()
    val checkedSaved = ObservableField<String>()

    val checkList = listOf("1", "2", "3", "4", "5", "6")
    /**
     * Each call makes new flags, so toggles on a list returned earlier are not kept.
     */
    fun highPairs(): MutableList<Pair<MutableLiveData<Boolean>, String>> =
        checkList.map {
            val xxbean = MutableLiveData(false)
            // With checkedItem "2", only the "2" row starts true; a null checkedItem becomes
            // "null" and matches none.
            if (it.contains("${checkedItem.get()}")) xxbean.value = true
            xxbean to it
        }.toMutableList()

    fun singlePair(): MutableList<Pair<MutableLiveData<Boolean>, String>> =
        listOf("不再提示").map {
            MutableLiveData(false) to it
        }.toMutableList()
}
