/*
 * Shows book categories as tabs over a ViewPager. initListeners asks the view model to load the
 * categories and the current page. The categoryNames LiveData, observed in initView, then calls
 * setupTabs. setupTabs stores the names in the adapter and gives each tab a custom view whose
 * tab_text label shows the name, with the first one marked selected. TabLayoutMediator labels the
 * tabs from adapter.categories, and TabSelectionListener keeps the selected state of the custom
 * labels in step with the tab selection.
 */
package com.welderex.wear.ui.modules.review.activity

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welderex.wear.BaseBindingActivity
import com.welderex.wear.BookCategoryViewModel
import com.welderex.wear.CategoryPagerAdapter
import com.welderex.wear.ModuleListBinding
import com.welderex.wear.R
import com.welderex.wear.base.binding.click

class MemorizeSelectActivity : BaseBindingActivity<BookCategoryViewModel, ModuleListBinding>() {
    /**
     * Lazy, so the adapter is built on first use in initData, after the activity exists.
     */
    private val adapter by lazy { CategoryPagerAdapter(this) }

    override fun bindLayoutId2(): Int {
        return R.layout.activity_module_list
    }

    override fun initData() {
        binding.titleBar.setTitle(getString(R.string.title_book_selection))

        binding.titleBar.ivBack.click { finish() }

        binding.viewPager.adapter = adapter
        // The two true flags turn on autoRefresh and smoothScroll, so the tabs are rebuilt when
        // the adapter reports data changes.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true, true) { tab, position ->
            bindTabText(tab, position)
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(TabSelectionListener())
    }

    private fun bindTabText(tab: TabLayout.Tab, position: Int) {
        // If categories is still null, the tab text is set to null instead of throwing.
        tab.text = adapter.categories?.get(position)
    }

    class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Only tabs that have the layout_books_tab custom view react; a tab without a custom
            // view is skipped through the null chain.
            val view: TextView? = tab?.customView?.findViewById<TextView>(R.id.tab_text)
            view?.isSelected = true
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val view: TextView? = tab?.customView?.findViewById<TextView>(R.id.tab_text)
            view?.isSelected = false
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    override fun initView() {

        viewModel.categoryNames.observe(this@MemorizeSelectActivity) { categories ->
            // 获取要显示的分类
            setupTabs(categories)
        }
    }

    override fun initListeners() {

        viewModel.loadCategories(this@MemorizeSelectActivity)
        viewModel.loadCurrentPage()
    }

    private fun setupTabs(list: List<String>) {
        // Categories must be set first because the loop bound comes from adapter.getItemCount(),
        // while each label is read from list[position].
        adapter.categories = list
        for (position in 0 until adapter.getItemCount()) {
            val tab = binding.tabLayout.getTabAt(position)
            // The custom view replaces the default tab text, which is why the label is set on
            // tab_text below and not through tab.text.
            tab?.setCustomView(R.layout.layout_books_tab)
            val tabText: TextView? = tab?.getCustomView()?.findViewById<TextView>(R.id.tab_text)
            if (position == 0 && tabText != null) {
                tabText.isSelected = true
            } // 第一个项设置选中
            tabText?.text = list[position]

        }
    }

}
