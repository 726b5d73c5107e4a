/*
 * Declares an offline-location view model that adds nothing to BaseViewModel.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.base.BaseViewModel

class OfflineLocationOffViewModel : BaseViewModel()
