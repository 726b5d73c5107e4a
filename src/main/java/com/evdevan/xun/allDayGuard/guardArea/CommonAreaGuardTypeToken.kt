package com.evdevan.xun.allDayGuard.guardArea

import com.google.gson.reflect.TypeToken
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard

/**
 * TypeToken for Gson parsing of CommonAreaGuard
 */
class CommonAreaGuardTypeToken : TypeToken<CommonAreaGuard>()
