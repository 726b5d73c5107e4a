/*
 * Shows a month-grid date picker inside a Material bottom sheet and reports the chosen day as a
 * midnight timestamp in milliseconds, through confirm and selection callbacks. Construction
 * inflates the layout, wires the views and draws the first grid. Chained setters then adjust text,
 * the selectable range, marker dots and the default day, and show() redraws and reapplies the text
 * before it displays the sheet. Three Calendars hold the shared state: today, the selected day and
 * the displayed month. Each day tap, arrow tap and today-button tap changes them and calls
 * refreshCalendar(), which builds DayItem cells for CalendarAdapter and updates the arrows using
 * isDateSelectable().
 */
package com.brarovia.ui_component.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.DensityUtils
import com.brarovia.ui_component.R
import com.brarovia.ui_component.theme.XunBrandColors
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * @Description: XunCalendarSelectDialog - 自定义日历选择弹窗
 */
class XunCalendarSelectDialog(
    private val context: Context
) {

    /**
     * A null or empty title hides the title view instead of showing blank text.
     */
    private var title: String? = "选择日期"
    /**
     * Starts null, so the subtitle view stays hidden unless setSubTitle() supplies text before
     * show().
     */
    private var subTitle: String? = null  // 副标题文本

    // 可配置的按钮文本
    private var confirmText: String = "确定"
    /**
     * initView() writes both button texts once and show() writes them again, so setter calls made
     * after construction still reach the buttons.
     */
    private var cancelText: String = "取消"

    // 未来日期是否置灰，默认为 true
    private var isFutureDaysGray: Boolean = true

    /**
     * Holds day keys in the yyyyMMdd form that formatDayKey() produces. shouldShowDot() matches
     * cells by exact string, so entries must be eight ASCII digits, which setDotDates() enforces.
     */
    private var dotDateSet: Set<String> = emptySet()

    // UI 组件
    private lateinit var tvYearMonth: TextView
    /**
     * tvYearMonth, tvTodayBtn and adapter are assigned in initView(). refreshCalendar() reads all
     * three, so it must not run before initView().
     */
    private lateinit var tvTodayBtn: TextView
    private lateinit var adapter: CalendarAdapter
    private var btnConfirm: AppCompatButton? = null  // 确认按钮引用
    /**
     * Nullable because the layout lookups tolerate missing arrows. updateMonthNavigationState()
     * returns early when either arrow is absent.
     */
    private var ivPrevMonth: ImageView? = null
    private var ivNextMonth: ImageView? = null

    // 可选日期范围
    private var selectableStartDate: Calendar? = null
    /**
     * Both bounds are midnight Calendars from parseDayKey(), and either may be null for an open
     * end. When at least one is set, isDateSelectable() ignores isFutureDaysGray.
     */
    private var selectableEndDate: Calendar? = null

    // 确认按钮回调
    private var onConfirmListener: ((selectedDate: Long) -> Unit)? = null
    // 取消按钮回调
    private var onCancelListener: (() -> Unit)? = null
    // 日期选择监听
    private var onDateSelectedListener: ((timestamp: Long) -> Unit)? = null

    // 日历数据
    private val calendar = Calendar.getInstance()
    /**
     * Midnight of the day the dialog was constructed. isFuture(), the isToday flags and the today
     * button all compare against this snapshot, not the live clock.
     */
    private val today = Calendar.getInstance().apply { resetTime(this) }

    // 选中的日期 (默认为今天)
    private var selectedDate = Calendar.getInstance().apply { resetTime(this) }

    // 当前展示的月份 (用于左右切换)
    private var currentDisplayDate = Calendar.getInstance().apply { resetTime(this) }

    /**
     * Locale.US keeps the key digits ASCII whatever the device locale, so keys match those
     * filtered in setDotDates() and parsed in parseDayKey().
     */
    private val dayKeyFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    /**
     * Every view lookup in this class goes through this dialog, so its content view must be set
     * before any lookup runs.
     */
    private val mBottomSheetDialog: BottomSheetDialog = BottomSheetDialog(context, R.style.XunBottomSheetDialogStyle)

    /**
     * Order matters here. setContentView() must come before initView(), because initView() finds
     * views in that layout. initView() must come before refreshCalendar(), because the refresh
     * writes to the lateinit header views and to the adapter.
     */
    init {
        // 初始化日期为当天的 00:00:00
        // 确保当前展示的日期和选中的日期初始化同步
        currentDisplayDate.timeInMillis = selectedDate.timeInMillis
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(R.layout.dialog_calendar_select)
        mBottomSheetDialog.setCanceledOnTouchOutside(true) // 点击空白处可以关闭对话框
        // The sheet container is styled only once the dialog is shown, so the styling waits for
        // the show listener.
        mBottomSheetDialog.setOnShowListener {
            applySheetContainerStyle()
        }
        initView()
        refreshCalendar() // 设置后需要刷新视图
    }

    /**
     * Clamps the selected day into the range and moves the displayed month with it. For example,
     * with a start bound later than the selection, both Calendars jump to the start bound. A
     * selection already inside the range, or no range at all, is left unchanged, and this method
     * neither redraws nor fires the selection callback.
     */
    private fun alignSelectedDateToRangeIfNeeded() {
        if (!hasSelectableRange()) return
        val start = selectableStartDate
        val end = selectableEndDate
        val selectedMillis = selectedDate.timeInMillis
        when {
            start != null && selectedMillis < start.timeInMillis -> {
                selectedDate.timeInMillis = start.timeInMillis
                currentDisplayDate.timeInMillis = start.timeInMillis
            }
            end != null && selectedMillis > end.timeInMillis -> {
                selectedDate.timeInMillis = end.timeInMillis
                currentDisplayDate.timeInMillis = end.timeInMillis
            }
        }
    }

    /**
     * Disabling also clears clickability and focus, so the arrow ignores taps and focus
     * navigation, and the lowered alpha marks it as disabled.
     */
    private fun applyNavArrowState(arrow: ImageView, enabled: Boolean) {
        arrow.isEnabled = enabled
        arrow.isClickable = enabled
        arrow.isFocusable = enabled
        arrow.alpha = if (enabled) 1f else NAV_ARROW_DISABLED_ALPHA
    }

    /**
     * Clears the sheet container's background to transparent. After layout, it adds bottom padding
     * equal to 12dp plus the system-bar bottom inset, and pins the behavior expanded, non-hideable
     * and non-draggable. The post defers this until root window insets can be read, and the method
     * returns silently if the Material sheet container is absent.
     */
    private fun applySheetContainerStyle() {
        val sheet = mBottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        sheet.setBackgroundResource(android.R.color.transparent)
        sheet.post {
            val extraPadding = DensityUtils.dpToPx(sheet.context, 12f)
            val bottomInset = ViewCompat.getRootWindowInsets(sheet)?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0
            sheet.setPadding(0, 0, 0, extraPadding + bottomInset)
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
            behavior.skipCollapsed = true
            behavior.isDraggable = false
        }
    }

    private fun formatDayKey(cal: Calendar): String {
        return dayKeyFormat.format(cal.time)
    }


    /**
     * Tapping a day from a neighbouring month first moves the displayed month there. Then the
     * selection updates, the grid redraws and the selection listener receives the new midnight
     * timestamp. Items with a null date are ignored.
     */
    private fun handleDateClick(item: DayItem) {
        if (item.date == null) return
        // 点击了上/下个月的日期时，自动翻到对应月份
        if (!item.isCurrentMonth) {
            currentDisplayDate.timeInMillis = item.date.timeInMillis
        }
        selectedDate.timeInMillis = item.date.timeInMillis
        refreshCalendar()
        onDateSelectedListener?.invoke(selectedDate.timeInMillis)
    }

    /**
     * A range counts as set when either bound is present, so a start-only or end-only range still
     * overrides the future-day rule.
     */
    private fun hasSelectableRange(): Boolean {
        return selectableStartDate != null || selectableEndDate != null
    }

    private fun initView() {
        // 设置标题
        val tvTitle = mBottomSheetDialog.findViewById<TextView>(R.id.tv_title)
        if (!title.isNullOrEmpty()) {
            tvTitle?.text = title
            tvTitle?.visibility = View.VISIBLE
        } else {
            tvTitle?.visibility = View.GONE
        }

        // 设置副标题
        val tvSubTitle = mBottomSheetDialog.findViewById<TextView>(R.id.tv_sub_title)
        if (!subTitle.isNullOrEmpty()) {
            tvSubTitle?.text = subTitle
            tvSubTitle?.visibility = View.VISIBLE
        } else {
            tvSubTitle?.visibility = View.GONE
        }

        // These two lookups are asserted non-null and throw during construction if the layout
        // lacks the views, while the other lookups tolerate absence.
        tvYearMonth = mBottomSheetDialog.findViewById(R.id.tv_year_month)!!
        tvTodayBtn = mBottomSheetDialog.findViewById(R.id.tv_today_btn)!!

        // Chinese locales get a single-character label. Other locales show today's day of month as
        // the button text.
        val isZh = Locale.getDefault().language == "zh"
        if (isZh) {
            tvTodayBtn.text = "今"
        } else {
            tvTodayBtn.text=today.get(Calendar.DAY_OF_MONTH).toString()
        }
        // 设置今日按钮背景 (圆形，主题色透明度)
        val bgDrawable = GradientDrawable()
        bgDrawable.shape = GradientDrawable.OVAL
        bgDrawable.setColor(XunBrandColors.primaryAlpha(context, 0.1f))
        tvTodayBtn.background = bgDrawable
        tvTodayBtn.setTextColor(XunBrandColors.primary(context))

        // 获取左右箭头
        ivPrevMonth = mBottomSheetDialog.findViewById(R.id.iv_prev_month)
        ivNextMonth = mBottomSheetDialog.findViewById(R.id.iv_next_month)

        // The target month is checked on a clone before anything moves, so a tap that reaches a
        // disabled arrow leaves the displayed month unchanged. Calendar.add clamps the day, for
        // example from a 31st into a 30-day month, which does not affect the grid because
        // refreshCalendar() starts from day 1.
        ivPrevMonth?.setOnClickListener {
            val leadCal = currentDisplayDate.clone() as Calendar
            leadCal.add(Calendar.MONTH, -1)
            if (!monthContainsSelectableDate(leadCal.get(Calendar.YEAR), leadCal.get(Calendar.MONTH))) {
                return@setOnClickListener
            }
            currentDisplayDate.add(Calendar.MONTH, -1)
            refreshCalendar()
        }

        ivNextMonth?.setOnClickListener {
            val leadCal = currentDisplayDate.clone() as Calendar
            leadCal.add(Calendar.MONTH, 1)
            if (!monthContainsSelectableDate(leadCal.get(Calendar.YEAR), leadCal.get(Calendar.MONTH))) {
                return@setOnClickListener
            }
            currentDisplayDate.add(Calendar.MONTH, 1)
            refreshCalendar()
        }

        // 今日按钮点击事件：跳转回并选中今天
        tvTodayBtn.setOnClickListener {
            // Does nothing when today is not selectable, for example when today lies outside the
            // range. Otherwise it both shows today's month and selects today, then notifies the
            // selection listener.
            if (!isDateSelectable(today)) return@setOnClickListener
            currentDisplayDate.timeInMillis = today.timeInMillis
            selectedDate.timeInMillis = today.timeInMillis
            refreshCalendar()
            onDateSelectedListener?.invoke(selectedDate.timeInMillis)
        }

        btnConfirm = mBottomSheetDialog.findViewById(R.id.btn_confirm)
        btnConfirm?.text = confirmText
        btnConfirm?.setOnClickListener {
            // Confirmation is refused while the selected day is not selectable. For example, a
            // future default day with future days greyed and no range keeps the sheet open until a
            // valid day is tapped.
            if (!isDateSelectable(selectedDate)) return@setOnClickListener
            onConfirmListener?.invoke(selectedDate.timeInMillis)
            dismiss()
        }

        val cancelButton = mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_cancel)
        cancelButton?.text = cancelText
        cancelButton?.setOnClickListener {
            // Cancel reports no date, and the selection state is kept for a later show() on the
            // same instance.
            onCancelListener?.invoke()
            dismiss()
        }

        val rv = mBottomSheetDialog.findViewById<RecyclerView>(R.id.rv_calendar)
        // 每行 7 天
        rv?.layoutManager = GridLayoutManager(context, 7)
        rv?.setHasFixedSize(true)
        rv?.isNestedScrollingEnabled = false
        rv?.overScrollMode = View.OVER_SCROLL_NEVER

        // onBindViewHolder() attaches a click listener only to selectable cells, so this lambda
        // receives only days that pass isDateSelectable(). It repeats the steps of
        // handleDateClick().
        adapter = CalendarAdapter { item ->
            // 点击了有效日期
            if (item.date != null) {
                // 点击了上/下个月的日期时，自动翻到对应月份
                if (!item.isCurrentMonth) {
                    currentDisplayDate.timeInMillis = item.date.timeInMillis
                }
                selectedDate.timeInMillis = item.date.timeInMillis
                refreshCalendar()
                onDateSelectedListener?.invoke(selectedDate.timeInMillis)
            }
        }
        rv?.adapter = adapter
    }

    /**
     * 判断日期是否可选
     */
    private fun isDateSelectable(cal: Calendar): Boolean {
        // With any bound set, only the bounds decide, so a future day inside the range stays
        // selectable even when isFutureDaysGray is true. Both bounds are inclusive, because the
        // comparisons are strict and all values are midnight millis.
        if (hasSelectableRange()) {
            val start = selectableStartDate
            val end = selectableEndDate
            if (start != null && cal.timeInMillis < start.timeInMillis) return false
            if (end != null && cal.timeInMillis > end.timeInMillis) return false
            return true
        }
        // Without a range, isFutureDaysGray alone decides: false makes every day selectable, and
        // true excludes only days after today.
        if (!isFutureDaysGray) return true
        return !isFuture(cal)
    }

    /**
     * Compares year, month and day fields instead of millis, so the time of day in either Calendar
     * does not matter, and a later hour on today is still not future.
     */
    private fun isFuture(cal: Calendar): Boolean {
        // 获取当前年、月、日
        val tYear = today.get(Calendar.YEAR)
        val tMonth = today.get(Calendar.MONTH)
        val tDay = today.get(Calendar.DAY_OF_MONTH)

        // 获取传入日期的 年、月、日
        val cYear = cal.get(Calendar.YEAR)
        val cMonth = cal.get(Calendar.MONTH)
        val cDay = cal.get(Calendar.DAY_OF_MONTH)

        // 1. 年份比较
        if (cYear > tYear) return true  // 比如 2026 > 2025
        if (cYear < tYear) return false // 比如 2023 < 2025

        // 2. 年相等 -> 比较月份
        if (cMonth > tMonth) return true // 比如 6月 > 1月
        if (cMonth < tMonth) return false // 比如 1月 < 6月

        // 3. 月相等 -> 比较日期
        if (cDay > tDay) return true    // 比如 30日 > 07日
        return false // 日期相等或日期更小，都不属于"未来"
    }

    /**
     * Compares fields the same way as isFuture(), so two Calendars on the same day at different
     * times match. This result sets the isToday and isSelected flags.
     */
    private fun isSameDay(c1: Calendar, c2: Calendar): Boolean {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
                c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Measures the title's parent and the list without constraints, and treats the difference as
     * the height of everything else. The list then shrinks to the space that is left but never
     * grows. For example, maxSheetHeight 600, container 700 and list 400 give 300 for the rest and
     * a target of 300. A zero measurement or a zero target leaves the layout params unchanged.
     */
    private fun limitCalendarListHeight(maxSheetHeight: Int) {
        val contentContainer = mBottomSheetDialog.findViewById<View>(R.id.tv_title)?.parent as? View ?: return
        val calendarList = mBottomSheetDialog.findViewById<RecyclerView>(R.id.rv_calendar) ?: return
        contentContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        calendarList.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val containerHeight = contentContainer.measuredHeight
        val listHeight = calendarList.measuredHeight
        if (containerHeight <= 0 || listHeight <= 0) return
        val otherHeight = containerHeight - listHeight
        val targetListHeight = (maxSheetHeight - otherHeight).coerceAtMost(listHeight).coerceAtLeast(0)
        if (targetListHeight <= 0) return
        val lp = calendarList.layoutParams
        if (lp.height != targetListHeight) {
            lp.height = targetListHeight
            calendarList.layoutParams = lp
        }
    }

    /**
     * Builds the 1st of the month at midnight in the default time zone, then tests each day up to
     * the month's actual length and stops at the first selectable one. Each refresh runs two of
     * these scans, one per arrow.
     */
    private fun monthContainsSelectableDate(year: Int, month: Int): Boolean {
        val cal = Calendar.getInstance().apply {
            set(year, month, 1, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (day in 1..maxDay) {
            cal.set(Calendar.DAY_OF_MONTH, day)
            if (isDateSelectable(cal)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns null for null, blank, wrongly sized or non-digit keys and for any parse failure, and
     * setSelectableDateRange() treats null as an open bound. A parsed day is set to midnight so it
     * compares directly with the other Calendars.
     */
    private fun parseDayKey(dayKey: String?): Calendar? {
        val key = dayKey?.trim().orEmpty()
        if (key.length != 8 || !key.all { it.isDigit() }) return null
        return try {
            val date = dayKeyFormat.parse(key) ?: return null
            Calendar.getInstance().apply {
                time = date
                resetTime(this)
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 核心刷新逻辑
     */
    private fun refreshCalendar() {
        // 1. 更新头部年月标题
        val sdf = SimpleDateFormat("yyyy/MM", Locale.getDefault())
        // The header uses the device locale while day keys use Locale.US, so only this display
        // text changes with the locale.
        tvYearMonth.text = sdf.format(currentDisplayDate.time)

        // 2. 控制"今"按钮的显示与隐藏
        // 如果当前显示的月份不是今天所在的月份，显示按钮；否则隐藏
        val isSameYear = currentDisplayDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        val isSameMonth = currentDisplayDate.get(Calendar.MONTH) == today.get(Calendar.MONTH)
        // The today button appears only when a month other than today's is on screen, as a way
        // back to today.
        tvTodayBtn.visibility = if (isSameYear && isSameMonth) View.GONE else View.VISIBLE

        // 3. 计算网格数据
        val daysList = mutableListOf<DayItem>()

        // 复制一份当前展示的日历，将其设置为本月第1天
        val tempCal = currentDisplayDate.clone() as Calendar
        // The grid always starts from the 1st of the displayed month, whatever day
        // currentDisplayDate itself holds.
        tempCal.set(Calendar.DAY_OF_MONTH, 1)

        // 获取本月1号是星期几 (1=周日, 2=周一 ... 7=周六)
        // 转换为 0-6 格式 (周日=0, 周一=1 ... 周六=6) 方便占位
        val firstDayOfWeek = tempCal.get(Calendar.DAY_OF_WEEK) - 1

        // --- 前置占位 (填补本月1号之前的空缺) ---
        // 克隆一个日历去倒推，避免影响 tempCal
        val offsetCal = tempCal.clone() as Calendar
        // Leading cells are real days of the previous month, not blanks, with Sunday as the first
        // column. For example, when the 1st falls on a Wednesday, DAY_OF_WEEK is 4 and
        // firstDayOfWeek is 3. The grid then starts three days earlier, on the previous month's
        // Sunday.
        offsetCal.add(Calendar.DAY_OF_MONTH, -firstDayOfWeek)

        for (i in 0 until firstDayOfWeek) {
            val date = offsetCal.clone() as Calendar
            daysList.add(
                DayItem(
                    date = date,
                    isToday = isSameDay(date, today),
                    isSelected = isSameDay(date, selectedDate),
                    isFuture = isFuture(date),
                    isCurrentMonth = false, // 标记为上个月，会被置灰
                    showDot = shouldShowDot(date),
                    isSelectable = isDateSelectable(date)
                )
            )
            offsetCal.add(Calendar.DAY_OF_MONTH, 1)
        }

        // --- 本月日期 ---
        val maxDayOfMonth = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH)
        //   tempCal 已经指向本月1号，直接遍历 maxDayOfMonth
        for (i in 1..maxDayOfMonth) {
            // Each cell gets its own clone because DayItem keeps the Calendar, and changing a
            // shared instance would change every cell.
            val date = tempCal.clone() as Calendar
            date.set(Calendar.DAY_OF_MONTH, i) // 确保日期正确
            daysList.add(
                DayItem(
                    date = date,
                    isToday = isSameDay(date, today),
                    isSelected = isSameDay(date, selectedDate),
                    isFuture = isFuture(date),
                    isCurrentMonth = true,
                    showDot = shouldShowDot(date),
                    isSelectable = isDateSelectable(date)
                )
            )
        }

        // --- 后置占位 (填补剩余空缺，补齐最后一行) ---
        // 比如：本月31号是周二，那么后面要补齐 周三、周四、周五、周六 (4个空格)
        val remainingSlots = 7 - (daysList.size % 7)
        // remainingSlots is 7 when the list already fills whole rows, and this check turns that
        // case into no trailing cells. For example, 3 leading cells plus 31 days give 34, and 34 %
        // 7 = 6, so one day of the next month completes a 35-cell grid.
        if (remainingSlots < 7) {
            // 将 offsetCal2 拨到本月最后一天，然后向后推
            val offsetCal2 = tempCal.clone() as Calendar
            offsetCal2.set(Calendar.DAY_OF_MONTH, maxDayOfMonth)
            // Adding one day to the last day lands on the next month's 1st, also across a year
            // end, because Calendar.add rolls the month and year.
            offsetCal2.add(Calendar.DAY_OF_MONTH, 1) // 推到下个月1号

            for (i in 0 until remainingSlots) {
                val date = offsetCal2.clone() as Calendar
                daysList.add(
                    DayItem(
                        date = date,
                        isToday = isSameDay(date, today),
                        isSelected = isSameDay(date, selectedDate),
                        isFuture = isFuture(date),
                        isCurrentMonth = false, // 标记为下个月，会被置灰
                        showDot = shouldShowDot(date),
                        isSelectable = isDateSelectable(date)
                    )
                )
                offsetCal2.add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        // 更新列表
        adapter.updateData(daysList)
        // Arrow state is recomputed after every redraw, because the displayed month, the range or
        // the selection may have changed.
        updateMonthNavigationState()
    }

    /**
     * Clears only the time fields and keeps the date and time zone, giving local midnight, which
     * every millis comparison in this class depends on.
     */
    private fun resetTime(cal: Calendar) {
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
    }

    /**
     * The empty check skips formatting when no dots are configured.
     */
    private fun shouldShowDot(cal: Calendar): Boolean {
        if (dotDateSet.isEmpty()) return false
        return dotDateSet.contains(formatDayKey(cal))
    }

    /**
     * Each arrow is enabled only if its neighbouring month has at least one selectable day. For
     * example, with no range and future days greyed, every day of the month after today's month is
     * future, so the next arrow is disabled while today's month is shown.
     */
    private fun updateMonthNavigationState() {
        val prevArrow = ivPrevMonth ?: return
        val nextArrow = ivNextMonth ?: return

        val prevMonth = (currentDisplayDate.clone() as Calendar).apply { add(Calendar.MONTH, -1) }
        val nextMonth = (currentDisplayDate.clone() as Calendar).apply { add(Calendar.MONTH, 1) }
        val hasPrevMonthDate = monthContainsSelectableDate(prevMonth.get(Calendar.YEAR), prevMonth.get(Calendar.MONTH))
        val hasNextMonthDate = monthContainsSelectableDate(nextMonth.get(Calendar.YEAR), nextMonth.get(Calendar.MONTH))

        applyNavArrowState(prevArrow, hasPrevMonthDate)
        applyNavArrowState(nextArrow, hasNextMonthDate)
    }

    // 内部数据类
    data class DayItem(
        val date: Calendar?,
        val isToday: Boolean,
        val isSelected: Boolean,
        val isFuture: Boolean,
        val isCurrentMonth: Boolean,
        val showDot: Boolean,
        val isSelectable: Boolean
    )

    // --- Adapter ---
    inner class CalendarAdapter(
        private var items: List<DayItem> = emptyList(),
        private val onItemClick: (DayItem) -> Unit
    ) : RecyclerView.Adapter<CalendarAdapter.ViewHolder>() {

        // 更新数据并刷新
        fun updateData(newItems: List<DayItem>) {
            // The list is replaced as a whole and every cell is rebound. refreshCalendar() always
            // passes a newly built list.
            items = newItems
            notifyDataSetChanged()
        }

        /**
         * Finds the three child views once per inflated cell and reuses them on every bind.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvDay: TextView = itemView.findViewById(R.id.tv_day)
            val vSelectedBg: View = itemView.findViewById(R.id.v_selected_bg)
            val vTodayDot: View = itemView.findViewById(R.id.v_today_dot)
            val container: View = itemView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_day, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = items.size

        /**
         * Each bind sets the text, both overlays and the click listener again, because a recycled
         * holder may still carry state from another day.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]

            // An item with a null date shows as an empty cell that cannot be clicked.
            // refreshCalendar() itself fills every cell with a date.
            if (item.date == null) {
                // 空占位
                holder.tvDay.text = ""
                holder.vSelectedBg.visibility = View.INVISIBLE
                holder.vTodayDot.visibility = View.INVISIBLE
                holder.container.setOnClickListener(null)
                return
            }

            // 1. 日期/"今"字
            if (item.isToday) {
                // 如果是今天，显示"今"字
                // 判断当前是否为中文环境
                val isZh = Locale.getDefault().language == "zh"
                // Matches the today button label: Chinese locales replace today's number, and
                // other locales keep the number.
                if (isZh) {
                    holder.tvDay.text = "今"
                } else {
                    holder.tvDay.text=item.date.get(Calendar.DAY_OF_MONTH).toString()
                }
            } else {
                holder.tvDay.text = item.date.get(Calendar.DAY_OF_MONTH).toString()
            }

            // 2. 点击态 (选中背景)
            if (item.isSelected) {
                // The selected style takes precedence over the month and selectability colours
                // handled in the else branch.
                holder.vSelectedBg.visibility = View.VISIBLE
                holder.tvDay.setTextColor(Color.WHITE)
            } else {
                holder.vSelectedBg.visibility = View.INVISIBLE

                // 3. 本月/非本月 区分颜色 (置灰)
                if (!item.isCurrentMonth) {
                    // 非本月日期，置灰
                    holder.tvDay.setTextColor(Color.parseColor("#33000000"))
                } else {
                    // 4. 日期置灰逻辑 (不可选日期)
                    if (!item.isSelectable) {
                        // Days of the displayed month that fail isDateSelectable() get the same
                        // colour as days of neighbouring months.
                        holder.tvDay.setTextColor(Color.parseColor("#33000000"))
                    } else {
                        holder.tvDay.setTextColor(Color.parseColor("#000000"))
                    }
                }
            }

            // 5. 角标圆点
            if (item.showDot) {
                // Dots come only from setDotDates() matches and do not depend on the isToday flag.
                // On a selected cell the white drawable is used.
                holder.vTodayDot.visibility = View.VISIBLE
                // 如果当前是选中态(白色点)，否则主题色
                if (item.isSelected) {
                    holder.vTodayDot.setBackgroundResource(R.drawable.shape_calendar_today_dot_white)
                } else {
                    holder.vTodayDot.setBackgroundResource(R.drawable.shape_calendar_today_dot)
                }
            } else {
                holder.vTodayDot.visibility = View.INVISIBLE
            }

            // 6. 点击事件
            if (!item.isSelectable) {
                // Cells that are not selectable get no listener, and for taps this is where the
                // range and future-day limits are enforced.
                holder.container.setOnClickListener(null)
            } else {
                holder.container.setOnClickListener {
                    onItemClick(item)
                }
            }
        }
    }

    // --- Public API ---
    fun setTitle(title: String): XunCalendarSelectDialog {
        // The value is only stored here. The visible title changes when show() runs, because
        // initView() already ran in the constructor.
        this.title = title
        return this
    }

    fun setSubTitle(subTitle: String): XunCalendarSelectDialog {
        this.subTitle = subTitle
        return this
    }

    /**
     * 设置确认按钮文本
     * @param text 按钮文本
     */
    fun setConfirmText(text: String): XunCalendarSelectDialog {
        this.confirmText = text
        return this
    }

    /**
     * 设置取消按钮文本
     * @param text 按钮文本
     */
    fun setCancelText(text: String): XunCalendarSelectDialog {
        this.cancelText = text
        return this
    }

    /**
     * 设置确认按钮回调，返回选中的日期时间戳
     */
    fun setOnConfirmListener(listener: (selectedDate: Long) -> Unit): XunCalendarSelectDialog {
        this.onConfirmListener = listener
        return this
    }

    /**
     * 设置取消按钮回调
     * @param listener 取消回调
     */
    fun setOnCancelListener(listener: () -> Unit): XunCalendarSelectDialog {
        this.onCancelListener = listener
        return this
    }

    /**
     * 设置日期选择监听
     * @param listener 日期选择回调，返回选中的日期时间戳
     */
    fun setOnDateSelectedListener(listener: (timestamp: Long) -> Unit): XunCalendarSelectDialog {
        this.onDateSelectedListener = listener
        return this
    }

    /**
     * 设置默认选中的日期
     */
    fun setDefaultDate(timestamp: Long): XunCalendarSelectDialog {
        // The timestamp is cut to midnight, the displayed month follows it, and the day is then
        // clamped into any range already set. Nothing is redrawn here, so show() does the redraw.
        // A later setSelectableDateRange() clamps again, so either call order ends inside the
        // range.
        selectedDate.timeInMillis = timestamp
        resetTime(selectedDate)
        currentDisplayDate.timeInMillis = selectedDate.timeInMillis
        alignSelectedDateToRangeIfNeeded()
        return this
    }

    /**
     * 设置哪些日期显示角标圆点。
     * @param dotDates 格式 yyyyMMdd 的日期列表
     */
    fun setDotDates(dotDates: List<String>): XunCalendarSelectDialog {
        // Entries are trimmed and kept only if they are exactly eight digits. Duplicates collapse
        // in the set, invalid entries are dropped silently, and the grid redraws at once.
        dotDateSet = dotDates.asSequence()
            .map { it.trim() }
            .filter { it.length == 8 && it.all(Char::isDigit) }
            .toSet()
        refreshCalendar()
        return this
    }

    /**
     * 设置可选日期范围，格式为 yyyyMMdd。
     */
    fun setSelectableDateRange(startDate: String?, endDate: String?): XunCalendarSelectDialog {
        // Either argument may be null or invalid, which gives an open bound. Reversed bounds are
        // swapped, so an end earlier than the start becomes the start. The selection is then
        // clamped and the grid redrawn.
        val start = parseDayKey(startDate)
        val end = parseDayKey(endDate)
        if (start != null && end != null && start.timeInMillis > end.timeInMillis) {
            selectableStartDate = end
            selectableEndDate = start
        } else {
            selectableStartDate = start
            selectableEndDate = end
        }
        alignSelectedDateToRangeIfNeeded()
        refreshCalendar()
        return this
    }

    /**
     * 设置未来日期是否显示为灰色
     * @param isGray true 表示未来日期显示灰色（默认），false 表示正常显示
     */
    fun setFutureDaysGray(isGray: Boolean): XunCalendarSelectDialog {
        // Only stored. The rule takes effect on the next refreshCalendar(), which show() runs, and
        // it has no effect while a selectable range is set.
        this.isFutureDaysGray = isGray
        return this
    }

    /**
     * 设置点击空白区域时是否取消对话框
     * @param cancel true 表示允许通过点击空白区域取消弹窗
     */
    fun setCanceledOnTouchOutside(cancel: Boolean) {
        // The constructor already enables outside-touch cancelling, so this call is needed only to
        // change that.
        mBottomSheetDialog.setCanceledOnTouchOutside(cancel)
    }

    /**
     * 显示对话框
     */
    fun show() {
        // 确保日历数据已刷新（包括角标）
        refreshCalendar()

        // 更新按钮文本
        val btnConfirm = mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_confirm)
        // Button texts and titles are applied again here, because the setters only store values
        // and initView() ran before any setter could be called.
        btnConfirm?.text = confirmText
        val btnCancel = mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_cancel)
        btnCancel?.text = cancelText

        // 更新标题
        val tvTitle = mBottomSheetDialog.findViewById<TextView>(R.id.tv_title)
        if (tvTitle != null) {
            if (!title.isNullOrEmpty()) {
                tvTitle.text = title
                tvTitle.visibility = View.VISIBLE
            } else {
                tvTitle.visibility = View.GONE
            }
        }

        // 更新副标题
        val tvSubTitle = mBottomSheetDialog.findViewById<TextView>(R.id.tv_sub_title)
        if (tvSubTitle != null) {
            if (!subTitle.isNullOrEmpty()) {
                tvSubTitle.text = subTitle
                tvSubTitle.visibility = View.VISIBLE
            } else {
                tvSubTitle.visibility = View.GONE
            }
        }

        // Because of this guard, calling show() on a sheet that is already open redraws it and
        // updates its text without opening it a second time.
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()

        }
    }

    /**
     * 关闭对话框
     */
    fun dismiss() {
        // The confirm and cancel buttons both call this after their listeners, and the instance
        // keeps its state for reuse.
        mBottomSheetDialog.dismiss()
    }

    companion object {
        /**
         * Alpha for a month arrow whose neighbouring month has no selectable day.
         */
        private const val NAV_ARROW_DISABLED_ALPHA = 0.3f
    }
}
