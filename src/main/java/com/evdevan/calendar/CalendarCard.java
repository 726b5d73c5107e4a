/*
 * Draws a month grid of 6 rows by 7 day cells and reports taps on it. fillDays rebuilds every cell
 * from the static selectedMonth, CalendarUtil lookups and the mark tables in CalendarData, and it
 * also fires onMonthChanged. onDraw then paints each CalendarRow, which paints its DayCell
 * objects. onSizeChanged fixes the cell size from the screen width, and onTouchEvent turns a short
 * tap into a column and row for onCellClicked, which rebuilds the grid, decides whether the day
 * may be chosen and calls onDateSelected. previousMonth and nextMonth change selectedMonth in
 * place and call update, which refills and redraws.
 */
package com.evdevan.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welderex.wear.CalendarData;
import com.welderex.wear.CalendarUtil;
import com.welderex.wear.DensityUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.HistoryTraceActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;

public class CalendarCard extends View {
    /**
     * Static, so every CalendarCard shares one selected month; each new instance resets it through
     * initViews, and previousMonth and nextMonth change that shared object in place.
     */
    private static CalendarCustomDate selectedMonth;
    private BralalorApp app;
    private WatchData watch;
    /**
     * Six rows of seven cells give 42 slots, enough for any month laid out from its first weekday;
     * fillDays replaces every row on each call.
     */
    private CalendarRow[] rows = new CalendarRow[6];
    private OnDateListener listener;
    /**
     * A copy of the last tapped cell, made before the listener is called.
     */
    private DayCell pressedCell;
    private Paint textPaint;
    private Paint circlePaint;
    private Paint dotPaint;
    private Paint bitmapPaint;
    private Context context;
    // View size and cell size
    private int width, height, cellWidth, cellHeight;

    private float touchDownX;
    //用户点中日期时，记录手指按下的位置，用来判断手指抬起时是否滑出该范围

    private float touchDownY;

    /**
     * Largest finger movement in pixels, on either axis, between down and up that still counts as
     * a tap.
     */
    private int touchSlop;

    // Whether onSizeChanged has run once
    private boolean sized;

    //初始化构造函数，传入上下文、或属性AttributeSet，或定义样式DefStyle
    public CalendarCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    //初始化构造函数，传入上下文、或属性AttributeSet
    public CalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    //初始化构造函数，传入上下文
    public CalendarCard(Context context) {
        super(context);
        initViews(context);
    }

    public CalendarCard(Context context, OnDateListener onDateListener) {
        super(context);
        // Set before initViews so the first fillDays already reports the starting month through
        // onMonthChanged; the other constructors leave listener null, so that first fill reports
        // nothing.
        this.listener = onDateListener;
        initViews(context);
    }

