/*
 * Binds each StudyReportInfo into a report row and applies one shared selectable flag to every
 * row. A tap on the row's button passes that row's report to the listener.
 */
package com.welderex.wear

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.welderex.wear.base.adapters.SimpleBaseBindingAdapter
import com.welderex.wear.base.binding.click
import com.welderex.wear.pojo.StudyReportInfo

class StudyReportAdapter(context: BaseBindingActivity<*, *>, private val selectable: Boolean) : SimpleBaseBindingAdapter<StudyReportInfo, StudyReportItemBinding>(context, R.layout.layout_study_report_item) {
    /**
     * Stays null until a caller sets it, and taps are ignored until then.
     */
    var itemClickListener: ((StudyReportInfo) -> Unit)? = null
    
    override fun onSimpleBindItem(binding: StudyReportItemBinding, item: StudyReportInfo, holder: RecyclerView.ViewHolder) {
        val studyReportItemBinding = binding as StudyReportItemBinding
        val studyReport = item as StudyReportInfo
        studyReportItemBinding.setInfo(studyReport)
        studyReportItemBinding.setSelectable(selectable)
        studyReportItemBinding.itemButton.click {
            itemClickListener?.invoke(studyReport)
        }
    }
}
