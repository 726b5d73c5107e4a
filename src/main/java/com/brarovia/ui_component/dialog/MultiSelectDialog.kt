/*
 * Shows a bottom-sheet dialog listing options the user can tick several of, then hands the ticked
 * ones to a confirm callback. The constructor builds the sheet and wires the list and cancel
 * button, and show() refreshes the title, subtitle and confirm button before displaying. Setters
 * store text, data and callbacks and return the dialog for chaining. Selection lives in each
 * SelectOption's mutable isSelected flag, which the adapter, the click handler and the confirm
 * button all read from the same list.
 */
package com.brarovia.ui_component.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.DimensUtils
import com.brarovia.ui_component.R

/**
 * 多选底部弹窗
 */
class MultiSelectDialog(private val context: Context) {
    /**
     * Created once in init; every view lookup in this class goes through this dialog's content
     * view.
     */
    private val mBottomSheetDialog: BottomSheetDialog
    private lateinit var adapter: SelectAdapter
    /**
     * Set by refreshViewState so that handleItemClick and setData can update the confirm button
     * without looking it up again.
     */
    private var btnConfirmRef: AppCompatButton? = null
    private var cancelText: String = "取消"
    private var confirmText: String = "确定"

    // 数据源
    private var dataList: List<SelectOption> = emptyList()

    // 回调监听
    private var onCancelListener: (() -> Unit)? = null
    /**
     * Receives only the options whose isSelected is true at the moment confirm is pressed.
     */
    private var onConfirmListener: ((List<SelectOption>) -> Unit)? = null
    /**
     * Called after an option's flag has been toggled, so it sees the new state.
     */
    private var onOptionSelectedListener: ((SelectOption) -> Unit)? = null

    // 状态变量
    private var title: String? = null
    private var subTitle: String? = null

    /**
     * If configuring the dialog throws, the exception is swallowed and initView still runs; any
     * view lookup that then returns null turns the following ?. calls into no-ops.
     */
    init {
        mBottomSheetDialog = BottomSheetDialog(context, R.style.XunBottomSheetDialogStyle)
        try {
            mBottomSheetDialog.setCancelable(false)
            mBottomSheetDialog.setContentView(R.layout.xun_dialog_base_select)
            mBottomSheetDialog.setCanceledOnTouchOutside(true)
            // Styling waits until the sheet is shown, because the design_bottom_sheet container
            // and its measured height exist only then.
            mBottomSheetDialog.setOnShowListener { applySheetContainerStyle() }
        } catch (e: Exception) {
            // 配置失败时忽略，仍继续初始化视图
        }
        initView()
    }