    /**
     * Lays out cell index i = n + 7m: indexes below startIndex take the last days of the previous
     * month, the next thisDays indexes take days 1 to thisDays, and the rest count 1, 2, and so on
     * into the next month. Example: startIndex 3, thisDays 30 and lastMonthDays 31 give i 0 to 2
     * the days 29 to 31, i 3 day 1, i 32 day 30 and i 33 day 1 of the next month.
     */
    private void fillDays() {
        int today = CalendarUtil.getCurrentDay(); // 获取当前日期
        int lastMonthDays = CalendarUtil.getMonthDays(selectedMonth.year, selectedMonth.month - 1); // 获取上一个月的总天数
        int thisDays = CalendarUtil.getMonthDays(selectedMonth.year, selectedMonth.month); // 获取当前月的总天数
        int startIndex = CalendarUtil.getWeekDayOfFirstDay(selectedMonth.year, selectedMonth.month); // 获取当前月的第一天是星期几
        boolean currentMonth = CalendarUtil.isCurrentMonth(selectedMonth); // 检查所选月份是否为当前月
        int index = 0; // 日期索引初始化为 0

        for (int m = 0; m < 6; m++) { // 遍历 6 个行
            rows[m] = new CalendarRow(m); // 初始化行对象

            for (int n = 0; n < 7; n++) { // 遍历每行的 7 个单元格
                int i = n + (m * 7); // 计算当前单元格的索引

                if (i >= startIndex && i < startIndex + thisDays) { // 如果索引在当前月范围内
                    index += 1; // 日期索引增加

                    // Each day inside the month starts as CURRENT_MONTH_DAY; the two checks below
                    // replace the cell when the grid shows the current month.
                    rows[m].cells[n] = new DayCell(CalendarCustomDate.modifyDay(selectedMonth, index), State.CURRENT_MONTH_DAY, n, m); // 设置当前单元格为当前月的日期

                    if (currentMonth && index == today) { // 如果是当前月并且日期等于今天
                        CalendarCustomDate date = CalendarCustomDate.modifyDay(selectedMonth, index); // 修改日期
                        rows[m].cells[n] = new DayCell(date, State.TODAY, n, m); // 设置当前单元格为今天

                    }

                    // Days after today in the current month become UNREACH_DAY, which
                    // onCellClicked always reports as invalid.
                    if (currentMonth && index > today) { // 如果是当前月并且日期大于今天
                        rows[m].cells[n] = new DayCell(CalendarCustomDate.modifyDay(selectedMonth, index), State.UNREACH_DAY, n, m); // 设置当前单元格为未来日期
                    }

                } else if (i < startIndex) { // 如果索引小于当前月的第一天
                    rows[m].cells[n] = new DayCell(new CalendarCustomDate(selectedMonth.year, selectedMonth.month - 1, lastMonthDays - (startIndex - i - 1)), State.PAST_MONTH_DAY, n, m); // 设置当前单元格为上个月的日期

                } else if (i >= startIndex + thisDays) { // 如果索引超出当前月的最后一天
                    rows[m].cells[n] = new DayCell(new CalendarCustomDate(selectedMonth.year, selectedMonth.month + 1, i - startIndex - thisDays + 1), State.NEXT_MONTH_DAY, n, m); // 设置当前单元格为下个月的日期

                }

                // Marks are looked up by the grid index i, not by the day number, so the tables
                // must be keyed the same way as this layout; recordType picks which of the three
                // tables applies, and an empty table leaves every cell at mark 0.
                if(CalendarData.showMark == 1){
                    if(CalendarData.recordType == 2){
                        if(CalendarData.marksForType2.size() > 0){
                            if(CalendarData.marksForType2.get(i) != null){
                                rows[m].cells[n].setMarked(CalendarData.marksForType2.get(i).getMarkValue()); // 设置当前单元格的标记
                            }
                        }
                    }else if(CalendarData.recordType == 1){
                        if(CalendarData.marksForType1.size() > 0){
                            if(CalendarData.marksForType1.get(i) != null){
                                rows[m].cells[n].setMarked(CalendarData.marksForType1.get(i).getMarkValue()); // 设置当前单元格的标记
                            }
                        }

                    }else if(CalendarData.recordType == 0){
                        if(CalendarData.marksForType0.size() > 0){
                            if(CalendarData.marksForType0.get(i) != null){
                                rows[m].cells[n].setMarked(CalendarData.marksForType0.get(i).getMarkValue()); // 设置当前单元格的标记
                            }
                        }
                    }
                }
            }
        }

        // Runs on every rebuild, including each tap and each update, not only when the month
        // actually changes.
        if (listener != null) listener.onMonthChanged(selectedMonth); // 月份变化监听器触发
    }

    private void initViews(Context context){
        this.context = context;
        // Only when the application info reports this class name are app and watch set; otherwise
        // both stay null.
        if(context.getApplicationInfo().className.equals("HistoryTraceActivity")){
            app = (BralalorApp) ((HistoryTraceActivity)context).getApplication();
            watch = ((HistoryTraceActivity)context).getCurWatch();
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.parseColor("#f66d3e"));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Fills the grid at construction, so onDraw has cells before any month change or tap.
        resetToToday();
    }

    private void resetToToday() {
        // Replaces the shared month with a new CalendarCustomDate from its no-argument
        // constructor, which fillDays then reads as the month to show.
        selectedMonth = new CalendarCustomDate();
        fillDays();
    }

