/*
 * Renders a wheel picker of side-by-side scrolling columns, each an XunRecyclerPickerView fed by a
 * private DataAdapter. Init builds the columns from styled attributes, adding a fixed unit label
 * after each column when units do not scroll and a separator view between columns. setDate, run
 * later through post, picks one of four data shapes (a plain string list, IsolateData,
 * IsWeightData or a RelationData list). It then sizes the columns, installs adapters and scrolls
 * each column to its starting value. onMeasure snaps the height to whole cells and spreads spare
 * width over the columns, and onLayout places every child from a centred start. A shared scroll
 * listener writes each column's centred text into result by the column's Int tag and reports it
 * through listener; in the linked and weight modes it also swaps the second column's data when the
 * first column settles.
 */
package com.brarovia.ui_component.dialog.pickdialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welderex.wear.DensityUtils as DimenUtils
import com.brarovia.ui_component.R

/**
 * RecyclerView + 绘制实现
 */
class XunTempPickerView @JvmOverloads @Throws(Throwable::class) constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {


    /**
     * Raw sizes from the last onMeasure specs; sizeHeight is then rounded down to dateShowSize
     * whole cells, and onDraw uses both to place the selection band.
     */
    private var sizeWidth = 0
    private var sizeHeight = 0

    /**
     * Horizontal start of the first column: half the width left over after columns and separators
     * in onMeasure, so the row is centred. Unit labels are excluded from that sum.
     */
    private var leftLocation = 0

    /**
     * 数据类型（SINGLE、DOUBLE、DOUBLE_RELATION、WEIGHT）
     */
    private var type = 0
    private var unitScroll: Boolean = false// 单位是否随数据一起滚动
    private var isBoldText: Boolean = false// 文本是否加粗
    private var textColor: Int = 0// 选中的日期颜色
    private var textSideColor: Int = 0// 两边非选中的文字颜色
    private var unitTextColor: Int = 0// 单位颜色
    private var textSize: Float = 0f// 主日期文字大小
    private var unitTextSize: Float = 0f// 单位文字大小
    /**
     * Init rejects even values and values below 3. Half of it (integer division) is the number of
     * blank rows before and after the data, and also the offset from the first fully visible row
     * to the centre row.
     */
    private var dateShowSize: Int = 5// 显示日期条数 ,奇数
    /**
     * Set in onMeasure to the height divided by dateShowSize, e.g. 250 px over 5 rows gives 50; it
     * is passed to the adapters as each row's height.
     */
    private var cellHeight: Int = 0// 一条数据的高度
    private var unitMarginStart: Int = 0// 单位的左边距
    private var lineStrokeWidth: Float = 0f// 线宽度
    private var lineColor: Int = 0// 线颜色
    private var backColor: Int = 0// 背景颜色
    private var datePaddingStart: Int = 0// 内容的左边距
    private var datePaddingEnd: Int = 0// 内容的右边距
    private var placeViewWidth: Int = 5// 间隔view宽度
    /**
     * A value of 1 picks XunDotPlaceView as the separator; any other value picks XunPlaceView.
     */
    private var placeType: Int = 0
    private var padTop: Float = 0f// 上边距
    /**
     * Number of columns built in init. Each column gets an Int tag from 0 upward, which doubles as
     * its slot in result.
     */
    private var num = 0// 列数
    /**
     * Starts as two empty strings so the unit TextViews built in init have text. setDate replaces
     * it; its entries are read in child order for each unit label, and by column index when units
     * scroll with the rows.
     */
    private lateinit var unitList: List<String?>
    private var stringData: List<String> = mutableListOf() // 一级 str
    private var isolateData: IsolateData? = null // 二级，不联动
    private var weightTwoList: List<String> = mutableListOf() // 二级，不联动
    private var relationData: List<RelationData>? = null // 二级 有联动
    private var isWeightData: IsWeightData? = null // 二级，不联动
    private var cityList: List<String> = mutableListOf() // 二级 有联动

    /**
     * One slot per column, filled from currentDateList in setDate and from each column's centred
     * row while scrolling. The same array instance is passed to listener each time, so a receiver
     * that keeps it sees later writes until setDate replaces it.
     */
    private var result = arrayOf("", "", "") // 显示的字符串
    var listener: ((Array<String>) -> Unit)? = null
    private var provinceList: MutableList<String> = mutableListOf() // 二级 有联动
    /**
     * Initial value for each column. Because it is lateinit, scrollToPosition's lookup branch may
     * only run after setDate has set it.
     */
    private lateinit var currentDateList: List<String>
    private var isScrolling = false

    /**
     * Optional hooks that onDraw calls before and after painting the band, passing the view size
     * and cell height.
     */
    var drawListener: XunRecyclerPickerView.DrawListener? = null

    /** 是否按文字长度调整字号 */
    private var isCompatibleTxtSize = false
    /** 是否需要3d效果 */
    private var mIs3DEnable = true
    /** 各列数值文字的最大测量宽度（像素），用于定位单位 */
    private val unitMaxStrWidthPx = FloatArray(2)

