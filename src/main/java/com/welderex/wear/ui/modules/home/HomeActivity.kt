/*
 * Home screen that redraws book reports, dictation results and the selected book's progress from
 * four LiveData streams of StudyReportViewModel. onResume calls syncData, and each value on
 * syncTimeLiveData reloads all three data sets, which come back through the observers.
 * initListeners closes the screen when no serial is stored and otherwise verifies it. It then
 * opens a pending dictation once and starts stats reporting. The small Function classes in this
 * package carry the list and link click actions.
 */
package com.welderex.wear.ui.modules.home

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import com.welderex.wear.BaseBindingActivity
import com.welderex.wear.DictationResultAdapter
import com.welderex.wear.CloudClient
import com.welderex.wear.WelderexStats
import com.welderex.wear.HomeBinding
import com.welderex.wear.PrefDelegate
import com.welderex.wear.ProgressCalculator
import com.welderex.wear.R
import com.welderex.wear.ReviewPlan
import com.welderex.wear.StudyReportAdapter
import com.welderex.wear.StudyReportViewModel
import com.welderex.wear.base.binding.click
import com.welderex.wear.base.utils.WelderexAppEnvApi
import com.welderex.wear.hide
import com.welderex.wear.pojo.StudyReportInfo
import com.welderex.wear.ui.modules.dictation.ui.DictationCheckActivity
import com.welderex.wear.ui.modules.review.activity.MemorizeSelectActivity
import com.welderex.wear.ui.modules.review.activity.ReviewPlanEditActivity

class HomeActivity : BaseBindingActivity<StudyReportViewModel, HomeBinding>() {
    /**
     * 序列号
     */
    private val snSp by PrefDelegate("001", "")

    /**
     * 需要直接打开的听写 id
     */
    private var directDictationId by PrefDelegate("002", "")

    /**
     * Public so that MoreReportClick can read its item count. Clicking a report opens its details
     * through OpenReportDetails.
     */
    val bookListAdapter by lazy {
        StudyReportAdapter(this, false).also {
            it.itemClickListener =
                OpenReportDetails(
                    this
                )
        }
    }

    private val reportAdapter by lazy { DictationResultAdapter(this).also { it.listener =
        OpenDictationCheck(
            this
        )
    } }

    override fun initView() {
        viewModel.studyReportsLiveData.observe(this) { showBookList(it) }
        viewModel.dictationResultsLiveData.observe(this) { showReports(it) }
        viewModel.selectedBookLiveData.observe(this) { showBookProgress(it) }
        // Any new sync time value triggers a reload of reports, dictation results and book stats.
        viewModel.syncTimeLiveData.observe(this) { reloadData(it) }
    }

    private fun reloadData(time: String) {
        viewModel.loadStudyReports()
        viewModel.loadDictationResults()
        viewModel.refreshBookStats()
    }

    private fun showReports(reportList: List<Any>) {
        reportAdapter.list = reportList
        // Marks the include as empty when the list has no items.
        binding.reportListInclude.setEmpty(reportList.isEmpty())
    }

    override fun initData() {
        binding.apply {
            vm = viewModel

            titleBar.setTitle(getString(R.string.home_major_title))

            titleBar.ivBack.click { finish() }
            includeDataCenter.viewMore.click {
                startActivity(Intent(this@HomeActivity, MemorizeSelectActivity::class.java))
            }

            includeDataCenter.clReviewRoot.click {
                val intent = Intent(this@HomeActivity, ReviewPlanEditActivity::class.java)
                // This is null when no book has been selected yet, and the extra is then passed
                // along as null.
                val bookId = viewModel.selectedBookLiveData.value?.indexkey
                intent.putExtra("extra_book_id", bookId)
                startActivity(intent)
            }

            includeAddBook.cvBooksContent.click {
                startActivity(Intent(this@HomeActivity, MemorizeSelectActivity::class.java))
            }

            familiarButton.click {
                startActivity(Intent(this@HomeActivity, FamiliarQuickActivity::class.java))
            }

            refreshView.click {
                // Reruns the startup steps: re-verifies the serial, opens any pending dictation
                // and starts stats reporting again.
                initListeners()
            }
            bookListInclude.recyclerView.adapter = bookListAdapter

            // The more link only navigates when the book list has items; see MoreReportClick.
            bookListInclude.more.click(
                MoreReportClick(
                    this@HomeActivity
                )
            )

            reportListInclude.recyclerView.adapter = reportAdapter
        }
    }

