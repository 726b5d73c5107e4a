/*
 * Bottom-sheet dialog that asks for a whole number, prefilled from its arguments, and hands a
 * nonzero value to callback before closing. onCreate sets the dialog style and onCreateView
 * inflates the data-bound layout. onViewCreated then applies the slide animation and calls
 * setupViews, which needs mDatabind to be inflated first.
 */
package com.welderex.wear

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welderex.wear.base.binding.click

class InputDialogFragment : BottomSheetDialogFragment() {
    lateinit var mDatabind: DialogCommonInputBinding
    var callback: ((Int) -> Unit)? = null

    companion object {
        const val defaultValue = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mDatabind = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_common_input, container, false
        )
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CommonIosDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.picker_view_slide_anim
        setupViews()
    }

    fun setupViews() {
        val title = arguments?.getString("extra_title")
        // Falls back to 2 only when there are no arguments; with arguments but no extra_default
        // key, getInt returns 0.
        val defaultValue = arguments?.getInt("extra_default") ?: 2
        mDatabind.title.text = title
        mDatabind.input.setText(defaultValue.toString())
        mDatabind.input.setSelection(defaultValue.toString().length)
        mDatabind.buttons.cancelButton.click {
            dismiss()
        }

        mDatabind.buttons.confirmButton.click {
            // Blank or non-numeric text maps to 0, so both "abc" and "0" show the hint and keep
            // the dialog open.
            val inputValue = mDatabind.input.text?.toString()?.toIntOrNull() ?: 0
            if (inputValue == 0) {
                Toast.makeText(context, getString(R.string.empty_limit_hint), Toast.LENGTH_LONG).show()
            } else {
                callback?.invoke(inputValue)
                dismiss()
            }
        }

        // Posted so that focus is requested after the view is attached and laid out.
        mDatabind.input.post {
            mDatabind.input.requestFocus()
        }

    }
}
