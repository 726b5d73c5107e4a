/*
 * Shows a bottom-sheet dialog with a single-choice list of relation items, where any item whose
 * attri is in the occupied list is dimmed and ignores taps. The init block runs in a fixed order:
 * find the preselected index, build the adapter, look up views, fill content, wire buttons, then
 * size the window. Tapping a free row stores its index in selectedPosition, which the adapter
 * reads to draw radio icons and the confirm button reads to pick the result. Builder gathers the
 * constructor arguments and attaches listeners and the hint after the dialog is constructed.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evdevan.xun.R

/**
 * 其他关系选择弹窗
 * 使用BottomSheetDialog实现，从底部弹出
 */
class OtherRelationDialog(
    context: Context,
    private val title: String,
    private val relationItems: List<RelationItem>,
    private val occupiedAttris: List<Int>,  // 被占用的关系attri列表
    private val currentAttri: Int? = null,  // 当前选中的attri
    private val showCurrentSelection: Boolean = false
) : BottomSheetDialog(context, R.style.BottomSheetDialogTheme) {
    
    /**
     * These views are assigned in initViews during init, so they are set before any public method
     * can be called.
     */
    private lateinit var tvTitle: TextView
    private lateinit var rvRelations: RecyclerView
    private lateinit var tvHint: TextView
    private lateinit var btnCancel: AppCompatButton
    private lateinit var btnConfirm: AppCompatButton
    private lateinit var adapter: RelationAdapter
    
    /**
     * -1 means nothing is selected; the confirm handler treats any index outside the item list as
     * no choice.
     */
    private var selectedPosition: Int = -1
    private var onConfirmListener: ((RelationItem) -> Unit)? = null
    private var onCancelListener: (() -> Unit)? = null
    /**
     * This is still null while init runs, so setupContent always hides the hint at first; only a
     * later setHint call can show it.
     */
    private var hint: String? = null
    
    data class RelationItem(
        val name: String,
        val attri: Int
    )
    
    init {
        setContentView(R.layout.dialog_other_relation_selection)
        // 完全透明背景
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        
        // 找到当前选中的位置
        if (showCurrentSelection && currentAttri != null) {
            // The loop does not stop at a match, so if several items share currentAttri the last
            // matching index is selected.
            relationItems.forEachIndexed { index, item ->
                if (currentAttri != null && item.attri == currentAttri) {
                    selectedPosition = index
                }
            }
        }
        
        // 初始化adapter（在initViews之前）
        adapter = createAdapter()
        
        // 初始化视图
        initViews()
        /**
         * setupContent needs both the adapter and the looked-up views, so it must come after
         * createAdapter and initViews.
         */
        setupContent()
        setupButtons()
        setupWindow()
    }
    
    /**
     * 创建Adapter
     */
    private fun createAdapter(): RelationAdapter {
        // The click lambda reads the adapter field, which is assigned only after this returns;
        // this works because the lambda runs only on a tap, after init has finished.
        return RelationAdapter(relationItems, occupiedAttris, currentAttri, showCurrentSelection) { position ->
            val item = relationItems[position]
            // Occupancy is checked again here, so a click from an occupied row can never change
            // the selection.
            val isOccupied = occupiedAttris.contains(item.attri)
            if (!isOccupied) {
                // Every row is rebound so the old selection's radio icon goes back to unselected,
                // not just the new one.
                selectedPosition = position
                // 使用notifyDataSetChanged刷新所有项，确保状态正确更新
                adapter.notifyDataSetChanged()
            }
        }
    }
    
    /**
     * 初始化视图
     */
    private fun initViews() {
        // The !! makes a missing id in the layout throw at construction instead of failing on
        // first use.
        tvTitle = findViewById(R.id.tv_title)!!
        rvRelations = findViewById(R.id.rv_relations)!!
        tvHint = findViewById(R.id.tv_hint)!!
        btnCancel = findViewById(R.id.btn_cancel)!!
        btnConfirm = findViewById(R.id.btn_confirm)!!
    }
    
    /**
     * 设置按钮点击事件
     */
    private fun setupButtons() {
        // Only this button calls onCancelListener; closing the dialog any other way does not reach
        // this handler.
        btnCancel.setOnClickListener {
            onCancelListener?.invoke()
            dismiss()
        }
        
        btnConfirm.setOnClickListener {
            // Example: with nothing tapped and no preselection, selectedPosition is -1, the
            // listener is skipped and the dialog still closes.
            if (selectedPosition >= 0 && selectedPosition < relationItems.size) {
                val selectedItem = relationItems[selectedPosition]
                // 检查是否被占用
                val isOccupied = occupiedAttris.contains(selectedItem.attri)
                // A preselected item can be occupied, since init does not check occupancy;
                // confirming then calls no listener.
                if (!isOccupied) {
                    onConfirmListener?.invoke(selectedItem)
                }
            }
            // The dialog closes whether or not a valid selection was delivered.
            dismiss()
        }
    }
    
    /**
     * 设置内容
     */
    private fun setupContent() {
        tvTitle.text = title
        
        // 设置RecyclerView
        rvRelations.layoutManager = LinearLayoutManager(context)
        rvRelations.adapter = adapter
        
        // 设置最大高度，超过则限制为最大高度
        val maxHeight = (400 * context.resources.displayMetrics.density).toInt() // 400dp最大高度
        rvRelations.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so the height is checked only once, on the first
                // layout pass after the list is filled.
                rvRelations.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val params = rvRelations.layoutParams
                val recyclerViewHeight = rvRelations.height
                
                // The list keeps its natural height unless that height is over the limit; only
                // then is it fixed to maxHeight.
                if (recyclerViewHeight > maxHeight) {
                    params.height = maxHeight
                    rvRelations.layoutParams = params
                }
            }
        })
        
        // 设置提示文字
        if (hint.isNullOrEmpty()) {
            tvHint.visibility = View.GONE
        } else {
            tvHint.text = hint
            tvHint.visibility = View.VISIBLE
        }
    }
    
    /**
     * 设置窗口属性
     */
    private fun setupWindow() {
        val window = window
        // The transparent background was already set in init; setting it again here leaves the
        // result unchanged.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        // Assigning the attributes back is what applies the full-width, bottom-anchored layout to
        // the window.
        window?.attributes = params
    }
    
    /**
     * 设置提示文字
     */
    fun setHint(hint: String?): OtherRelationDialog {
        this.hint = hint
        // tvHint is assigned during init, so after construction this is true and the hint view
        // updates at once.
        if (::tvHint.isInitialized) {
            if (hint.isNullOrEmpty()) {
                tvHint.visibility = View.GONE
            } else {
                tvHint.text = hint
                tvHint.visibility = View.VISIBLE
            }
        }
        return this
    }
    
    /**
     * Returns this so the call can be chained; the listener receives the selected item only when
     * confirm finds it free.
     */
    fun setOnConfirmListener(listener: (RelationItem) -> Unit): OtherRelationDialog {
        this.onConfirmListener = listener
        return this
    }
    
    fun setOnCancelListener(listener: () -> Unit): OtherRelationDialog {
        this.onCancelListener = listener
        return this
    }
    
    /**
     * 关系列表Adapter
     */
    private inner class RelationAdapter(
        private val items: List<RelationItem>,
        private val occupiedAttris: List<Int>,
        private val currentAttri: Int?,
        private val showCurrentSelection: Boolean,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<RelationAdapter.ViewHolder>() {
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_other_relation, parent, false)
            return ViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val isOccupied = occupiedAttris.contains(item.attri)
            // This reads selectedPosition from the enclosing dialog, so every rebind reflects the
            // latest tap.
            val shouldShowSelected = selectedPosition == position
            
            holder.tvRelationName.text = item.name
            holder.ivRadio.setImageResource(if (shouldShowSelected) R.drawable.iot_radio_selected else R.drawable.iot_radio_unselected)
            
            // 被占用的项不可点击，显示为灰色
            if (isOccupied) {
                // The row alpha and the translucent text color both apply, so an occupied row's
                // text appears fainter than its other content.
                holder.itemView.alpha = 0.5f
                holder.itemView.isClickable = false
                holder.itemView.isFocusable = false
                // 被占用项的文字为半透明黑色
                holder.tvRelationName.setTextColor(Color.parseColor("#66000000"))
            } else {
                // Recycled holders may have shown an occupied row before, so every property
                // changed in the other branch is reset here.
                holder.itemView.alpha = 1.0f
                holder.itemView.isClickable = true
                holder.itemView.isFocusable = true
                // 可点击项：黑色文字
                holder.tvRelationName.setTextColor(Color.parseColor("#FF000000"))
            }
            
            // 点击事件
            holder.itemView.setOnClickListener {
                // 只有未被占用的项才可以被点击
                if (!isOccupied) {
                    // position is captured when the row is bound; the list never changes, so a
                    // captured index stays valid.
                    onItemClick(position)
                }
            }
        }
        
        override fun getItemCount(): Int = items.size
        
        /**
         * Each holder looks up its name and radio views once, and onBindViewHolder reuses them on
         * every bind.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvRelationName: TextView = itemView.findViewById(R.id.tv_relation_name)
            val ivRadio: ImageView = itemView.findViewById(R.id.iv_radio)
        }
    }
    
    /**
     * Builder模式
     */
    class Builder(private val context: Context) {
        /**
         * Defaults give an empty title, an empty list, no occupied items and no preselection when
         * a setter is never called.
         */
        private var title: String = ""
        private var relationItems: List<RelationItem> = emptyList()
        private var occupiedAttris: List<Int> = emptyList()
        private var currentAttri: Int? = null
        private var showCurrentSelection: Boolean = false
        private var onConfirmListener: ((RelationItem) -> Unit)? = null
        private var onCancelListener: (() -> Unit)? = null
        private var hint: String? = null
        
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }
        
        fun setRelationItems(items: List<RelationItem>): Builder {
            this.relationItems = items
            return this
        }
        
        fun setOccupiedAttris(attris: List<Int>): Builder {
            this.occupiedAttris = attris
            return this
        }
        
        fun setCurrentAttri(attri: Int?): Builder {
            this.currentAttri = attri
            return this
        }
        
        fun setShowCurrentSelection(show: Boolean): Builder {
            this.showCurrentSelection = show
            return this
        }
        
        fun setOnConfirmListener(listener: (RelationItem) -> Unit): Builder {
            this.onConfirmListener = listener
            return this
        }
        
        fun setOnCancelListener(listener: () -> Unit): Builder {
            this.onCancelListener = listener
            return this
        }
        
        fun setHint(hint: String?): Builder {
            this.hint = hint
            return this
        }
        
        /**
         * Builds the dialog first, then attaches the listeners and the hint; a null hint is
         * skipped and the dialog is not shown.
         */
        fun create(): OtherRelationDialog {
            val dialog = OtherRelationDialog(context, title, relationItems, occupiedAttris, currentAttri, showCurrentSelection)
            onConfirmListener?.let { dialog.setOnConfirmListener(it) }
            onCancelListener?.let { dialog.setOnCancelListener(it) }
            hint?.let { dialog.setHint(it) }
            return dialog
        }
    }
}
