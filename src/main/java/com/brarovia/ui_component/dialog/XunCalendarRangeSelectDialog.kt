/*
 * Shows a bottom-sheet calendar in which the user picks a start and end day, then reports both as
 * epoch milliseconds at local midnight. The constructor inflates the layout and wires every click
 * handler. Each click changes the shared selection fields (selectedStartDate, selectedEndDate,
 * hasUserSelection, currentDisplayDate) and then calls refreshCalendar, which rebuilds the whole
 * month as DayItem rows and hands them to CalendarRangeAdapter for binding. Builder-style setters
 * store options, and show reapplies the texts and redraws the grid, so most setters called after
 * construction show their effect only on show. Selectable days are capped by a count of days after
 * today, and range length by maxDaysInRange.
 */
package com.brarovia.ui_component.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brarovia.ui_component.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Setters return the instance so calls can be chained before show. setMaxDaysInRange must come
 * before setDefaultRange for its limit to clamp that default range.
 */
@Suppress("unused")
class XunCalendarRangeSelectDialog(private val context: Context) {

    /**
     * One grid cell. date is the cell's day at midnight, or null for a blank cell. createDayItem
     * computes the flags once per refresh, so they only change on the next refreshCalendar.
     */
    data class DayItem(
        val date: Calendar?,
        val isToday: Boolean,
        val isStart: Boolean,
        val isEnd: Boolean,
        val isInRange: Boolean,
        val isFuture: Boolean,
        val isCurrentMonth: Boolean
    )

    /**
     * Kept so show can rewrite its label; its click handler is attached once in initView.
     */
    private var btnConfirm: AppCompatButton? = null
    private val mBottomSheetDialog: BottomSheetDialog
    private var title: String? = "选择日期"
    private var subTitle: String? = null
    /**
     * Default labels are replaced through setConfirmText and setCancelText and written to the
     * buttons in show.
     */
    private var confirmText: String = "确定"
    private var cancelText: String = "取消"
    /**
     * Receives start and end millis on confirm. Both are local-midnight instants, and start is
     * never after end.
     */
    private var onConfirmListener: ((Long, Long) -> Unit)? = null
    private var onCancelListener: (() -> Unit)? = null
    /**
     * Fired after every day tap or today-button tap with the current range. It may be a single day
     * (start equals end) while the user is still selecting. setDefaultRange does not fire it.
     */
    private var onRangeSelectedListener: ((Long, Long) -> Unit)? = null
    /**
     * Read from the outer class when cells are bound, so a change shows after the next refresh.
     * When true, current-month days that fail isDateSelectable are drawn faded.
     */
    private var isFutureDaysGray: Boolean = true
    /**
     * Inclusive day count allowed for a range; normalizeRangeByMaxDays trims the end to fit, and
     * setMaxDaysInRange keeps it at least 1.
     */
    private var maxDaysInRange: Int = 30
    /**
     * How many days after today may be chosen. A negative value removes the limit, and past days
     * are always allowed.
     */
    private var futureSelectableDays: Int = 30
    private val calendar = Calendar.getInstance()
    /**
     * Truncated to midnight in init and never moved afterwards, so a dialog kept open past
     * midnight still treats the construction day as today.
     */
    private val today = Calendar.getInstance()
    /**
     * Start and end are always midnight instants, which lets range checks compare timeInMillis
     * directly instead of calendar fields.
     */
    private var selectedStartDate = Calendar.getInstance()
    private var selectedEndDate = Calendar.getInstance()
    /**
     * False until the user taps a day or the today button, or setDefaultRange runs. While false,
     * no cell is marked, confirm is ignored, and applyDayClick treats the next tap as the first.
     */
    private var hasUserSelection: Boolean = false
    /**
     * Only its year and month decide which month the grid shows; the arrows move it one month at a
     * time.
     */
    private var currentDisplayDate = Calendar.getInstance()
    private lateinit var tvYearMonth: TextView
    private lateinit var tvTodayBtn: TextView
    private lateinit var adapter: CalendarRangeAdapter

    // 左右箭头：不可用时置灰
    private var ivPrevMonth: ImageView? = null
    private var ivNextMonth: ImageView? = null

