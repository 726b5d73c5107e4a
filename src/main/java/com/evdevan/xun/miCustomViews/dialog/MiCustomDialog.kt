/*
 * Defines the show/dismiss contract, a click listener and a Builder for a bottom list selector.
 * The Builder gathers options in private fields through setters that return the Builder. create()
 * hands these options to a new BottomSelectorDialog and routes its item, cancel and confirm
 * callbacks to the one OnClickListener. Calling setType after setItemLayout discards the custom
 * layout, because setType rewrites itemLayout.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.xun.R

/**
 * What callers hold of a built dialog (Builder.create() gives a BottomSelectorDialog).
 */
abstract class MiCustomDialog {

    abstract fun show()

    abstract fun dismiss()

    /**
     * Every method has an empty default body, so an implementation overrides only the events it
     * cares about.
     */
    interface OnClickListener {
        fun onLeftClick() {}
        fun onItemClick(item: Any) {}
        fun onRightClick(){}
    }

    class Builder(context: Context) {

        /**
         * The cast runs when the Builder is constructed, so any context that is not an
         * AppCompatActivity throws a ClassCastException at once.
         */
        private val activity: AppCompatActivity = context as AppCompatActivity

        /** 标题 **/
        private var title: String? = ""

        /**标题text**/
        private var tvContent: CharSequence? = null

        /**列表类型，若是选择会有不同样式**/
        private var type: BottomSelectorDialog.TYPE = BottomSelectorDialog.TYPE.TYPE_NOR

        /** 列表项布局 **/
        private var itemLayout: Int = if (type == BottomSelectorDialog.TYPE.TYPE_SEL) R.layout.item_bottom_check else R.layout.item_bottom_map

        /**TvContent是否居中**/
        private var tvIsCenter: Boolean = true

        /**是否取消选择效果**/
        private var isReversSel: Boolean = false

        /**BottomSelectorDialog item点击监听**/
        private var clickListener: OnClickListener? = null

        /** 列表数据 */
        private var data: MutableList<Any> = ArrayList()

        /** item分隔线 */
        private var itemDecoration: RecyclerView.ItemDecoration? = null

        /** 列表布局管理 **/
        private var layoutManager: RecyclerView.LayoutManager? = null

        /**触屏外取消dialog**/
        private var touchOutsideCancel: Boolean = true

        /**是否展示底部按钮**/
        private var showBottom: Boolean = true

        /**标题字体大小**/
        private var textSize: Float = 16f
        /**
         * Button labels, passed to create() as rightText and leftText. Null is accepted and
         * forwarded as it is.
         */
        private var rightText: String? = "确定"
        private var leftText: String? = "取消"

        /**是否仅显示底部按钮**/
        private var onlyBotton: Boolean = false
        /**
         * Both flags are only stored here and forwarded by create().
         */
        private var isRightHide: Boolean = false
        private var isRightWarnStyle: Boolean = false

        /**
         * 标题 **/
        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        /** 标题 **/
        fun setTvContent(tvContent: String?): Builder {
            this.tvContent = tvContent
            return this
        }

        /** 标题 **/
        fun setTvContent(tvContent: CharSequence?): Builder {
            // Stores the value in the same field as the String overload, so styled text can reach
            // the dialog unchanged.
            this.tvContent = tvContent
            return this
        }

        /** 列表项布局 **/
        fun setItemLayout(itemLayout: Int): Builder {
            // Survives only if setType is not called afterwards.
            this.itemLayout = itemLayout
            return this
        }

        /** 列表类型，同时更新列表项布局 **/
        fun setType(type: BottomSelectorDialog.TYPE): Builder {
            this.type = type
            // Keeps itemLayout in step with type. The initial layout is chosen while type is still
            // TYPE_NOR, so it is always item_bottom_map until setType runs.
            this.itemLayout = if (type == BottomSelectorDialog.TYPE.TYPE_SEL) R.layout.item_bottom_check else R.layout.item_bottom_map

            return this
        }

        /** Tv是否居中 **/
        fun setTvIsCenter(tvIsCenter: Boolean): Builder {
            this.tvIsCenter = tvIsCenter

            return this
        }

        /** item点击监听 **/
        fun setClickListener(clickListener: OnClickListener?): Builder {
            this.clickListener = clickListener
            return this
        }

        /** 是否取消选择效果**/
        fun setIsReversSel(isReversSel: Boolean): Builder {
            this.isReversSel = isReversSel
            return this
        }

        /** 列表数据 */
        fun setData(list: List<Any>?): Builder {
            // Keeps the caller's own list object rather than a copy, so changes made to it before
            // create() reach the dialog.
            this.data = list as MutableList<Any>
            return this
        }

        /** item分隔线 */
        fun setItemDecoration(itemDecoration: RecyclerView.ItemDecoration?): Builder {
            this.itemDecoration = itemDecoration
            return this
        }

        /** 列表布局管理 **/
        fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?): Builder {
            this.layoutManager = layoutManager
            return this
        }

        /**触屏外取消dialog**/
        fun setTouchOutsideCancel(touchOutsideCancel: Boolean): Builder {
            this.touchOutsideCancel = touchOutsideCancel
            return this
        }

        /**显示底部按钮**/
        fun setShowBottom(showBottom: Boolean): Builder {
            this.showBottom = showBottom
            return this
        }

        /**是否仅显示底部按钮**/
        fun setOnlyBotton(onlyBotton: Boolean): Builder {
            this.onlyBotton = onlyBotton
            return this
        }

        /**设置标题字体大小**/
        fun setTextSize(textSize: Float): Builder {
            this.textSize = textSize
            return this
        }

        fun setRightText(rightText: String?): Builder {
            this.rightText = rightText
            return this
        }

        fun setLeftText(leftText: String?): Builder {
            this.leftText = leftText
            return this
        }

        fun setIsRightHide(isRightHide: Boolean) : Builder{
            this.isRightHide = isRightHide
            return this
        }

        /**设置confirm是否是警告样式**/
        fun setRightWarnStyle(isWarnStyle: Boolean): Builder {
            this.isRightWarnStyle = isWarnStyle
            return this
        }

        /**
         * 创建列表选择器
         */
        fun create(): BottomSelectorDialog<Any> {
            // The arguments are positional up to isRightWarnStyle, so their order must match
            // BottomSelectorDialog's parameter order. Swapping two same-typed values, such as the
            // booleans, would still compile.
            val dialog = BottomSelectorDialog<Any>(activity, title, type, itemLayout, showBottom, onlyBotton, tvContent, tvIsCenter, isReversSel, rightText, leftText, textSize, isRightHide, touchOutsideCancel, layoutManager, itemDecoration, isRightWarnStyle = isRightWarnStyle)
            dialog.setItemCallback {
                // The lambda reads clickListener when an event happens, not at creation. A later
                // setClickListener on this Builder therefore redirects dialogs it has already
                // created, and a null listener silently ignores clicks.
                clickListener?.onItemClick(it)
            }
            dialog.setCancelCallback {
                clickListener?.onLeftClick()
            }

            dialog.setConfirmCallback{
                clickListener?.onRightClick()
            }

            // Called after the callbacks are wired, with whatever list the Builder holds at this
            // moment.
            dialog.setData(data)
            return dialog
        }
    }

}
