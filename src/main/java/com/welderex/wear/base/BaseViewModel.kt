/*
 * Base ViewModel whose companion holds a lazily computed tag naming this base class.
 */
package com.welderex.wear.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    companion object {
        val TAG: String by lazy {
            BaseViewModel::class.java.simpleName
        }
    }
}
