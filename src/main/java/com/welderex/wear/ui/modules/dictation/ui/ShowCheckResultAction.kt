/*
 * Builds a single-button dialog from string resources, sets FinishClickCallback as its listener,
 * and shows it on the activity's fragment manager.
 */
package com.welderex.wear.ui.modules.dictation.ui

import androidx.core.os.bundleOf
import com.welderex.wear.CommonIosDialogFragment
import com.welderex.wear.R

// 显示听写检查结果弹窗，点击按钮后关闭页面
internal class ShowCheckResultAction(
    private val activity: DictationCheckActivity,
    private val uwids: List<String>,
) : () -> Unit {
    override fun invoke() {
        val dictationCheckUncorrected = activity.supportFragmentManager

        val title = activity.getString(R.string.dictation_check_finish)
        // The number of chosen uwids picks the message. Three ids format
        // dictation_check_msg_format with 3, and an empty list shows dictation_check_all_correct
        // instead.
        val content = if (uwids.isNotEmpty()) activity.getString(
            R.string.dictation_check_msg_format, uwids.size
        ) else activity.getString(R.string.dictation_check_all_correct)
        val clickCallback = FinishClickCallback(activity)
        val dialog = CommonIosDialogFragment()
        dialog.arguments = bundleOf(
            "extra_title" to title,
            "extra_content" to content,
            "extra_single_btn" to true
        )
        dialog.resultListener = clickCallback
        // The fragment is tagged with the title followed by "-CommonIosDialog".
        dialog.show(dictationCheckUncorrected, title + "-CommonIosDialog")
    }
}
