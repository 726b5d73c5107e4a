/*
 * Builds and shows a bottom-sheet confirmation dialog with an optional title, a body made from a
 * single string or a numbered list, an optional hint, and two buttons. The nested Builder collects
 * settings, with both button labels defaulting to string resources, and create() passes them to
 * the constructor. The init block inflates the layout, binds the views, fills the text, wires the
 * buttons, and then sizes the window. Each button calls its optional listener and then dismisses
 * the dialog. Body and hint alignment is decided in a posted callback because it depends on the
 * body's rendered line count.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welderex.wear.DialogClickListener
import com.evdevan.xun.R

/**
 * Any null color or background parameter is replaced in setupButtons by a fixed default, so
 * callers only pass the values they want to override.
 */
class TransferAdminDialog(
    context: Context,
    private val title: String? = null,
    private val content: String? = null,
    private val contentList: List<String>? = null,
    private val hint: String? = null,
    private val bottomButtonText: String,
    private val bottomClickListener: DialogClickListener?,
    private val bottomButtonTextColor: Int? = null,
    private val bottomButtonBackgroundResource: Int? = null,
    private val topButtonText: String,
    private val topRightClickListener: DialogClickListener?,
    private val topButtonTextColor: Int? = null,
    private val topButtonBackgroundResource: Int? = null
) : BottomSheetDialog(context, R.style.BottomSheetDialogTheme) {
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvHint: TextView
    private lateinit var btnCancel: Button
    private lateinit var btnConfirm: Button

    /**
     * Listeners start as null, so a button that is never configured only dismisses the dialog when
     * clicked.
     */
    class Builder(private val context: Context) {
        private var title: String? = null
        private var content: String? = null
        private var contentList: List<String>? = null
        private var hint: String? = null
        private var bottomButtonText: String = context.getString(R.string.cancel)
        private var bottomClickListener: DialogClickListener? = null
        private var bottomButtonTextColor: Int? = null
        private var bottomButtonBackgroundResource: Int? = null
        private var topButtonText: String = context.getString(R.string.confirm_revoke)
        private var topRightClickListener: DialogClickListener? = null
        private var topButtonTextColor: Int? = null
        private var topButtonBackgroundResource: Int? = null

        fun setTitle(title: String?) = apply { this.title = title }
        fun setContent(content: String?) = apply { this.content = content }
        fun setContentList(contentList: List<String>?) = apply {
            this.contentList = contentList
        }
        fun setHint(hint: String?) = apply { this.hint = hint }
        fun setBottomButton(text: String, listener: DialogClickListener?) = apply {
            this.bottomButtonText = text
            this.bottomClickListener = listener
        }
        fun setTopButton(text: String, listener: DialogClickListener?) = apply {
            this.topButtonText = text
            this.topRightClickListener = listener
        }

        fun setBottomButtonTextColor(color: Int) = apply { this.bottomButtonTextColor = color }

        fun setBottomButtonBackgroundResource(resourceId: Int) =
            apply { this.bottomButtonBackgroundResource = resourceId }

        fun setTopButtonTextColor(color: Int) = apply { this.topButtonTextColor = color }

        fun setTopButtonBackgroundResource(resourceId: Int) =
            apply { this.topButtonBackgroundResource = resourceId }

        fun create(): TransferAdminDialog {
            return TransferAdminDialog(
                context = context,
                title = title,
                content = content,
                contentList = contentList,
                hint = hint,
                bottomButtonText = bottomButtonText,
                bottomClickListener = bottomClickListener,
                bottomButtonTextColor = bottomButtonTextColor,
                bottomButtonBackgroundResource = bottomButtonBackgroundResource,
                topButtonText = topButtonText,
                topRightClickListener = topRightClickListener,
                topButtonTextColor = topButtonTextColor,
                topButtonBackgroundResource = topButtonBackgroundResource
            )
        }
    }

    /**
     * The order matters: setContentView must run before initViews because findViewById only finds
     * views in the inflated layout, and the lateinit views must be bound before setupContent or
     * setupButtons reads them.
     */
    init {
        setContentView(R.layout.dialog_transfer_admin)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        initViews()
        setupContent()
        setupButtons()
        setupWindow()
    }

    private fun initViews() {
        // The !! makes construction throw immediately if the layout lacks any of these ids, rather
        // than failing later on an unset lateinit field.
        tvTitle = findViewById(R.id.title)!!
        tvContent = findViewById(R.id.content)!!
        tvHint = findViewById(R.id.hint)!!
        btnCancel = findViewById(R.id.cancel)!!
        btnConfirm = findViewById(R.id.sended)!!
    }

    private fun setupButtons() {
        btnCancel.text = bottomButtonText
        // The listener receives the clicked view, and the dialog is dismissed whether or not a
        // listener is set.
        btnCancel.setOnClickListener {
            bottomClickListener?.onClick(it)
            dismiss()
        }
        // let returns Unit, which is non-null, so the elvis fallback runs only when no custom
        // color was supplied.
        bottomButtonTextColor?.let { btnCancel.setTextColor(it) }
            ?: btnCancel.setTextColor(Color.parseColor("#CC000000"))
        bottomButtonBackgroundResource?.let {
            btnCancel.setBackgroundResource(it)
        } ?: btnCancel.setBackgroundResource(R.drawable.shape_quest_bg)
        btnConfirm.text = topButtonText
        btnConfirm.setOnClickListener {
            topRightClickListener?.onClick(it)
            dismiss()
        }
        topButtonTextColor?.let { btnConfirm.setTextColor(it) }
            ?: btnConfirm.setTextColor(Color.parseColor("#F30018"))
        // 确认按钮
        topButtonBackgroundResource?.let {
            btnConfirm.setBackgroundResource(it)
        } ?: btnConfirm.setBackgroundResource(R.drawable.shape_quest_bg)
    }

    private fun setupContent() {
        // 标题处理
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }

        // 内容处理
        if (!TextUtils.isEmpty(content) || !contentList.isNullOrEmpty()) {
            // When both contentList and content are given, the list wins and content is ignored.
            tvContent.visibility = View.VISIBLE
            val list = contentList
            if (!list.isNullOrEmpty()) {
                val sb = StringBuilder()
                list.forEachIndexed { index, item ->
                    val num = index + 1
                    // For example, ["a", "b"] becomes "1、a\n2、b". A single item gets no number,
                    // and its full-width semicolons are stripped, so ["x；"] becomes "x".
                    if (list.size > 1) {
                        sb.append("$num、$item")
                    } else {
                        sb.append(item.replace("；", ""))
                    }
                    // The newline goes only between items, so the text never ends with a trailing
                    // line break.
                    if (index < list.size - 1) sb.append("\n")
                }
                tvContent.text = sb.toString()
            } else if (!TextUtils.isEmpty(content)) {
                tvContent.text = content
            }
            // 调用 post 以确保在视图布局完成后执行逻辑
            tvContent.post {
                // A body that wraps to two or more lines is start-aligned, and a one-line body is
                // centered.
                val isMultiline = tvContent.lineCount > 1
                val gravity = if (isMultiline) {
                    Gravity.START or Gravity.CENTER_VERTICAL
                } else {
                    Gravity.CENTER
                }
                tvContent.gravity = gravity

                // 如果 hint 存在，则根据 content 是否多行，来调整 hint 的对齐方式
                if (tvHint.visibility == View.VISIBLE) {
                    // This reads the hint visibility set later in setupContent. The posted block
                    // runs only after setupContent has returned, so the check sees the final hint
                    // state.
                    if (isMultiline) {
                        // 如果 content 是多行，hint 左对齐
                        tvHint.gravity = Gravity.START
                    } else {
                        // 如果 content 是单行，hint 居中
                        tvHint.gravity = Gravity.CENTER
                    }
                }
            }
        } else {
            // Nothing is posted in this branch, so when the body is hidden the hint keeps the
            // gravity defined in the layout.
            tvContent.visibility = View.GONE
        }

        // 提示处理
        if (!hint.isNullOrEmpty()) {
            tvHint.text = hint
            tvHint.visibility = View.VISIBLE
        } else {
            tvHint.visibility = View.GONE
        }
    }

    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Assigning attributes back to the window is what applies the edited params. The sheet
            // wraps its content in both directions and sits at the bottom of the screen.
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
        }
    }
}
