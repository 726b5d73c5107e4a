/*
 * Builds a bottom-sheet list picker by inflating dialog_bottom through data binding. It puts one
 * of two lazily built BaseBindingAdapters on the list binding.c, picking it by TYPE. Row taps, the
 * cancel and confirm views, the back key and the sheet reaching the hidden state are all routed to
 * callbacks set through chainable setters. setData records the item count in a LiveData, and an
 * observer tied to the activity's lifecycle resizes the list to at most five rows. The usual order
 * is to set callbacks, call setData, then show, and to use the refresh methods after changing
 * items.
 */
package com.evdevan.xun.base.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.miui.zeus.landingpage.sdk.d60
import com.evdevan.xun.R
import com.evdevan.xun.base.adapter.BaseBindingAdapter
import com.evdevan.xun.databinding.DialogBottomBinding
import com.evdevan.xun.utils.LogUtil

/**
 * T is the row model handed to the item callback. itemLayout defaults to list_bottom_item for
 * TYPE_NOR and to list_bottom_item_sel otherwise. isCancel governs touch-outside cancelling and
 * whether the sheet is hideable.
 */
class BottomSelectorDialog<T>(
    internal val activity: AppCompatActivity,
    text: String? = null,
    private val type: TYPE = TYPE.TYPE_NOR,
    private val itemLayout: Int = if (type == TYPE.TYPE_NOR) R.layout.list_bottom_item
    else R.layout.list_bottom_item_sel,
    layoutManager: RecyclerView.LayoutManager? = null,
    itemDecoration: RecyclerView.ItemDecoration? = null,
    hint: CharSequence? = null,
    isCancel: Boolean = true
) : View.OnClickListener, DialogInterface.OnKeyListener {

    internal val mBottomSheetDialog =
        BottomSheetDialog(activity, R.style.Dialog)
    /**
     * Both adapters forward row clicks here. While it is null, taps on rows do nothing.
     */
    internal var mItemCallback: ((T) -> Unit)? = null
    private var mCancelCallback: (() -> Unit)? = null
    private var mConfirmCallback: (() -> Unit)? = null

    /**
     * Only setData writes this value. The observer set up in init reads it to size the list.
     */
    var itemCount = MutableLiveData<Int>()
    var isAllowEmpty: Boolean = false

    // 14 and 15 are data binding variable ids
    private val mAdapter by lazy {
        BaseBindingAdapter<T>(itemLayout, 14, 15).apply {
            setItemListener(object :
                BaseBindingAdapter.OnItemListener<T> {
                override fun onClick(v: View, model: T) {
                    mItemCallback?.invoke(model)
                }
            })
        }
    }
    /**
     * Because it is lazy, this adapter is created only when the TYPE_SEL branches below touch it.
     */
    private val mSelAdapter by lazy {
        BaseBindingAdapter<T>(itemLayout, 14, 15).apply {
            setItemListener(object :
                BaseBindingAdapter.OnItemListener<T> {
                override fun onClick(v: View, model: T) {
                    mItemCallback?.invoke(model)
                }
            })
        }
    }

    init {
        val binding =
            DataBindingUtil.inflate<DialogBottomBinding>(
                activity.layoutInflater,
                R.layout.dialog_bottom,
                null,
                false
            )
        binding.f.text = text
        binding.d(type)
        binding.setListener(this)
        binding.setLifecycleOwner(activity)

        // The same type dispatch is used again in setData and in both refresh methods. That keeps
        // them all working on the one adapter attached here.
        when (type) {
            TYPE.TYPE_NOR -> {
                mAdapter.setHasStableIds(true)
                binding.c.adapter = mAdapter
            }

            TYPE.TYPE_SEL -> {
                mSelAdapter.setHasStableIds(true)
                binding.c.adapter = mSelAdapter
            }

            else -> {}
        }
        binding.c.setHasFixedSize(true)
        binding.c.layoutManager = layoutManager ?: LinearLayoutManager(activity)
        if (null != itemDecoration) {
            binding.c.addItemDecoration(itemDecoration)
        }
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(binding.root)
        mBottomSheetDialog.setCanceledOnTouchOutside(isCancel)
        // When isCancel is false the sheet cannot be dragged into the hidden state, so the cancel
        // callback below can then fire only through the cancel view or the back key.
        mBottomSheetDialog.behavior.isHideable = isCancel
        mBottomSheetDialog.setOnKeyListener(this)
        mBottomSheetDialog.behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the sheet is reported as a cancel; the confirm callback is never run on
                // this path.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mCancelCallback?.invoke()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // The observer runs only while the activity is at least started, and it fires again after
        // every setData call.
        this.itemCount.observe(activity) {

            val params = binding.c.layoutParams
            // The row height is r = d60.a(activity, 60.0f).toInt(). For example, 3 items give a
            // height of 3r, while 7 items are capped at 5r. An empty list gives 0.
            params.height = if (this.itemCount.value!! >= 5) {
                d60.a(activity, 60.0f).toInt() * 5
            } else {
                this.itemCount.value!! * d60.a(activity, 60.0f).toInt()
            }
            LogUtil.e("mBottomSheetDialog listCount = ${this.itemCount.value}, params.height = ${params.height}")
            binding.c.layoutParams = params

            mBottomSheetDialog.setContentView(binding.root)
        }
    }

    /**
     * 点击事件监听
     *
     * @param v 事件来源view
     */
    override fun onClick(v: View?) {
        // Each callback runs before dismiss, so the dialog is still showing while it executes.
        when (v?.id) {
            R.id.tvCancel -> {
                mCancelCallback?.invoke()
                dismiss()
            }

            R.id.tvConfirm -> {
                mConfirmCallback?.invoke()
                dismiss()
            }

            else -> {
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        when (type) {
            TYPE.TYPE_NOR -> {
                mAdapter.notifyDataSetChanged()
            }

            TYPE.TYPE_SEL -> {
                mSelAdapter.notifyDataSetChanged()
            }

            else -> {}
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(items: List<T>) {
        // LiveData's value setter must run on the main thread. The count is stored before the
        // adapter gets the items.
        itemCount.value = items.size
        when (type) {
            TYPE.TYPE_NOR -> mAdapter.setData(items)
            TYPE.TYPE_SEL -> mSelAdapter.setData(items)
            else -> {}
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(position: Int) {
        when (type) {
            TYPE.TYPE_NOR -> mAdapter.notifyItemChanged(position)
            TYPE.TYPE_SEL -> mSelAdapter.notifyItemChanged(position)
            else -> {}
        }
    }

    fun dismiss() {
        mBottomSheetDialog.dismiss()
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // The check is restricted to ACTION_UP, so a single back press invokes the cancel callback
        // once rather than on both down and up. Returning false still lets the dialog handle the
        // key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            mCancelCallback?.invoke()
        }
        return false
    }

    fun setCancelCallback(callback: () -> Unit): BottomSelectorDialog<T> {
        mCancelCallback = callback
        return this
    }

    fun setConfirmCallback(callback: () -> Unit): BottomSelectorDialog<T> {
        mConfirmCallback = callback
        return this
    }

    fun setItemCallback(callback: (T) -> Unit): BottomSelectorDialog<T> {
        mItemCallback = callback
        return this
    }

    /**
     * The guard keeps a second show call from acting on a sheet that is already visible.
     */
    fun show() {
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
        }
    }

    enum class TYPE {
        TYPE_NOR,
        TYPE_SEL
    }
}