    /**
     * An empty serial calls finish, but the pending-dictation and stats steps below still run in
     * the same call.
     */
    override fun initListeners() {
        val sn = snSp
        if (sn.isEmpty()) {
            finish()
        } else viewModel.retryVerify(sn)
        //是否需要直接开始听写
        val id = directDictationId
        // The id is cleared after launching, so the dictation opens only once and not on every
        // later call of initListeners.
        if (!id.isNullOrEmpty()) {
            startActivity(Intent(this, DictationCheckActivity::class.java).apply {
                putExtras(bundleOf("extra_dictation_id" to directDictationId))
            })
            //这个id用过了，就清空
            directDictationId = ""

        }
        // 打点：启动日志上报
        WelderexStats.getInstance().start(
            applicationContext,
            CloudClient::uploadClientLog, ClientIdTask.instance, ChannelTask.instance
        )
    }

    override fun onResume() {
        super.onResume()
        // Syncs on every return to the screen. The reload itself happens only when
        // syncTimeLiveData emits.
        viewModel.syncData()
        // 同步打点
        WelderexStats.getInstance().onResume()
    }

    private fun showBookList(bookList: List<StudyReportInfo>) {
        bookListAdapter.list = bookList
        binding.bookListInclude.setEmpty(bookList.isEmpty())
        // 动态设置更多入口的箭头
        val isNotEmpty = bookList.isNotEmpty()
        binding.bookListInclude.more.apply {
            // With items, the more entry gets a right arrow. With none, only the leading icon is
            // kept, matching MoreReportClick doing nothing on an empty list.
            if (isNotEmpty) {
                setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_study_xqbg,
                    0,
                    R.drawable.right_arrow_32,
                    0
                )
            }else{
                setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_study_xqbg,
                    0,
                    0,
                    0
                )
            }
        }
    }

    /**
     * Any emitted plan hides the add-book card and shows the review block. The texts are filled
     * only when currentBook is non-null; otherwise they are left as they were.
     */
    private fun showBookProgress(plan: ReviewPlan) {
        binding.includeAddBook.cvBooksContent.hide()
        binding.includeDataCenter.clReviewRoot.visibility = View.VISIBLE
        viewModel.currentBook?.let { book ->
            binding.includeDataCenter.apply {
                // Falls back to name when booktitle is null.
                bookTitle = book.booktitle ?: book.name
                val curCompletionCount = plan.limit
                val maxCompletionCount = book.wordCount
                // progressPercent shows the raw plan limit. progressText is what
                // ProgressCalculator derives from that limit and the book's wordCount.
                progressPercent = curCompletionCount.toString()
                progressText = ProgressCalculator.calculate(curCompletionCount, maxCompletionCount)
                // 单词数量
                wordCount = book.wordCount.toString()
                learningCount = book.learningCount.toString()
                // 已经掌握数量
                masteredCount = book.masterdCount.toString()
                todayReviewCount = book.todayReviewCount.toString()
            }
        }
    }

    override fun bindLayoutId2() = R.layout.activity_memorize_home
}

/**
 * Singleton provider handed to WelderexStats. It returns an empty string when clientId is null.
 */
internal class ClientIdTask private constructor() : Function0<String> {
    override fun invoke() = WelderexAppEnvApi.clientId.orEmpty()

    companion object {
        val instance: ClientIdTask = ClientIdTask()
    }
}

/**
 * Singleton provider that returns the current channel on each invoke.
 */
internal class ChannelTask private constructor() : Function0<String> {
    override fun invoke() = WelderexAppEnvApi.channel

    companion object {
        val instance: ChannelTask = ChannelTask()
    }
}
