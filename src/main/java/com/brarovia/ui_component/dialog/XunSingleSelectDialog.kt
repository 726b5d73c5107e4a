/*
 * A bottom-sheet dialog that lets the user pick one option from a list, configured through chained
 * setters. Construction inflates the layout and wires the list and cancel button. show()
 * re-applies the title, subtitle and confirm button, then displays the sheet. On show, the sheet
 * is sized to its content, capped at 70% of the screen. Selection is stored in the isSelected
 * flags of the shared SelectOption objects, which the dialog and adapter read from the same list,
 * and confirm stays disabled until one option is selected.
 */
package com.brarovia.ui_component.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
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

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.DensityUtils
import com.brarovia.ui_component.R
import com.brarovia.ui_component.theme.XunBrandColors

class XunSingleSelectDialog(private val context: Context) {

    /**
     * isSelected is a var because selection lives on the options themselves; setData and
     * handleItemClick change the caller's objects in place.
     */
    data class SelectOption(val mainText: String, val subText: String? = null, var isSelected: Boolean = false)

    private val mBottomSheetDialog: BottomSheetDialog

    private var cancelText: String = "取消"
    private var confirmText: String = "确定"
    private var title: String? = null
    private var subTitle: String? = null
    private var dataList: List<SelectOption> = emptyList()
    /**
     * Assigned in initView during construction; setData still checks isInitialized before using
     * it.
     */
    private lateinit var adapter: SelectAdapter

    private var onOptionSelectedListener: ((SelectOption) -> Unit)? = null
    /**
     * Called only from the cancel button, not when an outside tap or dismiss() closes the sheet.
     */
    private var onCancelListener: (() -> Unit)? = null
    private var onConfirmListener: ((SelectOption) -> Unit)? = null

    /**
     * Cached by refreshViewState so item clicks and setConfirmText can reach the confirm button
     * without another lookup.
     */
    private var btnConfirmRef: AppCompatButton? = null

    init {
        // 强制使用自定义样式
        mBottomSheetDialog =
            BottomSheetDialog(context, R.style.XunBottomSheetDialogStyle)
        // Any exception during setup is swallowed, so initView still runs; its lookups are all
        // null-safe.
        try {
            mBottomSheetDialog.setCancelable(false)
            // 绑定布局
            mBottomSheetDialog.setContentView(R.layout.xun_dialog_base_select)
            mBottomSheetDialog.setCanceledOnTouchOutside(true)

            // 监听 Sheet 显示，应用“自动高度但限制70%”逻辑
            mBottomSheetDialog.setOnShowListener {
                // Runs on every show, so the height cap is recomputed each time the sheet appears.
                applySheetContainerStyle()
            }
        } catch (e: Exception) {

        }
        initView()
    }

    /**
     * 核心样式逻辑：
     * 精准控制容器背景、自动高度、最大高度限制
     */
    private fun applySheetContainerStyle() {
        // Material's internal sheet container; if it is not found, no styling is applied.
        val bottomSheet =
            mBottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        // 1. 将容器背景设为透明
        bottomSheet.setBackgroundResource(android.R.color.transparent)

        // Posted so the sheet's measured height and the root window insets are available after
        // layout.
        bottomSheet.post {
            val c = bottomSheet.context

            // 2. 设置底部 Padding
            val padding = DensityUtils.dp(c, 12.0f)

            // 获取系统栏底部高度
            val insets = ViewCompat.getRootWindowInsets(bottomSheet)
                ?.getInsets(WindowInsetsCompat.Type.systemBars())
            // Without insets the navigation bar counts as 0 px.
            val navBarHeight = insets?.bottom ?: 0

            // The bottom padding includes the navigation bar height so the content sits above it.
            bottomSheet.setPadding(padding, 0, padding, padding + navBarHeight)

            val behavior = BottomSheetBehavior.from(bottomSheet)

            // 计算 70% 限制
            val screenHeight = c.resources.displayMetrics.heightPixels - navBarHeight
            // Example: heightPixels 2400 and navBarHeight 120 give (2400 - 120) * 0.7 = 1596 px.
            val limitHeight = (screenHeight * 0.7f).toInt().coerceAtLeast(0)

            behavior.maxHeight = limitHeight

            // 调整容器高度
            val params = bottomSheet.layoutParams
            // Content shorter than the cap keeps its height: 900 stays 900, while 2000 becomes
            // 1596.
            params.height = bottomSheet.height.coerceAtMost(limitHeight)
            bottomSheet.layoutParams = params

            // Peek height equals the full height, and the sheet starts expanded, is not hideable
            // and skips collapsed, so dragging cannot leave it half-open or hidden.
            behavior.peekHeight = params.height
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
            behavior.skipCollapsed = true
        }
    }

