/*
 * Line chart that paints coloured horizontal bands behind the plot and caps Y values at the left
 * axis maximum. When it caps a value, it keeps the original in the entry's data as "value|time".
 * Each onDraw caps values first, then draws the bands, then lets the base chart draw on top. On
 * touch-down, it refuses the gesture when the entry nearest the touch was capped, so capped points
 * are not highlighted.
 */
package com.evdevan.xun.GrowthRecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.newcharting.charts.LineChart;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.Entry;
import com.welderex.wear.BgColorBand;
import com.welderex.wear.ChartEntryData;
import com.welderex.wear.PixelPoint;
import com.welderex.wear.LineData;
import com.welderex.wear.ILineDataSet;
import com.welderex.wear.ILineScatterCandleRadarDataSet;

import java.util.ArrayList;

public class CustomLineChart extends LineChart {

    /**
     * Bands are painted only when this flag is true and the list is non-empty; both are set by the
     * public setters below.
     */
    private boolean drawBgColor =false;
    private ArrayList<BgColorBand> bgColors = new ArrayList<>();

    public CustomLineChart(Context context) {
        super(context);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each band spans the full X range and runs vertically from getFrom to getTo in left-axis
     * values, converted to pixels. The fields c and d of PixelPoint serve as pixel x and y. A
     * single Paint is reused and only its colour changes.
     */
    private void drawBgColors(Canvas canvas) {
        if (drawBgColor && !bgColors.isEmpty()) {
            Paint paint = new Paint();

            for (BgColorBand bgColorBand : bgColors) {
                PixelPoint ptMin = getPixelForValues(getXChartMin(), bgColorBand.getFrom(), YAxis.AxisDependency.LEFT);
                PixelPoint ptMax = getPixelForValues(getXChartMax(), bgColorBand.getTo(), YAxis.AxisDependency.LEFT);
                paint.setColor(bgColorBand.getColor());
                canvas.drawRect(new RectF((float)ptMin.c, (float)ptMin.d, (float)ptMax.c, (float)ptMax.d), paint);

            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Capping runs on every draw but acts only once per entry. A capped entry's Y equals the
        // maximum, which is not greater than it, so its saved original value is not overwritten
        // later.
        clampHighValues(getAxisLeft().getAxisMaximum());
        // Bands are painted before super.onDraw so the chart's lines and axes appear over them.
        drawBgColors(canvas);
        super.onDraw(canvas);
    }

    /**
     * Returns the closest entry of the first data set, in set order, whose getX() is within 20 chart
     * units of the touch value. Returns null when no set has one.
     */
    private Entry findNearestEntry(float touchX, float touchY) {
        if (getData() == null || getData().getDataSets() == null) {
            return null;
        }
        
        getAxisLeft().t();
        
        // 默认使用基础值，能换算触摸位置时使用触摸位置对应的X值
        float checkValue = getAxisLeft().t(); // 基础值
        // When the touch cannot be converted, checkValue stays at the axis base value taken above.
        PixelPoint value = getValuesByTouchPoint(touchX, touchY, YAxis.AxisDependency.LEFT);
        if (value != null) {
            checkValue = (float) value.c;
        }
        
        // 查找最接近的点
        for (int i = 0; i < getData().getDataSets().size(); i++) {
            ILineScatterCandleRadarDataSet set = getData().getDataSets().get(i);
            
            Entry closestEntry = null;
            float minDistance = Float.MAX_VALUE;
            
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                if (entry == null) {
                    continue;
                }
                
                // Only X distance counts; Y is ignored. On ties, the earlier entry wins because
                // the comparison is strict. For example, with checkValue 100 and entries at 85 and
                // 110, the distances are 15 and 10, so 110 is kept and returned because 10 < 20.
                float distance = Math.abs(entry.getX() - checkValue);
                if (distance < minDistance) {
                    minDistance = distance;
                    closestEntry = entry;
                }
            }
            
            // 如果找到最接近的点且距离在可接受范围内
            if (closestEntry != null && minDistance < 20f) { // 容差值为20
                return closestEntry;
            }
        }
        
        return null;
    }
    
    /**
     * Entry data is cast to String, so data of any other type throws ClassCastException. The
     * original value is saved only when the data has at least 8 characters, keeping the first 8 as
     * the time part. For example, Y 250 with a maximum of 200 and data "abcdefghij" becomes Y 200
     * with data "250.0|abcdefgh". Shorter or null data is still capped but loses the original
     * value.
     */
    private void clampHighValues(float highValue) {
        if (getData() == null || getData().getDataSets() == null) {
            return;
        }
        
        for (int i = 0; i < getData().getDataSets().size(); i++) {
            ILineScatterCandleRadarDataSet set = getData().getDataSets().get(i);
            
            for (int j = 0; j < set.getEntryCount(); j++) {
                ChartEntryData entry = set.getEntryForIndex(j);
                if ( entry == null) {
                    continue;
                }
                
                float originValue = entry.getY();
                if (originValue > highValue) {
                    // 将超出上限的值压到上限，并在数据中保存原始值
                    entry.setY(highValue);
                    String valuestr = (String)entry.getData();
                    if (valuestr != null) {
                        if (valuestr.length() >= 8) {
                            String timeStr = valuestr.substring(0, 8);
                            String valuestr2 = String.valueOf(originValue);
                            entry.setData(valuestr2 + "|" + timeStr);
                        }
                    }
                    
                }
            }
        }
    }
    
    /**
     * Only entries rewritten by clampHighValues contain "|". Data without it, or whose part before
     * "|" fails to parse, counts as not over the threshold.
     */
    private boolean isEntryOverThreshold(Entry entry, float threshold) {
        if (entry == null) {
            return false;
        }
        
        String value = (String) entry.getData();
        if (value != null) {
            if (value.contains("|")) {
                try {
                    // "数值|时间" 格式，取原始数值比较
                    String numericValue = value.split("\\|")[0];
                    float originalValue = Float.parseFloat(numericValue);
                    return originalValue > threshold;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN tells Android this view does not handle the gesture, so
        // the later move and up events of that gesture are not delivered here either.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {


            // 查找最近的数据点
            Entry nearestEntry = findNearestEntry(event.getX(), event.getY());
            
            // 如果是被截断到上限的数据点，不交给默认处理
            if (nearestEntry != null && isEntryOverThreshold(nearestEntry,getAxisLeft().getAxisMaximum())) {
                return false;  // 不进行默认高亮
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show on the next
     * draw.
     */
    public void setBgColor(ArrayList<BgColorBand> bgColors) {
        this.bgColors = bgColors;
    }

    public void setDrawBgColor(boolean drawBgColor) {
        this.drawBgColor = drawBgColor;
    }

    /**
     * A new list is assigned instead of clearing the current one, so a list the caller passed to
     * setBgColor is left unchanged.
     */
    public void clearBgColors() {
        bgColors = new ArrayList<>();
    }
}