    /**
     * Takes a column x and row y from onTouchEvent and reports that cell's date, its mark and a 0
     * or 1 invalid flag to the listener.
     */
    private void onCellClicked(int x, int y) {
        // Ignore invalid clicks
        if (x >= 7 || y >= 6) return;

        if (pressedCell != null) {
            rows[pressedCell.row].cells[pressedCell.column] = pressedCell;
        }

        // Fill days so always true date of the month
        fillDays();

        CalendarRow calendarRow = rows[y];

        if (calendarRow != null) {
            DayCell dayCell = calendarRow.cells[x];
            // UNREACH_DAY cells are invalid; under recordType 2 next-month cells are invalid too,
            // while previous-month cells stay valid here.
            boolean invalid = dayCell.state == State.UNREACH_DAY;

            if(CalendarData.recordType == 2){
                //下个月的日期也不可选
                if(dayCell.state == State.NEXT_MONTH_DAY)
                {
                    invalid = true;
                }
            }
            //保存下用户点中了的日期
            this.pressedCell = new DayCell(dayCell.date, dayCell.state, dayCell.column, dayCell.row);

            dayCell = this.rows[y].cells[x];
            CalendarCustomDate date = dayCell.date;
            // Stores the column as the weekday on the date object held by the cell, so a tap in
            // column 0 gives week 0.
            date.week = x;
            int marked = dayCell.getMarked();
            // Marked days and today pass the computed flag; any other day is reported with invalid
            // 1. Example: a next-month day with mark 3 under recordType 2 is reported as marked 3,
            // invalid 1; the same day under recordType 1 gives invalid 0.
            if ( marked > 0 || this.rows[y].cells[x].state == State.TODAY) {
                if (listener != null) listener.onDateSelected(date, marked, invalid?1:0);
            }else{
                // 无记录的日期总是标记为不可用
                if (listener != null) listener.onDateSelected(date, marked, 1);
            }

            // Refills the grid and invalidates, so the next onDraw repaints every cell.
            update(); // Force re-draw
        }
    }

    /**
     * 将sp按系统当前缩放比例转换为px
     * @param context 传入调用的上下文
     * @param spValue 传入需要转换的sp
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 14sp at a
        // scaledDensity of 2.75 is 38.5, which gives 39.
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rows still null are skipped; fillDays normally fills all six.
        for (int i = 0; i < 6; i++) {
            CalendarRow calendarRow = rows[i];
            if (calendarRow != null) calendarRow.draw(canvas);
        }
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        //计算日历控件的宽度，以及每个单元的宽高
        DisplayMetrics dm = new DisplayMetrics();//屏幕尺寸
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);//调用窗口管理器分析当前屏幕

        // The context is cast to Activity to read the display size, so this view needs an Activity
        // as its context.
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;

        // The grid width comes from the full screen width less a fixed 46.66dp margin, not from w,
        // and cellHeight is a fixed 48dp, so the cells ignore the size the layout gives the view.
        width = mScreenWidth;
        width -= (int)DensityUtil3.dp2px(this.context, 46.66f);
        cellHeight = (int)DensityUtil3.dp2px(this.context, 48);

        // Integer division drops the remainder: a width of 940 pixels gives cellWidth 134, leaving
        // 2 pixels unused at the right.
        cellWidth = width / 7;
        if (!sized) {
            sized = true;
        }


        // Day numbers are drawn at 14sp, converted with the current font scale through sp2px.
        textPaint.setTextSize(sp2px(this.context, 14));
        LogUtil.e("calendar card :"+mScreenWidth +":"+mScreenHeight + ":" + width + ":" + height +":" + w + ":"+h +":"+ cellWidth);

    }

    /**
     * Always consumes the event, so the view keeps receiving the ACTION_UP that follows its
     * ACTION_DOWN; a tap counts only if the finger moved less than touchSlop on both axes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //此处控件只需要把用户点中的日期反馈出去即可

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position, not the up position, later picks the cell.
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - touchDownX;
                float deltaY = event.getY() - touchDownY;
                //手指移动距离在有效距离内，即认为是点选日期
                if (!(Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop))
                {
                    // Float division then truncation picks the cell: touchDownX 300 with cellWidth
                    // 134 gives column 2, and touchDownY 200 with cellHeight 144 gives row 1.
                    onCellClicked((int) (touchDownX / cellWidth),//当前点中了的Column
                            (int) (touchDownY / cellHeight));//当前点中了的Row
                }
                break;
        }

        //处理完毕，返回true
        return true;
    }

    public void previousMonth() {
        // January wraps to December of the year before; because the object is shared, every card
        // sees the new month.
        if (selectedMonth.month == 1) {
            selectedMonth.month = 12;
            selectedMonth.year--;
        } else {
            selectedMonth.month--;//当前选择月份减一
        }
        update();
    }

    public void nextMonth() {
        // December wraps to January of the following year.
        if (selectedMonth.month == 12) {
            selectedMonth.month = 1;
            selectedMonth.year++;
        } else {
            selectedMonth.month++;
        }

        update();
    }

    public void update() {
        // fillDays also calls onMonthChanged, so every update notifies the listener.
        fillDays();
        invalidate();
    }

    enum State {//定义日期所处状态的标志，参与APP的逻辑性
        TODAY, CURRENT_MONTH_DAY, PAST_MONTH_DAY, NEXT_MONTH_DAY,
        UNREACH_DAY,
    }

    class CalendarRow {
        /**
         * Indexed by column 0 to 6; fillDays fills every slot.
         */
        public DayCell[] cells = new DayCell[7];
        public int index;//与该row对应的索引，便于其他逻辑的操作