    companion object {
        /**
         * Alpha applied to an arrow whose neighbouring month has no selectable day.
         */
        private const val NAV_ARROW_DISABLED_ALPHA = 0.3f
    }

    init {

        // Clearing the time of day on these calendars makes later before, after and equality
        // checks compare whole days.
        resetTime(today)
        resetTime(selectedStartDate)
        resetTime(selectedEndDate)
        resetTime(currentDisplayDate)
        currentDisplayDate.timeInMillis = today.timeInMillis

        mBottomSheetDialog = BottomSheetDialog(context, R.style.XunBottomSheetDialogStyle)
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(R.layout.dialog_calendar_select)
        mBottomSheetDialog.setCanceledOnTouchOutside(true)
        mBottomSheetDialog.setOnShowListener { applySheetContainerStyle() }

        // initView must run first, because refreshCalendar writes to the lateinit views and
        // adapter that initView assigns and would throw UninitializedPropertyAccessException
        // otherwise.
        initView()
        refreshCalendar()
    }

    private fun applySheetContainerStyle() {}

    private fun initView() {
        val tvTitle = mBottomSheetDialog.findViewById<TextView>(R.id.tv_title)
        // An empty or null title hides the view. show repeats this check, so a title set later
        // still appears.
        if (title.isNullOrEmpty()) tvTitle?.visibility =
            View.GONE else tvTitle?.apply { text = title; visibility = View.VISIBLE }

        val tvSubTitle = mBottomSheetDialog.findViewById<TextView>(R.id.tv_sub_title)
        updateSubTitle(tvSubTitle)

        // The layout must contain these two views; the non-null assertion makes a missing one fail
        // during construction.
        tvYearMonth = mBottomSheetDialog.findViewById<TextView>(R.id.tv_year_month)!!
        tvTodayBtn = mBottomSheetDialog.findViewById<TextView>(R.id.tv_today_btn)!!

        // In a Chinese locale the button shows a fixed character, otherwise today's day-of-month
        // number. onBindViewHolder applies the same rule to today's cell.
        val isChinese = Locale.getDefault().language == "zh"
        if (isChinese) tvTodayBtn.text = "今" else tvTodayBtn.text =
            today.get(Calendar.DAY_OF_MONTH).toString()

        // Arrow clicks first test the target month on a clone, so currentDisplayDate only moves
        // when that month holds at least one selectable day. updateMonthNavigationState dims the
        // same arrows using the same test.
        ivPrevMonth = mBottomSheetDialog.findViewById<ImageView?>(R.id.iv_prev_month)?.apply {
            setOnClickListener {
                val targetMonth = (currentDisplayDate.clone() as Calendar).apply {
                    add(Calendar.MONTH, -1)
                }
                val hasSelectable = monthContainsSelectableDate(
                    targetMonth.get(Calendar.YEAR),
                    targetMonth.get(Calendar.MONTH)
                )
                if (!hasSelectable) return@setOnClickListener
                currentDisplayDate.add(Calendar.MONTH, -1)
                refreshCalendar()
            }
        }
        // The same guard applies going forward. With futureSelectableDays at 30 and today on 20
        // January, February is reachable because 1 February is 12 days ahead. From February the
        // arrow stops, since 1 March is 40 days ahead in a non-leap year.
        ivNextMonth = mBottomSheetDialog.findViewById<ImageView?>(R.id.iv_next_month)?.apply {
            setOnClickListener {
                val targetMonth = (currentDisplayDate.clone() as Calendar).apply {
                    add(Calendar.MONTH, 1)
                }
                val hasSelectable = monthContainsSelectableDate(
                    targetMonth.get(Calendar.YEAR),
                    targetMonth.get(Calendar.MONTH)
                )
                if (!hasSelectable) return@setOnClickListener
                currentDisplayDate.add(Calendar.MONTH, 1)
                refreshCalendar()
            }
        }

        // Collapses the range to today alone and jumps back to today's month. Unlike a day tap,
        // this replaces any existing range whatever its state.
        tvTodayBtn.setOnClickListener {
            if (!isDateSelectable(today)) return@setOnClickListener
            currentDisplayDate.timeInMillis = today.timeInMillis
            selectedStartDate.timeInMillis = today.timeInMillis
            selectedEndDate.timeInMillis = today.timeInMillis
            hasUserSelection = true
            refreshCalendar()
            updateSubTitle(mBottomSheetDialog.findViewById(R.id.tv_sub_title))
            onRangeSelectedListener?.invoke(
                selectedStartDate.timeInMillis,
                selectedEndDate.timeInMillis
            )
        }

        btnConfirm = mBottomSheetDialog.findViewById(R.id.btn_confirm)
        btnConfirm?.text = confirmText
        // Taps before any selection are ignored, so the listener only gets a range the user picked
        // or setDefaultRange supplied. The sheet closes after the listener returns.
        btnConfirm?.setOnClickListener {
            if (!hasUserSelection) return@setOnClickListener
            onConfirmListener?.invoke(selectedStartDate.timeInMillis, selectedEndDate.timeInMillis)
            dismiss()
        }
        val btnCancel = mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_cancel)
        btnCancel?.text = cancelText

