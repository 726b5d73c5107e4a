/*
 * Shows one dictation's words as checkable chips beside a pager of photos, and saves the words the
 * user picks through HomeworkViewModel. initListeners starts the load with the dictation id from
 * the intent. The view model then pushes words, photo paths, the checked flag and loading changes
 * through the LiveData observed in initView. On the button press, the tags of the checked chips,
 * which are word uwids, go to saveWords together with a ShowCheckResultAction. A one-time guide
 * overlay is tracked by a preference flag.
 */
package com.welderex.wear.ui.modules.dictation.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.forEach
import androidx.transition.TransitionManager
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayoutMediator
import com.welderex.wear.BaseBindingActivity
import com.welderex.wear.DictationCheckBinding
import com.welderex.wear.HomeworkViewModel
import com.welderex.wear.PhotoPagerAdapter
import com.welderex.wear.PrefDelegate
import com.welderex.wear.R
import com.welderex.wear.base.binding.click
import com.welderex.wear.base.utils.ScreenApi
import com.welderex.wear.hide
import com.welderex.wear.pojo.HomeworkWord

class DictationCheckActivity :
    BaseBindingActivity<HomeworkViewModel, DictationCheckBinding>() {
    private val chipAdapter by lazy {
        PhotoPagerAdapter(this)
    }

    /**
     * Stored through PrefDelegate with default 0. The value 0 means the guide has not been
     * dismissed, and markGuideShown writes 1.
     */
    private var guideShow by PrefDelegate(GUIDE_SHOWN_KEY, 0)

    override fun bindLayoutId2() = R.layout.activity_dictation_check

    override fun initView() {
        viewModel.wordsLiveData.observe(this) { renderChips(it) }
        viewModel.wordTagsLiveData.observe(this) {
            updateAdapter(it)
        }
        viewModel.checkedLiveData.observe(this) { updateChipsEnabled(it) }
        // Every loading change, whatever its value, starts a delayed transition on llContainer so
        // the layout changes that follow animate.
        viewModel.loadingLiveData.observe(this) {
            binding.llContainer.apply {
                beginTransition()
            }
        }
    }

    override fun initListeners() {
        // A missing extra yields null, which reaches loadHomework unchanged.
        val dictationId = intent.getStringExtra("extra_dictation_id")
        viewModel.loadHomework(dictationId)
    }

    override fun initData() {
        binding.apply {
            vm = viewModel
            titleBar.setTitle(getString(R.string.dictation_check_title))
            titleBar.ivBack.click { finish() }
            viewPager.adapter = chipAdapter
            // The tab callback sets no text, so tabs only mirror the pager position.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            }.attach()
            materialButton.click {
                // Chip tags hold the uwids set in renderChips, and only chips checked at tap time
                // are collected.
                val selected = cgWords.checkedChipIds.map {
                    cgWords.findViewById<Chip>(it).tag.toString()
                }.toList()
                viewModel.saveWords(selected, ShowCheckResultAction(this@DictationCheckActivity, selected))
            }
            // The overlay and grey status bar appear only while the flag is 0. Tapping restores
            // white, hides the overlay and stores 1, so later launches skip it.
            if (guideShow == 0) {
                ScreenApi.setStatusBarColor(this@DictationCheckActivity, Color.parseColor("#616161"))
                ivDictationGuide.visibility = View.VISIBLE
                ivDictationGuide.click {
                    ScreenApi.setStatusBarColor(this@DictationCheckActivity, Color.WHITE)
                    ivDictationGuide.hide()
                    markGuideShown()
                }
            }
        }
    }

    private fun renderChips(words: List<HomeworkWord>) {
        // This is read once, so chips created here start disabled if the dictation is already
        // checked. Later changes go through updateChipsEnabled.
        val isChecked = viewModel.checkedLiveData.value ?: false
        //初始化 Chip
        words.forEach { homeworkWord ->

            val word = homeworkWord.word
            val uwid = homeworkWord.uwid
            binding.cgWords.addView(
                (LayoutInflater.from(this)
                    .inflate(R.layout.layout_check_chip_template, binding.cgWords, false) as Chip).apply {
                    text = word
                    tag = uwid
                    isEnabled = !isChecked
                })
        }
        // Matches each chip back to its word by tag and checks it by the id the group gave it. For
        // example, a chip tagged "u7" is checked when the word with uwid "u7" has checked true.
        binding.cgWords.forEach { chipView ->
            val id = chipView.tag.toString()
            words.firstOrNull {
                it.uwid == id
            }?.let {
                if (it.checked) {
                    binding.cgWords.check(chipView.id)
                }
            }
        }
    }

    /** 仅切换 enabled */
    private fun updateChipsEnabled(isChecked: Boolean) {
        // Runs on every checked-flag change: true disables all chips, false enables them.
        binding.cgWords.forEach { view ->
            view.isEnabled = !isChecked
        }
    }

    private fun updateAdapter(list: List<String>) {
        // Hands the photo paths to the pager adapter; no notify call is made here.
        chipAdapter.photoFiles = list
    }

    private fun beginTransition() {
        TransitionManager.beginDelayedTransition(binding.llContainer)
    }

    fun markGuideShown() {
        guideShow = 1
    }

    companion object {
        /**
         * Preference key for the guide flag. Changing it makes the guide show again for users who
         * dismissed it.
         */
        private const val GUIDE_SHOWN_KEY = "200001"
    }
}
