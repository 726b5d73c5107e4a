/*
 * Builds a bottom-sheet share panel with a title, a subtitle, a paged grid of share targets and a
 * cancel button. The constructor inflates the data-bound layout into a BottomSheetDialog. Each
 * time the dialog shows, the sheet container is restyled and forced open. setItems cuts the list
 * into pages of eight, lays each page out as a grid of at most four columns, and keeps the dot
 * indicators in step with the pager. Tapping an item or the cancel button runs its callback and
 * then dismisses; the title, subtitle, item and cancel setters return the instance so calls can be
 * chained before show().
 */
package com.brarovia.ui_component.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.DensityUtil
import com.brarovia.ui_component.R
import com.brarovia.ui_component.databinding.DialogXunShareBinding
import kotlin.math.ceil
import kotlin.math.min

class XunShareDialog(private val context: Context) {

    /**
     * One share target; its onClick runs first, and the dialog dismisses itself right after.
     */
    data class ShareItem(
        val iconRes: Int,
        val name: String,
        val onClick: () -> Unit
    )

    private val mBottomSheetDialog: BottomSheetDialog
    private val mBinding: DialogXunShareBinding
    /**
     * Invoked only from the cancel button, not when the sheet is dismissed by an outside touch or
     * by an item tap.
     */
    private var mCancelCallback: (() -> Unit)? = null
    private var mItems: List<ShareItem> = emptyList()
    /**
     * Kept so a later setItems call can unregister the old callback, whose captured page count
     * would otherwise keep driving the indicators.
     */
    private var mPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    init {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_xun_share,
            null,
            false
        )

        mBottomSheetDialog = BottomSheetDialog(context, R.style.XunBottomSheetDialogStyle)
        // Order matters: Dialog.setCanceledOnTouchOutside(true) makes the dialog cancelable again,
        // so outside touches still close it after this call.
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(mBinding.root)
        mBottomSheetDialog.setCanceledOnTouchOutside(true)
        // The material container view is looked up on every show, after the content is attached to
        // the dialog.
        mBottomSheetDialog.setOnShowListener {
            applySheetContainerStyle()
        }