        // Cancel notifies before dismissing. Closing the sheet by touching outside does not invoke
        // this listener.
        btnCancel?.setOnClickListener {
            onCancelListener?.invoke()
            dismiss()
        }

        val recyclerView = mBottomSheetDialog.findViewById<RecyclerView>(R.id.rv_calendar)
        // Seven columns, one per weekday, matching the Sunday-first rows refreshCalendar builds.
        recyclerView?.layoutManager = GridLayoutManager(context, 7)
        recyclerView?.setHasFixedSize(true)

        // The adapter attaches this click handler only to cells that passed isDateSelectable when
        // they were bound.
        adapter = CalendarRangeAdapter(
            isFutureDaysGray,
            { date -> isDateSelectable(date) },
            { item ->
                val date = item.date ?: return@CalendarRangeAdapter
                // Tapping a faded day from the previous or next month also switches the grid to
                // that month.
                if (!item.isCurrentMonth) {
                    currentDisplayDate.timeInMillis = date.timeInMillis
                }
                applyDayClick(date)
                // Set after applyDayClick, because that method reads the old flag to recognise the
                // first tap.
                hasUserSelection = true
                refreshCalendar()
                updateSubTitle(mBottomSheetDialog.findViewById(R.id.tv_sub_title))
                onRangeSelectedListener?.invoke(
                    selectedStartDate.timeInMillis,
                    selectedEndDate.timeInMillis
                )
            })
        recyclerView?.adapter = adapter
    }

    /**
     * The first tap makes a one-day range. A second tap on another day extends it: a later day
     * becomes the end, or an earlier day becomes the start with the old day as the end, and the
     * result is clamped to maxDaysInRange. Any tap while a multi-day range exists starts over with
     * a one-day range. For example, tapping 5 then 12 gives 5 to 12, and tapping 3 next gives 3 to
     * 3.
     */
    private fun applyDayClick(clicked: Calendar) {
        if (!hasUserSelection) {
            selectedStartDate.timeInMillis = clicked.timeInMillis
            selectedEndDate.timeInMillis = clicked.timeInMillis
            return
        }

        val startMs = selectedStartDate.timeInMillis
        val endMs = selectedEndDate.timeInMillis
        val clickedMs = clicked.timeInMillis

        if (startMs == endMs) {
            // Tapping the single selected day again keeps it selected rather than clearing it.
            if (clickedMs == startMs) return
            if (clickedMs > startMs) {
                selectedEndDate.timeInMillis = clickedMs
                normalizeRangeByMaxDays()
            } else {
                selectedStartDate.timeInMillis = clickedMs
                selectedEndDate.timeInMillis = startMs
                normalizeRangeByMaxDays()
            }
            return
        }

        selectedStartDate.timeInMillis = clickedMs
        selectedEndDate.timeInMillis = clickedMs
    }

    /**
     * Whole-day difference, negative when to is before from. Both sides are shifted by their zone
     * and DST offsets, so a 23-hour or 25-hour day around a DST switch still counts as exactly one
     * day. For example, 1 March to 31 March gives 30.
     */
    private fun daysBetween(from: Calendar, to: Calendar): Int {
        val fromCal = from.clone() as Calendar
        val toCal = to.clone() as Calendar
        resetTime(fromCal)
        resetTime(toCal)
        val millis = (toCal.timeInMillis + toCal.get(Calendar.ZONE_OFFSET) + toCal.get(Calendar.DST_OFFSET)) -
                (fromCal.timeInMillis + fromCal.get(Calendar.ZONE_OFFSET) + fromCal.get(Calendar.DST_OFFSET))
        return (millis / (24L * 60L * 60L * 1000L)).toInt()
    }

    /**
     * isStart, isEnd and isInRange stay false until there is a selection, so the initial default
     * dates are never highlighted.
     */
    private fun createDayItem(cal: Calendar, isCurrentMonth: Boolean): DayItem {
        val isToday = isSameDay(cal, today)
        val isStart = hasUserSelection && isSameDay(cal, selectedStartDate)
        val isEnd = hasUserSelection && isSameDay(cal, selectedEndDate)
        val isInRange = hasUserSelection && isInRange(cal)
        val isFuture = isFuture(cal)
        return DayItem(cal, isToday, isStart, isEnd, isInRange, isFuture, isCurrentMonth)
    }

    /**
     * Picks the strip shape for a day inside a multi-day range by looking at its neighbours. For a
     * range of 10 to 12, day 10 gets the start shape, 11 the middle and 12 the end. Returns 0 when
     * there is no selection, the range is one day, or the day is outside it. Neighbours are found
     * by adding days, so a range that crosses months is shaped correctly in adjacent-month cells
     * too.
     */
    private fun getRangeBackgroundRes(date: Calendar, isInRange: Boolean): Int {
        if (!hasUserSelection) return 0
        if (selectedStartDate.timeInMillis == selectedEndDate.timeInMillis) return 0
        if (!isInRange) return 0

        val prevInRange = isInRange((date.clone() as Calendar).apply { add(Calendar.DATE, -1) })
        val nextInRange = isInRange((date.clone() as Calendar).apply { add(Calendar.DATE, 1) })

        return when {
            !prevInRange && nextInRange -> R.drawable.shape_calendar_range_start
            prevInRange && !nextInRange -> R.drawable.shape_calendar_range_end
            prevInRange && nextInRange -> R.drawable.shape_calendar_range_middle
            else -> 0
        }
    }

    inner class CalendarRangeAdapter(
        private val isFutureDaysGray: Boolean,
        private val isDateSelectable: (Calendar) -> Boolean,
        private val onItemClick: (DayItem) -> Unit
    ) : RecyclerView.Adapter<CalendarRangeAdapter.ViewHolder>() {

        /**
         * Replaced wholesale on each refresh. notifyDataSetChanged rebinds every cell, since any
         * click can change highlighting anywhere in the grid.
         */
        private var items: List<DayItem> = emptyList()

        fun updateData(newItems: List<DayItem>) {
            items = newItems
            notifyDataSetChanged()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvDay: TextView = itemView.findViewById(R.id.tv_day)
            val vSelectedBg: View = itemView.findViewById(R.id.v_selected_bg)
            val vTodayDot: View = itemView.findViewById(R.id.v_today_dot)
            val container: View = itemView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_calendar_day, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val cal = item.date

            // Cells are recycled, so the blank branch resets the text, visibility, background and
            // listener left over from an earlier day.
            if (cal == null) {
                holder.tvDay.text = ""
                holder.vSelectedBg.visibility = View.INVISIBLE
                holder.vTodayDot.visibility = View.INVISIBLE
                holder.container.setBackgroundResource(0)
                holder.container.setOnClickListener(null)
                return
            }

            // Computed on each bind from the current limits rather than stored in DayItem.
            val enabled = isDateSelectable(cal)

            if (item.isToday) {
                val isChinese = Locale.getDefault().language == "zh"
                holder.tvDay.text = if (isChinese) "今" else cal.get(Calendar.DAY_OF_MONTH).toString()
            } else {
                holder.tvDay.text = cal.get(Calendar.DAY_OF_MONTH).toString()
            }

            // With a multi-day range, the start and end cells drop the round selected background
            // and rely on the strip drawable from getRangeBackgroundRes. The round background with
            // white text is used only for a one-day selection.
            val ignoreRangeAppearance =
                hasUserSelection && selectedStartDate.timeInMillis != selectedEndDate.timeInMillis

            if (ignoreRangeAppearance || !(item.isStart || item.isEnd)) {
                holder.vSelectedBg.visibility = View.INVISIBLE
                // Adjacent-month days always get the faded colour. Current-month days get it only
                // when graying is on and the day is past the selectable limit.
                if (!item.isCurrentMonth) {
                    holder.tvDay.setTextColor(Color.parseColor("#33000000"))
                } else {
                    if (this@XunCalendarRangeSelectDialog.isFutureDaysGray && !enabled) {
                        holder.tvDay.setTextColor(Color.parseColor("#33000000"))
                    } else {
                        holder.tvDay.setTextColor(Color.parseColor("#000000"))
                    }
                }
            } else {
                holder.vSelectedBg.visibility = View.VISIBLE
                holder.tvDay.setTextColor(Color.WHITE)
            }

            val bgRes = getRangeBackgroundRes(cal, item.isInRange)
            if (bgRes != 0) {
                holder.container.setBackgroundResource(bgRes)
            } else {
                holder.container.setBackgroundResource(0)
            }

            // The dot is hidden on every bind, recycled cells included.
            holder.vTodayDot.visibility = View.INVISIBLE

            // Clearing the listener on disabled cells matters, because a recycled holder may still
            // carry one from a selectable day.
            if (enabled) {
                holder.container.setOnClickListener { onItemClick(item) }
            } else {
                holder.container.setOnClickListener(null)
            }
        }
    }

    /**
     * Compares instants against today's midnight, so today's own midnight cell is not future and
     * every later day is.
     */
    private fun isFuture(cal: Calendar): Boolean = cal.after(today)

    /**
     * Inclusive on both ends; it gives day-level results because the cells and both bounds are
     * midnight instants.
     */
    private fun isInRange(cal: Calendar): Boolean {
        return !cal.before(selectedStartDate) && !cal.after(selectedEndDate)
    }

    /**
     * Compares calendar fields, so times within the day are ignored.
     */
    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }

    private fun limitCalendarListHeight(maxSheetHeight: Int) {
        val bottomSheet = mBottomSheetDialog.findViewById<View>(R.id.tv_title)?.parent as? View
            ?: return
        val calendarList = mBottomSheetDialog.findViewById<RecyclerView>(R.id.rv_calendar) ?: return

        bottomSheet.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        calendarList.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val bottomSheetHeight = bottomSheet.measuredHeight
        val calendarListHeight = calendarList.measuredHeight
        if (bottomSheetHeight <= 0 || calendarListHeight <= 0) return

        val otherHeight = bottomSheetHeight - calendarListHeight
        val targetCalendarHeight = max(0, min(calendarListHeight, maxSheetHeight - otherHeight))
        if (targetCalendarHeight <= 0) return

        val lp = calendarList.layoutParams
        if (lp.height == targetCalendarHeight) return
        lp.height = targetCalendarHeight
        calendarList.layoutParams = lp
    }

    /**
     * Builds the first of the month at midnight and walks day by day, stopping at the first
     * selectable one. Only days past the future limit are refused, so this is true for every month
     * up to today's, and the previous-month arrow stays enabled.
     */
    private fun monthContainsSelectableDate(year: Int, month: Int): Boolean {
        val cal = Calendar.getInstance()
        cal.set(year, month, 1, 0, 0, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (day in 1..maxDay) {
            cal.set(Calendar.DAY_OF_MONTH, day)
            if (isDateSelectable(cal)) return true
        }
        return false
    }

    /**
     * Swaps reversed bounds, then counts days inclusively. If that exceeds maxDaysInRange, the
     * start is kept and the end is pulled in. With a limit of 30, 1 January to 15 February is 46
     * days, so the end becomes 30 January.
     */
    private fun normalizeRangeByMaxDays() {
        if (selectedStartDate.after(selectedEndDate)) {
            val tmp = selectedStartDate.clone() as Calendar
            selectedStartDate.timeInMillis = selectedEndDate.timeInMillis
            selectedEndDate.timeInMillis = tmp.timeInMillis
        }
        val days = daysBetween(selectedStartDate, selectedEndDate) + 1
        if (days <= maxDaysInRange) return
        selectedEndDate.timeInMillis = selectedStartDate.timeInMillis
        selectedEndDate.add(Calendar.DAY_OF_MONTH, maxDaysInRange - 1)
    }

    /**
     * Rebuilds the full grid from currentDisplayDate on every state change. It is also the only
     * place that toggles the today button and updates the arrows.
     */
    private fun refreshCalendar() {
        val sdf = SimpleDateFormat("yyyy/MM", Locale.getDefault())
        tvYearMonth.text = sdf.format(currentDisplayDate.time)

        val isSameMonth = currentDisplayDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                currentDisplayDate.get(Calendar.MONTH) == today.get(Calendar.MONTH)
        // The today button appears only when another month is on screen.
        tvTodayBtn.visibility = if (isSameMonth) View.GONE else View.VISIBLE

        val items = mutableListOf<DayItem>()
        val firstDayOfMonth = (currentDisplayDate.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
        }
        // DAY_OF_WEEK counts Sunday as 1, so this gives the number of leading cells in a
        // Sunday-first week. A month starting on Wednesday gets 3 cells from the previous month.
        val firstDayOfWeek = firstDayOfMonth.get(Calendar.DAY_OF_WEEK) - 1

        val prevMonthDay = (firstDayOfMonth.clone() as Calendar).apply {
            add(Calendar.DAY_OF_MONTH, -firstDayOfWeek)
        }

        for (i in 0 until firstDayOfWeek) {
            items.add(createDayItem(prevMonthDay.clone() as Calendar, false))
            prevMonthDay.add(Calendar.DAY_OF_MONTH, 1)
        }

        val maxDay = firstDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (day in 1..maxDay) {
            val cal = (firstDayOfMonth.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, day) }
            items.add(createDayItem(cal, true))
        }

        // Pads the last row to seven cells. When the count is already a multiple of seven the
        // result is 7 and nothing is added. For example, 3 leading cells plus 31 days is 34, so
        // one cell from the next month follows.
        val remainingCells = 7 - (items.size % 7)
        if (remainingCells < 7) {
            val nextMonthDay = (firstDayOfMonth.clone() as Calendar).apply {
                set(Calendar.DAY_OF_MONTH, maxDay)
                add(Calendar.DAY_OF_MONTH, 1)
            }
            for (i in 0 until remainingCells) {
                items.add(createDayItem(nextMonthDay.clone() as Calendar, false))
                nextMonthDay.add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        adapter.updateData(items)
        // Arrow state is recomputed after each rebuild, because the displayed month or the limit
        // may have changed.
        updateMonthNavigationState()
    }

    /**
     * Clearing enabled, clickable and focusable together keeps the arrow out of touch and focus
     * handling, and the alpha shows that state.
     */
    private fun applyNavArrowState(arrow: ImageView, enabled: Boolean) {
        arrow.isEnabled = enabled
        arrow.isClickable = enabled
        arrow.isFocusable = enabled
        arrow.alpha = if (enabled) 1f else NAV_ARROW_DISABLED_ALPHA
    }

    private fun updateMonthNavigationState() {
        val prevArrow = ivPrevMonth ?: return
        val nextArrow = ivNextMonth ?: return
        val prevMonth = (currentDisplayDate.clone() as Calendar).apply {
            add(Calendar.MONTH, -1)
        }
        val nextMonth = (currentDisplayDate.clone() as Calendar).apply {
            add(Calendar.MONTH, 1)
        }
        val hasPrevSelectable = monthContainsSelectableDate(
            prevMonth.get(Calendar.YEAR),
            prevMonth.get(Calendar.MONTH)
        )
        val hasNextSelectable = monthContainsSelectableDate(
            nextMonth.get(Calendar.YEAR),
            nextMonth.get(Calendar.MONTH)
        )
        applyNavArrowState(prevArrow, hasPrevSelectable)
        applyNavArrowState(nextArrow, hasNextSelectable)
    }

    /**
     * A null view is ignored, and an empty or null subtitle hides the view.
     */
    private fun updateSubTitle(tvSubTitle: TextView?) {
        if (tvSubTitle == null) return
        if (subTitle.isNullOrEmpty()) {
            tvSubTitle.visibility = View.GONE
        } else {
            tvSubTitle.text = subTitle
            tvSubTitle.visibility = View.VISIBLE
        }
    }

    /**
     * Past days give a negative difference and always pass. With a limit of 30 and today on 1
     * January, 31 January is selectable and 1 February is not.
     */
    private fun isDateSelectable(cal: Calendar): Boolean {
        if (futureSelectableDays < 0) return true
        return daysBetween(today, cal) <= futureSelectableDays
    }

    /**
     * Changes the calendar in place and keeps its date and time zone.
     */
    private fun resetTime(cal: Calendar) {
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
    }

    /**
     * Takes effect on show, which re-reads the title; initView already applied the default during
     * construction.
     */
    fun setTitle(title: String): XunCalendarRangeSelectDialog {
        this.title = title
        return this
    }

    fun setSubTitle(subTitle: String): XunCalendarRangeSelectDialog {
        this.subTitle = subTitle
        return this
    }

    /**
     * Like the title, this is written to the button in show.
     */
    fun setConfirmText(text: String): XunCalendarRangeSelectDialog {
        confirmText = text
        return this
    }

    fun setCancelText(text: String): XunCalendarRangeSelectDialog {
        cancelText = text
        return this
    }

    fun setOnConfirmListener(listener: (Long, Long) -> Unit): XunCalendarRangeSelectDialog {
        onConfirmListener = listener
        return this
    }

    fun setOnCancelListener(listener: () -> Unit): XunCalendarRangeSelectDialog {
        onCancelListener = listener
        return this
    }

    /**
     * Read when cells are bound, so it shows after the next refresh, which show performs.
     */
    fun setFutureDaysGray(isGray: Boolean): XunCalendarRangeSelectDialog {
        isFutureDaysGray = isGray
        return this
    }

    fun setOnRangeSelectedListener(listener: (Long, Long) -> Unit): XunCalendarRangeSelectDialog {
        onRangeSelectedListener = listener
        return this
    }

    /**
     * Clears the times, orders the bounds and clamps the range to maxDaysInRange. It then opens
     * the grid on the start month and counts as a user selection, so confirm works without a tap.
     * The grid is redrawn on show, and onRangeSelectedListener is not called.
     */
    fun setDefaultRange(startTimestamp: Long, endTimestamp: Long): XunCalendarRangeSelectDialog {
        selectedStartDate.timeInMillis = startTimestamp
        selectedEndDate.timeInMillis = endTimestamp
        resetTime(selectedStartDate)
        resetTime(selectedEndDate)

        if (selectedStartDate.after(selectedEndDate)) {
            val tmp = (selectedStartDate.clone() as Calendar)
            selectedStartDate.timeInMillis = selectedEndDate.timeInMillis
            selectedEndDate.timeInMillis = tmp.timeInMillis
        }

        normalizeRangeByMaxDays()
        currentDisplayDate.timeInMillis = selectedStartDate.timeInMillis
        hasUserSelection = true
        return this
    }

    /**
     * Values below 1 become 1. This affects only normalizations that run later.
     */
    fun setMaxDaysInRange(maxDays: Int): XunCalendarRangeSelectDialog {
        maxDaysInRange = maxDays.coerceAtLeast(1)
        return this
    }

    /**
     * Redraws at once, so cell states and arrows follow the new limit even while the dialog is
     * open. A negative value lifts the limit.
     */
    fun setFutureSelectableDays(days: Int): XunCalendarRangeSelectDialog {
        futureSelectableDays = days
        refreshCalendar()
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        mBottomSheetDialog.setCanceledOnTouchOutside(cancel)
    }

    /**
     * Reapplies texts set after construction, and shows the sheet only if it is not already
     * visible. It then rebuilds the grid so that default ranges and limits set earlier appear.
     */
    fun show() {
        val tvTitle = mBottomSheetDialog.findViewById<TextView>(R.id.tv_title)
        tvTitle?.apply {
            if (title.isNullOrEmpty()) visibility =
                View.GONE else {
                text = title; visibility = View.VISIBLE
            }
        }
        updateSubTitle(mBottomSheetDialog.findViewById(R.id.tv_sub_title))
        mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_confirm)?.text = confirmText
        val btnCancel = mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_cancel)
        btnCancel?.text = cancelText
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
        }
        refreshCalendar()
    }

    fun dismiss() {
        mBottomSheetDialog.dismiss()
    }
}
