package com.evdevan.xun.allDayGuard.guardArea

import com.google.gson.reflect.TypeToken
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuard

/**
 * TypeToken for Gson parsing of DangerousAreaGuard
 */
class DangerousAreaGuardTypeToken : TypeToken<DangerousAreaGuard>()
