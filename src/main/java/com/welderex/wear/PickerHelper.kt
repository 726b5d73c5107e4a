package com.welderex.wear

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welderex.wear.ui.modules.review.activity.ReviewPlanEditActivity

/**
 * 选择弹框Helper
 */

object PickerHelper {


    /**
     *  时间选择弹框
     * @param activity ReviewPlanEditActivity?
     * @param title String
     * @param listener DateClickListener?
     * @return MarkerOverlay
     */
    fun showTimePicker(
        activity: ReviewPlanEditActivity?, title: String, listener: DateClickListener?
    ): MarkerOverlay {
        // Declared before the build so the button listeners can capture it. They run only on
        // click, after the assignment below has finished.
        var tpv: MarkerOverlay? = null
        tpv = MapOptionsBuilder(activity, listener).b(R.layout.layout_time_picker_view_title) {
            val btnCancel = it.findViewById<TextView>(R.id.btnCancel)
            btnCancel.setOnClickListener { _ -> tpv?.b() }
            val btnSubmit = it.findViewById<TextView>(R.id.btnSubmit)
            btnSubmit.setOnClickListener { _ ->
                tpv?.n()
                tpv?.b()
            }
            val tvTitle = it.findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = title
        }.e().a(ContextCompat.getColor(activity!!, R.color.theme_review_select)).f().d()
            .c()
        return tpv!!
    }

    /**
     * 选择器
     * @param context Context?
     * @param title String
     * @param listener BookVersionSelectListener?
     * @return OptionsPickerView?
     */
    fun showOptionsPicker(
        context: Context?, title: String, listener: BookVersionSelectListener?
    ): OptionsPickerView? {
        var pvOptions: OptionsPickerView? = null
        // pvOptions is captured the same way. Confirm runs o() before b(), and Cancel runs only
        // b().
        pvOptions = OptionsPickerBuilder(context, listener).a(R.layout.layout_picker_view_title) {
            val tvCancel = it.findViewById<TextView>(R.id.tv_cancle)
            tvCancel.setOnClickListener { _ -> pvOptions?.b() }
            val tvConfirm = it.findViewById<TextView>(R.id.tv_confirm)
            tvConfirm.setOnClickListener { _ ->
                pvOptions?.o()
                pvOptions?.b()
            }
            val tvTitle = it.findViewById<TextView>(R.id.picker_title)
            tvTitle.text = title
        }.e().f().c().d().b()
        return pvOptions
    }
}
