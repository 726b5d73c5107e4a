/*
 * Shows a bottom-sheet dialog with a single-choice list whose selected row shows a right-side
 * icon, and hands the chosen option to a confirm callback. The constructor builds the views once.
 * The setters only store text, callbacks and data, and show() pushes the stored titles and confirm
 * text into the views before showing. A row tap goes from the adapter to handleItemClick, which
 * flips isSelected flags in the shared dataList, rebinds the affected rows and enables or disables
 * the confirm button. When the sheet appears, applySheetContainerStyle clamps its height, and the
 * dismiss listener undoes that clamp.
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.DpUtils
import com.brarovia.ui_component.R

/**
 * 基础选择弹窗 (底部半屏版)
 * 交互特点：
 * 1. 半屏展示 (底部弹出)，最大高度 70%。
 * 2. 选中项右侧显示图标 (无背景色)。
 * 3. 支持 Disabled 状态：灰色显示，不可点击，不可选中。
 */
class XunSingleSelectRightIconDialog(private val context: Context) {

    /**
     * isSelected is a var because setData and handleItemClick change it on the caller's own
     * objects rather than on copies, so the caller's list reflects the current choice.
     */
    data class SelectOption(
        val mainText: String,
        val subText: String? = null,
        var isSelected: Boolean = false,
        val disabled: Boolean = false // 是否不可用
    )

    /**
     * A single dialog instance is reused for every show and dismiss cycle of this wrapper, so
     * listeners and views set up in initView persist between showings.
     */
    private val mBottomSheetDialog = BottomSheetDialog(context, R.style.XunBottomSheetDialogStyle)

    private var title: String? = null
    private var subTitle: String? = null
    private var confirmText: String = "确定"
    private var cancelText: String = "取消"
    /**
     * The adapter holds this same list reference, because setData passes it through updateData, so
     * flags changed here are what the next bind reads.
     */
    private var dataList: List<SelectOption> = emptyList()

    private var onConfirmListener: ((SelectOption) -> Unit)? = null
    private var onOptionSelectedListener: ((SelectOption) -> Unit)? = null
    private var onCancelListener: (() -> Unit)? = null

    private lateinit var adapter: SelectAdapter
    /**
     * Cached by refreshViewState so that setConfirmText, setData and item clicks can update the
     * confirm button without looking it up again.
     */
    private var btnConfirmRef: AppCompatButton? = null

    init {
        initView()
    }

    /**
     * Runs from the show listener each time the sheet appears, because the container exists and
     * has a size only after show.
     */
    private fun applySheetContainerStyle() {
        val bottomSheet = mBottomSheetDialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return

        // 1. 尽早把容器背景变透明
        bottomSheet.setBackgroundResource(android.R.color.transparent)

        // Posted so the code runs after layout, when bottomSheet.height holds the measured content
        // height and root window insets can be read.
        bottomSheet.post {
            // 2. 获取安全距离
            val padding = 12 // 12dp

            // 初始安全底边距
            var safeBottomPadding = 0

            // 使用 Insets API 获取系统栏底部高度
            val windowInsets = ViewCompat.getRootWindowInsets(bottomSheet)
            val navBarInsets = windowInsets?.getInsets(WindowInsetsCompat.Type.systemBars())
            // If no insets are attached yet, the bottom inset counts as 0 and only the 12 padding
            // is applied.
            safeBottomPadding = navBarInsets?.bottom ?: 0

            val dp12 = DpUtils.dp2px( bottomSheet.context,padding.toFloat())
            // 3. 设置 Padding (加上 Inset 保护)
            bottomSheet.setPadding(dp12, 0, dp12, dp12 + safeBottomPadding)

            // 4. 行为控制
            val behavior = BottomSheetBehavior.from(bottomSheet)
            val screenHeight = bottomSheet.context.resources.displayMetrics.heightPixels
            val safeScreenHeight = screenHeight - safeBottomPadding
            // coerceAtLeast(0) keeps the cap from going negative if the inset were larger than the
            // reported screen height.
            val maxHeight = safeScreenHeight.coerceAtLeast(0)
            // For example, a 2400 px screen with a 100 px bottom inset gives 2300, and 70% of that
            // is 1610 px.
            val maxH = (maxHeight * 0.7f).toInt()

            behavior.maxHeight = maxH

            val lp = bottomSheet.layoutParams
            // With a 1610 cap, content measured at 1000 stays at 1000, while content measured at
            // 2000 is clipped to 1610 and the list scrolls inside it.
            lp.height = bottomSheet.height.coerceAtMost(maxH)
            bottomSheet.layoutParams = lp

            // 把实际需要显示的高度作为 PeekHeight
            val peekHeight = lp.height

            // Setting the peek height to the clamped height makes the collapsed size equal to the
            // full size, so the sheet does not open half-way.
            behavior.peekHeight = peekHeight

            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
            // Together with isHideable = false, this keeps the sheet expanded and stops it from
            // being dragged down out of view.
            behavior.skipCollapsed = true
        }
    }