        CalendarRow(int index) {
            this.index = index;
        }

        public void draw(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                DayCell dayCell = cells[i];
                if (dayCell != null) dayCell.draw(canvas);
            }
        }
    }

    class DayCell {
        public CalendarCustomDate date;
        public State state;
        public int column, row;
        /**
         * Mark value copied from CalendarData; only values above 0 draw the mark bitmap and count
         * as a record when tapped.
         */
        public int marked;

        public DayCell(CalendarCustomDate date, State state,int column, int row) {
            this.date = date;
            this.state = state;
            this.column = column;
            this.row = row;
            this.marked = 0;
        }

        /**
         * Paints in order the selection circle, the mark bitmap and then the day number, so the
         * number stays on top.
         */
        public void draw(Canvas canvas) {

            boolean selected = false;
            // A cell is selected when day, month and year all equal CalendarData.selectedDate, so
            // a previous- or next-month cell holding that date is circled as well.
            if (date.getDay() == CalendarData.selectedDate.getDay()&&date.getMonth() == CalendarData.selectedDate.getMonth() && date.getYear() == CalendarData.selectedDate.getYear()) {
                selected = true;
                // Circle centred in the cell with radius cellHeight / 3 in integer division:
                // column 3, row 2, cellWidth 134 and cellHeight 144 give centre 469, 360 and
                // radius 48.
                canvas.drawCircle((float) ((column + 0.5) * cellWidth), (float) ((row + 0.5) * cellHeight), cellHeight/3, circlePaint);
            }
            switch (state) {
                case TODAY://如果是今天
                    textPaint.setColor(Color.parseColor("#f66d3e"));
                    break;
                case CURRENT_MONTH_DAY:
                    textPaint.setColor(Color.parseColor("#666666"));
                    break;
                case PAST_MONTH_DAY:
                case NEXT_MONTH_DAY:
                    textPaint.setColor(Color.parseColor("#ffb5b5b4"));
                    break;
                case UNREACH_DAY:
                    textPaint.setColor(Color.parseColor("#666666"));
                    break;

            }
            //如果本日有数据，画出标记图片
            if(marked > 0){
                // The bitmap is decoded again on every draw of a marked cell; it is centred
                // horizontally and placed at 20% of the cell height.
                Bitmap brush = BitmapFactory.decodeResource(getResources(),
                        R.drawable.home_calendar_has_number_brush);
                canvas.drawBitmap(brush,(float) ((column + 0.5) * cellWidth) - brush.getWidth()/2
                        ,(float) ((row + 0.2) * cellHeight) - brush.getHeight()/2
                        ,bitmapPaint);

            }
            // White text overrides the state colour so the number shows on the filled circle.
            if (selected) {
               textPaint.setColor(Color.parseColor("#fffffe"));
            }
            String day = date.day + "";
            // x centres the text; the baseline sits at 70% of the cell height, raised by half the
            // width of the first digit.
            canvas.drawText(day,
                    (float) ((column + 0.5) * cellWidth - textPaint.measureText(day) / 2),
                    (float) ((row + 0.7) * cellHeight - textPaint.measureText(day, 0, 1) / 2), textPaint);

        }

        public int getMarked() {
            return marked;
        }

        public void setMarked(int marked) {
            this.marked = marked;
        }
    }

    public interface OnDateListener {//日期事件监听器接口
        void onMonthChanged(CalendarCustomDate date);
        /**
         * invalid is 1 when the date should not be chosen and 0 otherwise; marked is the tapped
         * cell's mark value.
         */
        void onDateSelected(CalendarCustomDate date, int marked, int invalid);
    }
}
