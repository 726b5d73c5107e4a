/*
 * Click listener for dictation result items. It opens DictationCheckActivity with the report id
 * under extra_dictation_id, the same key HomeActivity uses for a pending dictation.
 */
package com.welderex.wear.ui.modules.home

import android.content.Intent
import androidx.core.os.bundleOf
import com.welderex.wear.ui.modules.dictation.ui.DictationCheckActivity

internal class OpenDictationCheck constructor(private val activity: HomeActivity) :
    Function1<@ParameterName(name = "reportId") String, Unit> {
    override fun invoke(reportId: String) {
        activity.startActivity(Intent(activity, DictationCheckActivity::class.java).apply {
            putExtras(
                bundleOf("extra_dictation_id" to (reportId))
            )
        })
    }
}
