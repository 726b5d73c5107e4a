/*
 * Gives Gson the full DangerousAreaGuard type through an empty TypeToken subclass.
 */
package com.evdevan.xun.allDayGuard.areaDangerousToGuard

import com.google.gson.reflect.TypeToken
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuard

class DangerousAreaGuardTypeToken : TypeToken<DangerousAreaGuard>()
