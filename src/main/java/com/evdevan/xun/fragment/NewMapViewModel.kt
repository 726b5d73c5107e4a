/*
 * Holds the latest location string in LiveData. updateLocation sets it inside viewModelScope, so
 * the value is assigned on the main dispatcher and observers see it there.
 */
package com.evdevan.xun.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class NewMapViewModel : ViewModel() {

    val locationLiveData = MutableLiveData<String>()

    fun updateLocation(location: String) {
        viewModelScope.launch {
            locationLiveData.value = location
        }
    }
}
