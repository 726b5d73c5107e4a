/*
 * Shows a bottom-sheet dialog that displays one of two picker widgets, chosen by the runtime type
 * of the data passed in, and reports the user's pick as three strings. Each constructor that takes
 * data inflates the same layout, may set a flag, and then calls init. init binds the title,
 * content, tips and buttons, shows the matching picker and hides the others, and makes that
 * picker's listener overwrite the shared result list. Confirm hands result to BtnClick and then
 * dismisses; cancel calls onCancel and then dismisses. show() attaches a sheet callback that
 * pushes every state change back to expanded.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evdevan.xun.R
import com.evdevan.xun.utils.DensityUtil
import com.evdevan.xun.views.DateData
import com.evdevan.xun.views.DatePickerView
import com.evdevan.xun.views.IsWeightData
import com.evdevan.xun.views.IsolateData
import com.evdevan.xun.views.TempPickerView
import com.evdevan.xun.views.YearMonthData

class PickViewSelectDialog<T> : BottomSheetDialog {
    private val view: View
    /**
     * Starts as three empty strings, so confirming before any picker reports a change delivers "",
     * "", "". Confirm reads indexes 0 to 2 of whatever list the active picker last wrote here.
     */
    private var result = listOf("", "", "")
    /**
     * Set by one constructor before init runs, and read only in the branch for lists whose first
     * element is not a String.
     */
    private var isCompatibleTxtSize = false
    /**
     * Only the String-flag constructor sets this; when true, init relabels the confirm button.
     */
    private var hasNext = false

    /**
     * Resolved once in setBottomSheetCallback and cached, so later calls reuse the first behavior
     * found.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private val mBottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            // Dragging, settling, collapsed and hidden are each answered by requesting expanded,
            // so the sheet snaps back and a swipe cannot collapse or hide it.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                }
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                }
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            // Left empty; only state changes are acted on.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        }

    /**
     * Runs from the constructors after view is inflated, so it can read isCompatibleTxtSize and
     * hasNext as already set.
     */
    private fun init(
        title: String,
        content: String,
        dateList: T,
        tips: String,
        unitList: ArrayList<String>?,
        currentDateList: ArrayList<String>?,
        listener: BtnClick,
        isNeedShowTips: Boolean
    ) {
        // Must come first, because every findViewById below searches the dialog's content and
        // would otherwise find nothing.
        setContentView(view)

        findViewById<TextView>(R.id.picture_title)?.apply {
            text = title
        }
        //文案
        if ("" != content) {
            // Content is shown only when non-empty; an empty string hides the view entirely.
            findViewById<TextView>(R.id.picture_content)?.apply {
                visibility = View.VISIBLE
                text = content
            }
        } else {
            findViewById<TextView>(R.id.picture_content)?.apply {
                visibility = View.GONE
            }
        }
        // When the flag is false, tv_tips keeps whatever visibility the layout gives it.
        if (isNeedShowTips){
            findViewById<TextView>(R.id.tv_tips)?.apply {
                visibility = View.VISIBLE
                text = tips
            }
        }

        findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
            listener.onCancel()
            dismiss()
        }
        val btnConfirm = findViewById<Button>(R.id.btn_sure)

        if(hasNext && btnConfirm!=null){
            btnConfirm.text = this.context.getString(R.string.xundc_next_setp)
        }
        // The click reads result at click time, so it reports the last value written by the active
        // picker's listener.
        btnConfirm?.setOnClickListener {
            listener.onConfirm(result[0], result[1], result[2])
            dismiss()
        }

        // The checks run on the value itself, because T is erased. A value matching none of the
        // branches leaves every picker as the layout defines it, and result stays empty.
        when (dateList) {
            is ArrayList<*> -> {
                // Only the first element is inspected, so the list must be non-empty. A list of
                // Strings goes to date_view_day; any other list is cast unchecked to IsolateData
                // elements and goes to date_view_month.
                if (dateList[0] is String){
                    findViewById<TempPickerView>(R.id.date_view_month)?.apply {
                        visibility = View.GONE
                    }
                    findViewById<DatePickerView>(R.id.date_picker_view)?.apply {
                        visibility = View.GONE
                    }
                    findViewById<TempPickerView>(R.id.date_view_day)?.apply {
                        visibility = View.VISIBLE
                        // The two-empty-string fallbacks apply only to null lists; every
                        // constructor here passes non-null ones.
                        @Suppress("UNCHECKED_CAST")
                        setDate(
                            dateList as ArrayList<String>,
                            unitList ?: arrayListOf("", ""),
                            currentDateList ?: arrayListOf("", "")
                        )
                        // Each picker change replaces result with a fresh list of what the picker
                        // reports.
                        setListener { data ->
                            result = data.toList()
                        }
                    }
                }else{
                    findViewById<TempPickerView>(R.id.date_view_day)?.apply {
                        visibility = View.GONE
                    }
                    findViewById<DatePickerView>(R.id.date_picker_view)?.apply {
                        visibility = View.GONE
                    }
                    findViewById<TempPickerView>(R.id.date_view_month)?.apply {
                        // The text-size flag is applied only in this branch, before the view is
                        // made visible.
                        setCompatibleTxtSize(isCompatibleTxtSize)
                    }
                    findViewById<TempPickerView>(R.id.date_view_month)?.apply {
                        visibility = View.VISIBLE
                        @Suppress("UNCHECKED_CAST")
                        setDate(
                            dateList as ArrayList<IsolateData>,
                            unitList ?: arrayListOf("", ""),
                            currentDateList ?: arrayListOf("", "")
                        )
                        setListener { data ->
                            result = data.toList()
                        }
                    }
                }
            }
            is IsolateData -> {
                findViewById<TempPickerView>(R.id.date_view_day)?.apply {
                    visibility = View.GONE
                }
                findViewById<DatePickerView>(R.id.date_picker_view)?.apply {
                    visibility = View.GONE
                }
                findViewById<TempPickerView>(R.id.date_view_month)?.apply {
                    visibility = View.VISIBLE
                    // A single IsolateData goes to the same month picker as a list would, through
                    // its own setDate overload.
                    setDate(
                        dateList,
                        unitList ?: arrayListOf("", ""),
                        currentDateList ?: arrayListOf("", "")
                    )
                    setListener { data ->
                        result = data.toList()
                    }
                }
            }
            is DateData -> {
                findViewById<TempPickerView>(R.id.date_view_day)?.apply {
                    visibility = View.GONE
                }
                findViewById<TempPickerView>(R.id.date_view_month)?.apply {
                    visibility = View.GONE
                }
                findViewById<DatePickerView>(R.id.date_picker_view)?.apply {
                    visibility = View.VISIBLE
                    // The start, end and initial position come from DateData. The listener turns
                    // each reported element into a string with toString so that result keeps the
                    // String type.
                    setDate(dateList.dateStart, dateList.dateEnd, dateList.datePosition)
                    setListener { data ->
                        result = data.map {
                            it.toString()
                        }.toList()
                    }
                }
            }
            is YearMonthData -> {
                findViewById<TempPickerView>(R.id.date_view_day)?.apply {
                    visibility = View.GONE
                }
                findViewById<TempPickerView>(R.id.date_view_month)?.apply {
                    visibility = View.GONE
                }
                findViewById<DatePickerView>(R.id.date_picker_view)?.apply {
                    visibility = View.VISIBLE
                    // Called before setDate, so the date picker works on year and month only for
                    // YearMonthData.
                    setShowDay(false)
                    setDate(dateList.dateStart, dateList.dateEnd, dateList.datePosition)
                    setListener { data ->
                        result = data.map {
                            it.toString()
                        }.toList()
                    }
                }
            }
            is IsWeightData -> {
                findViewById<TempPickerView>(R.id.date_view_day)?.apply {
                    visibility = View.GONE
                }
                findViewById<DatePickerView>(R.id.date_picker_view)?.apply {
                    visibility = View.GONE
                }
                findViewById<TempPickerView>(R.id.date_view_month)?.apply {
                    visibility = View.VISIBLE
                    // IsWeightData takes the same path as a single IsolateData: the month picker
                    // with its own setDate overload.
                    setDate(
                        dateList,
                        unitList ?: arrayListOf("", ""),
                        currentDateList ?: arrayListOf("", "")
                    )
                    setListener { data ->
                        result = data.toList()
                    }
                }
            }
        }

        //由于布局未完全加载，所以无法直接设置view的margin，添加一个onLayoutChange监听在布局完成后再设置.
        if (view.isLaidOut && !view.isLayoutRequested) {
            /*弹窗距左右边等长处理*/
            val dimen: Int = DensityUtil.dp2px(context, 12f)
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // The same 12dp value is used for the left, right and bottom margins. Assigning
                // layoutParams back makes the view pick up the change.
                leftMargin = dimen
                rightMargin = dimen
                bottomMargin = dimen
                view.layoutParams = this
            }
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself before changing the margins, so it runs once.
                    // Otherwise the relayout caused by setting layoutParams would call it again.
                    view.removeOnLayoutChangeListener(this)
                    /*弹窗距左右边等长处理*/
                    val dimen: Int = DensityUtil.dp2px(context, 12f)
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        leftMargin = dimen
                        rightMargin = dimen
                        bottomMargin = dimen
                        view.layoutParams = this
                    }
                }
            })
        }

    }

    /**
     * If a behavior is already cached, the passed view is ignored and the callback goes to the
     * first sheet.
     */
    private fun setBottomSheetCallback(bottomSheet: View) {
        if (bottomSheetBehavior == null) {
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        }
        // Replaces any callback set earlier, so calling show repeatedly does not stack callbacks.
        bottomSheetBehavior!!.setBottomSheetCallback(mBottomSheetCallback)
    }

    /**
     * view's parent exists only after setContentView in init. The callback is attached before
     * super.show so it catches the sheet's first state changes.
     */
    override fun show() {
        (view.parent as? View)?.apply {
            setBottomSheetCallback(this)
        }
        super.show()
    }

    constructor(context: Context) : super(context) {
        // This constructor uses the default theme and never calls init. Title, buttons and pickers
        // stay unbound, and show() sets no sheet callback while the view has no parent.
        view = LayoutInflater.from(this.context).inflate(R.layout.dialog_select, null, false)
    }

    /**
     * Uses customDialogStyle, passes empty tips and keeps them hidden.
     */
    constructor(
        context: Context,
        title: String,
        content: String,
        dataList: T,
        unitList: ArrayList<String>,
        currentDateList: ArrayList<String>,
        listener: BtnClick
    ) : super(context, R.style.customDialogStyle) {
        view = LayoutInflater.from(this.context).inflate(R.layout.dialog_select, null, false)
        init(title, content, dataList, "", unitList, currentDateList, listener, false)
    }

    /**
     * A call with exactly seven arguments resolves to the previous constructor, since Kotlin
     * prefers the overload that needs no default values.
     */
    constructor(
        context: Context,
        title: String,
        content: String,
        dataList: T,
        unitList: ArrayList<String>,
        currentDateList: ArrayList<String>,
        listener: BtnClick,
        isCompatibleTxtSize: Boolean = false
    ) : super(context, R.style.customDialogStyle) {
        view = LayoutInflater.from(this.context).inflate(R.layout.dialog_select, null, false)
        // Must be assigned before init, which reads it when binding the month picker.
        this.isCompatibleTxtSize = isCompatibleTxtSize
        init(title, content, dataList, "", unitList, currentDateList, listener, false)
    }

    constructor(
        context: Context,
        title: String,
        content: String,
        dataList: T,
        unitList: ArrayList<String>,
        currentDateList: ArrayList<String>,
        hasNext: String,
        listener: BtnClick
    ) : super(context, R.style.customDialogStyle) {
        view = LayoutInflater.from(this.context).inflate(R.layout.dialog_select, null, false)
        // Only the exact, case-sensitive string "hasNext" sets the flag; any other value leaves it
        // false.
        this.hasNext = hasNext.equals("hasNext")
        init(title, content, dataList, "", unitList, currentDateList, listener, false)
    }

    /**
     * Here tips comes before dataList, and isNeedShowTips decides whether tv_tips is shown.
     */
    constructor(
        context: Context,
        title: String,
        content: String,
        tips: String,
        dataList: T,
        unitList: ArrayList<String>,
        currentDateList: ArrayList<String>,
        isNeedShowTips:Boolean,
        listener: BtnClick
    ) : super(context, R.style.customDialogStyle) {
        view = LayoutInflater.from(this.context).inflate(R.layout.dialog_select, null, false)
        init(title, content, dataList, tips, unitList, currentDateList, listener, isNeedShowTips = isNeedShowTips)
    }

    /**
     * onConfirm receives result[0], result[1] and result[2] in order. Both callbacks run before
     * the dialog dismisses itself.
     */
    interface BtnClick {
        fun onConfirm(data1: String, data2: String, data3: String)
        fun onCancel()
    }

}
