/*
 * Turns main-page tab titles into Baidu statistics events: each method matches a title against the
 * current locale's string resources and forwards an event id, with optional attributes, to
 * BaiDuStatCollect. The static first-stat flag, set through setIsLocalFirstStat, decides which of
 * two ids setBaiDuStatFromMainPage reports for a tab. setBaiDuStatNavigationBtnClick instead
 * reports a caller-supplied id, together with the tab type and the focused watch's device type.
 */
package com.evdevan.xun.utils;

import android.content.Context;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;

import java.util.HashMap;

/*
百度统计打点工具类
 */
public class BaiDuStatUtils {


    /**
     * Shared by all callers and starts false, so until setIsLocalFirstStat changes it the
     * main-page stats use each tab's second id.
     */
    private static Boolean isLocalFirstStat = false;

    public static Boolean getIsLocalFirstStat() {
        return isLocalFirstStat;
    }

    public static void setBaiDuStatFromMainPage(String title, Context context) {
        LogUtil.d("MainActivity >>>>>> setClick"+isLocalFirstStat);
        // A title that matches none of the five tabs sends no event. For example, the goods tab
        // sends -9 when the flag is true and -2 otherwise.
        if (title.equals(context.getString(R.string.goods))) {
            setFirstStatByDiffId(context,isLocalFirstStat, -9, -2);
        } else if (title.equals(context.getString(R.string.find))) {
            setFirstStatByDiffId(context,isLocalFirstStat, -8, -1);
        } else if (title.equals(context.getString(R.string.location))) {
            setFirstStatByDiffId(context,isLocalFirstStat, -6, -3);
        } else if (title.equals(context.getString(R.string.talk))) {
            setFirstStatByDiffId(context,isLocalFirstStat, -7, -4);
        } else if (title.equals(context.getString(R.string.device))) {
            setFirstStatByDiffId(context,isLocalFirstStat, -10, -5);
        }
    }

    public static void setIsLocalFirstStat(Boolean isLocalFirstStat) {
        BaiDuStatUtils.isLocalFirstStat = isLocalFirstStat;
    }

    /**
     * Reports exactly one id per call: firstId when isFirst is true, otherwise secondId.
     */
    public static void setFirstStatByDiffId(Context context, boolean isFirst, int firstId, int secondId) {
        if (isFirst) {
            BaiDuStatCollect.onBaiDuStatHandlerById(context, firstId);
        } else {
            BaiDuStatCollect.onBaiDuStatHandlerById(context, secondId);
        }
    }

    public static void setBaiDuStatNavigationBtnClick(String title, Context context, int id, BralalorApp app) {
        LogUtil.d("MainActivity >>>>>> setBaiDuStatNavigationBtnClick -- title = "+title+"  handId = "+id);
        if (title.equals(context.getString(R.string.goods))) {
            setNavigationVoid("store", context, id, app);
        } else if (title.equals(context.getString(R.string.find))) {
            setNavigationVoid("discover", context, id, app);
        } else if (title.equals(context.getString(R.string.location))) {
            setNavigationVoid("location", context, id, app);
        } else if (title.equals(context.getString(R.string.talk))) {
            setNavigationVoid("message", context, id, app);
        } else if (title.equals(context.getString(R.string.device))) {
            setNavigationVoid("device", context, id, app);
        } else if (title.equals(context.getString(R.string.total_sport_tab_title))){
            setNavigationVoid("sports", context, id, app);
        }

    }

    public static void setNavigationVoid(String type, Context context, int id, BralalorApp app) {
        HashMap map = new HashMap<>();
        map.put("type", type);
        // Requires a current user. device_type is added only when a focus watch is set, so the map
        // may hold just the type.
        if (app.getCurUser().getFocusWatch() != null) {
            map.put("device_type", app.getCurUser().getFocusWatch().getDeviceType());
        }
        LogUtil.e("setBaiDuStatNavigationBtnClick   map  = "+map+"  handId = "+id);
        BaiDuStatCollect.onBaiDuStatHandlerById(context, id, map);
    }


}
