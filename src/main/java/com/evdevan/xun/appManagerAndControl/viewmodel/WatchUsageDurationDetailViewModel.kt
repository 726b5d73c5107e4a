/*
 * Empty view model extending BaseViewModel, adding no state or methods.
 */
package com.evdevan.xun.appManagerAndControl.viewmodel

import com.evdevan.xun.base.BaseViewModel

class WatchUsageDurationDetailViewModel : BaseViewModel() {

}
