/*
 * A dialog result listener that closes the activity and ignores the Int it receives.
 */
package com.welderex.wear.ui.modules.dictation.ui

internal class FinishClickCallback(private val activity: DictationCheckActivity) : (Int) -> Unit {
    override fun invoke(p: Int) {
        activity.finish()
    }
}
