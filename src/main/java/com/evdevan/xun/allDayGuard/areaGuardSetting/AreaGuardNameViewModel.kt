/*
 * Declares the screen's view model, which adds nothing to BaseViewModel.
 */
package com.evdevan.xun.allDayGuard.areaGuardSetting

import com.evdevan.xun.base.BaseViewModel

class AreaGuardNameViewModel : BaseViewModel() {
}