    private fun initView() {
        // Runs before the adapter exists. With an empty dataList it leaves confirm disabled, and
        // it caches btnConfirmRef for the click lambda below.
        refreshViewState()

        val rvList = mBottomSheetDialog.findViewById<RecyclerView>(R.id.rv_list)
        rvList?.layoutManager = LinearLayoutManager(context)

        rvList?.setHasFixedSize(true)
        (rvList?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // Built with the list as it is now (empty); later lists arrive through updateData. The
        // lambda reads btnConfirmRef at click time.
        adapter = SelectAdapter(dataList) { position ->
            handleItemClick(position, btnConfirmRef)
        }
        rvList?.adapter = adapter

        val btnCancel = mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_cancel)
        btnCancel?.text = cancelText
        btnCancel?.setOnClickListener {
            onCancelListener?.invoke()
            dismiss()
        }
    }

    /**
     * Called from init and from every show(), so text set after construction appears only once
     * show() runs. It also replaces the confirm click listener each time.
     */
    private fun refreshViewState() {
        val tvTitle = mBottomSheetDialog.findViewById<TextView>(R.id.tv_title)
        if (!title.isNullOrEmpty()) {
            tvTitle?.text = title
            tvTitle?.visibility = View.VISIBLE
        } else {
            // 没有标题时清空文本，仍保持可见
            tvTitle?.text = ""
            // The title view stays visible with empty text, so it keeps its space in the layout.
            tvTitle?.visibility = View.VISIBLE
        }
        // 2. 副标题
        val tvSubTitle = mBottomSheetDialog.findViewById<TextView>(R.id.iv_content)
        if (!subTitle.isNullOrEmpty()) {
            tvSubTitle?.text = subTitle
            tvSubTitle?.visibility = View.VISIBLE
        } else {
            tvSubTitle?.visibility = View.GONE
        }
        val btnConfirm = mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_confirm)
        btnConfirmRef = btnConfirm
        btnConfirm?.text = confirmText
        btnConfirm?.setOnClickListener {
            val selected = dataList.firstOrNull { it.isSelected }
            // Confirming with nothing selected does nothing, and the dialog stays open.
            if (selected != null) {
                onConfirmListener?.invoke(selected)
                dismiss()
            }
        }
        updateConfirmButtonState(btnConfirm)
    }

    /**
     * Tapping the already-selected row does not deselect it. Otherwise exactly one flag is set and
     * only the old and new rows are rebound. Example: with row 2 selected, tapping row 4 rebinds
     * rows 2 and 4 and passes dataList[4] to the listener.
     */
    private fun handleItemClick(position: Int, btnConfirm: AppCompatButton?) {
        val oldSelectedIndex = dataList.indexOfFirst { it.isSelected }
        if (oldSelectedIndex == position) {
            updateConfirmButtonState(btnConfirm)
            return
        }
        dataList.forEachIndexed { index, option ->
            option.isSelected = (index == position)
        }
        // indexOfFirst returns -1 when nothing was selected, so no old row is rebound.
        if (oldSelectedIndex >= 0) {
            adapter.notifyItemChanged(oldSelectedIndex)
        }
        adapter.notifyItemChanged(position)
        onOptionSelectedListener?.invoke(dataList[position])
        updateConfirmButtonState(btnConfirm)
    }

    /**
     * The button is enabled exactly when some option is selected.
     */
    private fun updateConfirmButtonState(btnConfirm: AppCompatButton?) {
        val hasSelection = dataList.any { it.isSelected }
        if (hasSelection) {
            btnConfirm?.isEnabled = true
        } else {
            btnConfirm?.isEnabled = false
            // -0x1 is the ARGB int 0xFFFFFFFF, opaque white.
            btnConfirm?.setTextColor(-0x1)
        }
    }

    fun dismiss() {
        // Failures while dismissing are ignored.
        try {
            mBottomSheetDialog.dismiss()
        } catch (e: Exception) {

        }
    }

    fun setCancelText(text: String): XunSingleSelectDialog {
        cancelText = text
        // Stores the text for later and also updates the live button if the layout is present.
        mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_cancel)?.text = text
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        mBottomSheetDialog.setCanceledOnTouchOutside(cancel)
    }

    fun setConfirmText(text: String): XunSingleSelectDialog {
        confirmText = text
        // Updates the cached button immediately; refreshViewState applies confirmText again on
        // show().
        btnConfirmRef?.text = text
        return this
    }

    /**
     * Keeps only the first selected option. Example: flags [false, true, true] become [false,
     * true, false], changed on the passed objects.
     */
    fun setData(list: List<SelectOption>): XunSingleSelectDialog {
        // 只保留第一个选中项
        var hasSelected = false
        list.forEach { option ->
            if (option.isSelected) {
                if (hasSelected) {
                    option.isSelected = false
                } else {
                    hasSelected = true
                }
            }
        }
        // The dialog and adapter share this exact list instance, so later flag changes are seen by
        // both.
        dataList = list
        if (this::adapter.isInitialized) {
            adapter.updateData(list)
        }
        // Recomputes the confirm state so a preselected option enables confirm straight away.
        updateConfirmButtonState(btnConfirmRef)
        return this
    }

    fun setOnCancelListener(listener: () -> Unit): XunSingleSelectDialog {
        this.onCancelListener = listener
        return this
    }

    fun setOnConfirmListener(listener: (SelectOption) -> Unit): XunSingleSelectDialog {
        this.onConfirmListener = listener
        return this
    }

    fun setOnOptionSelectedListener(listener: (SelectOption) -> Unit): XunSingleSelectDialog {
        this.onOptionSelectedListener = listener
        return this
    }

    fun setSubTitle(subTitle: String): XunSingleSelectDialog {
        // Stored only; it takes effect on the next show().
        this.subTitle = subTitle
        return this
    }

    fun setTitle(title: String): XunSingleSelectDialog {
        this.title = title
        return this
    }

    fun show() {
        refreshViewState()
        // The isShowing guard lets show() be called again to refresh texts without showing the
        // sheet twice.
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
        }
    }

    /**
     * Declared inner so it can use the dialog's context for dp conversion and brand colors.
     */
    private inner class SelectAdapter(
        private var items: List<SelectOption>,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<SelectAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val container: View = itemView
            val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)
            val tvMainText: TextView = itemView.findViewById(R.id.tv_main_text)
            val tvSubText: TextView = itemView.findViewById(R.id.tv_sub_text)
        }

        fun updateData(newItems: List<SelectOption>) {
            this.items = newItems
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // The last row gets a 21 dp bottom margin and the others 5 dp. Layout params are
            // reassigned only when the margin changes, which avoids a needless relayout.
            val newMargin = if (position == items.size - 1) {
                DensityUtils.dp(context, 21F)
            } else {
                DensityUtils.dp(context, 5F)
            }
            if (layoutParams.bottomMargin != newMargin) {
                layoutParams.bottomMargin = newMargin
                holder.itemView.layoutParams = layoutParams
            }
            holder.tvMainText.text = item.mainText
            if (!item.subText.isNullOrEmpty()) {
                holder.tvSubText.text = item.subText
                holder.tvSubText.visibility = View.VISIBLE
            } else {
                holder.tvSubText.visibility = View.GONE
            }
            // A selected row gets a 20 dp rounded background in the brand color at 10% alpha, and
            // both texts use the brand color.
            if (item.isSelected) {

                holder.ivCheck.visibility = View.VISIBLE
                val themeColor = XunBrandColors.primary(context)
                val d = GradientDrawable()
                d.cornerRadius = 20.0f * context.resources.displayMetrics.density
                d.setColor(XunBrandColors.primaryAlpha(context, 0.1f))
                holder.container.background = d

                holder.tvMainText.setTextColor(themeColor)
                holder.tvSubText.setTextColor(themeColor)
            } else {
                // INVISIBLE rather than GONE keeps the check icon's space, so the text does not
                // shift when selection changes.
                holder.ivCheck.visibility = View.INVISIBLE

                // 普通背景：bg_select_option_normal
                holder.container.setBackgroundResource(R.drawable.bg_select_option_normal)

                holder.tvMainText.setTextColor(Color.parseColor("#000000"))
                holder.tvSubText.setTextColor(Color.parseColor("#99000000"))
            }

            // The bind-time position is passed to handleItemClick, which uses it to index
            // dataList, the same list this adapter holds.
            holder.itemView.setOnClickListener {
                onItemClick(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_select_option, parent, false)
            return ViewHolder(view)
        }
    }
}
