/*
 * Wraps a BottomSheetDialog, styled with R.style.Dialog, around a view the caller supplies. The
 * single isCancel flag decides whether the back key and a touch outside the sheet can cancel it.
 * The sheet callback and the key listener are registered but react to nothing, so only
 * setDismissListener exposes what happens to the dialog.
 */
package com.evdevan.xun.base.view

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evdevan.xun.R

class BottomDialog(
    activity: AppCompatActivity,
    view: View,
    isCancel: Boolean = false
) : DialogInterface.OnKeyListener {
    private val mBottomSheetDialog = BottomSheetDialog(activity, R.style.Dialog)

    init {
        mBottomSheetDialog.setContentView(view)
        mBottomSheetDialog.setCancelable(isCancel)
        mBottomSheetDialog.setCanceledOnTouchOutside(isCancel)
        mBottomSheetDialog.setOnKeyListener(this)
        mBottomSheetDialog.behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    fun dismiss() {
        mBottomSheetDialog.dismiss()
    }

    /**
     * Replaces any earlier dismiss listener and returns this, so the call can be chained before
     * show.
     */
    fun setDismissListener(listener: () -> Unit): BottomDialog {
        mBottomSheetDialog.setOnDismissListener {
            listener.invoke()
        }
        return this
    }

    fun show() {
        // The isShowing check makes repeated show calls harmless while the sheet is already on
        // screen.
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
        }
    }

    /**
     * Returning false leaves every key, back included, to the dialog's default handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {

        return false
    }

}