    /**
     * 滚动监听
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Only the first column (tag 0) settling drives the second column, and only in the linked
        // and weight modes; other types and other columns do nothing here.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                var dataList: List<String> = ArrayList()
                // 如果Type等于2，则表示为两级联动
                if (type == 2) {
                    // Both columns are found by their Int tags from init, so this needs at least
                    // two columns.
                    val childRecyclerView = findViewWithTag<RecyclerView>(1)
                    if (recyclerView.tag == 0) {
                        // Finds the RelationData whose str equals the centred first-column text.
                        // With no match, dataList stays empty and the second column shows only
                        // blank rows.
                        val currentText = getCurrentText(recyclerView)
                        relationData?.forEach { data ->
                            if (currentText == data.str) {
                                dataList = data.list
                            }
                        }
                        (childRecyclerView.adapter as DataAdapter).setData(dataList)
                        // The explicit index 0 resets the second column to its first entry without
                        // reading currentDateList; position 1 makes the delayed re-read land in
                        // result[1].
                        scrollToPosition(childRecyclerView, 1, 0)
                        result[1] = dataList.firstOrNull() ?: ""
                        listener?.invoke(result)
                    }
                } else if (type == 3) {
                    val childRecyclerView = findViewWithTag<RecyclerView>(1)
                    if (recyclerView.tag == 0) {
                        val currentText = getCurrentText(recyclerView)
                        if (currentText == isWeightData?.list?.last().toString()) {
                            // Settling on the last first-column weight shrinks the second column
                            // to the single value 0.
                            dataList = mutableListOf("0")
                            (childRecyclerView.adapter as DataAdapter).setData(dataList)
                            scrollToPosition(childRecyclerView, 1, 0)
                            result[1] = dataList[0]
                            listener?.invoke(result)
                        } else {
                            (childRecyclerView.adapter as DataAdapter).setData(
                                isWeightData?.list1 ?: mutableListOf("0")
                            )
                            // Any other first-column value restores list1 (or a lone 0), but
                            // leaves the second column's scroll position and result[1] unchanged.
                            listener?.invoke(result)
                        }
                    }
                }
            }
        }

        /**
         * 记录当前选中的值并回调
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // 获取到当前滚动的RecyclerView
            val currentRecyclerView: RecyclerView = recyclerView
            // Runs on every scroll step of any column, so listener fires continuously during a
            // fling; the column's Int tag selects the slot in result.
            val currentText = getCurrentText(currentRecyclerView)
            result[recyclerView.tag as Int] = currentText
            listener?.invoke(result)
        }
    }

    /**
     * Reused by onDraw, which resets it before each use so earlier settings do not carry over.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectF = RectF()


    /**
     * Children are added in the order column, optional unit TextView, then a separator after every
     * column except the last. onLayout relies on each unit label coming right after its column.
     */
    init {
        // 初始化是否绘制（绘制的话需要通过onDraw里 super.onDraw()）
        setWillNotDraw(false)
        // 获取自定义属性
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TempPickerView)

        unitScroll = ta.getBoolean(R.styleable.TempPickerView_tpvUnitScroll, false)
        isBoldText = ta.getBoolean(R.styleable.TempPickerView_tpvIsTextBold, false)
        textColor = ta.getColor(R.styleable.TempPickerView_tpvDateTextColor, Color.BLACK)
        textSideColor =
            ta.getColor(R.styleable.TempPickerView_tpvDateTextSideColor, textColor)
        unitTextColor = ta.getColor(R.styleable.TempPickerView_tpvUnitTextColor, textColor)
        // When the attributes are absent, the sizes default to 20 and 18 times the display
        // density, i.e. 20dp and 18dp in pixels.
        textSize = ta.getDimension(
            R.styleable.TempPickerView_tpvDateTextSize,
            context.resources.displayMetrics.density * 20
        )
        unitTextSize = ta.getDimension(
            R.styleable.TempPickerView_tpvUnitTextSize,
            context.resources.displayMetrics.density * 18
        )
        dateShowSize = ta.getInt(
            R.styleable.TempPickerView_tpvDateSize,
            5
        )// 显示日期条数

