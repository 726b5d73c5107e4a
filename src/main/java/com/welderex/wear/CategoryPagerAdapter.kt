/*
 * Pages one new MemoBooksListFragment per category name and passes the name in its arguments under
 * extra_books_category. Replacing the list refreshes every page.
 */
package com.welderex.wear

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welderex.wear.ui.modules.review.activity.MemorizeSelectActivity

class CategoryPagerAdapter(fragmentActivity: MemorizeSelectActivity) :
    FragmentStateAdapter(fragmentActivity) {

    var categories: List<String>? = null
        set(value) {
            // 当分类列表更新时，通知 Adapter
            field = value
            notifyDataSetChanged()
        }

    override fun createFragment(position: Int): Fragment {
        // 根据位置获取分类名称
        val categoryName = categories?.get(position) ?: ""
        // 创建 Fragment 并通过 Arguments 传递分类名称
        return MemoBooksListFragment().apply {
            arguments = bundleOf("extra_books_category" to categoryName)
        }
    }

    /**
     * A null list gives zero pages, so ViewPager2 requests no fragments.
     */
    override fun getItemCount(): Int = categories?.size ?: 0
}
