/*
 * Opens one bottom-sheet dialog variant for each test button and writes each outcome back into
 * observable fields on TestDialogViewModel. Every click goes through onClick, which switches on
 * the clicked view's id. Each branch builds a fresh dialog, wires its callbacks to toasts or
 * view-model fields, and shows it. The only state carried across a dialog's lifetime is the
 * checkedItem and checkedSaved pair in the view model.
 */
package com.evdevan.test.dialog

import android.view.View
import android.widget.Toast
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.databinding.TestDialogActivityBinding
import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.views.RelationData

class TestDialogActivity : BaseMvvmActivity<TestDialogActivityBinding, TestDialogViewModel>(R.layout.test_dialog_activity) {

    /**
     * A null view gives a null id and an unlisted id matches no branch, so both clicks are
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_back -> {
                finish()
            }
            R.id.btn_dialog1 -> {
                // This is a confirm-style dialog with body text and a right button label. Confirm
                // and cancel each overwrite result1, so it always holds the last outcome.
                BottomSelectorDialog<String>(
                    this, "提示demo",
                    tvContent = "文字说明",
                    rightText = "是").also {
                    it.setConfirmCallback {
                        viewModel.result1.set("结果1")
                    }
                    it.setCancelCallback {
                        ToastUtil3.showToast(this, "取消弹窗")
                        viewModel.result1.set("取消弹窗")
                    }
                    it.show()
                }
            }
            R.id.btn_dialog2 -> {
                // Same selection-type dialog, but both outcomes go to viewModel.result instead of
                // result1.
                BottomSelectorDialog<String>(
                    this, "单选弹窗",
                    type = BottomSelectorDialog.TYPE.TYPE_SEL,
                    tvContent = "文字说明"
                ).also {
                    it.setConfirmCallback {
                        viewModel.result.set("结果2")
                    }
                    it.setCancelCallback {
                        ToastUtil3.showToast(this, "取消弹窗")
                        viewModel.result.set("取消弹窗")
                    }
                    it.show()
                }
            }
            // This branch is matched by a numeric id value, not by an R.id name.
            2131367317 -> {
                BottomSelectorDialog<String>(
                    this, "单选弹窗",
                    type = BottomSelectorDialog.TYPE.TYPE_SEL
                ).also {
                    // The current checkedItem is saved before the dialog opens, so the cancel
                    // callback can roll checkedItem back to this snapshot and undo any change made
                    // while the dialog was open.
                    viewModel.checkedSaved.set(viewModel.checkedItem.get())
                    // The inner it is the value the dialog passes to the check callback, not the
                    // dialog; it is stored in result2.
                    it.setCheckCallback {
                        viewModel.result2.set(it)
                    }
                    it.setCancelCallback {
                        ToastUtil3.showToast(this, "取消弹窗")
                        viewModel.checkedItem.set(viewModel.checkedSaved.get())
                        viewModel.result2.set("取消弹窗")
                    }
                    it.setData(viewModel.checkList)
                    it.show()
                }
            }
            R.id.btn_dialog3 -> {
                // The third and fourth arguments are positional here, unlike the named itemLayout
                // used in the later branch.
                BottomSelectorDialog<String>(
                    this, "地图弹窗",
                    BottomSelectorDialog.TYPE.TYPE_SEL,
                    2131559319,
                    false
                ).also {
                    // Matching uses contains, so any label that includes a map name takes that
                    // branch. For example, tapping "高德地图" toasts it, sets result3 to it, and the
                    // callback dismisses the dialog itself.
                    it.setItemCallback { item ->
                        LogUtil.e("item = $item")
                        when {
                            item.contains("百度地图") -> {
                                ToastUtil3.showToast(this, "百度地图")
                            }
                            item.contains("高德地图") -> {
                                ToastUtil3.showToast(this, "高德地图")
                            }
                            else -> {
                                ToastUtil3.showToast(this, item)
                            }
                        }
                        viewModel.result3.set(item)
                        it.dismiss()
                    }
                    it.setCancelCallback {
                        ToastUtil3.showToast(this, "取消弹窗")
                        viewModel.result3.set("取消弹窗")
                    }
                    it.setData(listOf("百度地图", "高德地图"))
                    it.show()
                }
            }
            R.id.btn_dialog5 -> {
                BottomSelectorDialog<String>(
                    this, "不再提示弹窗",
                    type = BottomSelectorDialog.TYPE.TYPE_SEL,
                    itemLayout = 2131559320,
                    tvContent = "文字说明",
                    isReversSel = true,
                    tvIsCenter = false
                ).also {
                    // The pick callback's second argument is ignored; only the checked flag is
                    // stored, as text such as "true", in result6.
                    it.setPickCallback { checked, _ ->
                        viewModel.result6.set(checked.toString())
                    }
                    it.setCancelCallback {
                        ToastUtil3.showToast(this, "取消弹窗")
                        viewModel.result6.set("取消弹窗")
                    }
                    it.setData(listOf("不再提示"))
                    it.show()
                }
            }
            R.id.btn_dialog7 -> {
                // This is a number-type edit dialog with a right-side icon. Confirm toasts the
                // entered text and dismisses, while tapping the icon fills the field with a fixed
                // string.
                BottomEditDialog(
                    this, "弹窗",

                    type = BottomEditDialog.TYPE.TYPE_NUM,
                    tvHint = "请输入",
                    rightDrawable = this.resources.getDrawable(R.drawable.notice_dialog_check_icon)).also {
                    it.setConfirmCallback { text ->
                        ToastUtil3.showToast(this, text)
                        it.dismiss()
                    }
                    it.setRightImgCallback {
                        it.setEditText("123123121")
                    }
                    it.show()
                }
            }
            R.id.btn_dialog8 -> {
                // The long text is only toasted, before the dialog opens, and is not passed to the
                // dialog.
                val text = "这是一个用户提示的文案，可能会超出TextView的范围，需要友好地换行。"
                ToastUtil3.showToast(this, text)
                BottomSelectorDialog<String>(
                    this, "弹窗",
                    type = BottomSelectorDialog.TYPE.TYPE_SEL).also {
                    it.setData(listOf("123", "321"))
                    it.setItemCallback { item ->
                        LogUtil.e(listOf("123", "321").indexOf(item).toString())
                        ToastUtil3.showToast(this, item)
                    }
                    it.setCheckCallback {
                        LogUtil.e(it)
                    }
                    it.show()
                }
            }
            R.id.btn_dialog9 -> {
                // This builds 12 parents labelled "1" to "12", each with its own list of 64
                // children "36" to "99" (36..99 inclusive), plus labels "时" and "分" and a second
                // list "11" and "66".
                PickViewSelectDialog(this, "title", "", ArrayList<RelationData>().also { parents ->
                    (1..12).forEach { pIndex ->
                        val children = ArrayList<String>().also { list ->
                            (36..99).forEach { cIndex ->
                                list.add(cIndex.toString())
                            }
                        }
                        parents.add(RelationData(pIndex.toString(), children))
                    }

                }, arrayListOf("时", "分"),arrayListOf("11","66"), object : PickViewSelectDialog.BtnClick {
                    override fun onConfirm(pPosition: String, cPosition: String, pickViewSelectStr: String) {
                        // The two strings from the dialog are shown joined by a plus sign.
                        Toast.makeText(this@TestDialogActivity, "$pPosition+$cPosition", Toast.LENGTH_LONG).show()
                    }

                    // Cancel does nothing, so closing the picker leaves no trace.
                    override fun onCancel() {

                    }

                }).show()
            }
        }
    }

    /**
     * Toasts a fixed text with this activity as the context; show2 below does the same with
     * different text.
     */
    fun show1() {
        ToastUtil3.showToast(this, "111111")
    }

    fun show2() {
        ToastUtil3.showToast(this, "222222")
    }
}