        initView()
    }

    private fun applySheetContainerStyle() {
        // If the container is not found, the sheet keeps its default look and behavior.
        val bottomSheet = mBottomSheetDialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return

        bottomSheet.setBackgroundResource(android.R.color.transparent)
        // Posted so the view is attached and laid out; before that, getRootWindowInsets can return
        // null, which the fallback turns into 0.
        bottomSheet.post {
            val horizontalPadding = DensityUtil.dpToPx(bottomSheet.context, 12f)
            val bottomInset = ViewCompat.getRootWindowInsets(bottomSheet)
                ?.getInsets(WindowInsetsCompat.Type.systemBars())
                ?.bottom ?: 0
            val verticalPadding = horizontalPadding

            // Example at density 3: 12dp is 36px on the left and right, and a 48px navigation bar
            // inset gives 48 + 36 = 84px of bottom padding.
            bottomSheet.setPadding(
                horizontalPadding,
                0,
                horizontalPadding,
                bottomInset + verticalPadding
            )

            // Opens fully, cannot be dragged away, and skips the collapsed peek state.
            BottomSheetBehavior.from(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isHideable = false
                skipCollapsed = true
            }
        }
    }

    private fun initView() {
        // The caller's cancel callback runs before the dialog closes.
        mBinding.cancelButton.setOnClickListener {
            mCancelCallback?.invoke()
            dismiss()
        }
    }

    /**
     * Discards any earlier dots and builds pageCount 5dp dots with 6dp margins on each side,
     * highlighting currentPage.
     */
    private fun setupIndicator(pageCount: Int, currentPage: Int) {
        mBinding.indicatorLayout.removeAllViews()
        for (i in 0 until pageCount) {
            val indicator = ImageView(context)
            val params = LinearLayout.LayoutParams(
                DensityUtil.dpToPx(context, 5f),
                DensityUtil.dpToPx(context, 5f)
            ).apply {
                marginStart = DensityUtil.dpToPx(context, 6f)
                marginEnd = DensityUtil.dpToPx(context, 6f)
            }
            indicator.layoutParams = params

            if (i == currentPage) {
                indicator.setImageResource(R.drawable.shape_indicator_selected)
            } else {
                indicator.setImageResource(R.drawable.shape_indicator_unselected)
            }
            mBinding.indicatorLayout.addView(indicator)
        }
    }

    private fun setupViewPager() {
        // With no items, both the pager and the dots are hidden. Any adapter set by an earlier
        // call stays attached but cannot be seen.
        if (mItems.isEmpty()) {
            mBinding.sharePager.visibility = View.GONE
            mBinding.indicatorLayout.visibility = View.GONE
            return
        }
        mBinding.sharePager.visibility = View.VISIBLE
        // Eight items per page: 8 items give 1 page, 9 give 2 and 17 give 3.
        val pageCount = ceil(mItems.size.toDouble() / 8).toInt()

        // With one page, the dot row is hidden, not cleared.
        if (pageCount <= 1) {
            mBinding.indicatorLayout.visibility = View.GONE
        } else {
            mBinding.indicatorLayout.visibility = View.VISIBLE
            setupIndicator(pageCount, 0) // 初始化指示器
        }

        val pagerParams = mBinding.sharePager.layoutParams
        mBinding.sharePager.layoutParams = pagerParams
        val adapter = SharePagerAdapter(mItems)
        mBinding.sharePager.adapter = adapter
        // Removes the previous listener so repeated setItems calls do not stack listeners.
        mPageChangeCallback?.let { mBinding.sharePager.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (pageCount > 1) {
                    updateIndicator(pageCount, position)
                }
            }
        }
        mPageChangeCallback = callback
        mBinding.sharePager.registerOnPageChangeCallback(callback)
    }

    /**
     * Recolors the dots that setupIndicator already created instead of rebuilding them. It walks
     * the child views, so the number of dots decides how far it goes.
     */
    private fun updateIndicator(pageCount: Int, currentPage: Int) {
        for (i in 0 until mBinding.indicatorLayout.childCount) {
            val indicator = mBinding.indicatorLayout.getChildAt(i) as ImageView
            if (i == currentPage) {
                indicator.setImageResource(R.drawable.shape_indicator_selected)
            } else {
                indicator.setImageResource(R.drawable.shape_indicator_unselected)
            }
        }
    }


    /**
     * Each pager page holds one slice of up to eight items.
     */
    inner class SharePagerAdapter(private val allItems: List<ShareItem>) :
        RecyclerView.Adapter<SharePagerAdapter.PageViewHolder>() {

        override fun getItemCount(): Int {
            return ceil(allItems.size.toDouble() / 8).toInt()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_xun_share_page, parent, false)
            return PageViewHolder(v)
        }

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            // Example with 13 items: page 1 takes indices 8 until min(16, 13) = 13, which is five
            // items. Every page index below ceil(n/8) starts inside the list, so no slice is
            // empty.
            val sub = allItems.subList(
                position * 8,
                min((position + 1) * 8, allItems.size)
            )
            holder.bind(sub)
        }

        inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_page_items)
            fun bind(items: List<ShareItem>) {
                // Small pages are narrowed so their items fill the row. Three items give three
                // columns, and five give four columns over two rows. A slice is never empty, so
                // spanCount is at least 1.
                val spanCount = if (items.size < 4) {
                    items.size
                } else {
                    4
                }
                // A new layout manager and inner adapter are set on every bind, so a recycled page
                // shows only its current slice.
                recyclerView.layoutManager = GridLayoutManager(itemView.context, spanCount)
                recyclerView.adapter = ShareItemAdapter(items)
            }
        }
    }

    inner class ShareItemAdapter(private val items: List<ShareItem>) :
        RecyclerView.Adapter<ShareItemAdapter.ItemViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_xun_share_icon, parent, false)
            return ItemViewHolder(v)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position])
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val icon: ImageView = itemView.findViewById(R.id.iv_icon)
            private val name: TextView = itemView.findViewById(R.id.tv_name)

            fun bind(item: ShareItem) {
                icon.setImageResource(item.iconRes)
                name.text = item.name
                // The item action runs first, then the whole dialog dismisses; the cancel callback
                // is not called on this path.
                itemView.setOnClickListener {
                    item.onClick()
                    dismiss()
                }
            }
        }
    }


    fun dismiss() {
        mBottomSheetDialog.dismiss()
    }

    fun setCancelCallback(callback: () -> Unit): XunShareDialog {
        mCancelCallback = callback
        return this
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot sit in a call chain.
     */
    fun setCanceledOnTouchOutside(isTouchOutside: Boolean) {
        mBottomSheetDialog.setCanceledOnTouchOutside(isTouchOutside)
    }

    fun setItems(items: List<ShareItem>): XunShareDialog {
        mItems = items
        setupViewPager()
        return this
    }

    fun setSubtitle(subtitle: String): XunShareDialog {
        mBinding.secondText = subtitle
        // An empty subtitle removes the text view from the layout.
        mBinding.secondTextView.visibility = if (subtitle.isNotEmpty()) View.VISIBLE else View.GONE
        return this
    }

    fun setTitle(title: String): XunShareDialog {
        mBinding.firstText = title
        mBinding.firstTextView.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
        // heightView is shown only when there is no title, so it takes the title's place.
        mBinding.heightView.visibility = if (title.isEmpty()) View.VISIBLE else View.GONE
        return this
    }

    fun show() {
        // Calling show() again while the sheet is already showing does nothing.
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
        }
    }

}
