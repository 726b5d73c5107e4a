/*
 * Builds a wheel-style picker with num scrolling columns, where num comes from the XML attributes.
 * Each column is a RecyclerPickerView tagged with its index, may be followed by a unit TextView,
 * and is set apart from the next column by a PlaceView spacer. setDate must run before any column
 * scrolls. Its posted block creates result, picks the mode from the runtime type of the data,
 * sizes the columns, gives each column a DataAdapter and scrolls each one to its starting value.
 * While a column scrolls, the shared scrollListener copies its centred text into result and
 * reports it; in the two linked modes, a settled column 0 refills column 1. onMeasure splits the
 * height into dateShowSize equal cells, onLayout places the children left to right from
 * leftLocation, and onDraw paints the selection band behind the centre cell.
 */
package com.evdevan.xun.views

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
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.xun.R
import com.evdevan.xun.utils.DisplayUtil

/**
 * Returns the index of the first element with the largest selector value, and throws
 * NoSuchElementException on an empty iterable. Ties keep the earlier index because only a strictly
 * larger value replaces the maximum. Example: for the values 3, 7, 7, 2, the first 7 is met while
 * index is 0, so maxIndex becomes 0 and the result is 1.
 */
inline fun <T, R : Comparable<R>> Iterable<T>.maxOfIndex(selector: (T) -> R): Int {
    val iterator = iterator()
    if (!iterator.hasNext()) throw NoSuchElementException()
    var maxValue = selector(iterator.next())
    var maxIndex = -1  // 初始索引设为-1，返回时加1
    var index = 0
    // 从第二个元素开始比较
    while (iterator.hasNext()) {
        val e = iterator.next()
        val v = selector(e)
        if (maxValue < v) {
            maxIndex = index
            maxValue = v
        }
        index++          // 每次循环递增索引
    }
    return maxIndex + 1
}

class TempPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Number of rows visible per column. init checks that it is odd and at least 3, so one row
     * sits exactly in the middle with dateShowSize / 2 rows above and below it.
     */
    private var dateShowSize: Int = 5

    /**
     * Width in px of each PlaceView spacer between columns; onMeasure also subtracts it when it
     * centres the first column pair.
     */
    private var placeViewWidth: Int = 5
    /**
     * Data sources for each mode. setDate sets only the one that matches type, and the scroll
     * listener and scrollToPosition choose which one to read by type.
     */
    private var relationData: List<RelationData>? = null
    private var isolateData: IsolateData? = null
    private var isWeightData: IsWeightData? = null

    companion object {
        //设置表示数据类型的，比如单个 SINGLE（表示只有一列），还是二方联动 DOUBLE_RELATION（表示相互关系类的两列联动）
        const val SINGLE = 0//单列
        const val DOUBLE = 1//双列
        const val DOUBLE_RELATION = 2//双列关系类
        const val WEIGHT = 3//双列体重数据
    }

    private var num = 0 //列数量
    /**
     * Fixed by setDate from the runtime type of its data. It chooses the branch taken in the
     * scroll listener, in scrollToPosition, in the loop that fills the adapters and in onMeasure's
     * centring.
     */
    private var type = SINGLE//类型，分别对应上面的静态常量

    private var isScrolling = false

    private var sizeWidth = 0
    private var sizeHeight = 0 // viewSize
    private var cellHeight = 0 // 根据viewHeight动态获取的item的高度

    /**
     * The second-column list for WEIGHT mode as setDate first installs it: only "0" when column 0
     * starts on the last weight entry, otherwise isWeightData.list1. scrollToPosition searches it
     * for column 1's starting value.
     */
    private var weightTwoList: List<String> = mutableListOf()

    private var stringData: List<String> = mutableListOf()
    private var cityList: List<String> = mutableListOf()
    /**
     * First column of DOUBLE_RELATION mode, rebuilt in order from each RelationData.str; cityList
     * holds the matching second column at setup time.
     */
    private var provinceList: MutableList<String> = mutableListOf()

    /**
     * onMeasure computes it and onLayout uses it as the x where the first child starts.
     */
    private var leftLocation = 0 //从width的中间向右滑动的基准

    /**
     * Three slots, one per column, created only in setDate's posted block. Each scroll writes
     * result[tag], so a column tagged 3 or higher would run past the end.
     */
    private lateinit var result: Array<String>    //返回结果的string[]

    /**
     * All columns share this listener; the Int tag set in init tells which column called it and
     * indexes result.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // onScrolled runs on every scroll step, so the listener gets the same array, updated
            // in place, many times during one fling.
            result[recyclerView.tag as Int] = getCurrentText(recyclerView)
            listener?.invoke(result)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only a column that has come to rest counts here, so linked columns are refilled once
            // and not on every frame.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            var list: List<String> = mutableListOf()
            when (type) {
                DOUBLE_RELATION -> {
                    val view = findViewWithTag<RecyclerView>(1)
                    if (recyclerView.tag == 0) {
                        val s = getCurrentText(recyclerView)
                        // Takes the options of the RelationData whose str equals the centred text.
                        // With duplicates the last match wins, and with no match column 1 becomes
                        // empty.
                        relationData?.forEach() {
                            if (s == it.str) {
                                list = it.list
                            }
                        }
                        (view.adapter as DataAdapter).setData(list)
                        // Column 1 goes back to its first entry because its old index may not
                        // exist in the new list. result[1] is set right here because
                        // scrollToPosition writes it back only after its 500 ms delay.
                        scrollToPosition(view, 1, 0)
                        result[1] = list.firstOrNull() ?: ""//合并滑动选中值处理
                        listener?.invoke(result)
                    }
                }
                WEIGHT -> {
                    val view = findViewWithTag<RecyclerView>(1)
                    if (recyclerView.tag == 0) {
                        val s = getCurrentText(recyclerView)
                        "isWeightData:$s:${isWeightData?.list?.last()}"
                        // When column 0 rests on the last entry of isWeightData.list, column 1
                        // shrinks to the single choice "0"; otherwise list1 is put back.
                        if (s == isWeightData?.list?.last().toString()) {
                            val list3 = arrayListOf("0")
                            (view.adapter as DataAdapter).setData(list3)
                            scrollToPosition(view, 1, 0)
                            result[1] = list3[0]//用于合并滑动选中值处理
                            listener?.invoke(result)
                        } else {
                            (view.adapter as DataAdapter).setData(isWeightData?.list1 ?: arrayListOf("0"))
                            listener?.invoke(result)
                        }
                    }
                }
            }
        }
    }
    /**
     * Receives result, always the same array, after every scroll step and once when setDate's
     * block starts.
     */
    var listener: ((Array<String>) -> Unit)? = null         //滑动选中的值监听
    /**
     * Optional hooks that draw below and above the selection band in onDraw; they get the measured
     * size and the cell height.
     */
    var drawListener: RecyclerPickerView.DrawListener? = null         //额外的绘制监听

    //一些默认参数初始化
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rectF = RectF()
    /**
     * Unit labels per column. The two empty starting entries fill the unit TextViews built in
     * init, and setDate replaces the list.
     */
    private var unitList: List<String?>
    /**
     * The value each column should start on, set by setDate; an empty string means starting at the
     * first item.
     */
    private lateinit var currentDateList: List<String>

    private var unitScroll: Boolean
    private var textColor: Int
    private var textSideColor: Int
    private var textSize: Float
    private var unitMarginStart: Int
    private var lineStrokeWidth: Float
    private var lineColor: Int
    private var backColor: Int
    private var datePaddingStart: Int
    private var datePaddingEnd: Int
    private var padTop: Float
    private var isCompatibleTxtSize = false//文本内容超过5个文本时，字体是否不同变化兼容显示

    init {
        // A ViewGroup skips onDraw by default; this call is what lets the selection band in onDraw
        // be drawn.
        setWillNotDraw(false)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TempPickerView)
        // When unitScroll is true, each unit is added to the scrolling texts and no fixed unit
        // TextView is made for the columns.
        unitScroll = ta.getBoolean(16, false)
        //中间选中项的颜色(未开启渐变色，该属性无效)
        textColor = ta.getColor(5, Color.BLACK)
        //中间选中项两侧的textView的颜色
        textSideColor = ta.getColor(6, textColor)
        val unitTextColor = ta.getColor(17, textColor)
        //默认20dp
        textSize = ta.getDimension(
            7,
            20 * resources.displayMetrics.density
        )
        "textSize is $textSize"

        //默认18dp
        val unitTextSize = ta.getDimension(
            18,
            18 * resources.displayMetrics.density
        )
       //value must be odd number:奇数。
        dateShowSize = ta.getInt(4, 5)
        // Example: 5 passes and gives two rows above the centre and two below; 4 or 1 throws while
        // the view is being built.
        if (dateShowSize % 2 == 0 || dateShowSize < 3) {
            throw Throwable("tpvDateSize value must be  odd number and must be bigger than 2")
        }

        //单位和选中的值的间距
        unitMarginStart = ta.getDimension(
            15,
            2 * resources.displayMetrics.density
        ).toInt()
        //线的宽度
        lineStrokeWidth = ta.getDimension(
            10,
            resources.displayMetrics.density
        )
        //两线的颜色
        lineColor =
            ta.getColor(9, Color.TRANSPARENT)
        //选中项的背景色
        backColor =
            ta.getColor(0, Color.TRANSPARENT)

        //日期距离左边多少
        datePaddingStart =
            ta.getDimension(3, 0f).toInt()
        //日期距离右边多少
        datePaddingEnd =
            ta.getDimension(2, 0f).toInt()

        //view之间的space
        placeViewWidth =
            ta.getDimension(14, 0f)
                .toInt()
        //当前渐变色是否开启
        val gradients =
            ta.getBoolean(1, true)
        //绘制时顶部的偏移
        padTop = ta.getDimension(11, 0f)
        //从attr属性中设置列数
        num = ta.getInt(12, 0)
        ta.recycle()

        // It has only two entries, so getOrNull gives a null text for the unit TextView of any
        // third column.
        unitList = mutableListOf("", "")

        // Children go in this order: the column, then its unit TextView when unitScroll is false,
        // then a spacer for every column but the last. onMeasure and onLayout depend on this
        // order.
        for (index in 0 until num) {
            val newRecyclerView = RecyclerPickerView(context)
            // The Int tag is the column index. scrollListener writes result[tag], and
            // findViewWithTag(0) and (1) find the columns by it.
            newRecyclerView.tag = index
            newRecyclerView.addOnScrollListener(scrollListener)
            newRecyclerView.setEnableAlpha(gradients)
            addView(
                newRecyclerView,
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT
                )
            )
            //设置单位
            if (!unitScroll) {
                addView(TextView(context).apply {
                    tag = "TextView$index"
                    text = unitList.getOrNull(index)
                    setTextColor(unitTextColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize)
                    setSingleLine()
                })
            }
            // The last column gets no spacer after it.
            if (index != num - 1) {
                addView(
                    PlaceView(context), LinearLayout.LayoutParams(
                        placeViewWidth,
                        LayoutParams.MATCH_PARENT
                    )
                )
            }
        }

        // listener is still null while the view is being built, so nothing is reported here and
        // result is not read.
        listener?.invoke(result)
    }

    /**
     * The first fully visible adapter position plus dateShowSize / 2 is the row sitting in the
     * centre band. Example: with 5 rows and position 3 as the first fully visible one, position 5
     * is read, which is data item 3 because of the two blank rows in front. Returns "0" when that
     * row has no bound view, and the text includes the unit when unitScroll is on.
     */
    private fun getCurrentText(recyclerView: RecyclerView): String {
        val manager = recyclerView.layoutManager as LinearLayoutManager

        return ((recyclerView.findViewHolderForAdapterPosition(
            manager.findFirstCompletelyVisibleItemPosition() + dateShowSize / 2
        )?.itemView as? TextView)?.text ?: 0).toString()
    }

    /**
     * position is the column index into currentDateList and result, and an index other than -1
     * skips the lookup. Otherwise the column's current value is looked up in that column's list
     * for the active type; the last match is taken, and 0 is used when the value is empty or not
     * found.
     */
    private fun scrollToPosition(recyclerView: RecyclerView, position: Int = 0, index: Int = -1) {
        //未指定index时，取当前选中值在数据中最后一次出现的位置，找不到则为0
        val where = if (index == -1) {
            when (type) {
                WEIGHT -> {
                    when (position) {
                        0 -> if (currentDateList[position] != "") isWeightData?.list?.indexOfLast {
                            it == currentDateList[position]
                        }?.coerceAtLeast(0) ?: 0 else 0
                        1 -> if (currentDateList[position] != "") weightTwoList.indexOfLast {
                            it == currentDateList[position]
                        }.coerceAtLeast(0) else 0
                        else -> 0
                    }
                }
                DOUBLE_RELATION -> {
                    when (position) {
                        0 -> if (currentDateList[position] != "") provinceList.indexOfLast {
                            it == currentDateList[position]
                        }.coerceAtLeast(0) else 0
                        1 -> {
                            val relations = relationData
                            if (currentDateList[1] != "" && relations != null) {
                                // found keeps the last matching index inside every relation whose
                                // str equals column 0's value, and stays 0 when nothing matches.
                                var found = 0
                                relations.forEach {
                                    if (it.str == currentDateList[0]) {
                                        it.list.forEachIndexed { i, s ->
                                            if (s == currentDateList[1]) found = i
                                        }
                                    }
                                }
                                found
                            } else {
                                0
                            }
                        }
                        else -> 0
                    }
                }
                DOUBLE -> {
                    when (position) {
                        0 -> {
                            if (currentDateList[0] != "") isolateData?.list?.indexOfLast {
                                it == currentDateList[0]
                            }?.coerceAtLeast(0) ?: 0 else 0
                        }
                        1 -> {
                            if (currentDateList[1] != "") isolateData?.list1?.indexOfLast {
                                it == currentDateList[1]
                            }?.coerceAtLeast(0) ?: 0 else 0
                        }
                        else -> 0
                    }
                }
                SINGLE -> {

                    if (currentDateList[0] != "") {
                        // SINGLE mode compares trimmed strings; the other modes compare them
                        // exactly.
                        stringData.indexOfLast {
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

        val manager = recyclerView.layoutManager as LinearLayoutManager
        // Putting adapter position where at the top puts data item where in the centre row,
        // because the adapter adds dateShowSize / 2 blank rows in front. Example: where 3 with 5
        // rows brings adapter position 5, which is data item 3, into the band.
        manager.scrollToPositionWithOffset(where, 0)
        // The centred text is read 500 ms later, once the scroll and binding are done, so
        // result[position] keeps its old value until then.
        recyclerView.postDelayed({
            result[position] = getCurrentText(recyclerView)
        }, 500)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // When a second finger goes down, that event is not passed on to the columns.
        if (ev?.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    //绘制选中区域的背景和分割线
    override fun onDraw(canvas: Canvas) {
        // Shifts everything this method draws, and both listener drawings, down by padTop.
        canvas.translate(0f, padTop)
        drawListener?.drawBelow(canvas, measuredWidth, measuredHeight, cellHeight)
        // The band covers exactly the centre cell. Example: sizeHeight 500 and cellHeight 100 give
        // a top of 200 and a bottom of 300.
        rectF.set(
            0f,
            (sizeHeight - cellHeight) / 2f,
            sizeWidth / 1f,
            (sizeHeight + cellHeight) / 2f
        )

        paint.reset()
        paint.strokeWidth = lineStrokeWidth
        paint.color = backColor
        paint.style = Paint.Style.FILL

        canvas.drawRect(rectF, paint)

        // Both edge lines use the same paint, with the strokeWidth set above.
        paint.color = lineColor
        paint.style = Paint.Style.STROKE
        canvas.drawLine(rectF.left, rectF.top, rectF.right, rectF.top, paint)
        canvas.drawLine(rectF.left, rectF.bottom, rectF.right, rectF.bottom, paint)
        super.onDraw(canvas)
        drawListener?.drawOver(canvas, measuredWidth, measuredHeight, cellHeight)
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Columns start at leftLocation from onMeasure, and each child is placed right after the
        // one before it.
        var currentLeft = leftLocation
        val paint = Paint()
        // The height of a sample string at 26sp sets the top of the unit TextViews, so units sit
        // at the same place whatever their own font size.
        paint.textSize = DisplayUtil.sp2px(context, 26f)

        val rect = Rect()
        val str = "测量"
        paint.getTextBounds(str, 0, str.length, rect)
        val height: Int = rect.height()
        children.forEach {
            val isRv = it is RecyclerView
            val isTv = it is TextView
            // A unit TextView with text gets unitMarginStart of space before it; an empty one
            // measures zero width and gets none.
            if (isTv && it.measuredWidth != 0) {
                currentLeft += unitMarginStart
            }
            val right = currentLeft + it.measuredWidth

            // RecyclerViews fill the whole height, unit TextViews start where the 26sp sample box
            // would be centred, and other children, such as spacers, are centred on their own
            // height.
            val top =
                if (isRv) 0 else if (isTv) ((measuredHeight - height) / 2) else (measuredHeight - it.measuredHeight) / 2
            val bottom =
                if (isRv) measuredHeight else if (isTv) ((measuredHeight - height) / 2) + (it as TextView).measuredHeight else (measuredHeight + it.measuredHeight) / 2
            it.layout(currentLeft, top, right, bottom)
            "left is ${currentLeft},right is $right"
            currentLeft = right
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //获取viewSize
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Example: 503 px high with 5 rows gives 100 px cells, and sizeHeight is then trimmed to
        // 500 so the cells fit exactly.
        val pickerHeight = sizeHeight / dateShowSize
        // Existing adapters get the new height, and onCreateViewHolder uses it for the rows it
        // creates from then on.
        if (pickerHeight != cellHeight) {
            children.forEach {
                //只设置RecyclerView类型的View
                if (it is RecyclerView) {
                    val adapter = it.adapter
                    //一般一直都会走的
                    if (adapter is DataAdapter) {
                        adapter.cellHeight = pickerHeight
                    }
                }
            }
        }
        cellHeight = pickerHeight
        sizeHeight = pickerHeight * dateShowSize//修正分割后的viewHeight

        setMeasuredDimension(sizeWidth, sizeHeight)
        // Children are measured after the view's own size is fixed, and their widths are then used
        // for centring.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val selectSize = mutableListOf<Int>()
        children.forEach { view ->
            selectSize.add(view.measuredWidth)
        }
        // Reads children 0 and 1; a second child that is missing counts as 0 wide.
        leftLocation = if (type != SINGLE) {
            // Outside SINGLE mode, the first column and its unit end at the middle minus half the
            // spacer, so the spacer is centred. Example with unit TextViews: sizeWidth 1000,
            // placeViewWidth 40, column 200, unit 60 and margin 4 give center 480 and leftLocation
            // 216, laying out 216 to 416, 420 to 480, and the spacer at 480 to 520.
            val center = (sizeWidth - placeViewWidth) / 2
            //基本id是0，1 ，针对单个日期时区处理（0）
            center - selectSize[0] - selectSize.getOrElse(1) { 0 } - if (selectSize.getOrElse(1) { 0 } != 0) unitMarginStart else 0
        } else {
            //单个的时候需要居中
            (sizeWidth - selectSize[0] - selectSize.getOrElse(1) { 0 } - if (selectSize.getOrElse(1) { 0 } != 0) unitMarginStart else 0) / 2
        }
    }

    /**
     * A member named setListener would clash on the JVM with the setter made for the listener
     * property, so this one gets a different JVM name.
     */
    @JvmName("setListenerLambda")
    fun setListener(listener: (Array<String>) -> Unit) {
        this.listener = listener
    }

    /**
     * Each DataAdapter copies this value when setDate's block creates it, so only adapters created
     * after this call see it.
     */
    fun setCompatibleTxtSize(compatibleTxtSize: Boolean) {
        isCompatibleTxtSize = compatibleTxtSize
    }


    /**
     * 设置Picker的数据源
     * @param dataList
     * @param unitList unitList
     */
    @SuppressLint("NotifyDataSetChanged")
    fun <T> setDate(
        dataList: T,
        unitList: ArrayList<String>,
        currentDateList: ArrayList<String>
    ) {
        // Runs on the UI thread after pending work, and every state change below happens inside
        // this block. The adapters get whatever cellHeight onMeasure last computed.
        post {
            this@TempPickerView.unitList = unitList
            this@TempPickerView.currentDateList = currentDateList
            // Always three slots. currentDateList may have at most three entries and needs one per
            // column, because the columns read it by index.
            result = Array(3) { "" }//使用三列参数
            val paint = Paint()
            // This 23sp paint measures the texts that set each column's width.
            paint.textSize = DisplayUtil.sp2px(context, 23f)
            currentDateList.forEachIndexed { index, date ->
                result[index] = date
            }
            // Reports the starting values before the data is shown.
            listener?.invoke(result)
            when (dataList) {
                is IsWeightData -> {
                    type = WEIGHT
                    isWeightData = dataList
                    "setDate: ${currentDateList.first()}:${isWeightData!!.list.last()}"
                    // Column 1 starts as just "0" when column 0 starts on the last weight entry,
                    // the same rule the scroll listener applies later.
                    weightTwoList = if (currentDateList.first() == isWeightData!!.list.last()) {
                        arrayListOf("0")
                    } else {
                        isWeightData!!.list1
                    }
                    // Each column is as wide as its widest entry measured with this paint; maxOf
                    // throws on an empty list.
                    findViewWithTag<RecyclerView>(0).layoutParams =
                        LinearLayout.LayoutParams(
                            (isWeightData!!.list.maxOf {
                                paint.measureText(it)
                            }).toInt(),
                            LayoutParams.MATCH_PARENT
                        )
                    findViewWithTag<RecyclerView>(1).layoutParams =
                        LinearLayout.LayoutParams(
                            (isWeightData!!.list1.maxOf {
                                paint.measureText(it)
                            }).toInt(),
                            LayoutParams.MATCH_PARENT
                        )
                }
                is IsolateData -> {
                    type = DOUBLE
                    isolateData = dataList
                    findViewWithTag<RecyclerView>(0).layoutParams =
                        LinearLayout.LayoutParams(
                            isolateData!!.list.maxOf {
                                paint.measureText(it)
                            }.toInt(),
                            LayoutParams.MATCH_PARENT
                        )
                    findViewWithTag<RecyclerView>(1).layoutParams =
                        LinearLayout.LayoutParams(
                            isolateData!!.list1.maxOf {
                                paint.measureText(it)
                            }.toInt(),
                            LayoutParams.MATCH_PARENT
                        )
                }
                is MutableList<*> -> {
                    // The list's first element decides the mode, so the list must not be empty.
                    when (dataList[0]) {
                        is RelationData -> {
                            relationData = dataList as List<RelationData>
                            type = DOUBLE_RELATION
                            provinceList.clear()
                            (0 until dataList.size).forEach {
                                provinceList.add((dataList[it] as RelationData).str)
                            }
                            // An empty starting value shows the first relation's options;
                            // otherwise the options of the last relation whose str matches, or
                            // none.
                            cityList = if (currentDateList[0] == "") {
                                relationData?.get(0)?.list ?: mutableListOf()
                            } else {
                                var list: List<String> = mutableListOf()
                                relationData?.forEach {
                                    if (it.str == currentDateList[0]) {
                                        list = it.list
                                    }
                                }
                                list
                            }
                            // In this mode the column widths come from two fixed sample strings
                            // and not from the data.
                            findViewWithTag<RecyclerView>(0).layoutParams =
                                LinearLayout.LayoutParams(
                                    paint.measureText("新疆维吾尔自治区").toInt(),
                                    LayoutParams.MATCH_PARENT
                                )
                            findViewWithTag<RecyclerView>(1).layoutParams =
                                LinearLayout.LayoutParams(
                                    paint.measureText("澳门特别行政区").toInt(),
                                    LayoutParams.MATCH_PARENT
                                )
                        }
                        is String -> {
                            stringData = dataList as List<String>
                            type = SINGLE
                            val maxNum = if (stringData.isNotEmpty() && stringData.size > 1){
                                stringData.drop(1).foldIndexed(
                                    0 to stringData.first().length,
                                ) { index, acc, item ->
                                    if (acc.second < item.length) {
                                        index to item.length
                                    } else {
                                        acc
                                    }
                                }.run {
                                    paint.measureText(stringData[first + 1])
                                }
                            } else{
                                paint.measureText("0")
                            }

                            // The single column is as wide as its widest string.
                            findViewWithTag<RecyclerView>(0).layoutParams =
                                LinearLayout.LayoutParams(
                                    stringData.maxOf {
                                        paint.measureText(it)
                                    }.toInt(),
                                    LayoutParams.MATCH_PARENT
                                )

                        }
                    }
                }
            }
            // index counts RecyclerViews and i counts unit TextViews, so in either case unitList
            // needs one entry per column.
            var index = 0
            var i = 0
            children.forEach {
                if (it is TextView) {
                    it.text = unitList[i++]
                }
                if (it is RecyclerView) {
                    val textListRv = it
                    val dateList : List<String> = when (type) {
                        DOUBLE -> if (index == 0) isolateData?.list ?: mutableListOf()
                            else isolateData?.list1 ?: mutableListOf()
                        DOUBLE_RELATION -> if (index == 0) provinceList else cityList
                        SINGLE -> stringData
                        WEIGHT -> if (index == 0) isWeightData?.list ?: mutableListOf() else weightTwoList
                        else -> mutableListOf()
                    }
                    // With unitScroll, every item text gets the unit added; otherwise the units
                    // live in the TextViews filled above.
                    val unit = if (unitScroll) unitList[index] else ""
                    // A new adapter is made on every setDate, so it picks up the current
                    // cellHeight, colours and text-size setting.
                    textListRv.adapter =
                        DataAdapter(
                            dateList,
                            cellHeight,
                            unit!!,
                            dateShowSize,
                            textSize,
                            textColor,
                            textSideColor,
                            isCompatibleTxtSize
                        )

                    textListRv.adapter?.notifyDataSetChanged()
                    index++
                }
            }

            // Scrolls each column to its starting value. The counter here follows the
            // RecyclerViews' order, which matches their tags.
            children.filter {
                it is RecyclerView
            }.forEachIndexed { index, it ->
                scrollToPosition(it as RecyclerView, index)
            }

        }
    }


    //滚轮每一列的数据适配器，首尾各有占位项
    private class DataAdapter(
        var dataList: List<String?>,
        var cellHeight: Int,
        val unit: String = "",
        val dateShowSize: Int,
        val txtSize : Float,
        val textColor: Int,
        val textSelectColor: Int,
        val isCompatibleTxtSize: Boolean,
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Adds dateShowSize - 1 blank rows, half at each end, so the first and last data items can
         * reach the centre row. Example: 10 items with 5 rows give 14 positions.
         */
        override fun getItemCount(): Int {
            return dataList.size + dateShowSize - 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val pickerTextView = PickerTextView(parent.context)
            pickerTextView.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    cellHeight
                )
            pickerTextView.gravity = Gravity.CENTER
            pickerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize
            )
            pickerTextView.setTextColor(textSelectColor)
            // Auto-sizing lets text shrink as far as 11sp when it does not fit. The upper bound is
            // txtSize turned from px into sp; for example, 60 px at a scaled density of 3 gives
            // 20sp.
            pickerTextView.setAutoSizeTextTypeUniformWithConfiguration(
                11,  (txtSize / parent.resources.displayMetrics.scaledDensity).toInt(), 1, TypedValue.COMPLEX_UNIT_SP
            )
            pickerTextView.setPTextSelectColor(textColor)
            pickerTextView.setPTextColor(textSelectColor)
            return object : RecyclerView.ViewHolder(pickerTextView) {
            }
        }
        /*
            * 只修改数据
          * */
        @SuppressLint("NotifyDataSetChanged")
        fun setData(dataList: List<String?>){
            // Replaces the list, and the item count with it, then rebinds every row.
            this.dataList = dataList
            notifyDataSetChanged()
        }

        /**
         * Rows inside the blank ends show empty text. Example: with 5 rows and 10 items, positions
         * 0, 1, 12 and 13 are blank and position 2 shows item 0.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            //首尾的占位项不显示内容
            (holder.itemView as TextView).text = if (position in 0 until dateShowSize / 2 ||
                position in itemCount - dateShowSize / 2 until itemCount
            ) ""
            else dataList[position - dateShowSize / 2] + unit
            (holder.itemView as TextView).setOnClickListener {
                (holder.itemView as TextView).text.toString()
            }

            // Runs after the text is set because the size depends on that text, unit included.
            if(isCompatibleTxtSize){
                setTextSize(holder, (holder.itemView as TextView).text.toString())
            }

        }

           /*根据文本长度 设置字体大小*/
        private fun setTextSize(holder: RecyclerView.ViewHolder, textValue: String){
            // Blank end rows keep the size set in onCreateViewHolder.
            if (TextUtils.isEmpty(textValue)){
                return
            }
            // Texts of 5, 6, 7, 8 and 9 characters get 21, 19, 17, 15 and 13sp, texts of 10 or
            // more get 8sp, and shorter texts keep txtSize in sp.
            val tv = holder.itemView as TextView
            //以每多一个字，字体减小2作为规律
            var nowSizeFor =  txtSize / tv.resources.displayMetrics.scaledDensity
///             五个字的文本大小给个初始值
            if(textValue.length == 5){
                nowSizeFor = 21f
            }else if(textValue.length == 6){
                nowSizeFor = 19f
            }else if(tv.length() == 7){
                nowSizeFor = 17f
            }else if(tv.length() == 8){
                nowSizeFor = 15f
            } else if(tv.length() == 9){
                nowSizeFor = 13f
            }else if(tv.length()>= 10){
                nowSizeFor = 8f
            }

            // From API 26 the chosen size becomes the auto-size maximum with an 8sp minimum, so
            // text can still shrink further; older versions get a fixed size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tv.setAutoSizeTextTypeUniformWithConfiguration(
                    8,  nowSizeFor.toInt(), 1, TypedValue.COMPLEX_UNIT_SP
                )
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, nowSizeFor)
            }
        }
    }
}
