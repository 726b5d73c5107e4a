/*
 * Wraps a BottomSheetDialog that shows a RecyclerView list for plain picking (TYPE_NOR) or checked
 * selection (TYPE_SEL), with an optional title, content text and up to two bottom buttons. The
 * constructor inflates DialogXunBottomBinding, sets up the buttons, attaches one of two lazily
 * built adapters by type, and routes dismiss, swipe-hide and Back-key events to caller callbacks.
 * Callers chain the callback setters, call setData to fill the list, then call show. setData also
 * writes the item count to a LiveData whose observer limits the list to six row heights. In
 * TYPE_SEL each value is paired with a MutableLiveData<Boolean> check flag, and the selection
 * methods rebuild all the pairs on every change.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evdevan.xun.R
import com.evdevan.xun.base.adapter.BaseBindingAdapter
import com.evdevan.xun.databinding.DialogXunBottomBinding
import com.evdevan.xun.utils.LogUtil

/**
 * Generic over the list value type T. itemLayout defaults by type: the check-row layout for
 * TYPE_SEL and the map-row layout otherwise. It is unwrapped with !! by both adapters and the
 * height observer, so it must be non-null.
 */
class XunBottomSelectorDialog<T> @JvmOverloads constructor(private val activity: AppCompatActivity,
                                 title: String? = null,
                                 private val type: TYPE = TYPE.TYPE_NOR,
                                 private val itemLayout: Int? = if (type == TYPE.TYPE_SEL) R.layout.item_bottom_check else R.layout.item_bottom_map,
                                 showBottom: Boolean = true,
                                 onlyBotton: Boolean = false,
                                 tvContent: String? = null,
                                 tvIsCenter: Boolean =true,
                                 private val isReversSel: Boolean = false,
                                 var rightText: String? = null,
                                 var leftText: String? = null,
                                 textSize: Float=16f,
                                 isRightHide: Boolean = false,
                                 touchOutsideCancel: Boolean = true,
                                 layoutManager: RecyclerView.LayoutManager? = null,
                                 itemDecoration: RecyclerView.ItemDecoration? = null,
                                 itemDefNotSelected: Boolean = true,
                                 isRightWarnStyle: Boolean = false
                                 ) : View.OnClickListener,DialogInterface.OnKeyListener {
    /**
     * Created in init; showing, dismissing and sheet behavior all go through this one instance.
     */
    internal val mBottomSheetDialog:BottomSheetDialog
    /**
     * Whether the confirm and cancel buttons close the dialog
     */
    private var isClickBtnDissmiss: Boolean = true
    /**
     * Copied from itemDefNotSelected in init; when true, setData pre-checks the entry at index
     * mSelected.
     */
    private var defSelected:Boolean = true
    /**
     * Set by setData to the list size; its observer in init recomputes the list height.
     */
    private val itemCount = MutableLiveData<Int>()

    // 25 and 28 are binding variable ids used by the item layout
    private val mAdapter by lazy {
        val adapter = BaseBindingAdapter<T>(itemLayout!!, 25, 28)
        // In plain mode a tap closes the sheet, then passes the tapped value to mItemCallback.
        adapter.setItemListener(object : BaseBindingAdapter.OnItemListener<T> {
            override fun onClick(v: View, item: T) {
                // Dismisses the sheet directly, so isClickBtnDissmiss does not apply to item taps.
                mBottomSheetDialog.dismiss()
                mItemCallback?.invoke(item)
            }
        })
        adapter

    }
    private val mSelAdapter by lazy {
        // Select-mode adapter; each item pairs a check flag with its value.
        val adapter = BaseBindingAdapter<Pair<MutableLiveData<Boolean>, T>>(itemLayout!!, 25, 28)
        adapter.setItemListener(object : BaseBindingAdapter.OnItemListener<Pair<MutableLiveData<Boolean>, T>> {
            override fun onClick(v: View, item: Pair<MutableLiveData<Boolean>, T>) {
                // Normal mode checks only the tapped row and reverse mode toggles it; either way
                // the sheet stays open and the value goes to mItemCallback.
                if (!isReversSel){
                    // indexOf uses Pair equality, and the MutableLiveData halves compare by
                    // identity, so only a Pair from the current list matches; a result of -1 is
                    // ignored by setSelected.
                    setSelected(adapter.getData().indexOf(item))
                }else{
                    setUnSelected(item)
                }
                mItemCallback?.invoke(item.second)
            }
        })
        adapter
    }

    /**
     * Chooses the adapter, the default item layout and the confirm behavior, and is bound into the
     * layout as type.
     */
    enum class TYPE{
        TYPE_NOR,
        TYPE_SEL
    }

    init {
        mBottomSheetDialog = BottomSheetDialog(activity, R.style.TransBottomSheetDialogStyle)
        val dialogBinding = DataBindingUtil.inflate<DialogXunBottomBinding>(activity.layoutInflater, R.layout.dialog_xun_bottom, null, false)
        // A null or empty title hides the extra-text header.
        if (title != null && ("" != title)) {
            dialogBinding.extraText.visibility = View.VISIBLE
            dialogBinding.extraText.text = title
        } else dialogBinding.extraText.visibility = View.GONE
        // Null button texts fall back to the shared done and cancel strings, and the resolved
        // values are stored back into the public properties.
        this.rightText = rightText ?: activity.getString(R.string.comm_done)
        this.leftText = leftText ?: activity.getString(R.string.comm_cancel)
        dialogBinding.type = type
        dialogBinding.text = tvContent
        dialogBinding.listener = this
        dialogBinding.visible = showBottom
        dialogBinding.textSize = textSize
        // rightText is bound as the cancel label and leftText as the confirm label.
        dialogBinding.cancelText = this.rightText
        dialogBinding.confirmText = this.leftText
        // Lets LiveData-backed binding expressions update while the activity is active.
        dialogBinding.lifecycleOwner = activity
        defSelected = itemDefNotSelected

        // With onlyBotton exactly one button shows: isRightHide keeps confirmButton, otherwise
        // only cancelButton stays. Without onlyBotton both show.
        if (onlyBotton) {
            if (isRightHide){
                dialogBinding.cancelButton.visibility = View.GONE
                dialogBinding.confirmButton.visibility = View.VISIBLE
            }
            else{
                dialogBinding.confirmButton.visibility = View.GONE
                dialogBinding.cancelButton.visibility = View.VISIBLE
            }

        } else {
            dialogBinding.cancelButton.visibility = View.VISIBLE
            dialogBinding.confirmButton.visibility = View.VISIBLE
        }

        // The right text sits on cancelButton, so the warning style goes there.
        if (isRightWarnStyle) {
            dialogBinding.cancelButton.setBackgroundResource(R.drawable.drawable_7f08029b)
            dialogBinding.cancelButton.setTextColor(Color.parseColor("#F30018"))
        }

        // Only the adapter for the chosen type is accessed, here and in every later method, so the
        // other lazy adapter is never built.
        if (type == TYPE.TYPE_NOR) {
            // setHasStableIds throws once an adapter has observers, so it must run before the
            // adapter is attached to the RecyclerView.
            mAdapter.setHasStableIds(true)
            dialogBinding.recyclerView.adapter = mAdapter
        } else if (type == TYPE.TYPE_SEL) {
            mSelAdapter.setHasStableIds(true)
            dialogBinding.recyclerView.adapter = mSelAdapter
        }
        dialogBinding.recyclerView.setHasFixedSize(true)
        // A caller-supplied layout manager wins; otherwise a vertical LinearLayoutManager is used.
        dialogBinding.recyclerView.layoutManager = layoutManager ?: LinearLayoutManager(activity)
        if (itemDecoration != null) dialogBinding.recyclerView.addItemDecoration(itemDecoration)
        // Turns off cancel by Back key here. touchOutsideCancel below decides outside taps and
        // whether the sheet can be swiped hidden.
        mBottomSheetDialog.setCancelable(false)
        // getRoot(): the binding's root field is the buttons' row inside the layout, not its root.
        mBottomSheetDialog.setContentView(dialogBinding.getRoot())
        mBottomSheetDialog.setCanceledOnTouchOutside(touchOutsideCancel)
        // When the sheet is hideable, swiping it down reaches STATE_HIDDEN, which the callback
        // below turns into mCancelCallback.
        mBottomSheetDialog.behavior.isHideable = touchOutsideCancel
        // onKey only reports Back; it returns false, so the dialog still handles the key itself.
        mBottomSheetDialog.setOnKeyListener(this)
        // Fires on any dismissal: buttons, item taps, swipe-hide or outside taps.
        mBottomSheetDialog.setOnDismissListener { mDismissCallback?.invoke() }
        mBottomSheetDialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the hidden state counts as a cancel; collapsing or expanding is ignored.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mCancelCallback?.invoke()
                }
            }
        })

        // Size the list to at most six measured item rows
        itemCount.observe(activity) {
            // Runs on each setData while the activity is at least started, and inflates one
            // throwaway item view to learn the row height. Example: 10 items with 48px rows give
            // 6*48=288px, 3 items give 144px, and 0 items give 0.
            val params = dialogBinding.recyclerView.layoutParams
            val root = DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, itemLayout!!, null, false).root
            // The width spec 0 equals an UNSPECIFIED spec of size 0, so the row measures at its
            // natural size in both directions.
            root.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val mHeight = root.measuredHeight
            LogUtil.e("BaseBindingAdapter onCreateViewHolder.mHeight =  $mHeight")
            if (itemCount.value!! >= 6) {
                params.height = 6 * mHeight
            } else {
                params.height = itemCount.value!! * mHeight
            }
            LogUtil.e("mBottomSheetDialog listCount = ${itemCount.value}, params.height = ${params.height}")
            dialogBinding.recyclerView.layoutParams = params
            // Re-applies the same root as the sheet content after the height change.
            mBottomSheetDialog.setContentView(dialogBinding.getRoot())
        }

        // After the first layout, sets centered to true only when itemName fits on one line. The
        // listener then removes itself, so the check runs once.
        dialogBinding.itemName.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val v = dialogBinding.itemName
                // lineCount is only reliable once layout is done; if a layout is pending, a
                // one-shot layout-change listener reads it instead.
                if (v.isLaidOut && !v.isLayoutRequested) {
                    dialogBinding.centered = v.lineCount <= 1
                } else { // Wait for the current layout pass to finish before reading the line count
                    v.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            v?.removeOnLayoutChangeListener(this)
                            dialogBinding.centered = (v as TextView).lineCount <= 1
                        }
                    })
                }
                dialogBinding.itemName.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Sets whether the confirm and cancel buttons close the dialog
     */
    fun setIsClickBtnDissmiss(arg:Boolean){
        isClickBtnDissmiss = arg
    }

    private var mCancelCallback: (() -> Unit)? = null
    /**
     * Called by the cancel button, Back key release and the sheet reaching STATE_HIDDEN. Each
     * setter returns this so calls can be chained before show().
     */
    fun setCancelCallback(callback: () -> Unit): XunBottomSelectorDialog<T> {
        mCancelCallback = callback
        return this
    }

    /**
     * Receives the first checked value when confirm is pressed in TYPE_SEL without isReversSel.
     */
    private var mCheckCallback: ((item: T) -> Unit)? = null
 fun setCheckCallback(callback: (item: T) -> Unit): XunBottomSelectorDialog<T> {
        mCheckCallback = callback
        return this
    }

    /**
     * Runs before any selection result is reported on confirm, in both types.
     */
    private var mConfirmCallback: (() -> Unit)? = null
    fun setConfirmCallback(callback: () -> Unit): XunBottomSelectorDialog<T> {
        mConfirmCallback = callback
        return this
    }

    /**
     * Public, so it can also be assigned directly; it is invoked from the dialog's dismiss
     * listener.
     */
    var mDismissCallback: (() -> Unit)? = null
    fun setDisMissCallback(callback: () -> Unit): XunBottomSelectorDialog<T> {
        mDismissCallback = callback
        return this
    }

    /**
     * Gets the tapped value: in TYPE_NOR after the sheet's dismiss is called, in TYPE_SEL after
     * the check state changes while the sheet stays open.
     */
    private var mItemCallback: ((item: T) -> Unit)? = null
    fun setItemCallback(callback: (T) -> Unit): XunBottomSelectorDialog<T> {
        mItemCallback = callback
        return this
    }
    /**
     * Used only by confirm in reverse-select mode; it gets the check state and value of entry 0.
     */
    var mPickerCallback: ((Boolean,item: T) -> Unit)? = null
    fun setPickCallback(callback: (Boolean,T) -> Unit): XunBottomSelectorDialog<T> {
        mPickerCallback = callback
        return this
    }
    private var isAllowEmpty = false
    /**
     * Index that setData pre-checks when defSelected is true.
     */
    private var mSelected = 0
    /**
     * Bound as the layout's click listener and dispatched on the two button ids. Both buttons end
     * in dismiss(), which does nothing while isClickBtnDissmiss is false.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirmButton -> when (type) {
                TYPE.TYPE_NOR -> {
                    mConfirmCallback?.invoke()
                    dismiss()
                }
                TYPE.TYPE_SEL -> {
                    mConfirmCallback?.invoke()
                    // A null flag counts as unchecked.
                    val selected = mSelAdapter.getData().filter { it.first.value==true }
                    val selectedResult = selected.map { it.second }
                    if (isReversSel){
                        // Reverse mode reports only data index 0: its check flag, with null as
                        // false, and its value.
                        mPickerCallback?.invoke((mSelAdapter.getData()[0].first.value==true),(mSelAdapter.getData()[0].second))
                    } else{
                        // The first selected value is reported; nothing is reported when no
                        // entry is selected.
                        if (selectedResult.isNotEmpty()) mCheckCallback?.invoke(selectedResult[0])
                    }
                    dismiss()
                }
            }
            R.id.cancelButton -> {
                mCancelCallback?.invoke()
                dismiss()
            }
        }
    }

    /**
     * Closes the sheet for button presses and respects isClickBtnDissmiss, unlike item taps and
     * swipe-hide, which close the sheet directly.
     */
    fun dismiss() {
        if (isClickBtnDissmiss){
            mBottomSheetDialog.dismiss()
        }
    }

    fun show() {
        // Does nothing if the activity is destroyed or the sheet is already showing, so repeated
        // calls are no-ops.
        if (!activity.isDestroyed && !mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(i: Int) {
        when (type) {
            TYPE.TYPE_NOR -> mAdapter.notifyItemChanged(i)
            TYPE.TYPE_SEL -> {
                mSelAdapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * Toggle the given item and clear all others
     * @param item the wrapped item with its selection state
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setUnSelected(item: Pair<MutableLiveData<Boolean>, T>){
        if (type == TYPE.TYPE_SEL){
            mSelAdapter.setData(mSelAdapter.getData().map { selector->
                val liveData = MutableLiveData<Boolean>(false)
                // The match uses Pair equality, so item must be a Pair from the current data.
                if (selector == item) liveData.value = !(item.first.value==true)
                Pair(liveData,selector.second)
            })
            mSelAdapter.notifyDataSetChanged()
        }
    }
    /**
     * Set current select item
     * @param i position of the item to select
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelected(i: Int) {
        // Negative positions, as from a failed indexOf, are ignored; i must also be below the data
        // size.
        if (i < 0) return
        if (type == TYPE.TYPE_SEL){
            mSelAdapter.setData(mSelAdapter.getData().map { selector ->
                val liveData = MutableLiveData<Boolean>(false)
                // getData() here still returns the old pairs, because setData only replaces them
                // after map finishes. Example: i=2 on three items checks only the third.
                if (mSelAdapter.getData()[i] == selector) liveData.value = true
                Pair(liveData, selector.second)
            })
            mSelAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Set RV data; in select mode each item is wrapped with its selection state
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(items: List<T>) {
        // Triggers the row-height observer with the new size; setValue requires the main thread.
        itemCount.value = items.size
        when (type) {
            TYPE.TYPE_NOR -> mAdapter.setData(items)
            // Each value gets a new unchecked flag. With defSelected, values equal to
            // items[mSelected] are pre-checked, so equal duplicates are all checked; items must
            // not be empty for that lookup.
            TYPE.TYPE_SEL -> mSelAdapter.setData(items.map { t ->
                val result = MutableLiveData<Boolean>(false)
                if (items[mSelected] == t && defSelected) result.value = true
                Pair(result, t)
            })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        when (type) {
            TYPE.TYPE_NOR -> mAdapter.notifyDataSetChanged()
            TYPE.TYPE_SEL -> {
                mSelAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Reports Back only on key release, so one press fires the callback once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) mCancelCallback?.invoke()
        return false
    }
}
