/*
 * Draws a seven-day stacked bar chart in which each weekday slot, Monday first, shows four
 * coloured layers sized from an entry's four percent values. The bars sit over five dashed grid
 * lines labelled from 100% down to 0. setEmotionDatas copies the entries and invalidates. onDraw
 * then recomputes the layout from the current size in calcLayout and paints the grid, the labels,
 * and either the bars or an empty-state message. drawBars fills touchRects, which onTouchEvent
 * reads to find the tapped slot, store it in selectedIndex for darker drawing and notify the
 * listener.
 */
package com.evdevan.xun.healthV3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.welderex.wear.WeekStat;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmotionBarView extends View {

    /**
     * Resource ids for the four layers, bottom layer first; initPaints and setPaintColor resolve
     * them to colours.
     */
    private final static int[] BAR_COLORS = {
            R.color.health_emotion_bar_1, R.color.health_emotion_bar_2,
            R.color.health_emotion_bar_3, R.color.health_emotion_bar_4,
    };
    // 点击监听器接口
    public interface OnItemClickListener {
        /**
         * position is the index in the list given to setEmotionDatas, not the weekday slot.
         */
        void onItemClick(int position, WeekStat data);
    }
    private OnItemClickListener itemClickListener;
    private Paint dashPaint;
    private Paint textPaint;
    private int chartWidth = 0;
    private int bottomLine;
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private float textSize = 16;
    private Paint titlePaint;
    /**
     * -1 means not set. calcLayout then replaces it with 16dp on the first draw, unless
     * setBarWidth has supplied a width.
     */
    private int barWidth = -1;
    private int barInterval = 0;
    /**
     * Pixels per percentage point, so a layer of p percent is p times this tall; calcLayout sets
     * it.
     */
    private float unitHeight = 2;
    private int lineInterval = 0;
    private int gap = 0;
    private List<WeekStat> emotionDatas;
    private int offsetX = 0;
    private Paint barPaint0, barPaint1, barPaint2, barPaint3;
    /**
     * Weekday slot 0 to 6 of the highlighted bar, or -1 for none.
     */
    private int selectedIndex = -1; // 当前选中项
    /**
     * Seven tap areas, one per weekday slot, filled by drawBars and read by onTouchEvent. An empty
     * rectangle matches no touch.
     */
    private RectF[] touchRects;   // 触摸区域数组
    private RectF[] barRects;   // bar区域数组

    public EmotionBarView(Context context){
        this(context, null);
    }

    public EmotionBarView(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public EmotionBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initPaints();
        initLists();
    }
    private void initLists() {
        emotionDatas = new ArrayList<>();
        touchRects = new RectF[7];  // 初始化触摸区域数组
        for (int i = 0; i < 7; i++) {
            touchRects[i] = new RectF();
        }
    }
    private void initPaints() {
        dashPaint = new Paint();
        // Dashes and gaps are 10 raw pixels each, not dp.
        float[] intervals = {10f, 10};
        DashPathEffect pathEffect = new DashPathEffect(intervals, 0);
        dashPaint.setPathEffect(pathEffect);
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(getResources().getColor(R.color.health_emotion_bar_line));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.health_emotion_bar_text));
        textSize = dpToPx(getContext(), 12);
        textPaint.setTextSize(textSize);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(dpToPx(getContext(), 15));
        titlePaint.setColor(getResources().getColor(R.color.health_emotion_bar_text));

        barPaint0 = new Paint();
        barPaint0.setAntiAlias(true);
        barPaint1 = new Paint();
        barPaint1.setAntiAlias(true);
        barPaint2 = new Paint();
        barPaint2.setAntiAlias(true);
        barPaint3 = new Paint();
        barPaint3.setAntiAlias(true);
        barPaint0.setColor(getResources().getColor(BAR_COLORS[0]));
        barPaint1.setColor(getResources().getColor(BAR_COLORS[1]));
        barPaint2.setColor(getResources().getColor(BAR_COLORS[2]));
        barPaint3.setColor(getResources().getColor(BAR_COLORS[3]));
    }
    /**
     * All slots share the four paints, so this runs before each bar. It sets the darkened colours
     * for the selected slot i and the base colours for every other slot.
     */
    private void setPaintColor(int i) {
        int color0, color1, color2, color3;
        color0 = getResources().getColor(BAR_COLORS[0]);
        color1 = getResources().getColor(BAR_COLORS[1]);
        color2 = getResources().getColor(BAR_COLORS[2]);
        color3 = getResources().getColor(BAR_COLORS[3]);

        barPaint0.setColor(selectedIndex == i ? adjustBrightness(color0, -30) : color0);
        barPaint1.setColor(selectedIndex == i ? adjustBrightness(color1, -30) : color1);
        barPaint2.setColor(selectedIndex == i ? adjustBrightness(color2, -30) : color2);
        barPaint3.setColor(selectedIndex == i ? adjustBrightness(color3, -30) : color3);
    }
    /**
     * Scales the HSV value by (100 + percent) / 100 and clamps it at 1, keeping hue and
     * saturation. With -30, a value of 0.8 becomes 0.56.
     */
    private int adjustBrightness(int color, int percent) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = hsv[2] * (100 + percent) / 100.0f;
        hsv[2] = Math.min(hsv[2], 1.0f);
        return Color.HSVToColor(hsv);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads the spec sizes directly. The 40dp kept off chartWidth on the right holds the
        // percent labels, which start 5dp past the chart.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        chartWidth = measuredWidth - dpToPx(getContext(),40);
        gap = dpToPx(getContext(), 3);
        LogUtil.e("EmotionBarView onMeasure mWidth = "+chartWidth);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calcLayout();
        drawGridLines(canvas);  // 绘制网格线
        drawPercentLabels(canvas); // 绘制百分比标签
        drawWeekLabels(canvas);    // 绘制星期标签
        if(emotionDatas != null && emotionDatas.size() != 0){
            drawBars(canvas);      // 绘制情绪柱状条
        }else{
            drawEmptyState(canvas);// 绘制无数据提示
        }
    }
    // ==================== 绘制逻辑 ====================
    private void calcLayout() {
        // Runs on every draw, so size changes take effect without further calls. The height minus
        // one text ascent, 12dp and five 1dp lines is split into four grid bands using integer
        // division. At density 1, a 200px height with an 11px ascent gives (200 - 11 - 12 - 5) / 4
        // = 43, so bottomLine is 172 and unitHeight is 1.72.
        float textHeight = Math.abs(textPaint.getFontMetrics().ascent);
        lineInterval = (int) (getHeight() - textHeight - dpToPx(getContext(), 12) - dpToPx(getContext(), 1) * 5) / 4;

        // 初始化柱子宽度和间隔
        if (barWidth == -1) { // 如果用户未设置则使用默认值
            barWidth = dpToPx(getContext(), 16);
        }
        // The 7 × 5dp term holds back an extra margin from the spacing. With chartWidth 320,
        // barWidth 16 and density 1, this gives (320 - 112 - 35) / 6 = 28.
        barInterval = (chartWidth - barWidth * 7 - dpToPx(getContext(), 5) * 7) / 6;

        unitHeight = lineInterval * 4 / 100F;
        bottomLine = lineInterval * 4;

        LogUtil.e("EmotionBarView calSightPositionData barInteval = " + barInterval);
        LogUtil.e("EmotionBarView calSightPositionData lineInteval = " + lineInterval + " | unit = " + unitHeight + " | bottomLine = " + bottomLine);

        // 计算全局偏移量（居中布局）
        int totalBarsWidth = 7 * barWidth + 6 * barInterval;
        // With the numbers above, 7 × 16 + 6 × 28 = 280, so offsetX = (320 - 280) / 2 = 20. When
        // the bars are wider than the chart, the negative result is clamped to 0.
        offsetX = (chartWidth - totalBarsWidth) / 2;
        offsetX = Math.max(offsetX, 0); // 确保不为负数
        LogUtil.e("全局偏移量：" + offsetX);
    }
    private void drawGridLines(Canvas canvas) {
        // 绘制5条水平虚线
        float right = chartWidth;
        for (int i = 0; i < 5; i++) {
            // Line i sits at i × lineInterval, so the fifth line is the 0% baseline at bottomLine.
            canvas.drawLine(0, lineInterval * i,  right, lineInterval * i, dashPaint);
        }
    }
    private void drawPercentLabels(Canvas canvas) {
        float right = chartWidth + dpToPx(getContext(), 5);
        float textHeight = Math.abs(textPaint.getFontMetrics().ascent);
        // Each label's baseline is pushed down by one ascent so the text hangs just below its
        // line. The 0 label has its baseline on bottomLine and is drawn only when hasEmotionData
        // allows it.
        canvas.drawText("100%", right, textHeight, textPaint);
        canvas.drawText("75%", right, textHeight + lineInterval, textPaint);
        canvas.drawText("50%", right, textHeight + lineInterval * 2, textPaint);
        canvas.drawText("25%", right, textHeight + lineInterval * 3, textPaint);
        if(hasEmotionData()){
            canvas.drawText("0", right, lineInterval * 4, textPaint);
        }
    }
    private void drawWeekLabels(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            String day = getDayLabel(i);
            float textWidth = textPaint.measureText(day);
            // 计算当前星期标签的中心位置
            float the_x = offsetX + i * (barInterval + barWidth) + barWidth / 2f - textWidth / 2f;
            canvas.drawText(day, the_x, getHeight() - dpToPx(getContext(), 4), textPaint);
        }
    }
    private void drawBars(Canvas canvas) {
        if(barRects == null || barRects.length != 7){
            barRects = new RectF[7];
        }
        for (int i = 0; i < 7; i++) {
            if(barRects[i] == null){
                barRects[i] = new RectF();
            }
            int barIndex = -1;
            // A slot takes the first entry whose date falls on that weekday. Later entries for the
            // same weekday are ignored. A slot with no entry draws nothing, and its touch
            // rectangle stays empty.
            for (int j = 0; j < emotionDatas.size(); j++) {
                int index = getWeekIndex(emotionDatas.get(j).getDate());
                if (i == index) {
                    barIndex = j;
                    break;
                }
            }
            if (barIndex != -1) {
                WeekStat data = emotionDatas.get(barIndex);
                int stat1, stat2, stat3, stat4;
                stat1 = data.getBottomPercent();
                stat2 = data.getLowerPercent();
                stat3 = data.getUpperPercent();
                stat4 = data.getTopPercent();
                int left = offsetX + i * (barInterval + barWidth);
                int right = left + barWidth;
                // 计算各图层垂直位置（从底向上）
                int y1 = bottomLine - (int) (stat1 * unitHeight);
                // Each layer stacks on the one below, and each height is truncated separately.
                // With unitHeight 1.72 and percents 40, 30, 20 and 10: y1 = 172 - 68 = 104, y2 =
                // 104 - 51 = 53, y3 = 53 - 34 = 19 and y4 = 19 - 17 = 2. A full 100% can therefore
                // end a few pixels short of the top line.
                int y2 = y1 - (int) (stat2 * unitHeight);
                int y3 = y2 - (int) (stat3 * unitHeight);
                int y4 = y3 - (int) (stat4 * unitHeight);
                // The tap area reaches 20px beyond each side of the bar and spans from the bar's
                // top down to the baseline.
                RectF touchRegion = new RectF(left - 20, y4, right + 20, bottomLine);
                // 设置颜色，选中项颜色加深
                setPaintColor(i);
                // 绘制堆叠条
                canvas.drawRect(left, y1, right, bottomLine, barPaint0);    // 第四层
                canvas.drawRect(left, y2, right, y1, barPaint1);  // 第三层
                canvas.drawRect(left, y3, right, y2, barPaint2);  // 第二层
                canvas.drawRect(left, y4, right, y3, barPaint3);    // 第一层
                // min and max keep the rectangle ordered even if a percent is negative. With
                // non-negative values it simply runs from y4 to bottomLine.
                float barTop = Math.min(y1, Math.min(y2, Math.min(y3, y4)));
                float barBottom = Math.max(bottomLine, Math.max(y1, Math.max(y2, y3)));
                barRects[i] = new RectF(left, barTop, right, barBottom);
                touchRects[i] = touchRegion;
            }
        }
    }
    // 获取星期标签
    private String getDayLabel(int i) {
        // Slots 0 to 6 map to the labels "1" to "7"; any other index gives the empty string.
        String day = "";
        switch (i) {
            case 0:
                day = "1";
                break;
            case 1:
                day = "2";
                break;
            case 2:
                day = "3";
                break;
            case 3:
                day = "4";
                break;
            case 4:
                day = "5";
                break;
            case 5:
                day = "6";
                break;
            case 6:
                day = "7";
                break;
        }
        return day;
    }
    // 绘制空状态
    private void drawEmptyState(Canvas canvas) {
        String text = getContext().getString(R.string.health_no_data);
        float actualTextWidth = titlePaint.measureText(text);
        // 计算X坐标使文本水平居中
        float x = (measuredWidth - actualTextWidth) / 2f;
        // 计算Y坐标使文本垂直居中
        float y = measuredHeight / 2f;
        canvas.drawText(text,x,y,titlePaint);
        canvas.drawLine(0, 4 * lineInterval, chartWidth, 4 * lineInterval, dashPaint);
    }

    // ==================== 工具方法 ====================
    private int getWeekIndex(String time) {
        // Parses an eight-digit year, month and day string and maps Monday to 0 through Sunday to
        // 6. An unparseable date prints a stack trace and returns -1, which matches no slot, so
        // such an entry is never drawn or tapped.
        int weekDay = -1;
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = format.parse(time);
            Calendar mCal = Calendar.getInstance();
            mCal.setFirstDayOfWeek(Calendar.MONDAY);
            mCal.setTime(date);
            LogUtil.e("EmotionBarView getWeekDayFromTimeStamp time = " + time + " day = " + mCal.get(Calendar.DAY_OF_WEEK));
            if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                weekDay = 0;
            } else if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                weekDay = 1;
            } else if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                weekDay = 2;
            } else if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                weekDay = 3;
            } else if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                weekDay = 4;
            } else if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                weekDay = 5;
            } else if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                weekDay = 6;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekDay;
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3dp at density 2.75 is 8.25 +
     * 0.5, which gives 8.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    // ==================== 公开接口 ====================
    public void setBarWidth(int width) {
        // Takes effect at the next draw, which this method does not request; passing -1 restores
        // the 16dp default.
        this.barWidth = width;
    }
    public void setEmotionDatas(List<WeekStat> datas) {
        // Copies the entries into the view's own list, so later changes to datas do not reach the
        // chart. datas must not be null, because addAll then throws. The selection and touch areas
        // are cleared first, so no stale tap region survives until the next draw.
        emotionDatas.clear();
        selectedIndex = -1; // 重置选中项
        resetTouchRects();
        emotionDatas.addAll(datas);
        invalidate();
    }
    // 设置监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if(touchRects == null) return super.onTouchEvent(event);
        for (int i = 0; i < touchRects.length; i++) {
            RectF region = touchRects[i];
            // Returns true for any event inside a bar's area, including ACTION_DOWN, which keeps
            // the gesture coming to this view so that the later ACTION_UP arrives. Only that
            // ACTION_UP, with a listener set, changes the selection.
            if (region != null && region.contains(touchX, touchY)) {
                // 触发点击事件逻辑
                if(itemClickListener != null && event.getActionMasked() == MotionEvent.ACTION_UP){
                    // The highlight uses the weekday slot index. The listener gets the first list
                    // entry whose date falls on that weekday, together with its list index.
                    selectedIndex = i; // 更新选中索引
                    for (int j = 0; j < emotionDatas.size(); j++) {
                        if (getWeekIndex(emotionDatas.get(j).getDate()) == i) {
                            itemClickListener.onItemClick(j, emotionDatas.get(j));
                            break;
                        }
                    }
                    invalidate(); // 触发重绘
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    // 清除数据
    public void clearData() {
        if(emotionDatas != null && emotionDatas.size() != 0) {
            selectedIndex = -1;
            emotionDatas.clear();
            resetTouchRects();
        }
        invalidate();
    }
    private void resetTouchRects() {
        for (RectF rect : touchRects) {
            rect.setEmpty();
        }
    }
    private boolean hasEmotionData(){
        boolean hasEmotionSrcList = emotionDatas != null && !emotionDatas.isEmpty();
        if(!hasEmotionSrcList) return false;
        // With a single entry, a sum of the four percents below zero counts as no data, which
        // hides the 0 label. Any list of two or more entries counts as data.
        if((emotionDatas.size() == 1)){
            int total = emotionDatas.get(0).getBottomPercent() + emotionDatas.get(0).getLowerPercent() + emotionDatas.get(0).getUpperPercent() + emotionDatas.get(0).getTopPercent();
            if(total < 0) return false;
        }
        return true;
    }
}