    /**
     * Called once from init, before any setter can run, so it sees the default title, texts and
     * empty list.
     */
    private fun initView() {
        try {
            mBottomSheetDialog.setCancelable(false)
            mBottomSheetDialog.setContentView(R.layout.xun_dialog_base_select)
            mBottomSheetDialog.setCanceledOnTouchOutside(true)
            mBottomSheetDialog.setOnCancelListener {
                onCancelListener?.invoke()
            }
            mBottomSheetDialog.setOnDismissListener {
                // Back to wrap_content so the next show measures the content again.
                mBottomSheetDialog.findViewById<FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )?.let { sheet ->
                    sheet.layoutParams = sheet.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                }
            }
            mBottomSheetDialog.setOnShowListener {
                applySheetContainerStyle() // ✅ 关键：这里改背景 & 设置高度
            }
        } catch (_: Exception) {
        }



        // At construction the title and subtitle are null and get hidden; show() runs this again
        // so later setTitle and setSubTitle calls take effect.
        refreshViewState()

        val rvList = mBottomSheetDialog.findViewById<RecyclerView>(R.id.rv_list)
        rvList?.apply {
            layoutManager = LinearLayoutManager(this@XunSingleSelectRightIconDialog.context)
            setHasFixedSize(true)

            // 禁用 Change 动画
            (itemAnimator as? SimpleItemAnimator)?.apply {
                supportsChangeAnimations = false
            }
        }

        // The lambda reads btnConfirmRef at click time, so it uses whatever button
        // refreshViewState cached most recently.
        adapter = SelectAdapter(dataList) { position ->
            handleItemClick(position, btnConfirmRef)
        }
        rvList?.adapter = adapter

