/*
 * Builds two pickers, one for a time and one for a list of options, each inflated from a custom
 * layout with Cancel, Confirm and title views. Both methods wire these views in the builder's
 * layout callback. Both return the built view without showing it. Confirm submits and then
 * dismisses, while Cancel only dismisses.
 */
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
     * @return TimePickerView
     */
    fun showTimePicker(
        activity: ReviewPlanEditActivity?, title: String, listener: DateClickListener?
    ): TimePickerView {
        // tpv starts as null so the click lambdas can refer to it before build() returns. The
        // lambdas run only on a later tap, when tpv already holds the built view.
        var tpv: TimePickerView? = null
        // activity must be non-null despite its nullable type, because the theme colour is read
        // through activity!! and that throws otherwise.
        tpv = TimePickerBuilder(activity, listener).setCustomLayout(R.layout.layout_time_picker_view_title) {
            val btnCancel = it.findViewById<TextView>(R.id.btnCancel)
            btnCancel.setOnClickListener { _ -> tpv?.dismiss() }
            val btnSubmit = it.findViewById<TextView>(R.id.btnSubmit)
            // notifySubmit runs before dismiss, so the selection is submitted before the view
            // closes. The Cancel button never submits.
            btnSubmit.setOnClickListener { _ ->
                tpv?.notifySubmit()
                tpv?.dismiss()
            }
            val tvTitle = it.findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = title
        }.disableClickable().setColor(ContextCompat.getColor(activity!!, R.color.theme_review_select)).setScale().setAnchorGravity()
            .build()
        return tpv!!
    }

    /**
     * 选择器
     * @param context Context?
     * @param title String
     * @param listener BookVersionSelectListener?
     * @return OptionsPickerView
     */
    fun showOptionsPicker(
        context: Context?, title: String, listener: BookVersionSelectListener?
    ): OptionsPickerView<String> {
        var pvOptions: OptionsPickerView<String>? = null
        // pvOptions is captured the same way. Confirm runs notifySubmit() before dismiss(), and Cancel runs only
        // dismiss().
        pvOptions = OptionsPickerBuilder(context, listener).setCustomLayout(R.layout.layout_picker_view_title) {
            val tvCancel = it.findViewById<TextView>(R.id.tv_cancle)
            tvCancel.setOnClickListener { _ -> pvOptions?.dismiss() }
            val tvConfirm = it.findViewById<TextView>(R.id.tv_confirm)
            tvConfirm.setOnClickListener { _ ->
                pvOptions?.notifySubmit()
                pvOptions?.dismiss()
            }
            val tvTitle = it.findViewById<TextView>(R.id.picker_title)
            tvTitle.text = title
        }.disableClickable().setScale().disableCyclic().setAnchorGravity().build()
        // Unlike showTimePicker, no theme colour is set here, so context is never dereferenced
        // with !! in this method.
        return pvOptions!!
    }
}
