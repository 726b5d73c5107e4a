/*
 * Shows a list of items of type T in a bottom sheet, with an optional title, subtitle, text block
 * and a cancel and a confirm button. The init block wires one data binding into the sheet and, by
 * TYPE, attaches one of two lazily built adapters: TYPE_NOR closes the sheet on an item tap and
 * hands the item on, while TYPE_SEL pairs each item with a MutableLiveData<Boolean> check flag and
 * keeps the sheet open. setData fills the adapter and itemCount, whose observer sizes the list to
 * at most six rows. Callbacks are set through chained setters before show(), and the cancel
 * button, the confirm button and back close through dismiss(), which honours isClickBtnDissmiss.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evdevan.xun.R
import com.evdevan.xun.base.adapter.BaseBindingAdapter
import com.evdevan.xun.databinding.DialogBottomBinding
import com.evdevan.xun.utils.DensityUtil
import com.evdevan.xun.utils.LogUtil
import kotlin.jvm.JvmOverloads

/**
 * Wraps a BottomSheetDialog rather than being one; only the arguments held in fields are read
 * after construction, and the rest only configure the binding once in init.
 */
class BottomSelectorDialog <T>@JvmOverloads constructor(
    private val activity: AppCompatActivity,
    title: String? = null,
    private val type: TYPE = TYPE.TYPE_NOR,
    private val itemLayout: Int? = when (type) {
        /**
         * When no itemLayout is passed, the default is picked from type, so the two modes get
         * different row layouts; both adapters and the height measurement use it with !!, so
         * passing null explicitly fails when the list is first used.
         */
        TYPE.TYPE_SEL -> {
            2131559318
        }
        else -> {
            2131559319
        }
    },
    showBottom: Boolean = true,
    onlyBotton: Boolean = false,
    tvContent: CharSequence? = null,
    tvIsCenter: Boolean = true,
    private val isReversSel:Boolean = false,
    var rightText:String? = null,
    var leftText:String? = null,
    textSize: Float = 16f,
    isRightHide: Boolean = false,
    val touchOutsideCancel: Boolean = true,
    layoutManager: RecyclerView.LayoutManager? = null,
    itemDecoration: RecyclerView.ItemDecoration? = null,
    itemDefNotSelected:Boolean = true,//true为默认选中的样式
    subTitle:String? = null,
    private val isButtonVertical: Boolean = false,
    private val isRightWarnStyle: Boolean = false
) : MiCustomDialog(), View.OnClickListener, DialogInterface.OnKeyListener {
    // Fixed for the lifetime of the instance, because init attaches only one adapter; refresh,
    // setData and the confirm branch all switch on it.
    enum class TYPE {
        TYPE_NOR,
        TYPE_SEL
    }

    // Called on every item tap in both modes: after the sheet closes in TYPE_NOR, and after the
    // selection update in TYPE_SEL.
    internal var mItemCallback: ((t: T) -> Unit)? = null
    private var mConfirmCallback: (() -> Unit)? = null
    var mDismissCallback: (() -> Unit)? = null
    // Receives the first checked value on confirm in TYPE_SEL when isReversSel is false; it is not
    // called if nothing is checked.
    private var mCheckCallback: ((t: T) -> Unit)? = null
    // Used instead of mCheckCallback on confirm when isReversSel is true.
    var mPickerCallback: ((isCheck: Boolean,t: T) -> Unit)? = null
    // Fired by the cancel button, by back when touchOutsideCancel is true, and when the sheet is
    // dragged to STATE_HIDDEN.
    private var mCancelCallback: (() -> Unit)? = null
    // Not read anywhere in this class.
    private var isAllowEmpty: Boolean = false

    private val mBottomSheetDialog = BottomSheetDialog(activity, 2131951917)
    private val dataBinding: DialogBottomBinding = DataBindingUtil.inflate(
        activity.layoutInflater, R.layout.dialog_bottom, null, false)

    // When false, dismiss() does nothing, so buttons and back leave the sheet open; item taps in
    // TYPE_NOR and dismissIfShowing still close it.
    private var isClickBtnDissmiss = true

    // Copied from itemDefNotSelected in init; setData preselects rows only while it is true.
    private var defSelected = true

    // Written by setData with the list size; its observer turns that count into a list height.
    private val itemCount = MutableLiveData<Int>()

    // Built only when first touched, so in TYPE_SEL mode this adapter is never created. A tap
    // closes the sheet before calling mItemCallback, bypassing isClickBtnDissmiss.
    private val mAdapter by lazy {
        BaseBindingAdapter<T>(itemLayout!!, 25, 28).apply {
            setItemListener(object : BaseBindingAdapter.OnItemListener<T> {
                override fun onClick(v: View, item: T) {
                    mBottomSheetDialog.dismiss()
                    mItemCallback?.invoke(item)
                }
            })
        }
    }

    // Holds pairs of check flag and value. In normal mode a tap makes the tapped row the only
    // checked one; with isReversSel it toggles the tapped row and clears all others. Either way
    // the sheet stays open.
    private val mSelAdapter by lazy {
        BaseBindingAdapter<Pair<MutableLiveData<Boolean>, T>>(itemLayout!!, 25, 28).apply {
            setItemListener(object : BaseBindingAdapter.OnItemListener<Pair<MutableLiveData<Boolean>, T>> {
                override fun onClick(v: View, item: Pair<MutableLiveData<Boolean>, T>) {
                    if(!isReversSel){
                        // indexOf returns -1 when the pair is not found, which setSelected
                        // ignores.
                        setSelected(getData().indexOf(item))
                    }else{
                        setUnSelected(item)
                    }
                    mItemCallback?.invoke(item.second)
                }

            })
        }
    }

    init {
        // The message view is only touched inside this branch, so with no title its visibility
        // stays as the layout defines it.
        if (title != null && "" != title) {
            dataBinding.subtitleView.visibility = View.VISIBLE
            dataBinding.subtitleView.text = title
            if (subTitle != null && ""!= subTitle ){
                dataBinding.messageView.visibility = View.VISIBLE
                dataBinding.messageView.text = subTitle
            }else{
                dataBinding.messageView.visibility = View.GONE
            }
        } else {
            dataBinding.subtitleView.visibility = View.GONE
        }
        // The two button texts fall back to app strings when none is given, and are then passed to
        // the binding as subtitle and title.
        if (rightText == null){
            rightText = activity.getString(2131887298)
        }

        if (leftText == null){
            leftText = activity.getString(2131886966)
        }
        // A SpannableStringBuilder may carry clickable spans, which only react to taps once
        // LinkMovementMethod is set.
        if (tvContent is SpannableStringBuilder) {
            dataBinding.itemName.movementMethod = LinkMovementMethod.getInstance()
        }
        dataBinding.type = type
        dataBinding.content = tvContent
        dataBinding.itemName.visibility =
            if (tvContent == null || "" == tvContent) View.GONE else View.VISIBLE
        dataBinding.listener = this//将布局的监听设置为当前类
        dataBinding.dismissOnTouch = showBottom
        dataBinding.dimAmount = textSize
        dataBinding.subtitle  = rightText
        dataBinding.title = leftText
        dataBinding.lifecycleOwner = activity
        defSelected = itemDefNotSelected
        // With onlyBotton, isRightHide true leaves only the confirm button visible and false
        // leaves only the cancel button.
        if(onlyBotton){
            if (isRightHide){
                dataBinding.cancelButton.visibility = View.GONE
                dataBinding.confirmButton.visibility = View.VISIBLE
            }else{
                dataBinding.confirmButton.visibility = View.GONE
                dataBinding.cancelButton.visibility = View.VISIBLE
            }
        }else{
            dataBinding.cancelButton.visibility = View.VISIBLE
            dataBinding.confirmButton.visibility = View.VISIBLE
        }

        if (isRightWarnStyle) {
            applyRightWarnStyle()
        }

        // Each branch touches only one lazy adapter, so the other one is never built.
        when (type) {
            TYPE.TYPE_NOR -> {
                mAdapter.setHasStableIds(true)
                dataBinding.list.adapter = mAdapter
            }
            TYPE.TYPE_SEL -> {
                mSelAdapter.setHasStableIds(true)
                dataBinding.list.adapter = mSelAdapter
            }
        }
        dataBinding.list.setHasFixedSize(true)
        // A custom layoutManager replaces the vertical default, but the height observer still
        // assumes one row per item.
        dataBinding.list.layoutManager = if (layoutManager == null) LinearLayoutManager(activity) else layoutManager
        if (itemDecoration != null) {
            dataBinding.list.addItemDecoration(itemDecoration)
        }
        if (isButtonVertical) {
            updateBottomButtonsLayout()
        }
        //首先要加载布局
        mBottomSheetDialog.setContentView(dataBinding.root)
        //禁止默认的取消行为
        mBottomSheetDialog.setCancelable(false)
        // Dragging the sheet down can hide it only when touchOutsideCancel is true, which is the
        // only route to STATE_HIDDEN and so to mCancelCallback from the callback below.
        mBottomSheetDialog.behavior.isHideable = touchOutsideCancel

        //是否可以点击外面取消
        mBottomSheetDialog.setCanceledOnTouchOutside(touchOutsideCancel)
        //添加按键事件监听
        mBottomSheetDialog.setOnKeyListener(this)
        // Runs on every close, whichever path caused it.
        mBottomSheetDialog.setOnDismissListener {
            mDismissCallback?.invoke()
        }
        mBottomSheetDialog.behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        mCancelCallback?.invoke()
                    }
                    else -> {}
                }
            }
        })

        // Bound to the activity lifecycle, so the height is applied only while the activity is
        // started. It inflates and measures a throwaway row with unspecified specs and sets the
        // list height to min(count, 6) times that row height: with 48 px rows, 10 items give 288
        // px and 3 items give 144 px. A count of 0 gives a height of 0.
        itemCount.observe(activity) {
            val layoutParams = dataBinding.list.layoutParams
            val height = DataBindingUtil.inflate<ViewDataBinding>(
                activity.layoutInflater,
                itemLayout!!,
                null,
                false
            ).root.apply {
                measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            }.measuredHeight
            LogUtil.e("BaseBindingAdapter onCreateViewHolder.mHeight =  " + height)
            if (itemCount.value!! >= 6) {
                layoutParams.height = height * 6
            } else {
                layoutParams.height = itemCount.value!! * height
            }
            LogUtil.e("mBottomSheetDialog listCount = " + itemCount.value + ", params.height = " + layoutParams.height)
            dataBinding.list.layoutParams = layoutParams
            // Sets the root again after the height change; the same root is passed as in init.
            mBottomSheetDialog.setContentView(dataBinding.root)
        }

        // 布局完成后监听, 是否有换行
        dataBinding.itemName.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // An empty text returns without removing the listener, so the check runs again on
                // later layouts until text appears.
                val txt = dataBinding.itemName.text?.toString() ?: ""
                if (txt.isEmpty()) {
                    return
                }
                val hasSep = txt.contains('\n')
                val hitWrapLine = dataBinding.itemName.lineCount > 1

                // Becomes true only when the text has no explicit line break and fits on one
                // laid-out line. For example, "a\nb" yields false even if it is short.
                val cancelable = !hasSep && !hitWrapLine
                dataBinding.cancelable = cancelable

                // Removed after the first non-empty pass, so later text changes do not update
                // cancelable.
                dataBinding.itemName.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    // Restyles the cancel button, not the confirm button.
    private fun applyRightWarnStyle() {
        dataBinding.cancelButton.setBackgroundResource(2131231387)
        dataBinding.cancelButton.setTextColor(Color.parseColor("#F30018"))
    }


    // Turns the side-by-side buttons into a stack, with cancel on top and confirm below. Both
    // buttons span the container with 24 dp side margins and 8 dp top margins, plus 24 dp below
    // confirm. clear() must run first so the old horizontal constraints do not stay alongside the
    // new ones.
    private fun updateBottomButtonsLayout() {
        // 实时使用 ConstraintSet 修改 constraints
        // 先克隆已有的 constraints
        val constraintLayout = dataBinding.bottomCl
        val cs = ConstraintSet()
        cs.clone(constraintLayout)
        // 克隆完成后清除 button 的所有约束
        val cancelId = dataBinding.cancelButton.id
        val confirmId = dataBinding.confirmButton.id
        cs.clear(cancelId)
        cs.clear(confirmId)
        // 把button宽度设为0, 由约束决定宽度
        cs.constrainWidth(cancelId, 0)
        cs.constrainWidth(confirmId, 0)
        // 修改 button 高度
        cs.constrainHeight(cancelId, ConstraintSet.WRAP_CONTENT)
        cs.constrainHeight(confirmId, ConstraintSet.WRAP_CONTENT)
        // 修改约束(竖向排列)
        cs.connect(cancelId, ConstraintSet.TOP, constraintLayout.id, ConstraintSet.TOP)
        cs.connect(cancelId, ConstraintSet.START, constraintLayout.id, ConstraintSet.START)
        cs.connect(cancelId, ConstraintSet.END, constraintLayout.id, ConstraintSet.END)
        cs.connect(cancelId, ConstraintSet.BOTTOM, confirmId, ConstraintSet.TOP)

        cs.connect(confirmId, ConstraintSet.TOP, cancelId, ConstraintSet.BOTTOM)
        cs.connect(confirmId, ConstraintSet.START, constraintLayout.id, ConstraintSet.START)
        cs.connect(confirmId, ConstraintSet.END, constraintLayout.id, ConstraintSet.END)
        cs.connect(confirmId, ConstraintSet.BOTTOM, constraintLayout.id, ConstraintSet.BOTTOM)
        // 添加间距
        val sideMargin = DensityUtil.dp2px(activity, 24f)
        val topMargin = DensityUtil.dp2px(activity, 8f)
        val bottomMargin = DensityUtil.dp2px(activity, 24f)
        cs.setMargin(cancelId, ConstraintSet.START, sideMargin)
        cs.setMargin(cancelId, ConstraintSet.END, sideMargin)
        cs.setMargin(cancelId, ConstraintSet.TOP, topMargin)

        cs.setMargin(confirmId, ConstraintSet.START, sideMargin)
        cs.setMargin(confirmId, ConstraintSet.END, sideMargin)
        cs.setMargin(confirmId, ConstraintSet.TOP, topMargin)
        cs.setMargin(confirmId, ConstraintSet.BOTTOM, bottomMargin)
        // 将修改后的 constraints 应用到 layout 上
        cs.applyTo(constraintLayout)
    }

    // 仅在 isClickBtnDissmiss 为 true 时关闭弹窗
    override fun dismiss() {
        if(isClickBtnDissmiss){
            mBottomSheetDialog.dismiss()
        }
    }

    // Affects later calls to dismiss(); it does not close or reopen anything itself.
    fun setIsClickBtnDissmiss(arg:Boolean){
        isClickBtnDissmiss = arg
    }

    // Ignores isClickBtnDissmiss, so it closes the sheet even when the buttons are set not to.
    // Exceptions are logged instead of thrown.
    fun dismissIfShowing() {
        try {
            if (mBottomSheetDialog.isShowing)
                mBottomSheetDialog.dismiss()
        } catch (e: Exception) {
            LogUtil.e("BottomSelectorDialog dismissIfShowing: ${e.message}")
        }
    }

    fun isShowing(): Boolean = mBottomSheetDialog.isShowing

    // The view ids come from the binding's listener, which init sets to this class.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel_button -> {
                mCancelCallback?.invoke()
                dismiss()
            }
            R.id.confirm_button -> {
                when (type) {
                    TYPE.TYPE_NOR -> {
                        mConfirmCallback?.invoke()
                        dismiss()
                    }
                    TYPE.TYPE_SEL -> {
                        // mConfirmCallback runs before the checked values are read, so it can
                        // still change the selection through setSelected.
                        mConfirmCallback?.invoke()
                        val list = mSelAdapter.getData().filter { it.first.value == true }
                            .map { it.second }.toList()
                        if(isReversSel){
                            // In isReversSel mode, only the first row's state and value are
                            // reported, whichever row was toggled.
                            mPickerCallback?.invoke(mSelAdapter.getData()[0].first.value == true,mSelAdapter.getData()[0].second)
                        }else{
                            if (list.isNotEmpty()) mCheckCallback?.invoke(list[0])
                        }

                        dismiss()
                    }
                }
            }
        }
    }

    // Back only closes the sheet when touchOutsideCancel is true, and only through dismiss(), so
    // isClickBtnDissmiss still applies. Back is consumed in that case; other keys pass on to the dialog.
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed whenever touchOutsideCancel is true, and it acts only on ACTION_UP so a
        // single press does not fire twice. Otherwise false is returned and the dialog handles the
        // key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && touchOutsideCancel) {
            if (event?.action == KeyEvent.ACTION_UP) {
                mCancelCallback?.invoke()
                dismiss()
            }
            return true
        }
        return false
    }

    /**
     * 刷新列表数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        // Refreshes only the adapter that matches type, so the other lazy adapter is never built.
        if (type == TYPE.TYPE_NOR) mAdapter.notifyDataSetChanged()
        else if (type == TYPE.TYPE_SEL) mSelAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(position : Int) {
        if (type == TYPE.TYPE_NOR) mAdapter.notifyItemChanged(position)
        else if (type == TYPE.TYPE_SEL) mSelAdapter.notifyItemChanged(position)
    }

    /**
     * 设置数据, 根据不同的type[TYPE_NOR/TYPE_SEL]进行列表的正确填充
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData( items: List<T>) {
        // Setting the count triggers the height observer. Like any LiveData.setValue, this call
        // must be made on the main thread.
        itemCount.value = items.size
        if (type == TYPE.TYPE_NOR) mAdapter.setData(items)
        else if (type == TYPE.TYPE_SEL) {
            // Each item gets a fresh flag. mSelected stays 0 in this class, so when defSelected is
            // true every item equal to items[0] starts checked. An empty list maps to nothing and
            // never indexes items.
            mSelAdapter.setData(items.map { t ->
                MutableLiveData(false).apply {
                    if(items[mSelected] == t && defSelected ){
                        this.value = true
                    }
                } to t
            }.toList())
        }

    }

    override fun show() {
        // Skips when the activity is finishing or destroyed, or when the sheet is already showing.
        // Any exception from show() is logged rather than thrown.
        if (activity.isFinishing) return
        if (activity.isDestroyed || mBottomSheetDialog.isShowing) {
            return
        }
        try {
            mBottomSheetDialog.show()
        } catch (e: Exception) {
            LogUtil.e("BottomSelectorDialog show: ${e.message}")
        }
    }

    fun setItemCallback(callback: (t: T) -> Unit): BottomSelectorDialog<T> {
        mItemCallback = callback
        return this
    }

    fun setCheckCallback(callback: (t:T) -> Unit): BottomSelectorDialog<T> {
        mCheckCallback = callback
        return this
    }

    fun setConfirmCallback(callback: () -> Unit): BottomSelectorDialog<T> {
        mConfirmCallback = callback
        return this
    }

    fun setDisMissCallback(callback: () -> Unit): BottomSelectorDialog<T> {
        mDismissCallback = callback
        return this
    }

    fun setPickCallback(callback: (isCheck: Boolean,t: T) -> Unit): BottomSelectorDialog<T> {
        mPickerCallback = callback
        return this
    }

    fun setCancelCallback(callback: () -> Unit): BottomSelectorDialog<T> {
        mCancelCallback = callback
        return this
    }

    // Passing false does not restore the horizontal layout; it only skips the change.
    fun setButtonVertical(isVertical: Boolean): BottomSelectorDialog<T> {
        if (isVertical) {
            updateBottomButtonsLayout()
        }
        return this
    }

    // Passing false does not undo an earlier warn style.
    fun setRightWarnStyle(isWarnStyle: Boolean): BottomSelectorDialog<T> {
        if (isWarnStyle) {
            applyRightWarnStyle()
        }
        return this
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelected(position :Int) {
        // Rebuilds every pair with a new flag. Pair equality compares the LiveData by reference,
        // so only the row at position matches and becomes the single checked row.
        if (position < 0) return
        if (type == TYPE.TYPE_SEL) {
            mSelAdapter.setData(mSelAdapter.getData().map {
                MutableLiveData(false).apply {
                    if (mSelAdapter.getData()[position] == it) {
                        this.value = true
                    }
                } to it.second
            })

            mSelAdapter.notifyDataSetChanged()
        }
    }

    // Flips the tapped row's flag and sets every other row to false, so at most one row is checked
    // after a tap. For example, tapping a checked row leaves nothing checked.
    @SuppressLint("NotifyDataSetChanged")
    fun setUnSelected(item  :Pair<MutableLiveData<Boolean>,T>) {
        if (type == TYPE.TYPE_SEL) {
            mSelAdapter.setData(mSelAdapter.getData().map {
                MutableLiveData(false).apply {
                    if (it == item) {
                        this.value = item.first.value != true
                    }
                } to it.second
            })

            mSelAdapter.notifyDataSetChanged()
        }
    }

    // Index into the list given to setData, used to pick the default-checked value.
    private var mSelected  = 0


}