        // cancelText sets the initial button text here; setCancelText updates the button later.
        mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_cancel)?.apply {
            text = cancelText
            // Dialog dismiss does not fire the OnCancelListener, so this button calls the cancel
            // callback itself, exactly once.
            setOnClickListener {
                onCancelListener?.invoke()
                dismiss()
            }
        }
    }

    /**
     * The position comes from the adapter and indexes dataList, so it relies on the adapter and
     * dialog sharing the same list.
     */
    private fun handleItemClick(position: Int, btnConfirm: AppCompatButton?) {
        val item = dataList[position]

        // [核心逻辑] 如果项被禁用了，直接拦截，不做任何选中操作
        if (item.disabled) return

        val oldPos = dataList.indexOfFirst { it.isSelected }
        // Tapping the row that is already selected changes nothing: no rebind and no selection
        // callback, only a button refresh.
        if (oldPos == position) {
            updateConfirmButtonState(btnConfirm)
            return
        }
        // All other flags are cleared so at most one option stays selected, which keeps the rule
        // setData enforces.
        dataList.forEachIndexed { index, item ->
            item.isSelected = (index == position)
        }
        // For example, with row 1 selected and row 3 tapped, rows 1 and 3 rebind; with nothing
        // selected before, oldPos is -1 and only row 3 rebinds.
        if (oldPos >= 0) adapter.notifyItemChanged(oldPos)
        adapter.notifyItemChanged(position)

        onOptionSelectedListener?.invoke(item)
        updateConfirmButtonState(btnConfirm)
    }

    /**
     * Copies the stored title, subtitle and confirm text into the views; it is rerun on every
     * show, so it must stay idempotent.
     */
    private fun refreshViewState() {
        val tvTitle = mBottomSheetDialog.findViewById<TextView>(R.id.tv_title)
        if (!title.isNullOrEmpty()) {
            tvTitle?.text = title
            tvTitle?.visibility = View.VISIBLE
        } else {
            tvTitle?.text = ""
            tvTitle?.visibility = View.GONE
        }

        val tvSubTitle = mBottomSheetDialog.findViewById<TextView>(R.id.iv_content)
        if (!subTitle.isNullOrEmpty()) {
            tvSubTitle?.text = subTitle
            tvSubTitle?.visibility = View.VISIBLE
        } else {
            tvSubTitle?.visibility = View.GONE
        }

        btnConfirmRef = mBottomSheetDialog.findViewById(R.id.btn_confirm)
        btnConfirmRef?.apply {
            text = confirmText
            setOnClickListener {
                // The confirm click does nothing when no option is selected; the button is also
                // disabled by updateConfirmButtonState in that case.
                val selected = dataList.find { it.isSelected }
                if (selected != null) {
                    onConfirmListener?.invoke(selected)
                    dismiss()
                }
            }
        }
        updateConfirmButtonState(btnConfirmRef)
    }

    /**
     * Derives the enabled state only from the isSelected flags, so callers must run it after any
     * change to those flags.
     */
    private fun updateConfirmButtonState(btnConfirm: AppCompatButton?) {
        val hasSelection = dataList.any { it.isSelected }
        if (hasSelection) {
            btnConfirm?.isEnabled = true
            btnConfirm?.alpha = 1.0f
        } else {
            btnConfirm?.isEnabled = false
            btnConfirm?.alpha = 0.5f
        }
    }

    fun dismiss() {
        try { mBottomSheetDialog.dismiss() } catch (e: Exception) { e.printStackTrace() }
    }

    fun setCancelText(text: String): XunSingleSelectRightIconDialog {
        cancelText = text
        mBottomSheetDialog.findViewById<AppCompatButton>(R.id.btn_cancel)?.text = text
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        mBottomSheetDialog.setCanceledOnTouchOutside(cancel)
    }

    fun setConfirmText(text: String): XunSingleSelectRightIconDialog {
        confirmText = text
        btnConfirmRef?.text = text
        return this
    }

    /**
     * Keeps only the first selected flag: if items 0, 2 and 3 come in selected, 2 and 3 are
     * cleared on the caller's objects.
     */
    fun setData(list: List<SelectOption>): XunSingleSelectRightIconDialog {
        var hasSelected = false
        list.forEach {
            if (it.isSelected) {
                if (!hasSelected) hasSelected = true else it.isSelected = false
            }
        }
        this.dataList = list
        // The adapter is created in the constructor, so this check holds for any call made after
        // construction.
        if (::adapter.isInitialized) adapter.updateData(list)
        updateConfirmButtonState(btnConfirmRef)
        return this
    }

    fun setOnCancelListener(listener: () -> Unit): XunSingleSelectRightIconDialog {
        onCancelListener = listener
        return this
    }

    fun setOnConfirmListener(listener: (SelectOption) -> Unit): XunSingleSelectRightIconDialog {
        onConfirmListener = listener
        return this
    }

    fun setOnOptionSelectedListener(listener: (SelectOption) -> Unit): XunSingleSelectRightIconDialog {
        onOptionSelectedListener = listener
        return this
    }

    fun setSubTitle(subTitle: String): XunSingleSelectRightIconDialog {
        this.subTitle = subTitle
        return this
    }

    fun setTitle(title: String): XunSingleSelectRightIconDialog {
        this.title = title
        return this
    }

    /**
     * Refreshing before the isShowing check lets a second show() update the texts of a dialog that
     * is already visible.
     */
    fun show() {
        refreshViewState()
        if (!mBottomSheetDialog.isShowing) mBottomSheetDialog.show()
    }

    // --- Adapter ---
    inner class SelectAdapter(
        private var items: List<SelectOption>,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<SelectAdapter.ViewHolder>() {

        /**
         * Full rebind, since a new list can differ in both length and flags.
         */
        fun updateData(newItems: List<SelectOption>) {
            this.items = newItems
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dialog_select_option_v2, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]

            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Only the last row gets a 16 bottom margin; rows are recycled, so every other row is
            // reset to 0 here. The layout params are reassigned only on change to avoid an extra
            // layout pass.
            val bottomMargin = DpUtils.dp2px(context, if (position == items.size - 1) 16f else 0f)
            if (params.bottomMargin != bottomMargin) {
                params.bottomMargin = bottomMargin
                holder.itemView.layoutParams = params
            }
            holder.tvMainText.text = item.mainText
            if (!item.subText.isNullOrEmpty()) {
                holder.tvSubText.text = item.subText
                holder.tvSubText.visibility = View.VISIBLE
            } else {
                holder.tvSubText.visibility = View.GONE
            }

            // Disabled 逻辑
            if (item.disabled) {
                holder.container.isEnabled = false
                holder.container.isClickable = false
                holder.container.background = null // 禁用无点击背景

                // 置灰文字
                holder.tvMainText.setTextColor(Color.parseColor("#CCCCCC"))
                holder.tvSubText.setTextColor(Color.parseColor("#CCCCCC"))

                // 加载禁用图标
                if (item.isSelected) {
                    holder.ivCheck.setImageResource(R.drawable.ic_radio_selected_disabled) // 选中但禁用
                } else {
                    holder.ivCheck.setImageResource(R.drawable.ic_unselected_disabled) // 未选禁用
                }
            } else {
                // 正常状态
                holder.container.isEnabled = true
                holder.container.isClickable = true
                // Restores the background captured when the holder was created, because a disabled
                // bind on this recycled view may have set it to null.
                holder.container.background = holder.defaultBackground
                holder.tvMainText.setTextColor(Color.parseColor("#000000"))
                holder.tvSubText.setTextColor(Color.parseColor("#99000000"))

                if (item.isSelected) {
                    holder.ivCheck.setImageResource(R.drawable.ic_radio_selected)
                } else {
                    holder.ivCheck.setImageResource(R.drawable.ic_unselected)
                }
            }

            // Passes the bound position, which stays correct because every change to the list goes
            // through notifyItemChanged or notifyDataSetChanged and causes a rebind.
            holder.itemView.setOnClickListener {
                // Adapter 这里的点击不拦截 disabled，交给 Dialog 的 handleItemClick 统一处理
                onItemClick(position)
            }
        }

        override fun getItemCount(): Int = items.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)
            val tvMainText: TextView = itemView.findViewById(R.id.tv_main_text)
            val tvSubText: TextView = itemView.findViewById(R.id.tv_sub_text)
            val container: View = itemView
            /**
             * Read once at creation, before any bind can null it, so it keeps the layout's
             * original background.
             */
            val defaultBackground = itemView.background
        }
    }
}
