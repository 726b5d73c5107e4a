/*
 * Collects the options for a bottom selector dialog through chained setters, each of which returns
 * the same Builder. create() then passes every option to the XunBottomSelectorDialog constructor,
 * connects the dialog's item, cancel and confirm callbacks to one OnClickListener, and hands over
 * the data list. Call setType before setItemLayout, because setType resets the item layout.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.xun.R

/**
 * Holds only nested types and has no state or methods of its own.
 */
class XunMiCustomDialog {
    /**
     * Every method has an empty default body, so an implementation overrides only the clicks it
     * cares about; create() routes item, cancel and confirm events to onItemClick, onLeftClick and
     * onRightClick.
     */
    interface OnClickListener{
        fun onLeftClick(){}
        fun onRightClick(){}
        fun onItemClick(item:Any){}
    }

    class Builder(context: Context) {
        /**
         * The cast throws ClassCastException unless the context is an AppCompatActivity, so the
         * builder cannot be built from an application or service context.
         */
        private val activity = context as AppCompatActivity
        private var title:String?="" //主题
        private var type:XunBottomSelectorDialog.TYPE=XunBottomSelectorDialog.TYPE.TYPE_NOR//底部弹窗类型
        private var onlyBotton =false//没有上方主题，按钮
        private var isRightHide=false//右侧消失
        private var tvContent:CharSequence?=null//主题下内容
        private var tvIsCenter=true
        private var leftText:String?="取消"
        private var rightText:String?="确定"
        private var layoutManager:RecyclerView.LayoutManager?=null
        private var itemDecoration:RecyclerView.ItemDecoration?=null
        /**
         * Evaluated once while type still holds its default TYPE_NOR, so the starting layout is
         * always item_bottom_map; only setType recomputes it from the type.
         */
        private var itemLayout=if (type==XunBottomSelectorDialog.TYPE.TYPE_SEL) R.layout.item_bottom_check else R.layout.item_bottom_map
        private var textSize=16f
        private var touchOutsideCancel=true
        private var isReversSel=false//item选中时是否反色
        private var isRightWarnStyle=false//right是否警示样式
        private var showBottom=true//是否显示按钮区
        private var clickListener:OnClickListener?=null

        private var data:MutableList<Any> = mutableListOf()

        // 直接持有传入的列表，不做拷贝
        fun setData(data:List<Any>?) :Builder{
            // A null list is stored as an empty list.
            this.data= (data ?: mutableListOf()) as MutableList<Any>
            return this
        }

        fun setClickListener(clickListener:OnClickListener?):Builder{
            this.clickListener=clickListener
            return this
        }

        fun setIsReversSel(isReversSel:Boolean):Builder{
            this.isReversSel=isReversSel
            return this
        }

        fun setIsRightHide(isRightHide:Boolean):Builder{
            this.isRightHide=isRightHide
            return this
        }

        fun setItemDecoration(itemDecoration: RecyclerView.ItemDecoration?):Builder{
            this.itemDecoration=itemDecoration
            return this
        }

        fun setItemLayout( itemLayout:Int):Builder{
            this.itemLayout=itemLayout
            return this
        }

        fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?):Builder{
            this.layoutManager=layoutManager
            return this
        }

        fun setLeftText(leftText:String?):Builder{
            this.leftText=leftText
            return this
        }

        fun setOnlyBotton(onlyBotton:Boolean):Builder{
            this.onlyBotton=onlyBotton
            return this
        }

        fun setRightText(rightText:String?):Builder{
            this.rightText=rightText
            return this
        }

        fun  setRightWarnStyle( isWarnStyle:Boolean):Builder{
            this.isRightWarnStyle=isWarnStyle
            return this
        }

        fun setShowBottom(showBottom:Boolean):Builder{
            this.showBottom=showBottom
            return this
        }

        fun setTextSize(textSize:Float):Builder{
            this.textSize=textSize
            return this
        }

        fun setTitle(title:String?):Builder{
            this.title=title
            return this
        }

        fun setTouchOutsideCancel(touchOutsideCancel:Boolean):Builder{
            this.touchOutsideCancel=touchOutsideCancel
            return this
        }

        fun setTvContent(tvContent:String?):Builder{
            this.tvContent=tvContent
            return this
        }

        fun setTvIsCenter(tvIsCenter:Boolean):Builder{
            this.tvIsCenter=tvIsCenter
            return this
        }

        fun setType(type:XunBottomSelectorDialog.TYPE):Builder{
            this.type=type
            // This overwrites any layout given earlier to setItemLayout, so a custom layout
            // survives only if setItemLayout is called after setType.
            itemLayout=if (type==XunBottomSelectorDialog.TYPE.TYPE_SEL) R.layout.item_bottom_check else R.layout.item_bottom_map
            return this
        }
        /**
         * Both setTvContent overloads write the same field; create() passes tvContent?.toString(),
         * so the dialog receives a String and a null content stays null.
         */
        fun setTvContent(tvContent:CharSequence?):Builder{
            this.tvContent=tvContent
            return this
        }

        /**
         * Builds a new dialog from the fields' current values on every call, so one builder can
         * create several dialogs; each of them is handed the same data list object.
         */
        fun create():XunBottomSelectorDialog<Any> {
            return  XunBottomSelectorDialog<Any>(activity,title,type,itemLayout,showBottom,onlyBotton,tvContent?.toString(),tvIsCenter,isReversSel,rightText,leftText,textSize,isRightHide,touchOutsideCancel,layoutManager,itemDecoration,isRightWarnStyle = isRightWarnStyle).apply {
                // With no listener set, clickListener is null and each of these three callbacks
                // does nothing.
                setItemCallback { clickListener?.onItemClick(it) }
                setCancelCallback { clickListener?.onLeftClick() }
                setConfirmCallback { clickListener?.onRightClick() }
                setData(this@Builder.data)
            }
        }
    }

}
