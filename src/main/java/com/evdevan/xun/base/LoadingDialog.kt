/*
 * A dialog that shows a progress indicator with an optional message and can switch in place to a
 * success or failure icon that closes itself. Builder collects the options, inflates the layout
 * and applies the cancel flags. showFailPrompt and showSuccessPrompt then look up views by id, so
 * they need a dialog whose content came from Builder.create.
 */
package com.evdevan.xun.base

import android.content.Context
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.pribefen.ads.chanel.bd.R

class LoadingDialog : Dialog {
    /**
     * A null context fails the non-null assertion when the dialog is constructed.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId)

    private fun showStatePrompt(message: String, @DrawableRes stateResId: Int) {
        findViewById<View>(R.id.progress).visibility = View.GONE
        val ivStateIcon = findViewById<ImageView>(R.id.iv_state_icon)
        ivStateIcon.visibility = View.VISIBLE
        ivStateIcon.setImageResource(stateResId)
        val tvMessage = findViewById<TextView>(R.id.tv_message)
        tvMessage.text = message
        // Posted on the icon view, so the dialog dismisses itself 2500 ms after the prompt
        // appears.
        ivStateIcon.postDelayed({ dismiss() }, 2500L)
    }

    fun showFailPrompt(message: String) {
        showStatePrompt(message, R.drawable.ic_error)
    }

    fun showSuccessPrompt(message: String) {
        showStatePrompt(message, R.drawable.ic_success)
    }

    class Builder(private val context: Context) {
        /**
         * Defaults: the message is shown, and neither a back press nor an outside touch cancels
         * the dialog.
         */
        private var isShowMessage = true
        private var message: String? = null
        private var isCancelable = false
        private var isCancelOutside = false

        /**
         * 设置提示信息
         *
         * @param message 消息
         */
        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        /**
         * 设置是否显示提示消息
         *
         * @param isShowMessage 是否显示
         */
        fun setShowMessage(isShowMessage: Boolean): Builder {
            this.isShowMessage = isShowMessage
            return this
        }

        /**
         * 设置是否可以按返回键取消
         */
        fun setCancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }

        /**
         * 设置是否可以点击外部取消
         */
        fun setCancelOutside(isCancelOutside: Boolean): Builder {
            this.isCancelOutside = isCancelOutside
            return this
        }

        /**
         * 创建自定义加载提示框
         */
        fun create(): LoadingDialog {
            val inflater = LayoutInflater.from(context)
            // Inflated without a parent, so layout_ attributes on the root element are ignored.
            val view = inflater.inflate(R.layout.loading_dialog_layout, null)
            val loadingDialog = LoadingDialog(context, R.style.LoadingDialogTheme)
            val tipTextView = view.findViewById<TextView>(R.id.tv_message)
            // When the message is shown, a null message leaves the text view empty; when it is
            // hidden, the view is removed from the layout.
            if (isShowMessage) {
                tipTextView.text = message
            } else {
                tipTextView.visibility = View.GONE
            }
            loadingDialog.setContentView(view)
            loadingDialog.setCancelable(isCancelable)
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside)
            return loadingDialog
        }
    }
}
