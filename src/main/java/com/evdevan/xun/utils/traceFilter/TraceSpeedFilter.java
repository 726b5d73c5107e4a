/*
 * Removes drifted GPS points from a trace in place. For each point it takes the straight-line
 * speed from the point before it, in metres per hour, and compares that speed with a limit chosen
 * by the earlier point's activity status; a later point that is too fast is dropped unless it is
 * exempt. There are two parallel paths: one for PointInfoBaidu lists, and one for
 * GuardMapTraceItemBean lists with an optional keep callback. Before filtering, each path marks
 * runs of fast edges between stationary points with status 99. The filter loop then skips every
 * edge touching a marked point, so those points survive.
 */
package com.evdevan.xun.utils.traceFilter;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evdevan.xun.allDayGuard.GuardMap.bean.GuardMapTraceItemBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PointInfoBaidu;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 按「前点 vs 后点」距离/耗时算速度，超过前点活动状态限速则删除后点。
 * <p>
 * 速度单位：<strong>米/小时</strong>。距离为相邻两点直线距离，非道路。
 * <p>
 * <strong>高速标记：</strong>相邻两点满足：
 * <ul>
 *   <li>两端活动状态均为 <strong>1 或 10</strong>（静止）；</li>
 *   <li>直线平均速 <strong>＞ {@value #SPEED_HIGHWAY_THRESHOLD_METERS_PER_HOUR}</strong> 米/小时（即 <strong>＞ {@value #SPEED_HIGHWAY_THRESHOLD_KMH}</strong> km/h）。</li>
 * </ul>
 * 连续满足的相邻边合并为一段，段内点数不少于 4 时，将段内点的 {@link GuardMapTraceItemBean#setActiveStatus}（监护）或
 * {@link PointInfoBaidu#active_status} 写为 {@link #ACTIVE_STATUS_APP_HIGH_SPEED}，<b>不删除点</b>。
 * 带该标记的点不参与后续限速删点。
 */
public final class TraceSpeedFilter {

    /** <strong>高速判定阈值：速度 ＞。</strong>与 km/h 对应：{@value #SPEED_HIGHWAY_THRESHOLD_KMH} km/h = 此值米/小时。 */
    public static final float SPEED_HIGHWAY_THRESHOLD_METERS_PER_HOUR = 100_000f;
    /** 同上，km/h */
    public static final float SPEED_HIGHWAY_THRESHOLD_KMH = 100f;

    /** 高速折线区间的活动状态标记值。 */
    public static final int ACTIVE_STATUS_APP_HIGH_SPEED = 99;

    /**
     * String form of the mark, because guard items hold their activity status as text. It is
     * written by applyAppHighSpeedMarkGuard and compared with TextUtils.equals in the guard
     * filter.
     */
    private static final String ACTIVE_STATUS_APP_HIGH_SPEED_TAG = String.valueOf(ACTIVE_STATUS_APP_HIGH_SPEED);

    /**
     * All members are static; the private constructor keeps the class from being instantiated.
     */
    private TraceSpeedFilter() {
    }

    /**
     * Returns Integer.MIN_VALUE for an empty or non-numeric status. That value is neither 1 nor
     * 10, so such a point can never start or extend a high-speed run.
     */
    private static int parseGuardActiveStatus(GuardMapTraceItemBean item) {
        if (TextUtils.isEmpty(item.getActiveStatus())) {
            return Integer.MIN_VALUE;
        }
        try {
            return Integer.parseInt(item.getActiveStatus());
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    private static boolean isMotionless1Or10(int activeStatus) {
        return activeStatus == 1 || activeStatus == 10;
    }

    /**
     * Looks up the limit, in metres per hour, from the earlier point's status: 1 or 10 gives 3000,
     * 2 gives 30000, 3 or 4 gives 10000 and 9 gives 150000. Any other value, including the mark 99
     * and Integer.MIN_VALUE, falls back to 500000.
     */
    private static float getSpeedLimit(int activeStatus) {
        switch (activeStatus) {
            case 1:
            case 10:
                return SPEED_MOTIONLESS_LIMIT;
            case 2:
                return SPEED_RIDE_LIMIT;
            case 3:
            case 4:
                return SPEED_WALK_LIMIT;
            case 9:
                return SPEED_CAR_LIMIT;
            default:
                return SPEED_FILTER_LIMIT;
        }
    }

    /**
     * Speed of the edge from point edgeIndex to edgeIndex+1, so edgeIndex must be below size-1.
     * NaN means no usable speed: missing coordinates, a timestamp that does not convert, zero
     * elapsed time, or under 1 m of movement. Because NaN compares false, callers treat it as not
     * fast.
     */
    private static float computePointInfoSegmentSpeedMetersPerHour(ArrayList<PointInfoBaidu> pointInfolistGood, int edgeIndex) {
        PointInfoBaidu p1 = pointInfolistGood.get(edgeIndex);
        PointInfoBaidu p2 = pointInfolistGood.get(edgeIndex + 1);
        if (p1.mLatlng == null || p2.mLatlng == null) {
            return Float.NaN;
        }
        Date curDate = TimeUtil.getDataFromTimeStamp(p2.mTimeStamp);
        Date lastDate = TimeUtil.getDataFromTimeStamp(p1.mTimeStamp);
        if (curDate == null || lastDate == null) {
            return Float.NaN;
        }
        float dis = (float) DistanceUtil.getDistance(p1.mLatlng, p2.mLatlng);
        // Converts milliseconds to hours. For example, 2000 m over 60000 ms gives 2000 / (1/60) =
        // 120000 m/h, which is above the 100000 m/h highway threshold.
        float lastHour = (float) (curDate.getTime() - lastDate.getTime()) / (1000f * 60f * 60f);
        if (lastHour == 0 || dis < 1) {
            return Float.NaN;
        }
        return dis / lastHour;
    }

    /**
     * Same result as the PointInfoBaidu version, but built from the BD09 coordinates of each
     * position. It has no 1 m minimum, so two points at the same spot give 0 rather than NaN.
     */
    private static float computeGuardSegmentSpeedMetersPerHour(List<GuardMapTraceItemBean> listData, int edgeIndex) {
        GuardMapTraceItemBean lastPointData = listData.get(edgeIndex);
        GuardMapTraceItemBean curPointData = listData.get(edgeIndex + 1);
        if (lastPointData.getPosition() == null || curPointData.getPosition() == null) {
            return Float.NaN;
        }
        float dis = (float) DistanceUtil.getDistance(
                new LatLng(lastPointData.getPosition().latitudeBD09, lastPointData.getPosition().longitudeBD09),
                new LatLng(curPointData.getPosition().latitudeBD09, curPointData.getPosition().longitudeBD09));
        Date curDate = TimeUtil.getDataFromTimeStamp(curPointData.getTimeStamp());
        Date lastDate = TimeUtil.getDataFromTimeStamp(lastPointData.getTimeStamp());
        if (curDate == null || lastDate == null) {
            return Float.NaN;
        }
        float lastHour = (float) (curDate.getTime() - lastDate.getTime()) / (1000f * 60f * 60f);
        if (lastHour == 0) {
            return Float.NaN;
        }
        return dis / lastHour;
    }

    /**
     * 相邻两点两端均为 1/10 且速度＞阈值时返回 true。
     */
    private static boolean isMotionlessHighSpeedEdgePointInfo(ArrayList<PointInfoBaidu> pointInfolistGood, int edgeIndex) {
        PointInfoBaidu p1 = pointInfolistGood.get(edgeIndex);
        PointInfoBaidu p2 = pointInfolistGood.get(edgeIndex + 1);
        // Both ends must have status 1 or 10. An already marked point (99) fails this check, so a
        // run cannot extend through a point that is already marked.
        if (!(isMotionless1Or10(p1.active_status) && isMotionless1Or10(p2.active_status))) {
            return false;
        }
        float v = computePointInfoSegmentSpeedMetersPerHour(pointInfolistGood, edgeIndex);
        return !Float.isNaN(v) && v > SPEED_HIGHWAY_THRESHOLD_METERS_PER_HOUR;
    }

    private static boolean isMotionlessHighSpeedEdgeGuard(List<GuardMapTraceItemBean> listData, int edgeIndex) {
        int a1 = parseGuardActiveStatus(listData.get(edgeIndex));
        int a2 = parseGuardActiveStatus(listData.get(edgeIndex + 1));
        if (!(isMotionless1Or10(a1) && isMotionless1Or10(a2))) {
            return false;
        }
        float v = computeGuardSegmentSpeedMetersPerHour(listData, edgeIndex);
        return !Float.isNaN(v) && v > SPEED_HIGHWAY_THRESHOLD_METERS_PER_HOUR;
    }

    /**
     * runStart and runEndInclusive are point indices, not edge indices. Three consecutive fast
     * edges cover four points and get marked; one or two edges cover only two or three points and
     * are left alone.
     */
    private static void applyAppHighSpeedMarkPointInfo(ArrayList<PointInfoBaidu> pointInfolistGood, int runStart, int runEndInclusive) {
        // 段内少于 4 个点不标记
        if (runEndInclusive - runStart + 1 < 4) {
            return;
        }
        for (int k = runStart; k <= runEndInclusive; k++) {
            pointInfolistGood.get(k).active_status = ACTIVE_STATUS_APP_HIGH_SPEED;
        }
    }

    /**
     * Guard counterpart; it writes the string tag so that the guard filter's TextUtils.equals
     * check matches.
     */
    private static void applyAppHighSpeedMarkGuard(List<GuardMapTraceItemBean> listData, int runStart, int runEndInclusive) {
        // 段内少于 4 个点不标记
        if (runEndInclusive - runStart + 1 < 4) {
            return;
        }
        for (int k = runStart; k <= runEndInclusive; k++) {
            listData.get(k).setActiveStatus(ACTIVE_STATUS_APP_HIGH_SPEED_TAG);
        }
    }

    /**
     * 对满足高速条件的折线打 active_status，避免后续速度过滤再删；不删点。<p>
     * 逐条相邻边判定；连续满足的边合并为一段，从段首下标到段尾下标打同一标记。
     */
    private static void markAppHighSpeedSegmentsPointInfo(ArrayList<PointInfoBaidu> pointInfolistGood) {
        int size = pointInfolistGood.size();
        if (size < 2) {
            return;
        }
        // markFirst is the first point of the open run, or -1 when no run is open; markLast is the
        // end point of the latest fast edge. Example: if edges 2, 3 and 4 are fast and edge 5 is
        // not, the run ends with markFirst 2 and markLast 5, and points 2 to 5 are marked when
        // edge 5 fails.
        int markFirst = -1;
        int markLast = -1;
        for (int j = 0; j < size - 1; j++) {
            if (!isMotionlessHighSpeedEdgePointInfo(pointInfolistGood, j)) {
                if (markFirst >= 0) {
                    applyAppHighSpeedMarkPointInfo(pointInfolistGood, markFirst, markLast);
                    markFirst = -1;
                }
                continue;
            }
            if (markFirst < 0) {
                markFirst = j;
                markLast = j + 1;
            } else if (markLast == j) {
                markLast = j + 1;
            } else {
                applyAppHighSpeedMarkPointInfo(pointInfolistGood, markFirst, markLast);
                markFirst = j;
                markLast = j + 1;
            }
        }
        // A run that reaches the last edge has no failing edge after it, so it is applied only
        // here, after the loop.
        if (markFirst >= 0) {
            applyAppHighSpeedMarkPointInfo(pointInfolistGood, markFirst, markLast);
        }
    }

    /**
     * Same run tracking as the PointInfoBaidu version, over guard items whose statuses are parsed
     * from text.
     */
    private static void markAppHighSpeedSegmentsGuard(List<GuardMapTraceItemBean> listData) {
        int size = listData.size();
        if (size < 2) {
            return;
        }
        int markFirst = -1;
        int markLast = -1;
        for (int j = 0; j < size - 1; j++) {
            if (!isMotionlessHighSpeedEdgeGuard(listData, j)) {
                if (markFirst >= 0) {
                    applyAppHighSpeedMarkGuard(listData, markFirst, markLast);
                    markFirst = -1;
                }
                continue;
            }
            if (markFirst < 0) {
                markFirst = j;
                markLast = j + 1;
            } else if (markLast == j) {
                markLast = j + 1;
            } else {
                applyAppHighSpeedMarkGuard(listData, markFirst, markLast);
                markFirst = j;
                markLast = j + 1;
            }
        }
        if (markFirst >= 0) {
            applyAppHighSpeedMarkGuard(listData, markFirst, markLast);
        }
    }

    /**
     * 「保留该点」判断：由调用方传入，对超速的后点返回 true 时保留该点不删除。
     */
    public interface GuardPointKeepChecker {
        /**
         * Called only after the later point has been found too fast and has passed the type and
         * status-11 exemptions. Returning true keeps the point, and it becomes the earlier point
         * of the next comparison.
         */
        boolean shouldKeep(GuardMapTraceItemBean item);
    }

    /**
     * Edits the list in place; a null list or one with fewer than two points is only logged.
     * Marking runs first is required: the loop skips edges touching a status-99 point, and without
     * the marks those points would face the speed check and could be deleted.
     */
    public static void filterPointInfoBySpeed(ArrayList<PointInfoBaidu> pointInfolistGood) {
        float lastdis;
        float lastHour;
        Date curDate;
        Date lastDate;
        PointInfoBaidu lastPointData;
        PointInfoBaidu curPointData;
        if (pointInfolistGood == null || pointInfolistGood.size() < 2) {
            LogUtil.e("speedFilter not enough points.");
            return;
        }
        markAppHighSpeedSegmentsPointInfo(pointInfolistGood);
        for (int i = 0; i < pointInfolistGood.size() - 1; i++) {
            lastPointData = pointInfolistGood.get(i);
            curPointData = pointInfolistGood.get(i + 1);
            if (lastPointData.mLatlng == null || curPointData.mLatlng == null) {
                continue;
            }
            // Marked points are exempt from deletion, and an edge into or out of a marked point is
            // not checked at all.
            if (lastPointData.active_status == ACTIVE_STATUS_APP_HIGH_SPEED
                    || curPointData.active_status == ACTIVE_STATUS_APP_HIGH_SPEED) {
                continue;
            }
            curDate = TimeUtil.getDataFromTimeStamp(curPointData.mTimeStamp);
            lastDate = TimeUtil.getDataFromTimeStamp(lastPointData.mTimeStamp);
            if (curDate == null || lastDate == null) {
                continue;
            }
            lastdis = (float) DistanceUtil.getDistance(lastPointData.mLatlng, curPointData.mLatlng);
            // If the later timestamp is earlier than the previous one, the hours come out negative
            // and so does the speed. A negative speed is below every limit, so the point is kept.
            lastHour = (float) (curDate.getTime() - lastDate.getTime()) / (1000 * 60 * 60);
            if (lastHour == 0 || lastdis < 1) {
                continue;
            }
            // Only strictly slower speeds pass. For example, with status 3, 5000 m in 0.5 h is
            // 10000 m/h, equal to the walk limit, so the later point is deleted unless exempt.
            if (lastdis / lastHour < getSpeedLimit(lastPointData.active_status)) {
                continue;
            }
            // A later point with a null type, type "G", or status 11 is never deleted here.
            if (curPointData.type == null) {
                continue;
            }
            if (("G".equals(curPointData.type)) || (curPointData.active_status == 11)) {
                continue;
            }
            // After the removal, i-- makes the next pass compare the same earlier point with its
            // new follower. This way a burst of several drifted points is removed against one
            // anchor.
            pointInfolistGood.remove(i + 1);
            i--;
        }

        LogUtil.e("TraceSpeedFilter.filterPointInfoBySpeed size = " + pointInfolistGood.size());
    }

    /**
     * 按监护轨迹相邻点/活动状态限速剔除飘点；{@code keepChecker} 为 {@code null} 时不做额外保留判断。
     */
    public static void filterGuardTraceBySpeed(List<GuardMapTraceItemBean> listData, GuardPointKeepChecker keepChecker) {
        float lastdis;
        float lastHour;
        Date curDate;
        Date lastDate;
        GuardMapTraceItemBean lastPointData;
        GuardMapTraceItemBean curPointData;
        if (listData == null || listData.size() < 2) {
            LogUtil.e("guard speedFilter not enough points.");
            return;
        }
        // Marking must come before the loop for the same reason as in filterPointInfoBySpeed.
        markAppHighSpeedSegmentsGuard(listData);
        for (int i = 0; i < listData.size() - 1; i++) {
            lastPointData = listData.get(i);
            curPointData = listData.get(i + 1);
            if (lastPointData.getPosition() == null || curPointData.getPosition() == null) {
                continue;
            }

            if (TextUtils.equals(lastPointData.getActiveStatus(), ACTIVE_STATUS_APP_HIGH_SPEED_TAG)
                    || TextUtils.equals(curPointData.getActiveStatus(), ACTIVE_STATUS_APP_HIGH_SPEED_TAG)) {
                continue;
            }
            curDate = TimeUtil.getDataFromTimeStamp(curPointData.getTimeStamp());
            lastDate = TimeUtil.getDataFromTimeStamp(lastPointData.getTimeStamp());
            if (curDate == null || lastDate == null) {
                continue;
            }
            lastdis = (float) DistanceUtil.getDistance(new LatLng(lastPointData.getPosition().latitudeBD09, lastPointData.getPosition().longitudeBD09), new LatLng(curPointData.getPosition().latitudeBD09, curPointData.getPosition().longitudeBD09));
            lastHour = (float) (curDate.getTime() - lastDate.getTime()) / (1000 * 60 * 60);
            // Unlike the PointInfoBaidu path, there is no 1 m minimum here: zero distance gives
            // speed 0, which stays under every limit.
            if (lastHour == 0) {
                continue;
            }
            // If the earlier point's status is empty or non-numeric, the 500000 m/h default limit
            // stays in place.
            float limit = SPEED_FILTER_LIMIT;
            if (!TextUtils.isEmpty(lastPointData.getActiveStatus())) {
                try {
                    limit = getSpeedLimit(Integer.parseInt(lastPointData.getActiveStatus()));
                } catch (Exception e) {
                    // parse failed
                }
            }
            if (lastdis / lastHour < limit) {
                continue;
            }
            // Type 1 and status "11" exempt the later point before keepChecker is consulted.
            if (curPointData.getType() == 1) {
                continue;
            }
            if ((TextUtils.equals("11", curPointData.getActiveStatus()))) {
                continue;
            }
            if (keepChecker != null && keepChecker.shouldKeep(curPointData)) {
                continue;
            }
            // Same i-- re-anchoring as the PointInfoBaidu path.
            listData.remove(i + 1);
            i--;
        }

        LogUtil.e("TraceSpeedFilter.filterGuardTraceBySpeed size = " + listData.size());
    }

    /**
     * All five limits are in metres per hour, the same unit as the computed speeds; for example,
     * 500 * 1000 = 500000 m/h, which is 500 km/h. A speed equal to a limit already counts as too
     * fast.
     */
    private static final float SPEED_FILTER_LIMIT = 500 * 1000;      //500kmH以上
    private static final float SPEED_CAR_LIMIT = 150 * 1000;        //150kmH以上
    private static final float SPEED_RIDE_LIMIT = 30 * 1000;        //30kmH以上
    private static final float SPEED_WALK_LIMIT = 10 * 1000;        //10kmH以上
    private static final float SPEED_MOTIONLESS_LIMIT = 3 * 1000;         //3kmH以上
}