    private fun applySheetContainerStyle() {
        val sheet = mBottomSheetDialog.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet) ?: return
        sheet.setBackgroundResource(android.R.color.transparent)
        // Posting defers the work until after layout, so sheet.height and the window insets are
        // available.
        sheet.post {
            val margin = DimensUtils.dp2px(sheet.context, 12f)
            // Without insets this falls back to 0, so the bottom padding is just the 12dp margin.
            val navBottom = ViewCompat.getRootWindowInsets(sheet)?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0
            sheet.setPadding(margin, 0, margin, margin + navBottom)
            val behavior = BottomSheetBehavior.from(sheet)
            // 最高 70% 屏幕高度
            val screenHeight = sheet.context.resources.displayMetrics.heightPixels
            // For example, a 2400px screen with a 100px system bar gives (2400 - 100) * 0.7 =
            // 1610px.
            val maxHeightPx = ((screenHeight - navBottom).coerceAtLeast(0) * 0.7f).toInt()
            behavior.maxHeight = maxHeightPx
            // A short list keeps its measured height, and a taller one is capped at the limit
            // above. Using this value as the peek height as well makes the sheet open fully with
            // no collapsed step.
            val targetHeight = sheet.height.coerceAtMost(maxHeightPx)
            val lp = sheet.layoutParams
            lp.height = targetHeight
            sheet.layoutParams = lp
            behavior.peekHeight = targetHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
            behavior.skipCollapsed = true
        }
    }

    /**
     * 统一的点击处理逻辑
     */
    private fun handleItemClick(position: Int, btnConfirm: AppCompatButton?) {
        // The position comes from the row's click listener and indexes dataList directly, which is
        // the same list the adapter shows.
        val item = dataList[position]
        // This check is what stops disabled rows from toggling; onBindViewHolder still attaches a
        // click listener to them.
        if (item.disabled) return // 不可选中过滤

        // 切换选中状态
        item.isSelected = !item.isSelected

        // 刷新当前项 UI
        adapter.notifyItemChanged(position)

        // 回调当前项
        onOptionSelectedListener?.invoke(item)

        // 更新确认按钮状态
        updateConfirmButtonState(btnConfirm)
    }

    /**
     * This runs once, from init, and must create the adapter before setData, handleItemClick or
     * any rebinding use it.
     */
    private fun initView() {
        // 初始化状态视图
        refreshViewState()

        val rvList = mBottomSheetDialog.findViewById<RecyclerView>(R.id.rv_list)
        rvList?.layoutManager = LinearLayoutManager(context)
        rvList?.setHasFixedSize(true)
        (rvList?.itemAnimator as? SimpleItemAnimator)
            ?.supportsChangeAnimations = false

        // The lambda reads btnConfirmRef at click time rather than capturing the button now.
        adapter = SelectAdapter(dataList) { position ->
            handleItemClick(position, btnConfirmRef)
        }
        rvList?.adapter = adapter

        val btnCancel = mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_cancel)
        btnCancel?.text = cancelText
        // Cancelling fires the cancel callback before the dialog closes.
        btnCancel?.setOnClickListener {
            onCancelListener?.invoke()
            dismiss()
        }
    }

    /**
     * 刷新视图显示
     */
    private fun refreshViewState() {
        // 处理标题显示逻辑
        val tvTitle = mBottomSheetDialog.findViewById<TextView>(R.id.tv_title)
        // A null or empty title hides the view entirely rather than leaving a blank line.
        if (title != null && title!!.isNotEmpty()) {
            tvTitle?.text = title
            tvTitle?.visibility = View.VISIBLE
        } else {
            tvTitle?.text = ""
            tvTitle?.visibility = View.GONE
        }

        // The subtitle is shown in the view with id iv_content.
        val tvSubTitle = mBottomSheetDialog.findViewById<TextView>(R.id.iv_content)
        // 处理副标题显示逻辑
        if (subTitle != null && subTitle!!.isNotEmpty()) {
            tvSubTitle?.text = subTitle
            tvSubTitle?.visibility = View.VISIBLE
        } else {
            tvSubTitle?.visibility = View.GONE
        }

        val btnConfirm = mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_confirm)
        // 初始化确认按钮
        btnConfirmRef = btnConfirm
        btnConfirmRef?.text = confirmText
        updateConfirmButtonState(btnConfirm)

        // The emptiness check repeats the button's disabled state: with nothing selected, a click
        // neither calls back nor dismisses.
        btnConfirm?.setOnClickListener {
            // 获取所有选中的项
            val selectedItems = dataList.filter { it.isSelected }
            if (selectedItems.isNotEmpty()) {
                onConfirmListener?.invoke(selectedItems)
                dismiss()
            }
        }
    }

    /**
     * 根据是否有选中项，更新确认按钮状态
     */
    private fun updateConfirmButtonState(btnConfirm: AppCompatButton?) {
        // The button is enabled if at least one option, disabled ones included, has isSelected
        // true.
        val hasSelection = dataList.any { it.isSelected }
        if (hasSelection) {
            // 有选中：开启，不透明
            btnConfirm?.isEnabled = true
            btnConfirm?.alpha = 1.0f
        } else {
            // 无选中：禁用，半透明
            btnConfirm?.isEnabled = false
            btnConfirm?.alpha = 0.5f
        }
    }

    fun dismiss() {
        mBottomSheetDialog.dismiss()
    }

    // 链式设置方法

    fun setCancelText(text: String): MultiSelectDialog {
        cancelText = text
        // Updates the cancel button immediately as well as storing the text, because initView has
        // already run.
        mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_cancel)?.text = text
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        mBottomSheetDialog.setCanceledOnTouchOutside(cancel)
    }

    fun setConfirmText(text: String): MultiSelectDialog {
        confirmText = text
        btnConfirmRef?.text = text
        return this
    }

    /**
     * Replaces the list the click handler and confirm button read from, and re-enables or disables
     * confirm for any options that arrive already selected.
     */
    fun setData(list: List<SelectOption>): MultiSelectDialog {
        this.dataList = list
        // 只有在 Adapter 初始化后才更新数据
        if (this::adapter.isInitialized) {
            adapter.updateData(list)
        }
        updateConfirmButtonState(btnConfirmRef)
        return this
    }

    fun setOnCancelListener(listener: () -> Unit): MultiSelectDialog {
        onCancelListener = listener
        return this
    }

    fun setOnConfirmListener(listener: (List<SelectOption>) -> Unit): MultiSelectDialog {
        onConfirmListener = listener
        return this
    }

    // 设置单个项点击的回调
    fun setOnOptionSelectedListener(listener: (SelectOption) -> Unit): MultiSelectDialog {
        onOptionSelectedListener = listener
        return this
    }

    fun setSubTitle(subTitle: String): MultiSelectDialog {
        this.subTitle = subTitle
        return this
    }

    fun setTitle(title: String): MultiSelectDialog {
        this.title = title
        return this
    }

    /**
     * Re-applies title, subtitle and confirm text on every call, so setters used before show()
     * take effect here.
     */
    fun show() {
        refreshViewState()
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
        }
    }

    /**
     * The adapter is an inner class so it can use the outer context for dimension conversion.
     */
    inner class SelectAdapter(
        private var items: List<SelectOption>,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<SelectAdapter.ViewHolder>() {


        override fun getItemCount(): Int = items.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)
            val tvMainText: TextView = itemView.findViewById(R.id.tv_main_text)
            val tvSubText: TextView = itemView.findViewById(R.id.tv_sub_text)
            val container: View = itemView
        }

        fun updateData(newItems: List<SelectOption>) {
            this.items = newItems
            // The whole list is rebound, since the new list may differ in size and content.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            var radius = 0f
            // Adjust margins for the last item
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Only the last row gets a 16dp bottom margin, for example 4 items give the margin to
            // position 3. Every other row is reset to 0 because recycled holders keep their old
            // margins.
            if (position == (items.size - 1)) {
                radius=16f

            }
            val finalMarginPx = DimensUtils.dp2px(context, radius)
            // Layout params are reassigned only when the margin actually changes, which avoids an
            // extra layout request on each bind.
            if (lp.bottomMargin != finalMarginPx) {
                lp.bottomMargin = finalMarginPx
                holder.itemView.layoutParams = lp
            }

            holder.tvMainText.text = item.mainText

            // 处理副标题显示逻辑
            if (item.subText != null && item.subText.isNotEmpty()) {
                holder.tvSubText.text = item.subText
                holder.tvSubText.visibility = View.VISIBLE
            } else {
                holder.tvSubText.visibility = View.GONE
            }

            // --- 多选状态逻辑 ---
            if (item.disabled) {
                // 不可选中状态过滤
                holder.container.isEnabled = false
                holder.container.isClickable = false
                holder.container.background = null

                holder.tvMainText.setTextColor(Color.parseColor("#CCCCCC"))
                holder.tvSubText.setTextColor(Color.parseColor("#CCCCCC"))

                // Disabled rows still show whether they are ticked, using separate disabled icons.
                if (item.isSelected) {
                    holder.ivCheck.setImageResource(R.drawable.ic_checkbox_selected_disabled)
                } else {
                    holder.ivCheck.setImageResource(R.drawable.ic_unselected_disabled)
                }

            } else {
                // Enabled state and colours are restored here because a recycled holder may
                // previously have shown a disabled row.
                holder.container.isEnabled = true
                holder.container.isClickable = true

                holder.tvMainText.setTextColor(Color.parseColor("#000000"))
                holder.tvSubText.setTextColor(Color.parseColor("#99000000"))

                // 根据 isSelected 设置对应的勾选/未勾选图标
                if (item.isSelected) {
                    holder.ivCheck.setImageResource(R.drawable.ic_checkbox_selected)
                } else {
                    holder.ivCheck.setImageResource(R.drawable.ic_unselected)
                }
            }

            // --- 点击事件 ---
            holder.itemView.setOnClickListener {
                // The position is captured at bind time and passed to handleItemClick.
                onItemClick(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dialog_select_option_v2, parent, false)
            return ViewHolder(view)
        }
    }

    /**
     * isSelected is a var so the dialog can toggle it in place. The other fields are fixed once
     * the option is created.
     */
    data class SelectOption(
        val mainText: String,
        val subText: String? = null,
        var isSelected: Boolean = false,
        val disabled: Boolean = false
    )
}