        // Values such as 4 or 1 fail here, so construction throws before any child is added.
        if (dateShowSize % 2 == 0 || dateShowSize < 3) {
            throw Throwable("tpvDateSize value must be  odd number and must be bigger than 2")
        }
        unitMarginStart = ta.getDimension(
            R.styleable.TempPickerView_tpvUnitMarginStart,
            context.resources.displayMetrics.density * 2
        ).toInt()
        lineStrokeWidth = ta.getDimension(
            R.styleable.TempPickerView_tpvLineWidth, context.resources.displayMetrics.density
        )
        lineColor = ta.getColor(R.styleable.TempPickerView_tpvLineColor, Color.TRANSPARENT)
        backColor = ta.getColor(R.styleable.TempPickerView_tpvBackgroundColor, Color.TRANSPARENT)
        datePaddingStart =
            ta.getDimension(R.styleable.TempPickerView_tpvDatePaddingStart, 0f).toInt()
        datePaddingEnd = ta.getDimension(R.styleable.TempPickerView_tpvDatePaddingEnd, 0f).toInt()
        placeViewWidth =
            ta.getDimension(R.styleable.TempPickerView_tpvPlaceViewWidth, 0f).toInt()
        placeType = ta.getInt(R.styleable.TempPickerView_tpvPlaceType, 0)// 选择的类型，虚线还是实线，实线为默认
        val isEnableAlpha =
            ta.getBoolean(R.styleable.TempPickerView_tpvDateEnableAlpha, true)
        padTop =
            ta.getDimension(R.styleable.TempPickerView_tpvPaddingTop, 0f) // 上边距
        num =
            ta.getInt(R.styleable.TempPickerView_tpvPickerViewNum, 0) // 列数
        ta.recycle()
        unitList = arrayListOf("", "")
        // Builds num columns; the attribute's default of 0 builds none.
        for (i in 0 until num) {
            // 添加recyclerview
            val mPicker = XunRecyclerPickerView(context)
            // The scroll listener uses this Int tag as the result index, and setDate uses it
            // through findViewWithTag to reach columns 0 and 1.
            mPicker.tag = i
            mPicker.addOnScrollListener(scrollListener)
            mPicker.setEnableAlpha(isEnableAlpha)
            // These are LinearLayout.LayoutParams because distributeExtraWidthToRecyclerViews only
            // resizes children whose params cast to that type.
            addView(
                mPicker, LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
                )
            )
            // 添加日期单位
            if (!unitScroll) {
                // A unit gets its own fixed TextView only when units do not scroll; otherwise
                // setDate appends the unit to each row's text.
                val tvUnit = TextView(context)
                // isUnitLabelTextView uses this String tag, starting with TextView, to tell unit
                // labels apart from separators.
                tvUnit.tag = "TextView$i"
                tvUnit.text = unitList.getOrNull(i) ?: ""
                tvUnit.setTextColor(unitTextColor)
                tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize)
                tvUnit.setSingleLine()
                addView(
                    tvUnit
                )
            }
            // 添加分隔View
            if (i != num - 1) {
                // Separators get placeViewWidth and full height; onLayout later centres them
                // vertically by their measured height.
                if (placeType == 1) {
                    addView(
                        XunDotPlaceView(context), LinearLayout.LayoutParams(
                            placeViewWidth, LayoutParams.MATCH_PARENT
                        )
                    )
                } else {
                    addView(
                        XunPlaceView(context), LinearLayout.LayoutParams(
                            placeViewWidth, LayoutParams.MATCH_PARENT
                        )
                    )
                }

            }
        }
        listener?.invoke(result)
    }

    /**
     * The JvmName keeps this lambda setter from clashing on the JVM with the setter generated for
     * the listener property.
     */
    @JvmName("setListenerLambda")
    fun setListener(listener: (Array<String>) -> Unit) {
        this.listener = listener
    }

    /**
     * Only read when setDate builds adapters, so a change takes effect at the next setDate.
     */
    fun setCompatibleTxtSize(compatibleTxtSize: Boolean) {
        isCompatibleTxtSize = compatibleTxtSize
    }

    /**
     * Pushes the flag to each column and its adapter and rebinds the rows, so onBindViewHolder
     * applies the new flag. mIs3DEnable also decides which text size pickerValueGlyphHeight
     * measures.
     */
    fun setIs3DEnable(enable: Boolean) {
        mIs3DEnable = enable
        children.forEach {
            if (it is XunRecyclerPickerView) {
                it.set3DEnable(enable)
                (it.adapter as? DataAdapter)?.apply {
                    is3DEnable = enable
                    notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * 把父布局剩余的宽度平均分给各列 RecyclerView
     */
    private fun distributeExtraWidthToRecyclerViews(parentWidth: Int) {
        // Counts columns and separators but not unit labels; e.g. a 300 px parent with 250 px used
        // leaves 50 px to share.
        val totalWidth = sumNonOverlappingWidths()
        val availableWidth = parentWidth - totalWidth

        // Nothing is shrunk when the content already fills or overflows the parent.
        if (availableWidth <= 0) {
            return
        }


        // 统计出RecyclerView的数量
        val recyclerViewCount = (0 until childCount).count { getChildAt(it) is RecyclerView }

        if (recyclerViewCount == 0) {
            return
        }

        // 计算每个RecyclerView可以分配到的额外宽度
        val extraWidth = availableWidth / recyclerViewCount
        // With 50 px over 3 columns, each column gets 16 and the remainder of 2 goes one pixel
        // each to the first two, giving 17, 17 and 16.
        val remainingWidth = availableWidth % recyclerViewCount // 处理剩余的像素

        // 创建一个索引变量来追踪分配过程中的余数
        var remainingExtra = remainingWidth

        // 遍历所有子视图
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RecyclerView) {
                // 获取LayoutParams
                val layoutParams = child.layoutParams as? LinearLayout.LayoutParams ?: continue

                // 分配额外宽度
                layoutParams.width = child.measuredWidth + extraWidth + if (remainingExtra > 0) {
                    remainingExtra--  // 优先处理剩余宽度
                    1
                } else {
                    0
                }
                // 更新LayoutParams
                child.layoutParams = layoutParams
            }
        }

    }

    /**
     * Returns the text of the row at the column's centre: the first fully visible adapter position
     * plus dateShowSize / 2, e.g. 3 + 2 = 5. If no TextView is bound at that position, it returns
     * the string 0.
     */
    private fun getCurrentText(recyclerView: RecyclerView): String {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // 获取中间可见的 item 位置
        val centerItemPosition =
            layoutManager.findFirstCompletelyVisibleItemPosition() + dateShowSize / 2

        // 取居中位置的 View
        val centerView =
            recyclerView.findViewHolderForAdapterPosition(centerItemPosition)?.itemView as? TextView
        return centerView?.text?.toString() ?: "0"
    }

    /**
     * Matches the String tags TextView0, TextView1 and so on given to unit labels in init;
     * Int-tagged columns and untagged separators fail it.
     */
    private fun isUnitLabelTextView(v: View): Boolean =
        v.tag is String && (v.tag as String).startsWith("TextView")

    /** 内容列已用 wrap，unit 固定在「选取带」内、紧挨该列最宽数值的右侧；单位文案不参与宽度计算 */
    private fun layoutUnitFixedAtSelectionStrip(
        unitTv: TextView,
        rv: RecyclerView,
        rvLeft: Int,
        gapPx: Int,
    ) {
        // The column tag picks the width slot, clamped to 0..1; a non-Int tag falls back to slot
        // 0.
        val index = (rv.tag as? Int)?.coerceIn(0, unitMaxStrWidthPx.lastIndex) ?: 0
        val labelPartPx = unitMaxStrWidthPx[index].coerceAtLeast(0f)
        val selectionStripW = rv.measuredWidth - rv.paddingLeft - rv.paddingRight
        // Horizontal centre of the column's content area, which is where Gravity.CENTER centres
        // the row text.
        val prizeCenterX =
            rvLeft + rv.paddingLeft + selectionStripW.coerceAtLeast(0) / 2f
        // The unit starts half the widest value's width right of that centre, plus the gap. E.g. a
        // column at 40 px, 100 px wide with no padding has its centre at 90; with a widest value
        // of 30 px and a 4 px gap, this gives 90 + 15 + 4 = 109.
        val textLeft =
            (prizeCenterX + labelPartPx / 2f + gapPx).toInt()
        // The unit's top sits where a vertically centred digit glyph of the row size would start,
        // so the unit lines up with the numbers rather than with its own text box.
        val ty = (measuredHeight - pickerValueGlyphHeight()) / 2
        val uw = unitTv.measuredWidth
        val uh = unitTv.measuredHeight
        unitTv.layout(textLeft, ty, textLeft + uw, ty + uh)
    }

    /** 测量列内数值宽度用的 Paint */
    private fun pickerLabelMeasurePaint(): Paint {
        // Same size and fake bold as the rows when 3D is on; used only to measure widths for unit
        // placement.
        val tp = Paint(Paint.ANTI_ALIAS_FLAG)
        tp.textSize = textSize
        if (isBoldText) {
            tp.isFakeBoldText = true
        }
        return tp
    }

    /** 纯数值行（去掉后缀单位）的字高，用于在选取带内与列内文字垂直对齐 */
    private fun pickerValueGlyphHeight(): Int {
        val tp = Paint(Paint.ANTI_ALIAS_FLAG)
        // Uses the same size the adapter applies: the attribute size with 3D on, 18sp otherwise. A
        // single 8 gives the height of a digit.
        tp.textSize = if (mIs3DEnable) {
            textSize
        } else {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                18f,
                resources.displayMetrics,
            )
        }
        if (isBoldText) {
            tp.isFakeBoldText = true
        }
        val r = Rect()
        tp.getTextBounds("8", 0, 1, r)
        return r.height()
    }

    /** 在数据变化时更新各列数值的最大测量宽度（像素） */
    private fun refreshUnitMaxStringWidths() {
        // Widths are measured at textSize, not with the 25sp paint that setDate uses for column
        // widths.
        val tp = pickerLabelMeasurePaint()
        when (type) {
            SINGLE -> {
                // The single column's width is at least that of 0, so an empty list still leaves
                // room; column 1 gets 0.
                unitMaxStrWidthPx[0] = maxOfStrings(tp, stringData)
                    .coerceAtLeast(tp.measureText("0"))
                unitMaxStrWidthPx[1] = 0f
            }
            WEIGHT -> {
                unitMaxStrWidthPx[0] = maxOfStrings(tp, isWeightData?.list)
                unitMaxStrWidthPx[1] = maxOfStrings(tp, isWeightData?.list1)
                    .coerceAtLeast(tp.measureText("0"))
            }
            // The second column uses the widest entry across every RelationData list, so the unit
            // stays put when the first column changes the second column's data.
            DOUBLE_RELATION -> {
                unitMaxStrWidthPx[0] = maxOfStrings(tp, provinceList)
                unitMaxStrWidthPx[1] = maxOfStrings(
                    tp,
                    relationData?.flatMap { it.list } ?: emptyList(),
                ).coerceAtLeast(tp.measureText("0"))
            }
            DOUBLE -> {
                unitMaxStrWidthPx[0] = maxOfStrings(tp, isolateData?.list)
                unitMaxStrWidthPx[1] = maxOfStrings(tp, isolateData?.list1)
            }
            else -> {
                unitMaxStrWidthPx[0] = 0f
                unitMaxStrWidthPx[1] = 0f
            }
        }
    }

    /**
     * A null or empty list measures as 0 instead of throwing.
     */
    private fun maxOfStrings(tp: Paint, list: List<String>?): Float =
        (list ?: emptyList()).maxOfOrNull { tp.measureText(it) } ?: 0f


    /**
     * 属性滚动布局(也就是横向布局)
     */
    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Starts at the centring offset computed in onMeasure.
        var startX = leftLocation
        // Left edge of the most recent column, handed to the unit label placed after it.
        var linkedRecyclerStartX = 0

        // 只有一列时，让该列水平居中
        if (num == 1) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is RecyclerView) {
                    startX = (measuredWidth - child.measuredWidth) / 2
                    break
                }
            }
        }

        // Gap between the widest value and its unit: 2dp, converted to pixels by DimenUtils.
        val gapBetweenPrizeAndUnitPx = DimenUtils.dpToPx(context, 2f)
        var lastRecyclerForUnit: RecyclerView? = null

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // 利用layout方法，传入的值是子控件在当前ViewGroup中的位置
            if (child is RecyclerView) {
                linkedRecyclerStartX = startX
                // 列：从左往右依次排列，高度占满
                child.layout(startX, 0, startX + child.measuredWidth, measuredHeight)
                startX += child.measuredWidth
                // Remembered so that only the child right after a column is treated as that
                // column's unit.
                lastRecyclerForUnit = child
            } else if (child is TextView && isUnitLabelTextView(child)) {
                // 单位放在紧挨着它的前一列的选取带右侧；宽度为 0 或前面不是列时不显示
                if (child.measuredWidth == 0 || lastRecyclerForUnit == null) {
                    // Collapsed to an empty rect so it shows nothing.
                    child.layout(0, 0, 0, 0)
                } else {
                    layoutUnitFixedAtSelectionStrip(
                        child,
                        lastRecyclerForUnit,
                        linkedRecyclerStartX,
                        gapBetweenPrizeAndUnitPx,
                    )
                }
                // Cleared after use so a second label cannot attach to the same column; unit
                // labels do not advance startX.
                lastRecyclerForUnit = null
            } else {
                // A separator or other child breaks the column-unit pairing and advances startX by
                // its own width.
                lastRecyclerForUnit = null
                // 间隔View：垂直居中（含 XunDotPlaceView）
                val ch = (measuredHeight - child.measuredHeight) / 2
                child.layout(startX, ch, startX + child.measuredWidth, ch + child.measuredHeight)
                startX += child.measuredWidth
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures this view itself; the sizes set below replace that result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec)// 宽
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec)// 高
        // Integer division, e.g. 253 px over 5 rows gives 50, and the final height becomes 250.
        val searchCellHeight = sizeHeight / dateShowSize
        // 只在 cellHeight 发生变化时才更新
        if (searchCellHeight != cellHeight) {
            // Installed adapters get the new cellHeight only when it changed; rows already created
            // keep their old height until they are recreated.
            children.forEach {
                if (it is RecyclerView) {
                    (it.adapter as? DataAdapter)?.cellHeight = searchCellHeight
                }
            }
        }
        cellHeight = searchCellHeight
        sizeHeight = dateShowSize * cellHeight
        // The width is the spec's size whatever its mode, so WRAP_CONTENT takes all the width
        // offered.
        setMeasuredDimension(sizeWidth, sizeHeight)

        // 测量子 View，把剩余宽度分给各列后重新测量
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The first pass gives natural widths, the spare width is added to the column params, and
        // the second pass re-measures with them.
        distributeExtraWidthToRecyclerViews(sizeWidth)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Same sum as sumNonOverlappingWidths, taken after the second pass.
        var contentW = 0
        for (i in 0 until childCount) {
            val ch = getChildAt(i)
            if (ch is RecyclerView) {
                contentW += ch.measuredWidth
            } else if (ch is TextView && isUnitLabelTextView(ch)) {
                // 单位不参与整行 wrap 宽度
            } else {
                contentW += ch.measuredWidth
            }
        }
        val extra = sizeWidth - contentW
        // Half the leftover as the left offset centres the row; it is negative when the content is
        // wider than the view.
        leftLocation = extra / 2
    }

    /**
     * 微调尺寸适配时参与居中的宽度（不含单位 TextView，否则与绘制位重复导致 leftLocation 偏大）
     */
    private fun sumNonOverlappingWidths(): Int {
        // Uses measured widths, so the result only means something after measureChildren.
        var sum = 0
        for (i in 0 until childCount) {
            val ch = getChildAt(i)
            if (ch is RecyclerView) {
                sum += ch.measuredWidth
            } else if (ch is TextView && isUnitLabelTextView(ch)) {
                continue
            } else {
                sum += ch.measuredWidth
            }
        }
        return sum
    }

    /**
     * 重设数据
     * @param dataList 一级：MutableList<String>  二级：IsolateData、IsWeightData 或 MutableList<RelationData>
     * @param unitList 单位数据列表
     * @param currentDateList 滚轮初始位置数据列表，顺序一一对应
     */
    @SuppressLint("NotifyDataSetChanged")
    fun <T> setDate(
        dataList: T, unitList: ArrayList<String>, currentDateList: ArrayList<String>,
    ) {
        // Runs later on the UI thread via post, so state read right after calling setDate still
        // shows the old data; everything below happens inside that posted block.
        post {
            this@XunTempPickerView.unitList = unitList // 单位
            this@XunTempPickerView.currentDateList = currentDateList // 初始位置

            // A fresh array on each call, so a receiver holding the previous one stops seeing
            // updates.
            result = arrayOf("", "", "")
            var m = 0
            // Local 25sp paint, shadowing the field, used only to size columns to their widest
            // text.
            val paint = Paint().apply {
                textSize = DimenUtils.spToPx(context, 25f).toFloat()
            }
            // Copies the initial values into result in order; currentDateList must have at most
            // three entries to fit.
            currentDateList.forEachIndexed { _, s ->
                result[m] = s
                m++
            }

            //第一个结果
            listener?.invoke(result)

            // 赋值
            if (dataList is IsWeightData) {
                // WEIGHT: when the initial first-column value is the last weight, the second
                // column starts with only 0, matching the scroll listener's rule. first() throws
                // on an empty currentDateList.
                type = WEIGHT
                isWeightData = dataList
                if (currentDateList.first() == dataList.list.last()) {
                    weightTwoList = mutableListOf("0")
                } else {
                    weightTwoList = dataList.list1
                }
                // 按最宽的数据设置列宽
                findViewWithTag<RecyclerView>(0).layoutParams = LinearLayout.LayoutParams(
                    dataList.list.maxOf { paint.measureText(it) }.toInt(), LayoutParams.MATCH_PARENT
                )
                // Each column's width is its widest entry at 25sp. maxOf throws on an empty list,
                // so both lists need entries; the same holds for IsolateData below.
                findViewWithTag<RecyclerView>(1).layoutParams = LinearLayout.LayoutParams(
                    dataList.list1.maxOf { paint.measureText(it) }.toInt(), LayoutParams.MATCH_PARENT
                )
            } else if (dataList is IsolateData) {
                type = DOUBLE
                isolateData = dataList

                // 按最宽的数据设置列宽
                findViewWithTag<RecyclerView>(0).layoutParams = LinearLayout.LayoutParams(
                    dataList.list.maxOf { paint.measureText(it) }.toInt(), LayoutParams.MATCH_PARENT
                )
                findViewWithTag<RecyclerView>(1).layoutParams = LinearLayout.LayoutParams(
                    dataList.list1.maxOf { paint.measureText(it) }.toInt(), LayoutParams.MATCH_PARENT
                )
            } else if (dataList is MutableList<*>) {
                // T 是 List 类型
                if (dataList[0] is RelationData) {
                    // The element type is decided by the first element, so an empty list throws
                    // here.
                    @Suppress("UNCHECKED_CAST")
                    relationData = dataList as MutableList<RelationData> //  为数据通过泛型判断
                    type = DOUBLE_RELATION
                    // provinceList holds each RelationData's str in order and feeds the first
                    // column.
                    provinceList.clear()
                    repeat(dataList.size) {
                        provinceList.add((dataList[it] as RelationData).str)
                    }

                    // 根据当前一级选中项取二级数据
                    var cityList1: List<String> = ArrayList()
                    // An empty initial first value falls back to the first group's list. Otherwise
                    // the last group whose str matches wins, and no match leaves the second column
                    // empty.
                    if (currentDateList[0] == "") {
                        cityList1 = relationData?.get(0)?.list ?: mutableListOf()
                    } else {
                        relationData?.forEach { data ->
                            if (data.str == currentDateList[0]) {
                                cityList1 = data.list
                            }
                        }
                    }
                    this@XunTempPickerView.cityList = cityList1

                    // 按固定的最长文字设置列宽
                    findViewWithTag<RecyclerView>(0).layoutParams = LinearLayout.LayoutParams(
                        paint.measureText("\u65B0\u7586\u7EF4\u543E\u5C14\u81EA\u6CBB\u533A").toInt(), // 新疆维吾尔自治区
                        LayoutParams.MATCH_PARENT
                    )
                    // Like the first column, the second is sized from a fixed sample string at
                    // 25sp, not from its data.
                    findViewWithTag<RecyclerView>(1).layoutParams = LinearLayout.LayoutParams(
                        paint.measureText("\u6fb3\u95e8\u7279\u522b\u884c\u653f\u533a").toInt(), // 澳门特别行政区
                        LayoutParams.MATCH_PARENT
                    )
                } else if (dataList[0] is String) {
                    @Suppress("UNCHECKED_CAST")
                    stringData = dataList as MutableList<String> //  为数据通过泛型判断
                    // SINGLE: only column 0 is sized, to its widest string at 25sp.
                    type = SINGLE

                    if (stringData.isNotEmpty() && stringData.size > 1) {
                        val maxStr = stringData.maxByOrNull { it.length } ?: ""
                        val maxIndex = stringData.indexOf(maxStr)
                        stringData.getOrNull(maxIndex + 1)?.let { paint.measureText(it) }
                    } else {
                        paint.measureText("0")
                    }

                    // 按最宽的数据设置列宽
                    findViewWithTag<RecyclerView>(0).layoutParams = LinearLayout.LayoutParams(
                        stringData.maxOf { paint.measureText(it) }.toInt(), LayoutParams.MATCH_PARENT
                    )
                }
            }
            // 设置滚轮中数据
            var i = 0
            // i walks unit labels in child order and n walks columns, so unitList needs an entry
            // for each unit label and, with scrolling units, for each column.
            var n = 0
            children.forEach {
                // Each unit label takes unitList[i]; this throws if the list is shorter than the
                // number of labels.
                if (it is TextView) {
                    it.text = unitList[i]
                    i++
                }
                if (it is RecyclerView) {
                    val childDataList = when (type) {
                        WEIGHT -> {
                            if (n == 0) {
                                isWeightData?.list ?: mutableListOf()
                            } else {
                                weightTwoList
                            }
                        }
                        DOUBLE -> {
                            if (n == 0) {
                                isolateData?.list
                            } else {
                                isolateData?.list1
                            } ?: mutableListOf()
                        }
                        DOUBLE_RELATION -> {
                            if (n == 0) {
                                provinceList
                            } else {
                                cityList
                            }
                        }
                        SINGLE -> {
                            stringData
                        }
                        else -> {
                            mutableListOf()
                        }
                    }
                    // Each column gets a new adapter carrying the current settings. With
                    // unitScroll the unit is appended to every row, and the !! requires that entry
                    // to be non-null.
                    it.adapter = DataAdapter(
                        childDataList, cellHeight,
                        if (unitScroll) this@XunTempPickerView.unitList[n]!! else "",
                        dateShowSize, textSize, textColor, textSideColor,
                        isCompatibleTxtSize, isBoldText, is3DEnable = mIs3DEnable
                    )
                    n++
                    it.adapter?.notifyDataSetChanged()
                }
            }
            refreshUnitMaxStringWidths()
            // Unit widths and a new layout pass follow the new data; then the columns are scrolled
            // in order, each given its index as position, so scrollToPosition looks up
            // currentDateList[index].
            requestLayout()
            // 各列滚动到初始位置
            children.filter { it is RecyclerView }.forEachIndexed { index, view ->
                scrollToPosition(view as RecyclerView, index)
            }
        }
    }

    /**
     * 滚动到当前数据对应的位置
     */
    private fun scrollToPosition(recyclerView: RecyclerView, position: Int = 0, index: Int = -1) {
        // An index of -1 means the start row is looked up from currentDateList[position]; any
        // other value is used directly as the data index.
        val num = if (index == -1) {
            when (type) {
                DOUBLE -> {
                    when (position) {
                        0 -> {
                            if (currentDateList[position] != "") {
                                // The last matching entry wins, and a missing value becomes 0
                                // through coerceAtLeast; e.g. list 10, 20, 20 searched for 20
                                // gives 2.
                                isolateData?.list?.indexOfLast {
                                    it == currentDateList[position]
                                }?.coerceAtLeast(0) ?: 0
                            } else {
                                0
                            }
                        }
                        1 -> {
                            if (currentDateList[position] != "") {
                                isolateData?.list1?.indexOfLast {
                                    it == currentDateList[position]
                                }?.coerceAtLeast(0) ?: 0
                            } else {
                                0
                            }
                        }
                        else -> 0
                    }
                }
                DOUBLE_RELATION -> {
                    when (position) {
                        0 -> {
                            if (currentDateList[position] != "") {
                                provinceList.indexOfLast { it == currentDateList[position] }
                                    .coerceAtLeast(0)
                            } else {
                                0
                            }
                        }
                        1 -> {
                            if (currentDateList[position] != "") {
                                // The second column's index comes from the group whose str matches
                                // currentDateList[0], taking the last match of currentDateList[1];
                                // with no match it stays 0.
                                var index1 = 0
                                relationData?.forEach { data ->
                                    if (data.str == currentDateList[0]) {
                                        data.list.forEachIndexed { ind, str ->
                                            if (str == currentDateList[1]) {
                                                index1 = ind
                                            }
                                        }
                                    }
                                }
                                index1
                            } else {
                                0
                            }
                        }
                        else -> 0
                    }
                }
                WEIGHT -> {
                    when (position) {
                        0 -> {
                            if (currentDateList[position] != "") {
                                isWeightData?.list?.indexOfLast {
                                    it == currentDateList[position]
                                }?.coerceAtLeast(0) ?: 0
                            } else {
                                0
                            }
                        }
                        1 -> {
                            if (currentDateList[position] != "") {
                                // Searches weightTwoList, which may be the single 0 chosen in
                                // setDate.
                                weightTwoList.indexOfLast {
                                    it == currentDateList[position]
                                }.coerceAtLeast(0)
                            } else {
                                0
                            }
                        }
                        else -> 0
                    }
                }
                SINGLE -> {
                    if (currentDateList[0] != "") {
                        stringData.indexOfLast {
                            // Compares trimmed values, so surrounding spaces in either value still
                            // match.
                            it.trim() == currentDateList[0].trim()
                        }.coerceAtLeast(0)
                    } else {
                        0
                    }
                }
                else -> 0
            }
        } else {
            index
        }
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Putting data index k at the top with no offset centres it, because the top dateShowSize
        // / 2 rows are blank padding. With 5 rows, top position 1 shows positions 1 to 5, and
        // centre position 3 holds data index 1.
        layoutManager.scrollToPositionWithOffset(num, 0)
        // After 500 ms the centred text is read back into result[position], this column's slot.
        recyclerView.postDelayed({ result[position] = getCurrentText(recyclerView) }, 500)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A second finger going down is not passed to the children and is reported as unhandled.
        return if (ev?.actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }

    /** 在全部子 View（含 unit TextView）之前绘制背景与选取边线 */
    override fun onDraw(canvas: Canvas) {
        // All drawing below is shifted down by padTop.
        canvas.translate(0f, padTop)
        drawListener?.drawBelow(canvas, measuredWidth, measuredHeight, cellHeight)
        // Kotlin indexed assignment calls RectF.set(left, top, right, bottom). The band is one
        // cell tall around the middle, e.g. height 250 and cell 50 give top 100 and bottom 150.
        rectF[0f, ((sizeHeight - cellHeight) / 2f), sizeWidth / 1f] = (sizeHeight + cellHeight) / 2f
        // Fill and stroke share one paint: the background colour first, then the top and bottom
        // edge lines at lineStrokeWidth.
        paint.reset()
        paint.strokeWidth = lineStrokeWidth
        paint.color = backColor
        paint.style = Paint.Style.FILL
        canvas.drawRect(rectF, paint)
        paint.color = lineColor
        paint.style = Paint.Style.STROKE
        canvas.drawLine(rectF.left, rectF.top, rectF.right, rectF.top, paint)
        canvas.drawLine(rectF.left, rectF.bottom, rectF.right, rectF.bottom, paint)
        super.onDraw(canvas)
        // drawOver still runs before the children, because ViewGroup draws them after onDraw
        // returns.
        drawListener?.drawOver(canvas, measuredWidth, measuredHeight, cellHeight)
    }

    /**
     * Adapter for one column. Rows are XunPickerTextView items of height cellHeight, with
     * dateShowSize / 2 blank rows before and after the data.
     */
    private class DataAdapter(
        var dataList: List<String>,
        var cellHeight: Int,
        val unit: String = "",
        val dateShowSize: Int,
        val txtSize: Float,
        val textColor: Int,
        val textSelectColor: Int,
        val isCompatibleTxtSize: Boolean,
        val isBoldText: Boolean,
        var is3DEnable: Boolean = true
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // 按文字长度调整字号
        private fun setTextSize(holder: RecyclerView.ViewHolder, textValue: String) {
            // Empty padding rows keep their size.
            if (TextUtils.isEmpty(textValue)) {
                return
            }
            // The default is the row's current size converted back to sp, used for texts of four
            // or fewer characters.
            var paddingSize = (holder.itemView as TextView).textSize /
                holder.itemView.resources.displayMetrics.scaledDensity
            // Longer texts get smaller maximum sizes: 5 characters 21sp, 6 characters 19sp, 7
            // characters 17sp, 8 characters 15sp, 9 or more 13sp.
            when {
                textValue.length == 5 -> {
                    paddingSize = 21f
                }
                textValue.length == 6 -> {
                    paddingSize = 19f
                }
                textValue.length == 7 -> {
                    paddingSize = 17f
                }
                textValue.length == 8 -> {
                    paddingSize = 15f
                }
                textValue.length >= 9 -> {
                    paddingSize = 13f
                }
                textValue.length >= 10 -> {
                    paddingSize = 8f
                }
            }
            // From API 26 the size becomes an autosize range from 8sp up to that maximum in 1sp
            // steps; older versions set it directly.
            if (Build.VERSION.SDK_INT >= 26) {
                (holder.itemView as TextView).setAutoSizeTextTypeUniformWithConfiguration(
                    8, paddingSize.toInt(), 1, TypedValue.COMPLEX_UNIT_SP
                )
            } else {
                (holder.itemView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, paddingSize)
            }
        }

        /**
         * 数据前后各有 dateShowSize / 2 个空白占位，使第一个和最后一个数据也能滚动到中间
         */
        override fun getItemCount(): Int {
            // E.g. 10 values with 5 visible rows give 14 positions: 2 blank, 10 data, 2 blank.
            return dataList.size + dateShowSize - 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // 将数据显示到控件中，记得i是从dateShowSize/2开始的
            // 利用的dateShowSize/2的前后占位“”，实现第一个和最后一个可以显示到中间
            (holder.itemView as TextView).text = if (position < 0 || position >= dateShowSize / 2) {
                // Positions from dateShowSize / 2 up to itemCount - dateShowSize / 2 - 1 show data
                // index position - dateShowSize / 2. In the 14-position example, positions 2 to 11
                // show data 0 to 9, and positions 0, 1, 12 and 13 stay empty.
                if (position >= itemCount || itemCount - dateShowSize / 2 > position) {
                    dataList[position - dateShowSize / 2] + unit
                } else ""
            } else ""
            (holder.itemView as TextView).setOnClickListener {
            }
            // Size rules: with compatibility and 3D on, the size is length-based; with 3D off, it
            // is always 18sp; with compatibility off and 3D on, the row keeps the size set at
            // creation.
            if (isCompatibleTxtSize) {
                if (is3DEnable) {
                    setTextSize(holder, (holder.itemView as TextView).text.toString())
                } else {
                    (holder.itemView as TextView).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 18f
                    )
                }
            } else {
                if (!is3DEnable) {
                    (holder.itemView as TextView).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 18f
                    )
                }
            }

        }

        /**
         * 创建一个view，设置item高度为cellHeight
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The row height is cellHeight at creation time, so a later cellHeight change affects
            // only rows created afterwards.
            val textView = XunPickerTextView(parent.context)
            textView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, cellHeight
            )
            textView.gravity = Gravity.CENTER
            if (is3DEnable) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize)
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
            // textSelectColor (the side colour passed by setDate) goes to setTextColor and
            // setPTextColor, and textColor goes to setPTextSelectColor.
            textView.setTextColor(textSelectColor)
            if (isBoldText) textView.paint.isFakeBoldText = true
            textView.setPTextSelectColor(textColor)
            textView.setPTextColor(textSelectColor)
            return object : RecyclerView.ViewHolder(textView) {}
        }

        /**
         * 设置新数据
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setData(dataList: List<String>) {
            // Replaces the list and rebinds every row; the scroll position is left as it is, so
            // callers scroll afterwards.
            this.dataList = dataList
            notifyDataSetChanged()
        }
    }

    /**
     * Values stored in type; setDate picks one from the class of the data passed in.
     */
    companion object {
        const val SINGLE = 0
        const val DOUBLE = 1
        const val DOUBLE_RELATION = 2
        const val WEIGHT = 3
    }
}
