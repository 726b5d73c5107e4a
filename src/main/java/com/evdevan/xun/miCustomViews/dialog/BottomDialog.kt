/*
 * Wraps a BottomSheetDialog that uses the BottomSheetDialog style and the given content view. The
 * single cancelable flag controls both back-key and outside-touch cancelling. show opens the sheet
 * only if it is not already showing, and dismiss closes it.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.heytap.msp.mobad.api.R

class BottomDialog(
    activity: AppCompatActivity, view: View, cancelable: Boolean = false
) : DialogInterface.OnKeyListener {

    private val mBottomSheetDialog: BottomSheetDialog = BottomSheetDialog(activity, R.style.BottomSheetDialog)

    init {
        mBottomSheetDialog.setContentView(view)
        mBottomSheetDialog.setCancelable(cancelable)
        mBottomSheetDialog.setCanceledOnTouchOutside(cancelable)
        mBottomSheetDialog.setOnKeyListener(this)
        mBottomSheetDialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

    }

    fun dismiss() {
        mBottomSheetDialog.dismiss()
    }

    /**
     * Replaces any earlier dismiss listener and returns this, so calls can be chained before show.
     */
    fun setDismissListener(listener: () -> Unit): BottomDialog {
        mBottomSheetDialog.setOnDismissListener  { listener() }
        return this
    }

    fun show() {
        if (!mBottomSheetDialog.isShowing) {
            mBottomSheetDialog.show()
        }
    }

    /**
     * Returning false leaves every key to the dialog's default handling, so Back still follows the
     * cancelable setting.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }
}
