/*
 * A bottom-sheet dialog that shows one of several picker views, chosen by the runtime type of the
 * data it is given, and returns the picked values as three strings. The content constructors set
 * their flags and then call init. init fills the texts, wires the cancel and confirm buttons,
 * shows the matching picker, hides the others and applies side and bottom margins. Each picker's
 * listener replaces the shared result list, and confirm hands that list to BtnClick.onConfirm.
 * show registers a state callback that pushes the sheet back to expanded when it is dragged,
 * settling, collapsed or hidden.
 */
package com.brarovia.ui_component.dialog.pickdialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.DensityUtils
import com.brarovia.ui_component.R

/**
 * T is not constrained; init tests dataList against ArrayList, IsolateData, DateData,
 * YearMonthData and IsWeightData in that order, and any other type leaves every picker at its
 * layout visibility and result unchanged.
 */
class XunPickViewSelectDialog<T> : BottomSheetDialog {
    /**
     * Inflated at construction with no parent, so the pickers exist before init runs; the view
     * only gets a container, and layout params from it, once setContentView in init places it.
     */
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.xun_dialog_pickview_select, null, false)

    /**
     * Built lazily from the sheet container in setBottomSheetCallback and reused after that.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private val mBottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            // Every handled state, EXPANDED included, asks for STATE_EXPANDED again, so a drag
            // toward collapsed or hidden is turned back at once; the !! relies on
            // setBottomSheetCallback assigning the behavior before this callback is added.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    private var isCompatibleTxtSize = false

    /**
     * Applies the inverse (disable3D = true gives is3D = false) to all four pickers, visible or
     * not; a picker missing from the layout is skipped by ?.
     */
    var disable3D: Boolean = false
        set(value) {
            field = value
            val is3D = !value
            view.findViewById<XunTempPickerView?>(R.id.xun_tpv_one)?.setIs3DEnable(is3D)
            view.findViewById<XunTempPickerView?>(R.id.xun_tpv_two)?.setIs3DEnable(is3D)
            view.findViewById<XunTempPickerView?>(R.id.xun_tp_place_two)?.setIs3DEnable(is3D)
            view.findViewById<XunDatePickerView?>(R.id.xun_dpv_three)?.setIs3DEnable(is3D)
        }

    /**
     * Does not call init, so no content view, buttons or picker are set up.
     */
    constructor(context: Context) : super(context)


    /**
     * Kotlin prefers this overload over the next one when the Boolean is left out, because it
     * needs no default argument; the next constructor is chosen only when isCompatibleTxtSize is
     * passed explicitly.
     */
    constructor(
        context: Context, title: String, content: String, dataList: T, unitList: ArrayList<String>,
        currentDateList: ArrayList<String>, listener: BtnClick
    ) : super(context, R.style.XunBottomSheetDialogStyle) {
        init(
            title,
            content,
            dataList,
            "",
            unitList,
            currentDateList,
            listener,
            false
        )
    }

    constructor(
        context: Context, title: String, content: String, dataList: T, unitList: ArrayList<String>,
        currentDateList: ArrayList<String>, listener: BtnClick,isCompatibleTxtSize: Boolean = false
    ) : super(context, R.style.XunBottomSheetDialogStyle) {
        // Must be assigned before init, which reads it in the non-String list branch.
        this.isCompatibleTxtSize = isCompatibleTxtSize
        init(
            title,
            content,
            dataList,
            "",
            unitList,
            currentDateList,
            listener,
            false
        )
    }

    /**
     * Property initializers run before the constructor body, so this false is already set when the
     * constructor below overwrites it.
     */
    private var hasNext = false
    constructor(
        context: Context, title: String, content: String, dataList: T, unitList: ArrayList<String>,
        currentDateList: ArrayList<String>,hasNext: String, listener: BtnClick
    ) : super(context, R.style.XunBottomSheetDialogStyle) {
        // Only the exact string "hasNext" turns the flag on; any other value, such as "next" or
        // "", leaves it false.
        this.hasNext = hasNext == "hasNext"
        init(
            title,
            content,
            dataList,
            "",
            unitList,
            currentDateList,
            listener,
            false
        )
    }

    /**
     * Only this constructor passes real tips and isShowTips; the others pass "" and false.
     */
    constructor(
        context: Context, title: String, content: String, tips: String, dataList: T,
        unitList: ArrayList<String>, currentDateList: ArrayList<String>, isShowTips: Boolean, listener: BtnClick
    ) : super(context, R.style.XunBottomSheetDialogStyle) {
        init(
            title,
            content,
            dataList,
            tips,
            unitList,
            currentDateList,
            listener,
            isShowTips
        )
    }

    /**
     * Starts as three empty strings, so confirming before any picker reports sends ("", "", "");
     * confirm reads indices 0 to 2, so each list a picker reports must hold at least three items.
     */
    private var result = listOf("", "", "")

    private fun init(
        title: String,
        content: String,
        dataList: T,
        tips: String,
        unitList: ArrayList<String>?,
        currentDateList: ArrayList<String>?,
        listener: BtnClick,
        isShowTips: Boolean
    ) {
        // Puts view into the sheet container, which show later reaches through view.parent.
        setContentView(view)
        view.findViewById<TextView?>(R.id.tv_title)?.text = title

        // An empty content hides the content text; any other value shows it.
        if (content != "") {
            view.findViewById<TextView?>(R.id.iv_content)?.apply {
                visibility = View.VISIBLE
                text = content
            }
        } else view.findViewById<View?>(R.id.iv_content)?.visibility = View.GONE

        // When isShowTips is false the tips view is left at its layout visibility.
        if (isShowTips) {
            view.findViewById<TextView?>(R.id.tv_tips)?.apply {
                visibility = View.VISIBLE
                text = tips
            }
        }
        view.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
            listener.onCancel()
            dismiss()
        }
        // apply returns the button, so the click listener chains onto it; with hasNext only the
        // label changes, and the click still reports result and dismisses.
        view.findViewById<Button>(R.id.btn_confirm)?.apply {
            if (hasNext) {
                text = context.getString(R.string.security_zone_next)
            }
        }?.setOnClickListener {
            listener.onConfirm(result[0], result[1], result[2])
            dismiss()
        }


        // The first element picks the picker: a String element uses xun_tpv_one, any other uses
        // xun_tpv_two; an empty list throws IndexOutOfBoundsException at dataList[0].
        if (dataList is ArrayList<*>) {
            if (dataList[0] is String) {
                view.findViewById<XunTempPickerView?>(R.id.xun_tpv_two)?.visibility = View.GONE

                view.findViewById<XunDatePickerView?>(R.id.xun_dpv_three)?.visibility =
                    View.GONE

                view.findViewById<XunTempPickerView?>(R.id.xun_tp_place_two)?.visibility =
                    View.GONE

                // unitList and currentDateList fall back to two empty strings when null.
                view.findViewById<XunTempPickerView?>(R.id.xun_tpv_one)?.apply {
                    visibility = View.VISIBLE
                    setDate(
                        dataList,
                        unitList ?: arrayListOf("", ""),
                        currentDateList ?: arrayListOf("", ""),
                    )

                    setListener {
                        result = it.toList()
                    }
                }
            } else {
                view.findViewById<XunTempPickerView?>(R.id.xun_tpv_one)?.visibility = View.GONE

                view.findViewById<XunDatePickerView?>(R.id.xun_dpv_three)?.visibility =
                    View.GONE
                view.findViewById<XunTempPickerView?>(R.id.xun_tp_place_two)?.visibility =
                    View.GONE
               // Only this branch passes the text-size flag, and it does so before setDate.
               view.findViewById<XunTempPickerView?>(R.id.xun_tpv_two)?.setCompatibleTxtSize(isCompatibleTxtSize)
                view.findViewById<XunTempPickerView?>(R.id.xun_tpv_two)?.apply {
                    visibility = View.VISIBLE
                    setDate(
                        dataList,
                        unitList ?: arrayListOf("", ""),
                        currentDateList ?: arrayListOf("", ""),
                    )

                    setListener {
                        result = it.toList()
                    }
                }
            }
        } else if (dataList is IsolateData) {
            view.findViewById<XunTempPickerView?>(R.id.xun_tpv_one)?.visibility = View.GONE
            view.findViewById<XunDatePickerView?>(R.id.xun_dpv_three)?.visibility =
                View.GONE
            view.findViewById<XunTempPickerView?>(R.id.xun_tp_place_two)?.visibility =
                View.GONE
            view.findViewById<XunTempPickerView?>(R.id.xun_tpv_two)?.apply {
                visibility = View.VISIBLE

                setDate(
                    dataList,
                    unitList ?: arrayListOf("", ""),
                    currentDateList ?: arrayListOf("", ""),
                )

                setListener {
                    result = it.toList()
                }
            }

        }  else if (dataList is DateData) {
            view.findViewById<XunTempPickerView?>(R.id.xun_tpv_one)?.visibility = View.GONE
            view.findViewById<XunTempPickerView?>(R.id.xun_tpv_two)?.visibility = View.GONE
            view.findViewById<XunTempPickerView?>(R.id.xun_tp_place_two)?.visibility =
                View.GONE
            // Date pickers take start, end and position from the data object instead of the unit
            // and current lists, and their listener maps each reported value to its string form.
            view.findViewById<XunDatePickerView?>(R.id.xun_dpv_three)?.apply {
                visibility = View.VISIBLE

                setDate(
                    dataList.dateStart,
                    dataList.dateEnd,
                    dataList.datePosition,
                )

                setListener {
                    result = it.map { v -> v.toString() }
                }
            }

        }  else if (dataList is YearMonthData) {
            view.findViewById<XunTempPickerView?>(R.id.xun_tpv_one)?.visibility = View.GONE
            view.findViewById<XunTempPickerView?>(R.id.xun_tpv_two)?.visibility = View.GONE
            view.findViewById<XunTempPickerView?>(R.id.xun_tp_place_two)?.visibility =
                View.GONE
            view.findViewById<XunDatePickerView?>(R.id.xun_dpv_three)?.apply {
                visibility = View.VISIBLE

                // Turns off the day column for YearMonthData; the rest matches the DateData
                // branch.
                setShowDay(false)
                setDate(
                    dataList.dateStart,
                    dataList.dateEnd,
                    dataList.datePosition,
                )

                setListener {
                    result = it.map { v -> v.toString() }
                }
            }

        } else if (dataList is IsWeightData) {
            view.findViewById<XunTempPickerView?>(R.id.xun_tpv_one)?.visibility = View.GONE
            view.findViewById<XunDatePickerView?>(R.id.xun_dpv_three)?.visibility =
                View.GONE
            view.findViewById<XunTempPickerView?>(R.id.xun_tpv_two)?.visibility = View.GONE
            // IsWeightData is the only branch that uses xun_tp_place_two.
            view.findViewById<XunTempPickerView?>(R.id.xun_tp_place_two)?.apply {
                visibility = View.VISIBLE

                setDate(
                    dataList,
                    unitList ?: arrayListOf("", ""),
                    currentDateList ?: arrayListOf("", ""),
                )

                setListener {
                    result = it.toList()
                }
            }
        }

        // 设置左右及底部边距
        if (view.isLaidOut && !view.isLayoutRequested) {
            // View已经布局完成，直接设置边距
            val margin = DensityUtils.dp2px(context, 12f)
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                lp.leftMargin = margin
                lp.rightMargin = margin
                lp.bottomMargin = margin
                // Assigning layoutParams again is what asks for a new layout; changing the fields
                // of lp alone does not. If the container's params are not MarginLayoutParams, the
                // margins are skipped.
                view.layoutParams = lp
            }
        } else {
            // View还未布局完成，添加布局监听器
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // 移除监听器，避免多次回调
                    v.removeOnLayoutChangeListener(this)

                    // Same 12dp margins as the branch above, applied after the first layout has
                    // given the view its params.
                    val margin = DensityUtils.dp2px(context, 12f)
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                        lp.leftMargin = margin
                        lp.rightMargin = margin
                        lp.bottomMargin = margin
                        view.layoutParams = lp
                    }
                }
            })
        }
    }

    /**
     * The behavior is created once, and the callback is added each time this runs.
     */
    private fun setBottomSheetCallback(bottomSheet: View) {
        if (bottomSheetBehavior == null) bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior!!.addBottomSheetCallback(mBottomSheetCallback)
    }


    override fun show() {
        // view.parent is the sheet container that setContentView in init placed the view into,
        // and is null when init has not run.
        // BottomSheetBehavior.from throws if that parent does not carry a BottomSheetBehavior.
        (view.parent as? View)?.let { setBottomSheetCallback(it) }
        super.show()
    }

    /**
     * onConfirm receives result[0], result[1] and result[2] in order, whichever picker produced
     * them; onCancel runs before the dialog dismisses.
     */
    interface BtnClick {
        fun onConfirm(yearSelect: String, monthSelect: String, daySelect: String)
        fun onCancel()
    }
}
