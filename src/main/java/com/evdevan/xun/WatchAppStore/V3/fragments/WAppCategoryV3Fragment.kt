/*
 * Shows a row of category tabs above a pager holding one WAppCategorySubV3Fragment per category
 * code. The tab list and the pages are built from the same code order, so a tab's position is also
 * its pager index. onCreate reads param1 from the arguments before onCreateView first touches the
 * lazy lists, and that code picks the tab and page selected at start. Tapping a tab moves the
 * pager, moves the selection flag to that tab and redraws the row.
 */
package com.evdevan.xun.WatchAppStore.V3.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welderex.wear.AppStoreHelper
import com.evdevan.xun.R
import com.evdevan.xun.WatchAppStore.V3.beans.CategoryBeans
import com.evdevan.xun.adapter.FragmentAdapter2
import com.evdevan.xun.views.NoScrollView

/**
 * A simple [Fragment] subclass.
 * Use the [WAppCategoryV3Fragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WAppCategoryV3Fragment : Fragment(){
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Fixes the tab and page order; mClassifyPageFragment must list its pages in this same order,
     * or a tab would open another category's page.
     */
    private val categoryCodeOrder = listOf("learn", "puzzle", "social", "music", "system", "free")

    /**
     * Built on first use in onCreateView, after onCreate has read param1, so exactly one entry
     * starts selected; it needs the fragment's context to load the labels.
     */
    private val mArrayTitle: MutableList<CategoryBeans> by lazy {
        val selectedIndexByDefault = getInitialSelectedIndex()
        return@lazy categoryCodeOrder
            .mapIndexed { index, code ->
                CategoryBeans(
                    index == selectedIndexByDefault,
                    AppStoreHelper.getCategoryLabel(context, code)
                )
            }.toMutableList()
    }
    private val mClassifyPageFragment:MutableList<Fragment> by lazy {
        return@lazy mutableListOf<Fragment>(
            WAppCategorySubV3Fragment.newInstance("learn"),
            WAppCategorySubV3Fragment.newInstance("puzzle"),
            WAppCategorySubV3Fragment.newInstance("social"),
            WAppCategorySubV3Fragment.newInstance("music"),
            WAppCategorySubV3Fragment.newInstance("system"),
            WAppCategorySubV3Fragment.newInstance("free")
        )
    }
    /**
     * On a tap, points the pager at the tapped position, sets isSelect on that entry only and
     * redraws every row; the reference to mSelectAdapter inside its own initializer runs only at
     * click time, after initialization.
     */
    private val mSelectAdapter:SelectAdapter by lazy {
        SelectAdapter(mArrayTitle,){position,view ->
            mViewPage.currentItem = position
            mArrayTitle.forEachIndexed { index, categoryBeans ->
                categoryBeans.isSelect = index == position
            }
            mSelectAdapter.notifyDataSetChanged()
        }
    }
    /**
     * Assigned in onCreateView, and the tab click handler depends on it.
     */
    private lateinit var mViewPage:NoScrollView

    /**
     * Maps param1 to its index in categoryCodeOrder, e.g. "music" gives 3; a null or unknown code
     * makes indexOf return -1, which falls back to the first tab.
     */
    private fun getInitialSelectedIndex(): Int {
        val idx = categoryCodeOrder.indexOf(param1)
        return if (idx < 0) 0 else idx
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_w_app_category, container, false)
        // Uses the child fragment manager because the pages live inside this fragment.
        val adapter = FragmentAdapter2(childFragmentManager, mClassifyPageFragment, null)
        mViewPage = view.findViewById(R.id.classify_view_page)
        mViewPage.adapter = adapter
        val view3=view.findViewById<RecyclerView>(R.id.classify_category_recycler_view)
        view3.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        view3.adapter = mSelectAdapter
        val initialPosition = getInitialSelectedIndex()
        // Position 0 is already where both the pager and the list start, so only another index,
        // e.g. 4 for "system", needs moving.
        if (initialPosition != 0) {
            mViewPage.currentItem = initialPosition
            view3.scrollToPosition(initialPosition)
        }
        return view
    }
    companion object {
        /**
         * Stores both values as arguments; param1 must be one of the codes in categoryCodeOrder to
         * preselect a tab.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WAppCategoryV3Fragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    /**
     * Inner so it can reach the fragment's resources and mArrayTitle.
     */
    inner class SelectAdapter(
        private var mData:MutableList<CategoryBeans>,
        private val clickListener: (Int,View) -> Unit
    ) : RecyclerView.Adapter<SelectAdapter.ViewHolder>() {
        override fun getItemCount(): Int = mData.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Spacer views show only before the first tab and after the last; with a single tab
            // both show.
            if (position == 0){
                holder.view_start?.visibility = View.VISIBLE
            }else{
                holder.view_start?.visibility = View.GONE
            }
            if (position == mData.size - 1) {
                holder.view_end?.visibility = View.VISIBLE
            } else {
                holder.view_end?.visibility = View.GONE
            }
            // The title comes from mArrayTitle, which is the same list passed in as mData here.
            holder.textView.text = mArrayTitle[position].categoryTitle
            if (mData[position].isSelect) {
                holder.textView.setTextColor(resources.getColor(R.color.w_app_cat_select_txt_c))
                holder.textView.background = resources.getDrawable(R.drawable.bg_rect_line_2dp_cornor_9_fill_efedec)
            }else{
                holder.textView.setTextColor(resources.getColor(R.color.color_080C03))
                holder.textView.background = resources.getDrawable(R.drawable.bg_rect_line_2dp_cornor_9_fill_ffffff)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_category_select, parent, false)
            return ViewHolder(itemView)
        }
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.text)
            val view_start: View = itemView.findViewById(R.id.start_view)
            val view_end: View = itemView.findViewById(R.id.end_view)
            init {
                itemView.setOnClickListener {
                    // adapterPosition is read at tap time, so it reflects the holder's current
                    // row.
                    clickListener(adapterPosition,itemView)
                }
            }
        }
    }

}
