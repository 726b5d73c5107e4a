/*
 * Data-binding attributes for ViewPager2: setting a fragment adapter, setting a delayed width, and
 * linking a TabLayout with titles. The adapter setter logs exceptions instead of rethrowing them.
 * A weak map holds the last TabLayoutMediator for each pager, so rebinding titles detaches the old
 * mediator before attaching a new one, and the map keeps neither pagers nor mediators alive.
 */
package com.welderex.wear.base.binding

import android.view.View
import androidx.databinding.BindingAdapter
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welderex.wear.AppLogger
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/*** ------------------------------------- viewpager ------------------------------- */
object ViewPagerBindingAdapter {
    /**
     * Keys are weak, and values are weak references to mediators, so entries do not keep pagers or
     * mediators in memory.
     */
    private val mediators = WeakHashMap<ViewPager2, WeakReference<TabLayoutMediator>>()

    @BindingAdapter("pageradapter")
    @JvmStatic
    fun setAdapter(recyclerView: ViewPager2?, adapter: FragmentStateAdapter?) {
        if (recyclerView != null && adapter != null) {
            try {
                recyclerView.adapter = adapter
            } catch (e: Exception) {
                // Only the exception message is logged, and the call returns normally.
                AppLogger.info("ViewPagerBindingAdapter", e.message)

            }

        }
    }

    @BindingAdapter("pagerwidth")
    @JvmStatic
    fun setAdapter(recyclerView: ViewPager2?, pagerwidth: Int?) {
        if (recyclerView != null) {
            // Runs on the view's thread after 600 ms; a null width becomes -1 (MATCH_PARENT), and
            // nothing happens if the pager has no layout params yet.
            val post = Runnable {
                recyclerView.layoutParams?.apply {
                    this.width = pagerwidth?:-1
                    recyclerView.layoutParams = this
                }
            }
            recyclerView.postDelayed(post,600)
        }
    }


    @JvmStatic
    @BindingAdapter(value = ["tablayout", "titles"], requireAll = true)
    fun setTabTitles(
        viewPager: ViewPager2?,
        tab: TabLayout,
        titles: List<String>?
    ) {
        // Tabs appear only with two or more titles; null or a single title hides the TabLayout and
        // leaves any earlier mediator in place.
        if(viewPager != null && (titles?.size?:0) > 1){
            tab.visibility = View.VISIBLE
            // Detaches the previous mediator, if it is still reachable, so two mediators never
            // drive the same tabs.
            mediators.remove(viewPager)?.get()?.detach()
            val mediator = TabLayoutMediator(tab, viewPager){ ta,position->
                if(position <(titles?.size?:0) ){
                    ta.text = titles?.get(position)
                }
            }
            mediator.attach()
            // Stored so the next call for this pager can detach it.
            mediators[viewPager] = WeakReference(mediator)
        }else{
            tab.visibility = View.GONE


        }

    }
}
