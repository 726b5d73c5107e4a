/*
 * Shows a bottom sheet dialog where the user picks up to three values, which it hands back as
 * strings through BtnClick. Each constructor that takes content calls init. init sets the shared
 * layout as the content view, fills the title, content and tips, and wires the two buttons. It
 * then picks one picker view by checking the runtime type of the data argument. The chosen
 * picker's listener overwrites result, and the confirm button reads its first three entries. show
 * looks up the bottom-sheet behaviour through the inflated view's parent and keeps the sheet
 * expanded, so it needs init to have run first.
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

/**
 * T has no bound. The picker is chosen only by is-checks on data, so a T that matches none of them
 * shows the layout with no picker set up, and confirming sends the default empty strings.
 */
class XunLegacyPickViewSelectDialog<T> : BottomSheetDialog {

    /**
     * Assigned in setBottomSheetCallback before the callback is registered, which is why the
     * callback can use !! on it.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Holds the latest picker selection. It starts as three empty strings, so confirming before
     * any picker reports passes "", "", "" to onConfirm.
     */
    private var result: List<String> = listOf("", "", "")

    /**
     * Inflated with no parent, so it has no layout params until setContentView places it in the
     * dialog container. The margin code below therefore casts with as? and does nothing when they
     * are not MarginLayoutParams.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.xun_dialog_select_pick, null, false)

    /**
     * Each state handled here, including DRAGGING, COLLAPSED and HIDDEN, is answered by a request
     * for EXPANDED, which pulls the sheet back open instead of letting a swipe fold or hide it.
     */
    private val mBottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object: BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) { //拖动的时候
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            }
            if (newState == BottomSheetBehavior.STATE_SETTLING) { //设置的时候
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            }
            if (newState == BottomSheetBehavior.STATE_EXPANDED) { //弹开的时候
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            }
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) { //折叠的时候
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            }
            if (newState == BottomSheetBehavior.STATE_HIDDEN) { //隐藏的时候
                bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            //拖动的时候
        }
    }

    private var isCompatibleTxtSize:Boolean = false
    /**
     * Does not call init, so no content view is set, and show finds no parent and registers no
     * callback.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, title: String, content: String, dataList: T,unitList:ArrayList<String>,currentDateList:ArrayList<String>,
                listener: BtnClick) : super(
        context,
        R.style.BottomDialog
    ) {
        init(title, content, dataList, "",unitList,currentDateList, listener, false)
    }
    constructor(context: Context, title: String, content: String, dataList: T,unitList:ArrayList<String>,currentDateList:ArrayList<String>,
                hasNext: String, listener: BtnClick) : super(
        context,
        R.style.BottomDialog
    ) {
        // Only the exact string "hasNext" turns this on. It is set before init because init reads
        // it to relabel the confirm button.
        this.hasNext = hasNext == "hasNext"
        init(title, content, dataList, "",unitList,currentDateList, listener, false)
    }
    constructor( context: Context, title: String, content: String, dataList: T,unitList:ArrayList<String>,currentDateList:ArrayList<String>,
                 listener: BtnClick, isCompatibleTxtSize:Boolean=false) : super(
        context,
        R.style.BottomDialog
    ) {
        // Stored before init, which passes it to a picker only in the branch for an ArrayList
        // whose first element is not a String.
        this.isCompatibleTxtSize = isCompatibleTxtSize
        init(title, content, dataList, "",unitList,currentDateList, listener, false)
    }
    constructor(
        context: Context,
        title: String,
        content: String,
        tips: String,
        dataList: T,
        unitList:ArrayList<String>,currentDateList:ArrayList<String>,
        showTips: Boolean,
        listener: BtnClick
    ) : super(context, R.style.BottomDialog) {
        // The only path that forwards tips and showTips. The other constructors pass an empty tips
        // string and false, which leaves tv_tips as the layout defines it.
        init(title, content, dataList, tips, unitList, currentDateList, listener, showTips)
    }

    /**
     * Declared after the constructors, but as a property initializer it runs before every
     * constructor body, so the assignment in the hasNext constructor is not overwritten.
     */
    private var hasNext = false
    private fun init(
        title: String, content: String, data: T, tips: String,unitList:ArrayList<String>?,
        currentDateList:ArrayList<String>?,
        listener: BtnClick, showTips: Boolean
    ) {
        // Every findViewById below depends on this call; each lookup is null-guarded in case an id
        // is absent from the layout.
        setContentView(view)
        val tvTitle = findViewById<TextView>(R.id.title)
        if (tvTitle != null) {
            tvTitle.text = title
        }
        // Empty content hides tv_content instead of showing a blank line.
        if (content != "") {
            val tvContent = findViewById<TextView>(R.id.tv_content)
            if (tvContent != null) {
                tvContent.visibility = View.VISIBLE
                tvContent.text = content
            }
        } else {
            val tvContent = findViewById<TextView>(R.id.tv_content)
            if (tvContent != null) {
                tvContent.visibility = View.GONE
            }
        }
        // When showTips is false, tv_tips is left untouched.
        if (showTips) {
            val tvTips = findViewById<TextView>(R.id.tv_tips)
            if (tvTips != null) {
                tvTips.visibility = View.VISIBLE
                tvTips.text = tips
            }
        }
        val btnCancel = findViewById<Button>(R.id.btn_left)
        btnCancel?.setOnClickListener {
            listener.onCancel()
            dismiss()
        }
        val btnOk = findViewById<Button>(R.id.btn_right)
        // hasNext changes only the confirm label; the click action stays the same.
        if (hasNext) {
           if (btnOk != null) {
                btnOk.text = context.getString(R.string.REPRESENTATIVE_ADD);
            }
        }
        btnOk?.setOnClickListener {
            // Sends the first three entries of whatever the active picker last reported, in order.
            listener.onConfirm(result[0], result[1], result[2])
            dismiss()
        }

        // An ArrayList is routed by its first element: Strings go to tempPickView, and anything
        // else goes to datePickerView with the text-size flag.
        if (data is ArrayList<*>) {
            if (data[0] is String) {
                findViewById<TempPickerView>(R.id.datePickerView)?.let {
                    it.visibility = View.GONE
                }
                findViewById<DatePickerView>(R.id.datePickerView1)?.let {
                    it.visibility = View.GONE
                }
                findViewById<TempPickerView>(R.id.tempPickView)?.let {
                    it.visibility = View.VISIBLE
                    // A null unitList or currentDateList is replaced by a list of two empty
                    // strings, in this branch and in the similar branches below.
                    it.setDate(data,unitList ?: arrayListOf("", ""),currentDateList ?: arrayListOf("", ""))
                    it.setListener { result ->
                        this.result = result.toList()
                    }

                }
            } else {
                findViewById<TempPickerView>(R.id.tempPickView)?.let {
                    it.visibility = View.GONE
                }
                findViewById<DatePickerView>(R.id.datePickerView1)?.let {
                    it.visibility = View.GONE
                }
                findViewById<TempPickerView>(R.id.datePickerView)?.let {
                    // The text-size flag is applied before setDate, and only in this branch.
                    it.setCompatibleTxtSize(isCompatibleTxtSize)
                }
                findViewById<TempPickerView>(R.id.datePickerView)?.let {
                    it.visibility = View.VISIBLE
                    it.setDate(data,unitList ?: arrayListOf("", ""),currentDateList ?: arrayListOf("", ""))
                    it.setListener { result ->
                        this.result = result.toList()
                    }
                }
            }
        }else if (data is IsolateData) {
            findViewById<TempPickerView>(R.id.tempPickView)?.let {
                it.visibility = View.GONE
            }
            findViewById<DatePickerView>(R.id.datePickerView1)?.let {
                it.visibility = View.GONE
            }
            findViewById<TempPickerView>(R.id.datePickerView)?.let {
                it.visibility = View.VISIBLE
                it.setDate(data,unitList ?: arrayListOf("", ""),currentDateList ?: arrayListOf("", ""))
                it.setListener { result ->
                    this.result = result.toList()
                }
            }
        } else if (data is DateData) {
            findViewById<TempPickerView>(R.id.tempPickView)?.let {
                it.visibility = View.GONE
            }
            findViewById<TempPickerView>(R.id.datePickerView)?.let {
                it.visibility = View.GONE
            }
            findViewById<DatePickerView>(R.id.datePickerView1)?.let {
                it.visibility = View.VISIBLE
                it.setDate(data.dateStart, data.dateEnd, data.datePosition)
                it.setListener { result ->
                    this.result = result.map { c ->
                        c.toString()
                    }
                }
            }
        } else if (data is YearMonthData) {
            findViewById<TempPickerView>(R.id.tempPickView)?.let {
                it.visibility = View.GONE
            }
            findViewById<TempPickerView>(R.id.datePickerView)?.let {
                it.visibility = View.GONE
            }
            findViewById<DatePickerView>(R.id.datePickerView1)?.let {
                it.visibility = View.VISIBLE
                it.setShowDay(false)
                it.setDate(data.dateStart, data.dateEnd, data.datePosition)
                it.setListener { result ->
                    this.result = result.map { c ->
                        c.toString()
                    }
                }
            }
        }else if (data is IsWeightData) {
            findViewById<TempPickerView>(R.id.tempPickView)?.let {
                it.visibility = View.GONE
            }
            findViewById<DatePickerView>(R.id.datePickerView1)?.let {
                it.visibility = View.GONE
            }
            findViewById<TempPickerView>(R.id.datePickerView)?.let {
                it.visibility = View.VISIBLE
                it.setDate(data,unitList ?: arrayListOf("", ""),currentDateList ?: arrayListOf("", ""))
                it.setListener { result ->
                    this.result = result.toList()
                }
            }
        }

        // dialog底边距一致
        if (view.isLaidOut && !view.isLayoutRequested) {
            // The 12 dp left, right and bottom margins are applied at once only when a finished
            // layout is current; otherwise they wait for the next layout change.
            val dp2px = DensityUtil.dp2px(context, 12f)
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.leftMargin = dp2px
                it.rightMargin = dp2px
                it.bottomMargin = dp2px
                view.layoutParams = it
            }
        } else {
            view.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removed first, so the relayout caused by the margin change does not run
                        // this listener again.
                        view.removeOnLayoutChangeListener(this)
                        val dp2px = DensityUtil.dp2px(context, 12f)
                        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            it.leftMargin = dp2px
                            it.rightMargin = dp2px
                            it.bottomMargin = dp2px
                            // Assigning the params back makes the view request a layout, which
                            // lets the new margins take effect.
                            view.layoutParams = it
                        }
                    }
                }
            )
        }

    }


    //点击按钮的监听
    interface BtnClick {
        /**
         * Called with the three result strings in order. Both buttons call their listener method
         * before dismiss.
         */
        fun onConfirm(time1stNum: String, time2ndNum: String, time3rdNum: String)
        fun onCancel()
    }

    /**
     * The behaviour is looked up once and reused. Each later show only sets the callback again on
     * the same behaviour.
     */
    private fun setBottomSheetCallback(sheetView: View) {
        if (bottomSheetBehavior == null) {
            bottomSheetBehavior = BottomSheetBehavior.from(sheetView)
        }
        bottomSheetBehavior!!.setBottomSheetCallback(mBottomSheetCallback)
    }

    override fun show() {
        // view.parent is the bottom-sheet container only after init has called setContentView. A
        // dialog built with the context-only constructor has no parent here and gets no callback.
        (view.parent as? View)?.let { setBottomSheetCallback(it) }
        // The callback is registered before super.show, so it is already in place for the state
        // changes the show brings about.
        super.show()
    }
}
