/*
 * Pages one HomeworkPhotoFragment per photo path and passes the path in the fragment's arguments.
 */
package com.welderex.wear

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.welderex.wear.ui.modules.dictation.ui.DictationCheckActivity

class PhotoPagerAdapter(fragmentActivity: DictationCheckActivity) :
    FragmentStateAdapter(fragmentActivity) {
    var photoFiles: List<String>? = null
        set(value) {
            field = value
            // Bumping the generation gives every position a new id, so the pager discards
            // fragments built for the previous list instead of reusing them.
            listGeneration++
            notifyDataSetChanged()
        }

    private var listGeneration = 0L

    /**
     * The generation fills the high 32 bits and the position the low 32. For example, generation 1
     * and position 3 give 4294967299.
     */
    override fun getItemId(position: Int): Long = (listGeneration shl 32) or position.toLong()

    /**
     * Ids from an older generation, or positions past the current count, are reported absent, so
     * their fragments are removed.
     */
    override fun containsItem(itemId: Long): Boolean =
        (itemId ushr 32) == listGeneration && (itemId and 0xFFFFFFFFL) < getItemCount()

    override fun createFragment(position: Int): Fragment {
        // With no list set, the fragment receives an empty path.
        val filePath = photoFiles?.get(position).orEmpty()
        val fragment: Fragment = HomeworkPhotoFragment()
        fragment.arguments = bundleOf("extra_photo_file" to filePath)
        return fragment
    }

    override fun getItemCount(): Int = photoFiles?.size ?: 0
}
