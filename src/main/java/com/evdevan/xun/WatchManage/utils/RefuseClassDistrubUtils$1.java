/*
 * Captures the generic type List<HolidayBean> so Gson can deserialize a JSON array into it.
 */
package com.evdevan.xun.WatchManage.utils;

import com.google.gson.reflect.TypeToken;
import com.evdevan.xun.beans.HolidayBean;

import java.util.List;

class RefuseClassDistrubUtils$1 extends TypeToken<List<HolidayBean>> {
    RefuseClassDistrubUtils$1() {
    }
}
